/*
 * Static helpers for highlight regions: one measures a view's rectangle in window coordinates, and
 * the other grows a rectangle in place.
 */
package com.telnerex.module_base.hightlight;

import android.graphics.RectF;
import android.view.View;

public class LocationUtils {

    /**
     *
     * 获取View在窗口中的区域
     */
    public static RectF getViewLocation(View view) {
        final int[] location = new int[2];
        // The coordinates are relative to the window, not the screen, so the rect lines up with an
        // overlay placed in the same window.
        view.getLocationInWindow(location);
        RectF viewRect = new RectF();
        viewRect.left = location[0];
        viewRect.top = location[1];
        // Right and bottom come from the view's current size, so a view not yet laid out gives a
        // zero-size rect at its position.
        viewRect.right = viewRect.left + view.getWidth();
        viewRect.bottom = viewRect.top + view.getHeight();
        return viewRect;
    }


    /**
     * Changes r in place on all four sides; for example, (10,20,50,60) with p=5 becomes
     * (5,15,55,65). A negative p shrinks the rect instead.
     */
    public static void expandRectF(RectF r, int p) {
        r.left -= p;
        r.top -= p;
        r.right += p;
        r.bottom += p;
    }
}
