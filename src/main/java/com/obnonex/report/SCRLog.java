/*
 * Wraps android.util.Log so that each level writes only when the static debug switch is on and the
 * message is neither null nor empty. The switch is read once at class initialization from
 * SCConfigure.sharedInstance().isDebug(); because the field is public and not final, it can be
 * changed later.
 */
package com.obnonex.report;

import android.text.TextUtils;
import android.util.Log;

class SCRLog {
    public static boolean debug = SCConfigure.sharedInstance().isDebug();
    private SCRLog() {
    }
    public static void i(String tag, String msg) {
        if (debug && !TextUtils.isEmpty(msg)) Log.i(tag, msg);
    }

    /**
     * Folds the exception into the text with toString(), so e must be non-null whenever logging
     * runs. The d and v overloads work the same way.
     */
    public static void i(String tag, String msg, Exception e) {
        if (debug && !TextUtils.isEmpty(msg)) Log.i(tag, e.toString() + ":  [" + msg + "]");
    }

    public static void e(String tag, String msg) {
        if (debug && !TextUtils.isEmpty(msg)) Log.e(tag, msg);
    }

    /**
     * The e and w overloads instead pass the exception to Log, which also prints its stack trace.
     */
    public static void e(String tag, String msg, Exception e) {
        if (debug && !TextUtils.isEmpty(msg)) Log.e(tag, msg, e);
    }

    public static void d(String tag, String msg) {
        if (debug && !TextUtils.isEmpty(msg)) Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Exception e) {
        if (debug && !TextUtils.isEmpty(msg)) Log.d(tag, e.toString() + ":  [" + msg + "]");
    }

    public static void v(String tag, String msg) {
        if (debug && !TextUtils.isEmpty(msg)) Log.v(tag, msg);
    }

    public static void v(String tag, String msg, Exception e) {
        if (debug && !TextUtils.isEmpty(msg)) Log.v(tag, e.toString() + ":  [" + msg + "]");
    }

    public static void w(String tag, String msg) {
        if (debug && !TextUtils.isEmpty(msg)) Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Exception e) {
        if (debug && !TextUtils.isEmpty(msg)) Log.w(tag, msg, e);
    }
}
