/*
 * Runs the Alipay credit and user-info requests for one fragment, each through the same UserModel
 * and each bound to that fragment's lifecycle. The requests are independent, and callers may
 * invoke them in any order. User info comes back as an AES-encrypted string that is decrypted and
 * parsed with Gson before it reaches the view. The two auth-info calls forward data only on status
 * 0. The upload call reports its outcome to the log alone, never to the view.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.telnerex.module_base.aes.AesUtil;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.GetAuthInfo;
import com.telnerex.module_base.entity.UploadCredit;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_user.fragment.AliPayCreditFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.AliPayView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.google.gson.Gson;

/**
 * Every callback checks the view for null before use, since the view may be detached when a
 * response arrives.
 */
public class AliPayCreditPresener extends BasePresenter<AliPayView> {

    /**
     * Kept for the shared-preferences writes in queryUserInfo.
     */
    private Context context;
    private UserModel aliPayCreditMode;
    private AliPayCreditFragment fragment;

    public AliPayCreditPresener(Context context,AliPayCreditFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        aliPayCreditMode = new UserModel(context);
    }

    public void queryUserInfo(){
        aliPayCreditMode.queryUserInfo()
                .compose(fragment.bindToLifecycle())

                .subscribe(new RxSubscribe<HttpResult<String>>() {
                    @Override
                    protected void _onNext(HttpResult<String> result) {
                        // Code 0 carries encrypted user data, code 1 clears the stored
                        // credentials, and any other code is ignored without feedback.
                        if (result.getCode() == 0) {
                            if(view != null){
                                // Decryption and parsing run only while a view is attached, so a
                                // response arriving after detach is dropped unparsed.
                                String data = AesUtil.Decrypt(result.getData());
                                UserInfoResult userInfoResult = new Gson().fromJson(data,UserInfoResult.class);
                                view.setNewUserInfo(userInfoResult);
                            }
                        } else if (result.getCode() == 1) {
                            // Both values are overwritten with empty strings, not removed, so
                            // later reads get "" instead of a missing key.
                            ApiUtils.setSharedPreferencesValue(context, "token", "");
                            ApiUtils.setSharedPreferencesValue(context, "passWord", "");
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if(view != null){
                            view.showMessage(message);
                        }
                    }
                });
    }


    /**
     * The auth info from the server is handed to the view unchanged; the view decides how to use
     * it.
     */
    public void  getAuthInfo(){
        aliPayCreditMode.getAuthInfo().compose(fragment.bindToLifecycle())

                .subscribe(new RxSubscribe<GetAuthInfo>() {
                    @Override
                    protected void _onNext(GetAuthInfo result) {
                        // A non-zero status is dropped silently; only transport or library errors
                        // reach _onError and show a message.
                        if (result.getStatus() == 0) {
                            if(view != null){
                                view.getAuthInfo(result.getData());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if(view != null){
                            view.showMessage(message);
                        }
                    }
                });
    }

    /**
     * The three values are passed to the model as given; this method adds no checks.
     */
    public void uploadAuthResult(String result,String userId,String alipayAuthNo){
        aliPayCreditMode.uploadAuthResult(result,userId,alipayAuthNo).compose(fragment.bindToLifecycle())

                .subscribe(new RxSubscribe<UploadCredit>() {
                    @Override
                    protected void _onNext(UploadCredit result) {
                        // Only status 0 is logged here; the view receives nothing from this call,
                        // whatever the status.
                        if (result.getStatus() == 0) {
                            Log.e("111","111");
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        Log.e("222","222");
                    }
                });
    }

    /**
     * Same flow as getAuthInfo, but for the withhold-signing authorization data, delivered through
     * its own view callback.
     */
    public void getWithHoldSignAuthInfo(){
        aliPayCreditMode.getWithHoldSignAuthInfo().compose(fragment.bindToLifecycle())

                .subscribe(new RxSubscribe<GetAuthInfo>() {
                    @Override
                    protected void _onNext(GetAuthInfo result) {
                        if (result.getStatus() == 0) {
                            if(view != null){
                                view.getWithHoldSignAuthInfo(result.getData());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if(view != null){
                            view.showMessage(message);
                        }
                    }
                });
    }
}
