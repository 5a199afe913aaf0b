/*
 * Lets the user change an existing store rental order. initView reads the vehicle, the pickup and
 * return places, the dates and the original contract from the arguments, then requests effective
 * service fees. Presenter callbacks fill in the guarantee services and the price results. Every
 * change of service, card, coupon or hassle-free charging goes through
 * getCalContractAmountUseCardCouponAndService, which reads shared fields such as baseServiceList,
 * packageId, userCardNo and couponSeq. The flags firstSet, setServiceFee and refreshSharedCardList
 * decide when automatic service selection may override the user's choice. Submitting reaches
 * presenter.modifyContract through createOrder, and orderSuccess then routes to payment, make-up
 * or the order list.
 */
package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.graphics.Paint
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreBaseServiceAdapter
import com.telnerex.dalrebex_module_store.adapter.VehicleDetailBillingMethodAdapter
import com.telnerex.dalrebex_module_store.mvp.presenter.VehicleDetailModifyOrderPresenter
import com.telnerex.dalrebex_module_store.mvp.view.VehicleDetailView
import com.telnerex.module_base.base.BaseMvpNewFragment
import com.telnerex.module_base.dialog.DepositDoubleDialog
import com.telnerex.module_base.dialog.DialogNoTitleOneButton
import com.telnerex.module_base.dialog.DialogNoTitleTwoMsgOneButton
import com.telnerex.module_base.dialog.DoubleButtonDialog
import com.telnerex.module_base.dialog.LoginDialog
import com.telnerex.module_base.entity.CalAmountForModifyContractRes
import com.telnerex.module_base.entity.CalContractAmountUseCardCouponAndServiceRes
import com.telnerex.module_base.entity.CanUsePackageCal
import com.telnerex.module_base.entity.GetEffectiveServiceFeeForAppReq
import com.telnerex.module_base.entity.GetPackageRentAmountListRes
import com.telnerex.module_base.entity.GetStoreAvailableReduceActivityRes
import com.telnerex.module_base.entity.GoodsVehicleModel
import com.telnerex.module_base.entity.PackageInfoNew
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.ServiceFeeStoreInfo
import com.telnerex.module_base.entity.StoreBaseServiceInfo
import com.telnerex.module_base.entity.VehicleDetailBillingMethodInfo
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.mylibrary.util.ToastUtil
import kotlinx.android.synthetic.main.fragment_vehicle_detail.*
import me.jessyan.autosize.utils.AutoSizeUtils
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telnerex.module_base.route.GoRouteUtils
import android.content.Context
import android.text.Html
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.reframe.loader.LoaderManager
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.functions.Consumer
import me.yokeyword.fragmentation.SupportFragment
import java.util.concurrent.TimeUnit
import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex_module_store.view.store.StoreDetailFragment
import com.telnerex.dalrebex_module_store.view.store.StoreModelRuleFragment
import com.telnerex.module_base.base.BaseWebViewFragment
import com.telnerex.module_base.constant.JumpPage
import com.telnerex.module_base.entity.PickUpVehOrderInfo
import com.telnerex.module_base.entity.SendVehOrderInfo
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.webview.MyWebFragment
import android.widget.CompoundButton
import com.telnerex.module_base.entity.RequestOfferValue
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.CreateContractReq
import android.graphics.Typeface
import androidx.constraintlayout.widget.Group
import com.telnerex.module_base.entity.QueryGuaranteeServiceFeesRes
import com.telnerex.module_base.utils.DateUtil
import com.telnerex.module_base.event.RefreshOfferDetailStoreEvent
import com.telnerex.module_base.entity.ActivityDeductionInfo
import com.telnerex.module_base.entity.CalAccompanyingCardInfo
import com.telnerex.module_base.event.AddChargeCareFreeEvent
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.RefreshPrepaidEvent
import org.greenrobot.eventbus.Subscribe
import android.widget.FrameLayout
import com.telnerex.module_base.entity.CalAmountForModifyContractReq
import com.telnerex.module_base.event.PaySuccessEvent
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.telnerex.dalrebex_module_store.adapter.StoreRestrictionsAdapter
import com.telnerex.dalrebex_module_store.view.order.StoreOrderAdvanceFragment
import com.telnerex.dalrebex_module_store.view.order.StoreOrderFragment
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.baidulicense.FaceLivenessExpActivity
import com.telnerex.module_base.dialog.CommonIvAndTvOneButtonDialogFragment
import com.telnerex.module_base.dialog.CommonOneButtonDialogFragment
import com.telnerex.module_base.entity.CreateContractRes
import com.telnerex.module_base.entity.RefreshWaitingCarEvent
import com.telnerex.module_base.entity.RestrictTravelRuleInfo
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
import com.tmall.ultraviewpager.UltraViewPager
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.os.Bundle
import com.telnerex.module_base.constant.ClickNotUse
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.GetEffectiveServiceFeeForAppRes
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.IdCardIdentityBean
import com.telnerex.module_base.entity.UnFinishOrderCountRes
import com.telnerex.module_base.event.BaiDuFaceEvent
import com.telnerex.module_base.event.CancelModifyOrderEvent
import com.telnerex.module_base.event.CancelViewDismissEvent
import com.telnerex.module_base.event.StoreAdvanceToSubmitEvent
import com.telnerex.module_user.fragment.IdCardAuthenticationFragment
import com.telnerex.mylibrary.event.IEvent
import com.telnerex.mylibrary.net.mode.HttpResult
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

/**
 * 修改订单页面
 */
class VehicleDetailModifyOrderFragment : BaseMvpNewFragment<VehicleDetailView, VehicleDetailModifyOrderPresenter>(), VehicleDetailView {

    /**
     * Builds the presenter with the host activity and this fragment as its view. Results come back
     * through the VehicleDetailView overrides further down, such as queryServiceFeeInfoList,
     * showQueryDailyOrderPackageByPackageIdSuccess and orderSuccess.
     */
    override fun initPresenter(): VehicleDetailModifyOrderPresenter {
        return VehicleDetailModifyOrderPresenter(_mActivity, this)
    }

    /**
     * Read from the arguments in initView and treated as required almost everywhere. Price and
     * order requests force-unwrap goodsModelId, so a model without it makes those requests throw.
     */
    private var bookVehicleModel: GoodsVehicleModel? = null//预定的车型
    private var pickShopInfo: SendPickUpInfo? = null//取车网点信息
    private var returnShopInfo: SendPickUpInfo? = null//还车网点信息
    private var planPickupDate: String? = ""//计划取车时间
    private var planReturnDate: String? = ""//计划还车时间
    private var planUseDay: Int = 0//计划租车天数
    /**
     * Holds 1 when the checked billing item has early bird chosen and 2 otherwise. It is rewritten
     * on each price calculation. While it is 2, the cancel-rule view is shown and reloaded; while
     * it is 1, that view is hidden.
     */
    private var isEarlyBird = 2
    /**
     * Taken from the last checked item of the billing list on each price calculation. When no item
     * is checked it keeps its previous value, which starts at 0. It is also passed to the
     * modify-details page opened from the advance amount row.
     */
    private var packageId: Long = 0
    /**
     * This starting value, and those of activityId, couponSeq and userAccompanyingCardId below, is
     * sent as is in price and order requests until refreshPrepaidInfo stores the user's choice
     * from the offer page.
     */
    private var userCardNo: Long = -2L
    private var activityId: Long = -1L
    private var couponSeq: Long = -2L
    /**
     * Besides refreshPrepaidInfo, setBottomData overwrites this with the card id from the price
     * result whenever that id is positive, so later requests carry the card the server matched.
     */
    private var userAccompanyingCardId = -1L
    /**
     * Empty when the arguments carry no contract id, as with fragments built by newInstance. It is
     * sent as the contract to modify, and it also serves as a label in analytics calls.
     */
    private var contractId: String? = ""//原有订单Id
    /**
     * Services chosen in the original order. setBottomData reads them once, on the first price
     * result, to preselect 35, then 4, then 5.
     */
    private var contractIdChooseServiceIds: ArrayList<Int>? = null//原有订单增值服务id
    private var dayPackageInfo: VehicleDetailBillingMethodInfo? = null
    private var orderVehicleReduce: GetStoreAvailableReduceActivityRes? = null
    /**
     * Only its hassle-free charging flag is read, in initTopPage, to preset the checkbox and
     * isCheckChargeCareFree.
     */
    private var orderInfo: SearchCurrentStoreContractRes? = null

    /**
     * When true, setBottomData runs one more price calculation and clears the flag. Because the
     * flag is false by the time that second result arrives, the first result triggers exactly one
     * extra round trip and there is no loop. refreshPrepaidInfo sets it again.
     */
    private var setServiceFee = true
    /**
     * True until the first setBottomData call, which is the only call allowed to apply the
     * original order's services to the service list.
     */
    private var firstSet = true

    /**
     * The liveness page is started with motionRequestCodeBD, which is 0. onActivityResult tells
     * that result apart from request code motionRequestCodeSt, which is 1, by this value.
     */
    private var motionRequestCode = 0
    private var motionRequestCodeBD = 0

    private val motionRequestCodeSt = 1
    /**
     * Face-verification prompt, cached while shown. dissmissDepositDialog dismisses it and clears
     * it, so the next showUpdataFaceDialog builds a new one.
     */
    private var depositDoubleDialog: DepositDoubleDialog? = null
    var mTimeServiceUncheckedList: List<ServiceFeeStoreInfo> = arrayListOf()
    private var dd: LoginDialog? = null

    /**
     * Not read by the code shown here.
     */
    private var canUsePackageCalList: ArrayList<CanUsePackageCal> = arrayListOf()
    private var moreTimeCanUsePackage: ArrayList<PackageInfoNew> = arrayListOf()

    /**
     * 计费方式列表适配器数据
     */
    private var mBillingMethodList: MutableList<VehicleDetailBillingMethodInfo> = arrayListOf()
    /**
     * The billing method lists are only read in the shown code.
     * getCalContractAmountUseCardCouponAndService walks mBillingMethodList to pick the package,
     * the early-bird flag and the best-match price.
     */
    private var mBillingBestMethodList: List<VehicleDetailBillingMethodInfo> = arrayListOf()
    private var mBillingMethodSingleList: List<VehicleDetailBillingMethodInfo> = arrayListOf()
    /**
     * Guarantee service options from queryServiceFeeInfoList. The adapter is handed this same
     * list, so code flips the checked flags in place and then calls setNewData to redraw. The
     * first checked item decides the service type sent to the server.
     */
    private var baseServiceList: List<StoreBaseServiceInfo> = arrayListOf()//基础服务

    /**
     * Built on first access over mBillingMethodList. It shares that list object rather than
     * copying it.
     */
    private val mVehicleDetailBillingMethodAdapter: VehicleDetailBillingMethodAdapter by lazy { VehicleDetailBillingMethodAdapter(mBillingMethodList) }
    private var layoutManager: GridLayoutManager? = null
    /**
     * Last result of the price calculation with card, coupon and service. The discount-detail
     * click, the buy-card click, setBottomData and createOrder all read from it.
     */
    private var prepaidInfo: CalContractAmountUseCardCouponAndServiceRes? = null
    private var dailyOrderPackage: GetPackageRentAmountListRes? = null //日包
    /**
     * Result of the modify-order price check, holding amount, transType and diffPrice. It drives
     * the bottom button text and the routing in orderSuccess. Tapping the advance amount row
     * force-unwraps it, so that row needs a result to have arrived first.
     */
    private var calAmountForModifyContractRes: CalAmountForModifyContractRes? = null

    private var activityType: Int = 0
    private var refreshSharedCardList = false
    private var isBillingMethodLoadMore = true

    /**
     * When true, queryServiceFeeInfoList keeps the current service list instead of rebuilding it.
     * Every non-empty response resets the flag to false.
     */
    private var chooseTime = false
    /**
     * Mirrors the hassle-free charging checkbox. Requests send chargeWayAmount when this is true
     * and 0.0 otherwise.
     */
    private var isCheckChargeCareFree = false
    /**
     * Price of the first battery-service rule, set by the observer in initLiveData. It stays 0.0
     * when no rule arrives.
     */
    private var chargeWayAmount = 0.0

    /**
     * Set together with baiduDataKey by getBaiduFaceResult, and uploaded by onResume when
     * doEventBus is set.
     */
    private var baiduSecBase64: String? = null
    private var baiduDataKey: ByteArray? = null

    /**
     * Counts granted permissions within one startLivenessActivity call. It is reset to 0 at the
     * start of every call.
     */
    private var grantedCount = 0
    private var orderVehicleDialog: DialogNoTitleOneButton? = null
    private var userInfoCheckingDialog: DialogNoTitleOneButton? = null
    private var doubleButtonDialog: DoubleButtonDialog? = null
    private var dialogNoTitleTwoMsgOneButton: DialogNoTitleTwoMsgOneButton? = null

    /**
     * Raised by getBaiduFaceResult and consumed in onResume. This runs the face upload once, after
     * the fragment is visible again.
     */
    private var doEventBus = false //是否需要触发事件

    private var baseServiceAdapter: StoreBaseServiceAdapter? = null
    /**
     * Created in initLiveData, so any use before initView reaches that call finds null and the
     * safe calls skip it.
     */
    private var commonVM: CommonVm? = null  //通用VM
    /**
     * Copy of planUseDay. It is sent as the rental day count in both effective-fee requests.
     */
    private var rentDay = 0

    override val layoutId: Int get() {
        return R.layout.fragment_vehicle_detail
    }

    /**
     * Order matters here. The arguments are read first because every later step uses them.
     * initLiveData must run before the battery fee call, since commonVM is null until it is
     * created. Shared preferences are reset before initTopPage writes returnShopId, so the stored
     * value ends up being the current return shop.
     */
    override fun initView() {
        if (arguments != null) {
            // The first three casts are to non-null types. When arguments exist but a key is missing, the
            // cast throws instead of leaving the field null.
            bookVehicleModel = arguments?.getSerializable("bookVehicleModel") as GoodsVehicleModel
            pickShopInfo = arguments?.getSerializable("pickShopInfo") as SendPickUpInfo
            returnShopInfo = arguments?.getSerializable("returnShopInfo") as SendPickUpInfo
            planPickupDate = arguments?.getString("planPickupDate")
            planReturnDate = arguments?.getString("planReturnDate")
            // getInt with default 0. The elvis only covers arguments being null, so a missing key
            // gives 0 either way.
            planUseDay = arguments?.getInt("planUseDay", 0) ?: 0//计划租车天数
            rentDay = planUseDay
            contractId = arguments?.getString("contractId", "")//原有订单id
            // Null when the key is missing. setBottomData then skips preselecting the original
            // services.
            contractIdChooseServiceIds = arguments?.getIntegerArrayList("chooseServiceIds")//原有订单服务id
            // Nullable cast, so a missing order leaves the charging checkbox at its layout state
            // in initTopPage.
            orderInfo =
                arguments?.getSerializable("orderInfo") as SearchCurrentStoreContractRes? //原有订单实体
        }

        // Reports a page view tagged with the contract id. An empty id is sent when none was
        // passed.
        ToolsAnalysysBury.pageView(_mActivity, "修改订单", contractId)//统计

        // Clears any return shop left in shared preferences by an earlier screen, using "-1", an
        // empty name and "0" days as the reset values.
        ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopId", "-1")
        ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopName", "")
        ApiUtils.setSharedPreferencesValue(_mActivity, "returnLat", "-1")
        ApiUtils.setSharedPreferencesValue(_mActivity, "returnLog", "-1")
        ApiUtils.setSharedPreferencesValue(_mActivity, "return_day", "0")

        //划线价
        tv_amount_discount?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }

        tv_spf_vehicle_rental_desc.text = "变更明细"

        // The fade distance is 156dp converted to pixels for this device. The scroll listener
        // below uses it as the full range of the header fade.
        val height = AutoSizeUtils.dp2px(_mActivity, 156.0f)

        // At the top, the header image is fully shown and the toolbar title hidden. Past the fade
        // distance it is the reverse. In between, alpha is (height - scrollY) * 2 / height. For
        // example, with height 400 and scrollY 300, the image alpha is 0.5 and the title alpha is
        // 0.5; with scrollY 400, they are 0 and 1.
        nsv_vdf_scrolll?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->                // 改变图片和标题的透明度
            if (scrollY <= 0) {
                iv_vdf_scal_image?.alpha = 1f
                tvToolBarTitle?.alpha = 0f
            } else if (scrollY <= height) {
                val alpha: Float =
                    (Math.abs(height - scrollY) * 2f) / height
                iv_vdf_scal_image?.alpha = alpha
                tvToolBarTitle?.alpha = 1 - alpha
            } else {
                iv_vdf_scal_image?.alpha = 0f
                tvToolBarTitle?.alpha = 1f
            }
        })
        // The adapter is set up before any service data can arrive, so queryServiceFeeInfoList
        // always finds an adapter to refresh.
        initBaseServiceAdapter()
        initAnimator()
        initTopPage()
        initDepositGuaranteeView()//押金
        initRestrictions()//限行
        initLiveData()
        // Asks for battery-service rules for the pickup shop and the store vehicle model, using 0
        // when either is missing. The answer arrives through batteryServiceFeeResLiveData.
        commonVM?.getBatteryServiceFee(pickShopInfo?.id?:0L,
            bookVehicleModel?.storeVehicleModelId?:0L
        )
        // Requests effective service fees for the original contract. The force-unwraps require the
        // pickup id, goodsModelId, planPickupDate, planReturnDate, both deliveryServiceIds, the
        // pickup distance and operOrgCode, otherwise this throws during initView. A
        // deliveryServiceId of -1 means shop pickup or return and is sent as 2; any other value is
        // sent as 1.
        presenter.getEffectiveServiceFeeForApp(
            contractId ?: "",
            GetEffectiveServiceFeeForAppReq(pickShopInfo!!.id!!,
                bookVehicleModel!!.goodsModelId!!,
                planPickupDate!!,
                if (pickShopInfo?.deliveryServiceId!! == -1L) 2 else 1,
                if (returnShopInfo?.deliveryServiceId!! == -1L) 2  else 1,
                pickShopInfo!!.distance!!,
                calculationDistance(returnShopInfo, if (returnShopInfo?.deliveryServiceId!! == -1L) 0 else 1),
                rentDay,
                planReturnDate!!,
                pickShopInfo!!.operOrgCode!!,
                returnShopInfo?.operOrgCode,
                returnShopInfo?.id ?: 0,
                bookVehicleModel?.storeVehicleModelId ?: 0
                )
        )
    }

    /**
     * The observers are bound to this fragment's lifecycle, so LiveData stops delivering once it
     * is destroyed.
     */
    private fun initLiveData() {
        //获取vm
        commonVM = CommonVm(requireContext())

        //toast
        commonVM?.msgTip?.observe(this, Observer {
            // A null message shows as an empty toast text, not a crash.
            ToastUtil.showToast(it.orEmpty())
        })

        // A null result changes nothing. An empty or missing rule list hides the hassle-free
        // charging row. Otherwise the row is shown and only the first rule's price is used.
        commonVM?.batteryServiceFeeResLiveData?.observe(this, Observer {
            if(null != it){
                if (it.rules  == null || it.rules.isEmpty() ){
                    rlChargeCareFree.gone()
                }else{
                    rlChargeCareFree.visible()
                    chargeWayAmount = it.rules.get(0).price.toDouble()
                    tvChargeCareFreeAmount.text = Tools.subZeroAndDot(chargeWayAmount)
                }
            }
        })

    }

    /**
     * Prefers realCityId over cityId, each only when it converts to a positive integer. When
     * neither is positive, no restriction request is made.
     */
    private fun initRestrictions() {
        if (ComUtility.objectToInteger(pickShopInfo?.realCityId) > 0) {
            presenter?.getRestrictTravelRuleByCity(ComUtility.objectToInteger(pickShopInfo?.realCityId))
        } else if (ComUtility.objectToInteger(pickShopInfo?.cityId) > 0) {
            presenter?.getRestrictTravelRuleByCity(ComUtility.objectToInteger(pickShopInfo?.cityId))
        }
    }



    /**
     * Passes true as the first argument for any oilType other than 0. It is called on every price
     * calculation while isEarlyBird is 2, so the cancel rules follow the current dates and places.
     */
    private fun initCancelRuleView() {
        loadRootFragment(R.id.view_cancel_rule,
                CancelRuleFragment.newInstance(bookVehicleModel?.oilType != 0, pickShopInfo?.operOrgCode
                        ?: "", pickShopInfo?.id ?: 0L, "",
                        bookVehicleModel?.goodsModelId ?: 0, "",
                        planPickupDate, returnShopInfo?.operOrgCode, planReturnDate))
    }

    /**
     * For qinluType 1 the store vehicle model id is sent empty; otherwise its string form is used.
     * If bookVehicleModel is null, Kotlin's toString on null yields "null" for both ids.
     */
    private fun initDepositGuaranteeView() {
        if (bookVehicleModel?.qinluType == 1) {
            loadRootFragment(R.id.view_deposit_guarantee_info,
                    GoRouteUtils.goDepositModeFragment("", 3, 1,
                            bookVehicleModel?.goodsModelId.toString(), 0L), false, false)
        } else {
            loadRootFragment(R.id.view_deposit_guarantee_info,
                    GoRouteUtils.goDepositModeFragment(bookVehicleModel?.storeVehicleModelId.toString(), 3, 1,
                            bookVehicleModel?.goodsModelId.toString(), 0L), false, false)
        }
    }



    /**
     * Starts with three columns. queryServiceFeeInfoList later sets the span count to the number
     * of services, so they fill one row.
     */
    private fun initBaseServiceAdapter() {
        layoutManager = GridLayoutManager(_mActivity, 3)
        requireView().findViewById<RecyclerView>(R.id.rv_base_service)?.layoutManager = layoutManager
        baseServiceAdapter = StoreBaseServiceAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_base_service)?.adapter = baseServiceAdapter

        baseServiceAdapter?.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            when (view.id) {
                R.id.ll_base_service_bg -> {
                    // Marks that the user picked a service by hand. From now on setBottomData no
                    // longer forces a service type, except for the first-time setup when this flag
                    // is still false.
                    refreshSharedCardList = true
                    // With fewer than three services and a type 5 among them, a tap selects only
                    // that item, so one always stays checked. Without type 5, a tap toggles the
                    // item and clears the rest, so none may be checked. For example, in [4, 35],
                    // tapping a checked 4 leaves nothing checked and an empty type is sent. With
                    // three or more services, a tap always selects just that item.
                    if (baseServiceList.size < 3) {
                        if (baseServiceList.any { it.baseServiceFeeType == 5 }) {
                            for (i in baseServiceList.indices) {
                                baseServiceList[i].checked = (i == position)
                            }
                        } else {
                            for (i in baseServiceList.indices) {
                                if (i == position) {
                                    baseServiceList[i].checked = !baseServiceList[i].checked
                                } else {
                                    baseServiceList[i].checked = false
                                }
                            }
                        }
                    } else {
                        for (i in baseServiceList.indices) {
                            baseServiceList[i].checked = (i == position)
                        }
                    }
                    // Redraws from the mutated list, then recalculates the price with the new
                    // selection before reporting the click.
                    baseServiceAdapter?.setNewData(baseServiceList)
                    getCalContractAmountUseCardCouponAndService(baseServiceList, mBillingMethodList)

                    // The first checked service decides the reported service name
                    val type: String
                    type = when (baseServiceList.firstOrNull { it.checked }?.guaranteeServiceType) {
                        1 -> "基础服务"
                        2 -> "优享服务"
                        3 -> "尊享服务"
                        else -> ""
                    }
                    ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", bookVehicleModel?.goodsModelName
                            ?: "", type)

                }
            }
        }
    }


    /**
     * Mutates the passed shop. When the start time, read as a number, is greater than the end
     * time, the end becomes "235900". For example, start 220000 and end 60000 give end "235900".
     * Empty values leave the shop untouched.
     */
    private fun setShopTime(pickShopInfo: SendPickUpInfo) {
        if (!TextUtils.isEmpty(pickShopInfo.businessTimeStart) && !TextUtils.isEmpty(pickShopInfo.businessTimeEnd)) {
            val integerStart = ComUtility.objectToInteger(pickShopInfo.businessTimeStart)
            val integerEnd = ComUtility.objectToInteger(pickShopInfo.businessTimeEnd)
            if (integerStart > integerEnd) {
                pickShopInfo.businessTimeEnd = "235900"
            }
        }
    }

    /**
     * Delivery open and close times, when both are present, replace the business hours before the
     * same clamp is applied. Otherwise only the existing business hours are clamped.
     */
    private fun setDeliverTime(pickShopInfo: SendPickUpInfo) {
        if (!TextUtils.isEmpty(pickShopInfo.deliveryServiceOpenTime) && !TextUtils.isEmpty(pickShopInfo.deliveryServiceCloseTime)) {
            pickShopInfo.businessTimeStart = pickShopInfo.deliveryServiceOpenTime
            pickShopInfo.businessTimeEnd = pickShopInfo.deliveryServiceCloseTime
            val integerStart = ComUtility.objectToInteger(pickShopInfo.businessTimeStart)
            val integerEnd = ComUtility.objectToInteger(pickShopInfo.businessTimeEnd)
            if (integerStart > integerEnd) {
                pickShopInfo.businessTimeEnd = "235900"
            }
        } else if (!TextUtils.isEmpty(pickShopInfo.businessTimeStart) && !TextUtils.isEmpty(pickShopInfo.businessTimeEnd)) {
            val integerStart = ComUtility.objectToInteger(pickShopInfo.businessTimeStart)
            val integerEnd = ComUtility.objectToInteger(pickShopInfo.businessTimeEnd)
            if (integerStart > integerEnd) {
                pickShopInfo.businessTimeEnd = "235900"
            }
        }
    }

    /**
     *设置动态的
     */
    private fun initAnimator() {
        // Loads the guide animation from the app assets and starts it. onDestroyView cancels it.
        requireView().findViewById<LottieAnimationView>(R.id.lottie_guide)?.setAnimation("vehicle_guide.json")
        requireView().findViewById<LottieAnimationView>(R.id.lottie_guide)?.playAnimation()
    }



    /**
     * Fills the top of the page: member rules hint, hassle-free charging option, pickup and return
     * places, vehicle details, rental dates, and stores the return shop id.
     */
    fun initTopPage(){
        // The Html text colours only the rules title. A tap on this view opens the user guide
        // through the click set up in initEvent.
        var tv_vdf_member_ship = requireView().findViewById<TextView>(R.id.tv_vdf_member_ship)
        tv_vdf_member_ship?.setText(Html.fromHtml("用车前请仔细阅读<font color='#38B43C'>《会员守则》</font>"))

        // Hassle-free charging option
        orderInfo?.apply {
            // Only the values 0 and 1 change the checkbox and the flag together. Any other value
            // leaves both as they were.
            if (this.isExistHassleFreeCharge == 0){
                requireView().findViewById<CheckBox>(R.id.cbChargeCareFree).isChecked = false
                this@VehicleDetailModifyOrderFragment.isCheckChargeCareFree = false
            }else if (orderInfo?.isExistHassleFreeCharge == 1){
                requireView().findViewById<CheckBox>(R.id.cbChargeCareFree).isChecked = true
                this@VehicleDetailModifyOrderFragment.isCheckChargeCareFree = true
            }
        }

        // Pickup place: store name when deliveryServiceId is -1, otherwise the POI name
        if(pickShopInfo?.deliveryServiceId == -1L){
            if (pickShopInfo != null && pickShopInfo?.storeName != null && (pickShopInfo?.storeName?.length!! > 12)){
                requireView().findViewById<MediumBoldTextView>(R.id.mbtv_vdf_pick_place)?.setText(pickShopInfo?.storeName)
            }else{
                requireView().findViewById<MediumBoldTextView>(R.id.mbtv_vdf_pick_place)?.setText(pickShopInfo?.storeName)
            }
        }else{
            if (pickShopInfo != null && pickShopInfo?.poiName != null && (pickShopInfo?.poiName?.length!! > 12)){
                requireView().findViewById<MediumBoldTextView>(R.id.mbtv_vdf_pick_place)?.setText(pickShopInfo?.poiName)
            }else{
                requireView().findViewById<MediumBoldTextView>(R.id.mbtv_vdf_pick_place)?.setText(pickShopInfo?.poiName)
            }
        }

        // Return place: store name when deliveryServiceId is -1, otherwise the POI name
        if(returnShopInfo?.deliveryServiceId == -1L){
            if (returnShopInfo != null && returnShopInfo?.storeName != null && (returnShopInfo?.storeName?.length!! > 12)){
                requireView().findViewById<MediumBoldTextView>(R.id.mbtv_vdf_return_place)?.setText(returnShopInfo?.storeName)
            }else{
                requireView().findViewById<MediumBoldTextView>(R.id.mbtv_vdf_return_place)?.setText(returnShopInfo?.storeName)
            }
        }else{
            if (returnShopInfo != null && returnShopInfo?.poiName != null && (returnShopInfo?.poiName?.length!! > 12)){
                requireView().findViewById<MediumBoldTextView>(R.id.mbtv_vdf_return_place)?.setText(returnShopInfo?.poiName)
            }else{
                requireView().findViewById<MediumBoldTextView>(R.id.mbtv_vdf_return_place)?.setText(returnShopInfo?.poiName)
            }
        }

        // All header filling below is skipped when no vehicle model was passed, including the
        // dates and the stored return shop id.
        if (bookVehicleModel != null) {
            // Vehicle name with licence plate type
            var numView: String = ""
            // A licence plate type of "1" shows 沪牌 and any other non-empty value shows 普牌. When
            // the type is empty the suffix is blank, and the title ends with a space.
            if (!TextUtils.isEmpty(bookVehicleModel?.licensePlateType)){
                numView = if (bookVehicleModel?.licensePlateType.equals("1")){
                    "沪牌"
                }else{
                    "普牌"
                }
            }
            requireView().findViewById<MediumBoldTextView>(R.id.nbtv_vdf_car_name)?.setText("${bookVehicleModel?.goodsModelName} $numView")
            requireView().findViewById<MediumBoldTextView>(R.id.tvToolBarTitle)?.setText("${bookVehicleModel?.goodsModelName} $numView")

            // Model year and capacity
            if (!TextUtils.isEmpty(bookVehicleModel?.modelYear) && !TextUtils.isEmpty(bookVehicleModel?.vehicleCapacityqinlu)){
                // Shows the model year and capacity together when both exist, otherwise whichever
                // one exists. With neither, the divider and the label are hidden.
                requireView().findViewById<View>(R.id.v_vdf_licensePlateType).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_vdf_licensePlateType).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_vdf_licensePlateType).setText("${bookVehicleModel?.modelYear} ${bookVehicleModel?.vehicleCapacityqinlu}")
            }else if(!TextUtils.isEmpty(bookVehicleModel?.modelYear)){
                requireView().findViewById<View>(R.id.v_vdf_licensePlateType).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_vdf_licensePlateType).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_vdf_licensePlateType).setText("${bookVehicleModel?.modelYear}")
            }else if(!TextUtils.isEmpty(bookVehicleModel?.vehicleCapacityqinlu)){
                requireView().findViewById<View>(R.id.v_vdf_licensePlateType).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_vdf_licensePlateType).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_vdf_licensePlateType).setText("${bookVehicleModel?.vehicleCapacityqinlu}")
            }else{
                requireView().findViewById<View>(R.id.v_vdf_licensePlateType).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_vdf_licensePlateType).visibility = View.GONE
            }

            // Fuel (3) or hybrid (1) vehicle
            if (bookVehicleModel?.oilType == 3 || bookVehicleModel?.oilType == 1) {
                // Covers oilType 3 and 1. The electric branch below covers 0. Any other oilType
                // leaves the header background, type label and fuel texts at their layout
                // defaults.
                requireView().findViewById<ImageView>(R.id.iv_vdf_scal_image).setBackgroundResource(R.drawable.vehicle_detail_top_oil_bg)
                requireView().findViewById<LinearLayout>(R.id.ll_vdf_tram)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_vdf_vehicle_type)?.setText(if (bookVehicleModel?.oilType == 3) "燃油车" else "油电混动")
                requireView().findViewById<TextView>(R.id.tv_vdf_vehicle_door)?.setText("${bookVehicleModel?.doorsNum}门${bookVehicleModel?.approvedSeats}座")
                requireView().findViewById<View>(R.id.v_vdf_physical_ey)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_vdf_physical_ey)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_vdf_fuel_cost)?.visibility = View.GONE
            }
            // Electric vehicle
            if (bookVehicleModel?.oilType == 0) {
                // Only the electric branch fills in mileage and the fuel-saving text. The fuel
                // branch hides the fuel-cost text instead.
                requireView().findViewById<ImageView>(R.id.iv_vdf_scal_image).setBackgroundResource(R.drawable.vehicle_detail_top_electric_vehicle_bg)
                requireView().findViewById<LinearLayout>(R.id.ll_vdf_tram)?.visibility = View.GONE
                requireView().findViewById<MediumBoldTextView>(R.id.mbtv_vdf_mileage)?.setText("${bookVehicleModel?.mileage}km")
                requireView().findViewById<TextView>(R.id.tv_vdf_vehicle_type)?.setText("纯电车")
                requireView().findViewById<TextView>(R.id.tv_vdf_vehicle_door)?.setText("${bookVehicleModel?.doorsNum}门${bookVehicleModel?.approvedSeats}座")
                requireView().findViewById<View>(R.id.v_vdf_physical_ey)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_vdf_physical_ey)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_vdf_fuel_cost)?.setText("每公里节省0.5元燃油费")
            }
            // Falls back to the generic vehicle drawable when the picture URL is missing or fails
            // to load.
            LoaderManager.getLoader().loadFromNetDisDiskCache(requireView().findViewById<ImageView>(R.id.iv_vdf_vehicle), bookVehicleModel?.androidPicUrl, R.drawable.order_vehicle_tongyong_type)
            // Pickup date
            if(!TextUtils.isEmpty(planPickupDate)){
                // Each label is filled only for a non-empty date. An empty date leaves the layout
                // text unchanged.
                val startTimeDate = DateNewUtil.getMonthDay(planPickupDate)
                val startTimeMin = DateNewUtil.getTimeMin(planPickupDate)
                val startTimetag = DateNewUtil.dateToWeek(planPickupDate)
                requireView().findViewById<TextView>(R.id.tv_vdf_start_month_time)?.setText(startTimeDate)
                requireView().findViewById<TextView>(R.id.tv_vdf_start_week)?.setText("$startTimetag $startTimeMin")
            }
            // Return date
            if (!TextUtils.isEmpty(planReturnDate)){
                val endTimeDate = DateNewUtil.getMonthDay(planReturnDate)
                val endTimeMin = DateNewUtil.getTimeMin(planReturnDate)
                val endTimetag = DateNewUtil.dateToWeek(planReturnDate)
                requireView().findViewById<TextView>(R.id.tv_vdf_end_month_time).setText(endTimeDate)
                requireView().findViewById<TextView>(R.id.tv_vdf_end_week).setText("$endTimetag $endTimeMin")
            }

            // Store the return shop id in shared preferences
            ApiUtils.setSharedPreferencesValue(_mActivity as Context,"returnShopId", "${returnShopInfo?.shopSeq}")
        }
    }



    /**
     * Every click below passes through throttleFirst of one second, so a second tap within that
     * second is dropped. AutoDispose ends each subscription at ON_DESTROY. Views reached with
     * plain calls instead of safe calls must exist in the layout, or initEvent throws.
     */
    override fun initEvent() {
        // # 购买月卡
        val buyCardView = requireView().findViewById<TextView>(R.id.tv_buy_card)
        // A tap here does nothing unless the last price result carries a companion card.
        buyCardView?.clicks()
                ?.throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe(Consumer { ignored: Unit ->
                    initEventLambda4(ignored)
                })

        // # 用车规则
        requireView().findViewById<TextView>(R.id.tv_title_vehicle_rule)?.clicks()
                ?.throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe(Consumer { ignored: Unit ->
                    initEventLambda5(ignored)
                })

        requireView().findViewById<TextView>(R.id.tv_title_vehicle_rule2)?.clicks()
                ?.throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe(Consumer { ignored: Unit ->
                    initEventLambda6(ignored)
                })

        // # 基础服务说明
        val baseServiceInfoView = requireView().findViewById<TextView>(R.id.tv_base_service_info)
        baseServiceInfoView?.clicks()
                ?.throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe(Consumer { ignored: Unit ->
                    initEventLambda7(ignored)
                })

        // # 取还车指导
        val handoverGuideView = requireView().findViewById<ImageView>(R.id.tv_vdf_handover_guide)
        handoverGuideView?.clicks()
                ?.throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe(Consumer { ignored: Unit ->
                    initEventLambda8(ignored)
                })

        // # 车图
        val vehicleImageView = requireView().findViewById<ImageView>(R.id.iv_vdf_vehicle)
        vehicleImageView?.clicks()
                ?.throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe(Consumer { ignored: Unit ->
                    initEventLambda9(ignored)
                })

        // # 引导
        val guideView = requireView().findViewById<LottieAnimationView>(R.id.lottie_guide)
        guideView?.clicks()
                ?.throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe(Consumer { ignored: Unit ->
                    initEventLambda10(ignored)
                })

        // # 返回
        requireView().findViewById<ImageView>(R.id.ivToolsBarBack)?.clicks()
                ?.throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe(Consumer { ignored: Unit -> initEventLambda11(ignored) })


        // # 取车地点
        val pickPlaceView = requireView().findViewById<View>(R.id.v_vdf_pick_place)
        // Pickup and return taps open the shop page or the delivery point page, then record a
        // branch-click event.
        pickPlaceView.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(Consumer { ignored: Unit -> initEventLambda12(ignored) })

        // # 还车地点
        val returnPlaceView = requireView().findViewById<View>(R.id.v_vdf_return_place)
        returnPlaceView.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(Consumer { ignored: Unit -> initEventLambda13(ignored) })

        // # 会员
        val memberShipView = requireView().findViewById<TextView>(R.id.tv_vdf_member_ship)
        memberShipView.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(Consumer { ignored: Unit -> initEventLambda14(ignored) })

        // # 下单
        val submitView = requireView().findViewById<MediumBoldTextView>(R.id.tv_submit)
        // Simulated taps from StoreAdvanceToSubmitEvent also arrive through this stream, so they
        // share the one-second throttle.
        submitView?.clicks()
                ?.throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe(Consumer { ignored: Unit ->
                    initEventLambda15(ignored)
                })

        // # 预授权支付
        val advanceAmountView = requireView().findViewById<ConstraintLayout>(R.id.cl_vdf_advance_amount)
        advanceAmountView?.clicks()
                ?.throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe(Consumer { ignored: Unit -> initEventLambda16(ignored) })

        // # 驾驶人信息
        val driveMsgView = requireView().findViewById<LinearLayout>(R.id.ll_drive_msg)
        driveMsgView?.clicks()
                ?.throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe(Consumer { ignored: Unit -> initEventLambda17(ignored) })

        // # 优惠明细
        val discountDetailsView = requireView().findViewById<RelativeLayout>(R.id.rl_vdf_discount_details)
        discountDetailsView?.clicks()
                ?.throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe(Consumer { ignored: Unit -> onDiscountDetailClick(this, ignored) })

        // # 充电保页面跳转
        requireView().findViewById<ImageView>(R.id.ivChargeCareFreeDetail).click {
            // The amount is passed empty when charging is already checked, and as chargeWayAmount
            // otherwise. The detail page can then post AddChargeCareFreeEvent, which ticks the box
            // here.
            BusManager.getBus().post(StartMainBrotherFragmentEvent(ChargeCareFreeDetailFragment.newInstance(1,
                    if (isCheckChargeCareFree) "" else "$chargeWayAmount"
            ) as SupportFragment))
        }
        // # 充电保选择回调
        requireView().findViewById<CheckBox>(R.id.cbChargeCareFree).setOnCheckedChangeListener { button, ischeck ->
            onCareFreeChanged(this, button, ischeck)
        }
    }







    /**
     * Leaves this screen without saving any change.
     */
    private fun initEventLambda11( unit: Unit) {

        pop()
    }

    /**
     * A deliveryServiceId of -1 opens the pickup shop page. Otherwise the delivery point is
     * described with a SendVehOrderInfo. Its coordinates are force-unwrapped, so a point without
     * coordinates throws here.
     */
    private fun initEventLambda12( unit: Unit) {

        if (pickShopInfo?.deliveryServiceId == -1L) {
            start(StoreDetailFragment.newInstance(pickShopInfo!!.storeType!!,pickShopInfo!!.id!!,pickShopInfo!!.shopSeq!!,0,1))
        } else {
            val middlePoint = SendVehOrderInfo()
            middlePoint.planPickPointName = pickShopInfo?.poiName
            middlePoint.planPickPointAddress = pickShopInfo?.poiAddress
            middlePoint.planPickPointLatitude = ComUtility.objectToDouble(pickShopInfo?.baidu_lat)!!
            middlePoint.planPickPointLongitude = ComUtility.objectToDouble(pickShopInfo?.baidu_lng)!!
            val currentLatLng = MapUtil.getCurrentLocation()
            val endLatLng = LatLng(ComUtility.objectToDouble(pickShopInfo?.baidu_lat)!!, ComUtility.objectToDouble(pickShopInfo?.baidu_lng)!!)
            currentLatLng?.let {
                val result = MapUtil.getDistanceFromAToB(currentLatLng, endLatLng)
                // Distances under 1000 are shown with "m". Larger ones are divided by 1000.0, so
                // 1500 becomes "1.5km". Without a current location, hubDistance is left unset.
                if (result < 1000) {
                    middlePoint.hubDistance = result.toString() + "m"
                } else {
                    middlePoint.hubDistance = (result / 1000.0).toString() + "km"
                }
            }
            // The first argument 1 and the null last argument select the pickup side; the return
            // handler passes 2 and the opposite arguments.
            start(RouteUtils.getSendCarFinishFragment(1, middlePoint, null))
        }
        uploadAnalysys(true)
    }

    /**
     * The test is the reverse of the pickup one. A return shop that is null or has a delivery id
     * other than -1 goes to the delivery point page; only a -1 id opens the shop page.
     */
    private fun initEventLambda13( unit: Unit) {

        if (returnShopInfo == null || returnShopInfo?.deliveryServiceId != -1L) {
            val middlePoint = PickUpVehOrderInfo()
            middlePoint.planReturnPointName = returnShopInfo?.poiName
            middlePoint.planReturnPointAddress = returnShopInfo?.poiAddress
            middlePoint.planReturnPointLatitude = ComUtility.objectToDouble(returnShopInfo?.baidu_lat)!!
            middlePoint.planReturnPointLongitude = ComUtility.objectToDouble(returnShopInfo?.baidu_lng)!!


            val currentLatLng = MapUtil.getCurrentLocation()
            val endLatLng = LatLng(ComUtility.objectToDouble(returnShopInfo?.baidu_lat)!!, ComUtility.objectToDouble(returnShopInfo?.baidu_lng)!!)
            currentLatLng?.let {
                val result = MapUtil.getDistanceFromAToB(currentLatLng, endLatLng)
                if (result < 1000) {
                    middlePoint.hubDistance = result.toString() + "m"
                } else {
                    middlePoint.hubDistance = (result / 1000.0).toString() + "km"
                }
            }
            start(RouteUtils.getSendCarFinishFragment(2,null,middlePoint))
        } else {
            // The last two arguments are 1 and 2 here, against 0 and 1 for the pickup shop, so the
            // shop page knows which side it was opened for.
            start(StoreDetailFragment.newInstance(returnShopInfo!!.storeType!!,returnShopInfo!!.id!!,returnShopInfo!!.shopSeq!!,1,2))
        }
        uploadAnalysys(false)
    }

    private fun initEventLambda14( unit: Unit) {

        start(RouteUtils.startUserGuideFragment())
    }

    /**
     * Shows the loading state first. When arriving from the waiting page (WAITING_FOR_PAGE 1), the
     * contract base info is requested before anything else. Otherwise calAmount submits right away
     * through createOrder.
     */
    private fun initEventLambda15( unit: Unit) {

        showProgressDialog("")
        if (JumpPage.WAITING_FOR_PAGE == 1) {
            presenter?.listContractBaseInfo(contractId)
        } else {
            calAmount()
        }
        // Records the current button text, which setBottomButtonText has set to 去支付 or 确认修改 by
        // this time. view!! requires the view to still exist.
        ToolsAnalysysBury.btn_click(_mActivity,"车辆详情页",contractId,view!!.findViewById<MediumBoldTextView>(R.id.tv_submit).text.toString())
    }

    /**
     * Needs calAmountForModifyContractRes to be non-null. That holds only after
     * showQueryDailyOrderPackageByPackageIdSuccess has run at least once.
     */
    private fun initEventLambda16( unit: Unit) {

        BusManager.getBus().post(StartMainBrotherFragmentEvent(VehicleStoreAdvanceModifyOrderFragment.newInstance(calAmountForModifyContractRes!!,packageId,contractId)))
        ToolsAnalysysBury.btn_click(_mActivity,"车辆详情页",contractId,"变更明细")
    }

    /**
     * Opens the claim process page whose address is stored under "claimProcess", then records the
     * click.
     */
    private fun initEventLambda17( unit: Unit) {

        start(MyWebFragment.newInstance(ApiUtils.getClauseAddressByKey(_mActivity, "claimProcess"), "", false))
        ToolsAnalysysBury.btn_click(_mActivity,"车辆详情页","","申领流程")
    }

    private fun initEventLambda4( unit: Unit) {

        // Opens the card detail page with the card id and the buy-card activity id from the price
        // result, then records the click with the card id.
        if (prepaidInfo?.accompanyingCardInfo != null) {
            BusManager.getBus().post(StartMainBrotherFragmentEvent(GoRouteUtils.goFreeCardDetailFragment(prepaidInfo!!.accompanyingCardInfo!!.cardId.toString(),null,null,prepaidInfo!!.accompanyingCardInfo!!.buyAccompanyingCardActivityId.toString())))
            ToolsAnalysysBury.btn_click(_mActivity,"车辆详情页",prepaidInfo!!.accompanyingCardInfo!!.cardId.toString(),"去购买")
        }
    }

    /**
     * Both rule titles open the same rule page, with empty strings or 0 in place of missing
     * values.
     */
    private fun initEventLambda5( unit: Unit) {

        BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreModelRuleFragment.newInstance(1,pickShopInfo?.operOrgCode ?: "",pickShopInfo?.id ?: 0,"",bookVehicleModel?.goodsModelId ?: 0,"",planPickupDate ?: "", returnShopInfo?.operOrgCode ?: "",planReturnDate ?: "")))

    }

    private fun initEventLambda6( unit: Unit) {

        BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreModelRuleFragment.newInstance(1,pickShopInfo?.operOrgCode ?: "",pickShopInfo?.id ?: 0,"",bookVehicleModel?.goodsModelId ?: 0,"",planPickupDate ?: "", returnShopInfo?.operOrgCode ?: "",planReturnDate ?: "")))

    }

    /**
     * The page takes the address stored under "questionUrl" with a location parameter appended.
     */
    private fun initEventLambda7( unit: Unit) {

        var serverUrl = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl") + "?localtion=CarAssure"
        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getWebViewExplainFragment(serverUrl,"服务详情","CarAssure",5)))

    }

    private fun initEventLambda8( unit: Unit) {

        val url = ApiUtils.getClauseAddressByKey(_mActivity, "handoverGuide") + "?type=1"
        BusManager.getBus().post(StartMainBrotherFragmentEvent(BaseWebViewFragment.newInstance("车辆交接指南", url, "", 0.0, 0.0, 0, "", 0, "", "", "", 0, 0)))

    }

    /**
     * Taps the guide animation by code. Its click subscription then runs initEventLambda10,
     * subject to that stream's own one-second throttle.
     */
    private fun initEventLambda9( unit: Unit) {

        view!!.findViewById<LottieAnimationView>(R.id.lottie_guide).callOnClick()

    }

    /**
     * Opens the vehicle detail for the booked model, falling back to 0 and an empty name when the
     * model is missing.
     */
    private fun initEventLambda10( unit: Unit) {

        RouteUtils.toVehicleDetailUniApp(_mActivity,bookVehicleModel?.goodsModelId?.toLong() ?: 0,bookVehicleModel?.goodsModelName ?: "")
        ToolsAnalysysBury.btn_click(_mActivity,"车辆详情页","","点击车辆")

    }










    /**
     * 点击优惠明细
     */
    private fun onDiscountDetailClick(fragment: VehicleDetailModifyOrderFragment, unit: Unit) {
        // The click is recorded before the check below, so it is counted even when nothing opens.
        ToolsAnalysysBury.btn_click(fragment._mActivity as Context?,"车辆详情页","", "优惠明细")
        //没有活动抵扣信息时不跳转
        if (fragment.prepaidInfo?.activityDeduction == null) return
        // All values below are collected from the fragment passed in and packed by position into
        // RequestOfferValue. Adding or moving a field means following that constructor's order
        // exactly.
        val storeIdStore = fragment.pickShopInfo?.id
        val returnStoreIdStore = fragment.returnShopInfo?.id
        // Falls back to activity type 1 when the price result has no package amount.
        val activityRequestOfferValue = fragment.prepaidInfo?.packageRentAmount?.activityType?: 1
        val activityDiscountAmount = fragment.prepaidInfo?.canUseCouponRentAmount?.toFloat()?:0f
        val cardDiscountAmount = fragment.prepaidInfo?.canUseCardRentAmount?.toFloat()?:0f //卡抵扣金额
        val couponDiscountAmount =  fragment.prepaidInfo?.canUseCouponRentAmount?.toFloat()?:0f //优惠券金额
        val rentalTotalAmount = fragment.prepaidInfo?.standardCalAmount?.toFloat()?:0f //租金总额
        val startTime = fragment.planPickupDate?:""
        val endTime =fragment.planReturnDate?:""
        // Calling toString on a nullable value gives "null" when the price result has no cost
        // time.
        val rentalDays = fragment.prepaidInfo?.orderCostTime.toString()
        val storeId =storeIdStore?:0L
        val returnStoreId = returnStoreIdStore?:0L
        // Force-unwrapped, so this screen needs a goods model id before discount details can open.
        val modelId = fragment.bookVehicleModel?.goodsModelId!!
        val activityId = fragment.activityId
        val packageId = fragment.prepaidInfo?.packageRentAmount?.packageId.toString()
        val upNetType = 4
        val ordersOfReturn = ""
        val upOriginal = 1
        val storeIdStore1 = storeIdStore.toString()
        val returnStoreIdStore1 = returnStoreIdStore.toString()
        val modelId1 = fragment.bookVehicleModel?.goodsModelId.toString()
        // Sends "" only when both pickup and return are shops (-1 ids), and "0" in every other
        // case. For example, pickup at a shop with delivery return gives "0". Both
        // deliveryServiceIds are force-unwrapped.
        val isMobilenetwork =
            if (fragment.pickShopInfo?.deliveryServiceId!! == -1L) {
                if (fragment.returnShopInfo?.deliveryServiceId!! != -1L) {
                    "0"
                } else {
                    ""
                }
            } else {
                "0"
            }
        val lineup = fragment.contractId
        val expireCouponId = fragment.calAmountForModifyContractRes?.orgPreCouponNo
        val extend = fragment.prepaidInfo?.amount
        val status = fragment.bookVehicleModel?.storeVehicleModelId?:-1L
        val rentalDetailsStore = RequestOfferValue(activityDiscountAmount,cardDiscountAmount,couponDiscountAmount,rentalTotalAmount,
            activityRequestOfferValue,startTime,endTime,rentalDays,storeId,returnStoreId,modelId,upNetType,ordersOfReturn,
            activityId,packageId,upOriginal,storeIdStore1,returnStoreIdStore1,modelId1,isMobilenetwork, lineup,expireCouponId,extend,status)

        // Safe to unwrap because the method returned early when activityDeduction was null.
        val activityDeduction = fragment.prepaidInfo?.activityDeduction!!
        // Opens the offer details with the current card, activity, coupon and companion card
        // choice. The choice made there comes back as RefreshPrepaidEvent.
        BusManager.getBus().post(StartMainBrotherFragmentEvent(
            RouteUtils.getVehicleOfferDetailsStoreFragment(3, activityDeduction, rentalDetailsStore,fragment.activityId,fragment.userCardNo,fragment.couponSeq.toString()
            ,fragment.userAccompanyingCardId,fragment.prepaidInfo?.accompanyingCardInfo,fragment.prepaidInfo?.selfOperatedDiscountId?:-1L )
        ))
    }

    /**
     * 是否无忧服务
     */
    private fun onCareFreeChanged(fragment: VehicleDetailModifyOrderFragment, button: CompoundButton, isChecked: Boolean) {
        // Stores the new state before recalculating, so the request built next sends
        // chargeWayAmount only when the box is checked.
        fragment.isCheckChargeCareFree = isChecked
        fragment.getCalContractAmountUseCardCouponAndService(fragment.baseServiceList, fragment.mBillingMethodList)
        // Reports the checkbox click to the analytics library.
        SensorsDataAutoTrackHelper.trackViewOnClick(button)
    }

    /**
     * 打点
     */
    private fun uploadAnalysys(isPick: Boolean) {
        // Stores report their id when storeType is 1 and their shopSeq otherwise, for both pickup
        // and return.
        var shopId: Long? = null
        if (isPick) {
            shopId = if(pickShopInfo?.storeType==1) {
                pickShopInfo?.id
            }else{
                pickShopInfo?.shopSeq
            }
            var branchType = ""
            var branchName = ""
            var distance = 0f
            //取车点
            if (pickShopInfo?.deliveryServiceId==-1L) {
                //门店
                branchType = if(pickShopInfo?.storeType==1) {
                    "实体门店"
                }else{
                    "虚拟门店"
                }
                // Shops use baiduLatitude and baiduLongitude for the distance. Delivery points use
                // baidu_lat and baidu_lng.
                branchName = pickShopInfo?.storeName?:""
                val location = MapUtil.getCurrentLocation()
                // The distance is computed in the same units the pickup handler compares with 1000
                // and then divided by 1000, so 2500 becomes 2.5. Without a current location it
                // stays 0.
                if (location != null) {
                    distance = MapUtil.getDistanceFromAToB(location,
                        LatLng(
                            ComUtility.objectToDouble(pickShopInfo?.baiduLatitude),
                            ComUtility.objectToDouble(pickShopInfo?.baiduLongitude)
                        )
                    ) / 1000F
                }

            } else {
                branchName = pickShopInfo?.poiName?:""
                //网点
                val location = MapUtil.getCurrentLocation()
                if (location != null) {
                    distance = MapUtil.getDistanceFromAToB(location,
                        LatLng(
                            ComUtility.objectToDouble(pickShopInfo?.baidu_lat),
                            ComUtility.objectToDouble(pickShopInfo?.baidu_lng)
                        )
                    ) / 1000F
                }else{
                    distance = 0F
                }
                branchType = "实体网点"
            }
            ToolsAnalysysBury.branchClick(_mActivity as Context,"预约用车日租",shopId.toString(),branchType,branchName,pickShopInfo?.storeType.toString(),bookVehicleModel?.mileage?:0,distance)
        } else {
            // Same rules as the pickup branch, applied to the return shop.
            shopId =
                if(returnShopInfo?.storeType==1) {
                    returnShopInfo?.id
                }else{
                    returnShopInfo?.shopSeq
                }
            var branchType = ""
            var branchName = ""
            var distance = 0f
            //还车点
            if (returnShopInfo?.deliveryServiceId==-1L) {
                //门店
                branchType =
                    if(returnShopInfo?.storeType==1) {
                        "实体门店"
                    }else{
                        "虚拟门店"
                    }
                branchName = returnShopInfo?.storeName?:""
                val location = MapUtil.getCurrentLocation()
                if (location != null) {
                    distance = MapUtil.getDistanceFromAToB(location,
                        LatLng(
                            ComUtility.objectToDouble(returnShopInfo?.baiduLatitude),
                            ComUtility.objectToDouble(returnShopInfo?.baiduLongitude)
                        )
                    ) / 1000F
                }

            } else {
                branchName = returnShopInfo?.poiName?:""
                val location = MapUtil.getCurrentLocation()
                if (location != null) {
                    distance = MapUtil.getDistanceFromAToB(location,
                        LatLng(
                            ComUtility.objectToDouble(returnShopInfo?.baidu_lat),
                            ComUtility.objectToDouble(returnShopInfo?.baidu_lng)
                        )
                    ) / 1000F
                }
                //网点
                branchType = "实体网点"
            }
            // Records the return side under the same event name as pickup; only the shop fields
            // differ.
            ToolsAnalysysBury.branchClick(_mActivity as Context,"预约用车日租",shopId.toString(),branchType,branchName,returnShopInfo?.storeType.toString(),bookVehicleModel?.mileage?:0,distance)

        }
    }

    // The fragment that edits an existing vehicle order.
    // This part builds the modify-order request from the selected vehicle, pick-up and return shops,
    // dates, coupons and contract data, and shows error messages.
    // Members used here but declared elsewhere in the class:
    //   private fun calculationDistance(sendPickUpInfo: SendPickUpInfo?, isSendVeh: Int?): String

    //取车点信息
    //还车点信息
    //预计用车时间
    //预计还车时间
    //是否选择早起鸟惠骑早起鸟  1选择  2不选择
    //卡Id
    //优惠券Id
    //套餐ID
    //活动Id
    // 无忧取送服务费
    //车型信息
    //车辆费用信息
    // 合同id(修改订单的时候有用)
    // 绑定车id


    // 是否勾选无忧送取车





    private fun createOrder() {
        // Finds the first checked guarantee service. Types 35 and 4 are sent with 5 appended, so
        // "35" becomes "35,5" and "4" becomes "4,5". Type 5 is sent alone, and no selection sends
        // "".
        var baseServiceFeeType = ""

        if (baseServiceList.isNotEmpty()) {
            for (storeBaseServiceInfo in baseServiceList) {
                if (storeBaseServiceInfo.checked) {
                    baseServiceFeeType = storeBaseServiceInfo.baseServiceFeeType.toString()
                    break
                }
            }
        }

        if("35" == baseServiceFeeType){
            baseServiceFeeType= "$baseServiceFeeType,5";
        } else if("4" == baseServiceFeeType){
            baseServiceFeeType= "$baseServiceFeeType,5";
        }
        // Every force-unwrap here needs the ids, shopSeq, dates, deliveryServiceIds and the
        // matching name for shop or delivery mode to be present, otherwise submitting throws.
        // Shops send storeName and baiduLongitude/baiduLatitude, while delivery points send
        // poiName and baidu_lng/baidu_lat as text.
        presenter?.modifyContract(
            CreateContractReq(
            bookVehicleModel?.goodsModelId!!,
            pickShopInfo?.id!!,
            pickShopInfo?.shopSeq!!,
            returnShopInfo?.id!!,       //还车点ID
            returnShopInfo?.shopSeq!!,
            planPickupDate!!,
            planReturnDate!!,
            packageId,
            baseServiceFeeType,
            userCardNo,
            couponSeq,
            activityId,
            if (pickShopInfo?.deliveryServiceId!! == -1L) 2 else 1,     //是否勾选上门取车  1勾选  2 未勾选
            if (pickShopInfo?.deliveryServiceId!! == -1L) pickShopInfo?.storeName!! else pickShopInfo?.poiName!!,  //上门取车地点名称（简单）
            pickShopInfo?.poiAddress ?: "",                   //上门取车地点PoiAddress（详细）
            if (pickShopInfo?.deliveryServiceId!! == -1L) pickShopInfo?.baiduLongitude ?: "" else pickShopInfo?.baidu_lng.toString(),     //上门取车地点经度
            if (pickShopInfo?.deliveryServiceId!! == -1L) pickShopInfo?.baiduLatitude ?: "" else pickShopInfo?.baidu_lat.toString(),      //上门取车地点纬度
            calculationDistance(pickShopInfo!!, if(pickShopInfo?.deliveryServiceId == -1L) 0 else 1),
            pickShopInfo?.deliveryServiceId!!,               //无忧取送时，取车点ID
            if (returnShopInfo?.deliveryServiceId!! == -1L) 2 else 1,     //是否勾选上门还车  1勾选  2 未勾选
            if (returnShopInfo?.deliveryServiceId!! == -1L) returnShopInfo?.storeName!! else returnShopInfo?.poiName!!,  //上门还车地点名称
            returnShopInfo?.poiAddress ?: "",                   //上门还车地点PoiAddress
            if (returnShopInfo?.deliveryServiceId!! == -1L) returnShopInfo?.baiduLongitude ?: "" else returnShopInfo?.baidu_lng.toString(),     //上门还车地点经度
            if (returnShopInfo?.deliveryServiceId!! == -1L) returnShopInfo?.baiduLatitude ?: "" else returnShopInfo?.baidu_lat.toString(),      //上门还车地点纬度
            calculationDistance(returnShopInfo!!, if(returnShopInfo?.deliveryServiceId == -1L) 0 else 1),
            returnShopInfo?.deliveryServiceId!!,                     //上门还车时，还车点ID
            isEarlyBird,
            userAccompanyingCardId,
            contractId ?: "",
            bookVehicleModel?.storeVehicleModelId ?: 0,
            bookVehicleModel?.isDuplicate ?: 0,
            prepaidInfo?.selfOperatedDiscountId ?: 0,
                if (isCheckChargeCareFree) chargeWayAmount else 0.0
        ))
    }

    /**
     * All three error callbacks show the server message as a toast without an icon.
     */
    override fun setEffectiveServiceFeeForAppError(msg: String) {
        ToastNoicon.getToastView(_mActivity,msg)
    }

    override fun showQueryDailyOrderPackageByPackageIdError(msg: String?) {
        ToastNoicon.getToastView(_mActivity,msg)
    }










    override fun showQueryDailyOrderPackageError(msg: String?) {
        ToastNoicon.getToastView(_mActivity, msg)
    }

    /**
     * A null response is ignored.
     */
    override fun queryServiceFeeInfoList(queryGuaranteeServiceFeesRes: QueryGuaranteeServiceFeesRes?) {
        if (queryGuaranteeServiceFeesRes != null) {
            // A grayFlag of 1 selects the ql service list; any other value selects the old one. An
            // empty list returns early, so chooseTime is not reset and no price is calculated.
            val details =
                if (queryGuaranteeServiceFeesRes.grayFlag == 1) queryGuaranteeServiceFeesRes.qlServiceFeesDetails else queryGuaranteeServiceFeesRes.oldServiceFeesDetails
            if (details.isNullOrEmpty()) {
                return
            }

            // One column per service keeps all options on a single row.
            layoutManager?.spanCount = details.size

            if (!chooseTime) {
                for (info in details) {
                    when (info.guaranteeServiceType) {
                        // Maps guaranteeServiceType 1, 2 and 3 to fee types 5, 4 and 35. Services
                        // with other types keep the fee type they arrived with.
                        1 -> info.baseServiceFeeType = 5
                        2 -> info.baseServiceFeeType = 4
                        3 -> info.baseServiceFeeType = 35
                    }
                }
                // The response list itself becomes the adapter data. Later taps and setBottomData
                // change these same objects.
                baseServiceList = details
                if (details.size < 3) {//默认选中列表中第一个类型为5、4或35的服务
                    // With fewer than three services, only the first one whose type is 5, 4 or 35
                    // is marked checked. The non-local return stops the loop there. Items not
                    // reached keep whatever checked value they arrived with.
                    run out@ {
                        baseServiceList.forEach{
                            if (it.baseServiceFeeType == 5) {
                                it.checked = (it.baseServiceFeeType == 5)
                                return@out
                            } else if (it.baseServiceFeeType == 4) {
                                it.checked = (it.baseServiceFeeType == 4)
                                return@out
                            }else if (it.baseServiceFeeType == 35) {
                                it.checked = (it.baseServiceFeeType == 35)
                                return@out
                            }
                        }
                    }
                } else {//默认选中类型为5的服务
                    // With three or more services, exactly the type 5 items end up checked and
                    // every other item is cleared.
                    for (info in baseServiceList) {
                        info.checked = (info.baseServiceFeeType == 5)
                    }
                }
                baseServiceAdapter?.setNewData(baseServiceList)

                // The defaults of 15 days and capped 2 apply only when the list holds no service
                // of that type, so they are never shown.
                var yhDay = 15
                var yhCapped = 2
                var yhHave = false

                var sxDay = 15
                var sxCapped = 2
                var sxHave = false

                for (info in baseServiceList) {
                    if (info.baseServiceFeeType == 4) {
                        yhHave = true
                        yhDay = info.maxChargingDays
                        yhCapped = info.capped
                    } else if (info.baseServiceFeeType == 35) {
                        sxHave = true
                        sxDay = info.maxChargingDays
                        sxCapped = info.capped
                    }
                }
                // A grayFlag of 1 uses each service's own limit when capped is 1. For example,
                // both capped at 10 days give one shared sentence, while 10 and 15 give two. Other
                // grayFlag values always show a fixed limit of 7 days. When neither type 4 nor 35
                // is present, the text is left unchanged.
                if (yhHave && sxHave) {
                    if (queryGuaranteeServiceFeesRes.grayFlag == 1) {
                        if (yhCapped == 1 && sxCapped == 1) {
                            if (yhDay == sxDay) {
                                requireView().findViewById<TextView>(R.id.tv_service_desc).text = "优享/尊享服务最多收取 $yhDay 天费用"
                            } else {
                                requireView().findViewById<TextView>(R.id.tv_service_desc).text = "优享服务最多收取 $yhDay 天费用，尊享服务最多收取 $sxDay 天费用"
                            }
                        } else if (yhCapped == 1) {
                            requireView().findViewById<TextView>(R.id.tv_service_desc).text = "优享服务最多收取 $yhDay 天费用"
                        } else if (sxCapped == 1) {
                            requireView().findViewById<TextView>(R.id.tv_service_desc).text = "尊享服务最多收取 $sxDay 天费用"
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_service_desc).text = ""
                        }

                    } else {//固定最多收取7天
                        requireView().findViewById<TextView>(R.id.tv_service_desc).text = "优享/尊享服务最多收取 7 天费用"
                    }
                } else if (yhHave) {
                    if (queryGuaranteeServiceFeesRes.grayFlag == 1) {
                        if (yhCapped == 1) {
                            requireView().findViewById<TextView>(R.id.tv_service_desc).text = "优享服务最多收取 $yhDay 天费用"
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_service_desc).text = ""
                        }
                    } else {//固定最多收取7天
                        requireView().findViewById<TextView>(R.id.tv_service_desc).text = "优享服务最多收取 7 天费用"
                    }

                } else if (sxHave) {
                    if (queryGuaranteeServiceFeesRes.grayFlag == 1) {
                        if (sxCapped == 1) {
                            requireView().findViewById<TextView>(R.id.tv_service_desc).text = "尊享服务最多收取 $sxDay 天费用"
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_service_desc).text = ""
                        }
                    } else {//固定最多收取7天
                        requireView().findViewById<TextView>(R.id.tv_service_desc).text = "尊享服务最多收取 7 天费用"
                    }
                }
            }
            // Runs for every non-empty response, even when the list was kept, so the price always
            // follows the newest fees.
            chooseTime = false
            getCalContractAmountUseCardCouponAndService(baseServiceList, mBillingMethodList)
        }
    }

    /**
     * Sends one car-detail analytics event built from the current selection and the amount text
     * shown at the bottom.
     */
    private fun uploadAnalysysCarDetail() {
        // oilType 0 reports as electric. Every other value, hybrid included, reports as fuel.
        val jiBieStr = if (bookVehicleModel?.oilType == 0) {
            "电动车"
        } else {
            "燃油车"
        }
        // Minutes between pickup and return, less one, later truncated with toInt.
        val timeDiff = DateUtil.getMinute(DateUtil.getDate(planPickupDate), planReturnDate) - 1
        val takeNoStr: String?
        val takeWayStr: String?
        val takeAddrStr: String
        if (pickShopInfo?.storeType == 1) {
            takeNoStr = pickShopInfo?.id.toString()
        } else {
            takeNoStr = pickShopInfo?.shopSeq.toString()
        }
        if (pickShopInfo?.deliveryServiceId == -1L) {
            takeWayStr = if (pickShopInfo?.storeType == 1) "实体门店" else "虚拟门店"
            takeAddrStr = pickShopInfo?.storeName ?: ""
        } else {
            takeWayStr = "实体网点"
            takeAddrStr = pickShopInfo?.poiName ?: ""
        }
        val returnNoStr: String?
        val returnWayStr: String?
        val returnAddrStr: String
        if (returnShopInfo?.storeType == 1) {
            returnNoStr = returnShopInfo?.id.toString()
        } else {
            returnNoStr = returnShopInfo?.shopSeq.toString()
        }
        if (returnShopInfo?.deliveryServiceId == -1L) {
            returnWayStr = if (returnShopInfo?.storeType == 1) "实体门店" else "虚拟门店"
            returnAddrStr = returnShopInfo?.storeName ?: ""
        } else {
            returnWayStr = "实体网点"
            returnAddrStr = returnShopInfo?.poiName ?: ""
        }

        // Each loop assigns rather than appends, so only the last package name with a trailing "_"
        // is kept. A non-empty moreTimeCanUsePackage list overrides the other list.
        var packageNameStr: String = ""
        if (!dailyOrderPackage?.canUsePackageCal.isNullOrEmpty()) {
            dailyOrderPackage?.canUsePackageCal?.forEach { item ->
                item.packageInfo?.let {
                    packageNameStr = "${it.packageName}" + "_"
                }
            }
        }
        if (!dailyOrderPackage?.moreTimeCanUsePackage.isNullOrEmpty()) {
            dailyOrderPackage?.moreTimeCanUsePackage?.forEach { item ->
                packageNameStr = "${item.packageName}" + "_"
            }
        }

        ToolsAnalysysBury.carDetail(_mActivity,
            bookVehicleModel?.goodsModelName,
            jiBieStr,
            requireView().findViewById<TextView>(R.id.tv_vdf_vehicle_door).text.toString(),
            timeDiff.toInt(),
            planPickupDate,
            takeNoStr,
            takeWayStr,
            takeAddrStr,
            pickShopInfo?.cityName,
            planReturnDate,
            returnNoStr,
            returnWayStr,
            returnAddrStr,
            returnShopInfo?.cityName,

            packageNameStr,
            requireView().findViewById<MediumBoldTextView>(R.id.tv_amount).text.toString(),
            bookVehicleModel?.mileage ?: 0,
            ""
            )

    }

    /**
     * Stores both results before the UI reads them. setBottomData runs before setBottomButtonText,
     * so the button logic's amount text and hidden strike-through price win. The analytics call
     * comes last and reads that final amount.
     */
    override fun showQueryDailyOrderPackageByPackageIdSuccess(calModifyRes: CalAmountForModifyContractRes, calRes: CalContractAmountUseCardCouponAndServiceRes) {
        calAmountForModifyContractRes = calModifyRes
        prepaidInfo = calRes
        setBottomData()
        setBottomButtonText()
        uploadAnalysysCarDetail()

        // 设置 favor 周包月信息
        setWeekOrMonth(calRes)
    }

    /**
     * Loads the bold font from assets on every call.
     */
    private fun setWeekOrMonth(data: CalContractAmountUseCardCouponAndServiceRes?) {
        // 配置字体
        val tf = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        requireView().findViewById<MediumBoldTextView>(R.id.tvFavorAmount).typeface = tf

        // The discount amount text is written even when the group stays hidden.
        val activityDeduction = data?.activityDeduction
        // 先隐藏周月包优惠金额
        requireView().findViewById<Group>(R.id.groupWeekOrMonthFavor).gone()

        // 设置周包月优惠金额
        requireView().findViewById<MediumBoldTextView>(R.id.tvFavorAmount).text = activityDeduction?.selfOperatedDiscountAmount

        // Fewer than 7 activity days, or no deduction at all, keeps the group hidden. 7 to 29 days
        // shows the week icon, and 30 or more shows the month icon. For example, 14 days gives
        // week and 45 gives month.
        if ((activityDeduction?.activityDay ?: 0) >= 7 && (activityDeduction?.activityDay ?: 0) < 30) {
            requireView().findViewById<ImageView>(R.id.ivWeekOrMonth).setBackgroundResource(R.mipmap.icon_order_page_week)
            requireView().findViewById<Group>(R.id.groupWeekOrMonthFavor).visible()
        } else if ((activityDeduction?.activityDay ?: 0) >= 30) {
            requireView().findViewById<ImageView>(R.id.ivWeekOrMonth).setBackgroundResource(R.mipmap.icon_order_page_month)
            requireView().findViewById<Group>(R.id.groupWeekOrMonthFavor).visible()
        }
    }



    /**
     * Acts only while the offer-detail page is in this fragment's stack and the result carries an
     * activity deduction. It then posts the recalculated amounts to that page instead of changing
     * this screen.
     */
    override fun showQueryDailyOrderPackageByPackageIdSuccessByOffer(prepaidInfo: CalContractAmountUseCardCouponAndServiceRes) {
        findFragment(RouteUtils.getVehicleOfferDetailsStoreFragment2().javaClass)?.let {
            prepaidInfo.activityDeduction?.let {
                BusManager.getBus().post(
                    RefreshOfferDetailStoreEvent(
                        prepaidInfo.activityDeduction!!,
                        prepaidInfo.canUseCouponRentAmount,
                        prepaidInfo.accompanyingCardInfo,
                        prepaidInfo.amount,
                        prepaidInfo.selfOperatedDiscountId
                    )
                )
            }
        }
    }

    /**
     * Submits the modification. The submit click calls this directly outside the waiting-page
     * flow.
     */
    override fun calAmount() {
        createOrder()
    }

    // Shows the amount to pay or refund and the matching submit button text.
    private fun setBottomButtonText() {
        // Hides the strike-through price that setBottomData may have shown.
        view!!.findViewById<TextView>(R.id.tv_amount_discount).setVisibility(View.GONE)
        // Nothing below runs before a modify-price result exists, so the button keeps its layout
        // text.
        if (null != calAmountForModifyContractRes) {
            view!!.findViewById<MediumBoldTextView>(R.id.tv_amount_title).setVisibility(View.VISIBLE)
            // From the waiting page the title is 预付款 and the full amount is shown. Any amount
            // above 0 makes the button 去支付; an empty or zero amount makes it 确认修改.
            if (JumpPage.WAITING_FOR_PAGE == 1) {
                view!!.findViewById<MediumBoldTextView>(R.id.tv_amount_title).setText("预付款")
                view!!.findViewById<MediumBoldTextView>(R.id.tv_amount).setText(if (null != calAmountForModifyContractRes?.amount) calAmountForModifyContractRes?.amount!! else "")
                if (!TextUtils.isEmpty(calAmountForModifyContractRes?.amount) && (if (null != calAmountForModifyContractRes?.amount) calAmountForModifyContractRes?.amount!!.toFloat() else 0f) > 0f) {
                    view!!.findViewById<MediumBoldTextView>(R.id.tv_submit).setText("去支付")
                } else {
                    view!!.findViewById<MediumBoldTextView>(R.id.tv_submit).setText("确认修改")
                }
            } else {
                // transType 1 means an amount to pay up. A positive diffPrice gives 去支付 and zero
                // or less gives 确认修改. An empty diffPrice leaves the button text as it was. A
                // non-numeric diffPrice throws in toFloat.
                if (calAmountForModifyContractRes?.transType == 1) {
                    view!!.findViewById<MediumBoldTextView>(R.id.tv_amount_title).text = "需补交"

                    if (!TextUtils.isEmpty(calAmountForModifyContractRes?.diffPrice)) {
                        if ((if (null != calAmountForModifyContractRes?.diffPrice) calAmountForModifyContractRes?.diffPrice!!.toFloat() else 0f) > 0f) {
                            view!!.findViewById<MediumBoldTextView>(R.id.tv_submit).text = "去支付"
                        } else {
                            view!!.findViewById<MediumBoldTextView>(R.id.tv_submit).text = "确认修改"
                        }
                    }
                } else if (calAmountForModifyContractRes?.transType == 2) {
                    // transType 2 is a refund, so the button only confirms. Any other transType
                    // shows the title without changing its text.
                    view!!.findViewById<MediumBoldTextView>(R.id.tv_amount_title).text = "将退还"
                    view!!.findViewById<MediumBoldTextView>(R.id.tv_submit).text = "确认修改"
                }
                // Shows the difference whatever the transType, or empty when there is none.
                view!!.findViewById<MediumBoldTextView>(R.id.tv_amount).text = if (null != calAmountForModifyContractRes?.diffPrice) calAmountForModifyContractRes?.diffPrice!! else ""
            }
        }
    }

    /**
     * Fills the bottom bar from prepaidInfo. It also decides, once on the first result, which
     * guarantee service to preselect from the original order, and adjusts the selection when a
     * companion card applies.
     */
    private fun setBottomData() {
        val accompanyingCardInfo: CalAccompanyingCardInfo? = prepaidInfo?.accompanyingCardInfo
        var chooseId = 4  // 默认选中的服务费类型
        // String templates show "null" when no price result is stored.
        view!!.findViewById<MediumBoldTextView>(R.id.tv_amount).text = "${prepaidInfo?.amount}"
        view!!.findViewById<TextView>(R.id.tv_amount_discount).text = "${prepaidInfo?.standardCalAmount ?: 0}元"
        // The strike-through price is hidden, while still taking space, when the amount equals the
        // standard amount.
        if (prepaidInfo?.amount == prepaidInfo?.standardCalAmount) {
            view!!.findViewById<TextView>(R.id.tv_amount_discount).visibility = View.INVISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.tv_amount_discount).visibility = View.VISIBLE
        }
        val activityDeductionInfo: ActivityDeductionInfo? = prepaidInfo?.activityDeduction
        // The advance amount row becomes tappable from here on. Its handler still needs
        // calAmountForModifyContractRes.
        view!!.findViewById<ConstraintLayout>(R.id.cl_vdf_advance_amount)?.visibility = View.VISIBLE
        view!!.findViewById<MediumBoldTextView>(R.id.tv_amount)?.textSize = 18F

        val discountTotalAmount = activityDeductionInfo?.discountTotalAmount?.toFloat() ?: 0F
        val recommendCarActivityDeductibleAmount = activityDeductionInfo?.recommendCarActivityDeductibleAmount?.toFloat()
                ?: 0F
        // The discount row appears when there is any saving: a positive total or recommended
        // amount, any usable card or coupon, a companion card with a positive id, or a positive
        // self-operated discount.
        if (discountTotalAmount > 0F || recommendCarActivityDeductibleAmount > 0F || activityDeductionInfo?.userCardNum ?: 0 > 0 || activityDeductionInfo?.couponNum ?: 0 > 0 || (accompanyingCardInfo != null && accompanyingCardInfo.userAccompanyingCardId > 0)
                || (!TextUtils.isEmpty(activityDeductionInfo?.selfOperatedDiscountAmount) && activityDeductionInfo?.selfOperatedDiscountAmount?.toFloat() ?: 0F > 0F)) {
            view!!.findViewById<RelativeLayout>(R.id.rl_vdf_discount_details).visibility = View.VISIBLE
            // The buy-card hint shows only when buying a card would save more, and repeats that
            // amount.
            if (recommendCarActivityDeductibleAmount > 0F) {
                view!!.findViewById<TextView>(R.id.tv_vdf_buy_card).text = "买卡再减${activityDeductionInfo?.recommendCarActivityDeductibleAmount}元  "
                view!!.findViewById<TextView>(R.id.tv_vdf_buy_card).visibility = View.VISIBLE
            } else {
                view!!.findViewById<TextView>(R.id.tv_vdf_buy_card).visibility = View.GONE
            }
            if (discountTotalAmount == 0f) {
                view!!.findViewById<TextView>(R.id.tv_vdf_deduction).text = "已抵扣0元"
            } else {
                view!!.findViewById<TextView>(R.id.tv_vdf_deduction).text = "已抵扣${activityDeductionInfo?.discountTotalAmount}元"
            }
        } else {
            view!!.findViewById<RelativeLayout>(R.id.rl_vdf_discount_details).visibility = View.GONE
        }
        //隐藏掉上一次操作的卡信息卡片
        view!!.findViewById<RelativeLayout>(R.id.rl_shared_card).visibility = View.GONE
        // The card banner is hidden first, then shown again only when the result offers a card to
        // buy.
        if (accompanyingCardInfo != null) {
            // A positive buy-card activity id plays the card animation once and shows the
            // best-match amount.
            if (accompanyingCardInfo.buyAccompanyingCardActivityId > 0) {
                val reduceToBestMatchAmount = accompanyingCardInfo.reduceToBestMatchAmount
                view!!.findViewById<RelativeLayout>(R.id.rl_shared_card).visibility = View.VISIBLE
                view!!.findViewById<LottieAnimationView>(R.id.iv_card_lottie_bg).setAnimation("lottie_store_package_card.json")
                view!!.findViewById<LottieAnimationView>(R.id.iv_card_lottie_bg).repeatCount = 0
                view!!.findViewById<LottieAnimationView>(R.id.iv_card_lottie_bg).playAnimation()
                view!!.findViewById<MediumBoldTextView>(R.id.tv_card_with2).text = reduceToBestMatchAmount ?: ""
            }
            // A positive user card id is kept for later requests.
            if (accompanyingCardInfo.userAccompanyingCardId > 0) {
                userAccompanyingCardId = accompanyingCardInfo.userAccompanyingCardId
                // On the first result, the original order's services pick the type: 35 if present,
                // else 4, else 5. It is applied only when the user has not yet tapped a service.
                // Three copies of this block exist below, one per card case, so a change must be
                // made in all of them.
                if (firstSet) {
                    firstSet = false
                    var isCheckBottomServiceFeeType = false
                    if (contractIdChooseServiceIds?.isNotEmpty() == true) {
                        isCheckBottomServiceFeeType = true
                        val haveShareService = haveServiceType(35, contractIdChooseServiceIds!!)
                        if (haveShareService) {
                            chooseId = 35   //已选取
                        } else {
                            // 设置默认选取费用类型：有4则选4，否则选5
                            val haveRushService = haveServiceType(4, contractIdChooseServiceIds!!)
                            if (haveRushService) {
                                chooseId = 4 //已选取
                            } else {
                                chooseId = 5  //默认
                            }
                        }
                    }
                    if (isCheckBottomServiceFeeType && !refreshSharedCardList) {
                        // 切换选中的服务项
                        if (baseServiceList.isNotEmpty()) {
                            for (index in 0 until baseServiceList.size) {
                                baseServiceList[index].checked = baseServiceList[index].baseServiceFeeType == chooseId
                            }
                            baseServiceAdapter?.setNewData(baseServiceList)
                        }
                    }
                } else {
                    // On later results with a card, an exemption of amountType 4 switches the
                    // selection to type 4, unless the user has picked a service by hand.
                    val accompanyingCardInfoExemptionAmount = prepaidInfo?.accompanyingCardInfoExemptionAmount
                    if (!accompanyingCardInfoExemptionAmount.isNullOrEmpty()) {
                        var result = false
                        for (bean in accompanyingCardInfoExemptionAmount) {
                            if (bean.amountType == 4) {
                                result = true
                            }
                        }
                        if (result && !refreshSharedCardList) {
                            // 切换选中的服务项
                            if (baseServiceList.isNotEmpty()) {
                                for (index in 0 until baseServiceList.size) {
                                    baseServiceList[index].checked = baseServiceList[index].baseServiceFeeType == 4
                                }
                                baseServiceAdapter?.setNewData(baseServiceList)
                            }
                        }
                    }
                }
            } else {
                if (firstSet) {
                    firstSet = false
                    var isCheckBottomServiceFeeType = false
                    if (contractIdChooseServiceIds?.isNotEmpty() == true) {
                        isCheckBottomServiceFeeType = true
                        val haveShareService = haveServiceType(35, contractIdChooseServiceIds!!)
                        if (haveShareService) {
                            chooseId = 35   //已选取
                        } else {
                            // 设置默认选取费用类型：有4则选4，否则选5
                            val haveRushService = haveServiceType(4, contractIdChooseServiceIds!!)
                            if (haveRushService) {
                                chooseId = 4 //已选取
                            } else {
                                chooseId = 5  //默认
                            }
                        }
                    }
                    if (isCheckBottomServiceFeeType && !refreshSharedCardList) {
                        // 切换选中的服务项
                        if (baseServiceList.isNotEmpty()) {
                            for (index in 0 until baseServiceList.size) {
                                baseServiceList[index].checked = baseServiceList[index].baseServiceFeeType == chooseId
                            }
                            baseServiceAdapter?.setNewData(baseServiceList)
                        }
                    }
                }
            }
        } else {
            if (firstSet) {
                firstSet = false
                var isCheckBottomServiceFeeType = false
                if (contractIdChooseServiceIds?.isNotEmpty() == true) {
                    isCheckBottomServiceFeeType = true
                    val haveShareService = haveServiceType(35, contractIdChooseServiceIds!!)
                    if (haveShareService) {
                        chooseId = 35   //已选取
                    } else {
                        // 设置默认选取费用类型：有4则选4，否则选5
                        val haveRushService = haveServiceType(4, contractIdChooseServiceIds!!)
                        if (haveRushService) {
                            chooseId = 4 //已选取
                        } else {
                            chooseId = 5  //默认
                        }
                    }
                }
                if (isCheckBottomServiceFeeType && !refreshSharedCardList) {
                    // 切换选中的服务项
                    if (baseServiceList.isNotEmpty()) {
                        for (index in 0 until baseServiceList.size) {
                            baseServiceList[index].checked = baseServiceList[index].baseServiceFeeType == chooseId
                        }
                        baseServiceAdapter?.setNewData(baseServiceList)
                    }
                }
            }
        }
        // Requests the extra calculation described at setServiceFee, so the price reflects any
        // selection changed above.
        if (setServiceFee) {
            setServiceFee = false
            getCalContractAmountUseCardCouponAndService(baseServiceList, mBillingMethodList)
        }
    }

    /**
     * Scans the whole list and returns true if any element equals serviceType. An empty list gives
     * false.
     */
    private fun haveServiceType(serviceType: Int, list: ArrayList<Int>): Boolean {
        var result = false
        for (bean in list.iterator()) {
            if (bean == serviceType) {
                result = true
            }
        }
        return result
    }

    /**
     * Null or empty messages are dropped silently.
     */
    override fun showMessage(msg: String?) {
        if(msg!=null && msg != ""){
            ToastNoicon.getToastView(_mActivity,msg)
        }
    }

    /**
     * Loading is shown and hidden by posting bus events, not through a local dialog. The message
     * argument is ignored.
     */
    override fun showProgressDialog(msg: String?) {
        BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
    }

    override fun hideProgressDialog() {
        BusManager.getBus().post(BaseLoadingEvent(0, 1))
    }

    /**
     * Returns the stored distance and ignores isSendVeh. A null shop or distance throws.
     */
    private fun calculationDistance(sendPickUpInfo: SendPickUpInfo?, isSendVeh: Int?): String {
        val distance = sendPickUpInfo?.distance!!
        return distance
    }

    /**
     * Setting isChecked fires the checkbox listener only when the state actually changes, which
     * recalculates the price. If the box was already checked, only the flag is set again.
     */
    @Subscribe
    fun addChargeCareFreeEvent(event: AddChargeCareFreeEvent) {
        view!!.findViewById<CheckBox>(R.id.cbChargeCareFree).isChecked = true
        isCheckChargeCareFree = true
    }

    /**
     * 刷新预授权费用
     */
    @Subscribe
    fun refreshPrepaidInfo(event: RefreshPrepaidEvent) {
        // When a refresh is needed, the offer page's card, activity, coupon and companion card
        // choice is kept for all later requests.
        if (event.needRefresh) {
            userCardNo = event.userCardNo
            activityId = event.activityId
            couponSeq = event.couponSeq.toLong()
            userAccompanyingCardId = event.userAccompanyingCardId
            // A companion card id of 0 keeps the user's own service choice. Any other id forces
            // the type 5 service and lets setBottomData adjust it again. Both paths allow one
            // extra recalculation through setServiceFee.
            if(userAccompanyingCardId==0L){
                setServiceFee = true
                refreshSharedCardList = true
            }else{
                setServiceFee = true
                refreshSharedCardList = false
                // 切换选中的服务项
                for (index in 0 until baseServiceList.size) {
                    baseServiceList[index].checked = baseServiceList[index].baseServiceFeeType == 5
                }
                baseServiceAdapter?.setNewData(baseServiceList)
            }
            getCalContractAmountUseCardCouponAndService(baseServiceList, mBillingMethodList)
        } else {
            // Without a refresh, the event values feed a preview calculation only and are not
            // stored. The result goes back to the offer page through the ByOffer callback.
            getCalContractAmountUseCardCouponAndServiceByOffer(baseServiceList, mBillingMethodList, event.userCardNo, event.activityId, event.couponSeq.toLong(), event.userAccompanyingCardId)
        }
    }


    //租车天数



    /**
     * 支付结果为 chargeType 14 且成功时, 重新获取有效服务费
     */
    @Subscribe
    fun buySharedCardEvent(paySuccessEvent: PaySuccessEvent?) {
        // Only a charge of type 14 with payStatus 0 triggers a refresh. The effective fees are
        // then requested again exactly as in initView.
        if (paySuccessEvent != null && paySuccessEvent.chargeType == 14) {
            if (paySuccessEvent.payStatus == 0) {
                if (presenter != null) {
                    presenter?.getEffectiveServiceFeeForApp(
                        contractId ?: "",
                        GetEffectiveServiceFeeForAppReq(
                            pickShopInfo?.id!!,
                            bookVehicleModel?.goodsModelId!!,
                            planPickupDate!!,
                            if (pickShopInfo?.deliveryServiceId!! == -1L) 2 else 1,
                            if (returnShopInfo?.deliveryServiceId!! == -1L) 2 else 1,
                            pickShopInfo?.distance!!,
                            calculationDistance(
                                returnShopInfo,
                                if (returnShopInfo?.deliveryServiceId!! == -1L) 0 else 1
                            ),
                            rentDay,
                            planReturnDate!!,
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


    /**
     * 跳转登录事件
     */
    override fun toLogin() {
        // Opens the login page through the bus, not by starting it from this fragment.
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(
                RouteUtils.getLoginFragment(false)
            )
        )
    }

    /**
     * The first checked index is found in baseService but read from baseServiceList. Every caller
     * passes baseServiceList, so both refer to the same list.
     */
    private fun getCalContractAmountUseCardCouponAndService(
        baseService: List<StoreBaseServiceInfo>,
        mBillingList: List<VehicleDetailBillingMethodInfo>?
    ) {
        var baseServiceType: String? = ""
        if (!baseService.isNullOrEmpty()) {
            for (i in baseService.indices) {
                if (baseService[i].checked) {
                    baseServiceType = baseServiceList[i].baseServiceFeeType.toString()
                    break
                }
            }
        }
        // 基础服务 35 和 4 组合上服务类型 5
        if (baseServiceType == "35") {
            // Types 35 and 4 get ",5" appended, as in createOrder. Other types and "" are sent
            // unchanged.
            baseServiceType += ",5"
        } else if (baseServiceType == "4") {
            baseServiceType += ",5"
        }

        var mPreferentialPrice = "0"
        // The last checked billing item sets packageId and isEarlyBird, and the last item with
        // bestMatch 1 sets the preferential price. An empty list keeps the earlier packageId and
        // isEarlyBird and sends "0". A null list throws.
        for (i in mBillingList!!.indices) {
            if (mBillingList[i].isChecked) {
                packageId = mBillingList[i].packageId
                isEarlyBird = if (mBillingList[i].isCheckedEarlyBird) 1 else 2
            }

            if (mBillingList[i].bestMatch == 1) {
                mPreferentialPrice = mBillingList[i].totalAmount ?: "0"
            }
        }



        // Each calculation shows and reloads the cancel rules when early bird is not chosen, and
        // hides them when it is.
        if (isEarlyBird == 2) {
            requireView().findViewById<FrameLayout>(R.id.view_cancel_rule).visibility =
                View.VISIBLE
            initCancelRuleView()
        } else {
            requireView().findViewById<FrameLayout>(R.id.view_cancel_rule).visibility =
                View.GONE
        }


        // The final false marks a normal price update for this screen. The same force-unwrap
        // requirements as createOrder apply.
        presenter?.calContractAmountUseCardCouponAndService(
            CalAmountForModifyContractReq(
                packageId, userCardNo, activityId, couponSeq,
                bookVehicleModel?.goodsModelId!!,
                pickShopInfo?.id!!, returnShopInfo?.id!!,
                planPickupDate, planReturnDate,
                baseServiceType, if (pickShopInfo?.deliveryServiceId!! == -1L) 2 else 1,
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
                isEarlyBird, userAccompanyingCardId, mPreferentialPrice,
                contractId, pickShopInfo?.shopSeq ?: 0,
                returnShopInfo?.shopSeq ?: 0,
                (if (pickShopInfo?.deliveryServiceId!! == -1L) pickShopInfo?.storeName else pickShopInfo?.poiName)!!,
                (if (returnShopInfo?.deliveryServiceId!! == -1L) returnShopInfo?.storeName else returnShopInfo?.poiName)!!,
                pickShopInfo?.deliveryServiceId ?: 0,
                returnShopInfo?.deliveryServiceId ?: 0,
                if (isCheckChargeCareFree) chargeWayAmount else 0.0
            ), false
        )

    }

    /**
     * Builds the same request as the normal calculation, but with card, activity, coupon and
     * companion card ids supplied by the caller and not stored. It still updates packageId and
     * isEarlyBird. It leaves the cancel-rule view alone and passes true, so the result goes to the
     * offer page.
     */
    private fun getCalContractAmountUseCardCouponAndServiceByOffer(
        baseService: List<StoreBaseServiceInfo>,
        mBillingList: List<VehicleDetailBillingMethodInfo>?, userCardNo: Long, activityId: Long,
        couponSeq: Long, userAccompanyingCardId: Long
    ) {
        var baseServiceType: String? = ""
        if (!baseService.isNullOrEmpty()) {
            for (i in baseService.indices) {
                if (baseService[i].checked) {
                    baseServiceType = baseServiceList[i].baseServiceFeeType.toString()
                    break
                }
            }
        }
        // 基础服务 35 和 4 组合上服务类型 5
        if (baseServiceType == "35") {
            baseServiceType += ",5"
        } else if (baseServiceType == "4") {
            baseServiceType += ",5"
        }

        var mPreferentialPrice = "0"
        for (i in mBillingList!!.indices) {
            if (mBillingList[i].isChecked) {
                packageId = mBillingList[i].packageId
                isEarlyBird = if (mBillingList[i].isCheckedEarlyBird) 1 else 2
            }

            if (mBillingList[i].bestMatch == 1) {
                mPreferentialPrice = mBillingList[i].totalAmount ?: "0"
            }
        }
        presenter?.calContractAmountUseCardCouponAndService(
            CalAmountForModifyContractReq(
                packageId,
                userCardNo,
                activityId,
                couponSeq,
                bookVehicleModel?.goodsModelId!!,
                pickShopInfo?.id!!,
                returnShopInfo?.id!!,
                planPickupDate,
                planReturnDate,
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
                orderVehicleReduce?.id ?: 0, isEarlyBird, userAccompanyingCardId,
                mPreferentialPrice, contractId, pickShopInfo?.shopSeq ?: 0,
                returnShopInfo?.shopSeq ?: 0,
                (if (pickShopInfo?.deliveryServiceId!! == -1L) pickShopInfo?.storeName else pickShopInfo?.poiName)!!,
                (if (returnShopInfo?.deliveryServiceId!! == -1L) returnShopInfo?.storeName else returnShopInfo?.poiName)!!,
                pickShopInfo?.deliveryServiceId ?: 0,
                returnShopInfo?.deliveryServiceId ?: 0,
                if (isCheckChargeCareFree) chargeWayAmount else 0.0
            ), true
        )
    }



    /**
     * description ：车辆详情页（修改订单）
     */

    private var loginDialog: LoginDialog? = null

    override fun showInspection(msg: String) {
        // The dialog is built on every call, here and in cancelOrder, so each call shows its own
        // message and last argument.
        orderVehicleDialog?.dismiss()
        orderVehicleDialog = DialogNoTitleOneButton(_mActivity as Context, msg, "我知道了", 8)
        orderVehicleDialog?.show()
    }

    /**
     * Uses 0 as the last dialog argument where showInspection uses 8.
     */
    override fun cancelOrder(msg: String) {
        orderVehicleDialog?.dismiss()
        orderVehicleDialog = DialogNoTitleOneButton(_mActivity as Context, msg, "我知道了", 0)
        orderVehicleDialog?.show()
    }

    /**
     * The flow depends on where the screen was opened from. From the waiting page, a positive
     * amount goes to the advance payment page; otherwise the waiting list is refreshed and the
     * stack is popped back to the main page.
     */
    override fun orderSuccess(createContractRes: CreateContractRes) {
        if(JumpPage.WAITING_FOR_PAGE == 1){//如果是从待租车页面转过来的
            // An empty amount skips the toFloat call. A non-numeric amount throws.
            if(calAmountForModifyContractRes?.amount?.isNotEmpty()==true&& calAmountForModifyContractRes?.amount?.toFloat()!! >0f){//有预授权金额时，跳转授权金额页
                BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreOrderAdvanceFragment.newInstance(contractId, 1)))
            }else{
                BusManager.getBus().post(RefreshWaitingCarEvent())
                fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
            }
        }else{//不是待租车页面转过来的
            // In the other flow, transType 1 with a positive diffPrice, say "30", opens the
            // make-up payment page. Everything else refreshes, returns to the order list and shows
            // a toast.
            if(calAmountForModifyContractRes?.transType==1 && calAmountForModifyContractRes?.diffPrice?.isNotEmpty()==true && calAmountForModifyContractRes?.diffPrice?.toFloat()!! >0f){
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getModifyStoreOrderMakeUp(contractId, 1)))//transType修改订单的类型	    =1 补缴
            }else{
                // Returns to the order list without removing that page itself.
                BusManager.getBus().post(RefreshWaitingCarEvent())
                popTo(StoreOrderFragment::class.java,false)
                //修改订单成功  有差额时提示差额已原路退还
                if ( (calAmountForModifyContractRes?.diffPrice?.toFloat() ?: 0f)  == 0f){
                    // A zero or missing difference shows only 订单修改成功. Any other difference, such
                    // as a refund of "25", adds that the difference was refunded the original way.
                    ToastNoicon.getToastView(_mActivity as Context, "订单修改成功")
                }else{
                    ToastNoicon.getToastView(_mActivity as Context, "订单修改成功，差额已原路退还")
                }
            }
        }
    }

    /**
     * Records the dialog for analytics, then reuses one dialog instance, setting its texts again
     * before each show.
     */
    override fun pickedUpOrderDialog() {
        ToolsAnalysysBury.dialogShow(
            _mActivity as Context,
            "预约失败",
            "业务规则提示",
            "预约失败,请稍后重试",
            ""
        )
        if (dialogNoTitleTwoMsgOneButton == null) {
            dialogNoTitleTwoMsgOneButton = DialogNoTitleTwoMsgOneButton(_mActivity as Context)
        }
        dialogNoTitleTwoMsgOneButton?.setData(
            "预约失败",
            "预约失败,请稍后重试",
            _mActivity.resources.getString(R.string.tv_know),
            0
        )
        dialogNoTitleTwoMsgOneButton?.show()
    }

    /**
     * Needs the context to be a FragmentActivity; any other host makes the cast throw.
     */
    override fun notCreateMultipleOrders() {
        CommonOneButtonDialogFragment().show((context as FragmentActivity).supportFragmentManager, "CommonOneButtonDialogFragment")
    }

    /**
     * An empty list leaves the restrictions row as it was.
     */
    override fun setRestrictTravelRuleInfo(restrictTravelRuleInfo: List<RestrictTravelRuleInfo>) {
        if (restrictTravelRuleInfo.isEmpty()){
            return
        }

        requireView().findViewById<RelativeLayout>(R.id.rl_store_restrictions)?.visibility = View.VISIBLE

        // Shows the rules as a vertical carousel. More than one rule loops endlessly and
        // auto-scrolls every 3000 ms; a single rule does not loop.
        requireView().findViewById<UltraViewPager>(R.id.vp_restrictions)?.setScrollMode(UltraViewPager.ScrollMode.VERTICAL)
        var storeRestrictionsAdapter = StoreRestrictionsAdapter(_mActivity as Context, restrictTravelRuleInfo)
        requireView().findViewById<UltraViewPager>(R.id.vp_restrictions)?.setAdapter(storeRestrictionsAdapter)
        //设置轮播
        if (restrictTravelRuleInfo.size > 1) {
            requireView().findViewById<UltraViewPager>(R.id.vp_restrictions)?.setInfiniteLoop(true)
            requireView().findViewById<UltraViewPager>(R.id.vp_restrictions)?.setAutoScroll(3000)
        } else {
            requireView().findViewById<UltraViewPager>(R.id.vp_restrictions)?.setInfiniteLoop(false)
        }

        // A tap asks for the tapped rule's content by id. setRestrictTravelRuleContent opens it on
        // the restrictions page.
        storeRestrictionsAdapter.setClickPositionListener { position ->
            presenter?.getRestrictTravelRuleById(restrictTravelRuleInfo[position].id)
        }

    }

    override fun setRestrictTravelRuleContent(content: String) {
        BusManager.getBus().post(StartMainBrotherFragmentEvent(VehicleRestrictionsFragment.newInstance(content,"")))
    }

    /**
     * Opens the deposit page; the message is not shown.
     */
    override fun toDeposit(msg: String) {
        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getDetopitNewFragment()))
    }

    /**
     * Pops the stack back to the main page.
     */
    override fun UnionPayDialog() {
        fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
    }


    override fun showMyIllegal(msg: String) {
        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getViolationFragment(msg)))


    }

    /**
     * Records the prompt, then builds the dialog only when none is cached. hideLivenessDialog
     * clears the cache, so each show after a dismissal starts fresh.
     */
    override fun showLivenessDialog() {
        ToolsAnalysysBury.dialogShow(
            _mActivity as Context,
            "认证提示弹窗",
            "系统提示",
            "暂未检测到有效的认证照片，无法预约车辆",
            ""
        )
        if (loginDialog == null) {
            loginDialog = LoginDialog(
                _mActivity as Context,
                "暂未检测到有效的认证照片，无法预约车辆",
                "请联系客服进行处理",
                "取消",
                "联系客服"
            )
            loginDialog?.setCancelable(false)
            // The sure button only closes the dialog.
            loginDialog?.setOnClickSure {
                hideLivenessDialog()
            }
            // The other button closes the dialog and asks for CALL_PHONE. When granted, it places
            // a call to the service number. When denied, it shows a toast and opens the app's
            // settings page. Failures are caught and printed.
            loginDialog?.setOnClickCacncle {
                hideLivenessDialog()
                try {
                    RxPermissions(_mActivity as Activity).requestEach(Manifest.permission.CALL_PHONE).subscribe { permission ->
                        if (permission.granted) {
                            val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"))
                            try {
                                _mActivity.startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            Toast.makeText(_mActivity as Context, "请授权电话权限！", Toast.LENGTH_LONG).show()
                            DeviceUtil.gotoAppDetailSetting(_mActivity as Context, "com.example.carsharing")
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        loginDialog?.show()
    }

    /**
     * Dismisses the dialog and forgets it, so the next show builds a new one.
     */
    private fun hideLivenessDialog() {
        if (loginDialog != null) {
            loginDialog?.dismiss()
            loginDialog = null
        }
    }

    /**
     * The cancel callback, on the 去人脸验证 button, starts face verification. isForeign 0 uses the
     * local liveness page; any other value opens the foreign certification page.
     */
    override fun showUpdataFaceDialog() {
        ToolsAnalysysBury.dialogShow(
            _mActivity as Context,
            "认证提示弹窗",
            "系统提示",
            "根据相关法律规定，您需要先进行人脸信息验证才可租车",
            ""
        )
        if (depositDoubleDialog == null) {
            depositDoubleDialog = DepositDoubleDialog(_mActivity as Context, "", "根据相关法律规定，您需要先进行人脸信息验证才可租车", "取消", "去人脸验证")
            depositDoubleDialog?.setOnClickSure {
                dissmissDepositDialog()
            }
            depositDoubleDialog?.setOnClickCacncle {
                dissmissDepositDialog()
                if (CommonConfig.isForeign == 0) {
                    startLivenessActivity()
                } else {
                    //海外人脸识别
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.startForeignCertification("",true)))
                }
            }
        }
        depositDoubleDialog?.show()
    }

    /**
     * The overlap type is ignored, and the same fixed message is shown every time.
     */
    override fun showOrderTimeOverlapDialog(isSeparate:Int) {
        CommonIvAndTvOneButtonDialogFragment("用车时间与已有订单时间重合") { }
            .show((_mActivity as FragmentActivity).supportFragmentManager,"CommonIvAndTvOneButtonDialogFragment")
    }


    /**
     * Dismisses and forgets the face prompt, so showUpdataFaceDialog builds it anew.
     */
    private fun dissmissDepositDialog() {
        if (depositDoubleDialog != null) {
            depositDoubleDialog?.dismiss()
            depositDoubleDialog = null
        }
    }

    /**
     * 跳转百度的活体检测页面
     */
    fun startLivenessActivity() {
        // All three permissions are needed before the liveness page starts.
        val PERMISSIONS = arrayOf(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        grantedCount = 0
        try {
            // requestEach reports each permission separately. The page starts only when the count
            // reaches 3, so camera granted and storage denied never starts it. A permission denied
            // with "never ask again" opens the settings prompt instead.
            RxPermissions(_mActivity as Activity).requestEach(*PERMISSIONS).subscribe { permission ->
                if (permission.granted) {
                    grantedCount++
                    if (grantedCount >= 3) {
                        val intent = Intent(context, FaceLivenessExpActivity::class.java)
                        intent.putExtra("step", 0)
                        intent.putExtra("operationType", 7)
                        // The result returns to onActivityResult under motionRequestCodeBD.
                        startActivityForResult(intent, motionRequestCodeBD)
                    }
                } else {
                    // Denied permission with ask never again
                    if (!permission.shouldShowRequestPermissionRationale) {
                        showPermissionDialog()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }



    //计划用车天数

    override fun userEventBus() = true
    override fun hasToolbar() = false

    override fun unFinishOrderCount(unFinishOrderCountRes: UnFinishOrderCountRes?) {
    }

    override fun showTime(info: EarliestOrderCalendarRes?) {
    }

    /**
     * The dialog is built once until hidePermissionDialog clears it. Its cancel button, labelled
     * 确定, opens the system settings.
     */
    private fun showPermissionDialog() {
        if (doubleButtonDialog == null) {
            doubleButtonDialog = DoubleButtonDialog(_mActivity, "提示", "刷脸开门需要相机、文件读取权限，请到设置打开", "", "取消", "确定")
            doubleButtonDialog!!.setOnClickSure {
                hidePermissionDialog()
            }
            doubleButtonDialog!!.setOnClickCacncle {
                hidePermissionDialog()
                DeviceUtil.gotoSetting(_mActivity)
            }
        }
        doubleButtonDialog?.show()
    }

    private fun hidePermissionDialog() {
        doubleButtonDialog?.dismiss()
        doubleButtonDialog = null
    }

    /**
     * States not listed here, such as 4 or 6, do nothing.
     */
    override fun startIdentityView(idCardIdentityBean: IdCardIdentityBean) {
        // States 1, 5 and 7 open the ID card page, 2 opens face certification, 3 opens the review page
        when (idCardIdentityBean.state) {
            1,
            5 -> {
                if (idCardIdentityBean.state == 1) {
                    showMessage("请先完成您的身份认证")
                } else if (idCardIdentityBean.state == 5) {
                    showMessage("身份认证失败，请先完成您的身份认证")
                }
                // Passes both the state and the identity type, so the ID card page can tell first
                // use, a failed check and an expired card apart.
                BusManager.getBus().post(StartMainBrotherFragmentEvent(IdCardAuthenticationFragment.newInstance(idCardIdentityBean.state, idCardIdentityBean.identityType)) as IEvent)
            }
            2 -> {
                showMessage("请先完成您的身份认证")
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.startFaceCertification("")) as IEvent)
            }
            3 -> {
                showMessage("身份认证审核中，请先完成您的身份认证")
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getIdCardSuccessFragment(true)) as IEvent)
            }

            7 -> {
                showMessage("身份证已过期，请先更新身份证")
                BusManager.getBus().post(StartMainBrotherFragmentEvent(IdCardAuthenticationFragment.newInstance(idCardIdentityBean.state, idCardIdentityBean.identityType)) as IEvent)
            }
        }
    }

    /**
     * Records the prompt and reuses one cached dialog until onDestroyView dismisses and clears it.
     */
    override fun showCheckingDialog() {
        ToolsAnalysysBury.dialogShow(
            context, "认证提示弹窗", "系统提示",
            "身份认证审核中，暂时无法预约", ""
        )
        if (userInfoCheckingDialog == null) {
            userInfoCheckingDialog = DialogNoTitleOneButton(_mActivity, "身份认证审核中，暂时无法预约", "我知道了", 0)
        }
        userInfoCheckingDialog?.show()
    }

    /**
     * A successful result uploads the face data. A result that is neither OK nor cancelled offers
     * a retry. A cancelled result does nothing.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // Request code 1 uploads without secBase64. Request code 0, the liveness page,
                // passes secBase64 too. Both pass dataKey as the key and as the file data.
                motionRequestCodeSt -> {
                    data?.run {
                        val uploadUrl = getStringExtra("uploadUrl")
                        val dataKey = getByteArrayExtra("dataKey")
                        faceUploadSuccess(uploadUrl, dataKey, dataKey,null)
                    }
                }
                motionRequestCodeBD -> {
                    data?.run {
                        val uploadUrl = getStringExtra("uploadUrl")
                        val dataKey = getByteArrayExtra("dataKey")
                        val secBase64 = getStringExtra("secBase64")
                        faceUploadSuccess(uploadUrl, dataKey, dataKey, secBase64)
                    }
                }
            }

        } else if (resultCode != RESULT_CANCELED) {
            // A new dialog is built for each failure. Its 再次尝试 callback restarts the whole
            // permission and liveness flow.
            var depositMoneyException =
                DepositDoubleDialog(_mActivity, "", "人脸识别失败", "放弃", "再次尝试")
            depositMoneyException.run {
                setCancelable(true)
                setOnClickSure {
                    depositMoneyException.dismiss()
                }
                setOnClickCacncle {
                    depositMoneyException.dismiss()
                    startLivenessActivity()
                }
                show()
            }
        }
    }

    /**
     * Shows loading, then uploads. The uploadUrl argument is not passed on; the presenter receives
     * an empty string in its place.
     */
    private fun faceUploadSuccess(
        uploadUrl: String?,
        dataKey: ByteArray?,
        fileData: ByteArray?,
        secBase64: String?
    ) {
        showProgressDialog("")
        presenter.orderVehicleUpdateFaceRecognitionPic(
            "", dataKey, fileData,
            secBase64
        )
    }

    /**
     * Hides the loading from faceUploadSuccess and offers to retry liveness with a new dialog.
     */
    override fun checkFaceFail() {
        hideProgressDialog()
        var faceCheckExceptionDialog =
            DepositDoubleDialog(_mActivity, "", "人脸验证失败，请确认是本人操作", "放弃", "再次尝试")
        faceCheckExceptionDialog.run {
            setCancelable(true)
            setOnClickSure {
                faceCheckExceptionDialog.dismiss()
            }
            setOnClickCacncle {
                faceCheckExceptionDialog.dismiss()
                startLivenessActivity()
            }
            show()
        }
    }

    @Subscribe
    fun getBaiduFaceResult(baiDuFaceEvent: BaiDuFaceEvent?) {
        baiDuFaceEvent?.run {
            // Only operationType 7 is kept. The data waits for onResume instead of uploading at
            // once.
            if (this.operationType == 7) {
                doEventBus = true
                baiduDataKey = this.dataKey
                baiduSecBase64 = this.secBase64
            }
        }
    }



    @Subscribe
    fun StoreAdvanceToSubmitEvent(mStoreAdvanceToSubmitEvent: StoreAdvanceToSubmitEvent?) {
        // Taps the submit button by code, so the bus event follows the same path and throttle as a
        // user tap.
        requireView().findViewById<MediumBoldTextView>(R.id.tv_submit).run {
            callOnClick()
        }
    }

    /**
     * Hides the cancel rules until the next price calculation with early bird off shows them
     * again.
     */
    @Subscribe
    fun dismissCancelView(event: CancelViewDismissEvent) {
        val viewCancel = requireView().findViewById<FrameLayout>(R.id.view_cancel_rule)
        viewCancel.gone()
    }

    override fun onResume() {
        super.onResume()
        // Uploads at most once per event, because the flag is cleared right after.
        if (doEventBus) {
            faceUploadSuccess(null, baiduDataKey, baiduDataKey, baiduSecBase64)
        }
        doEventBus = false
    }

    /**
     * Dismisses and forgets every cached dialog so none outlives the view, and resets the shared
     * click flag.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val timeOverLottie = requireView().findViewById<LottieAnimationView>(R.id.lottie_guide)
        timeOverLottie?.cancelAnimation()
        if (orderVehicleDialog != null) {
            orderVehicleDialog?.dismiss()
            orderVehicleDialog = null
        }
        if (dialogNoTitleTwoMsgOneButton != null) {
            dialogNoTitleTwoMsgOneButton?.dismiss()
            dialogNoTitleTwoMsgOneButton = null
        }

        hideLivenessDialog()
        dissmissDepositDialog()
        hidePermissionDialog()
        userInfoCheckingDialog?.dismiss()
        userInfoCheckingDialog = null
        ClickNotUse.clickStatus = false
    }


    /**
     * Priority 2 runs this ahead of lower-priority subscribers. EventBus allows cancelling
     * delivery only in POSTING mode, so the cancel stops the event from reaching them.
     * fragmentManager is force-unwrapped, so a detached fragment throws.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.POSTING)
    fun toMain(cancelModifyOrderEvent: CancelModifyOrderEvent) {
        EventBus.getDefault().cancelEventDelivery(cancelModifyOrderEvent)
        val fragmentManager = fragmentManager
        fragmentManager!!.popBackStack(RouteUtils.getMainFragment().id, 0)
    }


    companion object {
        /**
         * Bundles only the vehicle, the places, the dates and the day count. Fragments made here
         * therefore have contractId "" and no original services or order info.
         */
        fun newInstance(
            bookVehicleModel: GoodsVehicleModel,
            pickShopInfo: SendPickUpInfo,
            returnShopInfo: SendPickUpInfo,
            planPickupDate: String,
            planReturnDate: String,
            planUseDay: Int
        ): VehicleDetailModifyOrderFragment {
            val fragment = VehicleDetailModifyOrderFragment()
            val bundle = Bundle()
            bundle.putSerializable("bookVehicleModel", bookVehicleModel)
            bundle.putSerializable("pickShopInfo", pickShopInfo)
            bundle.putSerializable("returnShopInfo", returnShopInfo)
            bundle.putString("planPickupDate", planPickupDate)
            bundle.putString("planReturnDate", planReturnDate)
            bundle.putInt("planUseDay", planUseDay)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * These callbacks have empty bodies; this screen takes no action on those results.
     */
    override fun setStoreAvailableReduceActivitySuccess(result: HttpResult<GetStoreAvailableReduceActivityRes>) {
    }

    override fun setStoreAvailableReduceActivityError(msg: String?) {
    }

    override fun setEffectiveServiceFeeForApp(voidHttpResult: HttpResult<GetEffectiveServiceFeeForAppRes>) {
    }

    override fun showQueryDailyOrderPackageByPackageIdSuccess(result: HttpResult<CalContractAmountUseCardCouponAndServiceRes>) {
    }


    override fun setPackageRentAmountList(result: HttpResult<GetPackageRentAmountListRes>) {
    }

    override fun showQueryDailyOrderPackageByPackageIdSuccessByOffer(result: HttpResult<CalContractAmountUseCardCouponAndServiceRes>) {
    }


    override fun setStoreDetailInfoForApp(storeDetailInfo: GetStoreDetailInfoForAppRes) {
    }


}
