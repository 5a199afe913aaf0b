/*
 * Pages through a list of image URLs, one page per string, loading each into a rounded image view
 * with a fallback drawable for failed loads. Each page's inflated view is itself the key returned
 * from instantiateItem, so isViewFromObject compares by identity and destroyItem removes that same
 * view. A tap on any image calls the single OnImageClick listener, without the page index, and
 * then reports the click to the analytics helper.
 */
package com.telnerex.dalrebex_module_store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.telnerex.dalrebex_module_store.R;
import com.telnerex.module_base.widget.RoundAngleImageView;
import com.telnerex.mylibrary.loader.LoaderManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class StoreImgViewPager extends PagerAdapter {
    private List<String> imgs;
    private Context mContext;
    private OnImageClick onImageClick;

    public void setOnImageClick(OnImageClick onImageClick) {
        this.onImageClick = onImageClick;
    }

    public StoreImgViewPager(List<String> imgs) {
        this.imgs = imgs;
    }

    public interface CouponClick {
        void setClickType(int type);
    }

    public interface OnImageClick {
        void click();
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages rather than failing.
        return imgs == null ? 0 : imgs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_store_viewpager, container, false);
        RoundAngleImageView ivStore = view.findViewById(R.id.iv_store);
        LoaderManager.getLoader().loadFromNetDisDiskCache(ivStore, imgs.get(position), R.drawable.store_shop_error);
        // PagerAdapter leaves attaching the page to instantiateItem, so the view is added here
        // before being returned as its own key.
        container.addView(view);
        ivStore.setOnClickListener(v -> {
            if (onImageClick != null) {
                onImageClick.click();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
