/*
 * Shows a dismissable tip whose text is passed to newInstance, with a close and a next button.
 * Both buttons remove the tip, and the next button also opens the system Bluetooth settings when
 * Tools.BleIsOpen reports Bluetooth off. The tip also removes itself on a
 * RemoveNotBlutoothTipsSelfEvent or a LoginStatusEvent with status 0. Every removal goes through
 * removeSelf, which first posts RemoveNotBluetoothTipsEvent and then takes the fragment out.
 */
package com.telnerex.module_main.mvp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.event.LoginStatusEvent;
import com.telnerex.module_base.event.RemoveNotBluetoothTipsEvent;
import com.telnerex.module_base.event.RemoveNotBlutoothTipsSelfEvent;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_main.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.Subscribe;

public class NotOpenBlueToothTipsFragment extends BaseFragment {


    /**
     * Keeps its initial value when the fragment has no arguments.
     */
    private String msg = "";
    private TextView msgTV;
    private LinearLayout coupon_close_ll;
    private LinearLayout coupon_next_ll;
    private ImageView nextIV;

    /**
     * The text travels in the arguments Bundle under "msg", so it is read back in initView and
     * survives fragment recreation.
     */
    public static NotOpenBlueToothTipsFragment newInstance(String msg) {
        NotOpenBlueToothTipsFragment fragment = new NotOpenBlueToothTipsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_fragment_not_open_bluetooth_tips;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            msg = getArguments().getString("msg");
        }
        msgTV = view.findViewById(R.id.main_coupon_msg_tv);
        msgTV.setText(msg);
        coupon_close_ll = view.findViewById(R.id.coupon_close_ll);
        nextIV = view.findViewById(R.id.coupon_next_iv);
        coupon_next_ll = view.findViewById(R.id.coupon_next_ll);
        coupon_close_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        coupon_next_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip is removed first, so it closes whether or not the settings screen opens.
                removeSelf();
                // open the system Bluetooth settings when Bluetooth is off
                if (!Tools.BleIsOpen(_mActivity)){
                    Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    startActivity(intent);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    protected boolean userEventBus() {
        return true;
    }


    @Subscribe
    public void removeRerentFragment(RemoveNotBlutoothTipsSelfEvent event) {
        removeSelf();
    }


    @Subscribe
    public void hideFragment(LoginStatusEvent event) {
        // Only status 0 removes the tip; any other login status leaves it shown.
        if (event.getStatus() == 0) {
            removeSelf();
        }
    }




    private void removeSelf() {
        // Posted before the manager check, so listeners hear of the removal even if the fragment
        // is already detached; this type differs from RemoveNotBlutoothTipsSelfEvent, the one this
        // fragment listens for.
        BusManager.getBus().post(new RemoveNotBluetoothTipsEvent());
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            // commitAllowingStateLoss lets the removal run even after the activity saved its
            // state.
            fragmentManager.beginTransaction().remove(NotOpenBlueToothTipsFragment.this).commitAllowingStateLoss();
        }
    }

}
