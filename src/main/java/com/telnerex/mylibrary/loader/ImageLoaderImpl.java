package com.telnerex.mylibrary.loader;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Loads pictures of the network into image views with Glide.
 */
public class ImageLoaderImpl {

    /** The picture at url, cached in memory and on disk. */
    public void loadFromNet(ImageView imageView, String url) {
        if (imageView == null || !usable(imageView.getContext())) {
            return;
        }
        Glide.with(imageView.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /** The picture at url without the disk cache, showing defaultRes while loading and on failure. */
    public void loadFromNetDisDiskCache(ImageView imageView, String url, int defaultRes) {
        if (imageView == null || !usable(imageView.getContext())) {
            return;
        }
        Glide.with(imageView.getContext()).load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(defaultRes)
                .error(defaultRes)
                .into(imageView);
    }

    /** Glide refuses an activity that is already finishing or destroyed. */
    private static boolean usable(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
