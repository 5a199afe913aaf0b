/*
 * Pairs an integer type with an optional path, and is Serializable.
 */
package com.telnerex.module_base.entity

import java.io.Serializable

data class StoreEvaluateTypeInfo(
    var type:Int,
    var path:String? = ""
): Serializable
