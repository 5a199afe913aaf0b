/*
 * Handles driver's licence photo upload, OCR and submission for a fragment. getStsToken starts
 * getOcrConfig and, without waiting for it, fetches encrypted upload credentials. When those
 * decode, initOss builds an OSS client and ossUpload puts the file, then passes the view the
 * shortened object key, picType and ocrType. getOcrFrontInfo turns the server's recognition result
 * into front-side fields or a back-side file number. submitDrivingLicenseInfo posts the edited
 * licence and, on state 1, chains queryUserInfo and getSupportStoreMode before the view gets
 * submitSuccess. Model requests are bound to the fragment lifecycle, and callbacks null-check view
 * before calling it.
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
import com.telnerex.module_base.entity.SupportStoreModeRes;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.utils.DateUtil;
import com.telnerex.module_user.fragment.PaperDriveFailFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.PaperDriveView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * The token, config and upload callbacks share this presenter's state. picType and ocrType are
 * read when an upload completes, so the view receives whatever values were last stored at that
 * moment.
 */
public class PaperDriveFailPresenter extends BasePresenter<PaperDriveView> {
    private Context context;
    private UserModel userModel;
    private PaperDriveFailFragment fragment;
    /**
     * Replaced by initOss each time a token is decoded; ossUpload uses whichever client is
     * current.
     */
    private OSSClient oss;
    /**
     * Starts at 0 and is changed only by a successful getOcrConfig response; a failed config
     * request leaves the previous value in place.
     */
    private int ocrType = 0;
    /**
     * Holds the full bucket key set by ossUpload; the upload's success callback reads this field,
     * not a local copy, when it strips the leading segment.
     */
    private String objectKey = null;
    private int picType;

    public PaperDriveFailPresenter(Context context, PaperDriveFailFragment fragment) {
        this.context = context;
        this.userModel = new UserModel(context);
        this.fragment = fragment;
    }


    /**
     * 获取STS临时凭证
     */
    public void getStsToken(String baseStr, String filePath, int picType) {
        // Kept on the presenter so the upload's success callback can hand it back to the view.
        this.picType = picType;
        // Fired alongside the token request without waiting for it; its result lands in ocrType
        // independently of the upload.
        getOcrConfig();
        userModel.getStsToken(baseStr).compose(fragment.<String>bindToLifecycle()).subscribe(new RxSubscribe<String>(){
            @Override
            protected void _onNext(String s) {
                // The token arrives as AES-encrypted JSON for OssBeanNew. An empty response is
                // reported to the view as an OCR failure.
                if (!TextUtils.isEmpty(s)){
                    String str = AesUtil.Decrypt(s);
                    Gson gson = new Gson();
                    OssBeanNew ossBean = gson.fromJson(str, OssBeanNew.class);
                    if (ossBean != null) {
                        initOss(ossBean, filePath);
                        return;
                    }
                }
                if (view != null){
                    view.getOcrInfoFail();
                }
            }

            @Override
            protected void _onError(int message, String error) {
                if (view != null){
                    view.getOcrInfoFail();
                }
            }
        });
    }



    /**
     * 获取ocr配置
     */
    public void getOcrConfig() {
        userModel.getOcrConfig().compose(fragment.<OcrConfig>bindToLifecycle()).subscribe(new RxSubscribe<OcrConfig>(){
            @Override
            protected void _onNext(OcrConfig ocrConfig) {
                // Only this path writes ocrType; the empty _onError below keeps whatever value was
                // already there.
                ocrType = ocrConfig.getOcrType();
            }

            @Override
            protected void _onError(int code, String error) {
            }
        });
    }


    /**
     * 初始化OSS
     */
    private void initOss(OssBeanNew ossBean, String path) {
        try {
            // An exception from building the credential provider or the client, or one thrown
            // synchronously by ossUpload, is caught below and reported as getOcrInfoFail.
            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossBean.getAccsessKeyId(),
                    ossBean.getAccsessKeySecret(), ossBean.getStsToken());

            ClientConfiguration configuration = new ClientConfiguration();
            configuration.setConnectionTimeout(15000); // 连接超时15秒
            configuration.setSocketTimeout(15000); // socket超时15秒
            configuration.setMaxConcurrentRequest(8); // 最大并发请求数
            configuration.setMaxErrorRetry(2); // 失败后最大重试次数

            // The endpoint comes from the decrypted token, so each call builds a client for that
            // endpoint and replaces the previous one in oss.
            oss = new OSSClient(context, ossBean.getEndpoint(), credentialProvider, configuration);
            ossUpload(ossBean, path);
        } catch (Exception e) {
            if (view != null){
                view.getOcrInfoFail();
            }
            e.printStackTrace();
        }
    }

    //上传文件到阿里云
    private void ossUpload(OssBeanNew ossBean, String path) {
        File uploadFile = new File(path);
        String fileSuffix = "";
        // A missing file ends the flow with getOcrInfoFail before any key is built or any upload
        // starts.
        if (!uploadFile.exists()) {
            if (view != null){
                view.getOcrInfoFail();
            }
            return;
        }
        // The suffix is the text from the last dot, dot included: "img.v2.jpg" gives ".jpg", while
        // "photo" gives "". A path that exists but is a directory keeps the empty suffix and is
        // still passed to the upload.
        if (uploadFile.isFile()) {
            String filename = uploadFile.getName();
            int index = filename.lastIndexOf(".");
            if (index >= 0) {
                fileSuffix = filename.substring(index);
            }
        }
        // The key is env + targetPath + current milliseconds + suffix. For example, env "test/",
        // targetPath "img/", 123456789 and ".jpg" give "test/img/123456789.jpg". The millisecond
        // stamp varies the name from one upload to the next.
        objectKey = ossBean.getEnv() + ossBean.getTargetPath() +  System.currentTimeMillis() + fileSuffix;

        PutObjectRequest put = new PutObjectRequest(ossBean.getBucketName(), objectKey, path);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        // asyncPutObject returns immediately; the outcome arrives later in exactly one of the two
        // callbacks below.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Drops everything up to and including the first "/", so "test/img/123456789.jpg"
                // becomes "img/123456789.jpg". With no "/", indexOf gives -1, startIndex becomes 0
                // and the whole key is kept.
                int startIndex = objectKey.indexOf("/") + 1;
                String requestObjectKey = objectKey.substring(startIndex, objectKey.length());
                if (view !=null){
                    // ocrType here is the field, so it holds whatever getOcrConfig had stored by
                    // the time the upload finished, or 0 if no config had arrived.
                    view.upLoadSuccess(requestObjectKey,picType,ocrType);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (view != null){
                    view.getOcrInfoFail();
                }
            }
        });
    }


    //请求驾照Ocr识别
    public void getOcrFrontInfo(String baseStr, int ocrType) {
        // The literal 2 is passed to the model unchanged. Inside the callback, ocrType is this
        // method's parameter, which shadows the field, so the front/back choice follows the
        // caller's argument rather than the stored config.
        userModel.ocrDriverLicense(baseStr, 2, ocrType).compose(fragment.<HttpResult<OcrDriverLicense>>bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<OcrDriverLicense>>(){
            @Override
            protected void _onNext(HttpResult<OcrDriverLicense> ocrDriverLicenseHttpResult) {
                // A null result or a non-zero code is reported as getOcrInfoFail.
                if (ocrDriverLicenseHttpResult != null && ocrDriverLicenseHttpResult.getCode() == 0){
                    OcrDriverLicense ocrLicense = ocrDriverLicenseHttpResult.getData();
                    // Only state 1 counts as recognised; any other state, or missing data under
                    // code 0, is reported as a failure.
                    if (ocrLicense == null || ocrLicense.getState() != 1){
                        if (view != null){
                            view.getOcrInfoFail();
                        }
                    }else {
                        if (ocrType == 1) {//0 背面  1正面
                            // Each text field falls back to "" when it is null or empty, so the
                            // view never gets null for the id, name or type.
                            DriveInfoFirst driverLicense = new DriveInfoFirst();
                            if (TextUtils.isEmpty(ocrLicense.getLicenseNo()))
                                driverLicense.setId("");
                            else
                                driverLicense.setId(ocrLicense.getLicenseNo());
                            if (TextUtils.isEmpty(ocrLicense.getUsername())) {
                                driverLicense.setName("");
                            } else {
                                driverLicense.setName(ocrLicense.getUsername());
                            }
                            if (TextUtils.isEmpty(ocrLicense.getLicenseType())) {
                                driverLicense.setType("");
                            } else {
                                driverLicense.setType(ocrLicense.getLicenseType());
                            }
                            // The first-issue date is formatted as yyyy/MM/dd only when present;
                            // otherwise it is left as "".
                            if (ocrLicense.getFirstObtainTime() != null)
                                driverLicense.setDate_of_first_issue(DateUtil.getFormatDateStr(ocrLicense.getFirstObtainTime(), "yyyy/MM/dd"));
                            else
                                driverLicense.setDate_of_first_issue("");
                            // Expire type 2 takes priority over any expireTime and yields the
                            // fixed text "长期". Otherwise the expiry date is formatted like the
                            // first-issue date, or left as "" when absent.
                            if (ocrLicense.getExpireType() == 2)
                                driverLicense.setValid_for_or_to("长期");
                            else if (ocrLicense.getExpireTime() != null)
                                driverLicense.setValid_for_or_to(DateUtil.getFormatDateStr(ocrLicense.getExpireTime(), "yyyy/MM/dd"));
                            else
                                driverLicense.setValid_for_or_to("");
                            if (view != null){
                                view.getOcrFrontInfo(driverLicense);
                            }
                        } else {
                            // Any ocrType other than 1 is treated as the back side, which passes
                            // only the file number to the view.
                            if (view != null){
                                view.getOcrBackInfo(ocrLicense.getFileNo());
                            }
                        }

                    }

                } else if (view != null){
                    view.getOcrInfoFail();
                }
            }

            @Override
            protected void _onError(int code, String error) {
                if (view != null){
                    view.getOcrInfoFail();
                }
            }
        });
    }



    public void submitDrivingLicenseInfo(DriverLicense driverLicense) {
        // view is used here without a null check, so this must be called only while the view is
        // attached.
        view.showProgressDialog("提交中");
        userModel.submitDriverLicense(driverLicense).compose(fragment.<HttpResult<SubmitDriverLicenseRes>>bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<SubmitDriverLicenseRes>>(){
            @Override
            protected void _onNext(HttpResult<SubmitDriverLicenseRes> res) {
                if (view != null){
                    view.hideProgressDialog();
                    // Success is decided by getStoreCode, not getCode. getData is then
                    // dereferenced unchecked, so a zero store code is expected to carry data.
                    if (res.getStoreCode() == 0) {
                        // States 2, 3 and 7 have dedicated view prompts; states 4, 5 and 6, and
                        // any unknown state, just show the server's message.
                        if (res.getData().getState() == 1) {
                            // State 1 does not finish the flow here. It continues through
                            // queryUserInfo and then getSupportStoreMode, and only the latter
                            // calls submitSuccess, with the progress dialog already hidden.
                            queryUserInfo();
                        } else if (res.getData().getState() == 2) {
                            view.moreSubmit(res.getData().getMsg());
                        } else if (res.getData().getState() == 3) {
                            view.driveCanotUseDialog();
                        } else if (res.getData().getState() == 4) {
                            view.showMessage(res.getData().getMsg());
                        } else if (res.getData().getState() == 5) {
                            view.showMessage(res.getData().getMsg());
                        } else if (res.getData().getState() == 6) {
                            view.showMessage(res.getData().getMsg());
                        } else if (res.getData().getState() == 7) {
                            view.modifyDrive();
                        } else {
                            view.showMessage(res.getData().getMsg());
                        }
                    } else {
                        // A non-zero store code shows the envelope message rather than the data's
                        // message.
                        view.showMessage(res.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int msg, String error) {
                if(view != null) {
                    view.hideProgressDialog();
                    view.showMessage(error);
                }
            }
        });
    }

    /**
     * 查询用户信息
     */
    public void queryUserInfo(){
        userModel.queryUserInfo().compose(fragment.<HttpResult<String>>bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<String>>(){
            @Override
            protected void _onNext(HttpResult<String> res) {
                // On code 0 the data is AES-encrypted JSON for UserInfoResult, and only its cityId
                // is used, to look up the store mode.
                if (res.getCode() == 0){
                    String result = AesUtil.Decrypt(res.getData());
                    Gson gson = new Gson();
                    UserInfoResult userInfo = gson.fromJson(result, UserInfoResult.class);
                    getSupportStoreMode(userInfo.getCityId());
                }else{
                    if (view != null){
                        view.showMessage(res.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int msg, String error) {
                if (view != null){
                    view.showMessage(error);
                }
            }
        });
    }


    public void getSupportStoreMode(int cityId) {
        // This request sets its schedulers explicitly, subscribing on the IO pool and delivering
        // results on the Android main thread.
        userModel.getSupportStoreMode(cityId).compose(fragment.<HttpResult<SupportStoreModeRes>>bindToLifecycle()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new RxSubscribe<HttpResult<SupportStoreModeRes>>(){
            @Override
            protected void _onNext(HttpResult<SupportStoreModeRes> res) {
                // Only store code 0 reaches submitSuccess. Other codes show their message, with
                // the progress dialog already hidden by the submit step.
                if (res != null && res.getStoreCode() == 0) {
                    // Code 0 with null data ends silently, with neither a success call nor a
                    // message reaching the view.
                    if (view != null && res.getData() != null) {
                        view.submitSuccess(res.getData().storeMode);
                    }
                } else if (res != null && view != null){
                    view.showMessage(res.getMessage());
                }
            }

            @Override
            protected void _onError(int msg, String error) {
                if (view != null){
                    view.showMessage(error);
                }
            }
        });

    }


    /**
     * 获取客服电话
     */
    public void getServicePhone() {
        userModel.getServicePhone().compose(fragment.<HttpResult<String>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<String>>(){
                    @Override
                    protected void _onNext(HttpResult<String> res) {
                        // The fixed fallback string is what the view gets on a non-zero code or a
                        // failed request. Code 0 replaces it with the data unchanged, even when
                        // that data is null.
                        String phone = "4000000000";
                        if (res.getCode() == 0) {
                            phone = res.getData();
                        }
                        if (view != null){
                            view.contactServer(phone);
                        }
                    }

                    @Override
                    protected void _onError(int msg, String error) {
                        if (view != null){
                            view.contactServer("4000000000");
                        }
                    }
                });
    }
}
