/*
 * Shows a dismissible coupon notice whose text comes from the "msg" argument set by newInstance.
 * The close row and the next arrow both go through removeSelf, which announces the removal on the
 * bus and then detaches the fragment. The arrow also opens the user coupon screen. Bus events can
 * remove the notice from outside, either directly or when a login status of 0 arrives.
 */
package com.telnerex.module_main.mvp.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.event.LoginStatusEvent;
import com.telnerex.module_base.event.RefreshCouponTipsEvent;
import com.telnerex.module_base.event.RemoveCouponTipsEvent;
import com.telnerex.module_base.event.RemoveCouponTipsSelfEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.Subscribe;

public class CouponTipsFragment extends BaseFragment {

    private TextView msgTV;
    /**
     * Stays empty when there are no arguments; a bundle without the key replaces it with null.
     */
    private String msg = "";
    private LinearLayout coupon_close_ll;
    private ImageView nextIV;

    public static CouponTipsFragment newInstance(String msg) {
        CouponTipsFragment fragment = new CouponTipsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_fragment_coupon_tips;
    }


    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
            Bundle bundle = getArguments();
        if (bundle != null) {
           msg = bundle.getString("msg");
        }
        msgTV = view.findViewById(R.id.main_coupon_msg_tv);
        coupon_close_ll = view.findViewById(R.id.coupon_close_ll);
        nextIV = view.findViewById(R.id.coupon_next_iv);
        msgTV.setText(msg);
        coupon_close_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeSelf();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        nextIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeSelf();
                // removeSelf runs first, so the removal event is posted before the coupon screen
                // starts.
                RouteUtils.startUserCouponActivity(_mActivity);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Subscribe
    public void refreshFragment(RefreshCouponTipsEvent event) {


    }
    /**
     * Lets other code close this notice by posting RemoveCouponTipsSelfEvent.
     */
    @Subscribe
    public void removeRerentFragment(RemoveCouponTipsSelfEvent event) {
        removeSelf();
    }

    @Subscribe
    public void hideFragment(LoginStatusEvent event) {
        // Only a status of 0 removes the notice; any other status leaves it shown.
        if (event.getStatus() == 0) {
            removeSelf();
        }
    }

    private void removeSelf() {
        // Posted before the transaction, and also when no fragment manager is available. Listeners
        // therefore hear about the removal on every call, including repeated ones such as a click
        // followed by a bus event.
        BusManager.getBus().post(new RemoveCouponTipsEvent());
        FragmentManager manager = CouponTipsFragment.this.getFragmentManager();
        if (manager != null) {
            // commitAllowingStateLoss lets the removal go through even after the host state has
            // been saved, where a plain commit would throw.
            manager.beginTransaction().remove(CouponTipsFragment.this).commitAllowingStateLoss();
        }
    }
}
