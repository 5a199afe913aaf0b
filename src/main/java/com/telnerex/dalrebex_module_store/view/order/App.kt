package com.telnerex.dalrebex_module_store.view.order

import android.content.Context
import com.telnerex.module_base.utils.AppUtils

/** The application context for code that has no view at hand. */
object App {
    @JvmStatic
    val app: Context
        get() = AppUtils.getContext()
}
