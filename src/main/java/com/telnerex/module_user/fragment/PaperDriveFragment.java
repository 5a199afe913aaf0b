/*
 * Collects the front and back pages of a paper driver's licence, gets the fields read from each
 * uploaded page through the presenter, lets the user correct them, and submits the result. A tap
 * on a page image records which side is wanted and opens a tip dialog. The choice returns as a
 * DriveTipEvent, which leads through permission checks to the camera or the album. Either source
 * ends in showImg, which compresses and previews the picture and hands it to the presenter. The
 * presenter then calls back upLoadSuccess and one of the three OCR callbacks. setButtonBg
 * re-checks the six text fields after each change, and the submit tap builds a DriverLicense from
 * both uploaded URLs and the field text.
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
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import androidx.fragment.app.FragmentTransaction;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.BaseLoadingDialog;
import com.telnerex.module_base.dialog.DialogNoTitleTwoMsgOneButton;
import com.telnerex.module_base.dialog.DialogPermissions;
import com.telnerex.module_base.dialog.NewInputCarTypeDialog;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.DriveInfoFirst;
import com.telnerex.module_base.entity.DriverLicense;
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
import com.telnerex.module_user.mvp.presenter.PaperDrivePresenter;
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

public class PaperDriveFragment extends BaseMvpFragment<PaperDriveView, PaperDrivePresenter> implements PaperDriveView {
    private ImageView iv_drive_positive, iv_drive_reverse;
    private TextView tv_reupload_positive, tv_reupload_reverse, tv_bottom_msg;
    private LinearLayout add_drive_page, add_drive_reverse, ll_choose_car_type, ll_drive_info;
    private EditText edit_name, et_driver_code, et_file_no;
    private BaseLoadingDialog baseLoadingDialog;
    private Dialog baseCustomDialog;
    private int getpermissionsAccount = 0;
    /**
     * Only the camera permission; startCamera requests it. The album path in permissionDismiss
     * builds its own local array of storage permissions instead.
     */
    private String[] permissions = new String[]{Manifest.permission.CAMERA};
    private DialogPermissions dialogPermissions;
    private ArrayList<AlbumFile> mAlbumFiles = null;
    /**
     * Set by the two image taps before the tip dialog opens, then read later by showImg,
     * startCamera and getOcrInfoFail, so it must still hold the side the user picked when those
     * run. The path maps use this value plus one as their key.
     */
    private int REQUEST_CAMERA = 0;//0是驾照正页  1是驾照副页
    /**
     * Compressed cache-file path per side: key 1 is the front page, key 2 the back page.
     */
    private Map<Integer, String> driveLocalPathMap = new HashMap();
    /**
     * Uploaded URL per side, filled by upLoadSuccess with key 1 for the front and 2 for the back.
     * A submit is refused unless both keys hold a non-empty URL.
     */
    private Map<Integer, String> driveNetPathMap = new HashMap<>();
    /**
     * Counts storage permissions granted in the current request from permissionDismiss; the album
     * opens only once it reaches 2, that is when both read and write are granted.
     */
    private int grantedCount;
    /**
     * Rebuilt from scratch on every accepted submit tap, so nothing from an earlier attempt
     * carries over.
     */
    private DriverLicense drivingLicenseInfo;
    private TextView tv_car_type, tv_first_data, tv_expiration_date, tv_submit_info, tv_time_msg, tv_center;
    private NewInputCarTypeDialog inputCarTypeDialog;
    private TextView tvSubmit;
    private RelativeLayout ll_first_data, ll_expiration_date;
    private TimePickerView pvTime;//时间选择器
    private OptionsPickerView pvCustomOptions;
    /**
     * Car-class entries for the options picker. The last entry, "其他", does not fill the field
     * directly; it opens a free-text dialog instead.
     */
    private List<String> options1Items = new ArrayList<>();
    /**
     * Non-null while a tip dialog is open, which stops a second tap from adding another one.
     * getDriveTipEvent clears it once the user has chosen.
     */
    private DriveTipDialogFragment driveTipDialogFragment;
    /**
     * Written only by setButtonBg; the submit handler ignores taps while it is false.
     */
    private boolean canSubmitInfo = false;
    /**
     * When false, the shared time picker is editing the expiry field and shows the long-term row.
     */
    private boolean timePick = true;//初次领证日期。
    private DialogNoTitleTwoMsgOneButton dialogNoTitleTwoMsgOneButton;
    private RelativeLayout ry_long_date;
    private ImageView img_long_date_check;
    /**
     * Ticked by the long-term row, cleared whenever the wheels move, and read when the picker
     * confirms in expiry mode.
     */
    private boolean longTime = false;
    private String driveFrontPath;
    private String driveBackPath;
    /**
     * Holds the last wheel date in the yyyy年MM月dd日 form, so unticking the long-term row can show
     * it again; it stays null until the wheels have moved once.
     */
    private String dateDeline;//有效截止日期
    private DriveCanotUseDialog driveCanotUseDialog = null;
    private ModifyDriveDialog modifyDriveDialog = null;
    /**
     * Last front-page OCR result. getOcrInfoFail sets it to null on a front failure, and it is
     * passed to the analytics call on submit.
     */
    private DriveInfoFirst driveInfo;
    /**
     * File number read from the back page, or empty after a back-page failure; handed to the
     * analytics call beside the submitted values.
     */
    private String fileNos = "";
    /**
     * Holds only the latest local picture path, because showImg clears it before each add.
     */
    private List<String> drivePath = new ArrayList<>();
    /**
     * Each OCR callback resets it to true and then sets it to false for any field that came back
     * empty.
     */
    private boolean ocrError = true;//false 表示有提取不到的信息

    @Override
    public PaperDrivePresenter initPresenter() {
        return new PaperDrivePresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paper_drive;
    }

    /**
     * Looks up every view before initEvent runs, because initEvent attaches listeners to these
     * references. The pickers are built afterwards; that order works because the click handlers
     * only reach pvCustomOptions and pvTime when a click arrives.
     */
    @Override
    public void initView(View view) {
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
        ll_first_data = (RelativeLayout) view.findViewById(R.id.ll_first_data);
        ll_expiration_date = (RelativeLayout) view.findViewById(R.id.ll_expiration_date);
        ll_choose_car_type = (LinearLayout) view.findViewById(R.id.choose_car_type);
        tv_submit_info = (TextView) view.findViewById(R.id.tv_submit_info);
        initEvent();
        initAlbum();
        setTypeData();
        initTimePicker();
    }

    /**
     * Sets the album library's image loader and locale; the Album.image calls in getDriveTipEvent
     * and permissionDismiss run after this has been set up.
     */
    private void initAlbum() {
        Album.initialize(
                AlbumConfig.newBuilder(_mActivity)
                        .setAlbumLoader(new MediaLoader())
                        .setLocale(Locale.getDefault())
                        .build());
    }

    /**
     * Builds the car-class picker once; it is reused for every tap on the car-type row.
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
                // The free-text dialog is created once with driveType 2, and setDriveType only
                // acts on events carrying that same value. The picker's finish button is hidden
                // while the dialog is open and shown again in setDriveType.
                if (options1Items.get(options1).equals("其他")) {
                    if (inputCarTypeDialog == null) {
                        inputCarTypeDialog = new NewInputCarTypeDialog(_mActivity, 2);
                    }
                    tvSubmit.setVisibility(View.GONE);
                    inputCarTypeDialog.show();
                } else {
                    // A normal class goes straight into the field, and setButtonBg runs here
                    // because tv_car_type is a plain TextView with no watcher to do it.
                    tv_car_type.setText(options1Items.get(options1));
                    pvCustomOptions.dismiss();
                    setButtonBg();
                }
            }
        }).setLayoutRes(R.layout.new_pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                LinearLayout ll_car_type = (LinearLayout) v.findViewById(R.id.ll_car_type);
                tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                ImageView back_img = (ImageView) v.findViewById(R.id.img_close_black);
                // Adds 25 dp of bottom padding when the device has a navigation bar, so the
                // panel's content sits above it.
                if (NavigationBarUtil.hasNavigationBar(_mActivity)) {
                    ll_car_type.setPadding(0, 0, 0, Tools.dp2px(_mActivity, 25));
                } else {
                    ll_car_type.setPadding(0, 0, 0, 0);
                }
                ll_car_type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 消费点击事件
                    }
                });
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData hands the current wheel position to onOptionsSelect above,
                        // which decides whether to close the picker or open the free-text dialog.
                        pvCustomOptions.returnData();
                    }
                });
                back_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomOptions.dismiss();
                    }
                });
            }
        }).isDialog(false).setContentTextSize(16).build();
        pvCustomOptions.setPicker(options1Items);
    }

    /**
     * One picker is shared by the first-issue and expiry fields; timePick and the view passed to
     * show() decide which field it edits. The range runs from 1949-01-01 to 2099-12-28, because
     * Calendar months count from zero: 0 is January and 11 is December.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1949, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 11, 28);
        pvTime = new TimePickerBuilder(_mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // v is the view that was passed to pvTime.show, tv_first_data or
                // tv_expiration_date, so the chosen date is written into whichever field opened
                // the picker.
                TextView textView = (TextView) v;
                try {
                    if (timePick) {
                        textView.setText(getTime(date));
                    } else {
                        // In expiry mode a ticked long-term row writes "长期" in place of the date;
                        // the submit handler later maps that text to expire type 2.
                        if (longTime) {
                            textView.setText("长期");
                        } else {
                            textView.setText(getTime(date));
                        }
                    }
                    setButtonBg();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                // tv_time_msg is only set once the custom layout has been inflated, so wheel
                // changes before that are ignored. Moving the wheels always unticks long-term, so
                // a scrolled date cannot be saved as long-term by mistake.
                if (tv_time_msg != null) {
                    longTime = false;
                    img_long_date_check.setImageResource(R.drawable.icon_check);
                    dateDeline = getTime2(date);
                    tv_time_msg.setText(dateDeline);
                }
            }
        }).setLayoutRes(R.layout.new_pickerview_custom_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                LinearLayout ll_choose_time = (LinearLayout) v.findViewById(R.id.ll_choose_time);
                TextView tv_finish_date = (TextView) v.findViewById(R.id.tv_finish_date);
                ImageView close_dialog_img = (ImageView) v.findViewById(R.id.close_dialog_img);
                // The long-term row, the title and the message line are kept in fields because the
                // click handlers in initEvent and the wheel listener above change them after the
                // picker is built.
                ry_long_date = (RelativeLayout) v.findViewById(R.id.ry_long_date);
                tv_center = (TextView) v.findViewById(R.id.tv_center);
                tv_time_msg = (TextView) v.findViewById(R.id.tv_time_msg);
                img_long_date_check = (ImageView) v.findViewById(R.id.img_long_date_check);
                if (NavigationBarUtil.hasNavigationBar(_mActivity)) {
                    ll_choose_time.setPadding(0, 0, 0, Tools.dp2px(_mActivity, 25));
                } else {
                    ll_choose_time.setPadding(0, 0, 0, 0);
                }
                // timePick is true when the picker is built, so this first title is always the
                // first-issue one; the row click handlers set the title again before each later
                // show.
                if (timePick) {
                    tv_center.setText("初次领证日期");
                } else {
                    tv_center.setText("有效期限至");
                }
                tv_finish_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData triggers onTimeSelect with the field view, and only after
                        // that is the picker closed.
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
                // Toggles long-term. Unticking brings back dateDeline, the last wheel date, so the
                // message line again matches the wheels.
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
                .setType(new boolean[]{true, true, true, false, false, false})//分别对应年月日时分秒
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.argb(150, 237, 237, 237))
                .setContentTextSize(14)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .build();
    }

    //时间转换成字符串
    private String getTime(Date date) {
        // Produces yyyy/MM/dd, for example 2015/03/08. initFirstDefault and initEndDefault rely on
        // that shape, with the year at 0–4, the month at 5–7 and the day at 8–10.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        return formatter.format(date);
    }

    //时间转换成字符串
    private String getTime2(Date date) {
        // Chinese-label form, for example 2015年03月08日, used only for the message line inside the
        // picker.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        return formatter.format(date);
    }

    private void initEvent() {
        // throttleFirst drops any further taps within one second of the first, so a double tap
        // cannot send two submissions.
        RxView.clicks(tv_submit_info).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (canSubmitInfo) {//判断是否能提交
                    ToolsAnalysysBury.btn_click(_mActivity, "上传驾照", "纸质驾照", "提交驾照信息");
                    drivingLicenseInfo = new DriverLicense();
                    drivingLicenseInfo.setDriverLicenseType(2);
                    if (driveNetPathMap == null) {
                        showMessage("请上传驾照图片");
                        return;
                    }
                    // Both sides must have finished uploading: key 1 is the front URL and key 2
                    // the back URL, as stored by upLoadSuccess.
                    if (TextUtils.isEmpty(driveNetPathMap.get(1)) || TextUtils.isEmpty(driveNetPathMap.get(2))) {
                        showMessage("请上传驾照图片");
                        return;
                    }
                    drivingLicenseInfo.setDriverLicenseImgUrl(driveNetPathMap.get(1));
                    drivingLicenseInfo.setReverseDriverLicenseImgUrl(driveNetPathMap.get(2));
                    drivingLicenseInfo.setUsername(edit_name.getText().toString().trim());
                    drivingLicenseInfo.setLicenseType(tv_car_type.getText().toString());
                    drivingLicenseInfo.setLicenseNo(et_driver_code.getText().toString().trim());
                    // Dates chosen in the picker use slashes and are sent with dashes: 2015/03/08
                    // becomes 2015-03-08. Text without a slash, for example a date filled in by
                    // OCR in another form, is sent as it stands.
                    if (tv_first_data.getText().toString().trim().contains("/")) {
                        String firstObtainData = tv_first_data.getText().toString().trim();
                        firstObtainData = firstObtainData.replaceAll("/", "-");
                        drivingLicenseInfo.setFirstObtainTime(firstObtainData);
                    } else {
                        drivingLicenseInfo.setFirstObtainTime(tv_first_data.getText().toString().trim());
                    }
                    // Expiry is sent three ways: a slash date gets expire type 1 with the dashed
                    // date, "长期" gets type 2 with an empty time, and any other text is sent as it
                    // stands with no expire type set.
                    if (tv_expiration_date.getText().toString().trim().contains("/")) {
                        String validPastDate = tv_expiration_date.getText().toString().trim();
                        validPastDate = validPastDate.replaceAll("/", "-");
                        drivingLicenseInfo.setExpireTime(validPastDate);
                        drivingLicenseInfo.setExpireType(1);
                    } else if (tv_expiration_date.getText().toString().trim().equals("长期")) {
                        drivingLicenseInfo.setExpireType(2);
                        drivingLicenseInfo.setExpireTime("");
                    } else {
                        drivingLicenseInfo.setExpireTime(tv_expiration_date.getText().toString().trim());
                    }
                    drivingLicenseInfo.setFileNo(et_file_no.getText().toString().trim());
                    // Sends the OCR results, the values about to be submitted and the back-page
                    // file number to analytics before the presenter submits.
                    ToolsAnalysysBury.resultPaperDrive_modify(_mActivity, driveInfo, drivingLicenseInfo, fileNos);
                    presenter.submitDrivingLicenseInfo(drivingLicenseInfo);
                }
            }
        });
        iv_drive_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The side is recorded before the tip dialog, because every later step of this
                // pick reads REQUEST_CAMERA rather than carrying the side along. The argument 1 or
                // 2 passed to newInstance tells the dialog which page it is for.
                REQUEST_CAMERA = 0;
                ToolsAnalysysBury.btn_click(_mActivity, "上传驾照", "纸质驾照", "驾照正页");
                // While an earlier tip dialog is still pending the tap only changes REQUEST_CAMERA
                // and opens nothing new. commitAllowingStateLoss lets the dialog be added even if
                // the activity state has already been saved.
                if (driveTipDialogFragment == null) {
                    driveTipDialogFragment = DriveTipDialogFragment.newInstance(1);
                    FragmentTransaction transaction = _mActivity.getSupportFragmentManager().beginTransaction();
                    transaction.add(driveTipDialogFragment, "deposit_dialog");
                    transaction.commitAllowingStateLoss();
                }
            }
        });
        iv_drive_reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolsAnalysysBury.btn_click(_mActivity, "上传驾照", "纸质驾照", "驾照副页");
                REQUEST_CAMERA = 1;
                if (driveTipDialogFragment == null) {
                    driveTipDialogFragment = DriveTipDialogFragment.newInstance(2);
                    FragmentTransaction transaction = _mActivity.getSupportFragmentManager().beginTransaction();
                    transaction.add(driveTipDialogFragment, "deposit_dialog");
                    transaction.commitAllowingStateLoss();
                }
            }
        });
        RxView.clicks(ll_choose_car_type).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                hideSoftInput();
                pvCustomOptions.show(ll_choose_car_type, true);
            }
        });
        RxView.clicks(ll_first_data).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                hideSoftInput();
                // Switches the shared picker to first-issue mode and moves its wheels to the date
                // already in the field before showing it. The long-term row is hidden because it
                // only applies to expiry.
                timePick = true;
                initFirstDefault();
                pvTime.show(tv_first_data, true);
                if (tv_center != null) {
                    tv_center.setText("初次领证日期");
                }
                ry_long_date.setVisibility(View.GONE);
            }
        });
        RxView.clicks(ll_expiration_date).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                hideSoftInput();
                // Same as above, but for expiry mode, where the long-term row is offered.
                timePick = false;
                initEndDefault();
                pvTime.show(tv_expiration_date, true);
                if (tv_center != null) {
                    tv_center.setText("有效期限至");
                }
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
            public void afterTextChanged(Editable editable) {
                // When a field is emptied, its hint goes back to the normal prompt in the normal
                // colour, replacing any red failure hint left by the OCR callbacks. Each of the
                // three watchers then re-checks whether submission is possible.
                if (TextUtils.isEmpty(edit_name.getText().toString().trim())) {
                    edit_name.setHint("请输入姓名");
                    edit_name.setHintTextColor(getResources().getColor(R.color.color_992c4155));
                }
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
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(et_driver_code.getText().toString().trim())) {
                    et_driver_code.setHint("请输入驾照号");
                    et_driver_code.setHintTextColor(getResources().getColor(R.color.color_992c4155));
                }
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
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(et_file_no.getText().toString().trim())) {
                    et_file_no.setHint("请输入档案编号");
                    et_file_no.setHintTextColor(getResources().getColor(R.color.color_992c4155));
                }
                setButtonBg();
            }
        });
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    /**
     * Shared end point for both photo sources: the camera screen posts this event, and the album
     * callbacks build one directly. Type 1 carries the picture path in front; REQUEST_CAMERA picks
     * the side.
     */
    @Subscribe
    public void showImg(CustomSurfaceViewBackEvent customSurfaceViewBackEvent) {
        if (customSurfaceViewBackEvent != null) {
            if (customSurfaceViewBackEvent.type == 1) {
                if (REQUEST_CAMERA == 0) {
                    // Compresses into a new file in the cache directory. The limits
                    // are 1500 by 1000.
                    driveFrontPath = compressCopy(customSurfaceViewBackEvent.front);
                    // A new cache file is made for each pick, so a re-upload replaces the map
                    // entry rather than overwriting the file being shown.
                    driveLocalPathMap.put(1, driveFrontPath);
                    drivePath.clear();
                    drivePath.add(driveFrontPath);
                    // Hides the add-page prompt for that side and reveals the info form.
                    add_drive_page.setVisibility(View.GONE);
                    ll_drive_info.setVisibility(View.VISIBLE);
                    tv_bottom_msg.setVisibility(View.GONE);
                    initFrontPic();
                    // Starts the upload. The last argument, 1 or 2, comes back as the type in
                    // upLoadSuccess and selects the map key there.
                    presenter.getStsToken("24", driveFrontPath, 1);
                } else if (REQUEST_CAMERA == 1) {
                    driveBackPath = compressCopy(customSurfaceViewBackEvent.front);
                    driveLocalPathMap.put(2, driveBackPath);
                    drivePath.clear();
                    drivePath.add(driveBackPath);
                    add_drive_reverse.setVisibility(View.GONE);
                    ll_drive_info.setVisibility(View.VISIBLE);
                    tv_bottom_msg.setVisibility(View.GONE);
                    initBackPic();
                    presenter.getStsToken("24", driveBackPath, 2);
                }
            }
        }
    }

    /**
     * Names the file with the current millisecond, for example drive_1700000000000.jpg in the app
     * cache directory, and returns that path whether or not the compression wrote anything.
     */
    private String compressCopy(String source) {
        String dest = new File(_mActivity.getCacheDir(), "drive_" + System.currentTimeMillis() + ".jpg").getPath();
        Tools.compressPhoto(source, 1500, 1000, dest);
        return dest;
    }

    /**
     * Shows the re-upload label, then decodes the compressed file and stretches it into a 210 ×
     * 130 dp box with rounded corners. If the file cannot be decoded it stops after the label and
     * keeps the old image.
     */
    private void initFrontPic() {
        if (!TextUtils.isEmpty(driveFrontPath)) {
            tv_reupload_positive.setVisibility(View.VISIBLE);
            Bitmap bitmap = BitmapFactory.decodeFile(driveFrontPath);
            if (bitmap == null) {
                return;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Width and height are scaled separately, so the picture fills the box exactly. If
            // dp2px gives 630 × 390 for a 1500 × 1000 bitmap, the factors are 0.42 and 0.39.
            int newWidth = Tools.dp2px(_mActivity, 210);
            int newHeight = Tools.dp2px(_mActivity, 130);
            // 计算缩放比例
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // 得到新的图片
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                    true);
            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
            circularBitmapDrawable.getPaint().setAntiAlias(true);
            // The corner radius of 15 is in pixels, because setCornerRadius is given the raw
            // number with no dp conversion.
            circularBitmapDrawable.setCornerRadius(15);
            iv_drive_positive.setImageDrawable(circularBitmapDrawable);
        }
    }

    /**
     * Same preview steps for the back page, drawn into iv_drive_reverse from driveBackPath.
     */
    private void initBackPic() {
        tv_reupload_reverse.setVisibility(View.VISIBLE);
        Bitmap bitmap = BitmapFactory.decodeFile(driveBackPath);
        if (bitmap == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = Tools.dp2px(_mActivity, 210);
        int newHeight = Tools.dp2px(_mActivity, 130);
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                true);
        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        circularBitmapDrawable.getPaint().setAntiAlias(true);
        circularBitmapDrawable.setCornerRadius(15);
        iv_drive_reverse.setImageDrawable(circularBitmapDrawable);
    }

    /**
     * Moves the picker wheels to the date already in the field so that reopening starts from it.
     * An empty field leaves the wheels where they were.
     */
    private void initFirstDefault() {//初始化初次领证
        if (!TextUtils.isEmpty(tv_first_data.getText().toString())) {
            // The positions match getTime's yyyy/MM/dd output: "2015/03/08" gives 2015, 03 and 08,
            // and the month then becomes 2 in Calendar's zero-based count.
            String year = tv_first_data.getText().toString().substring(0, 4);
            String month = tv_first_data.getText().toString().substring(5, 7);
            String day = tv_first_data.getText().toString().substring(8, 10);
            if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month) && !TextUtils.isEmpty(day)) {
                int yearValue = Integer.parseInt(year);
                int monthValue = Integer.parseInt(month);
                int dayValue = Integer.parseInt(day);
                Calendar calendar = Calendar.getInstance();
                calendar.set(yearValue, monthValue - 1, dayValue);
                pvTime.setDate(calendar);
            }
        }
    }

    private void initEndDefault() {//初始化有效截止期
        // Same as initFirstDefault for the expiry field, except that "长期" is skipped because it
        // holds no date to parse.
        if (!TextUtils.isEmpty(tv_expiration_date.getText().toString()) && !tv_expiration_date.getText().toString().equals("长期")) {
            String year = tv_expiration_date.getText().toString().substring(0, 4);
            String month = tv_expiration_date.getText().toString().substring(5, 7);
            String day = tv_expiration_date.getText().toString().substring(8, 10);
            if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month) && !TextUtils.isEmpty(day)) {
                int yearValue = Integer.parseInt(year);
                int monthValue = Integer.parseInt(month);
                int dayValue = Integer.parseInt(day);
                Calendar calendar = Calendar.getInstance();
                calendar.set(yearValue, monthValue - 1, dayValue);
                pvTime.setDate(calendar);
            }
        }
    }

    @Override
    public void showMessage(String message) {
        ToastNoicon.getToastView(_mActivity, message);
    }


    /**
     * Handles the outcome of the rationale dialog that getDriveTipEvent shows: operationType 3
     * continues to the camera, 4 continues to the album, and 0 only closes the dialog.
     */
    @Subscribe
    public void permissionDismiss(DialogDismissEvent dialogDismissEvent) {
        if (dialogDismissEvent != null) {
            if (dialogDismissEvent.operationType == 3) {
                if (dialogPermissions != null) {
                    dialogPermissions.dismiss();
                    dialogPermissions = null;
                }
                startCamera(REQUEST_CAMERA);
            } else if (dialogDismissEvent.operationType == 4) {
                if (dialogPermissions != null) {
                    dialogPermissions.dismiss();
                    dialogPermissions = null;
                }
                grantedCount = 0;
                // This local array hides the camera-only field of the same name. requestEach
                // reports each permission on its own, so the count is reset first and then climbs
                // once for each grant.
                String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                RxPermissions rxPermissions = new RxPermissions(_mActivity);
                rxPermissions.requestEach(permissions)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    grantedCount = grantedCount + 1;
                                    // The album opens on the second grant. If either permission is
                                    // refused the count stays below 2 and nothing opens.
                                    if (grantedCount >= 2) {
                                        Album.image(PaperDriveFragment.this)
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
                                                        // selectCount(1) limits the pick to one file, so
                                                        // only the first result is used. It is wrapped as a
                                                        // type-1 event so it follows exactly the camera path
                                                        // through showImg.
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

    /**
     * The parameter hides the field but is passed the field's value, so the side is fixed when the
     * request starts. The camera screen is opened only if the permission is granted; a refusal
     * does nothing.
     */
    private void startCamera(int REQUEST_CAMERA) {
        RxPermissions rxPermissions = new RxPermissions(_mActivity);
        rxPermissions.requestEach(permissions)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // Opening the camera screen is held back 500 ms after the grant
                            // arrives.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CameraWActivity.navToCamera(_mActivity, 1, REQUEST_CAMERA);
                                }
                            }, 500);
                        }
                    }
                });
    }

    /**
     * Receives the free-text car class typed after choosing "其他". Only events with driveType 2,
     * the value this screen gave its dialog, are handled.
     */
    @Subscribe
    public void setDriveType(InputCarTypeEvent inputCarTypeEvent) {
        if (inputCarTypeEvent != null) {
            if (inputCarTypeEvent.driveType == 2) {
                if (!TextUtils.isEmpty(inputCarTypeEvent.carType)) {
                    // The text "img_back" leaves both the field and the picker unchanged; any
                    // other non-empty text fills the field in the normal colour and closes the
                    // picker.
                    if (!inputCarTypeEvent.carType.equals("img_back")) {
                        tv_car_type.setText(inputCarTypeEvent.carType);
                        tv_car_type.setTextColor(getResources().getColor(R.color.user_gray_left));
                        pvCustomOptions.dismiss();
                        setButtonBg();
                    }
                } else {
                    pvCustomOptions.dismiss();
                }
                // Shows the finish button again, since the picker hid it when the dialog opened.
                tvSubmit.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Receives the choice made in the tip dialog: operation 1 is the camera and 2 is the album. If
     * the permission is already held it goes straight on; otherwise the rationale dialog is shown
     * with the matching operation code, 3 or 4, which permissionDismiss later acts on.
     */
    @Subscribe
    public void getDriveTipEvent(DriveTipEvent driveTipEvent) {
        if (driveTipEvent != null) {
            if (driveTipEvent.getOperation() == 1) {//拍照
                PermissionsUtils permissionsUtils = PermissionsUtils.from(_mActivity);
                if (permissionsUtils.setPermissions(PermissionsUtils.permissionsCamera)) {
                    startCamera(REQUEST_CAMERA);
                } else {
                    if (dialogPermissions == null) {
                        dialogPermissions = new DialogPermissions(_mActivity);
                    }
                    // The final 3 comes back as operationType 3 in permissionDismiss and leads to
                    // startCamera.
                    dialogPermissions.setData("DRIVEBOX想要访问您的相机", "DRIVEBOX想访问您的相册相机，为了帮您将图片保存到相册或上传照片", 3);
                    dialogPermissions.show();
                }
            } else if (driveTipEvent.getOperation() == 2) {//相册
                PermissionsUtils permissionsUtils = PermissionsUtils.from(_mActivity);
                // With read access already granted the album opens at once, and its result goes
                // through showImg exactly as in permissionDismiss.
                if (permissionsUtils.setPermissions(PermissionsUtils.permissionsREAD)) {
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
                                public void onAction(@NonNull ArrayList<AlbumFile> result) {
                                    showImg(new CustomSurfaceViewBackEvent(1, result.get(0).getPath(), ""));
                                }

                            })
                            .start();
                } else {
                    if (dialogPermissions == null) {
                        dialogPermissions = new DialogPermissions(_mActivity);
                    }
                    // The final 4 comes back as operationType 4 in permissionDismiss, which asks
                    // for storage access and then opens the album.
                    dialogPermissions.setData("DRIVEBOX想访问您的照片", "DRIVEBOX想访问您的相册，为了帮您将图片保存到相册或上传照片", 4);
                    dialogPermissions.show();
                }
            }
            // Cleared for any operation, so the next tap on a page image can open a new tip
            // dialog.
            driveTipDialogFragment = null;
        }
    }

    /**
     * Clears and marks in red only the fields belonging to the side in REQUEST_CAMERA: the five
     * front fields for 0, the file number otherwise. It also closes the loading dialog.
     */
    @Override
    public void getOcrInfoFail() {
        // Setting the EditText text to empty fires their watchers, which put back the grey prompt;
        // the red hint set right after each one then overrides it.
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

    /**
     * Records the uploaded URL and starts OCR on it. Type 1 stores under key 1; any other type
     * stores under key 2. The type is passed on so the presenter can tell which page it is
     * reading.
     */
    @Override
    public void upLoadSuccess(String url, int type, int backType) {
        if (type == 1) {
            Integer key = 1;
            driveNetPathMap.put(key, url);
            presenter.getOcrFrontInfo(driveNetPathMap.get(1), 1);
        } else {
            driveNetPathMap.put(2, url);
            presenter.getOcrFrontInfo(driveNetPathMap.get(2), 2);
        }
    }

    /**
     * Fills the five front fields from the OCR result and marks each empty one in red. With a null
     * result no field changes and ocrError stays true.
     */
    @Override
    public void getOcrFrontInfo(DriveInfoFirst driveInfo) {
        tv_reupload_positive.setText("重新上传驾照正页");
        this.driveInfo = driveInfo;
        ocrError = true;
        // Setting text on the three EditTexts fires their watchers, but tv_car_type and both date
        // fields are plain TextViews, hence the explicit setButtonBg call after this block.
        if (driveInfo != null) {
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
            if (!TextUtils.isEmpty(driveInfo.getType())) {
                tv_car_type.setText(driveInfo.getType());
            } else {
                tv_car_type.setText("");
                tv_car_type.setHint("信息提取失败");
                tv_car_type.setHintTextColor(getResources().getColor(R.color.red));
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
            if (!TextUtils.isEmpty(driveInfo.getValid_for_or_to())) {
                tv_expiration_date.setText(driveInfo.getValid_for_or_to());
            } else {
                tv_expiration_date.setText("");
                tv_expiration_date.setHint("信息提取失败");
                tv_expiration_date.setHintTextColor(getResources().getColor(R.color.red));
                ocrError = false;
            }
        }
        setButtonBg();
        if (!ocrError) {
            showMessage("信息提取失败");
        } else {
            showMessage("信息提取成功");
        }
        hideProgressDialog();
    }

    /**
     * Fills the file number from the back page. Setting text on et_file_no fires its watcher,
     * which runs setButtonBg, so no explicit call is needed here.
     */
    @Override
    public void getOcrBackInfo(String fileNos) {
        tv_reupload_reverse.setText("重新上传驾照副页");
        this.fileNos = fileNos;
        ocrError = true;
        if (!TextUtils.isEmpty(fileNos)) {
            et_file_no.setText(fileNos);
        } else {
            et_file_no.setText("");
            et_file_no.setHint("信息提取失败");
            et_file_no.setHintTextColor(getResources().getColor(R.color.red));
            ocrError= false;
        }
        if (!ocrError) {
            showMessage("信息提取失败");
        } else {
            showMessage("信息提取成功");
        }
        hideProgressDialog();
    }

    /**
     * Setting the dialog to null after dismissing it means the next showProgressDialog builds a
     * fresh one with its new text.
     */
    @Override
    public void hideProgressDialog() {
        if (baseCustomDialog != null) {
            baseCustomDialog.dismiss();
            baseCustomDialog = null;
        }
    }

    /**
     * Reuses one loading dialog until hideProgressDialog clears it. While it exists, a new
     * copywriting is ignored and only the existing dialog is shown if hidden.
     */
    @Override
    public void showProgressDialog(String copywriting) {
        if (baseLoadingDialog == null) {
            baseLoadingDialog = new BaseLoadingDialog();
        }
        if (baseCustomDialog == null) {
            baseCustomDialog = baseLoadingDialog.loadingDialog(_mActivity, copywriting);
        }
        Window window = baseCustomDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The animation style is changed on the dialog window's attributes, which are shared with
        // the dialog.
        lp.windowAnimations = R.style.dialogWindowAnims;
        if (!baseCustomDialog.isShowing()) {
            baseCustomDialog.show();
        }
    }

    /**
     * On success it asks the main container to open the finish screen for the given integrity
     * type; it does not navigate itself.
     */
    @Override
    public void submitSuccess(int integrityType) {
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(IdentityFinishFragment.newInstance(integrityType)));
    }

    /**
     * The no-argument variant does nothing on this screen.
     */
    @Override
    public void submitSuccess() {

    }

    /**
     * Submission is allowed only when all six fields hold text: name, licence number, car class,
     * both dates and file number. The bold background and canSubmitInfo change together, so the
     * look of the button always matches whether a tap will submit. Whitespace-only text counts as
     * filled here, although the submit handler trims it.
     */
    private void setButtonBg() {
        if (!TextUtils.isEmpty(edit_name.getText().toString()) &&
                !TextUtils.isEmpty(et_driver_code.getText().toString()) &&
                !TextUtils.isEmpty(tv_car_type.getText().toString()) &&
                !TextUtils.isEmpty(tv_first_data.getText().toString()) &&
                !TextUtils.isEmpty(tv_expiration_date.getText().toString()) &&
                !TextUtils.isEmpty(et_file_no.getText().toString())) {
            tv_submit_info.setBackgroundResource(R.drawable.base_2c4155_shape_25);
            canSubmitInfo = true;
        } else {
            tv_submit_info.setBackgroundResource(R.drawable.base_2c4155_shape_4d_25);
            canSubmitInfo = false;
        }
    }

    /**
     * Created once, then shown again on each later call.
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
     * Closes any dialogs still open so they do not stay attached to the activity after the
     * fragment is gone.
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
     * Asks the presenter for the service number; it arrives in contactServer.
     */
    @Subscribe
    public void contactService(ContactServiceEvent contactServiceEvent) {
        presenter.getServicePhone();
    }

    /**
     * Places the call straight away once CALL_PHONE is granted. A refusal shows a toast and opens
     * the app's settings page so the user can grant it. Any failure to start the call is caught
     * and only logged.
     */
    @Override
    public void contactServer(final String phone) {
        try {
            RxPermissions rxPermissions = new RxPermissions(_mActivity);
            rxPermissions.requestEach(new String[]{Manifest.permission.CALL_PHONE})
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
                                DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * time is put into the message as a number of minutes to wait before trying again. The dialog
     * is created once and reused.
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
