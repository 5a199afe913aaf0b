/*
 * A singleton function object that builds a new MainOrderViewModule on every call.
 */
package com.telnerex.dalrebex_module_store.view.order

import com.telnerex.dalrebex_module_store.viewmodule.MainOrderViewModule

internal object MainOrderViewModuleFactory : () -> MainOrderViewModule {
    override fun invoke() = MainOrderViewModule()
}
