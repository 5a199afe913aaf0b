/*
 * Parses the Map returned by the Alipay payV2 call into three string fields, copying only the keys
 * "resultStatus", "result" and "memo"; the getters expose them and toString joins them for
 * logging.
 */
package com.telnerex.module_base.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝支付结果（payV2 返回的 Map）：resultStatus 9000 为成功
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null map leaves all three fields null, as does a missing key for its own field; keys other
     * than the three are ignored.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> e : rawResult.entrySet()) {
            if (TextUtils.equals(e.getKey(), "resultStatus")) {
                resultStatus = e.getValue();
            } else if (TextUtils.equals(e.getKey(), "result")) {
                result = e.getValue();
            } else if (TextUtils.equals(e.getKey(), "memo")) {
                memo = e.getValue();
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
