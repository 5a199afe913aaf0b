package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.content.Context
import android.widget.CompoundButton
import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex_module_store.mvp.presenter.VehicleDetailModifyOrderPresenter
import com.telnerex.dalrebex_module_store.mvp.view.VehicleDetailView
import com.telnerex.module_base.base.BaseMvpNewFragment
import com.telnerex.module_base.entity.CalAmountForModifyContractRes
import com.telnerex.module_base.entity.CalContractAmountUseCardCouponAndServiceRes
import com.telnerex.module_base.entity.GoodsVehicleModel
import com.telnerex.module_base.entity.RequestOfferValue
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseServiceInfo
import com.telnerex.module_base.entity.VehicleDetailBillingMethodInfo
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class VehicleDetailModifyOrderFragment :
    BaseMvpNewFragment<VehicleDetailView, VehicleDetailModifyOrderPresenter>(),
    VehicleDetailView {

    private var packageId = 0L

    private var isCheckChargeCareFree = false

    private var bookVehicleModel: GoodsVehicleModel?=null
    private var prepaidInfo: CalContractAmountUseCardCouponAndServiceRes? = null
    private var pickShopInfo: SendPickUpInfo? = null
    private var returnShopInfo: SendPickUpInfo? = null

    private var planPickupDate: String? = ""
    private var planReturnDate: String? = ""

    private var userCardNo = -2L //用户卡id 优惠信息
    private var activityId = -1L //优惠方式id 优惠信息
    private var couponSeq = -2L //优惠券id 优惠信息
    private var userAccompanyingCardId = -1L //用户随行卡id

    private var contractId: String? = "" //续单合同编号

    private var calAmountForModifyContractRes: CalAmountForModifyContractRes? = null

    private var baseServiceList: MutableList<StoreBaseServiceInfo> = ArrayList()
    private var mBillingMethodList: MutableList<VehicleDetailBillingMethodInfo> = ArrayList()

    /**
     * 点击优惠明细
     */
    private fun onDiscountDetailClick(fragment: VehicleDetailModifyOrderFragment, unit: Unit) {
        // The click is recorded even when the early return below skips navigation.
        ToolsAnalysysBury.btn_click(fragment._mActivity as Context?,"车辆详情页","", "优惠明细")
        //没有活动抵扣信息时不跳转
        if (fragment.prepaidInfo?.activityDeduction == null) return
        val storeIdStore = fragment.pickShopInfo?.id
        val returnStoreIdStore = fragment.returnShopInfo?.id
        val activityRequestOfferValue = fragment.prepaidInfo?.packageRentAmount?.activityType?: 1
        val activityDiscountAmount = fragment.prepaidInfo?.canUseCouponRentAmount?.toFloat()?:0f
        val cardDiscountAmount = fragment.prepaidInfo?.canUseCardRentAmount?.toFloat()?:0f //卡抵扣金额
        val couponDiscountAmount =  fragment.prepaidInfo?.canUseCouponRentAmount?.toFloat()?:0f //优惠券金额
        val rentalTotalAmount = fragment.prepaidInfo?.standardCalAmount?.toFloat()?:0f //租金总额
        val startTime = fragment.planPickupDate?:""
        val endTime =fragment.planReturnDate?:""
        // Gives the text "null" when prepaidInfo or orderCostTime is missing.
        val rentalDays = fragment.prepaidInfo?.orderCostTime.toString()
        val storeId =storeIdStore?:0L
        val returnStoreId = returnStoreIdStore?:0L
        // Throws if no vehicle model or goodsModelId is set, so the detail screen is only
        // reachable after a model is chosen.
        val modelId = fragment.bookVehicleModel?.goodsModelId!!
        val activityId = fragment.activityId
        // Gives the text "null" when there is no package, not an empty string.
        val packageId = fragment.prepaidInfo?.packageRentAmount?.packageId.toString()
        val upNetType = 4
        val ordersOfReturn = ""
        val upOriginal = 1
        // Unlike storeId above, a missing id becomes the text "null" here, not 0.
        val storeIdStore1 = storeIdStore.toString()
        val returnStoreIdStore1 = returnStoreIdStore.toString()
        val modelId1 = fragment.bookVehicleModel?.goodsModelId.toString()
        // "0" when either the pickup or the return point has a deliveryServiceId other than -1,
        // and "" when both are -1. pickShopInfo must be non-null. returnShopInfo is only read, and
        // must then be non-null, when the pickup id is -1.
        val isMobilenetwork =
            if (fragment.pickShopInfo?.deliveryServiceId!! == -1L) {
                if (fragment.returnShopInfo?.deliveryServiceId!! != -1L) {
                    "0"
                } else {
                    ""
                }
            } else {
                "0"
            }
        val lineup = fragment.contractId
        val expireCouponId = fragment.calAmountForModifyContractRes?.orgPreCouponNo
        val extend = fragment.prepaidInfo?.amount
        val status = fragment.bookVehicleModel?.storeVehicleModelId?:-1L
        val rentalDetailsStore = RequestOfferValue(activityDiscountAmount.toFloat(),cardDiscountAmount.toFloat(),couponDiscountAmount.toFloat(),rentalTotalAmount.toFloat(),
            activityRequestOfferValue,startTime,endTime,rentalDays,storeId,returnStoreId,modelId,upNetType,ordersOfReturn,
            activityId,packageId,upOriginal,storeIdStore1,returnStoreIdStore1,modelId1,isMobilenetwork, lineup,expireCouponId,extend,status)

        // Cannot be null here, because the method returns early above when activityDeduction is
        // missing.
        val activityDeduction = fragment.prepaidInfo?.activityDeduction!!
        BusManager.getBus().post(StartMainBrotherFragmentEvent(
            RouteUtils.getVehicleOfferDetailsStoreFragment(3, activityDeduction, rentalDetailsStore,fragment.activityId,fragment.userCardNo,fragment.couponSeq.toString()
            ,fragment.userAccompanyingCardId,fragment.prepaidInfo?.accompanyingCardInfo,fragment.prepaidInfo?.selfOperatedDiscountId?:-1L )
        ))
    }

    /**
     * 是否无忧服务
     */
    private fun onCareFreeChanged(fragment: VehicleDetailModifyOrderFragment, button: CompoundButton, isChecked: Boolean) {
        fragment.isCheckChargeCareFree = isChecked
        // The flag is stored first so the recalculation that follows runs with the new checked
        // state.
        fragment.getCalContractAmountUseCardCouponAndService(fragment.baseServiceList, fragment.mBillingMethodList)
        SensorsDataAutoTrackHelper.trackViewOnClick(button)
    }

    /**
     * 打点
     */
    private fun uploadAnalysys(isPick: Boolean) {
        var shopId: Long? = null
        if (isPick) {
            // Stores with storeType 1 report their id, and all others report shopSeq. With no
            // pickup info the id sent is the text "null".
            shopId = if(pickShopInfo?.storeType==1) {
                pickShopInfo?.id
            }else{
                pickShopInfo?.shopSeq
            }
            var branchType = ""
            var branchName = ""
            var distance = 0f
            //取车点
            if (pickShopInfo?.deliveryServiceId==-1L) {
                //门店
                branchType = if(pickShopInfo?.storeType==1) {
                    "实体门店"
                }else{
                    "虚拟门店"
                }
                branchName = pickShopInfo?.storeName?:""
                val location = MapUtil.getCurrentLocation()
                if (location != null) {
                    // The distance is divided by 1000, so 2500 becomes 2.5. Without a current
                    // location it stays 0.
                    distance = MapUtil.getDistanceFromAToB(location,
                        LatLng(
                            ComUtility.objectToDouble(pickShopInfo?.baiduLatitude),
                            ComUtility.objectToDouble(pickShopInfo?.baiduLongitude)
                        )
                    ) / 1000F
                }

            } else {
                branchName = pickShopInfo?.poiName?:""
                //网点
                val location = MapUtil.getCurrentLocation()
                if (location != null) {
                    distance = MapUtil.getDistanceFromAToB(location,
                        LatLng(
                            ComUtility.objectToDouble(pickShopInfo?.baidu_lat),
                            ComUtility.objectToDouble(pickShopInfo?.baidu_lng)
                        )
                    ) / 1000F
                }else{
                    distance = 0F
                }
                branchType = "实体网点"
            }
            // A missing mileage is sent as 0.
            ToolsAnalysysBury.branchClick(_mActivity as Context,"预约用车日租",shopId.toString(),branchType,branchName,pickShopInfo?.storeType.toString(),bookVehicleModel?.mileage?:0,distance)
        } else {
            // Same rule as pickup: storeType 1 uses id, otherwise shopSeq.
            shopId =
                if(returnShopInfo?.storeType==1) {
                    returnShopInfo?.id
                }else{
                    returnShopInfo?.shopSeq
                }
            var branchType = ""
            var branchName = ""
            var distance = 0f
            //还车点
            if (returnShopInfo?.deliveryServiceId==-1L) {
                //门店
                branchType =
                    if(returnShopInfo?.storeType==1) {
                        "实体门店"
                    }else{
                        "虚拟门店"
                    }
                branchName = returnShopInfo?.storeName?:""
                val location = MapUtil.getCurrentLocation()
                if (location != null) {
                    distance = MapUtil.getDistanceFromAToB(location,
                        LatLng(
                            ComUtility.objectToDouble(returnShopInfo?.baiduLatitude),
                            ComUtility.objectToDouble(returnShopInfo?.baiduLongitude)
                        )
                    ) / 1000F
                }

            } else {
                branchName = returnShopInfo?.poiName?:""
                val location = MapUtil.getCurrentLocation()
                if (location != null) {
                    distance = MapUtil.getDistanceFromAToB(location,
                        LatLng(
                            ComUtility.objectToDouble(returnShopInfo?.baiduLatitude),
                            ComUtility.objectToDouble(returnShopInfo?.baiduLongitude)
                        )
                    ) / 1000F
                }
                //网点
                branchType = "实体网点"
            }
            ToolsAnalysysBury.branchClick(_mActivity as Context,"预约用车日租",shopId.toString(),branchType,branchName,returnShopInfo?.storeType.toString(),bookVehicleModel?.mileage?:0,distance)

        }
    }
}
