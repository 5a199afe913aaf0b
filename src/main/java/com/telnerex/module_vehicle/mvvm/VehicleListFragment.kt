/*
 * Shows one rental shop's header card above a list of its vehicles, switching between an hourly
 * list and a daily list that arrive as arguments from newInstance. initView reads those arguments
 * and picks the active list. It then either builds the RecyclerView adapter at once (when isOpen
 * is set) or passes the list to the Kodein-provided view model, whose carStatus LiveData is the
 * other place where the adapter is built or refreshed. getShopHeaderView inflates the header and
 * binds the many view fields that setShopInfo, the booking-time observer and the EventBus handlers
 * later write. Adapter taps, map marker taps, guide overlay taps and the view model's toLogin
 * signal can all reach startVehicleDetail, which passes the shop and vehicle through CommonConfig
 * statics before starting the detail activity.
 */
package com.telnerex.module_vehicle.mvvm

import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.HighlightOptions
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.di.vehicleHttpClientModule
import com.telnerex.dalrebex.vehicle.di.vehicleListModule
import com.telnerex.dalrebex.vehicle.di.vehicleServiceModule
import com.telnerex.dalrebex.vehicle.interfaces.VehicleDetailItemClickListener
import com.telnerex.dalrebex.vehicle.view.activity.CarDetailNewActivity
import com.telnerex.dalrebex.vehicle.view.adapter.VehicleListAdapter
import com.telnerex.dalrebex.vehicle.viewmodel.VehicleListViewModule
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.anim.CardPullUpAnimator
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.AppointChooseResponse
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.entity.Vehicle
import com.telnerex.module_base.entity.VehileListBean
import com.telnerex.module_base.event.AppointReturnDateEvent
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.CarsItemClickEvent
import com.telnerex.module_base.event.ChangeCarListHightEvent
import com.telnerex.module_base.event.ClickTabEvent
import com.telnerex.module_base.event.GuideCardExpendEvent
import com.telnerex.module_base.event.MapClickEvent
import com.telnerex.module_base.event.MapMarkerClickEvent
import com.telnerex.module_base.event.RedPacketEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.event.UpdateBottomSheetBehaviorState
import com.telnerex.module_base.event.VehicleListArrowEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.AppUtils
import com.telnerex.module_base.utils.CheckMapTool
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.SerializableHashMap
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.MediumBoldRadioButton
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.logger.AppLog
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.ext.livedata.toReactiveStream
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

import me.yokeyword.fragmentation.anim.FragmentAnimator

import net.lucode.hackware.magicindicator.FragmentContainerHelper

import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein
import org.kodein.di.generic.instance

class VehicleListFragment: BaseFragment() {
    /**
     * Builds a child DI graph the first time it is read. The graph extends the parent graph and
     * adds the three vehicle modules, so vehicleListViewModel below is resolved from these
     * bindings on first access.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
        import(vehicleHttpClientModule)
        import(vehicleServiceModule)
        import(vehicleListModule)
    }

    override val layoutId: Int = R.layout.fragment_vehicle_list
    /**
     * Resolved lazily through the kodein graph above. Every observer in initData and several
     * header listeners work against this one instance.
     */
    private val vehicleListViewModel by instance<VehicleListViewModule>()


    //  网点
    private var shopInfo: ShopInfo? = null
    private var shopType: Int = 0
    //  租车类型
    private var rentMethod: Int = 0
    //  初始租车类型
    private var rentMethodDefult: Int = 0
    //  网点状态
    var carStatus: Int = 0
    //  入口标志
    private var showBook: Int = 0
    //  当前租车时间 日租
    private var planUseDay: Int? = 0
    /**
     * Holds the last booking-window reply from bookedInfoLiveData. It stays null until a reply
     * arrives, and the choose-time row ignores taps while it is null.
     */
    private var appointChooseResponse: AppointChooseResponse? = null
    /**
     * Day count picked in the calendar, received through AppointReturnDateEvent in getPickTime. 0f
     * means nothing was picked, and the booking-list observer then passes planUseDay instead.
     */
    private var selectPlanUseDay: Float? = 0f
    /**
     * The list that is currently shown and that startVehicleDetail indexes. It is reassigned, not
     * copied, from rentDayList, rentHourList or the view model's result, so it can be the very
     * same object as one of them.
     */
    private var vehicleArrayList: MutableList<Vehicle>? = arrayListOf()
    /**
     * Daily and hourly lists from the arguments. Only when both are non-empty are the two tabs
     * offered. A missing argument leaves the empty default in place rather than null.
     */
    private var rentDayList: MutableList<Vehicle>? = arrayListOf()
    private var rentHourList: MutableList<Vehicle>? = arrayListOf()

    /**
     * Null until the first build in initView or in the carStatus observer. Both places check it,
     * so a later pass only refreshes the header state and the data instead of creating a second
     * adapter.
     */
    private var vehicleListAdapter: VehicleListAdapter? = null
    private var orderInfo: OrderInfo? = null
    private var tabLocation: String? = null
    private var tabIndex: Int = 0
    private val tabTitles = ArrayList<String>()
    private var inputTime: String? = ""
    /**
     * 1 while the hourly list is active and 2 while the daily list is active. The tab listeners
     * keep it in step with the adapter's own businessTag.
     */
    private var businessTag: Int = 0
    private var usrCarType: Int? = 0

    /**
     * Header views bound in getShopHeaderView from the inflated header layout, not from the
     * fragment layout. They stay null until that header is inflated, which is why every write to
     * them goes through ?. and is silently skipped before then.
     */
    var cl_vlf_detail: ConstraintLayout? = null
    var ll_cross_area: LinearLayout? = null
    var ll_cross_area_title: TextView? = null
    var tv_cross_area_fee: TextView? = null
    var ll_return_fee: LinearLayout? = null
    var iv_vlf_preferential: ImageView? = null
    var tv_vlf_transfer_station: TextView? = null
    var tv_vlf_reserved_car: TextView? = null
    var tv_vlf_reserved_car1: TextView? = null
    var tv_vlf_shop_name: TextView? = null
    var tv_vlf_park_tip: TextView? = null
    var tv_vlf_adress: TextView? = null
    var tv_vlf_navigation: TextView? = null
    var cl_vlf_appointment: LinearLayout? = null
    var tv_month: TextView? = null
    var tv_week: TextView? = null
    var tv_time: TextView? = null
    var tv_total_day: TextView? = null
    var tv_total_unit: TextView? = null
    var tv_end_data: TextView? = null
    var tv_end_week: TextView? = null
    var tv_end_time: TextView? = null
    var rl_vlf_no_car: ConstraintLayout? = null
    var rl_vlf_no_open: ConstraintLayout? = null
    var ry_choose_time: RelativeLayout? = null
    var station_booking_browse_car: TextView? = null
    private var rv_vlf_instant_car: RecyclerView? = null
    var station_tips_no_car: TextView? = null
    var tv_vlf_desc1: TextView? = null
    var tv_vlf_desc2: TextView? = null
    var tv_vlf_desc3: TextView? = null
    var tv_vlf_desc11: TextView? = null
    var tv_vlf_desc22: TextView? = null
    var tv_vlf_desc33: TextView? = null
    var tv_shop_car_num: TextView? = null
    var tv_shop_time: TextView? = null
    var ll_shop_info: LinearLayout? = null
    var rg_vehicle_tag: LinearLayout? = null
    var rb_one: MediumBoldRadioButton? = null
    var rb_two: MediumBoldRadioButton? = null
    var ot_contact_support: TextView? = null
    var tv_open_time: TextView? = null
    var tv_change_account: TextView? = null
    var tv_return_fee: TextView? = null
    var ll_vla_nav: LinearLayout? = null
    private var ll_vlf_content: LinearLayout? = null

    /**
     * Image of the last vehicle tapped in the adapter, used as the shared element in
     * startVehicleDetail. It keeps that view until another adapter tap replaces it.
     */
    private var transitionImageView: ImageView? = null
    /**
     * Read from the arguments. True makes initView build the list directly, and initView resets it
     * to false afterwards.
     */
    private var isOpen = false
    /**
     * Copied from the view model's carStatus result and handed on to the adapter with each data
     * set.
     */
    var shopKind: Int = 0
    private var v_vlf_bottom_bg: View? = null
    /**
     * Set by the guide's onShowed and onRemoved callbacks. onBackPressedSupport reads the flag and
     * the controller to close the overlay instead of leaving the fragment.
     */
    private var isShowGuide = false
    private var guideController: Controller? = null

    /**
     * Index into vehicleArrayList that startVehicleDetail reads. It is set by adapter taps and by
     * CarsItemClickEvent.
     */
    var listClickPosition = 0
    private var startTime: Long = 0
    private var endTime: Long = 0
    var fragmentContainerHelper: FragmentContainerHelper? = null

    /**
     * DINPro faces loaded from assets in initView. The header uses the medium face for fees and
     * times and the bold face for dates.
     */
    private var blackTypeFace: Typeface? = null
    private var boldTypeFace: Typeface? = null
    private var mediumTypeFace: Typeface? = null
    private var regularTypeFace: Typeface? = null

    override fun hasToolbar(): Boolean {
        return false
    }

    /**
     * Gives this fragment the pull-up card animation for its enter and exit transitions.
     */
    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return CardPullUpAnimator()
    }

    /**
     * Reads the arguments, chooses the active list, sends analytics, then either builds the
     * adapter or defers it to the view model. It relies on arguments set by newInstance, since
     * shopInfo is cast without a null check.
     */
    override fun initView(view: View?) {
        super.initView(view)
        arguments?.also {
            // The cast with as ShopInfo throws if the key is missing or null. newInstance always
            // stores a non-null shopInfo under this key.
            shopInfo = it.getSerializable("shopInfo") as ShopInfo
            shopType = it.getInt("shopType")
            rentMethod = it.getInt("rentMethod", 0)
            // Both fields read the same key, so the default keeps the mode that was passed in even
            // after rentMethod changes.
            rentMethodDefult = it.getInt("rentMethod", 0)
            carStatus = it.getInt("carStatus", 0)
            showBook = it.getInt("showBook", 0)
            // A list is replaced only when present, so an absent key keeps the empty ArrayList
            // default instead of null.
            if (it.getSerializable("rentDayList") != null)
                rentDayList = it.getSerializable("rentDayList") as MutableList<Vehicle>
            if (it.getSerializable("rentHourList") != null)
                rentHourList = it.getSerializable("rentHourList") as MutableList<Vehicle>
            tabLocation = it.getString("tabLocation")
            isOpen = it.getBoolean("isOpen")
            // newInstance stores orderInfo even when it is null. The non-null cast then throws,
            // and the catch leaves orderInfo null, which every later condition treats as having no
            // order.
            try {
                orderInfo = it.getSerializable("orderInfo") as OrderInfo
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Only when showBook is 1 is the shop's booking time window requested, keyed by shopSeq,
        // which is null if shopInfo is null.
        if (showBook == 1) {
            //  查询网点预约时长
            vehicleListViewModel.getInspectionWorkTime(shopInfo?.shopSeq)
        }

        // These four fonts are loaded again on every initView. createFromAsset throws if a font
        // file is missing from assets.
        blackTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Black.otf");
        boldTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf");
        mediumTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Medium.otf");
        regularTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Regular.otf")


        ll_vlf_content = view?.findViewById(R.id.ll_vlf_content)
        //  车辆列表
        rv_vlf_instant_car = view?.findViewById(R.id.rv_vlf_instant_car)
        v_vlf_bottom_bg = view?.findViewById(R.id.v_vlf_bottom_bg)
        //  检查在不在日/时/租范围
        if (rentHourList.isNullOrEmpty()) {
            vehicleArrayList = rentDayList
            businessTag = 2
        } else {
            if (rentDayList.isNullOrEmpty()) {
                vehicleArrayList = rentHourList
                businessTag = 1
            } else {
                //  在日时租范围 --- 特殊处理
                if (tabLocation == "1,2") {
                    businessTag = 1
                    vehicleArrayList = rentHourList
                } else {
                    businessTag = 2
                    vehicleArrayList = rentDayList
                }
            }
        }


        //  埋点需要的数据
        try {
            // Analytics only. carNum is the list size and driverRange is the largest vehicle
            // range. With an empty list both are -1 for rentMethod 1 and 0 otherwise. The try
            // keeps a failure here from stopping the view setup.
            if (shopInfo != null) {
                var carNum: Int = -1
                var driverRange: Int = -1
                if (vehicleArrayList != null && vehicleArrayList!!.size > 0) {
                    carNum = vehicleArrayList!!.size
                    val list = ArrayList<Vehicle>()
                    list.addAll(vehicleArrayList!!)
                    if (null != list && list.size > 1) {
                        // Sorting a copy by drivingRange, largest first, puts the largest range at
                        // index 0 without reordering the list that is shown. Example: ranges 120,
                        // 300 and 80 give 300.
                        list.sortByDescending { it.drivingRange }
                    }
                    driverRange = list[0].drivingRange
                } else {
                    if (rentMethod == 1) {
                        driverRange = -1
                        carNum = -1
                    } else {
                        driverRange = 0
                        carNum = 0
                    }
                }
                ToolsAnalysysBury.branch_click(_mActivity, carNum, driverRange, rentMethod, shopInfo)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }



        if (isOpen) {//  第一次打开
            // If an adapter survives from an earlier view, only its header state and data are
            // refreshed. Otherwise a new adapter is built, with the header added first.
            if (vehicleListAdapter != null) {
                setShopInfo(shopInfo, rentMethod)
                // The list is filled only when rentMethod is 0, there is no order or the order
                // status is 5, 1 or 2, and carStatus is not 2. In every other case the adapter
                // gets an empty list, so only the header shows.
                if (rentMethod == 0 && (orderInfo == null || orderInfo?.orderStatus == 5 || orderInfo?.orderStatus == 1 || orderInfo?.orderStatus == 2) && carStatus != 2) {
                    vehicleListAdapter?.setCarData(vehicleArrayList, shopKind, shopInfo, businessTag)
                } else {
                    vehicleListAdapter?.setCarData(arrayListOf<Vehicle>(), shopKind, shopInfo, businessTag)
                }
                vehicleListAdapter?.notifyDataSetChanged()


            } else {
                // Build order: layout manager, fixed size, header, data, and the adapter is
                // attached to the RecyclerView last.
                val layoutManager = LinearLayoutManager(getContext())
                rv_vlf_instant_car?.layoutManager = layoutManager
                vehicleListAdapter = VehicleListAdapter(getContext())
                rv_vlf_instant_car?.setHasFixedSize(true)
                // Inflating the header also binds every header view field and wires their
                // listeners, so it has to happen before anything writes those views.
                vehicleListAdapter?.addHeader(getShopHeaderView(shopInfo))


                if (rentMethod == 0 && (orderInfo == null || orderInfo?.orderStatus == 5 || orderInfo?.orderStatus == 1 || orderInfo?.orderStatus == 2) && carStatus != 2) {
                    vehicleListAdapter?.setCarData(vehicleArrayList, shopKind, shopInfo, businessTag)
                } else {
                    vehicleListAdapter?.setCarData(arrayListOf<Vehicle>(), shopKind, shopInfo, businessTag)
                }

                rv_vlf_instant_car?.adapter = vehicleListAdapter


            }
            // A tap without a token opens the login fragment through the bus. With a token, the
            // tapped image and position are stored first, because startVehicleDetail reads both.
            vehicleListAdapter?.setVehicleDetailItemClickListener(object : VehicleDetailItemClickListener {
                override fun onItemClick(mPosition: Int, view: View?, imageView: ImageView?, transitionName: String?, vin: String?, contentView: View?, contentTransitionName: String?) {
                    val token = ApiUtils.getToken(_mActivity)
                    if (TextUtils.isEmpty(token)) {
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.showLoginFragment(false, false)));
                    } else {
                        transitionImageView = imageView
                        listClickPosition = mPosition
                        startVehicleDetail()
                    }
                }
            })
            rv_vlf_instant_car?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val layoutManager = rv_vlf_instant_car?.layoutManager as LinearLayoutManager
                    if (layoutManager is LinearLayoutManager) {
                        layoutManager.findLastVisibleItemPosition()
                    }
                }
            })
            // Cleared so the direct build in this branch runs only once.
            isOpen = false
        } else {
            // When not opened directly, the list goes to the view model instead. The carStatus
            // observer in initData is the other place where the adapter is built or refreshed.
            vehicleListViewModel.setListData(vehicleArrayList, shopInfo, rentMethod)
        }


    }

    /**
     * Subscribes to the view model's outputs using this fragment as lifecycle owner. Most results
     * become EventBus posts, header text updates or a start of the detail screen.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        vehicleListViewModel.carStatus.observe(this, Observer { carStatusNew ->
            AppLog.e("ssss1", "OrderInfoListEvent")
            // vehicleArrayList may be the very same list object as rentDayList or rentHourList (it
            // is assigned, not copied, in initView and in the tab listeners), so this clear() is
            // skipped then, leaving that list intact before the new list from the view model
            // replaces the reference.
            if (vehicleArrayList !== rentDayList && vehicleArrayList !== rentHourList) vehicleArrayList?.clear()
            // The new state is written to the fields before the adapter step. That way setShopInfo
            // and the list condition below see the new carStatus, shopKind and shopInfo.
            carStatus = carStatusNew.carStatus
            vehicleArrayList = carStatusNew.vehicleList as MutableList<Vehicle>?
            shopKind = carStatusNew.shopKind
            shopInfo = carStatusNew.shopInfo
            showBook = carStatusNew.showBook

            // Same rule as in initView: reuse the adapter if it exists, otherwise build it with a
            // fresh header. Here the adapter receives carStatusNew.vehicleList directly.
            if (vehicleListAdapter != null) {

                setShopInfo(shopInfo, rentMethod)
                if (rentMethod == 0 && (orderInfo == null || orderInfo?.orderStatus == 5 || orderInfo?.orderStatus == 1 || orderInfo?.orderStatus == 2) && carStatus != 2) {
                    vehicleListAdapter?.setCarData(carStatusNew.vehicleList, shopKind, shopInfo, businessTag)
                } else {
                    vehicleListAdapter?.setCarData(arrayListOf<Vehicle>(), shopKind, shopInfo, businessTag)
                }
                vehicleListAdapter?.notifyDataSetChanged()
            } else {
                val layoutManager = LinearLayoutManager(getContext())
                rv_vlf_instant_car?.layoutManager = layoutManager
                vehicleListAdapter = VehicleListAdapter(getContext())
                rv_vlf_instant_car?.setHasFixedSize(true)
                vehicleListAdapter?.addHeader(getShopHeaderView(shopInfo))
                if (rentMethod == 0 && (orderInfo == null || orderInfo?.orderStatus == 5 || orderInfo?.orderStatus == 1 || orderInfo?.orderStatus == 2) && carStatus != 2) {
                    vehicleListAdapter?.setCarData(carStatusNew.vehicleList, shopKind, shopInfo, businessTag)
                } else {
                    vehicleListAdapter?.setCarData(arrayListOf<Vehicle>(), shopKind, shopInfo, businessTag)
                }
                rv_vlf_instant_car?.adapter = vehicleListAdapter
            }
            vehicleListAdapter?.setVehicleDetailItemClickListener(object : VehicleDetailItemClickListener {
                override fun onItemClick(mPosition: Int, view: View?, imageView: ImageView?, transitionName: String?, vin: String?, contentView: View?, contentTransitionName: String?) {
                    val token = ApiUtils.getToken(_mActivity)
                    if (TextUtils.isEmpty(token)) {
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.showLoginFragment(false, false)));
                    } else {
                        transitionImageView = imageView
                        listClickPosition = mPosition
                        startVehicleDetail()
                    }
                }
            })
            rv_vlf_instant_car?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val layoutManager = rv_vlf_instant_car?.layoutManager as LinearLayoutManager
                    if (layoutManager is LinearLayoutManager) {
                        layoutManager.findLastVisibleItemPosition()
                    }
                }
            })

            // For rentMethod 0 the current carStatus and showBook are passed on with 3. Any other
            // mode sends the fixed values 4, 1 and 1.
            if (rentMethod == 0) {
                BusManager.getBus().post(UpdateBottomSheetBehaviorState(carStatus, showBook, 3))
            } else {
                BusManager.getBus().post(UpdateBottomSheetBehaviorState(4, 1,1))
            }

        })
        //  距离
        vehicleListViewModel.distance.toReactiveStream().`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe { distance ->
            tv_vlf_navigation?.text = distance
        }
        //  红包数量
        vehicleListViewModel.hongbaosize.observe(this, Observer { busStyle ->
            BusManager.getBus().post(RedPacketEvent(busStyle))
            // Only relays the received value as a RedPacketEvent for other subscribers.
            AppLog.e("ssss2", "OrderInfoListEvent")
        })
        // With a reply, the pickup starts at bookedStartTime, or at the current time when that is
        // empty. The return comes from that start and planUseDay through DateNewUtil. The plan*
        // and sys* fields get the same values here; a later calendar pick overwrites only the
        // plan* ones.
        vehicleListViewModel.bookedInfoLiveData.observe(this, Observer { appoint ->
            if (appoint != null) {
                appointChooseResponse = appoint
                planUseDay = appointChooseResponse?.dailyEntranceDaysNum
                var startTime: String? = null
                if (!TextUtils.isEmpty(appointChooseResponse?.bookedStartTime)) {
                    startTime = appointChooseResponse?.bookedStartTime
                    val formatStartTime = DateNewUtil.addDateMinut(startTime, 0, "yyyyMMddHHmmss")
                    tv_month?.text = DateNewUtil.getMonthDay(formatStartTime)
                    tv_time?.text = DateNewUtil.getTimeMin(formatStartTime) //  时间
                    startHourAndMinute = DateNewUtil.getTimeMin(formatStartTime).replace(":", "") //  HHmm  时分
                    sysStartHourAndMinute = DateNewUtil.getTimeMin(formatStartTime).replace(":", "")
                    // Keeping the first 12 characters of the yyyyMMddHHmmss value and appending
                    // "00" zeroes the seconds. A value ending in 37 seconds therefore ends in 00.
                    planPickupDate = formatStartTime.substring(0, 12) + "00"
                    sysPlanPickupDate = formatStartTime.substring(0, 12) + "00"
                    //  星期处理
                    tv_week?.text = DateNewUtil.dateToWeek(formatStartTime)

                    //  日期处理
                    val returnDate = DateNewUtil.afterDayByStr(formatStartTime, planUseDay!!, "yyyyMMddHHmmss")
                    tv_end_data?.text = DateNewUtil.getMonthDay(returnDate)
                    tv_end_time?.text = DateNewUtil.getTimeMin(returnDate) //  时间
                    endHourAndMinute = DateNewUtil.getTimeMin(returnDate).replace(":", "")  //  HHmm
                    sysEndHourAndMinute = DateNewUtil.getTimeMin(returnDate).replace(":", "")
                    planReturnDate = returnDate.substring(0, 12) + "00"
                    sysPlanReturnDate = returnDate.substring(0, 12) + "00"
                    //  星期处理
                    tv_end_week?.text = DateNewUtil.dateToWeek(returnDate)

                } else {
                    //  没有预约开始时间时从当前时间开始
                    val dateStr = DateNewUtil.getFormatDateStr(Date(), "yyyyMMddHHmmss")
                    planPickupDate = dateStr
                    sysPlanPickupDate = dateStr
                    tv_month?.text = DateNewUtil.getMonthDay(dateStr)
                    tv_time?.text = DateNewUtil.getTimeMin(dateStr) //  时间
                    startHourAndMinute = DateNewUtil.getTimeMin(dateStr).replace(":", "") + "00"//  HHmmss  时分秒
                    sysStartHourAndMinute = DateNewUtil.getTimeMin(dateStr).replace(":", "") + "00"
                    //  星期处理
                    tv_week?.text = DateNewUtil.dateToWeek(dateStr)

                    //  日期处理
                    val returnDate = DateNewUtil.afterDay(Date(), planUseDay!!, "yyyyMMddHHmmss")
                    planReturnDate = returnDate
                    sysPlanReturnDate = returnDate
                    tv_end_data?.text = DateNewUtil.getMonthDay(returnDate)
                    tv_end_time?.text = DateNewUtil.getTimeMin(returnDate) //  时间
                    endHourAndMinute = DateNewUtil.getTimeMin(returnDate).replace(":", "") + "00" //  HHmmss
                    sysEndHourAndMinute = DateNewUtil.getTimeMin(returnDate).replace(":", "") + "00"
                    //  星期处理
                    tv_end_week?.text = DateNewUtil.dateToWeek(returnDate)
                }
                // The day count is shown in regular 12sp here. A calendar pick in getPickTime
                // later switches it to bold 18sp.
                tv_total_day?.text = planUseDay.toString()
                tv_total_day?.textSize = 12f
                tv_total_day?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tv_total_unit?.text = "天"
                tv_total_unit?.textSize = 12f

            } else {
                // The day count from an earlier booking reply is kept; with none the field is set
                // to 1, as the label below shows, so the car list gets the same count. The return
                // date is now plus that many days.
                planUseDay = planUseDay?.takeIf { it > 0 } ?: 1
                //  没有预约信息时从当前时间开始
                val dateStr = DateNewUtil.getFormatDateStr(Date(), "yyyyMMddHHmmss")
                // Same pickup and return setup as the empty-start branch above, from the current
                // time, using the day count chosen just above.
                planPickupDate = dateStr
                sysPlanPickupDate = dateStr
                tv_month?.text = DateNewUtil.getMonthDay(dateStr)
                tv_time?.text = DateNewUtil.getTimeMin(dateStr) //  时间
                startHourAndMinute = DateNewUtil.getTimeMin(dateStr).replace(":", "") + "00"//  HHmmss  时分秒
                sysStartHourAndMinute = DateNewUtil.getTimeMin(dateStr).replace(":", "") + "00"
                //  星期处理
                tv_week?.text = DateNewUtil.dateToWeek(dateStr)

                //  日期处理
                val returnDate = DateNewUtil.afterDay(Date(), planUseDay!!, "yyyyMMddHHmmss")
                planReturnDate = returnDate
                sysPlanReturnDate = returnDate
                tv_end_data?.text = DateNewUtil.getMonthDay(returnDate)
                tv_end_time?.text = DateNewUtil.getTimeMin(returnDate) //  时间
                endHourAndMinute = DateNewUtil.getTimeMin(returnDate).replace(":", "") + "00"  //  HHmmss
                sysEndHourAndMinute = DateNewUtil.getTimeMin(returnDate).replace(":", "") + "00"
                //  星期处理
                tv_end_week?.text = DateNewUtil.dateToWeek(returnDate)

                tv_total_day?.text = "1"
                tv_total_day?.textSize = 12f
                tv_total_day?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tv_total_unit?.text = "天"
                tv_total_unit?.textSize = 12f

            }

        })
        // Only posts BaseLoadingEvent(0, 1), the same event the error and booking-list observers
        // post before their own work.
        vehicleListViewModel.toLoginFragment.observe(this, Observer {
            BusManager.getBus().post(BaseLoadingEvent(0, 1))

        })
        // Posts the same loading event, then shows the message as a toast.
        vehicleListViewModel.errorInfoToast.observe(this, Observer {
            BusManager.getBus().post(BaseLoadingEvent(0, 1))
            ToastNoicon.getToastView(_mActivity, it);
        })
        // Result of the query started by station_booking_browse_car. A null result means no
        // bookable model, and only analytics and a toast follow.
        vehicleListViewModel.bookVehicleListLiveData.observe(this, Observer {
            BusManager.getBus().post(BaseLoadingEvent(0, 1))
            if (it == null) {
                ToolsAnalysysBury.btn_click(_mActivity, "用车卡片", "暂无可预约车型", "去选车型")
                ToastNoicon.getToastView(_mActivity, "暂无可预约车型");
            } else {
                ToolsAnalysysBury.btn_click(_mActivity, "用车卡片", "", "去选车型")
                // A calendar pick (selectPlanUseDay not 0f) takes precedence over planUseDay as
                // the day count passed on. Example: planUseDay 1 with a pick of 3 passes 3f. The
                // unit text is read back from tv_total_unit.
                if (selectPlanUseDay == 0f) {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getAppointCarListFragment(it!!, shopInfo, planPickupDate, planReturnDate, planUseDay!!.toFloat(),
                        appointChooseResponse, sysPlanPickupDate, sysPlanReturnDate, sysStartHourAndMinute, sysEndHourAndMinute, tv_total_unit?.text.toString(), null, 0, 0, "")));
                } else {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getAppointCarListFragment(it!!, shopInfo, planPickupDate, planReturnDate,
                        selectPlanUseDay!!, appointChooseResponse, sysPlanPickupDate, sysPlanReturnDate, sysStartHourAndMinute, sysEndHourAndMinute, tv_total_unit?.text.toString(), null, 0, 0, "")));
                }

            }

        })
        // True routes to login. Any other value, including false, opens the detail screen for the
        // current listClickPosition.
        vehicleListViewModel.toLogin.observe(this, Observer {
            if (it == true) {
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.showLoginFragment(false, false)));
            } else {
                startVehicleDetail()
            }
        })


    }

    /**
     * Inflates the header without attaching it; the RecyclerView supplies only layout params. It
     * binds every header view field, sets their first state from orderInfo, carStatus and
     * shopInfo, calls setShopInfo, wires the listeners, and returns the root for addHeader.
     */
    private fun getShopHeaderView(shopInfo: ShopInfo?): View? {
        val inflaterHeader = LayoutInflater.from(_mActivity)
        val rootView = inflaterHeader.inflate(R.layout.vehicle_cars_item_header_new, rv_vlf_instant_car, false)
        ll_shop_info = rootView?.findViewById(R.id.ll_shop_info)
        tv_open_time = rootView?.findViewById(R.id.tv_open_time)
        tv_change_account = rootView?.findViewById(R.id.tv_change_account)
        tv_return_fee = rootView?.findViewById(R.id.tv_return_fee)
        tv_cross_area_fee = rootView?.findViewById(R.id.tv_cross_area_fee)
        ll_return_fee = rootView?.findViewById(R.id.ll_return_fee)
        ll_cross_area = rootView?.findViewById(R.id.ll_cross_area)
        ll_cross_area_title = rootView?.findViewById(R.id.ll_cross_area_title)
        tv_shop_car_num = rootView?.findViewById(R.id.tv_shop_car_num)
        cl_vlf_detail = rootView?.findViewById(R.id.cl_vlf_detail)
        iv_vlf_preferential = rootView?.findViewById(R.id.iv_vlf_preferential)
        tv_vlf_transfer_station = rootView?.findViewById(R.id.tv_vlf_transfer_station)
        tv_vlf_shop_name = rootView?.findViewById(R.id.tv_vlf_shop_name)
        tv_vlf_park_tip = rootView?.findViewById(R.id.tv_vlf_park_tip)
        tv_vlf_adress = rootView?.findViewById(R.id.tv_vlf_adress)
        tv_vlf_navigation = rootView?.findViewById(R.id.tv_vlf_navigation)
        cl_vlf_appointment = rootView?.findViewById(R.id.cl_vlf_appointment)
        tv_month = rootView?.findViewById(R.id.tv_month)
        tv_week = rootView?.findViewById(R.id.tv_week)
        tv_time = rootView?.findViewById(R.id.tv_time)
        tv_total_day = rootView?.findViewById(R.id.tv_total_days)
        tv_total_unit = rootView?.findViewById(R.id.tv_total_unit)
        tv_end_data = rootView?.findViewById(R.id.tv_end_data)
        tv_end_week = rootView?.findViewById(R.id.tv_end_week)
        tv_end_time = rootView?.findViewById(R.id.tv_end_time)
        ry_choose_time = rootView?.findViewById(R.id.ry_choose_time)
        station_booking_browse_car = rootView?.findViewById(R.id.station_booking_browse_car)
        rl_vlf_no_car = rootView?.findViewById(R.id.rl_vlf_no_car)
        rl_vlf_no_open = rootView?.findViewById(R.id.rl_vlf_no_open)
        station_tips_no_car = rootView?.findViewById(R.id.station_tips_no_car)
        tv_vlf_desc1 = rootView?.findViewById(R.id.tv_vlf_desc1)
        tv_vlf_desc2 = rootView?.findViewById(R.id.tv_vlf_desc2)
        tv_vlf_desc3 = rootView?.findViewById(R.id.tv_vlf_desc3)
        tv_vlf_desc11 = rootView?.findViewById(R.id.tv_vlf_desc11)
        tv_vlf_desc22 = rootView?.findViewById(R.id.tv_vlf_desc22)
        tv_vlf_desc33 = rootView?.findViewById(R.id.tv_vlf_desc33)
        tv_vlf_reserved_car = rootView?.findViewById(R.id.tv_vlf_reserved_car)
        tv_vlf_reserved_car1 = rootView?.findViewById(R.id.tv_vlf_reserved_car1)
        ll_vla_nav = rootView?.findViewById(R.id.ll_vla_nav)
        tv_shop_time = rootView.findViewById(R.id.tv_shop_time)
        ot_contact_support = rootView.findViewById(R.id.ot_contact_support)
        rg_vehicle_tag = rootView.findViewById(R.id.rg_vehicle_tag)
        rb_one = rootView.findViewById(R.id.rb_one)
        rb_two = rootView.findViewById(R.id.rb_two)


        //  根据订单状态决定网点信息栏的显示
        if (orderInfo == null) {
            ll_shop_info?.visibility = View.GONE
        } else {
            if (orderInfo?.orderStatus == 5) {
                ll_shop_info?.visibility = View.GONE
            } else if (orderInfo != null && (orderInfo?.rentMethod == 3 || orderInfo?.orderStatus == 2 || orderInfo?.orderStatus == 1)) {
                ll_shop_info?.visibility = View.GONE
            } else {
                ll_shop_info?.visibility = View.VISIBLE

                if (orderInfo?.returnVehicleInfoDto?.planReturnStoreSeq == shopInfo?.shopSeq) {
                    ot_contact_support?.text = "导航至还车网点"
                } else {
                    ot_contact_support?.text = "导航至此网点"
                }
            }
        }
        //  预约订单不显示查看网点车辆
        if (orderInfo != null && orderInfo?.rentMethod == 3) {
            tv_shop_car_num?.visibility = View.GONE
            ot_contact_support?.setBackgroundResource(R.drawable.base_bg_button22)
        } else {
            tv_shop_car_num?.visibility = View.VISIBLE
            ot_contact_support?.setBackgroundResource(R.drawable.base_bg_begin_use_button)
        }

        // carStatus 1 and 2 grey out the car button and make it unclickable, each with its own
        // label. Any other value makes it clickable.
        when (carStatus) {
            2 -> {
                tv_shop_car_num?.text = "网点休息中"
                tv_shop_car_num?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_50999999))
                tv_shop_car_num?.isClickable = false
                tv_shop_car_num?.setBackgroundResource(R.drawable.button_cancel)
            }
            1 -> {
                tv_shop_car_num?.text = "网点暂无车辆"
                tv_shop_car_num?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_50999999))
                tv_shop_car_num?.isClickable = false
                tv_shop_car_num?.setBackgroundResource(R.drawable.button_cancel)
            }
            else -> {
                tv_shop_car_num?.text = "查看网点车辆"
                tv_shop_car_num?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_999999))
                tv_shop_car_num?.isClickable = true
                tv_shop_car_num?.setBackgroundResource(R.drawable.base_bg_cancel_order_button)
            }
        }


        // A value of exactly "24" gets the 24-hour label. Otherwise the first five and last five
        // characters are split over two lines, so a value shaped HH:mm-HH:mm becomes "HH:mm-"
        // above "HH:mm". A string shorter than five characters makes substring throw.
        val shopTime = Tools.getBusinessTime(shopInfo)
        if (shopTime == "24") {
            val time = Tools.getSpannableTextNew("24", "%s小时")
            tv_open_time?.text = time
        } else {
            val textStart = shopTime.substring(0, 5)
            val textEnd = shopTime.substring(shopTime!!.length - 5, shopTime.length)
            val businessTime = "$textStart-\n$textEnd"
            tv_open_time?.text = businessTime
            tv_open_time?.textSize = 14f
        }
        tv_open_time?.typeface = mediumTypeFace
        tv_change_account?.typeface = mediumTypeFace
        // If stackCnt is null, toString gives "null", and that string is what gets formatted.
        tv_change_account?.text = Tools.getSpannableOneText(shopInfo?.stackCnt.toString())
        //  日/时 还车费
        if (orderInfo != null && orderInfo?.rentMethod == 0) {
            // toInt truncates, so an amount such as 0.5 counts as 0 and hides the row.
            if (shopInfo != null && shopInfo?.returnVehAmount?.toInt() == 0) {
                ll_return_fee?.visibility = View.GONE
            } else {
                ll_return_fee?.visibility = View.VISIBLE
                // A BigDecimal built from the string form, then stripTrailingZeros and
                // toPlainString. 12.50 shows as 12.5, and 20.0 shows as 20 rather than 2E+1.
                val bigHomeReturn = BigDecimal(shopInfo?.returnVehAmount.toString())
                val timeHomeReturn = Tools.getSpannableTextNew(bigHomeReturn.stripTrailingZeros().toPlainString(), "%s元")
                tv_return_fee?.text = timeHomeReturn
                tv_return_fee?.typeface = mediumTypeFace
            }
        } else if (orderInfo != null && orderInfo?.rentMethod == 2) {
            if (shopInfo?.dailyShopAmountDetail != null) {
                if (shopInfo?.dailyShopAmountDetail!!.shopReturnVehAmount == 0f) {
                    ll_return_fee?.visibility = View.GONE
                } else {
                    ll_return_fee?.visibility = View.VISIBLE
                    val bigDailyReturn = BigDecimal(shopInfo?.dailyShopAmountDetail!!.shopReturnVehAmount.toString())
                    val timeDailyReturn = Tools.getSpannableTextNew(bigDailyReturn.stripTrailingZeros().toPlainString(), "%s元")
                    tv_return_fee?.text = timeDailyReturn
                    tv_return_fee?.typeface = mediumTypeFace
                }
            } else {
                ll_return_fee?.visibility = View.GONE
            }

        } else if (orderInfo != null && orderInfo?.rentMethod == 3) {
            if (shopInfo?.bookingShopAmountDetail != null) {
                if (shopInfo?.bookingShopAmountDetail!!.shopReturnVehAmount == 0f) {
                    ll_return_fee?.visibility = View.GONE
                } else {
                    ll_return_fee?.visibility = View.VISIBLE
                    val bigBookingReturn = BigDecimal(shopInfo?.bookingShopAmountDetail!!.shopReturnVehAmount.toString())
                    val timeBookingReturn = Tools.getSpannableTextNew(bigBookingReturn.stripTrailingZeros().toPlainString(), "%s元")
                    tv_return_fee?.text = timeBookingReturn
                    tv_return_fee?.typeface = mediumTypeFace
                }
            } else {
                ll_return_fee?.visibility = View.GONE
            }
        }
        // 跨区费
        if (shopInfo?.driverInAmount == 0) {
            ll_cross_area?.visibility = View.GONE
        } else {
            ll_cross_area?.visibility = View.VISIBLE
            tv_cross_area_fee?.text = "${shopInfo?.driverInAmount}元"
            tv_cross_area_fee?.typeface = mediumTypeFace
        }



        tv_vlf_shop_name?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tv_month?.typeface = boldTypeFace
        tv_end_data?.typeface = boldTypeFace

        // setShopInfo runs after the status texts above, and the tab rule below runs after it. The
        // tab rule therefore sets the final tab visibility for this header build.
        setShopInfo(shopInfo, rentMethod)


        // For carStatus 1 or 2 the tap does nothing. Otherwise the shop bar is hidden, the tabs
        // show only when both lists have cars, the adapter reloads the active list, and
        // ChangeCarListHightEvent is posted for other subscribers.
        tv_shop_car_num?.setOnClickListener {
            if (carStatus == 1 || carStatus == 2) {

            } else {
                ll_shop_info?.visibility = View.GONE
                if (!rentHourList.isNullOrEmpty() && !rentDayList.isNullOrEmpty()) {
                    rg_vehicle_tag?.visibility = View.VISIBLE
                } else {
                    rg_vehicle_tag?.visibility = View.GONE
                }
                vehicleListAdapter?.setCarData2(vehicleArrayList)
                vehicleListAdapter?.notifyDataSetChanged()
                BusManager.getBus().post(ChangeCarListHightEvent())

            }
        }
        // Navigation needs both a current location and shopInfo. Without either, the tap is
        // ignored.
        ot_contact_support?.setOnClickListener {
            val currentLocation = MapUtil.getCurrentLocation()
            if (currentLocation != null && shopInfo != null) {
                CheckMapTool.getMaps(_mActivity, "0", shopInfo!!.navigateAddress, currentLocation!!.latitude, currentLocation!!.longitude, shopInfo!!.latitude.toDouble(), shopInfo!!.longitude.toDouble(), "mapfragment")
            }
        }

        // Both reserve buttons post ClickTabEvent(2) after logging which empty state they were
        // tapped in.
        tv_vlf_reserved_car?.setOnClickListener {
            ToolsAnalysysBury.btn_click(_mActivity, "网点车辆列表", "当前网点暂无可用车辆", "预约用车")
            BusManager.getBus().post(ClickTabEvent(2))
        }
        tv_vlf_reserved_car1?.setOnClickListener {
            ToolsAnalysysBury.btn_click(_mActivity, "网点车辆列表", "网点休息", "预约用车")

            BusManager.getBus().post(ClickTabEvent(2))

        }

        // Tabs show only when both lists have cars, carStatus is neither 1 nor 2, and there is no
        // order.
        if (!rentHourList.isNullOrEmpty() && !rentDayList.isNullOrEmpty() && carStatus != 2 && carStatus != 1 && orderInfo == null) {
            rg_vehicle_tag?.visibility = View.VISIBLE
        } else {
            rg_vehicle_tag?.visibility = View.GONE
        }


        //  日时租范围 --- 展示 时租用车列表
        if (tabLocation == "1,2") {
            rb_one?.text = "时租用车·" + (rentHourList?.size ?: 0)
            rb_two?.text = "日租用车·" + (rentDayList?.size ?: 0)
        } else {
            rb_one?.text = "日租用车·" + (rentDayList?.size ?: 0)
            rb_two?.text = "时租用车·" + (rentHourList?.size ?: 0)
        }

        // The buttons sit in a LinearLayout, not a RadioGroup, so each click checks its own button
        // and clears the other by hand.
        rb_one?.setOnClickListener {
            rb_one?.isChecked = true
            rb_two?.isChecked = false
        }

        rb_two?.setOnClickListener {
            rb_two?.isChecked = true
            rb_one?.isChecked = false
        }
        // The list is chosen from the label prefix rather than from the button, because
        // tabLocation decides which label each button carries. The list is assigned by reference
        // to vehicleArrayList, and both businessTag fields are updated with it.
        rb_one?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                rb_one?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_2c4155))
                rb_one?.strokeWidth = 0.9f
                if (rb_one?.text.toString().trim().startsWith("日租")) {
                    vehicleArrayList = rentDayList
                    vehicleListAdapter?.businessTag = 2
                    businessTag = 2
                    vehicleListAdapter?.setCarData2(rentDayList)
                    ToolsAnalysysBury.btn_click(_mActivity, "网点车辆列表", "", "日租用车")
                } else {
                    ToolsAnalysysBury.btn_click(_mActivity, "网点车辆列表", "", "时租用车")
                    vehicleArrayList = rentHourList
                    vehicleListAdapter?.businessTag = 1
                    businessTag = 1
                    vehicleListAdapter?.setCarData2(rentHourList)
                }
                vehicleListAdapter?.notifyDataSetChanged()
            } else {
                rb_one?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_cc2c4155))
                rb_one?.strokeWidth = 0f
            }
        }

        rb_two?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                rb_two?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_2c4155))
                rb_two?.strokeWidth = 0.9f
                if (rb_two?.text.toString().trim().startsWith("时租")) {
                    vehicleArrayList = rentHourList
                    vehicleListAdapter?.businessTag = 1
                    businessTag = 1
                    vehicleListAdapter?.setCarData2(rentHourList)
                    ToolsAnalysysBury.btn_click(_mActivity, "网点车辆列表", "", "时租用车")
                } else {
                    vehicleArrayList = rentDayList
                    vehicleListAdapter?.businessTag = 2
                    businessTag = 2
                    vehicleListAdapter?.setCarData2(rentDayList)
                    ToolsAnalysysBury.btn_click(_mActivity, "网点车辆列表", "", "日租用车")

                }
                vehicleListAdapter?.notifyDataSetChanged()
            } else {
                rb_two?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_cc2c4155))
                rb_two?.strokeWidth = 0f
            }
        }


        // setUnDoubleClick guards against repeated taps. The loading event is posted before the
        // query, and the bookVehicleListLiveData observer handles the result.
        station_booking_browse_car?.setOnClickListener {
            Tools.setUnDoubleClick(it)
            BusManager.getBus().post(BaseLoadingEvent("", 3, 1));
            vehicleListViewModel.queryBookVehicleModelList(shopInfo?.shopSeq, planPickupDate, planReturnDate)
            ToolsAnalysysBury.btn_click(_mActivity, "请选择用车时间", "", "去选车型")
        }
        // Works only after a booking reply has arrived. shopInfo is dereferenced with !!, and the
        // same shopSeq is sent as both shop arguments.
        ry_choose_time?.setOnClickListener {
            if (appointChooseResponse != null) {
                BusManager.getBus().post(StartMainBrotherFragmentEvent(
                    RouteUtils.getCalendarAppointmentFragment(planPickupDate, planReturnDate, appointChooseResponse!!.bookedStartTime, appointChooseResponse!!.bookedEndTime,
                        appointChooseResponse!!.dailyEntranceDaysNum, appointChooseResponse?.shopOpenTime,
                        appointChooseResponse?.shopCloseTime, appointChooseResponse?.returnShopOpenTime, appointChooseResponse?.returnShopCloseTime, appointChooseResponse!!.canRentCarTime,
                        sysStartHourAndMinute, sysEndHourAndMinute, shopInfo!!.shopSeq, shopInfo!!.shopSeq, 0, 0, "", shopInfo!!.select_city)));
            }
        }
        return rootView
    }

    //  预约的取/还车时间 yyyyMMddHHmmss
    private var planPickupDate: String? = null
    /**
     * Both start null and are filled by the booking-reply observer or by getPickTime. The booking
     * query and the calendar route send them unchanged.
     */
    private var planReturnDate: String? = null

    //  预约的取/还车时分
    var startHourAndMinute: String = ""
    /**
     * Overwritten by getPickTime with the values carried by the event.
     */
    var endHourAndMinute: String = ""


    //  默认的取/还车时间
    private var sysPlanPickupDate: String? = null
    /**
     * The sys* values are set only by the booking-reply observer. They keep the shop's default
     * window after a calendar pick changes the plan* values.
     */
    private var sysPlanReturnDate: String? = null
    var sysStartHourAndMinute: String = ""
    var sysEndHourAndMinute: String = ""

    /**
     * Does nothing when shopInfo is null. With index 0 (the rentMethod), carStatus 0 and 3 show
     * just the detail block; 1 adds the no-car panel and 2 the closed panel, unless the order
     * status is 3 or 4. Index 1 shows only the detail block; other index values leave visibility
     * as it was. The activity tip, name, address, distance and click targets follow.
     */
    private fun setShopInfo(shopInfo: ShopInfo?, index: Int) {
        shopInfo?.also { info ->
            if (index == 0) {
                when (carStatus) {
                    0 -> {
                        rg_vehicle_tag?.visibility = View.VISIBLE
                        if (index == 0) {
                            cl_vlf_detail?.visibility = View.VISIBLE
                            cl_vlf_appointment?.visibility = View.GONE
                            rl_vlf_no_car?.visibility = View.GONE
                            rl_vlf_no_open?.visibility = View.GONE
                        } else {
                            cl_vlf_detail?.visibility = View.VISIBLE
                            cl_vlf_appointment?.visibility = View.GONE
                            rl_vlf_no_car?.visibility = View.GONE
                            rl_vlf_no_open?.visibility = View.GONE
                        }
                        v_vlf_bottom_bg?.visibility = View.GONE
                    }
                    1 -> {
                        rg_vehicle_tag?.visibility = View.GONE
                        if (index == 0) {
                            cl_vlf_detail?.visibility = View.VISIBLE
                            cl_vlf_appointment?.visibility = View.GONE

                            if (orderInfo == null || (orderInfo?.orderStatus != 3 && orderInfo?.orderStatus != 4)) {
                                rl_vlf_no_car?.visibility = View.VISIBLE
                            } else {
                                rl_vlf_no_car?.visibility = View.GONE
                            }
                            rl_vlf_no_open?.visibility = View.GONE
                        } else {
                            cl_vlf_detail?.visibility = View.VISIBLE
                            cl_vlf_appointment?.visibility = View.GONE
                            rl_vlf_no_car?.visibility = View.GONE
                            rl_vlf_no_open?.visibility = View.GONE
                        }

                        // The panel text depends on CommonConfig.hasAppointRent. Without it there
                        // is no reserve button, only a line suggesting another shop.
                        if (!CommonConfig.hasAppointRent) {
                            tv_vlf_desc1?.text = "- 去别的网点看看吧 -"
                            tv_vlf_desc2?.text = ""
                            tv_vlf_desc3?.text = ""
                            station_tips_no_car?.text = "当前网点暂无可用车辆"
                            tv_vlf_reserved_car?.visibility = View.GONE
                        } else {
                            station_tips_no_car?.text = "当前网点暂无可用车辆"
                            tv_vlf_desc1?.text = "- 您还可以尝试"
                            tv_vlf_desc2?.text = "预约用车"
                            tv_vlf_desc3?.text = " -"
                            tv_vlf_reserved_car?.visibility = View.VISIBLE
                        }

                        v_vlf_bottom_bg?.visibility = View.GONE
                    }
                    2 -> {
                        rg_vehicle_tag?.visibility = View.GONE
                        if (index == 0) {
                            cl_vlf_detail?.visibility = View.VISIBLE
                            cl_vlf_appointment?.visibility = View.GONE
                            rl_vlf_no_car?.visibility = View.GONE
                            if (orderInfo == null || (orderInfo?.orderStatus != 3 && orderInfo?.orderStatus != 4)) {
                                rl_vlf_no_open?.visibility = View.VISIBLE
                            } else {
                                rl_vlf_no_open?.visibility = View.GONE
                            }
                        } else {
                            cl_vlf_detail?.visibility = View.VISIBLE
                            cl_vlf_appointment?.visibility = View.GONE
                            rl_vlf_no_car?.visibility = View.GONE
                            rl_vlf_no_open?.visibility = View.GONE
                        }

                        if (!CommonConfig.hasAppointRent) {
                            tv_vlf_desc11?.text = "- 去别的网点看看吧 -"
                            tv_vlf_desc22?.text = ""
                            tv_vlf_desc33?.text = ""
                            tv_vlf_reserved_car1?.visibility = View.GONE
                        } else {
                            tv_vlf_desc11?.text = "- 您还可以尝试"
                            tv_vlf_desc22?.text = "预约用车"
                            tv_vlf_desc33?.text = " -"
                            tv_vlf_reserved_car1?.visibility = View.VISIBLE
                        }

                        //  营业时间 HHmm
                        val shopOpenTime = info.shopOpenTime
                        val shopCloseTime = info.shopCloseTime
                        if (shopOpenTime != null && shopCloseTime != null) {
                            if (TextUtils.isEmpty(shopOpenTime) && TextUtils.isEmpty(shopCloseTime)) {
                                tv_shop_time?.text = "网点营业时间:24小时"
                            } else if (shopOpenTime.length >= 4 && shopCloseTime.length >= 4) {
                                val openTime = shopOpenTime.substring(0, 2) + ":" + shopOpenTime.substring(2, 4)
                                val closeTime = shopCloseTime.substring(0, 2) + ":" + shopCloseTime.substring(2, 4)
                                tv_shop_time?.text = "网点营业时间: " + openTime + "-" + closeTime
                            }
                            v_vlf_bottom_bg?.visibility = View.GONE
                        }
                    }
                    3 -> {
                        rg_vehicle_tag?.visibility = View.GONE
                        if (index == 0) {
                            cl_vlf_detail?.visibility = View.VISIBLE
                            cl_vlf_appointment?.visibility = View.GONE
                            rl_vlf_no_car?.visibility = View.GONE
                            rl_vlf_no_open?.visibility = View.GONE
                        } else {
                            cl_vlf_detail?.visibility = View.VISIBLE
                            cl_vlf_appointment?.visibility = View.GONE
                            rl_vlf_no_car?.visibility = View.GONE
                            rl_vlf_no_open?.visibility = View.GONE
                        }
                        v_vlf_bottom_bg?.visibility = View.GONE
                    }
                }
            } else if (index == 1) {
                cl_vlf_detail?.visibility = View.VISIBLE
                cl_vlf_appointment?.visibility = View.GONE
                rl_vlf_no_car?.visibility = View.GONE
                rl_vlf_no_open?.visibility = View.GONE
                rg_vehicle_tag?.visibility = View.GONE
                v_vlf_bottom_bg?.visibility = View.GONE
            }

            //  网点活动
            if (!TextUtils.isEmpty(info.newActivityText)) {
                if (info.activityType == 1) {
                    if (!TextUtils.isEmpty(info.appRemark)) {
                        tv_vlf_park_tip?.visibility = View.VISIBLE
                        tv_vlf_park_tip?.text = "「" + info.appRemark + "」"
                    } else {
                        tv_vlf_park_tip?.visibility = View.GONE
                    }
                } else if (info.activityType == 2) {
                    if (!TextUtils.isEmpty(info.appRemark)) {
                        tv_vlf_park_tip?.visibility = View.VISIBLE
                        tv_vlf_park_tip?.text = "「" + info.appRemark + "」"
                    } else {
                        tv_vlf_park_tip?.visibility = View.GONE
                    }
                    if (TextUtils.isEmpty(info.limitReturnVehicleNo)) {
                        iv_vlf_preferential?.setImageResource(R.drawable.icon_suiting_limit_new)
                    } else {
                        // With an order, an orderSeq and a token, isLimit decides between the
                        // not-park icon and the limit icon. Without them the limit icon is used.
                        if (orderInfo != null && !TextUtils.isEmpty(orderInfo?.orderSeq) && !TextUtils.isEmpty(ApiUtils.getToken(AppUtils.getContext()))) {
                            if (isLimit(orderInfo, info.shopSeq)) {
                                iv_vlf_preferential?.setImageResource(R.drawable.icon_suiting_notpark)
                            } else {
                                iv_vlf_preferential?.setImageResource(R.drawable.icon_suiting_limit)
                            }
                        } else {
                            iv_vlf_preferential?.setImageResource(R.drawable.icon_suiting_limit)
                        }
                    }
                } else {
                    iv_vlf_preferential?.visibility = View.GONE
                    if (!TextUtils.isEmpty(info.appRemark)) {
                        tv_vlf_park_tip?.visibility = View.VISIBLE
                        tv_vlf_park_tip?.text = "「" + info.appRemark + "」"
                    } else {
                        tv_vlf_park_tip?.visibility = View.GONE
                    }
                }
            } else {
                iv_vlf_preferential?.visibility = View.GONE
                if (!TextUtils.isEmpty(info.appRemark)) {
                    tv_vlf_park_tip?.visibility = View.VISIBLE
                    tv_vlf_park_tip?.text = "「" + info.appRemark + "」"
                } else {
                    tv_vlf_park_tip?.visibility = View.GONE
                }
            }

            if (info.isTransferStation == 0) {
                tv_vlf_transfer_station?.visibility = View.GONE
            } else if (info.isDisplayTransferStation == 0) {
                tv_vlf_transfer_station?.visibility = View.GONE
            } else {
                tv_vlf_transfer_station?.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(info.shopName)) {
                tv_vlf_shop_name?.text = info.shopName
            }
            if (!TextUtils.isEmpty(info.address)) {
                tv_vlf_adress?.text = info.address
            }
            // Starts the distance calculation whose result reaches tv_vlf_navigation through the
            // distance stream subscribed in initData.
            vehicleListViewModel.calculationDistance(info)

            // These listeners are set again on every call, replacing the ones from an earlier
            // call, and they capture this call's shopInfo.
            ll_vla_nav?.setOnClickListener {
                val currentLocation = MapUtil.getCurrentLocation()
                if (currentLocation != null && shopInfo != null) {
                    CheckMapTool.getMaps(_mActivity, "0", shopInfo.navigateAddress, currentLocation.latitude, currentLocation.longitude, shopInfo.latitude.toDouble(), shopInfo.longitude.toDouble(), "mapfragment")
                }
            }
            // Opens the shop detail with whatever vehicleArrayList holds at the moment of the tap.
            cl_vlf_detail?.setOnClickListener {
                if (shopInfo != null) {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getShopDetailFragment(1, shopInfo, shopInfo.allowVehileCnt.toLong(), vehicleArrayList, orderInfo)))
                }
            }
            tv_vlf_transfer_station?.setOnClickListener {
                if (shopInfo != null) {
                    val transferStation = RouteUtils.getTransferStation(shopInfo.shopSeq)
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(transferStation))
                }
            }
            // Activity type 1 opens the red-envelope clause page. Type 2 hands the shop's activity
            // URL and limit value to the view model.
            iv_vlf_preferential?.setOnClickListener {
                if (shopInfo != null && !TextUtils.isEmpty(shopInfo.newActivityText)) {
                    if (shopInfo.activityType == 1) {
                        val url = ApiUtils.getClauseAddressByKey(_mActivity, "redEnvelopeInfo")
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.startReturnShopFee(url, shopInfo.shopSeq, "红包网点活动", 1, "")))
                    } else if (shopInfo.activityType == 2) {
                        val url: String = shopInfo.activityUrl
                        vehicleListViewModel.startEStop(url, shopInfo.shopSeq, "随E停活动说明", orderInfo, shopInfo.limitReturnVehicleNo)
                    }
                }
            }
        }
    }

    //  网点是否在订单不可还车的E停列表中
    private fun isLimit(orderInfo: OrderInfo?, shopSeq: Int): Boolean {
        // Linear scan of the order's no-return list. A null or empty list gives false, and null
        // entries are skipped. Example: a list of 12 and 40 with shopSeq 40 returns true.
        val noReturnVehicleEPark = orderInfo?.noReturnVehicleEParkList
        val mNoReturnVehicleEPark = noReturnVehicleEPark
        if (mNoReturnVehicleEPark == null || mNoReturnVehicleEPark.size <= 0) return false
        for (i in 0 until mNoReturnVehicleEPark.size) {
            val integer = mNoReturnVehicleEPark.get(i)
            if (integer != null && integer == shopSeq) {
                return true
            }
        }
        return false
    }


    @Subscribe
    fun onMapClickEvent(event: MapClickEvent) {
        // Any map tap pops the top back-stack entry of this fragment's fragmentManager.
        fragmentManager?.popBackStack()
    }

    /**
     * Priority 1 delivers marker taps here before default-priority subscribers in the same thread
     * mode. Only markers whose data is a VehileListBean are handled.
     */
    @Subscribe(priority = 1)
    fun onMarkerClickEvent(event: MapMarkerClickEvent) {
        event.itemBean?.also {
            if (it.data == null) {
                return
            }
            when (it.data) {
                is VehileListBean -> {
                    val vehileListBean = it.data as VehileListBean
                    vehileMarkerClick(vehileListBean.vin)
                }
            }
        }
    }

    /**
     * Finds the first adapter vehicle with the marker's vin and posts CarsItemClickEvent with its
     * index, which setListOnItemCLikc here receives. No match, an empty list or an empty vin posts
     * nothing.
     */
    fun vehileMarkerClick(vin: String) {
        vehicleListAdapter?.also {
            it.vehicles?.also { vehicles ->
                if (vehicles.isNotEmpty() && !TextUtils.isEmpty(vin)) {
                    for (index in vehicles.indices) {
                        if (vin == vehicles[index].vin) {
                            BusManager.getBus().post(CarsItemClickEvent(vehicleListAdapter?.vehicles, index, null))
                            return
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    fun setListOnItemCLikc(carsItemClickEvent: CarsItemClickEvent) {
        // Login is checked before anything else. position!! throws if the event carries no
        // position.
        val token: String? = ApiUtils.getToken(_mActivity)
        if (TextUtils.isEmpty(token)) {
            BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.showLoginFragment(false, false)))
            return
        }
        listClickPosition = carsItemClickEvent.position!!
        startVehicleDetail()
    }

    @Subscribe
    fun getPickTime(chooseTimeAppointment: AppointReturnDateEvent?) {
        // Calendar result: updates the plan* dates and labels, switches the day count to bold
        // 18sp, and stores dailyNum as selectPlanUseDay. toFloat throws if dailyNum is not
        // numeric; "3" gives 3f.
        chooseTimeAppointment?.also { eventTime ->
            planPickupDate = eventTime.appointStartTime
            planReturnDate = eventTime.appointEndTime
            startHourAndMinute = eventTime.startHourAndMinute
            endHourAndMinute = eventTime.endHourAndMinute
            //  星期处理
            tv_month?.text = DateNewUtil.getMonthDay(planPickupDate)
            tv_time?.text = DateNewUtil.getTimeMin(planPickupDate)
            tv_week?.text = DateNewUtil.dateToWeek(planPickupDate)

            tv_end_data?.text = DateNewUtil.getMonthDay(planReturnDate)
            tv_end_time?.text = DateNewUtil.getTimeMin(planReturnDate)
            // 星期处理
            tv_end_week?.text = DateNewUtil.dateToWeek(planReturnDate)
            tv_total_day?.text = eventTime.dailyNum
            tv_total_day?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tv_total_day?.textSize = 18f
            tv_total_unit?.text = " 天"
            selectPlanUseDay = eventTime.dailyNum.toFloat()
        }
    }

    internal fun startVehicleDetail() {
        // Does nothing for an empty list. listClickPosition must lie within vehicleArrayList, or
        // get throws. The shop and vehicle travel through CommonConfig, the adapter's businessTag
        // goes as an extra, and the stored image, when present, becomes the shared element named
        // transitionImg.
        if (vehicleArrayList != null && vehicleArrayList!!.size > 0) {
            val vehicle = vehicleArrayList?.get(listClickPosition)
            //  通过静态变量把网点和车辆传给详情页
            CommonConfig.shopInfo = shopInfo;
            CommonConfig.vehicle = vehicle;
            val intent = Intent(_mActivity, CarDetailNewActivity::class.java)
            intent.putExtra("transitionName", "");
            intent.putExtra("businessTag", vehicleListAdapter?.businessTag);
            if (transitionImageView != null) {
                val options: ActivityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(_mActivity, Pair(transitionImageView!!, "transitionImg"))
                // The scene-transition bundle is used only from Lollipop up. Lower API levels
                // start the activity plainly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ActivityCompat.startActivity(_mActivity, intent, options.toBundle())
                } else {
                    startActivity(intent)
                }
            } else {
                startActivity(intent)
            }
            // The slide animations are applied after each of the three start paths.
            _mActivity.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out)
        }
    }

    fun setCardStatus() {
        // Scrolls the list back to adapter position 0.
        rv_vlf_instant_car?.scrollToPosition(0)
    }


    @Subscribe
    fun getGuideCardExpendEvent(getGuideCardExpendEvent: GuideCardExpendEvent) {
        //  弹出车型遮罩
        if (vehicleArrayList != null && vehicleArrayList!!.isNotEmpty()) {
            addVehicleGuide()
        }
    }

    private fun addVehicleGuide() {

        // Tapping the highlighted area removes the guide and opens vehicle 0 through
        // setListOnItemCLikc, so the login check still applies.
        val target2Options2: HighlightOptions = HighlightOptions.Builder()
            .setOnClickListener {
                guideController?.remove()
                //  车辆列表跳转到车辆详情页
                setListOnItemCLikc(CarsItemClickEvent(vehicleListAdapter?.vehicles, 0, null))
            }
            .build()

        // The highlight targets the recycler's second laid-out child; getChildAt(1) is null if
        // fewer than two children exist. The label with a show count of 1 limits this guide to one
        // showing.
        NewbieGuide.with(_mActivity)
            .setLabel("vehicle_detail")
            .setShowCounts(1)
            .addGuidePage(GuidePage.newInstance()
                .addHighLightWithOptions(rv_vlf_instant_car?.getChildAt(1), HighLight.Shape.RECTANGLE, target2Options2)
                .setLayoutRes(R.layout.view_vehicle_detail_guide)
            )
            .setOnGuideChangedListener(object : OnGuideChangedListener {
                override fun onShowed(controller: Controller) {
                    guideController = controller
                    isShowGuide = true

                }

                override fun onRemoved(controller: Controller) {
                    isShowGuide = false
                }
            })
            .show()
    }

    @Subscribe
    fun showCardArrowEvent(vehicleListArrowEvent: VehicleListArrowEvent) {

    }

    override fun userEventBus() = true

    override fun onBackPressedSupport(): Boolean {
        // While the guide is showing, back closes it and the press is consumed. Otherwise default
        // handling applies.
        return if (isShowGuide) {
            //  关闭遮罩层
            guideController?.remove()
            true
        } else {
            super.onBackPressedSupport()
        }
    }


    companion object {
        /**
         * The argument keys that initView reads are set here. The list casts to Serializable need
         * runtime lists that implement it, such as ArrayList, or the cast throws. Null lists are
         * left out so initView keeps its empty defaults, while orderInfo is stored even when null.
         */
        fun newInstance(
            shopInfo: ShopInfo, orderInfo: OrderInfo?,
            rentHourList: List<Vehicle>?, rentDayList: List<Vehicle>?,
            shopType: Int, rentMethod: Int, isOpen: Boolean, carStatus: Int, showBook: Int, tabLocation: String
        ): VehicleListFragment {
            val fragment = VehicleListFragment()
            val bundle = Bundle()
            if (rentHourList != null) {
                bundle.putSerializable("rentHourList", rentHourList as Serializable)
            }
            if (rentDayList != null) {
                bundle.putSerializable("rentDayList", rentDayList as Serializable)
            }
            bundle.putString("tabLocation", tabLocation)
            bundle.putSerializable("map", SerializableHashMap())
            bundle.putSerializable("shopInfo", shopInfo)
            bundle.putSerializable("orderInfo", orderInfo)
            bundle.putInt("shopType", shopType)
            bundle.putInt("rentMethod", rentMethod)
            bundle.putInt("carStatus", carStatus)
            bundle.putInt("showBook", showBook)
            bundle.putBoolean("isOpen", isOpen)
            fragment.arguments = bundle
            return fragment
        }
    }

}
