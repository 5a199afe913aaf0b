/*
 * Carries a user's cards split into category lists, plus a discount total and a count of cards
 * awaiting payment.
 */
package com.telnerex.module_user.entity

import com.telnerex.module_base.entity.ECardInfo

/**
 * Each card list is nullable, so callers must handle absence.
 */
data class VipCardData(
    var totalDiscountAmount: Float,// 总优惠金额
    var vipCardInfo: List<ECardInfo>?,// vip 专用卡
    var orgCardInfo: List<ECardInfo>?,
    var orgUserInfo: List<ECardInfo>?,
    var overTimeCardInfo: List<ECardInfo>?,// 过期
    var suiXiangCardInfo: List<ECardInfo>?, //随享卡
    var allCardInfo: List<ECardInfo>?,
    var cancelCardInfo: List<ECardInfo>?,//已作废卡
    var waitPayCardNum: Int
)
