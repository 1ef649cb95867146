package net.prilafen.prilafen.ui.pay.model;

import java.io.IOException;

import net.prilafen.prilafen.ListenerRegistry;
import net.prilafen.prilafen.api.ApiManager;
import net.prilafen.prilafen.presenter.BaseTask;
import net.prilafen.prilafen.ui.pay.listener.PayEventCallback;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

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
     * POST api/v1/orders/close_pending?token=. The callers pass the access token as orderId.
     */
    public void requestOrder(String orderId, final PayEventCallback callback) {
        ListenerRegistry.INSTANCE.getOrCreate(7).add(
                ApiManager.INSTANCE.getMainService().closePendingOrders(orderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response<String>>() {
                            @Override
                            public void call(Response<String> response) {
                                if (response.isSuccessful()) {
                                    callback.onPayEventSuccess(response.body());
                                } else {
                                    callback.onPayEventFailure(errorText(response));
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                callback.onPayEventFailure(String.valueOf(throwable.getMessage()));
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
