/*
 * Shows the same two-tab licence layout for a fresh upload, with new, argument-free child
 * fragments for the electronic and paper licence. initView wires the pager and reports the
 * electronic tab's page view, because a ViewPager starts on item 0. It then installs header click
 * handlers that switch the page, move the visible indicator, resize the labels and report the
 * matching page view. The back row calls pop().
 */
package com.telnerex.module_user.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.adapter.MyPageAdapter;
import com.telnerex.module_user.R;
import com.telnerex.mylibrary.widget.NoScrollViewPager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class DriveCertificationFragment extends BaseFragment {

    private NoScrollViewPager vp_saoof_pager;
    private View viewElectronicDriver,viewPaperDrive;
    private TextView tvElectronicDriver,tvPaperDrive;
    private LinearLayout electronicDriver;
    private FrameLayout paperDriver;
    /**
     * Index-aligned with fragments: position 0 is the electronic tab and position 1 the paper tab,
     * matching the setCurrentItem calls below.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private LinearLayout userinfo_back_ll;

    public DriveCertificationFragment() {
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_drive_certification;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        vp_saoof_pager = view.findViewById(R.id.vp_saoof_pager);
        viewElectronicDriver = view.findViewById(R.id.view_electronic_driver);
        viewPaperDrive = view.findViewById(R.id.view_paper_drive);
        tvElectronicDriver = view.findViewById(R.id.tv_electronic_driver);
        tvPaperDrive = view.findViewById(R.id.tv_paper_drive);
        electronicDriver = view.findViewById(R.id.electronic_driver);
        paperDriver = view.findViewById(R.id.paper_driver);
        userinfo_back_ll = view.findViewById(R.id.userinfo_back_ll);

        // Clearing first keeps both lists at two entries should initView run again on this
        // instance.
        titles.clear();
        fragments.clear();
        titles.add("电子驾照");
        titles.add("纸质驾照");
        fragments.add(new ElectronicDriverFragment());
        fragments.add(new PaperDriveFragment());
        MyPageAdapter myPageAdapter = new MyPageAdapter(getChildFragmentManager(), titles, fragments);
        vp_saoof_pager.setAdapter(myPageAdapter);

        // Only the page view is reported here; indicator visibility and text sizes stay as
        // inflated until a header is clicked.
        ToolsAnalysysBury.pageView(_mActivity,"上传驾照","电子驾照");

        electronicDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.pageView(_mActivity,"上传驾照","电子驾照");
                // Index 0 must match the order in which ElectronicDriverFragment was added above.
                vp_saoof_pager.setCurrentItem(0);
                viewElectronicDriver.setVisibility(View.VISIBLE);
                viewPaperDrive.setVisibility(View.INVISIBLE);
                tvElectronicDriver.setTextSize(16);
                tvPaperDrive.setTextSize(14);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        paperDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.pageView(_mActivity,"上传驾照","纸质驾照");
                vp_saoof_pager.setCurrentItem(1);
                // INVISIBLE keeps the hidden indicator's space so the two headers do not shift.
                viewElectronicDriver.setVisibility(View.INVISIBLE);
                viewPaperDrive.setVisibility(View.VISIBLE);
                tvElectronicDriver.setTextSize(14);
                tvPaperDrive.setTextSize(16);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        userinfo_back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back row pops this fragment, and the click is then passed to Sensors
                // Analytics tracking.
                pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }
}
