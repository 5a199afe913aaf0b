/*
 * Uploads locally taken vehicle photos to Alibaba OSS one at a time. As each upload succeeds, it
 * swaps that local path in the caller's picture array for the stored object path. It then submits
 * the array either as a photo-based vehicle return or as a park-anytime stop, chosen by the title.
 * initOssData starts the chain, ossUpload drains a queue by recursion, and uploadData picks the
 * submit call. After a successful return, refreshOrder looks up the current order whose rent
 * method matches the value last set by deleteFile, or 0 if deleteFile was never called. The class
 * also deletes photo files and shows cropped, rounded previews.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.telnerex.lib_ble.QuatefenBleUtils;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.dalrebex.order.entity.OssBean;
import com.telnerex.module_base.pictureupload.OssClientCallBack;
import com.telnerex.module_base.pictureupload.PictureUploadUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;
import com.telnerex.module_order.fragment.StopRandomCarParkingPhotoFragment;
import com.telnerex.module_order.mvp.model.OrderModel;
import com.telnerex.module_order.mvp.view.StopRandomCarParkingView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * One upload session lives in the fields at a time. A second initOssData call before the first
 * chain ends replaces the array and queue that pending callbacks still read.
 */
public class StopRandomCarParkingPresenter extends BasePresenter<StopRandomCarParkingView> {
    private  OrderModel model;
    private OssBean ossBean;
    private OSSClient oss;
    /**
     * Key of the upload in flight, set just before asyncPutObject and read again in its success
     * callback to build the stored path.
     */
    String objectKey;
    /*本地选择的照片路径集合*/
    private String[] returnVehiclePictures=null;
    /*待上传的照片路径集合*/
    private ArrayList<String> choosePicList=new ArrayList<String>();
    private Context context;
    private String title;
    private String orderSeq;
    private String parkAddress;
    private String parkNumber;
    private String parkAmount;
    private StopRandomCarParkingPhotoFragment fragment;
    /**
     * Phone UUID from the BLE utility, read once at construction and sent with refreshOrder's
     * query.
     */
    private String duid;

    /**
     * The fragment is kept only when it is a StopRandomCarParkingPhotoFragment; its
     * bindToLifecycle is used for the stop submission and the order refresh.
     */
    public  StopRandomCarParkingPresenter(Context context,SupportFragment fragment){
        this.model=new OrderModel(context);
        this.context=context;
        if (fragment instanceof StopRandomCarParkingPhotoFragment) {
            this.fragment = (StopRandomCarParkingPhotoFragment) fragment;
        }
        duid = QuatefenBleUtils.getPhoneUUID();
    }
    @Override
    public void detach() {
        // Clears the BLE control state before the base class detaches the view.
        QuatefenBleUtils.clearQuatefenBleControl();
        super.detach();
    }
    /**
     * Rebuilt from scratch by each submit path, so no text carries over from an earlier
     * submission.
     */
    private StringBuffer buffer;

    /**
     * 获取Oss对象
     * @param pictures 存放照片的数组
     * @param title 标题
     * @param orderSeq 订单号
     * @param parkAddress 停车地址
     * @param parkNumber 停车位
     * @param parkAmount 停车费用
     */
    public void initOssData(String[] pictures,String title,String orderSeq,String parkAddress,String parkNumber,String parkAmount){
        // The caller's array is kept by reference and successful uploads overwrite its entries in
        // place, so its length and index order never change while entries turn from local paths
        // into stored paths.
        this.returnVehiclePictures = pictures;
        this.title=title;
        this.orderSeq=orderSeq;
        this.parkAddress=parkAddress;
        this.parkNumber=parkNumber;
        this.parkAmount=parkAmount;
        //待上传集合
        choosePicList.clear();
        // The queue is a separate copy, so ossUpload can remove from it while the array keeps one
        // slot per photo.
        for (int i =0;i<pictures.length;i++) {
            choosePicList.add(pictures[i]);
        }
        if (null == choosePicList){
            return;
        }
        if (view!=null){
            view.showProgressDialog("上传中...");
        }
        // "4" is passed as-is. The upload chain only begins in initSuccess, once client and bucket
        // data are stored; a failed init closes the dialog and submits nothing.
        PictureUploadUtils.initOss(context, "4", new OssClientCallBack() {
            @Override
            public void initSuccess(OssBean result,OSSClient ossClient) {
                ossBean=result;
                oss=ossClient;
                ossUpload(choosePicList);
            }
            @Override
            public void initFail(String str) {
                if (view!=null) {
                    view.hideProgressDialog();
                    view.showMessage("上传失败");
                }
            }
        });
    }

    /**
     * 上传图片到服务器
     * @param choosePicList 上传到服务器的图片数组
     */
    private void ossUpload(final List<String> choosePicList){
        // Handles the head of the queue and calls itself again after each skip or successful
        // upload, so files go up strictly one after another. An empty queue, including one that
        // was empty from the start, ends the chain in uploadData. An empty path or a missing file
        // is dropped without an upload, and its array entry keeps its original value.
        if (choosePicList.size()>0){
            /*直接获取数组的第一个值*/
            final String  url = choosePicList.get(0);
            if(TextUtils.isEmpty(url)){
                /*为空的话继续执行，直到上传完*/
                choosePicList.remove(0);
                ossUpload(choosePicList);
                return;
            }
            final File file=new File(url);
            if (!file.exists()){
                //直接移除，进行下一个操作
                choosePicList.remove(0);
                ossUpload(choosePicList);
                return;
            }
            /*获取上传文件的后缀名*/
            String postfix="";
            if(file.isFile()){
                // The suffix keeps the dot, so "IMG_1.jpg" gives ".jpg"; for a path that is not a
                // regular file the suffix stays empty.
                postfix = file.getName().substring(file.getName().lastIndexOf("."));
            }
            // The key is env, then target path, then order number, then "/", then current millis
            // and suffix, so photos of one order differ only by their timestamps.
            objectKey=ossBean.getEnv()+ossBean.getTargetPath()+orderSeq+"/"+System.currentTimeMillis()+postfix;
            PutObjectRequest put=new PutObjectRequest(ossBean.getBucketName(),objectKey,url);
            // Progress updates are received and ignored.
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                }
            });
            // On failure the chain stops: the queue keeps the remaining paths, the array is left
            // partly converted, and nothing is submitted.
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    /*取objectKey中第一个"/"的位置*/
                    int t=objectKey.indexOf("/");
                    /*上传成功之后改变数组item的值，存到服务器*/
                    String picturePath = objectKey.substring(t+1,objectKey.length());
                    /*拍照完成后的照片，每张照片的url存放到接口返回的集合中*/
                    for (int i=0;i<returnVehiclePictures.length;i++){
                        // Only the first entry still equal to the local path is replaced. With a
                        // path listed twice, the first upload rewrites the first copy, and the
                        // second upload, no longer matching it, rewrites the next copy.
                        if(url.equals(returnVehiclePictures[i])) {
                            returnVehiclePictures[i]=picturePath;
                            break;
                        }
                    }
                    // The head is removed only after a success, and the recursion then starts the
                    // next upload from inside this callback.
                    choosePicList.remove(0);
                    ossUpload(choosePicList);
                }
                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    if (view!=null) {
                        view.showMessage("提交失败");
                        view.hideProgressDialog();
                    }
                    if (clientExcepion!=null) {
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException!=null) {
                        Log.e("ErrorCode", serviceException.getErrorCode());
                    }
                }
            });
        }else {
            uploadData();
        }
    }

    /**
     * 处理图片上传过来的回调结果
     */
    private void uploadData(){
        // The title "拍照还车" (photo vehicle return) selects the return submission with a joined
        // string. Any other title sends the array itself to the park-anytime stop.
        if(title.equals("拍照还车")){
            buffer = new StringBuffer();
            for (int i = 0; i < returnVehiclePictures.length; i++) {
                // Each path is followed by a comma, so {"a","b"} becomes "a,b,". trim removes only
                // whitespace, so the trailing comma stays.
                buffer.append(returnVehiclePictures[i] + ",");
            }
            submitReturnVehiclePicture(orderSeq, buffer.toString().trim());
        }else{
            submitvoluntaryStop(orderSeq,  parkAddress,  parkNumber,  parkAmount, returnVehiclePictures);
        }
    }

    /**
     * 随时停车提交
     * @param orderSeq 订单号
     * @param parkAddress 停车地址
     * @param parkNumber 停车位
     * @param parkAmount 停车费用
     * @param pictures 停车拍照
     */
    public void submitvoluntaryStop(final String orderSeq, String parkAddress, String parkNumber, final String parkAmount, String[] pictures) {
        // A null array only closes the dialog and sends nothing.
        if(pictures==null){
            if (view!=null){
                view.hideProgressDialog();
            }
            return;
        }
        buffer = new StringBuffer();
        // Same comma-joined format as the return path, for example "a,b,", but without trim.
        for (int i = 0; i< pictures.length; i++) {
            buffer.append(pictures[i] + ",");
        }
        // The request is bound to the fragment's lifecycle through RxLifecycle, so it is disposed
        // when that fragment's lifecycle ends.
        model.voluntaryStop(orderSeq, buffer.toString(), parkAddress, "", parkNumber, parkAmount).compose(fragment.<HttpResult<Void>>bindToLifecycle()).
                subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> response) {
                        if (view!=null) {
                            view.hideProgressDialog();
                            // Code 0 means success: the view closes with the parking amount.
                            // Otherwise the server message is shown and the fragment stays.
                            if (response.getCode()==0) {
                                view.showMessage("提交成功!");
                                view.finshFragment(parkAmount);
                            }else {
                                view.showMessage(response.getMessage());
                            }
                        }
                    }
                    @Override
                    protected void _onError(int code, String message) {
                        if (view!=null) {
                            view.showMessage(message);
                            view.hideProgressDialog();
                        }
                    }
                });
    }
    /*拍照还车接口*/
    public void submitReturnVehiclePicture(final String orderSeq, String pictures) {
        // On code 0 the progress dialog stays open. refreshOrder closes it once the order query
        // returns, and forwards the server message.
        model.submitReturnVehiclePicture(orderSeq, pictures,0).subscribe(new RxSubscribe<HttpResult<Void>>() {
            @Override
            protected void _onNext(HttpResult<Void> response) {
                if (view!=null) {
                    if (response.getCode()==0) {
                        view.showMessage("提交成功!");
                        refreshOrder(response.getMessage());
                    }else {
                        view.hideProgressDialog();
                        view.showMessage(response.getMessage());
                    }
                }
            }
            @Override
            protected void _onError(int code, String message) {
                if (view!=null) {
                    view.hideProgressDialog();
                    view.showMessage(message);
                }
            }
        });
    }


    /**
     * 删除对应路径的文件
     * @param urlStr 对应的文件路径
     * @param type 租赁方式
     */
    public void deleteFile(String urlStr,int type){
        // Besides deleting, this records the rent method that refreshOrder later matches orders
        // against. It must run before a return submission, or the match uses 0.
        this.rentMethod=type;
        File file=new File(urlStr);
        if(!file.exists()){
            file.mkdirs();
        }
        Tools.deleteFileFromPath(file);
    }

    /**
     * 随时停车 加载并裁剪显示照片
     * @param imageUrl 图片地址
     * @param imageView 显示图片的控件
     * @param position 照片位置，决定加载中的占位图
     */
    public void showUriImgae(String imageUrl, final ImageView imageView, final int position){
        // Loads the bitmap without binding it to the view, crops it, and sets it as a rounded
        // drawable. Positions 0 to 3 pick the left, right, front or back placeholder; any other
        // position passes null options.
        DisplayImageOptions options = null;
        if(position==0){
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.vehicle_pic_carleft)
                    .cacheOnDisk(true)
                    .build();
        }else if(position==1){
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.vehicle_pic_carright)
                    .cacheOnDisk(true)
                    .build();
        }else if(position==2){
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.vehicle_pic_carfront)
                    .cacheOnDisk(true)
                    .build();
        }else if(position==3){
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.vehicle_pic_carback)
                    .cacheOnDisk(true)
                    .build();
        }

        ImageLoader.getInstance().loadImage(imageUrl, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }
            // Failure and cancellation leave the ImageView unchanged.
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Bitmap curbitmap;
                // Portrait crop starts at 2/9 of the height and is width minus 1/9 of the height
                // tall, capped at the bitmap bottom. Example: 900x1800 gives y=400, height 700. Integer division happens before
                // multiplying, so a height of 1000 gives y=222.
                if(loadedImage.getWidth() < loadedImage.getHeight()){
                    curbitmap=Bitmap.createBitmap(loadedImage,0,loadedImage.getHeight()/9*2,loadedImage.getWidth(),Math.min(loadedImage.getWidth()-loadedImage.getHeight()/9,loadedImage.getHeight()-loadedImage.getHeight()/9*2));
                }else{
                    // For landscape or square images, keeps the band from 2/9 to 8/9 of the
                    // height. For example, 1600x900 gives y=200 and a height of 600.
                    curbitmap=Bitmap.createBitmap(loadedImage,0,loadedImage.getHeight()/9*2,loadedImage.getWidth(),loadedImage.getHeight()/9*6);
                }
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), curbitmap);
                drawable.getPaint().setAntiAlias(true);
                // The corner radius is in pixels, so the visible rounding changes with screen
                // density.
                drawable.setCornerRadius(15.0f);
                imageView.setImageDrawable(drawable);
            }
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * Stays 0 until deleteFile sets it.
     */
    private int rentMethod=0;

    /**
     * 刷新订单
     */
    private void refreshOrder(final String msg){
        // Queries current orders for this phone and rent method, then takes the first order whose
        // rentMethod equals the stored one.
        model.queryCurrentOrderInfo(duid,rentMethod).compose(fragment.<HttpResult<List<OrderInfo>>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<List<OrderInfo>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<OrderInfo>> listHttpResult) {
                        if (listHttpResult!=null&&listHttpResult.getCode() == 0){
                            List<OrderInfo> orderInfoList = listHttpResult.getData();
                            OrderInfo orderInfo=null;
                            if(orderInfoList!=null){
                                for(int i=0;i<orderInfoList.size();i++){
                                    /*判断正在进行中的订单类型*/
                                    if(orderInfoList.get(i).rentMethod==rentMethod){
                                        orderInfo=orderInfoList.get(i);
                                        break;
                                    }
                                }
                            }
                            // With no match, an empty list or null data, the view still receives a
                            // null order along with the message.
                            if (view != null){
                                view.hideProgressDialog();
                                view.submitReturnCarPhoto(orderInfo,msg);
                            }
                        }else if (view!=null) {
                            // A non-zero code or an error only closes the dialog;
                            // submitReturnCarPhoto is not called.
                            view.hideProgressDialog();
                        }
                    }
                    @Override
                    protected void _onError(int code, String message) {
                        if (view!=null) {
                            view.hideProgressDialog();
                        }
                    }
                });
    }
}
