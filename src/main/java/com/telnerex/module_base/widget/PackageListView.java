/*
 * A ListView that measures its full content height instead of the height offered by its parent.
 */
package com.telnerex.module_base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PackageListView extends ListView {

    public PackageListView(Context context) {
        super(context);
    }

    public PackageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PackageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size makes ListView measure every row and take their summed height.
        // Shifting right by 2 keeps the value inside the 30 bits a MeasureSpec holds for size.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));

    }

}
