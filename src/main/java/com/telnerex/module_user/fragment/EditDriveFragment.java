/*
 * Collects a user's driving-licence details from photos of the front and back pages, fills the
 * form from OCR results, lets the user correct them and submits them through UpLoadDrivePresenter.
 * Tapping a page image sets REQUEST_CAMERA (0 front, 1 back) and opens picDialog. The camera or
 * gallery result reaches showImg, which calls presenter.getStsToken. The presenter then calls
 * upLoadSuccess, which posts the file to an OCR endpoint and on reply runs setPic and then
 * initData or initFileNo. The submit button validates the fields, tags the input as OCR or manual
 * through isOcr and calls presenter.submitDrivingLicenseInfo. drivingLicenseCheckFail,
 * submitSuccess and the HideDriveLoadEvent handled in driveHide then update the form or open the
 * next page, while isNowOcr makes the tap handlers ignore taps during work.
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
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.aes.AesUtil;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.BaseLoadingDialog;
import com.telnerex.module_base.dialog.DialogHasTitleOneButton;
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
import com.telnerex.module_base.event.HideDriveLoadEvent;
import com.telnerex.module_base.event.InputCarTypeEvent;
import com.telnerex.module_base.event.RefreshUserInfoEvent;
import com.telnerex.module_base.surface.CameraWActivity;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.NavigationBarUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ShareUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.utils.ViewUtil;
import com.telnerex.module_base.webview.CustomerServiceFragment;
import com.telnerex.module_base.widget.image.MediaLoader;
import com.telnerex.module_user.R;
import com.telnerex.module_user.dialog.AlbumPictureDialog;
import com.telnerex.module_user.mvp.presenter.UpLoadDrivePresenter;
import com.telnerex.module_user.mvp.view.UpLoadDriveView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.logger.AppLog;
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
 * 上传驾驶证
 */
public class EditDriveFragment extends BaseMvpFragment<UpLoadDriveView, UpLoadDrivePresenter> implements UpLoadDriveView, ANSAutoPageTracker {

    private LinearLayout back_ll;
    private ImageView img_upload_drive_front, img_upload_drive_back;
    private TextView tv_change_drive_front, tv_change_drive_back, tv_car_type, tv_first_data, tv_expiration_date, tv_upload_drive_tip, tv_center, tv_time_msg, tv_red_round_front, tv_red_round_back;
    private ImageView img_dateline;
    private LinearLayout ll_choose_car_type;
    private RelativeLayout ll_first_data, ll_expiration_date;
    private EditText edit_name, et_driver_code, et_file_no;//姓名//驾照号
    private LinearLayout ll_drive_pic, ll_drive_info, ll_bottom;
    /**
     * Licence class labels shown by pvCustomOptions; setTypeData fills it, and the index passed to
     * onOptionsSelect is looked up here, so the order of additions is the order on the wheel.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private TextView tvSubmit, tv_submit_tip, tv_submit;
    private RelativeLayout ry_long_date;
    /**
     * Front-page OCR result. upLoadSuccess copies the response into it, initData shows it and
     * isOcr compares the form against it. Every failure path replaces it with an empty DriveInfo,
     * so it is never null in those flows.
     */
    private DriveInfo driveInfos = new DriveInfo();
    /**
     * Built the first time the last option is picked in the type picker and reused afterwards; the
     * value typed into it comes back as an InputCarTypeEvent to setDriveType.
     */
    private NewInputCarTypeDialog inputCarTypeDialog;
    /**
     * Local path of the last front image shown by setPic. isOcr uses its emptiness to choose
     * between comparing against this session's OCR result and comparing against the stored server
     * values.
     */
    private String driveFrontPath = "", driveBackPath = "";
    //驾驶类型
    private OptionsPickerView pvCustomOptions;
    /**
     * One time picker serves both date rows; timePick decides which field onTimeSelect writes, and
     * the view passed to show() is the one whose text is set.
     */
    private TimePickerView pvTime;
    /**
     * Page selector shared by every step of the photo flow: 0 means the front page, 1 the back
     * page. The tap handlers and editDriveInfo set it, and showImg, upLoadSuccess, setPic and
     * getOcrInfoFail all read it to decide which fields and images to touch.
     */
    private int REQUEST_CAMERA = 0;
    /**
     * Both are chosen in upLoadSuccess from the lisence flag: one choice sends an empty side to
     * one endpoint, the other sends front or back to another endpoint.
     */
    private String drivingLicenseSide = "", upLoadUrl = "";
    //提交信息用到的 开始
    private String token;
    private UserInfoResult userInfoResult;
    /**
     * Also read from "count" and passed to presenter.getStsToken with each picked image.
     */
    private String authId;//用户Id
    /**
     * True while the first-issue date is being picked and false for the expiration date; it is set
     * before pvTime.show so onTimeSelect knows which field the result belongs to.
     */
    private boolean timePick = true;
    private LinearLayout ll_check_drive_tip;
    /**
     * Rebuilt on every submit tap; driveHide later reads its national value to choose the next
     * page, so it must be set before a HideDriveLoadEvent with isSubmitSuccess true arrives.
     */
    private DrivingLicenseInfo drivingLicenseInfo;//用于提交驾照信息
    /**
     * Upload key of the front image. setPic sets it from urlKey and initNetPic sets it from the
     * server URL. Submission needs it non-empty, and an errCode of 2 in drivingLicenseCheckFail
     * clears it to force a new photo.
     */
    private String drivingLicenseImgUrl = "";//驾照正面的url
    /**
     * Back-page counterpart of drivingLicenseImgUrl, with the same sources, the same check on
     * submit and the same clearing on errCode 2.
     */
    private String fileNoImgUrl = "";//驾照反面的url
    //提交信息用到的 结束
    private boolean isUpLoadSuccess = false;
    private ImageView img_long_date_check;
    /**
     * Last date the wheel was scrolled to, formatted by getTime; unticking the long-term option
     * restores this text in tv_time_msg.
     */
    private String dateDeline;
    /**
     * Long-term flag for the expiration date. ry_long_date toggles it, any wheel change clears it,
     * and when it is true onTimeSelect writes "长期" instead of the wheel date.
     */
    private boolean longTime = false;
    /**
     * Path of the image being processed, taken from the CustomSurfaceViewBackEvent in showImg.
     * upLoadSuccess uploads it and setPic decodes it, so it must not change until the upload
     * callback has run.
     */
    private String picPath = "";
    /**
     * True between setViewAlpha and setViewAlphaGone; each tap handler checks it, so taps on
     * images, pickers and back do nothing while OCR or a submission is running.
     */
    private boolean isNowOcr =false;
    /**
     * While true, taps on the type, expiration, driver-code and file-number rows open
     * ChooseEditInfoTypeDialogFragment instead of editing directly; editDriveInfo clears it for
     * any editType other than 0.
     */
    private boolean isFirstEdit = true;
    /**
     * Set by initData when any front field is missing and reset by upLoadSuccess before a new
     * front upload; together with the back flag it chooses the tip text and the bottom bar's
     * alpha.
     */
    private boolean ocrDrivefrontInfoError = false;
    /**
     * Back-page counterpart, set by initFileNo when no file number was recognised and reset by
     * upLoadSuccess before a back upload.
     */
    private boolean ocrDriveBackInfoError = false;
    //判断是否最后提交成功
    private boolean isSubmitSuccess = false;
    /**
     * Created anew by each showDriveSubmitLoading call and cleared by driveHide after it dismisses
     * the dialog.
     */
    private BaseLoadingDialog baseLoadingDialog;
    private Dialog baseCustomDialog;


    @Override
    protected boolean userEventBus() {
        return true;
    }

    //个人信息参数
    private String d_name = "",d_type = "",d_fileNo = "",d_driverNo = "",d_frist = "",d_last = "";
    //OCR供应商 百度：1，旷世：2
    private int supplier = 1;


    /**
     * Stores the profile as a Serializable argument under "userInfoResult"; initView reads it back
     * with the same key, so both sides must use the same string.
     */
    public static EditDriveFragment newInstance(UserInfoResult userInfoResult) {
        EditDriveFragment editDriveFragment = new EditDriveFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfoResult", userInfoResult);
        editDriveFragment.setArguments(bundle);
        return editDriveFragment;
    }

    @Override
    public UpLoadDrivePresenter initPresenter() {
        return new UpLoadDrivePresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_drive_info;
    }


    //判断是否通过OCR识别输入
    private boolean isOcr() {
        // fileNumber comes from back-page OCR or from the stored profile in initDriveData; without
        // either, the input always counts as manual.
        if (TextUtils.isEmpty(fileNumber)) {
            Log.e("---输入方式--", "1111");
            return false;
        }
        if (!TextUtils.isEmpty(driveFrontPath)) {
            if (driveInfos == null) {
                Log.e("---输入方式--", "33333");
                return false;
            }
            // Every front value that the comparisons below use must have been recognised; one
            // missing value is enough to count the input as manual.
            if (TextUtils.isEmpty(driveInfos.getType()) || TextUtils.isEmpty(driveInfos.getId()) || TextUtils.isEmpty(driveInfos.getDate_of_first_issue()) || TextUtils.isEmpty(driveInfos.getValid_for_or_to())) {
                Log.e("---输入方式--", "44444");
                return false;
            }
            // Only the first two characters are checked, so "B2" and "C1E" pass while "D" or "其他"
            // fail.
            String carType = tv_car_type.getText().toString();
            if (!TextUtils.isEmpty(carType) && carType.length() > 1) {
                if (!Pattern.matches("^([A-C|a-c][12])", carType.substring(0, 2))) {
                    Log.e("---输入方式--", "555555");
                    return false;
                }
            } else {
                // Text shorter than two characters cannot match a two-character pattern, so an
                // empty or one-letter class always gives false here.
                if (!Pattern.matches("^([A-C|a-c][12])", carType)) {
                    Log.e("---输入方式--", "555555");
                    return false;
                }
            }
            // Editing the driver code is tolerated only while the file number still equals the
            // recognised one; changing both makes the input manual.
            if (!driveInfos.getId().equals(et_driver_code.getText().toString().trim())) {
                if (!et_file_no.getText().toString().trim().equals(fileNumber)) {
                    return false;
                }
            }
            //2029-12-06  /2029年12月30日
            String validDate = driveInfos.getValid_for_or_to();
            // A duration such as "10年" is turned into a date by adding it to the year of
            // valid_from and keeping the rest; with valid_from "2016-03-15" the expected text is
            // 2016 + 10 = 2026 followed by "-03-15", giving "2026-03-15".
            if (validDate.contains("年")) {
                // The year is taken as the first four characters of valid_from, so shorter values
                // are treated as manual input before the substring could fail.
                if (driveInfos.getValid_from() == null || driveInfos.getValid_from().length() < 4) {
                    return false;
                }
                String yeas = validDate.substring(0, validDate.indexOf("年"));
                String yesr = driveInfos.getValid_from().substring(0, 4);
                int netYear = ComUtility.objectToInteger(yesr) + ComUtility.objectToInteger(yeas);
                int dataLenght = driveInfos.getValid_from().length();
                String yearEnd = driveInfos.getValid_from().substring(4, dataLenght);
                String currentYear = netYear + yearEnd;
                if (!tv_expiration_date.getText().toString().trim().equals(currentYear)) {
                    Log.e("---输入方式--", "888888" + "--" + currentYear + "---" + tv_expiration_date.getText().toString().trim());
                    return false;
                }
            } else if (!driveInfos.getValid_for_or_to().equals(tv_expiration_date.getText().toString().trim())) {
                Log.e("---输入方式--", "999999" + "--" + driveInfos.getValid_for_or_to() + "---" + tv_expiration_date.getText().toString().trim());
                return false;
            }
        } else {
            //只通过第二张图片识别
            String carType = tv_car_type.getText().toString();
            if (!TextUtils.isEmpty(carType) && carType.length() > 1) {
                if (!Pattern.matches("^([A-C|a-c][12])", carType.substring(0, 2))) {
                    Log.e("---输入方式--", "555555");
                    return false;
                }
            } else {
                if (!Pattern.matches("^([A-C|a-c][12])", carType)) {
                    Log.e("---输入方式--", "555555");
                    return false;
                }
            }

            // Without a new front image, the profile's stored driver code and file number take the
            // place of the OCR values, with the same rule that only one of them may differ.
            if (!userInfoResult.getDriverCode().equals(et_driver_code.getText().toString().trim())) {
                if (!userInfoResult.getFileNo().equals(et_file_no.getText().toString().trim())) {
                    Log.e("---输入方式--", "666666");
                    return false;
                }
            }
            // The shown "长期" is mapped back to "2099-12-31" before comparing, because that is how
            // the profile and the submission encode the long-term expiry.
            if (!userInfoResult.getExpirationDate().equals(tv_expiration_date.getText().toString().trim().equals("长期") ? "2099-12-31" : tv_expiration_date.getText().toString().trim())) {
                Log.e("---输入方式--", "999999" + "--" + driveInfos.getValid_for_or_to() + "---" + tv_expiration_date.getText().toString().trim());
                return false;
            }
            // A profile already marked as manual input (type 2) stays manual even when every field
            // still matches.
            if (userInfoResult.getDriverLicenseInputType() == 2) {
                return false;
            }
        }
        return true;
    }


    /**
     * All three permissions are requested together in startCamera, and the camera opens only after
     * all three have been granted.
     */
    private String[] permissions = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Opens CameraWActivity for the page given by camera (0 front, 1 back) once storage is mounted
     * and the permissions are granted. The captured image comes back as a
     * CustomSurfaceViewBackEvent handled by showImg. A permission denied with "don't ask again"
     * shows a dialog that leads to system settings, while a plain denial does nothing.
     */
    private void startCamera(final int camera) {
        // Without mounted external storage a toast is shown and no permission request is made.
        if (!Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(_mActivity, "sdcard不存在，请检查手机sdcard", Toast.LENGTH_LONG).show();
            return;
        }
        getpermissionsAccount = 0;
        new RxPermissions(_mActivity).requestEach(
                permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {

                if (permission.granted) {
                    // requestEach emits one Permission per requested permission, so the counter
                    // reaches 3 only when camera and both storage permissions are granted. It is
                    // reset at the start of each round and when the camera opens.
                    getpermissionsAccount++;
                    //三项权限都已授予后打开相机
                    if (getpermissionsAccount >= 3) {
                        // The camera screen is opened 500 ms after the third grant rather than
                        // inside the permission callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CameraWActivity.navToCamera(_mActivity, 1, camera);//调到自定义摄像头页面
                                getpermissionsAccount = 0;
                            }
                        }, 500);
                    }
                } else if (!permission.shouldShowRequestPermissionRationale) {
                    // The dialog is created only when none exists, and either button dismisses it
                    // and sets it to null, so the next denial builds a new one.
                    if (doubleButtonDialog == null) {
                        doubleButtonDialog = new DoubleButtonDialog(_mActivity, "提示", "上传驾照需要相机权限，请到设置打开", "", "确定", "取消");
                    }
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

    private int getpermissionsAccount = 0;
    private DoubleButtonDialog doubleButtonDialog;//提示多的dialog

    /**
     * Sets up the form in a fixed order. The profile argument and the stored credentials are read
     * first. Next the views are looked up and the stored values are filled in, and only after that
     * does initEvent attach the TextWatchers, so prefilled text does not trigger setAlaph.
     * setTypeData, initTimePicker and initAlbum then build the pickers and picDialog that the tap
     * handlers use.
     */
    @Override
    public void initView(View view) {
        if (getArguments() != null) {
            // Without arguments userInfoResult stays null; initDriveData then skips its fields,
            // but initNetPic and the submit handler read it directly.
            userInfoResult = (UserInfoResult) getArguments().getSerializable("userInfoResult");
        }
        ToolsAnalysysBury.trackViewScreen(_mActivity, "上传驾驶证", CommonConfig.identityPageName, "EditDriveFragment");

        SharedPreferences sp = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE); //获取SharedPreferences 对象
        token = sp.getString("token", "");
        authId = sp.getString("authId", "");
        ll_drive_pic = view.findViewById(R.id.ll_drive_pic);
        ll_drive_info = view.findViewById(R.id.ll_drive_info);
        ll_bottom = view.findViewById(R.id.ll_bottom);
        ll_check_drive_tip = view.findViewById(R.id.ll_check_drive_tip);

        back_ll = view.findViewById(R.id.back_ll);
        img_upload_drive_front = view.findViewById(R.id.img_upload_drive_front);
        img_upload_drive_back = view.findViewById(R.id.img_upload_drive_back);
        tv_change_drive_front = view.findViewById(R.id.tv_change_drive_front);
        tv_change_drive_back = view.findViewById(R.id.tv_change_drive_back);
        tv_car_type = view.findViewById(R.id.tv_car_type);
        tv_first_data = view.findViewById(R.id.tv_first_data);
        tv_expiration_date = view.findViewById(R.id.tv_expiration_date);
        et_file_no = view.findViewById(R.id.et_file_no);
        img_dateline = view.findViewById(R.id.img_dateline);
        tv_upload_drive_tip = view.findViewById(R.id.tv_upload_drive_tip);
        edit_name = view.findViewById(R.id.edit_name);
        et_driver_code = view.findViewById(R.id.et_driver_code);
        tv_red_round_front = view.findViewById(R.id.tv_red_round_front);
        tv_red_round_back = view.findViewById(R.id.tv_red_round_back);
        ll_expiration_date = view.findViewById(R.id.ll_expiration_date);
        tv_submit_tip = view.findViewById(R.id.tv_submit_tip);
        tv_submit = view.findViewById(R.id.tv_submit);
        ll_choose_car_type = view.findViewById(R.id.ll_choose_car_type);
        ll_first_data = view.findViewById(R.id.ll_first_data);

        //不能获取焦点
        if (isFirstEdit) {
            et_file_no.setFocusable(false);
            et_driver_code.setFocusable(false);
        }

        // The stored images are scaled to the measured width of the front image view, so
        // initNetPic is started from this callback only after the width is known.
        ViewUtil.getViewWidth(img_upload_drive_front, new ViewUtil.OnViewListener() {
            @Override
            public void onView(int width, int height) {
                drivePicViewWidth = width;
                initNetPic();
            }
        });
        // The first seven characters form the heading, shown at 14 dp in dark grey; characters 7
        // to 21 (the space plus the 13-character hint) are shown at 12 dp in light grey. The end
        // index 21 equals the string length, so the text and the spans must change together.
        SpannableString spannableString = new SpannableString("请核对驾照信息"+" "+"若信息有误，可拍照快速修改");
        spannableString.setSpan(new AbsoluteSizeSpan(14,true), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12,true), 7, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), 7, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_upload_drive_tip.setText(spannableString);

        initDriveData();
        initEvent();
        setTypeData();
        initTimePicker();
        initAlbum();
    }

    private AlbumPictureDialog picDialog;
    private ArrayList<AlbumFile> mAlbumFiles = null;

    /**
     * Configures the Album library and creates picDialog. Button type 1 starts the camera for the
     * page in REQUEST_CAMERA; any other type opens a single-image gallery picker. The picked file
     * is wrapped in a type-1 CustomSurfaceViewBackEvent and passed straight to showImg, so gallery
     * images follow the same upload path as photos.
     */
    private void initAlbum() {
        Album.initialize(AlbumConfig.newBuilder(_mActivity)
                .setAlbumLoader(new MediaLoader())
                .setLocale(Locale.getDefault())
                .build());
        picDialog = AlbumPictureDialog.Companion.newInstance();
        picDialog.setListener(new AlbumPictureDialog.CameraDialogClickListener() {
            @Override
            public void buttonClick(int type) {
                if (type == 1) {
                    startCamera(REQUEST_CAMERA);
                } else {
                    Album.image(EditDriveFragment.this)
                            .multipleChoice()
                            .camera(false)
                            .columnCount(3)
                            .selectCount(1)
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
                                    // selectCount(1) limits the result to one file, and only the
                                    // first entry's path is used.
                                    CustomSurfaceViewBackEvent event = new CustomSurfaceViewBackEvent(1, result.get(0).getPath(), "");
                                    showImg(event);
                                }
                            })
                            .start();
                }
            }
        });

    }

    /**
     * Copies the stored profile into the form, skipping empty values so the layout hints stay
     * visible. fileNumber is also set from the stored file number, which lets isOcr pass its first
     * check without a new back-page scan. The stored expiry "2099-12-31" is shown as "长期", the
     * reverse of the mapping used on submit.
     */
    private void initDriveData() {
        if (userInfoResult != null) {
            //档案编号
            if (!TextUtils.isEmpty(userInfoResult.getFileNo())) {
                et_file_no.setText(userInfoResult.getFileNo());
                fileNumber = userInfoResult.getFileNo();
            }
            //初始化获取名称
            if (!TextUtils.isEmpty(userInfoResult.getUserName())) {
                edit_name.setText(userInfoResult.getUserName());
            }
            //驾照类型
            if (!TextUtils.isEmpty(userInfoResult.getDrivingLicenseType())) {
                tv_car_type.setText(userInfoResult.getDrivingLicenseType());
            }
            //驾驶证
            if (!TextUtils.isEmpty(userInfoResult.getDriverCode())) {
                et_driver_code.setText(userInfoResult.getDriverCode());
            }
            //初次领证日期
            if (!TextUtils.isEmpty(userInfoResult.getFirstGetLicenseDate())) {
                tv_first_data.setText(userInfoResult.getFirstGetLicenseDate());
            }
            //有效期
            if (!TextUtils.isEmpty(userInfoResult.getExpirationDate())) {
                if (userInfoResult.getExpirationDate().equals("2099-12-31")) {
                    tv_expiration_date.setText("长期");
                }
                else {
                    tv_expiration_date.setText(userInfoResult.getExpirationDate());
                }
            }
        }
    }

    /**
     * Busy state used before OCR and before submission: sets isNowOcr, disables the three text
     * fields and dims the picture, info and bottom sections to half opacity.
     */
    private void setViewAlpha() {
        isNowOcr = true;
        edit_name.setEnabled(false);
        et_file_no.setEnabled(false);
        et_driver_code.setEnabled(false);
        ll_drive_pic.setAlpha(0.5f);
        ll_drive_info.setAlpha(0.5f);
        ll_bottom.setAlpha(0.5f);
    }

    //gone
    private void setViewAlphaGone() {
        isNowOcr = false;
        edit_name.setEnabled(true);
        et_file_no.setEnabled(true);
        et_driver_code.setEnabled(true);
        ll_drive_pic.setAlpha(1.0f);
        ll_drive_info.setAlpha(1.0f);
        ll_bottom.setAlpha(1.0f);
        tv_change_drive_front.setText("重新上传驾照正页");
        tv_change_drive_back.setText("重新上传驾照副页");
    }

    ///初始化加载netPic
    private int drivePicViewWidth;

    /**
     * Shows the images already stored on the server and copies their URLs into the upload-key
     * fields, so the user can submit without taking new photos. Both loads skip Glide's memory and
     * disk caches, so each screen opening fetches the images again.
     */
    private void initNetPic() {
        if (!TextUtils.isEmpty(userInfoResult.getDrivingLicenseImgUrl())) {
            drivingLicenseImgUrl = userInfoResult.getDrivingLicenseImgUrl();
            //加载服务端给的图片
            Glide.with(_mActivity).load(userInfoResult.getDrivingLicenseImgUrl())
                    .asBitmap()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.driver_icon_front).error(R.drawable.driver_icon_front)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            try {
                                if (resource != null) {
                                    //得到图片的尺寸
                                    int width = resource.getWidth();
                                    int height = resource.getHeight();
                                    //转换成指定的图片尺寸
                                    int changeWidth = drivePicViewWidth;
                                    int changeHeight = Tools.dp2px(_mActivity, 100);
                                    Matrix matrix = new Matrix();
                                    float scalewidth = (float) changeWidth / width;
                                    float scaleheight = (float) changeHeight / height;
                                    matrix.postScale(scalewidth, scaleheight); // 长和宽放大缩小的比例
                                    Bitmap temBmp = Bitmap.createBitmap(resource, 0, 0, width, height, matrix, true);
                                    RoundedBitmapDrawable roundDrawable = RoundedBitmapDrawableFactory.create(getResources(), temBmp);
                                    roundDrawable.getPaint().setAntiAlias(true);
                                    // The corner radius of 15 is in pixels of the scaled bitmap,
                                    // not in dp.
                                    roundDrawable.setCornerRadius(15);
                                    img_upload_drive_front.setImageDrawable(roundDrawable);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
        // Same loading and scaling as for the front image, applied to the back page and to
        // fileNoImgUrl.
        if (!TextUtils.isEmpty(userInfoResult.getFileNoImgUrl())) {
            fileNoImgUrl = userInfoResult.getFileNoImgUrl();
            //加载服务端给的图片
            Glide.with(_mActivity).load(userInfoResult.getFileNoImgUrl())
                    .asBitmap()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.driver_icon_front).error(R.drawable.driver_icon_front)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            try {
                                if (resource != null) {
                                    //得到图片的尺寸
                                    int width = resource.getWidth();
                                    int height = resource.getHeight();
                                    //转换成指定的图片尺寸
                                    int changeWidth = drivePicViewWidth;
                                    int changeHeight = Tools.dp2px(_mActivity, 100);
                                    Matrix matrix = new Matrix();
                                    float scalewidth = (float) changeWidth / width;
                                    float scaleheight = (float) changeHeight / height;
                                    matrix.postScale(scalewidth, scaleheight); // 长和宽放大缩小的比例
                                    Bitmap temBmp = Bitmap.createBitmap(resource, 0, 0, width, height, matrix, true);
                                    RoundedBitmapDrawable roundDrawable = RoundedBitmapDrawableFactory.create(getResources(), temBmp);
                                    roundDrawable.getPaint().setAntiAlias(true);
                                    roundDrawable.setCornerRadius(15);
                                    img_upload_drive_back.setImageDrawable(roundDrawable);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }

    }

    /**
     * File number of the back page, from the stored profile or from back-page OCR; the OCR failure
     * paths set it to an empty string so that initFileNo shows the failure hint.
     */
    private String fileNumber;

    //将编号的名称转给ui界面
    private void initFileNo() {
        //文字
        setViewAlphaGone();
        //初始化获取档案号
        if (!TextUtils.isEmpty(fileNumber)) {
            et_file_no.setText(fileNumber);
            d_fileNo = fileNumber;
        } else {
            ocrDriveBackInfoError = true;
            et_file_no.setText("");
            et_file_no.setHint("信息提取失败");
            et_file_no.setHintTextColor(getResources().getColor(R.color.red));
        }
        // Both flags are checked, so a front page that failed earlier keeps the red failure tip
        // even after the back page was read successfully.
        if (!ocrDrivefrontInfoError && !ocrDriveBackInfoError) {
            SpannableString spannableString = new SpannableString("请核对驾照信息" + " " + "若信息有误，可拍照快速修改");
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), 7, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), 7, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_upload_drive_tip.setText(spannableString);
            ll_bottom.setAlpha(1.0f);
        } else {
            // "信息提取失败！" has 7 characters, and the rest (a space plus 15 characters) ends at 23,
            // the full length, which is why the spans here end at 23 rather than 21.
            SpannableString spannableString = new SpannableString("信息提取失败！ 重新拍摄上传可快速获取以下信息");
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), 7, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), 7, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_upload_drive_tip.setText(spannableString);
            ll_bottom.setAlpha(0.5f);
        }


    }

    ///将获得的名称转给ui界面
    private void initData() {
        setViewAlphaGone();
        // The failure paths assign an empty DriveInfo rather than null, so they go through the
        // else branch, where each empty getter leads to the same red hint.
        if (driveInfos == null) {
            ocrDrivefrontInfoError = true;
            edit_name.setHint("信息提取失败");
            edit_name.setHintTextColor(getResources().getColor(R.color.red));
            tv_car_type.setHint("信息提取失败");
            tv_car_type.setHintTextColor(getResources().getColor(R.color.red));
            et_driver_code.setHint("信息提取失败");
            et_driver_code.setHintTextColor(getResources().getColor(R.color.red));
            tv_first_data.setHint("信息提取失败");
            tv_first_data.setHintTextColor(getResources().getColor(R.color.red));
            tv_expiration_date.setHint("信息提取失败");
            tv_expiration_date.setHintTextColor(getResources().getColor(R.color.red));
        } else {
            if (!TextUtils.isEmpty(driveInfos.getName())) {
                edit_name.setText(driveInfos.getName());
                d_name = driveInfos.getName();
                edit_name.setTextColor(getResources().getColor(R.color.color_333333));
                // Restores the 16 sp size, because getOcrInfoFail shrinks the name field to 14 sp.
                edit_name.setTextSize(16);
            } else {
                edit_name.setText("");
                edit_name.setHint("信息提取失败");
                edit_name.setHintTextColor(getResources().getColor(R.color.red));
                ocrDrivefrontInfoError = true;
            }
            if (!TextUtils.isEmpty(driveInfos.getType())) {
                tv_car_type.setText(driveInfos.getType());
                d_type = driveInfos.getType();
            } else {
                tv_car_type.setText("");
                tv_car_type.setHint("信息提取失败");
                tv_car_type.setHintTextColor(getResources().getColor(R.color.red));
                ocrDrivefrontInfoError = true;
            }

            if (!TextUtils.isEmpty(driveInfos.getId())) {
                et_driver_code.setText(driveInfos.getId());
                d_driverNo = driveInfos.getId();
            } else {
                et_driver_code.setText("");
                et_driver_code.setHint("信息提取失败");
                et_driver_code.setHintTextColor(getResources().getColor(R.color.red));
                ocrDrivefrontInfoError = true;
            }
            if (!TextUtils.isEmpty(driveInfos.getDate_of_first_issue())) {
                tv_first_data.setText(driveInfos.getDate_of_first_issue());
                d_frist = driveInfos.getDate_of_first_issue();
            } else {
                tv_first_data.setText("");
                tv_first_data.setHint("信息提取失败");
                tv_first_data.setHintTextColor(getResources().getColor(R.color.red));
                ocrDrivefrontInfoError = true;
            }
            if (!TextUtils.isEmpty(driveInfos.getValid_for_or_to())) {
                try {
                    //2029-12-06  /2029年12月30日
                    String validDate = driveInfos.getValid_for_or_to();
                    // Same year arithmetic as in isOcr. "6年" with valid_from "2019-12-06" shows
                    // "2025-12-06". Without 年 the value is shown as it is. An empty or short
                    // valid_from throws here, and the catch marks the expiration field as failed.
                    if (validDate.contains("年")) {
                        validDate = driveInfos.getValid_for_or_to();
                        String yeas = validDate.substring(0, validDate.indexOf("年"));
                        String yesr = driveInfos.getValid_from().substring(0, 4);
                        int netYear = ComUtility.objectToInteger(yesr) + ComUtility.objectToInteger(yeas);
                        int dataLenght = driveInfos.getValid_from().length();
                        String yearEnd = driveInfos.getValid_from().substring(4, dataLenght);
                        String currentYear = netYear + yearEnd;
                        tv_expiration_date.setText(currentYear);
                    } else {
                        tv_expiration_date.setText("" + driveInfos.getValid_for_or_to());
                    }
                    // d_last keeps the raw OCR value, for example a duration with 年, not the date
                    // computed above.
                    d_last = "" + driveInfos.getValid_for_or_to();

                } catch (Exception e) {
                    e.printStackTrace();
                    ocrDrivefrontInfoError = true;
                    tv_expiration_date.setText("");
                    tv_expiration_date.setHint("信息提取失败");
                    tv_expiration_date.setHintTextColor(getResources().getColor(R.color.red));
                }
            } else {
                ocrDrivefrontInfoError = true;
                tv_expiration_date.setText("");
                tv_expiration_date.setHint("信息提取失败");
                tv_expiration_date.setHintTextColor(getResources().getColor(R.color.red));
            }
        }
        if (!ocrDrivefrontInfoError && !ocrDriveBackInfoError) {
            SpannableString spannableString = new SpannableString("请核对驾照信息" + " " + "若信息有误，可拍照快速修改");
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), 7, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), 7, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_upload_drive_tip.setText(spannableString);
            ll_bottom.setAlpha(1.0f);

        } else {
            SpannableString spannableString = new SpannableString("信息提取失败！ 重新拍摄上传可快速获取以下信息");
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), 7, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), 7, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_upload_drive_tip.setText(spannableString);
            ll_bottom.setAlpha(0.5f);
        }
    }

    /**
     * 事件监听
     */
    private void initEvent() {
        RxView.clicks(back_ll).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // Apart from the isNowOcr check this repeats onBackPressedSupport: it posts
                // RefreshUserInfoEvent and then pops to the main fragment when userPageFrom is 1
                // or to UserInfoFragment when it is 2. Any other value only posts the event.
                if (!isNowOcr) {
                    BusManager.getBus().post(new RefreshUserInfoEvent());
                    if (CommonConfig.userPageFrom == 1) {//第一步
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
                        }
                    } else if (CommonConfig.userPageFrom == 2) {
                        popTo(UserInfoFragment.class, false);
                    }
                }

            }
        });
        //拍摄前面
        RxView.clicks(img_upload_drive_front).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (!isNowOcr) {
                    // The page is fixed before the dialog opens, because the later camera, upload
                    // and display callbacks all read REQUEST_CAMERA.
                    REQUEST_CAMERA = 0;
                    if (getFragmentManager() != null) {
                        picDialog.showAllowingStateLoss(getFragmentManager(), "albumPictureDialog");
                    }
                    ToolsAnalysysBury.btn_click(_mActivity, "身份认证", "驾驶证", "拍摄驾照正页");
                }
            }
        });
        //拍摄反面
        RxView.clicks(img_upload_drive_back).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (!isNowOcr) {
                    REQUEST_CAMERA = 1;
                    if (getFragmentManager() != null) {
                        picDialog.showAllowingStateLoss(getFragmentManager(), "albumPictureDialog");
                    }
                    ToolsAnalysysBury.btn_click(_mActivity, "身份认证", "驾驶证", "拍摄驾照副页");
                }
            }
        });
        //选择驾驶类型
        RxView.clicks(ll_choose_car_type).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (!isNowOcr) {
                    // During the first-edit step, a tap opens the edit-choice dialog with content
                    // 1, and the picker opens only when editDriveInfo receives the user's choice.
                    if (isFirstEdit) {
                        startDialogFragment(1);
                    } else {
                        hideSoftInput();
                        pvCustomOptions.show(ll_choose_car_type, true);
                    }
                }
            }
        });
        //选择时间
        RxView.clicks(ll_first_data).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (!isNowOcr) {
                    hideSoftInput();
                    // timePick is set and the wheel is moved to the current text before the picker
                    // is shown, so the chosen date goes to the first-issue field; the long-term
                    // option is hidden for this date.
                    timePick = true;
                    initFirstDefault();
                    pvTime.show(tv_first_data, true);
                    if (tv_center != null) {
                        tv_center.setText("初次领证日期");
                    }
                    ry_long_date.setVisibility(View.GONE);
                }
            }
        });

        RxView.clicks(ll_expiration_date).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (!isNowOcr) {
                    // Same first-edit routing as the type row, here with content 4; otherwise the
                    // picker opens in expiration mode with the long-term option visible.
                    if (isFirstEdit) {
                        startDialogFragment(4);
                    } else {
                        hideSoftInput();
                        timePick = false;
                        initEndDefault();
                        pvTime.show(tv_expiration_date, true);
                        if (tv_center != null) {
                            tv_center.setText("有效期限至");
                        }
                        ry_long_date.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        // While the field cannot take focus, a tap arrives here as a click and opens the
        // edit-choice dialog with content 2.
        et_driver_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFirstEdit) {
                    startDialogFragment(2);
                }
            }
        });
        et_file_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFirstEdit) {
                    startDialogFragment(5);
                }
            }
        });
        // After any edit the three text fields go back to the normal colour, replacing the red
        // hint style, and setAlaph recomputes the bottom bar's opacity.
        edit_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                edit_name.setTextColor(getResources().getColor(R.color.color_333333));
                setAlaph();
            }
        });
        et_driver_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                et_driver_code.setTextColor(getResources().getColor(R.color.color_333333));
                setAlaph();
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
                et_file_no.setTextColor(getResources().getColor(R.color.color_333333));
                setAlaph();
            }
        });
        //提交信息
        RxView.clicks(tv_submit).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // Builds a fresh request and validates in order: both image keys, then the file
                // number, name, class, driver code and both dates. Only a missing image key shows
                // a message; every other check returns without any feedback.
                drivingLicenseInfo = new DrivingLicenseInfo();
                drivingLicenseInfo.setToken(token);
                if (TextUtils.isEmpty(drivingLicenseImgUrl)) {
                    showMessage("请拍摄驾照正页图片");
                    return;
                } else {
                    drivingLicenseInfo.setDrivingLicenseImgUrl(drivingLicenseImgUrl);
                }
                if (TextUtils.isEmpty(fileNoImgUrl)) {
                    showMessage("请拍摄驾照副页图片");
                    return;
                } else {
                    drivingLicenseInfo.setFileNoImgUrl(fileNoImgUrl);
                }

                // A file number with fewer than 12 characters after trimming stops the submission.
                if (et_file_no.getText().toString().trim().length() < 12) {
                    return;
                }
                if (!TextUtils.isEmpty(et_file_no.getText().toString().trim())) {
                    drivingLicenseInfo.setFileNo(et_file_no.getText().toString().trim());
                } else {
                    return;
                }

                // The name needs at least two characters, and a domestic user (getIsForeign() ==
                // 0) must also pass Tools.isChineseWord.
                if (edit_name.getText().toString().trim().length() < 2) {
                    return;
                }
                if (userInfoResult.getIsForeign() == 0) {
                    if (!Tools.isChineseWord(edit_name.getText().toString().trim())) {
                        return;
                    }
                }
                if (!TextUtils.isEmpty(edit_name.getText().toString().trim())) {
                    drivingLicenseInfo.setName(edit_name.getText().toString().trim());
                } else {
                    return;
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

                if (!TextUtils.isEmpty(tv_first_data.getText().toString().trim())) {
                    // Slashes become dashes, so "2015/06/01" is sent as "2015-06-01"; trim() also
                    // drops the trailing space that getTime puts after picker dates.
                    if (tv_first_data.getText().toString().trim().contains("/")) {
                        String date = tv_first_data.getText().toString().trim().replaceAll("/", "-");
                        drivingLicenseInfo.setFirstGetLicenseDate(date);
                    } else {
                        drivingLicenseInfo.setFirstGetLicenseDate(tv_first_data.getText().toString().trim());
                    }
                } else {
                    return;
                }
                if (!TextUtils.isEmpty(tv_expiration_date.getText().toString().trim())) {
                    if (tv_expiration_date.getText().toString().trim().contains("/")) {
                        String date = tv_expiration_date.getText().toString().trim().replaceAll("/", "-");
                        drivingLicenseInfo.setExpirationDate(date);
                    } else {
                        // The long-term label is sent as "2099-12-31", the same value
                        // initDriveData shows as "长期".
                        if (tv_expiration_date.getText().toString().trim().equals("长期")) {
                            drivingLicenseInfo.setExpirationDate("2099-12-31");
                        } else {
                            drivingLicenseInfo.setExpirationDate(tv_expiration_date.getText().toString().trim());
                        }
                    }
                } else {
                    return;
                }

                // Input type 1 marks values taken from OCR and 2 marks manually entered or edited
                // values, as decided by isOcr.
                if (isOcr()) {
                    //识别 1
                    drivingLicenseInfo.setDriverLicenseInputType(1);//通过OCR识别输入
                } else {
                    //手动输入 2
                    drivingLicenseInfo.setDriverLicenseInputType(2);

                }
                drivingLicenseInfo.setSubmitType(0);

                if (userInfoResult.getIsForeign() == 0) {
                    drivingLicenseInfo.setNational("中国");
                } else {
                    drivingLicenseInfo.setNational("外国");
                }

                ToolsAnalysysBury.btn_click(_mActivity, "上传驾驶证", "", "提交驾驶证信息");
                ToolsAnalysysBury.btn_click(_mActivity, "信息核对页", CommonConfig.identityPageName, "提交");
                ToolsAnalysysBury.submit_license(_mActivity, et_file_no.getText().toString().trim(), edit_name.getText().toString().trim(), tv_car_type.getText().toString(), et_driver_code.getText().toString().trim(), tv_first_data.getText().toString().trim(), tv_expiration_date.getText().toString().trim());
                // The tip turns into a customer-service link; its click handler at the end of
                // initEvent opens CustomerServiceFragment.
                tv_submit_tip.setText(Html.fromHtml("如有问题，请<font color = '#38B43C'>联系客服</font>"));
                // The loading dialog and the locked form stay in place until a presenter callback,
                // for example drivingLicenseCheckFail or a HideDriveLoadEvent, undoes them.
                showDriveSubmitLoading();
                setViewAlpha();
                presenter.submitDrivingLicenseInfo(drivingLicenseInfo);
            }
        });
        // When a field loses focus before a successful submission, the recognised value and the
        // current text are sent to analytics together with the supplier code; the two listeners
        // below do the same for the file number and the driver code.
        edit_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!isUpLoadSuccess) {
                        ToolsAnalysysBury.recog_result_modify(_mActivity, "驾照姓名", d_name, edit_name.getText().toString().trim(),supplier);
                    }
                }
            }
        });
        et_file_no.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!isUpLoadSuccess) {
                        ToolsAnalysysBury.recog_result_modify(_mActivity, "档案编号", d_fileNo, et_file_no.getText().toString().trim(),supplier);
                    }
                }
            }
        });
        et_driver_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!isUpLoadSuccess) {
                        ToolsAnalysysBury.recog_result_modify(_mActivity, "驾照号", d_driverNo, et_driver_code.getText().toString().trim(),supplier);
                    }
                }
            }
        });
        //联系客服
        RxView.clicks(tv_submit_tip).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                start(CustomerServiceFragment.newInstance());
            }
        });
    }

    /////////////////-------------驾照类型
    private void setTypeData() {
        //选项A1、A2、B1、B2、C1、C2.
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
                String carType = options1Items.get(options1);
                if (carType.equals("其他")) {
                    if (inputCarTypeDialog == null) {
                        inputCarTypeDialog = new NewInputCarTypeDialog(_mActivity);
                    }
                    tvSubmit.setVisibility(View.GONE);
                    inputCarTypeDialog.show();
                } else {
                    tv_car_type.setText(options1Items.get(options1) + "");
                    tv_car_type.setTextColor(getResources().getColor(R.color.user_gray_left));
                    pvCustomOptions.dismiss();
                    setAlaph();
                }
            }
        }).setLayoutRes(R.layout.new_pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                LinearLayout ll_car_type = v.findViewById(R.id.ll_car_type);
                // tvSubmit is assigned only when the picker's layout is inflated, and setDriveType
                // uses it afterwards.
                tvSubmit = v.findViewById(R.id.tv_finish);
                ImageView ivCancel = v.findViewById(R.id.img_close_black);
                // On devices with a navigation bar, 25 dp of bottom padding is added to the picker
                // content.
                if (NavigationBarUtil.hasNavigationBar(_mActivity)) {
                    ll_car_type.setPadding(0, 0, 0, Tools.dp2px(_mActivity, 25));
                } else {
                    ll_car_type.setPadding(0, 0, 0, 0);
                }
                //滚动视图 避免点击失效
                ll_car_type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData fires onOptionsSelect with the current wheel index; dismissal
                        // happens there, except for the last option, which leaves the picker open
                        // under the input dialog.
                        pvCustomOptions.returnData();

                    }
                });

                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomOptions.dismiss();
                    }
                });

            }
        }).isDialog(false).setContentTextSize(16).build();
        pvCustomOptions.setPicker(options1Items);//添加数据
    }

    /**
     * 构建时间选择器
     */
    private void initTimePicker() {

        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1949, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 11, 28);

        //时间选择器 ，自定义布局
        pvTime = new TimePickerBuilder(_mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // v is the view passed to pvTime.show, either tv_first_data or tv_expiration_date,
                // so the cast and the setText act on whichever field opened the picker.
                TextView textView = (TextView) v;
                try {
                    if (timePick) {
                        textView.setText("" + getTime(date));
                        tv_first_data.setTextColor(getResources().getColor(R.color.user_gray_left));
                        setAlaph();
                    } else {
                        // A ticked long-term option overrides the wheel and writes "长期", which
                        // submission later sends as "2099-12-31".
                        if (longTime) {
                            tv_expiration_date.setTextColor(getResources().getColor(R.color.user_gray_left));
                            textView.setText("长期");
                            setAlaph();
                        } else {
                            String time = getTime(date);
                            tv_expiration_date.setTextColor(getResources().getColor(R.color.user_gray_left));
                            textView.setText(time);
                            setAlaph();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                // tv_time_msg is null until the custom layout is inflated; once it exists, any
                // wheel movement unticks long-term and stores the new date in dateDeline.
                if (tv_time_msg != null) {
                    longTime = false;
                    img_long_date_check.setImageResource(R.drawable.icon_check);
                    dateDeline = getTime(date);
                    tv_time_msg.setText(dateDeline);
                }
            }
        }).setLayoutRes(R.layout.new_pickerview_custom_time, new CustomListener() {
            @Override
            public void customLayout(final View v) {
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
                // The title is set only when the layout is inflated, so the row handlers and
                // editDriveInfo set tv_center again each time the picker is shown.
                if (timePick) {
                    tv_center.setText("初次领证日期");
                } else {
                    tv_center.setText("有效期限至");
                }
                //完成
                tv_finish_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData runs onTimeSelect with the wheel date before the picker is
                        // dismissed.
                        pvTime.returnData();
                        pvTime.dismiss();
                    }
                });
                close_dialog_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvTime.dismiss();
                    }
                });
                // Toggles long-term: ticking it shows "长期" in the header, and unticking it brings
                // back the last wheel date.
                ry_long_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!longTime) {
                            longTime = true;
                            img_long_date_check.setImageResource(R.drawable.icon_checked);
                            tv_time_msg.setText("长期");
                        } else {
                            longTime = false;
                            img_long_date_check.setImageResource(R.drawable.icon_check);
                            tv_time_msg.setText(dateDeline);
                        }
                    }
                });
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "").isCenterLabel(false)
                .setDividerColor(Color.argb(150, 237, 237, 237))
                .setContentTextSize(14)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .build();
    }

    /**
     * Formats with the pattern "yyyy-MM-dd " in the default locale; the trailing space is part of
     * the text shown and is removed by trim() on submit.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ");
        return format.format(date);
    }


    //隐藏输入键盘
    @Override
    protected void hideSoftInput() {
        // Hides the keyboard using the window token of the activity's decor view, so the field
        // that holds focus does not matter.
        InputMethodManager inputMethodManager = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(_mActivity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 处理返回事件
     *
     * @param event baseCustomSurfaceViewEvent
     */
    @Subscribe
    public void showImg(CustomSurfaceViewBackEvent event) {
        if (picDialog != null) {
            picDialog.dismissAllowingStateLoss();
        }
        if (event != null) {
            if (event.type == 1) {
                if (REQUEST_CAMERA == 0) {
                    picPath = event.front;
                    setViewAlpha();
                    SpannableString spannableString = new SpannableString("驾照信息提取中…");
                    // "驾照信息提取中…" has 8 characters, so both spans cover the whole string.
                    spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_upload_drive_tip.setText(spannableString);
                    presenter.getStsToken("1", picPath, authId, REQUEST_CAMERA);
                } else if (REQUEST_CAMERA == 1) {
                    picPath = event.front;
                    setViewAlpha();
                    SpannableString spannableString = new SpannableString("驾照信息提取中…");
                    spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_upload_drive_tip.setText(spannableString);
                    presenter.getStsToken("1", picPath, authId, REQUEST_CAMERA);
                }
            }
        }


    }
    @Override
    public void showMessage(String message) {
        ToastNoicon.getToastView(_mActivity, message);
    }

    @Override
    public void showProgressDialog(String message) {
        // The global loading indicator is driven through bus events rather than a dialog owned by
        // this fragment; the message argument is not used.
        BusManager.getBus().post(new BaseLoadingEvent("", 3, 1));
    }

    @Override
    public void hideProgressDialog() {
        BusManager.getBus().post(new BaseLoadingEvent(0, 0));
    }

    @Override
    public void upLoadSuccess(final String urlKey, int ocrSupplier, int lisence) {

        if (REQUEST_CAMERA == 1) {
            //反面
            ocrDriveBackInfoError = false;
            //旷视：0，百度：1
            if (lisence == 0) {
                //旷世模型
                supplier = 2;//旷世
                drivingLicenseSide = "";
                upLoadUrl = "api/ocrDriverLicense";

            } else {
                //百度模型
                supplier = 1;//百度
                drivingLicenseSide = "back";
                upLoadUrl = "api/getDrivingLicenseOcrBaiDu";
            }
        } else {
            //正面
            ocrDrivefrontInfoError = false;
            if (lisence == 0) {
                //旷世模型
                supplier = 2;//旷世
                drivingLicenseSide = "";
                upLoadUrl = "api/ocrDriverLicense";

            } else {
                //百度模型
                supplier = 1;//百度
                drivingLicenseSide = "front";
                upLoadUrl = "api/getDrivingLicenseOcrBaiDu";
            }
        }

        // The compressed copy is written to the app's pictures folder as front.jpg or back.jpg. A
        // path that already ends with one of those names is uploaded as is, and any other path is
        // compressed into the page's file first.
        String picName = REQUEST_CAMERA == 0 ? "/front.jpg" : "/back.jpg";
        final String filePath = _mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + picName;
        File newFile;
        if (picPath.endsWith("/front.jpg") || picPath.endsWith("/back.jpg")) {
            //逻辑：如果这张图片已经在sd卡上就直接使用
            newFile = new File(picPath);
        } else {
            newFile = ShareUtils.compressBitmap(picPath, 2048, filePath);
        }
        //驾驶证OCR
        if (newFile == null || !newFile.exists()) {
            setViewAlphaGone();
            return;
        }
        UploadRequest uploadRequest = ExHttp.UPLOAD("https://mas.service.example:8443/service-mas/" + upLoadUrl + Tools.getRelease(_mActivity),
                new UCallback() {
                    @Override
                    public void onProgress(long current, long total, float percent) {
                        AppLog.d("percent:" + percent);
                    }

                    @Override
                    public void onFail(int state, String error) {
                        AppLog.d("onFail:" + error);
                        hideProgressDialog();
                    }
                })//驾照OCR头部
                .addParam("token", token)
                .addParam("drivingLicenseSide", drivingLicenseSide)
                .addFile("file", newFile)
                .addHeaders(ApiUtils.getApiGlobalHeadersAddSecret(_mActivity, "output"))
                .tag("upload");

        // setPic runs first in every outcome, so the picture and its key are stored even when OCR
        // fails. A code of 0 means the data is AES-encrypted JSON, which is decrypted and parsed
        // into SaicDriveInfo. Any other code, or a null parse result, falls through to the
        // empty-result handling.
        uploadRequest.request(new ApiCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                setPic(urlKey);
                hideProgressDialog();
                if (result.getCode() == 0) {
                    String resultStr = result.getData();
                    String output = AesUtil.Decrypt(resultStr);
                    Gson gson = new Gson();
                    SaicDriveInfo saicDriveInfo = gson.fromJson(output, SaicDriveInfo.class);
                    if (saicDriveInfo != null) {

                        // Front page: each field is copied, and missing values become empty
                        // strings so that initData shows the failure hint for them.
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

                            // Dates arrive as compact digits and are split into dashes when at
                            // least 8 characters are present, so "20150601" becomes "2015-06-01";
                            // shorter values are stored as empty strings.
                            if (!TextUtils.isEmpty(saicDriveInfo.getIssue_date()) && saicDriveInfo.getIssue_date().length() >= 8) {
                                String date = saicDriveInfo.getIssue_date().substring(0, 4) + "-" + saicDriveInfo.getIssue_date().substring(4, 6) + "-" + saicDriveInfo.getIssue_date().substring(6, 8);
                                driveInfos.setDate_of_first_issue(date);
                            } else {
                                driveInfos.setDate_of_first_issue("");
                            }
                            if (!TextUtils.isEmpty(saicDriveInfo.getValid_from()) && saicDriveInfo.getValid_from().length() >= 8) {
                                String dateJs = saicDriveInfo.getValid_from().substring(0, 4) + "-" + saicDriveInfo.getValid_from().substring(4, 6) + "-" + saicDriveInfo.getValid_from().substring(6, 8);
                                driveInfos.setValid_from(dateJs);
                            } else {
                                driveInfos.setValid_from("");
                            }
                            // A value containing 年 is a duration and is kept as is for initData to
                            // turn into a date. A compact date of 8 or more characters is
                            // reformatted. A value that is shorter and has no 年 leaves
                            // valid_for_or_to as it was.
                            if (!TextUtils.isEmpty(saicDriveInfo.getValid_for())) {
                                try {
                                    String validationFrom = saicDriveInfo.getValid_for();
                                    if (validationFrom.indexOf("年") != -1) {
                                        driveInfos.setValid_for_or_to(validationFrom);
                                    } else {
                                        if (saicDriveInfo.getValid_for().length() >= 8) {
                                            String dateYs = saicDriveInfo.getValid_for().substring(0, 4) + "-" + saicDriveInfo.getValid_for().substring(4, 6) + "-" + saicDriveInfo.getValid_for().substring(6, 8);
                                            driveInfos.setValid_for_or_to(dateYs);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                driveInfos.setValid_for_or_to("");
                            }
                            initData();

                        } else if (REQUEST_CAMERA == 1) {
                            // Back page: only the file number is read from the response.
                            if (TextUtils.isEmpty(saicDriveInfo.getFile_number())) {
                                fileNumber = "";
                            } else {
                                fileNumber = saicDriveInfo.getFile_number();
                            }
                            initFileNo();

                        }
                    } else {
                        // No parsed result: an empty DriveInfo or an empty file number makes
                        // initData or initFileNo mark every field of that page as failed.
                        if (REQUEST_CAMERA == 0) {
                            driveInfos = new DriveInfo();
                            initData();
                        } else {
                            fileNumber = "";
                            initFileNo();
                        }
                    }
                } else {
                    if (REQUEST_CAMERA == 0) {
                        driveInfos = new DriveInfo();
                        initData();
                    } else {
                        fileNumber = "";
                        initFileNo();
                    }
                }

            }

            @Override
            public void onFail(HttpResult<String> result) {
                setPic(urlKey);
                if (REQUEST_CAMERA == 0) {
                    driveInfos = new DriveInfo();
                    initData();
                } else {
                    fileNumber = "";
                    initFileNo();
                }
                showMessage("请求超时");
                hideProgressDialog();
            }

            @Override
            public void onError(int code, String message) {
                setPic(urlKey);
                if (REQUEST_CAMERA == 0) {
                    driveInfos = new DriveInfo();
                    initData();
                } else {
                    fileNumber = "";
                    initFileNo();
                }
                hideProgressDialog();
                showMessage("" + message);

            }
        });
    }

    @Override
    public void submitChinaSucess() {
        isUpLoadSuccess = true;
        ///如果是中国，跳转到中国界面
        start(FaceCertificationFragment.newInstance("", false));

    }

    @Override
    public void submitNationlSuccess() {
        isUpLoadSuccess = true;
        //如果是外国，跳转到外国界面
        start(ForeignCertificationFragment.newInstance(""));
    }

    @Override
    public void submitFail() {
        if (dialogHasTitleOneButton == null) {
            dialogHasTitleOneButton = new DialogHasTitleOneButton(_mActivity,
                    getResources().getString(R.string.dialog_title_drive),
                    getResources().getString(R.string.dialog_msg_drive), "我知道了");
        }
        dialogHasTitleOneButton.show();
    }

    @Override
    public void drivingLicenseCheckFail(int errCode, String errMsg) {
        if (errCode == 2) {

            tv_red_round_front.setVisibility(View.VISIBLE);
            tv_red_round_back.setVisibility(View.VISIBLE);
            String drivingLicenseCheckFailStr = errMsg + "请重新拍摄上传";
            SpannableString spannableString = new SpannableString(drivingLicenseCheckFailStr);
            // The server message gets the 14 dp red style and the appended prompt the 12 dp grey
            // style, split at errMsg.length(), so the spans fit a message of any length.
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, errMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), errMsg.length(), drivingLicenseCheckFailStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, errMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), errMsg.length(), drivingLicenseCheckFailStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_upload_drive_tip.setText(spannableString);
            ///初始化
            drivingLicenseImgUrl = "";
            fileNoImgUrl = "";
            ll_bottom.setAlpha(0.5f);
            ll_check_drive_tip.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            setViewAlphaGone();
        }
        else if (errCode == 1002) {
            // Unlike every other branch, this one does not call setViewAlphaGone, so isNowOcr
            // stays true and the photo and picker taps stay blocked.
            ll_check_drive_tip.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.GONE);
        } else if (errCode == 1003) {
            String errFileCodeStr = errMsg + " 请重新拍摄上传";
            SpannableString spannableString = new SpannableString(errFileCodeStr);
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, errMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), errMsg.length(), errFileCodeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, errMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), errMsg.length(), errFileCodeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_upload_drive_tip.setText(spannableString);
            ll_bottom.setAlpha(0.5f);
            ll_check_drive_tip.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            setViewAlphaGone();
        } else if (errCode == 1004) {
            ll_bottom.setAlpha(1.0f);
            ll_check_drive_tip.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            setViewAlphaGone();
        } else if (errCode == 404) {
            // "提交失败" has 4 characters and the rest (two spaces and 5 characters) ends at 11, the
            // string's length.
            SpannableString spannableString = new SpannableString("提交失败  请重新提交");
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), 4, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), 4, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_upload_drive_tip.setText(spannableString);
            ll_bottom.setAlpha(1.0f);
            ll_check_drive_tip.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            setViewAlphaGone();
        } else {
            String otherMsg = errMsg + "  请重新拍摄上传";
            SpannableString spannableString = new SpannableString(otherMsg);
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, errMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), errMsg.length(), otherMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, errMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), errMsg.length(), otherMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_upload_drive_tip.setText(spannableString);
            ll_bottom.setAlpha(0.5f);
            ll_check_drive_tip.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            setViewAlphaGone();
        }
    }

    @Override
    public void getOcrInfoFail() {
        setViewAlphaGone();
        if (REQUEST_CAMERA == 0) {
            edit_name.setText("");
            edit_name.setHint("信息提取失败");
            edit_name.setHintTextColor(getResources().getColor(R.color.red));
            edit_name.setTextSize(14);
            tv_car_type.setText("");
            tv_car_type.setHint("信息提取失败");
            tv_car_type.setHintTextColor(getResources().getColor(R.color.red));
            tv_car_type.setTextSize(14);
            et_driver_code.setText("");
            et_driver_code.setHint("信息提取失败");
            et_driver_code.setHintTextColor(getResources().getColor(R.color.red));
            et_driver_code.setTextSize(14);
            tv_first_data.setText("");
            tv_first_data.setHint("信息提取失败");
            tv_first_data.setHintTextColor(getResources().getColor(R.color.red));
            tv_first_data.setTextSize(14);
            tv_expiration_date.setText("");
            tv_expiration_date.setHint("信息提取失败");
            tv_expiration_date.setHintTextColor(getResources().getColor(R.color.red));
            tv_expiration_date.setTextSize(14);
        } else {
            et_file_no.setText("");
            et_file_no.setHint("信息提取失败");
            et_file_no.setHintTextColor(getResources().getColor(R.color.red));
            et_file_no.setTextSize(14);

        }
        SpannableString spannableString = new SpannableString("信息提取失败！ 重新拍摄上传可快速获取以下信息");
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 7, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), 7, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_upload_drive_tip.setText(spannableString);
        ll_bottom.setAlpha(0.5f);

    }

    @Override
    public void showDriveSubmitLoading() {
        baseLoadingDialog = new BaseLoadingDialog();
        baseCustomDialog = baseLoadingDialog.driveBaseLoading(_mActivity);
        baseCustomDialog.show();
    }

    @Override
    public void hideDriveSubmitLoading() {
        baseLoadingDialog.setCheckValue();
    }

    @Override
    public void submitSuccess() {
        isSubmitSuccess = true;
    }

    //展示图片
    private void setPic(String urlKey) {
        Bitmap bitmap = BitmapFactory.decodeFile(picPath);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // 预期显示的图像尺寸
        int changeWidth = drivePicViewWidth;
        int changeHeight = Tools.dp2px(_mActivity, 100);
        Matrix matrix = new Matrix();
        float scalewidth = (float) changeWidth / bitmapWidth;
        float scaleheight = (float) changeHeight / bitmapHeight;
        matrix.postScale(scalewidth, scaleheight); // 长和宽放大缩小的比例
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        RoundedBitmapDrawable roundDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        roundDrawable.getPaint().setAntiAlias(true);
        roundDrawable.setCornerRadius(15);
        if (REQUEST_CAMERA == 0) {
            drivingLicenseImgUrl = urlKey;
            driveFrontPath = picPath;
            img_upload_drive_front.setImageDrawable(roundDrawable);
            tv_change_drive_front.setText("驾照正页");
        }
        if (REQUEST_CAMERA == 1) {
            fileNoImgUrl = urlKey;
            driveBackPath = picPath;
            img_upload_drive_back.setImageDrawable(roundDrawable);
            tv_change_drive_back.setText("驾照副页");
        }
    }

    /**
     * Called when the fragment is no longer in use.  This is called
     * after {@link #onStop()} and before {@link #onDetach()}.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Open dialogs are dismissed and released when the fragment is destroyed.
        if (doubleButtonDialog != null && doubleButtonDialog.isShowing()) {
            doubleButtonDialog.dismiss();
            doubleButtonDialog = null;
        }
        if (dialogHasTitleOneButton != null && dialogHasTitleOneButton.isShowing()) {
            dialogHasTitleOneButton.dismiss();
            dialogHasTitleOneButton = null;
        }

    }

    /**
     * 显示类型
     */
    private ChooseEditInfoTypeDialogFragment dialogFragment;
    private DialogHasTitleOneButton dialogHasTitleOneButton;

    /**
     * Adds ChooseEditInfoTypeDialogFragment for the field given by type (1 class, 2 driver code, 4
     * expiration, 5 file number) with commitAllowingStateLoss, which still commits after the state
     * has been saved. The user's choice comes back as a ChooseEditTypeEvent. Both code fields are
     * made focusable at this point.
     */
    private void startDialogFragment(int type) {
        if (dialogFragment == null) {
            dialogFragment = ChooseEditInfoTypeDialogFragment.newInstance(type);
            FragmentTransaction transaction = _mActivity.getSupportFragmentManager().beginTransaction();
            transaction.add(dialogFragment, "edit_dialog");
            transaction.commitAllowingStateLoss();
            //显示键盘
            et_file_no.setFocusable(true);
            et_driver_code.setFocusable(true);
        }
    }

    /**
     * 选择驾照类型
     *
     * @param inputCarTypeEvent
     */
    @Subscribe
    public void setDriveType(InputCarTypeEvent inputCarTypeEvent) {
        tvSubmit.setVisibility(View.VISIBLE);
        if (inputCarTypeEvent != null) {
            if (!TextUtils.isEmpty(inputCarTypeEvent.carType)) {
                if (!inputCarTypeEvent.carType.equals("img_back")) {
                    tv_car_type.setText(inputCarTypeEvent.carType);
                    pvCustomOptions.dismiss();
                    setAlaph();
                }
            } else {
                pvCustomOptions.dismiss();
            }
        }
    }

    /**
     * Focus in touch mode is enabled as well, so after the first-edit step a tap puts the cursor
     * in the field instead of only firing the click listener.
     */
    private void setFoucsable() {
        et_file_no.setFocusable(true);
        et_file_no.setFocusableInTouchMode(true);

        et_driver_code.setFocusable(true);
        et_driver_code.setFocusableInTouchMode(true);
    }

    /**
     * 如果是输入驾驶证号
     */
    private void setDriverCodeFoucsable() {
        et_file_no.setFocusable(true);
        et_file_no.setFocusableInTouchMode(true);

        et_driver_code.setFocusable(true);
        et_driver_code.setFocusableInTouchMode(true);
        et_driver_code.requestFocus();
        et_driver_code.findFocus();
    }

    /**
     * Same as setFoucsable, but moves focus to the file-number field.
     */
    private void setFileNoFoucsable() {
        et_file_no.setFocusable(true);
        et_file_no.setFocusableInTouchMode(true);
        et_file_no.requestFocus();
        et_file_no.findFocus();

        et_driver_code.setFocusable(true);
        et_driver_code.setFocusableInTouchMode(true);
    }

    /**
     * 显示键盘动作
     */
    public void showInput(final EditText et) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
            }

        }, 300);
    }


    @Subscribe
    public void editDriveInfo(ChooseEditTypeEvent event) {
        dialogFragment = null;
        if (event.editType == 0) {
            isFirstEdit = true;
        } else if (event.editType == 1) {
            //编辑状态
            isFirstEdit = false;
            if (event.editContent == 1) {
                //选择驾照类型
                hideSoftInput();
                pvCustomOptions.show(ll_choose_car_type, true);
                setFoucsable();

            } else if (event.editContent == 2) {
                //输入驾照号
                setDriverCodeFoucsable();
                showInput(et_driver_code);
            } else if (event.editContent == 3) {
                //选择初次领证日期
                hideSoftInput();
                timePick = true;
                initFirstDefault();
                pvTime.show(tv_first_data, true);
                if (tv_center != null) {
                    tv_center.setText("初次领证日期");
                }
                ry_long_date.setVisibility(View.GONE);
                setFoucsable();
            } else if (event.editContent == 4) {
                hideSoftInput();
                timePick = false;
                initEndDefault();
                pvTime.show(tv_expiration_date, true);
                if (tv_center != null) {
                    tv_center.setText("有效期限至");
                }
                ry_long_date.setVisibility(View.VISIBLE);
                setFoucsable();
            } else if (event.editContent == 5) {
                setFileNoFoucsable();
                showInput(et_file_no);
            }
        } else {

            //立即拍摄
            isFirstEdit = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setFoucsable();
                    if (event.editContent == 5) {
                        //档案编号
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
     * Sets the bottom bar fully opaque only when all six fields and both image keys are non-empty;
     * this is only a visual cue, since the submit handler runs its own checks.
     */
    private void setAlaph() {
        if (TextUtils.isEmpty(edit_name.getText().toString().trim()) || TextUtils.isEmpty(tv_first_data.getText().toString().trim()) || TextUtils.isEmpty(tv_car_type.getText().toString()) ||
                TextUtils.isEmpty(et_driver_code.getText().toString().trim()) || TextUtils.isEmpty(tv_expiration_date.getText().toString()) || TextUtils.isEmpty(et_file_no.getText().toString().trim()) ||
                TextUtils.isEmpty(drivingLicenseImgUrl) || TextUtils.isEmpty(fileNoImgUrl)) {
            ll_bottom.setAlpha(0.5f);
        } else {
            ll_bottom.setAlpha(1.0f);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        BusManager.getBus().post(new RefreshUserInfoEvent());
        if (CommonConfig.userPageFrom == 1) {//第一步
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
            }
        } else if (CommonConfig.userPageFrom == 2) {
            popTo(UserInfoFragment.class, false);
        }
        return true;
    }

    @Override
    public String registerPageUrl() {
        return null;
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        // Page properties reported to the analytics page tracker: the fixed page name and the
        // identity page name from CommonConfig.
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", "上传驾驶证");
        map.put("desc", CommonConfig.identityPageName);
        return map;
    }

    ///选择默认时间领证时间
    private void initFirstDefault() {
        if (!TextUtils.isEmpty(tv_first_data.getText().toString())) {
            String year = tv_first_data.getText().toString().substring(0, 4);
            String month = tv_first_data.getText().toString().substring(5, 7);
            String day = tv_first_data.getText().toString().substring(8, 10);
            if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month) && !TextUtils.isEmpty(day)) {
                int yearInt = Integer.parseInt(year);
                int monthInt = Integer.parseInt(month);
                int dayInt = Integer.parseInt(day);
                Calendar calendar = Calendar.getInstance();
                calendar.set(yearInt, monthInt - 1, dayInt);
                pvTime.setDate(calendar);
            }
        }
    }

    /**
     * Same parsing for the expiration field; "长期" and empty text are skipped, so the wheel keeps
     * its previous position.
     */
    private void initEndDefault() {
        if (!TextUtils.isEmpty(tv_expiration_date.getText().toString()) && !tv_expiration_date.getText().toString().equals("长期")) {
            String year = tv_expiration_date.getText().toString().substring(0, 4);
            String month = tv_expiration_date.getText().toString().substring(5, 7);
            String day = tv_expiration_date.getText().toString().substring(8, 10);
            if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month) && !TextUtils.isEmpty(day)) {
                int yearInt = Integer.parseInt(year);
                int monthInt = Integer.parseInt(month);
                int dayInt = Integer.parseInt(day);
                Calendar calendar = Calendar.getInstance();
                calendar.set(yearInt, monthInt - 1, dayInt);
                pvTime.setDate(calendar);
            }
        }
    }

    @Subscribe
    public void driveHide(HideDriveLoadEvent hideDriveLoadEvent) {
        if (baseCustomDialog != null) {
            baseCustomDialog.dismiss();
            baseCustomDialog = null;
            baseLoadingDialog = null;
        }
        if (isSubmitSuccess) {
            if (drivingLicenseInfo.getNational().equals("中国")) {
                submitChinaSucess();
            } else {
                submitNationlSuccess();
            }
        }
    }
}
