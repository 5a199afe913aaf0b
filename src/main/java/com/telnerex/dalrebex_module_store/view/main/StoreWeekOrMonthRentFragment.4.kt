package com.telnerex.dalrebex_module_store.view.main

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.view.store.StoreListFragment
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.dialog.ChooseCityFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.event.RefreshStoreRentEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.widget.ComTitleView
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.module_order.fragment.PickAndSendStoreMapFragment
import com.telnerex.mylibrary.event.BusManager
import com.tmall.ultraviewpager.UltraViewPager

import org.greenrobot.eventbus.EventBus

/**
 * Week or month rent entry screen. The boolean mode flags pick which handlers' branches run. They
 * are not mutually exclusive, since several handlers set two at once, so the order of the checks
 * decides which values win.
 */
class StoreWeekOrMonthRentFragment : BaseFragment() {


    private var commonVM: CommonVm?=null
    /**
     * The default mode: pick and return at stores.
     */
    private var pickAndReturnStore = true

    var pickShopInfo: StoreBaseInfoForApp? = null
    var returnShopInfo: StoreBaseInfoForApp? = null
    var pickByStore: Boolean = false
    var returnByStore: Boolean = false
    var sendVehicle: Boolean = false
    var takeVehicle: Boolean = false
    private var sendAndTake: Boolean = false

    var pickVehicleTime = ""
    var returnVehicleTime = ""
    /**
     * Passed unchanged to the car list as the planned number of use days.
     */
    private var selectPlanUseDay=0
    var pickPointType = -1
    private var pickUpVehicleInfo = SendPickUpInfo()

    private var returnVehicleInfo = SendPickUpInfo()

    private var enterType = ""
    var takePoiInfo: SendPickUpInfo? = null

    var sendPoiInfo: SendPickUpInfo? = null

    /**
     * 0 by default. Set to 1 just before a hub-store fetch triggered by the mode switch.
     */
    private var storeFetchType = 0

    private fun initListener() {
        // The selections are cached and listeners are told to refresh before this page is popped.
        requireView().findViewById<ComTitleView>(R.id.titleView).setBackClick {
            setCacheData()
            EventBus.getDefault().post(RefreshStoreRentEvent())
            pop()
        }

        //切换用车类型
        requireView().findViewById<TextView>(R.id.tvPointDesc).click {
            // In send-and-take mode the pick shop must be in the active city. That city is the
            // selected one, or the send POI's city once a POI exists. A hub-store fetch is issued
            // when the shop is missing or from another city.
            if (sendAndTake) {
                initDateAll()
                setWidgetSelect(requireView().findViewById<TextView>(R.id.tvPointDesc))
                pickAndReturnStore = true
                showReturnShop()
                if (sendPoiInfo == null && (pickShopInfo == null || !pickShopInfo?.cityCode.equals(
                        MapUtil.getSelectCityId().toString()
                    ))
                ) {
                    // storeFetchType 1 marks the pending hub-store fetch as coming from this mode
                    // switch.
                    storeFetchType = 1
                    commonVM?.getHubStoreByCity(
                        MapUtil.getSelectCityId(),
                        pickVehicleTime
                    )
                } else if (sendPoiInfo != null && (pickShopInfo == null || !pickShopInfo?.cityCode.equals(
                        sendPoiInfo?.cityId ?: "0"
                    ))
                ) {
                    storeFetchType = 1
                    commonVM?.getHubStoreByCity(
                        (sendPoiInfo?.cityId ?: "0").toInt(),
                        pickVehicleTime
                    )
                } else {
                    // The pick shop already belongs to the active city, so both shop rows are just
                    // redrawn with it.
                    initDateAll()
                    setWidgetSelect(requireView().findViewById<TextView>(R.id.tvPointDesc))
                    pickAndReturnStore = true
                    showPickShop()
                    showReturnShop()
                }
            } else {
                initDateAll()
                setWidgetSelect(requireView().findViewById<TextView>(R.id.tvPointDesc))
                pickAndReturnStore = true
                showPickShop()
                showReturnShop()
            }
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).gone()
        }

        //门店取车
        requireView().findViewById<TextView>(R.id.tvPickByStore)?.setOnClickListener {
            initDateAll()
            setWidgetSelect(requireView().findViewById<TextView>(R.id.tvPickByStore))
            pickByStore = true
            takeVehicle = false
            commonVM?.getHubStoreByCity(
                MapUtil.getSelectCityId(),
                pickVehicleTime
            )
        }
        //门店还车
        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.setOnClickListener {
            // Returning to a store is refused while a door-to-door pick-up is chosen. The toast
            // says only same-city return is supported.
            if (sendAndTake || takeVehicle) {
                ToastNoicon.getToastView(_mActivity, "仅支持本城市还车")
                return@setOnClickListener
            }
            initDateAll()
            setWidgetSelect(requireView().findViewById<TextView>(R.id.tvReturnPointDesc))
            returnByStore = true
            takeVehicle = false

            // cbSendCar sets both pickAndReturnStore and sendVehicle, so both requests can be
            // issued here. When realCityCode is null, city code 310100 is used. A non-numeric code
            // throws in toInt().
            if (pickAndReturnStore) {
                commonVM?.getAllCityStoreReturnList(
                    pickShopInfo?.realCityCode?.toInt() ?: "310100".toInt(),
                    pickShopInfo?.operOrgCode
                )
            }

            if (sendVehicle) {
                commonVM?.getAllCityStoreReturnList(
                    sendPoiInfo?.realCityId?.toInt() ?: "310100".toInt(),
                    sendPoiInfo?.operOrgCode
                )
            }
        }
        //送车上门
        requireView().findViewById<TextView>(R.id.cbSAT)?.setOnClickListener {
            // Send-and-take cannot be combined with a door-to-door pick-up already chosen.
            if (takeVehicle) {
                ToastNoicon.getToastView(_mActivity, "仅支持本城市还车")
                return@setOnClickListener
            }
            initDateAll()
            setWidgetSelect(requireView().findViewById<TextView>(R.id.cbSAT))
            pickAndReturnStore = true
            takeVehicle = false
            sendAndTake = true
            showPickShop()
            showReturnShop()

            // The third argument differs from the cbSendCar handler, which passes "?".
            commonVM?.getSendPickUpPoi(null, pickShopInfo, "")
        }
        //送车服务
        requireView().findViewById<TextView>(R.id.cbSendCar)?.setOnClickListener {
            // When a return store is already chosen, door pick-up on return is turned off.
            if (returnByStore) {
                takeVehicle = false
            }
            initDateAll()
            setWidgetSelect(requireView().findViewById<TextView>(R.id.cbSendCar))
            sendVehicle = true
            pickAndReturnStore = true
            commonVM?.getSendPickUpPoi(
                null,
                pickShopInfo,
                "?"
            )

        }
        //上门取车服务
        requireView().findViewById<TextView>(R.id.cbTakeCar)?.setOnClickListener {
            // Door-to-door pick-up is refused while send-and-take is active.
            if (sendAndTake) {
                ToastNoicon.getToastView(_mActivity, "仅支持本城市还车")
                return@setOnClickListener
            }
            initDateAll()
            setWidgetSelect(requireView().findViewById<TextView>(R.id.cbTakeCar))
            takeVehicle = true
            pickAndReturnStore = true
            // The return side moves to door pick-up, so any chosen return store and previous
            // pick-up point are dropped. The return time is reset to the pick time.
            returnByStore = false
            returnShopInfo = null
            takePoiInfo = null
            returnVehicleTime = pickVehicleTime
            showPickShop()
            showReturnShop()
            commonVM?.getSendPickUpPoi(
                null,
                pickShopInfo,
                ""
            )
        }
        // Checked shows only the cbSAT tab at 220dp wide. Unchecked restores all three tabs at
        // 100dp each and clears the return store. At density 3.0, 220dp gives 660px and 100dp
        // gives 300px. toInt() truncates, so density 2.625 gives 577.5 and then 577px for the
        // 220dp width.
        requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).setOnClickListener {
            initDateAll()
            requireView().findViewById<TextView>(R.id.tvUsePointDesc).text = "点点车"
            val point = requireView().findViewById<ToggleButton>(R.id.btnCrossPoint)
            val noCrossTypeTv = requireView().findViewById<TextView>(R.id.cbSAT)
            val sendCarTypeTv = requireView().findViewById<TextView>(R.id.cbSendCar)
            val takeCarTypeTv = requireView().findViewById<TextView>(R.id.cbTakeCar)
            // dp to px factor for the type tab widths
            val density = resources.displayMetrics.density

            if (point.isChecked) {
                initDateAll()
                setWidgetSelect(requireView().findViewById<TextView>(R.id.cbSAT))
                takeVehicle = false
                pickAndReturnStore = true
                sendAndTake = true
                showPickShop()
                showReturnShop()

                takeCarTypeTv.gone()
                sendCarTypeTv.gone()
                // The hidden tabs are widened too, so their sizes stay uniform with cbSAT.
                requireView().findViewById<TextView>(R.id.cbSAT).layoutParams.width = (220 * density).toInt()
                requireView().findViewById<TextView>(R.id.cbSendCar).layoutParams.width =
                    (220 * density).toInt()
                requireView().findViewById<TextView>(R.id.cbTakeCar).layoutParams.width =
                    (220 * density).toInt()
                requireView().findViewById<TextView>(R.id.tvPickCity).gone()
                requireView().findViewById<TextView>(R.id.tvPickToNow).gone()
                requireView().findViewById<RelativeLayout>(R.id.ry_crossCity).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvCityDesc).gone()
            } else {
                initDateAll()
                setWidgetSelect(requireView().findViewById<TextView>(R.id.cbSAT))
                takeVehicle = false
                pickAndReturnStore = true
                sendAndTake = false
                returnShopInfo = null
                showPickShop()
                showReturnShop()

                takeCarTypeTv.visibility = View.VISIBLE
                sendCarTypeTv.visibility = View.VISIBLE
                noCrossTypeTv.layoutParams.width = (100 * density).toInt()
                sendCarTypeTv.layoutParams.width = (100 * density).toInt()
                takeCarTypeTv.layoutParams.width = (100 * density).toInt()
                requireView().findViewById<TextView>(R.id.tvPickCity).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvPickToNow).gone()
                requireView().findViewById<RelativeLayout>(R.id.ry_crossCity).gone()
                requireView().findViewById<TextView>(R.id.tvCityDesc).gone()
            }
            requireView().findViewById<FrameLayout>(R.id.fl_hint_5).gone()
            requireView().findViewById<UltraViewPager>(R.id.viewPagerHint).gone()
        }

        // The mode checks here are independent ifs, not else-if, so every flag that is set
        // launches its own screen. The first route argument tells the target which selection mode
        // opened it.
        requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName).click {
            setJumpStoreListCacheData(1)
            if (pickAndReturnStore) {
                // An existing StoreListFragment is handled by starting from this fragment without
                // hiding it, instead of posting through the bus.
                if (findFragment(StoreListFragment::class.java) == null) {
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            RouteUtils.getStoreListFragment(
                                0,
                                pickShopInfo, 0, pickVehicleTime, returnVehicleTime,
                                pickVehicleTime, "StoreWeekOrMonthRentFragment"
                            )
                        )
                    )
                } else {
                    extraTransaction().startDontHideSelf(
                        RouteUtils.getStoreListFragment(
                            0,
                            pickShopInfo, 0, pickVehicleTime, returnVehicleTime,
                            pickVehicleTime, "StoreWeekOrMonthRentFragment"
                        )
                    )
                }
            }

            if (pickByStore) {
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        RouteUtils.getStoreListFragment(
                            1, pickShopInfo,
                            0, pickVehicleTime, returnVehicleTime, pickVehicleTime,
                            "StoreWeekOrMonthRentFragment"
                        )
                    )
                )
            }
            if (sendAndTake) {
                if (findFragment(PickAndSendStoreMapFragment::class.java) == null) {
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            RouteUtils.getSendStoreCarFragment(
                                0, pickVehicleTime,
                                sendPoiInfo, pickShopInfo, 0, pickVehicleTime, returnVehicleTime,
                                "StoreWeekOrMonthRentFragment"
                            )
                        )
                    )
                } else {
                    extraTransaction().startDontHideSelf(
                        RouteUtils.getSendStoreCarFragment(
                            0, pickVehicleTime,
                            sendPoiInfo, pickShopInfo, 0, pickVehicleTime, returnVehicleTime,
                            "StoreWeekOrMonthRentFragment"
                        )
                    )
                }

            }
            if (sendVehicle) {
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        RouteUtils.getSendStoreCarFragment(
                            1, pickVehicleTime,
                            sendPoiInfo, pickShopInfo, 0, pickVehicleTime, returnVehicleTime,
                            "StoreWeekOrMonthRentFragment"
                        )
                    )
                )
            }

        }
        // In return-by-store mode, each branch returns after launching one screen, so the
        // take-vehicle checks below are skipped.
        requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName).click {
            setJumpStoreListCacheData(2)
            if (returnByStore) {
                if (sendVehicle) {
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            RouteUtils.getStoreReturnListRentFragment(
                                2, null, sendPoiInfo, returnShopInfo, returnVehicleTime
                            )
                        )
                    )
                    return@click
                }
                if (pickByStore) {
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            RouteUtils.getStoreReturnListRentFragment(
                                2, pickShopInfo, null, returnShopInfo, returnVehicleTime
                            )
                        )
                    )
                    return@click
                }

            }
            // The pick side decides which origin is passed: the send POI for delivery, or the pick
            // shop for store pick-up.
            if (takeVehicle) {
                if (sendVehicle) {
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            RouteUtils.getPickStoreCarFragment(
                                2, returnVehicleTime, null, sendPoiInfo,
                                takePoiInfo, 0, pickVehicleTime, returnVehicleTime
                            )
                        )
                    )
                } else if (pickByStore) {
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            RouteUtils.getPickStoreCarFragment(
                                2, returnVehicleTime, pickShopInfo, null,
                                takePoiInfo, 0, pickVehicleTime, returnVehicleTime
                            )
                        )
                    )
                }

            }
        }
        requireView().findViewById<RelativeLayout>(R.id.ry_choose_time).click {
            chooseDataTime()
        }
        requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity).click {
            setJumpStoreListCacheData(1)
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    ChooseCityFragment.newInstance(5, ArrayList(), "StoreWeekOrMonthRentFragment")
                )
            )
        }
        requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity).click {
            // The view's hint text serves as a stored flag. The value "2" blocks changing the
            // return city.
            val cityType = requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity).hint.toString()
            if (!TextUtils.isEmpty(cityType) && cityType == "2") {
                ToastNoicon.getToastView(_mActivity, "仅支持本城市还车")
            } else {
                setJumpStoreListCacheData(2)
                // The city list is requested per origin: the pick shop's city for store pick-up,
                // and the send POI's city for delivery. 310100 is the fallback code when
                // realCityCode is null.
                if (pickAndReturnStore || pickByStore) {
                    commonVM?.getAllCityStoreReturnList(
                        pickShopInfo?.realCityCode?.toInt()
                            ?: "310100".toInt(), pickShopInfo?.operOrgCode
                    )
                }

                if (sendAndTake || sendVehicle) {
                    commonVM?.getAllCityStoreReturnList(
                        sendPoiInfo?.realCityId?.toInt()
                            ?: "310100".toInt(), sendPoiInfo?.operOrgCode
                    )
                }

            }

        }

        requireView().findViewById<FrameLayout>(R.id.btnChooseVehicle).click {
            // Both infos start empty on every press, so fields from an earlier press cannot carry
            // into this order. Each later block overwrites what an earlier block wrote.
            pickUpVehicleInfo = SendPickUpInfo()
            returnVehicleInfo = SendPickUpInfo()
            //月租用车 / 周租用车
            if (enterType == "MonthRent") {
                //埋点
                ToolsAnalysysBury.element_click("月租用车", "按钮", "去选车", "", "", "")
            } else if (enterType == "WeekRent") {
                //埋点
                ToolsAnalysysBury.element_click("周租用车", "按钮", "去选车", "", "", "")
            }

            //点车还车
            if (pickAndReturnStore) {
                if (pickShopInfo == null) {
                    ToastNoicon.getToastView(requireContext(), "请先选择取车门店")
                    return@click
                }
                // pickShopInfo is non-null here, but these !! still throw if the shop lacks an id,
                // storeType or shopSeq.
                pickUpVehicleInfo.id = pickShopInfo?.id!!
                pickUpVehicleInfo.storeType = pickShopInfo?.storeType!!
                pickUpVehicleInfo.shopSeq = pickShopInfo?.shopSeq!!
                pickUpVehicleInfo.storeName = pickShopInfo?.storeName
                pickUpVehicleInfo.operOrgCode = pickShopInfo?.operOrgCode
                // Store-based ends use -1 here. Door-to-door ends take their values from the POI
                // objects below.
                pickUpVehicleInfo.deliveryServiceId = -1
                pickUpVehicleInfo.businessTimeStart = pickShopInfo?.businessStartTime
                pickUpVehicleInfo.businessTimeEnd = pickShopInfo?.businessEndTime
                pickUpVehicleInfo.baiduLatitude = pickShopInfo?.baiduLatitude
                pickUpVehicleInfo.baiduLongitude = pickShopInfo?.baiduLongitude
                pickUpVehicleInfo.cityName = pickShopInfo?.cityName
                pickUpVehicleInfo.cityId = pickShopInfo?.cityCode
                pickUpVehicleInfo.realCityId = pickShopInfo?.realCityCode
                // The return store is optional in this mode. When it is absent, returnVehicleInfo
                // stays the empty object created above.
                if (returnShopInfo != null) {
                    returnVehicleInfo.id = returnShopInfo?.id!!
                    returnVehicleInfo.storeType = returnShopInfo?.storeType!!
                    returnVehicleInfo.shopSeq = returnShopInfo?.shopSeq!!
                    returnVehicleInfo.storeName = returnShopInfo?.storeName
                    returnVehicleInfo.operOrgCode = returnShopInfo?.operOrgCode
                    returnVehicleInfo.deliveryServiceId = -1
                    returnVehicleInfo.businessTimeStart = returnShopInfo?.businessStartTime
                    returnVehicleInfo.businessTimeEnd = returnShopInfo?.businessEndTime
                    returnVehicleInfo.baiduLatitude = returnShopInfo?.baiduLatitude
                    returnVehicleInfo.baiduLongitude = returnShopInfo?.baiduLongitude
                    returnVehicleInfo.cityName = returnShopInfo?.cityName
                    returnVehicleInfo.cityId = returnShopInfo?.cityCode
                    returnVehicleInfo.realCityId = returnShopInfo?.realCityCode
                }

            }

            //门店取车
            if (pickByStore) {
                if (pickShopInfo == null) {
                    ToastNoicon.getToastView(requireContext(), "请先选择取车门店")
                    return@click
                }
                pickUpVehicleInfo.id = pickShopInfo?.id!!
                pickUpVehicleInfo.storeType = pickShopInfo?.storeType!!
                pickUpVehicleInfo.shopSeq = pickShopInfo?.shopSeq!!
                pickUpVehicleInfo.storeName = pickShopInfo?.storeName
                pickUpVehicleInfo.operOrgCode = pickShopInfo?.operOrgCode
                pickUpVehicleInfo.deliveryServiceId = -1
                pickUpVehicleInfo.businessTimeStart = pickShopInfo?.businessStartTime
                pickUpVehicleInfo.businessTimeEnd = pickShopInfo?.businessEndTime
                pickUpVehicleInfo.baiduLatitude = pickShopInfo?.baiduLatitude
                pickUpVehicleInfo.baiduLongitude = pickShopInfo?.baiduLongitude
                pickUpVehicleInfo.cityName = pickShopInfo?.cityName
                pickUpVehicleInfo.cityId = pickShopInfo?.cityCode
                pickUpVehicleInfo.realCityId = pickShopInfo?.realCityCode
            }

            //门店还车
            if (returnByStore) {
                if (returnShopInfo == null) {
                    ToastNoicon.getToastView(requireContext(), "请先选择还车门店")
                    return@click
                }
                returnVehicleInfo.id = returnShopInfo?.id!!
                returnVehicleInfo.storeType = returnShopInfo?.storeType!!
                returnVehicleInfo.shopSeq = returnShopInfo?.shopSeq!!
                returnVehicleInfo.storeName = returnShopInfo?.storeName
                returnVehicleInfo.operOrgCode = returnShopInfo?.operOrgCode
                returnVehicleInfo.deliveryServiceId = -1
                returnVehicleInfo.businessTimeStart = returnShopInfo?.businessStartTime
                returnVehicleInfo.businessTimeEnd = returnShopInfo?.businessEndTime
                returnVehicleInfo.baiduLatitude = returnShopInfo?.baiduLatitude
                returnVehicleInfo.baiduLongitude = returnShopInfo?.baiduLongitude
                returnVehicleInfo.cityName = returnShopInfo?.cityName
                returnVehicleInfo.cityId = returnShopInfo?.cityCode
                returnVehicleInfo.realCityId = returnShopInfo?.realCityCode
            }

            //送车上门
            if (sendAndTake) {
                // A missing send point shows a toast and then opens the send-point picker, instead
                // of reaching the car list with an empty pick-up.
                if (sendPoiInfo == null) {
                    ToastNoicon.getToastView(requireContext(), "请先选择送车上门点")
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            RouteUtils.getSendStoreCarFragment(
                                0, pickVehicleTime,
                                sendPoiInfo, pickShopInfo, 0, pickVehicleTime, returnVehicleTime,
                                "StoreWeekOrMonthRentFragment"
                            )
                        )
                    )
                    return@click
                }
                // These assignments share the sendPoiInfo and takePoiInfo instances rather than
                // filling the fresh objects. takePoiInfo must already be set in this mode, or the
                // !! throws.
                pickUpVehicleInfo = sendPoiInfo!!
                returnVehicleInfo = takePoiInfo!!
            }

            //送车服务
            if (sendVehicle) {
                // Same as send-and-take, but the picker is opened with mode 1 for one-way
                // delivery.
                if (sendPoiInfo == null) {
                    ToastNoicon.getToastView(requireContext(), "请先选择送车上门点")
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            RouteUtils.getSendStoreCarFragment(
                                1, pickVehicleTime,
                                sendPoiInfo, pickShopInfo, 0,
                                pickVehicleTime, returnVehicleTime,
                                "StoreWeekOrMonthRentFragment"
                            )
                        )
                    )
                    return@click
                }
                pickUpVehicleInfo = sendPoiInfo!!
            }

            //上门取车
            if (takeVehicle) {
                // Only the sendVehicle and pickByStore cases return after redirecting to the
                // pick-up-point picker.
                if (takePoiInfo == null) {
                    ToastNoicon.getToastView(requireContext(), "请先选择送车上门点")
                    if (sendVehicle) {
                        BusManager.getBus().post(
                            StartMainBrotherFragmentEvent(
                                RouteUtils.getPickStoreCarFragment(
                                    2, returnVehicleTime, null, sendPoiInfo,
                                    takePoiInfo, 0, pickVehicleTime, returnVehicleTime
                                )
                            )
                        )
                        return@click
                    } else if (pickByStore) {
                        BusManager.getBus().post(
                            StartMainBrotherFragmentEvent(
                                RouteUtils.getPickStoreCarFragment(
                                    2, returnVehicleTime, pickShopInfo,
                                    null, takePoiInfo, 0, pickVehicleTime, returnVehicleTime
                                )
                            )
                        )
                        return@click
                    }
                } else {
                    returnVehicleInfo = takePoiInfo!!
                }
            }

            // Selections are cached before leaving, as the back button does, and the refresh event
            // is posted after the car list is started.
            setCacheData()
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.getCarListFragment(
                        pickUpVehicleInfo, returnVehicleInfo, pickVehicleTime, returnVehicleTime,
                        selectPlanUseDay,
                        pickShopInfo, "StoreWeekOrMonthRentFragment",null
                    )
                )
            )
            EventBus.getDefault().post(RefreshStoreRentEvent())
        }

    }

}
