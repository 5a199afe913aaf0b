/*
 * Holds one date range, and either end may be null.
 */
package com.telnerex.module_base.entity

data class UnavailableDate(
    var startDate: String?,
    var endDate: String?
)
