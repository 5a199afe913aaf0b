/*
 * Shows the vehicle usage guide inside the shared web-view screen, loading the URL passed in the
 * "useRuleUrl" extra or showing the "no description" placeholder when the URL is missing.
 */
package com.telnerex.module_vehicle.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.telnerex.module_base.base.BaseWebViewActivity;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class VehicleUseActivity extends BaseWebViewActivity {

    private String useRuleUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useRuleUrl = getIntent().getStringExtra("useRuleUrl");
        setTitle();
        initEvent();
        initData();
        ToolsAnalysysBury.pageView(this, "用车指南", "");
    }

    private void setTitle() {
        tv_base_web.setText("用车指南");
    }

    private void initEvent(){
        activity_base_web_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initData(){
        // A null or empty URL hides the web view and shows not_describe_ll instead of loading a
        // blank page.
        if(TextUtils.isEmpty(useRuleUrl)) {
            not_describe_ll.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }else {
            webView.loadUrl(useRuleUrl);
        }
    }

}
