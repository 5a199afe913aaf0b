/*
 * Pages through guide cards in a ViewPager. Each card shows a title, a step number and a picture,
 * and the third step also shows an info line and a close icon. mViews is kept the same length as
 * mData: a slot is filled when its page is instantiated and set back to null when the page is
 * destroyed, so getCardViewAt returns null for pages not currently built. The base elevation comes
 * from the first card built and sets every card's maximum elevation. addCardItem does not notify
 * the pager of the change.
 */
package com.telnerex.module_order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.telnerex.module_base.entity.CardItem;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    /**
     * One slot per data item, null while that page is not built.
     */
    private List<CardView> mViews;
    private List<CardItem> mData;
    private float mBaseElevation;
    public OnCardPagerListener onCardPagerListener;
 
    public CardPagerAdapter() {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
    }
 
    public void addCardItem(CardItem item) {
        // The null placeholder keeps mViews aligned with mData, so instantiateItem can set the
        // slot at the same position.
        mViews.add(null);
        mData.add(item);
    }
 
    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }
 
    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }
 
    @Override
    public int getCount() {
        return mData.size();
    }
 
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the page key, so an identity
        // comparison is enough.
        return view == object;
    }
 
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.fragment_return_car_guide_adapter, container, false);
        // PagerAdapter leaves adding the page view to the container to this method.
        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);
 
        // Zero means the base is not yet captured, so the first card built sets the base for later
        // cards. If the layout's card elevation is itself 0, the check passes again on every page.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }
 
        // Example: a base elevation of 4 gives a maximum card elevation of 12 with the factor of
        // 3.
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        mViews.set(position, cardView);
        return view;
    }
 
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot makes getCardViewAt return null for this position until the page is
        // built again.
        mViews.set(position, null);
    }
 
    private void bind(CardItem item, View view) {
        TextView tv_guide_title = (TextView) view.findViewById(R.id.tv_guide_title);
        TextView tv_guide_info = (TextView) view.findViewById(R.id.tv_guide_info);
        TextView tv_guide_count = (TextView) view.findViewById(R.id.tv_guide_count);
        ImageView iv_guide_img = (ImageView) view.findViewById(R.id.iv_guide_img);
        ImageView iv_guide_close = (ImageView) view.findViewById(R.id.iv_guide_close);
        //1.确认车辆已熄火2.确保蓝牙已打开，以便于关门锁车3.扫描充电桩上的二维码，插枪充电
        if(item.getPage() == 1){
            iv_guide_close.setVisibility(View.INVISIBLE);
            tv_guide_title.setText("确认车辆已熄火");
            tv_guide_info.setVisibility(View.INVISIBLE);
            tv_guide_count.setText("1");
            iv_guide_img.setImageResource(R.drawable.icon_return_car_guide1);
        }else if(item.getPage() == 2){
            iv_guide_close.setVisibility(View.INVISIBLE);
            tv_guide_title.setText("确保蓝牙已打开，以便于关门锁车");
            tv_guide_info.setVisibility(View.INVISIBLE);
            tv_guide_count.setText("2");
            iv_guide_img.setImageResource(R.drawable.icon_return_car_guide2);
        }else if(item.getPage() == 3){
            // Only the third page shows the close icon and the info line, although the click
            // listener below is attached on every page.
            iv_guide_close.setVisibility(View.VISIBLE);
            tv_guide_title.setText("扫描充电桩上的二维码，插枪充电");
            tv_guide_info.setVisibility(View.VISIBLE);
            tv_guide_info.setText("充电桩如显示红色则为充电失败");
            tv_guide_count.setText("3");
            iv_guide_img.setImageResource(R.drawable.icon_return_car_guide3);
        }
        iv_guide_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When Tools.isFastClickView returns true the callback is skipped, but the click
                // is still tracked. A null listener also skips the callback.
                if (!Tools.isFastClickView()) {
                    if (onCardPagerListener != null) {
                        onCardPagerListener.onItemClick();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 点击事件
     */
    public interface OnCardPagerListener{
        void onItemClick();
    }

    public void setOnCardPagerListener(OnCardPagerListener onCardPagerListener){
        this.onCardPagerListener = onCardPagerListener;
    }

}
