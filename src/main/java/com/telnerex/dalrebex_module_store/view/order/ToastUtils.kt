package com.telnerex.dalrebex_module_store.view.order

import com.telnerex.mylibrary.util.ToastUtil

/** Toasts of the ongoing-order screen; blank texts are not shown. */
object ToastUtils {
    @JvmStatic
    fun showToast(msg: String?) {
        if (!msg.isNullOrBlank()) ToastUtil.showToast(msg)
    }

    /** The store-pick messages during driving; shown as a plain toast. */
    @JvmStatic
    fun showToastCareForDriving(msg: String?) {
        if (!msg.isNullOrBlank()) ToastUtil.showToast(msg)
    }
}
