/*
 * Shows a help page in a plain WebView and closes on the back button. With a title extra, it shows
 * that title and loads pageUrl as given at overview width. Without one, it appends pageUrl to a
 * fixed gateway base and leaves the header blank. The page extra picks the map exit animation, as
 * in the other activity.
 */
package com.renrirex.carsharing.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.utils.SysApplication;
import com.telnerex.module_base.base.MyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public class HelpRegisterActivate extends MyBaseActivity {
    private WebView mWebView;
    private LinearLayout help_shuoming_cancel;
    /**
     * Created with the activity on the main thread, so runnables posted to it touch mWebView on
     * that thread.
     */
    private Handler mHandler = new Handler();
    private String page = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_help_register);
        mWebView = (WebView) findViewById(R.id.webView_help);
        help_shuoming_cancel = (LinearLayout) findViewById(R.id.back_ll);
        Intent intent = getIntent();
        String pageUrl = intent.getStringExtra("pageUrl");
        String title = intent.getStringExtra("title");
        String page = intent.getStringExtra("page");
        this.page = page;
        WebSettings settings = mWebView.getSettings();

        settings.setJavaScriptEnabled(true);
        mWebView.clearCache(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Remote WebView debugging is turned on only for debuggable builds on KitKat and later,
        // where the API exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS page load some HTTP sub-resources; the setting exists from Lollipop
            // on.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link navigation inside this WebView instead of
                // handing it to another app.
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }

        });
        if (title != null) {
            TextView BaoKa_Pay_Title = (TextView) findViewById(R.id.title_tv);
            BaoKa_Pay_Title.setText("" + title);

            settings.setUseWideViewPort(true);//适应屏幕分辨率
            settings.setLoadWithOverviewMode(true);

            JSHookAop.loadUrl(mWebView, pageUrl);
            mWebView.loadUrl(pageUrl);
        } else {
            // Example: pageUrl "faq" becomes the gateway base followed by "faq"; a null pageUrl
            // would append the text "null".
            String url = "https://api-gateway.example/mas/" + pageUrl;
            JSHookAop.loadUrl(mWebView, url);
            mWebView.loadUrl(url);

            TextView BaoKa_Pay_Title = (TextView) findViewById(R.id.title_tv);
            BaoKa_Pay_Title.setText("");
        }

        help_shuoming_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WebView is destroyed before finish, so nothing may use it after this click.
                mWebView.destroy();
                HelpRegisterActivate.this.finish();
                if (!TextUtils.isEmpty(page) && page.equals("map")) {
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    class JavaScriptInterface {

        /**
         * Moves the call to the main thread and runs the page's fillContent function with
         * parameter wrapped in single quotes; for example, "abc" becomes
         * javascript:fillContent('abc').
         */
        public void startDo(final String parameter) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String url = "javascript:fillContent(" + "'" + parameter + "'" + ")";
                    JSHookAop.loadUrl(mWebView, url);
                    mWebView.loadUrl(url);
                }
            });
        }
    }
}
