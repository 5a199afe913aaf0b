/*
 * Formats a Double to one decimal, rounding half up through its decimal string, so 2.25 gives
 * "2.3".
 */
package com.telnerex.dalrebex_module_store.view.vehicleDetail

import java.math.BigDecimal
import java.math.RoundingMode

object KotlinUtils {
    /**
     * 保留一位小数（四舍五入），如 100.0、12.3
     */
    fun toDecimalKeep1(value: Double): String {
        return BigDecimal(value.toString()).setScale(1, RoundingMode.HALF_UP).toPlainString()
    }
}
