/*
 * Linear list spacing along the list's axis: the first item gets edgeSpace before it, later items
 * get space before them, and the last item also gets edgeSpace after it.
 */
package com.telnerex.module_base.widget.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 线性列表的条目间距：相邻条目之间 space，列表两端各留 edgeSpace（沿列表方向）
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int edgeSpace;

    public SpaceItemDecoration(int space, int edgeSpace) {
        this.space = space;
        this.edgeSpace = edgeSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int count = state.getItemCount();
        // Only a horizontal LinearLayoutManager, subclasses included, uses left/right; any other
        // manager gets top/bottom.
        boolean horizontal = parent.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL;
        int start = position == 0 ? edgeSpace : space;
        // For example, 3 items with space 10 and edgeSpace 16 get tops of 16, 10 and 10, plus a
        // bottom of 16 on the last; a lone item gets 16 on both sides.
        int end = position == count - 1 ? edgeSpace : 0;
        if (horizontal) {
            outRect.left = start;
            outRect.right = end;
        } else {
            outRect.top = start;
            outRect.bottom = end;
        }
    }
}
