/*
 * Drives a form for resubmitting a paper driver's licence record: it shows the stored data and
 * images, marks in red each field whose audit result did not pass, lets the user replace the front
 * and back photos, and submits the corrected record. The arguments carry a DriverLicenseInfo, and
 * its audit string decides per field whether it passed; a failed field sets its edit flag to 1,
 * and editing it moves the flag to 2. A new photo, from the camera screen or the album, is
 * compressed into the cache and handed to the presenter with its side number, 1 for front and 2
 * for back. The view callbacks upLoadSuccess, getOcrFrontInfo, getOcrBackInfo and getOcrInfoFail
 * then record the remote URL per side and fill or clear the fields. setButtonBg runs after each
 * change and gates the submit tap through canSubmitInfo, while dialogs and pickers report back
 * through the bus events handled by the @Subscribe methods.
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
import androidx.fragment.app.FragmentManager;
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
import com.telnerex.module_base.event.NewDriveSuccessEvent;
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
import com.telnerex.module_user.mvp.presenter.PaperDriveNewFailPresenter;
import com.telnerex.module_user.mvp.view.PaperDriveView;
import com.telnerex.module_user.util.PermissionsUtils;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.reframe.util.RxSchedulers;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements PaperDriveView, so the presenter delivers upload, extraction, submission and
 * rate-limit results back into this screen through the overridden view methods below.
 */
public class PaperDriveNewFailFragment extends BaseMvpFragment<PaperDriveView, PaperDriveNewFailPresenter> implements
        PaperDriveView {

    private int getpermissionsAccount = 0;
    /**
     * Holds only the camera permission; startCamera requests each entry and opens the camera
     * screen once it is granted.
     */
    private String[] permissions = {Manifest.permission.CAMERA};
    /**
     * Last front-side extraction result. getOcrInfoFail clears it when front extraction fails, and
     * the submit handler passes it to the analytics call.
     */
    private DriveInfoFirst driveInfo;
    private ImageView iv_drive_positive, iv_drive_reverse, img_choose_first_date;
    private TextView tv_reupload_positive, tv_reupload_reverse, tv_drive_ocr_msg,
            tv_bottom_msg, tv_car_type, tv_expiration_date,
            tv_center, tv_first_data, tv_time_msg, tv_submit_info;
    private LinearLayout add_drive_page, add_drive_reverse, ll_drive_info;
    private DriveCanotUseDialog driveCanotUseDialog = null;
    private ModifyDriveDialog modifyDriveDialog = null;
    private ArrayList<AlbumFile> mAlbumFiles = null;
    /**
     * Side the next photo is for: 0 is front, 1 is back. Tapping a preview image sets it, and
     * showImg, startCamera and getOcrInfoFail read it later, so a result is always attributed to
     * the side that was tapped last.
     */
    private int REQUEST_CAMERA = 0;
    private TimePickerView pvTime;
    private OptionsPickerView pvCustomOptions;
    private RelativeLayout ll_first_data, ll_expiration_date;
    private LinearLayout ll_choose_car_type;
    /**
     * timePick true means the shared date picker edits the first-issue date and false means the
     * expiry date; longTime records whether the picker's long-term toggle is checked.
     */
    private boolean timePick = true, longTime = false;
    /**
     * Paths of the compressed cache copies for front and back, which initFrontPic and initBackPic
     * decode to build the previews.
     */
    private String driveFrontPath, driveBackPath;
    /**
     * Keys 1 and 2 mean front and back. The local map holds cache paths and the net map holds
     * remote URLs; submission needs both net entries, which come either from the stored record or
     * from upLoadSuccess.
     */
    private Map<Integer, String> driveLocalPathMap = new HashMap<>();
    private Map<Integer, String> driveNetPathMap = new HashMap<>();
    /**
     * Holds only the most recent compressed path, because showImg clears it before each add.
     */
    private List<String> drivePath = new ArrayList<>();
    private EditText edit_name, et_driver_code, et_file_no;
    /**
     * Reset to true at the start of each extraction callback and set to false by any field that
     * came back empty; the final toast picks success or failure from it.
     */
    private boolean ocrError = true;
    /**
     * Car types for the options picker. The last entry is not taken as a type; choosing it opens
     * free-text entry instead.
     */
    private List<String> options1Items = new ArrayList<>();
    private ImageView img_long_date_check;
    private TextView tv_red_round_front, tv_red_round_back;
    private RelativeLayout ry_long_date;
    private Dialog baseCustomDialog;
    private BaseLoadingDialog baseLoadingDialog;
    /**
     * Recomputed by setButtonBg after every change; while it is false the submit tap does nothing.
     */
    private boolean canSubmitInfo = false;
    /**
     * Last date the wheels were scrolled to, in the getTime2 format, so unchecking long-term can
     * put the date back in the preview line.
     */
    private String dateDeline;
    private DriverLicenseInfo driverLicenseInfo;
    private DialogPermissions dialogPermissions;
    /**
     * Counts granted storage permissions in the album flow; it is reset to 0 before each request.
     */
    private int grantedCount;
    /**
     * Finish button of the car type picker. It is hidden while free-text entry is open, and
     * setDriveType shows it again.
     */
    private TextView tvSubmit;
    private DialogNoTitleTwoMsgOneButton dialogNoTitleTwoMsgOneButton;
    private DriverLicense drivingLicenseInfo;
    private NewInputCarTypeDialog inputCarTypeDialog;

    /**
     * Non-null while a tip dialog is pending. Both image taps check it, so a second tap does not
     * stack another dialog, and getDriveTipEvent clears it once a choice arrives.
     */
    private DriveTipDialogFragment driveTipDialogFragment;

    /**
     * Puts the record into the arguments as a Serializable under the key that initView reads back,
     * so it stays with the fragment's arguments.
     */
    public static PaperDriveNewFailFragment newInstance(DriverLicenseInfo driverLicenseInfo) {
        PaperDriveNewFailFragment paperDriveFragment = new PaperDriveNewFailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("driverLicenseInfo", driverLicenseInfo);
        paperDriveFragment.setArguments(bundle);
        return paperDriveFragment;
    }

    @Override
    public PaperDriveNewFailPresenter initPresenter() {
        return new PaperDriveNewFailPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paper_drive;
    }

    @Override
    public void initView(View view) {
        // With no arguments, driverLicenseInfo stays null and initData leaves the form empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            driverLicenseInfo = (DriverLicenseInfo) bundle.getSerializable("driverLicenseInfo");
        }
        iv_drive_positive = (ImageView) view.findViewById(R.id.iv_drive_positive);
        iv_drive_reverse = (ImageView) view.findViewById(R.id.iv_drive_reverse);
        tv_reupload_positive = (TextView) view.findViewById(R.id.tv_reupload_positive);
        tv_reupload_reverse = (TextView) view.findViewById(R.id.tv_reupload_reverse);
        add_drive_page = (LinearLayout) view.findViewById(R.id.add_drive_page);
        add_drive_reverse = (LinearLayout) view.findViewById(R.id.add_drive_reverse);
        ll_drive_info = (LinearLayout) view.findViewById(R.id.ll_drive_info);
        tv_bottom_msg = (TextView) view.findViewById(R.id.tv_bottom_msg);
        edit_name = (EditText) view.findViewById(R.id.edit_name);
        et_driver_code = (EditText) view.findViewById(R.id.et_driver_code);
        et_file_no = (EditText) view.findViewById(R.id.et_file_no);
        tv_car_type = (TextView) view.findViewById(R.id.tv_car_type);
        tv_first_data = (TextView) view.findViewById(R.id.tv_first_data);
        tv_expiration_date = (TextView) view.findViewById(R.id.tv_expiration_date);
        tv_drive_ocr_msg = (TextView) view.findViewById(R.id.tv_drive_ocr_msg);
        ll_first_data = (RelativeLayout) view.findViewById(R.id.ll_first_data);
        ll_expiration_date = (RelativeLayout) view.findViewById(R.id.ll_expiration_date);
        ll_choose_car_type = (LinearLayout) view.findViewById(R.id.choose_car_type);
        tv_submit_info = (TextView) view.findViewById(R.id.tv_submit_info);
        tv_red_round_front = (TextView) view.findViewById(R.id.tv_red_round_front);
        tv_red_round_back = (TextView) view.findViewById(R.id.tv_red_round_back);
        img_choose_first_date = (ImageView) view.findViewById(R.id.img_choose_first_date);

        // Order matters here. initEvent attaches the text watchers before initData writes the
        // stored values, so those writes fire the watchers; initErrorInfo must parse the audit
        // string before initData reads the per-field results.
        initEvent();
        initAlbum();
        setTypeData();
        initTimePicker();
        initErrorInfo();
        initData();
    }

    /**
     * Per-field review results, each one character of the audit string, where "1" means passed.
     * They stay empty when the string is missing or shorter than 8 characters, and initData treats
     * an empty result as not passed.
     */
    private String driveTypeReviewResult = "";
    private String endDateReviewResult = "";
    private String fileNumberReviewResult = "";
    private String drivePicReviewResult = "";
    private String reverseDriverImgUrlReviewResult = "";

    /**
     * Reads the characters at indexes 1, 4, 5, 6 and 7 as the results for car type, expiry, file
     * number, front image and back image. The length check guarantees that index 7 exists, so an
     * 8-character string is the shortest one accepted.
     */
    private void initErrorInfo() {
        if (driverLicenseInfo != null && !TextUtils.isEmpty(driverLicenseInfo.getAuditIsError()) &&
                driverLicenseInfo.getAuditIsError().length() >= 8) {
            // Example: for "10011011" the car type gets "0" (failed), expiry gets "1", file number
            // gets "0" (failed), and front and back both get "1".
            driveTypeReviewResult = driverLicenseInfo.getAuditIsError().substring(1, 2);
            endDateReviewResult = driverLicenseInfo.getAuditIsError().substring(4, 5);
            fileNumberReviewResult = driverLicenseInfo.getAuditIsError().substring(5, 6);
            drivePicReviewResult = driverLicenseInfo.getAuditIsError().substring(6, 7);
            reverseDriverImgUrlReviewResult = driverLicenseInfo.getAuditIsError().substring(7, 8);
        }
    }

    /**
     * Only a record with licence type 2 prefills the form. Name, licence number and first-issue
     * date are locked in a muted colour. Car type, expiry and file number stay editable, and each
     * turns red with its flag set to 1 when its review result is not "1".
     */
    private void initData() {
        if (driverLicenseInfo != null && driverLicenseInfo.getDriverLicenseType() == 2) {
            ll_drive_info.setVisibility(View.VISIBLE);
            tv_bottom_msg.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(driverLicenseInfo.getUsername())) {
                edit_name.setText(driverLicenseInfo.getUsername());
            }
            // setText above has just fired the name watcher, which set the normal text colour;
            // disabling and recolouring after it gives the field its locked look.
            edit_name.setEnabled(false);
            edit_name.setTextColor(getResources().getColor(R.color.color_662C4155));
            if (!TextUtils.isEmpty(driverLicenseInfo.getLicenseType())) {
                tv_car_type.setText(driverLicenseInfo.getLicenseType());
            }
            if (driveTypeReviewResult.equals("1")) {
                tv_car_type.setTextColor(getResources().getColor(R.color.color_2c4155));
            } else {
                tv_car_type.setTextColor(getResources().getColor(R.color.red));
                // Flag 1 keeps submit blocked until a new type is picked or extracted, which sets
                // the flag to 2.
                editDriveTypeReview = 1;
            }

            if (!TextUtils.isEmpty(driverLicenseInfo.getLicenseNo())) {
                et_driver_code.setText(driverLicenseInfo.getLicenseNo());
            }
            et_driver_code.setEnabled(false);
            et_driver_code.setTextColor(getResources().getColor(R.color.color_662C4155));
            if (!TextUtils.isEmpty(driverLicenseInfo.getFirstObtainTime())) {
                tv_first_data.setText(driverLicenseInfo.getFirstObtainTime());
            }
            tv_first_data.setTextColor(getResources().getColor(R.color.color_662C4155));
            img_choose_first_date.setVisibility(View.INVISIBLE);
            // Expire type 2 shows the long-term label, and submission maps that label back to
            // expire type 2.
            if (driverLicenseInfo.getExpireType() == 2) {//长期
                tv_expiration_date.setText("长期");
            } else if (!TextUtils.isEmpty(driverLicenseInfo.getExpireTime())) {
                tv_expiration_date.setText(driverLicenseInfo.getExpireTime());
            }
            if (endDateReviewResult.equals("1")) {
                tv_expiration_date.setTextColor(getResources().getColor(R.color.color_2c4155));
            } else {
                tv_expiration_date.setTextColor(getResources().getColor(R.color.red));
                editEndDateReview = 1;
            }
            if (!TextUtils.isEmpty(driverLicenseInfo.getFileNo())) {
                et_file_no.setText(driverLicenseInfo.getFileNo());
            }
            // The watcher fired by setText above has already set this flag to 2 with the normal
            // colour, so this check must come after it to put back red and flag 1 for a failed
            // field.
            if (fileNumberReviewResult.equals("1")) {
                et_file_no.setTextColor(getResources().getColor(R.color.color_2c4155));
            } else {
                et_file_no.setTextColor(getResources().getColor(R.color.red));
                editFileNumberReview = 1;
            }

            // Loads the stored images and sets their flags before setButtonBg, so the first button
            // state takes the image results into account.
            initPicFromNetWork();
            setButtonBg();
        }
    }

    /**
     * For each stored image URL, puts it in the net map so an untouched image still satisfies
     * submission. It loads the image with Glide with memory and disk caching off and shows it with
     * rounded corners. A side that failed review shows its red marker and sets its flag to 1.
     */
    private void initPicFromNetWork() {
        if (!TextUtils.isEmpty(driverLicenseInfo.getDriverLicenseImgUrl())) {
            driveNetPathMap.put(1, driverLicenseInfo.getDriverLicenseImgUrl());
            Glide.with(_mActivity).load(driverLicenseInfo.getDriverLicenseImgUrl()).asBitmap().skipMemoryCache(true)//不允许glide缓存
                    .diskCacheStrategy(DiskCacheStrategy.NONE)//不缓存到SD卡
                    .placeholder(R.drawable.icon_electronic_drive_bg)
                    .error(R.drawable.icon_electronic_drive_bg)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (resource != null) {
                                try {
                                    //目标宽度
                                    int w = resource.getWidth();
                                    int h = resource.getHeight();
                                    int newHeight = Tools.dp2px(_mActivity, 210);
                                    int newWidth = Tools.dp2px(_mActivity, 130);
                                    Matrix matrix = new Matrix();
                                    // The scale stretches the width to 210 dp and the height to
                                    // 130 dp, in pixels, regardless of aspect ratio. At density 3,
                                    // a 1500 by 1000 image gets factors 630/1500 = 0.42 and
                                    // 390/1000 = 0.39.
                                    matrix.postScale(newHeight / (float) w, newWidth / (float) h);
                                    Bitmap bitmap = Bitmap.createBitmap(resource, 0, 0, w, h, matrix, true);
                                    RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                                    roundedBitmapDrawable.getPaint().setAntiAlias(true);
                                    roundedBitmapDrawable.setCornerRadius(15.0f);
                                    iv_drive_positive.setImageDrawable(roundedBitmapDrawable);

                                } catch (Exception e) {
                                    // The exception is only printed, so a failed scale leaves the
                                    // image view as it was.
                                    e.printStackTrace();
                                }
                            }
                        }

                    });


            if (drivePicReviewResult.equals("1")) {
                tv_red_round_front.setVisibility(View.INVISIBLE);
            } else {
                tv_red_round_front.setVisibility(View.VISIBLE);
                editDrivePicReview = 1;
            }
            // This side already has an image, so the add prompt is hidden and the re-upload label
            // is shown.
            add_drive_page.setVisibility(View.GONE);
            tv_reupload_positive.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(driverLicenseInfo.getReverseDriverLicenseImgUrl())) {
            driveNetPathMap.put(2, driverLicenseInfo.getReverseDriverLicenseImgUrl());
            // Same load, scaling and review check as the front, applied to the back image and its
            // own marker and flag.
            Glide.with(_mActivity).load(driverLicenseInfo.getReverseDriverLicenseImgUrl()).asBitmap().skipMemoryCache(true)//不允许glide缓存
                    .diskCacheStrategy(DiskCacheStrategy.NONE)//不缓存到SD卡
                    .placeholder(R.drawable.icon_electronic_drive_bg)
                    .error(R.drawable.icon_electronic_drive_bg)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (resource != null) {
                                try {
                                    //目标宽度
                                    int w = resource.getWidth();
                                    int h = resource.getHeight();
                                    int newHeight = Tools.dp2px(_mActivity, 210);
                                    int newWidth = Tools.dp2px(_mActivity, 130);
                                    Matrix matrix = new Matrix();
                                    matrix.postScale(newHeight / (float) w, newWidth / (float) h);
                                    Bitmap bitmap = Bitmap.createBitmap(resource, 0, 0, w, h, matrix, true);
                                    RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                                    roundedBitmapDrawable.getPaint().setAntiAlias(true);
                                    roundedBitmapDrawable.setCornerRadius(15.0f);
                                    iv_drive_reverse.setImageDrawable(roundedBitmapDrawable);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    });

            if (reverseDriverImgUrlReviewResult.equals("1")) {
                tv_red_round_back.setVisibility(View.INVISIBLE);
            } else {
                tv_red_round_back.setVisibility(View.VISIBLE);
                editDrivePic2Review = 1;
            }
            add_drive_reverse.setVisibility(View.GONE);
            tv_reupload_reverse.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the album library's configuration, with its image loader and the device locale, before
     * any album screen is opened from this fragment.
     */
    private void initAlbum() {
        Album.initialize(AlbumConfig.newBuilder(_mActivity)
                .setAlbumLoader(new MediaLoader())
                .setLocale(Locale.getDefault())
                .build());
    }

    /**
     * Fills the type list and builds the bottom options picker with a custom layout. That layout's
     * finish button calls returnData, which delivers the current selection to onOptionsSelect.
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
                // The last entry hides the finish button and opens the free-text dialog, which is
                // created once. The typed value comes back through setDriveType, so the picker
                // stays open meanwhile.
                if (options1Items.get(options1).equals("其他")) {
                    if (inputCarTypeDialog == null) {
                        inputCarTypeDialog = new NewInputCarTypeDialog(_mActivity, 2);
                    }
                    tvSubmit.setVisibility(View.GONE);
                    inputCarTypeDialog.show();
                } else {
                    tv_car_type.setText(options1Items.get(options1));
                    tv_car_type.setTextColor(getResources().getColor(R.color.color_2c4155));
                    // A picked type counts as an edit and so lifts the car type's review block.
                    editDriveTypeReview = 2;
                    pvCustomOptions.dismiss();
                    setButtonBg();

                }
            }

        }) //自定义布局
                .setLayoutRes(R.layout.new_pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.ll_car_type);
                        tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        ImageView img_close = (ImageView) v.findViewById(R.id.img_close_black);
                        // Adds 25 dp of bottom padding only when a navigation bar is present,
                        // which keeps the buttons clear of it.
                        if (!NavigationBarUtil.hasNavigationBar(_mActivity)) {
                            linearLayout.setPadding(0, 0, 0, 0);
                        } else {
                            linearLayout.setPadding(0, 0, 0, Tools.dp2px(_mActivity, 25));
                        }
                        // An empty click listener makes the container consume taps, so they do not
                        // reach views behind the layout.
                        linearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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
     * Builds one date picker shared by the first-issue and expiry rows, showing only year, month
     * and day from 1 January 1949 to 28 December 2099 (Calendar months are zero-based, so 0 is
     * January and 11 is December). The view passed to show() arrives as v in onTimeSelect and
     * receives the text.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1949, 0, 1);
        //结束时间
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 11, 28);
        //时间选择器 ，自定义布局
        pvTime = new TimePickerBuilder(_mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                TextView textView = (TextView) v;
                try {
                    // timePick chooses the field being edited. Only the expiry branch honours the
                    // long-term toggle and sets its edit flag to 2.
                    if (timePick) {
                        textView.setText(getTime(date));
                        tv_first_data.setTextColor(getResources().getColor(R.color.color_2c4155));
                    } else {
                        if (longTime) {
                            textView.setText("长期");
                        } else {
                            textView.setText(getTime(date));
                        }
                        editEndDateReview = 2;
                        tv_expiration_date.setTextColor(getResources().getColor(R.color.color_2c4155));
                    }

                    setButtonBg();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                // tv_time_msg is only assigned once the custom layout is inflated. Any scroll
                // unchecks long-term and shows the new date, so a checked toggle means the wheels
                // have not moved since it was checked.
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
                        LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.ll_choose_time);
                        TextView tv_finish_date = (TextView) v.findViewById(R.id.tv_finish_date);
                        ImageView close_dialog_img = (ImageView) v.findViewById(R.id.close_dialog_img);
                        ry_long_date = (RelativeLayout) v.findViewById(R.id.ry_long_date);
                        tv_center = (TextView) v.findViewById(R.id.tv_center);
                        tv_time_msg = (TextView) v.findViewById(R.id.tv_time_msg);
                        img_long_date_check = (ImageView) v.findViewById(R.id.img_long_date_check);
                        if (!NavigationBarUtil.hasNavigationBar(_mActivity)) {
                            linearLayout.setPadding(0, 0, 0, 0);
                        } else {
                            linearLayout.setPadding(0, 0, 0, Tools.dp2px(_mActivity, 25));
                        }
                        // The title follows timePick at the time the layout is built; the expiry
                        // row handler rewrites it before each show.
                        if (timePick) {
                            tv_center.setText("初次领证日期");
                        } else {
                            tv_center.setText("有效期限至");
                        }


                        tv_finish_date.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the wheel date to onTimeSelect before the
                                // picker closes.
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
                        // Toggles long-term. Checking it shows the long-term label; unchecking it
                        // puts back dateDeline, which is null until the wheels have moved.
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
     * Produces, for example, 2031/05/17. Submission turns the slashes into dashes, and
     * initEndDefault reads the digits at fixed positions of this layout.
     */
    private String getTime(Date date) {//可根据需求自己修改时间格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(date);
    }

    /**
     * Used only for the picker's preview line, with year, month and day characters between the
     * numbers.
     */
    private String getTime2(Date date) {//可根据需求自己修改时间格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }

    /**
     * Wires taps and watchers. Submit and the two picker rows use RxView clicks with throttleFirst
     * of one second, so further taps within a second of the first are dropped.
     */
    private void initEvent() {
        RxView.clicks(tv_submit_info)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // canSubmitInfo comes from setButtonBg; while it is false the tap is
                        // silently ignored.
                        if (canSubmitInfo) {
                            ToolsAnalysysBury.btn_click(_mActivity, "上传驾照", "纸质驾照", "提交驾照信息");
                            drivingLicenseInfo = new DriverLicense();
                            drivingLicenseInfo.setDriverLicenseType(2);
                            if (driveNetPathMap == null) {
                                showMessage("请上传驾照图片");
                                return;
                            }
                            // Both sides need a remote URL, either from the stored record or from
                            // a finished upload; a local photo whose upload has not finished does
                            // not count.
                            if (TextUtils.isEmpty(driveNetPathMap.get(1)) || TextUtils.isEmpty(driveNetPathMap.get(2))) {
                                showMessage("请上传驾照图片");
                                return;
                            }
                            drivingLicenseInfo.setDriverLicenseImgUrl(driveNetPathMap.get(1));
                            drivingLicenseInfo.setReverseDriverLicenseImgUrl(driveNetPathMap.get(2));
                            drivingLicenseInfo.setUsername(edit_name.getText().toString().trim());
                            drivingLicenseInfo.setLicenseType(tv_car_type.getText().toString());
                            drivingLicenseInfo.setLicenseNo(et_driver_code.getText().toString().trim());
                            // Picker dates use slashes and are sent with dashes, so 2031/05/17
                            // becomes 2031-05-17. Text without a slash, such as an extracted
                            // value, is sent unchanged.
                            if (tv_first_data.getText().toString().trim().contains("/")) {
                                String firstTime = tv_first_data.getText().toString().trim().replaceAll("/", "-");
                                drivingLicenseInfo.setFirstObtainTime(firstTime);
                            } else {
                                drivingLicenseInfo.setFirstObtainTime(tv_first_data.getText().toString().trim());
                            }
                            // For the expiry, a slash date becomes expire type 1 with dashes and
                            // the long-term label becomes type 2 with an empty time. Any other
                            // text is sent as it is, and no expire type is set here.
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
                            // The analytics call receives the last front extraction result and the
                            // back-side file number together with the record being submitted.
                            ToolsAnalysysBury.resultPaperDrive_modify(_mActivity, driveInfo, drivingLicenseInfo, fileNos);
                            presenter.submitDrivingLicenseInfo(drivingLicenseInfo);
                        }
                    }
                });
        iv_drive_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(_mActivity, "上传驾照", "纸质驾照", "驾照正页");
                // Marks the front before showing the tip dialog, because the camera and album
                // flows read REQUEST_CAMERA later. The tip dialog gets 1 here and 2 for the back.
                REQUEST_CAMERA = 0;
                if (driveTipDialogFragment == null) {
                    driveTipDialogFragment = DriveTipDialogFragment.newInstance(1);
                    FragmentManager fragmentManager = _mActivity.getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.add(driveTipDialogFragment, "deposit_dialog");
                    ft.commitAllowingStateLoss();
                }
            }
        });
        iv_drive_reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(_mActivity, "上传驾照", "纸质驾照", "驾照副页");
                REQUEST_CAMERA = 1;
                if (driveTipDialogFragment == null) {
                    driveTipDialogFragment = DriveTipDialogFragment.newInstance(2);
                    FragmentManager fragmentManager = _mActivity.getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.add(driveTipDialogFragment, "deposit_dialog");
                    ft.commitAllowingStateLoss();
                }
            }
        });
        // Hides the keyboard first so it does not cover the bottom picker, then shows the car type
        // picker anchored to the row.
        RxView.clicks(ll_choose_car_type)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        hideSoftInput();
                        pvCustomOptions.show(ll_choose_car_type, true);
                    }
                });
        RxView.clicks(ll_expiration_date)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        hideSoftInput();
                        // Switches the shared picker to expiry mode and presets its wheels from
                        // the current expiry text before showing it.
                        timePick = false;
                        initEndDefault();
                        pvTime.show(tv_expiration_date, true);//弹出时间选择器，传递参数过去，回调的时候则可以绑定此view
                        if (tv_center != null) {
                            tv_center.setText("有效期限至");
                        }
                        // The long-term row is shown for the expiry only; ry_long_date comes from
                        // the picker's custom layout.
                        ry_long_date.setVisibility(View.VISIBLE);
                    }
                });
        edit_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including calls to setText from code. An empty field gets
                // a muted hint, and the text colour is always reset to normal, which is why
                // callers that want another colour set it after setText.
                if (TextUtils.isEmpty(edit_name.getText().toString().trim())) {
                    edit_name.setHint("请输入姓名");
                    edit_name.setHintTextColor(getResources().getColor(R.color.color_992c4155));
                }
                edit_name.setTextColor(getResources().getColor(R.color.color_2c4155));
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
                if (TextUtils.isEmpty(et_driver_code.getText().toString().trim())) {
                    et_driver_code.setHint("请输入驾照号");
                    et_driver_code.setHintTextColor(getResources().getColor(R.color.color_992c4155));
                }
                et_driver_code.setTextColor(getResources().getColor(R.color.color_2c4155));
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
                // Unlike the name and licence number watchers, this one also marks the file number
                // as edited (flag 2), even when the field is cleared; setButtonBg still blocks
                // submission on empty text.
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
     * Handles a type 1 photo for the side in REQUEST_CAMERA. It compresses the photo into the
     * cache, shows the preview, marks that image as edited, opens the progress dialog and hands
     * the path to the presenter with side 1 or 2. Other types, and REQUEST_CAMERA values other
     * than 0 or 1, are ignored. The album results also arrive here.
     */
    @Subscribe
    public void showImg(CustomSurfaceViewBackEvent event) {
        if (event != null && event.type == 1) {
            if (REQUEST_CAMERA == 0) {
                // Compresses into a new file in the cache directory; the preview decode and upload
                // both read that copy.
                driveFrontPath = compressCopy(event.front);
                driveLocalPathMap.put(1, driveFrontPath);
                // drivePath keeps only the latest photo.
                drivePath.clear();
                drivePath.add(driveFrontPath);
                add_drive_page.setVisibility(View.GONE);
                ll_drive_info.setVisibility(View.VISIBLE);
                tv_bottom_msg.setVisibility(View.GONE);
                initFrontPic();
                // A replaced front image lifts its review block.
                editDrivePicReview = 2;

                showProgressDialog("信息提取中");
                presenter.getStsToken("1", driveFrontPath, 1);
            } else if (REQUEST_CAMERA == 1) {
                driveBackPath = compressCopy(event.front);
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

    /**
     * Builds the destination from the cache directory and the current time in milliseconds, so
     * successive captures go to separate files. It returns that path after calling compressPhoto
     * with it.
     */
    private String compressCopy(String source) {
        String dest = new File(_mActivity.getCacheDir(), "drive_" + System.currentTimeMillis() + ".jpg").getPath();
        Tools.compressPhoto(source, 1500, 1000, dest);
        return dest;
    }

    /**
     * Decodes the compressed front copy and shows it with the same 210 by 130 dp stretch and 15 px
     * rounded corners as the remote images. The re-upload label and the hidden marker are applied
     * even if decoding fails and the method returns early.
     */
    private void initFrontPic() {
        if (!TextUtils.isEmpty(driveFrontPath)) {

            tv_reupload_positive.setVisibility(View.VISIBLE);
            tv_red_round_front.setVisibility(View.GONE);
            Bitmap bitmap = BitmapFactory.decodeFile(driveFrontPath);
            if (bitmap == null) {
                return;
            }
            //目标宽度
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int newHeight = Tools.dp2px(_mActivity, 210);
            int newWidth = Tools.dp2px(_mActivity, 130);
            Matrix matrix = new Matrix();
            matrix.postScale(newHeight / (float) w, newWidth / (float) h);
            Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
            RoundedBitmapDrawable roundedBitmapDrawable= RoundedBitmapDrawableFactory.create(getResources(),bitmap2);
            roundedBitmapDrawable.getPaint().setAntiAlias(true);
            roundedBitmapDrawable.setCornerRadius(15.0f);
            iv_drive_positive.setImageDrawable(roundedBitmapDrawable);
        }
    }

    /**
     * Same as initFrontPic for the back copy, but without the empty-path check. A file that cannot
     * be decoded stops the method after the labels are updated.
     */
    private void initBackPic() {
        tv_reupload_reverse.setVisibility(View.VISIBLE);
        tv_red_round_back.setVisibility(View.GONE);
        Bitmap bitmap = BitmapFactory.decodeFile(driveBackPath);
        if (bitmap == null) {
            return;
        }
        //目标宽度
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int newHeight = Tools.dp2px(_mActivity, 210);
        int newWidth = Tools.dp2px(_mActivity, 130);
        Matrix matrix = new Matrix();
        matrix.postScale(newHeight / (float) w, newWidth / (float) h);
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        RoundedBitmapDrawable roundedBitmapDrawable= RoundedBitmapDrawableFactory.create(getResources(),bitmap2);
        roundedBitmapDrawable.getPaint().setAntiAlias(true);
        roundedBitmapDrawable.setCornerRadius(15.0f);
        iv_drive_reverse.setImageDrawable(roundedBitmapDrawable);

    }

    //时间选中默认展示
    private void initFirstDefault() {
        // Presets the picker from the first-issue text, reading characters 0–3, 5–6 and 8–9 as
        // year, month and day, so it expects the 10-character layout that getTime produces. For
        // 2015/03/09 the wheels move to 9 March 2015, with month 3 becoming Calendar month 2.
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

    //时间选中默认展示
    private void initEndDefault() {
        // Same preset for the expiry, skipped when the text is empty, is the long-term label, or
        // is shorter than 10 characters; in those cases the picker keeps the date it last held.
        if (!TextUtils.isEmpty(tv_expiration_date.getText().toString()) && !tv_expiration_date.getText().toString().equals("长期")
                && tv_expiration_date.getText().toString().length() >= 10) {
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

    @Override
    public void showMessage(String message) {
        ToastNoicon.getToastView(_mActivity, message);
    }

    /**
     * Reuses one dialog while it exists, so msg only takes effect when the dialog is created.
     * hideProgressDialog drops the reference, so the next call builds a fresh dialog with its new
     * text.
     */
    @Override
    public void showProgressDialog(String msg) {
        if (baseLoadingDialog == null) {
            baseLoadingDialog = new BaseLoadingDialog();
        }
        if (baseCustomDialog == null) {
            baseCustomDialog = baseLoadingDialog.loadingDialog(_mActivity, msg);
        }
        // The window animation is set on every call, including when a dialog is reused.
        baseCustomDialog.getWindow().getAttributes().windowAnimations = R.style.dialogWindowAnims;
        if (!baseCustomDialog.isShowing()) {
            baseCustomDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        // Dismissing and dropping the reference lets the next show create a new dialog; with no
        // dialog, nothing happens.
        if (baseCustomDialog != null) {
            baseCustomDialog.dismiss();
            baseCustomDialog = null;
        }
    }

    /**
     * The parameter shadows the field with the same name. Once camera permission is granted, the
     * camera screen opens after 500 ms through a Handler on the calling thread's looper; a denial
     * does nothing here.
     */
    private void startCamera(final int REQUEST_CAMERA) {
        RxPermissions rxPermissions = new RxPermissions(_mActivity);
        rxPermissions.requestEach(permissions)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CameraWActivity.navToCamera(_mActivity,1,REQUEST_CAMERA);
                                }
                            }, 500);
                        }
                    }
                });
    }

    /**
     * Answers the permission rationale dialog. Operation 3, the camera code set in
     * getDriveTipEvent, dismisses it and retries the camera. Operation 4, the album code, requests
     * both storage permissions and opens the album only when both are granted. Operation 0 only
     * dismisses the dialog.
     */
    @Subscribe
    public void permissionDismiss(DialogDismissEvent dialogDismissEvent) {
        if (dialogDismissEvent != null) {
            if (dialogDismissEvent.operationType == 3) {
                if (dialogPermissions != null) {
                    dialogPermissions.dismiss();
                    dialogPermissions = null;
                }
                // REQUEST_CAMERA still holds the side chosen before the tip dialog, so the retry
                // captures that same side.
                startCamera(REQUEST_CAMERA);
            } else if (dialogDismissEvent.operationType == 4) {
                if (dialogPermissions != null) {
                    dialogPermissions.dismiss();
                    dialogPermissions = null;
                }
                grantedCount = 0;
                String[] permiss = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                RxPermissions rxPermissions = new RxPermissions(_mActivity);
                rxPermissions.requestEach(permiss)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    grantedCount++;
                                    // requestEach emits once per permission, so the count reaches
                                    // 2 only when both are granted; a single denial keeps the
                                    // album closed.
                                    if (grantedCount >= permiss.length) {
                                        Album.image(PaperDriveNewFailFragment.this)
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
                                                        // The album result is wrapped as a type 1 event and
                                                        // handled like a camera capture. selectCount(1)
                                                        // means index 0 is the one chosen image.
                                                        showImg(new CustomSurfaceViewBackEvent(1, result.get(0).getPath(), ""));
                                                    }
                                                })
                                                .start();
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

    private int editDriveTypeReview = 0;
    /**
     * Handles the result of the free-text car type dialog, keeping only driveType 2, the value
     * given when that dialog was created. A non-empty value other than img_back becomes the type
     * and lifts its review block. img_back leaves the picker and the type as they were, and empty
     * text closes the picker. In every case the finish button is shown again.
     */
    @Subscribe
    public void setDriveType(InputCarTypeEvent inputCarTypeEvent) {
        if (inputCarTypeEvent != null && inputCarTypeEvent.driveType == 2) {
            if (!TextUtils.isEmpty(inputCarTypeEvent.carType)) {
                if (!inputCarTypeEvent.carType.equals("img_back")) {
                    tv_car_type.setText(inputCarTypeEvent.carType);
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

    /**
     * Handles the choice made in the tip dialog. Operation 1 opens the camera if PermissionsUtils
     * reports the permission, and otherwise shows a rationale dialog with code 3, which comes back
     * through permissionDismiss. Operation 2 does the same for the album with code 4. The fragment
     * reference is then cleared so the next image tap can show a new tip dialog.
     */
    @Subscribe
    public void getDriveTipEvent(DriveTipEvent driveTipEvent) {
        if (driveTipEvent != null) {
            if (driveTipEvent.getOperation() == 1) {
                boolean result = PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsCamera);
                if (result) {
                    startCamera(REQUEST_CAMERA);
                } else {
                    if (dialogPermissions == null) {
                        dialogPermissions = new DialogPermissions(_mActivity);
                    }
                    dialogPermissions.setData("EVCARD想要访问您的相机", "EVCARD想访问您的相册相机，为了帮您将图片保存到相册或上传照片", 3);
                    dialogPermissions.show();
                }
            } else if (driveTipEvent.getOperation() == 2) {
                boolean result = PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsREAD);
                if (result) {
                    Album.image(this)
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
                                    showImg(new CustomSurfaceViewBackEvent(1, result.get(0).getPath(), ""));
                                }
                            })
                            .start();
                } else {
                    if (dialogPermissions == null) {
                        dialogPermissions = new DialogPermissions(_mActivity);
                    }
                    dialogPermissions.setData("EVCARD想访问您的照片", "EVCARD想访问您的相册，为了帮您将图片保存到相册或上传照片", 4);
                    dialogPermissions.show();
                }

            }
            driveTipDialogFragment = null;
        }
    }

    /**
     * Clears the fields of the side in REQUEST_CAMERA and shows the failure hint in red: for the
     * front, the name, number, type, both dates and driveInfo; for the back, the file number and
     * fileNos. Clearing the watched fields through setText reruns setButtonBg, which blocks
     * submission.
     */
    @Override
    public void getOcrInfoFail() {
        if (REQUEST_CAMERA == 0) {

            //重新上传驾照正页
            tv_reupload_positive.setText("重新上传驾照正页");

            driveInfo = null;
            edit_name.setText("");
            edit_name.setHint("信息提取失败");
            edit_name.setHintTextColor(getResources().getColor(R.color.red));
            et_driver_code.setText("");
            et_driver_code.setHint("信息提取失败");
            et_driver_code.setHintTextColor(getResources().getColor(R.color.red));
            tv_car_type.setText("");
            tv_car_type.setHint("信息提取失败");
            tv_car_type.setHintTextColor(getResources().getColor(R.color.red));
            tv_first_data.setText("");
            tv_first_data.setHint("信息提取失败");
            tv_first_data.setHintTextColor(getResources().getColor(R.color.red));
            tv_expiration_date.setText("");
            tv_expiration_date.setHint("信息提取失败");
            tv_expiration_date.setHintTextColor(getResources().getColor(R.color.red));
        } else {
            fileNos = "";

            //重新上传驾照副页
            tv_reupload_reverse.setText("重新上传驾照副页");
            et_file_no.setText("");
            et_file_no.setHint("信息提取失败");
            et_file_no.setHintTextColor(getResources().getColor(R.color.red));
        }
        showMessage("信息提取失败");
        hideProgressDialog();
    }

    /**
     * Stores the remote URL under side 1 or 2 and asks the presenter to extract the fields from
     * that URL. Any driveFrontFlag other than 1 is treated as the back.
     */
    @Override
    public void upLoadSuccess(String driveFrontUrl, int driveFrontFlag, int flag) {
        if (driveFrontFlag == 1) {
            driveNetPathMap.put(1, driveFrontUrl);
            presenter.getOcrFrontInfo(driveNetPathMap.get(1), 1);
        } else {
            driveNetPathMap.put(2, driveFrontUrl);
            presenter.getOcrFrontInfo(driveNetPathMap.get(2), 2);
        }
    }

    /**
     * Applies the front-side extraction. For a type 2 record, the extracted name and licence
     * number must equal the stored ones when both values are non-empty; a mismatch shows a message
     * and returns before any field changes or result toast. Car type and expiry are filled for
     * every record, and a blank value gets the red hint and sets ocrError to false.
     */
    @Override
    public void getOcrFrontInfo(DriveInfoFirst driveInfoFirst) {

        //重新上传驾照正页
        tv_reupload_positive.setText("重新上传驾照正页");

        hideProgressDialog();
        ocrError = true;
        driveInfo = driveInfoFirst;

        if (driveInfo != null) {
            if (driverLicenseInfo.getDriverLicenseType() == 2) {
                if (!TextUtils.isEmpty(driveInfo.getName()) && !TextUtils.isEmpty(driverLicenseInfo.getUsername())) {
                    if (!driveInfo.getName().equals(driverLicenseInfo.getUsername())) {
                        showMessage("和原驾照信息不匹配，请重新上传");
                        ll_drive_info.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                if (!TextUtils.isEmpty(driveInfo.getId()) && !TextUtils.isEmpty(driverLicenseInfo.getLicenseNo())) {
                    if (!driveInfo.getId().equals(driverLicenseInfo.getLicenseNo())) {
                        showMessage("和原驾照信息不匹配，请重新上传");
                        ll_drive_info.setVisibility(View.VISIBLE);
                        return;
                    }
                }


            } else {
                // Name, licence number and first-issue date are filled only for records other than
                // type 2, where they are not locked; each blank value gets the red hint and marks
                // the extraction as failed.
                if (!TextUtils.isEmpty(driveInfo.getName())) {
                    edit_name.setText(driveInfo.getName());
                } else {
                    edit_name.setText("");
                    edit_name.setHint("信息提取失败");
                    edit_name.setHintTextColor(getResources().getColor(R.color.red));
                    ocrError = false;
                }
                if (!TextUtils.isEmpty(driveInfo.getId())) {
                    et_driver_code.setText(driveInfo.getId());
                } else {
                    et_driver_code.setText("");
                    et_driver_code.setHint("信息提取失败");
                    et_driver_code.setHintTextColor(getResources().getColor(R.color.red));
                    ocrError = false;
                }
                if (!TextUtils.isEmpty(driveInfo.getDate_of_first_issue())) {
                    tv_first_data.setText(driveInfo.getDate_of_first_issue());
                } else {
                    tv_first_data.setText("");
                    tv_first_data.setHint("信息提取失败");
                    tv_first_data.setHintTextColor(getResources().getColor(R.color.red));
                    ocrError = false;
                }
            }
            // An extracted type counts as an edit, so it lifts a rejected car type's block.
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

        if (!ocrError) {
            showMessage("信息提取失败");
        } else {
            showMessage("信息提取成功");
        }
    }

    /**
     * Raw back-side file number from the last extraction. getOcrInfoFail empties it when back
     * extraction fails, and the submit handler passes it to the analytics call.
     */
    private String fileNos = "";
    /**
     * Applies the back-side file number. setText fires the file number watcher, which already
     * marks the field edited and reruns setButtonBg; the flag and colour set here match what the
     * watcher did.
     */
    @Override
    public void getOcrBackInfo(String fileNo) {

        //重新上传驾照副页
        tv_reupload_reverse.setText("重新上传驾照副页");

        ocrError = true;
        fileNos = fileNo;
        if (!TextUtils.isEmpty(fileNo)) {
            et_file_no.setText(fileNo);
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

    // 0: not reviewed, 1: rejected in review and not yet edited, 2: edited
    private int editDrivePicReview = 0;
    private int editDrivePic2Review = 0;
    private int editEndDateReview = 0;
    private int editFileNumberReview = 0;
    /**
     * Enables submit only when all six fields have text and no review flag is still 1. Example: a
     * rejected expiry with flag 1 keeps the button blocked even when every field is filled, until
     * a picker selection or extraction sets the flag to 2. Both blocked cases use the same
     * background resource.
     */
    private void setButtonBg() {
        if (TextUtils.isEmpty(edit_name.getText().toString()) || TextUtils.isEmpty(et_driver_code.getText().toString()) ||
                TextUtils.isEmpty(tv_car_type.getText().toString()) || TextUtils.isEmpty(tv_first_data.getText().toString())
                || TextUtils.isEmpty(tv_expiration_date.getText().toString()) || TextUtils.isEmpty(et_file_no.getText().toString())) {
            tv_submit_info.setBackgroundResource(R.drawable.base_2c4155_shape_4d_25);
            canSubmitInfo = false;
        } else if (editDrivePicReview == 1 || editDrivePic2Review == 1 || editDriveTypeReview == 1
                || editEndDateReview == 1 || editFileNumberReview == 1) {
            tv_submit_info.setBackgroundResource(R.drawable.base_2c4155_shape_4d_25);
            canSubmitInfo = false;
        } else {
            tv_submit_info.setBackgroundResource(R.drawable.base_2c4155_shape_25);
            canSubmitInfo = true;
        }
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    /**
     * Created once and reused; onDestroy dismisses it.
     */
    @Override
    public void driveCanotUseDialog() {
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

    /**
     * Posts the completion screen, built with the given type, as a StartMainBrotherFragmentEvent
     * for whichever subscriber handles it.
     */
    @Override
    public void submitSuccess(int type) {
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(IdentityFinishFragment.newInstance(type)));
    }

    @Override
    public void submitSuccess() {
        BusManager.getBus().post(new NewDriveSuccessEvent());
    }

    /**
     * Dismisses the dialogs this fragment created and drops the references, so no dialog window
     * stays open after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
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

    /**
     * Asks the presenter for the service number; contactServer is the view callback that places
     * the call.
     */
    @Subscribe
    public void contactService(ContactServiceEvent contactServiceEvent) {
        presenter.getServicePhone();
    }

    /**
     * Requests CALL_PHONE and, when it is granted, starts a direct call to the given number; a
     * failure to start the call is only printed. A denial shows a toast and opens the system
     * settings page for the package name passed to DeviceUtil.
     */
    @Override
    public void contactServer(final String phone) {
        try {
            //拨打客服电话
            RxPermissions rxPermissions = new RxPermissions(_mActivity);
            rxPermissions.requestEach(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Permission>() {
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
                        DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a notice asking the user to try again later, with the given wait time inserted into
     * the message as minutes; the dialog is created once and reused.
     */
    @Override
    public void moreSubmit(String time) {
        if (dialogNoTitleTwoMsgOneButton == null) {
            dialogNoTitleTwoMsgOneButton = new DialogNoTitleTwoMsgOneButton(_mActivity);
        }
        dialogNoTitleTwoMsgOneButton.setData("操作过于频繁", "请" + time + "分钟后再试", "我知道了", 0);
        dialogNoTitleTwoMsgOneButton.show();
    }
}
