/*
 * A no-argument factory function object that creates a new StoreMainViewModule each time it is
 * invoked.
 */
package com.telnerex.dalrebex_module_store.view.main

import com.telnerex.dalrebex_module_store.viewmodule.StoreMainViewModule

class StoreMainViewModuleFactory : () -> StoreMainViewModule {
    override fun invoke(): StoreMainViewModule {
        return StoreMainViewModule()
    }
}
