/*
 * Banner page that shows a local drawable: onBind treats the Integer as a resource id and sets it
 * on an ImageView that FIT_XY stretches to fill the page.
 */
package com.telnerex.module_base.widget.banner.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telnerex.module_base.widget.banner.holder.BannerViewHolder;

/**
 * 门店首页免押卡/长租入口轮播页：本地图片资源
 */
public class FreeCardAndLongRentBannerViewHolder implements BannerViewHolder<Integer> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void onBind(Context context, int position, Integer data) {
        // A null id is skipped, which leaves the view's previous image in place.
        if (data != null) {
            imageView.setImageResource(data);
        }
    }
}
