/*
 * Gives the display size in pixels as the context's resource DisplayMetrics report it, width first
 * and height second.
 */
package com.obnonex.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen facts.
 */
public final class SCScreenHelper {

    private SCScreenHelper() {
    }

    /**
     * {width, height} in pixels.
     */
    public static int[] getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
