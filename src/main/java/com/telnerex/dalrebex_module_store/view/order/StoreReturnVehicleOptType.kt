package com.telnerex.dalrebex_module_store.view.order

/** What the take request asks for before the door opens (storeReturnVehicleOptType). */
object StoreReturnVehicleOptType {
    /** Return at the store: the door opens at once. */
    const val OPT_STORE_RETURN_VEHICLE = 1
    /** The user's face must be recognised first. */
    const val OPT_FACE_RECOGNIZE = 2
}
