/*
 * Lets a user complete their driving-licence details by photographing or picking the front and
 * back pages, having each image read by a remote OCR service, and submitting the combined record.
 * A UserInfoResult passed through newInstance seeds the form: values the account already has are
 * shown dimmed and locked, and missing ones can be filled by a scan or edited by hand through a
 * chooser dialog, a car-type picker and a date picker. The shared REQUEST_CAMERA field selects
 * which page the pipeline works on. showImg starts the presenter, upLoadSuccess posts the image
 * for OCR, and setDriveData or initFileNumber write the result into the form. Event-bus
 * subscribers receive the captured image path, the edit choice, a typed car type,
 * permission-dialog answers and the end of the submit loader, while isNowOcr blocks back
 * navigation and new scans during a scan.
 */
package com.telnerex.module_user.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.FragmentTransaction;

import com.analysys.ANSAutoPageTracker;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telnerex.module_base.aes.AesUtil;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.BaseLoadingDialog;
import com.telnerex.module_base.dialog.DialogHasTitleOneButton;
import com.telnerex.module_base.dialog.DialogPermissions;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.dialog.NewInputCarTypeDialog;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.DriveInfo;
import com.telnerex.module_base.entity.DrivingLicenseInfo;
import com.telnerex.module_base.entity.SaicDriveInfo;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.ChooseEditTypeEvent;
import com.telnerex.module_base.event.CustomSurfaceViewBackEvent;
import com.telnerex.module_base.event.DialogDismissEvent;
import com.telnerex.module_base.event.HideDriveLoadEvent;
import com.telnerex.module_base.event.InputCarTypeEvent;
import com.telnerex.module_base.event.RefreshUserInfoEvent;
import com.telnerex.module_base.surface.CameraWActivity;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.NavigationBarUtil;
import com.telnerex.module_base.utils.ShareUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.utils.ViewUtil;
import com.telnerex.module_base.widget.image.MediaLoader;
import com.telnerex.module_user.R;
import com.telnerex.module_user.dialog.AlbumPictureDialog;
import com.telnerex.module_user.mvp.presenter.UpLoadDrivePresenter;
import com.telnerex.module_user.mvp.view.UpLoadDriveView;
import com.telnerex.module_user.util.PermissionsUtils;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.callback.ApiCallback;
import com.telnerex.mylibrary.net.callback.UCallback;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.request.UploadRequest;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.reframe.util.RxSchedulers;
import com.google.gson.Gson;
import com.jakewharton.rxbinding3.view.RxView;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements UpLoadDriveView, so the presenter built in initPresenter reports upload, submit and
 * validation outcomes through the overridden callbacks further down. It also implements
 * ANSAutoPageTracker, whose registerPageProperties supplies the page properties for tracking. Most
 * state is held in fields shared between the click handlers and these asynchronous callbacks, so
 * their values at callback time matter more than at tap time.
 */
public class UpPerfectDriveFragment extends BaseMvpFragment<UpLoadDriveView, UpLoadDrivePresenter> implements UpLoadDriveView, ANSAutoPageTracker {
    private LinearLayout back_ll;
    //背面编号
    private String fileNumber;
    /**
     * Reset to true on each front-side result that reaches setDriveData with a non-null
     * driveInfos. It is set to false when the scanned licence number differs from the driver code
     * already stored on the account.
     */
    private boolean isSameDrive = true;
    //判断ocr 正页是否提取失败
    private boolean isOcrFrontFail = false;
    //判断ocr 副页是否提取失败
    private boolean isOcrBackFail = false;
    private ImageView img_upload_drive_front;
    private ImageView img_upload_drive_back;
    /**
     * Red dots that mark a page still needing a photo. They are hidden when the account already
     * has that page's image, and shown again on both pages when the server rejects the pair with
     * code 2.
     */
    private TextView tv_red_round_front;
    private TextView tv_red_round_back;
    /**
     * Labels under each page image. Their text switches between a first-photo prompt and a
     * re-upload prompt, depending on whether the account already stores an image URL for that
     * page.
     */
    private TextView tv_change_drive_front;
    private TextView tv_change_drive_back;
    private RelativeLayout ll_first_data;
    private TextView tv_car_type;
    private TextView tv_first_data;
    private RelativeLayout ll_expiration_date;
    private TextView tv_expiration_date;
    private EditText et_file_no;
    private EditText edit_name;
    private EditText et_driver_code;
    private TextView tv_submit;
    //上传的姓名
    private String d_name = "";
    //档案编号
    private String d_fileNo = "";
    //上传时的驾照号
    private String d_driverNo = "";
    //记录是否正在ocr扫描
    private boolean isNowOcr = false;
    //驾驶证信息
    private DriveInfo driveInfos = new DriveInfo();
    /**
     * Built anew on each submit tap. driveHide later reads its national value to choose between
     * the domestic and the foreign success path, so it has to survive until the loader closes.
     */
    private DrivingLicenseInfo drivingLicenseInfo;
    /**
     * token and authId are read once from the private count preferences in initView. token goes
     * into both the OCR upload and the submitted record, while authId is only passed to
     * presenter.getStsToken.
     */
    private String token;
    private String authId;
    /**
     * Optional text from newInstance, shown as a toast when the page opens.
     */
    private String msg;
    //用户信息
    private UserInfoResult userInfoResult;
    //相机权限提示对话框
    private DoubleButtonDialog doubleButtonDialog;
    /**
     * Non-null while an edit chooser is open. startDialogFragment opens a new chooser only when
     * this is null, and editDriveInfo clears it when an answer arrives, so repeated taps cannot
     * stack several copies.
     */
    private ChooseEditInfoTypeDialogFragment dialogFragment;
    /**
     * Which page the current photo belongs to: 0 is the front, 1 is the back. The image taps and
     * editDriveInfo set it before a capture, and upLoadSuccess and setPic read it again after the
     * asynchronous upload. Changing it while a scan is running would route the result to the other
     * page.
     */
    private int REQUEST_CAMERA = 0;
    //驾照正页和副页
    private String drivingLicenseSide = "";
    //驾照上传的url
    private String upLoadUrl = "";
    //驾照url
    private String drivingLicenseImgUrl = "";
    //档案编号url
    private String fileNoImgUrl = "";
    //图片的宽度
    private int drivePicViewWidth;
    private DialogHasTitleOneButton dialogHasTitleOneButton;
    //驾照信息是否提交成功
    private boolean isUpLoadSuccess = false;
    /**
     * Loader pair created by showDriveSubmitLoading. driveHide dismisses the dialog and nulls both
     * fields, so hideDriveSubmitLoading and driveHide both rely on an earlier
     * showDriveSubmitLoading.
     */
    private BaseLoadingDialog baseLoadingDialog;
    private Dialog baseCustomDialog;
    private LinearLayout ll_check_drive_tip;
    private LinearLayout ll_drive_pic;
    private LinearLayout ll_drive_info;
    private LinearLayout ll_bottom;
    private TextView tv_submit_tip;
    /**
     * Stays true until a chooser answer with an editType other than 0 arrives. While it is true,
     * taps on car type, expiry, driver code and file number open the edit chooser instead of the
     * editor itself.
     */
    private boolean isFirstEdit = true;
    private TextView tv_upload_drive_tip;
    private ImageView img_choose_first_date;
    private ImageView img_dateline;

    //选择车辆类型弹出框
    private LinearLayout ll_choose_car_type;
    private NewInputCarTypeDialog inputCarTypeDialog;
    /**
     * Fixed licence classes shown by pvCustomOptions. The last entry, meaning other, opens a
     * free-text dialog instead of filling the field.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    /**
     * 底部选择列表
     */
    private OptionsPickerView pvCustomOptions;
    /**
     * Finish button inside the car-type picker layout. It is hidden while the free-text dialog is
     * open and shown again by setDriveType.
     */
    private TextView tvSubmit;
    /**
     * Set by submitSuccess. driveHide leaves the page only when this is true.
     */
    private boolean isSubmitSuccess = false;
    /**
     * Selects which field the shared date picker edits: true means first issue date, false means
     * expiry. Only the expiry mode shows the long-term option.
     */
    private boolean timePick = true;
    /**
     * True while the long-term box in the picker is ticked. The select callback then writes the
     * long-term word instead of a date. Any wheel movement clears it.
     */
    private boolean longTime = false;
    private TimePickerView pvTime;
    private TextView tv_time_msg;
    private TextView tv_center;
    /**
     * Last date shown by the wheels. It is restored into the picker header when the long-term box
     * is unticked.
     */
    private String dateDeline;
    private RelativeLayout ry_long_date;
    private ImageView img_long_date_check;
    private LinearLayout ll_back_tip;
    private LinearLayout ll_front_tip;
    private ArrayList<AlbumFile> mAlbumFiles = null;                            //数据模型
    private AlbumPictureDialog picDialog;                                       //选择照片弹框
    private DialogPermissions dialogPermissions;                                //权限
    /**
     * OCR provider tag sent with the edit analytics. upLoadSuccess sets it to 2 when the presenter
     * reports type 0, and to 1 for any other type.
     */
    private int supplier=1;//区别于OCR 的提供者  默认值为1

    /**
     * Packs the user record and the optional message into arguments, so initView can read them
     * back even after the fragment is recreated. The record has to be non-null, because initPic
     * and several click handlers dereference it without a check.
     */
    public static UpPerfectDriveFragment newInstance(UserInfoResult userInfoResult, String msg) {
        Bundle args = new Bundle();
        UpPerfectDriveFragment fragment = new UpPerfectDriveFragment();
        args.putSerializable("userInfoResult", userInfoResult);
        args.putString("msg", msg);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The presenter receives this fragment as its view, so its results come back through the
     * UpLoadDriveView callbacks below.
     */
    @Override
    public UpLoadDrivePresenter initPresenter() {
        return new UpLoadDrivePresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_upperfect_drive_info;
    }

    /**
     * Reads the arguments and stored credentials, binds the views, and then wires the form.
     * initDriveData fills the fields that the listeners in initEvent read later. pvCustomOptions
     * and pvTime are created by setTypeData and initTimePicker, and they are only used inside tap
     * handlers, which run after this method returns.
     */
    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            userInfoResult = (UserInfoResult) bundle.getSerializable("userInfoResult");
            msg = bundle.getString("msg");
        }
        ToolsAnalysysBury.trackViewScreen(_mActivity,"上传驾驶证","补全驾照信息","UpPerfectDriveFragment");
        if (!TextUtils.isEmpty(msg)) {
            ToastNoicon.getToastView(_mActivity, msg);
        }
        // A missing preference key gives an empty string rather than null, so token and authId are
        // never null here.
        SharedPreferences sharedPreferences = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        authId = sharedPreferences.getString("authId", "");
        back_ll = view.findViewById(R.id.back_ll);
        ll_front_tip = view.findViewById(R.id.ll_front_tip);
        ll_back_tip = view.findViewById(R.id.ll_back_tip);
        ll_drive_pic = view.findViewById(R.id.ll_drive_pic);
        ll_drive_info = view.findViewById(R.id.ll_drive_info);
        tv_upload_drive_tip = view.findViewById(R.id.tv_upload_drive_tip);
        ll_bottom = view.findViewById(R.id.ll_bottom);
        ll_check_drive_tip = view.findViewById(R.id.ll_check_drive_tip);
        img_upload_drive_front = view.findViewById(R.id.img_upload_drive_front);
        img_upload_drive_back = view.findViewById(R.id.img_upload_drive_back);
        tv_red_round_front = view.findViewById(R.id.tv_red_round_front);
        tv_red_round_back = view.findViewById(R.id.tv_red_round_back);
        tv_change_drive_front = view.findViewById(R.id.tv_change_drive_front);
        tv_change_drive_back = view.findViewById(R.id.tv_change_drive_back);
        ll_first_data = view.findViewById(R.id.ll_first_data);
        ll_choose_car_type = view.findViewById(R.id.ll_choose_car_type);
        tv_car_type = view.findViewById(R.id.tv_car_type);
        tv_first_data = view.findViewById(R.id.tv_first_data);
        ll_expiration_date = view.findViewById(R.id.ll_expiration_date);
        img_choose_first_date = view.findViewById(R.id.img_choose_first_date);
        img_dateline = view.findViewById(R.id.img_dateline);
        tv_expiration_date = view.findViewById(R.id.tv_expiration_date);
        et_file_no = view.findViewById(R.id.et_file_no);
        tv_submit_tip = view.findViewById(R.id.tv_submit_tip);
        edit_name = view.findViewById(R.id.edit_name);
        et_driver_code = view.findViewById(R.id.et_driver_code);
        tv_submit = view.findViewById(R.id.tv_submit);
        //获取图片的控件宽度
        ViewUtil.getViewWidth(img_upload_drive_front, (width, height) -> {
            // The stored page images are scaled to the measured width of the front image view.
            // initPic therefore runs only inside this measurement callback, once the width is
            // known; calling it earlier would scale to a width of 0.
            drivePicViewWidth = width;
            initPic();
        });
        initDriveData();
        initEvent();
        setTypeData();
        initTimePicker();
        initAlbum();
    }

    /**
     * 相册选择
     */
    private void initAlbum() {
        // Configures the album library and the photo-source dialog. Button index 1 opens the
        // camera for the page in REQUEST_CAMERA, and any other index opens a single-image gallery;
        // either way the chosen path ends in showImg. When the needed permission is missing, the
        // source dialog closes and an explanation dialog opens with code 7 for the camera or 8 for
        // the gallery. permissionDismiss reads that code back.
        Album.initialize(AlbumConfig.newBuilder(_mActivity)
                .setAlbumLoader(new MediaLoader())
                .setLocale(Locale.getDefault())
                .build()
        );
        picDialog = AlbumPictureDialog.Companion.newInstance();
        picDialog.setListener(new AlbumPictureDialog.CameraDialogClickListener() {

            @Override
            public void buttonClick(int position) {
                //判断是拍照还是相册
                if (1 == position) {                                                                                    //拍照
                    // Camera path: the capture starts only when the camera permission set is
                    // already granted. Otherwise the user first sees the explanation dialog.
                    if (PermissionsUtils.from(_mActivity)
                            .setPermissions(PermissionsUtils.permissionsCamera)) {
                        startCamera(REQUEST_CAMERA);
                    } else {
                        picDialog.dismissAllowingStateLoss();
                        if (dialogPermissions == null) {
                            dialogPermissions = new DialogPermissions(_mActivity);
                        }
                        dialogPermissions.setData("DriveGo想要访问您的相机",
                                "DriveGo想访问您的相册相机，为了帮您将图片保存到相册或上传照片", 7);
                        dialogPermissions.show();
                    }

                } else {
                    if (PermissionsUtils.from(_mActivity)
                            .setPermissions(PermissionsUtils.permissionsREAD)) {
                        // Gallery path: multipleChoice with selectCount(1) lets exactly one image
                        // be picked, and camera(false) keeps capture out of the picker, so capture
                        // only goes through startCamera.
                        Album.image(UpPerfectDriveFragment.this)
                                .multipleChoice()
                                .camera(false)
                                .columnCount(3)                                                 //列数
                                .selectCount(1)                                              //可选择数量
                                .checkedList(mAlbumFiles)
                                .widget(
                                        Widget.newDarkBuilder(_mActivity)
                                                .title("选择图片")
                                                .statusBarColor(ContextCompat.getColor(_mActivity, R.color.green_38b43c))
                                                .toolBarColor(ContextCompat.getColor(_mActivity, R.color.green_38b43c))
                                                .build()
                                )
                                .onResult(new Action<ArrayList<AlbumFile>>() {
                                    @Override
                                    public void onAction(ArrayList<AlbumFile> result) {
                                        // The gallery result is wrapped as a type-1 event, so it
                                        // follows the same route as a camera capture. Only the
                                        // first path is used.
                                        showImg(new CustomSurfaceViewBackEvent(1, result.get(0).getPath(), ""));
                                    }
                                }).start();
                    } else {
                        picDialog.dismissAllowingStateLoss();
                        if (dialogPermissions == null) {
                            dialogPermissions = new DialogPermissions(_mActivity);
                        }
                        dialogPermissions.setData("DriveGo想访问您的照片",
                                "DriveGo想访问您的相册，为了帮您将图片保存到相册或上传照片", 8);
                        dialogPermissions.show();

                    }
                }
            }

        });

    }

    /**
     * 初始化显示图片
     */
    private void initPic() {
        // Shows the account's stored page images, if there are any. Each page loads with both
        // Glide caches bypassed and is stretched to the view width by 100 dp, with 15 px rounded
        // corners. For example, a 1000x600 image in a 900-pixel view at density 3 is scaled by 0.9
        // across and 0.5 down. A missing URL leaves the placeholder and red dot in place, and the
        // label asks for a first photo.
        if (!TextUtils.isEmpty(userInfoResult.getDrivingLicenseImgUrl())) {
            tv_change_drive_front.setText("重新上传驾照正页");
            tv_red_round_front.setVisibility(View.GONE);
            Glide.with(_mActivity).load(userInfoResult.getDrivingLicenseImgUrl()).asBitmap().skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.driver_icon_front)
                    .error(R.drawable.driver_icon_front)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Width and height get separate factors, so the aspect ratio is not
                            // kept: the result always fills exactly the view width and 100 dp. Any
                            // failure is printed and the placeholder stays.
                            if (bitmap != null) {
                                try {
                                    int width = bitmap.getWidth();
                                    int height = bitmap.getHeight();
                                    int newWidth = drivePicViewWidth;
                                    int newHeight = Tools.dp2px(_mActivity, 100);
                                    Matrix matrix = new Matrix();
                                    matrix.postScale((float) newWidth / (float) width, (float) newHeight / (float) height);
                                    Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                                    RoundedBitmapDrawable roundDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap1);
                                    roundDrawable.getPaint().setAntiAlias(true);
                                    roundDrawable.setCornerRadius(15);
                                    img_upload_drive_front.setImageDrawable(roundDrawable);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    });
        } else {
            tv_change_drive_front.setText("拍摄驾照正页");
            tv_red_round_front.setVisibility(View.VISIBLE);
        }

        // The back page goes through the same load, scale and round steps into
        // img_upload_drive_back.
        if (!TextUtils.isEmpty(userInfoResult.getFileNoImgUrl())) {
            tv_red_round_back.setVisibility(View.GONE);
            tv_change_drive_back.setText("重新上传驾照副页");
            Glide.with(_mActivity).load(userInfoResult.getFileNoImgUrl()).asBitmap().skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.driver_icon_front)
                    .error(R.drawable.driver_icon_front)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (bitmap != null) {
                                try {
                                    int width = bitmap.getWidth();
                                    int height = bitmap.getHeight();
                                    int newWidth = drivePicViewWidth;
                                    int newHeight = Tools.dp2px(_mActivity, 100);
                                    Matrix matrix = new Matrix();
                                    matrix.postScale((float) newWidth / (float) width, (float) newHeight / (float) height);
                                    Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                                    RoundedBitmapDrawable roundDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap1);
                                    roundDrawable.getPaint().setAntiAlias(true);
                                    roundDrawable.setCornerRadius(15);
                                    img_upload_drive_back.setImageDrawable(roundDrawable);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    });
        } else {
            tv_change_drive_back.setText("拍摄驾照副页");
            tv_red_round_back.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 读取副页数据
     */
    private void initFileNumber() {
        // Writes the back-page OCR result into the file-number field and leaves the scanning
        // state. An empty fileNumber marks the back scan as failed and shows a red failure hint. A
        // non-empty one is also kept in d_fileNo as the baseline for edit analytics. The field is
        // unlocked either way, so the user can correct it.
        setViewAlphaGone();
        if (!TextUtils.isEmpty(fileNumber)) {
            et_file_no.setText(fileNumber);
            d_fileNo = fileNumber;
        } else {
            isOcrBackFail = true;
            et_file_no.setText("");
            et_file_no.setHint("信息提取失败");
            et_file_no.setHintTextColor(getResources().getColor(R.color.red));
        }

        et_file_no.setAlpha(1.0f);
        et_file_no.setEnabled(true);

        // The header asks the user to check the values only when neither the front nor the back
        // scan flagged a failure. Span offsets are fixed: 0–9 and 9–23 of the 23-character prompt,
        // and 0–22 of the 22-character failure text, so changing either text needs new offsets.
        if (!isOcrFrontFail && !isOcrBackFail) {
            SpannableString spanString = new SpannableString("请核对以下驾照信息 若信息有误，可拍照快速修改");
            //设置字体大小
            spanString.setSpan(new AbsoluteSizeSpan(14, true), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new AbsoluteSizeSpan(12, true), 9, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //设置字体颜色
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), 9, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_upload_drive_tip.setText(spanString);
        } else {
            SpannableString spanString = new SpannableString("信息提取失败，重新拍摄上传可快速获取以下信息");
            //设置字体大小
            spanString.setSpan(new AbsoluteSizeSpan(14, true), 0, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置字体颜色
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_upload_drive_tip.setText(spanString);
        }
        // Re-evaluates the submit area's opacity now that the file number may have changed.
        inputEmpter();
    }


    /**
     * Writes the front-page OCR result from driveInfos into the form and leaves the scanning
     * state. Name and driver code are filled only when the account has none, while car type, first
     * issue date and expiry are always replaced by the scan. Each empty extracted value marks the
     * front scan as failed and shows a red hint. The scanned name and number are also kept in
     * d_name and d_driverNo as baselines for edit analytics.
     */
    private void setDriveData() {
        setViewAlphaGone();
        if (null != driveInfos) {
            isSameDrive = true;
            // When the account already has a driver code, the number read from the photo must
            // equal it. Otherwise isSameDrive becomes false, only the mismatch text is shown and no
            // field is filled from this scan.
            if (TextUtils.isEmpty(userInfoResult.getDriverCode()) || userInfoResult.getDriverCode().equals(driveInfos.getId())) {

                if (TextUtils.isEmpty(userInfoResult.getUserName())) {
                    if (!TextUtils.isEmpty(driveInfos.getName())) {
                        d_name = driveInfos.getName();
                        edit_name.setText(driveInfos.getName());
                    } else {
                        isOcrFrontFail = true;
                        edit_name.setText("");
                        edit_name.setHint("信息提取失败");
                        edit_name.setHintTextColor(getResources().getColor(R.color.red));
                    }
                    edit_name.setAlpha(1.0f);
                    edit_name.setEnabled(true);
                }

                // The car-type chooser is made visible again, even if initDriveData hid it, so a
                // scanned type can still be changed.
                if (!TextUtils.isEmpty(driveInfos.getType())) {
                    tv_car_type.setText(driveInfos.getType());
                } else {
                    isOcrFrontFail = true;
                    tv_car_type.setText("");
                    tv_car_type.setHint("信息提取失败");
                    tv_car_type.setHintTextColor(getResources().getColor(R.color.red));
                }
                tv_car_type.setAlpha(1.0f);
                ll_choose_car_type.setVisibility(View.VISIBLE);

                //驾驶证号
                if (TextUtils.isEmpty(userInfoResult.getDriverCode())) {

                    if (!TextUtils.isEmpty(driveInfos.getId())) {

                        d_driverNo = driveInfos.getId();
                        et_driver_code.setText(driveInfos.getId());

                    } else {
                        isOcrFrontFail = true;
                        et_driver_code.setText("");
                        et_driver_code.setHint("信息提取失败");
                        et_driver_code.setHintTextColor(getResources().getColor(R.color.red));
                    }

                    et_driver_code.setAlpha(1.0f);
                    et_driver_code.setEnabled(true);
                }

                //初次领证日期
                if (!TextUtils.isEmpty(driveInfos.getDate_of_first_issue())) {
                    tv_first_data.setText(driveInfos.getDate_of_first_issue());
                } else {
                    isOcrFrontFail = true;
                    tv_first_data.setText("");
                    tv_first_data.setHint("信息提取失败");
                    tv_first_data.setHintTextColor(getResources().getColor(R.color.red));
                }
                tv_first_data.setAlpha(1.0f);
                img_choose_first_date.setVisibility(View.VISIBLE);
                //有效期
                if (!TextUtils.isEmpty(driveInfos.getValid_for_or_to())) {
                    // Validity arrives either as an end date or as a length containing the year
                    // character. For a length, the years are added to the first four digits of
                    // valid_from and the rest of valid_from is kept: valid_from 2015-03-10 with 6年
                    // gives 2021-03-10. If valid_from is shorter than four characters, substring
                    // throws, the exception is caught, and the expiry text is left unchanged.
                    try {
                        String endDate = driveInfos.getValid_for_or_to();

                        if (endDate.contains("年")) {
                            String years = endDate.substring(0, endDate.indexOf("年"));
                            int mYear = ComUtility.objectToInteger(driveInfos.getValid_from().substring(0, 4)) + ComUtility.objectToInteger(years);
                            int length = driveInfos.getValid_from().length();
                            String endTime = mYear + driveInfos.getValid_from().substring(4, length);

                            tv_expiration_date.setText(endTime);
                        } else {
                            // An end date is shown exactly as extracted; upLoadSuccess has already
                            // put dashes in it.
                            tv_expiration_date.setText(driveInfos.getValid_for_or_to() + "");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    isOcrFrontFail = true;
                    tv_expiration_date.setText("");
                    tv_expiration_date.setHint("信息提取失败");
                    tv_expiration_date.setHintTextColor(getResources().getColor(R.color.red));
                }
                tv_expiration_date.setAlpha(1.0f);
                img_dateline.setVisibility(View.VISIBLE);

                // Same header choice and span offsets as in initFileNumber, so the header reflects
                // the failure flags of both pages.
                if (!isOcrFrontFail && !isOcrBackFail) {
                    SpannableString spanString = new SpannableString("请核对以下驾照信息 若信息有误，可拍照快速修改");

                    //设置字体大小
                    spanString.setSpan(new AbsoluteSizeSpan(14, true), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new AbsoluteSizeSpan(12, true), 9, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    //设置字体颜色
                    spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), 9, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    tv_upload_drive_tip.setText(spanString);

                } else {
                    SpannableString spanString = new SpannableString("信息提取失败，重新拍摄上传可快速获取以下信息");

                    //设置字体大小
                    spanString.setSpan(new AbsoluteSizeSpan(14, true), 0, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //设置字体颜色
                    spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    tv_upload_drive_tip.setText(spanString);
                }


            } else {
                // Span offsets 0–18 and 18–24 assume the 24-character warning text.
                isSameDrive = false;
                SpannableString spanString = new SpannableString("驾照信息与系统记录信息不匹配，请重新拍摄本人驾照");

                //设置字体大小
                spanString.setSpan(new AbsoluteSizeSpan(14, true), 0, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new AbsoluteSizeSpan(12, true), 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                //设置字体颜色
                spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tv_upload_drive_tip.setText(spanString);
            }
        }
        // Runs in every branch, including a null driveInfos or a number mismatch, so the submit
        // area's opacity always follows the current fields.
        inputEmpter();
    }


    /**
     * Seeds the form from the account record. Each value the account already has is shown at half
     * opacity and locked: edit texts are disabled and chooser arrows hidden. Each missing value is
     * cleared, unlocked and given a red hint to photograph the page. The stored image URLs are
     * copied, so a submit can go through without new photos.
     */
    private void initDriveData() {
        if (userInfoResult != null) {
            drivingLicenseImgUrl = userInfoResult.getDrivingLicenseImgUrl();
            fileNoImgUrl = userInfoResult.getFileNoImgUrl();
            if (!TextUtils.isEmpty(userInfoResult.getUserName())) {
                edit_name.setText(userInfoResult.getUserName());
                edit_name.setAlpha(0.5f);
                edit_name.setEnabled(false);
            } else {
                edit_name.setAlpha(1.0f);
                edit_name.setEnabled(true);
                edit_name.setText("");
                edit_name.setHint("可通过拍摄正页快速提取");
                edit_name.setHintTextColor(getResources().getColor(R.color.red));
            }
            if (!TextUtils.isEmpty(userInfoResult.getDrivingLicenseType())) {
                tv_car_type.setText(userInfoResult.getDrivingLicenseType());
                tv_car_type.setAlpha(0.5f);
                ll_choose_car_type.setVisibility(View.GONE);
            } else {
                tv_car_type.setAlpha(1.0f);
                ll_choose_car_type.setVisibility(View.VISIBLE);
                tv_car_type.setText("");
                tv_car_type.setHint("可通过拍摄正页快速提取");
                tv_car_type.setHintTextColor(getResources().getColor(R.color.red));
            }

            if (!TextUtils.isEmpty(userInfoResult.getDriverCode())) {
                et_driver_code.setText(userInfoResult.getDriverCode());
                et_driver_code.setAlpha(0.5f);
                et_driver_code.setEnabled(false);
            } else {
                et_driver_code.setAlpha(1.0f);
                et_driver_code.setEnabled(true);
                et_driver_code.setText("");
                et_driver_code.setHint("可通过拍摄正页快速提取");
                et_driver_code.setHintTextColor(getResources().getColor(R.color.red));
            }

            if (!TextUtils.isEmpty(userInfoResult.getFirstGetLicenseDate())) {
                tv_first_data.setText(userInfoResult.getFirstGetLicenseDate());
                tv_first_data.setAlpha(0.5f);
                img_choose_first_date.setVisibility(View.GONE);
            } else {
                tv_first_data.setAlpha(1.0f);
                img_choose_first_date.setVisibility(View.VISIBLE);
                tv_first_data.setText("");
                tv_first_data.setHint("可通过拍摄正页快速提取");
                tv_first_data.setHintTextColor(getResources().getColor(R.color.red));
            }

            if (!TextUtils.isEmpty(userInfoResult.getExpirationDate())) {

                // Long-term validity is stored as 2099-12-31. It is shown here as the long-term
                // word, and the submit handler converts it back.
                if (userInfoResult.getExpirationDate().equals("2099-12-31")) {
                    tv_expiration_date.setText("长期");
                } else {
                    tv_expiration_date.setText(userInfoResult.getExpirationDate());
                }

                tv_expiration_date.setAlpha(0.5f);
                img_dateline.setVisibility(View.GONE);
            } else {
                tv_expiration_date.setText("");
                tv_expiration_date.setHint("可通过拍摄正页快速提取");
                tv_expiration_date.setHintTextColor(getResources().getColor(R.color.red));
                tv_expiration_date.setAlpha(1.0f);
                img_dateline.setVisibility(View.VISIBLE);
            }
            // The front is treated as incomplete when its image, type, first date or expiry is
            // missing, which is the same test the front image tap uses. Name and driver code are
            // not part of it.
            if (TextUtils.isEmpty(userInfoResult.getDrivingLicenseImgUrl()) || TextUtils.isEmpty(userInfoResult.getDrivingLicenseType()) || TextUtils.isEmpty(userInfoResult.getFirstGetLicenseDate()) || TextUtils.isEmpty(userInfoResult.getExpirationDate())) {
                ll_front_tip.setVisibility(View.VISIBLE);
            } else {
                ll_front_tip.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(userInfoResult.getFileNo())) {
                et_file_no.setText(userInfoResult.getFileNo());
                et_file_no.setAlpha(0.5f);
                et_file_no.setEnabled(false);
                ll_back_tip.setVisibility(View.GONE);
            } else {
                et_file_no.setAlpha(1.0f);
                et_file_no.setEnabled(true);
                et_file_no.setText("");
                et_file_no.setHint("可通过拍摄副页快速提取");
                et_file_no.setHintTextColor(getResources().getColor(R.color.red));
                ll_back_tip.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * 设置View为扫描中状态
     */
    private void setViewAlpha() {
        // Enters the scanning state. isNowOcr blocks back, the page-image taps and the picker
        // rows, and the three sections are dimmed. setViewAlphaGone undoes both, and each response
        // callback of the OCR upload reaches it through setDriveData or initFileNumber.
        isNowOcr = true;
        ll_drive_pic.setAlpha(0.5f);
        ll_drive_info.setAlpha(0.5f);
        ll_bottom.setAlpha(0.5f);
    }

    /**
     * 设置View是普通状态
     */
    private void setViewAlphaGone() {
        isNowOcr = false;
        ll_drive_pic.setAlpha(1.0f);
        ll_drive_info.setAlpha(1.0f);
        ll_bottom.setAlpha(1.0f);
    }


    private void initEvent() {
        // Wires the taps, the text watcher and the focus listeners. RxView taps go through
        // throttleFirst(1 s), so a second tap within a second of the first is dropped. Most
        // handlers do nothing while isNowOcr is set, or when the account already holds the tapped
        // field's value.
        RxView.clicks(back_ll)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Leaving is refused during a scan. onBackPressedSupport applies the same
                        // rule to the system back key.
                        if (!isNowOcr) {
                            //刷新用户信息
                            BusManager.getBus().post(new RefreshUserInfoEvent());
                            pop();
                        }
                    }
                });
        RxView.clicks(img_upload_drive_front)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (!isNowOcr) {
                            // The front page can only be re-shot while some front data is missing.
                            // Setting REQUEST_CAMERA to 0 here routes the coming image and its OCR
                            // result to the front.
                            if (TextUtils.isEmpty(userInfoResult.getDrivingLicenseImgUrl()) || TextUtils.isEmpty(userInfoResult.getDrivingLicenseType()) || TextUtils.isEmpty(userInfoResult.getFirstGetLicenseDate()) || TextUtils.isEmpty(userInfoResult.getExpirationDate())) {
                                REQUEST_CAMERA = 0;
                                if (getFragmentManager() != null) {
                                    picDialog.showAllowingStateLoss(getFragmentManager(), "albumPictureDialog");
                                }
                                ToolsAnalysysBury.btn_click(_mActivity,"身份认证","驾驶证","拍摄驾照正页");
                            }
                        }
                    }
                });
        RxView.clicks(img_upload_drive_back)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // The back page accepts a new photo while the account lacks a file number
                        // or a back image. REQUEST_CAMERA 1 routes the result to the back.
                        if (!isNowOcr && (TextUtils.isEmpty(userInfoResult.getFileNo()) || TextUtils.isEmpty(userInfoResult.getFileNoImgUrl()))) {
                            REQUEST_CAMERA = 1;
                            if (getFragmentManager() != null) {
                                picDialog.showAllowingStateLoss(getFragmentManager(), "albumPictureDialog");
                            }
                        }
                    }
                });


        RxView.clicks(ll_choose_car_type)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Car type is editable only when the account has none. Before the first
                        // chooser answer, the chooser opens with choice 1; after that, the picker
                        // opens directly with the keyboard hidden.
                        if (TextUtils.isEmpty(userInfoResult.getDrivingLicenseType())) {
                            if (!isNowOcr) {
                                if (isFirstEdit) {
                                    startDialogFragment(1);
                                } else {
                                    hideSoftInput();
                                    pvCustomOptions.show(ll_choose_car_type,true);
                                }
                            }
                        }
                    }
                });
        RxView.clicks(ll_first_data)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // The first issue date skips the edit chooser and opens the shared picker
                        // at once. timePick true makes tv_first_data the target, initFirstDefault
                        // preloads the date already shown, and the long-term row is hidden.
                        if (TextUtils.isEmpty(userInfoResult.getFirstGetLicenseDate())) {
                            if (!isNowOcr) {
                                hideSoftInput();
                                timePick = true;
                                initFirstDefault();
                                pvTime.show(tv_first_data, true);
                                if (null != tv_center) {
                                    tv_center.setText("初次领证日期");
                                }
                                ry_long_date.setVisibility(View.GONE);

                            }
                        }

                    }
                });

        RxView.clicks(ll_expiration_date)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Expiry follows the car-type rule: first the chooser with choice 4, later
                        // the picker with timePick false and the long-term row shown.
                        if (TextUtils.isEmpty(userInfoResult.getExpirationDate())) {
                            if (!isNowOcr) {
                                if (isFirstEdit) {
                                    startDialogFragment(4);
                                } else {
                                    hideSoftInput();
                                    timePick = false;
                                    initEndDefault();
                                    pvTime.show(tv_expiration_date, true);
                                    if (null != tv_center) {
                                        tv_center.setText("有效期限至");
                                    }
                                    ry_long_date.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });

        // The driver-code and file-number fields send taps to the chooser (choices 2 and 5) until
        // the first chooser answer; after that a tap just edits the text.
        et_driver_code.setOnClickListener(v -> {
            if (isFirstEdit) {
                startDialogFragment(2);
            }
        });

        et_file_no.setOnClickListener(v -> {
            if (isFirstEdit) {
                startDialogFragment(5);
            }
        });

        et_file_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit of the file number re-checks the submit area. Clearing the field
                // restores a red prompt and dims the submit area at once.
                if (!TextUtils.isEmpty(et_file_no.getText().toString().trim())) {
                    et_file_no.setTextColor(getResources().getColor(R.color.user_gray_left));
                    inputEmpter();
                } else {
                    et_file_no.setHint("请输入档案编号");
                    et_file_no.setHintTextColor(getResources().getColor(R.color.red));
                    ll_bottom.setAlpha(0.5f);
                }
            }
        });


        RxView.clicks(tv_submit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(o -> {
                    // Collects and validates the form. Each missing requirement returns silently,
                    // with no message: either page's image URL, a file number of at least 12
                    // trimmed characters, car type, driver code, first issue date or expiry. The
                    // name is optional.
                    drivingLicenseInfo = new DrivingLicenseInfo();
                    drivingLicenseInfo.setToken(token);

                    if (TextUtils.isEmpty(drivingLicenseImgUrl)) {
                        return;
                    }

                    drivingLicenseInfo.setDrivingLicenseImgUrl(drivingLicenseImgUrl);

                    if (TextUtils.isEmpty(fileNoImgUrl)) {
                        return;
                    }

                    drivingLicenseInfo.setFileNoImgUrl(fileNoImgUrl);

                    if (TextUtils.isEmpty(et_file_no.getText().toString().trim())) {
                        return;
                    }
                    // For example, an 11-character number stops here, while inputEmpter only tests
                    // for non-empty text.
                    if (et_file_no.getText().toString().trim().length() < 12) {
                        return;
                    }
                    drivingLicenseInfo.setFileNo(et_file_no.getText().toString().trim());
                    if (!TextUtils.isEmpty(edit_name.getText().toString().trim())) {
                        drivingLicenseInfo.setName(edit_name.getText().toString().trim());
                    }

                    if (!TextUtils.isEmpty(tv_car_type.getText().toString())) {
                        drivingLicenseInfo.setDrivingLicenseType(tv_car_type.getText().toString());
                    } else {
                        return;
                    }

                    if (!TextUtils.isEmpty(et_driver_code.getText().toString().trim())) {
                        drivingLicenseInfo.setDriverCode(et_driver_code.getText().toString().trim());
                    } else {
                        return;
                    }

                    // Dates with slashes are normalised to dashes, so 2015/03/10 becomes
                    // 2015-03-10. Picker dates already use dashes and are only trimmed.
                    if (!TextUtils.isEmpty(tv_first_data.getText().toString().trim())) {
                        if (tv_first_data.getText().toString().trim().contains("/")) {
                            String ss = tv_first_data.getText().toString().trim().replaceAll("/", "-");
                            drivingLicenseInfo.setFirstGetLicenseDate(ss);
                        } else {
                            drivingLicenseInfo.setFirstGetLicenseDate(tv_first_data.getText().toString().trim());
                        }


                    } else {
                        return;
                    }

                    if (!TextUtils.isEmpty(tv_expiration_date.getText().toString().trim())) {
                        if (tv_expiration_date.getText().toString().trim().contains("/")) {
                            String ss = tv_expiration_date.getText().toString().trim().replaceAll("/", "-");
                            drivingLicenseInfo.setExpirationDate(ss);
                        } else {
                            // The long-term word goes back to the stored 2099-12-31 form, which
                            // initDriveData displays as long-term.
                            if (tv_expiration_date.getText().toString().trim().equals("长期")) {
                                drivingLicenseInfo.setExpirationDate("2099-12-31");
                            } else {
                                drivingLicenseInfo.setExpirationDate(tv_expiration_date.getText().toString().trim());
                            }
                        }
                    } else {
                        return;
                    }


                    // Input type 1 marks the values as coming from OCR and 2 as typed by hand.
                    // isOcr makes that decision.
                    if (isOcr()) {
                        drivingLicenseInfo.setDriverLicenseInputType(1);
                        Log.e("---输入方式", "1----");
                    } else {
                        drivingLicenseInfo.setDriverLicenseInputType(2);
                        Log.e("---输入方式", "2----");
                    }
                    drivingLicenseInfo.setSubmitType(0);
                    // isForeign 0 gives the domestic label. driveHide compares this label later to
                    // pick the success path.
                    if (userInfoResult.getIsForeign() == 0) {
                        drivingLicenseInfo.setNational("中国");
                    } else {
                        drivingLicenseInfo.setNational("外国");
                    }


                    tv_submit_tip.setText(Html.fromHtml("如有问题，请<font color = '#38B43C'>联系客服</font>"));
                    // For id type 5 the passport number is attached, and the input type is forced
                    // to manual whatever isOcr decided.
                    if (userInfoResult.getIdType() == 5) {
                        drivingLicenseInfo.setOfficerIdNumber(userInfoResult.getPassportNo());
                        drivingLicenseInfo.setDriverLicenseInputType(2);
                    }

                    // The loader is shown and the sections dimmed, but isNowOcr is cleared right
                    // after setViewAlpha, so back navigation stays possible during the submit.
                    showDriveSubmitLoading();
                    setViewAlpha();
                    isNowOcr = false;
                    ToolsAnalysysBury.btn_click(_mActivity,"上传驾驶证","","提交驾驶证信息");

                    //档案编号 、姓名、驾照类型、驾驶证号、初次领证日期、有效期限至
                    ToolsAnalysysBury.submit_license(_mActivity,et_file_no.getText().toString().trim(),edit_name.getText().toString().trim(),tv_car_type.getText().toString(),et_driver_code.getText().toString().trim(),tv_first_data.getText().toString().trim(),tv_expiration_date.getText().toString().trim());


                    // The presenter reports the outcome through submitSuccess, submitFail or
                    // drivingLicenseCheckFail. Leaving the page happens in driveHide once a
                    // HideDriveLoadEvent arrives.
                    presenter.submitDrivingLicenseInfo(drivingLicenseInfo);

                });

        // When a field loses focus before a successful upload, its final text is logged next to
        // its OCR baseline (d_name, d_fileNo or d_driverNo) and the supplier tag, so a change to a
        // scanned value is recorded. Baselines stay empty until a scan fills them.
        edit_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !isUpLoadSuccess) {
                    //驾照姓名
                    ToolsAnalysysBury.recog_result_modify(_mActivity,"驾照姓名",d_name,edit_name.getText().toString().trim(),supplier);
                }
            }
        });

        et_file_no.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !isUpLoadSuccess) {
                    //档案编号
                    ToolsAnalysysBury.recog_result_modify(_mActivity,"档案编号",d_fileNo,et_file_no.getText().toString().trim(),supplier);
                }
            }
        });

        et_driver_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !isUpLoadSuccess) {
                    //驾照号
                    ToolsAnalysysBury.recog_result_modify(_mActivity,"驾照号",d_driverNo,et_driver_code.getText().toString().trim(),supplier);
                }
            }
        });

    }

    /**
     * Builds the car-type bottom picker over options1Items. Choosing a listed class writes it to
     * tv_car_type and closes the picker. Choosing other keeps the picker open, hides its finish
     * button and opens the free-text dialog, whose answer comes back through setDriveType.
     */
    private void setTypeData() {
        options1Items.add("A1");
        options1Items.add("A2");
        options1Items.add("B1");
        options1Items.add("B2");
        options1Items.add("C1");
        options1Items.add("C2");
        options1Items.add("其他");
        pvCustomOptions = new OptionsPickerBuilder(_mActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (options1Items.get(options1).equals("其他")) {
                    // The free-text dialog is created on first use and reused afterwards.
                    if (null == inputCarTypeDialog) {
                        inputCarTypeDialog = new NewInputCarTypeDialog(_mActivity);
                    }
                    tvSubmit.setVisibility(View.GONE);
                    inputCarTypeDialog.show();
                } else {
                    // A picked class is written in the normal text colour, replacing the red
                    // failure hint colour, and the submit area is re-checked.
                    tv_car_type.setText(options1Items.get(options1) + "");
                    tv_car_type.setTextColor(getResources().getColor(R.color.user_gray_left));
                    inputEmpter();
                    pvCustomOptions.dismiss();
                }
            }
        })

                .setLayoutRes(R.layout.new_pickerview_custom_options, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        LinearLayout llCarType = (LinearLayout) v.findViewById(R.id.ll_car_type);
                        tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        ImageView img_close = v.findViewById(R.id.img_close_black);

                        // Adds 25 dp of bottom padding when a navigation bar is present, so the
                        // content sits above it.
                        if (NavigationBarUtil.hasNavigationBar(_mActivity)) {
                            llCarType.setPadding(0, 0, 0, Tools.dp2px(_mActivity, 25));
                        } else {
                            llCarType.setPadding(0, 0, 0, 0);
                        }

                        // The empty listener makes the container clickable, so taps on it are
                        // consumed and do not fall through.
                        llCarType.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData runs the select listener above with the current wheel
                                // position; that listener decides whether the picker closes.
                                pvCustomOptions.returnData();
                            }
                        });
                        img_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.dismiss();
                            }
                        });
                    }
                })
                .isDialog(false)
                .setContentTextSize(16)
                .build();

        pvCustomOptions.setPicker(options1Items);

    }


    /**
     * Builds one date picker shared by first issue date and expiry. It shows year, month and day
     * only, is limited to 1 January 1949 through 28 December 2099 (Calendar months count from 0),
     * and opens on today. The view passed to show() is the TextView the select callback writes to,
     * and timePick and longTime decide the text.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(1949, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 11, 28);

        pvTime = new TimePickerBuilder(_mActivity, (date, v) -> {//选中事件回调
            TextView txt = (TextView) v;
            try {
                // Dates come from getTime with a trailing space, for example 2015-03-10 followed
                // by a space. Submit, isOcr and inputEmpter trim before reading.
                if (timePick) {
                    txt.setText(getTime(date) + "");
                    tv_first_data.setTextColor(getResources().getColor(R.color.user_gray_left));
                } else {
                    if (longTime) {
                        tv_expiration_date.setTextColor(getResources().getColor(R.color.user_gray_left));
                        txt.setText("长期");
                    } else {
                        String endTime = getTime(date);
                        tv_expiration_date.setTextColor(getResources().getColor(R.color.user_gray_left));
                        txt.setText(endTime);
                    }

                }

                inputEmpter();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        })
                .setTimeSelectChangeListener(date -> {
                    // Turning the wheels cancels the long-term choice and shows the wheel date in
                    // the header. The date is kept in dateDeline for when long-term is unticked.
                    if (tv_time_msg != null) {
                        longTime = false;
                        img_long_date_check.setImageResource(R.drawable.icon_check);
                        dateDeline = getTime(date);
                        tv_time_msg.setText(dateDeline);
                    }
                })
                .setLayoutRes(R.layout.new_pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        LinearLayout ll_choose_time = v.findViewById(R.id.ll_choose_time);
                        TextView tv_finish_date = v.findViewById(R.id.tv_finish_date);
                        ImageView close_dialog_img = v.findViewById(R.id.close_dialog_img);
                        ry_long_date = v.findViewById(R.id.ry_long_date);
                        tv_center = v.findViewById(R.id.tv_center);
                        tv_time_msg = v.findViewById(R.id.tv_time_msg);
                        img_long_date_check = v.findViewById(R.id.img_long_date_check);

                        if (NavigationBarUtil.hasNavigationBar(_mActivity)) {
                            ll_choose_time.setPadding(0, 0, 0, Tools.dp2px(_mActivity, 25));
                        } else {
                            ll_choose_time.setPadding(0, 0, 0, 0);
                        }


                        // The header text is set only when this layout inflates. Later openings
                        // update it through tv_center at the call sites.
                        if (timePick) {
                            tv_center.setText("初次领证日期");
                        } else {
                            tv_center.setText("有效期限至");
                        }

                        tv_finish_date.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData runs the select callback above before the picker
                                // closes, so the target field is written first.
                                pvTime.returnData();
                                pvTime.dismiss();
                            }
                        });
                        close_dialog_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvTime.dismiss();
                            }
                        });

                        // Toggles long-term: ticking shows the long-term word in the header, and
                        // unticking restores dateDeline. The field changes only when finish is
                        // tapped.
                        ry_long_date.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (longTime) {
                                    //设置图片
                                    longTime = false;
                                    img_long_date_check.setImageResource(R.drawable.icon_check);
                                    tv_time_msg.setText(dateDeline);
                                } else {
                                    longTime = true;
                                    img_long_date_check.setImageResource(R.drawable.icon_checked);
                                    tv_time_msg.setText("长期");
                                }
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.argb(150, 237, 237, 237))
                .setContentTextSize(14)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .build();

    }

    /**
     * Hides the keyboard using the decor view's window token, so it works whichever field holds
     * focus.
     */
    @Override
    protected void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(_mActivity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Decides whether the submitted values count as OCR-sourced. It needs a back-page file number
     * and a front result object. If the front scan gave no type, first date or validity, the shown
     * values must equal those stored on the account. The car type must then begin with A–C in
     * either case followed by 1 or 2: C1 and B2 pass, D and a one-letter type fail. Any extracted
     * validity must still match the shown expiry.
     */
    private boolean isOcr() {

        // Without a back-page number from a scan in this session, the record counts as manual.
        if (TextUtils.isEmpty(fileNumber)) {
            Log.e("---输入方式--", "1111");
            return false;
        }
        if (null == driveInfos) {
            Log.e("---输入方式--", "33333");
            return false;
        }

        if (TextUtils.isEmpty(driveInfos.getType()) && TextUtils.isEmpty(driveInfos.getDate_of_first_issue()) && TextUtils.isEmpty(driveInfos.getValid_for_or_to())) {
            if (!userInfoResult.getDrivingLicenseType().equals(tv_car_type.getText().toString())) {
                return false;
            }

            if (!userInfoResult.getFirstGetLicenseDate().equals(tv_first_data.getText().toString().trim())) {
                return false;
            }

            if (tv_expiration_date.getText().toString().trim().equals("长期")) {
                if (!userInfoResult.getExpirationDate().equals("2099-12-31")) {
                    return false;
                }
            } else {
                if (!userInfoResult.getExpirationDate().equals(tv_expiration_date.getText().toString().trim())) {
                    return false;
                }
            }

        }


        String type = tv_car_type.getText().toString();

        // Only the first two characters are tested, so C1E passes through C1. Shorter text is
        // tested whole and cannot match the two-character pattern, and empty text fails too.
        if (!TextUtils.isEmpty(type) && type.length() > 1) {
            String sss = type.substring(0, 2);
            if (!Pattern.matches("^([A-C|a-c][12])", sss)) {
                Log.e("---输入方式--", "555555");
                return false;
            }
        } else {
            if (!Pattern.matches("^([A-C|a-c][12])", type)) {
                Log.e("---输入方式--", "555555");
                return false;
            }
        }


        // When validity was a number of years, the computed end date must equal the shown expiry.
        // Otherwise the raw OCR value is compared with the shown text.
        if (!TextUtils.isEmpty(driveInfos.getValid_for_or_to())) {

            // Repeats the year arithmetic from setDriveData: valid_from 2015-03-10 with 6年 expects
            // 2021-03-10 in the field. An edited expiry makes the values count as manual.
            String endDate = driveInfos.getValid_for_or_to();

            if (endDate.contains("年")) {
                String years = endDate.substring(0, endDate.indexOf("年"));
                int mYear = ComUtility.objectToInteger(driveInfos.getValid_from().substring(0, 4)) + ComUtility.objectToInteger(years);
                int length = driveInfos.getValid_from().length();
                String endTime = mYear + driveInfos.getValid_from().substring(4, length);
                if (!tv_expiration_date.getText().toString().trim().equals(endTime)) {
                    Log.e("---输入方式--", "888888--" + endTime + "---" + tv_expiration_date.getText().toString().trim());
                    return false;
                }
            } else if (!driveInfos.getValid_for_or_to().equals(tv_expiration_date.getText().toString().trim())) {
                Log.e("---输入方式--", "999999--" + driveInfos.getValid_for_or_to() + "---" + tv_expiration_date.getText().toString().trim());
                return false;
            }
        }

        return true;
    }

    /**
     * Captures a photo for the page given by the argument, which shadows the field; every caller
     * passes the field's current value. Mounted external storage is required first. Then the
     * camera permission is requested, and when it is granted the camera screen opens after 500 ms.
     * A permanent denial shows a dialog leading to the app settings. A denial that may be asked
     * again does nothing more.
     */
    private void startCamera(final int REQUEST_CAMERA) {
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!sdCardExist) {
            Toast.makeText(_mActivity, "sdcard不存在，请检查手机sdcard", Toast.LENGTH_LONG).show();
            return;
        }
        new RxPermissions(_mActivity)
                .requestEach(permissions)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CameraWActivity.navToCamera(_mActivity, 1, REQUEST_CAMERA);
                                    getpermissionsAccount = 0;
                                }
                            }, 500);
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            // 拒绝且不再询问，需要引导到设置页打开
                            if (doubleButtonDialog == null)
                                doubleButtonDialog = new DoubleButtonDialog(_mActivity, "提示", "上传驾照需要相机权限，请到设置打开", "", "确定", "取消");
                            // The settings dialog is cached in doubleButtonDialog. Both buttons
                            // dismiss it and drop the reference, so the next permanent denial
                            // builds a fresh one.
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
                });
    }

    private String[] permissions = new String[]{Manifest.permission.CAMERA};
    private int getpermissionsAccount = 0;

    /**
     * Opens the keyboard on the given field after a 300 ms delay, which runs after the focus
     * change made just before it by editDriveInfo.
     */
    public void showInput(final EditText et) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);
    }

    private int grantedCount;

    /**
     * Entry point for a chosen image, either from the event bus or directly from the gallery
     * result. Only type-1 events are handled. The path is kept in picPath for setPic and
     * upLoadSuccess, the page enters the scanning state, and the presenter is asked, with the page
     * index, to start the upload. A REQUEST_CAMERA value other than 0 or 1 only closes the
     * chooser.
     */
    @Subscribe
    public void showImg(CustomSurfaceViewBackEvent customSurfaceViewBackEvent) {
        if (picDialog != null) {
            picDialog.dismissAllowingStateLoss();
        }
        if (customSurfaceViewBackEvent != null && customSurfaceViewBackEvent.type == 1) {

            if (REQUEST_CAMERA == 0) {
                picPath = customSurfaceViewBackEvent.front;
                setViewAlpha();
                SpannableString spanString = new SpannableString("驾照信息提取中…");
                //设置字体大小
                spanString.setSpan(new AbsoluteSizeSpan(14, true), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //设置字体颜色
                spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_upload_drive_tip.setText(spanString);
                presenter.getStsToken("1", picPath, authId, REQUEST_CAMERA);

            } else if (REQUEST_CAMERA == 1) {
                picPath = customSurfaceViewBackEvent.front;
                setViewAlpha();
                SpannableString spanString = new SpannableString("驾照信息提取中…");
                //设置字体大小
                spanString.setSpan(new AbsoluteSizeSpan(14, true), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //设置字体颜色
                spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_upload_drive_tip.setText(spanString);
                presenter.getStsToken("1", picPath, authId, REQUEST_CAMERA);
            }
        }


    }


    @Override
    public void showMessage(String message) {
        ToastNoicon.getToastView(_mActivity, message);
    }

    /**
     * Loading indicators are shown and hidden by posting BaseLoadingEvent on the bus. The message
     * argument is not used.
     */
    @Override
    public void showProgressDialog(String message) {
        BusManager.getBus().post(new BaseLoadingEvent("", 3, 1));
    }

    @Override
    public void hideProgressDialog() {
        BusManager.getBus().post(new BaseLoadingEvent(0, 0));
    }

    /**
     * 图片上传成功
     *
     * @param path
     */
    @Override
    public void upLoadSuccess(String path, int up_load_type, int type) {
        //REQUEST_CAMERA=0 正页，REQUEST_CAMERA=1副页
        if (REQUEST_CAMERA == 1) {
            // Runs after the presenter's image upload, with path becoming the page's image URL.
            // Presenter type 0 selects one OCR endpoint with no side and supplier 2. Any other
            // type selects the other endpoint with side front or back and supplier 1. The OCR
            // request then sends the local file from picPath, not the URL.
            if(type==0){
                supplier=2;
                drivingLicenseSide = "";
                upLoadUrl = "api/ocrDriverLicense";
            }else{
                supplier=1;
                drivingLicenseSide = "back";
                upLoadUrl = "api/getDrivingLicenseOcrBaiDu";

            }

        } else {
            if(type==0){
                supplier=2;
                drivingLicenseSide = "";
                upLoadUrl = "api/ocrDriverLicense";
            }else {
                supplier=1;
                drivingLicenseSide = "front";
                upLoadUrl = "api/getDrivingLicenseOcrBaiDu";
            }
        }

        //圖片壓縮
        String filePath = _mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + (REQUEST_CAMERA == 0 ? "/front.jpg" : "/back.jpg");
        File mFile;
        // Paths already ending in front.jpg or back.jpg, the names this method compresses into,
        // are sent as they are. Other paths are compressed into the page's own file under the
        // app's external pictures folder, so front and back copies never overwrite each other.
        if (picPath.endsWith("/front.jpg") || picPath.endsWith("/back.jpg")) {
            mFile = new File(picPath);
        } else {
            mFile = ShareUtils.compressBitmap(picPath, 2048, filePath);
        }
        // Without the file, no request is made.
        if (mFile.exists()) {

            // Upload request carrying the token, the page side and the file, plus the shared API
            // headers, tagged upload. The UCallback only logs progress and failure; the results
            // are handled by the ApiCallback below.
            UploadRequest request = ExHttp.UPLOAD("https://ocr.example:8443/service/" + upLoadUrl + Tools.getRelease(_mActivity), new UCallback() {

                @Override
                public void onProgress(long bytesWritten, long totalSize, float progress) {
                    Log.e("---11111", "---33333");
                }

                @Override
                public void onFail(int code, String msg) {
                    Log.e("---11111", "---444444");
                }
            })
                    .addParam("token", token)
                    .addParam("drivingLicenseSide", drivingLicenseSide)
                    .addFile("file", mFile)
                    .addHeaders(ApiUtils.getApiGlobalHeadersAddSecret(_mActivity,"output"))
                    .tag("upload");

            request.request(new ApiCallback<HttpResult<String>>() {
                @Override
                public void onSuccess(HttpResult<String> result) {
                    Log.e("---11111", "---55555");
                    // Each response path first shows the local picture and stores path as the page
                    // URL, so a page keeps its new image even when extraction fails.
                    setPic(path);
                    if (result.getCode() == 0) {
                        // Only code 0 is parsed. The data field is decrypted and then read as JSON
                        // into SaicDriveInfo.
                        String data = AesUtil.Decrypt(result.getData());

                        SaicDriveInfo saicDriveInfo = new Gson().fromJson(data, SaicDriveInfo.class);
                        if (null != saicDriveInfo) {
                            // Front: each extracted field is copied into the shared driveInfos,
                            // with missing values stored as empty strings so the emptiness checks
                            // in setDriveData flag them.
                            if (REQUEST_CAMERA == 0) {
                                if (TextUtils.isEmpty(saicDriveInfo.getLicense_number())) {
                                    driveInfos.setId("");
                                } else {
                                    driveInfos.setId(saicDriveInfo.getLicense_number());

                                }
                                if (TextUtils.isEmpty(saicDriveInfo.getName())) {
                                    driveInfos.setName("");
                                } else {
                                    driveInfos.setName(saicDriveInfo.getName());
                                }

                                if (TextUtils.isEmpty(saicDriveInfo.getGender())) {
                                    driveInfos.setGender("");
                                } else {
                                    driveInfos.setGender(saicDriveInfo.getGender());
                                }
                                if (TextUtils.isEmpty(saicDriveInfo.getNationality())) {
                                    driveInfos.setNationality("");
                                } else {
                                    driveInfos.setNationality(saicDriveInfo.getNationality());
                                }


                                if (TextUtils.isEmpty(saicDriveInfo.getAddress())) {
                                    driveInfos.setAddress("");
                                } else {
                                    driveInfos.setAddress(saicDriveInfo.getAddress());
                                }

                                if (TextUtils.isEmpty(saicDriveInfo.getBirthday())) {
                                    driveInfos.setBirthday("");
                                } else {
                                    driveInfos.setBirthday(saicDriveInfo.getBirthday());
                                }
                                if (TextUtils.isEmpty(saicDriveInfo.getDrivetype())) {
                                    driveInfos.setType("");
                                } else {
                                    driveInfos.setType(saicDriveInfo.getDrivetype());
                                }
                                // Compact dates get dashes by position, so 20150310 becomes
                                // 2015-03-10. Text shorter than 8 characters is cleared instead.
                                if (!TextUtils.isEmpty(saicDriveInfo.getIssue_date()) && saicDriveInfo.getIssue_date().length() >= 8) {
                                    driveInfos.setDate_of_first_issue(saicDriveInfo.getIssue_date().substring(0, 4) + "-" + saicDriveInfo.getIssue_date().substring(4, 6) + "-" + saicDriveInfo.getIssue_date().substring(6, 8));
                                } else {
                                    driveInfos.setDate_of_first_issue("");
                                }
                                if (!TextUtils.isEmpty(saicDriveInfo.getValid_from()) && saicDriveInfo.getValid_from().length() >= 8) {
                                    driveInfos.setValid_from(saicDriveInfo.getValid_from().substring(0, 4) + "-" + saicDriveInfo.getValid_from().substring(4, 6) + "-" + saicDriveInfo.getValid_from().substring(6, 8));
                                } else {
                                    driveInfos.setValid_from("");
                                }
                                if (!TextUtils.isEmpty(saicDriveInfo.getValid_for())) {
                                    try {
                                        // valid_for is either a length of validity containing 年,
                                        // kept raw so setDriveData can add it to valid_from, or a
                                        // compact date reformatted like the issue date. If it has
                                        // no 年 and is shorter than 8 characters, valid_for_or_to
                                        // is cleared, so no value from a previous scan remains.
                                        if (saicDriveInfo.getValid_for().indexOf("年") != -1) {
                                            driveInfos.setValid_for_or_to(saicDriveInfo.getValid_for());
                                        } else {
                                            if (saicDriveInfo.getValid_for().length() >= 8)
                                                driveInfos.setValid_for_or_to(saicDriveInfo.getValid_for().substring(0, 4) + "-" + saicDriveInfo.getValid_for().substring(4, 6) + "-" + saicDriveInfo.getValid_for().substring(6, 8));
                                            else
                                                driveInfos.setValid_for_or_to("");
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } else {
                                    driveInfos.setValid_for_or_to("");
                                }
                                setDriveData();
                            } else if (REQUEST_CAMERA == 1) {
                                if (TextUtils.isEmpty(saicDriveInfo.getFile_number())) {
                                    fileNumber = "";
                                } else {
                                    fileNumber = saicDriveInfo.getFile_number();
                                }

                                // Back: the label drops the photo prompt, and initFileNumber shows
                                // the number or the failure hint.
                                tv_change_drive_back.setText("驾照副页");
                                initFileNumber();

                            }
                        } else {
                            // A null parse result, a non-zero code, onFail and onError all end the
                            // same way. The front gets a new DriveInfo or the back an empty file
                            // number, and the usual display method runs, which also leaves the
                            // scanning state.
                            if (REQUEST_CAMERA == 0) {
                                driveInfos = new DriveInfo();
                                setDriveData();
                            } else {
                                fileNumber = "";
                                initFileNumber();
                            }
                        }
                    } else {
                        if (REQUEST_CAMERA == 0) {

                            driveInfos = new DriveInfo();
                            setDriveData();
                        } else {
                            fileNumber = "";
                            initFileNumber();
                        }

                    }

                }

                @Override
                public void onFail(HttpResult<String> result) {
                    Log.e("---11111", "---66666");
                    setPic(path);
                    if (REQUEST_CAMERA == 0) {
                        driveInfos = new DriveInfo();
                        setDriveData();
                    } else {
                        fileNumber = "";
                        initFileNumber();
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    Log.e("---11111", "---77777");
                    setPic(path);
                    if (REQUEST_CAMERA == 0) {
                        driveInfos = new DriveInfo();
                        setDriveData();
                    } else {
                        fileNumber = "";
                        initFileNumber();
                    }
                }
            });
        }
    }

    /**
     * 中国驾驶证提交成功
     */
    @Override
    public void submitChinaSucess() {
        // Domestic success: marks the upload as done, which silences the edit analytics, posts a
        // user refresh and closes the page. It is reached from driveHide.
        isUpLoadSuccess = true;
        BusManager.getBus().post(new RefreshUserInfoEvent());
        pop();
    }

    /**
     * 外国驾驶证提交成功
     */
    @Override
    public void submitNationlSuccess() {
        // Foreign success: if no record is known, or the account already has a face image and a
        // passport number, it refreshes and closes. Otherwise it replaces this page with the
        // foreign certification page, passing an empty string and true.
        isUpLoadSuccess = true;
        if (null == userInfoResult || (!TextUtils.isEmpty(userInfoResult.getFaceRecognitionImgUrl())
                && !TextUtils.isEmpty(userInfoResult.getPassportNo()))) {
            BusManager.getBus().post(new RefreshUserInfoEvent());
            pop();
        } else {
            startWithPop(ForeignCertificationFragment.newInstance("", true));
        }
    }

    /**
     * 提交驾驶信息失败
     */
    @Override
    public void submitFail() {
        // The failure dialog is built on first use and reused; its title and text come from string
        // resources.
        if (dialogHasTitleOneButton == null) {
            dialogHasTitleOneButton = new DialogHasTitleOneButton(_mActivity, getResources().getString(R.string.dialog_title_drive), getResources().getString(R.string.dialog_msg_drive), "我知道了");
        }
        dialogHasTitleOneButton.show();
    }

    @Override
    public void getOcrInfoFail() {

    }

    /**
     * 驾驶证输入错误弹框
     */
    @Override
    public void drivingLicenseCheckFail(int code, String msg) {
        // Handles server-side checks on the submitted licence. Code 2 rejects both pages: the red
        // dots return and both image URLs are cleared, so inputEmpter and submit stay blocked
        // until both pages are photographed again. 1002 shows the check tip in place of the submit
        // area. 1003 and unknown codes show the message with a retake hint and a dimmed submit
        // area. 1004 restores the normal state.
        if (code == 2) {
            tv_red_round_front.setVisibility(View.VISIBLE);
            tv_red_round_back.setVisibility(View.VISIBLE);

            String s = msg + "请重新拍摄上传";
            SpannableString spanString = new SpannableString(s);
            //设置字体大小
            spanString.setSpan(new AbsoluteSizeSpan(14, true), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new AbsoluteSizeSpan(12, true), msg.length(), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置字体颜色
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), msg.length(), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_upload_drive_tip.setText(spanString);
            drivingLicenseImgUrl = "";
            fileNoImgUrl = "";
            ll_check_drive_tip.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            // setViewAlphaGone restores all sections, and then the submit area alone is dimmed
            // again to show the form is not ready.
            setViewAlphaGone();
            ll_bottom.setAlpha(0.5f);
        } else if (code == 1002) {
            ll_check_drive_tip.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.GONE);
        } else if (code == 1003) {
            String s = msg + " 请重新拍摄上传";
            SpannableString spanString = new SpannableString(s);
            //设置字体大小
            spanString.setSpan(new AbsoluteSizeSpan(14, true), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new AbsoluteSizeSpan(12, true), msg.length(), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置字体颜色
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), msg.length(), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_upload_drive_tip.setText(spanString);
            ll_check_drive_tip.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            setViewAlphaGone();
            ll_bottom.setAlpha(0.5f);
        } else if (code == 1004) {
            ll_bottom.setAlpha(1.0f);
            ll_check_drive_tip.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            setViewAlphaGone();
        } else {
            String s = msg + "  请重新拍摄上传";
            SpannableString spanString = new SpannableString(s);
            //设置字体大小
            spanString.setSpan(new AbsoluteSizeSpan(14, true), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new AbsoluteSizeSpan(12, true), msg.length(), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置字体颜色
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), msg.length(), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_upload_drive_tip.setText(spanString);
            ll_check_drive_tip.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            setViewAlphaGone();
            ll_bottom.setAlpha(0.5f);
        }

    }

    /**
     * 加载弹框 显示
     */
    @Override
    public void showDriveSubmitLoading() {
        // Creates a fresh loader for each submit. The dialog it returns is kept so driveHide can
        // dismiss it.
        baseLoadingDialog = new BaseLoadingDialog();
        baseCustomDialog = baseLoadingDialog.driveBaseLoading(_mActivity);
        baseCustomDialog.show();
    }

    /**
     * 加载弹框 隐藏
     */
    @Override
    public void hideDriveSubmitLoading() {
        // Hands completion to the loader through setCheckValue. Navigation waits for driveHide.
        baseLoadingDialog.setCheckValue();
    }

    /**
     * 提交信息成功
     */
    @Override
    public void submitSuccess() {
        Log.e("submitSuccess", "---111");
        // Only records success. Leaving happens later in driveHide, when a HideDriveLoadEvent
        // arrives.
        isSubmitSuccess = true;
    }

    /**
     * Local path of the image being scanned. showImg sets it, and upLoadSuccess and setPic read it
     * after the asynchronous upload.
     */
    private String picPath;

    private void setPic(String path) {
        // 显示图片
        Bitmap bitmap = BitmapFactory.decodeFile(picPath);
        // Shows the local file from picPath, not the path argument, on the current page's view. It
        // uses initPic's non-proportional scaling to the view width by 100 dp with 15 px corners,
        // and stores path as that page's URL for submit and inputEmpter.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = drivePicViewWidth;
        int newHeight = Tools.dp2px(_mActivity, 100);
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        RoundedBitmapDrawable roundDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap1);
        roundDrawable.getPaint().setAntiAlias(true);
        roundDrawable.setCornerRadius(15);
        // REQUEST_CAMERA picks the page, so it must still hold the value it had when the upload
        // started.
        if (REQUEST_CAMERA == 1) {
            fileNoImgUrl = path;
            img_upload_drive_back.setImageDrawable(roundDrawable);
            bitmap.recycle();
        } else {
            drivingLicenseImgUrl = path;
            img_upload_drive_front.setImageDrawable(roundDrawable);
            bitmap.recycle();
        }

    }

    @Override
    public void onDestroy() {
        // Dismisses the dialogs that are still open. The first three are dismissed and cleared
        // only while showing; the permission dialog is dismissed and cleared whenever it exists.
        super.onDestroy();
        if (doubleButtonDialog != null) {
            if (doubleButtonDialog.isShowing()) {
                doubleButtonDialog.dismiss();
                doubleButtonDialog = null;
            }
        }
        if (dialogHasTitleOneButton != null) {
            if (dialogHasTitleOneButton.isShowing()) {
                dialogHasTitleOneButton.dismiss();
                dialogHasTitleOneButton = null;
            }
        }
        if (inputCarTypeDialog != null) {
            if (inputCarTypeDialog.isShowing()) {
                inputCarTypeDialog.dismiss();
                inputCarTypeDialog = null;
            }
        }
        if (dialogPermissions != null) {
            dialogPermissions.dismiss();
            dialogPermissions = null;
        }
    }

    /**
     * Formats the date as year-month-day followed by a space, such as 2015-03-10 plus a trailing
     * space, with the default locale.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ");
        return format.format(date);
    }

    /**
     * Opens the edit chooser with the tapped field's code (1 car type, 2 driver code, 4 expiry, 5
     * file number; editDriveInfo also handles 3 as first date), unless a chooser is already open.
     * It is committed with state loss allowed, so it still opens after the state has been saved.
     */
    private void startDialogFragment(int choose) {
        if (null == dialogFragment) {
            dialogFragment = ChooseEditInfoTypeDialogFragment.newInstance(choose);
            FragmentTransaction fragmentTransaction = _mActivity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(dialogFragment, "edit_dialog");
            fragmentTransaction.commitAllowingStateLoss();
            et_file_no.setFocusable(true);
            et_driver_code.setFocusable(true);
        }

    }

    @Override
    public boolean onBackPressedSupport() {
        // Always returns true, so the system back key is consumed. During a scan nothing happens;
        // otherwise a user refresh is posted and the page closes.
        if (!isNowOcr) {
            //刷新用户信息
            BusManager.getBus().post(new RefreshUserInfoEvent());
            pop();
        }
        return true;
    }

    /*
     * 点击修改
     * */
    @Subscribe
    public void editDriveInfo(ChooseEditTypeEvent event) {
        // Receives a ChooseEditTypeEvent. Clearing dialogFragment lets the next tap open a new
        // chooser. editType 0 keeps the chooser for later taps. editType 1 ends the chooser phase
        // and opens the editor named by editContent: 1 car-type picker, 2 driver-code keyboard, 3
        // first-date picker, 4 expiry picker, 5 file-number keyboard. Any other editType also ends
        // it and, after 600 ms, photographs the back page for content 5 or the front page
        // otherwise.
        dialogFragment = null;
        if (event.editType == 0) {
            isFirstEdit = true;
        } else if (event.editType == 1) {
            isFirstEdit = false;
            if (event.editContent == 1) {
                hideSoftInput();
                pvCustomOptions.show(ll_choose_car_type,true);
                setFoucsable();
            } else if (event.editContent == 2) {
                setFoucsable();
                showInput(et_driver_code);
            } else if (event.editContent == 3) {
                hideSoftInput();
                timePick = true;
                initFirstDefault();
                pvTime.show(tv_first_data, true);
                if (null != tv_center) {
                    tv_center.setText("初次领证日期");
                }
                ry_long_date.setVisibility(View.GONE);
                setFoucsable();
            } else if (event.editContent == 4) {
                hideSoftInput();
                timePick = false;
                initEndDefault();
                pvTime.show(tv_expiration_date, true);
                if (null != tv_center) {
                    tv_center.setText("有效期限至");
                }
                ry_long_date.setVisibility(View.VISIBLE);
                setFoucsable();
            } else if (event.editContent == 5) {
                setFileNoFoucsable();
                showInput(et_file_no);
            }
        } else {
            isFirstEdit = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setFoucsable();
                    if (event.editContent == 5) {
                        REQUEST_CAMERA = 1;
                        startCamera(REQUEST_CAMERA);
                    } else {
                        REQUEST_CAMERA = 0;
                        startCamera(REQUEST_CAMERA);
                    }
                }
            }, 600);

        }
    }


    /**
     * Makes the file-number field focusable by touch again. Only that field is changed, even when
     * another field's editor was chosen.
     */
    private void setFoucsable() {
        et_file_no.setFocusable(true);
        et_file_no.setFocusableInTouchMode(true);

    }

    /**
     * Also moves focus into the file-number field, so showInput opens the keyboard on it.
     */
    private void setFileNoFoucsable() {

        et_file_no.setFocusable(true);
        et_file_no.setFocusableInTouchMode(true);
        et_file_no.requestFocus();
        et_file_no.findFocus();

    }


    @Override
    protected boolean userEventBus() {
        return true;
    }

    /**
     * Shows the submit area as ready (full opacity) only when car type, first date, expiry, file
     * number and both page URLs are all non-empty, and dims it otherwise. Only opacity changes.
     * The submit handler validates again on its own and also requires a driver code and a
     * 12-character file number.
     */
    private void inputEmpter() {
        if (!TextUtils.isEmpty(tv_car_type.getText().toString().trim()) && !TextUtils.isEmpty(tv_first_data.getText().toString().trim()) && !TextUtils.isEmpty(tv_expiration_date.getText().toString().trim()) && !TextUtils.isEmpty(et_file_no.getText().toString().trim()) && !TextUtils.isEmpty(drivingLicenseImgUrl) && !TextUtils.isEmpty(fileNoImgUrl)) {
            ll_bottom.setAlpha(1.0f);
        } else {
            ll_bottom.setAlpha(0.5f);
        }
    }


    /**
     * Result of the free-text car-type dialog. The picker's finish button is restored first. A
     * non-empty type other than img_back is written to the field and closes the picker. img_back
     * leaves the picker open. An empty type closes it without changes.
     */
    @Subscribe
    public void setDriveType(InputCarTypeEvent inputCarTypeEvent) {
        tvSubmit.setVisibility(View.VISIBLE);

        if (inputCarTypeEvent != null) {
            if (!TextUtils.isEmpty(inputCarTypeEvent.carType)) {
                if (!inputCarTypeEvent.carType.equals("img_back")) {
                    tv_car_type.setText(inputCarTypeEvent.carType);
                    pvCustomOptions.dismiss();
                    inputEmpter();
                }
            } else {
                pvCustomOptions.dismiss();
            }

        }
    }


    @Override
    public String registerPageUrl() {
        return null;
    }

    /**
     * Page name and description handed to the page tracker; registerPageUrl returns null.
     */
    @Override
    public Map<String, Object> registerPageProperties() {
        Map<String,Object> map = new HashMap<>();
        map.put("page_name","上传驾驶证");
        map.put("desc","补全驾照信息");

        return map;
    }

    /**
     * Opens the picker on the date already shown. The text is read by fixed positions, so it must
     * have at least 10 characters laid out as yyyy-MM-dd with any separator. For example,
     * 2015-03-10 gives year 2015, month 3 stored as Calendar month 2, and day 10. An empty field
     * leaves the picker on its previous date.
     */
    private void initFirstDefault() {
        if (!TextUtils.isEmpty(tv_first_data.getText().toString())) {
            String year = tv_first_data.getText().toString().substring(0, 4);
            String month = tv_first_data.getText().toString().substring(5, 7);
            String day = tv_first_data.getText().toString().substring(8, 10);
            if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month) && !TextUtils.isEmpty(day)) {
                int nowYear = Integer.parseInt(year);
                int nowMonth = Integer.parseInt(month);
                int nowDay = Integer.parseInt(day);

                Calendar firstSelectedDate = Calendar.getInstance();
                firstSelectedDate.set(nowYear, nowMonth - 1, nowDay);
                pvTime.setDate(firstSelectedDate);

            }
        }
    }

    /**
     * Same parsing for expiry. An empty field or the long-term word is skipped, since there is no
     * date to preload.
     */
    private void initEndDefault() {
        if (!TextUtils.isEmpty(tv_expiration_date.getText().toString()) && !tv_expiration_date.getText().toString().equals("长期")) {
            String year = tv_expiration_date.getText().toString().substring(0, 4);
            String month = tv_expiration_date.getText().toString().substring(5, 7);
            String day = tv_expiration_date.getText().toString().substring(8, 10);
            if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month) && !TextUtils.isEmpty(day)) {
                int nowYear = Integer.parseInt(year);
                int nowMonth = Integer.parseInt(month);
                int nowDay = Integer.parseInt(day);

                Calendar firstSelectedDate = Calendar.getInstance();
                firstSelectedDate.set(nowYear, nowMonth - 1, nowDay);
                pvTime.setDate(firstSelectedDate);

            }
        }
    }

    /**
     * Closes the submit loader and releases it. If submitSuccess was reported, it routes by the
     * national label set at submit time to the domestic or foreign success path; after a failed
     * submit the page stays open. baseCustomDialog is dismissed without a null check, so
     * showDriveSubmitLoading must have run first.
     */
    @Subscribe
    public void driveHide(HideDriveLoadEvent hideDriveLoadEvent) {
        baseCustomDialog.dismiss();
        baseCustomDialog = null;
        baseLoadingDialog = null;

        Log.e("submitSuccess", "---222");
        if (isSubmitSuccess) {
            Log.e("submitSuccess", "---333");
            // drivingLicenseInfo is the record from the last submit tap, so its label decides the
            // route even if the form changed since.
            if (drivingLicenseInfo.getNational().equals("中国")) {
                submitChinaSucess();
                Log.e("submitSuccess", "---444");
            } else {
                submitNationlSuccess();
            }
        }
    }
    //弹窗权限
    @Subscribe
    public void permissionDismiss(DialogDismissEvent dialogDismissEvent) {
        // Answer from the permission explanation dialog, matched by the codes that initAlbum
        // passed to setData. 7 starts the camera for the current page. 8 requests both storage
        // permissions and then opens the gallery. 0 only closes the dialog.
        if (dialogDismissEvent != null) {
            if (dialogDismissEvent.operationType == 7) {                                                                                    //相机
                if (dialogPermissions != null) {
                    dialogPermissions.dismiss();
                    dialogPermissions = null;
                }
                startCamera(REQUEST_CAMERA);
            } else if (dialogDismissEvent.operationType == 8) {                                                                             //相册
                if (dialogPermissions != null) {
                    dialogPermissions.dismiss();
                    dialogPermissions = null;
                }
                // grantedCount counts grants among the two storage permissions. requestEach
                // reports each one separately, so the gallery opens only when the second grant
                // arrives. Resetting the count here keeps grants from an earlier request out of
                // it.
                grantedCount = 0;
                String[] permissionsList = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,};
                new RxPermissions(_mActivity)
                        .requestEach(permissionsList)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    grantedCount++;
                                    if (grantedCount >= 2) {
                                        Album.image(UpPerfectDriveFragment.this)
                                                .multipleChoice()
                                                .camera(false)
                                                .columnCount(3)                                                 //列数
                                                .selectCount(1)                                              //可选择数量
                                                .checkedList(mAlbumFiles)
                                                .widget(
                                                        Widget.newDarkBuilder(_mActivity)
                                                                .title("选择图片")
                                                                .statusBarColor(ContextCompat.getColor(_mActivity, R.color.green_38b43c))
                                                                .toolBarColor(ContextCompat.getColor(_mActivity, R.color.green_38b43c))
                                                                .build()
                                                )
                                                .onResult(new Action<ArrayList<AlbumFile>>() {
                                                    @Override
                                                    public void onAction(ArrayList<AlbumFile> result) {
                                                        showImg(new CustomSurfaceViewBackEvent(1, result.get(0).getPath(), ""));
                                                    }
                                                }).start();
                                    }
                                }
                            }
                        });
            } else if (dialogDismissEvent.operationType == 0) {
                if (dialogPermissions != null) {
                    dialogPermissions.dismiss();
                    dialogPermissions = null;
                }
            }

        }
    }
}
