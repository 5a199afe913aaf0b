/*
 * Handles the phone number change flow: checkUserAuthId verifies the user's auth id, and
 * modifyMobilePhoneNumber submits the old and new numbers with a verification code. Both show a
 * progress dialog, run through the fragment's lifecycle binding and map response codes to view
 * actions, while detach closes any dialog still showing.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.ModifyMobilePhoneInfo;
import com.telnerex.module_user.fragment.ModifyPhoneFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.ModifyPhoneView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

public class ModifyPhonePresenter extends BasePresenter<ModifyPhoneView> {
    private Context context;
    private UserModel userModel;
    private ModifyPhoneFragment fragment;
    /**
     * Keeps the fragment for bindToLifecycle, so it must not be null when a request method runs.
     */
    public ModifyPhonePresenter(Context context, ModifyPhoneFragment fragment) {
        this.context = context;
        userModel=new UserModel(context);
        this.fragment=fragment;
    }

    /**
     * 验证用户信息
     * @param authId
     */
    public void checkUserAuthId(String authId){
        if (view != null){
            view.showProgressDialog("加载中...");
        }
        // Code 0 means the check passed and code 1 sends the user to login; every other code is
        // treated as an identity error, while a request error shows its message instead.
        userModel.checkUserAuthId(authId).compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<Void>>() {
            @Override
            protected void _onNext(HttpResult<Void> response) {
                if (view != null){
                    view.hideProgressDialog();
                    if (response.getCode() == 0) {
                        view.checkSuccess();
                    }else if (response.getCode() == 1) {
                        //跳转登录
                        view.toLogin();
                    }else {
                        //验证身份信息错误
                        view.setAuthenticateError();
                    }
                }
            }
            @Override
            protected void _onError(int code, String message) {
                if (view != null){
                    view.hideProgressDialog();
                    view.showMessage(message);
                }
            }
        });
    }

    /**
     * 修改手机号
     * @param userName
     * @param mobilePhone    原手机号
     * @param newMobilePhone 新手机号
     * @param verifyCode     验证码
     * @param authId
     * @param platform       平台
     */
    public void modifyMobilePhoneNumber(String userName, String mobilePhone, String newMobilePhone, String verifyCode, String authId, String platform){
        if (view != null){
            view.showProgressDialog("加载中...");
        }
        // Only two codes get their own handling: 30039 triggers the identity error and 30017 calls
        // checkSuccess; any other code just shows the server message.
        userModel.modifyMobilePhoneNumber(userName,mobilePhone,newMobilePhone,verifyCode,authId,platform).compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<ModifyMobilePhoneInfo>>() {
            @Override
            protected void _onNext(HttpResult<ModifyMobilePhoneInfo> response) {
                if (view != null){
                    view.hideProgressDialog();
                    if (response.getCode() == 30039){
                        view.setAuthenticateError();
                    }else if (response.getCode() == 30017){
                        view.checkSuccess();
                    }else {
                        view.showMessage(response.getMessage());
                    }
                }
            }
            @Override
            protected void _onError(int code, String message) {
                if (view != null){
                    view.hideProgressDialog();
                    view.showMessage(message);
                }
            }
        });
    }

    @Override
    public void detach() {
        // Hides a progress dialog left open by a request still in flight, while the view is still
        // attached and before the base class detaches it.
        if (view != null){
            view.hideProgressDialog();
        }
        super.detach();
    }
}
