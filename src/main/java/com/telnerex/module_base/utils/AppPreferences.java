/*
 * Keeps a one-time first-launch flag in the app_prefs file; init must run before isFirstTime,
 * because prefs is null until then.
 */
package com.telnerex.module_base.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    private static SharedPreferences prefs;
    private static final String PREF_NAME = "app_prefs";
    private static final String KEY_IS_FIRST_TIME = "is_first_time";

    public static void init(Context mContext) {
        prefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isFirstTime() {
        boolean isFirstTime = prefs.getBoolean(KEY_IS_FIRST_TIME, true);
        // The first call returns true and stores false, so every later call, even after a restart,
        // returns false.
        if (isFirstTime) {
            // 如果是第一次，将标志更改为false
            prefs.edit().putBoolean(KEY_IS_FIRST_TIME, false).apply();
        }
        return isFirstTime;
    }
}
