/*
 * Runs the screen where a user uploads the front and back pages of a paper driving licence, checks
 * the read-back details and submits them. A page click records the side in REQUEST_CAMERA and
 * shows a tip dialog. The choice comes back over the event bus and leads to the camera or the
 * album. The picked image is compressed and handed to the presenter; the upload URL and the OCR
 * results return through the PaperDriveView callbacks, which fill the form. setButtonBg re-checks
 * the six form fields after every change, and the throttled submit button builds a DriverLicense
 * from the form and the two URLs in driveNetPathMap.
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
import android.view.Window;
import android.view.WindowManager;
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
import com.telnerex.module_base.surface.CameraWActivity;
import com.telnerex.module_base.utils.NavigationBarUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.image.MediaLoader;
import com.telnerex.module_user.R;
import com.telnerex.module_user.dialog.DriveCanotUseDialog;
import com.telnerex.module_user.dialog.DriveTipDialogFragment;
import com.telnerex.module_user.dialog.ModifyDriveDialog;
import com.telnerex.module_user.mvp.presenter.PaperDriveNewPresenter;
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

public class PaperDriveNewFragment extends BaseMvpFragment<PaperDriveView, PaperDriveNewPresenter> implements PaperDriveView {
    private TextView tv_reupload_positive;
    private TextView tv_reupload_reverse;
    private LinearLayout add_drive_page;
    private LinearLayout add_drive_reverse;
    private LinearLayout ll_drive_info;
    private TextView tv_bottom_msg;
    private EditText edit_name;
    private EditText et_driver_code;
    private EditText et_file_no;
    private TextView tv_car_type;
    private TextView tv_first_data;
    private TextView tv_expiration_date;
    private RelativeLayout ll_first_data;
    private RelativeLayout ll_expiration_date;
    private LinearLayout ll_choose_car_type;
    private TextView tv_submit_info;
    private ImageView iv_drive_positive;
    private ImageView iv_drive_reverse;
    private ImageView img_choose_first_date;
    private RelativeLayout ry_long_date;
    private TextView tv_center;
    private TextView tv_time_msg;
    private ImageView img_long_date_check;
    private BaseLoadingDialog baseLoadingDialog;
    private Dialog baseCustomDialog;
    private DriveInfoFirst driveInfo;
    private int getpermissionsAccount=0;
    /**
     * Only the camera permission; startCamera requests each entry here, and storage permissions
     * are requested separately in permissionDismiss.
     */
    private String[] permissions=new String[]{Manifest.permission.CAMERA};
    private NewInputCarTypeDialog inputCarTypeDialog;
    private ArrayList<AlbumFile> mAlbumFiles=null;
    /**
     * Side currently being captured: 0 for the front page, 1 for the back page. Set by the two
     * page click handlers and read later by showImg, startCamera and getOcrInfoFail, so it must
     * not change between picking an image and the OCR reply.
     */
    private int REQUEST_CAMERA=0;
    private Map<Integer, String> driveLocalPathMap = new HashMap<>();//原始路径
    /**
     * Uploaded image URLs keyed 1 for the front and 2 for the back, filled in upLoadSuccess;
     * submit needs both keys non-empty.
     */
    private Map<Integer, String> driveNetPathMap = new HashMap<>();
    private List<String> drivePath = new ArrayList<>();
    /**
     * Set back to true at the start of each OCR callback and to false when a field could not be
     * read; false selects the failure toast.
     */
    private boolean ocrError=true;
    private List<String> options1Items = new ArrayList<>();
    private OptionsPickerView pvCustomOptions;
    private boolean canSubmitInfo=false;//是否可提交信息
    private TimePickerView pvTime;
    /**
     * True selects the first-issue-date mode of the shared time picker (plain date, no long-term
     * option); false selects expiry mode, where the long-term flag can replace the date.
     */
    private boolean timePick=true;
    private TextView tvSubmit;
    /**
     * Written in yyyy年MM月dd日 form each time the wheel moves; shown again when the long-term row is
     * un-ticked.
     */
    private String dateDeline;//有效日期
    /**
     * True while the long-term row in the time picker is ticked; any wheel movement clears it.
     */
    private boolean longTime=false;
    private String driveFrontPath;
    private String driveBackPath;
    private DriverLicense drivingLicenseInfo;//个人信息
    private DriverLicenseInfo driverLicenseInfo;
    /**
     * Non-null while a tip dialog is pending, which stops a second tap from adding another;
     * getDriveTipEvent sets it back to null.
     */
    private DriveTipDialogFragment driveTipDialogFragment;
    private DialogPermissions dialogPermissions;
    /**
     * Counts granted storage permissions in the current album request; reset to zero before each
     * request so two grants are needed again.
     */
    private int grantedCount;
    private DriveCanotUseDialog driveCanotUseDialog = null;
    private ModifyDriveDialog modifyDriveDialog = null;
    private DialogNoTitleTwoMsgOneButton dialogNoTitleTwoMsgOneButton;
    /**
     * Last back-page OCR result, passed to the analytics call on submit; cleared when back-page
     * extraction fails.
     */
    private String fileNos="";
    /**
     * Packs the existing licence record under the key "driverLicenseInfo"; initView reads it back
     * with the same key, so the two strings must match.
     */
    public static PaperDriveNewFragment newInstance(DriverLicenseInfo driverLicenseInfo) {
        PaperDriveNewFragment f = new PaperDriveNewFragment();
        Bundle args = new Bundle();
        args.putSerializable("driverLicenseInfo", driverLicenseInfo);
        f.setArguments(args);
        return f;
    }

    @Override
    public PaperDriveNewPresenter initPresenter() {
        return new PaperDriveNewPresenter(_mActivity,this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paper_drive;
    }

    /**
     * Binds every view before the setup calls, because those calls attach listeners to the bound
     * views. initData runs last, after initEvent, so the text it fills in passes through the
     * TextWatchers and setButtonBg sees the prefilled values.
     */
    @Override
    public void initView(View view) {

        if (getArguments() != null) {
            driverLicenseInfo = (DriverLicenseInfo) getArguments().getSerializable("driverLicenseInfo");
        }
        iv_drive_positive = (ImageView) view.findViewById(R.id.iv_drive_positive);
        iv_drive_reverse= (ImageView) view.findViewById(R.id.iv_drive_reverse);
        tv_reupload_positive= (TextView) view.findViewById(R.id.tv_reupload_positive);
        tv_reupload_reverse= (TextView) view.findViewById(R.id.tv_reupload_reverse);
        add_drive_page= (LinearLayout) view.findViewById(R.id.add_drive_page);
        add_drive_reverse= (LinearLayout) view.findViewById(R.id.add_drive_reverse);
        ll_drive_info= (LinearLayout) view.findViewById(R.id.ll_drive_info);
        tv_bottom_msg= (TextView) view.findViewById(R.id.tv_bottom_msg);
        edit_name= (EditText) view.findViewById(R.id.edit_name);
        et_driver_code= (EditText) view.findViewById(R.id.et_driver_code);
        et_file_no= (EditText) view.findViewById(R.id.et_file_no);
        tv_car_type= (TextView) view.findViewById(R.id.tv_car_type);
        tv_first_data= (TextView) view.findViewById(R.id.tv_first_data);
        tv_expiration_date= (TextView) view.findViewById(R.id.tv_expiration_date);
        ll_first_data= (RelativeLayout) view.findViewById(R.id.ll_first_data);
        ll_expiration_date= (RelativeLayout) view.findViewById(R.id.ll_expiration_date);
        ll_choose_car_type= (LinearLayout) view.findViewById(R.id.choose_car_type);
        tv_submit_info= (TextView) view.findViewById(R.id.tv_submit_info);
        img_choose_first_date= (ImageView) view.findViewById(R.id.img_choose_first_date);
        initEvent();//初始化点击事件
        initAlbum();//初始化相册
        setTypeData();//获取自定义弹框类型数据
        initTimePicker();//初始化时间选择器
        initData();
    }

    /**
     * When an existing record was passed in, locks name, licence number and first-issue date. Only
     * the setText calls depend on the value being non-empty; the fields are disabled and greyed
     * even when the stored value is empty, and the date arrow is hidden so that field cannot be
     * re-picked.
     */
    private void initData() {
        if(driverLicenseInfo!=null){
            if(!TextUtils.isEmpty(driverLicenseInfo.getUsername()))
            edit_name.setText(driverLicenseInfo.getUsername());
            edit_name.setEnabled(false);
            edit_name.setTextColor(getResources().getColor(R.color.color_662C4155));

            if(!TextUtils.isEmpty(driverLicenseInfo.getLicenseNo()))
            et_driver_code.setText(driverLicenseInfo.getLicenseNo());
            et_driver_code.setEnabled(false);
            et_driver_code.setTextColor(getResources().getColor(R.color.color_662C4155));
            if(!TextUtils.isEmpty(driverLicenseInfo.getFirstObtainTime()))
            tv_first_data.setText(driverLicenseInfo.getFirstObtainTime());
            tv_first_data.setTextColor(getResources().getColor(R.color.color_662C4155));
            img_choose_first_date.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Sets up the album library with the project's image loader and the device locale; the album
     * pickers opened later rely on this.
     */
    private void initAlbum() {
        Album.initialize(AlbumConfig.newBuilder(_mActivity)
                .setAlbumLoader(new MediaLoader())
                .setLocale(Locale.getDefault())
                .build());
    }

    /**
     * 获取自定义弹框类型数据
     */
    private void setTypeData() {
        // Seven fixed choices; the last one ("其他") is not a class but opens a free-text dialog
        // instead of being written to the field.
        options1Items.add("A1");
        options1Items.add("A2");
        options1Items.add("B1");
        options1Items.add("B2");
        options1Items.add("C1");
        options1Items.add("C2");
        options1Items.add("其他");
        OnOptionsSelectListener onOptionsSelectListener = new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // For the free-text choice the picker stays open and its finish button is hidden;
                // setDriveType shows the button again when the dialog reports back with driveType
                // 2, which matches the 2 passed to the constructor here.
                if (options1Items.get(options1).equals("其他")) {
                    if (inputCarTypeDialog == null) {
                        inputCarTypeDialog = new NewInputCarTypeDialog(_mActivity, 2);
                    }
                    tvSubmit.setVisibility(View.GONE);
                    inputCarTypeDialog.show();
                } else {
                    tv_car_type.setText(options1Items.get(options1));
                    // A fixed class is written straight into tv_car_type and the picker is closed
                    // here, since returnData alone does not close it.
                    pvCustomOptions.dismiss();
                    setButtonBg();
                }
            }
        };
        // The custom layout callback runs while the picker is built, so tvSubmit is assigned
        // before any selection can use it in the listener above.
        pvCustomOptions=new OptionsPickerBuilder(_mActivity, onOptionsSelectListener)
                .setLayoutRes(R.layout.new_pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        LinearLayout ll_car_type = (LinearLayout) v.findViewById(R.id.ll_car_type);
                        tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        ImageView img_close_black = (ImageView) v.findViewById(R.id.img_close_black);
                        // Adds 25 dp bottom padding when a navigation bar is present, so the
                        // picker content is not hidden behind it.
                        if (NavigationBarUtil.hasNavigationBar(_mActivity)) {
                            ll_car_type.setPadding(0, 0, 0, Tools.dp2px(_mActivity, 25));
                        } else {
                            ll_car_type.setPadding(0, 0, 0, 0);
                        }
                        // Consumes taps on the picker body so they do not fall through to the page
                        // behind.
                        ll_car_type.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //不允许点击到它本身，防止点击穿透
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the current wheel position to onOptionsSelect
                                // above, which decides whether to close the picker.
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

        pvCustomOptions.setPicker(options1Items);//添加数据
    }

    /**
     * 初始化时间选择器
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based: 0 is January and 11 is December, so the range runs from
        // 1949-01-01 to 2099-12-28.
        startDate.set(1949, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 11, 28);
        pvTime = new TimePickerBuilder(_mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                // The view is the one passed to pvTime.show; in this fragment that is
                // tv_expiration_date. A date of 9 May 2030 is written as "2030/05/09"; in expiry
                // mode with long-term ticked the text "长期" is written instead.
                TextView textView = (TextView) v;

                try {
                    if (timePick) {
                        textView.setText(getTime(date));
                    } else {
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
                // tv_time_msg is only assigned in the custom layout callback, hence the null
                // check. Moving any wheel un-ticks long-term and shows the new date in the header,
                // e.g. "2030年05月09日".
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
                        LinearLayout ll_choose_time = (LinearLayout) v.findViewById(R.id.ll_choose_time);
                        TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish_date);
                        ImageView img_close = (ImageView) v.findViewById(R.id.close_dialog_img);
                        ry_long_date = (RelativeLayout) v.findViewById(R.id.ry_long_date);
                        tv_center = (TextView) v.findViewById(R.id.tv_center);
                        tv_time_msg = (TextView) v.findViewById(R.id.tv_time_msg);
                        img_long_date_check = (ImageView) v.findViewById(R.id.img_long_date_check);
                        if (NavigationBarUtil.hasNavigationBar(_mActivity)) {
                            ll_choose_time.setPadding(0, 0, 0, Tools.dp2px(_mActivity, 25));
                        } else {
                            ll_choose_time.setPadding(0, 0, 0, 0);
                        }
                        // The title is chosen once when the layout is built; the expiry click
                        // handler sets it again on every opening.
                        if (timePick) {
                            tv_center.setText("初次领证日期");
                        } else {
                            tv_center.setText("有效期限至");
                        }

                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires onTimeSelect with the current wheel date; the
                                // explicit dismiss then closes the picker.
                                pvTime.returnData();
                                pvTime.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        img_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvTime.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        ry_long_date.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Toggles long-term. Un-ticking shows dateDeline again, which is
                                // the last date reached by moving the wheel.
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
                .setType(new boolean[]{true, true, true, false, false, false})//分别对应年月日时分秒
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.argb(150, 237, 237, 237))
                .setContentTextSize(14)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .build();
    }

    /**
     * 调整日期格式
     */
    private String getTime(Date date) {

        // A new formatter is made on each call and uses the default locale; 9 May 2030 becomes
        // "2030/05/09". Submit later turns the slashes into dashes.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(date);
    }

    /**
     * 调整日期格式
     */
    private String getTime2(Date date) {

        // Header form of the same date: 9 May 2030 becomes "2030年05月09日".
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }

    private void initEvent() {
        // throttleFirst keeps only the first tap in each one-second window, so a double tap cannot
        // submit twice.
        RxView.clicks(tv_submit_info)
                .throttleFirst(1, TimeUnit.SECONDS)//1秒内只允许点击1次
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // canSubmitInfo is only set by setButtonBg, so taps do nothing until all
                        // six fields hold text.
                        if (canSubmitInfo) {
                            ToolsAnalysysBury.btn_click(_mActivity,"上传驾照","纸质驾照","提交驾照信息");
                            drivingLicenseInfo = new DriverLicense();
                            drivingLicenseInfo.setDriverLicenseType(2);
                            if (driveNetPathMap == null) {
                                showMessage("请上传驾照图片");
                            } else {
                                // Both pages must have finished uploading; a missing or empty URL
                                // for key 1 or key 2 shows the upload prompt instead of
                                // submitting.
                                if (!TextUtils.isEmpty(driveNetPathMap.get(1)) && !TextUtils.isEmpty(driveNetPathMap.get(2))) {
                                    drivingLicenseInfo.setDriverLicenseImgUrl(driveNetPathMap.get(1));
                                    drivingLicenseInfo.setReverseDriverLicenseImgUrl(driveNetPathMap.get(2));
                                    drivingLicenseInfo.setUsername(edit_name.getText().toString().trim());
                                    drivingLicenseInfo.setLicenseType(tv_car_type.getText().toString());
                                    drivingLicenseInfo.setLicenseNo(et_driver_code.getText().toString().trim());
                                    // Picked dates use slashes, which are swapped for dashes:
                                    // "2015/03/07" becomes "2015-03-07". Text without a slash,
                                    // such as a date prefilled from the record, is sent unchanged.
                                    if(tv_first_data.getText().toString().trim().contains("/")){
                                        String firstTime = tv_first_data.getText().toString().trim().replaceAll("/", "-");
                                        drivingLicenseInfo.setFirstObtainTime(firstTime);
                                    }else{
                                        drivingLicenseInfo.setFirstObtainTime(tv_first_data.getText().toString().trim());
                                    }

                                    // Three expiry cases: a picked date becomes a dashed date with
                                    // expireType 1; "长期" gives expireType 2 and an empty time; any
                                    // other text, such as an OCR value, is sent as-is and
                                    // expireType is not set.
                                    if(tv_expiration_date.getText().toString().trim().contains("/")){
                                        String expireTime=tv_expiration_date.getText().toString().trim().replaceAll("/", "-");
                                        drivingLicenseInfo.setExpireTime(expireTime);
                                        drivingLicenseInfo.setExpireType(1);
                                    }else if(tv_expiration_date.getText().toString().trim().equals("长期")){
                                        drivingLicenseInfo.setExpireType(2);
                                        drivingLicenseInfo.setExpireTime("");
                                    }else{
                                        drivingLicenseInfo.setExpireTime(tv_expiration_date.getText().toString().trim());
                                    }
                                    drivingLicenseInfo.setFileNo(et_file_no.getText().toString().trim());
                                    // The analytics call gets the OCR result, the form values and
                                    // the back-page OCR result, and runs before the presenter
                                    // submits.
                                    ToolsAnalysysBury.resultPaperDrive_modify(_mActivity,driveInfo,drivingLicenseInfo,fileNos);
                                    presenter.submitDrivingLicenseInfo(drivingLicenseInfo);
                                } else {
                                    showMessage("请上传驾照图片");
                                }
                            }
                        }
                    }
                });
        iv_drive_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ToolsAnalysysBury.btn_click(_mActivity,"上传驾照","纸质驾照","驾照正页");
                // Marks the front page as the target before the tip dialog opens; every later step
                // of the capture flow reads this value.
                REQUEST_CAMERA = 0;
                // A new tip dialog is added only when none is pending; commitAllowingStateLoss
                // lets the transaction go through even if the activity state has already been
                // saved.
                if (driveTipDialogFragment == null) {
                    driveTipDialogFragment = DriveTipDialogFragment.newInstance(1);

                    FragmentTransaction ft = _mActivity.getSupportFragmentManager().beginTransaction();

                    ft.add(driveTipDialogFragment, "deposit_dialog");
                    ft.commitAllowingStateLoss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        iv_drive_reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolsAnalysysBury.btn_click(_mActivity,"上传驾照","纸质驾照","驾照副页");
                // Same flow as the front page, but marks the back page and asks the tip dialog for
                // variant 2.
                REQUEST_CAMERA = 1;
                if (driveTipDialogFragment == null) {
                    driveTipDialogFragment = DriveTipDialogFragment.newInstance(2);

                    FragmentTransaction ft = _mActivity.getSupportFragmentManager().beginTransaction();

                    ft.add(driveTipDialogFragment, "deposit_dialog");
                    ft.commitAllowingStateLoss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        RxView.clicks(ll_choose_car_type)
                .throttleFirst(1, TimeUnit.SECONDS)//1秒内只允许点击1次
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Hides the keyboard first so the bottom picker is not covered by it.
                        hideSoftInput();
                        pvCustomOptions.show(ll_choose_car_type, true);
                    }
                });
        RxView.clicks(ll_expiration_date)
                .throttleFirst(1, TimeUnit.SECONDS)//1秒内只允许点击1次
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        hideSoftInput();
                        // Switches the shared picker to expiry mode, then seeds its wheels from
                        // the current field text before showing it.
                        timePick=false;
                        initEndDefault();
                        // Passing tv_expiration_date makes it the view that onTimeSelect writes
                        // to.
                        pvTime.show(tv_expiration_date, true);
                        if (tv_center != null) {
                            tv_center.setText("有效期限至");
                        }
                        // The long-term row is made visible for expiry mode.
                        ry_long_date.setVisibility(View.VISIBLE);
                    }
                });
        /**
         * 姓名校验
         * */
        edit_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // When the field is emptied, the normal grey prompt replaces any red "信息提取失败" hint
                // that OCR failure left there.
                if (TextUtils.isEmpty(edit_name.getText().toString().trim())) {
                    edit_name.setHint("请输入姓名");
                    edit_name.setHintTextColor(getResources().getColor(R.color.color_992c4155));
                }
                setButtonBg();
            }
        });
        /**
         * 驾照号校验
         * */
        et_driver_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same handling as the name field: an empty field gets its grey prompt back, then
                // the form is re-validated.
                if (TextUtils.isEmpty(et_driver_code.getText().toString().trim())) {
                    et_driver_code.setHint("请输入驾照号");
                    et_driver_code.setHintTextColor(getResources().getColor(R.color.color_992c4155));
                }
                setButtonBg();
            }
        });
        /**
         * 档案编号校验
         * */
        et_file_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same handling for the file number. It also runs when OCR code calls setText,
                // which is why those callers set their red hint after clearing the text.
                if (TextUtils.isEmpty(et_file_no.getText().toString().trim())) {
                    et_file_no.setHint("请输入档案编号");
                    et_file_no.setHintTextColor(getResources().getColor(R.color.color_992c4155));
                }
                setButtonBg();
            }
        });
    }

    /**
     * Called by the event bus and also directly from the album result handlers, both with type 1
     * and the image path in the front field. Any other type is ignored.
     */
    @Subscribe
    public void showImg(CustomSurfaceViewBackEvent customSurfaceViewBackEvent) {
        if (customSurfaceViewBackEvent != null) {
            if (customSurfaceViewBackEvent.type == 1) {
                // Front page: compresses a copy, swaps the add placeholder for the preview and
                // info panel, shows the loading dialog, then starts the upload with side code 1.
                // The loading dialog stays open until an OCR callback or getOcrInfoFail closes it.
                if (REQUEST_CAMERA == 0) {//正页
                    //图片压缩
                    driveFrontPath = compressCopy(customSurfaceViewBackEvent.front);
                    driveLocalPathMap.put(1, driveFrontPath);
                    // drivePath is cleared first, so it holds only the latest path.
                    drivePath.clear();
                    drivePath.add(driveFrontPath);
                    add_drive_page.setVisibility(View.GONE);
                    ll_drive_info.setVisibility(View.VISIBLE);
                    tv_bottom_msg.setVisibility(View.GONE);
                    initFrontPic();
                    showProgressDialog("信息提取中");
                    presenter.getStsToken("1", driveFrontPath, 1);
                } else if (REQUEST_CAMERA == 1) {//副页
                    driveBackPath = compressCopy(customSurfaceViewBackEvent.front);
                    driveLocalPathMap.put(2, driveBackPath);
                    drivePath.clear();
                    drivePath.add(driveBackPath);
                    add_drive_reverse.setVisibility(View.GONE);
                    ll_drive_info.setVisibility(View.VISIBLE);
                    tv_bottom_msg.setVisibility(View.GONE);
                    initBackPic();
                    showProgressDialog("信息提取中");
                    presenter.getStsToken("1", driveBackPath, 2);
                }
            }
        }
    }

    /**
     * Writes the compressed copy into the app cache with a millisecond timestamp in the name, so
     * each capture gets its own file. The destination path is returned without checking the result
     * of the compression.
     */
    private String compressCopy(String source) {
        String dest = new File(_mActivity.getCacheDir(), "drive_" + System.currentTimeMillis() + ".jpg").getPath();
        Tools.compressPhoto(source, 1500, 1000, dest);
        return dest;
    }

    /**
     * Shows the reupload label, then decodes the compressed file; if decoding fails it returns
     * early with only the label changed.
     */
    private void initFrontPic() {
        if(!TextUtils.isEmpty(driveFrontPath)){
            tv_reupload_positive.setVisibility(View.VISIBLE);
            Bitmap bitmap= BitmapFactory.decodeFile(driveFrontPath);
            if (bitmap == null) {
                return;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int newWidth = Tools.dp2px(_mActivity,210);
            int newHeight = Tools.dp2px(_mActivity,130);

            Matrix matrix = new Matrix();
            // Width and height are scaled separately, so the aspect ratio is not kept. For
            // example, a 1500×1000 image at density 3 targets 630×390 px, giving scale factors
            // 0.42 and 0.39.
            matrix.postScale((float)newWidth / (float)width, (float)newHeight / (float)height);

            Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            RoundedBitmapDrawable roundDrawable = RoundedBitmapDrawableFactory.create(getResources(), newbm);
            roundDrawable.getPaint().setAntiAlias(true);
            // The corner radius is 15 pixels, not dp, so it looks smaller on denser screens.
            roundDrawable.setCornerRadius(15.0f);
            iv_drive_positive.setImageDrawable(roundDrawable);
        }

    }

    /**
     * Same preview steps as initFrontPic for the back page, but with no check for an empty path
     * before decoding.
     */
    private void initBackPic() {
        tv_reupload_reverse.setVisibility(View.VISIBLE);
        Bitmap bitmap= BitmapFactory.decodeFile(driveBackPath);
        if (bitmap == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = Tools.dp2px(_mActivity,210);
        int newHeight = Tools.dp2px(_mActivity,130);

        Matrix matrix = new Matrix();
        matrix.postScale((float)newWidth / (float)width, (float)newHeight / (float)height);

        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        RoundedBitmapDrawable roundDrawable = RoundedBitmapDrawableFactory.create(getResources(), newbm);
        roundDrawable.getPaint().setAntiAlias(true);
        roundDrawable.setCornerRadius(15.0f);
        iv_drive_reverse.setImageDrawable(roundDrawable);
    }

    /**
     * Reads a yyyy/MM/dd date by fixed positions: "2015/03/07" gives 2015, 3 and 7, and the month
     * is then reduced by one because Calendar months start at zero.
     */
    private void initFirstDefault() {
        if (!TextUtils.isEmpty(tv_first_data.getText().toString())) {
            String year = tv_first_data.getText().toString().substring(0, 4);
            String month = tv_first_data.getText().toString().substring(5, 7);
            String day = tv_first_data.getText().toString().substring(8, 10);
            if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month) && !TextUtils.isEmpty(day)) {
                int mYear = Integer.parseInt(year);
                int mMonth = Integer.parseInt(month);
                int mDay = Integer.parseInt(day);
                Calendar calendar = Calendar.getInstance();
                calendar.set(mYear, mMonth - 1, mDay);
                pvTime.setDate(calendar);
            }
        }
    }

    /**
     * Seeds the wheels from the expiry field only when it holds at least 10 characters and is not
     * "长期". For example, "2030/05/09" sets the picker to 9 May 2030; empty or long-term text
     * leaves the last wheel date in place.
     */
    private void initEndDefault() {
        if (!TextUtils.isEmpty(tv_expiration_date.getText().toString()) && !tv_expiration_date.getText().toString().equals("长期")
                && tv_expiration_date.getText().toString().length() >= 10) {
            String year = tv_expiration_date.getText().toString().substring(0, 4);
            String month = tv_expiration_date.getText().toString().substring(5, 7);
            String day = tv_expiration_date.getText().toString().substring(8, 10);
            if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month) && !TextUtils.isEmpty(day)) {
                int mYear = Integer.parseInt(year);
                int mMonth = Integer.parseInt(month);
                int mDay = Integer.parseInt(day);
                Calendar calendar = Calendar.getInstance();
                calendar.set(mYear, mMonth - 1, mDay);
                pvTime.setDate(calendar);
            }
        }
    }

    @Override
    public void showMessage(String message) {
        ToastNoicon.getToastView(_mActivity, message);
    }

    /**
     * The title is used only when a new dialog is made; while one exists, a later title is
     * ignored. Since hideProgressDialog discards the dialog, the next call builds a fresh one with
     * the new title.
     */
    @Override
    public void showProgressDialog(String title) {
        if (baseLoadingDialog == null) {
            baseLoadingDialog = new BaseLoadingDialog();
        }
        if (baseCustomDialog == null) {
            baseCustomDialog = baseLoadingDialog.loadingDialog(_mActivity, title);
        }
        Window window = baseCustomDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.windowAnimations = R.style.dialogWindowAnims;
        // The isShowing check prevents a second show while the dialog is already visible.
        if (!baseCustomDialog.isShowing())
            baseCustomDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // The dialog is dropped, not kept, so the next showProgressDialog can apply its title.
        if (baseCustomDialog != null) {
            baseCustomDialog.dismiss();
            baseCustomDialog = null;
        }
    }

    /**
     *  开启相机页面
     * @param cameraType
     */
    private void startCamera(int cameraType) {
        // requestEach emits one result per requested permission; here only the camera. On a grant
        // the camera screen opens after a 500 ms delay; on a refusal nothing happens.
        new RxPermissions(_mActivity)
                .requestEach(permissions)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The second argument is fixed at 1 and cameraType carries the
                                    // side from REQUEST_CAMERA.
                                    CameraWActivity.navToCamera(_mActivity, 1, cameraType);
                                }
                            }, 500L);

                        }
                    }
                });
    }

    /**
     * Handles closing of the permission explanation dialog. operationType 3 and 4 are the codes
     * that getDriveTipEvent passes for camera and album, and 0 only closes the dialog.
     */
    @Subscribe
    public void permissionDismiss(DialogDismissEvent dialogDismissEvent) {
        if (dialogDismissEvent != null) {
            if (dialogDismissEvent.operationType == 3) {
                if(dialogPermissions!=null){
                    dialogPermissions.dismiss();
                    dialogPermissions = null;

                }
                startCamera(REQUEST_CAMERA);
            } else if (dialogDismissEvent.operationType == 4) {
                if(dialogPermissions!=null){
                    dialogPermissions.dismiss();
                    dialogPermissions = null;
                }
                // The album opens only once both storage permissions are granted: the counter
                // reaches 2 on the second grant, and a single refusal keeps it below that.
                grantedCount=0;
                String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                new RxPermissions(_mActivity)
                        .requestEach(storagePermissions)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    grantedCount++;
                                    //存储和读取权限都获取成功后打开相册
                                    if (grantedCount >= 2) {
                                        Album.image(PaperDriveNewFragment.this)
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
                                                        // Single selection, so only the first result is
                                                        // used, sent through showImg as if it came from the
                                                        // camera.
                                                        PaperDriveNewFragment.this.showImg(new CustomSurfaceViewBackEvent(1, result.get(0).getPath(), ""));
                                                    }
                                                }).start();
                                    }
                                }
                            }
                        });


            } else if (dialogDismissEvent.operationType == 0) {
                if(dialogPermissions!=null){
                    dialogPermissions.dismiss();
                    dialogPermissions = null;
                }
            }
        }
    }

    @Subscribe
    public void setDriveType(InputCarTypeEvent inputCarTypeEvent) {
        if (inputCarTypeEvent != null) {
            if (inputCarTypeEvent.driveType == 2) {
                if (!TextUtils.isEmpty(inputCarTypeEvent.carType)) {
                    // The text "img_back" leaves the field and picker as they are; other non-empty
                    // text becomes the car type and closes the picker, and empty text just closes
                    // it. In every handled case the finish button is shown again.
                    if (!inputCarTypeEvent.carType.equals("img_back")) {
                        tv_car_type.setText(inputCarTypeEvent.carType);
                        tv_car_type.setTextColor(getResources().getColor(R.color.user_gray_left));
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

    @Subscribe
    public void getDriveTipEvent(DriveTipEvent driveTipEvent) {
        if (driveTipEvent != null) {
            if (driveTipEvent.getOperation() == 1) {//拍照
                if (PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsCamera)) {
                    startCamera(REQUEST_CAMERA);

                } else {
                    if(dialogPermissions==null){
                        dialogPermissions=new DialogPermissions(_mActivity);
                    }
                    dialogPermissions.setData("EVCARD想要访问您的相机","EVCARD想访问您的相册相机，为了帮您将图片保存到相册或上传照片",3);
                    dialogPermissions.show();

                }
            } else if (driveTipEvent.getOperation() == 2) {//相册
                if (PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsREAD)) {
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
                                    PaperDriveNewFragment.this.showImg(new CustomSurfaceViewBackEvent(1, result.get(0).getPath(),""));
                                }
                            }).start();
                } else {
                    if(dialogPermissions==null){
                        dialogPermissions=new DialogPermissions(_mActivity);
                    }
                    dialogPermissions.setData("EVCARD想访问您的照片","EVCARD想访问您的相册，为了帮您将图片保存到相册或上传照片",4);
                    dialogPermissions.show();
                }
            }
            // Clearing the reference lets the page click handlers create a new tip dialog next
            // time.
            driveTipDialogFragment=null;

        }
    }

    /**
     * Chooses the side from the current REQUEST_CAMERA, not from the request that failed. Front
     * failure clears the OCR result, car type and expiry; back failure clears the file number.
     * Each cleared field gets a red "failed" hint.
     */
    @Override
    public void getOcrInfoFail() {
        if (REQUEST_CAMERA == 0) {
            tv_reupload_positive.setText("重新上传驾照正页");
            driveInfo=null;
            tv_car_type.setText("");
            tv_car_type.setHint("信息提取失败");
            tv_car_type.setHintTextColor(getResources().getColor(R.color.red));
            tv_expiration_date.setText("");
            tv_expiration_date.setHint("信息提取失败");
            tv_expiration_date.setHintTextColor(getResources().getColor(R.color.red));
        } else {//副页
            fileNos="";
            tv_reupload_reverse.setText("重新上传驾照副页");
            // setText("") fires the file-number watcher, which restores the grey prompt, so the
            // red hint must be set after it.
            et_file_no.setText("");
            et_file_no.setHint("信息提取失败");
            et_file_no.setHintTextColor(getResources().getColor(R.color.red));
        }
        showMessage("信息提取失败");
        hideProgressDialog();
    }

    /**
     * Stores the URL under the side code (1 front, otherwise back) before starting OCR, so submit
     * can find both URLs. Both sides use the same presenter method, and only the side code
     * differs.
     */
    @Override
    public void upLoadSuccess(String driveUrl, int operationType, int fileType) {
            if (operationType == 1) {//正页
                driveNetPathMap.put(1, driveUrl);
                presenter.getOcrFrontInfo(driveNetPathMap.get(1), 1);
            } else {//副页
                driveNetPathMap.put(2, driveUrl);
                presenter.getOcrFrontInfo(driveNetPathMap.get(2), 2);
            }
    }

    /**
     * Closes the loading dialog and keeps the result for the analytics call on submit. When both
     * values are present, the OCR name and ID must equal the stored record; a mismatch shows a
     * toast and returns before any field is filled.
     */
    @Override
    public void getOcrFrontInfo(DriveInfoFirst driveInfo) {
        tv_reupload_positive.setText("重新上传驾照正页");
        hideProgressDialog();
        ocrError = true;
        this.driveInfo=driveInfo;
        if (driveInfo != null) {
            if(!TextUtils.isEmpty(driveInfo.getName())&&!TextUtils.isEmpty(driverLicenseInfo.getUsername())){
                if(!driveInfo.getName().equals(driverLicenseInfo.getUsername())){
                    showMessage("和原驾照信息不匹配，请重新上传");
                    ll_drive_info.setVisibility(View.VISIBLE);
                    return;
                }
            }
            if(!TextUtils.isEmpty(driveInfo.getId())&&!TextUtils.isEmpty(driverLicenseInfo.getLicenseNo())){
                if(!driveInfo.getId().equals(driverLicenseInfo.getLicenseNo())){
                    showMessage("和原驾照信息不匹配，请重新上传");
                    ll_drive_info.setVisibility(View.VISIBLE);
                    return;
                }
            }
            // Each missing field is cleared, given a red hint and marks the result as failed. If
            // driveInfo itself is null no field changes, the flag stays true and the success toast
            // is shown.
            if (!TextUtils.isEmpty(driveInfo.getType())) {
                tv_car_type.setText(driveInfo.getType());
            } else {
                tv_car_type.setText("");
                tv_car_type.setHint("信息提取失败");
                tv_car_type.setHintTextColor(getResources().getColor(R.color.red));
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
            setButtonBg();
        }
        if (!ocrError) {
            showMessage("信息提取失败");
        } else {
            showMessage("信息提取成功");
        }
    }

    /**
     * The result is kept in fileNos even when empty. A non-empty number goes into the field, and
     * its watcher then re-validates the form.
     */
    @Override
    public void getOcrBackInfo(String fileNo) {
        tv_reupload_reverse.setText("重新上传驾照副页");
        ocrError = true;
        fileNos=fileNo;
        if (!TextUtils.isEmpty(fileNo)) {
            et_file_no.setText(fileNo);
        } else {
            // The red hint is set after the empty setText because the watcher has just put back
            // the grey prompt.
            et_file_no.setText("");
            et_file_no.setHint("信息提取失败");
            et_file_no.setHintTextColor(getResources().getColor(R.color.red));
            ocrError = false;
        }
        if (!ocrError) {
            showMessage("信息提取失败");
        } else {
            showMessage("信息提取成功");
        }

        hideProgressDialog();
    }

    //validator
    private void setButtonBg() {
        // All six fields must be non-empty. This check does not trim, so a field holding only
        // spaces counts as filled here, while submit trims it to empty.
        if (!TextUtils.isEmpty(edit_name.getText().toString()) && !TextUtils.isEmpty(et_driver_code.getText().toString())
                && !TextUtils.isEmpty(tv_car_type.getText().toString()) && !TextUtils.isEmpty(tv_first_data.getText().toString())
                && !TextUtils.isEmpty(tv_expiration_date.getText().toString()) && !TextUtils.isEmpty(et_file_no.getText().toString())) {
            tv_submit_info.setBackgroundResource(R.drawable.base_2c4155_shape_25);
            canSubmitInfo = true;
        }else{
            tv_submit_info.setBackgroundResource(R.drawable.base_2c4155_shape_4d_25);
            canSubmitInfo=false;
        }
    }

    /**
     * 过期二审
     */
    @Override
    public void driveCanotUseDialog() {
        // The dialog is made once and reused on later calls.
        if (driveCanotUseDialog == null) {
             driveCanotUseDialog = new DriveCanotUseDialog(_mActivity);
        }
        driveCanotUseDialog.show();
    }

    /**
     * 真伪二审
     */
    @Override
    public void modifyDrive() {
        // The dialog is made once and reused on later calls.
        if (modifyDriveDialog == null) {
            modifyDriveDialog = new ModifyDriveDialog(_mActivity);
        }
        modifyDriveDialog.show();
    }

    @Override
    public void submitSuccess() {
        // Announces the successful submission on the app bus; this fragment does nothing else
        // here.
        BusManager.getBus().post(new NewDriveSuccessEvent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses and drops every dialog this fragment keeps a reference to, so none stays on
        // screen after the fragment is destroyed.
        if (driveCanotUseDialog != null) {
            driveCanotUseDialog.dismiss();
            driveCanotUseDialog = null;
        }
        if (modifyDriveDialog != null) {
            modifyDriveDialog.dismiss();
            modifyDriveDialog = null;
        }
        if(baseCustomDialog!=null){
            baseCustomDialog.dismiss();
            baseCustomDialog=null;
        }
    }

    @Subscribe
    public void contactService(ContactServiceEvent contactServiceEvent) {
        // The presenter looks up the number and answers through contactServer.
        presenter.getServicePhone();
    }
    @Override
    public void contactServer(String phoneNumber) {
        try {
            // ACTION_CALL starts the call directly and needs CALL_PHONE. If the user refuses, a
            // toast asks for it and the app settings page opens; launch errors are caught and only
            // printed.
            new RxPermissions(_mActivity)
                    .requestEach(Manifest.permission.CALL_PHONE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                                try {
                                    _mActivity.startActivity(phoneIntent);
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
    public void moreSubmit(String time) {
        if (dialogNoTitleTwoMsgOneButton == null) {
            dialogNoTitleTwoMsgOneButton = new DialogNoTitleTwoMsgOneButton(_mActivity);
        }
        // time is put into the message as a number of minutes: "5" gives "请5分钟后再试".
        dialogNoTitleTwoMsgOneButton.setData("操作过于频繁", "请" + time + "分钟后再试", "我知道了", 0);
        dialogNoTitleTwoMsgOneButton.show();
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public void submitSuccess(int code) {

    }
}
