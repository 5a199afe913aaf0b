/*
 * Tells the Pullable pull-to-refresh contract whether this ScrollView rests at its top or bottom
 * edge.
 */
package com.renrirex.carsharing.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.telnerex.module_base.pull_refresh.Pullable;

public class PullableScrollView extends ScrollView implements Pullable {
    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean canPullDown() {
        if (getScrollY() == 0)
            return true;
        else
            return false;
    }

    /**
     * Bottom means scrollY reaches child height minus view height: child 1500, view 600 gives true
     * from 900; shorter content gives a negative limit, so true at once.
     */
    public boolean canPullUp() {
        if(getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight())
            return true;
        else
            return false;

    }
}
