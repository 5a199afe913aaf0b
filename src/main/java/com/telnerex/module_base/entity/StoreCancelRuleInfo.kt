/*
 * Holds one cancellation rule as an immutable pair of nullable time and description strings.
 */
package com.telnerex.module_base.entity

data class StoreCancelRuleInfo(
        val time: String?,
        val desc: String?
)
