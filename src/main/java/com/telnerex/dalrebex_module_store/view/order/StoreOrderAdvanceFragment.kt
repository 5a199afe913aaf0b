/*
 * Shows the prepayment (预付款) step of a store order and lets the user pay it, with optional
 * enterprise payment and E币 deduction. Each switch tap sends a new query to
 * StoreOrderAdvanceViewModule. A non-null response arrives through
 * storeOrderPrepaymentInfoResLiveData, and its observer stores it in storeOrderPrepaymentInfoRes,
 * redraws every amount and section, and restarts the pay countdown. The pay button and pay() read
 * that stored response plus enterprisePrice, so both rely on at least one response having been
 * rendered. Success comes back as a chargeType 12 PaySuccessEvent, which flows through
 * payAdvanceSuccessLiveData and isTestCity to decide where to navigate.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.dialog.GiveUpModifyOrderDialog
import com.telnerex.dalrebex_module_store.dialog.UniversalDoubleButtonDialog2Fragment
import com.telnerex.dalrebex_module_store.interfaces.UniversalDoubleButtonCallBack
import com.telnerex.dalrebex_module_store.viewmodule.StoreOrderAdvanceViewModule
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.dialog.DialogHasTitleOneButtonMoreMsgDialog
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.ChargeAccountInput
import com.telnerex.module_base.entity.PayOrderReq
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.CancelModifyOrderEvent
import com.telnerex.module_base.event.PaySuccessEvent
import com.telnerex.module_base.event.RefreshUserFragmentData
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.pay.ThirdPaymentFragment
import com.telnerex.module_base.store_event.CancelStoreSuccessEvent
import com.telnerex.module_base.store_event.PayStoreOrderSuccessEvent
import com.telnerex.module_base.store_event.RemoveMainOrderEvent
import com.telnerex.module_base.store_event.StoreJumpOrderEvent
import com.telnerex.module_base.storebean.GetStoreOrderPrepaymentInfoRes
import com.telnerex.module_base.utils.ToolsAnalysysBury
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
import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_store_order_advance.*

import me.yokeyword.fragmentation.ISupportFragment

import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

/**
 * Expects the "contractId" and "pageFrom" arguments written by newInstance; without arguments
 * contractId stays "" and pageFrom stays 0.
 */
class StoreOrderAdvanceFragment : BaseFragment() {
    /**
     * Loaded from assets once in initView and applied to the two large amount views.
     */
    private var blodTypeFace: Typeface? = null
    private var contractId: String? = ""

    /**
     * Built on first use in showCloseEbiDialog and reused after that; hideCloseEbiDialog dismisses
     * it and clears it so the next show builds a new one.
     */
    private var oneButtonDialog: DialogHasTitleOneButtonMoreMsgDialog? = null //E币欠费提示弹窗

    private var storeOrderAdvanceViewModule: StoreOrderAdvanceViewModule? = null
    /**
     * Latest non-null response from the view module; it is replaced on every update and read by
     * the click handlers, pay(), setEbiView, the countdown and the success navigation.
     */
    private var storeOrderPrepaymentInfoRes: GetStoreOrderPrepaymentInfoRes? = null

    /**
     * 0 selects getStoreOrderPrepaymentInfo, the stock-warning back dialog and a plain pop() after
     * payment. Other values select the ForRent query on toggles and the give-up-modify back
     * dialog, and 1 also selects popTo(StoreOrderFragment) after payment.
     */
    private var pageFrom: Int = 0
    private var huabeiPayment: Float = 0.0f
    private var huabeiContent: String = ""


    /**
     * Adds no bindings of its own and only extends the parent container.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
    }

    /**
     * The order matters: arguments are read before the view module is built, and initData
     * registers every observer before the first query is sent, so the first response already has
     * an observer to render it. Click streams are wired last.
     */
    override fun initView() {
        setTitleText("预付款")
        ToolsAnalysysBury.pageView(_mActivity, "待支付", "预付款")

        // When arguments are absent, contractId keeps its "" default and pageFrom keeps 0.
        if (arguments != null) {
            contractId = requireArguments().getString("contractId")
            pageFrom = requireArguments().getInt("pageFrom", 0)
        }
        // Typeface.createFromAsset throws if the font file is not found in assets.
        blodTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        storeOrderAdvanceViewModule = StoreOrderAdvanceViewModule(_mActivity)
        advanceAmount?.typeface = blodTypeFace
        orderConfirmPayAmount?.typeface = blodTypeFace


        initData()

        // Both branches call the same method; only the last argument changes with pageFrom.
        // Toggles later use getStoreOrderPrepaymentInfoForRent when pageFrom is not 0.
        if (pageFrom == 0) {
            storeOrderAdvanceViewModule?.getStoreOrderPrepaymentInfo(
                contractId,
                1,
                1,
                0
            )//是否使用E币支付(0是/1否) 是否使用企业支付3.0(0是/1否)
        } else {
            storeOrderAdvanceViewModule?.getStoreOrderPrepaymentInfo(
                contractId,
                1,
                1,
                1
            )//是否使用E币支付(0是/1否) 是否使用企业支付3.0(0是/1否)
        }
        // Runs alongside the prepayment query; its result only sets orderDistributionType, which
        // is read after a successful payment.
        storeOrderAdvanceViewModule?.getOrderDistributionInfo(contractId ?: "")


        initClickEvent()
    }

    override fun hasToolbar(): Boolean {
        return true
    }


    override val layoutId: Int = R.layout.fragment_store_order_advance

    override fun userEventBus(): Boolean {
        return true
    }

    /**
     * Sets up three click streams. Each drops repeat taps inside its throttle window and is
     * disposed at ON_DESTROY through AutoDispose. RxBinding clicks() only fires on user clicks, so
     * the observer's programmatic isChecked changes do not loop back into new queries.
     */
    @SuppressLint("CheckResult")
    private fun initClickEvent() {
        //企业支付开关
        order_tb_enterprise?.clicks()?.throttleFirst(300, TimeUnit.MILLISECONDS)
            ?.subscribeOn(RxSchedulers.ui)?.`as`(
            AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(
                    this,
                    Lifecycle.Event.ON_DESTROY
                )
            )
        )?.subscribe {
            // By the time the click stream fires, CompoundButton has already flipped isChecked, so
            // this reads the new state.
            if (order_tb_enterprise?.isChecked!!) {
                ToolsAnalysysBury.btn_click(
                    _mActivity,
                    "预付款",
                    "选中",
                    "企业支付"
                )
                // The price row is shown right away, before the new response arrives; the observer
                // then sets the final visibility.
                tv_enterprise_price?.visibility = View.VISIBLE
                // Turning enterprise payment on sends the pair 0,1 as the second and third
                // arguments.
                if (pageFrom == 0) {
                    storeOrderAdvanceViewModule?.getStoreOrderPrepaymentInfo(
                        contractId,
                        0,
                        1,
                        0
                    )//是否使用E币支付(0是/1否) 是否使用企业支付3.0(0是/1否)
                } else {
                    storeOrderAdvanceViewModule?.getStoreOrderPrepaymentInfoForRent(
                        contractId,
                        0,
                        1,
                        1
                    )//是否使用E币支付(0是/1否) 是否使用企业支付3.0(0是/1否)
                }
            } else {
                ToolsAnalysysBury.btn_click(
                    _mActivity,
                    "预付款",
                    "取消选中",
                    "企业支付"
                )
                // Turning enterprise payment off sends the pair 1,0, the same pair the E币 switch
                // sends when it is turned on.
                tv_enterprise_price?.visibility = View.GONE
                if (pageFrom == 0) {
                    storeOrderAdvanceViewModule?.getStoreOrderPrepaymentInfo(
                        contractId,
                        1,
                        0,
                        0
                    )//是否使用E币支付(0是/1否) 是否使用企业支付3.0(0是/1否)
                } else {
                    storeOrderAdvanceViewModule?.getStoreOrderPrepaymentInfoForRent(
                        contractId,
                        1,
                        0,
                        1
                    )//是否使用E币支付(0是/1否) 是否使用企业支付3.0(0是/1否)
                }
            }
        }

        //E币开关
        tbnEbi?.clicks()?.throttleFirst(300, TimeUnit.MILLISECONDS)
            ?.subscribeOn(RxSchedulers.ui)?.`as`(
            AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(
                    this,
                    Lifecycle.Event.ON_DESTROY
                )
            )
        )
            ?.subscribe {
                // The click has already flipped the toggle. When amountLimit is 1 and it was
                // turned off, it is forced back on, and the return skips the re-query, so E币
                // stays in use.
                if (storeOrderPrepaymentInfoRes != null && storeOrderPrepaymentInfoRes?.amountLimit == 1 && tbnEbi?.isChecked == false) {//E币支付超限时不可取消E币
                    showCloseEbiDialog()
                    tbnEbi?.isChecked = true
                    return@subscribe
                }

                // Reached only when the lock above did not apply.
                if (tbnEbi?.isChecked!!) {
                    ToolsAnalysysBury.btn_click(
                        _mActivity,
                        "预付款",
                        "选中",
                        "E币"
                    )
                    // Turning E币 on sends 1,0 as the second and third arguments.
                    if (pageFrom == 0) {
                        storeOrderAdvanceViewModule?.getStoreOrderPrepaymentInfo(
                            contractId,
                            1,
                            0,
                            0
                        )//是否使用E币支付(0是/1否) 是否使用企业支付3.0(0是/1否)
                    } else {
                        storeOrderAdvanceViewModule?.getStoreOrderPrepaymentInfoForRent(
                            contractId,
                            1,
                            0,
                            1
                        )//是否使用E币支付(0是/1否) 是否使用企业支付3.0(0是/1否)
                    }
                } else {
                    ToolsAnalysysBury.btn_click(
                        _mActivity,
                        "预付款",
                        " 取消选中",
                        "E币"
                    )
                    // Turning E币 off sends 0,0 as the second and third arguments.
                    if (pageFrom == 0) {
                        storeOrderAdvanceViewModule?.getStoreOrderPrepaymentInfo(
                            contractId,
                            0,
                            0,
                            0
                        )//是否使用E币支付(0是/1否) 是否使用企业支付3.0(0是/1否)
                    } else {
                        storeOrderAdvanceViewModule?.getStoreOrderPrepaymentInfoForRent(
                            contractId,
                            0,
                            0,
                            1
                        )//是否使用E币支付(0是/1否) 是否使用企业支付3.0(0是/1否)
                    }
                }
            }

        // Taps within one second after the first are dropped, so a quick double tap submits only
        // once.
        orderConfirmPayBtn?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)
            ?.subscribeOn(RxSchedulers.ui)
            ?.`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            )?.subscribe {
                // Logs contractId and the current button label; submitAdvance receives the stored
                // response, which is null if no response has arrived yet.
                ToolsAnalysysBury.btn_click(
                    _mActivity,
                    "预付款",
                    contractId,
                    orderConfirmPayBtn?.text.toString()
                )
                ToolsAnalysysBury.submitAdvance(
                    _mActivity,
                    storeOrderPrepaymentInfoRes,
                    huabeiContent,
                    huabeiPayment
                )

                // BigDecimal compareTo returns 1 only for a strictly positive value. For example
                // "12.50" goes to the third-party branch, while "0" or "0.00" gives 0 and goes to
                // pay(). A non-numeric string makes BigDecimal throw NumberFormatException.
                if (!TextUtils.isEmpty(storeOrderPrepaymentInfoRes?.realAmount) && BigDecimal(
                        storeOrderPrepaymentInfoRes?.realAmount
                    ).compareTo(BigDecimal.ZERO) == 1
                ) {
                    // chargeType 12 is the same value paySuccessAdvance checks, so the success
                    // event for this payment is the one that advances the flow.
                    var chargeAccountInput = ChargeAccountInput()
                    chargeAccountInput.chargeType = 12
                    val payOrderReq = PayOrderReq()
                    payOrderReq.payOrderNo = storeOrderPrepaymentInfoRes?.payOrderNo
                    // With enterprise payment on, ebAmount carries enterprisePrice computed by the
                    // observer; otherwise it carries the server's E币 offset.
                    if (order_tb_enterprise?.isChecked!!) {//选择企业支付
                        payOrderReq.payByAgency = 1
                        payOrderReq.ebAmount = enterprisePrice
                    } else {
                        payOrderReq.payByAgency = 0
                        payOrderReq.ebAmount = storeOrderPrepaymentInfoRes?.geteCoinOffset()
                    }

                    payOrderReq.payChannel = "1"
                    payOrderReq.realAmount = storeOrderPrepaymentInfoRes?.realAmount
                    payOrderReq.stagingNum = 0
                    // The outer condition already holds inside this branch, so realPayment here is
                    // realAmount as a Float; for example "12.50" becomes 12.5f.
                    if (!TextUtils.isEmpty(storeOrderPrepaymentInfoRes?.realAmount)) {
                        chargeAccountInput.realPayment =
                            if (BigDecimal(storeOrderPrepaymentInfoRes?.realAmount).compareTo(
                                    BigDecimal.ZERO
                                ) == 1
                            ) storeOrderPrepaymentInfoRes?.realAmount!!.toFloat() else 0.0f
                    } else {
                        chargeAccountInput.realPayment = 0.0f
                    }
                    chargeAccountInput.payOrderReq = payOrderReq
                    chargeAccountInput.orderSeq = contractId
                    // thirdPaymentFragment is loaded by the observer whenever realAmount is
                    // positive, which is the same condition that leads here.
                    thirdPaymentFragment?.confirmPayment(chargeAccountInput)
                } else {
                    // Covers a zero or empty realAmount: the order is paid directly through the
                    // view module without the third-party panel.
                    pay()
                }
            }
    }

    /**
     * Stays "1" until the distribution info arrives; only "2" leads to isTestCity false after
     * payment.
     */
    private var orderDistributionType = "1"

    /**
     * Registers the LiveData observers with this fragment as owner; initView calls it before
     * sending any query.
     */
    private fun initData() {

        storeOrderAdvanceViewModule?.orderDistributionInfo?.observe(
            this,
            androidx.lifecycle.Observer {
                if (it != null) {
                    // Only the type is kept; the rest of the distribution info is not used here.
                    orderDistributionType = it.distributionBaseInfo.orderDistributionType
                }
            }
        )

        storeOrderAdvanceViewModule?.storeOrderPrepaymentInfoResLiveData?.observe(
            this,
            androidx.lifecycle.Observer {
                if (it != null) {
                    // This runs before the assignment below and receives the response of this
                    // update.
                    ToolsAnalysysBury.prepaidPage(
                        _mActivity,
                        it
                    )
                    storeOrderPrepaymentInfoRes = it
                    // Shows totalAmount only when it is positive; empty, zero or negative values
                    // show "0", for example "-5" shows "0".
                    advanceAmount?.text = if (!TextUtils.isEmpty(
                            storeOrderPrepaymentInfoRes?.totalAmount
                        )
                    ) {
                        if (BigDecimal(storeOrderPrepaymentInfoRes?.totalAmount).compareTo(
                                BigDecimal.ZERO
                            ) == 1
                        ) {
                            storeOrderPrepaymentInfoRes?.totalAmount
                        } else {
                            "0"
                        }
                    } else {
                        "0"
                    }
                    // Value 1 renders the usable enterprise section and recomputes
                    // enterprisePrice. Any other value unticks the switch and explains why through
                    // reasonType.
                    if (storeOrderPrepaymentInfoRes?.isEnableEnterprisePay == 1) {
                        //当前企业支付余额
                        if (!TextUtils.isEmpty(storeOrderPrepaymentInfoRes?.remainQuota)) {
                            // The comparison is case-sensitive and exact, so only the literal "-1"
                            // counts as no limit.
                            if (storeOrderPrepaymentInfoRes?.remainQuota.equals(
                                    "-1",
                                    false
                                )
                            ) {//无限额
                                tv_enterprise_reason?.text = "当月额度无限制"
                            } else {
                                tv_enterprise_reason?.text =
                                    "当月余额${storeOrderPrepaymentInfoRes?.remainQuota}元"
                            }
                        }
                        //企业可支付金额
                        enterprisePrice = if (!TextUtils.isEmpty(
                                storeOrderPrepaymentInfoRes?.cardAmount
                            )
                        ) {
                            BigDecimal(storeOrderPrepaymentInfoRes?.totalAmount).subtract(
                                BigDecimal(
                                    storeOrderPrepaymentInfoRes?.cardAmount
                                )
                            ).toPlainString()
                        } else {
                            BigDecimal(storeOrderPrepaymentInfoRes?.totalAmount).toPlainString()
                        }

                        // The spans stop at length - 1, which leaves the last character out. For
                        // "-70元", "-70" gets 16dp bold and "元" keeps the view's own style.
                        val enterprisePriceText = "-${enterprisePrice}元"
                        //需要改变大小的文字串
                        val spannableString =
                            SpannableStringBuilder(enterprisePriceText).apply {

                                //要改变文字的大小和粗细
                                setSpan(
                                    AbsoluteSizeSpan(16, true),
                                    0, //字串源的开始的index
                                    enterprisePriceText.length - 1,//字串源的结束的index
                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                                )
                                setSpan(StyleSpan(Typeface.BOLD),
                                    0, //字串源的开始的index
                                    enterprisePriceText.length - 1,//字串源的结束的index
                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                                )

                            }
                        tv_enterprise_price?.text = spannableString
                        tv_can_not_pay?.visibility = View.GONE
                        order_tb_enterprise?.visibility = View.VISIBLE
                        //勾选企业支付的时候，e币模块隐藏
                        if (order_tb_enterprise?.isChecked!!) {
                            ry_enterprise?.visibility = View.VISIBLE
                            ry_EbiBalance?.visibility = View.GONE
                            tv_enterprise_price?.visibility = View.VISIBLE
                        } else {
                            ry_enterprise?.visibility = View.VISIBLE
                            setEbiView()
                        }
                    } else {
                        // This runs before the reasonType switch, so the E币 row is set even when
                        // reasonType matches none of the listed values. In that case the other
                        // enterprise views keep their previous visibility.
                        setEbiView()
                        order_tb_enterprise?.isChecked = false
                        // Cases 7 and 11 hide the whole enterprise section and its divider; the
                        // other listed cases keep the section visible, hide the switch and price,
                        // and show a reason in tv_can_not_pay.
                        when (storeOrderPrepaymentInfoRes?.reasonType) {
                            1 -> {//当前不在企业支付时段
                                setEbiView()
                                ry_enterprise?.visibility = View.VISIBLE
                                tv_can_not_pay?.text = "当前不在企业支付时段，无法使用企业支付"
                                tv_can_not_pay?.visibility = View.VISIBLE
                                order_tb_enterprise?.visibility = View.GONE
                                tv_enterprise_price?.visibility = View.GONE
                            }
                            2 -> {//企业支付余额不足
                                setEbiView()
                                ry_enterprise?.visibility = View.VISIBLE
                                // Only this case clears the quota text, since the reason text
                                // itself shows the remaining quota.
                                tv_enterprise_reason?.text = ""
                                tv_can_not_pay?.visibility = View.VISIBLE
                                order_tb_enterprise?.visibility = View.GONE
                                tv_enterprise_price?.visibility = View.GONE
                                tv_can_not_pay?.text =
                                    "企业支付余额不足(当月余额${storeOrderPrepaymentInfoRes?.remainQuota}元)"
                            }
                            3 -> {//企业支付单笔最大可付金额仅为 元
                                setEbiView()
                                ry_enterprise?.visibility = View.VISIBLE
                                tv_can_not_pay?.visibility = View.VISIBLE
                                order_tb_enterprise?.visibility = View.GONE
                                tv_enterprise_price?.visibility = View.GONE
                                tv_can_not_pay?.text =
                                    "企业支付单笔最大可付金额仅为${storeOrderPrepaymentInfoRes?.singleQuota}元"
                            }
                            7 -> {//隐藏企业支付模块
                                ry_enterprise?.visibility = View.GONE
                                view_line?.visibility = View.GONE
                                setEbiView()
                            }
                            8 -> {//使用随享卡，企业支付不可用
                                setEbiView()
                                ry_enterprise?.visibility = View.VISIBLE
                                tv_can_not_pay?.visibility = View.VISIBLE
                                order_tb_enterprise?.visibility = View.GONE
                                tv_enterprise_price?.visibility = View.GONE
                                tv_can_not_pay?.text = "使用随享卡，企业支付不可用"
                            }
                            10 -> {//车型限制不可用
                                setEbiView()
                                ry_enterprise?.visibility = View.VISIBLE
                                tv_can_not_pay?.visibility = View.VISIBLE
                                order_tb_enterprise?.visibility = View.GONE
                                tv_enterprise_price?.visibility = View.GONE
                                tv_can_not_pay?.text = "车型限制不可用"
                            }
                            11 -> {//隐藏企业支付模块
                                ry_enterprise?.visibility = View.GONE
                                view_line?.visibility = View.GONE
                                setEbiView()
                            }
                            12 -> {//非直营门店暂不支持企业支付
                                setEbiView()
                                ry_enterprise?.visibility = View.VISIBLE
                                tv_can_not_pay?.visibility = View.VISIBLE
                                order_tb_enterprise?.visibility = View.GONE
                                tv_enterprise_price?.visibility = View.GONE
                                tv_can_not_pay?.text = "非直营门店暂不支持企业支付"
                            }
                        }
                    }

                    //E币抵扣金额
                    if (!TextUtils.isEmpty(storeOrderPrepaymentInfoRes?.geteCoinOffset())) {
                        // The switch follows the server's offset rather than the user's tap. A
                        // positive offset ticks it and shows "-x元" with the same span rule as
                        // above, and anything else unticks it and clears the text.
                        if (BigDecimal(storeOrderPrepaymentInfoRes?.geteCoinOffset()).compareTo(
                                BigDecimal.ZERO
                            ) == 1
                        ) {
                            val eCoinOffsetText = "-${storeOrderPrepaymentInfoRes?.geteCoinOffset()}元"
                            //需要改变大小的文字串
                            val stringBuilder =
                                SpannableStringBuilder(eCoinOffsetText).apply {
                                    //要改变文字的大小和粗细
                                    setSpan(
                                        AbsoluteSizeSpan(16, true),
                                        0, //字串源的开始的index
                                        eCoinOffsetText.length - 1,//字串源的结束的index
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                                    )
                                    setSpan(StyleSpan(Typeface.BOLD),
                                        0, //字串源的开始的index
                                        eCoinOffsetText.length - 1,//字串源的结束的index
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                                    )
                                }
                            tvEbiDeduct?.text = stringBuilder
                            tbnEbi?.isChecked = true
                        } else {
                            tvEbiDeduct?.text = ""
                            tbnEbi?.isChecked = false
                        }
                    } else {
                        tvEbiDeduct?.text = ""
                        tbnEbi?.isChecked = false
                    }

                    //剩余E币数量
                    if (!TextUtils.isEmpty(storeOrderPrepaymentInfoRes?.geteBalance())) {
                        // The switch is enabled only for a positive balance; empty or zero shows
                        // "账户余额0E币" and disables it, so the user cannot turn E币 on.
                        if (BigDecimal(storeOrderPrepaymentInfoRes?.geteBalance()).compareTo(
                                BigDecimal.ZERO
                            ) == 1
                        ) {
                            tvEbiBalance?.text =
                                "账户余额${storeOrderPrepaymentInfoRes?.geteBalance()}E币"
                            tbnEbi?.isEnabled = true
                        } else {
                            tvEbiBalance?.text = "账户余额0E币"
                            tbnEbi?.isEnabled = false
                        }
                    } else {
                        tvEbiBalance?.text = "账户余额0E币"
                        tbnEbi?.isEnabled = false
                    }

                    //确认支付金额
                    if (!TextUtils.isEmpty(storeOrderPrepaymentInfoRes?.realAmount)) {
                        if (BigDecimal(storeOrderPrepaymentInfoRes?.realAmount).compareTo(
                                BigDecimal.ZERO
                            ) == 1
                        ) {
                            orderConfirmPayAmount?.text = storeOrderPrepaymentInfoRes?.realAmount
                            orderConfirmPayBtn?.text = "确认支付"
                            // An existing child payment fragment is only told the new amount. It
                            // is created and loaded into flThirdPayment only the first time a
                            // positive amount arrives, so repeated responses do not stack
                            // fragments.
                            if (findChildFragment(ThirdPaymentFragment::class.java) != null && thirdPaymentFragment != null) {
                                thirdPaymentFragment?.refreshAmount(
                                    storeOrderPrepaymentInfoRes?.realAmount ?: "0"
                                )
                            } else {
                                thirdPaymentFragment = ThirdPaymentFragment.newInstance(
                                    4,
                                    storeOrderPrepaymentInfoRes?.realAmount ?: "0"
                                )
                                loadRootFragment(
                                    R.id.flThirdPayment,
                                    thirdPaymentFragment as ISupportFragment,
                                    false,
                                    false
                                )
                            }
                            // The payment panel is visible only while realAmount is positive, the
                            // same condition the pay button uses to choose the third-party path.
                            flThirdPayment.visible()
                        } else {
                            orderConfirmPayAmount?.text = "0"
                            orderConfirmPayBtn?.text = "确认支付"
                            flThirdPayment.gone()
                        }
                    } else {
                        orderConfirmPayAmount?.text = "0"
                        orderConfirmPayBtn?.text = "确认支付"
                        flThirdPayment.gone()
                    }
                    // Every rendered response restarts the countdown from its own remainPayTime.
                    setCancelTimer()
                } else {
                    ToastNoicon.getToastView(_mActivity, "暂未查到预付款，请刷新订单")
                    pop()
                    BusManager.getBus().post(PayStoreOrderSuccessEvent())
                }
            })


        storeOrderAdvanceViewModule?.messageLiveData?.observe(
            this,
            androidx.lifecycle.Observer {
                ToastNoicon.getToastView(_mActivity, it)
            })

        // Loading state is not drawn here; it is posted on the bus as a BaseLoadingEvent, with
        // different arguments for showing and hiding.
        storeOrderAdvanceViewModule?.showProgressDialogLiveData?.observe(
            this,
            androidx.lifecycle.Observer { if (it) BusManager.getBus().post(BaseLoadingEvent("", 3, 1)) else BusManager.getBus().post(BaseLoadingEvent(0, 0)) }
        )

        //支付预付款成功的LiveData
        storeOrderAdvanceViewModule?.payAdvanceSuccessLiveData?.observe(this, androidx.lifecycle.Observer {
            // postValue delivers the result to the isTestCity observer on the main thread. Any
            // type other than "2", including the default "1" when distribution info never arrived,
            // leads to the city tip path.
            if (orderDistributionType == "2") {
                storeOrderAdvanceViewModule?.isTestCity?.postValue(false)
            } else {
                storeOrderAdvanceViewModule?.isTestCity?.postValue(true)
            }
        })

        //返回支付预付款成功的LiveData,是否是联动云试点城市
        storeOrderAdvanceViewModule?.isTestCity?.observe(this, androidx.lifecycle.Observer {
            // popTo with true also removes StoreOrderFragment; pageFrom values other than 1 only
            // pop this fragment.
            if (pageFrom == 1) {
                popTo(StoreOrderFragment::class.java, true)
            } else {
                pop()
            }
            // Posted after navigation and before the follow-up screen is chosen, on both branches.
            BusManager.getBus().post(PayStoreOrderSuccessEvent())
            if (it == true) {
                // pickUpStoreId falls back to 0 when no response is stored; contractId falls back
                // to "".
                BusManager.getBus().post(StartMainBrotherFragmentEvent(
                    StoreCityTipFragment.newInstance(
                        contractId ?: "",
                        storeOrderPrepaymentInfoRes?.pickUpStoreId ?: 0,
                        storeOrderPrepaymentInfoRes?.pickUpDateTime
                    )))
            } else {
                CommonConfig.showGuarantee = true
                // Refreshes the order screen if it is still in the stack; otherwise asks for a
                // jump to the order by contractId.
                if (findFragment(StoreOrderFragment::class.java) != null) {
                    BusManager.getBus().post(RefreshUserFragmentData())
                } else {
                    BusManager.getBus().post(StoreJumpOrderEvent(contractId))
                }
            }
        })

        //取消修改订单成功后回到订单页
        storeOrderAdvanceViewModule?.isCancelModifyOrderSuccess?.observe(this, androidx.lifecycle.Observer {
            // popTo with false keeps StoreOrderFragment on top. If it is not in the stack, nothing
            // happens and this fragment stays.
            if (it == true) {
                if (findFragment(StoreOrderFragment::class.java) != null) {
                    popTo(StoreOrderFragment::class.java, false)
                }
            }
        })
    }


    /**
     * setEbiView
     * 设置e币区域的view的显示
     */
    private fun setEbiView() {
        // The row is hidden first, then shown only when the balance is a positive number and
        // useECoinPay is not 2. For example balance "0" or useECoinPay 2 leaves it hidden.
        ry_EbiBalance?.visibility = View.GONE
        if (!TextUtils.isEmpty(storeOrderPrepaymentInfoRes?.geteBalance())) {
            if (BigDecimal(
                    storeOrderPrepaymentInfoRes?.geteBalance()
                ).compareTo(
                    BigDecimal.ZERO
                ) == 1
            ) {
                if ((storeOrderPrepaymentInfoRes == null || storeOrderPrepaymentInfoRes?.useECoinPay != 2)) {
                    ry_EbiBalance?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Builds the same request as the third-party path but with payChannel "3". It sends it
     * straight to the view module without a ChargeAccountInput, so it does not go through
     * ThirdPaymentFragment.
     */
    private fun pay() {
        val payOrderReq = PayOrderReq()
        payOrderReq.payOrderNo = storeOrderPrepaymentInfoRes?.payOrderNo
        if (order_tb_enterprise?.isChecked!!) {//选择企业支付
            payOrderReq.payByAgency = 1
            payOrderReq.ebAmount = enterprisePrice
        } else {
            payOrderReq.payByAgency = 0
            payOrderReq.ebAmount = storeOrderPrepaymentInfoRes?.geteCoinOffset()
        }
        payOrderReq.payChannel = "3"
        payOrderReq.realAmount = storeOrderPrepaymentInfoRes?.realAmount
        payOrderReq.stagingNum = 0
        storeOrderAdvanceViewModule?.payOrder(payOrderReq)
    }

    /**
     * Created once by the observer and reused through refreshAmount on later responses.
     */
    private var thirdPaymentFragment: ThirdPaymentFragment? = null
    /**
     * A plain decimal string in 元. It is assigned only while isEnableEnterprisePay is 1, so it
     * keeps its last value after enterprise payment becomes unavailable.
     */
    private var enterprisePrice = "0" //企业支付金额 元

    /**
     * 显示不可取消e币支付的提示
     */
    private fun showCloseEbiDialog() {
        // The message list is built only when the dialog is created; the title is set after every
        // show.
        if (oneButtonDialog == null) {
            val showStrList = ArrayList<String>()
            showStrList.add("为保护用户权益，根据国家法律规定，预付费不能超过8000元;")
            showStrList.add("预付费包括:已充值的E币，进行中订单预付租金;")
            oneButtonDialog = DialogHasTitleOneButtonMoreMsgDialog(_mActivity, showStrList)
        }
        oneButtonDialog?.show()
        oneButtonDialog?.setAdvanceTitle("不可取消E币支付")

    }

    /**
     * 关闭不可取消e币支付的提示
     */
    private fun hideCloseEbiDialog() {
        // Clearing the field makes the next showCloseEbiDialog build a fresh dialog.
        if (oneButtonDialog != null) {
            oneButtonDialog!!.dismiss()
            oneButtonDialog = null
        }
    }

    /**
     * Stops the countdown so its ticks no longer write to views that are gone, and dismisses the
     * E币 dialog. The click streams end separately at ON_DESTROY.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        //页面销毁取消定时器
        mdDisposable?.dispose()
        mdDisposable = null
        hideCloseEbiDialog()
    }


    /**
     * Only a chargeType 12 event with payStatus 0 counts; any other charge type or status is
     * ignored.
     */
    @Subscribe
    fun paySuccessAdvance(paySuccessEvent: PaySuccessEvent) {
        if (paySuccessEvent.chargeType == 12 && paySuccessEvent.payStatus == 0) {
            storeOrderAdvanceViewModule?.payAdvanceSuccessLiveData?.postValue(true)
        }
    }

    /**
     * Ignores removals for other orders and pops only when the removed contractId equals this
     * page's.
     */
    @Subscribe
    fun orderCancel(event: RemoveMainOrderEvent) {
        if (event?.contractId != contractId) {
            return
        }
        pop()
    }

    /**
     * Holds the running countdown; setCancelTimer disposes it before starting a new one, so only
     * one runs at a time.
     */
    private var mdDisposable: Disposable? = null

    /**
     * The base handling runs first, then the same choice as onBackPressedSupport. With pageFrom
     * not 0, confirming the dialog cancels the unpaid modification, and its result reaches the
     * isCancelModifyOrderSuccess observer.
     */
    override fun titleBack(view: View?) {
        super.titleBack(view)
        if (pageFrom == 0) {
            showBackDialog()
        } else {
            val dialog = GiveUpModifyOrderDialog(contractId ?: "") {
                storeOrderAdvanceViewModule?.cancelUnPayModifyContract(contractId ?: "")
            }
            dialog.show((context as FragmentActivity).supportFragmentManager, "GiveUpModifyOrderDialog")
        }
    }


    /**
     * Returning true consumes the back press, so the fragment is not popped here; leaving depends
     * on the dialog's outcome.
     */
    override fun onBackPressedSupport(): Boolean {
        if (pageFrom == 0) {
            showBackDialog()
        } else {
            val dialog = GiveUpModifyOrderDialog(contractId ?: "") {
                storeOrderAdvanceViewModule?.cancelUnPayModifyContract(contractId ?: "")
            }
            dialog.show((context as FragmentActivity).supportFragmentManager, "GiveUpModifyOrderDialog")
        }
        return true
    }

    /**
     * 显示返回对话框
     */
    fun showBackDialog() {
        // Neither callback below navigates: the cancel one only logs an analytics event and the
        // confirm one is empty.
        val fragment = UniversalDoubleButtonDialog2Fragment.newInstance(
            false,
            "该款车型库存紧张", "建议及早预定，我们会为您锁定库存",
            "立即支付", "稍后支付", false
        )
        fragment.setCallBack(object : UniversalDoubleButtonCallBack {
            override fun setUniversalDoubleButtonCancelCallBack() {
                //取消支付
                ToolsAnalysysBury.dialogConfirmation(
                    _mActivity,
                    "库存提示弹窗",
                    "二次确认提示",
                    "稍后支付",
                    ""
                )
            }

            override fun setUniversalDoubleButtonSureCallBack() {
                //立即支付
            }
        })
        fragment.show(_mActivity.supportFragmentManager, "UniversalDoubleButtonDialog2Fragment")
        // The exposure event is logged after show is requested.
        ToolsAnalysysBury.dialogShow(
            _mActivity,
            "库存提示弹窗",
            "二次确认提示",
            "该车型库存紧张",
            ""
        )
    }

    /**
     * remainPayTime is read as four digits: the first two are minutes and the last two are
     * seconds. For example "1530" gives 15*60+30 = 930 seconds.
     */
    private fun setCancelTimer() {
        if (!TextUtils.isEmpty(storeOrderPrepaymentInfoRes?.remainPayTime)) {
            // remainPayTime 前两位为分钟，后两位为秒
            val min =
                (storeOrderPrepaymentInfoRes?.remainPayTime?.substring(0, 2)?.toLong()!! * 60
                        + storeOrderPrepaymentInfoRes?.remainPayTime?.substring(2, 4)?.toLong()!!)
            // Disposed before restarting, so a new response never leaves two countdowns writing to
            // tvPayTip.
            mdDisposable?.dispose()
            mdDisposable = null
            if (min > 0) {
                // The first tick comes after one second with it=0, and take(min+1) ends after
                // it=min. The shown time therefore runs from min down to 0; for 930, "15:30"
                // appears at 1 s and "00:00" at 931 s.
                mdDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                    .take((min + 1))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        var time = min - it
                        if (time == 0L) {
                            // Html.FROM_HTML_MODE_COMPACT needs API 24, so below Android N
                            // tvPayTip is not updated at all; the toast and cancel events still
                            // fire.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                tvPayTip?.text = Html.fromHtml(
                                    "<b><font color='#2C4155'> 00:00</font></b> 分钟内未支付，订单将自动取消",
                                    Html.FROM_HTML_MODE_COMPACT
                                )
                            }
                            // This branch runs once per countdown, when the last tick gives time
                            // 0.
                            ToastNoicon.getToastView(_mActivity, "订单已⾃动取消")
                            // The two events are posted 1500 ms after the toast, on the main
                            // thread. The timer starts only at the zero tick, so this runs once
                            // per countdown.
                            Observable.timer(1500, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                    BusManager.getBus().post(CancelStoreSuccessEvent())
                                    //通知清除页面的定时器
                                    BusManager.getBus().post(CancelModifyOrderEvent())
                                }
                        } else {
                            // remainder holds whole minutes and minutes holds leftover seconds.
                            // The four branches add a leading zero to each part below 10. For
                            // example 930 gives "15:30", 605 gives "10:05", 65 gives "01:05" and 9
                            // gives "00:09".
                            var remainder = time / 60
                            var minutes = time % 60
                            if (remainder >= 10) {
                                if (minutes >= 10) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        tvPayTip?.text = Html.fromHtml(
                                            "<b><font color='#2C4155'>$remainder" + ":" + "$minutes</font></b> " +
                                                    "分钟内未支付，订单将自动取消", Html.FROM_HTML_MODE_COMPACT
                                        )
                                    }
                                } else {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        tvPayTip?.text = Html.fromHtml(
                                            "<b><font color='#2C4155'>$remainder" + ":" + "0$minutes</font></b> " +
                                                    "分钟内未支付，订单将自动取消", Html.FROM_HTML_MODE_COMPACT
                                        )
                                    }
                                }
                            } else {
                                if (minutes >= 10) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        tvPayTip?.text = Html.fromHtml(
                                            "<b><font color='#2C4155'>0$remainder" + ":" + "$minutes</font></b> " +
                                                    "分钟内未支付，订单将自动取消", Html.FROM_HTML_MODE_COMPACT
                                        )
                                    }
                                } else {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        tvPayTip?.text = Html.fromHtml(
                                            "<b><font color='#2C4155'>0$remainder" + ":" + "0$minutes</font></b> " +
                                                    "分钟内未支付，订单将自动取消", Html.FROM_HTML_MODE_COMPACT
                                        )
                                    }
                                }
                            }
                        }
                    }
            } else {
                // Reached when the parsed time is 0 or less; it shows 00:00 but posts no cancel
                // events and shows no toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvPayTip?.text =
                        Html.fromHtml(
                            "<b><font color='#2C4155'> 00:00</font></b> 分钟内未支付，订单将自动取消",
                            Html.FROM_HTML_MODE_COMPACT
                        )
                }
            }
        }
    }


    companion object {
        /**
         * Writes the two argument keys that initView reads; a null contractId is stored as null
         * and read back as null.
         */
        fun newInstance(contractId: String?, pageFrom: Int): StoreOrderAdvanceFragment {
            val fragment = StoreOrderAdvanceFragment()
            val bundle = Bundle()
            bundle.putString("contractId", contractId)
            bundle.putInt("pageFrom", pageFrom)
            fragment.arguments = bundle
            return fragment
        }
    }
}
