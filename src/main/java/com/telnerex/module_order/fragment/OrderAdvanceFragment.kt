/*
 * Shows the prepayment an order needs for its time-based rental and takes that payment, either
 * directly or through a payment-method screen. On start, initView reads the order, bill id and
 * return time from the arguments and asks OrderAdvanceViewModule for the amount. The results come
 * back through that view model's LiveData, which initData observes to fill the views, start a
 * countdown and react to payment success. Click streams set up in initClickEvent and EventBus
 * subscribers drive further requests and navigation. The countdown and the dialog are the state
 * that onDestroyView releases.
 */
package com.telnerex.module_order.fragment

import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.view.View
import android.widget.TextView
import android.widget.ToggleButton

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnerex.module_base.dialog.DialogHasTitleOneButtonMoreMsgDialog
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.AdvanceInfo
import com.telnerex.module_base.entity.ChargeAccountInput
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.event.AdvancePayEvent
import com.telnerex.module_base.event.BaseLoadingEvent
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
import com.telnerex.module_order.viewmodule.OrderAdvanceViewModule
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose.autoDisposable
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

class OrderAdvanceFragment : BaseFragment() {
    /**
     * The child container extends parentKodein, so bindings from the enclosing scope stay
     * reachable from this fragment.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
    }

    override val layoutId: Int
        get() = R.layout.fragment_order_advance

    private var rentTime: TextView? = null
    private var rentReturnTime: TextView? = null
    private var resetReturnTime: TextView? = null
    private var advanceAmount: TextView? = null
    private var tvAdvanceTip: TextView? = null
    private var rvFeeDetail: RecyclerView? = null
    private var tvEbiBalance: TextView? = null
    private var tvEbiDeduct: TextView? = null
    private var tbnEbi: ToggleButton? = null
    private var tvPayTip: TextView? = null
    private var orderConfirmPayAmount: TextView? = null
    private var orderConfirmPayBtn: TextView? = null
    /**
     * Read once from the arguments and then reused for every request, for the fields of each
     * payment input and for the store ids in the fee-explanation routes.
     */
    private var orderInfo:OrderInfo? = null
    private var returnDateTime: String? = null
    /**
     * Starts as the "billId" argument (0 if absent) and is replaced by the billId in each amount
     * response, so later amount requests and payments use the id the server returned.
     */
    private var billId:Long = 0
    /**
     * The latest amount response; until the first one arrives, the pay button does nothing and the
     * E-coin toggle skips its limit check.
     */
    private var advanceInfos:AdvanceInfo? = null
    private var blodTypeFace:Typeface? = null
    /**
     * The running countdown subscription; at most one is kept, because a new response disposes the
     * old one before it starts another.
     */
    private var mdDisposable: Disposable? = null
    private var orderAdvanceViewModule:OrderAdvanceViewModule?= null
    private var adapter: AdvanceServiceFeeAdapter? = null
    /**
     * Set only when PaySuccessEvent reports an external payment; it picks how the success observer
     * leaves this screen and is passed on in AdvancePayEvent.
     */
    private var isOnlinPay:Boolean = false
    override fun initView() {
        if (arguments != null) {
            orderInfo = arguments?.getSerializable("orderInfo") as OrderInfo?
            returnDateTime = arguments?.getString("returnDateTime")
            // The "billId" argument is read with a default of 0, so a missing key leaves billId at
            // 0 rather than failing.
            billId = arguments!!.getLong("billId", 0)
        }
        setTitleText("分时预付款")
        // The bold font is loaded from the app assets and applied only to the two amount views
        // below.
        blodTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        orderAdvanceViewModule = OrderAdvanceViewModule(_mActivity)
        rentTime = view?.findViewById(R.id.rent_time)
        rentReturnTime = view?.findViewById(R.id.rent_return_time)
        resetReturnTime = view?.findViewById(R.id.reset_return_time)
        advanceAmount = view?.findViewById(R.id.advance_amount)
        tvAdvanceTip = view?.findViewById(R.id.tv_advance_tip)
        rvFeeDetail = view?.findViewById(R.id.rv_fee_detail)
        tvEbiBalance = view?.findViewById(R.id.tv_ebi_balance)
        tvEbiDeduct = view?.findViewById(R.id.tv_ebi_deduct)
        tbnEbi = view?.findViewById(R.id.tbn_ebi)
        tvPayTip = view?.findViewById(R.id.tv_pay_tip)
        orderConfirmPayAmount = view?.findViewById(R.id.order_confirm_pay_amount)
        orderConfirmPayBtn = view?.findViewById(R.id.order_confirm_pay_btn)
        advanceAmount?.typeface = blodTypeFace
        orderConfirmPayAmount?.typeface = blodTypeFace
        ToolsAnalysysBury.pageView(_mActivity, "支付预付款", "")
        initRecyclerView()
        // First request for the amount; the last argument is 1, the same value the toggle handler
        // sends when the E-coin toggle is checked.
        orderAdvanceViewModule?.getOrderAdvanceAmount(
            orderInfo?.orderSeq,
            billId,
            returnDateTime,
            2,
            1
        )
        // The observers are registered right after the request is made; a response that arrives
        // later is still handled.
        initData()
        initClickEvent()
    }


    /**
     * A vertical list whose adapter later receives renewPayPriceDetail from each response.
     */
    private fun initRecyclerView(){
        val manager = LinearLayoutManager(_mActivity)
        manager.orientation = LinearLayoutManager.VERTICAL
        rvFeeDetail?.layoutManager = manager
        adapter = AdvanceServiceFeeAdapter(_mActivity)
        rvFeeDetail?.adapter = adapter
    }

    /**
     * Connects the four LiveData streams of the view model to the UI, to navigation and to bus
     * events; the observers are tied to this fragment's lifecycle.
     */
    private fun initData(){
        // Runs on every amount response, including the ones caused by the E-coin toggle, so every
        // view here is rewritten each time.
        orderAdvanceViewModule?.advanceInfoLiveData?.observe(this,{
            if (it != null) {
                advanceInfos = it
                // Keeps the server's billId, so the next request and the payment refer to that
                // bill.
                billId = advanceInfos!!.billId
                // useCarTime is divided by 60,000 before it is formatted, which turns a
                // millisecond value into whole minutes; it must not be null here.
                rentTime?.text = DateUtil.getUseDate(advanceInfos!!.useCarTime!! / (1000 * 60))
                rentReturnTime?.text = DateUtil.getStrDateTime(advanceInfos!!.returnCarTime)
                val str = advanceInfos!!.advanceAmount
                val mSpannableString = SpannableString(Tools.subZeroAndDot(str))
                advanceAmount?.text = mSpannableString
                val ebStr = advanceInfos!!.geteAmount()
                val mEbSpannableString = SpannableString(Tools.subZeroAndDot(ebStr))
                tvEbiBalance?.text = "可用余额" + mEbSpannableString + "E币"
                // A zero deduction clears the deduction label; otherwise it shows the amount with
                // a leading minus and the yuan suffix.
                if(advanceInfos!!.coinDeductibleAmount == 0f){
                    tvEbiDeduct?.text = ""
                }else{
                    val eDeductStr = advanceInfos!!.coinDeductibleAmount
                    val mEdSpannableString = SpannableString(Tools.subZeroAndDot(eDeductStr!!))
                    tvEbiDeduct?.text = "-" + mEdSpannableString + "元"
                }
                // With no E-coin balance the toggle is unchecked and disabled. With a balance it
                // is enabled, and it is forced on only when isAmountLimit is set; otherwise its
                // current state is left unchanged.
                if (advanceInfos!!.geteAmount() <= 0) {
                    tbnEbi?.isChecked = false
                    tbnEbi?.isEnabled = false
                } else {
                    tbnEbi?.isEnabled = true
                    if(it!!.isAmountLimit){
                        tbnEbi?.isChecked = true
                    }
                }
                // A real payment of exactly 0 shows "0" and makes the pay button take the direct
                // pay() path instead of the payment-method screen.
                if (advanceInfos?.realPayment == 0f) {
                    orderConfirmPayAmount?.text = "0"
                } else {
                    val cardPrice = advanceInfos?.realPayment
                    val mcardSpannableString = SpannableString(Tools.subZeroAndDot(cardPrice!!))
                    orderConfirmPayAmount?.text = mcardSpannableString.toString()
                }
                // The countdown starts only for a positive countDownTime in milliseconds. For
                // example, 125000 ms gives 125 + 1 = 126 seconds.
                if(advanceInfos!!.countDownTime != null && advanceInfos!!.countDownTime!! > 0){
                    val timeSeconds = advanceInfos!!.countDownTime!! / 1000 + 1
                    // A toggle-triggered response starts a new countdown, so the old one is
                    // disposed first to keep two timers from writing the same label.
                    if (mdDisposable != null) {
                        mdDisposable!!.dispose()
                        mdDisposable = null
                    }
                    if (timeSeconds > 0) {
                        // interval emits 0, 1, 2, … starting one second after subscription;
                        // take(timeSeconds + 1) lets time = timeSeconds − aLong run from
                        // timeSeconds down to 0. With 126 the last tick, 126 seconds later, gives
                        // time 0.
                        mdDisposable = Observable.interval(1, 1, TimeUnit.SECONDS).take(timeSeconds + 1) //设置循环的总次数0~N=N+1。即take（N+1）
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { aLong: Long ->
                                //aLong 是 0 开始的一串数字 ，+1 即为1秒后开始，每间隔一秒加1。
                                val time: Long = timeSeconds - aLong
                                // When time reaches 0, the tip shows 00:00 and the fragment pops
                                // itself, leaving the payment screen.
                                if (time == 0L) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        tvPayTip?.text = Html.fromHtml("请在<font color='#3A3A3A'> 00:00</font>分钟内完成预付款的支付，超时订单自动取消", Html.FROM_HTML_MODE_COMPACT)
                                    }
                                    pop()
                                } else {
                                    // Splits the remaining seconds into minutes and seconds and
                                    // zero-pads each to two digits. For example, 126 gives min 2
                                    // and second 6, shown as "02:06", and 605 gives "10:05". These
                                    // labels are set only on API level N and above.
                                    val min = time / 60
                                    val second = time % 60
                                    if (min >= 10) {
                                        if (second >= 10) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                tvPayTip?.text =
                                                    Html.fromHtml(
                                                        "请在<font color='#3A3A3A'>$min:$second</font>分钟内完成预付款的支付，超时订单自动取消",
                                                        Html.FROM_HTML_MODE_COMPACT
                                                    )
                                            }
                                        } else {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                tvPayTip?.text =
                                                    Html.fromHtml(
                                                        "请在<font color='#3A3A3A'>$min:0$second</font>分钟内完成预付款的支付，超时订单自动取消",
                                                        Html.FROM_HTML_MODE_COMPACT
                                                    )
                                            }
                                        }
                                    } else {
                                        if (second >= 10) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                tvPayTip?.text =
                                                    Html.fromHtml(
                                                        "请在<font color='#3A3A3A'>0$min:$second</font>分钟内完成预付款的支付，超时订单自动取消",
                                                        Html.FROM_HTML_MODE_COMPACT
                                                    )
                                            }
                                        } else {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                tvPayTip?.text =
                                                    Html.fromHtml(
                                                        "请在<font color='#3A3A3A'>0$min:0$second</font>分钟内完成预付款的支付，超时订单自动取消",
                                                        Html.FROM_HTML_MODE_COMPACT
                                                    )
                                            }
                                        }
                                    }
                                }
                            }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            tvPayTip?.text = Html.fromHtml("请在<font color='#3A3A3A'> 00:00</font>分钟内完成预付款的支付，超时订单自动取消", Html.FROM_HTML_MODE_COMPACT)
                        }
                        pop()
                    }
                }
                // The fee detail list is shown only when the response has a detail list; a null
                // list hides it.
                if(advanceInfos!!.renewPayPriceDetail != null){
                    adapter?.setData(advanceInfos!!.renewPayPriceDetail)
                    rvFeeDetail?.visibility = View.VISIBLE
                }else{
                    rvFeeDetail?.visibility = View.GONE
                }
               }
        })
        // Each message from the view model is shown as a toast.
        orderAdvanceViewModule?.messageLiveData?.observe(this,{
            ToastNoicon.getToastView(_mActivity, it)
        })
        // Runs after a successful advance payment, whether it was paid directly or reported
        // through PaySuccessEvent.
        orderAdvanceViewModule?.payAdvanceSuccessLiveData?.observe(this,{
            if(isOnlinPay){
                // After an external payment the back stack is popped to the main fragment's entry
                // (flag 0 keeps that entry); a direct payment pops only this fragment.
                fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
            }else{
                pop()
            }
            // Three events go out after navigation so that other screens refresh their payment and
            // order state.
            BusManager.getBus().post(PaySuccessEvent(""))
            BusManager.getBus().post(AdvancePayEvent(0,isOnlinPay))
            BusManager.getBus().post(NewRefreshOrderEvent())
        })

        // Loading on and off are forwarded as BaseLoadingEvent on the bus, not shown by this
        // fragment itself.
        orderAdvanceViewModule?.showProgressDialogLiveData?.observe(this, {
            if (it) {
                BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
            } else {
                BusManager.getBus().post(BaseLoadingEvent(0, 0))
            }
        })
    }

    /**
     * Each click stream is throttled to one click per second and disposed at ON_DESTROY through
     * AutoDispose.
     */
    private fun initClickEvent(){
        resetReturnTime?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)?.`as`(
            autoDisposable(from(
                this@OrderAdvanceFragment,
                Lifecycle.Event.ON_DESTROY
            ))
        )?.subscribe {
            // Leaves this screen and opens the return-time screen for the same order; choosing a
            // new time then happens outside this fragment.
            pop()
            BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getRentReturnTime(false, orderInfo)))
        }

        tvAdvanceTip?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)?.`as`(
            autoDisposable(from(
                this@OrderAdvanceFragment,
                Lifecycle.Event.ON_DESTROY
            ))
        )?.subscribe {
            // The prepayment explanation page is the "questionUrl" clause address with a fixed
            // location query appended.
            val clauseAddress = ApiUtils.getClauseAddressByKey(
                _mActivity,
                "questionUrl"
            ).toString() + "?localtion=CBDinstruction"
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.getWebViewExplainFragment(
                        clauseAddress,
                        "预付款说明", "CBDinstruction", 8
                    )
                )
            )
        }

        // Toggling E-coin requests the amount again; the new response rewrites the deduction, the
        // payable amount and the countdown.
        tbnEbi?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)?.`as`(
            autoDisposable(from(
                this@OrderAdvanceFragment,
                Lifecycle.Event.ON_DESTROY
            ))
        )?.subscribe {
            if(advanceInfos != null){
                // When isAmountLimit is set, E-coin payment cannot be turned off: the dialog is
                // shown and the toggle is checked again before any request is made.
                if (advanceInfos!!.isAmountLimit) {
                    showCloseEbiDialog()
                    tbnEbi?.isChecked = true
                    return@subscribe
                }
            }
            // The last argument follows the toggle, 1 when checked and 0 when unchecked; every
            // other argument matches the first request.
            if (tbnEbi!!.isChecked) {
                orderAdvanceViewModule?.getOrderAdvanceAmount(
                    orderInfo?.orderSeq,
                    billId,
                    returnDateTime,
                    2,
                    1
                )
            } else {
                orderAdvanceViewModule?.getOrderAdvanceAmount(
                    orderInfo?.orderSeq,
                    billId,
                    returnDateTime,
                    2,
                    0
                )
            }
        }

        // Nothing happens before the first amount response has arrived.
        orderConfirmPayBtn?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)?.`as`(
            autoDisposable(from(
                this@OrderAdvanceFragment,
                Lifecycle.Event.ON_DESTROY
            ))
        )?.subscribe {
            if (advanceInfos == null) return@subscribe
            // A zero real payment is settled directly through the view model; any other amount
            // goes to PayMethodsFragment.
            if (advanceInfos?.realPayment == 0f) {
                pay()
            } else {
                // The payment-method screen receives the amounts as strings together with
                // realPayment, the order, the full response and the billId. A later success comes
                // back as PaySuccessEvent with chargeType 10.
                val chargeAccountInput = ChargeAccountInput()
                chargeAccountInput.chargeType = 10
                chargeAccountInput.amount = advanceInfos?.realPayment.toString()
                chargeAccountInput.eamount = advanceInfos?.coinDeductibleAmount.toString()
                chargeAccountInput.orderSeq = orderInfo?.orderSeq
                chargeAccountInput.billPaymentId = billId
                chargeAccountInput.realPayment = advanceInfos!!.realPayment!!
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

    /**
     * Direct settlement for a zero real payment: only the order, bill, charge type, E-coin
     * deduction and payType 3 are sent. Success arrives through payAdvanceSuccessLiveData with
     * isOnlinPay still false.
     */
    private fun pay(){
        val chargeAccountInput = ChargeAccountInput()
        chargeAccountInput.orderSeq = orderInfo?.orderSeq
        chargeAccountInput.billPaymentId = billId
        chargeAccountInput.chargeType = 10
        chargeAccountInput.eamount = advanceInfos!!.coinDeductibleAmount.toString()
        chargeAccountInput.payType=3
        orderAdvanceViewModule?.payAdvance(chargeAccountInput)
    }

    /**
     * Built on first use and reused by later toggle clicks until hideCloseEbiDialog clears it.
     */
    private var oneButtionDialog: DialogHasTitleOneButtonMoreMsgDialog? = null
    /**
     * The title is set after show() each time, so a reused dialog shows the same title again.
     */
    private fun showCloseEbiDialog() {
        if (oneButtionDialog == null) {
            val content: MutableList<String> = ArrayList()
            content.add("为保护用户权益，根据国家法律规定，预付费不能超过8000元;")
            content.add("预付费包括:已充值的E币，进行中订单预付租金;")
            oneButtionDialog = DialogHasTitleOneButtonMoreMsgDialog(_mActivity, content)
        }
        oneButtionDialog?.show()
        oneButtionDialog?.setAdvanceTitle("不可取消E币支付")
    }

    /**
     * Dismisses the dialog and drops the reference, so the next showCloseEbiDialog builds a new
     * dialog.
     */
    private fun hideCloseEbiDialog() {
        if (oneButtionDialog != null) {
            oneButtionDialog?.dismiss()
            oneButtionDialog = null
        }
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun userEventBus(): Boolean {
        return true
    }

    /**
     * Stops the countdown so it cannot update labels or call pop() after the views are gone, and
     * closes the dialog.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if(mdDisposable != null){
            mdDisposable?.dispose()
            mdDisposable = null
        }
        hideCloseEbiDialog()
    }

    /**
     * Going back also posts NewRefreshOrderEvent, so the order screens reload even when nothing
     * was paid.
     */
    override fun titleBack(view: View?) {
        super.titleBack(view)
        pop()
        BusManager.getBus().post(NewRefreshOrderEvent())
    }

    /**
     * Receives results from the payment-method screen; only chargeType 10 with payStatus 0 counts
     * as a paid advance.
     */
    @Subscribe
    fun paySuccessAdvance(paySuccessEvent: PaySuccessEvent){
        // isOnlinPay is set before the value is posted, so the success observer takes the
        // external-payment path and pops back to the main fragment.
        if(paySuccessEvent.chargeType == 10 && paySuccessEvent.payStatus == 0){
            isOnlinPay = true
            orderAdvanceViewModule?.payAdvanceSuccessLiveData?.postValue(true)
        }
    }

    /**
     * Opens the explanation for a fee row; titleType selects the page. Types 1, 2 and 8 open web
     * explanations, types 4, 5 and 7 open store fee pages, type 6 opens a store H5 page, and type
     * 3 opens a provision activity.
     */
    @Subscribe
    fun clickServiceFee(event: ClickPackageEvent) {
        if (event.titleType == 1) {
            // 准备费
            val clauseAddress = ApiUtils.getClauseAddressByKey(
                context,
                "questionUrl"
            ).toString() + "?localtion=CLZBFSM"
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.getWebViewExplainFragment(
                        clauseAddress,
                        "车辆准备费说明",
                        "CLZBFSM", 6
                    )
                )
            )
        } else if (event.titleType == 2) {
            // 畅行服务费
            val clauseAddress =
                ApiUtils.getClauseAddressByKey(context, "questionUrl")
                    .toString() + "?localtion=rizuchangxingfuwufei"
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.getWebViewExplainFragment(
                        clauseAddress,
                        "畅行服务费说明", "rizuchangxingfuwufei", 5
                    )
                )
            )
        } else if (event.titleType == 3) {
            // Only rentMethod 2 and 3 have a page; for any other method, or with no order, the
            // click does nothing.
            if (orderInfo != null && orderInfo!!.rentMethod == 2) {
                RouteUtils.startProvisionExpActivity(
                    context,
                    "",
                    "日租服务费说明", "?localtion=LJYCRZJFSM"
                )
            } else if (orderInfo != null && orderInfo!!.rentMethod == 3) {
                RouteUtils.startProvisionExpActivity(
                    context,
                    "",
                    "日租服务费说明", "?localtion=YYYCRZJFSM"
                )
            }
        } else if (event.titleType == 4) {
            // 服务费说明
            val clauseAddress = ApiUtils.getClauseAddressByKey(
                _mActivity,
                "serviceCharge"
            )
            // Types 4 and 7 use the pickup store and types 5 and 6 use the planned return store;
            // each expects that store id to be present on orderInfo.
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.startReturnShopFee(
                        clauseAddress,
                        orderInfo?.pickupVehicleInfoDto?.pickupStoreSeq!!,
                        "一周服务费详情", 0, ""
                    )
                )
            )
        } else if (event.titleType == 5) {
            val clauseAddress = ApiUtils.getClauseAddressByKey(
                _mActivity,
                "serviceCharge"
            )
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.startReturnShopFee(
                        clauseAddress,
                        orderInfo?.returnVehicleInfoDto?.planReturnStoreSeq!!,
                        "一周服务费详情", 0, ""
                    )
                )
            )
        } else if (event.titleType == 6) {
            val clauseAddress = ApiUtils.getClauseAddressByKey(
                context,
                "questionUrl"
            ).toString() + "?localtion=crossdistrict"
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.startShopH5(
                        clauseAddress,
                        orderInfo?.returnVehicleInfoDto?.planReturnStoreSeq!!,
                        "跨区服务费说明", 0
                    )
                )
            )
        } else if (event.titleType == 7) {
            val clauseAddress = ApiUtils.getClauseAddressByKey(
                _mActivity,
                "questionUrl"
            ).toString() + "?localtion=parkingfee"
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.startReturnShopFee(
                        clauseAddress,
                        orderInfo?.pickupVehicleInfoDto?.pickupStoreSeq!!,
                        "停车服务费说明",0,""
                    )
                )
            )
        } else if(event.titleType ==8){
            // Delivery-fee explanation, built the same way as the type 1 and type 2 pages with its
            // own location key.
            val clauseAddress = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl").toString() + "?localtion=scfwf"
            BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getWebViewExplainFragment(clauseAddress, "送车服务费说明", "scfwf", 7)))
        }
    }
}
