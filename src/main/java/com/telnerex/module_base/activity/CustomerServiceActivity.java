/*
 * Screen that creates a CustomerServiceFragment with the fixed argument 1 and loads it as the root
 * fragment of its container.
 */
package com.telnerex.module_base.activity;

import android.os.Bundle;

import com.telnerex.module_base.R;
import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_base.webview.CustomerServiceFragment;

/**
 * 客服
 */
public class CustomerServiceActivity extends BaseActivity {
    /**
     * The fragment is held in a field so that it can still be reached after initView returns.
     */
    private CustomerServiceFragment customerServiceFragment;
    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        customerServiceFragment = CustomerServiceFragment.newInstance(1);
        loadRootFragment(R.id.user_activity_charge_eb_container,customerServiceFragment);
    }

}
