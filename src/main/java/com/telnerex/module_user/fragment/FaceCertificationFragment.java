/*
 * Runs the face-verification screen: it records the user's agreement, gets camera and storage
 * permission, launches a liveness-capture activity and submits the returned encrypted face data
 * through the presenter. When the view opens, the presenter is asked for user info and identity
 * info. Those answers arrive through queryInfoSuccess and setIdCardIdentityInfo and set supplier
 * and idCardIdentityInfo. A capture result comes back either through onActivityResult or through a
 * BaiDuFaceEvent that is stored and handled on the next onResume. Both paths end in
 * imageUploadSuccess. The presenter's outcome callbacks (submitSuccess, checkReturn, checkFail)
 * and back navigation then branch on the identity state, where 2 means verified.
 */
package com.telnerex.module_user.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.aes.Base64Utils;
import com.telnerex.module_base.baidulicense.FaceLivenessExpActivity;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DepositDoubleDialog;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.IdCardIdentityBean;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.event.BaiDuFaceEvent;
import com.telnerex.module_base.event.FaceConfirmEvent;
import com.telnerex.module_base.event.RefreshMainPageDialogEvent;
import com.telnerex.module_base.event.RefreshUserFragmentData;
import com.telnerex.module_base.event.UserVerifyEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.FileCodec;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_user.R;
import com.telnerex.module_user.dialog.IdentityDialog;
import com.telnerex.module_user.dialog.InterruptCertificationDialog;
import com.telnerex.module_user.mvp.presenter.FaceCertificationPresenter;
import com.telnerex.module_user.mvp.view.FaceCertificationView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class FaceCertificationFragment extends BaseMvpFragment<FaceCertificationView, FaceCertificationPresenter> implements
        FaceCertificationView, ANSAutoPageTracker {
    private TextView tv_start;
    private ImageView face_back_icon;
    private CheckBox cb_agreement;
    private TextView tvFaceDesc;
    private String msg;
    private boolean isFromMain=true;
    /**
     * Stays null until setIdCardIdentityInfo runs; while null, submitSuccess and checkReturn do
     * nothing and back navigation simply pops.
     */
    private IdCardIdentityBean idCardIdentityInfo;

    /**
     * Both values travel in the fragment arguments, so they survive re-creation and are read back
     * in initView.
     */
    public static FaceCertificationFragment newInstance(String msg,boolean isFromMain){
        FaceCertificationFragment faceCertificationFragment = new FaceCertificationFragment();
        Bundle bundle=new Bundle();
        bundle.putString("msg",msg);
        bundle.putBoolean("isFromMain",isFromMain);
        faceCertificationFragment.setArguments(bundle);
        return faceCertificationFragment;
    }

    @Override
    public FaceCertificationPresenter initPresenter() {
        return new FaceCertificationPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_face;
    }

    @Override
    public void initView(View view) {

        Bundle arguments = getArguments();
        // Without arguments, msg stays null and isFromMain keeps its default of true.
        if(arguments!=null){
            msg = arguments.getString("msg");
            isFromMain =arguments.getBoolean("isFromMain");
        }
        ToolsAnalysysBury.trackViewScreen(_mActivity,"刷脸认证",CommonConfig.identityPageName,"FaceCertificationFragment");
        if(!TextUtils.isEmpty(msg)){
            ToastNoicon.getToastView(_mActivity,msg);
        }
        tv_start = (TextView) view.findViewById(R.id.tv_start);
        face_back_icon = (ImageView) view.findViewById(R.id.face_back_icon);
        cb_agreement = (CheckBox) view.findViewById(R.id.cb_agreement);
        tvFaceDesc = view.findViewById(R.id.tv_face_desc);
        initEvent();

        // These two queries fill supplier and idCardIdentityInfo through the view callbacks; until
        // they answer, supplier keeps its default of 2.
        if(presenter!=null){
            presenter.queryUserInfo();
            presenter.identityInfo();
        }
        ToolsAnalysysBury.pageView(_mActivity,"人脸识别","");
    }

    private void initEvent() {
        tvFaceDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement text link opens the page whose address is stored under the
                // "faceContractUrl" clause key.
                String clauseUrl = ApiUtils.getClauseAddressByKey(_mActivity, "faceContractUrl");
                FaceCertificationFragment.this.start(RouteUtils.startRegisterRuleForRegister(_mActivity, "《人脸识别服务用户授权书》",clauseUrl ,"register"));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_start.setOnClickListener(new View.OnClickListener() {// 开始认证
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(_mActivity,"人脸识别","","开始采集");
                // 已勾选同意人脸识别服务用户授权书协议
                if(cb_agreement.isChecked()){
                    // Only the camera is requested here; once it is granted, the presenter records
                    // agreement to the contract text stored under "faceContractWord" before any
                    // capture starts.
                    new RxPermissions(_mActivity).requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if(permission.granted){
                                if(presenter!=null){
                                    String faceContractWord = ApiUtils.getClauseAddressByKey(_mActivity, "faceContractWord");
                                    presenter.agreeFaceContract(faceContractWord);
                                }
                            }else{
                                // A denied request with no rationale to show usually means the
                                // user chose not to be asked again, so only a hint to open
                                // settings is shown.
                                if(!permission.shouldShowRequestPermissionRationale){
                                    ToastUtil.showToast("需要相机权限，请到设置打开");
                                }
                            }
                        }
                    });
                }else{// 否则弹框来提示用户
                    // The confirm page is started without hiding this one; faceConfirm below ticks
                    // the box and replays this click when a FaceConfirmEvent arrives.
                    FaceCertificationFragment.this.extraTransaction().startDontHideSelf(FaceCertificationConfirmFragment.newInstance());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        face_back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void showMessage(String msg) {
        if(!TextUtils.isEmpty(msg)){
            ToastNoicon.getToastView(_mActivity,msg);
        }

    }

    private Dialog loadingDialog ;

    @Override
    public void showProgressDialog(String msg) {
        // At most one loading dialog exists; a second call while it is showing does nothing, and
        // the shown text is fixed rather than taken from msg.
        if(loadingDialog==null){
            loadingDialog = new CustomDialog().loadingDialog(_mActivity,"加载中...");
            loadingDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if(loadingDialog!=null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Counts granted permissions in the current request; it is reset before each request so a
     * retry starts from zero.
     */
    private int grantedCount = 0;
    /**
     * Request code for the capture launched below; onActivityResult matches its results against
     * this value and against motionRequestCodeSt (1).
     */
    private int motionRequestCodeBD = 0;
    private int motionRequestCodeSt = 1;
    /**
     * Sent with every submission and analytics call; queryInfoSuccess replaces the default of 2
     * with the user's value.
     */
    private int supplier =2;

    private void startMotionLivenessActivity() {
        String[] strings = {Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        grantedCount =0;
        try {
            // requestEach emits one Permission per requested name, so the consumer runs three
            // times per request.
            new RxPermissions(_mActivity).requestEach(strings)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if(permission.granted){
                                grantedCount ++;
                                // With all three permissions granted, the count reaches 3 on the
                                // third emission and the capture activity starts once; if any
                                // permission is denied, the count stops at 2 or less and nothing
                                // is launched.
                                if(grantedCount>=3){
                                    //百度
                                    Intent intent = new Intent(_mActivity,FaceLivenessExpActivity.class);
                                    intent.putExtra("step",0);
                                    // operationType 6 is the same value getBaiduFaceResult filters
                                    // on, which ties the event back to this capture.
                                    intent.putExtra("operationType",6);
                                    startActivityForResult(intent,motionRequestCodeBD);
                                }
                            }else{
                                // Any permanently denied permission opens the settings prompt
                                // below; one DoubleButtonDialog instance is reused until it is
                                // hidden.
                                if(!permission.shouldShowRequestPermissionRationale){
                                    showPermissionDialog();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private DoubleButtonDialog doubleButtonDialog;

    private void showPermissionDialog() {
        if(doubleButtonDialog==null){
            doubleButtonDialog = new DoubleButtonDialog(_mActivity,
                    "提示",
                    "刷脸开门需要相机、文件读取权限，请到设置打开",
                    "", "取消","确定");
            // The sure callback only closes the prompt, while the cancel callback closes it and
            // also opens the app's system settings.
            doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                @Override
                public void clickSure() {
                    hidePermissionDialog();
                }
            });
            doubleButtonDialog.setOnClickCacncle(new DoubleButtonDialog.OnClickCacncle() {
                @Override
                public void clickCancle() {
                    hidePermissionDialog();
                    DeviceUtil.gotoSetting(_mActivity);
                }
            });
        }
        doubleButtonDialog.show();
    }

    private void hidePermissionDialog(){
        if(doubleButtonDialog!=null){
            doubleButtonDialog.dismiss();
            // Clearing the reference makes the next showPermissionDialog build a fresh dialog with
            // fresh callbacks.
            doubleButtonDialog=null;
        }
    }
    @Override
    protected boolean userEventBus() {
        return true;
    }
    /**
     * Set by the event handler and consumed once in onResume, so a capture result that arrives
     * while another activity is in front is submitted only after this fragment resumes.
     */
    private boolean doEventBus = false;
    private byte[] baiduDataKey;
    private String baiduSecBase64;
    @Subscribe
    public void getBaiduFaceResult(BaiDuFaceEvent event){
        if(event!=null){
            // Events carrying any other operation type are ignored, so captures started elsewhere
            // do not trigger a submission here.
            if(event.getOperationType()==6){
               doEventBus = true;
                baiduDataKey = event.getDataKey();
                baiduSecBase64 = event.getSecBase64();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The event path supplies an already encrypted string, so dataKey is passed as both key
        // and file data only to get past the null check in imageUploadSuccess.
        if(doEventBus){
            byte[] dataKey = baiduDataKey;
            String secBase64 = baiduSecBase64;
            ToolsAnalysysBury.face_recong_auth(_mActivity,supplier,"",true,null,0,3);
            imageUploadSuccess(null,dataKey,dataKey,null,secBase64);
        }
        // Reset on every resume, so each stored event is submitted at most once.
        doEventBus = false;
    }

    private String mDelta;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode ==motionRequestCodeBD){//百度
            if(resultCode ==Activity.RESULT_OK){
                // For request code 0, the returned dataKey is passed in the file-data slot, and
                // the secBase64 extra is used as the ready-made encrypted payload.
                if(data!=null){
                    String url = data.getStringExtra("uploadUrl");
                    byte[] dataKey = data.getByteArrayExtra("dataKey");
                    String requestIds = data.getStringExtra("requestIds");
                    String secBase64 = data.getStringExtra("secBase64");
                    ToolsAnalysysBury.face_recong_auth(_mActivity,supplier,"",true,requestIds,0,3);
                    imageUploadSuccess(url,dataKey,dataKey,requestIds,secBase64);
                }
            }
        }else if(requestCode == motionRequestCodeSt){// 商汤
            if (resultCode == Activity.RESULT_OK) {
                if(data !=null){
                    String url = data.getStringExtra("uploadUrl");
                    byte[] dataKey = data.getByteArrayExtra("dataKey");
                    byte[] fileData = data.getByteArrayExtra("fileData");
                    String requestIds = data.getStringExtra("requestIds");
                    ToolsAnalysysBury.face_recong_auth(_mActivity,supplier,"",true,requestIds,0,3);
                    // For request code 1, the raw fileData is passed with no encrypted string, so
                    // imageUploadSuccess encrypts it with dataKey.
                    imageUploadSuccess(url,dataKey,fileData,requestIds,null);
                }
            }else if(resultCode!=Activity.RESULT_CANCELED){
                String requestIds = "";
                if(data!=null){
                    requestIds = data.getStringExtra("requestIds");
                }
                String reason = Tools.getFaceFailReason(resultCode);
                ToolsAnalysysBury.face_recong_auth(_mActivity,supplier,reason,false,requestIds,0,3);
                DepositDoubleDialog doubleButton = new DepositDoubleDialog(_mActivity, "", "未检测到面部动作，无法人脸识别", "取消", "重试");
                doubleButton.setCancelable(true);
                doubleButton.setOnClickSure(new DepositDoubleDialog.OnDepClickSure() {
                    @Override
                    public void clickSure() {
                        if(doubleButton!=null){
                            doubleButton.dismiss();
                        }
                    }
                });
                // The cancel callback dismisses the dialog and restarts capture, which repeats the
                // full permission request.
                doubleButton.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
                    @Override
                    public void clickCancle() {
                        if(doubleButton!=null){
                            doubleButton.dismiss();
                        }
                        startMotionLivenessActivity();
                    }
                });
                doubleButton.show();
            }
        }

    }

    /**
     * Builds the submission from the capture result by Base64-encoding the key and using encodeStr
     * as the payload when it is present, or otherwise encrypting fileData with that key.
     */
    public void imageUploadSuccess(String url,byte[] dataKey,byte[] fileData,String requestIds,String encodeStr){
        try {
            // A missing key or missing file data ends the attempt with a failure toast and closes
            // any loading dialog, and nothing is submitted.
            if(dataKey==null || fileData ==null){
                showMessage("人脸识别失败");
                hideProgressDialog();
                return;
            }
            String desKeyStr = Base64Utils.encode(dataKey);
            if(TextUtils.isEmpty(encodeStr)){
                encodeStr = FileCodec.encryptFileToStr(fileData, dataKey);
            }
            // The third argument is always an empty string here, and requestIds may be null when
            // the result came from the event path.
            presenter.submitFaceRecognitionPic(desKeyStr,encodeStr,"",supplier,requestIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void queryInfoSuccess(UserInfoResult userInfo) {
        // Overrides the default supplier so that later submissions and analytics use the user's
        // value.
        supplier = userInfo.getSupplier();
    }

    @Override
    public void submitSuccess() {
        // With state 2, the success page opens on top; any other known state closes this page, and
        // unknown identity info leaves the screen as it is.
        if(idCardIdentityInfo!=null){
            if(idCardIdentityInfo.getState()==2){// 认证通过
                ToolsAnalysysBury.identification_compare(_mActivity,supplier,"",true);
                hideProgressDialog();
                //进入认证成功页面
                extraTransaction().startDontHideSelf(IdCardSuccessFragment.newInstance());
            }else{//关闭当前页面
                pop();
            }
        }
    }

    @Override
    public void startLivenessActivity() {
        startMotionLivenessActivity();
    }

    @Override
    public void checkReturn(String msg) {
        ToolsAnalysysBury.identification_compare(_mActivity,supplier,msg,false);
        if (idCardIdentityInfo != null) {
            // The dialog shows the stored name and ID number and cannot be dismissed by tapping
            // outside, so the user must choose to edit the info or retry the face scan.
            final IdentityDialog identityDialog = new IdentityDialog(_mActivity,idCardIdentityInfo.getUsername(),idCardIdentityInfo.getIdentityNo());
            identityDialog.setCancelable(false);
            identityDialog.setOnClickSure(new DepositDoubleDialog.OnDepClickSure() {
                @Override
                public void clickSure() {
                    identityDialog.dismiss();
                    // The lookup happens before pop so that an authentication page already on the
                    // stack is reused; a new one is started only when none exists.
                    IdCardAuthenticationFragment idCardAuthenticationFragment = findFragment(IdCardAuthenticationFragment.class);
                    pop();
                    if (idCardAuthenticationFragment == null) {
                        if (idCardIdentityInfo != null) {
                            extraTransaction().startDontHideSelf(IdCardAuthenticationFragment.newInstance(idCardIdentityInfo.getState(),idCardIdentityInfo.getIdentityType()));
                        }
                    }
                    ToolsAnalysysBury.btn_click(_mActivity,"认证提示弹窗","校验失败","去修改信息");
                }
            });
            identityDialog.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
                @Override
                public void clickCancle() {
                    identityDialog.dismiss();
                    // Retrying goes straight to permission checks and capture, without recording
                    // the contract agreement again.
                    startMotionLivenessActivity();
                    ToolsAnalysysBury.btn_click(_mActivity,"认证提示弹窗","校验失败","重新刷脸");
                }
            });
            identityDialog.show();
            ToolsAnalysysBury.dialogShow(_mActivity,"认证提示弹窗","系统提示","校验失败","");
        }
    }

    @Override
    public void setIdCardIdentityInfo(IdCardIdentityBean identityInfo) {
        idCardIdentityInfo = identityInfo;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    public void checkFail(String msg) {
        // Unlike checkReturn, a failure here only reports, closes the loading dialog and shows the
        // message, leaving the user on this page.
        ToolsAnalysysBury.identification_compare(_mActivity,supplier,msg,false);
        hideProgressDialog();
        showMessage(msg);
    }

    private void showInterruptCertificationDialog(){
        // Closing pops back to and including the authentication page, then posts three bus events
        // so the main page and user data refresh; if that page is absent, only this one is popped.
        new InterruptCertificationDialog(new InterruptCertificationDialog.ClosePageListener() {
            @Override
            public void closePage() {
                IdCardAuthenticationFragment idCardAuthenticationFragment= findFragment(IdCardAuthenticationFragment.class);
                if(idCardAuthenticationFragment!=null){
                    popTo(IdCardAuthenticationFragment.class,true);
                    BusManager.getBus().post(new RefreshMainPageDialogEvent(2));
                    BusManager.getBus().post(new UserVerifyEvent());
                    BusManager.getBus().post(new RefreshUserFragmentData());
                }else{
                    pop();
                }
                }
            }).showAllowingStateLoss(getFragmentManager(),"InterruptCertificationDialog");
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press, so popFragment alone decides where navigation
        // goes.
        popFragment();
        return true;
    }

    private void popFragment() {
        // The interrupt dialog appears only when the user is already verified (state 2) and an
        // authentication page is on the stack; every other case is a plain pop.
        if(idCardIdentityInfo!=null){
            if(idCardIdentityInfo.getState()==2){// 认证通过
                IdCardAuthenticationFragment idCardAuthenticationFragment= findFragment(IdCardAuthenticationFragment.class);
                if(idCardAuthenticationFragment!=null){
                    showInterruptCertificationDialog();
                }else{
                    pop();
                }
            }else{//关闭当前页面
                pop();
            }
        }else{
            pop();
        }
    }

    @Subscribe
    public void faceConfirm(FaceConfirmEvent event){
        // Ticking the box first makes the replayed click take the permission path instead of
        // opening the confirm page again.
        cb_agreement.setChecked(true);
        tv_start.callOnClick();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the loading dialog together with the view so that it does not outlive the
        // fragment.
        hideProgressDialog();
    }

    @Override
    public String registerPageUrl() {
        return null;
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        // Properties reported to the auto page tracker for this page, while registerPageUrl
        // returns null.
        Map map=new HashMap();
        map.put("page_name","刷脸认证");
        map.put("desc",CommonConfig.identityPageName);
        return map;
    }
}
