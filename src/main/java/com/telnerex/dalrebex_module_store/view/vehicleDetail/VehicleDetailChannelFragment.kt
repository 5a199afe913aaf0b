/*
 * Shows the order page for one rental vehicle: it reads the chosen vehicle model and rental
 * details from the fragment arguments, asks VehicleDetailChannelPresenter for a price detail and
 * the vehicle user list, and fills the page when those results come back through the
 * VehicleDetailChannelView callbacks. The stored price detail is later read by the click handlers
 * for rules, pick-up and return places, fee breakdown and store restrictions, so those handlers
 * only have data to show once it has arrived. Tapping an added service recomputes
 * selectAddServiceType and asks the presenter to recalculate, and the reply replaces the fee list
 * and the total. Submitting needs a vehicle user (dataId not 0) and sends dataId, the price detail
 * id and the service type to createContractChannel. A user picked on another screen arrives as a
 * SelectVehicleUserEvent on the event bus.
 */
package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreBaseServiceChannelAdapter
import com.telnerex.dalrebex_module_store.mvp.presenter.VehicleDetailChannelPresenter
import com.telnerex.dalrebex_module_store.mvp.view.VehicleDetailChannelView
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseMvpNewFragment
import com.telnerex.module_base.base.BaseWebViewFragment
import com.telnerex.module_base.dialog.CommonIvAndTvOneButtonDialogFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.CancelRuleInfo
import com.telnerex.module_base.entity.CarInsuranceInfo
import com.telnerex.module_base.entity.CreateContractRes
import com.telnerex.module_base.entity.DistributionFeeDetail
import com.telnerex.module_base.entity.GetPriceDetailForDistributionRes
import com.telnerex.module_base.entity.GoodsVehicleModel
import com.telnerex.module_base.entity.ReCalculatePriceRes
import com.telnerex.module_base.entity.RentVehicleInfo
import com.telnerex.module_base.entity.RestrictTravelRuleInfo
import com.telnerex.module_base.entity.SendVehOrderInfo
import com.telnerex.module_base.entity.vehicleUser.CarUserInfo
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.OrderSuccessShowEvent
import com.telnerex.module_base.event.SelectVehicleUserEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.route.GoRouteUtils
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.webview.MyWebFragment
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.loader.LoaderManager
import com.telnerex.reframe.util.RxSchedulers
import com.google.gson.Gson
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.autoDispose
import com.xiaweizi.marquee.MarqueeTextView

import java.util.concurrent.TimeUnit

import kotlin.math.abs

import me.jessyan.autosize.utils.AutoSizeUtils
import me.yokeyword.fragmentation.SupportFragment

import org.greenrobot.eventbus.Subscribe

/**
 * Acts both as the MVP view the presenter calls back into and as the host of two child fragments,
 * the deposit mode and cancel rule panels, loaded into containers in its own layout.
 */
class VehicleDetailChannelFragment : BaseMvpNewFragment<VehicleDetailChannelView, VehicleDetailChannelPresenter>(),
    VehicleDetailChannelView {

    /**
     * The presenter gets the hosting activity and this fragment as its view, so every result and
     * error it produces comes back through the overrides below.
     */
    override fun initPresenter(): VehicleDetailChannelPresenter {
        return VehicleDetailChannelPresenter(_mActivity, this)
    }

    /**
     * The vehicle model taken from the arguments; its pickUpType, returnType and storeCommentScore
     * decide which texts and coordinates are used for the pick-up and return rows.
     */
    private var goodsVehicleModel: GoodsVehicleModel? = null
    /**
     * The rental request from the arguments; it supplies the pick-up and return times and the
     * user's chosen pick-up and return points, which are used for delivery types and for distance
     * display.
     */
    private var rentVehicleInfo: RentVehicleInfo? = null
    /**
     * The vehicle user currently shown; set either from the fetched list in getCarUser or from a
     * SelectVehicleUserEvent, and passed on to the select screen so it can mark the current
     * choice.
     */
    private var carUserInfo: CarUserInfo? = null
    /**
     * Passed to the select user screen and updated only by selectVehicleUserEvent; it stays false
     * when the user comes from getCarUser.
     */
    private var isMeSelf = false
    /**
     * Null until the first price detail reply; the rule, place and submit handlers all read it
     * through safe calls, so taps before the reply do nothing or send null values.
     */
    private var priceDetailForDistribution: GetPriceDetailForDistributionRes? = null
    /**
     * Replaced by every price detail and recalculation reply, so the fee breakdown screen opened
     * from the amount row always gets the latest list.
     */
    private var detailFeeList: List<DistributionFeeDetail> = mutableListOf()
    private var restrictTravelRuleInfoList: List<RestrictTravelRuleInfo> = mutableListOf()
    /**
     * 0 means no vehicle user is chosen yet; both the change user button and the submit button
     * branch on this value.
     */
    private var dataId: Long? = 0
    /**
     * The added service options shown in the grid. The same list instance is handed to the
     * adapter, and its checked flags are changed in place before each refresh.
     */
    private var carInsuranceInfo: List<CarInsuranceInfo> = mutableListOf()
    /**
     * This is the service type sent to reCalculatePrice and createContractChannel until the price
     * detail's default choice or a tap in the service list changes it.
     */
    private var selectAddServiceType = 5

    /**
     * The layout must contain every view id looked up below; most lookups use a safe call, so a
     * missing optional view is skipped rather than failing.
     */
    override val layoutId: Int get() {
        return R.layout.fragment_vehicle_detail_channel
    }

    override fun initView() {
        // Two page view analytics events are sent on every creation of this view, one for the
        // vehicle detail page and one for the order page.
        ToolsAnalysysBury.pageView(_mActivity, "车辆详情页", "预约用车")
        ToolsAnalysysBury.pageview("下单页", "")
        // Both arguments are cast without a null check, so when arguments exist they must hold a
        // GoodsVehicleModel and a RentVehicleInfo under these keys or the cast throws.
        if (arguments != null) {
            goodsVehicleModel =
                arguments?.getSerializable("goodsVehicleModel") as GoodsVehicleModel
            rentVehicleInfo = arguments?.getSerializable("rentVehicleInfo") as RentVehicleInfo
        }
        // The scroll distance over which the header image fades out and the toolbar title fades
        // in, converted from 156dp to pixels for this screen.
        val limit = AutoSizeUtils.dp2px(_mActivity, 156f)
        requireView().findViewById<NestedScrollView>(R.id.nsv_vdf_scrolll)?.setOnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY <= 0) {
                requireView().findViewById<ImageView>(R.id.iv_vdf_scal_image)?.setAlpha(1f)
                requireView().findViewById<MediumBoldTextView>(R.id.tvToolBarTitle)?.setAlpha(0f)
                // 标题头部显示，其余恢复原状
            } else if (scrollY <= limit) {
                // alpha falls in a straight line from 2 at the top to 0 at limit and is exactly 1
                // at half of limit; for example with limit 468px, scrollY 234 gives 234 * 2 / 468
                // = 1. The title gets 1 - alpha, so it only starts to show past half of limit.
                val alpha = abs(limit - scrollY).toFloat() * 2 / limit
                requireView().findViewById<ImageView>(R.id.iv_vdf_scal_image)?.setAlpha(alpha)
                requireView().findViewById<MediumBoldTextView>(R.id.tvToolBarTitle)?.setAlpha(1 - alpha)
                // 进入过渡态,title,icon 联动
            } else {
                requireView().findViewById<ImageView>(R.id.iv_vdf_scal_image)?.setAlpha(0f)
                requireView().findViewById<MediumBoldTextView>(R.id.tvToolBarTitle)?.setAlpha(1f)
                // icon 消失,title 显示
            }
        }
        // The network requests start before the service adapter is created; their replies reach
        // the adapter only through safe calls on baseServiceAdapter.
        initNetWorkData()
        initBaseServiceAdapter()

        // The text is built from HTML so the rules title inside it is drawn in a different color
        // from the lead-in words.
        requireView().findViewById<TextView>(R.id.tv_vdf_member_ship)?.text = Html.fromHtml("用车前请仔细阅读<font color='#48D391'>《会员守则》</font>")

    }

    /**
     * Kept as a field so getPriceDetailForDistribution can later change the span count to the
     * number of service options.
     */
    private var layoutManager: GridLayoutManager? = null
    /**
     * Starts two independent requests; the price detail reply lands in
     * getPriceDetailForDistribution and the user list in getCarUser, in whatever order they
     * finish.
     */
    fun initNetWorkData() {
        presenter.getPriceDetailForDistribution(goodsVehicleModel, rentVehicleInfo)
        presenter.getCarUserListDistribution()
    }
    private var baseServiceAdapter: StoreBaseServiceChannelAdapter? = null

    /**
     * Starts with three columns; the span count is reset to the option count once the price detail
     * arrives, so all options share one row.
     */
    fun initBaseServiceAdapter() {
        layoutManager = GridLayoutManager(_mActivity, 3)
        requireView().findViewById<RecyclerView>(R.id.rv_base_service)?.layoutManager = layoutManager
        baseServiceAdapter = StoreBaseServiceChannelAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_base_service)?.adapter = baseServiceAdapter
    }

    /**
     * Loads the deposit mode panel as a child fragment into its container, keyed by the price
     * detail id. It is called only when the price detail carries an id.
     */
    fun initDepositGuaranteeView(priceDetailId: Long) {

        val depositModeFragment = GoRouteUtils.goDepositModeFragment(
            "",
            4,
            1,
            "",
            priceDetailId
        )
        loadRootFragment(
            R.id.view_deposit_guarantee_info, depositModeFragment,
            false,
            false
        )

    }

    /**
     * Loads the cancel rule panel for the given rule info into its container as a child fragment.
     */
    fun initCancelRuleView(cancelRuleInfo: CancelRuleInfo) {
        loadRootFragment(
            R.id.view_cancel_rule, CancelRuleChannelFragment.newInstance(cancelRuleInfo, 4)
        )

    }

    override fun initEvent() {
        // Each click stream below keeps only the first tap in any one second window, so double
        // taps do not open two screens, and is disposed when the fragment reaches ON_DESTROY.
        requireView().findViewById<ImageView>(R.id.ivToolsBarBack)?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .autoDispose(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
                .subscribe {
                    pop()
                }
        }
        requireView().findViewById<TextView>(R.id.tv_vdf_member_ship)?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .autoDispose(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
                .subscribe {
                    //会员守则
                    start(RouteUtils.startUserGuideFragment())
                }
        }
        requireView().findViewById<TextView>(R.id.tv_title_vehicle_rule)?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .autoDispose(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
                .subscribe {
                    // Nothing happens until the price detail has loaded; the rule list is turned
                    // into JSON so it can be handed to the rule screen, which is opened through a
                    // bus event rather than started here.
                    priceDetailForDistribution?.let { res ->
                        val useRuleList = res.useRuleList
                        BusManager.getBus()
                            .post(
                                StartMainBrotherFragmentEvent(
                                    VehicleUseRuleFragment.newInstance(
                                        Gson().toJson(
                                            useRuleList
                                        )
                                    )
                                )
                            )
                    }
                }
        }


        requireView().findViewById<TextView>(R.id.tv_title_vehicle_rule2)?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .autoDispose(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
                .subscribe {
                    // Opens the same rule screen with the same JSON as the first rules title, so
                    // both views behave identically.
                    priceDetailForDistribution?.let { res ->
                        val useRuleList = res.useRuleList
                        BusManager.getBus()
                            .post(
                                StartMainBrotherFragmentEvent(
                                    VehicleUseRuleFragment.newInstance(
                                        Gson().toJson(
                                            useRuleList
                                        )
                                    )
                                )
                            )
                    }
                }
        }
        requireView().findViewById<View>(R.id.v_vdf_pick_place)?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .autoDispose(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
                .subscribe {

                    // Builds the info for the pick-up place screen. The name always comes from the
                    // displayed place label, while coordinates and address depend on pickUpType.
                    val sendVehOrderInfo = SendVehOrderInfo()
                    sendVehOrderInfo.planPickPointName =
                        requireView().findViewById<MediumBoldTextView>(R.id.mbtv_vdf_pick_place)?.text.toString()
                    // Type 1 uses the store coordinates and address from the price detail; types 2
                    // and 3 use the point the user picked; any other type leaves coordinates and
                    // address unset. Coordinates are only copied when both latitude and longitude
                    // are present.
                    if (goodsVehicleModel?.pickUpType == 1) {
                        //(取)门店取车
                        if (priceDetailForDistribution?.pickUpStoreLatitude != null && priceDetailForDistribution?.pickUpStoreLongitude != null) {
                            sendVehOrderInfo.planPickPointLatitude =
                                ComUtility.objectToDouble(priceDetailForDistribution?.pickUpStoreLatitude)
                                    .toDouble()
                            sendVehOrderInfo.planPickPointLongitude =
                                ComUtility.objectToDouble(priceDetailForDistribution?.pickUpStoreLongitude)
                                    .toDouble()
                        }
                        // The store address is copied only when it is neither null nor empty, so
                        // an empty address leaves the field as SendVehOrderInfo created it.
                        if (priceDetailForDistribution?.pickUpStoreAddress != null) {
                            if (!TextUtils.isEmpty(priceDetailForDistribution?.pickUpStoreAddress)) {
                                sendVehOrderInfo.planPickPointAddress =
                                    priceDetailForDistribution?.pickUpStoreAddress
                            }
                        }
                        //目前先写死1000km
                        sendVehOrderInfo.hubDistance = "1000km"

                    } else if (goodsVehicleModel?.pickUpType == 2 || goodsVehicleModel?.pickUpType == 3) {
                        sendVehOrderInfo.planPickPointLatitude =
                            ComUtility.objectToDouble(rentVehicleInfo?.pickPoilatitude).toDouble()
                        sendVehOrderInfo.planPickPointLongitude =
                            ComUtility.objectToDouble(rentVehicleInfo?.pickPoilongitude).toDouble()
                        sendVehOrderInfo.planPickPointAddress = rentVehicleInfo?.pickPoinAddress
                        //目前先写死1000km
                        sendVehOrderInfo.hubDistance = "1000km"
                    }
                    // The first argument is 3 for the pick-up entry, while the return entry below
                    // passes 4 with the same kind of info.
                    start(RouteUtils.getSendCarFinishFragment(3, sendVehOrderInfo, null))
                }
        }

        requireView().findViewById<View>(R.id.v_vdf_return_place)?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .autoDispose(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
                .subscribe {
                    // Mirrors the pick-up handler but fills the planPickPoint fields with return
                    // data, since SendVehOrderInfo is reused for both directions.
                    val sendVehOrderInfo = SendVehOrderInfo()
                    sendVehOrderInfo.planPickPointName =
                        requireView().findViewById<MediumBoldTextView>(R.id.mbtv_vdf_return_place)?.text.toString()
                    // Return types 1 and 3 use the return store from the price detail; type 2 uses
                    // the user's own return point; other types send only the name.
                    if (goodsVehicleModel?.returnType == 1 || goodsVehicleModel?.returnType == 3) {
                        //自行到门店还车或者到门店后免费接送
                        if (priceDetailForDistribution?.returnStoreLatitude != null && priceDetailForDistribution?.returnStoreLongitude != null) {
                            sendVehOrderInfo.planPickPointLatitude =
                                ComUtility.objectToDouble(priceDetailForDistribution?.returnStoreLatitude)
                                    .toDouble()
                            sendVehOrderInfo.planPickPointLongitude =
                                ComUtility.objectToDouble(priceDetailForDistribution?.returnStoreLongitude)
                                    .toDouble()
                        }
                        if (priceDetailForDistribution?.returnStoreAddress != null) {
                            if (!TextUtils.isEmpty(priceDetailForDistribution?.returnStoreAddress)) {
                                sendVehOrderInfo.planPickPointAddress =
                                    priceDetailForDistribution?.returnStoreAddress
                            }
                        }
                        sendVehOrderInfo.hubDistance = "1000km"
                    } else if (goodsVehicleModel?.returnType == 2) {
                        sendVehOrderInfo.planPickPointAddress = rentVehicleInfo?.returnPoinAddress
                        sendVehOrderInfo.planPickPointLatitude =
                            ComUtility.objectToDouble(rentVehicleInfo?.returnPoilatitude).toDouble()
                        sendVehOrderInfo.planPickPointLongitude =
                            ComUtility.objectToDouble(rentVehicleInfo?.returnPoilongitude)
                                .toDouble()
                        sendVehOrderInfo.hubDistance = "1000km"
                    }
                    start(RouteUtils.getSendCarFinishFragment(4, sendVehOrderInfo, null))
                }
        }

        requireView().findViewById<TextView>(R.id.tvChangeVehicleUser)?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .autoDispose(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
                .subscribe {
                    // The analytics click is recorded before branching, so it is sent whether the
                    // user is added or changed.
                    ToolsAnalysysBury.element_click(
                        "下单页",
                        "按钮",
                        "更换用车人",
                        "",
                        "",
                        ""
                    );
                    // With no user yet the add user screen opens with the login phone filled in;
                    // otherwise the select screen opens with the current user and isMeSelf.
                    if (dataId == 0L) {
                        RouteUtils.startAddVehicleUserActivity(
                            context,
                            null,
                            ApiUtils.getLoginPhone(context),
                            1
                        )
                    } else {
                        RouteUtils.startSelectVehicleUserActivity(
                            _mActivity,
                            isMeSelf,
                            carUserInfo,
                            false,
                            1
                        )
                    }
                }
        }
        //交接指南
        requireView().findViewById<ImageView>(R.id.tv_vdf_handover_guide)?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .autoDispose(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
                .subscribe {
                    // The handover guide page address is looked up by key and given a type=1 query
                    // parameter before the web view fragment is requested through the bus.
                    val url =
                        ApiUtils.getClauseAddressByKey(_mActivity, "handoverGuide") + "?type=1"
                    BusManager.getBus()
                        .post(
                            StartMainBrotherFragmentEvent(
                                BaseWebViewFragment.newInstance(
                                    "车辆交接指南", url, "",
                                    0.0, 0.0, 0, "",
                                    0, "", "", "", 0, 0
                                ) as SupportFragment
                            )
                        )
                }
        }

        requireView().findViewById<LinearLayout>(R.id.ll_drive_msg)?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .autoDispose(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
                .subscribe {
                    // Opens the claim process page in a web fragment started directly on this
                    // fragment's stack, then records the click.
                    start(
                        MyWebFragment.newInstance(
                            ApiUtils.getClauseAddressByKey(_mActivity, "claimProcess"),
                            "", false
                        )
                    )
                    ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "", "申领流程");
                }
        }

        // Only taps on the option background view react; other child views of an option fall
        // through the when without effect.
        baseServiceAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.ll_base_service_bg -> {
                    // With fewer than 3 options: if any option has serviceType 5 the tapped one
                    // becomes the only checked one and cannot be unchecked; otherwise the tap
                    // toggles it and clears the rest, so all may end unchecked. For example, two
                    // options of types 4 and 35 with the first checked: tapping the first again
                    // leaves none checked.
                    if (carInsuranceInfo.size < 3) {
                        //判断是否包含限行处理
                        val any = carInsuranceInfo.any { it.serviceType == 5 }
                        if (any) {
                            for (index in carInsuranceInfo.indices) {
                                if (index == position) {
                                    carInsuranceInfo[index].checked = true
                                } else {
                                    carInsuranceInfo[index].checked = false
                                }
                            }
                        } else {
                            for (index in carInsuranceInfo.indices) {
                                if (index == position) {
                                    carInsuranceInfo[index].checked =
                                        !carInsuranceInfo[index].checked
                                } else {
                                    carInsuranceInfo[index].checked = false
                                }
                            }
                        }
                    } else {
                        // With 3 or more options the choice is strictly single: the tapped option
                        // is checked and every other one cleared.
                        for (index in carInsuranceInfo.indices) {
                            if (index == position) {
                                carInsuranceInfo[index].checked = true
                                selectAddServiceType = carInsuranceInfo[index].serviceType ?: 5
                                //单选
                            } else {
                                carInsuranceInfo[index].checked = false
                            }
                        }
                    }
                    // The adapter gets the rent days (1 when unknown) before the list refresh, so
                    // the redrawn cells use the current day count.
                    baseServiceAdapter?.setRentDay(priceDetailForDistribution?.rentDays ?: 1)
                    baseServiceAdapter?.setNewData(carInsuranceInfo)
                    // A missing price detail id is sent as 0 to the recalculation.
                    val priceDetailId = priceDetailForDistribution?.priceDetailId ?: 0L
                    // selectAddServiceType ends as the serviceType of the last checked option, or
                    // 5 when that option has a null type. If nothing is checked, it is 0 (no added
                    // service), and that value is sent to reCalculatePrice.
                    selectAddServiceType = 0
                    carInsuranceInfo.forEach {
                        if (it.checked) {
                            selectAddServiceType = it.serviceType ?: 5
                        }
                    }
                    presenter.reCalculatePrice(priceDetailId, selectAddServiceType)

                }
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_vdf_advance_amount)?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .autoDispose(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
                .subscribe {
                    // Opens the fee breakdown with whichever list the last price reply set, then
                    // sends two analytics events for the same tap.
                    BusManager.getBus()
                        .post(
                            StartMainBrotherFragmentEvent(
                                VehicleStoreAdvanceChannelFragment.newInstance(
                                    detailFeeList
                                ) as SupportFragment
                            )
                        )
                    ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "", "预付款明细");
                    ToolsAnalysysBury.element_click("下单页", "按钮", "费用明细", "", "", "")

                }
        }
        requireView().findViewById<MediumBoldTextView>(R.id.tv_submit)?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .autoDispose(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
                .subscribe {
                    // Without a chosen user a message is shown instead of ordering. The price
                    // detail id is null when the price detail has not loaded yet, and is passed on
                    // as is.
                    if (dataId == 0L) {
                        showMessage("请添加用车人信息")
                    } else {
                        val priceDetailId = priceDetailForDistribution?.priceDetailId
                        presenter.createContractChannel(dataId, priceDetailId, selectAddServiceType)
                    }
                }
        }
        //门店限制
        requireView().findViewById<RelativeLayout>(R.id.rl_store_restrictions)?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .autoDispose(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
                .subscribe {
                    // ruleArea and ruleRule are empty strings until a price detail with matching
                    // driverLimit entries has been processed.
                    BusManager.getBus()
                        .post(
                            StartMainBrotherFragmentEvent(
                                VehicleRestrictionsChannelFragment.newInstance(
                                    ruleArea, ruleRule
                                ) as SupportFragment
                            )
                        )
                }
        }

    }

    /**
     * Shows either the empty state inviting the user to enter a vehicle user, or a chosen user's
     * details; in the empty state dataId keeps its value.
     */
    override fun getCarUser(carUserInfoList: List<CarUserInfo>?) {
        // Null and empty lists are treated the same: name cleared with a hint, extra info group
        // hidden, button text switched, and the login phone shown.
        if ((carUserInfoList == null || carUserInfoList.isEmpty())) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvVehicleUserName)
                ?.setText("")
            requireView().findViewById<MediumBoldTextView>(R.id.tvVehicleUserName)
                ?.setHint("请录入用车人姓名和证件号码")
            requireView().findViewById<Group>(R.id.groupOtherVehicleUserInfo)
                ?.setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.tvChangeVehicleUser)?.setText("去录入")
            requireView().findViewById<MediumBoldTextView>(R.id.tvPhoneNumber)
                ?.text = ApiUtils.getLoginPhone(context)

        } else {
            val loginPhone = ApiUtils.getLoginPhone(context)
            // Prefers the user whose phone equals the login phone; if none matches the first entry
            // is used, so a non-empty list always yields a user.
            this.carUserInfo = carUserInfoList.find {
                it.phone == loginPhone
            }
                ?: carUserInfoList[0]
            carUserInfo?.let {
                // Setting dataId here is what lets the submit button place an order without the
                // user opening the select screen.
                dataId = it.dataId
                requireView().findViewById<MediumBoldTextView>(R.id.tvVehicleUserName)
                    ?.setText(carUserInfo?.relateName)
                requireView().findViewById<MediumBoldTextView>(R.id.tvVehicleUserName)
                    ?.setHint("")
                requireView().findViewById<Group>(R.id.groupOtherVehicleUserInfo)
                    ?.setVisibility(View.VISIBLE)
                requireView().findViewById<TextView>(R.id.tvIdCardTip)?.setText(
                    carUserInfo?.relateIdentityTypeNameSimple
                )
                // Unlike selectVehicleUserEvent, this path shows the identity number without
                // passing it through Tools.idCardSubSequence.
                requireView().findViewById<TextView>(R.id.tvIdNumber)
                    ?.setText(carUserInfo?.relateIdentityNo)

                requireView().findViewById<TextView>(R.id.tvChangeVehicleUser)?.setText("更换")
                requireView().findViewById<MediumBoldTextView>(R.id.tvPhoneNumber)
                    ?.setText(carUserInfo?.phone)
            }

        }
    }

    /**
     * Filled from driverLimit entries whose title contains the phrase checked below; when several
     * match, the last one wins. Both are handed to the restrictions screen.
     */
    private var ruleArea: String = ""
    private var ruleRule: String = ""


    /**
     * Fills almost every part of the page from one price detail reply and keeps the reply for
     * later taps.
     */
    override fun getPriceDetailForDistribution(getPriceDetailForDistributionRes: GetPriceDetailForDistributionRes) {
        priceDetailForDistribution = getPriceDetailForDistributionRes
        // The reply must carry a fee list; a null detailFeeList throws here before anything is
        // shown.
        detailFeeList = getPriceDetailForDistributionRes.detailFeeList!!

        // Stores the model id globally as text, with a missing id becoming 0.
        CommonConfig.carId = (priceDetailForDistribution?.storeVehicleModelId ?: 0L).toString()
        getPriceDetailForDistributionRes.vehicleInfo?.let {
            // The vehicle name is written to the card, the toolbar title and a global value before
            // the analytics super properties are registered, so those properties can pick up the
            // name.
            if (!TextUtils.isEmpty(it.vehicleName)) {
                requireView().findViewById<MediumBoldTextView>(R.id.nbtv_vdf_car_name).text =
                    it.vehicleName
                requireView().findViewById<MediumBoldTextView>(R.id.tvToolBarTitle)?.setText(it.vehicleName)
                CommonConfig.carModel = it.vehicleName
                ToolsAnalysysBury.setRegisterSuperProperty(context)
            }
            when {
                // oilType 0 to 3 each select a fixed label; any other value, including null, gets
                // the fallback label.
                it.oilType == 0 -> {
                    requireView().findViewById<TextView>(R.id.tv_vdf_vehicle_type).text = "纯电车"
                }
                it.oilType == 1 -> {
                    requireView().findViewById<TextView>(R.id.tv_vdf_vehicle_type).text = "油电混动"
                }
                it.oilType == 2 -> {
                    requireView().findViewById<TextView>(R.id.tv_vdf_vehicle_type).text = "燃料电池"
                }
                it.oilType == 3 -> {
                    requireView().findViewById<TextView>(R.id.tv_vdf_vehicle_type).text = "燃油车"
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.tv_vdf_vehicle_type).text = "其他"
                }
            }

            // Door and seat counts are joined into one label with fixed words between them; null
            // counts appear as the text null.
            requireView().findViewById<TextView>(R.id.tv_vdf_vehicle_door).text =
                "${it.doorsNum}门${it.approvedSeats}座"

            // When both modelYear and vehicleCapacity are present they are joined with a space;
            // with only one, that one is shown; with neither, the label and its divider are
            // hidden.
            if (!TextUtils.isEmpty(it.modelYear) && !TextUtils.isEmpty(it.vehicleCapacity)) {
                requireView().findViewById<View>(R.id.v_vdf_licensePlateType).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_vdf_licensePlateType).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_vdf_licensePlateType).text =
                    "${it.modelYear} ${it.vehicleCapacity}"
            } else if (!TextUtils.isEmpty(it.modelYear)) {
                requireView().findViewById<View>(R.id.v_vdf_licensePlateType).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_vdf_licensePlateType).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_vdf_licensePlateType).text =
                    it.modelYear
            } else if (!TextUtils.isEmpty(it.vehicleCapacity)) {
                requireView().findViewById<View>(R.id.v_vdf_licensePlateType).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_vdf_licensePlateType).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_vdf_licensePlateType).text =
                    it.vehicleCapacity
            } else {
                requireView().findViewById<View>(R.id.v_vdf_licensePlateType).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_vdf_licensePlateType).visibility =
                    View.GONE
            }
            // Loads the vehicle picture, with a generic vehicle drawable used as the placeholder.
            LoaderManager.getLoader().loadFromNetDisDiskCache(
                requireView().findViewById<ImageView>(R.id.iv_vdf_vehicle),
                it.image,
                R.drawable.order_vehicle_tongyong_type
            )
        }
        requireView().findViewById<TextView>(R.id.tvSupplierName)
            .setText(getPriceDetailForDistributionRes.supplierName)
        // The comment score comes from the vehicle model in the arguments, not from this reply,
        // and its view is hidden when the score is empty.
        if (!TextUtils.isEmpty(goodsVehicleModel?.storeCommentScore)) {
            requireView().findViewById<TextView>(R.id.tvStoreCommentScore)
                .setText(goodsVehicleModel?.storeCommentScore)
            requireView().findViewById<TextView>(R.id.tvStoreCommentScore)
                ?.setVisibility(View.VISIBLE)
        } else {
            requireView().findViewById<TextView>(R.id.tvStoreCommentScore)?.setVisibility(View.GONE)
        }

        val driverLimit = getPriceDetailForDistributionRes.driverLimit
        // The restrictions row is made visible only when driverLimit has entries, and only then
        // are ruleArea and ruleRule filled.
        if (driverLimit != null && driverLimit.isNotEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.rl_store_restrictions).visibility =
                View.VISIBLE
            driverLimit.forEach {
                if (it.title?.contains("用车区域") == true) {
                    ruleArea = it.description.toString()
                }
                if (it.title?.contains("限行规定") == true) {
                    ruleRule = it.description.toString()
                }
            }
        }

        val pickCarIdentityLimitList = getPriceDetailForDistributionRes.pickCarIdentityLimitList
        // The marquee is filled only when the identity limit list exists and driverLimit is
        // non-empty. Each non-empty description is followed by three spaces.
        if (pickCarIdentityLimitList != null && driverLimit != null && driverLimit.isNotEmpty()) {
            var driverContent = ""
            for (driver in pickCarIdentityLimitList) {
                if (!TextUtils.isEmpty(driver.description)) {
                    driverContent += "${driver.description}   "
                }
            }

            // With exactly one entry the text is appended to itself, so "A   " becomes "A   A   ".
            if (pickCarIdentityLimitList.size == 1) {
                driverContent += "$driverContent"
            }
            requireView().findViewById<MarqueeTextView>(R.id.marquee_text).text =
                driverContent
            val paint = requireView().findViewById<MarqueeTextView>(R.id.marquee_text)
                .paint
            val textWidth = paint.measureText(
                "$driverContent"
            ).toInt()
            // Scrolling starts only when the measured text is wider than the screen width minus
            // 19dp; shorter text stays still.
            if (textWidth > Tools.getScreenWidth(_mActivity) - Tools.dp2px(
                    _mActivity,
                    19f
                )
            ) {
                requireView().findViewById<MarqueeTextView>(R.id.marquee_text)
                    .startScroll()
            }
        }

        // Pick-up and return dates and times come from the rental request, not from the reply,
        // each split into a month-day part and a time part.
        requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_data)?.setText(
            DateNewUtil.getMonthDay(
                rentVehicleInfo?.pickTime
            )
        )
        requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_time)?.setText(
            DateNewUtil.getTimeMin(
                rentVehicleInfo?.pickTime
            )
        )


        requireView().findViewById<MediumBoldTextView>(R.id.tv_return_data)?.setText(
            DateNewUtil.getMonthDay(
                rentVehicleInfo?.returnTime
            )
        )
        requireView().findViewById<MediumBoldTextView>(R.id.tv_return_time)?.setText(
            DateNewUtil.getTimeMin(
                rentVehicleInfo?.returnTime
            )
        )

        val pickDate = rentVehicleInfo?.pickTime

        val returnDate = rentVehicleInfo?.returnTime
        // The total length shown is whatever Tools.dateDiff returns for the pick-up and return
        // times, passed straight to the text view.
        val totalDays = Tools.dateDiff(pickDate, returnDate)

        requireView().findViewById<MediumBoldTextView>(R.id.tv_total_days)?.setText(totalDays)

        val pickAndReturnInfo = getPriceDetailForDistributionRes.pickAndReturnInfo
        // pickUpType 1 shows store pick-up with the store address and its distance from the user's
        // chosen point; 2 shows delivery with its fee; any other value shows the free transfer
        // text with no extra note.
        if (goodsVehicleModel?.pickUpType == 1) {
            //门店取车
            requireView().findViewById<MediumBoldTextView>(R.id.mbtv_vdf_pick_place)?.setText("自行到店取车")
            if (!TextUtils.isEmpty(getPriceDetailForDistributionRes.pickUpStoreAddress)) {
                requireView().findViewById<TextView>(R.id.tv_vdf_pick_place_address)
                    ?.setText("取车地址: ${getPriceDetailForDistributionRes.pickUpStoreAddress}")
            } else {
                requireView().findViewById<TextView>(R.id.tv_vdf_pick_place_address)?.setText("")
            }

            // The distance is shown only when the store has both coordinates; the user's point is
            // converted from the rental request, which getDistance then measures in meters.
            if (getPriceDetailForDistributionRes.pickUpStoreLatitude != null && getPriceDetailForDistributionRes.pickUpStoreLongitude != null) {
                val distance = getDistance(
                    LatLng(
                        ComUtility.objectToDouble(rentVehicleInfo?.pickPoilatitude).toDouble(),
                        ComUtility.objectToDouble(rentVehicleInfo?.pickPoilongitude).toDouble()
                    ), LatLng(
                        ComUtility.objectToDouble(getPriceDetailForDistributionRes.pickUpStoreLatitude)
                            .toDouble(),
                        ComUtility.objectToDouble(getPriceDetailForDistributionRes.pickUpStoreLongitude)
                            .toDouble()
                    )
                )
                requireView().findViewById<MediumBoldTextView>(R.id.tv_vdf_start_week)
                    ?.setText("门店距您所选地址${distance}")
            } else {
                requireView().findViewById<MediumBoldTextView>(R.id.tv_vdf_start_week)?.setText("")
            }
        } else if (goodsVehicleModel?.pickUpType == 2) {
            //商家送车上门
            requireView().findViewById<MediumBoldTextView>(R.id.mbtv_vdf_pick_place)
                ?.setText("商家送车上门")

            // A fee of empty, "0.0" or "0" is shown as free; any other text, such as "30", is
            // shown inside the fee wording as received.
            if (!TextUtils.isEmpty(pickAndReturnInfo?.pickUpCarAddServiceFee) && pickAndReturnInfo?.pickUpCarAddServiceFee != "0.0" && pickAndReturnInfo?.pickUpCarAddServiceFee != "0") {
                requireView().findViewById<MediumBoldTextView>(R.id.tv_vdf_start_week)
                    ?.setText("服务费" + pickAndReturnInfo?.pickUpCarAddServiceFee + "元")
            } else {
                requireView().findViewById<MediumBoldTextView>(R.id.tv_vdf_start_week)?.setText("免费")
            }
            if (!TextUtils.isEmpty(rentVehicleInfo?.pickPoiName)) {
                requireView().findViewById<TextView>(R.id.tv_vdf_pick_place_address)
                    ?.setText("取车地址: ${rentVehicleInfo?.pickPoiName}")
            }
        } else {
            //接取到门店后免费取车
            requireView().findViewById<MediumBoldTextView>(R.id.mbtv_vdf_pick_place)
                ?.setText("免费接至门店取车")

            requireView().findViewById<MediumBoldTextView>(R.id.tv_vdf_start_week)?.setText("")
            if (!TextUtils.isEmpty(rentVehicleInfo?.pickPoiName)) {
                requireView().findViewById<TextView>(R.id.tv_vdf_pick_place_address)
                    ?.setText("取车地址: ${rentVehicleInfo?.pickPoiName}")
            }
        }

        // Return rows follow the same pattern as pick-up: 1 is store return with distance, 2 is
        // merchant collection with its fee, and any other value shows free transfer with the store
        // return address.
        if (goodsVehicleModel?.returnType == 1) {
            requireView().findViewById<MediumBoldTextView>(R.id.mbtv_vdf_return_place)
                ?.setText("自行到店还车")
            if (!TextUtils.isEmpty(getPriceDetailForDistributionRes.returnStoreAddress)) {
                requireView().findViewById<TextView>(R.id.tv_vdf_return_address)
                    ?.setText("还车地址: ${getPriceDetailForDistributionRes.returnStoreAddress}")
            } else {
                requireView().findViewById<TextView>(R.id.tv_vdf_return_address)
                    ?.setText("")
            }


            if (getPriceDetailForDistributionRes.returnStoreLatitude != null && getPriceDetailForDistributionRes.returnStoreLongitude != null) {
                val distance = getDistance(
                    LatLng(
                        ComUtility.objectToDouble(rentVehicleInfo?.returnPoilatitude).toDouble(),
                        ComUtility.objectToDouble(rentVehicleInfo?.returnPoilongitude).toDouble()
                    ), LatLng(
                        ComUtility.objectToDouble(getPriceDetailForDistributionRes.returnStoreLatitude)
                            .toDouble(),
                        ComUtility.objectToDouble(getPriceDetailForDistributionRes.returnStoreLongitude)
                            .toDouble()
                    )
                )
                requireView().findViewById<MediumBoldTextView>(R.id.tv_vdf_return_amount)
                    ?.setText("门店距您所选地址${distance}")
            } else {
                requireView().findViewById<MediumBoldTextView>(R.id.tv_vdf_return_amount)
                    ?.setText("")
            }

        } else if (goodsVehicleModel?.returnType == 2) {
            requireView().findViewById<MediumBoldTextView>(R.id.mbtv_vdf_return_place)
                ?.setText("商家上门取车")
            if (!TextUtils.isEmpty(pickAndReturnInfo?.returnCarAddServiceFee) && pickAndReturnInfo?.returnCarAddServiceFee != "0.0" && pickAndReturnInfo?.returnCarAddServiceFee != "0") {
                requireView().findViewById<MediumBoldTextView>(R.id.tv_vdf_return_amount)
                    ?.setText("服务费" + pickAndReturnInfo?.returnCarAddServiceFee + "元")
            } else {
                requireView().findViewById<MediumBoldTextView>(R.id.tv_vdf_return_amount)
                    ?.setText("免费")
            }
            if (!TextUtils.isEmpty(rentVehicleInfo?.returnPoiName)) {
                requireView().findViewById<TextView>(R.id.tv_vdf_return_address)
                    ?.setText("还车地址: ${rentVehicleInfo?.returnPoiName}")
            }
        } else {
            requireView().findViewById<MediumBoldTextView>(R.id.mbtv_vdf_return_place)
                ?.setText("还车至门店后免费接送")
            requireView().findViewById<MediumBoldTextView>(R.id.tv_vdf_return_amount)?.setText("")
            if (!TextUtils.isEmpty(getPriceDetailForDistributionRes.returnStoreAddress)) {
                requireView().findViewById<TextView>(R.id.tv_vdf_return_address)
                    ?.setText("还车地址: ${getPriceDetailForDistributionRes.returnStoreAddress}")
            } else {
                requireView().findViewById<TextView>(R.id.tv_vdf_return_address)
                    ?.setText("")
            }
        }


        // The service grid is only set up when the reply has at least one option; an empty or
        // missing list leaves the adapter and selectAddServiceType untouched.
        getPriceDetailForDistributionRes.carInsuranceInfo?.let {
            if (it.isNotEmpty()) {
                layoutManager?.spanCount = it.size
                carInsuranceInfo = it
                // The initial selection differs by count. With fewer than 3 options, only the
                // first with serviceType 5, 4 or 35 is checked, and other flags are left as
                // received. With 3 or more, exactly the type-5 options are checked.
                // With fewer than 3, selectAddServiceType takes the checked option's type.
                if (carInsuranceInfo.size < 3) {
                    //判断是否包含限行处理
                    carInsuranceInfo.find { it.serviceType == 5 || it.serviceType == 4 || it.serviceType == 35 }
                        ?.apply { checked = true; selectAddServiceType = serviceType ?: 5 }
                } else {
                    // With 3 or more options, selectAddServiceType is not changed here, so it
                    // keeps its earlier value until the user taps an option.
                    carInsuranceInfo.forEach { it.checked = it.serviceType == 5 }
                }
                baseServiceAdapter?.setRentDay(priceDetailForDistribution?.rentDays ?: 1)
                baseServiceAdapter?.setNewData(carInsuranceInfo)

            }
        }
        getPriceDetailForDistributionRes.priceDetailId?.let {
            initDepositGuaranteeView(it)
        }
        // The cancel rule panel is loaded only when the reply includes cancel rule info.
        getPriceDetailForDistributionRes.cancelRuleInfo?.let {
            initCancelRuleView(it)
        }
        // The total is written only when non-empty, so an empty total keeps whatever the layout
        // showed before.
        if (!TextUtils.isEmpty(getPriceDetailForDistributionRes.totalAmount)) {
            requireView().findViewById<MediumBoldTextView>(R.id.tv_amount)
                .setText(getPriceDetailForDistributionRes.totalAmount)
        }
        if (!TextUtils.isEmpty(getPriceDetailForDistributionRes.originalTotalAmount)) {
            requireView().findViewById<TextView>(R.id.tv_amount_discount)
                .setText(getPriceDetailForDistributionRes.originalTotalAmount)
            requireView().findViewById<TextView>(R.id.tv_amount_discount)?.visibility = View.GONE
        }


    }

    /**
     * Replaces the fee list used by the breakdown screen and, when present, the shown total. The
     * reply must carry a fee list, since a null one throws.
     */
    override fun reCalculatePrice(reCalculatePriceRes: ReCalculatePriceRes) {
        detailFeeList = reCalculatePriceRes.detailFeeList!!
        if (!TextUtils.isEmpty(reCalculatePriceRes.reAmount)) {
            requireView().findViewById<MediumBoldTextView>(R.id.tv_amount)
                .setText(reCalculatePriceRes.reAmount)
        }
    }

    /**
     * Posts the success event with the total from the first price detail and the new contract id,
     * pops back to the main fragment's entry while keeping it, then shows a toast.
     */
    override fun orderSuccess(createContractRes: CreateContractRes) {
        //下单成功事件
        BusManager.getBus().post(
            OrderSuccessShowEvent(
                true,
                3,
                priceDetailForDistribution?.totalAmount,
                createContractRes.contractId
            )
        )
        // Flag 0 keeps the target entry on the stack, whereas unionPayDialog passes 1, which also
        // removes that entry.
        fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
        ToastNoicon.getToastView(_mActivity, "下单成功")
    }

    /**
     * The login screen is requested through the bus, so the main fragment opens it rather than
     * this fragment.
     */
    override fun toLogin() {
        BusManager.getBus()
            .post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.getLoginFragment(
                        false
                    )
                )
            )
    }

    override fun unionPayDialog() {
        // Pops back through the main fragment's entry, including that entry itself, on the parent
        // fragment manager.
        parentFragmentManager.popBackStack(RouteUtils.getMainFragment().id, 1)
    }

    /**
     * The message is handed to the violation screen, which is opened through the bus like the
     * other sibling screens.
     */
    override fun showMyIllegal(msg: String) {
        BusManager.getBus()
            .post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.getViolationFragment(
                        msg
                    )
                )
            )
    }

    override fun showOrderTimeOverlapDialog(isSeparate: Int) {
        // A value of 2 picks the message about the vehicle user's own overlapping order; any other
        // value picks the general overlap message.
        val content = if (isSeparate == 2) "用车人已有订单的用车时间，与本次订单时间重复" else "用车时间与已有订单时间重合"
        // The dialog's button callback is empty, so its button only closes the dialog.
        CommonIvAndTvOneButtonDialogFragment(
            "${content}"
        ) { }.show(
            (_mActivity as FragmentActivity).supportFragmentManager,
            "CommonIvAndTvOneButtonDialogFragment"
        )
    }

    /**
     * 获取两个定位点之间的距离
     *
     * @param currentLocation 当前位置
     *
     * @param storeLocation 门店
     */
    fun getDistance(currentLocation: LatLng, storeLocation: LatLng): String {
        // Distances under 1000 meters are shown in meters, for example 850 gives 850m. Longer ones
        // are divided by 1000 and formatted by Tools.getDecimalOneZero, so 2350 passes 2.35 and km
        // is appended to the result.
        val distance: Int = MapUtil.getDistanceFromAToB(currentLocation, storeLocation)
        return if (distance < 1000) {
            "${distance}m"
        } else {
            "${Tools.getDecimalOneZero(distance / 1000f)}km"
        }
    }

    /**
     * Events with no user are ignored entirely. Otherwise the choice updates the global and local
     * isMeSelf, the shown details and dataId, which the submit button checks.
     */
    @Subscribe
    fun selectVehicleUserEvent(event: SelectVehicleUserEvent) {
        if (event.carUserInfo != null) {
            CommonConfig.isMeSelf = event.isMeSelf
            isMeSelf = event.isMeSelf
            carUserInfo = event.carUserInfo
            // For the user themselves the name first becomes a fixed self label and the extra info
            // group is hidden, though the name is then overwritten by relateName below.
            if (event.isMeSelf) {
                requireView().findViewById<MediumBoldTextView>(R.id.tvVehicleUserName)
                    ?.setText("本人")
                requireView().findViewById<Group>(R.id.groupOtherVehicleUserInfo)
                    .gone()
            } else {
                requireView().findViewById<Group>(R.id.groupOtherVehicleUserInfo)
                    .visible()
            }
            requireView().findViewById<TextView>(R.id.tvChangeVehicleUser)
                ?.setText("更换")
            requireView().findViewById<MediumBoldTextView>(R.id.tvVehicleUserName)
                ?.setHint("")
            requireView().findViewById<MediumBoldTextView>(R.id.tvVehicleUserName)
                ?.setText(event.carUserInfo?.relateName)
            requireView().findViewById<TextView>(R.id.tvIdCardTip)?.setText(
                event.carUserInfo?.relateIdentityTypeNameSimple
            )
            // The identity number is passed through Tools.idCardSubSequence before display.
            requireView().findViewById<TextView>(R.id.tvIdNumber)
                ?.setText(Tools.idCardSubSequence(event.carUserInfo?.relateIdentityNo))
            requireView().findViewById<MediumBoldTextView>(R.id.tvPhoneNumber)
                ?.setText(event.carUserInfo?.phone)
            // dataId takes the new user's id, so an order placed afterwards uses this user.
            dataId = carUserInfo?.dataId
            if (!TextUtils.isEmpty(event.carUserInfo?.relateName)) {
                // Names of 5 or more characters are drawn at 10sp; names longer than 10 are also
                // cut to their first 10 characters plus three dots, so a 12 character name shows
                // 10 characters and the dots.
                if ((event.carUserInfo?.relateName?.length ?: 0) >= 5) {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvVehicleUserName)
                        .setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f)
                    if ((event.carUserInfo?.relateName?.length ?: 0) > 10) {
                        requireView().findViewById<MediumBoldTextView>(R.id.tvVehicleUserName)
                            ?.setText((event.carUserInfo?.relateName?.substring(0, 10)) + "...")
                    }
                }
            }
        }

    }

    override fun showMessage(msg: String?) {
        // Null or empty messages are dropped, so callers can pass them without checking.
        if (msg != null && msg != "") {
            ToastNoicon.getToastView(_mActivity, msg)
        }
    }

    override fun showProgressDialog(msg: String?) {
        // The msg argument is not used; the same loading event is posted every time.
        BusManager.getBus()
            .post(
                BaseLoadingEvent(
                    "",
                    3,
                    1
                )
            )
    }

    /**
     * Hides the loading overlay by posting the matching loading event on the bus.
     */
    override fun hideProgressDialog() {
        BusManager.getBus()
            .post(BaseLoadingEvent(0, 1))
    }

    override fun userEventBus(): Boolean {
        return true
    }

    /**
     * Returns false; the page uses its own toolbar views, whose title alpha follows the scroll
     * listener.
     */
    override fun hasToolbar(): Boolean {
        return false
    }
}
