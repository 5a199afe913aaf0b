/*
 * Wraps a platform toast; instances come only from makeText, which maps the caller's duration onto
 * one of the two system constants.
 */
package com.telnerex.mylibrary.widget.toast;

import android.content.Context;

/**
 * A toast: LENGTH_SHORT (0) shows briefly, any longer duration shows long.
 */
public class Toast {
    private final android.widget.Toast toast;

    private Toast(android.widget.Toast toast) {
        this.toast = toast;
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        // At or below LENGTH_SHORT (0), negatives included, is short; 1 or 3500 becomes
        // LENGTH_LONG.
        int systemDuration = duration <= android.widget.Toast.LENGTH_SHORT
                ? android.widget.Toast.LENGTH_SHORT : android.widget.Toast.LENGTH_LONG;
        return new Toast(android.widget.Toast.makeText(context, text, systemDuration));
    }

    public void show() {
        toast.show();
    }
}
