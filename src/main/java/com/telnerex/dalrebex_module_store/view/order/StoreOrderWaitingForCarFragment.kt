/*
 * Renders one store rental order from booking until pickup: contract status, pickup and return
 * modes, vehicle, store, prepayment and the ID, licence and deposit checks the renter must pass.
 * initView reads the contract id, builds the view models and fires the first requests; each
 * LiveData observer turns one response into view changes, and clicks either call a view-model
 * request or post a StartMainBrotherFragmentEvent or Router call. Most handlers read the shared
 * currentStoreContractRes, stored only by observeCurrentStoreContract, and the three success
 * flags, which the ID and licence observers set and applyDepositState combines. The contract query
 * starts only after the car-user info or a commonVM message arrives, so the user role is set
 * before the first render. EventBus subscribers and the payment countdowns re-run the contract
 * query, which redraws the whole page.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreGuaranteeAdapter
import com.telnerex.dalrebex_module_store.adapter.StoreImgViewPager
import com.telnerex.dalrebex_module_store.di.storeOrderKodeinModule
import com.telnerex.dalrebex_module_store.entity.StoreAnnouncementInfo
import com.telnerex.dalrebex_module_store.view.investigation.SatisfactionSurveyFragment
import com.telnerex.dalrebex_module_store.view.vehicleDetail.VehicleUserInfoFragment
import com.telnerex.dalrebex_module_store.viewmodule.StorePickViewModel
import com.telnerex.module_base.constant.JumpPage
import com.telnerex.module_base.entity.GetOrderDistributionInfoRes
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.GetVehicleDetailInfoForApp
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.user.GetSatisfactionQuestionRes
import com.telnerex.module_base.entity.vehicleUser.GetCarUserOrBuyerInfoRes
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.viewmodule.DepositVM
import com.telnerex.module_base.viewmodule.UserVM
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.base.view.fragment.BaseFragment
import io.reactivex.disposables.Disposable

import java.util.ArrayList

import org.kodein.di.Kodein
import org.kodein.di.LazyKodein
import android.graphics.Typeface
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnerex.dalrebex_module_store.view.vehicleDetail.CancelRuleFragment
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.utils.Tools
import com.telnerex.mylibrary.event.BusManager
import androidx.fragment.app.viewModels
import com.telnerex.module_base.widget.MediumBoldTextView
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.store_event.StortOrderStatusChangeEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import androidx.fragment.app.FragmentActivity
import com.telnerex.dalrebex_module_store.dialog.CancelRunOutDialog
import com.telnerex.dalrebex_module_store.dialog.ConfirmCancelOrderDialog
import com.telnerex.dalrebex_module_store.dialog.RightsAndInterestsDialogFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.CancelContent
import com.telnerex.module_base.entity.FulfillmentOrderDriverBean
import com.telnerex.module_base.entity.FulfillmentOrderDriverInfo
import com.telnerex.module_base.entity.GetCancelContractConditionRes
import com.telnerex.module_base.entity.GetCancelPickUpServiceDamageTimeRes
import com.telnerex.module_base.entity.GetContractPrePayInfoRes
import com.telnerex.module_base.entity.GetEvaluateReasonsRes
import com.telnerex.module_base.entity.ModifyContractButtonRes
import com.telnerex.mylibrary.loader.LoaderManager
import com.telnerex.module_base.entity.DriverLicenseInfo
import com.telnerex.module_base.entity.IdCardIdentityBean
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.Group
import com.telnerex.dalrebex_module_store.view.guarantee.StoreGuaranteeFragment
import com.telnerex.module_base.entity.deposit.QueryContractDepositStateRes
import androidx.viewpager.widget.ViewPager
import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex_module_store.view.flutter.StoreRecordFlutterFragment
import com.telnerex.module_base.entity.ChargeAccountInput
import com.telnerex.module_base.entity.ContractOrderInfo
import com.telnerex.module_base.entity.PayOrderReq
import com.telnerex.module_base.entity.deposit.ReplenishDepositRes
import com.telnerex.module_base.pay.PayMethodsFragment
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.MapUtil
import java.util.Objects
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle.Event.ON_DESTROY
import com.telnerex.dalrebex_module_store.view.vehicleDetail.ChargeCareFreeDetailFragment
import com.telnerex.module_base.ktx.click
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose.autoDisposable
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import java.util.concurrent.TimeUnit
import com.telnerex.dalrebex_module_store.view.store.StoreDetailFragment
import com.telnerex.module_base.base.BaseWebViewFragment
import com.telnerex.module_base.entity.SendVehOrderInfo
import com.telnerex.module_base.webview.MyWebFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.entity.PickUpVehOrderInfo
import com.telnerex.module_base.utils.CheckMapTool
import com.telnerex.module_user.fragment.CheckUpSuccessFragment
import com.telnerex.module_user.fragment.DriveCertificationFailFragment
import com.telnerex.module_user.fragment.DriveCertificationFragment
import com.telnerex.module_user.fragment.IdCardAuthenticationFragment
import com.telnerex.module_user.fragment.IdCardSuccessFragment
import kotlinx.android.synthetic.main.fragment_store_order_waitingforcar.*
import android.content.Intent
import android.net.Uri
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telnerex.dalrebex_module_store.dialog.NewContactStoreDialog
import com.telnerex.module_base.event.StoreGuaranteePositionEvent
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import android.Manifest
import android.os.Build
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import com.telnerex.dalrebex.order.utils.DeviceUtil
import com.telnerex.module_base.entity.RefreshWaitingCarEvent
import com.telnerex.module_base.event.RefreshUserFragmentData
import com.telnerex.module_base.store_event.CancelStoreSuccessEvent
import com.telnerex.module_base.store_event.StoreRefreshOrderEvent
import com.telnerex.mylibrary.permission.Permission
import com.telnerex.mylibrary.permission.RxPermissions
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.Subscribe
import com.telnerex.dalrebex_module_store.dialog.DepositGuaranteeDialog
import com.telnerex.dalrebex_module_store.view.store.StoreModelRuleFragment
import com.telnerex.dalrebex_module_store.view.vehicleDetail.VehicleUseRuleFragment
import com.telnerex.module_base.event.CancelViewDismissEvent
import com.telnerex.module_base.event.JumpVehicleRuleEvent
import com.telnerex.module_base.event.RefreshCertificationView
import com.telnerex.module_base.event.StoreGuaranteeSendDataEvent
import com.telnerex.module_base.event.StoreGuaranteeSuccess
import com.google.gson.Gson

/**
 * Screen state is cached in fields because observers, click handlers and bus subscribers run at
 * different times and read each other's results. For example, the cancel dialog uses vehicle
 * details, and the guarantee page uses the contract id.
 */
class StoreOrderWaitingForCarFragment : BaseFragment() {
    /**
     * Page name used for tracking. It is set to "备车中页面" for status 1 or "待取车页面" for status 2 and
     * later passed to ToolsAnalysysBury.btn_click by the handover, ID, licence and deposit clicks.
     * It stays empty until a contract in one of those states has been rendered.
     */
    private var statusString = ""
    /**
     * Set by the orderDistributionInfo observer. The contact click reads its
     * pickUpInfo.storeMobile when distributionType is 2, and the vehicle-rule event serialises its
     * useRuleList.
     */
    var orderDistributionInfoRes: GetOrderDistributionInfoRes? = null

    /**
     * Stored by onVehicleDetailLoaded. Its goodsModelId, oilType, doors, seats and name feed the
     * guarantee page, the record page and the cancel-order tracking report.
     */
    var vehicleDetailInfoForApp: GetVehicleDetailInfoForApp? = null

    /**
     * Latest contract that has a non-empty contractId and a status other than 5, assigned only in
     * observeCurrentStoreContract. Until then it is null, and handlers that guard on it pass
     * defaults or do nothing.
     */
    var currentStoreContractRes: SearchCurrentStoreContractRes? = null

    /**
     * Set by onStoreDetailLoaded. setStorePagerImg, getRealPhone and the contact dialog read it,
     * so the store phone option is empty until the store detail has arrived.
     */
    internal var storeDetail: GetStoreDetailInfoForAppRes?=null

    /**
     * Created in initView. It supplies depositStatusResp, which builds the list of offered
     * guarantee methods, and replenishDepositResp, which opens payment for a deposit shortfall.
     */
    var depositVM: DepositVM? = null

    /**
     * Copied from each contract and starts at 1. Value 2 switches the page to the distribution
     * layout. It is also passed to ConfirmCancelOrderDialog and to StoreGuaranteeAdapter.getData.
     */
    var distributionType = 1
    /**
     * The three flags below start true. onIdCardChanged, onDriverLicenseChanged and
     * applyDepositState overwrite them. applyDepositState then combines them to choose between the
     * auth card, the guarantee channel list and the "using guarantee" row. If deposit data arrives
     * before the ID or licence data, the starting true values are what it reads.
     */
    private var idcardSuccess=true
    private var driverSuccess=true
    private var guaranteeSuccess=true
    /**
     * Role from the car-user response. It stays 0 when that response reports isSeparate as 1 or
     * null. Role 1 changes the status text and counts ID and licence as passed; role 2 hides pay,
     * cancel, survey and pick-service controls.
     */
    private var currentUserRole = 0
    /**
     * Adapter for the normal guarantee channel list. Its item clicks resize items around the
     * selected position in initEvent.
     */
    private var storeGuaranteeAdapter: StoreGuaranteeAdapter?=null
    /**
     * Adapter for the failed-guarantee list. It receives the same data as the normal list from
     * StoreGuaranteeSendDataEvent but has simpler width handling.
     */
    private var storeGuaranteeAdapterFail: StoreGuaranteeAdapter?=null
    var vehicleHelpUrl: String? = ""
    private var storeImgViewPager: StoreImgViewPager?=null
    var pickHintDatas = ArrayList<StoreAnnouncementInfo>()
    var viewModel: StorePickViewModel? = null
    private var animationRobotDrawable: AnimationDrawable? = null
    private var animationRobotDrawable2: AnimationDrawable? = null

    private var mdDisposable: Disposable? = null
    private var serviceFeeDisposable: Disposable? = null
    /**
     * Number of store guide images. The ViewPager listener uses it to show "position/total".
     */
    private var totalPage = 0

    /**
     * Price of the first battery-service fee rule, 0.0 until rules arrive. It is shown on the
     * charge panel, passed to the charge-detail page and sent with addChargeWayService.
     */
    private var chargeWayAmount = 0.0

    private var commonVM: CommonVm? = null
    private var contractId = "" //合同id
    /**
     * Filled from the fulfilment entry with ffOrderType 2. Contact-dialog option "1" dials it only
     * when it is non-empty.
     */
    private var employeePhone = "" //专员电话
    /**
     * Set from the car-user response, 0 otherwise. Value 2 hides the add-charge button, the
     * prepayment amounts for role 2, and the pending service panel when its first item has
     * amountType 49.
     */
    private var buyerFeeAuth = 0
    var userVM: UserVM? = null
    /**
     * Mode passed to ChargeCareFreeDetailFragment: 2 by default, 3 once the user is known to have
     * role 2.
     */
    private var chargeCareFreeDetailType = 2
    /**
     * True until the first contract with status 1 or 2 is rendered. While it is true, every
     * contract response re-requests the deposit status and the satisfaction questions, and the
     * first status 1 or 2 render also sends the page-view report once.
     */
    private var isfristUp = true
    /**
     * DI container for this screen: the parent container extended with storeOrderKodeinModule.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
        import(storeOrderKodeinModule)
    }


    override val layoutId: Int
        get() = R.layout.fragment_order_store_pick

    /**
     * Loads the vehicle_guide.json animation into lottie_guide and starts it.
     * onVehicleDetailLoaded calls it after every vehicle-detail result, so the guide replays on
     * each refresh.
     */
    private fun initAnimator() {
        requireView().findViewById<LottieAnimationView>(R.id.lottie_guide)?.run {
            setAnimation("vehicle_guide.json")
        }
        requireView().findViewById<LottieAnimationView>(R.id.lottie_guide)?.run {
            playAnimation()
        }
    }

    /**
     * 初始化视图和视图数据
     *
     * @param view 绑定的视图
     */
    override fun initView(view: View?) {
        // Setup order matters: the view models are created before the first requests, and the
        // observers are registered after them. LiveData hands its current value to an observer
        // when it becomes active, so results that arrive early are still rendered.
        super.initView(view)
        // With no arguments, contractId stays "" and every first request is sent with an empty id.
        if (arguments != null) {
            contractId = arguments?.getString("contractId").orEmpty()
        }

        JumpPage.WAITING_FOR_PAGE = 2
        // The two vertical lists get separate adapters so that initEvent can apply different width
        // rules to the normal and failed guarantee lists.
        val linearLayoutManager3 = LinearLayoutManager(_mActivity as Context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_waiting_car_guarantee).layoutManager = linearLayoutManager3
        storeGuaranteeAdapter = StoreGuaranteeAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_waiting_car_guarantee).adapter = storeGuaranteeAdapter

        val linearLayoutManager2 = LinearLayoutManager(_mActivity as Context, RecyclerView.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.rv_deposit_guarantee_fail).layoutManager = linearLayoutManager2
        storeGuaranteeAdapterFail = StoreGuaranteeAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_deposit_guarantee_fail).adapter = storeGuaranteeAdapterFail

        // All three view models are built from the host activity as a Context. They must exist
        // before initViewModel and initUserLiveData, which reach them through safe calls and would
        // silently register nothing if they were null.
        depositVM = DepositVM(_mActivity as Context)

        commonVM = CommonVm(_mActivity as Context)
        viewModel = StorePickViewModel(_mActivity as Context)

        // The car-user request comes first. Both its result observer and the commonVM message
        // observer then call searchCurrentStoreContract, so the contract is rendered only after
        // currentUserRole and buyerFeeAuth are known.
        commonVM?.getCarUserOrBuyerInfo(contractId)

        // Pickup and return distribution info is requested once per page. Its observer is
        // registered at the end of initViewModel.
        viewModel?.getOrderDistributionInfo(contractId)
        initViewModel()
        initUserLiveData()
    }

    companion object {
        /**
         * The id is stored under the key "contractId", which initView reads back. Any other way of
         * creating the fragment leaves the id empty.
         */
        fun newInstance(contractId: String): StoreOrderWaitingForCarFragment {
            val args = Bundle()
            val f = StoreOrderWaitingForCarFragment()
            args.run {
                putString("contractId", contractId)
            }
            f.arguments = args
            return f
        }









    }

    /**
     * UserVM is created here, after the other view models. Its satisfaction request is sent from
     * the contract observer, which only runs once this method has registered the observers below.
     */
    private fun initUserLiveData() {
        userVM = UserVM(_mActivity)
        userVM?.msgTip?.observe(this, Observer<String> { m ->
            ToastUtil.showToast(m ?: "")
        })
        userVM?.satisfactionQuestionResLiveData?.observe(this
                , Observer<GetSatisfactionQuestionRes?> { info ->
            info?.let {
                // The survey is loaded only when totalNum (null counts as 0) is above 0 and the
                // question list is non-empty. Otherwise flSatisfactionSurvey is left as it is.
                if (it.totalNum ?: 0 > 0 && !it.questions.isNullOrEmpty()) {
                        /**
                         * 满意度调查
                         */
                        loadRootFragment(R.id.flSatisfactionSurvey, SatisfactionSurveyFragment.newInstance(it))

                    }
                }
        })
        // Every message commonVM posts, whichever of its requests produced it, shows a toast and
        // also re-queries the contract. So the page still renders when the car-user request
        // reports a message instead of data.
        commonVM?.msgTip?.observe(this
                , Observer<String> { m ->
            ToastUtil.showToast(m ?: "")
            viewModel?.searchCurrentStoreContract(contractId)
        })
        commonVM?.getCarUserOrBuyerInfoResLiveData?.observe(this
                , Observer<GetCarUserOrBuyerInfoRes> { info ->
            info?.let {
                // isSeparate of 1 or null hides the vehicle-user block and leaves currentUserRole
                // and buyerFeeAuth at their defaults of 0.
                if(it.isSeparate ?:1==1){
                    requireView().findViewById<FrameLayout>(R.id.flVehicleUserInfo).gone()
                }else {

                    // A missing role counts as 1, the same default the when below uses.
                    currentUserRole = it.currentUserRole ?: 1
                    buyerFeeAuth = it.buyerFeeAuth ?: 0
                    requireView().findViewById<FrameLayout>(R.id.flVehicleUserInfo).visible()
                    loadRootFragment(R.id.flVehicleUserInfo, VehicleUserInfoFragment.newInstance(it))
                    // Role 1 only changes the pickup tip text. Role 2 swaps each pay, add-charge
                    // entry for its "order creator pays" version, hides the survey and cancel
                    // button, and switches the charge-detail mode to 3. Other roles change nothing
                    // here.
                    when (it.currentUserRole ?: 1) {
                        1 -> {//承租人
                            requireView().findViewById<TextView>(R.id.tvPickupBeforeDescTip).text = "可在取车前为用车人进行担保"
                        }
                        2 -> {//用车人
                            requireView().findViewById<TextView>(R.id.tv_vehicle_to_pay).gone()
                            requireView().findViewById<TextView>(R.id.tvCreateOrderPersonToPayVehicle).visible()
                            requireView().findViewById<TextView>(R.id.tv_to_pay).gone()
                            requireView().findViewById<TextView>(R.id.tvCreateOrderPersonToPay).visible()
                            requireView().findViewById<TextView>(R.id.tvAddChargeCarefree).gone()
                            requireView().findViewById<TextView>(R.id.tvCreateOrderPersonToAdd).visible()
                            requireView().findViewById<FrameLayout>(R.id.flSatisfactionSurvey).gone()
                            requireView().findViewById<TextView>(R.id.tv_cancel_order).gone()
                            chargeCareFreeDetailType = 3
                            // Role 2 with buyerFeeAuth 2 also hides every amount on the pay panels
                            // and disables the prepayment row, so this user sees no fees.
                            if (it.buyerFeeAuth ?: 0 == 2) {
                                requireView().findViewById<TextView>(R.id.tv_vehicle_pay_desc).gone()
                                requireView().findViewById<TextView>(R.id.tv_vehicle_pay_amount).gone()
                                requireView().findViewById<TextView>(R.id.tvServiceName).gone()
                                requireView().findViewById<TextView>(R.id.tv_pay_amount).gone()
                                requireView().findViewById<TextView>(R.id.tv_yuan).gone()
                                requireView().findViewById<TextView>(R.id.tv_prepay_amount).gone()
                                requireView().findViewById<LinearLayout>(R.id.ll_prepay).isEnabled = false
                            }


                        }
                    }
                }
            }
                // Runs for every car-user result, including null, so the contract query is never
                // skipped.
                viewModel?.searchCurrentStoreContract(contractId)
        })
    }


    /**
     * Rebuilds the cancel-rule fragment from the cached contract, with "" or 0 for missing fields.
     * observeCurrentStoreContract calls it only when fl_cancel_rule is made visible.
     */
    private fun initCancelRuleView() {
        // 首个参数：车辆详情缺失或 oilType 不为 0 时为 true
        loadRootFragment(R.id.fl_cancel_rule, CancelRuleFragment.newInstance(viewModel?.getVehicleDetailInfoForApp?.value?.oilType != 0, currentStoreContractRes?.planPickUpOrgCode ?: "", currentStoreContractRes?.planPickUpStoreId ?: 0, currentStoreContractRes?.contractId ?: "", currentStoreContractRes?.goodsModelId ?: 0, currentStoreContractRes?.vin
                ?: "", currentStoreContractRes?.planPickUpDateTime, currentStoreContractRes?.planReturnOrgCode
                , currentStoreContractRes?.planReturnDateTime), false, false)
    }

    private fun initViewModel() {
        // The DIN bold typeface is loaded once and handed to observeCurrentStoreContract for the
        // model-difference amount.
        val typeface = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        // The view model's loading flag becomes a bus event: true posts a BaseLoadingEvent built
        // from ("", 3, 1), false posts one built from (0, 0).
        viewModel?.showLoadingDialog?.observe(this, Observer {
            if (it) {
                BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
            } else {
                BusManager.getBus().post(BaseLoadingEvent(0, 0))
            }
        })
        // Builds the "可选: " list of offered guarantee methods. "在线支付/" is always added, so the
        // string always ends in "/", and the last character is cut. Example: only
        // isShowZhimaDeposit is 1, giving "可选: 芝麻免押/在线支付/", shown as "可选: 芝麻免押/在线支付".
        depositVM?.depositStatusResp?.observe(this) {
            if (it != null) {
                val sb= StringBuffer()
                sb.append("可选: ")
                if (it.isShowZhimaDeposit == 1){
                    sb.append("芝麻免押/")
                }
                sb.append("在线支付/")
                if (it.isShowDepositBalance == 1){
                    sb.append("押金余额/")
                }
                if (it.isFreeEnterpriseDeposit == 1){
                    sb.append("企业免押/")
                }
                val str=sb.toString()
                requireView().findViewById<TextView>(R.id.tv_guarantee_label).text=str.subSequence(0, str.length-1)
            }
        }
        // Each rule here is decided in turn, and a later rule overrides an earlier one. Example:
        // rules present, isExistHassleFreeCharge 0 and buyerFeeAuth 2 shows the panel in the first
        // block and hides it again at the end. With no cached contract yet, the fallback branch
        // hides both views.
        commonVM?.batteryServiceFeeResLiveData?.observe(this) { res ->
            if (res != null) {
                // 优先处理费用规则
                if (res.rules.isNullOrEmpty()) {
                    // 无费用规则，隐藏所有充电相关界面
                    requireView().findViewById<ConstraintLayout>(R.id.clAddChargeCarefree).gone()
                    requireView().findViewById<ImageView>(R.id.ivChargeCareGuarantee).gone()
                } else {
                    // 有费用规则，先设置金额，再处理权益显示优先级
                    chargeWayAmount = res.rules[0].price.toDouble()
                    if (currentStoreContractRes != null && currentStoreContractRes!!.isExistHassleFreeCharge == 0) {
                        // 无权益，显示金额和支付入口
                        requireView().findViewById<ConstraintLayout>(R.id.clAddChargeCarefree).visible()
                        // Only the first rule's price is shown. chargeWayAmount keeps it for the
                        // detail page and for addChargeWayService.
                        requireView().findViewById<TextView>(R.id.tvChargeCarefreeAmount).text = "${Tools.subZeroAndDot(chargeWayAmount)}元"
                        requireView().findViewById<ImageView>(R.id.ivChargeCareGuarantee).gone()
                    } else if (currentStoreContractRes != null && currentStoreContractRes!!.isExistHassleFreeCharge == 1) {
                        // 有权益，隐藏金额入口，显示权益标识
                        requireView().findViewById<ConstraintLayout>(R.id.clAddChargeCarefree).gone()
                        requireView().findViewById<ImageView>(R.id.ivChargeCareGuarantee).visible()
                    } else {
                        // 其他情况，默认不显示
                        requireView().findViewById<ConstraintLayout>(R.id.clAddChargeCarefree).gone()
                        requireView().findViewById<ImageView>(R.id.ivChargeCareGuarantee).gone()
                    }
                }

                // 最高优先级：如果有权益，优先显示权益标识（无论是否有费用规则）
                if (currentStoreContractRes != null && currentStoreContractRes!!.isExistHassleFreeCharge == 1) {
                    requireView().findViewById<ConstraintLayout>(R.id.clAddChargeCarefree).gone()
                    requireView().findViewById<ImageView>(R.id.ivChargeCareGuarantee).visible()
                }

                // 特殊逻辑：buyerFeeAuth 为 2 时不显示充电按钮
                if (buyerFeeAuth == 2) {
                    requireView().findViewById<ConstraintLayout>(R.id.clAddChargeCarefree).gone()
                }
            }
        }
        // Each observer below passes its value to a named handler. The contract handler also gets
        // the fragment and the typeface loaded above.
        viewModel?.searchCurrentStoreContractRes?.observe(this, Observer {
            observeCurrentStoreContract(this, typeface, it)
        })
        viewModel?.getVehicleDetailInfoForApp?.observe(this, Observer {
            onVehicleDetailLoaded(it)
        })
        viewModel?.storeDetailInfo?.observe(this, Observer {
            onStoreDetailLoaded(it)
        })
        viewModel?.prePayInfoRes?.observe(this, Observer {
            onContractPrePayInfoLoaded(it)
        })
        viewModel?.cancelContractConditionRes?.observe(this,
                Observer {
                    onCancelContractConditionLoaded(it)
                }
        )
        viewModel?.cancelSuccess?.observe(this, Observer {
            onPickServiceStateChanged(it)
        })
        viewModel?.getEvaluateReasonsRes?.observe(this, Observer {
            onEvaluateReasonsLoaded(it)
        })
        viewModel?.errorMsg?.observe(this, Observer {
            onToastMessageReceived(it)
        })
        viewModel?.fullDriverBean?.observe(this, Observer {
            onFulfillmentOrderLoaded(it)
        })
        viewModel?.cancelPickUpServiceDamageTimeRes?.observe(this, Observer {
            onCancelPickUpServiceDamageTimeLoaded(it)
        })
        // 查询改签按钮
        viewModel?.modifyContractButton?.observe(this, Observer {
            onModifyContractButtonLoaded(it)
        })
        // 查询实名信息
        viewModel?.idCardLiveData?.observe(this, Observer {
            onIdCardChanged(this, it)
        })
        // 查询驾驶证信息
        viewModel?.driverLiveData?.observe(this, Observer {
            onDriverLicenseChanged(this, it)
        })
        // 查询押金信息
        viewModel?.depositLiveData?.observe(this, Observer {
            applyDepositState(this, it)
        })
        // 查询订单信息
        viewModel?.contractOrderInfo?.observe(this, Observer {
            onContractOrderLoaded(it)
        })
        // 补缴押金
        depositVM?.replenishDepositResp?.observe(this, Observer {
            onReplenishDepositLoaded(it)
        })
        // 门店自助选中充电玩法结果
        viewModel?.toPayChargeCarefreeLiveData?.observe(this, Observer {
            onDepositConfirmed(it)
        })
        // (from piece 3)
        viewModel?.apply {
            // Inside apply, plain `this` is the view model, so the fragment is named explicitly as
            // the lifecycle owner.
            orderDistributionInfo.observe(this@StoreOrderWaitingForCarFragment) { info ->
                info?.let {
                    // Cached for the contact click, which reads storeMobile, and for the
                    // vehicle-rule event, which reads useRuleList.
                    orderDistributionInfoRes = info

                    // Pickup type 1 or 2 each has its own label. Every other value, including 0,
                    // is shown as the free-shuttle label.
                    if (info.pickUpInfo.type == 1) {
                        //自行到店取车
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_type)
                            ?.text = "自行到店取车"
                    } else if (info.pickUpInfo.type == 2) {
                        //商家送车上门
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_type)
                            ?.text = "商家送车上门"
                    } else {
                        //免费接至门店取车
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_type)
                            ?.text = "免费接至门店取车"
                    }

                    requireView().findViewById<TextView>(R.id.tv_pick_vehicle_address)?.text =
                        "取车地址：${info.pickUpInfo.address}"

                    // Return type uses the same rule: 1 and 2 are named, and anything else gets
                    // the shuttle label.
                    if (info.returnInfo.type == 1) {
                        //自行到店还车
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_return_type)
                            ?.text = "自行到店还车"
                    } else if (info.returnInfo.type == 2) {
                        //商家上门取车
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_return_type)
                            ?.text = "商家上门取车"
                    } else {
                        //还车至门店后免费接送
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_return_type)
                            ?.text = "还车至门店后免费接送"
                    }

                    requireView().findViewById<TextView>(R.id.tv_return_vehicle_address)?.text =
                        "还车地址：${info.returnInfo.address}"

                    // A non-null result always shows the distribution block, although
                    // observeCurrentStoreContract hides it again for distributionType 1.
                    requireView().findViewById<ConstraintLayout>(R.id.clDistribution)
                        ?.visibility = View.VISIBLE

                    requireView().findViewById<TextView>(R.id.tvCompany)
                        ?.text = info.distributionBaseInfo.companyName


                } ?: run {
                    // Only a null result hides the block.
                    requireView().findViewById<ConstraintLayout>(R.id.clDistribution)
                        ?.visibility = View.GONE
                }
            }
        }
    }




    private fun layoutResId(): Int {
        return R.layout.layout_store_order_waiting_for_car
    }

    /**
     * 设置取车方式
     */
    private fun setPickDistribution(typeName: String?, type: Int, companyName: String?) {

        // The pickup label is replaced only for type 2. The address line is always rewritten,
        // showing the companyName argument after "取车地址：".
        if (type == 2) {
            requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_type).text = typeName
        }

        requireView().findViewById<TextView>(R.id.tv_pick_vehicle_address).text = "取车地址：${companyName}"
    }

    /**
     * 设置还车方式
     */
    private fun setReturnDistribution(typeName: String?, type: Int, companyName: String?) {
        // Same rule for the return side: the label changes only for type 2, and the address line
        // always shows companyName.
        if (type == 2) {
            requireView().findViewById<MediumBoldTextView>(R.id.tv_return_type).text = typeName
        }

        requireView().findViewById<TextView>(R.id.tv_return_vehicle_address).text =
            "还车地址：${companyName}"
    }

    private fun initData() {

    }








    /***************************************************************************/
    /**********************Observe**********************************************/
    /***************************************************************************/
    private fun observeCurrentStoreContract(
        context: StoreOrderWaitingForCarFragment,
        typeface: Typeface,
        it: SearchCurrentStoreContractRes?
    ) {
        // Main render of the contract. A null result is ignored. An empty contractId pops the back
        // stack down to the main fragment's entry, keeping that entry because the flag is 0.
        // Status 5 only posts a StartMainBrotherFragmentEvent for RouteUtils.getDefaultValue and
        // stores nothing.
        it?.let {
            if (TextUtils.isEmpty(it.contractId)) {
                context._mActivity.supportFragmentManager.popBackStack(
                    RouteUtils.getMainFragment().id,
                    0
                )
            } else if (it.contractStatus == 5) {
                BusManager.getBus()
                    .post(StartMainBrotherFragmentEvent(RouteUtils.getDefaultValue(contractId)))
            } else {
                // The only place currentStoreContractRes and distributionType are updated. Every
                // later branch in this method reads the new value.
                currentStoreContractRes = it
                distributionType = it.distributionType
                //押金状态、满意度问卷只在首次获取
                if (isfristUp) {
                    // Deposit status and survey questions are requested while isfristUp is still
                    // true. It is cleared only by a status 1 or 2 render further down, so
                    // contracts in other states repeat these requests.
                    depositVM?.getContractDepositStatus(it.contractId?:"")
                    userVM?.getSatisfactionQuestion(it.contractId?:"",1, 1)
                }
                // Distribution mode: hides the charge panel and survey, shows company, invoice
                // prompt and distribution block, hides store-sale and pickup tip views, and sends
                // no battery-fee request. Only store mode (the else branch) queries the
                // battery-service fee.
                if (it.distributionType == 2) {
                    requireView().findViewById<ConstraintLayout>(R.id.clAddChargeCarefree).gone()
                    requireView().findViewById<TextView>(R.id.tvCompany)?.visibility = View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.flSatisfactionSurvey).gone()

                    requireView().findViewById<LinearLayout>(R.id.promptInvoice)?.visibility = View.VISIBLE

                    requireView().findViewById<LinearLayout>(R.id.llDirectSale)?.visibility = View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.clDistribution)?.visibility = View.VISIBLE

                    requireView().findViewById<TextView>(R.id.tvPickupBeforeDescTip)?.visibility = View.GONE
                    requireView().findViewById<LottieAnimationView>(R.id.lottie_guide)?.visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.tvCompany)?.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.promptInvoice)?.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.llDirectSale)?.visibility = View.VISIBLE
                    requireView().findViewById<ConstraintLayout>(R.id.clDistribution)?.visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvPickupBeforeDescTip)?.visibility = View.VISIBLE
                    commonVM?.getBatteryServiceFee(it.planPickUpStoreId,it.vehicleModelId)
                }
                // An early-bird contract or distribution mode hides the cancel rules. Otherwise
                // the rules are rebuilt on every contract refresh with the latest fields.
                if (it.isUseEarlyBird == 1 || it.distributionType == 2) {
                    requireView().findViewById<FrameLayout>(R.id.fl_cancel_rule).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<FrameLayout>(R.id.fl_cancel_rule).visibility =
                        View.VISIBLE
                    initCancelRuleView()
                }
                //更换车型待支付
                if (it.modifyGoodsModelInfo != null) {
                    if (it.modifyGoodsModelInfo.payStatus == 1) {
                        requireView().findViewById<ConstraintLayout>(R.id.cl_vehicle_pay).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_vehicle_pay_title).text =
                            Html.fromHtml("将为您更换车型为<font color='#38b43c'><b>" + it.modifyGoodsModelInfo.goodsName + "</b></font>")
                        requireView().findViewById<TextView>(R.id.tv_vehicle_pay_amount).text =
                            "${it.modifyGoodsModelInfo.totalAmount}" + "元"
                        requireView().findViewById<TextView>(R.id.tv_vehicle_pay_amount).typeface =
                            typeface
                        setModifyGoodsCancelTimer()
                    } else {
                        requireView().findViewById<ConstraintLayout>(R.id.cl_vehicle_pay).visibility =
                            View.GONE
                    }
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.cl_vehicle_pay).visibility =
                        View.GONE
                }
                //待支付的增值服务费用
                if (it.baserServiceInfo != null) {
                    // A pending value-added fee shows the panel with its total. The title depends
                    // on the first item's amountType: 48 for a value-added fee, 49 for the charge
                    // service fee. With 49 and buyerFeeAuth 2 the panel is hidden, but the
                    // countdown below still starts.
                    if (it.baserServiceInfo.payStatus == 1) {
                        requireView().findViewById<ConstraintLayout>(R.id.cl_service_pay).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_pay_amount).text =
                            "${it.baserServiceInfo.totalAmount}" + "元"
                        if (it.baserServiceInfo.item.size>0){
                            if (it.baserServiceInfo.item[0].amountType == 48){
                                requireView().findViewById<TextView>(R.id.tv_pay_title).text = Html.fromHtml("您有1笔<font color='#48D391'><b>增值服务费</b></font>待支付")
                            }
                        }
                        if (it.baserServiceInfo.item.size>0){
                            if (it.baserServiceInfo.item[0].amountType == 49){
                                requireView().findViewById<TextView>(R.id.tv_pay_title).text = Html.fromHtml("您有1笔<font color='#48D391'><b>充电无忧服务费</b></font>待支付")
                                if (buyerFeeAuth==2){
                                    requireView().findViewById<ConstraintLayout>(R.id.cl_service_pay).visibility =
                                        View.GONE
                                }
                            }

                        }
                        setServiceFeeTimer()
                    } else {
                        requireView().findViewById<ConstraintLayout>(R.id.cl_service_pay).visibility =
                            View.GONE
                    }
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.cl_service_pay).visibility =
                        View.GONE
                }
                // Both plan times are read by position. For a string of at least 12 characters,
                // characters 4–5 give the month, 6–7 the day, 8–9 the hour and 10–11 the minute.
                // Shorter or empty values leave the target TextView's previous text in place.
                val line1Info = it.planPickUpDateTime
                val line2Info = it.planReturnDateTime
                val continueUseCarType = it.continueUseCarType
                // Status 1 (vehicle being prepared). The first such render sends the page-view
                // report and clears isfristUp. continueUseCarType 1, 2 and 3 choose the normal,
                // delayed and compensated status texts, and other values leave the status text
                // unchanged.
                if (it.contractStatus == 1) {
                        if (isfristUp) {
                            isfristUp = false
                            ToolsAnalysysBury.pageView(
                                context._mActivity,
                                "备车中页面",
                                ""
                            )
                    }
                    statusString = "备车中页面"
                    //1：待取车（orderService.continueUseCarType = 1）
                    requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_store).visibility =
                        View.VISIBLE
                    // tv_pick_store is shown and tv_pick_store2 kept INVISIBLE rather than GONE,
                    // so the layout keeps its space. Status 2 swaps the two.
                    requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_store2).visibility =
                        View.INVISIBLE
                    if (continueUseCarType == 1) {
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_status).text =
                            "待取车"
                        // Role 1 replaces "待取车" with "待用车人取车", because this user is not the one
                        // who picks up the car.
                        if (currentUserRole == 1) {
                            requireView().findViewById<MediumBoldTextView>(R.id.tv_status).text =
                                "待用车人取车"
                        }
                        if (!TextUtils.isEmpty(line1Info) && line1Info.length >= 12) {
                            requireView().findViewById<TextView>(R.id.tv_status_info).text =
                                Html.fromHtml("门店计划于 <font color='#2C4155'><b>" + line1Info.substring(
                                    4,
                                    6
                                ) + "月" + line1Info.substring(6, 8) + "日" + line1Info.substring(
                                    8,
                                    10
                                ) + ":" + line1Info.substring(
                                    10,
                                    12
                                ) + "前</b></font> 为您备好车辆~")
                        }

                    } else if (continueUseCarType == 2) {
                        //2：送车延迟，请耐心等待
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_status).text =
                            "送车延迟，请耐心等待"
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_status)
                            .setTextColor(resources.getColor(R.color.cloor_F4914F))
                        if (!TextUtils.isEmpty(line1Info) && line1Info.length >= 12) {
                            requireView().findViewById<TextView>(R.id.tv_status_info).text =
                                Html.fromHtml("门店计划于<font color='#48D391'><b>" + line1Info?.substring(
                                    4,
                                    6
                                ) + "月" + line1Info?.substring(6, 8) + "日" + line1Info?.substring(
                                    8,
                                    10
                                ) + ":" + line1Info?.substring(
                                    10,
                                    12
                                ) + "前</b></font> 为您备好车辆~")
                        }
                    } else if (continueUseCarType == 3) {
                        //3：送车延迟，您将获得权益赔偿
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_status).text =
                            "送车延迟，您将获得权益赔偿"
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_status)
                            .setTextColor(resources.getColor(R.color.cloor_F4914F))
                        // Compensation text appears only when at least one amount is present. If
                        // only one is set, the other is inserted as an empty string.
                        if (TextUtils.isEmpty(it.continueUseCarReduceAmount) && TextUtils.isEmpty(
                                it.continueUseCarCouponAmount
                            )
                        ) {
                            requireView().findViewById<TextView>(R.id.tv_status_info).text = ""
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_status_info).text = " E管家送车迟到,本单将自动减免" + it.continueUseCarReduceAmount + "元,并送您一张" + it.continueUseCarCouponAmount + "元优惠券(下一单可用)"
                        }
                    }
                } else if (it.contractStatus == 2) {
                    //待取车
                    if (isfristUp) {
                        // Status 2 (waiting for pickup): same one-time page-view report and
                        // isfristUp clearing as status 1, under its own page name.
                        isfristUp = false
                        ToolsAnalysysBury.pageView(
                            context._mActivity,
                            "待取车页面",
                            ""
                        )
                    }
                    statusString = "待取车页面"
                    requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_store).visibility =
                        View.INVISIBLE
                    requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_store2).visibility =
                        View.VISIBLE
                    // continueUseCarType 1 shows the normal pickup deadline. Any other value is
                    // treated as a late pickup, with the hold-until time taken from
                    // orderRemainTime.
                    if (continueUseCarType == 1) {
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_status).text =
                            "待取车"
                        if (currentUserRole == 1) {
                            requireView().findViewById<MediumBoldTextView>(R.id.tv_status).text =
                                "待用车人取车"
                        }
                        if (!TextUtils.isEmpty(line1Info) && line1Info.length >= 12) {
                            requireView().findViewById<TextView>(R.id.tv_status_info).text =
                                Html.fromHtml("请于 <font color='#48D391'><b>" + line1Info?.substring(
                                    4,
                                    6
                                ) + "月" + line1Info?.substring(
                                    6,
                                    8
                                ) + "日" + line1Info?.substring(8, 10) + ":" + line1Info?.substring(
                                    10,
                                    12
                                ) + "前</b></font> 到达取车点联系门店交接车辆")
                        }
                    } else {
                        //取车延迟
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_status).text =
                            "取车延迟"
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_status)
                            .setTextColor(resources.getColor(R.color.cloor_F4914F))
                        // orderRemainTime uses the same 12-character layout as the plan times.
                        var timeStemp = it.orderRemainTime
                        if (!TextUtils.isEmpty(timeStemp) && timeStemp.length >= 12) {
                            requireView().findViewById<TextView>(R.id.tv_status_info).text = "您已取车超时，订单将为您保留至" + timeStemp.substring(
                                4,
                                6
                            ) + "月" + timeStemp.substring(
                                6,
                                8
                            ) + "日" + timeStemp.substring(8, 10) + ":" + timeStemp.substring(
                                10,
                                12
                            ) + "！取车将按照实际取车时间开始计费，还车时间不变"
                        }
                    }
                } else if (it.contractStatus == 3) {
                    //用车中 不在此页面显示
                    context.fragmentManager?.beginTransaction()?.remove(context)
                        ?.commitAllowingStateLoss()
                    BusManager.getBus()
                        .post(
                            StortOrderStatusChangeEvent(
                                2,
                                3,
                                contractId
                            )
                        )
                }

                // Duration text with the numbers enlarged to 16dp and bold, and the units left
                // plain. Example: 3 days and 5 hours gives "3天5小时". suffix is 1, so the spans
                // cover [0,1) = "3" and [2, 8-2=6)… trimmed to [2,3) = "5" because text.length is
                // 5, leaving "天" and "小时" unstyled.
                if (it.planUseDaysNew > 0 && it.planUseHoursNew > 0) {
                    //6665天22小时
                    val text = it.planUseDaysNew.toString() + "天" + it.planUseHoursNew + "小时"
                    val suffix = (text as CharSequence).indexOf("天")
                    val span = SpannableStringBuilder(text)
                    span.setSpan(
                        AbsoluteSizeSpan(16, true),
                        0,
                        suffix,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    ) //字号16，true表示单位为dip，后两个参数表示作用范围的起止位置
                    span.setSpan(
                        AbsoluteSizeSpan(16, true),
                        suffix + 1,
                        text.length - 2,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    span.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        suffix,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    span.setSpan(
                        StyleSpan(Typeface.BOLD),
                        suffix + 1,
                        text.length - 2,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    requireView().findViewById<TextView>(R.id.tv_day_num).text = span
                } else if (it.planUseDaysNew > 0) {
                    val text2 = it.planUseDaysNew.toString() + "天"
                    val span2 = SpannableStringBuilder(text2)
                    span2.setSpan(
                        AbsoluteSizeSpan(16, true),
                        0,
                        text2.length - 1,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    span2.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        text2.length - 1,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    requireView().findViewById<TextView>(R.id.tv_day_num).text = span2
                } else if (it.planUseHoursNew > 0) {
                    val text3 = it.planUseHoursNew.toString() + "小时"
                    val span3 = SpannableStringBuilder(text3)
                    span3.setSpan(
                        AbsoluteSizeSpan(16, true),
                        0,
                        text3.length - 2,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    span3.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        text3.length - 2,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    requireView().findViewById<TextView>(R.id.tv_day_num).text = span3
                }
                // Builds "MM/dd HH:mm - MM/dd HH:mm" from both plan times, and only when both have
                // at least 12 characters.
                if (line1Info != null && line1Info.length >= 12 && line2Info != null && line2Info.length >= 12) {
                requireView().findViewById<TextView>(R.id.tv_use_time).text =
                    line1Info?.substring(
                        4,
                        6
                    ) + '/' + line1Info?.substring(6, 8) + ' ' + line1Info?.substring(
                        8,
                        10
                    ) + ':' + line1Info?.substring(10, 12) + " - " + line2Info?.substring(
                        4,
                        6
                    ) + '/' + line2Info?.substring(6, 8) + ' ' + line2Info?.substring(
                        8,
                        10
                    ) + ':' + line2Info?.substring(10, 12);
                }

                // chooseSendService 1 shows the send point's name in both pickup labels. Otherwise
                // both show the planned store name. Missing names show as "".
                if (it.chooseSendService == 1) {
                    requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_store).text =
                        it.sendPointName ?: ""
                    requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_store2).text =
                        it.sendPointName ?: ""
                } else {
                    requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_store).text =
                        it.planPickUpStoreName ?: ""
                    requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_store2).text =
                        it.planPickUpStoreName ?: ""
                }
                // choosePickUpService 1 shows the pickup point's name as the return place.
                // Otherwise it shows the planned return store.
                if (it.choosePickUpService == 1) {
                    requireView().findViewById<MediumBoldTextView>(R.id.tv_return_store).text =
                        it.pickUpPointName ?: ""
                } else {
                    requireView().findViewById<MediumBoldTextView>(R.id.tv_return_store).text =
                        it.planReturnStoreName ?: ""
                }

                // Vehicle detail, user auth and prepayment are requested again on every contract
                // refresh. onVehicleDetailLoaded asks for auth info once more after the vehicle
                // arrives.
                viewModel?.getVehicleDetailInfoForApp(
                    it.goodsModelId,
                    it.planPickUpOrgCode ?: "",
                    it.billingType,
                    it.vehicleModelId
                )
                viewModel?.getUserAuthInfo(it.contractId ?: "")
                viewModel?.getContractPrePayInfo(it.contractId ?: "", 0)

                // Store type code 2 when the contract has a non-zero shop sequence, 1 otherwise.
                // Store detail is requested only in store mode, so distribution orders never fill
                // storeDetail.
                var pickUpStoreTypeCode =
                    if (it.planPickUpShopSeq != 0L) 2 else 1
                if (it.distributionType == 1) {
                    viewModel?.getStoreDetailInfoForApp(
                        pickUpStoreTypeCode,
                        it.planPickUpStoreId,
                        it.planPickUpShopSeq
                    )
                }
                // choosePickUpService 2 changes the pick-service views only when
                // isSmqcSerivcePlaceOrder is 1, showing the message row. Any other service value
                // shows the cancel option and asks for the cancellation damage time.
                if (it.choosePickUpService == 2) {
                    if (it.isSmqcSerivcePlaceOrder == 1) {
                        requireView().findViewById<LinearLayout>(R.id.ll_pick_service).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_pick_service_msg).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_pick_service_cancel).visibility =
                            View.GONE
                        requireView().findViewById<TextView>(R.id.tv_pick_service_des).visibility =
                            View.GONE
                    }
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_pick_service).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_pick_service_msg).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.tv_pick_service_cancel).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_pick_service_des).visibility =
                        View.VISIBLE

                    viewModel?.getCancelPickUpServiceDamageTime(it.contractId ?: "")
                }
                // Runs last, so for role 2 the pick-service row and cancel rules stay hidden
                // whatever the branches above set.
                if (currentUserRole == 2) {
                    requireView().findViewById<LinearLayout>(R.id.ll_pick_service).gone()
                    requireView().findViewById<FrameLayout>(R.id.fl_cancel_rule).gone()

                }
            }
        }

    }


    /**
     * 描述：店取待取车页面
     */


    private fun onVehicleDetailLoaded(vehicleDetailInfoForApp: GetVehicleDetailInfoForApp?) {
        // Null results are ignored. The plate label is "沪牌" for type 1, "普牌" for type 2 and ""
        // otherwise. When mdModelIsDuplicate is 1, the model line shows only the goods name and
        // the year and capacity suffix is dropped.
        if (vehicleDetailInfoForApp == null) {
            return
        }
        //保存详细车辆信息
        this@StoreOrderWaitingForCarFragment.vehicleDetailInfoForApp = vehicleDetailInfoForApp
        vehicleHelpUrl = vehicleDetailInfoForApp.vehicleHelpUrl
        var carNums = ""
        var plateNums = ""
        plateNums =
            if (vehicleDetailInfoForApp.licensePlateType == 1) "沪牌" else if (vehicleDetailInfoForApp.licensePlateType == 2) "普牌" else ""
        if (currentStoreContractRes != null && currentStoreContractRes!!.mdModelIsDuplicate == 1) {
            carNums = ""
            view!!.findViewById<MediumBoldTextView>(R.id.tv_vehicle_model).text = vehicleDetailInfoForApp.goodsModelName ?: ""
        } else {
            view!!.findViewById<MediumBoldTextView>(R.id.tv_vehicle_model).text = (vehicleDetailInfoForApp.goodsModelName ?: "") + " " + plateNums
            if (!TextUtils.isEmpty(vehicleDetailInfoForApp.modelYear) && !TextUtils.isEmpty(
                    vehicleDetailInfoForApp.vehicleCapacity
                )
            ) {
                // Suffix rules: with both year and capacity set, it is " | year capacity"; with
                // either one, " | " plus that one; with neither, "". Example: oilType 0, 4 doors,
                // 5 seats and no year or capacity gives "纯电动 | 4门5座".
                carNums = " | " + vehicleDetailInfoForApp.modelYear
                carNums += (" " + vehicleDetailInfoForApp.getVehicleCapacity())
            } else if (!TextUtils.isEmpty(vehicleDetailInfoForApp.modelYear)) {
                carNums = " | " + vehicleDetailInfoForApp.modelYear
            } else if (!TextUtils.isEmpty(vehicleDetailInfoForApp.vehicleCapacity)) {
                carNums = " | " + vehicleDetailInfoForApp.vehicleCapacity
            }
        }

        // oilType 0, 1 and 2 get the electric, hybrid and fuel-cell labels. Every other value,
        // including unknown codes, is labelled as a fuel car.
        when (vehicleDetailInfoForApp.oilType) {
            0 -> {//纯电动
                view!!.findViewById<TextView>(R.id.tv_vehicle_detail).text = "纯电动" + " | " + vehicleDetailInfoForApp.doorsNum + "门" + vehicleDetailInfoForApp.approvedSeats + "座" + carNums
            }
            1 -> {//油电混动
                view!!.findViewById<TextView>(R.id.tv_vehicle_detail).text = "油电混动" + " | " + vehicleDetailInfoForApp.doorsNum + "门" + vehicleDetailInfoForApp.approvedSeats + "座" + carNums
            }
            2 -> {//燃料电池
                view!!.findViewById<TextView>(R.id.tv_vehicle_detail).text = "燃料电池" + " | " + vehicleDetailInfoForApp.doorsNum + "门" + vehicleDetailInfoForApp.approvedSeats + "座" + carNums
            }
            else -> {
                view!!.findViewById<TextView>(R.id.tv_vehicle_detail).text = "燃油车" + " | " + vehicleDetailInfoForApp.doorsNum + "门" + vehicleDetailInfoForApp.approvedSeats + "座" + carNums
            }
        }
        LoaderManager.getLoader().loadFromNet(view!!.findViewById<ImageView>(R.id.iv_store_vehicle), vehicleDetailInfoForApp.androidPicUrl)

        initAnimator()
        //拉取用户授权信息
        viewModel?.getUserAuthInfo(
            if (currentStoreContractRes?.contractId != null) currentStoreContractRes?.contractId!!
            else ""
        )
    }

    /**
     * Null results are ignored. The guide pager is filled only when the contract's
     * chooseSendService is 2. If the store detail arrives before the contract is cached, it is
     * stored but the pager is not built.
     */
    private fun onStoreDetailLoaded(storeDetailInfoForAppRes: GetStoreDetailInfoForAppRes?) {
        if (storeDetailInfoForAppRes == null) {
            return
        }
        storeDetail = storeDetailInfoForAppRes
        if (currentStoreContractRes != null && currentStoreContractRes!!.chooseSendService == 2) {
            setStorePagerImg()
        }

    }

    /**
     * Null results are ignored. Everything except the final "元" is styled 16dp bold. Example:
     * totalAmount 120.5 gives "120.5元", with "120.5" styled and "元" plain.
     */
    private fun onContractPrePayInfoLoaded(contractPrePayInfoRes: GetContractPrePayInfoRes?) {
        if (contractPrePayInfoRes == null) {
            return
        }
        val totalAmount = contractPrePayInfoRes.totalAmount.toString() + "元"
        val style = SpannableStringBuilder(totalAmount)
        style.setSpan(
            AbsoluteSizeSpan(16, true),
            0,
            totalAmount.length - 1,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        style.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            totalAmount.length - 1,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        view!!.findViewById<TextView>(R.id.tv_prepay_amount).text = style
    }

    /**
     * Null results are ignored. The cancel report is sent only when vehicle details are known,
     * labelling the state "备车中" when continueUseCarType is 1 and "待取车" otherwise. remainCount
     * above 0 leads to a cancel dialog. Otherwise CancelRunOutDialog is shown with the contract
     * id, or "" when no contract is cached.
     */
    private fun onCancelContractConditionLoaded(cancelContractCondition: GetCancelContractConditionRes?) {
        if (cancelContractCondition == null) {
            return
        }
        if (vehicleDetailInfoForApp != null) {
            val state = if (currentStoreContractRes != null && currentStoreContractRes!!.continueUseCarType == 1) "备车中" else "待取车"
            val carNums = "" + vehicleDetailInfoForApp!!.doorsNum + "门" + vehicleDetailInfoForApp!!.approvedSeats + "座"
            ToolsAnalysysBury.reportCancelOrder(
                _mActivity,
                currentStoreContractRes,
                "0",
                vehicleDetailInfoForApp!!.goodsModelName,
                carNums,
                state,
                cancelContractCondition.isUseEarlyBird == 1
            )
        }
        if (cancelContractCondition.remainCount > 0) {
            cancelContractCondition.contractId = currentStoreContractRes?.contractId
            // keepCarFlag is true only for a status-2 contract whose continueUseCarType is above
            // 1, the late-pickup case. It goes to both the dialog and its callback.
            val keepCarFlag = (currentStoreContractRes != null && currentStoreContractRes!!.contractStatus == 2 && currentStoreContractRes!!.continueUseCarType > 1)
            val confirmCancelOrderDialog = ConfirmCancelOrderDialog(cancelContractCondition,keepCarFlag,distributionType)
            //使用早鸟
            if (cancelContractCondition.isUseEarlyBird == 1) {
                confirmCancelOrderDialog.show(
                    (context as FragmentActivity).supportFragmentManager,
                    "ConfirmCancelOrderDialog"
                )
            } else if (TextUtils.isEmpty(cancelContractCondition.damageAmount)) { //没有损坏金额
                // With no damage amount but an inspector-delay right, the rights dialog is shown
                // instead of the confirm dialog, carrying the three compensation amounts.
                if (cancelContractCondition.inspectorDelayUserRight != null) {
                    //弹出权益弹窗
                    val rightsFrag = RightsAndInterestsDialogFragment.newInstance(
                        cancelContractCondition.inspectorDelayUserRight.cancelCouponAmount,
                        cancelContractCondition.inspectorDelayUserRight.continueUseCarCouponAmount,
                        cancelContractCondition.inspectorDelayUserRight.continueUseCarReduceAmount
                    )
                    rightsFrag.setCallBack(WaitingForCarUniversalCallBack(this))
                    rightsFrag.show(_mActivity.supportFragmentManager, "rightsAndInterestsDialogFragment")
                } else {
                    confirmCancelOrderDialog.show(
                        (context as FragmentActivity).supportFragmentManager,
                        "ConfirmCancelOrderDialog"
                    )
                }
            } else {
                confirmCancelOrderDialog.show((context as FragmentActivity).supportFragmentManager, "ConfirmCancelOrderDialog")
            }

            //取消按钮回调
            confirmCancelOrderDialog.setCallBackListener(WaitingForCarCancelOrderCallBack(keepCarFlag,this))
        } else {
            var contractId = if (currentStoreContractRes?.contractId != null) currentStoreContractRes?.contractId else ""
            val cancelRunOutDialog = CancelRunOutDialog(
                contractId!!,
                WaitingForCarCancelRunOutAction(this)
            )
            cancelRunOutDialog.show(
                (context as FragmentActivity).supportFragmentManager,
                "CancelRunOutDialog"
            )
        }
    }

    /**
     * Only true changes the views, switching the pick-service row to its message. false leaves the
     * cancel option as it is.
     */
    private fun onPickServiceStateChanged(cancel: Boolean) {
        if (cancel) {
            view!!.findViewById<TextView>(R.id.tv_pick_service_msg).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_pick_service_cancel).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_pick_service_des).visibility = View.GONE
        }
    }

    /**
     * Null results are ignored. Each tag becomes an unchecked CancelContent with an empty id. The
     * cancel page opens only when there is at least one tag. A missing distributionType defaults
     * to 2 here.
     */
    private fun onEvaluateReasonsLoaded(getEvaluateReasonsRes: GetEvaluateReasonsRes?) {
        if (getEvaluateReasonsRes == null) {
            return
        }
        val cancelList: MutableList<CancelContent> =
            java.util.ArrayList<CancelContent>()
        if (getEvaluateReasonsRes.tagContent != null && !getEvaluateReasonsRes.tagContent.isEmpty()) {
            for (str in getEvaluateReasonsRes.tagContent) {
                val cancelContent = CancelContent()
                cancelContent.setContent(str)
                cancelContent.setId("")
                cancelContent.setIsCheck(0)
                cancelList.add(cancelContent)
            }
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.cancelStoreOrderFragment(
                        getEvaluateReasonsRes.remainCancelNum,
                        cancelList,
                        currentStoreContractRes?.contractId,
                        currentStoreContractRes?.distributionType ?: 2
                    )
                )
            )

        }
    }

    /**
     * Empty or null messages are dropped, so clearing errorMsg shows nothing.
     */
    private fun onToastMessageReceived(str: String?) {
        if (!TextUtils.isEmpty(str)) {
            ToastNoicon.getToastView(_mActivity, str)
        }
    }

    /**
     * Null results are ignored. The loop keeps the last ffOrderType 2 entry when several exist.
     * Finding one stores its phone and adds the driver option to the contact dialog; otherwise the
     * dialog opens without it.
     */
    private fun onFulfillmentOrderLoaded(fulfillmentOrder: FulfillmentOrderDriverBean?) {
        if (fulfillmentOrder == null) {
            return
        }
        var fulfillmentHasDriverInfo: FulfillmentOrderDriverInfo? = null
        if (fulfillmentOrder.ffOrderInfo != null && fulfillmentOrder.ffOrderInfo.isNotEmpty()) {
            for (one in fulfillmentOrder.ffOrderInfo) {
                if (one.ffOrderType == 2) {
                    fulfillmentHasDriverInfo = one
                }
            }
        }
        if (fulfillmentHasDriverInfo != null) {
            employeePhone = fulfillmentHasDriverInfo.employeePhone
            showNewContactStoreDialog(true)
        } else {
            showNewContactStoreDialog(false)
        }
    }

    /**
     * A damage time that is null, empty or shorter than 12 characters leaves the description
     * unchanged. A valid one replaces it with fixed text; the time itself is not shown.
     */
    private fun onCancelPickUpServiceDamageTimeLoaded(cancelPickUpServiceDamageTimeRes: GetCancelPickUpServiceDamageTimeRes?) {
        if (cancelPickUpServiceDamageTimeRes == null) {
            return
        }
        val damageTime = cancelPickUpServiceDamageTimeRes.damageTime
        if (TextUtils.isEmpty(damageTime) || damageTime.length < 12) {
            return
        }
        view!!.findViewById<TextView>(R.id.tv_pick_service_des).text = "取消服务后，进入用车中可重新下单上门取车服务哦~"
    }

    /**
     * Null results are ignored. canModify 1 opens the modify page, and any other value shows the
     * server text as a toast ("" when missing).
     */
    private fun onModifyContractButtonLoaded(res: ModifyContractButtonRes?) {
        if (res == null) {
            return
        }
        if (res.canModify == 1) {
            BusManager.getBus()
                .post(StartMainBrotherFragmentEvent(RouteUtils.getModifyStoreOrderInfoFragment()))
        } else {
            ToastUtil.showToast(res.text?:"")
        }
    }




    //实名认证
    private fun onIdCardChanged(fragment: StoreOrderWaitingForCarFragment, bean: IdCardIdentityBean?) {
        // Reads the LiveData's current value rather than the bean argument. States 1, 2, 5 and 7
        // show the "to verify" button and clear idcardSuccess. States 3, 4 and 6 show the finished
        // row and set it. Other states change nothing.
        if (viewModel?.idCardLiveData?.value != null) {
            var idCardInfo = viewModel?.idCardLiveData?.value
            when (idCardInfo!!.state) {
                1, 2, 5, 7 -> {
                    fragment.view!!.findViewById<TextView>(R.id.tv_to_idcard).visibility = View.VISIBLE
                    fragment.view!!.findViewById<LinearLayout>(R.id.ll_idcard_finish).visibility = View.GONE
                    idcardSuccess = false
                }
                3, 4, 6 -> {
                    fragment.view!!.findViewById<TextView>(R.id.tv_to_idcard).visibility = View.GONE
                    fragment.view!!.findViewById<LinearLayout>(R.id.ll_idcard_finish).visibility = View.VISIBLE
                    idcardSuccess = true
                }
            }

        }
    }

    //驾驶员认证
    private fun onDriverLicenseChanged(fragment: StoreOrderWaitingForCarFragment, info: DriverLicenseInfo?) {
        // Same pattern for the driving licence: states 1, 4 and 6 are unfinished, 2, 3 and 5 are
        // finished, and other states leave driverSuccess and the views as they were.
        if (viewModel?.driverLiveData?.value != null) {
            var driverLicenseInfo = viewModel?.driverLiveData?.value
            when (driverLicenseInfo!!.state) {
                1, 4, 6 -> {
                    fragment.view!!.findViewById<TextView>(R.id.tv_to_driver).visibility = View.VISIBLE
                    fragment.view!!.findViewById<LinearLayout>(R.id.ll_driver_finfish).visibility = View.GONE
                    driverSuccess = false
                }
                2, 3, 5 -> {
                    fragment.view!!.findViewById<TextView>(R.id.tv_to_driver).visibility = View.GONE
                    fragment.view!!.findViewById<LinearLayout>(R.id.ll_driver_finfish).visibility = View.VISIBLE
                    driverSuccess = true
                }
            }

        }
    }





    // Turns the deposit state from the server into the guarantee, authorisation and pick-up views.
    private fun applyDepositState(
        fragment: StoreOrderWaitingForCarFragment,
        res: QueryContractDepositStateRes?,
    ) {
        // The top guarantee banner is hidden first, so only deposit status 4 and 5 bring it back.
        fragment.requireView()
            .findViewById<ConstraintLayout>(R.id.cl_deposit_guarantee)
            .visibility = View.GONE

        res?.let {
            fragment.requireView().findViewById<MediumBoldTextView>(R.id.tv_deposit_amount).text =
                "押金担保${Tools.subZeroAndDot(it.depositInfo?.guaranteedAmount)}元"

            // depositStatus 1 means not yet guaranteed: show the "to deposit" button and clear
            // guaranteeSuccess. Status 2 is guaranteed, 4 is a failed guarantee and 5 is an online
            // deposit shortfall. Every other value, null included, is handled like 1.
            if (res.depositInfo?.depositStatus == 1) {
                fragment.requireView().findViewById<TextView>(R.id.tv_to_deposit).visibility =
                    View.VISIBLE
                fragment.requireView().findViewById<LinearLayout>(R.id.ll_deposit_finfish).visibility =
                    View.GONE
                fragment.requireView()
                    .findViewById<ConstraintLayout>(R.id.cl_deposit_guarantee).visibility =
                    View.GONE
                fragment.guaranteeSuccess = false

            } else if (res.depositInfo?.depositStatus == 2) {
                fragment.requireView().findViewById<TextView>(R.id.tv_to_deposit).visibility =
                    View.GONE
                fragment.requireView().findViewById<LinearLayout>(R.id.ll_deposit_finfish).visibility =
                    View.VISIBLE


                //设置担保方式
                if (res.depositInfo?.depositWay == 1) {
                    fragment.requireView().findViewById<TextView>(R.id.tv_deposit_guarantee).text =
                        "企业免押"
                    fragment.requireView()
                        .findViewById<TextView>(R.id.tv_using_guarantee_deposit).text =
                        "企业免押"
                    fragment.requireView()
                        .findViewById<TextView>(R.id.tv_using_guarantee_deposit).visibility =
                        View.VISIBLE
                    fragment.requireView()
                        .findViewById<TextView>(R.id.tv_using_guarantee_zhima).visibility =
                        View.GONE
                } else if (res.depositInfo?.depositWay == 2) {
                    fragment.requireView().findViewById<TextView>(R.id.tv_deposit_guarantee).text =
                        "芝麻免押"
                    fragment.requireView()
                        .findViewById<TextView>(R.id.tv_using_guarantee_deposit).text =
                        "芝麻免押"
                    fragment.requireView()
                        .findViewById<TextView>(R.id.tv_using_guarantee_deposit).visibility =
                        View.GONE
                    fragment.requireView()
                        .findViewById<TextView>(R.id.tv_using_guarantee_zhima).visibility =
                        View.VISIBLE

                } else if (res.depositInfo?.depositWay == 3) {
                    fragment.requireView().findViewById<TextView>(R.id.tv_deposit_guarantee).text =
                        "押金余额"
                    fragment.requireView()
                        .findViewById<TextView>(R.id.tv_using_guarantee_deposit).text =
                        "押金余额"
                    fragment.requireView()
                        .findViewById<TextView>(R.id.tv_using_guarantee_deposit).visibility =
                        View.VISIBLE
                    fragment.requireView()
                        .findViewById<TextView>(R.id.tv_using_guarantee_zhima).visibility =
                        View.GONE

                } else if (res.depositInfo?.depositWay == 4) {
                    fragment.requireView().findViewById<TextView>(R.id.tv_deposit_guarantee).text =
                        "在线支付"
                    fragment.requireView()
                        .findViewById<TextView>(R.id.tv_using_guarantee_deposit).text =
                        "在线支付"
                    fragment.requireView()
                        .findViewById<TextView>(R.id.tv_using_guarantee_deposit).visibility =
                        View.VISIBLE
                    fragment.requireView()
                        .findViewById<TextView>(R.id.tv_using_guarantee_zhima).visibility =
                        View.GONE

                } else {
                    fragment.requireView().findViewById<TextView>(R.id.tv_deposit_guarantee).text =
                        "企业免押"
                    fragment.requireView()
                        .findViewById<TextView>(R.id.tv_using_guarantee_deposit).text =
                        "企业免押"
                    fragment.requireView()
                        .findViewById<TextView>(R.id.tv_using_guarantee_deposit).visibility =
                        View.VISIBLE
                    fragment.requireView()
                        .findViewById<TextView>(R.id.tv_using_guarantee_zhima).visibility =
                        View.GONE

                }
                fragment.requireView().findViewById<LinearLayout>(R.id.ll_deposit_finfish)
                    .setBackgroundResource(R.drawable.store_pick_auth_corner)
                fragment.requireView().findViewById<ImageView>(R.id.iv_deposit_guarantee)
                    .setImageResource(R.drawable.store_idcardauth)
                fragment.requireView().findViewById<TextView>(R.id.tv_deposit_guarantee)
                    .setTextColor(fragment._mActivity.resources.getColor(R.color.color_662C4155))
                fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_deposit_guarantee).visibility =
                    View.GONE
                fragment.guaranteeSuccess = true
                fragment.requireView().findViewById<MediumBoldTextView>(R.id.tv_using_guarantee_title).text =
                    "押金担保${Tools.subZeroAndDot(res.depositInfo?.guaranteedAmount)}元"
                // A missing isSeparate counts as 1. Only 2 shows the guarantor tag, coloured by
                // depositUserRole: 1 for the order creator, 2 for the vehicle user, and hidden for
                // other roles.
                if ((res.depositInfo?.isSeparate ?: 1) == 2){
                    val tvGuarantor = fragment.requireView().findViewById<TextView>(R.id.tvGuarantor)
                    tvGuarantor.visible()
                    when (res.depositInfo?.depositUserRole) {
                        1 -> {
                            fragment.requireView().findViewById<TextView>(R.id.tvGuarantor).text = "下单人担保"
                            fragment.requireView().findViewById<TextView>(R.id.tvGuarantor).setBackgroundResource(R.drawable.shape_color_1a3eb2f2_corner10)
                        }
                        2 -> {
                            fragment.requireView().findViewById<TextView>(R.id.tvGuarantor).text = "用车人担保"
                            fragment.requireView().findViewById<TextView>(R.id.tvGuarantor).setBackgroundResource(R.drawable.shape_color_1a48d391_corner10)
                            fragment.requireView().findViewById<TextView>(R.id.tvGuarantor).setTextColor(fragment._mActivity.resources.getColor(R.color.color_48D391))
                        }
                        else -> fragment.requireView().findViewById<TextView>(R.id.tvGuarantor).gone()
                    }
                }
            } else if (res.depositInfo?.depositStatus == 4) {
                //担保失败
                fragment.requireView().findViewById<TextView>(R.id.tv_to_deposit).visibility =
                    View.GONE
                fragment.requireView().findViewById<LinearLayout>(R.id.ll_deposit_finfish).visibility =
                    View.VISIBLE
                fragment.requireView().findViewById<LinearLayout>(R.id.ll_deposit_finfish)
                    .setBackgroundResource(R.drawable.store_pick_auth_corner_fail)
                fragment.requireView().findViewById<ImageView>(R.id.iv_deposit_guarantee)
                    .setImageResource(R.drawable.store_idcardauth_fail)
                fragment.requireView().findViewById<TextView>(R.id.tv_deposit_guarantee).text =
                    "担保失败"
                fragment.requireView().findViewById<TextView>(R.id.tv_deposit_guarantee)
                    .setTextColor(fragment._mActivity.resources.getColor(R.color.color_f33636))
                fragment.requireView().findViewById<TextView>(R.id.tv_top_guarantee_status).text =
                    "担保金额"

                fragment.requireView().findViewById<TextView>(R.id.tv_top_guarantee_amount).text =
                    "${Tools.subZeroAndDot(res.depositInfo?.guaranteedAmount)}元"
                fragment.requireView().findViewById<TextView>(R.id.tv_top_guarantee).text =
                    "去担保"

                fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_deposit_guarantee).visibility =
                    View.VISIBLE
                // failReason 1 gets the "not an enterprise member" message. Any other reason gets
                // the "enterprise quota not enough" message.
                if (res.depositInfo?.failReason == 1) {
                    fragment.requireView().findViewById<TextView>(R.id.tv_guarantee_msg).text =
                        "当前非企业会员，请重新选择押金担保方式"
                } else {
                    fragment.requireView().findViewById<TextView>(R.id.tv_guarantee_msg).text =
                        "当前企业免押额度不足，请重新选择押金担保方式"
                }

                // The banner has two layouts: group2 with the failure message for status 4, and
                // group1 with the shortfall amount for status 5.
                fragment.requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.cl_deposit_guarantee_group1).visibility =
                    View.GONE
                fragment.requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.cl_deposit_guarantee_group2).visibility =
                    View.VISIBLE
                fragment.guaranteeSuccess = false

            } else if (res.depositInfo?.depositStatus == 5) {
                //在线支付余额不足
                fragment.requireView().findViewById<TextView>(R.id.tv_to_deposit).visibility =
                    View.GONE
                fragment.requireView().findViewById<LinearLayout>(R.id.ll_deposit_finfish).visibility =
                    View.VISIBLE
                fragment.requireView().findViewById<LinearLayout>(R.id.ll_deposit_finfish)
                    .setBackgroundResource(R.drawable.store_pick_auth_corner_fail)
                fragment.requireView().findViewById<ImageView>(R.id.iv_deposit_guarantee)
                    .setImageResource(R.drawable.store_idcardauth_fail)
                fragment.requireView().findViewById<TextView>(R.id.tv_deposit_guarantee).text =
                    "担保失败"
                fragment.requireView().findViewById<TextView>(R.id.tv_deposit_guarantee)
                    .setTextColor(fragment._mActivity.resources.getColor(R.color.color_f33636))
                fragment.requireView().findViewById<TextView>(R.id.tv_guarantee_msg).text =
                    "在线支付押金担保不足 ${Tools.subZeroAndDot(res.depositInfo?.guaranteedAmount)}元！请于还车前补足押金"

                // 在线支付押金担保不足
                fragment.requireView().findViewById<TextView>(R.id.tv_top_guarantee_status).text =
                    "补差额"
                fragment.requireView().findViewById<TextView>(R.id.tv_top_guarantee_amount).text =
                    "${res.depositInfo?.offsetAmount}元"
                fragment.requireView().findViewById<TextView>(R.id.tv_top_guarantee).text =
                    "去补足"

                fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_deposit_guarantee).visibility =
                    View.VISIBLE

                fragment.requireView().findViewById<Group>(R.id.cl_deposit_guarantee_group1).visibility =
                    View.VISIBLE
                fragment.requireView().findViewById<Group>(R.id.cl_deposit_guarantee_group2).visibility =
                    View.GONE
                fragment.guaranteeSuccess = false

            } else {
                fragment.requireView().findViewById<TextView>(R.id.tv_to_deposit).visibility =
                    View.VISIBLE
                fragment.requireView().findViewById<LinearLayout>(R.id.ll_deposit_finfish).visibility =
                    View.GONE
                fragment.requireView()
                    .findViewById<ConstraintLayout>(R.id.cl_deposit_guarantee).visibility =
                    View.GONE
                fragment.guaranteeSuccess = false

            }
            // 用户角色为1时视为认证已通过
            if (fragment.currentUserRole == 1) {
                fragment.idcardSuccess = true
                fragment.driverSuccess = true
            }
            // 配送类型为2时视为认证已通过
            if (fragment.currentStoreContractRes?.distributionType == 2) {
                fragment.idcardSuccess = true
                fragment.driverSuccess = true
                fragment.requireView().findViewById<TextView>(R.id.tv_reback_rule).visibility = View.GONE
            }
            //如果填信息和审核有任一个没过的都要回去
            if (fragment.idcardSuccess && fragment.driverSuccess) {
                if (fragment.guaranteeSuccess) {
                    fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_pick_must).visibility =
                        View.GONE
                    fragment.requireView().findViewById<RelativeLayout>(R.id.rl_using_guarantee).visibility =
                        View.VISIBLE

                } else {
                    fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_pick_must).visibility =
                        View.VISIBLE
                    fragment.requireView().findViewById<RelativeLayout>(R.id.rl_auth_view).visibility =
                        View.GONE
                    fragment.requireView().findViewById<LinearLayout>(R.id.ll_waiting_car_guarantee).visibility =
                        View.VISIBLE
                    fragment.requireView().findViewById<RelativeLayout>(R.id.rl_using_guarantee).visibility =
                        View.GONE
                    fragment.requireView().findViewById<MediumBoldTextView>(R.id.mbtv_vdf_vehicle_must).text =
                        "选择押金担保渠道"
                    fragment.loadRootFragment(
                        R.id.fl_guarantee_blank_view,
                        StoreGuaranteeFragment.newInstance(
                            fragment.currentStoreContractRes?.contractId ?: "",
                            fragment.vehicleDetailInfoForApp?.goodsModelId.toString(), "", 2,
                            fragment.currentUserRole
                        ),
                        false,
                        false
                    )
                    // For status 4 and 5 the must-do card is hidden again, because the top banner
                    // already shows the problem and its action.
                    if (res.depositInfo?.depositStatus == 4) {
                        fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_pick_must).visibility =
                            View.GONE
                    } else if (res.depositInfo?.depositStatus == 5) {
                        fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_pick_must).visibility =
                            View.GONE
                    }
                }
            } else {
                fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_pick_must).visibility =
                    View.VISIBLE
                fragment.requireView().findViewById<RelativeLayout>(R.id.rl_auth_view).visibility =
                    View.VISIBLE
                fragment.requireView().findViewById<LinearLayout>(R.id.ll_waiting_car_guarantee).visibility =
                    View.GONE
                fragment.requireView().findViewById<RelativeLayout>(R.id.rl_using_guarantee).visibility =
                    View.GONE
                fragment.requireView().findViewById<MediumBoldTextView>(R.id.mbtv_vdf_vehicle_must).text =
                    "认证&押金担保"
                fragment.showAuthView(
                    Tools.subZeroAndDot(
                        res.depositInfo?.guaranteedAmount
                    ) ?: ""
                )
            }
            // Runs on every deposit result but acts only when CommonConfig.showGuarantee is set,
            // and clears it.
            fragment.showGuaranteeView(Tools.subZeroAndDot(res.depositInfo?.guaranteedAmount)
                ?: "")


        }

    }




    /**
     * Opens the usage-record page for the contract. When the first order's appVersion compares at
     * or above "5.12.0", the Flutter page is opened; otherwise the native one. An empty orderInfo
     * does nothing.
     */
    private fun onContractOrderLoaded(info: ContractOrderInfo?) {
        info?.run {
            if (orderInfo.isNullOrEmpty().not()) {
                if (Tools.compareToVersion(
                        orderInfo?.get(0)?.appVersion,
                        "5.12.0")>=0) {
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            StoreRecordFlutterFragment.newInstance(
                                currentStoreContractRes?.contractId!!,
                                vehicleDetailInfoForApp?.oilType ?: 0,
                                2,
                                currentStoreContractRes?.contractStatus ?: 0,
                                currentStoreContractRes?.distributionType ?: 1
                            )
                        )
                    )
                }
                else{
                    //走native
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            StoreRecordFragment.newInstance(
                                currentStoreContractRes?.contractId!!,
                                false,
                                currentStoreContractRes?.contractStatus,
                                vehicleDetailInfoForApp?.oilType
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Builds a payment request for the deposit shortfall: chargeType 2, the server's payOrderNo,
     * and realPayment parsed from amount (0f when amount is null). PayMethodsFragment is then
     * opened with mode 2.
     */
    private fun onReplenishDepositLoaded(res: ReplenishDepositRes?) {
        res?.run {
            val chargeAccountInput = ChargeAccountInput()
            val payOrderReq = PayOrderReq()
            payOrderReq.payOrderNo = payOrderNo
            chargeAccountInput.token = ApiUtils.getToken(_mActivity)
            chargeAccountInput.payOrderReq = payOrderReq
            chargeAccountInput.chargeType = 2
            chargeAccountInput.realPayment = amount?.toFloat() ?: 0f
            chargeAccountInput.amount = amount
            chargeAccountInput.orderSeq = currentStoreContractRes?.contractId ?: ""
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    PayMethodsFragment.newInstance(
                        chargeAccountInput,
                        2
                    )
                )
            )
        }
    }

    /**
     * Any non-null value, true or false, opens the service-fee payment page, as long as a contract
     * is cached.
     */
    private fun onDepositConfirmed(b: Boolean?) {
        b?.run {
            if (currentStoreContractRes != null) {
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        ServiceFeePayFragment.newInstance(
                            currentStoreContractRes?.contractId
                        )
                    )
                )
            }
        }
    }

    /**
     * Shows the store address. When guide images exist, each image URL is ossPrefixUrl plus
     * fileUrl and the pager starts on "1/n". Tapping an image triggers tv_pick_store's click.
     */
    private fun setStorePagerImg() {
        storeDetail?.run {
            view!!.findViewById<TextView>(R.id.tv_pick_store_address).text = detailAddress
            view!!.findViewById<TextView>(R.id.tv_pick_store_address).visibility = View.VISIBLE
            if (pickUpStoreGuide.isNullOrEmpty().not()) {
                val imgList = ArrayList<String>()
                storeDetail?.pickUpStoreGuide?.forEach {
                    imgList.add("${ossPrefixUrl}${it.fileUrl}")
                }
                totalPage = imgList.size
                storeImgViewPager = StoreImgViewPager(imgList)
                view!!.findViewById<ViewPager>(R.id.vp_store).adapter = storeImgViewPager
                storeImgViewPager?.setOnImageClick {
                    view!!.findViewById<MediumBoldTextView>(R.id.tv_pick_store).callOnClick()
                }
                view!!.findViewById<LinearLayout>(R.id.ll_store_location).visibility = View.VISIBLE

                val currentLatLng = MapUtil.getCurrentLocation()
                if (Objects.nonNull(currentLatLng)){
                    val distance = MapUtil.getDistanceFromAToB(
                        currentLatLng,
                        LatLng(ComUtility.objectToDouble(storeDetail?.baiduLatitude)!!,
                            ComUtility.objectToDouble(storeDetail?.baiduLongitude)!!)
                    )
                    // Distance text: under 1000 shows metres, over 99000 shows ">99km", anything
                    // else shows kilometres through Tools.getDecimalOneZero. Example: 2350 becomes
                    // 2.35 before formatting. Without a current location, the distance text is
                    // left unchanged.
                    if (distance < 1000) {
                        view!!.findViewById<TextView>(R.id.tv_store_distance).text = "${distance}m"
                    }else if (distance > 99 * 1000){
                        view!!.findViewById<TextView>(R.id.tv_store_distance).text = ">99km"
                    }else {
                        view!!.findViewById<TextView>(R.id.tv_store_distance).text = "${Tools.getDecimalOneZero(distance / 1000f)}km"
                    }
                }

                //初始化轮播图后，设置page
                view!!.findViewById<RelativeLayout>(R.id.rl_vp_store).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_store_page).text="1"+"/${imgList.size}"
            }
        }
    }

    /**
     * Picks the store number to call: storePhone first, then storeTel, and for either only the
     * part before the first comma (so "A,B" gives "A"). It returns the fixed fallback number when
     * both are empty, and "" when no store detail is cached or an exception is caught.
     */
    fun getRealPhone(): String {
        try {
            if (storeDetail != null) {
                if (!TextUtils.isEmpty(storeDetail?.storePhone)) {
                    if (storeDetail?.storePhone!!.contains(",")) {
                        return storeDetail?.storePhone!!.split(",")[0]
                    }
                    return storeDetail?.storePhone!!
                } else if (!TextUtils.isEmpty(storeDetail?.storeTel)) {
                    if (storeDetail?.storeTel!!.contains(",")) {
                        return storeDetail?.storeTel!!.split(",")[0]
                    }
                    return storeDetail?.storeTel!!
                } else {
                    return "4000000000"
                }
            }else{
                return ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }





    /**
     * Click streams here use rxbinding. throttleFirst(1 s) drops taps within a second of the last
     * accepted one, and autoDisposable ends each subscription at ON_DESTROY. Pickup taps pass mode
     * 3 to toSendCarFinishFragment, and return taps pass mode 4.
     */
    override fun initEvent() {
        // 3：取车流程
        requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_type)?.clicks()
            ?.throttleFirst(1,TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(autoDisposable(AndroidLifecycleScopeProvider.from(this,ON_DESTROY)))
            ?.subscribe { toSendCarFinishFragment(3) }
        requireView().findViewById<TextView>(R.id.tv_pick_vehicle_address)?.clicks()
            ?.throttleFirst(1,TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(autoDisposable(AndroidLifecycleScopeProvider.from(this,ON_DESTROY)))
            ?.subscribe { toSendCarFinishFragment(3) }
        // 4：还车流程
        requireView().findViewById<MediumBoldTextView>(R.id.tv_return_type)?.clicks()
            ?.throttleFirst(1,TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(autoDisposable(AndroidLifecycleScopeProvider.from(this,ON_DESTROY)))
            ?.subscribe { toSendCarFinishFragment(4) }
        requireView().findViewById<TextView>(R.id.tv_return_vehicle_address)?.clicks()
            ?.throttleFirst(1,TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(autoDisposable(AndroidLifecycleScopeProvider.from(this,ON_DESTROY)))
            ?.subscribe { toSendCarFinishFragment(4) }
        //待付车费
        requireView().findViewById<TextView>(R.id.tv_vehicle_to_pay).setOnClickListener {

            // Both pay buttons use the contractId from the arguments, not the cached contract.
            val bus = BusManager.getBus()
            bus.post(StartMainBrotherFragmentEvent(RouteUtils.getStoreOrderPayFragment(contractId ?: "")))

        }

        //去支付
        requireView().findViewById<TextView>(R.id.tv_to_pay).setOnClickListener {
            val bus = BusManager.getBus()
            // Goes to the same payment page as the car-fee entry above.
            bus.post(StartMainBrotherFragmentEvent(RouteUtils.getStoreOrderPayFragment(contractId ?: "")))
        }

        //点击订单操作----取消行程
        requireView().findViewById<TextView>(R.id.tv_cancel_order).setOnClickListener {
            // The store cancel flow: load the cancel condition, then confirm.
            onCancelOrderClick(it)

        }

        //点击遇到问题
        requireView().findViewById<TextView>(R.id.tv_contact_e).setOnClickListener {
            // Asks for CALL_PHONE under request code 777. onRequestPermissionsResult runs the
            // contact flow only when the permission is granted.
            makeRequestPermissions(android.Manifest.permission.CALL_PHONE,android.Manifest.permission.CALL_PHONE,
                777,"电话"
            )
        }

        //修改订单
        requireView().findViewById<TextView>(R.id.tv_modify_order).setOnClickListener {
            // Asks whether the order may be modified; the answer opens the modify page.
            onModifyOrderClick(it)

        }
        //适用协议
        requireView().findViewById<LinearLayout>(R.id.rl_handover).setOnClickListener {
            val bus = BusManager.getBus()
            bus.post(StartMainBrotherFragmentEvent(FragmentAgreeView.getInstance(
                resources.getString(R.string.ev_handover_agree),
                WebUrlConstant.EV_HANDOVER_AGREEMENT_URL
            )))

        }
        //驾驶人信息
        requireView().findViewById<LinearLayout>(R.id.ll_drive_msg)?.clicks()
            ?.throttleFirst(1,TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(autoDisposable(AndroidLifecycleScopeProvider.from(this,ON_DESTROY)))
            ?.subscribe {
                // The driver-info row opens the certification page only when GlobalParams reports
                // that a real driver is required. Otherwise the tap does nothing.
                if (GlobalParams.instance.isNeedRealDriver){
                    Router.instance.startActivity(requireActivity(), AppRouter.store_activity_to_certificate_driver)
                }
            }
        // 预付明细
        requireView().findViewById<LinearLayout>(R.id.ll_prepay).setOnClickListener {
            // Starts the prepayment page with a map holding only the contract id from the
            // arguments.
            Router.instance.startActivity(requireActivity(), AppRouter.store_activity_to_prepay, storeOrderWaitingForCarEndChargingRequest!!)
        }

        //点击门店信息
        requireView().findViewById<TextView>(R.id.tv_pick_store_address).setOnClickListener {
            Router.instance.startActivity(requireActivity(), AppRouter.store_activity_to_store_detail, currentStoreContractRes!!)
        }
        //门店信息
        requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_store2).setOnClickListener {
            Router.instance.startActivity(requireActivity(), AppRouter.store_activity_to_store_detail, currentStoreContractRes!!)
        }
        requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_store).setOnClickListener {
            Router.instance.startActivity(
                requireActivity(),
                AppRouter.store_activity_to_store_detail,
                currentStoreContractRes!!
            )
        }
        requireView().findViewById<MediumBoldTextView>(R.id.tv_return_store).setOnClickListener {
            Router.instance.startActivity(
                requireActivity(),
                AppRouter.store_activity_to_store_detail,
                currentStoreContractRes!!
            )
        }
        requireView().findViewById<LinearLayout>(R.id.ll_store_location).setOnClickListener {

            // End coordinates come from the contract's return-store latitude and longitude
            // strings. navMap turns values that cannot be parsed into 0.0.
            navMap(
                DoubleUtil.hundredConvert(currentStoreContractRes!!.pickupStoreLongitude, currentStoreContractRes!!.pickupStoreLatitude),
                requireActivity(),
                currentStoreContractRes!!.storeName,
                currentStoreContractRes!!.storePlace,
                currentStoreContractRes!!.returnStoreLatitude,
                currentStoreContractRes!!.returnStoreLongitude
            )
        }

        // 取消预约服务
        requireView().findViewById<TextView>(R.id.tv_pick_service_cancel).setOnClickListener {
            // Cancels the pickup appointment for the argument contract id.
            viewModel?.cancelAppointment(contractId!!)
        }
        //点击指导动画
        requireView().findViewById<LottieAnimationView>(R.id.lottie_guide)?.clicks()
            ?.throttleFirst(1,TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(autoDisposable(AndroidLifecycleScopeProvider.from(this,ON_DESTROY)))
            ?.subscribe {
                val bus = BusManager.getBus()

                bus.post(StartMainBrotherFragmentEvent(
                    FragmentAgreeView.getInstance(
                    "",
                    WebUrlConstant.BOOK_CAR_GUIDE_URL
                )))

            }
        requireView().findViewById<TextView>(R.id.tvSysPush).setOnClickListener {
            Router.instance.startActivity(
            requireActivity(), AppRouter.store_activity_to_idcard_auth)
        }
        //轮播
        requireView().findViewById<ViewPager>(R.id.vp_store).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Keeps the page counter 1-based: position 0 shows "1/total".
            override fun onPageSelected(position: Int) {
                requireView().findViewById<TextView>(R.id.tv_store_page)
                .text = (position+1).toString() + "/" +totalPage
            }

        })
        //认证去认证
        requireView().findViewById<TextView>(R.id.tv_idcard_auth).setOnClickListener {
            Router.instance.startActivity(
            requireActivity(), AppRouter.store_activity_to_idcard_auth)
        }
        requireView().findViewById<TextView>(R.id.tv_driver_auth).setOnClickListener {
            Router.instance.startActivity(
            requireActivity(), AppRouter.store_activity_to_driver_auth)
        }
        requireView().findViewById<TextView>(R.id.tv_guarantee_auth).setOnClickListener {
             Router.instance.startActivity( requireActivity(), AppRouter.store_activity_to_guarantee_auth_f)
        }
        //认证点击控件
        requireView().findViewById<LinearLayout>(R.id.rl_idcard).setOnClickListener { Router.instance.startActivity(
            requireActivity(), AppRouter.store_activity_to_idcard_auth)
        }
        requireView().findViewById<LinearLayout>(R.id.rl_driver).setOnClickListener { Router.instance.startActivity(
            requireActivity(), AppRouter.store_activity_to_driver_auth)
        }
        requireView().findViewById<LinearLayout>(R.id.rl_guarantee).setOnClickListener { Router.instance.startActivity(
             requireActivity(), AppRouter.store_activity_to_guarantee_auth_f)
        }
        requireView().findViewById<TextView>(R.id.tv_to_idcard).setOnClickListener { Router.instance.startActivity(
            requireActivity(), AppRouter.store_activity_to_idcard_auth)
        }
        requireView().findViewById<TextView>(R.id.tv_to_driver).setOnClickListener { Router.instance.startActivity(
            requireActivity(), AppRouter.store_activity_to_driver_auth)
        }
        requireView().findViewById<TextView>(R.id.tv_driver_not_finish).setOnClickListener { Router.instance.startActivity(
            requireActivity(), AppRouter.store_activity_to_guarantee_auth_f)
        }
        requireView().findViewById<TextView>(R.id.tv_top_guarantee).setOnClickListener { Router.instance.startActivity(
             requireActivity(), AppRouter.store_activity_to_guarantee_auth_f)
        }
        requireView().findViewById<TextView>(R.id.tv_to_deposit).setOnClickListener {
            Router.instance.startActivity(requireActivity(),AppRouter.store_activity_to_guarantee_auth_f)
        }
        requireView().findViewById<TextView>(R.id.tv_guarantee_not_finish).setOnClickListener { Router.instance.startActivity(
            requireActivity(), AppRouter.store_activity_to_guarantee_auth_f)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_deposit_finfish).setOnClickListener { Router.instance.startActivity(
            requireActivity(), AppRouter.store_activity_to_guarantee_auth_s)
        }
        //退押计划
        requireView().findViewById<TextView>(R.id.tv_reback_rule).setOnClickListener {
            val bus = BusManager.getBus()

            bus.post(StartMainBrotherFragmentEvent(
                FragmentAgreeView.getInstance(
                    "",
                     WebUrlConstant.STORE_GUARANTEE_BACK_RULE
                )))
        }
        requireView().findViewById<TextView>(R.id.tv_deposit_guarantee_rule).setOnClickListener {  val bus = BusManager.getBus()
            bus.post(StartMainBrotherFragmentEvent(FragmentAgreeView.getInstance("",
                 WebUrlConstant.STORE_GUARANTEE_SERVICE)))
        }
        // Tapping any item except the last makes it the current index and narrows it. The width is
        // its measured width minus 30dp and 18px. Example: measured 900px at density 3 gives 900 −
        // 90 − 18 = 792px.
        storeGuaranteeAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val layoutParams = view.layoutParams
            if (position != adapter.itemCount - 1){
                (adapter as StoreGuaranteeAdapter).currentIndex = position
                val rcw = view.measuredWidth
                val padding = 15 *2 * view.resources.displayMetrics.density
                val sub = rcw - padding -9*2
                layoutParams.width = sub.toInt()

                if(position == adapter.currentIndex - 1 || position == adapter.currentIndex + 1){
                    layoutParams.width = (rcw - padding).toInt()
                }
                view.layoutParams = layoutParams
            }else{
                (adapter as StoreGuaranteeAdapter).currentIndex = -1
                // The last item instead gets the screen width minus twice the dp_140 dimension.
                // Example: a 1080px screen with dp_140 at 420px gives 240px.
                layoutParams.width =  (( Integer.valueOf(view.resources.displayMetrics.widthPixels.toString())-2*view.resources.getDimension(
                    com.telnerex.module_base.R.dimen.dp_140))).toInt()
            }

        }

        // The failed list narrows every tapped item except the last by the same 30dp + 18px. The
        // last item is set back to its measured width. The current index is not tracked here.
        storeGuaranteeAdapterFail?.setOnItemChildClickListener { adapter, view, position ->


            val layoutParams = view.layoutParams
            if (position != adapter.itemCount - 1) {
                val rcw = view.measuredWidth
                val padding = 15 * 2 * view.resources.displayMetrics.density
                val sub = rcw - padding - 9 * 2
                layoutParams.width = sub.toInt()
                view.layoutParams = layoutParams
            } else {
                layoutParams.width = view.measuredWidth
                view.layoutParams = layoutParams
            }



        }

        // 免费充电
        requireView().findViewById<ImageView>(R.id.ivChargeCareFreeDetail).click {
            // Opens the charge-service detail with the mode (2, or 3 for role 2), the first rule's
            // price as text, and the cached contract id.
            BusManager.getBus().post(StartMainBrotherFragmentEvent(ChargeCareFreeDetailFragment.newInstance(
                chargeCareFreeDetailType,
                chargeWayAmount.toString(),
                currentStoreContractRes?.contractId ?: ""
            )))

        }

        // 添加免费充电
        requireView().findViewById<TextView>(R.id.tvAddChargeCarefree).click {

            // Adds the charge service at the cached price. The view model's
            // toPayChargeCarefreeLiveData result then leads to the service-fee payment page.
            viewModel?.addChargeWayService(currentStoreContractRes?.contractId ?: "",chargeWayAmount)
        }
    }

    override fun initView() {

    }

    /** The arguments the 预付明细 row opens the order's prepayment page with: its contract id. */
    private val storeOrderWaitingForCarEndChargingRequest: java.io.Serializable?
        get() = hashMapOf("contractId" to contractId)

    /** Offers the installed map apps for the way from start to the point at endLat / endLng. */
    private fun navMap(start: com.baidu.mapapi.model.LatLng, activity: android.app.Activity, name: String?,
                       address: String?, endLat: String?, endLng: String?) {
        // The address is preferred over the store name, with "" when both are missing. The "0"
        // argument and the class-name tag are passed to CheckMapTool.getMaps unchanged.
        com.telnerex.module_base.utils.CheckMapTool.getMaps(activity, "0", address ?: name ?: "",
            start.latitude, start.longitude, endLat?.toDoubleOrNull() ?: 0.0, endLng?.toDoubleOrNull() ?: 0.0,
            "StoreOrderWaitingForCarFragment")
    }

    private fun showToast(msg: String) {
        ToastUtil.showToast(msg)
    }

    /**
     * Asks for one runtime permission (name and use only describe it); the answer comes back to
     * onRequestPermissionsResult under requestCode.
     */
    private fun makeRequestPermissions(permission: String, name: String, requestCode: Int, use: String) {
        // Only the permission and request code reach the platform. The requesting fragment
        // receives the result.
        requestPermissions(arrayOf(permission), requestCode)
    }

    /** 遇到问题 (request 777): with the phone permission allowed, the store is contacted as 联系E管家 does. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Nothing happens when the request code differs, the result array is empty (a cancelled
        // request), or the first permission is denied.
        if (requestCode == 777 && grantResults.isNotEmpty() && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            onContactManagerClick(requireView().findViewById(R.id.tv_contact_e))
        }
    }

    /**
     * 跳转预约取车和还车流程
     */
    private fun toSendCarFinishFragment(chooseType: Int) {
        // The checks run in a fixed order, and each one can end the flow. First, realNameStatus 89
        // with a pending car fee opens real-name verification. Next, a missing or unselected day
        // shows a toast with the contact phone. Then status 8 opens pre-authorisation for hall or
        // store-pickup entries and shows "车辆已调度" for any other entry. After that, status 9 opens
        // the progress page. Finally, a user who is not a real driver sees a toast.
        if (GlobalParams.instance.realNameStatus == 89){
            if (GlobalParams.instance.isPayCarFee) {
                Router.instance.startActivity(requireActivity(), AppRouter.store_activity_to_realname)
                return
            }
        }

        if (GlobalParams.instance.selectedTimeByDay == null || !GlobalParams.instance.selectedTimeByDay!!.isSelected){
            ToastUtil.showShort(getString(R.string.store_date_error)+WebUrlConstant.PHONE)
            return
        }
        if (GlobalParams.instance.realNameStatus == 8) {
            // 加入预付，此处跳预付
                if (GlobalParams.instance.isEnter == AppConstants.IS_FROM_HALL || GlobalParams.instance.isEnter == AppConstants.IS_FROM_StoreTakeCarFragment){
                    //预授权
                    val value = Router.instance.getActivityRouter(AppRouter.pay_activity_PreAuthorizationOrderPrePay)
                    // Pre-authorisation is started with amount_payable "0.0" and
                    // authorization_status 11, and the pending car-fee flag is cleared so the 89
                    // branch above no longer fires.
                    value["amount_payable"] = (0.0).toString()
                    value["prepay"] = GlobalParams.instance.prePay!!
                    value["authorization_status"] = 11
                    GlobalParams.instance.setIsPayCarFee(false)
                    Router.instance.startActivity(requireActivity(), AppRouter.pay_activity_PreAuthorizationOrderPrePay, value)
                    return
                }else{
                    showToast("车辆已调度")
                    return
                }
        }

        if (GlobalParams.instance.realNameStatus == 9) {
            Router.instance.startActivity(requireActivity(), AppRouter.real_activity_RealNameProcessScheduleActivity)
            return
        }

        //增加还车前提醒
        GlobalParams.instance.isFromStoreBackCar = true
        if (!GlobalParams.instance.isRealDriver){
            showToast("由于您尚未认证，无法提供预约服务。")
            return
        }


        val tipFragment = CommonTipFragment.getInstance()
        val contentSpan = RichText.instance
            .updateStroke(ContextCompat.getColor(activity as Context, R.color.color_ff2f29), 2f)
            .newLine(2).pushCenter()
            .append(getString(R.string.back_car_tip))
            .newLine()
        tipFragment.setData(contentSpan, R.drawable.pic_earth_tree_nearby_01, "", getString(R.string.know_work),"")
        tipFragment.setWidth(0.8f)
        // Only the tip's confirm action sends a request. Mode 3 asks for booking stores in the
        // contract's city using the saved store's prePay ("0" when none is saved); any other mode
        // asks for return stores for the contract.
        tipFragment.setOnClickListener(object :CommonTipFragment.OnStartEvent{
            override fun startAction() {

                if (chooseType == 3) {
                    //这个接口查询当前的的选中的门店，这个用户选择之后，每次预约成功之后保存到本地去，在当前接口这里，首先查看用户是否之前选过其他门店（每次预约成功之后保存到本地），默认使用用户选择的门店信息，如果没有选择则按照我们获取到的直接使用
                    var prePay = "0"
                    if (GlobalParams.instance.selectedStoreByTime != null){
                        prePay = GlobalParams.instance.selectedStoreByTime!!.prePay
                    }

                    viewModel!!.getBookingCarStoreRequest(currentStoreContractRes!!.cityName,currentStoreContractRes!!.pickupStoreId,-1,"","",
                        prePay)
                } else {
                    viewModel!!.getReturnCarStoreRequest(contractId!!)
                }
            }
        })
        tipFragment.show(childFragmentManager,"toSendFinishTipFragment")
    }




    /**
     * Each handler in this group records the click with SensorsDataAutoTrackHelper at the end,
     * even when there is no cached contract.
     */
    private fun onModifyStoreOrderClick(view: View) {
        if (currentStoreContractRes != null) {
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.getModifyStoreOrderMakeUp(
                        currentStoreContractRes?.contractId!!,
                        2
                    )
                )
            )
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onServiceFeePayClick(view: View) {
        if (currentStoreContractRes != null) {
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    ServiceFeePayFragment.newInstance(
                        currentStoreContractRes?.contractId
                    )
                )
            )
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onCancelOrderClick(view: View) {
        // A fast repeat tap is still recorded for tracking but sends no cancel request.
        if (Tools.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        if (currentStoreContractRes !== null) {
            // The cancel-condition result arrives in onCancelContractConditionLoaded, which
            // chooses the dialog. Tracking sends the contract id only for status 2; status 1 sends
            // "".
            viewModel?.getCancelContractCondition(currentStoreContractRes?.contractId!!)
        }
        if (currentStoreContractRes?.contractStatus == 1) {
            ToolsAnalysysBury.btn_click(
                _mActivity, "备车中页面", "",
                "取消订单"
            )
        } else if (currentStoreContractRes?.contractStatus == 2) {
            ToolsAnalysysBury.btn_click(
                _mActivity, "待取车页面", currentStoreContractRes?.contractId!!,
                "取消订单"
            )
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Runs only after the phone permission is granted. Tracking labels the page by status: status
     * 1 splits into "备车中页面" or "送车中页面" by continueUseCarType, and status 2 is "待取车页面".
     */
    private fun onContactManagerClick(view: View) {
        if (Tools.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }

        currentStoreContractRes?.let { res ->
            if (res.contractStatus == 1) {
                if (res.continueUseCarType == 1) {
                    ToolsAnalysysBury.btn_click(
                        _mActivity, "备车中页面", "",
                        "联系E管家"
                    )
                } else {
                    ToolsAnalysysBury.btn_click(
                        _mActivity, "送车中页面", "",
                        "联系E管家"
                    )
                }
            } else if (res.contractStatus == 2) {
                ToolsAnalysysBury.btn_click(
                    _mActivity, "待取车页面", "",
                    "联系E管家"
                )
            }
        }
        // Distribution orders dial the pickup store's mobile. Because storeMobile is String?, this
        // call resolves to the dial-only callPhone overload rather than the permission one.
        if (currentStoreContractRes?.distributionType == 2) {
            var storeMobile: String? = null
            orderDistributionInfoRes?.pickUpInfo?.let { pickInfo ->
                storeMobile = pickInfo.storeMobile
            }
            callPhone(storeMobile)
        } else {
            // Store orders with send service 2 and shop sequence 0 go straight to the contact
            // dialog without the driver option. Other store orders first query fulfilment drivers,
            // and onFulfillmentOrderLoaded opens the dialog.
            if (currentStoreContractRes?.chooseSendService == 2 && currentStoreContractRes?.planPickUpShopSeq == 0L) {
                showNewContactStoreDialog(false)
            } else if (currentStoreContractRes != null) {
                viewModel?.queryFulfillmentDriverList(currentStoreContractRes!!.contractId!!)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onModifyOrderClick(view: View) {
        // The button state arrives in onModifyContractButtonLoaded, which either opens the modify
        // page or shows the server's reason.
        viewModel?.modifyContractButton(currentStoreContractRes?.contractId ?: "")
        if (currentStoreContractRes?.contractStatus == 1) {
            ToolsAnalysysBury.btn_click(
                _mActivity, "备车中页面", currentStoreContractRes?.contractId
                    ?: "", "修改订单"
            )
        } else if (currentStoreContractRes?.contractStatus == 2) {
            ToolsAnalysysBury.btn_click(
                _mActivity, "待取车页面", currentStoreContractRes?.contractId
                    ?: "", "修改订单"
            )
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onHandoverGuideClick(view: View) {
        // Saves "handOver" = 1 in shared preferences before opening the guide page, whose URL is
        // the "handoverGuide" clause address plus "?type=1".
        ApiUtils.setSharedPreferencesValueInt(_mActivity, "handOver", 1)
        val url = ApiUtils.getClauseAddressByKey(_mActivity, "handoverGuide") + "?type=1"
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(
                BaseWebViewFragment.newInstance(
                    "车辆交接指南",
                    url, "", 0.0, 0.0, 0, "", 0, "", "", "", 0, 0
                )
            )
        )
        //上报埋点
        ToolsAnalysysBury.btn_click(
            _mActivity, statusString, "",
            "车辆交接指南"
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onClaimProcessClick(unit: Unit) {
        var url =
            ApiUtils.getClauseAddressByKey(_mActivity, "claimProcess")
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(
                MyWebFragment.newInstance(
                    url,
                    "", false
                )
            )
        )
    }

    private fun onContractInfoClick(view: View) {
        // The answer arrives in contractOrderInfo, and onContractOrderLoaded picks the Flutter or
        // native record page.
        viewModel?.getContractInfo(currentStoreContractRes?.contractId)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onPickStoreClick(view: View) {
        requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_store).callOnClick()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onPickStoreRetryClick(view: View) {
        requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_store).callOnClick()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onSendVehicleClick(view: View) {
        // Send service 2 opens the pickup store's detail: origin 1 when the shop sequence is 0, 2
        // otherwise. Otherwise a SendVehOrderInfo is filled with the send point's name, address
        // and coordinates, and the send-car page is opened in mode 1.
        val isSendSendCar = currentStoreContractRes?.chooseSendService == 2
        if (isSendSendCar) {
            val from =
                if (currentStoreContractRes?.planPickUpShopSeq == 0L) 1 else 2
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    StoreDetailFragment.Companion.newInstance(
                        from,
                        currentStoreContractRes?.planPickUpStoreId!!,
                        currentStoreContractRes?.planPickUpShopSeq!!,
                        0,
                        1
                    )
                )
            )
        } else {
            val hub = SendVehOrderInfo()
            hub.planPickPointName = currentStoreContractRes?.sendPointName
            hub.planPickPointAddress = currentStoreContractRes?.sendPointAddress
            hub.planPickPointLatitude = ComUtility.objectToDouble(currentStoreContractRes?.sendBaiduLatitude)
            hub.planPickPointLongitude = ComUtility.objectToDouble(currentStoreContractRes?.sendBaiduLongitude)
            val mCurrentLocation = MapUtil.getCurrentLocation()
            val hubLatLng = LatLng(
                ComUtility.objectToDouble(currentStoreContractRes?.sendBaiduLatitude),
                ComUtility.objectToDouble(currentStoreContractRes?.sendBaiduLongitude)
            )
            if (mCurrentLocation != null) {
                val mSDistance = MapUtil.getDistanceFromAToB(mCurrentLocation, hubLatLng)
                // Same distance thresholds as the store pager: metres below 1000, ">99km" above
                // 99000, one-decimal kilometres otherwise. Without a current location, hubDistance
                // stays unset.
                if (mSDistance < 1000) {
                    hub.hubDistance = "${mSDistance}m"
                } else if (mSDistance > 99000) {
                    hub.hubDistance = ">99km"
                } else {
                    hub.hubDistance =
                        "${Tools.getDecimalOneZero(mSDistance / 1000.0f)}km"
                }
            }
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.getSendCarFinishFragment(
                        1,
                        hub, null
                    )
                )
            )
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }





    private fun onSendCarClick() {
        // Mirror of the send flow for returns: pickup service 2 opens the return store's detail,
        // and otherwise the pickup point is packed into a PickUpVehOrderInfo for mode 2.
        if (currentStoreContractRes?.choosePickUpService == 2) {
            val shopType = if (currentStoreContractRes?.planReturnShopSeq == 0L) 1 else 2
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    StoreDetailFragment.newInstance(
                        shopType,
                        currentStoreContractRes?.planReturnStoreId!!,
                        currentStoreContractRes?.planReturnShopSeq!!,
                        1,
                        2
                    )
                )
            )
        } else {
            val dto = PickUpVehOrderInfo()
            dto.planReturnPointName = currentStoreContractRes?.pickUpPointName
            dto.planReturnPointAddress = currentStoreContractRes?.pickUpPointAddress
            dto.planReturnPointLatitude = ComUtility.objectToDouble(currentStoreContractRes?.pickUpBaiduLatitude)
            dto.planReturnPointLongitude = ComUtility.objectToDouble(currentStoreContractRes?.pickUpBaiduLongitude)
            val currentLatLng: LatLng? = MapUtil.getCurrentLocation()
            val endLatLng = LatLng(ComUtility.objectToDouble(currentStoreContractRes?.pickUpBaiduLatitude), ComUtility.objectToDouble(currentStoreContractRes?.pickUpBaiduLongitude))
            currentLatLng?.apply {
                val distance = MapUtil.getDistanceFromAToB(this, endLatLng)
                if (distance < 1000) {
                    dto.hubDistance = "${distance}m"
                } else if (distance > 99000) {
                    dto.hubDistance = ">99km"
                } else {
                    dto.hubDistance = Tools.getDecimalOneZero(distance / 1000F) + "km"
                }
            }
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.getSendCarFinishFragment(2, null, dto)
                )
            )
        }
    }

    private fun onNavigateClick() {
        val shopInfo = viewModel?.storeDetailInfo?.value
        val shopSeq: String
        val shopType: String
        // storeType 1 sends the store id as the sequence, labelled "实体门店". Every other type sends
        // shopSeq, labelled "虚拟门店".
        if (shopInfo?.storeType == 1) {
            shopSeq = shopInfo.id.toString()
            shopType = "实体门店"
        } else {
            shopSeq = shopInfo?.shopSeq.toString()
            shopType = "虚拟门店"
        }
        CheckMapTool.getSendCarNavigation(_mActivity, ComUtility.objectToDouble(shopInfo?.baiduLatitude),
            ComUtility.objectToDouble(shopInfo?.baiduLongitude), 0, currentStoreContractRes?.contractId, shopSeq, shopType, shopInfo?.storeName)
    }

    private fun onCancelServiceClick() {
        // Passes mode 4 and the whole cached contract to the cancel-service page.
        BusManager.getBus().post(StartMainBrotherFragmentEvent(CancelServiceStoreFragment.newInstance(4, currentStoreContractRes)))
    }

    private fun onVehicleDetailClick() {
        // Uses the cached vehicle's goods model id and name, with 0 and "" when no vehicle detail
        // has loaded.
        RouteUtils.toVehicleDetailUniApp(_mActivity, vehicleDetailInfoForApp?.goodsModelId?.toLong()
                ?: 0L, vehicleDetailInfoForApp?.goodsModelName ?: ""
        )
    }

    private fun onGotoSetClick() {
        Tools.gotoSet(_mActivity)
    }

    //交由身份认证跳转按钮处理
    private fun performIdCardClick() {
        // These three forward to the existing buttons so that their click listeners decide where
        // to go.
        tv_to_idcard.callOnClick()
    }

    //交由驾照认证跳转按钮处理
    private fun performDriverClick() {
        tv_to_driver.callOnClick()
    }

    //交由押金跳转按钮处理
    private fun performDepositClick() {
        tv_to_deposit.callOnClick()
    }

    private fun onCertificateAuth() {
        // Only a loaded ID state acts, and it marks the next user page as opened from here
        // (userPageFrom 4). States 1 and 5 open ID entry. State 2 opens face verification for
        // identity types 1 and 5. State 6 opens the success page. State 7 splits by identity type.
        val bean = viewModel?.idCardLiveData?.value
        if (bean != null) {
            CommonConfig.userPageFrom = 4
            if (bean.state == 1 || bean.state == 5) {
                BusManager.getBus().post(StartMainBrotherFragmentEvent(IdCardAuthenticationFragment.newInstance(bean.state, bean.identityType)))
            } else if (bean.state == 2) {
                if (bean.identityType == 1 || bean.identityType == 5) {
                    //跳转人脸识别
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.startFaceCertification("")))
                }
            } else if (bean.state == 6) BusManager.getBus().post(StartMainBrotherFragmentEvent(IdCardSuccessFragment.newInstance(true)))
            else if (bean.state == 7) {
                if (bean.identityType == 1 || bean.identityType == 5)
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(IdCardAuthenticationFragment.newInstance(bean.state, bean.identityType)))
                else
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(IdCardSuccessFragment.newInstance(true)))
            }
            ToolsAnalysysBury.btn_click(_mActivity, statusString, "", "身份认证")
        }
    }

    private fun onLicenseAuth() {
        val idCardInfo = viewModel?.idCardLiveData?.value
        val resultLicenseInfo = viewModel?.driverLiveData?.value
        if (idCardInfo != null) {
            // The licence flow opens only once the ID state is 3, 4 or 6. Licence state 1 opens
            // entry, 4 the failure page and 6 the check-up page. Other states open nothing but are
            // still tracked.
            if (idCardInfo.state == 3 || idCardInfo.state == 4 || idCardInfo.state == 6) {
                CommonConfig.userPageFrom = 4
                if (resultLicenseInfo != null) {
                    if (resultLicenseInfo.state == 1) {
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(DriveCertificationFragment()))
                    } else if (resultLicenseInfo.state == 4) {
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(DriveCertificationFailFragment.newInstance(resultLicenseInfo)))
                    } else if (resultLicenseInfo.state == 6) {
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(CheckUpSuccessFragment.newInstance(resultLicenseInfo)))
                    }
                }
            } else {
                ToastNoicon.getToastView(_mActivity, "请先完成身份认证哦~")
            }
            ToolsAnalysysBury.btn_click(_mActivity, statusString, "", "驾照认证")
        }
    }

    private fun onGuaranteeDeposit() {
        val depositState = viewModel?.depositLiveData?.value
        // Status 4 opens the guarantee channel page again. Status 5 replenishes only when
        // offsetAmount is non-empty and above 0, and onReplenishDepositLoaded then opens payment.
        if (depositState?.depositInfo?.depositStatus == 4) {
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    StoreGuaranteeFragment.newInstance(
                        currentStoreContractRes?.contractId ?: "",
                        vehicleDetailInfoForApp?.goodsModelId.toString(),
                        "",
                        2,
                        currentUserRole
                    )
                )
            )
        } else if (depositState?.depositInfo?.depositStatus == 5) {
            if (!TextUtils.isEmpty(depositState?.depositInfo?.offsetAmount) && (depositState?.depositInfo?.offsetAmount?.toFloat() ?: 0F) > 0F) {
                depositVM?.replenishDeposit(currentStoreContractRes?.contractId ?: "", depositState?.depositInfo?.offsetAmount ?: "")
            }
        }
    }

    /**
     *  门店 待取车状态
     */

    //当前状态 string

    //合同id








    private fun toWechatApp() {
        //get your service account name
        val userName = "YOUR_MINI_PROGRAM_USER_NAME"
        // Does nothing when the fragment has no activity. Otherwise it sends a mini-program launch
        // request through the WeChat open SDK.
        if (activity == null) {
            return
        }
        //get your account APPID
        val appId = "YOUR_WECHAT_APP_ID"
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName
        val api = WXAPIFactory.createWXAPI(activity!!, appId)
        api.sendReq(req)
    }

    /**
     * 拨打电话
     * @param phone
     */
    fun callPhone(phone: String?) {
        // ACTION_DIAL only opens the dialer with the number filled in, so it needs no CALL_PHONE
        // permission. A null phone is put into the URI as the text "null".
        val i = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$phone")
        i.data = data
        startActivity(i)
    }

    // 押金担保：需先完成身份认证和驾照认证
    private fun onDepositGuaranteeClick(v: View) {
        // Acts only when both ID and licence data are loaded. The guarantee row is opened only
        // when the ID state is outside 1, 2, 5, 7 and the licence state is outside 1, 4, 6;
        // otherwise the first unfinished check is named in a toast.
        ToolsAnalysysBury.btn_click(_mActivity, statusString, "", "押金担保")
        val idCard = viewModel?.idCardLiveData?.value
        val driverLicense = viewModel?.driverLiveData?.value
        if (idCard != null && driverLicense != null) {
            if (idCard.state != 1 && idCard.state != 2 && idCard.state != 5 && idCard.state != 7) {
                if (driverLicense.state != 1 && driverLicense.state != 4 && driverLicense.state != 6) {
                    view!!.findViewById<LinearLayout>(R.id.ll_deposit_finfish).callOnClick()
                    return
                }
                ToastNoicon.getToastView(_mActivity, "请先完成驾照认证哦~")
                return
            }
            ToastNoicon.getToastView(_mActivity, "请先完成身份认证哦~")
        }
    }

    private fun onDepositFinishClick(v: View) {
        view!!.findViewById<TextView>(R.id.tv_to_deposit).callOnClick()
    }

    // 押金状态 1、4 进入担保页；5 补缴押金
    private fun onToDepositClick(v: View) {
        // Any status other than 1, 4 or 5 does nothing. Status 5 with a missing or zero offset
        // also does nothing.
        val value = viewModel?.depositLiveData?.value
        if (value?.depositInfo?.depositStatus != 1 && value?.depositInfo?.depositStatus != 4) {
            if (value?.depositInfo?.depositStatus == 5) {
                if (!TextUtils.isEmpty(value.depositInfo?.offsetAmount)) {
                    if ((value.depositInfo?.offsetAmount?.toFloat() ?: 0.0f) > 0.0f) {
                        depositVM?.replenishDeposit(currentStoreContractRes?.contractId ?: "",
                                value.depositInfo?.offsetAmount ?: "")
                    }
                }
            }
            return
        }
        val fragment = StoreGuaranteeFragment.newInstance(currentStoreContractRes?.contractId ?: "",
                vehicleDetailInfoForApp?.goodsModelId.toString(), "", 2, currentUserRole)
        BusManager.getBus().post(StartMainBrotherFragmentEvent(fragment))
    }

    private fun onRebackRuleClick(v: View) {
        // The deposit-rules explainer URL is the "questionUrl" clause address with
        // "?localtion=DepositRules" appended, and the page is opened in mode 12.
        val url = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl") + "?localtion=DepositRules"
        BusManager.getBus().post(StartMainBrotherFragmentEvent(
                RouteUtils.getWebViewExplainFragment(url, "退还/解冻规则", "DepositRules", 12)))
    }

    private fun onRebackRuleTipClick(v: View) {
        view!!.findViewById<TextView>(R.id.tv_reback_rule).callOnClick()
    }

    private fun onGuaranteeItemClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        // Both list handlers only broadcast the tapped position as a StoreGuaranteePositionEvent.
        BusManager.getBus().post(StoreGuaranteePositionEvent(position))
    }

    private fun onGuaranteeSecondItemClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        BusManager.getBus().post(StoreGuaranteePositionEvent(position))
    }



    private fun showNewContactStoreDialog(isShowDriver: Boolean) {
        // Dialog choices: "1" calls the driver when employeePhone is set, "2" calls the store when
        // store detail is cached, and "3" opens WeChat. Both calls pass a non-null String, so they
        // resolve to the permission-requesting callPhone overload.
        val dialog = NewContactStoreDialog(1, isShowDriver, storeDetail) {
            if (it == "1" && !TextUtils.isEmpty(employeePhone)) {
                callPhone(employeePhone)
            }
            if (it == "2" && storeDetail != null) {
                callPhone(getRealPhone())
            }
            if (it == "3") {//打开微信
                toWechatApp()
            }
        }
        dialog.show(_mActivity.supportFragmentManager, "NewContactStoreDialog")
    }


    // Handles the WeChat mini-program contact action, the call-phone permission flow, and the
    // countdown timers for vehicle-difference and service-fee payment, plus the event handlers
    // that refresh the waiting-for-car screen.






    @Subscribe
    fun cancelSuccess(cancelStoreSuccessEvent: CancelStoreSuccessEvent) {
        // Announces the status change with (1, 0, contractId) before removing this fragment.
        // commitAllowingStateLoss lets the removal run even after the state has been saved.
        BusManager.getBus().post(StortOrderStatusChangeEvent(1, 0, contractId))
        val fragmentManager: FragmentManager? = fragmentManager
        if (null != fragmentManager) {
            val transaction: FragmentTransaction? = fragmentManager.beginTransaction()
            if (null != transaction) {
                val fragmentTransaction: FragmentTransaction? = transaction.remove(this)
                fragmentTransaction?.commitAllowingStateLoss()
            }
        }
    }

    /**
     * The JvmName keeps this overload's JVM signature apart from the dial-only callPhone(String?).
     * Kotlin picks this one for non-null arguments.
     */
    @JvmName("callPhoneWithPermission") fun callPhone(phone: String) {
        try {
            // A granted permission places the call directly with ACTION_CALL. A denial shows a
            // toast and opens the app's settings page. Failures in either step are only printed.
            RxPermissions(_mActivity)
                .requestEach(Manifest.permission.CALL_PHONE)
                .subscribe(Consumer<Permission> { permission: Permission ->
                    if (permission.granted) {
                        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone"))
                        try {
                            _mActivity.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        ToastNoicon.getToastView(_mActivity, "请授权电话权限！")
                        DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing")
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Counts down the model-difference payment window. Any running countdown is disposed first, so
     * a contract refresh restarts it from the new cancelTime instead of running two.
     */
    fun setModifyGoodsCancelTimer() {
        if (currentStoreContractRes?.modifyGoodsModelInfo != null) {
            if (currentStoreContractRes?.modifyGoodsModelInfo?.cancelTime?.isNotEmpty() == true) {
                if (mdDisposable != null) {
                    mdDisposable!!.dispose()
                    mdDisposable = null
                }
                val endTime = Tools.stringToData3(currentStoreContractRes?.modifyGoodsModelInfo?.cancelTime)
                val curTime = System.currentTimeMillis()
                // Remaining whole seconds, from Tools.stringToData3 and the current clock. Zero or
                // less skips the timer and shows "00分00秒" once, without a refresh.
                val time = ((endTime - curTime) / 1000)

                if (time > 0) {
                    // interval(0, 1 s) with take(time + 1) emits 0…time, so last counts down from
                    // time to 0. The countdown also stops at ON_DESTROY through AutoDispose.
                    mdDisposable = Observable.interval(0, 1, TimeUnit.SECONDS).take(time + 1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .`as`(
                            AutoDispose.autoDisposable(
                                AndroidLifecycleScopeProvider.from(
                                    this@StoreOrderWaitingForCarFragment,
                                    Lifecycle.Event.ON_DESTROY
                                )
                            )
                        )
                        .subscribe(Consumer { aLong ->
                            val last = time - aLong
                            // At zero the text shows "00分00秒", the timer is disposed, the panel is
                            // hidden, and RefreshWaitingCarEvent makes refresh() re-query the
                            // contract.
                            if (last == 0L) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    requireView().findViewById<TextView>(R.id.tv_vehicle_pay_time)?.text = (Html.fromHtml("请于 <font color='#2C4155'><b> 00分00秒</b></font> 内完成车型差额支付，超时将取消车型更换", Html.FROM_HTML_MODE_COMPACT))
                                }
                                if (mdDisposable != null) {
                                    mdDisposable!!.dispose()
                                    mdDisposable = null
                                }
                                requireView().findViewById<ConstraintLayout>(R.id.cl_vehicle_pay)?.visibility = View.GONE
                                BusManager.getBus().post(RefreshWaitingCarEvent())
                            } else {
                                // Both fields are padded to two digits. Example: last = 605 shows
                                // "10分05秒", and last = 65 shows "01分05秒". The text is updated only
                                // on API N and above, because the Html.fromHtml call with flags
                                // requires it.
                                val minute = last / 60
                                val second = last % 60
                                if (minute >= 10) {
                                    if (second >= 10) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            requireView().findViewById<TextView>(R.id.tv_vehicle_pay_time)?.text = (Html.fromHtml("请于 <font color='#2C4155'><b>" + minute + "分" + second + "秒</b></font> 内完成车型差额支付，超时将取消车型更换", Html.FROM_HTML_MODE_COMPACT))
                                        }
                                    } else {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            requireView().findViewById<TextView>(R.id.tv_vehicle_pay_time)?.text = (Html.fromHtml("请于 <font color='#2C4155'><b>" + minute + "分0" + second + "秒</b></font> 内完成车型差额支付，超时将取消车型更换", Html.FROM_HTML_MODE_COMPACT))
                                        }
                                    }
                                } else {
                                    if (second >= 10) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            requireView().findViewById<TextView>(R.id.tv_vehicle_pay_time)?.text = (Html.fromHtml("请于 <font color='#2C4155'><b>0" + minute + "分" + second + "秒</b></font> 内完成车型差额支付，超时将取消车型更换", Html.FROM_HTML_MODE_COMPACT))
                                        }
                                    } else {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            requireView().findViewById<TextView>(R.id.tv_vehicle_pay_time)?.text = (Html.fromHtml("请于 <font color='#2C4155'><b>0" + minute + "分0" + second + "秒</b></font> 内完成车型差额支付，超时将取消车型更换", Html.FROM_HTML_MODE_COMPACT))
                                        }
                                    }
                                }
                            }
                        })
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        requireView().findViewById<TextView>(R.id.tv_vehicle_pay_time)?.text = (Html.fromHtml("请于 <font color='#2C4155'><b> 00分00秒</b></font> 内完成车型差额支付，超时将取消车型更换", Html.FROM_HTML_MODE_COMPACT))
                    }
                }
            }
        }
    }

    /**
     * Same countdown for the pending service-fee panel, with its own Disposable so both windows
     * can run at once. At zero it hides cl_service_pay and posts the same refresh event.
     */
    private fun setServiceFeeTimer() {
        if (currentStoreContractRes?.baserServiceInfo != null) {
            if (currentStoreContractRes?.baserServiceInfo?.cancelTime?.isNotEmpty() == true) {
                if (serviceFeeDisposable != null) {
                    serviceFeeDisposable!!.dispose()
                    serviceFeeDisposable = null
                }
                val endTime = Tools.stringToData3(currentStoreContractRes?.baserServiceInfo?.cancelTime)
                val curTime = System.currentTimeMillis()
                val time = ((endTime - curTime) / 1000)
                if (time > 0) {
                    serviceFeeDisposable = Observable.interval(0, 1, TimeUnit.SECONDS).take(time + 1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .`as`(
                            AutoDispose.autoDisposable(
                                AndroidLifecycleScopeProvider.from(
                                    this@StoreOrderWaitingForCarFragment,
                                    Lifecycle.Event.ON_DESTROY
                                )
                            )
                        )
                        .subscribe(Consumer { aLong ->
                            val last = time - aLong
                            if (last == 0L) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    requireView().findViewById<TextView>(R.id.tv_pay_time)?.text = (Html.fromHtml("请于<font color='#2C4155'><b> 00分00秒 </b></font>内完成费用支付，超时自动取消", Html.FROM_HTML_MODE_COMPACT))
                                }
                                if (serviceFeeDisposable != null) {
                                    serviceFeeDisposable!!.dispose()
                                    serviceFeeDisposable = null
                                }
                                requireView().findViewById<ConstraintLayout>(R.id.cl_service_pay)?.visibility = View.GONE
                                BusManager.getBus().post(RefreshWaitingCarEvent())
                            } else {
                                val minute = last / 60
                                val second = last % 60
                                if (minute >= 10) {
                                    if (second >= 10) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            requireView().findViewById<TextView>(R.id.tv_pay_time)?.text = (Html.fromHtml("请于 <font color='#2C4155'><b>" + minute + "分" + second + "秒</b></font> 内完成费用支付，超时自动取消", Html.FROM_HTML_MODE_COMPACT))
                                        }
                                    } else {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            requireView().findViewById<TextView>(R.id.tv_pay_time)?.text = (Html.fromHtml("请于 <font color='#2C4155'><b>" + minute + "分0" + second + "秒</b></font> 内完成费用支付，超时自动取消", Html.FROM_HTML_MODE_COMPACT))
                                        }
                                    }
                                } else {
                                    if (second >= 10) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            requireView().findViewById<TextView>(R.id.tv_pay_time)?.text = (Html.fromHtml("请于 <font color='#2C4155'><b>0" + minute + "分" + second + "秒</b></font> 内完成费用支付，超时自动取消", Html.FROM_HTML_MODE_COMPACT))
                                        }
                                    } else {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            requireView().findViewById<TextView>(R.id.tv_pay_time)?.text = (Html.fromHtml("请于 <font color='#2C4155'><b>0" + minute + "分0" + second + "秒</b></font> 内完成费用支付，超时自动取消", Html.FROM_HTML_MODE_COMPACT))
                                        }
                                    }
                                }
                            }
                        })
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        requireView().findViewById<TextView>(R.id.tv_pay_time)?.text = (Html.fromHtml("请于 <font color='#2C4155'><b> 00分00秒</b></font> 内完成费用支付，超时自动取消", Html.FROM_HTML_MODE_COMPACT))
                    }
                }
            }
        }
    }

    /**
     * Payment-window expiry and this screen's refresh events all redraw it by re-querying the
     * contract with the argument contract id.
     */
    @Subscribe
    fun refresh(refreshWaitingCarEvent: RefreshWaitingCarEvent) {
        viewModel?.searchCurrentStoreContract(contractId)
    }

    @Subscribe
    fun storeRefreshOrder(refreshOrderEvent: StoreRefreshOrderEvent) {
        viewModel?.searchCurrentStoreContract(contractId)
    }

    @Subscribe
    fun storeStatuschange(refreshOrderEvent: StortOrderStatusChangeEvent) {
        viewModel?.searchCurrentStoreContract(contractId)
    }

    /**
     * Re-requests auth info for the cached contract, or for "" before one is cached. The
     * guarantee-success event below reuses this handler.
     */
    @Subscribe
    fun getUserAuthInfo(refreshData: RefreshUserFragmentData) {
        viewModel?.getUserAuthInfo(currentStoreContractRes?.contractId ?: "")
    }






    override fun hasToolbar(): Boolean = false

    override fun userEventBus(): Boolean = true

    @Subscribe
    fun getUserAuthInfo(event: RefreshCertificationView) {
        viewModel?.getUserAuthInfo(currentStoreContractRes?.contractId ?: "")
    }

    @Subscribe
    fun getGuaranteeSuccess(event: StoreGuaranteeSuccess) {
        getUserAuthInfo(RefreshUserFragmentData())
    }

    /**
     * Hides the cancel-rule container.
     */
    @Subscribe
    fun dismissCancelView(event: CancelViewDismissEvent) {
        requireView().findViewById<FrameLayout>(R.id.fl_cancel_rule).gone()
    }

    @Subscribe
    fun dismissCancelView(event: JumpVehicleRuleEvent) {
        // Store mode opens the store model rules built from the cached contract. Any other mode
        // serialises the distribution rule list with Gson (a null list becomes "null") and opens
        // the generic rule page.
        if (currentStoreContractRes?.distributionType == 1) {
            var mStoreRuleFragment = StoreModelRuleFragment.newInstance(
                1,
                currentStoreContractRes?.planPickUpOrgCode ?: "",
                currentStoreContractRes?.planPickUpStoreId ?: 0L,
                currentStoreContractRes?.contractId ?: "",
                currentStoreContractRes?.goodsModelId ?: 0,
                currentStoreContractRes?.vin ?: "",
                currentStoreContractRes?.planPickUpDateTime ?: "",
                currentStoreContractRes?.planReturnOrgCode ?: "",
                currentStoreContractRes?.planReturnDateTime ?: ""
            )
            BusManager.getBus().post(StartMainBrotherFragmentEvent(mStoreRuleFragment))
        } else {
            val ruleList = orderDistributionInfoRes?.useRuleList
            val rule = Gson().toJson(ruleList)
            var mVehicleUseRuleFragment = VehicleUseRuleFragment.newInstance(rule)
            BusManager.getBus().post(StartMainBrotherFragmentEvent(mVehicleUseRuleFragment))
        }
    }


    @Subscribe
    fun setRecycleViewData(event: StoreGuaranteeSendDataEvent) {
        // An empty or null list is ignored. Otherwise the main adapter first gets the distribution
        // type, then both lists receive the same data.
        if (event.data.isNullOrEmpty().not()) {
            storeGuaranteeAdapter?.getData(distributionType)
            storeGuaranteeAdapter?.setNewData(event.data)
            storeGuaranteeAdapterFail?.setNewData(event.data)
        }
    }

    /**
     * One-shot prompt driven by the shared CommonConfig.showGuarantee flag, which is cleared
     * before acting. With both checks passed it opens the deposit row only when not guaranteed.
     * Otherwise it opens DepositGuaranteeDialog, whose label callback forwards to the matching "to
     * ..." button.
     */
    fun showGuaranteeView(guaranteedAmount: String) {
        if (CommonConfig.showGuarantee) {
            CommonConfig.showGuarantee = false
            if (idcardSuccess && driverSuccess) {
                if (!guaranteeSuccess) {
                    requireView().findViewById<LinearLayout>(R.id.ll_deposit_finfish).callOnClick()
                }
            } else {
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        DepositGuaranteeDialog.newInstance(
                            currentStoreContractRes?.contractId ?: "",
                            idcardSuccess,
                            driverSuccess,
                            guaranteeSuccess,
                            guaranteedAmount
                        ) {
                            when (it) {
                                "去身份认证" -> {
                                    requireView().findViewById<TextView>(R.id.tv_to_idcard)
                                        .callOnClick()
                                }

                                "去驾照认证" -> {
                                    requireView().findViewById<TextView>(R.id.tv_to_driver)
                                        .callOnClick()
                                }

                                "去押金担保" -> {
                                    requireView().findViewById<TextView>(R.id.tv_to_deposit)
                                        .callOnClick()
                                }
                            }
                        })
                )
            }
        }
    }

    /**
     * Highlights the first unfinished step and greys out the later ones. Example: ID not done and
     * licence done shows the ID row as actionable, hides the licence row, and shows the guarantee
     * row greyed unless already guaranteed. With all three done, no row is changed.
     */
    fun showAuthView(guaranteedAmount: String) {
        requireView().findViewById<MediumBoldTextView>(R.id.tv_guarantee_text).text =
            "押金担保 ${guaranteedAmount}元"
        if (!idcardSuccess) {
            requireView().findViewById<LinearLayout>(R.id.rl_idcard).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.rl_idcard)
                .setBackgroundResource(R.drawable.round_1a38b43c_16)
            requireView().findViewById<TextView>(R.id.tv_idcard_auth).visibility =
                View.VISIBLE
            if (driverSuccess) {
                requireView().findViewById<LinearLayout>(R.id.rl_driver).visibility =
                    View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.rl_driver).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.rl_driver)
                    .setBackgroundResource(R.drawable.base_bg_082c4155_15)
                requireView().findViewById<TextView>(R.id.tv_driver_auth).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_driver_not_finish).visibility =
                    View.VISIBLE
            }
            if (guaranteeSuccess) {
                requireView().findViewById<LinearLayout>(R.id.rl_guarantee).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.rl_guarantee).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.rl_guarantee)
                    .setBackgroundResource(R.drawable.base_bg_082c4155_15)
                requireView().findViewById<TextView>(R.id.tv_guarantee_auth).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_guarantee_not_finish).visibility =
                    View.VISIBLE
            }
        } else {
            if (!driverSuccess) {
                //驾照认证
                requireView().findViewById<LinearLayout>(R.id.rl_driver).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.rl_driver)
                    .setBackgroundResource(R.drawable.round_1a38b43c_16)
                requireView().findViewById<TextView>(R.id.tv_driver_auth).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_driver_not_finish).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.rl_idcard).visibility =
                    View.GONE
                if (guaranteeSuccess) {
                    requireView().findViewById<LinearLayout>(R.id.rl_guarantee).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.rl_guarantee).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.rl_guarantee)
                        .setBackgroundResource(R.drawable.base_bg_082c4155_15)
                    requireView().findViewById<TextView>(R.id.tv_guarantee_auth).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.tv_guarantee_not_finish).visibility =
                        View.VISIBLE
                }
            } else {
                if (!guaranteeSuccess) {

                    requireView().findViewById<LinearLayout>(R.id.rl_idcard).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.rl_driver).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.rl_guarantee).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.rl_guarantee)
                        .setBackgroundResource(R.drawable.base_bg_082c4155_15)
                    requireView().findViewById<TextView>(R.id.tv_guarantee_auth).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_guarantee_not_finish).visibility =
                        View.GONE
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so returning from system settings updates the banner: it shows
        // only while notifications are off.
        if (Tools.areNotificationsEnabled(_mActivity)) {
            requireView().findViewById<RelativeLayout>(R.id.ryService)?.visibility = View.GONE

        } else {
            requireView().findViewById<RelativeLayout>(R.id.ryService)?.visibility = View.VISIBLE
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<LottieAnimationView>(R.id.lottie_guide)?.cancelAnimation()
        // Disposes both countdowns as soon as the view goes away; AutoDispose would only end them
        // at ON_DESTROY.
        if (mdDisposable != null) {
            mdDisposable!!.dispose()
            mdDisposable = null
        }
        if (serviceFeeDisposable != null) {
            serviceFeeDisposable!!.dispose()
            serviceFeeDisposable = null
        }
        // Clears the shared prompt flag so it is not acted on after this view is gone.
        CommonConfig.showGuarantee = false

    }
}
