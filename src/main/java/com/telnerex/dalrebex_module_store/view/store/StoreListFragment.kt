/*
 * Shows the stores of one city as a list so the user can pick a pickup store (chooseType 0 or 1)
 * or a return store (any other chooseType), and hands the chosen store back through the bus as
 * StoreMainShopEvent. onActivityCreated reads the arguments into the city, the current selection
 * and the time window, then calls queryStore, and StoreListPresenter answers through
 * showStoreInfo, addNearestData, addOftenData, getAllCity or sendAbility. showStoreInfo rebuilds
 * allData, which the adapter displays. A tap on a row may first switch the app's selected city,
 * then records the store through StoreListHelper, posts the event and pops back to the screen that
 * opened the list.
 */
package com.telnerex.dalrebex_module_store.view.store

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreListAdapter
import com.telnerex.dalrebex_module_store.mvp.presenter.CommonStoreMainVM
import com.telnerex.dalrebex_module_store.mvp.presenter.StoreListPresenter
import com.telnerex.dalrebex_module_store.mvp.view.StoreListView
import com.telnerex.dalrebex_module_store.view.SelectStoreFragment
import com.telnerex.dalrebex_module_store.view.main.StoreModeAllCityNewFragment
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.db.DbHelp.CityInfoHelper
import com.telnerex.module_base.db.DbHelp.StoreListHelper
import com.telnerex.module_base.dialog.ChooseCityFragment
import com.telnerex.module_base.entity.AllCityBean
import com.telnerex.module_base.entity.CityBean
import com.telnerex.module_base.entity.GetCurCityAllStoreRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.SendVehicleCityEvent
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.CancelModifyOrderEvent
import com.telnerex.module_base.event.CloseStoreListEvent
import com.telnerex.module_base.event.SelectCityEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.event.StoreMainShopEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.CustomDialog
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil

import kotlinx.android.synthetic.main.fragment_store_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StoreListFragment : BaseMvpFragment<StoreListView, StoreListPresenter>(), StoreListView {

    private var storeListAdapter: StoreListAdapter? = null

    /**
     * Mode from the "type" argument: 0 and 1 pick up and query all stores of the city; any other
     * value selects a return store, 3 and 4 zero the highlighted return shop sequence, and 4 and 5
     * send storeType 2 rows through the presenter's send-ability check.
     */
    private var chooseType = 0

    private var goodsModelId = 0

    /**
     * City code sent by queryStore. It comes from the passed store's cityCode or from MapUtil's
     * selected city, and getCity replaces it when a city is picked by name.
     */
    private var cityId = 0

    /**
     * City name shown in tv_city and compared by name against city tables; when it is empty,
     * onActivityCreated skips the title and the page-view report.
     */
    private var city = ""

    /**
     * Nearest store kept by addNearestData after it has been tagged and measured; showStoreInfo
     * does not read it.
     */
    private var daBaseInfoForApp: StoreBaseInfoForApp? = null

    /**
     * Store passed as "storeBaseInfoForApp". In pickup modes it is the current pickup store to
     * highlight, and in return modes it is the pickup store whose type, id and shopSeq queryStore
     * sends with the return-list request.
     */
    private var sendStoreInfo: StoreBaseInfoForApp? = null

    /**
     * Pickup location passed in return modes. When present it supplies pickCityId and pickorgCode
     * and disables tv_city, and queryStore uses its ids only when sendStoreInfo is null.
     */
    private var sendPoiInfo: SendPickUpInfo? = null

    private var storeListHelper: StoreListHelper? = null

    private var enterType = ""

    /**
     * Pickup city code and operating org code, read only in return modes to request the cities a
     * car may be returned to, and to compare against a single return city in getAllCity.
     */
    private var pickCityId : String? = ""

    private var pickorgCode : String?= ""

    /**
     * Cities last delivered by getAllCity. getCity looks up a picked city's id here by name, so a
     * name missing from this list leaves cityId unchanged.
     */
    private var cityList = mutableListOf<CityBean>()

    private var planReturnTime = ""

    /**
     * Rows handed to the adapter. showStoreInfo clears and refills it on every result, and the
     * ll_store_pop click resets the adapter back to it.
     */
    private val allData = ArrayList<StoreBaseInfoForApp?>()

    private var pickUpTime: String? = ""

    private var returnTime: String? = ""

    /**
     * Cleared when the pickup store forbids returning elsewhere; a tap on tv_city then only shows
     * the only-this-city toast and sends no request.
     */
    private var isCanJumpCityList = true

    private var takeTime: String? = ""

    private var returnShopInfo: StoreBaseInfoForApp? = null

    private var storeType = 0

    private var storeId : Long  = 0

    private var shopSeq : Long = 0

    private var commonStoreMainVm : CommonStoreMainVM? = null

    /**
     * Type of the store to highlight. For storeType 1 the highlight id is the store's id, and for
     * any other type it is its shopSeq, stored in selectStoreShopSeq.
     */
    private var selectStoreType = 0

    private var selectStoreShopSeq : Long = 0

    /**
     * Adapter position of the last tapped store row, read back by sendAbility once the
     * asynchronous send-ability check returns.
     */
    private var position = 0

    /**
     * Frequent stores kept by addOftenData after they have been tagged with an area name and a
     * distance.
     */
    private var oftenUse: List<StoreBaseInfoForApp?>? = null

    /**
     * Local loading dialog shown during the city-switch delay. showDialog creates at most one at a
     * time, and hideDialog dismisses it and clears the reference so a later call can create a new
     * one.
     */
    private var loadingDialog: Dialog? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_store_list
    }

    override fun initView(view: View?) {}

    override fun initPresenter() = StoreListPresenter(_mActivity, this)

    /**
     * Sets up the list before anything else, then fills the fields from the arguments and starts
     * the first query. The order matters: the adapter must exist before onEvent attaches
     * listeners, and cityId must be set before queryStore reads it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        storeListHelper = StoreListHelper.getInstance(_mActivity)
        val manager = LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false)
        rv_strore_list.layoutManager = manager
        storeListAdapter = StoreListAdapter()
        rv_strore_list.adapter = storeListAdapter
        // Arguments are optional. Without them chooseType stays 0 and cityId stays 0, and
        // queryStore still runs with those values.
        arguments?.let { arg ->
            chooseType = arg.getInt("type")
            takeTime = arg.getString("takeTime", "")
            planReturnTime = arg.getString("planReturnTime", "")
            goodsModelId = arg.getInt("goodsModelId", 0)
            enterType = arg.getString("enterType", "")
            // Pickup modes take the city from the passed store. Return modes take the lock flags
            // from the pickup store or POI and take the city from returnShopInfo.
            if (chooseType == 0 || chooseType == 1) {
                if (arg.getSerializable("storeBaseInfoForApp") != null) {
                    sendStoreInfo = arg.getSerializable("storeBaseInfoForApp") as StoreBaseInfoForApp
                    sendStoreInfo?.let {
                        selectStoreType = it.storeType
                        if(selectStoreType == 1) {
                            selectStoreShopSeq = it.id ?: 0
                        } else {
                            selectStoreShopSeq = it.shopSeq?: 0
                        }
                        val storeCityId = it.cityCode
                        // An empty cityCode falls back to MapUtil's selected city id; a non-empty
                        // one is parsed with toInt, so it must hold digits.
                        cityId = if (storeCityId.isNullOrEmpty()) {
                            MapUtil.getSelectCityId()
                        } else {
                            storeCityId.toInt()
                        }
                        val storeCityName = it.cityName
                        city = if (storeCityName.isNullOrEmpty()) MapUtil.getSelectCity() else storeCityName
                        // When the list is entered from the city chooser or the all-city store
                        // screen, the passed store's city is replaced by the currently selected
                        // city, with 上海市 as the name if none is selected.
                        if (!TextUtils.isEmpty(enterType) && enterType.contains("ChooseCityFragment")
                        ) {
                            cityId = MapUtil.getSelectCityId()
                            city = if (TextUtils.isEmpty(MapUtil.getSelectCity())) "上海市" else MapUtil.getSelectCity()
                        }
                        if (!TextUtils.isEmpty(enterType) && enterType.contains("StoreModeAllCityNewFragment")
                        ) {
                            cityId = MapUtil.getSelectCityId()
                            city = if (TextUtils.isEmpty(MapUtil.getSelectCity())) "上海市" else MapUtil.getSelectCity()
                        }
                    }
                } else {
                    // With no passed store, the list opens on MapUtil's selected city, again with
                    // 上海市 as the fallback name.
                    cityId = MapUtil.getSelectCityId()
                    city = if (TextUtils.isEmpty(MapUtil.getSelectCity())) "上海市" else MapUtil.getSelectCity()
                }
                // Only pickup modes read pickUpTime and returnTime; return modes keep them empty
                // and rely on planReturnTime.
                pickUpTime = arg.getString("pickUpTime", "")
                returnTime = arg.getString("returnTime", "")
            } else {
                // In return modes the passed store is the pickup store, and its city and org code
                // define where a return city may be searched.
                if (arg.getSerializable("storeBaseInfoForApp") != null) {
                    sendStoreInfo = arg.getSerializable("storeBaseInfoForApp") as StoreBaseInfoForApp
                    sendStoreInfo?.let {
                        pickCityId = it.cityCode
                        pickorgCode = it.operOrgCode

                        // canReturnVehicleStatus 3 locks the city button outright; otherwise
                        // crossRegionReturnCar 2 does the same. In both cases the drawables are
                        // removed and isCanJumpCityList is cleared.
                        if(it.canReturnVehicleStatus == 3) {
                            isCanJumpCityList = false
                            tv_city.setCompoundDrawables(null, null, null, null)
                        } else {
                            if (it.crossRegionReturnCar == 2) {
                                isCanJumpCityList = false
                                tv_city.setCompoundDrawables(null, null, null, null)
                            }
                        }

                    }
                }

                // A pickup POI overrides the pickup city and org from the store, and disables
                // tv_city entirely instead of only locking it.
                if (arg.getSerializable("sendPoiInfo") != null) {
                    sendPoiInfo = arg.getSerializable("sendPoiInfo") as SendPickUpInfo
                    sendPoiInfo?.let {
                        pickCityId = it.cityId
                        pickorgCode = it.operOrgCode ?:""
                    }
                    tv_city.isEnabled = false
                    tv_city.setCompoundDrawables(null, null, null, null)
                }

                // returnShopInfo is the return store already chosen. It provides the highlight and
                // the list city, just as sendStoreInfo does in pickup modes.
                if(arg.getSerializable("returnShopInfo") != null) {
                    returnShopInfo = arg.getSerializable("returnShopInfo") as StoreBaseInfoForApp
                    returnShopInfo?.let {
                        selectStoreType = it.storeType
                        if(selectStoreType == 1) {
                            selectStoreShopSeq = it.id ?: 0
                        } else {
                            selectStoreShopSeq = it.shopSeq?: 0
                        }
                        // Modes 3 and 4 keep the highlight type but pass shop sequence 0 to the
                        // adapter.
                        if(chooseType == 3 || chooseType == 4) selectStoreShopSeq = 0

                        val storeCityId = it.cityCode
                        cityId = if (storeCityId.isNullOrEmpty()) {
                            MapUtil.getSelectCityId()
                        } else {
                            storeCityId.toInt()
                        }
                        val storeCityName = it.cityName
                        city = if (storeCityName.isNullOrEmpty()) MapUtil.getSelectCity() else storeCityName

                        // Unlike the pickup branch, only entry from ChooseCityFragment overrides
                        // the return store's city here.
                        if (!TextUtils.isEmpty(enterType) && enterType.contains("ChooseCityFragment")
                        ) {
                            cityId = MapUtil.getSelectCityId()
                            city = if (TextUtils.isEmpty(MapUtil.getSelectCity())) "上海市" else MapUtil.getSelectCity()
                        }
                    }

                } else {
                    // Without a return store, a selected city id of 0 falls back to 310100, while
                    // the name is copied from MapUtil unchanged and may be empty.
                    cityId = if(MapUtil.getSelectCityId() == 0) 310100 else MapUtil.getSelectCityId()
                    city = MapUtil.getSelectCity()
                }

            }
        }

        // The title and the page-view report depend on a non-empty city; queryStore below runs
        // either way.
        if (!TextUtils.isEmpty(city)) {
            tv_city.text = CommonNewUtils.getFormatCity(city)
            ToolsAnalysysBury.pageView(
                _mActivity, "门店列表页", city
            )
        }

        queryStore()

        onEvent()

        initLiveData()

    }

    /**
     * Creates the view model and binds its LiveData to this fragment. Tips become toasts, a
     * missing-time result opens the calendar screen through StartMainBrotherFragmentEvent, and the
     * progress flag toggles the shared loading overlay.
     */
    private fun initLiveData() {
        commonStoreMainVm = CommonStoreMainVM(_mActivity)
        //提示
        commonStoreMainVm?.msgTip?.observe(this) {
            ToastUtil.showToast(it ?: "")
        }
        //跳转至日历选择组件
        commonStoreMainVm?.noTakeReturnTimeLiveData?.observe(this) {
            // The calendar is opened only when CommonConfig.earliestOrderCalendarRes is non-null;
            // otherwise the info is dropped silently.
            it?.let { info ->
                CommonConfig.earliestOrderCalendarRes?.let {
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            RouteUtils.getCalendarStoreFragment(
                                info.pickVehicleTime,
                                info.returnVehicleTime,
                                info.shopOpenTime,
                                info.shopCloseTime,
                                info.returnShopOpenTime,
                                info.returnShopCloseTime,
                                info.pickOperOrgCode,
                                info.returnOperOrgCode,
                                info.storeType1,
                                info.storeId1,
                                info.shopSeq1,
                                info.storeType2,
                                info.storeId2,
                                info.shopSeq2,
                                0,
                                "StoreListFragment",
                                info.pickShopInfo
                            )
                        )
                    ) }
                }
        }

        // true posts BaseLoadingEvent("", 3, 1) and false posts BaseLoadingEvent(0, 0), the same
        // pair used by showProgressDialog and hideProgressDialog.
        commonStoreMainVm?.showProgressDialogLiveData?.observe(this) {
            if (it) {
                BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
            } else {
                BusManager.getBus().post(BaseLoadingEvent(0, 0))
            }
        }
    }

    /**
     * Wires every click: store rows, detail dots, the reset row, back, city, search and map.
     */
    private fun onEvent() {
        storeListAdapter?.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.ll_store_item) {
                // Each of the three row actions writes storeCount = 1 to shared preferences.
                ApiUtils.setSharedPreferencesValueInt(_mActivity, "storeCount", 1)
                // Saved before any branch so that sendAbility can find the same row after the
                // presenter's asynchronous check.
                this.position = position
                val storeInfo = storeListAdapter?.data?.get(position)

                //推送定位类型 取 城市选择里面的限制编码来取车
                if(chooseType < 3) {
                    // Pickup modes keep the row's own city code in realCityCode and overwrite
                    // cityCode and cityName with the list's city. This changes the adapter's item
                    // in place, so the posted event carries the list city.
                    storeInfo?.realCityCode = storeInfo?.cityCode
                    storeInfo?.cityCode = cityId.toString()
                    storeInfo?.cityName = city
                }

                // Rows with canReturnStatus 2 cannot be chosen. unableStatus 1 or 2 shows the
                // suspended-store message, and any other value shows the cannot-return-here
                // message.
                if (storeInfo != null && storeInfo.canReturnStatus == 2) {
                    if(storeInfo.unableStatus == 1 || storeInfo.unableStatus == 2) {
                        showMessage("门店暂停营业，不可选择")
                    } else {
                        showMessage("取车门店暂不支持在此门店还车")
                    }
                } else {
                    //点击门店时验证当前门店是否可异地还车
                    if ((chooseType == 4 || chooseType == 5) && storeInfo != null && storeInfo.storeType == 2) {
                        // Only in modes 4 and 5, a storeType 2 row is not finished here: the
                        // presenter checks send ability for planReturnTime, and sendAbility
                        // completes or refuses the choice.
                        presenter?.getReturnStoreSendAbility(2, storeInfo.id, planReturnTime)
                    } else {
                        // Set only in pickup modes when the list city differs from MapUtil's
                        // selected city and is found by name in the local city table. The app's
                        // selected city, its location and a SelectCityEvent then switch to that
                        // city first.
                        var mustSwitchCity = false
                        //如果开城和当前所在城市不一致，直接切换至开城
                        if (chooseType == 0 || chooseType == 1) {
                            val cityInfoHelper = CityInfoHelper.getInstance(_mActivity)
                            val allCity = cityInfoHelper.queryAll()
                            if (!allCity.isNullOrEmpty()) {
                                if (MapUtil.getSelectCity() != city && !TextUtils.isEmpty(city)) {
                                    var cityPoint: AllCityBean? = null
                                    for (i in allCity.indices) {
                                        if (city == allCity[i].cityName) {
                                            cityPoint = AllCityBean()
                                            cityPoint.latitude = ComUtility.objectToDouble(allCity[i].latitude)
                                            cityPoint.longitude = ComUtility.objectToDouble(allCity[i].longitude)
                                            cityPoint.cityId = allCity[i].cityId
                                            cityPoint.city = city
                                            break
                                        }
                                    }
                                    if (cityPoint != null) {
                                        MapUtil.setSelectCityId(cityPoint.cityId)
                                        MapUtil.setSelectCity(cityPoint.city)
                                        MapUtil.setSelectCityLocation(LatLng(cityPoint.latitude, cityPoint.longitude))
                                        BusManager.getBus().post(SelectCityEvent(cityPoint, 0, false))
                                        mustSwitchCity = true
                                    }
                                }
                            }
                        }
                        // After a city switch, the rest of the selection runs 2000 ms later behind
                        // the local dialog. Otherwise the delay is 0, but the work still runs
                        // after this click handler returns.
                        var delay: Long = 0
                        if (mustSwitchCity) {
                            showDialog("加载中...")
                            delay = 2000
                        }
                        Handler(Looper.getMainLooper()).postDelayed({
                            // Saves the chosen store through StoreListHelper. The first argument
                            // is 0 for pickup modes and 1 for return modes, and the current time
                            // in milliseconds is passed as a string at the end.
                            storeListHelper?.insertSearchShop(
                                if (chooseType == 0 || chooseType == 1) 0 else 1, 1,
                                storeInfo?.storeType ?: 0,
                                storeInfo?.id ?: 0,
                                storeInfo?.shopSeq ?: 0,
                                storeInfo?.storeName,
                                storeInfo?.operOrgCode,
                                storeInfo?.businessStartTime,
                                storeInfo?.businessEndTime,
                                storeInfo?.cityCode,
                                storeInfo?.cityName,
                                storeInfo?.areaCode,
                                storeInfo?.areaName,
                                storeInfo?.detailAddress,
                                storeInfo?.navigationAddress,
                                storeInfo?.locationDes,
                                storeInfo?.baiduLongitude,
                                storeInfo?.baiduLatitude,
                                storeInfo?.deliveryServiceStatus ?: 0,
                                storeInfo?.canReturnStatus ?: 0,
                                storeInfo?.crossStoreReturnStatus ?: 0,
                                storeInfo?.storePhone, storeInfo?.storeTel,
                                System.currentTimeMillis().toString() + ""
                            )
                            // mustSwitchCity can be true only in modes 0 and 1, so the posted mode
                            // equals chooseType on both paths; the event carries the row as
                            // changed above.
                            if (mustSwitchCity) {
                                hideDialog()
                                if (chooseType == 1) {
                                    BusManager.getBus().post(
                                        StoreMainShopEvent(chooseType, storeInfo)
                                    )
                                } else {
                                    BusManager.getBus().post(StoreMainShopEvent(0, storeInfo))
                                }
                            } else {
                                BusManager.getBus().post(
                                    StoreMainShopEvent(chooseType, storeInfo))
                            }
                            // The tracking id is the store id for storeType 1 (reported as 实体门店)
                            // and shopSeq for any other type or a null row (reported as 虚拟门店).
                            val id: String
                            val type: String
                            if (storeInfo != null && storeInfo.storeType == 1) {
                                id = "" + storeInfo.id
                                type = "实体门店"
                            } else {
                                id = "" + storeInfo?.shopSeq
                                type = "虚拟门店"
                            }
                            ToolsAnalysysBury.listClick(
                                _mActivity,
                                city,
                                "门店列表页",
                                storeInfo?.areaName,
                                storeListAdapter?.data?.size ?: 0,
                                "门店",
                                storeInfo?.detailAddress,
                                id,
                                type,
                                storeInfo?.storeName
                            )
                            // The way back depends on where the list was entered. With
                            // StoreModeAllCityNewFragment in enterType it pops to that screen;
                            // with ChooseCityFragment in enterType, or an empty enterType while a
                            // ChooseCityFragment is found, it pops to ChooseCityFragment;
                            // otherwise only this fragment is popped.
                            if (!TextUtils.isEmpty(enterType) && enterType.contains("StoreModeAllCityNewFragment")) {
                                popTo(StoreModeAllCityNewFragment::class.java,true)
                            } else if(!TextUtils.isEmpty(enterType) && enterType.contains("ChooseCityFragment")
                                || TextUtils.isEmpty(enterType) && null != findFragment(ChooseCityFragment::class.java) ) {
                                popTo(ChooseCityFragment::class.java, true)
                            } else {
                                pop()
                            }
                        }, delay)

                    }
                }

            } else if (view.id == R.id.iv_dot || view.id == R.id.rl_dot) {
                // The dot opens the store detail screen with the row's type, id and shopSeq, then
                // 0 for pickup modes or 1 for return modes, then the raw mode.
                ApiUtils.setSharedPreferencesValueInt(_mActivity, "storeCount", 1)
                val storeInfo = storeListAdapter?.data?.get(position)
                val detailStoreType = storeInfo?.storeType?: 0
                val detailStoreId = storeInfo?.id?: 0
                val detailShopSeq = storeInfo?.shopSeq?: 0
                start(
                    StoreDetailFragment.newInstance(detailStoreType, detailStoreId, detailShopSeq,
                        if(chooseType == 0 || chooseType == 1) 0 else 1,
                        chooseType
                    )
                )
            } else if(view.id == R.id.ll_store_pop) {
                // The reset row puts the full allData back into the adapter.
                ApiUtils.setSharedPreferencesValueInt(_mActivity, "storeCount", 1)
                storeListAdapter?.setNewData(allData)
            }
        }

        iv_back.setOnClickListener {
            pop()
        }

        // Pickup modes request all store cities. Return modes request the return cities for the
        // pickup city and org, and send nothing when pickCityId is null or empty.
        tv_city.setOnClickListener {
            if(!isCanJumpCityList) {
                ToastUtil.showToast("仅支持本城市还车")
                return@setOnClickListener
            }

            if(chooseType == 0 || chooseType == 1) {
                presenter?.getStoreModeAllCity()
            } else {
                pickCityId?.let { cityId ->
                    if (!TextUtils.isEmpty(cityId)) {
                        // pickCityId is parsed with toInt, so a non-empty value must hold digits.
                        presenter?.getAllCityStoreReturnList(cityId.toInt(), pickorgCode)
                    }
                }
            }
        }

        // Hands the whole selection state to StoreSearchPoiFragment, so a store picked there
        // carries the same mode, times and stores as this list.
        tv_search.setOnClickListener { v: View? ->
            start(
                StoreSearchPoiFragment.newInstance(
                    cityId, city, chooseType, sendStoreInfo, sendPoiInfo, returnShopInfo,planReturnTime,
                    goodsModelId, pickUpTime, returnTime, takeTime,
                    enterType
                )
            )
        }

        // Opens the map picker on the list city with no preset point, given as false, coordinates
        // 0.0 and empty strings, plus the same selection state as search.
        ll_map.setOnClickListener {
            start(
                SelectStoreFragment.newInstance(chooseType, cityId,
                    city, false, 0.0,0.0,"",
                    "", sendStoreInfo,
                    sendPoiInfo,  returnShopInfo,planReturnTime,goodsModelId,
                    pickUpTime ?: "", returnTime ?: "", takeTime ?: "",
                    enterType))
        }
    }

    /**
     * Any CloseStoreListEvent on the bus pops this fragment.
     */
    @Subscribe
    fun closeStoreListEvent(event: CloseStoreListEvent){
        pop()
    }

    /**
     * Applies a city picked in the chooser. If the name is found in cityList, cityId and city are
     * updated; if not, the title still shows the new name but queryStore runs with the old city.
     */
    @Subscribe
    fun getCity(event: SendVehicleCityEvent) {
        if (!TextUtils.isEmpty(event.city)) {
            tv_city.text = CommonNewUtils.getFormatCity(event.city)
            for(i in cityList.indices) {
                if (event.city == cityList[i].cityName) {
                    cityId = cityList[i].cityId
                    city = event.city
                    break
                }
            }
            queryStore()
        }
    }

    /**
     * 城市附近门店赋值
     */
    override fun showStoreInfo(dataRes: GetCurCityAllStoreRes?) {
        // A null result empties both allData and the adapter, and skips setAllData.
        if(dataRes == null) {
            allData.clear()
            storeListAdapter?.setNewData(allData)
            return
        }
        allData.clear()
        val areaInfo = dataRes.areaInfo
        val storeBaseInfoForAppList = dataRes.storeBaseInfoForApp
        //门店列表
        if(areaInfo.isNullOrEmpty() || storeBaseInfoForAppList.isNullOrEmpty()) {
            // An empty area list or store list leaves allData empty, but it is still passed to the
            // adapter below.
            allData.clear()
        } else {
            // Keeps only stores whose areaCode matches an area, in area order; a repeated area
            // code in areaInfo adds its stores twice.
            val storeInfosNew : MutableList<StoreBaseInfoForApp?> = ArrayList()
            areaInfo.forEach { area ->
                storeBaseInfoForAppList.forEach { store ->
                    if (area.areaCode.toString() == store.areaCode) {
                        storeInfosNew.add(store)
                    }
                }
            }
            //门店距离
            val currentLocation = MapUtil.getCurrentLocation()
            // Distances, the return-mode regrouping and the sort happen only when the current
            // location is known; otherwise stores stay in area order. The sort is by area name,
            // then distance, with nulls first: ("A", 3.0), ("A", 1.2), ("B", 0.5) becomes A 1.2, A
            // 3.0, B 0.5.
            if (currentLocation != null) {
                storeInfosNew.forEach {
                    it?.let { store ->
                        store.distanceKm = MapUtil.getDistanceFromAToB(
                            currentLocation,
                            LatLng(
                                ComUtility.objectToDouble(store.baiduLatitude),
                                ComUtility.objectToDouble(store.baiduLongitude)
                            )
                        )

                        //还车时，不可还车或暂停营业的门店归入“不可还车门店”板块
                        if(chooseType != 0 && chooseType != 1) {
                            // In return modes, stores with canReturnStatus 2 move under the 不可还车门店
                            // area name. Suspended stores (unableStatus 1 or 2) also get
                            // canReturnStatus 2, so they are rejected on tap.
                            if (store.canReturnStatus == 2) {
                                store.areaName = "不可还车门店"
                            } else if (store.unableStatus == 1 || store.unableStatus == 2) {
                                store.areaName = "不可还车门店"
                                store.canReturnStatus = 2
                            }
                        }

                    }
                }

                //将门店数据按板块分类
                storeInfosNew.sortWith(compareBy({ it?.areaName }, { it?.distanceKm }))
            }

            // Collects the unreturnable stores so they can be appended after the returnable ones.
            val noReturnStore: MutableList<StoreBaseInfoForApp?> = ArrayList()

            // Only canReturnStatus 1 stores enter here, grouped by areaInfo order and sorted
            // within each area. A store whose status is neither 1 nor 2 appears in neither list.
            areaInfo.forEach {
                storeInfosNew.forEach { store ->
                    if (store?.canReturnStatus == 1 && it.areaCode.toString() == store.areaCode) {
                        allData.add(store)
                    }
                }
            }

            //不可还车门店排在可还车门店之后
            storeInfosNew.forEach {
                // Unreturnable stores keep their sorted order and end up after every returnable
                // row.
                if(it?.canReturnStatus == 2) {
                    noReturnStore.add(it)
                }
            }

            if(noReturnStore.isNotEmpty()) {
                allData.addAll(noReturnStore)
                if(chooseType == 1) {
                    tv_not_return.visibility = View.GONE
                } else {
                    tv_not_return.visibility = View.GONE
                }
            } else {
                tv_not_return.visibility = View.GONE
            }

        }
        // The adapter receives the mode, the rows, the list city, MapUtil's city and the highlight
        // type and sequence before the rows themselves are set.
        storeListAdapter?.setAllData(chooseType, allData as List<StoreBaseInfoForApp>, city, MapUtil.getCity(), selectStoreType, selectStoreShopSeq)
        storeListAdapter?.setNewData(allData)
    }

    /**
     * Tags the nearest store with the 离你最近 area name and stores it, adding a distance only when
     * the location is known; it is not added to allData here.
     */
    override fun addNearestData(daBaseInfoForApp: StoreBaseInfoForApp?) {
        daBaseInfoForApp?.let {
            it.areaName = "离你最近"
            this.daBaseInfoForApp = daBaseInfoForApp
            val currentLocation = MapUtil.getCurrentLocation()
            if (currentLocation != null) {
                daBaseInfoForApp.distanceKm = MapUtil.getDistanceFromAToB(
                    currentLocation,
                    LatLng(
                        ComUtility.objectToDouble(daBaseInfoForApp.baiduLatitude),
                        ComUtility.objectToDouble(daBaseInfoForApp.baiduLongitude)
                    )
                )
           }

        }
    }


    /**
     * Tags each frequent store with the 常用门店 area name, adds a distance when the location is
     * known, and keeps the list. Null or empty data leaves oftenUse unchanged.
     */
    override fun addOftenData(data: List<StoreBaseInfoForApp>?) {
        if (!data.isNullOrEmpty()) {
            //门店距离
            val currentLocation = MapUtil.getCurrentLocation()
            data.forEach {
                it?.let {
                    it.areaName = "常用门店"
                    if (currentLocation != null) {
                        it.distanceKm = MapUtil.getDistanceFromAToB(
                            currentLocation,
                            LatLng(
                                ComUtility.objectToDouble(it.baiduLatitude),
                                ComUtility.objectToDouble(it.baiduLongitude)
                            )
                        )
                    }
                }
            }
            oftenUse = data
        }

    }

    /**
     * While a dialog exists, further calls are ignored and its message is not updated.
     */
    private fun showDialog(message : String) {
        if (loadingDialog == null) {
            val dialog = CustomDialog().loadingDialog(_mActivity, message)
            loadingDialog = dialog
            loadingDialog?.show()
        }
    }
    private fun hideDialog() {
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    /**
     * 查询当前城市的门店
     */
    override fun queryStore() {
        // Pickup modes request every store of cityId with the goods model and the three times.
        // Return modes request the return list for cityId relative to the pickup store and
        // planReturnTime.
        if (chooseType == 0 || chooseType == 1) {
            presenter?.getCurCityAllStore(cityId,
                "",
                goodsModelId,
                pickUpTime ?: "", returnTime ?: "", takeTime ?: "")
        } else {
            // sendStoreInfo takes precedence over sendPoiInfo. With neither, the fields keep the
            // values from an earlier call, or their initial zeros.
            if (sendStoreInfo != null) {
                storeType = sendStoreInfo!!.storeType
                storeId = sendStoreInfo!!.id
                shopSeq = sendStoreInfo!!.shopSeq
            } else if (sendPoiInfo != null) {
                storeType = sendPoiInfo!!.storeType
                storeId = sendPoiInfo!!.id
                shopSeq = sendPoiInfo!!.shopSeq
            }
            presenter?.getCurCityStoreReturnList(cityId
                , storeType, storeId, shopSeq,
                "",
                planReturnTime)
        }
    }

    /**
     * Result of the return-city request; the list is kept for later name lookups in getCity.
     */
    override fun getAllCity(cityList: MutableList<CityBean>) {
        this.cityList = cityList
        //异地取车只有一个可以换的城市则不允许还车
        if(cityList.size == 1 && (if(pickCityId == null) 0 else pickCityId!!.toInt()) == cityList[0].cityId) {
            // With a single return city equal to the pickup city there is no other city to choose,
            // so only the toast is shown. A null pickCityId compares as 0.
            ToastUtil.showToast("仅支持本城市还车")
            return
        }
        // The chooser opens in mode 5 with this list only when the list city is non-empty.
        if (city.isNotEmpty()) {
            //跳转还车城市列表
            BusManager.getBus().post(StartMainBrotherFragmentEvent(
                ChooseCityFragment.newInstance(5, cityList, enterType)))
        }
    }

    /**
     * Result of the send-ability check started by a storeType 2 row tap.
     */
    override fun sendAbility(status: Int) {
        // On status 1 the saved position picks the row, this fragment pops, and then the event is
        // posted. Unlike the click path, the store is not saved through StoreListHelper. Any other
        // status shows the fully booked dialog and the list stays open.
        if (status == 1) {
            val stote = storeListAdapter?.data?.get(position)
            //推送定位类型 取 城市选择里面的限制编码来取车
            if(chooseType < 3) {
                stote?.realCityCode = stote?.cityCode
                stote?.cityCode = cityId.toString()
                stote?.cityName = city
            }
            pop()
            BusManager.getBus().post(StoreMainShopEvent(chooseType, stote))
        } else {
            val errorFragment =
                RouteUtils.getStoreErrorDialogFragment("", "此门店还车时间已被约满", "您可续租后使用上门取车服务哦")
            errorFragment.show(_mActivity.supportFragmentManager, "getStoreErrorDialogFragment")
        }
    }

    /**
     * Null or empty messages are dropped rather than shown as an empty toast.
     */
    override fun showMessage(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg)
        }
    }

    /**
     * msg is not used; the same shared loading event as the view model's progress flag is posted.
     */
    override fun showProgressDialog(msg: String?) {
        BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
    }

    override fun hideProgressDialog() {
        BusManager.getBus().post(BaseLoadingEvent(0, 0))
    }

    //接收返回到 MAIN 首页的消息
    @Subscribe(priority = 5, threadMode = ThreadMode.POSTING)
    fun toMain(cancelModifyOrderEvent: CancelModifyOrderEvent) {
        // Priority 5 delivers this event before lower-priority subscribers, and cancelling stops
        // it from reaching them; EventBus permits cancelling only in POSTING mode.
        EventBus.getDefault().cancelEventDelivery(cancelModifyOrderEvent)
        // Pops the back stack down to the main fragment's id; flag 0 keeps that entry itself.
        fragmentManager!!.popBackStack(RouteUtils.getMainFragment().getId(), 0)
    }

    /**
     * Dismisses the local city-switch dialog so it does not outlive the view if the delayed work
     * has not run yet.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        hideDialog()
    }

    override fun userEventBus(): Boolean {
        return true
    }

    override fun hasToolbar(): Boolean {
        return false
    }

}
