/*
 * Runs the face-certification view. It loads the user's current ID identity record, records
 * consent to the face agreement before starting liveness capture, fetches and decrypts the user
 * profile, and submits the captured face pictures. Each method that shows a progress dialog hides
 * it in every callback path. All requests except identityInfo are bound to the fragment's
 * lifecycle, and most callbacks check that the view is still attached before updating it.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.aes.AesUtil;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.CouponInfo;
import com.telnerex.module_base.entity.IdCardIdentityBean;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_user.fragment.FaceCertificationFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.FaceCertificationView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.google.gson.Gson;

public class FaceCertificationPresenter extends BasePresenter<FaceCertificationView> {
    private UserModel userModel;
    private Context context;
    private FaceCertificationFragment fragment;

    public FaceCertificationPresenter(Context context, FaceCertificationFragment fragment) {
        this.context = context;
        this.userModel = new UserModel(context);
        this.fragment = fragment;
    }

    public void identityInfo(){
        // This request is not composed with bindToLifecycle, so only the view null checks guard
        // its callbacks. It shows no progress dialog.
        userModel.identityInfo().subscribe(new RxSubscribe<HttpResult<IdCardIdentityBean>>() {
            @Override
            protected void _onNext(HttpResult<IdCardIdentityBean> idCardIdentityBeanHttpResult) {
                // Success is judged by getStoreCode here, not getCode. A zero store code with null
                // data updates nothing.
                if (idCardIdentityBeanHttpResult.getStoreCode() == 0) {
                    IdCardIdentityBean data = idCardIdentityBeanHttpResult.getData();
                    if (data != null){
                        if (null!=view){
                            view.setIdCardIdentityInfo(data);
                        }
                    }
                } else {
                    if (null!=view){
                        view.showMessage(idCardIdentityBeanHttpResult.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (null!=view){
                    view.showMessage(message);
                }
            }
        });
    }

    /**
     * 同意并去认证
     */
    public void agreeFaceContract(String faceAgreement){
        if (null != view) {
            view.showProgressDialog("");
        }
        userModel.agreeFaceContract(faceAgreement)
                .compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> stringHttpResult) {
                        // The liveness activity starts whatever the server answers. The error
                        // callback below does the same, so the agreement request never stops the
                        // flow from going on.
                        view.hideProgressDialog();
                        view.startLivenessActivity();
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        view.hideProgressDialog();
                        view.startLivenessActivity();
                    }
                });
    }

    public void queryUserInfo(){
        if (view != null) {
            view.showProgressDialog("");
        }
        userModel.queryUserInfo()
                .compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<String>>() {
                    @Override
                    protected void _onNext(HttpResult<String> stringHttpResult) {
                        if (stringHttpResult.getCode() == 0) {
                            if (null!=view){
                                view.hideProgressDialog();
                                // The payload is an AES-encrypted JSON string: it is decrypted
                                // first and then parsed with Gson into UserInfoResult.
                                String decrypt = AesUtil.Decrypt(stringHttpResult.getData());
                                UserInfoResult userInfoResult = new Gson().fromJson(decrypt, UserInfoResult.class);
                                view.queryInfoSuccess(userInfoResult);
                            }
                        } else {
                            if (null!=view){
                                view.hideProgressDialog();
                                view.showMessage(stringHttpResult.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (null!=view){
                            view.hideProgressDialog();
                            view.showMessage(message);
                        }
                    }
                });
    }

    public void submitFaceRecognitionPic(String rectifyPicUrl, String pictureUrl, String portraitPicUrl, int orderId, String outOrderNo){
        if (view != null) {
            view.showProgressDialog("");
        }
        // orderId is not forwarded; only the three picture URLs and outOrderNo reach the model.
        userModel.submitFaceRecognitionPic(rectifyPicUrl,pictureUrl,portraitPicUrl,outOrderNo)
                .compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<CouponInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<CouponInfo> couponInfoHttpResult) {
                        // Code 0 calls submitSuccess and code 2 calls checkReturn with the server
                        // message. Any other code, such as 1 or 3, calls checkFail with that
                        // message.
                        if (couponInfoHttpResult.getCode()==0){
                            if (null!=view){
                                view.submitSuccess();
                                view.hideProgressDialog();
                            }
                        }else if (couponInfoHttpResult.getCode() == 2){
                            if (null!=view){
                                view.hideProgressDialog();
                                view.checkReturn(couponInfoHttpResult.getMessage());
                            }
                        }else {
                            if (null!=view){
                                view.hideProgressDialog();
                                view.checkFail(couponInfoHttpResult.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (null!=view){
                            view.hideProgressDialog();
                            // A transport error is reported through checkFail, the same way as a
                            // rejected submission.
                            view.checkFail(message);
                        }
                    }
                });
    }
}
