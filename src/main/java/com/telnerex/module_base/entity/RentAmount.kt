/*
 * Serializable rent total with its RenAmountItem list and two optional average-rent strings.
 */
package com.telnerex.module_base.entity

import java.io.Serializable

data class RentAmount(var rentAmount: String,var rentAmountItem: List<RenAmountItem>,var averageRent : String?,var orgAverageRent : String?): Serializable
