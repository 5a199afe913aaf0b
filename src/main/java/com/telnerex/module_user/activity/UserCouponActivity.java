/*
 * Hosts UserCouponNewFragment as the root fragment of its layout container; the activity itself
 * holds no state.
 */
package com.telnerex.module_user.activity;

import android.os.Bundle;

import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_user.R;
import com.telnerex.module_user.fragment.UserCouponNewFragment;

/**
 * 我的优惠券
 */

public class UserCouponActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        loadRootFragment(R.id.user_coupons_list_ll, UserCouponNewFragment.newInstance());
    }
}
