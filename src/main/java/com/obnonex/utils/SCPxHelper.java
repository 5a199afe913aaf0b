package com.obnonex.utils;

/**
 * dp to px with the display density of the context that SCUtilEngine holds.
 */
public final class SCPxHelper {

    private SCPxHelper() {
    }

    public static int dp2px(float dp) {
        float density = SCUtilEngine.getApp().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
