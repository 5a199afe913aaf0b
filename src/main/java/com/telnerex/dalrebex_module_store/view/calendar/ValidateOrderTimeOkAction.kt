/*
 * Returns a lambda of type () -> Unit that does nothing when invoked.
 */
package com.telnerex.dalrebex_module_store.view.calendar

internal fun CalendarStoreFragment.validateOrderTimeOkAction() = {

}
