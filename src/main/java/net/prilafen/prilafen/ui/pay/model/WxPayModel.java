package net.prilafen.prilafen.ui.pay.model;

import java.io.IOException;

import net.prilafen.prilafen.ListenerRegistry;
import net.prilafen.prilafen.api.ApiManager;
import net.prilafen.prilafen.presenter.BaseTask;
import net.prilafen.prilafen.ui.pay.listener.OrderCallback;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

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
        ListenerRegistry.INSTANCE.getOrCreate(7).add(
                ApiManager.INSTANCE.getMainService().getOrderPayUrl(id, channel, orderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response<String>>() {
                            @Override
                            public void call(Response<String> response) {
                                if (response.isSuccessful()) {
                                    callback.onOrderSuccess(response.body());
                                } else {
                                    callback.onOrderFailure(errorText(response));
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                callback.onOrderFailure(String.valueOf(throwable.getMessage()));
                            }
                        }));
    }

    private static String errorText(Response<String> response) {
        try {
            return response.errorBody().string();
        } catch (IOException | NullPointerException e) {
            return String.valueOf(response.code());
        }
    }
}
