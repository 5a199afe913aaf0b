/*
 * Hands network pictures to Glide after dropping the call when the view is null or sits in an
 * activity that is finishing or destroyed; the two loads differ only in disk caching and the
 * fallback picture.
 */
package com.telnerex.reframe.loader

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * [ILoader] over Glide.
 */
class GlideLoader : ILoader {

    override fun loadFromNet(imageView: ImageView?, url: String?) {
        if (imageView == null || !usable(imageView)) return
        Glide.with(imageView.context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
    }

    override fun loadFromNetDisDiskCache(imageView: ImageView?, url: String?, defaultRes: Int) {
        if (imageView == null || !usable(imageView)) return
        // NONE makes each call download the picture again.
        Glide.with(imageView.context).load(url)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .placeholder(defaultRes)
            .error(defaultRes)
            .into(imageView)
    }

    /** Glide refuses an activity that is already finishing or destroyed. */
    private fun usable(imageView: ImageView): Boolean {
        val context = imageView.context
        // Only a context that is itself an Activity is checked; an application context passes.
        return context !is Activity || (!context.isFinishing && !context.isDestroyed)
    }
}
