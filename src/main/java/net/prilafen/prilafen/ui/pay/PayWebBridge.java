package net.prilafen.prilafen.ui.pay;

import net.prilafen.prilafen.presenter2.BasePresenter;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.ui.callback.PayView;
import net.prilafen.prilafen.ui.pay.listener.PayWebCallback;
import net.prilafen.prilafen.ui.pay.model.PayRequestModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter that forwards pay requests to PayRequestModel and sends its callbacks to the PayView.
 * The inherited model field is cast back to PayRequestModel on each request.
 */
public class PayWebBridge extends BasePresenter implements PayWebCallback {
    private PayView view;

    public PayWebBridge(PayView view) {
        this.view = view;
        model = new PayRequestModel();
    }

    public void requestOrder(String questionType, String questionId, String amount) {
        ((PayRequestModel) model).requestOrder(questionType, questionId, amount, this);
    }

    public void requestRefund(String questionType, String questionId, String answerId) {
        ((PayRequestModel) model).requestRefund(questionType, questionId, answerId, this);
    }

    public void requestPayment(String payChannel, String orderId, String payMode, String callbackUrl) {
        ((PayRequestModel) model).requestPayment(payChannel, orderId, payMode, callbackUrl, this);
    }

    @Override
    public void onWarning(String warning) {
        // Warnings reach the view through onPayStarted, not through a separate warning method.
        view.onPayStarted(warning);
    }

    @Override
    public void onError(String error) {
        view.onPayFailed(error);
    }

    @Override
    public void onOrders(String orders) {
        try {
            JSONObject object = new JSONObject(orders);
            // If the JSON has a non-null "message", it is only toasted and the view gets nothing.
            // Otherwise the raw response string goes to onPayMessage. A response that fails to
            // parse reaches neither.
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
