package net.prilafen.prilafen.ui.pay.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import net.prilafen.prilafen.ui.pay.listener.ResultReturnCallback;

/**
 * Last stage of an Alipay payment: hands the order string to the Alipay SDK off the main thread
 * and reports its answer on the main thread. Only resultStatus "9000" counts as paid.
 */
public class AlipayTask {

    private static final String STATUS_SUCCESS = "9000";

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AlipayTask(Activity activity) {
        this.activity = activity;
    }

    public void pay(final String payUrl, final ResultReturnCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                final Map<String, String> result = payTask.payV2(payUrl, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String status = result == null ? null : result.get("resultStatus");
                        if (STATUS_SUCCESS.equals(status)) {
                            callback.onResultSuccess(result.get("result"));
                        } else {
                            String memo = result == null ? null : result.get("memo");
                            callback.onResultFailure(memo != null && !memo.isEmpty() ? memo : "支付失败");
                        }
                    }
                });
            }
        }).start();
    }
}
