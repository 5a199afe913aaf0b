/*
 * Handles driver's licence photo upload, OCR and submission for a fragment. getStsToken starts
 * getOcrConfig and, without waiting for it, fetches encrypted upload credentials. When those
 * decode, initOss builds an OSS client and ossUpload puts the file, then gives the view the
 * shortened key, the picType captured when that upload began, and the current ocrType.
 * getOcrFrontInfo maps the server's recognition result to front-side fields or a back-side file
 * number. submitDrivingLicenseInfo posts the edited licence and maps each response state to a view
 * action. Model requests are bound to the fragment lifecycle, and callbacks null-check view before
 * calling it.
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
import com.telnerex.module_user.fragment.PaperDriveNewFailFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.PaperDriveView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * The token, config and upload callbacks share this presenter's state. An upload captures picType
 * when it starts, but reads ocrType only when it completes.
 */
public class PaperDriveNewFailPresenter extends BasePresenter<PaperDriveView> {
    private Context context;
    private UserModel userModel;
    private PaperDriveNewFailFragment fragment;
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
     * Overwritten by every ossUpload call, which keeps its own copy for its success callback.
     */
    private String objectKey = null;
    private int picType;

    public PaperDriveNewFailPresenter(Context context, PaperDriveNewFailFragment fragment) {
        this.context = context;
        this.userModel = new UserModel(context);
        this.fragment = fragment;
    }


    /**
     * 获取STS临时凭证
     */
    public void getStsToken(String baseStr, String filePath, int picType) {
        // Stored before the token request and stored again when the token arrives, just before
        // the upload starts.
        this.picType = picType;
        // Fired alongside the token request without waiting for it; its result lands in ocrType
        // independently of the upload.
        getOcrConfig();
        userModel.getStsToken(baseStr).compose(fragment.<String>bindToLifecycle()).subscribe(new RxSubscribe<String>(){
            @Override
            protected void _onNext(String s) {
                // The AES-encrypted JSON token is decoded here. An empty response is reported to
                // the view as an OCR failure.
                if (!TextUtils.isEmpty(s)){
                    String str = AesUtil.Decrypt(s);
                    Gson gson = new Gson();
                    OssBeanNew ossBean = gson.fromJson(str, OssBeanNew.class);
                    if (ossBean != null) {
                        PaperDriveNewFailPresenter.this.picType = picType;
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
        // "photo" gives "". A directory path keeps the empty suffix.
        if (uploadFile.isFile()) {
            String filename = uploadFile.getName();
            int index = filename.lastIndexOf(".");
            if (index >= 0) {
                fileSuffix = filename.substring(index);
            }
        }
        // The key is env + targetPath + current milliseconds + suffix. For example, env "test/",
        // targetPath "img/", 123456789 and ".jpg" give "test/img/123456789.jpg".
        objectKey = ossBean.getEnv() + ossBean.getTargetPath() +  System.currentTimeMillis() + fileSuffix;
        final String uploadKey = objectKey;
        // picType is captured the same way, so a later getStsToken that overwrites the field does
        // not change the value this upload reports.
        final int uploadPicType = picType;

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
                // becomes "img/123456789.jpg". With no "/", startIndex is 0 and the whole key is
                // kept.
                int startIndex = uploadKey.indexOf("/") + 1;
                String requestObjectKey = uploadKey.substring(startIndex, uploadKey.length());
                if (view !=null){
                    // ocrType is the field, read at completion, so it holds whatever getOcrConfig
                    // had stored by then, or 0 if no config had arrived.
                    view.upLoadSuccess(requestObjectKey,uploadPicType,ocrType);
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
        // caller's argument.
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
                            if (ocrLicense.getFirstObtainTime() != null)
                                driverLicense.setDate_of_first_issue(DateUtil.getFormatDateStr(ocrLicense.getFirstObtainTime(), "yyyy/MM/dd"));
                            else
                                driverLicense.setDate_of_first_issue("");
                            // Expire type 2 takes priority over any expireTime and yields "长期".
                            // Otherwise the expiry date is formatted as yyyy/MM/dd, or left as ""
                            // when absent.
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
                        // State 1 calls submitSuccess directly. States 2, 3 and 7 have dedicated
                        // prompts, while 4, 5, 6 and any unknown state just show the server's
                        // message.
                        if (res.getData().getState() == 1) {
                            view.submitSuccess();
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
     * 获取客服电话
     */
    public void getServicePhone() {
        // This request sets its schedulers explicitly, subscribing on the IO pool and delivering
        // results on the Android main thread.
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
