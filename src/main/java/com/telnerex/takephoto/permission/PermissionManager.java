package com.telnerex.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.telnerex.takephoto.app.TakePhoto;
import com.telnerex.takephoto.model.InvokeParam;
import com.telnerex.takephoto.model.TContextWrap;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks and asks for the permissions a photo-taker call needs: the camera for a capture, storage
 * for a pick from the gallery.
 */
public class PermissionManager {

    public static final int REQUEST_CODE_PERMISSIONS = 2000;

    public enum TPermissionType {
        /** All granted: the call runs. */
        GRANTED,
        /** Refused: the call does not run. */
        DENIED,
        /** Asked for: the call runs once the answer grants it. */
        WAIT,
        /** The call needs no permission. */
        NOT_NEED
    }

    private static String[] permissionsFor(Method method) {
        String name = method.getName();
        if ("onPickFromCapture".equals(name)) {
            return new String[]{Manifest.permission.CAMERA};
        }
        if ("onPickMultiple".equals(name)) {
            // From Android 13 the system picker needs no storage permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return new String[0];
            }
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return new String[0];
    }

    /** Asks for what is missing and answers WAIT, or answers GRANTED / NOT_NEED. */
    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        String[] needed = permissionsFor(method);
        if (needed.length == 0) {
            return TPermissionType.NOT_NEED;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : needed) {
            if (ContextCompat.checkSelfPermission(contextWrap.getActivity(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return TPermissionType.GRANTED;
        }
        contextWrap.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
        return TPermissionType.WAIT;
    }

    /** Reads the answer to a request of {@link #checkPermission}. */
    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_PERMISSIONS) {
            return TPermissionType.WAIT;
        }
        if (grantResults == null || grantResults.length == 0) {
            return TPermissionType.DENIED;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return TPermissionType.DENIED;
            }
        }
        return TPermissionType.GRANTED;
    }

    /** Runs the held-back call once granted; tells the user and the listener when refused. */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        if (type == TPermissionType.GRANTED) {
            if (invokeParam == null) {
                return;
            }
            try {
                invokeParam.getMethod().invoke(invokeParam.getProxy(), invokeParam.getArgs());
            } catch (Exception e) {
                if (listener != null) {
                    listener.takeFail(null, "操作失败: " + e.getMessage());
                }
            }
        } else if (type == TPermissionType.DENIED) {
            String msg = "没有相机或存储权限，请在设置中开启";
            if (activity != null) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
            if (listener != null) {
                listener.takeFail(null, msg);
            }
        }
    }
}
