/*
 * Wraps one IFTalkBean under if_talk, which is null until it is set.
 */
package net.prilafen.prilafen.bean;

public class IFTalkDetail {

    private IFTalkBean if_talk;

    public IFTalkBean getIf_talk() {
        return if_talk;
    }

    public void setIf_talk(IFTalkBean if_talk) {
        this.if_talk = if_talk;
    }

}
