package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.widget.CompoundButton
import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex_module_store.mvp.presenter.VehicleDetailPresenter
import com.telnerex.dalrebex_module_store.mvp.view.VehicleDetailView
import com.telnerex.module_base.base.BaseMvpNewFragment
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

class VehicleDetailFragment : BaseMvpNewFragment<VehicleDetailView?, VehicleDetailPresenter?>(),
    VehicleDetailView {

    private var bookVehicleModel: GoodsVehicleModel? = null
    private var isCheckChargeCareFree = false
    private var packageId: Long = 0
    private var pickShopInfo: SendPickUpInfo? = null
    private var prepaidInfo: CalContractAmountUseCardCouponAndServiceRes? = null
    private var returnShopInfo: SendPickUpInfo? = null
    private var planPickupDate: String? = ""
    private var planReturnDate: String? = ""
    private var userCardNo: Long = -2L
    private var activityId: Long = -1L
    private var couponSeq: Long = -2L
    private var userAccompanyingCardId: Long = -1L
    private var isShowChargeCareFreeDialog = true
    private var baseServiceList: MutableList<StoreBaseServiceInfo> = ArrayList()
    private var mBillingMethodList: MutableList<VehicleDetailBillingMethodInfo> = ArrayList()

    private fun showOfferDetails() {
        ToolsAnalysysBury.element_click("下单页", "按钮", "优惠明细", "", "", "")
        ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "", "优惠明细")
        val pickShopId = pickShopInfo?.id
        val returnShopId = returnShopInfo?.id
        // Defaults to 1 when there is no package rent amount, and again at the constructor if the
        // package's own activityType is null.
        var activityType: Int? = 1
        if (prepaidInfo?.packageRentAmount != null) {
            activityType = prepaidInfo?.packageRentAmount?.activityType
        }
        // With no prepaid result or no activity deduction, the click only records analytics and
        // opens nothing.
        if (prepaidInfo != null && prepaidInfo?.activityDeduction != null) {
            val canUseCouponRentAmount = prepaidInfo?.canUseCouponRentAmount?.toFloat() ?: 0f
            val canUseCardRentAmount = prepaidInfo?.canUseCardRentAmount?.toFloat() ?: 0f
            val canUseCouponRentAmount2 = prepaidInfo?.canUseCouponRentAmount?.toFloat() ?: 0f
            val standardCalAmount = prepaidInfo?.standardCalAmount?.toFloat() ?: 0f
            // Throws if no vehicle model is booked or it has no goodsModelId.
            val goodsModelId = bookVehicleModel?.goodsModelId!!
            // "0" when pickup or return uses the delivery service
            val deliveryFlag = if (pickShopInfo?.deliveryServiceId!! != -1L
                || returnShopInfo?.deliveryServiceId!! != -1L) "0" else ""
            val value = RequestOfferValue(
                canUseCouponRentAmount,
                canUseCardRentAmount,
                canUseCouponRentAmount2,
                standardCalAmount,
                activityType ?: 1,
                planPickupDate ?: "",
                planReturnDate ?: "",
                prepaidInfo?.orderCostTime.toString(),
                pickShopId ?: 0L,
                returnShopId ?: 0L,
                goodsModelId,
                4,
                "",
                activityId,
                prepaidInfo?.packageRentAmount?.packageId.toString(),
                1,
                pickShopId.toString(),
                returnShopId.toString(),
                bookVehicleModel?.goodsModelId.toString(),
                deliveryFlag,
                amount = prepaidInfo?.amount,
                storeVehicleModelId = bookVehicleModel?.storeVehicleModelId ?: -1L
            )
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.getVehicleOfferDetailsStoreFragment(
                        3,
                        prepaidInfo?.activityDeduction!!,
                        value,
                        activityId,
                        userCardNo,
                        couponSeq.toString(),
                        userAccompanyingCardId,
                        prepaidInfo?.accompanyingCardInfo,
                        prepaidInfo?.selfOperatedDiscountId ?: -1L
                    )
                )
            )
        }
    }

    /**
     * Checking the box suppresses the dialog from then on. Unchecking never turns it back on.
     * Every toggle recalculates the amount with the current service and billing lists.
     */
    private fun onChargeCareFreeCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            isShowChargeCareFreeDialog = false
        }
        isCheckChargeCareFree = isChecked
        getCalContractAmountUseCardCouponAndService(baseServiceList, mBillingMethodList)
    }

    private fun uploadAnalysys(isPick:Boolean){//true:取车 false:还车
        if(isPick){
            var branchType = "实体门店"
            var branchId = ""
            var branchName = ""
            var _integer:Int? = null
            var mileage = 0
            var juli = 0f
            // apply runs even when the shop info is null, which is why every access uses this?.
            // With null info, branchId becomes "null", and because deliveryServiceId == -1L is
            // then false, the delivery branch below is taken.
            pickShopInfo.apply {
                // Store type 1 reports id; any other type, including null, reports shopSeq.
                branchId = if(this?.storeType==1){
                    this?.id
                }else{
                    this?.shopSeq
                }.toString()
                // -1L means no delivery service, so the store's own name and coordinates are
                // reported. Otherwise the delivery point's poiName is used.
                if(this?.deliveryServiceId == -1L){
                    branchType = if(this?.storeType==1) "实体门店" else "虚拟门店"
                    branchName = this?.storeName ?: ""
                    // Without a current location juli stays 0f. Otherwise the distance is divided
                    // by 1000, so 2500 becomes 2.5.
                    juli = MapUtil.getCurrentLocation()?.let {
                        MapUtil.getDistanceFromAToB(it, LatLng(ComUtility.objectToDouble(this?.baiduLatitude),
                            ComUtility.objectToDouble(this?.baiduLongitude)))  /1000
                    } ?: 0f
                }else{
                    branchName = this?.poiName ?: ""
                    juli = MapUtil.getCurrentLocation()?.let {
                        MapUtil.getDistanceFromAToB(it, LatLng(ComUtility.objectToDouble(this?.baidu_lat),
                            ComUtility.objectToDouble(this?.baidu_lng)))  /1000
                    } ?: 0f
                    branchType = "实体网点"
                }
                _integer = pickShopInfo?.storeType
                mileage =  bookVehicleModel?.mileage ?: 0
            }
            // _integer.toString() sends "null" when storeType is null.
            ToolsAnalysysBury.branchClick(_mActivity,"预约用车日租",branchId,branchType,branchName,_integer.toString(),mileage,juli)
        }else{
            var branchType = "实体门店"
            var branchId = ""
            var branchName = ""
            var _integer:Int? = null
            var mileage = 0
            var juli = 0f
            // Same reporting as the pickup branch, applied to the return shop.
            returnShopInfo.apply {
                branchId = if(this?.storeType==1){
                    this?.id
                }else{
                    this?.shopSeq
                }.toString()
                if(this?.deliveryServiceId == -1L){
                    branchType = if(this?.storeType==1) "实体门店" else "虚拟门店"
                    branchName = this?.storeName ?: ""
                    juli = MapUtil.getCurrentLocation()?.let {
                        MapUtil.getDistanceFromAToB(it, LatLng(ComUtility.objectToDouble(this?.baiduLatitude),
                            ComUtility.objectToDouble(this?.baiduLongitude)))  /1000
                    } ?: 0f
                }else{
                    branchName = this?.poiName ?: ""
                    juli = MapUtil.getCurrentLocation()?.let {
                        MapUtil.getDistanceFromAToB(it, LatLng(ComUtility.objectToDouble(this?.baiduLatitude),
                            ComUtility.objectToDouble(this?.baiduLongitude)))  /1000
                    } ?: 0f
                    branchType = "实体网点"
                }
                _integer = returnShopInfo?.storeType
                mileage =  bookVehicleModel?.mileage ?: 0
            }
            ToolsAnalysysBury.branchClick(_mActivity,"预约用车日租",branchId,branchType,branchName,_integer.toString(),mileage,juli)
        }
    }
}
