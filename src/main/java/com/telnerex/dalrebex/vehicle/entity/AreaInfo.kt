/*
 * Holds an area's integer id and its name, which may be null.
 */
package com.telnerex.dalrebex.vehicle.entity

data class AreaInfo(
    var areaid: Int,
    var area: String?,
)
