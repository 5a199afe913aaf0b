/*
 * Banner page for a brand model activity: onBind loads the item's home page picture URL with Glide
 * and 8 dp rounded corners, and the scale type depends on the page count passed to the
 * constructor.
 */
package com.telnerex.module_base.widget.banner.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telnerex.module_base.entity.storerent.BrandModelActivityInfo;
import com.telnerex.module_base.widget.banner.holder.BannerViewHolder;
import com.telnerex.module_base.widget.image.GlideRoundTransform;

/**
 * 门店首页品牌车型活动轮播页：活动首页图。size 为总页数，只有一页时图片占满宽度。
 */
public class BrandCarBannerViewHolder implements BannerViewHolder<BrandModelActivityInfo> {
    private final int size;
    private ImageView imageView;

    public BrandCarBannerViewHolder(int size) {
        this.size = size;
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With more than one page the image is cropped to fill; with one page or fewer, FIT_XY
        // stretches it to the view's exact size without keeping its aspect ratio.
        imageView.setScaleType(size > 1 ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void onBind(Context context, int position, BrandModelActivityInfo data) {
        // A null item loads nothing, so the view keeps whatever it showed before.
        if (data != null) {
            Glide.with(context).load(data.getHomePagePicUrl()).transform(new GlideRoundTransform(context, 8)).into(imageView);
        }
    }
}
