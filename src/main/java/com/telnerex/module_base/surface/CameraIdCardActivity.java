/*
 * Runs a landscape capture screen that photographs one side of a card inside an on-screen frame.
 * onCreate reads "type" and "pan" from the launching intent, fills the view fields, sizes the
 * preview and frame after a short delay, and sends every control's clicks to onClick. The shutter
 * calls takePhoto, which crops the captured JPEG to the frame's place over the preview on a worker
 * thread, saves it under the app's external pictures folder, then switches the buttons to reset
 * and use on the UI thread. The use button posts a CustomSurfaceViewBackEvent with the saved path
 * on the bus and closes the screen. The front and back fields hold image paths shared between
 * onClick and takePhoto, and an empty string means no shot.
 */
package com.telnerex.module_base.surface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telnerex.module_base.R;
import com.telnerex.module_base.event.CustomSurfaceViewBackEvent;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * 身份证拍摄使用
 */
public class CameraIdCardActivity extends Activity implements View.OnClickListener, CancelAdapt {
    /**
     * Request code for the two-argument navToCamera; the three-argument overload adds pan to it,
     * so pan 1 gives 1014 and the caller can tell the two sides apart in onActivityResult.
     */
    public static final int REQUEST_CODE = 1013;
    private TextView tv_ca_reset, tv_ca_use, tv_ca_tip, tv_ca_pan;
    private ImageView ic_ca_camera_crop, camera_take, iv_ca_driver_license_front1, iv_ca_driver_license_back1, ic_ca_camera_close;
    private RoundImageView iv_ca_driver_license_front, iv_ca_driver_license_back;
    private CustomCameraPreview ccp_ca_camera_surface;
    private View ll_ca_camera_crop_container;
    private ConstraintLayout rl_ca_driver_license_front, rl_ca_driver_license_back;
    /**
     * Card kind from the intent; the code acts only on 1 (driving licence, per its comments) and 3
     * (ID card), and for any other value the shutter saves nothing and use and reset do nothing.
     */
    private int type;
    /**
     * Card side: 0 is the portrait side and 1 the emblem side; for type 3 it also picks front.jpg
     * or back.jpg as the file name.
     */
    private int pan = 0;
    /**
     * Paths of captured images; the use button acts only once front is non-empty.
     */
    private String front = "", back = "";

    /**
     * The context is cast to Activity without a check, so passing any other context throws
     * ClassCastException.
     */
    public static void navToCamera(Context context, int type) {
        Intent intent = new Intent(context, CameraIdCardActivity.class);
        intent.putExtra("type", type);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Same launch, but the request code is offset by pan so each side returns under its own code.
     */
    public static void navToCamera(Context context, int type, int pan) {
        Intent intent = new Intent(context, CameraIdCardActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("pan", pan);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE + pan);
    }

    /**
     * Uses a plain start, so the caller gets no onActivityResult; the image path still goes out
     * through the bus event that the use button posts.
     */
    public static void navToCamera1(Context context, int type, int pan) {
        Intent intent = new Intent(context, CameraIdCardActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("pan", pan);
        ((Activity) context).startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        pan = getIntent().getIntExtra("pan", 0);
        // Fixing landscape also makes CustomCameraPreview choose rotation 0 for both the display
        // and the saved JPEG, since it rotates only in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_camera);
        // initView must run before initData and setListener, which both use the view fields it
        // fills.
        initView();
        initData();
        setListener();
        // For both supported types the two tab views are hidden; only the tip text and frame icon
        // change with pan.
        if (type == 1 || type == 3) {
            rl_ca_driver_license_front.setVisibility(View.GONE);
            rl_ca_driver_license_back.setVisibility(View.GONE);
            if (pan == 0) { //身份证人像面拍摄
                tv_ca_tip.setText("对齐身份证人像页");
                iv_ca_driver_license_front1.setImageDrawable(getResources().getDrawable(R.drawable.driver_license_front_icon));
                tv_ca_pan.setText("");
            } else if (pan == 1) { //身份证国徽面拍摄
                tv_ca_tip.setText("对齐身份证国徽页");
                iv_ca_driver_license_front1.setImageDrawable(getResources().getDrawable(R.drawable.driver_license_front_icon));
                tv_ca_pan.setText("");
            }
        }
    }

    private void setListener() {
        ccp_ca_camera_surface.setOnClickListener(this);
        ic_ca_camera_close.setOnClickListener(this);
        camera_take.setOnClickListener(this);
        tv_ca_use.setOnClickListener(this);
        tv_ca_reset.setOnClickListener(this);
        rl_ca_driver_license_front.setOnClickListener(this);
        rl_ca_driver_license_back.setOnClickListener(this);

    }

    private void initData() {
        //设置surface宽高比
        try {
            // Runs on the main thread 400 ms later. The preview is made 16:9 from the shorter
            // screen side: 1080x2340 gives min 1080 and width 1920, centred. The frame is 75% of
            // that height (810) and 75/47 as wide, so 60750/47 truncates to 1292.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int width = getResources().getDisplayMetrics().widthPixels;
                    int height = getResources().getDisplayMetrics().heightPixels;
                    float min = Math.min(width, height);
                    float maxValue = (min / 9f) * 16;
                    // Zero display metrics would give zero-sized layouts, so sizing is skipped.
                    if (maxValue <= 0 || min <= 0) return;
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) maxValue, (int) min);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    ccp_ca_camera_surface.setLayoutParams(layoutParams);
                    float maxValue1 = ((int) (min * 0.75));
                    float maxValue2 = ((int) (75f * maxValue1 / 47));
                    if (maxValue2 <= 0 || maxValue1 <= 0) return;
                    // The container takes the frame's width at full height, while the frame image
                    // gets exact width and height.
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams((int) maxValue2, LinearLayout.LayoutParams.MATCH_PARENT);
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams((int) maxValue2, (int) maxValue1);
                    ll_ca_camera_crop_container.setLayoutParams(layoutParams1);
                    ic_ca_camera_crop.setLayoutParams(layoutParams2);
                    ic_ca_camera_crop.setImageResource(R.drawable.take_photo_frame_bg);
                }
            }, 400);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initView() {
        ccp_ca_camera_surface = findViewById(R.id.ccp_ca_camera_surface);
        ll_ca_camera_crop_container = findViewById(R.id.ll_ca_camera_crop_container);
        ic_ca_camera_crop = findViewById(R.id.ic_ca_camera_crop);
        iv_ca_driver_license_front = findViewById(R.id.iv_ca_driver_license_front);
        iv_ca_driver_license_front1 = findViewById(R.id.iv_ca_driver_license_front1);
        iv_ca_driver_license_back = findViewById(R.id.iv_ca_driver_license_back);
        iv_ca_driver_license_back1 = findViewById(R.id.iv_ca_driver_license_back1);
        tv_ca_use = findViewById(R.id.tv_ca_use);
        tv_ca_reset = findViewById(R.id.tv_ca_reset);
        camera_take = findViewById(R.id.camera_take);
        rl_ca_driver_license_front = findViewById(R.id.rl_ca_driver_license_front);
        rl_ca_driver_license_back = findViewById(R.id.rl_ca_driver_license_back);
        tv_ca_tip = findViewById(R.id.tv_ca_tip);
        tv_ca_pan = findViewById(R.id.tv_ca_pan);
        ic_ca_camera_close = findViewById(R.id.ic_ca_camera_close);
    }


    /**
     * Each branch handles one view id, and every click, handled or not, ends at the tracking call.
     */
    @Override
    public void onClick(View v) {
        // Shows front.jpg in the frame and enters review mode. front was just set non-empty, so
        // the label is "提交" only if back is also set, else "使用".
        if (v.getId() == R.id.rl_ca_driver_license_front) { //驾驶证正面拍摄
            iv_ca_driver_license_front.setVisibility(View.VISIBLE);
            tv_ca_reset.setVisibility(View.VISIBLE);
            camera_take.setVisibility(View.GONE);
            tv_ca_use.setVisibility(View.VISIBLE);
            front = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + "front" + ".jpg";
            ic_ca_camera_crop.setImageBitmap(BitmapFactory.decodeFile(front));
            iv_ca_driver_license_front1.setImageDrawable(getResources().getDrawable(R.drawable.driver_license_front_icon));
            iv_ca_driver_license_back1.setImageDrawable(getResources().getDrawable(R.drawable.driver_license_back_unpress_icon));
            if (!front.equals("") && !back.equals("")) {
                tv_ca_use.setText("提交");
                rl_ca_driver_license_front.setClickable(true);
                rl_ca_driver_license_back.setClickable(false);
            } else {
                tv_ca_use.setText("使用");
                rl_ca_driver_license_front.setClickable(true);
                rl_ca_driver_license_back.setClickable(false);
            }
        } else if (v.getId() == R.id.rl_ca_driver_license_back) { //驾驶证副面拍摄
            iv_ca_driver_license_back1.setImageDrawable(getResources().getDrawable(R.drawable.driver_license_back_icon));
            iv_ca_driver_license_front1.setImageDrawable(getResources().getDrawable(R.drawable.driver_license_front_unpress_icon));
            back = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + "back" + ".jpg";
            ic_ca_camera_crop.setImageBitmap(BitmapFactory.decodeFile(back));
            tv_ca_reset.setVisibility(View.VISIBLE);
            camera_take.setVisibility(View.GONE);
            tv_ca_use.setVisibility(View.VISIBLE);
            if (!front.equals("") && !back.equals("")) {
                tv_ca_use.setText("提交");
                rl_ca_driver_license_front.setClickable(true);
                rl_ca_driver_license_back.setClickable(false);
            } else {
                tv_ca_use.setText("使用");
                rl_ca_driver_license_front.setClickable(true);
                rl_ca_driver_license_back.setClickable(false);
            }
        } else if (v.getId() == R.id.tv_ca_reset) {
            // Restarts the preview stopped after capture, re-enables the surface disabled in
            // takePhoto, restores the shutter and empty frame, and deletes the file at front.
            // Clearing front then makes the use button do nothing until a new shot.
            if (type == 1 || type == 3) {
                ccp_ca_camera_surface.startPreview();
                ccp_ca_camera_surface.setEnabled(true);
                tv_ca_reset.setVisibility(View.GONE);
                camera_take.setVisibility(View.VISIBLE);
                tv_ca_use.setVisibility(View.GONE);
                ic_ca_camera_crop.setImageResource(R.drawable.take_photo_frame_bg);
                iv_ca_driver_license_front1.setImageDrawable(getResources().getDrawable(R.drawable.driver_license_front_icon));
                //删除图片
                deleteSingleFile(front);
                front = "";
            }
        } else if (v.getId() == R.id.ccp_ca_camera_surface) {
            // A tap on the preview runs one auto-focus pass, unless the surface was disabled by
            // takePhoto.
            ccp_ca_camera_surface.focus();
        } else if (v.getId() == R.id.ic_ca_camera_close) {
            finish();
        } else if (v.getId() == R.id.tv_ca_use) {
            // Acts only after a shot has set front. Type 3 posts front.jpg or back.jpg by pan, the
            // same name takePhoto saved under; type 1 always posts front.jpg.
            if (type == 1 || type == 3) {
                if (!front.equals("")) {
                    Log.e("CustomSurface", "CustomSurfaceViewBackEvent");
                    if (type == 3) {
                        //身份证
                        BusManager.getBus().post(new CustomSurfaceViewBackEvent(1, getExternalFilesDir(Environment.DIRECTORY_PICTURES) + (pan == 0 ? "/front.jpg" : "/back.jpg"), ""));
                    } else {
                        //驾驶证
                        BusManager.getBus().post(new CustomSurfaceViewBackEvent(1, getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/front.jpg", ""));
                    }
                    finish();
                }
            }
        } else if (v.getId() == R.id.camera_take) {
            Tools.setUnDoubleClick(camera_take);
            takePhoto();
        }
        // Sends the click to the analytics helper, including clicks no branch matched.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 删除单个文件
     *
     * @param filePath$Name 要删除的文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    public boolean deleteSingleFile(String filePath$Name) {
        File file = new File(filePath$Name);
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 拍摄照片，并裁剪
     */
    private void takePhoto() {
        // A disabled view does not fire its click listener, so focus taps are ignored from now
        // until reset re-enables it.
        ccp_ca_camera_surface.setEnabled(false);
        ccp_ca_camera_surface.takePhoto(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, final Camera camera) {
                // Decoding, cropping and saving run on a new thread; view changes are posted back
                // with runOnUiThread, as views may only be touched on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = null;
                        if (data != null) {
                            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                            // The preview stays stopped, with the last frame shown, until reset
                            // calls startPreview.
                            camera.stopPreview();
                        }
                        if (bitmap != null) {
                            //按裁剪框相对预览的位置比例裁剪
                            float left = (float) (ll_ca_camera_crop_container.getLeft() - ccp_ca_camera_surface.getLeft()) / ccp_ca_camera_surface.getWidth();
                            float top = (float) ic_ca_camera_crop.getTop() / ccp_ca_camera_surface.getHeight();
                            float bottom = (float) ic_ca_camera_crop.getBottom() / ccp_ca_camera_surface.getHeight();
                            float right = (float) ll_ca_camera_crop_container.getWidth() / ccp_ca_camera_surface.getWidth();
                            Bitmap cropped = Bitmap.createBitmap(bitmap, (int) (bitmap.getWidth() * left), (int) (bitmap.getHeight() * (top)),
                                    (int) (bitmap.getWidth() * right), (int) (bitmap.getHeight() * (bottom - top)));
                            // These are the same file names the use branch posts for each type and
                            // pan.
                            if (type == 1) { //驾驶证
                                FileUtil.saveBitmap(cropped, getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + "front.jpg");
                            }else if (type == 3) { //身份证
                                FileUtil.saveBitmap(cropped, getExternalFilesDir(Environment.DIRECTORY_PICTURES) + (pan == 0 ? "/front.jpg" : "/back.jpg"));
                            }
                            // Both bitmaps are recycled once saved; the UI below reloads its
                            // images from disk.
                            if (!bitmap.isRecycled()){
                                bitmap.recycle();  //回收bmp原图占用的内存
                            }
                            if (!cropped.isRecycled()) {
                                cropped.recycle();
                            }
                            // Shows the image at FileUtil.getImgPath() as thumbnail and in the
                            // frame, labels the use button "确定", and stores that path in front,
                            // which turns on the use branch.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (type == 1 || type == 3) {
                                        iv_ca_driver_license_front.setVisibility(View.VISIBLE);
                                        iv_ca_driver_license_front.setImageBitmap(BitmapFactory.decodeFile(FileUtil.getImgPath()));
                                        ic_ca_camera_crop.setImageBitmap(BitmapFactory.decodeFile(FileUtil.getImgPath()));
                                        tv_ca_reset.setVisibility(View.VISIBLE);
                                        camera_take.setVisibility(View.GONE);
                                        tv_ca_use.setVisibility(View.VISIBLE);
                                        tv_ca_use.setText("确定");
                                        front = FileUtil.getImgPath();
                                    }
                                }
                            });
                        }
                    }
                }).start();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent to the push tracking helper after the normal handling.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
