/*
 * WebView client for the high-grade deposit page that returns false for every URL, so navigation
 * stays inside the same WebView.
 */
package com.renrirex.carsharing.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HighGradeDepositActivity$2 extends WebViewClient {
    final /* synthetic */ HighGradeDepositActivity this$0;

    HighGradeDepositActivity$2(HighGradeDepositActivity highGradeDepositActivity) {
        this.this$0 = highGradeDepositActivity;
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
