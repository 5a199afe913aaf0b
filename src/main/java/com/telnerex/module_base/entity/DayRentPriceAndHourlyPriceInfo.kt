/*
 * Mutable holder of two integer prices, compared by value as a data class.
 */
package com.telnerex.module_base.entity

data class DayRentPriceAndHourlyPriceInfo(
        var dayRentPrice: Int,
        var hourlyPrice: Int
)
