/*
 * Shows the user's profile page and routes its rows to the editing and verification screens. Data
 * arrives through the UserInfoView callbacks (showUserInfo, showDriveInfo, setIdCardIdentityInfo,
 * queryUserPointSuccess, showOrderInfo). These callbacks store state in fields, and the click
 * listeners read those fields later to pick a destination. Point tips depend on the order of
 * calls: showUserInfo and setIdCardIdentityInfo read the point counts that queryUserPointSuccess
 * stores, so a count that has not arrived yet reads as 0 and hides its tip. The avatar flow runs
 * from TakePhotoEvent through a permission check to the camera or gallery, then back through
 * onActivityResult into presenter.activityResult. Face-verification results come either from
 * onActivityResult or from a BaiDuFaceEvent that is held until onResume.
 */
package com.telnerex.module_user.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.baidulicense.FaceLivenessExpActivity;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DepositDoubleDialog;
import com.telnerex.module_base.dialog.DialogHasTitleTowButton;
import com.telnerex.module_base.dialog.DialogPermissions;
import com.telnerex.module_base.dialog.TakePhotoDialog;
import com.telnerex.module_base.entity.DriverLicenseInfo;
import com.telnerex.module_base.entity.IdCardIdentityBean;
import com.telnerex.module_base.entity.RecordInfoMationBean;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.entity.UserPageInfo;
import com.telnerex.module_base.event.BaiDuFaceEvent;
import com.telnerex.module_base.event.DialogDismissEvent;
import com.telnerex.module_base.event.DialogHasTitleTowButtonEvent;
import com.telnerex.module_base.event.RefreshHomePageEvent;
import com.telnerex.module_base.event.RefreshInfoEvent;
import com.telnerex.module_base.event.RefreshMainPageDialogEvent;
import com.telnerex.module_base.event.RefreshUserInfoEvent;
import com.telnerex.module_base.event.SetHeaderSuccessEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.event.TakePhotoEvent;
import com.telnerex.module_base.event.UserInfoModifySuccess;
import com.telnerex.module_base.event.UserVerifyEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.UserInfoPresenter;
import com.telnerex.module_user.mvp.view.UserInfoView;
import com.telnerex.module_user.util.PermissionsUtils;
import com.telnerex.module_user.util.UserUtil;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.internal.CancelAdapt;

import org.greenrobot.eventbus.Subscribe;

/**
 * The presenter is built with this fragment as its UserInfoView. ANSAutoPageTracker supplies
 * analytics page data through registerPageProperties and registerPageUrl. CancelAdapt excludes
 * this page from AndroidAutoSize screen adaptation.
 */
public class UserInfoFragment extends BaseMvpFragment<UserInfoView, UserInfoPresenter> implements UserInfoView, ANSAutoPageTracker,
        CancelAdapt {

    private TextView user_total_rent_text;
    private TextView user_total_ordercount_text;
    /**
     * Loaded once in initView from the bundled DINPro-Bold asset and applied only to the two
     * statistic counters.
     */
    private Typeface blodTypeFace;
    private LinearLayout modifyphone;
    private TextView displayPhone;

    private TextView displayName;
    private RelativeLayout displayName_ll;

    private LinearLayout manager_address;

    private ImageView img_head;
    private LinearLayout userinfo_back_ll;


    /**
     * Camera output path: directoryPath plus "temp.jpg". It is handed to presenter.activityResult
     * together with imageUri for every request code that is not a face-verification code.
     */
    private String IMAGE_FILE_LOCATION;
    private String mobilePhone;
    private String authId;
    /**
     * Last licence info received by showDriveInfo, or null before then. The licence result screens
     * opened from the licence row receive this object.
     */
    private DriverLicenseInfo driveInfo;
    /**
     * Defaults to 1 until showUserInfo overwrites it from the server. It is passed as the first
     * argument of every checkFacePic call.
     */
    private int supplier = 1;
    /**
     * Stays false until showUserInfo has run at least once, so taps on the phone row do nothing
     * before the first profile load.
     */
    private boolean mobilePhoneClickAble = false;
    /**
     * Per-user folder built in initView. It is passed to presenter.takePhoto so camera output
     * lands under it.
     */
    private String directoryPath = null;
    /**
     * Gallery and camera request codes. They differ from the face codes 0 and 1, so
     * onActivityResult sends both of them to presenter.activityResult.
     */
    private int CHOOSE_PICTURE = 1000;
    private int REQUEST_CAMERA = 1001;
    /**
     * custom and loadDialog form one pair. Both are null when no progress dialog exists, and
     * hideProgressDialog clears both together.
     */
    private CustomDialog custom = null;
    private Dialog loadDialog = null;
    /**
     * Uri of the camera output file. It is a FileProvider content Uri on Android 7.0 and above and
     * a file Uri below that.
     */
    private Uri imageUri = null;
    /**
     * Takes no arguments, so an instance built here keeps enterType at "" and the back button
     * posts no refresh events.
     */
    public static UserInfoFragment newInstance() {
        return new UserInfoFragment();
    }

    @Override
    public UserInfoPresenter initPresenter() {
        return new UserInfoPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    /**
     * Views are bound before initEvent runs, because the listeners it installs read these fields.
     * Point details are requested last, once all tip views exist.
     */
    @Override
    public void initView(View view) {
        // enterType is set only by whoever passes arguments. The back handler checks it for the
        // value "MultiAnnouncementFragment".
        if (getArguments() != null) {
            enterType = getArguments().getString("enterType", "");
        }
        ToolsAnalysysBury.trackViewScreen(_mActivity, "我的", "", "UserInfoFragment");
        // Sets the shared CommonConfig flag to true each time this view is built. Nothing in this
        // class resets it.
        CommonConfig.isFromUser = true;
        rl_id_card = view.findViewById(R.id.rl_id_card);
        tv_id_card_status = view.findViewById(R.id.tv_id_card_status);


        displayName_ll = view.findViewById(R.id.displayName_ll);
        manager_address = view.findViewById(R.id.manager_address);

        modifyphone = view.findViewById(R.id.modifyphone);
        userinfo_back_ll = view.findViewById(R.id.userinfo_back_ll);


        email_layout = view.findViewById(R.id.email_layout);
        private_cars = view.findViewById(R.id.private_cars);
        record_school = view.findViewById(R.id.record_school);
        professional_rl = view.findViewById(R.id.professional_rl);



        displayName = view.findViewById(R.id.displayName);
        displayPhone = view.findViewById(R.id.displayPhone);
        tv_address = view.findViewById(R.id.tv_address);

        img_head = view.findViewById(R.id.img_head);
        tv_email = view.findViewById(R.id.tv_email);
        tv_private_cars = view.findViewById(R.id.tv_private_cars);
        tv_record_school = view.findViewById(R.id.tv_record_school);
        tv_professional = view.findViewById(R.id.tv_professional);


        user_total_ordercount_text = view.findViewById(R.id.user_total_ordercount_text);
        user_total_rent_text = view.findViewById(R.id.user_total_rent_text);

        tv_email_tip = view.findViewById(R.id.tv_email_tip);
        tv_manager_address_tip = view.findViewById(R.id.tv_manager_address_tip);
        tv_displayName_tip = view.findViewById(R.id.tv_displayName_tip);
        tv_professional_tip = view.findViewById(R.id.tv_professional_tip);
        tv_record_school_tip = view.findViewById(R.id.tv_record_school_tip);
        tv_private_cars_tip = view.findViewById(R.id.tv_private_cars_tip);

        // Typeface.createFromAsset throws if the font asset is missing, which would abort initView
        // before any listener is set.
        blodTypeFace = Typeface.createFromAsset(_mActivity.getAssets(), "fonts/DINPro-Bold.otf");
        user_total_ordercount_text.setTypeface(blodTypeFace);
        user_total_rent_text.setTypeface(blodTypeFace);

        // The path has the form sdcard path + "/dalrebex/" + user name + "/". mkdir creates only one
        // level, so the "/dalrebex/" parent has to be created before the per-user folder.
        directoryPath = ApiUtils.getSdcardPath(_mActivity) + "/dalrebex/" + ApiUtils.getUserName(_mActivity) + "/";
        IMAGE_FILE_LOCATION = directoryPath + "temp.jpg";
        // Only a File handle is created here. The file itself is created later by whatever writes
        // the camera output.
        File touxiang = new File(IMAGE_FILE_LOCATION);
        File dalrebex_dir = new File(ApiUtils.getSdcardPath(_mActivity) + "/dalrebex/");
        if (!dalrebex_dir.exists()) {
            dalrebex_dir.mkdir();
        }
        File userDir = new File(directoryPath);
        if (!userDir.exists()) {
            userDir.mkdir();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //android 7.0以上
            imageUri = FileProvider.getUriForFile(_mActivity, AppInfoUtil.getAppPackageName(_mActivity) + ".fileProvider", touxiang);
        } else {
            imageUri = Uri.fromFile(new File(IMAGE_FILE_LOCATION));//传递路径
        }
        // Must come after every findViewById above, because each listener dereferences a bound
        // view.
        initEvent();
        if (null != presenter) {
            presenter.queryUserPointDetail();
        }
        ToolsAnalysysBury.pageView(_mActivity, "我的", "");
    }

    /**
     * Installs every row listener. Most rows share the same pattern: a fast-click guard, an
     * analytics event, a login check, and then navigation that uses fields filled by earlier view
     * callbacks.
     */
    private void initEvent() {


        // Identity-card routing by state. States 1 and 5 open the authentication form. State 2
        // opens face certification only for identity types 1 or 5, and other types do nothing.
        // States 3, 4 and 6 open the success screen. State 7 opens the form for types 1 or 5 and
        // the success screen otherwise.
        rl_id_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before setIdCardIdentityInfo has run, a tap records only the auto-track click
                // and opens nothing.
                if (idCardIdentityInfo != null) {
                    if (idCardIdentityInfo.getState() == 1 || idCardIdentityInfo.getState() == 5) {
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(IdCardAuthenticationFragment.newInstance(idCardIdentityInfo.getState(),idCardIdentityInfo.getIdentityType())));
                    } else if (idCardIdentityInfo.getState() == 2) {
                        if (idCardIdentityInfo.getIdentityType() == 1 || idCardIdentityInfo.getIdentityType() == 5) {
                            BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.startFaceCertification("")));
                        }
                    } else if (idCardIdentityInfo.getState() == 3 || idCardIdentityInfo.getState() == 4 || idCardIdentityInfo.getState() == 6) { // 客户端定义为审核中 已审核 时都跳转该页面
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(IdCardSuccessFragment.newInstance(true)));
                    } else if (idCardIdentityInfo.getState() == 7) {
                        if (idCardIdentityInfo.getIdentityType() == 1 || idCardIdentityInfo.getIdentityType() == 5) {
                            BusManager.getBus().post(new StartMainBrotherFragmentEvent(IdCardAuthenticationFragment.newInstance(idCardIdentityInfo.getState(),idCardIdentityInfo.getIdentityType())));
                        }else {
                            BusManager.getBus().post(new StartMainBrotherFragmentEvent(IdCardSuccessFragment.newInstance(true)));
                        }
                    }
                    // The analytics label is the status text that setIdCardIdentityInfo last
                    // wrote, for example the "verified" label when the state is 4.
                    ToolsAnalysysBury.btn_click(_mActivity, "个人中心", tv_id_card_status.getText().toString(), "身份认证");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Going back can also refresh the home page before leaving.
        userinfo_back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // 从公告页进入且身份证、驾照均已认证时，返回前刷新首页弹窗
                if (!TextUtils.isEmpty(enterType)) {
                    if (enterType.equals("MultiAnnouncementFragment")) {
                        // reviewStatus 3 means the licence is verified, and identity state 4 is
                        // the verified label. Only when both hold does the back press post the
                        // dialog refresh (argument 2) and the home refresh.
                        if (reviewStatus == 3 && idCardIdentityInfo != null && idCardIdentityInfo.getState() == 4) {
                            BusManager.getBus().post(new RefreshMainPageDialogEvent(2));
                            BusManager.getBus().post(new RefreshHomePageEvent());
                        }
                    }
                }

                // The refresh events are posted before the fragment is popped, so their
                // subscribers receive them while this page is still being closed.
                _mActivity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Licence row. It sets CommonConfig.userPageFrom to 2 on every accepted tap, even when the
        // identity check below stops the navigation.
        displayName_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Tools.isFastClickView()) {
                    ToolsAnalysysBury.btn_click(_mActivity, "个人中心", "" + displayName.getText().toString(), "驾照认证");
                    CommonConfig.userPageFrom=2;
                    // When no identity info has arrived yet, the tap neither navigates nor shows a
                    // message.
                    if (idCardIdentityInfo != null) {
                        if (idCardIdentityInfo.getState() == 3 || idCardIdentityInfo.getState() == 4 || idCardIdentityInfo.getState() == 6) { // 客户端定义为审核中 已审核 时都跳转该页面
                            // Licence routing by reviewStatus. States 3, 5 and 6 open the success
                            // screen. State 1 opens a new certification. States 2 and 8 open the
                            // two review routes. State 4 opens the failure screen and state 7 the
                            // new-failure screen. Any other value, including the initial 0, does
                            // nothing.
                            if (reviewStatus == 3) { //已认证
                                start(CheckUpSuccessFragment.newInstance(driveInfo));
                            } else if (reviewStatus == 1) { //未认证
                                start(new DriveCertificationFragment());
                            } else if (reviewStatus == 2) { //验证中
                                RouteUtils.startIdentityReview(_mActivity);
                            } else if (reviewStatus == 4) { //认证失败
                                start(DriveCertificationFailFragment.newInstance(driveInfo));
                            } else if (reviewStatus == 5) {
                                start(CheckUpSuccessFragment.newInstance(driveInfo));
                            } else if (reviewStatus == 6) {
                                start(CheckUpSuccessFragment.newInstance(driveInfo));
                            }  else if (reviewStatus == 7) {
                                start(DriveNewFailFragment.newInstance(driveInfo));
                            } else if (reviewStatus == 8){ //重新审核中
                                RouteUtils.startIdentityNewReview(_mActivity);
                            }
                        } else {
                            showMessage("请先完成身份认证哦");
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        modifyphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Tools.isFastClickView()) {
                    ToolsAnalysysBury.btn_click(_mActivity, "我的", "" + displayPhone.getText().toString(), "手机号");
                    // isLogin returns true when no token is stored. The click is tracked before
                    // the early return, because the return skips the tracking call at the end.
                    if (isLogin()) {
                        toLogin();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Until showUserInfo has run, the phone number is unknown, so the tap is
                    // ignored.
                    if (mobilePhoneClickAble) {
                        if ((idCardIdentityInfo != null && idCardIdentityInfo.getState() == 4) || (idCardIdentityInfo != null && idCardIdentityInfo.getState() == 6) || (idCardIdentityInfo != null && idCardIdentityInfo.getState() == 7) || (driveInfo != null && driveInfo.getState() == 3)||(driveInfo != null && driveInfo.getState() == 5||(driveInfo != null && driveInfo.getState() == 6))) {
                            start(RouteUtils.getModifyPhoneFragment(mobilePhone, reviewStatus, "", "", false, "", true));
                        } else {
                            start(RouteUtils.getModifyPhoneFragment(mobilePhone, reviewStatus, "", "", false, "", true));

                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        email_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Tools.isFastClickView()) {
                    ToolsAnalysysBury.btn_click(_mActivity, "我的", "" + tv_email.getText().toString(), "邮箱");
                    if (isLogin()) {
                        toLogin();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Passes the displayed email together with the point count and first-commit
                    // flag, so the edit screen can tell whether saving earns points.
                    RouteUtils.startModifyEmail(_mActivity, tv_email.getText().toString(), emailPoint, isFirstEmailCommit);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        manager_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Tools.isFastClickView()) {
                    ToolsAnalysysBury.btn_click(_mActivity, "我的", "" + tv_address.getText().toString(), "邮寄地址");
                    if (isLogin()) {
                        toLogin();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // The address parts are the ones stored by the last showUserInfo, and they are
                    // null before the first load.
                    RouteUtils.startEditAddress(_mActivity, province, city, area, address, managerAddressPoint, isFirstManagerAddressCommit);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row has no fast-click guard. The presenter decides whether to show the
                // photo chooser or a permission prompt.
                presenter.setHeadImg();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        professional_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Tools.isFastClickView()) {
                    ToolsAnalysysBury.btn_click(_mActivity, "我的", professionalMsg, "职业");
                    // The picker exists only after showUserInfo has called initOptionsPickerView1
                    // with a non-empty list. Until then, tapping the row does nothing.
                    if (presenter.optionsPickerView1 != null) {
                        presenter.optionsPickerView1.show(tv_professional, true);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        record_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Tools.isFastClickView()) {
                    ToolsAnalysysBury.btn_click(_mActivity, "我的", educationalMsg, "学历");
                    // Same rule as the profession row: the picker is built by
                    // initOptionsPickerView2 in showUserInfo.
                    if (presenter.optionsPickerView2 != null) {
                        presenter.optionsPickerView2.show(tv_record_school, true);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        private_cars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Tools.isFastClickView()) {
                    ToolsAnalysysBury.btn_click(_mActivity, "我的", ownCarMsg, "有无私家车");
                    // Same rule: the picker is built by initOptionsPickerView3 in showUserInfo.
                    if (presenter.optionsPickerView3 != null) {
                        presenter.optionsPickerView3.show(tv_private_cars, true);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Requests the camera permission and then opens the liveness activity with step 0 and
     * operationType 5, using request code motionRequestCodeBD (0). The first branch of
     * onActivityResult receives that result.
     */
    private void startMotionLivenessActivity() {
        String[] permissions = {Manifest.permission.CAMERA};//申请摄像头权限
        grantedCount = 0;
        // Any exception thrown while creating or subscribing to the request is printed and
        // swallowed, so the user sees nothing.
        try {
            RxPermissions rxPermission = new RxPermissions(_mActivity);
            rxPermission.requestEach(permissions).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Exception {
                    if (permission.granted) { //摄像头授权
                        // 初始化intent并开启Activity，使用 startActivityForResult
                        Intent intentBD = new Intent(_mActivity, FaceLivenessExpActivity.class);
                        intentBD.putExtra("step", 0);
                        intentBD.putExtra("operationType", 5);
                        startActivityForResult(intentBD, motionRequestCodeBD);
                    } else {
                        // shouldShowRequestPermissionRationale is false after a denial with "don't
                        // ask again", so the settings prompt is offered only when the system
                        // dialog will no longer appear.
                        if (!permission.shouldShowRequestPermissionRationale) {
                            showPermissionDialog();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true only when the stored token is empty. Every caller treats true as "send the user
     * to login".
     */
    private boolean isLogin() {
        boolean isLogin = false;
        String tokenId = ApiUtils.getToken(_mActivity);
        if (TextUtils.isEmpty(tokenId)) {
            isLogin = true;
        }
        return isLogin;
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * Builds the loading dialog only when none is held, so repeated calls show the same instance.
     * After hideProgressDialog clears the pair, the next call builds a new one.
     */
    @Override
    public void showProgressDialog(String msg) {
        if (null == custom && null == loadDialog) {
            custom = new CustomDialog();
            loadDialog = custom.loadingDialog(_mActivity, "提交修改中...");
        }
        loadDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (null != loadDialog) {
            loadDialog.dismiss();
            loadDialog = null;
            custom = null;
        }
    }

    /**
     * The "" + concatenation picks the CharSequence overload of setText. setText(int) would treat
     * a number as a resource id.
     */
    @Override
    public void showOrderInfo(UserPageInfo userPageInfo) {
        user_total_ordercount_text.setText("" + userPageInfo.getOrderCount());
        user_total_rent_text.setText("" + Tools.subZeroAndDot(userPageInfo.getTotalRent()));

    }

    /**
     * Stores every server value that the click handlers and pickers read later, and it is the only
     * place that enables the phone row. The tip rules below read point counts that must already be
     * set by queryUserPointSuccess. For example, an empty email with emailPoint 10 shows the email
     * tip, but with emailPoint still 0 it hides it.
     */
    @Override
    public void showUserInfo(UserInfoResult userInfoResult) {
        isForeign = userInfoResult.getIsForeign();
        province = userInfoResult.getProvince();
        city = userInfoResult.getCity();
        area = userInfoResult.getArea();
        address = userInfoResult.getAddress();
        profession = userInfoResult.getProfession();
        educational = userInfoResult.getEducational();
        ownCar = userInfoResult.getOwnCar();
        professionList = userInfoResult.getProfessionList();
        educationalList = userInfoResult.getEducationalList();
        ownCarList = userInfoResult.getOwnCarList();
        supplier = userInfoResult.getSupplier();
        faceRecognitionImgUrl = userInfoResult.getFaceRecognitionImgUrl();

        mobilePhoneClickAble = true;
        // An empty phone leaves mobilePhone and the displayed number as they were from the
        // previous load.
        if (!TextUtils.isEmpty(userInfoResult.getMobilePhone())) {
            displayPhone.setText(userInfoResult.getMobilePhone());
            mobilePhone = userInfoResult.getMobilePhone();
            authId = userInfoResult.getDriverCode();
        }

        // A filled email clears the first-commit flag, so setting it again later earns no "points
        // gained" message.
        if (!TextUtils.isEmpty(userInfoResult.getEmail())) {
            tv_email.setText(userInfoResult.getEmail());
            tv_email_tip.setVisibility(View.GONE);
            isFirstEmailCommit = false;
        } else {
            isFirstEmailCommit = true;
            if (emailPoint == 0) {
                tv_email_tip.setVisibility(View.GONE);
            } else {
                tv_email_tip.setVisibility(View.VISIBLE);
            }
        }

        if (!TextUtils.isEmpty(userInfoResult.getAddress())) {
            tv_address.setText(userInfoResult.getAddress());
            tv_manager_address_tip.setVisibility(View.GONE);
            isFirstManagerAddressCommit = false;
        } else {
            isFirstManagerAddressCommit = true;
            if (managerAddressPoint == 0) {
                tv_manager_address_tip.setVisibility(View.GONE);
            } else {
                tv_manager_address_tip.setVisibility(View.VISIBLE);
            }
        }
        // profession is a 1-based index into professionList, and 0 means unset. For example,
        // profession 3 reads professionList.get(2). A value larger than the list size throws
        // IndexOutOfBoundsException.
        if (null != professionList && professionList.size() > 0) {
            if (profession != 0) {
                professionalMsg = professionList.get(profession - 1).getMessage() + "";
                tv_professional_tip.setVisibility(View.GONE);
                isFirstProfessionalCommit = false;
            } else {
                isFirstProfessionalCommit = true;
                professionalMsg = "";
                if (professionalPoint == 0) {
                    tv_professional_tip.setVisibility(View.GONE);
                } else {
                    tv_professional_tip.setVisibility(View.VISIBLE);
                }
            }
            // When the list is null or empty, the text, tip and flag keep their previous values.
            tv_professional.setText(professionalMsg);
        }
        if (null != educationalList && educationalList.size() > 0) {
            // Same 1-based rule as profession: educational 2 reads educationalList.get(1), and 0
            // means unset.
            if (educational != 0) {
                educationalMsg = educationalList.get(educational - 1).getMessage() + "";
                tv_record_school_tip.setVisibility(View.GONE);
                isFirstRecordSchoolCommit = false;
            } else {
                isFirstRecordSchoolCommit = true;
                educationalMsg = "";
                if (recordSchoolPoint == 0) {
                    tv_record_school_tip.setVisibility(View.GONE);
                } else {
                    tv_record_school_tip.setVisibility(View.VISIBLE);
                }
            }
            tv_record_school.setText(educationalMsg);
        }
        if (null != ownCarList && ownCarList.size() > 0) {
            // Same 1-based rule: ownCar 1 reads ownCarList.get(0), and 0 means unset.
            if (ownCar != 0) {
                ownCarMsg = ownCarList.get(ownCar - 1).getMessage() + "";
                tv_private_cars_tip.setVisibility(View.GONE);
                isFirstPrivateCarsCommit = false;
            } else {
                isFirstPrivateCarsCommit = true;
                ownCarMsg = "";
                if (privateCarsPoint == 0) {
                    tv_private_cars_tip.setVisibility(View.GONE);
                } else {
                    tv_private_cars_tip.setVisibility(View.VISIBLE);
                }
            }
            tv_private_cars.setText(ownCarMsg);
        }

        // Hands the current keys and lists to the presenter, which builds the three pickers that
        // the row listeners show.
        if (null != presenter) {
            presenter.setKeys(profession, educational, ownCar);
            presenter.initOptionsPickerView1(professionList, profession);
            presenter.initOptionsPickerView2(educationalList, educational);
            presenter.initOptionsPickerView3(ownCarList, ownCar);
        }


    }

    @Override
    public void setHeadImg(final int sex) {
        if (sex == 0) {
            img_head.setImageResource(R.drawable.user_new_male);
        } else {
            img_head.setImageResource(R.drawable.user_new_male);
        }
    }

    /**
     * Loading and placeholder choice are left to UserUtil.setHeadImg.
     */
    @Override
    public void setHeadImgByUrl(final String headImgUrl, String sex) {
        UserUtil.setHeadImg(_mActivity, img_head, headImgUrl, sex);
    }

    /**
     * A null argument is ignored, so reviewStatus and the label keep their previous values.
     */
    @Override
    public void showDriveInfo(DriverLicenseInfo driveInfo) {
        if (driveInfo != null) {
            // 驾照状态：1-->未认证 2-->审核中 3-->已认证 4-->认证失败 5-->即将过期 6-->已过期 7-->认证失败 8-->审核中
            reviewStatus = driveInfo.getState();
            this.driveInfo = driveInfo;
            // A state outside 1 to 8 stores reviewStatus but leaves the label text and colour
            // unchanged.
            if (driveInfo.getState() == 3) {
                displayName.setText("已认证");
                displayName.setTextColor(getResources().getColor(R.color.color_992c4155));
                isDisplayNameCommit = false;
            } else if (driveInfo.getState() == 1) {   //未认证
                displayName.setText("未认证");
                displayName.setTextColor(getResources().getColor(R.color.color_F4914F));
            } else if (driveInfo.getState() == 2) {  //审核中
                displayName.setText("审核中");
                displayName.setTextColor(getResources().getColor(R.color.color_F4914F));
            } else if (driveInfo.getState() == 4) { //认证失败
                displayName.setText("认证失败");
                displayName.setTextColor(getResources().getColor(R.color.color_EF2727));
            } else if (driveInfo.getState() == 5) {
                displayName.setText("驾照即将过期，请更新");
                displayName.setTextColor(getResources().getColor(R.color.color_F4914F));
            } else if (driveInfo.getState() == 6) {
                displayName.setText("驾照已过期，请更新");
                displayName.setTextColor(getResources().getColor(R.color.color_EF2727));
            } else if (driveInfo.getState() == 7){
                displayName.setText("认证失败");
                displayName.setTextColor(getResources().getColor(R.color.color_EF2727));
            } else if (driveInfo.getState() == 8){
                displayName.setText("审核中");
                displayName.setTextColor(getResources().getColor(R.color.color_F4914F));
            }
        }
    }

    @Override
    public void toLogin() {
        start(NewLoginFragment.Companion.newInstance(false));
    }

    /**
     * Built once and reused until onDestroyView dismisses it and clears the field.
     */
    @Override
    public void showTakePhoteDialog() {
        if (takePhotoDialog == null) {
            takePhotoDialog = new TakePhotoDialog(_mActivity, 1);
        }
        takePhotoDialog.show();
    }

    /**
     * Built once and reused. openset handles a DialogHasTitleTowButtonEvent with operation 1 by
     * opening the app settings.
     */
    @Override
    public void showPermissionDialog() {
        if (dialogHasTitleTowButton == null) {
            dialogHasTitleTowButton = new DialogHasTitleTowButton(_mActivity, "提示", "上传头像需要相机权限，请到设置打开", "取消", "确定", 1);
        }
        dialogHasTitleTowButton.show();
    }

    /**
     * Shares the cached dialog with the overload above. content takes effect only when no dialog
     * exists yet, otherwise the text from when it was first built is shown.
     */
    public void showPermissionDialog(String content) {
        if (dialogHasTitleTowButton == null) {
            dialogHasTitleTowButton = new DialogHasTitleTowButton(_mActivity, "提示", content, "取消", "确定", 1);
        }
        dialogHasTitleTowButton.show();
    }

    @Override
    public void showHeadImg(String filePath) {
        ImageLoader.getInstance().displayImage("file://" + filePath, img_head);
        BusManager.getBus().post(new SetHeaderSuccessEvent("file://" + filePath));
    }

    /**
     * Uses REQUEST_CAMERA, so the result falls into the last branch of onActivityResult.
     */
    @Override
    public void startActivityTakePhoto(Intent intent) {
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Only operation 1 is handled. Any other operation value is ignored.
     */
    @Subscribe
    public void openset(DialogHasTitleTowButtonEvent event) {
        if (event.operation == 1) {
            DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing");
        }
    }

    /*拍照或从相册选择图片*/
    @Subscribe
    public void openPhoto(TakePhotoEvent takePhotoEvent) {
        if (takePhotoEvent.pageType == 1) {
            if (takePhotoEvent.operationType == 1) {
                if (PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsCamera)) {
                    // The presenter writes the photo under directoryPath, which initView has
                    // already created.
                    presenter.takePhoto(directoryPath);
                } else {

                    if (dialogPermissions == null) {
                        dialogPermissions = new DialogPermissions(_mActivity);
                    }
                    dialogPermissions.setData("EVCARD想要访问您的相机", "EVCARD想访问您的相册相机，为了帮您将图片保存到相册或上传照片", 1);
                    dialogPermissions.show();
                }
            } else {
                if (PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsREAD)) {
                    // ACTION_PICK on the external image collection lets the user choose a photo.
                    // The result comes back with CHOOSE_PICTURE and goes to
                    // presenter.activityResult.
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, CHOOSE_PICTURE);
                    Log.e("grantedCount", grantedCount + "");
                } else {
                    if (dialogPermissions == null) {
                        dialogPermissions = new DialogPermissions(_mActivity);
                    }
                    dialogPermissions.setData("EVCARD想要访问您的照片", "EVCARD想访问您的相册，为了帮您将图片保存到相册或上传照片", 2);
                    dialogPermissions.show();
                }

            }
        }
    }

    /**
     * Any RefreshUserInfoEvent reloads the profile, which reruns showUserInfo.
     */
    @Subscribe
    public void refreshUserInfo(RefreshUserInfoEvent refreshUserInfoEvent) {
        presenter.queryUserInfo();
    }



    /**
     * Dismisses and clears the three lazily built dialogs tied to the activity, so a recreated
     * view builds fresh ones rather than reusing dialogs from the old view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (takePhotoDialog != null) {
            takePhotoDialog.dismiss();
            takePhotoDialog = null;
        }
        if (dialogHasTitleTowButton != null) {
            dialogHasTitleTowButton.dismiss();
            dialogHasTitleTowButton = null;
        }
        if (dialogPermissions != null) {
            dialogPermissions.dismiss();
            dialogPermissions = null;
        }
    }

    private TakePhotoDialog takePhotoDialog;
    private DialogHasTitleTowButton dialogHasTitleTowButton;

    private LinearLayout email_layout;
    private RelativeLayout private_cars;
    private RelativeLayout record_school;
    private RelativeLayout professional_rl;


    /**
     * Tip views show the "fill this in to earn points" text. Their visibility follows whether the
     * field is empty and whether its point count is above 0.
     */
    private TextView tv_professional_tip, tv_record_school_tip, tv_manager_address_tip, tv_private_cars_tip, tv_email_tip, tv_displayName_tip;
    private TextView tv_professional, tv_record_school, tv_email, tv_private_cars, tv_address;
    /**
     * Display text of the chosen option. It is "" when unset and null before the first
     * showUserInfo call.
     */
    private String professionalMsg, educationalMsg, ownCarMsg;
    private String province, city, area, address;
    /**
     * 1-based option keys received from the server, where 0 means not chosen.
     */
    private int profession, educational, ownCar;
    private ArrayList<RecordInfoMationBean> professionList;
    private ArrayList<RecordInfoMationBean> educationalList;
    private ArrayList<RecordInfoMationBean> ownCarList;
    private int isForeign;

    /**
     * Each isFirst flag is true when its field was empty at the last load. The setters use it to
     * decide whether to show a "points gained" message after a save.
     */
    private boolean isFirstRecordSchoolCommit, isFirstProfessionalCommit, isFirstEmailCommit, isFirstManagerAddressCommit,
            isFirstPrivateCarsCommit, isDisplayNameCommit;

    private RelativeLayout rl_id_card;
    private TextView tv_id_card_status;
    private IdCardIdentityBean idCardIdentityInfo;

    /**
     * Updates the profession text after a picker choice. For example, with
     * isFirstProfessionalCommit true and professionalPoint 5, the user sees a "5 points gained"
     * message. This method does not clear the flag. Only showUserInfo resets it from the server
     * data.
     */
    @Override
    public void setProfessionalView(String professional) {
        if (!TextUtils.isEmpty(professional)) {
            professionalMsg = professional;
            tv_professional_tip.setVisibility(View.GONE);
        } else {
            professionalMsg = "";
            tv_professional_tip.setVisibility(View.VISIBLE);
        }
        if (isFirstProfessionalCommit && professionalPoint > 0) {
            showMessage("已获得" + professionalPoint + "积分");
        }
        tv_professional.setText(professionalMsg);
    }

    /**
     * Same rule as the profession setter, using isFirstRecordSchoolCommit and recordSchoolPoint.
     */
    @Override
    public void setRecordSchoolView(String recordSchool) {
        if (!TextUtils.isEmpty(recordSchool)) {
            educationalMsg = recordSchool;
            tv_record_school_tip.setVisibility(View.GONE);
        } else {
            educationalMsg = "";
            tv_record_school_tip.setVisibility(View.VISIBLE);
        }
        if (isFirstRecordSchoolCommit && recordSchoolPoint > 0) {
            showMessage("已获得" + recordSchoolPoint + "积分");
        }
        tv_record_school.setText(educationalMsg);
    }

    /**
     * Same rule as the profession setter, using isFirstPrivateCarsCommit and privateCarsPoint.
     */
    @Override
    public void setPrivateCarsView(String privateCars) {
        if (!TextUtils.isEmpty(privateCars)) {
            ownCarMsg = privateCars;
            tv_private_cars_tip.setVisibility(View.GONE);
        } else {
            ownCarMsg = "";
            tv_private_cars_tip.setVisibility(View.VISIBLE);
        }
        if (isFirstPrivateCarsCommit && privateCarsPoint > 0) {
            showMessage("已获得" + privateCarsPoint + "积分");
        }
        tv_private_cars.setText(ownCarMsg);
    }

    /**
     * 积分类型：
     * 1：实名认证
     * 2：邮箱
     * 3：邮寄地址
     * 4：职业
     * 5：学历
     * 6：有无私家车
     */
    private int emailPoint, managerAddressPoint, professionalPoint, recordSchoolPoint, privateCarsPoint;
    /**
     * Point counts start at 0, which hides their tips. reviewPoint holds the identity-verification
     * points shown in the tip that setIdCardIdentityInfo writes.
     */
    private int reviewPoint;
    /**
     * Licence state from showDriveInfo. It stays 0 before then, and 0 matches no branch in the
     * licence row.
     */
    private int reviewStatus;

    /**
     * After a save, the profile is reloaded so that the first-commit flags and tips reflect the
     * new data.
     */
    @Override
    public void submitSuccess() {
        BusManager.getBus().post(new UserInfoModifySuccess());
        if (null != presenter) {
            presenter.queryUserInfo();
        }
    }

    /**
     * pointType follows the list documented above the point fields, and unknown types are ignored.
     * Type 1 also writes CommonConfig.displayNamePoint. The other types build a tip with the count
     * in green: for pointType 2 and a count of 20, the tip reads "补全后可获取" followed by a green
     * "20积分".
     */
    @Override
    public void queryUserPointSuccess(int pointType, int productCount) {
        if (pointType == 1) {
            CommonConfig.displayNamePoint = productCount;
            reviewPoint = productCount;
        } else if (pointType == 2) {
            emailPoint = productCount;
            String tip = "补全后可获取<font color='#38B43C'>" + emailPoint + "积分</font>";
            // Html.fromHtml(String, int) exists from API 24. On older devices the tip keeps the
            // text from the layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv_email_tip.setText(Html.fromHtml(tip, Html.FROM_HTML_MODE_COMPACT));
            }
        } else if (pointType == 3) {
            managerAddressPoint = productCount;
            String tip = "补全后可获取<font color='#38B43C'>" + managerAddressPoint + "积分</font>";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv_manager_address_tip.setText(Html.fromHtml(tip, Html.FROM_HTML_MODE_COMPACT));
            }
        } else if (pointType == 4) {
            professionalPoint = productCount;
            String tip = "补全后可获取<font color='#38B43C'>" + professionalPoint + "积分</font>";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv_professional_tip.setText(Html.fromHtml(tip, Html.FROM_HTML_MODE_COMPACT));
            }
        } else if (pointType == 5) {
            recordSchoolPoint = productCount;
            String tip = "补全后可获取<font color='#38B43C'>" + recordSchoolPoint + "积分</font>";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv_record_school_tip.setText(Html.fromHtml(tip, Html.FROM_HTML_MODE_COMPACT));
            }
        } else if (pointType == 6) {
            privateCarsPoint = productCount;
            String tip = "补全后可获取<font color='#38B43C'>" + privateCarsPoint + "积分</font>";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv_private_cars_tip.setText(Html.fromHtml(tip, Html.FROM_HTML_MODE_COMPACT));
            }
        }
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page_name", "我的");
        map.put("desc", "");
        return map;
    }

    @Override
    public String registerPageUrl() {
        // Returns no page URL to the tracker.
        return null;
    }


    @Subscribe
    public void modifyPhoneSuccess(RefreshInfoEvent refreshInfoEvent) {
        String tokenId = ApiUtils.getToken(_mActivity);
        if (!TextUtils.isEmpty(tokenId)) {
            presenter.queryAccout();
            presenter.queryUserInfo();
        }
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }


    /**
     * Empty unless set from the fragment arguments in initView.
     */
    private String enterType = "";

    @Override
    public void toModifyPhoneView() {
        start(RouteUtils.getModifyPhoneFragment(mobilePhone, reviewStatus, "", "",false,"",true));
    }

    /**
     * Face-verification key and secret received by getBaiduFaceResult. They are read once in
     * onResume while doEventBus is true.
     */
    private byte[] baiduDataKey;
    private String baiduSecBase64;
    private boolean doEventBus = false;

    //人脸认证结果回调
    @Subscribe
    public void getBaiduFaceResult(BaiDuFaceEvent baiDuFaceEvent) {
        if (baiDuFaceEvent != null && baiDuFaceEvent.getOperationType() == 5) {
            doEventBus = true;
            baiduDataKey = baiDuFaceEvent.getDataKey();
            baiduSecBase64 = baiDuFaceEvent.getSecBase64();
        }
    }

    /**
     * Empty means no face photo exists yet, so a new result is uploaded. Otherwise it is compared
     * against the existing photo. showUserInfo overwrites it.
     */
    private String faceRecognitionImgUrl = "";
    /**
     * Face request codes 0 and 1, which onActivityResult checks before falling back to the
     * presenter.
     */
    private int motionRequestCodeBD = 0;
    private int motionRequestCodeSt = 1;

    /**
     * Runs when a DialogPermissions is dismissed. Type 1 requests the camera. Type 2 requests both
     * storage permissions, and requestEach emits one Permission per name. For example, two grants
     * bring grantedCount to 2 and open the gallery once, while one denial leaves it at 1 and no
     * gallery opens. Any other type only dismisses the dialog.
     */
    @Subscribe
    public void permissionDismiss(DialogDismissEvent event) {

        if (event != null) {
            if (event.operationType == 1) {
                grantedCount = 0;
                String[] permissions = {Manifest.permission.CAMERA};
                RxPermissions rxPermission = new RxPermissions(_mActivity);
                rxPermission.requestEach(permissions)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    // 用户已经同意该权限
                                    presenter.takePhoto(directoryPath);
                                }
                                else {
                                    if (!permission.shouldShowRequestPermissionRationale) {
                                        showPermissionDialog("上传头像需要相机权限，请到设置打开");
                                    }
                                }
                            }
                        });
                // The dialog is dismissed right after subscribing, so it closes while the system
                // permission prompt is still showing.
                if (dialogPermissions != null) {
                    dialogPermissions.dismiss();
                    dialogPermissions = null;
                }
            } else if (event.operationType == 2) {
                grantedCount = 0;
                String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                RxPermissions rxPermission = new RxPermissions(_mActivity);
                rxPermission.requestEach(permissions)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    // 用户已经同意该权限
                                    grantedCount++;
                                    // Counts grants rather than reacting to each one, so the
                                    // gallery opens only after both storage permissions have been
                                    // granted.
                                    if (grantedCount >= 2) {

                                        Intent intent = new Intent(Intent.ACTION_PICK);
                                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                        startActivityForResult(intent, CHOOSE_PICTURE);

                                        Log.e("grantedCount", grantedCount + "");
                                    }

                                } else {
                                    if (!permission.shouldShowRequestPermissionRationale) {
                                        showPermissionDialog("上传头像需要文件读写权限，请到设置打开");
                                    }
                                }
                            }
                        });
                if (dialogPermissions != null) {
                    dialogPermissions.dismiss();
                    dialogPermissions = null;
                }
            } else {
                if (dialogPermissions != null) {
                    dialogPermissions.dismiss();
                    dialogPermissions = null;
                }
            }
        }
    }

    /**
     * Reset to 0 before each permission request, so that counts from an earlier request cannot
     * reach 2.
     */
    private int grantedCount;
    private DialogPermissions dialogPermissions = null;

    /**
     * Reloads the point counts on every resume. A face result stored by getBaiduFaceResult is then
     * sent, to checkFacePic when a face photo exists and to updateFacePic otherwise.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != presenter) {
            presenter.queryUserPointDetail();
        }

        if (doEventBus) {
            byte[] dataKey = baiduDataKey;
            String secBase64 = baiduSecBase64;
            if (!TextUtils.isEmpty(faceRecognitionImgUrl)) {//比对;
                if (null != presenter) {
                    presenter.checkFacePic(supplier, dataKey, dataKey, secBase64);
                }
            } else {//上传；
                if (null != presenter) {
                    presenter.updateFacePic(dataKey, dataKey, "", secBase64);
                }
            }
        }

        // Cleared even when the presenter is null, so a stored face result is handled at most
        // once.
        doEventBus = false;

    }

    /**
     * Request code 0 carries a face key and secret. Request code 1 carries a face key and file
     * data with no secret. Every other code, including REQUEST_CAMERA and CHOOSE_PICTURE, goes to
     * the presenter with the camera file path and Uri.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == motionRequestCodeBD) {//人脸认证结果回调
            // A cancelled result or one with no data sends nothing to the presenter.
            if (resultCode == Activity.RESULT_OK && data != null) {
                byte[] dataKeyBD = data.getByteArrayExtra("dataKey");
                String secBase64BD = data.getStringExtra("secBase64");

                if (!TextUtils.isEmpty(faceRecognitionImgUrl)) {//比对;
                    if (null != presenter) {
                        presenter.checkFacePic(supplier, dataKeyBD, dataKeyBD, secBase64BD);
                    }
                } else {//上传；
                    if (null != presenter) {
                        presenter.updateFacePic(dataKeyBD, dataKeyBD, "", secBase64BD);
                    }
                }
            }
        } else if (requestCode == motionRequestCodeSt) {//人脸认证结果回调
            if (resultCode == Activity.RESULT_OK && data != null) {
                byte[] dataKeySt = data.getByteArrayExtra("dataKey");
                byte[] fileDataSt = data.getByteArrayExtra("fileData");

                if (!TextUtils.isEmpty(faceRecognitionImgUrl)) {//比对;
                    if (null != presenter) {
                        presenter.checkFacePic(supplier, dataKeySt, fileDataSt, null);
                    }
                } else {//上传；
                    if (null != presenter) {
                        presenter.updateFacePic(dataKeySt, fileDataSt, "", null);
                    }
                }
            }
        } else {

            presenter.activityResult(requestCode, resultCode, data, IMAGE_FILE_LOCATION, imageUri);

        }

    }

    /**
     * Stores the identity info read by the identity row, licence row, phone row and back handler.
     * The tip uses reviewPoint, so it stays hidden while that count is still 0. With reviewPoint
     * 50, the tip promises a new-user coupon and 50 points.
     */
    @Override
    public void setIdCardIdentityInfo(IdCardIdentityBean idCardIdentityBean) {
        idCardIdentityInfo = idCardIdentityBean;
        if (reviewPoint == 0) {
            tv_displayName_tip.setVisibility(View.GONE);
        } else {
            tv_displayName_tip.setText("认证成功可获新手优惠券和" + reviewPoint + "积分");
            tv_displayName_tip.setVisibility(View.VISIBLE);
        }
        // States 1 to 7 map to the labels "not verified", "go scan face", "under review",
        // "verified", "failed", "expiring soon" and "expired". Any other state leaves the label
        // unchanged.
        if (idCardIdentityBean.getState() == 1) {
            tv_id_card_status.setText("未认证");
            tv_id_card_status.setTextColor(_mActivity.getResources().getColor(R.color.color_F4914F));
        } else if (idCardIdentityBean.getState() == 2) {
            tv_id_card_status.setText("去刷脸");
            tv_id_card_status.setTextColor(_mActivity.getResources().getColor(R.color.color_F4914F));
        } else if (idCardIdentityBean.getState() == 3) {
            tv_id_card_status.setText("审核中");
            tv_id_card_status.setTextColor(_mActivity.getResources().getColor(R.color.color_F4914F));
        } else if (idCardIdentityBean.getState() == 4) {
            tv_id_card_status.setText("已认证");
            tv_id_card_status.setTextColor(_mActivity.getResources().getColor(R.color.color_992c4155));
        } else if (idCardIdentityBean.getState() == 5) {
            tv_id_card_status.setText("认证失败");
            tv_id_card_status.setTextColor(_mActivity.getResources().getColor(R.color.color_EF2727));
        } else if (idCardIdentityBean.getState() == 6){
            tv_id_card_status.setText("身份证即将过期，请更新");
            tv_id_card_status.setTextColor(_mActivity.getResources().getColor(R.color.color_F4914F));
        } else if (idCardIdentityBean.getState() == 7){
            tv_id_card_status.setText("身份证已过期，请重新认证");
            tv_id_card_status.setTextColor(_mActivity.getResources().getColor(R.color.color_F4914F));
        }
    }

    /**
     * Holds the most recent face loading dialog, and hideFaceLoading dismisses only that one.
     */
    private Dialog faceLoadDialog;

    @Override
    public void showFaceLoading() {
        // Each call builds a new dialog and replaces the reference to the previous one.
        faceLoadDialog = new CustomDialog().loadingDialog(_mActivity, "加载中...");
        faceLoadDialog.show();
    }

    @Override
    public void hideFaceLoading() {
        if (faceLoadDialog != null) {
            faceLoadDialog.dismiss();
            faceLoadDialog = null;
        }
    }

    /**
     * A two-button prompt shown when no facial movement was detected. The cancel callback restarts
     * the camera permission and liveness flow, while the sure callback only closes the dialog.
     */
    private void faceErrorDialog() {
        DepositDoubleDialog mDoubleDialog = new DepositDoubleDialog(_mActivity, "",
                "未检测到面部动作，无法人脸识别", "取消", "重试");
        mDoubleDialog.show();
        mDoubleDialog.setOnClickSure(new DepositDoubleDialog.OnDepClickSure() {
            @Override
            public void clickSure() {
                mDoubleDialog.dismiss();
            }
        });
        mDoubleDialog.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
            @Override
            public void clickCancle() {
                mDoubleDialog.dismiss();
                startMotionLivenessActivity();
            }
        });
    }

    @Subscribe
    public void refreshIdcardEvent(UserVerifyEvent userVerifyEvent) {
        if (null != presenter) {
            presenter.identityInfo();
        }
    }
}
