/*
 * Checks runtime permissions against a given activity and whether the app may post notifications.
 * An instance is built with from(activity). setPermissions stores the array to check and returns
 * lacksPermissions over it, so it must run before any direct lacksPermissions call. The public
 * static arrays group the permissions for camera, storage, location and phone calls.
 * isNotificationEnabled is static and needs only a Context.
 */
package com.telnerex.module_user.util;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import me.yokeyword.fragmentation.SupportActivity;

public class PermissionsUtils {
    //打开相机所需要的权限
    public static String[] permissionsCamera = {Manifest.permission.CAMERA};
    //读取sd卡和打开相册所需要的权限
    public static String[] permissionsREAD = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    //地图所需要的权限
    public static String[] permissionsLocation = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    //打电话所需要的权限
    public static String[] permissionsCallPhone = {Manifest.permission.CALL_PHONE};
    /**
     * Set by setPermissions and null until then; lacksPermissions iterates it on API 23 and above.
     */
    private String[] mPermissions;
    /**
     * The activity this instance checks permissions against.
     */
    private SupportActivity mActivity;

    public PermissionsUtils(SupportActivity mActivity) {
        this.mActivity = mActivity;
    }

    public static PermissionsUtils from(SupportActivity activity) {
        return new PermissionsUtils(activity);
    }


    /**
     * 判断权限集合
     *
     * @param permissions 哪些权限
     * @return
     */
    public boolean setPermissions(String[] permissions) {
        mPermissions = permissions;
        return lacksPermissions();
    }

    /**
     * 判断是否缺少权限
     *
     * @return
     */
    public boolean lacksPermissions() {
        // Returns false as soon as any permission is denied, and true when all are granted or the
        // device is below API 23, where the loop is skipped. Example: with permissionsLocation and
        // only coarse location granted, the fine-location check reports denied, so the result is
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : mPermissions) {
                if (lacksPermission(permission)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 判断是否缺少权限
     *
     * @param permission
     * @return
     */
    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * * 检查通知权限是否打开
     * * @param context
     * * @return
     */
    public static boolean isNotificationEnabled(Context context) {
        boolean isEnabled=false;
        // From API 19 the compat library answers directly; the else branch reads the app-ops mode
        // by reflection instead.
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT) {
            NotificationManagerCompat notification = NotificationManagerCompat.from(context);
           isEnabled = notification.areNotificationsEnabled();
        }else{ //版本低于19的通知权限查看
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass = null;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // The field is static, so the argument passed to get is ignored.
                int value = (int) opPostNotificationValue.get(Integer.class);
                // Enabled only when checkOpNoThrow returns MODE_ALLOWED for this uid and package.
                // Any reflection failure is caught and leaves the result false.
                isEnabled=((int)checkOpNoThrowMethod.invoke(mAppOps,value,uid,pkg)==AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isEnabled;
    }

}
