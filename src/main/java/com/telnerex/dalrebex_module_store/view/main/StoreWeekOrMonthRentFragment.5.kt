package com.telnerex.dalrebex_module_store.view.main

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.viewmodule.StoreWeekOrMonthRentVM
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.dialog.DialogHasTitleTowButton
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.widget.MediumBoldTextView

/**
 * Holds the pick-up and return choices: each side is either a store or a send/take point. The
 * click handlers re-fetch stores or clear points whenever the two sides end up in different
 * cities.
 */
class StoreWeekOrMonthRentFragment : BaseFragment() {

    private var mViewModel: StoreWeekOrMonthRentVM? = null
    private var commonVM: CommonVm? = null
    private var permissonDialog: DialogHasTitleTowButton? = null

    private var currentLatitude = 31.2304153
    private var currentLongitude = 121.473701
    /**
     * Set just before each getHubStoreByCity request, so the response can be matched to the pick
     * or return side.
     */
    private var storeFetchType: Int = 0       //1取车门店 2还车门店
    var returnVehicleTime = ""
    var pickVehicleTime = ""

    var takeVehicle = false
    var returnShopInfo: StoreBaseInfoForApp? = null
    var pickShopInfo: StoreBaseInfoForApp? = null
    var sendVehicle = false
    var sendPoiInfo: SendPickUpInfo? = null
    var takePoiInfo: SendPickUpInfo? = null

    var returnByStore = false
    var pickByStore = false
    private var sendAndTake = false
    private var pickAndReturnStore = true

    private fun onReturnByStoreClick() {
        if (takeVehicle) {
            initDataReturn()
            setWidgetSelect(requireView().findViewById(R.id.tvReturnPointDesc))
            returnByStore = true
            // && binds tighter than ||. With no take point, this re-fetches when there is no
            // return shop or its city differs from the selected city.
            if (takePoiInfo == null && (returnShopInfo != null && !returnShopInfo?.cityCode.equals(
                    MapUtil.getSelectCityId().toString()
                ) || returnShopInfo == null)
            ) {
                storeFetchType = 2
                commonVM?.getHubStoreByCity(MapUtil.getSelectCityId(), returnVehicleTime)
            } else if (takePoiInfo != null && (returnShopInfo != null && !returnShopInfo?.cityCode.equals(takePoiInfo?.cityId ?: "0") || returnShopInfo == null)) {
                storeFetchType = 2
                // cityId must be numeric, because toInt() throws on other text. A null cityId
                // requests city 0.
                commonVM?.getHubStoreByCity(takePoiInfo?.cityId?.toInt() ?: 0, returnVehicleTime)
            } else {
                initDataReturn()
                setWidgetSelect(requireView().findViewById(R.id.tvReturnPointDesc))
                returnByStore = true
                showReturnShop()
            }
        } else {
            initDataReturn()
            setWidgetSelect(requireView().findViewById(R.id.tvReturnPointDesc))
            returnByStore = true
            showReturnShop()
        }
        // Delivery on the pick side changes the return-city label, so it is refreshed.
        if (sendVehicle) {
            CommonNewUtils.setTvReturnCityUI(
                _mActivity, requireView().findViewById(R.id.tvReturnCity)
            )
        }
        showViewPagerReturnHint()
    }

    private fun onPickByStoreClick() {
        if (sendVehicle) {
            initDatePick()
            setWidgetSelect(requireView().findViewById(R.id.tvPickByStore))
            pickByStore = true
            // Mirrors onReturnByStoreClick: re-fetches pick stores when the pick shop is missing
            // or in another city than the send point, or than the selected city if there is no
            // send point.
            if (sendPoiInfo == null && (pickShopInfo != null && !pickShopInfo?.cityCode.equals(MapUtil.getSelectCityId().toString()) || pickShopInfo == null)) {
                storeFetchType = 1
                commonVM?.getHubStoreByCity(MapUtil.getSelectCityId(), pickVehicleTime)
            } else if (sendPoiInfo != null && (pickShopInfo != null && !pickShopInfo?.cityCode.equals(sendPoiInfo?.cityId ?: "0") || pickShopInfo == null)) {
                storeFetchType = 1
                commonVM?.getHubStoreByCity((sendPoiInfo?.cityId ?: "0").toInt(), pickVehicleTime)
            } else {
                initDatePick()
                setWidgetSelect(requireView().findViewById(R.id.tvPickByStore))
                pickByStore = true
                showPickShop()
            }
        } else {
            initDatePick()
            setWidgetSelect(requireView().findViewById(R.id.tvPickByStore))
            pickByStore = true
            showPickShop()
        }
        if (takeVehicle) {
            CommonNewUtils.setTvReturnCityUI(
                _mActivity, requireView().findViewById(R.id.tvReturnCity)
            )
        }
        showViewPagerReturnHint()
    }

    private fun onSendAndTakeClick() {
        // A send point in a different city from the chosen pick store is dropped, so both sides
        // agree on the city.
        if (pickAndReturnStore && sendPoiInfo != null && pickShopInfo != null && !pickShopInfo?.cityCode.equals(
                sendPoiInfo?.cityId
            )
        ) {
            sendPoiInfo = null
        }
        // Location permission is checked first. The dialog is built once and reused on later
        // clicks.
        if (Tools.lacksPermissions(requireContext())) {
            if (permissonDialog == null) {
                permissonDialog = DialogHasTitleTowButton(
                    requireContext(),
                    "权限申请",
                    "未取得您的定位权限，请前往应用设置中打开权限",
                    "取消",
                    "前往设置",
                    101
                )
            }
            permissonDialog?.show()
        } else {
            initDateAll()
            setWidgetSelect(requireView().findViewById(R.id.cbSAT))
            sendAndTake = true
            if (sendPoiInfo != null || takePoiInfo != null) {
                showPickPoi()
                showReturnPoi()
            } else {
                // The stored location is only checked against the service area when the selected
                // city is the located city. Otherwise the point pickers open directly.
                if (MapUtil.getSelectCity().equals(MapUtil.getCity())) {
                    mViewModel?.isSendOrPickUpArea(currentLongitude, currentLatitude, 0)
                } else {
                    showPickPoi()
                    showReturnPoi()
                }
            }
        }
    }

    private fun onSendCarClick() {
        if (pickByStore && sendPoiInfo != null && pickShopInfo != null && !pickShopInfo?.cityCode.equals(
                sendPoiInfo?.cityId
            )
        ) {
            sendPoiInfo = null
        }
        if (Tools.lacksPermissions(requireContext())) {
            if (permissonDialog == null) {
                permissonDialog = DialogHasTitleTowButton(
                    requireContext(), "权限申请", "未取得您的定位权限，请前往应用设置中打开权限", "取消", "前往设置", 101
                )
            }
            permissonDialog?.show()
        } else {
            initDatePick()
            setWidgetSelect(requireView().findViewById(R.id.cbSendCar))
            sendVehicle = true
            // The return store is in another city than the send point, so return stores are
            // reloaded for the send point's city.
            if (returnByStore && returnShopInfo != null && sendPoiInfo != null && !returnShopInfo?.cityCode.equals(
                    sendPoiInfo?.cityId
                )
            ) {
                storeFetchType = 2
                if (sendPoiInfo == null) {
                    commonVM?.getHubStoreByCity(
                        pickShopInfo?.cityCode?.toInt() ?: 0, returnVehicleTime
                    )
                } else {
                    commonVM?.getHubStoreByCity(sendPoiInfo?.cityId?.toInt() ?: 0, returnVehicleTime)
                }
            }
            // A take point that is missing or in a different city from the send point is cleared,
            // so the return side follows the send side.
            if (takeVehicle && (takePoiInfo == null || (takePoiInfo != null && !takePoiInfo?.cityId.equals(sendPoiInfo?.cityId)))) {
                takePoiInfo = null
                showReturnPoi()
                // With no send point, the pick shop's city drives the return-city label and the
                // selected city.
                if (sendPoiInfo == null) {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)
                        ?.text = CommonNewUtils.getFormatCity(pickShopInfo?.cityName ?: "")
                    CommonNewUtils.setSelectCityData(pickShopInfo, null)
                } else {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)
                        ?.text = CommonNewUtils.getFormatCity(sendPoiInfo?.cityName ?: "")
                    CommonNewUtils.setSelectCityData(null, sendPoiInfo)
                }
            }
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
                _mActivity, requireView().findViewById(R.id.tvReturnCity)
            )
            showViewPagerReturnHint()
        }
    }
}
