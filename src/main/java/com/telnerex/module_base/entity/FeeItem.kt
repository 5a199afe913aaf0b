/*
 * Mutable fee entry whose amount is an Int, unlike the String amounts elsewhere.
 */
package com.telnerex.module_base.entity

data class FeeItem(
    var code: String,
    var name: String,
    var amount: Int,
    var description: String
)
