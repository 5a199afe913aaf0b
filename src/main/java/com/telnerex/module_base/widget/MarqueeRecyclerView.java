/*
 * Scrolls its contents left by 2 pixels every 30 ms while attached to a window, and jumps back to
 * the first item when it can scroll no further right. One Runnable drives the loop by reposting
 * itself. Attaching restarts it after a one-second delay and detaching removes it. The nested
 * adapter builds each label in code as a small rounded gray TextView.
 */
package com.telnerex.module_base.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动横向滚动的标签列表：内容超出宽度时匀速向左滚动，滚到末尾后回到开头
 */
public class MarqueeRecyclerView extends RecyclerView {
    private static final long FRAME_MS = 30;
    /**
     * Runs on the view's own message queue; at 2px per 30 ms the speed is about 67 px per second.
     */
    private final Runnable scroller = new Runnable() {
        @Override
        public void run() {
            // When the content fits the width, canScrollHorizontally(1) is false, so each tick
            // calls scrollToPosition(0) and the list stays still.
            if (canScrollHorizontally(1)) {
                scrollBy(2, 0);
            } else {
                scrollToPosition(0);
            }
            postDelayed(this, FRAME_MS);
        }
    };

    public MarqueeRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MarqueeRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a re-attach from starting a second loop alongside the first.
        removeCallbacks(scroller);
        postDelayed(scroller, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super, so the loop stops reposting once the view is detached.
        removeCallbacks(scroller);
        super.onDetachedFromWindow();
    }

    /** 标签文字适配器 */
    public static class InnerAdapter extends RecyclerView.Adapter<InnerAdapter.Holder> {
        private final List<String> labels;
        private final Context context;

        public InnerAdapter(List<String> labels, Context context) {
            // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
            this.labels = labels == null ? new ArrayList<>() : labels;
            this.context = context;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tv = new TextView(context);
            // Sizes are dp values scaled by density: at density 3 the padding is 18px at the sides
            // and 6px at top and bottom.
            float density = context.getResources().getDisplayMetrics().density;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tv.setTextColor(0xFF666666);
            int h = (int) (6 * density);
            tv.setPadding(h, (int) (2 * density), h, (int) (2 * density));
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(2 * density);
            bg.setColor(0xFFF5F5F5);
            tv.setBackground(bg);
            // Children of a RecyclerView need RecyclerView.LayoutParams; each label wraps its
            // text.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The right margin spaces neighboring labels apart, 12px at density 3.
            lp.rightMargin = (int) (4 * density);
            tv.setLayoutParams(lp);
            return new Holder(tv);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ((TextView) holder.itemView).setText(labels.get(position));
        }

        @Override
        public int getItemCount() {
            return labels.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            Holder(@NonNull TextView itemView) {
                super(itemView);
            }
        }
    }
}
