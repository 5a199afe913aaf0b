/*
 * Shows the extra prepayment a user must make after modifying a store order, and takes that
 * payment. On view creation it reads the contract id and jump type from the arguments, asks
 * StoreOrderAdvanceViewModule for the prepayment info, and observes its LiveData. Each response
 * redraws the amounts, the enterprise-pay and E-coin panels, the payment countdown and an embedded
 * ThirdPaymentFragment. Confirming either sends a PayOrderReq through the view model or hands a
 * ChargeAccountInput to the child payment fragment, whose success comes back as a PaySuccessEvent
 * on the event bus. A successful payment or a confirmed cancel both pop back to
 * StoreOrderFragment.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.dialog.GiveUpModifyOrderDialog
import com.telnerex.dalrebex_module_store.view.flutter.StorePrePayItemFlutterFragment
import com.telnerex.dalrebex_module_store.view.store.StorePrePayItemFragment
import com.telnerex.dalrebex_module_store.viewmodule.StoreOrderAdvanceViewModule
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.dialog.DialogHasTitleOneButtonMoreMsgDialog
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.ChargeAccountInput
import com.telnerex.module_base.entity.PayOrderReq
import com.telnerex.module_base.entity.StoreOrderInfo
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.PaySuccessEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.pay.ThirdPaymentFragment
import com.telnerex.module_base.store_event.StortOrderStatusChangeEvent
import com.telnerex.module_base.storebean.GetStoreOrderPrepaymentInfoRes
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.ComTitleView
import com.telnerex.module_base.widget.CustomTypefaceSpan
import com.telnerex.mylibrary.event.BusManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.math.BigDecimal
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe

class ModifyStoreOrderMakeUpFragment : BaseFragment() {

    /**
     * Contract id from the "contractId" argument, empty when absent. It is sent with every
     * prepayment fetch, the cancel request and the contract lookup, and becomes orderSeq of
     * third-party charges.
     */
    var contractId: String = ""

    private var boldTypeFace: Typeface? = null

    /**
     * It is read only from the arguments and defaults to 0. It also fixes payType in
     * onViewCreated.
     */
    private var jumpType = 0 //为2时展示新旧车型信息

    /**
     * Latest non-null prepayment response. pay(), thirdPay(), the E-coin toggle and the analytics
     * calls all read it, so it stays null until the first response arrives.
     */
    private var makeUpInfoResp:GetStoreOrderPrepaymentInfoRes? = null

    /**
     * Child payment fragment shown in flThirdPayment. It is created on the first response with a
     * positive realAmount, and later responses only refresh its amount.
     */
    private var thirdPaymentFragment: ThirdPaymentFragment? = null

    /**
     * Amount covered by the enterprise: totalAmount minus cardAmount when cardAmount is present.
     * It is displayed with a leading minus sign.
     */
    private var enterprisePrice = "0"

    /**
     * Handle of the payment countdown. It is disposed before a new countdown starts and in
     * onDestroyView.
     */
    private var mdDisposable: Disposable? = null

    var mViewModel: StoreOrderAdvanceViewModule? = null

    /**
     * Lazily built dialog explaining why E-coin payment cannot be switched off. hideCloseEbiDialog
     * sets it back to null.
     */
    private var oneButtonDialog: DialogHasTitleOneButtonMoreMsgDialog? = null

    private var huabeiContent = ""

    private var huabeiPayment = 0F

    /**
     * Label for how the last payment was made. pay() or paySuccessAdvance sets it, and
     * submitSupplementaryFee logs it on success or failure.
     */
    private var paymentType = ""

    /**
     * 2 when jumpType is 2, otherwise 1. It goes with every prepayment fetch, and a value of 1
     * makes back navigation ask before cancelling the unpaid modification.
     */
    private var payType = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_modify_store_order_make_up
    }

    override fun userEventBus(): Boolean {
        return true
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {

    }

    /**
     * Arguments are read first because initView1 uses contractId and payType for its fetch. The
     * work runs here rather than in the empty initView because setBoldTypeFace needs the created
     * view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (arguments != null) {
            contractId = arguments?.getString("contractId", "") ?: ""
            jumpType = arguments?.getInt("jump_type") ?: 0
        }
        payType = if (jumpType == 2) 2 else 1

        initView1()

        // The fetch starts before the observers are attached. LiveData hands its current value to
        // an observer once that observer becomes active, so an early response is still rendered.
        initData()
        initListener()
    }

    private fun initView1() {

        // Must run before any response is rendered, because the new-order-amount span dereferences
        // boldTypeFace with !!.
        setBoldTypeFace()

        mViewModel = StoreOrderAdvanceViewModule(_mActivity)
        // Initial fetch. Later fetches from the E-coin toggle keep contractId and payType but pass
        // different second and third arguments.
        mViewModel?.getStoreOrderPrepaymentInfoForRent(contractId, 2, 1, payType)

    }

    private fun setBoldTypeFace() {
        // Loads the bold font from assets on every view creation and applies it to the amount,
        // model-name and title views.
        boldTypeFace = Typeface.createFromAsset(_mActivity.getAssets(), "fonts/DINPro-Bold.otf")

        requireView().findViewById<TextView>(R.id.tvAdvanceAmount).typeface = boldTypeFace
        requireView().findViewById<TextView>(R.id.tvSupplementaryEnterpriseAmount).typeface = boldTypeFace
        requireView().findViewById<TextView>(R.id.tvEnterprisePrice).typeface = boldTypeFace
        requireView().findViewById<TextView>(R.id.tvEbiDeductAmount).typeface = boldTypeFace
        requireView().findViewById<TextView>(R.id.tvTotalAmount).typeface = boldTypeFace
        requireView().findViewById<TextView>(R.id.tvOldModelName).typeface = boldTypeFace
        requireView().findViewById<TextView>(R.id.tvNewModelName).typeface = boldTypeFace
        requireView().findViewById<TextView>(R.id.tvEnterpriseTitle).typeface = boldTypeFace
        requireView().findViewById<TextView>(R.id.tvEbi).typeface = boldTypeFace


    }

    private fun initData() {

        //补交预付金额信息
        mViewModel?.storeOrderPrepaymentInfoResLiveData?.observe(this, Observer {
            // Each non-null response rebuilds the whole page: advance amount, model change block,
            // total, E-coin and enterprise panels, payment panel and countdown.
            if (it != null) {
                makeUpInfoResp = it
                // Shows 0 unless totalAmount parses to a value above zero, so an empty, zero or
                // negative amount all read as 0.
                requireView().findViewById<TextView>(R.id.tvAdvanceAmount)?.setText("0")
                if (!TextUtils.isEmpty(makeUpInfoResp?.totalAmount)){
                    if (BigDecimal(makeUpInfoResp?.totalAmount).compareTo(BigDecimal.ZERO) === 1) {
                        requireView().findViewById<TextView>(R.id.tvAdvanceAmount)?.setText(makeUpInfoResp?.totalAmount)
                    }
                }

                //埋点
                ToolsAnalysysBury.pageView(_mActivity, "补交金额", requireView().findViewById<TextView>(R.id.tvAdvanceAmount)?.text.toString())

                // Only jumpType 2 shows the old and new model names and the new order amount.
                if (jumpType === 2) {
                    requireView().findViewById<RelativeLayout>(R.id.rlChangeModelInfo).visible()
                    requireView().findViewById<TextView>(R.id.tvOldModelName).setText(makeUpInfoResp?.original?.goodsModelName)
                    requireView().findViewById<TextView>(R.id.tvNewModelName).setText(makeUpInfoResp?.current?.goodsModelName)
                    // The span starts at index 5, the space after the five-character label, and
                    // ends before the last character. Example: an amount of 120.00 gives a
                    // 14-character string and a bold span over indices 5 to 13, which is the
                    // amount with its surrounding spaces.
                    val spannableString = SpannableStringBuilder("新订单金额 ${makeUpInfoResp?.current?.totalAmount} 元")
                    val typefaceSpan = CustomTypefaceSpan("", boldTypeFace!!)
                    spannableString.setSpan(typefaceSpan, 5, spannableString.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    requireView().findViewById<TextView>(R.id.tvNewOrderAmount).setText(spannableString)

                } else {
                    requireView().findViewById<RelativeLayout>(R.id.rlChangeModelInfo).gone()
                }

                //总补交
                requireView().findViewById<TextView>(R.id.tvTotalAmount).setText(makeUpInfoResp?.mergeAmount)
                //是否可用E币抵扣
                requireView().findViewById<RelativeLayout>(R.id.rlEbiBalance)?.gone()
                // The E-coin balance row is hidden first and shown only for a positive balance.
                // The enterprise branch below hides it again whatever the balance is.
                if (!TextUtils.isEmpty(makeUpInfoResp?.geteBalance())) {
                    if (BigDecimal(makeUpInfoResp?.geteBalance()).compareTo(BigDecimal.ZERO) === 1) {
                        requireView().findViewById<RelativeLayout>(R.id.rlEbiBalance)?.visible()
                        requireView().findViewById<TextView>(R.id.tvEbiBalance)?.let {
                            it.text = "可用余额${makeUpInfoResp?.geteBalance()}E币"
                        }
                    }
                }
                // With enterprise pay available, the enterprise row appears with the remaining
                // monthly quota and the amount the enterprise covers.
                if (makeUpInfoResp?.isEnableEnterprisePay == 1) {
                    //可用企业支付
                    requireView().findViewById<RelativeLayout>(R.id.rlEnterprise)?.visible()
                    requireView().findViewById<RelativeLayout>(R.id.rlEnterpriseUnavailable).gone()

                    requireView().findViewById<RelativeLayout>(R.id.rlEbiBalance)?.gone()
                    if (!TextUtils.isEmpty(makeUpInfoResp?.remainQuota)) {
                        // A remainQuota of -1 is shown as an unlimited quota instead of as an
                        // amount.
                        if (makeUpInfoResp?.remainQuota.equals("-1")) {
                            requireView().findViewById<TextView>(R.id.tvEnterpriseReason)?.text = "当月额度无限制"
                        } else {
                            requireView().findViewById<TextView>(R.id.tvEnterpriseReason)?.text = "当月余额${makeUpInfoResp?.remainQuota}元"
                        }
                    }


                    // Example: totalAmount 100 and cardAmount 30 give 70, shown as -70. Without
                    // cardAmount the whole totalAmount is shown.
                    enterprisePrice = if (!TextUtils.isEmpty(makeUpInfoResp?.cardAmount)) {
                        BigDecimal(makeUpInfoResp?.totalAmount).subtract(BigDecimal(makeUpInfoResp?.cardAmount)).toPlainString()
                    } else {
                        BigDecimal(makeUpInfoResp?.totalAmount).toPlainString()
                    }
                    requireView().findViewById<TextView>(R.id.tvEnterprisePrice)?.let {
                        it.text = "-$enterprisePrice"
                    }

                } else {
                    //不可用企业支付
                    requireView().findViewById<RelativeLayout>(R.id.rlEnterprise)?.gone()
                    // With enterprise pay unavailable, the row shows the amount the user must
                    // supply plus a reason message chosen by reasonType.
                    requireView().findViewById<RelativeLayout>(R.id.rlEnterpriseUnavailable).visible()
                    requireView().findViewById<TextView>(R.id.tvSupplementaryEnterpriseAmount)?.let {
                        it.text = makeUpInfoResp?.supplyPayAmount
                    }
                    var msg = ""
                    // reasonType 1, 2, 3, 4 and 8 each pick an HTML message whose coloured part
                    // names the reason, with remainQuota inserted for 2 and singleQuota for 3.
                    // Types 7 and 11 hide the unavailable row, and any other value leaves the
                    // message empty.
                    msg = when (makeUpInfoResp?.reasonType) {
                        1 -> {
                            //当前不在支付时段
                            "<font color = '#F4914F'>当前不在企业支付时段，无法使用企业支付，</font>如继续修改订单，需个人补交企业已支付的预付款，原预付款将原路返还至支付账户"
                        }
                        2 -> {
                            //企业余额不足
                            "<font color = '#F4914F'>企业支付余额不足（当月余额${makeUpInfoResp?.remainQuota}元），</font>" + "如继续修改订单，需个人补交企业已支付的预付款，原预付款将原路返还至支付账户"
                        }
                        3 -> {
                            //单笔限额
                            "<font color = '#F4914F'>企业支付单笔最大可付金额为${makeUpInfoResp?.singleQuota}元，</font>" + "如继续修改订单，需个人补交企业已支付的预付款，原预付款将原路返还至支付账户"
                        }
                        4 -> {
                            //非下单时企业会员
                            "<font color = '#F4914F'>非下单时企业会员，</font>如继续修改订单，需个人补交企业已支付的预付款，原预付款将原路返还至支付账户"
                        }
                        8 -> {
                            //下单时购买随享卡
                            "<font color = '#F4914F'>下单时购买随享卡，</font>如继续修改订单，需个人补交企业已支付的预付款，原预付款将原路返还至支付账户"
                        }
                        7, 11 -> {
                            //不展示不可用企业支付提示
                            requireView().findViewById<RelativeLayout>(R.id.rlEnterpriseUnavailable).gone()
                            ""
                        }

                        else -> {
                            ""
                        }
                    }

                    // The message is applied only on API 24 and above, where the fromHtml overload
                    // taking flags exists. An empty message leaves tvEnterpriseMsg as it was.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !TextUtils.isEmpty(msg)) {
                        requireView().findViewById<TextView>(R.id.tvEnterpriseMsg)?.let {
                            it.text = Html.fromHtml(msg, Html.FROM_HTML_OPTION_USE_CSS_COLORS)

                        }
                    }
                }
                //E币抵扣金额
                requireView().findViewById<TextView>(R.id.tvEbiDeductAmount)?.let {
                    // The deduction text, toggle and tip are reset on every response and set again
                    // only when eCoinOffset is above zero. The toggle therefore mirrors the
                    // server's deduction rather than the user's last tap.
                    it.text = ""
                }
                //是否要抵扣eb币
                requireView().findViewById<ToggleButton>(R.id.tbnEbi)?.let {
                    it.isChecked = false
                }
                requireView().findViewById<TextView>(R.id.tvEbYuanTip)?.let {
                    it.gone()
                }
                if (!TextUtils.isEmpty(makeUpInfoResp?.geteCoinOffset())) {
                    if (BigDecimal(makeUpInfoResp?.geteCoinOffset()).compareTo(BigDecimal.ZERO) === 1) {
                        requireView().findViewById<TextView>(R.id.tvEbiDeductAmount)?.let {
                            it.text = "-${makeUpInfoResp?.geteCoinOffset()}"
                        }
                        requireView().findViewById<TextView>(R.id.tvEbYuanTip)?.let {
                            it.visible()
                        }
                        requireView().findViewById<ToggleButton>(R.id.tbnEbi)?.let {
                            it.isChecked = true
                        }
                    }
                }
                //真实支付金额
                if (!TextUtils.isEmpty(makeUpInfoResp?.realAmount)) {
                    // A positive realAmount shows the child payment panel. Zero or a negative
                    // value hides it, and an empty value leaves its visibility unchanged.
                    if (BigDecimal(makeUpInfoResp?.realAmount).compareTo(BigDecimal.ZERO) === 1) {
                        requireView().findViewById<FrameLayout>(R.id.flThirdPayment)?.visible()
                        // The child fragment is reused only when the fragment manager still holds
                        // one and the field points to it. Otherwise a new one is created with the
                        // amount and loaded into flThirdPayment.
                        if (findChildFragment(ThirdPaymentFragment::class.java) != null && thirdPaymentFragment != null) {
                            thirdPaymentFragment?.refreshAmount(it.realAmount?:"0")
                        } else {
                            //添加
                            var realAmount = makeUpInfoResp?.realAmount?:"0"
                            thirdPaymentFragment =
                                ThirdPaymentFragment.newInstance(4, realAmount)
                            loadRootFragment(R.id.flThirdPayment, thirdPaymentFragment, false, false)
                        }
                    } else {
                        requireView().findViewById<FrameLayout>(R.id.flThirdPayment)?.gone()
                    }
                }

                //剩余付款时间
                if (!TextUtils.isEmpty(makeUpInfoResp?.remainPayTime)) {
                    // remainPayTime must hold at least four digits. The first two are multiplied
                    // by 60 and the next two added, giving a count of seconds for the per-second
                    // ticker. Example: 0530 gives 5 * 60 + 30 = 330.
                    val min = makeUpInfoResp?.remainPayTime!!.substring(0, 2).toLong() * 60 + makeUpInfoResp?.remainPayTime!!.substring(2, 4).toLong()
                    // Any countdown from an earlier response is disposed so that only one ticker
                    // writes to tvPayTip.
                    if (mdDisposable != null) {
                        mdDisposable?.dispose()
                        mdDisposable = null
                    }
                    if (min > 0) {
                        // Emits 0, 1, 2 and so on, one second apart, and observes on the main
                        // thread. take(min + 1) stops after the tick where min - aLong reaches 0.
                        mdDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                            .take(min + 1)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { aLong ->
                                var temp = min - aLong
                                // The final tick shows 00:00, with the same leading space used
                                // when no time remains at all.
                                if (temp == 0L) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        requireView().findViewById<TextView>(R.id.tvPayTip)?.let {
                                            it.text = Html.fromHtml(
                                                "<font color='#2C4155'> 00:00</font> 分钟内未支付，订单修改将自动取消",
                                                Html.FROM_HTML_MODE_COMPACT
                                            )

                                        }
                                    }

                                } else {
                                    // The four branches below pad minutes and seconds to two
                                    // digits each. Example: temp 330 gives m 5 and s 30, shown as
                                    // 05:30, and temp 65 gives 01:05.
                                    var m = temp / 60
                                    var s = temp % 60
                                    if (m >= 10) {
                                        if (s >= 10) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                requireView().findViewById<TextView>(R.id.tvPayTip)?.let {
                                                    it.text = Html.fromHtml(
                                                        "<font color='#2C4155'>$m:$s</font> 分钟内未支付，订单修改将自动取消",
                                                        Html.FROM_HTML_MODE_COMPACT
                                                    )
                                                }

                                            }
                                        } else {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                requireView().findViewById<TextView>(R.id.tvPayTip)?.let {
                                                    it.text = Html.fromHtml(
                                                        "<font color='#2C4155'>$m:0$s</font> 分钟内未支付，订单修改将自动取消",
                                                        Html.FROM_HTML_MODE_COMPACT
                                                    )
                                                }

                                            }
                                        }
                                    } else {
                                        if (s >= 10) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                requireView().findViewById<TextView>(R.id.tvPayTip)?.let {
                                                    it.text = Html.fromHtml(
                                                        "<font color='#2C4155'>0$m:$s</font> 分钟内未支付，订单修改将自动取消",
                                                        Html.FROM_HTML_MODE_COMPACT
                                                    )
                                                }

                                            }
                                        } else {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                requireView().findViewById<TextView>(R.id.tvPayTip)?.let {
                                                    it.text = Html.fromHtml(
                                                        "<font color='#2C4155'>0$m:0$s</font> 分钟内未支付，订单修改将自动取消",
                                                        Html.FROM_HTML_MODE_COMPACT
                                                    )
                                                }

                                            }
                                        }
                                    }

                                }
                            }
                    } else {
                        // When the remaining time is zero or less, 00:00 is shown straight away
                        // and no ticker runs.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            requireView().findViewById<TextView>(R.id.tvPayTip)?.let {
                                it.text = Html.fromHtml(
                                    "<font color='#2C4155'> 00:00</font> 分钟内未支付，订单修改将自动取消",
                                    Html.FROM_HTML_MODE_COMPACT
                                )
                            }
                        }
                    }
                }
            }
        })


        //请求数据弹框
        mViewModel?.messageLiveData?.observe(this, Observer {
            // Every message the view model posts is shown as a toast.
            ToastNoicon.getToastView(_mActivity, it)
        })

        // Loading state is forwarded as a BaseLoadingEvent on the bus, and the true and false
        // cases use different constructor arguments.
        mViewModel?.showProgressDialogLiveData?.observe(this, Observer {
            if (it) {
                BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
            } else {
                BusManager.getBus().post(BaseLoadingEvent(0, 0))
            }
        })


        // Reached from view-model payments and from paySuccessAdvance after a third-party payment.
        // It logs success with the current paymentType, posts the order status change, and pops
        // back to StoreOrderFragment when that fragment is in the stack.
        mViewModel?.payAdvanceSuccessLiveData?.observe(this, Observer {
            if (it) {
                //支付成功
                ToolsAnalysysBury.submitSupplementaryFee(_mActivity,payType,makeUpInfoResp?.totalAmount,
                    makeUpInfoResp?.realAmount,makeUpInfoResp?.geteCoinOffset(),contractId,true,"", paymentType)
                BusManager.getBus().post(StortOrderStatusChangeEvent(1,2,contractId))
                //回到订单页
                if (findFragment(StoreOrderFragment::class.java) != null) {
                    popTo(StoreOrderFragment::class.java, false)
                }
            }
        })


        // Failure only logs the analytics event, using the posted value as the reason, and the
        // page stays open.
        mViewModel?.payAdvanceFailLiveData?.observe(this, Observer {

            ToolsAnalysysBury.submitSupplementaryFee(_mActivity,payType,makeUpInfoResp?.totalAmount,
                makeUpInfoResp?.realAmount,makeUpInfoResp?.geteCoinOffset(),contractId,false,it, paymentType)

        })

        // Fires after the give-up dialog's cancel request succeeds, then navigates back the same
        // way a successful payment does.
        mViewModel?.isCancelModifyOrderSuccess?.observe(this, Observer {
            if (it == true) {
                //回到订单页
                if (findFragment(StoreOrderFragment::class.java) != null) {
                    popTo(StoreOrderFragment::class.java, false)
                }
            }
        })

        // Result of tapping the new order amount. The first order's appVersion decides the page:
        // 5.12.0 or later opens StorePrePayItemFlutterFragment, anything older opens
        // StorePrePayItemFragment. An empty order list does nothing.
        mViewModel?.contractOrderInfo?.observe(this, Observer {
            if (it != null && !it.orderInfo.isNullOrEmpty()) {
                val storeOrderInfo: StoreOrderInfo = it.orderInfo!![0]
                if (Tools.compareToVersion(storeOrderInfo.appVersion, "5.12.0") >= 0) {
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            StorePrePayItemFlutterFragment.newInstance(
                                2,
                                contractId,
                                1
                            )
                        )
                    )
                } else {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(StorePrePayItemFragment.newInstance(contractId, 2)))
                }
            }
        })

    }


    private fun initListener() {
        // The title-bar back button behaves like onBackPressedSupport. With payType 1 it asks for
        // confirmation and then cancels the unpaid modification; otherwise it simply pops.
        requireView().findViewById<ComTitleView>(R.id.titleView).setBackClick {
            if (payType == 1) {
                GiveUpModifyOrderDialog(contractId) {
                    mViewModel?.cancelUnPayModifyContract(contractId)
                }.show((context as FragmentActivity).supportFragmentManager, "GiveUpModifyOrderDialog")
            } else {
                pop()
            }
        }

        requireView().findViewById<TextView>(R.id.tvNewOrderAmount).click {
            //请求接口，然后选择进哪个界面
            mViewModel?.getContractInfo(contractId)
        }

        requireView().findViewById<ToggleButton>(R.id.tbnEbi).click {
            // isChecked already holds the state after the tap. When amountLimit is 1, E-coin may
            // not be switched off, so unchecking shows the explanation dialog and re-checks the
            // toggle without a fetch.
            if (makeUpInfoResp != null && makeUpInfoResp?.amountLimit == 1 && !requireView().findViewById<ToggleButton>(R.id.tbnEbi).isChecked) {
                showCloseEbiDialog()
                //这里强制性设置为true
                requireView().findViewById<ToggleButton>(R.id.tbnEbi)?.let {
                    it.isChecked = true
                }
            } else {
                // Otherwise the info is refetched with 1 or 0 as the second argument, matching the
                // new toggle state. The response then sets the amounts and the toggle again.
                if (requireView().findViewById<ToggleButton>(R.id.tbnEbi).isChecked) {
                    mViewModel?.getStoreOrderPrepaymentInfoForRent(contractId, 1, 0, payType)
                } else {

                    mViewModel?.getStoreOrderPrepaymentInfoForRent(contractId, 0, 0, payType)
                }
            }
        }


        requireView().findViewById<TextView>(R.id.tvOrderConfirmPayBtn).click {
            ToolsAnalysysBury.btn_click(_mActivity, "补交金额", requireView().findViewById<TextView>(R.id.tvAdvanceAmount)?.text.toString(),
                requireView().findViewById<TextView>(R.id.tvOrderConfirmPayBtn)?.text.toString())
            ToolsAnalysysBury.submitAdvance(_mActivity, makeUpInfoResp, huabeiContent, huabeiPayment)

            // An empty or non-positive realAmount goes to pay(), which settles through the view
            // model. A positive realAmount goes to thirdPay(), which uses the child payment
            // fragment.
            if (TextUtils.isEmpty(makeUpInfoResp?.realAmount)) {
                pay()
            } else {
                if (BigDecimal(makeUpInfoResp?.realAmount).compareTo(BigDecimal.ZERO) === 1) {
                    thirdPay()
                } else {
                    pay()

                }
            }
        }
    }


    /**
     * Builds a PayOrderReq for payments with no positive real amount left. With enterprise pay
     * enabled it sets the agency flag and sends totalAmount as ebAmount; otherwise it sends the
     * E-coin offset. paymentType is set first so the success and failure observers can log it.
     */
    private fun pay() {
        val payOrderReq = PayOrderReq()
        payOrderReq.payOrderNo = makeUpInfoResp?.payOrderNo
        if (makeUpInfoResp?.isEnableEnterprisePay == 1) {
            paymentType = "企业支付"
            payOrderReq.payByAgency = 1
            payOrderReq.ebAmount = makeUpInfoResp?.totalAmount
        } else {
            paymentType = "E币支付"
            payOrderReq.payByAgency = 0
            payOrderReq.ebAmount = makeUpInfoResp?.geteCoinOffset()
        }

        payOrderReq.payChannel = "3"
        payOrderReq.realAmount = makeUpInfoResp?.realAmount
        payOrderReq.stagingNum = 0

        mViewModel?.payOrder(payOrderReq)
    }

    /**
     * Builds the charge request for the child payment fragment. chargeType 12 is the value
     * paySuccessAdvance checks for, so the resulting PaySuccessEvent leads back into
     * payAdvanceSuccessLiveData.
     */
    private fun thirdPay() {
        val chargeAccountResp = ChargeAccountInput()
        chargeAccountResp.chargeType = 12
        val payOrderReq = PayOrderReq()
        payOrderReq.payOrderNo = makeUpInfoResp?.payOrderNo
        payOrderReq.payByAgency = 0
        payOrderReq.payByEb = 0
        payOrderReq.ebAmount = makeUpInfoResp?.geteCoinOffset()
        payOrderReq.payChannel = "1"
        payOrderReq.realAmount = makeUpInfoResp?.realAmount
        payOrderReq.stagingNum = 0

        // realPayment is the parsed realAmount when above zero and 0.0f otherwise. The only caller
        // has already checked that the amount is positive.
        if (!TextUtils.isEmpty(makeUpInfoResp?.realAmount)) {
            if (BigDecimal(makeUpInfoResp?.realAmount).compareTo(BigDecimal.ZERO) === 1) {
                chargeAccountResp.realPayment = makeUpInfoResp?.realAmount!!.toFloat()
            } else {
                chargeAccountResp.realPayment = 0.0f
            }
        } else {
            chargeAccountResp.realPayment = 0.0f
        }
        chargeAccountResp.payOrderReq = payOrderReq
        chargeAccountResp.orderSeq = contractId

        // Does nothing while the child fragment is null, and it is created only for a response
        // with a positive realAmount.
        thirdPaymentFragment?.confirmPayment(chargeAccountResp)

    }

    /**
     * Creates the dialog once with two fixed message lines, then shows it and sets its title on
     * every call.
     */
    private fun showCloseEbiDialog() {
        if (null == oneButtonDialog) {
            var list = mutableListOf<String>()
            list.add("为保护用户权益，根据国家法律规定，预付费不能超过8000元;")
            list.add("预付费包括:已充值的E币，进行中订单预付租金;")
            oneButtonDialog = DialogHasTitleOneButtonMoreMsgDialog(_mActivity, list)
        }
        oneButtonDialog?.show()
        oneButtonDialog?.setAdvanceTitle("不可取消E币支付")
    }

    /**
     * Dismisses the dialog and drops the reference, so the next call to showCloseEbiDialog builds
     * a new dialog.
     */
    private fun hideCloseEbiDialog() {
        if (oneButtonDialog != null) {
            oneButtonDialog?.dismiss()
            oneButtonDialog = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The ticker calls requireView, which throws once the view is destroyed, so the ticker
        // must be disposed here.
        if (mdDisposable != null) {
            mdDisposable?.dispose()
            mdDisposable = null
        }
        hideCloseEbiDialog()
    }


    @Subscribe
    fun paySuccessAdvance(paySuccessEvent: PaySuccessEvent) {
        // Only chargeType 12, as sent by thirdPay, with payStatus 0 counts as success. payType 20,
        // 2 and 5 map to their own channel labels, and any other value gets the phone-pay label.
        if (paySuccessEvent.chargeType == 12 && paySuccessEvent.payStatus == 0) {
            if (paySuccessEvent.payType == 20) {
                paymentType = "支付宝"
            } else if (paySuccessEvent.payType == 2) {
                paymentType = "银联"
            } else if (paySuccessEvent.payType == 5) {
                paymentType = "微信"
            }else {
                paymentType = "手机Pay"
            }

            // postValue accepts the event from any thread, and the observer then runs the normal
            // success path.
            mViewModel?.payAdvanceSuccessLiveData?.postValue(true)
        }
    }

    override fun onBackPressedSupport(): Boolean {
        // Returning true consumes the back press while the give-up dialog is shown. payType 2
        // returns false so the default back handling leaves the page.
        if (payType == 1) {
            GiveUpModifyOrderDialog(contractId) {
                mViewModel?.cancelUnPayModifyContract(contractId)
            }.show((context as FragmentActivity).supportFragmentManager, "GiveUpModifyOrderDialog")
            return true
        }else {
            return false
        }
    }
}
