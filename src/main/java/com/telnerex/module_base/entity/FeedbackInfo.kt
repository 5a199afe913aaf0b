/*
 * Mutable pair of an Int feedback level and Int id, neither nullable.
 */
package com.telnerex.module_base.entity

data class FeedbackInfo(
    var feedbackLevel:Int,
    var feedbackId:Int
)
