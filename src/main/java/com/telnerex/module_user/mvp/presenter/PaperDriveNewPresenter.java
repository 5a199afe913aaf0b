/*
 * Takes a driver-license photo through upload, recognition and submission on behalf of a
 * PaperDriveView. getStsToken fetches an encrypted token and decrypts it into an OssBeanNew;
 * initOss builds an OSSClient from it, and ossUpload puts the file and hands the stored path to
 * the view. At the same time getOcrConfig records the ocrType that is reported with that path.
 * getOcrFrontInfo turns the server's recognition of an uploaded path into view data, and
 * submitDrivingLicenseInfo maps the submit result onto view reactions. Each request is bound to
 * the fragment's lifecycle, and every upload or recognition failure reaches the view as
 * getOcrInfoFail.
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
import com.telnerex.module_base.entity.OcrConfig;
import com.telnerex.module_base.entity.OcrDriverLicense;
import com.telnerex.module_base.entity.OssBeanNew;
import com.telnerex.module_base.entity.SubmitDriverLicenseRes;
import com.telnerex.module_base.utils.DateUtil;
import com.telnerex.module_user.fragment.PaperDriveNewFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.PaperDriveView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * @Description 实名认证
 */
public class PaperDriveNewPresenter extends BasePresenter<PaperDriveView> {
    /**
     * Built in the constructor from the same context; every server request here except the OSS
     * upload goes through it.
     */
    private UserModel userModel;
    /**
     * Replaced each time a token is parsed, so each upload uses a client carrying that token's
     * credentials.
     */
    private OSSClient oss;
    private Context context;
    /**
     * Used only for bindToLifecycle, which ties each subscription to the fragment's lifecycle.
     */
    private PaperDriveNewFragment fragment;
    /**
     * Set by getStsToken and again when its token arrives; each upload keeps its own copy for its
     * result.
     */
    private int picType ;
    /**
     * Last value delivered by getOcrConfig, 0 until a response arrives; it is read when an upload
     * succeeds, so it holds whatever had arrived by then.
     */
    private int ocrType=0;
    /**
     * Key of the most recent upload; the success callback works from its own final copy instead of
     * this field.
     */
    private String objectKey = null;
    public PaperDriveNewPresenter(Context context, PaperDriveNewFragment fragment) {
        this.context = context;
        this.userModel = new UserModel(context);
        this.fragment=fragment;
    }
    /*
     * 调用 Token 方式鉴权
     **/
    public void getStsToken(String mBusinessId, String path, int picType){
        this.picType=picType;
        // The config request runs alongside the token request, not before it, so ocrType only
        // reflects this call if its response lands before the upload finishes.
        getOcrConfig();
        userModel.getStsToken(mBusinessId).compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<String>() {
            @Override
            protected void _onNext(String s) {
                // An empty response, or one that parses to null, is reported as getOcrInfoFail.
                if(!TextUtils.isEmpty(s)){
                    // The token arrives AES-encrypted; the decrypted text is JSON for OssBeanNew.
                    String json = AesUtil.Decrypt(s);
                    OssBeanNew ossBean =new Gson().fromJson(json,OssBeanNew.class);
                    if(ossBean != null){
                        PaperDriveNewPresenter.this.picType = picType;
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
    public void getOcrConfig(){
        userModel.getOcrConfig().compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<OcrConfig>() {
            @Override
            protected void _onNext(OcrConfig config) {
                // Overwrites the value that every later upload success reports.
                ocrType=config.getOcrType();
            }

            // A failed config request leaves ocrType at its previous value, 0 if none ever
            // arrived.
            @Override
            protected void _onError(int code, String message) {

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
        final String key = ossBean.getEnv() + ossBean.getTargetPath()  + System.currentTimeMillis() + fileName;
        objectKey = key;
        // Copied now so that a later getStsToken changing picType cannot alter the type reported
        // for this upload.
        final int uploadPicType = picType;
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
                // becomes "license/123.jpg"; with no slash, indexOf gives -1, index becomes 0 and
                // the whole key is kept.
                int index = key.indexOf("/") + 1;
                String filePath = key.substring(index, key.length());
                if(view!=null){
                    // The trimmed path, this upload's own type and the current ocrType go to the
                    // view.
                    view.upLoadSuccess(filePath,uploadPicType,ocrType);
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
                // A null result or a non-zero code goes to getOcrInfoFail.
                if(result!=null && result.getCode()==0){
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
                    // reaction: 1 submitSuccess, 2 moreSubmit with the message, 3 a dialog, 7
                    // modifyDrive, while 4, 5, 6 and any other state only show the message.
                    if (submitDriverLicenseResHttpResult.getStoreCode() == 0) {
                        if (submitDriverLicenseResHttpResult.getData().getState() == 1) {
                            //提交成功
                            view.submitSuccess();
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
    /**
     * Fetches a phone number for contactServer; the request is subscribed on the IO scheduler and
     * its result is observed on the main thread.
     */
    public void getServicePhone() {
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
