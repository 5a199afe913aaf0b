/*
 * Reads and writes single typed values in one preferences file shared by every caller. Each call
 * fetches the file anew from the application context, so any Context works and none is kept.
 */
package com.telnerex.mylibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings kept across runs, in the app's private preferences file "BLUtils".
 */
public final class BLUtils {
    private static final String FILE = "BLUtils";

    private BLUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        // Going through the application context opens the same file whatever Context is passed.
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getStringValue(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setStringValue(Context context, String key, String value) {
        // apply() writes to disk in the background, and the new value is readable at once.
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getIntValue(Context context, String key, int defValue) {
        // A key stored with another type, such as a String read here, throws ClassCastException.
        return prefs(context).getInt(key, defValue);
    }

    public static void setIntValue(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLongValue(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void setLongValue(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setBooleanValue(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
