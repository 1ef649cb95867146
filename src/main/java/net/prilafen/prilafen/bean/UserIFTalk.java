/*
 * Holds the talks the user bought, as a list of UserAudiosBean, and their total count under meta.
 * @SerializedName maps each snake-case JSON key onto a camel-case field.
 */
package net.prilafen.prilafen.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The talks the user bought, and their total count.
 */
public class UserIFTalk {

    @SerializedName("user_audios")
    private List<UserAudiosBean> userAudios;
    private MetaBean meta;

    public List<UserAudiosBean> getUserAudios() {
        return userAudios;
    }

    public MetaBean getMeta() {
        return meta;
    }

    /**
     * totalCount is 0 when meta has no total_count key.
     */
    public static class MetaBean {

        @SerializedName("total_count")
        private int totalCount;

        public int getTotalCount() {
            return totalCount;
        }
    }

    /**
     * One bought talk.
     */
    public static class UserAudiosBean {

        private int id;
        @SerializedName("created_at")
        private String createdAt;
        /**
         * Maps the if_talk object onto an IFTalkBean; it is null when the key is missing.
         */
        @SerializedName("if_talk")
        private IFTalkBean iFTalk;

        public int getId() {
            return id;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public IFTalkBean getIFTalk() {
            return iFTalk;
        }
    }
}
