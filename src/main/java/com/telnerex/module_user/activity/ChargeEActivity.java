/*
 * Hosts the E-coin recharge fragment obtained from RouteUtils and closes itself when a matching
 * payment finishes or a recharge event arrives. It forwards activity results to PayUtils so
 * payment flows started from its fragments receive their outcome. Returning true from userEventBus
 * opts it into EventBus delivery for its subscribers.
 */
package com.telnerex.module_user.activity;

import android.content.Intent;
import android.os.Bundle;

import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_base.event.PaySuccessEvent;
import com.telnerex.module_base.event.RechargeEBEvent;
import com.telnerex.module_base.pay.PayUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_user.R;
import com.telnerex.mylibrary.util.BLUtils;

import org.greenrobot.eventbus.Subscribe;

public class ChargeEActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_charge_eb;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        BLUtils.getStringValue(context, "select_city", "上海市");
        MapUtil.getDistrict();
        loadRootFragment(R.id.user_activity_charge_eb_container, RouteUtils.getRechargeEBFragment());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, a payment flow that reports back through onActivityResult would
        // never reach PayUtils' callback.
        PayUtils.setPayCallback(requestCode, resultCode, data);
    }

    /**
     * Priority 1 runs this before default-priority subscribers on the same thread. It finishes
     * only when chargeType is 1 and payStatus is 0, so other charge types or statuses leave the
     * screen open.
     */
    @Subscribe(priority = 1)
    public void paySuccess(PaySuccessEvent event) {
        if (event != null) {
            if (event.chargeType == 1 && event.payStatus == 0) {
                finish();
            }
        }
    }

    /**
     * Any RechargeEBEvent closes the screen, whatever it contains.
     */
    @Subscribe
    public void closeActivity(RechargeEBEvent event){
        finish();
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }
}
