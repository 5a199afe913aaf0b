package com.telnerex.dalrebex_module_store.view.main

import android.text.TextUtils
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.viewmodule.ModifyStorePickupReturnInfoVM
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.widget.MediumBoldTextView

// Shows the pick-up and return locations, their cities and placeholder hints,
// and the related widget state.
class ModifyStorePickupAndReturnInfoFragment : BaseFragment() {
    private var mViewModel: ModifyStorePickupReturnInfoVM? = null
    private var commonVM: CommonVm? = null
    private var pickAndReturnStore = true
    internal var pickByStore = false
    internal var sendVehicle = false
    private var sendAndTake = false

    internal var pickShopInfo: StoreBaseInfoForApp? = null
    internal var returnShopInfo: StoreBaseInfoForApp? = null
    internal var sendPoiInfo: SendPickUpInfo? = null
    internal var takePoiInfo: SendPickUpInfo? = null
    private var isInitShowReturnCity = true

    private fun showPickPoi(){
        if (sendPoiInfo != null) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.text = sendPoiInfo!!.poiName
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity)?.text = CommonNewUtils.getFormatCity(sendPoiInfo!!.cityName)
            CommonNewUtils.setTextViewSize(
                this@ModifyStorePickupAndReturnInfoFragment._mActivity,
                requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity)
            )
            CommonNewUtils.setTextViewHeight(
                this@ModifyStorePickupAndReturnInfoFragment._mActivity,
                requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)
            )
            // A non-cross-store point resets the dates, selects cbSAT and sets sendAndTake. Later
            // calls with no point then show the send-and-take hint.
            if (sendPoiInfo?.crossStoreReturnStatus == 1) {
                showCrossBtn(true)
            } else {
                showCrossBtn(false)
                initDateAll()
                setWidgetSelect(requireView().findViewById(R.id.cbSAT))
                sendAndTake = true
            }
        }
        // With no send point, the hint depends on the active mode flags. If both sendAndTake and
        // sendVehicle are set, the sendVehicle hint wins because it is assigned last. If neither
        // is set, the hint is left unchanged.
        if (sendPoiInfo == null) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.text = ""
            if (sendAndTake) {
                // When the located city differs from the selected city, a plain prompt to choose
                // is shown. When they match, the prompt says the location is outside the service
                // range.
                if (MapUtil.getCity() != MapUtil.getSelectCity()) {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.hint = "请选择上门送取车地点"
                } else {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.hint = "定位不在上门送取车范围，请选择"
                }
            }
            if (sendVehicle) {
                if (MapUtil.getCity() != MapUtil.getSelectCity()) {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.hint = "请选择送车上门地点"
                } else {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.hint = "定位不在送车上门范围，请选择"
                }
            }
        } else {
            // The earliest-calendar request is only made once a send point exists. It passes 2
            // where showPickShop passes 1, and missing ids default to 0.
            mViewModel?.getEarliestOrderCalendar(
                sendPoiInfo?.operOrgCode,
                sendPoiInfo?.id ?: 0,
                sendPoiInfo?.storeType ?: 0,
                sendPoiInfo?.shopSeq ?: 0,
                2,
                sendPoiInfo?.deliveryServiceId?: 0,
                0
            )
        }
    }

    private fun showReturnPoi(){
        if (takePoiInfo != null) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.text = takePoiInfo!!.poiName
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text = CommonNewUtils.getFormatCity(takePoiInfo!!.cityName)
            CommonNewUtils.setTextViewSize(
                this@ModifyStorePickupAndReturnInfoFragment._mActivity,
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)
            )
            CommonNewUtils.setTextViewHeight(
                this@ModifyStorePickupAndReturnInfoFragment._mActivity,
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)
            )
        }
        if (takePoiInfo == null) {
            if (MapUtil.getCity() != MapUtil.getSelectCity()) {
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.hint = "请选择上门取车地点"
            } else {
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.hint = "定位不在上门取车范围，请选择"
            }
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.text = ""
            // The return city is seeded from the pick side only on the first call with no take
            // point. Later calls keep whatever city is already shown. sendPoiInfo takes precedence
            // over pickShopInfo.
            if (isInitShowReturnCity) {
                isInitShowReturnCity = false
                if (sendPoiInfo != null) {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text = CommonNewUtils.getFormatCity(sendPoiInfo?.cityName ?: "")
                    CommonNewUtils.setSelectCityData(null,sendPoiInfo)
                } else {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text = CommonNewUtils.getFormatCity(pickShopInfo?.cityName ?: "")
                    CommonNewUtils.setSelectCityData(pickShopInfo,null)
                }

            }
        }
    }

    private fun showReturnShop(){
        if (returnShopInfo != null) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.text = returnShopInfo!!.storeName
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text = CommonNewUtils.getFormatCity(returnShopInfo!!.cityName)
            CommonNewUtils.setTextViewSize(
                this@ModifyStorePickupAndReturnInfoFragment._mActivity,
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)
            )
            CommonNewUtils.setTextViewHeight(
                this@ModifyStorePickupAndReturnInfoFragment._mActivity,
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)
            )
        }
        // This also runs after the non-null branch, so a store with an empty storeName is blanked
        // and hinted again.
        if (returnShopInfo == null || TextUtils.isEmpty(returnShopInfo?.storeName)) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.text = ""
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.hint = "请选择还车门店"
        }
    }

    private fun showPickShop(){
        if (pickShopInfo != null) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.text = pickShopInfo!!.storeName
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity)?.text = CommonNewUtils.getFormatCity(pickShopInfo!!.cityName)
            CommonNewUtils.setTextViewSize(
                this@ModifyStorePickupAndReturnInfoFragment._mActivity,
                requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity)
            )
            CommonNewUtils.setTextViewHeight(
                this@ModifyStorePickupAndReturnInfoFragment._mActivity,
                requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)
            )
            commonVM?.getSupportStoreMode(pickShopInfo!!.cityCode.toInt())
            if (pickShopInfo?.crossStoreReturnStatus == 1) {    //跨店
                showCrossBtn(true)
                // For a cross-store pick shop, cbSAT is only made visible in pick-and-return mode.
                // Otherwise its visibility is left as it was.
                if (pickAndReturnStore){
                    requireView().findViewById<TextView>(R.id.cbSAT)?.let { visible(it) }
                }
            } else {
                showCrossBtn(false)
                initDateAll()
                setWidgetSelect(requireView().findViewById(R.id.tvPointDesc))
                pickAndReturnStore = true

                // A deliveryServiceStatus of 2 hides cbSAT. Any other value shows it.
                if(pickShopInfo!!.deliveryServiceStatus ==2){   //上门取车信息
                    requireView().findViewById<TextView>(R.id.cbSAT)?.let { gone(it) }
                }else{
                    requireView().findViewById<TextView>(R.id.cbSAT)?.let { visible(it) }
                }
            }
        }
        // An empty storeName clears the name even though the shop was just shown. If both mode
        // flags are set, the pickByStore hint wins because it is assigned last.
        if (pickShopInfo == null || TextUtils.isEmpty(pickShopInfo?.storeName)) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.text = ""
            if (pickAndReturnStore) requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.hint = "请选择取还门店"
            if (pickByStore) requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.hint = "请选择取车门店"
        }
        //获取取车最早时间
        pickShopInfo?.let {
            // This runs whenever pickShopInfo is non-null, even with an empty storeName. It
            // requires id, storeType and shopSeq to be non-null, because a null throws here.
            mViewModel?.getEarliestOrderCalendar(it.operOrgCode,pickShopInfo?.id!!,pickShopInfo?.storeType!!,pickShopInfo?.shopSeq!!,1,0,0)
        }
    }



}
