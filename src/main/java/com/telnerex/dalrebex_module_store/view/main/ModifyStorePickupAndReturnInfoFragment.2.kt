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
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.RentVehicleInfo
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.entity.storerent.JumpStoreListInfo
import com.telnerex.module_base.event.GoBackCarListChannelEvent
import com.telnerex.module_base.event.GoBackCarListEvent
import com.telnerex.module_base.event.RefreshStoreRentChannelEvent
import com.telnerex.module_base.event.RefreshStoreRentEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.utils.ApiStoreCacheUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.widget.ComTitleView
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.module_order.fragment.PickAndSendStoreMapFragment
import com.telnerex.mylibrary.event.BusManager
import com.google.gson.Gson
import com.tmall.ultraviewpager.UltraViewPager
import org.greenrobot.eventbus.EventBus

/**
 * Screen for changing pickup and return details. currentCityModel picks the flow: 1 routes through
 * POI map pages, keeps rentVehicleInfo and reports with the channel events, and 0 routes through
 * store and delivery lists and reports a SendPickUpInfo pair.
 */
class ModifyStorePickupAndReturnInfoFragment : BaseFragment() {
    private var commonVM: CommonVm? = null
    private var currentCityModel = 0
    internal var pickByStore = false
    internal var pickShopInfo: StoreBaseInfoForApp? = null
    private var rentVehicleInfo: RentVehicleInfo? = null
    internal var returnByStore = false
    internal var returnShopInfo: StoreBaseInfoForApp? = null
    private var selectPlanUseDay = 0
    private var sendAndTake = false
    internal var sendPoiInfo: SendPickUpInfo? = null
    internal var sendVehicle = false
    private var storeFetchType = 0
    internal var takePoiInfo: SendPickUpInfo? = null
    internal var takeVehicle = false
    /**
     * The mode flags are not kept exclusive by this code. Store pickup and return starts as the
     * default mode.
     */
    private var pickAndReturnStore = true
    internal var pickVehicleTime = ""
    internal var returnVehicleTime = ""
    private var pickUpVehicleInfo = SendPickUpInfo()
    private var returnVehicleInfo = SendPickUpInfo()
    /**
     * Cleared when the user taps the store self-drive option.
     */
    private var isInitTime = true

    private fun initListener() {
        view!!.findViewById<ComTitleView>(R.id.titleView).setBackClick { pop() }

        // Tapping the dimmed background closes the screen, the same as the back button.
        view!!.findViewById<View>(R.id.view_bg).click {
            pop()
        }
        // 到店自驾点描述
        view!!.findViewById<TextView>(R.id.tvPointDesc).click {
            isInitTime = false
            // Coming from delivery and collection, the current pick shop may belong to another
            // city. In that case hub stores are fetched instead of showing the stale shop.
            if (sendAndTake) {
                initDateAll()
                setWidgetSelect(view!!.findViewById<TextView>(R.id.tvPointDesc))
                pickAndReturnStore = true
                showReturnShop()
                // Because && binds tighter than ||, this reads as: no send point, and either no
                // pick shop or a pick shop whose cityCode differs from the selected city. A pick
                // shop with a null cityCode also counts as different.
                if (sendPoiInfo == null && (pickShopInfo != null && !pickShopInfo?.cityCode.equals(
                        MapUtil.getSelectCityId().toString()
                    ) || pickShopInfo == null)
                ) {
                    // storeFetchType is set to 1 before the request on both fetch paths.
                    // showPickShop is not called on these paths.
                    storeFetchType = 1
                    commonVM?.getHubStoreByCity(MapUtil.getSelectCityId(), pickVehicleTime)
                } else if (sendPoiInfo != null && (pickShopInfo != null && !pickShopInfo?.cityCode.equals(
                        sendPoiInfo?.cityId ?: "0"
                    ) || pickShopInfo == null)
                ) {
                    storeFetchType = 1
                    // cityId must parse as an integer, or toInt throws NumberFormatException.
                    commonVM?.getHubStoreByCity((sendPoiInfo?.cityId ?: "0").toInt(), pickVehicleTime)
                } else {
                    initDateAll()
                    setWidgetSelect(view!!.findViewById<TextView>(R.id.tvPointDesc))
                    pickAndReturnStore = true
                    showPickShop()
                    showReturnShop()
                }
            } else {
                initDateAll()
                setWidgetSelect(view!!.findViewById<TextView>(R.id.tvPointDesc))
                pickAndReturnStore = true
                showPickShop()
                showReturnShop()
            }
            // The return hint pager is hidden on every path of this click.
            var viewPagerReturnHint = view!!.findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
            viewPagerReturnHint.gone()
        }

        // 到店取车图标点击
        view!!.findViewById<TextView>(R.id.tvPickByStore)?.setOnClickListener {
            onPickByStoreClick(it)
        }

        view!!.findViewById<TextView>(R.id.tvReturnPointDesc)?.setOnClickListener {
            onReturnPointDescClick(it)
        }
        // sat选中
        view!!.findViewById<TextView>(R.id.cbSAT)?.setOnClickListener {
            onSatClick(it)
        }

        // 送车上门选中
        view!!.findViewById<TextView>(R.id.cbSendCar)?.setOnClickListener {
            onSendCarClick(it)
        }

        // 上门取车选中
        view!!.findViewById<TextView>(R.id.cbTakeCar)?.setOnClickListener {
            onTakeCarClick(it)
        }

        // 跨点取还车点击
        view!!.findViewById<ToggleButton>(R.id.btnCrossPoint).setOnClickListener {
            onCrossPointClick(it)
        }
        // 取车门店
        view!!.findViewById<MediumBoldTextView>(R.id.tvPickShopName).click {
            // In city model 1 the pick side opens the POI map. The cross-point toggle chooses
            // argument 1 or 0, and the JumpStoreListInfo type is set to the same value.
            if (currentCityModel == 1) {
                JumpStoreListInfo.getInstance()
                    .setPageName("ModifyStorePickupAndReturnInfoFragment-tvShopName")
                if (view!!.findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked) {
                    BusManager.getBus()
                        .post(
                            StartMainBrotherFragmentEvent(
                                RouteUtils.getPoiPointMapFragment(
                                    1,
                                    rentVehicleInfo,
                                    "StoreRentFragment"
                                )
                            )
                        )
                    JumpStoreListInfo.getInstance().setType(1)
                } else {
                    BusManager.getBus()
                        .post(
                            StartMainBrotherFragmentEvent(
                                RouteUtils.getPoiPointMapFragment(
                                    0,
                                    rentVehicleInfo,
                                    "StoreRentFragment"
                                )
                            )
                        )
                    JumpStoreListInfo.getInstance().setType(0)
                }
            } else {
                // The pick side caches with 1 and the return side with 2.
                setJumpStoreListCacheData(1)
                // These mode checks are separate ifs, so every flag that is true pushes its own
                // page.
                if (pickAndReturnStore) {
                    // If a StoreListFragment is already in the stack, it is started through
                    // extraTransaction().startDontHideSelf rather than through the bus, and this
                    // fragment stays visible.
                    if (findFragment(StoreListFragment::class.java) == null) {
                        BusManager.getBus()
                            .post(
                                StartMainBrotherFragmentEvent(
                                    RouteUtils.getStoreListFragment(
                                        0,
                                        pickShopInfo,
                                        0,
                                        pickVehicleTime,
                                        returnVehicleTime,
                                        pickVehicleTime,
                                        "ModifyStorePickupAndReturnInfoFragment"
                                    )
                                )
                            )
                    } else {
                        extraTransaction().startDontHideSelf(
                            RouteUtils.getStoreListFragment(
                                0,
                                pickShopInfo,
                                0,
                                pickVehicleTime,
                                returnVehicleTime,
                                pickVehicleTime,
                                "ModifyStorePickupAndReturnInfoFragment"
                            )
                        )
                    }
                }
                if (pickByStore) {
                    // 到店取车 门店列表
                    BusManager.getBus()
                        .post(
                            StartMainBrotherFragmentEvent(
                                RouteUtils.getStoreListFragment(
                                    1,
                                    pickShopInfo,
                                    0,
                                    pickVehicleTime,
                                    returnVehicleTime,
                                    pickVehicleTime,
                                    "ModifyStorePickupAndReturnInfoFragment"
                                )
                            )
                        )
                }
                // The same reuse check as the store list, applied to PickAndSendStoreMapFragment.
                if (sendAndTake) {
                    // 送车上门 门店列表
                    if (findFragment(PickAndSendStoreMapFragment::class.java) == null) {
                        BusManager.getBus()
                            .post(
                                StartMainBrotherFragmentEvent(
                                    RouteUtils.getSendStoreCarFragment(
                                        0,
                                        pickVehicleTime,
                                        sendPoiInfo,
                                        pickShopInfo,
                                        0,
                                        pickVehicleTime,
                                        returnVehicleTime,
                                        "ModifyStorePickupAndReturnInfoFragment"
                                    )
                                )
                            )
                    } else {
                        extraTransaction().startDontHideSelf(
                            RouteUtils.getSendStoreCarFragment(
                                0,
                                pickVehicleTime,
                                sendPoiInfo,
                                pickShopInfo,
                                0,
                                pickVehicleTime,
                                returnVehicleTime,
                                "ModifyStorePickupAndReturnInfoFragment"
                            )
                        )
                    }
                }
                if (sendVehicle) {
                    // 送车上门 门店列表
                    BusManager.getBus()
                        .post(
                            StartMainBrotherFragmentEvent(
                                RouteUtils.getSendStoreCarFragment(
                                    1,
                                    pickVehicleTime,
                                    sendPoiInfo,
                                    pickShopInfo,
                                    0,
                                    pickVehicleTime,
                                    returnVehicleTime,
                                    "ModifyStorePickupAndReturnInfoFragment"
                                )
                            )
                        )
                }
            }
        }
        // 还车门店
        view!!.findViewById<MediumBoldTextView>(R.id.tvReturnShopName).click {
            // City model 1 always opens the POI map for the return side with type 2, whatever the
            // toggle says.
            if (currentCityModel == 1) {
                JumpStoreListInfo.getInstance()
                    .setPageName("ModifyStorePickupAndReturnInfoFragment-tvShopName")
                BusManager.getBus()
                    .post(
                        StartMainBrotherFragmentEvent(
                            RouteUtils.getPoiPointMapFragment(
                                2,
                                rentVehicleInfo,
                                "StoreRentFragment"
                            )
                        )
                    )
                JumpStoreListInfo.getInstance().setType(2)
            } else {
                setJumpStoreListCacheData(2)
                // sendVehicle is checked before pickByStore, so when both are set the send point
                // is passed and the pick shop is not. Each branch returns, so only one page opens.
                if (returnByStore) {
                    // 到店还车
                    if (sendVehicle) {
                        // 送车上门
                        BusManager.getBus()
                            .post(
                                StartMainBrotherFragmentEvent(
                                    RouteUtils.getStoreReturnListRentFragment(
                                        2,
                                        null,
                                        sendPoiInfo,
                                        returnShopInfo,
                                        returnVehicleTime
                                    )
                                )
                            )
                        return@click
                    }
                    if (pickByStore) {
                        // 到店取车
                        BusManager.getBus()
                            .post(
                                StartMainBrotherFragmentEvent(
                                    RouteUtils.getStoreReturnListRentFragment(
                                        2,
                                        pickShopInfo,
                                        null,
                                        returnShopInfo,
                                        returnVehicleTime
                                    )
                                )
                            )
                        return@click
                    }
                }
                // Return by collection follows the same order: the send point comes before the
                // pick shop. The argument left null is the origin that does not apply.
                if (takeVehicle) {
                    // 上门取车
                    if (sendVehicle) {
                        // 送车上门
                        BusManager.getBus()
                            .post(
                                StartMainBrotherFragmentEvent(
                                    RouteUtils.getPickStoreCarFragment(
                                        2,
                                        returnVehicleTime,
                                        null,
                                        sendPoiInfo,
                                        takePoiInfo,
                                        0,
                                        pickVehicleTime,
                                        returnVehicleTime
                                    )
                                )
                            )
                        return@click
                    }
                    if (pickByStore) {
                        // 到店取车
                        BusManager.getBus()
                            .post(
                                StartMainBrotherFragmentEvent(
                                    RouteUtils.getPickStoreCarFragment(
                                        2,
                                        returnVehicleTime,
                                        pickShopInfo,
                                        null,
                                        takePoiInfo,
                                        0,
                                        pickVehicleTime,
                                        returnVehicleTime
                                    )
                                )
                            )
                    }
                }
            }
        }

        //选择时间
        view!!.findViewById<RelativeLayout>(R.id.ry_choose_time).click {
            chooseDataTime()
        }

        //选择请求城市
        view!!.findViewById<MediumBoldTextView>(R.id.tvPickCity).click {
            // Choosing a pick city in city model 1 resets every mode to store pickup and return.
            if (currentCityModel == 1) {
                pickAndReturnStore = true
                pickByStore = false
                returnByStore = false
                sendAndTake = false
                sendVehicle = false
                takeVehicle = false
            }
            setJumpStoreListCacheData(1)
            // With cross-point on, the mode value passed is 1. In city model 0 the
            // JumpStoreListInfo type is also 1. Otherwise both are 0.
            if (view!!.findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked) {
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        StoreModeAllCityNewFragment.newInstance(1, currentCityModel)
                    )
                )
                if (currentCityModel == 1) {
                    JumpStoreListInfo.getInstance()
                        .setPageName("ModifyStorePickupAndReturnInfoFragment-tvPickCity")
                    JumpStoreListInfo.getInstance().setType(0)
                } else {
                    JumpStoreListInfo.getInstance().setType(1)
                }
            } else {
                JumpStoreListInfo.getInstance()
                    .setPageName("ModifyStorePickupAndReturnInfoFragment-tvPickCity")
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        StoreModeAllCityNewFragment.newInstance(0, currentCityModel)
                    )
                )
                JumpStoreListInfo.getInstance().setType(0)
            }
        }
        //选择返回城市
        view!!.findViewById<MediumBoldTextView>(R.id.tvReturnCity).click {
            // City model 1 never allows changing the return city. The toast says only same-city
            // return is supported.
            if (currentCityModel == 1) {
                ToastNoicon.getToastView(_mActivity, "仅支持本城市还车")
            } else {
                // The code is read from the TextView hint, not its text. A hint of exactly "2"
                // blocks the change, and an empty hint allows it.
                val cityId = view!!.findViewById<MediumBoldTextView>(R.id.tvReturnCity).hint.toString()
                if (TextUtils.isEmpty(cityId) || cityId != "2") {
                    setJumpStoreListCacheData(2)
                    // Store modes and delivery modes each request the return list from their own
                    // origin. If flags of both kinds are set, both requests go out.
                    if (pickAndReturnStore || pickByStore) {
                        //当前选择的是到店自驾。
                        commonVM?.getAllCityStoreReturnList(
                            (pickShopInfo?.realCityCode ?: "310100").toInt(),
                            pickShopInfo?.operOrgCode
                        )

                    }
                    if (sendAndTake || sendVehicle) {
                        //当前选择的是送车上门
                        commonVM?.getAllCityStoreReturnList(
                            (sendPoiInfo?.realCityId ?: "310100").toInt(),
                            sendPoiInfo?.operOrgCode
                        )
                    }
                } else {
                    ToastNoicon.getToastView(_mActivity, "仅支持本城市还车")
                }
            }
        }
        //选择车型
        view!!.findViewById<FrameLayout>(R.id.btnChooseVehicle).click {
            // Fresh objects are made on every tap, so fields from an earlier selection never carry
            // over.
            if (currentCityModel == 0) {
                // 初始化SendPickInfo对象
                pickUpVehicleInfo = SendPickUpInfo()
                returnVehicleInfo = SendPickUpInfo()
                if (pickAndReturnStore) {
                    if (pickShopInfo == null) {
                        ToastNoicon.getToastView(requireContext(), "请先选择取车门店")
                        return@click
                    } else {
                        // id, storeType and shopSeq are asserted non-null with !!. A pick shop
                        // missing any of them throws NullPointerException.
                        pickUpVehicleInfo.id = pickShopInfo?.id!!
                        pickUpVehicleInfo.storeType = pickShopInfo?.storeType!!
                        pickUpVehicleInfo.shopSeq = pickShopInfo?.shopSeq!!
                        pickUpVehicleInfo.storeName = pickShopInfo?.storeName
                        pickUpVehicleInfo.operOrgCode = pickShopInfo?.operOrgCode
                        // Entries built from stores always carry deliveryServiceId -1. Send and
                        // take points are passed on as they are.
                        pickUpVehicleInfo.deliveryServiceId = -1
                        pickUpVehicleInfo.businessTimeStart = pickShopInfo?.businessStartTime
                        pickUpVehicleInfo.businessTimeEnd = pickShopInfo?.businessEndTime
                        pickUpVehicleInfo.baiduLatitude = pickShopInfo?.baiduLatitude
                        pickUpVehicleInfo.baiduLongitude = pickShopInfo?.baiduLongitude
                        pickUpVehicleInfo.cityName = pickShopInfo?.cityName
                        pickUpVehicleInfo.cityId = pickShopInfo?.cityCode
                        pickUpVehicleInfo.realCityId = pickShopInfo?.realCityCode
                    }
                    // In store pickup and return mode the return shop is optional. Without one,
                    // returnVehicleInfo stays a blank SendPickUpInfo.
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
                if (pickByStore) {
                    if (pickShopInfo == null) {
                        ToastNoicon.getToastView(requireContext(), "请先选择取车门店")
                        return@click
                    } else {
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
                }
                // Unlike store pickup and return mode, return-by-store requires a return shop,
                // otherwise nothing is saved.
                if (returnByStore) {
                    if (returnShopInfo == null) {
                        ToastNoicon.getToastView(requireContext(), "请先选择还车门店")
                        return@click
                    } else {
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
                if (sendAndTake) {
                    // A missing send point shows a toast and also opens the delivery selector.
                    // Mode 0 is used here, and mode 1 under sendVehicle below.
                    if (sendPoiInfo == null) {
                        ToastNoicon.getToastView(requireContext(), "请先选择送车上门点")
                        BusManager.getBus()
                            .post(
                                StartMainBrotherFragmentEvent(
                                    RouteUtils.getSendStoreCarFragment(
                                        0,
                                        pickVehicleTime,
                                        sendPoiInfo,
                                        pickShopInfo,
                                        0,
                                        pickVehicleTime,
                                        returnVehicleTime,
                                        "ModifyStorePickupAndReturnInfoFragment"
                                    )
                                )
                            )
                        return@click
                    } else {
                        // Only sendPoiInfo was checked, so takePoiInfo must also be non-null or
                        // the cast throws. Both objects are shared by reference, not copied.
                        pickUpVehicleInfo = sendPoiInfo as SendPickUpInfo
                        returnVehicleInfo = takePoiInfo as SendPickUpInfo
                    }
                }
                // The send point becomes the pickup entry as is. The return entry keeps whatever
                // the earlier branches set.
                if (sendVehicle) {
                    if (sendPoiInfo == null) {
                        ToastNoicon.getToastView(requireContext(), "请先选择送车上门点")
                        BusManager.getBus()
                            .post(
                                StartMainBrotherFragmentEvent(
                                    RouteUtils.getSendStoreCarFragment(
                                        1,
                                        pickVehicleTime,
                                        sendPoiInfo,
                                        pickShopInfo,
                                        0,
                                        pickVehicleTime,
                                        returnVehicleTime,
                                        "ModifyStorePickupAndReturnInfoFragment"
                                    )
                                )
                            )
                        return@click
                    } else {
                        pickUpVehicleInfo = sendPoiInfo as SendPickUpInfo
                    }
                }
                if (takeVehicle) {
                    // A missing take point opens the collection selector, choosing the origin by
                    // sendVehicle first and then pickByStore. If neither flag is set, there is no
                    // return here and execution goes on to save and close.
                    if (takePoiInfo == null) {
                        ToastNoicon.getToastView(requireContext(), "请先选择送车上门点")
                        if (sendVehicle) {
                            // 上门取车
                            BusManager.getBus()
                                .post(
                                    StartMainBrotherFragmentEvent(
                                        RouteUtils.getPickStoreCarFragment(
                                            2,
                                            returnVehicleTime,
                                            null,
                                            sendPoiInfo,
                                            takePoiInfo,
                                            0,
                                            pickVehicleTime,
                                            returnVehicleTime
                                        )
                                    )
                                )
                            return@click
                        }
                        if (pickByStore) {
                            // 到店取车
                            BusManager.getBus()
                                .post(
                                    StartMainBrotherFragmentEvent(
                                        RouteUtils.getPickStoreCarFragment(
                                            2,
                                            returnVehicleTime,
                                            pickShopInfo,
                                            null,
                                            takePoiInfo,
                                            0,
                                            pickVehicleTime,
                                            returnVehicleTime
                                        )
                                    )
                                )
                            return@click
                        }
                    } else {
                        returnVehicleInfo = takePoiInfo as SendPickUpInfo
                    }
                }
                // The selection is cached before the screen closes. pop runs before the events are
                // posted, so listeners react after this fragment has left the stack.
                setCacheData()
                pop()
                // Results go through EventBus.getDefault(), while navigation uses BusManager.
                // GoBackCarListEvent also carries selectPlanUseDay.
                EventBus.getDefault().post(
                    GoBackCarListEvent(
                        pickUpVehicleInfo, returnVehicleInfo,
                        pickVehicleTime, returnVehicleTime, selectPlanUseDay
                    )
                )

                EventBus.getDefault().post(
                    RefreshStoreRentEvent()
                )
            } else {
                // City model 1 writes the times and the toggle state into rentVehicleInfo and
                // stores it as JSON. If rentVehicleInfo is null the safe calls do nothing, and
                // Gson writes the string "null" under the "rentVehicleInfo" key.
                rentVehicleInfo?.pickTime = pickVehicleTime
                rentVehicleInfo?.returnTime = returnVehicleTime
                rentVehicleInfo?.btnCrossPointOpen = view!!.findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked
                var rentVehicleJson = Gson().toJson(rentVehicleInfo)
                ApiStoreCacheUtils.setSharedPreferencesRentValue(_mActivity, "rentVehicleInfo", rentVehicleJson)
                pop()
                EventBus.getDefault().post(
                    GoBackCarListChannelEvent(rentVehicleInfo)
                )
                EventBus.getDefault().post(
                    RefreshStoreRentChannelEvent()
                )
            }
        }
    }

}
