/*
 * Shows a rejected paper driving-licence record so the user can correct it and send it again.
 * initView reads the record from the arguments and splits its eight-character audit string. It
 * then fills the form and paints each rejected field and photo red, setting that field's flag to
 * 1. Tapping a photo sets REQUEST_CAMERA and opens a tip dialog; the resulting DriveTipEvent
 * passes through permission checks to the camera or the album, and both routes end in showImg,
 * which compresses the photo and hands it to the presenter. Edits, picks and OCR results set flags
 * to 2 and call setButtonBg, the only place that enables submitting a new DriverLicense.
 */
package com.telnerex.module_user.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.BaseLoadingDialog;
import com.telnerex.module_base.dialog.DialogNoTitleTwoMsgOneButton;
import com.telnerex.module_base.dialog.DialogPermissions;
import com.telnerex.module_base.dialog.NewInputCarTypeDialog;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.DriveInfoFirst;
import com.telnerex.module_base.entity.DriverLicense;
import com.telnerex.module_base.entity.DriverLicenseInfo;
import com.telnerex.module_base.event.ContactServiceEvent;
import com.telnerex.module_base.event.CustomSurfaceViewBackEvent;
import com.telnerex.module_base.event.DialogDismissEvent;
import com.telnerex.module_base.event.DriveTipEvent;
import com.telnerex.module_base.event.InputCarTypeEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.surface.CameraWActivity;
import com.telnerex.module_base.utils.NavigationBarUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.image.MediaLoader;
import com.telnerex.module_user.R;
import com.telnerex.module_user.dialog.DriveCanotUseDialog;
import com.telnerex.module_user.dialog.DriveTipDialogFragment;
import com.telnerex.module_user.dialog.ModifyDriveDialog;
import com.telnerex.module_user.mvp.presenter.PaperDriveFailPresenter;
import com.telnerex.module_user.mvp.view.PaperDriveView;
import com.telnerex.module_user.util.PermissionsUtils;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.reframe.util.RxSchedulers;
import com.jakewharton.rxbinding3.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;

/**
 * 纸质驾照认证失败
 */
public class PaperDriveFailFragment extends BaseMvpFragment<PaperDriveView, PaperDriveFailPresenter> implements PaperDriveView {
    /**
     * Front-page photo. Tapping it selects the front page for the next capture. It shows either
     * the reviewed photo or the newly taken one, scaled to 210×130 dp and given rounded corners.
     */
    private ImageView iv_drive_positive;
    private ImageView iv_drive_reverse;
    /**
     * The two red-round markers are visible when the reviewed photo for that page was rejected,
     * and are hidden as soon as a new photo for that page is shown.
     */
    private TextView tv_reupload_positive, tv_reupload_reverse,  tv_red_round_front, tv_red_round_back,
            tv_submit_info;
    /**
     * tv_center and tv_time_msg come from the time picker's custom layout, not from the fragment
     * root, so they stay null until that layout is inflated; the code checks them for null before
     * use.
     */
    private TextView tv_center,tv_time_msg;
    private TextView tv_drive_ocr_msg;

    /**
     * Counts the storage permissions granted in the album route of permissionDismiss. It is reset
     * to 0 before each request, so the album opens only when both permissions come back granted in
     * that same round.
     */
    private int getpermissionsAccount = 0;
    /**
     * Holds only the camera permission. startCamera requests each entry, and every granted
     * emission launches the camera once.
     */
    private String[] permissions = new String[]{Manifest.permission.CAMERA};

    private ArrayList<AlbumFile> mAlbumFiles = null;

    //当前上传的页面：0正页，1副页
    private int REQUEST_CAMERA = 0;

    /**
     * Non-null only while a tip dialog is pending. A photo tap sets it and getDriveTipEvent clears
     * it, so repeated taps before the user chooses add no second dialog.
     */
    private DriveTipDialogFragment driveTipDialogFragment;
    private DialogPermissions dialogPermissions;

    /**
     * Compressed local copies by page: key 1 is the front page, key 2 the back page, the same keys
     * used by driveNetPathMap and upLoadSuccess.
     */
    private Map<Integer, String> driveLocalPathMap = new HashMap<>();
    /**
     * Uploaded URLs by page. The map starts with the URLs from the reviewed record, so an
     * unchanged photo is sent again as it was; each upLoadSuccess overwrites its own key.
     * Submitting needs both keys to be non-empty.
     */
    private Map<Integer, String> driveNetPathMap = new HashMap<>();
    /**
     * Keeps just the most recent local path, because it is cleared before every add.
     */
    private List<String> drivePath = new ArrayList<>();
    private String  driveFrontPath, driveBackPath;

    /**
     * Reset to true at the start of each OCR result and set to false when any expected field comes
     * back empty; it chooses between the success toast and the failure toast.
     */
    private boolean ocrError = true;

    /**
     * The loading dialog currently built. hideProgressDialog sets it to null, so the next
     * showProgressDialog builds a fresh one with its own message.
     */
    private Dialog baseCustomDialog;
    private BaseLoadingDialog baseLoadingDialog;

    //填写的驾照信息
    private LinearLayout  add_drive_page, add_drive_reverse, ll_drive_info;
    private TextView  tv_bottom_msg;
    private EditText  edit_name,et_driver_code,et_file_no;
    private TextView tv_car_type,tv_first_data,tv_expiration_date;
    private LinearLayout ll_choose_car_type;
    private RelativeLayout ll_first_data,ll_expiration_date;
    private RelativeLayout ry_long_date;
    /**
     * Both pickers are built once during initView and reused for every opening.
     */
    private OptionsPickerView pvCustomOptions;
    private TimePickerView pvTime;
    /**
     * The last date the wheel moved to, in yyyy年MM月dd日 form. It is put back into tv_time_msg when
     * the long-term option is unticked.
     */
    private String dateDeline;
    private ImageView img_long_date_check;
    /**
     * Car-type labels filled by setTypeData. A list index is the options1 value that the picker
     * reports.
     */
    private List<String> options1Items = new ArrayList<>();
    /**
     * Written only by setButtonBg. A submit tap while it is false does nothing.
     */
    private boolean canSubmitInfo = false;
    /**
     * The finish button of the car-type picker layout. It is hidden while the manual car-type
     * dialog is open and shown again by setDriveType.
     */
    private TextView tvSubmit;

    /**
     * Built fresh on every accepted submit tap, so nothing from an earlier attempt carries over.
     */
    private DriverLicense drivingLicenseInfo;

    /**
     * True while the time picker edits the first-issue date, false while it edits the expiry date.
     * The click handlers set it before showing the picker, and onTimeSelect and customLayout read
     * it.
     */
    private boolean timePick = true;
    /**
     * Set when the long-term row is ticked, making onTimeSelect write 长期 instead of a date; any
     * wheel movement clears it.
     */
    private boolean longTime = false;
    private NewInputCarTypeDialog inputCarTypeDialog;

    private DriveCanotUseDialog driveCanotUseDialog = null;
    private ModifyDriveDialog modifyDriveDialog = null;
    private DialogNoTitleTwoMsgOneButton dialogNoTitleTwoMsgOneButton;
    /**
     * The rejected record passed to newInstance. It is null when no arguments were given, and then
     * initErrorInfo and initData do nothing.
     */
    private DriverLicenseInfo driverLicenseInfo;
    /**
     * One character each from the audit string; "1" means that field passed. They stay empty when
     * the audit string is shorter than eight characters, and an empty result is not "1", so
     * initData then treats every field as rejected.
     */
    private String nameReviewResult = "";
    private String driveCodeReviewResult = "";
    private String drivePicReviewResult = "";
    private String reverseDriverImgUrlReviewResult = "";
    private String driveTypeReviewResult = "";
    private String firstDateReviewResult = "";
    private String endDateReviewResult = "";
    private String fileNumberReviewResult = "";
    /**
     * Per-field review flags: 0 untouched, 1 rejected and not yet changed, 2 edited, picked,
     * extracted or replaced. setButtonBg blocks submitting while any flag is 1.
     */
    private int editNameReview = 0;
    private int editDriveTypeReview = 0;
    private int editDriveCodeReview = 0;
    private int editFirstDateReview = 0;
    private int editEndDateReview = 0;
    private int editFileNumberReview = 0;
    private int editDrivePicReview = 0;
    private int editDrivePic2Review = 0;


    public PaperDriveFailFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the record as a Serializable under the key "driverLicenseInfo", the same key initView
     * reads back.
     */
    public static PaperDriveFailFragment newInstance(DriverLicenseInfo driverLicenseInfo) {
        PaperDriveFailFragment paperDriveFragment = new PaperDriveFailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("driverLicenseInfo", driverLicenseInfo);
        paperDriveFragment.setArguments(bundle);
        return paperDriveFragment;
    }

    @Override
    public PaperDriveFailPresenter initPresenter() {
        // The presenter receives the host activity and this fragment as its view, and reports back
        // through the PaperDriveView methods below.
        return new PaperDriveFailPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paper_drive;
    }

    /**
     * 初始化view
     * @param rootView
     */
    @Override
    public void initView(View rootView) {
        // Arguments can be missing, in which case driverLicenseInfo stays null and the form keeps
        // its layout defaults.
        Bundle bundle = getArguments();
        if (bundle != null) {
            driverLicenseInfo = (DriverLicenseInfo) bundle.getSerializable("driverLicenseInfo");
        }

        iv_drive_positive = rootView.findViewById(R.id.iv_drive_positive);
        iv_drive_reverse = rootView.findViewById(R.id.iv_drive_reverse);
        tv_reupload_positive = rootView.findViewById(R.id.tv_reupload_positive);
        tv_reupload_reverse = rootView.findViewById(R.id.tv_reupload_reverse);
        add_drive_page = rootView.findViewById(R.id.add_drive_page);
        add_drive_reverse = rootView.findViewById(R.id.add_drive_reverse);
        ll_drive_info = rootView.findViewById(R.id.ll_drive_info);
        tv_bottom_msg = rootView.findViewById(R.id.tv_bottom_msg);
        edit_name = rootView.findViewById(R.id.edit_name);
        et_driver_code =rootView.findViewById(R.id.et_driver_code);
        et_file_no = rootView.findViewById(R.id.et_file_no);
        tv_car_type = rootView.findViewById(R.id.tv_car_type);
        tv_first_data = rootView.findViewById(R.id.tv_first_data);
        tv_expiration_date = rootView.findViewById(R.id.tv_expiration_date);
        tv_drive_ocr_msg = rootView.findViewById(R.id.tv_drive_ocr_msg);
        ll_first_data = rootView.findViewById(R.id.ll_first_data);
        ll_expiration_date = rootView.findViewById(R.id.ll_expiration_date);
        ll_choose_car_type = rootView.findViewById(R.id.choose_car_type);
        tv_submit_info = rootView.findViewById(R.id.tv_submit_info);
        tv_red_round_front = rootView.findViewById(R.id.tv_red_round_front);
        tv_red_round_back = rootView.findViewById(R.id.tv_red_round_back);

        // initEvent attaches the text watchers before initData fills the form, so initData's
        // setText calls fire them and set flags to 2. initData marks each field only after filling
        // it, so the review result overwrites that 2. initErrorInfo must run before initData
        // because it supplies those results.
        initEvent();
        initAlbum();
        setTypeData();
        initTimePicker();
        initErrorInfo();
        initData();
    }

    /**
     * 解析各项审核结果
     */
    private void initErrorInfo() {
        if (driverLicenseInfo != null) {
            // Each position is one field. For example, "11011110" leaves name, type, first date,
            // end date, file number and front photo as "1", and makes the driver code (third
            // character) and the back photo (eighth) rejected. Characters after the eighth are
            // ignored.
            if (!TextUtils.isEmpty(driverLicenseInfo.getAuditIsError()) && driverLicenseInfo.getAuditIsError().length() >= 8) {
                nameReviewResult = driverLicenseInfo.getAuditIsError().substring(0, 1);
                driveTypeReviewResult = driverLicenseInfo.getAuditIsError().substring(1, 2);
                driveCodeReviewResult = driverLicenseInfo.getAuditIsError().substring(2, 3);
                firstDateReviewResult = driverLicenseInfo.getAuditIsError().substring(3, 4);
                endDateReviewResult = driverLicenseInfo.getAuditIsError().substring(4, 5);
                fileNumberReviewResult = driverLicenseInfo.getAuditIsError().substring(5, 6);
                drivePicReviewResult = driverLicenseInfo.getAuditIsError().substring(6, 7);
                reverseDriverImgUrlReviewResult = driverLicenseInfo.getAuditIsError().substring(7, 8);
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (driverLicenseInfo != null) {
            // Only records of type 2, the type this fragment submits, are loaded. Any other type
            // leaves the form and the bottom message as the layout sets them.
            if (driverLicenseInfo.getDriverLicenseType() == 2) {
                ll_drive_info.setVisibility(View.VISIBLE);
                tv_bottom_msg.setVisibility(View.GONE);
                //姓名
                if (!TextUtils.isEmpty(driverLicenseInfo.getUsername())) {
                    edit_name.setText(driverLicenseInfo.getUsername());
                }
                // A passed field gets the normal color and keeps whatever flag the watcher left (2
                // after setText). A rejected field turns red and is set to 1 until the user
                // changes it.
                if (nameReviewResult.equals("1")) {
                    edit_name.setTextColor(getResources().getColor(R.color.color_2c4155));
                } else {
                    edit_name.setTextColor(getResources().getColor(R.color.red));
                    editNameReview = 1;
                }
                //驾照型

                if (!TextUtils.isEmpty(driverLicenseInfo.getLicenseType())) {
                    tv_car_type.setText(driverLicenseInfo.getLicenseType());
                }
                // tv_car_type has no text watcher, so its flag changes only here, in the picker,
                // in setDriveType and in the OCR result.
                if (driveTypeReviewResult.equals("1")) {
                    tv_car_type.setTextColor(getResources().getColor(R.color.color_2c4155));
                } else {
                    tv_car_type.setTextColor(getResources().getColor(R.color.red));
                    editDriveTypeReview = 1;
                }
                //证号
                if (!TextUtils.isEmpty(driverLicenseInfo.getLicenseNo())) {
                    et_driver_code.setText(driverLicenseInfo.getLicenseNo());
                }
                if (driveCodeReviewResult.equals("1")) {
                    et_driver_code.setTextColor(getResources().getColor(R.color.color_2c4155));
                } else {
                    et_driver_code.setTextColor(getResources().getColor(R.color.red));
                    editDriveCodeReview = 1;
                }


                //初次领证时间
                if (!TextUtils.isEmpty(driverLicenseInfo.getFirstObtainTime())) {
                    tv_first_data.setText(driverLicenseInfo.getFirstObtainTime());
                }
                if (firstDateReviewResult.equals("1")) {
                    tv_first_data.setTextColor(getResources().getColor(R.color.color_2c4155));
                } else {
                    tv_first_data.setTextColor(getResources().getColor(R.color.red));
                    editFirstDateReview = 1;
                }
                //有效期限
                if (driverLicenseInfo.getExpireType() == 2) {
                    tv_expiration_date.setText("长期");
                } else {
                    if (!TextUtils.isEmpty(driverLicenseInfo.getExpireTime())) {
                        tv_expiration_date.setText(driverLicenseInfo.getExpireTime());
                    }
                }
                if (endDateReviewResult.equals("1")) {
                    tv_expiration_date.setTextColor(getResources().getColor(R.color.color_2c4155));
                } else {
                    tv_expiration_date.setTextColor(getResources().getColor(R.color.red));
                    editEndDateReview = 1;
                }
                //档案编号
                if (!TextUtils.isEmpty(driverLicenseInfo.getFileNo())) {
                    et_file_no.setText(driverLicenseInfo.getFileNo());
                }
                if (fileNumberReviewResult.equals("1")) {
                    et_file_no.setTextColor(getResources().getColor(R.color.color_2c4155));
                } else {
                    et_file_no.setTextColor(getResources().getColor(R.color.red));
                    editFileNumberReview = 1;
                }
                // Photos are handled after the fields so their flags are set before setButtonBg
                // decides whether submitting is allowed.
                initPicFromNetWork();
                setButtonBg();
            }
        }
    }

    /**
     * 回显图片
     */
    private void initPicFromNetWork() {
        // Putting the reviewed URL under key 1 lets the user resubmit without retaking a photo
        // that passed.
        if (!TextUtils.isEmpty(driverLicenseInfo.getDriverLicenseImgUrl())) {
            driveNetPathMap.put(1, driverLicenseInfo.getDriverLicenseImgUrl());


            // Memory and disk caching are both off, so the photo is fetched again on every load.
            // The same background drawable is used while loading and on error.
            Glide.with(_mActivity)
                    .load(driverLicenseInfo.getDriverLicenseImgUrl())
                    .asBitmap()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.icon_electronic_drive_bg)
                    .error(R.drawable.icon_electronic_drive_bg)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            try {
                                if (resource != null) {
                                    //缩放图片
                                    int w = resource.getWidth();
                                    int h = resource.getHeight();
                                    int newWidth = Tools.dp2px(_mActivity, 210);
                                    int newHeight = Tools.dp2px(_mActivity, 130);
                                    Matrix matrix = new Matrix();
                                    matrix.postScale(((float) newWidth / w), ((float) newHeight / h));
                                    Bitmap bitmap = Bitmap.createBitmap(resource, 0, 0, w, h, matrix, true);

                                    RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                                    roundedBitmapDrawable.getPaint().setAntiAlias(true);
                                    // RoundedBitmapDrawable takes its corner radius in pixels, so
                                    // the corners are 15 px whatever the screen density.
                                    roundedBitmapDrawable.setCornerRadius(15);    //设置圆角大小
                                    iv_drive_positive.setImageDrawable(roundedBitmapDrawable);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

            // INVISIBLE keeps the marker's space in the layout. A rejected photo sets
            // editDrivePicReview to 1 until initFrontPic replaces it and showImg sets the flag to
            // 2.
            if(drivePicReviewResult.equals("1")){
                tv_red_round_front.setVisibility(View.INVISIBLE);
            }else {
                tv_red_round_front.setVisibility(View.VISIBLE);
                editDrivePicReview = 1;
            }
            // With a photo present, the add prompt is hidden and the re-upload label is shown
            // instead.
            add_drive_page.setVisibility(View.GONE);
            tv_reupload_positive.setVisibility(View.VISIBLE);
        }
        // The back page follows the same steps as the front, using key 2, the back review result
        // and the back views.
        if (!TextUtils.isEmpty(driverLicenseInfo.getReverseDriverLicenseImgUrl())) {
            driveNetPathMap.put(2, driverLicenseInfo.getReverseDriverLicenseImgUrl());

            Glide.with(_mActivity)
                    .load(driverLicenseInfo.getReverseDriverLicenseImgUrl())
                    .asBitmap()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.icon_electronic_drive_bg)
                    .error(R.drawable.icon_electronic_drive_bg)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            try {
                                if (resource != null) {
                                    //缩放图片
                                    int w = resource.getWidth();
                                    int h = resource.getHeight();
                                    int newWidth = Tools.dp2px(_mActivity, 210);
                                    int newHeight = Tools.dp2px(_mActivity, 130);
                                    Matrix matrix = new Matrix();
                                    matrix.postScale(((float) newWidth / w), ((float) newHeight / h));
                                    Bitmap bitmap = Bitmap.createBitmap(resource, 0, 0, w, h, matrix, true);

                                    RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                                    roundedBitmapDrawable.getPaint().setAntiAlias(true);
                                    roundedBitmapDrawable.setCornerRadius(15);    //设置圆角大小
                                    iv_drive_reverse.setImageDrawable(roundedBitmapDrawable);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

            if(reverseDriverImgUrlReviewResult.equals("1")){
                tv_red_round_back.setVisibility(View.INVISIBLE);
            }else {
                tv_red_round_back.setVisibility(View.VISIBLE);
                editDrivePic2Review = 1;
            }
            add_drive_reverse.setVisibility(View.GONE);
            tv_reupload_reverse.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Sets up the album library with MediaLoader for thumbnails and the device's default locale;
     * this must happen before the Album.image calls below.
     */
    private void initAlbum() {
        //初始化相册
        Album.initialize(AlbumConfig.newBuilder(_mActivity)
                .setAlbumLoader(new MediaLoader())
                .setLocale(Locale.getDefault())
                .build());
    }

    /**
     * The labels must match the strings the code tests: onOptionsSelect compares the chosen label
     * with 其他, the last entry.
     */
    private void setTypeData() {
        options1Items.add("A1");
        options1Items.add("A2");
        options1Items.add("B1");
        options1Items.add("B2");
        options1Items.add("C1");
        options1Items.add("C2");
        options1Items.add("其他");
        //条件选择器
        pvCustomOptions = new OptionsPickerBuilder(_mActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // 其他 opens the manual-entry dialog, created once with 2 (the driveType that
                // setDriveType accepts), and hides the finish button. The picker stays open until
                // setDriveType handles the typed value.
                if (options1Items.get(options1).equals("其他")) {
                    if (inputCarTypeDialog == null) {
                        inputCarTypeDialog = new NewInputCarTypeDialog(_mActivity, 2);
                    }
                    tvSubmit.setVisibility(View.GONE);
                    inputCarTypeDialog.show();
                } else {
                    // A preset type is written directly: normal color, flag 2, picker dismissed,
                    // and setButtonBg run again.
                    tv_car_type.setText(options1Items.get(options1));
                    tv_car_type.setTextColor(getResources().getColor(R.color.color_2c4155));
                    editDriveTypeReview = 2;
                    pvCustomOptions.dismiss();
                    setButtonBg();
                }
            }
        })
                .setLayoutRes(R.layout.new_pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        LinearLayout ll_car_type = v.findViewById(R.id.ll_car_type);
                        tvSubmit = v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = v.findViewById(R.id.img_close_black);
                        // When a navigation bar is present, 25 dp of bottom padding keeps the
                        // picker content clear of it.
                        if(NavigationBarUtil.hasNavigationBar(_mActivity)){//底部虚拟按钮
                            ll_car_type.setPadding(0,0,0,Tools.dp2px(_mActivity,25));
                        }else {
                            ll_car_type.setPadding(0,0,0,0);
                        }
                        ll_car_type.setOnClickListener((new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        }));


                        //确定按钮
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData reports the current wheel position to onOptionsSelect
                                // above, which dismisses the picker itself for preset types.
                                pvCustomOptions.returnData();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                })
                .isDialog(false)
                .setContentTextSize(16)
                .build();

        pvCustomOptions.setPicker(options1Items);
    }

    private void initTimePicker() {
        // Calendar months are zero-based, so the range runs from 1 January 1949 to 28 December
        // 2099. The wheel starts on today unless initFirstDefault or initEndDefault sets it first.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1949, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 11, 28);
        //时间选择器
        pvTime = new TimePickerBuilder(_mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                // v is the view passed to pvTime.show, which here is tv_first_data or
                // tv_expiration_date, so the cast to TextView holds for those two calls.
                TextView contentTv = (TextView) v;
                try {
                    if (timePick) {
                        contentTv.setText(getTime(date));
                        tv_first_data.setTextColor(getResources().getColor(R.color.color_2c4155));
                        editFirstDateReview = 2;
                    } else {
                        // With long-term ticked, the chosen date is ignored and 长期 is written. The
                        // submit handler maps that text to expire type 2.
                        if (longTime) {
                            contentTv.setText("长期");
                        } else {
                            contentTv.setText(getTime(date));
                        }
                        editEndDateReview = 2;
                        tv_expiration_date.setTextColor(getResources().getColor(R.color.color_2c4155));
                    }
                    setButtonBg();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {

                        // Moving the wheel clears long-term and previews the date, for example
                        // 2030年05月01日, in the picker's message line.
                        if (tv_time_msg != null) {
                            longTime = false;
                            img_long_date_check.setImageResource(R.drawable.icon_check);
                            dateDeline = getTime2(date);
                            tv_time_msg.setText(dateDeline);
                        }
                    }
                })
                .setLayoutRes(R.layout.new_pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        LinearLayout ll_choose_time = v.findViewById(R.id.ll_choose_time);
                        TextView tvSubmit = v.findViewById(R.id.tv_finish_date);
                        ImageView close_dialog_img = v.findViewById(R.id.close_dialog_img);
                        ry_long_date = v.findViewById(R.id.ry_long_date);
                        tv_center = v.findViewById(R.id.tv_center);
                        tv_time_msg = v.findViewById(R.id.tv_time_msg);
                        img_long_date_check = v.findViewById(R.id.img_long_date_check);
                        if(NavigationBarUtil.hasNavigationBar(_mActivity)){
                            ll_choose_time.setPadding(0,0,0, Tools.dp2px(_mActivity,25));
                        }else {
                            ll_choose_time.setPadding(0,0,0,0);
                        }
                        // This sets the title only once, when the layout is inflated. The click
                        // handlers set it again on every opening so it follows timePick.
                        if (timePick) {
                            tv_center.setText("初次领证日期");
                        } else {
                            tv_center.setText("有效期限至");
                        }
                        //确定按钮
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData sends the wheel's date to onTimeSelect, then the
                                // picker is closed.
                                pvTime.returnData();
                                pvTime.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

                        close_dialog_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvTime.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

                        // Toggles long-term. Unticking restores the last wheel date kept in
                        // dateDeline.
                        ry_long_date.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!longTime) {
                                    longTime = true;
                                    img_long_date_check.setImageResource(R.drawable.icon_checked);
                                    tv_time_msg.setText("长期");
                                } else {
                                    longTime = false;
                                    img_long_date_check.setImageResource(R.drawable.icon_check);
                                    tv_time_msg.setText(dateDeline);
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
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
     * 日期格式化为yyyy/MM/dd
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        // For example, 8 March 2015 becomes "2015/03/08". The submit handler turns that into
        // "2015-03-08", and initFirstDefault reads the parts back from fixed positions.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(date);
    }

    /**
     * 日期格式化为yyyy年MM月dd日
     */
    private String getTime2(Date date) {//可根据需要自行截取数据显示
        // Used only for the picker's preview line; for example, 8 March 2015 becomes
        // "2015年03月08日".
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }

    /**
     * 事件监听
     */
    private void initEvent() {
        //提交信息
        RxView.clicks(tv_submit_info)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit o) throws Exception {
                        // throttleFirst drops any tap within one second of an accepted one. A tap
                        // while canSubmitInfo is false does nothing, not even a toast.
                        if (canSubmitInfo) {
                            ToolsAnalysysBury.btn_click(_mActivity,"上传驾照","纸质驾照","提交驾照信息");
                            drivingLicenseInfo = new DriverLicense();
                            // Type 2 matches the only record type that initData loads.
                            drivingLicenseInfo.setDriverLicenseType(2);
                            if (driveNetPathMap == null) {
                                showMessage("请上传驾照图片");
                                return;
                            }
                            // Each key holds either the reviewed URL or the URL of the latest
                            // finished upload. A photo that is taken but not yet uploaded does not
                            // count.
                            if (!TextUtils.isEmpty(driveNetPathMap.get(1)) && !TextUtils.isEmpty(driveNetPathMap.get(2))) {
                                drivingLicenseInfo.setDriverLicenseImgUrl(driveNetPathMap.get(1));
                                drivingLicenseInfo.setReverseDriverLicenseImgUrl(driveNetPathMap.get(2));
                                drivingLicenseInfo.setUsername(edit_name.getText().toString().trim());
                                drivingLicenseInfo.setLicenseType(tv_car_type.getText().toString());
                                drivingLicenseInfo.setLicenseNo(et_driver_code.getText().toString().trim());
                                // Dates picked on the wheel contain slashes and are sent with
                                // dashes, for example "2015/03/08" becomes "2015-03-08". Any other
                                // text, such as OCR output, is sent unchanged.
                                if (tv_first_data.getText().toString().trim().contains("/")) {
                                    String firstObtainTime = tv_first_data.getText().toString().trim().replaceAll("/", "-");
                                    drivingLicenseInfo.setFirstObtainTime(firstObtainTime);
                                } else {
                                    drivingLicenseInfo.setFirstObtainTime(tv_first_data.getText().toString().trim());
                                }
                                // There are three expiry cases: a slashed date gets dashes and
                                // expire type 1; 长期 gets expire type 2 and an empty time; any
                                // other text is sent as it is, and the expire type is left as the
                                // new object holds it.
                                if (tv_expiration_date.getText().toString().trim().contains("/")) {
                                    String expireTime = tv_expiration_date.getText().toString().trim().replaceAll("/", "-");
                                    drivingLicenseInfo.setExpireTime(expireTime);
                                    drivingLicenseInfo.setExpireType(1);
                                } else if (tv_expiration_date.getText().toString().trim().equals("长期")) {
                                    drivingLicenseInfo.setExpireType(2);
                                    drivingLicenseInfo.setExpireTime("");
                                } else {
                                    drivingLicenseInfo.setExpireTime(tv_expiration_date.getText().toString().trim());
                                }
                                drivingLicenseInfo.setFileNo(et_file_no.getText().toString().trim());
                                // The latest OCR results, driveInfo and fileNos, go to the
                                // analytics call along with the record. They are null and empty
                                // when extraction failed or never ran.
                                ToolsAnalysysBury.resultPaperDrive_modify(_mActivity,driveInfo,drivingLicenseInfo,fileNos);
                                presenter.submitDrivingLicenseInfo(drivingLicenseInfo);
                            } else {
                                showMessage("请上传驾照图片");
                            }
                        }
                    }
                });
        //上传驾照正页
        iv_drive_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(_mActivity,"上传驾照","纸质驾照","驾照正页");
                // REQUEST_CAMERA is set before the tip dialog so that startCamera, showImg and
                // getOcrInfoFail later apply to the front page.
                REQUEST_CAMERA = 0;
                // The tip dialog is added only when none is pending. commitAllowingStateLoss lets
                // the commit go through even after the activity's state has been saved, at the
                // cost of it not being restored.
                if(driveTipDialogFragment == null){
                    driveTipDialogFragment = DriveTipDialogFragment.newInstance(1);
                    FragmentTransaction transaction = _mActivity.getSupportFragmentManager().beginTransaction();
                    transaction.add(driveTipDialogFragment, "deposit_dialog");
                    transaction.commitAllowingStateLoss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //上传驾照副页
        iv_drive_reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(_mActivity,"上传驾照","纸质驾照","驾照副页");
                // 1 selects the back page for the capture and OCR steps that follow.
                REQUEST_CAMERA = 1;
                if(driveTipDialogFragment == null){
                    driveTipDialogFragment = DriveTipDialogFragment.newInstance(2);
                    FragmentTransaction transaction = _mActivity.getSupportFragmentManager().beginTransaction();
                    transaction.add(driveTipDialogFragment, "deposit_dialog");
                    transaction.commitAllowingStateLoss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //选择驾照型
        RxView.clicks(ll_choose_car_type)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit s) throws Exception {
                        // Hiding the keyboard first keeps it from covering the bottom picker.
                        hideSoftInput();
                        pvCustomOptions.show(ll_choose_car_type, true);
                    }
                });
        //初次领证时间
        RxView.clicks(ll_first_data)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit s) throws Exception {
                        hideSoftInput();
                        // timePick must be set before initFirstDefault and show so that
                        // onTimeSelect writes the first-issue date. The long-term row is hidden
                        // because it applies only to the expiry date.
                        timePick = true;
                        initFirstDefault();
                        pvTime.show(tv_first_data, true);
                        if (tv_center != null) {
                            tv_center.setText("初次领证日期");
                        }
                        ry_long_date.setVisibility(View.GONE);
                    }
                });
        //证件有效期到
        RxView.clicks(ll_expiration_date)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit s) throws Exception {
                        hideSoftInput();
                        timePick = false;
                        // Set to expiry mode. The long-term row is shown, and initEndDefault skips
                        // 长期 because it cannot be parsed into a date.
                        initEndDefault();
                        pvTime.show(tv_expiration_date, true);
                        if (tv_center != null) {
                            tv_center.setText("有效期限至");
                        }
                        ry_long_date.setVisibility(View.VISIBLE);
                    }
                });

        //动态监听
        edit_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change, including setText from initData, the OCR result and
                // getOcrInfoFail. An empty field gets the input hint in the muted color; either
                // way the flag becomes 2 and submit is re-checked.
                if (TextUtils.isEmpty(edit_name.getText().toString().trim())) {
                    edit_name.setHint("请输入姓名");
                    edit_name.setHintTextColor(getResources().getColor(R.color.color_992c4155));
                }
                edit_name.setTextColor(getResources().getColor(R.color.color_2c4155));
                editNameReview = 2;
                setButtonBg();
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
                // The driver code follows the same rule as the name: any change sets the flag to 2
                // and re-checks submit, and an empty field gets the input hint back.
                if (TextUtils.isEmpty(et_driver_code.getText().toString().trim())) {
                    et_driver_code.setHint("请输入驾照号");
                    et_driver_code.setHintTextColor(getResources().getColor(R.color.color_992c4155));
                }
                et_driver_code.setTextColor(getResources().getColor(R.color.color_2c4155));
                editDriveCodeReview = 2;
                setButtonBg();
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
                // The file number follows the same rule. It is the only field the back page's OCR
                // fills.
                if (TextUtils.isEmpty(et_file_no.getText().toString().trim())) {
                    et_file_no.setHint("请输入档案编号");
                    et_file_no.setHintTextColor(getResources().getColor(R.color.color_992c4155));
                }
                et_file_no.setTextColor(getResources().getColor(R.color.color_2c4155));
                editFileNumberReview = 2;
                setButtonBg();
            }
        });

    }

    /**
     * 获取驾照信息
     */
    private DriveInfoFirst driveInfo;
    /**
     * driveInfo and fileNos hold the latest OCR results for the front and back pages.
     * getOcrInfoFail clears the one for the page that failed, and both are passed to analytics on
     * submit.
     */
    private String fileNos = "";

    @Subscribe
    public void showImg(CustomSurfaceViewBackEvent customSurfaceViewBackEvent) {
        if (customSurfaceViewBackEvent != null) {
            // Only type 1 events are handled. The album routes build a type 1 event around the
            // picked path and call this method directly, so picked photos and camera photos follow
            // the same path.
            if (customSurfaceViewBackEvent.type == 1) {
                if (REQUEST_CAMERA == 0) {
                    //驾照正页
                    driveFrontPath = compressCopy(customSurfaceViewBackEvent.front);
                    driveLocalPathMap.put(1, driveFrontPath);
                    // drivePath is cleared so it holds only this page's path.
                    drivePath.clear();
                    drivePath.add(driveFrontPath);
                    add_drive_page.setVisibility(View.GONE);
                    ll_drive_info.setVisibility(View.VISIBLE);
                    tv_bottom_msg.setVisibility(View.GONE);
                    initFrontPic();
                    editDrivePicReview = 2;
                    showProgressDialog("信息提取中");
                    presenter.getStsToken("1", driveFrontPath, 1);
                } else if (REQUEST_CAMERA == 1) {
                    //驾照副页
                    driveBackPath = compressCopy(customSurfaceViewBackEvent.front);
                    driveLocalPathMap.put(2, driveBackPath);
                    drivePath.clear();
                    drivePath.add(driveBackPath);
                    add_drive_reverse.setVisibility(View.GONE);
                    ll_drive_info.setVisibility(View.VISIBLE);
                    tv_bottom_msg.setVisibility(View.GONE);
                    initBackPic();
                    editDrivePic2Review = 2;
                    showProgressDialog("信息提取中");
                    presenter.getStsToken("1", driveBackPath, 2);
                }
            }
        }
    }

    private String compressCopy(String source) {
        // Each copy goes to the app cache under a millisecond-stamped name, so copies do not
        // overwrite each other. The path is returned whether or not a file was written; the
        // preview methods return early if it cannot be decoded.
        String dest = new File(_mActivity.getCacheDir(), "drive_" + System.currentTimeMillis() + ".jpg").getPath();
        Tools.compressPhoto(source, 1500, 1000, dest);
        return dest;
    }

    /**
     * 驾照正页显示
     */
    private void initFrontPic() {
        // The re-upload label and marker change before decoding, so they change even when the file
        // cannot be decoded and the old image stays.
        if (!TextUtils.isEmpty(driveFrontPath)) {
            tv_reupload_positive.setVisibility(View.VISIBLE);
            tv_red_round_front.setVisibility(View.GONE);

            Bitmap resource = BitmapFactory.decodeFile(driveFrontPath);
            if (resource == null) {
                return;
            }
            //缩放图片
            int w = resource.getWidth();
            int h = resource.getHeight();
            int newWidth = Tools.dp2px(_mActivity, 210);
            int newHeight = Tools.dp2px(_mActivity, 130);
            Matrix matrix = new Matrix();
            // Same scaling as the network image: the width and height factors are separate, so the
            // bitmap is stretched to exactly 210×130 dp.
            matrix.postScale(((float) newWidth / w), ((float) newHeight / h));
            Bitmap bitmap = Bitmap.createBitmap(resource, 0, 0, w, h, matrix, true);

            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
            roundedBitmapDrawable.getPaint().setAntiAlias(true);
            roundedBitmapDrawable.setCornerRadius(15);    //设置圆角大小
            iv_drive_positive.setImageDrawable(roundedBitmapDrawable);
        }
    }

    /**
     * 驾照副页显示
     */
    private void initBackPic() {
        // Back-page version of the preview: the markers change first, then the file is decoded,
        // scaled and rounded.
        tv_reupload_reverse.setVisibility(View.VISIBLE);
        tv_red_round_back.setVisibility(View.GONE);

        Bitmap resource = BitmapFactory.decodeFile(driveBackPath);
        if (resource == null) {
            return;
        }
        //缩放图片
        int w = resource.getWidth();
        int h = resource.getHeight();
        int newWidth = Tools.dp2px(_mActivity, 210);
        int newHeight = Tools.dp2px(_mActivity, 130);
        Matrix matrix = new Matrix();
        matrix.postScale(((float) newWidth / w), ((float) newHeight / h));
        Bitmap bitmap = Bitmap.createBitmap(resource, 0, 0, w, h, matrix, true);

        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        roundedBitmapDrawable.getPaint().setAntiAlias(true);
        roundedBitmapDrawable.setCornerRadius(15);    //设置圆角大小
        iv_drive_reverse.setImageDrawable(roundedBitmapDrawable);
    }

    /**
     * Reads the year, month and day from fixed positions, so the text must have at least ten
     * characters, such as "2015/03/08", which gives 2015, 3 and 8. The month is stored minus one,
     * as Calendar counts from 0.
     */
    private void initFirstDefault() {
        if (!TextUtils.isEmpty(tv_first_data.getText().toString())) {
            String year = tv_first_data.getText().toString().substring(0, 4);
            String mouth = tv_first_data.getText().toString().substring(5, 7);
            String day = tv_first_data.getText().toString().substring(8, 10);
            if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(mouth) && !TextUtils.isEmpty(day)) {
                int iYear = Integer.parseInt(year);
                int iMouth = Integer.parseInt(mouth);
                int iDay = Integer.parseInt(day);
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.set(iYear, iMouth - 1, iDay);
                pvTime.setDate(selectedDate);
            }
        }
    }

    private void initEndDefault() {
        // Empty text and 长期 leave the wheel on its previous date, because neither holds a
        // parseable date.
        if (!TextUtils.isEmpty(tv_expiration_date.getText().toString()) && !tv_expiration_date.getText().toString().equals("长期")) {
            String year = tv_expiration_date.getText().toString().substring(0, 4);
            String mouth = tv_expiration_date.getText().toString().substring(5, 7);
            String day = tv_expiration_date.getText().toString().substring(8, 10);
            if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(mouth) && !TextUtils.isEmpty(day)) {
                int iYear = Integer.parseInt(year);
                int iMouth = Integer.parseInt(mouth);
                int iDay = Integer.parseInt(day);
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.set(iYear, iMouth - 1, iDay);
                pvTime.setDate(selectedDate);
            }
        }
    }

    @Override
    public void showMessage(String message) {
        ToastNoicon.getToastView(_mActivity, message);
    }

    @Override
    public void showProgressDialog(String msg) {
        // The message is used only when the dialog is created. While a dialog exists, a new
        // message is not applied to it.
        if (baseLoadingDialog == null) {
            baseLoadingDialog = new BaseLoadingDialog();
        }
        if (baseCustomDialog == null) {
            baseCustomDialog = baseLoadingDialog.loadingDialog(_mActivity, msg);
        }
        // The window animation is set on every call, just before the dialog is shown if it is not
        // already showing.
        baseCustomDialog.getWindow().getAttributes().windowAnimations = R.style.dialogWindowAnims;
        if (!baseCustomDialog.isShowing()) {
            baseCustomDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        // Setting the field to null makes the next showProgressDialog build a new dialog carrying
        // its new message.
        if (baseCustomDialog != null) {
            baseCustomDialog.dismiss();
            baseCustomDialog = null;
        }
    }

    //请求相机权限
    private void startCamera(int type) {
        // type is REQUEST_CAMERA at call time and is passed on to CameraWActivity with 1.
        new RxPermissions(_mActivity)
                .requestEach(permissions)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // The 500 ms delay runs on a Handler bound to the looper of the thread
                            // that receives the permission result.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    CameraWActivity.navToCamera(_mActivity, 1, type);
                                }
                            }, 500);
                        }
                    }
                });
    }

    @Subscribe
    public void permissionDismiss(DialogDismissEvent customSurfaceViewBackEvent) {
        // The operation types match the types given to DialogPermissions.setData in
        // getDriveTipEvent: 3 camera, 4 album, and 0 only closes the dialog.
        if (customSurfaceViewBackEvent != null) {
            if (customSurfaceViewBackEvent.operationType == 3) {
                if (null != dialogPermissions) {
                    dialogPermissions.dismiss();
                    dialogPermissions = null;
                }
                // startCamera asks for the camera permission itself, so the system prompt follows
                // the explanation dialog.
                startCamera(REQUEST_CAMERA);
            } else if (customSurfaceViewBackEvent.operationType == 4) {
                if (null != dialogPermissions) {
                    dialogPermissions.dismiss();
                    dialogPermissions = null;
                }
                getpermissionsAccount = 0;
                // This local array shadows the camera-only field; it holds the two storage
                // permissions that the counter below waits for.
                String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                new RxPermissions(_mActivity)
                        .requestEach(permissions)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    getpermissionsAccount++;
                                    // Two grants mean both storage permissions were given in this
                                    // round. A denied emission adds nothing, so the album does not
                                    // open.
                                    if (getpermissionsAccount >= 2) {
                                        Album.image(PaperDriveFailFragment.this)
                                                .multipleChoice()
                                                .camera(false)
                                                .columnCount(3)
                                                .selectCount(1)
                                                .checkedList(mAlbumFiles)
                                                .widget(Widget.newDarkBuilder(_mActivity)
                                                        .title("选择图片")
                                                        .statusBarColor(ContextCompat.getColor(_mActivity, R.color.green_38b43c))
                                                        .toolBarColor(ContextCompat.getColor(_mActivity, R.color.green_38b43c))
                                                        .build())
                                                .onResult(new Action<ArrayList<AlbumFile>>() {
                                                    @Override
                                                    public void onAction(ArrayList<AlbumFile> result) {
                                                        // selectCount(1) limits the choice to one photo,
                                                        // read as the first element. It is wrapped in a type
                                                        // 1 event so showImg applies it to the page in
                                                        // REQUEST_CAMERA.
                                                        CustomSurfaceViewBackEvent customSurfaceViewBackEvent = new CustomSurfaceViewBackEvent(1, result.get(0).getPath(), "");
                                                        showImg(customSurfaceViewBackEvent);

                                                    }
                                                })
                                                .start();
                                    }
                                }
                            }
                        });
            } else if (customSurfaceViewBackEvent.operationType == 0) {
                if (null != dialogPermissions) {
                    dialogPermissions.dismiss();
                    dialogPermissions = null;
                }
            }
        }
    }

    //手动输入的驾照型
    @Subscribe
    public void setDriveType(InputCarTypeEvent json_str) {
        if (json_str != null) {
            // Only driveType 2, the value this fragment gives NewInputCarTypeDialog, is handled.
            // "img_back" leaves the text unchanged, an empty type just closes the picker, and in
            // every case the picker's finish button is shown again.
            if (json_str.driveType == 2) {
                if (!TextUtils.isEmpty(json_str.carType)) {
                    if (!json_str.carType.equals("img_back")) {
                        tv_car_type.setText(json_str.carType);
                        tv_car_type.setTextColor(getResources().getColor(R.color.color_2c4155));
                        editDriveTypeReview = 2;
                        pvCustomOptions.dismiss();
                        setButtonBg();
                    }
                } else {
                    pvCustomOptions.dismiss();
                }
                tvSubmit.setVisibility(View.VISIBLE);
            }
        }
    }

    //驾照上传提示的选择
    @Subscribe
    public void getDriveTipEvent(DriveTipEvent driveTipEvent) {
        if (driveTipEvent != null) {
            // Operation 1 is the camera. If PermissionsUtils reports the permission is missing, an
            // explanation dialog opens with type 3, which later leads permissionDismiss to call
            // startCamera.
            if (driveTipEvent.getOperation() == 1) {
                //拍照
                if(PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsCamera))
                {
                    startCamera(REQUEST_CAMERA);
                }
                else
                {
                    if (null == dialogPermissions) {
                        dialogPermissions = new DialogPermissions(_mActivity);
                    }
                    dialogPermissions.setData("EVCARD想要访问您的相机", "EVCARD想访问您的相册相机，为了帮您将图片保存到相册或上传照片", 3);
                    dialogPermissions.show();
                }
            } else if (driveTipEvent.getOperation() == 2) {
                //选择驾照
                if(PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsREAD))
                {
                    Album.image(PaperDriveFailFragment.this)
                            .multipleChoice()
                            .camera(false)
                            .columnCount(3)
                            .selectCount(1)
                            .checkedList(mAlbumFiles)
                            .widget(Widget.newDarkBuilder(_mActivity)
                                    .title("选择图片")
                                    .statusBarColor(ContextCompat.getColor(_mActivity, R.color.green_38b43c))
                                    .toolBarColor(ContextCompat.getColor(_mActivity, R.color.green_38b43c))
                                    .build())
                            .onResult(new Action<ArrayList<AlbumFile>>() {
                                @Override
                                public void onAction(ArrayList<AlbumFile> result) {
                                    CustomSurfaceViewBackEvent customSurfaceViewBackEvent = new CustomSurfaceViewBackEvent(1, result.get(0).getPath(), "");
                                    showImg(customSurfaceViewBackEvent);
                                }
                            })
                            .start();
                } else {
                    if (null == dialogPermissions) {
                        dialogPermissions = new DialogPermissions(_mActivity);
                    }
                    dialogPermissions.setData("EVCARD想访问您的照片", "EVCARD想访问您的相册，为了帮您将图片保存到相册或上传照片", 4);
                    dialogPermissions.show();
                }
            }
            // Cleared for every operation so the next photo tap can add a new tip dialog.
            driveTipDialogFragment = null;
        }
    }

    @Override
    public void getOcrInfoFail() {
        // REQUEST_CAMERA decides which page's fields are cleared: five fields for the front page,
        // only the file number for the back. Each setText("") fires the watchers first, which set
        // the input hint and disable submit through setButtonBg; the failure hint set afterwards
        // replaces it.
        if (REQUEST_CAMERA == 0) {
            driveInfo = null;
            tv_reupload_positive.setText("重新上传驾照正页");
            edit_name.setText("");
            edit_name.setHint("信息提取失败");
            edit_name.setHintTextColor(getResources().getColor(R.color.red));
            tv_car_type.setText("");
            tv_car_type.setHint("信息提取失败");
            tv_car_type.setHintTextColor(getResources().getColor(R.color.red));
            et_driver_code.setText("");
            et_driver_code.setHint("信息提取失败");
            et_driver_code.setHintTextColor(getResources().getColor(R.color.red));
            tv_first_data.setText("");
            tv_first_data.setHint("信息提取失败");
            tv_first_data.setHintTextColor(getResources().getColor(R.color.red));
            tv_expiration_date.setText("");
            tv_expiration_date.setHint("信息提取失败");
            tv_expiration_date.setHintTextColor(getResources().getColor(R.color.red));
        } else {
            fileNos = "";
            tv_reupload_reverse.setText("重新上传驾照副页");
            et_file_no.setText("");
            et_file_no.setHint("信息提取失败");
            et_file_no.setHintTextColor(getResources().getColor(R.color.red));
        }
        showMessage("信息提取失败");
        hideProgressDialog();
    }

    @Override
    public void upLoadSuccess(String url, int type, int index) {
        // Any type other than 1 counts as the back page. The URL is stored before OCR starts, so
        // the photo is kept even if extraction fails.
        if (type == 1) {
            driveNetPathMap.put(1, url);
            presenter.getOcrFrontInfo(driveNetPathMap.get(1), 1);
        } else {
            driveNetPathMap.put(2, url);
            presenter.getOcrFrontInfo(driveNetPathMap.get(2), 2);
        }
    }

    @Override
    public void getOcrFrontInfo(DriveInfoFirst driveInfo) {
        // Each field is either filled in the normal color with flag 2, or cleared with a red
        // failure hint. Clearing an edit text still sets its flag to 2 through the watcher, but
        // the empty text keeps submit off.
        tv_reupload_positive.setText("重新上传驾照正页");
        ocrError = true;
        this.driveInfo = driveInfo;
        // A null result leaves the form and setButtonBg untouched, and ocrError stays true.
        if (driveInfo != null) {
            if (!TextUtils.isEmpty(driveInfo.getName())) {
                edit_name.setText(driveInfo.getName());
                edit_name.setTextColor(getResources().getColor(R.color.color_2c4155));
                editNameReview = 2;
            } else {
                edit_name.setText("");
                edit_name.setHint("信息提取失败");
                edit_name.setHintTextColor(getResources().getColor(R.color.red));
                ocrError = false;
            }

            if (!TextUtils.isEmpty(driveInfo.getId())) {
                et_driver_code.setText(driveInfo.getId());
                et_driver_code.setTextColor(getResources().getColor(R.color.color_2c4155));
                editDriveCodeReview = 2;
            } else {
                et_driver_code.setText("");
                et_driver_code.setHint("信息提取失败");
                et_driver_code.setHintTextColor(getResources().getColor(R.color.red));
                ocrError = false;
            }

            if (!TextUtils.isEmpty(driveInfo.getType())) {
                tv_car_type.setText(driveInfo.getType());
                tv_car_type.setTextColor(getResources().getColor(R.color.color_2c4155));
                editDriveTypeReview = 2;
            } else {
                tv_car_type.setText("");
                tv_car_type.setHint("信息提取失败");
                tv_car_type.setHintTextColor(getResources().getColor(R.color.red));
                ocrError = false;
            }

            if (!TextUtils.isEmpty(driveInfo.getDate_of_first_issue())) {
                tv_first_data.setText(driveInfo.getDate_of_first_issue());
                tv_first_data.setTextColor(getResources().getColor(R.color.color_2c4155));
                editFirstDateReview = 2;
            } else {
                tv_first_data.setText("");
                tv_first_data.setHint("信息提取失败");
                tv_first_data.setHintTextColor(getResources().getColor(R.color.red));
                ocrError = false;
            }

            if (!TextUtils.isEmpty(driveInfo.getValid_for_or_to())) {
                tv_expiration_date.setText(driveInfo.getValid_for_or_to());
                tv_expiration_date.setTextColor(getResources().getColor(R.color.color_2c4155));
                editEndDateReview = 2;
            } else {
                tv_expiration_date.setText("");
                tv_expiration_date.setHint("信息提取失败");
                tv_expiration_date.setHintTextColor(getResources().getColor(R.color.red));
                ocrError = false;
            }
            setButtonBg();


        }
        hideProgressDialog();
        // Any single missing field switches the toast to failure, even when the other fields were
        // filled.
        if (!ocrError) {
            showMessage("信息提取失败");
        } else {
            showMessage("信息提取成功");
        }
    }

    @Override
    public void getOcrBackInfo(String driveId) {
        // Back-page result: the only field filled is the file number, and driveId is kept in
        // fileNos for the analytics call on submit.
        tv_reupload_reverse.setText("重新上传驾照副页");
        ocrError = true;
        this.fileNos = driveId;
        if (!TextUtils.isEmpty(driveId)) {
            et_file_no.setText(driveId);
            et_file_no.setTextColor(getResources().getColor(R.color.color_2c4155));
            editFileNumberReview = 2;
        } else {
            et_file_no.setText("");
            et_file_no.setHint("信息提取失败");
            et_file_no.setHintTextColor(getResources().getColor(R.color.red));
            ocrError = false;
        }
        hideProgressDialog();
        if (!ocrError) {
            showMessage("信息提取失败");
        } else {
            showMessage("信息提取成功");
        }
    }

    /**
     * 改变信息填写时按钮的背景
     */
    private void setButtonBg() {
        // Submission is enabled only when all six fields have text and no flag is still 1. The
        // images count here only through their flags; the uploaded URLs are checked again when
        // submitting. This runs after an edit or pick, and once initData has shown the rejected
        // record.
        if (TextUtils.isEmpty(edit_name.getText().toString()) || TextUtils.isEmpty(et_driver_code.getText().toString())
                || TextUtils.isEmpty(tv_car_type.getText().toString()) || TextUtils.isEmpty(tv_first_data.getText().toString())
                || TextUtils.isEmpty(tv_expiration_date.getText().toString()) || TextUtils.isEmpty(et_file_no.getText().toString())) {
            tv_submit_info.setBackgroundResource(R.drawable.base_2c4155_shape_4d_25);
            canSubmitInfo = false;
        } else {
            // For example, after initData marks the driver code as rejected, editDriveCodeReview
            // stays 1 and submit stays off until the driver-code watcher or an OCR result sets it
            // to 2.
            if (editDrivePicReview == 1 || editDrivePic2Review == 1 || editNameReview == 1 ||
                    editDriveTypeReview == 1 || editDriveCodeReview == 1 ||
                    editFirstDateReview == 1 || editEndDateReview == 1 ||
                    editFileNumberReview == 1) {
                tv_submit_info.setBackgroundResource(R.drawable.base_2c4155_shape_4d_25);
                canSubmitInfo = false;
            } else {
                tv_submit_info.setBackgroundResource(R.drawable.base_2c4155_shape_25);
                canSubmitInfo = true;
            }
        }
    }

    @Override
    public void driveCanotUseDialog() {
        // The dialog is created once and reused on later calls; onDestroy dismisses it and drops
        // it.
        if (driveCanotUseDialog == null) {
            driveCanotUseDialog = new DriveCanotUseDialog(_mActivity);
        }
        driveCanotUseDialog.show();
    }

    @Override
    public void modifyDrive() {
        if (modifyDriveDialog == null) {
            modifyDriveDialog = new ModifyDriveDialog(_mActivity);
        }
        modifyDriveDialog.show();
    }

    @Override
    public void submitSuccess(int driveState) {
        // Posts the finish page, built with driveState, on the bus as a
        // StartMainBrotherFragmentEvent rather than opening it here.
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(IdentityFinishFragment.newInstance(driveState)));
    }

    @Override
    public void submitSuccess() {

    }

    @Override
    public void onDestroy() {
        // The three dialogs are dismissed and set to null so none stays on screen after the
        // fragment is destroyed.
        super.onDestroy();
        if (driveCanotUseDialog != null) {
            driveCanotUseDialog.dismiss();
            driveCanotUseDialog = null;
        }
        if (modifyDriveDialog != null) {
            modifyDriveDialog.dismiss();
            modifyDriveDialog = null;
        }
        if (baseCustomDialog != null) {
            baseCustomDialog.dismiss();
            baseCustomDialog = null;
        }
    }

    @Subscribe
    public void contactService(ContactServiceEvent contactServiceEvent) {
        // Every ContactServiceEvent asks the presenter for the service phone number.
        presenter.getServicePhone();
    }

    @Override
    public void contactServer(final String phone) {
        try {
            // With CALL_PHONE granted, ACTION_CALL dials the number directly. When it is denied, a
            // toast asks for the permission and the app's detail settings page opens.
            new RxPermissions(_mActivity)
                    .requestEach(Manifest.permission.CALL_PHONE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                try {
                                    _mActivity.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show();
                                DeviceUtil.gotoAppDetailSetting(_mActivity,"com.renrirex.carsharing");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void moreSubmit(String minutes) {
        if (dialogNoTitleTwoMsgOneButton == null) {
            dialogNoTitleTwoMsgOneButton = new DialogNoTitleTwoMsgOneButton(_mActivity);
        }
        // For example, minutes "5" gives the second line 请5分钟后再试. The dialog is created once and
        // reused.
        dialogNoTitleTwoMsgOneButton.setData("操作过于频繁", "请" + minutes + "分钟后再试", "我知道了", 0);
        dialogNoTitleTwoMsgOneButton.show();
    }

    @Override
    protected boolean userEventBus() {
        // Returns true to the base class. The @Subscribe methods here (showImg, permissionDismiss,
        // setDriveType, getDriveTipEvent, contactService) are the ones that take bus events.
        return true;
    }
}
