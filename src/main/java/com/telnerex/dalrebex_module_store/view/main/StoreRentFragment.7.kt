package com.telnerex.dalrebex_module_store.view.main

import android.text.TextUtils
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.mvp.presenter.StoreMainPresenter
import com.telnerex.dalrebex_module_store.mvp.view.StoreMainView
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.RentVehicleInfo
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.event.RefreshHomePageCityEvent
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.BLUtils

class StoreRentFragment : BaseMvpFragment<StoreMainView, StoreMainPresenter>(), StoreMainView{


    private var sendAndTake: Boolean = false
    private var sendVehicle: Boolean = false

    private var sendPoiInfo: SendPickUpInfo? = null

    private var pickShopInfo: StoreBaseInfoForApp? = null
    private var returnShopInfo: StoreBaseInfoForApp? = null

    private var isLoadEarliestOrderCalendar = true

    private var rentVehicleInfo: RentVehicleInfo? = RentVehicleInfo()

    private var earliestOrderCalendarRes: EarliestOrderCalendarRes? = null

    /**
     * Shows the channel pick-up point, or clears it to a hint, and updates the analytics branch
     * fields to match.
     */
    private fun showChannelPickInfo() {
        if (rentVehicleInfo != null && !TextUtils.isEmpty(rentVehicleInfo?.pickPoiName)) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.apply {
                text = rentVehicleInfo?.pickPoiName
            }
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity)?.apply {
                // When pickPoiName is non-empty, pickCity must be non-null, because !! throws
                // otherwise.
                text = CommonNewUtils.getFormatCity(rentVehicleInfo?.pickCity!!)
            }
            // The branch fields are written before setRegisterSuperProperty so the re-registered
            // analytics properties carry the new values.
            CommonConfig.branchType = ""
            CommonConfig.branchId = ""
            CommonConfig.branchName = rentVehicleInfo?.pickPoiName
            ToolsAnalysysBury.setRegisterSuperProperty(context)
        } else {
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.apply {
                text = ""
            }
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.apply {
                hint = "请选择取车点"
            }
            CommonConfig.branchType = ""
            CommonConfig.branchId = ""
            CommonConfig.branchName = ""
            ToolsAnalysysBury.setRegisterSuperProperty(context)
        }

        // The height is recalculated after either branch, since the text may have been replaced by
        // a hint.
        CommonNewUtils.setTextViewHeight(_mActivity, requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName))

    }

    /**
     * Same pattern for the return point, but CommonConfig branch fields are left untouched.
     */
    private fun showChannelReturnInfo() {
        if (rentVehicleInfo != null && !TextUtils.isEmpty(rentVehicleInfo?.returnPoiName)) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.apply {
                text = rentVehicleInfo?.returnPoiName
            }
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.apply {
                text = CommonNewUtils.getFormatCity(rentVehicleInfo?.returnCity!!)
            }
            CommonNewUtils.setTextViewSize(_mActivity, requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity))

        } else {
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.apply {
                text = ""
            }
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.apply {
                hint = "请选择还车点"
            }
        }
        CommonNewUtils.setTextViewHeight(_mActivity, requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName))
    }


    private fun showReturnShop() {
        returnShopInfo?.apply {
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.apply {
                text = storeName
            }
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.apply {
                text = CommonNewUtils.getFormatCity(cityName)
            }
            CommonNewUtils.setTextViewSize(_mActivity, requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity))
            CommonNewUtils.setTextViewHeight(_mActivity, requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName))

        }

        // This runs after the apply block. A non-null returnShopInfo with an empty storeName has
        // its text cleared again and shows the hint.
        if (returnShopInfo == null || TextUtils.isEmpty(returnShopInfo?.storeName)) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.apply {
                text = ""
            }
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.apply {
                hint = "请选择还车门店"
            }
            CommonNewUtils.setTextViewHeight(_mActivity, requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName))
        }
    }

    /**
     * 上门送取车地址信息
     */
    private fun showPickPoi(refresh: Boolean = true) {
        // All of this runs only when a door-to-door address is set. The null case is handled
        // further down.
        sendPoiInfo?.let {
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.apply {
                text = it.poiName
            }
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity)?.apply {
                text = CommonNewUtils.getFormatCity(it.cityName)
            }
            // The address's city is saved as the selected city, so later reads of "select_city"
            // follow this address.
            BLUtils.setStringValue(_mActivity, "select_city", it.cityName)
            BLUtils.setStringValue(_mActivity, "select_city_id", it.cityId)

            CommonNewUtils.setTextViewSize(_mActivity, requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity))
            CommonNewUtils.setTextViewHeight(_mActivity, requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName))

            // A crossStoreReturnStatus of 1 shows the cross-store button. Any other value hides
            // it, resets all dates, selects cbSAT and sets sendAndTake to true.
            if (sendPoiInfo?.crossStoreReturnStatus == 1) {
                showCrossBtn(true)
            } else {
                showCrossBtn(false)
                initDateAll()
                setWidgetSelect(requireView().findViewById(R.id.cbSAT))
                sendAndTake = true
            }
            val cId = it.cityId
            // The home-page city is changed and RefreshHomePageCityEvent posted only when the
            // chosen address's city id differs from CommonConfig.homePagePickupCityId, so
            // re-picking an address in the same city sends no event.
            if (CommonConfig.homePagePickupCityId != cId.toInt()) { //和首页车城不一样才需要刷新
                // The fixed fallback id is used when cId is null.
                CommonConfig.homePagePickupCityId = cId?.toInt() ?: 310100 //如果无数据
                BusManager.getBus().post(
                    RefreshHomePageCityEvent(
                        it.cityName,
                        it.cityId,
                        it.baiduLatitude,
                        it.baiduLongitude
                    )
                )
            }
            CommonConfig.branchType = ""
            CommonConfig.branchId = ""
            CommonConfig.branchName = it.poiName
            ToolsAnalysysBury.setRegisterSuperProperty(context)
        }

        // With no address, the hint depends on the mode flags. If sendAndTake and sendVehicle are
        // both true, the sendVehicle hint is applied last and wins.
        if (sendPoiInfo == null) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.apply { text = "" }
            if (sendAndTake) {//上门取还
                // The "out of range" hint is used only when the located city equals the selected
                // city.
                if (MapUtil.getCity() != MapUtil.getSelectCity()) {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.apply { hint = "请选择上门送取车地点" }
                } else {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.apply { hint = "定位不在上门送取车范围，请选择" }
                }
                requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.apply { text = "" }
            }

            if (sendVehicle) {
                if (MapUtil.getCity() != MapUtil.getSelectCity()) {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.apply { hint = "请选择送车上门地点" }
                } else {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.apply { hint = "定位不在送车上门范围，请选择" }
                }
            }
            if (pickShopInfo != null) {
                requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity)?.apply {
                    text = CommonNewUtils.getFormatCity(pickShopInfo?.cityName ?: "")
                }
                earliestOrderCalendarRes?.apply {
                    showTime(this)
                }
            }
            CommonConfig.branchType = ""
            CommonConfig.branchId = ""
            CommonConfig.branchName = ""
            ToolsAnalysysBury.setRegisterSuperProperty(context)
        } else {
            // The earliest calendar is requested only while isLoadEarliestOrderCalendar is true.
            if (isLoadEarliestOrderCalendar) {
                // The id, storeType, shopSeq and deliveryServiceId fields must be non-null here,
                // because !! throws otherwise.
                presenter?.getEarliestOrderCalendar(sendPoiInfo?.operOrgCode,sendPoiInfo?.id!!, sendPoiInfo?.storeType!!,sendPoiInfo?.shopSeq!!,2,sendPoiInfo?.deliveryServiceId!!)
            }
        }
    }

}
