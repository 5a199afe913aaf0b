/*
 * Shows either the member rules page or the usage guide in a bridged WebView, chosen by the stored
 * int "userguide_type". A value of 0 picks the "clauseUrl" address with a toolbar titled "会员守则".
 * Any other value picks "guideUrl" with no toolbar. A caller wanting the guide must store a
 * non-zero value before opening this screen. onDestroy wipes WebView cache, form data, history and
 * cookies, then resets the value to 0.
 */
package com.telnerex.module_user.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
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

/**
 * @描述： 使用指南（会员守则）
 */

public class UserGuideFragment extends BaseJsWebFragment implements ANSAutoPageTracker {
    private LinearLayout webviewLL;

    public UserGuideFragment() {
    }


    @Override
    public String getUrl() {
        // getUrl, hasToolbar and getToolbarTitle each re-read the preference, so they agree only
        // if it does not change while the screen is open.
        if(ApiUtils.getIntValue(_mActivity, "userguide_type") == 0){
            return ApiUtils.getClauseAddressByKey(_mActivity, "clauseUrl");
        } else{
            return ApiUtils.getClauseAddressByKey(_mActivity, "guideUrl");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_guide;
    }

    @Override
    protected boolean hasToolbar() {
        return ApiUtils.getIntValue(_mActivity, "userguide_type") == 0;
    }

    @Override
    protected String getToolbarTitle() {
        return ApiUtils.getIntValue(_mActivity, "userguide_type") == 0?"会员守则":"";
    }

    @Override
    public View getWebViewParent() {
        return webviewLL;
    }

    @Override
    public void callJs() {
        // Registration is skipped when no WebView exists.
        if(mBridgeWebView != null){
            mBridgeWebView.registerHandler("goBack", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                     // Goes back through the activity's back handling rather than popping this
                     // fragment directly.
                     UserGuideFragment.this._mActivity.onBackPressed();
                }
            });
        }
    }



    @Override
    public void initView(View view, Bundle savedInstanceState) {
        //神策页面浏览
         ToolsAnalysysBury.trackViewScreen(_mActivity,"使用指南","","UserGuideFragment");
        webviewLL = view.findViewById(R.id.webview_guide);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Browsing data is wiped before super.onDestroy runs.
        cleanCook();
        super.onDestroy();
        // Resetting to 0 makes the next opening show the member rules unless a caller stores
        // another value first.
        ApiUtils.setSharedPreferencesValueInt(_mActivity, "userguide_type", 0);
    }

    //清除缓存、表单数据、历史记录和cookie
    private void cleanCook() {
        mBridgeWebView.clearCache(true);
        mBridgeWebView.clearFormData();
        mBridgeWebView.clearHistory();
        // CookieSyncManager is set up before CookieManager is used. Cookies are removed only on
        // Lollipop and later; older devices get only the cache, form data and history cleared.
        CookieSyncManager.createInstance(_mActivity.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookie();
            cookieManager.flush();
        }
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", "使用指南");
        map.put("desc","");
        return map;
    }

    @Override
    public String registerPageUrl() {
        return null;
    }
}
