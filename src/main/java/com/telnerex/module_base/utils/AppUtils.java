/*
 * Keeps one process-wide Context. init stores the application context of what it is given.
 * getContext returns the stored context; when init was never called, it asks
 * ActivityThread.currentApplication through reflection and caches a non-null result.
 * getPackageName only asks the context passed in.
 */
package com.telnerex.module_base.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

/**
 * The application context for code that has none at hand.
 */
public class AppUtils {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static void init(Context ctx) {
        // getApplicationContext is used so the static field does not hold an Activity; when it
        // returns null, the given context itself is kept.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** The context given to init, else the running Application. */
    public static Context getContext() {
        if (context == null) {
            try {
                Application app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app != null) {
                    context = app;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return context;
    }

    public static String getPackageName(Context ctx) {
        return ctx.getPackageName();
    }
}
