/*
 * Lets a user change their mobile number: they enter a new number, request an SMS code, then
 * submit the code. initView reads the values that newInstance put into the arguments. The
 * presenter does the network work and calls back into this fragment through the view interface. A
 * tap on the send-code label first asks the presenter whether a slider check is needed, and
 * isShowVerify then requests the code, with the slider result if a slider was shown. Submit passes
 * the new number, code, old number, driver code, modify type and password to the presenter. On
 * success the fragment posts a RefreshInfoEvent and closes in a way that depends on how it was
 * opened.
 */
package com.telnerex.module_user.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.SliderVerificationDialogFragment;
import com.telnerex.module_base.entity.AliAfsDtoInfo;
import com.telnerex.module_base.event.RefreshInfoEvent;
import com.telnerex.module_base.utils.PhoneNumberTextWatcher;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_base.widget.NewContentWithSpaceLightEditText;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.UnauthorizedModifyPhonePresenter;
import com.telnerex.module_user.mvp.view.UnauthorizedModifyPhoneView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 未实名认证修改手机号
 */

public class UnauthorizedModifyPhoneFragment extends BaseMvpFragment<UnauthorizedModifyPhoneView, UnauthorizedModifyPhonePresenter> implements UnauthorizedModifyPhoneView {

    private TextView tvSmsVerifyCode;
    private TextView tvCommitModifyPhone;
    private NewContentWithSpaceLightEditText etNewPhone;
    private EditText etCodeInput;
    private TextView tv_modify_phone;
    private ImageView icon_back;

    /**
     * 进入需要的一些手机号参数
     */
    private String mobilePhone;
    /**
     * modifyType, driverNum and password go unchanged to the presenter on submit. fromActivity
     * decides whether success and the login path leave by finishing the host activity.
     */
    private String modifyType;
    private String driverNum;
    private boolean fromActivity;
    private String password;

    /**
     * phone is set on each send-code tap and on each submit. isShowVerify reuses the value from
     * the latest send-code tap, so the code is requested for the number entered at that tap, even
     * if the field changes while the slider is open.
     */
    private String phone;
    private String writeCode;
    /**
     * showProgressDialog builds customDialog lazily, and hideProgressDialog sets it back to null.
     * Each show that follows a hide therefore builds a new dialog. custom holds the builder.
     */
    private Dialog customDialog;
    private CustomDialog custom;
    /**
     * Defaults to false and is read from the "fromUserinfo" argument key. Together with
     * fromActivity it picks how modifySuccess leaves the screen.
     */
    private boolean fromUserinfo = false;

    /**
     * Values in the arguments Bundle survive fragment recreation. The keys here must match the
     * ones initView reads, where "driveCode" is read into driverNum.
     */
    public static UnauthorizedModifyPhoneFragment newInstance(String mobilePhone, int reviewStatus, String driveCode, String modifyType,boolean fromActivity,String password) {
        Bundle args = new Bundle();
        args.putString("mobilePhone",mobilePhone);
        args.putInt("reviewStatus",reviewStatus);
        args.putString("driveCode",driveCode);
        args.putString("modifyType",modifyType);
        args.putBoolean("fromActivity",fromActivity);
        args.putString("password",password);
        UnauthorizedModifyPhoneFragment fragment = new UnauthorizedModifyPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    public UnauthorizedModifyPhonePresenter initPresenter() {
        // The presenter is built with the host activity and with this fragment as the view it
        // calls back.
        return new UnauthorizedModifyPhonePresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_modifyphone;
    }

    @Override
    public void initView(View rootView) {
        Bundle arguments = getArguments();
        // Without arguments every string stays null and both flags stay false. Those nulls are
        // then passed to the presenter on submit.
        if (arguments!=null){
            mobilePhone = arguments.getString("mobilePhone");
            modifyType = arguments.getString("modifyType");
            driverNum = arguments.getString("driveCode");
            fromActivity = arguments.getBoolean("fromActivity");
            password = arguments.getString("password");
            fromUserinfo = arguments.getBoolean("fromUserinfo",false);

        }

        etNewPhone = (NewContentWithSpaceLightEditText) rootView.findViewById(R.id.et_new_phone);
        etCodeInput = (EditText) rootView.findViewById(R.id.et_codeinput);
        tvCommitModifyPhone = (TextView) rootView.findViewById(R.id.tv_commit_modifyphone);
        tv_modify_phone = (TextView) rootView.findViewById(R.id.tv_modify_phone);
        tvSmsVerifyCode = (TextView) rootView.findViewById(R.id.tv_smsverify_code);
        icon_back = (ImageView) rootView.findViewById(R.id.icon_back);


        Typeface typeface = Typeface.createFromAsset(_mActivity.getAssets(), "fonts/DINPro-Medium.otf");
        tv_modify_phone.setTypeface(typeface);

        // Records a page-view analytics event once per view creation.
        ToolsAnalysysBury.pageView(_mActivity,"输入并验证新手机号","修改手机号");

        //输入手机号
        etNewPhone.addTextChangedListener(new PhoneNumberTextWatcher(_mActivity, etNewPhone,etCodeInput,tvSmsVerifyCode,tvCommitModifyPhone,0,"NewResetPasswordFragment"));

        // The keyboard opens on the new-number field first, and the remaining listeners are wired
        // after that.
        showSoftInput(etNewPhone);
        initEvent();
    }

    private void initEvent() {
        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before going back so it does not stay open over the
                // previous screen.
                hideSoftInput();
                _mActivity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });



        //验证码
        etCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled only when the code has at least six characters and the phone
                // field is not empty. For example, "12345" keeps it at alpha 0.3 and disabled,
                // while "123456" with a number entered enables it. This check runs only when the
                // code field changes.
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(etNewPhone.getText().toString()) && s.toString().length() >= 6) {
                    tvCommitModifyPhone.setAlpha(1);
                    tvCommitModifyPhone.setEnabled(true);
                } else {
                    tvCommitModifyPhone.setAlpha(0.3f);
                    tvCommitModifyPhone.setEnabled(false);
                }
            }
        });

        //sms验证
        tvSmsVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Spaces inside the field's text are removed, so "123 4567 8901" becomes
                // "12345678901".
                phone = etNewPhone.getText().toString().trim().replace(" ", "");
                // No code is requested here. The presenter answers through isShowVerify, and that
                // method makes the request.
                presenter.getShowVerify(phone);


                // The label text tells a first request from a resend, because showLeftTime sets
                // "重新获取" when the countdown ends. During the countdown the label matches neither
                // string, so no extra event is logged.
                if (tvSmsVerifyCode.getText().toString().equals("获取验证码")) {
                    ToolsAnalysysBury.btn_click(_mActivity,"输入并验证新手机号","","获取验证码");
                } else if (tvSmsVerifyCode.getText().toString().equals("重新获取")) {
                    ToolsAnalysysBury.btn_click(_mActivity,"输入并验证新手机号","","重新获取");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //确认修改
        tvCommitModifyPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                // Both values are read fresh from the fields at submit time rather than reused
                // from the send-code tap.
                writeCode = etCodeInput.getText().toString().trim();
                phone = etNewPhone.getText().toString().trim().replace(" ", "");
                if (presenter != null)
                    presenter.modifyMobilePhoneNumber(phone, writeCode, mobilePhone,  driverNum,  modifyType,  password);

                ToolsAnalysysBury.btn_click(_mActivity,"输入并验证新手机号","","提交");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void toLogin() {
        if (fromActivity){
            // This activity ends, so the login opens as an activity of its own.
            RouteUtils.startLoginActivity(_mActivity);
            _mActivity.finish();
            return;
        }
        // Otherwise the activity stays open and the login fragment is started from this one.
        start(NewLoginFragment.Companion.newInstance(false));
    }

    @Override
    public void isShowVerify(final Boolean isShowVerify) {
        // When true, the slider dialog is shown and the code request waits for the dialog's
        // success callback. When false, the code is requested at once with no verification data.
        if (isShowVerify){
            SliderVerificationDialogFragment mFragment = new SliderVerificationDialogFragment();
            FragmentTransaction transaction=_mActivity.getSupportFragmentManager().beginTransaction();
            transaction.add(mFragment,"slideDialogFragment");
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, at the risk that the add is lost on restore.
            transaction.commitAllowingStateLoss();
            // The callback is assigned after commit. The commit only schedules the add, so the
            // callback is in place before the dialog appears.
            mFragment.setSlideSuccessCallBack(new SliderVerificationDialogFragment.SlideSuccessCallBack() {
                @Override
                public void setSlideSuccessData(String extraStr) {

                    // The slider's result string is parsed as JSON into the verification object
                    // that goes with the code request.
                    AliAfsDtoInfo aliAfsDtoInfo = new Gson().fromJson(extraStr, AliAfsDtoInfo.class);
                    if (presenter != null)
                        presenter.getSMSVerifyCode(phone,aliAfsDtoInfo);
                }
            });
        }else {
            if (presenter != null)
                presenter.getSMSVerifyCode(phone,null);
        }
    }

    @Override
    public void modifySuccess(String message) {
        // Posted on every success, before either exit.
        BusManager.getBus().post(new RefreshInfoEvent());
        // If the screen was opened as its own activity, that activity finishes. If it was opened
        // from user info, the fragment is popped. If neither flag is set, the screen stays where
        // it is.
        if (fromActivity){
            _mActivity.finish();
        } else if (fromUserinfo) {
            pop();
        }
    }

    @Override
    public void setBtnClicked() {
        // runOnUiThread lets the presenter call these methods from any thread, while the view
        // changes still happen on the main thread.
        _mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvSmsVerifyCode.setClickable(true);
            }
        });
    }

    @Override
    public void setBtnNoClicked() {
        _mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvSmsVerifyCode.setClickable(false);
            }
        });
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void showLeftTime(int temp, int delaySeconds) {
        // temp counts up toward delaySeconds. With delaySeconds 60 and temp 15, the label reads
        // "45S后重发". At temp 60 the first block sets "0S后重发", and the second block at once replaces
        // it with "重新获取", green and clickable. A temp above delaySeconds matches neither block and
        // leaves the label unchanged.
        int leftSeconds = delaySeconds - temp;

        if (leftSeconds >= 0) {
            tvSmsVerifyCode.setClickable(false);
            tvSmsVerifyCode.setTextColor(Color.parseColor("#FF666666"));
            tvSmsVerifyCode.setText(leftSeconds + "S后重发");
            tvSmsVerifyCode.setAlpha(0.5f);
        }

        if (temp == delaySeconds) {
            tvSmsVerifyCode.setClickable(true);
            tvSmsVerifyCode.setTextColor(Color.parseColor("#FF38B43C"));

            tvSmsVerifyCode.setAlpha(1f);
            tvSmsVerifyCode.setText("重新获取");
        }
    }


    @Override
    public void showProgressDialog(String message) {
        // While a dialog is held it is reused, so a second show before a hide does not stack two
        // dialogs.
        if (customDialog == null) {
            custom = new CustomDialog();
            customDialog = custom.loadingDialog(_mActivity, message);
        }
        customDialog.show();
    }


    @Override
    public void hideProgressDialog() {
        // Only a dialog that is showing is dismissed and dropped. A dialog closed some other way
        // keeps its reference, and the next show reuses it.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
            customDialog = null;
        }
    }
}
