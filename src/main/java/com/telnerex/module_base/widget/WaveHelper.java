/*
 * Drives a WaveView through ObjectAnimators that set its waterLevelRatio and waveShiftRatio
 * properties by name. start() raises the level from 0 to percent over one second and runs an
 * endless linear shift of the wave, and cancel() stops only the shift.
 */
package com.telnerex.module_base.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * 驱动 WaveView：水位从 0 升到 percent，波纹持续横向移动
 */
public class WaveHelper {
    private final WaveView waveView;
    private final float percent;
    private ObjectAnimator shift;

    public WaveHelper(WaveView waveView, float percent) {
        this.waveView = waveView;
        this.percent = percent;
    }

    public void start() {
        // The property names resolve to WaveView's setWaterLevelRatio and setWaveShiftRatio.
        ObjectAnimator level = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", 0f, percent);
        level.setDuration(1000);
        level.start();
        // The shift animator is created once and reused by later calls to start().
        if (shift == null) {
            shift = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
            shift.setRepeatCount(ValueAnimator.INFINITE);
            shift.setDuration(1500);
            shift.setInterpolator(new LinearInterpolator());
        }
        shift.start();
    }

    public void cancel() {
        if (shift != null) {
            shift.cancel();
        }
    }
}
