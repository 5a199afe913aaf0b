/*
 * Hosts the vehicle-evaluation web page and connects it to native code through three JS bridge
 * handlers. getNativeData answers the page with order, vehicle, shop, city and location values.
 * requestActivity opens an activity page by posting it on the bus. goBack records whether the
 * rating was one star and leaves the page. The close button, the system back key and goBack all
 * end in jumpPage. jumpPage returns to the main fragment, posts either a fault-report page or an
 * OrderFinishEvent, and saves a fault-type code in shared preferences.
 */
package com.telnerex.module_order.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.telnerex.module_base.R;
import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.base.BaseWebViewFragment;
import com.telnerex.module_base.event.OrderFinishEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.mylibrary.event.BusManager;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.json.JSONObject;

public class CarEvaluateFragment extends BaseJsWebFragment {
    private String returnErrorMsg;
    private String orderSeq;
    /**
     * Filled from MapUtil's current location in initView (log receives the longitude), or both 0
     * when no location is available.
     */
    private double lat, log;
    private String url;
    private LinearLayout webviewLL;
    private String vehicleNo;
    private int vehicleModelSeq;
    private String shopSeq;
    private String shopName;
    private int code;
    /**
     * Set only by the page's goBack call; it stays false unless the page sends isOneStar as true.
     */
    private boolean isOneStar = false;
    /**
     * Only values 2 and 3 send jumpPage down the return-error branch; any other value uses the
     * one-star rule instead.
     */
    private int returnWay;


    /**
     * Each value is stored under the argument key that initView reads back, so the factory and
     * initView must keep the same key names.
     */
    public static CarEvaluateFragment newInstance(String url, String orderSeq, int vehicleModelSeq, String vehicleNo, String shopSeq, String shopName, int returnWay) {
        CarEvaluateFragment fragment = new CarEvaluateFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("orderSeq", orderSeq);
        args.putInt("vehicleModelSeq", vehicleModelSeq);
        args.putString("vehicleNo", vehicleNo);
        args.putString("shopSeq", shopSeq);
        args.putString("shopName", shopName);
        args.putInt("returnWay", returnWay);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_webview;
    }

    @Override
    public View getWebViewParent() {
        return webviewLL;
    }

    /**
     * Returns before registering any handler when the bridge view is absent, so the page's calls
     * to these names then get no native response.
     */
    @Override
    public void callJs() {
        if (mBridgeWebView == null) {
            return;
        }

        //清空H5 缓存文件
        mAgentWeb.clearWebCache();

        mBridgeWebView.registerHandler("goBack", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // A missing key or bad JSON throws inside getBoolean; the exception is caught,
                // isOneStar keeps its previous value, and the page is left anyway.
                if (data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        isOneStar = jsonObject.getBoolean("isOneStar");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                jumpPage();
            }
        });

        mBridgeWebView.registerHandler("getNativeData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Numbers are sent as strings. When no location was found at init, lon and lat are
                // sent as "0.0".
                Map<String, String> params = new HashMap<>();
                params.put("orderSeq", orderSeq);
                params.put("city", MapUtil.getCity());
                params.put("vehicleModelSeq", vehicleModelSeq + "");
                params.put("vehicleNo", vehicleNo);
                params.put("shopSeq", shopSeq);
                params.put("lon", log + "");
                params.put("lat", lat + "");
                Gson gson = new Gson();
                String paramStr = gson.toJson(params);
                function.onCallBack(paramStr);
            }
        });

        mBridgeWebView.registerHandler("requestActivity", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    String activityTitle = "";
                    String activityUrl = "";
                    // getString throws when either key is absent, which skips the page opening
                    // through the catch. Both values must be non-empty for the activity page to be
                    // posted.
                    if (data != null) {
                        JSONObject jsonObject = new JSONObject(data);
                        activityTitle = jsonObject.getString("activityTitle");
                        activityUrl = jsonObject.getString("activityUrl");
                    }
                    if (!TextUtils.isEmpty(activityTitle) && !TextUtils.isEmpty(activityUrl)) {
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.startShopH5(activityUrl, 0, activityTitle, 4)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void initView(View view, Bundle savedInstanceState) {
        webviewLL = (LinearLayout) view.findViewById(R.id.base_webview_guide);
        if (getArguments() != null) {
            url = getArguments().getString("url");
            orderSeq = getArguments().getString("orderSeq");
            vehicleModelSeq = getArguments().getInt("vehicleModelSeq");
            vehicleNo = getArguments().getString("vehicleNo");
            shopSeq = getArguments().getString("shopSeq");
            returnWay = getArguments().getInt("returnWay");
            shopName = getArguments().getString("shopName");

        }

        // Read once when the view is built, so a change afterwards does not affect jumpPage.
        returnErrorMsg = ApiUtils.getReturnErrorMsg(_mActivity);

        if (MapUtil.getCurrentLocation() != null) {
            lat = MapUtil.getCurrentLocation().latitude;
            log = MapUtil.getCurrentLocation().longitude;
        } else {
            lat = 0;
            log = 0;
        }

        back_icon.setImageResource(R.drawable.base_icon_close_black);
        // The close button leaves through jumpPage, just as the system back key does.
        backLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpPage();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    //处理系统返回键
    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back key, so the fragment stack is changed only by jumpPage.
        jumpPage();
        return true;
    }

    /**
     * Every branch pops to the main fragment class before posting the next page or event. For
     * example, returnWay 3 with returnErrorMsg "已充电" opens the charging-pile fault page and stores
     * code 5. returnWay 1 with isOneStar false posts OrderFinishEvent and stores 0.
     */
    private void jumpPage() {
        int code = 0;
        if (returnWay == 2 || returnWay == 3) {
            if (!TextUtils.isEmpty(returnErrorMsg)) {
                if (returnErrorMsg.equals("已充电")) {
                    code = 5;
                    popTo(RouteUtils.getMainFragment().getClass(), false);
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(BaseWebViewFragment.newInstance("充电桩故障上报", ApiUtils.getClauseAddressByKey(_mActivity, "newChargingPileBreakdown"), "", lat, log, 5, orderSeq, 0, shopName, shopSeq, "")));
                } else {
                    code = 2;
                    popTo(RouteUtils.getMainFragment().getClass(), false);
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(BaseWebViewFragment.newInstance("车辆故障上报", ApiUtils.getClauseAddressByKey(_mActivity, "vehicleBreakdown"), vehicleNo, lat, log, 2, orderSeq, vehicleModelSeq, "", "", "")));
                }
            } else {
                code = 0;
                popTo(RouteUtils.getMainFragment().getClass(), false);
                OrderFinishEvent orderFinishEvent = new OrderFinishEvent(orderSeq, vehicleModelSeq);
                BusManager.getBus().post(orderFinishEvent);
            }

        } else {
            if (isOneStar) {
                code = 3;
                popTo(RouteUtils.getMainFragment().getClass(), false);
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(BaseWebViewFragment.newInstance("车辆故障上报", ApiUtils.getClauseAddressByKey(_mActivity, "vehicleBreakdown"), vehicleNo, lat, log, 3, orderSeq, vehicleModelSeq, "", "", "")));

            } else {
                code = 0;
                popTo(RouteUtils.getMainFragment().getClass(), false);
                OrderFinishEvent orderFinishEvent = new OrderFinishEvent(orderSeq, vehicleModelSeq);
                BusManager.getBus().post(orderFinishEvent);
            }

        }

        // The chosen code, 0, 2, 3 or 5, overwrites the "vehicleFaultType" preference on every
        // exit from this page.
        ApiUtils.setSharedPreferencesValueInt(_mActivity, "vehicleFaultType", code);
    }


    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new CardPullUpAnimator();
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "用车评价";
    }


}
