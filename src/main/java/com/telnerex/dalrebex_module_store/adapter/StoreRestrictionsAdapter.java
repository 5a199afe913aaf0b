/*
 * Pager adapter that builds one page per RestrictTravelRuleInfo, each a single text view inflated
 * from item_store_restrictions. A rule whose title contains "取车材料" shows its content, and every
 * other rule shows its title. A tap on the text reports the page index to an optional
 * ClickApapterListener. The listener is read only when a click happens, so it can be set at any
 * time.
 */
package com.telnerex.dalrebex_module_store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.telnerex.dalrebex_module_store.R;
import com.telnerex.module_base.entity.RestrictTravelRuleInfo;

import java.util.List;

//网点提车用车还车规范
public class StoreRestrictionsAdapter extends PagerAdapter {
    /**
     * May be null, which getCount treats as zero pages; instantiateItem is only reached for a
     * non-null list.
     */
    private List<RestrictTravelRuleInfo> mDatas;

    private Context mContext;


    public void setClickPositionListener(ClickApapterListener clickPositionListener) {
        this.clickPositionListener = clickPositionListener;
    }

    private ClickApapterListener clickPositionListener;

    public StoreRestrictionsAdapter(Context context, List<RestrictTravelRuleInfo> list) {

        this.mDatas = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with no parent and then added to the container below; each page gets a fresh
        // view, so an empty value just leaves the layout's default text.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_store_restrictions, null);
        TextView textView = view.findViewById(R.id.tv_restrictions);

        //取车材料显示内容
        if (mDatas.get(position).getRuleTitle().contains("取车材料")) {
            if (!TextUtils.isEmpty(mDatas.get(position).getRuleContent()))
                textView.setText(mDatas.get(position).getRuleContent());



        } else {
            //用还车规范的几种情况
            if (!TextUtils.isEmpty(mDatas.get(position).getRuleTitle()))
                textView.setText(mDatas.get(position).getRuleTitle());

        }
        container.addView(view);

        // position is captured per page, so the callback receives the index of the page that was
        // tapped.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickPositionListener != null) {
                    clickPositionListener.onCLickItem(position);
                }
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast expects the item layout's root to be a ConstraintLayout; any other root type
        // would throw ClassCastException here.
        container.removeView((ConstraintLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // An identity check is enough because instantiateItem returns the page view itself as the
        // key object.
        return view == o;
    }

    public interface ClickApapterListener {
        // 回调方法，用来传递点击位置
        void onCLickItem(int poistion);
    }
}
