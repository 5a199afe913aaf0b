/*
 * Lets the user choose or photograph one student ID image, previews it in a rounded thumbnail and
 * submits its path through the presenter. The add and re-upload controls open a picture-source
 * dialog: the camera branch checks camera permission and opens a camera screen, and the album
 * branch opens the Album library's single-image picker. If a permission is missing, a permission
 * dialog is shown instead, and its dismissal arrives as a bus event that requests the permission
 * again. Images reach setImage through showImg, either called directly with the picker result or
 * received as a bus event of type 1. setImage decodes the file to fit the measured preview size
 * and records the path used by submit. After a successful upload, the fragment is replaced by the
 * payment-method screen, which gets the same arguments.
 */
package com.telnerex.module_user.fragment;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DialogPermissions;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.CustomSurfaceViewBackEvent;
import com.telnerex.module_base.event.DialogDismissEvent;
import com.telnerex.module_base.pay.PayMethodsFragment;
import com.telnerex.module_base.surface.CameraWActivity;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.utils.ViewUtil;
import com.telnerex.module_base.widget.image.MediaLoader;
import com.telnerex.module_user.R;
import com.telnerex.module_user.dialog.AlbumPictureDialog;
import com.telnerex.module_user.mvp.presenter.StudentIdPresenter;
import com.telnerex.module_user.mvp.view.StudentIdView;
import com.telnerex.module_user.util.PermissionsUtils;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

/**
 * Receives bus events only because userEventBus returns true, so showImg and permissionDismiss
 * depend on that override.
 */
public class StudentIdFragment extends BaseMvpFragment<StudentIdView,StudentIdPresenter> implements StudentIdView{

    private FrameLayout fy_photo;
    private TextView tv_reupload_positive;
    private ImageView img_student_pic;
    private ImageView iv_add_positive;
    private TextView tv_submit;

    private ChargeAccountInput chargeAccountInput;
    /**
     * Path of the last image shown by setImage; submit sends it as it stands, so it is null until
     * an image has been decoded.
     */
    private String imgPath;
    /**
     * Passed through unchanged to PayMethodsFragment; it is read from the arguments with a default
     * of 0 when the key is absent.
     */
    private int type;
    private AlbumPictureDialog picDialog;//选择
    private DialogPermissions dialogPermissions;
    private DoubleButtonDialog doubleButtonDialog;
    /**
     * Measured size of the preview image view, filled in asynchronously by ViewUtil.getViewWidth;
     * both stay 0 until that callback runs.
     */
    private int picViewWidth;
    private int picViewHeigth;
    private ArrayList<AlbumFile> mAlbumFiles = null;

    /**
     * Set back to 0 each time the camera screen is launched.
     */
    private int getpermissionsAccount=0;
    /**
     * Number of storage permissions granted in the current request round; the album opens once it
     * reaches 2.
     */
    private int grantedCount;
    /**
     * Camera-only permission set used by checkCameraPermissions; permissionDismiss declares its
     * own local array for storage.
     */
    private String[] permissions = new String[]{Manifest.permission.CAMERA};

    /**
     * The bundle keys written here must match the ones read back in initView; the argument object
     * must be Serializable to go through putSerializable.
     */
    public static StudentIdFragment newInstance( ChargeAccountInput chargeAccountInput,int type) {
        StudentIdFragment studentIdFragment = new StudentIdFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("chargeAccountInput",chargeAccountInput);
        bundle.putInt("type",type);
        studentIdFragment.setArguments(bundle);
        return studentIdFragment;
    }

    @Override
    public StudentIdPresenter initPresenter() {
        return new StudentIdPresenter(_mActivity,this);
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "上传学生证";
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_student_id;
    }

    @Override
    public void initView(View view) {

        // Arguments are null only if the fragment was not created through newInstance, and in that
        // case chargeAccountInput stays null and type stays 0.
        Bundle arguments = getArguments();
        if(arguments!=null){
            chargeAccountInput = (ChargeAccountInput) arguments.getSerializable("chargeAccountInput");
            type = arguments.getInt("type", 0);
        }

        fy_photo = view.findViewById(R.id.fy_photo);
        tv_reupload_positive = view.findViewById(R.id.tv_reupload_positive);
        img_student_pic = view.findViewById(R.id.img_student_pic);
        iv_add_positive = view.findViewById(R.id.iv_add_positive);
        tv_submit = view.findViewById(R.id.tv_submit);

        // The dialog is created once here, and initEvent attaches its listener, so initEvent has
        // to run after this line.
        picDialog = AlbumPictureDialog.Companion.newInstance();

        //正面
        iv_add_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StudentIdFragment.this.getFragmentManager() != null) {
                    ToolsAnalysysBury.btn_click(_mActivity,"上传学生证","","证件图片");
                    // showAllowingStateLoss lets the dialog open even after the host state has
                    // been saved; it is skipped when the fragment is detached and has no manager.
                    picDialog.showAllowingStateLoss(StudentIdFragment.this.getFragmentManager(), "albumPictureDialog");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //重新上传
        tv_reupload_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StudentIdFragment.this.getFragmentManager() != null) {
                    ToolsAnalysysBury.btn_click(_mActivity,"上传学生证","重新上传","证件图片");
                    picDialog.showAllowingStateLoss(StudentIdFragment.this.getFragmentManager(), "albumPictureDialog");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //获取渲染完后的控件
        ViewUtil.getViewWidth(img_student_pic, new ViewUtil.OnViewListener() {
            @Override
            public void onView(int width, int height) {
                picViewWidth = width;
                picViewHeigth = height;
            }
        });
        ToolsAnalysysBury.pageView(_mActivity,"上传学生证","");
        initEvent();

        // The Album library is configured here, before any picker can be opened, because the
        // picker only starts from a click after the view is set up.
        Album.initialize(AlbumConfig.newBuilder(_mActivity)
                .setAlbumLoader(new MediaLoader())
                .setLocale(Locale.getDefault())
                .build());
    }

    private void initEvent() {
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    showProgressDialog("");
                    ToolsAnalysysBury.btn_click(_mActivity,"上传学生证","","立即上传");
                    // Sends the current imgPath with the fixed argument "21"; the outcome comes
                    // back through upLoadSuccess or the view's message and loading callbacks.
                    presenter.getStsToken("21", imgPath);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //拍照和从相册中选择图片
        picDialog.setListener(new AlbumPictureDialog.CameraDialogClickListener() {
            @Override
            public void buttonClick(int operationType) {
                // Operation type 1 means take a photo; any other value is treated as choosing from
                // the album.
                if (operationType == 1) {//拍照
                    if (PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsCamera)) {
                        checkCameraPermissions(3);
                    } else {
                        picDialog.dismissAllowingStateLoss();
                        if (dialogPermissions == null) {
                            dialogPermissions = new DialogPermissions(_mActivity);
                        }
                        // The trailing 7 is the same code that permissionDismiss checks to request
                        // camera permission again after this dialog closes.
                        dialogPermissions.setData("EVCARD想要访问您的相机", "EVCARD想访问您的相册相机，为了帮您将图片保存到相册或上传照片", 7);
                        dialogPermissions.show();
                    }
                } else {//相册
                    if (PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsREAD)) {
                        // selectCount(1) limits the pick to one file, which is why only
                        // result.get(0) is read; camera(false) hides the picker's own camera
                        // entry, so photos come only from the camera screen.
                        Album.image(StudentIdFragment.this).multipleChoice().camera(false).columnCount(3).selectCount(1)
                                .checkedList(mAlbumFiles).widget(Widget.newDarkBuilder(_mActivity).title("选择照片").toolBarColor(ContextCompat.getColor(_mActivity, R.color.green_38b43c)).statusBarColor(ContextCompat.getColor(_mActivity, R.color.green_38b43c)).build())
                                .onResult(new Action<ArrayList<AlbumFile>>() {
                                    @Override
                                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                                        showImg(new CustomSurfaceViewBackEvent(1, result.get(0).getPath(), ""));
                                    }
                                })
                                .start();
                    } else {
                        picDialog.dismissAllowingStateLoss();
                        if (dialogPermissions == null) {
                            dialogPermissions = new DialogPermissions(_mActivity);
                        }
                        // Code 8 pairs with the storage branch in permissionDismiss.
                        dialogPermissions.setData("EVCARD想要访问您的照片", "EVCARD想访问您的相册，为了帮您将图片保存到相册或上传照片", 8);
                        dialogPermissions.show();
                    }
                }
            }
        });
    }

    private void checkCameraPermissions(final int requestCode) {
        // requestEach emits one Permission per requested name, so with the single camera
        // permission this consumer runs once per request.
        new RxPermissions(getActivity()).requestEach(permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    // The camera screen opens half a second after the grant rather than straight
                    // away; the arguments 1 and 100 are passed to CameraWActivity as they stand.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CameraWActivity.navToCamera(_mActivity, 1, 100);
                            getpermissionsAccount = 0;
                        }
                    }, 500);
                } else {
                    // 用户拒绝了该权限，并且选中『不再询问』
                    if (!permission.shouldShowRequestPermissionRationale) {
                        // The null check keeps a second settings prompt from stacking on one that
                        // is already showing; hideDoubleButtonDialog clears the field so a later
                        // denial can show it again.
                        if (doubleButtonDialog == null) {
                            doubleButtonDialog = new DoubleButtonDialog(_mActivity,
                                    "提示",
                                    "需要相机权限，请到设置打开",
                                    "",
                                    "确定",
                                    "取消");

                            doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                                @Override
                                public void clickSure() {
                                    hideDoubleButtonDialog();
                                    // Dismisses the prompt first and then sends the user to the
                                    // system settings screen, where the camera permission can be
                                    // turned on by hand.
                                    DeviceUtil.gotoSetting(_mActivity);
                                }
                            });

                            doubleButtonDialog.setOnClickCacncle(new DoubleButtonDialog.OnClickCacncle() {
                                @Override
                                public void clickCancle() {
                                    hideDoubleButtonDialog();
                                }
                            });
                            doubleButtonDialog.show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Dismisses the prompt and nulls the field, which both buttons and onDestroy rely on to allow
     * a fresh prompt.
     */
    private void hideDoubleButtonDialog() {
        if (doubleButtonDialog != null) {
            doubleButtonDialog.dismiss();
            doubleButtonDialog = null;
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastNoicon.getToastView(_mActivity, msg);
    }

    @Override
    public void showProgressDialog(String loadingInfo) {

    }

    @Override
    public void hideProgressDialog() {
        // Hiding is done by posting a loading event with both values 0 on the bus, not by touching
        // a dialog held here.
        BusManager.getBus().post(new BaseLoadingEvent(0, 0));
    }

    /**
     * Halves the decode size while both halved dimensions still cover the view, for example a
     * 4000x3000 file and a 1000x600 view give 2 then 4, a decoded 1000x750, and stop at 8 because
     * 500 is below 1000. If the view size is still unknown, it returns 1 and decodes at full size.
     */
    private int calculateInSampleSize(int outWidth, int outHeight) {
        int inSampleSize = 1;
        if (picViewWidth > 0 && picViewHeigth > 0) {
            while (outWidth / (inSampleSize * 2) >= picViewWidth
                    && outHeight / (inSampleSize * 2) >= picViewHeigth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Two-pass decode: the first pass with inJustDecodeBounds reads only outWidth and outHeight,
     * and the second decodes pixels at the computed sample size.
     */
    private void setImage(String path) {
        this.imgPath = path;
        // The source dialog is closed here because every image path, camera or album, ends in this
        // method.
        if (picDialog != null) {
            picDialog.dismissAllowingStateLoss();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeFile(path, options);
        // A null bitmap, such as from an unreadable file, leaves the preview, the controls and the
        // submit alpha unchanged, but imgPath has already been updated.
        if (null != bmp && bmp.getWidth() > 0 && bmp.getHeight() > 0) {
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            // Scales each axis on its own to fill the view exactly, so the aspect ratio is not
            // kept: the 1000x750 decode above becomes 1000x600 with scales 1.0 and 0.8.
            float scaleWidth = (float) picViewWidth / width;
            float scaleHeight = (float) picViewHeigth / height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            Bitmap backBitmap = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);

            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), backBitmap);
            roundedBitmapDrawable.getPaint().setAntiAlias(true);  //抗锯齿
            roundedBitmapDrawable.setCornerRadius(15F);    //圆角半径
            img_student_pic.setImageDrawable(roundedBitmapDrawable);
            // Swaps the add button for the re-upload link and sets submit to full opacity as the
            // sign that an image is ready.
            iv_add_positive.setVisibility(View.GONE);
            tv_reupload_positive.setVisibility(View.VISIBLE);
            tv_submit.setAlpha(1.0f);
        }
    }

    @Subscribe
    public void showImg(CustomSurfaceViewBackEvent event) {
        // Only type 1 events are handled, and their front path is what gets shown; this method is
        // also called directly with a built event from both album pickers.
        if(event!=null&&event.type==1){
            setImage(event.front);
        }
    }

    /**
     * The codes match those passed to DialogPermissions.setData: 7 requests camera permission
     * again, 8 requests storage permissions and opens the picker, and 0 only closes the dialog.
     */
    @Subscribe
    public void permissionDismiss(DialogDismissEvent event) {
        if (event != null) {
            if (event.operationType == 7) {
                if (dialogPermissions != null) {
                    dialogPermissions.dismiss();
                    dialogPermissions = null;
                }
                checkCameraPermissions(3);
            } else if (event.operationType == 8) {
                if (dialogPermissions != null) {
                    dialogPermissions.dismiss();
                    dialogPermissions = null;
                }
                // Reset before each round, so grants counted in an earlier request do not open the
                // picker early.
                grantedCount = 0;
                String[] permissions =new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                new RxPermissions(_mActivity).requestEach(permissions).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            grantedCount += 1;
                            // The picker opens only after both read and write storage permissions
                            // have been granted in this round; one denial leaves the count at 1
                            // and nothing opens.
                            if (grantedCount >= 2) {
                                Album.image(StudentIdFragment.this).multipleChoice().camera(false).columnCount(3).selectCount(1)
                                        .checkedList(mAlbumFiles).widget(Widget.newDarkBuilder(_mActivity).title("选择照片").toolBarColor(ContextCompat.getColor(_mActivity, R.color.green_38b43c)).statusBarColor(ContextCompat.getColor(_mActivity, R.color.green_38b43c)).build())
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

    @Override
    public void upLoadSuccess() {
            // startWithPop removes this fragment from the stack while opening the payment screen,
            // so going back does not return here.
            startWithPop(PayMethodsFragment.newInstance(chargeAccountInput,type));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any dialog still showing so it does not outlive the fragment.
        if (dialogPermissions != null) {
            dialogPermissions.dismiss();
            dialogPermissions = null;
        }
        hideDoubleButtonDialog();
    }
}
