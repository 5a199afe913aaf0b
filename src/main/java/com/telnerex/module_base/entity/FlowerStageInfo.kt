/*
 * Mutable holder for a single non-null string field named testString.
 */
package com.telnerex.module_base.entity

data class FlowerStageInfo(
    var testString:String
)
