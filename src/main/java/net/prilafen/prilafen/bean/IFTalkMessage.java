package net.prilafen.prilafen.bean;

import java.util.List;

/**
 * A page of listener messages of a talk.
 */
public class IFTalkMessage {

    private List<MessagesBean> messages;

    public List<MessagesBean> getMessages() {
        return messages;
    }

    /**
     * One message, its writer and the single reply to it.
     */
    public static class MessagesBean {

        private String content;
        private List<MessagerInfoBean> messager_info;
        private ChildrenBean children;

        public String getContent() {
            return content;
        }

        public List<MessagerInfoBean> getMessager_info() {
            return messager_info;
        }

        public ChildrenBean getChildren() {
            return children;
        }

        /**
         * The reply to a message.
         */
        public static class ChildrenBean {

            private String content;

            public String getContent() {
                return content;
            }
        }

        /**
         * Writer of a message.
         */
        public static class MessagerInfoBean {

            private String avatar_url;
            private String nickname;

            public String getAvatar_url() {
                return avatar_url;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }
}
