/*
 * Checks whether an activity already holds a set of runtime permissions, with static arrays
 * grouping the camera, storage, location and phone-call permissions. A caller builds an instance
 * with from, then passes an array to setPermissions, which stores it and returns the check result.
 * lacksPermissions can later be called again on the stored array.
 */
package com.telnerex.module_base.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 申请修改手机权限
 */

public class PermissionsUtils {
    public static String[] permissionsCamera = {
            Manifest.permission.CAMERA};
    // Storage Permissions
    public static String[] permissionsREAD = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    public static String[] permissionsLocation = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    public static String[] permissionsCallPhone = {
            Manifest.permission.CALL_PHONE};
    private String[] mPermissions;
    /**
     * The activity this instance checks permissions against.
     */
    private SupportActivity mActivity;
    public static PermissionsUtils from(SupportActivity activity) {
        return new PermissionsUtils(activity);
    }

    public PermissionsUtils(SupportActivity activity) {
        mActivity = activity;
    }

    public boolean setPermissions(String[] permissions) {
        mPermissions = permissions;
        // Despite the method's name, the result is true when every permission is granted.
        return lacksPermissions();
    }

    /*** 是否全部权限已经有了 */
    public boolean lacksPermissions() {
        // Below Android 6.0 permissions are granted at install time, so the loop is skipped and
        // true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setPermissions must run first, because a null array throws here on API 23 and above.
            // An empty array returns true.
            for (String permission : mPermissions) {
                // Returns false at the first denied permission without checking the rest.
                if (lacksPermission(permission)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 判断是否缺少权限
     */
    private boolean lacksPermission(String permission) {
        // Returns true when the permission is denied, the opposite sense of the public method.
        return ContextCompat.checkSelfPermission(mActivity, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
