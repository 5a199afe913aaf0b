/*
 * Shows a web page, whose address is looked up under the key "stopExplain", in a web view held by
 * a RelativeLayout below a toolbar. It sends the shop sequence number from the fragment arguments
 * to the page's "requestNativeInfo" handler as JSON.
 */
package com.telnerex.module_vehicle.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_vehicle.R;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class StopCarFragment extends BaseJsWebFragment {
    private int shopSeq;
    /**
     * Set in initView, so getWebViewParent returns null until initView has run.
     */
    private RelativeLayout vehicle_contain_webview_rl;
    @Override
    public String getUrl() {
        return ApiUtils.getClauseAddressByKey(_mActivity, "stopExplain");
    }

    @Override
    public int getLayoutId() {
        return R.layout.vehicle_fragment_stopcar;
    }

    @Override
    public View getWebViewParent() {
        return vehicle_contain_webview_rl;
    }

    @Override
    public void callJs() {
        // The number is sent as a string value: shopSeq 7 becomes {"shopSeq":"7"}. Without
        // arguments the field keeps its default, giving {"shopSeq":"0"}.
        Map<String, String> param = new HashMap<>();
        param.put("shopSeq",  shopSeq+ "");
        mBridgeWebView.callHandler("requestNativeInfo", new Gson().toJson(param), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }
    @Override
    public void initView(View rootView, Bundle bundle) {
        // Without arguments shopSeq stays 0.
        if (getArguments() != null){
            shopSeq = getArguments().getInt("shopSeq");
        }
        vehicle_contain_webview_rl = (RelativeLayout) rootView.findViewById(R.id.vehicle_contain_webview_rl);
    }

    @Override
    protected String getToolbarTitle() {
        return "随停说明";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
