/*
 * Shows the result screen after a successful charge scan. It slides in from the bottom and slides
 * out the same way on both exits. Its three controls close the page, start a new scan by replacing
 * this page with ScanActivity, or open an H5 help page. Each click is reported to Sensors Data
 * after its action.
 */
package com.telnerex.module_vehicle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_vehicle.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 充电成功跳转页面
 */
public class ChargeSuccessActivity extends BaseActivity {

    private LinearLayout llScansuccessBack;//扫码返回
    private TextView tvScanInpile;//继续扫码
    private TextView tvScansuccessHistory;//充电说明

    @Override
    public int getLayoutId() {
        return R.layout.vehicle_activity_chargesuccess;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The entry animation slides up from the bottom. The exits below reverse it with
        // vehicle_bottom_quick_out.
        overridePendingTransition(R.anim.vehicle_bottom_quick_in, R.anim.vehicle_no);
        llScansuccessBack = (LinearLayout) findViewById(R.id.ll_scansuccess_back);
        tvScansuccessHistory = (TextView) findViewById(R.id.tv_scansuccess_history);
        tvScanInpile = (TextView) findViewById(R.id.tv_scan_inpile);
        llScansuccessBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // overridePendingTransition is called after finish so that the exit animation
                // applies to this closing page.
                ChargeSuccessActivity.this.overridePendingTransition(R.anim.vehicle_no, R.anim.vehicle_bottom_quick_out);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvScanInpile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChargeSuccessActivity.this, ScanActivity.class);
                // Finishing after starting the scanner removes this page from the back stack, so
                // back from ScanActivity does not return here.
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.vehicle_no, R.anim.vehicle_bottom_quick_out);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvScansuccessHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the H5 page titled 扫码说明 with both remaining arguments empty; this page
                // stays open underneath.
                RouteUtils.startH5Activity(ChargeSuccessActivity.this,"扫码说明","","");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public void onBackPressedSupport() {
        // The system back press gets the same exit animation as the back control, but it sends no
        // click tracking.
        finish();
        overridePendingTransition(R.anim.vehicle_no, R.anim.vehicle_bottom_quick_out);
    }
}
