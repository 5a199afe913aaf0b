/*
 * Shows a tip whose text comes from newInstance, and removes itself in four ways: a tap on the
 * close area, a tap on the next icon, a RemoveCancelOrderTipsSelfEvent, or a LoginStatusEvent with
 * status 0. Each path goes through removeSelf, which first posts RemoveCancelOrderTipsEvent so
 * listeners learn of the removal.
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
import com.telnerex.module_base.event.RemoveCancelOrderTipsEvent;
import com.telnerex.module_base.event.RemoveCancelOrderTipsSelfEvent;
import com.telnerex.module_main.R;
import com.telnerex.mylibrary.event.BusManager;

import org.greenrobot.eventbus.Subscribe;

public class CancelOrderTipsFragment extends BaseFragment {
    private LinearLayout coupon_close_ll;
    private TextView msgTV;
    private ImageView nextIV;

    /**
     * Stays empty when no arguments were set, so the message view then shows no text.
     */
    private String msg = "";



    /**
     * Stores the message under "msg", the key initView reads back.
     */
    public static CancelOrderTipsFragment newInstance(String msg) {
        CancelOrderTipsFragment couponsNewFragment = new CancelOrderTipsFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        couponsNewFragment.setArguments(args);
        return couponsNewFragment;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_fragment_cancle_order_tips;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        if (bundle != null) {
            msg = bundle.getString("msg");
        }

        msgTV = view.findViewById(R.id.main_coupon_msg_tv);
        coupon_close_ll = view.findViewById(R.id.coupon_close_ll);
        nextIV =  view.findViewById(R.id.coupon_next_iv);

        msgTV.setText(msg);
        coupon_close_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               removeSelf();
            }
        });

        nextIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
            }
        });
    }


    /**
     * Any event of this type removes the tip. Its contents are not read.
     */
    @Subscribe
    public void removeRerentFragment(RemoveCancelOrderTipsSelfEvent event) {

        removeSelf();

    }

    @Subscribe
    public void hideFragment(LoginStatusEvent event) {
        // Only status 0 removes the tip. Every other login status leaves it in place.
        if (event.getStatus() == 0) {
            removeSelf();
        }
    }

    private void removeSelf() {
        // The event is posted before the removal and even when the fragment manager is null, so
        // listeners are notified on every call.
        BusManager.getBus().post(new RemoveCancelOrderTipsEvent());
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }



}
