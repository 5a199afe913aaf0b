/*
 * Describes one service fee rule: a price for a capacity range, all as strings.
 */
package com.telnerex.module_base.entity.goods

class BatteryServiceFeeRule(
        val id: Long,
        val minCapacity: String,
        val maxCapacity: String,
        val price: String
) {
}
