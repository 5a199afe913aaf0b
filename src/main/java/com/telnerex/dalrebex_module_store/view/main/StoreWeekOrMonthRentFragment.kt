/*
 * Drives a week- or month-rental booking screen where the user chooses how the car is collected
 * and returned (same store, separate pick and return stores, door delivery or door pickup), the
 * place for each leg and the rental period, then opens the vehicle list. Six boolean mode flags
 * and the chosen stores and points live in fields. They are restored from and written back to the
 * StorePickupAndReturnInfo singleton, and initButtonState re-renders them. Store lookups go
 * through CommonVm, and storeFetchType decides which slot each storeBaseInfoLiveData result fills.
 * EventBus handlers take the dates, stores and points chosen on the screens this one opens.
 */
package com.telnerex.dalrebex_module_store.view.main

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.viewmodule.StoreWeekOrMonthRentVM
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.dialog.ChooseCityFragment
import com.telnerex.module_base.dialog.DialogHasTitleTowButton
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.entity.storerent.StorePickupAndReturnInfo
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.widget.ComTitleView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.BLUtils
import com.telnerex.mylibrary.util.ToastUtil
import android.text.TextUtils
import com.telnerex.module_base.widget.MediumBoldTextView
import androidx.core.content.ContextCompat
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.telnerex.dalrebex_module_store.view.store.StoreListFragment
import com.telnerex.module_base.event.RefreshStoreRentEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_order.fragment.PickAndSendStoreMapFragment
import com.tmall.ultraviewpager.UltraViewPager
import org.greenrobot.eventbus.EventBus
import com.telnerex.module_base.utils.Tools
import com.telnerex.dalrebex_module_store.adapter.StoreCalendarActAdapter
import com.telnerex.module_base.entity.storerent.JumpStoreListInfo
import com.telnerex.dalrebex_module_store.view.calendar.CalendarStoreFragment
import androidx.fragment.app.FragmentManager
import com.telnerex.dalrebex_module_store.dialog.ModifyReturnStoreDialogFragment
import com.telnerex.dalrebex_module_store.dialog.UniversalDoubleButtonDialogFragment
import com.telnerex.dalrebex_module_store.interfaces.ModifyReturnStoreCallBack
import com.telnerex.dalrebex_module_store.interfaces.UniversalDoubleButtonCallBack
import com.telnerex.module_base.event.AppointReturnDateEvent
import com.telnerex.module_base.utils.DateNewUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.baidu.mapapi.model.LatLng
import com.telnerex.module_base.event.SendVehicleEvent
import com.telnerex.module_base.event.StoreMainShopEvent
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Extends BaseFragment and inflates the layout from getLayoutId. Almost all state sits in the
 * mutable fields below, which nearly every handler reads and rewrites, so the order in which a
 * handler resets and sets them decides what the screen shows.
 */
class StoreWeekOrMonthRentFragment : BaseFragment() {

    /**
     * Created in initData with this fragment passed in. It is public, so the companion helpers can
     * reach it. The show* and on*Click methods call getEarliestOrderCalendar and
     * isSendOrPickUpArea on it.
     */
    var mViewModel: StoreWeekOrMonthRentVM? = null

    /**
     * Built on the first failed permission check and kept afterwards, so later checks show the
     * same dialog instance again instead of building a new one.
     */
    private var permissonDialog: DialogHasTitleTowButton? = null

    /**
     * Created in initLiveData, which onViewCreated runs after initData. Until then every
     * commonVM?. call in this class does nothing, including the ones reached from initButtonState.
     */
    private var commonVM: CommonVm? = null
    private var isSelectTime = false
    /**
     * Last calendar data passed to showTime. chooseDataTime only shows a toast while it is null.
     * setCacheData and loadCacheData carry it from one visit to the next.
     */
    private var earliestOrderCalendarRes: EarliestOrderCalendarRes? = null
    /**
     * "MonthRent" or "WeekRent" selects the title, the badge, the default day count (30 or 7) and
     * the analytics label. Any other value matches no branch and leaves all of these untouched.
     * That includes the text "null", which appears when arguments is missing.
     */
    private var enterType = ""//页面状态

    /**
     * Starting coordinates, replaced in onViewCreated by the values stored through BLUtils. They
     * are passed to isSendOrPickUpArea as longitude first, then latitude.
     */
    private var currentLatitude = 31.2304153
    private var currentLongitude = 121.473701

    /**
     * Mode flags for the two legs. pickAndReturnStore and sendAndTake each cover both legs. In
     * cross-store mode, pickByStore or sendVehicle covers the pick leg and returnByStore or
     * takeVehicle covers the return leg. Most handlers clear all six through initDateAll before
     * setting their own, but some set two at once: the cbSAT click leaves both pickAndReturnStore
     * and sendAndTake true.
     */
    private var pickAndReturnStore = true//到点还取点
    internal var sendAndTake = false//上取下还
    var sendVehicle = false//上门送取,门店还车
    var takeVehicle = false
    var pickByStore = false//门店取车
    var returnByStore = false //门店还车

    /**
     * Pick and return times as strings. showTime derives returnVehicleTime by adding days in the
     * yyyyMMddHHmmss pattern, and getPickTime overwrites both with the values from the calendar
     * screen.
     */
    var pickVehicleTime = ""//取车时间
    var returnVehicleTime = ""//还车时间

    /**
     * Routes the next storeBaseInfoLiveData value: 1 fills pickShopInfo, 2 fills returnShopInfo,
     * and 3 fills both and rebuilds the tabs. The observer resets it to 0 after each value, and a
     * value that arrives while it is 0 is dropped. Every getHubStoreByCity call that should fill a
     * slot must therefore set it immediately before.
     */
    private var storeFetchType = 0//用来标记请求门店返回数据应该给哪个地方用
    /**
     * Chosen stores and door points. Several paths make returnShopInfo the same object as
     * pickShopInfo, or takePoiInfo the same object as sendPoiInfo, so a field written through one
     * reference shows up through the other.
     */
    var pickShopInfo: StoreBaseInfoForApp? = null//取车门店
    var returnShopInfo: StoreBaseInfoForApp? = null//还车门店
    var sendPoiInfo: SendPickUpInfo? = null//上门地址
    var takePoiInfo: SendPickUpInfo? = null//还车地址
    /**
     * Day count passed to the car list. It comes from showTime's planUseDay or from the calendar
     * event's dailyNum, whichever ran last, and it is cached with the rest of the state.
     */
    private var selectPlanUseDay = 0//用来标记记录选择时间的类型，天还是月
    /**
     * Default period computed by showTime. It starts at 1 and keeps its last value when enterType
     * is neither rent type.
     */
    private var planUseDay = 1//记录预定时长
    /**
     * Payloads for the car list. btnChooseVehicle rebuilds them on every click, setCacheData
     * caches them, and gotoVehicleList sends them on.
     */
    private var pickUpVehicleInfo = SendPickUpInfo()
    private var returnVehicleInfo = SendPickUpInfo()
    /**
     * One-shot switch for showReturnPoi. The return-city label is copied from the pick side only
     * the first time the return row is drawn without a take point.
     */
    private var isInitShowReturnCity = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_store_week_or_month_rent
    }

    /**
     * The order of calls matters. The view must exist for every findViewById. initData builds the
     * view model and restores the cached state before initListener wires the clicks, and
     * initLiveData creates commonVM last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getString runs on a nullable receiver. When arguments is null the result is null, and
        // toString turns that into the text "null" rather than an empty string.
        enterType = arguments?.getString("enterType", "").toString()
        val mLatitude: Any = BLUtils.getStringValue(context, "currentLatitude", "031.2304153")
        currentLatitude = mLatitude.toString().toDouble()
        val mLongitude: Any = BLUtils.getStringValue(context, "currentLongitude", "0121.473701")
        currentLongitude = mLongitude.toString().toDouble()
        // Used only as the analytics label for the page view.
        val cityName = BLUtils.getStringValue(_mActivity, "select_city", "上海市")

        // Sets the title, the background and the offer badge for the rent type. getPickTime later
        // switches the badge to its gray variant when the chosen period falls below the threshold
        // for the type.
        when (enterType) {
            "MonthRent" -> {
                requireView().findViewById<ComTitleView>(R.id.titleView)
                    .setTitle("月租用车")
                requireView().findViewById<ImageView>(R.id.ivBg)
                    .setBackgroundResource(R.mipmap.icon_month_bg)
                requireView().findViewById<ImageView>(R.id.ivWeekOrMonthFavor)
                    .setBackgroundResource(R.mipmap.icon_month_favor)
                ToolsAnalysysBury.pageview("月租用车", cityName)
            }

            "WeekRent" -> {
                requireView().findViewById<ComTitleView>(R.id.titleView)
                    .setTitle("周租用车")
                requireView().findViewById<ImageView>(R.id.ivBg)
                    .setBackgroundResource(R.mipmap.icon_week_bg)
                requireView().findViewById<ImageView>(R.id.ivWeekOrMonthFavor)
                    .setBackgroundResource(R.mipmap.icon_week_favor)
                ToolsAnalysysBury.pageview("周租用车", cityName)
            }
        }
        initData()
        initListener()
        initLiveData()

        // No store was restored from the cache. A hub store for the selected city is requested,
        // and storeFetchType 3 makes the observer put it on both legs. This runs after
        // initLiveData so that commonVM exists; pickVehicleTime is whatever loadCacheData
        // restored.
        if (StorePickupAndReturnInfo.instance.pickShopInfo == null) {
            //是推跨店
            storeFetchType = 3
            commonVM?.getHubStoreByCity(MapUtil.getSelectCityId(), pickVehicleTime)
        }
    }

    //字段观察
    private fun initLiveData() {
        // The observers below are bound to the fragment itself, not to viewLifecycleOwner, so they
        // stay active until the fragment is destroyed, not just until its view is.
        commonVM = CommonVm(requireContext())
        // Every error text from the view model becomes a toast; a null message shows an empty one.
        commonVM?.msgTip?.observe(this, Observer { error ->
            ToastUtil.showToast(error ?: "")
        })

        // Single entry point for store results. The branch is chosen from storeFetchType before
        // the reset at the end, which clears it whichever branch ran, or none.
        commonVM?.storeBaseInfoLiveData?.observe(this, Observer {
            if (storeFetchType == 1) {//取车门店
                if (it == null) {
                    pickShopInfo = null
                } else {
                    pickShopInfo = it
                }
                showPickShop()

            } else if (storeFetchType == 2) {//还车门店
                if (it == null) {
                    returnShopInfo = null
                } else {
                    returnShopInfo = it
                }
                showReturnShop()
            } else if (storeFetchType == 3) {//推跨店
                if (it == null) {
                    pickShopInfo = null
                    setWidgetSelect(requireView().findViewById(R.id.tvPointDesc))
                    ToastNoicon.getToastView(_mActivity, "请先选择门店")
                } else {
                    pickShopInfo = it
                    returnShopInfo = it
                    initButtonState1(it?.crossStoreReturnStatus ?: 0)
                }
            }
            storeFetchType = 0
        })

        // A non-empty city list opens the city chooser with that list. An empty or null list is
        // ignored.
        commonVM?.cityListLiveData?.observe(this, Observer {
            if (!it.isNullOrEmpty()) {
                BusManager.getBus()
                    .post(
                        StartMainBrotherFragmentEvent(
                            ChooseCityFragment.newInstance(
                                5,
                                it,
                                "StoreWeekOrMonthRentFragment"
                            )
                        )
                    )
            }
        })
    }

    private fun initData() {
        // Must come before initButtonState, because showPickShop and showPickPoi, reached from
        // there, ask mViewModel for calendar data.
        mViewModel = StoreWeekOrMonthRentVM(requireContext(), this)
        initButtonState()
    }

    /**
     * //重置状态数值
     * //获取是否跨店状态初始状态
     * //使用开启跨店与到点还车校验是否是推跨店
     * //然后展示还车城市
     */
    private fun initButtonState() {
        // Clears every flag and tab style first, so the restore starts from an unselected UI.
        // loadCacheData then overwrites the flags and data from the singleton.
        initDateAll()
        loadCacheData()
        // Cached calendar data re-derives the default return date from the restored pick time.
        earliestOrderCalendarRes?.let { showTime(it) }
        // Both checks can run. When a store and a send point are both cached, the send point's
        // crossStoreReturnStatus is applied last, and its layout is the one left on screen.
        if (pickShopInfo != null) {
            initButtonState1(pickShopInfo?.crossStoreReturnStatus ?: 0)
        }
        if (sendPoiInfo != null) {
            initButtonState1(sendPoiInfo?.crossStoreReturnStatus ?: 0)
        }
    }

    /**
     * Status 2 forces the non-cross layout: the toggle is off and the return panel hidden.
     * Door-to-door is kept if sendAndTake was on; otherwise the screen falls back to same-store.
     * Any other status rebuilds the UI from the current flags. Same-store and door-to-door keep
     * the toggle off, and neither means cross-store with one of four pick/return pairs. If no pair
     * matches, no cross tab is highlighted. The hint pager is refreshed last because it reads the
     * toggle state set here.
     */
    private fun initButtonState1(crossStoreReturnStatus: Int) {
        if (crossStoreReturnStatus == 2) {
            requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = false
            requireView().findViewById<ConstraintLayout>(R.id.clReturnView).gone()
            if (sendAndTake) {
                sendAndTake = true
                setWidgetSelect(requireView().findViewById(R.id.cbSAT))
                showPickPoi()
                showReturnPoi()
            } else {
                pickAndReturnStore = true
                setWidgetSelect(requireView().findViewById(R.id.tvPointDesc))
                showPickShop()
                showReturnShop()
                // A CommonConfig.deliveryServiceStatus of 2 hides the door-to-door tab; any other
                // value shows it.
                if (CommonConfig.deliveryServiceStatus == 2) {
                    //直接隐藏上门取送车服务
                    requireView().findViewById<TextView>(R.id.cbSAT)?.gone()
                } else {
                    requireView().findViewById<TextView>(R.id.cbSAT)?.visible()
                }
            }
        } else {
            if (pickAndReturnStore) {
                requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = false
                requireView().findViewById<ConstraintLayout>(R.id.clReturnView).gone()
                requireView().findViewById<TextView>(R.id.tvPointDesc).visible()
                requireView().findViewById<TextView>(R.id.cbSAT).visible()
                setWidgetSelect(requireView().findViewById(R.id.tvPointDesc))
                showPickShop()
            } else {
                if (sendAndTake) {
                    requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = false
                    requireView().findViewById<ConstraintLayout>(R.id.clReturnView).gone()
                    requireView().findViewById<TextView>(R.id.tvPointDesc).visible()
                    requireView().findViewById<TextView>(R.id.cbSAT).visible()
                    setWidgetSelect(requireView().findViewById(R.id.cbSAT))
                    showPickPoi()
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.clReturnView).visible()
                    requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = true
                    requireView().findViewById<TextView>(R.id.tvPointDesc).gone()
                    //如果默认跨店就隐藏上取下还
                    requireView().findViewById<TextView>(R.id.cbSAT).gone()

                    requireView().findViewById<TextView>(R.id.tvPickByStore).visible()
                    requireView().findViewById<TextView>(R.id.cbSendCar).visible()
                    requireView().findViewById<TextView>(R.id.cbTakeCar).visible()
                    // Door legs are checked first. sendVehicle with takeVehicle, or a leftover
                    // sendAndTake, selects both door tabs even when store flags are also set.
                    // Setting both flags again keeps them consistent when sendAndTake was the
                    // trigger.
                    if ((sendVehicle && takeVehicle) || sendAndTake) {
                        // 上取下还
                        sendVehicle = true
                        takeVehicle = true
                        setWidgetSelect(requireView().findViewById<TextView>(R.id.cbSendCar))
                        setWidgetSelect(requireView().findViewById<TextView>(R.id.cbTakeCar))
                        showPickPoi()//显示上取地点
                        showReturnPoi()//显示下还地点
                        CommonNewUtils.setTvReturnCityUI(
                            _mActivity,
                            requireView().findViewById(R.id.tvReturnCity)
                        )//设置还车城市
                    } else if (sendVehicle && returnByStore) {
                        sendVehicle = true
                        returnByStore = true
                        setWidgetSelect(requireView().findViewById<TextView>(R.id.cbSendCar))
                        setWidgetSelect(requireView().findViewById<TextView>(R.id.tvReturnPointDesc))
                        showPickPoi()
                        showReturnShop()
                        CommonNewUtils.setTvReturnCityUI(
                            _mActivity,
                            requireView().findViewById(R.id.tvReturnCity)
                        )
                    } else if (pickByStore && takeVehicle) {
                        pickByStore = true
                        takeVehicle = true
                        setWidgetSelect(requireView().findViewById<TextView>(R.id.tvPickByStore))
                        setWidgetSelect(requireView().findViewById<TextView>(R.id.cbTakeCar))
                        showPickShop()
                        showReturnPoi()
                        CommonNewUtils.setTvReturnCityUI(
                            _mActivity,
                            requireView().findViewById(R.id.tvReturnCity)
                        )
                    } else if (pickByStore && returnByStore) {
                        pickByStore = true
                        returnByStore = true
                        setWidgetSelect(requireView().findViewById<TextView>(R.id.tvPickByStore))
                        setWidgetSelect(requireView().findViewById<TextView>(R.id.tvReturnPointDesc))
                        showPickShop()
                        showReturnShop()
                        if (CommonConfig.deliveryServiceStatus == 2) {
                            requireView().findViewById<TextView>(R.id.cbSendCar)?.gone()
                            requireView().findViewById<TextView>(R.id.cbTakeCar)?.gone()
                        } else {
                            requireView().findViewById<TextView>(R.id.cbSendCar)?.visible()
                            requireView().findViewById<TextView>(R.id.cbTakeCar)?.visible()
                        }
                    }
                }
            }
        }
        // Called on every path, so the return hint always matches the toggle state this method
        // just set.
        showViewPagerReturnHint()
    }





    /**
     * 最早可下单日历信息
     */
    /**
     * 取车门店信息
     */
    /**
     * 送车/上门取车 自选POI信息
     */
    /**
     * 还车门店信息
     */

    /**
     * 更新取车门店信息
     */
    private fun showPickShop(){
        // Renders the pick store. A store whose crossStoreReturnStatus is not 1 also discards the
        // current mode: initDateAll clears all flags and same-store is set. For example, choosing
        // a store with status 0 while in pickByStore mode switches the screen back to same-store
        // and hides the toggle.
        pickShopInfo?.also {
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.text = it.storeName
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity)?.text = CommonNewUtils.getFormatCity(it.cityName)
            CommonNewUtils.setTextViewSize(_mActivity, requireView().findViewById(R.id.tvPickCity))
            CommonNewUtils.setTextViewHeight(_mActivity, requireView().findViewById(R.id.tvPickShopName))
            // Integer.parseInt throws NumberFormatException when cityCode is null or not numeric.
            // The call itself is skipped while commonVM is still null.
            commonVM?.getSupportStoreMode(Integer.parseInt( it.cityCode )) //获取门店支持方式
            //门店是否支持跨店还
            if(it.crossStoreReturnStatus != 1){
                showCrossBtn(false)
                initDateAll()
                setWidgetSelect(requireView().findViewById(R.id.tvPointDesc))
                pickAndReturnStore = true
                // Uses the store's own deliveryServiceStatus here, not the global one in
                // CommonConfig; 2 hides the door-to-door tab.
                if(it.deliveryServiceStatus == 2){
                    requireView().findViewById<TextView?>(R.id.cbSAT)?.gone()
                }else{
                    requireView().findViewById<TextView?>(R.id.cbSAT)?.visible()
                }
            }else{
                // Status 1 shows the cross toggle. The unbraced if applies to the next line only,
                // so the door-to-door tab is shown again only while same-store mode is on.
                showCrossBtn(true)
                if(pickAndReturnStore)
                requireView().findViewById<TextView?>(R.id.cbSAT)?.visible()
            }
        }
        // No store, or one without a name: the name is cleared and a hint set for the active mode.
        // If both pickAndReturnStore and pickByStore are set, the pickByStore hint is written last
        // and stays.
        if(pickShopInfo==null || TextUtils.isEmpty(pickShopInfo!!.storeName)){
            requireView().findViewById<MediumBoldTextView?>(R.id.tvPickShopName)?.text = ""
            if(pickAndReturnStore){
                requireView().findViewById<MediumBoldTextView?>(R.id.tvPickShopName)?.hint = "请选择取还门店"
            }
            if(pickByStore){
                requireView().findViewById<MediumBoldTextView?>(R.id.tvPickShopName)?.hint = "请选择取车门店"
            }
        }
        // Requests earliest-order calendar data for this store. The !! operators throw
        // NullPointerException when id, storeType or shopSeq is null. The 1, 0, 0 arguments differ
        // from the 2 and deliveryServiceId that showPickPoi passes for points.
        pickShopInfo?.let {
            mViewModel?.getEarliestOrderCalendar(
                it.operOrgCode ,
                it.id!! ,
                it.storeType!! ,
                pickShopInfo?.shopSeq!! ,
                1,
                0,
                0)
        }
    }

    /**
     * 更新还车门店信息
     */
    private fun showReturnShop(){
        // Renders the return store, or an empty name with a hint when there is none or its name is
        // empty. Unlike showPickShop, it requests nothing and changes no flags.
        returnShopInfo?.let {
            requireView().findViewById<MediumBoldTextView?>(R.id.tvReturnShopName)?.text = it.storeName
            requireView().findViewById<MediumBoldTextView?>(R.id.tvReturnCity)?.text = CommonNewUtils.getFormatCity(it.cityName)
            CommonNewUtils.setTextViewSize(_mActivity, requireView().findViewById(R.id.tvReturnCity))
            CommonNewUtils.setTextViewHeight(_mActivity, requireView().findViewById(R.id.tvReturnShopName))
        }
        if(returnShopInfo==null || TextUtils.isEmpty(returnShopInfo!!.storeName)){
            requireView().findViewById<MediumBoldTextView?>(R.id.tvReturnShopName)?.text = ""
            requireView().findViewById<MediumBoldTextView?>(R.id.tvReturnShopName)?.hint = "请选择还车门店"
        }
    }

    /**
     * 更新上门取车/送车上门 位置信息
     */
    private fun showPickPoi(){
        // Puts the send point into the pick row. The row shares tvPickShopName and tvPickCity with
        // showPickShop, so whichever of the two runs last decides what the row shows. A point
        // without cross-store return (status not 1) hides the toggle and forces door-to-door mode.
        sendPoiInfo?.let {
            requireView().findViewById<MediumBoldTextView?>(R.id.tvPickShopName)?.text = it.poiName
            requireView().findViewById<MediumBoldTextView?>(R.id.tvPickCity)?.text = CommonNewUtils.getFormatCity(it.cityName)
            CommonNewUtils.setTextViewSize(_mActivity, requireView().findViewById(R.id.tvPickCity))
            CommonNewUtils.setTextViewHeight(_mActivity, requireView().findViewById(R.id.tvPickShopName))
            if(sendPoiInfo?.crossStoreReturnStatus != 1){
                showCrossBtn(false)
                initDateAll()
                setWidgetSelect(requireView().findViewById(R.id.cbSAT))
                sendAndTake = true
            }else{
                showCrossBtn(true)
            }
        }
        // No point yet. The hint depends on whether MapUtil's located city differs from the
        // selected city. When both sendAndTake and sendVehicle are set, the sendVehicle hint is
        // written last and stays.
        if(sendPoiInfo==null){
            requireView().findViewById<MediumBoldTextView?>(R.id.tvPickShopName)?.text = ""
            if(sendAndTake){
                if(MapUtil.getCity() != MapUtil.getSelectCity()) {
                    requireView().findViewById<MediumBoldTextView?>(R.id.tvPickShopName)?.hint =
                        "请选择上门送取车地点"
                }else {
                    requireView().findViewById<MediumBoldTextView?>(R.id.tvPickShopName)?.hint =
                        "定位不在上门送取车范围，请选择"

                }
            }
            if(sendVehicle){
                if(MapUtil.getCity() != MapUtil.getSelectCity()){
                    requireView().findViewById<MediumBoldTextView?>(R.id.tvPickShopName)?.hint = "请选择送车上门地点"
                }else{
                    requireView().findViewById<MediumBoldTextView?>(R.id.tvPickShopName)?.hint = "定位不在送车上门范围，请选择"
                }
            }
            // Falls back to the pick store's city label and, when calendar data exists, redraws
            // the default dates through showTime.
            if(pickShopInfo!=null){
                requireView().findViewById<MediumBoldTextView?>(R.id.tvPickCity)?.text = CommonNewUtils.getFormatCity(pickShopInfo?.cityName?:"")
                earliestOrderCalendarRes?.let {
                    showTime(it)
                }
            }
        }else{
            // With a point chosen, calendar data is requested for that point. A missing id,
            // storeType or shopSeq is sent as 0, and deliveryServiceId takes the slot that holds 0
            // in the store request.
            mViewModel?.getEarliestOrderCalendar(
                sendPoiInfo?.operOrgCode ,
                sendPoiInfo?.id ?: 0 ,
                sendPoiInfo?.storeType ?: 0 ,
                sendPoiInfo?.shopSeq ?: 0 ,
                2,
                sendPoiInfo?.deliveryServiceId?:0,
                0)
        }
    }




    /**
     * 还车类型：true 表示可以还门店也可以还上门点
     */

    /**
     * 取车类型：true 表示门店内取车;false 表示上门取车
     */

    /**
     * true表示取上门
     * false表示不取上门
     */

    /**
     * true表示取车点是上门，false表示取车点为门店
     */


    /**
     * true表示还门店
     */



    /**
     * 取车时间
     */

    /**
     * 还车时间
     */

    /**
     * 选择的租期天数
     */

    /**
     * 取车地址点信息
     */

    /**
     * 还车地址点信息
     */

    /**
     * 是否展示还车市区信息 默认为true
     */

    private fun showReturnPoi() {
        //展示已选的上门还车地点
        if (null != takePoiInfo) {
            // The !! reads are covered by the null check just above; nothing in between changes
            // takePoiInfo.
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.text =
                takePoiInfo!!.poiName

            //获取city信息
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text =
                CommonNewUtils.getFormatCity(takePoiInfo!!.cityName)

            CommonNewUtils.setTextViewSize(
                _mActivity,
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)
            )
            CommonNewUtils.setTextViewHeight(
                _mActivity,
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)
            )

        }

        //未选择上门还车地点
        if (takePoiInfo == null) {
            // The hint choice mirrors showPickPoi: different located and selected cities give the
            // plain prompt, and equal cities give the out-of-range prompt.
            if (MapUtil.city != MapUtil.selectCity) {
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.hint = "请选择上门取车地点"
            } else {
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.hint = "定位不在上门取车范围，请选择"
            }
            // The text is cleared after the hint is set; the hint only shows while the text is
            // empty.
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.setText("")


            // Runs once per fragment instance. The first empty return row takes its city from the
            // send point if there is one, otherwise from the pick store, and passes that source to
            // setSelectCityData with the other argument null. Later calls leave the label as it
            // is.
            if (isInitShowReturnCity) {
                isInitShowReturnCity = false
                //首次展示时，还车城市取自取车地点
                if (null != sendPoiInfo) {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text =
                        CommonNewUtils.getFormatCity(sendPoiInfo?.cityName ?: "")

                    CommonNewUtils.setSelectCityData(null, sendPoiInfo)
                } else {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text =
                        CommonNewUtils.getFormatCity(pickShopInfo?.cityName ?: "")
                    CommonNewUtils.setSelectCityData(pickShopInfo, null)
                }
            }

        }


    }

    /**
     * Hiding the toggle also returns the layout to the non-cross tabs: same-store and door-to-door
     * are shown, and store pick, delivery and the return panel are hidden. cbTakeCar,
     * tvReturnPointDesc and the mode flags are left as they are.
     */
    private fun showCrossBtn(isShow: Boolean) {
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

    /**
     * Only paints one tab as selected and never clears the others, so callers reset the styles
     * first with initDateAll or its pick and return variants. context!! throws when the fragment
     * is detached.
     */
    private fun setWidgetSelect(widget: TextView?) {
        widget?.setBackgroundResource(R.drawable.appoint_tab_selected)
        widget?.setTextColor(ContextCompat.getColor(context!!, R.color.color_2c4155))
    }

    private fun loadCacheData() {
        // Restores every field that setCacheData writes except crossStoreOpen. The toggle position
        // is rebuilt later by initButtonState1 from the restored flags.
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

    /**
     * Resets all six mode flags, repaints all six tabs as unselected, then calls setTvReturnCityUI
     * with true. The chosen stores, points and the toggle are not touched, so callers set the flag
     * and tab they want afterwards.
     */
    private fun initDateAll() {
        pickAndReturnStore = false
        pickByStore = false
        returnByStore = false
        sendAndTake = false
        sendVehicle = false
        takeVehicle = false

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

        CommonNewUtils.setTvReturnCityUI(
            _mActivity,
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity),
            true
        )

    }

    /**
     * Pick-leg reset. It clears pickAndReturnStore, pickByStore, sendAndTake and sendVehicle and
     * unstyles their four tabs, while returnByStore and takeVehicle survive.
     */
    private fun initDatePick() {
        pickAndReturnStore = false
        pickByStore = false
        sendAndTake = false
        sendVehicle = false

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

        CommonNewUtils.setTvReturnCityUI(
            _mActivity,
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity),
            true
        )

    }

    /**
     * Return-leg reset. Only returnByStore, takeVehicle and their two tabs are cleared, so the
     * pick-side choice survives.
     */
    private fun initDataReturn() {
        returnByStore = false
        takeVehicle = false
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
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity),
            true
        )

    }





    var pickPointType = -1





    /**
     * Wires every click. Most handlers begin with initDateAll, which wipes the flags, so any flag
     * a handler still needs must be copied first, as the tvReturnPointDesc handler does.
     */
    private fun initListener() {
        requireView().findViewById<ComTitleView>(R.id.titleView).setBackClick {
            // The cache is written before the refresh event is posted, so any subscriber of
            // RefreshStoreRentEvent, this fragment's refreshStoreRentEvent included, reads the
            // current choice.
            setCacheData()
            EventBus.getDefault().post(RefreshStoreRentEvent())
            pop()
        }

        //切换用车类型
        requireView().findViewById<TextView>(R.id.tvPointDesc).click {
            // Switching from door-to-door back to same-store. A hub store is requested into the
            // pick slot when the current store is missing or in another city than the reference
            // city. The reference is the selected city when there is no send point, and the
            // point's cityId when there is one. Example: point cityId "200" and store cityCode
            // "100" lead to a request for 200. Otherwise the existing store is shown.
            if (sendAndTake) {
                initDateAll()
                setWidgetSelect(requireView().findViewById<TextView>(R.id.tvPointDesc))
                pickAndReturnStore = true
                showReturnShop()
                if (sendPoiInfo == null && (pickShopInfo == null || !pickShopInfo?.cityCode.equals(
                        MapUtil.getSelectCityId().toString()
                    ))
                ) {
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
            // Same-store mode has no cross-store hint, so the return hint pager is hidden
            // directly.
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).gone()
        }

        //门店取车
        requireView().findViewById<TextView>(R.id.tvPickByStore)?.setOnClickListener {
            // Store pick. The flags are reset and a hub store for the selected city is requested
            // into the pick slot, even when a pick store is already chosen.
            initDateAll()
            setWidgetSelect(requireView().findViewById<TextView>(R.id.tvPickByStore))
            pickByStore = true
            takeVehicle = false
            storeFetchType = 1
            commonVM?.getHubStoreByCity(
                MapUtil.getSelectCityId(),
                pickVehicleTime
            )
        }
        //门店还车
        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.setOnClickListener {
            // A return store cannot be chosen while door-to-door or door pickup is active; the
            // toast ends the click before any flag changes.
            if (sendAndTake || takeVehicle) {
                ToastNoicon.getToastView(_mActivity, "仅支持本城市还车")
                return@setOnClickListener
            }
            // Copied before initDateAll clears them; they decide which city the return-store list
            // is loaded for.
            val wasPickAndReturnStore = pickAndReturnStore
            val wasSendVehicle = sendVehicle
            initDateAll()
            setWidgetSelect(requireView().findViewById<TextView>(R.id.tvReturnPointDesc))
            returnByStore = true
            takeVehicle = false

            if (wasPickAndReturnStore) {
                commonVM?.getAllCityStoreReturnList(
                    pickShopInfo?.realCityCode?.toInt() ?: "310100".toInt(),
                    pickShopInfo?.operOrgCode
                )
            }

            if (wasSendVehicle) {
                commonVM?.getAllCityStoreReturnList(
                    sendPoiInfo?.realCityId?.toInt() ?: "310100".toInt(),
                    sendPoiInfo?.operOrgCode
                )
            }
        }
        //送车上门
        requireView().findViewById<TextView>(R.id.cbSAT)?.setOnClickListener {
            // Blocked while door pickup is active. Otherwise it turns on both pickAndReturnStore
            // and sendAndTake, and handlers that test each flag on its own react to both.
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

            commonVM?.getSendPickUpPoi(null, pickShopInfo, "")
        }
        //送车服务
        requireView().findViewById<TextView>(R.id.cbSendCar)?.setOnClickListener {
            if (returnByStore) {
                takeVehicle = false
            }
            // Delivery tab. All flags are cleared first, which also drops any return-leg choice.
            // sendVehicle and pickAndReturnStore are then set, and getSendPickUpPoi is called with
            // the pick store.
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
            if (sendAndTake) {
                ToastNoicon.getToastView(_mActivity, "仅支持本城市还车")
                return@setOnClickListener
            }
            // Door pickup. The previous return store and take point are dropped and the return
            // time is set equal to the pick time. showPickShop runs after the flags are set, so a
            // pick store whose crossStoreReturnStatus is not 1 clears takeVehicle again and
            // restores same-store.
            initDateAll()
            setWidgetSelect(requireView().findViewById<TextView>(R.id.cbTakeCar))
            takeVehicle = true
            pickAndReturnStore = true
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
        // A ToggleButton has already flipped isChecked when its click listener runs, so
        // point.isChecked below is the new state.
        requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).setOnClickListener {
            initDateAll()
            requireView().findViewById<TextView>(R.id.tvUsePointDesc).text = "点点车"
            val point = requireView().findViewById<ToggleButton>(R.id.btnCrossPoint)
            val noCrossTypeTv = requireView().findViewById<TextView>(R.id.cbSAT)
            val sendCarTypeTv = requireView().findViewById<TextView>(R.id.cbSendCar)
            val takeCarTypeTv = requireView().findViewById<TextView>(R.id.cbTakeCar)
            // dp to px factor for the type tab widths
            val density = resources.displayMetrics.density

            // Checked: door-to-door is selected and the three door tabs are widened to 220 dp. At
            // density 3.0 that is 660 px. The delivery and pickup tabs are hidden and the
            // cross-city row is shown.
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
                // Unchecked: same-store is selected with the return store cleared. The tabs are
                // set to 100 dp (300 px at density 3.0), the pick city label comes back and the
                // cross-city row is hidden. In both branches showPickShop can still override the
                // flags when the store lacks cross-store return.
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

        // Writes the jump info for the pick row (cityType 1), then opens a chooser for each active
        // flag. Each flag has its own if, so every flag that is set opens its screen in turn.
        requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName).click {
            setJumpStoreListCacheData(1)
            if (pickAndReturnStore) {
                // When a StoreListFragment already exists, the new one is started from this
                // fragment with startDontHideSelf instead of being posted on the bus.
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

            // Store pick opens the list with 1 as the first argument; same-store mode uses 0.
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
            // Door-to-door opens the delivery map with 0 as the first argument, delivery alone
            // with 1, seeded with the current send point and pick store.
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
        // Return row. Store return opens the return-store list seeded with either the send point
        // or the pick store, and return@click stops at the first match. Door pickup opens the
        // pickup map seeded the same way. When neither pair matches, nothing opens.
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
            // The time row goes through chooseDataTime, which checks the stores and points before
            // opening the calendar.
            chooseDataTime()
        }
        // Opens the city chooser with an empty list, unlike the cityListLiveData path, which
        // passes the fetched cities.
        requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity).click {
            setJumpStoreListCacheData(1)
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    ChooseCityFragment.newInstance(5, ArrayList(), "StoreWeekOrMonthRentFragment")
                )
            )
        }
        requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity).click {
            // The return-city label's hint is read as a marker: the text "2" refuses a change of
            // return city. Otherwise the return-store list loads for the pick store's city in
            // store modes and for the send point's city in door modes, with the same fixed
            // fallback code. Both requests run when both kinds of flag are set.
            val cityType = requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity).hint.toString()
            if (!TextUtils.isEmpty(cityType) && cityType == "2") {
                ToastNoicon.getToastView(_mActivity, "仅支持本城市还车")
            } else {
                setJumpStoreListCacheData(2)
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

        // Builds the two payloads for the car list. Each section runs for its own flag and may end
        // the click after a toast. A later section overwrites pickUpVehicleInfo or
        // returnVehicleInfo set by an earlier one.
        requireView().findViewById<FrameLayout>(R.id.btnChooseVehicle).click {
            // Fresh objects on every click, so fields filled on an earlier click never carry over
            // into this one.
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
                // !! throws NullPointerException when the store lacks id, storeType or shopSeq.
                // Every store-based payload in this method gets -1 as deliveryServiceId.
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
                // In same-store mode the return payload is filled only when a return store exists;
                // otherwise it stays the fresh, empty SendPickUpInfo.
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
                // Store pick fills the same fields as same-store mode but only for the pick leg;
                // the return leg comes from the returnByStore or takeVehicle section.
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
                // Store return requires a return store. Without one the click ends after the
                // toast, and nothing is cached or posted.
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
                // Missing send point: the toast is followed by opening the delivery map so a point
                // can be chosen, and the click ends there.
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
                // filling the fresh objects. When takePoiInfo is not set, the send point serves
                // both legs.
                pickUpVehicleInfo = sendPoiInfo!!
                returnVehicleInfo = takePoiInfo ?: sendPoiInfo!!
            }

            //送车服务
            if (sendVehicle) {
                // Delivery alone only sets the pick payload. The shared point object replaces the
                // fresh one, and the return leg comes from a later section.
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
                // Door pickup without a take point shows a toast, opens the pickup map seeded from
                // the current pick side (send point or pick store) and ends the click.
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
                    // With a take point, the return payload becomes that point object itself,
                    // replacing anything set above.
                    returnVehicleInfo = takePoiInfo!!
                }
            }

            // State is cached before the car list opens and the refresh event is posted after it,
            // so both see the same values.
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







    /**
     * Selects store return. With door pickup active, a hub store is requested into the return slot
     * when the return store is missing or in another city than the reference city. The reference
     * is the selected city without a take point, and the take point's city with one. && binds
     * tighter than ||, so each test reads as (store present and city differs) or store missing.
     * Example: take point cityId "200" and return store cityCode "100" lead to a request for 200.
     */
    private fun onReturnByStoreClick() {
        if (takeVehicle) {
            initDataReturn()
            setWidgetSelect(requireView().findViewById(R.id.tvReturnPointDesc))
            returnByStore = true
            if (takePoiInfo == null && (returnShopInfo != null && !returnShopInfo?.cityCode.equals(
                    MapUtil.getSelectCityId().toString()
                ) || returnShopInfo == null)
            ) {
                storeFetchType = 2
                commonVM?.getHubStoreByCity(MapUtil.getSelectCityId(), returnVehicleTime)
            } else if (takePoiInfo != null && (returnShopInfo != null && !returnShopInfo?.cityCode.equals(takePoiInfo?.cityId ?: "0") || returnShopInfo == null)) {
                storeFetchType = 2
                commonVM?.getHubStoreByCity(takePoiInfo?.cityId?.toInt() ?: 0, returnVehicleTime)
            } else {
                initDataReturn()
                setWidgetSelect(requireView().findViewById(R.id.tvReturnPointDesc))
                returnByStore = true
                showReturnShop()
            }
        } else {
            initDataReturn()
            setWidgetSelect(requireView().findViewById(R.id.tvReturnPointDesc))
            returnByStore = true
            showReturnShop()
        }
        // With delivery on the pick side, the return city label is redrawn to match.
        if (sendVehicle) {
            CommonNewUtils.setTvReturnCityUI(
                _mActivity, requireView().findViewById(R.id.tvReturnCity)
            )
        }
        showViewPagerReturnHint()
    }

    /**
     * Mirror of onReturnByStoreClick for the pick leg. With delivery active, it requests a hub
     * store into the pick slot when the pick store is missing or its city differs from the
     * selected city (no send point) or from the send point's city. Otherwise it shows the existing
     * store. initDatePick keeps the return-leg flags.
     */
    private fun onPickByStoreClick() {
        if (sendVehicle) {
            initDatePick()
            setWidgetSelect(requireView().findViewById(R.id.tvPickByStore))
            pickByStore = true
            if (sendPoiInfo == null && (pickShopInfo != null && !pickShopInfo?.cityCode.equals(MapUtil.getSelectCityId().toString()) || pickShopInfo == null)) {
                storeFetchType = 1
                commonVM?.getHubStoreByCity(MapUtil.getSelectCityId(), pickVehicleTime)
            } else if (sendPoiInfo != null && (pickShopInfo != null && !pickShopInfo?.cityCode.equals(sendPoiInfo?.cityId ?: "0") || pickShopInfo == null)) {
                storeFetchType = 1
                commonVM?.getHubStoreByCity((sendPoiInfo?.cityId ?: "0").toInt(), pickVehicleTime)
            } else {
                initDatePick()
                setWidgetSelect(requireView().findViewById(R.id.tvPickByStore))
                pickByStore = true
                showPickShop()
            }
        } else {
            initDatePick()
            setWidgetSelect(requireView().findViewById(R.id.tvPickByStore))
            pickByStore = true
            showPickShop()
        }
        if (takeVehicle) {
            CommonNewUtils.setTvReturnCityUI(
                _mActivity, requireView().findViewById(R.id.tvReturnCity)
            )
        }
        showViewPagerReturnHint()
    }

    /**
     * A send point in another city than the pick store is discarded first, so it must be chosen
     * again. Without location permission only the settings dialog appears and no mode changes.
     * With permission, existing points are shown. With none, isSendOrPickUpArea is called with 0
     * when the located city equals the selected city; otherwise the empty-row hints are shown.
     */
    private fun onSendAndTakeClick() {
        if (pickAndReturnStore && sendPoiInfo != null && pickShopInfo != null && !pickShopInfo?.cityCode.equals(
                sendPoiInfo?.cityId
            )
        ) {
            sendPoiInfo = null
        }
        if (Tools.lacksPermissions(requireContext())) {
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
        } else {
            initDateAll()
            setWidgetSelect(requireView().findViewById(R.id.cbSAT))
            sendAndTake = true
            if (sendPoiInfo != null || takePoiInfo != null) {
                showPickPoi()
                showReturnPoi()
            } else {
                if (MapUtil.getSelectCity().equals(MapUtil.getCity())) {
                    mViewModel?.isSendOrPickUpArea(currentLongitude, currentLatitude, 0)
                } else {
                    showPickPoi()
                    showReturnPoi()
                }
            }
        }
    }

    /**
     * Delivery on the pick leg, behind the same permission gate. Only the pick flags are cleared.
     * A return store in another city than the send point triggers a hub store request for the
     * point's city into the return slot. A take point that is missing or in another city is
     * dropped, and the return city is reset from the send point or the pick store.
     */
    private fun onSendCarClick() {
        if (pickByStore && sendPoiInfo != null && pickShopInfo != null && !pickShopInfo?.cityCode.equals(
                sendPoiInfo?.cityId
            )
        ) {
            sendPoiInfo = null
        }
        if (Tools.lacksPermissions(requireContext())) {
            if (permissonDialog == null) {
                permissonDialog = DialogHasTitleTowButton(
                    requireContext(), "权限申请", "未取得您的定位权限，请前往应用设置中打开权限", "取消", "前往设置", 101
                )
            }
            permissonDialog?.show()
        } else {
            initDatePick()
            setWidgetSelect(requireView().findViewById(R.id.cbSendCar))
            sendVehicle = true
            if (returnByStore && returnShopInfo != null && sendPoiInfo != null && !returnShopInfo?.cityCode.equals(
                    sendPoiInfo?.cityId
                )
            ) {
                storeFetchType = 2
                if (sendPoiInfo == null) {
                    commonVM?.getHubStoreByCity(
                        pickShopInfo?.cityCode?.toInt() ?: 0, returnVehicleTime
                    )
                } else {
                    commonVM?.getHubStoreByCity(sendPoiInfo?.cityId?.toInt() ?: 0, returnVehicleTime)
                }
            }
            if (takeVehicle && (takePoiInfo == null || (takePoiInfo != null && !takePoiInfo?.cityId.equals(sendPoiInfo?.cityId)))) {
                takePoiInfo = null
                showReturnPoi()
                if (sendPoiInfo == null) {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)
                        ?.text = CommonNewUtils.getFormatCity(pickShopInfo?.cityName ?: "")
                    CommonNewUtils.setSelectCityData(pickShopInfo, null)
                } else {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)
                        ?.text = CommonNewUtils.getFormatCity(sendPoiInfo?.cityName ?: "")
                    CommonNewUtils.setSelectCityData(null, sendPoiInfo)
                }
            }
            // Without a send point, isSendOrPickUpArea is called with 1 when the located and
            // selected cities match; otherwise the pick-row hints are shown.
            if (sendPoiInfo == null) {
                if (MapUtil.getSelectCity().equals(MapUtil.getCity())) {
                    mViewModel?.isSendOrPickUpArea(currentLongitude, currentLatitude, 1)
                } else {
                    showPickPoi()
                }
            } else {
                showPickPoi()
            }
            CommonNewUtils.setTvReturnCityUI(
                _mActivity, requireView().findViewById(R.id.tvReturnCity)
            )
            showViewPagerReturnHint()
        }
    }











  /**
   * A companion object can read the private members of its enclosing class, so these helpers take
   * the fragment as a parameter and still reach its private fields and methods.
   */
  companion object{

      /**
       * Converts between paired modes when the toggle changes. Checked: same-store becomes store
       * pick plus store return with one store on both legs, and door-to-door becomes delivery plus
       * pickup with one point object on both legs. Unchecked: the cross tabs are hidden and the
       * mapping runs in reverse. Any other combination only changes visibility.
       */
      @JvmStatic
      private fun onCrossPointClick(view: StoreWeekOrMonthRentFragment, crossPointView: View) {
          if (view.requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked) {
              // When pickAndReturnStore and sendAndTake are both set, this branch wins because it
              // is tested first.
              if (view.pickAndReturnStore) {
                  view.initDateAll()
                  view.requireView().findViewById<TextView>(R.id.tvPointDesc)?.gone()
                  view.requireView().findViewById<TextView>(R.id.cbSAT)?.gone()
                  if (CommonConfig.deliveryServiceStatus == 2) {
                      view.requireView().findViewById<TextView>(R.id.cbSendCar)?.gone()
                      view.requireView().findViewById<TextView>(R.id.cbTakeCar)?.gone()
                  } else {
                      view.requireView().findViewById<TextView>(R.id.cbSendCar)?.visible()
                      view.requireView().findViewById<TextView>(R.id.cbTakeCar)?.visible()
                  }
                  view.setWidgetSelect(view.requireView().findViewById(R.id.tvPickByStore))
                  view.pickByStore = true
                  view.requireView().findViewById<TextView>(R.id.tvPickByStore)?.visible()

                  view.setWidgetSelect(view.requireView().findViewById(R.id.tvReturnPointDesc))
                  view.returnByStore = true
                  view.requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.visible()

                  view.requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.visible()

                  // Same object, not a copy: both legs now refer to one store instance.
                  view.returnShopInfo = view.pickShopInfo
                  view.showPickShop()
                  view.showReturnShop()
              } else if (view.sendAndTake) {
                  view.initDateAll()
                  view.requireView().findViewById<TextView>(R.id.cbSAT)?.gone()
                  view.requireView().findViewById<TextView>(R.id.tvPointDesc)?.gone()

                  view.requireView().findViewById<TextView>(R.id.tvPickByStore)?.visible()
                  view.requireView().findViewById<TextView>(R.id.cbTakeCar)?.visible()
                  view.setWidgetSelect(view.requireView().findViewById(R.id.cbSendCar))
                  view.sendVehicle = true
                  view.requireView().findViewById<TextView>(R.id.cbSendCar)?.visible()

                  view.setWidgetSelect(view.requireView().findViewById(R.id.cbTakeCar))
                  view.takeVehicle = true
                  view.requireView().findViewById<TextView>(R.id.cbTakeCar)?.visible()
                  view.requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.visible()
                  view.takePoiInfo = view.sendPoiInfo
                  view.showPickPoi()
                  view.showReturnPoi()
                  CommonNewUtils.setTvReturnCityUI(
                      view._mActivity,
                      view.requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)
                  )
              }
          } else {
              view.requireView().findViewById<TextView>(R.id.tvPointDesc)?.visible()
              if (CommonConfig.deliveryServiceStatus == 2) {
                  view.requireView().findViewById<TextView>(R.id.cbSAT)?.gone()
              } else {
                  view.requireView().findViewById<TextView>(R.id.cbSAT)?.visible()
              }
              view.requireView().findViewById<TextView>(R.id.tvPickByStore)?.gone()
              view.requireView().findViewById<TextView>(R.id.cbSendCar)?.gone()
              view.requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.gone()
              view.requireView().findViewById<TextView>(R.id.cbTakeCar)?.gone()

              // Unchecking from store pick goes back to same-store with the pick store on both
              // legs, and unchecking from delivery goes back to door-to-door with the send point
              // on both legs.
              if (view.pickByStore) {
                  view.initDateAll()
                  view.setWidgetSelect(view.requireView().findViewById(R.id.tvPointDesc))
                  view.pickAndReturnStore = true
                  view.returnShopInfo = view.pickShopInfo
                  view.showPickShop()
                  view.showReturnShop()
              } else if (view.sendVehicle) {
                  view.initDateAll()
                  view.setWidgetSelect(view.requireView().findViewById(R.id.cbSAT))
                  view.sendAndTake = true
                  view.takePoiInfo = view.sendPoiInfo
                  view.showPickPoi()
                  view.showReturnPoi()
              }
          }
          view.showViewPagerReturnHint()
      }

     /**
      * Door pickup on the return leg. A take point whose city differs from the current return
      * store is dropped first. After the permission gate only the return flags are reset. A store
      * pick whose city differs from the take point's clears the take point and resets the return
      * city from the pick store. With no take point, isSendOrPickUpArea is called with 2 when
      * located and selected cities match.
      */
     @JvmStatic
     private fun onTakeCarClick(view:StoreWeekOrMonthRentFragment, view1:View){
            if (view.returnByStore&&view.takePoiInfo!=null){
                if (view.returnShopInfo != null && !view.returnShopInfo?.cityCode.equals(view.takePoiInfo?.cityId)) {
                    view.takePoiInfo = null
                }
            }
          if (Tools.lacksPermissions(view.requireContext())) {
              if (view.permissonDialog == null) {
                  view.permissonDialog = DialogHasTitleTowButton(
                      view.requireContext(),
                      "权限申请",
                      "未取得您的定位权限，请前往应用设置中打开权限",
                      "取消",
                      "前往设置", 101
                  )
              }
              view.permissonDialog?.show()
              return
          }
          view.initDataReturn()
          view.setWidgetSelect(view.requireView().findViewById(R.id.cbTakeCar))
          view.takeVehicle = true
          if (view.pickByStore && view.pickShopInfo != null) {
              // equals on a null cityCode yields false, so a pick store without a city code also
              // clears the take point here.
              if (!view.pickShopInfo?.cityCode.equals(view.takePoiInfo?.cityId)) {
                  view.takePoiInfo = null
                  view.requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text =
                      CommonNewUtils.getFormatCity(view.pickShopInfo?.cityName ?: "")
                  CommonNewUtils.setSelectCityData(view.pickShopInfo,null)

              }
          }
          if (view.takePoiInfo == null) {
              if (MapUtil.getSelectCity().equals(MapUtil.getCity())){
                  view.mViewModel?.isSendOrPickUpArea(view.currentLongitude,view.currentLatitude,2)
              }else{
                  view.showReturnPoi()
              }
          } else {
              view.showReturnPoi()
          }

          CommonNewUtils.setTvReturnCityUI(
              view._mActivity,
              view.requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)
          )
          view.showViewPagerReturnHint()
     }

  }

    /**
     * Rebuilds the return hint carousel from the toggle: hidden when unchecked, otherwise one
     * message chosen by whether both legs are store-based. The adapter is replaced on every call,
     * even with an empty list. The list holds at most one item, so looping is switched off; two or
     * more items would loop and auto-scroll every 3000 ms.
     */
    private fun showViewPagerReturnHint() {
        val srtList= arrayListOf<String>()
        if (!this.requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked) {
            this.requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).gone()
        } else {
            this.requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).visible()
            if (pickByStore && returnByStore) {
                srtList.add("\u53d6/\u8fd8\u2ed4\u5e97\u4e0d\u2f00\u81f4\uff0c\u53ef\u80fd\u4f1a\u4ea7\u2f63\u8de8\u2ed4\u5e97\u670d\u52a1\u8d39")
            } else {
                srtList.add("\u4e0a\u2ed4\u9001/\u53d6\u4e0d\u2f40\u6301\u8de8\u57ce\u8fd8\u2ecb")
            }
        }
        this.requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
            .setScrollMode(UltraViewPager.ScrollMode.VERTICAL);
        this.requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
            .adapter = StoreCalendarActAdapter(this._mActivity, srtList)
        if (srtList.size > 1) {
            this.requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
                .setInfiniteLoop(true)
            this.requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
                .setAutoScroll(3000)
        } else {
            this.requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
                .setInfiniteLoop(false)
        }
    }

    /**
     * Writes the cache, then fills JumpStoreListInfo for the next screen; cityType 1 stands for
     * the pick row and 2 for the return row. Later rules overwrite type. Example: pickByStore with
     * returnByStore gives 1 for cityType 1 and 2 for cityType 2. When no rule matches, type keeps
     * its previous value.
     */
    private fun setJumpStoreListCacheData(cityType: Int){
        setCacheData()

        if(enterType=="MonthRent"){
            // 30 or 7 days; any other enterType leaves the previous count in place.
            JumpStoreListInfo.instance?.storeWeekOrMonthRentDays = 30
        }else if(enterType=="WeekRent"){
            JumpStoreListInfo.instance?.storeWeekOrMonthRentDays = 7
        }

        if(pickAndReturnStore||sendAndTake){
            JumpStoreListInfo.instance?.type = 0
        }
        if (pickByStore || sendVehicle) {
            if (cityType == 1) {
                JumpStoreListInfo.instance?.type = 1
            }
        }
        if (returnByStore&&cityType==2||
            takeVehicle&& cityType==2){
            JumpStoreListInfo.instance?.type = 2
        }


        // The pick store is always passed, takeTime reuses pickVehicleTime, and both returnTime
        // and planReturnTime get returnVehicleTime.
        JumpStoreListInfo.instance?.storeBaseInfoForApp = pickShopInfo
        JumpStoreListInfo.instance?.goodsModelId = 0
        JumpStoreListInfo.instance?.pickUpTime = pickVehicleTime
        JumpStoreListInfo.instance?.returnTime = returnVehicleTime
        JumpStoreListInfo.instance?.takeTime = pickVehicleTime
        JumpStoreListInfo.instance?.sendPoiInfo = sendPoiInfo
        JumpStoreListInfo.instance?.takePoiInfo = takePoiInfo
        JumpStoreListInfo.instance?.returnShopInfo = returnShopInfo
        JumpStoreListInfo.instance?.planReturnTime = returnVehicleTime


    }





    /**
     * Collects opening windows, org codes, store types, ids and shop sequences for both legs from
     * the active modes, then opens the calendar. Each mode fills only its own leg, while
     * same-store and door-to-door fill both. A missing store or point for an active mode ends with
     * a toast. The calendar opens only when CommonConfig.earliestOrderCalendarRes is also set;
     * otherwise nothing happens.
     */
    fun chooseDataTime() {
        if (earliestOrderCalendarRes != null) {
            var pickStartTime: String? = ""
            var pickEndTime: String? = ""
            var returnStartTime: String? = ""
            var returnEndTime: String? = ""
            var pickOperOrgCode: String? = ""
            var returnOperOrgCode: String? = ""
            var pickStoreType = 0
            var returnStoreType = 0
            var pickId:Long = 0 //选车门店或者送车上门点信息 ID
            var pickShopSeq:Long = 0 //选车门店或者送车上门点信息 shopSeq
            var returnId:Long = 0//还车门店或者取车上门点信息 ID
            var returnShopSeq:Long = 0 //还车门店或者取车上门点信息 shopSeq
            if (pickAndReturnStore) {//上下同门店
                if (pickShopInfo == null) {
                    ToastNoicon.getToastView(requireContext(), "请选择取还门店")
                    return
                }
                pickStartTime  = pickShopInfo?.businessStartTime
                pickEndTime  = pickShopInfo?.businessEndTime
                returnStartTime  = pickShopInfo?.businessStartTime
                returnEndTime  = pickShopInfo?.businessEndTime

                if (!TextUtils.isEmpty(pickStartTime) && !TextUtils.isEmpty(pickEndTime)) {//开门时间大于关门时间兼容24小时门店
                    // Times are compared as integers. Start "220000" and end "060000" give 220000
                    // > 60000, so both end times become "235900". toInt throws when a time string
                    // is not numeric.
                    if ((pickStartTime?.toInt() ?: 0) > (pickEndTime?.toInt() ?: 0)) {
                        pickEndTime = "235900"
                        returnEndTime = "235900"
                    }
                }
                pickOperOrgCode = pickShopInfo?.operOrgCode
                returnOperOrgCode = pickShopInfo?.operOrgCode
                pickStoreType = pickShopInfo?.storeType ?: 0
                returnStoreType = pickShopInfo?.storeType ?: 0
                pickId = pickShopInfo?.id ?: 0L
                pickShopSeq = pickShopInfo?.shopSeq ?: 0L
                returnId = pickShopInfo?.id ?: 0L
                returnShopSeq = pickShopInfo?.shopSeq ?: 0L
            }
            // Store pick overwrites only the pick-side window and ids; the return side comes from
            // returnByStore or takeVehicle below.
            if (pickByStore) {//门店取车
                if (pickShopInfo == null) {
                    ToastNoicon.getToastView(requireContext(), "请选择取车门店")
                    return
                }
                pickStartTime  = pickShopInfo?.businessStartTime
                pickEndTime  = pickShopInfo?.businessEndTime
                if (!TextUtils.isEmpty(pickStartTime) && !TextUtils.isEmpty(pickEndTime)) {//开门时间大于关门时间兼容24小时门店
                    if ((pickStartTime?.toInt() ?: 0) > (pickEndTime?.toInt() ?: 0)) {
                        pickEndTime = "235900"
                    }
                }
                pickOperOrgCode = pickShopInfo?.operOrgCode
                pickStoreType = pickShopInfo?.storeType ?: 0
                pickId = pickShopInfo?.id ?: 0L
                pickShopSeq = pickShopInfo?.shopSeq ?: 0L
            }
            if (returnByStore) { //门店还车
                if (returnShopInfo == null) {
                    ToastNoicon.getToastView(this.requireContext(), "请选择还车门店")
                    return
                }
                returnStartTime = returnShopInfo?.businessStartTime
                returnEndTime = returnShopInfo?.businessEndTime

                if (!TextUtils.isEmpty(returnStartTime) && !TextUtils.isEmpty(returnEndTime)) {//开门时间大于关门时间兼容24小时门店
                    if ((returnStartTime?.toInt() ?: 0) > (returnEndTime?.toInt() ?: 0)) {
                        returnEndTime = "235900"
                    }
                }
                returnOperOrgCode = returnShopInfo?.operOrgCode
                returnStoreType = returnShopInfo?.storeType ?: 0
                returnId = returnShopInfo?.id ?: 0L
                returnShopSeq = returnShopInfo?.shopSeq ?: 0L
            }
            if (sendAndTake) {//是否一边送车一边取车
                if (sendPoiInfo == null) {
                    ToastNoicon.getToastView(this.requireContext(), "请选择上门送取点")
                    return
                }
                // Delivery service hours are used when both are present; otherwise the point's
                // business hours apply. The same rule holds for the take point below.
                if (!TextUtils.isEmpty(sendPoiInfo?.deliveryServiceOpenTime)
                        && !TextUtils.isEmpty(sendPoiInfo?.deliveryServiceCloseTime)) {
                    pickStartTime = sendPoiInfo?.deliveryServiceOpenTime
                    pickEndTime = sendPoiInfo?.deliveryServiceCloseTime
                    returnStartTime = sendPoiInfo?.deliveryServiceOpenTime
                    returnEndTime = sendPoiInfo?.deliveryServiceCloseTime
                } else {
                    pickStartTime = sendPoiInfo?.businessTimeStart
                    pickEndTime = sendPoiInfo?.businessTimeEnd
                    returnStartTime = sendPoiInfo?.businessTimeStart
                    returnEndTime = sendPoiInfo?.businessTimeEnd
                }
                if (!TextUtils.isEmpty(pickStartTime)
                        && !TextUtils.isEmpty(pickEndTime)) {//开门时间大于关门时间兼容24小时点位
                    if ((pickStartTime?.toInt() ?: 0) > (pickEndTime?.toInt() ?: 0)) {
                        pickEndTime = "235900"
                        returnEndTime = "235900"
                    }
                }
                pickOperOrgCode = sendPoiInfo?.operOrgCode
                returnOperOrgCode = sendPoiInfo?.operOrgCode
                pickStoreType = sendPoiInfo?.storeType ?: 0
                pickId = sendPoiInfo?.id ?: 0L
                pickShopSeq = sendPoiInfo?.shopSeq ?: 0L
                returnStoreType = sendPoiInfo?.storeType ?: 0
                returnId = sendPoiInfo?.id ?: 0L
                returnShopSeq = sendPoiInfo?.shopSeq ?: 0L
            }
            if (sendVehicle) {
                if (sendPoiInfo == null) {
                    ToastNoicon.getToastView(this.requireContext(), "请先选择送车上门点")
                    return
                }
                if (!TextUtils.isEmpty(sendPoiInfo?.deliveryServiceOpenTime)
                        && !TextUtils.isEmpty(sendPoiInfo?.deliveryServiceCloseTime)) {
                    pickStartTime = sendPoiInfo?.deliveryServiceOpenTime
                    pickEndTime = sendPoiInfo?.deliveryServiceCloseTime
                } else {
                    pickStartTime = sendPoiInfo?.businessTimeStart
                    pickEndTime = sendPoiInfo?.businessTimeEnd
                }
                if (!TextUtils.isEmpty(pickStartTime) && !TextUtils.isEmpty(pickEndTime)) {//开门时间大于关门时间兼容24小时点位
                    if ((pickStartTime?.toInt() ?: 0) > (pickEndTime?.toInt() ?: 0)) {
                        pickEndTime = "235900"
                    }
                }
                pickOperOrgCode = sendPoiInfo?.operOrgCode
                pickStoreType = sendPoiInfo?.storeType ?: 0
                pickId = sendPoiInfo?.id ?: 0L
                pickShopSeq = sendPoiInfo?.shopSeq ?: 0L
            }
            // The door pickup point replaces any return-side values set by the earlier sections.
            if (takeVehicle) {
                if (takePoiInfo == null) {
                    ToastNoicon.getToastView(this.requireContext(), "请先选择上门取车点")
                    return
                } else {
                    if (!TextUtils.isEmpty(takePoiInfo?.deliveryServiceOpenTime)
                            && !TextUtils.isEmpty(takePoiInfo?.deliveryServiceCloseTime)) {
                        returnStartTime = takePoiInfo?.deliveryServiceOpenTime
                        returnEndTime = takePoiInfo?.deliveryServiceCloseTime
                    } else {
                        returnStartTime = takePoiInfo?.businessTimeStart
                        returnEndTime = takePoiInfo?.businessTimeEnd
                    }
                    if (!TextUtils.isEmpty(returnStartTime) && !TextUtils.isEmpty(returnEndTime)) {
                        if ((returnStartTime?.toInt() ?: 0) > (returnEndTime?.toInt() ?: 0)) {
                            returnEndTime = "235900"
                        }
                    }
                    returnOperOrgCode = takePoiInfo?.operOrgCode
                    returnStoreType = takePoiInfo?.storeType ?: 0
                    returnId = takePoiInfo?.id ?: 0L
                    returnShopSeq = takePoiInfo?.shopSeq ?: 0L
                }
            }

            if (null != CommonConfig.earliestOrderCalendarRes) {
                // Posted on the bus when no calendar fragment exists; otherwise a new one is
                // started on top with startDontHideSelf.
                if (findFragment(CalendarStoreFragment::class.java) == null) {
                    BusManager.getBus().post(
                            StartMainBrotherFragmentEvent(
                                    RouteUtils.getCalendarStoreFragment(pickVehicleTime, returnVehicleTime, pickStartTime, pickEndTime, returnStartTime, returnEndTime, pickOperOrgCode,returnOperOrgCode,
                                            pickStoreType, pickId, pickShopSeq, returnStoreType, returnId, returnShopSeq, 0)))
                } else {
                    extraTransaction().startDontHideSelf(
                            RouteUtils.getCalendarStoreFragment(pickVehicleTime, returnVehicleTime,
                                    pickStartTime, pickEndTime, returnStartTime, returnEndTime, pickOperOrgCode,returnOperOrgCode, pickStoreType, pickId, pickShopSeq, returnStoreType, returnId, returnShopSeq, 0))
                }
            }
        } else {
            // Without calendar data the calendar never opens; only this toast is shown.
            ToastNoicon.getToastView(context, "该门店暂未配置运力，请更换用车点")
        }
    }


    /**
     * Default day count, used by showTime when enterType is neither week nor month rent.
     */
    //取车地点信息
    //还车地点信息
    //选定的取车地点信息
    //选定的还车地点信息
    //取车车辆信息
    //还车车辆信息
    //开始时间
    //结束时间
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1)
    fun getPickTime(event: AppointReturnDateEvent?) {
        // Receives the dates chosen in the calendar. Priority 1 and POSTING delivery let it cancel
        // the event at the end, so lower-priority subscribers never get it. EventBus allows
        // cancelEventDelivery only from POSTING handlers.
        if (event != null) {
            isSelectTime = true
            pickVehicleTime = event.appointStartTime
            returnVehicleTime = event.appointEndTime
            requireView().findViewById<MediumBoldTextView>(R.id.tv_month)?.text = DateNewUtil.getMonthDay(pickVehicleTime)
            requireView().findViewById<TextView>(R.id.tv_time)?.text= DateNewUtil.getTimeMin(pickVehicleTime)
            requireView().findViewById<TextView>(R.id.tv_week)?.text = DateNewUtil.dateToWeek(pickVehicleTime)
            requireView().findViewById<MediumBoldTextView>(R.id.tv_end_data)?.text = DateNewUtil.getMonthDay(returnVehicleTime)
            requireView().findViewById<TextView>(R.id.tv_end_time)?.text = DateNewUtil.getTimeMin(returnVehicleTime)
            requireView().findViewById<TextView>(R.id.tv_end_week)?.text = DateNewUtil.dateToWeek(returnVehicleTime)
            // Tools.dateDiff supplies the total label. When it returns an empty value, the event's
            // dailyNum with a day suffix is shown instead.
            val datediff = Tools.dateDiff(pickVehicleTime, returnVehicleTime)
            if (TextUtils.isEmpty(datediff)) {
                requireView().findViewById<TextView>(R.id.tv_total_days)?.text = event.dailyNum.toString() + "天"
            } else {
                requireView().findViewById<TextView>(R.id.tv_total_days).text = datediff ?: ""
            }
            // The offer badge turns gray when Tools.isLessThanGivenTime reports the span as
            // shorter than 30 days for month rent or 7 for week rent.
            if (enterType == "MonthRent") {
                if (Tools.isLessThanGivenTime(
                        pickVehicleTime,
                        returnVehicleTime,
                        30
                    )
                ) {
                    requireView().findViewById<ImageView>(R.id.ivWeekOrMonthFavor).setBackgroundResource(R.mipmap.icon_month_favor_gray)
                } else {
                    requireView().findViewById<ImageView>(R.id.ivWeekOrMonthFavor).setBackgroundResource(R.mipmap.icon_month_favor)
                }
            } else if (enterType == "WeekRent") {
                if (Tools.isLessThanGivenTime(
                        pickVehicleTime,
                        returnVehicleTime,
                        7
                    )
                ) {
                    requireView().findViewById<ImageView>(R.id.ivWeekOrMonthFavor).setBackgroundResource(R.mipmap.icon_week_favor_gray)
                } else {
                    requireView().findViewById<ImageView>(R.id.ivWeekOrMonthFavor).setBackgroundResource(R.mipmap.icon_week_favor)
                }
            }
            // dailyNum becomes the day count sent to the car list, replacing showTime's default.
            selectPlanUseDay = event.dailyNum.toInt()
        }
        //终止该事件的后续分发
        EventBus.getDefault().cancelEventDelivery(event)
    }

    //缓存持久化


    private fun setCacheData() {
        // Writes every booking field to the StorePickupAndReturnInfo singleton that loadCacheData
        // reads back. The toggle read at the end needs the view to still exist.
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
     * 取车车辆不可用时
     */
    fun noCanUseVehicle(pickUpVehicleInfo: SendPickUpInfo) {
        //(车辆所属门店上门取车营业时间)
        var businessTimeStart = if(TextUtils.isEmpty(pickUpVehicleInfo?.businessTimeStart) || pickUpVehicleInfo?.businessTimeStart == "000000" ) {
            "00:00"
        } else{
            // Times are digit strings whose first four characters become HH:mm, so "083000" shows
            // "08:30". An empty value or "000000" shows "00:00", and an empty value or "235959"
            // shows "23:59". substring throws when a value has fewer than four characters.
            pickUpVehicleInfo?.businessTimeStart?.substring(0, 2) + ":" + pickUpVehicleInfo?.businessTimeStart?.substring(2, 4)
        }
        var businessTimeEnd = if(TextUtils.isEmpty(pickUpVehicleInfo?.businessTimeEnd) || pickUpVehicleInfo?.businessTimeEnd == "235959" ) {
            "23:59"
        }else {
            pickUpVehicleInfo?.businessTimeEnd?.substring(0, 2) + ":" + pickUpVehicleInfo?.businessTimeEnd?.substring(2, 4)
        }
        val time = "门店营业时间 " + businessTimeStart + "-" + businessTimeEnd
        val modifyGSDF: ModifyReturnStoreDialogFragment = ModifyReturnStoreDialogFragment.newInstance(
            "您所选时间过于火爆，\n请联系门店预定",
            time,
            true,
            "联系门店"
        )
        // The dialog is shown only when fragmentManager is present. The callback is attached after
        // show and just dismisses the dialog.
        val manager: FragmentManager? = fragmentManager
        if (manager != null)
            modifyGSDF.show(
                manager,
                "ModifyReturnStoreDialogFragment"
            )
        modifyGSDF.setCallBack(object : ModifyReturnStoreCallBack {
            override fun setModifyReturnStoreSureButtonCallBack(buttonName: String) {
                modifyGSDF.dismiss()
            }
        })
    }

    /**
     * 跳转车辆列表
     */
    fun gotoVehicleList() {
        // Opens the vehicle list with the payloads from the last btnChooseVehicle click, or the
        // ones restored by loadCacheData, plus the current times and day count.
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(
                RouteUtils.getAppointCarListQinluStoreFragment(
                    pickUpVehicleInfo,
                    returnVehicleInfo,
                    pickVehicleTime,
                    returnVehicleTime,
                    selectPlanUseDay,
                    true,
                    pickShopInfo
                )
            )
        )

    }

    /**
     * 取还车时间不可用
     * takeReturnTimeStatus：取还车时间不可用的状态标识，对应显示不同的提示
     */
    fun noTakeReturnTime(takeReturnTimeStatus: Int) {
        var dialogTitle = ""
        var confirmBtnText = ""
        // Statuses 1 and 2 concern the pick time, 3 and 4 the return time. Any other value shows
        // the dialog with an empty title and confirm text.
        when (takeReturnTimeStatus) {
            1 -> {
                dialogTitle = "已选取车时间不在送车上门服务时间范围内"
                confirmBtnText = "修改取车时间"
            }
            2 -> {
                dialogTitle = "已选取车时间不在取车门店服务时间范围内"
                confirmBtnText = "修改取车时间"
            }
            3 -> {
                dialogTitle = "已选还车时间不在上门取车服务时间范围内"
                confirmBtnText = "修改还车时间"
            }
            4 -> {
                dialogTitle = "已选还车时间不在还车门店服务时间范围内"
                confirmBtnText = "修改还车时间"
            }
        }
        val UniversalGSDF = UniversalDoubleButtonDialogFragment.newInstance(
            false,
            dialogTitle,
            confirmBtnText,
            "取消",
            false
        )
        val manager = fragmentManager
        if(manager != null) UniversalGSDF.show(manager,"UniversalDoubleButtonDialogFragment")
        // Both buttons only dismiss the dialog; no time or mode is changed here.
        UniversalGSDF.setCallBack(object : UniversalDoubleButtonCallBack {
            override fun setUniversalDoubleButtonSureCallBack() {
                UniversalGSDF.dismiss()
            }

            override fun setUniversalDoubleButtonCancelCallBack() {
                UniversalGSDF.dismiss()
            }

        })
    }

    /**
     * 还车门店车辆暂不支持
     */
    fun noCanReturnVehicle() {
        val modifyGSDF: ModifyReturnStoreDialogFragment = ModifyReturnStoreDialogFragment.newInstance(
            "取车门店车辆暂不支持此\n门店还车",
            "",
            false,
            "修改还车门店"
        )
        val manager: FragmentManager? = fragmentManager
        if (manager != null)
            modifyGSDF.show(
                manager,
                "ModifyReturnStoreDialogFragment"
            )
        modifyGSDF.setCallBack(object : ModifyReturnStoreCallBack {
            override fun setModifyReturnStoreSureButtonCallBack(buttonName: String) {
                modifyGSDF.dismiss()
            }
        })
    }

    /**
     * 登录
     */
    fun toLogin() {
        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.showLoginFragment(false,false)))
    }

    /**
     * type  0:取还同一地点；1: “取车”地址；其他: “还车”地址
     */
    fun showLocalPoiInfo(localPoiInfo: SendPickUpInfo?, type: Int) {
        // Type 0 makes one object both the send and the take point, so a later change through one
        // reference is seen through the other.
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

    /**
     * 选择周/月租时间，天数默认
     */
    fun showTime(info: EarliestOrderCalendarRes) {
            // The default period is 30 days for month rent and 7 for week rent, raised to
            // info.minDays when that is larger: minDays 45 gives 45, while minDays 20 stays at 30.
            isSelectTime = true
            if (enterType == "MonthRent") {
                planUseDay = 30
                if(info.minDays > 30)
                    planUseDay = info.minDays
            } else if (enterType == "WeekRent") {
                planUseDay = 7
                if(info.minDays > 7)
                    planUseDay = info.minDays
            }
            this.selectPlanUseDay = planUseDay
            requireView().findViewById<TextView>(R.id.tv_total_days)?.text = "${planUseDay}天"

            //月租只需要显示开始时间，结束时间根据默认天数 推算
            info.startTime = pickVehicleTime
            // info.startTime was just replaced by pickVehicleTime, so the passed object changes
            // too. The return time is the start plus planUseDay days in yyyyMMddHHmmss form.
            if (info.startTime != null) {
                requireView().findViewById<MediumBoldTextView>(R.id.tv_month)?.text = DateNewUtil.getMonthDay(info.startTime)
                requireView().findViewById<TextView>(R.id.tv_time)?.text = DateNewUtil.getTimeMin(info.startTime)
                requireView().findViewById<TextView>(R.id.tv_week)?.text = DateNewUtil.dateToWeek(info.startTime)
                returnVehicleTime = DateNewUtil.afterDayByStr(
                    info.startTime,
                    planUseDay!!,"yyyyMMddHHmmss"
                )
                requireView().findViewById<MediumBoldTextView>(R.id.tv_end_data)?.text = DateNewUtil.getMonthDay(returnVehicleTime)
                requireView().findViewById<TextView>(R.id.tv_end_time)?.text = DateNewUtil.getTimeMin(returnVehicleTime)
                requireView().findViewById<TextView>(R.id.tv_end_week)?.text = DateNewUtil.dateToWeek(returnVehicleTime)
            }
            // Kept both locally and in CommonConfig; chooseDataTime checks both before opening the
            // calendar.
            this.earliestOrderCalendarRes = info
            CommonConfig.earliestOrderCalendarRes = info
    }



    /**
     * 取车方式
     */

    /**
     * 还车方式
     */

    /**
     * 取车点
     */

    override fun initView(view: View, savedInstanceState: Bundle?) {
    }

    override fun userEventBus(): Boolean {
        return true
    }
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    fun chooseShop(event: StoreMainShopEvent) {
        // Receives a chosen store. Type 0 puts one store object on both legs, 1 sets the pick
        // store and 2 sets the return store. With door pickup active, a take point in the same
        // city as the new pick store is kept; otherwise it is cleared and the return city reset
        // from the pick store. Delivery is cancelled on every path, so lower-priority subscribers
        // never see the event.
        val storeBaseInfo = event.storeBaseInfoForApp
        if (storeBaseInfo != null) {
            when (event.type) {
                0 -> {
                    pickShopInfo = storeBaseInfo
                    returnShopInfo = storeBaseInfo
                    showPickShop()
                    showReturnShop()
                }
                1 -> {
                    pickShopInfo = storeBaseInfo
                    showPickShop()
                    if (takeVehicle) {
                        if (takePoiInfo != null) {
                            if (takePoiInfo == null) {
                                EventBus.getDefault().cancelEventDelivery(event)
                                return
                            }
                            if (takePoiInfo?.cityId.equals(pickShopInfo?.cityCode)) {
                                EventBus.getDefault().cancelEventDelivery(event)
                                return
                            }
                        }
                        takePoiInfo = null
                        showReturnPoi()
                        // view!! throws if the event arrives after the view has been destroyed.
                        val tvCity = view!!.findViewById<MediumBoldTextView>(R.id.tvReturnCity)
                        tvCity?.text = CommonNewUtils.getFormatCity(pickShopInfo?.cityName ?: "")
                        CommonNewUtils.setSelectCityData(pickShopInfo, null)
                    }
                }
                2 -> {
                    returnShopInfo = storeBaseInfo
                    showReturnShop()
                }
            }
        }
        EventBus.getDefault().cancelEventDelivery(event)
    }
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    fun chooseSendCarPoi(event: SendVehicleEvent) {
        // Receives a chosen door point and stores the distance between its two coordinate pairs.
        // Type 0 uses the point for both legs as one object, 1 for the pick leg only and any other
        // type for the return leg.
        val sendPickUpInfo = event.sendPickUpInfo
        if (sendPickUpInfo != null) {
            when (event.type) {
                0 -> {
                    val latlng1 = LatLng(sendPickUpInfo.baidu_lat, sendPickUpInfo.baidu_lng)
                    val latlng2 = LatLng(java.lang.Double.parseDouble(sendPickUpInfo.baiduLatitude),
                        java.lang.Double.parseDouble(sendPickUpInfo.baiduLongitude))
                    // The result of getDistanceFromAToB is divided by 1000 and cut to one decimal
                    // with RoundingMode.DOWN, so 12345 gives 12.345, stored as "12.3". parseDouble
                    // throws when baiduLatitude or baiduLongitude is null or not numeric.
                    val lineDistance = (MapUtil.getDistanceFromAToB(latlng1,latlng2)/1000f).toString()
                    val bigDecimal = BigDecimal(lineDistance).setScale(1, RoundingMode.DOWN)
                    sendPoiInfo = sendPickUpInfo
                    sendPoiInfo?.distance = bigDecimal.toString()
                    takePoiInfo = sendPickUpInfo
                    takePoiInfo?.distance = bigDecimal.toString()
                    showPickPoi()
                    showReturnPoi()
                }
                1 -> {
                    val latlng1 = LatLng(sendPickUpInfo.baidu_lat, sendPickUpInfo.baidu_lng)
                    val latlng2 = LatLng(java.lang.Double.parseDouble(sendPickUpInfo.baiduLatitude),
                        java.lang.Double.parseDouble(sendPickUpInfo.baiduLongitude))
                    val lineDistance = (MapUtil.getDistanceFromAToB(latlng1,latlng2)/1000f).toString()
                    val bigDecimal = BigDecimal(lineDistance).setScale(1, RoundingMode.DOWN)
                    sendPoiInfo = sendPickUpInfo
                    sendPoiInfo?.distance = bigDecimal.toString()
                    showPickPoi()
                    // A return store in another city than the new send point triggers a hub store
                    // request for the point's city into the return slot.
                    if (returnByStore) {
                        if (returnShopInfo!= null && !returnShopInfo?.cityCode.equals(sendPoiInfo?.cityId)) {
                            storeFetchType = 2
                            commonVM?.getHubStoreByCity(
                                (sendPoiInfo?.cityId ?: "0").toInt(),
                                returnVehicleTime
                            )
                        }
                    }
                    // A take point in the same city is kept and the handler returns after
                    // cancelling. Otherwise the take point is cleared and the return city follows
                    // the send point.
                    if (takeVehicle) {
                        if (takePoiInfo != null) {
                            if (takePoiInfo == null) {
                                EventBus.getDefault().cancelEventDelivery(event)
                                return
                            }
                            if (takePoiInfo?.cityId.equals(sendPoiInfo?.cityId)) {
                                EventBus.getDefault().cancelEventDelivery(event)
                                return
                            }
                        }
                        takePoiInfo = null
                        showReturnPoi()
                        val tvCity = view!!.findViewById<MediumBoldTextView>(R.id.tvReturnCity)
                        tvCity?.text = CommonNewUtils.getFormatCity(sendPoiInfo?.cityName ?: "")
                        CommonNewUtils.setSelectCityData(null, sendPoiInfo)
                    }
                }
                else -> {
                    val latlng1 = LatLng(sendPickUpInfo.baidu_lat, sendPickUpInfo.baidu_lng)
                    val latlng2 = LatLng(java.lang.Double.parseDouble(sendPickUpInfo.baiduLatitude),
                        java.lang.Double.parseDouble(sendPickUpInfo.baiduLongitude))
                    val lineDistance = (MapUtil.getDistanceFromAToB(latlng1,latlng2)/1000f).toString()
                    val bigDecimal = BigDecimal(lineDistance).setScale(1, RoundingMode.DOWN)
                    takePoiInfo = sendPickUpInfo
                    takePoiInfo?.distance = bigDecimal.toString()
                    showReturnPoi()
                }
            }
        }
        EventBus.getDefault().cancelEventDelivery(event)
    }
    /**
     * Default subscription, POSTING with priority 0, so it runs on the posting thread. It reloads
     * state from the cache and rebuilds the tabs, which needs the view.
     */
    @Subscribe
    fun refreshStoreRentEvent(event: RefreshStoreRentEvent) {
        initButtonState()
    }

    /**
     * Same sequence as the title back button: cache, refresh event, pop. Returning true marks the
     * back press as handled.
     */
    override fun onBackPressedSupport(): Boolean {
        setCacheData()
        EventBus.getDefault().post(RefreshStoreRentEvent())
        pop()
        return true
    }
}
