package com.telnerex.dalrebex_module_store.view.main

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.viewmodule.ModifyStorePickupReturnInfoVM
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.dialog.DialogHasTitleTowButton
import com.telnerex.module_base.entity.RentVehicleInfo
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.ApiStoreCacheUtils
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.widget.MediumBoldTextView
import com.google.gson.Gson
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.tmall.ultraviewpager.UltraViewPager

class ModifyStorePickupAndReturnInfoFragment : BaseFragment() {


    /**
     * Defaults used for the area check until real coordinates are set.
     */
    private var currentLatitude: Double  = 31.2304153 // 上海市中心纬度
    private var currentLongitude: Double  = 121.473701// 上海市中心经度

    private var rentVehicleInfo: RentVehicleInfo?= null
    private var mViewModel: ModifyStorePickupReturnInfoVM? = null
    /**
     * Separate pickup and return choices used while cross-point return is on.
     */
    var pickByStore: Boolean = false
    var sendVehicle: Boolean = false
    var takeVehicle: Boolean = false

    var returnByStore: Boolean = false


    // 门店 到 门店
    var returnShopInfo: StoreBaseInfoForApp? = null
    var pickShopInfo: StoreBaseInfoForApp? = null

    // 取还车点信息
    var sendPoiInfo:SendPickUpInfo? = null
    var takePoiInfo: SendPickUpInfo? = null



    // 当前的取还类型
    private var pickAndReturnStore:Boolean = true
    private var sendAndTake: Boolean = false // 送取车

    private var permissonDialog: DialogHasTitleTowButton? = null


   private var currentCityModel: Int  = 0

    private var isInitTime:Boolean = true


    // 还车方式选择上门取车
    private fun onTakeCarClick(view: View) {
        // Any user choice clears this flag.
        isInitTime = false
        // A kept take-up point is dropped when store return is on and its city differs from the
        // return store's city, so a point from another city is not reused.
        if (returnByStore && takePoiInfo != null) {
            if (returnShopInfo != null) {
                if (!returnShopInfo?.cityCode.equals(takePoiInfo?.cityId)) {
                    takePoiInfo = null
                }
            }
        }

        // 缺少定位权限时引导去设置
        if (Tools.lacksPermissions(requireContext())) {
            // The dialog is built once and reused on later clicks.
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
            // Without location permission, no return mode is selected. Only the settings prompt is
            // shown, and the click is still tracked before returning.
            permissonDialog?.show()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }

        initDataReturn()
        setWidgetSelect(requireView().findViewById(R.id.cbTakeCar))
        takeVehicle = true
        // With store pickup, the take-up point must be in the pickup store's city. A null
        // takePoiInfo also counts as a mismatch unless the store's cityCode is null, so the return
        // city label and the selected city then switch to the pickup store's city.
        if (pickByStore) {
            if (pickShopInfo != null) {
                if (!pickShopInfo?.cityCode.equals(takePoiInfo?.cityId)) {
                    takePoiInfo = null
                    requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text =
                        CommonNewUtils.getFormatCity(pickShopInfo?.cityName ?: "")
                    CommonNewUtils.setSelectCityData(pickShopInfo, null)
                }
            }
        }

        // With no take-up point, an area check runs at the current coordinates only when the
        // selected city is the located city. Otherwise the return point is shown directly.
        if (takePoiInfo == null) {
            if(MapUtil.getSelectCity().equals(MapUtil.getCity())) {
                mViewModel?.isSendOrPickUpArea(currentLongitude, currentLatitude, 2)
            } else {
                showReturnPoi()
            }

        } else {
            showReturnPoi()
        }
        CommonNewUtils.setTvReturnCityUI(
            _mActivity,
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)!!,
            false,
            requireView().findViewById<ImageView>(R.id.imgReturnMoreCity)!!
        )
        showViewPagerReturnHint()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    // 异地还车开关切换
    private fun onCrossPointClick(view: View) {
        isInitTime = false
        // CompoundButton toggles before the click listener runs, so checked here means cross-point
        // return was just turned on.
        if (requireView().findViewById<ToggleButton>(R.id.btnCrossPoint)!!.isChecked) {
            if (currentCityModel == 1) {
                channelCityView()
                requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.visible()
                requireView().findViewById<ToggleButton>(R.id.btnCrossPoint)!!.isChecked = true
                showChannelPickInfo()
                showChannelReturnInfo()
                requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)?.gone()
                showViewPagerReturnHintChannel()
            } else if (pickAndReturnStore) {
                initDateAll()
                requireView().findViewById<TextView>(R.id.tvPointDesc)?.gone()
                requireView().findViewById<TextView>(R.id.cbSAT)?.gone()
                // Send and take options are hidden while deliveryServiceStatus is 2.
                if (CommonConfig.deliveryServiceStatus == 2) {
                    requireView().findViewById<TextView>(R.id.cbSendCar)?.gone()
                    requireView().findViewById<TextView>(R.id.cbTakeCar)?.gone()
                } else {
                    requireView().findViewById<TextView>(R.id.cbSendCar)?.visible()
                    requireView().findViewById<TextView>(R.id.cbTakeCar)?.visible()
                }
                setWidgetSelect(requireView().findViewById(R.id.tvPickByStore))
                pickByStore = true
                requireView().findViewById<TextView>(R.id.tvPickByStore)?.visible()
                setWidgetSelect(requireView().findViewById(R.id.tvReturnPointDesc))
                returnByStore = true
                requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.visible()
                requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.visible()
                showPickShop()
                showReturnShop()
            } else if (sendAndTake) {
                initDateAll()
                requireView().findViewById<TextView>(R.id.cbSAT)?.gone()
                requireView().findViewById<TextView>(R.id.tvPointDesc)?.gone()
                requireView().findViewById<TextView>(R.id.tvPickByStore)?.visible()
                requireView().findViewById<TextView>(R.id.cbTakeCar)?.visible()
                setWidgetSelect(requireView().findViewById(R.id.cbSendCar))
                sendVehicle = true
                requireView().findViewById<TextView>(R.id.cbSendCar)?.visible()
                setWidgetSelect(requireView().findViewById(R.id.cbTakeCar))
                takeVehicle = true
                requireView().findViewById<TextView>(R.id.cbTakeCar)?.visible()
                requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.visible()
                showPickPoi()
                showReturnPoi()
                CommonNewUtils.setTvReturnCityUI(
                    _mActivity,
                    requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)!!,
                    false,
                    requireView().findViewById<ImageView>(R.id.imgReturnMoreCity)!!
                )
            }
        } else {
            if (currentCityModel == 1) {
                channelCityView()
                requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.gone()

                // 关闭异地还车时还车点与取车点一致
                rentVehicleInfo?.returnCity = rentVehicleInfo?.pickCity
                rentVehicleInfo?.returnCityCode = rentVehicleInfo?.pickCityCode
                rentVehicleInfo?.returnPoiName = rentVehicleInfo?.pickPoiName
                rentVehicleInfo?.returnPoilatitude = rentVehicleInfo?.pickPoilatitude
                rentVehicleInfo?.returnPoilongitude = rentVehicleInfo?.pickPoilongitude
                rentVehicleInfo?.btnCrossPointOpen = false

                // Cached so later reads of "rentVehicleInfo" see the return side equal to pickup
                // and the switch closed.
                val rentVehicleInfoStore = Gson().toJson(rentVehicleInfo)
                ApiStoreCacheUtils.setSharedPreferencesRentValue(_mActivity, "rentVehicleInfo", rentVehicleInfoStore)
            } else {
                requireView().findViewById<TextView>(R.id.tvPointDesc)?.visible()
                if (CommonConfig.deliveryServiceStatus == 2) {
                    requireView().findViewById<TextView>(R.id.cbSAT)?.gone()
                } else {
                    requireView().findViewById<TextView>(R.id.cbSAT)?.visible()
                }
                requireView().findViewById<TextView>(R.id.tvPickByStore)?.gone()
                requireView().findViewById<TextView>(R.id.cbSendCar)?.gone()
                requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.gone()
                requireView().findViewById<TextView>(R.id.cbTakeCar)?.gone()
                // When turned off, the combined mode follows the pickup choice and the return side
                // copies pickup. If neither pickByStore nor sendVehicle is set, no mode is
                // selected again.
                if (pickByStore) {
                    initDateAll()
                    setWidgetSelect(requireView().findViewById(R.id.tvPointDesc))
                    pickAndReturnStore = true
                    returnShopInfo = pickShopInfo
                    showPickShop()
                    showReturnShop()
                } else if (sendVehicle) {
                    initDateAll()
                    setWidgetSelect(requireView().findViewById(R.id.cbSAT))
                    sendAndTake = true
                    takePoiInfo = sendPoiInfo
                    showPickPoi()
                    showReturnPoi()
                }
            }
            showViewPagerReturnHint()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun showChannelPickInfo() {
        // When pickPoiName is non-empty, pickCity must be non-null.
        if (rentVehicleInfo  != null   &&  !TextUtils.isEmpty(rentVehicleInfo?.pickPoiName) ) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.text = rentVehicleInfo?.pickPoiName
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity)?.text =
                CommonNewUtils.getFormatCity(   rentVehicleInfo?.pickCity!!)

        }  else {
            // The text is emptied so the hint below shows instead.
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.text = ""
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.setHint("请选择取车点")
        }

    }

}
