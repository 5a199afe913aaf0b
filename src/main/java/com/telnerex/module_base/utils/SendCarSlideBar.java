package com.telnerex.module_base.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The letter index of the delivery-city list (the same index bar as SideBar).
 */
public class SendCarSlideBar extends SideBar {

    public SendCarSlideBar(Context context) {
        super(context);
    }

    public SendCarSlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SendCarSlideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
