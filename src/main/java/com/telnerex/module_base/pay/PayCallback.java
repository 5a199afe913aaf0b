package com.telnerex.module_base.pay;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.Map;

/**
 * One callback for every payment channel; each method receives only its own channel's result, from
 * WeChat, Alipay, UnionPay or a WeChat mini program.
 */
public interface PayCallback {
    /**
     * Callback for wxPay.
     */
     void onResp(BaseResp baseResp);

    /**
     * Callback for aliPay.
     * @param result aliPay callBack result
     */
     void onALIPayResult(Map<String, String> result);

    /**
     * Callback for unionPay.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 调用微信小程序的回调
     */
    void onWXMiNiResp(String liveId, String callBackData);
}
