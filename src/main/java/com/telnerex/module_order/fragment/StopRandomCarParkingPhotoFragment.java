/*
 * Collects four photos for a vehicle stop or return, sends them through the presenter and reports
 * the result to the rest of the app over the event bus. When the order already carries stored
 * pictures, they are shown and the user may skip; otherwise placeholder images appear and upload
 * stays disabled until every slot has a photo. Tapping a slot stores its index in `what`, requests
 * camera and storage permissions and opens the camera activity. The resulting ShowPhotoEvent is
 * handled by reading `img<what>.jpg` back from `directoryPath`. Presenter callbacks post refresh
 * events and, when `checkChangeNet` is set, close the screen and post ChangeBackReturnStatus.
 */
package com.telnerex.module_order.fragment;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.entity.ConfirmReturn;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.event.ChangeBackReturnStatus;
import com.telnerex.module_base.event.RefreshOrderDetailEvent;
import com.telnerex.module_base.event.RefreshOrderEvent;
import com.telnerex.module_base.event.ShowPhotoEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.mvp.presenter.StopRandomCarParkingPresenter;
import com.telnerex.module_order.mvp.view.StopRandomCarParkingView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.functions.Consumer;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

public class StopRandomCarParkingPhotoFragment extends BaseMvpFragment<StopRandomCarParkingView, StopRandomCarParkingPresenter> implements StopRandomCarParkingView{
   
    private String title;
    private int reduceTime;
    private TextView free_time_amount;

    private ImageView photo_1,photo_2,photo_3,photo_4;
    private TextView photo_1_tv,photo_2_tv;
    private TextView upload_photos,skip_upload;

    /**
     * Slot index 0 to 3 of the photo being taken. It is set by a click before the permission
     * request and read again in showImg, so it picks both the file name and the target view.
     */
    private int what=0;
    /**
     * One path per slot. initData replaces it with either a clone of `pics` or four empty strings,
     * and an empty entry means that slot has no photo yet.
     */
    private String[] returnVehiclePictures =new String[4];
    /**
     * Stored pictures from the order's return info; null when the order has none. Skip submits
     * this array unchanged.
     */
    private String[] pics;
    /**
     * Updated at the end of showImg; the local variable of the same name inside showImg shadows
     * it.
     */
    private boolean imageChooseFinish = false;

    private CustomDialog custom;
    private Dialog uploadDialog;
    private String directoryPath;
    /**
     * Stays -1 when no arguments are present.
     */
    private int lastReturnShopSeq = -1;
    /**
     * When true, finishing or skipping closes this fragment and posts ChangeBackReturnStatus.
     */
    private boolean checkChangeNet = false;
    private  OrderInfo orderInfo;
    private  int rentMethod = 0;
    private  ConfirmReturn confirmReturn;
    private String orderSeq;
    private String parkAddress;
    private String parkNumber;
    private String parkAmount;
    private DoubleButtonDialog doubleButtonDialog;
    /**
     * Counts granted results of a single permission request; reset at the start of each request.
     */
    private int grantedCount = 0;


    /**
     * Packs every value into the Bundle under the keys initView reads back. The "rentMethod" key
     * is stored here, but initView takes rentMethod from orderInfo instead, so it stays 0 when
     * orderInfo is null.
     */
    public static StopRandomCarParkingPhotoFragment newInstance(OrderInfo orderInfo, int lastReturnShopSeq, ConfirmReturn confirmReturn,String title,int reduceTime,String parkAddress,String parkNumber,String parkAmount,boolean checkChangeNet,int rentMethod) {
        Bundle args = new Bundle();
        StopRandomCarParkingPhotoFragment fragment = new StopRandomCarParkingPhotoFragment();
        args.putSerializable("orderInfo", orderInfo);
        args.putInt("lastReturnShopSeq", lastReturnShopSeq);
        args.putSerializable("confirmReturn", confirmReturn);
        args.putString("title",title);
        args.putString("parkAddress",parkAddress);
        args.putString("parkNumber",parkNumber);
        args.putString("parkAmount",parkAmount);
        args.putInt("reduceTime",reduceTime);
        args.putBoolean("checkChangeNet",checkChangeNet);
        args.putInt("rentMethod",rentMethod);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public StopRandomCarParkingPresenter initPresenter() {
        // The presenter receives the host activity and this fragment as its view.
        return new StopRandomCarParkingPresenter(_mActivity,this);
    }

    
    @Override
    protected boolean hasToolbar() {
        return true;
    }

    
    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_carparking_photo;
    }

    
    @Override
    public void initView(View view) {
        // Arguments must be read first, because deleteFile below uses rentMethod and the listeners
        // use title and orderSeq.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            reduceTime = getArguments().getInt("reduceTime");
            lastReturnShopSeq = getArguments().getInt("lastReturnShopSeq");
            orderInfo = (OrderInfo) getArguments().getSerializable("orderInfo");
            confirmReturn = (ConfirmReturn) getArguments().getSerializable("confirmReturn");
            parkAddress = getArguments().getString("parkAddress");
            parkNumber = getArguments().getString("parkNumber");
            parkAmount = getArguments().getString("parkAmount");
            checkChangeNet = getArguments().getBoolean("checkChangeNet");
            if (orderInfo != null) {
                orderSeq=orderInfo.getOrderSeq();
                rentMethod=orderInfo.getRentMethod();
            }
        }

        // Camera output directory. showImg reads `img<what>.jpg` from it, so slot 2 maps to
        // `.../img2.jpg`. It is passed to the presenter together with rentMethod before any photo
        // is taken.
        directoryPath = ApiUtils.getSdcardPath(_mActivity) + "/dalrebex/takephoto/";
        if (presenter!=null) {
            presenter.deleteFile(directoryPath,rentMethod);
        }

        initUI(view);

        initEvent();
    }

    private void initUI(View view) {
        custom = new CustomDialog();
        // Created once and reused by showProgressDialog and hideProgressDialog; onDestroy
        // dismisses it and clears the reference.
        uploadDialog = custom.loadingDialog(_mActivity, "上传中...");

        // back_icon comes from the base class toolbar, since hasToolbar returns true.
        back_icon.setImageResource(R.drawable.base_icon_close_black);

        photo_1 = (ImageView) view.findViewById(R.id.photo_1);
        photo_2 = (ImageView) view.findViewById(R.id.photo_2);
        photo_3 = (ImageView) view.findViewById(R.id.photo_3);
        photo_4 = (ImageView) view.findViewById(R.id.photo_4);
        upload_photos = (TextView) view.findViewById(R.id.upload_photos);
        skip_upload = (TextView) view.findViewById(R.id.skip_upload);
        free_time_amount = (TextView) view.findViewById(R.id.free_time_amount);
        photo_1_tv = (TextView) view.findViewById(R.id.photo_1_tv);
        photo_2_tv = (TextView) view.findViewById(R.id.photo_2_tv);

        // initData must run after the findViewById calls above, because it writes into those
        // views.
        initData();
    }

    private void initEvent() {
        // The four slot listeners differ only in the index they store; the camera opens later, and
        // only after all three permissions are granted.
        photo_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                what = 0;
                checkCameraPermissions();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        photo_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                what = 1;
                checkCameraPermissions();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        photo_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                what = 2;
                checkCameraPermissions();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        photo_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                what = 3;
                checkCameraPermissions();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Sends the current array, which may mix stored and newly taken paths, to initOssData. The
        // button is enabled only when every slot is non-empty or when stored pictures were loaded.
        upload_photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter!=null) {
                    presenter.initOssData(returnVehiclePictures, title, orderSeq, parkAddress, parkNumber, parkAmount);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        skip_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip is visible only when stored pictures exist. With checkChangeNet and the
                // "拍照还车" title, the screen closes and the status event carries an empty string.
                // Under any other title, the stop is submitted with the stored pictures. Without
                // checkChangeNet and with the "拍照还车" title, nothing is submitted.
                if (checkChangeNet ) {
                    if(title.equals("拍照还车")){
                        //跳过拍照直接返回
                        _mActivity.onBackPressed();
                        BusManager.getBus().post(new ChangeBackReturnStatus(orderInfo, confirmReturn, true,"",lastReturnShopSeq));
                    }else{
                        if (presenter!=null) {
                            presenter.submitvoluntaryStop(orderSeq, parkAddress, parkNumber, parkAmount, pics);
                        }
                    }
                }else{
                    if (!title.equals("拍照还车")) {
                        //跳过 不拍照还车的话  都上报一次数据
                        if (presenter!=null) {
                            presenter.submitvoluntaryStop(orderSeq, parkAddress, parkNumber, parkAmount, pics);
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initData() {
        titleTV.setText(title);

        // Html.fromHtml colours the minute count green; with reduceTime 10, the span reads "10分钟".
        String text = "拍照还车，将减免<font color=\"#38b43c\">"+reduceTime+"分钟</font>用车时间";
        free_time_amount.setText(Html.fromHtml(text));

        if (orderInfo!=null && orderInfo.getReturnVehicleInfoDto()!=null) {
            pics = orderInfo.getReturnVehicleInfoDto().getReturnVehiclePictures();
        }
        // At least four stored entries are required, and only the first four are shown and kept.
        if (pics!=null && pics.length>=4){
            // A copy of the stored pictures. Photos taken later overwrite entries of the copy
            // only, so skip still submits the stored pictures.
            returnVehiclePictures = pics.clone();
            // The presenter loads each stored picture into its slot view, one call per slot with
            // matching index.
            if (presenter!=null) {
                presenter.showUriImgae(pics[0], photo_1, 0);
                presenter.showUriImgae(pics[1], photo_2, 1);
                presenter.showUriImgae(pics[2], photo_3, 2);
                presenter.showUriImgae(pics[3], photo_4, 3);
            }
            // The reduce-time hint is shown only under the "拍照还车" title.
            if(title.equals("拍照还车")){
                free_time_amount.setVisibility(View.VISIBLE);
            }else{
                free_time_amount.setVisibility(View.GONE);
            }
            skip_upload.setVisibility(View.VISIBLE);
            skip_upload.setEnabled(true);
            skip_upload.setAlpha(1f);
            // Upload is usable immediately because every slot already holds a stored value. The
            // outlined green style marks this state, and showImg keeps that style when the set is
            // completed again.
            upload_photos.setEnabled(true);
            upload_photos.setAlpha(1f);
            upload_photos.setTextColor(getResources().getColor(R.color.text_green));
            upload_photos.setBackgroundResource(R.drawable.base_white_stroke_green_shape_20);
        }else {
            // Four empty strings, so the emptiness check in showImg stays false until each slot
            // has been captured once.
            returnVehiclePictures =new String[]{"", "", "", ""};
            // Placeholder images and captions depend on the title: vehicle sides for the "拍照还车"
            // title, and surroundings and interior views otherwise.
            if(title.equals("拍照还车")) {
                photo_1.setImageResource(R.drawable.vehicle_pic_carleft);
                photo_2.setImageResource(R.drawable.vehicle_pic_carright);
                photo_3.setImageResource(R.drawable.vehicle_pic_carfront);
                photo_4.setImageResource(R.drawable.vehicle_pic_carback);
                photo_1_tv.setText("车身左前侧或左后侧");
                photo_2_tv.setText("车身右前侧或右后侧");
                free_time_amount.setVisibility(View.VISIBLE);
            }else{
                photo_1.setImageResource(R.drawable.order_pic_locationfront);
                photo_2.setImageResource(R.drawable.order_pic_locationback);
                photo_3.setImageResource(R.drawable.order_pic_incarfront);
                photo_4.setImageResource(R.drawable.order_pic_incarback);
                photo_1_tv.setText("车辆前方(或左侧）周边环境");
                photo_2_tv.setText("车辆后方(或右侧）周边环境");
                free_time_amount.setVisibility(View.GONE);
            }
            // With no stored pictures there is nothing to fall back on, so skip is hidden and the
            // user must upload.
            skip_upload.setVisibility(View.GONE);
        }
    }

    //检查相机权限
    private void checkCameraPermissions() {
        // The reset keeps grants from an earlier tap from counting toward this request.
        // requestEach emits one Permission per requested name, so three grants means camera and
        // both storage permissions were granted.
        grantedCount = 0;
        final String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        RxPermissions permissionsSubject = new RxPermissions(_mActivity);
        permissionsSubject.requestEach(permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    grantedCount++;
                    if (grantedCount >= 3) {
                        toCameraActivity();
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                } else {
                    //系统不再提示 手动去开启权限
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
    }

    /**
     * Passes the slot index and a mode of 0 for the "拍照还车" title, or 1 for any other title.
     */
    private void toCameraActivity() {
        if(title.equals("拍照还车")){
            RouteUtils.startCameraActivity(_mActivity, what, 0);
        }else{
            RouteUtils.startCameraActivity(_mActivity, what, 1);
        }
    }

    @Subscribe
    public void showImg(ShowPhotoEvent event) {
        // The file is picked by the current `what`, so the event is assumed to belong to the slot
        // tapped last.
        String filename = directoryPath + "img"+what+".jpg";

        Bitmap bitmap = BitmapFactory.decodeFile(filename);
        Bitmap clipBitmap ;
        // Portrait images skip the top ninth, and the crop height is width minus that offset. For
        // example, 1080x1920 starts at row 213 with a height of 867. Landscape images keep the
        // middle six ninths: 1920x1080 starts at row 240 with a height of 720.
        if (bitmap.getWidth()<bitmap.getHeight()){
            clipBitmap= Bitmap.createBitmap(bitmap, 0, bitmap.getHeight()/9, bitmap.getWidth(), bitmap.getWidth() - bitmap.getHeight()/9);
        }else {
            clipBitmap= Bitmap.createBitmap(bitmap, 0, bitmap.getHeight()/9*2, bitmap.getWidth(), bitmap.getHeight()/9*6);
        }
        // Rounded corners with a 15-pixel radius and anti-aliasing, drawn over the cropped bitmap.
        RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), clipBitmap);
        roundedDrawable.getPaint().setAntiAlias(true);
        roundedDrawable.setCornerRadius(15.0f);
        // Writing the path into the slot changes only this array; `pics` keeps the stored values
        // for skip.
        if (what==0) {
            returnVehiclePictures[0]=filename;
            photo_1.setImageDrawable(roundedDrawable);
        }
        else if (what==1) {
            returnVehiclePictures[1]=filename;
            photo_2.setImageDrawable(roundedDrawable);
        }else if (what==2) {
            returnVehiclePictures[2]=filename;
            photo_3.setImageDrawable(roundedDrawable);
        }else if (what==3) {
            returnVehiclePictures[3]=filename;
            photo_4.setImageDrawable(roundedDrawable);
        }
        // A local flag becomes false at the first empty slot and stops the scan there.
        boolean imageChooseFinish = true;

        for (int i = 0; i < returnVehiclePictures.length; i++) {
            if (TextUtils.isEmpty(returnVehiclePictures[i])) {
                imageChooseFinish = false;
                break;
            }
        }

        // Complete set: the outlined green style is used if stored pictures existed, and the
        // filled green style otherwise.
        if(imageChooseFinish){
            upload_photos.setEnabled(true);
            upload_photos.setAlpha(1f);
            if (pics!=null && pics.length>=4){
                upload_photos.setTextColor(getResources().getColor(R.color.text_green));
                upload_photos.setBackgroundResource(R.drawable.base_white_stroke_green_shape_20);
            }else {
                upload_photos.setTextColor(getResources().getColor(R.color.white));
                upload_photos.setBackgroundResource(R.drawable.base_green_shape_20);
            }
            this.imageChooseFinish = true;
        }else{
            // Incomplete set: the button is disabled and faded to 0.2 alpha.
            upload_photos.setBackgroundResource(R.drawable.base_green_shape_20);
            upload_photos.setAlpha(0.2f);
            upload_photos.setEnabled(false);
            this.imageChooseFinish = false;
        }
    }

    @Override
    public void finshFragment(String orderInfo) {
        BusManager.getBus().post(new RefreshOrderEvent(true, rentMethod));
        if (checkChangeNet) {
            pop();
            BusManager.getBus().post(new ChangeBackReturnStatus(this.orderInfo, confirmReturn, true, orderInfo, lastReturnShopSeq));
        }
    }

    
    @Override
    public void showMessage(String message) {
        // Concatenating with "" turns a null message into the text "null" rather than passing null
        // on.
        ToastUtil.showToast(""+message);
    }

    @Override
    public void showProgressDialog(String msg) {
        if (uploadDialog!=null) {
            uploadDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (uploadDialog!=null) {
            uploadDialog.dismiss();
        }
    }

    @Override
    protected boolean userEventBus (){
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A detail refresh is posted on every destroy, whichever path led here. Both dialogs are
        // then dismissed so they do not outlive the fragment.
        BusManager.getBus().post(new RefreshOrderDetailEvent());
        if (uploadDialog != null) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
        if (doubleButtonDialog != null) {
            doubleButtonDialog.dismiss();
            doubleButtonDialog = null;
        }
    }

    @Override
    public void submitReturnCarPhoto(OrderInfo orderInfo, String stopOrderSeq) {
        //通知刷新订单
        BusManager.getBus().post(new RefreshOrderEvent(true, rentMethod));
        // The returned order replaces the field before it is posted, so the status event carries
        // the updated order.
        this.orderInfo = orderInfo;
        if (checkChangeNet) {
            _mActivity.onBackPressed();
            BusManager.getBus().post(new ChangeBackReturnStatus(orderInfo, confirmReturn, true,"",lastReturnShopSeq));
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Card pull-up animation for this fragment's transitions.
        return new CardPullUpAnimator();
    }
}
