/*
 * Supplies ViewPager pages of hint text, one page per string in the list. Each page is a freshly
 * inflated layout whose TextView shows the string, or is hidden when the string is empty.
 */
package com.telnerex.module_main.mvp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.telnerex.module_main.R;

import java.util.List;

public class ReturnHintAdapter extends PagerAdapter {

    private List<String> mDatas;
    private Context mContext;

    public ReturnHintAdapter(Context context, List<String> data) {
        mDatas = data;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_return_hint_text, null);
        TextView tv = view.findViewById(R.id.tvReturnHint);
        // Null or empty strings still get a page, but its text view is gone, leaving a blank page.
        if (!TextUtils.isEmpty(mDatas.get(position))) {
            tv.setText(mDatas.get(position));
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        LinearLayout view = (LinearLayout) object;
        container.removeView(view);
    }
}
