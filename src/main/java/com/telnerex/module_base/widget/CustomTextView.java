/*
 * An AppCompatTextView subclass that adds no behavior; each constructor passes its arguments to
 * the matching superclass constructor, so layouts can name it like a plain text view.
 */
package com.telnerex.module_base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 文字控件（保持与 TextView 相同的行为，供布局统一引用）
 */
public class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
