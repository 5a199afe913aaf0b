/*
 * Pages through a list of text tags in a ViewPager, one inflated layout per tag. The type value
 * passed at construction picks the tag's text color, and when the company flag is set each tag
 * forwards taps to a registered listener. Each page's root view also serves as its key object,
 * which isViewFromObject and destroyItem rely on.
 */
package com.telnerex.module_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.telnerex.module_user.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class PersonCarbonTagAdapter extends PagerAdapter {

    private List<String> mDatas;
    private Context mContext;
    private int type;
    private boolean isCompany;
    private ClickPositionListener clickPositionListener;

    /**
     * Callback for tag taps; it gets no position, so the listener cannot tell which tag was
     * tapped.
     */
    public interface ClickPositionListener {
        void onCLickItem();
    }

    public void setClickPositionListener(ClickPositionListener clickPositionListener) {
        this.clickPositionListener = clickPositionListener;
    }

    /**
     * isCompany stays false here, so tags built through this constructor do not respond to taps.
     */
    public PersonCarbonTagAdapter(Context context, List<String> datas, int type) {
        this.mDatas = datas;
        this.mContext = context;
        this.type = type;
    }

    public PersonCarbonTagAdapter(Context context, List<String> datas, int type, boolean iscompany) {
        this.mDatas = datas;
        this.mContext = context;
        this.type = type;
        this.isCompany = iscompany;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout itemView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_carbon_tag_adapter, null);
        TextView tvTag = itemView.findViewById(R.id.tv_carbon_tag);
        tvTag.setText(mDatas.get(position));
        // Type 0 and type 1 each pick their own color resource; any other value uses white.
        if (type == 0)
            tvTag.setTextColor(mContext.getResources().getColor(R.color.color_7B8995));
        else if (type == 1)
            tvTag.setTextColor(mContext.getResources().getColor(R.color.color_F4914F));
        else
            tvTag.setTextColor(mContext.getResources().getColor(R.color.white));
        // The page is added to the container before it is returned, as PagerAdapter requires of
        // instantiateItem.
        container.addView(itemView);
        if (isCompany) {
            tvTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one registered after the pages exist
                    // still receives taps.
                    if (null != clickPositionListener) {
                        clickPositionListener.onCLickItem();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }
}
