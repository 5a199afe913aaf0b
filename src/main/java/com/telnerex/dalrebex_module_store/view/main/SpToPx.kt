package com.telnerex.dalrebex_module_store.view.main

import android.content.Context

/** Pixel to scale-independent pixel conversion with the context's font scale. */
object SpToPx {
    fun pxToSp(context: Context, px: Int): Float {
        return px / context.resources.displayMetrics.scaledDensity
    }
}
