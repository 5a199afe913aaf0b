/*
 * A bottom-sheet style fragment for changing how and where a rental car is picked up and returned.
 * The choices are one shared store, separate pick and return stores, home delivery and home
 * collection, or a "channel" mode that edits a RentVehicleInfo passed in the arguments. All
 * choices live in fragment fields: six mode flags, two shops, two delivery points and the two
 * times. initData seeds these fields from the StorePickupAndReturnInfo singleton, and setCacheData
 * writes them back before the fragment pops. Store lookups go through CommonVm, and each result is
 * routed by the storeFetchType value set just before the request. Picks made on other screens come
 * back as EventBus events that update the fields and redraw the labels, and the confirm button
 * posts a GoBackCarList event and pops.
 */
package com.telnerex.dalrebex_module_store.view.main

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.viewmodule.ModifyStorePickupReturnInfoVM
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.dialog.ChooseCityFragment
import com.telnerex.module_base.dialog.DialogHasTitleTowButton
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.RentVehicleInfo
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.widget.ComTitleView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.BLUtils
import com.telnerex.mylibrary.util.ToastUtil
import me.yokeyword.fragmentation.anim.DefaultNoAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.ToggleButton
import com.telnerex.dalrebex_module_store.view.store.StoreListFragment
import com.telnerex.module_base.entity.storerent.JumpStoreListInfo
import com.telnerex.module_base.event.GoBackCarListChannelEvent
import com.telnerex.module_base.event.GoBackCarListEvent
import com.telnerex.module_base.event.RefreshStoreRentChannelEvent
import com.telnerex.module_base.event.RefreshStoreRentEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.utils.ApiStoreCacheUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.module_order.fragment.PickAndSendStoreMapFragment
import com.google.gson.Gson
import com.tmall.ultraviewpager.UltraViewPager
import org.greenrobot.eventbus.EventBus
import android.widget.ImageView
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.Tools
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.ktx.visible
import com.telnerex.dalrebex_module_store.adapter.StoreCalendarActAdapter
import com.telnerex.module_base.entity.storerent.StorePickupAndReturnInfo
import com.telnerex.module_base.event.GoBackCarListNoCanUseVehicleEvent
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.dalrebex_module_store.dialog.ModifyReturnStoreDialogFragment
import com.telnerex.dalrebex_module_store.dialog.UniversalDoubleButtonDialogFragment
import com.telnerex.dalrebex_module_store.interfaces.ModifyReturnStoreCallBack
import com.telnerex.dalrebex_module_store.interfaces.UniversalDoubleButtonCallBack
import com.telnerex.dalrebex_module_store.view.calendar.CalendarStoreFragment
import android.annotation.SuppressLint
import com.telnerex.module_base.event.RentVehicleInfoEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.baidu.mapapi.model.LatLng
import com.telnerex.module_base.event.AppointReturnDateEvent
import com.telnerex.module_base.event.SendVehicleEvent
import com.telnerex.module_base.event.StoreMainShopEvent
import com.telnerex.module_base.utils.ToolsAnalysysBury
import java.math.BigDecimal
import java.math.RoundingMode

class ModifyStorePickupAndReturnInfoFragment : BaseFragment() {
    /**
     * Created in initData with this fragment as its second argument. It serves the
     * earliest-order-calendar requests and the service-area checks made when a delivery tab is
     * chosen with no point yet.
     */
    var mViewModel: ModifyStorePickupReturnInfoVM? = null
    /**
     * 0 means store mode and 1 means channel mode. initChannelData sets it to 1 when a
     * RentVehicleInfo argument is present, and so does the first RentVehicleInfoEvent received in
     * store mode. chooseShop and chooseSendCarPoi set it back to 0. The value is saved in shared
     * preferences under "currentCityModel".
     */
    private var currentCityModel = 0
    /**
     * Filled by showTime. While it is null, chooseDataTime in store mode only shows a toast and
     * does not open the calendar.
     */
    private var earliestOrderCalendarRes: EarliestOrderCalendarRes? = null
    /**
     * Set to true only when a non-null AppointReturnDateEvent arrives in getPickTime.
     */
    private var isSelectTime = false
    /**
     * Created the first time a delivery tab is tapped without location permission. The same dialog
     * instance is shown again on every later tap from any of the three delivery tabs.
     */
    private var permissonDialog: DialogHasTitleTowButton? = null
    /**
     * Pick-side flag for "pick at a store" in the split layout used when the cross-point toggle is
     * on. It excludes sendVehicle, because initDatePick clears both before one of them is set.
     */
    var pickByStore = false
    /**
     * Shop used for pick-up. In same-store mode it also supplies the return side's business hours
     * and ids in chooseDataTime.
     */
    var pickShopInfo: StoreBaseInfoForApp? = null
    private var rentVehicleInfo: RentVehicleInfo? = null
    /**
     * Return-side flag for "return at a store" in the split layout. It excludes takeVehicle,
     * because initDataReturn clears both before either is set.
     */
    var returnByStore = false
    /**
     * Return shop. chooseShop with type 0 sets it to the same object as pickShopInfo.
     */
    var returnShopInfo: StoreBaseInfoForApp? = null
    /**
     * Day count taken from AppointReturnDateEvent.dailyNum. It is shown in the total-days label
     * whenever Tools.dateDiff returns an empty string.
     */
    private var selectPlanUseDay = 0
    /**
     * Combined "deliver and collect at the same point" tab, used while the cross-point toggle is
     * off. In the confirm handler it makes both vehicle infos point at the delivery objects.
     */
    internal var sendAndTake = false
    /**
     * Delivery point for the car. In sendAndTake mode it also acts as the collection point when
     * takePoiInfo is null.
     */
    var sendPoiInfo: SendPickUpInfo? = null
    /**
     * Pick-side flag for home delivery in the split layout.
     */
    var sendVehicle = false

    // 1: pick-up store, 2: return store, 3: pick-up store check before choosing the return store
    private var storeFetchType = 0
    /**
     * Collection point for return by home collection. It is cleared whenever its city no longer
     * matches the pick side's city.
     */
    var takePoiInfo: SendPickUpInfo? = null
    /**
     * Return-side flag for home collection in the split layout.
     */
    var takeVehicle = false
    /**
     * These defaults are overwritten in onViewCreated from the stored "select_lat" and
     * "select_lon" strings. They are then passed to isSendOrPickUpArea when a delivery tab opens
     * with no point chosen.
     */
    private var currentLatitude = 31.2304153
    private var currentLongitude = 121.473701
    private var planUseDay = 1
    /**
     * Built fresh by the confirm handler in store mode. In delivery modes these fields are
     * reassigned to the sendPoiInfo or takePoiInfo objects themselves rather than to copies.
     */
    private var pickUpVehicleInfo = SendPickUpInfo()
    private var returnVehicleInfo = SendPickUpInfo()
    private var isInitTime = true
    /**
     * One-shot guard for showReturnPoi. Only the first time the collection point is empty does it
     * also fill the return city label and CommonNewUtils' selected-city data.
     */
    private var isInitShowReturnCity = true


    /**
     * Opens and closes without a fragment transition animation.
     */
    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return DefaultNoAnimator()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_modify_store_pickup_return_info
    }

    /**
     * This override of initView only makes the root background transparent. The rest of the layout
     * is set up from onViewCreated.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        view?.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.transparent))
    }

    /**
     * Call order matters here. The cache state is loaded before the listeners are attached, and
     * initChannelData runs last so that channel mode can hide and overwrite the store-mode layout
     * drawn by initData.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            val bundle = arguments
            // A RentVehicleInfo argument under "rentVehicleInfo" is what switches the page into
            // channel mode in initChannelData. Without this argument the field stays null and the
            // page stays in store mode.
            rentVehicleInfo = bundle?.getSerializable("rentVehicleInfo") as RentVehicleInfo?
        }
        currentLatitude = BLUtils.getStringValue(context, "select_lat", "31.2304153").toDouble()
        currentLongitude = BLUtils.getStringValue(context, "select_lon", "121.473701").toDouble()
        initView1()
        initData()
        initListener()
        initLiveData()
        initChannelData()
    }

    private fun initView1() {
        // Replaces the title bar's back arrow with a close icon. Both the title-bar back action
        // and a tap on the background then pop the page.
        val titleView = view!!.findViewById<ComTitleView>(R.id.titleView)
        titleView.setBackImageResource(R.drawable.icon_web_close)
    }

    private fun initData() {
        // initButtonState runs right after the view model exists. Its chain through showPickShop
        // and showPickPoi can call mViewModel.getEarliestOrderCalendar for the cached shop or
        // point.
        mViewModel = ModifyStorePickupReturnInfoVM(requireContext(), this)
        initButtonState()
    }

    private var commonVM: CommonVm? = null

    private fun initLiveData() {
        // The CommonVm is created here, before its observers are attached. Any message tip is
        // shown as a toast, with a null message shown as an empty string.
        commonVM = CommonVm(requireContext())
        commonVM?.msgTip?.observe(this, Observer<String?> { s -> ToastUtil.showToast(s?:"") })
        // Only the tapped handler knows what a store lookup is for, so it sets storeFetchType just
        // before calling getHubStoreByCity, and this observer branches on that value. Setting the
        // type back to 0 afterwards means any later emission falls through every branch without
        // changing state.
        commonVM?.storeBaseInfoLiveData
            ?.observe(this, Observer<StoreBaseInfoForApp?> { shop ->
                if (storeFetchType == 1) {
                    if (shop == null) {
                        pickShopInfo  = null
                    }else{
                        pickShopInfo = shop
                    }
                    showPickShop()
                } else if (storeFetchType == 2) {
                    if (shop == null) {
                        returnShopInfo = null
                    }else{
                        returnShopInfo = shop
                    }
                    showReturnShop()
                } else if (storeFetchType == 3) {
                    if (shop == null) {
                        pickShopInfo = null
                        val tvPointDesc = view!!.findViewById<TextView>(R.id.tvPointDesc)
                        setWidgetSelect(tvPointDesc)
                        ToastNoicon.getToastView(_mActivity, "请先选择门店")
                    } else {
                        pickShopInfo  = shop
                        initButtonState1(shop.crossStoreReturnStatus)
                    }
                }
                storeFetchType = 0
            })
        // Opens the city chooser with mode 5 and this page's name only when the list is non-empty.
        // A null or empty list is ignored.
        commonVM?.cityListLiveData
            ?.observe(this, Observer { list ->
                if (list != null && list.isNotEmpty()) {
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            ChooseCityFragment.newInstance(
                                5,
                                list,
                                "ModifyStorePickupAndReturnInfoFragment"
                            )
                        )
                    )
                }
            })
    }

    /**
     * Defaults to same-store mode. loadCacheData overwrites it with the cached value during
     * initData.
     */
    private var pickAndReturnStore = true
    /**
     * The times are the strings handed to DateNewUtil and Tools.dateDiff for display. They start
     * empty and are filled from the cache, an AppointReturnDateEvent or the channel argument.
     */
    var returnVehicleTime = ""
    var pickVehicleTime = ""



    private fun initListener() {
        // The title-bar back action and a tap on the dimmed background view both just pop the page
        // without saving anything.
        view!!.findViewById<ComTitleView>(R.id.titleView).setBackClick { pop() }

        view!!.findViewById<View>(R.id.view_bg).click {
            pop()
        }
        // 到店自驾点描述
        view!!.findViewById<TextView>(R.id.tvPointDesc).click {
            // Switches to the same-store tab. When the page was in sendAndTake mode, the cached
            // pick shop may be in a different city than the one the user was working in, so it may
            // need to be fetched again.
            isInitTime = false
            // initDateAll clears all six flags and resets every tab's style, and then the
            // same-store tab is highlighted and flagged. The return shop label is redrawn before
            // the pick shop is settled, because showPickShop only runs after a fetch result or in
            // the final else branch.
            if (sendAndTake) {
                initDateAll()
                setWidgetSelect(view!!.findViewById<TextView>(R.id.tvPointDesc))
                pickAndReturnStore = true
                showReturnShop()
                // Case check: with no delivery point, the shop is refetched for MapUtil's selected
                // city when it is missing or its cityCode differs. For example, a cached shop with
                // cityCode "1" and a selected city id of 2 triggers a fetch. With a delivery
                // point, the comparison is against that point's cityId, and a missing cityId is
                // treated as "0".
                if (sendPoiInfo == null && (pickShopInfo != null && !pickShopInfo?.cityCode.equals(
                        MapUtil.getSelectCityId().toString()
                    ) || pickShopInfo == null)
                ) {
                    storeFetchType = 1
                    commonVM?.getHubStoreByCity(MapUtil.getSelectCityId(), pickVehicleTime)
                } else if (sendPoiInfo != null && (pickShopInfo != null && !pickShopInfo?.cityCode.equals(
                        sendPoiInfo?.cityId ?: "0"
                    ) || pickShopInfo == null)
                ) {
                    storeFetchType = 1
                    commonVM?.getHubStoreByCity((sendPoiInfo?.cityId ?: "0").toInt(), pickVehicleTime)
                } else {
                    // This branch is reached when the cached pick shop already matches the
                    // relevant city. The shop is kept and both labels are redrawn without a
                    // network call.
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
            // The same-store mode never shows the cross-store hint, so the hint pager is hidden
            // whichever branch ran above.
            var viewPagerReturnHint = view!!.findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
            viewPagerReturnHint.gone()
        }

        // 到店取车图标点击
        view!!.findViewById<TextView>(R.id.tvPickByStore)?.setOnClickListener {
            // Plain setOnClickListener is used for these tabs, and each handler reports the click
            // to the Sensors Data auto-track helper itself before it returns.
            initListenerLambda3(it)
        }

        view!!.findViewById<TextView>(R.id.tvReturnPointDesc)?.setOnClickListener {
            initListenerLambda4(it)
        }
        // sat选中
        view!!.findViewById<TextView>(R.id.cbSAT)?.setOnClickListener {
            initListenerLambda5(it)
        }

        // 送车上门选中
        view!!.findViewById<TextView>(R.id.cbSendCar)?.setOnClickListener {
            initListenerLambda6(it)
        }

        // 上门取车选中
        view!!.findViewById<TextView>(R.id.cbTakeCar)?.setOnClickListener {
            // Handles the home-collection return tab, including the same location-permission gate
            // that the two delivery tabs use.
            onTakeCarClick(it)
        }

        // 跨点取还车点击
        view!!.findViewById<ToggleButton>(R.id.btnCrossPoint).setOnClickListener {
            // The ToggleButton has already flipped its checked state when this runs, so
            // onCrossPointClick reads the new state.
            onCrossPointClick(it)
        }
        // 取车门店
        view!!.findViewById<MediumBoldTextView>(R.id.tvPickShopName).click {
            // In channel mode the pick label opens the POI map instead of a store list. The first
            // argument is 1 when the cross-point toggle is on and 0 when it is off, and
            // JumpStoreListInfo.type is set to the same value.
            if (currentCityModel == 1) {
                JumpStoreListInfo.instance
                    .pageName = "ModifyStorePickupAndReturnInfoFragment-tvShopName"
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
                    JumpStoreListInfo.instance.type = 1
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
                    JumpStoreListInfo.instance.type = 0
                }
            } else {
                // In store mode the list screens read the JumpStoreListInfo singleton, so it is
                // filled first. Then one list opens for the active pick-side mode. The four checks
                // are separate ifs, but the tab handlers clear the other pick-side flags before
                // setting one, so normally only one branch runs.
                setJumpStoreListCacheData(1)
                if (pickAndReturnStore) {
                    // When a StoreListFragment already exists in the stack, a new instance is
                    // started over this page with startDontHideSelf instead of being posted to the
                    // main activity.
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
                // The pick-only store list is opened with first argument 1, while the same-store
                // list above is opened with 0.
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
                // Door-to-door mode opens the delivery-point screen with mode 0. It reuses an
                // existing PickAndSendStoreMapFragment in the stack in the same way the store list
                // does.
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
                // Delivery-only pick-up opens the same screen with mode 1. It always goes through
                // the bus event.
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
            // In channel mode the return label always opens the POI map with 2, whatever state the
            // toggle is in.
            if (currentCityModel == 1) {
                JumpStoreListInfo.instance
                    .pageName = "ModifyStorePickupAndReturnInfoFragment-tvShopName"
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
                JumpStoreListInfo.instance.type = 2
            } else {
                // In store mode the return label does something only in the split layout. In
                // same-store or sendAndTake mode neither returnByStore nor takeVehicle is set, so
                // nothing opens.
                setJumpStoreListCacheData(2)
                // For return at a store, the list is given the pick-side origin. The delivery
                // point is passed when the pick side is home delivery, and the pick shop when it
                // is a store. Each branch returns so that the collection-point checks below are
                // skipped.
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
                // For home collection, the collection-point picker receives the same origin
                // choice, with the delivery point or the pick shop in the slot the other one
                // leaves null. The current takePoiInfo is also passed.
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
            // Opens the date picker. Its inputs depend on the mode and on the shops and points
            // already chosen.
            chooseDataTime()
        }

        //选择请求城市
        view!!.findViewById<MediumBoldTextView>(R.id.tvPickCity).click {
            // In channel mode, choosing a new pick city resets the flags to same-store without
            // restyling the tabs. The channel tabs are hidden, so only the flags matter here.
            if (currentCityModel == 1) {
                pickAndReturnStore = true
                pickByStore = false
                returnByStore = false
                sendAndTake = false
                sendVehicle = false
                takeVehicle = false
            }
            // The city chooser is given mode 1 when the cross-point toggle is on and mode 0 when
            // it is off. JumpStoreListInfo.type is set to 1 only for store mode with the toggle
            // on, and to 0 in every other case.
            setJumpStoreListCacheData(1)
            if (view!!.findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked) {
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        StoreModeAllCityNewFragment.newInstance(1, currentCityModel)
                    )
                )
                if (currentCityModel == 1) {
                    JumpStoreListInfo.instance
                        .pageName = "ModifyStorePickupAndReturnInfoFragment-tvPickCity"
                    JumpStoreListInfo.instance.type = 0
                } else {
                    JumpStoreListInfo.instance.type = 1
                }
            } else {
                JumpStoreListInfo.instance
                    .pageName = "ModifyStorePickupAndReturnInfoFragment-tvPickCity"
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        StoreModeAllCityNewFragment.newInstance(0, currentCityModel)
                    )
                )
                JumpStoreListInfo.instance.type = 0
            }
        }
        //选择返回城市
        view!!.findViewById<MediumBoldTextView>(R.id.tvReturnCity).click {
            // Channel mode never lets the return city change from this label. It only shows the
            // "return in this city only" toast.
            if (currentCityModel == 1) {
                ToastNoicon.getToastView(_mActivity, "仅支持本城市还车")
            } else {
                // The label's hint text works as a marker here. A hint of exactly "2" blocks the
                // change with the same toast. An empty hint or any other hint goes on to request
                // the return city list.
                val cityId = view!!.findViewById<MediumBoldTextView>(R.id.tvReturnCity).hint.toString()
                if (TextUtils.isEmpty(cityId) || cityId != "2") {
                    setJumpStoreListCacheData(2)
                    // The city code comes from the pick shop or the delivery point, depending on
                    // the pick-side mode, and falls back to a fixed code when it is missing. It is
                    // converted with toInt, so a non-numeric code would throw.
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
            // Confirm in store mode turns the current selection into a pair of SendPickUpInfo
            // values. A missing selection shows a toast and returns, and for delivery points it
            // also opens the matching picker. A complete selection is saved to the singleton, the
            // page pops, and GoBackCarListEvent and RefreshStoreRentEvent are posted.
            if (currentCityModel == 0) {
                // 初始化SendPickInfo对象
                pickUpVehicleInfo = SendPickUpInfo()
                returnVehicleInfo = SendPickUpInfo()
                if (pickAndReturnStore) {
                    if (pickShopInfo == null) {
                        ToastNoicon.getToastView(requireContext(), "请先选择取车门店")
                        return@click
                    } else {
                        // The pick shop's fields are copied one by one, and deliveryServiceId is
                        // fixed at -1 in every store branch. The same copy is repeated below for
                        // pickByStore and for the return shop.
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
                    // In same-store mode the return shop is optional at this point. When it is
                    // null, returnVehicleInfo stays the empty instance created above.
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
                // The return-at-store branch runs before the delivery branches. That way, when the
                // pick side is home delivery, the return side is already filled by the time the
                // sendVehicle branch replaces only the pick side.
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
                    // A missing delivery point here shows a toast and opens the delivery-point
                    // screen with mode 0, so the user can choose one immediately. The return stops
                    // the confirm.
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
                        // Only sendPoiInfo was checked, so a missing takePoiInfo falls back to the
                        // send point. Both objects are shared by reference, not copied.
                        pickUpVehicleInfo = sendPoiInfo as SendPickUpInfo
                        returnVehicleInfo = takePoiInfo ?: sendPoiInfo as SendPickUpInfo
                    }
                }
                // Home delivery replaces only the pick side. The return side keeps what the
                // returnByStore branch or the takeVehicle branch sets.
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
                // For a missing collection point, the picker opens with the pick side's origin,
                // and the return stops the confirm. When neither sendVehicle nor pickByStore is
                // set, no picker opens and execution continues past this block.
                if (takeVehicle) {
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
                // setCacheData reads the cross-point toggle through requireView, so it must run
                // while the view still exists, before pop.
                setCacheData()
                pop()
                // The receiver gets both sides, both time strings and the selected day count in
                // one event. The refresh event follows it.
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
                // Channel mode has no shop objects to build. The times and the toggle state are
                // written into rentVehicleInfo, and the whole object is stored as JSON under
                // "rentVehicleInfo" before the channel events are posted.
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



    /**
     * Handles the "pick at a store" tab in the split layout. initDatePick clears only the
     * pick-side flags, so the return-side choice survives the switch.
     */
    private fun initListenerLambda3(view: View) {
        isInitTime = false
        // When the pick side was home delivery, the cached pick shop is reused only if it fits the
        // city in play. Otherwise a hub store is fetched with storeFetchType 1, and the observer
        // shows it through showPickShop.
        if (sendVehicle) {//当前定点取车
            initDatePick()
            setWidgetSelect(requireView().findViewById<TextView>(R.id.tvPickByStore))
            pickByStore = true
            // Trace: with no delivery point, a missing shop or a shop whose cityCode differs from
            // MapUtil's selected city id triggers a fetch for that city. A matching shop is shown
            // as it is.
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

                // This is reached when a delivery point exists and the shop does not share its
                // cityId. Because the String?.equals extension returns false for a null receiver
                // against a non-null argument, a null pick shop also ends up here. The fetch uses
                // the point's cityId, or 0 if it is missing.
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
        // When the return side is home collection, the return city widget is set to its
        // non-default look through CommonNewUtils.
        if (takeVehicle) {//原来定点还车
            CommonNewUtils.setTvReturnCityUI(
                _mActivity,
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity),
                false,
                requireView().findViewById<ImageView>(R.id.imgReturnMoreCity)
            )
        }
        // The hint depends on both sides and on the toggle, so it is rebuilt after every tab
        // change.
        showViewPagerReturnHint()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Mirrors initListenerLambda3 for the return side. It works with takePoiInfo, returnShopInfo
     * and returnVehicleTime, and it tags its fetches with storeFetchType 2 so that the observer
     * calls showReturnShop.
     */
    private fun initListenerLambda4(view: View) {
        if (takeVehicle) {//原来定点还车
            initDataReturn()
            setWidgetSelect(requireView().findViewById<TextView>(R.id.tvReturnPointDesc))
            returnByStore = true
            // Trace: with no collection point, a missing return shop or one whose cityCode differs
            // from the selected city id triggers a fetch. With a collection point, the return shop
            // must share its cityId, and a null shop falls through to the fetch in the same way.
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
        // When the pick side is home delivery, the return city widget gets the same non-default
        // look applied in initListenerLambda3.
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

    /**
     * Handles the combined door-to-door tab. A delivery point left over from same-store mode is
     * dropped when its cityId differs from the pick shop's cityCode.
     */
    private fun initListenerLambda5(view: View) {
        isInitTime = false
        if (pickAndReturnStore && sendPoiInfo != null && pickShopInfo != null && !pickShopInfo?.cityCode.equals(sendPoiInfo?.cityId)) {
            sendPoiInfo = null
        }

        // Without location permission, the handler shows the settings dialog (request code 101)
        // and returns before any flag or style changes, so the previous mode stays selected.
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
        // All flags and styles are cleared, and then only the door-to-door tab is marked.
        initDateAll()
        setWidgetSelect(requireView().findViewById<TextView>(R.id.cbSAT))
        sendAndTake = true
        // When no point is chosen at all and the selected city equals the located city, the view
        // model checks whether the current coordinates fall in the service area. The type is 0
        // here, 1 from the delivery tab and 2 from the collection tab, which are the same codes
        // showLocalPoiInfo uses. Otherwise both placeholders are drawn.
        if (sendPoiInfo == null && takePoiInfo == null) {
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

    /**
     * Handles the home-delivery tab in the split layout. The delivery point is dropped first when
     * it came from a pick shop in another city.
     */
    private fun initListenerLambda6(view: View) {
        isInitTime = false
        if (pickByStore && sendPoiInfo != null && pickShopInfo != null && !pickShopInfo?.cityCode.equals(sendPoiInfo?.cityId)) {
            sendPoiInfo = null
        }

        // This is the same permission gate as in the door-to-door tab. It returns before the
        // pick-side flags are cleared.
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
        // Only the pick-side flags are cleared, so a return-at-store or home-collection choice
        // stays in place.
        initDatePick()
        setWidgetSelect(requireView().findViewById<TextView>(R.id.cbSendCar))
        sendVehicle = true
        // When the return is at a store in another city than the delivery point, the return shop
        // is fetched again for the point's city with storeFetchType 2. The result replaces
        // returnShopInfo through the observer.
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
        // The collection point must share the delivery point's city. When it is missing or in
        // another city, it is cleared, and the return city label and CommonNewUtils' selected-city
        // data are pointed at the delivery point, or at the pick shop when there is no delivery
        // point.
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
        // With no delivery point yet, the view model checks the current location with type 1 when
        // the selected city is the located one. Otherwise the placeholder hint is drawn.
        if (sendPoiInfo == null) {
            if (MapUtil.getSelectCity().equals(MapUtil.getCity())) {
                mViewModel?.isSendOrPickUpArea(currentLongitude, currentLatitude, 1)
            } else {
                showPickPoi()
            }
        } else {
            showPickPoi()
        }

        // The initDate* reset helpers pass true to setTvReturnCityUI, and every delivery-side
        // choice passes false.
        CommonNewUtils.setTvReturnCityUI(
            _mActivity,
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity),
            false,
            requireView().findViewById<ImageView>(R.id.imgReturnMoreCity)
        )
        showViewPagerReturnHint()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }







    // 门店 到 门店

    // 取还车点信息



    // 当前的取还类型






    // 还车方式选择上门取车
    private fun onTakeCarClick(view: View) {
        // Handles the home-collection tab. A collection point that no longer matches the return
        // shop's city is dropped before the permission check.
        isInitTime = false
        if (returnByStore && takePoiInfo != null) {
            if (returnShopInfo != null) {
                if (!returnShopInfo?.cityCode.equals(takePoiInfo?.cityId)) {
                    takePoiInfo = null
                }
            }
        }

        // 缺少定位权限时引导去设置
        if (Tools.lacksPermissions(requireContext())) {
            // This is the same lazily built permission dialog used by the other delivery tabs. The
            // handler returns before the return-side flags are touched.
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
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }

        // Only the return-side flags and styles are cleared, so the pick-side choice is kept.
        initDataReturn()
        setWidgetSelect(requireView().findViewById(R.id.cbTakeCar))
        takeVehicle = true
        // With a store pick-up, the collection point must be in the pick shop's city. When
        // takePoiInfo is null, cityCode.equals(null) is false for a non-null cityCode, so this
        // branch also runs and sets the return city label from the pick shop.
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

        // With no collection point, the location check uses type 2. It runs only when the selected
        // city is the located city.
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
        // Turning the toggle on splits the combined tabs into pick-side and return-side tabs.
        // Turning it off merges them back, or in channel mode copies the pick location onto the
        // return.
        isInitTime = false
        if (requireView().findViewById<ToggleButton>(R.id.btnCrossPoint)!!.isChecked) {
            // channelCityView hides the return block and unchecks this toggle. That is why the
            // return block is shown again and the toggle is re-checked straight after it.
            if (currentCityModel == 1) {
                channelCityView()
                requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.visible()
                requireView().findViewById<ToggleButton>(R.id.btnCrossPoint)!!.isChecked = true
                showChannelPickInfo()
                showChannelReturnInfo()
                requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)?.gone()
                showViewPagerReturnHintChannel()
            } else if (pickAndReturnStore) {
                // Same-store mode splits into "pick at a store" and "return at a store", and both
                // keep the current shops. The delivery tabs stay hidden while
                // CommonConfig.deliveryServiceStatus is 2.
                initDateAll()
                requireView().findViewById<TextView>(R.id.tvPointDesc)?.gone()
                requireView().findViewById<TextView>(R.id.cbSAT)?.gone()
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
                // Door-to-door mode splits into home delivery and home collection. initDateAll
                // clears all flags first, so both new flags and their highlights are set afresh.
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
                // With the toggle off in channel mode, the return block is hidden. The return
                // city, code, POI name and coordinates are copied from the pick side, and the
                // result is stored as JSON.
                requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.gone()

                // 关闭异地还车时还车点与取车点一致
                rentVehicleInfo?.returnCity = rentVehicleInfo?.pickCity
                rentVehicleInfo?.returnCityCode = rentVehicleInfo?.pickCityCode
                rentVehicleInfo?.returnPoiName = rentVehicleInfo?.pickPoiName
                rentVehicleInfo?.returnPoilatitude = rentVehicleInfo?.pickPoilatitude
                rentVehicleInfo?.returnPoilongitude = rentVehicleInfo?.pickPoilongitude
                rentVehicleInfo?.btnCrossPointOpen = false

                val rentVehicleInfoStore = Gson().toJson(rentVehicleInfo)
                ApiStoreCacheUtils.setSharedPreferencesRentValue(_mActivity, "rentVehicleInfo", rentVehicleInfoStore)
            } else {
                // In store mode, turning the toggle off brings back the combined tabs. The
                // door-to-door tab stays hidden while deliveryServiceStatus is 2.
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
                // A store pick-up merges into same-store mode, with the return shop set to the
                // same object as the pick shop. A home delivery merges into door-to-door mode,
                // with the collection point set to the delivery point. If neither pick-side flag
                // is set, the flags are left as they are.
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
        // Fills the pick labels from rentVehicleInfo. pickCity is unwrapped with !!, so it must be
        // non-null whenever pickPoiName is non-empty. Otherwise the label is cleared and shows a
        // prompt hint.
        if (rentVehicleInfo  != null   &&  !TextUtils.isEmpty(rentVehicleInfo?.pickPoiName) ) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.text = rentVehicleInfo?.pickPoiName
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity)?.text =
                CommonNewUtils.getFormatCity(   rentVehicleInfo?.pickCity!!)

        }  else {
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.text = ""
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.setHint("请选择取车点")
        }

    }


    // 租车信息(修改门店)

    private fun showChannelReturnInfo(){
        // This is the return-side counterpart. It also resizes the city label and the shop label's
        // height, and it requires returnCity to be non-null whenever returnPoiName is non-empty.
        if (rentVehicleInfo != null && !TextUtils.isEmpty(rentVehicleInfo!!.returnPoiName)) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.text = rentVehicleInfo?.returnPoiName
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text = CommonNewUtils.getFormatCity(rentVehicleInfo?.returnCity!!)
            CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity))
            CommonNewUtils.setTextViewHeight(_mActivity,requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName))
        } else {
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.text = ""
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.setHint("请选择还车点")
            CommonNewUtils.setTextViewHeight(_mActivity,requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName))
        }
    }


    /**
     * 开启渠道切换(修改门店)
     */
    private fun openChannelView(){
        // Applies the channel layout: the store and delivery tabs are hidden and the POI name
        // labels shown. Each text label is filled from rentVehicleInfo only when the source string
        // is non-empty, and the return block is left visible.
        if (rentVehicleInfo != null){
            requireView().findViewById<TextView>(R.id.tvPointDesc).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvPickByStore).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.cbSAT).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.cbSendCar).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.pickPioName).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvReturnPointDesc).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.cbTakeCar).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvReturnPioName).visibility = View.VISIBLE

            //取车点、还车点
            if (!TextUtils.isEmpty(rentVehicleInfo?.pickCity)){
                requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity).text = rentVehicleInfo?.pickCity
            }
            if (!TextUtils.isEmpty(rentVehicleInfo?.pickPoiName)){
                requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName).text = rentVehicleInfo?.pickPoiName
            }
            if (!TextUtils.isEmpty(rentVehicleInfo?.returnCity)){
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity).text = rentVehicleInfo?.returnCity
            }
            if (!TextUtils.isEmpty(rentVehicleInfo?.returnPoiName)){
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName).text = rentVehicleInfo?.returnPoiName
            }
            requireView().findViewById<ConstraintLayout>(R.id.clReturnView).visibility = View.VISIBLE
        }
    }

    /**
     * 关闭渠道切换(修改门店)
     */
    private fun closeChannelView(){
        // Same layout as openChannelView, except that the return block is hidden. The return city,
        // code, name, address and coordinates are then overwritten with the pick values in memory,
        // without storing them.
        if (rentVehicleInfo != null){
            requireView().findViewById<TextView>(R.id.tvPointDesc).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvPickByStore).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.cbSAT).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.cbSendCar).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.pickPioName).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvReturnPointDesc).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.cbTakeCar).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvReturnPioName).visibility = View.VISIBLE

            //取车点、还车点
            if (!TextUtils.isEmpty(rentVehicleInfo?.pickCity)){
                requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity).text = rentVehicleInfo?.pickCity
            }
            if (!TextUtils.isEmpty(rentVehicleInfo?.pickPoiName)){
                requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName).text = rentVehicleInfo?.pickPoiName
            }
            if (!TextUtils.isEmpty(rentVehicleInfo?.returnCity)){
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity).text = rentVehicleInfo?.returnCity
            }
            if (!TextUtils.isEmpty(rentVehicleInfo?.returnPoiName)){
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName).text = rentVehicleInfo?.returnPoiName
            }
            requireView().findViewById<ConstraintLayout>(R.id.clReturnView).visibility = View.GONE

            //还车信息同步为取车信息
            rentVehicleInfo?.returnCity = rentVehicleInfo?.pickCity
            rentVehicleInfo?.returnCityCode = rentVehicleInfo?.pickCityCode
            rentVehicleInfo?.returnPoiName = rentVehicleInfo?.pickPoiName
            rentVehicleInfo?.returnPoinAddress = rentVehicleInfo?.pickPoinAddress
            rentVehicleInfo?.returnPoilongitude = rentVehicleInfo?.pickPoilongitude
            rentVehicleInfo?.returnPoilatitude = rentVehicleInfo?.pickPoilatitude
        }
    }





    private fun initChannelData() {
        // A RentVehicleInfo argument switches to channel mode. The store tabs are hidden, the
        // labels and dates are filled from the argument, and the method returns early. Without the
        // argument it only sets store mode.
        if (rentVehicleInfo != null) {
            currentCityModel = 1

            requireView().findViewById<TextView>(R.id.tvPointDesc).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvPickByStore).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.cbSAT).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.cbSendCar).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.pickPioName).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.tvReturnPointDesc).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.cbTakeCar).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvReturnPioName).visibility = View.VISIBLE


            if (!TextUtils.isEmpty(rentVehicleInfo?.pickCity)) {
                requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity).text =
                    rentVehicleInfo?.pickCity
            }
            if (!TextUtils.isEmpty(rentVehicleInfo?.pickPoiName)) {
                requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName).text =
                    rentVehicleInfo?.pickPoiName
            }
            if (!TextUtils.isEmpty(rentVehicleInfo?.returnCity)) {
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity).text =
                    rentVehicleInfo?.returnCity
            }
            if (!TextUtils.isEmpty(rentVehicleInfo?.returnPoiName)) {
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName).text =
                    rentVehicleInfo?.returnPoiName
            }

            // The toggle mirrors the saved btnCrossPointOpen. When it is on, the return block is
            // shown but the return city is dimmed to 0.6 alpha and its "more" icon made invisible,
            // so the city cannot be changed from here.
            requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = null != rentVehicleInfo && rentVehicleInfo!!.btnCrossPointOpen
            if (requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked) {
                requireView().findViewById<ConstraintLayout>(R.id.clReturnView).visibility = View.VISIBLE
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity).alpha = 0.6F
                val mImgReturnMoreCity = requireView().findViewById<ImageView>(R.id.imgReturnMoreCity)
                if (null != mImgReturnMoreCity) {
                    mImgReturnMoreCity.visibility = View.INVISIBLE
                }

            }
            // Each date group is filled only when its time string is non-empty, so an empty
            // pickTime leaves the layout's default text in place.
            if (!TextUtils.isEmpty(rentVehicleInfo?.pickTime)) {

                requireView().findViewById<MediumBoldTextView>(R.id.tv_month)?.text = DateNewUtil.getMonthDay(rentVehicleInfo?.pickTime)
                requireView().findViewById<TextView>(R.id.tv_time)?.text = DateNewUtil.getTimeMin(rentVehicleInfo?.pickTime)
                requireView().findViewById<TextView>(R.id.tv_week)?.text = DateNewUtil.dateToWeek(rentVehicleInfo?.pickTime)


            }
            if (!TextUtils.isEmpty(rentVehicleInfo?.returnTime)) {
                requireView().findViewById<MediumBoldTextView>(R.id.tv_end_data)?.text = DateNewUtil.getMonthDay(rentVehicleInfo?.returnTime)
                requireView().findViewById<TextView>(R.id.tv_end_time)?.text = DateNewUtil.getTimeMin(rentVehicleInfo?.returnTime)
                requireView().findViewById<TextView>(R.id.tv_end_week)?.text = DateNewUtil.dateToWeek(rentVehicleInfo?.returnTime)
            }
            // Tools.dateDiff yields an empty string when it cannot compute a span. The day count
            // loaded earlier by initData's loadCacheData is then shown with a fixed suffix.
            val preDate = Tools.dateDiff(rentVehicleInfo?.pickTime, rentVehicleInfo?.returnTime)
            //防止出现还车时间段不正常，导致天数计算不正常，进行计算判断,没正常情况出现这种异常情况则使用默认值
            if (TextUtils.isEmpty(preDate)) {
                requireView().findViewById<TextView>(R.id.tv_total_days).text = "" + selectPlanUseDay + "\u5929"
            } else {
                requireView().findViewById<TextView>(R.id.tv_total_days).text = preDate
            }

            // The argument's times are copied into the page fields, so the calendar and the
            // confirm handler use them in channel mode. A null time becomes an empty string.
            pickVehicleTime = rentVehicleInfo?.pickTime ?: ""
            returnVehicleTime = rentVehicleInfo?.returnTime ?: ""

            showViewPagerReturnHintChannel()
            return
        } else {
            currentCityModel = 0
        }

    }

    /**
     * 异店还车提示
     */
    private fun showViewPagerReturnHint() {
        // The list holds at most one message. With the toggle off it stays empty and the pager is
        // hidden. With the toggle on it holds the store-to-store message when both sides are
        // stores, and the other message otherwise.
        val viewPageDatas: ArrayList<String> = ArrayList()
        if (!requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked) {
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).gone()
        } else {
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).visible()

            if (pickByStore && returnByStore) {
                viewPageDatas.add("\u53d6/\u8fd8\u2ed4\u5e97\u4e0d\u2f00\u81f4\uff0c\u53ef\u80fd\u4f1a\u4ea7\u2f63\u8de8\u2ed4\u5e97\u670d\u52a1\u8d39")
            } else {
                viewPageDatas.add("\u4e0a\u2ed4\u9001/\u53d6\u4e0d\u2f40\u6301\u8de8\u57ce\u8fd8\u2ecb")
            }
        }
        // A new adapter is set on every call. Since the list never holds more than one item, the
        // size check below always turns infinite looping off and never starts auto-scroll.
        requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).setScrollMode(UltraViewPager.ScrollMode.VERTICAL)
        val storeCalendarActAdapter = StoreCalendarActAdapter(_mActivity, viewPageDatas)
        requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).adapter = storeCalendarActAdapter
        if (viewPageDatas.size > 1) {
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).setInfiniteLoop(true)
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).setAutoScroll(3000)
        } else {
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).setInfiniteLoop(false)
        }
    }

    private fun setJumpStoreListCacheData(cityType: Int) {

        // Also saves the full page state to StorePickupAndReturnInfo before the list screens read
        // JumpStoreListInfo.
        setCacheData()

        // Later rules override earlier ones. For example, with a store pick-up, a store return and
        // cityType 2, the first rule is skipped, the second needs cityType 1, and the third sets
        // type 2. If no rule matches, type keeps whatever value the singleton already held.
        if (pickAndReturnStore || sendAndTake) {
            JumpStoreListInfo.instance.type = 0
        }
        if (pickByStore || sendVehicle) {
            //上门取
            if (cityType == 1) {
                JumpStoreListInfo.instance.type = 1
            }

        }

        if (returnByStore && cityType == 2 || takeVehicle && cityType == 2) {
            //上门还
            JumpStoreListInfo.instance.type = 2
        }
        // The rest of the context for the list screens comes from the current fields. The pick
        // time doubles as takeTime, and the return time doubles as planReturnTime.
        JumpStoreListInfo.instance.storeBaseInfoForApp = pickShopInfo
        JumpStoreListInfo.instance.goodsModelId = 0
        JumpStoreListInfo.instance.pickUpTime = pickVehicleTime
        JumpStoreListInfo.instance.returnTime = returnVehicleTime
        JumpStoreListInfo.instance.takeTime = pickVehicleTime
        JumpStoreListInfo.instance.sendPoiInfo = sendPoiInfo
        JumpStoreListInfo.instance.takePoiInfo = takePoiInfo
        JumpStoreListInfo.instance.returnShopInfo = returnShopInfo

        JumpStoreListInfo.instance.planReturnTime = returnVehicleTime
    }


    private fun setCacheData() {
        // Writes every field that loadCacheData reads back. The only extra is crossStoreOpen,
        // which comes from the toggle and needs the view to exist.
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
        StorePickupAndReturnInfo.instance.crossStoreOpen = requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked
    }


    /**
     * 车辆不可用时返回车辆列表
     */
    fun noCanUseVehicle(pickUpVehicleInfo: SendPickUpInfo) {
        // Pops the page and posts a no-vehicle event carrying the given pick-up info, plus the
        // current return info, times, day count and pick shop.
        pop()
        EventBus.getDefault().post(
            GoBackCarListNoCanUseVehicleEvent(
                pickUpVehicleInfo,
                returnVehicleInfo,
                pickVehicleTime,
                returnVehicleTime,
                selectPlanUseDay,
                pickShopInfo
            )
        )
    }

    fun gotoVehicleList() {
        // Pops and posts the same event as the confirm button, but skips setCacheData and the
        // refresh event.
        pop()
        EventBus.getDefault().post(GoBackCarListEvent(pickUpVehicleInfo, returnVehicleInfo, pickVehicleTime, returnVehicleTime, selectPlanUseDay))
    }


    /**
     * 取还车时间不在服务时间范围内
     * @param takeReturnTimeStatus 取还车时间状态  1:已选取车时间不在送车上门服务时间范围内
     * 2:已选取车时间不在取车门店服务时间范围内
     * 3:已选还车时间不在上门取车服务时间范围内
     * 4:已选还车时间不在还车门店服务时间范围内
     *
     */
    fun noTakeReturnTime(takeReturnTimeStatus :Int) {


        val showMsg:String  //dialog 弹窗提示
        val btnText:String  //dialog 按钮文字
        // A status outside 1 to 4 produces an empty message and an empty button label. Statuses 1
        // and 2 ask the user to change the pick time, and 3 and 4 ask the user to change the
        // return time.
        when(takeReturnTimeStatus){
            1->{
                showMsg= "已选取车时间不在送车上门服务时间范围内"
                btnText="修改取车时间"
            }
            2->{
                showMsg= "已选取车时间不在取车门店服务时间范围内"
                btnText="修改取车时间"
            }
            3->{
                showMsg= "已选还车时间不在上门取车服务时间范围内"
                btnText="修改还车时间"
            }
            4->{
                showMsg= "已选还车时间不在还车门店服务时间范围内"
                btnText="修改还车时间"
            }
            else ->{
                showMsg= ""
                btnText=""
            }
        }
        val startDialogFragment = UniversalDoubleButtonDialogFragment.newInstance(
            false,
            showMsg,
            btnText,
            "取消",
            false
        )
        // The dialog is shown only when a fragment manager is available. The callback is attached
        // either way, and both buttons just dismiss it.
        fragmentManager?.let { startDialogFragment.show(it, "UniversalDoubleButtonDialogFragment") }
        startDialogFragment.setCallBack(object : UniversalDoubleButtonCallBack {
            override fun setUniversalDoubleButtonSureCallBack() {
                startDialogFragment.dismiss()

            }

            override fun setUniversalDoubleButtonCancelCallBack() {
                startDialogFragment.dismiss()

            }
        })
    }

    /**
     * 不支持还车车辆
     */
    fun noCanReturnVehicle() {
        // The message contains a line break so it wraps at a fixed point. The single button only
        // dismisses the dialog.
        val dialogFragment = ModifyReturnStoreDialogFragment.newInstance(
            "取车门店车辆暂不支持此\n门店还车",
            "",
            false,
            "修改还车门店"
        )
        fragmentManager?.let {
            dialogFragment.show(it, "ModifyReturnStoreDialogFragment")
        }
        dialogFragment.setCallBack(object : ModifyReturnStoreCallBack {
            override fun setModifyReturnStoreSureButtonCallBack(buttonName: String) {
                dialogFragment.dismiss()
            }
        })
    }

    /**
     * 跳转登录
     */
    fun toLogin() {
        // Opens the login page through the main activity, passing false for both of
        // RouteUtils.showLoginFragment's flags.
        val switchFragmentEvent = StartMainBrotherFragmentEvent(
            RouteUtils.showLoginFragment(false, false)
        )
        BusManager.getBus().post(switchFragmentEvent)
    }


    private fun initButtonState() {
        // initDateAll resets every tab's style first. loadCacheData then restores the flags
        // without restyling, and initButtonState1 re-highlights whatever the restored flags
        // select.
        initDateAll()
        loadCacheData()
        // When both a pick shop and a delivery point are cached, the delivery point's status is
        // applied second, so its toggle and flag changes win.
        pickShopInfo?.let { initButtonState1(it.crossStoreReturnStatus) }
        sendPoiInfo?.let { initButtonState1(it.crossStoreReturnStatus) }
    }

    private fun loadCacheData() {
        // Reads back the fields written by setCacheData. Fields the cache leaves null stay null,
        // which the show* methods draw as hints.
        pickShopInfo = StorePickupAndReturnInfo.instance.pickShopInfo
        returnShopInfo = StorePickupAndReturnInfo.instance.returnShopInfo
        sendPoiInfo = StorePickupAndReturnInfo.instance.sendPoiInfo
        takePoiInfo = StorePickupAndReturnInfo.instance.takePoiInfo

        pickUpVehicleInfo = StorePickupAndReturnInfo.instance.pickUpVehicleInfo
        returnVehicleInfo = StorePickupAndReturnInfo.instance.returnVehicleInfo
        pickAndReturnStore = StorePickupAndReturnInfo.instance.pickAndReturnStore
        pickByStore = StorePickupAndReturnInfo.instance.pickByStore
        returnByStore = StorePickupAndReturnInfo.instance.returnByStore
        sendAndTake = StorePickupAndReturnInfo.instance.sendAndTake
        sendVehicle = StorePickupAndReturnInfo.instance.sendVehicle
        takeVehicle = StorePickupAndReturnInfo.instance.takeVehicle
        pickVehicleTime = StorePickupAndReturnInfo.instance.pickVehicleTime
        returnVehicleTime = StorePickupAndReturnInfo.instance.returnVehicleTime

        earliestOrderCalendarRes = StorePickupAndReturnInfo.instance.earliestOrderCalendarRes

        selectPlanUseDay = StorePickupAndReturnInfo.instance.selectPlanUseDay
    }

    // 设置选中状态
    private fun initButtonState1(crossStoreReturnStatus: Int) {
        // Status 2 forces the toggle off and the return block hidden. The page keeps door-to-door
        // mode if it was active, and otherwise falls back to same-store mode with the door-to-door
        // tab shown unless deliveryServiceStatus is 2.
        if (crossStoreReturnStatus == 2) {
            requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).setChecked(false)
            val clReturnView:ConstraintLayout = requireView().findViewById(R.id.clReturnView)
            gone(clReturnView)
            if (sendAndTake) {
                sendAndTake = true
                val cbSAT: TextView? = view?.findViewById(R.id.cbSAT)
                setWidgetSelect(cbSAT!!)
                showPickPoi()
                showReturnPoi()
            } else {
                pickAndReturnStore=true
                val tvPointDesc: TextView? = view?.findViewById(R.id.tvPointDesc)
                setWidgetSelect(tvPointDesc!!)
                showPickShop()
                showReturnShop()
                if (CommonConfig.deliveryServiceStatus == 2 ){
                    val cbSAT: TextView? = view?.findViewById(R.id.cbSAT)
                    cbSAT?.let { gone(it) }
                }else{
                    val cbSAT: TextView? = view?.findViewById(R.id.cbSAT)
                    cbSAT?.let { visible(it) }
                }
            }
        } else if (pickAndReturnStore) {
            // When the status allows a cross-store return, the combined same-store or door-to-door
            // modes still keep the toggle off and show only their own pick side.
            requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).setChecked(false)
            val clReturnView:ConstraintLayout = requireView().findViewById(R.id.clReturnView)
            gone(clReturnView)
            val tvPointDesc: TextView = requireView().findViewById(R.id.tvPointDesc)
            visible(tvPointDesc)
            val cbSAT: TextView = requireView().findViewById(R.id.cbSAT)
            visible(cbSAT)
            setWidgetSelect(tvPointDesc)
            showPickShop()
        } else if (sendAndTake) {
            requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).setChecked(false)
            val clReturnView:ConstraintLayout = requireView().findViewById(R.id.clReturnView)
            gone(clReturnView)
            val tvPointDesc: TextView = requireView().findViewById(R.id.tvPointDesc)
            visible(tvPointDesc)
            val cbSAT: TextView = requireView().findViewById(R.id.cbSAT)
            visible(cbSAT)
            setWidgetSelect(cbSAT)
            showPickPoi()
        } else {
            // Any other saved mode is a split mode. The toggle is set on, all four split tabs are
            // shown, and the saved pair of side flags decides which two tabs are highlighted and
            // which labels are drawn.
            val clReturnView:ConstraintLayout = requireView().findViewById(R.id.clReturnView)
            visible(clReturnView)
            requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).setChecked(true)
            val tvPointDesc: TextView = requireView().findViewById(R.id.tvPointDesc)
            gone(tvPointDesc)
            val cbSAT: TextView = requireView().findViewById(R.id.cbSAT)
            gone(cbSAT)

            val tvPickByStore: TextView = requireView().findViewById(R.id.tvPickByStore)
            visible(tvPickByStore)

            val cbSendCar: TextView = requireView().findViewById(R.id.cbSendCar)
            visible(cbSendCar)

            val cbTakeCar: TextView = requireView().findViewById(R.id.cbTakeCar)
            visible(cbTakeCar)

            // The pairs are tried in a fixed order: delivery with collection, delivery with store
            // return, store pick-up with collection, and store with store. If none of these pairs
            // is saved, only the split layout is applied.
            if (sendVehicle && takeVehicle || sendAndTake) {
                sendVehicle = true
                takeVehicle = true
                val cbSendCar: TextView? = view?.findViewById(R.id.cbSendCar)
                cbSendCar?.let { setWidgetSelect(it) }
                val cbTakeCar: TextView? = view?.findViewById(R.id.cbTakeCar)
                cbTakeCar?.let { setWidgetSelect(it) }
                showPickPoi()
                showReturnPoi()
                CommonNewUtils.setTvReturnCityUI(
                    _mActivity,
                    requireView().findViewById(R.id.tvReturnCity),
                    false,
                    requireView().findViewById(R.id.imgReturnMoreCity)
                )
            } else if (sendVehicle && returnByStore) {
                sendVehicle = true
                returnByStore = true
                val cbSendCar: TextView? = view?.findViewById(R.id.cbSendCar)
                cbSendCar?.let { setWidgetSelect(it) }
                val tvReturnPointDesc: TextView? = view?.findViewById(R.id.tvReturnPointDesc)
                tvReturnPointDesc?.let { setWidgetSelect(it) }
                showPickPoi()
                showReturnShop()
                CommonNewUtils.setTvReturnCityUI(
                    _mActivity,
                    requireView().findViewById(R.id.tvReturnCity),
                    false,
                    requireView().findViewById(R.id.imgReturnMoreCity)
                )
            } else if (pickByStore && takeVehicle) {
                pickByStore = true
                takeVehicle = true
                val tvPickByStore: TextView? = view?.findViewById(R.id.tvPickByStore)
                tvPickByStore?.let { setWidgetSelect(it) }
                val cbTakeCar: TextView? = view?.findViewById(R.id.cbTakeCar)
                cbTakeCar?.let { setWidgetSelect(it) }
                showPickShop()
                showReturnPoi()
                CommonNewUtils.setTvReturnCityUI(
                    _mActivity,
                    requireView().findViewById(R.id.tvReturnCity),
                    false,
                    requireView().findViewById(R.id.imgReturnMoreCity)
                )
            } else if (pickByStore && returnByStore) {
                pickByStore = true
                returnByStore = true
                val tvPickByStore: TextView? = view?.findViewById(R.id.tvPickByStore)
                tvPickByStore?.let { setWidgetSelect(it) }
                val tvReturnPointDesc: TextView? = view?.findViewById(R.id.tvReturnPointDesc)
                tvReturnPointDesc?.let { setWidgetSelect(it) }
                showPickShop()
                showReturnShop()
                if (CommonConfig.deliveryServiceStatus == 2 ){
                    val cbSendCar: TextView? = view?.findViewById(R.id.cbSendCar)
                    cbSendCar?.let { gone(it) }
                    val cbTakeCar: TextView? = view?.findViewById(R.id.cbTakeCar)
                    cbTakeCar?.let { gone(it) }
                }else{
                    val cbSendCar: TextView? = view?.findViewById(R.id.cbSendCar)
                    cbSendCar?.let { visible(it) }
                    val cbTakeCar: TextView? = view?.findViewById(R.id.cbTakeCar)
                    cbTakeCar?.let { visible(it) }
                }

            }
        }
        // The hint is rebuilt from the toggle and flags as they stand after this method.
        showViewPagerReturnHint()
    }










    /**
     *  送车上门点信息
     */


    /**
     *  上门取车点信息
     */


    /**
     *  是否在同一门店取还车，true：是， false：否
     */

    /**
     * 取车时间
     */

    /**
     * 还车时间
     */

    internal fun chooseDataTime() {
        // Channel mode opens the calendar with full-day hours of 00:00 to 23:59, empty org codes
        // and zero store ids, so no store hours limit the choice there.
        if (currentCityModel == 1) {
            BusManager.getBus()
                .post(
                    StartMainBrotherFragmentEvent(
                        RouteUtils.getCalendarStoreFragment(
                            pickVehicleTime,
                            returnVehicleTime,
                            "00:00",
                            "23:59",
                            "00:00",
                            "23:59",
                            "",
                            "",
                            0,
                            0,
                            0,
                            0,
                            0,
                            0,
                            0
                        )
                    )
                )
        } else {
            // Store mode collects business hours, org codes, store types, ids and shop sequences
            // for each side. The mode blocks run in order, each overwrites only its own side's
            // values, and any missing shop or point shows a toast and returns.
            if (earliestOrderCalendarRes != null) {
                var gaPickBusinessTimeHourStart: String? = ""
                var gaPickBusinessTimeHourEnd: String? = ""
                var gaReturnBusinessTimeHourStart: String? = ""
                var gaReturnBusinessTimeHourEnd: String? = ""
                var gaPickOperOrgCode: String? = ""
                var gaReturnOperOrgCode: String? = ""
                var gaPickStoreType = 0
                var gaPickId: Long = 0
                var gaPickShopSeq: Long = 0
                var gaReturnStoreType = 0
                var gaReturnId: Long = 0
                var gaReturnShopSeq: Long = 0
                // Same-store mode uses the pick shop for both sides, so the return-side hours and
                // ids are copied from it too.
                if (pickAndReturnStore) {
                    if (pickShopInfo == null) {
                        ToastNoicon.getToastView(requireContext(), "请选择取还门店")
                        return
                    }
                    gaPickBusinessTimeHourStart = pickShopInfo?.businessStartTime
                    gaPickBusinessTimeHourEnd = pickShopInfo?.businessEndTime
                    gaReturnBusinessTimeHourStart = pickShopInfo?.businessStartTime
                    gaReturnBusinessTimeHourEnd = pickShopInfo?.businessEndTime
                    // 营业时间跨天时，结束时间按 235900 处理
                    if (!TextUtils.isEmpty(gaPickBusinessTimeHourStart) && !TextUtils.isEmpty(
                            gaPickBusinessTimeHourEnd
                        )
                    ) {
                        // Hours are compared as integers. Trace: a start of "220000" and an end of
                        // "060000" give 220000 > 60000, so the end becomes "235900". The strings
                        // must be all digits, since Integer.parseInt throws otherwise.
                        val startTime =
                            if (gaPickBusinessTimeHourStart == null) 0 else Integer.parseInt(
                                gaPickBusinessTimeHourStart
                            )
                        val endTime =
                            if (gaPickBusinessTimeHourEnd == null) 0 else Integer.parseInt(
                                gaPickBusinessTimeHourEnd
                            )
                        if (startTime > endTime) {
                            gaPickBusinessTimeHourEnd = "235900"
                            gaReturnBusinessTimeHourEnd = "235900"
                        }
                    }
                    gaPickOperOrgCode = pickShopInfo?.operOrgCode
                    gaReturnOperOrgCode = pickShopInfo?.operOrgCode
                    gaPickStoreType = pickShopInfo?.storeType ?: 0
                    gaPickId = pickShopInfo?.id ?: 0
                    gaPickShopSeq = pickShopInfo?.shopSeq ?: 0
                    gaReturnStoreType = pickShopInfo?.storeType ?: 0
                    gaReturnId = pickShopInfo?.id ?: 0
                    gaReturnShopSeq = pickShopInfo?.shopSeq ?: 0
                }
                // A store pick-up fills only the pick-side values. The return side comes from the
                // return-at-store block or the home-collection block below.
                if (pickByStore) {//门店取车
                    if (pickShopInfo == null) {
                        ToastNoicon.getToastView(requireContext(), "请选择取车门店")
                        return
                    }
                    gaPickBusinessTimeHourStart = pickShopInfo?.businessStartTime
                    gaPickBusinessTimeHourEnd = pickShopInfo?.businessEndTime
                    if (!TextUtils.isEmpty(gaPickBusinessTimeHourStart) && !TextUtils.isEmpty(
                            gaPickBusinessTimeHourEnd
                        )
                    ) {
                        val startTime =
                            if (gaPickBusinessTimeHourStart == null) 0 else Integer.parseInt(
                                gaPickBusinessTimeHourStart
                            )
                        val endTime =
                            if (gaPickBusinessTimeHourEnd == null) 0 else Integer.parseInt(
                                gaPickBusinessTimeHourEnd
                            )
                        if (startTime > endTime) {
                            gaPickBusinessTimeHourEnd = "235900"
                        }
                    }
                    gaPickOperOrgCode = pickShopInfo?.operOrgCode
                    gaPickStoreType = pickShopInfo?.storeType ?: 0
                    gaPickId = pickShopInfo?.id ?: 0
                    gaPickShopSeq = pickShopInfo?.shopSeq ?: 0
                }
                if (returnByStore) {//门店还车
                    if (returnShopInfo == null) {
                        ToastNoicon.getToastView(requireContext(), "请选择还车门店")
                        return
                    }
                    gaReturnBusinessTimeHourStart = returnShopInfo?.businessStartTime
                    gaReturnBusinessTimeHourEnd = returnShopInfo?.businessEndTime
                    if (!TextUtils.isEmpty(gaReturnBusinessTimeHourStart) && !TextUtils.isEmpty(
                            gaReturnBusinessTimeHourEnd
                        )
                    ) {
                        val startTime =
                            if (gaReturnBusinessTimeHourStart == null) 0 else Integer.parseInt(
                                gaReturnBusinessTimeHourStart
                            )
                        val endTime =
                            if (gaReturnBusinessTimeHourEnd == null) 0 else Integer.parseInt(
                                gaReturnBusinessTimeHourEnd
                            )
                        if (startTime > endTime) {
                            gaReturnBusinessTimeHourEnd = "235900"
                        }
                    }
                    gaReturnOperOrgCode = returnShopInfo?.operOrgCode
                    gaReturnStoreType = returnShopInfo?.storeType ?: 0
                    gaReturnId = returnShopInfo?.id ?: 0
                    gaReturnShopSeq = returnShopInfo?.shopSeq ?: 0
                }
                // Delivery points prefer their delivery-service open and close times when both are
                // present, and fall back to the point's business hours otherwise. Door-to-door
                // mode applies them to both sides.
                if (sendAndTake) {//上门取，上门送车
                    if (sendPoiInfo == null) {
                        ToastNoicon.getToastView(requireContext(), "请选择上门送取点")
                        return
                    }
                    if (!TextUtils.isEmpty(sendPoiInfo?.deliveryServiceOpenTime) && !TextUtils.isEmpty(
                            sendPoiInfo?.deliveryServiceCloseTime
                        )
                    ) {
                        gaPickBusinessTimeHourStart = sendPoiInfo?.deliveryServiceOpenTime
                        gaPickBusinessTimeHourEnd = sendPoiInfo?.deliveryServiceCloseTime
                        gaReturnBusinessTimeHourStart = sendPoiInfo?.deliveryServiceOpenTime
                        gaReturnBusinessTimeHourEnd = sendPoiInfo?.deliveryServiceCloseTime
                    } else {
                        gaPickBusinessTimeHourStart = sendPoiInfo?.businessTimeStart
                        gaPickBusinessTimeHourEnd = sendPoiInfo?.businessTimeEnd
                        gaReturnBusinessTimeHourStart = sendPoiInfo?.businessTimeStart
                        gaReturnBusinessTimeHourEnd = sendPoiInfo?.businessTimeEnd
                    }
                    if (!TextUtils.isEmpty(gaPickBusinessTimeHourStart) && !TextUtils.isEmpty(
                            gaPickBusinessTimeHourEnd
                        )
                    ) {
                        val startTime =
                            if (gaPickBusinessTimeHourStart == null) 0 else Integer.parseInt(
                                gaPickBusinessTimeHourStart
                            )
                        val endTime =
                            if (gaPickBusinessTimeHourEnd == null) 0 else Integer.parseInt(
                                gaPickBusinessTimeHourEnd
                            )
                        if (startTime > endTime) {
                            gaPickBusinessTimeHourEnd = "235900"
                            gaReturnBusinessTimeHourEnd = "235900"
                        }
                    }
                    gaPickOperOrgCode = sendPoiInfo?.operOrgCode
                    gaReturnOperOrgCode = sendPoiInfo?.operOrgCode
                    gaPickStoreType = sendPoiInfo?.storeType ?: 0
                    gaPickId = sendPoiInfo?.id ?: 0
                    gaPickShopSeq = sendPoiInfo?.shopSeq ?: 0
                    gaReturnStoreType = sendPoiInfo?.storeType ?: 0
                    gaReturnId = sendPoiInfo?.id ?: 0
                    gaReturnShopSeq = sendPoiInfo?.shopSeq ?: 0
                }
                // Home delivery sets only the pick side, using the same rule of delivery-service
                // hours first.
                if (sendVehicle) {//送车上门
                    if (sendPoiInfo == null) {
                        ToastNoicon.getToastView(requireContext(), "请先选择送车上门点")
                        return
                    }
                    if (!TextUtils.isEmpty(sendPoiInfo?.deliveryServiceOpenTime) && !TextUtils.isEmpty(
                            sendPoiInfo?.deliveryServiceCloseTime
                        )
                    ) {
                        gaPickBusinessTimeHourStart = sendPoiInfo?.deliveryServiceOpenTime
                        gaPickBusinessTimeHourEnd = sendPoiInfo?.deliveryServiceCloseTime
                    } else {
                        gaPickBusinessTimeHourStart = sendPoiInfo?.businessTimeStart
                        gaPickBusinessTimeHourEnd = sendPoiInfo?.businessTimeEnd
                    }

                    if (!TextUtils.isEmpty(gaPickBusinessTimeHourStart) && !TextUtils.isEmpty(
                            gaPickBusinessTimeHourEnd
                        )
                    ) {
                        val startTime =
                            if (gaPickBusinessTimeHourStart == null) 0 else Integer.parseInt(
                                gaPickBusinessTimeHourStart
                            )
                        val endTime =
                            if (gaPickBusinessTimeHourEnd == null) 0 else Integer.parseInt(
                                gaPickBusinessTimeHourEnd
                            )
                        if (startTime > endTime) {
                            gaPickBusinessTimeHourEnd = "235900"
                        }
                    }
                    gaPickOperOrgCode = sendPoiInfo?.operOrgCode
                    gaPickStoreType = sendPoiInfo?.storeType ?: 0
                    gaPickId = sendPoiInfo?.id ?: 0
                    gaPickShopSeq = sendPoiInfo?.shopSeq ?: 0
                }
                // Home collection sets only the return side from takePoiInfo, with the same
                // overnight cap.
                if (takeVehicle) {//上门取车
                    if (takePoiInfo == null) {
                        ToastNoicon.getToastView(requireContext(), "请先选择上门取车点")
                        return
                    }
                    if (!TextUtils.isEmpty(takePoiInfo?.deliveryServiceOpenTime) && !TextUtils.isEmpty(
                            takePoiInfo?.deliveryServiceCloseTime
                        )
                    ) {
                        gaReturnBusinessTimeHourStart = takePoiInfo?.deliveryServiceOpenTime
                        gaReturnBusinessTimeHourEnd = takePoiInfo?.deliveryServiceCloseTime
                    } else {
                        gaReturnBusinessTimeHourStart = takePoiInfo?.businessTimeStart
                        gaReturnBusinessTimeHourEnd = takePoiInfo?.businessTimeEnd
                    }
                    if (!TextUtils.isEmpty(gaReturnBusinessTimeHourStart) && !TextUtils.isEmpty(
                            gaReturnBusinessTimeHourEnd
                        )
                    ) {
                        val startTime =
                            if (gaReturnBusinessTimeHourStart == null) 0 else Integer.parseInt(
                                gaReturnBusinessTimeHourStart
                            )
                        val endTime =
                            if (gaReturnBusinessTimeHourEnd == null) 0 else Integer.parseInt(
                                gaReturnBusinessTimeHourEnd
                            )
                        if (startTime > endTime) {
                            gaReturnBusinessTimeHourEnd = "235900"
                        }
                    }
                    gaReturnOperOrgCode = takePoiInfo?.operOrgCode
                    gaReturnStoreType = takePoiInfo?.storeType ?: 0
                    gaReturnId = takePoiInfo?.id ?: 0
                    gaReturnShopSeq = takePoiInfo?.shopSeq ?: 0
                }
                // The calendar opens only when the global earliest calendar is set. showTime sets
                // it together with the local field, so both are normally set together.
                if (CommonConfig.earliestOrderCalendarRes != null) {
                    // When a CalendarStoreFragment is already in the stack, a new one is started
                    // over this page instead of being posted to the main activity. The arguments
                    // are the same either way.
                    if (findFragment(CalendarStoreFragment::class.java) == null) {

                        BusManager.getBus()
                            .post(
                                StartMainBrotherFragmentEvent(
                                    RouteUtils.getCalendarStoreFragment(
                                        pickVehicleTime,
                                        returnVehicleTime,
                                        gaPickBusinessTimeHourStart,
                                        gaPickBusinessTimeHourEnd,
                                        gaReturnBusinessTimeHourStart,
                                        gaReturnBusinessTimeHourEnd,
                                        gaPickOperOrgCode,
                                        gaReturnOperOrgCode,
                                        gaPickStoreType,
                                        gaPickId,
                                        gaPickShopSeq,
                                        gaReturnStoreType,
                                        gaReturnId,
                                        gaReturnShopSeq,
                                        0
                                    )
                                )
                            )
                    } else {
                        extraTransaction().startDontHideSelf(
                            RouteUtils.getCalendarStoreFragment(
                                pickVehicleTime,
                                returnVehicleTime,
                                gaPickBusinessTimeHourStart,
                                gaPickBusinessTimeHourEnd,
                                gaReturnBusinessTimeHourStart,
                                gaReturnBusinessTimeHourEnd,
                                gaPickOperOrgCode,
                                gaReturnOperOrgCode,
                                gaPickStoreType,
                                gaPickId,
                                gaPickShopSeq,
                                gaReturnStoreType,
                                gaReturnId,
                                gaReturnShopSeq,
                                0
                            )
                        )
                    }
                }
            } else {
                // Without an earliest-order calendar, the store cannot be booked, so the user is
                // told to choose another location.
                ToastNoicon.getToastView(context, "该门店暂未配置运力，请更换用车点")
            }
        }
    }

    /**
     * 将上门取，上门送， 上门取车，送车上门 的点， 回填到相应的。
     * @param localPoiInfo 选中的点数据
     * @param type 选中的点的类型：0 送车上门点与上门取车点为同一点；1 送车上门点；其他 上门取车点
     */
    fun showLocalPoiInfo(localPoiInfo: SendPickUpInfo?, type: Int) {
        // After the fields are set, showPickPoi also requests the earliest order calendar for the
        // new delivery point. showReturnPoi only redraws labels.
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

    // Shows the pick-up and return locations, their cities and placeholder hints,
    // and the related widget state.


    private fun showPickPoi(){
        // With a delivery point, the labels are filled from it. If its crossStoreReturnStatus is
        // not 1, the toggle is hidden and the page collapses to door-to-door mode: initDateAll
        // clears every flag, and then only sendAndTake is set.
        if (sendPoiInfo != null) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.text = sendPoiInfo!!.poiName
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity)?.text = CommonNewUtils.getFormatCity(sendPoiInfo!!.cityName)
            CommonNewUtils.setTextViewSize(
                this@ModifyStorePickupAndReturnInfoFragment._mActivity,
                requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity)
            )
            CommonNewUtils.setTextViewHeight(
                this@ModifyStorePickupAndReturnInfoFragment._mActivity,
                requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)
            )
            if (sendPoiInfo?.crossStoreReturnStatus == 1) {
                showCrossBtn(true)
            } else {
                showCrossBtn(false)
                initDateAll()
                setWidgetSelect(requireView().findViewById(R.id.cbSAT))
                sendAndTake = true
            }
        }
        // With no delivery point, the label is cleared and a hint is chosen by mode. When the
        // located city differs from the selected city, the user is asked to choose a point. When
        // they match, the hint says the current location is outside the service range.
        if (sendPoiInfo == null) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.text = ""
            if (sendAndTake) {
                if (MapUtil.getCity() != MapUtil.getSelectCity()) {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.hint = "请选择上门送取车地点"
                } else {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.hint = "定位不在上门送取车范围，请选择"
                }
            }
            if (sendVehicle) {
                if (MapUtil.getCity() != MapUtil.getSelectCity()) {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.hint = "请选择送车上门地点"
                } else {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.hint = "定位不在送车上门范围，请选择"
                }
            }
        } else {
            // Delivery points request the earliest calendar with 2 as the fifth argument and their
            // deliveryServiceId, or 0 if it is missing. showPickShop uses 1 and 0 in the same
            // slots.
            mViewModel?.getEarliestOrderCalendar(
                sendPoiInfo?.operOrgCode,
                sendPoiInfo?.id ?: 0,
                sendPoiInfo?.storeType ?: 0,
                sendPoiInfo?.shopSeq ?: 0,
                2,
                sendPoiInfo?.deliveryServiceId?: 0,
                0
            )
        }
    }

    private fun showReturnPoi(){
        // The collection point fills the return labels. No calendar request is made for the return
        // side.
        if (takePoiInfo != null) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.text = takePoiInfo!!.poiName
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text = CommonNewUtils.getFormatCity(takePoiInfo!!.cityName)
            CommonNewUtils.setTextViewSize(
                this@ModifyStorePickupAndReturnInfoFragment._mActivity,
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)
            )
            CommonNewUtils.setTextViewHeight(
                this@ModifyStorePickupAndReturnInfoFragment._mActivity,
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)
            )
        }
        // With no collection point, the hint follows the same located-city rule as showPickPoi.
        // The return city is filled only on the first such call, from the delivery point or else
        // from the pick shop.
        if (takePoiInfo == null) {
            if (MapUtil.getCity() != MapUtil.getSelectCity()) {
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.hint = "请选择上门取车地点"
            } else {
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.hint = "定位不在上门取车范围，请选择"
            }
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.text = ""
            if (isInitShowReturnCity) {
                isInitShowReturnCity = false
                if (sendPoiInfo != null) {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text = CommonNewUtils.getFormatCity(sendPoiInfo?.cityName ?: "")
                    CommonNewUtils.setSelectCityData(null,sendPoiInfo)
                } else {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text = CommonNewUtils.getFormatCity(pickShopInfo?.cityName ?: "")
                    CommonNewUtils.setSelectCityData(pickShopInfo,null)
                }

            }
        }
    }

    private fun showReturnShop(){
        // A return shop with an empty storeName counts as missing, so the label is cleared and a
        // prompt hint is set even when the shop object exists.
        if (returnShopInfo != null) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.text = returnShopInfo!!.storeName
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text = CommonNewUtils.getFormatCity(returnShopInfo!!.cityName)
            CommonNewUtils.setTextViewSize(
                this@ModifyStorePickupAndReturnInfoFragment._mActivity,
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)
            )
            CommonNewUtils.setTextViewHeight(
                this@ModifyStorePickupAndReturnInfoFragment._mActivity,
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)
            )
        }
        if (returnShopInfo == null || TextUtils.isEmpty(returnShopInfo?.storeName)) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.text = ""
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.hint = "请选择还车门店"
        }
    }

    private fun showPickShop(){
        // Fills the pick labels and asks CommonVm which store modes the shop's city supports. The
        // cityCode is converted with toInt, so it must be numeric.
        if (pickShopInfo != null) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.text = pickShopInfo!!.storeName
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity)?.text = CommonNewUtils.getFormatCity(pickShopInfo!!.cityName)
            CommonNewUtils.setTextViewSize(
                this@ModifyStorePickupAndReturnInfoFragment._mActivity,
                requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity)
            )
            CommonNewUtils.setTextViewHeight(
                this@ModifyStorePickupAndReturnInfoFragment._mActivity,
                requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)
            )
            commonVM?.getSupportStoreMode(pickShopInfo!!.cityCode.toInt())
            // A cross-store shop (status 1) shows the toggle. Any other status hides it and
            // collapses the page to same-store mode, and the door-to-door tab stays hidden when
            // the shop's deliveryServiceStatus is 2.
            if (pickShopInfo?.crossStoreReturnStatus == 1) {    //跨店
                showCrossBtn(true)
                if (pickAndReturnStore){
                    requireView().findViewById<TextView>(R.id.cbSAT)?.let { visible(it) }
                }
            } else {
                showCrossBtn(false)
                initDateAll()
                setWidgetSelect(requireView().findViewById(R.id.tvPointDesc))
                pickAndReturnStore = true

                if(pickShopInfo!!.deliveryServiceStatus ==2){   //上门取车信息
                    requireView().findViewById<TextView>(R.id.cbSAT)?.let { gone(it) }
                }else{
                    requireView().findViewById<TextView>(R.id.cbSAT)?.let { visible(it) }
                }
            }
        }
        // A missing shop or one with an empty name clears the label. The hint then depends on
        // whether the page is in same-store or pick-only mode.
        if (pickShopInfo == null || TextUtils.isEmpty(pickShopInfo?.storeName)) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.text = ""
            if (pickAndReturnStore) requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.hint = "请选择取还门店"
            if (pickByStore) requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.hint = "请选择取车门店"
        }
        //获取取车最早时间
        pickShopInfo?.let {
            // Every call with a shop requests its earliest order calendar, with 1 as the fifth
            // argument. That request happens even when the labels above were cleared because of an
            // empty name.
            mViewModel?.getEarliestOrderCalendar(it.operOrgCode,pickShopInfo?.id!!,pickShopInfo?.storeType!!,pickShopInfo?.shopSeq!!,1,0,0)
        }
    }




    // 取车时间

    // 还车时间

    //送车上门
    //接车上门
    // 用车天数（取还车时间差为空时显示）

    fun showTime(info: EarliestOrderCalendarRes) {
        // The time labels are redrawn first. The response is then kept locally, for the null check
        // in chooseDataTime, and in CommonConfig, for the check before the calendar opens.
        initShowTime(info)
        earliestOrderCalendarRes = info
        CommonConfig.earliestOrderCalendarRes = info
    }

    @SuppressLint("SetTextI18n")
    private fun initShowTime(info: EarliestOrderCalendarRes) {
        // Uses the current time fields, not the response. When dateDiff is empty, the saved day
        // count with a day suffix is shown instead.
        var singleUseDays = Tools.dateDiff(pickVehicleTime, returnVehicleTime)
        if (TextUtils.isEmpty(singleUseDays)) {
            requireView().findViewById<TextView>(R.id.tv_total_days).text = "${selectPlanUseDay}天";//用车天数
        } else {
            requireView().findViewById<TextView>(R.id.tv_total_days).text = "$singleUseDays";//用车天数
        }
        if (!TextUtils.isEmpty(pickVehicleTime)) {
            requireView().findViewById<MediumBoldTextView>(R.id.tv_month)?.text =
                DateNewUtil.getMonthDay(pickVehicleTime)
            requireView().findViewById<TextView>(R.id.tv_time)?.text =
                DateNewUtil.getTimeMin(pickVehicleTime)
            requireView().findViewById<TextView>(R.id.tv_week)?.text =
                DateNewUtil.dateToWeek(pickVehicleTime)
        }
        if (!TextUtils.isEmpty(returnVehicleTime)) {
            requireView().findViewById<MediumBoldTextView>(R.id.tv_end_data)?.text =
                DateNewUtil.getMonthDay(returnVehicleTime)
            requireView().findViewById<TextView>(R.id.tv_end_time)?.text =
                DateNewUtil.getTimeMin(returnVehicleTime)
            requireView().findViewById<TextView>(R.id.tv_end_week)?.text =
                DateNewUtil.dateToWeek(returnVehicleTime)
        }

    }

    private fun showCrossBtn(isShow: Boolean) {
        // Hiding the toggle also resets the tabs to the combined layout and hides the return
        // block, so a shop or point without cross-store support cannot stay in a split mode.
        if (isShow) {
            requireView().findViewById<TextView>(R.id.tvBtnDesc)?.visibility = View.VISIBLE
            requireView().findViewById<ToggleButton>(R.id.btnCrossPoint)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvBtnDesc)?.visibility = View.GONE
            requireView().findViewById<ToggleButton>(R.id.btnCrossPoint)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvPointDesc)?.visible()
            requireView().findViewById<TextView>(R.id.cbSAT)?.visible()
            requireView().findViewById<TextView>(R.id.tvPickByStore)?.gone()
            requireView().findViewById<TextView>(R.id.cbSendCar)?.gone()
            requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.gone()
        }
    }

    private fun setWidgetSelect(view: TextView?) {
        // Only styles the tab. Callers set the matching flag themselves, and a null view is
        // ignored.
        view?.setBackgroundResource(R.drawable.appoint_tab_selected)
        view?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_2c4155))
    }

    private fun initDateAll() {
        // Clears all six mode flags and resets all six tabs to the unselected style. Every handler
        // that picks a combined mode calls this first.
        pickAndReturnStore = false
        pickByStore = false
        returnByStore = false
        sendAndTake = false
        sendVehicle = false
        takeVehicle = false
        //恢复各个按钮默认样式
        requireView().findViewById<TextView>(R.id.tvPointDesc)
            ?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.tvPointDesc)
            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_992c4155))

        requireView().findViewById<TextView>(R.id.tvPickByStore)
            ?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.tvPickByStore)
            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_992c4155))

        requireView().findViewById<TextView>(R.id.cbSAT)
            ?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.cbSAT)
            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_992c4155))

        requireView().findViewById<TextView>(R.id.cbSendCar)
            ?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.cbSendCar)
            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_992c4155))

        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)
            ?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)
            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_992c4155))

        requireView().findViewById<TextView>(R.id.cbTakeCar)
            ?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.cbTakeCar)
            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_992c4155))

        // true here is the reset state of the return city widget. Tab handlers that pick a
        // delivery side pass false.
        CommonNewUtils.setTvReturnCityUI(
            _mActivity,
            requireView().findViewById(R.id.tvReturnCity),
            true,
            requireView().findViewById(
                R.id.imgReturnMoreCity
            )
        )
    }

    private fun initDatePick() {
        // Clears the pick-side flags. Same-store and door-to-door count as pick-side flags, since
        // they cover both sides. The four pick-side tabs are restyled, and the return-side flags
        // are left untouched.
        pickAndReturnStore = false
        pickByStore = false
        sendAndTake = false
        sendVehicle = false
        //恢复各个按钮默认样式
        requireView().findViewById<TextView>(R.id.tvPointDesc)
            ?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.tvPointDesc)
            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.cloor_992c4155))

        requireView().findViewById<TextView>(R.id.tvPickByStore)
            ?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.tvPickByStore)
            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.cloor_992c4155))

        requireView().findViewById<TextView>(R.id.cbSAT)
            ?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.cbSAT)
            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.cloor_992c4155))

        requireView().findViewById<TextView>(R.id.cbSendCar)
            ?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.cbSendCar)
            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.cloor_992c4155))

        // The return city widget goes back to its reset look whenever the pick side is re-chosen.
        CommonNewUtils.setTvReturnCityUI(
            _mActivity,
            requireView().findViewById(R.id.tvReturnCity),
            true,
            requireView().findViewById(
                R.id.imgReturnMoreCity
            )
        )
    }

    private fun initDataReturn() {
        // Clears only the return-side flags and their two tabs, leaving the pick-side choice as it
        // is.
        returnByStore = false
        takeVehicle = false
        //恢复各个按钮默认样式
        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)
            ?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)
            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.cloor_992c4155))

        requireView().findViewById<TextView>(R.id.cbTakeCar)
            ?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.cbTakeCar)
            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.cloor_992c4155))

        CommonNewUtils.setTvReturnCityUI(
            _mActivity,
            requireView().findViewById(R.id.tvReturnCity),
            true,
            requireView().findViewById(
                R.id.imgReturnMoreCity
            )
        )
    }

    private fun channelCityView() {
        // Applies the channel layout: the store and delivery tabs are hidden, the POI labels
        // shown, and the return city dimmed and locked.
        requireView().findViewById<TextView>(R.id.tvPointDesc)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvPickByStore)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.cbSAT)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.cbSendCar)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.pickPioName)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.visibility =
            View.GONE
        requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).gone()
        // The toggle is always unchecked here. Callers that need it on, such as the cross-point
        // handler and chooseType 1 or 2 events, re-check it afterwards.
        requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = false

        requireView().findViewById<TextView>(R.id.cbTakeCar)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvReturnPioName)?.visibility = View.VISIBLE
        requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity).alpha=0.6f
        requireView().findViewById<ImageView>(R.id.imgReturnMoreCity)?.visibility = View.INVISIBLE
        // The flags fall back to same-store mode without any tab restyling, because the store tabs
        // are hidden in this layout.
        pickAndReturnStore = true
        pickByStore = false
        returnByStore = false
        sendAndTake = false
        sendVehicle = false
        takeVehicle = false
    }

    /**
     * 异地还车 展示文案
     */
    private fun showViewPagerReturnHintChannel() {
        val strDataList = ArrayList<String>()
        // Builds the channel-mode hint. It holds one message while the toggle is on and none while
        // it is off, so the pager never loops or auto-scrolls.
        if (!requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked) {
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).gone()
        } else {
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).visible()
            strDataList.add("如取/还地点不一致,可能产生异地还车费")
        }

        requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
            .setScrollMode(UltraViewPager.ScrollMode.VERTICAL)
        val sizePServeretailAdapter = StoreCalendarActAdapter(_mActivity, strDataList)
        requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
            .setAdapter(sizePServeretailAdapter)
        if (strDataList.size > 1) {
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
                .setInfiniteLoop(true)
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
                .setAutoScroll(3000)
        } else {
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
                .setInfiniteLoop(false)
        }
    }







    // Handles the rent vehicle info event: updates the pickup and return city,
    // shop and time details, refreshes the views, and saves the result to
    // shared preferences.
    @Subscribe(priority = 2, threadMode = ThreadMode.POSTING)
    fun setChannelRentVehiclInfo(event: RentVehicleInfoEvent) {
        // The first channel event received in store mode is treated as chooseType 0, so both sides
        // are replaced, and it switches the page to channel mode.
        if (currentCityModel == 0) {
            event.chooseType = 0
            currentCityModel = 1
        }
        // The event's object is read into a local with the same name. The field is written through
        // this., and it is created first if the page started without one.
        channelCityView()
        val rentVehicleInfo = event.rentVehicleInfo
        if (this.rentVehicleInfo == null) {
            this.rentVehicleInfo = RentVehicleInfo()
        }
        // Choosing the whole trip stores the pick city in preferences and in CommonConfig, using a
        // fixed fallback code when pickCityCode is null. The return city and code follow the pick
        // side, while the return POI name and coordinates come from the event's return fields.
        if (event.chooseType == 0) {
            BLUtils.setStringValue(
                _mActivity,
                "select_city",
                rentVehicleInfo.cityAllName
            )
            BLUtils.setStringValue(
                _mActivity,
                "select_city_id",
                rentVehicleInfo.pickCityCode ?: "310100"
            )
            CommonConfig.homePagePickupCityId =
                (rentVehicleInfo.pickCityCode ?: "310100").toInt()
            this.rentVehicleInfo?.pickCity = rentVehicleInfo.pickCity
            this.rentVehicleInfo?.pickCityCode = rentVehicleInfo.pickCityCode
            this.rentVehicleInfo?.pickPoiName = rentVehicleInfo.pickPoiName
            this.rentVehicleInfo?.pickPoinAddress = rentVehicleInfo.pickPoinAddress
            this.rentVehicleInfo?.pickPoilatitude = rentVehicleInfo.pickPoilatitude
            this.rentVehicleInfo?.pickPoilongitude = rentVehicleInfo.pickPoilongitude

            this.rentVehicleInfo?.returnCity = rentVehicleInfo.pickCity
            this.rentVehicleInfo?.returnCityCode = rentVehicleInfo.pickCityCode
            this.rentVehicleInfo?.returnPoiName = rentVehicleInfo.returnPoiName
            this.rentVehicleInfo?.returnPoilatitude = rentVehicleInfo.returnPoilatitude
            this.rentVehicleInfo?.returnPoilongitude = rentVehicleInfo.returnPoilongitude
            this.rentVehicleInfo?.returnPoinAddress = rentVehicleInfo.pickPoinAddress
            view!!.findViewById<MediumBoldTextView>(R.id.tvPickCity).text =
                this.rentVehicleInfo?.pickCity
            view!!.findViewById<MediumBoldTextView>(R.id.tvPickShopName).text =
                this.rentVehicleInfo?.pickPoiName
            // This second channelCityView call unchecks the toggle again, so a chooseType 0 event
            // always saves btnCrossPointOpen as false below.
            channelCityView()
        } else if (event.chooseType == 1) {
            // Changing only the pick location keeps the current return when the new pick city
            // equals the saved return city. A new pick city resets the return to the new pick
            // location and redraws its labels.
            BLUtils.setStringValue(
                _mActivity,
                "select_city",
                rentVehicleInfo.cityAllName
            )

            BLUtils.setStringValue(
                _mActivity,
                "select_city_id",
                rentVehicleInfo.pickCityCode ?: "310100"
            )

            CommonConfig.homePagePickupCityId =
                (rentVehicleInfo.pickCityCode ?: "310100").toInt()
            if (rentVehicleInfo.pickCity.equals(this.rentVehicleInfo?.returnCity)) {
                this.rentVehicleInfo?.pickCity = rentVehicleInfo.pickCity
                this.rentVehicleInfo?.pickPoiName = rentVehicleInfo.pickPoiName
                this.rentVehicleInfo?.pickPoinAddress = rentVehicleInfo.pickPoinAddress
                this.rentVehicleInfo?.pickCityCode = rentVehicleInfo.pickCityCode
                this.rentVehicleInfo?.pickPoilatitude = rentVehicleInfo.pickPoilatitude
                this.rentVehicleInfo?.pickPoilongitude = rentVehicleInfo.pickPoilongitude
            } else {
                this.rentVehicleInfo?.pickCity = rentVehicleInfo.pickCity
                this.rentVehicleInfo?.pickPoiName = rentVehicleInfo.pickPoiName
                this.rentVehicleInfo?.pickCityCode = rentVehicleInfo.pickCityCode
                this.rentVehicleInfo?.pickPoilatitude = rentVehicleInfo.pickPoilatitude
                this.rentVehicleInfo?.pickPoilongitude = rentVehicleInfo.pickPoilongitude
                this.rentVehicleInfo?.pickPoinAddress = rentVehicleInfo.pickPoinAddress

                this.rentVehicleInfo?.returnCity = rentVehicleInfo.pickCity
                this.rentVehicleInfo?.returnCityCode = rentVehicleInfo.pickCityCode
                this.rentVehicleInfo?.returnPoiName = rentVehicleInfo.pickPoiName
                this.rentVehicleInfo?.returnPoilatitude = rentVehicleInfo.pickPoilatitude
                this.rentVehicleInfo?.returnPoilongitude = rentVehicleInfo.pickPoilongitude
                this.rentVehicleInfo?.returnPoinAddress = rentVehicleInfo.pickPoinAddress
                view!!.findViewById<MediumBoldTextView>(R.id.tvReturnCity).text =
                    CommonNewUtils.getFormatCity(this.rentVehicleInfo?.returnCity!!)
                view!!.findViewById<MediumBoldTextView>(R.id.tvReturnShopName).text =
                    this.rentVehicleInfo?.returnPoiName
            }
            view!!.findViewById<MediumBoldTextView>(R.id.tvPickCity).text =
                this.rentVehicleInfo?.pickCity
            view!!.findViewById<MediumBoldTextView>(R.id.tvPickShopName).text =
                this.rentVehicleInfo?.pickPoiName
            view!!.findViewById<ConstraintLayout>(R.id.clReturnView)?.visibility = View.VISIBLE
            // Both single-side choices turn the toggle on and show the return block. The channel
            // hint is rebuilt after that.
            view!!.findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = true
            showViewPagerReturnHintChannel()
        } else if (event.chooseType == 2) {
            // Changing only the return location overwrites the return fields and labels. The pick
            // side is left as it is.
            this.rentVehicleInfo?.returnCity = rentVehicleInfo.returnCity
            this.rentVehicleInfo?.returnCityCode = rentVehicleInfo.returnCityCode
            this.rentVehicleInfo?.returnPoiName = rentVehicleInfo.returnPoiName
            this.rentVehicleInfo?.returnPoilatitude = rentVehicleInfo.returnPoilatitude
            this.rentVehicleInfo?.returnPoilongitude = rentVehicleInfo.returnPoilongitude
            this.rentVehicleInfo?.returnPoinAddress = rentVehicleInfo.pickPoinAddress
            view!!.findViewById<MediumBoldTextView>(R.id.tvReturnCity).text =
                this.rentVehicleInfo?.returnCity
            view!!.findViewById<MediumBoldTextView>(R.id.tvReturnShopName).text =
                this.rentVehicleInfo?.returnPoiName
            view!!.findViewById<ConstraintLayout>(R.id.clReturnView)?.visibility = View.VISIBLE
            view!!.findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = true
            showViewPagerReturnHintChannel()
        }
        // Every chooseType ends with the current page times and the toggle state copied into the
        // field. The result is stored as JSON along with currentCityModel.
        this.rentVehicleInfo?.pickTime = pickVehicleTime
        this.rentVehicleInfo?.returnTime = returnVehicleTime
        this.rentVehicleInfo?.btnCrossPointOpen =
            view!!.findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked
        val json = Gson().toJson(this.rentVehicleInfo)
        ApiStoreCacheUtils.setSharedPreferencesRentValue(
            _mActivity,
            "rentVehicleInfo",
            json
        )

        ApiStoreCacheUtils.setSharedPreferencesValue(
            _mActivity, "currentCityModel",
            currentCityModel
        )
        // Cancelling delivery stops lower-priority subscribers from also handling this event.
        // EventBus allows cancelling only from a POSTING-mode handler, which is why this handler
        // uses POSTING.
        EventBus.getDefault().cancelEventDelivery(event)
        EventBus.getDefault().post(RefreshStoreRentChannelEvent())
    }




    /**
     * 是否已选择取还车时间
     */

    /**
     * 取车时间
     */

    /**
     * 还车时间
     */

    //套餐规划选中的天数



    //异地还车点
    //是否异地上下车
    //异地取车点






    @Subscribe(priority = 2, threadMode = ThreadMode.POSTING)
    fun getPickTime(pickTimeEvent: AppointReturnDateEvent?) {
        // A date-picker result replaces both times and redraws the date labels. When dateDiff is
        // empty, the event's dailyNum with a day suffix fills the day-count label.
        if (pickTimeEvent != null) {
            isSelectTime = true
            pickVehicleTime = pickTimeEvent.appointStartTime
            returnVehicleTime = pickTimeEvent.appointEndTime
            view!!.findViewById<MediumBoldTextView>(R.id.tv_month)?.text = DateNewUtil.getMonthDay(pickVehicleTime)
            view!!.findViewById<TextView>(R.id.tv_time)?.text = DateNewUtil.getTimeMin(pickVehicleTime)
            view!!.findViewById<TextView>(R.id.tv_week)?.text = DateNewUtil.dateToWeek(pickVehicleTime)
            view!!.findViewById<MediumBoldTextView>(R.id.tv_end_data)?.text = DateNewUtil.getMonthDay(returnVehicleTime)
            view!!.findViewById<TextView>(R.id.tv_end_time)?.text = DateNewUtil.getTimeMin(returnVehicleTime)
            view!!.findViewById<TextView>(R.id.tv_end_week)?.text = DateNewUtil.dateToWeek(returnVehicleTime)
            val betweenDay = Tools.dateDiff(pickVehicleTime, returnVehicleTime)
            if (TextUtils.isEmpty(betweenDay)){
                view!!.findViewById<TextView>(R.id.tv_total_days)?.text = pickTimeEvent.dailyNum.toString() + "天"
            }else{
                view!!.findViewById<TextView>(R.id.tv_total_days).text = betweenDay
            }
            // The day count is kept for the confirm events and for later empty-span fallbacks. In
            // channel mode the times are also written into rentVehicleInfo.
            selectPlanUseDay = pickTimeEvent.dailyNum.toInt()
            if (currentCityModel == 1) {
                rentVehicleInfo?.pickTime = pickVehicleTime
                rentVehicleInfo?.returnTime = returnVehicleTime
            }
        }
        // The global times are updated even for a null event, so they always match the page fields
        // after this handler runs. Analytics super properties are then refreshed.
        CommonConfig.pickUpTime = pickVehicleTime
        CommonConfig.returnTime = returnVehicleTime
        ToolsAnalysysBury.setRegisterSuperProperty(context)
        // Cancels the event for lower-priority subscribers, in the same way as the other handlers
        // in this fragment.
        EventBus.getDefault().cancelEventDelivery(pickTimeEvent)

    }

    private fun initView() {
        // Restores the store-mode layout: combined tabs visible, POI labels and return block
        // hidden, toggle off, and full opacity on the return city after channel mode dimmed it.
        view!!.findViewById<TextView>(R.id.tvPointDesc)?.visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tvPickByStore)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.pickPioName)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.cbSAT)?.visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.cbSendCar)?.visibility = View.GONE
        view!!.findViewById<ConstraintLayout>(R.id.clReturnView)?.visibility = View.GONE

        view!!.findViewById<TextView>(R.id.tvReturnPioName)?.visibility = View.GONE
        view!!.findViewById<ToggleButton>(R.id.btnCrossPoint)?.isChecked = false
        view!!.findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.alpha = 1f
    }

    private fun initPickAndReturnViewSelect() {
        // Selects same-store mode. It runs after showPickShop because a cross-store shop leaves
        // the flags as they were.
        initDateAll()
        pickAndReturnStore = true
        setWidgetSelect(view!!.findViewById(R.id.tvPointDesc))
    }

    //门店选点/异地上下车点
    @Subscribe(priority = 2, threadMode = ThreadMode.POSTING)
    fun chooseShop(event: StoreMainShopEvent) {
        // A store picked while in channel mode always fills both sides, and the page then returns
        // to store mode.
        if (currentCityModel == 1){
            event.type = 0//强制取还车一致
            pickAndReturnStore = true
        }
        currentCityModel = 0
        isInitTime = false
        // A null store skips every branch, but currentCityModel is still saved and the event still
        // cancelled.
        event.storeBaseInfoForApp?.let {
            when (event.type) {
                0 -> {
                    // Type 0 resets the layout, shares one shop between both sides, and stores its
                    // city in preferences, and only then draws it and selects same-store mode.
                    initView()
                    pickShopInfo = it
                    returnShopInfo = it
                    BLUtils.setStringValue(_mActivity, "select_city", pickShopInfo?.cityName)
                    BLUtils.setStringValue(_mActivity, "select_city_id", pickShopInfo?.cityCode)

                    showPickShop()
                    showReturnShop()
                    initPickAndReturnViewSelect()
                }
                1 -> {
                    pickShopInfo = it
                    BLUtils.setStringValue(_mActivity, "select_city", pickShopInfo?.cityName)
                    BLUtils.setStringValue(_mActivity, "select_city_id", pickShopInfo?.cityCode)
                    showPickShop()

                    // A store pick-up in a new city invalidates the collection point. It is
                    // cleared, the return city label and the navigation city data are pointed at
                    // the new shop, and a matching collection point is kept.
                    if (takeVehicle) {//异地上下车，如果切换了城市就把终点置空，重新选点
                        val poi = takePoiInfo
                        if (poi == null || poi.cityId != pickShopInfo?.cityCode) {
                            takePoiInfo = null

                            // 清除异地上下车终点UI数据
                            showReturnPoi()
                            view!!.findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text =
                                CommonNewUtils.getFormatCity(pickShopInfo?.cityName ?: "")

                            //修改导航选点数据
                            CommonNewUtils.setSelectCityData(pickShopInfo, null)
                        }
                    }

                }
                2 -> {
                    // Type 2 replaces only the return shop. The pick side and its city preference
                    // stay as they were.
                    returnShopInfo = it
                    showReturnShop()
                }
            }
        }

        ApiStoreCacheUtils.setSharedPreferencesValue(_mActivity, "currentCityModel", currentCityModel)
        EventBus.getDefault().cancelEventDelivery(event)
    }

    //异地上下车当前城市的网点
    @Subscribe(priority = 2, threadMode = ThreadMode.POSTING)
    fun chooseSendCarPoi(event: SendVehicleEvent) {
        // A delivery or collection point always returns the page to store mode.
        currentCityModel = 0
        isInitTime = false
        event.sendPickUpInfo?.let {
            when (event.type) {
                0 -> {
                    // Distance is measured with MapUtil between the point's baidu_lat and
                    // baidu_lng and its baiduLatitude and baiduLongitude, then divided by 1000.
                    // Trace: 12345.6 gives 12.3456, and rounding DOWN to one place stores "12.3".
                    var distance = (MapUtil.getDistanceFromAToB(
                        LatLng(
                            it.baidu_lat,
                            it.baidu_lng
                        ), LatLng(it.baiduLatitude.toDouble(), it.baiduLongitude.toDouble())
                    ) / 1000f).toString()
                    val bigDecimal = BigDecimal(distance).setScale(1, RoundingMode.DOWN)

                    // In type 0 both fields refer to the same object, so the distance is written
                    // twice onto it, and a later edit through either field shows through the
                    // other.
                    sendPoiInfo = it
                    sendPoiInfo?.distance = bigDecimal.toString()

                    takePoiInfo = it
                    takePoiInfo?.distance = bigDecimal.toString()
                    BLUtils.setStringValue(_mActivity, "select_city", sendPoiInfo?.cityName)
                    BLUtils.setStringValue(_mActivity, "select_city_id", sendPoiInfo?.cityId)
                    showPickPoi()
                    showReturnPoi()
                }
                1 -> {
                    var distance = (MapUtil.getDistanceFromAToB(
                        LatLng(
                            it.baidu_lat,
                            it.baidu_lng
                        ), LatLng(it.baiduLatitude.toDouble(), it.baiduLongitude.toDouble())
                    ) / 1000f).toString()
                    val bigDecimal = BigDecimal(distance).setScale(1, RoundingMode.DOWN)
                    sendPoiInfo = it
                    sendPoiInfo?.distance = bigDecimal.toString()
                    BLUtils.setStringValue(_mActivity, "select_city", sendPoiInfo?.cityName)
                    BLUtils.setStringValue(_mActivity, "select_city_id", sendPoiInfo?.cityId)
                    showPickPoi()

                    //门店还车需要重新设置送车门店
                    if (returnByStore) {
                        // A store return in another city than the new delivery point is refetched
                        // for the point's city with storeFetchType 2. The observer then replaces
                        // returnShopInfo.
                        if (returnShopInfo != null && returnShopInfo?.cityCode != sendPoiInfo?.cityId) {
                            storeFetchType = 2
                            commonVM?.getHubStoreByCity(sendPoiInfo?.cityId?.toInt() ?: 0, returnVehicleTime)
                        }
                    }

                    // This mirrors the check in chooseShop. The collection point is cleared and
                    // the return city reset unless it shares the new delivery point's cityId.
                    if (takeVehicle) {//异地上下车
                        val poi = takePoiInfo
                        if (poi == null || poi.cityId != sendPoiInfo?.cityId) {
                            takePoiInfo = null
                            // 清除异地上下车终点UI数据
                            showReturnPoi()
                            view!!.findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text =
                                CommonNewUtils.getFormatCity(sendPoiInfo?.cityName ?: "")
                            //修改导航选点数据
                            CommonNewUtils.setSelectCityData(null, sendPoiInfo)
                        }
                    }

                }
                else -> {
                    // Any other type sets only the collection point and redraws the return labels.
                    // It does not change the city preferences.
                    takePoiInfo = it
                    var distance = (MapUtil.getDistanceFromAToB(
                        LatLng(
                            it.baidu_lat,
                            it.baidu_lng
                        ), LatLng(it.baiduLatitude.toDouble(), it.baiduLongitude.toDouble())
                    ) / 1000f).toString()
                    val bigDecimal = BigDecimal(distance).setScale(1, RoundingMode.DOWN)
                    takePoiInfo?.distance = bigDecimal.toString()
                    showReturnPoi()
                }
            }
        }

        ApiStoreCacheUtils.setSharedPreferencesValue(_mActivity, "currentCityModel", currentCityModel)
        EventBus.getDefault().cancelEventDelivery(event)
    }

    override fun userEventBus() = true

}
