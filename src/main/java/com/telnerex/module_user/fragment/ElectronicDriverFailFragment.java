/*
 * Lets a user correct a driving licence submission that review has rejected. initView reads a
 * DriverLicenseInfo argument and splits its audit string into one pass flag per field. initData
 * then fills the form, shows rejected fields in red and sets each matching edit*Review counter to
 * 1. Typing in a field, choosing a value from the car-type or date picker, or picking a new image
 * sets that counter to 2, and setButtonBg then recomputes whether submit is allowed. A new image
 * goes through presenter.getStsToken, then upLoadSuccess, then OCR, and the OCR result refills the
 * fields. The submit click builds a DriverLicense from the on-screen text and hands it to the
 * presenter, whose callbacks show dialogs or post a navigation event.
 */
package com.telnerex.module_user.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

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
import com.telnerex.module_base.entity.DriveInfo;
import com.telnerex.module_base.entity.DriveInfoFirst;
import com.telnerex.module_base.entity.DriverLicense;
import com.telnerex.module_base.entity.DriverLicenseInfo;
import com.telnerex.module_base.event.ContactServiceEvent;
import com.telnerex.module_base.event.CustomSurfaceViewBackEvent;
import com.telnerex.module_base.event.DialogDismissEvent;
import com.telnerex.module_base.event.InputCarTypeEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.NavigationBarUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.webview.MyWebFragment;
import com.telnerex.module_base.widget.image.MediaLoader;
import com.telnerex.module_user.R;
import com.telnerex.module_user.dialog.DriveCanotUseDialog;
import com.telnerex.module_user.dialog.ModifyDriveDialog;
import com.telnerex.module_user.mvp.presenter.DriveCertificationFailPresenter;
import com.telnerex.module_user.mvp.view.DriveCertificationView;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;

/**
 * MVP view for DriveCertificationFailPresenter. Results of uploads, OCR and submission come back
 * through the DriveCertificationView callbacks overridden near the end of the class.
 */
public class ElectronicDriverFailFragment extends BaseMvpFragment<DriveCertificationView, DriveCertificationFailPresenter> implements DriveCertificationView {

    private LinearLayout ll_drive_info;
    private EditText edit_name;
    private TextView tv_car_type;
    private EditText et_driver_code;
    private TextView tv_first_data;
    private TextView tv_expiration_date;
    private EditText et_file_no;
    private LinearLayout ll_choose_car_type;
    private RelativeLayout ll_first_data;
    private RelativeLayout ll_expiration_date;
    private TextView tv_submit_info;
    private ImageView img_electronic_driver;
    private TextView tv_red_round_drive;
    private TextView tv_drive_bottom;
    private LinearLayout ll_drive_msg;

    /**
     * 选择的图片列表
     */
    private ArrayList<AlbumFile> mAlbumFiles = null;
    /**
     * Local file path of the most recently picked image. showImg sets it after compression, and it
     * is the path passed to getStsToken.
     */
    private String picPath = "";
    private String drivingLicenseSide = "";
    private String upLoadUrl = "";
    /**
     * Only getOcrFrontInfo uses this flag. It is reset to true at the start of each OCR result and
     * flipped to false when any field comes back empty, which selects the failure toast over the
     * success toast.
     */
    private boolean ocrError = true;

    private OptionsPickerView pvCustomOptions;
    private TimePickerView pvTime;
    /**
     * Filled once by setTypeData. The last entry, "其他", opens a free-text dialog instead of
     * setting the car type directly.
     */
    private List<String> options1Items = new ArrayList<>();
    private boolean timePick = true;//true表示初次领证日期  false表示有效期限至
    /**
     * Most recent OCR result. It is null after an OCR failure and is passed to result_modify with
     * the new DriverLicense on submit.
     */
    private DriveInfoFirst driveInfo;
    private DriveInfo driveInfos;
    /**
     * Latest wheel date in getTime2 form. It is restored into tv_time_msg when the user switches
     * the long-term option off again.
     */
    private String dateDeline;

    private BaseLoadingDialog baseLoadingDialog;

    /**
     * Toggled by the ry_long_date row and reset to false whenever the date wheels move. When true,
     * confirming the expiry picker writes "长期" instead of a date.
     */
    private boolean longTime = false;//默认false有期限


    /**
     * Belongs to the time picker's custom layout and stays null until that layout is inflated,
     * which is why onTimeSelectChanged checks it.
     */
    private TextView tv_time_msg;


    private LinearLayout addPhoto;
    /**
     * Created lazily in showProgressDialog and nulled in hideProgressDialog, so each show that
     * follows a hide builds a fresh dialog carrying the new message.
     */
    private Dialog baseCustomDialog;

    private DriverLicense drivingLicenseInfo;

    /**
     * Written only by setButtonBg. The submit click does nothing while it is false.
     */
    private boolean canSubmitInfo = false;

    private TextView tv_center;

    /**
     * Starts as the server image URL set in initPicFromNetWork. upLoadSuccess replaces it with the
     * uploaded path, and this value is what the submission sends.
     */
    private String drivingLicenseImgUrl = "";

    /**
     * Read from the "count" shared preferences in initView, defaulting to "". It is passed to
     * getStsToken with every upload.
     */
    private String authId;

    /**
     * Taken from the fragment arguments. When it is null, initErrorInfo and initData leave the
     * form in its layout defaults.
     */
    private DriverLicenseInfo driverLicenseInfo;

    private DriveCanotUseDialog driveCanotUseDialog = null;//驾照暂时无法使用提示弹框
    private ModifyDriveDialog modifyDriveDialog = null;//修改驾照信息提示弹框


    /**
     * Each of these holds one character of the audit string. They stay "" when that string is
     * missing or shorter than 8 characters, and because "" never equals "1", initData then treats
     * every field as rejected.
     */
    private String nameReviewResult = "";//姓名审核结果，1为审核通过
    private String driveCodeReviewResult = "";//驾照编号审核结果，1为审核通过
    private String drivePicReviewResult = "";//电子驾照图片审核结果，1为审核通过
    private String reverseDriverImgUrlReviewResult = "";//电子驾照反面图片审核结果，1为审核通过
    private String driveTypeReviewResult = "";//驾照类型审核结果，1为审核通过
    private String firstDateReviewResult = "";//初次领证日期审核结果，1为审核通过
    private String endDateReviewResult = "";//有效期审核结果，1为审核通过
    private String fileNumberReviewResult = "";//档案编号审核结果，1为审核通过


    /**
     * Per-field state shared by all eight counters: 0 means untouched (also the value for a
     * passing field), 1 means rejected and not yet edited, 2 means edited by the user, a picker or
     * OCR. setButtonBg keeps submit disabled while a field counter or editDrivePicReview is 1.
     */
    private int editNameReview = 0;//1-审核不通过且未修改，不可以使用提交按钮   2-已修改
    private int editDriveTypeReview = 0;
    private int editDriveCodeReview = 0;
    private int editFirstDateReview = 0;
    private int editEndDateReview = 0;
    private int editFileNumberReview = 0;
    private int editDrivePicReview = 0;
    private int editDrivePic2Review = 0;

    /**
     * Created on the first "其他" pick with type 1. Its result comes back as an InputCarTypeEvent
     * with driveType 1, handled in setDriveType.
     */
    private NewInputCarTypeDialog inputCarTypeDialog;

    /**
     * Finish button of the car-type picker. It is hidden while the free-text dialog is open and
     * shown again in setDriveType.
     */
    private TextView tvSubmit;
    private RelativeLayout ry_long_date;
    private ImageView img_long_date_check;
    private DialogNoTitleTwoMsgOneButton dialogNoTitleTwoMsgOneButton;
    private DialogPermissions dialogPermissions;

    /**
     * Stores the info under the key "driverLicenseInfo", which initView reads back with
     * getSerializable.
     */
    public static ElectronicDriverFailFragment newInstance(DriverLicenseInfo driverLicenseInfo) {
        ElectronicDriverFailFragment fragment = new ElectronicDriverFailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("driverLicenseInfo", driverLicenseInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public DriveCertificationFailPresenter initPresenter() {
        return new DriveCertificationFailPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_electronic_driver;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }


    /**
     * The order of the calls matters. The pickers are built before initEvent because its click
     * handlers use pvCustomOptions and pvTime. initErrorInfo must run before initData, which
     * compares the review strings it fills. The text watchers attached in initEvent are already
     * live when initData calls setText.
     */
    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            driverLicenseInfo = (DriverLicenseInfo) bundle.getSerializable("driverLicenseInfo");
        }

        ll_drive_info = (LinearLayout) view.findViewById(R.id.ll_drive_info);
        img_electronic_driver = (ImageView) view.findViewById(R.id.img_electronic_driver);
        ll_drive_msg = (LinearLayout) view.findViewById(R.id.ll_drive_msg);
        addPhoto = (LinearLayout) view.findViewById(R.id.ll_add_photo);
        edit_name = (EditText) view.findViewById(R.id.edit_name);
        tv_car_type = (TextView) view.findViewById(R.id.tv_car_type);
        et_driver_code = (EditText) view.findViewById(R.id.et_driver_code);
        tv_first_data = (TextView) view.findViewById(R.id.tv_first_data);
        tv_expiration_date = (TextView) view.findViewById(R.id.tv_expiration_date);
        et_file_no = (EditText) view.findViewById(R.id.et_file_no);
        tv_red_round_drive = (TextView) view.findViewById(R.id.tv_red_round_drive);
        tv_drive_bottom = (TextView) view.findViewById(R.id.tv_drive_bottom);
        ll_choose_car_type = (LinearLayout) view.findViewById(R.id.ll_choose_car_type);
        ll_first_data = (RelativeLayout) view.findViewById(R.id.ll_first_data);
        ll_expiration_date = (RelativeLayout) view.findViewById(R.id.ll_expiration_date);
        tv_submit_info = (TextView) view.findViewById(R.id.tv_submit_info);

        // "" when no authId has been stored; the value is passed along unchanged to each upload.
        authId = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE).getString("authId", "");
        // Album must be initialised before any of the three Album.image calls can open the
        // gallery.
        initAlbum();
        setTypeData();
        initTimePicker();
        initEvent();

        initErrorInfo();


        initData();
    }

    /**
     * Splits the audit string by position: name, licence type, licence number, first issue date,
     * expiry, file number, front image, back image. For example "10111101" marks the licence type
     * and the front image as rejected. Characters after the eighth are ignored, and a shorter
     * string leaves every result as "".
     */
    private void initErrorInfo() {
        if (driverLicenseInfo != null && !TextUtils.isEmpty(driverLicenseInfo.getAuditIsError())) {
            if (driverLicenseInfo.getAuditIsError().length() >= 8) {

                //每一位对应一项的审核结果，依次为：姓名、驾照类型、证件号、初次领证日期、有效期、档案编号、驾照图片、驾照反面图片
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
     * Only driverLicenseType 1 fills the form and shows ll_drive_info; any other type leaves the
     * layout as inflated. For each field, a pass keeps the normal colour and a rejection shows red
     * text and sets that counter to 1.
     */
    private void initData() {
        if (driverLicenseInfo != null) {
            if (driverLicenseInfo.getDriverLicenseType() == 1) {
                ll_drive_msg.setVisibility(View.GONE);
                ll_drive_info.setVisibility(View.VISIBLE);


                //姓名
                if (!TextUtils.isEmpty(driverLicenseInfo.getUsername())) {
                    edit_name.setText(driverLicenseInfo.getUsername());
                }
                // This check has to come after setText. setText fires the watcher, which turns the
                // text back to normal colour and sets editNameReview to 2, and the rejected branch
                // here overrides both. The same ordering protects the licence number and file
                // number fields below.
                if (nameReviewResult.equals("1")) {
                    //审核通过
                    edit_name.setTextColor(getResources().getColor(R.color.color_2c4155));

                } else {
                    //不通过
                    edit_name.setTextColor(getResources().getColor(R.color.red));
                    editNameReview = 1;
                }

                //驾照类型
                if (!TextUtils.isEmpty(driverLicenseInfo.getLicenseType())) {
                    tv_car_type.setText(driverLicenseInfo.getLicenseType());
                }

                if (driveTypeReviewResult.equals("1")) {
                    tv_car_type.setTextColor(getResources().getColor(R.color.color_2c4155));
                } else {
                    tv_car_type.setTextColor(getResources().getColor(R.color.red));
                    editDriveTypeReview = 1;
                }

                //证件号
                if (!TextUtils.isEmpty(driverLicenseInfo.getLicenseNo())) {
                    et_driver_code.setText(driverLicenseInfo.getLicenseNo());
                }

                if (driveCodeReviewResult.equals("1")) {
                    et_driver_code.setTextColor(getResources().getColor(R.color.color_2c4155));
                } else {
                    et_driver_code.setTextColor(getResources().getColor(R.color.red));
                    editDriveCodeReview = 1;
                }

                //初次领证日期
                if (!TextUtils.isEmpty(driverLicenseInfo.getFirstObtainTime())) {
                    tv_first_data.setText(driverLicenseInfo.getFirstObtainTime());

                }

                if (firstDateReviewResult.equals("1")) {
                    tv_first_data.setTextColor(getResources().getColor(R.color.color_2c4155));
                } else {
                    tv_first_data.setTextColor(getResources().getColor(R.color.red));
                    editFirstDateReview = 1;
                }


                //有效期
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
                    et_file_no.setText(driverLicenseInfo.getFileNo().toString());
                }

                if (fileNumberReviewResult.equals("1")) {
                    et_file_no.setTextColor(getResources().getColor(R.color.color_2c4155));
                } else {
                    et_file_no.setTextColor(getResources().getColor(R.color.red));
                    editFileNumberReview = 1;
                }


                // Once the image review state is known, setButtonBg decides the initial button
                // state. Any counter still at 1 keeps submit disabled until that field is changed.
                initPicFromNetWork();
                setButtonBg();

            }
        }
    }

    /**
     * Does nothing when the stored image URL is empty. In that case the add-photo prompt stays,
     * drivingLicenseImgUrl stays "" and editDrivePicReview stays 0.
     */
    private void initPicFromNetWork() {
        if (!TextUtils.isEmpty(driverLicenseInfo.getDriverLicenseImgUrl())) {
            drivingLicenseImgUrl = driverLicenseInfo.getDriverLicenseImgUrl();
            // Skipping both the memory and disk cache makes Glide fetch the image from the network
            // every time this runs.
            Glide.with(_mActivity).load(driverLicenseInfo.getDriverLicenseImgUrl()).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.icon_electronic_drive_bg).error(R.drawable.icon_electronic_drive_bg).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {

                    try {
                        if (bitmap != null) {

                            int bitWidth = bitmap.getWidth();
                            int bitHeight = bitmap.getHeight();

                            // The bitmap is stretched to exactly 210 by 358 dp, scaling width and
                            // height independently, so the aspect ratio is not kept. For example,
                            // a 1000x1500 image with dp2px results of 630 and 1074 gets scale
                            // factors 0.63 and 0.716.
                            int showWidth = Tools.dp2px(_mActivity, 210);
                            int showHeight = Tools.dp2px(_mActivity, 358);

                            // 设置想要的大小
                            int newWidth = showWidth;
                            int newHeight = showHeight;

                            // 计算缩放比例
                            float scaleWidth = ((float) newWidth) / bitWidth;
                            float scaleHeight = ((float) newHeight) / bitHeight;

                            // 取得想要缩放的matrix参数
                            Matrix matrix = new Matrix();
                            matrix.postScale(scaleWidth, scaleHeight);
                            // 得到新的图片
                            Bitmap bitmapNew = Bitmap.createBitmap(bitmap, 0, 0, bitWidth, bitHeight, matrix, true);

                            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmapNew);
                            roundedBitmapDrawable.getPaint().setAntiAlias(true);
                            //设置圆角角度
                            roundedBitmapDrawable.setCornerRadius(15);
                            img_electronic_driver.setImageDrawable(roundedBitmapDrawable);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // A rejected image shows the red marker and sets its counter to 1, which blocks submit
            // until showImg sets it to 2.
            if (drivePicReviewResult.equals("1")) {
                tv_red_round_drive.setVisibility(View.INVISIBLE);
            } else {
                tv_red_round_drive.setVisibility(View.VISIBLE);
                editDrivePicReview = 1;
            }

            addPhoto.setVisibility(View.GONE);
            tv_drive_bottom.setVisibility(View.VISIBLE);

        }

    }


    /**
     * Sets up the Album image picker with MediaLoader and the device locale.
     */
    private void initAlbum() {
        Album.initialize(AlbumConfig.newBuilder(_mActivity)
                .setAlbumLoader(new MediaLoader())
                .setLocale(Locale.getDefault())
                .build());
    }

    /**
     * Runs once from initView. Calling it again would append the seven types a second time.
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
                // Choosing "其他" leaves the picker open and hides its finish button, so the only
                // way to set the type in that case is the free-text dialog, whose event is handled
                // in setDriveType.
                if (options1Items.get(options1).equals("其他")) {
                    if (inputCarTypeDialog == null) {
                        inputCarTypeDialog = new NewInputCarTypeDialog(_mActivity, 1);
                    }
                    tvSubmit.setVisibility(View.GONE);
                    inputCarTypeDialog.show();
                } else {

                    tv_car_type.setText(options1Items.get(options1));
                    tv_car_type.setTextColor(getResources().getColor(R.color.color_2c4155));
                    pvCustomOptions.dismiss();
                    editDriveTypeReview = 2;
                    setButtonBg();
                }

            }
        }).setLayoutRes(R.layout.new_pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.ll_car_type);
                tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                ImageView img_close_black = (ImageView) v.findViewById(R.id.img_close_black);

                // Adds 25 dp of bottom padding when a navigation bar is present so the picker
                // content is not covered by it.
                if (NavigationBarUtil.hasNavigationBar(_mActivity)) {
                    linearLayout.setPadding(0, 0, 0, Tools.dp2px(_mActivity, 25));
                } else {
                    linearLayout.setPadding(0, 0, 0, 0);
                }


                // The empty listener makes the picker container clickable, so taps on it are
                // consumed instead of passing to the views behind it.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData delivers the current wheel position to onOptionsSelect, which
                        // dismisses the picker itself for ordinary types.
                        pvCustomOptions.returnData();
                    }
                });

                img_close_black.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomOptions.dismiss();
                    }
                });
            }
        }).isDialog(false)                    //是否显示为对话框样式
                .setContentTextSize(16).build();

        pvCustomOptions.setPicker(options1Items);//添加数据源
    }

    /**
     * 时间选择器
     */
    private void initTimePicker() {
        //创建默认的Calendar
        Calendar selectDate = Calendar.getInstance();
        //创建开始时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(1949, 0, 1);
        //创建结束日期
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 11, 28);

        pvTime = new TimePickerBuilder(_mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                // v is the view passed to pvTime.show, which is tv_first_data or
                // tv_expiration_date, so the cast holds.
                TextView textView = (TextView) v;

                try {
                    if (timePick) {
                        // getTime produces text such as "2020/03/05 " with a trailing space. The
                        // submit handler trims it and turns the slashes into dashes.
                        textView.setText(getTime(date));
                        tv_first_data.setTextColor(getResources().getColor(R.color.color_2c4155));
                        editFirstDateReview = 2;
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

                // Any wheel movement cancels the long-term option and shows the newly chosen date
                // in the header.
                if (tv_time_msg != null) {
                    longTime = false;//默认false有期限
                    img_long_date_check.setImageResource(R.drawable.icon_check);

                    dateDeline = getTime2(date);
                    tv_time_msg.setText(dateDeline);
                }

            }
        }).setLayoutRes(R.layout.new_pickerview_custom_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.ll_choose_time);
                TextView tv_finish_date = (TextView) v.findViewById(R.id.tv_finish_date);
                ImageView close_dialog_img = (ImageView) v.findViewById(R.id.close_dialog_img);
                ry_long_date = v.findViewById(R.id.ry_long_date);
                tv_center = (TextView) v.findViewById(R.id.tv_center);
                tv_time_msg = (TextView) v.findViewById(R.id.tv_time_msg);
                img_long_date_check = (ImageView) v.findViewById(R.id.img_long_date_check);

                if (NavigationBarUtil.hasNavigationBar(_mActivity)) {
                    linearLayout.setPadding(0, 0, 0, Tools.dp2px(_mActivity, 25));
                } else {
                    linearLayout.setPadding(0, 0, 0, 0);
                }


                // Sets the title only when the layout is first inflated. The row click handlers
                // set it again each time because the same layout is reused.
                if (timePick) {
                    tv_center.setText("初次领证日期");
                } else {
                    tv_center.setText("有效期限至");
                }

                // returnData runs onTimeSelect with the wheel date before the picker closes.
                tv_finish_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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

                // Flips between long-term and a fixed date. Switching back restores dateDeline,
                // which is still null if the wheels were never moved.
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
                .setDividerColor(Color.argb(255 * 150 / 255, 237, 237, 237))
                .setContentTextSize(14)
                .setDate(selectDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .build();


    }

    /**
     * Uses the default locale and keeps a trailing space; for example, 5 March 2020 becomes
     * "2020/03/05 ".
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd ");
        return format.format(date);
    }

    /**
     * Used only for the header text in the time picker, for example "2020年03月05日 ".
     */
    private String getTime2(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 ");
        return format.format(date);
    }


    /**
     * Wires up every click and text listener. Picker clicks are throttled to one per second so a
     * double tap cannot open the same picker twice.
     */
    private void initEvent() {
        ll_drive_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the claim process page, using the URL looked up under the key
                // "claimProcess", in a web fragment.
                String claimProcessUrl = ApiUtils.getClauseAddressByKey(_mActivity, "claimProcess");
                start(MyWebFragment.newInstance(claimProcessUrl, "", false));
            }
        });

        addPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the read permission is already granted, this opens the gallery for one
                // image. Otherwise a custom explanation dialog is shown, and closing it leads to
                // permissionDismiss with operation type 8.
                if (PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsREAD)) {
                    //已获得权限
                    ToolsAnalysysBury.btn_click(_mActivity, "上传驾照", "电子驾照", "上传电子驾照");

                    // selectCount(1) limits the choice to one image, so result.get(0) is the only
                    // picked file.
                    Album.image(ElectronicDriverFailFragment.this) // Image selection.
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
                                public void onAction(@NonNull ArrayList<AlbumFile> result) {
                                    //选择的第一张照片,进行上传
                                    CustomSurfaceViewBackEvent event = new CustomSurfaceViewBackEvent(1, result.get(0).getPath(), "");
                                    showImg(event);

                                }
                            })
                            .start();
                } else {

                    //未获得权限
                    if (dialogPermissions == null) {
                        dialogPermissions = new DialogPermissions(_mActivity);
                    }
                    dialogPermissions.setData("EVCARD想访问您的照片", "EVCARD想访问您的相册，为了帮您将图片保存到相册或上传照片", 8);
                    dialogPermissions.show();
                }

            }
        });

        // Tapping the licence image behaves the same as the add-photo area, letting the user
        // replace the current picture.
        img_electronic_driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsREAD)) {
                    //已获得权限
                    ToolsAnalysysBury.btn_click(_mActivity, "上传驾照", "电子驾照", "上传电子驾照");

                    Album.image(ElectronicDriverFailFragment.this) // Image selection.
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
                                public void onAction(@NonNull ArrayList<AlbumFile> result) {
                                    //选择的第一张照片,进行上传
                                    CustomSurfaceViewBackEvent event = new CustomSurfaceViewBackEvent(1, result.get(0).getPath(), "");
                                    showImg(event);

                                }
                            })
                            .start();
                } else {

                    //未获得权限
                    if (dialogPermissions == null) {
                        dialogPermissions = new DialogPermissions(_mActivity);
                    }
                    dialogPermissions.setData("EVCARD想访问您的照片", "EVCARD想访问您的相册，为了帮您将图片保存到相册或上传照片", 8);
                    dialogPermissions.show();
                }

            }

        });

        // throttleFirst keeps only the first click in each one-second window.
        RxView.clicks(ll_choose_car_type).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                //车型类型点击
                hideSoftInput();
                pvCustomOptions.show(ll_choose_car_type, true);

            }
        });

        RxView.clicks(ll_first_data).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                //初次领证日期
                hideSoftInput();
                // timePick must be set before show so that onTimeSelect writes to the first-issue
                // date. initFirstDefault positions the wheels on the current value.
                timePick = true;
                initFirstDefault();
                pvTime.show(tv_first_data, true);
                if (tv_center != null) {
                    tv_center.setText("初次领证日期");
                }
                // First issue dates cannot be long-term, so the long-term row is hidden.
                ry_long_date.setVisibility(View.GONE);
            }
        });

        RxView.clicks(ll_expiration_date).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                //有效期限至
                hideSoftInput();
                timePick = false;
                // Moves the wheels to the current expiry date unless the field is empty, reads
                // "长期" or is shorter than 10 characters.
                initEndDefault();
                pvTime.show(tv_expiration_date, true);
                if (tv_center != null) {
                    tv_center.setText("有效期限至");
                }
                ry_long_date.setVisibility(View.VISIBLE);
            }
        });


        // Any text change, including the setText calls in initData and the OCR callbacks, marks
        // the name as edited and recomputes the submit state.
        edit_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the field becomes blank, the hint goes back to the normal prompt in a muted
                // colour, replacing any red failure hint.
                if (TextUtils.isEmpty(((edit_name.getText().toString().trim())))) {
                    edit_name.setHint("请输入姓名");
                    edit_name.setHintTextColor(getResources().getColor(R.color.color_992c4155));

                }

                edit_name.setTextColor(getResources().getColor(R.color.color_2c4155));
                editNameReview = 2;
                setButtonBg();
            }
        });

        //驾照号码
        et_driver_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(((et_driver_code.getText().toString().trim())))) {
                    et_driver_code.setHint("请输入驾照号");
                    et_driver_code.setHintTextColor(getResources().getColor(R.color.color_992c4155));
                }

                et_driver_code.setTextColor(getResources().getColor(R.color.color_2c4155));
                editDriveCodeReview = 2;
                setButtonBg();
            }
        });


        //档案编号
        et_file_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(((et_file_no.getText().toString().trim())))) {
                    et_file_no.setHint("请输入档案编号");
                    et_file_no.setHintTextColor(getResources().getColor(R.color.color_992c4155));
                }

                et_file_no.setTextColor(getResources().getColor(R.color.color_2c4155));
                editFileNumberReview = 2;
                setButtonBg();
            }
        });

        // Submission happens only when setButtonBg has allowed it. A new DriverLicense is built on
        // each tap from the current on-screen values.
        RxView.clicks(tv_submit_info).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                //提交信息
                if (canSubmitInfo) {

                    ToolsAnalysysBury.btn_click(_mActivity, "上传驾照", "电子驾照", "提交驾照信息");
                    drivingLicenseInfo = new DriverLicense();
                    drivingLicenseInfo.setDriverLicenseType(1);
                    drivingLicenseInfo.setDriverLicenseImgUrl(drivingLicenseImgUrl);
                    drivingLicenseInfo.setUsername(edit_name.getText().toString().trim());
                    drivingLicenseInfo.setLicenseType(tv_car_type.getText().toString());
                    drivingLicenseInfo.setLicenseNo(et_driver_code.getText().toString().trim());
                    // Picker dates are converted for the server, for example "2020/03/05 " becomes
                    // "2020-03-05". Text loaded from the server or from OCR without slashes is
                    // sent unchanged.
                    if (tv_first_data.getText().toString().trim().contains("/")) {
                        String prise = tv_first_data.getText().toString().trim().replaceAll("/", "-");
                        drivingLicenseInfo.setFirstObtainTime(prise);

                    } else {
                        drivingLicenseInfo.setFirstObtainTime(tv_first_data.getText().toString().trim());
                    }
                    // Slash dates are sent with expireType 1, and "长期" is sent as expireType 2
                    // with an empty time. Any other text is sent as the time without setting the
                    // type.
                    if (tv_expiration_date.getText().toString().trim().contains("/")) {
                        String prise = tv_expiration_date.getText().toString().trim().replaceAll("/", "-");
                        drivingLicenseInfo.setExpireTime(prise);
                        drivingLicenseInfo.setExpireType(1);

                    } else {
                        if (tv_expiration_date.getText().toString().trim().equals("长期")) {
                            drivingLicenseInfo.setExpireType(2);
                            drivingLicenseInfo.setExpireTime("");
                        } else {
                            drivingLicenseInfo.setExpireTime(tv_expiration_date.getText().toString().trim());
                        }

                    }
                    drivingLicenseInfo.setFileNo(et_file_no.getText().toString().trim());
                    // Records the submission, passing the OCR result (null if OCR failed or never
                    // ran) together with the values being submitted.
                    ToolsAnalysysBury.result_modify(_mActivity, driveInfo, drivingLicenseInfo);
                    presenter.submitDrivingLicenseInfo(drivingLicenseInfo);

                }
            }
        });

    }

    /**
     * 设置初次领证日期默认时间
     */
    private void initFirstDefault() {

        // Reads fixed positions of a yyyy?MM?dd string. For example, "2015-06-20" gives year 2015,
        // month 6 and day 20, and the Calendar gets month 5 because its months are zero-based.
        if (!TextUtils.isEmpty(tv_first_data.getText().toString())) {

            String year = tv_first_data.getText().toString().substring(0, 4);
            String month = tv_first_data.getText().toString().substring(5, 7);
            String day = tv_first_data.getText().toString().substring(8, 10);
            if (TextUtils.isEmpty(year) || TextUtils.isEmpty(month) || TextUtils.isEmpty(day)) {

            } else {

                Calendar calendar = Calendar.getInstance();
                int yearint = Integer.parseInt(year);
                int monthint = Integer.parseInt(month);
                int dayint = Integer.parseInt(day);
                calendar.set(yearint, monthint - 1, dayint);
                pvTime.setDate(calendar);
            }

        }


    }

    /**
     * 设置有效期默认时间
     */
    private void initEndDefault() {
        // Skips "长期" and any text shorter than 10 characters, since neither contains a full date
        // to parse.
        if (!TextUtils.isEmpty(tv_expiration_date.getText().toString()) && !tv_expiration_date.getText().toString().equals("长期")
                && tv_expiration_date.getText().toString().length() >= 10) {
            String year = tv_expiration_date.getText().toString().substring(0, 4);
            String month = tv_expiration_date.getText().toString().substring(5, 7);
            String day = tv_expiration_date.getText().toString().substring(8, 10);
            if (TextUtils.isEmpty(year) || TextUtils.isEmpty(month) || TextUtils.isEmpty(day)) {

            } else {

                Calendar calendar = Calendar.getInstance();
                int yearint = Integer.parseInt(year);
                int monthint = Integer.parseInt(month);
                int dayint = Integer.parseInt(day);
                calendar.set(yearint, monthint - 1, dayint);
                pvTime.setDate(calendar);
            }

        }


    }

    @Override
    public void showMessage(String msg) {
        ToastNoicon.getToastView(_mActivity, msg);
    }

    /**
     * Reuses an existing dialog, so msg only takes effect when a new dialog is created. The window
     * animation is reapplied on every call, and show is skipped if the dialog is already visible.
     */
    @Override
    public void showProgressDialog(String msg) {
        if (baseLoadingDialog == null) {
            baseLoadingDialog = new BaseLoadingDialog();
        }
        if (baseCustomDialog == null) {
            baseCustomDialog = baseLoadingDialog.loadingDialog(_mActivity, msg);
        }
        baseCustomDialog.getWindow().getAttributes().windowAnimations = R.style.dialogWindowAnims;
        if (!baseCustomDialog.isShowing()) {
            baseCustomDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        // Nulling the dialog forces the next showProgressDialog to build a new one with its own
        // message.
        if (baseCustomDialog != null) {
            baseCustomDialog.dismiss();
            baseCustomDialog = null;
        }
    }

    //移除dialog的fragment的回调
    @Subscribe
    public void permissionDismiss(DialogDismissEvent dialogDismissEvent) {
        if (dialogDismissEvent != null) {
            if (dialogDismissEvent.operationType == 8) {
                //如果为系统弹框申请权限的弹框，就用RxPermissions的api去申请权限
                //关掉dialog
                if (dialogPermissions != null) {
                    dialogPermissions.dismiss();
                    dialogPermissions = null;
                }
                // Reset so that grants from an earlier request cannot count toward this one.
                grantedCount = 0;
                //请求存储读写权限
                String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // requestEach emits one result per permission. grantedCount reaches 2 only when
                // both are granted, so the gallery opens once. For example, if one is granted and
                // one is denied, the count stops at 1 and nothing opens.
                new RxPermissions(_mActivity).requestEach(permissions).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        //权限获取成功
                        if (permission.granted) {
                            grantedCount = grantedCount + 1;
                            if (grantedCount >= 2) {
                                Album.image(ElectronicDriverFailFragment.this) // Image selection.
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
                                            public void onAction(@NonNull ArrayList<AlbumFile> result) {
                                                //选择的第一张照片,进行上传
                                                CustomSurfaceViewBackEvent event = new CustomSurfaceViewBackEvent(1, result.get(0).getPath(), "");
                                                showImg(event);

                                            }
                                        })
                                        .start();
                            }


                        }

                    }
                });
            } else if (dialogDismissEvent.operationType == 0) {
                // Operation type 0 only closes the explanation dialog without requesting anything.
                if (dialogPermissions != null) {
                    dialogPermissions.dismiss();
                    dialogPermissions = null;
                }
            }
        }
    }

    /**
     * Handles the result of the free-text car-type dialog. Only driveType 1, the value this screen
     * gives the dialog, is handled. "img_back" leaves the picker open with the current type
     * unchanged, an empty type just closes the picker, and any other text sets the type and marks
     * it as edited.
     */
    @Subscribe
    public void setDriveType(InputCarTypeEvent carTypeEvent) {
        if (carTypeEvent != null) {
            if (carTypeEvent.driveType == 1) {

                if (!TextUtils.isEmpty(carTypeEvent.carType)) {
                    if (!carTypeEvent.carType.equals("img_back")) {
                        tv_car_type.setText(carTypeEvent.carType);
                        tv_car_type.setTextColor(getResources().getColor(R.color.user_gray_left));
                        tv_car_type.setTextColor(getResources().getColor(R.color.color_2c4155));
                        editDriveTypeReview = 2;
                        pvCustomOptions.dismiss();
                        setButtonBg();
                    }

                } else {
                    pvCustomOptions.dismiss();
                }

                // The finish button comes back in every driveType 1 case, undoing the hide done
                // when "其他" was chosen.
                tvSubmit.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Counts granted storage permissions for the current request in permissionDismiss.
     */
    private int grantedCount;//已授予的权限数

    /**
     * 显示照片，并上传
     *
     * @param event
     */

    private void showImg(CustomSurfaceViewBackEvent event) {
        if (event != null && event.type == 1) {
            if (event.type == 1) {

                Tools.compressPhoto(event.front, 1500, 1000, event.front);
                //图片
                picPath = event.front;
                //设置图片
                setRoundImage(picPath);
                editDrivePicReview = 2;
                showProgressDialog("信息提取中");
                presenter.getStsToken("1", picPath, authId, 0);
            }
        }
    }

    /**
     * Submit is enabled only when all six text fields are non-empty and no counter is 1. For
     * example, if the name was rejected and is unchanged, its counter of 1 keeps the button
     * disabled; after any edit it becomes 2 and the button turns active.
     */
    private void setButtonBg() {

        if (!TextUtils.isEmpty(edit_name.getText().toString()) && !TextUtils.isEmpty(et_driver_code.getText().toString()) && !TextUtils.isEmpty(tv_car_type.getText().toString()) && !TextUtils.isEmpty(tv_first_data.getText().toString()) && !TextUtils.isEmpty(tv_expiration_date.getText().toString()) && !TextUtils.isEmpty(et_file_no.getText().toString())) {

            if (editDrivePicReview == 1 || editNameReview == 1 || editDriveTypeReview == 1 || editDriveCodeReview == 1 || editFirstDateReview == 1 || editEndDateReview == 1 || editFileNumberReview == 1) {
                //有一个不通过审核就不可以使用
                tv_submit_info.setBackgroundResource(R.drawable.base_2c4155_shape_4d_25);
                canSubmitInfo = false;
                return;
            } else {
                tv_submit_info.setBackgroundResource(R.drawable.base_2c4155_shape_25);
                canSubmitInfo = true;
            }


        } else {
            tv_submit_info.setBackgroundResource(R.drawable.base_2c4155_shape_4d_25);
            canSubmitInfo = false;
        }
    }


    /**
     * 设置圆角图片
     *
     * @param path
     */
    private void setRoundImage(String path) {
        addPhoto.setVisibility(View.GONE);
        ll_drive_msg.setVisibility(View.GONE);
        tv_red_round_drive.setVisibility(View.GONE);
        tv_drive_bottom.setVisibility(View.VISIBLE);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {

                int bitWidth = bitmap.getWidth();
                int bitHeight = bitmap.getHeight();

                int showWidth = Tools.dp2px(_mActivity, 210);
                int showHeight = Tools.dp2px(_mActivity, 358);

                // 设置想要的大小
                int newWidth = showWidth;
                int newHeight = showHeight;

                // 计算缩放比例
                float scaleWidth = ((float) newWidth) / bitWidth;
                float scaleHeight = ((float) newHeight) / bitHeight;

                // 取得想要缩放的matrix参数
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                // 得到新的图片
                Bitmap bitmapNew = Bitmap.createBitmap(bitmap, 0, 0, bitWidth, bitHeight, matrix, true);

                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmapNew);
                roundedBitmapDrawable.getPaint().setAntiAlias(true);
                //设置圆角角度
                roundedBitmapDrawable.setCornerRadius(15);
                img_electronic_driver.setImageDrawable(roundedBitmapDrawable);

            }
        }
    }

    /**
     * Clears driveInfo so the submission does not report stale OCR data. Every field is emptied
     * and gets a red failure hint. The emptying setText calls fire the watchers, but the
     * empty-text check in setButtonBg still disables submit.
     */
    @Override
    public void getOcrInfoFail() {
        hideProgressDialog();
        showMessage("信息提取失败");
        driveInfo = null;
        ll_drive_info.setVisibility(View.VISIBLE);
        tv_drive_bottom.setVisibility(View.VISIBLE);
        tv_drive_bottom.setText("重新上传电子驾照");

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

        et_file_no.setText("");
        et_file_no.setHint("信息提取失败");
        et_file_no.setHintTextColor(getResources().getColor(R.color.red));
        et_file_no.setTextSize(14);

        setButtonBg();
    }

    /**
     * The uploaded path replaces the URL that will be submitted, and OCR of the front side is then
     * requested with 1. opertorType and carSide are not used here.
     */
    @Override
    public void upLoadSuccess(String path, int opertorType, int carSide) {
        drivingLicenseImgUrl = path;
        presenter.getOcrFrontInfo(drivingLicenseImgUrl, 1);
    }


    /**
     * 返回图片信息
     */
    @Override
    public void getOcrFrontInfo(DriveInfoFirst driveInfofirst) {

        driveInfo = driveInfofirst;
        if (driveInfofirst != null) {
            ocrError = true;
            if (!TextUtils.isEmpty(driveInfofirst.getName())) {
                edit_name.setText(driveInfofirst.getName());
                editNameReview = 2;
            } else {
                edit_name.setText("");
                edit_name.setHint("信息提取失败");
                edit_name.setHintTextColor(getResources().getColor(R.color.red));
                ocrError = false;
            }

            if (!TextUtils.isEmpty(driveInfofirst.getId())) {
                et_driver_code.setText(driveInfofirst.getId());
                editDriveCodeReview = 2;
            } else {
                et_driver_code.setText("");
                et_driver_code.setHint("信息提取失败");
                et_driver_code.setHintTextColor(getResources().getColor(R.color.red));
                ocrError = false;
            }


            if (!TextUtils.isEmpty(driveInfofirst.getType())) {
                tv_car_type.setText(driveInfofirst.getType());
                editDriveTypeReview = 2;
                tv_car_type.setTextColor(getResources().getColor(R.color.color_2c4155));
            } else {
                tv_car_type.setText("");
                tv_car_type.setHint("信息提取失败");
                tv_car_type.setHintTextColor(getResources().getColor(R.color.red));
                ocrError = false;
            }

            if (!TextUtils.isEmpty(driveInfofirst.getDate_of_first_issue())) {
                tv_first_data.setText(driveInfofirst.getDate_of_first_issue());
                editFirstDateReview = 2;
                tv_first_data.setTextColor(getResources().getColor(R.color.color_2c4155));
            } else {
                tv_first_data.setText("");
                tv_first_data.setHint("信息提取失败");
                tv_first_data.setHintTextColor(getResources().getColor(R.color.red));
                ocrError = false;
            }


            if (!TextUtils.isEmpty(driveInfofirst.getValid_for_or_to())) {
                tv_expiration_date.setText(driveInfofirst.getValid_for_or_to());
                editEndDateReview = 2;
                tv_expiration_date.setTextColor(getResources().getColor(R.color.color_2c4155));
            } else {
                tv_expiration_date.setText("");
                tv_expiration_date.setHint("信息提取失败");
                tv_expiration_date.setHintTextColor(getResources().getColor(R.color.red));
                ocrError = false;
            }


            if (!TextUtils.isEmpty(driveInfofirst.getFileNumber())) {
                et_file_no.setText(driveInfofirst.getFileNumber());
                editFileNumberReview = 2;
            } else {
                ocrError = false;
                et_file_no.setText("");
                et_file_no.setHint("信息提取失败");
                et_file_no.setHintTextColor(getResources().getColor(R.color.red));
            }

            setButtonBg();
            hideProgressDialog();
            //弹框
            if (!ocrError) {
                showMessage("信息提取失败");
            } else {
                showMessage("信息提取成功");
            }
            ll_drive_info.setVisibility(View.VISIBLE);
            tv_drive_bottom.setVisibility(View.VISIBLE);
            // A new image replaces the rejected one, so the rejection marker is hidden.
            tv_red_round_drive.setVisibility(View.INVISIBLE);
            ll_drive_msg.setVisibility(View.GONE);
            addPhoto.setVisibility(View.GONE);

        }

    }




    /*            显示驾照无法使用的dialog                */
    @Override
    public void driveCanotUseDialog() {
        // The dialog is created on first use and reused afterwards. onDestroy dismisses it.
        if (driveCanotUseDialog == null) {
            driveCanotUseDialog = new DriveCanotUseDialog(_mActivity);
        }
        driveCanotUseDialog.show();

    }



    /*              显示提示待修改弹框                   */
    @Override
    public void modifyDrive() {
        if (modifyDriveDialog == null) {
            modifyDriveDialog = new ModifyDriveDialog(_mActivity);
        }
        modifyDriveDialog.show();
    }


    /*           提交成功后的界面切换                 */
    @Override
    public void submitSuccess(int status) {
        // Navigation is done through the bus: the finish screen, built with the given status, is
        // posted in a StartMainBrotherFragmentEvent.
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(IdentityFinishFragment.newInstance(status)));
    }


    /*    当fragment销毁时,要dissmiss掉所有的dialog     */
    @Override
    public void onDestroy() {
        // Dismisses the dialogs this fragment still holds so they do not stay attached to the
        // activity after the fragment is gone.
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

    /*                联系客服                   */
    @Subscribe
    public void contactService(ContactServiceEvent contactServiceEvent) {
        // Asks the presenter for the service phone number, which comes back through contactServer.
        presenter.getServicePhone();
    }

    /**
     * The screen does nothing with the status-less form of this callback.
     */
    @Override
    public void submitSuccess() {
    }

    @Override
    public void contactServer(String phone) {
        //拨打电话
        try {
            // Requests CALL_PHONE at the moment of calling. When it is granted, ACTION_CALL dials
            // the number directly. When it is denied, a toast asks for the permission and the app
            // details settings page is opened.
            new RxPermissions(_mActivity).requestEach(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Exception {
                    if (permission.granted) {
                        //获得权限
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        try {
                            _mActivity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        //未获得权限
                        Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show();
                        DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing");
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*              操作太频繁的dialog               */
    @Override
    public void moreSubmit(String time) {

        // The dialog is created once and reused. The time string is placed into the message as a
        // number of minutes, for example "5" gives "请5分钟后再试".
        if (dialogNoTitleTwoMsgOneButton == null) {
            dialogNoTitleTwoMsgOneButton = new DialogNoTitleTwoMsgOneButton(_mActivity);
        }
        dialogNoTitleTwoMsgOneButton.setData("操作过于频繁", "请" + time + "分钟后再试", "我知道了", 0);
        dialogNoTitleTwoMsgOneButton.show();


    }

}
