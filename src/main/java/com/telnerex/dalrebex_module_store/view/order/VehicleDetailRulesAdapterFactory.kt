/*
 * A singleton function object that returns a new VehicleDetailRulesAdapter each time it is called.
 */
package com.telnerex.dalrebex_module_store.view.order

import com.telnerex.dalrebex_module_store.adapter.VehicleDetailRulesAdapter

internal object VehicleDetailRulesAdapterFactory : () -> VehicleDetailRulesAdapter {
    override fun invoke() = VehicleDetailRulesAdapter()
}
