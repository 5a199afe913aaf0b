/*
 * Builds and drives the store rental home screen. StoreMainViewModule does the network work, and
 * initData registers one observer per LiveData; those observers turn results into banners, the
 * quick-link grid, the brand carousel, rent promotion cards and child fragments. The child
 * fragments are loaded into fixed containers: store rent, announcements, order prompt, cancel tips
 * and pay banner. Navigation is done by posting StartMainBrotherFragmentEvent on the bus rather
 * than starting fragments directly, and many @Subscribe handlers re-trigger view model requests.
 * initView has to run its steps in order: view lookups, store rent child, first requests, then
 * initRecycleList before initData and initClickEvent. Several fields (contractId, prepaidAmount,
 * pickUpStoreId, pickUpDateTime) carry state from one observer to the next during the order
 * payment flow.
 */
package com.telnerex.dalrebex_module_store.view.main

import android.content.Intent
import android.text.TextUtils
import android.util.ArrayMap
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.JinGangWeiAdapter
import com.telnerex.dalrebex_module_store.event.RefreshMultiAnnouncementDataEvent
import com.telnerex.dalrebex_module_store.view.brand.BrandCarListFragment
import com.telnerex.dalrebex_module_store.view.brand.BrandDetailFragment
import com.telnerex.dalrebex_module_store.view.order.MainOrderPromptFragment
import com.telnerex.dalrebex_module_store.view.order.StoreCityTipFragment
import com.telnerex.dalrebex_module_store.view.order.StoreOrderAdvanceFragment
import com.telnerex.dalrebex_module_store.view.order.StoreOrderFragment
import com.telnerex.dalrebex_module_store.viewmodule.StoreMainViewModule
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseWebViewFragment
import com.telnerex.module_base.db.DbHelp.CityInfoHelper
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.Announcement
import com.telnerex.module_base.entity.AnnualSummaryData
import com.telnerex.module_base.entity.HomeAdCityInfo
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.entity.PayOrderReq
import com.telnerex.module_base.entity.QueryFailContanctIdRefreshEvent
import com.telnerex.module_base.entity.RefreshWaitingCarEvent
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.storerent.BrandModelActivityInfo
import com.telnerex.module_base.entity.storerent.QuickLinksConfig
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.CancelOrderTipEvent
import com.telnerex.module_base.event.ChangeVehicleEvent
import com.telnerex.module_base.event.JumpCarListFragmentEvent
import com.telnerex.module_base.event.LoginStatusEvent
import com.telnerex.module_base.event.MainPageHomeInfoEvent
import com.telnerex.module_base.event.MainTabEvent
import com.telnerex.module_base.event.OrderSuccessShowEvent
import com.telnerex.module_base.event.RefreshHomeCancelOrderMessageEvent
import com.telnerex.module_base.event.RefreshHomePageCityEvent
import com.telnerex.module_base.event.RefreshHomePageEvent
import com.telnerex.module_base.event.RefreshLastShopEvent
import com.telnerex.module_base.event.RefreshOrderTabRedDotEvent
import com.telnerex.module_base.event.RefreshUserFragmentData
import com.telnerex.module_base.event.RemoveUserStoreRecommendEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.event.StoreEvaluateSuccessEvent
import com.telnerex.module_base.event.UserVerifyEvent
import com.telnerex.module_base.event.user.GeneratePosterEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.net.ApiService
import com.telnerex.module_base.store_event.IdsCancelStoreOrderEvent
import com.telnerex.module_base.store_event.PayStoreOrderSuccessEvent
import com.telnerex.module_base.store_event.RemoveMainOrderEvent
import com.telnerex.module_base.store_event.RemoveMainOrderPayEvent
import com.telnerex.module_base.store_event.StoreHomeTipsEvent
import com.telnerex.module_base.store_event.StoreJumpOrderEvent
import com.telnerex.module_base.store_event.StoreMainOrderInfoEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.AppInfoUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysys
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.webview.MyWebFragment
import com.telnerex.module_base.widget.CustomRefreshHeader
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.module_base.widget.ShadowLayout
import com.telnerex.module_base.widget.banner.Banner
import com.telnerex.module_base.widget.banner.view.AppointmentAdHolder
import com.telnerex.module_base.widget.banner.view.BrandCarBannerViewHolder
import com.telnerex.module_base.widget.banner.view.FreeCardAndLongRentBannerViewHolder
import com.telnerex.module_base.widget.banner.view.FreeCardAndLongRentHasMonthRentBannerViewHolder
import com.telnerex.module_base.widget.itemdecoration.GridSpaceItemDecoration
import com.telnerex.module_user.activity.GeneratePosterActivity
import com.telnerex.module_user.fragment.BusinessIntegralH5Fragment
import com.telnerex.module_user.fragment.CancelAppointOrderTipFragment
import com.telnerex.module_user.fragment.CarTypeFragment
import com.telnerex.module_user.fragment.NewLoginFragment
import com.telnerex.module_user.fragment.RecommendNewStoreFragment
import com.telnerex.module_user.fragment.TaskCenterFragment
import com.telnerex.module_user.fragment.UserActivityTaskFragment
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.BLUtils
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

import io.dcloud.feature.sdk.DCUniMPSDK
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal

import me.yokeyword.fragmentation.SupportFragment

import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

/**
 * 首页
 */
class StoreMainFragment : BaseFragment() {
    /**
     * The adBanner click listener and page listener both read this list by position, through
     * bannerClick and through the ad button and dot updates.
     */
    private val images = mutableListOf<HomeAdCityInfo>()
    /**
     * Fallback coordinates until initView reads the select_lat and select_lon preferences, whose
     * defaults equal these values. They go to the store rent child and to RefreshLastShopEvent.
     */
    private var currentLatitude: Double = 31.2304153
    private var currentLongitude: Double = 121.473701
    /**
     * These view references are looked up once in initView. They are nullable because the lookup
     * may find nothing; most uses go through ?., while the ad page listener uses !!.
     */
    private var adBanner: Banner? = null
    private var app_ad_btn: TextView? = null
    private var app_ad_btn_banner1: TextView? = null
    private var app_ad_btn_banner2: TextView? = null
    private var app_ad_btn_banner3: TextView? = null
    private var iv_appoint_banner_1: ImageView? = null
    private var iv_appoint_banner_2: ImageView? = null
    private var iv_appoint_banner_3: ImageView? = null
    /**
     * Ad entries for the three image views under the banner. bannerClick returns at once for null,
     * so tapping an image whose entry is unset does nothing.
     */
    private var underBannerImage1: HomeAdCityInfo? = null
    private var underBannerImage2: HomeAdCityInfo? = null
    private var underBannerImage3: HomeAdCityInfo? = null
    private var ll_banner_view: View? = null
    /**
     * Dot row for adBanner. It is rebuilt on each page change and emptied whenever new banner data
     * arrives.
     */
    private var ll_ad_dot: LinearLayout? = null
    /**
     * Parent slot of the store rent child; removeAppointRecommend rewrites its margins.
     */
    private var appointPointContainer: FrameLayout? = null

    //是否有年度账单入口
    private var yearBillVisible = true

    /**
     * Child loaded into appoint_point_container. Elsewhere it is cast to StoreRentFragment to
     * reset dates, cache the selection and fill the sticky pick-up bar, each time behind a null
     * check.
     */
    private var storeRentFragment: SupportFragment? = null
    /**
     * Created in getOrderInfo once the contract reaches status 5, and set back to null by
     * RemoveMainOrderPayEvent. That null is what makes getOrderInfo build a new instance.
     */
    private var storeMainOrderPayFragment: StoreMainOrderPayFragment? = null
    private var recommendNewFragment: RecommendNewStoreFragment? = null
    private var appointPayFragment: StoreAppointPayFragment? = null
    /**
     * Reused by refreshTips type 3 unless the child is gone or RemoveMainOrderEvent has set this
     * to null.
     */
    private var mainOrderPromptFragment: MainOrderPromptFragment? = null
    private var cancelOrderTipsFragment: CancelAppointOrderTipFragment? = null
    /**
     * Shared by every path that shows the multi-announcement panel in appoint_second_container.
     * Once the panel is attached, later data reaches it through RefreshMultiAnnouncementDataEvent
     * instead of a new instance.
     */
    private var announcementFragment: MultiAnnouncementFragment? = null
    /**
     * Built on first access with its plain constructor, so it lives exactly as long as this
     * fragment instance.
     */
    private val storeMainViewModule: StoreMainViewModule by lazy { StoreMainViewModule() }
    /**
     * Filled from the "orderInfo" argument in initView or from StoreMainOrderInfoEvent.
     */
    private var orderInfo: OrderInfo? = null
    /**
     * Latest contract snapshot from StoreMainOrderInfoEvent. Its contractId and contractStatus
     * decide whether the pay fragment is shown.
     */
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null
    private var annualSummaryData: AnnualSummaryData? = null

    /**
     * Lazy dependency container that inherits every binding of the parent container.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
    }

    /**
     * Layout inflated by the base fragment for this screen.
     */
    override val layoutId: Int = R.layout.fragment_store_main

    /**
     * Runs setup in a fixed order. initRecycleList must come before initData and initClickEvent,
     * because observers and the item click listener reach the adapter through jinGangWeiAdapter?.
     * and would silently skip it while it is null.
     */
    override fun initView() {
        // Optional argument; when it is missing, orderInfo stays null.
        if (arguments != null && arguments?.getSerializable("orderInfo") != null) {
            orderInfo = arguments?.getSerializable("orderInfo") as OrderInfo
        }
        // Home page-view analytics, sent each time the view is set up.
        ToolsAnalysysBury.pageView(_mActivity, "首页", "")
        app_ad_btn_banner1 = view?.findViewById(R.id.app_ad_btn_banner1)
        app_ad_btn_banner2 = view?.findViewById(R.id.app_ad_btn_banner2)
        app_ad_btn_banner3 = view?.findViewById(R.id.app_ad_btn_banner3)
        iv_appoint_banner_1 = view?.findViewById(R.id.iv_appoint_banner_1)
        iv_appoint_banner_2 = view?.findViewById(R.id.iv_appoint_banner_2)
        iv_appoint_banner_3 = view?.findViewById(R.id.iv_appoint_banner_3)
        ll_banner_view = view?.findViewById(R.id.ll_banner_view)
        app_ad_btn = view?.findViewById(R.id.app_ad_btn)
        adBanner = view?.findViewById(R.id.appoinment_banner)
        ll_ad_dot = view?.findViewById(R.id.ll_ad_dot)
        appointPointContainer = view?.findViewById(R.id.appoint_point_container)


        //设置banner样式
        adBanner?.setBannerStyle(0)
        // Installs the custom pull-to-refresh header; initClickEvent attaches the refresh listener
        // itself.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh)
            .setRefreshHeader(CustomRefreshHeader(_mActivity))
        // Coordinates are stored as strings in preferences and parsed here. The default strings
        // equal the field defaults, so a first launch without a selection keeps the same position.
        currentLatitude = BLUtils.getStringValue(context, "select_lat", "31.2304153").toDouble()
        currentLongitude =
            BLUtils.getStringValue(context, "select_lon", "121.473701").toDouble()
        //填充门店信息
        if (findChildFragment(
                RouteUtils.getStoreRentFragment(
                    currentLongitude,
                    currentLatitude
                )::class.java
            ) == null
        ) {
            // The instance built in the condition above exists only to get its class. When no
            // child of that class is present yet, a second instance is created and loaded into
            // appoint_point_container.
            storeRentFragment =
                RouteUtils.getStoreRentFragment(currentLongitude, currentLatitude)
            loadRootFragment(R.id.appoint_point_container, storeRentFragment)
        } else {
            // The child already exists (for example after the view is rebuilt), so it is asked to
            // reload the last shop for the current coordinates. storeRentFragment keeps whatever
            // value it had before, and the null-guarded calls on it depend on that value.
            BusManager.getBus()
                .post(RefreshLastShopEvent(currentLongitude, currentLatitude))
        }

        // Loads the order prompt child directly; this is the same path the StoreHomeTipsEvent(3)
        // subscriber takes.
        refreshTips(StoreHomeTipsEvent(3))
        // Static page data is requested for everyone. The three calls below need a token, so a
        // logged-out user sees only static content until loginStatusChange runs.
        storeMainViewModule.pageStaticInterface(_mActivity)
        if (!TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
            //未处理的违章数量
            storeMainViewModule.queryUnprocessedIllegalCount()
            //页面展示信息（动态）
            storeMainViewModule.pageDynamicInterface(_mActivity)
            //是否显示取消中提示框
            storeMainViewModule.getCancelOrderNoticeList()
        }
        initRecycleList()
        initData()
        initClickEvent()
        setDynamicWH()
        // bannerBrandCar may be missing from the layout, hence the guard. It sets a 10dp gap
        // between brand pages.
        if (requireView().findViewById<Banner>(R.id.bannerBrandCar) != null) {
            requireView().findViewById<Banner>(R.id.bannerBrandCar)
                .setPageMargin(Tools.dp2px(_mActivity, 10f))
        }
    }

    /**
     * Created empty in initRecycleList. jinGangWeiConfigLiveData later fills it, and userPageInfo
     * and loginStatusChange set its coupon badge count.
     */
    private var jinGangWeiAdapter: JinGangWeiAdapter? = null

    /**
     * Sets up the four-column quick-link grid. GridSpaceItemDecoration receives the same span
     * count of 4, plus 12dp and 0dp spacing values.
     */
    private fun initRecycleList() {
        val gridLayoutManager = GridLayoutManager(context, 4)
        requireView().findViewById<RecyclerView>(R.id.rcvJinGangWei).layoutManager =
            gridLayoutManager
        //设置横向间距
        requireView().findViewById<RecyclerView>(R.id.rcvJinGangWei).addItemDecoration(
            GridSpaceItemDecoration(
                4, Tools.dp2px(context, 12f),
                Tools.dp2px(context, 0f)
            )
        )
        jinGangWeiAdapter = JinGangWeiAdapter(ArrayList())
        requireView().findViewById<RecyclerView>(R.id.rcvJinGangWei).adapter = jinGangWeiAdapter
    }

    /**
     * Drawable ids for the active free-card/long-rent banner. Both of those banners share this
     * list: the two set methods rebuild it, and their click and page listeners read it. The order
     * is free card first (only when CommonConfig.isShowFreeCard), then long rent, and
     * bannerFreeCardAndLongRentClick depends on that order.
     */
    private val imageList = ArrayList<Int>()
    /**
     * Pages currently set on bannerBrandCar, at most three. The brand click listener reads from
     * this list by position.
     */
    private var brandModelActivityInfos: List<BrandModelActivityInfo>? = null
    /**
     * Lays out the brand carousel by page count. One page gets zero margins, a 138dp height and no
     * load-more link. Two or more get a 110dp height, a 60dp right margin so the next page peeks
     * in, and the link. Pages are set and the banner started only after the sizing.
     */
    private fun setBrandCar(brandModelActivityInfos: List<BrandModelActivityInfo>) {
        this.brandModelActivityInfos = brandModelActivityInfos

        if (brandModelActivityInfos.size == 1) {
            requireView().findViewById<TextView>(R.id.tvBrandCarLoadMore).gone()
            if (requireView().findViewById<Banner>(R.id.bannerBrandCar) != null) {
                requireView().findViewById<Banner>(R.id.bannerBrandCar)
                    .setLeftAndRightMargin(Tools.dp2px(_mActivity, 0f), Tools.dp2px(_mActivity, 0f))
            }
            val layoutParams = requireView().findViewById<Banner>(R.id.bannerBrandCar).layoutParams
            layoutParams.height = Tools.dp2px(_mActivity, 138f);
            requireView().findViewById<Banner>(R.id.bannerBrandCar).layoutParams = layoutParams
        } else {
            requireView().findViewById<TextView>(R.id.tvBrandCarLoadMore).visible()
            if (requireView().findViewById<Banner>(R.id.bannerBrandCar) != null) {
                requireView().findViewById<Banner>(R.id.bannerBrandCar).setLeftAndRightMargin(
                    Tools.dp2px(_mActivity, 0f),
                    Tools.dp2px(_mActivity, 60f)
                )
            }
            val layoutParams = requireView().findViewById<Banner>(R.id.bannerBrandCar).layoutParams
            layoutParams.height = Tools.dp2px(_mActivity, 110f);
            requireView().findViewById<Banner>(R.id.bannerBrandCar).layoutParams = layoutParams
        }

        if (requireView().findViewById<Banner>(R.id.bannerBrandCar) != null) {
            requireView().findViewById<Banner>(R.id.bannerBrandCar)
                .setBannerStyle(0)
        }

        if (requireView().findViewById<Banner>(R.id.bannerBrandCar) != null) {
            // The page list is set after height and margins, so the first layout already uses the
            // chosen size.
            requireView().findViewById<Banner>(R.id.bannerBrandCar).setPages(
                brandModelActivityInfos, BrandCarBannerViewHolder(
                    brandModelActivityInfos.size
                )
            )

        }
        if (requireView().findViewById<Banner>(R.id.bannerBrandCar) != null) {
            requireView().findViewById<Banner>(R.id.bannerBrandCar).start()
        }
    }

    /**
     * 设置首页广告图动态高度
     */
    private fun setDynamicWH() {
        // w_screen is a stored screen width. When it is missing or 0, the XML height stays in
        // effect.
        val homeW = ApiUtils.getIntValue(_mActivity, "w_screen")
        if (homeW > 0) {
            val W = ("" + homeW).toFloat()
            // Keeps a 351:102 width-to-height ratio. For example, a width of 1080 gives 1080 / 351
            // * 102 ≈ 313.8, which becomes 313 px after toInt.
            val result: Float = W / 351 * 102
            val layoutParams = requireView().findViewById<ImageView>(R.id.ivStoreMainAd).layoutParams
            layoutParams.height = result.toInt()
            requireView().findViewById<ImageView>(R.id.ivStoreMainAd).layoutParams =
                layoutParams
        }
    }

    /**
     * Every observer uses this fragment as lifecycle owner, so LiveData detaches them when it is
     * destroyed. The order observers form a chain: storeOrderLiveData, then
     * storeOrderPrepaymentInfoResLiveData, then payAdvanceSuccessLiveData, then isTestCity. They
     * pass state through fields, not arguments.
     */
    private fun initData() {
        // Maps the loading flag onto bus events: true posts a show event with an empty message,
        // false posts the (0, 0) hide event.
        storeMainViewModule.showProgressDialogLiveData.observe(this, {
            if (it) {
                BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
            } else {
                BusManager.getBus().post(BaseLoadingEvent(0, 0))
            }
        })
        storeMainViewModule.messageLiveData.observe(this, {
            ToastNoicon.getToastView(_mActivity, it)
        })
        // Prepayment step of the order flow. It first stores the pick-up store and time for the
        // later city tip, then opens the advance-payment page for a positive total or pays at once
        // otherwise. pickUpDateTime!! throws when the response has no time.
        storeMainViewModule.storeOrderPrepaymentInfoResLiveData.observe(this, {
            if (it != null) {
                pickUpStoreId = it.pickUpStoreId
                pickUpDateTime = it.pickUpDateTime!!
                //如果需要支付预付款，直接弹出支付页面
                if (!TextUtils.isEmpty(it.totalAmount)) {
                    // BigDecimal.compareTo returns -1, 0 or 1, so == 1 means strictly above zero.
                    // For example, "0.00" compares as 0 and takes the direct-pay branch. An empty
                    // totalAmount skips both branches.
                    val sub1 = BigDecimal(it.totalAmount)
                    val sub2 = BigDecimal.ZERO
                    if (sub1.compareTo(sub2) == 1) {//大于0
                        BusManager.getBus().post(
                            StartMainBrotherFragmentEvent(
                                StoreOrderAdvanceFragment.newInstance(
                                    it.contractId,
                                    0
                                )
                            )
                        )
                    } else {
                        // Direct payment for a zero total: channel "3", no agency, no instalments,
                        // using the response's pay order number, eCoinOffset and realAmount.
                        val payOrderReq = PayOrderReq()
                        payOrderReq.payOrderNo =   it.payOrderNo
                        payOrderReq.payByAgency =  0
                        payOrderReq.ebAmount = it.geteCoinOffset()
                        payOrderReq.payChannel =  "3"
                        payOrderReq.realAmount = it.realAmount
                        payOrderReq.stagingNum =  0
                        storeMainViewModule.payOrder(payOrderReq)
                    }
                }
            }
        })
        // Runs after an advance payment succeeds. It reads the contractId that storeOrderLiveData
        // stored earlier in the same flow.
        storeMainViewModule.payAdvanceSuccessLiveData.observe(this, {
            storeMainViewModule.checkDockingCity(contractId)
        })
        // Final step of the flow. PayStoreOrderSuccessEvent is posted in both cases. A test city
        // opens the pick-up tip using the stored store id and time; any other city sets
        // CommonConfig.showGuarantee and asks the user page to refresh.
        storeMainViewModule.isTestCity.observe(this, {
            BusManager.getBus().post(PayStoreOrderSuccessEvent())
            if (it) {
                //弹出到店自取提示框
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        StoreCityTipFragment.newInstance(
                            contractId,
                            pickUpStoreId,
                            pickUpDateTime
                        )
                    )
                )
            } else {
                CommonConfig.showGuarantee = true
                BusManager.getBus().post(RefreshUserFragmentData())
            }
        })
        // Result of searchCurrentStoreContract, triggered by OrderSuccessShowEvent or
        // StoreJumpOrderEvent. Responses without a contract id are ignored. Status 1 with a pay
        // order number enters the payment flow. Status 1 without one, and statuses 2 to 4, open
        // StoreOrderFragment with that status. Any other status does nothing.
        storeMainViewModule.storeOrderLiveData.observe(this, {
            if (it != null && !it.contractId.isNullOrEmpty()) {
                contractId = it.contractId
                if (it.contractStatus == 1) {
                    if (!TextUtils.isEmpty(it.payOrderNo)) {
                        // prepaidAmount comes from the last OrderSuccessShowEvent, or stays "0".
                        // For example, "200" opens the advance page, while "0" requests prepayment
                        // info and continues in the observer above. An empty string does neither.
                        if (!TextUtils.isEmpty(prepaidAmount)) {
                            val sub1 = BigDecimal(prepaidAmount)
                            val sub2 = BigDecimal.ZERO
                            if (sub1.compareTo(sub2) == 1) {//大于0
                                BusManager.getBus().post(
                                    StartMainBrotherFragmentEvent(
                                        StoreOrderAdvanceFragment.newInstance(
                                            it.contractId,
                                            0
                                        )
                                    )
                                )
                            } else {
                                storeMainViewModule.getStoreOrderPrepaymentInfo(
                                    it.contractId,
                                    1,
                                    1
                                )
                            }
                        }
                    } else {
                        BusManager.getBus()
                            .post(
                                StartMainBrotherFragmentEvent(
                                    StoreOrderFragment.newInstance(
                                        1,
                                        contractId
                                    )
                                )
                            )
                    }
                } else if (it.contractStatus == 2) {
                    BusManager.getBus()
                        .post(
                            StartMainBrotherFragmentEvent(
                                StoreOrderFragment.newInstance(
                                    2,
                                    contractId
                                )
                            )
                        )
                } else if (it.contractStatus == 3) {
                    BusManager.getBus()
                        .post(
                            StartMainBrotherFragmentEvent(
                                StoreOrderFragment.newInstance(
                                    3,
                                    contractId
                                )
                            )
                        )
                } else if (it.contractStatus == 4) {
                    BusManager.getBus()
                        .post(
                            StartMainBrotherFragmentEvent(
                                StoreOrderFragment.newInstance(
                                    4,
                                    contractId
                                )
                            )
                        )
                }
            }
        })
        storeMainViewModule.appointBannerLiveData.observe(this, {
            if (it != null) {
                // images is replaced on every delivery. The click and page listeners index it by
                // banner position. It keeps only entries with a non-empty imageHomeBannerPic, so
                // it lines up with imageUrls.
                images.clear()
                // With no entries, the default image replaces the carousel and the dot row is
                // cleared and hidden.
                if (it.bookOrderBanner.isNullOrEmpty()) {
                    requireView().findViewById<ImageView>(R.id.ivHomeDefaultBanner)?.visible()
                    adBanner?.gone()
                    app_ad_btn?.gone()
                    ll_ad_dot?.removeAllViews()
                    ll_ad_dot?.gone()
                } else {
                    requireView().findViewById<ImageView>(R.id.ivHomeDefaultBanner)?.gone()
                    adBanner?.visible()
                    ll_ad_dot?.visible()
                    ll_ad_dot?.removeAllViews()
                    images.addAll(it.bookOrderBanner!!.filter { entry -> !TextUtils.isEmpty(entry.imageHomeBannerPic) })
                    val imageUrls = mutableListOf<String>()
                    if (images.isNotEmpty()) {
                        for (i in images.indices) {
                            if (!TextUtils.isEmpty(images[i].imageHomeBannerPic)) {
                                imageUrls.add(images[i].imageHomeBannerPic!!)
                            }
                        }
                        adBanner?.setPages(
                            imageUrls,
                            AppointmentAdHolder()
                        )
                        adBanner?.start()
                    }
                    if (images.isNotEmpty()) {
                        // The ad button follows the first entry's adIcon flag; the page listener
                        // keeps it in step as pages change.
                        if (images[0].adIcon == 1) {
                            app_ad_btn?.visibility = View.VISIBLE
                        } else {
                            app_ad_btn?.visibility = View.GONE
                        }
                    } else {
                        // Reached only when every entry lacked an image. The banner gets an empty
                        // page list and the ad button is hidden.
                        app_ad_btn?.visibility = View.GONE
                        adBanner?.setPages(
                            imageUrls,
                            AppointmentAdHolder()
                        )
                        adBanner?.start()
                    }


                }
            }
        })


        // The coupon badge gets the count, or 0 for any non-positive value. The message dot shows
        // only when unread messages exceed 0.
        storeMainViewModule.userPageInfo.observe(this, {
            if (it != null) {
                if (it.couponNum > 0) {
                    jinGangWeiAdapter?.setCouponsSize(it.couponNum)
                } else {
                    jinGangWeiAdapter?.setCouponsSize(0)
                }
                if (it.unReadMessageNum > 0) {
                    requireView().findViewById<TextView>(R.id.tvMessageCount).visible()
                } else {
                    requireView().findViewById<TextView>(R.id.tvMessageCount).gone()
                }
            }
        })
        // When both week and month offers exist, the combined card and its banner variant are
        // shown. Otherwise only the free-card/long-rent banner is shown. Discounts are divided by
        // 10 before formatting; for example, monthDiscount 85 becomes 8.5 and is passed to
        // Tools.getDecimalF.
        storeMainViewModule.weekMonthActLiveData.observe(this, {
            if (it.isBothExist) {
                requireView().findViewById<ShadowLayout>(R.id.slWeekOrMonthRent).visible()
                requireView().findViewById<ShadowLayout>(R.id.slFreeCardAndLongRent).gone()
                requireView().findViewById<TextView>(R.id.tvMonthRentDiscount).text =
                    Tools.getDecimalF((it.monthDiscount.toInt() / 10.0).toFloat())

                requireView().findViewById<TextView>(R.id.tvWeekRentDiscount).text =
                    Tools.getDecimalF((it.weekDiscount.toInt() / 10.0).toFloat())

                setFreeCardAndLongRentHasMonthRent()

            } else {
                requireView().findViewById<ShadowLayout>(R.id.slWeekOrMonthRent).gone()
                requireView().findViewById<ShadowLayout>(R.id.slFreeCardAndLongRent).visible()
                setFreeCardAndLongRent()
            }
        })

        // Every observer that feeds the announcement panel follows one rule: if
        // MultiAnnouncementFragment is not a child yet, build it from the current values of all
        // five sources; otherwise post RefreshMultiAnnouncementDataEvent with the same five
        // values. This observer applies the rule on every delivery, including null.
        storeMainViewModule.announcementLiveData.observe(this, {
            if (findChildFragment(MultiAnnouncementFragment::class.java) == null) {
                announcementFragment =
                    MultiAnnouncementFragment.newInstance(
                        storeMainViewModule.pageStaticInterfaceResData.value,
                        storeMainViewModule.pageDynamicInterfaceResData.value,
                        storeMainViewModule.announcementLiveData.value,
                        storeMainViewModule.illegalCountLiveData.value,
                        storeMainViewModule.getCancelOrderNoticeListResLiveData.value
                    )
                loadRootFragment(
                    R.id.appoint_second_container,
                    announcementFragment,
                    false,
                    true
                )
            } else {
                BusManager.getBus()
                    .post(
                        RefreshMultiAnnouncementDataEvent(
                            storeMainViewModule.pageStaticInterfaceResData.value,
                            storeMainViewModule.pageDynamicInterfaceResData.value,
                            storeMainViewModule.announcementLiveData.value,
                            storeMainViewModule.illegalCountLiveData.value,
                            storeMainViewModule.getCancelOrderNoticeListResLiveData.value
                        )
                    )
            }
        })

        // Hides the whole quick-link card when the config is null or has no entries.
        storeMainViewModule.jinGangWeiConfigLiveData.observe(this, {
            if (it != null && !it.configs.isNullOrEmpty()) {
                requireView().findViewById<ShadowLayout>(R.id.sl_activity_view).visible()
                jinGangWeiAdapter?.setNewData(it.configs as MutableList<QuickLinksConfig>)
            } else {
                requireView().findViewById<ShadowLayout>(R.id.sl_activity_view).gone()
            }
        })

        // The card is hidden first and shown only for total > 0 with a non-empty list. When total
        // exceeds 3, only the first three pages are passed on.
        storeMainViewModule.brandInfoLiveData.observe(this, {
            requireView().findViewById<ShadowLayout>(R.id.slBrandCar).gone()
            //有品牌车型
            if (it != null && it.total > 0 && !it.BrandModelActivityInfos.isNullOrEmpty()) {
                requireView().findViewById<ShadowLayout>(R.id.slBrandCar).visible()
                if (it.total > 3) {
                    setBrandCar(it.BrandModelActivityInfos!!.subList(0, 3))
                } else {
                    setBrandCar(it.BrandModelActivityInfos!!)
                }
            }
        })


        // Opens or refreshes the panel only when at least one of the four counts is non-zero.
        // All-zero results leave the panel as it is.
        storeMainViewModule.illegalCountLiveData.observe(this, {
            if (it != null) {
                if (it.illegalCount != 0 || it.overdueRentOrderCount != 0 || it.riskOrderCount != 0 || it.serviceOrderCount != 0) {
                    if (findChildFragment(MultiAnnouncementFragment::class.java) == null) {
                        announcementFragment =
                            MultiAnnouncementFragment.newInstance(
                                storeMainViewModule.pageStaticInterfaceResData.value,
                                storeMainViewModule.pageDynamicInterfaceResData.value,
                                storeMainViewModule.announcementLiveData.value,
                                storeMainViewModule.illegalCountLiveData.value,
                                storeMainViewModule.getCancelOrderNoticeListResLiveData.value
                            )
                        loadRootFragment(
                            R.id.appoint_second_container,
                            announcementFragment,
                            false,
                            true
                        )
                    } else {
                        BusManager.getBus()
                            .post(
                                RefreshMultiAnnouncementDataEvent(
                                    storeMainViewModule.pageStaticInterfaceResData.value,
                                    storeMainViewModule.pageDynamicInterfaceResData.value,
                                    storeMainViewModule.announcementLiveData.value,
                                    storeMainViewModule.illegalCountLiveData.value,
                                    storeMainViewModule.getCancelOrderNoticeListResLiveData.value
                                )
                            )
                    }
                }
            }
        })

        // Acts only on a non-empty cancelNoticeList, and passes the delivered value itself as the
        // fifth argument.
        storeMainViewModule.getCancelOrderNoticeListResLiveData.observe(this, {
            if (it != null) {
                if (!it.cancelNoticeList.isNullOrEmpty()) {
                    if (findChildFragment(MultiAnnouncementFragment::class.java) == null) {
                        announcementFragment =
                            MultiAnnouncementFragment.newInstance(
                                storeMainViewModule.pageStaticInterfaceResData.value,
                                storeMainViewModule.pageDynamicInterfaceResData.value,
                                storeMainViewModule.announcementLiveData.value,
                                storeMainViewModule.illegalCountLiveData.value,
                                it
                            )
                        loadRootFragment(
                            R.id.appoint_second_container,
                            announcementFragment,
                            false,
                            true
                        )
                    } else {
                        BusManager.getBus()
                            .post(
                                RefreshMultiAnnouncementDataEvent(
                                    storeMainViewModule.pageStaticInterfaceResData.value,
                                    storeMainViewModule.pageDynamicInterfaceResData.value,
                                    storeMainViewModule.announcementLiveData.value,
                                    storeMainViewModule.illegalCountLiveData.value,
                                    it
                                )
                            )
                    }
                }
            }
        })

        // Shows the panel only for a positive registerRewardAmount. "0" or "-1" does nothing. A
        // non-numeric string such as "abc" throws NumberFormatException, which the catch prints to
        // stderr.
        storeMainViewModule.pageStaticInterfaceResData.observe(this, {
            if (it != null) {
                val registerRewardAmount = it.registerRewardAmount
                if (registerRewardAmount != null && !TextUtils.isEmpty(registerRewardAmount)) {
                    try {
                        // 将字符串转换为 BigDecimal
                        val bigDecimalNumber = BigDecimal(registerRewardAmount)
                        println("转换后的 BigDecimal: $bigDecimalNumber")
                        if (bigDecimalNumber.compareTo(BigDecimal.ZERO) > 0) {
                            if (findChildFragment(MultiAnnouncementFragment::class.java) == null) {
                                announcementFragment =
                                    MultiAnnouncementFragment.newInstance(
                                        storeMainViewModule.pageStaticInterfaceResData.value,
                                        storeMainViewModule.pageDynamicInterfaceResData.value,
                                        storeMainViewModule.announcementLiveData.value,
                                        storeMainViewModule.illegalCountLiveData.value,
                                        storeMainViewModule.getCancelOrderNoticeListResLiveData.value
                                    )
                                loadRootFragment(
                                    R.id.appoint_second_container,
                                    announcementFragment,
                                    false,
                                    true
                                )
                            } else {
                                BusManager.getBus()
                                    .post(
                                        RefreshMultiAnnouncementDataEvent(
                                            storeMainViewModule.pageStaticInterfaceResData.value,
                                            storeMainViewModule.pageDynamicInterfaceResData.value,
                                            storeMainViewModule.announcementLiveData.value,
                                            storeMainViewModule.illegalCountLiveData.value,
                                            storeMainViewModule.getCancelOrderNoticeListResLiveData.value
                                        )
                                    )
                            }
                        }
                    } catch (e: NumberFormatException) {
                        System.err.println("无效的数字格式: " + e.message)
                    }
                }
            }
        })

        // isShow becomes true for any of these: a non-zero count in
        // queryUnprocessedIllegalCountRes, a non-null queryNotEvaluateContractIdRes, a non-empty
        // failed-return or not-evaluated id list, or a non-empty cancelNoticeList. The delivered
        // value replaces pageDynamicInterfaceResData.value in the arguments.
        storeMainViewModule.pageDynamicInterfaceResData.observe(this, {
            var isShow = false
            if ((it.queryUnprocessedIllegalCountRes != null && (it.queryUnprocessedIllegalCountRes.illegalCount != 0
                        || it.queryUnprocessedIllegalCountRes.overdueRentOrderCount != 0 || it.queryUnprocessedIllegalCountRes.riskOrderCount != 0
                        || it.queryUnprocessedIllegalCountRes.serviceOrderCount != 0))
                || it.queryNotEvaluateContractIdRes != null
            ) {
                isShow = true
            }
            if (it.queryReturnFailContractIdRes != null && !it.queryReturnFailContractIdRes.contractIds.isNullOrEmpty()) {
                isShow = true
            }
            if (it.queryNotEvaluateContractIdRes != null && !it.queryNotEvaluateContractIdRes.contractIds.isNullOrEmpty()) {
                isShow = true
            }
            if (!it.cancelNoticeList.isNullOrEmpty()) {
                isShow = true
            }
            // These two checks test only for non-null. So once an announcement or illegal-count
            // value has loaded, even an empty dynamic result opens or refreshes the panel.
            if (storeMainViewModule.announcementLiveData.value != null) {
                isShow = true
            }
            if (storeMainViewModule.illegalCountLiveData.value != null) {
                isShow = true
            }

            if (isShow) {
                if (findChildFragment(MultiAnnouncementFragment::class.java) == null) {
                    announcementFragment =
                        MultiAnnouncementFragment.newInstance(
                            storeMainViewModule.pageStaticInterfaceResData.value,
                            it,
                            storeMainViewModule.announcementLiveData.value,
                            storeMainViewModule.illegalCountLiveData.value,
                            storeMainViewModule.getCancelOrderNoticeListResLiveData.value
                        )
                    loadRootFragment(
                        R.id.appoint_second_container,
                        announcementFragment,
                        false,
                        true
                    )
                } else {
                    BusManager.getBus()
                        .post(
                            RefreshMultiAnnouncementDataEvent(
                                storeMainViewModule.pageStaticInterfaceResData.value,
                                it,
                                storeMainViewModule.announcementLiveData.value,
                                storeMainViewModule.illegalCountLiveData.value,
                                storeMainViewModule.getCancelOrderNoticeListResLiveData.value
                            )
                        )
                }
            }
        })
    }


    /**
     * Wires every listener once per view. It has to run after initRecycleList, because the
     * quick-link item listener is attached through jinGangWeiAdapter?. and is skipped while that
     * is null.
     */
    private fun initClickEvent() {
        // Pull-to-refresh resets the store rent dates and reloads static data. With a token it
        // also reloads dynamic data, the order prompt and waiting orders. finishRefresh(2000)
        // closes the header after a fixed two-second delay, not when the requests finish.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh)
            .setOnRefreshListener {
                if (storeRentFragment != null) {
                    (storeRentFragment as StoreRentFragment).initDateView()
                }
                storeMainViewModule.pageStaticInterface(_mActivity, false)
                if (!TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
                    //未处理的违章数量
                    storeMainViewModule.queryUnprocessedIllegalCount()
                    //页面展示信息（动态）
                    storeMainViewModule.pageDynamicInterface(_mActivity)
                    refreshTips(StoreHomeTipsEvent(3))
                    //首页预约订单刷新
                    BusManager.getBus().post(RefreshWaitingCarEvent())
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh)
                    .finishRefresh(2000)
            }
        // Beyond 350dp of scroll, the sticky pick-up/return bar appears and StoreRentFragment
        // fills its five views; at 350dp or less the bar is hidden. This runs on every scroll
        // change, so the fill repeats while the user scrolls.
        if (requireView().findViewById<NestedScrollView>(R.id.nsv_trf_scroll) != null) {
            requireView().findViewById<NestedScrollView>(R.id.nsv_trf_scroll)
                .setOnScrollChangeListener(View.OnScrollChangeListener { _, _, y, _, _ ->
                    if (y > Tools.dip2px(_mActivity, 350f)) {
                        requireView().findViewById<ConstraintLayout>(R.id.clPickupAndReturn)
                            .visible()
                        if (storeRentFragment != null) {
                            (storeRentFragment as StoreRentFragment).setHomePickupAndReturnInfo(
                                requireView().findViewById<TextView>(R.id.tvPickupShopName),
                                requireView().findViewById<MediumBoldTextView>(R.id.tvStartTime),
                                requireView().findViewById<TextView>(R.id.tvTotalDays),
                                requireView().findViewById<TextView>(R.id.textReturnShopName),
                                requireView().findViewById<MediumBoldTextView>(R.id.tvEndTime)
                            )
                        }
                    } else {
                        requireView().findViewById<ConstraintLayout>(R.id.clPickupAndReturn).gone()
                    }
                })
        }

        requireView().findViewById<ConstraintLayout>(R.id.clPickupAndReturnInfo)
            ?.click {
                // Tapping the sticky bar scrolls to 145dp. That is below the 350dp threshold, so
                // the scroll listener hides the bar again.
                val marTop =
                    Tools.dip2px(_mActivity, 145f)
                requireView().findViewById<NestedScrollView>(R.id.nsv_trf_scroll)
                    ?.smoothScrollTo(0, marTop)
            }

        requireView().findViewById<TextView>(R.id.tvSelectCarOnce)?.click {
        }
        // Logs analytics with the trimmed badge text. It then opens the login page when there is
        // no token, or the message center when there is one.
        requireView().findViewById<RelativeLayout>(R.id.flMessage)?.click {
            //埋点
            ToolsAnalysysBury.btn_click(
                _mActivity,
                "首页",
                "" + requireView().findViewById<TextView>(R.id.tvMessageCount)
                    .text.toString().trim { it <= ' ' },
                "消息"
            )
            ToolsAnalysysBury.element_click("首页", "按钮", "消息中心", "", "", "")
            if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        NewLoginFragment.newInstance(false)
                                as SupportFragment
                    )
                )
            } else {
                BusManager.getBus()
                    .post(
                        StartMainBrotherFragmentEvent(
                            RouteUtils.getMessageCenterFragment()
                        )
                    )
            }
        }

        // All three delegate to bannerClick, which ignores a null entry.
        iv_appoint_banner_1?.setOnClickListener {
            bannerClick(underBannerImage1)
        }
        iv_appoint_banner_2?.setOnClickListener {
            bannerClick(underBannerImage2)
        }
        iv_appoint_banner_3?.setOnClickListener {
            bannerClick(underBannerImage3)
        }
        // The position is used as an index into images. An out-of-range index throws, the catch
        // prints it, and the tap is dropped.
        adBanner?.setOnBannerClickListener { _, position ->
            try {
                bannerClick(images[position])
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        adBanner?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // pos wraps the position into the range of images; for example, position 4 with 3
            // images gives (4 + 3) % 3 = 1. The ad button follows that entry's adIcon. With more
            // than one image, the dot row is rebuilt with dot pos highlighted. The catch prints
            // any exception.
            override fun onPageSelected(position: Int) {
                try {
                    val pos = (position + images.size) % images.size
                    if (images[pos].adIcon == 1) {
                        app_ad_btn!!.visibility = View.VISIBLE
                    } else {
                        app_ad_btn!!.visibility = View.GONE
                    }
                    if (images.size > 1) {
                        ll_ad_dot!!.removeAllViews()
                        for (i in images.indices) {
                            val params = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                            // These margins are raw pixels, not dp.
                            params.leftMargin = 4
                            params.rightMargin = 4
                            val imageView = ImageView(_mActivity)
                            if (i == pos) {
                                imageView.setImageResource(R.drawable.vehicle_app_ad_dot)
                            } else {
                                imageView.setImageResource(R.drawable.vehicle_app_ad_gray_dot)
                            }
                            ll_ad_dot!!.addView(imageView, params)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Caches the store rent selection through setCacheData before leaving, then opens the
        // month-rent list. The week-rent card below does the same with "WeekRent".
        requireView().findViewById<CardView>(R.id.cvMonthRent)!!.click {
            ToolsAnalysysBury.btn_click(_mActivity, "首页", "", "超值月租")
            ToolsAnalysysBury.element_click("首页", "BANNER", "超值月租", "", "", "")
            if (storeRentFragment != null) {
                (storeRentFragment as StoreRentFragment).setCacheData()
            }
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.getStoreWeekOrMonthRentFragment("MonthRent")
                )
            )
        }
        requireView().findViewById<CardView>(R.id.cvWeekRent)!!.click {
            ToolsAnalysysBury.btn_click(
                _mActivity,
                "首页",
                "",
                "乐享周租"
            )
            ToolsAnalysysBury.element_click("首页", "BANNER", "乐享周租", "", "", "")
            if (storeRentFragment != null) {
                (storeRentFragment as StoreRentFragment).setCacheData()
            }
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.getStoreWeekOrMonthRentFragment("WeekRent")
                )
            )
        }

        // Each adapter item is cast to QuickLinksConfig, the type jinGangWeiConfigLiveData fills
        // it with.
        jinGangWeiAdapter?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as QuickLinksConfig
            setClickJinGangWei(item)
        }


        if (requireView().findViewById<Banner>(R.id.bannerBrandCar) != null) {
            // Opens the detail page for the tapped entry of brandModelActivityInfos after caching
            // the store rent selection. It then logs analytics with the model name and id, using 0
            // when the id is null. Nothing happens before setBrandCar has run.
            requireView().findViewById<Banner>(R.id.bannerBrandCar).setOnBannerClickListener { _, position ->
                try {
                    if (brandModelActivityInfos != null && (brandModelActivityInfos?.size ?: 0) > 0) {
                        //记录缓存
                        if (storeRentFragment != null) {
                            (storeRentFragment as StoreRentFragment).setCacheData()
                        }
                        val brandModelActivityInfo = brandModelActivityInfos?.get(position)
                        BusManager.getBus().post(
                            StartMainBrotherFragmentEvent(
                                BrandDetailFragment.newInstance(
                                    brandModelActivityInfo
                                )
                            )
                        )
                        ToolsAnalysysBury.btn_click(
                            _mActivity,
                            "首页",
                            "",
                            "品牌车型banner"
                        )
                        ToolsAnalysysBury.element_click(
                            "首页", "BANNER", "品牌车型",
                            brandModelActivityInfo?.brandModelName,
                            (brandModelActivityInfo?.id ?: 0L).toString(),
                            brandModelActivityInfo?.brandModelName
                        )
                    }


                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }

        if (requireView().findViewById<Banner>(R.id.bannerBrandCar) != null) {
            requireView().findViewById<Banner>(R.id.bannerBrandCar)
                .setOnPageChangeListener(object :
                    ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {

                    }

                    // On page 0, a 60dp right margin lets the next page peek in. Any later page
                    // moves the 60dp to the left so the previous page shows instead.
                    override fun onPageSelected(position: Int) {
                        try {
                            if (position == 0) {
                                requireView().findViewById<Banner>(R.id.bannerBrandCar)
                                    ?.setLeftAndRightMargin(
                                        Tools.dp2px(_mActivity, 0f),
                                        Tools.dp2px(_mActivity, 60f)
                                    )
                            } else {
                                requireView().findViewById<Banner>(R.id.bannerBrandCar)
                                    ?.setLeftAndRightMargin(
                                        Tools.dp2px(_mActivity, 60f),
                                        Tools.dp2px(_mActivity, 0f)
                                    )
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {}
                })
        }
        if (requireView().findViewById<TextView>(R.id.tvBrandCarLoadMore) != null) {
            // Passes the full BrandModelActivityInfos list, not just the three pages shown, and
            // only when total > 0. The catch prints any exception from the cast or the navigation.
            requireView().findViewById<TextView>(R.id.tvBrandCarLoadMore).click {
                try {
                    ToolsAnalysysBury.element_click("首页","按钮","查看更多","","","")
                    if (storeMainViewModule.brandInfoLiveData.value != null && storeMainViewModule.brandInfoLiveData.value!!.total > 0) {
                        //记录缓存
                        if (storeRentFragment != null) {
                            (storeRentFragment as StoreRentFragment).setCacheData()
                        }
                        BusManager.getBus().post(
                            StartMainBrotherFragmentEvent(
                                BrandCarListFragment.newInstance(
                                    storeMainViewModule.brandInfoLiveData.value?.BrandModelActivityInfos as ArrayList<BrandModelActivityInfo>
                                )
                            )
                        )
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Both free-card/long-rent banners share bannerFreeCardAndLongRentClick, which interprets
        // the position against the order of imageList.
        if (requireView().findViewById<Banner>(R.id.bannerFreeCardAndLongRentHasMonthRent) != null) {
            requireView().findViewById<Banner>(R.id.bannerFreeCardAndLongRentHasMonthRent)
                .setOnBannerClickListener { _, position ->
                    try {
                        bannerFreeCardAndLongRentClick(position)

                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
        }
        if (requireView().findViewById<Banner>(R.id.bannerFreeCardAndLongRentHasMonthRent) != null) {
            requireView().findViewById<Banner>(R.id.bannerFreeCardAndLongRentHasMonthRent)
                .setOnPageChangeListener(object :
                    ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {

                    }

                    // Same dot logic as the ad banner, sized by imageList. With two images,
                    // position 3 gives (3 + 2) % 2 = 1, the long-rent dot. With only the long-rent
                    // image, no dots are drawn.
                    override fun onPageSelected(position: Int) {
                        try {
                            val pos = (position + imageList.size) % imageList.size
                            if (imageList.size > 1) {
                                requireView().findViewById<LinearLayout>(R.id.llFreeCardAndLongRentDotHasMonthRent)
                                    .removeAllViews()
                                for (i in imageList.indices) {
                                    val params = LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                    )
                                    params.leftMargin = 4
                                    params.rightMargin = 4
                                    val imageView = ImageView(_mActivity)
                                    if (i == pos) {
                                        imageView.setImageResource(R.drawable.vehicle_app_ad_dot)
                                    } else {
                                        imageView.setImageResource(R.drawable.vehicle_app_ad_gray_dot)
                                    }
                                    requireView().findViewById<LinearLayout>(R.id.llFreeCardAndLongRentDotHasMonthRent)
                                        .addView(imageView, params)
                                }
                            }

                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {}
                })
        }

        requireView().findViewById<Banner>(R.id.bannerFreeCardAndLongRent)
            ?.setOnBannerClickListener { _, position ->
                try {
                    bannerFreeCardAndLongRentClick(position)

                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

        requireView().findViewById<Banner>(R.id.bannerFreeCardAndLongRent)
            ?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                // Same as the listener above, but it redraws the dot row of
                // bannerFreeCardAndLongRent.
                override fun onPageSelected(position: Int) {
                    try {
                        val pos = (position + imageList.size) % imageList.size
                        if (imageList.size > 1) {
                            requireView().findViewById<LinearLayout>(R.id.llFreeCardAndLongRentDot)
                                .removeAllViews()
                            for (i in imageList.indices) {
                                val params = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                                params.leftMargin = 4
                                params.rightMargin = 4
                                val imageView = ImageView(_mActivity)
                                if (i == pos) {
                                    imageView.setImageResource(R.drawable.vehicle_app_ad_dot)
                                } else {
                                    imageView.setImageResource(R.drawable.vehicle_app_ad_gray_dot)
                                }
                                requireView().findViewById<LinearLayout>(R.id.llFreeCardAndLongRentDot)
                                    .addView(imageView, params)
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
    }

    /**
     * Dispatches by linkType. Types 1 to 4 log analytics and need a token, sending a logged-out
     * user to login. Types 5 and 6 work without login. Any other linkType does nothing.
     */
    private fun setClickJinGangWei(bean: QuickLinksConfig) {
        when (bean.linkType) {
            1 -> {//签到有礼
                ToolsAnalysysBury.element_click("首页","金刚区","签到有礼","","","")
                // Analytics is given the memberCenterUrl lookup result, and the branch below
                // performs the same lookup again.
                ToolsAnalysysBury.operation_resource_click(
                    _mActivity,
                    "首页", "1", "签到有礼",
                    "1", ApiUtils.getClauseAddressByKey(
                        _mActivity,
                        "memberCenterUrl"
                    ), "", ""
                )
                if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            NewLoginFragment.newInstance(false) as SupportFragment
                        )
                    )
                } else {
                    val memberCenterUrl = ApiUtils.getClauseAddressByKey(
                        _mActivity,
                        "memberCenterUrl"
                    )
                    // With an empty memberCenterUrl, a logged-in tap opens nothing.
                    if (!TextUtils.isEmpty(
                            memberCenterUrl
                        )
                    ) {
                        BusManager.getBus()
                            .post(
                                StartMainBrotherFragmentEvent(
                                    RouteUtils.getUserActivityTaskFragment(
                                        memberCenterUrl
                                    )
                                )
                            )
                    }
                }
            }
            2 -> {//积分商城
                ToolsAnalysysBury.element_click("首页","金刚区","积分商城","","","")
                // This address is only reported to analytics here. The page itself comes from
                // RouteUtils.getBusinessIntegralFragment(false). bannerClick type 5 reports the
                // same address.
                val url =
                    "https://shop.example/points-bp/mobile/autotrophy/index/?channel=app&appsource=01&pay_redirect_url=YOUR_WECHAT_APP_ID"
                ToolsAnalysysBury.operation_resource_click(
                    _mActivity,
                    "首页", "2", "积分商城",
                    "2", url
                    , "", ""
                )
                if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            NewLoginFragment.newInstance(false) as SupportFragment
                        )
                    )
                } else {
                    BusManager.getBus()
                        .post(
                            StartMainBrotherFragmentEvent(
                                RouteUtils.getBusinessIntegralFragment(
                                    false
                                )
                            )
                        )
                }
            }
            3 -> {//邀请好友
                ToolsAnalysysBury.element_click("首页","金刚区","邀请好友","","","")
                ToolsAnalysysBury.operation_resource_click(
                    _mActivity,
                    "首页", "3", "邀请好友",
                    "3", ApiUtils.getClauseAddressByKey(
                        _mActivity,
                        "inviteFriends"
                    ), "", ""
                )
                if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            NewLoginFragment.newInstance(false) as SupportFragment
                        )
                    )
                } else {
                    RouteUtils.toInviteFriendsUniApp(_mActivity)
                }
            }
            4 -> {//我的优惠券
                ToolsAnalysysBury.element_click("首页","金刚区","我的优惠券","","","")
                ToolsAnalysysBury.operation_resource_click(
                    _mActivity,
                    "首页", "4", "我的优惠券",
                    "4", ""
                    , "", ""
                )
                if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            NewLoginFragment.newInstance(false) as SupportFragment
                        )
                    )
                } else {
                    RouteUtils.startUserCouponActivity(_mActivity)
                }
            }
            5 -> {//新能源专区
                ToolsAnalysysBury.element_click("首页","金刚区","新能源专区","","","")
                ToolsAnalysysBury.operation_resource_click(
                    _mActivity,
                    "首页", "5", "新能源专区",
                    "5", "", "", ""
                )
                // The global new-energy filter flag is set before the event is posted, so it is
                // already in place when the car list switch is handled.
                CommonConfig.carListShowNewEnergy = true
                BusManager.getBus().post(JumpCarListFragmentEvent())
            }
            6 -> {//车辆交接指南
                ToolsAnalysysBury.element_click("首页","金刚区","车辆交接指南","","","")
                // "?type=1" is appended directly to whatever the handoverGuide lookup returns.
                val url = ApiUtils.getClauseAddressByKey(
                    _mActivity,
                    "handoverGuide"
                )+"?type=1"
                ToolsAnalysysBury.operation_resource_click(
                    _mActivity,
                    "首页", "6", "车辆交接指南",
                    "6", url, "", ""
                )
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        BaseWebViewFragment.newInstance(
                            "车辆交接指南",
                            url, "", 0.0, 0.0, 0, "", 0,
                            "", "", "", 0, 0
                        )

                    )
                )
            }
        }
    }

    /**
     * 广告点击
     */
    private fun bannerClick(adInfo: HomeAdCityInfo?) {
        // Null entries, such as unset under-banner images, are ignored and send no analytics.
        if (adInfo == null)
            return
        // Element-click analytics goes out for each non-null entry before any login check.
        // banner_click analytics ends every path and carries the resolved appUrl, which stays
        // empty when nothing was opened.
        ToolsAnalysysBury.element_click("首页","BANNER","顶部banner","",adInfo.id,adInfo.activityName)
        var appUrl: String = ""
        // Logged-out path. Of the internal pages, only invite friends (type 1) opens, and every
        // other internal page leads to login. Long images and http links open regardless.
        if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
            if (1 == adInfo.imageLinkType) { //内部链接
                if (adInfo.imageInternalPageType == 1) {//邀请好友
                    RouteUtils.toInviteFriendsUniApp(_mActivity)
                    appUrl =
                        ApiUtils.getClauseAddressByKey(
                            _mActivity,
                            "inviteFriends"
                        )
                } else {
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            RouteUtils.getLoginFragment(false)
                        )
                    )
                }
            } else if (adInfo.imageLinkType == 2) { //长图
                // imageLinkType 2 shows imageAppUrl in PreviewLongPhotoFragment; an empty URL
                // opens nothing.
                if (!TextUtils.isEmpty(
                        adInfo.imageAppUrl
                    )
                ) {
                    val list: MutableList<String> = ArrayList()
                    list.add(adInfo.imageAppUrl)
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            PreviewLongPhotoFragment.newInstance(adInfo.imageAppUrl)
                        )
                    )
                    appUrl = adInfo.imageAppUrl ?: ""
                }
            } else { // app外链
                // Any other link type counts as external. It opens in MyWebFragment only when
                // imageAppUrl starts with "http", which also matches "https". Analytics records
                // appUrl, a separate field.
                if (!TextUtils.isEmpty(
                        adInfo.imageAppUrl
                    ) && adInfo.imageAppUrl.startsWith("http")
                ) {
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            MyWebFragment.newInstance(
                                adInfo.imageAppUrl, adInfo.activityName
                            )
                        )
                    )
                    appUrl = adInfo.appUrl ?: ""
                }
            }
            ToolsAnalysysBury.banner_click(
                _mActivity, "Banner点击", adInfo.id,
                adInfo.activityName, !TextUtils.isEmpty(ApiUtils.getToken(context)), appUrl
            )
            // Returns so the logged-in dispatch below does not also run.
            return
        }

        if (1 == adInfo.imageLinkType) { //内部链接
            // Logged-in internal pages, chosen by imageInternalPageType. Values outside 1, 3, 4,
            // 5, 7, 8, 9 and 10 open nothing. Types 7 and 9 open their page but leave appUrl
            // empty.
            when (adInfo.imageInternalPageType) {
                1 -> { //邀请好友
                    RouteUtils.toInviteFriendsUniApp(_mActivity)
                    appUrl =
                        ApiUtils.getClauseAddressByKey(
                            _mActivity,
                            "inviteFriends"
                        )
                }
                3 -> { //会员中心
                    val activityEntrance = ApiUtils.getClauseAddressByKey(
                        _mActivity,
                        "memberCenterUrl"
                    )
                    if (!TextUtils.isEmpty(activityEntrance)) {
                        BusManager.getBus()
                            .post(
                                StartMainBrotherFragmentEvent(
                                    UserActivityTaskFragment.newInstance(
                                        activityEntrance
                                    )
                                )
                            )
                        appUrl = activityEntrance ?: ""
                    }
                }
                4 -> {//车型
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(CarTypeFragment.newInstance(2))
                    )
                    // The analytics address is the car-type URL with fixed query parameters, while
                    // the fragment itself opens with argument 2.
                    appUrl =
                        ApiUtils.getClauseAddressByKey(
                            _mActivity,
                            "useVehicleModelUrl"
                        ) + "?local=2&current=2"
                }
                5 ->{//积分商城
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            BusinessIntegralH5Fragment.newInstance(
                                false
                            )
                        )
                    )
                    appUrl = "https://shop.example/points-bp/mobile/autotrophy/index/?channel=app&appsource=01&pay_redirect_url=YOUR_WECHAT_APP_ID"
                }
                7 -> {//充值
                    BusManager.getBus()
                        .post(
                            StartMainBrotherFragmentEvent(
                                RouteUtils.getRechargeEBFragment()
                            )
                        )
                }
                8 -> {//签到有礼
                    val memberSignIn =
                        ApiUtils.getClauseAddressByKey(
                            _mActivity,
                            "memberSignIn"
                        )
                    if (!TextUtils.isEmpty(memberSignIn)) {
                        BusManager.getBus().post(
                            StartMainBrotherFragmentEvent(
                                TaskCenterFragment.newInstance(memberSignIn)
                            )
                        )
                        appUrl = memberSignIn
                    }
                }
                9 -> {
                    BusManager.getBus()
                        .post(
                            StartMainBrotherFragmentEvent(
                                RouteUtils.getECardShopFragment()
                            )
                        )
                }
                10 -> {//短租
                    // Short-term rental. The stored city name, or the default when it is empty, is
                    // looked up in the local city table and passed to the short-term page with
                    // source "banner".
                    val cityInfoHelper = CityInfoHelper(_mActivity)
                    val selected_city = BLUtils.getStringValue(_mActivity, "select_city", "上海市")
                    val selectedCity = if (TextUtils.isEmpty(selected_city)) "上海市" else selected_city
                    val cityInfo = cityInfoHelper.queryByName(selectedCity)
                    BusManager.getBus()
                        .post(StartMainBrotherFragmentEvent(RouteUtils.getShortTermFragment(true,"",selectedCity,
                                cityInfo, 0,0,"banner")))
                    appUrl = ApiUtils.getShortRentUrl(_mActivity)
                }
            }
        } else if (adInfo.imageLinkType == 2) { //长图
            if (!TextUtils.isEmpty(
                    adInfo.imageAppUrl
                )
            ) {
                val list: MutableList<String> = ArrayList()
                list.add(adInfo.imageAppUrl)
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        PreviewLongPhotoFragment.newInstance(adInfo.imageAppUrl)
                    )
                )
                appUrl = adInfo.imageAppUrl ?: ""
            }
        } else { // app外链
            if (!TextUtils.isEmpty(
                    adInfo.imageAppUrl
                ) && adInfo.imageAppUrl.startsWith("http")
            ) {
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        MyWebFragment.newInstance(
                            adInfo.imageAppUrl, adInfo.activityName
                        )
                    )
                )
                appUrl = adInfo.appUrl ?: ""
            }
        }
        ToolsAnalysysBury.banner_click(
            _mActivity, "Banner点击", adInfo.id,
            adInfo.activityName, !TextUtils.isEmpty(ApiUtils.getToken(context)), appUrl
        )
    }

    /**
     * Handles GeneratePosterEvent by launching GeneratePosterActivity as a DCUniMPSDK mini-program
     * task; a null event is ignored.
     */
    @Subscribe
    fun close(generatePosterEvent: GeneratePosterEvent?) {
        if (generatePosterEvent == null) {
            return
        }
        val intent = Intent(_mActivity, GeneratePosterActivity::class.java)
        DCUniMPSDK.getInstance().startActivityForUniMPTask("__UNI__0000000", intent);
    }
    /**
     * Type 1 loads RecommendNewStoreFragment into user_vertify_container, or posts UserVerifyEvent
     * if it is already there. Type 3 makes sure a MainOrderPromptFragment exists and loads it into
     * appoint_fourth_container on every call. Other types are ignored. Called both directly and
     * through the event that onResume posts.
     */
    @Subscribe
    fun refreshTips(splashH5Event: StoreHomeTipsEvent?) {
        if (splashH5Event == null) {
            return
        }
        when (splashH5Event.mType) {
            1 -> if (findChildFragment(RecommendNewStoreFragment::class.java) == null) {
                recommendNewFragment = RouteUtils.getRecommendNewStoreFragment() as RecommendNewStoreFragment
                loadRootFragment(R.id.user_vertify_container, recommendNewFragment, false, true)
            } else {
                BusManager.getBus().post(UserVerifyEvent())
            }
            3 -> {
                // A new prompt is built when the child is gone or RemoveMainOrderEvent has cleared
                // the field; otherwise the existing instance is loaded again.
                if (findChildFragment(MainOrderPromptFragment::class.java) == null || mainOrderPromptFragment == null) {
                    mainOrderPromptFragment = MainOrderPromptFragment()
                }
                loadRootFragment(R.id.appoint_fourth_container, mainOrderPromptFragment)
            }
            else -> {
            }
        }
    }

    /**
     * The first event loads the tip fragment with its message. Later events hand the message to
     * that fragment through CancelOrderTipEvent.
     */
    @Subscribe
    fun showCancelAppointOrder(event: IdsCancelStoreOrderEvent) {
        if (findChildFragment(CancelAppointOrderTipFragment::class.java) == null) {
            cancelOrderTipsFragment = CancelAppointOrderTipFragment.newInstance(event.message)
            loadRootFragment(
                R.id.appoint_third_container,
                cancelOrderTipsFragment,
                false,
                true
            )
        } else {
            BusManager.getBus().post(CancelOrderTipEvent(event.message))
        }
    }

    /**
     * Re-queries cancel notices; the getCancelOrderNoticeListResLiveData observer then updates the
     * panel.
     */
    @Subscribe
    fun refreshHomeCancelOrderMessageEvent(event: RefreshHomeCancelOrderMessageEvent) {
        storeMainViewModule.getCancelOrderNoticeList()
    }
    /**
     * With the recommendation removed, only a 2dp bottom margin is kept; otherwise a 60dp top
     * margin leaves room above the store rent container. The width and height of the current
     * params are copied into new FrameLayout params, so the parent is treated as a FrameLayout.
     */
    @Subscribe
    fun removeAppointRecommend(event: RemoveUserStoreRecommendEvent) {
        if (event.isReomve) {
            val layoutParams = appointPointContainer!!.layoutParams
            val params = FrameLayout.LayoutParams(layoutParams)
            params.setMargins(0, 0, 0, Tools.dip2px(_mActivity, 2f))
            appointPointContainer!!.layoutParams = params
        } else {
            val layoutParams = appointPointContainer!!.layoutParams
            val params = FrameLayout.LayoutParams(layoutParams)
            params.setMargins(0, Tools.dip2px(_mActivity, 60f), 0, Tools.dip2px(_mActivity, 2f))
            appointPointContainer!!.layoutParams = params
        }
    }
    /**
     * Only drops the reference, so the next type-3 refreshTips builds a new prompt.
     */
    @Subscribe
    fun removeMainOrder(event: RemoveMainOrderEvent) {
        mainOrderPromptFragment = null
    }

    /**
     * Drops the pay fragment reference so getOrderInfo rebuilds it, and turns off the order tab
     * red dot.
     */
    @Subscribe
    fun removeMainOrderPay(event: RemoveMainOrderPayEvent) {
        storeMainOrderPayFragment = null
        BusManager.getBus().post(RefreshOrderTabRedDotEvent(false))
    }
    /**
     * Static data is reloaded for any status. Status 0 is handled as logged out: coupons are
     * cleared, and announcement data is pushed with its dynamic, illegal and cancel inputs set to
     * null. Any other status identifies the user for analytics and reloads the token-only data,
     * the order prompt and waiting orders.
     */
    @Subscribe
    fun loginStatusChange(event: LoginStatusEvent) {
        val loginStatus = event.status
        //刷新页面信息（静态）
        storeMainViewModule.pageStaticInterface(_mActivity, false)
        if (loginStatus == 0) {
            jinGangWeiAdapter?.setCouponsSize(0)
            //公告
            BusManager.getBus()
                .post(
                    RefreshMultiAnnouncementDataEvent(
                        storeMainViewModule.pageStaticInterfaceResData.value, null,
                        storeMainViewModule.announcementLiveData.value, null, null
                    )
                )

        } else {
            // The same auth id goes to the app's own analytics helper and to the Sensors Analytics
            // identify call.
            val authId = ApiUtils.getAuthId(_mActivity)
            ToolsAnalysys.setAuthId(_mActivity, authId)
            SensorsDataAPI.sharedInstance().identify(authId)
            //未处理的违章数量
            storeMainViewModule.queryUnprocessedIllegalCount()
            //刷新页面信息（动态）
            storeMainViewModule.pageDynamicInterface(_mActivity, false)
            //是否显示取消中提示框
            storeMainViewModule.getCancelOrderNoticeList()
            refreshTips(
                StoreHomeTipsEvent(3)
            )
            //首页预约订单刷新
            BusManager.getBus().post(RefreshWaitingCarEvent())
        }
    }
    /**
     * A city change reloads the order prompt and the static page data.
     */
    @Subscribe
    fun refreshHomePageCityEvent(event: RefreshHomePageCityEvent) {
        refreshTips(
            StoreHomeTipsEvent(3)
        )
        //刷新页面信息（静态）
        storeMainViewModule.pageStaticInterface(_mActivity)
    }
    @Subscribe
    fun refreshHomePageEvent(event: RefreshHomePageEvent) {
        storeMainViewModule.pageStaticInterface(_mActivity)
    }
    /**
     * The pay banner is removed when there is no contract id or the status is below 5, with a
     * missing status counting as 0. It is shown at status 5, and a status above 5 changes nothing.
     * goodsModelId!! throws when the value is absent.
     */
    @Subscribe
    fun getOrderInfo(orderInfo: StoreMainOrderInfoEvent) {
        this.orderInfo = orderInfo.orderInfo
        currentStoreContractRes = orderInfo.currentStoreContractRes
        //没有合同或合同状态小于5时，移除支付框
        if (TextUtils.isEmpty(currentStoreContractRes?.contractId)
            || (currentStoreContractRes?.contractStatus ?: 0) < 5
        ) {
            if (findChildFragment(StoreMainOrderPayFragment::class.java) != null) {
                if (storeMainOrderPayFragment != null) {
                    storeMainOrderPayFragment!!.removeSelf()
                }
            }
        }
        if (currentStoreContractRes != null && currentStoreContractRes!!.contractStatus == 5) {
            // Reuses the existing pay fragment unless it is no longer a child or
            // RemoveMainOrderPayEvent cleared the reference. The load call runs in both cases.
            if (findChildFragment(StoreMainOrderPayFragment::class.java) == null
                || storeMainOrderPayFragment == null
            ) {
                storeMainOrderPayFragment = StoreMainOrderPayFragment.newInstance(
                    currentStoreContractRes?.contractId,
                    currentStoreContractRes?.vin,
                    currentStoreContractRes?.goodsModelId!!,
                    currentStoreContractRes?.realReturnTime,
                    currentStoreContractRes?.planPickUpOrgCode ?: "",
                    currentStoreContractRes?.vehicleModelId ?: 0L
                )
            }
            loadRootFragment(R.id.appoint_pay_container, storeMainOrderPayFragment, false, true)
        }
    }

    /**
     * Written by OrderSuccessShowEvent before searchCurrentStoreContract starts, and read by the
     * storeOrderLiveData observer when the contract returns. It starts at "0", so a
     * StoreJumpOrderEvent that arrives without an earlier order success takes the prepayment-info
     * branch.
     */
    private var prepaidAmount = "0"
    /**
     * Last contract id stored by storeOrderLiveData. The payAdvanceSuccessLiveData and isTestCity
     * observers read it later in the same flow.
     */
    private var contractId = ""



    //预付款支付成功后使用的取车信息
    private var pickUpStoreId = 0
    /**
     * Set from the prepayment response and shown by StoreCityTipFragment when the city turns out
     * to be a test city.
     */
    private var pickUpDateTime = ""

    /**
     * Continues only for successful type-3 orders; prepaidAmount!! throws when the amount is
     * missing. prepaidAmount must be stored before searchCurrentStoreContract so the
     * storeOrderLiveData observer sees the new value.
     */
    @Subscribe
    fun storeOrderSuccess(event: OrderSuccessShowEvent) {
        if (event.orderType == 3 && event.isSuccess) {
            prepaidAmount = event.prepaidAmount!!
            refreshTips(
                StoreHomeTipsEvent(3)
            )
            storeMainViewModule.searchCurrentStoreContract(event.contractId)
        }
    }

    /**
     * Re-enters the order flow for the given contract with whatever prepaidAmount is currently
     * held.
     */
    @Subscribe
    fun storeOrderSuccess(event: StoreJumpOrderEvent) {
        storeMainViewModule.searchCurrentStoreContract(event.contractId)
    }

    /**
     * A non-empty message opens or refreshes the announcement panel from the view model's current
     * values; an empty one only stores the message.
     */
    @Subscribe
    fun changeVehicleEvent(event: ChangeVehicleEvent) {
        modifyGoodsModelMsg = event.msg
        if (!TextUtils.isEmpty(event.msg)) {
            val announcement = Announcement()
            announcement.setAnnouncementContent(event.msg)
            if (findChildFragment(MultiAnnouncementFragment::class.java) == null) {
                announcementFragment =
                    MultiAnnouncementFragment.newInstance(
                        storeMainViewModule.pageStaticInterfaceResData.value,
                        storeMainViewModule.pageDynamicInterfaceResData.value,
                        storeMainViewModule.announcementLiveData.value,
                        storeMainViewModule.illegalCountLiveData.value,
                        storeMainViewModule.getCancelOrderNoticeListResLiveData.value
                    )
                loadRootFragment(
                    R.id.appoint_second_container,
                    announcementFragment,
                    false,
                    true
                )
            } else {
                BusManager.getBus()
                    .post(
                        RefreshMultiAnnouncementDataEvent(
                            storeMainViewModule.pageStaticInterfaceResData.value,
                            storeMainViewModule.pageDynamicInterfaceResData.value,
                            storeMainViewModule.announcementLiveData.value,
                            storeMainViewModule.illegalCountLiveData.value,
                            storeMainViewModule.getCancelOrderNoticeListResLiveData.value
                        )
                    )
            }
        }
    }


    private var modifyGoodsModelMsg: String? = ""

    /**
     * When tab 1 is selected and the panel exists, it is removed without animation and rebuilt
     * from current values. The last loadRootFragment flag is false, so the reload is not animated
     * either.
     */
    @Subscribe
    fun mainTabEvent(event: MainTabEvent?) {
        if (event != null && event.index == 1 && findChildFragment(MultiAnnouncementFragment::class.java) != null) {
            if (announcementFragment != null) {
                announcementFragment!!.removeSelfNoAnim()
            }
            announcementFragment = MultiAnnouncementFragment.newInstance(
                storeMainViewModule.pageStaticInterfaceResData.value,
                storeMainViewModule.pageDynamicInterfaceResData.value,
                storeMainViewModule.announcementLiveData.value,
                storeMainViewModule.illegalCountLiveData.value,
                storeMainViewModule.getCancelOrderNoticeListResLiveData.value
            )
            loadRootFragment(
                R.id.appoint_second_container,
                announcementFragment,
                false,
                false
            )
        }
    }

    /**
     * A failed-return refresh only needs the dynamic page data reloaded.
     */
    @Subscribe
    fun changeVehicleEvent(event: QueryFailContanctIdRefreshEvent) {
        //刷新页面信息（动态）
        storeMainViewModule.pageDynamicInterface(_mActivity, false)
    }

    /**
     * A successful evaluation likewise only reloads the dynamic page data.
     */
    @Subscribe
    fun refreshEvaluate(event: StoreEvaluateSuccessEvent) {
        //刷新页面信息（动态）
        storeMainViewModule.pageDynamicInterface(_mActivity, false)
    }

    /**
     * When logged out, the message dot is hidden.
     */
    @Subscribe
    fun refreshUserData(refreshUserFragmentData: RefreshUserFragmentData) {
        if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
            requireView().findViewById<TextView>(R.id.tvMessageCount).gone()
        }
    }

    /**
     * Banner auto-play resumes each time the fragment starts.
     */
    override fun onStart() {
        super.onStart()
        adBanner?.startAutoPlay()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops auto-play together with the view so the banner does not keep cycling.
        adBanner?.stopAutoPlay()
    }

    /**
     * The screen draws its own header, so the base toolbar is turned off.
     */
    override fun hasToolbar(): Boolean {
        return false;
    }

    override fun userEventBus(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        // Posts the event instead of calling refreshTips, so every StoreHomeTipsEvent subscriber
        // receives type 3 each time the page resumes.
        BusManager.getBus().post(StoreHomeTipsEvent(3))
    }


    /**
     * Rebuilds imageList with the free-card image first when it is enabled and the long-rent image
     * last, so the list holds one or two ids.
     */
    private fun setFreeCardAndLongRentHasMonthRent() {
        if (requireView().findViewById<Banner>(R.id.bannerFreeCardAndLongRentHasMonthRent) != null) {
            requireView().findViewById<Banner>(R.id.bannerFreeCardAndLongRentHasMonthRent)
                .setBannerStyle(0)
        }
        imageList.clear()
        if (CommonConfig.isShowFreeCard) {
            imageList.add(R.mipmap.icon_store_free_card_has_month_rent)
        }
        imageList.add(R.mipmap.icon_long_rent_has_month_rent)
        if (requireView().findViewById<Banner>(R.id.bannerFreeCardAndLongRentHasMonthRent) != null) {
            requireView().findViewById<Banner>(R.id.bannerFreeCardAndLongRentHasMonthRent)
                .setPages(imageList, FreeCardAndLongRentHasMonthRentBannerViewHolder())
        }
        if (requireView().findViewById<Banner>(R.id.bannerFreeCardAndLongRentHasMonthRent) != null) {
            requireView().findViewById<Banner>(R.id.bannerFreeCardAndLongRentHasMonthRent).start()
        }
    }

    /**
     * Same as the variant above, but with the images and holder for the banner shown when week and
     * month offers are not both present.
     */
    private fun setFreeCardAndLongRent() {
        if (requireView().findViewById<Banner>(R.id.bannerFreeCardAndLongRent) != null) {
            requireView().findViewById<Banner>(R.id.bannerFreeCardAndLongRent)
                .setBannerStyle(0)
        }
        imageList.clear()
        if (CommonConfig.isShowFreeCard) {
            imageList.add(R.mipmap.icon_store_free_card)
        }
        imageList.add(R.mipmap.icon_long_rent)
        if (requireView().findViewById<Banner>(R.id.bannerFreeCardAndLongRent) != null) {
            requireView().findViewById<Banner>(R.id.bannerFreeCardAndLongRent)
                .setPages(imageList, FreeCardAndLongRentBannerViewHolder())
        }
        if (requireView().findViewById<Banner>(R.id.bannerFreeCardAndLongRent) != null) {
            requireView().findViewById<Banner>(R.id.bannerFreeCardAndLongRent).start()
        }
    }

    /**
     * Without the free card, the banner has only the long-rent page, so any position goes to long
     * rent. With the free card, position 0 is the sale-card city lookup (saleType 2) and any other
     * position is long rent. Each request runs on the IO scheduler and delivers to a subscriber on
     * the main thread, which receives the selected city id and this fragment.
     */
    private fun bannerFreeCardAndLongRentClick(position: Int) {
        if (!CommonConfig.isShowFreeCard) {
            ToolsAnalysysBury.btn_click(_mActivity, "首页", "", "政企长租")
            ToolsAnalysysBury.element_click("首页", "BANNER", "政企长租", "", "", "")
            // The selected city id is stored as a string and parsed to Long for the subscriber.
            val cityId = BLUtils.getStringValue(context, "select_city_id", "310100").toLong()
            val params = ArrayMap<String, Any>()
            @Suppress("DEPRECATION") ApiUtils.getMDApiRequest().create(
                ApiService::class.java
            )
                .getLongRentCityList(
                    AppInfoUtil.getAppReleaseVersionName(_mActivity),
                    AppInfoUtil.getAppPreVersionName(_mActivity),
                    ApiUtils.getGlobalHeaders(_mActivity, true, params),
                    params
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    BannerLongRentCityClickSubscriber(
                        cityId, this
                    )
                )
            // Returns so the free-card/long-rent branches below are skipped.
            return
        }
        if (position == 0) {//随享卡
            ToolsAnalysysBury.btn_click(_mActivity, "首页", "", "随享出行卡")
            ToolsAnalysysBury.element_click("首页", "BANNER", "随享卡", "", "", "")
            val cityId = BLUtils.getStringValue(context, "select_city_id", "310100").toLong()
            val params = ArrayMap<String, Any>()
            params["saleType"] = 2
            @Suppress("DEPRECATION") ApiUtils.getMDApiRequest().create(
                ApiService::class.java
            ).getAllSaleCardCityInfo(
                AppInfoUtil.getAppReleaseVersionName(_mActivity),
                AppInfoUtil.getAppPreVersionName(_mActivity),
                ApiUtils.getGlobalHeaders(_mActivity, true, params),
                params
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    BannerFreeCardCityClickSubscriber(
                        cityId, this
                    )
                )
        } else {//长租
            // Same long-rent request as the no-free-card case, but handled by
            // BannerLongRentCityClickSubscriber2.
            ToolsAnalysysBury.btn_click(_mActivity, "首页", "", "政企长租")
            ToolsAnalysysBury.element_click("首页", "BANNER", "政企长租", "", "", "")
            val cityId = BLUtils.getStringValue(context, "select_city_id", "310100").toLong()
            val params = ArrayMap<String, Any>()
            @Suppress("DEPRECATION") ApiUtils.getMDApiRequest().create(
                ApiService::class.java
            )
                .getLongRentCityList(
                    AppInfoUtil.getAppReleaseVersionName(_mActivity),
                    AppInfoUtil.getAppPreVersionName(_mActivity),
                    ApiUtils.getGlobalHeaders(_mActivity, true, params),
                    params
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    BannerLongRentCityClickSubscriber2(
                        cityId, this
                    )
                )
        }
    }

    @Subscribe
    fun mainPageHomeInfo(info: MainPageHomeInfoEvent?) {
        // Only the "login" flag triggers a new unprocessed-violation count; any other flag or a
        // null event is ignored.
        if (info?.flag == "login") {
            storeMainViewModule.queryUnprocessedIllegalCount()
        }
    }

}
