/*
 * Wraps a required list of CityInfo with an optional updatedTime string.
 */
package com.telnerex.dalrebex.vehicle.entity

data class NewCityInfo(
    var updatedTime: String?,
    var list: List<CityInfo>,
)
