/*
 * Reads four string extras from the launching intent and shows, in its container, the fragment
 * that RouteUtils.getWithholdCredit builds from them.
 */
package com.telnerex.module_user.activity;

import android.os.Bundle;

import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_user.R;

public class WithHoldResultActivity extends BaseActivity {
    private String vehicleModelSeq;
    private String type;
    private String title;
    private String memo;
    @Override
    public int getLayoutId() {
        return R.layout.user_activity_zhima;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // Missing extras come through as null and are passed on unchanged.
        vehicleModelSeq = getIntent().getStringExtra("vehicleModelSeq");
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        memo = getIntent().getStringExtra("memo");
        loadRootFragment(R.id.ll_container_zhima, RouteUtils.getWithholdCredit(vehicleModelSeq, type,title,memo));


    }
}
