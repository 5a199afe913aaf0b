/*
 * The wheel's position is initPosition plus totalScrollY, an offset in pixels; drawing and indexAt
 * derive the middle item from both. A drag or a fling changes only the offset, and settle folds it
 * back into initPosition and resets it to zero. getHandler, getTotalScrollY and setTotalScrollY
 * expose the handler and the offset, and cancelFuture stops a running fling.
 */
package com.telnerex.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.telnerex.wheelview.interfaces.IPickerViewData;
import com.telnerex.wheelview.listener.OnItemSelectedListener;
import com.telnerex.wheelview.timer.InertiaTimerTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * A vertical wheel of items. Dragging moves the items, a fling runs on as an
 * {@link InertiaTimerTask} whose ticks post message 1000 (redraw) and, once slow, message 2000
 * (settle): the wheel then snaps to the nearest item, which becomes the selected one.
 */
public class WheelView extends View {

    private static final int MSG_INVALIDATE = 1000;
    private static final int MSG_SETTLE = 2000;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    /**
     * Bound to the main looper, so messages posted from the Timer's own thread run invalidate and
     * settle on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_INVALIDATE) {
                invalidate();
            } else if (msg.what == MSG_SETTLE) {
                settle();
            }
        }
    };

    private List<?> items = new ArrayList<>();
    private boolean loop;
    /**
     * Index the scroll offset is measured from; only setCurrentItem and settle change it.
     */
    private int initPosition;
    private int selectedItem;
    /**
     * Pixels scrolled away from initPosition; a positive value moves towards later items.
     */
    private float totalScrollY;
    private float textSize;
    private int textColorOut = 0xFFA8A8A8;
    private int textColorCenter = 0xFF2A2A2A;
    private int dividerColor = 0xFFD5D5D5;
    /**
     * The setter keeps this odd and at least 1.
     */
    private int visibleItems = 7;
    private float lineSpacingMultiplier = 2.2f;
    private boolean alphaGradient;
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * At most one inertia timer runs at a time, because onFling, a touch down and settle all
     * cancel the old one first.
     */
    private Timer timer;
    private OnItemSelectedListener onItemSelectedListener;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Stops a fling still running, so that two tasks never move the offset at once.
                cancelFuture();
                timer = new Timer();
                // Ticks every 5 ms, starting at once, carrying the vertical fling speed.
                timer.schedule(new InertiaTimerTask(WheelView.this, velocityY), 0, 5);
                return true;
            }
        });
    }

    /** Items to show; an item that is an {@link IPickerViewData} shows its picker text. */
    public void setItems(List<?> items) {
        // A null list becomes empty; any other list is kept as given, not copied.
        this.items = items == null ? new ArrayList<>() : items;
        // Clamps the remembered position into the new list: initPosition 9 with 5 items gives 4,
        // and an empty list gives 0.
        setCurrentItem(Math.min(initPosition, Math.max(0, this.items.size() - 1)));
    }

    public void setCurrentItem(int position) {
        // Stops a fling and drops the offset so the wheel rests exactly on the new item; the
        // listener is not called here.
        cancelFuture();
        initPosition = Math.max(0, position);
        selectedItem = initPosition;
        totalScrollY = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return selectedItem;
    }

    public void setTextColorCenter(int color) {
        this.textColorCenter = color;
        invalidate();
    }

    public void setTextColorOut(int color) {
        this.textColorOut = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        this.dividerColor = color;
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(float sizeSp) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                getResources().getDisplayMetrics());
        requestLayout();
        invalidate();
    }

    /** How many items show at once (made odd, so one sits in the middle). */
    public void setItemsVisibleCount(int count) {
        // Even counts round up: 4 becomes 5, and 0 or any negative count becomes 1.
        this.visibleItems = Math.max(1, count % 2 == 0 ? count + 1 : count);
        requestLayout();
    }

    /** Item height as a multiple of the text size. */
    public void setLineSpacingMultiplier(float multiplier) {
        // Zero and negative multipliers are ignored, so the item height stays positive.
        if (multiplier > 0) {
            this.lineSpacingMultiplier = multiplier;
            requestLayout();
        }
    }

    /** Whether items fade out towards the edges. */
    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
        invalidate();
    }

    public void setCyclic(boolean loop) {
        this.loop = loop;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void cancelFuture() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Returns the wheel's own main-looper handler instead of the handler View gives while
     * attached.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public boolean isLoop() {
        return loop;
    }

    public float getItemHeight() {
        // textSize is already in pixels; for example 48 px times 2.2 gives 105.6 px per item.
        return textSize * lineSpacingMultiplier;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return items.size();
    }

    /** The item index at the middle for the current scroll, wrapped or clamped. */
    private int indexAt(float scrollY) {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // Example with initPosition 3, item height 100 and scrollY 250: round(2.5) is 3, so index
        // 6; with 5 items a loop wheel wraps to 1 and a plain wheel clamps to 4.
        int index = initPosition + Math.round(scrollY / getItemHeight());
        if (loop) {
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    /**
     * The listener is called on every settle, even when the same item is selected again.
     */
    private void settle() {
        cancelFuture();
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        selectedItem = indexAt(totalScrollY);
        initPosition = selectedItem;
        totalScrollY = 0;
        invalidate();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(selectedItem);
        }
    }

    /**
     * A null item shows as the text "null".
     */
    private String textOf(Object item) {
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return String.valueOf(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is one item height per visible row, e.g. 105.6 × 7 gives 739 px, then
        // fitted to the parent's limits.
        int wanted = (int) (getItemHeight() * visibleItems);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        textPaint.setTextSize(textSize);
        dividerPaint.setColor(dividerColor);
        // The two lines bracket the middle row.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, dividerPaint);
        // scrolled items from the init position, and the pixel rest within one item
        int steps = (int) Math.floor(totalScrollY / itemHeight);
        // Because of the floor the rest always lies in [0, itemHeight): an offset of -30 with
        // height 100 gives steps -1 and rest 70.
        float rest = totalScrollY - steps * itemHeight;
        // One extra row on each side keeps the edge rows drawn while they slide in; 7 visible rows
        // draw i from -4 to 4.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = initPosition + steps + i;
            if (loop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Center of row i, shifted up by the partial scroll.
            float y = centerY + i * itemHeight - rest;
            boolean center = Math.abs(y - centerY) < itemHeight / 2;
            // setColor also resets the alpha to the color's own, so a faded row never leaves its
            // alpha on the next one.
            textPaint.setColor(center ? textColorCenter : textColorOut);
            if (alphaGradient && !center) {
                // Distance as a share of the half wheel, with alpha kept at least 20 %: 200 px
                // off-center with height 100 and half 4 gives 0.5, alpha 127.
                float distance = Math.abs(y - centerY) / (itemHeight * half);
                textPaint.setAlpha((int) (255 * Math.max(0.2f, 1f - distance)));
            }
            // Subtracting half of descent plus ascent centers the glyphs vertically on y.
            canvas.drawText(textOf(items.get(index)), getWidth() / 2f,
                    y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first; it answers true on the up event that ends a
        // fling.
        boolean fling = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops a running fling so the finger catches the wheel.
                cancelFuture();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                totalScrollY += dy;
                if (!loop) {
                    // A plain wheel may not scroll past its ends: initPosition 2 with 5 items and
                    // height 100 limits the offset to [-200, 200].
                    float top = -initPosition * getItemHeight();
                    float bottom = (getItemsCount() - 1 - initPosition) * getItemHeight();
                    totalScrollY = Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            default:
                // Up, cancel and other actions snap at once unless a fling started, whose timer
                // settles later.
                if (!fling) {
                    settle();
                }
                break;
        }
        // Takes every event so that the move and up events keep coming.
        return true;
    }
}
