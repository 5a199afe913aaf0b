/*
 * Runs the network side of a driver-license certification retry screen and reports each outcome to
 * a DriveCertificationView. getStsToken fetches encrypted upload credentials; initOss then builds
 * an OSS client, and ossUpload stores the local image and returns the trimmed key through
 * upLoadSuccess. getOcrFrontInfo turns an OCR result for a key into a DriveInfoFirst with empty
 * strings for missing fields. submitDrivingLicenseInfo maps each server state to a view call, and
 * state 1 goes straight to submitSuccess. picType and objectKey live in fields shared between the
 * request step and the later asynchronous upload callback.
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
import com.telnerex.module_base.utils.DateUtil;
import com.telnerex.module_user.fragment.ElectronicDriverNewFailFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.DriveCertificationView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * Callbacks check the inherited view for null before using it; submitDrivingLicenseInfo uses it
 * unchecked before its request.
 */
public class DriveCertificationNewFailPresenter extends BasePresenter<DriveCertificationView> {

    /**
     * Needed to construct UserModel and the OSSClient.
     */
    private Context context;
    private UserModel userModel;
    /**
     * Every request composes in this fragment's bindToLifecycle, tying the subscription to its
     * lifecycle.
     */
    private ElectronicDriverNewFailFragment fragment;

    /**
     * Set anew by initOss on each successful token fetch and used only by ossUpload.
     */
    private OSSClient oss;
    /**
     * Written by ossUpload just before the put; its success callback trims it to the key the view
     * receives.
     */
    private String objectKey = null;
    private String authId;
    /**
     * Set in getStsToken and returned as-is in upLoadSuccess.
     */
    private int picType;
    /**
     * Not reassigned anywhere in this class, so upLoadSuccess always gets 0.
     */
    private int ocrType = 0;

    /**
     * The fragment is kept only for bindToLifecycle; the context builds the UserModel here and the
     * OSS client later.
     */
    public DriveCertificationNewFailPresenter(Context context, ElectronicDriverNewFailFragment fragment) {
        this.context = context;
        this.userModel = new UserModel(context);
        this.fragment=fragment;
    }

    /**
     * 获取stsToken(上传OSS之前的准备工作)，成功后初始化OSS并上传文件
     */
    public void getStsToken(String request, final String file, String authId, int picType) {
        // The upload's completion callback reads picType from this field, so it is set before the
        // request is made.
        this.authId = authId;
        this.picType = picType;
        // The body is a raw encrypted string with no status code; only emptiness and the parse
        // result decide success.
        userModel.getStsToken(request)
                .compose(fragment.<String>bindToLifecycle())
                .subscribe(new RxSubscribe<String>() {
                    @Override
                    protected void _onNext(String result) {
                        // An empty response, or JSON that parses to null, is reported as
                        // getOcrInfoFail.
                        if (!TextUtils.isEmpty(result)) {
                            // After AesUtil decryption the text is JSON that Gson maps to
                            // OssBeanNew.
                            String results = AesUtil.Decrypt(result);
                            OssBeanNew ossBean = new Gson().fromJson(results, OssBeanNew.class);
                            if (ossBean != null) {
                                // Hands off to initOss and returns, skipping the failure report
                                // below.
                                initOss(ossBean, file);
                                return;
                            }
                        }
                        if (view != null) {
                            view.getOcrInfoFail();
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.getOcrInfoFail();
                        }
                    }
                });
    }

    /**
     * Any exception while building the client, or thrown synchronously from ossUpload, becomes
     * getOcrInfoFail.
     */
    private void initOss(OssBeanNew bean, String fileUrl) {
        try {
            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(bean.getAccsessKeyId(), bean.getAccsessKeySecret(), bean.getStsToken());
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
            conf.setSocketTimeout(15 * 1000); // socket超时15秒
            conf.setMaxConcurrentRequest(8); // 最大并发请求数8个
            conf.setMaxErrorRetry(2); // 失败后最大重试2次
            // A fresh client per call, using the bean's endpoint and the configuration above.
            oss = new OSSClient(context, bean.getEndpoint(), credentialProvider, conf);
            ossUpload(bean, fileUrl);
        } catch (Exception e) {
            if (view != null) {
                view.getOcrInfoFail();
            }
            e.printStackTrace();
        }
    }

    /**
     * Fails fast with getOcrInfoFail when the path does not exist.
     */
    private void ossUpload(OssBeanNew result, String upload_file) {
        File file = new File(upload_file);
        if (!file.exists()) {
            if (view != null) {
                view.getOcrInfoFail();
            }
            return;
        }
        // The extension includes its dot, for example x.png gives .png. A directory or a dotless
        // name gives an empty suffix.
        String suffix = "";
        if (file.isFile()) {
            String fileName = file.getName();
            if (fileName.lastIndexOf(".") >= 0) {
                suffix = fileName.substring(fileName.lastIndexOf("."));
            }
        }
        // Built as env + target path + millis + suffix; with "a/", "b/", 55 and .png the key is
        // a/b/55.png.
        objectKey = result.getEnv() + result.getTargetPath() + System.currentTimeMillis() + suffix;
        PutObjectRequest put = new PutObjectRequest(result.getBucketName(), objectKey,
                upload_file);
        // No progress is forwarded to the view.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize,
                                   long totalSize) {
            }
        });
        // Returns immediately; the outcome arrives later in one of these callbacks.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Keeps the text after the first slash, so a/b/55.png becomes b/55.png. Without a
                // slash, indexOf gives -1 and the full key is kept.
                String ossKey = objectKey.substring(objectKey.indexOf("/") + 1, objectKey.length());
                if (null != view) {
                    // picType and ocrType are read from the fields at completion time.
                    view.upLoadSuccess(ossKey, picType,ocrType);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                // Every upload failure, whether client or service side, is reported as
                // getOcrInfoFail.
                if (view != null) {
                    view.getOcrInfoFail();
                }
            }
        });
    }

    /**
     * 获取驾驶证首页Ocr信息
     */
    public void getOcrFrontInfo(String ossKey,int ocrFlow) {

        // The second argument is fixed at 1 for this method; ocrFlow is forwarded as given.
        userModel.ocrDriverLicense(ossKey, 1, ocrFlow)
                .compose(fragment.<HttpResult<OcrDriverLicense>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<OcrDriverLicense>>() {
                    @Override
                    protected void _onNext(HttpResult<OcrDriverLicense> result) {

                        if (null != result && result.getCode() == 0) {
                            OcrDriverLicense ocrDriverLicense = result.getData();

                            // Only state 1 counts as a readable license; any other state, or null
                            // data, sends getOcrInfoFail. A null result or nonzero code sends
                            // getOcrInfoFail too.
                            if (ocrDriverLicense != null && ocrDriverLicense.getState() == 1) {
                                // Blank or null text fields are stored as empty strings rather
                                // than null.
                                DriveInfoFirst driveInfoFirst = new DriveInfoFirst();
                                if (TextUtils.isEmpty(ocrDriverLicense.getLicenseNo())) {
                                    driveInfoFirst.setId("");
                                } else {
                                    driveInfoFirst.setId(ocrDriverLicense.getLicenseNo());
                                }

                                if (TextUtils.isEmpty(ocrDriverLicense.getUsername())) {
                                    driveInfoFirst.setName("");
                                } else {
                                    driveInfoFirst.setName(ocrDriverLicense.getUsername());
                                }

                                if (TextUtils.isEmpty(ocrDriverLicense.getLicenseType())) {
                                    driveInfoFirst.setType("");
                                } else {
                                    driveInfoFirst.setType(ocrDriverLicense.getLicenseType());
                                }

                                // Dates use DateUtil with yyyy/MM/dd and fall back to an empty
                                // string when null.
                                if (ocrDriverLicense.getFirstObtainTime() != null) {
                                    driveInfoFirst.setDate_of_first_issue(DateUtil.getFormatDateStr(ocrDriverLicense.getFirstObtainTime(), "yyyy/MM/dd"));
                                } else {
                                    driveInfoFirst.setDate_of_first_issue("");
                                }

                                // Expire type 2 writes a fixed label and ignores any expire time.
                                // Other types format the expire time, or leave it empty when it is
                                // null.
                                if (ocrDriverLicense.getExpireType() == 2) {
                                    driveInfoFirst.setValid_for_or_to("长期");
                                } else {
                                    if (ocrDriverLicense.getExpireTime() != null) {
                                        driveInfoFirst.setValid_for_or_to(DateUtil.getFormatDateStr(ocrDriverLicense.getExpireTime(), "yyyy/MM/dd"));
                                    } else {
                                        driveInfoFirst.setValid_for_or_to("");
                                    }
                                }

                                if (TextUtils.isEmpty(ocrDriverLicense.getFileNo())) {
                                    driveInfoFirst.setFileNumber("");
                                } else {
                                    driveInfoFirst.setFileNumber(ocrDriverLicense.getFileNo());
                                }

                                if (view != null) {
                                    view.getOcrFrontInfo(driveInfoFirst);
                                }
                            } else {
                                if (view != null) {
                                    view.getOcrInfoFail();
                                }
                            }
                        } else {
                            if (view != null) {
                                view.getOcrInfoFail();
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (null != view) {
                            view.getOcrInfoFail();
                        }
                    }
                });
    }

    /**
     * 提交驾驶证信息为正式驾照
     */
    public void submitDrivingLicenseInfo(DriverLicense driverLicense) {
        // The dialog shown here is hidden in both callbacks when the view is still attached.
        view.showProgressDialog("提交中");
        userModel.submitDriverLicense(driverLicense)
                .compose(fragment.<HttpResult<SubmitDriverLicenseRes>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<SubmitDriverLicenseRes>>() {
                    @Override
                    protected void _onNext(HttpResult<SubmitDriverLicenseRes> result) {
                        if (view != null) {
                            view.hideProgressDialog();
                            // Success is decided by getStoreCode; when it is nonzero the envelope
                            // message is shown.
                            if (result.getStoreCode() == 0) {
                                // Only states 1, 2, 3 and 7 get their own view actions; 4, 5, 6
                                // and any unknown state show the server's msg.
                                if (result.getData().getState() == 1) {
                                    view.submitSuccess();
                                } else if (result.getData().getState() == 2) {
                                    view.moreSubmit(result.getData().getMsg());
                                } else if (result.getData().getState() == 3) {
                                    view.driveCanotUseDialog();
                                } else if (result.getData().getState() == 4) {
                                    view.showMessage(result.getData().getMsg());
                                } else if (result.getData().getState() == 5) {
                                    view.showMessage(result.getData().getMsg());
                                } else if (result.getData().getState() == 6) {
                                    view.showMessage(result.getData().getMsg());
                                } else if (result.getData().getState() == 7) {
                                    view.modifyDrive();
                                } else {
                                    view.showMessage(result.getData().getMsg());
                                }
                            } else {
                                view.showMessage(result.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.hideProgressDialog();
                            view.showMessage(message);
                        }
                    }
                });
    }

    /**
     * 获取服务热线
     */
    public void getServicePhone() {
        // Runs on the io scheduler and delivers results on the main thread.
        userModel.getServicePhone()
                .compose(fragment.<HttpResult<String>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<String>>() {

                    @Override
                    protected void _onNext(HttpResult<String> result) {
                        // This fixed fallback string is sent when the code is nonzero and again in
                        // _onError, so the view gets a number whenever it is attached.
                        String phone = "4000000000";
                        if (result.getCode() == 0) {
                            phone = result.getData();
                        }
                        if (view != null) {
                            view.contactServer(phone);
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.contactServer("4000000000");
                        }
                    }
                });
    }
}
