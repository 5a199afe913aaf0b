package com.telnerex.dalrebex_module_store.view.main

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.mvp.presenter.StoreMainPresenter
import com.telnerex.dalrebex_module_store.mvp.view.StoreMainView
import com.telnerex.dalrebex_module_store.view.store.StoreListFragment
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.DialogHasTitleTowButton
import com.telnerex.module_base.entity.RentVehicleInfo
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.entity.storerent.JumpStoreListInfo
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.module_order.fragment.PickAndSendStoreMapFragment
import com.telnerex.module_user.util.PermissionsUtils
import com.telnerex.mylibrary.event.BusManager

class StoreRentFragment : BaseMvpFragment<StoreMainView, StoreMainPresenter>(),
    StoreMainView {

    /**
     * Both start at 0.0 and are passed to the presenter unchanged when no value has been set.
     */
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0

    private var currentCityModel = 1
    /**
     * 是否还车是门店
     */
    private var returnByStore: Boolean = false
    /**
     * 是否是取车是门店
     */
    private var pickByStore: Boolean = false

    /**
     * 门店信息
     */
    private var returnShopInfo: StoreBaseInfoForApp? = null

    /**
     * 送车点信息
     */
    private var sendPoiInfo: SendPickUpInfo? = null

    /**
     * 门店信息
     */
    private var pickShopInfo: StoreBaseInfoForApp? = null


    /**
     * 取车点信息
     */
    private var takePoiInfo: SendPickUpInfo? = null

    /**
     * 取还车均在门店
     */
    private var pickAndReturnStore: Boolean = true
    /**
     * 上门送取车
     */
    private var sendAndTake: Boolean = false
    /**
     * 上门送车
     */
    private var sendVehicle: Boolean = false
    /**
     * 上门取车
     */
    private var takeVehicle: Boolean = false
    /**
     * 取车日期
     */
    private var pickVehicleTime: String = ""
    /**
     * 还车日期
     */
    private var returnVehicleTime: String = ""

    /**
     * Set to 2 when hub stores are requested for a cross-city return.
     */
    private var storeFetchType: Int = 0
    private var commonVM: CommonVm? = null
    private var permissonDialog: DialogHasTitleTowButton? = null
    private var rentVehicleInfo = RentVehicleInfo()


    private fun initEventLambda7(fragment: StoreRentFragment, view: View) {
        // 判断城市是否一致
        if (pickByStore && sendPoiInfo != null && pickShopInfo != null && pickShopInfo?.cityCode != sendPoiInfo?.cityId) {
            sendPoiInfo = null
        }
        ToolsAnalysysBury.btn_click(_mActivity as Context,"门店首页","","送车上门")
        ToolsAnalysysBury.element_click("首页","按钮","送车上门","","","")
        if (Tools.lacksPermissions(_mActivity)) {
            // The dialog is built once and reused on later taps. Returning here leaves all
            // selection flags untouched until location permission is granted.
            if (permissonDialog == null) { permissonDialog=  DialogHasTitleTowButton(_mActivity,"权限申请","未取得您的定位权限，请前往应用设置中打开权限","取消","前往设置",101)}
            permissonDialog?.show()
            return
        }
        initDatePick()
        //1.局部选中样式
        setWidgetSelect(requireView().findViewById<TextView>(R.id.cbSendCar))
        sendVehicle = true
        // When the return store's city differs from the send point's city, hub stores are fetched
        // for the send point's city using the return time. A missing city code is passed as 0.
        if (returnByStore && returnShopInfo != null && sendPoiInfo != null && returnShopInfo?.cityCode != sendPoiInfo?.cityId){
            storeFetchType = 2
            if (sendPoiInfo == null) {
                commonVM?.getHubStoreByCity(pickShopInfo?.cityCode?.toInt() ?: 0,returnVehicleTime)
            } else {
                commonVM?.getHubStoreByCity(sendPoiInfo?.cityId?.toInt() ?: 0,returnVehicleTime)
            }
        }
        // With door pickup already chosen, a take point from another city is cleared. The return
        // city label then follows the send point, or the pickup store when there is no send point.
        if (takeVehicle) {
            if (takePoiInfo != null && takePoiInfo?.cityId.equals(sendPoiInfo?.cityId)) {//取车展示城市相同
            } else {//取车展示城市不相同
                takePoiInfo = null
                showReturnPoi()
                if (sendPoiInfo == null) {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text =
                        CommonNewUtils.getFormatCity(pickShopInfo?.cityName?:"")
                    CommonNewUtils.setSelectCityData(pickShopInfo, null)
                } else {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text =
                        CommonNewUtils.getFormatCity(sendPoiInfo?.cityName?:"")
                    CommonNewUtils.setSelectCityData(null, sendPoiInfo)
                }
            }
        }
        // With no send point, the presenter checks the current coordinates (mode 1 on this path)
        // only when the selected city equals the located city. Otherwise the manual point picker
        // is shown.
        if (sendPoiInfo == null) {//上门送车点不存在
            if (MapUtil.getSelectCity().equals(MapUtil.getCity())) {//选择城市和定位城市相同
                presenter?.isSendOrPickUpArea(longitude, latitude, 1)
            } else {//选择城市和定位城市不相同
                showPickPoi()
            }
        } else {
            showPickPoi()
        }
        CommonNewUtils.setTvReturnCityUI(_mActivity,requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity),false,requireView().findViewById<ImageView>(R.id.imgReturnMoreCity))
        showViewPagerReturnHint()
    }


    private fun initEventLambda8(fragment: StoreRentFragment, view: View) {
        // A take point in a different city from the return store is dropped before the permission
        // check, so it is cleared even if the tap stops there.
        if (returnByStore && takePoiInfo != null && returnShopInfo != null && returnShopInfo?.cityCode != takePoiInfo?.cityId){
            takePoiInfo = null
        }
        ToolsAnalysysBury.btn_click(_mActivity as Context,"门店首页","","上门取车")
        ToolsAnalysysBury.element_click("首页","按钮","上门取车","","","")
        if (Tools.lacksPermissions(_mActivity)) {
            if (permissonDialog == null) { permissonDialog=  DialogHasTitleTowButton(_mActivity,"权限申请","未取得您的定位权限，请前往应用设置中打开权限","取消","前往设置",101)}
            permissonDialog?.show()
            return
        }
        initDataReturn()

        //1.局部选中样式
        setWidgetSelect(requireView().findViewById<TextView>(R.id.cbTakeCar))
        takeVehicle = true
        // This also runs when takePoiInfo is null, resetting the return city label to the pickup
        // store's city.
        if (pickByStore && pickShopInfo != null && pickShopInfo?.cityCode != takePoiInfo?.cityId) {//取车是门店
            takePoiInfo = null
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text =
                CommonNewUtils.getFormatCity(pickShopInfo?.cityName?:"")
            CommonNewUtils.setSelectCityData(pickShopInfo, null)
        }
        // Mirrors the send path, passing mode 2 to the presenter.
        if (takePoiInfo == null) {//取车点不存在
            if (MapUtil.getSelectCity().equals(MapUtil.getCity())
            ) {//选择城市和定位城市相同
                presenter?.isSendOrPickUpArea(longitude, latitude, 2)
            } else {//切换城市后
                showReturnPoi()
            }
        } else {
            showReturnPoi()
        }
        CommonNewUtils.setTvReturnCityUI(_mActivity,requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity),false,requireView().findViewById<ImageView>(R.id.imgReturnMoreCity))
        showViewPagerReturnHint()
    }

    private fun initEventLambda9(fragment: StoreRentFragment, unit: Unit) {
        // With currentCityModel 1, the POI map opens in mode 1 when the cross-point toggle is on,
        // otherwise 0. JumpStoreListInfo.type records the same value.
        if (currentCityModel == 1) {
            JumpStoreListInfo.getInstance().pageName = "StoreRentFragment"
            if (requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked) {//交叉点开关状态 开
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getPoiPointMapFragment(1, rentVehicleInfo, "StoreRentFragment")))
                JumpStoreListInfo.getInstance().type = 1
            } else {//交叉点开关状态 关
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getPoiPointMapFragment(0, rentVehicleInfo, "StoreRentFragment")))
                JumpStoreListInfo.getInstance().type = 0
            }
        } else {
            // These checks are not exclusive. Each flag that is true posts its own navigation
            // event, in this order.
            setJumpStoreListCacheData(1)
            if (pickAndReturnStore) {
                if (findFragment(StoreListFragment::class.java) == null) {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getStoreListFragment(0, pickShopInfo,0,pickVehicleTime,returnVehicleTime,pickVehicleTime,"StoreRentFragment")))
                } else {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getStoreListFragment(0, pickShopInfo,0,pickVehicleTime,returnVehicleTime,pickVehicleTime,"StoreRentFragment")))
                }
            }
            if (pickByStore) {
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getStoreListFragment(1, pickShopInfo,0,pickVehicleTime,returnVehicleTime,pickVehicleTime,"StoreRentFragment")))
            }
            if (sendAndTake) {
                if (findFragment(PickAndSendStoreMapFragment::class.java) == null) {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getSendStoreCarFragment(0,pickVehicleTime,sendPoiInfo,pickShopInfo,0,pickVehicleTime,returnVehicleTime,"StoreRentFragment")))
                } else {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getSendStoreCarFragment(0,pickVehicleTime,sendPoiInfo,pickShopInfo,0,pickVehicleTime,returnVehicleTime,"StoreRentFragment")))
                }
            }
            if (sendVehicle) {
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getSendStoreCarFragment(1,pickVehicleTime,sendPoiInfo,pickShopInfo,0,pickVehicleTime,returnVehicleTime,"StoreRentFragment")))
            }
        }
    }

    /**
     * Return-side entry. With currentCityModel 1 the POI map opens in mode 2. Otherwise location
     * permission must be granted before any navigation.
     */
    private fun initEventLambda10(fragment: StoreRentFragment, unit: Unit) {
        if (currentCityModel == 1) {
            JumpStoreListInfo.getInstance().pageName = "StoreRentFragment"
            BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getPoiPointMapFragment(2, rentVehicleInfo, "StoreRentFragment")))
            JumpStoreListInfo.getInstance().type = 2
        } else {
            if (!PermissionsUtils.from(_mActivity)
                    .setPermissions(PermissionsUtils.permissionsLocation)) {
                opentLocation()
                return
            }
            setJumpStoreListCacheData(2)
            // For a return store, the send point takes precedence over the pickup store. Returning
            // after the post skips the door-pickup branch below.
            if (returnByStore) {
                if (sendVehicle) {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getStoreReturnListRentFragment(2,null,sendPoiInfo,returnShopInfo,returnVehicleTime)))
                    return
                } else if (pickByStore) {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getStoreReturnListRentFragment(2,pickShopInfo,null,returnShopInfo,returnVehicleTime)))
                    return
                }
            }
            if (takeVehicle) {
                if (sendVehicle) {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getPickStoreCarFragment(2,returnVehicleTime,null,sendPoiInfo,takePoiInfo,0,"","")))
                } else if (pickByStore) {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getPickStoreCarFragment(2,returnVehicleTime,pickShopInfo,null,takePoiInfo,0,"","")))
                }
            }
        }
    }
}
