/*
 * Shows a coupon gift-detail web page under a titled toolbar. The page's address is looked up
 * under the "couponGiftInfo" clause key, and the web view is placed in the fl_history frame. In
 * initView the user token and the city argument are read, and callJs sends them to the page as
 * JSON.
 */
package com.telnerex.module_user.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_user.R;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class GiftDetailFragment extends BaseJsWebFragment implements ANSAutoPageTracker{

    private FrameLayout fl_history;
    /**
     * Both fields start as empty strings and are filled in initView only when arguments exist;
     * otherwise callJs sends the empty values.
     */
    private String token="";
    private String city = "";
    public static GiftDetailFragment newInstance(String city){
        Bundle bundle = new Bundle();
        bundle.putString("city",city);
        GiftDetailFragment invitationHistoryFragment = new GiftDetailFragment();
        invitationHistoryFragment.setArguments(bundle);
        return invitationHistoryFragment;
    }


    @Override
    public String getUrl() {
        return ApiUtils.getClauseAddressByKey(_mActivity,"couponGiftInfo");
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "礼包明细";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_invite_history;
    }

    @Override
    public View getWebViewParent() {
        // Returns null until initView has found the frame in the layout.
        return fl_history;
    }

    @Override
    public void callJs() {
        Map map= new HashMap();
        map.put("token",token);
        map.put("city",city);
        // The JavaScript handler "requestNativeInfo" receives a JSON object such as
        // {"token":…,"city":…}, and its reply is ignored.
        mBridgeWebView.callHandler("requestNativeInfo", new Gson().toJson(map), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        ToolsAnalysysBury.trackViewScreen(_mActivity,"优惠券礼包明细","","GiftDetailFragment");
        fl_history = (FrameLayout) view.findViewById(R.id.fl_history);
        Bundle arguments = getArguments();
        if(arguments != null){
            token = ApiUtils.getToken(_mActivity);
            city = arguments.getString("city");
        }

    }

    @Override
    public String registerPageUrl() {
        return null;
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        Map map=new HashMap();
        map.put("page_name","优惠券礼包明细");
        map.put("desc","");
        return map;
    }
}
