/*
 * Shows the user-appeal web page inside the base class's JavaScript-bridge web view. initView
 * reads orderSeq and finds the container that getWebViewParent returns. getUrl takes the page
 * address from ApiUtils configuration. callJs sends the login token and orderSeq to the page as a
 * JSON object.
 */
package com.telnerex.module_order.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_order.R;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class UserAppealFragment extends BaseJsWebFragment {
    private String orderSeq;

    private LinearLayout webviewLL;

    public static UserAppealFragment newInstance(String orderSeq) {
        UserAppealFragment fragment = new UserAppealFragment();
        Bundle args = new Bundle();
        args.putString("orderSeq", orderSeq);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getUrl() {
        return ApiUtils.getClauseAddressByKey(_mActivity, "userAppeal");
    }


    @Override
    public int getLayoutId() {
        return R.layout.order_user_appeal;
    }


    @Override
    public View getWebViewParent() {
        return webviewLL;
    }

    @Override
    public void callJs() {
        // The payload becomes a JSON object with the keys "token" and "orderSeq"; orderSeq is null
        // when the fragment was built without arguments.
        Map<String, String> map = new HashMap<>();
        map.put("token", ApiUtils.getToken(_mActivity));
        map.put("orderSeq", orderSeq);
        // The page's reply through the callback is ignored.
        mBridgeWebView.callHandler("requestNativeInfo", new Gson().toJson(map), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            orderSeq = getArguments().getString("orderSeq");
        }
        // getWebViewParent returns null until this lookup has run.
        webviewLL = view.findViewById(R.id.user_appeal_wb_ll);
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "用户申诉";
    }
}
