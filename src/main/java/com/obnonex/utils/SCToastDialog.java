/*
 * Shows centered custom toasts, optionally with a status icon, and can be called from any thread.
 * Every public method passes a message, either literal or resolved from a string resource with
 * optional format args, into showToast. showToast moves to the main thread, cancels the previous
 * toast and any running fade held in the shared static fields, builds a view in getView according
 * to the style flag read from SCUtilEngine, and then shows it.
 */
package com.obnonex.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.R;

import java.lang.reflect.Field;

/**
 * ================================================
 * 弹吐司 样式
 *
 * ================================================
 */
public final class SCToastDialog {

    /**
     * Only the most recent toast is kept, so the next call can cancel it before showing another.
     */
    private static Toast sToast;

    /**
     * Bound to the main looper so toasts are created and shown on the UI thread, whatever thread
     * calls the public methods.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static final int ICON_TOAST_SUCCESS = R.drawable.icon_toast_success;
    private static final int ICON_TOAST_WARNING = R.drawable.icon_toast_warning;
    private static final int ICON_TOAST_INFO = R.drawable.icon_toast_warning;
    private static final int ICON_TOAST_ERROR = R.drawable.icon_toast_error;
    /**
     * Fade-in animator for the current toast view; getView reassigns it only when building the
     * non-driver style.
     */
    private static ObjectAnimator animator;

    private SCToastDialog() {
    }

    public static void onlyText(String msg) {
        // -100 marks no icon; in the non-driver style it selects the text-only layout.
        showToast(msg, -100);
    }

    public static void success(String msg) {
        showToast(msg, ICON_TOAST_SUCCESS);
    }

    public static void success(int resId) {
        success(SCUtilEngine.getApp().getResources().getString(resId));
    }

    public static void success(int resId, Object... args) {
        // The resource string is used as a String.format pattern, so its placeholders must match
        // the supplied args.
        success(String.format(SCUtilEngine.getApp().getResources().getString(resId), args));
    }

    public static void error(String msg) {
        showToast(msg, ICON_TOAST_ERROR);
    }

    public static void error(int resId) {
        error(SCUtilEngine.getApp().getResources().getString(resId));
    }

    public static void error(int resId, Object... args) {
        error(String.format(SCUtilEngine.getApp().getResources().getString(resId), args));
    }

    public static void warn(String msg) {
        showToast(msg, ICON_TOAST_WARNING);
    }

    public static void warn(int resId) {
        warn(SCUtilEngine.getApp().getResources().getString(resId));
    }

    public static void warn(int resId, Object... args) {
        warn(String.format(SCUtilEngine.getApp().getResources().getString(resId), args));
    }

    public static void info(String msg) {
        showToast(msg, ICON_TOAST_INFO);
    }

    public static void info(int resId) {
        info(SCUtilEngine.getApp().getResources().getString(resId));
    }

    public static void info(int resId, Object... args) {
        info(String.format(SCUtilEngine.getApp().getResources().getString(resId), args));
    }

    /**
     * Cancels both the visible toast and a still-running fade, so the new toast replaces the old
     * one rather than queueing behind it.
     */
    private static void cancel() {
        if (sToast != null) {
            sToast.cancel();
        }
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }


    private static View getView(String msg, int icon) {
        String message = msg;
        View view;
        if (SCUtilEngine.getDriverToastStyle()) {
            view = LayoutInflater.from(SCUtilEngine.getApp()).inflate(R.layout.layout_view_toast_driver, null);
            ImageView ivIcon = view.findViewById(R.id.iv_icon);
            TextView tvMessage = view.findViewById(R.id.tv_message);
            ivIcon.setImageResource(icon);
            tvMessage.setText(message);
            ViewGroup.LayoutParams layoutParams = view.findViewById(R.id.toast_cl).getLayoutParams();
            //文字较长时加宽吐司
            if (msg != null && msg.length() > 6) {
                layoutParams.width = SCPxHelper.dp2px(260);
            } else {
                layoutParams.width = SCPxHelper.dp2px(200);
            }
            // The params are set back on the view so the new width takes effect.
            view.findViewById(R.id.toast_cl).setLayoutParams(layoutParams);
        } else {
            // The icon layout is used only for messages under 11 chars that have a real icon. A
            // 12-char success message falls through to the text-only layout and shows no icon.
            if (msg.length() < 11 && icon != -100) {
                view = LayoutInflater.from(SCUtilEngine.getApp()).inflate(R.layout.layout_view_toast_icon, null);
                ImageView ivIcon = view.findViewById(R.id.iv_icon);
                TextView tvMessage = view.findViewById(R.id.tv_message);
                ivIcon.setImageResource(icon);
                tvMessage.setText(message);
            } else {
                view = LayoutInflater.from(SCUtilEngine.getApp()).inflate(R.layout.layout_view_toast, null);
                TextView tvMessage = view.findViewById(R.id.tv_message);
                tvMessage.setText(message);
            }


            // Fades the whole toast view from transparent to opaque over 800 ms once showToast()
            // starts it.
            animator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("alpha", 0f, 1f));
            animator.setDuration(800);
        }

        return view;
    }

    private static void showToast(final String msg, final int icon) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Null or empty messages are dropped silently.
                if (TextUtils.isEmpty(msg)) return;
                // While the app is in the background the message is discarded, not queued.
                if (SCAppInfo.isAppForeground) {
                    //如果在前台，就显示toast
                    cancel();
                    sToast = new Toast(SCUtilEngine.getApp());
                    sToast.setView(getView(msg, icon));
                    sToast.setGravity(Gravity.CENTER, 0, 0);
                    // Messages of up to 11 chars get the short duration and longer ones the long
                    // duration, e.g. 12 chars shows for LENGTH_LONG.
                    if (msg.length() <= 11) {
                        sToast.setDuration(Toast.LENGTH_SHORT);
                    } else {
                        sToast.setDuration(Toast.LENGTH_LONG);
                    }
                    showToast();
                }
            }
        });
    }

    /**
     * 解决了7.1系统上的bug
     */
    private static void showToast() {
        // Only on API 25, reflection replaces the toast view's private mContext field with an
        // application context wrapper before the toast is shown.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                Field tnField = View.class.getDeclaredField("mContext");
                tnField.setAccessible(true);
                tnField.set(sToast.getView(), new SCToast.ApplicationContextWrapperForApi25());
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                if (animator != null) {
                    animator.start();
                }
                sToast.show();
            }
        } else {
            if (animator != null) {
                animator.start();
            }
            sToast.show();
        }
    }
}
