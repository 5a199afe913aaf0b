package com.telnerex.dalrebex_module_store.view.main

import android.content.res.Resources

/** Pixel to density-independent pixel conversion with the screen's density. */
object sToPxHelp {
    fun pxToDp(px: Int): Float {
        return px / Resources.getSystem().displayMetrics.density
    }
}
