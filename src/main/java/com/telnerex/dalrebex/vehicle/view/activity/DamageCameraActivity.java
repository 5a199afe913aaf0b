/*
 * Takes or reviews the photo for one damage slot, named by the "checkbox_position" extra, and
 * reports the result through event buses. With no "imagePath" extra the camera layout is shown.
 * Otherwise the existing image is shown, with buttons to remove it or to switch to the camera. The
 * surface callback opens the camera and starts preview, and the shutter calls takePicture.
 * onPictureTaken builds resultBitmap and messages the handler, which swaps in the retake and use
 * buttons. "Use" compresses the bitmap into damage<position>.jpg, posts DamageTakePhotoEvent and
 * finishes. safeToTakePicture, together with the shutter's enabled state, allows only one capture
 * at a time.
 */
package com.telnerex.dalrebex.vehicle.view.activity;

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
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.telnerex.dalrebex.vehicle.R;
import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_base.event.DamageTakePhotoEvent;
import com.telnerex.module_base.event.GetDeletePosition;
import com.telnerex.module_base.event.ResetDamageCheckBoxbg;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.event.BusManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class DamageCameraActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PictureCallback {


    private SurfaceView mSurfaceView;

    private SurfaceHolder mSurfaceHolder;

    private Camera mCamera;

    private Bitmap resultBitmap = null;

    private SensorManager mSensorManager = null;

    private Sensor mSensor = null;

    private AccSensorListener mAccSensorListener = null;

    /**
     * Latest Y-axis reading from the accelerometer listener. onPictureTaken reads it to decide
     * whether to rotate the captured image.
     */
    private float accelerationY = 0f;

    private TextView tv_take_picture;
    private TextView tv_take_cancle_picture;
    private TextView tv_take_repicture;
    private TextView tv_take_use_picture;
    private ImageView img_preview;
    private ImageView damage_photo_close;
    private int damageType;
    private int checkbox_position;
    /**
     * Non-empty means the screen was opened to review an existing photo. That changes the start
     * layout, and it also stops resetCheckBox and the shutter's file deletion.
     */
    private String imagePath;
    private RelativeLayout damage_show_photo_rl;
    private ImageView damage_show_img;
    private TextView damage_show_remove_tv;
    private TextView damage_show_take_view_tv;
    private FrameLayout damage_take_photo_rl;
    private TextView tv_top_tip;
    private String desc;

    @Override
    public int getLayoutId() {
        return R.layout.activity_damage_camera;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Every photo for this slot is written to the same name in this folder, for example slot 3
        // gives ".../dalrebex/damage/damage3.jpg". mkdirs runs only when the folder is missing.
        directoryPath = ApiUtils.getSdcardPath(this)+"/dalrebex/damage/";

        File picdir = new File(directoryPath);
        if (!picdir.exists()){
            picdir.mkdirs();
        }
        damage_take_photo_rl = (FrameLayout) findViewById(R.id.damage_take_photo_rl);
        tv_take_picture = (TextView) findViewById(R.id.tv_take_picture);
        tv_take_cancle_picture = (TextView) findViewById(R.id.tv_take_cancle_picture);
        tv_take_repicture = (TextView) findViewById(R.id.tv_take_repicture);
        tv_take_use_picture = (TextView) findViewById(R.id.tv_take_use_picture);
        img_preview = (ImageView) findViewById(R.id.img_preview);
        damage_photo_close = (ImageView) findViewById(R.id.damage_photo_close);
        tv_top_tip = (TextView) findViewById(R.id.tv_top_tip);
        tv_top_tip.setVisibility(View.VISIBLE);
        damageType = getIntent().getIntExtra("damageType",0);
        checkbox_position = getIntent().getIntExtra("checkbox_position",0);
        imagePath = getIntent().getStringExtra("imagePath");
        desc = getIntent().getStringExtra("desc");
        damage_show_photo_rl = (RelativeLayout) findViewById(R.id.damage_show_photo_rl);
        damage_show_img = (ImageView) findViewById(R.id.damage_show_img);
        damage_show_remove_tv = (TextView) findViewById(R.id.damage_show_remove_tv);
        damage_show_take_view_tv = (TextView) findViewById(R.id.damage_show_take_view_tv);

        if (TextUtils.isEmpty(imagePath)){

            if (!TextUtils.isEmpty(desc)){
                // The "desc" extra is set into the framing hint only when it is non-empty.
                // Otherwise the layout's own hint text stays.
                tv_top_tip.setText("请将「"+desc+"」部位置于相框内");
            }


            damage_take_photo_rl.setVisibility(View.VISIBLE);
            damage_show_photo_rl.setVisibility(View.GONE);
        }else {
            damage_take_photo_rl.setVisibility(View.GONE);
            damage_show_photo_rl.setVisibility(View.VISIBLE);
            // A random UUID signature gives each load a new Glide cache key, so a file rewritten
            // at the same path is read fresh instead of from cache.
            Glide.with(context).load(imagePath).signature(new StringSignature(UUID.randomUUID().toString())).into(damage_show_img);
        }
        init();
        initEvent();

        ToolsAnalysysBury.pageView(this, "车损拍照页", "");
    }
    /**
     * Only for a fresh capture (no imagePath) does leaving without a photo post
     * ResetDamageCheckBoxbg for this slot. In review mode the slot keeps its existing image.
     */
    private void resetCheckBox(){
        if (TextUtils.isEmpty(imagePath)){
            BusManager.getBus().post(new ResetDamageCheckBoxbg(checkbox_position));
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            resetCheckBox();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initEvent() {
        damage_photo_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetCheckBox();
                finish();
            }
        });
        damage_show_remove_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal posts two events on the BusManager bus: an empty path for this slot, and
                // GetDeletePosition with this slot.
                BusManager.getBus().post(new DamageTakePhotoEvent(checkbox_position,""));
                BusManager.getBus().post(new GetDeletePosition(0,checkbox_position));
                finish();
            }
        });
        damage_show_take_view_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only swaps layouts. imagePath stays set, so a capture made from here keeps the
                // old file until "use" overwrites it.
                damage_take_photo_rl.setVisibility(View.VISIBLE);
                damage_show_photo_rl.setVisibility(View.GONE);
            }
        });
        tv_take_cancle_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetCheckBox();
                finish();
            }
        });
        tv_take_use_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick ignores a tap that comes within a second of the last accepted tap on
                // either guarded button.
                if (isFastClick()) return;
                tv_take_picture.setEnabled(true);
                if (resultBitmap!=null){
                    String filePath = directoryPath + "damage" +checkbox_position + ".jpg";
                    compressBmpToFile(resultBitmap, new File(filePath));
                    // compressBmpToFile deletes the target when writing fails, so a missing file
                    // means the save failed and the screen stays open.
                    if (!new File(filePath).exists()) {
                        return;
                    }
                    // Unlike the remove path, the saved photo goes to the EventBus default bus,
                    // not BusManager.
                    EventBus.getDefault().post(new DamageTakePhotoEvent(checkbox_position,filePath));
                    resultBitmap.recycle();
                    resultBitmap = null;
                    finish();
                }
            }
        });
        tv_take_repicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) return;
                tv_take_picture.setEnabled(true);

                // The camera stops preview after takePicture, so preview must be restarted here
                // before the shutter is enabled again.
                mCamera.startPreview();
                safeToTakePicture = true;
                tv_take_repicture.setVisibility(View.GONE);
                tv_take_use_picture.setVisibility(View.GONE);
                tv_take_cancle_picture.setVisibility(View.VISIBLE);
                img_preview.setVisibility(View.INVISIBLE);

                tv_top_tip.setVisibility(View.VISIBLE);
                tv_take_picture.setVisibility(View.VISIBLE);
            }
        });
        tv_take_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (safeToTakePicture)
                {
                    String filePath = directoryPath + "damage" + checkbox_position + ".jpg";
                    File file = new File(filePath);
                    // An old file is deleted only on a fresh capture. In review mode it is kept,
                    // so "remove" and "use" stay the only ways to change it.
                    if (file.exists() && TextUtils.isEmpty(imagePath)){
                        file.delete();
                    }
                    // Disabled until the handler gets message 1, and safeToTakePicture is cleared
                    // right away. A second tap during capture therefore cannot call takePicture
                    // again.
                    tv_take_picture.setEnabled(false);
                    mCamera.takePicture(null, null, DamageCameraActivity.this);

                    safeToTakePicture = false;
                }
            }
        });
    }

    private boolean takePhoneSuccess = false;
    private boolean safeToTakePicture = false;
    private String directoryPath = ""; // 照片所保存目录
    /**
     * Created while the activity is built, so it runs on the main thread and can safely change
     * views after a capture.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The swap to the retake and use buttons happens only when a bitmap was
                    // produced.
                    tv_take_picture.setEnabled(true);
                    // 进行图片处理
                    if (resultBitmap != null) {
                        img_preview.setImageBitmap(resultBitmap);
                        img_preview.setVisibility(View.VISIBLE);
                        tv_take_repicture.setVisibility(View.VISIBLE);
                        tv_take_use_picture.setVisibility(View.VISIBLE);
                        tv_take_cancle_picture.setVisibility(View.GONE);

                        tv_top_tip.setVisibility(View.GONE);
                        tv_take_picture.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
    private void init() {
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mAccSensorListener = new AccSensorListener();
        // Registered here and unregistered in onDestroy.
        mSensorManager.registerListener(mAccSensorListener, mSensor,
                SensorManager.SENSOR_DELAY_NORMAL);

        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        mSurfaceView.setFocusable(true);
        mSurfaceView.setFocusableInTouchMode(true);
        mSurfaceView.setClickable(true);
        mSurfaceHolder = mSurfaceView.getHolder();
        // Push-buffer type, with this activity as the callback, so surfaceCreated, surfaceChanged
        // and surfaceDestroyed drive the camera's lifecycle.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceHolder.addCallback(this);

    }

    private class AccSensorListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
            accelerationY = event.values[SensorManager.DATA_Y];

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        if (accelerationY > 0){
            Bitmap photo = byteToBitmap(data, 4);
            Matrix matrix = new Matrix();
            matrix.setRotate(90);
            resultBitmap = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(),
                    photo.getHeight(), matrix, true);
        }else {
            Bitmap photo = byteToBitmap(data, 4);
            resultBitmap = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(),
                    photo.getHeight(), null, false);
        }

        handler.sendEmptyMessage(1);

        safeToTakePicture = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = Camera.open();
            Camera.Parameters parameters = mCamera.getParameters();

            //自动闪光灯
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            //色彩效果
            List<String> colorEffects = parameters.getSupportedColorEffects();
            if (colorEffects != null)
            for (Iterator<String> iterator = colorEffects.iterator(); iterator
                    .hasNext(); ) {
                String effect = iterator.next();
                if (effect.equals(Camera.Parameters.EFFECT_SOLARIZE)) {
                    break;
                }

            }
            Camera.Size largestPictureSize = parameters.getSupportedPictureSizes()
                    .get(0);
            Camera.Size largestPreviewSize = parameters.getSupportedPreviewSizes().get(
                    0);

            // 获取拍照最高像素尺寸
            for (int i = 0; i < parameters.getSupportedPictureSizes().size(); i++) {
                Camera.Size size = parameters.getSupportedPictureSizes().get(i);
                if (size.width > largestPictureSize.width) {
                    largestPictureSize = size;
                }
                if (size.width == largestPictureSize.width) {
                    if (size.height > largestPictureSize.height) {
                        largestPictureSize = size;
                    }
                }
            }

            // 获取预览相机可采集的最高像素尺寸
            for (int i = 0; i < parameters.getSupportedPreviewSizes().size(); i++) {
                Camera.Size size = parameters.getSupportedPreviewSizes().get(i);
                if (size.width > largestPreviewSize.width) {
                    largestPreviewSize = size;
                }
                if (size.width == largestPreviewSize.width) {
                    if (size.height > largestPreviewSize.height) {
                        largestPreviewSize = size;
                    }
                }
            }

            parameters.setPictureSize(largestPictureSize.width, largestPictureSize.height);
            parameters.setPreviewSize(largestPreviewSize.width, largestPreviewSize.height);

            // This rotates only the preview, not the JPEG, which is why onPictureTaken may rotate
            // the bitmap itself.
            mCamera.setDisplayOrientation(90);
            try {
                mCamera.setPreviewDisplay(mSurfaceHolder); //预览
            } catch (IOException e) {
                mCamera.release();
                mCamera = null;
                return;
            }

            parameters.setPictureFormat(ImageFormat.JPEG);//编码格式


            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);//自动聚焦
            }

            mCamera.setParameters(parameters);

            mCamera.startPreview();
            safeToTakePicture = true;
            mCamera.cancelAutoFocus();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        try {
            Camera.Parameters parameters = mCamera.getParameters();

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
     * Called from both the surface callback and onDestroy. Clearing mCamera makes the second call
     * do nothing.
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
        mSensorManager.unregisterListener(mAccSensorListener);
        surfaceDestroyed();
    }

    private static long lastClickTime;
    /**
     * Static and synchronized, so it is shared by every button and every instance. It records a
     * time only when it returns false. For example, a tap at 5000 ms is accepted, a tap at 5600 is
     * rejected, and a tap at 6100 is accepted because 1100 ms have passed since 5000.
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
     * 将bitmap压缩后存为文件
     *
     * @param bmp      源bitmap
     * @param saveFile 存放的file
     */
    public void compressBmpToFile(Bitmap bmp, File saveFile) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024 > 150) {
            baos.reset();
            options -= 10;
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
            if (options <= 50) {
                baos.reset();
                bmp.compress(Bitmap.CompressFormat.JPEG, 40, baos);
                break;
            }

        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(saveFile);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            saveFile.delete();
        }
    }


    /**
     * bitmap格式照片
     *
     * @param data       照片数据
     * @param inSampleSize 采样率大小，采样率大，得到的图片像素比较低
     */
    public static Bitmap byteToBitmap(byte[] data, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
                options);
        return mBitmap;
    }
}
