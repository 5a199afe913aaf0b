package com.telnerex.module_base.event

import com.telnerex.module_base.entity.ActivityDeductionInfo
import com.telnerex.module_base.entity.CalAccompanyingCardInfo
import com.telnerex.mylibrary.event.IEvent

/**
 *Describe: 刷新门店优惠明细（含自营折扣Id）
 */
class RefreshOfferDetailStoreEvent(
    var activityDeductionDto: ActivityDeductionInfo,
    var canUseCouponRentAmount:String?,
    var calAccompanyingCardInfo:CalAccompanyingCardInfo? = null,
    var couponeAmount:String? = "",
    var selfOperatedDiscountId: Long):IEvent
