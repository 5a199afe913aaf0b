// Stand-in for NewbieGuide (com.app.hubert.guide.model.HighLight): one view left uncovered by a guide page,
// in the shape given.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {
    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    final View view;
    final Shape shape;
    final int round;
    final HighlightOptions options;
    /** A fixed area in window coordinates, for a highlight given as a rectangle instead of a view. */
    final RectF rect;

    HighLight(View view, Shape shape, int round, HighlightOptions options) {
        this(view, null, shape, round, options);
    }

    HighLight(View view, RectF rect, Shape shape, int round, HighlightOptions options) {
        this.view = view;
        this.rect = rect;
        this.shape = shape == null ? Shape.RECTANGLE : shape;
        this.round = round;
        this.options = options;
    }

    public View getView() {
        return view;
    }

    public Shape getShape() {
        return shape;
    }

    public int getRound() {
        return round;
    }

    public HighlightOptions getOptions() {
        return options;
    }

    /** Where the view (or the fixed area) lies, relative to the given overlay; null when there is neither. */
    public RectF getRectF(View overlay) {
        int[] b = new int[2];
        if (rect != null) {
            overlay.getLocationInWindow(b);
            return new RectF(rect.left - b[0], rect.top - b[1], rect.right - b[0], rect.bottom - b[1]);
        }
        if (view == null) return null;
        int[] a = new int[2];
        view.getLocationInWindow(a);
        overlay.getLocationInWindow(b);
        float left = a[0] - b[0], top = a[1] - b[1];
        return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
    }
}
