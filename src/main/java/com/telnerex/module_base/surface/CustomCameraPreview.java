/*
 * Keeps a legacy android.hardware.Camera open for as long as its surface lives: surfaceCreated
 * opens it through CamParaUtil, sets rotation and sizes and starts the preview, and
 * surfaceDestroyed releases it. mCamera is the shared state, and each public method that uses it
 * checks for null first, so calls before the surface exists, after release or after a failed setup
 * do nothing. focus runs one auto-focus pass and then sets continuous picture focus on most
 * devices. takePhoto passes its callback to the camera as the JPEG callback.
 */
package com.telnerex.module_base.surface;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CustomCameraPreview extends SurfaceView implements SurfaceHolder.Callback  {
    private Camera mCamera;
    private static String TAG = CustomCameraPreview.class.getName();
    /**
     * Cached parameters, overwritten by startPreview and focus, including from inside the
     * auto-focus callback.
     */
    private Camera.Parameters parameters;
    public CustomCameraPreview(Context context) {
        super(context);
        init();
    }

    public CustomCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomCameraPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Registering this view as the holder's callback is what makes the surface events open and
     * release the camera; the screen is kept on while the surface is shown.
     */
    public void init() {
        SurfaceHolder holder = getHolder();//获得surfaceHolder引用
        holder.addCallback(this);
        holder.setKeepScreenOn(true);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);//设置类型
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Preview is set up only when a camera was actually opened.
        mCamera = CamParaUtil.openCamera();
        if (mCamera!=null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera == null) {
            return;
        }
        // After a surface size change, one auto-focus pass runs; on success focus() is called,
        // which starts a second pass.
        mCamera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (success) {
                    camera.cancelAutoFocus();//只有加上了这一句，才会自动对焦。
                    focus();
                }
            }
        });
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }

    public void startPreview(){
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    public void stopPreview(){
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    /**
     * Display orientation and JPEG rotation are set together: 90 in portrait, 0 otherwise. Preview
     * and picture get the same size, so the photo has the preview's shape, which the activity's
     * proportional crop relies on; with no best size both fall back to 1920x1080.
     */
    private void startPreview(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
            parameters = mCamera.getParameters();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mCamera.setDisplayOrientation(90);
                parameters.setRotation(90);
            } else {
                mCamera.setDisplayOrientation(0);
                parameters.setRotation(0);
            }
            //设置预览大小
            Camera.Size size = CamParaUtil.getBestSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                parameters.setPictureSize(size.width, size.height);
            } else {
                parameters.setPreviewSize(1920, 1080);
                parameters.setPictureSize(1920, 1080);
            }
            mCamera.setParameters(parameters);
            //启动预览
            mCamera.startPreview();
            //自动聚焦
            focus();
        } catch (Exception e) {
            // The retry sets only rotation and leaves the device's default sizes.
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mCamera.setDisplayOrientation(90);
                    parameters.setRotation(90);
                } else {
                    mCamera.setDisplayOrientation(0);
                    parameters.setRotation(0);
                }
                mCamera.setParameters(parameters);
                mCamera.startPreview();
                //自动聚焦
                focus();
            } catch (Exception e1) {
                // After a second failure the camera is released and the reference dropped, so later calls do nothing.
                e.printStackTrace();
                mCamera.release();
                mCamera = null;
            }
        }
    }

    /**
     * After the first call mCamera is null, so repeated calls and the later surfaceDestroyed do
     * nothing.
     */
    public void release(){
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Sets auto mode and runs one pass; on success it switches to continuous picture mode, except
     * on one device model where it stays in auto. After a failed pass the mode stays auto.
     */
    public void focus(){
        if (mCamera == null) {
            return;
        }
        parameters = mCamera.getParameters();
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        mCamera.setParameters(parameters);
        mCamera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (success) {
                    camera.cancelAutoFocus();//只有加上了这一句，才会自动对焦。
                    if (!Build.MODEL.equals("KORIDY H30")) {
                        parameters = camera.getParameters();
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);//连续对焦
                        camera.setParameters(parameters);
                    } else {
                        parameters = camera.getParameters();
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                        camera.setParameters(parameters);
                    }
                }
            }
        });
    }

    /**
     * No shutter or raw callbacks are given, so only the JPEG data reaches the caller's callback.
     */
    public void takePhoto(Camera.PictureCallback pictureCallback){
        if (mCamera != null) {
            mCamera.takePicture(null, null, pictureCallback);
        }
    }
}
