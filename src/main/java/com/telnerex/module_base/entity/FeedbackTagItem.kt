/*
 * Groups a list of tag strings under one Int tag type, both mutable.
 */
package com.telnerex.module_base.entity

data class FeedbackTagItem(
    var tagType: Int,
    var tagContent: List<String>
)
