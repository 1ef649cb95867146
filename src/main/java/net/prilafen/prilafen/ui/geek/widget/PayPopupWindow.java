/*
 * A payment chooser. The show methods record which order is being paid and dim the host activity
 * window. The WeChat Pay or Alipay button then hands the order to PaymentHandler with the stored
 * access token and dismisses the popup, and dismissal restores the window's alpha. PaymentHandler
 * reports back through the ResultView methods here, which forward to the PayCallback.
 */
package net.prilafen.prilafen.ui.geek.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.pay.PaymentHandler;
import net.prilafen.prilafen.ui.callback.ResultView;
import net.prilafen.prilafen.utils.PreferenceUtils;

public class PayPopupWindow extends PopupWindow implements ResultView {

    private Activity activity;
    private String orderId;
    private String targetId;
    private String orderType;
    private PaymentHandler payManager;
    private PayCallback callback;
    /**
     * These channel identifiers are passed unchanged to PaymentHandler.startPayment.
     */
    private final String wxPayChannel = "wxpay_mobile";
    private final String aliPayChannel = "alipay_mobile";

    public PayPopupWindow(Activity context) {
        super();
        activity = context;
        // Passing this as the ResultView routes payment results back to onResultReady and
        // onResultError.
        payManager = new PaymentHandler(this);
        View view = LayoutInflater.from(context).inflate(R.layout.pay_popwindow, null);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.5 dimming applied by the show methods.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        });
        setupButtons(view);
    }

    public void showMemberPay(String oId) {
        orderId = oId;
        // targetId is not set here, so it keeps whatever value an earlier showAudioPay left, or
        // null.
        orderType = "member";
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);
    }

    public void showAudioPay(String oId, String tId) {
        orderId = oId;
        targetId = tId;
        orderType = "audio";
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);
    }

    private void setupButtons(View view) {
        view.findViewById(R.id.btn_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is notified before the payment starts, and a show method must
                // already have set the order fields.
                if (callback != null) callback.onPayClick();
                payManager.startPayment(activity, targetId, orderId, orderType, PreferenceUtils.getString(activity, "access_token"), wxPayChannel);
                PayPopupWindow.this.dismiss();
            }
        });

        view.findViewById(R.id.btn_zfb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onPayClick();
                payManager.startPayment(activity, targetId, orderId, orderType, PreferenceUtils.getString(activity, "access_token"), aliPayChannel);
                PayPopupWindow.this.dismiss();
            }
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayPopupWindow.this.dismiss();
            }
        });
    }


    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResultReady(String result) {
        // Success and error both end in the same onPayResult call; the result or error text is not
        // passed on.
        callback.onPayResult();
    }

    @Override
    public void onResultError(String error) {
        callback.onPayResult();
    }

    /**
     * onPayClick fires when a channel button is tapped, and onPayResult fires when PaymentHandler
     * reports either outcome.
     */
    public interface PayCallback {
        void onPayClick();

        void onPayResult();
    }
}
