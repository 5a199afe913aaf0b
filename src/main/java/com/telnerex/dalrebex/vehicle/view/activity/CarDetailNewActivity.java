/*
 * Shows one of two vehicle-detail fragments and passes on results that come back from other
 * activities. A "businessTag" extra of 2 loads the fragment from
 * RouteUtils.getDayliyRentalFragment. Any other value loads the one from
 * getTimeVehicleDetailFragment, given the "transitionName" extra. Request code 20 is rebroadcast
 * as CouponEvent on the BusManager bus, and every other request code goes to PayUtils. onDestroy
 * clears static CommonConfig fields and removes the screenshot listener that onResume registers.
 */
package com.telnerex.dalrebex.vehicle.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.telnerex.dalrebex.vehicle.R;
import com.telnerex.dalrebex.vehicle.view.fragment.DailyRentFragment;
import com.telnerex.dalrebex.vehicle.view.vehicleDetail.TimeVehicleDetailFragment;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_base.dialog.ScreenShotDialog;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.module_base.event.CouponEvent;
import com.telnerex.module_base.pay.PayUtils;
import com.telnerex.module_base.utils.MediaContentUtil;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.mylibrary.event.BusManager;

import java.lang.reflect.Method;

public class CarDetailNewActivity extends BaseActivity {

    private FrameLayout charge_eb_container;
    private TimeVehicleDetailFragment detailFragment;
    private DailyRentFragment dailyRentFragment;
    /**
     * Stays 0 only when there is no launch intent; a missing extra gives 1. Both values take the
     * detail-fragment branch in initView.
     */
    private int fragmentType = 0;
    private ShopInfo shopInfo = new ShopInfo();
    private Vehicle vehicle = new Vehicle();
    private ScreenShotDialog screenShotDialog;
    /**
     * initView overwrites this with the extra, which is null when the extra is absent, and passes
     * it to getTimeVehicleDetailFragment as is.
     */
    private String transitionName = "";
    @Override
    public int getLayoutId() {
        return R.layout.activity_car_detail_new;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        charge_eb_container = (FrameLayout) findViewById(R.id.user_activity_charge_eb_container);

        Intent intent = getIntent();
        if (intent != null) {
            transitionName = intent.getStringExtra("transitionName");
            fragmentType = intent.getIntExtra("businessTag", 1);
        }
        // A null daily-rent fragment is never handed to loadRootFragment, so the container then
        // stays empty.
        if (fragmentType == 2) {
            dailyRentFragment = (DailyRentFragment) RouteUtils.getDayliyRentalFragment(false);
            if (dailyRentFragment != null) {
                loadRootFragment(R.id.user_activity_charge_eb_container, dailyRentFragment);
            }
        } else {
            detailFragment = (TimeVehicleDetailFragment) RouteUtils.getTimeVehicleDetailFragment(transitionName);
            loadRootFragment(R.id.user_activity_charge_eb_container, detailFragment);

        }

    }

    @Override
    public void onBackPressedSupport() {
        // More than one back-stack entry means a fragment is stacked over the root, so only that
        // fragment is removed and the activity stays open.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();// 把栈顶Fragment移除
        } else if (detailFragment != null || dailyRentFragment != null) {
            // finishAfterTransition exists from API 21 and lets an exit transition run before
            // closing. Older releases use a plain finish.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected boolean userStatusUtils() {
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();


        MediaContentUtil.initScreenshotListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets shared static state so these values do not outlive this screen.
        CommonConfig.shopInfo = null;
        CommonConfig.vehicle = null;
        CommonConfig.pageFromActivity = 0;

        MediaContentUtil.destoryScreenshotListener(this);
        hidePushDialog();
    }

    // Android 8.0 上透明或浮动窗口的 Activity 不设置屏幕方向
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O &&
                isTranslucentOrFloating()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);

    }

    /**
     * Finds the internal Window styleable array by reflection, reads the theme's attributes with
     * it and calls ActivityInfo.isTranslucentOrFloating, also by reflection. Any failure, such as
     * a missing class, field or method, is printed and gives false, so the orientation request
     * then goes through.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            try {
                Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                        TypedArray.class);
                m.setAccessible(true);
                isTranslucentOrFloating = (boolean) m.invoke(null, ta);
                m.setAccessible(false);
            } finally {
                ta.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }
    /**
     * 隐藏截图弹窗
     */
    private void hidePushDialog() {
        if (screenShotDialog != null) {
            screenShotDialog.dismiss();
            screenShotDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 21 with data posts the "CouponSeq" extra. Result 22 sets the flag and posts "-2".
        // Result 21 without data, or any other result, posts nothing.
        if (requestCode == 20) {
            if (data != null && resultCode == 21) {
                Bundle bundle = data.getExtras();
                String seq = bundle.getString("CouponSeq");
                CouponEvent couponEvent = new CouponEvent(seq);
                BusManager.getBus().post(couponEvent);
            }
            //不使用优惠券 不最优优惠券
            else if (resultCode == 22) {
                OrderConstants.isNotUseCoupons = true;
                CouponEvent couponEvent = new CouponEvent("-2");
                BusManager.getBus().post(couponEvent);
            }

        }else {
            PayUtils.setPayCallback(requestCode,resultCode,data);
        }

    }
}
