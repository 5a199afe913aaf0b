/*
 * A LinearLayoutManager that catches IndexOutOfBoundsException thrown during the layout pass and
 * logs it instead of letting it crash. When the exception is caught, that pass ends wherever the
 * base class stopped.
 */
package com.telnerex.module_base.widget;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 捕获数据变化与刷新不同步时 RecyclerView 抛出的 IndexOutOfBoundsException
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentLLM", "inconsistency detected", e);
        }
    }
}
