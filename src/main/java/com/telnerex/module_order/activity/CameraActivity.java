/*
 * A full-screen capture screen built on the android.hardware.Camera API. The surface callbacks
 * open, configure and release the camera, and the capture button calls takePicture. onPictureTaken
 * turns the JPEG bytes into a bitmap, and the handler shows that bitmap for review. The use button
 * compresses the bitmap into a JPEG file and posts an EventBus event before closing. An
 * accelerometer listener keeps the latest y reading, which decides whether the image is rotated,
 * and the extras whatImg and whatfragment choose the prompt text, the file name and the event.
 */
package com.telnerex.module_order.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_base.event.ShowDrivePhotoEvent;
import com.telnerex.module_base.event.ShowPhotoEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_order.R;
import com.telnerex.module_order.utils.BitmapUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义相机
 **/

public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PictureCallback {
    /**
     * Buttons for the two screen states: capture and cancel while previewing, retake and use while
     * reviewing a result. tv_top_tip shows the prompt only in the preview state.
     */
    private TextView tv_take_picture, tv_take_cancle_picture, tv_take_repicture, tv_take_use_picture,
            tv_top_tip;
    /**
     * Set by surfaceCreated and cleared to null by surfaceDestroyed().
     */
    private Camera mCamera;
    private int whatImg; // 0:左前或左后 1:右前或右后 2:前排 3:后排
    /**
     * Second selector read from the intent. With whatImg 0 to 3 it picks one of two prompt texts,
     * and 0 picks the first.
     */
    private int whatfragment = 0;
    /**
     * Folder for captured files. It ends in a slash so a file name can be appended directly, and
     * initView creates it if it is absent.
     */
    private String directoryPath;
    /**
     * Image awaiting review. onPictureTaken sets it, the handler shows it, and the use button
     * recycles it and clears it to null after a successful save.
     */
    private Bitmap resultBitmap = null;
    private boolean isOpenFlash = false;
    private ImageView img_preview;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private AccSensorListener mAccSensorListener = null;
    /**
     * Latest accelerometer y-axis value, written by AccSensorListener and read in onPictureTaken.
     * It stays 0 until the first sensor event, and 0 means no rotation.
     */
    private float y = 0;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Gate for the capture button. It is set true after startPreview and after onPictureTaken, and
     * cleared as soon as takePicture is issued, so a second tap during a capture does nothing.
     */
    private boolean safeToTakePicture = false;
    private SharedPreferences sp;
    private SurfaceView mSurfaceView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // mkdirs creates every missing parent folder along with the final one.
        directoryPath = ApiUtils.getSdcardPath(this) + "/dalrebex/takephoto/";
        File file = new File(directoryPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        tv_take_picture = findViewById(R.id.tv_take_picture);
        tv_take_cancle_picture = findViewById(R.id.tv_take_cancle_picture);
        tv_take_repicture = findViewById(R.id.tv_take_repicture);
        tv_take_use_picture = findViewById(R.id.tv_take_use_picture);
        img_preview = findViewById(R.id.img_preview);
        tv_top_tip = findViewById(R.id.tv_top_tip);
        // A missing extra defaults to 0 for both selectors, which picks the first prompt text of
        // the first pair.
        whatImg = getIntent().getIntExtra("whatImg", 0);
        whatfragment = getIntent().getIntExtra("whatfragment", 0);
        // whatImg 0 to 3 each pick one of two texts, depending on whether whatfragment is 0. The
        // codes 101 to 104 hide the prompt, and -1 shows a placement hint. Any other value leaves
        // the layout's own text visible.
        tv_top_tip.setVisibility(View.VISIBLE);
        if (whatImg == 0) {
            if (whatfragment == 0) {
                tv_top_tip.setText("车身左前侧或左后侧");
            } else {
                tv_top_tip.setText("车辆前方(或左侧)周边环境");
            }
        } else if (whatImg == 1) {
            if (whatfragment == 0) {
                tv_top_tip.setText("车身右前侧或右后侧");
            } else {
                tv_top_tip.setText("车辆后方(或右侧)周边环境");
            }
        } else if (whatImg == 2) {
            if (whatfragment == 0) {
                tv_top_tip.setText("前排座椅");
            } else {
                tv_top_tip.setText("车身左前侧或右前侧");
            }
        } else if (whatImg == 3) {
            if (whatfragment == 0) {
                tv_top_tip.setText("后排座椅");
            } else {
                tv_top_tip.setText("车身左后侧或右后侧");
            }
        } else if (whatImg == 101 || whatImg == 102 || whatImg == 103 || whatImg == 104) {
            tv_top_tip.setText("");
            tv_top_tip.setVisibility(View.GONE);
        } else if (whatImg == -1) {
            tv_top_tip.setText("请将驾照正页放在框内");
        }

        // init registers the sensor listener and the surface callback. The camera itself opens
        // only later, when surfaceCreated runs.
        init();

        // Cancel closes the screen without saving. onDestroy then releases the camera and
        // unregisters the sensor.
        tv_take_cancle_picture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A tap within one second of the last accepted tap on use or retake is ignored, because
        // isFastClick keeps one static timestamp. With a result bitmap, the handler saves it,
        // posts the event and finishes; with no bitmap, it only re-enables the capture button.
        tv_take_use_picture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CameraActivity.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                tv_take_picture.setEnabled(true);
                if (resultBitmap != null) {
                    // The capture handler deletes this same path, so each whatImg code keeps a
                    // single file that every new save overwrites.
                    File photoFile = new File(directoryPath + "img" + whatImg + ".jpg");
                    compressBmpToFile(resultBitmap, photoFile);
                    // compressBmpToFile deletes the file when writing fails. A missing file
                    // therefore means the save failed, and the screen stays open with the bitmap
                    // still held.
                    if (!photoFile.exists()) {
                        Toast.makeText(CameraActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    // Codes 103 and 104 post ShowDrivePhotoEvent and every other code posts
                    // ShowPhotoEvent. Both events are built with no arguments.
                    if (whatImg == 103 || whatImg == 104) {
                        EventBus.getDefault().post(new ShowDrivePhotoEvent());
                    } else {
                        EventBus.getDefault().post(new ShowPhotoEvent());
                    }
                    // The image view is cleared before recycle so it no longer draws the recycled
                    // bitmap.
                    img_preview.setImageDrawable(null);
                    resultBitmap.recycle();
                    resultBitmap = null;
                    finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // takePicture leaves the preview stopped, so retake restarts it before reopening the
        // capture gate. It then switches the views back to the preview layout.
        tv_take_repicture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CameraActivity.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                tv_take_picture.setEnabled(true);
                mCamera.startPreview();
                safeToTakePicture = true;

                tv_take_repicture.setVisibility(View.GONE);
                tv_take_use_picture.setVisibility(View.GONE);
                tv_take_cancle_picture.setVisibility(View.VISIBLE);
                img_preview.setVisibility(View.INVISIBLE);
                tv_top_tip.setVisibility(View.VISIBLE);
                tv_take_picture.setVisibility(View.VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Capture runs only while the gate is open. The old file for this code is deleted first,
        // and the button stays disabled until the handler re-enables it once the image arrives.
        tv_take_picture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (safeToTakePicture) {
                    String path = directoryPath + "img" + whatImg + ".jpg";
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                    tv_take_picture.setEnabled(false);
                    mCamera.takePicture(null, null, CameraActivity.this);
                    safeToTakePicture = false;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Registers the accelerometer at normal delay, and onDestroy unregisters it. With this
     * activity added as the surface callback, the surface lifecycle drives opening and releasing
     * the camera.
     */
    private void init() {

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mAccSensorListener = new AccSensorListener();
        mSensorManager.registerListener(mAccSensorListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        mSurfaceView = findViewById(R.id.surfaceView);
        mSurfaceView.setFocusable(true);
        mSurfaceView.setFocusableInTouchMode(true);
        mSurfaceView.setClickable(true);
        mSurfaceHolder = mSurfaceView.getHolder();
        // surfaceview不维护自己的缓冲区，等待屏幕的渲染引擎将内容推送到用户面前
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceHolder.addCallback(this);
    }

    /**
     * Receives the JPEG bytes after takePicture. When y is positive, the decoded bitmap is rotated
     * 90 degrees with filtering, the same angle given to setDisplayOrientation; otherwise an
     * unrotated copy is made. Message 1 hands the view update to the handler.
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        if (y > 0) {
            Bitmap newb = BitmapUtil.byteToBitmap(data, 4);
            Matrix m = new Matrix();
            m.setRotate(90);
            resultBitmap = Bitmap.createBitmap(newb, 0, 0, newb.getWidth(), newb.getHeight(), m, true);
        } else {
            Bitmap newb = BitmapUtil.byteToBitmap(data, 4);
            Bitmap nbmp2 = Bitmap.createBitmap(newb, 0, 0, newb.getWidth(), newb.getHeight(), null, false);
            resultBitmap = nbmp2;
        }
        handler.sendEmptyMessage(1);
        safeToTakePicture = true;
    }

    /**
     * Runs once the surface exists. It sets auto flash and continuous-picture focus when the
     * camera supports them, the largest picture and preview sizes, JPEG output and a 90-degree
     * display orientation, then starts the preview and opens the capture gate.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Opens the first back-facing camera. Any failure in this block is reported to the
            // user and closes the screen.
            mCamera = Camera.open();
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> flashModes = parameters.getSupportedFlashModes();
            if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                parameters.setFlashMode("auto");// 自动
            }
            List switchList = parameters.getSupportedColorEffects();
            Iterator it = switchList.iterator();
            while (it.hasNext()) {
                if (((String) it.next()).equals(Camera.Parameters.EFFECT_SOLARIZE)) {
                    break;
                }
            }
            // Each size list is scanned for the greatest width, with ties broken by the greater
            // height. Example: for 1920x1080, 1920x1440 and 1280x720, the scan starts at
            // 1920x1080, switches to 1920x1440 on the height tie, then keeps it because 1280 is
            // narrower. Picture and preview sizes are chosen separately.
            List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
            Camera.Size bestPreviewSize = sizes.get(0);
            Camera.Size bestPreviewSize1 = parameters.getSupportedPreviewSizes().get(0);
            for (int i = 0; i < parameters.getSupportedPictureSizes().size(); i++) {
                Camera.Size s = parameters.getSupportedPictureSizes().get(i);
                if (s.width > bestPreviewSize.width) {
                    bestPreviewSize = s;
                }
                if (s.width == bestPreviewSize.width && s.height > bestPreviewSize.height) {
                    bestPreviewSize = s;
                }
            }
            for (int i = 0; i < parameters.getSupportedPreviewSizes().size(); i++) {
                Camera.Size s = parameters.getSupportedPreviewSizes().get(i);
                if (s.width > bestPreviewSize1.width) {
                    bestPreviewSize1 = s;
                }
                if (s.width == bestPreviewSize1.width && s.height > bestPreviewSize1.height) {
                    bestPreviewSize1 = s;
                }
            }
            parameters.setPictureSize(bestPreviewSize.width, bestPreviewSize.height);
            parameters.setPreviewSize(bestPreviewSize1.width, bestPreviewSize1.height);
            mCamera.setDisplayOrientation(90);
            // If binding to the surface fails, the camera is released before the exception is
            // rethrown, so the outer catch finishes with no camera left open.
            try {
                mCamera.setPreviewDisplay(mSurfaceHolder);
            } catch (IOException exception) {
                mCamera.release();
                mCamera = null;
                throw exception;
            }
            // 手机拍摄的照片就是jpeg,万能的格式
            parameters.setPictureFormat(ImageFormat.JPEG);
            //连续拍摄，镜头对焦
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            // setParameters applies every change made to the parameters object above, including
            // the JPEG format and focus mode set after setPreviewDisplay.
            mCamera.setParameters(parameters);
            mCamera.startPreview();
            safeToTakePicture = true;
            mCamera.cancelAutoFocus();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "相机打开失败", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Reapplies continuous-picture focus and restarts the preview after a surface change. Any
     * exception here, including one from a null camera, is swallowed.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            //连续拍摄，镜头对焦
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            mCamera.setParameters(parameters);
            mCamera.startPreview();
            safeToTakePicture = true;
            mCamera.cancelAutoFocus();
        } catch (Exception e) {

        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceDestroyed();
    }

    /**
     * Stops and releases the camera. The null check makes a second call do nothing, since both the
     * surface callback and onDestroy call this method.
     */
    public void surfaceDestroyed() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Unregisters the accelerometer and releases the camera if the surface callback has not
     * already done so.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSensorManager.unregisterListener(mAccSensorListener);
        surfaceDestroyed();
    }

    /**
     * Only the y axis, values[1], is kept. Accuracy changes are ignored.
     */
    private class AccSensorListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
            y = event.values[1];
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    /**
     * The handler is created on the main thread as the activity is constructed, so handleMessage
     * runs there and may touch views. Message 1 re-enables capture and, when a result exists,
     * switches to the review layout: the preview image, retake and use are shown, while cancel,
     * the prompt and capture are hidden.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                tv_take_picture.setEnabled(true);
                if (resultBitmap != null) {

                    img_preview.setImageBitmap(resultBitmap);
                    img_preview.setVisibility(View.VISIBLE);
                    tv_take_repicture.setVisibility(View.VISIBLE);
                    tv_take_use_picture.setVisibility(View.VISIBLE);
                    tv_take_cancle_picture.setVisibility(View.GONE);
                    tv_top_tip.setVisibility(View.GONE);
                    tv_take_picture.setVisibility(View.GONE);

                }
            }
        }
    };

    // 快速点击
    private static long lastClickTime;

    /**
     * Returns true for a call less than 1000 ms after the last accepted call, and the reference
     * time does not move then. Otherwise it records the time and returns false. Example: with a
     * call accepted at t=0, a call at t=800 returns true, and a call at t=1200 returns false and
     * becomes the new reference.
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 压缩图片
     */
    public void compressBmpToFile(Bitmap bmp, File file) {
        // Compresses at quality 100 first, then lowers quality by 10 while the size in whole
        // kilobytes exceeds 150. Integer division lets up to 154,623 bytes pass. Example: 400 KB
        // at 100, 200 KB at 90 and 140 KB at 80 ends at quality 80.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);//尺寸未压缩
        while (baos.toByteArray().length / 1024 > 150) { //循环判断如果压缩后图片是否大于150kb,大于继续压缩
            baos.reset(); //重置baos即清空baos
            options -= 10;//每次都减少10
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            // Once quality reaches 50, quality 40 is written whatever the size and the loop ends,
            // so the output can still exceed 150 KB. For a large image, the qualities tried are
            // 100, 90, 80, 70, 60, 50 and then 40.
            if (options <= 50) {//压缩到规定值时，改用40的质量压缩
                baos.reset();
                bmp.compress(Bitmap.CompressFormat.JPEG, 40, baos);
                break;
            }
        }
        FileOutputStream fos = null;
        try {
            // A write failure is printed and the partial file removed, so the caller sees it missing.
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
            fos = null;
        } catch (Exception e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            file.delete();
        }
    }
}
