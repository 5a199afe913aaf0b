/*
 * A 270-degree arc slider with a grey track, a green arc for the share of progress between
 * minValue and maxValue, and a white thumb at the end of that arc. Setters, the animation and
 * touches all go through setProgressInternal, which clamps the value, redraws, and notifies the
 * listener only when the value actually changes. A touch is turned into an angle around the arc's
 * center and then into a value.
 */
package com.telnerex.module_base.widget.dailyrental;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 弧形拖动条（日租天数选择）：270 度的弧，拖动圆点选择 minValue..maxValue 之间的进度
 */
public class ArcSeekBar extends View {
    /**
     * Canvas angles run clockwise from three o'clock, so the arc starts at the lower left (135)
     * and ends at the lower right (405, i.e. 45), leaving the bottom quarter open.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    public interface OnProgressChangeListener {
        void onProgressChanged(ArcSeekBar seekBar, int progress, boolean isUser);

        void onStartTrackingTouch(ArcSeekBar seekBar);

        void onStopTrackingTouch(ArcSeekBar seekBar);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private int minValue = 0;
    private int maxValue = 100;
    private int progress;
    private OnProgressChangeListener listener;
    private ValueAnimator animator;

    public ArcSeekBar(Context context) {
        this(context, null);
    }

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(8 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(0xFFE9E9E9);
        progressPaint.set(trackPaint);
        progressPaint.setColor(0xFF38B43C);
        thumbPaint.setColor(0xFFFFFFFF);
        thumbPaint.setShadowLayer(2 * density, 0, 0, 0x40000000);
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        setProgressInternal(progress, false);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        setProgressInternal(progress, false);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgressInternal(progress, false);
    }

    /** 以动画移动到 progress */
    public void setAnimalProgress(int target) {
        if (animator != null) {
            animator.cancel();
        }
        // Animates from the current progress to the target clamped into range; the previous
        // animator is cancelled first so two animations never drive progress at once.
        animator = ValueAnimator.ofInt(progress, Math.max(minValue, Math.min(maxValue, target)));
        animator.setDuration(300);
        animator.addUpdateListener(a -> setProgressInternal((Integer) a.getAnimatedValue(), false));
        animator.start();
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    private void setProgressInternal(int value, boolean fromUser) {
        // For example, with range 1..30 a value of 45 becomes 30; if minValue exceeds maxValue,
        // the result is always minValue.
        int v = Math.max(minValue, Math.min(maxValue, value));
        boolean changed = v != progress;
        progress = v;
        invalidate();
        if (changed && listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    private float fraction() {
        // The guard makes an empty range yield 0 instead of dividing by zero. For example, range
        // 1..31 with progress 16 gives 0.5.
        return maxValue == minValue ? 0 : (float) (progress - minValue) / (maxValue - minValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pad = trackPaint.getStrokeWidth() * 1.5f;
        // The arc fits the square of the smaller side, anchored at the top-left, so in a
        // non-square view it sits against the left or top edge.
        float size = Math.min(getWidth(), getHeight());
        arc.set(pad, pad, size - pad, size - pad);
        canvas.drawArc(arc, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        canvas.drawArc(arc, START_ANGLE, SWEEP_ANGLE * fraction(), false, progressPaint);
        double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * fraction());
        float r = arc.width() / 2;
        canvas.drawCircle((float) (arc.centerX() + r * Math.cos(angle)), (float) (arc.centerY() + r * Math.sin(angle)),
                trackPaint.getStrokeWidth(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cx = Math.min(getWidth(), getHeight()) / 2f;
        double deg = Math.toDegrees(Math.atan2(event.getY() - cx, event.getX() - cx));
        // rel is the clockwise angle from the arc's start; 720 is added so the modulo operand
        // stays positive. For example, a touch straight above the center gives deg -90 and rel
        // 135, which is half the sweep.
        double rel = (deg - START_ANGLE + 720) % 360;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                // Touches in the open bottom gap have rel above 270 and leave progress unchanged;
                // for example, a touch straight below gives deg 90 and rel 315.
                if (rel <= SWEEP_ANGLE) {
                    // For example, rel 135 in range 1..31 gives 1 + round(0.5 * 30) = 16.
                    setProgressInternal(minValue + Math.round((float) (rel / SWEEP_ANGLE) * (maxValue - minValue)), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
