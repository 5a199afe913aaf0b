package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.view.View
import android.widget.FrameLayout
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.mvp.presenter.VehicleDetailModifyOrderPresenter
import com.telnerex.dalrebex_module_store.mvp.view.VehicleDetailView
import com.telnerex.module_base.base.BaseMvpNewFragment
import com.telnerex.module_base.entity.CalAmountForModifyContractReq
import com.telnerex.module_base.entity.GetEffectiveServiceFeeForAppReq
import com.telnerex.module_base.entity.GetStoreAvailableReduceActivityRes
import com.telnerex.module_base.entity.GoodsVehicleModel
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.ServiceFeeStoreInfo
import com.telnerex.module_base.entity.StoreBaseServiceInfo
import com.telnerex.module_base.entity.VehicleDetailBillingMethodInfo
import com.telnerex.module_base.event.PaySuccessEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.mylibrary.event.BusManager

class VehicleDetailModifyOrderFragment :
    BaseMvpNewFragment<VehicleDetailView?, VehicleDetailModifyOrderPresenter?>(), VehicleDetailView {

    private var planPickupDate = ""
    private var planReturnDate = ""
    //租车天数
    private var rentDay = 0

    private var chargeWayAmount = 0.0
    private var isCheckChargeCareFree = false
    private var baseServiceList: MutableList<StoreBaseServiceInfo> = ArrayList()
    private var pickShopInfo //取车门店信息
            : SendPickUpInfo? = null
    private var returnShopInfo //还车门店信息
            : SendPickUpInfo? = null

    private var orderVehicleReduce: GetStoreAvailableReduceActivityRes? = null
    private var bookVehicleModel: GoodsVehicleModel? = null
    private var packageId: Long = 0

    /**
     * 支付结果为 chargeType 14 且成功时, 重新获取有效服务费
     */
    fun buySharedCardEvent(paySuccessEvent: PaySuccessEvent?) {
        // Any other chargeType, a non-zero payStatus or a null event does nothing.
        if (paySuccessEvent != null && paySuccessEvent.chargeType == 14) {
            if (paySuccessEvent.payStatus == 0) {
                if (presenter != null) {
                    // Pickup distance is passed as stored, while return distance goes through
                    // calculationDistance. The !! calls throw if shop or model info is unset when
                    // the event arrives.
                    presenter?.getEffectiveServiceFeeForApp(
                        contractId ?: "",
                        GetEffectiveServiceFeeForAppReq(
                            pickShopInfo?.id!!,
                            bookVehicleModel?.goodsModelId!!,
                            planPickupDate,
                            if (pickShopInfo?.deliveryServiceId!! == -1L) 2 else 1,
                            if (returnShopInfo?.deliveryServiceId!! == -1L) 2 else 1,
                            pickShopInfo?.distance!!,
                            calculationDistance(
                                returnShopInfo,
                                if (returnShopInfo?.deliveryServiceId!! == -1L) 0 else 1
                            ),
                            rentDay,
                            planReturnDate,
                            pickShopInfo?.operOrgCode!!,
                            returnShopInfo?.operOrgCode,
                            returnShopInfo?.id ?: 0,
                            bookVehicleModel?.storeVehicleModelId ?: 0
                        )
                    )
                }
            }
        }
    }

    /**
     * Kept across calls and overwritten only when a checked billing entry is found.
     */
    private var isEarlyBird = 2 //1.选择了早鸟 2.未选择早鸟

    /**
     * 跳转登录事件
     */
    override fun toLogin() {
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(
                RouteUtils.getLoginFragment(false)
            )
        )
    }

    /**
     * These starting values are sent as they are unless something assigns new ones.
     */
    private var userCardNo: Long = -2
    private var activityId: Long = -1
    private var couponSeq: Long = -2
    private var userAccompanyingCardId: Long = -1
    private fun getCalContractAmountUseCardCouponAndService(
        baseService: List<StoreBaseServiceInfo>,
        mBillingList: List<VehicleDetailBillingMethodInfo>?
    ) {
        // Stays "" when no entry is checked. Only the first checked entry counts because of the
        // break.
        var baseServiceType: String? = ""
        if (!baseService.isNullOrEmpty()) {
            for (i in baseService.indices) {
                if (baseService[i].checked) {
                    baseServiceType = baseServiceList[i].baseServiceFeeType.toString()
                    break
                }
            }
        }
        // 基础服务 35 和 4 组合上服务类型 5
        if (baseServiceType == "35") {
            // A checked "35" or "4" becomes "35,5" or "4,5" in the request. Any other value,
            // including the empty string, is sent unchanged.
            baseServiceType += ",5"
        } else if (baseServiceType == "4") {
            baseServiceType += ",5"
        }

        var mPreferentialPrice = "0"
        // Throws if mBillingList is null. When several entries are checked, the last one sets
        // packageId and isEarlyBird. When none is checked, both keep their values from the
        // previous call.
        for (i in mBillingList!!.indices) {
            if (mBillingList[i].isChecked) {
                packageId = mBillingList[i].packageId
                isEarlyBird = if (mBillingList[i].isCheckedEarlyBird) 1 else 2
            }

            // The last entry with bestMatch == 1 supplies the price. It stays "0" when no entry
            // matches.
            if (mBillingList[i].bestMatch == 1) {
                mPreferentialPrice = mBillingList[i].totalAmount
            }
        }



        // The cancel-rule view is shown only when early bird is not chosen. requireView() throws
        // if the fragment's view does not exist yet.
        if (isEarlyBird == 2) {
            requireView().findViewById<FrameLayout>(R.id.view_cancel_rule).visibility =
                View.VISIBLE
            initCancelRuleView()
        } else {
            requireView().findViewById<FrameLayout>(R.id.view_cancel_rule).visibility =
                View.GONE
        }


        presenter?.calContractAmountUseCardCouponAndService(
            CalAmountForModifyContractReq(
                packageId, userCardNo, activityId, couponSeq,
                bookVehicleModel?.goodsModelId!!,
                pickShopInfo?.id!!, returnShopInfo?.id!!,
                planPickupDate, planReturnDate,
                baseServiceType, if (pickShopInfo?.deliveryServiceId!! == -1L) 2 else 1,
                calculationDistance(
                    pickShopInfo,
                    if (pickShopInfo?.deliveryServiceId!! == -1L) 0 else 1
                ),
                if (returnShopInfo?.deliveryServiceId!! == -1L) 2 else 1,
                calculationDistance(
                    returnShopInfo,
                    if (returnShopInfo?.deliveryServiceId!! == -1L) 0 else 1
                ),
                orderVehicleReduce?.id ?: 0,
                isEarlyBird, userAccompanyingCardId, mPreferentialPrice,
                contractId, pickShopInfo?.shopSeq ?: 0,
                returnShopInfo?.shopSeq ?: 0,
                (if (pickShopInfo?.deliveryServiceId!! == -1L) pickShopInfo?.storeName else pickShopInfo?.poiName)!!,
                (if (returnShopInfo?.deliveryServiceId!! == -1L) returnShopInfo?.storeName else returnShopInfo?.poiName)!!,
                pickShopInfo?.deliveryServiceId ?: 0,
                returnShopInfo?.deliveryServiceId ?: 0,
                if (isCheckChargeCareFree) chargeWayAmount else 0.0
            ), false
        )

    }

    /**
     * A null contractId is sent as "" by buySharedCardEvent but passed through as is to
     * CalAmountForModifyContractReq.
     */
    private var contractId: String? = ""
    /**
     * The card, activity, coupon and accompanying-card parameters shadow the fields of the same
     * names, so this call leaves those fields untouched. Unlike the method above, it passes true
     * and does not toggle the cancel-rule view.
     */
    private fun getCalContractAmountUseCardCouponAndServiceByOffer(
        baseService: List<StoreBaseServiceInfo>,
        mBillingList: List<VehicleDetailBillingMethodInfo>?, userCardNo: Long, activityId: Long,
        couponSeq: Long, userAccompanyingCardId: Long
    ) {
        var baseServiceType: String? = ""
        if (!baseService.isNullOrEmpty()) {
            for (i in baseService.indices) {
                if (baseService[i].checked) {
                    baseServiceType = baseServiceList[i].baseServiceFeeType.toString()
                    break
                }
            }
        }
        // 基础服务 35 和 4 组合上服务类型 5
        if (baseServiceType == "35") {
            baseServiceType += ",5"
        } else if (baseServiceType == "4") {
            baseServiceType += ",5"
        }

        var mPreferentialPrice = "0"
        for (i in mBillingList!!.indices) {
            if (mBillingList[i].isChecked) {
                packageId = mBillingList[i].packageId
                isEarlyBird = if (mBillingList[i].isCheckedEarlyBird) 1 else 2
            }

            if (mBillingList[i].bestMatch == 1) {
                mPreferentialPrice = mBillingList[i].totalAmount
            }
        }
        presenter?.calContractAmountUseCardCouponAndService(
            CalAmountForModifyContractReq(
                packageId,
                userCardNo,
                activityId,
                couponSeq,
                bookVehicleModel?.goodsModelId!!,
                pickShopInfo?.id!!,
                returnShopInfo?.id!!,
                planPickupDate,
                planReturnDate,
                baseServiceType,
                if (pickShopInfo?.deliveryServiceId!! == -1L) 2 else 1,
                calculationDistance(
                    pickShopInfo,
                    if (pickShopInfo?.deliveryServiceId!! == -1L) 0 else 1
                ),
                if (returnShopInfo?.deliveryServiceId!! == -1L) 2 else 1,
                calculationDistance(
                    returnShopInfo,
                    if (returnShopInfo?.deliveryServiceId!! == -1L) 0 else 1
                ),
                orderVehicleReduce?.id ?: 0, isEarlyBird, userAccompanyingCardId,
                mPreferentialPrice, contractId, pickShopInfo?.shopSeq ?: 0,
                returnShopInfo?.shopSeq ?: 0,
                (if (pickShopInfo?.deliveryServiceId!! == -1L) pickShopInfo?.storeName else pickShopInfo?.poiName)!!,
                (if (returnShopInfo?.deliveryServiceId!! == -1L) returnShopInfo?.storeName else returnShopInfo?.poiName)!!,
                pickShopInfo?.deliveryServiceId ?: 0,
                returnShopInfo?.deliveryServiceId ?: 0,
                if (isCheckChargeCareFree) chargeWayAmount else 0.0
            ), true
        )
    }

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var mTimeServiceUncheckedList: List<ServiceFeeStoreInfo>

}
