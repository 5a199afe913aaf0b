/*
 * Second step of recommending a service location. It receives title, address, city and coordinates
 * as arguments and serves them to its web page on request. The page URL is looked up by key
 * through ApiUtils rather than passed in. The page can call getNativeData to fetch the stored
 * values as JSON, goToRecommendShop to go back to the previous step, or goBackHome to pop to the
 * main fragment. As in the first step, callJs clears the cache and starts a location client, and
 * onDestroyView stops it.
 */
package com.telnerex.module_vehicle.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telnerex.module_base.R;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

public class CommitNetWebViewFragment extends BaseJsWebFragment {
    private LinearLayout webviewLL;
    private LinearLayout webBack;
    /**
     * Set from arguments in initView. cityName falls back to MapUtil's selected city when it is
     * null or empty.
     */
    private String title, address, cityName;

    private LocationClient mClient;
    private MyLocationListener myLocationListener = new MyLocationListener();
    /**
     * Stay 0.0 when the fragment is created without arguments.
     */
    private double latitude = 0.0, longitude = 0.0;


    /**
     * The value parameter is stored under the "address" key.
     */
    public static CommitNetWebViewFragment newInstance(String title, String value, String cityName, double latitude, double longitude) {
        CommitNetWebViewFragment fragment = new CommitNetWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("address", value);
        bundle.putString("cityName", cityName);
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getUrl() {
        // Resolves the page URL from the "submitRecommendShop" key each time it is asked.
        return ApiUtils.getClauseAddressByKey(_mActivity, "submitRecommendShop");
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_h5_guide;
    }

    @Override
    public View getWebViewParent() {
        return webviewLL;
    }


    @Override
    public void callJs() {
        // Returns early without setting up location or any handler if the bridge web view does not
        // exist yet.
        if (mBridgeWebView == null) {
            return;
        }
        mAgentWeb.clearWebCache();// 清除H5缓存
        initLocationClient();
        mBridgeWebView.registerHandler("goToRecommendShop", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                // Goes back first, then records the click.
                _mActivity.onBackPressed();
                ToolsAnalysysBury.btn_click(_mActivity, "推荐建点提交完成页", "", "继续推荐建网点");
            }
        });
        // Packs the six values into a map and returns it to the page as a Gson JSON string. For
        // example, title "A" and latitude 31.2 come back as "title":"A" and "latitude":31.2 in the
        // object.
        mBridgeWebView.registerHandler("getNativeData", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Map<String, Object> map = new HashMap<>();
                map.put("title", title);
                map.put("address", address);
                map.put("cityName", cityName);
                // The auth id is read when the page asks, not when the fragment is created, so it
                // reflects the current value.
                map.put("authId", ApiUtils.getAuthId(_mActivity));
                map.put("latitude", latitude);
                map.put("longitude", longitude);
                function.onCallBack(new Gson().toJson(map));
            }
        });
        mBridgeWebView.registerHandler("goBackHome", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
                    // The click is only recorded when the pop was actually attempted.
                    ToolsAnalysysBury.btn_click(_mActivity, "推荐建点提交完成页", "", "回到首页");
                }
            }
        });
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        ToolsAnalysysBury.pageView(_mActivity, "推荐建点提交完成页", "");
        webviewLL = rootView.findViewById(R.id.base_webview_guide);
        webBack = rootView.findViewById(R.id.back_ll);
        if (getArguments() != null) {
            title = getArguments().getString("title");
            address = getArguments().getString("address");
            cityName = getArguments().getString("cityName");
            latitude = getArguments().getDouble("latitude");
            longitude = getArguments().getDouble("longitude");
        }
        // TextUtils.isEmpty treats both null and "" as missing.
        if (TextUtils.isEmpty(cityName)) {
            cityName = MapUtil.getSelectCity();
        }
        webBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _mActivity.onBackPressed();

                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
    }

    private void initLocationClient() {
        LocationClientOption option;

        try {
            //实例化LocationClient类
            mClient = new LocationClient(_mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        option = new LocationClientOption();
        //定位请求间隔，单位为毫秒
        option.setScanSpan(5000);
        //返回百度经纬度坐标系 bd09ll
        option.setCoorType("bd09ll");
        //需要地址信息
        option.setIsNeedAddress(true);
        //设置是否打开gps
        option.setOpenGps(true);
        //GPS优先
        option.setPriority(1);
        mClient.setLocOption(option);
        //注册监听，获得经纬度监听器对象
        mClient.registerLocationListener(myLocationListener);
        // Settings match the first step: 5000 ms span, bd09ll coordinates, address, GPS on with
        // priority, then start.
        mClient.enableAssistantLocation(mBridgeWebView);
        //开启定位
        mClient.start();
    }

    @Override
    public void onDestroyView() {
        // Stops location updates before the base class destroys the view.
        if (mClient != null) {
            mClient.stop();
        }
        super.onDestroyView();
    }

    @Override
    protected String getToolbarTitle() {
        return "推荐建网点";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

        }
    }
}
