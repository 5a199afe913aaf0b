/*
 * Uploads a driving-licence photo to OSS and submits the licence details. getStsToken first fires
 * getOcrConfig, then fetches the STS response, passes it through AesUtil.Decrypt and parses the
 * result as OssBeanNew. initOss builds a fresh OSSClient from those temporary credentials and
 * hands off to ossUpload, which puts the local file under a timestamped key and reports the
 * shortened key through upLoadSuccess. Each failure on that path ends in getOcrInfoFail: an empty
 * or unparsable response, an exception, a missing file or a failed put. submitDrivingLicenseInfo
 * is a separate call that maps the server's result code to view callbacks and ToolsAnalysysBury
 * events.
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
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.DrivingLicenseInfo;
import com.telnerex.module_base.entity.OcrConfig;
import com.telnerex.module_base.entity.OssBeanNew;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_user.fragment.EditDriveFragment;
import com.telnerex.module_user.fragment.UpDateDriveFragment;
import com.telnerex.module_user.fragment.UpFailDriveFragment;
import com.telnerex.module_user.fragment.UpPerfectDriveFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.UpLoadDriveView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class UpLoadDrivePresenter extends BasePresenter<UpLoadDriveView> {
    private Context context;
    private UserModel userModel;
    /**
     * Rebuilt on each initOss call, so each upload uses the credentials from its own STS response.
     */
    private OSSClient oss;
    /**
     * Set by ossUpload just before the put and read back in onSuccess to derive the path handed to
     * the view.
     */
    private String objectKey = null;
    /**
     * Used only for bindToLifecycle, which ties each request below to this fragment's lifecycle.
     */
    private BaseMvpFragment fragment;
    //ocr上线标识
    private int ocrType = 0;
    /**
     * Stored by getStsToken and passed back unchanged to upLoadSuccess along with the uploaded
     * path.
     */
    private int picType;

    private ClientConfiguration conf = null;

    private String authId;
    private List<String> ossDrivePathList = new ArrayList<>();

    /**
     * Only the four drive fragments below are kept. Every request uses fragment.bindToLifecycle,
     * so one of them must be passed in.
     */
    public UpLoadDrivePresenter(Context context, SupportFragment fragment) {
        this.context = context;
        userModel = new UserModel(context);
        if (fragment instanceof UpDateDriveFragment) {
            this.fragment = (UpDateDriveFragment) fragment;
        } else if (fragment instanceof UpPerfectDriveFragment) {
            this.fragment = (UpPerfectDriveFragment) fragment;
        } else if (fragment instanceof UpFailDriveFragment) {
            this.fragment = (UpFailDriveFragment) fragment;
        } else if (fragment instanceof EditDriveFragment) {
            this.fragment = (EditDriveFragment) fragment;
        }
    }


    /**
     * 查询ocr配置信息接口
     */
    public void getOcrConfig() {
        // A failed lookup is ignored, and ocrType keeps its prior value, which is 0 until a config
        // has been received.
        userModel.getOcrConfig().compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<OcrConfig>() {
            @Override
            protected void _onNext(OcrConfig ocrConfig) {
                ocrType = ocrConfig.getOcrType();
            }

            @Override
            protected void _onError(int code, String message) {
            }
        });
    }

    /**
     * 获取sts临时密钥
     *
     * @param filePaths 文件本地路径
     * @param authId    AuthId
     * @param picType   图片类型
     */
    public void getStsToken(final String ossUrl, final String filePaths, final String authId, final int picType) {
        this.authId = authId;
        this.picType = picType;
        // The config request is not awaited. upLoadSuccess later reads ocrType as it stands at
        // that moment.
        getOcrConfig();
        userModel.getStsToken(ossUrl).compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<String>() {
            @Override
            protected void _onNext(String s) {
                // An empty response, or one that parses to null, is reported as getOcrInfoFail.
                if (!TextUtils.isEmpty(s)) {
                    // The response text goes through AesUtil.Decrypt, and the result is read by
                    // Gson as the JSON form of OssBeanNew.
                    String ossJson = AesUtil.Decrypt(s);
                    OssBeanNew ossBeanNew = new Gson().fromJson(ossJson, OssBeanNew.class);
                    if (null != ossBeanNew) {
                        initOss(ossBeanNew, filePaths);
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
     * 初始化oss
     *
     * @param bean      sts临时密钥
     * @param filePaths 文件本地路径
     */
    private void initOss(OssBeanNew bean, String filePaths) {
        try {
            // The temporary key pair and security token all come from the same STS response.
            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(bean.getAccsessKeyId(), bean.getAccsessKeySecret(), bean.getStsToken());
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
            conf.setSocketTimeout(15 * 1000); // socket超时，15秒
            conf.setMaxConcurrentRequest(8); // 最大并发请求数
            conf.setMaxErrorRetry(2); // 失败后最大重试次数
            // The endpoint also comes from that response, and the new client replaces any earlier
            // one held in oss.
            oss = new OSSClient(context, bean.getEndpoint(), credentialProvider, conf);
            // The upload runs inside this try. An exception while building the key or the request
            // ends in getOcrInfoFail.
            ossUpload(bean, filePaths);
        } catch (Exception e) {
            if (view != null) {
                view.getOcrInfoFail();
            }
            e.printStackTrace();
        }
    }

    /**
     * 上传图片文件到OSS
     */
    private void ossUpload(final OssBeanNew bean, String filePaths) {
        final File file = new File(filePaths);
        // A path that does not exist fails before any key is built or request is sent.
        if (!file.exists()) {
            if (view != null) {
                view.getOcrInfoFail();
            }
            return;
        }

        String suffixName = "";//文件后缀名
        // A directory path passes the exists check but keeps the empty suffix.
        if (file.isFile()) {
            // The suffix keeps the dot, e.g. "a.jpg" gives ".jpg". With no dot the suffix is
            // empty.
            if (file.getName().lastIndexOf(".") >= 0) {
                suffixName = file.getName().substring(file.getName().lastIndexOf("."));
            }
        }

        // The key joins env, target path, the current millisecond time and the suffix, adding no
        // separators. For example, env "test/", target "license/", time 123 and ".jpg" give
        // "test/license/123.jpg".
        objectKey = bean.getEnv() + bean.getTargetPath() + System.currentTimeMillis() + suffixName;

        // The file is uploaded from the local path into the bucket named in the STS response.
        PutObjectRequest put = new PutObjectRequest(bean.getBucketName(), objectKey, filePaths);
        // 设置进度条回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        // asyncPutObject returns at once, and the outcome arrives in one of the two callbacks
        // below.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The reported path drops everything up to and including the first slash, so
                // "test/license/123.jpg" gives "license/123.jpg". A key with no slash gets index 0
                // and is kept whole.
                int index = objectKey.indexOf("/") + 1;
                String sub = objectKey.substring(index, objectKey.length());
                if (view != null) {
                    view.upLoadSuccess(sub, picType, ocrType);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 上传失败
                if (view != null) {
                    view.getOcrInfoFail();
                }
            }
        });
    }


    /**
     * 提交驾照信息
     *
     * @param drivingLicenseInfo 驾照信息
     */
    public void submitDrivingLicenseInfo(final DrivingLicenseInfo drivingLicenseInfo) {
        // The drive submit loading is hidden for every server reply before the code is checked. A
        // transport error instead hides the progress dialog.
        userModel.submitDrivingInfo(drivingLicenseInfo).compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<Void>>() {
            @Override
            protected void _onNext(HttpResult<Void> voidHttpResult) {
                if (view != null) {
                    view.hideDriveSubmitLoading();
                }
                // Code 0 is success. Codes 0 and 2, and any unlisted code, call
                // submit_license_result with the licence fields (true only for 0); codes 1001 to
                // 1004 do not.
                if (voidHttpResult.getCode() == 0) {//成功
                    if (view != null) {
                        view.submitSuccess();
                    }
                    ToolsAnalysysBury.submit_license_result(context, true, "", drivingLicenseInfo.getFileNo(), drivingLicenseInfo.getName(), drivingLicenseInfo.getDrivingLicenseType(), drivingLicenseInfo.getDriverCode(), drivingLicenseInfo.getFirstGetLicenseDate(), drivingLicenseInfo.getExpirationDate());
                } else if (voidHttpResult.getCode() == 2) {
                    if (view != null) {
                        view.drivingLicenseCheckFail(2, voidHttpResult.getMessage());
                    }
                    ToolsAnalysysBury.submit_license_result(context, false, voidHttpResult.getMessage(), drivingLicenseInfo.getFileNo(), drivingLicenseInfo.getName(), drivingLicenseInfo.getDrivingLicenseType(), drivingLicenseInfo.getDriverCode(), drivingLicenseInfo.getFirstGetLicenseDate(), drivingLicenseInfo.getExpirationDate());
                } else if (voidHttpResult.getCode() == 1001) {
                    // 1001 is reported to the view as code 2 with the server message, so the view
                    // treats it the same as 2.
                    if (view != null) {
                        view.drivingLicenseCheckFail(2, voidHttpResult.getMessage());
                    }
                } else if (voidHttpResult.getCode() == 1002) {
                    // 1002 and 1004 pass an empty message to drivingLicenseCheckFail. 1004 shows
                    // the server message separately through showMessage.
                    if (view != null) {
                        view.drivingLicenseCheckFail(1002, "");
                    }
                } else if (voidHttpResult.getCode() == 1003) {
                    if (view != null) {
                        view.drivingLicenseCheckFail(1003, voidHttpResult.getMessage());
                    }
                } else if (voidHttpResult.getCode() == 1004) {
                    if (view != null) {
                        view.drivingLicenseCheckFail(1004, "");
                        view.showMessage(voidHttpResult.getMessage());
                    }
                } else {
                    if (view != null) {
                        // Unlisted codes are forwarded unchanged with their message.
                        view.drivingLicenseCheckFail(voidHttpResult.getCode(), voidHttpResult.getMessage());
                    }
                    ToolsAnalysysBury.submit_license_result(context, false, voidHttpResult.getMessage(), drivingLicenseInfo.getFileNo(), drivingLicenseInfo.getName(), drivingLicenseInfo.getDrivingLicenseType(), drivingLicenseInfo.getDriverCode(), drivingLicenseInfo.getFirstGetLicenseDate(), drivingLicenseInfo.getExpirationDate());
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    // A failed request shows the subscriber's message and closes the progress
                    // dialog rather than the drive submit loading.
                    view.showMessage(message);
                    view.hideProgressDialog();
                }
            }
        });
    }

}
