package com.telnerex.dalrebex_module_store.view.order

import java.math.BigDecimal
import java.math.RoundingMode

/** Distance texts for the ongoing-order screen. */
object CarUtils {
    /** Below 1000 m the metres are shown ("850米"), above that kilometres with one decimal ("1.3公里"). */
    @JvmStatic
    fun meter2KiloMeterString(meter: Double): String {
        if (meter < 1000) return "${meter.toInt()}米"
        val km = BigDecimal(meter).divide(BigDecimal(1000), 1, RoundingMode.HALF_UP)
        return "${km.stripTrailingZeros().toPlainString()}公里"
    }
}
