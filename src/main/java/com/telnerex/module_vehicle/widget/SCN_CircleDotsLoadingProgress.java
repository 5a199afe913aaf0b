/*
 * A Drawable that draws a ring of dots whose brightness fades behind a moving head, and that
 * animates itself. draw() paints the ring from the shared counter current and starts the animation
 * the first time it is drawn. run() advances current, redraws and schedules itself again through
 * the drawable's callback while running holds. stop() and setVisible(false) end that chain; a
 * later draw starts it again.
 */
package com.telnerex.module_vehicle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Loading drawable: a ring of dots (dotCount of them) in which the bright dot goes round, one step
 * every 100 ms, while the drawable is visible.
 */
public class SCN_CircleDotsLoadingProgress extends Drawable implements Animatable, Runnable {

    /**
     * Delay between two steps of the head. With 8 dots, one full turn takes 800 ms.
     */
    private static final long STEP_MS = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dotCount;
    private int current;
    private boolean running;
    private int alpha = 255;

    public SCN_CircleDotsLoadingProgress(Context context, int dotCount) {
        // Clamped to 1 so that the modulo in run() and the angle division in draw() never divide
        // by zero.
        this.dotCount = Math.max(1, dotCount);
        paint.setColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float size = Math.min(b.width(), b.height());
        if (size <= 0) {
            return;
        }
        // Dot radius is a twelfth of the smaller side. The ring radius leaves room for one dot, so
        // dots stay inside the bounds: at 120 px, dot is 10 and radius 50, so the outer edge lands
        // at 60.
        float dot = size / 12f;
        float radius = size / 2f - dot;
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        for (int i = 0; i < dotCount; i++) {
            // Subtracting a quarter turn puts dot 0 at the top. Because screen y points down,
            // growing angles go clockwise.
            double angle = 2 * Math.PI * i / dotCount - Math.PI / 2;
            // Steps since dot i was the head. With 8 dots and current 2, dot 2 has age 0 and dot 3
            // has age 7, the oldest.
            int age = (current - i + dotCount) % dotCount;
            // Integer fade from 255 at age 0 down by 200/dotCount per step (8 dots: age 7 gives
            // 80), then scaled by the drawable's own alpha.
            paint.setAlpha((255 - age * 200 / dotCount) * alpha / 255);
            canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), dot, paint);
        }
        // Drawing is what starts the animation, including after a stop caused by hiding.
        if (!running) {
            start();
        }
    }

    @Override
    public void run() {
        current = (current + 1) % dotCount;
        invalidateSelf();
        // Rescheduling only while running lets stop() end the chain; a step already posted still
        // advances one frame.
        if (running) {
            scheduleSelf(this, SystemClock.uptimeMillis() + STEP_MS);
        }
    }

    @Override
    public void start() {
        // The guard keeps repeated draws from posting several runnables, which would speed the
        // ring up.
        if (!running) {
            running = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + STEP_MS);
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        // Becoming visible again does not restart here; the next draw() does.
        if (!visible) {
            stop();
        }
        return changed;
    }

    @Override
    public void setAlpha(int alpha) {
        // Kept apart from the paint because draw() overwrites the paint's alpha for each dot.
        this.alpha = alpha;
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
