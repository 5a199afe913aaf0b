/*
 * Runs a screen for updating a driving licence: it takes front and back photos, uploads them,
 * reads each side by OCR, fills an editable form and submits it. The photos come from the
 * constructor arguments, from CameraWActivity through a bus event, or from the Album picker. Each
 * photo goes through presenter.getStsToken, then upLoadSuccess, which stores the uploaded URL in
 * driveNetPathMap and requests OCR for that side. getOcrFrontInfo and getOcrBackInfo then merge
 * the two results using the ocrFront/ocrBack counters. While isNowOcr is true the form is dimmed
 * and taps, back and submit do nothing; setViewAlphaGone ends that state. A submit shows a loading
 * dialog, and the later HideDriveLoadEvent routes onward by nationality and by the profile's
 * isExpire value.
 */
package com.telnerex.module_user.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

import androidx.annotation.NonNull;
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
import com.telnerex.module_base.dialog.DialogHasTitleOneButton;
import com.telnerex.module_base.dialog.DialogPermissions;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.dialog.NewInputCarTypeDialog;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.DriveInfoFirst;
import com.telnerex.module_base.entity.DriveInfoNew;
import com.telnerex.module_base.entity.DrivingLicenseInfo;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.ChooseEditTypeEvent;
import com.telnerex.module_base.event.CustomSurfaceViewBackEvent;
import com.telnerex.module_base.event.DialogDismissEvent;
import com.telnerex.module_base.event.HideDriveLoadEvent;
import com.telnerex.module_base.event.InputCarTypeEvent;
import com.telnerex.module_base.event.RefreshUserInfoEvent;
import com.telnerex.module_base.surface.CameraWActivity;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.NavigationBarUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.utils.ViewUtil;
import com.telnerex.module_base.widget.image.MediaLoader;
import com.telnerex.module_user.R;
import com.telnerex.module_user.dialog.AlbumPictureDialog;
import com.telnerex.module_user.mvp.presenter.NewUpLoadDrivePresenter;
import com.telnerex.module_user.mvp.view.NewUpLoadDriveView;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;

/**
 * 上传驾驶证
 */
public class UpDateDriveFragment extends BaseMvpFragment<NewUpLoadDriveView, NewUpLoadDrivePresenter>
        implements NewUpLoadDriveView, ANSAutoPageTracker {

    private LinearLayout ll_drive_pic;
    private LinearLayout back_ll, ll_bottom;
    private LinearLayout ll_drive_info, ll_check_drive_tip;
    /**
     * Tapping either image opens picDialog for that side. The front view's measured width is also
     * the target width for both previews.
     */
    private ImageView img_upload_drive_front, img_upload_drive_back;
    private TextView tv_change_drive_front, tv_change_drive_back, tvSubmit;
    private TextView tv_car_type, tv_red_round_front, tv_red_round_back;
    private TextView tv_first_data, tv_expiration_date;
    private EditText et_file_no, edit_name, et_driver_code;
    private ImageView img_dateline;
    private TextView tv_upload_drive_tip, tv_submit, title_tv, tv_submit_tip, tv_center, tv_time_msg;
    private LinearLayout ll_choose_car_type;
    private RelativeLayout ll_expiration_date, ry_long_date;
    private ImageView img_long_date_check;

    /**
     * Profile passed in through the arguments. initView and the submit path read it without a null
     * check, so it must be present. Its isExpire value chooses the titles, the submitType and the
     * screen shown after a successful submit.
     */
    private UserInfoResult userInfoResult;
    private DriveInfoNew driveInfoNew = new DriveInfoNew();
    /**
     * Built fresh on each accepted submit tap. driveHide later reads its national field to pick
     * the success route.
     */
    private DrivingLicenseInfo drivingLicenseInfo;
    /**
     * Front-side OCR result. getOcrFrontInfo replaces it and getOcrInfoFail sets it to null.
     * setDriveFrontInfo and isOcr read it, and both handle the null case.
     */
    private DriveInfoFirst driveInfos = new DriveInfoFirst();

    /**
     * Local file paths of the current photos. They start from the arguments and showImg replaces
     * them on a retake. initFrontPic and initBackPic decode these files.
     */
    private String driveFrontPath, driveBackPath;

    /**
     * Side the next photo belongs to: 0 is the front, 1 is the back. The image taps and the retake
     * branch of editDriveInfo set it, it is passed to the camera activity, and showImg reads it to
     * file the result.
     */
    private int REQUEST_CAMERA = 0;
    /**
     * Width in pixels of the front image view. It stays zero until the ViewUtil callback in
     * initView fires, and the previews are only drawn after that.
     */
    private int drivePicViewWidth;
    /**
     * Car-type choices for the options picker. setTypeData appends to this list, so calling it
     * twice would double the entries.
     */
    private ArrayList<String> options1Items = new ArrayList<>();

    private boolean isFileNumberInput = true, isEndDateInput = true;
    /**
     * timePick is read only once, when the time picker layout is built, to choose its centre
     * label. isUpLoadSuccess is set after a successful submit and stops the focus-loss analytics.
     */
    private boolean timePick = true, isUpLoadSuccess = false;
    /**
     * Values loaded from the profile in initDriveData. The focus listeners send them to
     * recog_result_modify as the value before the user's edit.
     */
    private String d_name = "", d_type = "", d_fileNo = "", d_driverNo = "", d_frist = "", d_last = "";

    /**
     * Local photo paths, key 1 for the front and key 2 for the back. The OCR requests in
     * upLoadSuccess read from here.
     */
    private Map<Integer, String> driveLocalPathMap = new HashMap<>();
    /**
     * Uploaded image URLs with the same 1/2 keys. Submit needs both, and the bottom bar only turns
     * fully opaque when both exist. Check-fail code 2 clears the map, so both sides must be
     * uploaded again.
     */
    private Map<Integer, String> driveNetPathMap = new HashMap<>();
    /**
     * Paths handed to the next getStsToken call. It holds front then back for the first upload and
     * a single path after a retake.
     */
    private List<String> drivePath = new ArrayList<>();
    private OptionsPickerView pvCustomOptions;
    private NewInputCarTypeDialog inputCarTypeDialog;
    private TimePickerView pvTime;
    private DoubleButtonDialog doubleButtonDialog;
    private DialogHasTitleOneButton dialogHasTitleOneButton;

    /**
     * Loading dialog pair, created in showDriveSubmitLoading and dismissed and set to null in
     * driveHide.
     */
    private BaseLoadingDialog baseLoadingDialog;
    private Dialog baseCustomDialog;

    /**
     * Busy flag. setViewAlpha sets it and setViewAlphaGone clears it. The click handlers and
     * onBackPressedSupport do nothing while it is true.
     */
    private boolean isNowOcr = true;
    /**
     * Per-side OCR progress: 1 means the request is outstanding, 2 means this side's result
     * arrived while the other side was still at 1, and 0 means nothing is pending. Trace: both
     * start at 1. The front result arrives first, so ocrFront becomes 2. The back result then
     * finds ocrFront at 2, resets both to 0 and renders both sides together.
     */
    private int ocrFront = 0, ocrBack = 0;
    /**
     * Set when an OCR result lacks a field. They choose between the confirm banner and the failure
     * banner, and upLoadSuccess resets the matching flag when that side is uploaded again.
     */
    private boolean ocrDrivefrontInfoError = false, ocrDriveBackInfoError = false;
    /**
     * File number read from the back side by OCR. isOcr returns false while it is empty.
     */
    private String fileNumber;

    /**
     * Not null while the edit-choice dialog is open. startDialogFragment uses it to avoid opening
     * a second copy, and editDriveInfo clears it.
     */
    private ChooseEditInfoTypeDialogFragment dialogFragment;
    /**
     * While true, the first tap on the car type, expiry date or file number opens the edit-choice
     * dialog instead of editing the field.
     */
    private boolean isFirstEdit = true;
    /**
     * Whether the "long-term" box in the time picker is ticked. When it is, confirming writes the
     * long-term label instead of a date.
     */
    private boolean longTime = false;

    /**
     * Set by submitSuccess. driveHide only routes away when this is true.
     */
    private boolean isSubmitSuccess = false;

    private AlbumPictureDialog picDialog;
    /**
     * Read from the "count" preferences in initView, with an empty string when absent. token is
     * attached to each submitted DrivingLicenseInfo.
     */
    private String token, authId;
    private ArrayList<AlbumFile> mAlbumFiles = null;
    /**
     * Permission explanation dialog, created lazily. permissionDismiss dismisses it and sets it to
     * null when the user answers it.
     */
    private DialogPermissions dialogPermissions;
    //权限申请
    private String[] permissions;
    private int getpermissionsAccount = 0;
    /**
     * Number of storage permissions granted during the current album request. The album opens when
     * it reaches 2.
     */
    private int grantedCount;
    /**
     * Last date the user scrolled to in the time picker. It is shown again when "long-term" is
     * unticked.
     */
    private String dateDeline;
    /**
     * OCR supplier type received through setOcrType, default 1, sent with the field-modification
     * analytics.
     */
    private int supplier = 1;

    /**
     * Packs both photo paths and the profile into the arguments, and initView reads them back. An
     * empty path leaves that side out of the first preview and upload.
     */
    public static UpDateDriveFragment newInstance(String driveFrontPath ,String driveBackPath ,UserInfoResult userInfoResult){
        UpDateDriveFragment updateDriveFragment = new UpDateDriveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("driveFrontPath",driveFrontPath);
        bundle.putString("driveBackPath",driveBackPath);
        bundle.putSerializable("userInfoResult",userInfoResult);
        updateDriveFragment.setArguments(bundle);
        return updateDriveFragment;
    }

    @Override
    public NewUpLoadDrivePresenter initPresenter() {
        // Binds the presenter to the host activity and to this fragment, which acts as its view.
        return new NewUpLoadDrivePresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_update_drive_info;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView(View rootView) {
        // Assigned here because startCamera requests exactly this array.
        permissions = new String[]{Manifest.permission.CAMERA};

        Bundle bundle = getArguments();
        if (bundle != null) {
            driveFrontPath = bundle.getString("driveFrontPath");
            driveBackPath = bundle.getString("driveBackPath");
            userInfoResult = (UserInfoResult) bundle.getSerializable("userInfoResult");
        }
        // Records the page view for analytics.
        ToolsAnalysysBury.trackViewScreen(_mActivity, "上传驾驶证", CommonConfig.identityPageName, "UpDateDriveFragment");

        // Only non-empty paths are queued. Front is added first, so the two URLs returned for a
        // type-0 upload line up as index 0 front and index 1 back in upLoadSuccess.
        if (!TextUtils.isEmpty(driveFrontPath)) {
            driveLocalPathMap.put(1, driveFrontPath);//正面
            drivePath.add(driveFrontPath);
        }
        if (!TextUtils.isEmpty(driveBackPath)) {
            driveLocalPathMap.put(2, driveBackPath);
            drivePath.add(driveBackPath);
        }
        SharedPreferences preferences = _mActivity.getSharedPreferences("count",
                Context.MODE_PRIVATE);
        token = preferences.getString("token", "");
        authId = preferences.getString("authId", "");

        title_tv = rootView.findViewById(R.id.title_tv);
        back_ll = rootView.findViewById(R.id.back_ll);
        ll_drive_pic = rootView.findViewById(R.id.ll_drive_pic);
        ll_drive_info = rootView.findViewById(R.id.ll_drive_info);
        ll_bottom = rootView.findViewById(R.id.ll_bottom);
        ll_check_drive_tip = rootView.findViewById(R.id.ll_check_drive_tip);
        img_upload_drive_front = rootView.findViewById(R.id.img_upload_drive_front);
        img_upload_drive_back = rootView.findViewById(R.id.img_upload_drive_back);
        tv_change_drive_front = rootView.findViewById(R.id.tv_change_drive_front);
        tv_change_drive_back = rootView.findViewById(R.id.tv_change_drive_back);
        tv_car_type = rootView.findViewById(R.id.tv_car_type);
        tv_first_data = rootView.findViewById(R.id.tv_first_data);
        tv_expiration_date = rootView.findViewById(R.id.tv_expiration_date);
        et_file_no = rootView.findViewById(R.id.et_file_no);
        img_dateline = rootView.findViewById(R.id.img_dateline);
        tv_upload_drive_tip = rootView.findViewById(R.id.tv_upload_drive_tip);
        edit_name = rootView.findViewById(R.id.edit_name);
        et_driver_code = rootView.findViewById(R.id.et_driver_code);
        tv_red_round_front = rootView.findViewById(R.id.tv_red_round_front);
        tv_red_round_back = rootView.findViewById(R.id.tv_red_round_back);
        ll_expiration_date = rootView.findViewById(R.id.ll_expiration_date);
        tv_submit_tip = rootView.findViewById(R.id.tv_submit_tip);
        tv_submit = rootView.findViewById(R.id.tv_submit);
        ll_choose_car_type = rootView.findViewById(R.id.ll_choose_car_type);

        // isExpire 1 and isExpire 2 or 4 each get their own title. Any other value keeps the
        // layout's default text.
        if (userInfoResult.getIsExpire() == 1){
            tv_submit.setText("提交驾照信息");
            title_tv.setText("驾照信息错误");
        }
        if ((userInfoResult.getIsExpire() == 2)||(userInfoResult.getIsExpire() == 4)){
            tv_submit.setText("提交驾照信息");
            title_tv.setText("更新驾照");
        }
        // With isFirstEdit true the file-number field cannot take focus. A tap therefore reaches
        // its click listener, which opens the choice dialog, instead of bringing up the keyboard.
        if (isFirstEdit){
            et_file_no.setFocusable(false);
        }

        // Must run after the findViewById calls above, because it writes into those views.
        initDriveData();

        // Both sides are about to be read, so both counters start at 1. The first OCR result then
        // waits for the second, and setViewAlpha keeps the form dimmed and inert until they merge.
        ocrFront = 1;
        ocrBack = 1;
        setViewAlpha();

        // Upload type 0 means both sides at once. upLoadSuccess answers it with a two-URL list and
        // starts both OCR requests.
        presenter.getStsToken("1", drivePath, 0);
        // The previews are drawn only after the view has a width, because initFrontPic and
        // initBackPic scale the bitmap to that width.
        ViewUtil.getViewWidth(img_upload_drive_front, new ViewUtil.OnViewListener() {
            @Override
            public void onView(int width, int height) {
                drivePicViewWidth = width;
                initFrontPic();
                initBackPic();
            }
        });
        // The listeners created here reach pvCustomOptions and pvTime only when tapped. Those
        // pickers are built on the next two lines, so they exist before any tap.
        initEvent();
        setTypeData();
        initTimePicker();
        initAlbum();
    }

    /**
     * Configures the Album library with MediaLoader and the device locale, then creates picDialog.
     * Its buttonClick handles button 1 as the camera and every other value as the album.
     */
    private void initAlbum() {
        AlbumConfig albumConf = AlbumConfig.newBuilder(_mActivity)
                .setAlbumLoader(new MediaLoader())
                .setLocale(Locale.getDefault())
                .build();
        Album.initialize(albumConf);

        picDialog = AlbumPictureDialog.Companion.newInstance();
        picDialog.setListener(new AlbumPictureDialog.CameraDialogClickListener() {
            @Override
            public void buttonClick(int buttonType) {
                // Both branches check the permission first. If it is missing, the rationale dialog
                // is shown with operation code 7 (camera) or 8 (album), and permissionDismiss
                // continues the flow when the user answers it.
                switch (buttonType) {
                    case 1:
                        if (PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsCamera)) {
                            startCamera(REQUEST_CAMERA);
                        } else {
                            picDialog.dismissAllowingStateLoss();
                            if (dialogPermissions == null) {
                                dialogPermissions = new DialogPermissions(_mActivity);
                            }
                            dialogPermissions.setData("EVCARD想要访问您的相机",
                                    "EVCARD想访问您的相册相机，为了帮您将图片保存到相册或上传照片",7);
                            dialogPermissions.show();
                        }

                        break;
                    default:
                        // The album allows one image and has the camera disabled. Its result is
                        // passed to showImg as a type-1 event, so REQUEST_CAMERA decides which
                        // side the picture fills.
                        if (PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsREAD)) {
                            Album.image(UpDateDriveFragment.this)
                                    .multipleChoice()
                                    .camera(false)
                                    .columnCount(3)
                                    .selectCount(1)
                                    .checkedList(mAlbumFiles)
                                    .widget(Widget.newDarkBuilder(_mActivity)
                                            .title("选择图片")
                                            .statusBarColor(ContextCompat.getColor(_mActivity, R.color.green_38b43c))
                                            .toolBarColor(ContextCompat.getColor(_mActivity, R.color.green_38b43c))
                                            .build()
                                    )
                                    .onResult(new Action<ArrayList<AlbumFile>>() {
                                        @Override
                                        public void onAction(@NonNull ArrayList<AlbumFile> result) {
                                            // selectCount(1) limits the choice to one image, so
                                            // only the first entry is used.
                                            showImg(new CustomSurfaceViewBackEvent(1, result.get(0).getPath(), ""));
                                        }
                                    })
                                    .start();
                        } else {
                            picDialog.dismissAllowingStateLoss();
                            if (dialogPermissions == null) {
                                dialogPermissions = new DialogPermissions(_mActivity);
                            }
                            dialogPermissions.setData("EVCARD想访问您的照片","EVCARD想访问您的相册，为了帮您将图片保存到相册或上传照片",8);
                            dialogPermissions.show();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Busy state: sets isNowOcr, disables the file-number field and dims the photo, form and
     * bottom sections to half opacity.
     */
    private void setViewAlpha() {
        isNowOcr = true;
        et_file_no.setEnabled(false);
        ll_drive_pic.setAlpha(0.5f);
        ll_drive_info.setAlpha(0.5f);
        ll_bottom.setAlpha(0.5f);
    }

    /**
     * Leaves the busy state. It also switches both photo captions to the re-upload text with a 12
     * dp icon.
     */
    private void setViewAlphaGone() {
        isNowOcr = false;
        et_file_no.setEnabled(true);
        ll_drive_pic.setAlpha(1.0f);
        ll_drive_info.setAlpha(1.0f);
        ll_bottom.setAlpha(1.0f);
        img_dateline.setVisibility(View.VISIBLE);
        tv_change_drive_front.setText("重新上传驾照正页");
        tv_change_drive_back.setText("重新上传驾照副页");
        setRightDrawable(R.drawable.user_reupload, Tools.dip2px(_mActivity, 12), Tools.dip2px(_mActivity, 12), tv_change_drive_front);
        setRightDrawable(R.drawable.user_reupload, Tools.dip2px(_mActivity, 12), Tools.dip2px(_mActivity, 12), tv_change_drive_back);

    }

    /**
     * The drawablePadding argument is used as the width and drawableHeight as the height, both in
     * pixels. The drawable goes into the first slot of setCompoundDrawables, which is the left
     * side.
     */
    private void setRightDrawable(int drawable, int drawablePadding, int drawableHeight, TextView textView) {
        Drawable right = getResources().getDrawable(drawable);
        right.setBounds(0, 0, drawablePadding, drawableHeight);
        textView.setCompoundDrawables(right, null, null, null);
    }

    /**
     * Draws the front preview scaled to the view width and 100 dp high, with 15 px rounded
     * corners, and shows the "extracting" caption and tip. Width and height scale separately, so
     * the aspect ratio changes. Example: a 2000x1400 bitmap, a 1000 px view and 100 dp = 300 px
     * give scales 0.5 and about 0.214, so the result is 1000x300.
     */
    private void initFrontPic() {
        if (!TextUtils.isEmpty(driveFrontPath)) {
            tv_change_drive_front.setText("驾照正页信息提取中…");
            tv_change_drive_front.setCompoundDrawables(null,null,null,null);
            tv_red_round_front.setVisibility(View.GONE);
            // Decodes the full-size file before scaling, so a missing or unreadable path reaches
            // the getWidth call.
            Bitmap bitmap = BitmapFactory.decodeFile(driveFrontPath);
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            int actualWidth = drivePicViewWidth;
            int actualHeight = Tools.dp2px(_mActivity, 100);

            Matrix matrix = new Matrix();
            float scaleWidht = (float) actualWidth / bitmapWidth;
            float scaleHeight = (float) actualHeight / bitmapHeight;
            matrix.postScale(scaleWidht, scaleHeight);
            Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap1);
            roundedBitmapDrawable.getPaint().setAntiAlias(true);
            roundedBitmapDrawable.setCornerRadius(15);
            img_upload_drive_front.setImageDrawable(roundedBitmapDrawable);

            // The span range 0 to 8 covers every character of the eight-character tip, so the
            // whole tip is 14 sp and dark grey.
            SpannableString spannableString = new SpannableString("驾照信息提取中…");
            AbsoluteSizeSpan sizeSpan12 = new AbsoluteSizeSpan(14, true);
            spannableString.setSpan(sizeSpan12, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_333333));
            spannableString.setSpan(colorSpan, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_upload_drive_tip.setText(spannableString);
        }
    }

    /**
     * Back-side copy of initFrontPic. It uses driveBackPath and img_upload_drive_back and writes
     * the same shared tip.
     */
    private void initBackPic() {
        if (!TextUtils.isEmpty(driveBackPath)) {
            tv_change_drive_back.setText("驾照副页信息提取中…");
            tv_change_drive_back.setCompoundDrawables(null,null,null,null);
            tv_red_round_back.setVisibility(View.GONE);
            Bitmap bitmap = BitmapFactory.decodeFile(driveBackPath);
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            int actualWidth = drivePicViewWidth;
            int actualHeight = Tools.dp2px(_mActivity, 100);

            Matrix matrix = new Matrix();
            float scaleWidht = (float) actualWidth / bitmapWidth;
            float scaleHeight = (float) actualHeight / bitmapHeight;
            matrix.postScale(scaleWidht, scaleHeight);
            Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap1);
            roundedBitmapDrawable.getPaint().setAntiAlias(true);
            roundedBitmapDrawable.setCornerRadius(15);
            img_upload_drive_back.setImageDrawable(roundedBitmapDrawable);

            SpannableString spannableString = new SpannableString("驾照信息提取中…");
            AbsoluteSizeSpan sizeSpan12 = new AbsoluteSizeSpan(14, true);
            spannableString.setSpan(sizeSpan12, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_333333));
            spannableString.setSpan(colorSpan, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_upload_drive_tip.setText(spannableString);
        }
    }

    /**
     * Pre-fills the form from the profile and keeps the original values in the d_ fields for the
     * analytics. Each field is only touched when its profile value is non-empty.
     */
    private void initDriveData() {
        if (!TextUtils.isEmpty(userInfoResult.getUserName())){
            edit_name.setText(userInfoResult.getUserName());
            d_name = userInfoResult.getUserName();
        }
        if (!TextUtils.isEmpty(userInfoResult.getDrivingLicenseType())) {
            tv_car_type.setText(userInfoResult.getDrivingLicenseType());
            d_type = userInfoResult.getDrivingLicenseType();
        }
        if (!TextUtils.isEmpty(userInfoResult.getDriverCode())) {
            et_driver_code.setText(userInfoResult.getDriverCode());
            d_driverNo = userInfoResult.getDriverCode();
        }
        if (!TextUtils.isEmpty(userInfoResult.getFirstGetLicenseDate())) {
            // Dates stored with "-" are shown with "/". The submit handler turns "/" back into
            // "-", for example "2010-03-15" is shown as "2010/03/15" and sent as "2010-03-15".
            if (userInfoResult.getFirstGetLicenseDate().contains("-")) {
                String firstGetLicenseDate = userInfoResult.getFirstGetLicenseDate().replaceAll("-", "/");
                tv_first_data.setText(firstGetLicenseDate);
            } else {
                tv_first_data.setText(userInfoResult.getFirstGetLicenseDate());
            }
            d_frist = userInfoResult.getFirstGetLicenseDate();
        }
        if (!TextUtils.isEmpty(userInfoResult.getExpirationDate())) {
            // "2099-12-31" is shown as the long-term label, and the submit handler maps that label
            // back to "2099-12-31".
            if (userInfoResult.getExpirationDate().equals("2099-12-31")) {
                tv_expiration_date.setText("长期");
            } else {
                tv_expiration_date.setText(userInfoResult.getExpirationDate());
            }
        }
        if (!TextUtils.isEmpty(userInfoResult.getFileNo())) {
            et_file_no.setText(userInfoResult.getFileNo());
            d_fileNo = userInfoResult.getFileNo();
        }
    }

    private void initEvent() {

        // throttleFirst(1 s) drops repeat taps within a second. During OCR the tap does nothing.
        // Otherwise the screen posts a profile refresh and closes.
        RxView.clicks(back_ll)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (!isNowOcr) {
                            BusManager.getBus().post(new RefreshUserInfoEvent());
                            pop();
                        }
                    }
                });

        // REQUEST_CAMERA is set before the picker opens, so the photo taken or chosen afterwards
        // is filed as the front.
        RxView.clicks(img_upload_drive_front)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (!isNowOcr) {
                            // 正面照片
                            REQUEST_CAMERA = 0;
                            if (getFragmentManager() != null) {
                                picDialog.showAllowingStateLoss(getFragmentManager(), "albumPictureDialog");
                            }
                            // Only the front tap is reported to the analytics.
                            ToolsAnalysysBury.btn_click(_mActivity, "身份认证", "驾驶证", "拍摄驾照正页");
                        }
                    }
                });

        // Same as the front tap, except REQUEST_CAMERA is set to 1 so the result fills the back.
        RxView.clicks(img_upload_drive_back)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (!isNowOcr) {
                            // 反面照片
                            REQUEST_CAMERA = 1;
                            if (getFragmentManager() != null) {
                                picDialog.showAllowingStateLoss(getFragmentManager(), "albumPictureDialog");
                            }
                        }
                    }
                });

        // This listener only acts while isFirstEdit is true. Code 5 tells the choice dialog the
        // file-number field was tapped.
        et_file_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFirstEdit) {
                    startDialogFragment(5);
                }
            }
        });

        // The first time, the tap goes through the choice dialog with code 1. Later taps hide the
        // keyboard and open the car-type picker directly.
        RxView.clicks(ll_choose_car_type)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (!isNowOcr) {
                            if (isFirstEdit) {
                                startDialogFragment(1);
                            } else {
                                hideSoftInput();
                                pvCustomOptions.show(ll_choose_car_type, true);
                            }
                        }
                    }
                });

        // Code 4 marks the expiry field for the choice dialog. The direct path preselects the
        // current date through initEndDefault. The centre label is set here because the layout was
        // inflated when the picker was built, and the long-term row is made visible.
        RxView.clicks(ll_expiration_date)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (!isNowOcr) {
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

        // Restores the normal text colour, since the OCR failure hint is red. It then recomputes
        // the bar opacity: fully opaque only with expiry text, a trimmed file number and both
        // upload URLs, otherwise 0.5. The opacity is only visual; the submit handler runs its own
        // checks.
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
                if (!TextUtils.isEmpty(tv_expiration_date.getText().toString())
                        && !TextUtils.isEmpty(et_file_no.getText().toString().trim())) {
                    if (driveNetPathMap != null
                            && !TextUtils.isEmpty(driveNetPathMap.get(1))
                            && !TextUtils.isEmpty(driveNetPathMap.get(2))) {
                        ll_bottom.setAlpha(1.0f);
                    } else {
                        ll_bottom.setAlpha(0.5f);
                    }
                } else {
                    ll_bottom.setAlpha(0.5f);
                }
            }
        });

        RxView.clicks(tv_submit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Checks run in order, and the first failure stops the submit. Missing
                        // URLs, an empty expiry date and a trimmed file number under 12 characters
                        // return without any message. Name problems show a toast.
                        if (!isNowOcr) {
                            drivingLicenseInfo = new DrivingLicenseInfo();
                            drivingLicenseInfo.setToken(token);
                            //正面照片
                            if (TextUtils.isEmpty(driveNetPathMap.get(1))) return;
                            drivingLicenseInfo.setDrivingLicenseImgUrl(driveNetPathMap.get(1));
                            //反面照片
                            if (TextUtils.isEmpty(driveNetPathMap.get(2))) return;
                            drivingLicenseInfo.setFileNoImgUrl(driveNetPathMap.get(2));

                            if (et_file_no.getText().toString().trim().length() < 12) return;
                            drivingLicenseInfo.setFileNo(et_file_no.getText().toString().trim());

                            // The trimmed name needs at least 2 characters and must pass
                            // Tools.isChineseWord. Both failures show the same toast.
                            if (edit_name.getText().toString().trim().length() < 2) {
                                showMessage("请输入正确的驾照姓名");
                                return;
                            }

                            if (!Tools.isChineseWord(edit_name.getText().toString().trim())) {
                                showMessage("请输入正确的驾照姓名");
                                return;
                            }

                            if (!TextUtils.isEmpty(edit_name.getText().toString().trim())) {
                                drivingLicenseInfo.setName(edit_name.getText().toString().trim());
                            } else {
                                showMessage("请输入驾照姓名");
                                return;
                            }
                            // Car type and driver code are optional and are only set when the
                            // fields are non-empty.
                            if (!TextUtils.isEmpty(tv_car_type.getText().toString())) {
                                drivingLicenseInfo.setDrivingLicenseType(tv_car_type.getText().toString());
                            }
                            if (!TextUtils.isEmpty(et_driver_code.getText().toString().trim())) {
                                drivingLicenseInfo.setDriverCode(et_driver_code.getText().toString().trim());
                            }
                            // The first-issue date is sent with "-" separators whatever the
                            // display used.
                            if (!TextUtils.isEmpty(tv_first_data.getText().toString().trim())) {
                                String firstGetDate = "";
                                if (tv_first_data.getText().toString().trim().contains("/")) {
                                    firstGetDate = tv_first_data.getText().toString().trim().replaceAll("/", "-");
                                    drivingLicenseInfo.setFirstGetLicenseDate(firstGetDate);
                                } else {
                                    firstGetDate = tv_first_data.getText().toString().trim();
                                    drivingLicenseInfo.setFirstGetLicenseDate(firstGetDate);
                                }
                            }
                            // The expiry date is required. "/" becomes "-", the long-term label
                            // becomes "2099-12-31", and any other text is sent as trimmed, which
                            // also drops the trailing space that getTime adds.
                            if (TextUtils.isEmpty(tv_expiration_date.getText().toString().trim())) return;
                            String endDate = "";
                            if (tv_expiration_date.getText().toString().trim().contains("/")) {
                                endDate = tv_expiration_date.getText().toString().trim().replaceAll("/", "-");
                                drivingLicenseInfo.setExpirationDate(endDate);
                            } else {
                                if (tv_expiration_date.getText().toString().trim().equals("长期")) {
                                    endDate = "2099-12-31";
                                    drivingLicenseInfo.setExpirationDate(endDate);
                                } else {
                                    endDate = tv_expiration_date.getText().toString().trim();
                                    drivingLicenseInfo.setExpirationDate(endDate);
                                }
                            }
                            // Input type 1 when isOcr finds the fields still match the OCR result,
                            // otherwise 2. The idType 5 branch below overrides it to 2.
                            if (isOcr())
                            {
                                drivingLicenseInfo.setDriverLicenseInputType(1);
                                Log.e("---输入方式","1----");
                            }
                            else
                            {
                                drivingLicenseInfo.setDriverLicenseInputType(2);
                                Log.e("---输入方式","2----");
                            }if (userInfoResult.getIsExpire() == 2||(userInfoResult.getIsExpire() == 4)) {
                            // submitType is 1 for isExpire 2 or 4 and 0 otherwise.
                            drivingLicenseInfo.setSubmitType(1);
                            } else {
                            drivingLicenseInfo.setSubmitType(0);
                            }
                            // isForeign 0 sends "中国", any other value sends "外国". driveHide
                            // compares against "中国" to pick the success route.
                            if (userInfoResult.getIsForeign() == 0)
                            {
                                drivingLicenseInfo.setNational("中国");
                            }
                            else
                            {
                                drivingLicenseInfo.setNational("外国");
                            }
                            // Two click events plus one event carrying the submitted field values
                            // go to the analytics.
                            ToolsAnalysysBury.btn_click(_mActivity, "上传驾驶证", "", "提交驾驶证信息");
                            ToolsAnalysysBury.btn_click(_mActivity, "信息核对页", CommonConfig.identityPageName, "提交");
                            ToolsAnalysysBury.submit_license(_mActivity, et_file_no.getText().toString().trim(), edit_name.getText().toString().trim(),
                                    tv_car_type.getText().toString(), et_driver_code.getText().toString().trim(),
                                    tv_first_data.getText().toString().trim(), tv_expiration_date.getText().toString().trim());

                            tv_submit_tip.setText(Html.fromHtml("如有问题，请<font color = '#38B43C'>联系客服</font>"));

                            // For idType 5 the passport number is attached and the input type is
                            // forced to 2, replacing the value chosen above.
                            if (userInfoResult.getIdType() == 5) {
                                drivingLicenseInfo.setOfficerIdNumber(userInfoResult.getPassportNo());
                                drivingLicenseInfo.setDriverLicenseInputType(2);
                            }
                            // Shows the loading dialog and dims the form. isNowOcr is then
                            // cleared, so taps and back stay active while the request runs.
                            showDriveSubmitLoading();
                            setViewAlpha();
                            isNowOcr = false;
                            // The presenter call runs 500 ms later on the main thread. It reads
                            // the drivingLicenseInfo field at that moment, and its result comes
                            // back through submitSuccess or drivingLicenseCheckFail.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    presenter.submitDrivingLicenseInfo(drivingLicenseInfo);
                                }
                            }, 500);
                        }
                    }
                });

        // When the field loses focus, the original profile value, the current text and the OCR
        // supplier go to recog_result_modify. Nothing is sent once a submit has succeeded. The two
        // listeners below do the same for the file number and driver code.
        edit_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!isUpLoadSuccess) {
                        //姓名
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
                        //档案编号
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
                        //驾驶证号
                        ToolsAnalysysBury.recog_result_modify(_mActivity, "驾照号", d_driverNo, et_driver_code.getText().toString().trim(),supplier);
                    }
                }
            }
        });
    }

    /**
     * Opens the edit-choice dialog only if none is open. isFirst is the field code: 1 car type, 4
     * expiry date, 5 file number. The transaction uses commitAllowingStateLoss. Both text fields
     * become focusable so the next tap edits them.
     */
    private void startDialogFragment(int isFirst) {
        if (dialogFragment == null) {
            dialogFragment = ChooseEditInfoTypeDialogFragment.newInstance(isFirst);
            FragmentTransaction transaction = _mActivity.getSupportFragmentManager().beginTransaction();
            transaction.add(dialogFragment, "edit_dialog");
            transaction.commitAllowingStateLoss();
            et_file_no.setFocusable(true);
            et_driver_code.setFocusable(true);
        }
    }

    /**
     * Handles the choice dialog's reply and clears dialogFragment so the dialog can open again.
     * editType 0 keeps the first-edit flow. editType 1 opens manual editing for the field in
     * editContent. Any other editType ends the first-edit flow and, after 600 ms, opens the
     * camera: code 5 retakes the back and anything else retakes the front.
     */
    @Subscribe
    public void editDriveInfo(ChooseEditTypeEvent event) {
        dialogFragment = null;
        if (event.editType == 0) {
            isFirstEdit = true;
        } else if (event.editType == 1) {
            isFirstEdit = false;
            // Codes 1 and 4 open the same pickers as the direct tap paths in initEvent, then make
            // the file-number field focusable.
            if (event.editContent == 1) {
                hideSoftInput();
                pvCustomOptions.show(ll_choose_car_type, true);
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
                // Code 5 focuses the file-number field and then asks for the keyboard through
                // showInput.
                setFileNoFoucsable();
                showInput(et_file_no);
            }
        } else {
            isFirstEdit = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setFoucsable();
                    if (event.editContent == 5) {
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
     * Both flags are set; focusable alone does not let a touch give the field focus.
     */
    private void setFoucsable() {
        et_file_no.setFocusable(true);
        et_file_no.setFocusableInTouchMode(true);
    }

    /**
     * Same as setFoucsable, then moves focus into the file-number field.
     */
    private void setFileNoFoucsable() {
        et_file_no.setFocusable(true);
        et_file_no.setFocusableInTouchMode(true);
        et_file_no.requestFocus();
        et_file_no.findFocus();
    }

    /**
     * Waits 300 ms after the call before asking the input method service to show the keyboard for
     * the given field.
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
     * Fills the car-type list and builds the options picker once. Choosing "其他" opens the
     * free-text NewInputCarTypeDialog and hides the picker's finish button; setDriveType shows it
     * again. Any other choice is written to the field and the bar opacity is recomputed with the
     * same rule as the file-number watcher.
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
                if (options1Items.get(options1).equals("其他")) {
                    // The free-text dialog is created once and reused.
                    if (inputCarTypeDialog == null) {
                        inputCarTypeDialog = new NewInputCarTypeDialog(_mActivity);
                    }
                    tvSubmit.setVisibility(View.GONE);
                    inputCarTypeDialog.show();
                } else {
                    tv_car_type.setText("" + options1Items.get(options1));
                    tv_car_type.setTextColor(getResources().getColor(R.color.user_gray_left));
                    pvCustomOptions.dismiss();
                    if (!TextUtils.isEmpty(tv_expiration_date.getText().toString())
                            && !TextUtils.isEmpty(et_file_no.getText().toString().trim())) {
                        if (driveNetPathMap != null
                                && !TextUtils.isEmpty(driveNetPathMap.get(1))
                                && !TextUtils.isEmpty(driveNetPathMap.get(2))) {
                            ll_bottom.setAlpha(1.0f);
                        } else {
                            ll_bottom.setAlpha(0.5f);
                        }
                    } else {
                        ll_bottom.setAlpha(0.5f);
                    }
                }
            }
        })
                .setLayoutRes(R.layout.new_pickerview_custom_options, new
                        CustomListener() {
                            @Override
                            public void customLayout(View v) {
                                // The custom picker layout gets 25 dp of bottom padding when the
                                // device has a navigation bar, and none otherwise.
                                LinearLayout ll_car_type = v.findViewById(R.id.ll_car_type);
                                tvSubmit = v.findViewById(R.id.tv_finish);
                                ImageView img_close_black = v.findViewById(R.id.img_close_black);
                                if (NavigationBarUtil.hasNavigationBar(_mActivity)) {
                                    ll_car_type.setPadding(0, 0, 0, Tools.dp2px(_mActivity, 25));
                                } else {
                                    ll_car_type.setPadding(0, 0, 0, 0);
                                }
                                // The empty listener makes the panel clickable, so taps on it are
                                // handled there.
                                ll_car_type.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                                tvSubmit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // returnData reports the current wheel position to
                                        // onOptionsSelect, where the choice is applied.
                                        pvCustomOptions.returnData();
                                    }
                                });
                                img_close_black.setOnClickListener(new
                                                                           View.OnClickListener() {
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
        // Loads the list into the only wheel.
        pvCustomOptions.setPicker(options1Items);
    }

    /**
     * Builds one date picker showing year, month and day only, starting on today. Calendar months
     * count from zero, so set(1949, 0, 1) is 1 January 1949 and set(2099, 11, 28) is 28 December
     * 2099.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1949, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 11, 28);
        pvTime = new TimePickerBuilder(_mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // v is the view passed to pvTime.show. In the shown calls that is always
                // tv_expiration_date, so the text goes into the expiry field.
                TextView tempV = (TextView) v;
                try {
                    // A ticked long-term box writes the label instead of the wheel date. Both
                    // branches then recompute the bar opacity with the same rule as the
                    // file-number watcher.
                    if (longTime) {
                        tv_expiration_date.setTextColor(getResources().getColor(R.color.user_gray_left));
                        tempV.setText("长期");
                        if (!TextUtils.isEmpty(tv_expiration_date.getText().toString())
                                && !TextUtils.isEmpty(et_file_no.getText().toString().trim())) {
                            if (driveNetPathMap != null
                                    && !TextUtils.isEmpty(driveNetPathMap.get(1))
                                    && !TextUtils.isEmpty(driveNetPathMap.get(2))) {
                                ll_bottom.setAlpha(1.0f);
                            } else {
                                ll_bottom.setAlpha(0.5f);
                            }
                        } else {
                            ll_bottom.setAlpha(0.5f);
                        }
                    } else {
                        // getTime gives "yyyy-MM-dd " with a trailing space. The submit handler
                        // trims it, and initEndDefault's fixed offsets read past it.
                        String longTimeV = getTime(date);
                        tv_expiration_date.setTextColor(getResources().getColor(R.color.user_gray_left));
                        tempV.setText(longTimeV);
                        if (!TextUtils.isEmpty(tv_expiration_date.getText().toString())
                                && !TextUtils.isEmpty(et_file_no.getText().toString().trim())) {
                            if (driveNetPathMap != null
                                    && !TextUtils.isEmpty(driveNetPathMap.get(1))
                                    && !TextUtils.isEmpty(driveNetPathMap.get(2))) {
                                ll_bottom.setAlpha(1.0f);
                            } else {
                                ll_bottom.setAlpha(0.5f);
                            }
                        } else {
                            ll_bottom.setAlpha(0.5f);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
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
                        LinearLayout ll_choose_time = v.findViewById(R.id.ll_choose_time);
                        TextView tvSubmit = v.findViewById(R.id.tv_finish_date);
                        ImageView img_close_dialog = v.findViewById(R.id.close_dialog_img);
                        // customLayout runs while the picker is built. That is where ry_long_date,
                        // tv_center, tv_time_msg and img_long_date_check get assigned, so they are
                        // null until initTimePicker has run.
                        ry_long_date = v.findViewById(R.id.ry_long_date);
                        tv_center = v.findViewById(R.id.tv_center);
                        tv_time_msg = v.findViewById(R.id.tv_time_msg);
                        img_long_date_check = v.findViewById(R.id.img_long_date_check);

                        if (NavigationBarUtil.hasNavigationBar(_mActivity)) {
                            ll_choose_time.setPadding(0, 0, 0, Tools.dp2px(_mActivity, 25));
                        } else {
                            ll_choose_time.setPadding(0, 0, 0, 0);
                        }
                        // timePick is read only here, at build time. Later uses change the label
                        // through tv_center directly.
                        if (timePick) {
                            tv_center.setText("初次领证日期");
                        } else {
                            tv_center.setText("有效期限至");
                        }
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData calls onTimeSelect with the current wheel date before
                                // the picker closes.
                                pvTime.returnData();
                                pvTime.dismiss();
                            }
                        });
                        img_close_dialog.setOnClickListener(new
                                                                    View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            pvTime.dismiss();
                                                                        }
                                                                    });
                        // Toggles long-term. Unticking restores the last scrolled date from
                        // dateDeline.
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
                .isDialog(false)
                .build();
    }

    /**
     * Formats a date as year-month-day plus a trailing space, for example 20 May 2024 becomes
     * "2024-05-20 ".
     */
    private String getTime(Date date) {
        //可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ");
        return format.format(date);
    }

    @Override
    protected void hideSoftInput() {
        // Hides the keyboard using the token of the activity's decor view, so it works whichever
        // field has focus.
        InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(_mActivity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Returns true only when the submitted fields still match the OCR result. The back-side file
     * number must be non-empty, the front result must exist with a validity value, the computed
     * end date must equal the trimmed expiry text, and the OCR id must equal the profile's driver
     * code.
     */
    private boolean isOcr()
    {
        if (TextUtils.isEmpty(fileNumber)) {
            Log.e("---输入方式--","1111");
            return false;
        }

        if (driveInfos == null) {

            Log.e("---输入方式--","33333");
            return false;
        }

        if (TextUtils.isEmpty(driveInfos.getValid_for_or_to())) {
            Log.e("---输入方式--","44444");
            return false;
        }

        String valid_for_or_to = driveInfos.getValid_for_or_to();
       // A validity in years is turned into an end date the same way setDriveFrontInfo does it:
       // valid_from "2018-05-20" with "6年" gives "2024-05-20". Any parsing exception returns
       // false.
       if (valid_for_or_to.contains("年")) {

           String nyr ="";
           try {
               String year = valid_for_or_to.substring(0, valid_for_or_to.indexOf("年"));

               int valid_int = ComUtility.objectToInteger(driveInfos.getValid_from().substring(0, 4)) + ComUtility.objectToInteger(year);
               int length = driveInfos.getValid_from().length();
               nyr = valid_int + driveInfos.getValid_from().substring(4, length);
           } catch (Exception e) {
               return false;
           }

               // A user edit of the expiry date makes this comparison fail, so the submit uses
               // input type 2.
               if(!tv_expiration_date.getText().toString().trim().equals(nyr))
               {
                   Log.e("---输入方式--","888888--"+nyr+"---"+tv_expiration_date.getText().toString().trim());
                   return false;
               }

       } else if (!driveInfos.getValid_for_or_to().equals(tv_expiration_date.getText().toString().trim())) {

               Log.e("---输入方式--","999999--"+driveInfos.getValid_for_or_to()+"---"+tv_expiration_date.getText().toString().trim());
               return false;
           }

           // Last check: the OCR id must equal the driver code stored in the profile.
           if (!driveInfos.getId().equals(userInfoResult.getDriverCode())) {

               return false;
           }


        return true;
    }




    @Subscribe
    public void setDriveType(InputCarTypeEvent inputCarTypeEvent) {
        tvSubmit.setVisibility(View.VISIBLE);
        if (inputCarTypeEvent != null) {
            if (!TextUtils.isEmpty(inputCarTypeEvent.carType)) {
                if (!inputCarTypeEvent.carType.equals("img_back")) {
                    tv_car_type.setText(inputCarTypeEvent.carType);
                    tv_car_type.setTextColor(getResources().getColor(R.color.user_gray_left));
                    pvCustomOptions.dismiss();
                    if (!TextUtils.isEmpty(tv_expiration_date.getText().toString())
                            && !TextUtils.isEmpty(et_file_no.getText().toString().trim())) {
                        if (driveNetPathMap != null
                                && !TextUtils.isEmpty(driveNetPathMap.get(1))
                                && !TextUtils.isEmpty(driveNetPathMap.get(2))) {
                            ll_bottom.setAlpha(1.0f);
                        } else {
                            ll_bottom.setAlpha(0.5f);
                        }
                    } else {
                        ll_bottom.setAlpha(0.5f);
                    }
                }
            } else {
                pvCustomOptions.dismiss();
            }
        }
    }

    @Override
    public String registerPageUrl() {
        // No page URL is registered for the automatic page tracker.
        return null;
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        // Page name and section description reported by the automatic page tracker.
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", "上传驾驶证");
        map.put("desc", CommonConfig.identityPageName);
        return map;
    }

    @Override
    protected boolean userEventBus() {
        // Returns true so the base class registers the @Subscribe handlers here on the event bus.
        return true;
    }

    /**
     * 权限申请
     */
    private void startCamera(int REQUEST_CAMERA) {
        // The parameter has the same name as the field and decides which side CameraWActivity
        // captures. requestEach reports each permission in the array on its own.
        new RxPermissions(_mActivity).requestEach(permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    // After a grant, the camera activity opens 500 ms later in mode 1 with the
                    // requested side. Its result comes back through showImg.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CameraWActivity.navToCamera(_mActivity, 1, REQUEST_CAMERA);
                            getpermissionsAccount = 0;
                        }
                    },500);
                } else {
                    // A denial with shouldShowRequestPermissionRationale false means the system
                    // will not ask again. The user is offered the app settings instead. A plain
                    // denial shows nothing.
                    if (!permission.shouldShowRequestPermissionRationale) {
//                        user denied flag --> NEVER ASK AGAIN
//                        denied permission --> ALWAYS DENIED
                        if (doubleButtonDialog == null) {
                            // The dialog is created once. Either button dismisses it and sets it
                            // to null, so the next denial builds a new one.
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
            }
        });
    }

    @Subscribe
    public void showImg(CustomSurfaceViewBackEvent customSurfaceViewBackEvent) {
        if (picDialog != null) {
            picDialog.dismissAllowingStateLoss();
        }
        if (customSurfaceViewBackEvent != null) {
            if (customSurfaceViewBackEvent.type == 1) {
                if (REQUEST_CAMERA == 0) {
                    //正面
                    driveFrontPath = customSurfaceViewBackEvent.front;
                    driveLocalPathMap.put(1, customSurfaceViewBackEvent.front);
                    drivePath.clear();
                    drivePath.add(customSurfaceViewBackEvent.front);
                    initFrontPic();
                    setViewAlpha();
                    presenter.getStsToken("1", drivePath, 1);
                } else if (REQUEST_CAMERA == 1) {
                    //反面
                    driveBackPath = customSurfaceViewBackEvent.front;
                    driveLocalPathMap.put(2, customSurfaceViewBackEvent.front);
                    drivePath.clear();
                    drivePath.add(customSurfaceViewBackEvent.front);
                    initBackPic();
                    setViewAlpha();
                    presenter.getStsToken("1", drivePath, 2);
                }
            }
        }
    }

    @Override
    public void showMessage(String msg) {
        // Shows the message as a toast without an icon.
        ToastNoicon.getToastView(_mActivity, msg);
    }

    @Override
    public void showProgressDialog(String msg) {
        // The loading indicator is driven through a bus event rather than a local dialog. The msg
        // argument is not used.
        BusManager.getBus().post(new BaseLoadingEvent("", 3, 1));
    }

    @Override
    public void hideProgressDialog() {
        BusManager.getBus().post(new BaseLoadingEvent(0, 0));
    }

    @Override
    public void submitChinaSucess() {
        isUpLoadSuccess = true;
        BusManager.getBus().post(new RefreshUserInfoEvent());
        if (CommonConfig.userPageFrom == 1)
        {
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
            }
        }
        else {
            popTo(UserInfoFragment.class,false);
        }
    }

    @Override
    public void submitNationlSuccess() {
        isUpLoadSuccess = true;
        if (userInfoResult.getIsExpire() == 2) {
            if (userInfoResult == null || !TextUtils.isEmpty(userInfoResult.getFaceRecognitionImgUrl())) {
                if (userInfoResult == null || !TextUtils.isEmpty(userInfoResult.getPassportNo())) {

                    if (CommonConfig.userPageFrom == 1) {
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
                        }
                    } else {
                        popTo(UserInfoFragment.class, false);
                    }
                    BusManager.getBus().post(new RefreshUserInfoEvent());
                }
                else
                {
                    startWithPop(ForeignCertificationFragment.newInstance("",true));
                }
            } else {
                startWithPop(ForeignCertificationFragment.newInstance("",true));

            }
        }
        if (userInfoResult.getIsExpire() == 4) {
            BusManager.getBus().post(new RefreshUserInfoEvent());
            if (CommonConfig.userPageFrom == 1) {
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
                }
            } else {
                popTo(UserInfoFragment.class, false);
            }
        }
        if (userInfoResult.getIsExpire() == 1) {
            start(ForeignCertificationFragment.newInstance("",true));
        }
    }

    @Override
    public void drivingLicenseCheckFail(int code, String msg) {
        if (code == 2) {
            tv_red_round_front.setVisibility(View.VISIBLE);
            tv_red_round_back.setVisibility(View.VISIBLE);
            String trueMsg = msg +"请重新拍摄上传";
            SpannableString spannableString = new SpannableString(trueMsg);
            AbsoluteSizeSpan sizeSpan12 = new AbsoluteSizeSpan(14, true);
            spannableString.setSpan(sizeSpan12, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            AbsoluteSizeSpan sizeSpan11 = new AbsoluteSizeSpan(12, true);
            spannableString.setSpan(sizeSpan11, msg.length(), trueMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
            spannableString.setSpan(colorSpan, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
            spannableString.setSpan(colorSpan1, msg.length(), trueMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_upload_drive_tip.setText(spannableString);
            driveNetPathMap.clear();
            ll_check_drive_tip.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            setViewAlphaGone();
            ll_bottom.setAlpha(0.5f);
        } else if (code == 1003) {
            String trueMsg = msg +" 请重新拍摄上传";

            SpannableString spannableString = new SpannableString(trueMsg);
            AbsoluteSizeSpan sizeSpan12 = new AbsoluteSizeSpan(14, true);
            spannableString.setSpan(sizeSpan12, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            AbsoluteSizeSpan sizeSpan11 = new AbsoluteSizeSpan(12, true);
            spannableString.setSpan(sizeSpan11, msg.length(), trueMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
            spannableString.setSpan(colorSpan, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
            spannableString.setSpan(colorSpan1, msg.length(), trueMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_upload_drive_tip.setText(spannableString);
            ll_check_drive_tip.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            setViewAlphaGone();
            ll_bottom.setAlpha(0.5f);
        } else if (code == 1002) {
            ll_check_drive_tip.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.GONE);
        } else if (code == 404) {
            // Fixed text: the span range 0 to 4 covers its four-character first part, "提交失败".
            String trueMsg = "提交失败" + "  请重新提交";
            SpannableString spannableString = new SpannableString(trueMsg);
            AbsoluteSizeSpan sizeSpan12 = new AbsoluteSizeSpan(14, true);
            spannableString.setSpan(sizeSpan12, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan sizeSpan11 = new AbsoluteSizeSpan(12, true);
            spannableString.setSpan(sizeSpan11, 4, trueMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
            spannableString.setSpan(colorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
            spannableString.setSpan(colorSpan1, 4, trueMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_upload_drive_tip.setText(spannableString);

            ll_bottom.setAlpha(1.0f);
            ll_check_drive_tip.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            setViewAlphaGone();
        } else if (code == 1004) {
            ll_check_drive_tip.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            ll_bottom.setAlpha(1.0f);
            setViewAlphaGone();
        } else {
            String trueMsg = msg + "  请重新拍摄上传";
            SpannableString spannableString = new SpannableString(trueMsg);
            AbsoluteSizeSpan sizeSpan12 = new AbsoluteSizeSpan(14, true);
            spannableString.setSpan(sizeSpan12, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan sizeSpan11 = new AbsoluteSizeSpan(12, true);
            spannableString.setSpan(sizeSpan11, msg.length(), trueMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
            spannableString.setSpan(colorSpan, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
            spannableString.setSpan(colorSpan1, msg.length(), trueMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_upload_drive_tip.setText(spannableString);
            ll_check_drive_tip.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            setViewAlphaGone();
            ll_bottom.setAlpha(0.5f);
        }
    }

    @Override
    public void showDriveSubmitLoading() {
        // Creates a new loading dialog for every submit. driveHide dismisses it and sets both
        // fields to null.
        baseLoadingDialog = new BaseLoadingDialog();
        baseCustomDialog = baseLoadingDialog.driveBaseLoading(_mActivity);
        baseCustomDialog.show();
    }

    @Override
    public void hideDriveSubmitLoading() {
        // Only updates the loading dialog's state. The dialog is dismissed when HideDriveLoadEvent
        // reaches driveHide.
        baseLoadingDialog.setCheckValue();
    }

    @Override
    public void submitSuccess() {
        // Only records success. The route is taken later in driveHide, once the loading dialog
        // closes.
        isSubmitSuccess = true;
    }

    @Override
    public void setOcrType(int type) {
        // Keeps the OCR supplier type for the analytics.
        supplier = type;
    }

    @Override
    public void getOcrInfoFail() {
        ocrFront = 0;
        ocrBack = 0;
        setViewAlphaGone();
        ocrDrivefrontInfoError = true;
        ocrDriveBackInfoError = true;
        driveInfos = null;
        fileNumber = "";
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

        String trueMsg = "信息提取失败！ 重新拍摄上传可快速获取以下信息";
        SpannableString spannableString = new SpannableString(trueMsg);
        AbsoluteSizeSpan sizeSpan12 = new AbsoluteSizeSpan(14, true);
        // The span range 0 to 7 is the seven-character headline ending in "！". The rest of the
        // banner is smaller grey text.
        spannableString.setSpan(sizeSpan12, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan11 = new AbsoluteSizeSpan(12, true);
        spannableString.setSpan(sizeSpan11, 7, trueMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
        spannableString.setSpan(colorSpan, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
        spannableString.setSpan(colorSpan1, 7, trueMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_upload_drive_tip.setText(spannableString);
        ll_bottom.setAlpha(0.5f);
    }

    @Override
    public void upLoadSuccess(List<String> urls, int type) {
        if (type == 0) {
            //全部都传，返回的图片网址也只会有正反面两个地址
            if (urls != null && urls.size() == 2) {
                //正面地址
                driveNetPathMap.put(1, urls.get(0));
                //反面地址
                driveNetPathMap.put(2, urls.get(1));
                //请求正面OCR
                presenter.getOcrFrontInfo(driveLocalPathMap.get(1));
                //请求反面OCR
                presenter.getOcrBackInfo(driveLocalPathMap.get(2));
            }
        }
        //只传了正面
        if (type == 1) {
            if (urls != null && urls.size() > 0) {
                //正面地址
                driveNetPathMap.put(1, urls.get(0));
                ocrDrivefrontInfoError = false;
                presenter.getOcrFrontInfo(driveLocalPathMap.get(1));
            }
        }
        //只传了反面
        if (type == 2) {
            if (urls != null && urls.size() > 0) {
                //反面地址
                driveNetPathMap.put(2, urls.get(0));
                ocrDriveBackInfoError = false;
                presenter.getOcrBackInfo(driveLocalPathMap.get(2));
            }
        }
    }

    /**
     * Writes the car type and expiry date from driveInfos. Each missing or unreadable value shows
     * a red "信息提取失败" hint in place of the text and sets ocrDrivefrontInfoError. A null driveInfos
     * marks both fields as failed.
     */
    private void setDriveFrontInfo() {
        if (driveInfos != null) {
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
            if (!TextUtils.isEmpty(driveInfos.getValid_for_or_to())) {
                try {
                    String valid_for_or_to = driveInfos.getValid_for_or_to();
                    if (valid_for_or_to.contains("年")) {
                        String year = valid_for_or_to.substring(0, valid_for_or_to.indexOf("年"));
                        // A validity given in years becomes an end date by adding it to the year
                        // part of valid_from and keeping the rest. Example: valid_from
                        // "2018-05-20" with "6年" gives 2018 + 6 = 2024, shown as "2024-05-20".
                        // valid_from must start with a four-digit year. A shorter value throws
                        // into the catch below before setText runs, which clears the field and
                        // shows the failure hint.
                        int valid_int = ComUtility.objectToInteger(driveInfos.getValid_from().substring(0, 4)) + ComUtility.objectToInteger(year);
                        int length = driveInfos.getValid_from().length();
                        tv_expiration_date.setText(valid_int + driveInfos.getValid_from().substring(4, length));
                    } else {
                        tv_expiration_date.setText(driveInfos.getValid_for_or_to() + "");
                    }
                    tv_expiration_date.setTextColor(getResources().getColor(R.color.color_333333));
                    tv_expiration_date.setTextSize(16);
                } catch (Exception e) {
                    e.printStackTrace();
                    tv_expiration_date.setText("");
                    tv_expiration_date.setHint("信息提取失败");
                    tv_expiration_date.setHintTextColor(getResources().getColor(R.color.red));
                    tv_expiration_date.setTextSize(14);
                    ocrDrivefrontInfoError = true;
                }
            } else {
                tv_expiration_date.setText("");
                tv_expiration_date.setHint("信息提取失败");
                tv_expiration_date.setHintTextColor(getResources().getColor(R.color.red));
                tv_expiration_date.setTextSize(14);
                ocrDrivefrontInfoError = true;
            }

        } else {
            tv_car_type.setText("");
            tv_car_type.setHint("信息提取失败");
            tv_car_type.setHintTextColor(getResources().getColor(R.color.red));
            tv_car_type.setTextSize(14);
            tv_expiration_date.setText("");
            tv_expiration_date.setHint("信息提取失败");
            tv_expiration_date.setHintTextColor(getResources().getColor(R.color.red));
            tv_expiration_date.setTextSize(14);
            ocrDrivefrontInfoError = true;
        }
    }

    @Override
    public void getOcrFrontInfo(DriveInfoFirst driveInfo) {
        driveInfos = driveInfo;
        if (ocrBack == 0) {
            ocrFront = 0;
            setDriveFrontInfo();
            setViewAlphaGone();
            // The confirm banner appears only when neither side has flagged an error. Otherwise
            // the failure banner appears and the bar stays at half opacity.
            if (!ocrDrivefrontInfoError && !ocrDriveBackInfoError) {
                String trueMsg = "请核对驾照信息 若信息有误，可拍照快速修改";
                SpannableString spannableString = new SpannableString(trueMsg);
                AbsoluteSizeSpan sizeSpan12 = new AbsoluteSizeSpan(14, true);
                // The span range 0 to 7 covers the seven-character first phrase "请核对驾照信息". The
                // rest is smaller grey text.
                spannableString.setSpan(sizeSpan12, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan sizeSpan11 = new AbsoluteSizeSpan(12, true);
                spannableString.setSpan(sizeSpan11, 7, trueMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_333333));
                spannableString.setSpan(colorSpan, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
                spannableString.setSpan(colorSpan1, 7, trueMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_upload_drive_tip.setText(spannableString);
            } else {
                String trueMsg = "信息提取失败！ 重新拍摄上传可快速获取以下信息";
                SpannableString spannableString = new SpannableString(trueMsg);
                AbsoluteSizeSpan sizeSpan12 = new AbsoluteSizeSpan(14, true);
                spannableString.setSpan(sizeSpan12, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan sizeSpan11 = new AbsoluteSizeSpan(12, true);
                spannableString.setSpan(sizeSpan11, 7, trueMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
                spannableString.setSpan(colorSpan, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
                spannableString.setSpan(colorSpan1, 7, trueMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_upload_drive_tip.setText(spannableString);
                ll_bottom.setAlpha(0.5f);
            }
        } else if (ocrBack == 1) {
            ocrFront = 2;
        } else {
            ocrFront = 0;
            ocrBack = 0;
            setViewAlphaGone();
            setDriveFrontInfo();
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
            if (!ocrDrivefrontInfoError && !ocrDriveBackInfoError) {
                String trueMsg = "请核对驾照信息 若信息有误，可拍照快速修改";
                SpannableString spannableString = new SpannableString(trueMsg);
                AbsoluteSizeSpan sizeSpan12 = new AbsoluteSizeSpan(14, true);
                spannableString.setSpan(sizeSpan12, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan sizeSpan11 = new AbsoluteSizeSpan(12, true);
                spannableString.setSpan(sizeSpan11, 7, trueMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_333333));
                spannableString.setSpan(colorSpan, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
                spannableString.setSpan(colorSpan1, 7, trueMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_upload_drive_tip.setText(spannableString);
            } else {
                String trueMsg = "信息提取失败！ 重新拍摄上传可快速获取以下信息";
                SpannableString spannableString = new SpannableString(trueMsg);
                AbsoluteSizeSpan sizeSpan12 = new AbsoluteSizeSpan(14, true);
                spannableString.setSpan(sizeSpan12, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan sizeSpan11 = new AbsoluteSizeSpan(12, true);
                spannableString.setSpan(sizeSpan11, 7, trueMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
                spannableString.setSpan(colorSpan, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
                spannableString.setSpan(colorSpan1, 7, trueMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_upload_drive_tip.setText(spannableString);
                ll_bottom.setAlpha(0.5f);
            }
        }
    }

    @Override
    public void getOcrBackInfo(String filenumber) {
        et_file_no.setTextColor(getResources().getColor(R.color.color_333333));
        fileNumber = filenumber;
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
            if (!ocrDrivefrontInfoError && !ocrDriveBackInfoError) {
                String trueMsg = "请核对驾照信息 若信息有误，可拍照快速修改";
                SpannableString spannableString = new SpannableString(trueMsg);
                AbsoluteSizeSpan sizeSpan12 = new AbsoluteSizeSpan(14, true);
                spannableString.setSpan(sizeSpan12, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan sizeSpan11 = new AbsoluteSizeSpan(12, true);
                spannableString.setSpan(sizeSpan11, 7, trueMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_333333));
                spannableString.setSpan(colorSpan, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
                spannableString.setSpan(colorSpan1, 7, trueMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_upload_drive_tip.setText(spannableString);
            } else {
                String trueMsg = "信息提取失败！ 重新拍摄上传可快速获取以下信息";
                SpannableString spannableString = new SpannableString(trueMsg);
                AbsoluteSizeSpan sizeSpan12 = new AbsoluteSizeSpan(14, true);
                spannableString.setSpan(sizeSpan12, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan sizeSpan11 = new AbsoluteSizeSpan(12, true);
                spannableString.setSpan(sizeSpan11, 7, trueMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
                spannableString.setSpan(colorSpan, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
                spannableString.setSpan(colorSpan1, 7, trueMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_upload_drive_tip.setText(spannableString);
                ll_bottom.setAlpha(0.5f);
            }
        } else if (ocrFront == 1) {
            // The front result is still pending, so this back result waits and the front handler
            // renders both.
            ocrBack = 2;
        } else {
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
            if (!ocrDrivefrontInfoError && !ocrDriveBackInfoError) {
                String trueMsg = "请核对驾照信息 若信息有误，可拍照快速修改";
                SpannableString spannableString = new SpannableString(trueMsg);
                AbsoluteSizeSpan sizeSpan12 = new AbsoluteSizeSpan(14, true);
                spannableString.setSpan(sizeSpan12, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan sizeSpan11 = new AbsoluteSizeSpan(12, true);
                spannableString.setSpan(sizeSpan11, 7, trueMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_333333));
                spannableString.setSpan(colorSpan, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
                spannableString.setSpan(colorSpan1, 7, trueMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_upload_drive_tip.setText(spannableString);
            } else {
                String trueMsg = "信息提取失败！ 重新拍摄上传可快速获取以下信息";
                SpannableString spannableString = new SpannableString(trueMsg);
                AbsoluteSizeSpan sizeSpan12 = new AbsoluteSizeSpan(14, true);
                spannableString.setSpan(sizeSpan12, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan sizeSpan11 = new AbsoluteSizeSpan(12, true);
                spannableString.setSpan(sizeSpan11, 7, trueMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
                spannableString.setSpan(colorSpan, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
                spannableString.setSpan(colorSpan1, 7, trueMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_upload_drive_tip.setText(spannableString);
                ll_bottom.setAlpha(0.5f);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses only the dialogs that are still showing, then sets them to null.
        super.onDestroy();
        if (doubleButtonDialog != null && doubleButtonDialog.isShowing()) {
            doubleButtonDialog.dismiss();
            doubleButtonDialog = null;
        }
        if (dialogHasTitleOneButton != null && dialogHasTitleOneButton.isShowing()) {
            dialogHasTitleOneButton.dismiss();
            dialogHasTitleOneButton = null;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        if (!isNowOcr) {
            BusManager.getBus().post(new RefreshUserInfoEvent());
            pop();
        }
        return true;
    }

    /**
     * Preselects the picker on the current expiry date. It reads fixed positions and needs at
     * least ten characters laid out as yyyy?MM?dd, so "/" and "-" both work. Example: "2024-05-20
     * " gives 2024, 05 and 20, set as month index 4 because Calendar months count from zero. The
     * long-term label and an empty field leave the picker where it was.
     */
    private void initEndDefault() {
        if (!TextUtils.isEmpty(tv_expiration_date.getText().toString())
                && !tv_expiration_date.getText().toString().equals("长期")) {
            String year = tv_expiration_date.getText().toString().substring(0, 4);
            String month = tv_expiration_date.getText().toString().substring(5, 7);
            String day = tv_expiration_date.getText().toString().substring(8, 10);
            if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month)
                    && !TextUtils.isEmpty(day)) {
                int valueYear = Integer.parseInt(year);
                int valueMonth = Integer.parseInt(month);
                int valueDay = Integer.parseInt(day);
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.set(valueYear, valueMonth - 1, valueDay);
                pvTime.setDate(selectedDate);
            }
        }
    }


    @Subscribe
    public void driveHide(HideDriveLoadEvent event) {
        baseCustomDialog.dismiss();
        baseCustomDialog = null;
        baseLoadingDialog = null;
        if (isSubmitSuccess) {
            if (drivingLicenseInfo.getNational().equals("中国")) {
                submitChinaSucess();
            } else {
                submitNationlSuccess();
            }
        }
    }

    @Subscribe
    public void permissionDismiss(DialogDismissEvent event) {
        if (event != null) {
            if (event.operationType == 7) {
                if (dialogPermissions != null) {
                    dialogPermissions.dismiss();
                    dialogPermissions = null;
                }
                startCamera(REQUEST_CAMERA);

            } else if (event.operationType == 8) {
                if (dialogPermissions != null) {
                    dialogPermissions.dismiss();
                    dialogPermissions = null;
                }
                grantedCount = 0;
                // This local array hides the camera-only field of the same name, so only the two
                // storage permissions are requested.
                String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                new RxPermissions(_mActivity).requestEach(permissions).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            grantedCount++;
                            if (grantedCount >= 2) {
                                Album.image(UpDateDriveFragment.this)
                                        .multipleChoice()
                                        .camera(false)
                                        .columnCount(3)
                                        .selectCount(1)
                                        .checkedList(mAlbumFiles)
                                        .widget(Widget.newDarkBuilder(_mActivity)
                                                .title("选择图片")
                                                .statusBarColor(ContextCompat.getColor(_mActivity, R.color.green_38b43c))
                                                .toolBarColor(ContextCompat.getColor(_mActivity, R.color.green_38b43c))
                                                .build()
                                        )
                                        .onResult(new Action<ArrayList<AlbumFile>>() {
                                            @Override
                                            public void onAction(@NonNull ArrayList<AlbumFile> result) {
                                                // Album picks go through showImg just like camera
                                                // results, so REQUEST_CAMERA decides the side.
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
}
