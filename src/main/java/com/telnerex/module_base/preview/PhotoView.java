/*
 * An image view that draws through a matrix built from two parts: baseMatrix fits the drawable,
 * centred, inside the view, and suppMatrix holds the user's zoom and pan. Pinch and double-tap
 * change suppMatrix and the scale field together, drags pan only while zoomed, and apply composes
 * both matrices into the image matrix. Any new drawable or size change recomputes the fit and
 * drops the user's zoom.
 */
package com.telnerex.module_base.preview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可双指缩放、拖动的图片；双击在原始大小与 2 倍之间切换。缩放比例限制在 1..4 倍。
 */
public class PhotoView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    /**
     * baseMatrix is the fit, suppMatrix holds the gestures, and drawMatrix is their product,
     * reused on every apply.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * The total zoom held in suppMatrix, kept within 1..4. It decides whether panning works and
     * whether the parent may intercept.
     */
    private float scale = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the product and rescales the step. For example, at 3.5 a pinch factor of
                // 1.5 would give 5.25, so target is 4 and the applied factor is 4/3.5 ≈ 1.14.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = target / scale;
                scale = target;
                // Back at 1 the matrix is cleared, which also removes any pan, so the image
                // returns to its fitted place.
                if (target <= 1f) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                }
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At 1x nothing is panned, and the parent may take the drag, because interception
                // is only blocked while zoomed (see onTouchEvent).
                if (scale > 1f) {
                    suppMatrix.postTranslate(-dx, -dy);
                    apply();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Starts from a clean matrix: a zoomed view goes back to the fit, and an unzoomed
                // view zooms 2x about the tapped point.
                suppMatrix.reset();
                if (scale > 1f) {
                    scale = 1f;
                } else {
                    scale = 2f;
                    suppMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                apply();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // While zoomed, the parent is told not to intercept, so drags pan the image; at 1x it
            // may intercept again.
            getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        }
        // Always consumes the event so this view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    /** 让图片居中完整显示 */
    private void reset() {
        Drawable d = getDrawable();
        scale = 1f;
        // The super constructor can call setImageDrawable before this class's field initialisers
        // run, so the matrix may still be null here. The zero-width check below then returns
        // before baseMatrix is used.
        if (suppMatrix != null) {
            suppMatrix.reset();
        }
        // There is nothing to fit without a drawable of positive intrinsic size and a laid-out
        // view; onSizeChanged runs the fit again once there is a size.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // A uniform fit. For example, a 2000x1000 image in a 1080x1920 view gives s = 0.54, a
        // 1080x540 picture moved down by (1920 − 540) / 2 = 690 px.
        float s = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        baseMatrix.reset();
        baseMatrix.postScale(s, s);
        baseMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * s) / 2f, (getHeight() - d.getIntrinsicHeight() * s) / 2f);
        apply();
    }

    private void apply() {
        // Base first and then supp, so gesture focus points act in view coordinates on top of the
        // fitted image.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }
}
