package com.telnerex.dalrebex_module_store.view.main

import android.Manifest
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.ToggleButton
import com.analysys.utils.CommonUtils
import com.baidu.mapapi.SDKInitializer
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.mvp.presenter.StoreMainPresenter
import com.telnerex.dalrebex_module_store.mvp.view.StoreMainView
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.DialogHasTitleTowButton
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.entity.storerent.JumpStoreListInfo
import com.telnerex.module_base.entity.storerent.StorePickupAndReturnInfo
import com.telnerex.module_base.event.RefreshHomePageCityEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.event.StoreMainStartLocationEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.BLUtils
import java.util.Timer
import java.util.TimerTask

class StoreRentFragment : BaseMvpFragment<StoreMainView, StoreMainPresenter>(), StoreMainView {

    private var storeFetchType = 0
    private var lastShopInfo: StoreBaseInfoForApp? = null

    private var pickShopInfo: StoreBaseInfoForApp? = null
    private var returnShopInfo: StoreBaseInfoForApp? = null

    private var sendPoiInfo: SendPickUpInfo? = null
    private var takePoiInfo: SendPickUpInfo? = null

    private var pickUpVehicleInfo: SendPickUpInfo = SendPickUpInfo()
    private var returnVehicleInfo: SendPickUpInfo = SendPickUpInfo()

    private var pickAndReturnStore = true
    private var pickByStore = false
    private var returnByStore = false
    private var sendAndTake = false
    private var sendVehicle = false
    private var takeVehicle = false

    private var pickVehicleTime = ""
    private var returnVehicleTime = ""

    private var selectPlanUseDay = 0

    private var permissonDialog: DialogHasTitleTowButton? = null

    private var earliestOrderCalendarRes: EarliestOrderCalendarRes? = null
    private var commonVM: CommonVm? = null
    private var isLoadEarliestOrderCalendar = true

    private var needSaveCache = false

    /**
     * Copies the current booking state into the shared JumpStoreListInfo singleton before opening
     * the store list. The cache is refreshed first so both singletons hold the same values.
     */
    private fun setJumpStoreListCacheData(cityType: Int) {
        setCacheData()
        if (pickAndReturnStore || sendAndTake) {
            JumpStoreListInfo.instance.type = 0
        }
        // Later checks overwrite earlier ones, so a return-side match (type 2) wins over a
        // pick-side match (type 1), which wins over the combined modes (type 0). If nothing
        // matches, the shared instance keeps whatever type it already held.
        if ((pickByStore || sendVehicle) && cityType == 1) {
            JumpStoreListInfo.instance.type = 1
        }
        if ((returnByStore && cityType == 2) || (takeVehicle && cityType == 2)) {
            JumpStoreListInfo.instance.type = 2
        }
        JumpStoreListInfo.instance.storeBaseInfoForApp = pickShopInfo
        JumpStoreListInfo.instance.goodsModelId = 0
        JumpStoreListInfo.instance.pickUpTime = pickVehicleTime
        JumpStoreListInfo.instance.returnTime = returnVehicleTime
        JumpStoreListInfo.instance.takeTime = pickVehicleTime
        JumpStoreListInfo.instance.sendPoiInfo = sendPoiInfo
        JumpStoreListInfo.instance.takePoiInfo = takePoiInfo
        JumpStoreListInfo.instance.returnShopInfo = returnShopInfo
        JumpStoreListInfo.instance.planReturnTime = returnVehicleTime
        JumpStoreListInfo.instance.pageName = "StoreRentFragment"
    }

    fun setCacheData() {
        //缓存门店租车的预定信息
        StorePickupAndReturnInfo.instance.pickShopInfo = pickShopInfo
        StorePickupAndReturnInfo.instance.returnShopInfo = returnShopInfo
        StorePickupAndReturnInfo.instance.sendPoiInfo = sendPoiInfo
        StorePickupAndReturnInfo.instance.takePoiInfo = takePoiInfo
        StorePickupAndReturnInfo.instance.pickUpVehicleInfo = pickUpVehicleInfo
        StorePickupAndReturnInfo.instance.returnVehicleInfo = returnVehicleInfo
        StorePickupAndReturnInfo.instance.pickAndReturnStore = pickAndReturnStore
        StorePickupAndReturnInfo.instance.pickByStore = pickByStore
        StorePickupAndReturnInfo.instance.returnByStore = returnByStore
        StorePickupAndReturnInfo.instance.sendAndTake = sendAndTake
        StorePickupAndReturnInfo.instance.sendVehicle = sendVehicle
        StorePickupAndReturnInfo.instance.takeVehicle = takeVehicle
        StorePickupAndReturnInfo.instance.pickVehicleTime = pickVehicleTime
        StorePickupAndReturnInfo.instance.returnVehicleTime = returnVehicleTime
        StorePickupAndReturnInfo.instance.earliestOrderCalendarRes = earliestOrderCalendarRes
        StorePickupAndReturnInfo.instance.selectPlanUseDay = selectPlanUseDay
        // requireView() throws when the fragment has no view, so this method may only be called
        // while the view exists.
        StorePickupAndReturnInfo.instance.crossStoreOpen =
            requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked
    }

    private fun opentLocation() {
        RxPermissions(activity!!).requestEach(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe { permission ->
                    if (permission.granted) {
                        // 用户已经同意该权限
                        if (permission.name.equals(Manifest.permission.ACCESS_COARSE_LOCATION, ignoreCase = true)) {
                            // This branch runs only for the coarse-location result, so granting
                            // fine location alone never starts locating. After 500 ms, on the
                            // Timer's own thread, it sets Baidu's privacy consent before posting
                            // the start-location event.
                            Timer("delayTimer").schedule(object : TimerTask() {
                                override fun run() {
                                    SDKInitializer.setAgreePrivacy(CommonUtils.getApplication(), true)
                                    BusManager.getBus().post(StoreMainStartLocationEvent())
                                }
                            }, 500)

                        }
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                    } else {
                        // This is reached when permission is denied with "never ask again". The
                        // single dialog instance is dismissed if it is already showing and then
                        // shown again, so repeated denials never stack dialogs.
                        if (Tools.lacksPermissions(_mActivity)) { // 禁止权限
                            if (permissonDialog != null) {
                                if (permissonDialog!!.isShowing) {
                                    permissonDialog!!.dismiss()
                                }
                            }
                            if (permissonDialog == null) {
                                permissonDialog = DialogHasTitleTowButton(_mActivity, "权限申请", "未取得您的定位权限，请前往应用设置中打开权限", "取消", "前往设置", 101)
                            }
                            permissonDialog!!.show()
                        }
                    }
                }
    }

    override fun showNoShop(noShop: Boolean) {
        // Whatever noShop holds, this falls back to querying hub stores for the selected city at
        // the current pick time. storeFetchType is set before the request is sent.
        storeFetchType = 3
        commonVM?.getHubStoreByCity(MapUtil.getSelectCityId(), pickVehicleTime)
    }

    /**
     * The last store is used for both pickup and return, and the cache is written only after both
     * are shown.
     */
    override fun showLastStore(type: Int, info: StoreBaseInfoForApp) {
        lastShopInfo = info
        pickShopInfo = lastShopInfo
        returnShopInfo = lastShopInfo
        showPickShop()
        showReturnShop()
        setCacheData()
    }

    override fun showLocalPoiInfo(localPoiInfo: SendPickUpInfo?, type: Int) {
        // Type 0 fills both send and take points, type 1 only the send point, and any other value
        // only the take point.
        when (type) {
            0 -> {
                sendPoiInfo = localPoiInfo
                takePoiInfo = localPoiInfo
                showPickPoi()
                showReturnPoi()
            }
            1 -> {

                sendPoiInfo = localPoiInfo
                showPickPoi()

            }
            else -> {
                takePoiInfo = localPoiInfo
                showReturnPoi()
            }
        }
    }


    private fun showCrossBtn(isShow: Boolean) {
        if (isShow) {
            requireView().findViewById<TextView>(R.id.tvBtnDesc)?.visibility = View.VISIBLE
            requireView().findViewById<ToggleButton>(R.id.btnCrossPoint)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvBtnDesc)?.visibility = View.GONE
            requireView().findViewById<ToggleButton>(R.id.btnCrossPoint)?.visibility = View.GONE
        }
    }

    override fun showTime(info: EarliestOrderCalendarRes) {
        // Cleared before anything else, so later showPickShop calls do not request the calendar
        // again. needSaveCache is one-shot: it is reset before the save runs.
        isLoadEarliestOrderCalendar = false

        earliestOrderCalendarRes = info
        CommonConfig.earliestOrderCalendarRes = info
        if (needSaveCache) {
            needSaveCache = false
            Log.e("showtime", "showtime")
            saveAllCacheData()
        }
    }

    override fun toLogin() {
        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.showLoginFragment(false, false)))
    }

    private fun showPickShop(refresh: Boolean = true) {
        if (pickShopInfo != null) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.setText(pickShopInfo!!.storeName)
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity)?.setText(CommonNewUtils.getFormatCity(pickShopInfo!!.cityName))
            CommonNewUtils.setTextViewSize(_mActivity, requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity) as TextView)
            CommonNewUtils.setTextViewHeight(_mActivity, requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName) as TextView)
            // The selected city name and code are persisted so other screens read the pickup
            // store's city.
            BLUtils.setStringValue(_mActivity, "select_city", pickShopInfo!!.cityName)
            BLUtils.setStringValue(_mActivity, "select_city_id", pickShopInfo!!.cityCode)
            //查询该城市异地还车是否支持,0正常取还1跨点取还
            commonVM?.getSupportStoreMode(pickShopInfo!!.cityCode.toInt())


            // Status 1 shows the cross-store toggle and keeps the current mode. Any other value
            // hides it, resets the dates and forces the combined pick-and-return mode.
            if (pickShopInfo != null && pickShopInfo!!.crossStoreReturnStatus == 1) {
                //支持跨点还车
                showCrossBtn(true)
                if (pickAndReturnStore) {
                    requireView().findViewById<TextView>(R.id.cbSAT)?.let {
                        visible(it)
                    }
                    setWidgetSelect(requireView().findViewById<TextView>(R.id.tvPointDesc))
                }
            } else {
                showCrossBtn(false)
                //界面数据初始化
                initDateAll()
                //不支持跨点还车设置default控件
                setWidgetSelect(requireView().findViewById<TextView>(R.id.tvPointDesc))
                pickAndReturnStore = true

                // Status 2 hides the send-and-take option, and every other value shows it.
                if (pickShopInfo!!.deliveryServiceStatus == 2) {
                    //取送服务不支持
                    requireView().findViewById<TextView>(R.id.cbSAT)?.let {
                        gone(it)
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.cbSAT)?.let {
                        visible(it)
                    }
                }
            }
            // The home-page refresh event is posted only when the city actually changes, not on
            // every store display.
            if (CommonConfig.homePagePickupCityId != pickShopInfo!!.cityCode.toInt()) {
                CommonConfig.homePagePickupCityId = if (pickShopInfo!!.cityCode != null) pickShopInfo!!.cityCode.toInt() else 310100
                BusManager.getBus().post(RefreshHomePageCityEvent(pickShopInfo!!.cityName, pickShopInfo!!.cityCode, pickShopInfo!!.baiduLatitude, pickShopInfo!!.baiduLongitude))
            }

            //1:实体门店
            if (pickShopInfo!!.storeType == 1) {
                CommonConfig.branchType = "实体门店"
                CommonConfig.branchId = "${pickShopInfo!!.id}"
            } else {
                CommonConfig.branchType = "虚拟门店"
                CommonConfig.branchId = "${pickShopInfo!!.shopSeq}"
            }
            CommonConfig.branchName = pickShopInfo!!.storeName
            ToolsAnalysysBury.setRegisterSuperProperty(context)
        }

        // A hint is set only when there is no store or no store name. If neither
        // pickAndReturnStore nor pickByStore is set, the field is left without a new hint.
        if (pickShopInfo == null || TextUtils.isEmpty(pickShopInfo!!.storeName)) {
            if (pickAndReturnStore) {
                requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.setHint("请选择取还门店")
            }
            if (pickByStore) {
                requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.setHint("请选择取车门店")

            }
        }


        //查询可用时间
        if (pickShopInfo != null && isLoadEarliestOrderCalendar) {

            // id and shopSeq must be non-null here, or the !! throws.
            presenter?.getEarliestOrderCalendar(pickShopInfo?.operOrgCode, pickShopInfo?.id!!, pickShopInfo!!.storeType, pickShopInfo?.shopSeq!!, 1, 0)

        }
    }

}
