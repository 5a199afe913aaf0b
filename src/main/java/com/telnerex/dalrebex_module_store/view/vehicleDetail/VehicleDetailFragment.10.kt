package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.view.View
import android.widget.FrameLayout
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.mvp.presenter.VehicleDetailPresenter
import com.telnerex.dalrebex_module_store.mvp.view.VehicleDetailView
import com.telnerex.module_base.base.BaseMvpNewFragment
import com.telnerex.module_base.dialog.DialogNoTitleOneButton
import com.telnerex.module_base.entity.CalContractAmountUseCardCouponAndServiceReq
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
import com.telnerex.mylibrary.event.IEvent

class VehicleDetailFragment : BaseMvpNewFragment<VehicleDetailView,VehicleDetailPresenter>(),
    VehicleDetailView {

    private var orderVehicleDialog: DialogNoTitleOneButton? = null

    private var packageId: Long = 0
    private var rentDay: Int = 0
    private var pickShopInfo: SendPickUpInfo? = null
    private var returnShopInfo: SendPickUpInfo? = null
    private var planPickupDate: String = ""
    private var planReturnDate: String = ""
    /**
     * 1 means the early-bird option is checked and 2 means it is not, matching the mapping used
     * when reading the billing list.
     */
    private var isEarlyBird: Int = 2
    private var orderVehicleReduce: GetStoreAvailableReduceActivityRes? = null
    private var userCardNo: Long = -2
    private var activityId: Long = -1
    private var couponSeq: Long = -2
    private var userAccompanyingCardId: Long = -1
    private var baseServiceList: MutableList<StoreBaseServiceInfo> = mutableListOf()//套餐需要的基础服务
    private var isCheckChargeCareFree: Boolean = false
    private var chargeWayAmount = 0.0
    private var bookVehicleModel: GoodsVehicleModel? = null

    fun buySharedCardEvent(paySuccessEvent: PaySuccessEvent?) {
        paySuccessEvent?.let {
            // Only chargeType 14 with payStatus 0 triggers a service-fee refresh. Any other event
            // is ignored.
            if (it.chargeType == 14) {
                if (it.payStatus == 0) {

                    // pickShopInfo, bookVehicleModel and both shops' deliveryServiceId must be set
                    // before this event arrives, or the !! calls throw.
                    presenter.getEffectiveServiceFeeForApp(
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

    override fun toLogin() {
        // The login screen opens through the bus event rather than being started from here.
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(
                RouteUtils.getLoginFragment(false)
            ) as IEvent
        )
    }

    var mTimeServiceUncheckedList = mutableListOf<ServiceFeeStoreInfo>()

    private fun getCalContractAmountUseCardCouponAndService(
        baseService: MutableList<StoreBaseServiceInfo>,
        mBillingList: MutableList<VehicleDetailBillingMethodInfo>,
        showLoading: Boolean = true
    ) {
        var baseServiceType = ""
        for (index in baseService.indices) {
            if (baseService[index].checked) {
                // Only the first checked base service counts. If none is checked, the type stays
                // an empty string.
                baseServiceType = baseServiceList[index].baseServiceFeeType.toString()
                break
            }
        }
        // Types "35" and "4" also carry type 5, so "4" is sent as "4,5". Any other single type is
        // sent as is.
        if (baseServiceType == "35") {
            baseServiceType = "$baseServiceType,5"
        } else if (baseServiceType == "4") {
            baseServiceType = "$baseServiceType,5"
        }
        // 获取选择的套餐
        var billingAmount = "0"
        // If several items are checked, the last one wins for packageId and isEarlyBird. If none
        // is checked, both keep their earlier field values. billingAmount comes from the last item
        // with bestMatch == 1, or stays "0" if there is none.
        for (item in mBillingList) {
            if (item.isChecked) {
                packageId = item.packageId
                isEarlyBird = if (item.isCheckedEarlyBird) 1 else 2
            }
            if (item.bestMatch == 1) {
                billingAmount = item.totalAmount
            }
        }
        // The cancel-rule block appears only when the plan is not early bird (2). view!! throws if
        // this runs after the fragment's view is gone.
        if (isEarlyBird == 2) {
            view!!.findViewById<FrameLayout>(R.id.view_cancel_rule).visibility = View.VISIBLE
            initCancelRuleView()
        } else {
            view!!.findViewById<FrameLayout>(R.id.view_cancel_rule).visibility = View.GONE
        }
        // Every !! below throws if the car model, pick-up shop, return shop or a shop's
        // deliveryServiceId is still null. A deliveryServiceId of -1 maps to mode 2 with distance
        // flag 0; any other value maps to mode 1 with flag 1.
        presenter?.calContractAmountUseCardCouponAndService(
            showLoading, true,
            CalContractAmountUseCardCouponAndServiceReq(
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
                orderVehicleReduce?.id ?: 0,
                isEarlyBird,
                userAccompanyingCardId,
                billingAmount,
                pickShopInfo?.deliveryServiceId ?: 0,
                returnShopInfo?.deliveryServiceId ?: 0,
                bookVehicleModel?.storeVehicleModelId ?: 0,
                if (isCheckChargeCareFree) {
                    // The charge amount is sent only while the care-free option is checked;
                    // otherwise 0.0 is sent.
                    chargeWayAmount
                } else 0.0
            )
        )
    }

    /**
     * Card, activity, coupon and accompanying-card ids come from the parameters and shadow the
     * fields, so this call leaves those fields unchanged. Unlike the method above, it does not
     * touch the cancel-rule view, and it passes false instead of true as the second presenter
     * flag.
     */
    private fun getCalContractAmountUseCardCouponAndServiceByOffer(
        baseService: MutableList<StoreBaseServiceInfo>,
        mBillingList: MutableList<VehicleDetailBillingMethodInfo>,
        userCardNo: Long,
        activityId: Long,
        couponSeq: Long,
        userAccompanyingCardId: Long,
        showLoading: Boolean = true
    ) {
        var baseServiceType = ""
        for (index in baseService.indices) {
            if (baseService[index].checked) {
                baseServiceType = baseServiceList[index].baseServiceFeeType.toString()
                break
            }
        }
        if (baseServiceType == "35") {
            baseServiceType = "$baseServiceType,5"
        } else if (baseServiceType == "4") {
            baseServiceType = "$baseServiceType,5"
        }
        // 获取选择的套餐
        var billingAmount = "0"
        for (index in mBillingList.indices) {
            if (mBillingList[index].isChecked) {
                packageId = mBillingList[index].packageId
                isEarlyBird = if (mBillingList[index].isCheckedEarlyBird) 1 else 2
            }
            if (mBillingList[index].bestMatch == 1) {
                billingAmount = mBillingList[index].totalAmount
            }
        }
        presenter?.calContractAmountUseCardCouponAndService(
            showLoading, false,
            CalContractAmountUseCardCouponAndServiceReq(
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
                orderVehicleReduce?.id ?: 0,
                isEarlyBird,
                userAccompanyingCardId,
                billingAmount,
                pickShopInfo?.deliveryServiceId ?: 0,
                returnShopInfo?.deliveryServiceId ?: 0,
                bookVehicleModel?.storeVehicleModelId ?: 0,
                if (isCheckChargeCareFree) {
                    chargeWayAmount
                } else 0.0
            )
        )
    }

    override fun showInspection(msg: String) {
        // The dialog is built only once. Later calls, including cancelOrder, reuse it with the
        // first message and last argument.
        if (orderVehicleDialog == null) {
            orderVehicleDialog =
                DialogNoTitleOneButton(_mActivity, msg, "我知道了", 8)
        }
        orderVehicleDialog?.show()
    }

    override fun cancelOrder(msg: String) {
        if (orderVehicleDialog == null) {
            orderVehicleDialog =
                DialogNoTitleOneButton(_mActivity, msg, "我知道了", 0)
        }
        orderVehicleDialog?.show()
    }
}
