/*
 * A FragmentPagerAdapter that takes its page count from the fragment list and its title for each
 * position from the parallel titles list.
 */
package com.telnerex.module_base.widget.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 标题与 Fragment 一一对应的 ViewPager 适配器
 */
public class MyPageAdapter extends FragmentPagerAdapter {
    private final List<String> titles;
    private final List<? extends Fragment> fragments;

    public MyPageAdapter(FragmentManager fm, List<String> titles, List<? extends Fragment> fragments) {
        // With this behaviour only the current page's fragment is resumed, and the others stop at
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list gives no pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or shorter titles list gives a null title for the positions it lacks.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
