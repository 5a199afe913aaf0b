/*
 * Five nullable, mutable strings; any field may be null or reassigned after construction.
 */
package com.telnerex.module_base.entity

data class RecommendedCityInfo(
    var landingPagePicUrl: String?,
    var vehicleBrandId: String?,
    var sxCardId: String?,
    var vehicleBrandName: String?,
    var cardBaseId: String?,
)
