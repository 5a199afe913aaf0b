/*
 * Shows the success screen after a scan with three actions. The back area and the "in pile" text
 * both go back through the activity, and the history text opens an H5 page with a fixed title and
 * two empty arguments. Entry and exit use a custom pull-up animator instead of the default
 * fragment transition.
 */
package com.telnerex.module_vehicle.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.anim.ScanQuickPullUpAnimator;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_vehicle.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class ChargeSuccessFragment extends BaseFragment {

    private TextView tvScansuccessHistory;
    private TextView tvScanInpile;
    private LinearLayout llScansuccessBack;

    /**
     * 创建一个实例
     */
    public static ChargeSuccessFragment newInstance() {
        return new ChargeSuccessFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.vehicle_activity_chargesuccess;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        llScansuccessBack = rootView.findViewById(R.id.ll_scansuccess_back);
        tvScansuccessHistory = rootView.findViewById(R.id.tv_scansuccess_history);
        tvScanInpile = rootView.findViewById(R.id.tv_scan_inpile);

        llScansuccessBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the activity's back handling, the same path as the hardware back
                // key.
                _mActivity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
        tvScanInpile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same behaviour as the back area: this action simply leaves the screen.
                _mActivity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
        tvScansuccessHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens an H5 activity with a fixed title and empty strings for the other two
                // parameters.
                RouteUtils.startH5Activity(_mActivity,"扫码说明","","");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
    }
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Pull-up animator for this screen's fragment transitions.
        return new ScanQuickPullUpAnimator();
    }
}
