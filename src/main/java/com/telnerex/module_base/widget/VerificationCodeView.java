/*
 * A six-digit code entry built from a row of six bordered TextViews with a transparent numeric
 * EditText laid over them. The EditText holds the real text. Every text change clears the error
 * flag, calls refresh() to copy each character into its box and recolour the borders, and fires
 * onComplete once the length reaches six. fillCode and the reset method also write through the
 * EditText, so they follow the same path.
 */
package com.telnerex.module_base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 6 位验证码输入：6 个格子显示数字，上面覆盖一个透明的输入框接收输入。输满 6 位时回调 OnCodeFinishListener。
 */
public class VerificationCodeView extends FrameLayout {
    private static final int COUNT = 6;
    /**
     * Border colours: NORMAL for idle boxes, FOCUS for the box where the next digit goes, and
     * ERROR for every box while the error flag is set.
     */
    private static final int NORMAL = 0xFFE5E5E5;
    private static final int FOCUS = 0xFF38B43C;
    private static final int ERROR = 0xFFEF2727;

    public interface OnCodeFinishListener {
        void onComplete(String code);
    }

    private final TextView[] boxes = new TextView[COUNT];
    private final EditText editText;
    private OnCodeFinishListener listener;
    private boolean error;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int size = dp(44);
        for (int i = 0; i < COUNT; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(0xFF333333);
            // Width 0 with weight 1 splits the row width equally among the six boxes, with 4dp of
            // margin on each side.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, size, 1f);
            lp.leftMargin = dp(4);
            lp.rightMargin = dp(4);
            row.addView(box, lp);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter caps the text at six characters, so the completion check sees at most
        // six.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        // With transparent text and background, a hidden cursor and no long-click, only the boxes
        // show the digits, and long-pressing opens no selection menu.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setLongClickable(false);
        // The overlay has the same height as the boxes, so a tap on any box lands on the EditText.
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, including deleting, drops the error colouring.
                error = false;
                refresh();
                // Fires every time the text reaches six digits, so deleting the last digit and
                // typing it again calls the listener again.
                if (s.length() == COUNT && listener != null) {
                    listener.onComplete(s.toString());
                }
            }
        });
        refresh();
    }

    /**
     * Rounds to the nearest pixel; 1dp at density 1.5 gives 1.5 + 0.5 = 2px.
     */
    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void refresh() {
        String code = editText.getText().toString();
        for (int i = 0; i < COUNT; i++) {
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
            // Each box gets a new drawable on every refresh, so the borders are coloured
            // independently.
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dp(4));
            // The highlighted index is the text length capped at 5. With "123" the fourth box is
            // highlighted, and with all six digits the last box stays highlighted. This applies
            // only while the EditText has focus, and the error state colours every box instead.
            int color = error ? ERROR : (i == Math.min(code.length(), COUNT - 1) && editText.hasFocus() ? FOCUS : NORMAL);
            bg.setStroke(dp(1), color);
            boxes[i].setBackground(bg);
        }
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.listener = listener;
    }

    /** 首次进入或重新获取验证码：清空、取得焦点并弹出键盘 */
    public void setIsFirstEnterOrRefreshCode() {
        error = false;
        // Clearing the text already triggers a refresh through the watcher. The refresh after
        // requestFocus is what highlights the first box once the field has focus.
        editText.setText("");
        editText.requestFocus();
        refresh();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** 从第 start 位起填入 code（如读取短信得到的验证码） */
    public void fillCode(int start, String code) {
        if (code == null) {
            return;
        }
        String current = editText.getText().toString();
        // Keeps the characters before start; a start past the current length keeps all of them.
        // For current "12", start 1 and code "789", this gives "1789".
        String head = current.substring(0, Math.min(start, current.length()));
        String value = head + code;
        // Trimmed to six characters, so head "12345" plus "678" becomes "123456". Setting the text
        // runs the watcher, which may call onComplete.
        editText.setText(value.length() > COUNT ? value.substring(0, COUNT) : value);
        // Moves the caret to the end so further typing appends.
        editText.setSelection(editText.getText().length());
    }

    /** 验证码错误：格子显示为错误颜色，再次输入后恢复 */
    public void setErrorCursorDrawable() {
        // The boxes stay red until the next text change clears the flag in the watcher.
        error = true;
        refresh();
    }
}
