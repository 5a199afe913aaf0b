/*
 * Holds a package's rent pricing as one Serializable value, with amounts as nullable strings and
 * counts, ids and flags as nullable ints.
 */
package com.telnerex.module_base.entity

import java.io.Serializable

/**
 * Only the early-bird fields are mutable, and isUseEarlyBird alone cannot be null.
 */
data class PackageRentAmount(
    val activityType: Int?,
    val averageAmount: String?,
    val bestMatch: Int?,
    val outStandardAmount: String?,
    val outStandardDayNum: Int?,
    val packageAmount: String?,
    val packageDayNum: Int?,
    val packageId: Int?,
    val packageInfo: PackageInfo1?,
    val packageReduceAmount: String?,
    val rentDay: Int?,
    val totalAmount: String?,
    val unitPrice: String?,
    var canUpgradeEarlyBird: Int?,//能否使用早鸟
    var earlyBirdPackageAmount: String?,
    var earlyBirdAverageAmount: String?,
    var earlyBirdPackageReduceAmount: String?,
    var earlyBirdTotalAmount: String?,
    var isUseEarlyBird: Int
) : Serializable
