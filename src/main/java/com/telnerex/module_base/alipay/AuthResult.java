/*
 * Parses the Map from an Alipay authorization call. The constructor copies resultStatus, result
 * and memo, then splits result on '&' and takes alipay_open_id, auth_code and result_code from the
 * pieces. If asked, it also strips one surrounding double quote from each of these values.
 */
package com.telnerex.module_base.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果（authV2 返回的 Map）。resultStatus 9000 且 resultCode 200 为授权成功，authCode 为授权码。
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            // A null map leaves every field null.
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
        if (result == null) {
            // Without a result string, the three parsed fields stay null.
            return;
        }
        // Example: with removeBrackets true, result auth_code="x1"&result_code="200" gives
        // authCode x1 and resultCode 200.
        for (String value : result.split("&")) {
            // Pieces are matched by prefix only. getValue then cuts off the key plus '=', so a
            // piece shorter than that header makes substring throw.
            if (value.startsWith("alipay_open_id")) {
                alipayOpenId = removeBrackets(getValue("alipay_open_id=", value), removeBrackets);
            } else if (value.startsWith("auth_code")) {
                authCode = removeBrackets(getValue("auth_code=", value), removeBrackets);
            } else if (value.startsWith("result_code")) {
                resultCode = removeBrackets(getValue("result_code=", value), removeBrackets);
            }
        }
    }

    private String removeBrackets(String str, boolean remove) {
        if (remove && !TextUtils.isEmpty(str)) {
            // Each end is checked on its own, so a lone leading or trailing quote is also removed;
            // null or empty values are returned unchanged.
            if (str.startsWith("\"")) {
                str = str.substring(1);
            }
            if (str.endsWith("\"")) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    private String getValue(String header, String data) {
        return data.substring(header.length());
    }

    @Override
    public String toString() {
        return "authCode={" + authCode + "}; resultStatus={" + resultStatus + "}; memo={" + memo + "}; result={" + result + "}";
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

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }
}
