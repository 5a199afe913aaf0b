/*
 * Uploads parking-location photos for an order and then submits them with the location details.
 * initOssData stores the order and location values in fields and asks PictureUploadUtils for a
 * configured OSS client. Once the client is ready, ossUpload sends the photos one after another
 * and collects their keys in uploadUrl. submitReturnVehiclePicture then posts the joined list
 * together with the stored fields. The progress dialog opened at the start is closed by the first
 * failure or by the submit response.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.sdk.android.oss.OSSClient;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.dalrebex.order.entity.OssBean;
import com.telnerex.module_base.pictureupload.OssClientCallBack;
import com.telnerex.module_base.pictureupload.PictureUploadCallback;
import com.telnerex.module_base.pictureupload.PictureUploadUtils;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_order.mvp.model.OrderModel;
import com.telnerex.module_order.mvp.view.ConfirmCarParkingView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.io.File;
import java.util.List;

public class ConfirmCarParkingPresenter extends BasePresenter<ConfirmCarParkingView> {

    private String locationDetail;
    private String locationDesc;
    private String parkNum;
    /**
     * Only 0 versus any other value matters: it picks bizType "7" or "8" in initOssData and
     * shopType 2 or 3 in submitReturnVehiclePicture.
     */
    private int shopKind = 0;
    
    private Context context;
    private Fragment fragment;

    private OrderModel orderModel;
    private String orderSeq;

    /************ OSS 上传 **********/
    private OssBean ossBean;

    private OSSClient oss;

    /**
     * Recreated when the client is ready. It holds uploaded keys and passed-through paths, each
     * followed by a comma.
     */
    private StringBuffer uploadUrl = null;  //多个图片url，用逗号拼接


    public ConfirmCarParkingPresenter(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
        orderModel = new OrderModel(context);
    }

    /**
     * oss上传数据初始化
     * @param listPath 图片集合
     * @param shopKind 站点类型
     * @param orderSeq 订单号
     * @param locationDetail 停车位置详情
     * @param locationDesc 停车位置描述
     * @param parkNum 停车位编号
     */
    public void initOssData(List<String> listPath, int shopKind, String orderSeq, String locationDetail, String locationDesc, String parkNum) {
        // A null list does nothing, not even the dialog; an empty list still fetches a client and
        // then submits an empty string.
        if (listPath == null) {
            return;
        }
        if (view != null){
            view.showProgressDialog("上传中...");
        }
        // Kept for submitReturnVehiclePicture, which reads these values only after the uploads
        // finish.
        this.shopKind = shopKind;
        this.orderSeq = orderSeq;
        this.locationDetail = locationDetail;
        this.locationDesc = locationDesc;
        this.parkNum = parkNum;
        String bizType;
        if (shopKind == 0) {
            bizType = "7";
        } else {
            bizType = "8";
        }
        //传当前的类型
        PictureUploadUtils.initOss(context, bizType, new OssClientCallBack() {
            @Override
            public void initSuccess(OssBean ossBean, OSSClient client) {
                uploadUrl = new StringBuffer();
                ConfirmCarParkingPresenter.this.ossBean = ossBean;
                ConfirmCarParkingPresenter.this.oss = client;
                ossUpload(listPath);
            }

            @Override
            public void initFail(String errorMessage) {
                if (view != null){
                    view.hideProgressDialog();
                    view.showMessage("上传失败!");
                }
            }
        });
    }

    /**
     * oss 上传
     *
     * @param urls 待上传的图片路径
     */
    public void ossUpload(final List<String> urls) {

        // Submitting depends on an attached view: if the view is gone by the time the queue
        // empties, nothing is sent.
        if (urls.size() <= 0) {    //上传成功后会删掉路径
            //全部图片上传完成后提交服务器
            if (view != null){
                submitReturnVehiclePicture(uploadUrl.toString());
            }

            return;
        }

        String sd = urls.get(0);

        if (TextUtils.isEmpty(sd)) {
            //为空则剔除继续递归调用
            urls.remove(0);
            ossUpload(urls);
            return;
        }

        File file = new File(sd);
        // A path with no local file is not uploaded; instead it goes into the list exactly as it
        // stands, so such a string reaches the submission unchanged.
        if (!file.exists()) {
            //路径下文件不存在则递归调用继续传
            urls.remove(0);
            if (!TextUtils.isEmpty(sd)){  //不为空链接加进去
                uploadUrl.append(sd + ",");
            }
            ossUpload(urls);
            return;
        }
        String stuff = "";
        if (file.isFile() && file.getName().lastIndexOf(".") >= 0) {
            stuff = file.getName().substring(file.getName().lastIndexOf("."));
        }

        String authId = ApiUtils.getAuthId(context);

        //资源相对路径
        final String objectKey = ossBean.getEnv() + ossBean.getTargetPath() + authId + "/" + System.currentTimeMillis() + stuff;

        // The key uses the ID from ApiUtils.getAuthId in place of the order number: env "a/",
        // targetPath "b/", ID "u1", time 1000 and ".png" give "a/b/u1/1000.png".
        PictureUploadUtils.uploadToOssClient(oss, ossBean.getBucketName(), objectKey, sd, new PictureUploadCallback() {
            @Override
            public void onSuccess() {
                //继续上传
                urls.remove(0);
                // Keeps the text after the first slash, so "a/b/u1/1000.png" becomes
                // "b/u1/1000.png".
                int index = objectKey.indexOf("/");
                String relativeKey = objectKey.substring(++index, objectKey.length()); //相对路径
                uploadUrl.append(relativeKey + ",");
                ossUpload(urls);
            }

            @Override
            public void onFailure() {
                // The failed path stays queued and nothing is submitted.
                if (view !=null){
                    view.hideProgressDialog();
                    view.showMessage("上传失败!");
                }
            }
        });

    }

    /**
     * 提交接口
     * @param uploadUrl
     */
    public void submitReturnVehiclePicture(String uploadUrl){
        // shopKind 0 maps to shopType 2; every other value maps to 3.
        int shopType = 0;
        if (shopKind == 0){
            shopType = 2;
        }else{
            shopType = 3;
        }
        // Sends the orderSeq, location fields and parkNum stored by initOssData, which must
        // therefore have run before this call.
        orderModel.submitReturnVehiclePictureV2(orderSeq,uploadUrl,shopType,locationDetail,locationDesc,parkNum)
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
            @Override
            protected void _onNext(HttpResult<Void> voidHttpResult) {
                // The dialog closes on any response. Code 0 shows the success text and notifies
                // the view; other codes show the server message.
                if (view != null){
                    view.hideProgressDialog();
                    if (voidHttpResult.getCode() == 0){
                        view.showMessage("提交成功!");
                        view.uploadSuccess();
                    }else {
                        view.showMessage(voidHttpResult.getMessage());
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

}
