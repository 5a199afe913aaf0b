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

    HighLight(View view, Shape shape, int round, HighlightOptions options) {
        this.view = view;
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

    /** Where the view lies, relative to the given overlay; null when there is no view. */
    public RectF getRectF(View overlay) {
        if (view == null) return null;
        int[] a = new int[2];
        int[] b = new int[2];
        view.getLocationInWindow(a);
        overlay.getLocationInWindow(b);
        float left = a[0] - b[0], top = a[1] - b[1];
        return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
    }
}
