package net.prilafen.prilafen.event;

/**
 * Result of a WeChat login: success, and the code to exchange for a token.
 */
public class WeChatAuthEvent {

    public boolean success;
    public String code;

    public WeChatAuthEvent(boolean success, String code) {
        this.success = success;
        this.code = code;
    }
}
