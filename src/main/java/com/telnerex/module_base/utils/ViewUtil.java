/*
 * Reports a view's width and height to a callback, at once if the view already has a nonzero size,
 * otherwise after its next global layout pass.
 */
package com.telnerex.module_base.utils;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * The size of a view once it is laid out.
 */
public class ViewUtil {

    public interface OnViewListener {
        void onView(int width, int height);
    }

    public static void getViewWidth(final View view, final OnViewListener listener) {
        if (view == null || listener == null) {
            return;
        }
        // Either dimension above zero counts as laid out, so a view 0 wide but 40 tall reports (0,
        // 40) at once.
        if (view.getWidth() > 0 || view.getHeight() > 0) {
            listener.onView(view.getWidth(), view.getHeight());
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed before the callback runs, so the callback fires once and
                // not on every later layout.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                listener.onView(view.getWidth(), view.getHeight());
            }
        });
    }
}
