/*
 * Returns a factory lambda; each call of it builds a new CalendarStoreViewModule.
 */
package com.telnerex.dalrebex_module_store.view.calendar

import com.telnerex.dalrebex_module_store.viewmodule.CalendarStoreViewModule

internal fun CalendarStoreReRentFragment.calendarStoreViewModuleProvider() = {
    CalendarStoreViewModule()
}
