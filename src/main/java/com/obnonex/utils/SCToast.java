package com.obnonex.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Plain system toasts on the context that SCUtilEngine holds, from any thread.
 */
public final class SCToast {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private SCToast() {
    }

    public static void showShort(final CharSequence msg) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SCUtilEngine.getApp(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The context that a toast's view gets on Android 7.1: the application context, standing in for
     * the activity the view would otherwise hold on to.
     */
    public static final class ApplicationContextWrapperForApi25 extends ContextWrapper {

        public ApplicationContextWrapperForApi25() {
            super(SCUtilEngine.getApp());
        }

        @Override
        public Context getApplicationContext() {
            return this;
        }
    }
}
