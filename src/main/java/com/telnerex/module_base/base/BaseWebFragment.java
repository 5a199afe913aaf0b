package com.telnerex.module_base.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.IWebLayout;

/**
 * A screen that shows the page of getUrl() in a WebView put into getWebViewParent() (through
 * AgentWeb: progress bar, error page); callJs() runs once the page is loading.
 */
public abstract class BaseWebFragment extends BaseFragment {

    protected AgentWeb mAgentWeb;
    private WebView webView;

    public abstract String getUrl();

    /** The ViewGroup of the layout that receives the WebView. */
    public abstract View getWebViewParent();

    /** Registers what the page may call; runs after the page started loading. */
    public void callJs() {
    }

    /** The WebView to show the page in. */
    protected WebView createWebView() {
        return new WebView(_mActivity);
    }

    /** Client of the page loads (null: AgentWeb's default). */
    protected WebViewClient createWebViewClient() {
        return null;
    }

    protected WebView getWebView() {
        return webView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View parent = getWebViewParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        webView = createWebView();
        final FrameLayout layout = new FrameLayout(_mActivity);
        layout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAgentWeb = AgentWeb.with(_mActivity)
                .setAgentWebParent((ViewGroup) parent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebViewClient(createWebViewClient())
                .setWebLayout(new IWebLayout<WebView, FrameLayout>() {
                    @Override
                    public FrameLayout getLayout() {
                        return layout;
                    }

                    @Override
                    public WebView getWebView() {
                        return webView;
                    }
                })
                .createAgentWeb()
                .ready()
                .go(getUrl());
        callJs();
    }

    @Override
    public boolean onBackPressedSupport() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            ViewGroup p = (ViewGroup) webView.getParent();
            if (p != null) {
                p.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
