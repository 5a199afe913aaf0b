/*
 * Shows one pager page per restriction rule, each page a constraint layout whose text view holds
 * the rule's content. Pages are inflated and attached inside instantiateItem and returned as their
 * own key, so isViewFromObject checks identity and destroyItem removes the same view. Tapping a
 * rule's text reports that page's position to the optional ClickApapterListener and then to the
 * analytics helper.
 */
package com.telnerex.dalrebex_module_store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.telnerex.dalrebex_module_store.R;
import com.telnerex.module_base.entity.RestrictTravelRuleInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class StorePickCarIdentityLimitAdapter extends PagerAdapter {
    private List<RestrictTravelRuleInfo> mDatas;
    private Context mContext;

    public void setClickPositionListener(ClickApapterListener clickPositionListener) {
        this.clickPositionListener = clickPositionListener;
    }

    private ClickApapterListener clickPositionListener;
    /**
     * The list is kept by reference and may be null, which getCount reports as zero pages.
     */
    public StorePickCarIdentityLimitAdapter(Context context,List<RestrictTravelRuleInfo> list) {
        this.mDatas = list;
        this.mContext = context;
    }

    public interface ClickApapterListener {
        void onCLickItem(int position);
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, int position) {
        ConstraintLayout view = (ConstraintLayout) LayoutInflater.from(mContext).inflate(R.layout.item_store_pick_car_limit,null);
        TextView tvRestrictions = view.findViewById(R.id.tv_restrictions);
        // Null or empty rule content leaves the text view with whatever the layout sets.
        if (!TextUtils.isEmpty(mDatas.get(position).getRuleContent())){
            tvRestrictions.setText(mDatas.get(position).getRuleContent());
        }
        container.addView(view);
            // position is captured per page, so each listener reports its own index; tapping the
            // third rule reports 2.
            tvRestrictions.setOnClickListener(v -> {
                if (clickPositionListener != null) {
                    clickPositionListener.onCLickItem(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((ConstraintLayout)object);
    }
}
