/*
 * Shows a driver's licence that has already passed verification, read from the DriverLicenseInfo
 * passed in the arguments, with the name and ID numbers shown masked. initView reads the argument
 * and binds every view first, then initData fills them and initEvent wires the back and update
 * clicks. The update row and a status label appear only for state 5 or 6, and tapping update opens
 * DriveNewCertificationFragment with the same info. No presenter is created; all displayed data
 * comes from the argument.
 */
package com.telnerex.module_user.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.DriverLicenseInfo;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.UpLoadDrivePresenter;
import com.telnerex.module_user.mvp.view.UpLoadDriveView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 已认证过的的驾照详情
 */
public class CheckUpSuccessFragment extends BaseMvpFragment<UpLoadDriveView, UpLoadDrivePresenter> implements ANSAutoPageTracker{
    private TextView tv_drive_type;
    private TextView tv_drive_id;
    private TextView tv_first_data;
    private TextView tv_end_data;
    private TextView tv_updata;
    private LinearLayout ly_updata;
    private TextView tv_name;
    private SharedPreferences ps;
    private RelativeLayout ry_file_no;
    private TextView tv_file_no;
    /**
     * Null when the fragment has no arguments; initData then leaves every view as the layout
     * defines it.
     */
    private DriverLicenseInfo driveInfo;
    private LinearLayout deposit_have_back;
    private TextView tv_lab;

    public CheckUpSuccessFragment() {
        // Required empty public constructor
    }

    /**
     * The info is stored as a Serializable in the arguments and cast back in initView.
     */
    public static CheckUpSuccessFragment newInstance(DriverLicenseInfo driveInfo) {
        CheckUpSuccessFragment fragment = new CheckUpSuccessFragment();
        Bundle args = new Bundle();
        args.putSerializable("driveInfo",driveInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_check_up_success;
    }

    @Override
    public void initView(View view) {
        Bundle bundle=getArguments();
        if (bundle !=null){
            driveInfo = (DriverLicenseInfo) bundle.getSerializable("driveInfo");
        }

        ToolsAnalysysBury.trackViewScreen(_mActivity, "身份认证", "身份认证已通过","CheckUpSuccessFragment");
        ry_file_no = (RelativeLayout) view.findViewById(R.id.ry_file_no);
        tv_file_no = (TextView) view.findViewById(R.id.tv_file_no);
        deposit_have_back = (LinearLayout) view.findViewById(R.id.deposit_have_back);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_drive_type = (TextView) view.findViewById(R.id.tv_drive_type);
        tv_drive_id = (TextView) view.findViewById(R.id.tv_drive_id);
        tv_first_data = (TextView) view.findViewById(R.id.tv_first_data);
        tv_end_data = (TextView) view.findViewById(R.id.tv_end_data);
        ly_updata = (LinearLayout) view.findViewById(R.id.ly_updata);
        tv_updata = (TextView) view.findViewById(R.id.tv_updata);
        tv_lab = (TextView) view.findViewById(R.id.tv_lab);

        // Both need the views bound above, so they must run after the findViewById calls.
        initData();
        initEvent();
    }

    private void initEvent() {
        deposit_have_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv_updata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A static field, so the value stays set for later screens until something
                // overwrites it.
                CommonConfig.identityPageName = "更新驾照";
                ToolsAnalysysBury.btn_click(_mActivity,"身份认证", "身份认证已通过","更新驾照");

                // Passes the same info on, so the update screen starts from the current licence
                // data.
                start(DriveNewCertificationFragment.newInstance(driveInfo));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initData() {

        if (driveInfo != null) {
            // The file number row is hidden when empty, not shown blank.
            if(TextUtils.isEmpty(driveInfo.getFileNo())){
                ry_file_no.setVisibility(View.GONE);
            }else {
                ry_file_no.setVisibility(View.VISIBLE);
                tv_file_no.setText(Tools.hideId(driveInfo.getFileNo()));
            }

            if (!TextUtils.isEmpty(driveInfo.getUsername())) {
                // Everything after the first character, e.g. "ABC" gives "BC".
                String substring = driveInfo.getUsername().substring(1, driveInfo.getUsername().length());
                String substring2 = "";
                // One '*' per hidden character, so "ABC" shows as "A**" and a one-character name
                // shows unmasked.
                for (int i = 0; i < substring.length(); i++) {
                    substring2 += "*";
                }
                tv_name.setText(driveInfo.getUsername().substring(0,1) + substring2);
            }


            // State 5 shows an "expiring soon" label and state 6 an "expired" label, and both show
            // the update row; any other state hides both.
            if(driveInfo.getState() == 5 || driveInfo.getState() == 6){
                if(driveInfo.getState() == 5){
                    tv_lab.setText("即将过期");
                }else{
                    tv_lab.setText("已过期");
                }
                ly_updata.setVisibility(View.VISIBLE);
                tv_lab.setVisibility(View.VISIBLE);
            } else {
                ly_updata.setVisibility(View.GONE);
                tv_lab.setVisibility(View.GONE);
            }

            // Empty fields keep the layout's default text rather than being cleared.
            if (!TextUtils.isEmpty(driveInfo.getLicenseType())) {
                tv_drive_type.setText(driveInfo.getLicenseType());
            }
            if (!TextUtils.isEmpty(driveInfo.getLicenseNo())) {
                tv_drive_id.setText(Tools.hideId(driveInfo.getLicenseNo()));
            }
            if (!TextUtils.isEmpty(driveInfo.getFirstObtainTime())) {
                // Every '-' becomes '/', so a dash-separated value a-b-c reads a/b/c.
                tv_first_data.setText(driveInfo.getFirstObtainTime().replaceAll("-", "/"));

            }

            if(driveInfo.getExpireType() == 2){
//                type=2,长期有效 时不显示时间
                tv_end_data.setText("长期");
            }else {
                // For any other expire type, the end date is shown only when present, with the
                // same dash-to-slash change.
                if (!TextUtils.isEmpty(driveInfo.getExpireTime())) {
                    tv_end_data.setText(driveInfo.getExpireTime().replaceAll("-", "/"));
                }
            }
        }
    }

    @Override
    public String registerPageUrl() {
        return null;
    }

    /**
     * Fixed page name and description for the analytics page tracker.
     */
    @Override
    public Map<String, Object> registerPageProperties() {
        Map<String,Object> properties = new HashMap<>();
        properties.put("page_name", "身份认证");
        properties.put("desc", "身份认证已通过");
        return properties;
    }

    /**
     * Returns null, so no presenter is created for this screen.
     */
    @Override
    public UpLoadDrivePresenter initPresenter() {
        return null;
    }
}
