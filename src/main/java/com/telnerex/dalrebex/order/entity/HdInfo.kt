/*
 * Holds a price description and integer appeal status, task status and driving-companion values.
 */
package com.telnerex.dalrebex.order.entity

class HdInfo(
    var appealStatus: Int,
    var isDrivingCompanion: Int,
    var priceDesc: String,
    var taskStatus: Int
)
