/*
 * Runs the driving-licence upload screen: it shows the front and back photos, sends them to the
 * presenter for upload and OCR, fills the form from the results, lets the user correct fields, and
 * submits the licence data. initView queues both local paths and asks the presenter to upload
 * them; upLoadSuccess stores the returned URLs in driveNetPathMap and starts OCR per side.
 * getOcrFrontInfo and getOcrBackInfo use the ocrFront/ocrBack counters so the form is filled once
 * both sides report back. While isNowOcr is true, every tap handler that checks it ignores input.
 * Submission builds a DrivingLicenseInfo, and driveHide, run on HideDriveLoadEvent, moves to the
 * next page chosen by nationality.
 */
package com.telnerex.module_user.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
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
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.BaseLoadingDialog;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.dialog.NewInputCarTypeDialog;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.DriveInfoFirst;
import com.telnerex.module_base.entity.DrivingLicenseInfo;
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
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.utils.ViewUtil;
import com.telnerex.module_base.webview.CustomerServiceFragment;
import com.telnerex.module_user.R;
import com.telnerex.module_user.dialog.AlbumPictureDialog;
import com.telnerex.module_user.dialog.InputSoldierIdDialog;
import com.telnerex.module_user.dialog.InterruptCertificationDialog;
import com.telnerex.module_user.mvp.presenter.NewUpLoadDrivePresenter;
import com.telnerex.module_user.mvp.view.NewUpLoadDriveView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.reframe.util.RxSchedulers;
import com.jakewharton.rxbinding3.view.RxView;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;

/**
 * The presenter receives this fragment as its NewUpLoadDriveView and reports upload, OCR and
 * submit results through the overridden view methods below; the tracker interface supplies page
 * properties for analytics.
 */
public class NewUpLoadDriveFragment extends BaseMvpFragment<NewUpLoadDriveView, NewUpLoadDrivePresenter> implements NewUpLoadDriveView, ANSAutoPageTracker {

    private ImageView back_icon, img_upload_drive_front, img_upload_drive_back;
    private TextView tv_change_drive_front, tv_change_drive_back, tv_upload_drive_tip, tv_car_type, tv_first_data;
    private TextView tv_red_round_front, tv_red_round_back;
    private EditText et_driver_code;//驾照号
    private RelativeLayout ll_first_data, ll_expiration_date;
    private TextView tv_expiration_date, tv_submit_tip, tv_submit;
    private EditText et_file_no, edit_name;//档案编号

    private LinearLayout ll_choose_car_type, ll_choose_car_type_line;
    private LinearLayout ll_drive_pic, ll_drive_info, ll_bottom, ll_check_drive_tip;
    private ImageView img_choose_first_date;
    private ImageView img_dateline;

    private TextView identity_title2_tv;
    private Dialog baseCustomDialog;
    private BaseLoadingDialog baseLoadingDialog;
    private DoubleButtonDialog doubleButtonDialog;//权限提示弹框

    private boolean isCamerBack = false;//拍照完成
    private String frontPath, backPath;//驾照正副页本地路径
    /**
     * Read from the arguments; at submit, 1 makes the nationality "中国" and requires a
     * Chinese-character name, and any other value, including 0 when arguments are missing, gives
     * "外国".
     */
    private int driveType;//1  中国  其他 外国
    /**
     * Each side is set to 1 before its OCR runs; a callback that finds the other side still at 1
     * parks its own side at 2, and the later callback sees the 2 and fills both sides at once.
     */
    private int ocrFront = 0, ocrBack = 0;//0 未在进行ocr    1 ocr进行中   2 ocr已返回，等待另一面
    /**
     * The two error flags only become true inside the fill steps; upLoadSuccess clears the flag
     * for a side re-uploaded alone, and getOcrInfoFail sets both, so the tip text reflects both
     * sides together.
     */
    private boolean ocrDrivefrontInfoError = false;//正面  ocr true失败
    private boolean ocrDriveBackInfoError = false;//反面 ocr true失败
    private int drivePicViewWidth;//驾照正反面 宽
    /**
     * Shared busy gate: setViewAlpha sets it and setViewAlphaGone clears it, and the back, photo,
     * type, date and submit handlers plus onBackPressedSupport check it and ignore input while it
     * is true.
     */
    private boolean isNowOcr = true;//true ocr中

    /**
     * While true, taps on the type, expiry, driver-code and file-number fields open
     * ChooseEditInfoTypeDialogFragment instead of editing; editDriveInfo sets it from the chosen
     * edit type.
     */
    private boolean isFirstEdit = true;//是否是初次提交
    /**
     * Key 1 is the front and key 2 the back local file; upLoadSuccess reads these paths to start
     * OCR after the upload returns.
     */
    private Map<Integer, String> driveLocalPathMap = new HashMap<>();
    /**
     * Uploaded image URLs under the same keys 1 and 2; submit needs both, the readiness checks
     * test both, and a check failure with code 2 clears the map so the user must upload again.
     */
    private Map<Integer, String> driveNetPathMap = new HashMap<>();
    /**
     * The list handed to the presenter for upload; initView adds front then back so a type 0
     * upload returns URLs in that order, while showImg shrinks it to the single replaced photo.
     */
    private List<String> drivePath = new ArrayList<>();

    private OptionsPickerView pvCustomOptions;
    /**
     * Last front-side OCR result; getOcrInfoFail sets it to null, and isOcr and setDriveFrontInfo
     * both treat null as a failed extraction.
     */
    private DriveInfoFirst driveInfos = new DriveInfoFirst();
    /**
     * Back-side OCR result; kept here so whichever OCR callback arrives second can still write it
     * into et_file_no.
     */
    private String fileNumber = "";//档案编号
    /**
     * OCR values kept apart from the editable fields, so the focus-loss handlers can report the
     * original value next to the edited one.
     */
    private String d_name = "", d_fileNo = "", d_driverNo = "";
    /**
     * Set just before moving on to the next page; the focus-loss analytics stop firing once it is
     * true.
     */
    private boolean isUpLoadSuccess = false;//是否上传成功

    /**
     * Which side the next photo replaces, 0 front and 1 back; the tap handlers and editDriveInfo
     * set it before the picker dialog or camera opens, and showImg reads it to route the result.
     */
    private int REQUEST_CAMERA = 0;
    private ArrayList<String> options1Items = new ArrayList<>(); //驾照类型
    /**
     * Tells onTimeSelect which field the shared date picker writes: true for the first-issue date,
     * false for the expiry date.
     */
    private boolean timePick = true;
    /**
     * Confirm button of the licence-type picker; hidden while the free-text type dialog is open
     * and shown again by setDriveType.
     */
    private TextView tvSubmit;
    /**
     * State of the long-term checkbox in the date picker; any wheel scroll clears it, and when
     * true a confirmed expiry date is written as "长期".
     */
    private boolean longTime = false;
    /**
     * Built fresh on each submit tap and read again in driveHide to pick the next page by its
     * nationality.
     */
    private DrivingLicenseInfo drivingLicenseInfo;
    /**
     * Set by submitSuccess; driveHide moves to the next page only when it is true.
     */
    private boolean isSubmitSuccess = false;

    private ArrayList<AlbumFile> mAlbumFiles = null;

    /**
     * Packs the two local photo paths and the licence type into arguments under the same keys that
     * initView reads back.
     */
    public static NewUpLoadDriveFragment getInstance(String frontPath, String backPath, int driveType) {
        NewUpLoadDriveFragment mineFragment = new NewUpLoadDriveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("frontPath", frontPath);
        bundle.putString("backPath", backPath);
        bundle.putInt("driveType", driveType);
        mineFragment.setArguments(bundle);
        return mineFragment;
    }

    /**
     * The presenter gets the host activity and this fragment as its view callback target.
     */
    @Override
    public NewUpLoadDrivePresenter initPresenter() {
        return new NewUpLoadDrivePresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_upload_drive_fragment;
    }

    /**
     * Order matters: paths go into the maps before the upload call, image decoding waits for the
     * measured view width, and the pickers and photo dialog are created before any tap can reach
     * them.
     */
    @Override
    public void initView(View rootView) {
        // Without arguments both paths stay null, nothing is queued for upload and driveType stays
        // 0.
        if (getArguments() != null) {
            frontPath = getArguments().getString("frontPath");
            backPath = getArguments().getString("backPath");
            driveType = getArguments().getInt("driveType");
        }
        ToolsAnalysysBury.trackViewScreen(_mActivity,
                "上传驾驶证",
                CommonConfig.identityPageName,
                "NewUpLoadDriveFragment");
        identity_title2_tv = rootView.findViewById(R.id.identity_title2_tv);
        ll_drive_pic = rootView.findViewById(R.id.ll_drive_pic);
        ll_drive_info = rootView.findViewById(R.id.ll_drive_info);
        ll_bottom = rootView.findViewById(R.id.ll_bottom);
        ll_check_drive_tip = rootView.findViewById(R.id.ll_check_drive_tip);
        back_icon = rootView.findViewById(R.id.back_icon);
        img_upload_drive_front = rootView.findViewById(R.id.img_upload_drive_front);
        img_upload_drive_back = rootView.findViewById(R.id.img_upload_drive_back);
        tv_change_drive_front = rootView.findViewById(R.id.tv_change_drive_front);
        tv_change_drive_back = rootView.findViewById(R.id.tv_change_drive_back);
        tv_upload_drive_tip = rootView.findViewById(R.id.tv_upload_drive_tip);
        ll_choose_car_type_line = rootView.findViewById(R.id.ll_choose_car_type_line);//整行，驾照类型
        ll_choose_car_type = rootView.findViewById(R.id.ll_choose_car_type);//驾照类型 车名
        ll_first_data = rootView.findViewById(R.id.ll_first_data);
        ll_expiration_date = rootView.findViewById(R.id.ll_expiration_date);
        img_choose_first_date = rootView.findViewById(R.id.img_choose_first_date);
        img_dateline = rootView.findViewById(R.id.img_dateline);
        edit_name = rootView.findViewById(R.id.edit_name);
        tv_car_type = rootView.findViewById(R.id.tv_car_type);
        et_driver_code = rootView.findViewById(R.id.et_driver_code);
        tv_first_data = rootView.findViewById(R.id.tv_first_data);
        tv_expiration_date = rootView.findViewById(R.id.tv_expiration_date);
        et_file_no = rootView.findViewById(R.id.et_file_no);
        // isFirstEdit starts true, so these two fields cannot take focus; a tap then reaches their
        // click listeners, which open the edit-choice dialog.
        if (isFirstEdit) {
            et_file_no.setFocusable(false);//信息不可编辑
            et_driver_code.setFocusable(false);
        }
        tv_submit = rootView.findViewById(R.id.tv_submit);
        tv_submit_tip = rootView.findViewById(R.id.tv_submit_tip);
        tv_red_round_front = rootView.findViewById(R.id.tv_red_round_front);
        tv_red_round_back = rootView.findViewById(R.id.tv_red_round_back);

        // An empty front path is skipped, so drivePath may hold fewer than two entries;
        // upLoadSuccess with type 0 then gets fewer than two URLs and starts no OCR.
        if (!TextUtils.isEmpty(frontPath)) {
            driveLocalPathMap.put(1, frontPath);//ocr前的本地路径
            drivePath.add(frontPath);
        }

        if (!TextUtils.isEmpty(backPath)) {
            driveLocalPathMap.put(2, backPath);
            drivePath.add(backPath);
        }

        // Both sides are marked in progress before upload so that whichever OCR callback arrives
        // first waits for the other instead of filling the form alone.
        ocrFront = 1;//进行ocr 
        ocrBack = 1;//进行ocr
        // Dims the page and disables input until an OCR callback calls setViewAlphaGone.
        setViewAlpha();
        // Type 0 asks for both photos at once; the same type comes back to upLoadSuccess with the
        // URL list.
        presenter.getStsToken("1", drivePath,0);//网络照片上传
        //获取图片在布局中占用的大小
        ViewUtil.getViewWidth(img_upload_drive_front, new ViewUtil.OnViewListener() {
            @Override
            public void onView(int drivePicWidth, int height) {
                // The width is measured asynchronously, so the previews are drawn only after it is
                // known; both images are then scaled to this width.
                drivePicViewWidth = drivePicWidth;
                 initFrontPic();
                 initBackPic();
            }
        });

        // The pickers are only referenced inside click handlers, so creating them after initEvent
        // still leaves them ready before any tap.
        initEvent();
        setTypeData();
        initTimePicker();
        initAlbum();
    }


    /**
     * Single photo-source dialog shared by both sides; the side is chosen by REQUEST_CAMERA before
     * it is shown.
     */
    private AlbumPictureDialog picDialog;
    /**
     * Creates the dialog once and wires its two buttons: type 1 runs the camera permission flow,
     * any other type opens the gallery picker.
     */
    private void initAlbum() {

        picDialog = AlbumPictureDialog.Companion.newInstance();
        picDialog.setListener(new AlbumPictureDialog.CameraDialogClickListener() {
            @Override
            public void buttonClick(int type) {
                if (type == 1) {
                    // REQUEST_CAMERA was set by the tap handler before the dialog opened, so the
                    // camera is started for that same side.
                    startCamera(REQUEST_CAMERA);
                } else {
                    // The gallery is limited to one image without an in-picker camera; checkedList
                    // gets mAlbumFiles as the pre-checked selection.
                    Album.image(NewUpLoadDriveFragment.this) // Image selection.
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
                                    // The picked path is wrapped in the same event type the camera
                                    // path delivers, type 1 with the path in front, so showImg
                                    // handles both sources the same way; the first result entry is
                                    // read directly.
                                    showImg(new CustomSurfaceViewBackEvent(1, result.get(0).getPath(), ""));
                                }
                            })
                            .start();
                }
            }
        });
    }

    /**
     * Draws the front preview and shows the extracting tip; nothing changes when frontPath is
     * empty or cannot be decoded as a bitmap.
     */
    private void initFrontPic() {
        if (!TextUtils.isEmpty(frontPath)) {
            // The re-upload label and its icon are removed while extraction runs; setViewAlphaGone
            // restores them.
            tv_change_drive_front.setText("驾照正页信息提取中");
            tv_change_drive_front.setCompoundDrawables(null, null, null, null);
            tv_red_round_front.setVisibility(View.GONE);

            Bitmap bitmap = BitmapFactory.decodeFile(frontPath);
            if (bitmap != null) {
                if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                    //调整图片大小
                    int imageWidth = bitmap.getWidth();
                    int imageHeight = bitmap.getHeight();
                    // Width and height are scaled separately to fill the view exactly; for example
                    // a 1000x600 bitmap with a 900 px view and 100 dp equal to 300 px gives scales
                    // 0.9 and 0.5, a 900x300 result.
                    int bianchangW = drivePicViewWidth;
                    int bianchangH = Tools.dp2px(_mActivity, 100);
                    float wScale = (float) bianchangW / (float) imageWidth;
                    float hScale = (float) bianchangH / (float) imageHeight;
                    Matrix matrix = new Matrix();
                    matrix.postScale(wScale, hScale);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight, matrix, true);
                    // The scaled bitmap becomes a rounded drawable with a 15 px corner radius and
                    // anti-aliased paint.
                    RoundedBitmapDrawable d_drawable = RoundedBitmapDrawableFactory.create(this.getResources(), bitmap);
                    d_drawable.getPaint().setAntiAlias(true);
                    d_drawable.setCornerRadius(15f);//设置圆角
                    img_upload_drive_front.setImageDrawable(d_drawable);

                    // The whole tip is 14 dp in dark grey; the OCR callbacks later replace it with
                    // a success or failure message.
                    SpannableString spannableString = new SpannableString("驾照信息提取中…");
                    AbsoluteSizeSpan size_14 = new AbsoluteSizeSpan(14, true);
                    spannableString.setSpan(size_14, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_333333));
                    spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_upload_drive_tip.setText(spannableString);

                }
            }
        }
    }

    /**
     * Same scaling and tip as initFrontPic, applied to backPath and the back image view.
     */
    private void initBackPic() {
        if (!TextUtils.isEmpty(backPath)) {
            tv_change_drive_back.setText("驾照副页信息提取中");
            tv_change_drive_back.setCompoundDrawables(null, null, null, null);
            tv_red_round_back.setVisibility(View.GONE);

            Bitmap bitmap = BitmapFactory.decodeFile(backPath);
            if (bitmap != null) {
                if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                    //调整图片大小
                    int imageWidth = bitmap.getWidth();
                    int imageHeight = bitmap.getHeight();
                    int bianchangW = drivePicViewWidth;
                    int bianchangH = Tools.dp2px(_mActivity, 100);
                    float wScale = (float) bianchangW / (float) imageWidth;
                    float hScale = (float) bianchangH / (float) imageHeight;
                    Matrix matrix = new Matrix();
                    matrix.postScale(wScale, hScale);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight, matrix, true);
                    RoundedBitmapDrawable d_drawable = RoundedBitmapDrawableFactory.create(this.getResources(), bitmap);
                    d_drawable.getPaint().setAntiAlias(true);
                    d_drawable.setCornerRadius(15f);//设置圆角
                    img_upload_drive_back.setImageDrawable(d_drawable);

                    SpannableString spannableString = new SpannableString("驾照信息提取中…");
                    AbsoluteSizeSpan size_14 = new AbsoluteSizeSpan(14, true);
                    spannableString.setSpan(size_14, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_333333));
                    spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_upload_drive_tip.setText(spannableString);

                }
            }
        }
    }

    /**
     * Despite its name this puts the drawable in the left compound slot; bounds must be set first
     * because setCompoundDrawables draws with the drawable's current bounds.
     */
    private void setRightDrawable(int id, int width, int height, TextView textView) {
        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(0, 0, width, height);
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Busy state: raises isNowOcr, disables the three text fields and fades the picture, form and
     * submit areas to half opacity.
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

    /**
     * Idle state after OCR or a failed check: clears isNowOcr, re-enables editing, restores full
     * opacity and turns both photo labels into re-upload buttons with a 12 dp icon.
     */
    private void setViewAlphaGone() {
        isNowOcr = false;
        edit_name.setEnabled(true);
        et_file_no.setEnabled(true);
        et_driver_code.setEnabled(true);
        ll_drive_pic.setAlpha(1f);
        ll_drive_info.setAlpha(1f);
        ll_bottom.setAlpha(1f);
        // The type chooser and date icons become visible only here, so they stay hidden until the
        // first OCR result or failure arrives.
        ll_choose_car_type.setVisibility(View.VISIBLE);
        img_choose_first_date.setVisibility(View.VISIBLE);
        img_dateline.setVisibility(View.VISIBLE);
        tv_change_drive_front.setText("重新上传驾照正页");
        tv_change_drive_back.setText("重新上传驾照副页");
        setRightDrawable(R.drawable.user_reupload,Tools.dip2px(_mActivity, 12),Tools.dip2px(_mActivity,12),tv_change_drive_front);
        setRightDrawable(R.drawable.user_reupload,Tools.dip2px(_mActivity, 12),Tools.dip2px(_mActivity,12),tv_change_drive_back);
    }

    /**
     * All click streams are throttled to one event per second so a double tap does not open two
     * dialogs or start two submissions.
     */
    private void initEvent() {
        //返回
        RxView.clicks(back_icon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>()  {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Back taps are ignored while busy; otherwise the interrupt dialog in
                        // onBackPressedSupport decides whether to leave.
                        if (!isNowOcr) {
                            onBackPressedSupport();
                        }
                    }
                });

        //照片上传正面
        RxView.clicks(img_upload_drive_front)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>()  {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (!isNowOcr) {
                            // The side is recorded before the dialog opens because the dialog's
                            // camera and gallery callbacks do not carry it.
                            REQUEST_CAMERA = 0;
                            if (getFragmentManager() != null)
                                picDialog.showAllowingStateLoss(getFragmentManager(), "albumPictureDialog");
                        }
                    }
                });

        //照片上传反面
        RxView.clicks(img_upload_drive_back)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>()  {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (!isNowOcr) {
                            // Same as the front tap but selects the back side.
                            REQUEST_CAMERA = 1;
                            if (getFragmentManager() != null)
                                picDialog.showAllowingStateLoss(getFragmentManager(), "albumPictureDialog");
                        }
                    }
                });

        //点击驾照类型
        RxView.clicks(ll_choose_car_type_line)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>()  {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (!isNowOcr) {
                            // On first edit, content code 1 goes to the choice dialog; after
                            // editDriveInfo has cleared isFirstEdit the picker opens directly.
                            if (isFirstEdit) {
                                startDialogFragment(1);
                            } else {
                                hideSoftInput();
                                pvCustomOptions.show(ll_choose_car_type, true);
                            }
                        }
                    }
                });

        //初次领证日期
        RxView.clicks(ll_first_data)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>()  {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (!isNowOcr) {
                            hideSoftInput();
                            // The first-issue date never uses the long-term option, so that row is
                            // hidden; ry_long_date and tv_center exist once the picker's custom
                            // layout has been inflated in initTimePicker.
                            timePick = true;
                            pvTime.show(tv_first_data, true);
                            if (tv_center != null) {
                                tv_center.setText("初次领证日期");
                            }
                            ry_long_date.setVisibility(View.GONE);
                        }
                    }
                });

        //有效期限至
        RxView.clicks(ll_expiration_date)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>()  {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (!isNowOcr) {
                            // Content code 4 selects the expiry date in the choice dialog.
                            if (isFirstEdit) {
                                startDialogFragment(4);
                            } else {
                                hideSoftInput();
                                // timePick false sends the confirmed date to tv_expiration_date,
                                // and the long-term row is shown for this field only.
                                timePick = false;
                                pvTime.show(tv_expiration_date, true);
                                if (tv_center != null) {
                                    tv_center.setText("有效期限至");
                                }
                                ry_long_date.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

        //驾照号
        et_driver_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This click only arrives while the field is unfocusable; content code 2 marks the
                // driver code.
                if (isFirstEdit) {
                    startDialogFragment(2);
                }
            }
        });

        //档案编号 et_file_no
        et_file_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content code 5 marks the file number, which editDriveInfo also uses to retake
                // the back photo.
                if (isFirstEdit) {
                    startDialogFragment(5);
                }
            }
        });

        //监听输入框，字体改色
        edit_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                edit_name.setTextColor(getResources().getColor(R.color.color_333333));
                // Readiness check shared by the watchers and pickers: all six fields filled, the
                // trimmed file number exactly 12 characters and both uploaded URLs present; for
                // example an 11-character file number keeps the bar at half opacity. Opacity is
                // only visual, as the submit handler checks again.
                if (!TextUtils.isEmpty(edit_name.getText().toString().trim())
                        && !TextUtils.isEmpty(tv_first_data.getText().toString().trim())
                        && !TextUtils.isEmpty(tv_car_type.getText().toString())
                        && !TextUtils.isEmpty(et_driver_code.getText().toString().trim())
                        && !TextUtils.isEmpty(tv_expiration_date.getText().toString())
                        && !TextUtils.isEmpty(et_file_no.getText().toString().trim())
                        && et_file_no.getText().toString().trim().length() == 12
                        && driveNetPathMap != null
                        && !TextUtils.isEmpty(driveNetPathMap.get(1))
                        && !TextUtils.isEmpty(driveNetPathMap.get(2))
                        ) {//    正反面都有，驾照号、姓名、期限至都有，档案编号长度为12才可以提交
                    ll_bottom.setAlpha(1f);
                } else {
                    ll_bottom.setAlpha(0.5f);
                }
            }
        });

        //监听输入框，字体改色
        et_driver_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                et_driver_code.setTextColor(getResources().getColor(R.color.color_333333));
                // Same readiness check after the driver code changes.
                if (!TextUtils.isEmpty(edit_name.getText().toString().trim())
                        && !TextUtils.isEmpty(tv_first_data.getText().toString().trim())
                        && !TextUtils.isEmpty(tv_car_type.getText().toString())
                        && !TextUtils.isEmpty(et_driver_code.getText().toString().trim())
                        && !TextUtils.isEmpty(tv_expiration_date.getText().toString())
                        && !TextUtils.isEmpty(et_file_no.getText().toString().trim())
                        && et_file_no.getText().toString().trim().length() == 12
                        && driveNetPathMap != null
                        && !TextUtils.isEmpty(driveNetPathMap.get(1))
                        && !TextUtils.isEmpty(driveNetPathMap.get(2))
                        ) {//    正反面都有，驾照号、姓名、期限至都有，档案编号长度为12才可以提交
                    ll_bottom.setAlpha(1f);
                } else {
                    ll_bottom.setAlpha(0.5f);
                }
            }
        });

        //监听输入框，字体改色
        et_file_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                et_file_no.setTextColor(getResources().getColor(R.color.color_333333));
                // Same readiness check after the file number changes.
                if (!TextUtils.isEmpty(edit_name.getText().toString().trim())
                        && !TextUtils.isEmpty(tv_first_data.getText().toString().trim())
                        && !TextUtils.isEmpty(tv_car_type.getText().toString())
                        && !TextUtils.isEmpty(et_driver_code.getText().toString().trim())
                        && !TextUtils.isEmpty(tv_expiration_date.getText().toString())
                        && !TextUtils.isEmpty(et_file_no.getText().toString().trim())
                        && et_file_no.getText().toString().trim().length() == 12
                        && driveNetPathMap != null
                        && !TextUtils.isEmpty(driveNetPathMap.get(1))
                        && !TextUtils.isEmpty(driveNetPathMap.get(2))
                        ) {//    正反面都有，驾照号、姓名、期限至都有，档案编号长度为12才可以提交
                    ll_bottom.setAlpha(1f);
                } else {
                    ll_bottom.setAlpha(0.5f);
                }
            }
        });

        //编辑框失去焦点对比 容错率对比 姓名
        edit_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On losing focus before submission succeeds, the OCR name and the edited name are
                // sent to analytics together with the OCR supplier.
                if (!hasFocus && !isUpLoadSuccess) {
                    ToolsAnalysysBury.recog_result_modify(_mActivity, "驾照姓名", d_name, edit_name.getText().toString().trim(), supplier);
                }
            }
        });

        //编辑框失去焦点对比 容错率对比 档案编号
        et_file_no.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus && !isUpLoadSuccess) {
                    // Same comparison for the file number against d_fileNo.
                    ToolsAnalysysBury.recog_result_modify(_mActivity, "档案编号", d_fileNo, et_file_no.getText().toString().trim(), supplier);
                }

            }
        });

        //编辑框失去焦点对比 容错率对比  驾照号
        et_driver_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus && !isUpLoadSuccess) {
                    // Same comparison for the driver code against d_driverNo.
                    ToolsAnalysysBury.recog_result_modify(_mActivity, "驾照号", d_driverNo, et_driver_code.getText().toString().trim(), supplier);
                }

            }
        });

        //去客服
        RxView.clicks(tv_submit_tip)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>()  {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Customer service opens even while OCR is running, since this handler
                        // does not check isNowOcr.
                        start(CustomerServiceFragment.newInstance());
                    }
                });

        //下一步
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates in order and silently stops at the first missing value, filling
                // drivingLicenseInfo as it goes; only the name checks show a message.
                if (!isNowOcr) {
                    drivingLicenseInfo = new DrivingLicenseInfo();
                    drivingLicenseInfo.setToken(ApiUtils.getToken(_mActivity));
                    // After a code 2 check failure the URL map is cleared, so this returns until a
                    // new photo is uploaded.
                    if (TextUtils.isEmpty(driveNetPathMap.get(1))) {//驾照正面地址为空
                        return;
                    }
                    drivingLicenseInfo.setDrivingLicenseImgUrl(driveNetPathMap.get(1));
                    if (TextUtils.isEmpty(driveNetPathMap.get(2))) {//驾照副页地址为空
                        return;
                    }
                    drivingLicenseInfo.setFileNoImgUrl(driveNetPathMap.get(2));
                    // A trimmed file number shorter than 12 characters stops submission without a
                    // message.
                    if (et_file_no.getText().toString().trim().length() < 12) {//档案编号不足12
                        return;
                    }
                    if (TextUtils.isEmpty(et_file_no.getText().toString().trim())) {
                        return;
                    }
                    drivingLicenseInfo.setFileNo(et_file_no.getText().toString().trim());
                    // Any driveType other than 1 is submitted as foreign.
                    if (driveType == 1) {//中国
                        drivingLicenseInfo.setNational("中国");
                    } else {
                        drivingLicenseInfo.setNational("外国");
                    }

                    if (TextUtils.isEmpty(edit_name.getText().toString().trim())) {
                        return;
                    } else {
                        // A trimmed name under two characters is rejected; for driveType 1 it must
                        // also pass Tools.isChineseWord.
                        if (edit_name.getText().toString().trim().length() < 2) {
                            showMessage("请输入正确的驾照姓名");
                            return;
                        }
                        if (driveType == 1) {
                            if (!Tools.isChineseWord(edit_name.getText().toString().trim())) {
                                showMessage("请输入正确的驾照姓名");
                                return;
                            }
                        }
                    }

                    if (TextUtils.isEmpty(edit_name.getText().toString().trim())) {
                        showMessage("请输入驾照姓名");
                        return;
                    } else {
                        drivingLicenseInfo.setName(edit_name.getText().toString().trim());
                    }

                    // The type text is taken as shown, whether it came from OCR, the option list
                    // or the free-text dialog.
                    if (TextUtils.isEmpty(tv_car_type.getText().toString())) {
                        return;
                    } else {
                        drivingLicenseInfo.setDrivingLicenseType(tv_car_type.getText().toString());
                    }

                    if (TextUtils.isEmpty(et_driver_code.getText().toString().trim())) {
                        return;
                    } else {
                        drivingLicenseInfo.setDriverCode(et_driver_code.getText().toString().trim());
                    }

                    if (TextUtils.isEmpty(tv_first_data.getText().toString().trim())) {
                        return;
                    } else {
                        //将2017/03/08格式转换为2017-03-08
                        if (tv_first_data.getText().toString().trim().contains("/")) {
                            String validFrom = tv_first_data.getText().toString().trim().replaceAll("/", "-");
                            drivingLicenseInfo.setFirstGetLicenseDate(validFrom);
                        } else {
                            drivingLicenseInfo.setFirstGetLicenseDate(tv_first_data.getText().toString().trim());
                        }
                    }

                    // Expiry text with slashes becomes dashes, and "长期" written by the picker's
                    // long-term option is sent as "2099-12-31".
                    if (TextUtils.isEmpty(tv_expiration_date.getText().toString().trim())) {
                        return;
                    } else {//长期
                        if (tv_expiration_date.getText().toString().trim().contains("/")) {
                            String validFrom = tv_expiration_date.getText().toString().trim().replaceAll("/", "-");
                            drivingLicenseInfo.setExpirationDate(validFrom);
                        } else if (tv_expiration_date.getText().toString().trim().equals("长期")) {
                            drivingLicenseInfo.setExpirationDate("2099-12-31");
                        } else {
                            drivingLicenseInfo.setExpirationDate(tv_expiration_date.getText().toString().trim());
                        }
                    }

                    // Input type 1 means the OCR values were kept as extracted by isOcr's tests;
                    // any other case counts as manual input, type 2.
                    if (isOcr()) {
                        drivingLicenseInfo.setDriverLicenseInputType(1);//ocr记录
                    } else {
                        drivingLicenseInfo.setDriverLicenseInputType(2);//手动记录
                    }

                    drivingLicenseInfo.setSubmitType(0);//提交类型
                    // The tip is reset to the customer-service link, replacing any earlier error
                    // text.
                    tv_submit_tip.setText(Html.fromHtml("如有问题，请<font color = '#38B43C'>联系客服</font>"));//恢复成联系客服

                    // Two analytics events record the button tap and all submitted values as
                    // displayed.
                    ToolsAnalysysBury.btn_click(_mActivity, "上传驾驶证", "", tv_submit.getText().toString().trim());

                    ToolsAnalysysBury.submit_license(_mActivity,
                            et_file_no.getText().toString().trim(),
                            edit_name.getText().toString().trim(),
                            tv_car_type.getText().toString(),
                            et_driver_code.getText().toString().trim(),
                            tv_first_data.getText().toString().trim(),
                            tv_expiration_date.getText().toString().trim());
                    // A Chinese licence whose driver code has fewer than 15 characters needs an
                    // extra ID; for example a 12-character code opens the dialog and an
                    // 18-character code submits directly.
                    if (drivingLicenseInfo.getNational().equals("中国") && drivingLicenseInfo.getDriverCode().length() < 15) {
                        //输入士兵 证件号后调用
                        InputSoldierIdDialog soldierIdDialog = InputSoldierIdDialog.Companion.newInstance();
                        soldierIdDialog.setIdCallBack(new InputSoldierIdDialog.SoldierIdCallBack() {
                            @Override
                            public void getIdNo(String id) {
                                hideSoftInput();
                                // The extra ID is stored on the same drivingLicenseInfo, and the
                                // input type is forced to manual whatever isOcr returned.
                                drivingLicenseInfo.setOfficerIdNumber(id);//士兵证件号
                                drivingLicenseInfo.setDriverLicenseInputType(2);//输入方式置为手动
                                // setViewAlpha sets isNowOcr, and it is cleared again just below,
                                // so only the faded look and disabled fields remain while the
                                // loading dialog is shown.
                                setViewAlpha();
                                showDriveSubmitLoading();
                                isNowOcr = false;
                                // The request is sent 500 ms after the loading dialog appears; the
                                // outcome returns through submitSuccess or drivingLicenseCheckFail
                                // and the later HideDriveLoadEvent.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        presenter.submitDrivingLicenseInfo(drivingLicenseInfo);
                                    }
                                }, 500);
                            }
                        });
                        // Without a fragment manager the ID dialog is not shown and nothing is
                        // submitted.
                        if (getFragmentManager() != null)
                            soldierIdDialog.show(getFragmentManager(), "soldierIdDialog");

                    } else {
                        // Same busy-then-submit sequence as the extra-ID path, without the extra
                        // ID.
                        setViewAlpha();
                        showDriveSubmitLoading();
                        isNowOcr = false;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //提交至服务端
                                presenter.submitDrivingLicenseInfo(drivingLicenseInfo);
                            }
                        }, 500);

                    }

                }
            }
        });


    }

    /**
     * Fills the seven licence-type options and builds the bottom picker; the confirm button calls
     * returnData, which leads to onOptionsSelect.
     */
    private void setTypeData() {
        //选项选择器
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
                // "其他" opens the free-text dialog, created on first use and reused, and hides the
                // picker's confirm button; the picker stays open until setDriveType handles the
                // dialog's InputCarTypeEvent.
                if (options1Items.get(options1).equals("其他")) {
                    if (inputCarTypeDialog == null) {
                        inputCarTypeDialog = new NewInputCarTypeDialog(_mActivity);
                    }
                    tvSubmit.setVisibility(View.GONE);
                    inputCarTypeDialog.show();
                    return;
                }
                // A listed type is written, the picker closes and the submit bar opacity is
                // recomputed.
                tv_car_type.setText("" + options1Items.get(options1));
                tv_car_type.setTextColor(getResources().getColor(R.color.user_gray_left));
                pvCustomOptions.dismiss();
                if (!TextUtils.isEmpty(edit_name.getText().toString().trim())
                        && !TextUtils.isEmpty(tv_first_data.getText().toString().trim())
                        && !TextUtils.isEmpty(tv_car_type.getText().toString())
                        && !TextUtils.isEmpty(et_driver_code.getText().toString().trim())
                        && !TextUtils.isEmpty(tv_expiration_date.getText().toString())
                        && !TextUtils.isEmpty(et_file_no.getText().toString().trim())
                        && et_file_no.getText().toString().trim().length() == 12
                        && driveNetPathMap != null
                        && !TextUtils.isEmpty(driveNetPathMap.get(1))
                        && !TextUtils.isEmpty(driveNetPathMap.get(2))
                        ) {//    正反面都有，驾照号、姓名、期限至都有，档案编号长度为12才可以提交
                    ll_bottom.setAlpha(1f);
                } else {
                    ll_bottom.setAlpha(0.5f);
                }
            }
        })
                .setLayoutRes(R.layout.new_pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(final View v) {
                        LinearLayout ll_car_type = v.findViewById(R.id.ll_car_type);
                        tvSubmit=v.findViewById(R.id.tv_finish);
                        ImageView closeImage=v.findViewById(R.id.img_close_black);
                        // With a navigation bar the picker content gets 25 dp bottom padding.
                        if (NavigationBarUtil.hasNavigationBar(_mActivity)) {
                            ll_car_type.setPadding(0, 0, 0, Tools.dp2px(_mActivity, 25));
                        } else {
                            ll_car_type.setPadding(0, 0, 0, 0);
                        }
                        // An empty click listener makes the container clickable, so taps on its
                        // empty space are consumed there.
                        ll_car_type.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });

                        //确定
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData reports the current wheel position to
                                // onOptionsSelect, which closes the picker except for "其他".
                                pvCustomOptions.returnData();
                            }
                        });

                        closeImage.setOnClickListener(new View.OnClickListener() {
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
        // Options are loaded after build, so the picker has its list before it is first shown.
        pvCustomOptions.setPicker(options1Items);//添加数据
    }

    /*日期选择*/
    private TimePickerView pvTime;
    /**
     * These views belong to the time picker's custom layout and stay null until customLayout runs
     * inside build, which the click handlers check or rely on.
     */
    private RelativeLayout ry_long_date;
    private TextView tv_time_msg;
    /**
     * Text of the last scrolled date, restored when the long-term box is unchecked; it stays null
     * until the wheel has moved once.
     */
    private String dateDeline;
    /**
     * Title of the shared date picker, switched between first-issue and expiry by the click
     * handlers.
     */
    private TextView tv_center;
    private ImageView img_long_date_check;

    /**
     * One picker serves both date fields; it starts at today and its range is 1 January 1949 to 28
     * December 2099, because Calendar months count from 0.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();

        startDate.set(1949, 0, 1);
        Calendar endDate= Calendar.getInstance();
        endDate.set(2099, 11, 28);

        // v is the view passed to pvTime.show, here tv_first_data or tv_expiration_date, so the
        // date is written into whichever field opened the picker.
        pvTime = new TimePickerBuilder(_mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                TextView tv_time = (TextView) v;
                try {
                    if (timePick) {
                        // getTime adds a trailing space, for example 8 March 2017 gives
                        // "2017-03-08 "; the submit handler trims it before sending.
                        tv_time.setText("" + getTime(date));
                        tv_first_data.setTextColor(getResources().getColor(R.color.user_gray_left));
                        if (!TextUtils.isEmpty(edit_name.getText().toString().trim())
                                && !TextUtils.isEmpty(tv_first_data.getText().toString().trim())
                                && !TextUtils.isEmpty(tv_car_type.getText().toString())
                                && !TextUtils.isEmpty(et_driver_code.getText().toString().trim())
                                && !TextUtils.isEmpty(tv_expiration_date.getText().toString())
                                && !TextUtils.isEmpty(et_file_no.getText().toString().trim())
                                && et_file_no.getText().toString().trim().length() == 12
                                && driveNetPathMap != null
                                && !TextUtils.isEmpty(driveNetPathMap.get(1))
                                && !TextUtils.isEmpty(driveNetPathMap.get(2))
                                ) {//    正反面都有，驾照号、姓名、期限至都有，档案编号长度为12才可以提交
                            ll_bottom.setAlpha(1f);
                        } else {
                            ll_bottom.setAlpha(0.5f);
                        }
                    } else {//有效期限

                        // With long term checked the date itself is ignored and the field reads
                        // "长期", which the submit handler maps to a fixed far date.
                        if (longTime) {
                            tv_expiration_date.setTextColor(getResources().getColor(R.color.user_gray_left));
                            tv_time.setText("长期");
                            if (!TextUtils.isEmpty(edit_name.getText().toString().trim())
                                    && !TextUtils.isEmpty(tv_first_data.getText().toString().trim())
                                    && !TextUtils.isEmpty(tv_car_type.getText().toString())
                                    && !TextUtils.isEmpty(et_driver_code.getText().toString().trim())
                                    && !TextUtils.isEmpty(tv_expiration_date.getText().toString())
                                    && !TextUtils.isEmpty(et_file_no.getText().toString().trim())
                                    && et_file_no.getText().toString().trim().length() == 12
                                    && driveNetPathMap != null
                                    && !TextUtils.isEmpty(driveNetPathMap.get(1))
                                    && !TextUtils.isEmpty(driveNetPathMap.get(2))
                                    ) {//    正反面都有，驾照号、姓名、期限至都有，档案编号长度为12才可以提交
                                ll_bottom.setAlpha(1f);
                            } else {
                                ll_bottom.setAlpha(0.5f);
                            }

                            try {
                                tv_expiration_date.getText().toString().trim().replace("至", "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            String time = getTime(date);
                            tv_expiration_date.setTextColor(getResources().getColor(R.color.user_gray_left));
                            tv_time.setText(time);
                            if (!TextUtils.isEmpty(edit_name.getText().toString().trim())
                                    && !TextUtils.isEmpty(tv_first_data.getText().toString().trim())
                                    && !TextUtils.isEmpty(tv_car_type.getText().toString())
                                    && !TextUtils.isEmpty(et_driver_code.getText().toString().trim())
                                    && !TextUtils.isEmpty(tv_expiration_date.getText().toString())
                                    && !TextUtils.isEmpty(et_file_no.getText().toString().trim())
                                    && et_file_no.getText().toString().trim().length() == 12
                                    && driveNetPathMap != null
                                    && !TextUtils.isEmpty(driveNetPathMap.get(1))
                                    && !TextUtils.isEmpty(driveNetPathMap.get(2))
                                    ) {//    正反面都有，驾照号、姓名、期限至都有，档案编号长度为12才可以提交
                                ll_bottom.setAlpha(1f);
                            } else {
                                ll_bottom.setAlpha(0.5f);
                            }
                            try {
                                tv_expiration_date.getText().toString().trim().replace("至", "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                // Scrolling the wheel unchecks long term and shows the new date in the picker
                // header; the null check covers calls before the custom layout exists.
                if (tv_time_msg != null) {
                    longTime = false;
                    img_long_date_check.setImageResource(R.drawable.icon_check);
                    dateDeline = getTime(date);
                    tv_time_msg.setText(dateDeline);
                }
            }
        })
                .setLayoutRes(R.layout.new_pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // Runs once while the picker is built, so the view references it stores
                        // are shared by every later showing.
                        LinearLayout ll_choose_time = v.findViewById(R.id.ll_choose_time);
                        TextView tvFinish = v.findViewById(R.id.tv_finish_date);
                        ImageView cancelImg = v.findViewById(R.id.close_dialog_img);
                        ry_long_date = v.findViewById(R.id.ry_long_date);//长期
                        tv_center = v.findViewById(R.id.tv_center);
                        tv_time_msg = v.findViewById(R.id.tv_time_msg);
                        img_long_date_check = v.findViewById(R.id.img_long_date_check);

                        // Same 25 dp bottom padding rule as the type picker.
                        if (NavigationBarUtil.hasNavigationBar(_mActivity)) {
                            ll_choose_time.setPadding(0, 0, 0, Tools.dp2px(_mActivity, 25));
                        } else {
                            ll_choose_time.setPadding(0, 0, 0, 0);
                        }
                        // Title chosen from timePick at build time; later showings set tv_center
                        // directly.
                        if (timePick) {//初次领取日期
                            tv_center.setText("初次领证日期");
                        } else {//有效日期
                            tv_center.setText("有效期限至");
                        }

                        //确定
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData delivers the wheel date to onTimeSelect before the
                                // picker is dismissed.
                                pvTime.returnData();
                                pvTime.dismiss();
                            }
                        });

                        cancelImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closing without confirming leaves the field unchanged.
                                pvTime.dismiss();
                            }
                        });

                        //长期
                        ry_long_date.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Toggles long term; unchecking shows dateDeline again, which is
                                // empty when the wheel has not been scrolled yet.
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
                .isDialog(false)
                .build();
    }

    /**
     * Whole-OCR failure: both counters reset to 0, the page re-enabled, both error flags set and
     * every field cleared with a red hint, so the user types everything.
     */
    @Override
    public void getOcrInfoFail() {//ocr失败后调用
        ocrFront = 0;
        ocrBack = 0;
        setViewAlphaGone();

        ocrDrivefrontInfoError = true;
        ocrDriveBackInfoError = true;

        // With driveInfos null and fileNumber empty, isOcr later returns false and the submission
        // is recorded as manual input.
        driveInfos = null;
        fileNumber = "";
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

        SpannableString spannableString = new SpannableString(
                "信息提取失败！ 重新拍摄上传可快速获取以下信息");
        AbsoluteSizeSpan size_14 = new AbsoluteSizeSpan(14, true);
        AbsoluteSizeSpan size_12 = new AbsoluteSizeSpan(12, true);
        // The first seven characters, "信息提取失败！", are 14 dp red; the rest from the space at index 7
        // is 12 dp grey.
        spannableString.setSpan(size_14, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(size_12, 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.red));
        spannableString.setSpan(span, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span_gray = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
        spannableString.setSpan(span_gray, 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_upload_drive_tip.setText(spannableString);

        // Every field is now empty, so the readiness rule would fail anyway; the bar is dimmed
        // right away.
        ll_bottom.setAlpha(0.5f);//禁用下一步按钮
    }


    /**
     * Writes driveInfos into the five front-side fields; each missing value gets a red hint and
     * sets the front error flag, which this method never clears.
     */
    private void setDriveFrontInfo() {

        if (driveInfos != null) {//非空判断
            if (!TextUtils.isEmpty(driveInfos.getName())) {
                // The OCR name and driver code are also kept in d_name and d_driverNo for the
                // focus-loss comparisons.
                d_name = driveInfos.getName();
                edit_name.setText(driveInfos.getName());
                edit_name.setTextColor(getResources().getColor(R.color.color_333333));
                edit_name.setTextSize(16);
            } else {
                edit_name.setText("");
                edit_name.setHint("信息提取失败");
                edit_name.setHintTextColor(getResources().getColor(R.color.red));
                edit_name.setTextSize(14);
                ocrDrivefrontInfoError = true;
            }

            if (!TextUtils.isEmpty(driveInfos.getType())) {
                tv_car_type.setText(driveInfos.getType());
                tv_car_type.setTextColor(getResources().getColor(R.color.color_333333));
                tv_car_type.setTextSize(16);
            } else {
                tv_car_type.setText("");
                tv_car_type.setHint("信息提取失败");
                tv_car_type.setHintTextColor(getResources().getColor(R.color.red));
                tv_car_type.setTextSize(14);
                ocrDrivefrontInfoError = true;
            }

            if (!TextUtils.isEmpty(driveInfos.getId())) {
                d_driverNo = driveInfos.getId();
                et_driver_code.setText(driveInfos.getId());
                et_driver_code.setTextColor(getResources().getColor(R.color.color_333333));
                et_driver_code.setTextSize(16);
            } else {
                et_driver_code.setText("");
                et_driver_code.setHint("信息提取失败");
                et_driver_code.setHintTextColor(getResources().getColor(R.color.red));
                et_driver_code.setTextSize(14);
                ocrDrivefrontInfoError = true;
            }

            if (!TextUtils.isEmpty(driveInfos.getDate_of_first_issue())) {
                tv_first_data.setText(driveInfos.getDate_of_first_issue());
                tv_first_data.setTextColor(getResources().getColor(R.color.color_333333));
                tv_first_data.setTextSize(16);
            } else {
                tv_first_data.setText("");
                tv_first_data.setHint("信息提取失败");
                tv_first_data.setHintTextColor(getResources().getColor(R.color.red));
                tv_first_data.setTextSize(14);
                ocrDrivefrontInfoError = true;
            }

            if (!TextUtils.isEmpty(driveInfos.getValid_for_or_to())) {//有效期为X年时，由起始日期加X年计算得出
                try {
                    String expirationDate;//有效期（x）
                    String validTo = driveInfos.getValid_for_or_to();//有效期限至
                    // A value with "年" is a duration in years added to the start year; for example
                    // valid_from "2016-05-20" and "6年" give "6", 2016 + 6 = 2022, then "-05-20",
                    // so "2022-05-20".
                    if (validTo.contains("年")) {
                        validTo = validTo.substring(0, validTo.indexOf("年"));//有效期（4X） 4
                        // The first four characters of valid_from are taken as the year; a null or
                        // too-short valid_from throws, the catch below leaves the expiry field
                        // unchanged and sets no error flag.
                        String validFrom = driveInfos.getValid_from().substring(0, 4);
                        int year = ComUtility.objectToInteger(validFrom) + ComUtility.objectToInteger(validTo);
                        int length = driveInfos.getValid_from().length();
                        validFrom = driveInfos.getValid_from().substring(4, length);
                        expirationDate = year + validFrom;
                        tv_expiration_date.setText(expirationDate);
                    } else {
                        // Without "年" the OCR value is shown as the expiry date unchanged.
                        expirationDate = driveInfos.getValid_for_or_to();
                        tv_expiration_date.setText(expirationDate);
                    }
                    tv_expiration_date.setTextColor(getResources().getColor(R.color.color_333333));
                    tv_expiration_date.setTextSize(16);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                tv_expiration_date.setText("");
                tv_expiration_date.setHint("信息提取失败");
                tv_expiration_date.setHintTextColor(getResources().getColor(R.color.red));
                tv_expiration_date.setTextSize(14);
                ocrDrivefrontInfoError = true;
            }
        } else {
            /**
             * ocr结果为空  失败
             */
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

            ocrDrivefrontInfoError = true;

        }
    }

    /**
     * 上传结果
     *
     * @param urls 图片上传出成功后的地址
     * @param type 0 正反面都上传  1 正面上传   2  反面上传
     */
    @Override
    public void upLoadSuccess(List<String> urls, int type) {
        Integer msg1 = 1;
        Integer msg2 = 2;
        // Type 0 needs exactly two URLs, taken as front then back in drivePath order; both OCR
        // requests start from the local files, and with fewer than two URLs none of the branches
        // run.
        if (type == 0 && urls != null && urls.size() == 2) {
            driveNetPathMap.put(msg1, urls.get(0));//上传成功网络图片
            driveNetPathMap.put(msg2, urls.get(1));
            presenter.getOcrFrontInfo(driveLocalPathMap.get(msg1));//ocr解析本地图片
            presenter.getOcrBackInfo(driveLocalPathMap.get(msg2));
        }

        // A front re-upload clears only the front error flag, so an earlier back failure still
        // shows in the tip.
        if (type == 1 && urls != null && urls.size() > 0) {
            driveNetPathMap.put(msg1, urls.get(0));//上传成功网络图片
            ocrDrivefrontInfoError = false;
            presenter.getOcrFrontInfo(driveLocalPathMap.get(msg1));//ocr解析本地图片
        }

        // Same for a back re-upload, clearing only the back error flag before OCR reruns.
        if (type == 2 && urls != null && urls.size() > 0) {
            driveNetPathMap.put(msg2, urls.get(0));//上传成功网络图片
            ocrDriveBackInfoError = false;
            presenter.getOcrBackInfo(driveLocalPathMap.get(msg2));
        }
    }

    /**
     * OCR解析接口回调
     *
     * @param driveInfo 驾照信息解析结果
     */
    @Override
    public void getOcrFrontInfo(DriveInfoFirst driveInfo) {
        // The result is stored before branching so that, when this side is parked, getOcrBackInfo
        // can still fill the front fields from driveInfos.
        driveInfos = driveInfo;

        edit_name.setTextColor(getResources().getColor(R.color.color_333333));
        et_driver_code.setTextColor(getResources().getColor(R.color.color_333333));
        // Back idle means a front-only re-upload; showImg never sets ocrFront to 1, so a lone
        // front result always lands here and fills the front fields alone.
        if (ocrBack == 0) {//反面未在进行OCR，则以正面结果为准
            ocrFront = 0;//已对正面进行ocr解析
            setDriveFrontInfo();
            setViewAlphaGone();

            // The tip reflects both flags, so a back failure from an earlier round keeps the
            // failure message after a good front re-read.
            if (!ocrDrivefrontInfoError && !ocrDriveBackInfoError) {//成功全成功
                SpannableString spannableString = new SpannableString(
                        "请核对驾照信息 若信息有误，可拍照快速修改");
                AbsoluteSizeSpan size_14 = new AbsoluteSizeSpan(14, true);
                AbsoluteSizeSpan size_12 = new AbsoluteSizeSpan(12, true);
                // "请核对驾照信息" is the first seven characters, in 14 dp dark grey; the remainder is 12
                // dp light grey.
                spannableString.setSpan(size_14, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(size_12, 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_333333));
                spannableString.setSpan(span, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span_gray = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
                spannableString.setSpan(span_gray, 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_upload_drive_tip.setText(spannableString);
            } else {
                SpannableString spannableString = new SpannableString(
                        "信息提取失败！ 重新拍摄上传可快速获取以下信息");
                AbsoluteSizeSpan size_14 = new AbsoluteSizeSpan(14, true);
                AbsoluteSizeSpan size_12 = new AbsoluteSizeSpan(12, true);
                spannableString.setSpan(size_14, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(size_12, 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.red));
                spannableString.setSpan(span, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span_gray = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
                spannableString.setSpan(span_gray, 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_upload_drive_tip.setText(spannableString);

                // Dimmed because at least one field could not be extracted.
                ll_bottom.setAlpha(0.5f);//禁用下一步按钮
            }

        } else if (ocrBack == 1) {//反面正在进行ocr   正面等待反面结果
            // Back OCR is still running; the front waits at 2 until getOcrBackInfo fills both.
            ocrFront = 2;
        } else {//其余情况  正面ocr解析结果优先
            // ocrBack is 2 here, meaning the back result arrived first; both sides are filled now
            // and the counters reset.
            ocrFront = 0;
            ocrBack = 0;
            setViewAlphaGone();
            setDriveFrontInfo();
            // The back result stored earlier in fileNumber is written now, and d_fileNo keeps it
            // for the focus-loss comparison.
            if (!TextUtils.isEmpty(fileNumber)) {
                et_file_no.setText(fileNumber);
                d_fileNo = fileNumber;
                et_file_no.setTextColor(getResources().getColor(R.color.color_333333));
                et_file_no.setTextSize(16);
            } else {
                et_file_no.setText("");
                et_file_no.setHint("信息提取失败");
                et_file_no.setHintTextColor(getResources().getColor(R.color.red));
                et_file_no.setTextSize(14);
                ocrDriveBackInfoError = true;
            }
            if (!ocrDrivefrontInfoError && !ocrDriveBackInfoError) {//成功全成功
                SpannableString spannableString = new SpannableString(
                        "请核对驾照信息 若信息有误，可拍照快速修改");

                AbsoluteSizeSpan size_14 = new AbsoluteSizeSpan(14, true);
                AbsoluteSizeSpan size_12 = new AbsoluteSizeSpan(12, true);
                spannableString.setSpan(size_14, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(size_12, 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_333333));
                spannableString.setSpan(span, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span_gray = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
                spannableString.setSpan(span_gray, 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_upload_drive_tip.setText(spannableString);
            } else {
                SpannableString spannableString = new SpannableString(
                        "信息提取失败！ 重新拍摄上传可快速获取以下信息");
                AbsoluteSizeSpan size_14 = new AbsoluteSizeSpan(14, true);
                AbsoluteSizeSpan size_12 = new AbsoluteSizeSpan(12, true);
                spannableString.setSpan(size_14, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(size_12, 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.red));
                spannableString.setSpan(span, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span_gray = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
                spannableString.setSpan(span_gray, 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_upload_drive_tip.setText(spannableString);

                ll_bottom.setAlpha(0.5f);//禁用下一步按钮
            }
        }
    }

    /**
     * OCR解析接口回调
     *
     * @param docNo 档案编号信息解析结果
     */
    @Override
    public void getOcrBackInfo(String docNo) {
        // Mirror of getOcrFrontInfo for the file number, using the same counter handshake in the
        // other direction.
        et_file_no.setTextColor(getResources().getColor(R.color.color_333333));
        // Stored first so a later front callback can write it when this side is parked.
        fileNumber = docNo;
        // Front idle means a back-only re-upload; only the file number is written.
        if (ocrFront == 0) {
            ocrBack = 0;
            setViewAlphaGone();
            if (!TextUtils.isEmpty(fileNumber)) {
                et_file_no.setText(fileNumber);
                et_file_no.setTextColor(getResources().getColor(R.color.color_333333));
                et_file_no.setTextSize(16);
            } else {
                ocrDriveBackInfoError = true;
                et_file_no.setText("");
                et_file_no.setHint("信息提取失败");
                et_file_no.setHintTextColor(getResources().getColor(R.color.red));
                et_file_no.setTextSize(14);
            }
            if (!ocrDrivefrontInfoError && !ocrDriveBackInfoError) {//成功全成功
                SpannableString spannableString = new SpannableString(
                        "请核对驾照信息 若信息有误，可拍照快速修改");
                AbsoluteSizeSpan size_14 = new AbsoluteSizeSpan(14, true);
                AbsoluteSizeSpan size_12 = new AbsoluteSizeSpan(12, true);
                spannableString.setSpan(size_14, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(size_12, 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_333333));
                spannableString.setSpan(span, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span_gray = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
                spannableString.setSpan(span_gray, 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_upload_drive_tip.setText(spannableString);
            } else {
                SpannableString spannableString = new SpannableString(
                        "信息提取失败！ 重新拍摄上传可快速获取以下信息");
                AbsoluteSizeSpan size_14 = new AbsoluteSizeSpan(14, true);
                AbsoluteSizeSpan size_12 = new AbsoluteSizeSpan(12, true);
                spannableString.setSpan(size_14, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(size_12, 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.red));
                spannableString.setSpan(span, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span_gray = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
                spannableString.setSpan(span_gray, 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_upload_drive_tip.setText(spannableString);

                ll_bottom.setAlpha(0.5f);//禁用下一步按钮
            }
        } else if (ocrFront == 1) {//正面正在进行ocr解析
            // Front OCR still running; the back waits at 2.
            ocrBack = 2;
        } else {//正反面ocr都已返回
            // ocrFront is 2 here, so the front result is already in driveInfos and both sides are
            // written now.
            ocrFront = 0;
            ocrBack = 0;
            setDriveFrontInfo();
            setViewAlphaGone();

            if (!TextUtils.isEmpty(fileNumber)) {
                et_file_no.setText(fileNumber);
                et_file_no.setTextColor(getResources().getColor(R.color.color_333333));
                et_file_no.setTextSize(16);
            } else {
                et_file_no.setText("");
                et_file_no.setHint("信息提取失败");
                et_file_no.setHintTextColor(getResources().getColor(R.color.red));
                et_file_no.setTextSize(14);
                ocrDriveBackInfoError = true;
            }

            if (!ocrDrivefrontInfoError && !ocrDriveBackInfoError) {//成功全成功
                SpannableString spannableString = new SpannableString(
                        "请核对驾照信息 若信息有误，可拍照快速修改");
                AbsoluteSizeSpan size_14 = new AbsoluteSizeSpan(14, true);
                AbsoluteSizeSpan size_12 = new AbsoluteSizeSpan(12, true);
                spannableString.setSpan(size_14, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(size_12, 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_333333));
                spannableString.setSpan(span, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span_gray = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
                spannableString.setSpan(span_gray, 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_upload_drive_tip.setText(spannableString);
            } else {
                SpannableString spannableString = new SpannableString(
                        "信息提取失败！ 重新拍摄上传可快速获取以下信息");
                AbsoluteSizeSpan size_14 = new AbsoluteSizeSpan(14, true);
                AbsoluteSizeSpan size_12 = new AbsoluteSizeSpan(12, true);
                spannableString.setSpan(size_14, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(size_12, 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.red));
                spannableString.setSpan(span, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span_gray = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
                spannableString.setSpan(span_gray, 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_upload_drive_tip.setText(spannableString);

                ll_bottom.setAlpha(0.5f);//禁用下一步按钮
            }
        }

    }

    /**
     * 中国人
     */
    @Override
    public void submitChinaSucess() {
        // Called from driveHide; marking success stops the focus-loss analytics before the face
        // certification page opens.
        isUpLoadSuccess = true;
        start(FaceCertificationFragment.newInstance("", false));
    }

    /**
     * 外国
     */
    @Override
    public void submitNationlSuccess() {
        // Same as the Chinese path but opens the foreign certification page.
        isUpLoadSuccess = true;
        start(ForeignCertificationFragment.newInstance("", true));
    }

    /**
     * 驾照审核失败 code码
     *
     * @param code code码
     * @param msg  信息
     */
    @Override
    public void drivingLicenseCheckFail(int code, String msg) {
        // Each server check code sets its own tip, submit-bar look and visibility; every branch
        // except 1002 also calls setViewAlphaGone, so the page is usable again.
        if (code == 2) {
            tv_red_round_front.setVisibility(View.VISIBLE);
            tv_red_round_back.setVisibility(View.VISIBLE);
            // msg is joined to a suffix with no space; msg's length marks where the red 14 dp part
            // ends and the grey 12 dp part begins.
            String pic_tip = msg + "请重新拍摄上传";
            SpannableString spannableString = new SpannableString(pic_tip);
            AbsoluteSizeSpan size_14 = new AbsoluteSizeSpan(14, true);
            AbsoluteSizeSpan size_12 = new AbsoluteSizeSpan(12, true);
            spannableString.setSpan(size_14, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(size_12, msg.length(), pic_tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.red));
            spannableString.setSpan(span, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span_gray = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
            spannableString.setSpan(span_gray, msg.length(), pic_tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_upload_drive_tip.setText(spannableString);

            // Clearing the URLs makes submission and the readiness checks fail until both photos
            // are uploaded again.
            driveNetPathMap.clear();

            ll_bottom.setAlpha(0.5f);//禁用下一步按钮
            ll_check_drive_tip.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            setViewAlphaGone();
        } else if (code == 1002) {
            // Only the check-tip area is shown and the submit bar hidden; the page stays faded
            // since setViewAlphaGone is not called here.
            ll_check_drive_tip.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.GONE);

        } else if (code == 1003) {
            // Same layout as code 2 with a space before the suffix, but the uploaded URLs are kept
            // and no red markers appear.
            String tempTip = msg + " 请重新拍摄上传";
            SpannableString spannableString_temp = new SpannableString(tempTip);
            AbsoluteSizeSpan size_14 = new AbsoluteSizeSpan(14, true);
            AbsoluteSizeSpan size_12 = new AbsoluteSizeSpan(12, true);
            spannableString_temp.setSpan(size_14, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString_temp.setSpan(size_12, msg.length(), tempTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.red));
            spannableString_temp.setSpan(span, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span_gray = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
            spannableString_temp.setSpan(span_gray, msg.length(), tempTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_upload_drive_tip.setText(spannableString_temp);
            ll_bottom.setAlpha(0.5f);//禁用下一步按钮
            ll_check_drive_tip.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            setViewAlphaGone();
        } else if (code == 1004) {
            // No tip change; the bar is shown at full opacity, so the user can submit again.
            ll_check_drive_tip.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            setViewAlphaGone();
            ll_bottom.setAlpha(1f);
        } else if (code == 404) {//提交失败
            // "提交失败" is the first four characters, red at 14 dp; the bar stays at full opacity for
            // a retry.
            SpannableString spannableString = new SpannableString("提交失败  请重新提交");
            AbsoluteSizeSpan size_14 = new AbsoluteSizeSpan(14, true);
            AbsoluteSizeSpan size_12 = new AbsoluteSizeSpan(12, true);
            spannableString.setSpan(size_14, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(size_12, 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.red));
            spannableString.setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span_gray = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
            spannableString.setSpan(span_gray, 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_upload_drive_tip.setText(spannableString);
            ll_bottom.setAlpha(1f);
            ll_check_drive_tip.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            setViewAlphaGone();
        } else {

            // Any other code shows msg with a two-space suffix and dims the submit bar.
            String error_pic = msg + "  请重新拍摄上传";
            SpannableString spannableString = new SpannableString(error_pic);
            AbsoluteSizeSpan size_14 = new AbsoluteSizeSpan(14, true);
            AbsoluteSizeSpan size_12 = new AbsoluteSizeSpan(12, true);
            spannableString.setSpan(size_14, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(size_12, msg.length(), error_pic.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.red));
            spannableString.setSpan(span, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span_gray = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
            spannableString.setSpan(span_gray, msg.length(), error_pic.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_upload_drive_tip.setText(spannableString);
            ll_bottom.setAlpha(0.5f);//禁用下一步按钮
            ll_check_drive_tip.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            setViewAlphaGone();
        }
    }

    /**
     * ocr 提交  loading
     */
    @Override
    public void showDriveSubmitLoading() {
        // A new loading helper and dialog are made on each call and kept in fields so driveHide
        // can dismiss them.
        baseLoadingDialog = new BaseLoadingDialog();
        baseCustomDialog = baseLoadingDialog.driveBaseLoading(_mActivity);
        baseCustomDialog.show();
    }

    /**
     * 结束提交 loading
     */
    @Override
    public void hideDriveSubmitLoading() {
        // Only calls setCheckValue on the loading helper; the dialog itself is dismissed in
        // driveHide.
        baseLoadingDialog.setCheckValue();

    }

    /**
     * 提交成功
     */
    @Override
    public void submitSuccess() {
        // Navigation is deferred: driveHide checks this flag when the loading event arrives.
        isSubmitSuccess = true;
    }

    /**
     * OCR supplier reported by the presenter, defaulting to 1, and sent with every field-edit
     * analytics event.
     */
    private int supplier = 1;

    @Override
    public void setOcrType(int supplier) {
        this.supplier = supplier;
    }


    /**
     * Counts granted results across permission emissions; the camera opens once three grants have
     * been counted, and the count is reset when it opens.
     */
    private  int getpermissionsAccount = 0;// 已授予的权限数
    /**
     * Camera plus read and write storage, three entries matching the count the camera launch waits
     * for.
     */
    private String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 调用系统照相机权限
     *
     * @param camerType 调用权限   拍摄照片类型   0 正面照   1 反面照！
     */
    private void startCamera(int camerType) {
        // Without mounted external storage, no permission request is made and a long toast is
        // shown.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            // requestEach emits one result per permission, so the consumer runs up to three times
            // for a single request.
            new RxPermissions(_mActivity).requestEach(permissions)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {// 请求成功
                                isCamerBack = true;
                                getpermissionsAccount++;
                                // The camera opens 500 ms after the third grant, with camerType
                                // selecting front or back.
                                if (getpermissionsAccount >= 3) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            CameraWActivity.navToCamera(_mActivity, 1, camerType);//第三个参数：0为正面，1为反面
                                            getpermissionsAccount = 0;
                                        }
                                    }, 500);
                                }
                            } else if (permission.shouldShowRequestPermissionRationale) {
                            } else {
                                // A permanently denied permission shows the settings prompt; a
                                // denial that can still be asked again does nothing.
                                if (doubleButtonDialog == null) {//提示框，请在设置项中打开权限否则无法使用相应功能!
                                    doubleButtonDialog = new DoubleButtonDialog(_mActivity, "提示", "上传驾照需要相机权限，请到设置打开", "", "确定", "取消");
                                }
                                // The dialog is created once but its listeners are set on every
                                // denial; both buttons dismiss it and null the field so the next
                                // denial builds a new one.
                                doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                                    @Override
                                    public void clickSure() {
                                        if (doubleButtonDialog != null) {//在设置中开启权限
                                            doubleButtonDialog.dismiss();
                                            doubleButtonDialog = null;
                                        }
                                        DeviceUtil.gotoSetting(_mActivity);//跳至本地设置中打开权限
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
        } else {
            // Shown only when external storage is not mounted.
            Toast.makeText(_mActivity, "sdcard不存在，请检查手机sdcard", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 是否是ocr识别
     *
     * @return true ocr
     */
    private boolean isOcr() {
        // Returns true only when OCR gave every value and the user kept them: file number and all
        // front fields present, a type code such as "C1", and expiry unchanged.
        if (TextUtils.isEmpty(fileNumber)) {//识别
            return false;
        }
        // getOcrInfoFail nulls driveInfos, so any run after a total failure counts as manual.
        if (driveInfos == null) {
            return false;
        }
        // Name is not among these tests; only type, driver code, first-issue date and validity
        // must be present.
        if (TextUtils.isEmpty(driveInfos.getType()) ||
                TextUtils.isEmpty(driveInfos.getId()) ||
                TextUtils.isEmpty(driveInfos.getDate_of_first_issue()) ||
                TextUtils.isEmpty(driveInfos.getValid_for_or_to())) {
            Log.e("---输入方式--", "44444");
            return false;
        }

        // The field's first two characters must be a letter A to C then 1 or 2; for example "C1E"
        // passes on "C1" and "D" fails. A one-character text is matched whole and fails.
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

        // Returns false only when both the driver code and the file number differ from their OCR
        // values; if only one was edited the check passes.
        if (!driveInfos.getId().equals(et_driver_code.getText().toString().trim())
                && !et_file_no.getText().toString().trim().equals(fileNumber)) {
            return false;
        }

        String expirationDate;//有效期（x）
        String validTo = driveInfos.getValid_for_or_to();//有效期限至
        // Recomputes the expiry date with the same year arithmetic as setDriveFrontInfo and
        // compares it with the displayed text, so an edited expiry counts as manual.
        if (validTo.contains("年")) {
            validTo = validTo.substring(0, validTo.indexOf("年"));//有效期（4X） 4
            String validFrom = driveInfos.getValid_from().substring(0, 4);
            int year = ComUtility.objectToInteger(validFrom) + ComUtility.objectToInteger(validTo);
            int length = driveInfos.getValid_from().length();
            validFrom = driveInfos.getValid_from().substring(4, length);
            expirationDate = year + validFrom;

            if (!tv_expiration_date.getText().toString().trim().equals(expirationDate)) {
                Log.e("---输入方式--", "888888--" + expirationDate + "---" + tv_expiration_date.getText().toString().trim());
                return false;
            }
        } else if (!driveInfos.getValid_for_or_to().equals(tv_expiration_date.getText().toString().trim())) {
            Log.e("---输入方式--", "999999--" + driveInfos.getValid_for_or_to() + "---" + tv_expiration_date.getText().toString().trim());
            return false;
        }
        // All checks passed, so the submission is recorded as OCR input.
        return true;
    }

    /**
     * A new formatter per call with the default locale; the pattern adds a trailing space after
     * the date.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ");
        return format.format(date);
    }

    /**
     * Handles photos from both the gallery and camera paths; priority 1 lets it run before
     * default-priority subscribers of the same event.
     */
    @Subscribe(priority = 1)
    public void showImg(CustomSurfaceViewBackEvent event) {
        // The source dialog is closed first, whatever the event holds.
        if (picDialog != null) {
            picDialog.dismissAllowingStateLoss();
        }
        // Only type 1 events are handled, and the path is always read from front even when the
        // back side is replaced.
        if (event != null && event.type == 1) {
            // REQUEST_CAMERA, set before the photo was taken, decides which side and which upload
            // type 1 or 2 are used.
            if (REQUEST_CAMERA == 0) {
                frontPath = event.front;
                driveLocalPathMap.put(1, event.front);

                // drivePath is cut to this one photo so the upload sends only the replaced side;
                // the other side's URL stays in driveNetPathMap.
                drivePath.clear();
                drivePath.add(event.front);
                initFrontPic();
                setViewAlpha();
                // ocrFront is not raised here, so the later OCR callback sees the other side idle
                // and fills this side alone.
                presenter.getStsToken("1", drivePath,1);

            } else if (REQUEST_CAMERA == 1) {
                backPath = event.front;
                driveLocalPathMap.put(2, event.front);
                drivePath.clear();
                drivePath.add(event.front);
                initBackPic();
                setViewAlpha();
                presenter.getStsToken("1", drivePath,2);
            }
        }
    }

    /**
     * Result of the free-text type dialog; the picker's confirm button is shown again first,
     * whatever the event holds.
     */
    @Subscribe
    public void setDriveType(InputCarTypeEvent event) {
        // tvSubmit exists once the type picker has been built in setTypeData.
        tvSubmit.setVisibility(View.VISIBLE);
        if (event != null) {
            if (!TextUtils.isEmpty(event.carType)) {
                // "img_back" leaves the picker open; any other non-empty text becomes the type and
                // closes the picker.
                if (event.carType.equals("img_back")) {

                } else {
                    tv_car_type.setText(event.carType);
                    pvCustomOptions.dismiss();
                    if (!TextUtils.isEmpty(edit_name.getText().toString().trim())
                            && !TextUtils.isEmpty(tv_first_data.getText().toString().trim())
                            && !TextUtils.isEmpty(tv_car_type.getText().toString())
                            && !TextUtils.isEmpty(et_driver_code.getText().toString().trim())
                            && !TextUtils.isEmpty(tv_expiration_date.getText().toString())
                            && !TextUtils.isEmpty(et_file_no.getText().toString().trim())
                            && et_file_no.getText().toString().trim().length() == 12
                            && driveNetPathMap != null
                            && !TextUtils.isEmpty(driveNetPathMap.get(1))
                            && !TextUtils.isEmpty(driveNetPathMap.get(2))
                            ) {//    正反面都有，驾照号、姓名、期限至都有，档案编号长度为12才可以提交
                        ll_bottom.setAlpha(1f);
                    } else {
                        ll_bottom.setAlpha(0.5f);
                    }
                }
            } else {
                // An empty type closes the picker without changing the field.
                pvCustomOptions.dismiss();
            }

        }
    }

    /**
     * 编辑各个信息
     *
     * @param event event
     */
    @Subscribe
    public void editDriveInfo(final ChooseEditTypeEvent event) {
        // Clearing the reference lets startDialogFragment open a fresh choice dialog next time.
        dialogFragment = null;
        // editType 0 keeps first-edit mode; 1 opens the editor named by editContent, codes 1 to 5
        // as used by the tap handlers; any other value retakes a photo.
        if (event.editType == 0) {
            isFirstEdit = true;
        } else if (event.editType == 1) {
            isFirstEdit = false;
            // Each direct-edit branch makes the text fields focusable so later taps edit them in
            // place.
            if (event.editContent == 1) {//驾照类型
                hideSoftInput();
                pvCustomOptions.show(ll_choose_car_type, true);
                setFoucsable();
            } else if (event.editContent == 2) {//驾照号
                setDriverCodeFoucsable();
                showInput(et_driver_code);
            } else if (event.editContent == 3) {//初次领证日期
                hideSoftInput();
                timePick = true;
                pvTime.show(tv_first_data, true);
                if (tv_center != null) {
                    tv_center.setText("初次领证日期");
                }
                ry_long_date.setVisibility(View.GONE);
                setFoucsable();
            } else if (event.editContent == 4) {//有效期限至
                hideSoftInput();
                timePick = false;
                pvTime.show(tv_expiration_date, true);
                if (tv_center != null) {
                    tv_center.setText("有效期限至");
                }
                ry_long_date.setVisibility(View.VISIBLE);
                setFoucsable();
            } else if (event.editContent == 5) {//档案编号
                setFileNoFoucsable();
                showInput(et_file_no);
            }
        } else {//重拍
            // Retake: after 600 ms the camera flow starts for the back when content code 5 was
            // chosen, otherwise for the front.
            isFirstEdit = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setFoucsable();
                    if (event.editContent == 5) {//档案编号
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
     * Undoes the unfocusable state set in initView so both fields can be edited by touch.
     */
    private void setFoucsable() {
        et_file_no.setFocusable(true);
        et_file_no.setFocusableInTouchMode(true);

        et_driver_code.setFocusable(true);
        et_driver_code.setFocusableInTouchMode(true);
    }

    /**
     * Same as setFoucsable, then moves focus to the driver-code field before the keyboard is
     * requested.
     */
    private void setDriverCodeFoucsable() {
        et_file_no.setFocusable(true);
        et_file_no.setFocusableInTouchMode(true);

        et_driver_code.setFocusable(true);//驾照号
        et_driver_code.setFocusableInTouchMode(true);
        et_driver_code.requestFocus();
        et_driver_code.findFocus();
    }

    /**
     * Same as setFoucsable, with focus moved to the file-number field.
     */
    private void setFileNoFoucsable() {
        et_file_no.setFocusable(true);
        et_file_no.setFocusableInTouchMode(true);
        et_file_no.requestFocus();
        et_file_no.findFocus();

        et_driver_code.setFocusable(true);//驾照号
        et_driver_code.setFocusableInTouchMode(true);
    }

    /**
     * Non-null while a choice dialog is open; editDriveInfo sets it back to null.
     */
    private ChooseEditInfoTypeDialogFragment dialogFragment;

    /**
     * Opens at most one choice dialog at a time, passing the content code 1 to 5 that it reports
     * back through ChooseEditTypeEvent.
     */
    private void startDialogFragment(int i) {
        if (dialogFragment == null) {
            dialogFragment = ChooseEditInfoTypeDialogFragment.newInstance(i);
            FragmentTransaction ft = _mActivity.getSupportFragmentManager().beginTransaction();
            ft.add(dialogFragment, "edit_dialog");
            ft.commitAllowingStateLoss();

            // Only focusable is set here, not focusable in touch mode; the editDriveInfo branches
            // enable touch focus.
            et_file_no.setFocusable(true);
            et_driver_code.setFocusable(true);
        }
    }

    /**
     * The keyboard is requested 300 ms later so the focus change made just before has taken
     * effect.
     */
    public void showInput(final EditText et) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);
    }

    /**
     * Created on the first "其他" choice and kept for reuse; onDestroy dismisses it if showing.
     */
    private NewInputCarTypeDialog inputCarTypeDialog;

    /**
     * Hides the keyboard for the whole window via the decor view token, whichever field held it.
     */
    @Override
    protected void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(_mActivity.getWindow()
                .getDecorView().getWindowToken(), 0);
    }

    /**
     * Always returns true, so back never reaches the default handling; while busy it does nothing.
     */
    @Override
    public boolean onBackPressedSupport() {//处理返回事件
        if (!isNowOcr) {
            InterruptCertificationDialog dialogFragment = new InterruptCertificationDialog(new InterruptCertificationDialog.ClosePageListener() {
                @Override
                public void closePage() {
                    // Confirming the interrupt dialog posts a refresh event before popping this
                    // page.
                    BusManager.getBus().post(new RefreshUserInfoEvent());//返回时，刷新我的页面
                    pop();//结束当前页面
                }
            });
            if (getFragmentManager() != null)
                dialogFragment.showAllowingStateLoss(getFragmentManager(), "InterruptCertificationDialog");
            return true;
        }
        return true;
    }

    /**
     * Presenter messages appear as a toast without an icon.
     */
    @Override
    public void showMessage(String message) {
        ToastNoicon.getToastView(_mActivity, message);
    }

    /**
     * The general progress indicator is driven by posting loading events on the bus rather than by
     * a local dialog.
     */
    @Override
    public void showProgressDialog(String type) {
        BusManager.getBus().post(new BaseLoadingEvent("", 3, 1));
    }

    @Override
    public void hideProgressDialog() {
        BusManager.getBus().post(new BaseLoadingEvent(0, 0));
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("NewUpLoadDrive", "onPause");

    }

    /**
     * Dismisses the two dialogs this fragment owns if they are still showing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (doubleButtonDialog != null && doubleButtonDialog.isShowing()) {//提示框，请在设置项中打开权限否则无法使用相应功能!
            doubleButtonDialog.dismiss();
            doubleButtonDialog = null;
        }

        if (inputCarTypeDialog != null && inputCarTypeDialog.isShowing()) {
            inputCarTypeDialog.dismiss();
            inputCarTypeDialog = null;
        }
    }

    @Override
    public String registerPageUrl() {
        return null;
    }

    /**
     * Page name and section description reported for page tracking.
     */
    @Override
    public Map<String, Object> registerPageProperties() {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", "上传驾驶证");
        map.put("desc", CommonConfig.identityPageName);
        return map;
    }

    @Override
    protected boolean userEventBus() {//需要使用eventbus
        return true;
    }

    /**
     * 关闭提交 loading，提交成功后跳转下一页
     */
    @Subscribe
    public void driveHide(HideDriveLoadEvent event) {
        // Runs after submission; the loading dialog and helper are released before any navigation.
        if (baseCustomDialog != null) {
            baseCustomDialog.dismiss();
            baseCustomDialog = null;
            baseLoadingDialog = null;
        }
        // drivingLicenseInfo was built by the submit tap that led here, so its nationality picks
        // the Chinese or foreign next page.
        if (isSubmitSuccess) {
            if (drivingLicenseInfo.getNational().equals("中国")) {
                submitChinaSucess();
            } else {
                submitNationlSuccess();
            }
        }
    }


}
