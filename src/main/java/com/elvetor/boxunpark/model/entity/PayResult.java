/*
 * Splits Alipay's result map into resultStatus, result and memo by matching each key. Any other
 * key is ignored, and a missing key leaves its field null. Callers check getResultStatus to decide
 * the outcome.
 */
package com.elvetor.boxunpark.model.entity;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝支付结果：把支付宝返回的结果表拆成 resultStatus（"9000" 为成功）、result 和 memo。
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map returns early, so every getter then yields null.
        if (rawResult == null) {
            return;
        }
        // TextUtils.equals tolerates a null key, so a null entry in the map is skipped rather than
        // throwing.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
