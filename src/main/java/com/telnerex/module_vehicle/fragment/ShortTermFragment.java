/*
 * Shows a bridged web page for short-term rental, or the drive-test page when origin is not 1, and
 * links its JavaScript calls to native actions. newInstance stores the arguments and onCreate
 * reads them back. onCreateView inflates the container, creates the WeChat API, registers the
 * payment broadcast receiver and builds the loading dialog. callJs needs mBridgeWebView; it starts
 * location, pushes user info and registers the bridge handlers. Every payment route (the Alipay
 * thread with handle, the WeChat and payByUP callbacks, WeixinPayReceiver and
 * OrderWxPaySuccessEvent) ends in payResult, which sends status 0 or 1 to the page. onDestroyView
 * unregisters the receiver and stops the location client.
 */
package com.telnerex.module_vehicle.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telnerex.module_base.alipay.PayResult;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.entity.ChargeShort;
import com.telnerex.module_base.event.ChangeLongRentEvent;
import com.telnerex.module_base.event.CityCallEvent;
import com.telnerex.module_base.event.LoginStatusEvent;
import com.telnerex.module_base.event.NavBarEvent;
import com.telnerex.module_base.event.OrderWxPaySuccessEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.pay.PayCallback;
import com.telnerex.module_base.pay.PayUtils;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.CheckMapTool;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.net.VehicleApiService;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.util.BLUtils;
import com.telnerex.mylibrary.util.ToastUtil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose page reaches native code through mBridgeWebView handlers; the pay* and orderSeq
 * fields hold state shared between a chargeAccount request and its response callback.
 */
public class ShortTermFragment extends BaseJsWebFragment {
    private PackageInfo info;
    private String version = "";
    private boolean isMainPage;
    private String url;
    private String city;
    private String cityId;
    /**
     * Static, so it holds the trade sequence of the most recent successful charge response across
     * all instances; it is written in the chargeAccount success callback.
     */
    public static String tradeSeq;
    private String orderDetailSeq;
    private int isSupport;
    /**
     * Sent to the page as appActivityId by sendUserInfo; comes from the actionId argument.
     */
    private int actionId;
    /**
     * Chooses the page in getUrl (1 means short-rent URL, anything else drive-test URL);
     * newInstance never puts "origin", so it is 0 unless the arguments carry it some other way.
     */
    private int origin;
    /**
     * "tab" adds top padding to the web view container; any other value lets hideNavbar remove
     * that padding.
     */
    private String openMode;
    private String payType;
    /**
     * Read again inside the server response callback to pick the payment route, so the route
     * follows the latest chargeAccount call, not the request that produced the response.
     */
    private String payWay;
    private String payAmount;
    private String orderSeq;
    /**
     * Set in startReceiver and reset to null in unRegisterReceiver, so the receiver is
     * unregistered no more than once.
     */
    private WeixinPayReceiver weixinPayReceiver = null;
    private LinearLayout webViewLL;

    private CustomDialog custom;
    /**
     * Loading dialog built once in onCreateView; chargeAccount shows it and both response
     * consumers dismiss it.
     */
    private Dialog customDialog;

    public ShortTermFragment() {
    }

    /**
     * The order sequence is stored under the key "orderDetailSeq", and openMode and origin are not
     * stored, so onCreate falls back to "tab" and 0 for them.
     */
    public static ShortTermFragment newInstance(boolean isMainPage, String orderSeq, String city, String cityId, int isSupport, int actionId) {
        ShortTermFragment shortTermFragment = new ShortTermFragment();
        Bundle args = new Bundle();
        args.putBoolean("isMainPage", isMainPage);
        args.putString("orderDetailSeq", orderSeq);
        args.putInt("actionId", actionId);
        args.putString("city", city);
        args.putString("cityId", cityId);
        args.putInt("isSupport", isSupport);
        shortTermFragment.setArguments(args);
        return shortTermFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing "isMainPage" is read as true.
            isMainPage = getArguments().getBoolean("isMainPage", true);
            city = getArguments().getString("city");
            cityId = getArguments().getString("cityId");
            orderDetailSeq = getArguments().getString("orderDetailSeq");
            isSupport = getArguments().getInt("isSupport");
            actionId = getArguments().getInt("actionId");
            origin = getArguments().getInt("origin");
            // Defaults to "tab", so newInstance-created fragments always run in tab mode.
            openMode = getArguments().getString("openMode", "tab");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is also what getWebViewParent hands out through webViewLL.
        View inflate = inflater.inflate(R.layout.vehicle_fragment_short_term, null);
        webViewLL = inflate.findViewById(R.id.vehicle_short_term_ll);
        // In tab mode, pads the top by the "tab_padding_top" dp value (84 when unset), converted
        // to pixels by Tools.dip2px, so the page sits below the tab bar.
        if (openMode.equals("tab")) {
            if (webViewLL != null)
                webViewLL.setPadding(0, Tools.dip2px(_mActivity, BLUtils.getIntValue(_mActivity,
                        "tab_padding_top", 84)), 0, 0);
        }
        // msgApi must exist before chargeAccount runs, because the WeChat branch checks it for
        // install and API support.
        msgApi = WXAPIFactory.createWXAPI(_mActivity, null);
        msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
        try {
            // On NameNotFoundException the exception is printed and version stays "".
            info = _mActivity.getPackageManager().getPackageInfo(_mActivity.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Paired with unRegisterReceiver in onDestroyView; registering here without that call
        // would leave the activity holding a receiver of a destroyed view.
        startReceiver();
        custom = new CustomDialog();
        customDialog = custom.loadingDialog(_mActivity, "加载中...");
        return inflate;
    }

    /**
     * 声明LocationClient类实例
     */
    private LocationClient mClient;

    @Override
    public String getUrl() {
        // With origin 1, TextUtils.isEmpty is true for both null and "", so a missing short-rent
        // URL comes back as "" rather than null; other origins return the drive-test URL as given.
        if (origin == 1) {
            if (TextUtils.isEmpty(ApiUtils.getShortRentUrl(_mActivity))) {
                url = "";
            } else {
                url = ApiUtils.getShortRentUrl(_mActivity);
            }
        } else {
            url = ApiUtils.getDriveTestUrl(_mActivity);
        }

        return url;
    }

    @Override
    public void onDestroyView() {
        // Undoes the work of onCreateView and callJs: the receiver is removed and, if callJs
        // created one, the location client is stopped.
        super.onDestroyView();
        unRegisterReceiver();
        if (mClient != null) {
            mClient.stop();
        }
    }

    private MyLocationListener myLocationListener = new MyLocationListener();

    /**
     * Called from callJs each time the page is set up; it builds a new client, registers the
     * listener, and starts location updates.
     */
    private void initLocationClient() {
        try {
            // A failure here is only printed, and the calls below still use mClient.
            mClient = new LocationClient(_mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LocationClientOption option = new LocationClientOption();

        //可选，设置发起定位请求的间隔，int类型，单位ms
        option.setScanSpan(5000);

        //可选，设置返回的定位结果坐标系
        option.setCoorType("bd09ll");

        //需要地址信息
        option.setIsNeedAddress(true);

        //打开GPS
        option.setOpenGps(true);

        //定位优先级
        option.setPriority(1);

        mClient.setLocOption(option);

        //定位SDK基本使用->注册位置监听函数
        mClient.registerLocationListener(myLocationListener);
        // Assisted location is only enabled when there is a web view to attach it to.
        if (mBridgeWebView != null) {
            mClient.enableAssistantLocation(mBridgeWebView);
        }
        //定位SDK基本使用->开启定位
        mClient.start();
    }


    @Override
    public View getWebViewParent() {
        // Container whose top padding the showNavbar and hideNavbar handlers change.
        return webViewLL;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void callJs() {
        // Without a web view nothing is set up: no location client, no user info and no bridge
        // handlers.
        if (mBridgeWebView == null)
            return;
        initLocationClient();

        //发送用户信息
        sendUserInfo(city, orderDetailSeq, actionId);

        // Answers the page's own request for user info; unlike sendUserInfo it leaves out
        // appActivityId and origin, and "city" comes from MapUtil while "selectedCity" is this
        // fragment's field.
        mBridgeWebView.registerHandler("userInfoInit", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Map<String, String> stringStringMap = new HashMap<String, String>();
                stringStringMap.put("token", ApiUtils.getToken(_mActivity));
                stringStringMap.put("city", MapUtil.getCity());
                stringStringMap.put("version", AppInfoUtil.getAppVersionName(_mActivity));
                // Null and empty order sequences both become "", so the page gets a string either
                // way.
                if (TextUtils.isEmpty(orderDetailSeq)) {
                    stringStringMap.put("orderNo", "");
                } else {
                    stringStringMap.put("orderNo", orderDetailSeq);
                }
                // Coordinates are scaled by one million and truncated to int by
                // BigDecimal.intValue, e.g. latitude 30.5 becomes 30500000, and are sent as
                // strings.
                stringStringMap.put("latitude", "" + BigDecimal.valueOf(MapUtil.getCurrentLocation().latitude * 1e6).intValue());
                stringStringMap.put("longitude", "" + BigDecimal.valueOf(MapUtil.getCurrentLocation().longitude * 1e6).intValue());
                stringStringMap.put("address", MapUtil.getAddress());
                stringStringMap.put("selectedCity", city);
                stringStringMap.put("openMode", openMode);

                function.onCallBack(new Gson().toJson(stringStringMap));
            }
        });

        // Lets the page trigger the activity's back action.
        mBridgeWebView.registerHandler("backNative", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                _mActivity.onBackPressed();
            }
        });
        // Checks substrings in this order and the first match wins, so data containing both
        // "login" and "deposit" opens login; "dalrebex", "reachnow" and "myOrder" all just go
        // back.
        mBridgeWebView.registerHandler("gotoNative", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (data.contains("login")){
                    //登录
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getLoginFragment(false)));
                }else if (data.contains("deposit")){
                    //保证金
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getDetopitNewFragment()));
                }else if (data.contains("dalrebex")){
                     _mActivity.onBackPressed();
                }else if (data.contains("reachnow")){
                    _mActivity.onBackPressed();
                }else if (data.contains("myOrder")){
                    _mActivity.onBackPressed();
                }
            }
        });
        // Reads phoneNumber from the JSON and opens the dialer with it filled in; ACTION_DIAL does
        // not place the call, so no call permission is needed. A missing key throws JSONException,
        // which is only printed.
        mBridgeWebView.registerHandler("callPhone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject param = new JSONObject(data);
                    String phoneStr = param.getString("phoneNumber");
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + phoneStr));
                    dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(dialIntent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Only the address is passed on; all coordinate arguments are 0.0, so the map choice
        // relies on the address text.
        mBridgeWebView.registerHandler("mapNavigation", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject param = new JSONObject(data);
                    String address = param.getString("address");
                    CheckMapTool.getMaps(_mActivity, "0", address, 0.0, 0.0, 0.0, 0.0, "webviewactivity");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens another H5 page by posting an event with navTitle and resourceUrl; both keys must
        // be present or nothing happens beyond a printed JSONException.
        mBridgeWebView.registerHandler("openWebView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject param = new JSONObject(data);
                    String navTitle = param.getString("navTitle");
                    String resourceUrl = param.getString("resourceUrl");
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.startShopH5(resourceUrl, 0, navTitle, 4)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        // Re-applies the tab padding in tab mode and tells listeners to show the native nav bar
        // with NavBarEvent(1).
        mBridgeWebView.registerHandler("showNavbar", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (openMode.equals("tab")) {
                    if (webViewLL != null)
                        webViewLL.setPadding(0, Tools.dip2px(_mActivity, BLUtils.getIntValue(_mActivity, "tab_padding_top", 84)), 0, 0);
                }
                BusManager.getBus().post(new NavBarEvent(1));


            }
        });
        // In tab mode the top padding stays; in other modes it drops to 0 so the page fills the
        // space, then NavBarEvent(0) is posted.
        mBridgeWebView.registerHandler("hideNavbar", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (openMode.equals("tab")) {
                    if (webViewLL != null) {
                        webViewLL.setPadding(0, Tools.dip2px(_mActivity, BLUtils.getIntValue(_mActivity, "tab_padding_top", 84)), 0, 0);
                    }
                } else {
                    if (webViewLL != null) {
                        webViewLL.setPadding(0, 0, 0, 0);
                    }
                }
                BusManager.getBus().post(new NavBarEvent(0));
            }
        });
        // Starts a payment: shows the loading dialog, sends the order to the server, then chooses
        // a route by payWay.
        mBridgeWebView.registerHandler("chargeAccount", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Map<String, Object> stringStringMap = new HashMap<String, Object>();
                try {
                    if (customDialog != null) {
                        if (!customDialog.isShowing()) {
                            customDialog.show();
                        }
                    }

                    // All four keys are required; any missing key throws JSONException before the
                    // request is sent.
                    JSONObject param = new JSONObject(data);
                    payType = param.getString("payType");
                    payWay = param.getString("payWay");
                    payAmount = param.getString("payAmount");
                    orderSeq = param.getString("orderSeq");
                    // The names swap on the way to the server: the page's payWay is sent as
                    // "payType", and its payType as "chargeType".
                    stringStringMap.put("payType", payWay);
                    stringStringMap.put("chargeType", payType);
                    stringStringMap.put("amount", payAmount);
                    stringStringMap.put("orderSeq", orderSeq);
                    stringStringMap.put("token", ApiUtils.getToken(_mActivity));

                    // The request runs on the io scheduler and both consumers run on the main
                    // thread, so they can touch dialogs and Toasts.
                    VehicleApiService apiService = ApiUtils.getnewApiRequest().create(VehicleApiService.class);
                    apiService.payShortRent(AppInfoUtil.getAppReleaseVersionName(_mActivity),
                            AppInfoUtil.getAppPreVersionName(_mActivity),
                            Tools.getGlobalHeaders(_mActivity), stringStringMap)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<HttpResult<ChargeShort>>() {
                                @Override
                                public void accept(HttpResult<ChargeShort> result) throws Exception {
                                    if (customDialog != null) {
                                        if (customDialog.isShowing()) {
                                            customDialog.dismiss();
                                        }
                                    }
                                    // Code 0 is the success case; with null data the method
                                    // returns after the dialog is dismissed and the page gets no
                                    // payResult.
                                    if (result.getCode() == 0) {
                                        ChargeShort data = result.getData();
                                        if (data == null) return;
                                        tradeSeq = data.getTradeSeq();
                                        // "1" takes the Alipay route; PayTask.payV2 blocks, so it
                                        // runs on its own thread and passes the result map to
                                        // handle as RQF_PAY.
                                        if (payWay.equals("1")) {
                                            //支付宝支付
                                            String orderInfo = data.getAdditionalInfo();
                                            Thread payThread = new Thread() {
                                                public void run() {
                                                    try {
                                                        PayTask alipay = new PayTask(_mActivity);
                                                        // The second argument true lets the SDK show its
                                                        // loading UI while paying.
                                                        Map<String, String> result = alipay.payV2(orderInfo, true);

                                                        Message msg = new Message();
                                                        msg.what = RQF_PAY;
                                                        msg.obj = result;
                                                        // Goes through handle because the result must be
                                                        // shown and sent to the page on the main thread, not
                                                        // this worker thread.
                                                        handle.sendMessage(msg);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            };
                                            payThread.start();
                                        } else if (payWay.equals("2")) {
                                            // Needs both an installed WeChat and an API level at
                                            // or above the given constant; if not, a Toast is
                                            // shown and the page receives no payResult.
                                            boolean isPaySupported = msgApi.isWXAppInstalled() && msgApi.getWXAppSupportAPI() >= 0x22000001;
                                            if (!isPaySupported) {
                                                Toast.makeText(_mActivity, "您未安装最新版本微信，不支持微信支付，请安装或升级微信版本", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            PayUtils.payByWX(_mActivity, data.getAdditionalInfo(), 4, 5, new PayCallback() {
                                                @Override
                                                public void onWXMiNiResp(String userName, String path) {
                                                }

                                                @Override
                                                public void onActivityResult(int requestCode, int resultCode, Intent intent) {

                                                }

                                                @Override
                                                public void onALIPayResult(Map<String, String> result) {
                                                }

                                                @Override
                                                public void onResp(BaseResp resp) {
                                                    PayResp payResp = null;
                                                    if (resp instanceof PayResp) {
                                                        payResp = (PayResp) resp;
                                                    }
                                                    if (payResp != null) {
                                                        String attach = payResp.extData;
                                                        if (attach != null && !attach.isEmpty()) {
                                                            Integer.valueOf(attach).intValue();
                                                        }
                                                    }
                                                    // Only responses of this type are reported: ERR_OK
                                                    // gives status 0 and errCode -1 gives status 1; any
                                                    // other errCode sends nothing to the page.
                                                    if (resp.getType() == 5) {
                                                        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                                                            payResult(0);
                                                        } else if (resp.errCode == -1) {
                                                            payResult(1);
                                                        }
                                                    }
                                                }
                                            });
                                        } else if (payWay.equals("3") || payWay.equals("4")) {
                                            //银联支付
                                            String info = data.getAdditionalInfo();
                                            // Local copy of the value just stored in the static
                                            // tradeSeq, passed to payByUP.
                                            String tradeSeq = data.getTradeSeq();
                                            PayUtils.payByUP(_mActivity, tradeSeq, info, 2, new PayCallback() {


                                                @Override
                                                public void onWXMiNiResp(String userName, String path) {
                                                }

                                                @Override
                                                public void onResp(BaseResp resp) {
                                                }

                                                @Override
                                                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                                    // A null result intent ends here with no Toast and
                                                    // no page callback.
                                                    if (data == null) {
                                                        return;
                                                    }
                                                    String retMsg = "";
                                                    Bundle extras = data.getExtras();
                                                    if (extras != null) {
                                                        String result = extras.getString("pay_result");
                                                        // Matching ignores case; "success" and "fail" send 0
                                                        // and 1 to the page, while "cancel" and unknown
                                                        // values only show a Toast.
                                                        if ("success".equalsIgnoreCase(result)) {
                                                            payResult(0);
                                                            retMsg = "支付成功";

                                                        } else if ("fail".equalsIgnoreCase(result)) {
                                                            payResult(1);
                                                            retMsg = "支付失败";
                                                        } else if ("cancel".equalsIgnoreCase(result)) {
                                                            retMsg = "支付取消";
                                                        } else {
                                                            retMsg = "支付错误";
                                                        }
                                                        ToastUtil.showToast(retMsg);
                                                    }
                                                }

                                                @Override
                                                public void onALIPayResult(Map<String, String> result) {
                                                }
                                            });
                                        }
                                    } else {
                                        // A non-zero code shows the server message; "" + turns a
                                        // null message into the text "null".
                                        Toast.makeText(_mActivity, "" + result.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // On a network or parse error the dialog is closed and a
                                    // generic error Toast shown; the page gets no payResult.
                                    if (customDialog != null) {
                                        if (customDialog.isShowing()) {
                                            customDialog.dismiss();
                                        }
                                    }
                                    Toast.makeText(_mActivity, R.string.onexception, Toast.LENGTH_SHORT).show();
                                }
                            });


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    class MyLocationListener extends BDAbstractLocationListener {
        /**
         * 定位请求回调函数
         *
         * @param location 定位结果
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
        }


    }

    /**
     * Assigned in onCreateView and read by the chargeAccount WeChat branch.
     */
    IWXAPI msgApi;

    /**
     * Listens only for OrderConstants.SHORT_RENT_PAY; on API 33 and later it uses
     * RECEIVER_NOT_EXPORTED so only broadcasts from this app are delivered.
     */
    private void startReceiver() {
        //创建过滤器，并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(OrderConstants.SHORT_RENT_PAY);
        weixinPayReceiver = new WeixinPayReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            _mActivity.registerReceiver(weixinPayReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            _mActivity.registerReceiver(weixinPayReceiver, intentFilter);
        }
    }

    /**
     * Setting the field to null keeps a second call from unregistering again, which would throw
     * IllegalArgumentException.
     */
    private void unRegisterReceiver() {
        if (weixinPayReceiver != null) {
            _mActivity.unregisterReceiver(weixinPayReceiver);
            weixinPayReceiver = null;
        }
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

        }
    };

    /**
     * Turns a SHORT_RENT_PAY broadcast into a page callback: status 0 gives payResult(0), any
     * other value payResult(1).
     */
    class WeixinPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Passes the broadcast to the tracking helper before it is handled.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            if (OrderConstants.SHORT_RENT_PAY.equals(action)) {
                // An intent without "status" reads as 0 and is sent as success.
                int status = intent.getIntExtra("status", 0);
                if (status == 0) {
                    payResult(0);
                } else {
                    //支付失败
                    payResult(1);
                }
            }
        }
    }

    /**
     * The what value that the Alipay thread sets and handle matches.
     */
    private static final int RQF_PAY = 1;
    @SuppressLint("HandlerLeak")
    Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RQF_PAY: {
                    // msg.obj holds the Map<String, String> that payV2 returned.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(_mActivity, "支付成功", Toast.LENGTH_SHORT).show();
                        payResult(0);

                    } else {
                        Toast.makeText(_mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                        payResult(1);

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * The single path to the page for payment outcomes: it calls payCallHandler with the status as
     * a string, e.g. payResult(1) sends {"status":"1"}. It does nothing when there is no web view.
     */
    private void payResult(int status) {
        Map<String, String> stringStringMap = new HashMap<String, String>();
        stringStringMap.put("status", "" + status);
        if (mBridgeWebView != null) {
            mBridgeWebView.callHandler("payCallHandler", new Gson().toJson(stringStringMap), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });
        }

    }

    /**
     * Stores the newly chosen city, code and support flag, logs a page view, then pushes user info
     * again so the page shows the new city.
     */
    @Subscribe
    public void getCityInfo(CityCallEvent cityCallEvent) {
        if (cityCallEvent != null) {
            city = cityCallEvent.getCity();
            cityId = cityCallEvent.getCityCode();
            isSupport = cityCallEvent.getIsSupport();

            ToolsAnalysysBury.pageView(_mActivity, "短租页", "");
            sendUserInfo(city, orderDetailSeq, actionId);
        }

    }

    /**
     * Sends the status carried by the event to the page, as WeixinPayReceiver does for broadcasts.
     */
    @Subscribe
    public void refreshPay(OrderWxPaySuccessEvent orderWxPaySuccessEvent) {
        payResult(orderWxPaySuccessEvent.status);

    }

    /**
     * Pushes user info again so the page gets the current token after a login change.
     */
    @Subscribe
    public void loginStatusChange(LoginStatusEvent loginStatusEvent) {


        sendUserInfo(city, orderDetailSeq, actionId);
    }

    /**
     * Native-side push of the same data the userInfoInit handler returns, plus appActivityId and
     * origin; because the map holds Objects, Gson writes those two as JSON numbers, e.g. actionId
     * 3 becomes "appActivityId":3.
     */
    @SuppressLint("WrongConstant")
    private void sendUserInfo(String city, String orderSeq, int actionId) {
        if (mBridgeWebView != null) {
            Map<String, Object> stringStringMap = new HashMap<String, Object>();
            stringStringMap.put("token", ApiUtils.getToken(_mActivity));
            stringStringMap.put("city", MapUtil.getCity());
            stringStringMap.put("version", AppInfoUtil.getAppVersionName(_mActivity));
            if (TextUtils.isEmpty(orderSeq)) {
                stringStringMap.put("orderNo", "");
            } else {
                stringStringMap.put("orderNo", orderSeq);
            }
            // Same scaling as the userInfoInit handler: 30.5 becomes "30500000".
            stringStringMap.put("latitude", "" + BigDecimal.valueOf(MapUtil.getCurrentLocation().latitude * 1e6).intValue());
            stringStringMap.put("longitude", "" + BigDecimal.valueOf(MapUtil.getCurrentLocation().longitude * 1e6).intValue());
            stringStringMap.put("address", MapUtil.getAddress());
            stringStringMap.put("selectedCity", city);
            stringStringMap.put("appActivityId", actionId);
            stringStringMap.put("origin", origin);
            stringStringMap.put("openMode", openMode);
            mBridgeWebView.callHandler("userInfoInit", new Gson().toJson(stringStringMap), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });
        }
    }

    @Subscribe
    public void setLongRentCity(ChangeLongRentEvent changeLongRentEvent) {
        if (changeLongRentEvent == null) return;

    }


    @Override
    public int getLayoutId() {
        // The layout comes from onCreateView instead of a resource id here.
        return 0;
    }

    @Override
    public void initView(View view, Bundle bundle) {

    }


    @Override
    protected boolean userEventBus() {
        return true;
    }
}
