/*
 * Runs a runnable on the view's next animation frame through View.postOnAnimation.
 */
package com.renrirex.carsharing.choosephoto.zoom;

import android.view.View;

public class SDK16 {
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
