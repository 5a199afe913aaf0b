// Stand-in for AgentWeb (com.just.agentweb, com.just.agentweb:agentweb), not served by the registry: a custom layout
// that holds the WebView AgentWeb is to use (the app's MyWebLayout gives one to setWebLayout()).
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public interface IWebLayout<T extends WebView, V extends ViewGroup> {
    /** The view that is put into the AgentWeb parent; it contains getWebView(). */
    V getLayout();

    T getWebView();
}
