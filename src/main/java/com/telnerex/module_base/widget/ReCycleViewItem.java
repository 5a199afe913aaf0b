/*
 * Item decoration that puts the same bottom gap under every RecyclerView item.
 */
package com.telnerex.module_base.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @description 列表item 间距
 */

public class ReCycleViewItem extends RecyclerView.ItemDecoration{
    private int margin;

    public ReCycleViewItem(int margin) {
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Only the bottom is set; top, left and right keep the zero the superclass writes.
        outRect.bottom = margin;
    }
}
