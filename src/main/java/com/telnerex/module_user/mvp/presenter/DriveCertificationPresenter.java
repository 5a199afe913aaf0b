/*
 * Runs the driver-licence certification flow behind one screen. A picture is uploaded by fetching
 * an encrypted STS credential, building an Alibaba OSS client from it, putting the local file into
 * the bucket, and handing the trimmed object key back to the view. The view can then ask for OCR
 * on that key, and can submit the licence. Submitting with state 1 chains queryUserInfo and then
 * getSupportStoreMode, and only that chain ends in submitSuccess. The upload steps share
 * objectKey, picType and ocrType as fields, so getStsToken must run before the OSS callback reads
 * them. Each Rx request is bound to the fragment's lifecycle, and failures go to getOcrInfoFail or
 * showMessage only when a view is attached.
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
import com.telnerex.module_user.fragment.ElectronicDriverFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.DriveCertificationView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class DriveCertificationPresenter extends BasePresenter<DriveCertificationView> {
    /**
     * Built in the constructor from the same context; every request below goes through it.
     */
    private UserModel userModel;
    /**
     * Replaced by initOss on each upload with a client built from the newest STS credential, and
     * used by ossUpload right after it is set.
     */
    private OSSClient oss;
    private Context context;
    /**
     * Set by ossUpload just before the put. The success callback reads this field rather than the
     * request, so it holds whichever key was set last.
     */
    private String objectKey = null;
    private String authId;
    /**
     * Saved by getStsToken and passed back unchanged to upLoadSuccess, so the view can tell which
     * picture the key belongs to.
     */
    private int picType;
    /**
     * Nothing in this class assigns it, so upLoadSuccess always receives 0 from here.
     */
    private int ocrType = 0;//ocr识别打码方式
    /**
     * Supplies bindToLifecycle for every Rx chain, so subscriptions are disposed when the
     * fragment's lifecycle ends.
     */
    private ElectronicDriverFragment fragment;

    /**
     * The view is not set here; it is attached through BasePresenter and may be null when
     * callbacks arrive, hence the null checks below.
     */
    public DriveCertificationPresenter(Context context, ElectronicDriverFragment fragment) {
        this.context = context;
        this.userModel = new UserModel(context);
        this.fragment = fragment;
    }

    /**
     * 获取阿里云oss图片上传需要的凭证
     */
    public void getStsToken(String filePrefix, final String filePath, String authId, int picType) {
        // These are kept on the presenter because the upload only finishes in an OSS callback,
        // well after this method returns.
        this.authId = authId;
        this.picType = picType;
        // filePrefix only goes into the token request. The object path itself comes from env and
        // targetPath in the decrypted reply.
        Observable<String> subscribe = userModel.getStsToken(filePrefix);
        subscribe.compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<String>() {
                    @Override
                    protected void _onNext(String encrypt) {
                        // An empty reply, or JSON that parses to null, is reported as
                        // getOcrInfoFail.
                        if (!TextUtils.isEmpty(encrypt)) {
                            // The reply is AES-encrypted JSON. It is decrypted and parsed into
                            // OssBeanNew, which carries the key id, secret, STS token, endpoint,
                            // bucket and path parts used below.
                            String dencrypt = AesUtil.Decrypt(encrypt);
                            Gson gson = new Gson();
                            OssBeanNew ossBeanNew = gson.fromJson(dencrypt, OssBeanNew.class);
                            if (ossBeanNew != null) {
                                // The return keeps the failure report below from also firing once
                                // the upload has started.
                                initOss(ossBeanNew, filePath);
                                return;
                            }
                        }
                        if (view != null) {
                            view.getOcrInfoFail();
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // A failed token request is reported the same way as a failed OCR, so the
                        // view has one failure path for the whole upload.
                        if (view != null) {
                            view.getOcrInfoFail();
                        }
                    }
                });


    }

    private void initOss(OssBeanNew ossBeanNew, String filePath) {

        // ossUpload runs inside this try, so an exception while building the client or starting
        // the put is reported as getOcrInfoFail and logged.
        try {
            // The STS credential is temporary, which is why a fresh client is built for each
            // upload instead of being kept across calls.
            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossBeanNew.getAccsessKeyId(), ossBeanNew.getAccsessKeySecret(), ossBeanNew.getStsToken());
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时
            conf.setSocketTimeout(15 * 1000); // socket超时
            conf.setMaxConcurrentRequest(8); // 最大并发请求数
            conf.setMaxErrorRetry(2); // 失败后最大重试次数

            //创建oss客户端
            oss = new OSSClient(context, ossBeanNew.getEndpoint(), credentialProvider, conf);

            //上传oss
            ossUpload(ossBeanNew, filePath);
        } catch (Exception e) {
            if (view != null) {
                view.getOcrInfoFail();
            }
            e.printStackTrace();

        }
    }

    private void ossUpload(OssBeanNew ossBeanNew, String filePath) {
        // A path that does not exist ends the flow with getOcrInfoFail before any key is built or
        // any request is sent.
        File file = new File(filePath);
        if (!file.exists()) {
            if (view != null) {
                view.getOcrInfoFail();
            }
            return;
        }

        String suffix = "";
        if (file.isFile()) {
            // The suffix keeps its dot, so "a.jpg" gives ".jpg". A name with no dot gets an
            // empty suffix.
            if (file.getName().lastIndexOf(".") >= 0) {
                suffix = file.getName().substring(file.getName().lastIndexOf("."));
            }
        }
        // Example: env "dev/", targetPath "driver/", millis 1234 and suffix ".jpg" give
        // "dev/driver/1234.jpg". The time part keeps two uploads of the same file from sharing a
        // key.
        objectKey = ossBeanNew.getEnv() + ossBeanNew.getTargetPath() + System.currentTimeMillis() + suffix;

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(ossBeanNew.getBucketName(), objectKey, filePath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            // The callback body is empty, so no progress reaches the view.
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }
        });

        // asyncPutObject returns at once, and exactly one of the two callbacks below reports the
        // outcome later.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Everything up to and including the first "/" is dropped, so
                // "dev/driver/1234.jpg" becomes "driver/1234.jpg". With no "/", indexOf gives -1
                // and the whole key is kept.
                String objectKeyNew = objectKey.substring(objectKey.indexOf("/") + 1, objectKey.length());
                if (view != null) {
                    view.upLoadSuccess(objectKeyNew, picType, ocrType);
                }

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (view != null) {
                    view.getOcrInfoFail();
                }
            }
        });
    }


    /**
     * 发送驾驶证识别请求
     */
    public void getOcrFrontInfo(String objectKey, int ocrType) {
        // The second argument is fixed at 1 for every call made here; objectKey and ocrType come
        // straight from the caller.
        Observable<HttpResult<OcrDriverLicense>> subscribe = userModel.ocrDriverLicense(objectKey, 1, ocrType);
        subscribe.compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<OcrDriverLicense>>() {
                    @Override
                    protected void _onNext(HttpResult<OcrDriverLicense> ocrDriverLicenseHttpResult) {
                        // Only storeCode 0 goes on. A null result or any other code becomes
                        // getOcrInfoFail.
                        if (ocrDriverLicenseHttpResult != null && ocrDriverLicenseHttpResult.getStoreCode() == 0) {
                            OcrDriverLicense ocrDriverLicense = ocrDriverLicenseHttpResult.getData();
                            // Only state 1 counts as a recognised licence. Null data or any other
                            // state is reported as getOcrInfoFail.
                            if (ocrDriverLicense != null && ocrDriverLicense.getState() == 1) {
                                // Each text field falls back to "" so the view never receives null
                                // strings. Dates are formatted as yyyy/MM/dd, or left "" when
                                // missing.
                                DriveInfoFirst driverLicenseInfo = new DriveInfoFirst();
                                if (TextUtils.isEmpty(ocrDriverLicense.getLicenseNo())) {
                                    driverLicenseInfo.setId("");
                                } else {
                                    driverLicenseInfo.setId(ocrDriverLicense.getLicenseNo());
                                }
                                if (TextUtils.isEmpty(ocrDriverLicense.getUsername())) {
                                    driverLicenseInfo.setName("");
                                } else {
                                    driverLicenseInfo.setName(ocrDriverLicense.getUsername());
                                }
                                if (TextUtils.isEmpty(ocrDriverLicense.getLicenseType())) {
                                    driverLicenseInfo.setType("");
                                } else {
                                    driverLicenseInfo.setType(ocrDriverLicense.getLicenseType());
                                }
                                if (ocrDriverLicense.getFirstObtainTime() != null) {
                                    driverLicenseInfo.setDate_of_first_issue(DateUtil.getFormatDateStr(ocrDriverLicense.getFirstObtainTime(), "yyyy/MM/dd"));
                                } else {
                                    driverLicenseInfo.setDate_of_first_issue("");
                                }
                                // An expireType of 2 shows the fixed text "长期" whatever expireTime
                                // holds. Any other type formats expireTime, or leaves "" when it
                                // is null.
                                if (ocrDriverLicense.getExpireType() == 2) {
                                    driverLicenseInfo.setValid_for_or_to("长期");
                                } else {
                                    if (ocrDriverLicense.getExpireTime() != null) {
                                        driverLicenseInfo.setValid_for_or_to(DateUtil.getFormatDateStr(ocrDriverLicense.getExpireTime(), "yyyy/MM/dd"));
                                    } else {
                                        driverLicenseInfo.setValid_for_or_to("");
                                    }
                                }
                                if (TextUtils.isEmpty(ocrDriverLicense.getFileNo())) {
                                    driverLicenseInfo.setFileNumber("");
                                } else {
                                    driverLicenseInfo.setFileNumber(ocrDriverLicense.getFileNo());
                                }
                                if (view != null) {
                                    view.getOcrFrontInfo(driverLicenseInfo);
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
                        if (view != null) {
                            view.getOcrInfoFail();
                        }
                    }
                });


    }


    /**
     * 电子版提交驾驶证信息
     */
    public void submitDrivingLicenseInfo(DriverLicense driverLicense) {
        // The dialog is shown before the request starts, and both _onNext and _onError hide it.
        view.showProgressDialog("提交中");
        Observable<HttpResult<SubmitDriverLicenseRes>> subscribe = userModel.submitDriverLicense(driverLicense);
        subscribe.compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<SubmitDriverLicenseRes>>() {
                    @Override
                    protected void _onNext(HttpResult<SubmitDriverLicenseRes> result) {
                        if (view != null) {
                            view.hideProgressDialog();
                            // A storeCode of 0 means the data's state picks the outcome. A
                            // non-zero storeCode shows the wrapper's own message instead.
                            if (result.getStoreCode() == 0) {
                                if (result.getData().getState() == 1) {
                                    // State 1 does not finish the flow here. submitSuccess is only
                                    // called at the end of queryUserInfo and getSupportStoreMode.
                                    queryUserInfo();
                                } else if (result.getData().getState() == 2) {
                                    view.moreSubmit(result.getData().getMsg());
                                } else if (result.getData().getState() == 3) {
                                    view.driveCanotUseDialog();
                                } else if (result.getData().getState() == 4) {
                                    // States 4, 5 and 6 and any unlisted state all show the data's
                                    // msg. Only states 1, 2, 3 and 7 get their own view calls.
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
                            // The dialog is hidden before the error text is shown, matching the
                            // order in _onNext.
                            view.showMessage(message);
                        }
                    }
                });
    }

    public void queryUserInfo() {
        Observable<HttpResult<String>> subscribe = userModel.queryUserInfo();
        subscribe.compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<String>>() {
            @Override
            protected void _onNext(HttpResult<String> stringHttpResult) {
                // This reply is checked with getCode, unlike the storeCode checks used elsewhere
                // in this presenter.
                if (stringHttpResult.getCode() == 0) {
                    String encrypt = stringHttpResult.getData();
                    // The user info arrives as an AES-encrypted JSON string, and only its cityId
                    // is used, to look up the store mode.
                    String dencrypt = AesUtil.Decrypt(encrypt);

                    Gson gson = new Gson();
                    UserInfoResult userInfo = gson.fromJson(dencrypt, UserInfoResult.class);
                    getSupportStoreMode(userInfo.getCityId());
                } else {
                    if (view != null) {
                        view.showMessage(stringHttpResult.getMessage());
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

    public void getSupportStoreMode(int cityId) {
        Observable<HttpResult<SupportStoreModeRes>> subscribe = userModel.getSupportStoreMode(cityId);
        // This chain sets the io and main-thread schedulers itself. The chains above add no
        // schedulers of their own.
        subscribe.compose(fragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<SupportStoreModeRes>>() {
                    @Override
                    protected void _onNext(HttpResult<SupportStoreModeRes> supportStoreModeResHttpResult) {
                        // submitSuccess is reached only here. A non-zero storeCode or an error
                        // shows its message.
                        if (supportStoreModeResHttpResult != null && supportStoreModeResHttpResult.getStoreCode() == 0) {
                            // If the data is null, nothing is shown and submitSuccess is never
                            // called.
                            if (view != null && supportStoreModeResHttpResult.getData() != null) {
                                view.submitSuccess(supportStoreModeResHttpResult.getData().storeMode);
                            }
                        } else if (null != supportStoreModeResHttpResult && view != null) {
                            view.showMessage(supportStoreModeResHttpResult.getMessage());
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

        Observable<HttpResult<String>> subscribe = userModel.getServicePhone();
        subscribe.compose(fragment.bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<String>>() {
                    @Override
                    protected void _onNext(HttpResult<String> stringHttpResult) {
                        // This fallback is used whenever the reply code is non-zero, and _onError
                        // uses the same value, so contactServer is always called when a view is
                        // attached.
                        String mobile = "4001234567";
                        if (stringHttpResult.getCode() == 0) {
                            mobile = stringHttpResult.getData();
                        }
                        if (view != null) {
                            view.contactServer(mobile);
                        }

                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.contactServer("4001234567");
                        }
                    }
                });
    }


}
