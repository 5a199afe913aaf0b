/*
 * Pages through a list of hint strings in a ViewPager, inflating one page per string. Each page
 * view is also the key object returned from instantiateItem, so isViewFromObject compares by
 * identity. Pages are added to the container when created and removed in destroyItem.
 */
package com.telnerex.dalrebex_module_store.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.telnerex.dalrebex_module_store.R;

import java.util.List;

/**
 * 还车前提示语
 */
public class ReturnHintAdapter extends PagerAdapter {



    private List<String> mDatas;
    private Context mContext;

    public ReturnHintAdapter(Context context, List<String> datas) {
        this.mDatas = datas;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mDatas == null ? 0 : mDatas.size();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The cast needs the item layout's root to be a LinearLayout; any other root type throws
        // ClassCastException.
        LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_return_hint_text, null);

        final TextView textView = (TextView) view.findViewById(R.id.tvReturnHint);

        // An empty string still produces a page, but with its text hidden.
        if (!TextUtils.isEmpty(mDatas.get(position))){
            textView.setText(mDatas.get(position));
            textView.setVisibility(View.VISIBLE);
        }else {
            textView.setVisibility(View.GONE);
        }

        //将创建的item添加到viewpager中
        container.addView(view);

        // The ViewPager hands this same view back to destroyItem and isViewFromObject.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //删除当前
        container.removeView((LinearLayout)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity match works because instantiateItem returns the page view itself.
        return view == object;
    }


}
