/*
 * Draws the letters evenly down the view's height and maps the y position of a touch to one of
 * them. dispatchTouchEvent consumes every event. On down or move, it reports a newly touched
 * letter once, shows it in the optional dialog TextView and highlights it. On up or cancel, it
 * clears the highlight and hides the dialog. setBarData swaps the letters and redraws.
 */
package com.telnerex.module_base.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index beside a city list: touching a letter reports it (and shows it in the dialog
 * TextView while the finger is down).
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * Default letters, public and static. letters points to this same array until setBarData
     * replaces it.
     */
    public static String[] b = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private String[] letters = b;
    private OnTouchingLetterChangedListener listener;
    /**
     * Index of the highlighted letter; -1 while no finger is down.
     */
    private int choose = -1;
    private final Paint paint = new Paint();
    private TextView textDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setBarData(String[] data) {
        // null restores the default letters.
        letters = data == null ? b : data;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        int height = getHeight();
        int width = getWidth();
        // Each letter gets an equal slice of the height: with 27 letters on a 540 px view, each
        // slice is 20 px.
        float single = (float) height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            // Text is 70% of the slice but never larger than 12 sp, so short lists do not get
            // oversized letters.
            paint.setTextSize(Math.min(single * 0.7f, 12 * getResources().getDisplayMetrics().scaledDensity));
            paint.setColor(i == choose ? Color.parseColor("#38B43C") : Color.parseColor("#666666"));
            float x = width / 2f - paint.measureText(letters[i]) / 2f;
            // The baseline sits three quarters of the way down the slice, which places the glyph
            // roughly in the middle of it.
            float y = single * i + single * 0.75f;
            canvas.drawText(letters[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Maps y to a slice: y 250 on a 540 px view with 27 letters gives (int)(250 / 540 * 27) =
        // 12, which is "M". A y past the bottom gives letters.length or more, which the range
        // check below ignores.
        int index = (int) (event.getY() / getHeight() * letters.length);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            invalidate();
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
            return true;
        }
        // Only a change of letter fires the listener, so moving within one slice reports once.
        if (index != choose && index >= 0 && index < letters.length) {
            if (listener != null) {
                listener.onTouchingLetterChanged(letters[index]);
            }
            if (textDialog != null) {
                textDialog.setText(letters[index]);
                textDialog.setVisibility(View.VISIBLE);
            }
            choose = index;
            invalidate();
        }
        return true;
    }
}
