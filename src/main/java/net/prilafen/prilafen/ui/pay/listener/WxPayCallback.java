package net.prilafen.prilafen.ui.pay.listener;

/**
 * Result of MemberPayModel: the created order (JSON with "id") or an error message.
 */
public interface WxPayCallback {
    void onWxPaySuccess(String result);

    void onWxPayFailure(String message);
}
