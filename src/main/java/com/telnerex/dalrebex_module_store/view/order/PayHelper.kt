package com.telnerex.dalrebex_module_store.view.order

import android.app.Activity
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.mylibrary.event.BusManager

/** Paying from the home order card. */
object PayHelper {
    /** Intent extra: where a pay screen was opened from. */
    const val PAY_FROM = "payFrom"

    /** [PAY_FROM] value of the home order card. */
    const val PAY_FORM_MAIN_ORDER = 3

    /** An old order that still owes money (补缴): opens its order detail, where the bill is paid. */
    @JvmStatic
    fun checkPayState(activity: Activity, contractOrderId: String?) {
        if (contractOrderId.isNullOrEmpty()) return
        BusManager.getBus().post(StartMainBrotherFragmentEvent(OrderDetailFragment.newInstance(contractOrderId, true), true))
    }
}
