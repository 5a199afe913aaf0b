/*
 * Plain class, not a data class, so instances compare by identity only.
 */
package com.telnerex.dalrebex.vehicle.entity

class SystemTime(
    var currentDate: String,
    var currentAfterTwoDate: String,
    var timeDisplayRange: Int
)
