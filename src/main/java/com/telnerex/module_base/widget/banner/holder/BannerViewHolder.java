/*
 * One banner page: createView builds its view, then onBind fills it with that page's data.
 */
package com.telnerex.module_base.widget.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * 轮播页的视图：每一页先 createView 再立即 onBind
 */
public interface BannerViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
