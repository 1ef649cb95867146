/*
 * Maps the JSON key if_talks onto the camel-case field ifTalks through @SerializedName.
 */
package net.prilafen.prilafen.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of IF talks.
 */
public class IFTalkList {

    @SerializedName("if_talks")
    private List<IFTalkBean> ifTalks;

    public List<IFTalkBean> getIFTalks() {
        return ifTalks;
    }
}
