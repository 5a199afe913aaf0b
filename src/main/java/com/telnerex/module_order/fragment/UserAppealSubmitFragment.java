/*
 * Hosts a web page in a JS-bridge web view for a user's appeal on an order, and gives the page the
 * token, order number and amount through "requestNativeInfo". When the page calls
 * "requestCameraUpdateImage", a bottom dialog offers a camera capture or a gallery pick, each
 * started on the host activity. The result comes back as a HomeDeliverImagePathEvent on the bus.
 * It is compressed on a single worker thread into apply.jpg and decoded into the shared bitmap
 * field. A message to the handler then runs uploadData, which Base64-encodes the image and passes
 * it to the page through "responseNativeCamera". Bus registration in onCreate must come before any
 * event, and onDestroy unregisters, closes the dialogs and shuts the worker down.
 */
package com.telnerex.module_order.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.event.HomeDeliverImagePathEvent;
import com.telnerex.module_base.event.RefreshOrderEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;

/**
 * 拒绝取车-用户申诉
 */
public class UserAppealSubmitFragment extends BaseJsWebFragment {

    /**
     * Container the base class places the web view in, via getWebViewParent; it is assigned in
     * initView.
     */
    private LinearLayout webviewLL;
    private String orderSeq;
    private String orderAmount;

    /**
     * Working folder under the app storage path, emptied in every onCreate; it holds camera
     * captures and the compressed apply.jpg.
     */
    private String directoryPath;
    /**
     * Path of the latest camera capture, set when the camera is launched; a later REQUEST_CAMERA
     * event compresses whatever this holds at that time.
     */
    private String cameraPath;
    /**
     * Request codes given to startActivityForResult and compared with the event type in
     * getSelectImgPath.
     */
    private int CHOOSE_PICTURE = 1000;  //选择相册
    private int REQUEST_CAMERA = 1001;    //选择相机
    private Dialog applyShop_dialog;    //选择照片的dialog
    /**
     * Copied from the arguments and only passed on in the RefreshOrderEvent posted by
     * "backNative".
     */
    private int rentMethod = 0;
    /**
     * A single thread runs compressions one at a time in submission order, which matters because
     * each one overwrites the same apply.jpg.
     */
    private ExecutorService mSingleThreadExecutor;   //压缩图片需要

    private DoubleButtonDialog doubleButtonDialog;
    /**
     * Written by the worker in compressImg and read on the handler's thread in uploadData; it is
     * cleared once the page acknowledges an upload.
     */
    private Bitmap bitmap;
    /**
     * Only message code 1 is handled; compressImg posts it after decoding, so the upload runs on
     * the handler's thread rather than on the worker.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                uploadData();
            }
        }
    };

    /**
     * Stores the values under the keys that initView reads back.
     */
    public static UserAppealSubmitFragment newInstance(String orderSeq, String orderAmount, int rentMethod){
        UserAppealSubmitFragment userAppealSubmitFragment=new UserAppealSubmitFragment();
        Bundle bundle=new Bundle();
        bundle.putString("orderSeq",orderSeq);
        bundle.putString("orderAmount",orderAmount);
        bundle.putInt("rentMethod",rentMethod);
        userAppealSubmitFragment.setArguments(bundle);
        return userAppealSubmitFragment;
    }

    /**
     * Copies the field into a local, so a newer compression that replaces the field cannot change
     * which bitmap is encoded and later recycled. A null bitmap, such as after a failed decode,
     * sends nothing.
     */
    private void uploadData() {
        final Bitmap uploadBitmap = bitmap;
        if (uploadBitmap == null) {
            return;
        }
        // Network state is only reported to the page ("0" online, "-1" offline); the image is sent
        // either way.
        boolean networkAvailable = Tools.isNetworkAvailable(_mActivity);
        // Base64.DEFAULT wraps the encoded text with line breaks. The resulting JSON looks like
        // {"imgData":"...","isNetWork":"0"}.
        String encode = Base64.encodeToString(Tools.getBitmapByte(uploadBitmap), Base64.DEFAULT);
        Map map=new HashMap();
        map.put("imgData", encode);
        if(networkAvailable){
            map.put("isNetWork", "0");
        }else {
            map.put("isNetWork", "-1");
        }
        String json = new Gson().toJson(map);
        mBridgeWebView.callHandler("responseNativeCamera", json, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                // The bitmap is recycled only after the page acknowledges the upload. The field is
                // cleared only if it still holds that bitmap.
                if(!uploadBitmap.isRecycled()) {
                    uploadBitmap.recycle();
                }
                if (bitmap == uploadBitmap) {
                    bitmap = null;
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering here lets getSelectImgPath receive picture events; onDestroy pairs it with
        // unregister.
        super.onCreate(savedInstanceState);
        BusManager.getBus().register(this);
        //目录路径
        directoryPath=ApiUtils.getSdcardPath(_mActivity) + "/dalrebex/applyshop/";
        // The folder is created if missing, then its direct children are deleted, so files from
        // earlier sessions do not pile up.
        File file = new File(directoryPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        deleteFileFromPath(file);   //删除图片
        initDialog();    //选择照片的dialog
        initExecutorService();  //压缩图片
    }



    @Override
    public String getUrl() {
        // The page address is looked up by key from the app's configured addresses.
        return ApiUtils.getClauseAddressByKey(_mActivity,"rejectVehicleNative");
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_user_cancel_appeal;
    }

    @Override
    public View getWebViewParent() {
        return webviewLL;
    }

    @Override
    public void callJs() {
        Map map=new HashMap();
        map.put("token",ApiUtils.getToken(_mActivity));
        map.put("orderSeq",orderSeq);
        map.put("orderAmount",orderAmount);

        String json = new Gson().toJson(map);
        mBridgeWebView.callHandler("requestNativeInfo", json, new CallBackFunction() {
            @Override
            public void onCallBack(String s) {

            }
        });

        // The page's back request closes this screen and asks listeners to refresh the order list,
        // passing false and rentMethod.
        mBridgeWebView.registerHandler("backNative", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                _mActivity.onBackPressed();
                BusManager.getBus().post(new RefreshOrderEvent(false,rentMethod));
            }
        });
        mBridgeWebView.registerHandler("requestCameraUpdateImage", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                // Showing only when it is not already visible keeps repeated page calls from
                // reopening it; the dialog is null after onDestroy.
                if(applyShop_dialog != null && !applyShop_dialog.isShowing()){
                    applyShop_dialog.show();
                }
            }
        });
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Arguments are absent if the fragment was built without newInstance; the fields then keep
        // null and 0.
        Bundle bundle=getArguments();
        if(bundle!=null){
            orderSeq=bundle.getString("orderSeq");
            orderAmount=bundle.getString("orderAmount");
            rentMethod=bundle.getInt("rentMethod");
        }
        webviewLL=view.findViewById(R.id.user_appeal_wb_ll);
    }


    /**
     * Only the folder's direct children are removed; the result of each delete is not checked.
     */
    private void deleteFileFromPath(File file) {
        String[] childFilePath = file.list();
        if (childFilePath != null && childFilePath.length > 0) {
            for (int i = 0; i < childFilePath.length; i++) {
                File childFile = new File(file, childFilePath[i]);
                childFile.delete();
            }
        }
    }

    /**
     * Builds the bottom-anchored picker once with three actions: take photo, pick from gallery,
     * cancel.
     */
    private void initDialog() {
        applyShop_dialog = new Dialog(_mActivity, R.style.MyDialog);
        View inflate = LayoutInflater.from(_mActivity).inflate(R.layout.vehicle_choose_picture, null);
        applyShop_dialog.setContentView(inflate);
        applyShop_dialog.setCancelable(true);
        applyShop_dialog.getWindow().setWindowAnimations(R.style.dialogWindow);
        applyShop_dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView order_take_photo_tv = (TextView) inflate.findViewById(R.id.order_take_photo_tv);
        TextView order_picture_tv = (TextView) inflate.findViewById(R.id.order_picture_tv);
        TextView order_cancle_tv = (TextView) inflate.findViewById(R.id.order_cancle_tv);
        order_take_photo_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取得权限
                RxPermissions rxPermissions=new RxPermissions(_mActivity);
                // requestEach emits one Permission result per requested permission, here just
                // CAMERA.
                rxPermissions.requestEach(Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    // 用户已经同意该权限
                                    try {
                                        // The name is the current millisecond timestamp, so each
                                        // capture gets its own file in directoryPath.
                                        cameraPath = directoryPath+ System.currentTimeMillis() + ".jpg";
                                        File file = new File(cameraPath);
                                        if(!file.exists()){
                                            file.createNewFile();
                                        }
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        Uri photoURI;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            //设置7.0中共享文件
                                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            Log.d("take phone","APPLICATION_ID :"+AppInfoUtil.getAppPackageName(_mActivity)+".fileProvider  "+"file:"+file.getAbsolutePath());
                                            photoURI = FileProvider.getUriForFile(_mActivity, AppInfoUtil.getAppPackageName(_mActivity)+".fileProvider", file);
                                        } else {
                                            photoURI = Uri.fromFile(file);
                                        }
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                        // Started from the host activity, so the result arrives in
                                        // the activity's onActivityResult, not in this fragment.
                                        _mActivity.startActivityForResult(intent, REQUEST_CAMERA);
                                        applyShop_dialog.dismiss();
                                    }catch (Exception e){
                                        // Any failure here is only logged, and the picker stays
                                        // open.
                                        e.printStackTrace();
                                    }
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    // Denied permission without ask never again
                                    applyShop_dialog.dismiss();
                                } else {
                                    // Denied permission with ask never again
                                    // Need to go to the settings
                                    applyShop_dialog.dismiss();
                                    // The null check allows only one settings prompt at a time;
                                    // both buttons reset the field, so a later denial can build a
                                    // new one.
                                    if (doubleButtonDialog == null) {
                                        doubleButtonDialog = new DoubleButtonDialog(_mActivity, "提示", "需要相机权限，请到设置打开", "", "确定", "取消");
                                        doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                                            @Override
                                            public void clickSure() {
                                                if (doubleButtonDialog != null) {
                                                    doubleButtonDialog.dismiss();
                                                    doubleButtonDialog = null;
                                                }
                                                DeviceUtil.gotoSetting(_mActivity);
                                            }
                                        });
                                        doubleButtonDialog.setOnClickCacncle(new DoubleButtonDialog.OnClickCacncle() {
                                            @Override
                                            public void clickCancle() {
                                                if (doubleButtonDialog != null) {
                                                    doubleButtonDialog.dismiss();
                                                    doubleButtonDialog = null;
                                                }
                                            }
                                        });
                                        doubleButtonDialog.show();
                                    }
                                }
                            }
                        });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }});

        order_picture_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开相册
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

                // OPENABLE limits the picker to items that can be opened as a stream, and the type
                // limits it to images.
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                intent.putExtra("return-data", true);
                _mActivity.startActivityForResult(intent, CHOOSE_PICTURE);
                applyShop_dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        order_cancle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyShop_dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Called once from onCreate.
     */
    private void initExecutorService() {
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Gallery events carry their own path, while camera events reuse cameraPath; events of any
     * other type are ignored.
     */
    @Subscribe
    public void getSelectImgPath(HomeDeliverImagePathEvent deliverImagePathEvent) {
        //选择照片或拍照的结果
        if (deliverImagePathEvent.getType() == CHOOSE_PICTURE) {
            //选择照片发送处理结果
            compressImg(deliverImagePathEvent.getImgPath());
        } else if (deliverImagePathEvent.getType() == REQUEST_CAMERA) {
            //拍照提交处理结果
            compressImg( cameraPath);
        }
    }


    /**
     * On the worker, apply.jpg is recreated and the source is compressed into it with 800 and 600
     * as size arguments. The result is decoded into the bitmap field, and message 1 is then
     * posted.
     */
    private void compressImg(final String path) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                File file = new File(directoryPath+"apply.jpg");
                if (file.exists()) {
                    try {
                        file.delete();
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Tools.compressPhoto(path, 800.0f, 600.0f, directoryPath+"apply.jpg");  //压缩照片
                bitmap = BitmapFactory.decodeFile(directoryPath+"apply.jpg");

                Message msg=new Message();
                msg.what=1;
                handler.sendMessage(msg);
            }
        };
        // Queued behind any compression that is still running.
        mSingleThreadExecutor.execute(runnable);   //执行这个子线程

    }


    @Override
    public void onDestroy() {
        // Unregistering stops bus events reaching a destroyed fragment, and dismissing the dialogs
        // closes their windows. shutdown accepts no new tasks but lets queued ones finish.
        super.onDestroy();
        BusManager.getBus().unregister(this);

        if (applyShop_dialog != null) {
            applyShop_dialog.dismiss();
            applyShop_dialog = null;
        }
        if (doubleButtonDialog != null) {
            doubleButtonDialog.dismiss();
            doubleButtonDialog = null;
        }
        if (mSingleThreadExecutor != null) {
            mSingleThreadExecutor.shutdown();
        }
    }

    @Override
    protected String getToolbarTitle() {
        // Title shown by the base class toolbar, which hasToolbar enables.
        return "用户申诉";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
