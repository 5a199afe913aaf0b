/*
 * Shows the advance payment (预付款) for an order, lets the user combine E-coin deduction with an
 * instalment option, and submits the payment. initView reads the order from the arguments, sets
 * the default switch states and asks OrderAdvanceViewModule for the amount; initData observes the
 * view model's LiveData and redraws the screen each time a new AdvanceInfo, fee detail or payment
 * result arrives. Every switch change sends a new amount query, so the latest AdvanceInfo, billId
 * and stagingNum held in fields always describe what the pay button will submit. A countdown
 * derived from the server's countDownTime updates the tip text and closes the page when it reaches
 * zero, and payment results also come in through event-bus handlers at the bottom.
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
import com.telnerex.module_base.dialog.DialogHasTitleOneButtonMoreMsgDialog
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.AdvanceInfo
import com.telnerex.module_base.entity.ChargeAccountInput
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.event.AdvancePayEvent
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.ChoiceFlowerStageEvent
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
import com.telnerex.module_order.viewmodule.OrderAdvanceViewModule
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/**
 * The fields are filled in initView and the observers; click handlers read advanceInfos, billId
 * and stagingNum at click time, so they always use the values from the latest server response.
 */
class OrderDailyAdvanceFragment : BaseFragment() {
    /**
     * Required: initView dereferences it with !!, so the fragment must be created with an
     * "orderInfo" argument.
     */
    private var orderInfo: OrderInfo? = null
    /**
     * Starts from the "billId" argument (0 when absent) and is replaced by the bill id of every
     * AdvanceInfo the server returns. Later queries and the charge input use that value.
     */
    private var billId: Long = 0
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
    }
    override val layoutId: Int = R.layout.fragment_order_daily_advance

    private var rentTime: TextView? = null
    private var rentReturnTime: TextView? = null
    private var advanceAmount: TextView? = null
    private var tvAdvanceTip: TextView? = null
    private var tvPayTip: TextView? = null
    private var tvPayMessage: TextView? = null
    /**
     * Countdown subscription. It is replaced on each new AdvanceInfo and disposed in
     * onDestroyView.
     */
    private var mdDisposable: Disposable? = null
    private var blodTypeFace: Typeface? = null

    // 预付款信息
    private var advanceInfos: AdvanceInfo? = null

    // 分期数
    private var stagingNum: Int = 0

    private var orderConfirmPayAmount: TextView? = null
    private var orderConfirmPayBtn: TextView? = null

    private var startDate: String? = null
    private var endDate: String? = null
    /**
     * Passed unchanged to every getOrderAdvanceAmount call.
     */
    private var returnDateTime: String? = null
    private var totalTime: String? = null

    // 购买卡金额
    private var tvPurchase: TextView? = null

    // E币和花呗
    private var tvEbiBalance: TextView? = null
    private var tvEbiDeduct: TextView? = null
    private var tbnEbi: ToggleButton? = null
    private var tvAliMsg: TextView? = null
    private var tbnAli: ToggleButton? = null
    private var tvAliTitle: TextView? = null
    private var tvAliAmount: TextView? = null
    private var tvAliServiceFee: TextView? = null
    /**
     * Set to true only in paySuccessAdvance, before the success LiveData is posted, so the success
     * observer can choose where to navigate.
     */
    private var isOnlinPay: Boolean = false // 是否线上支付
    private var ryAli: RelativeLayout? = null
    private var ryAliInfo: RelativeLayout? = null
    private var oneButtonDialog: DialogHasTitleOneButtonMoreMsgDialog? = null//关闭E币支付dialog


    /**
     * Created in initView. All of its LiveData are observed with this fragment as the lifecycle
     * owner.
     */
    private var orderAdvanceViewModule: OrderAdvanceViewModule? = null

    override fun initView() {
        if (arguments != null) {
            orderInfo = arguments?.getSerializable("orderInfo") as OrderInfo?
            returnDateTime = arguments?.getString("returnDateTime")
            startDate = arguments?.getString("startDate")
            endDate = arguments?.getString("endDate")
            totalTime = arguments?.getString("totalTime")
            // The !! cannot fail here because this line is inside the arguments != null check.
            billId = arguments!!.getLong("billId", 0)
        }

        setTitleText("预付款")
        // Loads the bold font once and applies it only to the two amount views below.
        blodTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        orderAdvanceViewModule = OrderAdvanceViewModule(_mActivity)
        rentTime = view?.findViewById(R.id.rent_time)
        rentReturnTime = view?.findViewById(R.id.rent_return_time)
        advanceAmount = view?.findViewById(R.id.advance_amount)
        tvAdvanceTip = view?.findViewById(R.id.tv_advance_tip)
        tvPurchase = view?.findViewById(R.id.tv_purchase)
        tvEbiBalance = view?.findViewById(R.id.tv_ebi_balance)
        tvEbiDeduct = view?.findViewById(R.id.tv_ebi_deduct)
        tbnEbi = view?.findViewById(R.id.tbn_ebi)
        tvAliMsg = view?.findViewById(R.id.tv_ali_msg)
        ryAli = view?.findViewById(R.id.ry_ali)
        tbnAli = view?.findViewById(R.id.tbn_ali)
        ryAliInfo = view?.findViewById(R.id.ry_ali_info)
        tvAliTitle = view?.findViewById(R.id.tv_ali_title)
        tvAliAmount = view?.findViewById(R.id.tv_ali_amount)
        tvAliServiceFee = view?.findViewById(R.id.tv_ali_service_fee)
        tvPayMessage = view?.findViewById(R.id.tv_pay_message)
        tvPayTip = view?.findViewById(R.id.tv_pay_tip)
        orderConfirmPayAmount = view?.findViewById(R.id.order_confirm_pay_amount)
        orderConfirmPayBtn = view?.findViewById(R.id.order_confirm_pay_btn)
        advanceAmount?.setTypeface(blodTypeFace)
        orderConfirmPayAmount?.setTypeface(blodTypeFace)
        // 默认勾选
        stagingNum = orderInfo!!.getStagingNum()
        tbnAli?.setChecked(orderInfo!!.getStagingNum() > 0)
        if (orderInfo!!.getStagingNum() > 0) {
            tbnEbi?.setChecked(false)
        }
        ToolsAnalysysBury.pageView(_mActivity, "支付预付款", "");
        // The last argument follows the E-coin state: 1 when E-coin is in use, 0 when it is off.
        // The click handlers below use the same rule.
        if (orderInfo?.getStagingNum() == 0) {
            orderAdvanceViewModule?.getOrderAdvanceAmount(orderInfo?.getOrderSeq(), billId, returnDateTime, 1, 1)
        } else {
            orderAdvanceViewModule?.getOrderAdvanceAmount(orderInfo?.getOrderSeq(), billId, returnDateTime, 1, 0)
        }

        // The observers are registered after the query is sent. LiveData delivers the latest value
        // to a newly active observer, so a fast response is not lost.
        initData()
        initClickEvent()
    }

    /**
     * Wires every view-model output to the UI. The AdvanceInfo observer drives nearly the whole
     * screen, including the fee request and the countdown.
     */
    private fun initData() {
        // Runs for the first response and again for every re-query triggered by the switches. Each
        // run overwrites the labels, switch states and timer from scratch.
        orderAdvanceViewModule?.advanceInfoLiveData?.observe(this) {
            if (it != null) {
                advanceInfos = it
                billId = it.getBillId()
                // Going through toString keeps the decimal digits as printed rather than the
                // float's exact binary value. For example, 3.0F gives "3.0" and then "3", and 2.5F
                // stays "2.5".
                val useCarTimeDay = BigDecimal(it.useCarTimeDay.toString()).stripTrailingZeros().toPlainString()
                rentTime?.setText(useCarTimeDay + "天")
                rentReturnTime?.setText(DateUtil.getStrDateTime(it.returnCarTime))
                val roundMoney = Tools.subZeroAndDot(it.getAdvanceAmount())
                var spannableStringBuilder: SpannableString = SpannableString(roundMoney)
                advanceAmount?.setText(spannableStringBuilder)
                // The card-purchase notice appears only when the response contains a card amount.
                if (it.cardAmount == 0.0F) {
                    tvPurchase?.visibility = View.GONE
                } else {
                    tvPurchase?.visibility = View.VISIBLE
                    val cardMoney = BigDecimal(it.cardAmount.toString()).stripTrailingZeros().toPlainString()
                    tvPurchase?.setText("含买卡金额" + cardMoney + "元，此金额不可使用E币支付")
                }
                val ebiNum = Tools.subZeroAndDot(it.geteAmount())
                spannableStringBuilder = SpannableString(ebiNum)
                tvEbiBalance?.setText("可用余额" + spannableStringBuilder + "E币")
                // With no coin deduction the deduction label is blanked. Otherwise it shows the
                // amount with a minus sign, for example 12.5 becomes "-12.5元".
                if (it.coinDeductibleAmount == 0.0F) {
                    tvEbiDeduct?.setText("")
                } else {
                    val ebiDiNum = Tools.subZeroAndDot(it.coinDeductibleAmount)
                    spannableStringBuilder = SpannableString(ebiDiNum)
                    tvEbiDeduct?.setText("-" + spannableStringBuilder + "元")
                }
                // When the user holds E-coins and isAmountLimit is set, E-coin is forced on and
                // the instalment switch off. With no balance, E-coin is forced off. In every other
                // case the switches stay as the user left them.
                if (it.geteAmount() > 0.0F) {
                    if (it.isAmountLimit) {
                        tbnEbi?.setChecked(true)
                        tbnAli?.setChecked(false)
                    }
                } else {
                    tbnEbi?.setChecked(false)
                }

                // A zero real payment means nothing remains for the instalment option. Its row and
                // detail are hidden and its switch is unchecked and disabled, so the pay button
                // takes the pay() path.
                if (it.realPayment == 0.0F) {
                    tvAliMsg?.visibility = View.VISIBLE
                    ryAli?.visibility = View.GONE;
                    ryAliInfo?.visibility = View.GONE
                    tbnAli?.setChecked(false);
                    tbnAli?.setEnabled(false);
                } else {
                    tvAliMsg?.visibility = View.GONE
                    ryAli?.visibility = View.VISIBLE;
                    // The instalment detail row is shown only while the switch is on. The switch
                    // is re-enabled in both branches because an earlier zero-payment response may
                    // have disabled it.
                    if (tbnAli?.isChecked() == true) {
                        ryAliInfo?.visibility = View.VISIBLE
                        tbnAli?.setEnabled(true);
                    } else {
                        ryAliInfo?.visibility = View.GONE
                        tbnAli?.setEnabled(true);
                    }
                }
                // 花呗分期费
                if (it.realPayment != 0.0F) {
                    // Requests the per-period fee for the remaining amount. The result arrives
                    // through stagingFeeDetailLiveData below, which also resets stagingNum.
                    orderAdvanceViewModule?.getHuaBeiStagingFee(BigDecimal(it.realPayment.toString()), it.stagingNum)
                }
                if (it.realPayment == 0.0F) {
                    orderConfirmPayAmount?.setText("0")
                } else {
                    spannableStringBuilder = SpannableString(Tools.subZeroAndDot(it.realPayment))
                    orderConfirmPayAmount?.setText(spannableStringBuilder.toString())
                }

                // Picks one of two resource strings based on whether usePackage equals 1.
                if (it.usePackage == 1) {
                    tvPayMessage?.setText(resources.getString(R.string.advance_choose_package))
                } else {
                    tvPayMessage?.setText(resources.getString(R.string.advance_choose_stand))
                }
                // countDownTime is in milliseconds. A null or non-positive value leaves any
                // running timer and the tip text as they are.
                val countDownTimeLong: Long? = it.countDownTime
                if (countDownTimeLong != null) {
                    if (countDownTimeLong > 0) {
                        // Converts to whole seconds and adds one. For example, 90500 ms becomes 90
                        // + 1 = 91 seconds.
                        var countDownTime = countDownTimeLong!! / 1000 + 1
                        // Each new AdvanceInfo restarts the countdown. Disposing the old timer
                        // first stops two timers from writing the tip and popping the page.
                        if (mdDisposable != null) {
                            mdDisposable!!.dispose()
                            mdDisposable = null;
                        }
                        if (countDownTime > 0) {
                            // interval emits 0, 1, 2 … one second apart, starting after the first
                            // second. take(countDownTime + 1) makes the last value equal
                            // countDownTime, so currTime reaches exactly 0. observeOn moves the
                            // ticks off interval's computation thread so they can touch views.
                            mdDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                                .take(countDownTime + 1)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(Consumer { aLong: Long? ->
                                    val currTime = countDownTime - aLong!!
                                    // Final tick: shows 00:00 and closes the page. The text is set
                                    // only on API 24 and above, and pop runs on every version.
                                    if (currTime == 0L) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            tvPayTip?.setText(
                                                Html.fromHtml(
                                                    "请在<font color='#3A3A3A'> 00:00</font>分钟内完成预付款的支付，超时订单自动取消",
                                                    Html.FROM_HTML_MODE_COMPACT
                                                )
                                            )
                                        }
                                        pop();
                                    } else {
                                        // Splits the remaining seconds into minutes and seconds,
                                        // for example 91 becomes 1 and 31. The four branches below
                                        // differ only in zero-padding: a "0" is added before a
                                        // minute or second value under 10. So 91 shows as "01:31"
                                        // and 125 as "02:05".
                                        val minute = 60
                                        val minTime = currTime / minute
                                        val secondTime = currTime % minute
                                        // 分钟为两位数
                                        if (minTime >= 10) {
                                            // 秒数为两位数
                                            if (secondTime >= 10) {
                                                // Below API 24 none of these branches sets the tip,
                                                // so the text stays as it was while the timer still
                                                // runs.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                    tvPayTip?.setText(
                                                        Html.fromHtml(
                                                            "请在<font color='#3A3A3A'>$minTime:$secondTime</font>分钟内完成预付款的支付，超时订单自动取消",
                                                            Html.FROM_HTML_MODE_COMPACT
                                                        )
                                                    )
                                                }
                                            } else {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                    tvPayTip?.setText(
                                                        Html.fromHtml(
                                                            "请在<font color='#3A3A3A'>$minTime:0$secondTime</font>分钟内完成预付款的支付，超时订单自动取消",
                                                            Html.FROM_HTML_MODE_COMPACT
                                                        )
                                                    )
                                                }
                                            }

                                        } else {
                                            if (secondTime >= 10) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                    tvPayTip?.setText(
                                                        Html.fromHtml(
                                                            "请在<font color='#3A3A3A'>0$minTime:$secondTime</font>分钟内完成预付款的支付，超时订单自动取消",
                                                            Html.FROM_HTML_MODE_COMPACT
                                                        )
                                                    )
                                                }
                                            } else {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                    tvPayTip?.setText(
                                                        Html.fromHtml(
                                                            "请在<font color='#3A3A3A'>0$minTime:0$secondTime</font>分钟内完成预付款的支付，超时订单自动取消",
                                                            Html.FROM_HTML_MODE_COMPACT
                                                        )
                                                    )
                                                }
                                            }
                                        }

                                    }
                                })
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                tvPayTip?.setText(
                                    Html.fromHtml(
                                        "请在<font color='#3A3A3A'> 00:00</font>分钟内完成预付款的支付，超时订单自动取消",
                                        Html.FROM_HTML_MODE_COMPACT
                                    )
                                )
                            }
                            pop();
                        }
                    }
                }
            }
        }

        //花呗分期费 回调
        orderAdvanceViewModule?.stagingFeeDetailLiveData?.observe(this) {
            // The fee detail replaces stagingNum, which is then sent with an instalment charge and
            // used as the preselected count on the stage list.
            if (it != null) {
                stagingNum = it.num
                tvAliTitle?.setText("分" + it.num + "期(含手续费)")
                // stripTrailingZeros trims the BigDecimal for display, for example 105.50 becomes
                // "105.5".
                val perAmount = it.totalFeePerPeriod.stripTrailingZeros().toPlainString()
                tvAliAmount?.setText(perAmount + "元/期")
                val perFeeAmount = it.handlingFeePerPeriod.stripTrailingZeros().toPlainString()
                tvAliServiceFee?.setText("其中手续费每期" + perFeeAmount + "元")
            }
        }

        //获取信息失败的提示
        orderAdvanceViewModule?.messageLiveData?.observe(this) {

            // Shows each message from the view model as a toast without an icon.
            ToastNoicon.getToastView(_mActivity, it)

        }

        // Mirrors the view model's loading state onto the shared loading event: a three-argument
        // event when loading starts and a two-argument event when it ends.
        orderAdvanceViewModule?.showProgressDialogLiveData?.observe(this) {
            if (it) {

                BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
            } else {
                BusManager.getBus().post(BaseLoadingEvent(0, 0))
            }
        }

        //支付预付款回调
        orderAdvanceViewModule?.payAdvanceSuccessLiveData?.observe(this) {


            // After an online payment reported through paySuccessAdvance, pops back down to the
            // entry identified by the main fragment's id and keeps it (flags 0). Otherwise it pops
            // only this page.
            if (isOnlinPay) {
                fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
            } else {
                pop();
            }

            // The success events are posted after navigation, so other screens update their
            // payment state and reload the order list.
            BusManager.getBus().post(PaySuccessEvent(""))

            BusManager.getBus().post(AdvancePayEvent(0, isOnlinPay))
            BusManager.getBus().post(NewRefreshOrderEvent())
        }

        // Forwards a payment event built by the view model onto the bus without changing it.
        orderAdvanceViewModule?.paySuccessEventLiveData?.observe(this) {
            if (it != null) {
                BusManager.getBus().post(it)
            }
        }
    }

    /**
     * Every handler drops repeat clicks within its throttle window and is disposed automatically
     * at ON_DESTROY.
     */
    private fun initClickEvent() {
        //预付款说明
        tvAdvanceTip?.let { it.clicks() }
            ?.throttleFirst(1, TimeUnit.SECONDS)
            ?.subscribeOn(RxSchedulers.ui)?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe(Consumer {
                // Builds the explanation page URL from the configured "questionUrl" address and
                // opens it as a sibling fragment through the bus.
                val qusetionH5 = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl")
                var url = qusetionH5 + "?localtion=CBDinstruction";
                val fragment = RouteUtils.getWebViewExplainFragment(url,"预付款说明","CBDinstruction" , 8);
                BusManager.getBus().post(StartMainBrotherFragmentEvent(fragment))
            })
        // 如果是E币限制 不允许关闭
        tbnEbi?.let { it.clicks() }
            ?.throttleFirst(300, TimeUnit.MILLISECONDS)
            ?.subscribeOn(RxSchedulers.ui)?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe(Consumer {
                // With isAmountLimit set, E-coin may not be turned off. The click has already
                // flipped the switch, so it is checked again after the dialog is shown, and no
                // re-query is sent.
                if (advanceInfos != null && advanceInfos!!.isAmountLimit) {
                    showCloseEbiDialog()
                    tbnEbi?.setChecked(true)
                } else {
                    // ToggleButton flips its state before the click listener runs, so isChecked
                    // here is the state the user has just chosen.
                    if (tbnEbi!!.isChecked) {
                        orderAdvanceViewModule?.getOrderAdvanceAmount(orderInfo?.getOrderSeq(), billId, returnDateTime, 1, 1)
                    } else {
                        // Turning E-coin off switches the instalment option on, unless the current
                        // info says there are no stages (stagingNum 0). The amount is then queried
                        // again without E-coin.
                        if (advanceInfos == null || advanceInfos!!.stagingNum != 0) {
                            tbnAli?.setChecked(true);
                        }
                        orderAdvanceViewModule?.getOrderAdvanceAmount(orderInfo?.getOrderSeq(), billId, returnDateTime, 1, 0)
                    }
                }

            })


        tbnAli?.let { it.clicks() }
            ?.throttleFirst(100, TimeUnit.MILLISECONDS)
            ?.subscribeOn(RxSchedulers.ui)?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe(Consumer {
                // Turning the option on shows its detail and re-queries with the current E-coin
                // state. Turning it off only hides the detail and sends no query.
                if (tbnAli!!.isChecked) {
                    ryAliInfo?.visibility = View.VISIBLE
                    if (tbnEbi?.isChecked() == false) {
                        orderAdvanceViewModule?.getOrderAdvanceAmount(orderInfo?.getOrderSeq(), billId, returnDateTime, 1, 0)
                    } else {
                        orderAdvanceViewModule?.getOrderAdvanceAmount(orderInfo?.getOrderSeq(), billId, returnDateTime, 1, 1)
                    }
                } else {
                    ryAliInfo?.visibility = View.GONE
                }
            })
        // 选择分期数
        ryAliInfo?.let { it.clicks() }
            ?.throttleFirst(1, TimeUnit.SECONDS)
            ?.subscribeOn(RxSchedulers.ui)?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe(Consumer {
                if (advanceInfos != null) {
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            ChoiceFlowerStageListFragment.newInstance(
                                advanceInfos!!.realPayment.toString(), stagingNum
                            )
                        )
                    )
                }
            })


        orderConfirmPayBtn?.let { it.clicks() }
            ?.throttleFirst(1, TimeUnit.SECONDS)
            ?.subscribeOn(RxSchedulers.ui)?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe(Consumer {
                // The pay button does nothing until the first AdvanceInfo has loaded. This also
                // lets pay() dereference advanceInfos without a check.
                if (advanceInfos == null) return@Consumer
                // When E-coins cover everything, the pay() path is taken with no third-party
                // payment.
                if (advanceInfos?.realPayment == 0F) {
                    pay()
                } else {
                    // Instalment selected: charge type 10 is sent straight to the view model with
                    // the chosen stagingNum and the card amount.
                    if (tbnAli!!.isChecked) {
                        var chargeAccountInput = ChargeAccountInput()
                        chargeAccountInput.chargeType = 10
                        chargeAccountInput.payType = 1 // 支付宝
                        chargeAccountInput.amount = advanceInfos?.getRealPayment().toString()
                        chargeAccountInput.setEamount(advanceInfos?.coinDeductibleAmount.toString())
                        chargeAccountInput.setOrderSeq(orderInfo?.orderSeq)
                        chargeAccountInput.setBillPaymentId(billId)
                        chargeAccountInput.setRealPayment(advanceInfos!!.realPayment)
                        chargeAccountInput.setOrderInfo(orderInfo)
                        chargeAccountInput.advanceInfo = advanceInfos
                        chargeAccountInput.is_continue_order = 2
                        chargeAccountInput.stagingNum = stagingNum
                        chargeAccountInput.setPurchaseId(advanceInfos?.getPurchaseId()!!)
                        chargeAccountInput.cardAmount = advanceInfos!!.cardAmount
                        orderAdvanceViewModule?.chargeAccount(chargeAccountInput)
                    } else {
                        // 线上支付
                        var chargeAccountInput = ChargeAccountInput()
                        // Instalment not selected: the same input is built with stagingNum 0 and
                        // no payType, and the user picks a method in PayMethodsFragment.
                        chargeAccountInput.chargeType = 10
                        chargeAccountInput.amount = advanceInfos?.getRealPayment().toString()
                        chargeAccountInput.setEamount(advanceInfos?.coinDeductibleAmount.toString())
                        chargeAccountInput.setOrderSeq(orderInfo?.orderSeq)
                        chargeAccountInput.setBillPaymentId(billId)
                        chargeAccountInput.setRealPayment(advanceInfos!!.realPayment)
                        chargeAccountInput.setOrderInfo(orderInfo)
                        chargeAccountInput.advanceInfo = advanceInfos
                        chargeAccountInput.is_continue_order = 2
                        chargeAccountInput.stagingNum = 0
                        chargeAccountInput.setPurchaseId(advanceInfos?.getPurchaseId()!!)
                        chargeAccountInput.cardAmount = advanceInfos!!.cardAmount
                        BusManager.getBus()
                            .post(
                                StartMainBrotherFragmentEvent(PayMethodsFragment.newInstance(chargeAccountInput, 4))
                            )
                    }
                }
            })


    }

    /**
     * Settles an advance whose real payment is zero: only the order, bill, coin deduction and
     * payType 3 are sent. Success comes back through payAdvanceSuccessLiveData.
     */
    private fun pay() {
        // 预付款支付参数
        val chargeAccountInput = ChargeAccountInput()
        chargeAccountInput.orderSeq = orderInfo?.orderSeq
        chargeAccountInput.billPaymentId = billId
        chargeAccountInput.chargeType = 10
        chargeAccountInput.setEamount(advanceInfos!!.coinDeductibleAmount.toString())
        chargeAccountInput.payType = 3
        orderAdvanceViewModule?.payAdvance(chargeAccountInput)

    }

    /**
     * 显示不可取消E币支付弹窗
     */
    private fun showCloseEbiDialog() {
        // The dialog is built once and reused across taps. hideCloseEbiDialog clears it, so a
        // later tap builds a new one.
        if (oneButtonDialog == null) {
            var messages = mutableListOf<String>()
            messages.add("为保护用户权益，根据国家法律规定，预付费不能超过8000元;")
            messages.add("预付费包括:已充值的E币，进行中订单预付租金;")
            oneButtonDialog = DialogHasTitleOneButtonMoreMsgDialog(_mActivity, messages)
        }
        // The title is set after show on every call.
        oneButtonDialog?.show()
        oneButtonDialog?.setAdvanceTitle("不可取消E币支付")
    }

    private fun hideCloseEbiDialog() {
        if (oneButtonDialog != null) {
            oneButtonDialog!!.dismiss()
            oneButtonDialog = null
        }
    }

    /**
     * Stops the countdown so it cannot pop the page or write to views after the view is destroyed,
     * then dismisses the E-coin dialog.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (mdDisposable != null) {
            mdDisposable!!.dispose()
            mdDisposable = null
        }
        hideCloseEbiDialog()
    }

    /**
     * Leaving by the title-bar back button also asks the order list to refresh.
     */
    override fun titleBack(v: View?) {
        super.titleBack(v)
        pop()
        BusManager.getBus().post(NewRefreshOrderEvent())
    }

    @Subscribe
    fun paySuccessAdvance(paySuccessEvent: PaySuccessEvent) {
        // Only a successful event (payStatus 0) for charge type 10 is handled. The flag is set
        // first so the success observer takes the online branch, and postValue delivers the result
        // on the main thread.
        if (paySuccessEvent.chargeType == 10 && paySuccessEvent.payStatus == 0) {
            isOnlinPay = true
            orderAdvanceViewModule?.payAdvanceSuccessLiveData?.postValue(true)

        }
    }


    @Subscribe
    fun choiceFlowerStageEvent(data: ChoiceFlowerStageEvent) {
        // Result from the stage list. The count and the three labels are overwritten in the same
        // format the fee-detail observer uses.
        stagingNum = data.stagingNum
        tvAliTitle?.setText("分" + stagingNum + "期(含手续费)")
        val perAmount = data.totalFeePerPeriod.stripTrailingZeros().toPlainString()
        tvAliAmount?.setText(perAmount + "元/期")
        val perFeeAmount = data.handlingFeePerPeriod.stripTrailingZeros().toPlainString()
        tvAliServiceFee?.setText("其中手续费每期" + perFeeAmount + "元")
    }

    override fun hasToolbar(): Boolean {
        return true;
    }

    override fun userEventBus(): Boolean {
        return true;
    }
}
