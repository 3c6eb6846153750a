/*
 * Stand-in for Alipay's payment SDK (billing), which no registry serves: there is no Alipay app here, so every
 * payment answers unpaid, as when the user leaves the payment page ("6001").
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** orderInfo: the order text from the server; the answer has resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "6001");
        answer.put("result", "");
        answer.put("memo", "支付未完成");
        return answer;
    }
}
