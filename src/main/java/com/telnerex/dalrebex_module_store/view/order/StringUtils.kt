package com.telnerex.dalrebex_module_store.view.order

/** Null-safe emptiness check for texts and ids of any type. */
object StringUtils {
    @JvmStatic
    fun isEmpty(value: Any?): Boolean = value == null || value.toString().trim().isEmpty() || value.toString() == "null"
}
