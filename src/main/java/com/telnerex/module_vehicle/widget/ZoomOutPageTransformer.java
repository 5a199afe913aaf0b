/*
 * Shrinks and fades ViewPager pages by their position: the centered page is full size and opaque,
 * neighbors shrink toward 0.6 and fade, and pages further out stay at the minimum scale.
 */
package com.telnerex.module_vehicle.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MAX_SCALE = 1.0f;
    private static final float MIN_SCALE = 0.6f;

    @Override
    public void transformPage(@NonNull View view, float position) {

        if (position < -1) {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        } else if (position <= 1) {
            // Scale falls linearly from 1.0 at 0 to 0.6 at ±1: position 0.5 gives 0.8 and a 3.04
            // px shift toward center. Position 0 sets no translation, keeping the last one.
            float scaleFactor = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position)) ;
            view.setScaleX(scaleFactor);
            if (position > 0){
                view.setTranslationX(-scaleFactor * 3.8f);

            }else if (position < 0){
                view.setTranslationX(scaleFactor * 3.8f);
            }
            view.setScaleY(scaleFactor);
        } else {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        }

        float alpha ;
        if (0 <= position && position <= 1) {
            alpha = 1 - position;
        } else if (-1 <= position && position < 0) {
            alpha = position + 1;
        } else {
            alpha = 0f;
        }

        // Alpha is 1 - |position| inside ±1 and 0 outside, never shown below 0.2.
        view.setAlpha(alpha < 0.2 ? 0.2f : alpha);
    }
}
