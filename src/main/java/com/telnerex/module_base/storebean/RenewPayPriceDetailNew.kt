/*
 * Pairs an amount string with an optional list of billing items.
 */
package com.telnerex.module_base.storebean

data class RenewPayPriceDetailNew(
    val amount: String?,
    //计费项
    val serviceAmountItem: List<RenewServiceAmountItem>?
)
