package com.telnerex.dalrebex_module_store.entity

/** Answer of the take (hand-back) request: what must happen before the door opens (StoreReturnVehicleOptType). */
data class TakeRes(
    val storeReturnVehicleOptType: Int?
)
