package net.prilafen.prilafen.ui.pay.listener;

/**
 * Result of OrderModel.closePendingOrders, the first stage of a payment.
 */
public interface PayEventCallback {
    void onPayEventSuccess(String response);

    void onPayEventFailure(String error);
}
