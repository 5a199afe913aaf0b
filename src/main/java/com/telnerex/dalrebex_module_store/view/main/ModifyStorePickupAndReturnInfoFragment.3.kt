package com.telnerex.dalrebex_module_store.view.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.viewmodule.ModifyStorePickupReturnInfoVM
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.dialog.DialogHasTitleTowButton
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.widget.MediumBoldTextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class ModifyStorePickupAndReturnInfoFragment : BaseFragment() {

    private var mViewModel: ModifyStorePickupReturnInfoVM? = null
    private var commonVM: CommonVm? = null
    var pickShopInfo: StoreBaseInfoForApp? = null
    var returnShopInfo: StoreBaseInfoForApp? = null
    var pickVehicleTime = ""
    var returnVehicleTime = ""
    private var isInitTime = true
    private var permissonDialog: DialogHasTitleTowButton? = null
    private var pickAndReturnStore = true//是否取还同点
    private var sendAndTake = false//取还都选定
    var pickByStore = false//自取门店
    var sendVehicle = false//定点取车
    var takePoiInfo: SendPickUpInfo? = null//还车POI信息
    var takeVehicle = false//定点还车
    var returnByStore = false//还车门店
    var sendPoiInfo: SendPickUpInfo? = null//取车POI信息
    private var storeFetchType = 0 //1：只拉取车 2：只拉还车
    private var currentLatitude = 31.2304153
    private var currentLongitude = 121.473701
    /**
     * Switches pickup to store self-pickup. storeFetchType 1 routes the hub-store result to the
     * pickup side only.
     */
    private fun initListenerLambda3(view: View) {
        isInitTime = false
        if (sendVehicle) {//当前定点取车
            initDatePick()
            setWidgetSelect(requireView().findViewById<TextView>(R.id.tvPickByStore))
            pickByStore = true
            // Fetches stores for the selected city when there is no pickup POI and no pickup
            // store, or the store belongs to another city. A null store makes the safe-call equals
            // true, so the negated test fetches.
            if (sendPoiInfo == null && (pickShopInfo == null || !pickShopInfo?.cityCode.equals(MapUtil.getSelectCityId().toString()))) {
                storeFetchType = 1
                commonVM?.getHubStoreByCity(MapUtil.getSelectCityId(), pickVehicleTime)
            } else if (sendPoiInfo == null) {
                initDatePick()
                setWidgetSelect(requireView().findViewById<TextView>(R.id.tvPickByStore))
                pickByStore = true
                showPickShop()
            } else if (pickShopInfo?.cityCode.equals(sendPoiInfo?.cityId ?: "0")) {
                initDatePick()
                setWidgetSelect(requireView().findViewById<TextView>(R.id.tvPickByStore))
                pickByStore = true
                showPickShop()
            } else {

                // Loads stores for the POI's city, not the selected city. cityId must be a numeric
                // string, because toInt throws otherwise.
                storeFetchType = 1
                commonVM?.getHubStoreByCity(
                    sendPoiInfo?.cityId?.toInt() ?: 0,
                    pickVehicleTime
                )
            }
        } else {
            initDatePick()
            setWidgetSelect(requireView().findViewById<TextView>(R.id.tvPickByStore))
            pickByStore = true
            showPickShop()
        }
        // Return was point-based, so the return city label is reset to match the new store-based
        // pickup.
        if (takeVehicle) {//原来定点还车
            CommonNewUtils.setTvReturnCityUI(
                _mActivity,
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity),
                false,
                requireView().findViewById<ImageView>(R.id.imgReturnMoreCity)
            )
        }
        showViewPagerReturnHint()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Mirror of the pickup handler for the return side. storeFetchType 2 routes the result to
     * return.
     */
    private fun initListenerLambda4(view: View) {
        if (takeVehicle) {//原来定点还车
            initDataReturn()
            setWidgetSelect(requireView().findViewById<TextView>(R.id.tvReturnPointDesc))
            returnByStore = true
            // With no return POI, the existing return store is kept only if it lies in the
            // currently selected city.
            if (takePoiInfo == null && (returnShopInfo == null || !returnShopInfo?.cityCode.equals(MapUtil.getSelectCityId().toString()))) {
                storeFetchType = 2
                commonVM?.getHubStoreByCity(MapUtil.getSelectCityId(), returnVehicleTime)
            } else if (takePoiInfo == null) {
                initDataReturn()
                setWidgetSelect(requireView().findViewById<TextView>(R.id.tvReturnPointDesc))
                returnByStore = true
                showReturnShop()
            } else if (returnShopInfo?.cityCode.equals(takePoiInfo?.cityId ?: "0")) {
                initDataReturn()
                setWidgetSelect(requireView().findViewById<TextView>(R.id.tvReturnPointDesc))
                returnByStore = true
                showReturnShop()
            } else {

                storeFetchType = 2
                commonVM?.getHubStoreByCity(
                    takePoiInfo?.cityId?.toInt() ?: 0,
                    returnVehicleTime
                )
            }
        } else {
            initDataReturn()
            setWidgetSelect(requireView().findViewById<TextView>(R.id.tvReturnPointDesc))
            returnByStore = true
            showReturnShop()
        }
        if (sendVehicle) {//原来定点取车
            CommonNewUtils.setTvReturnCityUI(
                _mActivity,
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity),
                false,
                requireView().findViewById<ImageView>(R.id.imgReturnMoreCity)
            )
        }
        showViewPagerReturnHint()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun initListenerLambda5(view: View) {
        isInitTime = false
        // A pickup POI outside the pickup store's city is dropped, so the location check below
        // runs instead of reusing it.
        if (pickAndReturnStore && sendPoiInfo != null && pickShopInfo != null && !pickShopInfo?.cityCode.equals(sendPoiInfo?.cityId)) {
            sendPoiInfo = null
        }

        // Without location permission nothing is selected and the handler returns. The dialog is
        // built once and reused on later taps.
        if (Tools.lacksPermissions(requireContext())) {
            if (permissonDialog == null) {
                permissonDialog = DialogHasTitleTowButton(
                    requireContext(),
                    "权限申请",
                    "未取得您的定位权限，请前往应用设置中打开权限",
                    "取消", "前往设置", 101
                )
            }
            permissonDialog?.show()
            // The click is tracked on this early exit too, so every path reports it.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        initDateAll()
        setWidgetSelect(requireView().findViewById<TextView>(R.id.cbSAT))
        sendAndTake = true
        if (sendPoiInfo == null && takePoiInfo == null) {
            // The service-area check uses the current coordinates only when the selected city is
            // the located city. Longitude goes first, and mode 0 is passed here while the
            // pickup-only handler passes 1.
            if (MapUtil.getSelectCity().equals(MapUtil.getCity())) {
                mViewModel?.isSendOrPickUpArea(
                    currentLongitude,
                    currentLatitude,
                    0
                )
            } else {
                showPickPoi()
                showReturnPoi()
            }
        } else {
            showPickPoi()
            showReturnPoi()

        }
        showViewPagerReturnHint()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun initListenerLambda6(view: View) {
        isInitTime = false
        if (pickByStore && sendPoiInfo != null && pickShopInfo != null && !pickShopInfo?.cityCode.equals(sendPoiInfo?.cityId)) {
            sendPoiInfo = null
        }

        if (Tools.lacksPermissions(requireContext())) {
            if (permissonDialog == null) {
                permissonDialog = DialogHasTitleTowButton(
                    requireContext(),
                    "权限申请",
                    "未取得您的定位权限，请前往应用设置中打开权限",
                    "取消", "前往设置", 101
                )
            }
            permissonDialog?.show()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        initDatePick()
        setWidgetSelect(requireView().findViewById<TextView>(R.id.cbSendCar))
        sendVehicle = true
        // A return store in a different city from the new pickup POI triggers a return-side store
        // reload for the POI's city.
        if (returnByStore && returnShopInfo != null && sendPoiInfo != null && !returnShopInfo?.cityCode.equals(
                sendPoiInfo?.cityId
            )
        ) {
            storeFetchType = 2
            if (sendPoiInfo == null) {
                commonVM?.getHubStoreByCity(
                    pickShopInfo?.cityCode?.toInt() ?: 0,
                    returnVehicleTime
                )
            } else {
                commonVM?.getHubStoreByCity(
                    sendPoiInfo?.cityId?.toInt() ?: 0,
                    returnVehicleTime
                )
            }
        }
        // A point-based return is dropped when it has no POI or its city differs from the pickup
        // POI. The return city label then follows the pickup POI, or the pickup store when there
        // is no POI.
        if (takeVehicle && (takePoiInfo == null || !takePoiInfo?.cityId.equals(sendPoiInfo?.cityId))) {
            takePoiInfo = null
            showReturnPoi()

            if (sendPoiInfo == null) {
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text =
                    CommonNewUtils.getFormatCity(pickShopInfo?.cityName ?: "")
                CommonNewUtils.setSelectCityData(pickShopInfo, null)
            } else {
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text =
                    CommonNewUtils.getFormatCity(sendPoiInfo?.cityName ?: "")
                CommonNewUtils.setSelectCityData(null, sendPoiInfo)
            }
        }
        // The location check runs only when no pickup POI exists and the selected city is the
        // located city. Otherwise the POI view is shown directly.
        if (sendPoiInfo == null) {
            if (MapUtil.getSelectCity().equals(MapUtil.getCity())) {
                mViewModel?.isSendOrPickUpArea(currentLongitude, currentLatitude, 1)
            } else {
                showPickPoi()
            }
        } else {
            showPickPoi()
        }

        CommonNewUtils.setTvReturnCityUI(
            _mActivity,
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity),
            false,
            requireView().findViewById<ImageView>(R.id.imgReturnMoreCity)
        )
        showViewPagerReturnHint()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
