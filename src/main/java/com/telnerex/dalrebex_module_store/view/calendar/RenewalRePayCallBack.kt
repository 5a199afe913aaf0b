/*
 * Handles the two buttons of the renewal card dialog. Confirm posts a navigation event to the card
 * detail page, passing the card and activity ids as text. Cancel sets the shared flag and requests
 * a lease renewal contract built from stored request data.
 */
package com.telnerex.dalrebex_module_store.view.calendar

import com.telnerex.dalrebex_module_store.interfaces.UniversalDoubleButtonCallBack
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.route.GoRouteUtils
import com.telnerex.module_base.storebean.RenewCalContractAmountUseCardCouponAndServiceRes
import com.telnerex.mylibrary.event.BusManager
import kotlin.jvm.internal.Ref

/**
 * 续租随享卡弹窗按钮回调
 */
class RenewalRePayCallBack(private val res: RenewCalContractAmountUseCardCouponAndServiceRes, private val isEnterRenewalRePay : Ref.BooleanRef, private val fragment: CalendarStoreReRentFragment) : UniversalDoubleButtonCallBack {
    override fun setUniversalDoubleButtonSureCallBack() {
        // Neither dismisses the dialog nor touches the flag.
        BusManager.getBus().post(StartMainBrotherFragmentEvent(GoRouteUtils.goFreeCardDetailFragment(res.accompanyingCardInfo.cardId.toString(), null, null, res.accompanyingCardInfo.buyAccompanyingCardActivityId.toString())))
    }

    override fun setUniversalDoubleButtonCancelCallBack() {
        // The Ref is shared with whoever created this callback, so setting element here is visible
        // to that code.
        isEnterRenewalRePay.element = true
        val requestPackageInfo = CommonConfig.requestPackageInfo
        // Each order field comes from CommonConfig.requestPackageInfo; when that is null, every
        // one of them is passed as null.
        fragment.storePackageViewModule.leaseRenewalContract(requestPackageInfo?.orderSeq, requestPackageInfo?.planpickupdatetime, requestPackageInfo?.planReturnupdatetime, fragment.chooseId, requestPackageInfo?.takePoiInfo, requestPackageInfo?.returnShopInfo, -1L, 2, res.selfOperatedDiscountId)
    }
}
