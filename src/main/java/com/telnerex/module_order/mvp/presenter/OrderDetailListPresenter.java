/*
 * Loads the data shown for one order and sends it to the attached view: rating tags, an existing
 * rating, order details and order history. It also sends and checks SMS codes. Submitting a rating
 * with photos runs as a fixed chain. initOssData collects the compressed image paths and fetches
 * an encrypted STS token, then decrypts and parses it into the credential fields. initOss builds
 * the OSS client from those fields, and ossUpload sends the images one at a time, appending each
 * key to uploadUrl. Finally submitAssessInfo posts the rating with that key list. Without photos,
 * initOssData goes straight to submitAssessInfo.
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
import com.telnerex.module_base.entity.AliAfsDtoInfo;
import com.telnerex.module_base.entity.AssessById;
import com.telnerex.module_base.entity.AssessTags;
import com.telnerex.module_base.entity.OrderDetailInfo;
import com.telnerex.module_base.entity.OrderHistoryInfo;
import com.telnerex.module_base.entity.OssBeanNew;
import com.telnerex.module_order.fragment.OrderDetailListFragment;
import com.telnerex.module_order.mvp.model.OrderModel;
import com.telnerex.module_order.mvp.view.OrderDetailListView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.takephoto.model.TImage;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailListPresenter extends BasePresenter<OrderDetailListView> {
    private Context context;
    private OrderModel myOrderModel;
    private OrderDetailListFragment fragment;

    /**
     * The fragment is kept for its lifecycle binding, which every request here is composed with.
     * The context feeds the model, the OSS client and the error toast.
     */
    public OrderDetailListPresenter(Context context, OrderDetailListFragment fragment) {
        this.context = context;
        myOrderModel = new OrderModel(context);
        this.fragment = fragment;
    }

    /**
     * Fetches the tags for a star rating. Code 0 hands the star tags to the view, and any other
     * code shows the server message. Work runs on the io scheduler and is observed on the Android
     * main thread.
     */
    public void queryAssessTags(String orderSeq, int assessType) {
        myOrderModel.queryAssessTags(orderSeq, assessType)
                .compose(fragment.<HttpResult<AssessTags>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscribe<HttpResult<AssessTags>>() {
            @Override
            protected void _onNext(HttpResult<AssessTags> assessTagsHttpResult) {
                if (assessTagsHttpResult.getCode() == 0) {
                    if(view!=null) {
                        view.showStarTags(assessTagsHttpResult.getData().getStarTags());
                    }
                } else {
                    if(view!=null) {
                        view.showMessage(assessTagsHttpResult.getMessage());
                    }
                }

            }

            @Override
            protected void _onError(int code, String message) {
                if(view!=null) {
                    view.showMessage(message);
                }
            }
        });
    }

    /**
     * The id is sent as a string, so 42 becomes "42". Code 0 shows the rating detail; any other
     * code shows the server message.
     */
    public void queryAssessById(long assessId) {
        myOrderModel.queryAssessById("" + assessId)
                .compose(fragment.<HttpResult<AssessById>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscribe<HttpResult<AssessById>>() {
            @Override
            protected void _onNext(HttpResult<AssessById> result) {
                if (result.getCode() == 0) {
                    if(view!=null) {
                        view.showEvaluateDetail(result.getData());
                    }
                } else {
                    if(view!=null) {
                        view.showMessage(result.getMessage());
                    }
                }
            }


            @Override
            protected void _onError(int code, String message) {
                if(view!=null) {
                    view.showMessage(message);
                }
            }
        });
    }

    /**
     * Unlike the two queries above, no schedulers are set, so threading is whatever the model's
     * observable uses. A non-zero code or null data leaves the view unchanged; only _onError shows
     * a message.
     */
    public void queryOrderDetailInfo(String orderSeq) {
        myOrderModel.queryOrderDetailInfo(orderSeq).
                compose(fragment.<HttpResult<OrderDetailInfo>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<OrderDetailInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<OrderDetailInfo> orderDetailInfoHttpResult) {
                        if (orderDetailInfoHttpResult.getCode() == 0) {
                            OrderDetailInfo orderDetailInfo = orderDetailInfoHttpResult.getData();
                            if (orderDetailInfo != null) {
                                if(view!=null) {
                                    view.setView(orderDetailInfo);
                                }
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if(view!=null) {
                        view.showMessage(message);
                        }
                    }
                });
    }

    /**
     * The reply code is not checked. Any non-empty list is shown, and a null or empty list leaves
     * the view as it was.
     */
    public void queryOrderHistory(String orderSeq) {
        myOrderModel.queryOrderHistory(orderSeq)
                .compose(fragment.<HttpResult<List<OrderHistoryInfo>>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<List<OrderHistoryInfo>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<OrderHistoryInfo>> orderHistoryInfoHttpResult) {
                        List<OrderHistoryInfo> orderHistoryInfos = orderHistoryInfoHttpResult.getData();
                        if (orderHistoryInfos != null && orderHistoryInfos.size() > 0) {
                            if(view!=null) {
                                view.setOrderHistory(orderHistoryInfos);
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if(view!=null) {
                            view.showMessage(message);
                        }
                    }
                });
    }

    /**
     * Both branches show the server message, so success and failure differ only in its text. The
     * view takes no other step once the code is sent.
     */
    public void getSMSVerifyCode(String orderSeq, int chargeMode, int verifyCodeType, AliAfsDtoInfo aliAfsDtoInfo) {
        myOrderModel.getSMSVerifyCode(orderSeq, chargeMode, verifyCodeType, aliAfsDtoInfo).compose(fragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> voidHttpResult) {
                        if(voidHttpResult.getCode()==0){

                        if(view!=null) {
                            view.showMessage(voidHttpResult.getMessage());
                        }
                        }else{
                            if(view!=null) {
                                view.showMessage(voidHttpResult.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if(view!=null) {
                            view.showMessage(message);
                        }
                    }
                });
    }

    /**
     * Only code 0 moves the view on to toAdvanceReturn. Any other code, or an error, only shows a
     * message.
     */
    public void checkVerifyCode(String orderSeq, int verifyCodeType, String verifyCode) {
        myOrderModel.checkVerifyCode(orderSeq, verifyCodeType, verifyCode).compose(fragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> voidHttpResult) {
                        if(voidHttpResult.getCode()==0){
                            if(view!=null) {
                                view.toAdvanceReturn();
                            }
                        }else{
                            if(view!=null) {
                                view.showMessage(voidHttpResult.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if(view!=null) {
                            view.showMessage(message);
                        }
                    }
                });
    }


    /**
     * Compressed image paths to upload. initOss passes this same list to ossUpload, which removes
     * entries as they succeed or are skipped, so the list shrinks as the chain advances.
     */
    private List<String> sdpath = new ArrayList<>();
    /**
     * These OSS fields are filled from the decrypted token reply in initOssData and read by
     * initOss and ossUpload. They must be set before initOss runs.
     */
    private String targetPath;
    private String bucketName;
    /**
     * Key of the upload in flight. onSuccess reads this field rather than the request, which
     * matches because the next upload starts only from that callback.
     */
    private String objectKey = null;
    private OSSClient oss;
    private String accsessKeyId;
    private String accsessKeySecret;
    private String endpoint;
    private String stsToken;
    private String env;
    /**
     * Uploaded keys, each followed by a comma, so two images give "k1,k2,". It is set to a new
     * empty buffer each time a token is parsed.
     */
    private StringBuffer uploadUrl = null;


    /**
     * Starts a rating submit by showing the uploading dialog. With at least one usable image it
     * fetches an upload token; with none it submits at once with an empty url list.
     */
    public void initOssData(final List<TImage>  pathList,final int satisfactionStarLevel, final String orderSeq, final int assessType, final String otherQuestionDesc, final String otherQuestionTagIds) {
        if(view!=null) {
            view.showUploadingDialog();
        }
        // Paths left by a failed attempt are dropped, as pathList holds them again.
        sdpath.clear();
        for (int i = 0; i < pathList.size(); i++) {
           // A null or empty compressed path is skipped, so that image is never uploaded.
           if(pathList.get(i).getCompressPath()!=null&&!pathList.get(i).getCompressPath().equals("")){
            sdpath.add(pathList.get(i).getCompressPath());
           }
        }
        if(sdpath.size()>0){
        myOrderModel.getSTSToken("4")
                .compose(fragment.<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<String>() {
                    @Override
                    protected void _onNext(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            // The token reply is encrypted, so it is decrypted and the JSON parsed
                            // into OssBeanNew before any field is read.
                            String data = AesUtil.Decrypt(result);
                            OssBeanNew ossBean = new Gson().fromJson(data, OssBeanNew.class);

                            if (ossBean != null) {
                                //oss上传请求数据准备
                                accsessKeyId = ossBean.getAccsessKeyId();
                                accsessKeySecret = ossBean.getAccsessKeySecret();
                                stsToken = ossBean.getStsToken();
                                bucketName = ossBean.getBucketName();
                                endpoint = ossBean.getEndpoint();
                                targetPath = ossBean.getTargetPath();
                                env = ossBean.getEnv();
                                // A fresh buffer keeps keys from an earlier attempt out of this
                                // submit.
                                uploadUrl = new StringBuffer();
                                // sdpath, not pathList, is passed, so uploads work from the
                                // filtered paths and consume that shared list.
                                initOss(sdpath,satisfactionStarLevel,orderSeq,assessType,otherQuestionDesc,otherQuestionTagIds);
                            }
                        }
                    }

                    // A failed token fetch closes the dialog and asks the user to retry. Nothing
                    // is uploaded or submitted.
                    @Override
                    protected void _onError(int code, String message) {
                        if(view!=null) {
                        view.dismissUploadingDialog();
                        view.showMessage("提交失败，请重试");
                        }
                    }
                });
    }else{
        //不包含图片信息走信息提交
            submitAssessInfo(satisfactionStarLevel,orderSeq,assessType,"",otherQuestionDesc,otherQuestionTagIds);
    }
    }

    //提交评价信息
    private void submitAssessInfo(int satisfactionStarLevel, String orderSeq, int assessType, String uploadUrls, final String otherQuestionDesc, final String otherQuestionTagIds) {
        // The view gets the raw reply whatever its code, so success must be judged there. The
        // dialog is closed before handing it over.
        myOrderModel.submitAssessInfo(satisfactionStarLevel,orderSeq,assessType,uploadUrls,otherQuestionDesc,otherQuestionTagIds)
                .compose(fragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
            @Override
            protected void _onNext(HttpResult<Void> voidHttpResult) {
                if(view!=null) {
                    view.dismissUploadingDialog();
                    view.submitAssessInfo(voidHttpResult);
                }

            }

            @Override
            protected void _onError(int code, String message) {
                    // The toast uses the stored context, so the error is shown even when no view
                    // is attached.
                    ToastNoicon.getToastView(context,message);
                    if(view!=null) {
                        view.dismissUploadingDialog();
                    }
            }
        });
    }


    /**
     * Builds a new OSS client from the credential fields set by initOssData, so it must run after
     * they are filled. Each call replaces oss.
     */
    public void initOss(List<String> pathList, int satisfactionStarLevel, String orderSeq, int assessType, String otherQuestionDesc, String otherQuestionTagIds) {
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accsessKeyId, accsessKeySecret, stsToken);
        ClientConfiguration conf = new ClientConfiguration();
        //连接超时15秒。
        conf.setConnectionTimeout(15 * 1000);
        //socket超时15秒。
        conf.setSocketTimeout(15 * 1000);
        //最大并发请求数。
        conf.setMaxConcurrentRequest(8);
        //失败后最大重试次数。
        conf.setMaxErrorRetry(2);
        //创建OSSClient实例
        oss = new OSSClient(context, endpoint, credentialProvider, conf);
        ossUpload(pathList,satisfactionStarLevel,orderSeq,assessType,otherQuestionDesc,otherQuestionTagIds);//异步上传
    }

    /**
     * Uploads the head of urls and recurses from the completion callback, so images go one after
     * another. An empty list ends the chain by submitting the rating. Empty paths and missing
     * files are removed and skipped without any upload.
     */
    public void ossUpload(final List<String> urls, final int satisfactionStarLevel, final String orderSeq, final int assessType, final String otherQuestionDesc, final String otherQuestionTagIds) {
        if (urls.size() <= 0) {
            // If every path was skipped, uploadUrl is still empty and the rating is sent with an
            // empty key list.
            submitAssessInfo(satisfactionStarLevel,orderSeq,assessType,uploadUrl.toString(),otherQuestionDesc,otherQuestionTagIds);
            return;
        }

        String url1 = urls.get(0);
        if (TextUtils.isEmpty(url1)) {
            urls.remove(0);
            ossUpload( urls, satisfactionStarLevel, orderSeq, assessType, otherQuestionDesc, otherQuestionTagIds);
        } else {
            final File file = new File(url1);
            if (!file.exists()) {
                urls.remove(0);
                ossUpload( urls, satisfactionStarLevel, orderSeq, assessType, otherQuestionDesc, otherQuestionTagIds);
            } else {
                String suffix = "";
                // The suffix keeps the dot: "a.jpg" gives ".jpg". A path that is not a regular
                // file, or a name without a dot, gets no suffix.
                if (file.isFile() && file.getName().lastIndexOf(".") >= 0) {
                    final String filename = file.getName();
                    suffix = filename.substring(filename.lastIndexOf("."));
                }
                // The key is env, then targetPath, then the order number, a slash, the current
                // time in milliseconds and the suffix. For example env "e/", targetPath "p/",
                // order "S1", time 1000 and ".jpg" give "e/p/S1/1000.jpg".
                objectKey = env + targetPath + orderSeq + "/" + System.currentTimeMillis() +  suffix;
                PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, url1);
                // 文件上传进度回调
                put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    }
                });
                oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // The path is removed only after success, so while an upload runs the head
                        // of the list is the file being sent.
                        urls.remove(0);

                        // Everything up to and including the first slash is dropped, so
                        // "e/p/S1/1000.jpg" is recorded as "p/S1/1000.jpg".
                        int startIndex = objectKey.indexOf("/") + 1;

                        String uploadedKey = objectKey.substring(startIndex);
                        uploadUrl.append(uploadedKey + ",");
                        ossUpload( urls, satisfactionStarLevel, orderSeq, assessType, otherQuestionDesc, otherQuestionTagIds);

                    }

                    // On failure only the dialog is closed. The chain stops, the rating is not
                    // submitted, and the failed path and any after it stay in the list.
                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        // 请求异常。
                        if(view!=null) {
                            view.dismissUploadingDialog();
                        }
                    }
                });
            }
        }
    }
}
