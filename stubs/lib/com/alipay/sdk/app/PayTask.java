/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). The served SDK (alipaysdk-android
 * 15.8.x) needs Alipay's servers and the Alipay app, which this machine cannot reach, so payment
 * is a device stand-in that answers unpaid: every order ends as cancelled by the user
 * (resultStatus "6001"), never as paid ("9000").
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers at once with the SDK's result keys: resultStatus, result and memo. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "Payment cancelled: no Alipay on this device");
        return result;
    }
}
