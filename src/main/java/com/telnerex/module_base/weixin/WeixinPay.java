/*
 * Builds a WeChat PayReq from a JSON string of prepay fields and hands it to the WeChat API. A
 * string that isn't valid JSON is logged and reported as false.
 */
package com.telnerex.module_base.weixin;

import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信 App 支付：把服务器返回的预支付参数（JSON）转成 PayReq 调起微信。
 * 支付结果由 wxapi.WXPayEntryActivity 接收。
 */
public class WeixinPay {
    private static final String TAG = "WeixinPay";

    /**
     * @param orderInfo  服务器返回的预支付参数 JSON：appid、partnerid、prepayid、package、noncestr、timestamp、sign
     * @param payChannel 支付渠道，作为 extData 随结果带回
     * @param api        微信 API
     * @return 是否已把请求交给微信
     */
    public boolean pay(String orderInfo, int payChannel, IWXAPI api) {
        try {
            JSONObject json = new JSONObject(orderInfo);
            PayReq req = new PayReq();
            // Each field reads the lowercase key first, then the camelCase key, then an empty
            // string, so {"appId":"x"} gives appId x and a missing key gives "".
            req.appId = json.optString("appid", json.optString("appId"));
            req.partnerId = json.optString("partnerid", json.optString("partnerId"));
            req.prepayId = json.optString("prepayid", json.optString("prepayId"));
            // package is the only field with a nonempty default, Sign=WXPay, used when neither key
            // is present.
            req.packageValue = json.optString("package", json.optString("packageValue", "Sign=WXPay"));
            req.nonceStr = json.optString("noncestr", json.optString("nonceStr"));
            req.timeStamp = json.optString("timestamp", json.optString("timeStamp"));
            // sign has no alternate key and falls back to an empty string.
            req.sign = json.optString("sign");
            req.extData = String.valueOf(payChannel);
            // The app is registered with the appId from this order before the request is sent.
            api.registerApp(req.appId);
            return api.sendReq(req);
        } catch (JSONException e) {
            // Only malformed JSON reaches this branch; missing keys never throw because every read
            // uses optString.
            Log.e(TAG, "bad pay parameters", e);
            return false;
        }
    }
}
