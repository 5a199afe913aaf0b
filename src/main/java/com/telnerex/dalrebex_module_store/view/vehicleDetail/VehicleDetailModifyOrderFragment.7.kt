package com.telnerex.dalrebex_module_store.view.vehicleDetail

import com.telnerex.dalrebex_module_store.mvp.presenter.VehicleDetailModifyOrderPresenter
import com.telnerex.dalrebex_module_store.mvp.view.VehicleDetailView
import com.telnerex.module_base.base.BaseMvpNewFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.CalContractAmountUseCardCouponAndServiceRes
import com.telnerex.module_base.entity.CreateContractReq
import com.telnerex.module_base.entity.GoodsVehicleModel
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseServiceInfo

// The fragment that edits an existing vehicle order.
// This part builds the modify-order request from the selected vehicle, pick-up and return shops,
// dates, coupons and contract data, and shows error messages.
// Members used here but declared elsewhere in the class:
//   private fun calculationDistance(sendPickUpInfo: SendPickUpInfo?, isSendVeh: Int?): String
class VehicleDetailModifyOrderFragment :
    BaseMvpNewFragment<VehicleDetailView, VehicleDetailModifyOrderPresenter>(),
    VehicleDetailView  {

    //取车点信息
    private var pickShopInfo: SendPickUpInfo? = null
    //还车点信息
    private var returnShopInfo: SendPickUpInfo? = null
    //预计用车时间
    private var planPickupDate: String? = ""
    //预计还车时间
    private var planReturnDate: String? = ""
    //是否选择早起鸟惠骑早起鸟  1选择  2不选择
    private var isEarlyBird = 2
    //卡Id
    private var userCardNo = -2L
    //优惠券Id
    private var couponSeq = -2L
    //套餐ID
    private var packageId = 0L
    //活动Id
    private var activityId = -1L
    // 无忧取送服务费
    private var chargeWayAmount: Double = 0.0
    //车型信息
    private var bookVehicleModel: GoodsVehicleModel? = null
    //车辆费用信息
    private var prepaidInfo: CalContractAmountUseCardCouponAndServiceRes? = null
    // 合同id(修改订单的时候有用)
    private var contractId: String? = ""
    // 绑定车id
    private var userAccompanyingCardId: Long = -1


    // 是否勾选无忧送取车
    private var isCheckChargeCareFree: Boolean = false



    private var baseServiceList: List<StoreBaseServiceInfo> = ArrayList()


    /**
     * Sends the edited order as a modify-contract request through the presenter.
     */
    private fun createOrder() {
        var baseServiceFeeType = ""

        if (baseServiceList.isNotEmpty()) {
            for (storeBaseServiceInfo in baseServiceList) {
                // Only the first checked service counts; if none is checked, the fee type stays
                // empty.
                if (storeBaseServiceInfo.checked) {
                    baseServiceFeeType = storeBaseServiceInfo.baseServiceFeeType.toString()
                    break
                }
            }
        }

        // Fee types 35 and 4 also carry type 5, sent as a comma-separated pair, so "35" becomes
        // "35,5".
        if("35" == baseServiceFeeType){
            baseServiceFeeType= "$baseServiceFeeType,5";
        } else if("4" == baseServiceFeeType){
            baseServiceFeeType= "$baseServiceFeeType,5";
        }
        // The goods model, both shops with their ids, shopSeq and deliveryServiceId, and both plan
        // dates must be non-null, or !! throws before any request is made.
        presenter?.modifyContract(
            CreateContractReq(
            bookVehicleModel?.goodsModelId!!,
            pickShopInfo?.id!!,
            pickShopInfo?.shopSeq!!,
            returnShopInfo?.id!!,       //还车点ID
            returnShopInfo?.shopSeq!!,
            planPickupDate!!,
            planReturnDate!!,
            packageId,
            baseServiceFeeType,
            userCardNo,
            couponSeq,
            activityId,
            if (pickShopInfo?.deliveryServiceId!! == -1L) 2 else 1,     //是否勾选上门取车  1勾选  2 未勾选
            if (pickShopInfo?.deliveryServiceId!! == -1L) pickShopInfo?.storeName!! else pickShopInfo?.poiName!!,  //上门取车地点名称（简单）
            pickShopInfo?.poiAddress ?: "",                   //上门取车地点PoiAddress（详细）
            if (pickShopInfo?.deliveryServiceId!! == -1L) pickShopInfo?.baiduLongitude ?: "" else pickShopInfo?.baidu_lng.toString(),     //上门取车地点经度
            if (pickShopInfo?.deliveryServiceId!! == -1L) pickShopInfo?.baiduLatitude ?: "" else pickShopInfo?.baidu_lat.toString(),      //上门取车地点纬度
            calculationDistance(pickShopInfo!!, if(pickShopInfo?.deliveryServiceId == -1L) 0 else 1),
            pickShopInfo?.deliveryServiceId!!,               //无忧取送时，取车点ID
            if (returnShopInfo?.deliveryServiceId!! == -1L) 2 else 1,     //是否勾选上门还车  1勾选  2 未勾选
            if (returnShopInfo?.deliveryServiceId!! == -1L) returnShopInfo?.storeName!! else returnShopInfo?.poiName!!,  //上门还车地点名称
            returnShopInfo?.poiAddress ?: "",                   //上门还车地点PoiAddress
            if (returnShopInfo?.deliveryServiceId!! == -1L) returnShopInfo?.baiduLongitude ?: "" else returnShopInfo?.baidu_lng.toString(),     //上门还车地点经度
            if (returnShopInfo?.deliveryServiceId!! == -1L) returnShopInfo?.baiduLatitude ?: "" else returnShopInfo?.baidu_lat.toString(),      //上门还车地点纬度
            calculationDistance(returnShopInfo!!, if(returnShopInfo?.deliveryServiceId == -1L) 0 else 1),
            returnShopInfo?.deliveryServiceId!!,                     //上门还车时，还车点ID
            isEarlyBird,
            userAccompanyingCardId,
            contractId ?: "",
            bookVehicleModel?.storeVehicleModelId ?: 0,
            bookVehicleModel?.isDuplicate ?: 0,
            prepaidInfo?.selfOperatedDiscountId ?: 0,
                if (isCheckChargeCareFree) chargeWayAmount else 0.0
        ))
    }

    /**
     * Shows the error text from the presenter as a toast without an icon.
     */
    override fun setEffectiveServiceFeeForAppError(msg: String) {
        ToastNoicon.getToastView(_mActivity,msg)
    }

    override fun showQueryDailyOrderPackageByPackageIdError(msg: String?) {
        ToastNoicon.getToastView(_mActivity,msg)
    }



}
