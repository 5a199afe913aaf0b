package com.telnerex.module_base.entity.deposit

/**
 * Both fields are nullable, and amount is kept as text, not a number.
 */
data class ReplenishDepositRes(val payOrderNo: String?, val amount: String?) {
    /** The lowest deposit balance allowed before the user must go to the store. */
    var replenishLimitAmount: java.math.BigDecimal? = null
}
