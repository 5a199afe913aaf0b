/*
 * Horizontal list spacing: only items after the first get a left offset of space, and no other
 * side is touched.
 */
package com.telnerex.module_base.widget.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向列表的条目间距：除第一个外，每个条目左侧留出 space
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public HorizontalItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION (-1) falls into the zero case, the same as the first item.
        outRect.left = position > 0 ? space : 0;
    }
}
