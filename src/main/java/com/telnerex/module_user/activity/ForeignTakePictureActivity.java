/*
 * Captures one photo for a document or face image, lets the user review it, and saves it as a
 * size-capped JPEG. Camera setup and release follow the SurfaceView holder callbacks. The shutter
 * button calls takePicture, and onPictureTaken decodes the JPEG bytes and rotates them by the
 * latest accelerometer reading. A Handler message then switches the screen into review mode.
 * Confirming writes the bitmap to a file chosen by the whatImg extra, posts a ShowFaceImageEvent
 * with that value and closes, while retaking restarts the preview; resultBitmap carries the image
 * from capture to confirmation.
 */
package com.telnerex.module_user.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_base.event.ShowFaceImageEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_user.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ForeignTakePictureActivity extends BaseActivity implements  SurfaceHolder.Callback, Camera.PictureCallback {

    /**
     * The handler and the retake listener swap which of these buttons are visible: retake and use
     * only in review mode, shutter and cancel during preview.
     */
    private TextView tv_take_picture//捕获照片
    , tv_take_cancle_picture,//拍摄界面取消
            tv_take_repicture,//重新拍摄
            tv_take_use_picture;//使用照片

    /**
     * Null until surfaceCreated opens a camera, and set back to null when it is released or when
     * setPreviewDisplay fails; the shutter listener and surfaceChanged check for null before using
     * it.
     */
    private Camera mCamera;

    /**
     * Rotated capture waiting for confirmation; it is recycled and cleared once it has been saved.
     */
    private Bitmap resultBitmap = null;
    private SurfaceView mSurfaceView;//外国人照片界面
    private SurfaceHolder mSurfaceHolder;  //外国人照片界面
    private ImageView img_preview;
    /**
     * Folder for the saved images, ending in a slash so file names can be appended directly.
     */
    private String directoryPath;
    /**
     * Image type from the launching intent: 1001 and 1003 prefer the front camera and are saved as
     * hands_passport.jpg and foreign_face.jpg, while 1002 uses the default camera and is saved as
     * passport.jpg.
     */
    private int whatImg;


    private SensorManager mSensorManager;
    private Sensor mSensor;
    private AccSensorListener mAccSensorListener = null;

    /**
     * Latest accelerometer value on the device's y axis, written by AccSensorListener and read in
     * onPictureTaken to choose the rotation; it stays 0 until the first sensor event.
     */
    private float y = 0;
    /**
     * Static, so the one-second window in isFastClick is shared by every instance of this
     * activity.
     */
    private static long lastClickTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_foreign_take_picture;
    }

    @Override
    public void initView(Bundle bundle) {
        // Creates the output folder up front, because the FileOutputStream in compressBmpToFile
        // does not create missing parent folders.
        directoryPath = ApiUtils.getSdcardPath(this) + "/dalrebex/passport/";
        File dirFile = new File(directoryPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        tv_take_picture = (TextView) findViewById(R.id.tv_take_picture);
        tv_take_cancle_picture = (TextView) findViewById(R.id.tv_take_cancle_picture);
        tv_take_repicture = (TextView) findViewById(R.id.tv_take_repicture);
        tv_take_use_picture = (TextView) findViewById(R.id.tv_take_use_picture);
        img_preview = (ImageView) findViewById(R.id.img_preview);

        whatImg = getIntent().getIntExtra("whatImg", 0);

        init();

        tv_take_cancle_picture.setOnClickListener(v -> finish());
        // Saving happens only when a capture is waiting; if whatImg is none of the three known
        // values, no file is written, but the event is still posted and the activity closes.
        tv_take_use_picture.setOnClickListener(v -> {
            if (isFastClick()) {
                return;
            }
            tv_take_picture.setEnabled(true);
            if (resultBitmap != null) {
                if (whatImg == 1001) {
                    compressBmpToFile(resultBitmap, new File(directoryPath+"hands_passport.jpg"));
                } else if (whatImg == 1002) {
                    compressBmpToFile(resultBitmap, new File(directoryPath+"passport.jpg"));
                } else if (whatImg == 1003) {
                    compressBmpToFile(resultBitmap, new File(directoryPath+"foreign_face.jpg"));
                }
                EventBus.getDefault().post(new ShowFaceImageEvent(whatImg));

                // Frees the pixel memory at once; clearing the field makes the null check above
                // skip any later tap.
                resultBitmap.recycle();
                resultBitmap = null;
                finish();
            }
        });
        // Returns to live preview: takePicture leaves the preview stopped, so it must be restarted
        // before another capture, and the visibility changes undo the review layout set by the
        // handler.
        tv_take_repicture.setOnClickListener(v -> {
            if (isFastClick()) {
                return;
            }
            tv_take_picture.setEnabled(true);
            mCamera.startPreview();
            tv_take_repicture.setVisibility(View.GONE);
            tv_take_use_picture.setVisibility(View.GONE);
            tv_take_cancle_picture.setVisibility(View.VISIBLE);

            img_preview.setVisibility(View.INVISIBLE);
            tv_take_picture.setVisibility(View.VISIBLE);
        });
        tv_take_picture.setOnClickListener(v -> {
            if (mCamera == null) {
                return;
            }
            // The earlier file for this image type is deleted before capturing, so only a
            // confirmed capture leaves a file for this type.
            String path="";
            if (whatImg == 1001) {
               path=directoryPath+"hands_passport.jpg";

            } else if (whatImg == 1002) {
                path=directoryPath+"passport.jpg";
            } else if (whatImg == 1003) {
                path=directoryPath+"foreign_face.jpg";
            }
            File file =new File(path);
            if (file.exists()){
                file.delete();
            }
            // Stays disabled until the handler reports the decoded image, so a second tap cannot
            // call takePicture while a capture is in progress.
            tv_take_picture.setEnabled(false);
            mCamera.takePicture(null, null, ForeignTakePictureActivity.this);

        });
    }

    /**
     * Registers the accelerometer listener, which onDestroy removes, and hooks this activity to
     * the surface holder, so camera setup waits for surfaceCreated.
     */
    private void init() {
        whatImg = getIntent().getIntExtra("whatImg", 0);
        mSensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mAccSensorListener = new AccSensorListener();
        mSensorManager.registerListener(mAccSensorListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        mSurfaceView = findViewById(R.id.surfaceView);
        mSurfaceView.setFocusable(true);//是否需要取得焦点
        mSurfaceView.setFocusableInTouchMode(true);//是否需要通过触摸来获得焦点
        mSurfaceView.setClickable(true);
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);//显示的类型
        mSurfaceHolder.addCallback(this);
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // Decodes at a quarter of the width and height: a 4000x3000 JPEG becomes a 1000x750
        // bitmap.
        Bitmap bitmap = byteToBitmap(data, 4);
        Matrix matrix = new Matrix();
        // With y above zero, types 1001 and 1003 turn 270 degrees and other types turn 90; with y
        // at or below zero, every type turns 270.
        if (y > 0) {//说明正面拿手机 摄像头在上
            if (whatImg == 1001 || whatImg == 1003) {
                matrix.setRotate(270);
            } else {
                matrix.setRotate(90);
            }
            resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } else {//说明正面拿手机 摄像头在下
            if (whatImg == 1001 || whatImg == 1003) {
                matrix.setRotate(270);
            } else {
                matrix.setRotate(270);
            }

            resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // The review screen is switched in by the handler rather than here.
        handler.sendEmptyMessage(SUCCESS_GET_IMAGE);
    }


    /**
     * Keeps only the y component of each reading; accuracy changes are ignored.
     */
    private class AccSensorListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            y = sensorEvent.values[1];
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }


    /**
     * 设置预览的宽高
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Types 1001 and 1003 use the first front-facing camera and fall back to the default
        // camera when none is found; other types open the default camera.
        if (whatImg == 1001 || whatImg == 1003) {
            int cameraid = FindFrontCamera();
            if (cameraid != -1) {
                mCamera = Camera.open(cameraid);
            } else {
                mCamera = Camera.open();
            }
        } else {
            mCamera = Camera.open();
        }
        // Edits are made on this copy and take effect only at setParameters below, after the
        // preview display is attached.
        Camera.Parameters params = mCamera.getParameters();
        params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO); // 设置闪光灯为自动模式
        // The preview size is matched to the surface's aspect ratio, and the picture size is picked
        // the same way from the supported picture sizes.
        Camera.Size s = getOptimalPreviewSize(params.getSupportedPreviewSizes(), mSurfaceView.getWidth(), mSurfaceView.getHeight());
        params.setPreviewSize(s.width, s.height);
        Camera.Size ps = getOptimalPreviewSize(params.getSupportedPictureSizes(), mSurfaceView.getWidth(), mSurfaceView.getHeight());
        params.setPictureSize(ps.width, ps.height);
        // Turns the preview 90 degrees for the portrait surface; the captured JPEG is not turned
        // by this, which is why onPictureTaken rotates it.
        mCamera.setDisplayOrientation(90);//设置摄像头旋转角度

        // If the surface cannot be attached, the camera is released and mCamera is left null, so
        // the shutter listener and surfaceChanged do nothing.
        try {
            mCamera.setPreviewDisplay(mSurfaceHolder);
        } catch (IOException exception) {
            mCamera.release();
            mCamera = null;
            return;
        }

        // JPEG output is the format that byteToBitmap decodes in onPictureTaken.
        params.setPictureFormat(ImageFormat.JPEG);

        if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);//设置聚焦
        }

        mCamera.setParameters(params);
        mCamera.startPreview();
        // Cancelling autofocus right after the preview starts lets continuous focus, when it was
        // set above, run on its own.
        mCamera.cancelAutoFocus();

    }

    /**
     * 设置聚焦方法
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        // Skipped when surfaceCreated gave up; otherwise it reapplies the focus mode and restarts
        // the preview after each surface change.
        if (mCamera == null) {
            return;
        }
        Camera.Parameters params = mCamera.getParameters();
        if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        mCamera.setParameters(params);
        mCamera.startPreview();
        mCamera.cancelAutoFocus();

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceDestroyed();
    }

    /**
     * Releases the camera at most once: when the surface callback has already run, the null check
     * makes the later call from onDestroy do nothing.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init; the camera is also released here if the surface
        // callback has not done it.
        mSensorManager.unregisterListener(mAccSensorListener);
        surfaceDestroyed();
    }

    /**
     * Message code sent from onPictureTaken to the handler below.
     */
    private int SUCCESS_GET_IMAGE = 1;
    /**
     * Created on the main thread, so the view changes run there: it re-enables the shutter and,
     * when a capture exists, shows it with the retake and use buttons while hiding the shutter and
     * cancel buttons.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SUCCESS_GET_IMAGE) {
                tv_take_picture.setEnabled(true);
                if (resultBitmap != null) {
                    img_preview.setImageBitmap(resultBitmap);
                    img_preview.setVisibility(View.VISIBLE);
                    tv_take_repicture.setVisibility(View.VISIBLE);
                    tv_take_use_picture.setVisibility(View.VISIBLE);
                    tv_take_cancle_picture.setVisibility(View.GONE);
                    tv_take_picture.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * 1s只有一次点击
     */
    public static synchronized boolean isFastClick() {
        // Rejected clicks do not move the window: for clicks at 0, 600 and 1100 ms, 600 is
        // rejected and 1100 is accepted because 1100 minus 0 is at least 1000.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 压缩到指定大小
     */
    public void compressBmpToFile(Bitmap myBitmap, File bitFile) {
        // Starts at quality 100 and drops by 10 while the output exceeds 150 KB; the test uses
        // whole kilobytes, so 154,624 bytes (151 KB) is the smallest size that triggers another
        // pass.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        // 最好质量的不压缩
        myBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024 > 150) { // 循环判断如果压缩后图片是否大于150kb,大于继续压缩
            baos.reset();// 重置baos即让下一次的写入覆盖之前的内容
            options -= 10;// 图片质量每次减少10
            myBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 将压缩后的图片保存到baos中
            // Qualities tried are 100, 90, 80, 70, 60 and 50; once 50 is reached, that output is
            // discarded and quality 40 is written whatever its size, so the file can still exceed
            // 150 KB.
            if (options <= 50) {// 如果图片的质量已降到50以下,就以40压缩后不再继续
                baos.reset();
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
                break;
            }

        }
        // Write errors are only printed; the caller still posts its event and closes.
        try (FileOutputStream fos = new FileOutputStream(bitFile)) {
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Index of the first back-facing camera, or -1 when there is none.
     */
    private int FindBackCamera() {
        int cameraCount = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraCount = Camera.getNumberOfCameras(); // get cameras number

        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo); // get camerainfo
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                // 代表摄像头的方位，目前有定义值两个分别为CAMERA_FACING_FRONT前置和CAMERA_FACING_BACK后置
                return camIdx;
            }
        }
        return -1;
    }


    /**
     * Index of the first front-facing camera, or -1, in which case surfaceCreated falls back to
     * Camera.open().
     */
    private int FindFrontCamera() {
        int cameraCount = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraCount = Camera.getNumberOfCameras(); // get cameras number

        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo); // get camerainfo
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // 代表摄像头的方位，CAMERA_FACING_FRONT前置      CAMERA_FACING_BACK后置
                return camIdx;
            }
        }
        return -1;
    }


    /**
     * RGB_565 stores 2 bytes per pixel, and an inSampleSize of 4 keeps one sixteenth of the
     * pixels; BitmapFactory returns null for bytes it cannot decode.
     */
    public static Bitmap byteToBitmap(byte[] imgByte, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;  //宽高按inSampleSize缩小
        Bitmap bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length, options);
        return bitmap;
    }

    /**
     * The surface is compared in landscape orientation, as camera sizes are listed. Among sizes
     * within 0.1 of that aspect ratio, picks the height closest to the shorter surface side. For a
     * 1080x1920 target (1.78), 1280x720 qualifies and 800x600 (1.33) is skipped. If nothing
     * qualifies, the closest height overall is used. A null list gives null.
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int screenWidth, int screenHeight) {
        final double ASPECT_TOLERANCE = 0.1;
        double minDiff = Double.MAX_VALUE;
        if (screenWidth < screenHeight) {
            int t = screenWidth;
            screenWidth = screenHeight;
            screenHeight = t;
        }
        double targetRatio = (double) screenWidth / screenHeight;
        if (sizes == null) {
            return null;
        }
        Camera.Size optimalSize = null;
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue;
            }
            // The strict less-than keeps the earliest listed size when two sizes are equally
            // close.
            if (Math.abs(size.height - screenHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - screenHeight);
            }
        }
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - screenHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - screenHeight);
                }
            }
        }
        return optimalSize;
    }

}
