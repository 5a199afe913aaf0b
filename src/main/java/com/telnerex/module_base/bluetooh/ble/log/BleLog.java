package com.telnerex.module_base.bluetooh.ble.log;

import android.util.Log;

/**
 * Log of the BLE stack, under the tag "BleLog" unless one is given. isPrint switches it off.
 */
public final class BleLog {
    private static final String DEFAULT_TAG = "BleLog";

    public static boolean isPrint = true;

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isPrint && msg != null) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isPrint && msg != null) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isPrint && msg != null) {
            Log.e(tag, msg);
        }
    }
}
