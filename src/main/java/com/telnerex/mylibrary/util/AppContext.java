package com.telnerex.mylibrary.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.telnerex.mylibrary.net.ExHttp;

/**
 * The application context for the helpers called without one: the one given to ExHttp.init,
 * else the running Application.
 */
final class AppContext {

    private AppContext() {
    }

    @SuppressLint("PrivateApi")
    static Context get() {
        try {
            return ExHttp.getContext();
        } catch (IllegalStateException notInitialised) {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                return (Context) activityThread.getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw notInitialised;
            }
        }
    }
}
