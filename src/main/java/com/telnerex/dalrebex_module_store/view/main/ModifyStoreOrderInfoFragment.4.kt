package com.telnerex.dalrebex_module_store.view.main

import android.view.View
import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreCalendarActAdapter
import com.telnerex.dalrebex_module_store.viewmodule.ModifyStoreOrderInfoVM
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.dialog.DialogHasTitleTowButton
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.entity.storerent.JumpStoreListInfo
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.widget.MediumBoldTextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.tmall.ultraviewpager.UltraViewPager

class ModifyStoreOrderInfoFragment : BaseFragment() {

    private var mViewModel: ModifyStoreOrderInfoVM? = null

    private var permissonDialog: DialogHasTitleTowButton? = null
    private var sendAndTake: Boolean = false
    /**
     * Fallback coordinates passed to the door service area check when the take address is empty.
     */
    private var currentLongitude = 121.473701
    private var currentLatitude = 31.2304153
    private var pickAndReturnStore: Boolean = true
    internal var sendVehicle: Boolean = false
    internal var sendPoiInfo: SendPickUpInfo? = null
    internal var takeVehicle: Boolean = false
    internal var takePoiInfo: SendPickUpInfo? = null
    internal var pickVehicleTime: String = ""
    internal var returnVehicleTime: String = ""
    internal var returnByStore: Boolean = false
    internal var pickShopInfo: StoreBaseInfoForApp? = null
    internal var returnShopInfo: StoreBaseInfoForApp? = null
    internal var orderInfo: SearchCurrentStoreContractRes? = null
    internal var pickByStore: Boolean = false
    private var isInitTime = true

    // Click handler for the "take car" (door-to-door return) option
    private fun onTakeCarClick(view: View?) {
        isInitTime = false
        // While returning at a store, a door pickup address from another city than the return
        // store is dropped, so a stale cross-city address is not reused.
        if (returnByStore && takePoiInfo != null && returnShopInfo != null && !returnShopInfo?.cityCode.equals(takePoiInfo?.cityId)) {
            takePoiInfo = null
        }
        // When location permission is missing, the dialog is built once and reused. The click is
        // still tracked and the handler leaves before the return side is changed, but isInitTime
        // and the take address may already be cleared above.
        if (Tools.lacksPermissions(_mActivity)) {
            if (permissonDialog == null) {
                permissonDialog = DialogHasTitleTowButton(_mActivity, "权限申请", "未取得您的定位权限，请前往应用设置中打开权限", "取消", "前往设置", 101)
            }
            permissonDialog?.show()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }


        initDataReturn()
        setWidgetSelect(requireView().findViewById(R.id.cbTakeCar))
        takeVehicle = true
        // String?.equals treats null as a value. With no take address left, the check is true
        // whenever the pickup store has a city code, so the return city label is reset to the
        // pickup store's city.
        if (pickByStore && pickShopInfo != null && !pickShopInfo?.cityCode.equals(takePoiInfo?.cityId)) {
            takePoiInfo = null
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text = CommonNewUtils.getFormatCity(pickShopInfo?.cityName ?: "")
            CommonNewUtils.setSelectCityData(pickShopInfo, null)
        }
        if (takePoiInfo == null) {
            // Only when the selected city is the device's current city does the view model check
            // whether these coordinates are in the door service area (type 2). Otherwise the
            // return address view is shown directly.
            if (MapUtil.getSelectCity().equals(MapUtil.getCity())) {
                mViewModel?.isSendOrPickUpArea(currentLongitude, currentLatitude, 2)
            } else {
                showReturnPoi()
            }
        } else {
            showReturnPoi()
        }
        CommonNewUtils.setTvReturnCityUI(_mActivity, requireView().findViewById(R.id.tvReturnCity))
        showViewPagerReturnHint()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }


    // Click handler for the cross-point toggle
    private fun onCrossPointClick(view: View?) {
        isInitTime = false
        // Checked means different pickup and return points. The layout follows the mode active
        // before the toggle: store pickup and return, or door delivery and collection.
        if (requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked) {
            if (pickAndReturnStore) {
                initDateAll()
                requireView().findViewById<TextView>(R.id.tvPointDesc)?.gone()

                requireView().findViewById<TextView>(R.id.cbSAT)?.gone()
                // A deliveryServiceStatus of 2 hides the door send and take options. The same
                // status hides the combined option when unchecked.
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
                CommonNewUtils.setTvReturnCityUI(_mActivity, requireView().findViewById(R.id.tvReturnCity))
            }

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

                showPickPoi();
                showReturnPoi()
            }
        }
        showViewPagerReturnHint()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }


    private fun showViewPagerReturnHint() {
        // The hint list holds at most one entry here. With one entry looping is off, and when
        // unchecked the hidden pager gets an empty adapter.
        val list = ArrayList<String>()
        if (requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked) {
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)?.visible()
            if (pickByStore && returnByStore) {
                list.add("取/还⻔店不⼀致，可能会产⽣跨⻔店服务费")
            } else { list.add("上⻔送/取不⽀持跨城还⻋") }
        } else { requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)?.gone() }
        requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)?.setScrollMode(UltraViewPager.ScrollMode.VERTICAL)
        requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)?.adapter = StoreCalendarActAdapter(_mActivity, list)
        // Looping with a 3000 ms auto scroll only applies when there is more than one hint.
        if (list.size > 1) {
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)?.setInfiniteLoop(true)
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)?.setAutoScroll(3000)
        } else { requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)?.setInfiniteLoop(false) }
    }



    /**
     * The later checks override the earlier ones. Example: pickByStore and returnByStore with
     * cityType 2 gives 2; with cityType 1 it gives 1; with any other cityType it stays at 0 from
     * the same-point modes.
     */
    private fun setJumpStoreListCacheData(cityType: Int) {
        setCacheData()
        if (pickAndReturnStore || sendAndTake) {
            JumpStoreListInfo.getInstance().setType(0)
        }

        if ((pickByStore || sendVehicle) && cityType == 1) {
            JumpStoreListInfo.getInstance().setType(1)
        }

        if ((returnByStore && cityType == 2) || (takeVehicle && cityType == 2)) {
            JumpStoreListInfo.getInstance().setType(2)
        }

        JumpStoreListInfo.getInstance().setStoreBaseInfoForApp(pickShopInfo)
        // A missing vehicle model id is sent as 0.
        JumpStoreListInfo.getInstance().setGoodsModelId(orderInfo?.vehicleModelId?.toInt() ?: 0)
        JumpStoreListInfo.getInstance().setPickUpTime(pickVehicleTime)
        JumpStoreListInfo.getInstance().setReturnTime(returnVehicleTime)
        // The door collection time is taken from the pickup time.
        JumpStoreListInfo.getInstance().setTakeTime(pickVehicleTime)
        JumpStoreListInfo.getInstance().setSendPoiInfo(sendPoiInfo)
        JumpStoreListInfo.getInstance().setTakePoiInfo(takePoiInfo)
        JumpStoreListInfo.getInstance().setReturnShopInfo(returnShopInfo)
        JumpStoreListInfo.getInstance().setPlanReturnTime(returnVehicleTime)
    }

}
