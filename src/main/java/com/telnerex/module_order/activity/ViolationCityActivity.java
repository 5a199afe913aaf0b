package com.telnerex.module_order.activity;

import android.os.Bundle;

import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_order.R;
import com.telnerex.module_order.fragment.ViolationCityFragment;

/**
 * Hosts ViolationCityFragment (choose the city where a violation is handled) for the vehicle vin
 * passed in the intent. The static instance lets the following screens close it.
 */
public class ViolationCityActivity extends BaseActivity {

    public static ViolationCityActivity instance;

    @Override
    public int getLayoutId() {
        return R.layout.activity_violation_city;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        instance = this;
        String vin = getIntent().getStringExtra("vin");
        loadRootFragment(R.id.violation_city_fl, ViolationCityFragment.newInstance(vin));
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

}
