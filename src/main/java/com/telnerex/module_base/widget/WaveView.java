/*
 * Draws a filled sine wave clipped to a centred circle, with an optional circular border. The
 * drawing comes from three values whose setters invalidate the view: the water level as a fraction
 * of height, the wave phase as a fraction of one period, and the amplitude as a fraction of
 * height. Getter and setter pairs let property animators drive these values by name, as WaveHelper
 * does.
 */
package com.telnerex.module_base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形水波进度：waterLevelRatio 为水位（0..1），waveShiftRatio 使波纹横向移动
 */
public class WaveView extends View {
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wave = new Path();
    private final Path clip = new Path();
    private float waterLevelRatio = 0.5f;
    private float waveShiftRatio;
    private float amplitudeRatio = 0.05f;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(0xFF48D391);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xFF48D391);
    }

    public void setBorder(int width, int color) {
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    public float getWaterLevelRatio() {
        return waterLevelRatio;
    }

    public void setWaterLevelRatio(float ratio) {
        waterLevelRatio = ratio;
        invalidate();
    }

    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    public void setWaveShiftRatio(float ratio) {
        waveShiftRatio = ratio;
        invalidate();
    }

    public float getAmplitudeRatio() {
        return amplitudeRatio;
    }

    public void setAmplitudeRatio(float ratio) {
        amplitudeRatio = ratio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // Skipped until the view has a size, which also keeps x / w below from dividing by zero.
        if (w == 0 || h == 0) {
            return;
        }
        // The circle fits the smaller side, so it touches the shorter edges.
        float r = Math.min(w, h) / 2f;
        clip.reset();
        clip.addCircle(w / 2f, h / 2f, r, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        // Measured from the top, so a ratio of 0.7 in a 200px-high view puts the wave centre at y
        // = 60.
        float level = h * (1 - waterLevelRatio);
        float amp = h * amplitudeRatio;
        wave.reset();
        // The path starts at the bottom-left, runs along the wave and is closed at the
        // bottom-right, so the fill covers everything below the wave.
        wave.moveTo(0, h);
        // Sampled every 4px. One sine period spans the full width, and a shift of 0.25 moves the
        // pattern left by a quarter of the width.
        for (int x = 0; x <= w; x += 4) {
            double angle = 2 * Math.PI * (x / w + waveShiftRatio);
            wave.lineTo(x, (float) (level + amp * Math.sin(angle)));
        }
        wave.lineTo(w, h);
        wave.close();
        canvas.drawPath(wave, wavePaint);
        // Restored before the border is drawn, so the border is not cut by the circular clip.
        canvas.restoreToCount(save);
        // Nothing is drawn with a stroke width of 0. Otherwise the radius is reduced by half the
        // stroke width so the whole stroke stays inside the view.
        if (borderPaint.getStrokeWidth() > 0) {
            canvas.drawCircle(w / 2f, h / 2f, r - borderPaint.getStrokeWidth() / 2f, borderPaint);
        }
    }
}
