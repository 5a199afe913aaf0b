/*
 * Holds one price detail: usage and pickup identity rules, vehicle, supplier, driver limits,
 * insurance, cancellation rule, fee lines and string amounts, plus rental days and both stores'
 * addresses and string coordinates. Every field except rentDays may be null.
 */
package com.telnerex.module_base.entity

import java.io.Serializable

/**
 * Not a data class, so two instances are equal only when they are the same object.
 */
class GetPriceDetailForDistributionRes(

    val useRuleList: List<UseRuleInfo>?,
    val vehicleInfo: DistributionVehicleInfo?,
    val supplierName: String?,
    val driverLimit: List<DriverLimitInfo>?,
    val pickAndReturnInfo: PickAndReturnInfo?,
    val pickCarIdentityList: List<PickCarIdentityInfo>?,
    val pickCarIdentityLimitList: List<UseRuleInfo>?,
    val carInsuranceInfo: List<CarInsuranceInfo>?,
    val cancelRuleInfo: CancelRuleInfo?,
    val detailFeeList: List<DistributionFeeDetail>?,
    val totalAmount: String?,
    val couponAmount: String?,
    val originalTotalAmount: String?,
    val priceDetailId: Long?,

    val rentDays: Int,
    val pickUpStoreAddress: String?,
    val returnStoreAddress: String?,
    val pickUpStoreLongitude: String?,
    val pickUpStoreLatitude: String?,
    val returnStoreLongitude: String?,
    val returnStoreLatitude: String?,
    val storeVehicleModelId: Long?,
) : Serializable
