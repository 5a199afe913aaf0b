/*
 * Hosts an order-detail web page in a JS-bridge WebView and connects it to native actions.
 * initView reads the order's arguments, picks one of two configured page addresses from the date
 * string, and caches the device location. h5NeedData and the two report calls at the start of
 * callJs hand the token, order number, payment status and coordinates to the page. Handlers
 * registered in callJs let the page go back, open customer service, open help pages, start payment
 * or share the order. A payment-finished event sets a flag that makes the next onResume leave this
 * page.
 */
package com.telnerex.module_order.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.dialog.ShareDialog;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.event.PayFinishEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.event.WebPayFinishEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ShareUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.webview.CustomerServiceFragment;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailFragment extends BaseJsWebFragment {
    private String paymentStatus;
    private String url;
    private String orderSeq;
    private double currentLatitude;
    private double currentLongitude;
    private RelativeLayout orderDetail;
    private String vehicleNo;
    private String shopSeq;
    /**
     * Set by chargeResult and consumed by onResume, which clears it before popping so the pop
     * happens once.
     */
    private boolean needPop = false;
    /**
     * The share fields are overwritten on every shareOrderDetail call, and the dialog's click
     * listener reads them at click time, so a reused dialog shares the most recent values.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    /**
     * dialog and custom are created together in showDialog, and hideDialog nulls dialog, so a null
     * dialog means no loading dialog is open.
     */
    private Dialog dialog;
    private ShareDialog shareDialog;
    private CustomDialog custom;
    //跳转详情的日期
    private String dataTime;
    /**
     * A value of 1 in either status blocks payment in the goToPay handler; any other value,
     * including the default 0, lets payment start.
     */
    private int reviewStatus;
    private int appealStatus;

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_detail;
    }

    @Override
    public View getWebViewParent() {
        return orderDetail;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        orderDetail = view.findViewById(R.id.order_detail);
        // If there is no bundle, none of these fields is assigned and url is never set.
        if (getArguments() != null) {
            paymentStatus = getArguments().getString("paymentStatus", "");
            orderSeq = getArguments().getString("orderSeq", "");
            vehicleNo = getArguments().getString("vehicleNo", "");
            shopSeq = getArguments().getString("shopSeq", "");
            dataTime = getArguments().getString("data", "");
            reviewStatus = getArguments().getInt("reviewStatus", 0);
            appealStatus = getArguments().getInt("appealStatus", 0);

            // This is a string comparison, not a numeric one. A value that sorts after "20180403",
            // say "20190101", selects the orderDetailInfo address. An equal value, an earlier one
            // or the default empty string, which sorts first, selects orderDetailInfoHttp.
            if (dataTime.compareTo("20180403") > 0) {
                url = ApiUtils.getClauseAddressByKey(_mActivity, "orderDetailInfo");
            } else {
                url = ApiUtils.getClauseAddressByKey(_mActivity, "orderDetailInfoHttp");
            }
        }
        // When no location is available the coordinates keep their default 0.0, and those zeros
        // are what h5NeedData sends.
        LatLng locationInfo = MapUtil.getCurrentLocation();
        if (locationInfo != null) {
            currentLatitude = locationInfo.latitude;
            currentLongitude = locationInfo.longitude;
        }
    }

    @Override
    protected String h5NeedData() {
        // lat and lon go through ComUtility.objectToString before the map is serialized to a JSON
        // object with Gson.
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(_mActivity));
        params.put("orderSeq", orderSeq);
        params.put("paymentStatus", paymentStatus);
        params.put("lat", ComUtility.objectToString(currentLatitude));
        params.put("lon", ComUtility.objectToString(currentLongitude));
        return new Gson().toJson(params);
    }

    @Override
    public void callJs() {
        // The sign secret and token are pushed to the page before any handler is registered; the
        // empty callbacks discard the page's replies.
        reportSignSecret();
        reportToken();
        mBridgeWebView.registerHandler("backNative", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                _mActivity.onBackPressed();
            }
        });
        mBridgeWebView.registerHandler("callPhone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                start(CustomerServiceFragment.newInstance());
            }
        });
        mBridgeWebView.registerHandler("gotoQuestion", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Reads riskType from the page's JSON. Only violation and upkeep open a help page,
                // each with its own location query, and any other value does nothing. A missing
                // key or malformed JSON throws JSONException, which is only logged.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String risk = jsonObject.getString("riskType");
                    if (!TextUtils.isEmpty(risk)) {
                        if (risk.equals("violation")) {
                            RouteUtils.startH5Activity(_mActivity, "违章违约金", "?localtion=violation", "");
                        } else if (risk.equals("upkeep")) {
                            RouteUtils.startH5Activity(_mActivity, "维修赔偿", "?localtion=upkeep", "");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        mBridgeWebView.registerHandler("goToPay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Review status is checked before appeal status, so when both are 1 only the first
                // toast shows.
                if (reviewStatus == 1) {
                    ToastNoicon.getToastView(_mActivity, "停车费减免审核中，暂时无法支付");
                } else if (appealStatus == 1) {
                    ToastNoicon.getToastView(_mActivity, "送车服务申诉审核中，暂时无法支付");
                } else {
                    // Payment starts by posting an event on BusManager's bus that carries a new
                    // pay fragment for this order, with null as the last argument, instead of
                    // calling start here.
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(MyOrderListPayFragment.newInstance(orderSeq, vehicleNo, shopSeq, null)));
                }
            }
        });
        //分享订单
        mBridgeWebView.registerHandler("shareOrderDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    shareTitle = jsonObject.getString("title");
                    shareContent = jsonObject.getString("shareContent");
                    shareUrl = jsonObject.getString("shareUrl");
                    // The dialog and its listener are built once and reused until hideShareDialog
                    // nulls them after a share click, so the next request builds a fresh dialog.
                    if (shareDialog == null) {
                        shareDialog = new ShareDialog(_mActivity);
                        shareDialog.setOnShareClick(new ShareDialog.OnShareClick() {
                            @Override
                            public void clickSure(int platform) {
                                hideShareDialog();
                                ShareUtils.shareWxWeb(_mActivity, shareTitle, shareContent, shareUrl, platform, 1);

                            }
                        });
                    }
                    shareDialog.show();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });

    }

    private void reportSignSecret() {
        Map<String, Object> params = new HashMap<>();
        params.put("signSecret", Tools.getSignToH5(_mActivity));
        mBridgeWebView.callHandler("signSecret", new Gson().toJson(params), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    private void reportToken() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(_mActivity));
        params.put("orderSeq", orderSeq);
        params.put("paymentStatus", paymentStatus);
        // Under requestNativeInfo the page gets the token, order number and payment status; the
        // coordinates are sent only through h5NeedData.
        mBridgeWebView.callHandler("requestNativeInfo", new Gson().toJson(params), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    @Subscribe
    public void chargeResult(PayFinishEvent event) {
        // Flags the page to close on the next onResume and relays the completion to the default
        // EventBus as a WebPayFinishEvent.
        needPop = true;
        EventBus.getDefault().post(new WebPayFinishEvent());
    }

    /**
     * Reuses the loading dialog when one exists; otherwise it builds one through a CustomDialog
     * helper.
     */
    private void showDialog() {
        if (dialog == null) {
            custom = new CustomDialog();
            dialog = custom.loadingDialog(_mActivity, "分享中...");
        }
        dialog.show();
    }

    /**
     * The reference is nulled after dismissing, so the next showDialog builds a new dialog and
     * repeated calls do nothing.
     */
    private void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void hideShareDialog() {
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before onBackPressed so a later resume cannot pop a second time.
        if (needPop) {
            needPop = false;
            _mActivity.onBackPressed();
        }

        // Any loading dialog still open is dismissed whenever the page comes back into view.
        hideDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown; the null check in hideDialog makes this do nothing when no
        // dialog is open.
        hideDialog();
    }
}
