/*
 * Parses a raw result string and keeps only its resultStatus value, ignoring every other segment.
 */
package com.selralia.kdsj.model;

import android.text.TextUtils;

/**
 * 支付宝支付结果，格式：resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

    private String resultStatus;

    public PayResult(String rawResult) {
        // A null or empty input leaves resultStatus null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            // Each semicolon-separated part is tested against the resultStatus={...} shape. For
            // example, resultStatus={42} yields "42", and a later match overwrites an earlier one.
            if (resultParam.startsWith("resultStatus={") && resultParam.endsWith("}")) {
                resultStatus = resultParam.substring("resultStatus={".length(), resultParam.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
