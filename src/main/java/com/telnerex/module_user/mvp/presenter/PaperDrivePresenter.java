/*
 * Takes a paper driver-license photo through upload, recognition, submission and a follow-up city
 * check on behalf of a PaperDriveView. getStsToken shows a progress dialog and fetches an
 * encrypted token; initOss builds an OSSClient from the decrypted OssBeanNew, and ossUpload puts
 * the file and reports the stored path to the view. getOcrFrontInfo turns the server's recognition
 * of an uploaded path into view data. A submit whose state is 1 chains queryUserInfo, which reads
 * the user's city, into getSupportStoreMode, whose store mode completes the flow through
 * submitSuccess. The picType and objectKey fields are shared between the calling methods and the
 * upload callback, and every request is bound to the fragment's lifecycle.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.telnerex.module_base.aes.AesUtil;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.DriveInfoFirst;
import com.telnerex.module_base.entity.DriverLicense;
import com.telnerex.module_base.entity.OcrDriverLicense;
import com.telnerex.module_base.entity.OssBeanNew;
import com.telnerex.module_base.entity.SubmitDriverLicenseRes;
import com.telnerex.module_base.entity.SupportStoreModeRes;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.utils.DateUtil;
import com.telnerex.module_user.fragment.PaperDriveFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.PaperDriveView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * @Description 纸质驾驶证实名认证P层
 */
public class PaperDrivePresenter extends BasePresenter<PaperDriveView> {
    /**
     * Built in the constructor from the same context; every server request here except the OSS
     * upload goes through it.
     */
    private UserModel userModel;
    /**
     * Replaced each time a token is parsed, so each upload runs with that token's credentials.
     */
    private OSSClient oss;
    private Context context;
    /**
     * Used only for bindToLifecycle, which ties each subscription to the fragment's lifecycle.
     */
    private PaperDriveFragment fragment;
    /**
     * Set by getStsToken and read only when an upload succeeds, so the type reported is that of
     * the latest getStsToken call at that moment.
     */
    private int picType ;
    private int ocrType=0;
    /**
     * Written by ossUpload and read back in its success callback, so the path reported is derived
     * from the key of the latest upload started.
     */
    private String objectKey = null;
    public PaperDrivePresenter(Context context, PaperDriveFragment fragment) {
        this.context = context;
        this.userModel = new UserModel(context);
        this.fragment=fragment;
    }
    /*
     * 调用 Token 方式鉴权
     **/
    public void getStsToken(String mBusinessId, String path, int picType){
        // The dialog goes up before the token request, so it is visible for the whole token,
        // upload and result sequence.
        if(view!=null){
            view.showProgressDialog("信息提取中");
        }
        this.picType=picType;
        userModel.getStsToken(mBusinessId).compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<String>() {
            @Override
            protected void _onNext(String s) {
                // An empty response, or one that parses to null, is reported as getOcrInfoFail.
                if(!TextUtils.isEmpty(s)){
                    // The token arrives AES-encrypted; the decrypted text is JSON for OssBeanNew.
                    String json = AesUtil.Decrypt(s);
                    OssBeanNew ossBean =new Gson().fromJson(json,OssBeanNew.class);
                    if(ossBean != null){
                        initOss(ossBean,path);
                        return;
                    }
                }
                if(view!=null){
                    view.getOcrInfoFail();
                }
            }
            @Override
            protected void _onError(int code, String message) {
                if(view!=null){
                    view.getOcrInfoFail();
                }
            }
        });
    }
    /**
     * Any exception while building the credentials, configuration or client, or thrown
     * synchronously from ossUpload, is reported as getOcrInfoFail.
     */
    private void initOss(OssBeanNew ossBean,String path) {
        try {
            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossBean.getAccsessKeyId(), ossBean.getAccsessKeySecret(), ossBean.getStsToken());
            ClientConfiguration conf = new ClientConfiguration();
            // Both timeouts are in milliseconds, so 15 * 1000 is 15 seconds; the client also
            // allows up to 8 concurrent requests and 2 retries after an error.
            conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
            conf.setSocketTimeout(15 * 1000); // socket超时15秒
            conf.setMaxConcurrentRequest(8);
            conf.setMaxErrorRetry(2);
            oss = new OSSClient(context, ossBean.getEndpoint(), credentialProvider, conf);
            ossUpload(ossBean,path);
        } catch (Exception e) {
            if(view!=null){
                view.getOcrInfoFail();
            }
            e.printStackTrace();
        }
    }
    /**
     * Checks the file, builds a time-based object key and starts an asynchronous put; the outcome
     * reaches the view only through the completion callback.
     */
    private void ossUpload(OssBeanNew ossBean,String path) {
        File f = new File(path);
        if (!f.exists()){
            if(view!=null){
                view.getOcrInfoFail();
            }
            return;
        }
        String fileName  = "";
        // Keeps only the extension with its dot: "card.jpg" gives ".jpg" and "card" gives an empty
        // string; a path that exists but is not a file also gives an empty string.
        if(f.isFile()){
            fileName = f.getName();
            int dot = fileName.lastIndexOf(".");
            fileName = dot >= 0 ? fileName.substring(dot) : "";
        }
        // Joins env, target path, current milliseconds and extension with no separators; env
        // "test/", path "license/", time 123 and ".jpg" give "test/license/123.jpg".
        objectKey = ossBean.getEnv() + ossBean.getTargetPath()  + System.currentTimeMillis() + fileName;
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(ossBean.getBucketName(), objectKey, path);
        // Progress is not tracked; the callback body is empty.
        final OSSProgressCallback<PutObjectRequest> progressCallback = new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        };
        put.setProgressCallback(progressCallback);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Drops everything up to and including the first slash, so "test/license/123.jpg"
                // becomes "license/123.jpg"; with no slash, index becomes 0 and the whole key is
                // kept.
                int index = objectKey.indexOf("/") + 1;
                String filePath = objectKey.substring(index, objectKey.length());
                if(view!=null){
                    // picType and ocrType are read from the fields at completion time, not
                    // captured when the upload started.
                    view.upLoadSuccess(filePath,picType,ocrType);
                }
            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if(view!=null){
                    view.getOcrInfoFail();
                }
            }
        });
    }
    /**
     * Asks the server to recognize the image at serverPath. Type 1 turns the recognized fields
     * into a DriveInfoFirst for getOcrFrontInfo, and any other type passes only getFileNo to
     * getOcrBackInfo.
     */
    public void getOcrFrontInfo(String serverPath, int type){

        userModel.ocrDriverLicense(serverPath,2,type).compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<OcrDriverLicense>>() {
            @Override
            protected void _onNext(HttpResult<OcrDriverLicense> result) {
                // Here the store code decides success. A null result or a non-zero store code
                // goes to getOcrInfoFail.
                if(result!=null && result.getStoreCode()==0){
                    OcrDriverLicense OcrDriverLicense = result.getData();
                    if(OcrDriverLicense!=null){
                        // Only state 1 counts as recognized; any other state, like a null payload,
                        // ends in getOcrInfoFail.
                        if(OcrDriverLicense.getState()==1){
                            if(type==1){
                                DriveInfoFirst driveInfoFirst = new DriveInfoFirst();
                                // Null or empty text becomes an empty string, so each text field
                                // handed to the view is non-null.
                                if (TextUtils.isEmpty(OcrDriverLicense.getLicenseNo())) {
                                    driveInfoFirst.setId("");
                                }else{
                                    driveInfoFirst.setId(OcrDriverLicense.getLicenseNo());
                                }
                                if (TextUtils.isEmpty(OcrDriverLicense.getUsername())) {
                                    driveInfoFirst.setName("");
                                }else{
                                    driveInfoFirst.setName(OcrDriverLicense.getUsername());
                                }
                                if (TextUtils.isEmpty(OcrDriverLicense.getLicenseType())) {
                                    driveInfoFirst.setType("");
                                }else{
                                    driveInfoFirst.setType(OcrDriverLicense.getLicenseType());
                                }
                                // Dates use the pattern yyyy/MM/dd, and a missing date becomes an
                                // empty string.
                                if(OcrDriverLicense.getFirstObtainTime()!=null){
                                    driveInfoFirst.setDate_of_first_issue(DateUtil.getFormatDateStr(OcrDriverLicense.getFirstObtainTime(),"yyyy/MM/dd"));
                                }else{
                                    driveInfoFirst.setDate_of_first_issue("");
                                }
                                // Expire type 2 takes priority over any expire time and shows the
                                // fixed text "长期"; otherwise the expire time is formatted, or left
                                // empty when absent.
                                if(OcrDriverLicense.getExpireType()==2){
                                    driveInfoFirst.setValid_for_or_to("长期");
                                }else  if(OcrDriverLicense.getExpireTime()!=null){
                                    driveInfoFirst.setValid_for_or_to(DateUtil.getFormatDateStr(OcrDriverLicense.getExpireTime(),"yyyy/MM/dd"));
                                }else{
                                    driveInfoFirst.setValid_for_or_to("");
                                }
                                if(view!=null){
                                    view.getOcrFrontInfo(driveInfoFirst);
                                }
                            }else{
                                if(view!=null){
                                    view.getOcrBackInfo(OcrDriverLicense.getFileNo());
                                }
                            }
                        }else{
                            if(view!=null){
                                view.getOcrInfoFail();
                            }
                        }
                    }else{
                        if(view!=null){
                            view.getOcrInfoFail();
                        }
                    }
                }else{
                    if(view!=null){
                        view.getOcrInfoFail();
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if(view!=null){
                    view.getOcrInfoFail();
                }
            }
        });
    }
    /**
     * Shows a progress dialog and submits the license; on a response or an error, the dialog is
     * hidden first whenever a view is attached.
     */
    public void submitDrivingLicenseInfo(DriverLicense driverLicense){
        view.showProgressDialog("提交中");
        userModel.submitDriverLicense(driverLicense).compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<SubmitDriverLicenseRes>>() {
            @Override
            protected void _onNext(HttpResult<SubmitDriverLicenseRes> submitDriverLicenseResHttpResult) {
                if(view!=null){
                    view.hideProgressDialog();
                    // Store code 0 means the request went through, and the data's state picks the
                    // reaction: 1 starts queryUserInfo, 2 moreSubmit with the message, 3 a dialog,
                    // 7 modifyDrive, while 4, 5, 6 and any other state only show the message.
                    if (submitDriverLicenseResHttpResult.getStoreCode() == 0) {
                        if (submitDriverLicenseResHttpResult.getData().getState() == 1) {
                            //提交成功
                            queryUserInfo();
                        } else if (submitDriverLicenseResHttpResult.getData().getState() == 2) {
                            view.moreSubmit(submitDriverLicenseResHttpResult.getData().getMsg());
                        } else if (submitDriverLicenseResHttpResult.getData().getState() == 3) {
                            view.driveCanotUseDialog();
                        } else if (submitDriverLicenseResHttpResult.getData().getState() == 4) {
                            view.showMessage(submitDriverLicenseResHttpResult.getData().getMsg());
                        }
                        else if (submitDriverLicenseResHttpResult.getData().getState() == 5) {
                            view.showMessage(submitDriverLicenseResHttpResult.getData().getMsg());
                        } else if (submitDriverLicenseResHttpResult.getData().getState() == 6) {
                            view.showMessage(submitDriverLicenseResHttpResult.getData().getMsg());
                        } else if (submitDriverLicenseResHttpResult.getData().getState() == 7) {
                            view.modifyDrive();
                        } else {
                            view.showMessage(submitDriverLicenseResHttpResult.getData().getMsg());
                        }
                    }else{
                        // A non-zero store code shows the envelope's message rather than the
                        // data's.
                        view.showMessage(submitDriverLicenseResHttpResult.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if(view!=null){
                    view.hideProgressDialog();
                    view.showMessage(message);
                }
            }
        });
    }
    //查询部分用户信息
    public void queryUserInfo() {
        // Second step after a successful submit; its only way forward is getSupportStoreMode, and
        // a failure here only shows a message.
        userModel.queryUserInfo().compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<String>>() {
                    @Override
                    protected void _onNext(HttpResult<String> r) {
                        if (r.getCode() == 0) {
                            // On code 0 the data is AES-encrypted JSON for UserInfoResult, and its
                            // city id feeds getSupportStoreMode.
                            String data = AesUtil.Decrypt(r.getData());
                            UserInfoResult userInfoResult=new Gson().fromJson(data,UserInfoResult.class);
                            getSupportStoreMode(userInfoResult.getCityId());
                        } else {
                            if (view != null) {
                                view.showMessage(r.getMessage());
                            }

                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.showMessage(message);
                        }

                    }
                });
    }
    //查询获取开城情况
    public void getSupportStoreMode(int citycode) {
        // Last step of the submit chain; the request is subscribed on the IO scheduler and its
        // result is observed on the main thread.
        userModel.getSupportStoreMode(citycode).compose(fragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscribe<HttpResult<SupportStoreModeRes>>() {
            @Override
            protected void _onNext(HttpResult<SupportStoreModeRes> r) {

                // A null result ends the chain silently, and a non-zero store code or an error
                // shows its message, so that submission never reaches submitSuccess.
                if (r != null && r.getStoreCode() == 0) {
                    // With store code 0 but no data, nothing is shown and the flow stops there.
                    if (view != null && r.getData() != null) {
                        view.submitSuccess(r.getData().storeMode);
                    }
                } else if (r != null && view != null) {
                    view.showMessage(r.getMessage());
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    view.showMessage(message);
                }
            }
        });
    }
    public void getServicePhone() {
        // Fetches a phone number for contactServer; the request is subscribed on the IO scheduler
        // and its result is observed on the main thread.
        userModel.getServicePhone()
                .compose(fragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<String>>() {
                    @Override
                    protected void _onNext(HttpResult<String> r) {

                        // Fixed fallback kept when the code is non-zero; on code 0 the data
                        // replaces it as given, even if empty.
                        String phoneNumber = "4000000000";
                        if (r.getCode() == 0) {
                            phoneNumber = r.getData();
                        }
                        if (view != null) {

                            view.contactServer(phoneNumber);
                        }

                    }

                    @Override
                    protected void _onError(int code, String message) {

                        if (view != null) {
                            // Errors fall back to the same fixed string.
                            view.contactServer("4000000000");
                        }
                    }
                });
    }
}
