/*
 * Draws the adapter's texts as rows 2.2 times the text size high around a middle row marked by two
 * lines, with rows fading the further they are from it. A drag changes scrollOffset, and scrollBy
 * turns each half-row crossing into a one-item step of currentItem, telling the listeners at every
 * step. On release, settle animates the fling's extra items and then brings the offset back to 0.
 * Calling setViewAdapter and then setCurrentItem always notifies, even at an unchanged index;
 * cyclic wheels wrap indexes instead of clamping them.
 */
package com.telnerex.pickerview.wheel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.telnerex.pickerview.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: drag or fling it and the item that comes to rest in the middle
 * becomes the current one; listeners hear every change of the current item.
 */
public class WheelView extends View {

    /**
     * Rows that fit in the measured height; drawing reaches one row further on each side so that
     * rows slide in during drags.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    /** Set by a new adapter: the next current item is a new value even at the same index. */
    private boolean itemsReplaced;
    private boolean cyclic;
    private int normalColor = 0xFF888888;
    private int selectorColor = 0xFF38B43C;
    private int lineColor = 0xFFE9E9E9;
    private float textSizePx;

    /** Drag offset in pixels from the current item, positive when the items moved down. */
    private float scrollOffset;
    private float lastTouchY;
    private VelocityTracker velocityTracker;
    private ValueAnimator settleAnimator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default text size of 16 sp until setTextStyle changes it.
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.viewAdapter = adapter;
        itemsReplaced = true;
        // The current position is clamped into the new items (0 when there are none), and any drag
        // offset is dropped.
        int count = getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        scrollOffset = 0;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Makes an item current, telling the listeners when it changes (or the wheel got new items). */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no items nothing changes, and itemsReplaced stays set for the next call.
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // Wraps both ways: with 4 items, -1 becomes 3 and 5 becomes 1.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        scrollOffset = 0;
        // The same index still notifies once after setViewAdapter, because the item at that index
        // is new.
        if (index != currentItem || itemsReplaced) {
            int old = currentItem;
            currentItem = index;
            itemsReplaced = false;
            notifyChangingListeners(old, index);
        }
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Colours of the other items, of the middle item and of the lines around it; size in sp. */
    public void setTextStyle(int normalColor, int selectorColor, int lineColor, int textSizeSp) {
        this.normalColor = normalColor;
        this.selectorColor = selectorColor;
        this.lineColor = lineColor;
        // A size of 0 or less keeps the current size.
        if (textSizeSp > 0) {
            textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                    getResources().getDisplayMetrics());
        }
        // The row height, and with it the measured height, follows the text size, so a new layout
        // pass is needed.
        requestLayout();
        invalidate();
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Iterating a copy lets a listener add or remove listeners while it is being told.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private float getItemHeight() {
        // 16 sp at density 2 is 32 px of text, which gives rows of 70.4 px.
        return textSizePx * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows of 70.4 px want 352 px plus padding; resolveSize then applies the parent's
        // limit.
        int wanted = (int) (getItemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // An unspecified width falls back to five times the text size.
            width = (int) (textSizePx * 5);
        }
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        linePaint.setColor(lineColor);
        // Lines above and below the middle row, drawn even when there are no items.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        if (count == 0) {
            return;
        }
        textPaint.setTextSize(textSizePx);
        // 5 / 2 + 1 = 3 rows on each side, so i runs from -3 to 3.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = viewAdapter.getItemValue(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollOffset;
            float distance = Math.abs(y - centerY) / itemHeight;
            boolean middle = distance < 0.5f;
            textPaint.setColor(middle ? selectorColor : normalColor);
            // Other rows fade over half + 1 = 4 rows: one row away gives 255 × 3/4 = 191, three
            // rows away gives 63, and alpha never drops below 60.
            textPaint.setAlpha(middle ? 255 : Math.max(60, (int) (255 * (1 - distance / (half + 1)))));
            // ascent is negative, so subtracting half of descent plus ascent centres the glyphs on
            // y.
            float baseline = y - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, centerX, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            // Returning false lets touches on a disabled or empty wheel go to other views.
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running settle, and the drag continues from the offset it
                // left.
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Stops scrolling parents from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - lastTouchY);
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second, positive when the finger moved down.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityY = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A fling carries on by about an item for every 8 item heights per second.
                int flingItems = Math.round(velocityY / (getItemHeight() * 8));
                // For example, 2000 px/s with 50 px rows gives round(2000 / 400) = 5 extra items.
                settle(flingItems);
                return true;
            default:
                return true;
        }
    }

    /** Moves the items by dy pixels, stepping the current item each time a whole item passes. */
    private void scrollBy(float dy) {
        float itemHeight = getItemHeight();
        scrollOffset += dy;
        int count = getItemsCount();
        // Each half-row crossing steps one item: with 50 px rows, offset 0 and dy 130 pass through
        // 80 and 30 to -20, three steps back.
        while (scrollOffset > itemHeight / 2) {
            // A non-cyclic wheel at its first item cannot be pulled more than half a row further.
            if (!cyclic && currentItem == 0) {
                scrollOffset = Math.min(scrollOffset, itemHeight / 2);
                break;
            }
            scrollOffset -= itemHeight;
            stepBy(-1, count);
        }
        while (scrollOffset < -itemHeight / 2) {
            if (!cyclic && currentItem == count - 1) {
                scrollOffset = Math.max(scrollOffset, -itemHeight / 2);
                break;
            }
            scrollOffset += itemHeight;
            stepBy(1, count);
        }
        invalidate();
    }

    private void stepBy(int delta, int count) {
        int old = currentItem;
        int next = currentItem + delta;
        currentItem = cyclic ? ((next % count) + count) % count : Math.max(0, Math.min(count - 1, next));
        // Listeners hear every item passed, during drags and flings as well as on explicit
        // selection.
        if (old != currentItem) {
            notifyChangingListeners(old, currentItem);
        }
    }

    /** Runs the remaining items of a fling, then brings the middle item to rest. */
    private void settle(int flingItems) {
        final float itemHeight = getItemHeight();
        final float start = scrollOffset;
        // In total the animation adds end to the offset, which leaves flingItems rows of offset
        // for scrollBy to turn into steps; positive flings move toward earlier items. With offset
        // 20 and no fling, end is -20 and the row slides back to rest.
        final float end = -scrollOffset + flingItems * itemHeight;
        settleAnimator = ValueAnimator.ofFloat(0f, 1f);
        // 150 ms plus 60 ms per fling item, capped at 600 ms: 5 items take 450 ms.
        settleAnimator.setDuration(Math.min(600, 150 + Math.abs(flingItems) * 60L));
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // The offset already applied, so each frame applies only the difference.
            private float done;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float wanted = end * animation.getAnimatedFraction();
                scrollBy(wanted - done);
                done = wanted;
                if (animation.getAnimatedFraction() >= 1f) {
                    // Zeroing at the end keeps rounding leftovers from leaving the row off centre.
                    scrollOffset = 0;
                    invalidate();
                }
            }
        });
        // Nothing needs animating when the wheel is already at rest and there is no fling.
        if (start == 0 && flingItems == 0) {
            return;
        }
        settleAnimator.start();
    }
}
