/*
 * A singleton function object that returns a new EndTripDetailAdapter each time it is invoked.
 */
package com.telnerex.dalrebex_module_store.view.order

import com.telnerex.dalrebex_module_store.adapter.EndTripDetailAdapter

internal object EndTripDetailAdapterFactory : () -> EndTripDetailAdapter {
    override fun invoke() = EndTripDetailAdapter()
}
