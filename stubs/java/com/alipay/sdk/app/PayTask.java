/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). Payment is not available here:
 * payV2 always answers unpaid, as when the user cancels (resultStatus "6001", empty result, a
 * memo saying why). It never answers paid, and nothing in the app can change that.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消：没有可用的支付服务 (payment cancelled: no payment service)");
        return result;
    }
}
