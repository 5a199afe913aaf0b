/*
 * RoundAngleImageView subclass that adds no behavior; its three constructors pass context,
 * attributes and default style straight to the parent, so it can be created from code or inflated
 * from XML.
 */
package com.telnerex.module_base.surface;

import android.content.Context;
import android.util.AttributeSet;

import com.telnerex.module_base.widget.RoundAngleImageView;

/**
 * 拍照预览用的圆角图片
 */
public class RoundImageView extends RoundAngleImageView {
    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
