/*
 * Cancels an order or a store rental contract, optionally after uploading problem photos first.
 * getStsToken collects each image's compressed path and fetches STS credentials into fields,
 * initOss builds an upload client from them, and ossUpload sends the files one at a time. Each
 * successful upload recurses on the shrinking list and appends the file's key to uploadUrl. When
 * the list is empty, ossUpload hands a CancelRequestBean to mHandler, which calls
 * cancleOrderVehicle with the comma-joined keys. cancleOrderVehicle takes the contract path when a
 * contract sequence is given, after which isEnterPaid queries the contract a second later;
 * otherwise it cancels the order and closes the screen through the view.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.CancelRequestBean;
import com.telnerex.dalrebex.order.entity.OssBean;
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes;
import com.telnerex.module_base.entity.VehMalfunction;
import com.telnerex.module_base.pictureupload.OssClientCallBack;
import com.telnerex.module_base.pictureupload.OssUpLoadUtil;
import com.telnerex.module_base.store_event.CancelStoreSuccessEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_order.fragment.CancelOrderFragment;
import com.telnerex.module_order.mvp.model.CancelOrderModel;
import com.telnerex.module_order.mvp.view.CancelOrderView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.ToastUtil;
import com.telnerex.takephoto.model.TImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class CancelOrderPresenter extends BasePresenter<CancelOrderView> {

    private Context context;
    private CancelOrderModel cancelOrderModel;
    private CancelOrderFragment cancelOrderFragment;

    /**
     * Credentials and upload target copied from the OssBean in getStsToken's success callback;
     * initOss and ossUpload read them, so they are only meaningful after that callback has run.
     */
    private String accsessKeyId;
    private String accsessKeySecret;
    private String stsToken;
    private String bucketName;
    private String endpoint;
    private String targetPath;
    private String env;
    /**
     * Rebuilt by initOss on every credential fetch, so each photo batch uploads with the latest
     * STS token.
     */
    private OSSClient oss;
    /**
     * Holds the key of the upload in flight. Uploads run strictly one after another, so when
     * onSuccess reads it, it still names the file just sent.
     */
    private String objectKey = null;
    /**
     * Accumulates the uploaded keys as "key," segments. getStsToken's success callback replaces it
     * with an empty buffer before uploading starts, and ossUpload reads it when the list runs out,
     * so ossUpload needs that callback to have run first.
     */
    private StringBuffer uploadUrl = null;

    public CancelOrderPresenter(Context context, SupportFragment supportFragment) {
        this.context = context;
        cancelOrderModel = new CancelOrderModel(context);
        // cancelOrderFragment is only set for a CancelOrderFragment. Both cancel requests and the
        // status query after them bind to its lifecycle, so cancelling needs that fragment type.
        if (supportFragment instanceof CancelOrderFragment) {
            cancelOrderFragment = (CancelOrderFragment) supportFragment;
        }
    }

    /**
     * 取消订单
     *
     * @param order_sequence           订单流水号
     * @param cancelReasonTagIds       选择标签
     * @param otherQuestionPic         问题图片
     * @param otherQuestionDesc        问题描述
     * @param vehicleBrandType         车辆品牌类型
     * @param bluetoothName            蓝牙名称
     * @param storeContractSequence    租车合同id
     */
    public void cancleOrderVehicle(String order_sequence, String cancelReasonTagIds, String bluetoothName,
                                   int vehicleBrandType, String otherQuestionDesc, String otherQuestionPic,
                                   String storeContractSequence) {
        if (view != null) {
            view.showProgressDialog("");
        }
        // A non-empty contract sequence selects the contract cancel endpoint; null or "" falls
        // through to the plain order cancel.
        if (!TextUtils.isEmpty(storeContractSequence)) {
            cancelOrderModel.cancelContract(storeContractSequence, cancelReasonTagIds, otherQuestionDesc, otherQuestionPic)
                    .compose(cancelOrderFragment.<HttpResult<Void>>bindToLifecycle())
                    .subscribe(new RxSubscribe<HttpResult<Void>>() {

                        @Override
                        protected void _onNext(HttpResult<Void> o) {
                            if (view != null) {
                                view.hideProgressDialog();
                            }
                            // The contract endpoint reports success through getStoreCode, unlike
                            // the order branch below, which checks getCode.
                            if(o.getStoreCode()==0){
                                if (view != null) {
                                    // The event and the global flag are only set while a view is
                                    // still attached; a detached view skips both and the follow-up
                                    // status query.
                                    BusManager.getBus().post(new CancelStoreSuccessEvent());
                                    CommonConfig.cancelContract=true;
                                    // 延时查询合同状态
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            isEnterPaid(storeContractSequence);
                                        }
                                    }, 1000);
                                }
                            }else{
                                if (view != null) {
                                    view.showMessage(o.getMessage());
                                }
                            }
                        }

                        @Override
                        protected void _onError(int code, String errorMessage) {
                            if (view != null) {
                                view.hideProgressDialog();
                                view.showMessage(errorMessage);
                            }
                        }
                    });
        } else {
            cancelOrderModel.cancleOrderVehicle(order_sequence, cancelReasonTagIds, otherQuestionDesc, otherQuestionPic)
                    .compose(cancelOrderFragment.<HttpResult<VehMalfunction>>bindToLifecycle())
                    .subscribe(new RxSubscribe<HttpResult<VehMalfunction>>() {

                        @Override
                        protected void _onNext(HttpResult<VehMalfunction> httpResult) {
                            // Code 0 is success, code 1 sends the user to login, and any other
                            // code shows the server message.
                            if (httpResult.getCode() == 0) {
                                // Stays -1 when the response carries no VehMalfunction data, and
                                // that value is passed straight to removeFragment.
                                int isJumpVehMalfunction = -1;
                                VehMalfunction vehMalfunction = httpResult.getData();
                                if (vehMalfunction != null) {
                                    isJumpVehMalfunction = vehMalfunction.getIsJumpVehMalfunction();
                                }
                                if (view != null) {
                                    view.hideProgressDialog();
                                    // The closing mode depends on the vehicle. For example,
                                    // bluetoothName "" with vehicleBrandType 2 gives a delayed
                                    // message and mode 1, while the same empty name with type 1,
                                    // or any non-empty name, gives an immediate message and mode
                                    // 0.
                                    if (TextUtils.isEmpty(bluetoothName)&&vehicleBrandType!=1) {
                                        view.showDelayMessage("取消成功");
                                        view.removeFragment(1, isJumpVehMalfunction);
                                    } else {
                                        view.showMessage("取消成功");
                                        view.removeFragment(0, isJumpVehMalfunction);
                                    }
                                    view.setCancelAppointment();
                                }
                            } else if (httpResult.getCode() == 1) {
                                if (view != null) {
                                    view.hideProgressDialog();
                                    view.toLogin();
                                }
                            } else {
                                if (view != null) {
                                    view.hideProgressDialog();
                                    view.showMessage(httpResult.getMessage());
                                }
                            }
                        }

                        @Override
                        protected void _onError(int code, String errorMessage) {
                            if (view != null) {
                                view.hideProgressDialog();
                                view.showMessage(errorMessage);
                            }
                        }
                    });
        }


    }

    /**
     * This method looks up the contract after cancelling. A status of 5 closes with mode 2. Any
     * other status, a non-zero store code, missing data or an error closes with mode 0 and a
     * success message. The query ends unanswered once the screen is gone (the order page may
     * already have returned to the main screen on CancelStoreSuccessEvent).
     */
    private void isEnterPaid(String storeContractSequence) {
        // With no store module available, no query is made and nothing further happens on the
        // screen.
        if (RouteUtils.getStoreModule() != null) {
            RouteUtils.getStoreModule().searchCurrentStoreContract(storeContractSequence)
                    .compose(cancelOrderFragment.<HttpResult<SearchCurrentStoreContractRes>>bindToLifecycle())
                    .subscribe(new RxSubscribe<HttpResult<SearchCurrentStoreContractRes>>() {
                        @Override
                        protected void _onNext(HttpResult<SearchCurrentStoreContractRes> httpResult) {
                            if (view == null) {
                                return;
                            }
                            if(httpResult.getStoreCode()==0&&httpResult.getData()!=null){
                                if(httpResult.getData().getContractStatus()==5){
                                    view.removeFragment(2, 0);
                                }else{
                                    view.showMessage("取消成功");
                                    view.removeFragment(0, 0);
                                }
                            }else{
                                view.showMessage("取消成功");
                                view.removeFragment(0, 0);
                            }
                        }
                        @Override
                        protected void _onError(int code, String message) {
                            if (view == null) {
                                return;
                            }
                            view.showMessage("取消成功");
                            view.removeFragment(0, 0);
                        }
                    });
        }

    }

    /**
     * 获取STS凭证
     */
    public void getStsToken(final List<TImage> tImageList, final String order_sequence, final String cancelReasonTagIds,
                            final String bluetoothName,
                            final int vehicleBrandType,final String otherQuestionDesc,
                            final String contractId) {
        if (view != null) {
            view.showUploadingDialog();
        }
        // Collected as a new mutable list because ossUpload removes entries from its front as it
        // goes.
        final List<String> paths = new ArrayList<>();
        if (tImageList.size() > 0) {
            for (int i = 0; i < tImageList.size(); i++) {
                // Entries may be null or empty here; ossUpload skips those, and any path whose
                // file is missing, without uploading them.
                paths.add(tImageList.get(i).getCompressPath());
            }

        }
        // The "7" argument is passed to the credential helper unchanged. The list of paths is only
        // consumed once credentials arrive.
        OssUpLoadUtil.getStstoken(context, "7", new OssClientCallBack() {
            @Override
            public void initSuccess(OssBean ossBean, OSSClient client) {
                accsessKeyId = ossBean.getAccsessKeyId();
                accsessKeySecret = ossBean.getAccsessKeySecret();
                stsToken = ossBean.getStsToken();
                bucketName = ossBean.getBucketName();
                endpoint = ossBean.getEndpoint();
                targetPath = ossBean.getTargetPath();
                env = ossBean.getEnv();

                // Starting a fresh buffer here keeps keys from an earlier batch out of this cancel
                // request.
                uploadUrl = new StringBuffer();
                initOss(paths, order_sequence, otherQuestionDesc, cancelReasonTagIds, bluetoothName, vehicleBrandType,  contractId);
            }

            @Override
            public void initFail(String s) {
                // A credential failure only shows a toast and closes the dialog; no cancel request
                // is sent.
                ToastUtil.showToast("提交失败，请重试");
                if (view != null) {
                    view.dismissUploadingDialog();
                }
            }
        });

    }

    public void initOss(final List<String> paths, String order_sequence, String otherQuestionDesc,
                        String otherQuestionTagIds, String bluetoothName, int vehicleBrandType,
                        String contractId) {
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accsessKeyId,
                accsessKeySecret, stsToken);
        // 配置类
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(8); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        // The client uses the endpoint and the temporary STS credentials stored by getStsToken,
        // together with the timeouts and retry limits set above.
        oss = new OSSClient(context, endpoint, credentialProvider, conf);
        ossUpload(paths, order_sequence, otherQuestionDesc, otherQuestionTagIds, bluetoothName,
                vehicleBrandType,  contractId);
    }

    // 图片全部上传后回到主线程提交取消请求
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What value 1 is the only message this handler acts on, and only ossUpload sends it.
            if (msg.what == 1) {
                if (view != null) {
                    view.dismissUploadingDialog();
                }
                CancelRequestBean cancelRequestBean = (CancelRequestBean) msg.obj;
                // Reaching here means every path was either uploaded or skipped, and the bean
                // carries the comma-joined keys as the question picture value.
                cancleOrderVehicle(cancelRequestBean.getOrderSeq(), cancelRequestBean.getCancelReasonTagIds(), cancelRequestBean.getBluetoothName(), cancelRequestBean.getVehicleBrandType(), cancelRequestBean.getOtherQuestionDesc(), cancelRequestBean.getOtherQuestionPic(), cancelRequestBean.getContractId());
            }
        }
    };

    /**
     * oss上传
     */
    public void ossUpload(final List<String> paths, final String order_sequence, final String otherQuestionDesc,
                          final String otherQuestionTagIds, final String bluetoothName,
                          final int vehicleBrandType, final String contractId) {
        // An empty list ends the recursion. This also covers a request with no images at all, in
        // which case otherOuestionPic is sent as an empty string.
        if (paths.size() <= 0) {
            CancelRequestBean cancelRequestBean = new CancelRequestBean();
            cancelRequestBean.setOrderSeq(order_sequence);
            cancelRequestBean.setCancelReasonTagIds(otherQuestionTagIds);
            cancelRequestBean.setBluetoothName(bluetoothName);
            cancelRequestBean.setVehicleBrandType(vehicleBrandType);
            cancelRequestBean.setOtherQuestionDesc(otherQuestionDesc);
            // With two successful uploads this becomes "a.jpg,b.jpg,", including the trailing
            // comma.
            cancelRequestBean.setOtherQuestionPic(uploadUrl.toString());
            cancelRequestBean.setContractId(contractId);

            Message message = new Message();
            message.obj = cancelRequestBean;
            message.what = 1;
            mHandler.sendMessage(message);
        } else {
            String filepath = paths.get(0);
            if (TextUtils.isEmpty(filepath)) {
                // Null or empty paths are dropped and the rest are processed, so they never reach
                // File.
                paths.remove(0);
                ossUpload(paths, order_sequence, otherQuestionDesc, otherQuestionTagIds, bluetoothName, vehicleBrandType, contractId);
                return;
            }
            File file = new File(filepath);
            boolean isExists = file.exists();
            if (isExists) {
                String fileFormat = "";
                // The extension runs from the last dot of the file name: "photo.jpg" gives ".jpg",
                // and a name without a dot gives "", so the key then has no extension.
                if (file.isFile() && file.getName().lastIndexOf(".") >= 0) {
                    fileFormat = file.getName()
                            .substring(file.getName().lastIndexOf("."));

                }
                // For example, with env "e/", targetPath "cancel/", order "A1", a time of 123 and
                // ".jpg", the key is "e/cancel/A1/123.jpg". Using the current millisecond keeps
                // keys for the same order apart, since files go one at a time.
                objectKey = env + targetPath + order_sequence + "/" + System.currentTimeMillis() + fileFormat;
                // 上传文件
                PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, filepath);

                // The progress callback ignores all updates, so the uploading dialog shows no
                // percentage.
                put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {

                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize,
                                           long totalSize) {
                    }
                });
                // 异步上传时可以设置回调接口
                oss.asyncPutObject(put,
                        new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                // Only a success removes the head path and moves on, so
                                // paths.get(0) always names the file that was just uploaded.
                                paths.remove(0);
                                // Drops everything up to and including the first "/", so
                                // "e/cancel/A1/123.jpg" is stored as "cancel/A1/123.jpg". If the
                                // key has no "/", indexOf gives -1, the start becomes 0 and the
                                // whole key is kept.
                                int indexStart = objectKey.indexOf("/") + 1;
                                String url = objectKey.substring(indexStart);
                                uploadUrl.append(url + ",");
                                ossUpload(paths, order_sequence, otherQuestionDesc, otherQuestionTagIds, bluetoothName, vehicleBrandType, contractId);
                            }

                            @Override
                            public void onFailure(PutObjectRequest request, ClientException clientException,
                                                  ServiceException serviceException) {
                                // A failed upload closes the dialog and stops the chain: later
                                // paths are not uploaded and no cancel request is made.
                                if (view != null) {
                                    view.dismissUploadingDialog();
                                }

                            }
                        });
            } else {
                // A path whose file does not exist is skipped in the same way as an empty one, and
                // the remaining paths continue uploading.
                paths.remove(0);
                ossUpload(paths, order_sequence, otherQuestionDesc, otherQuestionTagIds, bluetoothName, vehicleBrandType, contractId);
            }
        }

    }
}
