/*
 * Decides whether a navigation bar takes screen space by comparing the display's full size with
 * the size left for the app. Any difference in height or width counts as a bar, so a bar at the
 * side in landscape is found too. Without a WindowManager, the answer is false.
 */
package com.telnerex.module_base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

/**
 * Whether the screen shows a navigation bar (soft keys) below the app.
 */
public class NavigationBarUtil {

    public static boolean hasNavigationBar(Context context) {
        WindowManager wm = context instanceof Activity ? ((Activity) context).getWindowManager()
                : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return false;
        }
        Display display = wm.getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        return real.y - usable.y > 0 || real.x - usable.x > 0;
    }
}
