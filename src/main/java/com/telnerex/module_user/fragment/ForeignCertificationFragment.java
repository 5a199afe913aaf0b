/*
 * Drives an identity-verification screen for holders of a foreign passport or of a Hong Kong/Macao
 * or Taiwan travel permit: the user picks the document type, types its number and supplies three
 * images (holding the document, the document front, and a face photo). Images come either from the
 * camera, through takePhoto and onActivityResult, or from the gallery through the Album picker. In
 * both cases the path goes to the presenter with an upload code of 2, 3 or 4, and results arriving
 * on the event bus pass through setStatus into uploadStatus, which stores the returned URL in
 * ossPath and refreshes the preview. setErrorView fills the form from a UserInfoResult and marks
 * rejected items in red from the digits of its reviewResult. Submitting checks the red marks, the
 * number and all three ossPath slots before calling presenter.submitUserIDCardPic, and
 * identitySuccess then opens the finish page or returns to the main screen.
 */
package com.telnerex.module_user.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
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
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DialogPermissions;
import com.telnerex.module_base.dialog.OneButtonDialog;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.event.DialogDismissEvent;
import com.telnerex.module_base.event.ForeignUploadStatusEvent;
import com.telnerex.module_base.event.IdentitySuccessEvent;
import com.telnerex.module_base.event.RefreshUserInfoEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_base.widget.RoundAngleImageView;
import com.telnerex.module_base.widget.image.MediaLoader;
import com.telnerex.module_user.R;
import com.telnerex.module_user.dialog.AlbumPictureDialog;
import com.telnerex.module_user.dialog.InterruptCertificationDialog;
import com.telnerex.module_user.mvp.presenter.ForeignCertificationViewPresenter;
import com.telnerex.module_user.mvp.view.ForeignCertificationView;
import com.telnerex.module_user.util.PermissionsUtils;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForeignCertificationFragment extends BaseMvpFragment<ForeignCertificationView, ForeignCertificationViewPresenter> implements ForeignCertificationView {

    /**
     * A ColorMatrix in the standard 4x5 row layout: each RGB channel keeps its value with an
     * offset of -50 and alpha is unchanged, so a pressed image is drawn darker.
     */
    public final float[] BT_SELECTED_DARK = new float[] { 1, 0, 0, 0, -50, 0, 1, 0, 0, -50, 0, 0, 1, 0, -50, 0, 0, 0, 1, 0 };

    /**
     * Full path of the file the camera writes into, made fresh per shot in takePhoto and read back
     * by onActivityResult for compression.
     */
    private String cameraPath;
    /**
     * Folder under the app's sdcard path that holds both raw camera shots and the fixed-name
     * compressed files; it is set by createFile and must be non-null before takePhoto or
     * onActivityResult run.
     */
    private String directoryPath;
    private DialogPermissions dialogPermissions;
    private OneButtonDialog doubleButtonDialog;
    private Dialog loadingDialog;
    /**
     * Path of the last gallery pick; uploadStatus shows it as the preview when isCamera is 1.
     */
    private String picturePath;
    private String msg;
    private UserInfoResult userInfo;
    private UserInfoResult userInfo1;

    /**
     * These three values are both the activity request codes passed to startActivityForResult and
     * the markers stored in photoType: 1001 is the hand-held photo, 1002 the document front and
     * 1003 the face photo.
     */
    public final int REQUEST_CAMERA1 = 1001;
    public final int REQUEST_CAMERA2 = 1002;
    public final int REQUEST_CAMERA3 = 1003;
    /**
     * Slot the picker dialog was opened for, REQUEST_CAMERA1 or REQUEST_CAMERA2; the gallery
     * result maps it to upload code 2 or 3, and the camera path uses it as the request code.
     */
    private int photoType;
    /**
     * Uploaded image URLs by slot: 0 hand-held, 1 front, 2 face. An empty string means the slot
     * has no image yet, and submit refuses to proceed while any slot is empty.
     */
    private ArrayList<String> ossPath = new ArrayList<>();
    private LinearLayout passport_type_ll,passport_ll;
    private ImageView passport_type_img;
    private RoundAngleImageView hands_passport_img,passport_img,foreign_face_img;
    private TextView foreign_passport_tv,gangao_passport_tv,taiwan_passport_tv,hands_passport_tv,passport_tv,passport_type_tv,face_cer_tv,passport_fail_msg_tv;
    private EditText passport_id_et;
    private TextView passport_submit_tv;
    private ImageView back_iv;
    private TextView foreign_status_title;
    private ImageView hands_passport_red_bg,passport_red_bg,foreign_face_red_bg;

    /**
     * Selected document type: 2 passport, 3 Hong Kong/Macao permit, 4 Taiwan permit. It picks the
     * hint and message texts and is sent with the submission. The upload code parameter of
     * uploadStatus uses the same numbers with a different meaning (slot).
     */
    private int idType = 2;
    private boolean needToMain = false;
    /**
     * Set by setErrorView when the review rejected the ID number; together with errorString it
     * keeps the field red and blocks submit while the text still equals the rejected value.
     */
    private boolean passportError = false;
    private String errorString = "";
    /**
     * Review status from the last setErrorView call; -1 until then. identitySuccess uses it to
     * decide whether to show the finish page.
     */
    private int oldReviewStatus = -1;

    /**
     * Stores msg in the arguments; initView shows it as a toast when it is not empty.
     */
    public static ForeignCertificationFragment newInstance(String msg) {
        ForeignCertificationFragment fragment = new ForeignCertificationFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Also stores needToMain, which makes identitySuccess pop back to the main fragment when the
     * earlier review status was neither -1 nor 2.
     */
    public static ForeignCertificationFragment newInstance(String msg,boolean needToMain) {
        ForeignCertificationFragment fragment = new ForeignCertificationFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        args.putBoolean("needToMain", needToMain);
        fragment.setArguments(args);
        return fragment;
    }

    public static ForeignCertificationFragment newInstance(String msg,boolean needToMain, boolean fromUser) {
        ForeignCertificationFragment fragment = new ForeignCertificationFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        args.putBoolean("needToMain", needToMain);
        args.putBoolean("fromUser", fromUser);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getToolBarLayoutId() {
        return R.layout.user_passport_title;
    }

    @Override
    public ForeignCertificationViewPresenter initPresenter() {
        return new ForeignCertificationViewPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_foreign_certification;
    }


    @Override
    public void initView(View view) {
        // Arguments are optional; without them msg stays null, no toast is shown and needToMain
        // keeps its false default.
        Bundle bundle = getArguments();
        if(null != bundle){
            msg = bundle.getString("msg");
            needToMain = bundle.getBoolean("needToMain",false);

        }
        if(!TextUtils.isEmpty(msg)){
            ToastNoicon.getToastView(_mActivity,msg);
        }
        passport_fail_msg_tv = view.findViewById(R.id.passport_fail_msg_tv);
        passport_type_ll = view.findViewById(R.id.passport_type_ll);
        passport_type_tv = view.findViewById(R.id.passport_type_tv);
        face_cer_tv = view.findViewById(R.id.face_cer_tv);
        passport_type_img = view.findViewById(R.id.passport_type_img);
        passport_ll = view.findViewById(R.id.passport_ll);
        foreign_passport_tv = view.findViewById(R.id.foreign_passport_tv);
        gangao_passport_tv = view.findViewById(R.id.gangao_passport_tv);
        taiwan_passport_tv = view.findViewById(R.id.taiwan_passport_tv);
        passport_submit_tv = view.findViewById(R.id.passport_submit_tv);
        passport_id_et = view.findViewById(R.id.passport_id_et);
        hands_passport_red_bg = view.findViewById(R.id.hands_passport_red_bg);
        passport_red_bg = view.findViewById(R.id.passport_red_bg);
        foreign_face_red_bg = view.findViewById(R.id.foreign_face_red_bg);
        hands_passport_img = view.findViewById(R.id.hands_passport_img);
        hands_passport_tv = view.findViewById(R.id.hands_passport_tv);
        passport_img = view.findViewById(R.id.passport_img);
        passport_tv = view.findViewById(R.id.passport_tv);
        foreign_face_img = view.findViewById(R.id.foreign_face_img);
        back_iv = view.findViewById(R.id.back_iv);
        foreign_status_title = view.findViewById(R.id.foreign_status_title);
        // Fills the three slots so that later ossPath.get and ossPath.set calls on indexes 0 to 2
        // never go out of range.
        ossPath.add("");
        ossPath.add("");
        ossPath.add("");

        // createFile must run before the next line, since it sets directoryPath; new File(null)
        // would throw a NullPointerException.
        initEvent();
        createFile();
        // Passes the working folder to Tools.deleteFileFromPath at each start, so files written
        // during an earlier visit are not reused as this visit's previews.
        Tools.deleteFileFromPath(new File(directoryPath));
        initAlbum();
        // The user-info request started here is answered through the view callbacks, which prefill
        // the form and the red rejection marks.
        if(null != presenter){
            presenter.queryUserInfo();
        }
    }

    private int getpermissionsAccount = 0;
    private String[] permissions = new String[]{
            Manifest.permission.CAMERA
    };
    /**
     * Sets up the Album library with the shared MediaLoader and creates the single picker dialog
     * reused by the hand-held and front image taps.
     */
    private void initAlbum() {
        Album.initialize(AlbumConfig.newBuilder(_mActivity)
                .setAlbumLoader(new MediaLoader())
                .setLocale(Locale.getDefault())
                .build());
        picDialog =AlbumPictureDialog.Companion.newInstance();

        picDialog.setListener(new AlbumPictureDialog.CameraDialogClickListener() {
            @Override
            public void buttonClick(int index) {
                // Index 1 is the camera choice; any other index is treated as the gallery choice.
                if (index == 1) {

                    //相机
                    if(PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsCamera)){
                        // takePhoto also asks RxPermissions for the camera before launching it, so
                        // the check here only decides whether the explanation dialog is needed
                        // first.
                        takePhoto(photoType);
                    }else{
                        // The picker is closed before the permission explanation is shown; the
                        // code 3 passed to setData is what permissionDismiss matches to retry the
                        // camera for the same photoType.
                        picDialog.dismissAllowingStateLoss();
                        if(dialogPermissions==null){
                            dialogPermissions = new DialogPermissions(_mActivity);
                        }
                        dialogPermissions.setData("EVCARD想要访问您的相机", "EVCARD想访问您的相册相机，为了帮您将图片保存到相册或上传照片",3);
                        dialogPermissions.show();
                    }
                } else {
                    //图库
                    if (PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsREAD)) {
                        // Marks the pending upload as a gallery pick, so uploadStatus previews
                        // picturePath instead of a compressed camera file.
                        isCamera = 1;
                            Album.image(ForeignCertificationFragment.this)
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
                                            if (picDialog != null) {
                                                picDialog.dismissAllowingStateLoss();
                                            }
                                            // selectCount(1) limits the pick to a single image, so
                                            // only the first result is read.
                                            picturePath = result.get(0).getPath();

                                            // Upload code comes from the slot the dialog was
                                            // opened for: REQUEST_CAMERA1 gives 2 (hand-held),
                                            // anything else gives 3 (front). The face slot never
                                            // reaches this picker.
                                            upLoadToAliyun(result.get(0).getPath(), photoType == REQUEST_CAMERA1 ? 2 : 3);

                                        }
                                    })
                                    .start();

                    }else{
                        picDialog.dismissAllowingStateLoss();
                        if(dialogPermissions==null){
                            dialogPermissions = new DialogPermissions(_mActivity);
                        }
                        // Code 4 makes permissionDismiss request the storage permissions and open
                        // the gallery when both are granted.
                        dialogPermissions.setData("EVCARD想访问您的照片", "EVCARD想访问您的相册，为了帮您将图片保存到相册或上传照片",4);
                        dialogPermissions.show();
                    }
                }
            }
        });
    }

    private AlbumPictureDialog picDialog;
    private ArrayList<AlbumFile> mAlbumFiles = null;

    /**
     * Creates the working folder when it is missing; the result of mkdirs is not checked here, and
     * takePhoto repeats the same creation before each shot.
     */
    private void createFile() {
        directoryPath = ApiUtils.getSdcardPath(_mActivity) + "/dalrebex/passport/";
        File dir = new File(directoryPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Applies passport texts. Each caption reads "take a photo of …" while its ossPath slot is
     * empty and a plain label once it is filled; the front placeholder drawable is set only when
     * slot 1 is empty, so an uploaded front image is not replaced.
     */
    private void setPassportUI() {
        passport_id_et.setHint("请输入护照号");
        if(TextUtils.isEmpty(ossPath.get(0))){
            hands_passport_tv.setText("拍摄手持护照照片");
        }else{
            hands_passport_tv.setText("手持护照照片");
        }
        if(TextUtils.isEmpty(ossPath.get(1))){
            passport_tv.setText("拍摄护照正面");
            passport_img.setImageResource(R.drawable.user_passport);
        }else{
            passport_tv.setText("护照正面");
        }
        if(TextUtils.isEmpty(ossPath.get(2))){
            face_cer_tv.setText("拍摄人脸照片");
        }else{
            face_cer_tv.setText("人脸照片");
        }

        // The header shows the text of the chosen option view, and that option is then tinted
        // green while the other two are grey.
        passport_type_tv.setText(foreign_passport_tv.getText().toString());

        foreign_passport_tv.setTextColor(_mActivity.getResources().getColor(R.color.user_white_green));
        gangao_passport_tv.setTextColor(_mActivity.getResources().getColor(R.color.user_color_999999));
        taiwan_passport_tv.setTextColor(_mActivity.getResources().getColor(R.color.user_color_999999));
    }

    /**
     * Same rules as setPassportUI, with Hong Kong/Macao permit texts and placeholder.
     */
    private void setGangaoUI() {
        passport_id_et.setHint("请输入港澳居民来往内地通行证件号");
        if(TextUtils.isEmpty(ossPath.get(0))){
            hands_passport_tv.setText("拍摄手持内地通行证照片");
        }else{
            hands_passport_tv.setText("手持内地通行证照片");
        }
        if(TextUtils.isEmpty(ossPath.get(1))){
            passport_tv.setText("拍摄内地通行证正面");
            passport_img.setImageResource(R.drawable.user_passport2);
        }else{
            passport_tv.setText("内地通行证正面");
        }
        if(TextUtils.isEmpty(ossPath.get(2))){
            face_cer_tv.setText("拍摄人脸照片");
        }else{
            face_cer_tv.setText("人脸照片");
        }

        passport_type_tv.setText(gangao_passport_tv.getText().toString());

        foreign_passport_tv.setTextColor(_mActivity.getResources().getColor(R.color.user_color_999999));
        gangao_passport_tv.setTextColor(_mActivity.getResources().getColor(R.color.user_white_green));
        taiwan_passport_tv.setTextColor(_mActivity.getResources().getColor(R.color.user_color_999999));
    }

    /**
     * Same rules as setPassportUI, with Taiwan permit texts and placeholder.
     */
    private void setTaiwanUI() {
        passport_id_et.setHint("请输入台湾居民来往大陆通行证件号");
        if(TextUtils.isEmpty(ossPath.get(0))){
            hands_passport_tv.setText("拍摄手持大陆通行证照片");
        }else{
             hands_passport_tv.setText("手持大陆通行证照片");
        }
        if(TextUtils.isEmpty(ossPath.get(1))){
            passport_tv.setText("拍摄大陆通行证正面");
            passport_img.setImageResource(R.drawable.user_passport3);
        }else{
             passport_tv.setText("大陆通行证正面");
        }
        if(TextUtils.isEmpty(ossPath.get(2))){
            face_cer_tv.setText("拍摄人脸照片");
        }else{
           face_cer_tv.setText("人脸照片");
        }


        passport_type_tv.setText(taiwan_passport_tv.getText().toString());

        foreign_passport_tv.setTextColor(_mActivity.getResources().getColor(R.color.user_color_999999));
        gangao_passport_tv.setTextColor(_mActivity.getResources().getColor(R.color.user_color_999999));
        taiwan_passport_tv.setTextColor(_mActivity.getResources().getColor(R.color.user_white_green));
    }

    private void initEvent() {

        // Each click handler in this method ends with SensorsDataAutoTrackHelper.trackViewOnClick
        // for click tracking, including the early returns of submit.
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    onBackPressedSupport();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);}
            
        });

        passport_id_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit so the colour follows the current text: red only while it
            // equals the number the review rejected, grey otherwise. Example: errorString "E123";
            // typing "E1234" turns it grey, and deleting back to "E123" turns it red again.
            @Override
            public void afterTextChanged(Editable s) {
                if(passportError && passport_id_et.getText().toString().trim().equals(errorString)){
                    passport_id_et.setTextColor(_mActivity.getResources().getColor(R.color.user_cloor_E40101));
                }else {
                    passport_id_et.setTextColor(_mActivity.getResources().getColor(R.color.user_gray_left));
                }
            }
        });

        passport_type_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the header toggles the option list, and the arrow icon follows its
                // state.
                if(passport_ll.getVisibility()==View.VISIBLE){
                    setPassPortGone();
                }else{
                    setPassPortVisible();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);}
            
        });

        foreign_passport_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing a type sets idType, closes the list and rewrites captions and hints;
                // images already uploaded stay in ossPath.
                idType = 2;

                setPassPortGone();

                setPassportUI();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);}
            
        });

        gangao_passport_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                idType = 3;

                setPassPortGone();

                setGangaoUI();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);}
            
        });

        taiwan_passport_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                idType = 4;

                setPassPortGone();

                setTaiwanUI();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);}
            
        });

        // Returning true consumes every touch event, so the view's own click detection never runs;
        // the performClick on ACTION_UP is what fires the onClick set further down.
        hands_passport_img.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 对原图片做颜色变化
                    ((ImageView) v).setColorFilter(new ColorMatrixColorFilter(BT_SELECTED_DARK));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 清除颜色变化
                    ((ImageView) v).clearColorFilter();
                    // This call is the only route by which a finger tap reaches the click listener
                    // of this image.
                    v.performClick();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // 清除颜色变化
                    ((ImageView) v).clearColorFilter();
                }

                return true;
            }

        });


        // Same press-darkening and click triggering as the hand-held image.
        passport_img.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 对原图片做颜色变化
                    ((ImageView) v).setColorFilter(new ColorMatrixColorFilter(BT_SELECTED_DARK));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 清除颜色变化
                    ((ImageView) v).clearColorFilter();
                    v.performClick();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // 清除颜色变化
                    ((ImageView) v).clearColorFilter();
                }

                return true;
            }

        });

        // Same press-darkening and click triggering as the hand-held image.
        foreign_face_img.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 对原图片做颜色变化
                    ((ImageView) v).setColorFilter(new ColorMatrixColorFilter(BT_SELECTED_DARK));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 清除颜色变化
                    ((ImageView) v).clearColorFilter();
                    v.performClick();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // 清除颜色变化
                    ((ImageView) v).clearColorFilter();
                }

                return true;
            }

        });

        hands_passport_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the slot before the dialog opens, because the dialog callbacks read
                // photoType to know where the result goes.
                photoType = REQUEST_CAMERA1;
                if(getFragmentManager()!=null){
                    // The stateLoss variant lets the dialog show even after the fragment state has
                    // been saved; no dialog is shown when the fragment is detached.
                    picDialog.showAllowingStateLoss(getFragmentManager(), "albumPictureDialog");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);}
            
        });

        hands_passport_red_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The red overlay covers the image when a review rejected it, so its tap is
                // forwarded to the image's own click handler.
                hands_passport_img.callOnClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);}
            
        });

        passport_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoType = REQUEST_CAMERA2;
                if(getFragmentManager()!=null){
                    picDialog.showAllowingStateLoss(getFragmentManager(), "albumPictureDialog");
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);}
            
        });

        passport_red_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passport_img.callOnClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);}
            
        });

        // The face photo is camera-only: there is no gallery choice, and the request code
        // REQUEST_CAMERA3 is passed directly rather than through photoType.
        foreign_face_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //相机
                if(PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsCamera)){
                    takePhoto(REQUEST_CAMERA3);
                }else{
                    if(dialogPermissions==null){
                        dialogPermissions = new DialogPermissions(_mActivity);
                    }
                    // Code 5 makes permissionDismiss retry takePhoto with REQUEST_CAMERA3.
                    dialogPermissions.setData("EVCARD想要访问您的相机", "EVCARD想访问您的相册相机，为了帮您将图片保存到相册或上传照片",5);
                    dialogPermissions.show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);}
            
        });

        foreign_face_red_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                foreign_face_img.callOnClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);}
            
        });

        // Checks run in a fixed order and stop at the first failure, each with its own message:
        // red marks, empty number, slot 0, slot 1, slot 2. The request is sent only when all pass.
        passport_submit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Blocks while the number still equals the rejected one or any red overlay is
                // visible; overlays are hidden only by a successful upload for that slot in
                // uploadStatus.
                if((passportError && passport_id_et.getText().toString().trim().equals(errorString)) ||
                        (hands_passport_red_bg.getVisibility()==View.VISIBLE) ||
                        (passport_red_bg.getVisibility()==View.VISIBLE) || (foreign_face_red_bg.getVisibility()==View.VISIBLE)){
                    showMessage("红色标注处的个人信息有误，请修改");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                // The number is trimmed, so a field holding only spaces counts as empty.
                if(TextUtils.isEmpty(passport_id_et.getText().toString().trim())){
                    if(idType==2){
                        showMessage("请输入护照号");
                    }else if(idType==3){
                        showMessage("请输入港澳居民来往内地通行证件号");
                    }else if(idType==4){
                        showMessage("请输入台湾居民来往大陆通行证件号");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                if(TextUtils.isEmpty(ossPath.get(0))){
                    if(idType==2){
                        showMessage("请上传手持护照照片");
                    }else if(idType==3){
                        showMessage("请上传手持内地通行证照片");
                    }else if(idType==4){
                        showMessage("请上传手持大陆通行证照片");
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                if(TextUtils.isEmpty(ossPath.get(1))){
                    if(idType==2){
                        showMessage("请上传护照正面");
                    }else if(idType==3){
                        showMessage("请上传内地通行证正面");
                    }else if(idType==4){
                        showMessage("请上传大陆通行证正面");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                if(TextUtils.isEmpty(ossPath.get(2))){
                    showMessage("请上传人脸照片");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                // The same trimmed number is sent along with the three slot URLs and the selected
                // idType.
                if(null != presenter){
                    String passport_id = passport_id_et.getText().toString().trim();
                    presenter.submitUserIDCardPic(ossPath.get(0),ossPath.get(1),idType,
                            passport_id,ossPath.get(2));
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);}
            
        });

    }


    /**
     * Hides the type list and points the arrow down.
     */
    private void setPassPortGone() {
        passport_ll.setVisibility(View.GONE);
        passport_type_img.setImageResource(R.drawable.user_arrow_down);

    }

    private void setPassPortVisible() {
        passport_ll.setVisibility(View.VISIBLE);
        passport_type_img.setImageResource(R.drawable.user_arrow_up);
    }

    /**
     * Counts granted storage permissions during the gallery request in permissionDismiss; it is
     * reset to 0 before each request.
     */
    private int grantedCount = 0;
    /**
     * Checks that external storage is mounted, requests the camera permission, writes an empty
     * timestamped file and launches the system camera into it. The photoType argument becomes the
     * request code that onActivityResult switches on.
     */
    private void takePhoto(int photoType) {
        // Marks the next upload as camera-sourced so uploadStatus previews the compressed file
        // rather than picturePath.
        isCamera = 0;
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showToast("sdcard不存在，请检查手机sdcard");
            return;
        }

        // requestEach emits one Permission per requested name; this array holds only the camera
        // permission, so accept runs once per request.
        new RxPermissions(_mActivity).requestEach(permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    try {
                        File mfile = new File(directoryPath);// 创建照片的储存目录
                        if (!mfile.exists()) {
                            mfile.mkdirs();
                        }
                        // A millisecond timestamp gives each shot a new raw file name, for example
                        // 1700000000000.jpg inside directoryPath.
                        cameraPath = directoryPath + System.currentTimeMillis() + ".jpg";
                        File file = new File(cameraPath);// 创建照片文件
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 打开相机的Intent
                        Uri uri;
                        // 这个使用是用来对7.0以下版本进行区分的
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 判断安卓的版本是否兼容7.0的版本
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Log.d("take phone", "APPLICATION_ID :" + AppInfoUtil.getAppPackageName(_mActivity) + ".fileProvider  file:" + file.getAbsolutePath());
                            uri = FileProvider.getUriForFile(_mActivity,
                                    AppInfoUtil.getAppPackageName(_mActivity) + ".fileProvider",
                                    file);
                        } else {
                            uri = Uri.fromFile(new File(cameraPath));
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);// 这个是将刚刚创建好的文件地址返回
                        // Startup errors, such as a failed file creation, are caught below and
                        // only printed, so no camera opens and no message is shown.
                        startActivityForResult(intent, photoType);// 跳转页面且返回照片
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!permission.shouldShowRequestPermissionRationale && doubleButtonDialog == null) {
                    doubleButtonDialog = new OneButtonDialog(_mActivity, "提示", "需要相机权限，请到设置打开", "确定");
                    doubleButtonDialog.setOnClickSure(new OneButtonDialog.OnClickSure() {
                        @Override
                        public void clickSure() {
                            hideTipDialog();
                            DeviceUtil.gotoSetting(_mActivity);
                        }
                    });
                    doubleButtonDialog.show();
                }
            }
        });
    }


    /**
     * Dismisses and clears the settings dialog so that a later permanent denial can create a new
     * one.
     */
    private void hideTipDialog() {
        if (null != doubleButtonDialog) {
            doubleButtonDialog.dismiss();
            doubleButtonDialog = null;
        }
    }

    /**
     * Handles only the three camera request codes with a result other than cancelled. Each one
     * compresses the raw shot into a fixed file name per slot and uploads it with code 2, 3 or 4.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA1 && resultCode != Activity.RESULT_CANCELED) {
            String photoPath = directoryPath + "hands_passport.jpg";
            // The fixed output names are what uploadStatus reloads for the preview, so a new shot
            // overwrites the previous compressed file of the same slot.
            Tools.compressPhoto(cameraPath, 1000, 800, photoPath);
            File file = new File(photoPath);
            // A missing output file is taken to mean compression failed; the user is asked to
            // upload again and nothing is uploaded.
            if (file.exists()) {
                upLoadToAliyun(photoPath,2);
            } else {
                showMessage("请重新上传");
            }
            // The picker dialog is still open while the camera runs for the hand-held and front
            // slots and is closed here; the face slot never opened it.
            if(null != picDialog){
                picDialog.dismissAllowingStateLoss();
            }
        }else if (requestCode == REQUEST_CAMERA2 && resultCode != Activity.RESULT_CANCELED) {
            String photoPath = directoryPath + "passport.jpg";
            Tools.compressPhoto(cameraPath, 1000, 800, photoPath);
            File file = new File(photoPath);
            if (file.exists()) {
                upLoadToAliyun(photoPath,3);
            } else {
                showMessage("请重新上传");
            }
            if(null != picDialog){
                picDialog.dismissAllowingStateLoss();
            }
        }
        else if (requestCode == REQUEST_CAMERA3 && resultCode != Activity.RESULT_CANCELED) {
            // Face shots go to foreign_face.jpg and use upload code 4; no picker dialog is
            // involved.
            String photoPath = directoryPath + "foreign_face.jpg";
            Tools.compressPhoto(cameraPath, 1000, 800, photoPath);
            File file = new File(photoPath);
            if (file.exists()) {
                upLoadToAliyun(photoPath,4);
            } else {
                showMessage("请重新上传");
            }
        }
    }
    /**
     * Passes the path and slot code (2 hand-held, 3 front, 4 face) to the presenter; nothing
     * happens when the presenter is null.
     */
    private void upLoadToAliyun(String path,int idType) {
        if(null != presenter){
            presenter.upLoadImage(path,idType);
        }
    }


    /**
     * Empty or null text shows no toast.
     */
    @Override
    public void showMessage(String content) {
        if(!TextUtils.isEmpty(content)){
            ToastNoicon.getToastView(_mActivity,content);
        }
    }

    /**
     * Shows a single loading dialog with a fixed text; calls made while one is already showing do
     * nothing, and the content argument is not used.
     */
    @Override
    public void showProgressDialog(String content) {
        if (null == loadingDialog) {
            CustomDialog customDialog = new CustomDialog();
            loadingDialog = customDialog.loadingDialog(_mActivity, "上传中...");
            loadingDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        // Clearing the reference lets the next showProgressDialog create a new dialog.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }



    /**
     * Dismisses both dialogs when the view goes away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideTipDialog();
        hideProgressDialog();
    }

    /**
     * Set to 0 by takePhoto and to 1 just before the gallery opens; it describes whichever pick
     * happened last.
     */
    private int isCamera = 0;//0-拍照  1-相册

    /**
     * Applies one upload result. Here idType is the slot code (2 hand-held, 3 front, 4 face), not
     * the document type held in this.idType. A failure empties the slot so submit will ask for it
     * again.
     */
    @Override
    public void uploadStatus(boolean isSuccess,int idType ,String url){
        if(idType == 2) {

            if (isSuccess) {
                ossPath.set(0,url);
                // For camera uploads the preview and the hiding of the red overlay depend on the
                // compressed file still existing; for gallery uploads the overlay is hidden
                // unconditionally.
                if(isCamera==0){
                    String upPath = directoryPath + "hands_passport.jpg";
                    File file = new File(upPath);
                    if (file.exists()) {
                        hands_passport_red_bg.setVisibility(View.GONE);
                        // A new random signature on every load gives Glide a new cache key, so the
                        // reused fixed file name does not bring back an older cached image.
                        Glide.with(_mActivity).
                                load(upPath).
                                diskCacheStrategy(DiskCacheStrategy.ALL).
                                signature(new StringSignature(UUID.randomUUID().toString())).
                                into(hands_passport_img);
                    }
                }else{
                    hands_passport_red_bg.setVisibility(View.GONE);
                    if(!TextUtils.isEmpty(picturePath))
                    Glide.with(_mActivity).
                            load(picturePath).
                            diskCacheStrategy(DiskCacheStrategy.ALL).
                            signature(new StringSignature(UUID.randomUUID().toString())).
                            into(hands_passport_img);
                }

                // The caption text follows the currently selected document type, not the upload
                // code.
                if(this.idType==2){
                    hands_passport_tv.setText("手持护照照片");
                }else if(this.idType==3){
                    hands_passport_tv.setText("手持内地通行证照片");
                }else if(this.idType==4){
                    hands_passport_tv.setText("手持大陆通行证照片");
                }

            } else {
                ossPath.set(0,"");
            }

        }else if(idType == 3) {
            if (isSuccess) {
                ossPath.set(1,url);
                if(isCamera==0){
                    String upPath = directoryPath + "passport.jpg";
                    File file = new File(upPath);
                    if (file.exists()) {
                        passport_red_bg.setVisibility(View.GONE);
                        Glide.with(_mActivity).
                                load(upPath).
                                diskCacheStrategy(DiskCacheStrategy.ALL).
                                signature(new StringSignature(UUID.randomUUID().toString())).
                                into(passport_img);
                    }
                }else{
                    passport_red_bg.setVisibility(View.GONE);
                    if(!TextUtils.isEmpty(picturePath))
                    Glide.with(_mActivity).
                            load(picturePath).
                            diskCacheStrategy(DiskCacheStrategy.ALL).
                            signature(new StringSignature(UUID.randomUUID().toString())).
                            into(passport_img);
                }

                if(this.idType==2){
                    passport_tv.setText("护照正面");
                }else if(this.idType==3){
                    passport_tv.setText("内地通行证正面");
                }else if(this.idType==4){
                    passport_tv.setText("大陆通行证正面");
                }

            } else {
                ossPath.set(1,"");
            }
        }else if(idType == 4) {
            // The face slot has no gallery path, so its preview always comes from foreign_face.jpg
            // and isCamera is not consulted.
            if (isSuccess) {
                ossPath.set(2,url);
                face_cer_tv.setText("人脸照片");
                String upPath = directoryPath + "foreign_face.jpg";
                File file = new File(upPath);
                if (file.exists()) {
                    foreign_face_red_bg.setVisibility(View.GONE);
                    Glide.with(_mActivity).
                            load(upPath).
                            diskCacheStrategy(DiskCacheStrategy.ALL).
                            signature(new StringSignature(UUID.randomUUID().toString())).
                            into(foreign_face_img);
                }

            } else {
                ossPath.set(2,"");
            }
        }
    }

    /**
     * Prefills the form from an earlier submission: each non-empty image URL is loaded into its
     * preview and copied into ossPath, so resubmitting does not require uploading again. A null
     * userInfo changes nothing but the stored field.
     */
    @Override
    public void setErrorView(UserInfoResult userInfo) {
        this.userInfo = userInfo;

        if(null != userInfo){
            // Kept as a string for onBackPressedSupport, which compares it with "-1" when userInfo
            // is null.
            CommonConfig.reviewStatus = userInfo.getReviewStatus()+"";

            oldReviewStatus = userInfo.getReviewStatus();
            if(!TextUtils.isEmpty(userInfo.getHoldIdcardPicUrl())){
                Glide.with(_mActivity).
                        load(userInfo.getHoldIdcardPicUrl()).
                        diskCacheStrategy(DiskCacheStrategy.ALL).
                        signature(new StringSignature(UUID.randomUUID().toString())).
                        into(hands_passport_img);
                ossPath.set(0,userInfo.getHoldIdcardPicUrl());
            }
            if(!TextUtils.isEmpty(userInfo.getIdcardPicUrl())){
                Glide.with(_mActivity).
                        load(userInfo.getIdcardPicUrl()).
                        diskCacheStrategy(DiskCacheStrategy.ALL).
                        signature(new StringSignature(UUID.randomUUID().toString())).
                        into(passport_img);
                ossPath.set(1,userInfo.getIdcardPicUrl());
            }
            if(!TextUtils.isEmpty(userInfo.getFaceRecognitionImgUrl())){
                Glide.with(_mActivity).
                        load(userInfo.getFaceRecognitionImgUrl()).
                        diskCacheStrategy(DiskCacheStrategy.ALL).
                        signature(new StringSignature(UUID.randomUUID().toString())).
                        into(foreign_face_img);
                ossPath.set(2,userInfo.getFaceRecognitionImgUrl());
            }
            if(!TextUtils.isEmpty(userInfo.getPassportNo())){
                passport_id_et.setText(userInfo.getPassportNo());
            }

            // A review status of -1 resets the type to passport; otherwise the stored type is
            // used, with values below 2 raised to 2.
            if(userInfo.getReviewStatus()==-1){
                idType = 2;
            }else{
                idType = userInfo.getIdType();
                if(idType<2){
                    idType = 2;
                }
            }

            // The label setters use the unadjusted getIdType, so for values outside 2 to 4 none of
            // them runs even though idType was set to 2 above.
            if(userInfo.getIdType()==2){
                setPassportUI();
            }else if(userInfo.getIdType()==3){
                setGangaoUI();
            }else if(userInfo.getIdType()==4){
                setTaiwanUI();
            }
            // Rejection marks are applied only for review status 2.
            if(userInfo.getReviewStatus() == 2){
                String reviewResult = userInfo.getReviewResult();

                // 各位为"2"表示该项审核未通过
                if(reviewResult.length() == 9){
                    // With 9 digits, index 8 is the hand-held photo and index 7 the front; a
                    // 9-digit result carries no digits for the number or the face photo.
                    String result = reviewResult.substring(8,9);
                    if(result.equals("2")){
                        setErrorTitle();
                        hands_passport_red_bg.setVisibility(View.VISIBLE);
                    }
                    String result2 = reviewResult.substring(7,8);
                    if(result2.equals("2")){
                        setErrorTitle();
                        passport_red_bg.setVisibility(View.VISIBLE);
                    }
                }

                // With 12 digits, indexes 8 and 7 keep the same meaning, index 10 is the ID number
                // and index 11 the face photo. Results of any other length mark nothing.
                if(reviewResult.length() == 12){
                    String result = reviewResult.substring(8,9);
                    if(result.equals("2")){
                        setErrorTitle();
                        hands_passport_red_bg.setVisibility(View.VISIBLE);
                    }
                    String result2 = reviewResult.substring(7,8);
                    if(result2.equals("2")){
                        setErrorTitle();
                        passport_red_bg.setVisibility(View.VISIBLE);
                    }
                    String result3 = reviewResult.substring(10,11);
                    if(result3.equals("2")){
                        setErrorTitle();
                        passport_id_et.setTextColor(_mActivity.getResources().getColor(R.color.user_cloor_E40101));
                        // Remembers the rejected number as shown in the field, so the text watcher
                        // and submit can tell whether the user has changed it.
                        passportError = true;
                        errorString = passport_id_et.getText().toString().trim();
                    }
                    String result4 = reviewResult.substring(11,12);
                    if(result4.equals("2")){
                        setErrorTitle();
                        foreign_face_red_bg.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Switches the title to the failed-verification text and shows the failure message; several
     * rejected items simply repeat this.
     */
    private void setErrorTitle() {
        foreign_status_title.setText("身份认证失败");

        passport_fail_msg_tv.setVisibility(View.VISIBLE);
    }

    /**
     * After a successful submit the user info is queried again, and the answer arrives in
     * identitySuccess.
     */
    @Override
    public void submitSuccess() {
        if(null != presenter){
            presenter.queryUserInfoToSuccess();
        }
    }

    /**
     * Chooses where to go after verification. A first-time or previously rejected user (old status
     * -1 or 2) goes to the finish page; otherwise needToMain returns to the main fragment and asks
     * for a user-info refresh, or the finish page opens when the result is not null.
     */
    @Override
    public void identitySuccess(UserInfoResult userInfoResult) {
        userInfo1= userInfoResult;
                // oldReviewStatus stays at -1 when setErrorView never ran, so that case also takes
                // this branch.
                if (oldReviewStatus == -1 || oldReviewStatus == 2) {
                    if (CommonConfig.isDisplayNameCommit) {
                        // The points message appears only when CommonConfig.isDisplayNameCommit is
                        // set; CommonConfig.displayNamePoint supplies the number.
                        showMessage("认证成功\n已获得" + CommonConfig.displayNamePoint + "积分");
                    }
                    startWithPop(IdentityFinishFragment.newInstance(userInfoResult));
                } else if (needToMain) {
                    if(getFragmentManager()!=null){
                        getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
                    }
                    BusManager.getBus().post(new RefreshUserInfoEvent());
                } else {
                    if (null != userInfoResult) {
                        if (CommonConfig.isDisplayNameCommit) {
                            showMessage("认证成功\n已获得" + CommonConfig.displayNamePoint + "积分");
                        }
                        startWithPop(IdentityFinishFragment.newInstance(userInfoResult));
                    }
                }
        
    }

    /**
     * Opens the finish page with the result stored by identitySuccess; userInfo1 is still null if
     * that callback has not run yet.
     */
    @Subscribe
    public void startGuideAuthorize(IdentitySuccessEvent event) {

        startWithPop(IdentityFinishFragment.newInstance(userInfo1));
    }

    /**
     * Receives upload results on the main thread, closes the loading dialog, applies the result
     * and shows a success or failure toast; a null event only closes the dialog.
     */
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void setStatus(ForeignUploadStatusEvent event) {
        hideProgressDialog();
        if (event != null) {
            uploadStatus(event.uploadSuccess,event.idType,event.urlKey);
            if (event.uploadSuccess) {
                showMessage("上传成功!");
            } else {
                showMessage("上传失败!");
            }
        }
    }

    /**
     * Retries an action after a permission explanation closes. The codes match those this fragment
     * passes to DialogPermissions.setData: 3 camera for the picker's slot, 5 camera for the face,
     * 4 gallery, 0 plain dismissal. Each branch also clears dialogPermissions so a fresh dialog is
     * built next time.
     */
    @Subscribe
    public void permissionDismiss(DialogDismissEvent event) {
        if (event != null) {
            if(event.operationType == 3){
                takePhoto(photoType);
                if(null != dialogPermissions){
                    dialogPermissions.dismiss();
                    dialogPermissions =null;
                }

            }else if(event.operationType == 5){
                takePhoto(REQUEST_CAMERA3);

                if(null != dialogPermissions){
                    dialogPermissions.dismiss();
                    dialogPermissions =null;
                }

            }else if(event.operationType == 4){

                if(null != dialogPermissions){
                    dialogPermissions.dismiss();
                    dialogPermissions =null;
                }
                // This local array hides the camera-only field of the same name; two storage
                // permissions are requested, so accept runs twice.
                grantedCount = 0;
                String[] permissions = {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                };

                 new RxPermissions(_mActivity).requestEach(permissions).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            grantedCount++;

                            // The gallery opens only once both permissions have been granted; a
                            // single denial leaves the count below 2 and nothing opens.
                            if(grantedCount>=2){

                                //图库

                                isCamera = 1;
                                Album.image(ForeignCertificationFragment.this)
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
                                                if (picDialog != null) {
                                                    picDialog.dismissAllowingStateLoss();
                                                }
                                                picturePath = result.get(0).getPath();

                                                // Same slot mapping as the picker dialog's gallery
                                                // branch: REQUEST_CAMERA1 gives 2, anything else
                                                // gives 3.
                                                upLoadToAliyun(result.get(0).getPath(), photoType == REQUEST_CAMERA1 ? 2 : 3);
                                            }
                                        })
                                        .start();
                            }
                        }

                    }

                });
            }else if(event.operationType == 0){

                if(null != dialogPermissions){
                    dialogPermissions.dismiss();
                    dialogPermissions =null;
                }

            }
        }
    }

    /**
     * While the user has no verification (status -1 in userInfo, or in CommonConfig when userInfo
     * is null), a confirm dialog is shown and leaving happens only through its closePage callback;
     * otherwise the page is left at once. It returns true in every case, so the default back
     * handling never runs.
     */
    @Override
    public boolean onBackPressedSupport() {
        //用户无认证状态时点叉 提示中断认证
            if ((userInfo == null && CommonConfig.reviewStatus.equals("-1"))
                    || (userInfo != null && -1 == userInfo.getReviewStatus())) {

                // The dialog is shown only when a fragment manager is available; without one, back
                // does nothing.
                InterruptCertificationDialog interruptCertificationDialog = new InterruptCertificationDialog(new InterruptCertificationDialog.ClosePageListener() {
                    @Override
                    public void closePage() {
                        pressBack();
                    }
                });
                if (getFragmentManager()!=null){
                    interruptCertificationDialog.showAllowingStateLoss(getFragmentManager(), "InterruptCertificationDialog");
                }
            } else {
                pressBack();
        }
        return true;
    }

    /**
     * Leaves the page according to CommonConfig.userPageFrom: 3 pops only this fragment, while 1
     * and every other value pop back to the main fragment. A refresh of user info is posted in
     * every case.
     */
    private void pressBack() {
        if (CommonConfig.userPageFrom == 1) {

            if(getFragmentManager()!=null){
                getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(),0);
            }
        } else if (CommonConfig.userPageFrom == 3) {
            pop();
        } else {
            if(getFragmentManager()!=null){
                getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(),0);
            }
        }
        // Posted after the navigation so screens returned to can reload user data.
        BusManager.getBus().post(new RefreshUserInfoEvent());
    }

    /**
     * The layout supplies its own title bar with back_iv, so the base toolbar is turned off.
     */
    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }
}
