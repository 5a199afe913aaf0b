/*
 * Shows a non-cancellable dialog that checks the signed-in user's phone by SMS code before opening
 * the refund screen. Tapping "get code" runs getShowVerify, which asks the server whether a slider
 * check is needed; every outcome that proceeds ends in getVerifyCode, which requests the SMS and
 * starts a 60-second countdown on the same button. A non-blank code enables confirm, which sends
 * the encrypted code for checking. On status 0 it opens the refund activity with the deposit list,
 * type, overTime and contractId taken from the arguments, posts ShowStopDepositEvent and
 * dismisses. The countdown's Disposable is shared by startTimer, stopTimeTask and onDetach.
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
import com.telnerex.module_base.entity.BaseResponse;
import com.telnerex.module_base.entity.RefundDTOLIstData;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_user.event.ShowStopDepositEvent;
import com.telnerex.module_user.net.UserApiService;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.ExHttp;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ReturnDepositDialogFragment extends BaseDialogFragment {

    private TextView tvVerifyPhone;
    private TextView tvGetVerifycode;
    private TextView tvCancle;
    private TextView tvSure;
    private EditText etVerifyCode;
    private String phone;
    /**
     * Holds the running countdown; stopTimeTask disposes it and clears it to null, so at most one
     * countdown drives the button label.
     */
    private Disposable disposable; // 定时器
    /**
     * Countdown length in seconds; startTimer emits waitTime+1 ticks, so the label runs from 60S
     * down to 0S.
     */
    private int waitTime = 60;
    /**
     * type and overTime are only read from the arguments and passed unchanged to the refund
     * activity.
     */
    private int type;
    private int overTime;
    private ArrayList<RefundDTOLIstData> refundDTOList; //押金数据列表
    private String contractId = "";//合同根id

    /**
     * This factory hands the refund screen a one-entry "refundDTOList" whose apply type is the
     * checked deposit type, so the refund screen loads that deposit's account.
     */
    public static ReturnDepositDialogFragment newInstance(int checked, int type, int overTime) {
        ReturnDepositDialogFragment returnDepositDialogFragment = new ReturnDepositDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("depositType", checked);
        RefundDTOLIstData deposit = new RefundDTOLIstData();
        deposit.setApplyType(checked);
        ArrayList<RefundDTOLIstData> refundDTOList = new ArrayList<>();
        refundDTOList.add(deposit);
        bundle.putSerializable("refundDTOList", refundDTOList);
        bundle.putInt("type", type);
        bundle.putInt("overTime", overTime);
        returnDepositDialogFragment.setArguments(bundle);
        return returnDepositDialogFragment;
    }

    /**
     * Passes the caller's list through as given and, unlike the other factory, stores no
     * "depositType" key.
     */
    public static ReturnDepositDialogFragment newInstance(ArrayList<RefundDTOLIstData> refundDTOList, int type, int overTime) {
        ReturnDepositDialogFragment returnDepositDialogFragment = new ReturnDepositDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("refundDTOList", refundDTOList);
        bundle.putInt("type", type);
        bundle.putInt("overTime", overTime);
        returnDepositDialogFragment.setArguments(bundle);
        return returnDepositDialogFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x0000000));
        final View view = inflater.inflate(R.layout.base_dialog_custom_view, container, false);
        tvVerifyPhone = view.findViewById(R.id.tv_verify_phone);
        tvGetVerifycode = view.findViewById(R.id.tv_get_verifycode);
        tvCancle = view.findViewById(R.id.tv_cancle);
        tvSure = view.findViewById(R.id.tv_sure);
        etVerifyCode = view.findViewById(R.id.et_verify_code);
        // Back presses and outside touches do nothing; the dialog closes only through cancel or a
        // successful check, and both of those post ShowStopDepositEvent.
        setCancelable(false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
            overTime = bundle.getInt("overTime");
            refundDTOList = (ArrayList<RefundDTOLIstData>) bundle.getSerializable("refundDTOList");
            // Falls back to an empty string when the arguments hold no "contractId" key.
            contractId = bundle.getString("contractId", "");
        }
        // This user name is used as the mobile number in every request below, and it also appears
        // in the prompt.
        phone = ApiUtils.getUserName(_mActivity);
        tvVerifyPhone.setText("请验证" + phone + "手机号");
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
                // The text is trimmed, so input made only of spaces keeps confirm disabled and
                // half-transparent.
                if (!TextUtils.isEmpty(etVerifyCode.getText().toString().trim())) {
                    tvSure.setAlpha(1f);
                    tvSure.setEnabled(true);
                } else {
                    tvSure.setAlpha(0.5f);
                    tvSure.setEnabled(false);
                }
            }
        });
        tvGetVerifycode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the keyboard on the code field while the code request starts, so the user
                // can type the code as soon as it arrives.
                Tools.showInput(etVerifyCode, _mActivity);
                getShowVerify();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.hideInput(etVerifyCode, _mActivity);
                Map<String, Object> map = new HashMap<>();
                // Uses the same type value 6 that getVerifyCode sends when requesting the code.
                map.put("type",6);
                map.put("verifyCode",etVerifyCode.getText().toString().trim());
                map.put("mobilePhone",phone);
                // The JSON payload is AES-encrypted and sent as the request body; the headers come
                // from getGlobalHeadersAddSecret.
                String str = AesUtil.Encrypt(JSON.toJSONString(map));
                ExHttp.RETROFIT().create(UserApiService.class).checkVerifyCode(AppInfoUtil.getAppReleaseVersionName(_mActivity),
                        AppInfoUtil.getAppPreVersionName(_mActivity)
                        ,ApiUtils.getGlobalHeadersAddSecret(_mActivity, "input", false, new HashMap<String, Object>()),
                        str)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxSubscribe<BaseResponse>() {
                            @Override
                            protected void _onNext(BaseResponse o) {
                                tvSure.setEnabled(true);
                                if (o != null) {
                                    // Status 0 is the only success path. Any other status shows
                                    // the server message and leaves the dialog open for another
                                    // try. A null response shows nothing.
                                    if (o.getStatus() == 0) {
                                        showMessage("验证成功");
                                        // Launches the refund screen in "submit" mode before
                                        // dismissing, while _mActivity is still usable as the
                                        // launch context.
                                        RouteUtils.startRefundActivity(_mActivity,refundDTOList,"submit",type,overTime,contractId);
                                        BusManager.getBus().post(new ShowStopDepositEvent());
                                        dismiss();
                                    } else {
                                        showMessage(o.getMessage());
                                    }
                                }
                            }

                            @Override
                            protected void _onError(int code, String msg) {
                                tvSure.setEnabled(true);
                                showMessage(msg);
                            }
                        });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusManager.getBus().post(new ShowStopDepositEvent());
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * 展示验证框
     */
    private void getShowVerify() {
        // Only the phone number is sent; the server answers whether a slider check must come
        // before the SMS.
        Map<String, Object> map = new HashMap<>();
        map.put("mobilePhone",phone);
        String str = AesUtil.Encrypt(JSON.toJSONString(map));
        ApiUtils.getnewApiRequest().create(UserApiService.class).getShowVerify(AppInfoUtil.getAppReleaseVersionName(_mActivity),
                AppInfoUtil.getAppPreVersionName(_mActivity)
                ,ApiUtils.getGlobalHeadersAddSecret(_mActivity, "input", false, new HashMap<String, Object>()),
                str)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscribe<HttpResult<Boolean>>() {
            @Override
            protected void _onNext(HttpResult<Boolean> httpResult) {
                // A non-zero code ends the flow here without sending an SMS, and the button stays
                // clickable for another tap.
                if (httpResult.getCode() == 0){
                    if (httpResult.getData()){
                        //显示弹框
                        SliderVerificationDialogFragment sliderVerificationDialogFragment = new SliderVerificationDialogFragment();
                        FragmentTransaction fragmentTransaction = _mActivity.getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.add(sliderVerificationDialogFragment,"slideDialogFragment");
                        // commitAllowingStateLoss lets the slider dialog be added even if the
                        // activity's state was already saved, where a plain commit would throw.
                        fragmentTransaction.commitAllowingStateLoss();
                        //拿到滑动验证成功的返回值
                        sliderVerificationDialogFragment.setSlideSuccessCallBack(new SliderVerificationDialogFragment.SlideSuccessCallBack() {
                            @Override
                            public void setSlideSuccessData(String slideSuccessVerifyData) {
                                // The slider returns its result as a JSON string. It is parsed
                                // into AliAfsDtoInfo and sent with the SMS request as "aliAfsDto".
                                AliAfsDtoInfo aliAfsDtoInfo = new Gson().fromJson(slideSuccessVerifyData, AliAfsDtoInfo.class);
                                getVerifyCode(aliAfsDtoInfo);
                            }
                        });
                    }else {
                        getVerifyCode(null);
                    }
                }
            }

            @Override
            protected void _onError(int code, String msg) {
                // If the slider check cannot be queried, the SMS is still requested, with no
                // slider result.
                getVerifyCode(null);
            }
        });
    }

    /**
     * 获取验证码
     *
     */
    private void getVerifyCode(AliAfsDtoInfo aliAfsDtoInfo) {
        // Disables the button before the request goes out, so repeated taps cannot send several
        // SMS requests; every failure path turns it back on.
        _mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvGetVerifycode.setClickable(false);
            }
        });
        Map<String, Object> map = new HashMap<>();
        map.put("mobilePhone", phone);
        map.put("type", 6);
        map.put("verifyCodeType",0);
        // With null, fastjson's default serialization leaves the "aliAfsDto" key out of the JSON.
        map.put("aliAfsDto",aliAfsDtoInfo);
        String str = AesUtil.Encrypt(JSON.toJSONString(map));
        ApiUtils.getnewApiRequest().create(UserApiService.class).getSMSVerifyCodes(AppInfoUtil.getAppReleaseVersionName(_mActivity),
                AppInfoUtil.getAppPreVersionName(_mActivity)
                ,ApiUtils.getGlobalHeadersAddSecret(_mActivity, "input", false, new HashMap<String, Object>()),
                str)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> o) {
                        if (o != null) {
                            if (o.getCode() == 0) {
                                // The button stays unclickable on success; the countdown makes it
                                // clickable again when it reaches zero.
                                startTimer();
                            } else {
                                tvGetVerifycode.setClickable(true);
                                showMessage(o.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String msg) {
                        tvGetVerifycode.setClickable(true);
                        showMessage(msg);
                    }
                });
    }

    private void startTimer() {
        // Disposes any earlier countdown first, so two timers never update the same label.
        stopTimeTask();
        // intervalRange(0, 61, 0, 1s) emits 0, 1, ..., 60, with the first value at once and then
        // one per second. Ticks arrive on a background scheduler, so observeOn moves them to the
        // main thread for view updates.
        disposable = Observable.intervalRange(0, waitTime+1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        int second = aLong.intValue();
                        showLeftTime(second, waitTime);
                    }
                });
    }


    private void showLeftTime(int second, int time) {
        // Example: tick 0 gives left 60 and shows "60S"; tick 59 shows "1S".
        int left = time - second;
        if (left >= 0) {
            tvGetVerifycode.setClickable(false);
            // getResources needs the fragment to be attached, which is one reason onDetach stops
            // the timer.
            tvGetVerifycode.setTextColor(getResources().getColor(R.color.gray));
            tvGetVerifycode.setText(left + "S");
            tvGetVerifycode.setAlpha(0.67f);
        }
        // On the last tick (60) the first block writes "0S", and this block replaces it in the
        // same call with the re-request label. The button becomes clickable and green again.
        if (second == time) {
            tvGetVerifycode.setClickable(true);
            tvGetVerifycode.setTextColor(getResources().getColor(R.color.text_green));
            tvGetVerifycode.setText("重新获取");
            tvGetVerifycode.setAlpha(1f);
        }
    }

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
        // Stops the countdown before detaching; a tick arriving after detach would fail in
        // getResources and touch views that are no longer shown.
        stopTimeTask();
        super.onDetach();
    }

}
