/*
 * Runs an electronic driver-licence certification form. The user picks one gallery image. It is
 * compressed, shown with rounded corners, and passed to the presenter along with the stored
 * authId. When upLoadSuccess supplies the image url, the presenter is asked to read the licence
 * from it. The getOcrFrontInfo or getOcrInfoFail callback then fills or clears six fields: name,
 * permitted vehicle type, licence number, first-issue date, expiry date and file number. The user
 * can correct these through text fields, an options picker or one shared date picker. Every edit
 * reruns setButtonBg, which sets canSubmitInfo. The throttled submit click builds and sends a
 * DriverLicense only while that flag is true. EventBus subscribers handle the photo-permission
 * dialog, the typed vehicle type and the customer-service call.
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
import com.telnerex.module_user.mvp.presenter.DriveCertificationPresenter;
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
 * Acts as the MVP view for its own presenter: initPresenter builds a DriveCertificationPresenter
 * bound to this fragment, and results come back through the DriveCertificationView methods
 * overridden below.
 */
public class ElectronicDriverFragment extends BaseMvpFragment<DriveCertificationView, DriveCertificationPresenter> implements DriveCertificationView {

    private LinearLayout ll_drive_info;
    private ImageView img_electronic_driver;
    private LinearLayout ll_drive_msg;
    //添加图片
    private LinearLayout addPhoto; //添加照片
    //图片存储的集合
    private ArrayList<AlbumFile> mAlbumFiles = null;
    /**
     * Local path of the chosen image after compressPhoto has been called on it; the same path is
     * then sent to getStsToken.
     */
    private String picPath = "";
    private String drivingLicenseSide = "";
    private String upLoadUrl = "";
    /**
     * Last result handed to getOcrFrontInfo, or null after getOcrInfoFail; at submit it is passed
     * to result_modify together with the DriverLicense built from the form.
     */
    private DriveInfoFirst driveInfo;
    private DialogPermissions dialogPermissions;
    private BaseLoadingDialog baseLoadingDialog;
    private Dialog baseCustomDialog; //loading框
    /**
     * Read once in initView and forwarded with each chosen image to getStsToken.
     */
    private String authId;
    /**
     * Counts granted storage permissions within one request round; it is reset to 0 before each
     * round, so the album opens only once both requested permissions are granted.
     */
    private int grantedCount;
    private EditText edit_name; //姓名
    private TextView tv_car_type; //准驾类型
    private EditText et_driver_code; //证号
    private TextView tv_first_data; //初次领取日期
    private TextView tv_expiration_date; //有效期限至
    private EditText et_file_no; //档案编号
    /**
     * Hidden (left invisible, keeping its space) once an OCR result has been applied.
     */
    private TextView tv_red_round_drive;
    /**
     * Vehicle-type picker built once in setTypeData; its rows come from options1Items.
     */
    private OptionsPickerView pvCustomOptions;
    /**
     * Fixed picker entries whose index is the options1 value in the select callback; the last
     * entry, 其他, opens a free-text dialog instead of filling the field.
     */
    private List<String> options1Items = new ArrayList<>();
    private TextView tv_drive_bottom;
    private LinearLayout ll_choose_car_type;
    private RelativeLayout ll_first_data;
    private RelativeLayout ll_expiration_date;
    /**
     * Single date picker shared by the first-issue and expiry rows; timePick tells its callbacks
     * which row it is serving at the moment.
     */
    private TimePickerView pvTime;
    private TextView tv_center;
    private RelativeLayout ry_long_date;
    private TextView tv_time_msg;
    private ImageView img_long_date_check;
    /**
     * True while the date picker serves the first-issue row and false for the expiry row; each
     * row's click handler sets it before calling pvTime.show.
     */
    private boolean timePick = true;
    /**
     * Whether the long-term (长期) box is ticked in the expiry picker; ticking sets it, and any
     * wheel scroll or unticking clears it.
     */
    private boolean longTime = false;
    private TextView tv_submit_info;
    /**
     * Gate for the submit click, kept in step with the button background by setButtonBg and
     * getOcrFrontInfo.
     */
    private boolean canSubmitInfo = false;
    /**
     * Last scrolled date in Chinese-unit form; shown in tv_time_msg and restored there when the
     * long-term box is unticked.
     */
    private String dateDeline;
    /**
     * Remote url of the uploaded licence image, set in upLoadSuccess and copied into the submitted
     * DriverLicense; empty until an upload callback arrives.
     */
    private String drivingLicenseImgUrl = "";
    private DriveInfo driveInfos;
    private DriverLicense drivingLicenseInfo;
    /**
     * Finish button inside the vehicle-type picker layout, captured in its custom layout callback;
     * it is hidden while the free-text dialog is open and shown again by setDriveType.
     */
    private TextView tvSubmit;
    private NewInputCarTypeDialog inputCarTypeDialog;
    private DialogNoTitleTwoMsgOneButton dialogNoTitleTwoMsgOneButton;

    @Override
    public DriveCertificationPresenter initPresenter() {
        // _mActivity serves as the context, and this fragment is the view that receives the
        // presenter's results.
        return new DriveCertificationPresenter(_mActivity, this);
    }

    @Override
    protected boolean userEventBus() {
        // Registers the fragment on the event bus so the @Subscribe methods below receive events.
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_electronic_driver;
    }

    /**
     * True here means every OCR field came back non-empty: getOcrFrontInfo sets it to true and
     * clears it on any missing field.
     */
    private boolean ocrError = true;

    @Override
    public void initView(View root) {
        //电子驾照信息
        ll_drive_info = root.findViewById(R.id.ll_drive_info);
        img_electronic_driver = root.findViewById(R.id.img_electronic_driver);

        //电子驾照图片
        ll_drive_msg = root.findViewById(R.id.ll_drive_msg);
        addPhoto = root.findViewById(R.id.ll_add_photo);

        //基础信息
        edit_name = root.findViewById(R.id.edit_name);

        tv_car_type = root.findViewById(R.id.tv_car_type);

        et_driver_code = root.findViewById(R.id.et_driver_code);

        tv_first_data = root.findViewById(R.id.tv_first_data);

        tv_expiration_date = root.findViewById(R.id.tv_expiration_date);

        et_file_no = root.findViewById(R.id.et_file_no);

        tv_red_round_drive = root.findViewById(R.id.tv_red_round_drive);

        tv_drive_bottom = root.findViewById(R.id.tv_drive_bottom);

        ll_choose_car_type = root.findViewById(R.id.ll_choose_car_type);
        ll_first_data = root.findViewById(R.id.ll_first_data);
        ll_expiration_date = root.findViewById(R.id.ll_expiration_date);

        tv_submit_info = root.findViewById(R.id.tv_submit_info);

        // authId is read from the private preferences file named count; an absent key yields an
        // empty string, which is still passed on to getStsToken.
        SharedPreferences sp = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE);
        authId =  sp.getString("authId","");
        //相册设置
        initAlbum();
        //设置类型数据
        setTypeData();
        //初始化时间选择
        initTimePicker();
        // Must run after setTypeData and initTimePicker. The click handlers it installs show
        // pvCustomOptions and pvTime, so both pickers must already be built.
        initEvent();



    }




    private void initAlbum() {
        // Sets the Album library's global loader and locale before any Album.image call from the
        // click handlers or the permission flow.
        Album.initialize(AlbumConfig.newBuilder(_mActivity)
                .setAlbumLoader(new MediaLoader())
                .setLocale(Locale.getDefault())
                .build());
    }

    /**
     * 设置准驾车型
     */
    private void setTypeData() {
        // Insertion order is display order, and onOptionsSelect looks entries up by the wheel
        // index.
        options1Items.add("A1");
        options1Items.add("A2");
        options1Items.add("B1");
        options1Items.add("B2");
        options1Items.add("C1");
        options1Items.add("C2");

        // onOptionsSelect compares against this exact text, so renaming it here means it would be
        // written into the field instead of opening the input dialog.
        options1Items.add("其他");

        // onOptionsSelect runs when returnData is called from the custom finish button below.
        // Example: with the wheel on index 4, the field becomes C1, the picker closes and the
        // submit gate is recomputed. On index 6, the picker stays open behind the free-text
        // dialog.
        pvCustomOptions = new OptionsPickerBuilder(_mActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (options1Items.get(options1).equals("其他")){
                    if (inputCarTypeDialog == null){
                        // Created once and reused; setDriveType acts only on events whose
                        // driveType is the same 1 given here.
                        inputCarTypeDialog = new NewInputCarTypeDialog(_mActivity, 1);
                    }
                    // Hidden while the free-text dialog is up; setDriveType makes it visible again
                    // when a driveType 1 event arrives.
                    tvSubmit.setVisibility(View.GONE);
                    inputCarTypeDialog.show();
                } else {
                    tv_car_type.setText(options1Items.get(options1));
                    pvCustomOptions.dismiss();
                    setButtonBg();
                }

            }
        })
                .setLayoutRes(R.layout.new_pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final LinearLayout ll_choose_car_command = v.findViewById(R.id.ll_car_type);
                        // Kept in a field because onOptionsSelect and setDriveType toggle its
                        // visibility after the picker has been built.
                        tvSubmit = v.findViewById(R.id.tv_finish);
                        final ImageView img_close_black = v.findViewById(R.id.img_close_black);
                        //判断虚拟导航栏显示隐藏
                        if (NavigationBarUtil.hasNavigationBar(_mActivity)) {
                            ll_choose_car_command.setPadding(0, 0, 0, Tools.dp2px(_mActivity, 25f));
                        } else {
                            ll_choose_car_command.setPadding(0, 0, 0, 0);
                        }
                        // The empty listener makes the container clickable, so taps on its blank
                        // area are taken by it and do nothing.
                        ll_choose_car_command.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                            }
                        });
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the current wheel position to onOptionsSelect
                                // above, which closes the picker itself for every entry except 其他.
                                pvCustomOptions.returnData();
                            }
                        });
                        img_close_black.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvCustomOptions.dismiss();
                            }
                        });

                    }
                })
                .isDialog(false)
                .setContentTextSize(16)

                .build();
        // Only one level is supplied, so option2 and options3 in the select callback carry no
        // data.
        pvCustomOptions.setPicker(options1Items);
    }

    /**
     * 时间选择器
     */
    private void initTimePicker() {
        // The wheels start on today's date, and the range runs from 1 January 1949 to 28 December
        // 2099, because Calendar months are zero-based (0 is January, 11 is December).
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1949, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 11, 28);
        pvTime = new TimePickerBuilder(_mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {


                // view is the anchor passed to pvTime.show, either tv_first_data or
                // tv_expiration_date, so the cast relies on both being TextViews.
                TextView tvTime = (TextView) view;
                try {
                    // A first-issue date is always written as a date. For the expiry row, a ticked
                    // long-term box writes 长期 instead. Example: picking 9 May 2030 writes
                    // "2030/05/09 ", including the trailing space from getTime.
                    if (timePick) {
                        tvTime.setText(getTime(date));
                    } else {
                        //如果是长期就更新
                        if (longTime) {
                            tvTime.setText("长期");
                        } else {
                            tvTime.setText(getTime(date));
                        }
                    }
                    // Recomputed after every write, so the submit gate reflects the new date.
                    setButtonBg();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        // tv_time_msg is only assigned in the custom layout callback, hence the
                        // check. Any scroll cancels a ticked long-term choice and previews the
                        // scrolled date, e.g. 2030年05月09日.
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
                    public void customLayout(final View v) {
                        final LinearLayout ll_choose_time = v.findViewById(R.id.ll_choose_time);
                        TextView tv_finish_date = v.findViewById(R.id.tv_finish_date);
                        ImageView close_dialog_img = v.findViewById(R.id.close_dialog_img);
                        // Stored in fields because the row click handlers and the time callbacks
                        // update these views after the picker has been built.
                        ry_long_date = v.findViewById(R.id.ry_long_date);
                        tv_center = v.findViewById(R.id.tv_center);
                        tv_time_msg = v.findViewById(R.id.tv_time_msg);
                        img_long_date_check = v.findViewById(R.id.img_long_date_check);
                        if (NavigationBarUtil.hasNavigationBar(_mActivity)) {
                            ll_choose_time.setPadding(0, 0, 0, Tools.dp2px(_mActivity, 25f));
                        } else {
                            ll_choose_time.setPadding(0, 0, 0, 0);
                        }
                        // Sets the title from timePick at build time; the row click handlers set
                        // it again on every show, because one picker serves both rows.
                        if (timePick) {
                            tv_center.setText("初次领证日期");
                        } else {
                            tv_center.setText("有效期限至");
                        }

                        tv_finish_date.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the wheel date to onTimeSelect, which writes
                                // it (or 长期) into the anchor field before the picker closes.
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
                        // Toggles the long-term choice. Ticking shows 长期 in the preview line, and
                        // unticking restores the last scrolled date held in dateDeline.
                        ry_long_date.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!longTime) //不是长期
                                {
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
     * 带日的，以/分隔
     *
     * @param date
     * @return
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示、
        // Pattern yyyy/MM/dd plus a trailing space, so callers trim before use. initFirstDefault
        // and initEndDefault read the digits back at offsets 0–4, 5–7 and 8–10, and the submit
        // handler swaps the slashes for hyphens.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd ");
        return format.format(date);
    }

    /**
     * 带年月日中文单位的
     *
     * @param date
     * @return
     */
    private String getTime2(Date date) {//可根据需要自行截取数据显示
        // Same date with Chinese year, month and day units and a trailing space, e.g. 2030年05月09日;
        // used only for the preview line inside the date picker.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 ");
        return format.format(date);
    }

    private void initEvent() {
        // Tapping the hint area opens an in-app web page whose address is looked up under the key
        // claimProcess.
        ll_drive_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String claimProcess = ApiUtils.getClauseAddressByKey(_mActivity, "claimProcess");
                start(MyWebFragment.newInstance(claimProcess, "", false));

            }
        });
        //上传驾照
        addPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery opens only when PermissionsUtils reports the read permission group
                // as available. Otherwise the explanatory dialog is shown with code 8, the same
                // code permissionDismiss matches to start the permission request.
                if (PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsREAD)) {
                    ToolsAnalysysBury.btn_click(_mActivity, "上传驾照", "电子驾照", "上传电子驾照");
                    // selectCount(1) limits the choice to one image, so onAction only reads index
                    // 0; camera(false) leaves out shooting inside the picker.
                    Album.image(ElectronicDriverFragment.this)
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
                                    // The path is wrapped as a type 1 event and passed directly to
                                    // showImg, which ignores any other type.
                                    showImg(new CustomSurfaceViewBackEvent(1, result.get(0).getPath(), ""));

                                }
                            })
                            .start();

                } else {
                    //申请权限对话框
                    if (dialogPermissions == null) {
                        dialogPermissions = new DialogPermissions(_mActivity);
                    }
                    dialogPermissions.setData("EVCARD想访问您的照片", "EVCARD想访问您的相册，为了帮您将图片保存到相册或上传照片", 8);
                    dialogPermissions.show();
                }
            }
        });
        // Same flow as the add-photo button, so tapping the preview image picks a replacement
        // licence image.
        img_electronic_driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsREAD)) {
                    ToolsAnalysysBury.btn_click(_mActivity, "上传驾照", "电子驾照", "上传电子驾照");
                    Album.image(ElectronicDriverFragment.this)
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
                    //申请权限对话框
                    if (dialogPermissions == null) {
                        dialogPermissions = new DialogPermissions(_mActivity);
                    }
                    dialogPermissions.setData("EVCARD想访问您的照片", "EVCARD想访问您的相册，为了帮您将图片保存到相册或上传照片", 8);
                    dialogPermissions.show();
                }
            }
        });
        //准驾车型
        RxView.clicks(ll_choose_car_type).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // Closes the keyboard so it does not stay over the bottom picker.
                hideSoftInput();

                pvCustomOptions.show(ll_choose_car_type, true);


            }
        });

        //初次领取日期
        RxView.clicks(ll_first_data).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                hideSoftInput();
                // Set before show so onTimeSelect treats the result as a first-issue date and
                // never writes 长期.
                timePick = true;
                //初次领证的时候，给个默认日期，下次还是选择上次日期
                initFirstDefault();
                pvTime.show(tv_first_data, true);
                // tv_center is assigned in the picker's custom layout callback; the null check
                // skips the title update if that has not happened.
                if (tv_center != null) {
                    tv_center.setText("初次领证日期");
                }
                // The long-term option applies only to expiry dates, so it is hidden here and
                // shown again by the expiry row.
                ry_long_date.setVisibility(View.GONE);
            }
        });
        //有效期限至
        RxView.clicks(ll_expiration_date).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                hideSoftInput();
                // false makes onTimeSelect honour longTime, which the long-term toggle and wheel
                // scrolls maintain.
                timePick = false;
                // Moves the wheels to the expiry date already in the field, unless it is empty or
                // 长期.
                initEndDefault();
                pvTime.show(tv_expiration_date, true);
                if (tv_center != null) {
                    tv_center.setText("有效期限至");
                }
                ry_long_date.setVisibility(View.VISIBLE);
            }
        });

        //EditText 的监听,如果替换字符了
        edit_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(edit_name.getText().toString().trim())) {
                    edit_name.setHint("请输入姓名");
                    edit_name.setHintTextColor(getResources().getColor(R.color.color_992c4155));
                }
                setButtonBg();
            }
        });

        // Same handling for the licence number: empty text restores the grey prompt, and each
        // change rechecks the gate.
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
                setButtonBg();
            }
        });

        //驾照档案编号
        et_file_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(et_file_no.getText().toString().trim())) {
                    et_file_no.setHint("请输入档案编号");
                    et_file_no.setHintTextColor(getResources().getColor(R.color.color_992c4155));
                }
                setButtonBg();
            }
        });

        //提交
        RxView.clicks(tv_submit_info).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // Clicks do nothing until setButtonBg or getOcrFrontInfo has set canSubmitInfo to
                // true.
                if (canSubmitInfo) {
                    ToolsAnalysysBury.btn_click(_mActivity, "上传驾照", "电子驾照", "提交驾照信息");
                    drivingLicenseInfo = new DriverLicense();
                    // The fixed type value 1 and the url from upLoadSuccess go in first. The
                    // remaining values are read from the six fields, trimmed except for the
                    // vehicle type.
                    drivingLicenseInfo.setDriverLicenseType(1);
                    drivingLicenseInfo.setDriverLicenseImgUrl(drivingLicenseImgUrl);
                    drivingLicenseInfo.setUsername(edit_name.getText().toString().trim());
                    drivingLicenseInfo.setLicenseType(tv_car_type.getText().toString());
                    drivingLicenseInfo.setLicenseNo(et_driver_code.getText().toString().trim());
                    // Picker dates carry slashes and are sent hyphenated: "2030/05/09 " trims to
                    // 2030/05/09 and is sent as 2030-05-09. Text without a slash, such as a value
                    // filled in by OCR, is sent unchanged.
                    if (tv_first_data.getText().toString().trim().contains("/")) {
                        String first = tv_first_data.getText().toString().trim().replaceAll("/", "-");
                        drivingLicenseInfo.setFirstObtainTime(first);
                    } else {
                        drivingLicenseInfo.setFirstObtainTime(tv_first_data.getText().toString().trim());
                    }
                    // Expiry has three cases. A slashed date is converted and marked expire type
                    // 1. 长期 sends expire type 2 with an empty time. Any other text is sent as it
                    // stands, and setExpireType is not called.
                    if (tv_expiration_date.getText().toString().trim().contains("/")) {
                        String option = tv_expiration_date.getText().toString().trim().replaceAll("/", "-");
                        drivingLicenseInfo.setExpireTime(option);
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

                    // The stored OCR result and the form values go to the analytics helper before
                    // the request is made.
                    ToolsAnalysysBury.result_modify(_mActivity, driveInfo, drivingLicenseInfo);

                    // The request is sent whenever the gate is open; repeat taps are limited only
                    // by the one-second throttle.
                    presenter.submitDrivingLicenseInfo(drivingLicenseInfo);
                }
            }
        });

    }

    /**
     * Reads year, month and day at fixed offsets, so non-empty text must follow the yyyy/MM/dd
     * layout. Example: 2030/05/09 gives Y=2030, M=05, D=09, then calendar.set(2030, 4, 9), since
     * Calendar months start at 0. An empty field leaves the picker on its previous date.
     */
    private void initFirstDefault() {
        if (!TextUtils.isEmpty(tv_first_data.getText().toString())) {
            //不为空的情况下，初始化日期
            String Y = tv_first_data.getText().toString().substring(0, 4);
            String M = tv_first_data.getText().toString().substring(5, 7);
            String D = tv_first_data.getText().toString().substring(8, 10);

            if (!TextUtils.isEmpty(Y) && !TextUtils.isEmpty(M) && !TextUtils.isEmpty(D)) {
                int year_index = Integer.parseInt(Y);
                int month_index = Integer.parseInt(M);
                int day_index = Integer.parseInt(D);
                Calendar calendar = Calendar.getInstance();
                calendar.set(year_index, month_index - 1, day_index);
                pvTime.setDate(calendar);
            }
        }

    }

    /**
     * Works like initFirstDefault, but it also skips 长期 and any text shorter than ten characters.
     * For those values the picker keeps whatever date it showed last.
     */
    private void initEndDefault() {
        if (!TextUtils.isEmpty(tv_expiration_date.getText().toString()) && !tv_expiration_date.getText().toString().equals("长期")
                && tv_expiration_date.getText().toString().length() >= 10) {
            //不为空的情况下，初始化日期
            String Y = tv_expiration_date.getText().toString().substring(0, 4);
            String M = tv_expiration_date.getText().toString().substring(5, 7);
            String D = tv_expiration_date.getText().toString().substring(8, 10);

            if (!TextUtils.isEmpty(Y) && !TextUtils.isEmpty(M) && !TextUtils.isEmpty(D)) {
                int year_index = Integer.parseInt(Y);
                int month_index = Integer.parseInt(M);
                int day_index = Integer.parseInt(D);
                Calendar calendar = Calendar.getInstance();
                calendar.set(year_index, month_index - 1, day_index);

                pvTime.setDate(calendar);
            }
        }

    }

    /**
     * 吐司
     */
    @Override
    public void showMessage(String message) {
        // Messages go through the module's icon-less toast helper.
        ToastNoicon.getToastView(_mActivity, message);
    }

    @Override
    public void showProgressDialog(String message) {
        // The loading dialog is built lazily and kept until hideProgressDialog clears it. The
        // message is used only when a new dialog is built, so a second call while one exists keeps
        // the first message.
        if (baseLoadingDialog == null) {

            baseLoadingDialog = new BaseLoadingDialog();
        }
        if (baseCustomDialog == null) {
            baseCustomDialog = baseLoadingDialog.loadingDialog(_mActivity, message);
        }
        // The animation style is applied on every call, and show is skipped when the dialog is
        // already visible, so repeated calls do not stack dialogs.
        baseCustomDialog.getWindow().getAttributes().windowAnimations = R.style.dialogWindowAnims;  //添加动画
        if (!baseCustomDialog.isShowing()) {
            baseCustomDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {

        // Clearing the field makes the next showProgressDialog build a fresh dialog with its own
        // message.
        if (baseCustomDialog != null) {
            baseCustomDialog.dismiss();
            baseCustomDialog = null;
        }
    }


    /**
     * Code 8 is the one given to dialogPermissions for photo access: the dialog is closed and both
     * storage permissions are requested. Code 0 only closes the dialog.
     */
    @Subscribe
    public void permissionDismiss(DialogDismissEvent event) {
        if (event != null) {
            if (event.operationType == 8) {

                if (dialogPermissions != null) {
                    dialogPermissions.dismiss();
                    dialogPermissions = null;
                }
                // Reset so grants from an earlier request do not count toward this one.
                grantedCount = 0;
                //申请相册读写权限

                String[] per = {Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                RxPermissions rx = new RxPermissions(_mActivity);
                // requestEach emits one result per permission, so the count reaches 2, and the
                // gallery opens, only when both read and write are granted. A denial just leaves
                // the count short, and nothing opens.
                rx.requestEach(per).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            //相册权限申请成功
                            grantedCount++;

                            if (grantedCount >= 2) {

                                Album.image(ElectronicDriverFragment.this)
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
     * Takes the text typed into the free-text vehicle-type dialog; only driveType 1 events are
     * handled. A non-empty value other than img_back fills the field in grey, closes the picker
     * and rechecks the gate. img_back leaves the picker open, and an empty value just closes it.
     * In every driveType 1 case, the picker's finish button is shown again.
     */
    @Subscribe
    public void setDriveType(InputCarTypeEvent event){
        if(event != null){
            int driveType = event.driveType;
            if(driveType == 1){
                if (!TextUtils.isEmpty(event.carType)){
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
     * Asks the presenter for the service phone number; contactServer below takes a phone number
     * and dials it.
     */
    @Subscribe
    public void contactService(ContactServiceEvent event) {
        presenter.getServicePhone();
    }

    /**
     * 展示图片
     *
     * @param event
     */
    private void showImg(CustomSurfaceViewBackEvent event) {
        // Only type 1 events are handled. compressPhoto gets the same path as source and target,
        // with 1500 and 1000 as size values. The image is then previewed and the loading dialog
        // shown; getOcrFrontInfo and getOcrInfoFail are the methods here that hide it.
        if (event != null && event.type == 1) {
            Tools.compressPhoto(event.front, 1500f, 1000f, event.front);
            picPath = event.front;
            setRoundImage(picPath);
            showProgressDialog("信息提取中");
            //上传
            presenter.getStsToken("24", picPath, authId, 0);

        }
    }

    /**
     * Opens the gate only when all six fields have non-empty text; the check does not trim. The
     * background switches between the full and the faded drawable to match canSubmitInfo.
     */
    private void setButtonBg() {
        if (!TextUtils.isEmpty(edit_name.getText().toString()) && !TextUtils.isEmpty(et_driver_code.getText().toString()) && !TextUtils.isEmpty(tv_car_type.getText().toString())
                && !TextUtils.isEmpty(tv_first_data.getText().toString()) && !TextUtils.isEmpty(tv_expiration_date.getText().toString())
                && !TextUtils.isEmpty(et_file_no.getText().toString())
        ) {
            tv_submit_info.setBackgroundResource(R.drawable.base_2c4155_shape_25);
            canSubmitInfo = true;
        } else {
            tv_submit_info.setBackgroundResource(R.drawable.base_2c4155_shape_4d_25);
            canSubmitInfo = false;
        }
    }

    /**
     * 裁剪成圆角图片
     *
     * @param mImgPath
     */
    private void setRoundImage(String mImgPath) {
        // The upload prompt is swapped for the preview area before decoding, so these views stay
        // switched even when the file cannot be decoded and no image is set.
        addPhoto.setVisibility(View.GONE);
        ll_drive_msg.setVisibility(View.GONE);
        tv_drive_bottom.setVisibility(View.VISIBLE);
        Bitmap bitmap = BitmapFactory.decodeFile(mImgPath);
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int expectWidth = Tools.dp2px(_mActivity, 210); //期望宽度
            int expectHeight = Tools.dp2px(_mActivity, 358);
            // Width and height are scaled separately to fill 210 by 358 dp, so the aspect ratio is
            // not kept. Example: if dp2px returns 630 and 1074, a 1000 by 1500 image scales by
            // 0.63 and 0.716.
            float scaleW = expectWidth / (float) width;
            float scaleH = expectHeight / (float) height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleW, scaleH);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            RoundedBitmapDrawable roundDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
            roundDrawable.getPaint().setAntiAlias(true);  //抗锯齿
            // The radius is in pixels of the scaled bitmap.
            roundDrawable.setCornerRadius(20);   //设置圆角
            img_electronic_driver.setImageDrawable(roundDrawable);
        }
    }

    @Override
    public void getOcrInfoFail() {
        // Clears the stored OCR result and all six fields, gives each the red failure hint at text
        // size 14, and relabels the bottom text as a prompt to upload again.
        hideProgressDialog();
        showMessage("信息提取失败");
        driveInfo = null;
        ll_drive_info.setVisibility(View.VISIBLE);
        tv_drive_bottom.setVisibility(View.VISIBLE);
        tv_drive_bottom.setText("重新上传电子驾照");
        //给六个内容赋值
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
    }

    @Override
    public void upLoadSuccess(String url, int fileType, int icloudType) {
        // Keeps the remote url for the later submit and asks the presenter to read the licence
        // from it.
        drivingLicenseImgUrl = url;
        presenter.getOcrFrontInfo(drivingLicenseImgUrl, 1);

    }

    @Override
    public void getOcrFrontInfo(final DriveInfoFirst driveInfo) {
        // Stored even when null. Nothing below runs for a null result, so the form stays as it
        // was.
        this.driveInfo = driveInfo;
        if (driveInfo != null) {
            // Starts true, and each empty OCR field clears it, so one missing field is enough to
            // keep submission blocked. Empty fields get the red failure hint and must be typed in;
            // their watchers then reopen the gate through setButtonBg.
            ocrError = true;

            //给六个内容赋值
            if (!TextUtils.isEmpty(driveInfo.getName())) {
                edit_name.setText(driveInfo.getName());
            }  else {
                edit_name.setText("");
                edit_name.setHint("信息提取失败");
                edit_name.setHintTextColor(getResources().getColor(R.color.red));
                ocrError = false;

            }

            if (!TextUtils.isEmpty(driveInfo.getId())) {
                et_driver_code.setText(driveInfo.getId());
            }  else {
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
            }  else {
                tv_first_data.setText("");
                tv_first_data.setHint("信息提取失败");
                tv_first_data.setHintTextColor(getResources().getColor(R.color.red));
                ocrError =false;
            }

            if (!TextUtils.isEmpty(driveInfo.getValid_for_or_to())) {
                tv_expiration_date.setText(driveInfo.getValid_for_or_to());
            }  else {
                tv_expiration_date.setText("");
                tv_expiration_date.setHint("信息提取失败");
                tv_expiration_date.setHintTextColor(getResources().getColor(R.color.red));
                ocrError =false;
            }

            if (!TextUtils.isEmpty(driveInfo.getFileNumber())) {
                et_file_no.setText(driveInfo.getFileNumber());
            }  else {
                et_file_no.setText("");
                et_file_no.setHint("信息提取失败");
                et_file_no.setHintTextColor(getResources().getColor(R.color.red));
                ocrError =false;
            }

            // Replaces whatever the watchers set while the fields were being filled: the gate
            // opens only when all six values were present. Example: five values and an empty file
            // number leave canSubmitInfo false and the faded background.
            if(ocrError){
                tv_submit_info.setBackgroundResource(R.drawable.base_2c4155_shape_25);
                canSubmitInfo = true;
            }else {
                tv_submit_info.setBackgroundResource(R.drawable.base_2c4155_shape_4d_25);
                canSubmitInfo = false;

            }

            // Shows the form and hides the upload prompts whether or not extraction was complete.
            ll_drive_info.setVisibility(View.VISIBLE);
            tv_drive_bottom.setVisibility(View.VISIBLE);
            tv_red_round_drive.setVisibility(View.INVISIBLE);
            ll_drive_msg.setVisibility(View.GONE);
            addPhoto.setVisibility(View.GONE);
            hideProgressDialog();

            if (!ocrError) {
                showMessage("信息提取失败");
            } else {
                showMessage("信息提取成功");
            }

        }

    }

    private DriveCanotUseDialog driveCanotUseDialog = null;
    private ModifyDriveDialog modifyDriveDialog = null;

    @Override
    public void driveCanotUseDialog() {
        // Created once and reused; onDestroy dismisses and clears it.
        if (driveCanotUseDialog == null) {
            driveCanotUseDialog = new DriveCanotUseDialog(_mActivity);
        }
        driveCanotUseDialog.show();
    }

    @Override
    public void modifyDrive() {
        // Created once and reused; onDestroy dismisses and clears it as well.
        if (modifyDriveDialog == null) {
            modifyDriveDialog = new ModifyDriveDialog(_mActivity);
        }
        modifyDriveDialog.show();
    }

    @Override
    public void submitSuccess() {

    }

    @Override
    public void submitSuccess(int time) {
        // Wraps IdentityFinishFragment, built with the received time, in a
        // StartMainBrotherFragmentEvent and posts it to the bus instead of starting it from this
        // fragment.
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(IdentityFinishFragment.newInstance(time)));
    }

    @Override
    public void contactServer(final String phone) {
        //打电话
        try {
            RxPermissions rxPermissions = new RxPermissions(_mActivity);
            // CALL_PHONE is requested on each call. If granted, ACTION_CALL dials the number
            // directly, and a failure to start the call is only logged. If denied, a toast asks
            // for the permission and the system settings page for the given package is opened.
            rxPermissions.requestEach(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Exception {
                    if (permission.granted) {
                        //权限申请成功,打电话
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
    public void moreSubmit(String time) {
        // Logs the dialog display for analytics, then shows the reused notice asking the user to
        // retry after the given number of minutes; for example, 5 gives 请5分钟后再试.
        ToolsAnalysysBury.dialogShow(_mActivity,"认证提示弹窗","系统提示","操作过于频繁","");

        if (dialogNoTitleTwoMsgOneButton == null){

            dialogNoTitleTwoMsgOneButton = new DialogNoTitleTwoMsgOneButton(_mActivity);
        }
        dialogNoTitleTwoMsgOneButton.setData("操作过于频繁","请"+time+"分钟后再试","我知道了", 0);
        dialogNoTitleTwoMsgOneButton.show();
    }

    @Override
    public void onDestroy() {
        // Dismisses the two result dialogs and the loading dialog along with the fragment, and
        // clears the fields so the next lazy creation starts fresh.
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
}
