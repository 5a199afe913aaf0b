/*
 * Shows a verification code as a row of single-character boxes fed by one EditText. setTvCount
 * inflates the layout, sets the field's input mode and length limit, adds one TextView per allowed
 * character and attaches listeners. Until it runs the view has no children, and the other methods
 * would reach null fields. Each edit calls fillText, which copies characters into the boxes,
 * highlights the next empty box and tells the listener whether the code is complete.
 */
package com.telnerex.module_base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.utils.Tools;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class PhoneCodeView extends RelativeLayout {

    private LinearLayout llCode;
    private EditText etCode;

    private Context mContext;

    /**
     * Box count and maximum code length. Both setTvCount overloads replace it before any box is
     * built, so the default 6 only shows through getTvCount.
     */
    private int mTvCount = 6;
    /**
     * A value of 1 switches the field to letters and digits; any other value keeps it numeric.
     */
    private int isChina = 0;

    /**
     * Must be set before the first text change, because fillText calls it without a null check.
     */
    private ButtonCanClickListener mListener;

    public PhoneCodeView(Context context) {
        super(context);
        this.mContext = context;
    }

    public PhoneCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

    }

    /**
     * Builds the view using the current isChina value. One of the setTvCount overloads must run
     * before any other method here.
     */
    public void setTvCount(int count) {
        this.mTvCount = count;
        loadView();
    }

    public int getTvCount() {
        return mTvCount;
    }

    public void setTvCount(int count, int isChina) {
        this.mTvCount = count;
        this.isChina = isChina;
        loadView();
    }

    public void setOnButtonClickListener(ButtonCanClickListener listener) {
        this.mListener = listener;
    }

    private void loadView() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.custom_phone_code_view, this);
        llCode = (LinearLayout) view.findViewById(R.id.ll_code_container);
        etCode = (EditText) view.findViewById(R.id.et_code);
        if (isChina == 1) {
            etCode.setInputType(InputType.TYPE_NULL);
            // The key listener limits accepted keys to ASCII letters and digits.
            etCode.setKeyListener(DigitsKeyListener
                    .getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        } else {
            etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        etCode.setFocusable(true);
        etCode.setFocusableInTouchMode(true);
        etCode.requestFocus();
        // Caps input at one character per box. With a count of 0 or less, no filter is set and no
        // boxes are added.
        if (mTvCount > 0) {
            etCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mTvCount)});
        }
        addTextView();

        initEvent();

    }

    /**
     * Each box is 25 by 35 dp with 15 dp margins on both sides, and a black underline set as its
     * bottom compound drawable.
     */
    private void addTextView() {
        for (int i = 0; i < mTvCount; i++) {
            TextView tv = new TextView(mContext);

            int width = Tools.dipTpx(mContext, 25);
            int height = Tools.dipTpx(mContext, 35);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            lp.leftMargin = Tools.dipTpx(mContext, 15);
            lp.rightMargin = Tools.dipTpx(mContext, 15);
            lp.gravity = Gravity.CENTER;
            tv.setLayoutParams(lp);

            tv.setGravity(Gravity.CENTER);
            // Ids run from 0 to mTvCount-1, but fillText reaches boxes by child index rather than
            // by these ids.
            tv.setId(i);
            tv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            tv.setTextSize(22);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.base_line_black_1);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, null, null, drawable);
            tv.setCompoundDrawablePadding(Tools.dipTpx(mContext, 4));
            this.llCode.addView(tv);
        }
    }

    private void initEvent() {
        // Tapping the box row refreshes the boxes and raises the keyboard for etCode, so
        // keystrokes go to the field.
        llCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fillText(etCode.getText().toString().trim());
                showInput(PhoneCodeView.this.etCode);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace is trimmed before display, so leading or trailing spaces never take a
                // box.
                fillText(s.toString().trim());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * 填充textView
     *
     * @param msg 输入的验证码
     */
    private void fillText(String msg) {
        // Example with 6 boxes and msg "12": boxes 0 and 1 show 1 and 2, and box 2 gets the green
        // underline as the next slot. Boxes 3 to 5 stay blank with black lines. Once msg holds 6
        // characters, no index equals its length, so no box is green.
        int childCount = llCode.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView tv = (TextView) llCode.getChildAt(i);
            Drawable drawable;
            if (i == msg.length()) {
                drawable = mContext.getResources().getDrawable(R.drawable.base_line_green_2);
            } else {
                drawable = mContext.getResources().getDrawable(R.drawable.base_line_black_1);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, null, null, drawable);// 在控件哪个地方添加Drawable对象  ， 可以让该字段为null
            if (!TextUtils.isEmpty(msg) && i < msg.length()) {
                tv.setText(msg.charAt(i) + "");
            } else {
                tv.setText("");
            }

            // The listener is called once per box on every change, each time with the same value:
            // true only when the code fills every box.
            if (msg.length() == mTvCount) {
                mListener.canClick(true);
            } else {
                mListener.canClick(false);
            }
        }
    }

    /**
     * Takes a color resource id, not a color value; it is resolved once and applied to every box.
     */
    public void setTextCodeColor(int resId) {
        int childCount = llCode.getChildCount();
        int color = mContext.getResources().getColor(resId);
        for (int i = 0; i < childCount; i++) {
            TextView tv = (TextView) llCode.getChildAt(i);
            tv.setTextColor(color);
        }

    }

    /**
     * Reads the EditText rather than the boxes, trimmed of surrounding whitespace.
     */
    public String getText() {
        return etCode.getText().toString().trim();
    }

    /**
     * 描述：显示输入法.
     *
     * @param editText 焦点
     */
    public void showInput(EditText editText) {
        editText.setFocusable(true);
        editText.requestFocus();
        // Focus is requested first because showSoftInput only opens the keyboard for the focused
        // view.
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Receives true when the entered code length equals the box count, and false otherwise.
     */
    public interface ButtonCanClickListener {
        void canClick(boolean canClick);
    }

}
