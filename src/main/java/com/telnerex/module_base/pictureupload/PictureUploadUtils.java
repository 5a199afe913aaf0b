/*
 * Fetches temporary OSS credentials much like OssUpLoadUtil, but it unwraps the HttpResult itself
 * and checks both the response and the parsed bean for null. It builds the OSSClient directly in
 * the main-thread subscriber, so initSuccess runs on the main thread. The static fields hold the
 * last credentials received and are filled in before the client is built. uploadToOssClient then
 * uploads one file with that client, logging progress.
 */
package com.telnerex.module_base.pictureupload;

import android.content.Context;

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
import com.telnerex.dalrebex.order.entity.OssBean;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class PictureUploadUtils {

    /**
     * Overwritten on each successful initOss and null until the first one.
     */
    public static String accsessKeyId;
    public static String accsessKeySecret;
    public static String stsToken;
    public static String bucketName;
    public static String endpoint;
    public static String targetPath;
    public static String env;

    public static String objectKey;

    public static void initOss(final Context context, String type, final OssClientCallBack ossClientCallBack) {
        Map<String, Object> param = new HashMap<>();
        param.put("type", type);
        // Uses ApiUtils's older Retrofit instance, and no RxHelper.handleResult step follows, so
        // the full HttpResult reaches _onNext.
        OssService ossService = ApiUtils.getOlderApiRequest().create(OssService.class);
        ossService.getStsToken(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeadersAddSecret(context, "output", false, new HashMap<String, Object>()), param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<String>>() {

                    @Override
                    protected void _onNext(HttpResult<String> stringHttpResult) {
                        if (stringHttpResult != null) {
                            String data = stringHttpResult.getData();
                            // The data string is decrypted before parsing; an unparseable result
                            // that yields a null bean is reported with the fixed message "上传失败!".
                            String oldData = AesUtil.Decrypt(data);
                            Gson gson = new Gson();
                            OssBean oss = gson.fromJson(oldData, OssBean.class);
                            if (oss == null) {
                                if (ossClientCallBack != null) {
                                    ossClientCallBack.initFail("上传失败!");
                                }
                                return;
                            }
                            accsessKeyId = oss.getAccsessKeyId();
                            accsessKeySecret = oss.getAccsessKeySecret();
                            stsToken = oss.getStsToken();
                            bucketName = oss.getBucketName();
                            endpoint = oss.getEndpoint();
                            targetPath = oss.getTargetPath();
                            env = oss.getEnv();
                            // The client is built from the static fields just assigned, so those
                            // fields and this client always come from the same fetch.
                            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accsessKeyId, accsessKeySecret, stsToken);
                            ClientConfiguration conf = new ClientConfiguration();
                            conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                            conf.setSocketTimeout(15 * 1000); // socket超时15秒
                            conf.setMaxConcurrentRequest(8); // 最大并发请求数8个
                            conf.setMaxErrorRetry(2); // 失败后最大重试2次
                            OSSClient osClient = new OSSClient(context, endpoint, credentialProvider, conf);
                            if (ossClientCallBack != null) {
                                ossClientCallBack.initSuccess(oss, osClient);
                            }
                        } else {
                            if (ossClientCallBack != null) {
                                ossClientCallBack.initFail("上传失败!");
                            }
                        }

                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // Network or server errors pass the message on as given.
                        if (ossClientCallBack != null) {
                            ossClientCallBack.initFail(message);
                        }
                    }
                });
    }

    public static void uploadToOssClient(OSSClient ossClient, String bucketName, String objectKey, String dataPath, final
    PictureUploadCallback pictureUploadCallback) {
        // 构造上传请求。
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, dataPath);
        // 异步上传时设置进度回调。
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Logs the bytes sent so far against the total for each progress event.
                AppLog.d("currentSize:" + currentSize + " totalSize:" + totalSize);
            }
        });
        // Uploads asynchronously; only bare success or failure reaches the callback.
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (pictureUploadCallback != null) {
                    pictureUploadCallback.onSuccess();
                }

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (pictureUploadCallback != null) {
                    pictureUploadCallback.onFailure();
                }

            }
        });

    }
}
