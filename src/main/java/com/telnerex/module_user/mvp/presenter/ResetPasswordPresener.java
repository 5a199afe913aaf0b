/*
 * Backs the reset-password screen: it asks whether a verification challenge should be shown,
 * requests an SMS code for the user, checks the code the user typed, and styles an EditText hint.
 * Requests go through UserModel, are bound to the fragment's lifecycle, and report to
 * ResetPasswordView. Each view call is guarded so late responses after detach are dropped.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.AliAfsDtoInfo;
import com.telnerex.module_base.entity.BaseResponse;
import com.telnerex.module_user.fragment.ResetPasswordFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.ResetPasswordView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

/**
 * 重置密码
 */
public class ResetPasswordPresener extends BasePresenter<ResetPasswordView> {


    private Context context;
    /**
     * Despite its name, this is a plain UserModel shared by all three requests.
     */
    private UserModel smsLoginModel;
    private ResetPasswordFragment fragment;


    public ResetPasswordPresener(Context context,ResetPasswordFragment fragment) {

        this.context = context;
        smsLoginModel = new UserModel(context);
        this.fragment = fragment;

    }

    /**
     * The view receives a single boolean. Anything other than an explicit true from a code-0
     * response, including errors, becomes false.
     */
    public void getShowVerify(String userNmae){
        smsLoginModel.getShowVerify(userNmae).compose(fragment.<HttpResult<Boolean>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Boolean>>() {
                    @Override
                    protected void _onNext(HttpResult<Boolean> booleanHttpResult) {
                        if (booleanHttpResult.getCode() == 0 ){
                            if (view != null ){
                                // Boolean.TRUE.equals turns a null data payload into false instead
                                // of throwing on unboxing.
                                view.isShowVerify(Boolean.TRUE.equals(booleanHttpResult.getData()));
                            }
                        }else{
                            if (view != null ){
                                view.isShowVerify(false);
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String msg) {
                        if (view != null ){
                            view.isShowVerify(false);
                        }
                    }
                });
    }

    /**
     * The send button is disabled before the request and re-enabled only on failure. Success
     * leaves it disabled while the view's own timer runs.
     */
    public void getSimcode(String userName, AliAfsDtoInfo aliAfsDto) {
        if (view!=null){
            view.setBtnNoClicked();
        }
        smsLoginModel.getSMSCode(userName,1,aliAfsDto).compose(fragment.<HttpResult<Void>>bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<Void>>() {
            @Override
            protected void _onNext(HttpResult<Void> voidHttpResult) {
                if (voidHttpResult.getCode() == 0 ){
                    if (view != null ){
                        // The countdown is owned by the view here, not by this presenter.
                        view.startTimer();
                    }
                }else {
                    if (view != null ){
                        view.setBtnClicked();
                        view.showMessage(voidHttpResult.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int code, String msg) {
                if (view != null ){
                    // Transport errors re-enable the button but show no message, unlike a non-zero
                    // response code.
                    view.setBtnClicked();
                }
            }
        });
    }


    /**
     * The progress dialog is hidden on every outcome before any result is shown, so it never stays
     * open after a reply.
     */
    public void submitSMSCode(String userName, String smsCode) {
        if (view!=null){
            view.showProgressDialog("提交中...");
        }
        smsLoginModel.checkVerifyCode(1,userName,smsCode).compose(fragment.<BaseResponse>bindToLifecycle()).subscribe(new RxSubscribe<BaseResponse>() {
            @Override
            protected void _onNext(BaseResponse baseResponse) {
                if (view!=null){
                    view.hideProgressDialog();
                }
                // BaseResponse reports its result through getStatus rather than the getCode used
                // by HttpResult.
                if (baseResponse.getStatus() == 0 ){
                    if (view!= null){
                        view.checkSuccess();
                    }
                }else {
                    if (view!= null){
                        view.showMessage(baseResponse.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int code, String msg) {
                if (view!= null){
                    view.hideProgressDialog();
                    view.showMessage(msg);
                }
            }
        });
    }

    /**
     * Applies hintStr as the EditText hint, with every character sized to i.
     */
    public void setEditTextHintFontSize(EditText textView, int i,String hintStr){
        SpannableString hintText = new SpannableString(hintStr);
        // The true flag makes i a size in dp, not pixels. For example, 14 gives a 14dp hint on any
        // screen density.
        hintText.setSpan(new AbsoluteSizeSpan(i, true), 0, hintText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Wraps the styled text in a SpannedString so the hint holds a copy that cannot be changed
        // afterwards.
        SpannedString ss = new SpannedString(hintText);
        textView.setHint(ss);
    }

    @Override
    public void detach(){
        super.detach();
    }

}
