package com.telnerex.module_base.entity

import java.io.Serializable

/**
 * 优惠活动
 */
data class ReduceActivity(
    val activityDiscount: String?,
    val activityPicture: String?,
    val content: String?,
    val endTime: String?,
    val startTime: String?,
    val title: String?
): Serializable
