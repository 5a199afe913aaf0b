/*
 * Shows coupon gift pack details in a JS-bridge WebView. onCreate reads the city extra and then
 * must call initView before initWeb and initEvent, because both use the views it looks up.
 * initData fetches the page address from the server; on success it loads the page and pushes a
 * sign secret, then the city and the token, to the page through named bridge handlers. Load
 * failures only show the server message in a toast.
 */
package com.renrirex.carsharing.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.analysys.ANSAutoPageTracker;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.service.AppService;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.util.HashMap;
import java.util.Map;

/**
 * 优惠券礼包的明细信息
 */
public class GiftDetailActivity extends MyBaseActivity implements ANSAutoPageTracker {

    private LinearLayout ly_back;
    private ProgressBar pg1;
    private BridgeWebView webView;
    /**
     * Set only when the address request succeeds.
     */
    private String url;
    /**
     * May be null if the caller gave no "city" extra; it is forwarded to the page as is.
     */
    private String city;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_detail);
        city = getIntent().getStringExtra("city");
        ToolsAnalysysBury.trackViewScreen(context, "优惠券礼包明细", "", "GiftDetailActivity");
        initView();
        initWeb();
        initEvent();
        initData();
    }

    private void initView() {
        //返回箭头
        ly_back = ((LinearLayout) findViewById(R.id.ly_back));

        //进度提示
        pg1 = ((ProgressBar) findViewById(R.id.web_progressBar1));
        //web
        webView = ((BridgeWebView) findViewById(R.id.webview_invite_friend));

    }
    private void initWeb() {
        WebSettings settings = webView.getSettings();
        // JavaScript is required for the bridge handlers called in reportToken1 and reportToken.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // With no cache, and with clearCache(true) below, each opening fetches the page fresh.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.clearFormData();
        //清除缓存
        webView.clearCache(true);
        //web默认注册的方法
        webView.setDefaultHandler(new DefaultHandler());
        //进度条加载
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides at 100; any lower value, e.g. 40, shows it filled to 40.
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);
                } else {
                    pg1.setVisibility(View.VISIBLE);
                    pg1.setProgress(newProgress);
                }
            }
        });
    }
    private void initEvent() {
        //返回监听
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void initData() {
        // handleResult unwraps the server result, so _onNext receives the bean and failures reach
        // _onError with a code and a message.
        ExHttp.RETROFIT().create(AppService.class).queryMemberClauseAddress(AppInfoUtil.getAppReleaseVersionName(this), AppInfoUtil.getAppPreVersionName(this), Tools.getGlobalHeaders(this)).compose(RxHelper.<QueryMemberClauseAddressrResult>handleResult()).subscribe(new RxSubscribe<QueryMemberClauseAddressrResult>() {
            @Override
            protected void _onNext(final QueryMemberClauseAddressrResult bean) {
                // The gift detail page address comes from getCouponGiftInfo in the response.
                url = bean.getCouponGiftInfo();
                //加载礼包明细地址
                JSHookAop.loadUrl(webView, url);
                webView.loadUrl(url);

                // Calls run in this order: sign secret first, then city and token.
                reportToken1();
                reportToken();
            }
            @Override
            protected void _onError(int code, String msg) {
                Toast.makeText(GiftDetailActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 刷新签名
     */
    private void reportToken1() {
        // Sends JSON with one key, "signSecret", to the page's "signSecret" handler; the page's
        // reply is ignored.
        Map map = new HashMap<>();
        map.put("signSecret", Tools.getSignToH5(this));
        String token = new Gson().toJson(map);
        webView.callHandler("signSecret", token, new CallBackFunction() {
            @Override
            public void onCallBack(String s) {

            }
        });
    }

    private void reportToken() {

        // Builds JSON holding city and the stored token and delivers it twice: to the page's
        // "requestNativeInfo" handler and as a plain message through send.
        Map<String, Object> map = new HashMap<>();
        map.put("city", city);
        map.put("token", ApiUtils.getToken(this));
        String token = new Gson().toJson(map);
        webView.callHandler("requestNativeInfo", token, new CallBackFunction() {
            @Override
            public void onCallBack(String s) {

            }
        });
        webView.send(new Gson().toJson(map));
    }
    @Override
    public Map<String, Object> registerPageProperties() {
        Map<String, Object> pageJson = new HashMap<>();
        pageJson.put("page_name", "优惠券礼包明细");
        pageJson.put("desc", "");
        return pageJson;
    }

    @Override
    public String registerPageUrl() {
        return null;
    }

}
