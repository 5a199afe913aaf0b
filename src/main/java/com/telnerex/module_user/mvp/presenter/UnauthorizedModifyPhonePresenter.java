/*
 * Changes the phone number for an account that is not yet certified. It checks whether a
 * verification challenge is needed, sends an SMS code, and runs a 60-second resend countdown. It
 * then submits the new number either with modifyMobilePhoneNumber or with modifyUserInfo. Requests
 * go through UserModel and are bound to the fragment's lifecycle. The countdown is an Rx interval
 * kept in the disposable field, so startTimer, stopTimeTask and detach cooperate to keep at most
 * one timer alive. On a successful change, the new number is written to the "count" shared
 * preferences under "userName" before the view is told.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.AliAfsDtoInfo;
import com.telnerex.module_base.entity.ModifyMobilePhoneInfo;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_user.fragment.UnauthorizedModifyPhoneFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.UnauthorizedModifyPhoneView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 未认证修改手机号
 */
public class UnauthorizedModifyPhonePresenter extends BasePresenter<UnauthorizedModifyPhoneView>{

    private Context context;
    private UserModel userModel;
    private UnauthorizedModifyPhoneFragment fragment;
    /**
     * Holds the running countdown subscription, or null when no countdown is active.
     */
    private Disposable disposable = null;
    /**
     * Length of the resend countdown in seconds. startTimer emits waitTime + 1 ticks.
     */
    private int waitTime = 60;


    public UnauthorizedModifyPhonePresenter(Context context, UnauthorizedModifyPhoneFragment fragment) {
        this.context = context;
        userModel = new UserModel(context);
        this.fragment = fragment;
    }

    /**
     * Returns true to the view only for a code-0 reply whose data is exactly Boolean.TRUE. Every
     * other result becomes false.
     */
    public void getShowVerify(String userNmae){
        userModel.getShowVerify(userNmae).compose(fragment.<HttpResult<Boolean>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Boolean>>() {
                    @Override
                    protected void _onNext(HttpResult<Boolean> booleanHttpResult) {
                        if (booleanHttpResult.getCode() == 0 ){
                            if (view != null ){
                                view.isShowVerify(Boolean.TRUE.equals(booleanHttpResult.getData()));
                            }
                        }else{
                            view.isShowVerify(false);
                        }
                    }

                    @Override
                    protected void _onError(int code, String msg) {
                        view.isShowVerify(false);
                    }
                });
    }

    /**
     * Disables the send button before the request. On code 0 the presenter's own countdown starts;
     * on code 1 the view is sent to login; otherwise the button is re-enabled and a message shown.
     */
    public void getSMSVerifyCode(String userName, AliAfsDtoInfo afsDto) {
        if (view != null) {
            view.setBtnNoClicked();
        }
        userModel.getSMSVerifyCode(userName, 4,0, afsDto)
                .compose(fragment.<HttpResult<Void>>bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<Void>>() {
            @Override
            protected void _onNext(HttpResult<Void> httpResult) {
                if (view != null) {
                    if (httpResult.getCode() == 0) {
                        // The countdown here lives in this presenter, so detach must stop it.
                        startTimer();
                    } else if (httpResult.getCode() == 1) {
                        view.toLogin();
                    } else {
                        view.setBtnClicked();
                        view.showMessage(httpResult.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int code, String msg) {
                if (view != null) {
                    view.setBtnClicked();
                    view.showMessage(msg);
                }
            }
        });
    }

    /**
     * The empty-code check and the progress dialog both sit inside the view null check. The
     * request itself is sent in either case.
     */
    public void modifyMobilePhoneNumber(final String mobilePhoneNumber, String smsVerifyCode,String sendType,String randstr,String modifyType,String token){
        if (view != null){
            if (smsVerifyCode == null || smsVerifyCode.equals("")){
                view.showMessage("请输入验证码");
                return;
            }
            view.showProgressDialog("加载中...");
        }
        userModel.modifyMobilePhoneNumber(mobilePhoneNumber, smsVerifyCode, sendType,randstr,modifyType,token).compose(fragment.<HttpResult<ModifyMobilePhoneInfo>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<ModifyMobilePhoneInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<ModifyMobilePhoneInfo> modifyMobilePhoneInfoHttpResult) {
                        if (view != null) {
                            view.hideProgressDialog();
                            // Both 0 and 30001 are handled as a successful change.
                            if (modifyMobilePhoneInfoHttpResult.getCode() == 0 ||modifyMobilePhoneInfoHttpResult.getCode() == 30001) {
                                // When modifyType is "1", the stored token is cleared as well as
                                // the user name being updated.
                                if (modifyType.equals("1")) {
                                    ApiUtils.setSharedPreferencesValue(context, "token", "");
                                }
                                SharedPreferences userInfo = context.getSharedPreferences("count", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = userInfo.edit();
                                editor.putString("userName", mobilePhoneNumber);
                                // commit writes the preference synchronously, so the new user name
                                // is stored before modifySuccess runs.
                                editor.commit();
                                view.modifySuccess(mobilePhoneNumber);
                                view.showMessage("修改成功");
                            }else{
                                view.showMessage(modifyMobilePhoneInfoHttpResult.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String msg) {
                        if (view != null) {
                            view.hideProgressDialog();
                            view.showMessage(msg);
                        }
                    }
                });

    }

    /**
     * Unlike modifyMobilePhoneNumber, an empty code stops here even when no view is attached. Only
     * code 0 counts as success.
     */
    public void modifyUserInfo(final String mobilePhoneNumber, String smsVerifyCode){
        if (smsVerifyCode == null || smsVerifyCode.equals("")){
            if (view != null){
                view.showMessage("请输入验证码");
            }
            return;
        }
        if (view != null){
            view.showProgressDialog("加载中...");
        }
        userModel.modifyUserInfo(mobilePhoneNumber,smsVerifyCode).compose(fragment.<HttpResult<ModifyMobilePhoneInfo>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<ModifyMobilePhoneInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<ModifyMobilePhoneInfo> modifyMobilePhoneInfoHttpResult) {
                        if (view != null) {
                            view.hideProgressDialog();
                            if (modifyMobilePhoneInfoHttpResult.getCode() == 0) {
                                SharedPreferences userInfo = context.getSharedPreferences("count", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = userInfo.edit();
                                editor.putString("userName", mobilePhoneNumber);
                                editor.commit();
                                view.modifySuccess(mobilePhoneNumber);
                                view.showMessage("修改成功");
                            }else{
                                view.showMessage(modifyMobilePhoneInfoHttpResult.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String msg) {
                        if (view != null) {
                            view.hideProgressDialog();
                            view.showMessage(msg);
                        }
                    }
                });
    }


    private void startTimer() {
        // Any earlier countdown is disposed first, so a quick resend cannot leave two timers
        // updating the view.
        stopTimeTask();
        // Emits 0 through waitTime with the first tick immediately and then one per second. With
        // waitTime 60 that is 61 values, so the last tick arrives after 60 seconds.
        disposable = Observable.intervalRange(0, waitTime + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        int count = aLong.intValue();
                        if (view != null) {
                            view.showLeftTime(count, waitTime);
                        }
                    }
                });
    }

    private void stopTimeTask() {
        if (disposable != null) {
            disposable.dispose();
            // Setting the field to null makes repeated calls harmless and lets startTimer tell
            // that no timer is running.
            disposable = null;
        }
    }

    @Override
    public void detach() {
        // The countdown is stopped and the dialog hidden before the base detach, while the view
        // reference is still available to these calls.
        stopTimeTask();
        if (view != null){
            view.hideProgressDialog();
        }
        super.detach();
    }
}
