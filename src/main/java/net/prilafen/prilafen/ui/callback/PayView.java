/*
 * Receives pay flow updates as strings: start, failure, order information, result.
 */
package net.prilafen.prilafen.ui.callback;

public interface PayView {
    void onPayStarted(String paymentMeta);

    void onPayFailed(String error);

    void onPayMessage(String orderInfo);

    void onPayResult(String result);
}
