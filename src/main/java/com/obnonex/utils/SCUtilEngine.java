/*
 * Holds the process-wide context and the toast style flag that SCToastDialog reads; one of the
 * init methods must run before getApp is called.
 */
package com.obnonex.utils;

import android.app.Application;
import android.content.Context;

public final class SCUtilEngine {

    private static Application mApplication;

    private static Context mContext;

    private static Boolean driverToastStyle = false;

    /**
     * Only the first Application passed in is kept; later calls are ignored.
     */
    public static void init(Application application) {
        if (SCUtilEngine.mApplication == null) {
            SCUtilEngine.mApplication = application;
        }
    }

    public static void init(Context context) {
        if (SCUtilEngine.mContext == null) {
            SCUtilEngine.mContext = context;
        }
    }

    /**
     * Switches later toasts between the driver layout and the icon or text layouts.
     */
    public static void setToastStyle(boolean driverToastStyle) {
        SCUtilEngine.driverToastStyle = driverToastStyle;
    }

    public static Context getApp() {
        // Prefers the stored Application, otherwise takes the application context of the stored
        // Context.
        return mApplication == null ? mContext.getApplicationContext() : mApplication;
    }

    public static Boolean getDriverToastStyle() {
        return driverToastStyle;
    }
}
