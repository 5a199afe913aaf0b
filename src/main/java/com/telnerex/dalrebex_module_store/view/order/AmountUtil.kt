package com.telnerex.dalrebex_module_store.view.order

/** Deposit amounts the ongoing-order screen compares against. */
object AmountUtil {
    /** The replenish limit (yuan) at which the user must take the car to the store. */
    const val DEPOSIT_AMOUNT_1000 = "1000"
}
