package com.telnerex.module_base.entity.thirdpayment

import com.telnerex.module_base.entity.HuaBeiList

/**
 * 花呗分期 展示列表
 */
data class HuaBeiStageRes(
    val displayWay: Int,
    val displayText: String,
    val huabeiStagingFeeDtoList: List<HuaBeiList>
)
