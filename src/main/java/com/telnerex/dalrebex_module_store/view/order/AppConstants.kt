package com.telnerex.dalrebex_module_store.view.order

/** Entry points of the booking flow (GlobalParams.isEnter). */
object AppConstants {
    const val IS_FROM_HALL = 1
    const val IS_FROM_StoreTakeCarFragment = 2
}
