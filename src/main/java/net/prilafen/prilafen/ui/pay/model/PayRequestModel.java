package net.prilafen.prilafen.ui.pay.model;

import net.prilafen.prilafen.ListenerRegistry;
import net.prilafen.prilafen.api.ApiManager;
import net.prilafen.prilafen.presenter.BaseTask;
import net.prilafen.prilafen.ui.pay.listener.PayWebCallback;

import org.json.JSONException;
import org.json.JSONObject;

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
     * onError("exist_true"), otherwise the code is sent (see sendVerifyCode).
     */
    public void checkMobileThenSendCode(final String type, final String mobile, final String token, final PayWebCallback callback) {
        PayRequests.send(8, ApiManager.INSTANCE.getAccountService().checkMobileExists(mobile, token), new PayRequests.Result() {
            @Override
            public void onSuccess(String body) {
                if (exists(body)) {
                    callback.onError(EXIST_TRUE);
                } else {
                    sendVerifyCode(type, mobile, token, callback);
                }
            }

            @Override
            public void onFailure(String message) {
                callback.onError(message);
            }
        });
    }

    /**
     * POST /send_verify_code?type=&mobile=&access_token= (also the resend). The reply goes to
     * onWarning; a failed request to onError.
     */
    public void sendVerifyCode(String type, String mobile, String token, final PayWebCallback callback) {
        PayRequests.send(8, ApiManager.INSTANCE.getAccountService().sendVerifyCodeByAccessToken(type, mobile, token), new PayRequests.Result() {
            @Override
            public void onSuccess(String body) {
                callback.onWarning(body);
            }

            @Override
            public void onFailure(String message) {
                callback.onError(message);
            }
        });
    }

    /**
     * GET /api/v1/settings/update_primary?type=&mobile=&verify_code=&access_token=. The reply
     * goes to onOrders; a failed request to onHref.
     */
    public void bindMobile(String type, String mobile, String code, String token, final PayWebCallback callback) {
        PayRequests.send(8, ApiManager.INSTANCE.getAccountService().updatePrimaryContact(type, mobile, code, token), new PayRequests.Result() {
            @Override
            public void onSuccess(String body) {
                callback.onOrders(body);
            }

            @Override
            public void onFailure(String message) {
                callback.onHref(message);
            }
        });
    }

    private static boolean exists(String body) {
        try {
            return body != null && new JSONObject(body).optBoolean("exist", false);
        } catch (JSONException e) {
            return false;
        }
    }
}
