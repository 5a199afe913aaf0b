/*
 * Collects where a returned car was parked (floor, location, space number) and a photo of the
 * spot, shows the return shop's details and fees, and hands the data to the presenter. initView
 * reads the arguments and wires the listeners. A photo comes from the camera, either after a
 * permission check or through a TakePhotoEvent, or from the album. onActivityResult passes the
 * image to compressIamge, which compresses it on a worker thread and posts the new path to the
 * handler; the handler stores compressPath and shows a rounded preview. Next is enabled only while
 * the floor is filled and a picture is chosen. After upload, uploadSuccess moves to the photo step
 * or pops and posts a ChangeBackReturnStatus event.
 */
package com.telnerex.module_order.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.OneButtonDialog;
import com.telnerex.module_base.dialog.TakePhotoDialog;
import com.telnerex.module_base.entity.ConfirmReturn;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.event.ChangeBackReturnStatus;
import com.telnerex.module_base.event.TakePhotoEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.CameraUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.mvp.presenter.ConfirmCarParkingPresenter;
import com.telnerex.module_order.mvp.view.ConfirmCarParkingView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;

public class ConfirmCarParkingFragment extends BaseMvpFragment<ConfirmCarParkingView, ConfirmCarParkingPresenter> implements ConfirmCarParkingView {

    /**
     * Request codes that onActivityResult uses to tell a camera result from an album result; the
     * two values must stay distinct.
     */
    private int TAKE_PICTURE = 1001;
    private int CHOOSE_PICTURE = 1002;

    private ImageView mOrderParkingClose;

    private TextView mOrderSiteType;    // 交接站
    private TextView mOrderSiteTitle;

    private EditText mOrderReturnFloor; //停车地点-楼层
    private EditText mOrderReturnLocation; //停车地点-位置
    private EditText mOrderReturnParking; //停车地点-车位号

    private ImageView mOrderReturnSubitPicture;
    private TextView mOrderReturnNext;  //下一步

    /**
     * photoPath is the camera's target file, set just before the camera is launched and read back
     * in onActivityResult. compressPath is the compressed copy that Next submits. directoryPath is
     * the folder that holds both.
     */
    private String photoPath, compressPath, directoryPath;
    private OrderInfo orderInfo;
    private int reduceTime;
    private int rentMothod;
    private CustomDialog custom;
    private Dialog uploadDialog;
    /**
     * Set to true once a compressed image reaches setImage; together with a non-empty floor it
     * gates the Next button.
     */
    private boolean pictureChoose;
    private OneButtonDialog dialogHasTitleTowButton;
    private ConfirmReturn confirmReturn;
    private boolean isChangeNet = false;//是否切换网络了
    private boolean checkChangeNet = false;//只检查是否切换服务网络
    private Dialog takePhotoDialog;
    private TextView orderParkingReturnAmountTip, orderParkingCrossAmountTip;
    private TextView mOrderParkingReturnAmount, order_parking_cross_amount;
    /**
     * Stays -1 only until initView copies the argument value in; it is then passed on unchanged to
     * the next fragment or the posted event.
     */
    private int lastReturnShopSeq = -1;//最后一次网点id

    /**
     * Packs every value into the Bundle under string keys; initView reads them back by the same
     * keys, so a renamed key on either side silently yields the default (null, 0 or false).
     */
    public static ConfirmCarParkingFragment newInstance(OrderInfo orderInfo, ConfirmReturn confirmReturn, int lastReturnShopSeq,
                                                         boolean isChangeNet, boolean checkChangeNet, int rentMethod) {
        Bundle args = new Bundle();
        ConfirmCarParkingFragment fragment = new ConfirmCarParkingFragment();
        args.putSerializable("orderInfo", orderInfo);
        args.putSerializable("confirmReturn", confirmReturn);
        args.putInt("lastReturnShopSeq", lastReturnShopSeq);
        args.putBoolean("isChangeNet", isChangeNet);
        args.putBoolean("checkChangeNet", checkChangeNet);
        args.putInt("rentMothod", rentMethod);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ConfirmCarParkingPresenter initPresenter() {
        // The presenter gets this fragment as its ConfirmCarParkingView, so its results come back
        // through showMessage, the progress methods and uploadSuccess.
        return new ConfirmCarParkingPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_confirm_parking;
    }

    @Override
    public void initView(View view) {
        // The loading dialog is built once here and reused; showProgressDialog and
        // hideProgressDialog only show or dismiss this instance.
        custom = new CustomDialog();
        uploadDialog = custom.loadingDialog(_mActivity, "上传中...");

        mOrderParkingClose = view.findViewById(R.id.order_parking_close);
        mOrderSiteType = view.findViewById(R.id.order_site_type);
        mOrderSiteTitle = view.findViewById(R.id.order_site_title);
        orderParkingReturnAmountTip = view.findViewById(R.id.order_parking_return_amount_tip);
        orderParkingCrossAmountTip = view.findViewById(R.id.order_parking_cross_amount_tip);
        mOrderParkingReturnAmount = view.findViewById(R.id.order_parking_return_amount);
        order_parking_cross_amount = view.findViewById(R.id.order_parking_cross_amount);

        mOrderReturnFloor = view.findViewById(R.id.order_return_floor);
        mOrderReturnLocation = view.findViewById(R.id.order_return_location);
        mOrderReturnParking = view.findViewById(R.id.order_return_parking);

        mOrderReturnSubitPicture = view.findViewById(R.id.order_return_subit_picture);
        mOrderReturnNext = view.findViewById(R.id.order_return_next);
        // Listeners are attached before the arguments are read, which works because each listener
        // reads the fields only when an event fires.
        initEvent();
        /** 拍照存放目录路径 */
        directoryPath = ApiUtils.getSdcardPath(_mActivity) + File.separator + "dalrebex" + File.separator + "parking" + File.separator;
        // File.mkdir creates only the last folder of the path, so it succeeds only when the parent
        // folders already exist; the camera paths repeat the same check before each shot.
        File dir = new File(directoryPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        if (getArguments() != null) {
            orderInfo = (OrderInfo) getArguments().getSerializable("orderInfo");
            confirmReturn = (ConfirmReturn) getArguments().getSerializable("confirmReturn");
            lastReturnShopSeq = getArguments().getInt("lastReturnShopSeq");
            isChangeNet = getArguments().getBoolean("isChangeNet");
            checkChangeNet = getArguments().getBoolean("checkChangeNet");
            if (orderInfo != null) {
                // reduceTime and rentMothod are not shown on this screen; uploadSuccess forwards
                // them to the photo-step fragment.
                reduceTime = orderInfo.getVehicleInfoDto().getReduceTime();
                rentMothod = orderInfo.getRentMethod();
            }
            if (confirmReturn != null) {
                // The transfer-station label needs both flags equal to 1; for example,
                // isTransferStation 1 with isDisplayTransferStation 0 hides it.
                if (confirmReturn.getShopInfo().getIsTransferStation() == 1 && confirmReturn.getShopInfo().getIsDisplayTransferStation() == 1) {
                    mOrderSiteType.setVisibility(View.VISIBLE);
                } else {
                    mOrderSiteType.setVisibility(View.GONE);
                }

                // Concatenating with "" turns the shop name into a String for setText.
                mOrderSiteTitle.setText("" + confirmReturn.getShopInfo().getShopName());
                //有还车费用时显示
                if (confirmReturn.getReturnVehAmount() > 0) {
                    //还车费用
                    mOrderParkingReturnAmount.setText(Tools.subZeroAndDot(confirmReturn.getReturnVehAmount()) + "元");
                } else {
                    // A return fee of zero or less clears and hides both the amount and its tip
                    // label, so the row takes no space.
                    mOrderParkingReturnAmount.setText("");
                    orderParkingReturnAmountTip.setText("");
                    mOrderParkingReturnAmount.setVisibility(View.GONE);
                    orderParkingReturnAmountTip.setVisibility(View.GONE);
                }
                //跨区费用
                if (confirmReturn.getCrossDistrictAmount() > 0) {
                    order_parking_cross_amount.setText(Tools.subZeroAndDot(confirmReturn.getCrossDistrictAmount()) + "元");
                } else {
                    // For a zero cross-district fee, only the texts are cleared; unlike the
                    // return-fee row, the visibility of these views is left as it is.
                    order_parking_cross_amount.setText("");
                    orderParkingCrossAmountTip.setText("");
                }
            }
        }
    }
    /**
     * 输入文字不超过规定长度
     */
    private void setMaxText(EditText editView, int maxLength) {
        // The length is measured after trimming, so surrounding spaces do not count. For example,
        // with a limit of 24, a 30-character entry shows a toast and keeps the first 24
        // characters. The setText call fires afterTextChanged again, but the text is now within
        // the limit, so it does not loop. The cursor is then moved to the end.
        try {
            String text = editView.getText().toString().trim();
            if (text.length() > maxLength) {
                showMessage("已达字符上限");
                editView.setText(text.substring(0, maxLength));
                editView.setSelection(editView.getText().toString().trim().length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the click, text and editor listeners. Floor, location and parking are capped at 24,
     * 34 and 24 characters.
     */
    private void initEvent() {
        mOrderParkingClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing hands control to the activity's back handling; the analytics call only
                // records the click.
                _mActivity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mOrderReturnFloor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the floor watcher re-checks the Next button, because the floor is the only
                // text field that setButtonEnable requires; location and parking are optional.
                setButtonEnable();
                setMaxText(mOrderReturnFloor, 24);
            }
        });


        mOrderReturnLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setMaxText(mOrderReturnLocation, 34);
            }
        });


        mOrderReturnParking.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setMaxText(mOrderReturnParking, 24);
            }
        });

        mOrderReturnSubitPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is reset on each tap. requestEach emits one Permission per requested
                // name, and the camera starts only after three grants are counted in that round. A
                // denial leaves the count below 3. A denial that returns false for
                // shouldShowRequestPermissionRationale opens the settings prompt instead.
                grantedCount = 0;
                String[] permissions = {Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                RxPermissions rxPermissions = new RxPermissions(_mActivity);
                rxPermissions.requestEach(permissions).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            grantedCount++;
                            if (grantedCount >= 3) {
                                File file = null;
                                // The photo is written to external storage, so the camera is
                                // launched only while that storage is mounted.
                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    File destDir = new File(directoryPath);
                                    if (!destDir.exists()) {
                                        destDir.mkdir();
                                    }
                                    try {
                                        // A timestamped name gives each shot its own file.
                                        // createNewFile makes an empty target for the camera app
                                        // to fill. If that fails, a toast is shown and the camera
                                        // is not launched.
                                        photoPath = directoryPath + System.currentTimeMillis() + ".jpg";
                                        Log.e("photoPath", photoPath);
                                        file = new File(photoPath);
                                        if (!file.exists()) {
                                            file.createNewFile();
                                        }
                                    } catch (IOException e) {
                                        showMessage("程序异常");
                                        return;
                                    }

                                    Uri insertUri;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        intent1.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                        insertUri = FileProvider.getUriForFile(_mActivity, AppInfoUtil.getAppPackageName(_mActivity) + ".fileProvider", file);
                                    } else {
                                        insertUri = Uri.fromFile(file);
                                    }
                                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, insertUri);
                                    // The result returns to onActivityResult with TAKE_PICTURE,
                                    // which reads photoPath, so photoPath must not change while
                                    // the camera is open.
                                    startActivityForResult(intent1, TAKE_PICTURE);
                                } else {
                                    showMessage("程序异常");
                                }
                            }
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            showPermissionDialog();
                        }
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mOrderReturnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every value is trimmed before it is sent. compressPath is non-null here whenever
                // Next is enabled, because the handler assigns it before setImage sets
                // pictureChoose.
                String floor = mOrderReturnFloor.getText().toString().trim();
                String location = mOrderReturnLocation.getText().toString().trim();
                String parking = mOrderReturnParking.getText().toString().trim();
                List<String> picturePath = new ArrayList<>();
                picturePath.add(compressPath);
                if (presenter != null) {
                    int isSvipShop=0;
                    if (confirmReturn != null) {
                        // A shop kind of 1 always gives 0; otherwise isStopWithE decides. For
                        // example, shopKind 2 with isStopWithE 1 gives 1, and shopKind 2 with
                        // isStopWithE 0 gives 0. With no confirmReturn it stays 0.
                        isSvipShop = confirmReturn.getShopInfo().getShopKind() == 1 ? 0 : confirmReturn.getShopInfo().getIsStopWithE() == 1 ? 1 : 0;
                    }
                    // The single compressed image path, the shop flag, the order number and the
                    // three location texts go to the presenter; uploadSuccess is the view callback
                    // that continues the flow.
                    presenter.initOssData(picturePath, isSvipShop, orderInfo.getOrderSeq(), floor, location, parking);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mOrderReturnFloor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes a hardware Enter key event, so Enter does not trigger
                // the default editor action. IME actions arrive with a null event and return
                // false, so they keep their default behaviour.
                return event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode();
            }
        });

        mOrderReturnLocation.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode();
            }
        });

        mOrderReturnParking.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode();
            }
        });
    }

    /**
     * 显示Dialog
     */
    private void showTakePhoteDialog() {
        // The dialog is built lazily with type 1. hideTakePhoteDialog clears the field, so the
        // next show builds a fresh instance.
        if (takePhotoDialog == null) {
            takePhotoDialog = new TakePhotoDialog(_mActivity, 1);
        }
        takePhotoDialog.show();
    }

    /**
     * 隐藏Dialog
     */
    private void hideTakePhoteDialog() {
        if (takePhotoDialog != null) {
            takePhotoDialog.dismiss();
            takePhotoDialog = null;
        }
    }

    /**
     * 显示权限提示框
     */
    private void showPermissionDialog() {
        // Built on first use and reused until hidePermissionDialog dismisses it and clears the
        // field.
        if (dialogHasTitleTowButton == null)
            dialogHasTitleTowButton = new OneButtonDialog(_mActivity,
                    "提示", "上传头像需要相机权限，请到设置打开", "确定");
        dialogHasTitleTowButton.show();
    }

    /**
     * 关闭权限提示框
     */
    private void hidePermissionDialog() {
        if (dialogHasTitleTowButton != null) {
            dialogHasTitleTowButton.dismiss();
            dialogHasTitleTowButton = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every dialog tied to this view is dismissed when the view is destroyed, so none outlives
        // the fragment's window.
        hideTakePhoteDialog();
        hidePermissionDialog();
        hideProgressDialog();
    }

    @Override
    public void showMessage(String message) {
        // Null or empty messages are dropped instead of showing a blank toast.
        if (!TextUtils.isEmpty(message))
            ToastUtil.showToast(message);
    }

    @Override
    public void showProgressDialog(String message) {
        // The message argument is ignored; the dialog keeps the fixed text it was given in
        // initView.
        if (uploadDialog != null)
            uploadDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (uploadDialog != null)
            uploadDialog.dismiss();
    }

    @Subscribe
    public void toSelectPicture(TakePhotoEvent photoEvent) {
        // Operation type 1 runs the same camera launch as the picture click, but without a
        // permission request. Type 2 opens the album with CHOOSE_PICTURE. Any other type does
        // nothing.
        if (photoEvent.operationType == 1) {
            File file = null;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File destDir = new File(directoryPath);
                if (!destDir.exists()) {
                    destDir.mkdir();
                }
                try {
                    photoPath = directoryPath + System.currentTimeMillis() + ".jpg";
                    Log.e("photoPath", photoPath);
                    file = new File(photoPath);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                } catch (IOException e) {
                    showMessage("程序异常");
                    return;
                }

                Uri insertUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent1.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    insertUri = FileProvider.getUriForFile(_mActivity, AppInfoUtil.getAppPackageName(_mActivity) + ".fileProvider", file);
                } else {
                    insertUri = Uri.fromFile(file);
                }
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, insertUri);
                startActivityForResult(intent1, TAKE_PICTURE);
            } else {
                showMessage("程序异常");
            }
        } else if (photoEvent.operationType == 2) {
            CameraUtil.toFragmentAlbum(_mActivity, CHOOSE_PICTURE, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the camera, any result other than RESULT_CANCELED is treated as a shot saved to
        // photoPath. For the album, a non-null data Intent is also required, since the picked
        // image's Uri is read from it and resolved to a file path.
        if (requestCode == TAKE_PICTURE) {
            if (resultCode != Activity.RESULT_CANCELED) {
                compressIamge(photoPath);
            }
        } else if (requestCode == CHOOSE_PICTURE) {
            if (resultCode != Activity.RESULT_CANCELED && data != null) {
                compressIamge(Tools.getImageAbsolutePath(_mActivity, data.getData()));
            }
        }
    }

    private void compressIamge(final String imgPath) {
        // Null or empty paths are skipped. Compression runs on a new thread to keep file decoding
        // off the UI thread. It writes a new timestamped file, removing any file already at that
        // name. The result path then goes to the handler, because views may only be changed on the
        // main thread.
        if (imgPath != null && !TextUtils.isEmpty(imgPath)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String compressPath = directoryPath + System.currentTimeMillis() + ".jpg";
                    File compressFile = new File(compressPath);
                    if (compressFile.exists()) {
                        compressFile.delete();
                    }
                    Tools.compressPhoto(imgPath, 1000, 800f, compressFile.getAbsolutePath());
                    Log.e("compressPath", compressPath);
                    Message msg = handler.obtainMessage();
                    msg.obj = compressPath;
                    handler.sendMessage(msg);
                }
            }).start();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * handleMessage runs there and can update the views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String filePath = (String) msg.obj;
            // compressPath is assigned before setImage, so the Next click always submits the
            // latest compressed file.
            compressPath = filePath;
            setImage(filePath);
        }
    };

    private void setImage(String path) {
        // pictureChoose is set before setButtonEnable so the button state reflects the new picture
        // at once.
        pictureChoose = true;
        setButtonEnable();
        // A random signature makes Glide treat every load as a new key, so a cached image of an
        // earlier file is never shown. The bitmap is drawn with corners of radius 15.
        Glide.with(getActivity())
                .load(path).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(new StringSignature(UUID.randomUUID().toString()))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        //创建圆角bitmap对象
                        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(_mActivity.getResources(), resource);
                        //抗锯齿
                        roundedBitmapDrawable.getPaint().setAntiAlias(true);
                        //设置圆角
                        roundedBitmapDrawable.setCornerRadius(15);
                        mOrderReturnSubitPicture.setImageDrawable(roundedBitmapDrawable);
                    }
                });
    }

    /**
     * 停车点按钮是否可用
     */
    private void setButtonEnable() {
        // Next is enabled only when the trimmed floor is non-empty and a picture is chosen. For
        // example, "B2" with a photo gives enabled at full alpha, while "   " or no photo gives
        // disabled at 0.3 alpha.
        if (!TextUtils.isEmpty(mOrderReturnFloor.getText().toString().trim()) && pictureChoose) {
            mOrderReturnNext.setEnabled(true);
            mOrderReturnNext.setAlpha(1f);
        } else {
            mOrderReturnNext.setEnabled(false);
            mOrderReturnNext.setAlpha(0.3f);
        }
    }

    @Override
    public void uploadSuccess() {
        // Nothing happens when orderInfo is null. Otherwise, getIsNeedTakePhoto equal to 1 selects
        // the photo step, and any other value pops the screen.
        if (orderInfo != null) {
            if (orderInfo.getVehicleInfoDto().getIsNeedTakePhoto() == 1) {
                // When a photo is required, this fragment is replaced by the photo step with three
                // empty strings. Otherwise the screen closes and posts ChangeBackReturnStatus: a
                // changed shop when checkChangeNet is set, else the same shop, so the return goes on.
                startWithPop(StopRandomCarParkingPhotoFragment.newInstance(orderInfo, lastReturnShopSeq, confirmReturn, "拍照还车", reduceTime, "", "", "", checkChangeNet, rentMothod));
            } else {
                if (checkChangeNet) {
                    pop();
                    BusManager.getBus().post(new ChangeBackReturnStatus(orderInfo, confirmReturn, true, "", lastReturnShopSeq));
                } else {
                    pop();
                    BusManager.getBus().post(new ChangeBackReturnStatus(orderInfo, confirmReturn, false, "", lastReturnShopSeq));
                }

            }
        }
    }


    @Override
    protected boolean userEventBus() {
        // Returns true; the @Subscribe method toSelectPicture relies on event-bus delivery.
        return true;
    }

    /**
     * Shared by the permission callback in initEvent; it is reset on each picture tap and compared
     * against the three requested permissions.
     */
    private int grantedCount = 0;
}
