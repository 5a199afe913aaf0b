package com.telnerex.dalrebex_module_store.view.order

/** Status values of an online reservation (taxi contract). */
object Contract {
    const val CONTRACT_STATUS_RESERVING = 1
    const val CONTRACT_STATUS_USING = 2
}
