/*
 * Dialog that checks the account's phone number with an SMS code before an advance return. The
 * "get code" view shows the keyboard, starts a 60-second countdown on the same view, and calls
 * SmsCodeCheck.getSmsCode. The confirm view is enabled only while the trimmed input is non-empty,
 * and it passes that trimmed code to checkSmsCode. Confirming does not dismiss the dialog; only
 * cancel does. The host has to set SmsCodeCheck to get either request, and the countdown is
 * disposed when the fragment detaches.
 */
package com.telnerex.module_order.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.base.BaseDialogFragment;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class AdvanceReturnDialogFragment extends BaseDialogFragment {

    private TextView tvVerifyPhone;
    private TextView tvGetVerifycode;
    private TextView tvCancle;
    private TextView tvSure;
    private EditText etVerifyCode;

    private Disposable disposable;
    /**
     * Length of the countdown in seconds. The timer emits waitTime+1 ticks, numbered 0 through
     * waitTime.
     */
    private int waitTime = 60;
    private String phone;


    public SmsCodeCheck getSmsCodeCheck() {
        return smsCodeCheck;
    }

    public void setSmsCodeCheck(SmsCodeCheck smsCodeCheck) {
        this.smsCodeCheck = smsCodeCheck;
    }

    /**
     * While this is null, the buttons still update the UI and keyboard but nothing is requested or
     * verified.
     */
    private SmsCodeCheck smsCodeCheck;

    public interface SmsCodeCheck {
        void getSmsCode();
        void checkSmsCode(String code);
    }

    public static AdvanceReturnDialogFragment newInstance() {
        AdvanceReturnDialogFragment fragment = new AdvanceReturnDialogFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //设置透明背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final View view = inflater.inflate(R.layout.base_dialog_custom_view, container, false);

        tvVerifyPhone = (TextView) view.findViewById(R.id.tv_verify_phone);
        tvGetVerifycode = (TextView) view.findViewById(R.id.tv_get_verifycode);
        tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        tvSure = (TextView) view.findViewById(R.id.tv_sure);
        etVerifyCode = (EditText) view.findViewById(R.id.et_verify_code);

        // Back presses and outside touches do not close the dialog, so the cancel view is the only
        // way out from the UI.
        setCancelable(false);

        phone = ApiUtils.getUserName(_mActivity);
        tvVerifyPhone.setText("请验证"+phone+"手机号");

        initEvent();

        return view;
    }

    private void initEvent() {
        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The input is trimmed, so whitespace alone keeps confirm disabled at half
                // opacity.
                String trim = etVerifyCode.getText().toString().trim();
                if (!TextUtils.isEmpty(trim)){
                    tvSure.setAlpha(1f);
                    tvSure.setEnabled(true);
                }else {
                    tvSure.setAlpha(0.5f);
                    tvSure.setEnabled(false);
                }
            }
        });

        tvGetVerifycode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.showInput(etVerifyCode,_mActivity);
                // Restarts the countdown even if one is already running. The view turns
                // unclickable on the first tick, which is emitted with no initial delay.
                startTimer();   //倒计时
                if (smsCodeCheck != null) {
                    smsCodeCheck.getSmsCode();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Tools.hideInput(etVerifyCode, _mActivity);
                if (smsCodeCheck != null) {
                    // The code is sent trimmed, matching the check that enables this view.
                    smsCodeCheck.checkSmsCode(etVerifyCode.getText().toString().trim());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /*
    * 开启获取验证码倒计时
    */
    private void startTimer() {
        // Any earlier countdown is disposed first so that two timers never write to the same view.
        stopTimeTask();
        // Ticks 0 to 60, one per second, with the first one immediate. They are moved to the main
        // thread because each tick updates views.
        disposable = Observable.intervalRange(0, waitTime+1,0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        int i = (int) (aLong.longValue());
                        showLeftTime(i,waitTime);
                    }
                });
    }

    //显示获取验证码时间倒计时
    private void showLeftTime(int curLeftTime,int allTime) {
        // Remaining seconds equal total minus tick index. For example, tick 15 of 60 shows "45S".
        int resduTime = allTime-curLeftTime;
        if (resduTime>=0){
            tvGetVerifycode.setClickable(false);
            tvGetVerifycode.setTextColor(getResources().getColor(R.color.gray));
            tvGetVerifycode.setText(resduTime+"S");
            tvGetVerifycode.setAlpha(0.67f);
        }

        // On the last tick the first block shows "0S" and this block replaces it at once, so the
        // view reads "重新获取" and becomes clickable again.
        if (curLeftTime==allTime){
            tvGetVerifycode.setClickable(true);
            //重置文字样式
            tvGetVerifycode.setTextColor(getResources().getColor(R.color.text_green));
            tvGetVerifycode.setText("重新获取");
            tvGetVerifycode.setAlpha(1f);
        }
    }

    private void stopTimeTask() {
        if (disposable!=null){
            disposable.dispose();
            // Clearing the field makes later calls do nothing until a new countdown starts.
            disposable = null;
        }
    }

    //显示toast
    private void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void onDetach() {
        // Stops the ticks before detaching, since each tick reads resources and updates views that
        // belong to this fragment.
        stopTimeTask();
        super.onDetach();
    }
}
