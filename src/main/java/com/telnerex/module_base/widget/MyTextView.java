/*
 * A TextView whose isFocused() always returns true, so any code that checks whether it has focus
 * gets true even when another view holds focus.
 */
package com.telnerex.module_base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {
    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * 重写isFocused()方法，该方法用于判断TextView是否获取到焦点
     * 重写该方法返回true，让所有的控件在无法获取焦点的时候也默认为true
     */
    @Override
    public boolean isFocused() {
        // Only isFocused is changed; the framework's actual focus handling is left alone.
        return true;
    }
}
