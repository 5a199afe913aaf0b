/*
 * Immutable holder for a landing page's city, coordinates, goods model ids and free card id.
 */
package com.telnerex.module_base.entity.uniapp

data class LandPageBean(
    val cityName: String,
    val goodsModelId: List<String>,
    val abbrCityName: String,
    val latitude: Double,
    val longitude: Double,
    val cityId: Int,
    val freeCardId: Int
)
