/*
 * Shows the payment screen for a daily-rental order and carries out its payment. initView binds
 * the views and asks DailyOrderPayViewModule for the payment details of the OrderInfo passed in
 * the arguments. initData observes that view model's LiveData, and each details response redraws
 * the amount, coupon, card, enterprise, deposit, fuel and E-coin sections and resets payBtnType
 * and densityFreeOpen. The enterprise and E-coin toggles call refreshPayDetailNew, which comes
 * back through the same observer. Pressing a pay control produces a bill id that either pays
 * directly through pay() or opens PayMethodsFragment with a ChargeAccountInput. Completion arrives
 * as paySuccessLiveData or as a PaySuccessEvent on the bus.
 */
package com.telnerex.module_order.fragment

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Handler
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer

import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.ChargeAccountInput
import com.telnerex.module_base.entity.DetailInfo
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.entity.OrderPaymentDetailsInfo
import com.telnerex.module_base.entity.TitleDetail
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.PayFinishEvent
import com.telnerex.module_base.event.PaySuccessEvent
import com.telnerex.module_base.event.RefreshAppointOrderDataEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.pay.PayMethodsFragment
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.viewmodule.DepositVM
import com.telnerex.module_order.R
import com.telnerex.module_order.adapter.FeeDetailAdapter
import com.telnerex.module_order.viewmodule.DailyOrderPayViewModule
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.math.BigDecimal
import java.util.ArrayList
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

class DailyOrderPayFragment : BaseFragment() {
    override val kodein: LazyKodein = Kodein.lazy { extend(parentKodein) }
    private var totalTimeTitle: TextView? = null

    //是否开启密支付
    private var densityFreeOpen = false

    //支付按钮的类型 0直接支付，1收银台支付
    private var payBtnType: Int = 0

    override val layoutId: Int = R.layout.fragment_daily_order_pay

    override fun hasToolbar(): Boolean = false

    override fun userEventBus(): Boolean = true

    private var orderInfo: OrderInfo? = null
    /**
     * Copied from orderInfo in initView. Every view-model request force-unwraps it, so the
     * "orderInfo" argument must carry an orderSeq before any request is made.
     */
    private var orderSeq: String? = null
    /**
     * Starts at "-1" and is passed to every refreshPayDetailNew call. enterpriseClick sets it back
     * to "-1". ChargeAccountInput.couponSeq is always set to the literal "-1", whatever this field
     * holds.
     */
    private var couponSeq = "-1"
    /**
     * Starts at 1, is replaced by the chooseMode of each details response, and is passed back into
     * every later request.
     */
    private var chooseMode = 1
    /**
     * Private "count" preferences. The only key read here is "agencyId", with an empty-string
     * default; it is used for enterprise visibility and enterprise charges.
     */
    private var mSharedPreferences: SharedPreferences? = null
    private var popupWindow: PopupWindow? = null
    private var backIcon: ImageView? = null// 返回键
    //实付款金额
    private var tvRealAmount: TextView? = null
    // 优惠券
    private var ryFeeDetail: RelativeLayout? = null
    private var orderLyFeeDetail: LinearLayout? = null
    private var orderFeeDetailListview: ListView? = null
    private var orderTvTotalTime: TextView? = null
    private var lyCouponInfo: LinearLayout? = null
    // 退回优惠券金额
    private var tvBackCouponAmount: TextView? = null
    private var tvCouponAmount: TextView? = null

    //使用车卡金额
    private var lyUserCardInfo: LinearLayout? = null
    private var tvCardAmount: TextView? = null

    // 公司支付
    private var orderRyEnterprise: LinearLayout? = null
    private var tvNoReason: TextView? = null
    private var orderTvEnterpriseMeg: TextView? = null
    private var orderTbEnterprise: ToggleButton? = null

    // 预约提车押金
    private var viewLine: View? = null
    private var orderLyAppoint: LinearLayout? = null
    private var tvAppointAmount: TextView? = null
    private var tvAppointAmountMsg: TextView? = null
    private var tvAppointAmountUse: TextView? = null

    // E币抵扣
    private var orderLyEbi: RelativeLayout? = null
    private var tvEbiBalance: TextView? = null
    private var tvEbiDeduct: TextView? = null
    private var tbnEbi: ToggleButton? = null

    // 实付金额
    private var tvRealPay: TextView? = null
    private var tvPay: TextView? = null
    private var chooseMorePayWay: TextView? = null

    // 查看订单明细
    private var orderLyDetail: RelativeLayout? = null

    //油量差额
    private var clOilDifference: ConstraintLayout? = null
    private var tvOilDifferenceAmount: TextView? = null //油量差值费
    private var tvOilDeductionAmount: TextView? = null //抵扣
    private var tvOilRefundAmount: TextView? = null //还车退款金额

    private var feeDetailAdapter: FeeDetailAdapter? = null
    private var dailyOrderPayViewModule: DailyOrderPayViewModule? = null

    //相关数据
    private var orderPaymentDetailsInfo: OrderPaymentDetailsInfo? = null

    /**
     * Loaded once from assets in initView and applied to the four amount TextViews.
     */
    private var blodTypeFace: Typeface? = null


    /**
     * Filled only through addData. Entry i of childList holds the children of entry i here.
     */
    private var groupList: java.util.ArrayList<TitleDetail>? = null
    private var childList: java.util.ArrayList<java.util.ArrayList<TitleDetail>>? = null

    /**
     * Taken from each details response. When amountType is 1, the pay controls post this id
     * straight to the bill LiveData instead of asking the view model for a new bill.
     */
    private var billId: Long = 0

    /**
     * Binds views, then issues the first details query, then attaches observers and click streams.
     * The query can be sent before initData observes showPayDetailLiveData because LiveData
     * delivers its latest value to an observer once that observer becomes active.
     */
    override fun initView() {
        arguments?.let {
            // The safe cast yields null when the argument is missing. In that case orderSeq stays
            // null and the force-unwrap in the first query fails.
            orderInfo = it.getSerializable("orderInfo") as OrderInfo?
        }
        orderInfo?.let { orderSeq = it.orderSeq }
        //页面进来就要请求：订单金额
        setTitleText("支付")
        dailyOrderPayViewModule = DailyOrderPayViewModule(_mActivity)

        // Typeface.createFromAsset throws if the font file is absent from the assets folder.
        blodTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")

        backIcon = view?.findViewById(R.id.back_icon)
        //实付款金额
        tvRealAmount = view?.findViewById(R.id.tv_real_amount)
        // 优惠券
        ryFeeDetail = view?.findViewById(R.id.ry_fee_detail)
        orderLyFeeDetail = view?.findViewById(R.id.order_ly_fee_detail_daily)
        orderFeeDetailListview = view?.findViewById(R.id.order_fee_detail_listview)
        totalTimeTitle = view?.findViewById(R.id.tv_total_time_title)
        orderTvTotalTime = view?.findViewById(R.id.order_tv_total_time)
        lyCouponInfo = view?.findViewById(R.id.ly_coupon_info)
        tvBackCouponAmount = view?.findViewById(R.id.tv_back_coupon_amount)
        tvCouponAmount = view?.findViewById(R.id.tv_coupon_amount)
        //使用车卡金额
        lyUserCardInfo = view?.findViewById(R.id.ly_user_card_info)
        tvCardAmount = view?.findViewById(R.id.card_amount)
        // 公司支付
        orderRyEnterprise = view?.findViewById(R.id.order_ly_enterprise)
        tvNoReason = view?.findViewById(R.id.order_tv_no_reason)
        orderTvEnterpriseMeg = view?.findViewById(R.id.order_tv_enterprise_meg)
        orderTbEnterprise = view?.findViewById(R.id.order_tb_enterprise)
        // 预约提车押金
        viewLine = view?.findViewById(R.id.view_line)
        orderLyAppoint = view?.findViewById(R.id.order_ly_appoint)
        tvAppointAmount = view?.findViewById(R.id.tv_appoint_amount)
        tvAppointAmountMsg = view?.findViewById(R.id.tv_appoint_amount_msg)
        tvAppointAmountUse = view?.findViewById(R.id.tv_appoint_amount_use)
        // E币抵扣
        orderLyEbi = view?.findViewById(R.id.order_ly_ebi)
        tvEbiBalance = view?.findViewById(R.id.order_tv_ebi_balance)
        tvEbiDeduct = view?.findViewById(R.id.order_tv_ebi_deduct)
        tbnEbi = view?.findViewById(R.id.order_tbn_ebi)
        // 实付金额
        tvRealPay = view?.findViewById(R.id.tv_real_pay)
        tvPay = view?.findViewById(R.id.tv_pay)
        chooseMorePayWay = view?.findViewById(R.id.choose_more_pay_way)
        // 查看订单明细
        orderLyDetail = view?.findViewById(R.id.order_ly_mingxi)

        //油量差额
        clOilDifference = view?.findViewById(R.id.clOilDifference)
        tvOilDifferenceAmount = view?.findViewById(R.id.tvOilDifferenceAmount)
        tvOilDeductionAmount = view?.findViewById(R.id.tvOilDeductionAmount)
        tvOilRefundAmount = view?.findViewById(R.id.tvOilRefundAmount)


        //数字使用黑体
        tvRealAmount?.typeface = blodTypeFace
        tvCouponAmount?.typeface = blodTypeFace
        tvRealPay?.typeface = blodTypeFace
        tvCardAmount?.typeface = blodTypeFace
        feeDetailAdapter = FeeDetailAdapter(_mActivity)
        // agencyId in these preferences decides whether the enterprise row is hidden, and it is
        // copied into enterprise charges.
        mSharedPreferences = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE)

        groupList = ArrayList<TitleDetail>()
        childList = ArrayList<ArrayList<TitleDetail>>()

        // First details request. Its answer arrives in the showPayDetailLiveData observer, which
        // fills the whole screen; until then orderPaymentDetailsInfo stays null.
        dailyOrderPayViewModule?.queryOrderPaymentDetailsInfo(orderSeq!!, "-1", 0, 2, chooseMode, -2, -1)
        initData()
        initClickEvent()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // Shows any view-model message as a toast. ebiClick also posts to this LiveData itself to
        // reuse the toast.
        dailyOrderPayViewModule?.messageLiveData?.observe(this, Observer { msg ->
            ToastNoicon.getToastView(_mActivity, msg)
        })
        // Translates the view model's progress flag into loading events on the bus: one
        // constructor form for showing, another for hiding.
        dailyOrderPayViewModule?.showProgressDialogLiveData?.observe(this, Observer { isShow ->
            if (isShow) {
                BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
            } else {
                BusManager.getBus().post(BaseLoadingEvent(0, 0))
            }

        })
        // Opens login and leaves this screen.
        dailyOrderPayViewModule?.toLoginLiveData?.observe(this, Observer {
            RouteUtils.startLoginActivity(_mActivity)
            _mActivity.onBackPressed()
        })

        // Cashier path from the "more pay ways" link. Unlike billIdSuccessLiveData, it always
        // opens PayMethodsFragment, whatever payBtnType or densityFreeOpen hold. chooseMorePayWay
        // posts here directly when amountType is 1.
        dailyOrderPayViewModule?.billIdSuccessMoreLiveData?.observe(this, Observer { billId ->
            var chargeAccountInput = ChargeAccountInput()
            chargeAccountInput.chargeType = 4
            // With enterprise checked, the whole real payment goes into eamount and amount is "0".
            // Otherwise amount is the real payment and eamount the coin deduction. Example:
            // realPayAmount 35.5 and coinDeductibleAmount 4 give "0"/"35.5" for enterprise and
            // "35.5"/"4.0" for personal, since Float.toString keeps ".0".
            if (orderTbEnterprise!!.isChecked) {
                chargeAccountInput.agencyId = mSharedPreferences!!.getString("agencyId", "")
                chargeAccountInput.amount = "0"
                chargeAccountInput.eamount = orderPaymentDetailsInfo?.realPayAmount.toString()
            } else {
                chargeAccountInput.amount = orderPaymentDetailsInfo?.realPayAmount.toString()
                chargeAccountInput.eamount = orderPaymentDetailsInfo?.coinDeductibleAmount.toString()
            }
            chargeAccountInput.orderSeq = orderSeq
            chargeAccountInput.payType = 3
            chargeAccountInput.couponSeq = "-1"
            chargeAccountInput.billPaymentId = billId
            chargeAccountInput.advanceAmount = orderPaymentDetailsInfo?.prePayDeductibleAmount.toString()
            chargeAccountInput.couponDiscount = orderPaymentDetailsInfo?.couponDeductibleAmount.toString()
            // The force-unwraps need a loaded details object, so this path only works after
            // showPayDetailLiveData has delivered.
            chargeAccountInput.realPayment = orderPaymentDetailsInfo?.realPayAmount!!
            chargeAccountInput.userCardNo = orderPaymentDetailsInfo?.userCardNo!!.toInt()
            // On this cashier path the card discount, activity card and card amount are fixed to
            // 0, -1 and 0, while pay() passes userCardDeductibleAmount instead.
            chargeAccountInput.cardDiscountAmount = 0f
            chargeAccountInput.activityCardId = -1
            chargeAccountInput.cardAmount = 0f
            BusManager.getBus().post(StartMainBrotherFragmentEvent(PayMethodsFragment.newInstance(chargeAccountInput, 0)))
        })


        // Chooses between direct and cashier payment. payBtnType is 0 when enterprise is checked
        // or the real payment is 0; densityFreeOpen is true for password-free accounts. Example:
        // realPayAmount 20, enterprise off and densityFree 0 give payBtnType 1 and densityFreeOpen
        // false, so the cashier opens. realPayAmount 0 gives payBtnType 0, so pay() runs with
        // payType 3.
        dailyOrderPayViewModule?.billIdSuccessLiveData?.observe(this, Observer { billId ->
            if (payBtnType == 0 || densityFreeOpen) {
                pay(billId)
            } else {
                var chargeAccountInput = ChargeAccountInput()
                chargeAccountInput.chargeType = 4
                if (orderTbEnterprise!!.isChecked) {
                    chargeAccountInput.agencyId = mSharedPreferences!!.getString("agencyId", "")
                    chargeAccountInput.amount = "0"
                    chargeAccountInput.eamount = orderPaymentDetailsInfo?.realPayAmount.toString()
                } else {
                    chargeAccountInput.amount = orderPaymentDetailsInfo?.realPayAmount.toString()
                    chargeAccountInput.eamount = orderPaymentDetailsInfo?.coinDeductibleAmount.toString()
                }
                chargeAccountInput.orderSeq = orderSeq
                chargeAccountInput.payType = 3
                chargeAccountInput.couponSeq = "-1"
                chargeAccountInput.billPaymentId = billId
                chargeAccountInput.advanceAmount = orderPaymentDetailsInfo?.prePayDeductibleAmount.toString()
                chargeAccountInput.couponDiscount = orderPaymentDetailsInfo?.couponDeductibleAmount.toString()
                chargeAccountInput.realPayment = orderPaymentDetailsInfo?.realPayAmount!!
                chargeAccountInput.userCardNo = orderPaymentDetailsInfo?.userCardNo!!.toInt()
                chargeAccountInput.cardDiscountAmount = orderPaymentDetailsInfo?.userCardDeductibleAmount!!
                chargeAccountInput.cardDiscountAmount = 0f
                chargeAccountInput.activityCardId = -1
                chargeAccountInput.cardAmount = 0f
                BusManager.getBus().post(StartMainBrotherFragmentEvent(PayMethodsFragment.newInstance(chargeAccountInput, 0)))
            }
        })

        dailyOrderPayViewModule?.showPayDetailLiveData?.observe(this, Observer { orderPaymentDetailsInfo ->
            orderPaymentDetailsInfo?.let {
                this.orderPaymentDetailsInfo = it
                // chooseMode and billId from the response are what the next request and the
                // amountType 1 shortcuts use.
                chooseMode = it.chooseMode
                billId = orderPaymentDetailsInfo.billId

                //实付款金额

                val realPayAmount = orderPaymentDetailsInfo?.amountType == 1
                if (realPayAmount) {
                    val subZeroAndDot = Tools.subZeroAndDot(orderPaymentDetailsInfo?.rentAmount ?: 0f)
                    val SpanString = SpannableString(subZeroAndDot)
                    tvRealAmount?.text = SpanString
                } else {
                    if (orderPaymentDetailsInfo?.standardFeeInfo != null) {
                        val subZeroAndDot = Tools.subZeroAndDot(orderPaymentDetailsInfo?.standardFeeInfo?.rentAmount
                                ?: 0f)
                        val SpanString = SpannableString(subZeroAndDot)
                        tvRealAmount?.text = SpanString
                    }
                }
                //费用明细
                var mArrayList = ArrayList<DetailInfo>()
                // Fee rows exclude priceDetailType 2. A null or empty feeDetails leaves the
                // adapter and the box height as they were. If every item is type 2, the filtered
                // list has size 0 and the box takes the 126dp height of the else branch.
                orderPaymentDetailsInfo.feeDetails?.let {
                    if (it.isNotEmpty()) {
                        for (item in it) {
                            if (item.priceDetailType != 2) {
                                mArrayList.add(item)
                            }
                        }
                        feeDetailAdapter?.setDate(mArrayList)
                        orderFeeDetailListview?.adapter = feeDetailAdapter

                        // The cast requires order_ly_fee_detail_daily to sit in a RelativeLayout;
                        // any other parent type throws ClassCastException here.
                        val params = orderLyFeeDetail?.getLayoutParams() as RelativeLayout.LayoutParams
                        // The box height grows by step: 1 item gives 32dp, 2 give 63dp, 3 give
                        // 95dp, and 0 or 4+ items give 126dp.
                        when (mArrayList?.size) {
                            1 -> {
                                params.height = Tools.dip2px(_mActivity, 32f)
                            }
                            2 -> {
                                params.height = Tools.dip2px(_mActivity, 63f)
                            }
                            3 -> {
                                params.height = Tools.dip2px(_mActivity, 95f)
                            }
                            else -> {
                                params.height = Tools.dip2px(_mActivity, 126f)
                            }
                        }
                        orderLyFeeDetail?.setLayoutParams(params)
                    }
                }

                //订单时长
                orderTvTotalTime?.let {
                    // costTime is force-unwrapped, so a response without it throws here. The value
                    // is formatted as minutes.
                    val i = orderPaymentDetailsInfo.costTime!!
                    it.text = Tools.formatMinutesTime(i)
                }

                //优惠券
                if (orderPaymentDetailsInfo?.dailyRentDto != null) {
                    val couponStatus = orderPaymentDetailsInfo?.dailyRentDto?.couponUseStatus == 1
                    if (couponStatus) {
                        lyCouponInfo?.visibility = View.VISIBLE
                        val amount = orderPaymentDetailsInfo?.dailyRentDto?.preCouponDeductionAmount
                                ?: 0f
                        var preCouponDeductionAmount = Tools.subZeroAndDot(amount)
                        val SpanString = SpannableString(preCouponDeductionAmount)

                        // String concatenation calls toString on the SpannableString, so the
                        // TextView receives a plain String.
                        tvCouponAmount?.text = "+" + SpanString + "元"

                        // Formats the same amount a second way for the refund message. %s prints
                        // the Float, and stripTrailingZeros plus toPlainString drops zeros without
                        // exponent form. Example: 5.0 becomes "5", 12.5 stays "12.5", and 10.0
                        // becomes "10" rather than "1E+1".
                        var decimalF1 = String.format("%s", amount)
                        var decimalF = BigDecimal(decimalF1).stripTrailingZeros().toPlainString()
                        tvBackCouponAmount?.text = resources.getString(R.string.coupon_msg) + decimalF + "元"
                    } else {
                        lyCouponInfo?.visibility = View.GONE
                    }
                } else {
                    lyCouponInfo?.visibility = View.GONE
                }

                //使用车卡金额
                if (orderPaymentDetailsInfo?.dailyRentDto != null) {
                    // The card row uses the same rule as the coupon row: dailyRentDto present and
                    // cardUseStatus 1.
                    val cardUseStatus: Boolean = orderPaymentDetailsInfo?.dailyRentDto?.cardUseStatus == 1
                    if (cardUseStatus) {
                        lyUserCardInfo?.visibility = View.VISIBLE
                        val amount = orderPaymentDetailsInfo?.dailyRentDto?.preCardDeductionAmount
                                ?: 0f
                        val preCardDeductionAmount = Tools.subZeroAndDot(amount)
                        val SpanString = SpannableString(preCardDeductionAmount)
                        tvCardAmount?.text = "+" + SpanString + "元"
                    } else {
                        lyUserCardInfo?.visibility = View.GONE
                    }
                } else {
                    lyUserCardInfo?.visibility = View.GONE
                }

                //公司支付
                val agencyId = mSharedPreferences?.getString("agencyId", "")
                if (agencyId == "00" && orderPaymentDetailsInfo?.isEnableEnterprisePay == 0) {
                    orderRyEnterprise?.visibility = View.GONE
                    orderTbEnterprise?.isChecked = false
                } else {
                    when {
                        // When enterprise pay is enabled, the toggle keeps its current state.
                        // Checked hides and clears E-coin, because the two are exclusive;
                        // unchecked shows the E-coin row. When it is not enabled, the toggle is
                        // forced off and disabled.
                        orderPaymentDetailsInfo?.isEnableEnterprisePay == 1 -> orderTbEnterprise?.let {
                            if (it.isChecked) {
                                orderTbEnterprise?.isEnabled = true
                                orderTvEnterpriseMeg?.visibility = View.VISIBLE
                                orderLyEbi?.visibility = View.GONE
                                tbnEbi?.isChecked = false
                            } else {
                                orderTbEnterprise?.isEnabled = true
                                orderTvEnterpriseMeg?.visibility = View.GONE
                                orderLyEbi?.visibility = View.VISIBLE
                            }
                        }
                        else -> {
                            orderTbEnterprise?.isChecked = false
                            orderTbEnterprise?.isEnabled = false
                            orderTvEnterpriseMeg?.visibility = View.GONE
                            orderLyEbi?.visibility = View.VISIBLE
                        }
                    }
                    // The reason text is set only in this branch; when the row is hidden it keeps
                    // its previous text.
                    tvNoReason?.text = orderPaymentDetailsInfo?.reason
                }

                //预约提车押金
                if (orderPaymentDetailsInfo.prePayAmount == 0f) {
                    orderLyAppoint?.visibility = View.GONE
                    viewLine?.visibility = View.GONE
                } else {
                    orderLyAppoint?.visibility = View.VISIBLE
                    viewLine?.visibility = View.VISIBLE
                    // 预约提车押金
                    tvAppointAmount?.text = Tools.subZeroAndDot(orderPaymentDetailsInfo.prePayAmount) + "元"
                    //预约提车押金使用
                    tvAppointAmountUse?.text = "-" + Tools.subZeroAndDot(orderPaymentDetailsInfo.prePayDeductibleAmount) + "元"
                    //预约提车押金可退款
                    val toDouble = orderPaymentDetailsInfo.prePayAmount - orderPaymentDetailsInfo.prePayDeductibleAmount
                    if (BigDecimal(toDouble.toDouble()).compareTo(BigDecimal.ZERO) == 1) {
                        tvAppointAmountMsg?.visible()
                        tvAppointAmountMsg?.text = "剩余预付款" + Tools.subZeroAndDot(toDouble) + "元将原路返回您的支付账户"
                    } else {
                        tvAppointAmountMsg?.gone()
                    }
                }

                //油量差额
                val oilBackInfo = orderPaymentDetailsInfo?.oilBackInfo
                // Reset to hidden on every redraw, so the fuel block shows only when this
                // response's oilDiffAmount parses to more than zero. A non-numeric oilDiffAmount
                // makes the BigDecimal constructor throw.
                clOilDifference?.visibility = View.GONE
                oilBackInfo?.let { oilDifferenceInfo ->
                    oilDifferenceInfo.oilDiffAmount?.let { oilDiffAmount ->
                        if (BigDecimal(oilDiffAmount).compareTo(BigDecimal.ZERO) == 1) {
                            clOilDifference?.visibility = View.VISIBLE
                            tvOilDifferenceAmount?.let {
                                it.text = "${Tools.getDecimalF(oilDifferenceInfo.oilDiffAmount?.toFloat() ?: "0".toFloat())}元"
                            }
                            // Zero deduction shows the whole oilBackAmount as a refund. A nonzero
                            // deduction shows the deduction, and the refund line appears only when
                            // the deduction differs from the difference. Example: difference 30
                            // and deduction 30 hide the line; difference 30, deduction 20 and back
                            // 10 show the 10 as the remaining refund. A null deductionAmount
                            // leaves both lines as they were.
                            oilDifferenceInfo.deductionAmount?.let {
                                if (BigDecimal(it).compareTo(BigDecimal.ZERO) == 0) {
                                    oilDifferenceInfo.oilBackAmount?.let {
                                        tvOilDeductionAmount?.let {
                                            it.text = "退${Tools.getDecimalF((oilDifferenceInfo.oilBackAmount
                                                    ?: "0").toFloat())}元"
                                        }
                                        tvOilRefundAmount?.let {
                                            it.text = "将原路退还至支付账户"
                                            it.visibility = View.VISIBLE
                                        }
                                    }
                                } else {
                                    tvOilDeductionAmount?.let {
                                        it.text = "抵扣${Tools.getDecimalF((oilDifferenceInfo.deductionAmount
                                                ?: "0").toFloat())
                                        }元"
                                    }
                                    // Here `it` is deductionAmount from the outer let at 449, not
                                    // the TextView of the block above, so this compares the
                                    // deduction with the full difference.
                                    if (BigDecimal(oilDiffAmount).compareTo(BigDecimal(it)) == 0) {
                                        tvOilRefundAmount?.visibility = View.GONE
                                    } else {
                                        oilDifferenceInfo.oilBackAmount?.let {
                                            tvOilRefundAmount?.let {
                                                it.text = "剩余油量差值费${Tools.getDecimalF((oilDifferenceInfo.oilBackAmount
                                                        ?: "0").toFloat())
                                                }元将原路退还至支付账户"
                                            }
                                            tvOilRefundAmount?.visibility = View.VISIBLE
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                //E币抵扣
                val subZeroAndDot = Tools.subZeroAndDot(orderPaymentDetailsInfo.rentMins)
                val SpanString1 = SpannableString(subZeroAndDot)
                tvEbiBalance?.text = "账户余额" + SpanString1 + "E币"
                if (tbnEbi!!.isChecked) {
                    tvEbiDeduct?.visibility = View.VISIBLE
                    tvEbiDeduct?.text = "-" + Tools.subZeroAndDot(orderPaymentDetailsInfo.coinDeductibleAmount) + "元"
                } else {
                    tvEbiDeduct?.visibility = View.GONE
                }

                //实付款金额
                orderTbEnterprise?.let {
                    if (it.isChecked) {
                        tvRealPay?.text = "0"
                        payBtnType = 0
                    } else {
                        orderPaymentDetailsInfo?.realPayAmount?.let {
                            if (it == 0f) {
                                tvRealPay?.text = "0"
                                payBtnType = 0
                            } else {
                                val realPayAmount = Tools.getDecimalF(orderPaymentDetailsInfo?.realPayAmount
                                        ?: 0f)
                                tvRealPay?.text = realPayAmount
                                payBtnType = 1
                            }
                        }
                    }
                }

                // Cleared on every redraw. It becomes true only for a nonzero real payment with
                // enterprise off and densityFree 1, which also switches the button label and shows
                // the more-ways link.
                densityFreeOpen = false
                orderPaymentDetailsInfo?.realPayAmount?.let {
                    if (it == 0f) {
                        tvPay?.text = "去支付"
                        chooseMorePayWay?.visibility = View.GONE
                    } else {
                        orderTbEnterprise?.let {
                            if (it.isChecked) {
                                //是公司支付
                                tvPay?.text = "去支付"
                                chooseMorePayWay?.visibility = View.GONE
                            } else {
                                if (orderPaymentDetailsInfo?.densityFree == 1) {
                                    densityFreeOpen = true
                                    tvPay?.text = "免密支付"
                                    chooseMorePayWay?.visibility = View.VISIBLE
                                } else {
                                    tvPay?.text = "去支付"
                                    chooseMorePayWay?.visibility = View.GONE
                                }
                            }
                        }
                    }
                }
            }
        })
        dailyOrderPayViewModule?.showEbiViewLiveData?.observe(this, Observer { rentMins ->

        })
        // Leaves the screen at once. The event and the evaluation screen follow 600 ms later, when
        // this fragment has already been popped; toCarEvaluateNative reads only _mActivity and
        // orderInfo, not views. rentMethod 3 also refreshes the appointment order data.
        dailyOrderPayViewModule?.paySuccessLiveData?.observe(this, Observer {
            if (orderInfo != null && orderInfo!!.rentMethod == 3) {
                BusManager.getBus().post(RefreshAppointOrderDataEvent(null))
            }
            Handler().postDelayed({
                BusManager.getBus().post(PayFinishEvent())
                toCarEvaluateNative()
            }, 600)
            _mActivity.onBackPressed()
        })
    }

    /**
     * Each click stream takes the first click per second, subscribes on the UI scheduler as
     * RxBinding requires, and is disposed at ON_DESTROY.
     */
    private fun initClickEvent() {
        backIcon?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui).
                    `as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).
                    subscribe {
                        pop()
                    }
        }
        orderTbEnterprise?.let {
            // A ToggleButton flips its checked state before click listeners run, so
            // enterpriseClick reads the new state.
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui).
                    `as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).
                    subscribe {
                        enterpriseClick()
                    }
        }
        tbnEbi?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui).
                    `as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).
                    subscribe {
                        ebiClick()
                    }
        }
        orderLyDetail?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui).
                    `as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).
                    subscribe {
                        // Opens the fee detail screen with orderSeq, or an empty string when it is
                        // null.
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(DailyFeeDetailFragment.newInstance(orderSeq
                                ?: "")))
                    }
        }

        chooseMorePayWay?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui).
                    `as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).
                    subscribe {
                        // Throws if pressed before the details load, unlike the pay button, which
                        // checks for null. amountType 1 reuses billId through
                        // billIdSuccessMoreLiveData, so it opens the cashier as well.
                        if (orderPaymentDetailsInfo!!.amountType == 1) {
                            dailyOrderPayViewModule?.billIdSuccessMoreLiveData?.postValue(billId)
                        } else {
                            dailyOrderPayViewModule?.chooseChargeModeForPayOrderByMore(orderSeq!!, chooseMode)
                        }
                    }
        }

        tvPay?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui).
                    `as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).
                    subscribe {
                        // With amountType 1 the stored billId is reused, and billIdSuccessLiveData
                        // decides between direct and cashier payment. Otherwise, or before the
                        // details load, the view model is asked for the charge mode. postValue
                        // delivers on the main thread later.
                        if (orderPaymentDetailsInfo != null && orderPaymentDetailsInfo!!.amountType == 1) {
                            dailyOrderPayViewModule?.billIdSuccessLiveData?.postValue(billId)
                        } else {
                            dailyOrderPayViewModule?.chooseChargeModeForPayOrder(orderSeq!!, chooseMode)
                        }
                    }
        }

    }

    //公司支付
    private fun enterpriseClick() {
        // Enterprise pay disabled: undo the toggle flip that the click just made.
        if (orderPaymentDetailsInfo?.isEnableEnterprisePay == 0) {
            orderTbEnterprise?.isChecked = false
        } else {
            if (orderTbEnterprise?.isChecked == true) {
                orderTvEnterpriseMeg?.visibility = View.VISIBLE
                orderLyEbi?.visibility = View.GONE
                tbnEbi?.isChecked = false
                payBtnType = 0

                couponSeq = "-1"
                dailyOrderPayViewModule?.refreshPayDetailNew(orderSeq!!, couponSeq, 0, 1, chooseMode, -1, -1)
            } else {
                orderTvEnterpriseMeg?.visibility = View.GONE
                orderLyEbi?.visibility = View.VISIBLE
                payBtnType = 1
                // Turning enterprise off turns E-coin back on, unless the balance is exactly 0f,
                // in which case E-coin is unchecked and disabled.
                if (orderPaymentDetailsInfo?.rentMins == 0f) {
                    tbnEbi?.isChecked = false
                    tbnEbi?.isEnabled = false
                } else {
                    tbnEbi?.isChecked = true
                    tbnEbi?.isEnabled = true
                }
                if (tbnEbi?.isChecked == true) {
                    dailyOrderPayViewModule?.refreshPayDetailNew(orderSeq!!, couponSeq, 1, 0, chooseMode, -1, -1)
                } else {
                    dailyOrderPayViewModule?.refreshPayDetailNew(orderSeq!!, couponSeq, 0, 0, chooseMode, -1, -1)
                }
            }
        }
    }

    //E币抵扣
    private fun ebiClick() {
        // A zero balance shows a toast and undoes the toggle flip. No refresh request is sent in
        // that case.
        if (orderPaymentDetailsInfo?.rentMins == 0f) {
            dailyOrderPayViewModule?.messageLiveData?.postValue("暂无E币")
            tbnEbi?.isChecked = false
        } else {
            if (tbnEbi?.isChecked == true) {
                tvEbiDeduct?.visibility = View.VISIBLE
                dailyOrderPayViewModule?.refreshPayDetailNew(orderSeq!!, couponSeq, 1, 0, chooseMode, -1, -1)
            } else {
                tvEbiDeduct?.visibility = View.GONE
                //公司支付
                if (orderTbEnterprise?.isChecked == true) {
                    dailyOrderPayViewModule?.refreshPayDetailNew(orderSeq!!, couponSeq, 0, 1, chooseMode, -1, -1)
                } else {
                    dailyOrderPayViewModule?.refreshPayDetailNew(orderSeq!!, couponSeq, 0, 0, chooseMode, -1, -1)
                }
            }
        }
    }

    /**
     * Direct payment through the view model. payType is 21 when password-free applies, otherwise
     * 3. Unlike the cashier paths, cardDiscountAmount carries userCardDeductibleAmount. The
     * force-unwraps require loaded details. The amount and eamount split follows the same
     * enterprise rule as the cashier paths.
     */
    private fun pay(billId: Long) {
        val chargeAccountInput = ChargeAccountInput()
        chargeAccountInput.chargeType = 4
        if (orderTbEnterprise!!.isChecked) {
            chargeAccountInput.agencyId = mSharedPreferences?.getString("agencyId", "")
            chargeAccountInput.amount = "0"
            chargeAccountInput.eamount = orderPaymentDetailsInfo?.realPayAmount.toString()
        } else {
            chargeAccountInput.amount = orderPaymentDetailsInfo?.realPayAmount.toString()
            chargeAccountInput.eamount = orderPaymentDetailsInfo?.coinDeductibleAmount.toString()
        }
        chargeAccountInput.orderSeq = orderSeq
        if (densityFreeOpen) {
            chargeAccountInput.payType = 21
        } else {
            chargeAccountInput.payType = 3
        }
        chargeAccountInput.couponSeq = "-1"
        chargeAccountInput.billPaymentId = billId
        chargeAccountInput.advanceAmount = orderPaymentDetailsInfo?.prePayDeductibleAmount.toString()
        chargeAccountInput.couponDiscount = orderPaymentDetailsInfo?.couponDeductibleAmount.toString()
        chargeAccountInput.userCardNo = orderPaymentDetailsInfo?.userCardNo!!.toInt()
        chargeAccountInput.cardDiscountAmount = orderPaymentDetailsInfo?.userCardDeductibleAmount!!
        chargeAccountInput.activityCardId = -1
        chargeAccountInput.cardAmount = 0f

        dailyOrderPayViewModule?.payOrder(chargeAccountInput)
    }

    /**
     * Copies friend element by element, so later changes to the caller's list do not reach
     * childList. Both lists must have been created in initView first.
     */
    private fun addData(group: TitleDetail, friend: ArrayList<TitleDetail>) {
        groupList!!.add(group)
        val child = ArrayList<TitleDetail>()
        for (i in 0 until friend.size) {
            child.add(friend.get(i))
        }
        childList!!.add(child)
    }


    /**
     * Records the order end time, with an empty string when orderInfo or its orderSeq is null. The
     * evaluation screen opens only for a non-null orderInfo whose own amountType is not 1; this is
     * orderInfo's field, not the details field. vehicleInfoDto and returnVehicleInfoDto are
     * dereferenced directly.
     */
    private fun toCarEvaluateNative() {
        val depositVM = DepositVM(_mActivity)
        depositVM.updateOrderEndTime(if (orderInfo == null || orderInfo!!.orderSeq == null) "" else orderInfo!!.orderSeq)
        if (orderInfo != null) {
            if (orderInfo!!.amountType != 1) {
                BusManager.getBus().post(StartMainBrotherFragmentEvent(CarEvaluateNativeFragment.newInstance(orderInfo,
                        ApiUtils.getClauseAddressByKey(_mActivity, "userEvaluate"),
                        orderInfo!!.orderSeq,
                        orderInfo!!.vehicleInfoDto.vehicleModelSeq,
                        orderInfo!!.vehicleInfoDto.vehicleNo,
                        orderInfo!!.returnVehicleInfoDto.returnStoreSeq,
                        orderInfo!!.returnVehicleInfoDto.returnStoreName,
                        orderInfo!!.returnVehicleInfoDto.returnWay)))
            }
        }
    }

    /**
     * Back first closes a showing popup and consumes the press. Otherwise the default back
     * handling runs.
     */
    override fun onBackPressedSupport(): Boolean {
        if (popupWindow != null) {
            if (popupWindow!!.isShowing) {
                popupWindow!!.dismiss()
                popupWindow = null
                return true
            }
        }
        return super.onBackPressedSupport()
    }

    @Subscribe
    fun paySuccess(paySuccessEvent: PaySuccessEvent) {
        // Reacts only to chargeType 4 with payStatus 0. Every ChargeAccountInput built here uses
        // chargeType 4.
        if (paySuccessEvent.chargeType == 4 && paySuccessEvent.payStatus == 0) {
            if (orderInfo != null) {
                if (orderInfo!!.rentMethod == 3) {
                    BusManager.getBus().post(RefreshAppointOrderDataEvent(null))
                }
            }
            BusManager.getBus().post(PayFinishEvent())
            // With true, popTo also removes this fragment, so the evaluation screen is started on
            // top of what lay beneath it.
            popTo(DailyOrderPayFragment::class.java, true)
            toCarEvaluateNative()
        }
    }
}
