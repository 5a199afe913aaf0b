/*
 * Item offsets for a grid: each item's share of the column spacing is split between its left and
 * right sides so columns come out about equally wide, and positions from spanCount on get
 * rowSpacing on top.
 */
package com.telnerex.module_base.widget.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表的间距：行与行之间 rowSpacing，列与列之间 columnSpacing，四周不留白，各列等宽
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int rowSpacing;
    private final int columnSpacing;

    public GridSpaceItemDecoration(int spanCount, int rowSpacing, int columnSpacing) {
        this.spanCount = spanCount;
        this.rowSpacing = rowSpacing;
        this.columnSpacing = columnSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // The column comes from position alone, assuming one span per item, and spanCount must be
        // nonzero. For example, spanCount 3 with columnSpacing 30 gives left/right of 0/20, 10/10
        // and 20/0, so each gap sums to 30.
        outRect.left = column * columnSpacing / spanCount;
        outRect.right = columnSpacing - (column + 1) * columnSpacing / spanCount;
        outRect.top = position >= spanCount ? rowSpacing : 0;
    }
}
