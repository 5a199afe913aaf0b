/*
 * Shows a horizontal row of star images where the first count stars use the filled drawable and
 * the rest use the empty one. build() creates one 24dp star per maxCount and wires each star's
 * click to its 1-based score, and refresh() repaints every star from count. Taps and drags both go
 * through changeTo, which repaints and notifies the listener only when the score really changes.
 * setCount clamps the value and repaints without notifying the listener.
 */
package com.telnerex.module_base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.telnerex.module_base.R;

/**
 * 星级评分：maxCount 颗星，前 count 颗为实心。可点击或滑动选择分数。
 */
public class RatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onChange(RatingBar ratingBar, int maxCount, int count);
    }

    /**
     * Five stars unless setMaxCount changes it.
     */
    private int maxCount = 5;
    private int count;
    private boolean clickRating = true;
    private boolean touchRating = true;
    private Drawable emptyDrawable;
    private Drawable fillDrawable;
    private OnRatingChangeListener listener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        emptyDrawable = ContextCompat.getDrawable(context, R.drawable.base_views_star_empty);
        fillDrawable = ContextCompat.getDrawable(context, R.drawable.base_views_star_fill);
        build();
    }

    private void build() {
        removeAllViews();
        // 24dp converted to pixels, with a right margin of a quarter of that; at density 2 each
        // star is 48px with a 12px gap.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        for (int i = 0; i < maxCount; i++) {
            ImageView star = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.rightMargin = size / 4;
            star.setLayoutParams(lp);
            // Captured per iteration, so star i selects score i + 1.
            final int score = i + 1;
            star.setOnClickListener(v -> {
                if (clickRating) {
                    changeTo(score);
                }
            });
            addView(star);
        }
        refresh();
    }

    private void refresh() {
        // Children with an index below count get the fill drawable; count 3 of 5 fills children 0
        // to 2.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(i < count ? fillDrawable : emptyDrawable);
        }
    }

    private void changeTo(int score) {
        // Repeated move events over the same star end here, so the listener fires once per new
        // score.
        if (score == count) {
            return;
        }
        count = score;
        refresh();
        if (listener != null) {
            listener.onChange(this, maxCount, count);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only MOVE is intercepted, so a plain tap still reaches the star's click listener. Once
        // the finger drags, the children get cancelled and the rest of the gesture comes to
        // onTouchEvent.
        return touchRating && ev.getAction() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch rating off or no stars, the default LinearLayout handling applies.
        if (!touchRating || getChildCount() == 0) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        int score = 0;
        // Keeps the last star whose left edge is at or before the finger. With left edges 0, 60
        // and 120, x = 75 gives score 2, and x = -10 gives 0.
        for (int i = 0; i < getChildCount(); i++) {
            if (x >= getChildAt(i).getLeft()) {
                score = i + 1;
            }
        }
        // Raised to at least 1, so dragging can never clear the rating. Returning true keeps the
        // rest of the gesture coming here.
        changeTo(Math.max(1, score));
        return true;
    }

    public void setCount(int count) {
        // Clamped to 0..maxCount, so setCount(7) with five stars gives 5 and -1 gives 0.
        this.count = Math.max(0, Math.min(maxCount, count));
        refresh();
    }

    public void setMaxCount(int maxCount) {
        // Rebuilds every star and keeps the current count.
        this.maxCount = maxCount;
        build();
    }

    public void setEmptyDrawableRes(int res) {
        emptyDrawable = ContextCompat.getDrawable(getContext(), res);
        refresh();
    }

    public void setFillDrawableRes(int res) {
        fillDrawable = ContextCompat.getDrawable(getContext(), res);
        refresh();
    }

    public void setClickRating(boolean clickRating) {
        this.clickRating = clickRating;
    }

    public void setTouchRating(boolean touchRating) {
        this.touchRating = touchRating;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }
}
