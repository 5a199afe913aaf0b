/*
 * Shows a failed license verification using data from a DriverLicenseInfo argument, with personal
 * fields partly hidden. initView reads the argument and binds the views. It wires three buttons:
 * back pops this fragment, contact opens customer service, and update starts
 * DriveCertificationNewFailFragment with the same info. It then calls initData to fill the fields.
 * Name and file number keep their first character and turn the rest into stars, the license number
 * goes through Tools.hideId, dates show slashes instead of hyphens, and an expire type of 2 shows
 * as long-term.
 */
package com.telnerex.module_user.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.DriverLicenseInfo;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.webview.CustomerServiceFragment;
import com.telnerex.module_user.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 驾照认证失败
 */
public class DriveNewFailFragment extends BaseMvpFragment {
    private RelativeLayout ry_file_no;
    private LinearLayout rl_review_back;
    private ImageView tv_review_contact;
    private TextView tv_name,tv_drive_type,tv_drive_id,tv_first_data,tv_end_data,tv_updata,tv_file_no;
    /**
     * Null when no arguments were given; initData then leaves every field at its layout default,
     * and the update button passes null on.
     */
    private DriverLicenseInfo driverLicenseInfo;
    public static DriveNewFailFragment newInstance(DriverLicenseInfo driverLicenseInfo){
        DriveNewFailFragment driveNewFailFragment = new DriveNewFailFragment();
        Bundle args = new Bundle();
        // initView reads the value back under the same key "driverLicenseInfo".
        args.putSerializable("driverLicenseInfo",driverLicenseInfo);
        driveNewFailFragment.setArguments(args);
        return driveNewFailFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_drive_fail;
    }

    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        if(bundle != null){
            driverLicenseInfo = (DriverLicenseInfo) bundle.getSerializable("driverLicenseInfo");
        }
        ry_file_no = view.findViewById(R.id.ry_file_no);
        tv_file_no = view.findViewById(R.id.tv_file_no);
        rl_review_back = view.findViewById(R.id.rl_review_back);
        tv_review_contact = view.findViewById(R.id.tv_review_contact);
        rl_review_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_review_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(CustomerServiceFragment.newInstance());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_name  = view.findViewById(R.id.tv_name);
        tv_drive_type = view.findViewById(R.id.tv_drive_type);
        tv_drive_id = view.findViewById(R.id.tv_drive_id);
        tv_first_data = view.findViewById(R.id.tv_first_data);
        tv_end_data = view.findViewById(R.id.tv_end_data);
        tv_updata = view.findViewById(R.id.tv_updata);
        tv_updata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same license info on, so the follow-up screen starts from the failed
                // data.
                start(DriveCertificationNewFailFragment.newInstance(driverLicenseInfo));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Must run after all the findViewById calls above, since initData writes into those views.
        initData();
    }

    private void initData(){
        if(driverLicenseInfo != null){
            // An empty file number hides the whole file-number row instead of showing a blank
            // value.
            if(TextUtils.isEmpty(driverLicenseInfo.getFileNo())){
                ry_file_no.setVisibility(View.GONE);
            }else{
                ry_file_no.setVisibility(View.VISIBLE);
                // Masking keeps the length: for "A12345" the tail "12345" has 5 characters, so the
                // text shown is "A*****".
                String filenp = driverLicenseInfo.getFileNo().substring(1,driverLicenseInfo.getFileNo().length());
                String xin = "";
                for(int i=0;i<filenp.length();i++){
                    xin += "*";
                }
                tv_file_no.setText(driverLicenseInfo.getFileNo().substring(0,1) + xin);
            }
            if(!TextUtils.isEmpty(driverLicenseInfo.getUsername())){
                // Same masking as the file number; a three-character name shows as its first
                // character plus "**", and a one-character name shows unmasked.
                String name = driverLicenseInfo.getUsername().substring(1,driverLicenseInfo.getUsername().length());
                String x = "";
                for(int i=0;i<name.length();i++){
                    x += "*";
                }
                tv_name.setText(driverLicenseInfo.getUsername().substring(0,1) + x);
            }

            if(!TextUtils.isEmpty(driverLicenseInfo.getLicenseType())){
                tv_drive_type.setText(driverLicenseInfo.getLicenseType());
            }
            if(!TextUtils.isEmpty(driverLicenseInfo.getLicenseNo())){
                tv_drive_id.setText(Tools.hideId(driverLicenseInfo.getLicenseNo()));
            }
            if(!TextUtils.isEmpty(driverLicenseInfo.getFirstObtainTime())){
                // Every hyphen in the date is replaced with a slash; "-" has no special meaning as
                // a regex, so replaceAll matches it literally.
                tv_first_data.setText(driverLicenseInfo.getFirstObtainTime().replaceAll("-","/"));
            }
            // Expire type 2 takes precedence and shows "长期" whatever expireTime holds; otherwise
            // an empty expireTime leaves the layout's text.
            if(driverLicenseInfo.getExpireType() == 2){
                tv_end_data.setText("长期");
            }else if(!TextUtils.isEmpty(driverLicenseInfo.getExpireTime())){
                tv_end_data.setText(driverLicenseInfo.getExpireTime().replaceAll("-","/"));
            }
        }
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
