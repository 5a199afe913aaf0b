// Stand-in for BGAQRCode (cn.bingoogolapple.qrcode.core, cn.bingoogolapple:bga-qrcode-core), not served by the
// registry. Written from the app's use of ZXingView/QRCodeView: a view that shows the back camera's preview under a
// scan box; while spotting it hands preview frames to processData() (ZXing in ZXingView) in the background and tells
// the Delegate the first code read; a camera that can't be opened is reported to the Delegate.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("deprecation")
public abstract class QRCodeView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "QRCodeView";
    private static final long RETRY_DELAY_MS = 150;

    /** Told the text of the code that was read, or that the camera could not be opened. */
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private static final ExecutorService DECODER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "qrcode-decoder");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SurfaceView preview;
    private final ScanBoxView scanBox;
    protected Delegate mDelegate;
    private Camera camera;
    private boolean surfaceReady;
    private boolean previewing;
    private volatile boolean spotting;
    private boolean decoding;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scanBox = new ScanBoxView(context);
        scanBox.setVisibility(View.GONE);
        addView(scanBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** Opens the back camera and starts its preview (no reading yet). */
    public void startCamera() {
        if (camera != null) return;
        try {
            camera = openBackCamera();
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot open the camera", e);
            camera = null;
        }
        if (camera == null) {
            if (mDelegate != null) mDelegate.onScanQRCodeOpenCameraError();
            return;
        }
        startPreviewIfReady();
    }

    /** Stops reading, hides the scan box and releases the camera. */
    public void stopCamera() {
        stopSpot();
        hideScanRect();
        if (camera != null) {
            try {
                if (previewing) camera.stopPreview();
                camera.release();
            } catch (RuntimeException e) {
                Log.w(TAG, "releasing the camera", e);
            }
            camera = null;
            previewing = false;
        }
    }

    /** Starts reading codes from the preview (opening the camera if need be). */
    public void startSpot() {
        spotting = true;
        if (camera == null) startCamera();
        requestFrame();
    }

    public void stopSpot() {
        spotting = false;
        mainHandler.removeCallbacksAndMessages(null);
        if (camera != null) {
            try {
                camera.setOneShotPreviewCallback(null);
            } catch (RuntimeException ignored) {
                // camera already gone
            }
        }
    }

    public void showScanRect() {
        scanBox.setVisibility(View.VISIBLE);
    }

    private void hideScanRect() {
        scanBox.setVisibility(View.GONE);
    }

    public void openFlashlight() {
        setFlash(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setFlash(Camera.Parameters.FLASH_MODE_OFF);
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /** Reads a code from one preview frame (NV21, width x height); null when there is none. Runs off the main thread. */
    protected abstract String processData(byte[] data, int width, int height);

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (!spotting || decoding || data == null || camera == null) return;
        final Camera.Size size;
        try {
            size = cam.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return;
        }
        decoding = true;
        final int width = size.width, height = size.height;
        DECODER.execute(() -> {
            String result;
            try {
                result = processData(data, width, height);
            } catch (RuntimeException e) {
                result = null;
            }
            final String text = result;
            mainHandler.post(() -> {
                decoding = false;
                if (!spotting) return;
                if (text != null && !text.isEmpty()) {
                    spotting = false;
                    if (mDelegate != null) mDelegate.onScanQRCodeSuccess(text);
                } else {
                    mainHandler.postDelayed(this::requestFrame, RETRY_DELAY_MS);
                }
            });
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreviewIfReady();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null && previewing) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
                // camera already gone
            }
            previewing = false;
        }
    }

    private void startPreviewIfReady() {
        if (camera == null || !surfaceReady || previewing) return;
        try {
            camera.setPreviewDisplay(preview.getHolder());
            camera.setDisplayOrientation(90);
            // No focus mode is set, so the camera keeps its default; BGAQRCode's preview sets an
            // auto or continuous focus mode for reading.
            camera.startPreview();
            previewing = true;
            requestFrame();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot start the preview", e);
        }
    }

    private void requestFrame() {
        if (spotting && camera != null && previewing && !decoding) {
            try {
                camera.setOneShotPreviewCallback(this);
            } catch (RuntimeException ignored) {
                // camera already gone
            }
        }
    }

    private void setFlash(String mode) {
        if (camera == null) return;
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "flashlight", e);
        }
    }

    private static Camera openBackCamera() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < count; id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) return Camera.open(id);
        }
        return count > 0 ? Camera.open(0) : Camera.open();
    }

    /** The scan box: a square frame with corner marks in the middle of the preview. */
    private static final class ScanBoxView extends View {
        private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint corner = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mask = new Paint();

        ScanBoxView(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            frame.setStyle(Paint.Style.STROKE);
            frame.setColor(Color.WHITE);
            frame.setStrokeWidth(density);
            corner.setStyle(Paint.Style.STROKE);
            corner.setColor(Color.rgb(0x33, 0xCC, 0x66));
            corner.setStrokeWidth(3 * density);
            mask.setColor(Color.argb(0x60, 0, 0, 0));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth(), h = getHeight();
            // The box size and colours are fixed here, and the qrcv_ XML attributes that BGAQRCode
            // reads for its scan box are ignored.
            float side = Math.min(w, h) * 2f / 3f;
            float left = (w - side) / 2f, top = (h - side) / 2f, right = left + side, bottom = top + side;
            canvas.drawRect(0, 0, w, top, mask);
            canvas.drawRect(0, bottom, w, h, mask);
            canvas.drawRect(0, top, left, bottom, mask);
            canvas.drawRect(right, top, w, bottom, mask);
            canvas.drawRect(left, top, right, bottom, frame);
            float len = side / 10f;
            canvas.drawLine(left, top, left + len, top, corner);
            canvas.drawLine(left, top, left, top + len, corner);
            canvas.drawLine(right, top, right - len, top, corner);
            canvas.drawLine(right, top, right, top + len, corner);
            canvas.drawLine(left, bottom, left + len, bottom, corner);
            canvas.drawLine(left, bottom, left, bottom - len, corner);
            canvas.drawLine(right, bottom, right - len, bottom, corner);
            canvas.drawLine(right, bottom, right, bottom - len, corner);
        }
    }
}
