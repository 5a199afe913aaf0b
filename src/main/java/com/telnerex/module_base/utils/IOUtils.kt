package com.telnerex.module_base.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

object IOUtils {
    //主线程协程作用域
    val ioScope: CoroutineScope = MainScope()

    // Kotlin callers use both the property and this function; on the JVM the property already owns getIoScope().
    @JvmName("ioScope")
    fun getIoScope(): CoroutineScope {
        return ioScope
    }

    /**
     * Cancelling is permanent for this object. Anything launched on the scope afterwards is
     * cancelled immediately and never runs.
     */
    fun cancel() {
        ioScope.cancel()
    }

}
