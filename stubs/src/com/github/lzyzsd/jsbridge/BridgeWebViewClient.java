// Stand-in for JsBridge (com.github.lzyzsd.jsbridge.BridgeWebViewClient): the WebViewClient of a
// BridgeWebView; when a page has loaded it puts the WebViewJavascriptBridge object into the page and sends
// the messages that waited for it. A page shown through another client gets no bridge.
package com.github.lzyzsd.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        webView.onBridgeGone();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.injectBridge();
    }
}
