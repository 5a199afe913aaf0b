/*
 * Wraps a freeze-amount response holding one nullable payment info string.
 */
package com.telnerex.module_base.entity.deposit

data class FreezeAmountRes(
    val payInfo: String?
)
