package com.telnerex.dalrebex_module_store.view.order

import java.math.BigDecimal
import java.math.RoundingMode

/** Amount formatting of the home order card. */
object CommonUtil {
    /** An amount as text with two decimals ("12.5" gives "12.50"); empty or unreadable gives "0.00". */
    @JvmStatic
    fun formatting(amount: String?): String {
        val value = amount?.trim()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString()
    }
}
