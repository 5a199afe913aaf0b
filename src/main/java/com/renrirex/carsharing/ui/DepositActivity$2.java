/*
 * Deposit page WebView client that returns false for every URL, so links the page follows keep
 * loading inside the same WebView.
 */
package com.renrirex.carsharing.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DepositActivity$2 extends WebViewClient {
    final /* synthetic */ DepositActivity this$0;

   DepositActivity$2(DepositActivity depositActivity) {
        this.this$0 = depositActivity;
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
