/*
 * Hosts a JsBridge web page inside a fragment and answers the page's requests for user data, back
 * and native navigation, dialing, map navigation, nav-bar toggling and payment. onCreateView
 * inflates the container, registers the WeChat API and the pay-result broadcast receiver, and
 * builds the loading dialog. Once the bridge web view exists, callJs starts location updates,
 * pushes user info to the page and registers every bridge handler. A charge request from the page
 * goes to the payShortRent API, and the request's payWay picks Alipay, WeChat or payByUP; reported
 * outcomes reach the page through payResult. Event-bus subscribers re-push user info on city or
 * login changes, and onDestroyView unregisters the receiver and stops location.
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
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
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

public class DriveTestFragment extends BaseJsWebFragment {

    private LinearLayout webViewLL;
    private String url;
    /**
     * Read from the arguments with true as the fallback when the key is absent; stays false when
     * no arguments bundle exists.
     */
    private boolean isMainPage;
    private ViewGroup viewGroup;
    private PackageInfo info;
    /**
     * Starts empty and is replaced by the package versionName in onCreateView; keeps "" if the
     * package lookup fails.
     */
    private String version="";
    /**
     * Non-null only between startReceiver and unRegisterReceiver; the null check there relies on
     * this.
     */
    private WeixinPayReceiver weixinPayReceiver = null;
    private String city;
    /**
     * orderDetailSeq is sent to the page as "orderNo", and an empty or null value is sent as "".
     */
    private String cityId,orderDetailSeq;
    /**
     * Passed to the page as "appActivityId" by sendUserInfo.
     */
    private int  actionId;

    private LocationClient mClient;
    private MyLocationListener myLocationListener = new MyLocationListener();
    private int isSupport;
    /**
     * Message code that the Alipay worker thread puts on its result so that handle can recognise
     * it.
     */
    private static final int RQF_PAY = 1;

    /**
     * Loading dialog built in onCreateView, shown when a charge request starts and dismissed when
     * the request succeeds or fails.
     */
    private Dialog customDialog;
    private CustomDialog custom;
    private String payType;
    /**
     * Set from the page's chargeAccount data and read again inside the response callback to choose
     * the payment channel: "1" for Alipay, "2" for WeChat, "3" or "4" for payByUP.
     */
    private String payWay;
    private String payAmount;
    private String orderSeq;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

        }
    };
    /**
     * Created in onCreateView and used only to check that WeChat is installed and new enough
     * before a WeChat payment.
     */
    IWXAPI msgApi;


    /**
     * The bundle keys must match those read in onCreate; note that cityCode is stored under the
     * key "cityId".
     */
    public static DriveTestFragment newInstance(boolean isMainPage, String orderDetailSeq, String city, String cityCode,
                                                int isSupport, int actionId) {
        DriveTestFragment fragment = new DriveTestFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMainPage", isMainPage);
        bundle.putString("orderDetailSeq", orderDetailSeq);
        bundle.putInt("actionId", actionId);
        bundle.putString("city", city);
        bundle.putString("cityId",cityCode);
        bundle.putInt("isSupport",isSupport);
        fragment.setArguments(bundle);
        return fragment;
    }
    public DriveTestFragment() {

    }

    /**
     * Copies the arguments into fields; without a bundle every field keeps its Java default
     * (false, null or 0).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isMainPage = bundle.getBoolean("isMainPage", true);
            city=bundle.getString("city");
            cityId =bundle.getString("cityId");
            orderDetailSeq = bundle.getString("orderDetailSeq");
            isSupport=bundle.getInt("isSupport");
            actionId=bundle.getInt("actionId");
        }
    }
    /**
     * Inflates the layout without a parent, so the returned view is attached by the caller.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflate = inflater.inflate(R.layout.vehicle_fragment_short_term, null);
        webViewLL = ( LinearLayout )inflate.findViewById(R.id.vehicle_short_term_ll);

        if(webViewLL!=null){
            // Top padding comes from the stored "tab_padding_top" int, with 84 as the fallback
            // argument, converted by Tools.dip2px; showNavbar applies the same padding and
            // hideNavbar clears it.
            webViewLL.setPadding(0, Tools.dip2px(_mActivity,  BLUtils.getIntValue( _mActivity,"tab_padding_top",84)),0,0);
        }
        msgApi = WXAPIFactory.createWXAPI(this._mActivity, null);
        msgApi.registerApp("YOUR_WX_APP_ID");
        // NameNotFoundException is only logged, leaving version as "".
        try {
            info = _mActivity.getPackageManager().getPackageInfo(_mActivity.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Registered here and unregistered in onDestroyView, so each created view registers the
        // receiver once.
        startReceiver();
        custom = new CustomDialog();

        customDialog = custom.loadingDialog(_mActivity, "加载中...");
        return inflate;
    }
    /**
     * TextUtils.isEmpty also catches null, so this returns "" rather than null when no short-rent
     * URL is configured.
     */
    @Override
    public String getUrl() {
        if (TextUtils.isEmpty(ApiUtils.getShortRentUrl(_mActivity))) {
            url = "";
        } else {
            url = ApiUtils.getShortRentUrl(_mActivity);
        }
        return url;
    }


    /**
     * Undoes what onCreateView and callJs started: the broadcast receiver and, if it was created,
     * the location client.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unRegisterReceiver();
        if (mClient != null) {
            mClient.stop();
        }
    }

    class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
        }

    }

    @Override
    public View getWebViewParent() {
        return webViewLL;
    }

    /**
     * Returns 0; the view is inflated directly in onCreateView instead.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }


    @Override
    public void initView(View view, Bundle savedInstanceState) {

    }

    /**
     * Requests updates every 5000 ms in bd09ll coordinates with address lookup and GPS enabled,
     * and links the bridge web view to the client for assisted location when it exists.
     */
    @SuppressWarnings("MissingPermission")
    private void initLocationClient() {
        //声明LocationClient类
        try {
            mClient = new LocationClient(_mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //定位参数
        LocationClientOption option = new LocationClientOption();

        option.setScanSpan(5000);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);

        option.setPriority(1);

        mClient.setLocOption(option);

        mClient.registerLocationListener(myLocationListener);    //注册监听函数

        if (mBridgeWebView!=null) {
            mClient.enableAssistantLocation(mBridgeWebView);
        }
        //开始定位
        mClient.start();

    }
    /**
     * Returns at once without a bridge web view. Otherwise the order is location start, user-info
     * push, then handler registration, so the first push happens before any page request is
     * answered.
     */
    @Override
    public void callJs() {

        if (mBridgeWebView == null) {
            return;
        }

        initLocationClient();
        //向H5传参数
        sendUserInfo(city,orderDetailSeq,actionId);



        //H5获取用户信息
        mBridgeWebView.registerHandler("getUserInfoInit", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Builds the same map as sendUserInfo, except that appActivityId and origin are
                // left out, and returns it to the page through the callback.
                Map<String, Object> mMap = new HashMap<String, Object>();
                mMap.put("token", ApiUtils.getToken(_mActivity));
                mMap.put("city", MapUtil.getCity());
                mMap.put("version",AppInfoUtil.getAppVersionName(_mActivity));
                if(TextUtils.isEmpty(orderDetailSeq)){
                    mMap.put("orderNo", "");
                }else{
                    mMap.put("orderNo", orderDetailSeq);
                }
                // Coordinates are sent as integer micro-degrees in a string; intValue truncates
                // toward zero, so a latitude of 31.5 becomes "31500000".
                mMap.put("latitude",""+(BigDecimal.valueOf(MapUtil.getCurrentLocation().latitude * 1e6).intValue()));
                mMap.put("longitude",""+(BigDecimal.valueOf(MapUtil.getCurrentLocation().longitude * 1e6).intValue()));
                mMap.put("address",MapUtil.getAddress());
                mMap.put("selectedCity",city);
                function.onCallBack(new Gson().toJson(mMap));

            }

        });

        //返回上一页
        mBridgeWebView.registerHandler("backNative", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
               _mActivity.onBackPressed();
            }
        });

        //跳转原生页面
        mBridgeWebView.registerHandler("gotoNative", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Substrings are tested in order and the first match wins, so data containing both
                // "login" and "deposit" opens login; data that matches none does nothing.
                if(data.contains("login")){
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getLoginFragment(false)));
                }else if (data.contains("deposit")) {
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getDetopitNewFragment()));
                }else if (data.contains("dalrebex")) {
                    _mActivity.onBackPressed();
                }else if (data.contains("reachnow")) {
                    _mActivity.onBackPressed();
                }else if (data.contains("myOrder")) {
                    _mActivity.onBackPressed();
                }

            }
        });

//  打电话
        mBridgeWebView.registerHandler("callPhone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Expects JSON with "phoneNumber"; when it is missing or the JSON cannot be
                // parsed, the exception is logged and no dialer is opened.
                JSONObject jsonObject=null;
                String number="";
                try {
                    jsonObject = new JSONObject(data);
                    number = jsonObject.getString("phoneNumber");
                    // ACTION_DIAL only fills in the dialer and places no call, so no call
                    // permission is needed.
                    Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+number));
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

//地图导航

        mBridgeWebView.registerHandler("mapNavigation", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject;
                String addressStr ="";
                try {
                    jsonObject = new JSONObject(data);
                    addressStr = jsonObject.getString("address");
                    // Only the address string is passed; the four zero arguments are given in
                    // place of coordinates.
                    CheckMapTool.getMaps(_mActivity,"0",addressStr,0,0,0,0,"webviewactivity");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        //原生方法新开webview容器
        mBridgeWebView.registerHandler("openWebView", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(data);
                    // Both "navTitle" and "resourceUrl" must be present, because getString throws
                    // on a missing key and the page is then not opened.
                    String navTitle = jsonObject.getString("navTitle");
                    String resourceUrl = jsonObject.getString("resourceUrl");
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.startShopH5(resourceUrl,0,navTitle,4)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
        //显示原生导航栏
        mBridgeWebView.registerHandler("showNavbar", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if(webViewLL!=null){
                    webViewLL.setPadding(0, Tools.dip2px(_mActivity,  BLUtils.getIntValue( _mActivity,"tab_padding_top",84)),0,0);
                }
                // The NavBarEvent argument is 1 here and 0 in hideNavbar.
                BusManager.getBus().post(new NavBarEvent(1));
            }
        });
        //隐藏原生导航栏
        mBridgeWebView.registerHandler("hideNavbar", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if(webViewLL!=null){
                    webViewLL.setPadding(0,0,0,0);
                }
                BusManager.getBus().post(new NavBarEvent(0));
            }
        });

//        charge 充值与支付
        mBridgeWebView.registerHandler("chargeAccount", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject;
                try {
                    // The dialog is shown only if it is not already visible, so repeated requests
                    // do not stack dialogs.
                    if (customDialog!=null){
                        if (!customDialog.isShowing()){
                            customDialog.show();
                        }
                    }
                    // The four keys are required; a missing key throws JSONException before any
                    // request is sent.
                    jsonObject = new JSONObject(data);
                    payType = jsonObject.getString("payType");
                    payWay = jsonObject.getString("payWay");
                    payAmount = jsonObject.getString("payAmount");
                    orderSeq = jsonObject.getString("orderSeq");

                    Map<String, Object> params = new HashMap<>();
                    // The page's payWay goes to the server as "payType" and its payType as
                    // "chargeType".
                    params.put("payType",payWay);
                    params.put("chargeType",payType);
                    params.put("amount",payAmount);
                    params.put("orderSeq",orderSeq);
                    params.put("token",ApiUtils.getToken( _mActivity));
                    // The request runs on the io scheduler and both result callbacks run on the
                    // main thread, so the dialog and toasts can be touched directly.
                    ApiUtils.getnewApiRequest().create(VehicleApiService.class).payShortRent(
                            AppInfoUtil.getAppReleaseVersionName( _mActivity),
                            AppInfoUtil.getAppPreVersionName( _mActivity),
                            Tools.getGlobalHeaders( _mActivity),params
                    )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<HttpResult<ChargeShort>>() {
                                @Override
                                public void accept(HttpResult<ChargeShort> result) throws Exception {

                                    if (customDialog!=null){
                                        if (customDialog.isShowing()){
                                            customDialog.dismiss();
                                        }
                                    }

                                    // Code 0 means the server created the trade; any other code
                                    // shows the server message instead.
                                    if (result.getCode() == 0) {
                                        final ChargeShort data = result.getData();
                                        if (data == null) {
                                            return;
                                        }
                                        // Static and shared by the class, so the latest trade
                                        // sequence is visible after this fragment is gone.
                                        tradeSeq = data.getTradeSeq();

                                        if(payWay.equals("1")){
                                            final String orderInfo = data.getAdditionalInfo();
                                            // payV2 blocks until Alipay finishes, so it runs on
                                            // its own thread and sends the result map to handle,
                                            // which processes it on the main thread.
                                            Thread thread = new Thread() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        PayTask alipay = new PayTask(_mActivity);
                                                        Map<String, String> result = alipay.payV2(orderInfo, true);

                                                        Message msg = new Message();
                                                        msg.what = RQF_PAY;
                                                        msg.obj = result;
                                                        handle.sendMessage(msg);

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }

                                            };
                                            // 启动线程
                                            thread.start();
                                        }else if(payWay.equals("2")){
                                            // Payment is refused when WeChat is missing or its
                                            // supported API level is below the SDK's pay minimum;
                                            // the user then sees a toast and nothing is sent to
                                            // the page.
                                            boolean isPaySupported = msgApi.isWXAppInstalled()
                                                    && msgApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;

                                            if (!isPaySupported) {
                                                Toast.makeText( _mActivity,"您未安装最新版本微信，不支持微信支付，请安装或升级微信版本", Toast.LENGTH_SHORT).show();
                                                return;
                                            }

                                            PayUtils.payByWX( _mActivity, data.getAdditionalInfo(), 4, 5, new PayCallback() {
                                                @Override
                                                public void onResp(BaseResp resp) {
                                                    PayResp payResp = null;
                                                    if (resp instanceof PayResp) {
                                                        payResp = (PayResp) resp;
                                                    }
                                                    if (payResp != null) {
                                                        String extData = payResp.extData;
                                                        if (extData != null && !extData.isEmpty()) {
                                                            int payType = Integer.valueOf(extData);

                                                        }
                                                    }
                                                    // Only pay responses are handled: errCode 0 reports
                                                    // status 0, -1 reports status 1, and any other code
                                                    // sends nothing to the page.
                                                    if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                                                        if (resp.errCode == 0) {

                                                            payResult(0);
                                                        } else if (resp.errCode == -1) {
                                                            payResult(1);
                                                        } else {
                                                            int errCode = resp.errCode;
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onWXMiNiResp(String miniuserName, String payResult) {

                                                }

                                                @Override
                                                public void onALIPayResult(Map<String, String> resultMap) {

                                                }

                                                @Override
                                                public void onActivityResult(int requestCode, int resultCode, Intent data) {

                                                }

                                            } );

                                        }else if(payWay.equals("3")||payWay.equals("4")){
                                            // For these channels the trade sequence is passed as
                                            // the tn argument, together with the additional info
                                            // from the response.
                                            String tn = data.getTradeSeq();
                                            String additionalInfo = data.getAdditionalInfo();

                                            PayUtils.payByUP( _mActivity, tn, additionalInfo, 2, new PayCallback() {

                                                @Override
                                                public void onResp(BaseResp resp) {

                                                }

                                                @Override
                                                public void onWXMiNiResp(String urName, String payResult) {

                                                }

                                                @Override
                                                public void onALIPayResult(Map<String, String> resultMap) {

                                                }

                                                @Override
                                                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                                    // The result comes back through activity results; a
                                                    // null intent or missing extras leaves the page
                                                    // uninformed.
                                                    if (data == null) {
                                                        return;
                                                    }

                                                    Bundle extras = data.getExtras();
                                                    if (extras != null) {
                                                        String result = extras.getString("pay_result");
                                                        String errorMsg = "";
                                                        // "success" and "fail" report status 0 and 1;
                                                        // "cancel" and any other value only show a toast.
                                                        if ("success".equalsIgnoreCase(result)) {
                                                            payResult(0);
                                                            errorMsg = "支付成功";
                                                        } else if ("fail".equalsIgnoreCase(result)) {
                                                            payResult(1);
                                                            errorMsg = "支付失败";
                                                        } else if ("cancel".equalsIgnoreCase(result)) {
                                                            errorMsg = "支付取消";
                                                        }else{
                                                            errorMsg="支付错误";
                                                        }
                                                        ToastUtil.showToast(errorMsg);

                                                    }

                                                }
                                            } );

                                        }


                                    } else {
                                        Toast.makeText( _mActivity, "" + result.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // On a network or parse error the dialog is closed and a
                                    // generic error string resource is shown.
                                    if (customDialog!=null){
                                        if (customDialog.isShowing()){
                                            customDialog.dismiss();
                                        }
                                    }
                                    Toast.makeText( _mActivity, R.string.onexception, Toast.LENGTH_SHORT).show();
                                }
                            });

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * The pay-result broadcast is one of this app's own actions; from API 33 it is registered with
     * RECEIVER_NOT_EXPORTED so that other apps cannot send it, and older releases use the
     * two-argument overload.
     */
    private void startReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(OrderConstants.SHORT_RENT_PAY);
        weixinPayReceiver = new WeixinPayReceiver();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            _mActivity.registerReceiver(weixinPayReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            _mActivity.registerReceiver(weixinPayReceiver, filter);
        }
    }

    /**
     * Nulls the field after unregistering, so a second call does nothing instead of unregistering
     * a receiver twice.
     */
    private void unRegisterReceiver() {
        if (weixinPayReceiver != null) {
            _mActivity.unregisterReceiver(weixinPayReceiver);
            weixinPayReceiver = null;
        }
    }

    public static String tradeSeq;
    /**
     * Turns the SHORT_RENT_PAY broadcast into a page pay callback.
     */
    class WeixinPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Lets the analytics SDK's auto-tracking see the broadcast before it is handled.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            if (OrderConstants.SHORT_RENT_PAY.equals(action)) {
                // A missing "status" extra reads as 0 and is therefore reported as success; any
                // non-zero value becomes status 1.
                int status = intent.getIntExtra("status", 0);

                if (status == 0) {
                    payResult(0);
                } else {
                    payResult(1);
                }
            }
        }
    }
//h5支付结果
    private void payResult(int status) {
        // The status is sent as a string, so the page receives JSON like {"status":"0"} for
        // success or {"status":"1"} for failure.
        Map<String, Object> mMap = new HashMap<String, Object>();
        mMap.put("status", status+"");
        // Called from broadcasts, events and payment callbacks that can arrive after the web view
        // is gone, in which case nothing is sent.
        if (mBridgeWebView==null) return;
        mBridgeWebView.callHandler("payCallHandler",new Gson().toJson(mMap), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });

    }

    /**
     * Created on the main thread as a field, so the no-argument Handler binds to the main looper
     * and the toasts below run there.
     */
    @SuppressLint("HandlerLeak")
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only RQF_PAY is handled; other message codes are ignored.
            switch (msg.what) {
                case RQF_PAY:
                    // msg.obj is the map returned by payV2 and posted by the Alipay worker thread.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(DriveTestFragment.this._mActivity, "支付成功", Toast.LENGTH_SHORT).show();
                        payResult(0);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(DriveTestFragment.this._mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                        payResult(1);
                    }
                    break;
            }
        };
    };

    /**
     * After a city change, the new city, code and support flag replace the stored ones, and the
     * page is sent fresh user info with the new city as "selectedCity".
     */
    @Subscribe
    public void getCityInfo(CityCallEvent cityCallEvent) {
        if (cityCallEvent != null) {
            city = cityCallEvent.getCity();
            cityId=cityCallEvent.getCityCode();
            isSupport=cityCallEvent.getIsSupport();
            sendUserInfo(city,orderDetailSeq,actionId);
        }
    }
    @Override
    protected boolean userEventBus() {
        return true;
    }
    /**
     * Forwards the event's status unchanged to the page's pay callback.
     */
    @Subscribe
    public void refreshPay(OrderWxPaySuccessEvent event) {
        payResult(event.status);
    }
    /**
     * Re-sends user info so that the page picks up the token for the new login state.
     */
    @Subscribe
    public void loginStatusChange(LoginStatusEvent loginStatus) {
        sendUserInfo(city,orderDetailSeq,actionId);
    }
//H5交互
    private void sendUserInfo(String city,String orderNo,int actionId){

        // Pushes data to the page without being asked, unlike getUserInfoInit; it is called from
        // callJs, on a city change and on a login change.
        if (mBridgeWebView!= null) {
            Map<String, Object> sendMap = new HashMap<String, Object>();
            sendMap.put("token", ApiUtils.getToken(_mActivity));
            // "city" comes from MapUtil, while "selectedCity" below is the city passed in, so the
            // two can differ.
            sendMap.put("city", MapUtil.getCity());
            sendMap.put("version",AppInfoUtil.getAppVersionName(_mActivity));
            if(TextUtils.isEmpty(orderNo)){
                sendMap.put("orderNo", "");
            }else{
                sendMap.put("orderNo", orderNo);
            }
            sendMap.put("latitude",""+(BigDecimal.valueOf(MapUtil.getCurrentLocation().latitude * 1e6).intValue()));
            sendMap.put("longitude",""+(BigDecimal.valueOf(MapUtil.getCurrentLocation().longitude * 1e6).intValue()));
            sendMap.put("address",MapUtil.getAddress());
            sendMap.put("selectedCity",city);
            // These two keys are sent only by this push and not by the getUserInfoInit reply;
            // origin is always 3.
            sendMap.put("appActivityId",actionId);
            sendMap.put("origin",3);

            // The page's reply is ignored.
            mBridgeWebView.callHandler("userInfoInit", new Gson().toJson(sendMap), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }

            });

        }

    }



    @Subscribe
    public void setLongRentCity(ChangeLongRentEvent cityEvent) {
        if(cityEvent==null)                       return;;
        switch(cityEvent.type){
            default:

                break;

        }

    }

}
