/*
 * Shows a driving licence record handed in at creation and lets the user leave it, go on to
 * certification, or open customer service. newInstance packs a UserInfoResult and a pageFrom code
 * into the arguments, and initView reads them back, binds the views, fills each text field only
 * when its value is non-empty, and wires three click handlers. Leaving by the back row or the
 * system back key branches on the global CommonConfig.userPageFrom and posts RefreshUserInfoEvent
 * on the bus. The certification button instead branches on the pageFrom argument and on the
 * record's foreign flag.
 */
package com.telnerex.module_user.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.event.RefreshUserInfoEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.webview.CustomerServiceFragment;
import com.telnerex.module_user.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class DriveSuccessFragment extends BaseMvpFragment {

    private LinearLayout deposit_have_back;
    private TextView contactsphone;
    private RelativeLayout ry_file_no;
    private TextView tv_name;
    private TextView tv_file_no, tv_drive_type, tv_drive_id, tv_first_data, tv_end_data;
    private Button up_drive;//去实名认证
    /**
     * Null when no arguments were supplied; every text view then keeps its layout text and the
     * file number row keeps its layout visibility.
     */
    private UserInfoResult userInfoResult;
    /**
     * Chooses in the certification click whether the next screen is pushed on top (1) or replaces
     * this one (any other value); Bundle.getInt yields 0 when the key is absent.
     */
    private int pageFrom;


    public DriveSuccessFragment() {
        // Required empty public constructor
    }


    public static DriveSuccessFragment newInstance(UserInfoResult userInfoResult, int pageFrom) {
        DriveSuccessFragment fragment = new DriveSuccessFragment();
        Bundle args = new Bundle();
        // The keys used here must match the ones read back in initView.
        args.putSerializable("userInfoResult", userInfoResult);
        args.putInt("pageFrom", pageFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_drive_success;
    }

    @Override
    public void initView(View rootView) {
        if (getArguments() != null) {
            userInfoResult = (UserInfoResult) getArguments().getSerializable("userInfoResult");
            pageFrom = getArguments().getInt("pageFrom");
        }
        deposit_have_back = (LinearLayout) rootView.findViewById(R.id.deposit_have_back);
        contactsphone = (TextView) rootView.findViewById(R.id.contactsphone);
        ry_file_no = (RelativeLayout) rootView.findViewById(R.id.ry_file_no);
        tv_file_no = (TextView) rootView.findViewById(R.id.tv_file_no);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_drive_type = (TextView) rootView.findViewById(R.id.tv_drive_type);
        tv_drive_id = (TextView) rootView.findViewById(R.id.tv_drive_id);
        tv_first_data = (TextView) rootView.findViewById(R.id.tv_first_data);
        tv_end_data = (TextView) rootView.findViewById(R.id.tv_end_data);
        up_drive = (Button) rootView.findViewById(R.id.up_drive);

        deposit_have_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A userPageFrom of 1 pops the back stack to the entry matching the main
                // fragment's id, and flag 0 keeps that entry. A value of 2 pops to
                // UserInfoFragment and keeps it. Any other value leaves the stack as it is, and
                // the refresh event is still posted.
                if (CommonConfig.userPageFrom == 1) {
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
                    }
                } else if (CommonConfig.userPageFrom == 2) {
                    popTo(UserInfoFragment.class, false);
                }
                // Posted here after the navigation, whereas onBackPressedSupport posts it before.
                BusManager.getBus().post(new RefreshUserInfoEvent());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        if (userInfoResult != null) {
            // A missing file number hides its whole row. The other fields have no row to hide, so
            // an empty value simply leaves the layout's text in place.
            if (TextUtils.isEmpty(userInfoResult.getFileNo())) {
                ry_file_no.setVisibility(View.GONE);
            } else {
                ry_file_no.setVisibility(View.VISIBLE);
                tv_file_no.setText(userInfoResult.getFileNo());
            }
            if (!TextUtils.isEmpty(userInfoResult.getUserName())) {
                tv_name.setText(userInfoResult.getUserName() + "");
            }
            if (!TextUtils.isEmpty(userInfoResult.getDrivingLicenseType())) {
                tv_drive_type.setText(userInfoResult.getDrivingLicenseType() + "");
            }
            if (!TextUtils.isEmpty(userInfoResult.getDriverCode())) {
                tv_drive_id.setText(userInfoResult.getDriverCode());
            }
            if (!TextUtils.isEmpty(userInfoResult.getFirstGetLicenseDate())) {
                tv_first_data.setText(userInfoResult.getFirstGetLicenseDate() + "");
            }
            if (!TextUtils.isEmpty(userInfoResult.getExpirationDate())) {
                // The expiry is prefixed with 至, so a value X is shown as 至X.
                tv_end_data.setText("至" + userInfoResult.getExpirationDate());
            }
        }
        up_drive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With pageFrom 1 the certification screen is pushed on top, so going back returns
                // here. Otherwise startWithPop replaces this fragment. An isForeign of 0 picks the
                // face flow and any other value the foreign flow. The boolean passed to the face
                // flow follows the pageFrom branch: true for 1, false otherwise.
                if (pageFrom == 1) {
                    if (userInfoResult.getIsForeign() == 0) {
                        start(FaceCertificationFragment.newInstance("", true));
                    } else {
                        start(ForeignCertificationFragment.newInstance(""));
                    }

                } else {
                    if (userInfoResult.getIsForeign() == 0) {
                        startWithPop(FaceCertificationFragment.newInstance("", false));
                    } else {
                        startWithPop(ForeignCertificationFragment.newInstance(""));
                    }

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        contactsphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pushed on top, so backing out of customer service returns to this screen.
                start(CustomerServiceFragment.newInstance());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter; the screen only shows its arguments and navigates.
        return null;
    }

    @Override
    public boolean onBackPressedSupport() {
        // The refresh event goes out before any pop here.
        BusManager.getBus().post(new RefreshUserInfoEvent());
        if (CommonConfig.userPageFrom == 1) {
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
            }
        } else if (CommonConfig.userPageFrom == 2) {
            //返回至用户信息
            popTo(UserInfoFragment.class, false);
        }
        // Returning true consumes the back press, so the default pop never runs after the custom
        // navigation. This holds even when userPageFrom is neither 1 nor 2 and nothing is popped.
        return true;
    }
}
