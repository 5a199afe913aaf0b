package com.telnerex.reframe.loader

import android.widget.ImageView

/**
 * Loads pictures of the network into image views.
 */
interface ILoader {

    /** The picture at url, cached in memory and on disk. */
    fun loadFromNet(imageView: ImageView?, url: String?)

    /** The picture at url without the disk cache, showing defaultRes while loading and on failure. */
    fun loadFromNetDisDiskCache(imageView: ImageView?, url: String?, defaultRes: Int)
}
