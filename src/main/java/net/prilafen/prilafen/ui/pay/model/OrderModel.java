package net.prilafen.prilafen.ui.pay.model;

import net.prilafen.prilafen.ListenerRegistry;
import net.prilafen.prilafen.api.ApiManager;
import net.prilafen.prilafen.presenter.BaseTask;
import net.prilafen.prilafen.ui.pay.listener.PayEventCallback;

/**
 * First stage of a payment: closes the user's pending orders, so the order made next is the only
 * open one. The payment requests share registry key 7.
 */
public class OrderModel extends BaseTask {

    @Override
    public void execute() {
        ListenerRegistry.INSTANCE.remove(7);
    }

    /**
     * POST api/v1/orders/close_pending?token=. PaymentHandler passes the access token, which it
     * keeps in its orderId field.
     */
    public void closePendingOrders(String token, final PayEventCallback callback) {
        PayRequests.send(7, ApiManager.INSTANCE.getMainService().closePendingOrders(token), new PayRequests.Result() {
            @Override
            public void onSuccess(String body) {
                callback.onPayEventSuccess(body);
            }

            @Override
            public void onFailure(String message) {
                callback.onPayEventFailure(message);
            }
        });
    }
}
