/*
 * Shows a map-based screen for choosing either the pick-up store or the return store of a rental,
 * depending on the chooseType argument. initView reads the arguments and embeds a
 * StoreMapFragment. Once a MapLoadedGetReturnShopsEvent arrives, queryStore asks the presenter for
 * the store list, and showShopInfo receives it. A SelectStoreEvent, posted by this class itself or
 * by the map, goes through mapClusterClick into showReturnView, which fills the store card. The
 * tv_set_shop button then reports the chosen store with StoreMainShopEvent and leaves the screen,
 * unless the return-ability check in sendAbility refuses the store.
 */
package com.telnerex.dalrebex_module_store.view

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.mvp.presenter.CommonStoreMainVM
import com.telnerex.dalrebex_module_store.mvp.presenter.SelectStorePresenter
import com.telnerex.dalrebex_module_store.mvp.view.SelectStoreView
import com.telnerex.dalrebex_module_store.view.store.StoreDetailFragment
import com.telnerex.dalrebex_module_store.view.store.StoreMapFragment
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.ChooseCityFragment
import com.telnerex.module_base.entity.AddStoreListEvent
import com.telnerex.module_base.entity.LabelDict
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.entity.storerent.CalendarStoreInfo
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.CancelModifyOrderEvent
import com.telnerex.module_base.event.CloseCityFragmentEvent
import com.telnerex.module_base.event.CloseStoreListEvent
import com.telnerex.module_base.event.MapLoadedGetReturnShopsEvent
import com.telnerex.module_base.event.ReturnShopCenterPointInPolyEvent
import com.telnerex.module_base.event.SelectStoreEvent
import com.telnerex.module_base.event.SetChoosePoiEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.event.StoreMainShopEvent
import com.telnerex.module_base.utils.CheckMapTool
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.LocationUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements SelectStoreView, so the overridden view methods below (showShopInfo, getRentNearView,
 * setNearestView, setReturnStore, sendAbility, showMessage) are the callbacks through which
 * presenter results reach the screen.
 */
class SelectStoreFragment : BaseMvpFragment<SelectStoreView, SelectStorePresenter>(), SelectStoreView {
    /**
     * 0 or 1 selects pick-up mode and any other value selects return mode. Within return mode, 3
     * and 4 try a nearest-store recommendation, 4 and 5 check return ability for storeType 2
     * stores, values below 3 rewrite the selected store's city fields, and values above 1 disable
     * the button for paused stores.
     */
    var chooseType = 0

    /**
     * 门店Id
     */
    private var storeId: Long = 0

    /**
     * 城市code
     */
    private var cityId = 0

    /**
     * 已选门店类型
     */
    var chooseStoreType = 0

    /**
     * 已选门店seq
     */
    var chooseShopSeq: Long = 0

    /***
     * 选中的还车门店
     */
    private var returnShopInfo: StoreBaseInfoForApp? = null

    /***
     * 是否按地址点选门店
     */
    var isPoi: Boolean? = false
    /**
     * The pick-up store passed in. In pick-up mode it is the current choice; in return mode it
     * gives queryStore and showShopInfo the pick-up store identity.
     */
    private var sendStoreInfo: StoreBaseInfoForApp? = null
    /**
     * Read only in return mode. When sendStoreInfo is null, queryStore and showShopInfo fall back
     * to this pick-up point's storeType, id and shopSeq.
     */
    private var sendPoiInfo: SendPickUpInfo? = null
    /**
     * name and address label the searched place in setNearestView; an empty value leaves the
     * layout's existing text in place.
     */
    var name: String? = ""
    var address: String? = ""
    private var goodsModelId = 0
    private var city = ""
    private var takeTime = ""
    /**
     * Used as the request time for return-store queries, as the time in the return-ability check
     * and as the nearest-store time in return mode; a null value is sent as "".
     */
    private var planReturnTime: String? = ""
    /**
     * Coordinates of the searched place. In POI mode they centre the map and serve as the
     * nearest-store lookup point, and setNearestView measures store distance from them.
     */
    var lat = 0.0
    var lng = 0.0
    /**
     * The most recent list from showShopInfo. mapClusterClick replaces a clicked store with the
     * matching entry from this list and re-posts the list with the selection marked.
     */
    private var allData: List<StoreBaseInfoForApp>? = null
    /**
     * Created in initLiveData; its LiveData outputs are observed for toasts, the calendar jump and
     * the loading indicator.
     */
    private var commonStoreMainVm: CommonStoreMainVM? = null

    /**
     * 门店类型
     */
    private var storeType = 0

    /**
     * 门店seq
     */
    private var shopSeq: Long = 0

    /**
     * 取车时间
     */
    private var pickUpTime: String? = ""

    /**
     * 还车时间
     */
    private var returnTime: String? = ""
    /**
     * Names the screen that opened this one; tv_set_shop matches substrings of it to decide how
     * far to pop back.
     */
    private var enterType = ""
    /**
     * The store currently shown in the card. It is set by mapClusterClick and showReturnView and
     * read by every click handler; each handler does nothing or uses "null" text while it is
     * unset.
     */
    private var selectShop: StoreBaseInfoForApp? = null
    /**
     * Unlike chooseShopSeq, this takes the id for storeType 0 as well as 1, and shopSeq for every
     * other type.
     */
    var selectShopSeq: Long = 0
    override fun getLayoutId(): Int {
        return R.layout.fragment_select_store
    }

    override fun initPresenter(): SelectStorePresenter {
        return SelectStorePresenter(_mActivity as Context, this)
    }

    /**
     * Reads the arguments written by newInstance (the keys match one to one), sets up the title
     * and the already chosen store for the current mode, then loads the map fragment into
     * fl_map_store.
     */
    override fun initView(view: View) {
        // CommonConfig.rentModel is a shared setting, and this screen sets it to 2 each time its
        // view is created.
        CommonConfig.rentModel = 2
        arguments?.let { bundle ->
            arguments?.getInt("chooseType", 0)?.let {
                chooseType = it
            }
            arguments?.getInt("cityId", 0)?.let {
                cityId = it
            }
            bundle.getString("city", "").also { city = it }
            arguments?.getBoolean("isPoi", false)?.let {
                isPoi = it
            }
            arguments?.getDouble("lat", 0.0)?.let {
                lat = it
            }
            arguments?.getDouble("lng", 0.0)?.let {
                lng = it
            }
            name = arguments?.getString("name", "")
            address = arguments?.getString("address", "")
            bundle.getString("takeTime", "").also { takeTime = it }
            bundle.getString("planReturnTime", "").also { planReturnTime = it }
            goodsModelId = bundle.getInt("goodsModelId", 0)
            bundle.getString("enterType", "").also { enterType = it }
            // In pick-up mode the chosen store comes from storeBaseInfoForApp. In return mode it
            // comes from returnShopInfo, while storeBaseInfoForApp and sendPoiInfo only describe
            // the pick-up side.
            if (chooseType == 0 || chooseType == 1) {
                ToolsAnalysysBury.pageView(_mActivity as Context, "选择取车门店", "")
                titleTV.text = "选择取车门店"
                if (bundle.getSerializable("storeBaseInfoForApp") != null) {
                    sendStoreInfo = bundle.getSerializable("storeBaseInfoForApp") as StoreBaseInfoForApp?
                    chooseStoreType = sendStoreInfo?.storeType!!
                    // The chosen-store key depends on the type: a type-1 store is matched by id,
                    // and any other type by shopSeq. The button state in showReturnView compares
                    // against this key the same way. Both branches need a non-null storeType and
                    // key, because of the !! operators.
                    if (sendStoreInfo != null && sendStoreInfo!!.storeType == 1) {
                        chooseShopSeq = if (sendStoreInfo != null) sendStoreInfo!!.id!! else 0
                    } else {
                        chooseShopSeq = if (sendStoreInfo != null) sendStoreInfo!!.shopSeq!! else 0
                    }
                }
                // Pick-up and return times are read only in pick-up mode, where getCurCityAllStore
                // needs them; in return mode they stay "".
                pickUpTime = bundle.getString("pickUpTime", "")
                returnTime = bundle.getString("returnTime", "")
            } else {
                ToolsAnalysysBury.pageView(_mActivity as Context, "选择还车门店", "")
                titleTV.text = "选择还车门店"
                // Each Serializable is cast only when present, so an absent key leaves its field
                // null.
                if (bundle.getSerializable("sendPoiInfo") != null) {
                    sendPoiInfo = bundle.getSerializable("sendPoiInfo") as SendPickUpInfo?
                }
                if (bundle.getSerializable("storeBaseInfoForApp") != null) {
                    sendStoreInfo = bundle.getSerializable("storeBaseInfoForApp") as StoreBaseInfoForApp?
                }
                if (bundle.getSerializable("returnShopInfo") != null) {
                    returnShopInfo = bundle.getSerializable("returnShopInfo") as StoreBaseInfoForApp?
                    chooseStoreType = returnShopInfo?.storeType!!
                    if (returnShopInfo != null && returnShopInfo?.storeType == 1) {
                        chooseShopSeq = if (returnShopInfo != null) returnShopInfo?.id!! else 0
                    } else {
                        chooseShopSeq = if (returnShopInfo != null) returnShopInfo?.shopSeq!! else 0
                    }
                }
            }
        }
        // In POI mode the map is centred on the searched coordinates with the flag set to true.
        // Otherwise it is centred on the device's current location, and the flag says whether a
        // store was already chosen for this mode.
        if (isPoi == true) {
            loadRootFragment(R.id.fl_map_store, StoreMapFragment.newInstance(true, lat, lng, chooseType))
        } else {
            // The pick-up choice is checked in pick-up mode and the return choice in return mode.
            val hasSelectStore: Boolean = if (chooseType == 0 || chooseType == 1) {
                sendStoreInfo != null
            } else {
                returnShopInfo != null
            }
            val locationPoint = MapUtil.getCurrentLocation()
            loadRootFragment(R.id.fl_map_store, StoreMapFragment.newInstance(hasSelectStore, locationPoint.latitude, locationPoint.longitude, chooseType))
        }
    }

    /**
     * Handlers and observers are attached here and not in initView because initEvent calls
     * requireView, and the observers bind to this fragment's lifecycle.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initEvent()
        initLiveData()
    }

    /**
     * Routes the view model's outputs to the UI. Messages become toasts (null shows ""), a
     * calendar result opens the calendar screen, and the progress flag posts loading events.
     */
    private fun initLiveData() {
        commonStoreMainVm = CommonStoreMainVM(_mActivity)
        commonStoreMainVm?.msgTip?.observe(this) { s: String? -> ToastUtil.showToast(s ?: "") }
        // A null result is ignored. Otherwise the calendar fragment is built from the pick and
        // return times, both stores' opening hours, operating org codes and both store identities,
        // and it is opened only while CommonConfig.earliestOrderCalendarRes is set.
        commonStoreMainVm?.noTakeReturnTimeLiveData?.observe(this) l@{ calendarStoreInfo: CalendarStoreInfo? ->
            if (calendarStoreInfo == null) return@l
            if (CommonConfig.earliestOrderCalendarRes != null) {
                val bus = BusManager.getBus()
                val fragment = RouteUtils.getCalendarStoreFragment(calendarStoreInfo.pickVehicleTime, calendarStoreInfo.returnVehicleTime,
                        calendarStoreInfo.shopOpenTime,
                        calendarStoreInfo.shopCloseTime,
                        calendarStoreInfo.returnShopOpenTime,
                        calendarStoreInfo.returnShopCloseTime, calendarStoreInfo.pickOperOrgCode,
                        calendarStoreInfo.returnOperOrgCode,
                        calendarStoreInfo.storeType1, calendarStoreInfo.storeId1, calendarStoreInfo.shopSeq1,
                        calendarStoreInfo.storeType2, calendarStoreInfo.storeId2, calendarStoreInfo.shopSeq2, 0,
                        "StoreListFragment", calendarStoreInfo.pickShopInfo)
                bus.post(StartMainBrotherFragmentEvent(fragment))
            }
        }
        // true posts a loading event that shows the indicator, and false posts one with zero
        // arguments that ends it.
        commonStoreMainVm?.showProgressDialogLiveData?.observe(this) { show: Boolean ->
            if (show) {
                BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
            } else {
                BusManager.getBus().post(BaseLoadingEvent(0, 0))
            }
        }
    }

    /**
     * Attaches the four click handlers of the store card and the location button. All of them read
     * selectShop at click time, so they act on whatever store was shown last.
     */
    private fun initEvent() {
        requireView().findViewById<MediumBoldTextView>(R.id.tv_shop_name)
                .setOnClickListener { //门店详情
                    if (selectShop != null) {
                        val _storeType: Int = selectShop!!.storeType!!
                        val _storeId: Long = selectShop!!.id!!
                        val _shopSeq: Long = selectShop!!.shopSeq!!
                        // The fourth argument is 0 for a pick-up store and 1 for a return store.
                        // The store's storeType, id and shopSeq must all be non-null here.
                        start(
                                StoreDetailFragment.newInstance(_storeType, _storeId, _shopSeq, if (chooseType == 0 || chooseType == 1) {
                                    0
                                } else {
                                    1
                                }, chooseType))
                    }
                }
        // Requests a new location fix, then reads the current location at once and posts its
        // coordinates as strings with empty province and city names.
        requireView().findViewById<ImageView>(R.id.iv_location).setOnClickListener {
            LocationUtils.location(_mActivity as Context)
            val locationPoint = MapUtil.getCurrentLocation()
            if (locationPoint != null) {
                val provinceName = ""
                val cityName = ""
                val latitude = locationPoint.latitude.toString()
                val longitude = locationPoint.longitude.toString()
                BusManager.getBus().post(
                        SetChoosePoiEvent(provinceName, cityName, latitude, longitude))
            }
        }
        //位置跳转
        requireView().findViewById<LinearLayout>(R.id.ll_shop_location)
                .setOnClickListener {
                    // Navigation identifies a type-1 store by id and every other store by shopSeq,
                    // labelled as a physical or virtual store in the analytics text.
                    val thirdPartCode: String
                    val storeType: String
                    if (selectShop != null && selectShop!!.storeType == 1) {
                        thirdPartCode = "${selectShop?.id}"
                        storeType = "实体门店"
                    } else {
                        thirdPartCode = "${selectShop?.shopSeq}"
                        storeType = "虚拟门店"
                    }
                    CheckMapTool.getSendCarNavigation(
                            _mActivity as Context,
                            ComUtility.objectToDouble(selectShop?.baiduLatitude),
                            ComUtility.objectToDouble(selectShop?.baiduLongitude),
                            if (chooseType == 0 || chooseType == 1) 0 else 1,
                            "", thirdPartCode, storeType, selectShop?.storeName)
                }
        requireView().findViewById<TextView>(R.id.tv_set_shop)
                .setOnClickListener {
                    // Confirms the shown store. In return modes 4 and 5 a storeType 2 store first
                    // goes through the presenter's return-ability check, and this handler returns
                    // early, so the result continues in sendAbility.
                    if (selectShop != null) {
                        if (chooseType == 4 || chooseType == 5) {
                            if (selectShop != null && selectShop?.storeType == 2) {
                                presenter?.getReturnStoreSendAbility(2, if (selectShop != null) selectShop?.id!! else 0,
                                        planReturnTime)
                                return@setOnClickListener
                            }
                        }
                        // The choice is published before any popping, so listeners receive it
                        // while this fragment is still on the stack.
                        BusManager.getBus().post(StoreMainShopEvent(chooseType, selectShop))
                        // Pops back to the main fragment's entry (flags 0 keeps that entry) when
                        // the caller was a ChooseCityFragment, or when no caller is named but a
                        // ChooseCityFragment is on the stack.
                        if (!TextUtils.isEmpty(enterType) && enterType.contains("ChooseCityFragment")
                                || TextUtils.isEmpty(enterType) && findFragment(ChooseCityFragment::class.java) != null) {
                            _mActivity.supportFragmentManager.popBackStack(RouteUtils.getMainFragment().id, 0)
                        } else if (!TextUtils.isEmpty(enterType) && enterType.contains("StoreModeAllCityNewFragment")) {
                            _mActivity.supportFragmentManager.popBackStack(RouteUtils.getMainFragment().id, 0)
                        } else if (!TextUtils.isEmpty(enterType) && enterType.contains("ChooseCityFragment")
                                || TextUtils.isEmpty(enterType)) {
                            // The first test already catches an enterType containing
                            // ChooseCityFragment, so this branch runs only when enterType is empty
                            // and no ChooseCityFragment was found.
                            BusManager.getBus().post(CloseCityFragmentEvent())
                            pop()
                        } else {
                            // Any other named caller gets a CloseStoreListEvent before this screen
                            // pops itself.
                            BusManager.getBus().post(CloseStoreListEvent())
                            pop()
                        }
                    }
                }
    }

    /**
     * Pick-up mode lists every store of the city for the car model and times. Return mode lists
     * return stores relative to the pick-up store, taken from sendStoreInfo, else from
     * sendPoiInfo, else from the zeros left in storeType, storeId and shopSeq.
     */
    fun queryStore() {
        if (chooseType == 0 || chooseType == 1) {
            presenter?.getCurCityAllStore(cityId, "", goodsModelId, pickUpTime ?: "",
                    returnTime ?: "", takeTime)
        } else {
            // The pick-up identity is copied into fields, so once set, a later call with neither
            // source keeps the previous values.
            if (sendStoreInfo != null) {
                storeType = if (sendStoreInfo != null) sendStoreInfo?.storeType!! else 0
                storeId = if (sendStoreInfo != null) sendStoreInfo?.id!! else 0
                shopSeq = if (sendStoreInfo != null) sendStoreInfo?.shopSeq!! else 0
            } else if (sendPoiInfo != null) {
                storeType = if (sendPoiInfo != null) sendPoiInfo?.storeType!! else 0
                storeId = if (sendPoiInfo != null) sendPoiInfo?.id!! else 0
                shopSeq = if (sendPoiInfo != null) sendPoiInfo?.shopSeq!! else 0
            }
            presenter?.getCurCityStoreReturnList(
                    cityId, storeType, storeId,
                    shopSeq, "", planReturnTime ?: "")
        }
    }

    /**
     * The store list is requested only after the map reports it has loaded, which lets the
     * selection events that follow the list find a ready map.
     */
    @Subscribe(priority = 1)
    fun queryStoreInfo(event: MapLoadedGetReturnShopsEvent) {
        queryStore()
    }

    /**
     * When the map signals that it has stopped moving, the presenter animates the three
     * location-marker views.
     */
    @Subscribe(priority = 1)
    fun mapStatusChangeFinish(event: ReturnShopCenterPointInPolyEvent) {
        presenter?.startJump(
                requireView().findViewById<LinearLayout>(R.id.vehicle_location_ll),
                requireView().findViewById<ImageView>(R.id.vehicle_location_body_iv),
                requireView().findViewById<ImageView>(R.id.vehicle_location_header_center_iv)
        )
    }

    /**
     * Priority 2 places this ahead of the priority-1 handlers in this class for delivery order. It
     * handles every store selection, whether the map posted it or this class did through
     * showShopInfo, getRentNearView, setReturnStore or the nearest-store row.
     */
    @Subscribe(priority = 2)
    fun mapClusterClick(event: SelectStoreEvent) {
        selectShop = event.baseInfoForApp
        // The event's store is replaced by the list entry with the same key (id for type 1,
        // shopSeq otherwise), so the card shows the list's data. With no list, or no match, the
        // event's own object is kept.
        if (allData != null && allData?.isNotEmpty()!!) {
            for (i in allData?.indices!!) {
                val store = allData?.get(i)
                if (selectShop != null && selectShop?.storeType == 1) {
                    if (store?.id == selectShop?.id) {
                        selectShop = store
                        break
                    }
                } else {
                    if (store?.shopSeq == selectShop?.shopSeq) {
                        selectShop = store
                        break
                    }
                }
            }
        }
        // In modes 0 to 2 the store's own cityCode is saved in realCityCode, and cityCode and
        // cityName are overwritten with the city being searched. Later readers of selectShop see
        // the searched city, not the store's.
        if (chooseType < 3) {
            selectShop?.realCityCode = (selectShop?.cityCode)
            selectShop?.cityCode = (cityId).toString()
            selectShop?.cityName = (city)
        }
        // This needs a selected store with non-null storeType and key; a null selection throws
        // here.
        selectShopSeq = if (selectShop?.storeType == 0 || selectShop?.storeType == 1) {
            selectShop?.id!!
        } else {
            selectShop?.shopSeq!!
        }
        // showReturnView must run before the analytics call below, because that call reads the
        // opening-hours text showReturnView just wrote into tv_open_time.
        showReturnView(selectShop)
        // Re-posts the full list with the new selection and the existing choice, so the list can
        // mark both, then moves the map point to the store's coordinates.
        BusManager.getBus()
                .post(AddStoreListEvent(chooseType, allData, selectShop?.storeType!!, selectShopSeq, chooseStoreType, chooseShopSeq))
        BusManager.getBus()
                .post(SetChoosePoiEvent("", "", selectShop?.baiduLatitude, selectShop?.baiduLongitude))
        val storeType: String
        val shopType: String
        val thirdPartCode: String
        if (selectShop != null && selectShop?.storeType == 1) {
            storeType = "实体门店"
            shopType = "有人值守"
            thirdPartCode = "${selectShop?.id}"
        } else {
            storeType = "虚拟门店"
            shopType = "无人值守"
            thirdPartCode = "${selectShop?.shopSeq}"
        }
        // Records the map click with the store key, the physical or virtual label, the staffing
        // label, and the name, city and displayed hours.
        ToolsAnalysysBury.return_branch_click(_mActivity as Context,
                "地图点击",
                thirdPartCode, storeType, selectShop?.storeName, selectShop?.cityName, requireView().findViewById<MediumBoldTextView>(R.id.tv_open_time).text.toString(), shopType)
    }

    /**
     * Stores the list, publishes it with no selection, then chooses the first store to show: the
     * nearest one in POI mode, the existing choice, or a nearest-store recommendation.
     */
    override fun showShopInfo(data: List<StoreBaseInfoForApp>?) {
        allData = data
        BusManager.getBus().post(AddStoreListEvent(chooseType, data, 0, 0, chooseStoreType, chooseShopSeq))
        // In POI mode the presenter looks up the store nearest the searched coordinates. Pick-up
        // mode uses takeTime and store id 0; return mode uses planReturnTime and the pick-up store
        // id.
        if (isPoi == true) {
            //按地址点查找最近的取车/还车门店
            val curStoreId: Long = if (chooseType == 0 || chooseType == 1) {
                0
            } else {
                if (sendStoreInfo != null) sendStoreInfo?.id!! else if (sendPoiInfo != null) sendPoiInfo?.id!! else 0
            }
            val requestTime: String = if (chooseType == 0 || chooseType == 1) {
                takeTime
            } else {
                planReturnTime ?: ""
            }
            presenter?.getNearestStore(requestTime, lng.toString(), lat.toString(), curStoreId)
            // Cleared after the first lookup, so later list results use the non-POI branches.
            isPoi = false
        } else {
            // With no existing choice, setNearestView(null) shows the searched-place row without a
            // store. Otherwise the choice is posted as a selection.
            if (chooseType == 0 || chooseType == 1) {
                if (sendStoreInfo == null) {
                    //还没有选择取车门店
                    setNearestView(null)
                    isPoi = false
                } else {
                    BusManager.getBus().post(SelectStoreEvent(sendStoreInfo))
                }
            } else {
                if (returnShopInfo == null) {
                    //没有设置还车门店
                    setNearestView(null)
                    isPoi = false
                } else {
                    // Modes 3 and 4 ask for the store nearest the device when a location is
                    // available, and getRentNearView receives the answer. Other modes, or a
                    // missing location, reselect the already set return store.
                    if (chooseType == 3 || chooseType == 4) {
                        val curPoint = MapUtil.getCurrentLocation()
                        if (curPoint != null) {
                            //显示最近推荐门店
                            val storeId: Long = if (sendStoreInfo != null) sendStoreInfo?.id!! else if (sendPoiInfo != null) sendPoiInfo?.id!! else 0
                            presenter?.getNearestStoreByRent(planReturnTime ?: "", curPoint.longitude.toString(), curPoint.latitude.toString(),
                                    storeId)
                        } else {
                            //显示已设置还车门店
                            setReturnStore()
                        }
                    } else {
                        //显示已设置还车门店
                        setReturnStore()
                    }
                }
            }
        }
    }

    /**
     * A found store is selected and a toast says the nearest store was recommended. A null result
     * falls back to the return store already set.
     */
    override fun getRentNearView(baseInfoForApp: StoreBaseInfoForApp?) {
        if (baseInfoForApp != null) {
            BusManager.getBus().post(SelectStoreEvent(baseInfoForApp))
            ToastUtil.showToast("已推荐离你最近的门店")
        } else {
            setReturnStore()
        }
    }

    /**
     * Posts returnShopInfo as the selection even when it is null.
     */
    override fun setReturnStore() {
        BusManager.getBus().post(SelectStoreEvent(returnShopInfo))
    }

    /**
     * Fills the searched-place row: the title reads departure point in pick-up mode and
     * destination otherwise. With a store it shows the store's distance from lat and lng, treated
     * as meters.
     */
    override fun setNearestView(baseInfoForApp: StoreBaseInfoForApp?) {
        if (chooseType == 0 || chooseType == 1) {
            requireView().findViewById<MediumBoldTextView>(R.id.tv_poi_title).text = ("行程出发地")
        } else {
            requireView().findViewById<MediumBoldTextView>(R.id.tv_poi_title).text = ("行程目的地")
        }
        if (!TextUtils.isEmpty(name)) {
            requireView().findViewById<MediumBoldTextView>(R.id.tv_poi_name).text = (name)
        }
        if (!TextUtils.isEmpty(address)) {
            requireView().findViewById<TextView>(R.id.tv_poi_address).text = (address)
        }
        // With no store, only the icon changes; the store card and POI row visibility are left as
        // they are.
        if (baseInfoForApp == null) {
            requireView().findViewById<ImageView>(R.id.iv_search_loc).setImageResource(R.drawable.store_locaton_2)
        } else {
            val endLat = LatLng(ComUtility.objectToDouble(baseInfoForApp.baiduLatitude), ComUtility.objectToDouble(baseInfoForApp.baiduLongitude))
            requireView().findViewById<LinearLayout>(R.id.ll_store_shop).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_poi).visibility = View.VISIBLE
            val distance = MapUtil.getDistanceFromAToB(endLat, LatLng(lat, lng))
            // Beyond 50000 the row shows the out-of-range icon, reveals tv_3km, removes the arrow
            // and says no pick-up (or return) store is near. The two 14dp sizes computed here are
            // unused in this branch.
            if (distance > 50000) {
                requireView().findViewById<ImageView>(R.id.iv_search_loc).setImageResource(R.drawable.store_locaton_2)
                requireView().findViewById<MediumBoldTextView>(R.id.tv_3km).visibility = View.VISIBLE
                val drawableWidth = Tools.dip2px(_mActivity as Context, 14f)
                val drawableHeight = Tools.dip2px(_mActivity as Context, 14f)
                requireView().findViewById<TextView>(R.id.tv_distance).setCompoundDrawables(null, null, null, null)
                if (chooseType == 0 || chooseType == 1) {
                    requireView().findViewById<TextView>(R.id.tv_distance)?.text = "内暂无取车门店"
                } else {
                    requireView().findViewById<TextView>(R.id.tv_distance)?.text = "内暂无还车门店"
                }
            } else {
                // Under 1000 the value is shown as is with "m", so 750 becomes 750m. From 1000 up
                // it is divided by 1000 and formatted by getDecimalOneZero with "km", so 2345 is
                // formatted from 2.345. The bold number is green either way.
                if (chooseType == 0 || chooseType == 1) {
                    val mNearestHtml: String
                    if (distance < 1000) {
                        mNearestHtml = ("最近的门店，距出发地<font color='#38B43C'><b>" + distance + "m</b></font>")
                        requireView().findViewById<TextView>(R.id.tv_distance)?.text = Html.fromHtml(mNearestHtml)
                    } else {
                        mNearestHtml = ("最近的门店，距出发地<font color='#38B43C'><b>" +
                                Tools.getDecimalOneZero(distance.toFloat() / 1000) + "km</b></font>")
                        requireView().findViewById<TextView>(R.id.tv_distance)?.text = Html.fromHtml(mNearestHtml)
                    }
                } else {
                    if (distance < 1000) {
                        val mNearestHtml = ("最近的门店，距目的地<font color='#38B43C'><b>" + distance + "m</b></font>")
                        requireView().findViewById<TextView>(R.id.tv_distance)?.text = Html.fromHtml(mNearestHtml)
                    } else {
                        val mNearestHtml = ("最近的门店，距目的地<font color='#38B43C'><b>" +
                                Tools.getDecimalOneZero(distance.toFloat() / 1000) + "km</b></font>")
                        requireView().findViewById<TextView>(R.id.tv_distance)?.text = Html.fromHtml(mNearestHtml)
                    }
                }
                // The right arrow and the other icon mark the row as tappable; tapping it posts
                // the store as a selection, which mapClusterClick then shows in the card.
                val idLeftDrawable = R.drawable.icon_right
                val drawableWidth = Tools.dip2px(_mActivity as Context, 14f)
                val drawableHeight = Tools.dip2px(_mActivity as Context, 14f)
                setRightDrawable(idLeftDrawable, drawableWidth, drawableHeight, requireView().findViewById<TextView>(R.id.tv_distance))
                requireView().findViewById<MediumBoldTextView>(R.id.tv_3km).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_search_loc).setImageResource(R.drawable.store_locaton_3)
                requireView().findViewById<LinearLayout>(R.id.ll_poi).setOnClickListener {
                    val bus = BusManager.getBus()
                    val selectStoreEvent = SelectStoreEvent(baseInfoForApp)
                    bus.post(selectStoreEvent)
                }
            }
        }
    }

    /**
     * Result of the return-ability check started in the tv_set_shop handler. Status 1 confirms the
     * store the same way that handler does, closes the store list and pops. Any other status shows
     * a dialog saying the store's return times are fully booked.
     */
    override fun sendAbility(status: Int) {
        if (status == 1) {
            BusManager.getBus().post(StoreMainShopEvent(chooseType, selectShop))
            BusManager.getBus().post(CloseStoreListEvent())
            pop()
        } else {
            val title = ""
            val content = "此门店还车时间已被约满"
            val sureBtn = "您可续租后使用上门取车服务哦"
            RouteUtils.getStoreErrorDialogFragment(title,
                    content,
                    sureBtn).show(_mActivity.supportFragmentManager, "getStoreErrorDialogFragment")
        }
    }

    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so the size is set first.
     * If the resource cannot be loaded, the drawable is null and the right drawable is removed.
     */
    private fun setRightDrawable(icon: Int, drawableWidth: Int, drawableHeight: Int, textView: TextView) {
        val drawable = ContextCompat.getDrawable(_mActivity as Context, icon)
        if (drawable != null) {
            drawable.setBounds(0, 0, drawableWidth, drawableHeight)
        }
        //左 上 右 下
        textView.setCompoundDrawables(null, null, drawable, null)
    }

    /***
     * 显示门店详情view
     * @param shop
     */
    private fun showReturnView(shop: StoreBaseInfoForApp?) {
        // Shows the card in place of the POI row and fills in name, address, distance, staffing,
        // hours, labels and the confirm button state. The early returns leave the button disabled
        // for paused or non-returnable stores.
        selectShop = shop
        requireView().findViewById<LinearLayout>(R.id.ll_poi).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_store_shop).visibility = View.VISIBLE
        requireView().findViewById<MediumBoldTextView>(R.id.tv_shop_name).text = shop?.storeName
        requireView().findViewById<TextView>(R.id.tv_newshop_address).text = shop?.detailAddress
        // Distance is from the device, not from the searched place, and the text is left unchanged
        // when there is no location. DistanceUtil returns meters, so 120000 shows ">99km" and 5000
        // goes through Tools.getKilometre.
        val currentLocation = MapUtil.getCurrentLocation()
        val shopLatLng = LatLng(
                ComUtility.objectToDouble(shop?.baiduLatitude),
                ComUtility.objectToDouble(shop?.baiduLongitude))
        if (currentLocation != null) {
            val meter = DistanceUtil.getDistance(currentLocation, shopLatLng).toInt()
            if (meter > 99000) {
                requireView().findViewById<TextView>(R.id.tv_shop_distance).text = (">99km")
            } else {
                requireView().findViewById<TextView>(R.id.tv_shop_distance).text = Tools.getKilometre(meter)
            }
        }
        //门店是否有人值守
        if (shop?.storeType == 0 || shop?.storeType == 1) {
            // Types 0 and 1 are staffed and hide the badge; other types show the unstaffed badge.
            requireView().findViewById<TextView>(R.id.tv_duty).text = ("有人值守")
            requireView().findViewById<TextView>(R.id.tv_duty).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_duty).text = ("无人值守")
            requireView().findViewById<TextView>(
                    R.id.tv_duty).visibility = View.VISIBLE
        }
        var openTime: String
        val startTime = shop?.businessStartTime
        val endTime = shop?.businessEndTime
        var flag24H = false
        // No start and no end time means open 24 hours. Otherwise times of at least 4 characters
        // are read as HHmm, so "083000" and "220000" give "08:30 - 22:00". The pair "000000" and
        // "235959" also counts as 24 hours but keeps its time text.
        if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
            openTime = "24小时"
            flag24H = true
        } else {
            openTime = ""
            if (startTime != null && startTime.length >= 4 && endTime != null && endTime.length >= 4) {
                val startTimeH = startTime.substring(0, 2)
                val startTimeM = startTime.substring(2, 4)
                val endTimeH = endTime.substring(0, 2)
                val endTimeM = endTime.substring(2, 4)
                openTime = "$startTimeH:$startTimeM - $endTimeH:$endTimeM"
            }
            if (startTime == "000000" && endTime == "235959") {
                flag24H = true
            }
        }
        requireView().findViewById<MediumBoldTextView>(R.id.tv_open_time).text = openTime
        val storeSubLabelId = shop?.storeSubLabelId
        val labelDicts: List<LabelDict>? = shop?.labelDict
        // Clears the labels and adds one for each comma-separated sub-label that matches a
        // labelDict value: "2" adds the airport label and "3" the railway-station label, and other
        // matches add nothing.
        if (!TextUtils.isEmpty(storeSubLabelId)) {
            requireView().findViewById<LinearLayout>(R.id.ll_label_select_store).removeAllViews()
            var subLabelIdArray: List<String>? = null
            if (storeSubLabelId != null) {
                subLabelIdArray = storeSubLabelId.split(",")
            }
            if (!subLabelIdArray.isNullOrEmpty() && !labelDicts.isNullOrEmpty()) {
                for (labelId in subLabelIdArray) {
                    for (labelMode in labelDicts) {
                        if (labelId == labelMode.value) {
                            if (labelMode.value == "2") {
                                addLabelView("机场")
                            } else if (labelMode.value == "3") {
                                addLabelView("火车站")
                            }
                        }
                    }
                }
            }
        }
        // The 24h label is appended after any station labels; the container is cleared first only
        // when the sub-label block above did not already clear it.
        if (flag24H) {
            if (TextUtils.isEmpty(storeSubLabelId)) {
                requireView().findViewById<LinearLayout>(R.id.ll_label_select_store).removeAllViews()
            }
            addLabelView("24h")
        }
        // The notice is hidden by default and shown for unableStatus 1 (paused) or 2 (outside
        // business hours).
        requireView().findViewById<TextView>(R.id.tv_select_outtime).visibility = View.GONE
        if (shop?.unableStatus == 1 || shop?.unableStatus == 2) {
            requireView().findViewById<TextView>(R.id.tv_select_outtime).visibility = View.VISIBLE
            if (shop != null && shop.unableStatus == 1) {
                if (!TextUtils.isEmpty(shop.restStartTime)
                        && !TextUtils.isEmpty(shop.restEndTime)) {
                    // Dash, colon and space are stripped, so a "yyyy-MM-dd HH:mm:ss" value becomes
                    // 14 digits. Characters 4 to 12 are month, day, hour and minute, and both
                    // times need at least 12 digits.
                    val startTime = shop.restStartTime.replace("-", "").replace(":", "").replace(" ", "")
                    val endTime = shop.restEndTime.replace("-", "").replace(":", "").replace(" ", "")
                    if (!TextUtils.isEmpty(startTime) && startTime.length >= 12 && !TextUtils.isEmpty(endTime) && endTime.length >= 12) {
                        val startMonth = startTime.substring(4, 6)
                        val startDay = startTime.substring(6, 8)
                        val startHour = startTime.substring(8, 10)
                        val startMinute = startTime.substring(10, 12)
                        val endMonth = endTime.substring(4, 6)
                        val endDay = endTime.substring(6, 8)
                        val endHour = endTime.substring(8, 10)
                        val endMinute = endTime.substring(10, 12)
                        val timeStr = "暂停营业： ${startMonth}月${startDay}日$startHour:$startMinute-${endMonth}月${endDay}日$endHour:$endMinute"
                        requireView().findViewById<TextView>(R.id.tv_select_outtime).text = timeStr
                    }
                }
            } else if (shop != null && shop.unableStatus == 2) {
                if (!TextUtils.isEmpty(shop.businessStartTime)
                        && !TextUtils.isEmpty(shop.businessEndTime)) {
                    val startTimeStr = shop.businessStartTime
                    val endTimeStr = shop.businessEndTime
                    if (!TextUtils.isEmpty(startTimeStr) && startTimeStr.length >= 6
                            && !TextUtils.isEmpty(endTimeStr) && endTimeStr.length >= 6) {
                        // Start before end, for example 080000 to 220000, gives a rest from 22:00
                        // to 08:00 the next day. Otherwise, for example 200000 to 060000, the rest
                        // is 06:00 to 20:00 on the same day.
                        val startTime = ComUtility.objectToInteger(startTimeStr)
                        val endTime = ComUtility.objectToInteger(endTimeStr)
                        val timeStr: String
                        timeStr = if (startTime < endTime) {
                            val endHour = endTimeStr.substring(0, 2)
                            val endMinute = endTimeStr.substring(2, 4)
                            val startHour = startTimeStr.substring(0, 2)
                            val startMinute = startTimeStr.substring(2, 4)
                            "休息: 每日${endHour}:${endMinute}-次日${startHour}:${startMinute}"
                        } else {
                            val endHour = endTimeStr.substring(0, 2)
                            val endMinute = endTimeStr.substring(2, 4)
                            val startHour = startTimeStr.substring(0, 2)
                            val startMinute = startTimeStr.substring(2, 4)
                            "休息: 每日${endHour}:${endMinute}-${startHour}:${startMinute}"
                        }
                        requireView().findViewById<TextView>(R.id.tv_select_outtime).text = timeStr
                        requireView().findViewById<TextView>(R.id.tv_select_outtime).visibility = View.GONE
                    }
                }
            }
            // In return modes a paused or closed store disables the button with the paused text
            // and stops here, before the returnability and chosen-store checks.
            if (chooseType > 1) {
                requireView().findViewById<TextView>(R.id.tv_set_shop).text = ("暂停营业")
                requireView().findViewById<TextView>(R.id.tv_set_shop).isEnabled = false
                requireView().findViewById<TextView>(R.id.tv_set_shop).setBackgroundResource(R.drawable.base_2c4155_shape_4d_25)
                return
            }
        }
        // A store marked as not accepting returns is disabled at 40% opacity, which the next
        // statement resets for the next store shown.
        if (shop?.canReturnStatus == 2) {
            requireView().findViewById<TextView>(R.id.tv_set_shop).text = ("不支持此门店还车")
            requireView().findViewById<TextView>(R.id.tv_set_shop).isEnabled = false
            requireView().findViewById<TextView>(R.id.tv_set_shop).alpha = 0.4f
            return
        }
        // The button state compares the shown store with the existing choice using the same key
        // rule as initView: id for type 1, shopSeq otherwise. The current choice is disabled with
        // the "already set" text, and any other store is enabled.
        requireView().findViewById<TextView>(R.id.tv_set_shop).alpha = 1f
        if (chooseType == 0 || chooseType == 1) {
            if (shop != null && shop.storeType == 1) {
                if (shop.storeType == chooseStoreType && shop.id == chooseShopSeq) {
                    requireView().findViewById<TextView>(R.id.tv_set_shop)
                            .text = ("已设为取车门店")
                    requireView().findViewById<TextView>(R.id.tv_set_shop).isEnabled = false
                    requireView().findViewById<TextView>(R.id.tv_set_shop)
                            .setBackgroundResource(R.drawable.base_2c4155_shape_4d_25)
                } else {
                    requireView().findViewById<TextView>(R.id.tv_set_shop)
                            .text = ("设为取车门店")
                    requireView().findViewById<TextView>(R.id.tv_set_shop).isEnabled = true
                    requireView().findViewById<TextView>(R.id.tv_set_shop)
                            .setBackgroundResource(R.drawable.base_2c4155_shape_25)
                }
            } else {
                if (shop != null && shop.storeType == chooseStoreType && shop.shopSeq == chooseShopSeq) {
                    requireView().findViewById<TextView>(R.id.tv_set_shop)
                            .text = ("已设为取车门店")
                    requireView().findViewById<TextView>(R.id.tv_set_shop).isEnabled = false
                    requireView().findViewById<TextView>(R.id.tv_set_shop)
                            .setBackgroundResource(R.drawable.base_2c4155_shape_4d_25)
                } else {
                    requireView().findViewById<TextView>(R.id.tv_set_shop)
                            .text = ("设为取车门店")
                    requireView().findViewById<TextView>(R.id.tv_set_shop).isEnabled = true
                    requireView().findViewById<TextView>(R.id.tv_set_shop)
                            .setBackgroundResource(R.drawable.base_2c4155_shape_25)
                }
            }
        } else {
            if (shop != null && shop.storeType == 1) {
                if (shop.storeType == chooseStoreType && shop.id == chooseShopSeq) {
                    requireView().findViewById<TextView>(R.id.tv_set_shop)
                            .text = ("已设为还车门店")
                    requireView().findViewById<TextView>(R.id.tv_set_shop).isEnabled = false
                    requireView().findViewById<TextView>(R.id.tv_set_shop)
                            .setBackgroundResource(R.drawable.base_2c4155_shape_4d_25)
                } else {
                    requireView().findViewById<TextView>(R.id.tv_set_shop)
                            .text = ("设为还车门店")
                    requireView().findViewById<TextView>(R.id.tv_set_shop).isEnabled = true
                    requireView().findViewById<TextView>(R.id.tv_set_shop)
                            .setBackgroundResource(R.drawable.base_2c4155_shape_25)
                }
            } else {
                if (shop != null && shop.storeType == chooseStoreType && shop.shopSeq == chooseShopSeq) {
                    requireView().findViewById<TextView>(R.id.tv_set_shop)
                            .text = ("已设为还车门店")
                    requireView().findViewById<TextView>(R.id.tv_set_shop).isEnabled = false
                    requireView().findViewById<TextView>(R.id.tv_set_shop)
                            .setBackgroundResource(R.drawable.base_2c4155_shape_4d_25)
                } else {
                    requireView().findViewById<TextView>(R.id.tv_set_shop)
                            .text = ("设为还车门店")
                    requireView().findViewById<TextView>(R.id.tv_set_shop).isEnabled = true
                    requireView().findViewById<TextView>(R.id.tv_set_shop)
                            .setBackgroundResource(R.drawable.base_2c4155_shape_25)
                }
            }
        }
    }

    override fun showProgressDialog(msg: String?) {
    }

    override fun hideProgressDialog() {
    }

    /**
     * Null and empty messages produce no toast.
     */
    override fun showMessage(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg)
        }
    }

    /**
     * The label is inflated with no parent, so layout_ attributes on its root are ignored when it
     * is added to ll_label_select_store.
     */
    fun addLabelView(text: String) {
        val view = LayoutInflater.from(_mActivity as Context).inflate(R.layout.item_store_detail_label_view, null)
        view.findViewById<TextView>(R.id.tv_station).text = text
        requireView().findViewById<LinearLayout>(R.id.ll_label_select_store).addView(view)
    }

    companion object {
        /**
         * Packs every input into the arguments bundle under the keys initView reads. Null strings
         * are stored as null, so initView can read them back as null instead of "".
         */
        fun newInstance(chooseType: Int, cityId: Int, city: String, isPoi: Boolean, lat: Double, lng: Double, name: String?, address: String?,
                        storeBaseInfoForApp: StoreBaseInfoForApp?, sendPoiInfo: SendPickUpInfo?, returnShopInfo: StoreBaseInfoForApp?,
                        planReturnTime: String?, goodsModelId: Int, pickUpTime: String?, returnTime: String?, takeTime: String?, enterType: String?): SelectStoreFragment {
            val args = Bundle()
            val fragment = SelectStoreFragment()
            args.putInt("chooseType", chooseType)
            args.putInt("cityId", cityId)
            args.putString("city", city)
            args.putBoolean("isPoi", isPoi)
            args.putDouble("lat", lat)
            args.putDouble("lng", lng)
            args.putString("name", name)
            args.putString("address", address)
            args.putSerializable("storeBaseInfoForApp", storeBaseInfoForApp)
            args.putSerializable("sendPoiInfo", sendPoiInfo)
            args.putSerializable("returnShopInfo", returnShopInfo)
            args.putString("planReturnTime", planReturnTime)
            args.putInt("goodsModelId", goodsModelId)
            args.putString("pickUpTime", pickUpTime)
            args.putString("returnTime", returnTime)
            args.putString("takeTime", takeTime)
            args.putString("enterType", enterType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getToolbarTitle(): String {
        return ""
    }

    override fun userEventBus(): Boolean {
        return true
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    /**
     * Priority 7 runs ahead of the lower-priority subscribers in this class. cancelEventDelivery
     * stops later subscribers from receiving the event, and it is permitted only from a POSTING
     * handler, which is why that thread mode is set.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 7)
    fun toMain(cancelModifyOrderEvent: CancelModifyOrderEvent) {
        EventBus.getDefault().cancelEventDelivery(cancelModifyOrderEvent)
        // Pops back to the main fragment's class, keeping that fragment itself because the second
        // argument is false.
        popTo(RouteUtils.getMainFragment().javaClass, false)
    }

}
