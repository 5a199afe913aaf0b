/*
 * Sends non-null messages to Android's Log under one fixed tag, one method per level, and all
 * output is gated by the single static isPrint switch.
 */
package com.telnerex.fastble.utils;

import android.util.Log;

@SuppressWarnings("unused")
public final class BleLog {

    private static String defaultTag = "FastBle";

    /**
     * Public and static, so one assignment anywhere in the process silences or enables all four
     * methods at once.
     */
    public static boolean isPrint = true;

    /**
     * 打印调试信息
     */
    public static void d(String text) {
        if (isPrint) {
            // A null message is dropped silently, so callers may pass a possibly null string
            // without checking it first.
            if(text != null)
                Log.d(defaultTag, text);
        }
    }

    /**
     * 打印提示信息
     */
    public static void i(String text) {
        if (isPrint) {
            if(text != null)
                Log.i(defaultTag, text);
        }
    }

    /**
     * 打印警告信息
     */
    public static void w(String text) {
        if (isPrint) {
            if(text != null)
                Log.w(defaultTag, text);
        }
    }

    /**
     * 打印错误信息
     */
    public static void e(String text) {
        if (isPrint) {
            if(text != null)
                Log.e(defaultTag, text);
        }
    }

}
