/*
 * Drives the order evaluation screen. It loads rating tags, order details, cleaning activity,
 * completion ads, reward info and a share background through the order models, and hands each
 * result to the attached view. Submitting an evaluation runs as a chain: initOssData gathers
 * compressed image paths and fetches and decrypts temporary storage credentials, initOss builds an
 * OSS client from them, ossUpload sends the images one at a time, and submitAssessInfo posts the
 * rating with the comma-joined object keys. The credential fields, sdpath, objectKey and uploadUrl
 * are shared state of that chain, so overlapping submissions would share and overwrite them. Every
 * call on view is skipped while view is null.
 */
package com.telnerex.module_order.mvp.presenter;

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
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.AssessTags;
import com.telnerex.module_base.entity.InvitingBgPicInfo;
import com.telnerex.module_base.entity.OrderDetailInfo;
import com.telnerex.module_base.entity.OrderFinishAdInfo;
import com.telnerex.module_base.entity.OssBeanNew;
import com.telnerex.module_base.entity.QueryVehicleCleanBean;
import com.telnerex.module_base.entity.RewardInfo;
import com.telnerex.module_order.fragment.CarEvaluateNativeFragment;
import com.telnerex.module_order.mvp.model.MyOrderModel;
import com.telnerex.module_order.mvp.model.ViolationModel;
import com.telnerex.module_order.mvp.view.CarEvaluateNativeView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.ToastUtil;
import com.telnerex.takephoto.model.TImage;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CarEvaluateNativePresenter extends BasePresenter<CarEvaluateNativeView> {

    private Context context;
    /**
     * Used only for bindToLifecycle(), so the requests composed with it are disposed along with
     * the fragment's lifecycle.
     */
    private CarEvaluateNativeFragment fragment;
    private MyOrderModel myOrderModel;
    /**
     * Used only to fetch the encrypted STS token for image uploads; every other request goes
     * through myOrderModel.
     */
    private ViolationModel model;

    /************ OSS 上传 **********/
    private String accsessKeyId;
    /**
     * The credential and bucket fields, including accsessKeyId above, are all set together from
     * the decrypted token in initOssData, before initOss builds the client from them and ossUpload
     * builds keys and requests.
     */
    private String accsessKeySecret;
    private String stsToken;
    private String bucketName;
    private String endpoint;

    /**
     * Upload queue: initOssData refills it, and ossUpload consumes it from the head, so it is
     * empty once every image has been sent or skipped.
     */
    private List<String> sdpath = new ArrayList<>();

    /**
     * Replaced by initOss on each submission, so each client carries the credentials fetched for
     * that submission.
     */
    private OSSClient oss;
    /**
     * 目标地址
     */
    private String targetPath = null;
    /**
     * 环境信息
     */
    private String env;

    /**
     * ObjectKey   OSS文件名称
     */
    private String objectKey = null;
    /**
     * Created anew once credentials arrive. Each successful upload appends its key plus a comma,
     * so two images give "k1,k2," and the trailing comma stays in the submitted string.
     */
    private StringBuffer uploadUrl = null;  //多个图片url，用逗号拼接


    private String illegalSeq;

    public CarEvaluateNativePresenter(Context context, CarEvaluateNativeFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        myOrderModel = new MyOrderModel(context);
        model = new ViolationModel(context);
    }

    /**
     * Code 0 passes the star tags from the data to the view; any other code shows the server
     * message, and a transport error shows the error message.
     */
    public void queryAssessTags(String orderSeq, int type) {
        // Requested on the io scheduler and delivered on the main thread, so the view methods run
        // on the UI thread.
        myOrderModel.queryAssessTags(orderSeq, type).compose(fragment.<HttpResult<AssessTags>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<AssessTags>>() {
                    @Override
                    protected void _onNext(HttpResult<AssessTags> result) {
                        int code = result.getCode();
                        if (code == 0) {
                            if (view != null) {
                                view.showStarTags(result.getData().getStarTags());
                            }

                        } else {
                            if (view != null) {
                                view.showMessage(result.getMessage());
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

    /**
     * Only code 0 reaches the view. Other codes are dropped without any message, while a transport
     * error shows its message.
     */
    public void queryOrderDetailInfo(String orderSeq) {
        myOrderModel.queryOrderDetailInfo(orderSeq).compose(fragment.<HttpResult<OrderDetailInfo>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<OrderDetailInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<OrderDetailInfo> httpResult) {
                        int code = httpResult.getCode();
                        if (code == 0) {
                            OrderDetailInfo data = httpResult.getData();
                            if (view != null) {
                                view.queryOrderDetailInfo(data);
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

    /**
     * Only a code 0 response reaches the view; other codes and errors produce no callback at all.
     */
    public void queryVehicleCleanActivity(String orderSeq) {
        myOrderModel.queryVehicleCleanActivity(orderSeq).compose(fragment.<HttpResult<List<QueryVehicleCleanBean>>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<List<QueryVehicleCleanBean>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<QueryVehicleCleanBean>> httpResult) {
                        int code = httpResult.getCode();
                        if (code == 0){
                            if (view != null) {
                                view.queryVehicleCleanActivity(httpResult.getData());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {

                    }
                });
    }

    /**
     * oss上传数据获取
     *
     * @param imageList 图片集合
     */
    public void initOssData(List<TImage> imageList, int starLevel, String orderSeq, int assessType, String otherQuestionDesc, String otherQuestionTagIds) {
        // The uploading dialog opens before anything else. It stays up until submitAssessInfo
        // answers, or until the token step or an upload fails.
        if (view != null){
            view.showUploadingDialog();
        }
        // Only entries with a non-empty compressed path are queued. Entries without one are never
        // uploaded. Paths left by a failed attempt are dropped, as imageList holds them again.
        sdpath.clear();
        for (int i = 0; i < imageList.size(); i++) {
            //多选情况只上传压缩后的图片
            if (imageList.get(i).getCompressPath() != null && !imageList.get(i).getCompressPath().equals("")) {
                sdpath.add(imageList.get(i).getCompressPath());
            }
        }
        // With at least one image, credentials are fetched first and the submission continues from
        // the callback; the return after this block keeps the image-free submit below from also
        // running.
        if (sdpath.size() > 0) {
            // The response is an encrypted string: it is AES-decrypted and parsed as JSON into
            // OssBeanNew before any field is read.
            model.getSTSToken("4").compose(fragment.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscribe<String>() {
                        @Override
                        protected void _onNext(String result) {
                            if (!TextUtils.isEmpty(result)) {
                                String responder = AesUtil.Decrypt(result);
                                Gson gson = new Gson();
                                OssBeanNew ossBean;
                                // Gson returns null for empty JSON text, and a null bean falls
                                // through to the failure message below, as an empty response does.
                                ossBean = gson.fromJson(responder, OssBeanNew.class);
                                if (null != ossBean) {
                                    //返回正常
                                    accsessKeyId = ossBean.getAccsessKeyId();
                                    accsessKeySecret = ossBean.getAccsessKeySecret();
                                    stsToken = ossBean.getStsToken();
                                    bucketName = ossBean.getBucketName();
                                    endpoint = ossBean.getEndpoint();
                                    targetPath = ossBean.getTargetPath();
                                    env = ossBean.getEnv();
                                    // A new buffer per submission means keys from an earlier,
                                    // failed attempt are not sent again.
                                    uploadUrl = new StringBuffer();
                                    // Hands over sdpath itself, which ossUpload shrinks as images
                                    // finish.
                                    initOss(sdpath, starLevel, orderSeq, assessType, otherQuestionDesc, otherQuestionTagIds);
                                    return;
                                }
                            }
                            // An empty or unreadable token leaves nothing to upload: the
                            // submission fails as on an error.
                            if (view != null) {
                                view.dismissUploadingDialog();
                                view.showMessage("提交失败，请重试");
                            }
                        }

                        @Override
                        protected void _onError(int code, String message) {
                            if (view != null) {
                                view.dismissUploadingDialog();
                                view.showMessage("提交失败，请重试");
                            }
                        }
                    });
            return;
        }
        // No compressed image was found, so the rating is submitted at once with an empty image
        // string.
        submitAssessInfo(starLevel, orderSeq, assessType, "", otherQuestionDesc, otherQuestionTagIds);
    }

    /**
     * 提交评价
     *
     * @param starLevel
     * @param orderSeq
     * @param assessType
     * @param uploadUrls
     * @param otherQuestionDesc
     * @param otherQuestionTagIds
     */
    private void submitAssessInfo(int starLevel, String orderSeq, int assessType, String uploadUrls, String otherQuestionDesc, String otherQuestionTagIds) {
        // Final step of both paths in initOssData: uploadUrls is either empty or the relative
        // keys, each followed by a comma.
        myOrderModel.submitAssessInfo(starLevel, orderSeq, assessType, uploadUrls, otherQuestionDesc, otherQuestionTagIds)
                .compose(fragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> result) {
                        // The dialog closes for any response code, and the whole result, success
                        // or not, goes to the view.
                        if (view != null) {
                            view.dismissUploadingDialog();
                        }
                        if (view != null) {
                            view.submitAssessInfo(result);
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // This toast uses the stored context and does not depend on a view being
                        // attached; the dialog is closed only if one is.
                        ToastNoicon.getToastView(context, message);
                        if (view != null) {
                            view.dismissUploadingDialog();
                        }
                    }
                });
    }

    /**
     * 查询碳指标分享背景图
     */
    public void queryCo2BgPic() {
        if (view != null){
            // Shows a progress dialog with empty text, which is hidden again on every response and
            // every error.
            view.showProgressDialog("");
        }

        myOrderModel.queryCo2BgPic().compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<InvitingBgPicInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<InvitingBgPicInfo> result) {
                        if (view != null){
                            view.hideProgressDialog();
                        }
                        // The share dialog opens only for code 0 with data present. Code 0 with
                        // null data only hides the progress; other codes toast the server message
                        // when it is not empty.
                        if (result.getCode() == 0) {
                            InvitingBgPicInfo data = result.getData();
                            if (data != null) {
                                if (view != null) {
                                    view.showco2SharedDialog(data);
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(result.getMessage())) {
                                ToastUtil.showToast(result.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null){
                            view.hideProgressDialog();
                        }
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil.showToast(message);
                        }
                    }
                });
    }

    /**
     * Ads reach the view only for code 0 with a non-null list; other codes and errors are ignored.
     */
    public void queryOrderCompleteAdList(String orderSeq){
        myOrderModel.queryOrderCompleteAdList(orderSeq).compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<List<OrderFinishAdInfo>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<OrderFinishAdInfo>> httpResult) {
                        int code = httpResult.getCode();
                        if (code == 0){
                            List<OrderFinishAdInfo> data = httpResult.getData();
                            if (data != null){
                                if (view != null){
                                    view.setAdView(data);
                                }
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {

                    }
                });
    }

    /**
     * Reports true to the view on code 0; other codes and errors report nothing, so the view only
     * ever hears of success.
     */
    public void orderCompleteShare(String orderSeq){
        myOrderModel.orderCompleteShare(orderSeq).subscribe(new RxSubscribe<HttpResult<Void>>() {
            @Override
            protected void _onNext(HttpResult<Void> httpResult) {
                int code = httpResult.getCode();
                if (code == 0){
                    if (view != null){
                        view.orderCompleteShare(true);
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {

            }
        });
    }

    /**
     * 查询奖励券
     * @param orderSeq
     */
    public void getRewardInfoByOrderSeq(String orderSeq){
        // Code 0 forwards the data to the view without a null check; other codes and errors are
        // ignored.
        myOrderModel.getRewardInfoByOrderSeq(orderSeq).subscribe(new RxSubscribe<HttpResult<RewardInfo>>() {
            @Override
            protected void _onNext(HttpResult<RewardInfo> httpResult) {
                int code = httpResult.getCode();
                if (code == 0){
                    RewardInfo data = httpResult.getData();
                    if (view != null){
                        view.getRewardInfo(data);
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {

            }
        });
    }

    /**
     * 领取奖励券
     * @param orderSeq
     */
    public void receiveCouponsByOrderSeq(String orderSeq){
        // Every outcome hides the progress dialog. Code 0 marks the reward as received and shows a
        // success text; other codes show the server message and errors show the error message.
        if (view != null){
            view.showProgressDialog("");
        }
        myOrderModel.receiveCouponsByOrderSeq(orderSeq).subscribe(new RxSubscribe<HttpResult<Void>>() {
            @Override
            protected void _onNext(HttpResult<Void> httpResult) {
                int code = httpResult.getCode();
                if (code == 0){
                    if (view != null){
                        view.hideProgressDialog();
                        view.receiveSuccess();
                        view.showMessage("领取成功");
                    }
                }else {
                    if (view != null){
                        view.hideProgressDialog();
                        view.showMessage(httpResult.getMessage());
                    }

                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null){
                    view.hideProgressDialog();
                    view.showMessage(message);
                }

            }
        });
    }


    /**
     * 用Sts securitytoken身份认证初始化OSS客户端
     */
    public void initOss(List<String> path, int starLevel, String orderSeq, int assessType, String otherQuestionDesc, String otherQuestionTagIds) {
        // Relies on the credential fields set by initOssData, and ossUpload in turn needs the
        // uploadUrl buffer created there, so calling this first would build a client without
        // credentials.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accsessKeyId,
                accsessKeySecret, stsToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        // Up to eight requests may run at once, although ossUpload only ever starts one upload at
        // a time.
        conf.setMaxConcurrentRequest(8); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        oss = new OSSClient(context, endpoint, credentialProvider, conf);
        // Uploading starts as soon as the client exists; no further setup is needed.
        ossUpload(path, starLevel, orderSeq, assessType, otherQuestionDesc, otherQuestionTagIds);
    }

    /**
     * 上传文件
     * 递归调用
     *
     * @param path 待上传的本地图片路径
     */
    public void ossUpload(final List<String> path, int starLevel, String orderSeq, int assessType, String otherQuestionDesc, String otherQuestionTagIds) {

        // Base case: the queue is empty, so every image was uploaded or skipped and the joined
        // keys are submitted. Each call handles only path.get(0). Skipped entries recurse at once,
        // while an upload recurses from its success callback, so images go strictly one after
        // another.
        if (path.size() <= 0) {    //上传成功后会删掉路径
            //全部图片上传完成后提交服务器
            submitAssessInfo(starLevel, orderSeq, assessType, uploadUrl.toString(), otherQuestionDesc, otherQuestionTagIds);
            return;
        }

        String sd = path.get(0);

        if (TextUtils.isEmpty(sd)) {
            //为空则剔除继续递归调用
            path.remove(0);
            ossUpload(path, starLevel, orderSeq, assessType, otherQuestionDesc, otherQuestionTagIds);
            return;
        }

        File file = new File(sd);
        // A missing file is dropped without an upload and leaves no key in uploadUrl.
        if (!file.exists()) {
            //路径下文件不存在则递归调用继续传
            path.remove(0);
            ossUpload(path, starLevel, orderSeq, assessType, otherQuestionDesc, otherQuestionTagIds);
            return;
        }
        // Extension including the dot, e.g. "img.jpg" gives ".jpg". A path that is not a regular
        // file, or a name without a dot, gets no extension.
        String stuff = "";
        if (file.isFile() && file.getName().lastIndexOf(".") >= 0) {
            stuff = file.getName().substring(file.getName().lastIndexOf("."));
        }
        //资源相对路径
        objectKey = env + targetPath + orderSeq + "/" + System.currentTimeMillis() + stuff;

        // The key joins env, targetPath, orderSeq and the current millisecond time: env "a/",
        // targetPath "b/", orderSeq "9", time 1000 and ".jpg" give "a/b/9/1000.jpg". It sits in a
        // field that the success callback reads, which matches only because a single upload is in
        // flight at a time.
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, sd);

        // 设置上传过程回调,进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                //进度回调
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Removes the finished head before recursing so that the next call takes the
                // following image.
                path.remove(0);
                // Everything up to and including the first slash is dropped: "a/b/9/1000.jpg"
                // becomes "b/9/1000.jpg". With no slash, indexOf gives -1, ++index makes it 0 and
                // the whole key is kept.
                int index = objectKey.indexOf("/");
                String relativeKey = objectKey.substring(++index); //相对路径
                uploadUrl.append(relativeKey + ",");
                ossUpload(path, starLevel, orderSeq, assessType, otherQuestionDesc, otherQuestionTagIds);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // On failure only the dialog closes. The failed path stays at the head of sdpath
                // and nothing is submitted; a new initOssData call clears the queue and starts
                // over.
                if (view != null) {
                    view.dismissUploadingDialog();
                }
            }
        });
    }

}
