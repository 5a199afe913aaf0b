/*
 * Shows a dialog that cannot be cancelled, asks the user to confirm the phone number stored for
 * the account, and hands the entered SMS code to other code through a LogOutEvent on the event
 * bus. Tapping the get-code label first asks the server whether a slider check is needed. If so,
 * it shows SliderVerificationDialogFragment and passes that fragment's parsed result to
 * getVerifyCode. Otherwise, and also on a request error, it calls getVerifyCode with null. A code
 * that is sent starts a one-per-second countdown held in disposable, and onDetach disposes it.
 */
package com.telnerex.module_user.dialog;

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

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.telnerex.module_base.R;
import com.telnerex.module_base.aes.AesUtil;
import com.telnerex.module_base.base.BaseDialogFragment;
import com.telnerex.module_base.dialog.SliderVerificationDialogFragment;
import com.telnerex.module_base.entity.AliAfsDtoInfo;
import com.telnerex.module_base.event.LogOutEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_user.net.UserApiService;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LogOutDialog extends BaseDialogFragment {

    private TextView tvVerifyPhone,tvGetVerifycode,tvCancle,tvSure;
    private EditText etVerifyCode;
    private String phone;
    /**
     * Holds the running countdown subscription, or null when none runs; startTimer and
     * stopTimeTask are the only places that set it.
     */
    private Disposable disposable;
    /**
     * Countdown length in seconds, used both as the emission range and as the end value in
     * showLeftTime.
     */
    private int waitTime = 60;

    public static LogOutDialog newInstance(){
        return new LogOutDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The transparent window background lets only the inflated layout's own shape show around
        // the dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        final View view = inflater.inflate(R.layout.base_dialog_logout, container, false);
        tvVerifyPhone = (TextView) view.findViewById(R.id.freeze_verify_title);
        tvGetVerifycode = (TextView) view.findViewById(R.id.freeze_captcha_request);
        etVerifyCode = (EditText) view.findViewById(R.id.freeze_captcha_field);
        tvCancle = (TextView) view.findViewById(R.id.freeze_verify_cancel);
        tvSure = (TextView) view.findViewById(R.id.freeze_verify_commit);
        // Back presses and outside taps do not close the dialog; only the cancel label dismisses
        // it.
        setCancelable(false);

        // Read once here; the same number feeds the title and both server requests.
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
                // Trimming keeps the confirm label disabled at half alpha when the field holds
                // only spaces.
                if (!TextUtils.isEmpty(etVerifyCode.getText().toString().trim())){
                    tvSure.setAlpha(1.0f);
                    tvSure.setEnabled(true);
                }else {
                    tvSure.setAlpha(0.5f);
                    tvSure.setEnabled(false);
                }

            }
        });

        tvGetVerifycode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹出虚拟键盘
                Tools.showInput(etVerifyCode,_mActivity);
                getShowVerify();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //收起虚拟键盘
                Tools.hideInput(etVerifyCode,_mActivity);
                //验证成功数据
                com.telnerex.mylibrary.event.BusManager.getBus().post(new LogOutEvent(etVerifyCode.getText().toString().trim()));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void getShowVerify() {
        Map<String,Object> mapBody = new HashMap<>();
        mapBody.put("mobilePhone",phone);
        String jsonString = JSON.toJSONString(mapBody);
        // The request body is the JSON {"mobilePhone": phone} passed through AesUtil.Encrypt.
        String reqBody = AesUtil.Encrypt(jsonString);
        ApiUtils.getnewApiRequest().create(UserApiService.class)
                .getShowVerify(AppInfoUtil.getAppReleaseVersionName(_mActivity),
                        AppInfoUtil.getAppPreVersionName(_mActivity), ApiUtils.getGlobalHeadersAddSecret(_mActivity, "input", false, new HashMap<>()), reqBody
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<Boolean>>() {
                    @Override
                    protected void _onNext(HttpResult<Boolean> result) {
                        // A nonzero code does nothing, so no SMS is requested and the label stays
                        // clickable.
                        if(result.getCode() == 0){

                            // A true data value means the server wants the slider check before it
                            // will send a code.
                            if(result.getData().booleanValue()){

                                SliderVerificationDialogFragment sliderVerificationDialogFragment = new SliderVerificationDialogFragment();
                                FragmentTransaction fragmentTransaction = _mActivity.getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.add(sliderVerificationDialogFragment, "slideDialogFragment");
                                // commitAllowingStateLoss lets the add go through even after the
                                // activity has saved its state.
                                fragmentTransaction.commitAllowingStateLoss();

                                // The commit only schedules the add, so this callback is
                                // registered before the slider fragment runs.
                                sliderVerificationDialogFragment.setSlideSuccessCallBack(new SliderVerificationDialogFragment.SlideSuccessCallBack() {
                                    @Override
                                    public void setSlideSuccessData(String value) {
                                        AliAfsDtoInfo aliAfsDtoInfo = new Gson().fromJson(value, AliAfsDtoInfo.class);

                                        //滑动验证通过后获取验证码
                                        getVerifyCode(aliAfsDtoInfo);
                                    }
                                });
                            }else {
                                //免滑动验证获取验证码
                                getVerifyCode(null);
                            }

                        }
                    }

                    @Override
                    protected void _onError(int code,String message) {
                        // A failed check request still goes on to request the code, just without
                        // slider data.
                        getVerifyCode(null);
                    }
                });
    }

    /*
       获取验证码
       */
    private void getVerifyCode(AliAfsDtoInfo aliAfsDtoInfo) {
        // Disabling runs through runOnUiThread, so it holds whichever thread the slider callback
        // arrives on; it blocks repeat taps while the request is in flight.
        _mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvGetVerifycode.setClickable(false);
            }
        });

        Map<String, Object> mapBody = new HashMap<>();
        mapBody.put("mobilePhone", phone);
        mapBody.put("type", 7);
        mapBody.put("verifyCodeType", 0);
        mapBody.put("aliAfsDto",aliAfsDtoInfo);
        String jsonString = JSON.toJSONString(mapBody);
        String reqBody = AesUtil.Encrypt(jsonString);
        ApiUtils.getnewApiRequest().create(UserApiService.class)
                .getSMSVerifyCodes(AppInfoUtil.getAppReleaseVersionName(_mActivity),
                        AppInfoUtil.getAppPreVersionName(_mActivity), ApiUtils.getGlobalHeadersAddSecret(_mActivity, "input", false, new HashMap<>()), reqBody
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> result) {
                        if (result != null && result.getCode() == 0) {
                            // A reply after the dialog has closed starts no countdown: onDetach could
                            // no longer stop it.
                            if (isAdded()) {
                                startTimer();
                            }
                        } else if (result != null) {
                            // Re-enabled so the user can retry after the server refuses, and the
                            // server's message is shown.
                            tvGetVerifycode.setClickable(true);
                            showMessage(result.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code,String message) {
                        tvGetVerifycode.setClickable(true);
                        showMessage(message);
                    }
                });
    }

    private void startTimer() {
        // Disposing any earlier countdown first stops two timers from writing the label at once.
        stopTimeTask();

        // intervalRange(0, 61, 0, 1s) emits 0 at once and then 1 through 60, one each second, so
        // the label shows 60S down to 0S; ticks are delivered on the main thread.
        disposable = Observable.intervalRange(0, waitTime + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        int progress = aLong.intValue();
                        showLeftTime(progress, waitTime);
                    }
                });
    }

    private void showLeftTime(int progress, int maxTime) {
        // For example, progress 0 gives 60 and shows "60S", and progress 59 gives 1 and shows
        // "1S".
        int restTime = maxTime - progress;
        if (restTime >= 0) {
            tvGetVerifycode.setClickable(false);
            tvGetVerifycode.setTextColor(getResources().getColor(R.color.gray));
            tvGetVerifycode.setText(restTime + "S");
            tvGetVerifycode.setAlpha(0.67f);
        }
        // On the last tick (progress 60) the "0S" set just above is at once replaced by the green
        // retry text, and the label becomes clickable again.
        if (progress == maxTime) {
            tvGetVerifycode.setClickable(true);
            tvGetVerifycode.setTextColor(getResources().getColor(R.color.text_green));
            tvGetVerifycode.setText("重新获取");
            tvGetVerifycode.setAlpha(1.0f);
        }
    }

    /**
     * Safe to call repeatedly; resetting to null lets startTimer tell that no countdown is
     * running.
     */
    private void stopTimeTask() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    private void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void onDetach() {
        // The timer is stopped before detaching because showLeftTime calls getResources, which
        // needs the fragment attached to its activity.
        stopTimeTask();
        super.onDetach();
    }
}
