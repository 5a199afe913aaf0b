/*
 * Hosts a two-page pager for updating a driver's license: page 0 is the electronic license and
 * page 1 the paper one, both built from the same DriverLicenseInfo argument. Two custom header
 * views act as tabs: each click switches the page, moves the underline indicator, enlarges the
 * selected label and logs a page view. When a NewDriveSuccessEvent arrives, submitSuccess unwinds
 * the back stack according to CommonConfig.userPageFrom and then opens the identity review screen.
 */
package com.telnerex.module_user.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telnerex.module_base.CommonConfig;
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

/**
 * 编辑驾驶证
 */
public class DriveNewCertificationFragment extends BaseFragment {
    /**
     * Parallel lists: entry i of titles names the page in entry i of fragments, and both go to
     * MyPageAdapter together.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private NoScrollViewPager vp_saoof_pager;
    private View viewElectronicDriver,viewPaperDrive;
    private TextView tvElectronicDriver,tvPaperDrive,tv_title;
    private LinearLayout electronicDriver;
    private FrameLayout paperDriver;
    private LinearLayout userinfo_back_ll;
    /**
     * Null when no arguments were given; passed unchanged to both child pages.
     */
    private DriverLicenseInfo driverLicenseInfo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_drive_certification;
    }

    public static DriveNewCertificationFragment newInstance(DriverLicenseInfo driverLicenseInfo){
        DriveNewCertificationFragment driveNewCertificationFragment = new DriveNewCertificationFragment();
        Bundle bundle = new Bundle();
        // initView reads the value back under the same key "driverLicenseInfo".
        bundle.putSerializable("driverLicenseInfo",driverLicenseInfo);
        driveNewCertificationFragment.setArguments(bundle);
        return driveNewCertificationFragment;
    }
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if(getArguments() != null){
            driverLicenseInfo = (DriverLicenseInfo) getArguments().getSerializable("driverLicenseInfo");
        }
        userinfo_back_ll=view.findViewById(R.id.userinfo_back_ll);
        //viewPager指示器
        vp_saoof_pager = view.findViewById(R.id.vp_saoof_pager);
        viewElectronicDriver = view.findViewById(R.id.view_electronic_driver);
        viewPaperDrive = view.findViewById(R.id.view_paper_drive);
        tvElectronicDriver = view.findViewById(R.id.tv_electronic_driver);
        tvPaperDrive = view.findViewById(R.id.tv_paper_drive);
        electronicDriver = view.findViewById(R.id.electronic_driver);
        paperDriver = view.findViewById(R.id.paper_driver);
        tv_title = view.findViewById(R.id.tv_title);
        // Clearing first keeps a repeated initView from appending a second pair of pages.
        titles.clear();
        fragments.clear();
        tv_title.setText("更新驾照");
        //MyPageAdapter添加标题
        titles.add("电子驾照");
        titles.add("纸质驾照");
        // Insertion order fixes the page indices: the click handlers below assume electronic at 0
        // and paper at 1.
        fragments.add(ElectronicDriverNewFragment.newInstance(driverLicenseInfo));
        fragments.add(PaperDriveNewFragment.newInstance(driverLicenseInfo));
        // The child fragment manager makes the two pages children of this fragment.
        MyPageAdapter myPagerAdapter = new MyPageAdapter(getChildFragmentManager(),titles,fragments);
        vp_saoof_pager.setAdapter(myPagerAdapter);
        // The pager starts on item 0, so the electronic tab's page view is logged once up front,
        // before any click.
        ToolsAnalysysBury.pageView(_mActivity,"更新驾照","电子驾照");
        electronicDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolsAnalysysBury.pageView(_mActivity,"更新驾照","电子驾照");
                vp_saoof_pager.setCurrentItem(0);
                viewElectronicDriver.setVisibility(View.VISIBLE);
                viewPaperDrive.setVisibility(View.INVISIBLE);
                // The selected tab's label is 16 and the other 14, both in sp, the default unit of
                // setTextSize(float).
                tvElectronicDriver.setTextSize(16);
                tvPaperDrive.setTextSize(14);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        paperDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolsAnalysysBury.pageView(_mActivity,"更新驾照","纸质驾照");
                vp_saoof_pager.setCurrentItem(1);
                viewElectronicDriver.setVisibility(View.INVISIBLE);
                viewPaperDrive.setVisibility(View.VISIBLE);
                tvElectronicDriver.setTextSize(14);
                tvPaperDrive.setTextSize(16);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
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

    @Subscribe
    public void submitSuccess(NewDriveSuccessEvent newDriveSuccessEvent){
        if(CommonConfig.userPageFrom == 1){
            if(getFragmentManager() != null){
                getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(),0);
            }
        }else if(CommonConfig.userPageFrom ==2){
            popTo(UserInfoFragment.class,false);
        }
        RouteUtils.startIdentityNewReview(_mActivity);
    }
    @Override
    protected boolean userEventBus() {
        return true;
    }
}
