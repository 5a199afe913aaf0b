package com.telnerex.dalrebex_module_store.view.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreCalendarActAdapter
import com.telnerex.dalrebex_module_store.mvp.presenter.StoreMainPresenter
import com.telnerex.dalrebex_module_store.mvp.view.StoreMainView
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.entity.RentVehicleInfo
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.ApiStoreCacheUtils
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import com.google.gson.Gson
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.tmall.ultraviewpager.UltraViewPager

class StoreRentFragment : BaseMvpFragment<StoreMainView, StoreMainPresenter>(),
    StoreMainView {

    /**
     * Each ...ByStore / send... / take... flag marks which pick-up or return mode is selected. The
     * cross-store toggle decides whether they are set separately or as the combined
     * pickAndReturnStore / sendAndTake modes.
     */
    private var pickByStore: Boolean = false
    private var pickShopInfo: StoreBaseInfoForApp? = null
    private var returnByStore: Boolean = false
    private var returnShopInfo: StoreBaseInfoForApp? = null
    private var sendAndTake: Boolean = false
    private var sendPoiInfo: SendPickUpInfo? = null
    private var sendVehicle: Boolean = false
    private var takePoiInfo: SendPickUpInfo? = null
    private var takeVehicle: Boolean = false
    /**
     * Defaults to the combined store pick-up-and-return mode.
     */
    private var pickAndReturnStore: Boolean = true
    private var pickVehicleTime: String = ""
    private var returnVehicleTime: String = ""
    /**
     * A value of 1 takes the simpler city flow in the toggle handler, and 0 routes "choose
     * vehicle" to toChooseVehicle(). Any other value behaves like the non-1 store flow.
     */
    private var currentCityModel: Int = 1
    private var rentVehicleInfo: RentVehicleInfo = RentVehicleInfo()


    /**
     * Click handler for the cross-store return toggle. isChecked already holds the new state when
     * this runs, so true means the option was just switched on.
     */
    private fun initEventLambda11(view: View?) {
        ToolsAnalysysBury.element_click("首页", "按钮", "跨门店还车", "", "", "")
        if (requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked) {
            ToolsAnalysysBury.btn_click(_mActivity, "门店首页", "选中", "跨门店还车")
            if (currentCityModel == 1) {
                channelCityView()
                requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.visible()
                requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = true
                // Seeds the return location with the pick-up location, so the newly shown return
                // row starts out matching pick-up.
                rentVehicleInfo.returnCity = rentVehicleInfo.pickCity
                rentVehicleInfo.returnCityCode = rentVehicleInfo.pickCityCode
                rentVehicleInfo.returnPoilatitude = rentVehicleInfo.pickPoilatitude
                rentVehicleInfo.returnPoilongitude = rentVehicleInfo.pickPoilongitude
                rentVehicleInfo.returnPoinAddress = rentVehicleInfo.pickPoinAddress
                rentVehicleInfo.returnPoiName = rentVehicleInfo.pickPoiName

                showChannelPickInfo()
                showChannelReturnInfo()
                // Hidden first; the call below shows it again because the toggle is checked here.
                requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)?.gone()
                showViewPagerReturnHintChannel()
            } else {
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity).alpha = 1f
                // Splits the combined mode into separate pick and return parts. The combined store
                // mode is checked before the combined delivery mode.
                if (pickAndReturnStore) {
                    initDateAll()
                    requireView().findViewById<TextView>(R.id.tvPointDesc)?.gone()
                    requireView().findViewById<TextView>(R.id.cbSAT)?.gone()
                    // A delivery service status of 2 hides the send and take options.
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
                    // The return store starts as the pick-up store until another is chosen.
                    returnShopInfo = pickShopInfo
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
                    // The take-back address starts as the delivery address.
                    takePoiInfo = sendPoiInfo
                    showPickPoi()
                    showReturnPoi()

                    CommonNewUtils.setTvReturnCityUI(
                        _mActivity,
                        requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity),
                        false,
                        requireView().findViewById<ImageView>(R.id.imgReturnMoreCity)

                    )


                }
                showViewPagerReturnHint()
            }


        } else {
            ToolsAnalysysBury.btn_click(
                _mActivity,
                "门店首页",
                "取消选中",
                "跨门店还车"
            )

            if (currentCityModel == 1) {
                channelCityView()
                requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.gone()


                // Return location falls back to the pick-up location
                rentVehicleInfo.returnCity = rentVehicleInfo.pickCity
                rentVehicleInfo.returnCityCode = rentVehicleInfo.pickCityCode
                rentVehicleInfo.returnPoiName = rentVehicleInfo.pickPoiName
                rentVehicleInfo.returnPoinAddress = rentVehicleInfo.pickPoinAddress
                rentVehicleInfo.returnPoilatitude = rentVehicleInfo.pickPoilatitude
                rentVehicleInfo.returnPoilongitude = rentVehicleInfo.pickPoilongitude
                rentVehicleInfo.btnCrossPointOpen = false
                // Only this branch writes the state to shared preferences. It is stored as JSON
                // under "rentVehicleInfo" with btnCrossPointOpen = false, so a later read sees the
                // return location equal to pick-up.
                val rentJson = Gson().toJson(rentVehicleInfo)
                ApiStoreCacheUtils.setSharedPreferencesRentValue(
                    _mActivity,
                    "rentVehicleInfo",
                    rentJson
                )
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
                // Merges the separate modes back into a combined one; store pick-up wins over
                // delivery. If neither flag is set, only visibility changes and no mode is
                // selected.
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
                showViewPagerReturnHint()
            }


        }
    }
/**
 * Shares its name with the function above, which Kotlin allows. The handler runs first and the
 * analytics click is tracked afterwards.
 */
private val initEventLambda11 =View.OnClickListener { view->
       initEventLambda11(view )
    SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }



    private fun initEventLambda12(view: View?) {
        // Guards against a double tap launching the car list twice.
        Tools.setUnDoubleClick(view)

        if (currentCityModel == 0) {
            toChooseVehicle()
        } else {
            // Times and toggle state are copied into rentVehicleInfo just before posting. The same
            // object is handed to the car list route, so the posted data matches the screen at tap
            // time.
            rentVehicleInfo.pickTime = pickVehicleTime
            rentVehicleInfo.returnTime = returnVehicleTime
            rentVehicleInfo.btnCrossPointOpen = requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked
            BusManager.getBus()
                .post(
                    StartMainBrotherFragmentEvent(
                        RouteUtils.getCarListFragment(null, null, "","",0,null,"StoreRentFragment",rentVehicleInfo)
                    )
                )
        }
        // Logged on both paths, after navigation is triggered.
        ToolsAnalysysBury.element_click("首页", "按钮", "立即选车", "", "", "")
    }
private val initEventLambda12 =View.OnClickListener { view->
       initEventLambda12(view )
    SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }



    private fun initEventLambda13(view: View?) {
        chooseDataTime()
    }
private val initEventLambda13 =View.OnClickListener { view->
       initEventLambda13(view )
    SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }



    /**
     * Takes Unit? rather than a View so it fits a callback that passes no view.
     */
    private fun initEventLambda14(unit: Unit?) {
        ToolsAnalysysBury.btn_click(_mActivity, "预约用车", "", "去开启定位")
        opentLocation()
    }


    /**
     * Hint pager for the store flow. When the toggle is off the pager is hidden but still gets an
     * adapter with an empty list.
     */
    private fun showViewPagerReturnHint() {
        val viewList = arrayListOf<String>()
        if (!requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked) {
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).gone()
        } else {
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).visible()
            // One hint when both ends are by store, and a different one when either end uses
            // delivery.
            if (pickByStore && returnByStore) {
                viewList.add("\u53d6/\u8fd8\u2ed4\u5e97\u4e0d\u2f00\u81f4\uff0c\u53ef\u80fd\u4f1a\u4ea7\u2f63\u8de8\u2ed4\u5e97\u670d\u52a1\u8d39")
            } else {
                viewList.add("\u4e0a\u2ed4\u9001/\u53d6\u4e0d\u2f40\u6301\u8de8\u57ce\u8fd8\u2ecb")
            }
        }

        requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
            .setScrollMode(UltraViewPager.ScrollMode.VERTICAL)

        requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
            .setAdapter(
                StoreCalendarActAdapter(
                    _mActivity,
                    viewList
                )
            )
        // Looping and 3000 ms auto-scroll apply only with two or more hints. A single hint stays
        // still and does not loop.
        if (viewList.size > 1) {
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
                .setInfiniteLoop(true)
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).setAutoScroll(3000);

        } else
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
                .setInfiniteLoop(false)

    }

    /**
     * Hint pager for the city flow (currentCityModel == 1). It shows one fixed hint whenever the
     * toggle is on, whatever pick or return mode is selected.
     */
    private fun showViewPagerReturnHintChannel() {
        val viewList = arrayListOf<String>()
        if (!requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked) {
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).gone()
        } else {
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).visible()
            viewList.add("如取/还地点不一致,可能产生异地还车费")
        }

        requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
            .setScrollMode(UltraViewPager.ScrollMode.VERTICAL)

        requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
            .setAdapter(
                StoreCalendarActAdapter(
                    _mActivity,
                    viewList
                )
            )
        if (viewList.size > 1) {
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
                .setInfiniteLoop(true)
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).setAutoScroll(3000);

        } else
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
                .setInfiniteLoop(false)

    }

}
