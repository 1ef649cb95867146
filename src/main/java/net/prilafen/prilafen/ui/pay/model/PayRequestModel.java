package net.prilafen.prilafen.ui.pay.model;

import java.io.IOException;

import net.prilafen.prilafen.ListenerRegistry;
import net.prilafen.prilafen.api.ApiManager;
import net.prilafen.prilafen.presenter.BaseTask;
import net.prilafen.prilafen.ui.pay.listener.PayWebCallback;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Binds a phone number to the account (account host): checks that the number is free, sends it a
 * code, then binds it with the code. The requests share registry key 8.
 */
public class PayRequestModel extends BaseTask {

    /**
     * Reported to onError when the number already belongs to an account.
     */
    public static final String EXIST_TRUE = "exist_true";

    @Override
    public void execute() {
        ListenerRegistry.INSTANCE.remove(8);
    }

    /**
     * GET /check_exist?user[mobile]=&access_token=; a reply with "exist": true ends in
     * onError("exist_true"), otherwise the code is sent (see requestRefund).
     */
    public void requestOrder(final String type, final String mobile, final String token, final PayWebCallback callback) {
        ListenerRegistry.INSTANCE.getOrCreate(8).add(
                ApiManager.INSTANCE.getAccountService().checkMobileExists(mobile, token)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response<String>>() {
                            @Override
                            public void call(Response<String> response) {
                                if (!response.isSuccessful()) {
                                    callback.onError(errorText(response));
                                } else if (exists(response.body())) {
                                    callback.onError(EXIST_TRUE);
                                } else {
                                    requestRefund(type, mobile, token, callback);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                callback.onError(String.valueOf(throwable.getMessage()));
                            }
                        }));
    }

    /**
     * POST /send_verify_code?type=&mobile=&access_token= (also the resend). The reply goes to
     * onWarning; a failed request to onError.
     */
    public void requestRefund(String type, String mobile, String token, final PayWebCallback callback) {
        ListenerRegistry.INSTANCE.getOrCreate(8).add(
                ApiManager.INSTANCE.getAccountService().sendVerifyCodeByAccessToken(type, mobile, token)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response<String>>() {
                            @Override
                            public void call(Response<String> response) {
                                if (response.isSuccessful()) {
                                    callback.onWarning(response.body());
                                } else {
                                    callback.onError(errorText(response));
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                callback.onError(String.valueOf(throwable.getMessage()));
                            }
                        }));
    }

    /**
     * GET /api/v1/settings/update_primary?type=&mobile=&verify_code=&access_token=. The reply
     * goes to onOrders; a failed request to onHref.
     */
    public void requestPayment(String type, String mobile, String code, String token, final PayWebCallback callback) {
        ListenerRegistry.INSTANCE.getOrCreate(8).add(
                ApiManager.INSTANCE.getAccountService().updatePrimaryContact(type, mobile, code, token)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response<String>>() {
                            @Override
                            public void call(Response<String> response) {
                                if (response.isSuccessful()) {
                                    callback.onOrders(response.body());
                                } else {
                                    callback.onHref(errorText(response));
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                callback.onHref(String.valueOf(throwable.getMessage()));
                            }
                        }));
    }

    private static boolean exists(String body) {
        try {
            return body != null && new JSONObject(body).optBoolean("exist", false);
        } catch (JSONException e) {
            return false;
        }
    }

    private static String errorText(Response<String> response) {
        try {
            return response.errorBody().string();
        } catch (IOException | NullPointerException e) {
            return String.valueOf(response.code());
        }
    }
}
