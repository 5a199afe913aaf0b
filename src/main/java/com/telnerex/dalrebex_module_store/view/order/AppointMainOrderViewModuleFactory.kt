/*
 * A singleton function object that returns a fresh AppointMainOrderViewModule every time it is
 * invoked.
 */
package com.telnerex.dalrebex_module_store.view.order

import com.telnerex.dalrebex_module_store.viewmodule.AppointMainOrderViewModule

internal object AppointMainOrderViewModuleFactory : () -> AppointMainOrderViewModule {
    override fun invoke() = AppointMainOrderViewModule()
}
