/*
 * Handles certification with a foreign passport. It uploads passport and face photos to OSS,
 * submits the passport details, and reloads the user profile. upLoadImage fetches an STS token for
 * the photo type and stores the client, the bucket info and the type in fields, and then ossUpload
 * builds an object key and uploads the file. Upload outcomes are posted as
 * ForeignUploadStatusEvent on BusManager instead of being passed to the view, so the view must
 * listen on that bus. The two query methods send the same request and decode it the same way, but
 * hand the profile to different view methods.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSSClient;
import com.telnerex.module_base.aes.AesUtil;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.CouponInfo;
import com.telnerex.dalrebex.order.entity.OssBean;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.event.ForeignUploadStatusEvent;
import com.telnerex.module_base.pictureupload.OssClientCallBack;
import com.telnerex.module_base.pictureupload.OssUpLoadUtil;
import com.telnerex.module_base.pictureupload.PictureUploadCallback;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_user.fragment.ForeignCertificationFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.ForeignCertificationView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.google.gson.Gson;

import java.io.File;

public class ForeignCertificationViewPresenter extends BasePresenter<ForeignCertificationView> {
    private UserModel userModel;
    private Context context;
    /**
     * oss, ossBean and upType are set by upLoadImage and read later by ossUpload, so they
     * always describe the most recently started upload.
     */
    private OSSClient oss;
    private OssBean ossBean;
    private int upType;
    private ForeignCertificationFragment fragment;

    public ForeignCertificationViewPresenter(Context context, ForeignCertificationFragment fragment) {
        this.context = context;
        this.userModel = new UserModel(context);
        this.fragment = fragment;
    }

    /**
     * @param type [2：手持护照，3：本人护照照片, 4：本人人脸照片]
     */
    public void upLoadImage(String url,int type){
        if (null != view) {
            view.showProgressDialog("");
        }
        // The numeric type becomes the token request's type string; for example, 3 becomes "3".
        String ossType = type+"";
        OssUpLoadUtil.getStstoken(context, ossType, new OssClientCallBack() {
            @Override
            public void initSuccess(OssBean bean, OSSClient client) {
                // These fields must be assigned before ossUpload runs, because ossUpload reads
                // them instead of taking them as arguments.
                ossBean = bean;
                oss = client;
                upType = type;
                ossUpload(url);
            }

            @Override
            public void initFail(String message) {
                // A token failure is reported to the view directly and posts no
                // ForeignUploadStatusEvent.
                if (null!=view){
                    view.showMessage(message);
                    view.hideProgressDialog();
                }
            }
        });

    }

    /**
     * 上传证件图片到OSS，结果通过ForeignUploadStatusEvent发出
     * upType [2：手持护照，3：本人护照照片, 4：本人人脸照片]
     */
    public void ossUpload(String imagePath) {
        // Requires upLoadImage to have set ossBean and oss first. An empty path or a missing file
        // posts a failure event, which hides the dialog on the main thread.
        if (TextUtils.isEmpty(imagePath)) {
            BusManager.getBus().post(new ForeignUploadStatusEvent(false,upType,""));
            return;
        }
        File imageFile = new File(imagePath);
        if (!imageFile.exists()) {
            BusManager.getBus().post(new ForeignUploadStatusEvent(false,upType,""));
            return;
        }

        // The suffix keeps its dot: "p.jpg" gives ".jpg", and "p" with no dot gives "". A path
        // that exists but is not a regular file, such as a directory, also gives "".
        String fileSuffix = "";
        if (imageFile.isFile()) {
            String fileName = imageFile.getName();
            fileSuffix = fileName.lastIndexOf(".") >= 0 ? fileName.substring(fileName.lastIndexOf(".")) : "";
        }

        String fileName = "";
        // A type other than 2, 3 or 4 leaves fileName empty, so the key ends with the suffix
        // alone.
        if (upType == 2) {
            fileName = "hands_passport_" + System.currentTimeMillis();
        } else if (upType == 3) {
            fileName = "passport_" + System.currentTimeMillis();
        } else if (upType == 4) {
            fileName = "foreign_face_" + System.currentTimeMillis();
        }


        // For example, env "test/", targetPath "ids/", type 3 and file "p.jpg" give
        // "test/ids/passport_<millis>.jpg".
        final String objectKey = ossBean.getEnv() + ossBean.getTargetPath() + fileName + fileSuffix;
        // The type is copied into a final local so the callback reports the type this upload
        // started with, even if a later upLoadImage changes upType.
        final int type = upType;

        OssUpLoadUtil.uploadToOssClient(oss, ossBean.getBucketName(), objectKey, imagePath, new PictureUploadCallback() {
            @Override
            public void onSuccess() {
                // 去掉环境前缀后的路径
                int i = objectKey.indexOf("/");
                // The key is cut after its first "/": "test/ids/passport_1.jpg" becomes
                // "ids/passport_1.jpg". A key with no "/" makes indexOf return -1, so substring(0)
                // keeps the whole key.
                String substring = objectKey.substring(i + 1, objectKey.length());
                BusManager.getBus().post(new ForeignUploadStatusEvent(true,type,substring));
            }

            @Override
            public void onFailure() {
                BusManager.getBus().post(new ForeignUploadStatusEvent(false,type,""));
            }
        });
    }


    /**
     * 提交用户证件
     */
    public void submitUserIDCardPic(String passportPicture,String passportPictureLeft,int idType,String passportNo,String name){
        // The subscriber takes CouponInfo directly rather than HttpResult, so there is no
        // result-code check: any emitted value counts as success, and only errors take the failure
        // path.
        userModel.submitUserIDCardPic(passportPicture,passportPictureLeft,idType,passportNo,name)
                .compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<CouponInfo>() {
                    @Override
                    protected void _onNext(CouponInfo couponInfo) {
                        if (null!=view){
                            view.submitSuccess();
                            // The analytics event is recorded inside the view check, so nothing is
                            // logged, for success or failure, when the view has detached.
                            ToolsAnalysysBury.submit_oversea_license(context,idType,true,"");
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (null!=view){
                            view.hideProgressDialog();
                            view.showMessage(message);
                            ToolsAnalysysBury.submit_oversea_license(context,idType,false,message);
                        }
                    }
                });

    }


    public void queryUserInfo(){
        userModel.queryUserInfo()
                .compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<String>>() {
                    @Override
                    protected void _onNext(HttpResult<String> stringHttpResult) {
                        if (stringHttpResult.getCode() == 0) {
                            if (null!=view){
                                // The profile arrives AES-encrypted: it is decrypted and then
                                // parsed as UserInfoResult JSON before it goes to setErrorView.
                                String decrypt = AesUtil.Decrypt(stringHttpResult.getData());
                                UserInfoResult userInfoResult = new Gson().fromJson(decrypt, UserInfoResult.class);
                                view.setErrorView(userInfoResult);
                            }
                        } else {
                            if (null!=view){
                                view.showMessage(stringHttpResult.getMessage());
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
     * This sends the same request and decoding as queryUserInfo, but delivers the profile to
     * identitySuccess instead of setErrorView.
     */
    public void queryUserInfoToSuccess(){
        userModel.queryUserInfo()
                .compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<String>>() {
                    @Override
                    protected void _onNext(HttpResult<String> stringHttpResult) {
                        if (stringHttpResult.getCode() == 0) {
                            if (null!=view){
                                String decrypt = AesUtil.Decrypt(stringHttpResult.getData());
                                UserInfoResult userInfoResult = new Gson().fromJson(decrypt, UserInfoResult.class);
                                view.identitySuccess(userInfoResult);
                            }
                        } else {
                            if (null!=view){
                                view.showMessage(stringHttpResult.getMessage());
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
}
