package com.telnerex.module_base.entity.vehicleUser

import java.io.Serializable

/*
 *Describe:接口:GetCarUserOrBuyerInfo
 */
data class GetCarUserOrBuyerInfoRes(
    val isSeparate: Int?,
    val carUserInfo: CarUserInfo?,
    val buyerUserInfo: CarUserInfo?,
    val buyerFeeAuth: Int?,
    val currentUserRole: Int?
): Serializable {
    /** 1: the car user allowed notifications on their side (用车人授权通知). */
    var userOtherAuth: Int? = null
}
