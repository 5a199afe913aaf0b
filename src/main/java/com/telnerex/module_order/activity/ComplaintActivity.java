/*
 * Shows an appeal web page in a bridge-enabled WebView, with its own toolbar and a progress bar.
 * initView reads orderSeq, then initWebview configures the view and loads the address looked up
 * under the key userAppeal. initWebview then calls reportToken, which sends the login token and
 * the order number to the page as JSON through the bridge, and initEvent wires the back button.
 */
package com.telnerex.module_order.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_order.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.util.HashMap;
import java.util.Map;

public class ComplaintActivity extends BaseActivity {

    private BridgeWebView webView;
    private View view;
    private TextView title_tv;
    private ProgressBar pg1;
    private LinearLayout order_complaint_back;
    private String orderSeq;


    @Override
    public int getLayoutId() {
        return R.layout.activity_complaint;
    }

    @Override
    public void initView(Bundle bundle) {
        // orderSeq must be read before initWebview, because reportToken, called from there, puts
        // it in the payload.
        orderSeq = getIntent().getStringExtra("orderSeq");
        initWebview();
        initEvent();
    }

    private void initEvent() {
        order_complaint_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    private void initWebview() {
        webView = findViewById(R.id.order_complaint_webview);
        pg1 = findViewById(R.id.order_complaint_progressbar);
        view = findViewById(R.id.my_toolbar_rl);
        order_complaint_back = view.findViewById(R.id.back_ll);
        title_tv = view.findViewById(R.id.title_tv);
        title_tv.setText("用户申诉");
        // JavaScript is enabled for the page and the bridge. The cache mode is LOAD_NO_CACHE, and
        // the WebView cache and form data are cleared before loading.
        WebSettings ws = webView.getSettings();
        //支持js
        ws.setJavaScriptEnabled(true);
        ws.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        ws.setLoadWithOverviewMode(true);
        webView.getSettings()
                .setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings()
                .setSupportMultipleWindows(true);
        webView.getSettings()
                .setAppCacheEnabled(true); //启用缓存
        ws.setAllowFileAccess(true);
        ws.setDatabaseEnabled(true);
        webView.clearCache(true);
        webView.clearFormData();
        getCacheDir().delete();
        webView.setDefaultHandler(new DefaultHandler());

        // The page address comes from a lookup by key and is not fixed in this class.
        String url = ApiUtils.getClauseAddressByKey(this, "userAppeal");
        JSHookAop.loadUrl(webView, url);

        webView.loadUrl(url);
        // reportToken is called right after loading starts, and the bridge call's reply is
        // ignored.
        reportToken();
        // The progress bar stays visible and shows the current percentage until progress reaches
        // 100, then it is hidden.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    pg1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    pg1.setProgress(newProgress);//设置进度值
                }
            }
        });
    }



    /**
     * 向网页端传递token和订单号
     */
    private void reportToken() {
        // The payload has the form {"token":…,"orderSeq":…} and goes to the page-side handler
        // named requestNativeInfo, with an empty callback.
        Map<String, String> map = new HashMap<>();
        map.put("token", ApiUtils.getToken(this));
        map.put("orderSeq", orderSeq);
        Gson gson = new Gson();
        String s = gson.toJson(map);
        webView.callHandler("requestNativeInfo", s, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

}
