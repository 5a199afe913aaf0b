/*
 * Declares the callbacks of the full vehicle-detail screen: store details, service fees, package
 * rent amounts, identity and face checks, travel restrictions, coupon and service amount
 * calculations, the earliest order time, unfinished orders, reduction activities and order
 * outcomes. Several members match VehicleDetailChannelView with the same signatures, among them
 * toLogin, showMyIllegal, showOrderTimeOverlapDialog and orderSuccess.
 */
package com.telnerex.dalrebex_module_store.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.CalAmountForModifyContractRes
import com.telnerex.module_base.entity.CalContractAmountUseCardCouponAndServiceRes
import com.telnerex.module_base.entity.CreateContractRes
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.GetEffectiveServiceFeeForAppRes
import com.telnerex.module_base.entity.GetPackageRentAmountListRes
import com.telnerex.module_base.entity.GetStoreAvailableReduceActivityRes
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.IdCardIdentityBean
import com.telnerex.module_base.entity.QueryGuaranteeServiceFeesRes
import com.telnerex.module_base.entity.RestrictTravelRuleInfo
import com.telnerex.module_base.entity.UnFinishOrderCountRes
import com.telnerex.mylibrary.net.mode.HttpResult

interface VehicleDetailView : BaseView {
    fun setStoreDetailInfoForApp(storeDetailInfo: GetStoreDetailInfoForAppRes)

    /**
     * Receives the whole HttpResult, so the implementer reads the status and data itself; the
     * matching error callback takes a non-null message instead.
     */
    fun setEffectiveServiceFeeForApp(voidHttpResult: HttpResult<GetEffectiveServiceFeeForAppRes>)

    fun setEffectiveServiceFeeForAppError(msg: String)

    fun toLogin()

    fun showMyIllegal(msg: String)

    fun showOrderTimeOverlapDialog(isSeparate: Int)

    fun orderSuccess(createContractRes: CreateContractRes)

    fun cancelOrder(msg: String)

    fun toDeposit(msg: String)

    fun showCheckingDialog()

    fun checkFaceFail()

    fun showInspection(msg: String)

    /**
     * Spelled with a capital U, unlike unionPayDialog in VehicleDetailChannelView, so a class
     * implementing both interfaces needs both methods.
     */
    fun UnionPayDialog()

    /**
     * Like setEffectiveServiceFeeForApp, it gets the raw HttpResult rather than unwrapped data.
     */
    fun setPackageRentAmountList(result: HttpResult<GetPackageRentAmountListRes>)

    fun startIdentityView(idCardIdentityBean: IdCardIdentityBean)

    fun queryServiceFeeInfoList(queryGuaranteeServiceFeesRes: QueryGuaranteeServiceFeesRes?)

    /**
     * The rules arrive as a non-null list, while setRestrictTravelRuleContent takes a single
     * string.
     */
    fun setRestrictTravelRuleInfo(restrictTravelRuleInfo: List<RestrictTravelRuleInfo>)

    fun setRestrictTravelRuleContent(content: String)

    fun showUpdataFaceDialog()

    fun showLivenessDialog()

    /**
     * Error counterpart of the package-id queries; msg may be null.
     */
    fun showQueryDailyOrderPackageByPackageIdError(msg: String?)

    /**
     * Overloaded by parameter type: one version takes the raw HttpResult, the other the unwrapped
     * result.
     */
    fun showQueryDailyOrderPackageByPackageIdSuccessByOffer(result: HttpResult<CalContractAmountUseCardCouponAndServiceRes>)

    fun showQueryDailyOrderPackageByPackageIdSuccessByOffer(prepaidInfo: CalContractAmountUseCardCouponAndServiceRes)

    /**
     * Shares its parameter type with the HttpResult overload of the ByOffer callback; the overload
     * with the same name below is chosen by its two arguments.
     */
    fun showQueryDailyOrderPackageByPackageIdSuccess(result: HttpResult<CalContractAmountUseCardCouponAndServiceRes>)

    fun calAmount()

    /**
     * Overload taking two results, the modify-contract amount and the coupon and service amount.
     */
    fun showQueryDailyOrderPackageByPackageIdSuccess(
        calModifyRes: CalAmountForModifyContractRes,
        calRes: CalContractAmountUseCardCouponAndServiceRes
    )

    /**
     * Kept apart from showQueryDailyOrderPackageByPackageIdError; both accept a null message.
     */
    fun showQueryDailyOrderPackageError(msg: String?)


    fun showTime(info: EarliestOrderCalendarRes?)

    fun pickedUpOrderDialog()

    /**
     * The count object may be null; notCreateMultipleOrders below takes no arguments.
     */
    fun unFinishOrderCount(unFinishOrderCountRes: UnFinishOrderCountRes?)

    fun notCreateMultipleOrders()

    /**
     * Success gets the raw HttpResult, while setStoreAvailableReduceActivityError gets only a
     * nullable message.
     */
    fun setStoreAvailableReduceActivitySuccess(result: HttpResult<GetStoreAvailableReduceActivityRes>)

    fun setStoreAvailableReduceActivityError(msg: String?)

}
