// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), which no registry serves. No payment
// is made: every order answers unpaid, resultStatus 6001 (the user left the cashier), as
// payment must answer here. Only a test may make it answer paid (9000), through
// setResultStatusForTests.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile String testResultStatus;

    /**
     * The SDK shows its cashier over this activity; none is shown here.
     */
    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the resultStatus later orders answer ("9000" paid); null restores 6001.
     */
    public static void setResultStatusForTests(String resultStatus) {
        testResultStatus = resultStatus;
    }

    /**
     * The result as the SDK's "resultStatus={…};memo={…};result={…}" string.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = payV2(orderInfo, isShowPayLoading);
        return "resultStatus={" + result.get("resultStatus") + "};memo={" + result.get("memo")
                + "};result={" + result.get("result") + "}";
    }

    /**
     * The result as a map with the keys resultStatus, memo and result.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = testResultStatus != null ? testResultStatus : "6001";
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        if ("9000".equals(status)) {
            result.put("memo", "");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
        } else {
            result.put("memo", "用户中途取消");
            result.put("result", "");
        }
        return result;
    }
}
