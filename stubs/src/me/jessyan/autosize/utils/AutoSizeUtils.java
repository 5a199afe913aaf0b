// Stand-in for AndroidAutoSize (me.jessyan.autosize, me.jessyan:autosize), not served by the registry: the unit
// conversion the app calls, done with the context's display metrics.
package me.jessyan.autosize.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public final class AutoSizeUtils {
    private AutoSizeUtils() {
    }

    /** dp to whole pixels, rounded to nearest, for the context's current density. */
    public static int dp2px(Context context, float value) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.getDisplayMetrics()) + 0.5f);
    }
}
