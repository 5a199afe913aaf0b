/*
 * Carries only a nullable amount, kept as a String rather than a number.
 */
package com.telnerex.module_base.entity

data class GetDeliveryServiceByIdRes(
    val amount: String?
)
