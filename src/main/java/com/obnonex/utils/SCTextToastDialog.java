/*
 * Shows a centered, long-duration, text-only toast built on one shared inflated layout. Work is
 * posted to the main-looper handler, so callers on any thread can use it, and each new toast
 * replaces the one before.
 */
package com.obnonex.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.R;

/**
 * 纯文本Toast展示框
 */
public class SCTextToastDialog {

    /**
     * The last toast shown, kept so that the next showToast or cancel() can dismiss it.
     */
    private static Toast sToast;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static View toastView;

    static {
        LayoutInflater inflater = LayoutInflater.from(SCUtilEngine.getApp());
        // Inflated once when the class loads; getView inflates again only if this is null.
        toastView = inflater.inflate(R.layout.layout_textonly_toast, null);
    }

    private SCTextToastDialog() {
    }

    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
        }
    }

    private static View getView(String message) {
        if (toastView == null) {
            LayoutInflater inflater = LayoutInflater.from(SCUtilEngine.getApp());
            toastView = inflater.inflate(R.layout.layout_textonly_toast, null);
        }

        TextView text = toastView.findViewById(R.id.tv_message);
        text.setText(message);
        return toastView;
    }

    public static void showToast(final String msg) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Dismiss the current toast before sToast is replaced, so only the newest message
                // stays on screen.
                cancel();
                sToast = new Toast(SCUtilEngine.getApp());
                sToast.setView(getView(dealMsg(msg)));
                sToast.setGravity(Gravity.CENTER, 0, 0);
                sToast.setDuration(Toast.LENGTH_LONG);
                sToast.show();
            }
        });
    }

    private static String dealMsg(String msg){
        int strLen = msg.length();
        // Messages of 11 to 16 characters are split at length/2; for example, 13 characters become
        // the first 6, a newline, then the remaining 7.
        if(strLen>=11 && strLen<=16) {
            int half = strLen / 2;
            msg = msg.substring(0, half) + "\n" + msg.substring(half, msg.length());
        }
        return msg;
    }

}
