/*
 * Maps animation progress to a damped sine around 1, so the value overshoots and then settles;
 * factor sets the period of the wobble.
 */
package com.telnerex.module_base.anim;

import android.view.animation.Interpolator;

/**
 * 弹簧插值器
 */
public class SpringScaleInterpolator implements Interpolator {

    private float factor;

    public SpringScaleInterpolator(float factor) {
        this.factor = factor;
    }

    @Override
    public float getInterpolation(float input) {
        // At input 0 the sine term is sin(-π/2) = -1, giving 0; at input 1 the decay 2^-10 ≈ 0.001
        // keeps the output within about 0.001 of 1.
        return (float) (Math.pow(2.0f, -10.0f * input) * Math.sin(2.0f * (input - factor / 4.0f) * Math.PI / factor) + 1.0f);
    }
}
