/*
 * Runs a staged payment. startPayment saves the order parameters and asks OrderModel to close
 * pending orders. The success callbacks then swap the inherited model for MemberPayModel and
 * WxPayModel in turn, ending in a channel-specific client payment. The pay event, pay and order
 * success callbacks read the fields set by startPayment, so it must run first. Failures at any
 * stage go to ResultView.onResultError, and final success also posts an AuthEvent.
 */
package net.prilafen.prilafen.ui.pay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;

import net.prilafen.prilafen.PrilaFenApp;
import net.prilafen.prilafen.event.AuthEvent;
import net.prilafen.prilafen.event.RxBus;
import net.prilafen.prilafen.presenter2.BasePresenter;
import net.prilafen.prilafen.ui.callback.ResultView;
import net.prilafen.prilafen.ui.pay.listener.OrderCallback;
import net.prilafen.prilafen.ui.pay.listener.PayEventCallback;
import net.prilafen.prilafen.ui.pay.listener.ResultReturnCallback;
import net.prilafen.prilafen.ui.pay.listener.WxPayCallback;
import net.prilafen.prilafen.ui.pay.model.AlipayTask;
import net.prilafen.prilafen.ui.pay.model.MemberPayModel;
import net.prilafen.prilafen.ui.pay.model.OrderModel;
import net.prilafen.prilafen.ui.pay.model.WxPayModel;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentHandler extends BasePresenter implements PayEventCallback, WxPayCallback, OrderCallback, ResultReturnCallback {
    private ResultView callback;
    private Activity activity;
    /**
     * Set by startPayment and read by the later success callbacks; they stay null until it runs.
     */
    private String payChannel;
    private String orderId;
    private String audioId;
    private String productType;
    private String payMode;

    public PaymentHandler(ResultView callback) {
        this.callback = callback;
    }

    public void startPayment(Activity activity, String audioId, String productType, String payMode, String orderId, String channel) {
        this.payChannel = channel;
        this.activity = activity;
        this.orderId = orderId;
        this.audioId = audioId;
        this.productType = productType;
        this.payMode = payMode;
        // Each stage replaces the inherited model with the class it needs and passes this object
        // as its listener.
        model = new OrderModel();
        ((OrderModel) model).closePendingOrders(orderId, this);
    }

    @Override
    public void onPayEventSuccess(String response) {
        // Member mode calls payMember and audio mode calls payAudio; any other payMode leaves the
        // new model unused and sends nothing.
        model = new MemberPayModel();
        if (payMode.equals("member")) {
            ((MemberPayModel) model).payMember(productType, orderId, this);
        } else if (payMode.equals("audio")) {
            ((MemberPayModel) model).payAudio(audioId, productType, orderId, this);
        }
    }

    @Override
    public void onPayEventFailure(String error) {
        callback.onResultError(error);
    }

    @Override
    public void onWxPaySuccess(String result) {
        // Audio mode buying a member product ends here, reporting the raw result as success
        // without requesting a pay URL.
        if (payMode.equals("audio") && productType.equals("member")) {
            onResultSuccess(result);
        } else {
            model = new WxPayModel();
            try {
                JSONObject object = new JSONObject(result);
                // The pay URL request needs the "id" from the result; without it, or on bad JSON,
                // nothing is sent and the view is not told.
                if (!object.isNull("id")) {
                    String audio = object.getString("id");
                    ((WxPayModel) model).requestPayUrl(audio, payChannel, orderId, this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWxPayFailure(String message) {
        callback.onResultError(message);
    }

    @Override
    public void onOrderSuccess(String result) {
        // For alipay_mobile the "url" field goes to AlipayTask with this object as listener; a
        // missing url throws JSONException, which is only printed.
        if (payChannel.equals("alipay_mobile")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String alipayCallback = jsonObject.getString("url");
                new AlipayTask(activity).pay(alipayCallback, this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (payChannel.equals("wxpay_mobile")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // For wxpay_mobile, "url" itself holds a JSON string whose seven fields fill the
                // PayReq, with "package" going to packageValue. A missing field aborts before
                // sending, and any other channel value does nothing.
                if (!jsonObject.isNull("url")) {
                    String wxCallback = jsonObject.getString("url");

                    JSONObject mJsonObject = new JSONObject(wxCallback);

                    String appid = mJsonObject.getString("appid");
                    String partnerid = mJsonObject.getString("partnerid");
                    String pkg = mJsonObject.getString("package");
                    String timestamp = mJsonObject.getString("timestamp");
                    String prepayid = mJsonObject.getString("prepayid");
                    String noncestr = mJsonObject.getString("noncestr");
                    String sign = mJsonObject.getString("sign");

                    PayReq req = new PayReq();
                    req.appId = appid;
                    req.partnerId = partnerid;
                    req.prepayId = prepayid;
                    req.nonceStr = noncestr;
                    req.timeStamp = timestamp;
                    req.packageValue = pkg;
                    req.sign = sign;
                    PrilaFenApp.sIWXAPI.sendReq(req);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onOrderFailure(String message) {
        callback.onResultError(message);
    }

    @Override
    public void onResultSuccess(String data) {
        callback.onResultReady(data);
        // After the view is told, AuthEvent(0) is posted on RxBus for other subscribers.
        RxBus.getInstance().post(new AuthEvent(0));
    }

    @Override
    public void onResultFailure(String error) {
        callback.onResultError(error);
    }
}
