package net.prilafen.prilafen.ui.pay.model;

import net.prilafen.prilafen.ListenerRegistry;
import net.prilafen.prilafen.api.ApiManager;
import net.prilafen.prilafen.presenter.BaseTask;
import net.prilafen.prilafen.ui.pay.listener.WxPayCallback;

import retrofit2.Response;
import rx.Observable;

/**
 * Second stage of a payment: creates the order of a membership or of a talk's audio. The reply
 * carries the order "id". Registry key 7, as the other payment requests.
 */
public class MemberPayModel extends BaseTask {

    @Override
    public void execute() {
        ListenerRegistry.INSTANCE.remove(7);
    }

    /**
     * POST api/v1/members?buy_type=&token= (buy type first_time, discount, renew or overdue).
     * The callers pass the access token as orderId.
     */
    public void payMember(String productType, String orderId, WxPayCallback callback) {
        send(ApiManager.INSTANCE.getMainService().buyMembership(productType, orderId), callback);
    }

    /**
     * POST api/v1/audios/{audioId}/orders?order_type=&token= (order type "audio", or "member"
     * for a talk a member gets without paying).
     */
    public void payAudio(String audioId, String productType, String orderId, WxPayCallback callback) {
        send(ApiManager.INSTANCE.getMainService().createAudioOrder(audioId, productType, orderId), callback);
    }

    private void send(Observable<Response<String>> request, final WxPayCallback callback) {
        PayRequests.send(7, request, new PayRequests.Result() {
            @Override
            public void onSuccess(String body) {
                callback.onWxPaySuccess(body);
            }

            @Override
            public void onFailure(String message) {
                callback.onWxPayFailure(message);
            }
        });
    }
}
