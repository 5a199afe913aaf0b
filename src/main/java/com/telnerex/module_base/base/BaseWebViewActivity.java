/*
 * Builds a screen around one WebView: onCreate inflates the layout and looks up the back button,
 * title, placeholder and WebView, then sets up the WebView for page scripts. The back key walks
 * the WebView's history first, and onDestroy destroys the WebView.
 */
package com.telnerex.module_base.base;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.R;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * A page that shows one web address: back button, title, a placeholder for "no address" and the
 * WebView; subclasses load the address they were started with.
 */
public class BaseWebViewActivity extends SupportActivity {

    protected View activity_base_web_back;
    protected TextView tv_base_web;
    protected LinearLayout not_describe_ll;
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_core_activity_web_view);
        activity_base_web_back = findViewById(R.id.activity_base_web_back);
        tv_base_web = findViewById(R.id.tv_base_web);
        not_describe_ll = findViewById(R.id.not_describe_ll);
        webView = findViewById(R.id.base_core_web_view);
        // JavaScript and DOM storage are off by default in a WebView; wide viewport plus overview
        // mode fit desktop-width pages to the screen.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Setting a plain WebViewClient keeps clicked links loading in this WebView instead of
        // handing them to a browser app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void onBackPressedSupport() {
        // While history exists, back goes one page back; only on the first page does the activity
        // handle it.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView releases its resources before the activity goes.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
