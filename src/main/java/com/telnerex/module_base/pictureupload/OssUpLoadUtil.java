/*
 * Requests temporary OSS credentials from the server, decrypts and parses them into an OssBean,
 * and copies the fields into static fields. On a new thread it builds an OSSClient with fixed
 * timeouts and retries, then hands the bean and client to OssClientCallBack.initSuccess. Callers
 * must wait for that callback before calling uploadToOssClient or OssUpToAli, because both need
 * the client it delivers. Each successful fetch overwrites the shared static fields.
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
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class OssUpLoadUtil {


    /**
     * Type codes sent as the "type" body field of the token request; OSSTYPE_20 also changes how
     * OssUpToAli names uploaded objects.
     */
    public static final String OSSTYPE_0 = "0";//图片上传
    public static final String OSSTYPE_1 = "1";//身份证认证
    public static final String OSSTYPE_2 = "2";//个人驾驶证照
    public static final String OSSTYPE_3 = "3";//分时费用明细
    public static final String OSSTYPE_4 = "4";//优惠活动
    public static final String OSSTYPE_5 = "5";//报障
    public static final String OSSTYPE_6 = "6";//违章举报
    public static final String OSSTYPE_7 = "7";//车辆离开禁停区
    public static final String OSSTYPE_8 = "8";//车辆返回禁停区
    public static final String OSSTYPE_9 = "9";//维修优惠券兑换附件
    public static final String OSSTYPE_10 = "10";//年费企业车辆认证（表头）上传
    public static final String OSSTYPE_11 = "11";//车辆管控到车码
    public static final String OSSTYPE_12 = "12";//车辆管控到车码1维修其他费用（拍照上传）
    public static final String OSSTYPE_13 = "13";//车辆管控到车码1维修其他费用（拍照上传）1
    public static final String OSSTYPE_14 = "14";//车辆管控到车码1维修其他费用（拍照上传）2
    public static final String OSSTYPE_18 = "18";//长寿客户公告附件
    public static final String OSSTYPE_19 = "19";//赠送优惠券长寿客户
    public static final String OSSTYPE_20 = "20";//个人证件照上传OSS
    public static final String OSSTYPE_22 = "22";//年费企业车辆认证（表体）上传
    public static final String OSSTYPE_23 = "23";//个人征信认证
    public static final String OSSTYPE_24 = "24";//评论图片

    /**
     * Static copies of the credentials from the last successful fetch; they are written on the
     * worker thread below and are null before that.
     */
    public static String accsessKeyId;
    public static String accsessKeySecret;
    public static String stsToken;
    public static String bucketName;
    public static String endpoint;
    public static String targetPath;
    public static String env;
    public static String objectKey;

    public static void getStstoken(Context context,String type, OssClientCallBack ossClientCallBack) {
        Map<String, Object> param = new HashMap<>();
        param.put("type", type);
        // Uses ExHttp's Retrofit instance, while PictureUploadUtils uses
        // ApiUtils.getOlderApiRequest for the same endpoint.
        OssService ossService = ExHttp.RETROFIT().create(OssService.class);
        Observable<HttpResult<String>> observable = ossService.getStsToken(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeadersAddSecret(context, "output", false, new HashMap<String, Object>()), param);
        // handleResult unwraps the HttpResult, so _onNext receives the encrypted data string
        // itself.
        observable.compose(RxHelper.handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<String>() {
                    @Override
                    protected void _onNext(final String datas) {
                        // The payload is AES-decrypted first and only then parsed as JSON into
                        // OssBean.
                        String oldData = AesUtil.Decrypt(datas);
                        Gson gson = new Gson();
                        final OssBean oss = gson.fromJson(oldData, OssBean.class);
                        //异步初始化Osscleint
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                accsessKeyId = oss.getAccsessKeyId();
                                accsessKeySecret = oss.getAccsessKeySecret();
                                stsToken = oss.getStsToken();
                                bucketName = oss.getBucketName();
                                endpoint = oss.getEndpoint();
                                targetPath = oss.getTargetPath();
                                env = oss.getEnv();
                                OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(oss.getAccsessKeyId(), oss.getAccsessKeySecret(), oss.getStsToken());
                                ClientConfiguration conf = new ClientConfiguration();
                                conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                                conf.setSocketTimeout(15 * 1000); // socket超时15秒
                                conf.setMaxConcurrentRequest(8); // 最大并发请求数8个
                                conf.setMaxErrorRetry(2); // 失败后最大重试2次
                                // The client uses the bean's endpoint and a credential provider
                                // built from the same key ID, secret and token.
                                OSSClient osClient = new OSSClient(context, oss.getEndpoint(), credentialProvider, conf);
                                if(ossClientCallBack!=null){
                                    ossClientCallBack.initSuccess(oss,osClient);
                                }
                            }
                        }).start();
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // Network or server errors reach the caller only as the message string.
                        if (ossClientCallBack != null) {
                            ossClientCallBack.initFail(message);
                        }
                    }
                });
    }


    /**
     * Uploads one local file to the given bucket and key using a client from getStstoken; success
     * or failure is reported without details, and progress is ignored.
     */
    public static void uploadToOssClient(OSSClient ossClient, String bucketName, String objectKey, String dataPath, final PictureUploadCallback pictureUploadCallback) {
        // 构造上传请求。
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, dataPath);
        // 异步上传时设置进度回调。
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }
        });
        // asyncPutObject returns at once, and the outcome arrives later in these callbacks.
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
