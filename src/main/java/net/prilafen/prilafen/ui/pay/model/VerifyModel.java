package net.prilafen.prilafen.ui.pay.model;

import net.prilafen.prilafen.ListenerRegistry;
import net.prilafen.prilafen.api.ApiManager;
import net.prilafen.prilafen.presenter.BaseTask;
import net.prilafen.prilafen.ui.pay.listener.VerifyWebCallback;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Redeems a code: POST api/v1/discounts?code=&token=. Registry key 10.
 */
public class VerifyModel extends BaseTask {

    @Override
    public void execute() {
        ListenerRegistry.INSTANCE.remove(10);
    }

    /**
     * A 2xx reply goes to onVerifyResponse (its "message" is shown); any failure to
     * onVerifyComplete.
     */
    public void verify(String code, String token, final VerifyWebCallback callback) {
        ListenerRegistry.INSTANCE.getOrCreate(10).add(
                ApiManager.INSTANCE.getMainService().redeemDiscount(code, token)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response<String>>() {
                            @Override
                            public void call(Response<String> response) {
                                if (response.isSuccessful() && response.body() != null) {
                                    callback.onVerifyResponse(response.body());
                                } else {
                                    callback.onVerifyComplete();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                callback.onVerifyComplete();
                            }
                        }));
    }
}
