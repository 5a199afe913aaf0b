/*
 * Runs the photo step of self-service car return. Picture paths are split into files on disk and
 * existing references, and the local files are uploaded to OSS one at a time. The combined
 * comma-separated list goes to OrderModel, and then the current order is re-queried and handed to
 * the view. State carries across this asynchronous chain: filterPhoto sets orderSeq, photoSize and
 * both lists, and initOssData sets oss, ossBean and uploadUrl before ossUpload reads them. The
 * outcome is reported through ToolsAnalysysBury together with photoSize, and the order requests
 * are bound to the fragment's lifecycle.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSSClient;
import com.telnerex.lib_ble.QuatefenBleUtils;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.dalrebex.order.entity.OssBean;
import com.telnerex.module_base.pictureupload.OssClientCallBack;
import com.telnerex.module_base.pictureupload.PictureUploadCallback;
import com.telnerex.module_base.pictureupload.PictureUploadUtils;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_order.fragment.SelfHelpReturnCarFragment;
import com.telnerex.module_order.mvp.model.OrderModel;
import com.telnerex.module_order.mvp.view.SelfHelpReturnCarView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelfHelpReturnCarPresenter extends BasePresenter<SelfHelpReturnCarView> {

    /**
     * The raw count of entries passed to filterPhoto, empty ones included; it is used only in the
     * analytics reports.
     */
    private int photoSize;
    private Context context;
    private OrderModel orderModel;
    private String duid;
    private String orderSeq;
    /**
     * Null until OSS initialisation succeeds, so ossUpload depends on initOssData having run
     * first; one "key," is appended for each uploaded file.
     */
    private StringBuffer uploadUrl = null;
    private List<String> localPhotoList = new ArrayList<>();
    private List<String> urlPhotoList = new ArrayList<>();
    private SelfHelpReturnCarFragment selfHelpReturnCarFragment;

    private OSSClient oss;
    private OssBean ossBean;

    public SelfHelpReturnCarPresenter(Context context, SelfHelpReturnCarFragment selfHelpReturnCarFragment) {
        this.context = context;
        this.selfHelpReturnCarFragment = selfHelpReturnCarFragment;
        orderModel = new OrderModel(context);
        // Device id used later by refreshOrder to query the current order.
        duid = QuatefenBleUtils.getPhoneUUID();
    }

    @Override
    public void detach() {
        // Clears the BLE control before the base class detaches.
        QuatefenBleUtils.clearQuatefenBleControl();
        super.detach();
    }

    public void creatDir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // mkdirs also creates any missing parent folders; its boolean result is ignored.
            file.mkdirs();
        }
    }

    public void deleteFile(String path) {
        File file = new File(path);
        Tools.deleteFileFromPath(file);
    }


    /**
     * 分离图片
     *
     * @param pictures
     * @param orderSeq
     * @param rentMethod
     */
    public void filterPhoto(List<String> pictures, String orderSeq, int rentMethod) {
        // orderSeq is stored because the recursive upload chain does not carry it;
        // submitReturnCarPhoto reads it at the end.
        this.orderSeq = orderSeq;
        localPhotoList.clear();
        urlPhotoList.clear();
        // Empty entries still count here: a list of three entries with one empty gives photoSize
        // 3, although only two entries land in the lists.
        photoSize = pictures == null ? 0 : pictures.size();
        if (pictures == null) {
            return;
        }
        for (int i = 0; i < pictures.size(); i++) {
            String picture = pictures.get(i);
            if (TextUtils.isEmpty(picture)) {
                continue;
            }
            File file = new File(picture);
            // Existence on disk decides the route: a file that exists is uploaded, and anything
            // else is passed through unchanged as an already-uploaded reference.
            if (file.exists()) {  // 本地图片
                localPhotoList.add(picture);
            } else {       // 不是本地图片
                urlPhotoList.add(picture);
            }
        }
        // With no local files, the upload and submitReturnCarPhoto are both skipped, and the flow
        // goes straight to refreshOrder.
        if (localPhotoList.size() > 0) {  // 不断往list中移除照片并取得图片地址
            initOssData(localPhotoList, rentMethod);
        } else {  // 没有本地图片数据
            refreshOrder(rentMethod);
        }
    }

    /**
     * 调用OSS回调接口设置路径以及返回OSS对象
     */
    public void initOssData(final List<String> listPath, final int rentMethod) {
        if (listPath == null) {
            return;
        }
        if (view != null) {
            view.showProgressDialog("上传中...");
        }
        // On success, a new uploadUrl is created for this round and the client is stored before
        // uploading starts. On failure, the chain ends here.
        PictureUploadUtils.initOss(context, "6", new OssClientCallBack() {
            @Override
            public void initSuccess(OssBean ossBean, OSSClient oss) {
                uploadUrl = new StringBuffer();
                SelfHelpReturnCarPresenter.this.ossBean = ossBean;
                SelfHelpReturnCarPresenter.this.oss = oss;
                ossUpload(listPath, rentMethod);
            }

            @Override
            public void initFail(String errorMsg) {
                if (view != null){
                    ToolsAnalysysBury.submit_info(context, "自助还车", "", "", "", "", "", "", false, errorMsg, photoSize, "还车拍照");
                    view.hideProgressDialog();
                    view.showMessage("上传失败!");
                }
            }
        });
    }

    /**
     * 提交OSS上传
     */
    public void ossUpload(List<String> listPath, int rentMethod) {
        // Consumes listPath from the front by recursion and mutates the caller's list. For
        // example, local files a.jpg and b.png upload a, append its key, remove it, then do the
        // same for b. The list is then empty, so "keyA,keyB," is submitted.
        if (listPath.size() <= 0) {
            submitReturnCarPhoto(orderSeq, uploadUrl.toString(), rentMethod);
            return;
        }
        final List<String> finalList = listPath;
        final String path = finalList.get(0);
        if (TextUtils.isEmpty(path)) {
            listPath.remove(0);  // 移除
            ossUpload(listPath, rentMethod);
            return;
        }
        File file = new File(path);
        // If the file vanished after filterPhoto, its path is appended as-is, like a reference,
        // and the chain continues.
        if (!file.exists()) {
            listPath.remove(0);  // 移除
            if (!TextUtils.isEmpty(path)) {
                uploadUrl.append(path + ",");
            }
            ossUpload(listPath, rentMethod);
            return;
        }
        String endPoint = "";
        // Keeps the extension with its dot, so "photo.jpg" gives ".jpg"; a name with no dot gives
        // an empty extension.
        if (file.isFile() && file.getName().lastIndexOf(".") >= 0) {
            endPoint = file.getName().substring(file.getName().lastIndexOf("."));
        }
        String guid = ApiUtils.getAuthId(context);
        // The object key is env, then target path, then auth id, "/", the current millis and the
        // extension, which makes each upload's key distinct per time.
        final String objectKey = ossBean.getEnv() + ossBean.getTargetPath() + guid + "/" + System.currentTimeMillis() + endPoint;
        PictureUploadUtils.uploadToOssClient(oss, ossBean.getBucketName(), objectKey, path, new PictureUploadCallback() {
            @Override
            public void onSuccess() {
                // The head is removed only after success, so on failure the remaining files stay
                // in the list.
                finalList.remove(0);  // 移除
                // Drops everything up to and including the first "/", so "a/b/u1/123.jpg" is
                // stored as "b/u1/123.jpg".
                String key = objectKey.substring(objectKey.indexOf("/") + 1, objectKey.length());
                uploadUrl.append(key + ",");
                ossUpload(finalList, rentMethod);
            }

            @Override
            public void onFailure() {
                // A failed upload stops the chain with no retry, and nothing is submitted.
                if (view != null){
                    ToolsAnalysysBury.submit_info(context, "自助还车", "", "", "", "", "", "", false, "上传失败!", photoSize, "还车拍照");
                    view.hideProgressDialog();
                    view.showMessage("上传失败!");
                }
            }
        });

    }


    /**
     * 提交图片地址给后台
     *
     * @param orderSeq   订单号
     * @param urlStr     图片地址串
     * @param rentMethod
     */
    public void submitReturnCarPhoto(String orderSeq, String urlStr, final int rentMethod) {
        // Uploaded keys come first, then the pass-through references, each followed by a comma,
        // giving for example "k1,k2,r1,".
        StringBuffer allPath = new StringBuffer();
        allPath.append(urlStr);
        if (urlPhotoList.size() > 0) {  // 拼接已有的图片链接
            for (int i = 0; i < urlPhotoList.size(); i++) {
                allPath.append(urlPhotoList.get(i) + ",");
            }
        }
        orderModel.submitReturnVehiclePicture(orderSeq, allPath.toString(), 1)
                .compose(selfHelpReturnCarFragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> result) {
                        //还车完成
                        if (result != null && result.getCode() == 0) {
                            // The progress dialog stays open here; refreshOrder hides it when the
                            // order query answers.
                            refreshOrder(rentMethod);
                        } else {
                            if (view != null){
                                ToolsAnalysysBury.submit_info(context, "自助还车", "", "", "", "", "", "", false, result.getMessage(), photoSize, "还车拍照");
                                view.hideProgressDialog();
                                view.showMessage(result.getMessage());
                            }

                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null){
                            view.showMessage(message);
                            view.hideProgressDialog();
                        }

                    }
                });
    }

    /**
     * 刷新订单
     */
    private void refreshOrder(final int rentMethod) {
        // Queries the current orders for this device and rent method.
        orderModel.queryCurrentOrderInfo(duid, rentMethod)
                .compose(selfHelpReturnCarFragment.<HttpResult<List<OrderInfo>>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<List<OrderInfo>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<OrderInfo>> listHttpResult) {
                        if (view != null) view.hideProgressDialog();
                        // A non-zero code hides the dialog but neither informs the view nor sends
                        // analytics.
                        if (listHttpResult != null && listHttpResult.getCode() == 0) {
                            List<OrderInfo> list = listHttpResult.getData();
                            OrderInfo orderInfo = null;
                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    // Takes the first order whose rentMethod matches. If none
                                    // matches, or the list is null, finishFragment receives null.
                                    if (list.get(i).rentMethod == rentMethod) {
                                        orderInfo = list.get(i);
                                        break;
                                    }
                                }
                            }
                            if (view != null){
                                view.finishFragment(orderInfo);
                            }
                            ToolsAnalysysBury.submit_info(context, "自助还车", "", "", "", "", "", "", true, "", photoSize, "还车拍照");

                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null){
                            // On error the failure is reported and the dialog hidden, but no
                            // message is shown to the user.
                            ToolsAnalysysBury.submit_info(context, "自助还车", "", "", "", "", "", "", false, message, photoSize, "还车拍照");
                            view.hideProgressDialog();
                        }


                    }
                });

    }

}
