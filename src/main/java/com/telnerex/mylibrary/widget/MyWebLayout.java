/*
 * Supplies AgentWeb with a FrameLayout holding a MyWebView, both built once in the constructor;
 * the getters return those same views.
 */
package com.telnerex.mylibrary.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.just.agentweb.IWebLayout;

/**
 * The layout AgentWeb puts into its parent: a frame filled by one {@link MyWebView}.
 */
public class MyWebLayout implements IWebLayout<WebView, FrameLayout> {
    private final FrameLayout layout;
    private final WebView webView;

    public MyWebLayout(Context context) {
        layout = new FrameLayout(context);
        webView = new MyWebView(context);
        // MATCH_PARENT in both directions makes the web view fill the frame.
        layout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public FrameLayout getLayout() {
        return layout;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }
}
