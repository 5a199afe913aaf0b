/*
 * Lets the user correct a driving licence record that failed review and send it again. initView
 * reads the DriverLicenseInfo argument, builds the car-type and date pickers, attaches the
 * listeners, decodes the review flags and only then fills the form, so the text watchers already
 * fire during that first fill. Fields rejected by review turn red and block submission until they
 * are changed. Choosing a new photo compresses and previews it, shows a loading dialog and passes
 * it to the presenter; upLoadSuccess requests OCR, and getOcrFrontInfo checks the recognised name
 * and number against the record before filling fields. Every edit path sets its review flag and
 * calls setButtonBg, which decides canSubmitInfo, and the submit click turns the form into a
 * DriverLicense for the presenter.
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
import com.telnerex.module_base.event.NewDriveSuccessEvent;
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
import com.telnerex.module_user.mvp.presenter.DriveCertificationNewFailPresenter;
import com.telnerex.module_user.mvp.view.DriveCertificationView;
import com.telnerex.module_user.util.PermissionsUtils;
import com.telnerex.mylibrary.event.BusManager;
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
 * desc: 电子驾驶证制作
 */
public class ElectronicDriverNewFailFragment extends BaseMvpFragment<DriveCertificationView, DriveCertificationNewFailPresenter> implements DriveCertificationView{

    /**
     * ll_drive_info is the form container, while ll_drive_msg and addPhoto are the prompts shown
     * before any licence image exists; initData, initPicFromNetWork, setRoundImage and
     * getOcrFrontInfo hide the prompts whenever they show the form.
     */
    private LinearLayout ll_drive_info, ll_drive_msg, addPhoto, ll_choose_car_type;
    /**
     * tv_red_round_drive is the red marker on the photo. It is visible while the stored picture
     * counts as rejected and is hidden once a new picture is chosen or recognised.
     */
    private TextView tv_red_round_drive, tv_drive_bottom;
    private ImageView img_electronic_driver;
    private ArrayList<AlbumFile> mAlbumFiles = null;
    private DialogPermissions dialogPermissions;
    /**
     * Local path of the last photo chosen from the album. The same path is given to the compressor
     * as input and output before it is previewed and uploaded.
     */
    private String picPath = "";
    private String drivingLicenseSide = "";
    private EditText edit_name, et_driver_code, et_file_no;
    private TextView tv_car_type, tv_first_data, tv_expiration_date, tv_submit_info,tv_center;
    private String upLoadUrl = "";
    /**
     * Number of storage permissions granted in the current request round. It is reset to 0 before
     * each requestEach, so only two grants from the same round open the album.
     */
    private int grantedCount;
    /**
     * Loading dialog built by baseLoadingDialog. hideProgressDialog sets it back to null, so the
     * next showProgressDialog builds a new one with its new message.
     */
    private Dialog baseCustomDialog;
    private BaseLoadingDialog baseLoadingDialog;
    /**
     * True while every OCR field has been read. getOcrFrontInfo sets it to false when any field
     * comes back empty and uses it to choose between the success and failure toast.
     */
    private boolean ocrError = true;
    /**
     * Car-type choices for the options picker, filled once in setTypeData. The last entry, "其他",
     * opens a free-text dialog instead of being written into tv_car_type.
     */
    private List<String> options1Items = new ArrayList<>();
    private OptionsPickerView pvCustomOptions;
    /**
     * Confirm button of the car-type picker, assigned in its custom layout. It is hidden while the
     * free-text car-type dialog is open, and setDriveType shows it again.
     */
    private TextView tvSubmit;
    private TimePickerView pvTime;
    /**
     * Chooses which field the shared date picker writes to: true means the first-issue date, false
     * means the expiry date. The expiration click handler sets it to false before showing the
     * picker.
     */
    private boolean timePick = true;
    /**
     * ry_long_date and the other picker views below are taken from the date picker's custom layout
     * inside customLayout; they stay null until it runs, which is why tv_center and tv_time_msg
     * are null-checked.
     */
    private RelativeLayout ll_expiration_date, ll_first_data,ry_long_date;
    private NewInputCarTypeDialog inputCarTypeDialog;
    private TextView tv_time_msg;
    private ImageView img_long_date_check,img_choose_first_date;
    /**
     * True while "长期" (long-term) is ticked in the date picker. A confirm then writes that word
     * instead of a date, and scrolling the wheels clears it.
     */
    private boolean longTime = false;
    /**
     * Result of setButtonBg. While it is false the submit click does nothing.
     */
    private boolean canSubmitInfo = false;
    private DialogNoTitleTwoMsgOneButton dialogNoTitleTwoMsgOneButton;
    /**
     * Record passed in through newInstance. It prefills the form and serves as the reference that
     * later OCR results must match for type 1.
     */
    private DriverLicenseInfo driverLicenseInfo;
    /**
     * Request object built fresh on every submit from the current form text.
     */
    private DriverLicense drivingLicenseInfo;
    /**
     * drivingLicenseImgUrl is the image url sent on submit: first the stored url from the record,
     * then the upload url delivered to upLoadSuccess. dateDeline keeps the last wheel date in 年月日
     * form so unticking long-term can restore it.
     */
    private String drivingLicenseImgUrl = "", dateDeline;
    /**
     * Last OCR result. getOcrInfoFail sets it to null, and on submit it goes to analytics
     * alongside the new request.
     */
    private DriveInfoFirst driveInfo;
    private DriveInfo driveInfos;
    /**
     * Read in initView from the "count" shared preferences, defaulting to an empty string, and
     * passed to getStsToken with each upload.
     */
    private String authId;
    /**
     * Both dialogs are created on first use and then reused; onDestroy dismisses them and sets
     * them back to null.
     */
    private DriveCanotUseDialog driveCanotUseDialog = null;
    private ModifyDriveDialog modifyDriveDialog = null;
    //带来的审核错误信息
    private String drivePicReviewResult = "", driveTypeReviewResult = "", endDateReviewResult = "", fileNumberReviewResult = "";
    /**
     * Review flags per field. 0 is the start value, 1 marks a field whose review result was not
     * "1" and that has not been changed since, and 2 marks a field refilled by the user or by OCR.
     * setButtonBg blocks submission while any flag is 1.
     */
    private int editDriveTypeReview = 0, editEndDateReview = 0, editFileNumberReview = 0, editDrivePicReview = 0;
    /**
     * Stores the record as a Serializable argument under "driverLicenseInfo", the key initView
     * reads back. Because it travels through the arguments bundle, a recreated fragment receives
     * the same record.
     */
    public static ElectronicDriverNewFailFragment newInstance(DriverLicenseInfo driverLicenseInfo) {
        ElectronicDriverNewFailFragment fragment = new ElectronicDriverNewFailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("driverLicenseInfo", driverLicenseInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public DriveCertificationNewFailPresenter initPresenter() {
        // The presenter gets the activity and this fragment as its view; results come back through
        // the DriveCertificationView methods further down.
        return new DriveCertificationNewFailPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_electronic_driver;
    }

    @Override
    protected boolean userEventBus() {
        // Returning true asks for event-bus use, which the @Subscribe handlers below (permission
        // dialog, car-type dialog, service phone) rely on to receive anything.
        return true;
    }

    @Override
    public void initView(View view) {
        // Without arguments driverLicenseInfo stays null, so initErrorInfo and initData do nothing
        // and the form stays empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            driverLicenseInfo = (DriverLicenseInfo) bundle.getSerializable("driverLicenseInfo");
        }
        ll_drive_info = view.findViewById(R.id.ll_drive_info);
        img_electronic_driver = view.findViewById(R.id.img_electronic_driver);
        ll_drive_msg = view.findViewById(R.id.ll_drive_msg);
        addPhoto = view.findViewById(R.id.ll_add_photo);
        edit_name = view.findViewById(R.id.edit_name);
        tv_car_type = view.findViewById(R.id.tv_car_type);
        et_driver_code = view.findViewById(R.id.et_driver_code);
        tv_first_data = view.findViewById(R.id.tv_first_data);
        tv_expiration_date = view.findViewById(R.id.tv_expiration_date);
        et_file_no = view.findViewById(R.id.et_file_no);
        tv_red_round_drive = view.findViewById(R.id.tv_red_round_drive);
        tv_drive_bottom = view.findViewById(R.id.tv_drive_bottom);
        ll_choose_car_type = view.findViewById(R.id.ll_choose_car_type);
        ll_first_data = view.findViewById(R.id.ll_first_data);
        ll_expiration_date = view.findViewById(R.id.ll_expiration_date);
        tv_submit_info = view.findViewById(R.id.tv_submit_info);
        img_choose_first_date = view.findViewById(R.id.img_choose_first_date);
        authId = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE).getString("authId", "");
        // Order matters here. The pickers must exist before initEvent's handlers can show them,
        // and initEvent registers the text watchers before initData calls setText, so the watchers
        // run during the prefill and initData's later assignments override them. initErrorInfo
        // must precede initData because initData reads the four result strings.
        initAlbum();
        setTypeData();
        initTimePicker();
        initEvent();
        initErrorInfo();
        initData();
    }

    //初始化错误信息
    private void initErrorInfo() {
        // Reads fixed positions 1, 4, 5 and 6 of the audit string, which must have at least 8
        // characters. A shorter or empty string leaves all four results "", which initData treats
        // like a failed review. Example: "11001101" gives "1", "1", "1" and "0", so only the photo
        // is marked.
        if(driverLicenseInfo != null) {
            if (!TextUtils.isEmpty(driverLicenseInfo.getAuditIsError()) && driverLicenseInfo.getAuditIsError().length() >= 8) {
                //0 不通过 1 通过
                driveTypeReviewResult = driverLicenseInfo.getAuditIsError().substring(1, 2);
                endDateReviewResult = driverLicenseInfo.getAuditIsError().substring(4, 5);
                fileNumberReviewResult = driverLicenseInfo.getAuditIsError().substring(5, 6);
                drivePicReviewResult = driverLicenseInfo.getAuditIsError().substring(6, 7);
            }
        }
    }

    //初始化数据
    private void initData() {
        // Only records of licence type 1 are prefilled. Any other type, or a null record, leaves
        // the form untouched.
        if (driverLicenseInfo != null) {
            if(driverLicenseInfo.getDriverLicenseType() == 1) {
                // Replaces the prompt with the form, because a previous submission exists to
                // correct.
                ll_drive_msg.setVisibility(View.GONE);
                ll_drive_info.setVisibility(View.VISIBLE);
                if(! TextUtils.isEmpty(driverLicenseInfo.getUsername())) {
                    // setText fires the name watcher, which recolours the text and runs
                    // setButtonBg. The lines that follow then disable the field and grey it, so
                    // name and licence number cannot be edited in this flow.
                    edit_name.setText(driverLicenseInfo.getUsername());
                };
                edit_name.setEnabled(false);
                edit_name.setTextColor(getResources().getColor(R.color.color_662C4155));
                if(! TextUtils.isEmpty(driverLicenseInfo.getLicenseType())) {
                    tv_car_type.setText(driverLicenseInfo.getLicenseType());
                }
                // Any value other than "1", including "" from a short audit string, paints the car
                // type red and sets its flag to 1. Submission stays blocked until a new type is
                // picked or recognised.
                if (driveTypeReviewResult.equals("1")){
                    tv_car_type.setTextColor(getResources().getColor(R.color.color_2c4155));
                }else {
                    tv_car_type.setTextColor(getResources().getColor(R.color.red));
                    editDriveTypeReview = 1;
                }
                if(! TextUtils.isEmpty(driverLicenseInfo.getLicenseNo())) {
                    et_driver_code.setText(driverLicenseInfo.getLicenseNo());
                }
                et_driver_code.setEnabled(false);
                et_driver_code.setTextColor(getResources().getColor(R.color.color_662C4155));
                if(! TextUtils.isEmpty(driverLicenseInfo.getFirstObtainTime())) {
                    tv_first_data.setText(driverLicenseInfo.getFirstObtainTime());
                }
                // The first-issue date is greyed and its arrow hidden. initEvent attaches no click
                // handler to ll_first_data, so the date is shown but cannot be changed here.
                tv_first_data.setTextColor(getResources().getColor(R.color.color_662C4155));
                img_choose_first_date.setVisibility(View.INVISIBLE);
                // Expire type 2 is shown as "长期". The submit handler maps that text back to type
                // 2.
                if (driverLicenseInfo.getExpireType() == 2){
                    tv_expiration_date.setText("长期");
                }else {
                    if(! TextUtils.isEmpty(driverLicenseInfo.getExpireTime())) {
                        tv_expiration_date.setText(driverLicenseInfo.getExpireTime());
                    }
                }
                if (endDateReviewResult.equals("1")) {
                    tv_expiration_date.setTextColor(getResources().getColor(R.color.color_2c4155));
                } else {
                    tv_expiration_date.setTextColor(getResources().getColor(R.color.red));
                    editEndDateReview = 1;
                }
                // et_file_no.setText fires its watcher, which sets editFileNumberReview to 2. The
                // check below runs afterwards, so a rejected file number still ends at 1.
                if(! TextUtils.isEmpty(driverLicenseInfo.getFileNo())) {
                    et_file_no.setText(driverLicenseInfo.getFileNo());
                }
                if (fileNumberReviewResult.equals("1")) {
                    et_file_no.setTextColor(getResources().getColor(R.color.color_2c4155));
                } else {
                    et_file_no.setTextColor(getResources().getColor(R.color.red));
                    editFileNumberReview = 1;
                }
                //从网络获取图片
                initPicFromNetWork();
                // Runs last so it sees all four flags as set above; with any field rejected the
                // submit button starts dimmed.
                setButtonBg();
            }
        }
    }

    /**
     * Loads the stored image only when its url is non-empty. Otherwise the photo flag stays 0 and
     * the add-photo prompt remains.
     */
    private void initPicFromNetWork() {
        if (!TextUtils.isEmpty(driverLicenseInfo.getDriverLicenseImgUrl())) {
            // Keeping the stored url means a resubmission without a new photo still sends the
            // original image url.
            drivingLicenseImgUrl = driverLicenseInfo.getDriverLicenseImgUrl();
            // Memory and disk caching are both off, so the image is downloaded again each time.
            // The placeholder and the error image both use the licence background drawable.
            Glide.with(_mActivity)
                    .load(driverLicenseInfo.getDriverLicenseImgUrl())
                    .asBitmap()
                    .skipMemoryCache(true)// 不使用内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.NONE)// 不使用硬盘缓存
                    .placeholder(R.drawable.icon_electronic_drive_bg)
                    .error(R.drawable.icon_electronic_drive_bg)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {

                            // The bitmap is scaled to 210 x 358 dp converted to pixels, and each
                            // axis is scaled on its own, so the aspect ratio is not kept. Example:
                            // a 1000 x 1500 bitmap at density 3 targets 630 x 1074 px, giving
                            // scales 0.63 and about 0.716.
                            if (bitmap != null) {
                                try {
                                    int bitmapWidth = bitmap.getWidth();
                                    int bitmapHeight = bitmap.getHeight();
                                    // 设置想要的大小
                                    int newWidth = Tools.dp2px(_mActivity, 210);
                                    int newHeight = Tools.dp2px(_mActivity, 358);
                                    // 计算缩放比例
                                    float scaleWidth = ((float) newWidth) / bitmapWidth;
                                    float scaleHeight = ((float) newHeight) / bitmapHeight;
                                    // 取得想要缩放的matrix参数
                                    Matrix matrix = new Matrix();
                                    matrix.postScale(scaleWidth, scaleHeight);
                                    // 得到新的图片
                                    Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(getResources(), newbm);
                                    circularBitmapDrawable.getPaint().setAntiAlias(true);
                                    // Corner radius is in pixels of the drawable, so the visible
                                    // rounding does not scale with screen density.
                                    circularBitmapDrawable.setCornerRadius(15);
                                    img_electronic_driver.setImageDrawable(circularBitmapDrawable);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    });
            // A photo review result other than "1" shows the red marker and sets the photo flag to
            // 1. Only choosing a new photo through showImg raises it to 2.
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

    //初始化相册
    private void initAlbum() {
        //初始化相册
        Album.initialize(AlbumConfig.newBuilder(_mActivity)
                .setAlbumLoader(new MediaLoader())
                .setLocale(Locale.getDefault())
                .build());
    }


    /**
     * Builds the car-type options picker once during initView; options1Items is appended here, so
     * the list has seven entries with "其他" at index 6.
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
                // "其他" writes nothing. It shows the NewInputCarTypeDialog built with type 1 and
                // hides the picker's confirm button, and the picker stays open until setDriveType
                // receives the typed value.
                if (options1Items.get(options1).equals("其他")) {
                    if (inputCarTypeDialog == null) {
                        inputCarTypeDialog = new NewInputCarTypeDialog(_mActivity, 1);
                    }
                    tvSubmit.setVisibility(View.GONE);
                    inputCarTypeDialog.show();
                } else {
                    // A normal choice writes the code, restores the regular colour, marks the car
                    // type as changed (flag 2) and closes the picker before re-evaluating the
                    // button.
                    tv_car_type.setText(options1Items.get(options1));
                    tv_car_type.setTextColor(getResources().getColor(R.color.color_2c4155));
                    pvCustomOptions.dismiss();
                    //审核开关设置为电子信息
                    editDriveTypeReview = 2;
                    setButtonBg();
                }

            }
        }).setLayoutRes(R.layout.new_pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                // The panel's own click listener only reports the tap to analytics.
                LinearLayout ll_time = v.findViewById(R.id.ll_car_type);
                tvSubmit = v.findViewById(R.id.tv_finish);
                ImageView img_close_black = v.findViewById(R.id.img_close_black);
                // Adds 25 dp of bottom padding when the device has a navigation bar, and none
                // otherwise.
                if (NavigationBarUtil.hasNavigationBar(_mActivity)) {
                    ll_time.setPadding(0, 0, 0, Tools.dp2px(_mActivity, 25f));
                } else {
                    ll_time.setPadding(0, 0, 0, 0);
                }
                ll_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData makes the picker call onOptionsSelect with the current wheel
                        // index. The picker is dismissed only in the non-"其他" branch.
                        pvCustomOptions.returnData();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                img_close_black.setOnClickListener(new View.OnClickListener() {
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

    /**
     * The picker opens on the current day. Calendar months start at 0, so month 0 is January and
     * month 11 is December in the range bounds below.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间

        Calendar startDate = Calendar.getInstance();
        startDate.set(1949, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 11, 28);

        pvTime = new TimePickerBuilder(_mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // v is the view passed to pvTime.show, here tv_expiration_date, and it is written
                // directly after the cast.
                TextView time = (TextView) v;
                try {
                    // With timePick true the first-issue date is written. Otherwise the expiry
                    // gets either "长期" or the date, and its flag becomes 2.
                    if (timePick) {
                        time.setText(getTime(date));//初次领证日期
                        tv_first_data.setTextColor(getResources().getColor(R.color.color_2c4155));
                    } else {
                        if (longTime) {
                            time.setText("长期");
                        } else {
                            time.setText(getTime(date));
                        }
                        //审核开关设置为电子信息
                        editEndDateReview = 2;
                        tv_expiration_date.setTextColor(getResources().getColor(R.color.color_2c4155));
                    }
                    // Re-evaluates the button after either branch, because both the first-issue
                    // date and the expiry count towards the non-empty check.
                    setButtonBg();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        // tv_time_msg is null until customLayout runs. Scrolling the wheels
                        // unticks long-term and caches the new date in dateDeline for the preview
                        // line.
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
                        // customLayout stores several views in fields so that the click handlers
                        // and onTimeSelectChanged can later update the header, preview line and
                        // long-term row.
                        final LinearLayout ll_root = v.findViewById(R.id.ll_choose_time);
                        // This local tvSubmit shadows the field of the same name; it is the date
                        // picker's confirm button, not the car-type one.
                        final TextView tvSubmit = v.findViewById(R.id.tv_finish_date);
                        ImageView img_close_dialog = v.findViewById(R.id.close_dialog_img);
                        ry_long_date = v.findViewById(R.id.ry_long_date);
                        tv_center = v.findViewById(R.id.tv_center);
                        tv_time_msg = v.findViewById(R.id.tv_time_msg);
                        img_long_date_check = v.findViewById(R.id.img_long_date_check);
                        if (NavigationBarUtil.hasNavigationBar(_mActivity)) {
                            ll_root.setPadding(0, 0, 0, Tools.dp2px(_mActivity, 25f));
                        } else {
                            ll_root.setPadding(0, 0, 0, 0);
                        }
                        // The header is chosen from timePick when the layout is built. The
                        // expiration click handler sets it again, because timePick may have
                        // changed by then.
                        if (timePick) {
                            tv_center.setText("初次领证日期");
                        } else {
                            tv_center.setText("有效期限至");
                        }
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirm makes returnData call onTimeSelect with the current
                                // wheel date, then closes the picker.
                                pvTime.returnData();
                                pvTime.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        img_close_dialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvTime.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        ry_long_date.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Toggles long-term. Unticking restores dateDeline, which is null
                                // until the wheels are first scrolled, and in that case the
                                // preview is left empty.
                                if (!longTime) {
                                    longTime = true;
                                    img_long_date_check.setImageResource(R.drawable.icon_checked);
                                    tv_time_msg.setText("长期");
                                } else {
                                    longTime = false;
                                    img_long_date_check.setImageResource(R.drawable.icon_check);
                                    tv_time_msg.setText(dateDeline);
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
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
     * Produces "yyyy/MM/dd" followed by a trailing space. The submit handler trims it and replaces
     * "/" with "-", and initEndDefault reads its fixed positions 0-4, 5-7 and 8-10.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd ");
        return format.format(date);
    }

    /**
     * Format for the preview line in the picker only; this text is shown but never parsed back.
     */
    private String getTime2(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 ");
        return format.format(date);
    }

    private void initEvent() {
        ll_drive_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the web page stored under the clause key "claimProcess" in MyWebFragment.
                String claimStatement = ApiUtils.getClauseAddressByKey(_mActivity, "claimProcess");
                start(MyWebFragment.newInstance(claimStatement, "", false));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        addPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When read permission is already granted, the album opens for a single image
                // without the camera. Otherwise the permission prompt is shown with operation type
                // 8, and permissionDismiss receives its answer.
                boolean isOpen = PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsREAD);
                if (isOpen) {
                    ToolsAnalysysBury.btn_click(_mActivity, "上传驾照", "电子驾照", "上传电子驾照");
                    Album.image(ElectronicDriverNewFailFragment.this)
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
                                    // selectCount(1) limits the choice to one image. Its path is
                                    // wrapped in a type-1 event, the only type showImg handles.
                                    CustomSurfaceViewBackEvent imgUploadEvent = new CustomSurfaceViewBackEvent(1, result.get(0).getPath(), "");
                                    showImg(imgUploadEvent);
                                }
                            })
                            .start();
                } else {
                    if (dialogPermissions == null) {
                        dialogPermissions = new DialogPermissions(_mActivity);
                    }
                    // The 8 passed here is the operationType that permissionDismiss checks before
                    // requesting storage permissions.
                    dialogPermissions.setData("EVCARD想访问您的照片", "EVCARD想访问您的相册，为了帮您将图片保存到相册或上传照片", 8);
                    dialogPermissions.show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Tapping the current photo runs the same album flow as addPhoto, so it replaces the
        // picture.
        img_electronic_driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isOpen = PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsREAD);
                if (isOpen) {
                    ToolsAnalysysBury.btn_click(_mActivity, "上传驾照", "电子驾照", "上传电子驾照");
                    Album.image(ElectronicDriverNewFailFragment.this)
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
                                    CustomSurfaceViewBackEvent imgUploadEvent = new CustomSurfaceViewBackEvent(1, result.get(0).getPath(), "");
                                    showImg(imgUploadEvent);
                                }
                            })
                            .start();
                } else {
                    if (dialogPermissions == null) {
                        dialogPermissions = new DialogPermissions(_mActivity);
                    }
                    dialogPermissions.setData("EVCARD想访问您的照片", "EVCARD想访问您的相册，为了帮您将图片保存到相册或上传照片", 8);
                    dialogPermissions.show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // throttleFirst lets only the first click in any one-second window through, so a quick
        // double tap opens the picker once.
        RxView.clicks(ll_choose_car_type)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Hides the keyboard before showing the picker so it does not cover the
                        // wheels.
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
                        // timePick must be false before initEndDefault and show, so that
                        // onTimeSelect writes the expiry field.
                        timePick = false;
                        // Preselects the current expiry on the wheels when its text can be parsed.
                        // Otherwise the wheels keep their previous date.
                        initEndDefault();//弹出窗默认选中指定时间
                        pvTime.show(tv_expiration_date, true);
                        // tv_center exists only after the picker's customLayout has run.
                        if (tv_center != null) {
                            tv_center.setText("有效期限至");
                        }
                        // The long-term row belongs to the expiry date only.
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
                // An empty name shows the hint. The normal colour is always restored, so red or
                // grey from the prefill disappears after any change.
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
                // Same handling as the name field: hint when empty, normal colour, then
                // setButtonBg.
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
                // Besides the hint and colour, any change sets the file-number flag to 2,
                // including setText calls from initData, getOcrFrontInfo and getOcrInfoFail.
                if (TextUtils.isEmpty(et_file_no.getText().toString().trim())) {
                    et_file_no.setHint("请输入档案编号");
                    et_file_no.setHintTextColor(getResources().getColor(R.color.color_992c4155));
                }
                et_file_no.setTextColor(getResources().getColor(R.color.color_2c4155));
                //审核开关设置为电子信息
                editFileNumberReview = 2;
                setButtonBg();
            }
        });
        //提交信息
        RxView.clicks(tv_submit_info)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Submits only when setButtonBg allowed it. The one-second throttle above
                        // stops a double tap from sending two requests.
                        if (canSubmitInfo) {
                            ToolsAnalysysBury.btn_click(_mActivity, "上传驾照", "电子驾照", "提交驾照信息");

                            // A new DriverLicense is built on each submit, always with licence
                            // type 1.
                            drivingLicenseInfo = new DriverLicense();
                            drivingLicenseInfo.setDriverLicenseType(1);
                            //设置图片的url
                            drivingLicenseInfo.setDriverLicenseImgUrl(drivingLicenseImgUrl);
                            //姓名
                            drivingLicenseInfo.setUsername(edit_name.getText().toString().trim());
                            //准驾车型
                            drivingLicenseInfo.setLicenseType(tv_car_type.getText().toString());
                            //驾驶证编码
                            drivingLicenseInfo.setLicenseNo(et_driver_code.getText().toString().trim());
                            //初次领证日期
                            String firstData = tv_first_data.getText().toString().trim();
                            // Picker text "yyyy/MM/dd" becomes "yyyy-MM-dd"; text from the record
                            // or from OCR without "/" passes through unchanged.
                            if (firstData.contains("/")) {
                                String str = firstData.replaceAll("/", "-");
                                drivingLicenseInfo.setFirstObtainTime(str);
                            } else {
                                drivingLicenseInfo.setFirstObtainTime(tv_first_data.getText().toString().trim());
                            }
                            //有效期限
                            String endData = tv_expiration_date.getText().toString().trim();
                            // A "/" date gives expire type 1, and "长期" gives type 2 with an empty
                            // time. Any other text, such as a prefilled or OCR value, sets only
                            // the time and leaves the expire type unset.
                            if (endData.contains("/")) {
                                String str = endData.replaceAll("/", "-");
                                drivingLicenseInfo.setExpireTime(str);
                                drivingLicenseInfo.setExpireType(1);
                            } else if (tv_expiration_date.getText().toString().trim().equals("长期")) {
                                drivingLicenseInfo.setExpireType(2);
                                drivingLicenseInfo.setExpireTime("");
                            } else {
                                drivingLicenseInfo.setExpireTime(tv_expiration_date.getText().toString().trim());
                            }
                            drivingLicenseInfo.setFileNo(et_file_no.getText().toString().trim());

                            // Analytics receives the OCR result, which is null if none arrived,
                            // together with the new request.
                            ToolsAnalysysBury.result_modify(_mActivity, driveInfo, drivingLicenseInfo);
                            // The outcome returns through the view callbacks below.
                            presenter.submitDrivingLicenseInfo(drivingLicenseInfo);
                        }
                    }
                });

    }

    /**
     * Parses the first-issue text at fixed positions, so it expects digits at 0-4, 5-7 and 8-10.
     * Month "05" becomes Calendar month 4, because Calendar counts months from 0.
     */
    private void initFirstDefault() {
        if (!TextUtils.isEmpty(tv_first_data.getText().toString())) {
            String first_year = tv_first_data.getText().toString().substring(0, 4);//取年份
            String first_month = tv_first_data.getText().toString().substring(5, 7);//取月份
            String first_day = tv_first_data.getText().toString().substring(8, 10);//取天
            if (!TextUtils.isEmpty(first_year) && !TextUtils.isEmpty(first_month) && !TextUtils.isEmpty(first_day)) {
                int year = Integer.parseInt(first_year);
                int month = Integer.parseInt(first_month);
                int day = Integer.parseInt(first_day);
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.set(year, month - 1, day);
                pvTime.setDate(mCalendar);//弹出窗默认选中指定时间
            }

        }
    }

    private void initEndDefault() {
        // Skips empty text, "长期" and anything shorter than 10 characters. The remaining text must
        // hold digits at positions 0-4, 5-7 and 8-10, which both the "/" and the "-" forms
        // satisfy.
        if (!TextUtils.isEmpty(tv_expiration_date.getText().toString()) && !tv_expiration_date.getText().toString().equals("长期")
                && tv_expiration_date.getText().toString().length() >= 10) {
            String first_year = tv_expiration_date.getText().toString().substring(0, 4);//取年份
            String first_month = tv_expiration_date.getText().toString().substring(5, 7);//取月份
            String first_day = tv_expiration_date.getText().toString().substring(8, 10);//取天
            if (!TextUtils.isEmpty(first_year) && !TextUtils.isEmpty(first_month) && !TextUtils.isEmpty(first_day)) {
                int year = Integer.parseInt(first_year);
                int month = Integer.parseInt(first_month);
                int day = Integer.parseInt(first_day);
                Calendar mCalendar = Calendar.getInstance();
                // The month minus one converts to Calendar's zero-based months; setDate moves the
                // wheels before the picker is shown.
                mCalendar.set(year, month - 1, day);
                pvTime.setDate(mCalendar);//弹出窗默认选中指定时间
            }

        }
    }

    @Override
    public void showMessage(String message) {
        // Every message from the presenter and from this class is shown as a toast without an
        // icon.
        ToastNoicon.getToastView(_mActivity, message);
    }

    @Override
    public void showProgressDialog(String msg) {
        // The dialog is built only when none exists, so msg applies only at creation; a dialog
        // still open keeps its old text. The window animation is set on each call, and show is
        // skipped when it is already visible.
        if (baseLoadingDialog == null) {
            baseLoadingDialog = new BaseLoadingDialog();
        }
        if (baseCustomDialog == null) {
            baseCustomDialog = baseLoadingDialog.loadingDialog(_mActivity, msg);
        }
        baseCustomDialog.getWindow().getAttributes().windowAnimations = R.style.dialogWindowAnims;  // 添加动画
        if (!baseCustomDialog.isShowing()) {
            baseCustomDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        // Setting it to null makes the next showProgressDialog build a fresh dialog with its new
        // message.
        if (baseCustomDialog != null) {
            baseCustomDialog.dismiss();
            baseCustomDialog = null;
        }
    }


    @Subscribe
    public void permissionDismiss(DialogDismissEvent event) {
        // Operation type 8 is the storage prompt from initEvent: close it and request both storage
        // permissions. Type 0 only closes the prompt.
        if (event != null) {
            if (event.operationType == 8) {//相册以及写的权限的提示
                if (dialogPermissions != null) {
                    dialogPermissions.dismiss();
                    dialogPermissions = null;
                }
                // requestEach emits one Permission per requested entry, so grantedCount reaches 2
                // only when both are granted. A denial is not counted and the album stays closed.
                grantedCount = 0;
                String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                RxPermissions rxPermissions = new RxPermissions(_mActivity);
                rxPermissions.requestEach(permissions)
                        .subscribe(new Consumer<com.telnerex.mylibrary.permission.Permission>() {
                            @Override
                            public void accept(com.telnerex.mylibrary.permission.Permission per) throws Exception {
                                if (per.granted) {
                                    // 用户已经同意该权限
                                    grantedCount++;
                                    // Same album configuration as in initEvent, reached here right
                                    // after the user granted access.
                                    if (grantedCount >= 2) {
                                        Album.image(ElectronicDriverNewFailFragment.this)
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
                                                        CustomSurfaceViewBackEvent imgUploadEvent = new CustomSurfaceViewBackEvent(1, result.get(0).getPath(), "");
                                                        showImg(imgUploadEvent);
                                                    }
                                                })
                                                .start();
                                    }

                                }
                            }
                        });
            } else if (event.operationType == 0) {
                if (dialogPermissions != null) {
                    dialogPermissions.dismiss();
                    dialogPermissions = null;
                }
            }
        }
    }

    @Subscribe
    public void setDriveType(InputCarTypeEvent event) {
        // Driver type 1 matches the NewInputCarTypeDialog built with 1 in setTypeData. A non-empty
        // value other than "img_back" becomes the car type, and an empty value closes the picker;
        // in every type-1 case the confirm button is shown again.
        if (event != null) {
            if (event.driveType == 1) {
                if (!TextUtils.isEmpty(event.carType)) {
                    if (!event.carType.equals("img_back")) {
                        tv_car_type.setText(event.carType);
                        tv_car_type.setTextColor(getResources().getColor(R.color.user_gray_left));
                        tv_car_type.setTextColor(getResources().getColor(R.color.color_2c4155));
                        //审核开关设置为电子信息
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


    //展示上传后的图片
    private void showImg(CustomSurfaceViewBackEvent event) {
        if (event != null) {
            // Only type-1 events are handled. The path goes to compressPhoto as both input and
            // output with the limits 1500 and 1000, and the preview is then drawn from that path.
            if (event.type == 1) {
                Tools.compressPhoto(event.front, 1500f, 1000f, event.front);
                picPath = event.front;
                setRoundImage(picPath);
                //审核开关设置为电子信息
                editDrivePicReview = 2;
                // The loading dialog stays open until getOcrFrontInfo or getOcrInfoFail hides it.
                showProgressDialog("信息提取中");
                // Passes the fixed string "1", the photo path, authId and 0 to the presenter.
                presenter.getStsToken("1", picPath, authId, 0);

            }
        }
    }

    private void setButtonBg() {
        // All six texts are checked untrimmed, so a field of spaces counts as filled here even
        // though submit trims it. Example: all fields filled but editDrivePicReview still 1
        // because no new photo was chosen gives the dimmed background and canSubmitInfo false.
        if (!TextUtils.isEmpty(edit_name.getText().toString()) && !TextUtils.isEmpty(et_driver_code.getText().toString())
                && !TextUtils.isEmpty(tv_car_type.getText().toString()) && !TextUtils.isEmpty(tv_first_data.getText().toString())
                && !TextUtils.isEmpty(tv_expiration_date.getText().toString()) && !TextUtils.isEmpty(et_file_no.getText().toString())) {
            if (editDrivePicReview == 1 || editDriveTypeReview == 1 || editEndDateReview == 1 || editFileNumberReview == 1) {
                tv_submit_info.setBackgroundResource(R.drawable.base_2c4155_shape_4d_25);
                canSubmitInfo = false;
            } else {
                tv_submit_info.setBackgroundResource(R.drawable.base_2c4155_shape_25);
                canSubmitInfo = true;
            }
        } else {
            tv_submit_info.setBackgroundResource(R.drawable.base_2c4155_shape_4d_25);
            canSubmitInfo = false;
        }
    }


    //设置圆角图片
    private void setRoundImage(String path) {
        // Hides both prompts and the red marker as soon as a photo is chosen, before recognition
        // starts.
        addPhoto.setVisibility(View.GONE);
        ll_drive_msg.setVisibility(View.GONE);
        tv_red_round_drive.setVisibility(View.GONE);
        tv_drive_bottom.setVisibility(View.VISIBLE);
        // decodeFile returns null for an unreadable file, and a zero-sized bitmap is skipped as
        // well, so the previous image stays.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {

                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                // 设置想要的大小
                int newWidth = Tools.dp2px(_mActivity, 210);
                int newHeight = Tools.dp2px(_mActivity, 358);
                // 计算缩放比例
                float scaleWidth = ((float) newWidth) / bitmapWidth;
                float scaleHeight = ((float) newHeight) / bitmapHeight;
                // 取得想要缩放的matrix参数
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                // 得到新的图片
                Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(), newbm);
                circularBitmapDrawable.getPaint().setAntiAlias(true);
                circularBitmapDrawable.setCornerRadius(15);
                img_electronic_driver.setImageDrawable(circularBitmapDrawable);
            }
        }


    }

    @Override
    public void getOcrInfoFail() {
        // Clears every field and shows red failure hints. Each setText("") fires that field's
        // watcher, which sets a "请输入…" hint; the failure hints come afterwards and win. The
        // file-number watcher also sets its flag to 2.
        hideProgressDialog();
        showMessage("信息提取失败");
        // With driveInfo null, a later submit sends no OCR data to analytics.
        driveInfo = null;
        ll_drive_info.setVisibility(View.VISIBLE);
        tv_drive_bottom.setVisibility(View.VISIBLE);
        tv_drive_bottom.setText("重新上传电子驾照");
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
        et_file_no.setText("");
        et_file_no.setHint("信息提取失败");
        et_file_no.setHintTextColor(getResources().getColor(R.color.red));
        // The fields are now empty, so setButtonBg disables submission until the user fills them
        // in.
        setButtonBg();
    }

    @Override
    public void upLoadSuccess(String url, int authStatus, int type) {
        // Stores the upload url for the next submit, then asks the presenter for OCR of that image
        // with the value 1.
        drivingLicenseImgUrl = url;
        //上传成功，获取驾驶证正面信息
        presenter.getOcrFrontInfo(drivingLicenseImgUrl, 1);
    }

    @Override
    public void getOcrFrontInfo(DriveInfoFirst driveInfo) {
        // The dialog is hidden first so it closes on every path. A null result changes nothing
        // else.
        hideProgressDialog();
        //获取信息成功
        this.driveInfo = driveInfo;
        if (driveInfo != null) {
            // For type 1, name and number are locked, so they are compared with the record instead
            // of being written. Each comparison runs only when both sides are non-empty. A
            // mismatch shows a toast and returns before any field or flag is changed here.
            if (driverLicenseInfo.getDriverLicenseType() == 1) {
                if (!TextUtils.isEmpty(driveInfo.getName()) && !TextUtils.isEmpty(driverLicenseInfo.getUsername())){
                    if (!driveInfo.getName().equals(driverLicenseInfo.getUsername())){
                        showMessage("和原驾照信息不匹配，请重新上传");
                        ll_drive_info.setVisibility(View.VISIBLE);
                        tv_drive_bottom.setVisibility(View.VISIBLE);
                        tv_red_round_drive.setVisibility(View.INVISIBLE);
                        ll_drive_msg.setVisibility(View.GONE);
                        addPhoto.setVisibility(View.GONE);
                        return;
                    }
                }
                if (!TextUtils.isEmpty(driveInfo.getId()) && !TextUtils.isEmpty(driverLicenseInfo.getLicenseNo())){
                    if (!driveInfo.getId().equals(driverLicenseInfo.getLicenseNo())){
                        showMessage("和原驾照信息不匹配，请重新上传");
                        ll_drive_info.setVisibility(View.VISIBLE);
                        tv_drive_bottom.setVisibility(View.VISIBLE);
                        tv_red_round_drive.setVisibility(View.INVISIBLE);
                        ll_drive_msg.setVisibility(View.GONE);
                        addPhoto.setVisibility(View.GONE);
                        return;
                    }
                }
            } else {
                // For other types, OCR fills name, licence number and first-issue date. Any empty
                // value leaves a red hint and sets ocrError to false.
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
            // For all types, a present car type, expiry or file number is written and its flag set
            // to 2. An empty one leaves the field empty, so setButtonBg's non-empty check blocks
            // submission.
            if (!TextUtils.isEmpty(driveInfo.getType())) {
                tv_car_type.setText(driveInfo.getType());
                //审核开关设置为电子信息
                editDriveTypeReview = 2;
            } else {
                tv_car_type.setText("");
                tv_car_type.setHint("信息提取失败");
                tv_car_type.setHintTextColor(getResources().getColor(R.color.red));
                ocrError = false;
            }

            if (!TextUtils.isEmpty(driveInfo.getValid_for_or_to())) {
                // The OCR expiry text is taken as it is; on submit only "/" forms and "长期" also
                // set an expire type.
                tv_expiration_date.setText(driveInfo.getValid_for_or_to());
                //审核开关设置为电子信息
                editEndDateReview = 2;
            } else {
                tv_expiration_date.setText("");
                tv_expiration_date.setHint("信息提取失败");
                tv_expiration_date.setHintTextColor(getResources().getColor(R.color.red));
                ocrError = false;
            }

            if (!TextUtils.isEmpty(driveInfo.getFileNumber())) {
                et_file_no.setText(driveInfo.getFileNumber());
                //审核开关设置为电子信息
                editFileNumberReview = 2;
            } else {
                ocrError = false;
                et_file_no.setText("");
                et_file_no.setHint("信息提取失败");
                et_file_no.setHintTextColor(getResources().getColor(R.color.red));
            }

            // Re-evaluated before the toast so the button reflects the newly filled fields.
            setButtonBg();
            if (!ocrError) {
                showMessage("信息提取失败");
            } else {
                showMessage("信息提取成功");
            }
            // Shows the form and photo and hides the prompts and the red marker, whatever the OCR
            // outcome.
            ll_drive_info.setVisibility(View.VISIBLE);
            tv_drive_bottom.setVisibility(View.VISIBLE);
            tv_red_round_drive.setVisibility(View.INVISIBLE);
            ll_drive_msg.setVisibility(View.GONE);
            addPhoto.setVisibility(View.GONE);
        }

    }

    @Override
    public void driveCanotUseDialog() {
        // Created on first use and reused on later calls.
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
    public void submitSuccess(int driverLicenseCheck) {
        // Posts an event carrying IdentityFinishFragment.newInstance(driverLicenseCheck) for a
        // subscriber to start.
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(IdentityFinishFragment.newInstance(driverLicenseCheck)));
    }

    @Override
    public void submitSuccess() {
        // Posts NewDriveSuccessEvent for other screens to react to; this overload carries no
        // status value.
        BusManager.getBus().post(new NewDriveSuccessEvent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialogs still held so they are not left attached to the activity after the
        // fragment is gone.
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
     * 获取客服电话
     */
    @Subscribe
    public void contactService(ContactServiceEvent event) {
        // An event-bus request for the service number; the presenter returns it through
        // contactServer.
        presenter.getServicePhone();
    }

    @Override
    public void contactServer(String phone) {
        //拨打客服电话
        try {
            RxPermissions rxPermissions = new RxPermissions(_mActivity);
            // ACTION_CALL dials immediately and needs CALL_PHONE. If it is granted, the call
            // starts and any launch failure is printed. If it is denied, a toast asks for the
            // permission and the app's detail settings open.
            rxPermissions.requestEach(Manifest.permission.CALL_PHONE)
                    .subscribe(new Consumer<com.telnerex.mylibrary.permission.Permission>() {
                        @Override
                        public void accept(com.telnerex.mylibrary.permission.Permission per) throws Exception {

                            if (per.granted) {
                                // 用户已经同意该权限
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

    @Override
    public void moreSubmit(String minutes) {
        if (dialogNoTitleTwoMsgOneButton == null) {
            // Reused across calls; the minutes text from the presenter is inserted into the
            // message, and 0 is passed as the dialog's operation type.
            dialogNoTitleTwoMsgOneButton = new DialogNoTitleTwoMsgOneButton(_mActivity);
        }
        dialogNoTitleTwoMsgOneButton.setData("操作过于频繁", "请" + minutes + "分钟后再试", "我知道了", 0);
        dialogNoTitleTwoMsgOneButton.show();
    }
}
