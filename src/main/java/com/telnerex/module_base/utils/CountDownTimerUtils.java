package com.telnerex.module_base.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.telnerex.module_base.R;

/**
 * Drives a resend-style label: it is unclickable and shows seconds left while counting, then
 * becomes clickable again on finish.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;
    private Context context;

    /**
     * @param textView          The textView
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */

    public CountDownTimerUtils(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.context=context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // With no view or context, ticks do nothing instead of throwing.
        if (mTextView == null)
            return;
        if (context == null)
            return;
        mTextView.setClickable(false);
        // Integer division truncates, so 59999 ms left shows "59s".
        mTextView.setText(millisUntilFinished / 1000 + "s");
        mTextView.setTextColor(context.getResources().getColor(R.color.color_888888));
    }

    @Override
    public void onFinish() {
        if (mTextView == null)
            return;
        if (context == null)
            return;
        mTextView.setText("重新获取");
        mTextView.setClickable(true);
        mTextView.setTextColor(context.getResources().getColor(R.color.color_38B43C));
    }
}
