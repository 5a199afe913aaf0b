/*
 * Pages over a fixed list of ready-made views: each page adds its view to the pager container and
 * removes it again when destroyed.
 */
package com.telnerex.module_vehicle.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages that are ready-made views (one per page, in list order).
 */
public class MyViewPagerAdapter extends PagerAdapter {

    private final List<? extends View> views;

    public MyViewPagerAdapter(List<? extends View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the page key, so the match is a plain
        // identity check.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view must leave the container here because a view can have only one parent, and it
        // is added again when its page returns.
        container.removeView((View) object);
    }
}
