/*
 * Immutable holder for one city under an organization, with coordinates kept as strings and status
 * flags as integers.
 */
package com.telnerex.module_base.entity.longrent

class ChangRentCityInfo(
        val orgId: String,
        val orgName: String,
        val cityId: Long,
        val cityName: String,
        val fatherId: Long,
        val lon: String,
        val lat: String,
        val cityStatus:Int,
        val inCommonUse:Int,
        val abbrCityName:String
)
