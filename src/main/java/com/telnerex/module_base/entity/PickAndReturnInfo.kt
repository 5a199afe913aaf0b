/*
 * Serializable value holding rental days and optional pick-up and return fee strings.
 */
package com.telnerex.module_base.entity

import java.io.Serializable

class PickAndReturnInfo(
    val rentalDays: Int,
    val pickUpCarAddServiceFee: String?,
    val returnCarAddServiceFee: String?
) : Serializable
