/*
 * Runs the document-upload step of identity verification for a foreign passport, a Hong Kong/Macau
 * travel permit or a Taiwan travel permit. It collects a document number and three photos: the
 * hand-held document, the document front and a face photo. Each photo comes from the system camera
 * (onActivityResult) or the album picker, is compressed into a fixed file per slot under
 * directoryPath, and goes to presenter.uploadImg; setOssImage then stores the returned URL in the
 * slot that ossClickType names. ossClickType links a picker action to its later result, so it must
 * be set before the camera or album opens and stay put until the upload answer arrives. At start,
 * identityInfo loads earlier data into setIdCardIdentityInfo, and setBtnEnable re-checks the
 * submit button after every change.
 */
package com.telnerex.module_user.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DialogPermissions;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.dialog.OneButtonDialog;
import com.telnerex.module_base.entity.IdCardIdentityBean;
import com.telnerex.module_base.entity.IdCardOcrBean;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.CustomSurfaceViewBackEvent;
import com.telnerex.module_base.event.DialogDismissEvent;
import com.telnerex.module_base.event.IdCardToFragmentEvent;
import com.telnerex.module_base.event.RefreshMainPageDialogEvent;
import com.telnerex.module_base.event.UserVerifyEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.RoundAngleImageIdcardView;
import com.telnerex.module_base.widget.image.MediaLoader;
import com.telnerex.module_user.R;
import com.telnerex.module_user.dialog.IdCardPictureDialog;
import com.telnerex.module_user.mvp.presenter.IdCardAuthenticationPresenter;
import com.telnerex.module_user.mvp.view.IdCardAuthenticationView;
import com.telnerex.module_user.util.PermissionsUtils;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.ToastUtil;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements IdCardAuthenticationView so that the presenter's answers (setIdCardIdentityInfo,
 * setOssImage, submitSuccess) come back into this fragment and update the form.
 */
public class IdCardForeignFragment extends BaseMvpFragment<IdCardAuthenticationView, IdCardAuthenticationPresenter>
        implements IdCardAuthenticationView {

    /**
     * Stays 0 when the fragment has no arguments, in which case initView sets no type-specific
     * labels. It can later be overwritten by the identity type the server returns.
     */
    private int cardType;//3表示港澳居民来往内地通行证 4表示台湾居民来往大陆通行证，2表示外籍护照
    private TextView tvPassport1,tvPassport2,tvFroeignFace;
    private RoundAngleImageIdcardView ivPassport1,ivPassport2,ivFroeignFace;
    private TextView tvChangePassport1,tvChangePassport2;
    private EditText etPassport;
    private TextView tvSubmit;


    private ImageView ivPassport1RedBg, ivPassport2RedBg, ivFaceRedBg;
    private LinearLayout llChangeFace,llFroeignFace;

    private IdCardPictureDialog idCardPictureDialog;

    private String directoryPath; // 照片保存文件夹目录
    private String cameraPath; //拍照时的大相机存储路径
    private int ossClickType = 1;// 1 点击了上传 手持境外护照/手持港澳居民来往内地通行证/手持台湾居民来往大陆通行证
    // ossClickType 2 表示 上传护照正面/港澳居民来往内地通行证正面/台湾居民来往大陆通行证正面
    // ossClickType 3 表示 境外护照人脸照片/港澳居民来往内地通行证人脸照片/台湾居民来往大陆通行证人脸照片
    private int getpermissionsAccount = 0;//相册读写权限已授予的计数

    private DoubleButtonDialog doubleButtonDialog;
    private OneButtonDialog oneButtonDialog;

    /**
     * Holds one path per upload: every caller clears it before adding, so each uploadImg call
     * sends a one-item list.
     */
    private ArrayList<String> upLoadImgs = new ArrayList<>(); // 上传阿里云图片集合

    /**
     * Request code for the system camera; onActivityResult handles only this code.
     */
    private final int REQUEST_CAMERA1 =1001;//调用系统大相机

    /**
     * These three hold remote URLs, either returned by an upload or filled from the server, not
     * local paths. An empty string means the slot is missing, and setBtnEnable keeps submit
     * disabled until all three are non-empty.
     */
    private String passport1Img = ""; //护照照片 or 港澳居民来往内地通行证手持 or 台湾居民来往大陆通行证手持
    private String passport2Img = ""; //护照正面 or 港澳居民来往内地通行证 or 台湾居民来往大陆通行证
    private String passfaceImg = ""; //境外护照人脸照片 or 港澳居民来往内地通行证人脸照片 or 台湾居民来往大陆通行证人脸照片

    /**
     * Local compressed file for each slot, kept so setOssImage can show the local picture after a
     * successful upload instead of loading the new URL.
     */
    private String loc1Img = ""; //需要上传阿里云的本地图片
    private String loc2Img = "";
    private String loc3Img = "";
    /**
     * Set to false when the server flags the document number as wrong; any edit of the number sets
     * it back to true.
     */
    private boolean isNoError = true;

    private boolean needResume = false;
    private String needResumePicturePath="";

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Turns off the fragment transition animation for this screen.
        return new DefaultNoAnimator();
    }

    /**
     * cardType travels in the arguments bundle, which Android restores with the fragment, and
     * initView reads it back. Use 2, 3 or 4 as in the field comment.
     */
    public static IdCardForeignFragment newInstance(int cardType){
        Bundle bundle = new Bundle();
        IdCardForeignFragment idCardForeignFragment = new IdCardForeignFragment();
        bundle.putInt("cardType",cardType);
        idCardForeignFragment.setArguments(bundle);
        return idCardForeignFragment;
    }

    @Override
    public IdCardAuthenticationPresenter initPresenter() {
        // The presenter is built with the host activity.
        return new IdCardAuthenticationPresenter(_mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_id_card_foreign;
    }

    @Override
    public void initView(View contentView) {

        etPassport = contentView.findViewById(R.id.et_passport);

        tvPassport1 = contentView.findViewById(R.id.tv_passport1);
        tvPassport2 = contentView.findViewById(R.id.tv_passport2);
        tvFroeignFace = contentView.findViewById(R.id.tv_froeign_face);
        ivPassport1 = contentView.findViewById(R.id.iv_passport1);
        ivPassport2 = contentView.findViewById(R.id.iv_passport2);
        llFroeignFace = contentView.findViewById(R.id.ll_froeign_face);
        ivFroeignFace = contentView.findViewById(R.id.iv_froeign_face);

        tvSubmit =contentView.findViewById(R.id.tv_submit);

        ivPassport1RedBg = contentView.findViewById(R.id.iv_passport1_red_bg);
        tvChangePassport1 = contentView.findViewById(R.id.tv_change_passport1);
        ivPassport2RedBg = contentView.findViewById(R.id.iv_passport2_red_bg);
        tvChangePassport2 = contentView.findViewById(R.id.tv_change_passport2);
        ivFaceRedBg = contentView.findViewById(R.id.iv_face_red_bg);
        llChangeFace = contentView.findViewById(R.id.ll_change_face);
        // A missing key falls back to 3. Types 3 and 4 share labels and sample images and differ
        // only in the input hint; any value other than 2, 3 or 4 leaves the layout defaults.
        Bundle arguments = getArguments();
        if(arguments!=null) {
            cardType =arguments.getInt("cardType",3);
            if(cardType==3||cardType==4){
                if(cardType==3) {//3表示港澳居民来往内地通行证 4表示台湾居民来往大陆通行证，2表示外籍护照
                    etPassport.setHint("请输入港澳居民来往内地通行证件号");
                }else{
                    etPassport.setHint("请输入台湾居民来往大陆通行证件号");
                }
                tvPassport1.setText("手持内地通行证照片");
                tvPassport2.setText("内地通行证正面");
                tvChangePassport1.setText("重新上传手持内地通行证照片");
                tvChangePassport2.setText("重新上传内地通行证正面");
                ivPassport1.setImageResource(R.drawable.base_card_taiwan_front);
                ivPassport2.setImageResource(R.drawable.base_card_taiwan_back);
            }else if(cardType==2){
                etPassport.setHint("请输入护照号");
                tvPassport1.setText("手持护照照片");
                tvPassport2.setText("护照正面");
                tvChangePassport1.setText("重新上传手持护照照片");
                tvChangePassport2.setText("重新上传护照正面");
                ivPassport1.setImageResource(R.drawable.base_card_foreign_front);
                ivPassport2.setImageResource(R.drawable.base_card_foreign_back);
            }
        }

        // Order matters only in part: createFile sets directoryPath, which the camera and album
        // code later read to build file paths, so it must run before any photo is taken.
        initListener();
        createFile();
        initAlbum();

        if(presenter!=null){
            // The answer arrives in setIdCardIdentityInfo, which refills the form for a user who
            // already has a record.
            presenter.identityInfo(false);
        }
    }
    /** 创建存放上传的图片的文件夹*/
    private void createFile() {
        // Ends with a slash because file names are joined straight onto it, e.g. directoryPath +
        // "passport.jpg".
        directoryPath = ApiUtils.getSdcardPath(_mActivity)+"/dalrebex/passport/";
        File directory = new File(directoryPath);
        if(!directory.exists()){
            directory.mkdirs();
        }
        Tools.deleteFileFromPath(new File(directoryPath));
    }
    /**
     * 初始化监听事件
     */
    private void initListener(){
        // Slot 1 is the hand-held photo. ossClickType is set before the choice dialog opens so
        // that whichever source the user picks, the result lands in slot 1.
        tvPassport1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ossClickType = 1;
                showPictureDialog();

                if(cardType==3){
                    ToolsAnalysysBury.btn_click(_mActivity,"上传证件","港澳居民来往内地通行证","内地通行证正面");
                }else if(cardType==4){
                    ToolsAnalysysBury.btn_click(_mActivity,"上传证件","台湾居民来往大陆通行证","内地通行证正面");
                }else if(cardType==2){
                    ToolsAnalysysBury.btn_click(_mActivity,"上传证件","外籍护照","手持护照照片");
                }

            }
        });
        // The image and its label share one handler through callOnClick, so tapping either starts
        // the same flow.
        ivPassport1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvPassport1.callOnClick();
            }
        });
        tvPassport2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ossClickType = 2;
                showPictureDialog();

                if(cardType==3){
                    ToolsAnalysysBury.btn_click(_mActivity,"上传证件","港澳居民来往内地通行证","手持内地通行证照片");
                }else if(cardType==4){
                    ToolsAnalysysBury.btn_click(_mActivity,"上传证件","台湾居民来往大陆通行证","手持内地通行证照片");
                }else if(cardType==2){
                    ToolsAnalysysBury.btn_click(_mActivity,"上传证件","外籍护照","护照正面");
                }

            }
        });
        ivPassport2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvPassport2.callOnClick();
            }
        });
        // The face slot skips the camera/album choice dialog and opens the camera straight away.
        llFroeignFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ossClickType = 3;
                takePhoto();

                if(cardType==3){
                    ToolsAnalysysBury.btn_click(_mActivity,"上传证件","港澳居民来往内地通行证","拍摄人脸照片");
                }else if(cardType==4){
                    ToolsAnalysysBury.btn_click(_mActivity,"上传证件","台湾居民来往大陆通行证","拍摄人脸照片");
                }else if(cardType==2){
                    ToolsAnalysysBury.btn_click(_mActivity,"上传证件","外籍护照","拍摄人脸照片");
                }


            }
        });
        ivFroeignFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llFroeignFace.callOnClick();
            }
        });

        etPassport.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the red "wrong number" colour and the error flag, treating the
                // flagged number as corrected, then re-checks the submit button.
                etPassport.setTextColor(_mActivity.getResources().getColor(R.color.color_2c4155));
                isNoError = true;
                setBtnEnable();
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is trimmed before use, so a value of only spaces counts as empty and
                // shows the type-specific prompt instead of submitting.
                String passCard = etPassport.getText().toString().trim();
                if(TextUtils.isEmpty(passCard)){
                    if(cardType==3) { //3表示港澳居民来往内地通行证 4表示台湾居民来往大陆通行证，2表示外籍护照
                        showMessage("请输入港澳居民来往内地通行证件号");
                    } else if(cardType==4){
                        showMessage("请输入台湾居民来往大陆通行证件号");
                    }else if(cardType==2){
                        showMessage("请输入护照号");
                    }
                    return;
                }
                if(presenter!=null){
                    // The three photo URLs go in the seventh, ninth and tenth positions (front,
                    // hand-held, face); the other literals are passed as they stand. The result
                    // comes back in submitSuccess.
                    presenter.submitIdentity(2,cardType,passCard,"",1,
                            "",passport2Img,"",passport1Img,passfaceImg);
                }

                if(cardType==3){
                    ToolsAnalysysBury.btn_click(_mActivity,"上传证件","港澳居民来往内地通行证","提交认证");
                }else if(cardType==4){
                    ToolsAnalysysBury.btn_click(_mActivity,"上传证件","台湾居民来往大陆通行证","提交认证");
                }else if(cardType==2){
                    ToolsAnalysysBury.btn_click(_mActivity,"上传证件","外籍护照","提交认证");
                }

            }
        });
    }
    /**
     * 实名认证信息回调：已完成认证的护照/港澳/台湾通行证，回填证件信息并标出审核有误的项
     */
    @Override
    public void setIdCardIdentityInfo(boolean isSuccess, IdCardIdentityBean bean) {
        // Only state 5 refills the form; any other state, and the isSuccess flag, are ignored,
        // leaving the blank form from initView. bean is dereferenced without a null check.
        if(bean.getState()==5) { //state=5为完成
            int identityType = bean.getIdentityType(); // 2 外籍护照，3 港澳通行证，4 台湾通行证
            if (identityType == 2 || identityType == 3 || identityType == 4) {
                // Replaces cardType with the server's type, so later placeholder choices in
                // setOssImage and the submit prompts follow it. The labels set in initView are not
                // redrawn here.
                cardType = identityType;
                tvPassport1.setVisibility(View.GONE);
                tvPassport2.setVisibility(View.GONE);
                llFroeignFace.setVisibility(View.GONE);
                tvChangePassport1.setVisibility(View.VISIBLE);
                tvChangePassport2.setVisibility(View.VISIBLE);
                llChangeFace.setVisibility(View.VISIBLE);
                // Prefilling the URLs lets the user resubmit without re-uploading every photo; the
                // audit check below clears only the ones flagged wrong.
                passport1Img = bean.getHoldCardImgUrl();
                passport2Img = bean.getIdentityCardImgUrl();
                passfaceImg = bean.getFaceImgUrl();
                // A random UUID signature gives each load a new cache key, so an image replaced
                // under the same URL is not served stale from Glide's cache.
                Glide.with(getActivity())
                        .load(bean.getHoldCardImgUrl())
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .signature(new StringSignature(UUID.randomUUID().toString()))
                        .into(ivPassport1);
                Glide.with(getActivity())
                        .load(bean.getIdentityCardImgUrl())
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .signature(new StringSignature(UUID.randomUUID().toString()))
                        .into(ivPassport2);
                Glide.with(getActivity())
                        .load(bean.getFaceImgUrl())
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .signature(new StringSignature(UUID.randomUUID().toString()))
                        .into(ivFroeignFace);

                if(!TextUtils.isEmpty(bean.getIdentityNo())){
                    etPassport.setText(bean.getIdentityNo());
                }

                // Only one character per item matters: index 0 the number, 3 the document front, 5
                // the hand-held photo, 6 the face; "2" means wrong. Example "2000020": index 0 is
                // '2', so the number turns red; index 5 is '2', so the hand-held photo gets a red
                // mark and passport1Img is cleared; the others are '0' and stay. Strings shorter
                // than 7 characters are skipped.
                String auditIsError = bean.getAuditIsError(); //"1位 1：integer,0-2 身份证号（0：正确，1：缺失，2：有误） 2位 空 3位 1：integer,0-2 身份证姓名（0：正确，1：缺失，2：有误） 4位 1：integer,0-2 身份证照（0：正确，1：缺失，2：有误） 5位 空 6位 1：integer,0-2 手持证照（0：正确，1：缺失，2：有误） 7位 1：integer,0-2 申请类型人脸照（0：正确，1：缺失，2：有误） "
                if (!TextUtils.isEmpty(auditIsError) && auditIsError.length() >= 7) {

                    String idCardNo = auditIsError.substring(0, 1);//身份证号
                    auditIsError.substring(1, 2);//null
                    auditIsError.substring(2, 3);//身份证姓名
                    String feather = auditIsError.substring(3, 4);//身份证照
                    auditIsError.substring(4, 5);//null
                    String studentType = auditIsError.substring(5, 6);//手持证照
                    String certificateFileHead = auditIsError.substring(6, 7);//申请类型人脸照

                    // The number is only marked when the server actually sent one, since there is
                    // nothing in the field to highlight otherwise.
                    if ("2".equals(idCardNo)&&!TextUtils.isEmpty(bean.getIdentityNo())) {
                        etPassport.setTextColor(_mActivity.getResources().getColor(R.color.color_EF2727));
                        isNoError = false;
                    }
                    // Clearing the URL forces a new upload for that slot: submit stays disabled
                    // until setOssImage stores a new URL, which also hides the red mark.
                    if ("2".equals(feather)) {
                        ivPassport2RedBg.setVisibility(View.VISIBLE);
                        passport2Img = "";
                    }
                    if ("2".equals(studentType)) {
                        ivPassport1RedBg.setVisibility(View.VISIBLE);
                        passport1Img = "";
                    }
                    if ("2".equals(certificateFileHead)) {
                        ivFaceRedBg.setVisibility(View.VISIBLE);
                        passfaceImg = "";
                    }
                }
                // Re-checks submit after prefilling, since setText above also fires
                // afterTextChanged before the audit flags are applied.
                setBtnEnable();
            }
        }

    }

    @Override
    public void setOssImage(boolean isSuccess, String urls) {
        if(isSuccess) {
            if (!TextUtils.isEmpty(urls)) {
                String[] split = urls.split(",");
                if (split.length > 0) {
                    String url = split[0];
                    if (!TextUtils.isEmpty(url)) {
                        // An empty first URL changes nothing, though setBtnEnable still runs
                        // below.
                        if (ossClickType == 1) {
                            tvPassport1.setVisibility(View.GONE);
                            tvChangePassport1.setVisibility(View.VISIBLE);
                            ivPassport1RedBg.setVisibility(View.GONE);

                            Glide.with(getActivity())
                                    .load(loc1Img)
                                    .asBitmap()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .signature(new StringSignature(UUID.randomUUID().toString()))
                                    .into(ivPassport1);
                            passport1Img = url;
                        } else if (ossClickType == 2) {
                            tvPassport2.setVisibility(View.GONE);
                            tvChangePassport2.setVisibility(View.VISIBLE);
                            ivPassport2RedBg.setVisibility(View.GONE);

                            Glide.with(getActivity())
                                    .load(loc2Img)
                                    .asBitmap()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .signature(new StringSignature(UUID.randomUUID().toString()))
                                    .into(ivPassport2);
                            passport2Img = url;
                        } else if (ossClickType == 3) {
                            llFroeignFace.setVisibility(View.GONE);
                            llChangeFace.setVisibility(View.VISIBLE);
                            ivFaceRedBg.setVisibility(View.GONE);

                            Glide.with(getActivity())
                                    .load(loc3Img)
                                    .asBitmap()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .signature(new StringSignature(UUID.randomUUID().toString()))
                                    .into(ivFroeignFace);
                            passfaceImg = url;
                        }
                    }
                }
            }
        }else{
            // On failure the slot is emptied even if it held a valid URL from the server, so the
            // user must upload that photo again.
            if (ossClickType == 1) {
                if(cardType==3 || cardType==4){
                    ivPassport1.setImageResource(R.drawable.base_card_taiwan_front);
                }else if(cardType==2){
                    ivPassport1.setImageResource(R.drawable.base_card_foreign_front);
                }
                passport1Img = "";
            } else if (ossClickType == 2) {
                if(cardType==3 || cardType==4){
                    ivPassport2.setImageResource(R.drawable.base_card_taiwan_back);
                }else if(cardType==2){
                    ivPassport2.setImageResource(R.drawable.base_card_foreign_back);
                }
                passport2Img = "";
            } else if (ossClickType == 3) {
                ivFroeignFace.setImageResource(R.drawable.base_card_taiwan_face);
                passfaceImg = "";
            }
        }
        // Runs after success and failure alike, so the button always reflects the slot just
        // changed.
        setBtnEnable();
    }

    @Subscribe
    public void permissionDismiss(DialogDismissEvent event){
        if(event.operationType==10){
            takePhoto();
        }else if(event.operationType==11){
            startAlbum();
        }
    }

    private void showPictureDialog() {
        // The dialog and its listener are built once and reused on every tap; the slot is already
        // fixed by ossClickType before it shows.
        if(idCardPictureDialog==null){
            idCardPictureDialog = new IdCardPictureDialog();
            idCardPictureDialog.setListener(new IdCardPictureDialog.CameraDialogClickListener() {
                @Override
                public void buttonClick(int type) {
                    if(type==1){   //拍照
                        // When setPermissions returns true the camera opens at once; otherwise an
                        // explanation dialog carrying code 10 is shown first.
                        if(PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsCamera)){
                            takePhoto();
                            ToolsAnalysysBury.btn_click(_mActivity,"身份证上传方式选择弹窗","","去拍摄");

                        }else{
                            DialogPermissions dialogPermissions = new DialogPermissions(_mActivity);
                            dialogPermissions.setData("EVCARD想要访问您的相机","EVCARD想访问您的相册相机，为了帮您将图片保存到相册或上传照片",10);
                            dialogPermissions.show();
                        }

                    }else{ //相册获取
                        // Same pattern for the album, with code 11.
                        if(PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsREAD)){
                            startAlbum();
                            ToolsAnalysysBury.btn_click(_mActivity,"身份证上传方式选择弹窗","","从相册上传");
                        }else{
                            DialogPermissions dialogPermissions = new DialogPermissions(_mActivity);
                            dialogPermissions.setData("EVCARD想访问您的照片","EVCARD想访问您的相册，为了帮您将图片保存到相册或上传照片",11);
                            dialogPermissions.show();
                        }
                    }
                }
            });
        }
        idCardPictureDialog.show(_mActivity.getSupportFragmentManager(),"idCardPictureDialog");
    }



    @Override
    public void showMessage(String msg) {
        if(!TextUtils.isEmpty(msg))
            ToastUtil.showToast(msg);
    }

    @Override
    public void showProgressDialog(String content) {
        // The content argument is ignored; a fixed loading text is always posted.
        BusManager.getBus().post(new BaseLoadingEvent("提交中",1,1));
    }

    @Override
    public void hideProgressDialog() {
        BusManager.getBus().post(new BaseLoadingEvent(0,1));
    }

    @Override
    public void callPhone(String telNo) {

    }

    @Override
    public void orcSuccess(boolean isSuccess, IdCardOcrBean bean) {

    }

    /**
     * 提交结果
     */
    @Override
    public void submitSuccess(IdCardOcrBean bean) {
        // State 1 is success. If IdCardAuthenticationFragment is in the stack, the pop goes back
        // to it and removes it too (the true flag); otherwise only this fragment is popped. Three
        // events then follow; the last carries the success fragment for whoever shows it. Any
        // other state shows the server message, or a fallback.
        if(bean.getState()==1) {

            IdCardAuthenticationFragment idCardAuthenticationFragment = findFragment(IdCardAuthenticationFragment.class);
            if (idCardAuthenticationFragment != null) {
                popTo(IdCardAuthenticationFragment.class,true);
            } else {
                pop();
            }
            BusManager.getBus().post(new RefreshMainPageDialogEvent(2));
            BusManager.getBus().post(new UserVerifyEvent());
            BusManager.getBus().post(new IdCardToFragmentEvent(IdCardSuccessFragment.newInstance()));
        }else{
            if (!TextUtils.isEmpty(bean.getMsg())) {
                showMessage(bean.getMsg());
            }else{
                showMessage("提交失败");
            }
        }
    }

    /**
     * 接收到照片
     */
    @Subscribe
    public void getImage(CustomSurfaceViewBackEvent event){
        if(presenter!=null){
            upLoadImgs.clear();
            upLoadImgs.add(event.front);

            if(ossClickType==1){
                loc1Img = event.front;
            }else if(ossClickType==2){
                loc2Img = event.front;
            }else if(ossClickType==3){
                loc3Img = event.front;
            }
            upLoadToAliyun();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_CAMERA1){
            // Any result other than cancel counts as a photo. The full-size capture in cameraPath
            // is compressed into the slot's fixed file name, which is overwritten by each new
            // photo for that slot.
            if(resultCode != Activity.RESULT_CANCELED){
                upLoadImgs.clear();
                String path = "";
                if (ossClickType == 1) {
                    path = directoryPath + "hands_passport.jpg";
                    loc1Img = path;
                } else if (ossClickType == 2) {
                    path = directoryPath + "passport.jpg";
                    loc2Img = path;
                } else if (ossClickType == 3) {
                    path = directoryPath + "foreign_face.jpg";
                    loc3Img = path;
                }
                Tools.compressPhoto(cameraPath, 1000, 800, path);
                // The path is added before the existence check, but the upload only starts if
                // compression actually produced the file; otherwise the user is asked to retry.
                upLoadImgs.add(path);
                File file = new File(path);
                if(file.exists()){
                    upLoadToAliyun();
                }else{
                    showMessage("请重新上传");
                }
            }
        }
    }

    private void upLoadToAliyun(){
        // Sends the current one-item upLoadImgs list with the constant "23"; the answer arrives in
        // setOssImage.
        if(presenter!=null)
            presenter.uploadImg(upLoadImgs,"23");
    }

    /**
     * 初始本地相册
     */
    private void initAlbum(){
        // Sets the album library's global configuration, with MediaLoader loading its thumbnails
        // and the device locale for its text; it must run before Album.image is used in
        // startAlbum.
        Album.initialize(AlbumConfig.newBuilder(_mActivity)
                .setAlbumLoader(new MediaLoader())
                .setLocale(Locale.getDefault())
                .build()
        );
    }

    /**
     * 开启本地相册
     */
    private void startAlbum(){
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        getpermissionsAccount = 0;
        // requestEach calls accept once per permission. A denial whose rationale flag is false
        // (the user chose not to be asked again) offers a dialog that leads to system settings.
        new RxPermissions(_mActivity).requestEach(permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(final Permission permission) throws Exception {
                if (permission.granted) {
                    // requestEach emits once per permission, so the counter reaches 2 only when
                    // both read and write are granted. It is reset at the start of each round and
                    // when the album opens.
                    getpermissionsAccount++;
                    if (getpermissionsAccount >= 2) {
                        // The picker opens 200 ms after the second grant, through a Handler rather
                        // than inside the permission callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getpermissionsAccount = 0;
                                // multipleChoice is limited to one item by selectCount(1), and the
                                // in-picker camera is off, so result.get(0) is the only picked
                                // file.
                                Album.image(IdCardForeignFragment.this)
                                        .multipleChoice()
                                        .camera(false)
                                        .columnCount(3)
                                        .selectCount(1)
                                        .checkedList(null)
                                        .widget(
                                                Widget.newDarkBuilder(_mActivity)
                                                        .title("选择图片")
                                                        .statusBarColor(ContextCompat.getColor(_mActivity,R.color.green_38b43c))
                                                        .toolBarColor(ContextCompat.getColor(_mActivity, R.color.green_38b43c))
                                                        .build()
                                        )
                                        .onResult(new Action<ArrayList<AlbumFile>>() {
                                            @Override
                                            public void onAction(ArrayList<AlbumFile> result) {
                                                // The slot is read when the pick returns; the file
                                                // is compressed into that slot's fixed name and
                                                // handed to getImage as a locally built event. If
                                                // the compressed file is missing, nothing happens
                                                // and no message is shown.
                                                String savePath = "";
                                                if(ossClickType==1){
                                                    savePath = directoryPath + "hands_passport.jpg";
                                                }else if(ossClickType==2){
                                                    savePath = directoryPath + "passport.jpg";
                                                }else if(ossClickType==3){
                                                    savePath = directoryPath + "foreign_face.jpg";
                                                }
                                                Tools.compressPhoto(result.get(0).getPath(), 1000, 800, savePath);
                                                File resultFile = new File(savePath);
                                                if(resultFile.exists()){
                                                    getImage(new CustomSurfaceViewBackEvent(1,savePath,""));
                                                }
                                            }
                                        })
                                        .start();
                            }
                        }, 200);
                    }
                } else {
                    if (!permission.shouldShowRequestPermissionRationale) {
                        // The dialog is reused while it exists; both buttons set it to null, so
                        // the next denial builds a new one. The listeners are rebound on every
                        // denial.
                        if (doubleButtonDialog == null)
                            doubleButtonDialog = new DoubleButtonDialog(_mActivity, "提示", "上传照片需要相册权限，请到设置打开", "", "确定", "取消");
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


    /**
     * 拍照
     */
    private void takePhoto(){
        String[] permissions = {
                Manifest.permission.CAMERA
        };
        new RxPermissions(_mActivity).requestEach(permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    // 用户已经同意该权限
                    try {
                        File file1 =new File(directoryPath);
                        if(!file1.exists()){
                            file1.mkdirs();
                        }
                        // A timestamped name keeps each capture separate from the per-slot
                        // compressed files. It is stored in a field because onActivityResult reads
                        // it after the camera returns. The empty file is created first so
                        // FileProvider has a file to point at.
                        cameraPath = directoryPath + System.currentTimeMillis() + ".jpg";
                        File file =new File(cameraPath);
                        if(!file.exists()){
                            file.createNewFile();
                        }
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri fileUri = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Log.d("take phone", "APPLICATION_ID :" + AppInfoUtil.getAppPackageName(_mActivity) + ".fileProvider  file:" + file.getAbsolutePath());
                            // 通过 FileProvider 创建一个 content 类型的 Uri
                            fileUri = FileProvider.getUriForFile(_mActivity, AppInfoUtil.getAppPackageName(_mActivity) + ".fileProvider", file);
                        } else {
                            fileUri = Uri.fromFile(new File(cameraPath));
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        // The camera writes to EXTRA_OUTPUT, and onActivityResult picks up the
                        // result by REQUEST_CAMERA1.
                        startActivityForResult(intent, REQUEST_CAMERA1); //自带相机
                    } catch(Exception e){
                        e.printStackTrace();
                    }


                } else if (!permission.shouldShowRequestPermissionRationale) {
                    // The settings dialog is built and shown only when oneButtonDialog is still
                    // null.
                    if(oneButtonDialog==null) {
                        oneButtonDialog = new OneButtonDialog(_mActivity, "提示", "需要相机权限，请到设置打开", "确定");
                        oneButtonDialog.setOnClickSure(new OneButtonDialog.OnClickSure() {
                            @Override
                            public void clickSure() {
                                oneButtonDialog.dismiss();
                                DeviceUtil.gotoSetting(_mActivity);
                            }
                        });
                        oneButtonDialog.show();
                    }
                }
            }
        });
    }


    /**
     * 点亮提交按钮
     */
    private void setBtnEnable(){

        // All five must hold: a non-blank number, no flagged number error, and all three URLs set.
        // Example: number filled, isNoError true, two URLs set but passfaceImg "" gives the dimmed
        // background and a disabled button.
        if(!TextUtils.isEmpty(etPassport.getText().toString().trim()) && isNoError
                && !TextUtils.isEmpty(passport1Img) && !TextUtils.isEmpty(passport2Img)
                && !TextUtils.isEmpty(passfaceImg)){
            tvSubmit.setBackgroundResource(R.drawable.base_2c4155_shape_25);
            tvSubmit.setEnabled(true);
        }else{
            tvSubmit.setBackgroundResource(R.drawable.base_2c4155_shape_4d_25);
            tvSubmit.setEnabled(false);
        }
    }

    @Override
    protected boolean userEventBus() {
        // getImage and permissionDismiss receive their @Subscribe events only when this returns
        // true.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard when the view goes away, since etPassport may still have focus.
        hideSoftInput();
    }
}
