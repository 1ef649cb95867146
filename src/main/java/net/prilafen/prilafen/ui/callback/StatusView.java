/*
 * Callbacks to retry an operation or display a payment error.
 */
package net.prilafen.prilafen.ui.callback;

public interface StatusView {
    void onRetry();

    void showPayError();
}
