/*
 * Shows an ad page in a WebView from the adUrl extra and reports the screen to analytics, tagged
 * with the adId extra. onCreate binds the views through init before any setting or listener
 * touches them. It then sets JavaScript, file-access and mixed-content rules and loads the URL.
 * Leaving through the back row or the back key opens MainActivity and finishes this screen. The
 * share row opens an AdShareDialog that shares the same URL. Dialogs are released in onPause and
 * onDestroy, and the page properties for automatic page tracking are built from adId.
 */
package com.renrirex.carsharing.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.analysys.ANSAutoPageTracker;
import com.renrirex.carsharing.R;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.dialog.AdShareDialog;
import com.telnerex.module_base.utils.ShareUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.mylibrary.logger.AppLog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.util.HashMap;
import java.util.Map;

/********************************************************************
 * Description:  广告介绍
 ********************************************************************/
public class AdActivity extends MyBaseActivity implements ANSAutoPageTracker{
    private LinearLayout interegion_back;
    private WebView mWebView;
    private Dialog dialog;
    private RelativeLayout webView_ad_share_tv;
    private AdShareDialog adShareDialog;
    private CustomDialog custom;
    /**
     * Starts as an empty string but becomes null when the launching intent has no adId extra. It
     * is used both for the screen event and for the page properties.
     */
    private String adId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interregional);
        // Must run first, because the settings and listeners below dereference the fields it
        // assigns from the layout.
        init();
        ShareUtils.init(this);
        String url = getIntent().getStringExtra("adUrl");
        adId = getIntent().getStringExtra("adId");
        ToolsAnalysysBury.trackViewScreen(context,"广告详情页",adId,"AdActivity");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
                return false;
            }

        });
        // File URLs loaded here may read neither content from other origins nor other file URLs.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, the WebView decides per content type whether insecure subresources
            // load on a secure page, instead of using the platform default.
            mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load, so a page with an invalid certificate
                // stays unloaded.
                sslErrorHandler.cancel();
            }
        });
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //加载网页
        JSHookAop.loadUrl(mWebView,url);
        mWebView.loadUrl(url);
        interegion_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // skip starts MainActivity and finishes this screen; the WebView is then destroyed
                // so it stops loading and releases its resources.
                skip();
                mWebView.destroy();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        webView_ad_share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.e("mWebView.getTitle()--------"+mWebView.getTitle());
                // A new dialog is built on every tap, and the field keeps only the latest one so
                // onDestroy can dismiss it.
                adShareDialog = new AdShareDialog(AdActivity.this);
                adShareDialog.setOnShareClick(new AdShareDialog.OnShareClick() {
                    @Override
                    public void clickSure(int p) {
                        adShareDialog.dismiss();
                          // Shares the ad's starting URL, not the page currently shown, so
                          // navigating inside the page does not change what is shared. Title and
                          // text come from ShareUtils, and p is the choice made in the dialog,
                          // passed on unchanged.
                          ShareUtils.shareWxWeb(AdActivity.this,ShareUtils.shareTitle, ShareUtils.shareContent,url ,p,1);
                    }
                });
                adShareDialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void init() {
        interegion_back = (LinearLayout) findViewById(R.id.interegion_back);
        mWebView = (WebView) findViewById(R.id.webView_ad);
        webView_ad_share_tv = (RelativeLayout) findViewById(R.id.webView_ad_share_tv);
    }

    private void skip(){
        startActivity(new Intent(this, MainActivity.class));
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checks the event's own key code. The back key leaves for MainActivity and destroys the
        // WebView, and the event is still handed to the superclass afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            skip();
            this.mWebView.destroy();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showDialog() {
        // The loading dialog is built once and reused until hideDialog drops it; after that, the
        // next call builds a fresh one.
        if (dialog == null) {
            custom = new CustomDialog();
            dialog = custom.loadingDialog(this, "分享中...");
        }
        dialog.show();
    }
    private void hideDialog() {
        if (dialog != null) {
            // Clearing the field lets showDialog rebuild the dialog later; calling this when
            // nothing was built does nothing.
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideDialog();
        // The share dialog exists only once the share row has been tapped, hence the null check
        // before dismissing it.
        if (adShareDialog != null) {
            adShareDialog.dismiss();
            adShareDialog = null;
        }
    }

    @Override
    public String registerPageUrl() {
        return null;
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        // Uses the same page name as the screen event, with adId, possibly null, as the
        // description.
        Map<String, Object> map = new HashMap<>();
        map.put("page_name","广告详情页");
        map.put("desc",adId);
        return map;
    }
}
