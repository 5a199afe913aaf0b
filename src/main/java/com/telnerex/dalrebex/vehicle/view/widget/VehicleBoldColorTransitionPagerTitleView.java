/*
 * Extends ColorTransitionPagerTitleView so that, on top of its color blending, a tab title grows
 * and turns bold as its page is entered and shrinks and turns normal as it is left. In both
 * directions the scale moves linearly between mMinScale and 1.
 */
package com.telnerex.dalrebex.vehicle.view.widget;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class VehicleBoldColorTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private float mMinScale = 0.875f;

    public VehicleBoldColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // With the default 0.875, an enterPercent of 0.5 gives 0.875 + 0.125 × 0.5 = 0.9375.
        setScaleX(mMinScale + (1.0f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (1.0f - mMinScale) * enterPercent);
        // The typeface switches on every onEnter call rather than fading in gradually.
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // A leavePercent of 1 gives exactly mMinScale, and 0 keeps the full size of 1.
        setScaleX(1.0f + (mMinScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (mMinScale - 1.0f) * leavePercent);
        setTypeface(Typeface.DEFAULT);
    }

    public float getMinScale() {
        return mMinScale;
    }

    /**
     * There is no range check, and the new value takes effect on the next onEnter or onLeave call.
     */
    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }
}
