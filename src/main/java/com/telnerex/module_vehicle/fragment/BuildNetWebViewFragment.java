/*
 * Hosts a web page for recommending a new service location, inside the JS-bridge web base class,
 * with its URL passed in through arguments. initView reads the URL, logs the page view and wires
 * the back area. Once the bridge web view exists, callJs clears the web cache, starts a location
 * client tied to that web view, and registers two handlers the page can call.
 * goToSubmitRecommendShop parses a chosen place and opens CommitNetWebViewFragment through a bus
 * event; goBackHome returns to the main fragment. onDestroyView stops the location client.
 */
package com.telnerex.module_vehicle.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.analysys.ANSAutoPageTracker;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.BLUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuildNetWebViewFragment extends BaseJsWebFragment implements ANSAutoPageTracker {
    private LinearLayout webviewLL;
    private LinearLayout webBack;

    private LocationClient mClient;
    /**
     * Created with the fragment and registered on each client that initLocationClient builds.
     */
    private MyLocationListener myLocationListener = new MyLocationListener();
    /**
     * Filled from the "url" argument in initView, so getUrl returns null before that runs.
     */
    private String url;

    /**
     * Stores the URL under the "url" key, which initView reads back.
     */
    public static BuildNetWebViewFragment newInstance(String url) {
        BuildNetWebViewFragment fragment = new BuildNetWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getUrl() {
        return url;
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
        // Without the bridge web view, neither location nor any page handler is set up.
        if (mBridgeWebView == null) {
            return;
        }
        mAgentWeb.clearWebCache();// 清除H5缓存
        initLocationClient();
        // Expects JSON with title, address, latitude and longitude. For example,
        // {"title":"A","address":"B","latitude":31.2,"longitude":121.4} opens the commit page with
        // those four values. A missing or wrongly typed key throws JSONException, which is caught
        // and printed, so nothing opens.
        mBridgeWebView.registerHandler("goToSubmitRecommendShop", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String title = jsonObject.getString("title");
                    String address = jsonObject.getString("address");
                    double latitude = jsonObject.getDouble("latitude");
                    double longitude = jsonObject.getDouble("longitude");
                    // Uses the city saved under "select_city", or a fixed default city name when
                    // none has been stored.
                    String cityName = BLUtils.getStringValue(_mActivity, "select_city", "上海市");
                    CommitNetWebViewFragment fragment = CommitNetWebViewFragment.newInstance(title, address, cityName, latitude, longitude);
                    // Starting the next page is delegated to whichever bus subscriber handles
                    // StartMainBrotherFragmentEvent.
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(fragment));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        mBridgeWebView.registerHandler("goBackHome", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                // Skipped when the fragment is no longer attached and has no manager.
                if (getFragmentManager() != null) {
                    // Pops back toward the entry identified by the main fragment's id. Flags 0,
                    // not inclusive, leave that entry itself in place.
                    getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
                }
            }
        });
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        webviewLL = rootView.findViewById(R.id.base_webview_guide);
        webBack = rootView.findViewById(R.id.back_ll);
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
        ToolsAnalysysBury.trackViewScreen(_mActivity, "推荐建网点", "", "BuildNetWebViewFragment");
        webBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
    }

    private void initLocationClient() {
        LocationClientOption option;

        // Construction errors are caught and printed, and setup continues below.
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
        // Options must be applied before start(). They request a fix every 5000 ms in bd09ll
        // coordinates, with address, GPS on and GPS priority.
        mClient.setLocOption(option);
        //注册监听，获得经纬度监听器对象
        mClient.registerLocationListener(myLocationListener);
        mClient.enableAssistantLocation(mBridgeWebView);
        //开启定位
        mClient.start();
    }

    @Override
    public void onDestroyView() {
        // Stops the periodic 5000 ms requests before the base class tears down the view.
        if (mClient != null) {
            mClient.stop();
        }
        super.onDestroyView();
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        // Page properties reported through the ANSAutoPageTracker interface: a fixed page name and
        // an empty description.
        Map<String, Object> properties = new HashMap<>();
        properties.put("page_name", "推荐建网点");
        properties.put("desc", "");
        return properties;
    }

    @Override
    public String registerPageUrl() {
        return null;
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
