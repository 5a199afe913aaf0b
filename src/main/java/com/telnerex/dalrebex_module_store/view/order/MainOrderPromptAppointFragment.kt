/*
 * Shows the signed-in user's current store order as a status panel on the main screen, and removes
 * itself once there is no order left to show. onResume and several bus events call
 * AppointMainOrderViewModule.searchCurrentStoreContract, and the storeOrderLiveData observer
 * receives the contract. That observer records orderStatus, hides every panel through
 * initViewShow, shows the one panel that matches the contract, and starts follow-up loads for
 * prepayment, car info, driving record and deposit state. Each of those loads has its own observer
 * that fills its panel. Click handlers read orderStatus to decide between opening
 * StoreOrderFragment, opening a payment fragment, or posting a city selection through
 * gotoOldOrder.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreMainRobotAdapter
import com.telnerex.dalrebex_module_store.viewmodule.AppointMainOrderViewModule
import com.telnerex.module_base.db.DbHelp.CityInfoHelper
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.AllCityBean
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.LoginStatusEvent
import com.telnerex.module_base.event.SelectCityEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.store_event.CancelStoreSuccessEvent
import com.telnerex.module_base.store_event.PayStoreOrderSuccessEvent
import com.telnerex.module_base.store_event.RemoveMainAppointOrderEvent
import com.telnerex.module_base.store_event.StoreMainAppintOrderInfoEvent
import com.telnerex.module_base.store_event.StortOrderStatusChangeEvent
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.viewmodule.DepositVM
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.tmall.ultraviewpager.UltraViewPager
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import kotlinx.android.synthetic.main.fragment_main_order_prompt.*
import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein
import java.math.BigDecimal
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

/**
 * 主订单提示
 */
class MainOrderPromptAppointFragment : BaseFragment() {
    override val layoutId: Int = R.layout.fragment_main_order_prompt

    /**
     * Set only by the storeOrderLiveData observer, to 1, 2, 3 or 4 depending on the branch taken,
     * and 0 until the first result arrives. The click handlers compare against it, and
     * gotoOrderDetail passes it to StoreOrderFragment.
     */
    private var orderStatus = 0
    /**
     * Extends the parent Kodein container instead of building a new one, so this fragment reuses
     * the parent's bindings.
     */
    override val kodein: LazyKodein = Kodein.lazy { extend(parentKodein) }
    /**
     * Lazy, so it is built with _mActivity on first use inside initData, after the fragment is
     * attached.
     */
    private  val depositVM: DepositVM by lazy { DepositVM(_mActivity) }

    private val mainOrderViewModule: AppointMainOrderViewModule by lazy { AppointMainOrderViewModule() }

    /**
     * Only gotoOldOrder reads it, for the pick-up city id; while it is null, gotoOldOrder does
     * nothing.
     */
    private var orderInfo: OrderInfo? =null
    /**
     * Overwritten by every storeOrderLiveData emission, including null. The prepayment, deposit
     * and setUseView code read it later, so they act on the latest contract.
     */
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null
    /**
     * Loaded from assets once in initView and applied only to tvAmount.
     */
    private var blodTypeFace: Typeface? = null
    override fun hasToolbar(): Boolean {
        return false
    }

    override fun userEventBus(): Boolean {
        return true
    }

    /**
     * The order matters here. Views are styled first, initData then attaches the LiveData
     * observers, and initClickEvent binds the taps. Data itself only arrives after onResume
     * triggers the search.
     */
    override fun initView() {
        blodTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        tvAmount?.typeface = blodTypeFace

        // A marquee scrolls only when the TextView is single-line and selected, so all three
        // settings are needed for each message view.
        tvPrepareMsg?.ellipsize = TextUtils.TruncateAt.MARQUEE
        tvPrepareMsg?.setSingleLine(true)
        tvPrepareMsg?.isSelected = true

        tvUseMsg?.ellipsize = TextUtils.TruncateAt.MARQUEE
        tvUseMsg?.setSingleLine(true)
        tvUseMsg?.isSelected = true

        tvOverTimeMsg?.ellipsize = TextUtils.TruncateAt.MARQUEE
        tvOverTimeMsg?.setSingleLine(true)
        tvOverTimeMsg?.isSelected = true
        // The observers are registered here, before any search can emit, so the first result from
        // onResume is not missed.
        initData()
        initClickEvent()
    }

    /**
     * Every handler follows the same chain: throttleFirst keeps only the first tap in each
     * one-second window, and AutoDispose ends the subscription at ON_DESTROY. The target usually
     * depends on orderStatus, falling back to gotoOldOrder when the panel's status does not match.
     */
    private fun initClickEvent() {
        //取还车
        tvPickAndReturnTime?.let {
            it.clicks()

                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    // The pick-up/return time view belongs to the wait-pay panel, so it opens
                    // order detail only while orderStatus is 1.
                    if (orderStatus == 1) {
                        gotoOrderDetail()
                    } else {
                        gotoOldOrder()
                    }
                }
        }

        //支付预付款
        tvPayAdvance?.let {
            it.clicks()

                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    if (orderStatus == 1) {
                        // Opens the advance-payment page for the current contract. A null contract
                        // passes a null id.
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreOrderAdvanceFragment.newInstance(currentStoreContractRes?.contractId, 0)))
                    } else {
                        gotoOldOrder()
                    }
                }
        }

        //待提车
        tvStatusPrepare?.let {
            it.clicks()

                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    // Active only while the order is in the pick-up stage, meaning orderStatus 2
                    // for both contractStatus 1 without a payOrderNo and contractStatus 2.
                    if (orderStatus == 2) {
                        gotoOrderDetail()
                    } else {
                        gotoOldOrder()
                    }
                }
        }

        // The in-use panel is shown only under contractStatus 3, which sets orderStatus 3, so this
        // tap opens detail in that state.
        lyUserCar?.let {
            it.clicks()

                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    if (orderStatus == 3) {
                        gotoOrderDetail()
                    } else {
                        gotoOldOrder()
                    }
                }
        }

        // Same rule as the in-use panel, applied to the rent panel.
        lyUseRentCar?.let {
            it.clicks()

                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    if (orderStatus == 3) {
                        gotoOrderDetail()
                    } else {
                        gotoOldOrder()
                    }
                }
        }

        // Opens the rent advance-payment page for the current contract id, but only in state 3.
        tvPayRentAdvance?.let {
            it.clicks()

                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    if (orderStatus == 3) {
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreOrderRentAdvanceFragment.newInstance(currentStoreContractRes?.contractId)))
                    } else {
                        gotoOldOrder()
                    }
                }
        }

        // The other, overtime, collect, forced-renew and overtime-use panels open order detail
        // without checking orderStatus.
        lyOther?.let {
            it.clicks()

                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    gotoOrderDetail()
                }
        }

        lyOverTime?.let {
            it.clicks()

                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    gotoOrderDetail()
                }
        }

        lyCollect?.let {
            it.clicks()

                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    gotoOrderDetail()
                }
        }

        // Always takes the city-selection path, whatever the order state.
        llAppointOrder?.let {
            it.clicks()

                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    gotoOldOrder()
                }
        }

        orderOtherView?.let {
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    gotoOrderDetail()
                }
        }

        orderUseOverTimeView?.let {
            it.clicks()

                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    gotoOrderDetail()
                }
        }
    }

    /**
     * Wires the view-model and deposit LiveData to the UI. Every observer is bound to this
     * fragment's lifecycle, so updates stop once it is destroyed.
     */
    private fun initData() {
        // Each message from the view model becomes a toast without an icon.
        mainOrderViewModule.messageLiveData.observe(this, Observer<String> { s ->
            ToastNoicon.getToastView(_mActivity, s)
        })

        // The loading overlay is not shown here. It is turned on or off by posting
        // BaseLoadingEvent on the bus.
        mainOrderViewModule.showProgressDialogLiveData.observe(this, Observer { b ->
            if (b!!) {
                BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
            } else {
                BusManager.getBus().post(BaseLoadingEvent(0, 0))
            }
        })


        // Main dispatcher. It branches on contractStatus to pick the panel, set orderStatus and
        // start the follow-up requests. A null result, status 5 or any unlisted status removes
        // this fragment.
        mainOrderViewModule.storeOrderLiveData.observe(this, androidx.lifecycle.Observer { res ->
            currentStoreContractRes = res
            if (res != null) {
                // Hides every panel first, so only the panel chosen below stays visible when the
                // status changes between searches.
                initViewShow()
                tv_pay_service_fee?.visibility = View.GONE
                // Status 1 splits on payOrderNo. A non-empty value leads to the wait-pay panel
                // with a prepayment fetch. Otherwise the pick-up stage is shown, with orderStatus
                // 2.
                if (res.contractStatus == 1) {
                    lyView?.visibility = View.VISIBLE
                    if (!TextUtils.isEmpty(res.payOrderNo)) {
                        orderStatus = 1
                        orderWaitPayView?.visibility = View.VISIBLE
                        // The result lands in storeOrderPrepaymentInfoResLiveData, which writes
                        // tvAmount because contractStatus is 1.
                        mainOrderViewModule.getStoreOrderPrepaymentInfo(res.contractId, 0)
                    } else {
                        orderStatus = 2
                        tv_pay_service_fee?.visibility = View.GONE
                        // Starts the deposit check, whose observer may show the pending-fee hint.
                        // A null contractId is sent as an empty string.
                        depositVM.queryContractDepositState(res.contractId?:"")
                        // Both planPickUpDateTime and currentTime must be non-empty. If either is
                        // missing, no prepare panel is shown for this status.
                        if (!TextUtils.isEmpty(res.planPickUpDateTime)) {
                            if (!TextUtils.isEmpty(res.currentTime)) {
                                val mTime = res.planPickUpDateTime
                                if (DateNewUtil.isOverTime(mTime, res.currentTime)) {
                                    // A compensation amount is shown only when it is positive, and
                                    // it is formatted without trailing zeros: "12.50" becomes
                                    // "12.5" and "100.00" becomes "100". The value "0" and
                                    // negative values become an empty string.
                                    val auntAmount = if (!TextUtils.isEmpty(res.continueUseCarCouponAmount) && BigDecimal(res.continueUseCarCouponAmount).compareTo(BigDecimal.ZERO) == 1) {
                                        BigDecimal(res.continueUseCarCouponAmount).stripTrailingZeros().toPlainString()
                                    } else {
                                        ""
                                    }
                                    // Same rule as the coupon amount. A value that is not numeric
                                    // makes the BigDecimal constructor throw.
                                    val DamageAmount = if (!TextUtils.isEmpty(res.continueUseCarReduceAmount) && BigDecimal(res.continueUseCarReduceAmount).compareTo(BigDecimal.ZERO) == 1) {
                                        BigDecimal(res.continueUseCarReduceAmount).stripTrailingZeros().toPlainString()
                                    } else {
                                        ""
                                    }
                                    // There are four cases over the two amounts: neither, both,
                                    // coupon only, or reduction only. Each one shows the prepare
                                    // panel with a delay title and a different message.
                                    if (TextUtils.isEmpty(auntAmount) && TextUtils.isEmpty(DamageAmount)) {
                                        orderPrepareView?.visibility = View.VISIBLE
                                        tvStatusPrepare?.text = "送车延迟，请耐心等待"
                                        tvStatusPrepare?.setTextColor(ContextCompat.getColor(_mActivity, R.color.cloor_F4914F))
                                        tvPrepareMsg?.text = DateNewUtil.getStoreReadlyTime(res.planPickUpDateTime)
                                    } else if (!TextUtils.isEmpty(auntAmount) && !TextUtils.isEmpty(DamageAmount)) {
                                        orderPrepareView?.visibility = View.VISIBLE
                                        tvStatusPrepare?.text = "送车延迟，您将获得权益赔偿"
                                        tvStatusPrepare?.setTextColor(ContextCompat.getColor(_mActivity, R.color.cloor_F4914F))
                                        tvPrepareMsg?.text = "E管家送车迟到，本单将自动减免" + DamageAmount + " 元，并送您一张" + auntAmount + " 元优惠券（下一单可用）"
                                    } else if (!TextUtils.isEmpty(auntAmount)) {
                                        orderPrepareView?.visibility = View.VISIBLE
                                        tvStatusPrepare?.text = "送车延迟，您将获得权益赔偿"
                                        tvStatusPrepare?.setTextColor(ContextCompat.getColor(_mActivity, R.color.cloor_F4914F))
                                        tvPrepareMsg?.text = "E管家送车迟到，本单将送您一张" + auntAmount + " 元优惠券（下一单可用）"
                                    } else if (!TextUtils.isEmpty(DamageAmount)) {
                                        orderPrepareView?.visibility = View.VISIBLE
                                        tvStatusPrepare?.text = "送车延迟，您将获得权益赔偿"
                                        tvStatusPrepare?.setTextColor(ContextCompat.getColor(_mActivity, R.color.cloor_F4914F))
                                        tvPrepareMsg?.text = "E管家送车迟到，本单将自动减免" + DamageAmount + " 元"
                                    }
                                } else {
                                    // Not past the planned time yet, so the neutral colour and the
                                    // ready-time text are used.
                                    orderPrepareView?.visibility = View.VISIBLE
                                    tvStatusPrepare?.text = "备车中"

                                    tvStatusPrepare?.setTextColor(ContextCompat.getColor(_mActivity, R.color.cloor_2c4155))
                                    tvPrepareMsg?.text = DateNewUtil.getStoreReadlyTime(res.planPickUpDateTime)
                                }
                            }
                        }
                    }
                } else if (res.contractStatus == 2) {
                    // Status 2 shows the pick-up panel with orderStatus 2 and starts the same
                    // deposit check as the status 1 path.
                    tv_pay_service_fee?.visibility = View.GONE
                    depositVM.queryContractDepositState(res.contractId?:"")
                    orderStatus = 2
                    lyView?.visibility = View.VISIBLE
                    // Unlike the status 1 branch, this branch does not check the times for
                    // emptiness before comparing them.
                    if (DateNewUtil.isOverTime(res.planPickUpDateTime, res.currentTime)) {
                        orderPrepareView?.visibility = View.VISIBLE
                        tvStatusPrepare?.text = "取车延迟"
                        tvStatusPrepare?.setTextColor(ContextCompat.getColor(_mActivity, R.color.cloor_F4914F))
                        // Once the planned time has passed, the message is built from
                        // orderRemainTime instead of from the planned time.
                        tvPrepareMsg?.text = DateNewUtil.getStorePickOverTime(res.orderRemainTime)
                    } else {
                        orderPrepareView?.visibility = View.VISIBLE
                        tvStatusPrepare?.text = "待取车"
                        tvStatusPrepare?.setTextColor(ContextCompat.getColor(_mActivity, R.color.cloor_2c4155))
                        tvPrepareMsg?.text = DateNewUtil.getStorePickTime(res.planPickUpDateTime)
                    }
                } else if (res.contractStatus == 3) {
                    // Status 3 sets orderStatus 3 and always asks for car info. The car info
                    // observer fills the vehicle number on every panel that shows one.
                    orderStatus = 3
                    lyView?.visibility = View.VISIBLE

                    mainOrderViewModule.getCarInfo(res.contractId, res.vin)

                    // When billingTagType is 2, the rent panel is shown and a prepayment fetch
                    // writes tvRentAmount. Otherwise a nested set of flags picks the panel.
                    if (res.billingTagType == 2) {
                        orderRentView?.visibility = View.VISIBLE
                        mainOrderViewModule.getStoreOrderPrepaymentInfo(res.contractId, 0)
                    } else {
                        // The overtime-use panel needs all three conditions: dueTagType 2,
                        // returnTimeType above 1 and forceRenew 2. The first two alone show the
                        // other panel. If either of the first two fails, setUseView runs.
                        if (res.dueTagType == 2) {
                            if (res.returnTimeType > 1) {
                                if (res.forceRenew == 2) {
                                    orderUseOverTimeView?.visibility = View.VISIBLE
                                    // Only the first roll message is shown here, and nothing is
                                    // written when the list is null or empty.
                                    if (res.rollMessage != null) {
                                        if (res.rollMessage.size > 0) {
                                            tvOverTimePrepareMsg?.text = res.rollMessage[0].message
                                        }
                                    }

                                    // The result fills tvOverTimeDamageAmount with the
                                    // forced-renewal charge.
                                    mainOrderViewModule.searchDrivingRecord(res.contractId)

                                } else {
                                    orderOtherView?.visibility = View.VISIBLE
                                    if (res.rollMessage != null) {
                                        if (res.rollMessage.size > 0) {
                                            tvUseMsg?.text = res.rollMessage[0].message
                                        }
                                    }

                                }
                            } else {
                                setUseView()
                            }

                        } else {
                            setUseView()
                        }

                    }


                } else if (res.contractStatus == 4) {
                    // Status 4 shows only the collect panel and starts no follow-up request.
                    orderStatus = 4
                    lyView?.visibility = View.VISIBLE
                    orderCollectView?.visibility = View.VISIBLE

                } else if (res.contractStatus == 5) {
                    // Status 5 first passes the current contract on the bus with a null first
                    // argument, then asks for removal, then removes this fragment.
                    lyView?.visibility = View.GONE
                    BusManager.getBus().post(StoreMainAppintOrderInfoEvent(null,currentStoreContractRes))
                    BusManager.getBus().post(RemoveMainAppointOrderEvent())
                    // commitAllowingStateLoss lets the removal go through even when it happens
                    // after the host has saved its state, for example when a result arrives late.
                    this@MainOrderPromptAppointFragment.fragmentManager?.beginTransaction()?.remove(this@MainOrderPromptAppointFragment)?.commitAllowingStateLoss()
                } else {
                    // Any status other than 1 to 5 also removes the fragment, but without posting
                    // StoreMainAppintOrderInfoEvent.
                    lyView?.visibility = View.GONE
                    BusManager.getBus().post(RemoveMainAppointOrderEvent())
                    this@MainOrderPromptAppointFragment.fragmentManager?.beginTransaction()?.remove(this@MainOrderPromptAppointFragment)?.commitAllowingStateLoss()
                }
            } else {
                // No current contract at all: hide the panel and remove this fragment.
                lyView?.visibility = View.GONE
                BusManager.getBus().post(RemoveMainAppointOrderEvent())
                this@MainOrderPromptAppointFragment.fragmentManager?.beginTransaction()?.remove(this@MainOrderPromptAppointFragment)?.commitAllowingStateLoss()
            }
        })

        // Writes the forced-renewal charge only when forceRenewAmount is non-empty, so an empty
        // value leaves the previous text in place.
        mainOrderViewModule.searchDrivingRecordResLiveData.observe(this, androidx.lifecycle.Observer { res ->
            if (res != null) {
                if (!TextUtils.isEmpty(res.forceRenewAmount)) {
                    tvOverTimeDamageAmount?.text = "已强行续租,违约金" + res.forceRenewAmount + "元"
                }
            }
        })

        // This observer serves both status 1, writing tvAmount, and status 3, writing
        // tvRentAmount. It reads currentStoreContractRes to tell which one applies, so it assumes
        // that field still holds the contract that started the request.
        mainOrderViewModule.storeOrderPrepaymentInfoResLiveData.observe(this, Observer { res ->
            if (res != null) {
                // The discount line appears only when the amount parses to a value above zero. It
                // is not hidden again in this observer when a later result has no discount.
                if (!TextUtils.isEmpty(res.discountAmount) && (res.discountAmount?.toFloat() ?: 0f) > 0f) {
                    tvAmountDetail.text = "已优惠" + res.discountAmount + "元"
                    tvAmountDetail.visibility = View.VISIBLE
                }
                // tvAmount is reset to "0" on every result. It is then replaced only for status 1
                // with a positive total, so an empty or non-positive total shows "0".
                tvAmount?.text = "0"
                if (!TextUtils.isEmpty(res.totalAmount)) {
                    // compareTo returns -1, 0 or 1, so a result of 1 means the total is positive.
                    // For example, "35.00" gives 1 and is shown as given, while "0.00" gives 0.
                    val mPrecent = BigDecimal(res.totalAmount).compareTo(BigDecimal.ZERO)
                    if (mPrecent == 1) {
                        if (currentStoreContractRes?.contractStatus == 1) {
                            tvAmount?.text = res.totalAmount

                        } else if (currentStoreContractRes?.contractStatus == 3) {
                            tvRentAmount?.text = res.totalAmount
                        }
                    } else {
                        // For status 3, a total of zero or below shows "0". An empty total leaves
                        // tvRentAmount unchanged.
                        if (currentStoreContractRes?.contractStatus == 3) {
                            tvRentAmount?.text = "0"
                        }
                    }
                }
            }
        })

        // Copies the same vehicle number into the in-use, rent and other panels, so whichever one
        // is visible shows it.
        mainOrderViewModule.carInfoResLiveData.observe(this, Observer { res ->
            if (res != null) {
                tvVehicleNo?.text = res.vehicleNo
                tvUseVehicleNo?.text = res.vehicleNo
                tvOtherVehicleNo?.text = res.vehicleNo
            }
        })


        // 代扣
        depositVM.depositStateResp.observe(this, Observer { res ->
            var contractAmount = 2
            // Counts how many of modifyGoodsModelInfo and baserServiceInfo are present, giving 2,
            // 1 or 0. For example, if only baserServiceInfo is present, the count is 1.
            if(currentStoreContractRes?.modifyGoodsModelInfo == null||currentStoreContractRes?.baserServiceInfo==null){
                if(currentStoreContractRes?.modifyGoodsModelInfo == null){
                    if(currentStoreContractRes?.baserServiceInfo == null){
                        contractAmount = 0}else{
                        contractAmount = 1
                    }
                }else{
                    contractAmount = 1
                }
            }
            // A non-null result whose depositInfo is null leaves the fee hints as they are. A null
            // result falls through to the branch below with no deposit status.
            if(res!=null&&res.depositInfo == null){
                // 有结果但无代扣信息时不更新提示
            }else{
                val statusDeposit = res?.depositInfo?.depositStatus
                // A deposit status of 4 or 5 adds one to the count. For example, if one of the two
                // fields is present and the status is 4, the count is 2 and the "multiple fees"
                // text is shown.
                if (statusDeposit ==4|| statusDeposit ==5){
                    contractAmount +=1
                }
                // A count of 1 gives the single-fee text and anything above 1 gives the
                // multiple-fee text. Both hint views always get the same text and visibility.
                if(contractAmount == 1){
                    tv_pay_service_fee?.visibility = View.VISIBLE
                    tv_pay_service_fee.text = "您有1笔费用待支付"
                    tv_pay_ongoing_fee?.visibility = View.VISIBLE
                    tv_pay_ongoing_fee.text = "您有1笔费用待支付"
                }else if(contractAmount>1){
                    tv_pay_service_fee?.visibility = View.VISIBLE
                    tv_pay_service_fee.text = "您有多笔费用待支付"
                    tv_pay_ongoing_fee?.visibility = View.VISIBLE
                    tv_pay_ongoing_fee.text = "您有多笔费用待支付"
                }else{
                    tv_pay_service_fee?.visibility = View.GONE
                    tv_pay_ongoing_fee?.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Shows the in-use panel and fills the vertical message pager from rollMessage. It then hides
     * the ongoing-fee hint and starts a deposit check, whose observer can show the hint again.
     */
    private fun setUseView() {
        orderUseView?.visibility = View.VISIBLE

        // Nothing is given to the pager when rollMessage is null or empty, so the pager keeps
        // whatever it had before.
        if (currentStoreContractRes != null&& currentStoreContractRes?.rollMessage!= null) {
            if (currentStoreContractRes?.rollMessage?.size!! > 0) {
                val adapter = StoreMainRobotAdapter(_mActivity, currentStoreContractRes?.rollMessage!!)
                uvpOofRobot?.setScrollMode(UltraViewPager.ScrollMode.VERTICAL)
                uvpOofRobot?.setInfiniteLoop(true)
                uvpOofRobot?.setAdapter(adapter)
                // With more than one message the pager loops and scrolls every 3000 ms. With a
                // single message looping is turned off and auto-scroll is still set.
                if (currentStoreContractRes?.rollMessage?.size!! > 1) {
                    uvpOofRobot?.setInfiniteLoop(true)
                    uvpOofRobot?.setAutoScroll(3000)
                } else {
                    uvpOofRobot?.setInfiniteLoop(false)
                    uvpOofRobot?.setAutoScroll(3000)
                }
            }
        }
        // Hidden before the query on the next line, so the deposit observer alone decides whether
        // the hint comes back.
        tv_pay_ongoing_fee.visibility = View.GONE
        depositVM.queryContractDepositState(currentStoreContractRes?.contractId?: "")
    }

    /**
     * Opens the order detail page through the bus, passing the current orderStatus so the page
     * knows which state it was opened from.
     */
    private fun gotoOrderDetail() {
        BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreOrderFragment.newInstance(orderStatus, "")))
    }

    /**
     * Looks up the order's pick-up city in the local city table and posts it as the selected city.
     * If the city id is empty nothing is posted, and an id that is not numeric makes toInt throw.
     */
    private fun gotoOldOrder() {
        if (!TextUtils.isEmpty(orderInfo?.pickupVehicleInfoDto?.pickUpCityId)) {
            val cityId = orderInfo?.pickupVehicleInfoDto?.pickUpCityId!!.toInt()
            val helper = CityInfoHelper(_mActivity)
            val mList1 = helper.queryAll()
            val cityBean = AllCityBean()

            if (mList1.size > 0) {
                // The whole list is scanned, so if several rows share the id the last one wins.
                for (bean in mList1) {
                    if (bean.cityId == cityId) {
                        cityBean.city = bean.cityName
                        cityBean.latitude = ComUtility.objectToDouble(bean.latitude)
                        cityBean.longitude = ComUtility.objectToDouble(bean.longitude)
                        cityBean.cityId = bean.cityId
                    }
                }
            }

            // When no row matches, the AllCityBean is posted with its default field values.
            BusManager.getBus().post(SelectCityEvent(cityBean, 0, true))



        }
    }

    /**
     * Every time the fragment resumes it searches again, so the panel reflects the latest contract
     * state after returning from another page.
     */
    override fun onResume() {
        super.onResume()
        mainOrderViewModule.searchCurrentStoreContract()
    }

    /**
     * Hides all eight panels. Each storeOrderLiveData emission calls it first, so a status change
     * does not leave an old panel visible.
     */
    private  fun initViewShow(){
        orderWaitPayView?.visibility = View.GONE
        orderPrepareView?.visibility = View.GONE
        orderUseView?.visibility = View.GONE
        orderRentView?.visibility =View.GONE
        orderOtherView?.visibility = View.GONE
        orderUseOverTimeView?.visibility = View.GONE
        orderCollectView?.visibility = View.GONE
        appointOrderOverTimeView?.visibility =View.GONE
    }

    @Subscribe
    fun loginStatusChange(event: LoginStatusEvent) {
        // A status of 0 removes the prompt the same way as an empty search result. Any other
        // status does nothing here.
        if (event.status == 0) {
            BusManager.getBus().post(RemoveMainAppointOrderEvent())
            this@MainOrderPromptAppointFragment.fragmentManager?.beginTransaction()?.remove(this@MainOrderPromptAppointFragment)?.commitAllowingStateLoss()
        }
    }

    /**
     * Any order status change triggers a new search, and the panel is rebuilt through the
     * storeOrderLiveData observer.
     */
    @Subscribe
    fun getOrderStatusChange(event: StortOrderStatusChangeEvent) {
        mainOrderViewModule.searchCurrentStoreContract()
    }


    @Subscribe
    fun cancelStoreSuccess(event: CancelStoreSuccessEvent) {
        mainOrderViewModule.searchCurrentStoreContract()
    }

    @Subscribe
    fun payStoreOrderSuccess(event: PayStoreOrderSuccessEvent) {

        // Waits 500 ms before searching again, then cancels the Timer so its thread ends after
        // this single run. The search runs on the Timer's thread, not on the main thread.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                mainOrderViewModule.searchCurrentStoreContract()
                timer.cancel()
            }

        }, 500)

    }

    override fun onPause() {
        super.onPause()
        // Pending view-model requests are dropped on pause as well as on stop and destroy.
        // onResume starts a new search, so the dropped results are not needed.
        mainOrderViewModule.clearCompositeDisposable()
    }

    override fun onStop() {
        super.onStop()
        mainOrderViewModule.clearCompositeDisposable()
    }

    override fun onDestroy() {
        super.onDestroy()
        mainOrderViewModule.clearCompositeDisposable()
    }

}
