/*
 * Stand-in for the phone's camera (a device), on Robolectric's Camera shadow (android.hardware.Camera): a back camera
 * with a phone's parameters (16:9 and 4:3 sizes, colour effects, continuous focus) whose shot is a JPEG of the start's
 * picture (stubs/start/picture.jpg, or -Dstart.picture) at the picture size and rotation the app set, handed to the
 * app's callbacks on the main looper as a phone's camera does. Robolectric never creates a SurfaceView's surface; the
 * phone does when the view is shown (surfaces(): surfaceCreated, surfaceChanged at its size, surfaceDestroyed once
 * it is gone), so a camera preview opens the camera. The camera app of the phone (Gallery) takes its shot here too.
 */
package start;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(Camera.class)
public class PhoneCamera extends ShadowCamera {
    @RealObject private Camera real;

    /** What the camera did since the start last asked (said()). */
    private static final List<String> said = new ArrayList<>();

    /** The shown surfaces and the size their holders were last told. */
    private static final Map<SurfaceView, String> surfaces = new WeakHashMap<>();

    /** The phone has one camera, at the back, its sensor turned 90 degrees as on most phones. */
    static void install() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
    }

    @Implementation
    protected static Camera open() {
        return open(0);
    }

    @Implementation
    protected static Camera open(int cameraId) {
        Camera c = ShadowCamera.open(cameraId);
        Camera.Parameters p = c.getParameters(); // kept per camera: set once
        if (p.get("effect-values") == null) {
            p.set("picture-size-values", "1920x1080,1280x720,1600x1200,640x480");
            p.set("picture-size", "1920x1080");
            p.set("preview-size-values", "1920x1080,1280x720,1440x1080,640x480");
            p.set("preview-size", "1920x1080");
            p.set("picture-format-values", "jpeg");
            p.set("picture-format", "jpeg");
            p.set("effect-values", "none,mono,negative,solarize,sepia");
            p.set("effect", "none");
            p.set("focus-mode-values", "auto,continuous-picture");
        }
        said.add("the camera opened");
        return c;
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        Camera.Parameters p = getParameters();
        Camera.Size size = p.getPictureSize();
        byte[] shot = shot(size.width, size.height, p.get("rotation") == null ? 0 : p.getInt("rotation"));
        stopPreview(); // a phone's camera stops its preview for the shot
        said.add("the camera took a picture (" + size.width + "x" + size.height + ")");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shutter != null) shutter.onShutter();
            if (raw != null) raw.onPictureTaken(null, real);
            if (jpeg != null) jpeg.onPictureTaken(shot, real);
        });
    }

    static List<String> said() {
        List<String> out = new ArrayList<>(said);
        said.clear();
        return out;
    }

    /** The camera's JPEG: the start's picture at WIDTHxHEIGHT, turned by ROTATION degrees. */
    static byte[] shot(int width, int height, int rotation) {
        Bitmap picture = BitmapFactory.decodeFile(System.getProperty("start.picture", "stubs/start/picture.jpg"));
        if (picture == null) throw new IllegalStateException("no picture for the camera: stubs/start/picture.jpg");
        Bitmap b = Bitmap.createScaledBitmap(picture, width, height, true);
        if (rotation % 360 != 0) {
            Matrix m = new Matrix();
            m.postRotate(rotation);
            b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** What the phone's compositor does for the SurfaceViews of the shown screen (ROOT; null: none shown). */
    static void surfaces(View root) {
        List<SurfaceView> shown = new ArrayList<>();
        if (root != null) collect(root, shown);
        for (SurfaceView v : new ArrayList<>(surfaces.keySet())) {
            if (shown.contains(v)) continue;
            surfaces.remove(v);
            SurfaceHolder holder = holder(v);
            for (SurfaceHolder.Callback cb : new ArrayList<>(((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks())) {
                cb.surfaceDestroyed(holder);
            }
        }
        for (SurfaceView v : shown) {
            String size = v.getWidth() + "x" + v.getHeight();
            String told = surfaces.get(v);
            if (size.equals(told)) continue;
            ShadowSurfaceView.FakeSurfaceHolder holder = holder(v);
            if (told == null) {
                for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) cb.surfaceCreated(holder);
            }
            surfaces.put(v, size);
            holder.emitSurfaceChanged(PixelFormat.RGBA_8888, v.getWidth(), v.getHeight());
        }
    }

    private static ShadowSurfaceView.FakeSurfaceHolder holder(SurfaceView v) {
        return ((ShadowSurfaceView) Shadow.extract(v)).getFakeSurfaceHolder();
    }

    private static void collect(View v, List<SurfaceView> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof SurfaceView && v.getWidth() > 0 && v.getHeight() > 0 && v.isAttachedToWindow()) out.add((SurfaceView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
