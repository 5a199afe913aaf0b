/*
 * Subclass of the platform KeyboardView that only forwards two constructors. The (Context,
 * AttributeSet) constructor is what lets the view be declared in XML layouts; all behaviour is
 * inherited from KeyboardView.
 */
package com.telnerex.module_base.keyboard.widget;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * 自定义数字键盘的承载视图
 */
public class SKeyboardView extends KeyboardView {
    public SKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
