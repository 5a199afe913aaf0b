package com.telnerex.dalrebex_module_store.view.order

import com.telnerex.module_base.utils.Tools

/** Click helpers of the ongoing-order screen. */
object Utils {
    /** true when called again within one second. */
    @JvmStatic
    fun isFastClick(): Boolean = Tools.isFastClick()
}
