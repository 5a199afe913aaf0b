/*
 * Shows a web page whose URL and title come from the "url" and "title" intent extras, using the
 * views provided by BaseWebViewActivity. The back view finishes the activity.
 */
package com.dalrebex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.telnerex.module_base.base.BaseWebViewActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

/**
 * @desction:  会员守则 enrollment agreement
 */

public class MemberShipCodeWebViewActivity extends BaseWebViewActivity {

    private String url = "";
    private String title="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        activity_base_web_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_base_web.setText(title);
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string. Either way,
        // the empty-state layout is shown instead of the web view.
        if (TextUtils.isEmpty(url)) {
            not_describe_ll.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }else {
            // The view and URL go to the analytics JS hook first, and then the page is actually
            // loaded.
            JSHookAop.loadUrl(webView, url);
            webView.loadUrl(url);

        }
    }
}
