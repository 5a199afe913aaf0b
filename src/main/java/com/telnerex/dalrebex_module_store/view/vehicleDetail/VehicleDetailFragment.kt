/*
 * Runs the booking page for one vehicle model between a pickup point and a return point: it shows
 * the vehicle and trip, lets the user pick a guarantee-service tier, the charge-care-free add-on,
 * cards, coupons and the vehicle user, prices the order, and submits it. initView reads the
 * arguments, fills the header and fires the first requests. The presenter answers through the
 * VehicleDetailView callbacks, and queryServiceFeeInfoList seeds baseServiceList before it asks
 * for a price. Each price result lands in showQueryDailyOrderPackageByPackageIdSuccess, which
 * stores prepaidInfo and redraws the bottom panel through setBottomData. Bus subscribers change
 * the card, coupon and user state and ask for a new price. Submitting goes tv_submit → submitOrder
 * → unFinishOrderCount → either the buy-service page or createOrder → orderSuccess.
 */
package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.graphics.Paint
import androidx.recyclerview.widget.GridLayoutManager
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreBaseServiceAdapter
import com.telnerex.dalrebex_module_store.adapter.VehicleDetailBillingMethodAdapter
import com.telnerex.dalrebex_module_store.mvp.presenter.VehicleDetailPresenter
import com.telnerex.dalrebex_module_store.mvp.view.VehicleDetailView
import com.telnerex.module_base.base.BaseMvpNewFragment
import com.telnerex.module_base.dialog.DepositDoubleDialog
import com.telnerex.module_base.dialog.DialogNoTitleOneButton
import com.telnerex.module_base.dialog.DialogNoTitleTwoMsgOneButton
import com.telnerex.module_base.dialog.DoubleButtonDialog
import com.telnerex.module_base.dialog.LoginDialog
import com.telnerex.module_base.entity.CalContractAmountUseCardCouponAndServiceRes
import com.telnerex.module_base.entity.CanUsePackageCal
import com.telnerex.module_base.entity.GetEffectiveServiceFeeForAppReq
import com.telnerex.module_base.entity.GetPackageRentAmountListRes
import com.telnerex.module_base.entity.GetStoreAvailableReduceActivityRes
import com.telnerex.module_base.entity.GoodsVehicleModel
import com.telnerex.module_base.entity.PackageInfoNew
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.ServiceFeeStoreInfo
import com.telnerex.module_base.entity.StoreBaseServiceInfo
import com.telnerex.module_base.entity.VehicleDetailBillingMethodInfo
import com.telnerex.module_base.entity.vehicleUser.CarUserInfo
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.ktx.setOnDebouncedClickListener
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.mylibrary.util.ToastUtil
import kotlinx.android.synthetic.main.fragment_vehicle_detail.*
import kotlin.math.abs

import me.jessyan.autosize.utils.AutoSizeUtils
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.route.GoRouteUtils
import com.telnerex.module_base.utils.ComUtility
import kotlin.Lazy
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.reframe.loader.ILoader
import com.telnerex.reframe.loader.LoaderManager
import android.util.Log
import android.widget.CheckBox
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import java.util.concurrent.TimeUnit
import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex_module_store.view.store.StoreDetailFragment
import com.telnerex.dalrebex_module_store.view.store.StoreModelRuleFragment
import com.telnerex.module_base.base.BaseWebViewFragment
import com.telnerex.module_base.entity.PickUpVehOrderInfo
import com.telnerex.module_base.entity.SendVehOrderInfo
import com.telnerex.module_base.entity.UnFinishOrderCountRes
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.webview.MyWebFragment
import android.widget.CompoundButton
import com.telnerex.module_base.entity.RequestOfferValue
import com.telnerex.module_base.entity.CreateContractReq
import java.util.ArrayList
import android.annotation.SuppressLint
import com.telnerex.module_base.entity.QueryGuaranteeServiceFeesRes
import com.telnerex.module_base.utils.DateUtil
import com.telnerex.mylibrary.net.mode.HttpResult
import android.graphics.Typeface
import androidx.constraintlayout.widget.Group
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.RefreshOfferDetailStoreEvent
import com.telnerex.module_base.event.RefreshPrepaidEvent
import org.greenrobot.eventbus.Subscribe
import android.widget.FrameLayout
import com.telnerex.module_base.entity.CalContractAmountUseCardCouponAndServiceReq
import com.telnerex.module_base.event.PaySuccessEvent
import com.telnerex.mylibrary.event.IEvent
import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.telnerex.module_base.dialog.CommonIvAndTvOneButtonDialogFragment
import com.telnerex.module_base.dialog.CommonOneButtonDialogFragment
import com.telnerex.module_base.entity.CreateContractRes
import com.telnerex.module_base.event.OrderSuccessShowEvent
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.util.TypedValue
import com.telnerex.module_base.baidulicense.FaceLivenessExpActivity
import com.telnerex.module_base.entity.IdCardIdentityBean
import com.telnerex.module_base.event.AddChargeCareFreeEvent
import com.telnerex.module_base.event.BaiDuFaceEvent
import com.telnerex.module_base.event.CancelViewDismissEvent
import com.telnerex.module_base.event.CreateOrderEvent
import com.telnerex.module_base.event.SelectVehicleUserEvent
import com.telnerex.module_base.event.StoreAdvanceToSubmitEvent
import com.telnerex.module_user.fragment.IdCardAuthenticationFragment
import com.telnerex.mylibrary.permission.Permission
import com.telnerex.dalrebex_module_store.adapter.StoreRestrictionsAdapter
import com.telnerex.module_base.constant.ClickNotUse
import com.telnerex.module_base.entity.CalAmountForModifyContractRes
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.GetEffectiveServiceFeeForAppRes
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.RestrictTravelRuleInfo
import com.tmall.ultraviewpager.UltraViewPager

/**
 * Most state lives in mutable fields that presenter callbacks and bus events overwrite, so the
 * order in which those callbacks arrive decides what is shown and what createContract sends. The
 * ids userCardNo, couponSeq, activityId and userAccompanyingCardId use negative sentinel values
 * until a card, coupon or activity is chosen.
 */
class VehicleDetailFragment : BaseMvpNewFragment<VehicleDetailView, VehicleDetailPresenter>(),
    VehicleDetailView {

    // [pageView] 车辆详情页(预约用车)
    // [pageview] 下单页

    //用车人信息
    private var carUserInfo: CarUserInfo? = null
    /**
     * Read from the arguments in initView. A deliveryServiceId of -1 marks an in-store pickup; any
     * other value marks a delivery to a point of interest. Throughout the file that test picks
     * storeName or poiName, baiduLatitude/baiduLongitude or baidu_lat/baidu_lng, and the request
     * code 2 (in store) or 1 (delivery).
     */
    var pickShopInfo:SendPickUpInfo? = null//取车门店
    /**
     * The return-side counterpart of pickShopInfo, with the same deliveryServiceId rule: -1 means
     * an in-store return, anything else means a pickup from a point of interest.
     */
    var returnShopInfo:SendPickUpInfo?=null //还车门店

    // 用车开始时间  结束时间  天数
    private var planPickupDate: String? = ""
    /**
     * Both dates are kept as the strings passed in and are handed unchanged to the presenter and
     * to DateNewUtil/DateUtil. initView and createOrder apply `!!` to them, so a booking started
     * without dates stops with a NullPointerException there.
     */
    private var planReturnDate: String? = ""
    /**
     * rentDay is sent as-is in the service-fee request; initView sets it to planUseDay.
     */
    private var rentDay: Int = 0
    /**
     * Read from the "planUseDay" argument, which defaults to 0 when the key is absent. Its only
     * use is to seed rentDay.
     */
    private var planUseDay: Int = 0

    //套餐
    private var dayPackageInfo: VehicleDetailBillingMethodInfo? = null//全天套餐
    /**
     * Only uploadAnalysysCarDetail reads this field. While it is null, the package-name field of
     * the analytics event stays empty.
     */
    private var dailyOrderPackage: GetPackageRentAmountListRes? = null
    /**
     * Both price builders take this from the checked entry of mBillingMethodList; when several
     * entries are checked, the last one wins. It keeps its previous value (0 at start) while no
     * entry is checked, and that value goes into every price request and into createContract.
     */
    private var packageId: Long = 0L

    //立减活动
    private var orderVehicleReduce: GetStoreAvailableReduceActivityRes? = null

    //免充电费相关
    private var chargeWayAmount = 0.00
    /**
     * The battery-fee observer sets this to true when the store has charge rules and false when it
     * has none. It drops to false once the user adds the service through AddChargeCareFreeEvent.
     * unFinishOrderCount passes it on to BuyChargeCareFreeOrBestServiceFragment.
     */
    private var isShowChargeCareFreeDialog = true

    //活动信息
    private var isEarlyBird = 2     // 是否为早鸟
    /**
     * -1 means no activity is chosen. The init block and selectVehicleUserEvent reset it to -1,
     * and RefreshPrepaidEvent replaces it when needRefresh is true.
     */
    private var activityId = -1L

    /**
     * Copied from each service-fee response. A value of 1 selects qlServiceFeesDetails together
     * with the per-tier caps (capped4/maxChargingDays4); any other value selects
     * oldServiceFeesDetails and a fixed 7-day cap.
     */
    var grayFlag = 0
    /**
     * Mirrors cbChargeCareFree. While true, the price request and createContract carry
     * chargeWayAmount; while false, they carry 0.0.
     */
    private var isCheckChargeCareFree = false

    /**
     * -2 means no coupon. selectVehicleUserEvent resets it and RefreshPrepaidEvent sets it; it is
     * sent as preCouponSeq and in every price request.
     */
    private var couponSeq: Long = -2    // 优惠券编号
    /**
     * -2L while the user books for themself and -1L while booking for another user (see
     * selectVehicleUserEvent). RefreshPrepaidEvent replaces it with a real card number.
     */
    private var userCardNo: Long = -2L
    /**
     * -1 means no card is chosen. setBottomData overwrites it with the price result's
     * userAccompanyingCardId whenever that value is above 0.
     */
    private var userAccompanyingCardId = -1L//伴乘卡id

    //随享卡
    private var suiXiangCard4 = false
    /**
     * setBottomData recomputes both flags on every price result from
     * accompanyingCardInfoExemptionAmount; type 35 takes precedence over type 4. While set, the
     * tier click handler refuses taps on the tiers below the card's level.
     */
    private var suiXiangCard35 = false
    /**
     * A value of 1 means the type-4 tier has a day cap; the default is 2. Set from the tier's
     * capped field in queryServiceFeeInfoList.
     */
    var capped4 = 2 //是否有封顶
    /**
     * The cap in days for the type-4 tier. It keeps the default of 15 until
     * queryServiceFeeInfoList finds a type-4 tier.
     */
    var maxChargingDays4 = 15 // 封顶天数
    /**
     * The type-35 counterparts of capped4 and maxChargingDays4, filled from the same loop.
     */
    var capped35 = 2 //是否有封顶
    var maxChargingDays35 = 15 // 封顶天数
    /**
     * Set only to true, from queryServiceFeeInfoList; these flags pick which of the cap
     * descriptions tv_service_desc shows.
     */
    private var haveType4 = false
    private var haveType35 = false
    /**
     * Created on first use in pickedUpOrderDialog and reused after that; onDestroyView dismisses
     * it and drops the reference.
     */
    private var dialogNoTitleTwoMsgOneButton: DialogNoTitleTwoMsgOneButton? = null

    /**
     * The vehicle model from the arguments. createOrder and both price builders apply `!!` to its
     * goodsModelId; oilType picks the header artwork and the cancel-rule flag.
     */
    var bookVehicleModel: GoodsVehicleModel? = null//车辆信息实体类
    /**
     * Both price builders scan this list. Its isChecked entries give packageId and isEarlyBird,
     * and its bestMatch == 1 entry gives billingAmount. The init block reassigns it to a fresh
     * empty list.
     */
    private var mBillingMethodList: MutableList<VehicleDetailBillingMethodInfo> =
        ArrayList()//最终显示的所有套餐列表
    private var mBillingBestMethodList: MutableList<VehicleDetailBillingMethodInfo> =
        ArrayList()//最优推荐套餐列表
    private var mBillingMethodSingleList: MutableList<VehicleDetailBillingMethodInfo> =
        ArrayList()//单个套餐列表
    private val mVehicleDetailBillingMethodAdapter: VehicleDetailBillingMethodAdapter by lazy {
        VehicleDetailBillingMethodAdapter(mBillingMethodList)
    }
    private var canUsePackageCalList: ArrayList<CanUsePackageCal> = ArrayList()
    private var moreTimeCanUsePackage: ArrayList<PackageInfoNew> = ArrayList()
    private var isBillingMethodLoadMore = true
    var mTimeServiceUncheckedList: MutableList<ServiceFeeStoreInfo> = ArrayList()

    private var baseServiceAdapter: StoreBaseServiceAdapter? = null
    /**
     * The guarantee-service tiers shown in rv_base_service. queryServiceFeeInfoList maps
     * guaranteeServiceType 1/2/3 to baseServiceFeeType 5/4/35. The tier click handler,
     * setBottomData, refreshPrepaidInfo and createOrderEvent all change the checked flags in
     * place, and the first checked entry becomes the requested service type.
     */
    var baseServiceList: MutableList<StoreBaseServiceInfo> = ArrayList()
    /**
     * queryServiceFeeInfoList sets spanCount to the number of tiers, so every tier sits in a
     * single row.
     */
    private var layoutManager: GridLayoutManager? = null

    /**
     * onActivityResult compares the result's requestCode against motionRequestCodeBD and
     * motionRequestCodeSt. The BD result forwards secBase64; the St result forwards null.
     */
    private var  motionRequestCode= 0
    private var  motionRequestCodeBD= 0
    private val motionRequestCodeSt = 1
    /**
     * getBaiduFaceResult stores these together with doEventBus. onResume uploads them and then
     * clears the flag.
     */
    private var baiduDataKey: ByteArray? = null
    private var baiduSecBase64: String? = null
    /**
     * Counts granted permissions during one startLivenessActivity run, which resets it to 0 before
     * it asks.
     */
    private var grantedCount = 0

    private var doubleButtonDialog: DoubleButtonDialog? = null
    private var orderVehicleDialog: DialogNoTitleOneButton? = null
    private var userInfoCheckingDialog: DialogNoTitleOneButton? = null
    /**
     * Declared but not read in the code shown here.
     */
    private var dd: LoginDialog? = null

    private var commonVM: CommonVm? = null
    /**
     * The last successful price result. setBottomData, showOfferDetails, the deduction click,
     * unFinishOrderCount, createOrder (selfOperatedDiscountId) and orderSuccess (amount) all read
     * it. It stays null until the first price result succeeds.
     */
    private var prepaidInfo: CalContractAmountUseCardCouponAndServiceRes? = null
    /**
     * Starts false and is only ever set to false again, so queryServiceFeeInfoList reapplies the
     * default tier selection on every response.
     */
    private var chooseTime = false
    /**
     * Set by getBaiduFaceResult when a face result arrives while the page is not resumed; onResume
     * uploads the result and clears the flag.
     */
    private var doEventBus = false
    /**
     * A one-shot flag. While it is true, setBottomData clears it and requests the price again
     * without the loading indicator, so the second result does not trigger a third request.
     * refreshPrepaidInfo sets it again.
     */
    private var setServiceFee = true
    /**
     * true while booking for the logged-in user. selectVehicleUserEvent replaces it; createOrder
     * sends userDataId 0 when it is true and carUserInfo.dataId otherwise.
     */
    private var isMeSelf = true

    /**
     * false lets setBottomData force the tier that matches the card's exemption type. A tier tap
     * sets it to true so the user's choice survives the next price result; refreshPrepaidInfo sets
     * it again according to the card id.
     */
    private var refreshSharedCardList = false      // 刷新卡列表
    private var depositDoubleDialog: DepositDoubleDialog? = null
    private var activityType = 0

    /**
     * The presenter receives the activity and this fragment, and calls back through the
     * VehicleDetailView overrides below.
     */
    override fun initPresenter(): VehicleDetailPresenter {
        return VehicleDetailPresenter(_mActivity, this)
    }

    override val layoutId: Int get() {
        return R.layout.fragment_vehicle_detail
    }

    /**
     * The "as GoodsVehicleModel" and "as SendPickUpInfo" casts throw when an argument is missing,
     * so this page needs the arguments that newInstance packs. The requests at the end use `!!` on
     * the pickup id, distance and operOrgCode, both deliveryServiceIds, goodsModelId and both
     * dates.
     */
    override fun initView() {
        // Page-view analytics are sent once per initView, under both the old and the new page
        // naming.
        ToolsAnalysysBury.pageView(_mActivity, "车辆详情页", "预约用车")
        ToolsAnalysysBury.pageview("下单页", "")


        if (arguments != null) {
            this@VehicleDetailFragment.bookVehicleModel =
                arguments?.getSerializable("bookVehicleModel") as GoodsVehicleModel
            this@VehicleDetailFragment.pickShopInfo =
                arguments?.getSerializable("pickShopInfo") as SendPickUpInfo
            this@VehicleDetailFragment.returnShopInfo =
                arguments?.getSerializable("returnShopInfo") as SendPickUpInfo
            this@VehicleDetailFragment.planPickupDate = arguments?.getString("planPickupDate")
            this@VehicleDetailFragment.planReturnDate = arguments?.getString("planReturnDate")
            this@VehicleDetailFragment.planUseDay = arguments?.getInt("planUseDay", 0) ?: 0
            // rentDay starts equal to the requested day count and is sent as-is in each
            // effective-service-fee request.
            this@VehicleDetailFragment.rentDay = planUseDay
        }

        //清除还车门店信息
        ApiUtils.setSharedPreferencesValue(_mActivity,  "returnShopId", "-1")
        // These resets run before initTopPage, which writes returnShopId again from
        // returnShopInfo.shopSeq. After initView that key therefore holds the current return shop
        // when bookVehicleModel is set, and "-1" when it is not.
        ApiUtils.setSharedPreferencesValue(_mActivity,  "returnShopName", "")
        ApiUtils.setSharedPreferencesValue(_mActivity,  "returnLat", "-1")
        ApiUtils.setSharedPreferencesValue(_mActivity,  "returnLog", "-1")
        ApiUtils.setSharedPreferencesValue(_mActivity,  "return_day", "0")


        //划线价
        tv_amount_discount?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }

        // 156 dp converted to pixels at the current screen density; it bounds the scroll range
        // over which the header image fades out and the toolbar title fades in.
        var titlHeight = AutoSizeUtils.dp2px(_mActivity, 156f)
        // The fade runs while scrollY is between 1 and titlHeight. For example, with titlHeight = 400
        // px and scrollY = 300, scale = 100 × 2 / 400 = 0.5, so the image and the title are both at
        // 0.5. At scrollY = titlHeight, scale reaches 0, the same values the else branch sets, so the
        // handoff has no jump.
        nsv_vdf_scrolll?.setOnScrollChangeListener { _, scrollX, scrollY, _, _ ->
            if (scrollY <= 0) {
                //顶部图处于最顶部，标题栏透明
                iv_vdf_scal_image?.alpha =  1f
                tvToolBarTitle?.alpha = 0f
            } else if (scrollY > 0 && scrollY <= titlHeight) {
                //滑动过程，渐变
                var scale = abs(titlHeight - scrollY) * 2f / titlHeight
                iv_vdf_scal_image?.alpha =  scale
                tvToolBarTitle?.alpha = 1 - scale
            } else {
                //过顶部图区域，标题栏恢复普通状态
                iv_vdf_scal_image?.alpha =  0f
                tvToolBarTitle?.alpha = 1f
            }
        }

        // These sub-views are built in order before any request goes out, so the callbacks that
        // come back later find the adapter and the layout manager already in place.
        initBaseServiceAdapter()
        initAnimator()
        initTopPage()
        initDepositGuaranteeView()
        initRestrictions()
        // initLiveData creates commonVM, so it must run before the next line. With commonVM still
        // null, the `?.` call would silently skip the battery-fee request.
        initLiveData()
        commonVM?.getBatteryServiceFee(pickShopInfo?.id ?: 0, bookVehicleModel?.storeVehicleModelId ?: 0)

        // Pickup and return each send 1 when a delivery service is set and 2 for in-store. For
        // example, pickup deliveryServiceId -1 with return deliveryServiceId 8 sends 2 and 1. The
        // return distance goes through calculationDistance, which returns returnShopInfo.distance.
        presenter.getEffectiveServiceFeeForApp(
            GetEffectiveServiceFeeForAppReq(
                pickShopInfo?.id!!,
                bookVehicleModel?.goodsModelId!!,
                planPickupDate!!,
                if (pickShopInfo?.deliveryServiceId!! != -1L) 1 else 2,
                if (returnShopInfo?.deliveryServiceId!! != -1L) 1 else 2,
                pickShopInfo?.distance!!,
                calculationDistance(
                    returnShopInfo,
                    if (returnShopInfo?.deliveryServiceId!! != -1L) 1 else 0),
                rentDay, planReturnDate!!, pickShopInfo?.operOrgCode!!,
                returnShopInfo?.operOrgCode,
                returnShopInfo?.id?:0,
                bookVehicleModel?.storeVehicleModelId?:0
            )
        )

        // The store detail reply comes back through setStoreDetailInfoForApp, which shows the
        // driving-experience limit; missing ids are sent as 0.
        presenter.getStoreDetailInfoForApp(
            pickShopInfo?.storeType?:0,
            pickShopInfo?.id?:0,
            pickShopInfo?.shopSeq?:0
        )
    }

    /**
     * Both observers are bound to this fragment as the lifecycle owner, so they stop delivering
     * once it is destroyed.
     */
    private fun initLiveData() {
        commonVM = CommonVm(requireContext())
        commonVM?.msgTip?.observe(this@VehicleDetailFragment, { msg ->
            ToastUtil.showToast(msg ?: "")

        })
        commonVM?.batteryServiceFeeResLiveData?.observe(this@VehicleDetailFragment, {
            // A null value leaves the row and chargeWayAmount as they were.
            if (it == null) return@observe
            // No rules hides the charge-care-free row and disables its dialog. Otherwise only the
            // first rule's price is used; for example, price "30" gives chargeWayAmount 30.0,
            // which Tools.subZeroAndDot formats for tvChargeCareFreeAmount.
            if (it.rules.isNullOrEmpty()) {
                rlChargeCareFree.gone()
                isShowChargeCareFreeDialog = false
            } else {
                rlChargeCareFree.visible()
                chargeWayAmount = it.rules[0].price.toDouble()
                tvChargeCareFreeAmount.text = Tools.subZeroAndDot(chargeWayAmount)
                isShowChargeCareFreeDialog = true
            }
        })

    }








    private val mVehicleDetailBillingMethodAdapterDelegate: Lazy<VehicleDetailBillingMethodAdapter> = lazy {
        VehicleDetailBillingMethodAdapter(mBillingMethodList)
    }

    /**
     * 根据城市获取行驶规则
     */
    private fun initRestrictions() {
        // realCityId takes precedence and cityId is the fallback. When neither converts to a value
        // above 0, no restriction request is sent and rl_store_restrictions stays in its layout
        // state.
        if (ComUtility.objectToInteger(pickShopInfo?.realCityId) > 0) {
            presenter?.getRestrictTravelRuleByCity(ComUtility.objectToInteger(pickShopInfo?.realCityId ?: null))
        } else {
            if (ComUtility.objectToInteger(pickShopInfo?.cityId) > 0) {
                presenter?.getRestrictTravelRuleByCity(ComUtility.objectToInteger(pickShopInfo?.cityId ?: null))
            }
        }
    }

    /**
     * oilType 0 passes false as the first argument and any other oilType passes true. The price
     * builder calls this on every recalculation while isEarlyBird is 2, so the cancel-rule
     * fragment is loaded again each time.
     */
    private fun initCancelRuleView() {
        loadRootFragment(R.id.view_cancel_rule,
                CancelRuleFragment.newInstance( if (bookVehicleModel?.oilType == 0){false} else{true}, pickShopInfo?.operOrgCode ?: "", pickShopInfo?.id ?: 0,
                        "", bookVehicleModel?.goodsModelId ?: 0, "",
                        planPickupDate, returnShopInfo?.operOrgCode, planReturnDate))
    }

    /**
     * qinluType 1 passes an empty store-vehicle id and the goodsModelId; other models pass
     * storeVehicleModelId. Both ids go through toString, so a null id becomes the text "null".
     */
    private fun initDepositGuaranteeView() {
        if (bookVehicleModel?.qinluType == 1) { // 勤旅类型车1
            loadRootFragment(R.id.view_deposit_guarantee_info, GoRouteUtils.goDepositModeFragment("", 3, 1, bookVehicleModel?.goodsModelId.toString(), 0), false, false)
        } else {
            loadRootFragment(R.id.view_deposit_guarantee_info, GoRouteUtils.goDepositModeFragment (bookVehicleModel?.storeVehicleModelId.toString(), 3, 1,bookVehicleModel?.goodsModelId.toString(), 0), false, false)
        }
    }

    /**
     * 基础服务列表 Adapter
     */
    private fun initBaseServiceAdapter() {
        // Starts with three columns; queryServiceFeeInfoList later sets spanCount to the actual
        // number of tiers.
        layoutManager = GridLayoutManager(_mActivity, 3)
        requireView().findViewById<RecyclerView>(R.id.rv_base_service)?.layoutManager = layoutManager
        baseServiceAdapter = StoreBaseServiceAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_base_service)?.adapter = baseServiceAdapter
        // Only taps on ll_base_service_bg count. Each accepted tap rewrites the checked flags,
        // redraws the list, requests a new price and logs the chosen tier.
        baseServiceAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val id = view.id
            if (id == R.id.ll_base_service_bg) {
                // Positions follow the tier list's order. With suiXiangCard35 set, taps on
                // positions 0 and 1 are refused; with suiXiangCard4 set, taps on position 0 are
                // refused. The user cannot drop below the tier the card covers.
                if (suiXiangCard35 && position < 2) { // true 遂行卡三五折 0: 保险服务 2：免赔服务
                    ToastNoicon.getToastView(_mActivity, "已满足专属尊享服务，不可降档哦")
                    return@setOnItemChildClickListener
                } else if (suiXiangCard4 && position == 0){ // true 遂行卡四折 0: 保险服务
                    ToastNoicon.getToastView(_mActivity, "已满足专属优享服务，不可降档哦")
                    return@setOnItemChildClickListener
                }
                // Marks the choice as the user's, so the next setBottomData does not force the
                // card's tier back on.
                refreshSharedCardList = true
                // With fewer than three tiers, the list behaves like radio buttons when any tier
                // is type 5. Without a type-5 tier, a tap toggles the tapped tier and clears the
                // others, so no tier may end up checked. For example, with one type-4 tier, a
                // second tap unchecks it and the price request then carries an empty service type.
                if (baseServiceList.size < 3) {// 遂行卡，勤旅车，基础服务，遂行卡直接选中，
                    var xuanXingCard = false
                    for (i in baseServiceList.indices) {
                        if (baseServiceList[i].baseServiceFeeType == 5) {
                            xuanXingCard = true
                            break
                        } else {
                            xuanXingCard = false
                        }
                    }
                    if (xuanXingCard){
                        for (i in baseServiceList.indices) {
                            baseServiceList[i].checked = i == position
                        }
                    } else {
                        for (i in baseServiceList.indices) {
                            if (i == position) { //二选一类型取反
                                baseServiceList[i].checked = !baseServiceList[i].checked
                            } else {
                                baseServiceList[i].checked = false
                            }
                        }
                    }
                } else { //一般情况 保险服务 免赔服务 优享服务只能选择一项
                    // With three or more tiers exactly one stays checked: the tapped one.
                    for (i in baseServiceList.indices) {
                        baseServiceList[i].checked = i == position
                    }
                }
                // setNewData with the same list just redraws the changed flags. The recalculation
                // that follows reads the new selection from baseServiceList.
                baseServiceAdapter?.setNewData(baseServiceList)
                getCalContractAmountUseCardCouponAndService(baseServiceList, mBillingMethodList)
                // The analytics label comes from the first checked tier's guaranteeServiceType,
                // tested in the order 1, 2, 3; with no tier checked it is empty.
                val serviceName = when {
                    baseServiceList.any { list -> list.checked && list.guaranteeServiceType == 1 } -> {
                        "基础服务"
                    }
                    baseServiceList.any { list -> list.checked && list.guaranteeServiceType == 2 } -> {
                        "优享服务"
                    }
                    baseServiceList.any { list -> list.checked && list.guaranteeServiceType == 3 } -> {
                        "尊享服务"
                    }
                    else -> {
                        ""
                    }
                }
                ToolsAnalysysBury.btn_click(_mActivity,"车辆详情页",bookVehicleModel?.goodsModelName ?: "",serviceName)
            }
        }
    }

    /**
     * 计费规则view
     */

    /**
     * 初始化动画
     */
    private fun initAnimator() {
        // Plays once on creation; onDestroyView cancels the animation.
        requireView().findViewById<LottieAnimationView>(R.id.lottie_guide)?.setAnimation("vehicle_guide.json")
        requireView().findViewById<LottieAnimationView>(R.id.lottie_guide)?.playAnimation()
    }



    /**
     * Uses view!!, so it must run after the view exists. It fills the pickup and return place
     * names (storeName in store, poiName for delivery), the title with the plate label, the
     * year/capacity tag, the oil-type artwork, both dates and the first-visit hint.
     */
    fun initTopPage() {
        //用车前请仔细阅读
        view!!.findViewById<TextView>(R.id.tv_vdf_member_ship)?.text = Html.fromHtml("用车前请仔细阅读<font color='#48D391'>《会员守则》</font>")
        // Both branches of each length check set the same text, so the place label is storeName
        // for an in-store pickup and poiName otherwise, whatever its length.
        if ((pickShopInfo != null) && (pickShopInfo?.deliveryServiceId == -1L)){ //店内取车
            if (pickShopInfo?.storeName?.length?:0 > 12){
                view!!.findViewById<MediumBoldTextView>(R.id.mbtv_vdf_pick_place)?.text = pickShopInfo?.storeName
            }else{
                view!!.findViewById<MediumBoldTextView>(R.id.mbtv_vdf_pick_place)?.text = pickShopInfo?.storeName
            }

        }else{
            if (pickShopInfo?.poiName?.length?:0 > 12) {
                view!!.findViewById<MediumBoldTextView>(R.id.mbtv_vdf_pick_place)?.text = pickShopInfo?.poiName
            }else {
                view!!.findViewById<MediumBoldTextView>(R.id.mbtv_vdf_pick_place)?.text = pickShopInfo?.poiName
            }
        }
        if ((returnShopInfo != null) && (returnShopInfo?.deliveryServiceId ==-1L)) {//店内还车
            if (returnShopInfo?.storeName?.length?:0 > 12){
                view!!.findViewById<MediumBoldTextView>(R.id.mbtv_vdf_return_place)?.text = returnShopInfo?.storeName
            }else{
                view!!.findViewById<MediumBoldTextView>(R.id.mbtv_vdf_return_place)?.text = returnShopInfo?.storeName
            }
        }else{
            if (returnShopInfo?.poiName?.length?:0 > 12) {
                view!!.findViewById<MediumBoldTextView>(R.id.mbtv_vdf_return_place)?.text = returnShopInfo?.poiName
            }
            else view!!.findViewById<MediumBoldTextView>(R.id.mbtv_vdf_return_place)?.text = returnShopInfo?.poiName
        }
        if(bookVehicleModel != null){
            //车牌
            var licenseText = ""
            // licensePlateType "1" selects "沪牌" and any other non-empty value selects "普牌". When
            // it is empty, the label stays empty and the title shows the model name followed by a
            // space.
            if (!TextUtils.isEmpty(bookVehicleModel?.licensePlateType)) {
                licenseText = if ("1" == bookVehicleModel?.licensePlateType) {
                    "沪牌"
                } else {
                    "普牌"
                }

            }
            // The global CommonConfig values are written before setRegisterSuperProperty, which
            // registers the analytics super-properties; a missing goodsModelId is stored as "0".
            CommonConfig.carId = bookVehicleModel?.goodsModelId?.toString()?:"0"
            CommonConfig.carModel = bookVehicleModel?.goodsModelName
            ToolsAnalysysBury.setRegisterSuperProperty(context)

            view!!.findViewById<MediumBoldTextView>(R.id.nbtv_vdf_car_name)?.text =  "${bookVehicleModel?.goodsModelName} $licenseText"
            view!!.findViewById<MediumBoldTextView>(R.id.tvToolBarTitle)?.text =  "${bookVehicleModel?.goodsModelName} ${if (licenseText == "") "" else licenseText}"
            //出厂年份+加载能力
            if (!TextUtils.isEmpty(bookVehicleModel?.modelYear) && !TextUtils.isEmpty(bookVehicleModel?.vehicleCapacityqinlu)) {
                // The tag shows "modelYear vehicleCapacityqinlu" when both are present, whichever
                // one exists otherwise, and is hidden with its divider when both are empty.
                view!!.findViewById<View>(R.id.v_vdf_licensePlateType).setVisibility(View.VISIBLE)
                view!!.findViewById<TextView>(R.id.tv_vdf_licensePlateType).setVisibility(View.VISIBLE)
                view!!.findViewById<TextView>(R.id.tv_vdf_licensePlateType).setText(bookVehicleModel?.modelYear + " " + bookVehicleModel?.vehicleCapacityqinlu)
            } else if (!TextUtils.isEmpty(bookVehicleModel?.modelYear)) {
                view!!.findViewById<View>(R.id.v_vdf_licensePlateType).setVisibility(View.VISIBLE)
                view!!.findViewById<TextView>(R.id.tv_vdf_licensePlateType).setVisibility(View.VISIBLE)
                view!!.findViewById<TextView>(R.id.tv_vdf_licensePlateType).setText(bookVehicleModel?.modelYear)
            } else if (!TextUtils.isEmpty(bookVehicleModel?.vehicleCapacityqinlu)) {
                view!!.findViewById<View>(R.id.v_vdf_licensePlateType).setVisibility(View.VISIBLE)
                view!!.findViewById<TextView>(R.id.tv_vdf_licensePlateType).setVisibility(View.VISIBLE)
                view!!.findViewById<TextView>(R.id.tv_vdf_licensePlateType).setText(bookVehicleModel?.vehicleCapacityqinlu)
            } else {
                view!!.findViewById<View>(R.id.v_vdf_licensePlateType).setVisibility(View.GONE)
                view!!.findViewById<TextView>(R.id.tv_vdf_licensePlateType).setVisibility(View.GONE)
            }

            // oilType 1 and 3 get the oil artwork and a type label ("燃油车" for 3, "油电混动" for 1).
            // oilType 0 gets the electric artwork, the mileage in km and the fuel-saving line. Any
            // other value leaves the layout defaults.
            when(bookVehicleModel?.oilType){
                //oilType 1：油电混动；3：燃油车；
                1, 3 -> {
                   view!!.findViewById<ImageView>(R.id.iv_vdf_scal_image).setBackgroundResource(R.drawable.vehicle_detail_top_oil_bg)
                    view!!.findViewById<LinearLayout>(R.id.ll_vdf_tram)?.visibility = View.GONE
                   view!!.findViewById<TextView>(R.id.tv_vdf_vehicle_type)?.text = if (bookVehicleModel?.oilType == 3) "燃油车" else "油电混动"
                   view!!.findViewById<TextView>(R.id.tv_vdf_vehicle_door)?.text = "${bookVehicleModel?.doorsNum}门${bookVehicleModel?.approvedSeats}座"
                    view!!.findViewById<View>(R.id.v_vdf_physical_ey)?.visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.tv_vdf_physical_ey)?.visibility = View.GONE
                   view!!.findViewById<TextView>(R.id.tv_vdf_fuel_cost)?.visibility = View.GONE
                }
                //oilType 0：纯电
                0 -> {
                    view!!.findViewById<ImageView>(R.id.iv_vdf_scal_image).setBackgroundResource(R.drawable.vehicle_detail_top_electric_vehicle_bg)
                    view!!.findViewById<LinearLayout>(R.id.ll_vdf_tram)?.visibility = View.GONE
                    view!!.findViewById<MediumBoldTextView>(R.id.mbtv_vdf_mileage)?.text = "${bookVehicleModel?.mileage}km"
                    view!!.findViewById<TextView>(R.id.tv_vdf_vehicle_type)?.text = "纯电车"
                    view!!.findViewById<TextView>(R.id.tv_vdf_vehicle_door)?.text = "${bookVehicleModel?.doorsNum}门${bookVehicleModel?.approvedSeats}座"
                    view!!.findViewById<View>(R.id.v_vdf_physical_ey)?.visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.tv_vdf_physical_ey)?.visibility = View.GONE
                   view!!.findViewById<TextView>(R.id.tv_vdf_fuel_cost)?.text = "每公里节省0.5元燃油费"
                }
            }
            // The placeholder drawable shows until the network or disk image loads, and stays in
            // place when the image fails to load.
            val loader: ILoader = LoaderManager.getLoader()
            loader.loadFromNetDisDiskCache(view!!.findViewById<ImageView>(R.id.iv_vdf_vehicle), bookVehicleModel?.androidPicUrl, R.drawable.order_vehicle_tongyong_type)

            // Each date is split into a month-day text and a "weekday hour:minute" text; an empty
            // or null date leaves its fields unchanged.
            if (!planPickupDate.isNullOrEmpty()) {
                val monthDay = DateNewUtil.getMonthDay(planPickupDate)
                val hourMinTime = DateNewUtil.getTimeMin(planPickupDate)
                val dateToWeek = DateNewUtil.dateToWeek(planPickupDate)
                view!!.findViewById<TextView>(R.id.tv_vdf_start_month_time)?.text = monthDay
                view!!.findViewById<TextView>(R.id.tv_vdf_start_week)?.text = "$dateToWeek $hourMinTime"
            }
            if (!planReturnDate.isNullOrEmpty()) {
                val monthDay = DateNewUtil.getMonthDay(planReturnDate)
                val hourMinTime = DateNewUtil.getTimeMin(planReturnDate)
                val date = DateNewUtil.dateToWeek(planReturnDate)
                view!!.findViewById<TextView>(R.id.tv_vdf_end_month_time).text = monthDay
                view!!.findViewById<TextView>(R.id.tv_vdf_end_week).text = "$date $hourMinTime"
            }

            //储存还车网点
            ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopId", "${returnShopInfo?.shopSeq}")

        }

        // A stored count of 0 shows the hint; tapping rl_vehicle_location writes 1 and hides it,
        // so the hint appears only until the first such tap.
        if (ApiUtils.getIntValue(_mActivity, "vehicle_detail_count") == 0){
            //计数为0时显示查看车辆详情提示
            view!!.findViewById<ImageView>(R.id.iv_check_vehicle_detail).visibility = View.VISIBLE
        }else{
            view!!.findViewById<ImageView>(R.id.iv_check_vehicle_detail).visibility = View.GONE
        }

    }


    /**
     * -1 means no advance amount; the advance-amount click opens the payment page only when the
     * value is 0 or more.
     */
    private var mAdvanceAmount = -1
    /**
     * Set by setBottomData from each price result. It is passed to the membership-card page and
     * used by the charge-care-free checkbox.
     */
    private var allAmount = 0.0

    /**
     * Each Rx listener keeps only the first tap within one second and is disposed at ON_DESTROY.
     * The click and setOnDebouncedClickListener listeners further down use the module's own
     * helpers.
     */
    override fun initEvent() {
        requireView()?.findViewById<ImageView>(R.id.iv_check_vehicle_detail)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe {
            }

        requireView()?.findViewById<TextView>(R.id.tv_buy_card)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe {
                Log.d("Activity4ResultLifecycle", "click tv_buy_card")
                // Opens the preferential-message screen and records the coupon button tap.
                RouteUtils.startPreferentialMsgActivity(requireActivity())
                ToolsAnalysysBury.element_click("下单页", "按钮", "优惠券", "", "", "")
            }

        requireView()?.findViewById<TextView>(R.id.tv_title_vehicle_rule)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe {
            }

        requireView()?.findViewById<TextView>(R.id.tv_title_vehicle_rule2)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe {
            }

        requireView()?.findViewById<TextView>(R.id.tv_base_service_info)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe {
            }

        requireView()?.findViewById<ImageView>(R.id.tv_vdf_handover_guide)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe {
                RouteUtils.gotoWebviewActivity(requireContext(), false, getString(R.string.jp_yiPinXianLuZhiNan01), HttpConstant2.HANDOVER_STEP, "", "0")
                ToolsAnalysysBury.element_click("下单页", "按钮", "交接流程指南", "", "", "")
            }

        requireView()?.findViewById<ImageView>(R.id.iv_vdf_vehicle)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe {
                // The guide dialog is shown on the activity's fragment manager; when the fragment
                // is detached, activity is null and nothing is shown.
                val checkCarsGuideDialog = CheckCarsGuideDialog()
                activity?.supportFragmentManager?.let { it1 ->
                    checkCarsGuideDialog.show(it1, "checkCarsGuide")
                }

                ToolsAnalysysBury.element_click("下单页", "按钮", "车况说明", "", "", "")
            }

        requireView()?.findViewById<LottieAnimationView>(R.id.lottie_guide)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe {
                // Shows the full-screen ll_drive_msg overlay, which its own click listener further
                // down hides again.
                requireView()?.findViewById<LinearLayout>(R.id.ll_drive_msg)?.visibility = View.VISIBLE
                ToolsAnalysysBury.element_click("下单页", "按钮", "引导蒙层", "", "", "")
            }

        requireView()?.findViewById<ImageView>(R.id.ivToolsBarBack)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe {
                // Leaves the page by popping this fragment off the fragment stack.
                pop()
            }

        requireView().findViewById<View>(R.id.v_vdf_pick_place).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // The web page gets "1" here for pickup and "2" in the next handler for return;
                // otherwise the two calls are the same.
                RouteUtils.gotoWebviewActivity(requireContext(), false, getString(R.string.jp_xiaoMuWangDian), HttpConstant2.VEHICLE_STORE, "1", "0")
                ToolsAnalysysBury.element_click("下单页", "按钮", "取车网点", "", "", "")
            }

        requireView().findViewById<View>(R.id.v_vdf_return_place).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                RouteUtils.gotoWebviewActivity(requireContext(), false, getString(R.string.jp_xiaoMuWangDian), HttpConstant2.VEHICLE_STORE, "2", "0")
                ToolsAnalysysBury.element_click("下单页", "按钮", "还车网点", "", "", "")
            }

        requireView()?.findViewById<TextView>(R.id.tv_vdf_member_ship)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe {
                //会员卡
                RouteUtils.startMemberShipCardActivity(context, 1, allAmount)

                // Opens the membership cards with the current allAmount, so the value shown there
                // is the one from the last price result.
                ToolsAnalysysBury.element_click("下单页", "按钮", "会员卡列表", "", "", "")
            }

        requireView()?.findViewById<MediumBoldTextView>(R.id.tv_submit)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe {
                // Submitting does not create the contract directly: it first asks for the
                // unfinished-order count, whose result drives unFinishOrderCount.
                submitOrder()
                ToolsAnalysysBury.AnalysysAgentEvEvent("ShortRentBookNow")
            }

        requireView()?.findViewById<ConstraintLayout>(R.id.cl_vdf_advance_amount)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe {
                // With mAdvanceAmount still -1 only the analytics event is sent.
                if (mAdvanceAmount >= 0) {
                    RouteUtils.startPaymentAdvanceActivity(context, 1f * mAdvanceAmount)
                }

                ToolsAnalysysBury.element_click("下单页", "按钮", "预授权金额", "", "", "")
            }

        requireView()?.findViewById<LinearLayout>(R.id.ll_drive_msg)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe {
                requireView()?.findViewById<LinearLayout>(R.id.ll_drive_msg)?.visibility = View.GONE
            }

        requireView()?.findViewById<RelativeLayout>(R.id.rl_vdf_discount_details)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe {
            }

        requireView().findViewById<ImageView>(R.id.ivChargeCareFreeDetail).click {
            // While the add-on is already checked, an empty amount is passed to the detail page;
            // otherwise chargeWayAmount is passed as text, e.g. "30.0".
            BusManager.getBus().post(StartMainBrotherFragmentEvent(
                ChargeCareFreeDetailFragment.newInstance(
                    1,
                    if (isCheckChargeCareFree) "" else chargeWayAmount.toString()
                )
            ))
        }

        // This listener only rewrites the total text. It requests no new price, so prepaidInfo and
        // the amounts in the price panel keep their last values until the next recalculation.
        requireView().findViewById<CheckBox>(R.id.cbChargeCareFree).setOnCheckedChangeListener { button, isChecked ->
            isCheckChargeCareFree = isChecked
            if (isCheckChargeCareFree) {
                // Checked clears the total and the unit text; the stroke width set on
                // tvTotalPrices is restored to 0 when the box is unchecked.
                requireView()?.findViewById<TextView>(R.id.tvTotalPrices)?.text = ""
                requireView()?.findViewById<TextView>(R.id.tvPriceUnit)?.text = ""
                requireView()?.findViewById<MediumBoldTextView>(R.id.tvTotalPrices)?.strokeWidth = 0.9f
            } else {
                // Both amounts are in the shown unit. For example, allAmount 259.0 and
                // chargeWayAmount 30.0 give 259.0 - 30.0 = 229.0.
                requireView()?.findViewById<TextView>(R.id.tvTotalPrices)?.text =
                    KotlinUtils.toDecimalKeep1(allAmount - chargeWayAmount)
                requireView()?.findViewById<TextView>(R.id.tvPriceUnit)?.text = getString(R.string.app_money_unit)
                requireView()?.findViewById<MediumBoldTextView>(R.id.tvTotalPrices)?.strokeWidth = 0f
            }
        }

        requireView().findViewById<TextView>(R.id.tvChangeVehicleUser).click {
            ToolsAnalysysBury.element_click("下单页", "按钮", "更换用车人", "", "", "")

            // The current isMeSelf and carUserInfo are passed so the picker starts from the
            // present choice. The picked user comes back through SelectVehicleUserEvent.
            RouteUtils.startSelectVehicleUserActivity(
                _mActivity,
                isMeSelf,
                carUserInfo,
                true,
                0
            )
        }
        // (from piece 5)
        /**
         * 首次引导
         */
        view!!.findViewById<RelativeLayout>(R.id.rl_vehicle_location).click {
            // Writing 1 stops initTopPage from showing the hint on later visits.
            ApiUtils.setSharedPreferencesValueInt(_mActivity,"vehicle_detail_count",1)
            view!!.findViewById<ImageView>(R.id.iv_check_vehicle_detail).visibility=View.GONE
        }

        /**
         * 引导 1/3
         */
        view!!.findViewById<RelativeLayout>(R.id.rl_vdf_deduction_amount).click {
            // Nothing happens until a price result with accompanyingCardInfo exists. The card id
            // and its buy-activity id are passed as text, so a null id becomes "null".
            if (prepaidInfo!=null&&prepaidInfo?.accompanyingCardInfo!=null){
                BusManager.getBus().post(StartMainBrotherFragmentEvent(GoRouteUtils.goFreeCardDetailFragment("${prepaidInfo?.accompanyingCardInfo?.cardId}",
                        null,null,"${prepaidInfo?.accompanyingCardInfo?.buyAccompanyingCardActivityId}")))
                ToolsAnalysysBury.btn_click(
                    _mActivity,
                    "车辆详情页",
                    "${prepaidInfo?.accompanyingCardInfo?.cardId}",
                    "去购买"
                )
            }
        }

        /**
         * 引导 2/3
         */
        view!!.findViewById<RelativeLayout>(R.id.rl_fshd_time).click {
            // Both guide steps open the same rule page with type 1 and the trip's shops, model and
            // dates; missing values fall back to "" or 0.
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    StoreModelRuleFragment.newInstance(
                        1,
                        pickShopInfo?.operOrgCode ?: "",
                        pickShopInfo?.id ?: 0,
                        "",
                        bookVehicleModel?.goodsModelId ?: 0,
                        "",
                        planPickupDate ?: "",
                        returnShopInfo?.operOrgCode ?: "",
                        planReturnDate ?: ""
                    )
                )
            )
        }
        /**
         * 引导 3/3
         */
        view!!.findViewById<RelativeLayout>(R.id.rl_fshd_unit_price).click {
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    StoreModelRuleFragment.newInstance(
                        1,
                        pickShopInfo?.operOrgCode ?: "",
                        pickShopInfo?.id ?: 0,
                        "",
                        bookVehicleModel?.goodsModelId ?: 0,
                        "",
                        planPickupDate ?: "",
                        returnShopInfo?.operOrgCode ?: "",
                        planReturnDate ?: ""
                    )
                )
            )
        }

        /**
         * 服务说明
         */
        view!!.findViewById<RelativeLayout>(R.id.rl_vdf_insurance).click {
            // The clause address stored under "questionUrl" is followed by a fixed location query
            // parameter.
            val mUrl= "${ApiUtils.getClauseAddressByKey(_mActivity,"questionUrl")}?localtion=CarAssure"
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.getWebViewExplainFragment(
                        mUrl,
                        "服务详情",
                        "CarAssure",
                        5
                    )
                )
            )
        }

        /**
         * 车辆交接指南
         */
        view!!.findViewById<RelativeLayout>(R.id.rl_vehicle_handover_guide).click {
            // The address stored under "handoverGuide" with "?type=1" appended, opened in the
            // shared web-view fragment with empty or zero extras.
            val mUrl = "${ApiUtils.getClauseAddressByKey(_mActivity,"handoverGuide")}" + "?type=1"
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    BaseWebViewFragment.newInstance(
                        "车辆交接指南",
                        mUrl,
                        "",
                        0.0,
                        0.0,
                        0,
                        "",
                        0,
                        "",
                        "",
                        "",
                        0,
                        0
                    )
                )
            )
        }

        /**
         * 展开引导气泡
         */
        view!!.findViewById<ImageView>(R.id.iv_check_vehicle_detail).click {
            // Forwards the tap to lottie_guide, whose listener shows the ll_drive_msg overlay.
            view!!.findViewById<LottieAnimationView>(R.id.lottie_guide).callOnClick()
        }

        /**
         * 车辆详情
         */
        view!!.findViewById<RelativeLayout>(R.id.rl_vdf_vehicle_details).click {
            // After opening the model's detail screen, the tap is passed on to
            // iv_check_vehicle_detail, and from there to the guide overlay.
            RouteUtils.toVehicleDetailUniApp(_mActivity,(bookVehicleModel?.goodsModelId?:0).toLong(),bookVehicleModel?.goodsModelName?:"")
            ToolsAnalysysBury.btn_click(
                _mActivity,
                "车辆详情页",
                "",
                "点击车辆"
            )
            // callOnClick runs whatever listener iv_check_vehicle_detail holds at that moment.
            view!!.findViewById<ImageView>(R.id.iv_check_vehicle_detail).callOnClick()
        }

        /**
         * 返回
         */
        view!!.findViewById<ImageView>(R.id.base_title_return_id).click {
            pop()
        }

        /**
         * 附近线下分控门店
         */
        view!!.findViewById<TextView>(R.id.tv_fshd_choose_store).click {
            // An in-store pickup opens the store detail and applies `!!` to storeType, id and
            // shopSeq. A delivery pickup opens the delivery-point page with the point's name,
            // address and coordinates.
            if (pickShopInfo?.deliveryServiceId==-1L){ //自营
                start(
                    StoreDetailFragment.newInstance(
                        pickShopInfo?.storeType!!,
                        pickShopInfo?.id!!,
                        pickShopInfo?.shopSeq!!,
                        0,
                        1
                ))
            } else {
                val data=SendVehOrderInfo()
                data.planPickPointName=pickShopInfo?.poiName
                data.planPickPointAddress=pickShopInfo?.poiAddress
                data.planPickPointLatitude=ComUtility.objectToDouble(
                    pickShopInfo?.baidu_lat
                )
                data.planPickPointLongitude=ComUtility.objectToDouble(
                    pickShopInfo?.baidu_lng
                )
                val locationPoint = MapUtil.getCurrentLocation()
                val to = LatLng(ComUtility.objectToDouble(pickShopInfo?.baidu_lat), ComUtility.objectToDouble(pickShopInfo?.baidu_lng))
                if (locationPoint != null) {
                    // Under 1000 the distance is shown in metres, otherwise divided by 1000.0 and
                    // shown in km; for example, 1500 becomes "1.5km". Without a current location,
                    // hubDistance is left unset.
                    val distanceFromAToB = MapUtil.getDistanceFromAToB(locationPoint, to)
                    if (distanceFromAToB < 1000) {
                        data.hubDistance= "${distanceFromAToB}m"
                    } else {
                        data.hubDistance= "${distanceFromAToB / 1000.0}km"
                    }
                }
                start(RouteUtils.getSendCarFinishFragment(1,data,null))
            }
            //app 下单页点击"门店选择"cta事件埋点
            uploadAnalysys(true)
        }

        /**
         * 网点入口
         */
        view!!.findViewById<TextView>(R.id.tv_fshd_return_choose_store).click {
            // The return-side counterpart: in-store opens StoreDetailFragment with 1 and 2 as the
            // last arguments, and a delivery return opens the pickup-point page with type 2.
            if (returnShopInfo?.deliveryServiceId==-1L){ //自营
                start(
                    StoreDetailFragment.newInstance(
                        returnShopInfo?.storeType!!,
                        returnShopInfo?.id!!,
                        returnShopInfo?.shopSeq!!,
                        1,
                        2
                ))
            } else {
                val data=PickUpVehOrderInfo()
                data.planReturnPointName=returnShopInfo?.poiName
                data.planReturnPointAddress=returnShopInfo?.poiAddress
                data.planReturnPointLatitude=ComUtility.objectToDouble(
                    returnShopInfo?.baidu_lat
                )
                data.planReturnPointLongitude=ComUtility.objectToDouble(
                    returnShopInfo?.baidu_lng
                )
                val locationPoint = MapUtil.getCurrentLocation()
                val to = LatLng(ComUtility.objectToDouble(returnShopInfo?.baidu_lat), ComUtility.objectToDouble(returnShopInfo?.baidu_lng))
                if (locationPoint != null) {
                    val distanceFromAToB = MapUtil.getDistanceFromAToB(locationPoint, to)
                    // Same distance formatting as the pickup side: for example, 850 gives "850m"
                    // and 2300 gives "2.3km" (exact text depends on the distance's numeric type).
                    if (distanceFromAToB < 1000) {
                        data.hubDistance= "${distanceFromAToB}m"
                    } else {
                        data.hubDistance= "${distanceFromAToB / 1000.0}km"
                    }
                }
                start(RouteUtils.getSendCarFinishFragment(2,null,data))
            }
            uploadAnalysys(false)
        }

        view!!.findViewById<RelativeLayout>(R.id.rl_fshd_user_guide).setOnDebouncedClickListener {
            // Opens the user-guide fragment on this fragment's stack.
            start(RouteUtils.startUserGuideFragment())
        }

        view!!.findViewById<View>(R.id.sdv_store_home_cancel).setOnDebouncedClickListener {
            ToolsAnalysysBury.element_click("下单页", "按钮", "立即预定", "", "", "")
            // This button calls unFinishOrderCount directly with a zero, not-limited result. It
            // skips the server's order-count check and goes straight to the buy-service or create
            // decision.
            unFinishOrderCount(UnFinishOrderCountRes(0,false,0))
            ToolsAnalysysBury.btn_click(
                _mActivity,
                "车辆详情页",
                "",
                "立即预定"
            )
        }

        // visibility 0 is View.VISIBLE; the current visibility of the details row is passed to the
        // advance page as isHaveDeduction, along with the last prepaidInfo, which may still be
        // null.
        view!!.findViewById<RelativeLayout>(R.id.rl_vdf_discount_details).setOnDebouncedClickListener(onNoDoubleClick={
            val isHaveDeduction=view!!.findViewById<RelativeLayout>(R.id.rl_vdf_discount_details).visibility == 0
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    VehicleStoreAdvanceFragment.newInstance(prepaidInfo,isHaveDeduction)
                )
            )
            ToolsAnalysysBury.btn_click(
                _mActivity,
                "车辆详情页",
                "",
                "预付款明细"
            )
            ToolsAnalysysBury.element_click("下单页", "按钮", "费用明细", "", "", "")
        })

        view!!.findViewById<RelativeLayout>(R.id.rl_fshd_claim_process).setOnDebouncedClickListener {
            // Opens the clause address stored under "claimProcess" in a web fragment on this
            // stack.
            start(MyWebFragment.newInstance(ApiUtils.getClauseAddressByKey(_mActivity,"claimProcess"),"",false))
            ToolsAnalysysBury.btn_click(
                _mActivity,
                "车辆详情页",
                "",
                "申领流程"
            )
        }
    }






    /**
     * Does nothing until a price result with activityDeduction exists. activityType comes from
     * packageRentAmount and defaults to 1. The card, coupon and activity ids are passed as they
     * stand, sentinel values included. goodsModelId and both deliveryServiceIds are read with
     * `!!`.
     */
    fun showOfferDetails() {
        ToolsAnalysysBury.element_click("下单页", "按钮", "优惠明细", "", "", "")
        ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "", "优惠明细")
        val pickShopId = pickShopInfo?.id
        val returnShopId = returnShopInfo?.id
        var activityType: Int? = 1
        if (prepaidInfo?.packageRentAmount != null) {
            activityType = prepaidInfo?.packageRentAmount?.activityType
        }
        if (prepaidInfo != null && prepaidInfo?.activityDeduction != null) {
            val canUseCouponRentAmount = prepaidInfo?.canUseCouponRentAmount?.toFloat() ?: 0f
            val canUseCardRentAmount = prepaidInfo?.canUseCardRentAmount?.toFloat() ?: 0f
            val canUseCouponRentAmount2 = prepaidInfo?.canUseCouponRentAmount?.toFloat() ?: 0f
            val standardCalAmount = prepaidInfo?.standardCalAmount?.toFloat() ?: 0f
            // `!!` here means an offer tap with no model id throws instead of opening the page.
            val goodsModelId = bookVehicleModel?.goodsModelId!!
            // "0" when pickup or return uses the delivery service
            val deliveryFlag = if (pickShopInfo?.deliveryServiceId!! != -1L
                || returnShopInfo?.deliveryServiceId!! != -1L) "0" else ""
            val value = RequestOfferValue(
                canUseCouponRentAmount,
                canUseCardRentAmount,
                canUseCouponRentAmount2,
                standardCalAmount,
                activityType ?: 1,
                planPickupDate ?: "",
                planReturnDate ?: "",
                prepaidInfo?.orderCostTime.toString(),
                pickShopId ?: 0L,
                returnShopId ?: 0L,
                goodsModelId,
                4,
                "",
                activityId,
                prepaidInfo?.packageRentAmount?.packageId.toString(),
                1,
                pickShopId.toString(),
                returnShopId.toString(),
                bookVehicleModel?.goodsModelId.toString(),
                deliveryFlag,
                couponeAmount = prepaidInfo?.amount,
                storeVehicleModelId = bookVehicleModel?.storeVehicleModelId ?: -1L
            )
            // The offer page gets type 3, the current deduction, the request values and the
            // current card, coupon and card-instance ids. Its choices come back as
            // RefreshPrepaidEvent.
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.getVehicleOfferDetailsStoreFragment(
                        3,
                        prepaidInfo?.activityDeduction!!,
                        value,
                        activityId,
                        userCardNo,
                        couponSeq.toString(),
                        userAccompanyingCardId,
                        prepaidInfo?.accompanyingCardInfo,
                        prepaidInfo?.selfOperatedDiscountId ?: -1L
                    )
                )
            )
        }
    }

    private fun onChargeCareFreeCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            isShowChargeCareFreeDialog = false
        }
        isCheckChargeCareFree = isChecked
        getCalContractAmountUseCardCouponAndService(baseServiceList, mBillingMethodList)
    }

    /**
     * branchId is the id for storeType 1 and the shopSeq otherwise. The distance is in km from the
     * current location (e.g. 3500 m gives 3.5), or 0 without a location. In-store points use
     * baiduLatitude/baiduLongitude and delivery points use baidu_lat/baidu_lng.
     */
    private fun uploadAnalysys(isPick:Boolean){//true:取车 false:还车
        if(isPick){
            var branchType = "实体门店"
            var branchId = ""
            var branchName = ""
            var _integer:Int? = null
            var mileage = 0
            var juli = 0f
            // apply runs even when the info is null, so `this` is nullable inside. For a null
            // info, branchId becomes "null" and the branch type stays "实体门店".
            pickShopInfo.apply {
                branchId = if(this?.storeType==1){
                    this?.id
                }else{
                    this?.shopSeq
                }.toString()
                if(this?.deliveryServiceId == -1L){
                    branchType = if(this?.storeType==1) "实体门店" else "虚拟门店"
                    branchName = this?.storeName ?: ""
                    juli = MapUtil.getCurrentLocation()?.let {
                        MapUtil.getDistanceFromAToB(it, LatLng(ComUtility.objectToDouble(this?.baiduLatitude),
                            ComUtility.objectToDouble(this?.baiduLongitude)))  /1000f
                    } ?: 0f
                }else{
                    branchName = this?.poiName ?: ""
                    juli = MapUtil.getCurrentLocation()?.let {
                        MapUtil.getDistanceFromAToB(it, LatLng(ComUtility.objectToDouble(this?.baidu_lat),
                            ComUtility.objectToDouble(this?.baidu_lng)))  /1000f
                    } ?: 0f
                    branchType = "实体网点"
                }
                _integer = pickShopInfo?.storeType
                mileage =  bookVehicleModel?.mileage ?: 0
            }
            // mileage comes from the vehicle model, and the store type is sent as text ("null"
            // when missing).
            ToolsAnalysysBury.branchClick(_mActivity,"预约用车日租",branchId,branchType,branchName,_integer.toString(),mileage,juli)
        }else{
            var branchType = "实体门店"
            var branchId = ""
            var branchName = ""
            var _integer:Int? = null
            var mileage = 0
            var juli = 0f
            // The same derivation as the pickup branch, applied to returnShopInfo.
            returnShopInfo.apply {
                branchId = if(this?.storeType==1){
                    this?.id
                }else{
                    this?.shopSeq
                }.toString()
                if(this?.deliveryServiceId == -1L){
                    branchType = if(this?.storeType==1) "实体门店" else "虚拟门店"
                    branchName = this?.storeName ?: ""
                    juli = MapUtil.getCurrentLocation()?.let {
                        MapUtil.getDistanceFromAToB(it, LatLng(ComUtility.objectToDouble(this?.baiduLatitude),
                            ComUtility.objectToDouble(this?.baiduLongitude)))  /1000f
                    } ?: 0f
                }else{
                    branchName = this?.poiName ?: ""
                    juli = MapUtil.getCurrentLocation()?.let {
                        MapUtil.getDistanceFromAToB(it, LatLng(ComUtility.objectToDouble(this?.baidu_lat),
                            ComUtility.objectToDouble(this?.baidu_lng)))  /1000f
                    } ?: 0f
                    branchType = "实体网点"
                }
                _integer = returnShopInfo?.storeType
                mileage =  bookVehicleModel?.mileage ?: 0
            }
            ToolsAnalysysBury.branchClick(_mActivity,"预约用车日租",branchId,branchType,branchName,_integer.toString(),mileage,juli)
        }
    }



    /**
     * 立即预定：先查询未完成订单数，结果回到 unFinishOrderCount 再下单
     */
    private fun submitOrder() {
        presenter?.unFinishOrderCountRes()
    }

    /**
     * 创建订单
     */
    private fun createOrder() {
        // The loading event is posted first. This method never hides it; the hide call is
        // hideProgressDialog, which is not called here.
        showProgressDialog("")
        var baseServiceFeeType = ""
        // The first checked tier decides the service. For example, type 35 gives "35,5", type 4
        // gives "4,5", type 5 stays "5", and no checked tier sends "".
        if (baseServiceList.isNotEmpty()) {
            for (i in baseServiceList.indices) {
                if (baseServiceList[i].checked) {
                    baseServiceFeeType = baseServiceList[i].baseServiceFeeType.toString()
                    break
                }
            }
        }
        if (baseServiceFeeType == "35") {
            baseServiceFeeType += ",5"
        } else if (baseServiceFeeType == "4") {
            baseServiceFeeType += ",5"
        }

        // In-store sides send service code 2, storeName and the baiduLongitude/baiduLatitude
        // strings. Delivery sides send 1, poiName and baidu_lng/baidu_lat as text. The
        // charge-care-free amount is sent only while the box is checked, and userDataId is 0 when
        // booking for oneself. Each `!!` here requires that field, and a null one throws before
        // the request is sent.
        presenter?.createContract(
            CreateContractReq(
                goodsModelId = bookVehicleModel?.goodsModelId!!,
                planPickUpStoreId = pickShopInfo?.id!!,
                planPickUpShopSeq = pickShopInfo?.shopSeq!!,
                planReturnStoreId = returnShopInfo?.id!!,
                planReturnShopSeq = returnShopInfo?.shopSeq!!,
                planPickUpDateTime = planPickupDate!!,
                planReturnDateTime = planReturnDate!!,
                packageId = packageId,
                chooseServiceId = baseServiceFeeType,
                preCardNo = userCardNo,
                preCouponSeq = couponSeq,
                preCardActivityId = activityId,
                chooseSendService = if (pickShopInfo?.deliveryServiceId!! == -1L) 2 else 1,
                planSendPointName = if (pickShopInfo?.deliveryServiceId!! == -1L) pickShopInfo?.storeName!! else pickShopInfo?.poiName!!,
                planSendPointAddress = pickShopInfo?.poiAddress ?: "",
                planSendPointLongitude = if (pickShopInfo?.deliveryServiceId!! == -1L) pickShopInfo?.baiduLongitude
                    ?: "" else pickShopInfo?.baidu_lng.toString(),
                planSendPointLatitude = if (pickShopInfo?.deliveryServiceId!! == -1L) pickShopInfo?.baiduLatitude
                    ?: "" else pickShopInfo?.baidu_lat.toString(),
                planSendPointDistance = calculationDistance(
                    pickShopInfo!!,
                    if (pickShopInfo?.deliveryServiceId!! == -1L) 0 else 1
                ),
                planSendDeliveryServiceId = pickShopInfo?.deliveryServiceId!!,
                choosePickUpService = if (returnShopInfo?.deliveryServiceId!! == -1L) 2 else 1,
                planPickUpPointName = if (returnShopInfo?.deliveryServiceId!! == -1L) returnShopInfo?.storeName!! else returnShopInfo?.poiName!!,
                planPickUpPointAddress = returnShopInfo?.poiAddress ?: "",
                planPickUpPointLongitude = if (returnShopInfo?.deliveryServiceId!! == -1L) {
                    returnShopInfo?.baiduLongitude ?: ""
                } else {
                    returnShopInfo?.baidu_lng.toString()
                },
                planPickUpPointLatitude = if (returnShopInfo?.deliveryServiceId!! == -1L) {
                    returnShopInfo?.baiduLatitude ?: ""
                } else {
                    returnShopInfo?.baidu_lat.toString()
                },
                planPickUpPointDistance = calculationDistance(
                    returnShopInfo!!,
                    if (returnShopInfo?.deliveryServiceId!! == -1L) 0 else 1
                ),
                planPickUpDeliveryServiceId = returnShopInfo?.deliveryServiceId!!,
                isEarlyBird = isEarlyBird,
                userAccompanyingCardId = userAccompanyingCardId,
                vehicleModelId = bookVehicleModel?.storeVehicleModelId?: 0L,
                duplicate = bookVehicleModel?.isDuplicate?: 0,
                selfOperatedDiscountId = prepaidInfo?.selfOperatedDiscountId?: 0L,
                chargeWayAmount = if (isCheckChargeCareFree) chargeWayAmount else 0.0,
                // 随车人敲键faceId
                userDataId = if (isMeSelf) 0L else carUserInfo?.dataId ?: 0L
            )

        )


    }

    override fun setEffectiveServiceFeeForAppError(msg: String ) {
        // Failures of the effective-service-fee request show only a toast; no retry is made.
        ToastNoicon.getToastView(_mActivity, msg)
    }
    override fun showQueryDailyOrderPackageByPackageIdError(msg: String? ) {
        ToastNoicon.getToastView(_mActivity, msg)
    }










    //<editor-fold desc="免赔开始">
    // 是否有优享服务

    // 是否有尊享服务

    // 是否开启日赁上限





    /**
     * 查询服务费列表
     */
    @SuppressLint("SetTextI18n")
    override fun queryServiceFeeInfoList(queryGuaranteeServiceFeesRes: QueryGuaranteeServiceFeesRes?) {
        // A null response changes nothing. Otherwise grayFlag is stored before the list is chosen,
        // so unFinishOrderCount later caps days by the same flag.
        queryGuaranteeServiceFeesRes?.let {
            grayFlag = it.grayFlag
            // grayFlag 1 selects qlServiceFeesDetails and any other value selects
            // oldServiceFeesDetails. An empty or null list leaves the tiers and the price
            // untouched.
            val data = if (it.grayFlag == 1) {
                queryGuaranteeServiceFeesRes.qlServiceFeesDetails

            } else {
                queryGuaranteeServiceFeesRes.oldServiceFeesDetails
            }
            data?.let {
                if (it.isNotEmpty()) {
                    layoutManager?.spanCount = it.size
                    if (!chooseTime) {//第一次进来的时候设置默认选择的选项
                        it.forEach { info ->
                            when (info.guaranteeServiceType) {
                                // guaranteeServiceType 1, 2 and 3 become baseServiceFeeType 5, 4
                                // and 35. Every later rule in this file (tier locks, ",5" suffix,
                                // caps) uses the mapped values.
                                1 -> info.baseServiceFeeType = 5
                                2 -> info.baseServiceFeeType = 4
                                3 -> info.baseServiceFeeType = 35
                            }
                        }
                        // The received list replaces baseServiceList itself, so the adapter, the
                        // price builders and the bus handlers all edit these same objects from
                        // here on.
                        baseServiceList = it
                        // With fewer than three tiers, the first tier whose type is 5, 4 or 35 is
                        // checked and the loop stops, so [type 4, type 35] checks the type-4 tier.
                        // Any other tier's flag is left as received.
                        if (it.size < 3) {
                            for (info in baseServiceList) {
                                if (info.baseServiceFeeType == 5) {
                                    info.checked = info.baseServiceFeeType == 5
                                    break
                                }
                                if (info.baseServiceFeeType == 4) {
                                    info.checked = info.baseServiceFeeType == 4
                                    break
                                }
                                if (info.baseServiceFeeType == 35) {
                                    info.checked = info.baseServiceFeeType == 35
                                    break
                                }
                            }
                        } else {
                            // With three or more tiers, only the type-5 tier is checked.
                            baseServiceList.forEach { info ->
                                info.checked = info.baseServiceFeeType == 5
                            }
                        }
                        baseServiceAdapter?.setNewData(baseServiceList)
                        // Records whether tiers 4 and 35 exist and copies their cap settings. The
                        // flags are never cleared, so a later response without a tier still keeps
                        // the earlier true value.
                        for (info in baseServiceList) {
                            if (info.baseServiceFeeType == 4) {
                                haveType4 = true
                                capped4 = info.capped
                                maxChargingDays4 = info.maxChargingDays
                            } else if (info.baseServiceFeeType == 35) {
                                haveType35 = true
                                capped35 = info.capped
                                maxChargingDays35 = info.maxChargingDays
                            }
                        }
                        // With both tiers capped to the same number of days, e.g. 15 and 15, one
                        // sentence names both; with different caps, two clauses are used. Without
                        // grayFlag 1, a fixed 7-day text is shown; with grayFlag 1 and neither
                        // tier capped, the text is cleared.
                        if(haveType4&&haveType35){
                            if(queryGuaranteeServiceFeesRes.grayFlag==1){
                                if(capped4==1&&capped35==1){
                                    if(maxChargingDays4==maxChargingDays35){
                                        requireView().findViewById<TextView>(R.id.tv_service_desc).text="优享/尊享服务最多收取 $maxChargingDays4 天费用"
                                    }else{
                                        requireView().findViewById<TextView>(R.id.tv_service_desc).text="优享服务最多收取 $maxChargingDays4 天费用，尊享服务最多收取 $maxChargingDays35 天费用"
                                    }
                                }else if(capped4==1){
                                    requireView().findViewById<TextView>(R.id.tv_service_desc).text="优享服务最多收取 $maxChargingDays4 天费用"
                                }else if(capped35==1){
                                    requireView().findViewById<TextView>(R.id.tv_service_desc).text="尊享服务最多收取 $maxChargingDays35 天费用"
                                }else{
                                    requireView().findViewById<TextView>(R.id.tv_service_desc).text=""
                                }
                            }else{
                                requireView().findViewById<TextView>(R.id.tv_service_desc).text="优享/尊享服务最多收取 7 天费用"
                            }
                        }else if(haveType4){
                            if(queryGuaranteeServiceFeesRes.grayFlag==1){
                                if(capped4==1){
                                    requireView().findViewById<TextView>(R.id.tv_service_desc).text="优享服务最多收取 $maxChargingDays4 天费用"
                                }else{
                                    requireView().findViewById<TextView>(R.id.tv_service_desc).text=""
                                }
                            }else{
                                requireView().findViewById<TextView>(R.id.tv_service_desc).text="优享服务最多收取 7 天费用"
                            }
                        }else if(haveType35){
                            if(queryGuaranteeServiceFeesRes.grayFlag==1){
                                if(capped35==1){
                                    requireView().findViewById<TextView>(R.id.tv_service_desc).text="尊享服务最多收取 $maxChargingDays35 天费用"
                                }else{
                                    requireView().findViewById<TextView>(R.id.tv_service_desc).text=""
                                }
                            }else{
                                requireView().findViewById<TextView>(R.id.tv_service_desc).text="尊享服务最多收取 7 天费用"
                            }
                        }
                    }
                    chooseTime = false
                    // Every non-empty response leads to a price request with the loading
                    // indicator.
                    getCalContractAmountUseCardCouponAndService(baseServiceList, mBillingMethodList)
                }
            }
        }
    }

    //</editor-fold>

    //<editor-fold desc="全日订单 套餐">

    override fun showQueryDailyOrderPackageError(msg: String?) {
        // A failed package query shows only a toast.
        ToastNoicon.getToastView(_mActivity, msg)
    }

    /**
     * 上传车辆详情埋点
     */
    @SuppressLint("StringFormatInvalid")
    private fun uploadAnalysysCarDetail() {
        // carType is "电动车" only for oilType 0; every other oilType is reported as "燃油车".
        val carType = if (0 == bookVehicleModel?.oilType) "电动车" else "燃油车"// 用户选中车型
        // rentTime is the difference DateUtil.getMinute gives between the two dates, minus 1, then
        // truncated with toInt.
        val rentTime = DateUtil.getMinute(
            DateUtil.getDate(planPickupDate),
            planReturnDate
        ) - 1
        var pickupStoreCity = pickShopInfo?.cityName
        var returnStoreCity = returnShopInfo?.cityName
        var packageName = ""
        val pickupStoreId =
            (if (pickShopInfo?.storeType == 1) pickShopInfo?.id
            else pickShopInfo?.shopSeq).toString()
        val pickupStoreType = if (pickShopInfo?.deliveryServiceId == -1L) {
            if (pickShopInfo?.storeType == 1) "实体门店"
            else "虚拟门店"
        } else "实体网点"
        val pickupStoreName = if (pickShopInfo?.deliveryServiceId == -1L) {
            pickShopInfo?.storeName ?: ""
        } else pickShopInfo?.poiName ?: ""
        val returnStoreId =
            (if (returnShopInfo?.storeType == 1) returnShopInfo?.id else returnShopInfo?.shopSeq).toString()
        val returnStoreType = if (returnShopInfo?.deliveryServiceId == -1L) {
            if (returnShopInfo?.storeType == 1) "实体门店"
            else "虚拟门店"
        } else "实体网点"
        val returnStoreName = if (returnShopInfo?.deliveryServiceId == -1L) {
            returnShopInfo?.storeName ?: ""
        } else returnShopInfo?.poiName ?: ""
        // Package names are joined with a trailing underscore. For example, packages A and B give
        // "A_B_"; without dailyOrderPackage, an empty string is sent.
        if (dailyOrderPackage != null) {
            if (!dailyOrderPackage!!.canUsePackageCal.isNullOrEmpty()) {
                dailyOrderPackage!!.canUsePackageCal?.forEach {
                    it.packageInfo?.let { info ->
                        packageName += "${info.packageName}_"
                    }
                }
            }

            if (!dailyOrderPackage!!.moreTimeCanUsePackage.isNullOrEmpty()) {
                dailyOrderPackage!!.moreTimeCanUsePackage?.forEach {
                    packageName += "${it.packageName}_"
                }
            }
        }
        // This reads the rendered text of tv_vdf_vehicle_door and tv_amount, so it must run after
        // initTopPage and setBottomData have filled them.
        ToolsAnalysysBury.carDetail(_mActivity, bookVehicleModel?.goodsModelName, carType, requireView().findViewById<TextView>(R.id.tv_vdf_vehicle_door).text.toString(), rentTime.toInt(),
            planPickupDate, pickupStoreId, pickupStoreType, pickupStoreName, pickupStoreCity, planReturnDate, returnStoreId,
            returnStoreType, returnStoreName, returnStoreCity, packageName, requireView().findViewById<MediumBoldTextView>(R.id.tv_amount).text.toString(), bookVehicleModel?.mileage ?: 0, "")
    }

    /**
     * setBottomData runs before uploadAnalysysCarDetail so the analytics read the new tv_amount. A
     * failed result only shows its message and leaves prepaidInfo unchanged.
     */
    override fun showQueryDailyOrderPackageByPackageIdSuccess(result: HttpResult<CalContractAmountUseCardCouponAndServiceRes>) {
        if (result.isSuccess) {
            prepaidInfo = result.data
            setBottomData()
            uploadAnalysysCarDetail()
            setWeekOrMonth(result.data)
        } else {
            showMessage(result.message)
        }
    }
    //</editor-fold>


    //服务费

    /**
     * 周/月包折扣优惠
     */
    private fun setWeekOrMonth(data: CalContractAmountUseCardCouponAndServiceRes?) {
        // The font is loaded from assets on every call.
        val typeface = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        requireView().findViewById<MediumBoldTextView>(R.id.tvFavorAmount).typeface = typeface// 设置Typeface对象
        val activityDeduction = data?.activityDeduction

        val tvFavorAmount = requireView().findViewById<Group>(R.id.groupWeekOrMonthFavor)
        // The badge group starts hidden on each result. activityDay 7 to 29 shows the week icon,
        // 30 or more shows the month icon, and anything else (e.g. 3 or missing) keeps the group
        // hidden. The amount text is written in every case.
        tvFavorAmount.gone()
        requireView().findViewById<MediumBoldTextView>(R.id.tvFavorAmount).text = activityDeduction?.selfOperatedDiscountAmount
        if (activityDeduction?.activityDay?:0 in 7..29) {
            requireView().findViewById<ImageView>(R.id.ivWeekOrMonth).setBackgroundResource(R.mipmap.icon_order_page_week)
            val tvFavorAmount = requireView().findViewById<Group>(R.id.groupWeekOrMonthFavor)
            tvFavorAmount.visible()
        } else {
            if (activityDeduction?.activityDay?:0 >= 30) {
                requireView().findViewById<ImageView>(R.id.ivWeekOrMonth)
                        .setBackgroundResource(R.mipmap.icon_order_page_month)
                val tvFavorAmount = requireView().findViewById<Group>(R.id.groupWeekOrMonthFavor)
                tvFavorAmount.visible()
            }
        }
    }

    /**
     * Unlike the regular path, this result never touches prepaidInfo or the page's own panels. It
     * only refreshes an open offer-details page, and only when that fragment is on the stack and
     * activityDeduction is present.
     */
    override fun showQueryDailyOrderPackageByPackageIdSuccessByOffer(result: HttpResult<CalContractAmountUseCardCouponAndServiceRes>) {
        if (result.isSuccess) {
            val data = result.data
            //自营活动 更新下页面数据
            val or = findFragment(RouteUtils.getVehicleOfferDetailsStoreFragment2().javaClass)
            if (or != null) {
                if (data?.activityDeduction != null) {
                    BusManager.getBus().post(RefreshOfferDetailStoreEvent(
                            data.activityDeduction
                            , data.canUseCouponRentAmount
                            , data.accompanyingCardInfo
                            , data.amount,
                            data.selfOperatedDiscountId
                    ))
                }
            }


        }
    }

    private fun setBottomData() {
        // Both card flags are cleared first, so they reflect only the exemptions of this result.
        suiXiangCard35 = false
        suiXiangCard4 = false
        val data = prepaidInfo
        val accompanyingCardInfo = data?.accompanyingCardInfo
        // allAmount adds chargeWayAmount only while the box is unchecked. With amount "259" and
        // chargeWayAmount 30.0, unchecked gives 289.0 and checked gives 259.0; a non-numeric or
        // missing amount counts as 0.0.
        requireView().findViewById<MediumBoldTextView>(R.id.tv_amount).text = data?.amount.toString()
        // The order's amount with the charge-care-free service, which is priced in only while checked
        allAmount = (data?.amount?.toDoubleOrNull() ?: 0.0) + if (isCheckChargeCareFree) 0.0 else chargeWayAmount
        requireView().findViewById<TextView>(R.id.tv_amount_discount).text = "${data?.standardCalAmount
                ?: 0}元"
        // The struck-through standard price is hidden when it equals the charged amount, including
        // when both are null, and shown otherwise.
        if (data?.amount == data?.standardCalAmount) {
            //隐藏
            requireView().findViewById<TextView>(R.id.tv_amount_discount).visibility = View.INVISIBLE
        } else {
            //显示
            requireView().findViewById<TextView>(R.id.tv_amount_discount).visibility = View.VISIBLE
        }
        val activityDeduction = data?.activityDeduction
        val mClAmount: ConstraintLayout? = requireView().findViewById(R.id.cl_vdf_advance_amount)
        mClAmount?.visibility = View.VISIBLE
        val mTvAmount: MediumBoldTextView? = requireView().findViewById(R.id.tv_amount)
        mTvAmount?.textSize = 18f
        // 优惠明细隐藏时不更新买卡与抵扣文案
        var showDiscountDetails = true
        // The details row shows when the first of these holds, tested in order: discount total
        // above 0, card-purchase saving above 0, user cards above 0, coupons above 0, an active
        // card instance, or a self-operated discount above 0. When none holds, the row is hidden
        // and its texts are not updated.
        when {
            (activityDeduction?.discountTotalAmount?.toFloat() ?: 0f) > 0 -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_vdf_discount_details).visibility = View.VISIBLE
            }
            (activityDeduction?.recommendCarActivityDeductibleAmount?.toFloat() ?: 0f) > 0 -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_vdf_discount_details).visibility = View.VISIBLE
            }
            (activityDeduction?.userCardNum ?: 0) > 0 -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_vdf_discount_details).visibility = View.VISIBLE
            }
            (activityDeduction?.couponNum ?: 0) > 0 -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_vdf_discount_details).visibility = View.VISIBLE
            }
            else -> {
                if (accompanyingCardInfo != null && accompanyingCardInfo.userAccompanyingCardId > 0L) {
                    requireView().findViewById<RelativeLayout>(R.id.rl_vdf_discount_details).visibility = View.VISIBLE
                } else {
                    if (TextUtils.isEmpty(activityDeduction?.selfOperatedDiscountAmount)) {
                        requireView().findViewById<RelativeLayout>(R.id.rl_vdf_discount_details).visibility = View.GONE
                        showDiscountDetails = false
                    } else {
                        if ((activityDeduction?.selfOperatedDiscountAmount?.toFloat() ?: 0f) > 0f) {
                            requireView().findViewById<RelativeLayout>(R.id.rl_vdf_discount_details).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<RelativeLayout>(R.id.rl_vdf_discount_details).visibility = View.GONE
                            showDiscountDetails = false
                        }
                    }
                }
            }
        }
        if (showDiscountDetails) {
            // A saving of "20" gives "买卡再减20元  "; 0 or a missing value hides the line.
            if ((activityDeduction?.recommendCarActivityDeductibleAmount?.toFloat() ?: 0f) > 0) {
                requireView().findViewById<TextView>(R.id.tv_vdf_buy_card).text = "买卡再减" + "${activityDeduction?.recommendCarActivityDeductibleAmount + "元  "}"
                requireView().findViewById<TextView>(R.id.tv_vdf_buy_card).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tv_vdf_buy_card).visibility = View.GONE
            }
            var mDeductionAmount: String? = ""
            // A total of 0 or a missing total shows "已抵扣0元"; for example, "35" shows "已抵扣35元".
            if ((activityDeduction?.discountTotalAmount?.toFloat() ?: 0f) == 0f) {
                mDeductionAmount = "已抵扣0元"
                requireView().findViewById<TextView>(R.id.tv_vdf_deduction).text = mDeductionAmount

            } else {
                mDeductionAmount = "已抵扣" + "${activityDeduction?.discountTotalAmount + "元"}"
                requireView().findViewById<TextView>(R.id.tv_vdf_deduction).text = mDeductionAmount

            }
        }
        // The card-purchase banner is hidden first and only shown again when the result offers a
        // buy activity (buyAccompanyingCardActivityId above 0).
        requireView().findViewById<RelativeLayout>(R.id.rl_shared_card).visibility = View.GONE
        accompanyingCardInfo?.let {
            if (it.buyAccompanyingCardActivityId > 0L) {
                val mWith = it.reduceToBestMatchAmount
                requireView().findViewById<RelativeLayout>(R.id.rl_shared_card).visibility = View.VISIBLE
                requireView().findViewById<LottieAnimationView>(R.id.iv_card_lottie_bg).setAnimation("lottie_store_package_card.json")
                requireView().findViewById<LottieAnimationView>(R.id.iv_card_lottie_bg).repeatCount = 0
                requireView().findViewById<LottieAnimationView>(R.id.iv_card_lottie_bg).playAnimation()
                requireView().findViewById<MediumBoldTextView>(R.id.tv_card_with2).text = mWith ?: ""
            }
            // A card instance in the result overwrites userAccompanyingCardId, so later requests
            // and createContract send the server's id instead of the one from the bus event.
            if (it.userAccompanyingCardId > 0L) {
                userAccompanyingCardId = it.userAccompanyingCardId
                val listCE = prepaidInfo?.accompanyingCardInfoExemptionAmount
                if (listCE?.isNotEmpty() == true) {
                    // Type 35 is searched first and type 4 only when there is no 35. For example,
                    // exemption types [4, 35] set suiXiangCard35 only.
                    for (amount in listCE) {
                        if (amount.amountType == 35) {
                            suiXiangCard35 = true
                            break
                        }
                    }
                    if (!suiXiangCard35) {
                        for (amount in listCE) {
                            if (amount.amountType == 4) {
                                suiXiangCard4 = true
                                break
                            }
                        }
                    }
                    if (suiXiangCard35) {
                        // The tier matching the card is forced only while refreshSharedCardList is
                        // false, that is, until the user taps a tier or a card-less
                        // RefreshPrepaidEvent arrives.
                        if (!refreshSharedCardList) {//加载默认服务费
                            if (baseServiceList?.isNotEmpty() == true) {
                                for (i in 0 until baseServiceList.size) {
                                    baseServiceList[i].checked = baseServiceList[i].baseServiceFeeType == 35
                                }
                                baseServiceAdapter?.setNewData(baseServiceList)
                            }
                        }

                    } else if (suiXiangCard4) {
                        if (!refreshSharedCardList) {//加载默认服务费
                            if (baseServiceList?.isNotEmpty() == true) {
                                for (i in 0 until baseServiceList.size) {
                                    baseServiceList[i].checked = baseServiceList[i].baseServiceFeeType == 4
                                }
                                baseServiceAdapter?.setNewData(baseServiceList)
                            }

                        }
                    }
                }
            }

        }
        // The extra request runs without the loading indicator. Because the flag is cleared first,
        // its result does not start another one.
        if (setServiceFee) {
            setServiceFee = false
            getCalContractAmountUseCardCouponAndService(baseServiceList, mBillingMethodList, false)
        }
    }


    override fun showMessage(msg: String?) {
        // Null or empty messages are dropped, so callers can pass a server message without
        // checking it.
        if (msg != null && msg != "") {
            ToastNoicon.getToastView(_mActivity, msg)
        }
    }

    override fun showProgressDialog(msg: String?) {
        // Loading is shown and hidden only through bus events; the msg argument is not used.
        BusManager.getBus().post(BaseLoadingEvent("", 3, 1))

    }

    override fun hideProgressDialog() {
        BusManager.getBus().post(BaseLoadingEvent(0, 1))
    }

    /**
     * Returns the info's distance string as it stands, so every distance sent is the one stored on
     * the shop info; the flag argument does not change the result. A null info or distance throws
     * here.
     */
    private fun calculationDistance(sendPickUpInfo: SendPickUpInfo?, isSendVeh: Int?): String {
        return sendPickUpInfo?.distance!!
    }

    /**
     * 抵扣刷新
     */
    @Subscribe
    fun refreshPrepaidInfo(event: RefreshPrepaidEvent) {
        // When needRefresh is true, the event's ids become the page's own and the price is
        // requested again. A card id of 0 keeps the current tiers and lets the user's choice
        // stand. Any other card id resets the tiers to type 5 and lets setBottomData force the
        // card's tier.
        if (event.needRefresh) {
            userCardNo = event.userCardNo
            activityId = event.activityId
            // couponSeq arrives in a different type and is converted with toLong.
            couponSeq = event.couponSeq.toLong()

            userAccompanyingCardId = event.userAccompanyingCardId
            if (userAccompanyingCardId == 0L) {
                setServiceFee = true
                refreshSharedCardList = true
            } else {
                setServiceFee = true
                refreshSharedCardList = false
                for (i in 0 until baseServiceList.size) {
                    baseServiceList[i].checked = baseServiceList[i].baseServiceFeeType == 5
                }
                baseServiceAdapter?.setNewData(baseServiceList)
            }
            getCalContractAmountUseCardCouponAndService(baseServiceList, mBillingMethodList)

        } else {
            // Without needRefresh the ids are used for one offer-only request and are not stored,
            // so the page's own selection stays as it was.
            val userCardNo: Long = event.userCardNo
            val activityId: Long = event.activityId
            val couponSeq: Long = event.couponSeq.toLong()

            val userAccompanyingCardId: Long = event.userAccompanyingCardId
            getCalContractAmountUseCardCouponAndServiceByOffer(baseServiceList, mBillingMethodList, userCardNo, activityId, couponSeq, userAccompanyingCardId)
        }


    }






    @Subscribe
    fun buySharedCardEvent(paySuccessEvent: PaySuccessEvent?) {
        paySuccessEvent?.let {
            // Only chargeType 14 with payStatus 0 asks for the effective service fee again, with
            // the same trip data as initView.
            if (it.chargeType == 14) {
                if (it.payStatus == 0) {

                    presenter.getEffectiveServiceFeeForApp(
                        GetEffectiveServiceFeeForAppReq(
                            pickShopInfo?.id!!,
                            bookVehicleModel?.goodsModelId!!,
                            planPickupDate ?: "",
                            if (pickShopInfo?.deliveryServiceId!! == -1L) 2 else 1,
                            if (returnShopInfo?.deliveryServiceId!! == -1L) 2 else 1,
                            pickShopInfo?.distance!!,
                            calculationDistance(
                                returnShopInfo,
                                if (returnShopInfo?.deliveryServiceId!! == -1L) 0 else 1
                            ),
                            rentDay,
                            planReturnDate ?: "",
                            pickShopInfo?.operOrgCode!!,
                            returnShopInfo?.operOrgCode,
                            returnShopInfo?.id ?: 0,
                            bookVehicleModel?.storeVehicleModelId ?: 0
                        )
                    )
                }
            }
        }
    }

    override fun toLogin() {
        // Login is opened as a sibling fragment through the main container's bus event.
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(
                RouteUtils.getLoginFragment(false)
            ) as IEvent
        )
    }


    /**
     * Builds the request from the current state. The first checked tier gives the service type,
     * with ",5" appended for 35 and 4. The checked billing entry gives packageId and isEarlyBird,
     * and the bestMatch entry gives billingAmount. Any price refresh goes through here, except the
     * offer-only one.
     */
    private fun getCalContractAmountUseCardCouponAndService(
        baseService: MutableList<StoreBaseServiceInfo>,
        mBillingList: MutableList<VehicleDetailBillingMethodInfo>,
        showLoading: Boolean = true
    ) {
        var baseServiceType = ""
        for (index in baseService.indices) {
            if (baseService[index].checked) {
                baseServiceType = baseServiceList[index].baseServiceFeeType.toString()
                break
            }
        }
        if (baseServiceType == "35") {
            baseServiceType = "$baseServiceType,5"
        } else if (baseServiceType == "4") {
            baseServiceType = "$baseServiceType,5"
        }
        // 获取选择的套餐
        var billingAmount = "0"
        // When several entries match, the last one wins for both fields. With no bestMatch entry,
        // billingAmount stays "0"; with no checked entry, packageId and isEarlyBird keep their
        // earlier values.
        for (item in mBillingList) {
            if (item.isChecked) {
                packageId = item.packageId
                isEarlyBird = if (item.isCheckedEarlyBird) 1 else 2
            }
            if (item.bestMatch == 1) {
                billingAmount = item.totalAmount ?: "0"
            }
        }
        // isEarlyBird 2 shows the cancel-rule area and loads its fragment again; 1 hides it.
        if (isEarlyBird == 2) {
            view!!.findViewById<FrameLayout>(R.id.view_cancel_rule).visibility = View.VISIBLE
            initCancelRuleView()
        } else {
            view!!.findViewById<FrameLayout>(R.id.view_cancel_rule).visibility = View.GONE
        }
        // The second argument is true on this path and false on the offer-only path. The
        // charge-care-free amount is sent only while the box is checked; a null model id, shop id
        // or deliveryServiceId throws before the request is made.
        presenter?.calContractAmountUseCardCouponAndService(
            showLoading, true,
            CalContractAmountUseCardCouponAndServiceReq(
                packageId,
                userCardNo,
                activityId,
                couponSeq,
                bookVehicleModel?.goodsModelId!!,
                pickShopInfo?.id!!,
                returnShopInfo?.id!!,
                planPickupDate ?: "",
                planReturnDate ?: "",
                baseServiceType,
                if (pickShopInfo?.deliveryServiceId!! == -1L) 2 else 1,
                calculationDistance(
                    pickShopInfo,
                    if (pickShopInfo?.deliveryServiceId!! == -1L) 0 else 1
                ),
                if (returnShopInfo?.deliveryServiceId!! == -1L) 2 else 1,
                calculationDistance(
                    returnShopInfo,
                    if (returnShopInfo?.deliveryServiceId!! == -1L) 0 else 1
                ),
                orderVehicleReduce?.id ?: 0,
                isEarlyBird,
                userAccompanyingCardId,
                billingAmount,
                pickShopInfo?.deliveryServiceId ?: 0,
                returnShopInfo?.deliveryServiceId ?: 0,
                bookVehicleModel?.storeVehicleModelId ?: 0,
                if (isCheckChargeCareFree) {
                    chargeWayAmount
                } else 0.0
            )
        )
    }

    /**
     * Takes the card, coupon, activity and card-instance ids from the caller instead of the fields
     * and leaves the cancel-rule area alone. It still overwrites the packageId and isEarlyBird
     * fields from the billing list.
     */
    private fun getCalContractAmountUseCardCouponAndServiceByOffer(
        baseService: MutableList<StoreBaseServiceInfo>,
        mBillingList: MutableList<VehicleDetailBillingMethodInfo>,
        userCardNo: Long,
        activityId: Long,
        couponSeq: Long,
        userAccompanyingCardId: Long,
        showLoading: Boolean = true
    ) {
        var baseServiceType = ""
        for (index in baseService.indices) {
            if (baseService[index].checked) {
                baseServiceType = baseServiceList[index].baseServiceFeeType.toString()
                break
            }
        }
        if (baseServiceType == "35") {
            baseServiceType = "$baseServiceType,5"
        } else if (baseServiceType == "4") {
            baseServiceType = "$baseServiceType,5"
        }
        // 获取选择的套餐
        var billingAmount = "0"
        for (index in mBillingList.indices) {
            if (mBillingList[index].isChecked) {
                packageId = mBillingList[index].packageId
                isEarlyBird = if (mBillingList[index].isCheckedEarlyBird) 1 else 2
            }
            if (mBillingList[index].bestMatch == 1) {
                billingAmount = mBillingList[index].totalAmount ?: "0"
            }
        }
        // The false second argument is the only difference from the regular request besides the
        // ids.
        presenter?.calContractAmountUseCardCouponAndService(
            showLoading, false,
            CalContractAmountUseCardCouponAndServiceReq(
                packageId,
                userCardNo,
                activityId,
                couponSeq,
                bookVehicleModel?.goodsModelId!!,
                pickShopInfo?.id!!,
                returnShopInfo?.id!!,
                planPickupDate ?: "",
                planReturnDate ?: "",
                baseServiceType,
                if (pickShopInfo?.deliveryServiceId!! == -1L) 2 else 1,
                calculationDistance(
                    pickShopInfo,
                    if (pickShopInfo?.deliveryServiceId!! == -1L) 0 else 1
                ),
                if (returnShopInfo?.deliveryServiceId!! == -1L) 2 else 1,
                calculationDistance(
                    returnShopInfo,
                    if (returnShopInfo?.deliveryServiceId!! == -1L) 0 else 1
                ),
                orderVehicleReduce?.id ?: 0,
                isEarlyBird,
                userAccompanyingCardId,
                billingAmount,
                pickShopInfo?.deliveryServiceId ?: 0,
                returnShopInfo?.deliveryServiceId ?: 0,
                bookVehicleModel?.storeVehicleModelId ?: 0,
                if (isCheckChargeCareFree) {
                    chargeWayAmount
                } else 0.0
            )
        )
    }

    override fun showInspection(msg: String) {
        // The dialog is built on every call, here and in cancelOrder, so each call shows its own
        // message and last argument.
        orderVehicleDialog?.dismiss()
        orderVehicleDialog =
            DialogNoTitleOneButton(_mActivity, msg, "我知道了", 8)
        orderVehicleDialog?.show()
    }

    override fun cancelOrder(msg: String) {
        orderVehicleDialog?.dismiss()
        orderVehicleDialog =
            DialogNoTitleOneButton(_mActivity, msg, "我知道了", 0)
        orderVehicleDialog?.show()
    }


    /**
     * 请求下单成功
     */
    override fun orderSuccess(createContractRes: CreateContractRes) {
        // The success event carries type 3, the last priced amount (null if no price result ever
        // arrived) and the new contract id. The back stack is then popped to the main fragment's
        // entry; flags 0 keep that entry itself.
        BusManager.getBus().post(
            OrderSuccessShowEvent(
                true,
                3,
                prepaidInfo?.amount,
                createContractRes.contractId
            )
        )

        fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
        ToastNoicon.getToastView(_mActivity, "下单成功")
    }

    /**
     * 预约失败提示弹窗
     */
    override fun pickedUpOrderDialog() {
        // The dialog is reused across calls and refilled with the same texts each time before it
        // is shown.
        ToolsAnalysysBury.dialogShow(_mActivity, "预约失败", "业务规则提示", "预约失败,请稍后重试", "")
        if (dialogNoTitleTwoMsgOneButton == null) {
            dialogNoTitleTwoMsgOneButton = DialogNoTitleTwoMsgOneButton(_mActivity)
        }
        dialogNoTitleTwoMsgOneButton?.let {
            it.setData(
                "预约失败",
                "预约失败,请稍后重试",
                _mActivity.resources.getString(R.string.tv_know),
                0
            )
            it.show()
        }
    }


    /**
     * 不允许创建多个订单
     */
    override fun notCreateMultipleOrders() {
        val fragment = CommonOneButtonDialogFragment(false, 1, null)
        // The cast requires the context to be a FragmentActivity.
        fragment.show((context as FragmentActivity).supportFragmentManager, "CommonOneButtonDialogFragment")
    }

    /**
     * isLimit true shows the count dialog and stops there. Otherwise the charged days are capped:
     * packageDayNum + outStandardDayNum, limited to maxChargingDays4 under grayFlag 1 with capped4
     * 1, or to 7 otherwise. For example, 10 days with grayFlag 0 becomes 7, and with grayFlag 1,
     * capped4 1 and a cap of 15 it stays 10.
     */
    override fun unFinishOrderCount(unFinishOrderCountRes: UnFinishOrderCountRes?) {
        unFinishOrderCountRes?.let {
            if (it.isLimit == true) {
                val info = CommonIvAndTvOneButtonDialogFragment(
                    "已同时下单${it.unFinishOrderCount}笔，当前无法再下单"
                ) {}
                info.show(
                    (_mActivity as FragmentActivity).supportFragmentManager,
                    "CommonIvAndTvOneButtonDialogFragment"
                )
            } else {

                // 用车天数
                var count = 0
                if (prepaidInfo != null && prepaidInfo?.packageRentAmount != null) {
                    count = ((prepaidInfo?.packageRentAmount?.packageDayNum ?: 0)
                            + (prepaidInfo?.packageRentAmount?.outStandardDayNum
                        ?: 0))
                }

                if (grayFlag == 1) {
                    if (capped4 == 1) {
                        if (count > maxChargingDays4) {
                            count = maxChargingDays4
                        }
                    }
                } else if (count > 7) {
                    count = 7
                }

                var isChargeCareFree = false
                var isBestService = false

                var unitAmountPrice = "0"

                var vehicleDamageProtection = ""
                var vehicleDamageProtectionInsuranceCostShow = ""
                var vehicleDamageProtectionInsuranceCostShow1 = ""

                // 遍历基础服务，取单价和车损保障的第一段
                for (storeBaseServiceInfos in baseServiceList) {
                    // A checked type-5 tier marks isChargeCareFree. The type-4 tier is read
                    // whether or not it is checked, so its unit price and damage text are always
                    // passed along. Only the part before the first comma is kept; for example,
                    // "1500,300" gives "1500".
                    if (storeBaseServiceInfos.checked && storeBaseServiceInfos.baseServiceFeeType == 5) {
                        isChargeCareFree = true
                        vehicleDamageProtection = storeBaseServiceInfos.vehicleDamageProtection ?: ""
                        if (vehicleDamageProtection.isNotEmpty() && vehicleDamageProtection.contains(",")) {
                            val split1 = vehicleDamageProtection.split(",")
                            vehicleDamageProtectionInsuranceCostShow = split1[0]
                        } else {
                            vehicleDamageProtectionInsuranceCostShow = vehicleDamageProtection
                        }
                    }

                    if (storeBaseServiceInfos.baseServiceFeeType == 4) {
                        isBestService = true
                        unitAmountPrice = storeBaseServiceInfos.unitAmount ?: "0"
                        vehicleDamageProtection = storeBaseServiceInfos.vehicleDamageProtection ?: ""
                        if (vehicleDamageProtection.isNotEmpty() && vehicleDamageProtection.contains(",")) {
                            val split1 = vehicleDamageProtection.split(",")
                            vehicleDamageProtectionInsuranceCostShow1 = split1[0]
                        } else {
                            vehicleDamageProtectionInsuranceCostShow1 = vehicleDamageProtection
                        }
                    }
                }

                // cappedAmount is Tools.multiply of the type-4 unit price and the capped day
                // count; it is 0f when the unit price is empty.
                val cappedAmount =
                    if (!TextUtils.isEmpty(unitAmountPrice)) Tools.multiply(
                        unitAmountPrice.toFloat(),
                        count
                    ) else 0f

                // 没有点击过充电无忧且门店有充电无忧，或两项服务都已勾选时，跳转购买页面；否则直接下单
                if (!isCheckChargeCareFree && CommonConfig.shoreHasChargeFree) {
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            BuyChargeCareFreeOrBestServiceFragment.newInstance(
                                isShowChargeCareFreeDialog,
                                chargeWayAmount.toString(),
                                isChargeCareFree,
                                isBestService,
                                cappedAmount,
                                unitAmountPrice,
                                grayFlag,
                                capped4,
                                maxChargingDays4,
                                vehicleDamageProtectionInsuranceCostShow,
                                vehicleDamageProtectionInsuranceCostShow1
                            )
                        )
                    )
                } else if (isChargeCareFree && isBestService) {
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            BuyChargeCareFreeOrBestServiceFragment.newInstance(
                                false,
                                chargeWayAmount.toString(),
                                isChargeCareFree,
                                isBestService,
                                cappedAmount,
                                unitAmountPrice,
                                grayFlag,
                                capped4,
                                maxChargingDays4,
                                vehicleDamageProtectionInsuranceCostShow,
                                vehicleDamageProtectionInsuranceCostShow1
                            )
                        )
                    )
                } else {
                    // Reached when the add-on is already checked (or the store has none) and the
                    // two services are not both present.
                    createOrder()
                }
            }
        }

    }

    /**
     * 跳转押金页面
     */
    override fun toDeposit(msg: String) {
        // The message is not shown; the deposit page opens whatever msg holds.
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(
                RouteUtils.getDetopitNewFragment()
            )
        )
    }

    /**
     * 返回主页面
     */
    override fun UnionPayDialog() {
        // Pops back to the main fragment's entry, as orderSuccess does, but without posting any
        // event.
        fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
    }

    override fun showMyIllegal(msg: String) {
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(
                RouteUtils.getViolationFragment(
                    msg
                )
            )
        )
    }

    /**
     * Created by showLivenessDialog on first use and cleared by hideLivenessDialog, so each dialog
     * instance serves until it is closed.
     */
    private var loginDialog: LoginDialog? = null

    /**
     * 显示活体识别弹窗
     */
    override fun showLivenessDialog() {
        ToolsAnalysysBury.dialogShow(
            _mActivity,
            "认证提示弹窗",
            "系统提示",
            "暂未检测到有效的认证照片，无法预约车辆",
            ""
        )
        // Built once and not cancelable. The sure callback only closes it. The cancel callback
        // closes it and asks for CALL_PHONE. When granted, it dials the fixed service line with
        // ACTION_CALL and logs a failed start. When denied, it shows a toast and opens the
        // app-detail settings.
        if (loginDialog == null) {
            loginDialog = LoginDialog(
                _mActivity, "暂未检测到有效的认证照片，无法预约车辆", "请联系客服进行处理",
                "取消", "联系客服"
            )
            loginDialog?.setCancelable(false)
            loginDialog?.setOnClickSure {
                hideLivenessDialog()
            }
            loginDialog?.setOnClickCacncle {
                hideLivenessDialog()
                try {
                    RxPermissions(_mActivity)
                        .requestEach(Manifest.permission.CALL_PHONE)
                        .subscribe {
                            if (it.granted) { //拥有电话权限
                                var intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"))
                                // 开启系统拨号器
                                try {
                                    _mActivity.startActivity(intent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show()
                                DeviceUtil.gotoAppDetailSetting(
                                    _mActivity,
                                    "com.renrirex.carsharing"
                                )
                            }
                        }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // show() runs on every call, including when the dialog from an earlier call was never
        // closed.
        loginDialog?.show()
    }

    private fun hideLivenessDialog() {
        // Dropping the reference makes the next showLivenessDialog build a fresh dialog.
        if (loginDialog != null) {
            loginDialog?.dismiss()
            loginDialog = null
        }
    }

    /**
     * 显示用户人脸认证弹框   请先进行人脸识别后再进行预约
     */
    override fun showUpdataFaceDialog() {
        ToolsAnalysysBury.dialogShow(
            _mActivity,
            "认证提示弹窗",
            "系统提示",
            "根据相关法律规定，您需要先进行人脸信息验证才可租车",
            ""
        )
        // Built once until dismissed. The sure callback only closes it. The cancel callback closes
        // it and then starts verification: startLivenessActivity when CommonConfig.isForeign is 0,
        // or the foreign certification route otherwise.
        if (depositDoubleDialog == null) {
            depositDoubleDialog = DepositDoubleDialog(
                _mActivity, "",
                "根据相关法律规定，您需要先进行人脸信息验证才可租车"
                , "取消", "去人脸验证"
            )
            depositDoubleDialog?.setOnClickSure {
                dissmissDepositDialog()
            }
            depositDoubleDialog?.setOnClickCacncle {
                dissmissDepositDialog()
                if (CommonConfig.isForeign == 0) {
                    //去我要认证
                    startLivenessActivity()
                } else {
                    //外籍跳转到认证流程
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            RouteUtils.startForeignCertification("", true)
                        )
                    )
                }
            }
        }
        depositDoubleDialog?.show()
    }

    /**
     * 显示用户已有订单时间重叠弹框   isSeparate 为 2 时提示用车人已有订单的时间重复
     */
    override fun showOrderTimeOverlapDialog(isSeparate: Int) {
        // isSeparate 2 selects the message about the chosen vehicle user's orders; any other value
        // selects the generic overlap message.
        val isSeparateStr = if (isSeparate == 2) "用车人已有订单的用车时间，与本次订单时间重复" else "用车时间与已有订单时间重合"
        val info = CommonIvAndTvOneButtonDialogFragment(
            isSeparateStr
        ) {}
        info.show((_mActivity as FragmentActivity).supportFragmentManager, "CommonIvAndTvOneButtonDialogFragment")
    }

    private fun dissmissDepositDialog() {
        // Clearing the reference lets showUpdataFaceDialog build and wire a new dialog next time.
        if (depositDoubleDialog != null) {
            depositDoubleDialog?.dismiss()
            depositDoubleDialog = null
        }
    }
    fun startLivenessActivity() {
        // 需要获取的权限，进行授权
        val list = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Reset so a retry after an earlier denial starts counting from zero.
        grantedCount = 0

        try {
            RxPermissions(_mActivity).requestEach(*list)
                .subscribe {
                    // Only granted results increase the count. The screen opens only once all
                    // three results were granted.
                    if (it.granted) grantedCount++
                    if (it.granted && grantedCount == 3) {
                        // 进入活体检测页面
                        ToolsAnalysysBury.cameraPermission("个人中心_我要认证")
                        val bundle = Bundle()
                        // operationType 7 is the value getBaiduFaceResult accepts, so the face
                        // result of this screen comes back to this page through the bus. A denied
                        // permission logs the refusal and opens the app-detail settings instead.
                        // Any exception thrown while asking is caught and only printed.
                        bundle.putInt("verifyType", 1)
                        (_mActivity).startActivity(Intent(_mActivity, FaceLivenessExpActivity::class.java).putExtra("livenessBundle", bundle).putExtra("operationType", 7))
                    } else if (!it.granted) {
                        ToolsAnalysysBury.cameraPermissionNo("个人中心_我要认证")
                        DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing")
                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    /** 是否选了 补充无忧  */
    /** 是否显示添加补充无忧的弹框  */







    init {
        // Runs during construction, after the property initializers declared above it, and sets
        // the same sentinel values and fresh empty lists again.
        activityId = -1
        couponSeq = -2
        userAccompanyingCardId = -1

        baseServiceList = java.util.ArrayList()
        mBillingMethodList = java.util.ArrayList()
    }

    private fun showPermissionDialog() {
        // Built once until hidden. The sure callback only closes it; the cancel callback closes it
        // and opens the system settings.
        if (doubleButtonDialog == null) {
            doubleButtonDialog =
                DoubleButtonDialog(_mActivity, "提示", "刷脸开门需要相机、文件读取权限，请到设置打开", "", "取消", "确定")
            doubleButtonDialog?.setOnClickSure { hidePermissionDialog() }
            doubleButtonDialog?.setOnClickCacncle {
                hidePermissionDialog()
                DeviceUtil.gotoSetting(_mActivity)
            }
        }
        doubleButtonDialog?.show()
    }

    private fun hidePermissionDialog() {
        // Dropping the reference lets the next showPermissionDialog build a fresh dialog.
        if (doubleButtonDialog != null) {
            doubleButtonDialog!!.dismiss()
            doubleButtonDialog = null
        }
    }


    override fun startIdentityView(idCardIdentityBean: IdCardIdentityBean) {
        // States 1 and 5 show their message and open ID-card authentication. State 2 opens face
        // certification, state 3 opens the pending-review page, and state 7 opens ID-card
        // authentication for an expired card. Any other state does nothing.
        when (idCardIdentityBean.state) {
            1, 5 -> {
                if (idCardIdentityBean.state == 1) {
                    showMessage("请先完成您的身份认证")
                } else if (idCardIdentityBean.state == 5) {
                    showMessage("身份认证失败，请先完成您的身份认证")
                }
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        IdCardAuthenticationFragment.newInstance(
                            idCardIdentityBean.state,
                            idCardIdentityBean.identityType
                        )
                    )
                )
            }
            2 -> {
                showMessage("请先完成您的身份认证")
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        RouteUtils.startFaceCertification("")
                    )
                )
            }
            3 -> {
                showMessage("身份认证审核中，请先完成您的身份认证")
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        RouteUtils.getIdCardSuccessFragment(
                            true
                        )
                    )
                )
            }
            7 -> {
                showMessage("身份证已过期，请先更新身份证")
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        IdCardAuthenticationFragment.newInstance(
                            idCardIdentityBean.state,
                            idCardIdentityBean.identityType
                        )
                    )
                )
            }
        }
    }

    override fun showCheckingDialog() {
        ToolsAnalysysBury.dialogShow(
            context, "认证提示弹窗", "系统提示",
            "身份认证审核中，暂时无法预约", ""
        )
        // Created once and reused; onDestroyView dismisses it and drops the reference.
        if (userInfoCheckingDialog == null) {
            userInfoCheckingDialog =
                DialogNoTitleOneButton(_mActivity, "身份认证审核中，暂时无法预约", "我知道了", 0)
        }
        userInfoCheckingDialog?.show()
    }

    /**
     * 请求精细化人脸的启动activity requestCode
     */

    /**
     * 请求百度AI人脸的启动activity requestCode
     */

    companion object {

        private fun onLivenessPermission(
            vehicleDetailFragment: VehicleDetailFragment,
            permission: Permission
        ) {
            if (permission.granted) {
                vehicleDetailFragment.grantedCount += 1
                if (vehicleDetailFragment.grantedCount >= 3) {
                    val intent = Intent(
                        vehicleDetailFragment.context,
                        FaceLivenessExpActivity::class.java
                    )
                    intent.putExtra("step", 0)
                    intent.putExtra("operationType", 7)
                    vehicleDetailFragment.startActivityForResult(
                        intent,
                        vehicleDetailFragment.motionRequestCodeBD
                    )
                }
            } else {
                if (!permission.shouldShowRequestPermissionRationale) {
                    vehicleDetailFragment.showPermissionDialog()
                }
            }
        }

        /**
         * Packs exactly the six keys initView reads, so a fragment built any other way fails the
         * argument casts there.
         */
        fun newInstance(
            bookVehicleModel: GoodsVehicleModel,
            pickShopInfo: SendPickUpInfo,
            returnShopInfo: SendPickUpInfo,
            planPickupDate: String,
            planReturnDate: String,
            planUseDay: Int
        ): VehicleDetailFragment {
            val args = Bundle()
            val fragment = VehicleDetailFragment()
            args.putSerializable("bookVehicleModel", bookVehicleModel)
            args.putSerializable("pickShopInfo", pickShopInfo)
            args.putSerializable("returnShopInfo", returnShopInfo)
            args.putString("planPickupDate", planPickupDate)
            args.putString("planReturnDate", planReturnDate)
            args.putInt("planUseDay", planUseDay)
            fragment.setArguments(args)
            return fragment
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An OK result with the BD request code forwards secBase64; the St code forwards null.
        // Both pass dataKey as both key and file data, and a null Intent is ignored. A cancel does
        // nothing. Any other result code offers a retry dialog whose cancel callback runs
        // startLivenessActivity again.
        if (resultCode == RESULT_OK) {
            if (requestCode == motionRequestCodeBD) {
                if (data != null) {
                    val uploadUrl = data.getStringExtra("uploadUrl")
                    val dataKey = data.getByteArrayExtra("dataKey")
                    faceUploadSuccess(
                        uploadUrl,
                        dataKey,
                        dataKey,
                        data.getStringExtra("secBase64")
                    )
                }
            } else if (requestCode == motionRequestCodeSt) {
                if (data != null) {
                    val uploadUrl = data.getStringExtra("uploadUrl")
                    val dataKey = data.getByteArrayExtra("dataKey")
                    faceUploadSuccess(uploadUrl, dataKey, dataKey, null)
                }
            }
        } else if (resultCode == RESULT_CANCELED) {

        } else {
            val dialog = DepositDoubleDialog(_mActivity, "", "人脸识别失败", "放弃", "再次尝试")
            dialog.setCancelable(true)
            dialog.setOnClickSure { dialog.dismiss() }
            dialog.setOnClickCacncle {
                dialog.dismiss()
                startLivenessActivity()
            }
            dialog.show()
        }
    }

    /**
     * Shows the loading indicator and hands the key bytes and secBase64 to the presenter with an
     * empty first argument. On failure the presenter answers with checkFaceFail, which hides the
     * indicator.
     */
    private fun faceUploadSuccess(
        uploadUrl: String?,
        dataKey: ByteArray?,
        fileData: ByteArray?,
        secBase64: String?
    ) {
        showProgressDialog("")
        presenter.orderVehicleUpdateFaceRecognitionPic(
            "",
            dataKey,
            fileData,
            secBase64
        )
    }

    override fun checkFaceFail() {
        hideProgressDialog()
        // The dialog is built on every failure and is not stored; the sure callback only closes it
        // and the cancel callback starts verification again.
        val dialog = DepositDoubleDialog(_mActivity, "", "人脸验证失败，请确认是本人操作", "放弃", "再次尝试")
        dialog.setCancelable(true)
        dialog.setOnClickSure { dialog.dismiss() }
        dialog.setOnClickCacncle {
            dialog.dismiss()
            startLivenessActivity()
        }
        dialog.show()
    }

    /**
     * 第三方人脸识别结果
     */
    @Subscribe
    fun getBaiduFaceResult(baiDuFaceEvent: BaiDuFaceEvent?) {
        // Only operationType 7, the value startLivenessActivity sets, is kept. The data waits for
        // onResume so the upload runs once the page is back in front.
        if (baiDuFaceEvent != null) {
            if (baiDuFaceEvent.operationType == 7) {
                doEventBus = true
                baiduDataKey = baiDuFaceEvent.getDataKey()
                baiduSecBase64 = baiDuFaceEvent.getSecBase64()
            }
        }
    }

    @Subscribe
    fun advanceToSubmitEvent(mStoreAdvanceToSubmitEvent: StoreAdvanceToSubmitEvent?) {
        // Type 0 runs the submit listener, which goes through the unfinished-order check. Any
        // other type, including a null event, opens the discount details.
        if (mStoreAdvanceToSubmitEvent?.type == 0) {
            requireView().findViewById<MediumBoldTextView>(R.id.tv_submit).callOnClick()
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_vdf_discount_details)
                .callOnClick()
        }
    }

    @Subscribe
    fun dismissCancelView(mCancelViewDismissEvent: CancelViewDismissEvent) {
        val viewCancelRule =
            requireView().findViewById<FrameLayout>(R.id.view_cancel_rule)
        // Hides the cancel-rule area until the next price request with isEarlyBird 2 shows it
        // again.
        viewCancelRule.gone()
    }

    /**
     * 选择了补充无忧之后，evenbus回传到这里
     */
    @Subscribe
    fun addChargeCareFreeEvent(mAddChargeCareFreeEvent: AddChargeCareFreeEvent) {
        // The add-on dialog is not offered again after this event. Setting the checkbox fires its
        // change listener, which updates the total text; no new price is requested here.
        isShowChargeCareFreeDialog = false
        if (mAddChargeCareFreeEvent.isChecked) {
            requireView().findViewById<CheckBox>(R.id.cbChargeCareFree).isChecked = true
            isCheckChargeCareFree = true
        }
    }

    @Subscribe
    fun createOrderEvent(event: CreateOrderEvent) {
        // hasYx clears every tier and checks the first type-4 tier before creating the order.
        // Without a type-4 tier, nothing stays checked and chooseServiceId is sent empty.
        if (event.hasYx) {
            val size = baseServiceList.size
            for (i in 0 until size) {
                baseServiceList[i].checked = false
            }

            for (i in baseServiceList.indices) {
                if (baseServiceList[i].baseServiceFeeType == 4) {
                    baseServiceList[i].checked = true
                    break
                }
            }
            createOrder()
        } else {
            createOrder()
        }
    }
    /**
     * 选择所约用户
     */
    @Subscribe
    fun selectVehicleUserEvent(event: SelectVehicleUserEvent) {
        // Switching user drops the chosen activity, coupon and card, and sets userCardNo to -2L
        // for oneself or -1L for another user. The last line then asks for a new price.
        activityId = -1
        couponSeq = -2
        userAccompanyingCardId = -1
        // The global CommonConfig.isMeSelf is updated along with the page's own field.
        CommonConfig.isMeSelf = event.isMeSelf
        isMeSelf = event.isMeSelf
        carUserInfo = event.carUserInfo
        if (event.isMeSelf) {
            userCardNo = -2L
            requireView().findViewById<MediumBoldTextView>(R.id.tvVehicleUserName).text =
                "本人"
            requireView().findViewById<Group>(R.id.groupOtherVehicleUserInfo).gone()
        } else {
            userCardNo = -1L
            requireView().findViewById<Group>(R.id.groupOtherVehicleUserInfo).visible()
            requireView().findViewById<MediumBoldTextView>(R.id.tvVehicleUserName).text =
                event.carUserInfo?.relateName
            requireView().findViewById<TextView>(R.id.tvIdCardTip).text =
                event.carUserInfo?.relateIdentityTypeNameSimple
            requireView().findViewById<TextView>(R.id.tvIdNumber).text = Tools.idCardSubSequence(event.carUserInfo?.relateIdentityNo)
            requireView().findViewById<MediumBoldTextView>(R.id.tvPhoneNumber).text = event.carUserInfo?.phone

            // Names of 5 or more characters are drawn at 10sp. Names longer than 10 characters are
            // cut to the first 10 plus "..."; for example, a 12-character name shows 10 characters
            // and "...".
            if (!TextUtils.isEmpty(event.carUserInfo?.relateName) && (event.carUserInfo?.relateName?.length ?: 0) >= 5)  {
                requireView().findViewById<MediumBoldTextView>(R.id.tvVehicleUserName)
                    .setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
                if ((event.carUserInfo?.relateName?.length ?: 0) > 10) {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvVehicleUserName).text =
                        event.carUserInfo?.relateName?.substring(0, 10) + "..."
                }
            }
        }

        getCalContractAmountUseCardCouponAndService(baseServiceList, mBillingMethodList)
    }




    override fun setRestrictTravelRuleInfo(restrictTravelRuleInfo: List<RestrictTravelRuleInfo>) {
        // An empty list leaves rl_store_restrictions in its layout state.
        if (restrictTravelRuleInfo.isEmpty()) {
            return
        }
        view!!.findViewById<RelativeLayout>(R.id.rl_store_restrictions).setVisibility(View.VISIBLE)
        view!!.findViewById<UltraViewPager>(R.id.vp_restrictions)?.setScrollMode(UltraViewPager.ScrollMode.VERTICAL)
        val adapter =
            StoreRestrictionsAdapter(_mActivity, restrictTravelRuleInfo)
        view!!.findViewById<UltraViewPager>(R.id.vp_restrictions)?.setAdapter(adapter)
        // More than one rule loops and scrolls automatically every 3000 ms; a single rule does not
        // loop.
        if (restrictTravelRuleInfo.size > 1) {
            view!!.findViewById<UltraViewPager>(R.id.vp_restrictions)?.setInfiniteLoop(true)
            view!!.findViewById<UltraViewPager>(R.id.vp_restrictions)?.setAutoScroll(3000)
        } else {
            view!!.findViewById<UltraViewPager>(R.id.vp_restrictions)?.setInfiniteLoop(false)
        }
        // A tap asks the presenter for the tapped rule's content by its id.
        adapter.setClickPositionListener { position ->
            presenter?.getRestrictTravelRuleById(restrictTravelRuleInfo[position].id)
        }
    }

    override fun calAmount() {

    }

    override fun showQueryDailyOrderPackageByPackageIdSuccess(
        calModifyRes: CalAmountForModifyContractRes,
        calRes: CalContractAmountUseCardCouponAndServiceRes
    ) {
    }

    override fun showQueryDailyOrderPackageByPackageIdSuccessByOffer(prepaidInfo: CalContractAmountUseCardCouponAndServiceRes) {
    }

    override fun showTime(info: EarliestOrderCalendarRes?) {
    }

    override fun setRestrictTravelRuleContent(content: String) {
        // Opens the restriction content in its own fragment with an empty second argument.
        BusManager.getBus()
            .post(
                StartMainBrotherFragmentEvent(
                    VehicleRestrictionsFragment.newInstance(
                        content,
                        ""
                    )
                )
            )
    }

    override fun setStoreDetailInfoForApp(storeDetailInfo: GetStoreDetailInfoForAppRes) {
        // The number is shown with a month unit as received; for example, 12 gives
        // "需用车人达12个月以上驾龄". Values of 0 or less leave the label in its layout state.
        if (storeDetailInfo.minLicenseYear > 0) {
            view!!.findViewById<TextView>(R.id.tvDrivingExperienceLimit).visible()
            view!!.findViewById<TextView>(R.id.tvDrivingExperienceLimit).text =
                "需用车人达" + storeDetailInfo.minLicenseYear + "个月以上驾龄"
        }
    }


    override fun onResume() {
        super.onResume()
        // A face result stored while the page was away is uploaded once here. The flag is cleared
        // whether or not an upload ran.
        if (doEventBus) {
            faceUploadSuccess(
                null,
                baiduDataKey,
                baiduDataKey,
                baiduSecBase64
            )
        }
        doEventBus = false
    }

    override fun userEventBus(): Boolean {
        return true
    }

    /**
     * Every dialog this page keeps a reference to is dismissed and dropped so none outlives the
     * view. The global ClickNotUse.clickStatus is reset to false.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        view!!.findViewById<LottieAnimationView>(R.id.lottie_guide)?.cancelAnimation()
        if (orderVehicleDialog != null) {
            orderVehicleDialog!!.dismiss()
            orderVehicleDialog = null
        }
        if (dialogNoTitleTwoMsgOneButton != null) {
            dialogNoTitleTwoMsgOneButton!!.dismiss()
            dialogNoTitleTwoMsgOneButton = null
        }
        hideLivenessDialog()
        dissmissDepositDialog()
        hidePermissionDialog()
        if (userInfoCheckingDialog != null) {
            userInfoCheckingDialog!!.dismiss()
            userInfoCheckingDialog = null
        }
        ClickNotUse.clickStatus = false
    }

    /**
     * false tells the base fragment that this page has no standard toolbar; its own header and
     * toolbar title are faded by the scroll listener in initView.
     */
    override fun hasToolbar(): Boolean {
        return false
    }

    override fun setStoreAvailableReduceActivitySuccess(result: HttpResult<GetStoreAvailableReduceActivityRes>) {
    }

    override fun setStoreAvailableReduceActivityError(msg: String?) {

    }

    override fun setEffectiveServiceFeeForApp(voidHttpResult: HttpResult<GetEffectiveServiceFeeForAppRes>) {
    }

    override fun setPackageRentAmountList(result: HttpResult<GetPackageRentAmountListRes>) {

    }

}
