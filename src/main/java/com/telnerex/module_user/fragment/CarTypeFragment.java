/*
 * Shows a vehicle-model web page inside a JS-bridged WebView and reacts to messages the page sends
 * back. The level given to newInstance travels in the arguments, is read back in initView and is
 * then used by getUrl to build the query string. callJs registers two bridge handlers: one stores
 * a car type from the page's JSON and opens another fragment, and the other changes the header
 * title. A RefreshUserFragmentData event only sets needPop, and the actual back navigation waits
 * for the next onResume.
 */
package com.telnerex.module_user.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.event.RefreshUserFragmentData;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_user.R;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class CarTypeFragment extends BaseJsWebFragment implements ANSAutoPageTracker {
    private LinearLayout userCarTypeBackLl;
    private TextView userCarTypeTitleTv;

    /**
     * Defaults to 0 when the fragment has no arguments or no "currentLevel" key, which getUrl maps
     * to local=1.
     */
    private int currentLevel;

    /**
     * Set by refreshUserData and consumed once in onResume.
     */
    private boolean needPop = false;

    private String uri;
    private RelativeLayout userWebviewContainerRl;

    /**
     * Written by the deblockCarType handler from the page's JSON.
     */
    private int carType;

    public CarTypeFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the level in the arguments rather than a field, so initView can read it back if the
     * fragment is re-created.
     */
    public static CarTypeFragment newInstance(int currentLevel) {
        CarTypeFragment fragment = new CarTypeFragment();
        Bundle args = new Bundle();
        args.putInt("currentLevel", currentLevel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public String getUrl() {
        // uri is fetched again on every call. Level 0 is sent as local=1 but current=0, so level 0
        // gives "?local=1&current=0" and level 3 gives "?local=3&current=3".
        uri = ApiUtils.getClauseAddressByKey(_mActivity, "useVehicleModelUrl");
        return currentLevel == 0 ? uri + "?local=" + "1" + "&current=" + currentLevel : uri + "?local=" + currentLevel + "&current=" + currentLevel;
    }


    @Override
    public int getLayoutId() {
        return R.layout.user_car_type;
    }

    @Override
    public View getWebViewParent() {
        return userWebviewContainerRl;
    }

    @Override
    public void callJs() {
        // Handlers are registered only when the bridged WebView exists; without it, this method
        // does nothing.
        if (mBridgeWebView == null) return;

        mBridgeWebView.registerHandler("deblockCarType", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject obj = new JSONObject(data);
                    // carType arrives as a JSON string, so {"carType":"2"} gives 2; a missing key
                    // throws JSONException, which is caught below.
                    carType = Integer.parseInt(obj.getString("carType"));
                    // Navigation runs only after the parse succeeds, so a JSON error leaves the
                    // user on this page.
                    CarTypeFragment.this.start(RouteUtils.getDetopitNewFragment());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        mBridgeWebView.registerHandler("goToVehicleModelDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // The page's data and callback are ignored; only the header text changes.
                    userCarTypeTitleTv.setText("用车指南");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }




    @Override
    public void initView(View view , Bundle savedInstanceState) {

        ToolsAnalysysBury.trackViewScreen(_mActivity, "车型宝典", "", "CarTypeFragment");

        userCarTypeBackLl = (LinearLayout) view.findViewById(R.id.back_ll);
        userCarTypeTitleTv = (TextView) view.findViewById(R.id.title_tv);



        Bundle bundle = getArguments();
        if (bundle != null) {
            currentLevel = bundle.getInt("currentLevel", 0);
        }

        // getWebViewParent returns this container, so it stays null until this line runs.
        userWebviewContainerRl = view.findViewById(R.id.user_webview_container_rl);

        initEvent();
    }



    @Override
    public void onResume() {
        super.onResume();

        // Clearing the flag before going back makes each refresh event cause at most one back
        // press, e.g. when the fragment becomes visible again after the event arrived.
        if (needPop) {
            needPop = false;
            _mActivity.onBackPressed();
        }
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "车型宝典";
    }

    private void initEvent() {

        userCarTypeBackLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Only sets the flag; going back from a handler here would act while the fragment may not be
     * visible.
     */
    @Subscribe
    public void refreshUserData(RefreshUserFragmentData event) {
        needPop = true;
    }


    @Override
    public String registerPageUrl() {
        return null;
    }

    /**
     * Fixed page name for the analytics page tracker, with an empty description.
     */
    @Override
    public Map<String, Object> registerPageProperties() {
        Map<String,Object> properties = new HashMap<>();
        properties.put("page_name", "车型宝典");
        properties.put("desc", "");
        return properties;
    }


}
