/*
 * Watches the device's internal and external image stores for changes with two
 * MediaContentObserver instances that share one background HandlerThread. initScreenshotListener
 * tears down any earlier registration, then starts the thread and registers both observers.
 * destoryScreenshotListener unregisters them and quits the thread. All state is static, so at most
 * one such setup is active per process.
 */
package com.telnerex.module_base.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class MediaContentUtil {

    public static List<String> shotList = new ArrayList<>();

    /**
     * 截屏监听者
     */
    public static ContentObserver mInternalObserver;
    public static ContentObserver mExternalObserver;

    public static HandlerThread mHandlerThread;
    public static Handler mHandler;

    /**
     * 开启监听
     */
    public static void initScreenshotListener(final Context context) {
        try {
            // Resets the vehicleFaultType preference to 0 on every start, before any observer is
            // registered.
            ApiUtils.setSharedPreferencesValueInt(context, "vehicleFaultType", 0);
            // A listener left from an earlier start is stopped first, so only one thread runs.
            destoryScreenshotListener(context);
            mHandlerThread = new HandlerThread("Screenshot_Observer");
            mHandlerThread.start();
            // Observer callbacks run on this thread's looper, off the main thread.
            mHandler = new Handler(mHandlerThread.getLooper());

            mInternalObserver = new MediaContentObserver(context, MediaStore.Images.Media.INTERNAL_CONTENT_URI, mHandler);
            mExternalObserver = new MediaContentObserver(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mHandler);

            context.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, mInternalObserver);
            context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mExternalObserver);

        } catch (Exception e) {
            // Any failure is only logged: the caller gets no signal, and the fields may be partly
            // set.
            e.printStackTrace();
        }
    }

    /**
     * 停止截屏监听
     */
    public static void destoryScreenshotListener(Context context) {
        // Only the internal observer is null-checked, but both are unregistered together because
        // they are registered together.
        if (mInternalObserver != null) {
            context.getContentResolver().unregisterContentObserver(mInternalObserver);
            context.getContentResolver().unregisterContentObserver(mExternalObserver);
        }
        if (mHandlerThread != null) {
            // Nulling the field after quit lets the next start create a fresh thread.
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

}
