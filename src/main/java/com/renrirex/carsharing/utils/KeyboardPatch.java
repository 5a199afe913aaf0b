/*
 * Pads a view's bottom by however much of the screen height the soft keyboard hides. The
 * constructor records the view's own bottom padding, enable() hooks a layout listener on the
 * window's decor view, and each layout pass recomputes the padding from the visible window frame.
 * The listener stays registered until disable() removes it.
 */
package com.renrirex.carsharing.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps a view above the soft keyboard: while the keyboard covers the bottom of the window, the
 * view's bottom padding grows by the keyboard's height.
 */
public class KeyboardPatch {
    private final View decorView;
    private final View contentView;
    /**
     * Read once at construction, so the padding returns to exactly this value when the keyboard
     * hides instead of adding up over passes.
     */
    private final int basePaddingBottom;

    private final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);
            int height = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
            // Screen height minus the bottom of the visible frame. For example, a 1920 px screen
            // whose visible frame ends at 1100 gives 820 covered, which is added to the base
            // padding. Zero or less means nothing covers the bottom.
            int covered = height - r.bottom;
            int padding = covered > 0 ? basePaddingBottom + covered : basePaddingBottom;
            // Leaves the padding alone when it already has the right value, so an unchanged layout
            // pass does not reset it again.
            if (contentView.getPaddingBottom() != padding) {
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                        contentView.getPaddingRight(), padding);
            }
        }
    };

    public KeyboardPatch(Activity activity, View contentView) {
        this.decorView = activity.getWindow().getDecorView();
        this.contentView = contentView;
        this.basePaddingBottom = contentView.getPaddingBottom();
    }

    public void enable() {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    public void disable() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }
}
