/*
 * Banner page for a network image: a center-cropped ImageView that fills its parent, into which
 * onBind loads the URL string through Glide with 8 dp rounded corners.
 */
package com.telnerex.module_base.widget.banner.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telnerex.module_base.widget.banner.holder.BannerViewHolder;
import com.telnerex.module_base.widget.image.GlideRoundTransform;

/**
 * 广告弹窗、网点详情的轮播页：图片（网络地址）
 */
public class AdBannerViewHolder implements BannerViewHolder<String> {
    /**
     * Only the most recently created view is kept; onBind writes into it, so it relies on
     * createView having run on this instance.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void onBind(Context context, int position, String data) {
        Glide.with(context).load(data).transform(new GlideRoundTransform(context, 8)).into(imageView);
    }
}
