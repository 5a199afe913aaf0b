/*
 * Pairs a booking's start and end times, both kept as non-null strings.
 */
package com.telnerex.dalrebex.vehicle.entity

class BookedInfo(
    var bookedStartTime: String,
    var bookedEndTime: String,
)
