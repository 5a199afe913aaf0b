/*
 * Read-only record of one package's details, with optional early-bird pricing fields; it
 * implements Serializable so instances can be written with Java serialization.
 */
package com.telnerex.module_base.entity

import java.io.Serializable

/**
 * Every property is an Int or a String, so nothing here blocks serialization; the four early-bird
 * text fields may be null.
 */
data class PackageInfo1(
    val daysNumber: Int,
    val packageDesc: String,
    val packageId: Int,
    val packageName: String,
    val packageType: Int,
    val totalPrice: String,
    val packageAverageAmount: String,
    val earlyBirdFlag: Int,
    val earlyBirdTotalPrice: String?,
    val earlyBirdPackageAverageAmount: String?,
    val earlyBirdStartDate: String?,
    val earlyBirdEndDate: String?

) : Serializable
