/*
 * Drives a rental booking form where the user picks where the car is collected and returned, at
 * stores or at delivery points, and the pick-up and return times, then moves on to the car list.
 * Six boolean mode flags together with pickShopInfo, returnShopInfo, sendPoiInfo and takePoiInfo
 * form shared state that click handlers, presenter callbacks, CommonVm LiveData observers and
 * event-bus subscribers all read and rewrite. currentCityModel splits the screen into a store mode
 * (0) and a channel mode (1), which keeps its locations in rentVehicleInfo instead. The state is
 * copied to StorePickupAndReturnInfo, JumpStoreListInfo and shared preferences so other screens
 * and later visits can restore it.
 */
package com.telnerex.dalrebex_module_store.view.main

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.mvp.presenter.StoreMainPresenter
import com.telnerex.dalrebex_module_store.mvp.view.StoreMainView
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.ChooseCityFragment
import com.telnerex.module_base.dialog.DialogHasTitleTowButton
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.RentVehicleInfo
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.ApiStoreCacheUtils
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil
import java.util.Date
import android.text.TextUtils
import android.view.Gravity
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import com.telnerex.module_base.entity.storerent.JumpStoreListInfo
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.ktx.gone
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.tmall.ultraviewpager.UltraViewPager
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import java.util.concurrent.TimeUnit
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.Tools
import android.content.Context
import com.telnerex.dalrebex_module_store.view.store.StoreListFragment
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_order.fragment.PickAndSendStoreMapFragment
import com.telnerex.module_user.util.PermissionsUtils
import com.telnerex.dalrebex_module_store.adapter.StoreCalendarActAdapter
import com.telnerex.module_base.ktx.visible
import com.google.gson.Gson
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import android.Manifest
import android.util.Log
import com.analysys.utils.CommonUtils
import com.baidu.mapapi.SDKInitializer
import com.telnerex.module_base.entity.storerent.StorePickupAndReturnInfo
import com.telnerex.module_base.event.RefreshHomePageCityEvent
import com.telnerex.module_base.event.StoreMainStartLocationEvent
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.BLUtils
import java.util.Timer
import java.util.TimerTask
import android.util.TypedValue
import com.baidu.mapapi.model.LatLng
import com.telnerex.module_base.event.AppointReturnDateEvent
import com.telnerex.module_base.event.SendVehicleEvent
import com.telnerex.module_base.event.StoreMainShopEvent
import org.greenrobot.eventbus.Subscribe
import java.math.BigDecimal
import java.math.RoundingMode
import com.telnerex.module_base.entity.DialogSureEvent
import com.telnerex.module_base.entity.uniapp.LandPageCacheInfo
import com.telnerex.module_base.event.LoadStoreCacheDataEvent
import com.telnerex.module_base.event.LocationSuccessStoreMainEvent
import com.telnerex.module_base.event.RentVehicleInfoEvent
import com.telnerex.module_base.store_event.StoreSelectCityEvent
import com.telnerex.module_base.utils.IOUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.telnerex.mylibrary.event.IEvent
import com.telnerex.module_base.entity.StoreBaseTimeInfo
import com.telnerex.mylibrary.logger.AppLog
import me.yokeyword.fragmentation.SupportActivity
import me.yokeyword.fragmentation.SupportFragment
import com.telnerex.dalrebex_module_store.utils.StoreDateUtil
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.DistributionInfoEvent
import com.telnerex.module_base.event.JumpCarListFragmentEvent
import com.telnerex.module_base.event.LocationInfoEvent
import com.telnerex.module_base.event.RefreshStoreRentChannelEvent
import com.telnerex.module_base.event.RefreshStoreRentEvent
import java.text.ParseException
import com.telnerex.module_base.entity.storerent.StoreTabCacheInfo

class StoreRentFragment : BaseMvpFragment<StoreMainView, StoreMainPresenter>(), StoreMainView {

    /**
     * The presenter gets the hosting activity and this fragment as its view. Its answers are
     * handled by the StoreMainView overrides in this class.
     */
    override fun initPresenter(): StoreMainPresenter {
        return StoreMainPresenter(_mActivity, this)
    }

    /**
     * Every requireView().findViewById lookup in this class resolves its ids against this layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_store_rent
    }

    //记录取车地点
    private var pickShopInfo: StoreBaseInfoForApp? = null

    //记录还车地点
    private var returnShopInfo: StoreBaseInfoForApp? = null

    //记录上一次的门店
    private var lastShopInfo: StoreBaseInfoForApp? = null

    /**
     * 从参数读取的经纬度坐标
     */
    private var longitude: Double = 0.0
    /**
     * Both coordinates get fixed defaults in onViewCreated when the arguments lack them.
     * locationSuccessStoreMainEvent and selectCity overwrite them later. They are the coordinates
     * passed to isSendOrPickUpArea and getNearestStore.
     */
    private var latitude: Double = 0.0

    /**
     * 门店请求类型：1 取车门店，2 还车门店，3 取还同店
     */
    private var storeFetchType = 0

    /**
     * Loaded once in onViewCreated from a font file in the app assets.
     */
    private var blodTypeFace: Typeface? = null
    /**
     * Only requestInterface reads this flag. When location permission is granted and this is true,
     * the presenter is asked for the nearest store by coordinates. Otherwise the selected city's
     * store is fetched with storeFetchType 3.
     */
    private var isLocationSuccess = false  //定位是否成功
    /**
     * chooseShop and chooseSendCarPoi set this flag. showTime clears it and calls saveAllCacheData
     * once, so a tab-cache save is also made after the next earliest-calendar reply arrives.
     */
    private var needSaveCache = false
    /**
     * Rental length in days. initDateView starts it at 2 and getPickTime takes it from the
     * calendar event. setCacheUi recomputes it from the cached times. It is passed to the car list
     * and shown as the day count whenever Tools.dateDiff returns empty text.
     */
    private var selectPlanUseDay = 0

    /**
     * The dialog is built the first time a location permission check fails, with operation code
     * 101, and the same instance is shown again on later failures.
     */
    private var permissonDialog: DialogHasTitleTowButton? = null
    private var pickByStore = false
    private var returnByStore = false
    private var sendAndTake = false
    /**
     * Delivery point for the send modes. Its cityId is compared with the shop city codes to decide
     * whether a return store must be refetched, or a pickup point dropped, after the send side
     * changes city.
     */
    private var sendPoiInfo: SendPickUpInfo? = null
    private var sendVehicle = false
    /**
     * Collection point for the return leg. Door-to-door paths often assign it the same object as
     * sendPoiInfo, so a change to one may show on the other.
     */
    private var takePoiInfo: SendPickUpInfo? = null
    private var takeVehicle = false
    /**
     * These two are rebuilt by toChooseVehicle from whichever shop or point each leg uses, and
     * then handed to the car list. setCacheData and loadCacheData carry them through
     * StorePickupAndReturnInfo.
     */
    private var pickUpVehicleInfo = SendPickUpInfo()
    private var returnVehicleInfo = SendPickUpInfo()
    /**
     * Default mode: pick-up and return at the same store. Mode switches usually call initDateAll,
     * initDatePick or initDataReturn first, which clear every flag on the affected side, and then
     * set the chosen flags back.
     */
    private var pickAndReturnStore = true
    /**
     * Both times are handled as yyyyMMddHHmmss strings. That is the pattern initDateView uses to
     * add days and the one loadStoreCacheData uses to parse cached times back.
     */
    private var pickVehicleTime = ""
    private var returnVehicleTime = ""
    private var planUseDay = 1
    /**
     * loadStoreCacheData returns at once when this is false.
     */
    private var fristLoadCacheData = true
    /**
     * showReturnPoi fills the return city from the send point or the pick store only while this is
     * true, and then clears it. That fallback therefore runs once per fragment instance.
     */
    private var isInitShowReturnCity = true
    /**
     * Starts true. showPickShop and showPickPoi ask the presenter for the earliest order calendar
     * only while it is true, and showTime sets it to false on the first reply. Later shop or point
     * changes reuse that first calendar unless something else resets the flag.
     */
    private var isLoadEarliestOrderCalendar = true
    /**
     * 0 is the store mode and 1 the channel mode. onViewCreated, setLocationEvent and
     * setChannelView derive it from distributionType: 1 gives 0 and any other value gives 1. They
     * persist it under the key currentCityModel. chooseShop and setChannelRentVehiclInfo switch it
     * when a store or a channel location is picked.
     */
    private var currentCityModel = 1
    /**
     * Channel-mode booking: pick and return city, city code, name, address and coordinates, plus
     * both times and the cross toggle. It is saved as JSON under rentVehicleInfo, and
     * loadStoreCacheData and the channel refresh event read it back.
     */
    private var rentVehicleInfo = RentVehicleInfo()

    /**
     * 页面构造后初始化数据
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Everything below looks views up through requireView(), so it must run after the view
        // exists, which is why it follows the super call in onViewCreated.
        super.onViewCreated(view, savedInstanceState)
        // getDouble returns the given default when the key is missing, and the elvis covers a null
        // arguments bundle. Both coordinates therefore always end up with a value.
        longitude = arguments?.getDouble("longitude", 121.473701) ?: 121.473701
        latitude = arguments?.getDouble("latitude", 31.230415299999999) ?: 31.230415299999999


        // The bold typeface comes from a font file bundled in the app assets.
        blodTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        //当前配送模式 0：EVCard模式，1：渠道模式
        if (null != CommonConfig.distributionInfo) {
            // distributionType 1 selects store mode (currentCityModel 0,
            // CommonConfig.distributionType 1). Any other value selects channel mode (1 and 2).
            // When distributionInfo is null, nothing here runs and currentCityModel keeps its
            // initial value 1 without the channel layout being applied.
            if (CommonConfig.distributionInfo?.distributionType == 1) {
                currentCityModel = 0
                ApiStoreCacheUtils.setSharedPreferencesValue(
                    _mActivity,
                    "currentCityModel",
                    currentCityModel
                )
                CommonConfig.distributionType=1

            } else {
                currentCityModel = 1
                ApiStoreCacheUtils.setSharedPreferencesValue(
                    _mActivity,
                    "currentCityModel",
                    currentCityModel
                )
                CommonConfig.distributionType=2

                // Only the channel branch rearranges the layout at this point, hiding the store
                // and delivery tabs in favour of plain location labels.
                channelCityView()
            }
        }

        // initDateView fills pickVehicleTime and returnVehicleTime before initEvent wires handlers
        // that read them. initLiveData then attaches the observers that receive the replies to
        // commonVM requests.
        initDateView()
        initEvent()
        initLiveData()
    }

    /**
     * Sets the booking window shown on first entry. The pick-up time is now plus 4 hours,
     * formatted as yyyyMMddHHmmss and passed through DateNewUtil.getRealStartTime. The return time
     * is two days after pick-up. For example, a 09:10 start goes in as 13:10, and the return falls
     * at the resulting clock time two days later.
     */
    fun initDateView() {

        //初始化时间
        pickVehicleTime = DateNewUtil.getFormatTime(
            DateNewUtil.getRealStartTime(
                DateNewUtil.afterHourByStr1(
                    DateNewUtil.getFormatDateStr(Date(), "yyyyMMddHHmmss"),
                    4, "yyyyMMddHHmmss"
                )
            )
        )
        // Two days after the pick-up time. This matches the literal 2 written to tv_total_days and
        // to planUseDay and selectPlanUseDay below.
        returnVehicleTime = DateNewUtil.afterDayByStr(pickVehicleTime, 2, "yyyyMMddHHmmss")

        requireView().findViewById<MediumBoldTextView>(R.id.tv_month)
            ?.setText(DateNewUtil.getMonthDay(pickVehicleTime))
        requireView().findViewById<TextView>(R.id.tv_time)?.setText(DateNewUtil.getTimeMin(pickVehicleTime))
        requireView().findViewById<TextView>(R.id.tv_week)
            ?.setText(DateNewUtil.dateToWeek(pickVehicleTime))
        requireView().findViewById<MediumBoldTextView>(R.id.tv_end_data)
            ?.setText(DateNewUtil.getMonthDay(returnVehicleTime))
        requireView().findViewById<TextView>(R.id.tv_end_time)
            ?.setText(DateNewUtil.getTimeMin(returnVehicleTime))
        requireView().findViewById<TextView>(R.id.tv_end_week)
            ?.setText(DateNewUtil.dateToWeek(returnVehicleTime))

        //天/总天数
        requireView().findViewById<MediumBoldTextView>(R.id.tv_total_days)?.text = "2"
        requireView().findViewById<TextView>(R.id.tv_total_unit)?.text = " 天"

        // CommonConfig holds the same times. In this class, setRegisterSuperProperty follows each
        // update of these times or of the branch fields.
        CommonConfig.pickUpTime = pickVehicleTime
        CommonConfig.returnTime = returnVehicleTime
        ToolsAnalysysBury.setRegisterSuperProperty(context)
        // Both day counters are set to match the fixed two-day window above.
        planUseDay = 2
        selectPlanUseDay = 2
    }

    /**
     * Created in initLiveData. Until then, every commonVM?. call in this class is skipped.
     */
    private var commonVM: CommonVm? = null
    /**
     * Last earliest-order calendar, set by showTime, setCacheUi's callers or loadCacheData.
     * chooseDataTime refuses to open the store calendar while it is null and shows a prompt
     * instead.
     */
    private var earliestOrderCalendarRes: EarliestOrderCalendarRes? = null

    /**
     * 初始化livedata
     */
    private fun initLiveData() {
        // The observers are bound to the fragment's own lifecycle (this), not the view lifecycle.
        commonVM = CommonVm(requireContext())
        commonVM?.msgTip?.observe(this) {
            // A null tip is shown as an empty string.
            ToastUtil.showToast(it ?: "")
        }

        // storeFetchType is set just before each getHubStoreByCity call and tells this observer
        // which side the returned store belongs to: 1 pick, 2 return, 3 both. It is reset to 0 at
        // the end, so a reply that arrives while it is 0 changes nothing.
        commonVM?.storeBaseInfoLiveData?.observe(this) {

            //根据门店请求类型更新取车/还车门店
            if (storeFetchType == 1) {
                if (it == null) {
                    pickShopInfo = null
                } else {
                    pickShopInfo = it
                }
                showPickShop()
            } else if (storeFetchType == 2) {
                if (it == null) {
                    returnShopInfo = null
                } else {
                    returnShopInfo = it
                }
                showReturnShop()
            } else if (storeFetchType == 3) {

                // With type 3, a null store means no store was found for the city. The pick side
                // is left empty, the store tab is highlighted and a toast asks the user to choose
                // a store. Both the null and the found case are written to the shared cache
                // afterwards.
                if (it == null) {
                    pickShopInfo = null
                    //需要弹出Tip，提示用户定位取车门店
                    setWidgetSelect(requireView().findViewById<TextView>(R.id.tvPointDesc))
                    ToastNoicon.getToastView(_mActivity, "请先选择门店")


                } else {
                    // One store serves both legs, as in the default same-store mode.
                    pickShopInfo = it
                    returnShopInfo = it
                    showPickShop()
                    showReturnShop()
                }
                //记录一次用户每次选择的取车、还车地点信息
                setCacheData()
            }

            // Clearing the type here means every request must set storeFetchType again before
            // calling getHubStoreByCity.
            storeFetchType = 0
        }

        // A non-empty city list opens the city chooser with mode 5, this list and this fragment's
        // name as the caller. A null or empty list does nothing.
        commonVM?.cityListLiveData?.observe(this) {
            if (null != it && it.isNotEmpty()) {
                BusManager.getBus()
                    .post(
                        StartMainBrotherFragmentEvent(
                            ChooseCityFragment.newInstance(
                                5,
                                it,
                                "StoreRentFragment"
                            )
                        )
                    );
            }
        }
    }

    /**
     * 初始化数据
     */
    private fun initView() {
        // Restores the same-store layout: on the pick side only the store and door-to-door tabs,
        // the return row hidden, the cross toggle off, and the return city fully opaque with its
        // arrow visible. It touches views only; callers reset the flags themselves, for example
        // through initDateAll.
        requireView().findViewById<TextView>(R.id.tvPointDesc)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvPickByStore)?.visibility = View.GONE

        requireView().findViewById<TextView>(R.id.pickPioName)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.cbSAT)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.cbSendCar)?.visibility = View.GONE

        requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvReturnPioName)?.visibility = View.GONE



        requireView().findViewById<ToggleButton>(R.id.btnCrossPoint)?.isChecked = false

        requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.alpha = 1f
        requireView().findViewById<ImageView>(R.id.imgReturnMoreCity)?.visibility = View.VISIBLE

    }


    /**
     * 点按取还车模式
     */
    private fun initPickAndReturnViewSelect() {
        // initDateAll clears every flag before pickAndReturnStore is set, so the store tab ends up
        // as the only selected mode.
        initDateAll()
        pickAndReturnStore = true
        setWidgetSelect(requireView().findViewById<TextView>(R.id.tvPointDesc))
        // (from piece 8)
        requireView().findViewById<TextView>(R.id.divi1).visibility= View.GONE
        requireView().findViewById<TextView>(R.id.divi2).visibility= View.GONE

        requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)!!.visibility= View.VISIBLE
        requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)!!.visibility= View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvPickLabel)!!.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
        requireView().findViewById<TextView>(R.id.tvReturnLabel)!!.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
        requireView().findViewById<TextView>(R.id.tv_pick_address)!!.visibility= View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_return_address)!!.visibility= View.VISIBLE

        requireView().findViewById<ImageView>(R.id.ivPickMap)!!.visibility= View.VISIBLE
        requireView().findViewById<ImageView>(R.id.ivReturnMap)!!.visibility= View.VISIBLE
    }

    /**
     * Resets all six mode flags and paints every pick and return tab with the unselected
     * background and grey text. setTvReturnCityUI is then called with true. Callers select one tab
     * afterwards and set its flag; this method leaves nothing selected.
     */
    private fun initDateAll() {
        pickAndReturnStore = false
        pickByStore = false
        returnByStore = false
        sendAndTake = false
        sendVehicle = false
        takeVehicle = false

        requireView().findViewById<TextView>(R.id.tvPointDesc)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.tvPointDesc)
            ?.setTextColor(ContextCompat.getColor(_mActivity, R.color.cloor_992c4155))

        requireView().findViewById<TextView>(R.id.tvPickByStore)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.tvPickByStore)
            ?.setTextColor(ContextCompat.getColor(_mActivity, R.color.cloor_992c4155))

        requireView().findViewById<TextView>(R.id.cbSAT)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.cbSAT)
            ?.setTextColor(ContextCompat.getColor(_mActivity, R.color.cloor_992c4155))

        requireView().findViewById<TextView>(R.id.cbSendCar)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.cbSendCar)
            ?.setTextColor(ContextCompat.getColor(_mActivity, R.color.cloor_992c4155))

        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)
            ?.setTextColor(ContextCompat.getColor(_mActivity, R.color.cloor_992c4155))

        requireView().findViewById<TextView>(R.id.cbTakeCar)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.cbTakeCar)
            ?.setTextColor(ContextCompat.getColor(_mActivity, R.color.cloor_992c4155))

        CommonNewUtils.setTvReturnCityUI(  _mActivity,requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity),true,requireView().findViewById<ImageView>(R.id.imgReturnMoreCity))
    }

    /**
     * Highlights one tab. A null view is accepted and ignored. It does not touch any mode flag, so
     * each caller sets the matching flag itself.
     */
    private fun setWidgetSelect(textView: TextView?) {
        textView?.setBackgroundResource(R.drawable.appoint_tab_selected)
        textView?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_2c4155))
    }

    /**
     * Layout for separate pick-up and return. The pick side shows the store and send tabs, the
     * return row shows the store and pickup tabs, and the cross toggle is checked. chooseShop
     * calls it after a pick store arrives with type 1.
     */
    private fun initPickAndReturnView() {
        requireView().findViewById<TextView>(R.id.tvPointDesc)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvPickByStore)?.visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.pickPioName)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.cbSAT)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.cbSendCar)?.visibility = View.VISIBLE

        requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.visibility = View.VISIBLE
        // Checking the toggle in code does not run its click listener, so the hint pager is not
        // rebuilt here.
        requireView().findViewById<ToggleButton>(R.id.btnCrossPoint)?.isChecked = true

        requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.alpha = 1f
        requireView().findViewById<ImageView>(R.id.imgReturnMoreCity)?.visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.cbTakeCar)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvReturnPioName)?.visibility = View.GONE

        // (from piece 8)
        requireView().findViewById<TextView>(R.id.divi1).visibility= View.VISIBLE
        requireView().findViewById<TextView>(R.id.divi2).visibility= View.VISIBLE

        requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)!!.visibility= View.VISIBLE
        requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)!!.visibility= View.VISIBLE

        requireView().findViewById<TextView>(R.id.tvPickLabel)!!.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
        requireView().findViewById<TextView>(R.id.tvReturnLabel)!!.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
        requireView().findViewById<TextView>(R.id.tv_pick_address)!!.visibility= View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_return_address)!!.visibility= View.VISIBLE

        requireView().findViewById<ImageView>(R.id.ivPickMap)!!.visibility= View.VISIBLE
        requireView().findViewById<ImageView>(R.id.ivReturnMap)!!.visibility= View.VISIBLE


    }

    /**
     * Pick-side flags are pickAndReturnStore, pickByStore, sendAndTake and sendVehicle.
     * Return-side flags are returnByStore and takeVehicle. The initial state is store pick-up and
     * return.
     */
    //默认异地还车
    private var isReturn=true
    //是否是同城
    private var isSameCity=false
    // 1 首页  2 取车地点  所属的city
    //用车时段选择器
    private var svehicle: SVehicle?=null

    /**
     * The send modes (sendAndTake, sendVehicle) read their city and org from here; the other modes
     * read them from pickShopInfo. When either is null the city falls back to the literal "310100"
     * and the org code is passed as null.
     */
    //取车网点
    // json 原始数据
    private var storeDataResponse:StoreHomePageInfoJson?=null

    //当前页签的预定缓存
    private val baseCache = StoreTabCacheInfo()

    //送车服务id
    private val applySeerviceId: Long?
        get() = sendPoiInfo?.deliveryServiceId

    //用车时段的开始部分: "10:00-12:00" 为 "10:00"
    private fun getFormatBeforeTime(period: String): String {
        // A period without a dash is returned whole after trimming.
        return period.substringBefore("-").trim()
    }

    //按所选用车时段重新取城市的取车门店: 1 取车门店所在城市, 2 送车点所在城市
    private fun getCityCarInfoPartApi(period: String, mode: Int) {
        // Mode 1 reads the pick store's realCityCode; any other mode reads the send point's
        // realCityId. A missing id falls back to the fixed code 310100. Integer.parseInt throws
        // NumberFormatException on a non-numeric id.
        val cityId = if (mode == 1) pickShopInfo?.realCityCode else sendPoiInfo?.realCityId
        storeFetchType = 1
        // storeFetchType 1 was set first, so the observer stores the reply as pickShopInfo and
        // redraws the pick side.
        commonVM?.getHubStoreByCity(Integer.parseInt(cityId ?: "310100"), pickVehicleTime)
    }


    /**
     * 恢复取车地点的默认选择
     */
    private fun initDatePick(){
        // Pick-side counterpart of initDateAll. It clears only the four pick flags and greys their
        // tabs, leaving returnByStore and takeVehicle as they were.
        pickAndReturnStore = false
        pickByStore = false
        sendAndTake = false
        sendVehicle = false
        requireView().findViewById<TextView>(R.id.tvPointDesc)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.tvPointDesc)?.setTextColor(ContextCompat.getColor(
            _mActivity,
            R.color.cloor_992c4155
        ))
        requireView().findViewById<TextView>(R.id.tvPickByStore)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.tvPickByStore)?.setTextColor(ContextCompat.getColor(
            _mActivity,
            R.color.cloor_992c4155
        ))
        requireView().findViewById<TextView>(R.id.cbSAT)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.cbSAT)?.setTextColor(ContextCompat.getColor(
            _mActivity,
            R.color.cloor_992c4155
        ))
        requireView().findViewById<TextView>(R.id.cbSendCar)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.cbSendCar)?.setTextColor(ContextCompat.getColor(
            _mActivity,
            R.color.cloor_992c4155
        ))

        CommonNewUtils.setTvReturnCityUI(_mActivity,requireView().findViewById(R.id.tvReturnCity),true,
            requireView().findViewById(R.id.imgReturnMoreCity)
        )
    }

    /**
     * 恢复还车地点的默认选择
     */
    private fun initDataReturn(){
        // Return-side counterpart. It clears returnByStore and takeVehicle and greys their two
        // tabs, leaving the pick side untouched.
        returnByStore = false
        takeVehicle = false
        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.setTextColor(ContextCompat.getColor(
            _mActivity,
            R.color.cloor_992c4155
        ))
        requireView().findViewById<TextView>(R.id.cbTakeCar)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.cbTakeCar)?.setTextColor(ContextCompat.getColor(
            _mActivity,
            R.color.cloor_992c4155
        ))

        CommonNewUtils.setTvReturnCityUI(_mActivity,requireView().findViewById(R.id.tvReturnCity),true,
            requireView().findViewById(R.id.imgReturnMoreCity)
        )
    }

    /**
     * Channel-mode layout. All store and delivery tabs are hidden and plain name labels shown
     * instead. The return row and hint pager are hidden, the cross toggle is unchecked, and the
     * return city is dimmed to 0.6 alpha with its arrow made invisible. The flags are forced back
     * to pickAndReturnStore alone, which the store-mode helpers read.
     */
    private fun channelCityView(){
        requireView().findViewById<TextView>(R.id.tvPointDesc)?.visibility=View.GONE
        requireView().findViewById<TextView>(R.id.tvPickByStore)?.visibility=View.GONE

        requireView().findViewById<TextView>(R.id.cbSAT)?.visibility=View.GONE
        requireView().findViewById<TextView>(R.id.cbSendCar)?.visibility=View.GONE
        requireView().findViewById<TextView>(R.id.pickPioName)?.visibility=View.VISIBLE

        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.visibility=View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.visibility=View.GONE

        // The return hint pager is hidden so that no store-mode hint stays visible in channel
        // mode.
        requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).gone()

        requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked=false

        requireView().findViewById<TextView>(R.id.cbTakeCar)?.visibility=View.GONE
        requireView().findViewById<TextView>(R.id.tvReturnPioName)?.visibility=View.VISIBLE

        //处理异地还车输入框
        requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity).alpha = 0.6f
        requireView().findViewById<ImageView>(R.id.imgReturnMoreCity)?.visibility = View.INVISIBLE

        //重置取还车点默认值
        pickAndReturnStore = true
        pickByStore = false
        returnByStore = false
        sendAndTake = false
        sendVehicle = false
        takeVehicle = false

    }
    /**
     * Wires every click on the form. Plain setOnClickListener handlers swap the selected tab and
     * the label text sizes. clicks() streams accept one tap per second and are disposed on
     * ON_DESTROY. Several views are assigned a second listener near the end of this method.
     */
    private fun initEvent() {

        // Each tab handler returns early when its own flag is already set, so tapping the selected
        // tab does nothing.
        requireView().findViewById<TextView>(R.id.tvPointDesc)?.setOnClickListener {
            //网点取还车
            if (pickAndReturnStore){
                return@setOnClickListener
            } else {
                // initDatePick clears all pick flags and greys the pick tabs before this tab is
                // marked, keeping one pick mode active.
                initDatePick()
                pickAndReturnStore = true
                pickByStore = false
                it.setBackgroundResource(R.drawable.appoint_tab)
                requireView().findViewById<TextView>(R.id.tvPointDesc)?.setTextColor(ContextCompat.getColor(
                    _mActivity,
                    R.color.cloor_333333
                ))

                // The selected side's name label gets the larger bold size and the other side's
                // label the smaller regular one. This is how the active field is marked. The sizes
                // are computed through SpToPx.pxToSp and sToPxHelp.pxToDp.
                CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById(R.id.pickPioName), SpToPx.pxToSp(_mActivity,40)+sToPxHelp.pxToDp(14))
                requireView().findViewById<TextView>(R.id.pickPioName).typeface = Typeface.DEFAULT_BOLD

                // isReturn gates the matching resize of the return label.
                if (isReturn){
                    CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById(R.id.tvReturnPioName), SpToPx.pxToSp(_mActivity,26))
                    requireView().findViewById<TextView>(R.id.tvReturnPioName).typeface = Typeface.DEFAULT
                }

            }

        }

        // Roadside pick with store return: the pick label shrinks and the detail line says the
        // nearest pick-up point will be used, while the return label becomes the emphasised one.
        requireView().findViewById<TextView>(R.id.tvPickByStore)?.setOnClickListener {
            //路边取 网点还车
            if (pickByStore){
                return@setOnClickListener
            } else {
                initDatePick()
                pickByStore=true
                pickAndReturnStore = false
                it.setBackgroundResource(R.drawable.appoint_tab)
                requireView().findViewById<TextView>(R.id.tvPickByStore)?.setTextColor(ContextCompat.getColor(
                    _mActivity,
                    R.color.cloor_333333
                ))




                CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById(R.id.pickPioName), SpToPx.pxToSp(_mActivity,26))
                requireView().findViewById<TextView>(R.id.pickPioName).typeface = Typeface.DEFAULT
                requireView().findViewById<TextView>(R.id.tvPickShopDetailAddress).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvPickShopDetailAddress).text = "距离您最近的取车网点"

                if (isReturn){
                    CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById(R.id.tvReturnPioName), SpToPx.pxToSp(_mActivity,40)+sToPxHelp.pxToDp(14))
                    requireView().findViewById<TextView>(R.id.tvReturnPioName).typeface = Typeface.DEFAULT_BOLD
                }

            }
        }
        // Return-side tabs call initDataReturn, so choosing a return mode keeps the pick-side flag
        // intact.
        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.setOnClickListener {
        //网点还车
            if (returnByStore){
                return@setOnClickListener
            } else {
                // After the reset, returnByStore becomes the only return flag set.
                initDataReturn()
                returnByStore=true
                takeVehicle = false
                it.setBackgroundResource(R.drawable.appoint_tab)
                requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.setTextColor(ContextCompat.getColor(
                    _mActivity,
                    R.color.cloor_333333
                ))
                // The return label takes the large bold style and the pick label the small regular
                // style, the reverse of the pick tabs.
                CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById(R.id.tvReturnPioName), SpToPx.pxToSp(_mActivity,40)+sToPxHelp.pxToDp(14))
                requireView().findViewById<TextView>(R.id.tvReturnPioName).typeface = Typeface.DEFAULT_BOLD

                CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById(R.id.pickPioName), SpToPx.pxToSp(_mActivity,26))
                requireView().findViewById<TextView>(R.id.pickPioName).typeface = Typeface.DEFAULT


            }
        }
        requireView().findViewById<TextView>(R.id.cbSAT)?.setOnClickListener {
            //送车上门 到店还车
            if (sendAndTake){
                return@setOnClickListener
            } else{
                initDatePick()
                sendAndTake=true
                sendVehicle = false
                it.setBackgroundResource(R.drawable.appoint_tab)
                requireView().findViewById<TextView>(R.id.cbSAT)?.setTextColor(ContextCompat.getColor(
                    _mActivity,
                    R.color.cloor_333333
                ))


                CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById(R.id.pickPioName), SpToPx.pxToSp(_mActivity,26))
                requireView().findViewById<TextView>(R.id.pickPioName).typeface = Typeface.DEFAULT
                requireView().findViewById<TextView>(R.id.tvPickShopDetailAddress).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvPickShopDetailAddress).setText("取车地点根据您选择的${getFormatBeforeTime(requireView().findViewById<TextView>(R.id.tvChooseVehicle).text.toString())}为您匹配的地址")

                if (isReturn){
                    CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById(R.id.tvReturnPioName), SpToPx.pxToSp(_mActivity,40)+sToPxHelp.pxToDp(14))
                    requireView().findViewById<TextView>(R.id.tvReturnPioName).typeface = Typeface.DEFAULT_BOLD
                }

            }

        }
        requireView().findViewById<TextView>(R.id.cbSendCar)?.setOnClickListener {
            if (sendVehicle){
                return@setOnClickListener
            } else{
                //送车上门
                initDatePick()
                sendAndTake=false
                sendVehicle=true
                it.setBackgroundResource(R.drawable.appoint_tab)
                requireView().findViewById<TextView>(R.id.cbSendCar)?.setTextColor(ContextCompat.getColor(
                    _mActivity,
                    R.color.cloor_333333
                ))
                CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById(R.id.pickPioName), SpToPx.pxToSp(_mActivity,26))
                requireView().findViewById<TextView>(R.id.pickPioName).typeface = Typeface.DEFAULT
                requireView().findViewById<TextView>(R.id.tvPickShopDetailAddress).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvPickShopDetailAddress).setText("取车地点根据您选择的${getFormatBeforeTime(requireView().findViewById<TextView>(R.id.tvChooseVehicle).text.toString())}为您匹配的地址")

                if (isReturn){
                    CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById(R.id.tvReturnPioName), SpToPx.pxToSp(_mActivity,40)+sToPxHelp.pxToDp(14))
                    requireView().findViewById<TextView>(R.id.tvReturnPioName).typeface = Typeface.DEFAULT_BOLD
                }
            }
        }
        requireView().findViewById<TextView>(R.id.cbTakeCar)?.setOnClickListener {
            //取车上门
            if (takeVehicle){
                return@setOnClickListener
            } else {
                initDataReturn()
                takeVehicle = true
                returnByStore = false
                requireView().findViewById<TextView>(R.id.tvReturnPioName).visibility = View.VISIBLE
                it.setBackgroundResource(R.drawable.appoint_tab)
                requireView().findViewById<TextView>(R.id.cbTakeCar)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_333333))


                CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById(R.id.tvReturnPioName), SpToPx.pxToSp(_mActivity,40)+sToPxHelp.pxToDp(14))
                requireView().findViewById<TextView>(R.id.tvReturnPioName).typeface = Typeface.DEFAULT_BOLD


                CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById(R.id.tvReturnShopName), SpToPx.pxToSp(_mActivity,26))
                requireView().findViewById<TextView>(R.id.tvReturnShopName).typeface = Typeface.DEFAULT
            }

        }


        // Pick name taps in channel mode open the all-city list: with 1 and type 1 when the cross
        // toggle is checked, with 0 and type 0 when it is not. In store mode, door-to-door always
        // opens list 2 with type 2, and the other modes record type 3. setJumpStoreListCacheData
        // runs first, so the type assigned here replaces the one it computed.
        requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName).clicks()
            .throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                //点击地址 跳转到异地列表还车网点
                //异地列表
                if (currentCityModel==1){
                    setJumpStoreListCacheData(1)
                    if (requireView().findViewById<ToggleButton>(R.id.btnCrossPoint)?.isChecked == true){
                        (BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreModeAllCityNewFragment.newInstance(1,currentCityModel))))
                        JumpStoreListInfo.instance.type=1
                    }else{
                        //同城列表
                        (BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreModeAllCityNewFragment.newInstance(0,currentCityModel))))
                        JumpStoreListInfo.instance.type=0
                    }

                }else{
                    //城市搜索页面 或者取车地点页面
                    if (sendAndTake){
                        //到店送车  送车的网点到还车网点
                        setJumpStoreListCacheData(1)
                        (BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreModeAllCityNewFragment.newInstance(2,currentCityModel))))
                        JumpStoreListInfo.instance.type=2

                    }else {
                        setJumpStoreListCacheData(1)
                        if (requireView().findViewById<ToggleButton>(R.id.btnCrossPoint)?.isChecked == true){
                            (BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreModeAllCityNewFragment.newInstance(1,currentCityModel))))
                            JumpStoreListInfo.instance.type=3
                        }else{
                            //同城列表
                            (BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreModeAllCityNewFragment.newInstance(0,currentCityModel))))
                            JumpStoreListInfo.instance.type=3

                        }
                    }
                }



            }
        // Return name taps follow the same routing as the pick name, but record types 4 in channel
        // mode, 5 for door-to-door and 6 otherwise. The list opens with 1 or 0 depending on the
        // cross toggle.
        requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName).clicks()
            .throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                //点击地址 跳转到异地列表还车网点
                //异地列表
                if (currentCityModel==1){
                    setJumpStoreListCacheData(1)
                    if (requireView().findViewById<ToggleButton>(R.id.btnCrossPoint)?.isChecked == true){
                        (BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreModeAllCityNewFragment.newInstance(1,currentCityModel))))
                        JumpStoreListInfo.instance.type=4
                    }else{
                        //同城列表
                        (BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreModeAllCityNewFragment.newInstance(0,currentCityModel))))
                        JumpStoreListInfo.instance.type=4
                    }

                }else{
                    //城市搜索页面 或者取车地点页面
                    if (sendAndTake){
                        //到店送车  送车的网点到还车网点
                        setJumpStoreListCacheData(1)
                        (BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreModeAllCityNewFragment.newInstance(2,currentCityModel))))
                        JumpStoreListInfo.instance.type=5

                    }else {
                        setJumpStoreListCacheData(1)
                        if (requireView().findViewById<ToggleButton>(R.id.btnCrossPoint)?.isChecked == true){
                            (BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreModeAllCityNewFragment.newInstance(1,currentCityModel))))
                            JumpStoreListInfo.instance.type=6
                        }else{
                            //同城列表
                            (BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreModeAllCityNewFragment.newInstance(0,currentCityModel))))
                            JumpStoreListInfo.instance.type=6
                        }
                    }
                }
            }

        requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).setOnClickListener {
            //切换异地还车   单程同城  switch
            if(it.isSelected){

                if (currentCityModel==1){
                    CommonNewUtils.setTvReturnCityUI(_mActivity,requireView().findViewById(R.id.tvReturnCity),true,
                        requireView().findViewById(R.id.imgReturnMoreCity)
                    )
                }else{
                    if (storeDataResponse!=null&&(storeDataResponse!!.cityId==storeDataResponse!!.curCityId)){
                        isSameCity=true
                        if (sendAndTake){
                            commonVM?.getAllCityStoreReturnList(Integer.parseInt(sendPoiInfo?.realCityId?:"310100"),sendPoiInfo?.operOrgCode)
                        }else{
                            commonVM?.getAllCityStoreReturnList(Integer.parseInt(pickShopInfo?.realCityCode?:"310100"),pickShopInfo?.operOrgCode)
                        }
                    }else{
                        CommonNewUtils.setTvReturnCityUI(_mActivity,requireView().findViewById(R.id.tvReturnCity),true,
                            requireView().findViewById(R.id.imgReturnMoreCity)
                        )
                    }


                }
            }else{
                isSameCity=false
                if (currentCityModel==1){
                    requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity).setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_333333))
                    requireView().findViewById<ImageView>(R.id.imgReturnMoreCity).setImageResource(R.drawable.toright_grey)
                }else{
                    CommonNewUtils.setTvReturnCityUI(_mActivity,requireView().findViewById(R.id.tvReturnCity),false,
                        requireView().findViewById(R.id.imgReturnMoreCity)
                    )
                }

            }

        }



        // The SVehicle popup is created on first use and reused afterwards. A tap while it is
        // showing dismisses it. A type 1 selection writes the period into the tapped view. With
        // the send-car mode on, getReaOrgTypeSendCar is also asked about the period, and a
        // non-empty answer refetches the pick store through getCityCarInfoPartApi.
        requireView().findViewById<TextView>(R.id.tvChooseVehicle)?.setOnClickListener {
            //选择用车时间 SVehicle

                val mvehicle =
                    if (svehicle==null){
                        svehicle = _mActivity?.let { it1 ->
                            SVehicle(
                                it1,
                                returnTime = " "
                            )
                        }
                        svehicle
                    }else{
                        svehicle
                    }
                if(mvehicle?.isShowing!!){
                    mvehicle.dismiss()
                }else{
                    it.isSelected=true
                    mvehicle.showAsDropDown(it,0,0,Gravity.CENTER)
                }
                // The callback and the dismiss listener are reassigned on every open, so they
                // always refer to the view from the latest tap.
                mvehicle.setOnDateSelectCallback { type, value ->
                    if (type == 1){
                        if (sendVehicle) {
                            var realIderSendCar =  ""
                            // Channel mode passes the pick store's real city code with kind 1 and
                            // no service id. Store mode passes the send point's real city id with
                            // kind 2 and applySeerviceId. Both fall back to 310100 and use an
                            // empty string when commonVM is missing.
                            if(currentCityModel==1){
                                realIderSendCar = commonVM?.getReaOrgTypeSendCar(1,"",pickShopInfo?.realCityCode?:"310100",1,value, null) ?: ""
                            }else{
                                realIderSendCar = commonVM?.getReaOrgTypeSendCar(1,"",sendPoiInfo?.realCityId?:"310100",2,value, applySeerviceId) ?: ""
                            }
                            realIderSendCar?.let {
                                if (!TextUtils.isEmpty(it)) {
                                    if (currentCityModel == 1) {
                                        getCityCarInfoPartApi(value,1)
                                    } else {
                                        getCityCarInfoPartApi(value, 2)
                                    }
                                }
                            }
                        }

                        (it as TextView).text=value
                    }
                }
                // Dismissal clears the selected state that was set on the anchor when the popup
                // opened.
                mvehicle.setOnDismissListener {
                    it.isSelected=false
                }

        }

        requireView().findViewById<RelativeLayout>(R.id.ry_choose_time)?.setOnClickListener {

            val mvehicle =
                if (svehicle==null){
                    svehicle = _mActivity?.let { it1 ->
                        SVehicle(
                            it1,
                            returnTime = " "
                        )
                    }
                    svehicle
                }else{
                    svehicle
                }
            if(mvehicle?.isShowing!!){
                mvehicle.dismiss()
            }else{
                it.isSelected=true
                mvehicle.showAsDropDown(it,0,0,Gravity.CENTER)
            }
            mvehicle.setOnDateSelectCallback { type, value ->
                if (type == 1){
                    requireView().findViewById<TextView>(R.id.tvChooseVehicle)?.text=value
                    if (sendVehicle) {
                        var realIderSendCar =  ""
                        if(currentCityModel==1){
                            realIderSendCar = commonVM?.getReaOrgTypeSendCar(1,"",pickShopInfo?.realCityCode?:"310100",1,value, null) ?: ""
                        }else{
                            realIderSendCar = commonVM?.getReaOrgTypeSendCar(1,"",sendPoiInfo?.realCityId?:"310100",2,value, applySeerviceId) ?: ""
                        }
                        realIderSendCar?.let {
                            if (!TextUtils.isEmpty(it)) {
                                if (currentCityModel == 1) {
                                    getCityCarInfoPartApi(value,1)
                                } else {
                                    getCityCarInfoPartApi(value, 2)
                                }
                            }
                        }
                    }

                }
            }
            mvehicle.setOnDismissListener {
                it.isSelected=false
            }
        }


        //城市搜索页面
        requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity).click({
            // In channel mode the flags are first reset to same-store only, so
            // setJumpStoreListCacheData records type 0. In store mode the current flags decide the
            // recorded type before the toggle check below overwrites it.
            if (currentCityModel==1){
                pickAndReturnStore = true
                pickByStore = false
                returnByStore = false
                sendAndTake = false
                sendVehicle = false
                takeVehicle = false
            }
            setJumpStoreListCacheData(1)
            // Checked toggle opens the all-city list with 1 and records type 0 in channel mode or
            // 1 in store mode. Unchecked opens it with 0 and records 0 in either mode.
            if (requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked){
                (BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreModeAllCityNewFragment.newInstance(1,currentCityModel))))
                if (currentCityModel == 1){
                    JumpStoreListInfo.instance.type=0
                }else{
                    JumpStoreListInfo.instance.type=1
                }

            }else{
                //同城列表
                (BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreModeAllCityNewFragment.newInstance(0,currentCityModel))))
                JumpStoreListInfo.instance.type=0
            }
        })


        requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity).click({

            // Channel mode never lets the return city change and only shows a toast.
            if (currentCityModel==1){
                ToastNoicon.getToastView(_mActivity,"仅支持本城市还车")
                return@click
            }else{
                // In store mode the view's hint doubles as a flag: a hint of exactly "2" blocks
                // the change with the same toast as channel mode.
                val currentCit= requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity).hint.toString()
                if (!TextUtils.isEmpty(currentCit) && currentCit.equals("2")){
                    ToastNoicon.getToastView(_mActivity,"仅支持本城市还车")
                    return@click
                }
                // cityType 2 marks a return-side jump, so setJumpStoreListCacheData resolves type
                // 2 for store or pickup return modes.
                setJumpStoreListCacheData(2)
                //城市搜索页面 或者取车地点页面
                if (pickAndReturnStore || pickByStore){
                    //网点取还车 路边取还车
                    //不能切换城市还车
                    //直接跳转到还车网点
                    commonVM?.getAllCityStoreReturnList(Integer.parseInt(pickShopInfo?.realCityCode?:"310100"),pickShopInfo?.operOrgCode)
                }
                // Both ifs are checked independently. A store mode asks for the pick store's city
                // list and a send mode for the send point's. Missing ids fall back to 310100 and a
                // null org code.
                if (sendAndTake || sendVehicle){
                    //到店送车 送车的网点到还车网点
                    commonVM?.getAllCityStoreReturnList(Integer.parseInt(sendPoiInfo?.realCityId?:"310100"),sendPoiInfo?.operOrgCode)
                }
            }

        })

        // Taps are limited to one per second and disposed on ON_DESTROY.
        requireView().findViewById<TextView>(R.id.tvOpenLocation).clicks().throttleFirst(1,TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // The service screen opens only when ActivityMgr reports no activity named
                // LocalService.
                if (!ActivityMgr.isHasActivity("LocalService")) {
                    NavigationUtil.goToService(this)
                }
            }
        // A view keeps a single click listener, so from here on cbSendCar runs initEventLambda7,
        // cbTakeCar runs initEventLambda8 and cbSAT runs onDoorToDoorClick.
        requireView().findViewById<TextView>(R.id.cbSendCar).setOnClickListener { initEventLambda7(this, it) }
        requireView().findViewById<TextView>(R.id.cbTakeCar).setOnClickListener { initEventLambda8(this, it) }
        requireView().findViewById<TextView>(R.id.cbSAT).setOnClickListener { onDoorToDoorClick() }
        // btnCrossPoint, btnChooseVehicle and ry_choose_time get the listener fields declared
        // further down. Those fields call the handler and then report the click to
        // SensorsDataAutoTrackHelper.
        requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).setOnClickListener(initEventLambda11)
        requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe { initEventLambda9(this, it) }
        requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe { initEventLambda10(this, it) }
        // btnChooseVehicle routes to the car list, and ry_choose_time opens the date picker
        // through chooseDataTime.
        requireView().findViewById<View>(R.id.btnChooseVehicle).setOnClickListener(initEventLambda12)
        requireView().findViewById<RelativeLayout>(R.id.ry_choose_time).setOnClickListener(initEventLambda13)
    }



    //取还切换




    /*
    * 网络请求的数据
    * 1: 取车
    * 2：还车
    * */

    private fun onStorePickReturnClick() {
        // Switches to same-store mode and records the tap for analytics. Coming from door-to-door,
        // it first checks the pick store's city. Without a send point the store must be in
        // MapUtil's selected city; with one it must match the send point's cityId. A missing or
        // mismatched store triggers a pick-store fetch and leaves the redraw to the observer.
        // Otherwise, and from any other mode, force redraws both sides.
        ToolsAnalysysBury.btn_click(_mActivity, "门店首页", "", "门店取还")
        // force means the current stores can be drawn at once without waiting for a fetch.
        var force = false
        if (sendAndTake) {
            initDateAll() //日期

            setWidgetSelect(requireView().findViewById<TextView>(R.id.tvPointDesc))

            pickAndReturnStore = true

            //刷新UI
            showReturnShop() //刷新还车门店数据

            // Example: with no send point, a pick store with cityCode "100" and a selected city id
            // 200 compare unequal ("100" vs "200"), so the selected city's store is fetched.
            if (sendPoiInfo == null && (pickShopInfo == null ||
                        !pickShopInfo?.cityCode.equals(MapUtil.getSelectCityId().toString()))
            ) {
                //门店切城
                storeFetchType = 1
                commonVM?.getHubStoreByCity(MapUtil.getSelectCityId(), pickVehicleTime)
            } else if (sendPoiInfo != null && (pickShopInfo == null ||
                        !pickShopInfo?.cityCode.equals(sendPoiInfo?.cityId ?: "0"))
            ) {
                //切换了城市地址
                storeFetchType = 1
                // A send point without a cityId requests city 0. A non-numeric cityId throws
                // NumberFormatException.
                commonVM?.getHubStoreByCity(
                    sendPoiInfo?.cityId?.toInt() ?: "0".toInt(), pickVehicleTime
                )
            } else {
                force = true
            }
        } else {
            // Any mode other than door-to-door skips the city check and redraws immediately.
            force = true
        }
        if (force) {
            initDateAll() //日期

            setWidgetSelect(requireView().findViewById<TextView>(R.id.tvPointDesc))

            pickAndReturnStore = true

            //刷新UI
            showPickShop()
            // The return side is drawn from returnShopInfo as it stands. The observer's type 1
            // reply later updates only the pick side.
            showReturnShop()
        }
        // Same-store mode never shows the cross-store hint.
        requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).gone()
    }

    /**
     * Store-pick counterpart of onStorePickReturnClick. Coming from the send-car mode, it applies
     * the same city checks and fetches when needed. Otherwise it redraws the pick store directly.
     * When a pickup return is active, the return city selector is reset with false. The hint pager
     * is rebuilt at the end.
     */
    private fun onStorePickCarClick() {
        ToolsAnalysysBury.btn_click(_mActivity, "门店首页", "", "门店取车")
        var force = false
        if (sendVehicle) {
            initDatePick() //日期

            setWidgetSelect(requireView().findViewById<TextView>(R.id.tvPickByStore))
            pickByStore = true

            // Same two city checks as onStorePickReturnClick, with storeFetchType 1 so that only
            // the pick side changes.
            if (sendPoiInfo == null && (pickShopInfo == null ||
                        !pickShopInfo?.cityCode.equals(MapUtil.getSelectCityId().toString()))
            ) {
                //门店切城
                storeFetchType = 1
                commonVM?.getHubStoreByCity(MapUtil.getSelectCityId(), pickVehicleTime)
            } else if (sendPoiInfo != null && (pickShopInfo == null ||
                        !pickShopInfo?.cityCode.equals(sendPoiInfo?.cityId ?: "0"))
            ) {
                //切换了城市地址
                storeFetchType = 1
                commonVM?.getHubStoreByCity(
                    sendPoiInfo?.cityId?.toInt() ?: "0".toInt(), pickVehicleTime
                )
            } else {
                force = true
            }
        } else {
            force = true
        }

        if (force) {
            initDatePick() //日期

            setWidgetSelect(requireView().findViewById<TextView>(R.id.tvPickByStore))
            pickByStore = true

            //刷新UI
            showPickShop()
        }
        // Store pick combined with a pickup return uses the false style for the return city, as
        // the other delivery combinations in this class do.
        if (takeVehicle) {
            CommonNewUtils.setTvReturnCityUI(
                _mActivity,
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity),
                false,
                requireView().findViewById<ImageView>(R.id.imgReturnMoreCity)
            )
        }
        // Rebuilt because the hint text depends on whether both legs are stores.
        showViewPagerReturnHint()
    }

    /**
     * Return-side mirror: from the pickup mode, it checks the return store's city against the
     * selected city or the pickup point's city. On mismatch it fetches with storeFetchType 2 and
     * the return time; otherwise it redraws the return store.
     */
    private fun onStoreReturnCarClick() {
        ToolsAnalysysBury.btn_click(_mActivity, "门店首页", "", "门店还车")
        var force = false
        if (takeVehicle) {
            initDataReturn() //日期

            setWidgetSelect(requireView().findViewById<TextView>(R.id.tvReturnPointDesc))
            returnByStore = true

            // Same checks as the pick side, but against takePoiInfo, so a pickup point chosen
            // elsewhere decides which city's store is fetched.
            if (takePoiInfo == null && (returnShopInfo == null ||
                        !returnShopInfo?.cityCode.equals(MapUtil.getSelectCityId().toString()))
            ) {
                //门店切城
                storeFetchType = 2
                // storeFetchType 2 routes the reply to returnShopInfo. The request passes the
                // return time instead of the pick time.
                commonVM?.getHubStoreByCity(MapUtil.getSelectCityId(), returnVehicleTime)
            } else if (takePoiInfo != null && (returnShopInfo == null ||
                        !returnShopInfo?.cityCode.equals(takePoiInfo?.cityId ?: "0"))
            ) {
                //切换了城市地址
                storeFetchType = 2
                commonVM?.getHubStoreByCity(
                    takePoiInfo?.cityId?.toInt() ?: "0".toInt(), returnVehicleTime
                )
            } else {
                force = true
            }
        } else {
            force = true
        }

        if (force) {
            initDataReturn() //日期
            setWidgetSelect(requireView().findViewById<TextView>(R.id.tvReturnPointDesc))
            returnByStore = true
            showReturnShop()
        }
        // A send-car pick with a store return resets the return city selector with false.
        if (sendVehicle) {
            CommonNewUtils.setTvReturnCityUI(
                _mActivity,
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity),
                false,
                requireView().findViewById<ImageView>(R.id.imgReturnMoreCity)
            )
        }
        showViewPagerReturnHint()
    }

    /**
     * Switches to door-to-door. From same-store mode, a send point in another city is dropped
     * first. Without location permission, the permission dialog is shown and the mode stays as it
     * was. Otherwise door-to-door is selected. When no point is known and the selected city is the
     * located one, the presenter checks the coordinates with type 0. In every other case both
     * sides are redrawn from what is known.
     */
    private fun onDoorToDoorClick() {
        ToolsAnalysysBury.btn_click(_mActivity, "门店首页", "", "上门送/取车")
        ToolsAnalysysBury.element_click("首页", "按钮", "上门送取", "", "", "")

        // Only the same-store path clears a stale send point here.
        if (pickAndReturnStore) {
            //门店切门店又切了上门送取还要清空上门送取数据
            if (sendPoiInfo != null) {
                if (pickShopInfo != null) {
                    // cityCode.equals on a nullable string is Kotlin's null-aware equals, so a
                    // store with no city code also counts as a mismatch when the send point has a
                    // city.
                    if (!pickShopInfo?.cityCode.equals(sendPoiInfo?.cityId)) sendPoiInfo =
                        null
                }
            }
        }

        // The permission dialog is built once with operation code 101 and reused on later
        // failures.
        if (Tools.lacksPermissions(_mActivity)) {
            if (permissonDialog == null) permissonDialog =
                DialogHasTitleTowButton(
                    _mActivity,
                    "权限申请",
                    "未取得您的定位权限，请前往应用设置中打开权限",
                    "取消",
                    "前往设置", 101
                )
            permissonDialog?.show()

            return
        }
        // From here the mode changes: every flag is cleared and door-to-door is selected.
        initDateAll() //日期

        setWidgetSelect(requireView().findViewById<TextView>(R.id.cbSAT))

        sendAndTake = true

        //刷新UI
        if (sendPoiInfo == null && takePoiInfo == null) {
            // The area check runs only when the selected city equals the located city, since the
            // coordinates come from the device location.
            if (MapUtil.getSelectCity().equals(MapUtil.getCity())) {
                presenter?.isSendOrPickUpArea(longitude, latitude, 0)
            } else {
                showPickPoi()
                showReturnPoi()
            }
        } else {
            showPickPoi()
            showReturnPoi()
        }
        // Rebuilt because the door-to-door hint replaces any store hint.
        showViewPagerReturnHint()
    }




    /**
     * 是否还车是门店
     */
    /**
     * 是否是取车是门店
     */

    /**
     * 门店信息
     */

    /**
     * 送车点信息
     */

    /**
     * 门店信息
     */


    /**
     * 取车点信息
     */

    /**
     * 取还车均在门店
     */
    /**
     * 上门送取车
     */
    /**
     * 上门送车
     */
    /**
     * 上门取车
     */
    /**
     * 取车日期
     */
    /**
     * 还车日期
     */



    private fun initEventLambda7(fragment: StoreRentFragment, view: View) {
        // 判断城市是否一致
        if (pickByStore && sendPoiInfo != null && pickShopInfo != null && pickShopInfo?.cityCode != sendPoiInfo?.cityId) {
            // A send point kept from an earlier choice is dropped when its city differs from the
            // pick store's. The check applies only while pickByStore is set.
            sendPoiInfo = null
        }
        // Send-car tab: after recording the tap and checking location permission, it selects the
        // tab and reconciles the return side with the send point's city. It then fills or checks
        // the send point and ends with the return city style and the hint pager.
        ToolsAnalysysBury.btn_click(_mActivity as Context,"门店首页","","送车上门")
        ToolsAnalysysBury.element_click("首页","按钮","送车上门","","","")
        // Missing location permission stops the switch and leaves the current mode selected.
        if (Tools.lacksPermissions(_mActivity)) {
            if (permissonDialog == null) { permissonDialog=  DialogHasTitleTowButton(_mActivity,"权限申请","未取得您的定位权限，请前往应用设置中打开权限","取消","前往设置",101)}
            permissonDialog?.show()
            return
        }
        // Only the pick side is reset, so a store or pickup return chosen earlier survives the
        // switch.
        initDatePick()
        //1.局部选中样式
        setWidgetSelect(requireView().findViewById<TextView>(R.id.cbSendCar))
        sendVehicle = true
        // A return store in a city other than the send point's is replaced by a store from the
        // send point's city, fetched with the return time and storeFetchType 2.
        if (returnByStore && returnShopInfo != null && sendPoiInfo != null && returnShopInfo?.cityCode != sendPoiInfo?.cityId){
            storeFetchType = 2
            if (sendPoiInfo == null) {
                commonVM?.getHubStoreByCity(pickShopInfo?.cityCode?.toInt() ?: 0,returnVehicleTime)
            } else {
                commonVM?.getHubStoreByCity(sendPoiInfo?.cityId?.toInt() ?: 0,returnVehicleTime)
            }
        }
        // A pickup point stays only when its city equals the send point's city. Otherwise it is
        // cleared, and the return city label falls back to the send point's city, or to the pick
        // store's city when there is no send point.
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
        // No send point yet. In the located city, the presenter checks the device coordinates with
        // type 1, and showLocalPoiInfo then sets only sendPoiInfo. In any other city the empty
        // prompt is drawn.
        if (sendPoiInfo == null) {//上门送车点不存在
            if (MapUtil.getSelectCity().equals(MapUtil.getCity())) {//选择城市和定位城市相同
                presenter?.isSendOrPickUpArea(longitude, latitude, 1)
            } else {//选择城市和定位城市不相同
                showPickPoi()
            }
        } else {
            showPickPoi()
        }
        // Called with false here, whereas the tab resets in initDateAll, initDatePick and
        // initDataReturn pass true.
        CommonNewUtils.setTvReturnCityUI(_mActivity,requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity),false,requireView().findViewById<ImageView>(R.id.imgReturnMoreCity))
        showViewPagerReturnHint()
    }


    /**
     * Pickup-at-door tab for the return leg. A pickup point whose city differs from the return
     * store's is dropped first, then location permission is checked and the tab is selected. With
     * a store pick, the point must also match the pick store's city. With no point, the located
     * city triggers an area check with type 2 that fills only takePoiInfo; any other city draws
     * the empty prompt.
     */
    private fun initEventLambda8(fragment: StoreRentFragment, view: View) {
        // The first drop happens only while returnByStore is set, before the return flags are
        // reset below.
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
        // A null takePoiInfo also compares unequal here, so with a store pick the return city
        // label is always reset to the pick store's city when no point exists.
        if (pickByStore && pickShopInfo != null && pickShopInfo?.cityCode != takePoiInfo?.cityId) {//取车是门店
            takePoiInfo = null
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text =
                CommonNewUtils.getFormatCity(pickShopInfo?.cityName?:"")
            CommonNewUtils.setSelectCityData(pickShopInfo, null)
        }
        // Same located-city rule as the send tab. Type 2 makes showLocalPoiInfo set only the
        // pickup point.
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
        // The return city style uses false, matching the other pickup and send paths.
        CommonNewUtils.setTvReturnCityUI(_mActivity,requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity),false,requireView().findViewById<ImageView>(R.id.imgReturnMoreCity))
        showViewPagerReturnHint()
    }

    /**
     * Pick name taps. Channel mode opens the POI map with 1 when the cross toggle is on and 0 when
     * it is off, passing rentVehicleInfo and recording the same number as the list type. Store
     * mode posts one screen per active pick flag: the store list with 0 for same-store or 1 for a
     * store pick, or the send-car map with 0 for door-to-door or 1 for send car.
     */
    private fun initEventLambda9(fragment: StoreRentFragment, unit: Unit) {
        if (currentCityModel == 1) {
            JumpStoreListInfo.instance.pageName = "StoreRentFragment"
            if (requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked) {//交叉点开关状态 开
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getPoiPointMapFragment(1, rentVehicleInfo, "StoreRentFragment")))
                JumpStoreListInfo.instance.type = 1
            } else {//交叉点开关状态 关
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getPoiPointMapFragment(0, rentVehicleInfo, "StoreRentFragment")))
                JumpStoreListInfo.instance.type = 0
            }
        } else {
            // cityType 1 marks a pick-side jump for the list screens.
            setJumpStoreListCacheData(1)
            // The flags are tested independently. Since one pick flag is normally set at a time,
            // one screen is posted.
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
     * Return name taps. Channel mode opens the POI map with 2. Store mode first requires location
     * permission and requests it through opentLocation when it is missing. A return-store list
     * opens for a store return paired with a send or store pick, or the pickup map for a pickup
     * return. The store-return branches return early, so at most one screen is posted.
     */
    private fun initEventLambda10(fragment: StoreRentFragment, unit: Unit) {
        if (currentCityModel == 1) {
            JumpStoreListInfo.instance.pageName = "StoreRentFragment"
            BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getPoiPointMapFragment(2, rentVehicleInfo, "StoreRentFragment")))
            JumpStoreListInfo.instance.type = 2
        } else {
            // A false result from setPermissions is treated as missing location permission.
            if (!PermissionsUtils.from(_mActivity)
                    .setPermissions(PermissionsUtils.permissionsLocation)) {
                opentLocation()
                return
            }
            // cityType 2 marks this as a return-side jump in JumpStoreListInfo.
            setJumpStoreListCacheData(2)
            if (returnByStore) {
                if (sendVehicle) {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getStoreReturnListRentFragment(2,null,sendPoiInfo,returnShopInfo,returnVehicleTime)))
                    return
                } else if (pickByStore) {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getStoreReturnListRentFragment(2,pickShopInfo,null,returnShopInfo,returnVehicleTime)))
                    return
                }
            }
            // The pickup map gets either the send point or the pick store as the other leg, never
            // both.
            if (takeVehicle) {
                if (sendVehicle) {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getPickStoreCarFragment(2,returnVehicleTime,null,sendPoiInfo,takePoiInfo,0,"","")))
                } else if (pickByStore) {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getPickStoreCarFragment(2,returnVehicleTime,pickShopInfo,null,takePoiInfo,0,"","")))
                }
            }
        }
    }




    /**
     * A ToggleButton flips its state before the click listener runs, so isChecked is already the
     * new state here. Checking it opens a separate return leg and unchecking it collapses the
     * return back onto the pick side, with separate paths for channel and store mode.
     */
    private fun initEventLambda11(view: View?) {
        ToolsAnalysysBury.element_click("首页", "按钮", "跨门店还车", "", "", "")
        // The toggle element click is recorded first, then a selected or deselected button click.
        if (requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked) {
            ToolsAnalysysBury.btn_click(_mActivity, "门店首页", "选中", "跨门店还车")
            // Channel mode: the return row is shown and the return location starts as a copy of
            // the pick location. The user changes it later through setChannelRentVehiclInfo type
            // 2.
            if (currentCityModel == 1) {
                channelCityView()
                requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.visible()
                requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = true
                // The six return fields are copied from the matching pick fields, so both labels
                // show the same place until a return is chosen.
                rentVehicleInfo.returnCity = rentVehicleInfo.pickCity
                rentVehicleInfo.returnCityCode = rentVehicleInfo.pickCityCode
                rentVehicleInfo.returnPoilatitude = rentVehicleInfo.pickPoilatitude
                rentVehicleInfo.returnPoilongitude = rentVehicleInfo.pickPoilongitude
                rentVehicleInfo.returnPoinAddress = rentVehicleInfo.pickPoinAddress
                rentVehicleInfo.returnPoiName = rentVehicleInfo.pickPoiName

                showChannelPickInfo()
                showChannelReturnInfo()
                requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)?.gone()
                showViewPagerReturnHintChannel()
            } else {
                // Store mode lifts the dimmed return city to full opacity.
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity).alpha = 1f
                // Same-store becomes store pick plus store return, with the same store on both
                // legs. Door-to-door becomes send car plus pickup at the door, with the same point
                // on both legs. Any other mode only gets the hint rebuilt.
                if (pickAndReturnStore) {
                    initDateAll()
                    requireView().findViewById<TextView>(R.id.tvPointDesc)?.gone()
                    requireView().findViewById<TextView>(R.id.cbSAT)?.gone()
                    // deliveryServiceStatus 2 hides the send and pickup tabs, so only store legs
                    // can be chosen.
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
                    // The return store starts as the pick store until the user picks another one.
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
                    // The pickup point starts as the send point, so both legs still point at the
                    // same address.
                    takePoiInfo = sendPoiInfo
                    showPickPoi()
                    showReturnPoi()

                    // The return city style uses false for the delivery combination.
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
            // Deselection is recorded for analytics before the layout collapses.
            ToolsAnalysysBury.btn_click(
                _mActivity,
                "门店首页",
                "取消选中",
                "跨门店还车"
            )

            // Channel mode collapses the return onto the pick location and persists
            // rentVehicleInfo straight away with the toggle marked off.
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
                // The whole channel booking is saved as JSON under the same key that
                // loadStoreCacheData and RefreshStoreRentChannelEvent read.
                val rentJson = Gson().toJson(rentVehicleInfo)
                ApiStoreCacheUtils.setSharedPreferencesRentValue(
                    _mActivity,
                    "rentVehicleInfo",
                    rentJson
                )
            } else {
                // Store mode shows the same-store and door-to-door tabs again, the latter unless
                // deliveryServiceStatus is 2, and hides the separate-leg tabs and the return row.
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
                // A store pick turns back into same-store with the return store reset to the pick
                // store.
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
 * Property initializers run when the fragment is constructed, so these listener fields exist
 * before initEvent reads them, even though they are declared later. Each one runs its handler and
 * then reports the click to SensorsDataAutoTrackHelper.
 */
private val initEventLambda11 =View.OnClickListener { view->
       initEventLambda11(view )
    SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }



    /**
     * Choose-car button. Store mode builds the booking in toChooseVehicle. Channel mode copies the
     * times and toggle state into rentVehicleInfo and opens the car list with it, passing null for
     * the shop and vehicle arguments.
     */
    private fun initEventLambda12(view: View?) {
        Tools.setUnDoubleClick(view)

        // currentCityModel 0 is store mode, which works from pickShopInfo and the other shop and
        // point fields instead of rentVehicleInfo.
        if (currentCityModel == 0) {
            toChooseVehicle()
        } else {
            // The car list reads the current times and toggle state from rentVehicleInfo, so they
            // are copied in before posting.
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
        // The element click is recorded on both paths, including when toChooseVehicle stops early
        // with a prompt.
        ToolsAnalysysBury.element_click("首页", "按钮", "立即选车", "", "", "")
    }
private val initEventLambda12 =View.OnClickListener { view->
       initEventLambda12(view )
    SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }



    /**
     * Opens the date picker, with the checks and parameters gathered in chooseDataTime.
     */
    private fun initEventLambda13(view: View?) {
        chooseDataTime()
    }
private val initEventLambda13 =View.OnClickListener { view->
       initEventLambda13(view )
    SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }



    /**
     * Records the tap and starts the location permission request.
     */
    private fun initEventLambda14(unit: Unit?) {
        ToolsAnalysysBury.btn_click(_mActivity, "预约用车", "", "去开启定位")
        opentLocation()
    }


    /**
     * Rebuilds the hint pager under the cross toggle. With the toggle off, the pager is hidden and
     * given an empty list. With it on, one of two fixed hints is shown: the first when both legs
     * are stores, the second for any other combination.
     */
    private fun showViewPagerReturnHint() {
        val viewList = arrayListOf<String>()
        if (!requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked) {
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).gone()
        } else {
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).visible()
            // pickByStore together with returnByStore means store to store. Every other
            // combination involves a delivery leg and gets the second string.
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
        // The infinite loop and the 3000 ms auto scroll apply only to lists with more than one
        // item. This method adds at most one.
        if (viewList.size > 1) {
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
                .setInfiniteLoop(true)
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).setAutoScroll(3000);

        } else
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
                .setInfiniteLoop(false)

    }

    /**
     * Channel counterpart with a single fixed hint saying that differing pick and return places
     * may bring an extra return fee.
     */
    private fun showViewPagerReturnHintChannel() {
        val viewList = arrayListOf<String>()
        if (!requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked) {
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).gone()
        } else {
            requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).visible()
            // This hint is added whenever the toggle is on, without looking at the store-mode
            // flags.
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













    /**
     * Publishes the booking to JumpStoreListInfo for the list screens, after refreshing
     * StorePickupAndReturnInfo through setCacheData. The type is resolved by later checks
     * overriding earlier ones. Example: pickByStore with returnByStore gives 1 for cityType 1 and
     * 2 for cityType 2.
     */
    private fun setJumpStoreListCacheData(cityType: Int) {
        setCacheData()
        // Same-store or door-to-door gives 0. A store or send pick with cityType 1 gives 1. A
        // store or pickup return with cityType 2 gives 2. When no check matches, the previous type
        // stays.
        if (pickAndReturnStore || sendAndTake) {
            JumpStoreListInfo.instance.type = 0
        }
        if ((pickByStore || sendVehicle) && cityType == 1) {
            JumpStoreListInfo.instance.type = 1
        }
        if ((returnByStore && cityType == 2) || (takeVehicle && cityType == 2)) {
            JumpStoreListInfo.instance.type = 2
        }
        // pickShopInfo is written as the list's base store on both the pick and the return path.
        JumpStoreListInfo.instance.storeBaseInfoForApp = pickShopInfo
        JumpStoreListInfo.instance.goodsModelId = 0
        JumpStoreListInfo.instance.pickUpTime = pickVehicleTime
        JumpStoreListInfo.instance.returnTime = returnVehicleTime
        // takeTime and planReturnTime reuse the pick-up and return times; there is no separate
        // value for them.
        JumpStoreListInfo.instance.takeTime = pickVehicleTime
        JumpStoreListInfo.instance.sendPoiInfo = sendPoiInfo
        JumpStoreListInfo.instance.takePoiInfo = takePoiInfo
        JumpStoreListInfo.instance.returnShopInfo = returnShopInfo
        JumpStoreListInfo.instance.planReturnTime = returnVehicleTime
        JumpStoreListInfo.instance.pageName = "StoreRentFragment"
    }

    /**
     * Copies every booking field into the StorePickupAndReturnInfo singleton, which loadCacheData
     * reads back on RefreshStoreRentEvent. The cross toggle state is read from the view, so this
     * needs a live view.
     */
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
        // crossStoreOpen is written here, but loadCacheData does not read it back; setCacheUi sets
        // the toggle from the mode number.
        StorePickupAndReturnInfo.instance.crossStoreOpen =
            requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked
    }

    /**
     * Requests coarse and fine location through RxPermissions, which emits one result per
     * permission. Only the coarse grant triggers the location start. A rationale case does
     * nothing. A permanent denial shows the settings dialog while permissions are still missing,
     * after dismissing an instance already on screen.
     */
    private fun opentLocation() {
        RxPermissions(activity!!).requestEach(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe { permission ->
                    if (permission.granted) {
                        // 用户已经同意该权限
                        if (permission.name.equals(Manifest.permission.ACCESS_COARSE_LOCATION, ignoreCase = true)) {
                            // After 500 ms on a Timer thread, the map SDK privacy agreement is
                            // set, StoreMainStartLocationEvent is posted and the timer is
                            // cancelled. This runs off the main thread.
                            val delayTimer = Timer("delayTimer")
                            delayTimer.schedule(object : TimerTask() {
                                override fun run() {
                                    SDKInitializer.setAgreePrivacy(CommonUtils.getApplication(), true)
                                    BusManager.getBus().post(StoreMainStartLocationEvent())
                                    delayTimer.cancel()
                                }
                            }, 500)

                        }
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                    } else {
                        // The dialog is created once and reused; a visible instance is dismissed
                        // before show is called again.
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

    /**
     * The presenter's no-store answer falls back to the store of the selected city. storeFetchType
     * 3 makes the observer put the result on both legs, or prompt when it is null.
     */
    override fun showNoShop(noShop: Boolean) {
        storeFetchType = 3
        commonVM?.getHubStoreByCity(MapUtil.getSelectCityId(), pickVehicleTime)
    }

    /**
     * The presenter's last store serves both legs, is redrawn and goes into the shared cache. It
     * replaces any pick or return store chosen before.
     */
    override fun showLastStore(type: Int, info: StoreBaseInfoForApp?) {
        lastShopInfo = info
        pickShopInfo = lastShopInfo
        returnShopInfo = lastShopInfo
        showPickShop()
        showReturnShop()
        setCacheData()
    }

    /**
     * Answers isSendOrPickUpArea. Type 0 (door-to-door) fills both points, 1 (send car) only the
     * send point, and any other value, such as 2 from the pickup tab, only the pickup point. A
     * null point is stored too, which makes showPickPoi or showReturnPoi draw the out-of-range
     * prompt.
     */
    override fun showLocalPoiInfo(localPoiInfo: SendPickUpInfo?, type: Int) {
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
     * Shows or hides the cross toggle together with its label. showPickShop and showPickPoi call
     * it with true only when crossStoreReturnStatus is 1.
     */
    private fun showCrossBtn(isShow: Boolean) {
        if (isShow) {
            requireView().findViewById<TextView>(R.id.tvBtnDesc)?.visibility = View.VISIBLE
            requireView().findViewById<ToggleButton>(R.id.btnCrossPoint)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvBtnDesc)?.visibility = View.GONE
            requireView().findViewById<ToggleButton>(R.id.btnCrossPoint)?.visibility = View.GONE
        }
    }

    /**
     * Stores the calendar here and in CommonConfig, where chooseDataTime checks it before opening
     * the calendar. It also turns off further calendar requests and runs a save deferred by
     * needSaveCache.
     */
    override fun showTime(info: EarliestOrderCalendarRes?) {
        isLoadEarliestOrderCalendar = false

        earliestOrderCalendarRes = info
        CommonConfig.earliestOrderCalendarRes = info
        if (needSaveCache) {
            needSaveCache = false
            Log.e("showtime", "showtime")
            saveAllCacheData()
        }
    }

    /**
     * Opens the login screen through the event bus with both flags false.
     */
    override fun toLogin() {
        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.showLoginFragment(false, false)))
    }

    /**
     * Draws the pick store and applies its consequences. The selected city is saved to BLUtils
     * preferences and support for cross-store return is queried. The toggle and door-to-door tab
     * follow the store's statuses, the home city is refreshed when it changed, and the analytics
     * branch fields are set. The earliest calendar is requested while isLoadEarliestOrderCalendar
     * is true.
     */
    private fun showPickShop(refresh: Boolean = true) {
        if (pickShopInfo != null) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.setText(pickShopInfo!!.storeName)
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity)?.setText(CommonNewUtils.getFormatCity(pickShopInfo!!.cityName))
            CommonNewUtils.setTextViewSize(_mActivity, requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity) as TextView)
            CommonNewUtils.setTextViewHeight(_mActivity, requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName) as TextView)
            BLUtils.setStringValue(_mActivity, "select_city", pickShopInfo!!.cityName)
            BLUtils.setStringValue(_mActivity, "select_city_id", pickShopInfo!!.cityCode)
            //查询该城市异地还车是否支持,0正常取还1跨点取还
            commonVM?.getSupportStoreMode(pickShopInfo!!.cityCode.toInt())


            // crossStoreReturnStatus 1 shows the toggle and keeps the current mode,
            // re-highlighting same-store when it is active. Any other value hides the toggle and
            // forces same-store mode, since the separate-leg tabs are reached through the toggle.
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

                // deliveryServiceStatus 2 hides the door-to-door tab; other values show it.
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
            // The home page city event is posted only when the store's city differs from
            // CommonConfig.homePagePickupCityId, so repeated draws in the same city post nothing.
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

        // With no store or an empty name, only the hint is set. It depends on the mode: same-store
        // and store-pick use different prompts, and other modes set none.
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

            // A store calendar request uses kind 1 and service id 0, while showPickPoi uses kind 2
            // with the point's delivery service id.
            presenter?.getEarliestOrderCalendar(pickShopInfo?.operOrgCode, pickShopInfo?.id!!, pickShopInfo!!.storeType, pickShopInfo?.shopSeq!!, 1, 0)

        }
    }










    /**
     * Channel pick label. With a pick name, the name and formatted city are shown and the name is
     * reported as the analytics branch. Otherwise the name is cleared, a prompt hint is set and
     * all branch fields are blanked. The label height is recomputed in both cases.
     */
    private fun showChannelPickInfo() {
        // rentVehicleInfo has a non-null type, so this test comes down to whether pickPoiName is
        // empty.
        if (rentVehicleInfo != null && !TextUtils.isEmpty(rentVehicleInfo?.pickPoiName)) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.apply {
                text = rentVehicleInfo?.pickPoiName
            }
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity)?.apply {
                text = CommonNewUtils.getFormatCity(rentVehicleInfo?.pickCity!!)
            }
            CommonConfig.branchType = ""
            CommonConfig.branchId = ""
            CommonConfig.branchName = rentVehicleInfo?.pickPoiName
            ToolsAnalysysBury.setRegisterSuperProperty(context)
        } else {
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.apply {
                text = ""
            }
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.apply {
                hint = "请选择取车点"
            }
            CommonConfig.branchType = ""
            CommonConfig.branchId = ""
            CommonConfig.branchName = ""
            ToolsAnalysysBury.setRegisterSuperProperty(context)
        }

        CommonNewUtils.setTextViewHeight(_mActivity, requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName))

    }

    /**
     * Channel return label. A return name shows the name and formatted city; no name clears the
     * text and shows a hint. Unlike the pick side, it leaves the analytics fields untouched.
     */
    private fun showChannelReturnInfo() {
        if (rentVehicleInfo != null && !TextUtils.isEmpty(rentVehicleInfo?.returnPoiName)) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.apply {
                text = rentVehicleInfo?.returnPoiName
            }
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.apply {
                text = CommonNewUtils.getFormatCity(rentVehicleInfo?.returnCity!!)
            }
            CommonNewUtils.setTextViewSize(_mActivity, requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity))

        } else {
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.apply {
                text = ""
            }
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.apply {
                hint = "请选择还车点"
            }
        }
        CommonNewUtils.setTextViewHeight(_mActivity, requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName))
    }


    /**
     * Draws the return store's name and city. Unlike showPickShop, it sends no requests and writes
     * no caches, so it can be called as often as needed.
     */
    private fun showReturnShop() {
        returnShopInfo?.apply {
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.apply {
                text = storeName
            }
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.apply {
                text = CommonNewUtils.getFormatCity(cityName)
            }
            CommonNewUtils.setTextViewSize(_mActivity, requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity))
            CommonNewUtils.setTextViewHeight(_mActivity, requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName))

        }

        // A null store or an empty name clears the text so the hint shows.
        if (returnShopInfo == null || TextUtils.isEmpty(returnShopInfo?.storeName)) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.apply {
                text = ""
            }
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)?.apply {
                hint = "请选择还车门店"
            }
            CommonNewUtils.setTextViewHeight(_mActivity, requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName))
        }
    }

    /**
     * 上门送取车地址信息
     */
    private fun showPickPoi(refresh: Boolean = true) {
        // With a send point, its name and city are drawn and the city is saved to BLUtils
        // preferences. The cross-store rule works as in showPickShop: status 1 shows the toggle,
        // and any other value hides it and forces door-to-door.
        sendPoiInfo?.let {
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.apply {
                text = it.poiName
            }
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity)?.apply {
                text = CommonNewUtils.getFormatCity(it.cityName)
            }
            BLUtils.setStringValue(_mActivity, "select_city", it.cityName)
            BLUtils.setStringValue(_mActivity, "select_city_id", it.cityId)

            CommonNewUtils.setTextViewSize(_mActivity, requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity))
            CommonNewUtils.setTextViewHeight(_mActivity, requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName))

            // A send point without cross-store support cannot be combined with a separate return,
            // so the flags go back to door-to-door.
            if (sendPoiInfo?.crossStoreReturnStatus == 1) {
                showCrossBtn(true)
            } else {
                showCrossBtn(false)
                initDateAll()
                setWidgetSelect(requireView().findViewById(R.id.cbSAT))
                sendAndTake = true
            }
            val cId = it.cityId
            // The home page city is refreshed only when the point's city differs from the one
            // recorded in CommonConfig.
            if (CommonConfig.homePagePickupCityId != cId.toInt()) { //和首页车城不一样才需要刷新
                CommonConfig.homePagePickupCityId = cId?.toInt() ?: 310100 //如果无数据
                BusManager.getBus().post(
                    RefreshHomePageCityEvent(
                        it.cityName,
                        it.cityId,
                        it.baiduLatitude,
                        it.baiduLongitude
                    )
                )
            }
            CommonConfig.branchType = ""
            CommonConfig.branchId = ""
            CommonConfig.branchName = it.poiName
            ToolsAnalysysBury.setRegisterSuperProperty(context)
        }

        // Without a send point, the name text is cleared. The hint depends on whether the selected
        // city is the located one: in another city it asks the user to choose; in the located city
        // it says the location is outside the service range. That matches the callers, which run
        // the area check only in the located city.
        if (sendPoiInfo == null) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.apply { text = "" }
            // Door-to-door and send car use different wording for the same two hints.
            if (sendAndTake) {//上门取还
                if (MapUtil.getCity() != MapUtil.getSelectCity()) {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.apply { hint = "请选择上门送取车地点" }
                } else {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.apply { hint = "定位不在上门送取车范围，请选择" }
                }
                requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.apply { text = "" }
            }

            if (sendVehicle) {
                if (MapUtil.getCity() != MapUtil.getSelectCity()) {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.apply { hint = "请选择送车上门地点" }
                } else {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)?.apply { hint = "定位不在送车上门范围，请选择" }
                }
            }
            // The pick store's city stays on screen. A known calendar is replayed through
            // showTime, which also runs any save pending in needSaveCache.
            if (pickShopInfo != null) {
                requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity)?.apply {
                    text = CommonNewUtils.getFormatCity(pickShopInfo?.cityName ?: "")
                }
                earliestOrderCalendarRes?.apply {
                    showTime(this)
                }
            }
            CommonConfig.branchType = ""
            CommonConfig.branchId = ""
            CommonConfig.branchName = ""
            ToolsAnalysysBury.setRegisterSuperProperty(context)
        } else {
            // The calendar request for a point uses kind 2 and the point's delivery service id,
            // once per fragment while isLoadEarliestOrderCalendar is true.
            if (isLoadEarliestOrderCalendar) {
                presenter?.getEarliestOrderCalendar(sendPoiInfo?.operOrgCode,sendPoiInfo?.id!!, sendPoiInfo?.storeType!!,sendPoiInfo?.shopSeq!!,2,sendPoiInfo?.deliveryServiceId!!)
            }
        }
    }


    /**
     * The filled-in layout is chosen only when the tab cache already holds both times.
     * saveAllCacheData fills them, so this returns the empty layout until the first save.
     */
    fun getLayout(): Int {
        return if(null!=baseCache && !TextUtils.isEmpty(baseCache.pickUpTime) && !TextUtils.isEmpty(baseCache.returnTime)) R.layout.store_fragment_rent_select else R.layout.store_fragment_rent
    }





    //取车招时间



    //选的车辆总共时间
    /**邮寄切换到网点**/


    private fun showReturnPoi() {
        // Draws the pickup point on the return side, or a hint when there is none. The first time
        // it runs with no point, it also sets the return city from the send point or the pick
        // store and records that as the selected city.
        takePoiInfo?.let {
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)
                ?.text = it.poiName
            //城市
            val currentCity = requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)
            currentCity?.text = CommonNewUtils.getFormatCity(it.cityName)
            CommonNewUtils.setTextViewSize(
                _mActivity,
                requireView().findViewById(R.id.tvReturnCity)
            )
            CommonNewUtils.setTextViewHeight(
                _mActivity,
                requireView().findViewById(R.id.tvReturnShopName)
            )
        }
        // The hint wording uses the same located-city rule as showPickPoi.
        if (takePoiInfo == null) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)
                ?.text = ""
            if (MapUtil.getCity() != MapUtil.getSelectCity()) {
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)
                    ?.hint = "请选择上门取车地点"
            } else {
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)
                    ?.hint = "定位不在上门取车范围，请选择"
            }
            CommonNewUtils.setTextViewHeight(
                _mActivity,
                requireView().findViewById(R.id.tvReturnShopName)
            )
            // This fallback runs once, so later redraws with no point leave the return city label
            // as the user last set it.
            if (isInitShowReturnCity) {
                isInitShowReturnCity = false
                //判断是否有上门送车
                if (sendPoiInfo != null) {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text =
                        CommonNewUtils.getFormatCity(sendPoiInfo?.cityName?:"")
                    CommonNewUtils.setSelectCityData(null, sendPoiInfo)
                } else {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text =
                        CommonNewUtils.getFormatCity(pickShopInfo?.cityName?:"")
                    CommonNewUtils.setSelectCityData(pickShopInfo, null)
                }
            }
        }

    }
    /**
     * Writes the current tab cache through ApiStoreCacheUtils. Store mode (0) saves the shops and
     * nulls the points; channel mode saves the points and nulls the shops. Store mode also sets
     * pickAndReturnStore to true in the cache whatever the current flags are.
     */
    private fun saveAllCacheData() {
        if (currentCityModel == 0) {
            baseCache.distributionType = false
            // Both times go through DateNewUtil.dateAdd30 before they are cached.
            baseCache.pickUpTime = DateNewUtil.dateAdd30(pickVehicleTime)
            baseCache.returnTime = DateNewUtil.dateAdd30(returnVehicleTime)
            baseCache.pickShopInfo = pickShopInfo
            baseCache.returnShopInfo = returnShopInfo
            baseCache.sendPoiInfo = null
            baseCache.takePoiInfo = null
            baseCache.pickAndReturnStore=true
        } else {
            baseCache.distributionType = true
            baseCache.pickUpTime = DateNewUtil.dateAdd30(pickVehicleTime)
            baseCache.returnTime = DateNewUtil.dateAdd30(returnVehicleTime)
            baseCache.pickShopInfo = null
            baseCache.returnShopInfo = null
            baseCache.sendPoiInfo = sendPoiInfo
            baseCache.takePoiInfo = takePoiInfo
        }
        // The cached times feed getLayout, which picks the filled-in layout once they are present.
        ApiStoreCacheUtils.setCurrentTabAllValue(_mActivity as Context, baseCache)


    }
    //取车时间
    @Subscribe
    fun getPickTime(event: AppointReturnDateEvent?) {
        // Applies the times chosen in the calendar and redraws both date blocks. When
        // Tools.dateDiff returns text, it is shown whole and the unit label is blanked; otherwise
        // the event's day count is shown with the unit. CommonConfig and the tab cache then
        // follow.
        event?.let { it ->

            pickVehicleTime = it.appointStartTime
            returnVehicleTime = it.appointEndTime
            requireView().findViewById<MediumBoldTextView>(R.id.tv_month)
                ?.text = DateNewUtil.getMonthDay(pickVehicleTime)
            requireView().findViewById<TextView>(R.id.tv_time)
                ?.text = DateNewUtil.getTimeMin(pickVehicleTime)
            requireView().findViewById<TextView>(R.id.tv_week)
                ?.text = DateNewUtil.dateToWeek(pickVehicleTime)
            requireView().findViewById<MediumBoldTextView>(R.id.tv_end_data)
                ?.text = DateNewUtil.getMonthDay(returnVehicleTime)
            requireView().findViewById<TextView>(R.id.tv_end_time)
                ?.text = DateNewUtil.getTimeMin(returnVehicleTime)
            requireView().findViewById<TextView>(R.id.tv_end_week)
                ?.text = DateNewUtil.dateToWeek(returnVehicleTime)
            //时间差值
            val dailyNum = Tools.dateDiff(pickVehicleTime, returnVehicleTime)
            // Example: if dateDiff returns empty for a three-day booking, the event's "3" is shown
            // next to the day unit.
            if (TextUtils.isEmpty(dailyNum)) {
                requireView().findViewById<MediumBoldTextView>(R.id.tv_total_days)?.text = it
                    .dailyNum
                requireView().findViewById<TextView>(R.id.tv_total_unit)?.text = " 天"
            } else {
                requireView().findViewById<MediumBoldTextView>(R.id.tv_total_days).text =
                    dailyNum ?: ""
                requireView().findViewById<TextView>(R.id.tv_total_unit).text = ""
            }

            CommonConfig.pickUpTime=pickVehicleTime
            CommonConfig.returnTime=returnVehicleTime
            ToolsAnalysysBury.setRegisterSuperProperty(context)

            // The tab cache is saved with the new times before selectPlanUseDay is updated.
            saveAllCacheData()
            // dailyNum is parsed as an integer for the car list and the summary views.
            selectPlanUseDay = it.dailyNum.toInt()
        }
    }


    /**
     * Store chosen on a list screen. Coming from channel mode, the choice is treated as same-store
     * (type 0). Type 1 sets the pick store and switches to the separate pick-and-return layout.
     * Type 2 sets the return store only. Type 0 uses one store for both legs.
     */
    @Subscribe
    fun chooseShop(event: StoreMainShopEvent) {

        //从上门模式切换过来时，按同店取还车处理
        if (currentCityModel == 1) {
            // The event object itself is modified, so the type is read as 0 in the when below.
            event.type=0
            pickAndReturnStore=true
        }
        // The switch to store mode and CommonConfig.distributionType 1 happen before the null
        // check, so an event without a store still changes the mode.
        currentCityModel = 0
        CommonConfig.distributionType=1

        event.storeBaseInfoForApp?.let { it ->
            when (event.type) {
                // needSaveCache makes showTime save the tab cache again once the calendar for the
                // new store arrives.
                1 -> { //取车门店
                    needSaveCache = true
                    pickShopInfo = it
                    showPickShop()
                    //判断城市是否相同
                    if (takeVehicle) {
                        if (takePoiInfo != null && takePoiInfo?.cityId.equals(pickShopInfo?.cityCode)) {
                        } else {
                            takePoiInfo = null
                            showReturnPoi()
                            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text =
                                CommonNewUtils.getFormatCity(pickShopInfo?.cityName ?: "")
                            CommonNewUtils.setSelectCityData(pickShopInfo, null)
                        }
                    }
                    // A type 1 choice always leaves the separate pick-and-return layout with the
                    // cross toggle checked.
                    initPickAndReturnView()
                }
                2 -> { //还车
                    returnShopInfo = it
                    showReturnShop()

                }
                // initView resets the layout before the store is drawn, and
                // initPickAndReturnViewSelect selects same-store mode afterwards.
                0 -> { //取还车
                    initView()
                    needSaveCache=true
                    pickShopInfo=it
                    returnShopInfo=it
                    showPickShop()
                    showReturnShop()
                    initPickAndReturnViewSelect()
                }
            }
            // The mode and the tab cache are saved only when the event carried a store.
            ApiStoreCacheUtils.setSharedPreferencesValue(_mActivity as Context, "currentCityModel", currentCityModel)
            saveAllCacheData()
        }

    }

    /**
     * Delivery point chosen on a map screen. Type 1 sets the send point, refetches the return
     * store when it is in another city, and drops a pickup point from another city. Type 0 uses
     * one point for both legs. Any other type sets the pickup point.
     */
    @Subscribe
    fun chooseSendCarPoi(event: SendVehicleEvent){
        event.sendPickUpInfo?.let { info ->

            when (event.type) {
                1 -> { //上门送车地点
                    needSaveCache=true
                    sendPoiInfo = info

                    // The distance between the point's two coordinate pairs is divided by 1000 and
                    // cut to one decimal with RoundingMode.DOWN, so 2567 becomes 2.567 and then
                    // 2.5.
                    val distance = "${MapUtil.getDistanceFromAToB(
                        LatLng(info.baidu_lat,info.baidu_lng),
                        LatLng(info.baiduLatitude.toDouble(), info.baiduLongitude.toDouble())) / 1000F}"
                    var bigDistance = BigDecimal(distance)
                    bigDistance = bigDistance.setScale(1, RoundingMode.DOWN)
                    sendPoiInfo?.distance=bigDistance.toString()

                    showPickPoi()
                    // A return store in the send point's city is kept. In another city, a store
                    // from the send point's city replaces it, with storeFetchType 2 and the return
                    // time.
                    if (returnByStore) {
                        if (returnShopInfo != null) {
                            if (returnShopInfo?.cityCode.equals(sendPoiInfo?.cityId)) {
                            } else {
                                storeFetchType = 2 //当城市不相同时：还车关联到最近的网点
                                commonVM?.getHubStoreByCity((sendPoiInfo?.cityId ?: "0").toInt(), returnVehicleTime)
                            }
                        }
                    }
                    // A pickup point in another city than the send point is cleared, and the
                    // return city falls back to the send point's city.
                    if (takeVehicle) {
                        if (takePoiInfo != null && takePoiInfo?.cityId.equals(sendPoiInfo?.cityId)) {
                        } else {
                            takePoiInfo = null
                            showReturnPoi()
                            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text =
                                CommonNewUtils.getFormatCity(sendPoiInfo?.cityName ?: "")
                            CommonNewUtils.setSelectCityData(null, sendPoiInfo)
                        }
                    }
                }
                // The same object is stored as both send and pickup point, so the distance is
                // written to it twice.
                0 -> { //送车和取车同一地点
                    needSaveCache=true
                    val distance = "${MapUtil.getDistanceFromAToB(
                        LatLng(info.baidu_lat,info.baidu_lng),
                        LatLng(info.baiduLatitude.toDouble(), info.baiduLongitude.toDouble())) / 1000F}"
                    var bigDistance = BigDecimal(distance)
                    bigDistance = bigDistance.setScale(1, RoundingMode.DOWN)

                    sendPoiInfo= info
                    sendPoiInfo?.distance=bigDistance.toString()
                    takePoiInfo=info
                    takePoiInfo?.distance=bigDistance.toString()
                    showPickPoi()
                    showReturnPoi()
                }

                else -> { //上门取车地点
                    // A pickup point alone does not set needSaveCache, so no deferred save waits
                    // for the calendar.
                    takePoiInfo = info

                    val distance = "${MapUtil.getDistanceFromAToB(
                        LatLng(info.baidu_lat,info.baidu_lng),
                        LatLng(info.baiduLatitude.toDouble(), info.baiduLongitude.toDouble())) / 1000F}"
                    var bigDistance = BigDecimal(distance)
                    bigDistance = bigDistance.setScale(1, RoundingMode.DOWN)
                    takePoiInfo?.distance=bigDistance.toString()
                    showReturnPoi()
                }
            }
            // The current mode and the tab cache are saved for every point event that carries a
            // point.
            ApiStoreCacheUtils.setSharedPreferencesValue(_mActivity as Context, "currentCityModel", currentCityModel)

            saveAllCacheData()
        }
    }





    /**
     * Channel location chosen. From store mode, the form switches to channel mode and treats the
     * choice as a pick (type 0). Type 0 sets pick and return to the same place. Type 1 changes the
     * pick and moves the return along when the cities differ. Type 2 changes the return only. The
     * times and toggle state are then saved with the booking as JSON.
     */
    @Subscribe
    fun setChannelRentVehiclInfo(event: RentVehicleInfoEvent) {
        // Like chooseShop, this modifies the event, so the eventChooseType read below is 0.
        if (currentCityModel == 0){
            event.chooseType = 0
            currentCityModel = 1
            CommonConfig.distributionType = 2
        }
        // channelCityView runs on every event, so the tabs, return row and toggle are reset before
        // the type is applied.
        channelCityView()
        val eventRentVehicleInfo = event.rentVehicleInfo
        val eventChooseType = event.chooseType
        if (eventChooseType == 0) {
            // The home page city event is posted only when the pick city code differs. A missing
            // name, code or coordinate falls back to a fixed default.
            if (CommonConfig.homePagePickupCityId != (eventRentVehicleInfo.pickCityCode ?: "310100").toInt()){
                //当当前选择的城市和定位城市不一致时，右上角的位置信息也需要显示当前选择的城市
                BusManager.getBus().post(RefreshHomePageCityEvent(
                    eventRentVehicleInfo.pickCity ?: "上海",
                    eventRentVehicleInfo.pickCityCode ?: "310100",
                    eventRentVehicleInfo.pickPoilatitude?:"31.2304153",
                    eventRentVehicleInfo.pickPoilongitude?:"121.473701")
                )
            }

            BLUtils.setStringValue(_mActivity, "select_city", eventRentVehicleInfo.cityAllName)
            BLUtils.setStringValue(_mActivity, "select_city_id", eventRentVehicleInfo.pickCityCode?:"310100")
            CommonConfig.homePagePickupCityId = eventRentVehicleInfo.pickCityCode?.toInt()?:310100
            rentVehicleInfo.pickCity = eventRentVehicleInfo.pickCity
            rentVehicleInfo.pickCityCode = eventRentVehicleInfo.pickCityCode
            rentVehicleInfo.pickPoiName = eventRentVehicleInfo.pickPoiName
            rentVehicleInfo.pickPoilatitude = eventRentVehicleInfo.pickPoilatitude
            rentVehicleInfo.pickPoilongitude = eventRentVehicleInfo.pickPoilongitude
            rentVehicleInfo.pickPoinAddress = eventRentVehicleInfo.pickPoinAddress

            // For type 0 the return fields copy the new pick location, so both legs show the same
            // place.
            rentVehicleInfo.returnCity = eventRentVehicleInfo.pickCity
            rentVehicleInfo.returnCityCode = eventRentVehicleInfo.pickCityCode
            rentVehicleInfo.returnPoiName = eventRentVehicleInfo.pickPoiName
            rentVehicleInfo.returnPoilatitude = eventRentVehicleInfo.pickPoilatitude
            rentVehicleInfo.returnPoilongitude = eventRentVehicleInfo.pickPoilongitude
            rentVehicleInfo.returnPoinAddress = eventRentVehicleInfo.pickPoinAddress


            showChannelPickInfo()
            channelCityView()
        } else if (event.chooseType == 1) {
            if (CommonConfig.homePagePickupCityId != (eventRentVehicleInfo.pickCityCode ?: "310100").toInt()){
                //当当前选择的城市和定位城市不一致时，右上角的位置信息也需要显示当前选择的城市
                BusManager.getBus().post(RefreshHomePageCityEvent(
                    eventRentVehicleInfo.pickCity ?: "上海",
                    eventRentVehicleInfo.pickCityCode ?: "310100",
                    eventRentVehicleInfo.pickPoilatitude?:"31.2304153",
                    eventRentVehicleInfo.pickPoilongitude?:"121.473701" )
                )
            }
            BLUtils.setStringValue(_mActivity, "select_city", eventRentVehicleInfo.cityAllName)

            BLUtils.setStringValue(_mActivity, "select_city_id", eventRentVehicleInfo.pickCityCode?:"310100")

            CommonConfig.homePagePickupCityId = eventRentVehicleInfo.pickCityCode?.toInt()?:310100
            // Type 1 keeps the return location when the new pick city equals the current return
            // city. Otherwise the return is reset to the new pick location and its labels are
            // redrawn. Example: moving the pick within the return's city leaves a chosen return
            // untouched.
            if (eventRentVehicleInfo.pickCity.equals(rentVehicleInfo.returnCity)) {
                rentVehicleInfo.pickCity = eventRentVehicleInfo.pickCity
                rentVehicleInfo.pickPoiName = eventRentVehicleInfo.pickPoiName
                rentVehicleInfo.pickCityCode = eventRentVehicleInfo.pickCityCode
                rentVehicleInfo.pickPoilatitude = eventRentVehicleInfo.pickPoilatitude
                rentVehicleInfo.pickPoilongitude = eventRentVehicleInfo.pickPoilongitude
                rentVehicleInfo.pickPoinAddress = eventRentVehicleInfo.pickPoinAddress
            }else{
                rentVehicleInfo.pickCity = eventRentVehicleInfo.pickCity
                rentVehicleInfo.pickPoiName = eventRentVehicleInfo.pickPoiName
                rentVehicleInfo.pickCityCode = eventRentVehicleInfo.pickCityCode
                rentVehicleInfo.pickPoilatitude = eventRentVehicleInfo.pickPoilatitude
                rentVehicleInfo.pickPoilongitude = eventRentVehicleInfo.pickPoilongitude
                rentVehicleInfo.pickPoinAddress = eventRentVehicleInfo.pickPoinAddress
                rentVehicleInfo.returnCity = eventRentVehicleInfo.pickCity
                rentVehicleInfo.returnCityCode = eventRentVehicleInfo.pickCityCode
                rentVehicleInfo.returnPoiName = eventRentVehicleInfo.pickPoiName
                rentVehicleInfo.returnPoilatitude = eventRentVehicleInfo.pickPoilatitude
                rentVehicleInfo.returnPoilongitude = eventRentVehicleInfo.pickPoilongitude
                rentVehicleInfo.returnPoinAddress = eventRentVehicleInfo.pickPoinAddress
                view!!.findViewById<MediumBoldTextView>(R.id.tvReturnCity).text = CommonNewUtils.getFormatCity(rentVehicleInfo.returnCity!!)
                view!!.findViewById<MediumBoldTextView>(R.id.tvReturnShopName).text = rentVehicleInfo.returnPoiName
            }
            showChannelPickInfo()
            // Types 1 and 2 show the return row and check the toggle, so a channel pick or return
            // choice always ends with a separate return leg.
            view!!.findViewById<ConstraintLayout>(R.id.clReturnView)?.visibility = View.VISIBLE
            view!!.findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = true
            showViewPagerReturnHintChannel()
        } else if (event.chooseType == 2) {
            // Only the six return fields change, so the pick side stays as it was.
            rentVehicleInfo.returnCity = eventRentVehicleInfo.returnCity
            rentVehicleInfo.returnCityCode = eventRentVehicleInfo.returnCityCode
            rentVehicleInfo.returnPoiName = eventRentVehicleInfo.returnPoiName
            rentVehicleInfo.returnPoilatitude = eventRentVehicleInfo.returnPoilatitude
            rentVehicleInfo.returnPoilongitude = eventRentVehicleInfo.returnPoilongitude
            rentVehicleInfo.returnPoinAddress = eventRentVehicleInfo.returnPoinAddress

            showChannelReturnInfo()
            view!!.findViewById<ConstraintLayout>(R.id.clReturnView)?.visibility = View.VISIBLE
            view!!.findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = true
            showViewPagerReturnHintChannel()
        }


        // The times and the toggle state are copied in before the JSON is built, so the saved
        // booking matches the screen.
        rentVehicleInfo.pickTime = pickVehicleTime
        rentVehicleInfo.returnTime = returnVehicleTime
        rentVehicleInfo.btnCrossPointOpen = view!!.findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked

        // The same key rentVehicleInfo is read by loadStoreCacheData and the channel refresh
        // event.
        var rentVehicleInfoJson = Gson().toJson(rentVehicleInfo)
        ApiStoreCacheUtils.setSharedPreferencesRentValue(_mActivity, "rentVehicleInfo", rentVehicleInfoJson)
        ApiStoreCacheUtils.setSharedPreferencesValue(_mActivity, "currentCityModel", currentCityModel)

    }



    /**
     * Resets to door-to-door with the cross toggle off and the separate-leg tabs hidden. The send
     * point is copied into the pickup point, and the pick side is redrawn.
     */
    private fun setShowCbSAT() {
        view!!.findViewById<TextView>(R.id.tvPointDesc)?.visible()
        view!!.findViewById<TextView>(R.id.cbSAT)?.visible()
        view!!.findViewById<TextView>(R.id.tvPickByStore)?.gone()
        view!!.findViewById<TextView>(R.id.cbSendCar)?.gone()
        view!!.findViewById<ConstraintLayout>(R.id.clReturnView)?.gone() //跨点还车选择按钮
        view!!.findViewById<TextView>(R.id.cbTakeCar)?.gone()
        view!!.findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = false
        initDateAll()

        view!!.findViewById<TextView>(R.id.cbSAT)?.setBackgroundResource(R.drawable.appoint_tab_selected)
        view!!.findViewById<TextView>(R.id.cbSAT)?.setTextColor(ContextCompat.getColor(_mActivity, R.color.cloor_2c4155))

        sendAndTake = true
        // The pickup point becomes the same object as the send point.
        takePoiInfo = sendPoiInfo

        showPickPoi()
    }










    /**
     * Records the located coordinates and whether the fix succeeded.
     */
    @Subscribe
    fun locationSuccessStoreMainEvent(event: LocationSuccessStoreMainEvent) {
        latitude = event.latitude
        longitude = event.longitude
        isLocationSuccess = event.isLocationSuccess
        // On failure the cached booking is restored immediately; on success this handler only
        // records the values.
        if (!event.isLocationSuccess) {
            loadStoreCacheData()
        }
    }

    /**
     * Restores the cached booking on request. loadStoreCacheData returns immediately when
     * fristLoadCacheData is false.
     */
    @Subscribe
    fun loadStoreCacheDataEvent(event: LoadStoreCacheDataEvent) {
        loadStoreCacheData()
    }

    /**
     * City changed. All stores and points are cleared and the form is reset to same-store.
     * Coordinates are chosen, and after 200 ms on the main dispatcher the presenter is asked for a
     * brand-related recommendation when LandPageCacheInfo.landPage is 1, or for the nearest store
     * otherwise. landPage is reset to 0 after the request.
     */
    @Subscribe
    fun selectCity(event: StoreSelectCityEvent) {

        // The previous store id is captured before clearing, because the brand-related request
        // needs it. It is 0 when there was no store.
        val currentStoreId = pickShopInfo?.id ?: 0L
        pickShopInfo = null
        returnShopInfo = null
        lastShopInfo = null
        sendPoiInfo = null
        takePoiInfo = null
        //租车重置时间
        initDateAll()
        initView()

        pickAndReturnStore = true
        view!!.findViewById<TextView>(R.id.tvPointDesc)?.setBackgroundResource(R.drawable.appoint_tab_selected)
        view!!.findViewById<TextView>(R.id.tvPointDesc)?.setTextColor(ContextCompat.getColor(_mActivity, R.color.cloor_2c4155))

        // In the located city, the device coordinates stored in BLUtils are used, with fixed
        // defaults when they are missing. In another city, the event's coordinates are used when
        // both are non-zero; otherwise the fields keep their earlier values.
        if (!TextUtils.isEmpty(MapUtil.getCity()) && MapUtil.getSelectCity().equals(MapUtil.getCity())) {
            latitude = BLUtils.getStringValue(context, "currentLatitude", "31.2304153").toDouble()
            longitude = BLUtils.getStringValue(context, "currentLongitude", "121.473701").toDouble()
        } else if (event.latitude != 0.0 && event.longitude != 0.0) {
            latitude = event.latitude
            longitude = event.longitude
        }

        // The presenter is used only when both coordinates are non-zero.
        if (longitude != 0.0 && latitude != 0.0){
            // The 200 ms delay runs on the main dispatcher in IOUtils.ioScope, which is not tied
            // to this fragment's lifecycle.
            IOUtils.ioScope.launch(Dispatchers.Main) {
                delay(200L)
                if (LandPageCacheInfo.instance.landPage == 1) {
                    presenter.getRecommendStoreForBrandRelated(currentStoreId)
                }else{
                    presenter.getNearestStore(0, longitude, latitude)
                }
                LandPageCacheInfo.instance.landPage = 0
            }
        }else{
            // With zero coordinates, the selected city's store is fetched for both legs through
            // showNoShop.
            showNoShop(true)
        }
    }



    /**
     * A confirmation with operation type 115 opens the return store list. The send point is passed
     * in send-car mode and the pick store in store-pick mode. Other operation types are ignored
     * here.
     */
    @Subscribe
    fun dialogSureEvent(event: DialogSureEvent) {
        if (event.operationType == 115) {
            if (sendVehicle) {
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getStoreReturnListRentFragment(2, null, sendPoiInfo, returnShopInfo, returnVehicleTime)))
            } else if (pickByStore) {
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getStoreReturnListRentFragment(2, pickShopInfo, null, returnShopInfo, returnVehicleTime)))
            }
        }
    }





    /*选择日期时间*/
    private fun chooseDataTime() {
        // Store mode needs an earliest calendar. For each leg it collects the open and close
        // times, org code, store type, id and shop sequence from the shop or point the active flag
        // selects, and stops with a prompt when that source is missing. Channel mode opens the
        // calendar with a fixed 00:00 to 23:59 window and empty ids.
        if (currentCityModel == 0) {
            setCacheData()
            if (earliestOrderCalendarRes != null) {
                var pickStartTime: String? = null
                var pickEndTime: String? = null
                var returnStartTime: String? = null
                var returnEndTime: String? = null
                var pickOperOrgCode: String? = null
                var returnOperOrgCode: String? = null
                var pickStoreType: Int = 0
                var pickId: Long = 0
                var pickShopSeq: Long = 0
                var returnStoreType: Int = 0
                var returnId: Long = 0
                var returnShopSeq: Long = 0
                // The times are compared as integers. When the start is larger than the end, the
                // end becomes 235900. Example: "220000" to "060000" gives 220000 > 60000, so the
                // end is replaced with 235900.
                val closeTime = "235900"
                // Same-store fills both legs from one store and overrides both end times together.
                if (pickAndReturnStore) {
                    val shopData: StoreBaseInfoForApp? = pickShopInfo
                    if (shopData == null) {
                        showMessage("请选择取还门店")
                        return
                    } else {
                        pickStartTime = shopData.businessStartTime
                        pickEndTime = shopData.businessEndTime
                        returnStartTime = shopData.businessStartTime
                        returnEndTime = shopData.businessEndTime
                        if (!TextUtils.isEmpty(pickStartTime) && !TextUtils.isEmpty(pickEndTime)) {
                            if (pickStartTime!!.toInt() > pickEndTime!!.toInt()) {
                                pickEndTime = closeTime
                                returnEndTime = closeTime
                            }
                        }
                        pickOperOrgCode = shopData.operOrgCode
                        returnOperOrgCode = shopData.operOrgCode
                        pickStoreType = shopData.storeType
                        pickId = shopData.id
                        pickShopSeq = shopData.shopSeq
                        returnStoreType = shopData.storeType
                        returnId = shopData.id
                        returnShopSeq = shopData.shopSeq
                    }
                } else {
                    // Other modes start from empty values, which the following blocks fill per
                    // leg.
                    pickStartTime = ""
                    pickEndTime = ""
                    returnStartTime = ""
                    returnEndTime = ""
                    pickOperOrgCode = ""
                    returnOperOrgCode = ""
                    pickStoreType = 0
                    pickId = 0
                    pickShopSeq = 0
                    returnStoreType = 0
                    returnId = 0
                    returnShopSeq = 0
                }
                //取车门店
                if (pickByStore) {
                    // A store pick overrides only the pick values, leaving the return values to
                    // the return block.
                    val shopData: StoreBaseInfoForApp? = pickShopInfo
                    if (shopData == null) {
                        showMessage("请选择取车门店")
                        return
                    } else {
                        pickStartTime = shopData.businessStartTime
                        pickEndTime = shopData.businessEndTime
                        if (!TextUtils.isEmpty(pickStartTime) && !TextUtils.isEmpty(pickEndTime)) {
                            if (pickStartTime!!.toInt() > pickEndTime!!.toInt()) {
                                pickEndTime = closeTime
                            }
                        }
                        pickOperOrgCode = shopData.operOrgCode
                        pickStoreType = shopData.storeType
                        pickId = shopData.id
                        pickShopSeq = shopData.shopSeq
                    }
                }
                //还车门店
                if (returnByStore) {
                    // A store return overrides only the return values.
                    val shopData: StoreBaseInfoForApp? = returnShopInfo
                    if (shopData == null) {
                        showMessage("请选择还车门店")
                        return
                    } else {
                        returnStartTime = shopData.businessStartTime
                        returnEndTime = shopData.businessEndTime
                        if (!TextUtils.isEmpty(returnStartTime) && !TextUtils.isEmpty(returnEndTime)) {
                            if (returnStartTime!!.toInt() > returnEndTime!!.toInt()) {
                                returnEndTime = closeTime
                            }
                        }
                        returnOperOrgCode = shopData.operOrgCode
                        returnStoreType = shopData.storeType
                        returnId = shopData.id
                        returnShopSeq = shopData.shopSeq
                    }
                }
                //送取同点
                if (sendAndTake) {
                    // Door-to-door fills both legs from the send point.
                    val sendPoiInfoData: SendPickUpInfo? = sendPoiInfo
                    if (sendPoiInfoData == null) {
                        showMessage("请选择上门送取点")
                        return
                    } else {
                        // Delivery service hours are used when both are set; otherwise the point's
                        // business hours.
                        if (!TextUtils.isEmpty(sendPoiInfoData.deliveryServiceOpenTime) && !TextUtils.isEmpty(sendPoiInfoData.deliveryServiceCloseTime)) {
                            pickStartTime = sendPoiInfoData.deliveryServiceOpenTime
                            pickEndTime = sendPoiInfoData.deliveryServiceCloseTime
                            returnStartTime = sendPoiInfoData.deliveryServiceOpenTime
                            returnEndTime = sendPoiInfoData.deliveryServiceCloseTime
                        } else {
                            pickStartTime = sendPoiInfoData.businessTimeStart
                            pickEndTime = sendPoiInfoData.businessTimeEnd
                            returnStartTime = sendPoiInfoData.businessTimeStart
                            returnEndTime = sendPoiInfoData.businessTimeEnd
                        }
                        if (!TextUtils.isEmpty(pickStartTime) && !TextUtils.isEmpty(pickEndTime)) {
                            if (pickStartTime!!.toInt() > pickEndTime!!.toInt()) {
                                pickEndTime = closeTime
                                returnEndTime = closeTime
                            }
                        }
                        pickOperOrgCode = sendPoiInfoData.operOrgCode
                        returnOperOrgCode = sendPoiInfoData.operOrgCode
                        pickStoreType = sendPoiInfoData.storeType
                        pickId = sendPoiInfoData.id
                        pickShopSeq = sendPoiInfoData.shopSeq
                        returnStoreType = sendPoiInfoData.storeType
                        returnId = sendPoiInfoData.id
                        returnShopSeq = sendPoiInfoData.shopSeq
                    }
                }
                //送车
                if (sendVehicle) {
                    // Send car fills the pick leg from the send point, with the same hours rule.
                    val sendPoiInfoData: SendPickUpInfo? = sendPoiInfo
                    if (sendPoiInfoData == null) {
                        showMessage("请先选择送车上门点")
                        return
                    } else {
                        if (!TextUtils.isEmpty(sendPoiInfoData.deliveryServiceOpenTime) && !TextUtils.isEmpty(sendPoiInfoData.deliveryServiceCloseTime)) {
                            pickStartTime = sendPoiInfoData.deliveryServiceOpenTime
                            pickEndTime = sendPoiInfoData.deliveryServiceCloseTime
                        } else {
                            pickStartTime = sendPoiInfoData.businessTimeStart
                            pickEndTime = sendPoiInfoData.businessTimeEnd
                        }
                        if (!TextUtils.isEmpty(pickStartTime) && !TextUtils.isEmpty(pickEndTime)) {
                            if (pickStartTime!!.toInt() > pickEndTime!!.toInt()) {
                                pickEndTime = closeTime
                            }
                        }
                        pickOperOrgCode = sendPoiInfoData.operOrgCode
                        pickStoreType = sendPoiInfoData.storeType
                        pickId = sendPoiInfoData.id
                        pickShopSeq = sendPoiInfoData.shopSeq
                    }
                }
                //取车
                if (takeVehicle) {
                    // A pickup return fills the return leg from the pickup point, with the same
                    // hours rule.
                    val takePoiData: SendPickUpInfo? = takePoiInfo
                    if (takePoiData == null) {
                        showMessage("请先选择上门取车点")
                        return
                    } else {
                        if (!TextUtils.isEmpty(takePoiData.deliveryServiceOpenTime) && !TextUtils.isEmpty(takePoiData.deliveryServiceCloseTime)) {
                            returnStartTime = takePoiData.deliveryServiceOpenTime
                            returnEndTime = takePoiData.deliveryServiceCloseTime
                        } else {
                            returnStartTime = takePoiData.businessTimeStart
                            returnEndTime = takePoiData.businessTimeEnd
                        }
                        if (!TextUtils.isEmpty(returnStartTime) && !TextUtils.isEmpty(returnEndTime)) {
                            if (returnStartTime!!.toInt() > returnEndTime!!.toInt()) {
                                returnEndTime = closeTime
                            }
                        }
                        returnOperOrgCode = takePoiData.operOrgCode
                        returnStoreType = takePoiData.storeType
                        returnId = takePoiData.id
                        returnShopSeq = takePoiData.shopSeq
                    }
                }
                // CommonConfig.earliestOrderCalendarRes is checked separately from the field
                // tested above. When only the field is set, nothing is posted.
                if (null != CommonConfig.earliestOrderCalendarRes) {
                    val ev: IEvent

                    /*非送取同点和门店取车门店取车走以前老的*/
                    if (!pickAndReturnStore && !sendAndTake) {
                        // Separate-leg modes use the shorter calendar call. Same-store and
                        // door-to-door also pass the caller name and pickShopInfo.
                        ev = StartMainBrotherFragmentEvent(
                            RouteUtils.getCalendarStoreFragment(pickVehicleTime,
                                returnVehicleTime,
                                pickStartTime,
                                pickEndTime,
                                returnStartTime,
                                returnEndTime,
                                pickOperOrgCode,
                                returnOperOrgCode,
                                pickStoreType,
                                pickId,
                                pickShopSeq,
                                returnStoreType,
                                returnId,
                                returnShopSeq,
                                0))
                    } else {
                        /*送取同点取车门店取还车门店取车走新的*/
                        if (sendAndTake) {
                            // For door-to-door, the existing pick store object is overwritten in
                            // place with the send point's id, type, name, org, hours, city and
                            // coordinates before it goes to the calendar. Afterwards pickShopInfo
                            // describes the send point. Nothing happens when there is no pick
                            // store.
                            if (pickShopInfo != null) {
                                pickShopInfo?.id = sendPoiInfo?.id ?: 0
                                pickShopInfo?.storeType = sendPoiInfo?.storeType ?: 0
                                pickShopInfo?.shopSeq = sendPoiInfo?.shopSeq ?: 0
                                pickShopInfo?.storeName = sendPoiInfo?.storeName ?: ""
                                pickShopInfo?.operOrgCode = sendPoiInfo?.operOrgCode ?: ""
                                pickShopInfo?.businessStartTime = sendPoiInfo?.businessTimeStart ?: ""
                                pickShopInfo?.businessEndTime = sendPoiInfo?.businessTimeEnd ?: ""
                                pickShopInfo?.cityCode = sendPoiInfo?.cityId ?: ""
                                pickShopInfo?.cityName = sendPoiInfo?.cityName ?: ""
                                pickShopInfo?.baiduLongitude = sendPoiInfo?.baiduLongitude ?: ""
                                pickShopInfo?.baiduLatitude = sendPoiInfo?.baiduLatitude ?: ""
                            }
                        }
                        ev = StartMainBrotherFragmentEvent(
                            RouteUtils.getCalendarStoreFragment(
                                pickVehicleTime,
                                returnVehicleTime,
                                pickStartTime,
                                pickEndTime,
                                returnStartTime,
                                returnEndTime,
                                pickOperOrgCode,
                                returnOperOrgCode,
                                pickStoreType,
                                pickId,
                                pickShopSeq,
                                returnStoreType,
                                returnId,
                                returnShopSeq,
                                0,
                                "StoreRentFragment",
                                pickShopInfo))
                    }
                    // The calendar screen is opened through the event bus like every other
                    // navigation here.
                    BusManager.getBus().post(ev)
                }
            } else {
                showMessage("该门店暂未配置运力，请更换用车点")
            }
        } else {
            // Channel mode skips all store checks and uses fixed opening hours with zero ids.
            val ev = StartMainBrotherFragmentEvent(
                RouteUtils.getCalendarStoreFragment(pickVehicleTime,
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
                    0))
            BusManager.getBus().post(ev)
        }
    }





    /**
     * Restores the last booking. Channel mode reads the rentVehicleInfo JSON. Store mode reads six
     * JSON entries: time, pick store, return store, send point, pickup point and calendar. Expired
     * or missing data falls back to a fresh request in store mode, or to showing only the pick
     * side in channel mode.
     */
    private fun loadStoreCacheData() {
        // The guard flag is checked before anything is read.
        if (!fristLoadCacheData) {
            return
        }
        val showModel = ApiStoreCacheUtils.getCurrentCityModel(_mActivity)//获取缓存的城市类型
        // The cached mode decides which of the two restore paths runs.
        currentCityModel = showModel.toInt()
        if (currentCityModel == 1) {
            val gson = Gson()
            val showLastStore = ApiStoreCacheUtils.getRentValue(_mActivity, "rentVehicleInfo")
            // With no cached JSON, the fields of the current rentVehicleInfo are shown when they
            // are set.
            if (showLastStore != null && !TextUtils.isEmpty(showLastStore)) {
                rentVehicleInfo = gson.fromJson(showLastStore, RentVehicleInfo::class.java)
                val pickCity = rentVehicleInfo.pickCity
                val returnCity = rentVehicleInfo.returnCity
                val pickPoiName = rentVehicleInfo.pickPoiName
                val returnPoiName = rentVehicleInfo.returnPoiName
                val currentTime = Date().time
                val pickDate = DateNewUtil.getDate(rentVehicleInfo.pickTime, "yyyyMMddHHmmss")
                val pickTime = pickDate.time
                // A pick time already in the past shows only the pick city and name and keeps the
                // default times. A future pick time restores both locations, the toggle and the
                // saved times.
                if (currentTime > pickTime) {
                    if (rentVehicleInfo.pickCity != null && !TextUtils.isEmpty(rentVehicleInfo.pickCity)) {
                        view!!.findViewById<MediumBoldTextView>(R.id.tvPickCity).text =
                            CommonNewUtils.getFormatCity(rentVehicleInfo.pickCity!!)
                    }
                    if (rentVehicleInfo.pickPoiName != null && !TextUtils.isEmpty(rentVehicleInfo.pickPoiName)) {
                        view!!.findViewById<MediumBoldTextView>(R.id.tvPickShopName).text = rentVehicleInfo.pickPoiName
                    }
                } else {
                    // The toggle and return row are on only when the cached pick and return cities
                    // differ.
                    if (pickCity.equals(returnCity)) {
                        view!!.findViewById<ConstraintLayout>(R.id.clReturnView).visibility = View.GONE
                        view!!.findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = false
                    } else {
                        view!!.findViewById<ConstraintLayout>(R.id.clReturnView).visibility = View.VISIBLE
                        view!!.findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = true
                    }
                    view!!.findViewById<MediumBoldTextView>(R.id.tvPickCity).text = CommonNewUtils.getFormatCity(pickCity!!)
                    view!!.findViewById<MediumBoldTextView>(R.id.tvPickShopName).text = pickPoiName
                    view!!.findViewById<MediumBoldTextView>(R.id.tvReturnCity).text = CommonNewUtils.getFormatCity(returnCity!!)
                    view!!.findViewById<MediumBoldTextView>(R.id.tvReturnShopName).text = returnPoiName
                    pickVehicleTime = rentVehicleInfo.pickTime ?: ""
                    returnVehicleTime = rentVehicleInfo.returnTime ?: ""
                    setPickTime()
                }
            } else {
                if (rentVehicleInfo.pickCity != null && !TextUtils.isEmpty(rentVehicleInfo.pickCity)) {
                    view!!.findViewById<MediumBoldTextView>(R.id.tvPickCity).text =
                        CommonNewUtils.getFormatCity(rentVehicleInfo.pickCity!!)
                }
                if (rentVehicleInfo.pickPoiName != null && !TextUtils.isEmpty(rentVehicleInfo.pickPoiName)) {
                    view!!.findViewById<MediumBoldTextView>(R.id.tvPickShopName).text = rentVehicleInfo.pickPoiName
                }
            }
        } else {
            // Store-mode restore begins here; every missing cache entry becomes null.
            AppLog.e("showLastStore")
            val gson = Gson()
            val storeTimeJson =
                ApiStoreCacheUtils.getValue(_mActivity, "storeTime")
            val pickShopJson =
                ApiStoreCacheUtils.getValue(_mActivity, "pickShopInfo")
            val returnShopJson =
                ApiStoreCacheUtils.getValue(_mActivity, "returnShopInfo")
            val sendPoiJson =
                ApiStoreCacheUtils.getValue(_mActivity, "sendPoiInfo")
            val takePoiJson =
                ApiStoreCacheUtils.getValue(_mActivity, "takePoiInfo")
            val earliestJson =
                ApiStoreCacheUtils.getValue(_mActivity, "storeEarliest")

            // Gson returns null for a null or empty JSON string, so each entry may be null and is
            // passed on as such.
            val cacheTimeInfo = gson.fromJson(storeTimeJson, StoreBaseTimeInfo::class.java)
            val cachePickInfo = gson.fromJson(pickShopJson, StoreBaseInfoForApp::class.java)
            val cacheReturnInfo = gson.fromJson(returnShopJson, StoreBaseInfoForApp::class.java)
            val cachePickPoi = gson.fromJson(sendPoiJson, SendPickUpInfo::class.java)
            val cacheReturnPoi = gson.fromJson(takePoiJson, SendPickUpInfo::class.java)
            val cacheEarliestCal = gson.fromJson(earliestJson, EarliestOrderCalendarRes::class.java)
            // A missing time entry, or a pick time already past, asks for a store afresh through
            // requestInterface.
            if (cacheTimeInfo != null) {
                val showModel = cacheTimeInfo.model
                val currentTime = Date().time
                val pickDate = DateNewUtil.getDate(cacheTimeInfo.pickTime, "yyyyMMddHHmmss")
                val pickTime = pickDate.time
                val returnDate =
                    DateNewUtil.getDate(cacheTimeInfo.returnTime, "yyyyMMddHHmmss")
                val returnTime = returnDate.time
                // Otherwise setCacheUi rebuilds the form from the cached mode with
                // needRefreshEarliest false, which also restores the cached times.
                if (currentTime > pickTime) {
                    requestInterface()
                } else {
                    setCacheUi(
                        false,
                        showModel,
                        cacheTimeInfo,
                        cachePickInfo,
                        cacheReturnInfo,
                        cachePickPoi,
                        cacheReturnPoi,
                        cacheEarliestCal
                    )
                }
            } else {
                requestInterface()
            }
        }


    }

    /**
     * Without location permission, or with permission but no successful fix, the selected city's
     * store is fetched for both legs (storeFetchType 3). Only with permission and a fix does the
     * presenter look up the nearest store by coordinates.
     */
    private fun requestInterface() {
        //设置站点数据
        if (!PermissionsUtils.from(context as SupportActivity).setPermissions(PermissionsUtils.permissionsLocation)) {
            // Type 3 makes the observer fill both legs, or prompt for a store when none is found.
            storeFetchType = 3
            commonVM?.getHubStoreByCity(MapUtil.getSelectCityId(), pickVehicleTime)
        } else {
            // isLocationSuccess comes from locationSuccessStoreMainEvent.
            if (isLocationSuccess) {
                presenter.getNearestStore(
                    0,
                    longitude,
                    latitude
                )
            } else {
                storeFetchType = 3
                commonVM?.getHubStoreByCity(
                    MapUtil.getSelectCityId(),
                    pickVehicleTime
                )
            }
        }
    }


    /**
     * Saves the pick store (true) or the return store (false) as JSON under pickShopInfo or
     * returnShopInfo, the keys loadStoreCacheData reads. A null store writes nothing and leaves
     * the old entry.
     */
    private fun saveStoreToPreferences(isPickStore: Boolean) {
        if (isPickStore) {//取车站点
            if (pickShopInfo != null) {
                val gson = Gson()
                val cityStr = gson.toJson(pickShopInfo)
                if (!TextUtils.isEmpty(cityStr)) {
                    ApiStoreCacheUtils.setSharedPreferencesValue(
                        _mActivity,
                        "pickShopInfo",
                        cityStr
                    );
                    Log.e("pickShopInfo", cityStr ?: "")
                }
            }
        } else {//还车站点
            if (returnShopInfo != null) {
                val gson = Gson()
                val cityStr = gson.toJson(returnShopInfo)
                if (!TextUtils.isEmpty(cityStr)) {
                    ApiStoreCacheUtils.setSharedPreferencesValue(
                        _mActivity,
                        "returnShopInfo",
                        cityStr
                    );
                    Log.e("returnShopInfo", cityStr ?: "")
                }
            }

        }
    }

    /**
     * Saves the send point (true) or pickup point (false) under sendPoiInfo or takePoiInfo, the
     * keys loadStoreCacheData reads. A null point writes nothing.
     */
    private fun savePoiToPreferences(isPickPoi: Boolean) {
        if (isPickPoi) {
            if (sendPoiInfo != null) {
                val gson = Gson()
                val cityStr = gson.toJson(sendPoiInfo)
                if (!TextUtils.isEmpty(cityStr)) {
                    ApiStoreCacheUtils.setSharedPreferencesValue(
                        _mActivity,
                        "sendPoiInfo",
                        cityStr
                    );
                    Log.e("sendPoiInfo", cityStr ?: "")
                }
            }
        } else {
            if (takePoiInfo != null) {
                val gson = Gson()
                val cityStr = gson.toJson(takePoiInfo)
                if (!TextUtils.isEmpty(cityStr)) {
                    ApiStoreCacheUtils.setSharedPreferencesValue(
                        _mActivity,
                        "takePoiInfo",
                        cityStr
                    );
                    Log.e("takePoiInfo", cityStr ?: "")
                }
            }
        }
    }

    /**
     * Saves the calendar under storeEarliest, which loadStoreCacheData passes to setCacheUi. A
     * null calendar writes nothing.
     */
    private fun saveEarliestToPreferences() {
        if (earliestOrderCalendarRes != null) {
            val gson = Gson()
            val cityStr = gson.toJson(earliestOrderCalendarRes)
            ApiStoreCacheUtils.setSharedPreferencesValue(_mActivity, "storeEarliest", cityStr);
            Log.e("storeEarliest", cityStr)
        }
    }

    /**
     * Saves the times, the toggle's visibility and checked state, the mode and the selected city
     * as StoreBaseTimeInfo JSON under storeTime. loadStoreCacheData checks its pickTime for expiry
     * and uses its model as the setCacheUi mode.
     */
    private fun saveTimeToPreferences(model: Int) {
        // Toggle visibility and checked state are read from the live view, so this needs the view
        // to exist.
        val returnStatus = view!!.findViewById<ToggleButton>(R.id.btnCrossPoint).visibility == View.VISIBLE
        val isSameStoreStatus = view!!.findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked
        val cacheTimeInfo = StoreBaseTimeInfo(
            pickVehicleTime,
            returnVehicleTime,
            returnStatus,
            isSameStoreStatus,
            model,
            MapUtil.getSelectCity()
        )
        val gson = Gson()
        val cityStr = gson.toJson(cacheTimeInfo)
        ApiStoreCacheUtils.setSharedPreferencesValue(_mActivity, "storeTime", cityStr);
        Log.e("storeTime", cityStr)
    }





    /**
     * Rebuilds the form for a mode number: 0 same store, 1 door-to-door, 2 store to store, 3 store
     * to pickup point, 4 send point to store, 5 send point to pickup point. These match the
     * numbers refreshStoreRentEvent derives from the flags.
     */
    override fun setCacheUi(
        needRefreshEarliest: Boolean,
        modelType: Int,
        storeTime: StoreBaseTimeInfo?,
        pickShop: StoreBaseInfoForApp?,
        returnShop: StoreBaseInfoForApp?,
        sendPoi: SendPickUpInfo?,
        takePoi: SendPickUpInfo?,
        storeEarliest: EarliestOrderCalendarRes?
    ) {
        // A null time record skips the rebuild, and only setCacheData runs.
        if (null != storeTime) {
            // getTotalDayInt is given the return time first and then the pick time.
            selectPlanUseDay = StoreDateUtil.getTotalDayInt(storeTime.returnTime?:"", storeTime.pickTime?:"").toInt()
            pickShopInfo = pickShop
            returnShopInfo = returnShop
            sendPoiInfo = sendPoi
            takePoiInfo = takePoi

            // Modes 1 and 3 to 5 return early without setCacheData when deliveryServiceStatus is
            // 2. Modes 0, 2, 3 and 4 also require their stores. When needRefreshEarliest is false,
            // the cached times are restored and redrawn as well.
            when (modelType) {
                0 -> {
                    if(pickShop != null){
                        initDateAll()
                        initView()
                        requireView().findViewById<TextView>(R.id.tvPointDesc)?.setBackgroundResource(R.drawable.appoint_tab_selected);
                        requireView().findViewById<TextView>(R.id.tvPointDesc)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_2c4155));

                        pickAndReturnStore = true

                        pickShopInfo = pickShop
                        returnShopInfo = returnShop
                        // In every mode, the draw calls with and without false behave alike; only
                        // the false branch restores the cached times.
                        if (needRefreshEarliest) {
                            showPickShop()
                            showReturnShop();
                        } else {
                            showPickShop(false)
                            showReturnShop()
                            pickVehicleTime = storeTime.pickTime ?: ""
                            returnVehicleTime = storeTime.returnTime ?: ""
                            setPickTime();
                        }
                    }
                }
                1 -> {
                    // Door-to-door needs delivery service, so status 2 leaves the form as it was.
                    if (CommonConfig.deliveryServiceStatus == 2) {
                        return
                    }
                    initDateAll()
                    initView()
                    requireView().findViewById<TextView>(R.id.cbSAT)?.setBackgroundResource(R.drawable.appoint_tab_selected);
                    requireView().findViewById<TextView>(R.id.cbSAT)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_2c4155));
                    sendAndTake = true;
                    sendPoiInfo = sendPoi
                    takePoiInfo = sendPoi
                    if (needRefreshEarliest) {
                        showPickPoi();
                        showReturnPoi();
                    } else {
                        showPickPoi(false)
                        showReturnPoi()
                        pickVehicleTime = storeTime.pickTime ?: ""
                        returnVehicleTime = storeTime.returnTime ?: ""
                        setPickTime();
                    }

                }
                2 -> {
                    // Store to store needs both stores; otherwise nothing is rebuilt.
                    if(pickShop !=null && returnShop != null){
                        requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = true;
                        initDateAll()
                        requireView().findViewById<TextView>(R.id.tvPointDesc)?.visibility = View.GONE;
                        requireView().findViewById<TextView>(R.id.cbSAT)?.visibility = View.GONE;
                        if (CommonConfig.deliveryServiceStatus == 2) {
                            requireView().findViewById<TextView>(R.id.cbTakeCar)?.visibility = View.GONE;
                            requireView().findViewById<TextView>(R.id.cbSendCar)?.visibility = View.GONE;
                        } else {
                            requireView().findViewById<TextView>(R.id.cbTakeCar)?.visibility = View.VISIBLE;
                            requireView().findViewById<TextView>(R.id.cbSendCar)?.visibility = View.VISIBLE;
                        }
                        requireView().findViewById<TextView>(R.id.tvPickByStore)?.setBackgroundResource(R.drawable.appoint_tab_selected);
                        requireView().findViewById<TextView>(R.id.tvPickByStore)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_2c4155));
                        pickByStore = true;
                        requireView().findViewById<TextView>(R.id.tvPickByStore)?.visibility = View.VISIBLE;
                        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.setBackgroundResource(R.drawable.appoint_tab_selected);
                        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_2c4155));
                        returnByStore = true;
                        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.visibility = View.VISIBLE;
                        requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.visibility = View.VISIBLE;
                        pickShopInfo = pickShop
                        returnShopInfo = returnShop
                        if (needRefreshEarliest) {
                            showPickShop();
                            showReturnShop();
                        } else {
                            showPickShop(false)
                            showReturnShop()
                            pickVehicleTime = storeTime.pickTime ?: ""
                            returnVehicleTime = storeTime.returnTime ?: ""
                            setPickTime();
                        }
                    }

                }
                3 -> {
                    if (CommonConfig.deliveryServiceStatus == 2) {
                        return
                    }
                    // Store to pickup needs the pick store; the pickup point may still be null and
                    // then shows its hint.
                    if(pickShop !=null){
                        requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = true;
                        initDateAll()
                        requireView().findViewById<TextView>(R.id.tvPointDesc).gone();
                        requireView().findViewById<TextView>(R.id.cbSAT).gone();
                        requireView().findViewById<TextView>(R.id.cbSendCar).visible();
                        requireView().findViewById<TextView>(R.id.tvPickByStore).visible();
                        requireView().findViewById<TextView>(R.id.tvPickByStore)?.setBackgroundResource(R.drawable.appoint_tab_selected);
                        requireView().findViewById<TextView>(R.id.tvPickByStore)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_2c4155));
                        pickByStore = true;
                        requireView().findViewById<TextView>(R.id.cbTakeCar)?.setBackgroundResource(R.drawable.appoint_tab_selected);
                        requireView().findViewById<TextView>(R.id.cbTakeCar)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_2c4155));
                        requireView().findViewById<TextView>(R.id.cbTakeCar).visible();
                        requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.visibility = View.VISIBLE;
                        takeVehicle = true;
                        pickShopInfo = pickShop
                        takePoiInfo = takePoi
                        if (needRefreshEarliest) {
                            showPickShop();
                            showReturnPoi();
                        } else {
                            showPickShop(false)
                            showReturnPoi()
                            pickVehicleTime = storeTime.pickTime ?: ""
                            returnVehicleTime = storeTime.returnTime ?: ""
                            setPickTime();
                        }
                    }

                }
                4 -> {
                    if (CommonConfig.deliveryServiceStatus == 2) {
                        return
                    }
                    // Send to store checks only the return store; a null send point draws the send
                    // prompt.
                    if(returnShop != null){
                        requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = true;
                        initDateAll()
                        requireView().findViewById<TextView>(R.id.tvPointDesc).gone();
                        requireView().findViewById<TextView>(R.id.cbSAT).gone();
                        requireView().findViewById<TextView>(R.id.cbSendCar).visible();
                        requireView().findViewById<TextView>(R.id.tvPickByStore).visible();
                        requireView().findViewById<TextView>(R.id.cbSendCar)?.setBackgroundResource(R.drawable.appoint_tab_selected);
                        requireView().findViewById<TextView>(R.id.cbSendCar)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_2c4155));
                        sendVehicle = true;
                        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.setBackgroundResource(R.drawable.appoint_tab_selected);
                        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_2c4155));
                        requireView().findViewById<TextView>(R.id.cbTakeCar).visible();
                        requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.visibility = View.VISIBLE;
                        returnByStore = true;
                        sendPoiInfo = sendPoi
                        returnShopInfo = returnShop
                        if (needRefreshEarliest) {
                            showPickPoi();
                            showReturnShop();
                        } else {
                            showPickPoi(false)
                            showReturnShop()
                            pickVehicleTime = storeTime.pickTime ?: ""
                            returnVehicleTime = storeTime.returnTime ?: ""
                            setPickTime();
                        }
                    }

                }
                5 -> {
                    if (CommonConfig.deliveryServiceStatus == 2) {
                        return
                    }
                    // Send to pickup has no null checks, so missing points simply draw their
                    // prompts.
                    requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = true;
                    initDateAll()
                    requireView().findViewById<TextView>(R.id.cbSAT)?.visibility = View.GONE;
                    requireView().findViewById<TextView>(R.id.tvPointDesc)?.visibility = View.GONE;
                    requireView().findViewById<TextView>(R.id.tvPickByStore)?.visibility = View.VISIBLE;
                    requireView().findViewById<TextView>(R.id.cbTakeCar)?.visibility = View.VISIBLE;
                    requireView().findViewById<TextView>(R.id.cbSendCar)?.setBackgroundResource(R.drawable.appoint_tab_selected);
                    requireView().findViewById<TextView>(R.id.cbSendCar)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_2c4155));
                    sendVehicle = true;
                    requireView().findViewById<TextView>(R.id.cbSendCar)?.visibility = View.VISIBLE;
                    requireView().findViewById<TextView>(R.id.cbTakeCar)?.setBackgroundResource(R.drawable.appoint_tab_selected);
                    requireView().findViewById<TextView>(R.id.cbTakeCar)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_2c4155));
                    takeVehicle = true;
                    requireView().findViewById<TextView>(R.id.cbTakeCar)?.visibility = View.VISIBLE;
                    requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.visibility = View.VISIBLE;
                    sendPoiInfo = sendPoi
                    takePoiInfo = takePoi
                    if (needRefreshEarliest) {
                        showPickPoi();
                        showReturnPoi();
                    } else {
                        showPickPoi(false)
                        showReturnPoi()
                        pickVehicleTime = storeTime.pickTime ?: ""
                        returnVehicleTime = storeTime.returnTime ?: ""
                        setPickTime();
                    }
                }
            }
        }
        // The rebuilt state is written back to StorePickupAndReturnInfo.
        setCacheData()
    }




    // 1: 渠道城市


    private fun setPickTime() {
        // Redraws both date blocks from the time fields and updates CommonConfig. The day count is
        // replaced only when dateDiff returns text; otherwise the previous count stays.
        requireView().findViewById<MediumBoldTextView>(R.id.tv_month)?.text =
            DateNewUtil.getMonthDay(pickVehicleTime)
        requireView().findViewById<TextView>(R.id.tv_time)?.text =
            DateNewUtil.getTimeMin(pickVehicleTime)
        requireView().findViewById<TextView>(R.id.tv_week)?.text =
            DateNewUtil.dateToWeek(pickVehicleTime)
        requireView().findViewById<MediumBoldTextView>(R.id.tv_end_data)?.text =
            DateNewUtil.getMonthDay(returnVehicleTime)
        requireView().findViewById<TextView>(R.id.tv_end_time)?.text =
            DateNewUtil.getTimeMin(returnVehicleTime)
        requireView().findViewById<TextView>(R.id.tv_end_week)?.text =
            DateNewUtil.dateToWeek(returnVehicleTime)
        // A non-empty difference is shown whole, so the separate unit label is blanked.
        val day = Tools.dateDiff(pickVehicleTime, returnVehicleTime)
        if (!TextUtils.isEmpty(day)) {
            requireView().findViewById<MediumBoldTextView>(R.id.tv_total_days).text = day
            requireView().findViewById<TextView>(R.id.tv_total_unit).text = ""
        }

        // CommonConfig times are updated before the analytics properties are registered.
        CommonConfig.pickUpTime = pickVehicleTime
        CommonConfig.returnTime = returnVehicleTime

        ToolsAnalysysBury.setRegisterSuperProperty(context)
    }

    /**
     * Loading is requested by posting BaseLoadingEvent; the message text is not shown.
     */
    override fun showProgressDialog(msg: String?) {
        BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
    }

    /**
     * Presenter messages and local prompts both appear as a toast without an icon.
     */
    override fun showMessage(msg: String?) {
        ToastNoicon.getToastView(_mActivity, msg)
    }

    /**
     * The hide request posts BaseLoadingEvent with its own two-argument form.
     */
    override fun hideProgressDialog() {
        BusManager.getBus().post(BaseLoadingEvent(0, 1))
    }

    /**
     * Reloads the booking from StorePickupAndReturnInfo and redraws it through setCacheUi,
     * deriving the mode number from the flags. Example: send car with a store return gives mode 4
     * with totalAmountShow true.
     */
    @Subscribe
    fun refreshStoreRentEvent(event: RefreshStoreRentEvent?) {
        event?.apply {
            // The flags and fields are reloaded before the mode is derived, so they reflect the
            // last setCacheData.
            loadCacheData()
            var storeRentType = 0
            var renByLocation = true
            var totalAmountShow = false

            // Same-store keeps mode 0. Door-to-door gives 1 with totalAmountShow false, and the
            // four separate-leg pairs give 2 to 5 with true.
            if (!pickAndReturnStore) {
                if (sendAndTake) {
                    // 送 和 取
                    storeRentType = 1
                    totalAmountShow = false
                } else if (pickByStore && returnByStore) {
                    // 同站 同站
                    storeRentType = 2
                    totalAmountShow = true

                } else if (pickByStore && takeVehicle) {
                    // 同站取 和 取
                    storeRentType = 3
                    totalAmountShow = true
                } else if (sendVehicle && returnByStore) {
                    // 送 和 同站还
                    storeRentType = 4
                    totalAmountShow = true
                } else if (sendVehicle && takeVehicle) {
                    // 送 和 取
                    storeRentType = 5
                    totalAmountShow = true
                }
            }

            // crossStoreReturnStatus 2 on the pick store or the send point sets both booleans of
            // the time record to false.
            if (pickShopInfo != null && pickShopInfo!!.crossStoreReturnStatus == 2) {
                renByLocation = false
                totalAmountShow = false
            }

            if (sendPoiInfo != null && sendPoiInfo!!.crossStoreReturnStatus == 2) {
                renByLocation = false
                totalAmountShow = false
            }

            // needRefreshEarliest false makes setCacheUi restore the times from this fresh record,
            // which carries the current times.
            setCacheUi(
                false,
                storeRentType,
                StoreBaseTimeInfo(
                    pickVehicleTime.toString(), returnVehicleTime.toString(), renByLocation,
                    totalAmountShow, storeRentType,
                    MapUtil.getSelectCity()
                ),
                pickShopInfo,
                returnShopInfo,
                sendPoiInfo,
                takePoiInfo,
                earliestOrderCalendarRes
            )
        }
    }

    /**
     * Channel counterpart. It reloads rentVehicleInfo from its JSON entry, redraws the labels and
     * times, and sets the toggle, return row and hint from btnCrossPointOpen. Nothing happens when
     * the entry is null.
     */
    @Subscribe
    fun refreshStoreRentEvent(event: RefreshStoreRentChannelEvent?) {
        event?.apply {
            val gson = Gson()
            // The stored booking replaces the in-memory rentVehicleInfo before any label is drawn.
            ApiStoreCacheUtils.getRentValue(
                _mActivity, "rentVehicleInfo"
            )?.apply {
                rentVehicleInfo = gson.fromJson(
                    this,
                    RentVehicleInfo::class.java
                )
                rentVehicleInfo.apply {
                    val currentPickCity = pickCity
                    val currentReturnCity = returnCity
                    val currentPickShopName = pickPoiName
                    val currentReturnShopName = returnPoiName

                    requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity).text =
                        CommonNewUtils.getFormatCity(currentPickCity!!)
                    requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName).text =
                        currentPickShopName
                    showChannelReturnInfo()
                    pickVehicleTime = pickTime ?: ""
                    returnVehicleTime = returnTime ?: ""
                    setPickTime()

                    // 是否 开启 了跨点还车
                    if (btnCrossPointOpen) {
                        // A saved open toggle brings back the return row and the channel hint; a
                        // closed one hides the row.
                        requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = true
                        requireView().findViewById<ConstraintLayout>(R.id.clReturnView).visibility = View.VISIBLE
                        showViewPagerReturnHintChannel()
                    } else {
                        requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = false
                        requireView().findViewById<ConstraintLayout>(R.id.clReturnView).visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Same routing as the choose-car button, but it does not record the analytics click.
     */
    @Subscribe
    fun jumpCarListFragmentEvent(event: JumpCarListFragmentEvent?) {
        event?.apply {
            // Channel mode copies the times and toggle state into rentVehicleInfo before opening
            // the car list.
            if (currentCityModel == 1) {
                rentVehicleInfo.pickTime = pickVehicleTime
                rentVehicleInfo.returnTime = returnVehicleTime
                rentVehicleInfo.btnCrossPointOpen =
                    requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        RouteUtils.getCarListFragment(
                            null, null, "", "", 0,
                            null, "StoreRentFragment", rentVehicleInfo
                        )
                    )
                )
            } else {
                toChooseVehicle()
            }
        }
    }


    /**
     * Takes the located booking and sets the mode from CommonConfig.distributionInfo. Only channel
     * mode rearranges the layout and restores from cache here.
     */
    @Subscribe
    @Throws(ParseException::class)
    fun setLocationEvent(event: LocationInfoEvent) {
        rentVehicleInfo = event.rentVehicleInfo
        // distributionType 1 gives store mode, any other value gives channel mode, and both
        // persist currentCityModel.
        if (CommonConfig.distributionInfo.distributionType == 1) {
            currentCityModel = 0
            ApiStoreCacheUtils.setSharedPreferencesValue(
                _mActivity,
                "currentCityModel", currentCityModel
            )
            CommonConfig.distributionType = 1
        } else {
            currentCityModel = 1
            ApiStoreCacheUtils.setSharedPreferencesValue(
                _mActivity,
                "currentCityModel", currentCityModel
            )
            CommonConfig.distributionType = 2
            channelCityView()
            loadStoreCacheData()
        }
    }

    /**
     * Updates the mode only: it sets and persists currentCityModel without touching the layout.
     */
    @Subscribe
    fun setChannelView(event: DistributionInfoEvent) {
        // An event without distribution info changes nothing.
        event.distributionInfo?.let {
            if (it.distributionType == 1) {
                CommonConfig.distributionType = 1
                currentCityModel = 0
                ApiStoreCacheUtils.setSharedPreferencesValue(
                    _mActivity,
                    "currentCityModel", currentCityModel
                )
            } else {
                CommonConfig.distributionType = 2
                currentCityModel = 1
                ApiStoreCacheUtils.setSharedPreferencesValue(
                    _mActivity,
                    "currentCityModel", currentCityModel
                )
            }
        }
    }

    private fun loadCacheData() {
        // 加载取、还 店铺缓存数据
        pickShopInfo = StorePickupAndReturnInfo.instance.pickShopInfo
        // Reads back every field setCacheData wrote, except crossStoreOpen; the toggle is set
        // later from the mode number in setCacheUi.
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
        earliestOrderCalendarRes =
            StorePickupAndReturnInfo.instance.earliestOrderCalendarRes
        selectPlanUseDay = StorePickupAndReturnInfo.instance.selectPlanUseDay

    }

    /**
     * Fills a summary on views supplied by the caller. An empty name leaves that view's previous
     * text.
     */
    fun setHomePickupAndReturnInfo(
        tvPickupShopName: TextView,
        tvStartTime: TextView,
        tvTotalDays: TextView,
        textReturnShopName: TextView,
        tvEndTime: TextView
    ) {
        // Channel mode takes both names from rentVehicleInfo.
        if (currentCityModel == 1) {
            // 渠道城市

            if (!TextUtils.isEmpty(rentVehicleInfo.pickPoiName)) {
                tvPickupShopName.text = rentVehicleInfo.pickPoiName
            }
            if (!TextUtils.isEmpty(rentVehicleInfo.returnPoiName)) {
                textReturnShopName.text = rentVehicleInfo.returnPoiName
            }

            tvStartTime.text =
                DateNewUtil.getMonthDay(pickVehicleTime) + " " + DateNewUtil.getTimeMin(pickVehicleTime)
            tvEndTime.text =
                DateNewUtil.getMonthDay(returnVehicleTime) + " " + DateNewUtil.getTimeMin(
                    returnVehicleTime
                )

            val day = Tools.dateDiff(pickVehicleTime, returnVehicleTime)
            if (TextUtils.isEmpty(day)) {
                tvTotalDays.text = "${selectPlanUseDay}天"
            } else {
                tvTotalDays.text = day
            }
        } else {
            // Store mode takes the pick name from the pick store for store modes, or from the send
            // point for send modes.
            if (pickAndReturnStore || pickByStore) {
                if (!TextUtils.isEmpty(pickShopInfo?.storeName)) {
                    tvPickupShopName.text = pickShopInfo!!.storeName
                }
            } else {
                if (sendAndTake || sendVehicle) {
                    if (sendPoiInfo != null && !TextUtils.isEmpty(sendPoiInfo!!.poiName)) {
                        tvPickupShopName.text = sendPoiInfo!!.poiName
                    }
                }
            }

            // The return name comes from the return store, falling back to the pick store, or from
            // the pickup point, falling back to the send point.
            if (pickAndReturnStore || returnByStore) {
                if (returnShopInfo != null && !TextUtils.isEmpty(returnShopInfo!!.storeName)) {
                    textReturnShopName.text = returnShopInfo!!.storeName
                } else {
                    if (!TextUtils.isEmpty(pickShopInfo?.storeName)) {
                        textReturnShopName.text = pickShopInfo!!.storeName
                    }
                }
            } else {
                if (sendAndTake || takeVehicle) {
                    if (takePoiInfo != null && !TextUtils.isEmpty(takePoiInfo!!.poiName)) {
                        textReturnShopName.text = takePoiInfo!!.poiName
                    } else {
                        if (sendPoiInfo != null && !TextUtils.isEmpty(sendPoiInfo!!.poiName)) {
                            textReturnShopName.text = sendPoiInfo!!.poiName
                        }
                    }
                }
            }

            // Times are shown as month-day followed by time.
            tvStartTime.text =
                DateNewUtil.getMonthDay(pickVehicleTime) + " " + DateNewUtil.getTimeMin(pickVehicleTime)
            tvEndTime.text =
                DateNewUtil.getMonthDay(returnVehicleTime) + " " + DateNewUtil.getTimeMin(
                    returnVehicleTime
                )

            // The day count comes from dateDiff, or from selectPlanUseDay with the day unit when
            // dateDiff returns empty.
            val day = Tools.dateDiff(pickVehicleTime, returnVehicleTime)
            if (TextUtils.isEmpty(day)) {
                tvTotalDays.text = "${selectPlanUseDay}天"
            } else {
                tvTotalDays.text = day
            }
        }

    }


    // Fills the pick-up and return vehicle info from the selected shops or
    // door-to-door points and posts the next screen to the event bus.
    fun toChooseVehicle() {
        // Both infos are replaced on every call, so a previous selection is not carried over.
        pickUpVehicleInfo = SendPickUpInfo()
        returnVehicleInfo = SendPickUpInfo()
        ToolsAnalysysBury.btn_click(_mActivity,"门店首页","","去选择车型")
        // Store modes need pickShopInfo; without it a prompt is shown and nothing is posted.
        if (pickAndReturnStore) {
            if (pickShopInfo == null) {
                showMessage("请先选择取车门店")
                return
            }
            pickUpVehicleInfo.apply {
                this.id=pickShopInfo?.id!!
                storeType=pickShopInfo?.storeType!!
                shopSeq=pickShopInfo?.shopSeq!!
                storeName=pickShopInfo?.storeName
                operOrgCode=pickShopInfo?.operOrgCode
                // Store legs get deliveryServiceId -1. Point legs use the point object itself,
                // with its own id.
                deliveryServiceId=-1
                businessTimeStart=pickShopInfo?.businessStartTime      //营业起始时间
                businessTimeEnd=pickShopInfo?.businessEndTime          //营业结束时间
                baiduLatitude=pickShopInfo?.baiduLatitude              //百度纬度
                baiduLongitude=pickShopInfo?.baiduLongitude            //百度经度
                cityName=pickShopInfo?.cityName
                cityId=pickShopInfo?.cityCode
                realCityId=pickShopInfo?.realCityCode
            }
            if (returnShopInfo != null) {
                returnVehicleInfo.apply {
                    this.id=returnShopInfo?.id!!
                    storeType=returnShopInfo?.storeType!!
                    shopSeq=returnShopInfo?.shopSeq!!
                    storeName=returnShopInfo?.storeName
                    operOrgCode=returnShopInfo?.operOrgCode
                    deliveryServiceId=-1
                    businessTimeStart=returnShopInfo?.businessStartTime    //营业起始时间
                    businessTimeEnd=returnShopInfo?.businessEndTime        //营业结束时间
                    baiduLatitude=returnShopInfo?.baiduLatitude            //百度纬度
                    baiduLongitude=returnShopInfo?.baiduLongitude          //百度经度
                    cityName=returnShopInfo?.cityName
                    cityId=returnShopInfo?.cityCode
                    realCityId=returnShopInfo?.realCityCode
                }
            }
        }
        // A store pick fills only the pick leg, and a store return fills only the return leg.
        if (pickByStore) {
            if (pickShopInfo == null) {
                showMessage("请先选择取车门店")
                return
            }
            pickUpVehicleInfo.apply {
                this.id=pickShopInfo?.id!!
                storeType=pickShopInfo?.storeType!!
                shopSeq=pickShopInfo?.shopSeq!!
                storeName=pickShopInfo?.storeName
                operOrgCode=pickShopInfo?.operOrgCode
                deliveryServiceId=-1
                businessTimeStart=pickShopInfo?.businessStartTime      //营业起始时间
                businessTimeEnd=pickShopInfo?.businessEndTime          //营业结束时间
                baiduLatitude=pickShopInfo?.baiduLatitude              //百度纬度
                baiduLongitude=pickShopInfo?.baiduLongitude            //百度经度
                cityName=pickShopInfo?.cityName
                cityId=pickShopInfo?.cityCode
                realCityId=pickShopInfo?.realCityCode
            }
        }
        if (returnByStore) {
            if (returnShopInfo == null) {
                showMessage("请先选择还车门店")
                return
            }
            returnVehicleInfo.apply {
                this.id=returnShopInfo?.id!!
                storeType=returnShopInfo?.storeType!!
                shopSeq=returnShopInfo?.shopSeq!!
                storeName=returnShopInfo?.storeName
                operOrgCode=returnShopInfo?.operOrgCode
                deliveryServiceId=-1
                businessTimeStart=returnShopInfo?.businessStartTime    //营业起始时间
                businessTimeEnd=returnShopInfo?.businessEndTime        //营业结束时间
                baiduLatitude=returnShopInfo?.baiduLatitude            //百度纬度
                baiduLongitude=returnShopInfo?.baiduLongitude          //百度经度
                cityName=returnShopInfo?.cityName
                cityId=returnShopInfo?.cityCode
                realCityId=returnShopInfo?.realCityCode
            }
        }
        // Without a send point, door-to-door and send car open the send-car map with mode 0 or 1
        // instead of the car list.
        if (sendAndTake) {
            if (sendPoiInfo == null) {
                showMessage("请先选择送车上门点")
                BusManager.getBus().post(StartMainBrotherFragmentEvent(
                        RouteUtils.getSendStoreCarFragment(0, pickVehicleTime, sendPoiInfo, pickShopInfo, 0, pickVehicleTime, returnVehicleTime, "StoreRentFragment")))
                return
            } else {
                // The send point object itself becomes the pick-up info, so later changes to it
                // show here too.
                pickUpVehicleInfo = sendPoiInfo as SendPickUpInfo
                // Only sendPoiInfo is checked; when takePoiInfo is not set, the send point serves
                // both legs.
                returnVehicleInfo = (takePoiInfo ?: sendPoiInfo) as SendPickUpInfo
            }
        }
        // A send car with a point fills only the pick leg.
        if (sendVehicle) {
            if (sendPoiInfo == null) {
                showMessage("请先选择送车上门点")
                BusManager.getBus().post(StartMainBrotherFragmentEvent(
                        RouteUtils.getSendStoreCarFragment(1, pickVehicleTime, sendPoiInfo, pickShopInfo, 0, pickVehicleTime,  returnVehicleTime, "StoreRentFragment")))
                return
            } else {
                pickUpVehicleInfo = sendPoiInfo as SendPickUpInfo
            }
        }
        // A missing pickup point opens the pickup map, keyed by the send point or the pick store.
        // With neither send car nor store pick active, the method continues without it.
        if (takeVehicle) {
            if (takePoiInfo == null) {
                showMessage("请先选择上门取车点")
                if (sendVehicle) {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(
                            RouteUtils.getPickStoreCarFragment(2, returnVehicleTime, null,  sendPoiInfo, takePoiInfo, 0, "", "")))
                    return
                } else if (pickByStore){
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(
                            RouteUtils.getPickStoreCarFragment(2, returnVehicleTime, pickShopInfo, null, takePoiInfo, 0, "", "")))
                    return
                }
            } else {
                returnVehicleInfo = takePoiInfo as SendPickUpInfo
            }
        }
        // The car list opens only when both pickShopInfo and returnShopInfo are set, even in point
        // modes.
        if (pickShopInfo != null && returnShopInfo != null )
            BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getCarListFragment(pickUpVehicleInfo, returnVehicleInfo, pickVehicleTime, returnVehicleTime, selectPlanUseDay, pickShopInfo, "StoreRentFragment",null)))
        // The cache is refreshed whether or not the car list was opened.
        setCacheData()
    }

    override fun initView(view: View?) {}

    override fun userEventBus(): Boolean {
        return true
    }
}
