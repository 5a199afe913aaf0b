package com.telnerex.dalrebex_module_store.view.vehicleDetail

import com.telnerex.dalrebex_module_store.mvp.presenter.VehicleDetailPresenter
import com.telnerex.dalrebex_module_store.mvp.view.VehicleDetailView
import com.telnerex.module_base.base.BaseMvpNewFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.CalContractAmountUseCardCouponAndServiceRes
import com.telnerex.module_base.entity.CreateContractReq
import com.telnerex.module_base.entity.GoodsVehicleModel
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseServiceInfo
import com.telnerex.module_base.entity.vehicleUser.CarUserInfo
import java.util.ArrayList

class VehicleDetailFragment : BaseMvpNewFragment<VehicleDetailView, VehicleDetailPresenter>(),
    VehicleDetailView {

    private var bookVehicleModel: GoodsVehicleModel? = null
    private var carUserInfo: CarUserInfo? = null
    /**
     * This amount is only sent as keJianFee while isCheckChargeCareFree is true; otherwise 0.0 is
     * sent.
     */
    private var chargeWayAmount = 0.0
    private var isCheckChargeCareFree = false
    private var packageId = 0L
    private var pickShopInfo: SendPickUpInfo? = null
    private var prepaidInfo: CalContractAmountUseCardCouponAndServiceRes? = null
    private var returnShopInfo: SendPickUpInfo? = null
    private var planPickupDate: String? = ""
    private var planReturnDate: String? = ""
    /**
     * These default values are sent unchanged when the user picks no card, coupon, activity or
     * companion card.
     */
    private var isEarlyBird = 2
    private var userCardNo = -2L
    private var activityId = -1L
    private var couponSeq = -2L
    private var userAccompanyingCardId = -1L
    /**
     * When this is true, bindUserFaceId is sent as 0 and any selected car user is ignored.
     */
    private var isMeSelf = true
    private var baseServiceList: MutableList<StoreBaseServiceInfo> = ArrayList()

    /**
     * 创建订单
     */
    private fun createOrder() {
        // The progress dialog is shown before the request is built.
        showProgressDialog("")
        var baseServiceFeeType = ""
        // Only the first checked base service is used and later checked ones are ignored. If none
        // is checked, an empty string is sent.
        if (baseServiceList.isNotEmpty()) {
            for (i in baseServiceList.indices) {
                if (baseServiceList[i].checked) {
                    baseServiceFeeType = baseServiceList[i].BaseServiceFeeType.toString()
                    break
                }
            }
        }
        // Fee types 35 and 4 each get 5 appended, so "4" is sent as "4,5". Any other selection is
        // sent unchanged.
        if (baseServiceFeeType == "35") {
            baseServiceFeeType += ",5"
        } else if (baseServiceFeeType == "4") {
            baseServiceFeeType += ",5"
        }

        // The vehicle model, both shops, their delivery ids and names, and both plan dates must be
        // set before this call. Otherwise the non-null assertions throw. For each shop, a
        // deliveryServiceId of -1 sends service 2 with the store name and Baidu coordinate
        // strings. Any other id sends service 1 with the POI name and numeric coordinates. The id
        // itself also goes out as the fee field.
        presenter?.createContract(
            CreateContractReq(
                goodsModelId = bookVehicleModel?.goodsModelId!!,
                supplierId = pickShopInfo?.id!!,
                supplierShopSeq = pickShopInfo?.shopSeq!!,
                returnCupplierId = returnShopInfo?.id!!,
                returnSupplierShopSeq = returnShopInfo?.shopSeq!!,
                planPickupDate = planPickupDate!!,
                planReturnDate = planReturnDate!!,
                packageId = packageId,
                baseServiceFeeTypes = baseServiceFeeType,
                userCardNo = userCardNo,
                couponSeq = couponSeq,
                activityId = activityId,
                deliveryService = if (pickShopInfo?.deliveryServiceId!! == -1L) 2 else 1,
                userPickSupplier = if (pickShopInfo?.deliveryServiceId!! == -1L) pickShopInfo?.storeName!! else pickShopInfo?.poiName!!,
                userPickAddress = pickShopInfo?.poiAddress ?: "",
                longitude = if (pickShopInfo?.deliveryServiceId!! == -1L) pickShopInfo?.baiduLongitude
                    ?: "" else pickShopInfo?.baidu_lng.toString(),
                latitude = if (pickShopInfo?.deliveryServiceId!! == -1L) pickShopInfo?.baiduLatitude
                    ?: "" else pickShopInfo?.baidu_lat.toString(),
                cUserPickAddress = calculationDistance(
                    pickShopInfo!!,
                    if (pickShopInfo?.deliveryServiceId!! == -1L) 0 else 1
                ),
                pickUpFee = pickShopInfo?.deliveryServiceId!!,
                userReturnService = if (returnShopInfo?.deliveryServiceId!! == -1L) 2 else 1,
                userReturnSupplier = if (returnShopInfo?.deliveryServiceId!! == -1L) returnShopInfo?.storeName!! else returnShopInfo?.poiName!!,
                userReturnAddress = returnShopInfo?.poiAddress ?: "",
                returnLongitude = if (returnShopInfo?.deliveryServiceId!! == -1L) {
                    returnShopInfo?.baiduLongitude ?: ""
                } else {
                    returnShopInfo?.baidu_lng.toString()
                },
                returnLatitude = if (returnShopInfo?.deliveryServiceId!! == -1L) {
                    returnShopInfo?.baiduLatitude ?: ""
                } else {
                    returnShopInfo?.baidu_lat.toString()
                },
                cUserReturnAddress = calculationDistance(
                    returnShopInfo!!,
                    if (returnShopInfo?.deliveryServiceId!! == -1L) 0 else 1
                ),
                backFee = returnShopInfo?.deliveryServiceId!!,
                isEarlyBird = isEarlyBird,
                userAccompanyingCardId = userAccompanyingCardId,
                storeVehicleModelId = bookVehicleModel?.storeVehicleModelId?: 0L,
                isDuplicate = bookVehicleModel?.isDuplicate?: 0,
                selfOperatedDiscountId = prepaidInfo?.selfOperatedDiscountId?: 0L,
                keJianFee = if (isCheckChargeCareFree) chargeWayAmount else 0.0,
                // 随车人敲键faceId
                bindUserFaceId = if (isMeSelf) 0L else carUserInfo?.dataId ?: 0L
            )

        )


    }

    override fun setEffectiveServiceFeeForAppError(msg: String ) {
        ToastNoicon.getToastView(_mActivity, msg)
    }
    override fun showQueryDailyOrderPackageByPackageIdError(msg: String? ) {
        ToastNoicon.getToastView(_mActivity, msg)
    }

}
