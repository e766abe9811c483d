package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (stubs/): a payment service. The real SDK talks to Alipay's
 * servers and hands over to the Alipay app or its web cashier, none of which can be had here. There
 * is no payment app, so every payment ends unpaid: resultStatus 6001 (cancelled).
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers as Alipay does when the user leaves without paying. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成：没有可用的支付宝");
        return result;
    }
}
