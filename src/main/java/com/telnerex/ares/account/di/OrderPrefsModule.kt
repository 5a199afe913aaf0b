/*
 * Supplies, through a Kodein module, a single private SharedPreferences and a single
 * OrderPrefsHelper built on it. Both are singletons created on first request.
 */
package com.telnerex.ares.account.di

import android.content.Context
import android.content.SharedPreferences

import com.telnerex.dalrebex.order.di.OrderPrefsHelper
import com.telnerex.dalrebex.order.view.OrderActivity

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import org.kodein.di.generic.with

const val PREFS_DEFAULT_SP_TAG = "OrderPrefsDefault"  // 默认属性值

private const val PREFS_MODULE_TAG = "OrderPrefsModule"

val orderPrefsModule = Kodein.Module(PREFS_MODULE_TAG) {
    // The tag doubles as the preferences file name, and OrderActivity.INSTANCE is read only when
    // the binding is first resolved.
    bind<SharedPreferences>(tag = PREFS_DEFAULT_SP_TAG) with singleton { OrderActivity.INSTANCE.getSharedPreferences(PREFS_DEFAULT_SP_TAG, Context.MODE_PRIVATE) }
    bind<OrderPrefsHelper>() with singleton { OrderPrefsHelper(instance()) }
}
