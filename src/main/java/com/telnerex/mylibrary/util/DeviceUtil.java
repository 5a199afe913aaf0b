/*
 * Reads the build's brand, maker and model, and asks whether this app's notifications are on. It
 * also opens the system settings: both goto methods build an app-details intent and share start().
 * start() falls back to the general settings screen, and finally to a toast, when nothing can
 * handle the intent.
 */
package com.telnerex.mylibrary.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * The device: maker and model, notification permission, and the system settings screens.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static boolean isNotificationEnabled(Context context) {
        // Reflects the app-wide notification switch, not single channels.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** The system's page of an app (its permissions), else the settings. */
    public static void gotoAppDetailSetting(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
        start(context, intent);
    }

    /** The system's page of this app. */
    public static void gotoSetting(Context context) {
        gotoAppDetailSetting(context, context.getPackageName());
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a context that is not an Activity needs a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent settings = new Intent(Settings.ACTION_SETTINGS);
            if (!(context instanceof android.app.Activity)) {
                settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(settings);
            } catch (ActivityNotFoundException ignored) {
                // Neither screen could be opened, so the user is told by a toast.
                ToastUtil.showToast("无法打开系统设置");
            }
        }
    }
}
