package com.telnerex.module_user.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.aes.AesUtil;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.BaseLoadingDialog;
import com.telnerex.module_base.dialog.DialogHasTitleOneButton;
import com.telnerex.module_base.dialog.DialogPermissions;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.dialog.NewInputCarTypeDialog;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.DriveInfo;
import com.telnerex.module_base.entity.DrivingLicenseInfo;
import com.telnerex.module_base.entity.SaicDriveInfo;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.ChooseEditTypeEvent;
import com.telnerex.module_base.event.CustomSurfaceViewBackEvent;
import com.telnerex.module_base.event.DialogDismissEvent;
import com.telnerex.module_base.event.HideDriveLoadEvent;
import com.telnerex.module_base.event.InputCarTypeEvent;
import com.telnerex.module_base.event.RefreshUserInfoEvent;
import com.telnerex.module_base.surface.CameraWActivity;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.NavigationBarUtil;
import com.telnerex.module_base.utils.ShareUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.utils.ViewUtil;
import com.telnerex.module_base.widget.image.MediaLoader;
import com.telnerex.module_user.R;
import com.telnerex.module_user.dialog.AlbumPictureDialog;
import com.telnerex.module_user.mvp.presenter.UpLoadDrivePresenter;
import com.telnerex.module_user.mvp.view.UpLoadDriveView;
import com.telnerex.module_user.util.PermissionsUtils;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.callback.ApiCallback;
import com.telnerex.mylibrary.net.callback.UCallback;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.reframe.util.RxSchedulers;
import com.google.gson.Gson;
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
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements UpLoadDriveView so the presenter can report back through the show*, submit*,
 * upLoadSuccess and drivingLicenseCheckFail callbacks below, and ANSAutoPageTracker so the
 * analytics SDK can read the page name from registerPageProperties.
 */
public class UpFailDriveFragment extends BaseMvpFragment<UpLoadDriveView, UpLoadDrivePresenter> implements UpLoadDriveView, ANSAutoPageTracker {
    /**
     * Submission loading dialog. showDriveSubmitLoading creates it and driveHide dismisses and
     * nulls it, so driveHide relies on showDriveSubmitLoading having run first.
     */
    private Dialog baseCustomDialog;
    private BaseLoadingDialog baseLoadingDialog;
    private UserInfoResult userInfoResult;
    private String msg;
    /**
     * Session token and auth id, read from the private "count" preferences in initView. The token
     * goes into every upload and into the submitted DrivingLicenseInfo, and authId goes into
     * getStsToken.
     */
    private String token;
    private String authId;

    private LinearLayout back_ll;
    private LinearLayout ll_check_drive_tip;
    private TextView tv_submit_tip;
    private TextView tv_upload_drive_tip;
    private TextView tv_red_round_front;
    private TextView tv_red_round_back;
    private LinearLayout ll_drive_pic;
    private LinearLayout ll_drive_info;
    private ImageView img_upload_drive_front;
    private ImageView img_upload_drive_back;

    private TextView tv_change_drive_front;
    private TextView tv_change_drive_back;
    private TextView tv_car_type;
    private TextView tv_first_data;
    private TextView tv_expiration_date;
    private EditText et_file_no;
    private EditText edit_name;
    private EditText et_driver_code;
    private LinearLayout ll_choose_car_type;
    private RelativeLayout ll_expiration_date;
    private RelativeLayout ll_first_data;
    private TextView tv_submit;
    private LinearLayout ll_bottom;
    private TextView title_tv;
    private TextView tv_first;
    private TextView identity_title2_tv;
    private RelativeLayout ry_long_date;
    private TextView tv_time_msg;
    private ImageView img_long_date_check;

    private NewInputCarTypeDialog inputCarTypeDialog;
    private DialogHasTitleOneButton dialogHasTitleOneButton;
    /**
     * Front-page recognition result. upLoadSuccess fills it field by field, turning nulls into
     * empty strings, and replaces it with an empty DriveInfo when recognition fails. initData
     * renders it, and isOcr checks it again at submit time.
     */
    private DriveInfo driveInfos = new DriveInfo();
    private TextView tv_center;
    private TextView tvSubmit;
    /**
     * Side of the current image round: 0 for the front page, 1 for the back (file-number) page.
     * showImg, upLoadSuccess, setPic and the upload callbacks read it when they run, not when the
     * tap happens, so it must not change while a round is in flight. isNowOcr keeps the image taps
     * inert during that time.
     */
    private int REQUEST_CAMERA = 0;
    /**
     * Upload parameters for each round, chosen in upLoadSuccess from its type argument: either an
     * empty side with one endpoint, or "front"/"back" with the other endpoint.
     */
    private String drivingLicenseSide = "";
    private String upLoadUrl = "";
    /**
     * Local path of the most recently taken or picked image. upLoadSuccess uploads it and setPic
     * decodes it for the thumbnail.
     */
    private String picPath = "";
    //驾驶证准驾车型
    private ArrayList<String> options1Items = new ArrayList<>();
    private OptionsPickerView pvCustomOptions;
    /**
     * Set when recognition leaves any front-page field, or the back-page file number, empty.
     * initData and initFileNo read both flags to choose the failure banner and to keep the submit
     * bar dimmed.
     */
    private boolean ocrDrivefrontInfoError = false;
    private boolean ocrDriveBackInfoError = false;
    /**
     * File number recognised from the back page, or empty when recognition failed. isOcr compares
     * it with the current file-number text.
     */
    private String fileNumber;
    private TimePickerView pvTime;
    private boolean timePick = true; //true 首次领证，false 有效期限
    /**
     * Last date scrolled to in the time picker, formatted by getTime. Unticking long-term puts it
     * back into the picker caption.
     */
    private String dateDeline;
    /**
     * Measured width of the front image view in pixels, used as the thumbnail width by setPic and
     * initPicFromNetWork. It stays 0 until the ViewUtil callback in initView fires.
     */
    private int drivePicViewWidth;
    /**
     * Keys of the two licence images. Both must be non-empty before the submit bar lights up and
     * before submission goes ahead. They come from the stored record or from setPic after an
     * upload, and are cleared when the server says both pages must be re-shot.
     */
    private String drivingLicenseImgUrl = "";
    private String fileNoImgUrl = "";
    private DrivingLicenseInfo drivingLicenseInfo;
    private DoubleButtonDialog doubleButtonDialog;
    /**
     * One character per field, cut from the stored review result in initErrorInfo; "2" marks that
     * field as rejected. They stay empty when the review result is too short.
     */
    private String nameReviewResult = "";
    private String driveCodeReviewResult = "";
    private String drivePicReviewResult = "";
    private String driveTypeReviewResult = "";
    private String firstDateReviewResult = "";
    private String endDateReviewResult = "";
    private String fileNumberReviewResult = "";
    /**
     * Edit state per field: 0 means review never flagged it, 1 means it is flagged and not yet
     * changed, and 2 means the user or recognition has changed it since. Every submit gate only
     * requires that none is 1, so 0 and 2 count the same.
     */
    private int editNameReview = 0;//1 未修改  2修改了
    private int editDriveTypeReview = 0;
    private int editDriveCodeReview = 0;
    private int editFirstDateReview = 0;
    private int editEndDateReview = 0;
    private int editFileNumberReview = 0;
    /**
     * The two images are tracked apart. A new front picture moves editDrivePicReview to 2 in
     * initData, and a new back picture moves editDrivePic2Review to 2 in initFileNo, so a rejected
     * image needs both pages re-shot.
     */
    private int editDrivePicReview = 0;
    private int editDrivePic2Review = 0;

    /**
     * Set to 1 in initDataFromNetWork when the stored record failed the
     * name/file-number/licence-number consistency check, which blocks submit. initData, initFileNo
     * and a passing text-watcher gate set it to 2; the picker and upload gates only test it and
     * never lift it.
     */
    private int licenseElementsAuthStatus = 0;
    /**
     * Set when submission moves on to the next certification page; after that the focus listeners
     * stop sending edit reports.
     */
    private boolean isUpLoadSuccess = false;
    /*
    识别上报参数
     */
    private String d_name = "";
    private String d_fileNo = "";
    private String d_driverNo = "";
    private ChooseEditInfoTypeDialogFragment dialogFragment;
    private boolean isNowOcr = false;      //是否是识别状态
    private boolean isFirstEdit = true;    //是否第一次编辑

    /**
     * True while long-term is ticked in the expiration picker. onTimeSelect then writes "长期"
     * (long-term) instead of a date, and scrolling the wheel clears it.
     */
    private boolean longTime = false;
    /**
     * Set by submitSuccess. driveHide only moves to the next step when this is true.
     */
    private boolean isSubmitSuccess = false;

    /**
     * Both arguments travel in the Bundle so they survive re-creation of the fragment; initView
     * reads them back under the same keys.
     */
    public static UpFailDriveFragment newInstance(UserInfoResult userInfo, String msg) {

        UpFailDriveFragment fragment = new UpFailDriveFragment();
        Bundle args = new Bundle();
        args.putSerializable("userInfoResult", userInfo);
        args.putString("msg", msg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public UpLoadDrivePresenter initPresenter() {
        // The presenter receives this fragment as its UpLoadDriveView, and that is how its results
        // come back into the callbacks below.
        return new UpLoadDrivePresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_upfail_drive_info;
    }

    /**
     * Order matters here. initErrorInfo must fill the per-field review characters before
     * initDataFromNetWork reads them, and setTypeData and initTimePicker build the pickers that
     * the click handlers from initEvent open.
     */
    @Override
    public void initView(final View view) {
        Bundle bundle = getArguments();
        if (null != bundle) {
            userInfoResult = (UserInfoResult) bundle.getSerializable("userInfoResult");
            msg = bundle.getString("msg");
        }
        ToolsAnalysysBury.trackViewScreen(_mActivity, "上传驾驶证", CommonConfig.identityPageName, "UpFailDriveFragment");
        // A message passed in by the caller is shown once as a toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastNoicon.getToastView(_mActivity, msg);
        }
        // The same preferences file supplies both the session token and the auth id; a missing key
        // yields an empty string.
        SharedPreferences sharedPreferences = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        authId = sharedPreferences.getString("authId", "");
        back_ll = (LinearLayout) view.findViewById(R.id.back_ll);
        ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        ll_check_drive_tip = (LinearLayout) view.findViewById(R.id.ll_check_drive_tip);
        tv_submit_tip = (TextView) view.findViewById(R.id.tv_submit_tip);
        tv_upload_drive_tip = (TextView) view.findViewById(R.id.tv_upload_drive_tip);
        tv_red_round_front = (TextView) view.findViewById(R.id.tv_red_round_front);
        tv_red_round_back = (TextView) view.findViewById(R.id.tv_red_round_back);
        ll_drive_pic = (LinearLayout) view.findViewById(R.id.ll_drive_pic);
        ll_drive_info = (LinearLayout) view.findViewById(R.id.ll_drive_info);
        img_upload_drive_front = (ImageView) view.findViewById(R.id.img_upload_drive_front);
        img_upload_drive_back = (ImageView) view.findViewById(R.id.img_upload_drive_back);

        tv_change_drive_front = (TextView) view.findViewById(R.id.tv_change_drive_front);
        tv_change_drive_back = (TextView) view.findViewById(R.id.tv_change_drive_back);
        tv_car_type = (TextView) view.findViewById(R.id.tv_car_type);
        tv_first_data = (TextView) view.findViewById(R.id.tv_first_data);
        tv_expiration_date = (TextView) view.findViewById(R.id.tv_expiration_date);
        et_file_no = (EditText) view.findViewById(R.id.et_file_no);
        edit_name = (EditText) view.findViewById(R.id.edit_name);
        et_driver_code = (EditText) view.findViewById(R.id.et_driver_code);
        ll_choose_car_type = (LinearLayout) view.findViewById(R.id.ll_choose_car_type);
        ll_first_data = (RelativeLayout) view.findViewById(R.id.ll_first_data);
        ll_expiration_date = (RelativeLayout) view.findViewById(R.id.ll_expiration_date);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        title_tv = (TextView) view.findViewById(R.id.title_tv);
        tv_first = (TextView) view.findViewById(R.id.tv_first);
        identity_title2_tv = (TextView) view.findViewById(R.id.identity_title2_tv);
        // While isFirstEdit is true these two fields cannot take focus, so a tap reaches their
        // click listeners, which open the edit-choice dialog instead of the keyboard.
        // startDialogFragment and the setFoucsable helpers make them focusable again.
        if (isFirstEdit) {
            et_file_no.setFocusable(false);
            et_driver_code.setFocusable(false);
        }


        initErrorInfo();
        // Remote thumbnails load only after the front view has a measured width, because
        // initPicFromNetWork scales to that width; before measurement the target width would be 0.
        ViewUtil.getViewWidth(img_upload_drive_front, new ViewUtil.OnViewListener() {
            @Override
            public void onView(int width, int height) {
                drivePicViewWidth = width;
                initPicFromNetWork();
            }
        });
        initDataFromNetWork();
        initEvent();
        setTypeData();
        initTimePicker();
        initAlbum();
    }


    private AlbumPictureDialog picDialog;
    private ArrayList<AlbumFile> mAlbumFiles = null;
    private String driveFrontPath = "";
    private int supplier = 1;

    /**
     * Sets up the album library and builds the picture-source dialog. Its button callback picks
     * camera or album, each behind its own permission check.
     */
    private void initAlbum() {
        Album.initialize(AlbumConfig.newBuilder(_mActivity)
                .setAlbumLoader(new MediaLoader())
                .setLocale(Locale.getDefault()).build()
        );

        picDialog = AlbumPictureDialog.Companion.newInstance();
        picDialog.setListener(new AlbumPictureDialog.CameraDialogClickListener() {
            @Override
            public void buttonClick(int type) {
                // Type 1 is the camera button; any other value opens the album.
                if (type == 1) {
                    //拍照
                    boolean isGranted = PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsCamera);
                    // When the permission is missing, the source dialog closes and an explanation
                    // dialog appears instead. The code passed as the third argument of setData (7
                    // here, 8 for the album below) is one of the operationType values that
                    // permissionDismiss handles.
                    if (isGranted) {
                        //有权限
                        startCamera(REQUEST_CAMERA);
                    } else {
                        //没有权限，弹权限dialog
                        picDialog.dismissAllowingStateLoss();
                        if (dialogPermissions == null) {
                            dialogPermissions = new DialogPermissions(_mActivity);
                        }
                        dialogPermissions.setData("ShareCar想要访问您的相机", "ShareCar想访问您的相册相机，为了帮您将图片保存到相册或上传照片", 7);
                        dialogPermissions.show();
                    }
                } else {
                    //相册
                    boolean isGranted = PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsREAD);
                    // The album opens for a single pick (selectCount 1, no in-album camera). The
                    // first result's path goes through showImg with type 1, the same way a camera
                    // result does.
                    if (isGranted) {
                        //有权限
                        Album.image(UpFailDriveFragment.this)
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
                        picDialog.dismissAllowingStateLoss();
                        if (dialogPermissions == null) {
                            dialogPermissions = new DialogPermissions(_mActivity);
                        }
                        dialogPermissions.setData("ShareCar想访问您的照片", "ShareCar想访问您的相册，为了帮您将图片保存到相册或上传照片", 8);
                        dialogPermissions.show();
                    }
                }
            }
        });
    }


    /**
     * Splits the stored review result into per-field characters by fixed position: index 0 name, 1
     * driver code, 2 images, 3 car type, 4 first-issue date, 5 expiration date, 9 file number. For
     * example "12111111121" (11 characters) flags the driver code at index 1 and the file number
     * at index 9.
     */
    private void initErrorInfo() {
        if (null != userInfoResult && !TextUtils.isEmpty(userInfoResult.getReviewResult())) {
            // Indexes 0–5 are read only when the string is longer than 8 characters. Index 9 is
            // read only when it is longer than 10; otherwise the file-number flag is reset to
            // empty.
            if (userInfoResult.getReviewResult().length() > 8) {
                nameReviewResult = userInfoResult.getReviewResult().trim().substring(0, 1);
                driveCodeReviewResult = userInfoResult.getReviewResult().trim().substring(1, 2);
                drivePicReviewResult = userInfoResult.getReviewResult().trim().substring(2, 3);
                driveTypeReviewResult = userInfoResult.getReviewResult().trim().substring(3, 4);
                firstDateReviewResult = userInfoResult.getReviewResult().trim().substring(4, 5);
                endDateReviewResult = userInfoResult.getReviewResult().trim().substring(5, 6);
            }
            if (userInfoResult.getReviewResult().length() > 10) {
                fileNumberReviewResult = userInfoResult.getReviewResult().trim().substring(9, 10);
            } else {
                fileNumberReviewResult = "";
            }
        }
    }

    /**
     * Loads the two stored licence images as rounded thumbnails. Both Glide caches are skipped, so
     * every load goes to the network. A change label switches to the re-upload wording as soon as
     * its stored URL exists.
     */
    private void initPicFromNetWork() {
        if (!TextUtils.isEmpty(userInfoResult.getDrivingLicenseImgUrl())) {
            Glide.with(_mActivity).load(userInfoResult.getDrivingLicenseImgUrl()).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)//不缓存到SD卡
                    .placeholder(R.drawable.driver_icon_front)// 等待时的图片
                    .error(R.drawable.driver_icon_front)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // A null bitmap leaves the placeholder in place, and a scaling failure
                            // is only logged.
                            if (null != resource)
                                try {
                                    int width = resource.getWidth();
                                    int height = resource.getHeight();
                                    // The bitmap is stretched, not fitted, to drivePicViewWidth by
                                    // 100 dp. For a 4000×3000 image, a 900 px view and 100 dp =
                                    // 300 px, the scale factors are 0.225 and 0.1.
                                    int newWidth = drivePicViewWidth;
                                    int newHeight = Tools.dp2px(_mActivity, 100);
                                    float scaleWidth = ((float) newWidth) / width;
                                    float scaleHeight = ((float) newHeight) / height;
                                    Matrix matrix = new Matrix();
                                    matrix.postScale(scaleWidth, scaleHeight);
                                    Bitmap newBitmap = Bitmap.createBitmap(resource, 0, 0, width, height, matrix, true);
                                    RoundedBitmapDrawable corneredBitmap = RoundedBitmapDrawableFactory.create(getResources(), newBitmap);
                                    corneredBitmap.getPaint().setAntiAlias(true);
                                    // The corner radius is in pixels of the scaled bitmap.
                                    corneredBitmap.setCornerRadius(15);

                                    img_upload_drive_front.setImageDrawable(corneredBitmap);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                        }
                    });
            // "重新上传驾照正页" means "re-upload front page". setPic and setViewAlphaGone set the same
            // label.
            tv_change_drive_front.setText("重新上传驾照正页");
        }
        if (!TextUtils.isEmpty(userInfoResult.getFileNoImgUrl())) {
            Glide.with(_mActivity).load(userInfoResult.getFileNoImgUrl()).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)//不缓存到SD卡
                    .placeholder(R.drawable.driver_icon_front)// 等待时的图片
                    .error(R.drawable.driver_icon_front)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (null != resource)
                                try {
                                    int width = resource.getWidth();
                                    int height = resource.getHeight();
                                    int newWidth = drivePicViewWidth;
                                    int newHeight = Tools.dp2px(_mActivity, 100);
                                    float scaleWidth = ((float) newWidth) / width;
                                    float scaleHeight = ((float) newHeight) / height;
                                    Matrix matrix = new Matrix();
                                    matrix.postScale(scaleWidth, scaleHeight);
                                    Bitmap newBitmap = Bitmap.createBitmap(resource, 0, 0, width, height, matrix, true);
                                    RoundedBitmapDrawable corneredBitmap = RoundedBitmapDrawableFactory.create(getResources(), newBitmap);
                                    corneredBitmap.getPaint().setAntiAlias(true);
                                    corneredBitmap.setCornerRadius(15);

                                    img_upload_drive_back.setImageDrawable(corneredBitmap);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                        }
                    });
            tv_change_drive_back.setText("重新上传驾照副页");
        }

    }

    /**
     * Pre-fills the form from the stored record and decides which fields are marked for
     * correction. Three cases are handled: a domestic user whose licence-elements check failed
     * (status 2); a domestic user with elements status 1 whose licence review failed (status 2);
     * and any other user whose review result contains a "2". A user who matches none keeps the
     * empty form.
     */
    private void initDataFromNetWork() {
        if (null != userInfoResult) {
            // idType 5 allows 14 characters in the driver-code field; every other type allows 18.
            if (userInfoResult.getIdType() == 5) {
                et_driver_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
            } else {
                et_driver_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
            }
            // Case one. The stored values are shown in grey as they are and the stored image URLs
            // are kept. licenseElementsAuthStatus = 1 then blocks submit until a text edit or a
            // new picture lifts it.
            if (userInfoResult.getIsForeign() == 0 && userInfoResult.getLicenseElementsAuthStatus() == 2) {

                if (!TextUtils.isEmpty(userInfoResult.getUserName())) {
                    edit_name.setText(userInfoResult.getUserName());
                    edit_name.setTextColor(getResources().getColor(R.color.user_gray_left));
                }
                if (!TextUtils.isEmpty(userInfoResult.getDrivingLicenseType())) {
                    tv_car_type.setText(userInfoResult.getDrivingLicenseType());
                    tv_car_type.setTextColor(getResources().getColor(R.color.user_gray_left));
                }
                if (!TextUtils.isEmpty(userInfoResult.getDriverCode())) {
                    et_driver_code.setText(userInfoResult.getDriverCode());
                    et_driver_code.setTextColor(getResources().getColor(R.color.user_gray_left));
                }
                if (!TextUtils.isEmpty(userInfoResult.getFirstGetLicenseDate())) {
                    tv_first_data.setText(userInfoResult.getFirstGetLicenseDate());
                    tv_first_data.setTextColor(getResources().getColor(R.color.user_gray_left));
                }
                if (!TextUtils.isEmpty(userInfoResult.getExpirationDate())) {
                    // 2099-12-31 is how a long-term licence is stored, and it is displayed as "长期"
                    // (long-term). The submit handler maps it back.
                    if (userInfoResult.getExpirationDate().equals("2099-12-31")) {
                        tv_expiration_date.setText("长期");

                    } else {
                        tv_expiration_date.setText(userInfoResult.getExpirationDate());
                    }
                    tv_expiration_date.setTextColor(getResources().getColor(R.color.user_gray_left));
                }
                if (!TextUtils.isEmpty(userInfoResult.getFileNo())) {
                    et_file_no.setText(userInfoResult.getFileNo());
                    et_file_no.setTextColor(getResources().getColor(R.color.user_gray_left));
                }
                drivingLicenseImgUrl = userInfoResult.getDrivingLicenseImgUrl();
                fileNoImgUrl = userInfoResult.getFileNoImgUrl();
                // The banner puts two spans over a 27-character string. Characters 0–18, the
                // 18-character mismatch notice, are 14 sp red; characters 18–27, two spaces plus
                // the 7-character re-shoot prompt, are 12 sp grey.
                SpannableString spannableString = new SpannableString("姓名/档案编号/驾照号信息验证不一致" + "  请重新拍摄上传");
                spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(12, true), 18, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), 18, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_upload_drive_tip.setText(spannableString);
                licenseElementsAuthStatus = 1;

                // The alternative heading pair (tv_first and identity_title2_tv) shows in this
                // case and in the status-message case below; the rejected-field cases show
                // title_tv instead.
                title_tv.setVisibility(View.GONE);
                tv_first.setVisibility(View.VISIBLE);
                identity_title2_tv.setVisibility(View.VISIBLE);
            } else if (userInfoResult.getIsForeign() == 0 && userInfoResult.getLicenseElementsAuthStatus() == 1 && userInfoResult.getLicenseAuthStatus() == 2) {
                if (userInfoResult.getReviewResult().contains("2")) {
                    String msg = "";
                    // A rejected image marks both pages and sets both image edit flags, so both
                    // pages must be re-shot. Otherwise the stored image URLs are kept and count as
                    // already uploaded.
                    if (drivePicReviewResult.equals("2")) {
                        tv_red_round_front.setVisibility(View.VISIBLE);
                        tv_red_round_back.setVisibility(View.VISIBLE);
                        msg += "驾照图片";
                        editDrivePicReview = 1;
                        editDrivePic2Review = 1;
                    } else {
                        tv_red_round_front.setVisibility(View.GONE);
                        tv_red_round_back.setVisibility(View.GONE);
                        drivingLicenseImgUrl = userInfoResult.getDrivingLicenseImgUrl();
                        fileNoImgUrl = userInfoResult.getFileNoImgUrl();
                    }
                    // d_name, d_driverNo and d_fileNo keep the stored values as the "before" side
                    // of the edit reports sent by the focus listeners.
                    if (!TextUtils.isEmpty(userInfoResult.getUserName())) {
                        d_name = userInfoResult.getUserName();
                        edit_name.setText(userInfoResult.getUserName());
                    }
                    // authenticationStatus 2 locks the name field (disabled, half transparent). A
                    // locked name is never flagged, even when its review character is "2".
                    if (userInfoResult.getAuthenticationStatus() == 2) {
                        edit_name.setEnabled(false);
                        edit_name.setClickable(false);
                        edit_name.setAlpha(0.5f);
                    } else {
                        edit_name.setEnabled(true);
                        edit_name.setClickable(true);
                        edit_name.setAlpha(1);
                        if (nameReviewResult.equals("2")) {
                            edit_name.setTextColor(getResources().getColor(R.color.user_cloor_E40101));
                            editNameReview = 1;
                            // The list starts without a separator and puts "/" before each later
                            // item. A rejected image, name and first-issue date give
                            // "驾照图片/姓名/初次领证日期".
                            if (TextUtils.isEmpty(msg)) {
                                msg = msg + "姓名";
                            } else {
                                msg = msg + "/姓名";
                            }

                        } else {
                            edit_name.setTextColor(getResources().getColor(R.color.user_gray_left));
                        }
                    }
                    if (!TextUtils.isEmpty(userInfoResult.getDrivingLicenseType())) {
                        tv_car_type.setText(userInfoResult.getDrivingLicenseType());
                    }
                    if (driveTypeReviewResult.equals("2")) {
                        tv_car_type.setTextColor(getResources().getColor(R.color.user_cloor_E40101));
                        editDriveTypeReview = 1;
                        if (TextUtils.isEmpty(msg)) {
                            msg = msg + "准驾类型";
                        } else {
                            msg = msg + "/准驾类型";
                        }
                    } else {
                        tv_car_type.setTextColor(getResources().getColor(R.color.user_gray_left));
                    }
                    if (!TextUtils.isEmpty(userInfoResult.getDriverCode())) {
                        d_driverNo = userInfoResult.getDriverCode();
                        et_driver_code.setText(userInfoResult.getDriverCode());
                    }
                    // The driver code is locked only when authenticationStatus is 2 and idType is
                    // not 5. initData and getOcrInfoFail use the same rule to decide whether
                    // recognition may overwrite it.
                    if (!(userInfoResult.getAuthenticationStatus() == 2 && userInfoResult.getIdType() != 5)) {
                        et_driver_code.setEnabled(true);
                        et_driver_code.setClickable(true);
                        et_driver_code.setAlpha(1);
                        if (driveCodeReviewResult.equals("2")) {
                            et_driver_code.setTextColor(getResources().getColor(R.color.user_cloor_E40101));
                            editDriveCodeReview = 1;
                            if (TextUtils.isEmpty(msg)) {
                                msg = msg + "驾照号";
                            } else {
                                msg = msg + "/驾照号";
                            }
                        } else {
                            et_driver_code.setTextColor(getResources().getColor(R.color.user_gray_left));
                        }
                    } else {
                        et_driver_code.setEnabled(false);
                        et_driver_code.setClickable(false);
                        et_driver_code.setAlpha(0.5f);
                    }
                    if (!TextUtils.isEmpty(userInfoResult.getFirstGetLicenseDate())) {
                        tv_first_data.setText(userInfoResult.getFirstGetLicenseDate());
                    }
                    if (firstDateReviewResult.equals("2")) {
                        tv_first_data.setTextColor(getResources().getColor(R.color.user_cloor_E40101));
                        editFirstDateReview = 1;
                        if (TextUtils.isEmpty(msg)) {
                            msg = msg + "初次领证日期";
                        } else {
                            msg = msg + "/初次领证日期";
                        }
                    } else {
                        tv_first_data.setTextColor(getResources().getColor(R.color.user_gray_left));
                    }
                    if (!TextUtils.isEmpty(userInfoResult.getExpirationDate())) {
                        if (userInfoResult.getExpirationDate().equals("2099-12-31")) {
                            tv_expiration_date.setText("长期");
                        } else {
                            tv_expiration_date.setText(userInfoResult.getExpirationDate());
                        }
                    }
                    if (endDateReviewResult.equals("2")) {
                        tv_expiration_date.setTextColor(getResources().getColor(R.color.user_cloor_E40101));
                        editEndDateReview = 1;
                        if (TextUtils.isEmpty(msg)) {
                            msg = msg + "有效期限";
                        } else {
                            msg = msg + "/有效期限";
                        }
                    } else {
                        tv_expiration_date.setTextColor(getResources().getColor(R.color.user_gray_left));
                    }
                    // The file number is only flagged when a stored value exists; an empty stored
                    // file number is never listed.
                    if (!TextUtils.isEmpty(userInfoResult.getFileNo())) {
                        d_fileNo = userInfoResult.getFileNo();
                        et_file_no.setText(userInfoResult.getFileNo());
                        if (fileNumberReviewResult.equals("2")) {
                            et_file_no.setTextColor(getResources().getColor(R.color.user_cloor_E40101));
                            editFileNumberReview = 1;
                            if (TextUtils.isEmpty(msg)) {
                                msg = msg + "档案编号";
                            } else {
                                msg = msg + "/档案编号";
                            }
                        } else {
                            et_file_no.setTextColor(getResources().getColor(R.color.user_gray_left));
                        }
                    }
                    // Wraps the list as "your … is wrong, licence verification failed, please
                    // upload the licence again", shown in red.
                    msg = "您的" + msg + "有误，驾照认证失败，请重新上传驾照进行验证";
                    tv_upload_drive_tip.setText(msg);
                    tv_upload_drive_tip.setTextColor(getResources().getColor(R.color.red));

                    title_tv.setVisibility(View.VISIBLE);
                    tv_first.setVisibility(View.GONE);
                    identity_title2_tv.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(userInfoResult.getUserName())) {
                        edit_name.setText(userInfoResult.getUserName());
                        edit_name.setTextColor(getResources().getColor(R.color.user_gray_left));
                    }
                    if (!TextUtils.isEmpty(userInfoResult.getDrivingLicenseType())) {
                        tv_car_type.setText(userInfoResult.getDrivingLicenseType());
                        tv_car_type.setTextColor(getResources().getColor(R.color.user_gray_left));
                    }
                    if (!TextUtils.isEmpty(userInfoResult.getDriverCode())) {
                        et_driver_code.setText(userInfoResult.getDriverCode());
                        et_driver_code.setTextColor(getResources().getColor(R.color.user_gray_left));
                    }
                    if (!TextUtils.isEmpty(userInfoResult.getFirstGetLicenseDate())) {
                        tv_first_data.setText(userInfoResult.getFirstGetLicenseDate());
                        tv_first_data.setTextColor(getResources().getColor(R.color.user_gray_left));
                    }
                    if (!TextUtils.isEmpty(userInfoResult.getExpirationDate())) {
                        if (userInfoResult.getExpirationDate().equals("2099-12-31")) {
                            tv_expiration_date.setText("长期");
                        } else {
                            tv_expiration_date.setText(userInfoResult.getExpirationDate());
                        }
                        tv_expiration_date.setTextColor(getResources().getColor(R.color.user_gray_left));
                    }
                    if (!TextUtils.isEmpty(userInfoResult.getFileNo())) {
                        et_file_no.setText(userInfoResult.getFileNo());
                        et_file_no.setTextColor(getResources().getColor(R.color.user_gray_left));
                    }
                    // Here the licence as a whole failed. Both image markers show and both image
                    // URLs are cleared, which keeps submit blocked until both pages are uploaded
                    // again.
                    tv_red_round_front.setVisibility(View.VISIBLE);
                    tv_red_round_back.setVisibility(View.VISIBLE);

                    // The last 7 characters are the prompt, so the separating space falls into the
                    // first, red span. A 10-character status message gives an 18-character string
                    // split at 11.
                    String msg = userInfoResult.getLicenseStatusMsg() + " 请重新拍摄上传";
                    SpannableString spannableString = new SpannableString(msg);
                    spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, msg.length() - 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(12, true), msg.length() - 7, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, msg.length() - 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), msg.length() - 7, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_upload_drive_tip.setText(spannableString);
                    drivingLicenseImgUrl = "";
                    fileNoImgUrl = "";
                    title_tv.setVisibility(View.GONE);
                    tv_first.setVisibility(View.VISIBLE);
                    identity_title2_tv.setVisibility(View.VISIBLE);
                }
            } else if (userInfoResult.getReviewResult().contains("2")) {
                String msg = "";
                if (drivePicReviewResult.equals("2")) {
                    tv_red_round_front.setVisibility(View.VISIBLE);
                    tv_red_round_back.setVisibility(View.VISIBLE);
                    msg += "驾照图片";
                    editDrivePicReview = 1;
                    editDrivePic2Review = 1;
                } else {
                    tv_red_round_front.setVisibility(View.GONE);
                    tv_red_round_back.setVisibility(View.GONE);
                    drivingLicenseImgUrl = userInfoResult.getDrivingLicenseImgUrl();
                    fileNoImgUrl = userInfoResult.getFileNoImgUrl();
                }
                if (!TextUtils.isEmpty(userInfoResult.getUserName())) {
                    d_name = userInfoResult.getUserName();
                    edit_name.setText(userInfoResult.getUserName());
                }
                if (userInfoResult.getAuthenticationStatus() == 2) {
                    edit_name.setEnabled(false);
                    edit_name.setClickable(false);
                    edit_name.setAlpha(0.5f);
                } else {
                    edit_name.setEnabled(true);
                    edit_name.setClickable(true);
                    edit_name.setAlpha(1);
                    if (nameReviewResult.equals("2")) {
                        edit_name.setTextColor(getResources().getColor(R.color.user_cloor_E40101));
                        editNameReview = 1;
                        if (TextUtils.isEmpty(msg)) {
                            msg = msg + "姓名";
                        } else {
                            msg = msg + "/姓名";
                        }
                    } else {
                        edit_name.setTextColor(getResources().getColor(R.color.user_gray_left));
                    }
                }
                if (!TextUtils.isEmpty(userInfoResult.getDrivingLicenseType())) {
                    tv_car_type.setText(userInfoResult.getDrivingLicenseType());
                }
                if (driveTypeReviewResult.equals("2")) {
                    tv_car_type.setTextColor(getResources().getColor(R.color.user_cloor_E40101));
                    editDriveTypeReview = 1;
                    if (TextUtils.isEmpty(msg)) {
                        msg = msg + "准驾类型";
                    } else {
                        msg = msg + "/准驾类型";
                    }
                } else {
                    tv_car_type.setTextColor(getResources().getColor(R.color.user_gray_left));
                }
                if (!TextUtils.isEmpty(userInfoResult.getDriverCode())) {
                    d_driverNo = userInfoResult.getDriverCode();
                    et_driver_code.setText(userInfoResult.getDriverCode());
                }
                if (!(userInfoResult.getAuthenticationStatus() == 2 && userInfoResult.getIdType() != 5)) {
                    et_driver_code.setEnabled(true);
                    et_driver_code.setClickable(true);
                    et_driver_code.setAlpha(1);
                    if (driveCodeReviewResult.equals("2")) {
                        et_driver_code.setTextColor(getResources().getColor(R.color.user_cloor_E40101));
                        editDriveCodeReview = 1;
                        if (TextUtils.isEmpty(msg)) {
                            msg = msg + "驾照号";
                        } else {
                            msg = msg + "/驾照号";
                        }
                    } else {
                        et_driver_code.setTextColor(getResources().getColor(R.color.user_gray_left));
                    }
                } else {
                    et_driver_code.setEnabled(false);
                    et_driver_code.setClickable(false);
                    et_driver_code.setAlpha(0.5f);
                }
                if (!TextUtils.isEmpty(userInfoResult.getFirstGetLicenseDate())) {
                    tv_first_data.setText(userInfoResult.getFirstGetLicenseDate());
                }
                if (firstDateReviewResult.equals("2")) {
                    tv_first_data.setTextColor(getResources().getColor(R.color.user_cloor_E40101));
                    editFirstDateReview = 1;
                    if (TextUtils.isEmpty(msg)) {
                        msg = msg + "初次领证日期";
                    } else {
                        msg = msg + "/初次领证日期";
                    }
                } else {
                    tv_first_data.setTextColor(getResources().getColor(R.color.user_gray_left));
                }
                if (!TextUtils.isEmpty(userInfoResult.getExpirationDate())) {
                    if (userInfoResult.getExpirationDate().equals("2099-12-31")) {
                        tv_expiration_date.setText("长期");
                    } else {
                        tv_expiration_date.setText(userInfoResult.getExpirationDate());
                    }
                }
                if (endDateReviewResult.equals("2")) {
                    tv_expiration_date.setTextColor(getResources().getColor(R.color.user_cloor_E40101));
                    editEndDateReview = 1;
                    if (TextUtils.isEmpty(msg)) {
                        msg = msg + "有效期限";
                    } else {
                        msg = msg + "/有效期限";
                    }
                } else {
                    tv_expiration_date.setTextColor(getResources().getColor(R.color.user_gray_left));
                }
                if (!TextUtils.isEmpty(userInfoResult.getFileNo())) {
                    d_fileNo = userInfoResult.getFileNo();
                    et_file_no.setText(userInfoResult.getFileNo());
                    if (fileNumberReviewResult.equals("2")) {
                        et_file_no.setTextColor(getResources().getColor(R.color.user_cloor_E40101));
                        editFileNumberReview = 1;
                        if (TextUtils.isEmpty(msg)) {
                            msg = msg + "档案编号";
                        } else {
                            msg = msg + "/档案编号";
                        }
                    } else {
                        et_file_no.setTextColor(getResources().getColor(R.color.user_gray_left));
                    }
                }
                msg = "您的" + msg + "有误，驾照认证失败，请重新上传驾照进行验证";
                tv_upload_drive_tip.setText(msg);
                tv_upload_drive_tip.setTextColor(getResources().getColor(R.color.red));

                title_tv.setVisibility(View.VISIBLE);
                tv_first.setVisibility(View.GONE);
                identity_title2_tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Enters the busy state used during recognition and submission. isNowOcr makes the image,
     * picker, submit and back handlers do nothing, the three text fields are disabled, and the
     * whole form is dimmed to half opacity.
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
     * Leaves the busy state. Name and driver code are re-enabled when no field was rejected, when
     * a domestic user failed the elements check, or for foreign users; idType 5 always gets the
     * driver code back. In every other case those two stay disabled from setViewAlpha. The file
     * number is always re-enabled.
     */
    private void setViewAlphaGone() {
        isNowOcr = false;
        if (!userInfoResult.getReviewResult().contains("2")) {
            edit_name.setEnabled(true);
            et_driver_code.setEnabled(true);
        }
        if (userInfoResult.getIsForeign() == 0 && userInfoResult.getLicenseElementsAuthStatus() == 2) {
            edit_name.setEnabled(true);
            et_driver_code.setEnabled(true);
        }
        if (userInfoResult.getIsForeign() == 1) {
            edit_name.setEnabled(true);
            et_driver_code.setEnabled(true);
        }
        if (userInfoResult.getIdType() == 5) {
            et_driver_code.setEnabled(true);
        }
        et_file_no.setEnabled(true);
        ll_drive_pic.setAlpha(1);
        ll_drive_info.setAlpha(1);
        ll_bottom.setAlpha(1);
        tv_change_drive_front.setText("重新上传驾照正页");
        tv_change_drive_back.setText("重新上传驾照副页");
    }

    /**
     * Applies a back-page recognition result. The back image no longer counts as rejected and the
     * elements block is lifted. A recognised file number fills the field; an empty one leaves a
     * red "extraction failed" hint and sets the back error flag.
     */
    private void initFileNo() {
        setViewAlphaGone();
        editDrivePic2Review = 2;
        tv_red_round_back.setVisibility(View.GONE);
        licenseElementsAuthStatus = 2;

        if (!TextUtils.isEmpty(fileNumber)) {
            et_file_no.setText(fileNumber);
            et_file_no.setTextColor(getResources().getColor(R.color.color_333333));
            et_file_no.setTextSize(16);
            editFileNumberReview = 2;
        } else {
            ocrDriveBackInfoError = true;
            et_file_no.setText("");
            et_file_no.setHint("信息提取失败");
            et_file_no.setHintTextColor(getResources().getColor(R.color.red));
            et_file_no.setTextSize(14);
        }

        // The failure banner shows if either page has failed extraction; otherwise the "please
        // check the licence information" banner shows. The failure text (23 characters) and the
        // check text (21 characters) both split at 7: the heading in larger type, then the space
        // and hint in 12 sp grey.
        if (ocrDrivefrontInfoError || ocrDriveBackInfoError) {
            SpannableString spannableString = new SpannableString("信息提取失败！ 重新拍摄上传可快速获取以下信息");
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), 7, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), 7, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_upload_drive_tip.setText(spannableString);
        } else {
            SpannableString spannableString = new SpannableString("请核对驾照信息 若信息有误，可拍照快速修改");
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), 7, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), 7, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_upload_drive_tip.setText(spannableString);
            ll_bottom.setAlpha(1);

        }
        // This last check overrides the bar state set above: any extraction error, or a missing
        // image URL, dims it. The callers in upLoadSuccess then apply the full edit-flag gate on
        // top.
        if (ocrDrivefrontInfoError || ocrDriveBackInfoError || TextUtils.isEmpty(drivingLicenseImgUrl) || TextUtils.isEmpty(fileNoImgUrl)) {
            ll_bottom.setAlpha(0.5f);
        } else {
            ll_bottom.setAlpha(1);
        }
    }

    /**
     * Applies a front-page recognition result from driveInfos, field by field. A filled value is
     * shown in dark 16 sp text and moves that field's edit flag to 2. An empty value clears the
     * text, shows a red "extraction failed" hint at 14 sp and sets ocrDrivefrontInfoError.
     */
    private void initData() {
        setViewAlphaGone();
        tv_red_round_front.setVisibility(View.GONE);
        editDrivePicReview = 2;
        licenseElementsAuthStatus = 2;

        if (driveInfos != null) {
            // A locked name (authenticationStatus 2) is left untouched. The driver code is also
            // left untouched in that case unless idType is 5, which matches the enabling rules in
            // initDataFromNetWork.
            if (userInfoResult.getAuthenticationStatus() != 2) {
                if (!TextUtils.isEmpty(driveInfos.getName())) {
                    edit_name.setText(driveInfos.getName());
                    edit_name.setTextColor(getResources().getColor(R.color.color_333333));
                    edit_name.setTextSize(16);
                    editNameReview = 2;
                } else {
                    edit_name.setText("");
                    edit_name.setHint("信息提取失败");
                    edit_name.setHintTextColor(getResources().getColor(R.color.red));
                    edit_name.setTextSize(14);
                    ocrDrivefrontInfoError = true;
                }
            }

            if (userInfoResult.getAuthenticationStatus() != 2 || userInfoResult.getIdType() == 5) {
                if (!TextUtils.isEmpty(driveInfos.getId())) {
                    et_driver_code.setText(driveInfos.getId());
                    et_driver_code.setTextColor(getResources().getColor(R.color.color_333333));
                    et_driver_code.setTextSize(16);
                    editDriveCodeReview = 2;
                } else {
                    et_driver_code.setText("");
                    et_driver_code.setHint("信息提取失败");
                    et_driver_code.setHintTextColor(getResources().getColor(R.color.red));
                    et_driver_code.setTextSize(14);
                    ocrDrivefrontInfoError = true;
                }
            }


            if (!TextUtils.isEmpty(driveInfos.getType())) {
                tv_car_type.setText(driveInfos.getType());
                tv_car_type.setTextColor(getResources().getColor(R.color.color_333333));
                tv_car_type.setTextSize(16);
                editDriveTypeReview = 2;
            } else {
                tv_car_type.setText("");
                tv_car_type.setHint("信息提取失败");
                tv_car_type.setHintTextColor(getResources().getColor(R.color.red));
                tv_car_type.setTextSize(14);
                ocrDrivefrontInfoError = true;
            }
            if (!TextUtils.isEmpty(driveInfos.getDate_of_first_issue())) {
                tv_first_data.setText(driveInfos.getDate_of_first_issue());
                tv_first_data.setTextColor(getResources().getColor(R.color.color_333333));
                tv_first_data.setTextSize(16);
                editFirstDateReview = 2;
            } else {
                tv_first_data.setText("");
                tv_first_data.setHint("信息提取失败");
                tv_first_data.setHintTextColor(getResources().getColor(R.color.red));
                tv_first_data.setTextSize(14);
                ocrDrivefrontInfoError = true;
            }
            // A period given in years is added to the start year: "6年" with valid_from
            // "2015-03-01" gives 2015 + 6 followed by the rest of valid_from, "2021-03-01". Any
            // other value is shown as it is. A parse failure is only logged and leaves the field's
            // previous text.
            if (!TextUtils.isEmpty(driveInfos.getValid_for_or_to())) {
                try {
                    String valid_for_or_to = driveInfos.getValid_for_or_to();
                    if (valid_for_or_to.contains("年")) {
                        String st = valid_for_or_to.substring(0, valid_for_or_to.indexOf("年"));
                        String yearStr = driveInfos.getValid_from().substring(0, 4);
                        int yearint = ComUtility.objectToInteger(yearStr);
                        int i = yearint + ComUtility.objectToInteger(st);
                        int length = driveInfos.getValid_from().length();
                        tv_expiration_date.setText(i + driveInfos.getValid_from().substring(4, length));
                    } else {
                        tv_expiration_date.setText(driveInfos.getValid_for_or_to() + "");
                    }

                    tv_expiration_date.setTextColor(getResources().getColor(R.color.color_333333));
                    tv_expiration_date.setTextSize(16);
                    editEndDateReview = 2;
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
        if (ocrDrivefrontInfoError || ocrDriveBackInfoError) {
            SpannableString spannableString = new SpannableString("信息提取失败！ 重新拍摄上传可快速获取以下信息");
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), 7, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), 7, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_upload_drive_tip.setText(spannableString);
        } else {
            SpannableString spannableString = new SpannableString("请核对驾照信息 若信息有误，可拍照快速修改");
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), 7, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), 7, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_upload_drive_tip.setText(spannableString);
        }
        if (ocrDrivefrontInfoError || ocrDriveBackInfoError || TextUtils.isEmpty(drivingLicenseImgUrl) || TextUtils.isEmpty(fileNoImgUrl)) {
            ll_bottom.setAlpha(0.5f);
        } else {
            ll_bottom.setAlpha(1);
        }
    }

    /**
     * Wires up all taps and text changes. Clicks go through RxView with a one-second
     * throttleFirst, so a double tap fires once, and each click handler does nothing while
     * isNowOcr is set.
     */
    private void initEvent() {
        RxView.clicks(back_ll)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Posts RefreshUserInfoEvent before popping, just as onBackPressedSupport
                        // does.
                        if (!isNowOcr) {
                            BusManager.getBus().post(new RefreshUserInfoEvent());
                            pop();
                        }
                    }
                });

        RxView.clicks(img_upload_drive_front)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (!isNowOcr) {
                            // Choosing the side here routes the later showImg, upload and setPic
                            // calls to the front page. getFragmentManager can return null once the
                            // fragment is detached, hence the check.
                            REQUEST_CAMERA = 0;
                            if (null != getFragmentManager()) {
                                picDialog.showAllowingStateLoss(getFragmentManager(), "albumPictureDialog");
                            }
                            ToolsAnalysysBury.btn_click(_mActivity, "身份认证", "驾驶证", "拍摄驾照正页");
                        }
                    }
                });
        RxView.clicks(img_upload_drive_back)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (!isNowOcr) {
                            ToolsAnalysysBury.btn_click(_mActivity, "身份认证", "驾驶证", "拍摄驾照副页");
                            REQUEST_CAMERA = 1;
                            if (null != getFragmentManager()) {
                                picDialog.showAllowingStateLoss(getFragmentManager(), "albumPictureDialog");
                            }
                        }
                    }
                });
        RxView.clicks(ll_choose_car_type)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (!isNowOcr) {
                            // The first tap on car type, expiration date, driver code or file
                            // number goes through the edit-choice dialog (content 1, 4, 2 or 5).
                            // Its ChooseEditTypeEvent clears isFirstEdit when the user picks edit
                            // or re-shoot, and later taps then open the editor directly.
                            if (isFirstEdit) {
                                startDialogFragment(1);
                            } else {
                                hideSoftInput();
                                pvCustomOptions.show(ll_choose_car_type, true);

                            }
                        }

                    }
                });
        RxView.clicks(ll_first_data)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // The first-issue date opens its picker directly, without the edit-choice
                        // dialog, preset from the current text by initFirstDefault. The long-term
                        // row is hidden here and shown only for the expiration date.
                        if (!isNowOcr) {
                            hideSoftInput();
                            timePick = true;
                            initFirstDefault();
                            // tv_center is assigned only when the picker's custom layout is
                            // inflated, hence the null check. timePick tells onTimeSelect which
                            // field the result belongs to.
                            pvTime.show(tv_first_data, true);
                            if (null != tv_center) {
                                tv_center.setText("初次领证日期");
                            }
                            ry_long_date.setVisibility(View.GONE);
                        }
                    }
                });
        RxView.clicks(ll_expiration_date)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (!isNowOcr) {
                            if (isFirstEdit) {
                                // Content 4 asks the edit-choice dialog about the expiration date;
                                // editDriveInfo then opens the same picker setup as the else
                                // branch.
                                startDialogFragment(4);
                            } else {
                                hideSoftInput();
                                timePick = false;
                                initEndDefault();
                                pvTime.show(tv_expiration_date, true);
                                if (null != tv_center) {
                                    tv_center.setText("有效期限至");
                                }
                                ry_long_date.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                });
        et_driver_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In case two with rejected fields, a driver-code tap from a user whose idType is
                // not 5 is ignored entirely, so no edit-choice dialog opens.
                if (userInfoResult.getIsForeign() == 0 && userInfoResult.getLicenseElementsAuthStatus() == 1 && userInfoResult.getLicenseAuthStatus() == 2 && userInfoResult.getReviewResult().contains("2")) {
                    if (userInfoResult.getIdType() != 5) {
                        return;
                    }
                }
                if (isFirstEdit) {
                    startDialogFragment(2);
                }

            }
        });
        et_file_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFirstEdit) {
                    startDialogFragment(5);
                }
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
                // A non-empty name turns grey and counts as changed (2). The bar lights up and the
                // elements block is lifted only when no field is still flagged and both image URLs
                // are present. An empty name shows a hint in the hint colour and dims the bar.
                if (!TextUtils.isEmpty(edit_name.getText().toString().trim())) {
                    edit_name.setTextColor(getResources().getColor(R.color.user_gray_left));
                    editNameReview = 2;
                    if (editDrivePicReview != 1 && editDrivePic2Review != 1 && editNameReview != 1 && editDriveTypeReview != 1 && editDriveCodeReview != 1 && editFirstDateReview != 1 && editEndDateReview != 1 && editFileNumberReview != 1 && !TextUtils.isEmpty(drivingLicenseImgUrl) && !TextUtils.isEmpty(fileNoImgUrl)) {
                        ll_bottom.setAlpha(1);
                        licenseElementsAuthStatus = 2;
                    } else {
                        ll_bottom.setAlpha(0.5f);
                    }

                } else {
                    edit_name.setHint("请输入姓名");
                    edit_name.setHintTextColor(getResources().getColor(R.color.driver_hint_color_F3976E));
                    ll_bottom.setAlpha(0.5f);
                }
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
                // Same rule as the name watcher, applied to the driver code.
                if (!TextUtils.isEmpty(et_driver_code.getText().toString().trim())) {
                    et_driver_code.setTextColor(getResources().getColor(R.color.user_gray_left));
                    editDriveCodeReview = 2;
                    if (editDrivePicReview != 1 && editDrivePic2Review != 1 && editNameReview != 1 && editDriveTypeReview != 1 && editDriveCodeReview != 1 && editFirstDateReview != 1 && editEndDateReview != 1 && editFileNumberReview != 1 && !TextUtils.isEmpty(drivingLicenseImgUrl) && !TextUtils.isEmpty(fileNoImgUrl)) {
                        ll_bottom.setAlpha(1);
                        licenseElementsAuthStatus = 2;
                    } else {
                        ll_bottom.setAlpha(0.5f);
                    }

                } else {
                    et_driver_code.setHint("请输入驾照号");
                    et_driver_code.setHintTextColor(getResources().getColor(R.color.driver_hint_color_F3976E));
                    ll_bottom.setAlpha(0.5f);
                }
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
                // Same rule as the name watcher, applied to the file number.
                if (!TextUtils.isEmpty(et_file_no.getText().toString().trim())) {
                    et_file_no.setTextColor(getResources().getColor(R.color.user_gray_left));
                    editFileNumberReview = 2;
                    if (editDrivePicReview != 1 && editDrivePic2Review != 1 && editNameReview != 1 && editDriveTypeReview != 1 && editDriveCodeReview != 1 && editFirstDateReview != 1 && editEndDateReview != 1 && editFileNumberReview != 1 && !TextUtils.isEmpty(drivingLicenseImgUrl) && !TextUtils.isEmpty(fileNoImgUrl)) {
                        ll_bottom.setAlpha(1);
                        licenseElementsAuthStatus = 2;
                    } else {
                        ll_bottom.setAlpha(0.5f);
                    }

                } else {
                    et_file_no.setHint("请输入档案编号");
                    et_file_no.setHintTextColor(getResources().getColor(R.color.driver_hint_color_F3976E));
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
                        if (!isNowOcr) {
                            // Submission goes ahead only when no field is flagged and the elements
                            // block is lifted. Each missing required value below ends the handler
                            // silently. Only a file number under 12 characters, or a name under 2
                            // characters (or not Chinese, for domestic users), shows a message.
                            if (editDrivePicReview != 1 && editDrivePic2Review != 1 && editNameReview != 1 && editDriveTypeReview != 1 && editDriveCodeReview != 1 && editFirstDateReview != 1 && editEndDateReview != 1 && editFileNumberReview != 1 && licenseElementsAuthStatus != 1) {
                                drivingLicenseInfo = new DrivingLicenseInfo();
                                drivingLicenseInfo.setToken(token);
                                if (!TextUtils.isEmpty(drivingLicenseImgUrl)) {
                                    drivingLicenseInfo.setDrivingLicenseImgUrl(drivingLicenseImgUrl);
                                } else {
                                    return;
                                }
                                if (!TextUtils.isEmpty(fileNoImgUrl)) {
                                    drivingLicenseInfo.setFileNoImgUrl(fileNoImgUrl);
                                } else {
                                    return;
                                }
                                if (!TextUtils.isEmpty(et_file_no.getText().toString().trim())) {
                                    if (et_file_no.getText().toString().trim().length() < 12) {
                                        showMessage("请输入正确的档案编号");
                                        return;
                                    }
                                    drivingLicenseInfo.setFileNo(et_file_no.getText().toString().trim());
                                } else {
                                    return;
                                }
                                if (!TextUtils.isEmpty(edit_name.getText().toString().trim())) {
                                    if (edit_name.getText().toString().trim().length() < 2) {
                                        showMessage("请输入正确的驾照姓名");
                                        return;
                                    }
                                    if (userInfoResult.getIsForeign() == 0) {
                                        if (!Tools.isChineseWord(edit_name.getText().toString().trim())) {
                                            showMessage("请输入正确的驾照姓名");
                                            return;
                                        }
                                    }
                                    drivingLicenseInfo.setName(edit_name.getText().toString().trim());
                                } else {
                                    return;
                                }
                                if (!TextUtils.isEmpty(tv_car_type.getText().toString())) {
                                    drivingLicenseInfo.setDrivingLicenseType(tv_car_type.getText().toString());
                                } else {
                                    return;
                                }
                                if (!TextUtils.isEmpty(et_driver_code.getText().toString().trim())) {
                                    drivingLicenseInfo.setDriverCode(et_driver_code.getText().toString().trim());
                                } else {
                                    return;
                                }
                                if (!TextUtils.isEmpty(tv_first_data.getText().toString().trim())) {
                                    // Slashes in dates become dashes, so "2015/03/01" becomes
                                    // "2015-03-01". The trim also drops the trailing space that
                                    // getTime appends.
                                    if (tv_first_data.getText().toString().trim().contains("/")) {
                                        String replace = tv_first_data.getText().toString().trim().replaceAll("/", "-");
                                        drivingLicenseInfo.setFirstGetLicenseDate(replace);
                                    } else {
                                        drivingLicenseInfo.setFirstGetLicenseDate(tv_first_data.getText().toString().trim());
                                    }
                                } else {
                                    return;
                                }
                                if (!TextUtils.isEmpty(tv_expiration_date.getText().toString().trim())) {
                                    if (tv_expiration_date.getText().toString().trim().contains("/")) {
                                        String replace = tv_expiration_date.getText().toString().trim().replaceAll("/", "-");
                                        drivingLicenseInfo.setExpirationDate(replace);
                                    } else if (tv_expiration_date.getText().toString().trim().equals("长期")) {
                                        drivingLicenseInfo.setExpirationDate("2099-12-31");
                                    } else {
                                        drivingLicenseInfo.setExpirationDate(tv_expiration_date.getText().toString().trim());

                                    }
                                } else {
                                    return;
                                }
                                // Input type 1 means the values still match what recognition
                                // produced (see isOcr), and 2 means manual input. idType 5 forces
                                // 2 below and adds the passport number.
                                if (isOcr()) {
                                    drivingLicenseInfo.setDriverLicenseInputType(1);
                                    Log.e("---输入方式", "1----");
                                } else {
                                    drivingLicenseInfo.setDriverLicenseInputType(2);
                                    Log.e("---输入方式", "2----");
                                }
                                // Submit type 0 and the nationality label 中国/外国 (China/foreign)
                                // complete the record. driveHide later reads the nationality back
                                // to choose the success route.
                                drivingLicenseInfo.setSubmitType(0);
                                if (userInfoResult.getIsForeign() == 0) {
                                    drivingLicenseInfo.setNational("中国");
                                } else {
                                    drivingLicenseInfo.setNational("外国");
                                }
                                ToolsAnalysysBury.btn_click(_mActivity, "上传驾驶证", "", "提交驾驶证信息");
                                ToolsAnalysysBury.btn_click(_mActivity, "信息核对页", CommonConfig.identityPageName, "提交");
                                ToolsAnalysysBury.submit_license(_mActivity, et_file_no.getText().toString().trim(), edit_name.getText().toString().trim(), tv_car_type.getText().toString(), et_driver_code.getText().toString().trim(), tv_first_data.getText().toString().trim(), tv_expiration_date.getText().toString().trim());
                                // The help line becomes a "contact customer service" prompt, with
                                // that phrase in green.
                                tv_submit_tip.setText(Html.fromHtml("如有问题，请<font color = '#38B43C'>联系客服</font>"));
                                if (userInfoResult.getIdType() == 5) {
                                    drivingLicenseInfo.setOfficerIdNumber(userInfoResult.getPassportNo());
                                    drivingLicenseInfo.setDriverLicenseInputType(2);
                                }
                                // The loading dialog opens and the form is dimmed, then isNowOcr
                                // is reset at once, so back and the tap handlers stay active while
                                // the request is pending. The presenter call runs 500 ms later
                                // through a Handler.
                                showDriveSubmitLoading();
                                setViewAlpha();
                                isNowOcr = false;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        presenter.submitDrivingLicenseInfo(drivingLicenseInfo);
                                    }
                                }, 500);

                            }
                        }
                    }
                });
        edit_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving a field reports the stored value, the current text and the supplier
                // number (1 or 2, set in upLoadSuccess) to analytics. These reports stop once
                // isUpLoadSuccess is set.
                if (!hasFocus && !isUpLoadSuccess) {
                    ToolsAnalysysBury.recog_result_modify(_mActivity, "驾照姓名", d_name, edit_name.getText().toString().trim(), supplier);
                }
            }
        });
        et_file_no.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !isUpLoadSuccess) {
                    ToolsAnalysysBury.recog_result_modify(_mActivity, "档案编号", d_fileNo, et_file_no.getText().toString().trim(), supplier);
                }
            }
        });
        et_driver_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !isUpLoadSuccess) {
                    ToolsAnalysysBury.recog_result_modify(_mActivity, "驾照号", d_driverNo, et_driver_code.getText().toString().trim(), supplier);
                }
            }
        });


    }

    /**
     * Builds the car-type wheel from six fixed classes plus "其他" (other). Picking a class writes
     * it to tv_car_type, marks the field changed and rechecks the bar. Picking "other" opens a
     * free-text dialog whose answer comes back as InputCarTypeEvent to setDriveType.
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
                //返回的分别是三个级别的选中位置
                if (options1Items.get(options1).equals("其他")) {
                    if (inputCarTypeDialog == null) {
                        inputCarTypeDialog = new NewInputCarTypeDialog(_mActivity);
                    }
                    // The picker's finish button is hidden while the free-text dialog is open;
                    // setDriveType shows it again when the event arrives.
                    tvSubmit.setVisibility(View.GONE);
                    inputCarTypeDialog.show();
                } else {
                    tv_car_type.setText(options1Items.get(options1) + "");
                    tv_car_type.setTextColor(getResources().getColor(R.color.user_gray_left));
                    editDriveTypeReview = 2;
                    pvCustomOptions.dismiss();

                    if (editDrivePicReview != 1 && editDrivePic2Review != 1 && editNameReview != 1 && editDriveTypeReview != 1 && editDriveCodeReview != 1 && editFirstDateReview != 1 && editEndDateReview != 1 && editFileNumberReview != 1 && licenseElementsAuthStatus != 1 && !TextUtils.isEmpty(drivingLicenseImgUrl) && !TextUtils.isEmpty(fileNoImgUrl)) {
                        ll_bottom.setAlpha(1);
                    } else {
                        ll_bottom.setAlpha(0.5f);
                    }

                }
            }
        })
                .setLayoutRes(R.layout.new_pickerview_custom_options, new CustomListener() {

                    @Override
                    public void customLayout(View v) {

                        LinearLayout ll_car_type = v.findViewById(R.id.ll_car_type);
                        tvSubmit = v.findViewById(R.id.tv_finish);
                        ImageView img_close_black = v.findViewById(R.id.img_close_black);
                        // 25 dp of bottom padding keeps the picker's buttons clear of an on-screen
                        // navigation bar.
                        if (NavigationBarUtil.hasNavigationBar(_mActivity)) {
                            ll_car_type.setPadding(0, 0, 0, Tools.dp2px(_mActivity, 25));
                        } else {
                            ll_car_type.setPadding(0, 0, 0, 0);
                        }
                        // An empty click listener makes the panel take taps itself, so touches on
                        // its blank area do nothing instead of reaching the view behind it.
                        ll_car_type.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData makes the picker call onOptionsSelect with the
                                // current wheel position.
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
                }).isDialog(false).setContentTextSize(16).build();
        pvCustomOptions.setPicker(options1Items);
    }


    /**
     * Builds one date picker shared by the first-issue and expiration fields. timePick, set by the
     * tap and event handlers, tells the callback which field it is editing, and longTime adds a
     * long-term choice for the expiration date.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // The selectable range is 1949-01-01 to 2099-12-28; Calendar months start at 0, so 11 is
        // December. The wheel starts at today.
        startDate.set(1949, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 11, 28);
        pvTime = new TimePickerBuilder(_mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // v is the view passed to pvTime.show, which is either tv_first_data or
                // tv_expiration_date.
                TextView tv1 = (TextView) v;
                try {

                    if (timePick) {
                        String time = getTime(date);
                        tv1.setText(time + "");
                        tv_first_data.setTextColor(getResources().getColor(R.color.user_gray_left));
                        editFirstDateReview = 2;
                    } else {
                        if (longTime) {
                            tv_expiration_date.setTextColor(getResources().getColor(R.color.user_gray_left));
                            tv1.setText("长期");
                            editEndDateReview = 2;
                        } else {
                            String endtime = getTime(date);
                            tv_expiration_date.setTextColor(getResources().getColor(R.color.user_gray_left));
                            editEndDateReview = 2;
                            tv1.setText(endtime);
                        }
                    }

                    // Same gate as the car-type picker, including licenseElementsAuthStatus, which
                    // this callback only reads.
                    if (editDrivePicReview != 1 && editDrivePic2Review != 1 && editNameReview != 1 && editDriveTypeReview != 1 && editDriveCodeReview != 1 && editFirstDateReview != 1 && editEndDateReview != 1 && editFileNumberReview != 1 && licenseElementsAuthStatus != 1 && !TextUtils.isEmpty(drivingLicenseImgUrl) && !TextUtils.isEmpty(fileNoImgUrl)) {
                        ll_bottom.setAlpha(1);
                    } else {
                        ll_bottom.setAlpha(0.5f);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        // Scrolling the wheel unticks long-term and shows the scrolled date. The
                        // null check skips this until the custom layout has been inflated.
                        if (null != tv_time_msg) {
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
                        TextView tv_finish_date = v.findViewById(R.id.tv_finish_date);
                        ImageView close_dialog_img = v.findViewById(R.id.close_dialog_img);
                        // These views are kept in fields because the tap and event handlers change
                        // the caption and the long-term row each time the shared picker is shown.
                        ry_long_date = v.findViewById(R.id.ry_long_date);
                        tv_center = v.findViewById(R.id.tv_center);
                        tv_time_msg = v.findViewById(R.id.tv_time_msg);
                        img_long_date_check = v.findViewById(R.id.img_long_date_check);
                        if (NavigationBarUtil.hasNavigationBar(_mActivity)) {
                            ll_choose_time.setPadding(0, 0, 0, Tools.dp2px(_mActivity, 25));
                        } else {
                            ll_choose_time.setPadding(0, 0, 0, 0);
                        }
                        // The caption set here only applies to the first inflation; later switches
                        // are made by the tap and event handlers.
                        if (timePick) {
                            tv_center.setText("初次领证日期");
                        } else {
                            tv_center.setText("有效期限至");
                        }
                        tv_finish_date.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // returnData triggers onTimeSelect before the picker closes.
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

                        // Toggles long-term. Ticking shows "长期"; unticking restores dateDeline,
                        // which is still null until the wheel has moved, so the caption is then
                        // empty.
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
     * Formats a date as year-month-day with a trailing space, e.g. "2015-03-01 ". Readers either
     * trim it or read only its first 10 characters.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ");
        return format.format(date);
    }

    /**
     * Closes the keyboard through the decor view's window token, so it works whichever field has
     * focus.
     */
    @Override
    protected void hideSoftInput() {
        //隐藏输入法
        InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(_mActivity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Decides whether the submission still matches recognition. It returns true only when all of
     * these hold: the back file number and the four front fields were recognised; the recognised
     * number equals the stored driver code; the car type starts with a class such as C1; the
     * driver code or the file number still matches recognition; and the expiration date equals the
     * recognised value.
     */
    private boolean isOcr() {
        if (TextUtils.isEmpty(fileNumber)) {
            Log.e("---输入方式--", "1111");
            return false;
        }
        if (driveInfos == null) {
            Log.e("---输入方式--", "33333");
            return false;
        }
        if (TextUtils.isEmpty(driveInfos.getType()) || TextUtils.isEmpty(driveInfos.getId()) || TextUtils.isEmpty(driveInfos.getDate_of_first_issue()) || TextUtils.isEmpty(driveInfos.getValid_for_or_to())) {
            Log.e("---输入方式--", "44444");
            return false;
        }
        // The stored driver code is compared with the recognised number, so a user whose stored
        // code differs from the new picture always counts as manual input.
        if (!userInfoResult.getDriverCode().equals(driveInfos.getId())) {
            return false;
        }

        String typetx = tv_car_type.getText().toString();
        // Only the first two characters are matched, so "C1E" passes. An empty or one-character
        // type can never match the two-character pattern.
        if (!TextUtils.isEmpty(typetx) && typetx.length() > 1) {
            if (Pattern.matches("^([A-C|a-c][12])", typetx.substring(0, 2))) {
            } else {
                Log.e("---输入方式--", "555555");
                return false;
            }
        } else {
            if (Pattern.matches("^([A-C|a-c][12])", typetx)) {
            } else {
                Log.e("---输入方式--", "555555");
                return false;
            }
        }
        // Returns false only when both the driver code and the file number differ from their
        // recognised values; one of them still matching is enough.
        if (!driveInfos.getId().equals(et_driver_code.getText().toString().trim())) {
            if (!et_file_no.getText().toString().trim().equals(fileNumber)) {
                return false;
            }
        }
        String valid_for_or_to = driveInfos.getValid_for_or_to();
        // The expected date is rebuilt exactly as initData built it, so an untouched "6年" result
        // still matches the displayed "2021-03-01".
        if (valid_for_or_to.contains("年")) {
            if (TextUtils.isEmpty(driveInfos.getValid_from()) || driveInfos.getValid_from().length() < 4) {
                return false;
            }
            String st = valid_for_or_to.substring(0, valid_for_or_to.indexOf("年"));
            String yearStr = driveInfos.getValid_from().substring(0, 4);
            int yearint = ComUtility.objectToInteger(yearStr);
            int i = yearint + ComUtility.objectToInteger(st);
            int length = driveInfos.getValid_from().length();
            String debeLin = i + driveInfos.getValid_from().substring(4, length);
            if (!tv_expiration_date.getText().toString().trim().equals(debeLin)) {
                Log.e("---输入方式--", "888888--" + debeLin + "---" + tv_expiration_date.getText().toString().trim());
                return false;
            }
        } else if (!driveInfos.getValid_for_or_to().equals(tv_expiration_date.getText().toString().trim())) {
            Log.e("---输入方式--", "999999--" + driveInfos.getValid_for_or_to() + "---" + tv_expiration_date.getText().toString().trim());
            return false;
        }
        return true;
    }


    /**
     * Explanation dialog shown when the camera or album permission is missing. initAlbum creates
     * it on demand, and permissionDismiss and onDestroy dismiss and drop it.
     */
    private DialogPermissions dialogPermissions;
    private int getpermissionsAccount = 0;
    /**
     * Only the camera permission is requested before the camera opens.
     */
    private String[] permissions = {Manifest.permission.CAMERA};

    /**
     * Opens the in-app camera for the given side (0 front, 1 back), after checking that external
     * storage is mounted and that the camera permission is granted. A permanent denial shows a
     * dialog that can open the system settings. A denial that may still be asked again does
     * nothing.
     */
    private void startCamera(final int camera) {
        String state = Environment.getExternalStorageState();  //判断是否存在sd卡
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(_mActivity, "sdcard不存在，请检查手机sdcard", Toast.LENGTH_LONG).show();
            return;
        }
        new RxPermissions(_mActivity).requestEach(permissions)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            getpermissionsAccount++;
                            // The camera screen starts 500 ms after the grant.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CameraWActivity.navToCamera(_mActivity, 1, camera);
                                    getpermissionsAccount = 0;
                                }
                            }, 500);


                        } else if (permission.shouldShowRequestPermissionRationale) {

                        } else {
                            if (null == doubleButtonDialog) {
                                doubleButtonDialog = new DoubleButtonDialog(_mActivity, "提示", "上传驾照需要相机权限，请到设置打开", "", "确定", "取消");
                            }
                            // Both buttons dismiss and drop the dialog, so the next permanent
                            // denial builds a fresh one.
                            doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                                @Override
                                public void clickSure() {
                                    if (null != doubleButtonDialog) {
                                        doubleButtonDialog.dismiss();
                                        doubleButtonDialog = null;
                                    }
                                    DeviceUtil.gotoSetting(_mActivity);
                                }
                            });
                            doubleButtonDialog.setOnClickCacncle(new DoubleButtonDialog.OnClickCacncle() {
                                @Override
                                public void clickCancle() {
                                    if (null != doubleButtonDialog) {
                                        doubleButtonDialog.dismiss();
                                        doubleButtonDialog = null;
                                    }
                                }
                            });
                            doubleButtonDialog.show();
                        }
                    }
                });

    }

    /**
     * Receives an image path, either from the camera screen over the bus or directly from the
     * album callbacks, and starts a recognition round for the side in REQUEST_CAMERA. Only events
     * of type 1 are handled.
     */
    @Subscribe
    public void showImg(CustomSurfaceViewBackEvent event) {
        if (picDialog != null) {
            picDialog.dismissAllowingStateLoss();
        }
        if (null != event && event.type == 1) {
            if (REQUEST_CAMERA == 0) {
                picPath = event.front;
                // The form enters the busy state before the request, so the image taps cannot
                // switch the side while the round runs.
                setViewAlpha();
                // Eight characters ("licence information is being extracted" plus the ellipsis),
                // all 14 sp in dark text.
                SpannableString spannableString = new SpannableString("驾照信息提取中…");
                spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_upload_drive_tip.setText(spannableString);
                // Both sides take the same path; only the side number passed along differs.
                presenter.getStsToken("1", picPath, authId, REQUEST_CAMERA);
            } else if (REQUEST_CAMERA == 1) {
                picPath = event.front;
                setViewAlpha();
                SpannableString spannableString = new SpannableString("驾照信息提取中…");
                spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_upload_drive_tip.setText(spannableString);
                presenter.getStsToken("1", picPath, authId, REQUEST_CAMERA);
            }
        }

    }


    /**
     * Messages appear as toasts without an icon.
     */
    @Override
    public void showMessage(String message) {
        ToastNoicon.getToastView(_mActivity, message);
    }


    /**
     * The message argument is ignored; a loading event is posted on the bus instead, and
     * hideProgressDialog posts its counterpart.
     */
    @Override
    public void showProgressDialog(String message) {
        BusManager.getBus().post(new BaseLoadingEvent("", 3, 1));
    }

    @Override
    public void hideProgressDialog() {
        BusManager.getBus().post(new BaseLoadingEvent(0, 0));
    }


    /**
     * Uploads the current picture for recognition and applies the result. urlKey becomes
     * drivingLicenseImgUrl or fileNoImgUrl through setPic. Type 0 picks one endpoint with supplier
     * 2 and no side; any other type picks the other endpoint with supplier 1 and side "front" or
     * "back". The code argument is not used.
     */
    @Override
    public void upLoadSuccess(final String urlKey, int code, int type) {
        // The branch depends only on type; the side only decides which label goes into
        // drivingLicenseSide.
        if (REQUEST_CAMERA == 1) {
            //驾照副页
            if (type == 0) {
                supplier = 2;
                drivingLicenseSide = "";
                upLoadUrl = "api/ocrDriverLicense";
            } else {
                supplier = 1;
                drivingLicenseSide = "back";
                upLoadUrl = "api/getDrivingLicenseOcrBaiDu";
            }
        } else {
            //驾照正页
            if (type == 0) {
                supplier = 2;
                drivingLicenseSide = "";
                upLoadUrl = "api/ocrDriverLicense";
            } else {
                supplier = 1;
                drivingLicenseSide = "front";
                upLoadUrl = "api/getDrivingLicenseOcrBaiDu";
            }
        }
        // A picture already named front.jpg or back.jpg is uploaded as it is. Any other picture,
        // such as one picked from the album, is first compressed into that side's file in the
        // app's external pictures folder.
        String path = _mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + (REQUEST_CAMERA == 0 ? "/front.jpg" : "/back.jpg");
        File file;
        if (picPath.endsWith("/front.jpg") || picPath.endsWith("/back.jpg")) {
            file = new File(picPath);
        } else {
            file = ShareUtils.compressBitmap(picPath, 2048, path);
        }
        // When no file exists, the busy state is simply left, with no message.
        if (file.exists()) {
            // The request carries the session token, the side and the file, plus the global
            // headers; the tag "upload" identifies it to the HTTP client.
            ExHttp.UPLOAD("https://mas.sharecar.example:8443/sharecar-mas/" + upLoadUrl + Tools.getRelease(_mActivity), new UCallback() {
                @Override
                public void onProgress(long current, long total, float percent) {
                    AppLog.d("percent:" + percent);
                }

                // A transfer failure only leaves the busy state; the picture and the fields stay
                // as they were.
                @Override
                public void onFail(int errCode, String errMsg) {
                    AppLog.d("onFail:" + errMsg);
                    setViewAlphaGone();
                }
            }).addParam("token", token)
                    .addParam("drivingLicenseSide", drivingLicenseSide)
                    .addFile("file", file)
                    .addHeaders(ApiUtils.getApiGlobalHeadersAddSecret(_mActivity, "output"))
                    .tag("upload")
                    .request(new ApiCallback<HttpResult<String>>() {
                        @Override
                        public void onSuccess(HttpResult<String> result) {
                            // setPic runs first in every outcome, so the uploaded image counts as
                            // present even when recognition fails.
                            setPic(urlKey);
                            if (result.getCode() == 0) {
                                // A response with code 0 carries AES-encrypted JSON, which is
                                // decrypted and parsed with Gson into the recognition result.
                                String decrypt = AesUtil.Decrypt(result.getData());
                                SaicDriveInfo saicDriveInfo = new Gson().fromJson(decrypt, SaicDriveInfo.class);
                                if (saicDriveInfo != null) {
                                    // Each front field is copied with nulls turned into empty
                                    // strings, so initData and isOcr can test values with isEmpty
                                    // and equals.
                                    if (REQUEST_CAMERA == 0) {
                                        //驾照正页
                                        if (TextUtils.isEmpty(saicDriveInfo.getLicense_number())) {
                                            driveInfos.setId("");
                                        } else {
                                            driveInfos.setId(saicDriveInfo.getLicense_number());
                                        }
                                        if (TextUtils.isEmpty(saicDriveInfo.getName())) {
                                            driveInfos.setName("");
                                        } else {
                                            driveInfos.setName(saicDriveInfo.getName());
                                        }
                                        if (TextUtils.isEmpty(saicDriveInfo.getGender())) {
                                            driveInfos.setGender("");
                                        } else {
                                            driveInfos.setGender(saicDriveInfo.getGender());
                                        }
                                        if (TextUtils.isEmpty(saicDriveInfo.getNationality())) {
                                            driveInfos.setNationality("");
                                        } else {
                                            driveInfos.setNationality(saicDriveInfo.getNationality());
                                        }
                                        if (TextUtils.isEmpty(saicDriveInfo.getAddress())) {
                                            driveInfos.setAddress("");
                                        } else {
                                            driveInfos.setAddress(saicDriveInfo.getAddress());
                                        }
                                        if (TextUtils.isEmpty(saicDriveInfo.getBirthday())) {
                                            driveInfos.setBirthday("");
                                        } else {
                                            driveInfos.setBirthday(saicDriveInfo.getBirthday());
                                        }

                                        if (TextUtils.isEmpty(saicDriveInfo.getDrivetype())) {
                                            driveInfos.setType("");
                                        } else {
                                            driveInfos.setType(saicDriveInfo.getDrivetype());
                                        }
                                        // Dates arrive as yyyyMMdd and need at least 8 characters:
                                        // "20150301" becomes "2015-03-01", and anything shorter
                                        // becomes empty.
                                        if (!TextUtils.isEmpty(saicDriveInfo.getIssue_date()) && saicDriveInfo.getIssue_date().length() >= 8) {
                                            driveInfos.setDate_of_first_issue(saicDriveInfo.getIssue_date().substring(0, 4) + "-" + saicDriveInfo.getIssue_date().substring(4, 6) + "-" + saicDriveInfo.getIssue_date().substring(6, 8));
                                        } else {
                                            driveInfos.setDate_of_first_issue("");
                                        }
                                        if (!TextUtils.isEmpty(saicDriveInfo.getValid_from()) && saicDriveInfo.getValid_from().length() >= 8) {
                                            driveInfos.setValid_from(saicDriveInfo.getValid_from().substring(0, 4) + "-" + saicDriveInfo.getValid_from().substring(4, 6) + "-" + saicDriveInfo.getValid_from().substring(6, 8));
                                        } else {
                                            driveInfos.setValid_from("");
                                        }
                                        if (!TextUtils.isEmpty(saicDriveInfo.getValid_for())) {
                                            try {
                                                // A period containing 年 is kept raw for initData to
                                                // add to the start year, and an 8-digit date is
                                                // reformatted. Anything else clears the value, so none
                                                // from a previous recognition remains.
                                                if (saicDriveInfo.getValid_for().indexOf("年") != -1) {
                                                    driveInfos.setValid_for_or_to(saicDriveInfo.getValid_for());
                                                } else if (saicDriveInfo.getValid_for().length() >= 8) {
                                                    driveInfos.setValid_for_or_to(saicDriveInfo.getValid_for().substring(0, 4) + "-" + saicDriveInfo.getValid_for().substring(4, 6) + "-" + saicDriveInfo.getValid_for().substring(6, 8));
                                                } else {
                                                    driveInfos.setValid_for_or_to("");
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            driveInfos.setValid_for_or_to("");
                                        }
                                        // initData renders the values and sets the edit flags,
                                        // error flag and banner.
                                        initData();
                                    } else if (REQUEST_CAMERA == 1) {
                                        //驾照副页
                                        if (TextUtils.isEmpty(saicDriveInfo.getFile_number())) {
                                            // For the back page only the file number is used.
                                            fileNumber = "";
                                        } else {
                                            fileNumber = saicDriveInfo.getFile_number();
                                        }
                                        initFileNo();
                                    }
                                } else {
                                    // 图片识别失败
                                    if (REQUEST_CAMERA == 0) {
                                        //驾照正页
                                        driveInfos = new DriveInfo();
                                        // A null parse result is handled like failed recognition:
                                        // an empty DriveInfo, or an empty file number, renders the
                                        // fields as failed.
                                        initData();
                                    } else {
                                        //驾照副页
                                        fileNumber = "";
                                        initFileNo();
                                    }
                                }
                            } else {
                                // A non-zero response code takes the same failure path.
                                if (REQUEST_CAMERA == 0) {
                                    //驾照正页
                                    driveInfos = new DriveInfo();
                                    initData();
                                } else {
                                    //驾照副页
                                    fileNumber = "";
                                    initFileNo();
                                }
                            }
                            // The full gate runs last because initData and initFileNo only look at
                            // extraction errors and image URLs. A field still flagged by review,
                            // such as a locked rejected name, keeps the bar dimmed here.
                            if (editDrivePicReview != 1 && editDrivePic2Review != 1 && editNameReview != 1 && editDriveTypeReview != 1 && editDriveCodeReview != 1 && editFirstDateReview != 1 && editEndDateReview != 1 && editFileNumberReview != 1 && licenseElementsAuthStatus != 1 && !TextUtils.isEmpty(drivingLicenseImgUrl) && !TextUtils.isEmpty(fileNoImgUrl)) {
                                ll_bottom.setAlpha(1);
                            } else {
                                ll_bottom.setAlpha(0.5f);
                            }
                        }

                        @Override
                        public void onFail(HttpResult<String> result) {
                            // On a failed response the picture is still shown and recorded, and
                            // that side's fields are marked as failed.
                            setPic(urlKey);
                            if (REQUEST_CAMERA == 0) {
                                //驾照正页
                                driveInfos = new DriveInfo();
                                initData();
                            } else {
                                //驾照副页
                                fileNumber = "";
                                initFileNo();
                            }
                            if (editDrivePicReview != 1 && editDrivePic2Review != 1 && editNameReview != 1 && editDriveTypeReview != 1 && editDriveCodeReview != 1 && editFirstDateReview != 1 && editEndDateReview != 1 && editFileNumberReview != 1 && licenseElementsAuthStatus != 1 && !TextUtils.isEmpty(drivingLicenseImgUrl) && !TextUtils.isEmpty(fileNoImgUrl)) {
                                ll_bottom.setAlpha(1);
                            } else {
                                ll_bottom.setAlpha(0.5f);
                            }
                        }

                        @Override
                        public void onError(int e, String msg) {
                            // Same handling as onFail, plus a toast with the server message.
                            setPic(urlKey);
                            if (REQUEST_CAMERA == 0) {
                                //驾照正页
                                driveInfos = new DriveInfo();
                                initData();
                            } else {
                                //驾照副页
                                fileNumber = "";
                                initFileNo();
                            }
                            if (editDrivePicReview != 1 && editDrivePic2Review != 1 && editNameReview != 1 && editDriveTypeReview != 1 && editDriveCodeReview != 1 && editFirstDateReview != 1 && editEndDateReview != 1 && editFileNumberReview != 1 && licenseElementsAuthStatus != 1 && !TextUtils.isEmpty(drivingLicenseImgUrl) && !TextUtils.isEmpty(fileNoImgUrl)) {
                                ll_bottom.setAlpha(1);
                            } else {
                                ll_bottom.setAlpha(0.5f);
                            }
                            showMessage("" + msg);
                        }
                    });
        } else {
            setViewAlphaGone();
        }
    }

    /**
     * Ends a domestic submission. A user with authenticationStatus 2 just goes back; anyone else
     * continues to face certification, and isUpLoadSuccess stops further edit reports. The
     * user-record refresh is posted either way.
     */
    @Override
    public void submitChinaSucess() {
        if (userInfoResult.getAuthenticationStatus() == 2) {
            pop();
        } else {
            isUpLoadSuccess = true;
            start(FaceCertificationFragment.newInstance("", false));
        }
        BusManager.getBus().post(new RefreshUserInfoEvent());
    }

    /**
     * Foreign counterpart of submitChinaSucess: same rules, but it continues to foreign
     * certification.
     */
    @Override
    public void submitNationlSuccess() {
        if (userInfoResult.getAuthenticationStatus() == 2) {
            pop();
        } else {
            isUpLoadSuccess = true;
            start(ForeignCertificationFragment.newInstance(""));
        }
        BusManager.getBus().post(new RefreshUserInfoEvent());
    }

    /**
     * Shows a one-button explanation dialog, built once and then reused.
     */
    @Override
    public void submitFail() {
        if (dialogHasTitleOneButton == null) {
            dialogHasTitleOneButton = new DialogHasTitleOneButton(_mActivity, getResources().getString(R.string.dialog_title_drive), getResources().getString(R.string.dialog_msg_drive), "我知道了");
        }
        dialogHasTitleOneButton.show();
    }

    /**
     * Handles a failed server check by error code. Code 2 marks both images and clears their URLs,
     * forcing both pages to be re-shot. 1003 shows the same kind of banner but keeps the images.
     * 1002 swaps the bottom bar for the check tip. 1004 restores the form. Any other code shows
     * the server text as a banner.
     */
    @Override
    public void drivingLicenseCheckFail(int errorCode, String errorMsg) {
        if (errorCode == 2) {
            tv_red_round_front.setVisibility(View.VISIBLE);
            tv_red_round_back.setVisibility(View.VISIBLE);
            // errorMsg plus the prompt, split at errorMsg.length(): the server text in 14 sp red,
            // the prompt in 12 sp grey. The three banner variants differ only in the spacing
            // before the prompt (no space, one space, two spaces).
            String msg = errorMsg + "请重新拍摄上传";
            SpannableString spannableString = new SpannableString(msg);
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, errorMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), errorMsg.length(), msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, errorMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), errorMsg.length(), msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_upload_drive_tip.setText(spannableString);
            drivingLicenseImgUrl = "";
            fileNoImgUrl = "";
            ll_check_drive_tip.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            setViewAlphaGone();
            ll_bottom.setAlpha(0.5f);
        } else if (errorCode == 1003) {
            String msg = errorMsg + " 请重新拍摄上传";
            SpannableString spannableString = new SpannableString(msg);
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, errorMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), errorMsg.length(), msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, errorMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), errorMsg.length(), msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_upload_drive_tip.setText(spannableString);
            ll_check_drive_tip.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            setViewAlphaGone();
            ll_bottom.setAlpha(0.5f);
        } else if (errorCode == 1002) {
            // 1002 neither leaves the busy state nor changes the banner; it only hides the whole
            // bottom bar behind the check tip.
            ll_check_drive_tip.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.GONE);
        } else if (errorCode == 1004) {
            // 1004 is the one case that lights the bar fully, without rechecking the edit flags.
            ll_bottom.setAlpha(1);
            ll_check_drive_tip.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            setViewAlphaGone();
        } else {
            String msg = errorMsg + "  请重新拍摄上传";
            SpannableString spannableString = new SpannableString(msg);
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, errorMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), errorMsg.length(), msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, errorMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), errorMsg.length(), msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_upload_drive_tip.setText(spannableString);

            ll_check_drive_tip.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            setViewAlphaGone();
            ll_bottom.setAlpha(0.5f);
        }
    }

    /**
     * Marks the current side's fields as failed to extract, with the same locks on name and driver
     * code as initData, and dims the submit bar. It leaves the edit flags, the extraction-error
     * flags and the image URLs untouched.
     */
    @Override
    public void getOcrInfoFail() {
        setViewAlphaGone();
        if (REQUEST_CAMERA == 0) {
            //驾照正页
            if (userInfoResult.getAuthenticationStatus() != 2) {
                edit_name.setText("");
                edit_name.setHint("信息提取失败");
                edit_name.setHintTextColor(getResources().getColor(R.color.red));
                edit_name.setTextSize(14);
            }
            tv_car_type.setText("");
            tv_car_type.setHint("信息提取失败");
            tv_car_type.setHintTextColor(getResources().getColor(R.color.red));
            tv_car_type.setTextSize(14);

            if (userInfoResult.getAuthenticationStatus() != 2 || userInfoResult.getIdType() == 5) {
                et_driver_code.setText("");
                et_driver_code.setHint("信息提取失败");
                et_driver_code.setHintTextColor(getResources().getColor(R.color.red));
                et_driver_code.setTextSize(14);
            }
            tv_first_data.setText("");
            tv_first_data.setHint("信息提取失败");
            tv_first_data.setHintTextColor(getResources().getColor(R.color.red));
            tv_first_data.setTextSize(14);

            tv_expiration_date.setText("");
            tv_expiration_date.setHint("信息提取失败");
            tv_expiration_date.setHintTextColor(getResources().getColor(R.color.red));
            tv_expiration_date.setTextSize(14);

        } else {
            et_file_no.setText("");
            et_file_no.setHint("信息提取失败");
            et_file_no.setHintTextColor(getResources().getColor(R.color.red));
            et_file_no.setTextSize(14);

        }
        SpannableString spannableString = new SpannableString("信息提取失败！ 重新拍摄上传可快速获取以下信息");
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 7, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), 7, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_upload_drive_tip.setText(spannableString);
        ll_bottom.setAlpha(0.5f);
    }

    /**
     * Creates a fresh loading dialog for each submission; driveHide dismisses it when
     * HideDriveLoadEvent arrives.
     */
    @Override
    public void showDriveSubmitLoading() {
        baseLoadingDialog = new BaseLoadingDialog();
        baseCustomDialog = baseLoadingDialog.driveBaseLoading(_mActivity);
        baseCustomDialog.show();

    }

    /**
     * Only calls setCheckValue on the loading dialog; the dialog itself is dismissed in driveHide.
     */
    @Override
    public void hideDriveSubmitLoading() {
        baseLoadingDialog.setCheckValue();
    }

    /**
     * Only records success. Navigation waits for driveHide, so the loading dialog closes first.
     */
    @Override
    public void submitSuccess() {
        isSubmitSuccess = true;
    }

    /**
     * Shows the local picture as a rounded thumbnail on the current side and records url as that
     * side's image key; for the front page the path is also kept in driveFrontPath. The scaling
     * matches initPicFromNetWork: stretched to drivePicViewWidth by 100 dp.
     */
    private void setPic(String url) {
        Bitmap bitmap = BitmapFactory.decodeFile(picPath);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = drivePicViewWidth;
        int newHeight = Tools.dp2px(_mActivity, 100);
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        RoundedBitmapDrawable corneredBitmap = RoundedBitmapDrawableFactory.create(getResources(), newBitmap);
        corneredBitmap.getPaint().setAntiAlias(true);
        corneredBitmap.setCornerRadius(15);
        if (REQUEST_CAMERA == 0) {
            drivingLicenseImgUrl = url;
            driveFrontPath = picPath;
            img_upload_drive_front.setImageDrawable(corneredBitmap);
            tv_change_drive_front.setText("重新上传驾照正页");
        }
        if (REQUEST_CAMERA == 1) {
            fileNoImgUrl = url;
            img_upload_drive_back.setImageDrawable(corneredBitmap);
            tv_change_drive_back.setText("重新上传驾照副页");
        }

    }

    /**
     * Returns false when any rejected field still equals its stored value, or when the images were
     * rejected and either image URL is missing; otherwise it returns true. A null userInfoResult
     * gives true.
     */
    private boolean isUpdate() {
        if (null != userInfoResult) {
            if (fileNumberReviewResult.equals("2") && userInfoResult.getFileNo().equals(et_file_no.getText().toString().trim())) {
                return false;
            }
            if (nameReviewResult.equals("2") && userInfoResult.getUserName().trim().equals(edit_name.getText().toString().trim())) {
                return false;
            }
            if (driveCodeReviewResult.equals("2") && userInfoResult.getDriverCode().trim().equals(et_driver_code.getText().toString().trim())) {
                return false;
            }
            if (driveTypeReviewResult.equals("2") && userInfoResult.getDrivingLicenseType().trim().equals(tv_car_type.getText().toString().trim())) {
                return false;
            }
            if (firstDateReviewResult.equals("2") && userInfoResult.getFirstGetLicenseDate().trim().equals(tv_first_data.getText().toString().trim())) {
                return false;
            }
            if (endDateReviewResult.equals("2") && userInfoResult.getExpirationDate().trim().equals(tv_expiration_date.getText().toString().trim())) {
                return false;
            }
            if (drivePicReviewResult.equals("2")) {
                if (TextUtils.isEmpty(drivingLicenseImgUrl) || TextUtils.isEmpty(fileNoImgUrl)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    /**
     * Shows the edit-choice dialog for one field, using the codes editDriveInfo expects (1 car
     * type, 2 driver code, 3 first-issue date, 4 expiration, 5 file number), unless one is already
     * pending. editDriveInfo clears dialogFragment when the answer arrives. The two text fields
     * become focusable here.
     */
    private void startDialogFragment(int content) {
        if (dialogFragment == null) {
            dialogFragment = ChooseEditInfoTypeDialogFragment.newInstance(content);
            FragmentTransaction fragmentTransaction = _mActivity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(dialogFragment, "edit_dialog");
            fragmentTransaction.commitAllowingStateLoss();
            et_file_no.setFocusable(true);
            et_driver_code.setFocusable(true);
        }
    }

    /**
     * Closes any dialog still showing and drops it, so none outlives the fragment, then hides the
     * keyboard. The permission dialog is dismissed whether or not it is showing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != doubleButtonDialog && doubleButtonDialog.isShowing()) {
            doubleButtonDialog.dismiss();
            doubleButtonDialog = null;
        }
        if (null != dialogHasTitleOneButton && dialogHasTitleOneButton.isShowing()) {
            dialogHasTitleOneButton.dismiss();
            dialogHasTitleOneButton = null;
        }
        if (null != inputCarTypeDialog && inputCarTypeDialog.isShowing()) {
            inputCarTypeDialog.dismiss();
            inputCarTypeDialog = null;
        }

        if (dialogPermissions != null) {
            dialogPermissions.dismiss();
            dialogPermissions = null;
        }

        hideSoftInput();

    }

    /**
     * Receives the free-text car type. "img_back" only brings back the finish button and leaves
     * the picker open. An empty value closes the picker. Any other value is written, marked
     * changed and gated like a choice made in the picker.
     */
    @Subscribe
    public void setDriveType(InputCarTypeEvent event) {
        tvSubmit.setVisibility(View.VISIBLE);
        if (null != event) {
            if (!TextUtils.isEmpty(event.carType)) {
                if (!event.carType.equals("img_back")) {
                    tv_car_type.setText(event.carType);
                    tv_car_type.setTextColor(getResources().getColor(R.color.user_gray_left));
                    pvCustomOptions.dismiss();
                    editDriveTypeReview = 2;
                    if (editDrivePicReview != 1 && editDrivePic2Review != 1 && editNameReview != 1 && editDriveTypeReview != 1 && editDriveCodeReview != 1 && editFirstDateReview != 1 && editEndDateReview != 1 && editFileNumberReview != 1 && licenseElementsAuthStatus != 1 && !TextUtils.isEmpty(drivingLicenseImgUrl) && !TextUtils.isEmpty(fileNoImgUrl)) {
                        ll_bottom.setAlpha(1);
                    } else {
                        ll_bottom.setAlpha(0.5f);
                    }
                }
            } else {
                pvCustomOptions.dismiss();
            }

        }
    }

    /**
     * Counts granted storage permissions in permissionDismiss; the album opens only once both are
     * granted.
     */
    private int grantedCount;

    /**
     * Answer from the edit-choice dialog. editType 0 cancels and keeps isFirstEdit. 1 opens the
     * matching editor at once. Any other type re-shoots: after 600 ms the camera starts for the
     * back page when the content is 5 (file number) and for the front page otherwise. Both
     * non-cancel answers clear isFirstEdit, so later taps skip the dialog.
     */
    @Subscribe
    public void editDriveInfo(final ChooseEditTypeEvent event) {
        // Cleared first so that startDialogFragment can show the dialog again.
        dialogFragment = null;
        if (event.editType == 0) {//取消
            isFirstEdit = true;
        } else if (event.editType == 1) {//修改
            isFirstEdit = false;
            if (event.editContent == 1) {
                hideSoftInput();
                pvCustomOptions.show(ll_choose_car_type, true);
                setFoucsable();
            } else if (event.editContent == 2) {
                setDriverCodeFoucsable();
                showInput(et_driver_code);

            } else if (event.editContent == 3) {
                hideSoftInput();
                timePick = true;
                initFirstDefault();
                pvTime.show(tv_first_data, true);
                if (null != tv_center) {
                    tv_center.setText("初次领证日期");
                }
                ry_long_date.setVisibility(View.GONE);
                setFoucsable();
            } else if (event.editContent == 4) {
                hideSoftInput();
                timePick = false;
                initEndDefault();
                pvTime.show(tv_expiration_date, true);
                if (null != tv_center) {
                    tv_center.setText("有效期限至");
                }
                ry_long_date.setVisibility(View.VISIBLE);
                setFoucsable();
            } else if (event.editContent == 5) {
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
                        //档案编号识别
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
     * No page URL is reported; the tracker relies on the properties below.
     */
    @Override
    public String registerPageUrl() {
        return null;
    }

    /**
     * Page name "上传驾驶证" (upload driver's licence) plus the identity section name, the same pair
     * passed to trackViewScreen in initView.
     */
    @Override
    public Map<String, Object> registerPageProperties() {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", "上传驾驶证");
        map.put("desc", CommonConfig.identityPageName);
        return map;
    }

    /**
     * Makes both text fields focusable again, by code and by touch, undoing the lock set in
     * initView.
     */
    private void setFoucsable() {
        et_file_no.setFocusable(true);
        et_file_no.setFocusableInTouchMode(true);

        et_driver_code.setFocusable(true);
        et_driver_code.setFocusableInTouchMode(true);
    }

    /**
     * Same as setFoucsable, then moves focus into the driver code so the keyboard opens there.
     */
    private void setDriverCodeFoucsable() {
        et_file_no.setFocusable(true);
        et_file_no.setFocusableInTouchMode(true);

        et_driver_code.setFocusable(true);
        et_driver_code.setFocusableInTouchMode(true);
        et_driver_code.requestFocus();
        et_driver_code.findFocus();
    }

    /**
     * Same as setFoucsable, but focus goes into the file-number field.
     */
    private void setFileNoFoucsable() {
        et_file_no.setFocusable(true);
        et_file_no.setFocusableInTouchMode(true);
        et_file_no.requestFocus();
        et_file_no.findFocus();

        et_driver_code.setFocusable(true);
        et_driver_code.setFocusableInTouchMode(true);
    }

    /**
     * Asks for the keyboard on the given field after 300 ms, so the request comes after the focus
     * change made just before it.
     */
    public void showInput(final EditText et) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
            }

        }, 300);
    }

    /**
     * 初次领证初始化
     */
    private void initFirstDefault() {
        // Presets the wheel from text in yyyy-MM-dd form by fixed positions: "2015-03-01" gives
        // year 2015, month index 2 (Calendar counts from 0) and day 1. The trailing space from
        // getTime lies outside the 10 characters read.
        if (!TextUtils.isEmpty(tv_first_data.getText().toString())) {
            String yearText = tv_first_data.getText().toString().substring(0, 4);
            String monthText = tv_first_data.getText().toString().substring(5, 7);
            String dayText = tv_first_data.getText().toString().substring(8, 10);
            if (!TextUtils.isEmpty(yearText) && !TextUtils.isEmpty(monthText) && !TextUtils.isEmpty(dayText)) {
                int upLoadFirstYear = Integer.parseInt(yearText);
                int upLoadFirstMonth = Integer.parseInt(monthText);
                int upLoadFirstDay = Integer.parseInt(dayText);
                Calendar calendar = Calendar.getInstance();
                calendar.set(upLoadFirstYear, upLoadFirstMonth - 1, upLoadFirstDay);
                pvTime.setDate(calendar);
            }
        }
    }

    /**
     * 有效期限初始化
     */
    private void initEndDefault() {
        // Same as initFirstDefault, for the expiration date. "长期" has no date, so the wheel stays
        // where it was.
        if (!TextUtils.isEmpty(tv_expiration_date.getText().toString()) && !tv_expiration_date.getText().toString().equals("长期")) {
            String yearText = tv_expiration_date.getText().toString().substring(0, 4);
            String monthText = tv_expiration_date.getText().toString().substring(5, 7);
            String dayText = tv_expiration_date.getText().toString().substring(8, 10);
            if (!TextUtils.isEmpty(yearText) && !TextUtils.isEmpty(monthText) && !TextUtils.isEmpty(dayText)) {
                int upLoadEndYear = Integer.parseInt(yearText);
                int upLoadEndMonth = Integer.parseInt(monthText);
                int upLoadEndDay = Integer.parseInt(dayText);
                Calendar calendar = Calendar.getInstance();
                calendar.set(upLoadEndYear, upLoadEndMonth - 1, upLoadEndDay);
                pvTime.setDate(calendar);
            }
        }
    }

    /**
     * Result of the permission explanation dialog, by operationType. 7 asks for the camera again
     * through startCamera for the current side. 8 asks for storage read and write, then opens the
     * album. 0 only closes the dialog.
     */
    @Subscribe
    public void permissionDismiss(DialogDismissEvent dialogDismissEvent) {
        if (null != dialogDismissEvent) {
            if (dialogDismissEvent.operationType == 7) {
                if (dialogPermissions != null) {
                    dialogPermissions.dismiss();
                    dialogPermissions = null;
                }
                startCamera(REQUEST_CAMERA);
            } else if (dialogDismissEvent.operationType == 8) {
                if (dialogPermissions != null) {
                    dialogPermissions.dismiss();
                    dialogPermissions = null;
                }
                grantedCount = 0;
                // requestEach reports each permission separately, so grantedCount is reset first
                // and the album opens on the second grant. A single denial keeps it closed.
                String[] permissionsREADAndWRITE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                new RxPermissions(_mActivity).requestEach(permissionsREADAndWRITE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    grantedCount++;
                                    if (grantedCount >= permissionsREADAndWRITE.length) {
                                        Album.image(UpFailDriveFragment.this)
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
     * Always returns true, so the host never handles back itself. While isNowOcr is set, back does
     * nothing at all.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (!isNowOcr) {
            BusManager.getBus().post(new RefreshUserInfoEvent());
            pop();
        }
        return true;
    }

    /**
     * Closes the submission loading dialog when HideDriveLoadEvent arrives. If submitSuccess was
     * reported, it continues by nationality: "中国" (China), set for domestic users in the submit
     * handler, takes the domestic route, and anything else the foreign one. It expects
     * showDriveSubmitLoading to have run first.
     */
    @Subscribe
    public void driveHide(HideDriveLoadEvent hideDriveLoadEvent) {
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

}
