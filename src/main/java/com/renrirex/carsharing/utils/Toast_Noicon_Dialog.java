package com.renrirex.carsharing.utils;

import android.content.Context;

import com.telnerex.module_base.dialog.ToastNoicon;

/**
 * The app package's text-only toast: the same toast as the module layer's ToastNoicon.
 */
public final class Toast_Noicon_Dialog {

    private Toast_Noicon_Dialog() {
    }

    public static void getToastView(Context context, String data) {
        ToastNoicon.getToastView(context, data);
    }
}
