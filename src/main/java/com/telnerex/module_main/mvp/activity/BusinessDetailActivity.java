/*
 * Reuses the ad layout's main_ad_ll container to host the business integral fragment that
 * RouteUtils builds with the flag true.
 */
package com.telnerex.module_main.mvp.activity;

import android.os.Bundle;

import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.R;

public class BusinessDetailActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.main_activity_ad;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        loadRootFragment(R.id.main_ad_ll, RouteUtils.getBusinessIntegralFragment(true));
    }
}
