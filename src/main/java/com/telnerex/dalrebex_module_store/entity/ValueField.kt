package com.telnerex.dalrebex_module_store.entity

/** A single value a view model keeps for its screens (get/set, like an observable field). */
class ValueField<T>(private var value: T? = null) {
    fun get(): T? = value
    fun set(value: T?) {
        this.value = value
    }
}
