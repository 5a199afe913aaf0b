package com.renrirex.charging.message.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the push binding: the tags of a user, whether the device is bound, manifest values.
 */
public class Utils {

    private static final String KEY_BIND_FLAG = "bind_flag";

    /** Tags from a comma-separated text, trimmed, without empty ones. */
    public static List<String> getTagsList(String originalText) {
        List<String> tags = new ArrayList<>();
        if (TextUtils.isEmpty(originalText)) {
            return tags;
        }
        for (String tag : originalText.split(",")) {
            String trimmed = tag.trim();
            if (!trimmed.isEmpty()) {
                tags.add(trimmed);
            }
        }
        return tags;
    }

    /** Whether the device was marked bound to the push service ("bind_flag" = "ok"). */
    public static boolean hasBind(Context context) {
        String flag = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_BIND_FLAG, "");
        return "ok".equalsIgnoreCase(flag);
    }

    /** A meta-data value of the application in the manifest, or null. */
    public static String getMetaValue(Context context, String metaKey) {
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                Object value = metaData.get(metaKey);
                return value == null ? null : String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
