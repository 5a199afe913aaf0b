/*
 * Shows the invite-record H5 page under a toolbar titled 邀请记录 and links it to native code.
 * newInstance stores the city in the fragment arguments, and initView reads that city together
 * with the stored token. callJs sends both values to the page. It also registers a withdraw
 * handler that uses the WeChat SDK to open a mini program page, with the token in the page path.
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
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class InviteHistoryFragment extends BaseJsWebFragment implements ANSAutoPageTracker {

    private FrameLayout fl_history;
    /**
     * Both stay "" when the fragment has no arguments; they are the values that callJs sends and
     * that withdraw puts into its path.
     */
    private String token = "";
    private String city = "";

    public static InviteHistoryFragment newInstance(String city) {
        Bundle args = new Bundle();
        args.putString("city", city);
        InviteHistoryFragment fragment = new InviteHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getUrl() {
        return ApiUtils.getClauseAddressByKey(_mActivity,"invitedRecord");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_invite_history;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "邀请记录";
    }

    @Override
    public View getWebViewParent() {
        return fl_history;
    }

    @Override
    public void callJs() {
        //发送token给H5
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("city", city);
        // Sends whatever token and city initView stored; the page's reply is ignored.
        mBridgeWebView.callHandler("requestNativeInfo", new Gson().toJson(map), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });

        //提现
        mBridgeWebView.registerHandler("withdraw", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                IWXAPI api = WXAPIFactory.createWXAPI(_mActivity, "WX_APP_ID_PLACEHOLDER");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "MINI_PROGRAM_ID_PLACEHOLDER"; // 填小程序原始id
                // The token goes into the query as it is; with no arguments it is empty, so the
                // path ends in "?token=".
                req.path = "pages/personal/withdraw" + "?token=" + token; // 拉起小程序页面的路径
                req.miniprogramType = 0;// 0为正式版
                api.sendReq(req);
            }
        });
    }

    @Override
    public void initView(View view, Bundle state) {
        fl_history = view.findViewById(R.id.fl_history);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The token is loaded only when arguments exist, and newInstance always sets them.
            token = ApiUtils.getToken(_mActivity);
            city = arguments.getString("city");
        }
        ToolsAnalysysBury.trackViewScreen(_mActivity,"邀请记录","","InviteHistoryFragment");
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        Map<String, Object> pageProperties = new HashMap<>();
        pageProperties.put("page_name", "邀请记录");
        pageProperties.put("desc", "");
        return pageProperties;
    }

    @Override
    public String registerPageUrl() {
        return null;
    }

}
