package net.prilafen.prilafen.ui.pay.model;

import net.prilafen.prilafen.ListenerRegistry;
import net.prilafen.prilafen.api.ApiManager;
import net.prilafen.prilafen.presenter.BaseTask;
import net.prilafen.prilafen.ui.pay.listener.OrderCallback;

/**
 * Third stage of a payment: asks for the pay data of the order. The reply's "url" is the Alipay
 * order string, or for WeChat a JSON text with the PayReq fields. Registry key 7.
 */
public class WxPayModel extends BaseTask {

    @Override
    public void execute() {
        ListenerRegistry.INSTANCE.remove(7);
    }

    /**
     * GET api/v1/orders/{id}/pay_url?choice=&token= (choice wxpay_mobile or alipay_mobile). The
     * callers pass the access token as orderId.
     */
    public void requestPayUrl(String id, String channel, String orderId, final OrderCallback callback) {
        PayRequests.send(7, ApiManager.INSTANCE.getMainService().getOrderPayUrl(id, channel, orderId), new PayRequests.Result() {
            @Override
            public void onSuccess(String body) {
                callback.onOrderSuccess(body);
            }

            @Override
            public void onFailure(String message) {
                callback.onOrderFailure(message);
            }
        });
    }
}
