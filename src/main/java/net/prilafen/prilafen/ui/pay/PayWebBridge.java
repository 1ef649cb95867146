/*
 * Each request method hands this object to the model as its listener. The callbacks then reach the
 * view as PayView calls, except onOrders, which first checks the JSON for a message to toast.
 */
package net.prilafen.prilafen.ui.pay;

import net.prilafen.prilafen.presenter2.BasePresenter;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.ui.callback.PayView;
import net.prilafen.prilafen.ui.pay.listener.PayWebCallback;
import net.prilafen.prilafen.ui.pay.model.PayRequestModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter that forwards phone-binding requests to PayRequestModel and sends its callbacks to the PayView.
 * The inherited model field is cast back to PayRequestModel on each request.
 */
public class PayWebBridge extends BasePresenter implements PayWebCallback {
    private PayView view;

    public PayWebBridge(PayView view) {
        this.view = view;
        // The request methods cast the model to PayRequestModel, which this assignment sets up.
        model = new PayRequestModel();
    }

    public void checkMobileThenSendCode(String type, String mobile, String token) {
        ((PayRequestModel) model).checkMobileThenSendCode(type, mobile, token, this);
    }

    public void sendVerifyCode(String type, String mobile, String token) {
        ((PayRequestModel) model).sendVerifyCode(type, mobile, token, this);
    }

    public void bindMobile(String type, String mobile, String code, String token) {
        ((PayRequestModel) model).bindMobile(type, mobile, code, token, this);
    }

    @Override
    public void onWarning(String warning) {
        // Warnings reach the view through onPayStarted.
        view.onPayStarted(warning);
    }

    @Override
    public void onError(String error) {
        view.onPayFailed(error);
    }

    @Override
    public void onOrders(String orders) {
        // A non-null "message" field is toasted and the view is skipped; otherwise the whole raw
        // string goes to onPayMessage. For example, {"message":"bad"} toasts bad. Unparseable text
        // is only printed, so the view gets nothing.
        try {
            JSONObject object = new JSONObject(orders);
            if (!object.isNull("message")) {
                ToastUtils.show(object.getString("message"));
            } else {
                view.onPayMessage(orders);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHref(String href) {
        view.onPayResult(href);
    }
}
