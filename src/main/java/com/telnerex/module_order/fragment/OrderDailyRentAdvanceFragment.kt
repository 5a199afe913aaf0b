/*
 * Shows and pays the advance (预付款) for a daily-rent order, using arguments read in initView to
 * request the amount through OrderAdvanceDailyViewModule. initView must run first: it reads the
 * arguments, binds the views, sets the starting toggle states, issues the first amount request and
 * then calls initData and initClickEvent. Results come back through LiveData observers in
 * initData, which fill the labels, adjust the Ebi and Ali toggles, start a payment countdown and
 * load the fee list. Toggle taps request a new amount, and the pay button either charges directly
 * or opens a payment-method screen. Navigation and success signals are posted on the BusManager
 * bus, and bus events (payment success, stage choice, fee-item taps) are received by the
 * @Subscribe methods.
 */
package com.telnerex.module_order.fragment

import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnerex.module_base.dialog.DialogHasTitleOneButtonMoreMsgDialog
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.AdvanceInfo
import com.telnerex.module_base.entity.ChargeAccountInput
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.entity.SendVehicleResultInfo
import com.telnerex.module_base.event.AdvanceBillIdEvent
import com.telnerex.module_base.event.AdvancePayEvent
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.ChoiceFlowerStageEvent
import com.telnerex.module_base.event.ClickPackageEvent
import com.telnerex.module_base.event.NewRefreshOrderEvent
import com.telnerex.module_base.event.PaySuccessEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.pay.PayMethodsFragment
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.DateUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_order.R
import com.telnerex.module_order.adapter.AdvanceServiceFeeAdapter
import com.telnerex.module_order.viewmodule.OrderAdvanceDailyViewModule
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.math.BigDecimal
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein

/**
 * 日租预付款
 */
class OrderDailyRentAdvanceFragment : BaseFragment() {
    /**
     * Dependency container built lazily on first access by extending parentKodein.
     */
    override val kodein = Kodein.lazy(false) { extend(parentKodein, false) }
    override val layoutId: Int = R.layout.fragment_order_daily_rent_advance

    /**
     * Created in initView; every amount request, charge and LiveData this screen reacts to goes
     * through it. It is null until then, hence the ?. calls.
     */
    private var orderAdvanceViewModule: OrderAdvanceDailyViewModule? = null
    /**
     * Created on the first showCloseEbiDialog call and reused after that; hideCloseEbiDialog
     * dismisses it and clears the field in onDestroyView.
     */
    private var oneButtonDialog: DialogHasTitleOneButtonMoreMsgDialog? = null

    /**
     * Read from the "orderInfo" argument. initView dereferences it with !!, so the argument must
     * be present or the screen throws on open.
     */
    private var orderInfo: OrderInfo? = null

    /**
     * Passed with every amount request. When it is non-null, the reset-return-time tap takes the
     * route that uses it.
     */
    private var sendVehicleResultInfo: SendVehicleResultInfo? = null

    //结束时间
    private var returnDateTime: String? = null
    /**
     * Starts from the "billId" argument (0 if absent) and is replaced with the bill id of each
     * advanceInfo result, so later requests and charges carry the latest id.
     */
    private var billId: Long = 0
    /**
     * Instalment count. It starts from orderInfo, is overwritten by the fee-detail LiveData and
     * ChoiceFlowerStageEvent, and is sent with the Ali charge and to the stage list.
     */
    private var stagingNum: Int = 0
    /**
     * When this is 1, the reset-return-time tap without sendVehicleResultInfo skips posting the
     * calendar navigation but still posts AdvanceBillIdEvent.
     */
    private var pageFrom: Int = 0

    /**
     * Passed unchanged as the sixth argument of every getOrderAdvanceAmount call.
     */
    private var chooseId: Long = 0


    private var rentTime: TextView? = null
    private var rentReturnTime: TextView? = null
    private var resetReturnTime: TextView? = null
    private var advanceAmount: TextView? = null
    private var tvAdvanceTip: TextView? = null

    private var rvFeeDetail: RecyclerView? = null
    /**
     * Assigned in initRecyclerView, which initView calls before initData registers the observer
     * that calls setData on it.
     */
    private lateinit var adapter: AdvanceServiceFeeAdapter

    private var tvEbiBalance: TextView? = null
    private var tvEbiDeduct: TextView? = null
    /**
     * Its checked state picks the fifth argument of the amount requests made from the toggle
     * handlers: 1 when checked, 0 when not.
     */
    private var tbnEbi: ToggleButton? = null


    private var tvAliMsg: TextView? = null
    private var ryAli: RelativeLayout? = null
    /**
     * Its checked state decides whether the pay button charges directly with stagingNum or opens
     * PayMethodsFragment.
     */
    private var tbnAli: ToggleButton? = null

    private var ryAliInfo: RelativeLayout? = null
    private var tvAliTitle: TextView? = null
    private var tvAliAmount: TextView? = null
    private var tvAliServiceFee: TextView? = null

    private var tvPayMessage: TextView? = null
    private var tvPayTip: TextView? = null
    private var orderConfirmPayAmount: TextView? = null
    private var orderConfirmPayBtn: TextView? = null


    /**
     * Last amount result from the view model. It is null until the first one arrives, and the pay
     * button ignores taps while it is null.
     */
    private var advanceInfos: AdvanceInfo? = null


    /**
     * Set to true only in paySuccessAdvance, then forwarded in the AdvancePayEvent posted on
     * success.
     */
    private var isOnlinPay = false

    /**
     * The running countdown subscription. It is disposed before a new one starts and in
     * onDestroyView, so at most one countdown updates tvPayTip.
     */
    private var mdDisposable: Disposable? = null

    private var blodTypeFace: Typeface? = null

    /**
     * Reads the arguments, binds the views, sets the starting toggle states and sends the first
     * amount request before wiring observers and clicks. The order matters: adapter and views must
     * exist before initData's observers can use them.
     */
    override fun initView() {
        arguments?.run {
            orderInfo = getSerializable("orderInfo") as OrderInfo?
            sendVehicleResultInfo = getSerializable("sendVehicleResultInfo") as SendVehicleResultInfo?
            returnDateTime = getString("returnDateTime")
            // A missing "billId" or "chooseId" defaults to 0, and a missing "pageFrom" to 0, which
            // is treated as "not 1" later.
            billId = getLong("billId", 0)
            pageFrom = getInt("pageFrom")
            chooseId = getLong("chooseId", 0)

        }
        setTitleText("预付款")
        // The font is loaded from the app assets on each initView and applied to the two amount
        // labels below.
        blodTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        orderAdvanceViewModule = OrderAdvanceDailyViewModule(context = _mActivity)

        rentTime = view?.findViewById(R.id.rent_time)
        rentReturnTime = view?.findViewById(R.id.rent_return_time)
        resetReturnTime = view?.findViewById(R.id.reset_return_time)
        advanceAmount = view?.findViewById(R.id.advance_amount)
        tvAdvanceTip = view?.findViewById(R.id.tv_advance_tip)


        rvFeeDetail = view?.findViewById(R.id.rv_fee_detail)

        tvEbiBalance = view?.findViewById(R.id.tv_ebi_balance)
        tvEbiDeduct = view?.findViewById(R.id.tv_ebi_deduct)
        tbnEbi = view?.findViewById(R.id.tbn_ebi)


        tvAliMsg = view?.findViewById(R.id.tv_ali_msg)
        ryAli = view?.findViewById(R.id.ry_ali_daily)
        tbnAli = view?.findViewById(R.id.tbn_ali_daily)

        ryAliInfo = view?.findViewById(R.id.ry_ali_info_daily)
        tvAliTitle = view?.findViewById(R.id.tv_ali_title_daily)
        tvAliAmount = view?.findViewById(R.id.tv_ali_amount_daily)
        tvAliServiceFee = view?.findViewById(R.id.tv_ali_service_fee_daily)


        tvPayMessage = view?.findViewById(R.id.tv_pay_message)
        tvPayTip = view?.findViewById(R.id.tv_pay_tip)
        orderConfirmPayAmount = view?.findViewById(R.id.order_confirm_pay_amount)
        orderConfirmPayBtn = view?.findViewById(R.id.order_confirm_pay_btn)


        //设置金额
        advanceAmount?.typeface = blodTypeFace
        orderConfirmPayAmount?.typeface = blodTypeFace

        ToolsAnalysysBury.pageView(_mActivity, "支付预付款", "")
        initRecyclerView()

        // Throws if the "orderInfo" argument was not supplied.
        stagingNum = orderInfo!!.stagingNum

        // An order with instalments starts with Ali on and Ebi off. The first advanceInfo result
        // can still override both, for example when the E-coin amount limit forces Ebi on.
        tbnAli?.isChecked = orderInfo!!.stagingNum > 0

        if (orderInfo!!.stagingNum > 0) {
            tbnEbi?.isChecked = false
        }
        // The fifth argument is 1 when the order has no instalments and 0 otherwise, mirroring the
        // rule above that Ebi is switched off when stagingNum > 0.
        if (orderInfo?.stagingNum == 0) {
            orderAdvanceViewModule?.getOrderAdvanceAmount(
                    orderInfo?.orderSeq, billId, returnDateTime, 2, 1, chooseId,sendVehicleResultInfo
            )
        } else {
            orderAdvanceViewModule?.getOrderAdvanceAmount(
                    orderInfo?.orderSeq, billId, returnDateTime, 2, 0, chooseId,sendVehicleResultInfo
            )
        }

        // Observers are registered after the first request is sent. LiveData hands its latest
        // value to a newly active observer, so a result that is already set is not lost.
        initData()
        initClickEvent()
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(_mActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rvFeeDetail?.run {
            setLayoutManager(layoutManager)
        }
        adapter = AdvanceServiceFeeAdapter(_mActivity)
        rvFeeDetail?.setAdapter(adapter)
    }

    /**
     * Registers the observers for every view-model stream. The advanceInfo observer drives most of
     * the screen; the others handle instalment fees, messages, loading state and payment success.
     */
    private fun initData() {
        orderAdvanceViewModule?.apply {
            advanceInfoLiveData?.observe(this@OrderDailyRentAdvanceFragment, Observer {
                it?.let {
                    advanceInfos = it
                    // Stored so the toggle, reset-time and pay handlers use the bill id returned
                    // by the server, not the one from the arguments.
                    billId = it.billId
                    // useCarTime is divided by 60 and then by 1000 before formatting; for example,
                    // 7,200,000 becomes 120.
                    rentTime?.text = DateUtil.getUseDate(advanceInfos!!.useCarTime / 60 / 1000)
                    rentReturnTime?.text = DateUtil.getStrDateTime(advanceInfos?.returnCarTime)
                    val advanceStr = SpannableString(Tools.subZeroAndDot(advanceInfos!!.advanceAmount))
                    advanceAmount?.text = advanceStr
                    val ebiAmountStr = SpannableString(Tools.subZeroAndDot(advanceInfos!!.geteAmount()))

                    /**
                     * 如果有E币抵扣，就显示e币抵扣信息
                     */
                    tvEbiBalance?.text = "可用余额" + ebiAmountStr + "E币"
                    // An exact 0f deduction clears the label. Any other value is shown with a
                    // leading minus sign and a trailing 元.
                    if (advanceInfos!!.coinDeductibleAmount == 0f) {
                        tvEbiDeduct?.text = ""
                    } else {
                        val coinDeductibleAmountStr = SpannableString(Tools.subZeroAndDot(advanceInfos!!.coinDeductibleAmount))
                        tvEbiDeduct?.text = "-" + coinDeductibleAmountStr + "元"
                    }
                    // With E-coin available and isAmountLimit set, Ebi is forced on and Ali off.
                    // With no E-coin, Ebi is forced off. Otherwise both toggles keep their current
                    // states.
                    if (advanceInfos!!.geteAmount() > 0f) {
                        if (advanceInfos!!.isAmountLimit) {
                            tbnEbi?.isChecked = true
                            tbnAli?.isChecked = false
                        }
                    } else {
                        tbnEbi?.isChecked = false
                    }
                    // Nothing is left to pay, so the Ali row and its detail are hidden and the Ali
                    // toggle is unchecked and disabled. The pay button then routes to pay()
                    // instead of a charge.
                    if (advanceInfos!!.realPayment == 0f) {
                        tvAliMsg?.visibility = View.VISIBLE
                        ryAli?.visibility = View.GONE
                        ryAliInfo?.visibility = View.GONE
                        tbnAli?.isChecked = false
                        tbnAli?.isEnabled = false
                    } else {
                        tvAliMsg?.visibility = View.GONE
                        ryAli?.visibility = View.VISIBLE
                        // The instalment detail row is shown only while Ali is checked. Either way
                        // the toggle is re-enabled in case an earlier zero-payment result disabled
                        // it.
                        if (tbnAli?.isChecked == true) {
                            ryAliInfo?.visibility = View.VISIBLE
                            tbnAli?.isEnabled = true
                        } else {
                            ryAliInfo?.visibility = View.GONE
                            tbnAli?.isEnabled = true
                        }
                    }

                    /**
                     * 计算花呗分期手续费
                     */
                    if (advanceInfos!!.realPayment != 0f) {
                        // The instalment fee is asked for only when something is left to pay; the
                        // result arrives through stagingFeeDetailByDailyLiveData. Building the
                        // BigDecimal from the float's string keeps 0.1f as 0.1 rather than its
                        // binary expansion.
                        orderAdvanceViewModule?.getHuaBeiStagingFeeByDaily(BigDecimal(advanceInfos!!.realPayment.toString()), advanceInfos!!.stagingNum)
                    }

                    if (advanceInfos!!.realPayment == 0f) {
                        orderConfirmPayAmount?.text = "0"
                    } else {
                        val realPayPriceStr = SpannableString(Tools.subZeroAndDot(advanceInfos!!.realPayment))
                        orderConfirmPayAmount?.text = realPayPriceStr.toString()
                    }
                    // usePackage == 1 selects the package-rent message; any other value, including
                    // a missing result, selects the standard-rent message.
                    if (advanceInfos != null && advanceInfos?.usePackage == 1) {
                        tvPayMessage?.text = resources.getString(R.string.advance_choose_package_rent)
                    } else {
                        tvPayMessage?.text = resources.getString(R.string.advance_choose_stand_rent)
                    }
                    // Starts a per-second countdown of the time left to pay. A new result replaces
                    // any countdown already running.
                    if (advanceInfos?.countDownTime != null && advanceInfos!!.countDownTime > 0) {
                        // Milliseconds are turned into whole seconds plus one. For example,
                        // 125,000 ms gives 126, so the first tick shows 02:06.
                        val passTime = advanceInfos!!.countDownTime / 1000+1
                        if (mdDisposable != null) {
                            mdDisposable?.dispose()
                            mdDisposable = null
                        }
                        if (passTime > 0) {
                            // interval emits its first tick after one second and then one per
                            // second. take(passTime + 1) lets ticks 0 through passTime through, so
                            // laskTime counts down from passTime to 0.
                            mdDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                                    .take(passTime+1)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe { tick ->
                                        val laskTime = passTime - tick
                                        // Minutes and seconds are zero-padded by the branches
                                        // below. For example, 605 gives min 10 and sec 5, shown as
                                        // "10:05"; 65 gives 1 and 5, shown as "01:05".
                                        val min = laskTime / 60//分
                                        val sec = laskTime % 60//秒
                                        // When the countdown reaches zero, the tip shows 00:00 and
                                        // the fragment pops itself, leaving the screen.
                                        if (laskTime == 0L) {
                                            //倒计时结束
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                this@OrderDailyRentAdvanceFragment.tvPayTip?.text = Html.fromHtml("请在<font color='#3A3A3A'> 00:00</font>分钟内完成续租支付，超时续租自动取消", Html.FROM_HTML_MODE_COMPACT)
                                            }
                                            pop()
                                        } else if (min >= 10) {
                                            // Two-digit minutes: seconds below 10 get a leading
                                            // zero, as in "12:07".
                                            if (sec >= 10) {//分钟，秒 都是两位数
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                    this@OrderDailyRentAdvanceFragment.tvPayTip?.text = Html.fromHtml("请在<font color='#3A3A3A'>" + min + ":" + sec + "</font>分钟内完成续租支付，超时续租自动取消", Html.FROM_HTML_MODE_COMPACT)
                                                }
                                            } else {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                    this@OrderDailyRentAdvanceFragment.tvPayTip?.text = Html.fromHtml("请在<font color='#3A3A3A'>" + min + ":0" + sec + "</font>分钟内完成续租支付，超时续租自动取消", Html.FROM_HTML_MODE_COMPACT)
                                                }
                                            }
                                        } else {
                                            // Single-digit minutes always get a leading zero, and
                                            // seconds get one when below 10, as in "03:09".
                                            if (sec >= 10) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                    this@OrderDailyRentAdvanceFragment.tvPayTip?.text = Html.fromHtml("请在<font color='#3A3A3A'>0" + min + ":" + sec + "</font>分钟内完成续租支付，超时续租自动取消", Html.FROM_HTML_MODE_COMPACT)
                                                }
                                            } else {//分钟一位数，秒也是一位数
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                    this@OrderDailyRentAdvanceFragment.tvPayTip?.text = Html.fromHtml("请在<font color='#3A3A3A'>0" + min + ":0" + sec + "</font>分钟内完成续租支付，超时续租自动取消", Html.FROM_HTML_MODE_COMPACT)
                                                }
                                            }
                                        }
                                    }
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                this@OrderDailyRentAdvanceFragment.tvPayTip?.text = Html.fromHtml("请在<font color='#3A3A3A'> 00:00</font>分钟内完成续租支付，超时续租自动取消", Html.FROM_HTML_MODE_COMPACT)
                            }
                            pop()
                        }
                    }

                    // A null detail list hides the fee list. Otherwise the adapter gets the new
                    // list and the list is shown.
                    if (advanceInfos?.renewPayPriceDetail != null) {
                        adapter.setData(advanceInfos?.renewPayPriceDetail)
                        rvFeeDetail?.visibility = View.VISIBLE
                    } else {
                        rvFeeDetail?.visibility = View.GONE
                    }
                }
            })

            /**
             * 花呗信息
             */
            stagingFeeDetailByDailyLiveData?.observe(this@OrderDailyRentAdvanceFragment, Observer {
                // The instalment count chosen by the server becomes stagingNum, so the next Ali
                // charge and the stage list use it.
                if (it != null) {
                    stagingNum = it.num
                    tvAliTitle?.text = "分" + it.num + "期(含手续费)"
                    // stripTrailingZeros followed by toPlainString prints 12.50 as "12.5" and
                    // 100.00 as "100", not "1E+2".
                    tvAliAmount?.text = it.totalFeePerPeriod.stripTrailingZeros().toPlainString() + "元/期"
                    tvAliServiceFee?.text = "其中手续费每期" + it.handlingFeePerPeriod.stripTrailingZeros().toPlainString() + "元"
                }
            })

            messageLiveData?.observe(this@OrderDailyRentAdvanceFragment, Observer {
                // Each message from the view model is shown as a toast.
                ToastNoicon.getToastView(_mActivity, it)
            })

            // Runs after payAdvance succeeds and also when paySuccessAdvance posts true.
            payAdvanceSuccessLiveData?.observe(this@OrderDailyRentAdvanceFragment, Observer {
                if (fragmentManager != null) {
                    // Flags 0 pops every entry above the one with this id and keeps that entry
                    // itself.
                    fragmentManager?.popBackStack(
                            RouteUtils.getMainFragment().id, 0
                    )
                }
                // Posts success, the advance-paid flag with isOnlinPay, and an order refresh, so
                // other screens can update.
                BusManager.getBus().post(PaySuccessEvent(""))
                BusManager.getBus().post(AdvancePayEvent(0, isOnlinPay))
                BusManager.getBus().post(NewRefreshOrderEvent())
            })

            showProgressDialogLiveData?.observe(this@OrderDailyRentAdvanceFragment, Observer {
                // true posts a loading event that shows the loading state; false posts one with
                // two zero arguments to end it.
                if (it) {
                    BusManager.getBus().post(
                            BaseLoadingEvent(
                                    "",
                                    3,
                                    1
                            )
                    )
                } else {
                    BusManager.getBus().post(
                            BaseLoadingEvent(
                                    0,
                                    0
                            )
                    )
                }
            })

            // Events produced by the view model are re-posted on the bus unchanged; null values
            // are ignored.
            paySuccessEventLiveData?.observe(this@OrderDailyRentAdvanceFragment, Observer {
                if (it != null) {
                    BusManager.getBus().post(it)
                }
            })


        }
    }

    /**
     * Wires each tappable view as an Rx click stream. Each stream is throttled so repeated taps
     * inside the window are dropped, and it is auto-disposed at ON_DESTROY.
     */
    private fun initClickEvent() {
        resetReturnTime?.run {
            this.clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    ?.subscribeOn(RxSchedulers.ui)
                    ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@OrderDailyRentAdvanceFragment, Lifecycle.Event.ON_DESTROY)))
                    ?.subscribe {
                        // The fragment is popped before the calendar route is posted. Both
                        // branches also post AdvanceBillIdEvent with the current billId.
                        pop()
                        // A send-vehicle result selects the calendar route that carries it, and
                        // that route is posted whatever pageFrom is.
                        if (sendVehicleResultInfo != null) {
                            BusManager.getBus().post(
                                    StartMainBrotherFragmentEvent(
                                            RouteUtils.getCalendarAppointRentWithService(
                                                    orderInfo,
                                                    billId,
                                                    sendVehicleResultInfo
                                            )
                                    )
                            )
                            BusManager.getBus().post(
                                    AdvanceBillIdEvent(billId)
                            )
                        } else {
                            // rentMethod 3 selects the appointment calendar, and any other value
                            // selects the time calendar. Neither route is posted when pageFrom is
                            // 1.
                            if (orderInfo != null && orderInfo?.rentMethod == 3) {
                                if (pageFrom != 1) {
                                    BusManager.getBus().post(
                                            StartMainBrotherFragmentEvent(
                                                    RouteUtils.getCalendarAppointRentWithBillId(
                                                            orderInfo,
                                                            billId
                                                    )
                                            )
                                    )
                                }
                            } else {
                                if (pageFrom != 1) {
                                    BusManager.getBus().post(
                                            StartMainBrotherFragmentEvent(
                                                    RouteUtils.getCalendarTimeRentWithBillId(
                                                            orderInfo,
                                                            billId
                                                    )
                                            )
                                    )
                                }
                            }

                            BusManager.getBus().post(
                                    AdvanceBillIdEvent(billId)
                            )
                        }
                    }
        }


        tvAdvanceTip?.run {
            this.clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    ?.subscribeOn(RxSchedulers.ui)
                    ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@OrderDailyRentAdvanceFragment, Lifecycle.Event.ON_DESTROY)))
                    ?.subscribe {

                        // The explanation page URL is the configured "questionUrl" address with a
                        // fixed localtion query.
                        val url = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl") + "?localtion=CBDinstruction"
                        BusManager.getBus().post(
                                StartMainBrotherFragmentEvent(
                                        RouteUtils.getWebViewExplainFragment(
                                                url,
                                                "预付款说明",
                                                "CBDinstruction",
                                                8
                                        )
                                )
                        )
                    }


        }


        /**
         * E币
         */
        tbnEbi?.run {
            // A ToggleButton flips its checked state before click listeners run, so isChecked here
            // is already the new state.
            this.clicks()
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    ?.subscribeOn(RxSchedulers.ui)
                    ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@OrderDailyRentAdvanceFragment, Lifecycle.Event.ON_DESTROY)))
                    ?.subscribe {

                        // Under the amount limit, E-coin payment cannot be turned off. The dialog
                        // explains this and the toggle is set back to checked without a new
                        // request.
                        if (advanceInfos != null && advanceInfos!!.isAmountLimit) {
                            showCloseEbiDialog()
                            tbnEbi?.isChecked = true
                            return@subscribe
                        }

                        // Switching Ebi on requests the amount with 1 as the fifth argument, and
                        // switching it off requests with 0.
                        if (tbnEbi!!.isChecked) {
                            orderAdvanceViewModule?.getOrderAdvanceAmount(
                                    orderInfo?.orderSeq, billId, returnDateTime, 2, 1, chooseId,sendVehicleResultInfo
                            )
                        } else {
                            // Turning Ebi off also turns Ali on, unless the last result is known
                            // and has zero instalments.
                            if (advanceInfos == null || advanceInfos?.stagingNum != 0) {
                                tbnAli?.isChecked = true
                            }
                            orderAdvanceViewModule?.getOrderAdvanceAmount(
                                    orderInfo?.orderSeq, billId, returnDateTime, 2, 0, chooseId,sendVehicleResultInfo
                            )
                        }
                    }
        }


        tbnAli?.run {
            this.clicks()
                    .throttleFirst(100, TimeUnit.MILLISECONDS)
                    ?.subscribeOn(RxSchedulers.ui)
                    ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@OrderDailyRentAdvanceFragment, Lifecycle.Event.ON_DESTROY)))
                    ?.subscribe {
                        // Checking Ali shows the instalment detail and requests the amount again,
                        // with the fifth argument set by the Ebi toggle (1 when on).
                        if (tbnAli!!.isChecked) {
                            ryAliInfo?.visibility = View.VISIBLE
                            if (tbnEbi?.isChecked == false) {
                                orderAdvanceViewModule?.getOrderAdvanceAmount(
                                        orderInfo?.orderSeq, billId, returnDateTime, 2, 0, chooseId,sendVehicleResultInfo
                                )
                            } else {
                                orderAdvanceViewModule?.getOrderAdvanceAmount(
                                        orderInfo?.orderSeq, billId, returnDateTime, 2, 1, chooseId,sendVehicleResultInfo
                                )
                            }
                        } else {
                            // Unchecking only hides the detail row; no new amount is requested.
                            ryAliInfo?.visibility = View.GONE
                        }
                    }

        }


        ryAliInfo?.run {
            ryAliInfo!!.clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    ?.subscribeOn(RxSchedulers.ui)
                    ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@OrderDailyRentAdvanceFragment, Lifecycle.Event.ON_DESTROY)))
                    ?.subscribe {
                        // Opens the stage list with the amount still to pay and the current
                        // stagingNum. The choice comes back as ChoiceFlowerStageEvent.
                        if (advanceInfos != null) {
                            BusManager.getBus().post(
                                    StartMainBrotherFragmentEvent(
                                            ChoiceFlowerStageListFragment.newInstance(
                                                    advanceInfos!!.realPayment.toString(),
                                                    stagingNum
                                            )
                                    )
                            )
                        }
                    }
        }




        /**
         * 支付
         */

        orderConfirmPayBtn?.run {
            this.clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    ?.subscribeOn(RxSchedulers.ui)
                    ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@OrderDailyRentAdvanceFragment, Lifecycle.Event.ON_DESTROY)))
                    ?.subscribe {
                        // Taps before the first amount result are ignored.
                        if (advanceInfos == null) {
                            return@subscribe
                        }
                        // With nothing left to pay, the advance is settled directly through pay()
                        // instead of any charge.
                        if (advanceInfos?.realPayment == 0f) {
                            pay()
                        } else {
                            // Ali checked: the charge goes straight to the view model with payType
                            // 1 and the chosen stagingNum.
                            if (tbnAli!!.isChecked) {
                                val chargeAccountInput = ChargeAccountInput()
                                chargeAccountInput.chargeType = 10
                                chargeAccountInput.payType = 1
                                chargeAccountInput.amount = advanceInfos?.realPayment.toString()
                                chargeAccountInput.eamount = advanceInfos?.coinDeductibleAmount.toString()
                                chargeAccountInput.orderSeq = orderInfo?.orderSeq
                                chargeAccountInput.billPaymentId = billId
                                chargeAccountInput.realPayment = advanceInfos!!.realPayment
                                chargeAccountInput.orderInfo = orderInfo
                                chargeAccountInput.advanceInfo = advanceInfos
                                chargeAccountInput.is_continue_order = 2
                                chargeAccountInput.stagingNum = stagingNum
                                orderAdvanceViewModule?.chargeAccount(chargeAccountInput)
                            } else {
                                // Ali unchecked: the same input, without payType or stagingNum, is
                                // handed to PayMethodsFragment with mode 4, which takes over the
                                // payment.
                                val chargeAccountInput = ChargeAccountInput()
                                chargeAccountInput.chargeType = 10
                                chargeAccountInput.amount = advanceInfos?.realPayment.toString()
                                chargeAccountInput.eamount = advanceInfos?.coinDeductibleAmount.toString()
                                chargeAccountInput.orderSeq = orderInfo?.orderSeq
                                chargeAccountInput.billPaymentId = billId
                                chargeAccountInput.realPayment = advanceInfos!!.realPayment
                                chargeAccountInput.orderInfo = orderInfo
                                chargeAccountInput.advanceInfo = advanceInfos
                                chargeAccountInput.is_continue_order = 2
                                BusManager.getBus().post(
                                        StartMainBrotherFragmentEvent(
                                                PayMethodsFragment.newInstance(
                                                        chargeAccountInput,
                                                        4
                                                )
                                        )
                                )
                            }
                        }
                    }
        }

    }


    /**
     * Used only when realPayment is 0; the pay button checks advanceInfos for null first, so the
     * !! below holds. It sends just the bill, order, charge type 10 and E-coin deduction, with
     * payType 3.
     */
    private fun pay() {
        val chargeAccountInput = ChargeAccountInput()
        chargeAccountInput.orderSeq = orderInfo?.orderSeq
        chargeAccountInput.billPaymentId = billId
        chargeAccountInput.chargeType = 10
        chargeAccountInput.eamount = advanceInfos!!.coinDeductibleAmount.toString()
        chargeAccountInput.payType = 3
        orderAdvanceViewModule?.payAdvance(chargeAccountInput)
    }

    /**
     * The dialog is built once and cached. Its title is set after each show.
     */
    private fun showCloseEbiDialog() {
        if (null == oneButtonDialog) {
            val stringList = arrayListOf<String>()
            stringList.add("为保护用户权益，根据国家法律规定，预付费不能超过8000元;")
            stringList.add("预付费包括:已充值的E币，进行中订单预付租金;")
            oneButtonDialog = DialogHasTitleOneButtonMoreMsgDialog(_mActivity, stringList)
        }
        oneButtonDialog?.show()
        oneButtonDialog?.setAdvanceTitle("不可取消E币支付")
    }

    /**
     * Dismisses the cached dialog and clears the field, so a later show builds a new one.
     */
    private fun hideCloseEbiDialog() {
        if (oneButtonDialog != null) {
            oneButtonDialog?.dismiss()
            oneButtonDialog = null
        }
    }


    override fun userEventBus(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the countdown so it cannot update tvPayTip or call pop() after the view is gone.
        if (mdDisposable != null) {
            mdDisposable?.dispose()
            mdDisposable = null
        }
        hideCloseEbiDialog()
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun titleBack(view: View?) {
        super.titleBack(view)
        // Leaving by the back button also asks for an order refresh.
        pop()
        BusManager.getBus().post(NewRefreshOrderEvent())
    }

    @Subscribe
    fun paySuccessAdvance(paySuccessEvent: PaySuccessEvent) {
        // Only charge type 10 with payStatus 0 counts as success here. postValue lets the success
        // observer run the same path as a direct payAdvance success.
        if (paySuccessEvent.chargeType == 10 && paySuccessEvent.payStatus == 0) {
            isOnlinPay = true
            orderAdvanceViewModule?.payAdvanceSuccessLiveData?.postValue(true)
        }
    }

    @Subscribe
    fun choiceFlowerStageEvent(data: ChoiceFlowerStageEvent) {
        // Replaces the server-chosen instalment count with the user's choice and redraws the three
        // Ali labels with the same formatting as the fee-detail observer.
        stagingNum = data.stagingNum

        tvAliTitle?.text = "分" + stagingNum + "期(含手续费)"
        tvAliAmount?.text = data.totalFeePerPeriod.stripTrailingZeros().toPlainString() + "元/期"
        tvAliServiceFee?.text = "其中手续费每期" + data.handlingFeePerPeriod.stripTrailingZeros().toPlainString() + "元"
    }

    //点击了服务费
    @Subscribe
    fun clickServiceFee(event: ClickPackageEvent) {
        //点击车辆准备费弹出计费说明
        if (event.titleType == 1) {
            // titleType values 1 to 8 each open a different explanation page; any other value does
            // nothing. Types 4, 5, 6 and 7 dereference store ids from orderInfo with !!, so they
            // throw if those are null.
            val clauseAddressByKey = ApiUtils.getClauseAddressByKey(context, "questionUrl") + "?localtion=CLZBFSM"
            BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                            RouteUtils.getWebViewExplainFragment(
                                    clauseAddressByKey,
                                    "车辆准备费说明", "CLZBFSM", 6
                            )
                    )
            )
        }
        //点击畅行服务费
        else if (event.titleType == 2) {
            val clauseAddressByKey = ApiUtils.getClauseAddressByKey(context, "questionUrl") + "?localtion=rizuchangxingfuwufei"
            BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                            RouteUtils.getWebViewExplainFragment(
                                    clauseAddressByKey,
                                    "畅行服务费说明", "rizuchangxingfuwufei", 5
                            )
                    )
            )
        }
        //点击日租服务费
        else if (event.titleType == 3) {
            // Only rentMethod 2 and 3 have a page; any other rentMethod leaves the tap without
            // effect.
            if (orderInfo != null && orderInfo?.rentMethod == 2) {
                RouteUtils.startProvisionExpActivity(context, "", "日租服务费说明", "?localtion=" + "LJYCRZJFSM")
            } else if (orderInfo != null && orderInfo?.rentMethod == 3) {
                RouteUtils.startProvisionExpActivity(context, "", "日租服务费说明", "?localtion=" + "YYYCRZJFSM")
            }
        }
        //取车门店的服务费详情
        else if (event.titleType == 4) {
            // Uses the "serviceCharge" address and the pickup store id.
            val clauseAddressByKey = ApiUtils.getClauseAddressByKey(_mActivity, "serviceCharge")
            BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                            RouteUtils.startReturnShopFee(
                                    clauseAddressByKey, (orderInfo?.pickupVehicleInfoDto?.pickupStoreSeq)!!,
                                    "一周服务费详情", 0, ""
                            )
                    )
            )
        }
        //点击还车服务费
        else if (event.titleType == 5) {
            // Same page as type 4, but keyed by the planned return store id.
            val clauseAddressByKey = ApiUtils.getClauseAddressByKey(_mActivity, "serviceCharge")
            BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                            RouteUtils.startReturnShopFee(
                                    clauseAddressByKey, (orderInfo?.returnVehicleInfoDto?.planReturnStoreSeq)!!,
                                    "一周服务费详情", 0, ""
                            )
                    )
            )
        }
        //点击跨区服务费
        else if (event.titleType == 6) {
            // Opened through startShopH5 with the planned return store id rather than the pickup
            // store.
            val clauseAddressByKey = ApiUtils.getClauseAddressByKey(context, "questionUrl") + "?localtion=crossdistrict"
            BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                            RouteUtils.startShopH5(
                                    clauseAddressByKey, (orderInfo?.returnVehicleInfoDto?.planReturnStoreSeq)!!,
                                    "跨区服务费说明", 0
                            )
                    )
            )
        }
        //点击停车费用
        else if (event.titleType == 7) {
            // Keyed by the pickup store id like type 4, but built on the "questionUrl" address
            // with its own localtion query.
            val clauseAddressByKey = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl") + "?localtion=parkingfee"
            BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                            RouteUtils.startReturnShopFee(
                                    clauseAddressByKey,
                                    (orderInfo?.pickupVehicleInfoDto?.pickupStoreSeq)!!, "停车服务费说明", 0, ""
                            )
                    )
            )
        }
        //点击送车费
        else if (event.titleType == 8) {
            // Opens a plain explanation page; no store id is needed.
            val clauseAddressByKey = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl") + "?localtion=scfwf"
            BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                            RouteUtils.getWebViewExplainFragment(
                                    clauseAddressByKey,
                                    "送车服务费说明", "scfwf", 7
                            )
                    )
            )
        }
    }
}
