/*
 * Draws group headers over a RecyclerView. getItemOffsets reserves groupHeight pixels above the
 * first item, or first grid row, of each group. onDrawOver paints the header of the topmost
 * visible group pinned at the top, and the headers of later groups in their reserved gaps.
 * Adjacent items whose GroupListener names are equal form one group. For grids, resetSpan records
 * the manager and makes each group start a new row, and isFirstInGroup relies on that.
 */
package com.telnerex.module_base.calendar.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.calendar.itemdecoration.listener.GroupListener;

/**
 * 分组吸顶：每组（组名相同的相邻条目）上方留出 groupHeight 画组名，当前顶部组的标题吸附在列表顶端。
 * 与 GridLayoutManager 同用时，resetSpan 让每组从新的一行开始。
 */
public class StickyDecoration extends RecyclerView.ItemDecoration {
    private final GroupListener groupListener;
    private final int groupHeight;
    private final Paint bgPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textLeft;
    /**
     * This is null unless resetSpan was called. When it is set, isFirstInGroup counts rows instead
     * of comparing an item with its neighbour.
     */
    private GridLayoutManager gridLayoutManager;

    private StickyDecoration(Builder b) {
        groupListener = b.groupListener;
        groupHeight = b.groupHeight;
        bgPaint.setColor(b.groupBackground);
        textPaint.setColor(b.groupTextColor);
        textPaint.setTextSize(b.groupTextSize);
        textLeft = b.textLeft;
        gridLayoutManager = b.gridLayoutManager;
    }

    private String groupName(int position) {
        // Negative positions, such as RecyclerView.NO_POSITION, give null, and so do positions for
        // which the listener throws IndexOutOfBoundsException. Callers treat null as no group.
        if (position < 0 || groupListener == null) {
            return null;
        }
        try {
            return groupListener.getGroupName(position);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    /** 该位置是否为所在组（在网格中为所在组的第一行）的起点 */
    private boolean isFirstInGroup(int position) {
        if (position == 0) {
            return true;
        }
        String name = groupName(position);
        if (gridLayoutManager != null) {
            // Walks back to the first item of the group; the first spanCount items of the group
            // fill its first row. Example with 7 columns and a group starting at 3: position 9 is
            // 6 items in and gets a header gap, while position 10 is 7 items in and does not.
            int span = gridLayoutManager.getSpanCount();
            int firstOfGroup = position;
            while (firstOfGroup > 0 && TextUtils.equals(groupName(firstOfGroup - 1), name)) {
                firstOfGroup--;
            }
            return position - firstOfGroup < span;
        }
        return !TextUtils.equals(groupName(position - 1), name);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
            outRect.top = groupHeight;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        String drawnTop = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String name = groupName(position);
            if (name == null) {
                continue;
            }
            // The first named child draws the pinned header. drawnTop stays null until then, so
            // unnamed children before it are skipped without ending the search.
            if (i == 0 || TextUtils.equals(drawnTop, null)) {
                // 吸顶标题：被下一组顶起时跟随上移
                int bottom = Math.max(groupHeight, child.getTop());
                int next = position + 1;
                // Finds the adapter position just after this group, then looks for it among the
                // visible children to learn whether the next group is pushing in.
                while (next < state.getItemCount() && TextUtils.equals(groupName(next), name)) {
                    next++;
                }
                View nextGroupChild = null;
                for (int j = i + 1; j < parent.getChildCount(); j++) {
                    if (parent.getChildAdapterPosition(parent.getChildAt(j)) == next) {
                        nextGroupChild = parent.getChildAt(j);
                        break;
                    }
                }
                // Example with groupHeight 120: if the next group's first child has top 200, that
                // group's own header fills 80 to 200, so the pinned header is moved up to end at
                // 80.
                if (nextGroupChild != null && nextGroupChild.getTop() - groupHeight < bottom) {
                    bottom = nextGroupChild.getTop() - groupHeight;
                }
                drawHeader(c, left, right, bottom, name);
                drawnTop = name;
            } else if (isFirstInGroup(position) && !TextUtils.equals(name, drawnTop)) {
                drawHeader(c, left, right, child.getTop(), name);
            }
        }
    }

    private void drawHeader(Canvas c, int left, int right, int bottom, String name) {
        int top = bottom - groupHeight;
        c.drawRect(left, top, right, bottom, bgPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centres the text vertically, using the fact that FontMetrics.top is negative. With
        // groupHeight 120, top -42 and bottom 11, the baseline sits 75.5 below the header top.
        float baseline = top + (groupHeight - fm.bottom - fm.top) / 2f;
        c.drawText(name, left + textLeft, baseline, textPaint);
    }

    public static class Builder {
        private final GroupListener groupListener;
        /**
         * Defaults are in pixels: 120 for header height, 40 for text size and 40 for the text's
         * left margin.
         */
        private int groupHeight = 120;
        private int groupBackground = Color.WHITE;
        private int groupTextColor = 0xFF333333;
        private int groupTextSize = 40;
        private int textLeft = 40;
        private GridLayoutManager gridLayoutManager;

        private Builder(GroupListener listener) {
            this.groupListener = listener;
        }

        public static Builder init(GroupListener listener) {
            return new Builder(listener);
        }

        public Builder setGroupHeight(int height) {
            groupHeight = height;
            return this;
        }

        public Builder setGroupBackground(int color) {
            groupBackground = color;
            return this;
        }

        public Builder setGroupTextColor(int color) {
            groupTextColor = color;
            return this;
        }

        public Builder setGroupTextSize(int size) {
            groupTextSize = size;
            return this;
        }

        public Builder setTextSideMargin(int margin) {
            textLeft = margin;
            return this;
        }

        /**
         * 网格布局时让每组从新的一行开始：组的最后一个条目占满所在行剩余的列
         */
        public Builder resetSpan(RecyclerView recyclerView, final GridLayoutManager manager) {
            // This replaces any span size lookup already set on the manager.
            gridLayoutManager = manager;
            final int spanCount = manager.getSpanCount();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (groupListener == null) {
                        return 1;
                    }
                    String name;
                    String nextName;
                    try {
                        name = groupListener.getGroupName(position);
                        nextName = groupListener.getGroupName(position + 1);
                    } catch (IndexOutOfBoundsException e) {
                        return 1;
                    }
                    // An item followed by another of the same group takes one column; only the
                    // last item of a group spans the rest of its row. Example with 7 columns: a
                    // group of 10 starting at 0 ends at position 9 in column 2, so it spans 5
                    // columns and the next group starts a new row.
                    if (TextUtils.equals(name, nextName)) {
                        return 1;
                    }
                    int first = position;
                    while (first > 0) {
                        String prev;
                        try {
                            prev = groupListener.getGroupName(first - 1);
                        } catch (IndexOutOfBoundsException e) {
                            break;
                        }
                        if (!TextUtils.equals(prev, name)) {
                            break;
                        }
                        first--;
                    }
                    int column = (position - first) % spanCount;
                    return spanCount - column;
                }
            });
            return this;
        }

        public StickyDecoration build() {
            return new StickyDecoration(this);
        }
    }
}
