package net.prilafen.prilafen.ui.pay.listener;

/**
 * Result of WxPayModel.requestPayUrl: the response text (JSON with "url") or an error message.
 */
public interface OrderCallback {
    void onOrderSuccess(String result);

    void onOrderFailure(String message);
}
