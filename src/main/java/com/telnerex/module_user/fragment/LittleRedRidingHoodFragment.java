/*
 * Shows a web page whose URL arrives in the fragment arguments, with a toolbar and a progress bar
 * that tracks the load. newInstance stores the URL under "url", and initView reads it back,
 * configures the WebView and loads it. Links open in the same WebView, and Back walks its history
 * before leaving the page.
 */
package com.telnerex.module_user.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_user.R;

/**
 * An activity-centre page of activityType 1: the activity's web page (its URL carries the device id
 * suffix) shown in a WebView, links opening in the same view.
 */
public class LittleRedRidingHoodFragment extends BaseFragment {
    private WebView webView;
    private ProgressBar progressBar;
    private String url;

    public static LittleRedRidingHoodFragment newInstance(String url) {
        LittleRedRidingHoodFragment fragment = new LittleRedRidingHoodFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_little_red_riding_hood;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Without arguments url stays null; with arguments but no "url" key it becomes the
            // empty string.
            url = getArguments().getString("url", "");
        }
        progressBar = view.findViewById(R.id.user_activity_web_pb);
        webView = view.findViewById(R.id.user_activity_web_wv);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport with overview mode lays the page out at its own viewport width and zooms
        // out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides only at 100; any lower value, e.g. 40, shows it at that position.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link in this same view and returns true to mark the navigation as
                // handled here.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back first steps through the WebView's history; only when there is no earlier page does
        // the default back handling run.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    protected String getToolbarTitle() {
        return "活动";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
