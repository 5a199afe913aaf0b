/*
 * Returns a factory lambda; each call of it builds a new StorePackageViewModule.
 */
package com.telnerex.dalrebex_module_store.view.calendar

import com.telnerex.dalrebex_module_store.viewmodule.StorePackageViewModule

internal fun CalendarStoreReRentFragment.storePackageViewModuleProvider() = {
    StorePackageViewModule()
}
