package com.telnerex.dalrebex_module_store.view.order

import android.os.SystemClock

/** Drops a result that repeats within half a second of the previous one. */
object CheckViewUtils {
    private const val REPEAT_WINDOW_MS = 500L
    private var lastCheck = 0L

    @JvmStatic
    fun repeatClickCheck(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val repeated = lastCheck != 0L && now - lastCheck < REPEAT_WINDOW_MS
        lastCheck = now
        return repeated
    }
}
