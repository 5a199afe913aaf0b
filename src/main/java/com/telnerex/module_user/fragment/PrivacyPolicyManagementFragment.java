/*
 * Hosts the privacy policy management web page inside the base JS web fragment and answers two
 * calls from its JavaScript bridge. initView looks up the page address by key and finds the
 * container view, and getUrl and getWebViewParent then hand both to the base class. The goBack
 * handler closes this fragment, and the dalrebexLogOut handler opens the logout screen on top of
 * it.
 */
package com.telnerex.module_user.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_user.R;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.HashMap;
import java.util.Map;

public class PrivacyPolicyManagementFragment extends BaseJsWebFragment implements ANSAutoPageTracker {

    private LinearLayout privacyPolicyManagementLL;
    /**
     * Holds the address that initView reads. getUrl returns this field, so a read before initView
     * gets the initial value.
     */
    private String url = "";

    public static PrivacyPolicyManagementFragment newInstance() {
        return new PrivacyPolicyManagementFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "隐私政策管理";
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_privacy_policy_management_h5;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        ToolsAnalysysBury.trackViewScreen(_mActivity,"隐私政策管理", "", "PrivacyPolicyManagementFragment");
        privacyPolicyManagementLL = view.findViewById(R.id.privacy_policy_management_h5_ll);
        // The address is looked up by the key privacyPolicyManageUrl rather than written into this
        // class.
        url= ApiUtils.getClauseAddressByKey(_mActivity,"privacyPolicyManageUrl");
    }

    @Override
    public View getWebViewParent() {
        return privacyPolicyManagementLL;
    }

    @Override
    public void callJs() {
        mBridgeWebView.registerHandler("goBack", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //页面关闭
                pop();
            }
        });

        // startDontHideSelf keeps this page visible beneath LogOutFragment, and the click is
        // tracked after that screen has been opened.
        mBridgeWebView.registerHandler("dalrebexLogOut", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                extraTransaction().startDontHideSelf(LogOutFragment.newInstance());
                ToolsAnalysysBury.btn_click(_mActivity,"隐私政策管理", "", "注销账户");
            }
        });

    }


    @Override
    protected boolean userEventBus() {
        // No event bus subscription is needed here, since this class declares no @Subscribe
        // handlers.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    @Override
    public String registerPageUrl() {
        return null;
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", "隐私政策管理");
        map.put("desc", "");
        return map;
    }
}
