/*
 * Drives the upload and submission of a replacement electronic driving licence: the user picks one
 * photo, which is compressed, previewed, uploaded and read by OCR through the presenter, and the
 * recognised fields are checked against the licence data passed in the arguments. initView reads
 * the arguments and the stored authId, builds the car-type and date pickers, wires the listeners
 * and only then pre-fills the form. A chosen photo flows through showImg, presenter.getStsToken,
 * the upLoadSuccess callback, presenter.getOcrFrontInfo and finally getOcrFrontInfo or
 * getOcrInfoFail. The canSubmitInfo flag, kept by setButtonBg and the OCR callback, gates the
 * throttled submit click. Event-bus handlers close the permission dialog, return a free-typed car
 * type and start the customer-service call.
 */
package com.telnerex.module_user.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.NavigationBarUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.webview.MyWebFragment;
import com.telnerex.module_base.widget.image.MediaLoader;
import com.telnerex.module_user.R;
import com.telnerex.module_user.dialog.DriveCanotUseDialog;
import com.telnerex.module_user.dialog.ModifyDriveDialog;
import com.telnerex.module_user.mvp.presenter.DriveNewCertificationPresenter;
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
 * 新电子驾照
 */
public class ElectronicDriverNewFragment extends BaseMvpFragment<DriveCertificationView, DriveNewCertificationPresenter> implements DriveCertificationView {

    private ImageView img_electronic_driver,img_choose_first_date,img_long_date_check;
    private LinearLayout addPhoto,ll_drive_msg,ll_drive_info;
    /**
     * Passed as the checked list to every album picker opened below; each selection result is used
     * directly and not stored here.
     */
    private ArrayList<AlbumFile> mAlbumFiles = null;

    /**
     * Local path of the chosen photo, set in showImg after compression and used for both the
     * rounded preview and the upload request.
     */
    private String picPath = "";
    private String drivingLicenseSide = "";//驾照面
    private String upLoadUrl = "";
    /**
     * Holds true only when the last OCR result gave car type, expiry and file number;
     * getOcrFrontInfo resets it to true before each check, and it decides canSubmitInfo there.
     */
    private boolean ocrError = true;//ocr识别信息是否完整
    /**
     * Last wheel position formatted by getTime2, kept so that unticking the long-term row can put
     * the concrete date back into tv_time_msg.
     */
    private String dateDeline;
    /**
     * Number of storage permissions granted in the current request from permissionDismiss; it is
     * reset to 0 before each request, and the album opens when it reaches 2.
     */
    private int grantedCount;

    /**
     * Car-type wheel built once in setTypeData; its items come from options1Items in the same
     * order, so a wheel index is also an index into that list.
     */
    private OptionsPickerView pvCustomOptions;
    /**
     * tvSubmit, tv_center and tv_time_msg live in the pickers' custom layouts and are assigned
     * only inside the customLayout callbacks, not from the fragment layout.
     */
    private TextView tvSubmit,tv_center,tv_time_msg;//完成按钮  标题  所选时间
    private List<String> options1Items = new ArrayList<>();
    private EditText edit_name,et_driver_code,et_file_no;
    private TimePickerView pvTime;
    /**
     * Selects the time picker's mode: true formats every selection as a date, false is the expiry
     * mode in which longTime may turn the result into the long-term text.
     */
    private boolean timePick = true;

    private TextView tv_car_type,tv_first_data,tv_expiration_date,tv_red_round_drive,tv_drive_bottom;
    private String authId;
    private DriveInfoFirst driveInfo;
    private DriverLicense drivingLicenseInfo;
    /**
     * Long-term expiry flag toggled by the ry_long_date row; any wheel scroll clears it again, so
     * the last user action wins.
     */
    private boolean longTime = false;//是否长期有效
    /**
     * Read by the submit click; written by setButtonBg, which needs all six fields non-empty, and
     * by getOcrFrontInfo, which uses the three OCR fields.
     */
    private boolean canSubmitInfo = false;
    private LinearLayout ll_choose_car_type;
    private RelativeLayout ll_first_data,ll_expiration_date,ry_long_date;
    private TextView tv_submit_info;
    /**
     * Remote URL of the uploaded photo from upLoadSuccess; it feeds the OCR request and is sent
     * with the submitted licence.
     */
    private String drivingLicenseImgUrl = "";
    /**
     * The licence already on record, read from the arguments; it pre-fills the form and is the
     * reference for the name and licence-number checks on OCR results.
     */
    private DriverLicenseInfo driverLicenseInfo;
    private BaseLoadingDialog baseLoadingDialog;
    /**
     * Created on first use by showProgressDialog and set to null by hideProgressDialog, so a later
     * show builds a new dialog carrying the new message.
     */
    private Dialog baseCustomDialog;
    private DialogNoTitleTwoMsgOneButton dialogNoTitleTwoMsgOneButton;
    private DriveCanotUseDialog driveCanotUseDialog = null;
    private DialogPermissions dialogPermissions;
    private NewInputCarTypeDialog inputCarTypeDialog;
    private ModifyDriveDialog modifyDriveDialog = null;
    private DriveInfo driveInfos;


    /**
     * Stores the licence under the key "driverLicenseInfo", the same key initView reads back, so
     * the object must be Serializable.
     */
    public static ElectronicDriverNewFragment newInstance(DriverLicenseInfo driverLicenseInfo) {
        ElectronicDriverNewFragment electronicDriverNewFragment = new ElectronicDriverNewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("driverLicenseInfo", driverLicenseInfo);
        electronicDriverNewFragment.setArguments(bundle);
        return electronicDriverNewFragment;
    }

    @Override
    public DriveNewCertificationPresenter initPresenter() {
        return new DriveNewCertificationPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_electronic_driver;
    }


    /**
     * initData runs after initEvent on purpose: its setText calls on the name, licence-number and
     * file-number fields fire the text watchers, so the submit button state is recomputed from the
     * pre-filled values.
     */
    @Override
    public void initView(View view) {
        Bundle arguments = getArguments();

        if (arguments != null) {
            driverLicenseInfo = (DriverLicenseInfo) arguments.getSerializable("driverLicenseInfo");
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

        // The authId from the "count" preferences defaults to an empty string and is passed
        // unchanged to presenter.getStsToken when a photo is uploaded.
        SharedPreferences sharedPreferences = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE);
        authId = sharedPreferences.getString("authId", "");

        initAlbum();

        setTypeData();

        initTimePicker();

        initEvent();

        initData();

    }

    /**
     * Does nothing without argument data. Name, licence number and first-issue date are shown
     * greyed out, and the name and number fields are disabled, while car type, expiry and file
     * number stay editable; an expireType of 2 shows the long-term text whatever expireTime holds.
     */
    private void initData() {
        if (driverLicenseInfo != null) {
            if(!TextUtils.isEmpty(driverLicenseInfo.getUsername())){
                edit_name.setText(driverLicenseInfo.getUsername());
            }
            edit_name.setEnabled(false);
            edit_name.setTextColor(getResources().getColor(R.color.color_662C4155));
            if(!TextUtils.isEmpty(driverLicenseInfo.getLicenseType())){
                tv_car_type.setText(driverLicenseInfo.getLicenseType());
            }
            if(!TextUtils.isEmpty(driverLicenseInfo.getLicenseNo())){
                et_driver_code.setText(driverLicenseInfo.getLicenseNo());
            }
            et_driver_code.setEnabled(false);
            et_driver_code.setTextColor(getResources().getColor(R.color.color_662C4155));
            if(!TextUtils.isEmpty(driverLicenseInfo.getFirstObtainTime())){
                tv_first_data.setText(driverLicenseInfo.getFirstObtainTime());
            }
            tv_first_data.setTextColor(getResources().getColor(R.color.color_662C4155));
            img_choose_first_date.setVisibility(View.INVISIBLE);
            if(driverLicenseInfo.getExpireType()==2){
                tv_expiration_date.setText("长期");
            }else  if(!TextUtils.isEmpty(driverLicenseInfo.getExpireTime())){
                tv_expiration_date.setText(driverLicenseInfo.getExpireTime());
            }

            if(!TextUtils.isEmpty(driverLicenseInfo.getFileNo())){
                et_file_no.setText(driverLicenseInfo.getFileNo());
            }

        }
    }

    private void initAlbum() {
        // Configures the album library once with MediaLoader and the device locale; it must run
        // before any Album.image call in this fragment.
        Album.initialize(
                AlbumConfig.newBuilder(_mActivity) // 非必填，方便有时候你自定义图片加载库。
                        .setAlbumLoader(new MediaLoader())
                        .setLocale(Locale.getDefault())
                        .build()
        );
    }

    /**
     * Fills the car-type list and builds its picker. Picking index 4 writes "C1" into tv_car_type;
     * picking index 6, the last "其他" entry, instead opens a free-text dialog whose answer returns
     * through setDriveType.
     */
    private void setTypeData() {
        //A1：大型客车    A2：牵引车
        //B1：中型客车    B2：大型货车
        //C1：小型汽车、小型自动挡汽车
        //C2：小型自动挡汽车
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
                if (options1Items.get(options1).equals("其他")) {
                    //打开其他选项输入
                    if (inputCarTypeDialog == null) {
                        // Created with type 1 and reused on later picks; setDriveType acts only on
                        // events whose driveType is 1.
                        inputCarTypeDialog = new NewInputCarTypeDialog(_mActivity, 1);
                    }
                    // The finish button stays hidden while the free-text dialog is open, and
                    // setDriveType makes it visible again once an event comes back.
                    tvSubmit.setVisibility(View.GONE);
                    inputCarTypeDialog.show();
                } else {
                    tv_car_type.setText(options1Items.get(options1));
                    // The picker is dismissed here for a normal choice; for "其他" it stays open
                    // behind the free-text dialog until setDriveType closes it.
                    pvCustomOptions.dismiss();
                    setButtonBg();
                }
            }
        }).setLayoutRes(R.layout.new_pickerview_custom_options, new CustomListener() {

            @Override
            public void customLayout(View v) {
                // customLayout runs when build() inflates new_pickerview_custom_options, so
                // tvSubmit is non-null from the end of setTypeData onward.
                final LinearLayout llCarType = v.findViewById(R.id.ll_car_type);
                tvSubmit = v.findViewById(R.id.tv_finish);
                ImageView img_close_black = v.findViewById(R.id.img_close_black);
                //有导航栏时底部留出间距
                if (NavigationBarUtil.hasNavigationBar(_mActivity)) {
                    // Adds 25 dp of bottom padding when a navigation bar is present so the
                    // picker's buttons are not hidden behind it.
                    llCarType.setPadding(0, 0, 0, Tools.dp2px(_mActivity, 25));
                } else {
                    llCarType.setPadding(0, 0, 0, 0);
                }
                // The empty listener makes the container clickable, so taps inside the panel are
                // consumed there rather than falling through to the views beneath.
                llCarType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData reports the current wheel position to onOptionsSelect above,
                        // which either writes the type or opens the free-text dialog.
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
        })
                .isDialog(false)
                .setContentTextSize(16)
                .build();

        // One level only: the second and third option levels are not used.
        pvCustomOptions.setPicker(options1Items);//一级选择器
    }

    /**
     * The date wheels open on today and are limited from 1 January 1949 to 28 December 2099, with
     * months 0-based (11 is December). Only the expiry row opens this picker in the listeners
     * shown, passing tv_expiration_date as the view that onTimeSelect writes to.
     */
    private void initTimePicker() {
        //控制时间范围

        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(1949, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 11, 28);
        pvTime = new TimePickerBuilder(_mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // v is the view given to pvTime.show, so the cast holds only while a TextView is
                // passed there.
                TextView tv = (TextView) v;
                try {
                    if (timePick) {
                        tv.setText(getTime(date));
                    } else {
                        if (longTime) {
                            tv.setText("长期");
                        } else {
                            // A picked 1 May 2030 is written as "2030/05/01 " with a trailing
                            // space; the submit click trims it and turns the slashes into dashes.
                            tv.setText(getTime(date));
                        }

                    }
                    // Runs after every selection so the submit button follows the new date or
                    // long-term text.
                    setButtonBg();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                // Null only before the custom layout is inflated. Scrolling untick the long-term
                // box and shows the scrolled date, for example "2030年05月01日 ", in the summary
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
                        final LinearLayout ll_choose_time = v.findViewById(R.id.ll_choose_time);
                        TextView tv_finish_date = v.findViewById(R.id.tv_finish_date);
                        ImageView close_dialog_img = v.findViewById(R.id.close_dialog_img);
                        // ry_long_date and the views after it are picker views kept in fields so
                        // the expiry click and the change listener can reach them later.
                        ry_long_date = v.findViewById(R.id.ry_long_date);
                        tv_center = v.findViewById(R.id.tv_center);
                        tv_time_msg = v.findViewById(R.id.tv_time_msg);
                        img_long_date_check = v.findViewById(R.id.img_long_date_check);

                        //有导航栏时底部留出间距
                        if (NavigationBarUtil.hasNavigationBar(_mActivity)) {
                            ll_choose_time.setPadding(0, 0, 0, Tools.dp2px(_mActivity, 25));
                        } else {
                            ll_choose_time.setPadding(0, 0, 0, 0);
                        }
                        // The title is set once at inflation from the current mode; the expiry
                        // click sets it again each time because inflation happens only once.
                        if (timePick) {
                            tv_center.setText("初次领证日期");
                        } else {
                            tv_center.setText("有效期限至");
                        }

                        tv_finish_date.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires onTimeSelect with the wheel date before the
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

                        ry_long_date.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Ticking shows the long-term text in the summary line; unticking
                                // puts back the last scrolled date held in dateDeline.
                                if (longTime == false) {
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
     * Uses the "yyyy/MM/dd " pattern in the default locale; initEndDefault relies on its fixed
     * positions (year at 0–4, month at 5–7, day at 8–10).
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd ");
        return format.format(date);
    }

    /**
     * Display-only format for the picker's summary line; it is never parsed back.
     */
    private String getTime2(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 ");
        return format.format(date);
    }


    private void initEvent() {
        ll_drive_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the in-app web page whose address is looked up under the key
                // "claimProcess".
                String clauseAddressByKey = ApiUtils.getClauseAddressByKey(_mActivity, "claimProcess");
                start(MyWebFragment.newInstance(clauseAddressByKey, "", false));
            }
        });
        addPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the single-photo album only when read access is already held; otherwise it
                // shows DialogPermissions with operation code 8, which permissionDismiss matches
                // to request the permissions and then open the same album.
                if (PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsREAD)) {
                    ToolsAnalysysBury.btn_click(_mActivity, "上传驾照", "电子驾照", "上传电子驾照");

                    Album.image(ElectronicDriverNewFragment.this) // Image selection.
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
                                    // selectCount(1) limits the choice to one photo, so the first
                                    // path is the chosen one; type 1 is the only event type
                                    // showImg acts on.
                                    CustomSurfaceViewBackEvent event = new CustomSurfaceViewBackEvent(1, result.get(0).getPath(), "");
                                    showImg(event);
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
            }
        });

        // The preview image opens the same picker as the add-photo area, so a photo can be
        // replaced after upload or after an OCR mismatch.
        img_electronic_driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsREAD)) {
                    ToolsAnalysysBury.btn_click(_mActivity,"上传驾照","电子驾照","上传电子驾照");

                    Album.image(ElectronicDriverNewFragment.this) // Image selection.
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
                                    CustomSurfaceViewBackEvent event = new CustomSurfaceViewBackEvent(1, result.get(0).getPath(), "");
                                    showImg(event);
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
            }
        });

        // throttleFirst drops any further tap within one second of the first, so one fast double
        // tap cannot open the picker twice; the keyboard is hidden first so it does not cover the
        // wheel.
        RxView.clicks(ll_choose_car_type)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new io.reactivex.functions.Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        hideSoftInput();
                        pvCustomOptions.show(ll_choose_car_type, true);
                    }
                });


        RxView.clicks(ll_expiration_date)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new io.reactivex.functions.Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        hideSoftInput();
                        // The mode must switch before the picker is shown so that onTimeSelect
                        // applies the long-term rule and initEndDefault preloads the current
                        // expiry.
                        timePick = false;
                        initEndDefault();
                        pvTime.show(tv_expiration_date, true);
                        if (tv_center != null) {
                            tv_center.setText("有效期限至");
                        }
                        // The long-term row is needed only in expiry mode, so it is shown each
                        // time this row opens the picker.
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
                // When the field is emptied, the grey prompt hint is restored, replacing any red
                // OCR-failure hint, and the submit state is recomputed on every edit.
                if (TextUtils.isEmpty(edit_name.getText().toString().trim())) {
                    edit_name.setHint("请输入姓名");
                    edit_name.setHintTextColor(getResources().getColor(R.color.color_992c4155));
                }
                setButtonBg();
            }
        });

        //输入框为空时显示提示文字，并刷新提交按钮状态
        et_driver_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the name field: an emptied field gets the grey prompt hint back,
                // then the submit state is refreshed.
                if (TextUtils.isEmpty(et_driver_code.getText().toString().trim())) {
                    et_driver_code.setHint("请输入驾照号");
                    et_driver_code.setHintTextColor(getResources().getColor(R.color.color_992c4155));
                }
                setButtonBg();
            }
        });

        //输入框为空时显示提示文字，并刷新提交按钮状态
        et_file_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule for the file number; because the OCR callbacks call setText("") before
                // setting their red hint, the red hint set afterwards is the one that stays.
                if (TextUtils.isEmpty(et_file_no.getText().toString().trim())) {
                    et_file_no.setHint("请输入档案编号");
                    et_file_no.setHintTextColor(getResources().getColor(R.color.color_992c4155));
                }
                setButtonBg();
            }
        });

        RxView.clicks(tv_submit_info)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new io.reactivex.functions.Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Ignored while canSubmitInfo is false. Each accepted tap builds a new
                        // DriverLicense of type 1 from the current screen text and the uploaded
                        // image URL.
                        if (canSubmitInfo) {
                            ToolsAnalysysBury.btn_click(_mActivity,"上传驾照","电子驾照","提交驾照信息");
                            drivingLicenseInfo = new DriverLicense();
                            drivingLicenseInfo.setDriverLicenseType(1);
                            drivingLicenseInfo.setDriverLicenseImgUrl(drivingLicenseImgUrl);
                            drivingLicenseInfo.setUsername(edit_name.getText().toString().trim());
                            drivingLicenseInfo.setLicenseType(tv_car_type.getText().toString());
                            drivingLicenseInfo.setLicenseNo(et_driver_code.getText().toString().trim());
                            //日期中的斜杠换成横杠
                            if (tv_first_data.getText().toString().trim().contains("/")) {
                                String s = tv_first_data.getText().toString().trim();
                                String str = s.replaceAll("/", "-");
                                drivingLicenseInfo.setFirstObtainTime(str);//初次领证日期
                            } else {
                                drivingLicenseInfo.setFirstObtainTime(tv_first_data.getText().toString().trim());//初次领证日期
                            }
                            //带斜杠的时间为非长期，"长期"为长期
                            //是否长期有效:1非长期，2长期
                            if (tv_expiration_date.getText().toString().trim().contains("/")) {
                                String s = tv_expiration_date.getText().toString().trim();
                                String str = s.replaceAll("/", "-");
                                drivingLicenseInfo.setExpireTime(str);//有效期限至
                                drivingLicenseInfo.setExpireType(1);
                            } else if(tv_expiration_date.getText().toString().trim().equals("长期")){
                                drivingLicenseInfo.setExpireType(2);
                                drivingLicenseInfo.setExpireTime("");
                            }else{
                                drivingLicenseInfo.setExpireTime(tv_expiration_date.getText().toString().trim());
                            }
                            drivingLicenseInfo.setFileNo(et_file_no.getText().toString().trim());//档案编号
                            // driveInfo holds the last OCR result and is null after an OCR
                            // failure; it is passed together with the new submission to the
                            // analytics call before the presenter submits.
                            ToolsAnalysysBury.result_modify(_mActivity, driveInfo,drivingLicenseInfo);
                            presenter.submitDrivingLicenseInfo(drivingLicenseInfo);
                        }
                    }
                });

    }

    /**
     * Reads the first-issue date by fixed character positions and preloads the wheel: "2015/03/09"
     * gives year 2015, month 3 (stored as Calendar month 2) and day 9.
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
                Calendar calendar2 = Calendar.getInstance();
                //Calendar 的月份从0开始，所以要减1
                calendar2.set(mYear, (mMonth - 1), mDay);
                pvTime.setDate(calendar2);
            }
        }
    }

    /**
     * Skips empty text, the long-term text and text shorter than 10 characters; "2030/05/01 "
     * preloads Calendar(2030, 4, 1). Any single-character separator, such as "-", parses the same
     * way, because only the positions are read.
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
                Calendar calendar2 = Calendar.getInstance();
                //Calendar 的月份从0开始，所以要减1
                calendar2.set(mYear, (mMonth - 1), mDay);
                pvTime.setDate(calendar2);
            }
        }

    }


    @Override
    public void showMessage(String message) {
        ToastNoicon.getToastView(_mActivity, message);
    }

    /**
     * msg is used only when the dialog is created; while a dialog object exists, later messages
     * are ignored and it is only shown again if hidden.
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

    /**
     * The dialog is set to null after dismissal, so the next showProgressDialog creates a new one
     * with its own message.
     */
    @Override
    public void hideProgressDialog() {
        if (baseCustomDialog != null) {
            baseCustomDialog.dismiss();
            baseCustomDialog = null;
        }
    }

    /**
     * Operation code 8 closes the rationale dialog and requests both storage permissions;
     * requestEach emits once per permission, so the album opens only after both are granted, and a
     * single denial leaves the count below 2. Code 0 only closes the dialog.
     */
    @Subscribe
    public void permissionDismiss(DialogDismissEvent event) {
        if (event != null) {
            if (event.operationType == 8) {
                if (dialogPermissions != null) {
                    dialogPermissions.dismiss();
                    dialogPermissions = null;
                }
                grantedCount = 0;
                final String[] permissions = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                RxPermissions rxPermissions = new RxPermissions(_mActivity);
                rxPermissions.requestEach(permissions).subscribe(new io.reactivex.functions.Consumer<Permission>() {
                    @Override
                    public void accept(@NonNull Permission permission) throws Exception {
                        if (permission.granted) {
                            grantedCount++;
                            if (grantedCount >= 2) {
                                Album.image(ElectronicDriverNewFragment.this) // Image selection.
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
                                                CustomSurfaceViewBackEvent event = new CustomSurfaceViewBackEvent(1, result.get(0).getPath(), "");
                                                showImg(event);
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


    /**
     * Handles only events of driveType 1, which the free-text dialog built in setTypeData uses. A
     * non-empty type other than "img_back" is written and the picker closes; an empty type only
     * closes the picker; in every case the picker's finish button is shown again.
     */
    @Subscribe
    public void setDriveType(InputCarTypeEvent event) {
        if (event != null) {
            if (event.driveType == 1) {
                if (!TextUtils.isEmpty(event.carType)) {//车型不为空
                    if (!event.carType.equals("img_back")) {
                        tv_car_type.setText(event.carType);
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

    /**
     * Acts only on type 1. It calls compressPhoto with 1500 and 1000 and the same path as source
     * and target, previews the result, and shows the progress dialog until an OCR callback hides
     * it; the upload result comes back through upLoadSuccess.
     */
    private void showImg(CustomSurfaceViewBackEvent event) {
        if (event != null) {
            if (event.type == 1) {
                Tools.compressPhoto(event.front, 1500, 1000, event.front);
                picPath = event.front;
                setRoundImage(picPath);
                showProgressDialog("信息提取中");
                presenter.getStsToken("1", picPath, authId, 0);
            }
        }
    }

    /**
     * Enables submission only when all six fields are non-empty; the check is untrimmed, so text
     * made only of spaces counts as filled.
     */
    private void setButtonBg() {
        if (!TextUtils.isEmpty(edit_name.getText().toString()) && !TextUtils.isEmpty(et_driver_code.getText().toString()) && !TextUtils.isEmpty(tv_car_type.getText().toString())
                && !TextUtils.isEmpty(tv_first_data.getText().toString()) && !TextUtils.isEmpty(tv_expiration_date.getText().toString()) && !TextUtils.isEmpty(et_file_no.getText().toString())) {
            tv_submit_info.setBackgroundResource(R.drawable.base_2c4155_shape_25);
            canSubmitInfo = true;
        } else {
            tv_submit_info.setBackgroundResource(R.drawable.base_2c4155_shape_4d_25);
            canSubmitInfo = false;
        }
    }

    /**
     * Hides the add-photo and help areas and scales the photo to a 210 × 358 dp box with each axis
     * scaled separately, so the aspect ratio is not kept. If dp2px gives 630 and 1074, a 1000 ×
     * 1500 photo is scaled by 0.63 and 0.716. An undecodable file leaves the old image.
     */
    private void setRoundImage(String imagePath) {
        addPhoto.setVisibility(View.GONE);
        ll_drive_msg.setVisibility(View.GONE);
        tv_drive_bottom.setVisibility(View.VISIBLE);
        Bitmap bt = BitmapFactory.decodeFile(imagePath);//这里是本地图片路径
        if (bt != null) {
            if (bt.getWidth() > 0 && bt.getHeight() > 0) {
                int bitmapWidth = bt.getWidth();
                int bitmapHeight = bt.getHeight();
                int newWidth = Tools.dp2px(_mActivity, 210);
                int newHeight = Tools.dp2px(_mActivity, 358);
                // 计算缩放比例
                float scaleWidth = ((float) newWidth) / bitmapWidth;
                float scaleHeight = ((float) newHeight) / bitmapHeight;
                // 取得想要缩放的matrix参数
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                // 得到新的图片
                Bitmap newbm = Bitmap.createBitmap(bt, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
                RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), newbm);
                roundedDrawable.getPaint().setAntiAlias(true);
                // The radius is in pixels of the scaled bitmap.
                roundedDrawable.setCornerRadius(15);
                img_electronic_driver.setImageDrawable(roundedDrawable);
            }
        }
    }


    @Override
    public void getOcrInfoFail() {
        hideProgressDialog();
        showMessage("信息提取失败");
        driveInfo = null;
        ll_drive_info.setVisibility(View.VISIBLE);
        tv_drive_bottom.setVisibility(View.VISIBLE);
        tv_drive_bottom.setText("重新上传电子驾照");
        tv_car_type.setText("");
        tv_car_type.setHint("信息提取失败");
        tv_car_type.setHintTextColor(getResources().getColor(R.color.red));
        tv_car_type.setTextSize(14);
        tv_expiration_date.setText("");
        tv_expiration_date.setHint("信息提取失败");
        tv_expiration_date.setHintTextColor(getResources().getColor(R.color.red));
        tv_expiration_date.setTextSize(14);
        et_file_no.setText("");
        et_file_no.setHint("信息提取失败");
        et_file_no.setHintTextColor(getResources().getColor(R.color.red));
        et_file_no.setTextSize(14);
    }

    @Override
    public void upLoadSuccess(String imgPath, int type, int onlyLicense) {
        // The stored URL is sent with the submission; OCR is then requested on it with type 1, and
        // the answer arrives in getOcrFrontInfo or getOcrInfoFail.
        drivingLicenseImgUrl = imgPath;
        presenter.getOcrFrontInfo(drivingLicenseImgUrl, 1);
    }

    /**
     * A null result only hides the progress dialog and clears driveInfo. A name or number that
     * differs from the record shows a mismatch message, leaves the fields and canSubmitInfo
     * unchanged, and keeps the upload area so the user can pick again; the comparison is skipped
     * when either side is empty.
     */
    @Override
    public void getOcrFrontInfo(DriveInfoFirst info) {
        hideProgressDialog();
        driveInfo = info;
        if (info != null) {
            if (!TextUtils.isEmpty(info.getName()) && !TextUtils.isEmpty(driverLicenseInfo.getUsername()) && !info.getName().equals(driverLicenseInfo.getUsername())) {
                showMessage("和原驾照信息不匹配，请重新上传");
                ll_drive_info.setVisibility(View.VISIBLE);
                tv_drive_bottom.setVisibility(View.VISIBLE);
                tv_red_round_drive.setVisibility(View.INVISIBLE);
                ll_drive_msg.setVisibility(View.GONE);
                addPhoto.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(info.getId()) && !TextUtils.isEmpty(driverLicenseInfo.getLicenseNo()) && !info.getId().equals(driverLicenseInfo.getLicenseNo())) {
                showMessage("和原驾照信息不匹配，请重新上传");
                ll_drive_info.setVisibility(View.VISIBLE);
                tv_drive_bottom.setVisibility(View.VISIBLE);
                tv_red_round_drive.setVisibility(View.INVISIBLE);
                ll_drive_msg.setVisibility(View.GONE);
                addPhoto.setVisibility(View.GONE);
            } else {
                //每次识别重新判断信息是否完整
                ocrError = true;
                if (!TextUtils.isEmpty(info.getType())) {
                    tv_car_type.setText(info.getType());
                } else {
                    tv_car_type.setText("");
                    tv_car_type.setHint("信息提取失败");
                    tv_car_type.setHintTextColor(getResources().getColor(R.color.red));
                    ocrError = false;
                }
                if (!TextUtils.isEmpty(info.getValid_for_or_to())) {
                    tv_expiration_date.setText(info.getValid_for_or_to());
                } else {
                    tv_expiration_date.setText("");
                    tv_expiration_date.setHint("信息提取失败");
                    tv_expiration_date.setHintTextColor(getResources().getColor(R.color.red));
                    ocrError = false;
                }
                if (!TextUtils.isEmpty(info.getFileNumber())) {
                    // setText fires the file-number watcher, but canSubmitInfo is set again from
                    // ocrError a few lines below, so the OCR check decides the final state.
                    et_file_no.setText(info.getFileNumber());
                } else {
                    ocrError = false;
                    et_file_no.setText("");
                    et_file_no.setHint("信息提取失败");
                    et_file_no.setHintTextColor(getResources().getColor(R.color.red));
                }
                if (ocrError) {
                    tv_submit_info.setBackgroundResource(R.drawable.base_2c4155_shape_25);
                    canSubmitInfo = true;
                } else {
                    tv_submit_info.setBackgroundResource(R.drawable.base_2c4155_shape_4d_25);
                    canSubmitInfo = false;
                }
                ll_drive_info.setVisibility(View.VISIBLE);
                tv_drive_bottom.setVisibility(View.VISIBLE);
                tv_red_round_drive.setVisibility(View.INVISIBLE);
                ll_drive_msg.setVisibility(View.GONE);
                addPhoto.setVisibility(View.GONE);
                if (ocrError == false) {
                    showMessage("信息提取失败");
                } else {
                    showMessage("信息提取成功");
                }
            }
        }
    }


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

    @Override
    public void submitSuccess() {
       // Posts NewDriveSuccessEvent on the bus for any subscriber; this fragment does not close
       // itself here.
       BusManager.getBus().post(new NewDriveSuccessEvent());
    }

    @Override
    public void onDestroy() {
        // The cached dialogs are dismissed so none stays attached to the activity window after the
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

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Subscribe
    public void contactService(ContactServiceEvent event) {
        // Only asks the presenter for the service number; the call itself starts in contactServer.
        presenter.getServicePhone();
    }

    @Override
    public void contactServer(final String telPhone) {//接入客服
        // ACTION_CALL dials at once and needs CALL_PHONE, so the number is dialled only after the
        // grant; a refusal shows a toast and opens the app's settings page, and a failed start is
        // caught and logged.
        try {
            RxPermissions rxPermissions = new RxPermissions(_mActivity);
            rxPermissions.requestEach(Manifest.permission.CALL_PHONE).subscribe(new io.reactivex.functions.Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Exception {
                    if (permission.granted) {
                        Intent intentPhone = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + telPhone));
                        try {
                            _mActivity.startActivity(intentPhone);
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
    public void moreSubmit(String minute) {
        if (dialogNoTitleTwoMsgOneButton == null) {
            dialogNoTitleTwoMsgOneButton = new DialogNoTitleTwoMsgOneButton(_mActivity);
        }
        dialogNoTitleTwoMsgOneButton.setData("操作过于频繁", "请" + minute + "分钟后再试", "我知道了", 0);
        dialogNoTitleTwoMsgOneButton.show();
    }

    @Override
    public void submitSuccess(int integer) {

    }


}
