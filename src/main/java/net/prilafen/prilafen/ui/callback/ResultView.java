/*
 * Receives a payment's final outcome: a result string or an error.
 */
package net.prilafen.prilafen.ui.callback;

public interface ResultView {
    void onResultReady(String startPayResult);
    void onResultError(String error);
}
