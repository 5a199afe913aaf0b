/*
 * Delegates that map one property to one SharedPreferences entry and read the preferences on every
 * get, so a change made elsewhere shows at the next read; two properties given the same key share
 * that entry.
 */
package com.telnerex.reframe.util.prefs

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Properties kept in SharedPreferences: `var token: String by prefs.string(key = "token")`.
 * The key defaults to the property's name.
 */
fun SharedPreferences.string(defaultValue: String = "", key: String? = null): ReadWriteProperty<Any, String> =
    object : ReadWriteProperty<Any, String> {
        override fun getValue(thisRef: Any, property: KProperty<*>): String =
            getString(key ?: property.name, defaultValue) ?: defaultValue

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
            // apply() updates the in-memory value at once and writes to disk later, so a get right
            // after the set already sees the new value.
            edit().putString(key ?: property.name, value).apply()
        }
    }

fun SharedPreferences.boolean(defaultValue: Boolean = false, key: String? = null): ReadWriteProperty<Any, Boolean> =
    object : ReadWriteProperty<Any, Boolean> {
        override fun getValue(thisRef: Any, property: KProperty<*>): Boolean =
            getBoolean(key ?: property.name, defaultValue)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
            edit().putBoolean(key ?: property.name, value).apply()
        }
    }
