/*
 * Starts payments through the Alipay, UnionPay, WeChat, BestPay and UnionPay unify-plugin SDKs,
 * and passes their later results back to the caller. It also caches the chosen payment type and
 * checks whether WeChat can be used. Most pay methods store the caller's PayCallback in one static
 * field. The forwarding methods (setPayCallback, onResp, onWXMiNiResp, onALIPayResult) deliver to
 * whichever callback was stored last. They do nothing until a pay method has stored a callback, so
 * call a pay method first and forward results from the activity-result or SDK-response entry
 * points afterwards.
 */
package com.telnerex.module_base.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.bestpay.app.PaymentTask;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.telnerex.module_base.weixin.WeixinPay;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.util.BLUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtils {

    /**
     * 缓存选中的支付方式
     */
    public static void cacheSelectPayMethod(Context context, int payType){
        // Written under the key "select_pay_type", which getCacheSelectPaythod reads back.
        BLUtils.setIntValue(context, "select_pay_type", payType);
    }

    /**
     * 获取缓存的支付方式
     * @param context
     * @return
     */
    public static int getCacheSelectPaythod(Context context){
        // Returns 1 when no payment type has been cached yet.
        return BLUtils.getIntValue(context,"select_pay_type",1);
    }
    /**
     * 调用支付宝方法
     */
    private static Map<String, String> aliPay(Context context, String orderInfo) {
        // PayTask needs an Activity, so passing any other Context fails at this cast with a
        // ClassCastException.
        PayTask alipay = new PayTask((Activity)context);
        // payV2 blocks until the payment flow returns, which is why payByALI runs this off the
        // main thread; the flag asks the SDK to show its loading indicator.
        return alipay.payV2(orderInfo,true);
    }


    /**
     * 银联支付
     *@param payType  : 2  直接用 data 和 mode 调起支付；
     *                 其他  从 data 的 json 中取出 tn 后调起支付
     */
    public static int payByUP(Context context,String data, String mode,int payType,PayCallback payCallback) {
        // Stored before launching so the result arriving through setPayCallback reaches this
        // caller.
        PayUtils.payCallback = payCallback;
        AppLog.d("UPPayAssistEx startPay mode:"+mode);
        if (payType == 2) {
            // With payType 2, the data and the caller's mode are passed through unchanged.
            return UPPayAssistEx.startPay(context, null, null, data, mode);
        } else {
            String tn = "";
            try {
                // Example: data {"tn":"123"} gives tn "123". Malformed JSON or a missing "tn" key
                // throws, so tn stays empty and the empty check below returns 0 without starting.
                JSONObject jsonObject = new JSONObject(data);
                tn = jsonObject.getString("tn");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(tn)) {
                AppLog.d("UPPayAssistEx startPay tn:"+tn+"tn码为空");
                return 0;
            }
            // In this branch the caller's mode is ignored and "00" is always used.
            return UPPayAssistEx.startPay(context, null, null, tn, "00");
        }
    }

    /**
     * 银联支付SE支付
     */
    public static int payByUPSE(Context context, String seType,String payData, String mode,PayCallback payCallback) {
        // The callback is replaced before starting, the same way as in payByUP.
        PayUtils.payCallback = payCallback;
        AppLog.d("UPPayAssistEx startSEPay mode:" + mode + "  seType:" + seType);
        // Returns the SDK's start code; seType picks which SE payment to start.
        return UPPayAssistEx.startSEPay(context, null, null, payData, mode, seType);
    }
    /**
     * Single shared slot; each pay method that sets it overwrites the previous caller's callback,
     * and it is null until the first such call.
     */
    private static PayCallback payCallback;
    /**
     * Call this from the hosting Activity's onActivityResult so payment results reach the stored
     * callback.
     */
    public static void setPayCallback(int requestCode,int resultCode, Intent data) {
        if (payCallback != null) {
            payCallback.onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * Forwards a WeChat SDK response to the stored callback.
     */
    public static void onResp(BaseResp baseResp) {
        if (payCallback != null)  {
            payCallback.onResp(baseResp);
        }
    }
    /**
     * Forwards the ID and path of a WeChat mini-program response to the stored callback.
     */
    public static void onWXMiNiResp(String oriID,String path) {
        if (payCallback != null)  {
            payCallback.onWXMiNiResp(oriID, path);
        }
    }

    /**
     * Only needed for the unify-plugin path; the direct Alipay path in payByALI calls its own
     * callback instead of the static one.
     */
    public static void onALIPayResult(Map<String, String> map) {
        if (payCallback != null) {
            payCallback.onALIPayResult(map);
        }
    }

    public static void getSEPayInfo(Context context, UPQuerySEPayInfoCallback upQuerySEPayInfoCallback) {
        try {
            // Any exception is printed and swallowed, so the query callback may never be called.
            UPPayAssistEx.getSEPayInfo(context, upQuerySEPayInfoCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //判断本机是否安装微信且支持支付，否则检查是否安装了微信包
    public static boolean checkWX(Context context) {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        // First asks the SDK whether WeChat is installed and reports a support level at least this
        // value; only if that fails does it fall back to the package scan.
        boolean isPaySupported = msgApi.isWXAppInstalled() && msgApi.getWXAppSupportAPI() >= 570425345;
        if (!isPaySupported) {
            // Fallback: scans every installed package for "com.tencent.mm", ignoring case, and
            // treats a match as supported.
            List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
            if (packageInfoList != null) {
                for (int i = 0; i < packageInfoList.size(); i++) {
                    String packageName = packageInfoList.get(i).packageName;
                    if (packageName.equalsIgnoreCase("com.tencent.mm")) {
                        isPaySupported = true;
                    }
                }
            }
        }
        return isPaySupported;
    }

    /**
     * 微信支付
     * @param context
     * @param orderInfo 服务器返回的字符串
     * @param payChannel 传给微信支付的渠道
     * @param payText 为 5 时通过微信SDK支付，否则通过银联商务插件支付
     */
    public static void payByWX(Context context, String orderInfo, int payChannel, int payText, PayCallback payCallback) {
        // payText 5 pays through the WeChat SDK via WeixinPay; any other value sends the order to
        // the unify plugin on channel "05".
        if (payText == 5) {
            // Created with a null app ID; WeixinPay receives this API object along with the order
            // string and channel.
            IWXAPI api = WXAPIFactory.createWXAPI(context, null);

            WeixinPay weixinPay = new WeixinPay();
            weixinPay.pay(orderInfo, payChannel, api);
        } else {
            UnifyPayRequest params = new UnifyPayRequest();
            params.payChannel = "05";
            params.payData = orderInfo;
            UnifyPayPlugin.getInstance(context).sendPayRequest(params);
        }

        // Unlike payByUP, the callback is stored after the request has been sent.
        PayUtils.payCallback = payCallback;
    }

    public static void payByALI(final Context context, final String orderInfo, int payText, final PayCallback callback) {
        // payText 39 sends the order through the unify plugin on channel "04"; any other value
        // pays directly with the Alipay SDK.
        if (payText == 39) {

            UnifyPayRequest params = new UnifyPayRequest();
            params.payChannel = "04";
            params.payData = orderInfo;
            // An empty appScheme is filled in, e.g. {"appScheme":""} becomes
            // {"appScheme":"Android:carsharing"}; only this exact spelling with no spaces is
            // matched.
            if (params.payData.contains("\"appScheme\":\"\"")) {
                params.payData = params.payData.replace("\"appScheme\":\"\"", "\"appScheme\":\"Android:carsharing\"");
            }
            UnifyPayPlugin.getInstance(context).sendPayRequest(params);
            PayUtils.payCallback = callback;
        } else {

            // Runs the blocking aliPay on a new thread and delivers its result map on the main
            // thread to the callback given here, not to the static one.
            Observable.create(new ObservableOnSubscribe<Map<String, String>>() {
                @Override
                public void subscribe(ObservableEmitter<Map<String, String>> emitter) throws Exception {
                    Map<String, String> result = aliPay(context, orderInfo);
                    emitter.onNext(result);
                }
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Map<String, String>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Map<String, String> value) {
                            // A null callback is allowed; the result is then dropped.
                            if (callback != null) {
                                callback.onALIPayResult(value);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    public static void payByYI(Context context, String orderInfo, PayCallback callback) {
        // An empty order returns without starting a payment and without storing the callback.
        if (TextUtils.isEmpty(orderInfo)) return;
        // Appends a pwdKeyboard parameter to the order query string before handing it to the SDK.
        String bestPayQuickKeyboard = orderInfo + "&pwdKeyboard=securityCenter";
        PaymentTask paymentTask = new PaymentTask((Activity) context);
        // The context must be an Activity; the fixed string is passed to PaymentTask.pay as its
        // second argument.
        paymentTask.pay(bestPayQuickKeyboard, "b70cf9f883b38309683fee24dd77103f81f6a36397e02901483d95f99497f0793f672c81b05212788c5fc3b305410051786fa0bc11dcd6ca9142164b417e6c1874fa9d3814dc1c58c569a3036bd298b38a158d449ea1cc96dbebd48b5f4407615af804dd4cd959e9c1a71a9c82bd7c46ba04e8398c50d2f3cef9ac94dfd54736");
        PayUtils.payCallback = callback;
    }

}
