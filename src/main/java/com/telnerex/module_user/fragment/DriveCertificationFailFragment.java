/*
 * Shows a two-tab driver licence screen whose title reports the licence information as wrong.
 * There is one tab per licence kind, and each is backed by a child fragment that receives the same
 * DriverLicenseInfo. newInstance stores the info in the argument Bundle; initView reads it back,
 * builds the pager and, when info is present, opens the tab matching its licence type. Both
 * headers then switch pages and restyle the headers the same way, and the back row calls pop().
 */
package com.telnerex.module_user.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.entity.DriverLicenseInfo;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.adapter.MyPageAdapter;
import com.telnerex.module_user.R;
import com.telnerex.mylibrary.widget.NoScrollViewPager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class DriveCertificationFailFragment extends BaseFragment {

    /**
     * Bundle key shared by newInstance and initView.
     */
    private static final String DRIVER_LICENSE_INFO = "driverLicenseInfo";
    private TextView tv_title;
    private NoScrollViewPager vp_saoof_pager;
    private View viewElectronicDriver,viewPaperDrive;
    private TextView tvElectronicDriver,tvPaperDrive;
    private LinearLayout electronicDriver;
    private FrameLayout paperDriver;
    private LinearLayout userinfo_back_ll;

    /**
     * Index-aligned lists: entry 0 is the electronic licence tab and entry 1 the paper one, which
     * the setCurrentItem calls rely on.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    private DriverLicenseInfo driverLicenseInfo;

    /**
     * The no-argument constructor lets Android recreate the fragment, so data must travel through
     * the arguments set in newInstance.
     */
    public DriveCertificationFailFragment() {
    }

    public static DriveCertificationFailFragment newInstance(DriverLicenseInfo mDriverLicenseInfo) {
        DriveCertificationFailFragment fragment = new DriveCertificationFailFragment();
        Bundle args = new Bundle();
        // Kept in the arguments Bundle so the info is restored with the fragment; a null info is
        // stored and read back as null.
        args.putSerializable(DRIVER_LICENSE_INFO,mDriverLicenseInfo);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_drive_certification;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            driverLicenseInfo = (DriverLicenseInfo) getArguments().getSerializable(DRIVER_LICENSE_INFO);
        }
        tv_title = view.findViewById(R.id.tv_title);
        vp_saoof_pager = view.findViewById(R.id.vp_saoof_pager);
        viewElectronicDriver = view.findViewById(R.id.view_electronic_driver);
        viewPaperDrive = view.findViewById(R.id.view_paper_drive);
        tvElectronicDriver = view.findViewById(R.id.tv_electronic_driver);
        tvPaperDrive = view.findViewById(R.id.tv_paper_drive);
        electronicDriver = view.findViewById(R.id.electronic_driver);
        paperDriver = view.findViewById(R.id.paper_driver);
        userinfo_back_ll = view.findViewById(R.id.userinfo_back_ll);

        // The lists are fields, so clearing them keeps exactly two entries if initView runs again
        // on this instance; otherwise the adapter would receive four.
        titles.clear();
        fragments.clear();
        titles.add("电子驾照");
        titles.add("纸质驾照");
        fragments.add(ElectronicDriverFailFragment.newInstance(driverLicenseInfo));
        fragments.add(PaperDriveFailFragment.newInstance(driverLicenseInfo));
        MyPageAdapter myPageAdapter = new MyPageAdapter(getChildFragmentManager(), titles, fragments);
        vp_saoof_pager.setAdapter(myPageAdapter);
        if (driverLicenseInfo != null) {
            // Type 1 selects the electronic tab at index 0; any other value, e.g. 2 or 0, falls to
            // the paper tab at index 1. With null info neither branch runs and the title is left
            // as inflated.
            if (driverLicenseInfo.getDriverLicenseType() == 1) {
                ToolsAnalysysBury.pageView(_mActivity,"上传驾照","电子驾照");
                vp_saoof_pager.setCurrentItem(0);
                viewElectronicDriver.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the hidden indicator's layout space, so the
                // header row does not shift.
                viewPaperDrive.setVisibility(View.INVISIBLE);
                tvElectronicDriver.setTextSize(16);
                tvPaperDrive.setTextSize(14);
                tv_title.setText("驾照信息有误");
            } else {
                ToolsAnalysysBury.pageView(_mActivity,"上传驾照","纸质驾照");
                vp_saoof_pager.setCurrentItem(1);
                viewElectronicDriver.setVisibility(View.INVISIBLE);
                viewPaperDrive.setVisibility(View.VISIBLE);
                tvElectronicDriver.setTextSize(14);
                tvPaperDrive.setTextSize(16);
                tv_title.setText("驾照信息有误");
            }
        }

        // Header clicks repeat the selection steps without changing the title; indicator
        // visibility and the 16/14 text sizes must stay in step with the pager index.
        electronicDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.pageView(_mActivity,"上传驾照","电子驾照");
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
                // Calls pop() for the back row, then passes the click to Sensors Analytics
                // tracking.
                pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }
}
