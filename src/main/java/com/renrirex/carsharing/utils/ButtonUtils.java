package com.renrirex.carsharing.utils;

import android.os.SystemClock;

/**
 * Guards a button against double taps.
 */
public final class ButtonUtils {

    private static final long DIFF = 1000;
    private static long lastClickTime;
    private static int lastButtonId = -1;

    private ButtonUtils() {
    }

    /**
     * True when the same button was tapped less than a second ago (the tap is then to be ignored).
     */
    public static synchronized boolean isFastDoubleClick(int buttonId) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastButtonId == buttonId && lastClickTime > 0 && now - lastClickTime < DIFF;
        lastButtonId = buttonId;
        lastClickTime = now;
        return fast;
    }
}
