package com.telnerex.mylibrary.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Short messages on screen, from any thread. An empty text shows nothing; a new message replaces
 * the one still showing.
 */
public final class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast current;

    private ToastUtil() {
    }

    public static void showToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        onMain(() -> {
            Context context = AppContext.get();
            replace(Toast.makeText(context, message, Toast.LENGTH_SHORT));
        });
    }

    public static void showToast(int resId) {
        showToast(AppContext.get().getString(resId));
    }

    /** The long-lasting toast, for a message the user must be able to read through. */
    public static void showToast1(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        onMain(() -> replace(Toast.makeText(AppContext.get(), message, Toast.LENGTH_LONG)));
    }

    public static void showShort(String message) {
        showToast(message);
    }

    /** A toast of the given view, in the middle of the screen. */
    public static void show(String message, View view) {
        if (view == null) {
            showToast(message);
            return;
        }
        onMain(() -> {
            Toast toast = new Toast(AppContext.get());
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            replace(toast);
        });
    }

    private static void replace(Toast toast) {
        if (current != null) {
            current.cancel();
        }
        current = toast;
        toast.show();
    }

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
