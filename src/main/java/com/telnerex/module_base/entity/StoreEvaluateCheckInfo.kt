/*
 * Holds one selectable media file, with an optional thumbnail and a checked flag.
 */
package com.telnerex.module_base.entity

data class StoreEvaluateCheckInfo(
        var fileType: Int,
        var path: String?,
        var thumbPath: String? = "",
        var checked: Boolean = false
)
