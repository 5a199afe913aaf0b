/*
 * Only the fee list may be null; all four fields are read-only.
 */
package com.telnerex.module_base.entity

data class GetNewCancelContractCardRes(
    val id: Long, //达到退卡要求的快照id
    val keepHours: Int, //退卡时间起点，单位：小时
    val fee: List<NewGradientCancelOrderFee>?,
    val isOldVersion:Int, // 0:新版, 1:旧版
)
