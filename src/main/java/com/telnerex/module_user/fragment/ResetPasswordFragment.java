/*
 * Checks the logged-in user's bound phone with an SMS code before opening the new-password screen.
 * Tapping the get-code button asks the presenter whether a slider check is needed, and the answer
 * comes back through isShowVerify. That callback then requests the code, with or without the
 * slider result. The presenter drives the view through startTimer, the progress-dialog methods,
 * the clickable toggles and checkSuccess. Once at least six characters are typed, submit sends the
 * code, and checkSuccess forwards the phone, the entered code and type to NewPassWordFragment.
 */
package com.telnerex.module_user.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.SliderVerificationDialogFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.AliAfsDtoInfo;
import com.telnerex.module_base.event.InputNewEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.CountDownTimerUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.ResetPasswordPresener;
import com.telnerex.module_user.mvp.view.ResetPasswordView;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.Subscribe;

public class ResetPasswordFragment extends BaseMvpFragment<ResetPasswordView, ResetPasswordPresener> implements ResetPasswordView {
    private FrameLayout ll_reset_root;
    private TextView phoneTv, getSimCodeTv, submitTv;
    private ImageView resetCloseIV;
    private EditText simcodeEt;
    private Dialog customDialog;
    private CustomDialog custom;
    /**
     * Read from the arguments in initView and passed on unchanged to NewPassWordFragment; it stays
     * 0 when no arguments were set.
     */
    private int type;
    private CountDownTimerUtils mCountDownTimerUtils;//短信倒计时
    private LinearLayout cl_reset_root;

    /**
     * Stores type in the arguments under the "type" key that initView reads back, so the value
     * survives fragment recreation.
     */
    public static ResetPasswordFragment newInstance(int type) {
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public ResetPasswordFragment() {
    }

    @Override
    public ResetPasswordPresener initPresenter() {
        return new ResetPasswordPresener(_mActivity, this);
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_reset_password;
    }


    @Override
    public void initView(View view) {
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        resetCloseIV = view.findViewById(R.id.resetCloseIV);
        phoneTv = view.findViewById(R.id.phone_tv);
        getSimCodeTv = view.findViewById(R.id.getsimcode_tv);
        submitTv = view.findViewById(R.id.submit_tv);
        simcodeEt = view.findViewById(R.id.simcode_et);
        cl_reset_root = view.findViewById(R.id.cl_reset_root);
        ll_reset_root = view.findViewById(R.id.ll_reset_root);
        // The number is masked by Tools.phoneSubSequence and wrapped in a font tag, so
        // Html.fromHtml colours only the number and not the label.
        String phone = "你的账号已绑定手机号: <font color='#2c4155'>" + Tools.phoneSubSequence(ApiUtils.getLoginPhone(_mActivity)) + "</font>";
        phoneTv.setText(Html.fromHtml(phone));
        Tools.buttonBeyondKeyboardLayout(_mActivity, cl_reset_root, submitTv, "");
        initEvent();
    }

    private void initEvent() {
        // Returning false leaves the touch unconsumed, so child views still get it after the
        // keyboard is hidden.
        ll_reset_root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInput();
                return false;
            }
        });

        simcodeEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hideInput clears focusability, so it must be restored here; otherwise
                // requestFocus does nothing and the keyboard opens with no target.
                simcodeEt.setFocusable(true);
                simcodeEt.setFocusableInTouchMode(true);
                simcodeEt.requestFocus();
                simcodeEt.findFocus();
                showSoftInput(simcodeEt);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        resetCloseIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        getSimCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-click guard only skips the request; the analytics tracking call below
                // still runs on every tap.
                if (!Tools.isFastClickView()) {
                    simcodeEt.setFocusable(true);
                    simcodeEt.setFocusableInTouchMode(true);
                    simcodeEt.requestFocus();
                    simcodeEt.findFocus();
                    showSoftInput(simcodeEt);
                    // No code is requested yet; the presenter replies through isShowVerify, which
                    // decides whether a slider check comes first.
                    presenter.getShowVerify(ApiUtils.getLoginPhone(_mActivity));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        simcodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The text is 16 while empty and 24 once it has content, so the typed code stands
                // out from the hint.
                simcodeEt.setTextSize(16);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    simcodeEt.setTextSize(24);
                } else {
                    simcodeEt.setTextSize(16);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit unlocks at six or more characters: "12345" leaves it disabled at alpha
                // 0.3, while "123456" enables it at full alpha.
                if (!TextUtils.isEmpty(s.toString()) && s.toString().length() >= 6) {
                    submitTv.setEnabled(true);
                    submitTv.setAlpha(1F);
                } else {
                    submitTv.setEnabled(false);
                    submitTv.setAlpha(0.3F);
                }
            }
        });
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the fast-click guard, so even a rejected rapid tap
                // still closes it.
                hideInput();
                if (!Tools.isFastClickView()) {
                    presenter.submitSMSCode(simcodeEt.getText().toString().trim(), ApiUtils.getLoginPhone(_mActivity));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void hideInput() {
        simcodeEt.setFocusable(false);
        hideSoftInput();
    }


    @Override
    public void startTimer() {
        // Counts down 60 seconds in one-second ticks on getSimCodeTv. Each call builds a new timer
        // and stores it in the field that onDestroyView and overActivity cancel.
        mCountDownTimerUtils = new CountDownTimerUtils(_mActivity, getSimCodeTv, 60 * 1000, 1000);
        mCountDownTimerUtils.start();
    }

    @Override
    public void showMessage(String s) {
        ToastNoicon.getToastView(_mActivity, s);
    }


    @Override
    public void showProgressDialog(String s) {
        // The dialog is built lazily, so the message is applied only when it is created. Because
        // hideProgressDialog clears the field, the next call builds a fresh dialog with the new
        // text.
        if (customDialog == null) {
            custom = new CustomDialog();
            customDialog = custom.loadingDialog(_mActivity, s);
        }
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // The reference is cleared only when the dialog was showing; a hidden dialog is kept and
        // reused by the next showProgressDialog.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
            customDialog = null;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the dialog and stops the countdown so neither keeps touching views that are being
        // destroyed.
        hideProgressDialog();
        Tools.onDestroyTreeObserver();
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
            mCountDownTimerUtils = null;
        }
    }


    @Override
    public void checkSuccess() {
        // Reads the field again and sends the text untrimmed, together with the login phone, type
        // and two false flags.
        start(NewPassWordFragment.Companion.newInstance(
                ApiUtils.getLoginPhone(_mActivity),
                simcodeEt.getText().toString(), type, false, false
        ));
    }

    /**
     * Delivered through EventBus because userEventBus returns true. It clears the typed code,
     * stops the countdown and puts back the button label.
     */
    @Subscribe
    public void overActivity(InputNewEvent event) {
        simcodeEt.setText("");
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
        getSimCodeTv.setText("获取验证码");
    }

    /**
     * This toggle and the next one let the presenter block or restore taps on the get-code button.
     */
    @Override
    public void setBtnClicked() {
        getSimCodeTv.setClickable(true);
    }

    @Override
    public void setBtnNoClicked() {
        getSimCodeTv.setClickable(false);
    }

    @Override
    public void isShowVerify(Boolean isShow) {
        // When a slider is required, the dialog is added with no container.
        // commitAllowingStateLoss stops the commit from throwing once state is saved. Because the
        // commit runs asynchronously, the callback is set before the user can slide.
        if (isShow) {
            SliderVerificationDialogFragment sliderVerificationDialogFragment = new SliderVerificationDialogFragment();
            FragmentTransaction fragmentTransaction = _mActivity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(sliderVerificationDialogFragment, "slideDialogFragment");
            fragmentTransaction.commitAllowingStateLoss();
            sliderVerificationDialogFragment.setSlideSuccessCallBack(new SliderVerificationDialogFragment.SlideSuccessCallBack() {
                @Override
                public void setSlideSuccessData(String data) {
                    // The slider returns JSON, which Gson parses into AliAfsDtoInfo and passes
                    // along with the phone so the code request carries the slider result.
                    AliAfsDtoInfo aliAfsDtoInfo = new Gson().fromJson(data, AliAfsDtoInfo.class);
                    if (presenter != null) {
                        presenter.getSimcode(ApiUtils.getLoginPhone(_mActivity), aliAfsDtoInfo);
                    }
                }
            });
        } else {
            // With no slider needed, the code is requested right away with null verification data.
            if (presenter != null) {
                presenter.getSimcode(ApiUtils.getLoginPhone(_mActivity), null);
            }
        }
    }
}
