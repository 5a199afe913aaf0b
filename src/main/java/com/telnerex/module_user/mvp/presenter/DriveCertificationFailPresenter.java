/*
 * Runs the network side of a failed driver-license certification screen and reports each outcome
 * to a DriveCertificationView. An image goes through getStsToken, which decrypts and parses upload
 * credentials; initOss then builds an OSS client, and ossUpload puts the file and hands the stored
 * key to the view through upLoadSuccess. getOcrFrontInfo takes such a key and turns the OCR result
 * into a DriveInfoFirst. submitDrivingLicenseInfo maps the server's state code to a view action,
 * and on state 1 it chains queryUserInfo into getSupportStoreMode, which ends in submitSuccess.
 * picType and objectKey are fields written before each upload and read later in its asynchronous
 * completion callback.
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
import com.telnerex.module_user.fragment.ElectronicDriverFailFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.DriveCertificationView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * The inherited view field can be null by the time a callback runs, so callbacks check it before
 * each call; submitDrivingLicenseInfo calls it without a check at its start.
 */
public class DriveCertificationFailPresenter extends BasePresenter<DriveCertificationView> {

    /**
     * Used to build the OSSClient in initOss; the constructor also hands it to UserModel.
     */
    private Context context;
    private UserModel userModel;
    /**
     * Supplies bindToLifecycle, which every request here composes in, so each subscription is tied
     * to this fragment's lifecycle.
     */
    private ElectronicDriverFailFragment fragment;

    /**
     * Replaced with a new client on every successful token fetch; ossUpload uses whichever client
     * was built last.
     */
    private OSSClient oss;
    /**
     * Full object key of the latest upload. ossUpload sets it, and the success callback reads it
     * back to derive the key passed to the view.
     */
    private String objectKey = null;
    private String authId;
    /**
     * Passed back unchanged in upLoadSuccess; getStsToken sets it before the request goes out.
     */
    private int picType;
    /**
     * Never reassigned in this class, so upLoadSuccess always receives 0 for it.
     */
    private int ocrType = 0;

    /**
     * Builds its own UserModel from the given context. The fragment is the one whose lifecycle
     * bounds every request.
     */
    public DriveCertificationFailPresenter(Context context, ElectronicDriverFailFragment fragment) {
        this.context = context;
        this.userModel = new UserModel(context);
        this.fragment=fragment;
    }

    /**
     * 获取stsToken(上传OSS之前的准备工作)，成功后初始化OSS并上传文件
     */
    public void getStsToken(String request, final String file, String authId, int picType) {
        // Stored before the token request. The upload's completion callback reads picType from
        // this field, not from the argument.
        this.authId = authId;
        this.picType = picType;
        // The response is a plain encrypted string, not an HttpResult, so there is no code to
        // check; any non-empty body is decrypted and parsed.
        userModel.getStsToken(request)
                .compose(fragment.<String>bindToLifecycle())
                .subscribe(new RxSubscribe<String>() {
                    @Override
                    protected void _onNext(String result) {
                        // An empty response, or JSON that parses to null, is reported as
                        // getOcrInfoFail.
                        if (!TextUtils.isEmpty(result)) {
                            // AesUtil turns the body into JSON text, and Gson maps it onto
                            // OssBeanNew, which carries the credentials, endpoint, bucket and key
                            // parts used below.
                            String results = AesUtil.Decrypt(result);
                            OssBeanNew ossBean = new Gson().fromJson(results, OssBeanNew.class);
                            if (ossBean != null) {
                                // On success the work passes to initOss and returns, so the
                                // failure report below runs only when no bean was obtained.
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
     * Builds a client from the STS credentials and starts the upload at once. Exceptions thrown
     * synchronously, either by client construction or by ossUpload before it returns, land in the
     * catch and become getOcrInfoFail.
     */
    private void initOss(OssBeanNew bean, String fileUrl) {
        try {
            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(bean.getAccsessKeyId(), bean.getAccsessKeySecret(), bean.getStsToken());
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
            conf.setSocketTimeout(15 * 1000); // socket超时15秒
            conf.setMaxConcurrentRequest(8); // 最大并发请求数8个
            conf.setMaxErrorRetry(2); // 失败后最大重试2次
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
     * A path that does not exist is reported as getOcrInfoFail and stops here, before any OSS
     * call.
     */
    private void ossUpload(OssBeanNew result, String upload_file) {
        File file = new File(upload_file);
        if (!file.exists()) {
            if (view != null) {
                view.getOcrInfoFail();
            }
            return;
        }
        // suffix keeps the extension with its dot, so photo.jpg gives .jpg. A name with no dot, or
        // a path that is not a regular file, gives an empty suffix.
        String suffix = "";
        if (file.isFile()) {
            String fileName = file.getName();
            if (fileName.lastIndexOf(".") >= 0) {
                suffix = fileName.substring(fileName.lastIndexOf("."));
            }
        }
        // The key is env + target path + current millis + suffix. For example, env "a/", path
        // "b/", time 123 and .jpg give a/b/123.jpg.
        objectKey = result.getEnv() + result.getTargetPath() + System.currentTimeMillis() + suffix;
        PutObjectRequest put = new PutObjectRequest(result.getBucketName(), objectKey,
                upload_file);
        // The progress callback does nothing, so only completion reaches the view.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize,
                                   long totalSize) {
            }
        });
        // asyncPutObject returns at once; one of the callbacks below runs later, when the upload
        // finishes.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Drops everything up to and including the first slash, so a/b/123.jpg gives
                // b/123.jpg. A key with no slash makes indexOf return -1, and the whole key is
                // passed.
                String ossKey = objectKey.substring(objectKey.indexOf("/") + 1, objectKey.length());
                if (null != view) {
                    // picType is read from the field when the upload completes, not captured when
                    // it began.
                    view.upLoadSuccess(ossKey, picType,ocrType);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                // Client-side and service-side failures are not told apart; both become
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

        // The 1 passed with the key is the same on every call from this method; ocrFlow is passed
        // through unchanged.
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
                                // Each text field falls back to an empty string when it is null or
                                // empty, so none of those fields reaches the view as null.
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

                                // Dates are formatted by DateUtil with the pattern yyyy/MM/dd; a
                                // null date becomes an empty string.
                                if (ocrDriverLicense.getFirstObtainTime() != null) {
                                    driveInfoFirst.setDate_of_first_issue(DateUtil.getFormatDateStr(ocrDriverLicense.getFirstObtainTime(), "yyyy/MM/dd"));
                                } else {
                                    driveInfoFirst.setDate_of_first_issue("");
                                }

                                // Expire type 2 overrides any expiry date and sets a fixed label
                                // instead. Any other type uses the formatted expire time, or an
                                // empty string when it is null.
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
        // The dialog is shown before the request and hidden in both callbacks, but only while the
        // view is still attached.
        view.showProgressDialog("提交中");
        userModel.submitDriverLicense(driverLicense)
                .compose(fragment.<HttpResult<SubmitDriverLicenseRes>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<SubmitDriverLicenseRes>>() {
                    @Override
                    protected void _onNext(HttpResult<SubmitDriverLicenseRes> result) {
                        if (view != null) {
                            view.hideProgressDialog();
                            // Success is judged by getStoreCode here. A nonzero value shows the
                            // envelope's message instead of the data's msg.
                            if (result.getStoreCode() == 0) {
                                // States 4, 5 and 6, and any state not listed, all show the
                                // server's msg. Only 1, 2, 3 and 7 lead to their own view actions.
                                if (result.getData().getState() == 1) {
                                    // State 1 does not finish the flow. The dialog is already
                                    // hidden, and the result reaches the view only after
                                    // getSupportStoreMode answers.
                                    queryUserInfo();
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
     * 提交成功后查询用户信息获取城市Id查询支持门店信息
     */
    public void queryUserInfo() {
        // Reached only from a state-1 submit. The city id from the decrypted user info feeds the
        // store-mode query.
        userModel.queryUserInfo()
                .compose(fragment.<HttpResult<String>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<String>>() {
                    @Override
                    protected void _onNext(HttpResult<String> result) {
                        // Code 0 means data holds encrypted JSON for UserInfoResult, and only its
                        // cityId is used. Any other code shows the message.
                        if (result.getCode() == 0) {
                            String results = AesUtil.Decrypt(result.getData());
                            UserInfoResult userInfoResult = new Gson().fromJson(results, UserInfoResult.class);
                            getSupportStoreMode(userInfoResult.getCityId());
                        } else if (view != null) {
                            view.showMessage(result.getMessage());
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


    /**
     * Ends the submit chain. storeCode 0 with data calls submitSuccess with its storeMode,
     * storeCode 0 without data reports nothing, and any other code shows the message.
     */
    public void getSupportStoreMode(int cityId) {
        // Subscribes on the io scheduler and delivers on the Android main thread, both set after
        // the lifecycle binding.
        userModel.getSupportStoreMode(cityId)
                .compose(fragment.<HttpResult<SupportStoreModeRes>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<SupportStoreModeRes>>() {

                    @Override
                    protected void _onNext(HttpResult<SupportStoreModeRes> result) {
                        if (null != result && result.getStoreCode() == 0) {
                            if (view != null && result.getData() != null) {
                                view.submitSuccess(result.getData().storeMode);
                            }
                        } else if (null != result && view != null) {
                            view.showMessage(result.getMessage());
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

    /**
     * 获取服务热线
     */
    public void getServicePhone() {
        userModel.getServicePhone()
                .compose(fragment.<HttpResult<String>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<String>>() {

                    @Override
                    protected void _onNext(HttpResult<String> result) {
                        // The fixed fallback string is used when the code is nonzero, and _onError
                        // uses it too, so contactServer is called on every outcome while the view
                        // is attached.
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
