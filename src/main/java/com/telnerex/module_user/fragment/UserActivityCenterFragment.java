/*
 * Shows the activity center web page in a bridged WebView and keeps that page told which city to
 * show. The toolbar city label uses the stored selected city first, then MapUtil.getCity(), then
 * "全国". Tapping the label opens a city picker, and its result arrives later as an
 * ActivityCenterCityEvent. getChooseCity only records the new city and raises the chooseCity flag,
 * so the label refresh and the push to the page wait until onResume. callJs sends the city, a sign
 * value and the token to the page, and registers the "gotoActive" handler that routes the page's
 * activity taps to native screens.
 */
package com.telnerex.module_user.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.event.ActivityCenterCityEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_user.R;
import com.telnerex.mylibrary.util.BLUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * @描述: 用户活动中心
 */

public class UserActivityCenterFragment extends BaseJsWebFragment implements ANSAutoPageTracker {
    private TextView userCityTv;
    private RelativeLayout userActivityCenterRL;

    //本地选择的城市
    private String selectCity;
    //当前城市
    private String myCity;
    //是否选择城市
    private boolean chooseCity;

    public UserActivityCenterFragment() {
    }

    public static UserActivityCenterFragment newInstance() {
        return new UserActivityCenterFragment();
    }

    @Override
    public String getUrl() {
        // The page address is looked up by the key "activeCenter" through ApiUtils.
        return ApiUtils.getClauseAddressByKey(_mActivity, "activeCenter");
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_activity_center;
    }

    @Override
    protected int getToolBarLayoutId() {
        return R.layout.base_commit_toolbar;
    }

    @Override
    public View getWebViewParent() {
        // Holds null until initView has found the layout.
        return userActivityCenterRL;
    }

    @Override
    public void callJs() {
        // The city is pushed before the sign value and token. The empty callbacks mean any reply
        // from these three page handlers is ignored.
        reportCity();
        Map<String, String> signMap = new HashMap<>();
        signMap.put("signSecret", Tools.getSignToH5(_mActivity));
        mBridgeWebView.callHandler("signSecret", new Gson().toJson(signMap),
                new CallBackFunction() {
                    @Override
                    public void onCallBack(String s) {

                    }
                });
        Map<String, String> tokenMap = new HashMap<>();
        tokenMap.put("token", ApiUtils.getToken(_mActivity));
        mBridgeWebView.callHandler("requestNativeInfo", new Gson().toJson(tokenMap),
                new CallBackFunction() {
                    @Override
                    public void onCallBack(String s) {

                    }
                });

        // The page sends JSON with activityTitle, webUrl and activitySeq. getString throws when a
        // key is missing, and the empty catch then drops the tap silently. CommonConfig.adId is
        // written before the title check, so it is stored even when the title turns out empty.
        mBridgeWebView.registerHandler("gotoActive", new BridgeHandler() {
            //来自web的活动中心消息提示Json数据
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String activityTitle = jsonObject.getString("activityTitle");
                    String webUrl = jsonObject.getString("webUrl");
                    CommonConfig.adId = jsonObject.getString("activitySeq");
                    if (!TextUtils.isEmpty(activityTitle)) {
                        // Only a title of exactly "邀请好友" opens invite-friends. Any other non-empty
                        // title opens webUrl as a shop web page with that title.
                        if (activityTitle.equals("邀请好友")) {
                            RouteUtils.toInviteFriendsUniApp(_mActivity);
                        } else {
                            start(RouteUtils.startShopH5(webUrl, 0, activityTitle, 4, true));
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        //神策页面浏览
        ToolsAnalysysBury.trackViewScreen(_mActivity, "活动中心", "", "UserActivityCenterFragment");

        //埋点记录页面访问
        ToolsAnalysysBury.pageview("活动中心", BLUtils.getStringValue(_mActivity, "select_city", "上海市"));
        userCityTv = view.findViewById(R.id.commit_tv);
        // Placeholder text; initData replaces it at once.
        userCityTv.setText("全国");
        userActivityCenterRL = view.findViewById(R.id.user_activity_center_RL);
        // With the default "上海市", selectCity is empty only when the stored value itself is empty.
        // That is the only case where the MapUtil fallback in initData and reportCity is reached.
        selectCity = BLUtils.getStringValue(_mActivity, "select_city", "上海市");

        initData();
        initEvent();
    }

    private void initData() {
        //如果有选择的城市
        if (!TextUtils.isEmpty(selectCity)) {
            userCityTv.setText(selectCity);
        } else if (!TextUtils.isEmpty(MapUtil.getCity())) {
            userCityTv.setText(MapUtil.getCity());
        } else {
            userCityTv.setText("全国");
        }
    }

    private void initEvent() {
        userCityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen city comes back through getChooseCity, not as a return value here.
                RouteUtils.startCityActivity(_mActivity, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after one refresh, so later resumes do not resend an unchanged city.
        if (chooseCity) {
            initData();
            reportCity();
            chooseCity = false;
        }
    }

    /**
     * Picks the city in the same order as initData. For example, with selectCity "上海市" the page
     * receives {"city":"上海市"}, and with nothing known it receives {"city":"全国"}.
     */
    private void reportCity() {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(selectCity)) {
            myCity = selectCity;
        } else if (!TextUtils.isEmpty(MapUtil.getCity())) {
            myCity = MapUtil.getCity();
        } else {
            myCity = "全国";
        }
        map.put("city", myCity);

        mBridgeWebView.callHandler("requestChangeCity", new Gson().toJson(map),
                new CallBackFunction() {
                    @Override
                    public void onCallBack(String s) {

                    }
                });
    }

    /**
     * 接收从城市列表那里的消息
     *
     * @param cityEvent
     */
    @Subscribe
    public void getChooseCity(ActivityCenterCityEvent cityEvent) {
        // Events with an empty city are ignored. The tracking call reads the label before it
        // changes, so it records the old city alongside the new one.
        if (!TextUtils.isEmpty(cityEvent.getCity())) {
            selectCity = cityEvent.getCity();
            ToolsAnalysysBury.change_city(_mActivity,"活动中心",userCityTv.getText().toString(),selectCity);
            chooseCity = true;
        }
    }

    @Override
    protected boolean userEventBus() {
        // Turns on event-bus use for this fragment, which the @Subscribe method getChooseCity
        // depends on.
        return true;
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", "活动中心");
        map.put("desc","");
        return map;
    }

    @Override
    public String registerPageUrl() {
        return null;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "活动中心";
    }
}
