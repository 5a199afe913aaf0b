/*
 * Lets the user confirm identity by typing digits into a code input; these digits are joined in
 * front of a fixed code shown beside the input, and the combined value is sent to the presenter.
 * newInstance packs the phone, review status, fixed code, operation type, password and foreign
 * flag into arguments, which initView reads before it sets up the views. The next button is
 * enabled only while the code input reports that it can be clicked. Pressing it either submits the
 * phone change directly when the type is "1" or checks identity first. Presenter callbacks then
 * show errors, toggle the shared loading dialog, open the follow-up screen or send the user to
 * login.
 */
package com.telnerex.module_user.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_base.widget.PhoneCodeView;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.ModifyPhonePresenter;
import com.telnerex.module_user.mvp.view.ModifyPhoneView;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

public class ModifyPhoneFragment extends BaseMvpFragment<ModifyPhoneView, ModifyPhonePresenter> implements ModifyPhoneView,ANSAutoPageTracker {

    private ImageView llAuthenticateBack;
    private TextView tvAuthenticateNext;
    private TextView tvCodeNumber;
    private PhoneCodeView phoneCodeView;
    private TextView tvAuthenticateTip;
    private String driveCode;
    private String code;

    private String mobilePhone;
    //操作类型:1-修改手机号
    private String modifyType;
    private String password;
    private int isForeign;
    private CustomDialog custom;
    private Dialog customDialog;
    /**
     * Stays -1 only when the fragment has no arguments. With arguments, a missing key reads as 0
     * because getInt is called without a default.
     */
    private int reviewStatus = -1;

    @Override
    public String registerPageUrl() {
        return null;
    }

    public static ModifyPhoneFragment newInstance(String mobilePhone, int reviewStatus, String code, String type, String password, int isForeign) {
        ModifyPhoneFragment fragment = new ModifyPhoneFragment();
        Bundle args = new Bundle();
        args.putString("mobilePhone", mobilePhone);
        args.putInt("reviewStatus", reviewStatus);
        args.putString("code", code);
        args.putString("modifyType", type);
        args.putString("password", password);
        args.putInt("isForeign", isForeign);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public Map<String, Object> registerPageProperties() {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", "验证身份");
        map.put("desc","修改手机号");


        return map;
    }
    @Override
    public ModifyPhonePresenter initPresenter() {
        return new ModifyPhonePresenter(_mActivity,this);
    }

    @Override
    public int getLayoutId() {
        return com.telnerex.module_user.R.layout.user_fragment_authenticate_modifyphone;
    }

    @Override
    public void initView(View view) {
        if (getArguments() != null) {
            mobilePhone = getArguments().getString("mobilePhone");
            reviewStatus = getArguments().getInt("reviewStatus");
            code = getArguments().getString("code");
            modifyType = getArguments().getString("modifyType");
            password = getArguments().getString("password");
            // isForeign defaults to 0 when absent, and initEvent treats that like any value other
            // than 1.
            isForeign = getArguments().getInt("isForeign", 0);

        }
        ToolsAnalysysBury.trackViewScreen(_mActivity,"验证身份", "修改手机号","ModifyPhoneFragment");
        custom = new CustomDialog();
        // A single loading dialog is built each time the view is created and is reused by
        // showProgressDialog and hideProgressDialog.
        customDialog = custom.loadingDialog(_mActivity, "加载中...");


        llAuthenticateBack =view.findViewById(R.id.icon_back);
        tvAuthenticateNext = view.findViewById(R.id.tv_authenticate_next);
        tvCodeNumber = view.findViewById(R.id.tv_codenumber);
        phoneCodeView = view.findViewById(R.id.phoneCodeView);
        tvAuthenticateTip = view.findViewById(R.id.tv_authenticate_tip);

        //设置当前手机号码尾数自适应
        int itemWidth = Tools.dipTpx(_mActivity, 25);
        int itemHeight = Tools.dipTpx(_mActivity, 35);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        // The negative left margin pulls the fixed-code label 17dp back over the preceding view,
        // and the equal right margin restores the gap after it, all inside a fixed box of 25 by 35
        // dp.
        params.leftMargin =  Tools.dipTpx(_mActivity, -17);
        params.rightMargin = Tools.dipTpx(_mActivity, 17);
        params.gravity = Gravity.CENTER;//代表在父容器中的gravity
        tvCodeNumber.setLayoutParams(params);
        tvCodeNumber.setText(""+code);
        initEvent();
    }



    private void initEvent() {
        // Both branches ask for 5 cells; only the second argument differs, 1 when isForeign equals
        // 1 and 0 otherwise.
        if (isForeign==1){
            phoneCodeView.setTvCount(5,1);
        }else {
            phoneCodeView.setTvCount(5,0);
        }
        phoneCodeView.setOnButtonClickListener(new PhoneCodeView.ButtonCanClickListener() {
            @Override
            public void canClick(boolean CanClick) {
                // Any change to the input clears an earlier error: the text colour returns to
                // normal and the tip is hidden. The next button is then enabled at full opacity or
                // disabled at 0.3.
                phoneCodeView.setTextCodeColor(R.color.color_333333);
                tvAuthenticateTip.setVisibility(View.GONE);
                if (CanClick) {
                    tvAuthenticateNext.setAlpha(1);
                    tvAuthenticateNext.setEnabled(true);
                } else {
                    tvAuthenticateNext.setAlpha((float) 0.3);
                    tvAuthenticateNext.setEnabled(false);
                }
            }
        });

        llAuthenticateBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                _mActivity.onBackPressed();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvAuthenticateNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                // The typed digits come first and the fixed code last, e.g. typed 12345 and code
                // 6789 give 123456789. The result is kept in a field because checkSuccess passes
                // it on later.
                driveCode = phoneCodeView.getText() + code;
                if (null!=presenter){
                    // Type "1" submits the change at once, with two empty leading arguments. Any
                    // other type first verifies identity through checkUserAuthId, and success is
                    // reported back through checkSuccess.
                    if (modifyType.equals("1")) {
                        presenter.modifyMobilePhoneNumber("","",mobilePhone,driveCode,modifyType,password);
                    } else {

                        presenter.checkUserAuthId(driveCode);
                    }
                }

                ToolsAnalysysBury.btn_click(_mActivity,"验证身份", "输入新手机号", "下一步");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }




    @Override
    public void toLogin() {
        RouteUtils.startLoginActivity(_mActivity);
        // The hosting activity is finished after login starts, so back navigation no longer leads
        // into this flow.
        _mActivity.finish();
    }

    @Override
    public void checkSuccess() {
        // Opens the next step with the combined code in place of the original fixed code and with
        // the flag true; the other arguments are passed through unchanged.
        start(RouteUtils.getModifyPhoneFragment(mobilePhone,reviewStatus, driveCode, modifyType,true,password));
    }

    @Override
    public void setAuthenticateError() {
        // The entry stays marked as wrong until the next input change, when canClick resets the
        // colour and hides the tip.
        phoneCodeView.setTextCodeColor(R.color.red);
        tvAuthenticateTip.setVisibility(View.VISIBLE);
    }


    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showProgressDialog(String msg) {
        // The isShowing checks mean repeated show or hide calls neither stack dialogs nor dismiss
        // one that is already closed.
        if (customDialog != null && !customDialog.isShowing()) {
            customDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }


    @Override
    protected String getToolbarTitle() {
        return "修改手机号1/2";
    }
}
