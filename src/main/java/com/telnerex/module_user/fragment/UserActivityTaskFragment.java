/*
 * Shows the member task center web page at a URL passed through the fragment arguments and reports
 * page views to two analytics trackers. initView records the screen view and then copies the URL
 * from the arguments, so getUrl returns "" before that. The page closes this screen through the
 * "goBack" bridge handler, which pops the fragment. registerPageProperties supplies the page name
 * for the ANSAutoPageTracker interface.
 */
package com.telnerex.module_user.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_user.R;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * @描述： 会员任务中心
 */
public class UserActivityTaskFragment extends BaseJsWebFragment implements ANSAutoPageTracker {
    private String url = "";
    private LinearLayout activityTaskLl;

    public UserActivityTaskFragment() {
    }

    /**
     * The URL is kept in the arguments Bundle so it survives the fragment being recreated.
     */
    public static UserActivityTaskFragment newInstance(String url) {

        Bundle args = new Bundle();
        args.putString("url", url);
        UserActivityTaskFragment fragment = new UserActivityTaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_activity_task;
    }

    @Override
    public View getWebViewParent() {
        return activityTaskLl;
    }

    @Override
    public void callJs() {
        mBridgeWebView.registerHandler("goBack", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Pops this fragment; the data and callback from the page are not used.
                UserActivityTaskFragment.this.pop();
            }
        });
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        //神策页面浏览
        ToolsAnalysysBury.trackViewScreen(_mActivity, "会员任务中心", "", "UserActivityTaskFragment");
        activityTaskLl = view.findViewById(R.id.activity_task_ll);
        // Without arguments, url stays "" and the page gets an empty address.
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url", "");
        }

    }

    /**
     * Page properties for automatic page tracking; desc is left empty.
     */
    @Override
    public Map<String, Object> registerPageProperties() {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", "会员任务中心");
        map.put("desc","");
        return map;
    }

    @Override
    public String registerPageUrl() {
        return null;
    }

}
