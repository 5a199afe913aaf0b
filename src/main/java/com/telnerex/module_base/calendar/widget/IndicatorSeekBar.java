/*
 * Seek bar that writes a half-hour clock label at the thumb position and reports an x offset to a
 * listener so an external indicator can follow the thumb. init installs an internal SeekBar
 * listener that forwards progress changes and drag end to the custom listener. onDraw recomputes
 * the label and indicator positions from progress/max on every redraw.
 */
package com.telnerex.module_base.calendar.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.telnerex.module_base.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

@SuppressLint("AppCompatCustomView")
public class IndicatorSeekBar extends AppCompatSeekBar {
    private Paint mPaint;//精度文字笔
    private OnIndicatorSeekBarChangeListener mIndicatorSeekBarChangeListener;
    /**
     * Reused on every draw so onDraw fills one Rect instead of allocating a new one each frame.
     */
    private Rect mProgressTextRect = new Rect();
    /**
     * The label and indicator math assumes the thumb is this wide; it is set once here and never
     * changed.
     */
    private int mThumbWidth = dp2px(32);//默认thumb的宽度
    private int mIndicatorWidth = dp2px(32);//默认指示器的宽度

    /**
     * Only this constructor calls init; the other two chain into it, so init runs exactly once per
     * instance.
     */
    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        // The default style attribute comes from this module's R, not android.R.
        this(context, attrs, R.attr.seekBarStyle);
    }

    private void init() {
        mPaint = new TextPaint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#333333"));
        mPaint.setTextSize(sp2px(9));
        // This resolves to the superclass overload taking a SeekBar listener. The public overload
        // below only stores the custom listener, so this forwarder stays installed unless a caller
        // passes a plain SeekBar listener, which replaces it and stops all forwarding.
        setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for user and programmatic changes alike, and fromUser is not passed on.
                if (mIndicatorSeekBarChangeListener != null) {
                    // 进度变化时通知为开始拖动
                    mIndicatorSeekBarChangeListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mIndicatorSeekBarChangeListener != null) {
                    mIndicatorSeekBarChangeListener.onStopTrackingTouch(seekBar);
                }
                // Records the seek bar as a click with the analytics helper after the custom
                // listener has run.
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getTime(this.getProgress());
        //得到当前刻度文字的宽、高，以为它绘制居中
        mPaint.getTextBounds(text, 0, text.length(), mProgressTextRect);
        // Fraction of the way along the bar, from 0 at progress 0 to 1 at max.
        float scale = (float) this.getProgress() / this.getMax();
        //得到文本的起始x坐标，thumb宽度等于文字的宽度，即把其宽度考虑进去，让文字居中
        float textLeft = (mThumbWidth - mProgressTextRect.width()) / 2 - mThumbWidth * scale;
        //得到精度文字绘制的起始x坐标
        float xLocation = textLeft + scale * this.getWidth();
        //绘制刻度文字， 起始绘制y坐标参照系为空间左上顶点，向下增长。参考Line的绘制, 为了让绘制的文字居于进度条的中心，这里加上文字的一半
        canvas.drawText(text, xLocation, this.getHeight() / 2f + mProgressTextRect.height() / 2f, mPaint);

        //根据当前精度百分比得到指示器起始x坐标
        if (null != mIndicatorSeekBarChangeListener) {
            //防止超出边界
            float x = scale * this.getWidth() - ((mIndicatorWidth - mThumbWidth) / 2) - mThumbWidth * scale;

            // Runs from onDraw, so the listener gets a position on every redraw rather than once
            // per progress change.
            mIndicatorSeekBarChangeListener.onProgressChanged(this, this.getProgress(), x);
        }
    }

    /**
     * Only stores the callback; the internal SeekBar listener set in init is what forwards events
     * to it.
     */
    public void setOnSeekBarChangeListener(OnIndicatorSeekBarChangeListener indicatorSeekBarChangeListener) {
        mIndicatorSeekBarChangeListener = indicatorSeekBarChangeListener;
    }

    public interface OnIndicatorSeekBarChangeListener {
        abstract void onProgressChanged(SeekBar seekBar, int progress, float x);

        abstract void onStartTrackingTouch(SeekBar seekBar);

        abstract void onStopTrackingTouch(SeekBar seekBar);
    }

    /**
     * Truncates to int, so 32dp at density 2.0 gives 64.
     */
    public int dp2px(float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources()
                .getDisplayMetrics());
    }

    /**
     * sp的转换
     */
    private int sp2px(float spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal,
                getResources().getDisplayMetrics());
    }

    /**
     * Progress n maps to n*30 minutes as HH:MM, e.g. 3 gives "01:30" and 48 gives "24:00". Values
     * outside 0–48 give an empty label.
     */
    public String getTime(int time) {
        return time == 0 ? "00:00" : time == 1 ? "00:30" : time == 2 ? "01:00" : time == 3 ? "01:30" :
                time == 4 ? "02:00" : time == 5 ? "02:30" : time == 6 ? "03:00" : time == 7 ? "03:30" :
                        time == 8 ? "04:00" : time == 9 ? "04:30" : time == 10 ? "05:00" : time == 11 ? "05:30" :
                                time == 12 ? "06:00" : time == 13 ? "06:30" : time == 14 ? "07:00" : time == 15 ? "07:30" :
                                        time == 16 ? "08:00" : time == 17 ? "08:30" : time == 18 ? "09:00" : time == 19 ? "09:30" :
                                                time == 20 ? "10:00" : time == 21 ? "10:30" : time == 22 ? "11:00" : time == 23 ? "11:30" :
                                                        time == 24 ? "12:00" : time == 25 ? "12:30" : time == 26 ? "13:00" : time == 27 ? "13:30" :
                                                                time == 28 ? "14:00" : time == 29 ? "14:30" : time == 30 ? "15:00" : time == 31 ? "15:30" :
                                                                        time == 32 ? "16:00" : time == 33 ? "16:30" : time == 34 ? "17:00" : time == 35 ? "17:30" :
                                                                                time == 36 ? "18:00" : time == 37 ? "18:30" : time == 38 ? "19:00" : time == 39 ? "19:30" :
                                                                                        time == 40 ? "20:00" : time == 41 ? "20:30" : time == 42 ? "21:00" : time == 43 ? "21:30" :
                                                                                                time == 44 ? "22:00" : time == 45 ? "22:30" : time == 46 ? "23:00" : time == 47 ? "23:30" :
                                                                                                        time == 48 ? "24:00" : "";
    }
}
