package com.telnerex.dalrebex_module_store.view.order

/** Click guard of the home order card. */
object ToolsUtil {
    private var lastClickTime = 0L

    /** True when called again within 800 ms of the last call that was let through. */
    @JvmStatic
    fun isFastDoubleClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime in 0 until 800) return true
        lastClickTime = now
        return false
    }
}
