package com.telnerex.dalrebex_module_store.view.order

import com.telnerex.mylibrary.event.BusManager

/** Bus posts shared by the store order screens. */
object BusEventUtils {
    @JvmStatic
    fun stopLocationRefresh() {
        BusManager.getBus().post(StopLocationRefreshEvent())
    }
}
