/*
 * Shows the two-tab licence screen with an error title, filled from a DriverLicenseInfo passed in
 * through newInstance. It is backed by ElectronicDriverNewFailFragment and
 * PaperDriveNewFailFragment, which both receive that info. initView reads the argument, builds the
 * pager, preselects the tab for the licence type when info exists, and wires header and back
 * clicks. It also subscribes to NewDriveSuccessEvent: when one arrives, it unwinds the stack to
 * UserInfoFragment and starts the next step through RouteUtils.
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
import com.telnerex.module_base.event.NewDriveSuccessEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.adapter.MyPageAdapter;
import com.telnerex.module_user.R;
import com.telnerex.mylibrary.widget.NoScrollViewPager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class DriveCertificationNewFailFragment extends BaseFragment{

    /**
     * Key used both to write the argument in newInstance and to read it in initView.
     */
    private static final String DRIVER_LICENSE_INFO = "driverLicenseInfo";
    private TextView tv_title;
    private NoScrollViewPager vp_saoof_pager;
    private View viewElectronicDriver,viewPaperDrive;
    private TextView tvElectronicDriver,tvPaperDrive;
    private LinearLayout electronicDriver;
    private FrameLayout paperDriver;
    private LinearLayout userinfo_back_ll;

    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Stays null if no arguments were set or a null info was passed; initView then leaves the
     * pager on item 0 and the title unchanged.
     */
    private DriverLicenseInfo driverLicenseInfo;

    /**
     * A no-argument constructor is required for framework recreation, so pass data through
     * newInstance.
     */
    public DriveCertificationNewFailFragment() {
    }

    public static DriveCertificationNewFailFragment newInstance(DriverLicenseInfo mDriverLicenseInfo) {
        DriveCertificationNewFailFragment fragment = new DriveCertificationNewFailFragment();
        Bundle args = new Bundle();
        // Stored in the arguments Bundle so the info survives recreation of the fragment.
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
        Bundle arguments = getArguments();
        if (arguments != null) {
            driverLicenseInfo = (DriverLicenseInfo) arguments.getSerializable(DRIVER_LICENSE_INFO);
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

        // Clearing the field lists before refilling keeps them at exactly two entries if initView
        // repeats.
        titles.clear();
        fragments.clear();
        titles.add("电子驾照");
        titles.add("纸质驾照");
        fragments.add(ElectronicDriverNewFailFragment.newInstance(driverLicenseInfo));
        fragments.add(PaperDriveNewFailFragment.newInstance(driverLicenseInfo));
        MyPageAdapter myPageAdapter = new MyPageAdapter(getChildFragmentManager(), titles, fragments);
        vp_saoof_pager.setAdapter(myPageAdapter);
        if (driverLicenseInfo != null) {
            // Type 1 opens the electronic tab at index 0; every other value, e.g. 2, opens the
            // paper tab at index 1. Each branch also reports that tab's page view and sets the
            // same title.
            if (driverLicenseInfo.getDriverLicenseType() == 1) {
                ToolsAnalysysBury.pageView(_mActivity,"上传驾照","电子驾照");
                vp_saoof_pager.setCurrentItem(0);
                viewElectronicDriver.setVisibility(View.VISIBLE);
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

        // Click handlers mirror the preselection branches but leave the title alone; keep
        // visibility, text size and pager index changes together.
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
                pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * EventBus delivers NewDriveSuccessEvent here only while this object is registered with it.
     */
    @Subscribe
    public void submitSuccess(NewDriveSuccessEvent event){
        // Pops back to UserInfoFragment, with false as the second argument, before
        // RouteUtils.startIdentityNewReview is called with the host activity.
        popTo(UserInfoFragment.class,false);
        RouteUtils.startIdentityNewReview(_mActivity);
    }

    /**
     * Returns true; this is the only one of the three screens that overrides the flag, and it is
     * the only one with an EventBus subscriber, submitSuccess.
     */
    @Override
    protected boolean userEventBus() {
        return true;
    }
}
