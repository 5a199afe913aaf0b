/*
 * Hosts ViolationFragment and gets the photos it asks for from the camera or the gallery. A
 * ChooseImgEvent records the slot (position and location key) and the source type. Type 1 asks for
 * the camera permission and starts the camera writing to a new file, and type 2 opens an image
 * picker. onActivityResult compresses the chosen or captured image, on a background thread, into a
 * file named after the recorded slot and posts a Setimage event with its path. clickPos and
 * clickImg are shared between the event and the later result, so only one pick can be in flight at
 * a time.
 */
package com.telnerex.module_order.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.event.ChooseImgEvent;
import com.telnerex.module_base.event.Setimage;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;
import com.telnerex.module_order.fragment.ViolationFragment;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;

import io.reactivex.functions.Consumer;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ViolationActivity extends BaseActivity {


    /**
     * Set in initView and cleared in onDestroy.
     */
    public static ViolationActivity instance;
    /**
     * These start as empty strings, but initView overwrites them with the extras, which can be
     * null.
     */
    public String illSeq = "";
    public String illVehicle = "";
    public String orderSeq = "";
    public String vin = "";
    public int position = 0;

    /**
     * Static so the camera output path is still available when onActivityResult runs; it is set
     * just before the camera is launched.
     */
    public static String cameraPath;
    private String directoryPath;
    private int clickPos = 0;
    private String clickImg = "";
    /**
     * Request codes that tell the gallery result apart from the camera result in onActivityResult.
     */
    public static int CHOOSE_PICTURE = 1000;
    public static int REQUEST_CAMERA = 1001;
    /**
     * 1 means camera and 2 means gallery; any other value makes chooseImg do nothing.
     */
    private int imgType = -1;
    private DoubleButtonDialog doubleButtonDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_violation;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        instance = this;
        illSeq = getIntent().getStringExtra("illSeq");
        illVehicle = getIntent().getStringExtra("illVehicle");
        orderSeq = getIntent().getStringExtra("orderSeq");
        vin = getIntent().getStringExtra("vin");
        directoryPath = ApiUtils.getSdcardPath(this) + "/dalrebex/illimg/";
        // The fragment receives the same identifiers read from the intent.
        loadRootFragment(R.id.violation_rl, ViolationFragment.newInstance(illSeq, illVehicle, orderSeq, vin));

    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared only if it still points at this activity, so destroying an older
        // instance never clears a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery branch checks only that data is non-null, not resultCode.
        if (requestCode == CHOOSE_PICTURE && data != null) {
            Uri uri = data.getData();
            final String path = Tools.getImageAbsolutePath(this, uri);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // With clickImg "a" and clickPos 2 the output is directoryPath + "a2.jpg". Any
                    // earlier file for that slot is deleted so the new compression replaces it.
                    File file = new File(directoryPath + clickImg+clickPos + ".jpg");
                    if (file.exists()) {
                        file.delete();
                    }
                    Tools.compressPhoto(path, 1500.0F, 1000.0F, file.getAbsolutePath());
                    // Subscribers get the slot position, its location key and the compressed file
                    // path.
                    EventBus.getDefault().post(new Setimage(clickPos, clickImg,file.getAbsolutePath()));
                }
            }).start();


        } else if (requestCode == REQUEST_CAMERA && resultCode != Activity.RESULT_CANCELED) {
            // Copied into a final local so the thread compresses the path as it is at this moment.
            final String path = cameraPath;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File file = new File(directoryPath + clickImg+clickPos + ".jpg");
                    if (file.exists()) {
                        file.delete();
                    }
                    Tools.compressPhoto(path, 1500.0F, 1000.0F, file.getAbsolutePath());
                    EventBus.getDefault().post(new Setimage(clickPos, clickImg,file.getAbsolutePath()));
                }
            }).start();
        }
    }

    @Subscribe
    public void chooseImg(ChooseImgEvent data) {
        clickPos = data.getPos();
        clickImg = data.getPosLocation();
        this.imgType = data.getImgType();
        if (imgType == 1) {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Exception {
                    if (permission.granted) {
                        try {
                            // Each capture gets a new file named by the current time in
                            // milliseconds, so earlier captures are not overwritten.
                            cameraPath = directoryPath + System.currentTimeMillis() + ".jpg";
                            File file = new File(cameraPath);
                            // The directory is created first, because createNewFile throws
                            // when it does not exist.
                            if (!file.exists()) {
                                file.getParentFile().mkdirs();
                                file.createNewFile();
                            }

                            //隐式意图
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//打开系统相机的Action
                            Uri uri = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                                Log.d("take phone", "APPLICATION_ID :" + AppInfoUtil.getAppPackageName(context) + ".fileProvider  file:" + file.getAbsolutePath());
                                //通过FileProvider创建一个content类型的Uri，进行封装
                                uri = FileProvider.getUriForFile(context, AppInfoUtil.getAppPackageName(context) + ".fileProvider", file);
                            } else {
                                uri = Uri.fromFile(file);
                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);//指定图片输出地址
                            ((Activity) context).startActivityForResult(intent, REQUEST_CAMERA);//启动相机
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Oups permission denied
                        if (!permission.shouldShowRequestPermissionRationale) {
                            if (doubleButtonDialog == null) {
                                doubleButtonDialog = new DoubleButtonDialog(ViolationActivity.this, "权限申请", "请在设置-应用-EVCARD中，开启相机权限，允许EVCARD访问您的相机", "", "取消", "去设置");
                                doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                                    @Override
                                    public void clickSure() {
                                        if (doubleButtonDialog != null) {
                                            doubleButtonDialog.dismiss();
                                            doubleButtonDialog = null;
                                        }
                                    }
                                });
                                doubleButtonDialog.setOnClickCacncle(new DoubleButtonDialog.OnClickCacncle() {
                                    @Override
                                    public void clickCancle() {
                                        if (doubleButtonDialog != null) {
                                            doubleButtonDialog.dismiss();
                                            doubleButtonDialog = null;
                                        }
                                        DeviceUtil.gotoSetting(ViolationActivity.this);
                                    }
                                });
                                doubleButtonDialog.show();
                            }
                        }
                    }
                }
            });
        } else if (imgType == 2) {
            // An openable-content picker limited to image MIME types; its result arrives under
            // CHOOSE_PICTURE.
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            i.putExtra("return-data", true);

            ((Activity) context).startActivityForResult(i, CHOOSE_PICTURE);
        }

    }

}
