package com.telnerex.dalrebex_module_store.view.order

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.viewmodule.OnGoingViewModule
import com.telnerex.module_base.entity.FulfillmentOrderDriverBean
import com.telnerex.module_base.entity.FulfillmentOrderDriverInfo
import com.telnerex.module_base.entity.GetOrderDistributionInfoRes
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.GetVehicleDetailInfoForApp
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.UpdateContractReturnStoreRes
import com.telnerex.module_base.entity.goods.GetBatteryServiceFeeRes
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.loader.LoaderManager

class OrderOngoingFragment: BaseFragment() {

    private var mOnGoingViewModule: OnGoingViewModule? = null
    private var orderDistributionInfoRes: GetOrderDistributionInfoRes? = null
    private var buyerFeeAuth = 0
    private var chargeWayAmount = 0.0
    private var storeDetail: GetStoreDetailInfoForAppRes? = null
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null
    private var baiduLatitude: String = ""
    private var baiduLongitude: String = ""
    private var vehicleRemark: String = ""
    private var contractId: String? = null
    private var employeePhone: String = ""

    /**
     * A null info only hides the block; the previously stored info is kept.
     */
    private fun updateReturnStoreInfo(fragment: OrderOngoingFragment, info: GetOrderDistributionInfoRes?) {
        if(info != null){
            fragment.orderDistributionInfoRes = info
            // requireView throws IllegalStateException if the view is not created yet, here and in
            // the other update methods.
            fragment.requireView().findViewById<ConstraintLayout?>(R.id.clReturnStore)?.visibility = View.VISIBLE

            // Any type other than 1 or 2 gets the third label.
            if(info.returnInfo.type == 1){
                fragment.requireView().findViewById<MediumBoldTextView?>(R.id.tvReturnType)?.text = "自行到店还车"
            }else if(info.returnInfo.type == 2){
                fragment.requireView().findViewById<MediumBoldTextView?>(R.id.tvReturnType)?.text = "商家上门取车"
            }else{
                fragment.requireView().findViewById<MediumBoldTextView?>(R.id.tvReturnType)?.text = "还车至门店后免费接送"
            }

            fragment.requireView().findViewById<TextView?>(R.id.tvReturnAddress)?.text = "还车地址：${info.returnInfo.address}"
            fragment.requireView().findViewById<TextView?>(R.id.tvCompany)?.text = info.distributionBaseInfo.companyName
            fragment.requireView().findViewById<TextView?>(R.id.tvCompany)?.visibility = View.VISIBLE
            val currentLocation = MapUtil.getCurrentLocation()
            var distance = 0
            if(currentLocation != null){
                distance = MapUtil.getDistanceFromAToB(currentLocation,
                    LatLng(ComUtility.objectToDouble(info.returnInfo.latitude).toDouble(), ComUtility.objectToDouble(info.returnInfo.longitude).toDouble()))
            }

            // With no current location the distance stays 0 and shows "0m". Example: 1234 passes
            // 1.234 to the one-decimal formatter.
            if(distance < 1000){
                fragment.requireView().findViewById<TextView?>(R.id.tvDistance)?.text = distance.toString() + "m"
            } else if(distance >= 100000) {
                fragment.requireView().findViewById<TextView?>(R.id.tvDistance)?.text = "> 99km"
            } else {
                fragment.requireView().findViewById<TextView?>(R.id.tvDistance)?.text = Tools.getDecimalOneZero((distance/1000.0f)) + "km"
            }
            val tvOofCarNo = fragment.requireView().findViewById<TextView?>(R.id.tv_oof_car_no)
            tvOofCarNo?.text = info.vehicleNo

        }else fragment.requireView().findViewById<ConstraintLayout?>(R.id.clReturnStore)?.visibility = View.GONE

    }

    private fun acknowledgeFlag(k6FlagPersonal: Boolean?) {
        k6FlagPersonal!!

    }

    private fun refreshContractOnFlag(fragment: OrderOngoingFragment, refresh: Boolean?) {
        if (refresh == true) {
            fragment.mOnGoingViewModule?.searchCurrentStoreContract(fragment.contractId)
            // Reset to false right after requesting the contract, so a later true is needed to
            // request it again.
            fragment.mOnGoingViewModule?.mSingleLiveDataLiveData?.value = false
        }
    }

    private fun showMessageToast(s: String?) {
        // A null message becomes an empty toast instead of being skipped.
        val message = s ?: ""
        ToastUtil.showToast(message)
    }

    private fun showMessageToastAlt(msg: String?) {
        val message = msg ?: ""
        ToastUtil.showToast(message)
    }

    private fun refreshContractAfterReturn(fragment: OrderOngoingFragment, response: UpdateContractReturnStoreRes?) {
        if (response != null) {
            // Any non-null response triggers a fresh contract query with the current contract id.
            fragment.mOnGoingViewModule?.searchCurrentStoreContract(fragment.contractId)
        }
    }

    private fun showDriverContact(fragment: OrderOngoingFragment, response: FulfillmentOrderDriverBean?) {
        if (response != null) {
            val drivers = response.ffOrderInfo
            var driverInfo: FulfillmentOrderDriverInfo? = null
            if (!drivers.isNullOrEmpty()) {
                // the last order of type 3 wins
                for (item in drivers) {
                    if (item.ffOrderType == 3) {
                        driverInfo = item
                    }
                }
            }
            // Without a type-3 order the dialog still opens, with false; a null response opens
            // nothing.
            if (driverInfo != null) {
                val phone = driverInfo.employeePhone
                // Stored before the dialog opens, so the dialog shown with true has the driver's
                // phone.
                fragment.employeePhone = phone
                fragment.showNewContactStoreDialog(true)
            } else {
                fragment.showNewContactStoreDialog(false)
            }
        }

    }

    private fun updateStoreDetail(fragment: OrderOngoingFragment, result: GetStoreDetailInfoForAppRes?) {
        // A null result keeps the previous store detail and coordinates.
        if (result != null) {
            fragment.storeDetail = result
            fragment.baiduLatitude = result.baiduLatitude
            fragment.baiduLongitude = result.baiduLongitude
        }

    }

    private fun updateVehicleInfo(fragment: OrderOngoingFragment, it: GetVehicleDetailInfoForApp?) {
        if (it != null) {
            // A null remark still rebuilds the announcement pager, with an empty string, but
            // leaves the stored remark unchanged.
            if (it.vehicleRemark != null) {
                fragment.vehicleRemark = it.vehicleRemark
                fragment.initAnnouncementUltraViewPager(it.vehicleRemark)
            } else {
                fragment.initAnnouncementUltraViewPager("")
            }
            val cRes = fragment.currentStoreContractRes
            // Depends on the contract being loaded already; if it is still null, the picture and
            // model name are skipped.
            if (cRes != null && cRes.distributionType == 2) {
                if (it.androidPicUrl.isNotEmpty()) {
                    LoaderManager.getLoader().loadFromNetDisDiskCache(
                        fragment.requireView().findViewById<ImageView>(R.id.iv_oof_vehicle_picture),
                        it.androidPicUrl,
                        R.drawable.order_vehicle_tongyong_type
                    )
                }
                if (it.goodsModelName.isNotEmpty()) {
                    fragment.requireView().findViewById<TextView?>(R.id.tv_oof_car_name)?.text = it.goodsModelName ?: ""
                }
            }
        }
    }

    private fun updateBatteryFee(fragment : OrderOngoingFragment, it : GetBatteryServiceFeeRes?){
        if(it == null) return
        if(!it.rules.isNullOrEmpty() && it.rules.isNotEmpty()) {
            // Only the first rule's price is kept; with no rules the previous amount stays.
            fragment.chargeWayAmount = it.rules[0].price.toDouble()
            if (fragment.currentStoreContractRes?.isExistHassleFreeCharge == 0){
                fragment.requireView().findViewById<RelativeLayout>(R.id.rlChargeCareFree).visible()
                fragment.requireView().findViewById<ImageView>(R.id.ivChargeCareGuarantee).gone()
            } else if (fragment.currentStoreContractRes?.isExistHassleFreeCharge == 1){
                fragment.requireView().findViewById<RelativeLayout>(R.id.rlChargeCareFree).gone()
                fragment.requireView().findViewById<ImageView>(R.id.ivChargeCareGuarantee).visible()
            } else {
                fragment.requireView().findViewById<RelativeLayout>(R.id.rlChargeCareFree).gone()
                fragment.requireView().findViewById<ImageView>(R.id.ivChargeCareGuarantee).gone()
            }

        } else {
            fragment.requireView().findViewById<RelativeLayout>(R.id.rlChargeCareFree).gone()
            fragment.requireView().findViewById<ImageView>(R.id.ivChargeCareGuarantee).gone()
        }
        // Runs after the rules branch, so a value of 1 shows the guarantee icon even when the
        // rules list is empty.
        if (fragment.currentStoreContractRes?.isExistHassleFreeCharge == 1) {
            fragment.requireView().findViewById<RelativeLayout>(R.id.rlChargeCareFree).gone()
            fragment.requireView().findViewById<ImageView>(R.id.ivChargeCareGuarantee).visible()
        }
        // This and the next check run last and only hide the charge block, overriding whatever the
        // branches above chose.
        if (fragment.buyerFeeAuth == 2) {
            fragment.requireView().findViewById<RelativeLayout>(R.id.rlChargeCareFree).gone()
        }

        if(fragment.currentStoreContractRes?.distributionType == 2){
            fragment.requireView().findViewById<RelativeLayout>(R.id.rlChargeCareFree).gone()
        }
    }
}
