/*
 * Describes a city by id, nullable name, fatherId, float coordinates and a letters string.
 */
package com.telnerex.dalrebex.vehicle.entity

data class CityInfo(
    var cityId: Int,
    var cityName: String?,
    var fatherId: Int,
    var longitude: Float,
    var latitude: Float,
    var letters: String,
)
