/*
 * Shows the fees still owed on a store rental order and lets the user pay them or, when the order
 * status is 6, move on to evaluation. initView reads the contract id and status, starts a
 * split-order role lookup and a contract-info request, then registers observers and click
 * handlers. The contract-info observer sets newVersion before it requests the fee data. The fee
 * observer then fills two row lists, shows or hides the summary, prepay, refund and deduction
 * rows, and sets payBtnType, buttonType, addOilEb, addEleEb and backPreAmount for the pay step.
 * Tapping the main button posts the settlement order number, which becomes a ChargeAccountInput
 * sent to the view model or the embedded third-party payment fragment; a payment success pops this
 * screen and may open an evaluation screen.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StorePayFeeDetailAdapter
import com.telnerex.dalrebex_module_store.di.storeOrderKodeinModule
import com.telnerex.dalrebex_module_store.view.evaluate.fragment.SubmitEvaluationNewFragment
import com.telnerex.dalrebex_module_store.viewmodule.PayStoreOrderViewModule
import com.telnerex.dalrebex_module_store.viewmodule.StoreOrderViewModule
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.ChargeAccountInput
import com.telnerex.module_base.entity.DetailInfo
import com.telnerex.module_base.entity.Detailes
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.PaySuccessEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.pay.ThirdPaymentFragment
import com.telnerex.module_base.store_event.PayStoreOrderSuccessByEbEvent
import com.telnerex.module_base.storebean.SearchWaitPayContractFeeRes
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.viewmodule.CommonVm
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
import org.kodein.di.generic.instance

/**
 * 门店订单支付费用
 */
class PayStoreOrderFragment : BaseFragment() {
    /**
     * Found in initView through the fragment view and given a throttled click that pops this
     * fragment; stays null if the layout has no back_icon, and then no handler is attached.
     */
    private var backIcon: ImageView? = null
    /**
     * Child fragment hosted in flThirdPayment. It is created the first time a fee update shows an
     * outside payment amount, reused on later updates, and is the target of confirmPayment when
     * payBtnType is 1.
     */
    private var thirdPaymentFragment: ThirdPaymentFragment? = null
    /**
     * Resolved from the kodein container declared below. Fee data, payment results, loading state,
     * messages, login requests and contract info all reach this screen through its live data.
     */
    private val payStoreOrderViewModule: PayStoreOrderViewModule by instance()
    /**
     * Also resolved from kodein; here it only loads the evaluation reasons whose credit total
     * labels the evaluate button.
     */
    private val storeOrderViewModule: StoreOrderViewModule by instance()
    /**
     * Created on first use with the host activity; initView asks it whether the order is split
     * between an orderer and a renter, and initData observes the answer.
     */
    private val commonVm by lazy { CommonVm(_mActivity) }
    /**
     * Read from the arguments in initView and sent with every request and as orderSeq in the
     * payment input; stays empty if the fragment has no arguments bundle.
     */
    private var contractId: String = ""
    /**
     * Status 6 puts the screen in evaluation mode: no payment area, fees fetched with the no-pay
     * query, and the main button posts paySuccess directly. Any other value means payment mode.
     */
    private var orderStatus: Int = 0
    private var payBtnType: Int = 0//0E币或企业预付款支付，1第三方支付
    /**
     * Set by the fee observer: 1 in evaluation mode, 2 in payment mode. The main button posts
     * paySuccess for 1 and the settlement order number for any other value; before any fees arrive
     * it is 0 and the posted number is null, which the bill observer skips.
     */
    private var buttonType = 0
    /**
     * Latest fee response, null until the first one arrives. The role observer, the main button,
     * the E-coin toggle and both payment observers read this field, so each acts on the data
     * currently on screen.
     */
    private var waitPayContractFee: SearchWaitPayContractFeeRes? = null

    // 新老版本判断
    private var newVersion = true
    /**
     * DIN bold face loaded from assets in initView and applied by setBoldTypeFace to amount and
     * title texts.
     */
    private var boldTypeFace: Typeface? = null
    /**
     * DIN regular face, used for the coupon and card deduction amounts.
     */
    private var regularTypeFace: Typeface? = null
    /**
     * Adapter for payable fee rows (rent, oil and electricity difference, penalty, service,
     * discounted vehicle amount); attached to ry_get_fee only when at least one row exists.
     */
    private var feePayDetailAdapter: StorePayFeeDetailAdapter? = null
    /**
     * Adapter for ry_discount_fee; its rows are only built when newVersion is false.
     */
    private var feeDiscountDetailAdapter: StorePayFeeDetailAdapter? = null

    /**
     * Rows for the fee adapter, rebuilt on every fee update. Each DetailInfo holds a sub-list of
     * Detailes, a float total and a title.
     */
    private var detailsInfoList: MutableList<DetailInfo> = ArrayList()
    private var rentFeedetailsList: MutableList<Detailes> = ArrayList()
    /**
     * Holds the oil difference item and then, after being cleared again, the electricity
     * difference item within the same update.
     */
    private var oilFeedetailsList: MutableList<Detailes> = ArrayList()
    private var damageFeedetailsList: MutableList<Detailes> = ArrayList()
    private var serviceFeedetailsList: MutableList<Detailes> = ArrayList()
    /**
     * Receives at most one item per update: the first discount item with amountType 47 and a
     * positive unitPrice.
     */
    private var discountVehicleAmountList: MutableList<Detailes> = ArrayList()

    /**
     * Only filled in the old-version branch; in the new version it stays empty after the clear at
     * the start of each update, so no discount adapter is attached.
     */
    private var discountInfoList: MutableList<DetailInfo> = ArrayList() // 需要显示的折扣费用详情
    private var discountAmountList: MutableList<Detailes> = ArrayList() // 显示的折扣费用子类

    private var storeReduceList: MutableList<Detailes> = ArrayList()
    private var serviceReduceList: MutableList<Detailes> = ArrayList() // 存放客服折让

    /**
     * Copied from the fee data only when positive, and checked together with backPreAmount and
     * both E-coin strings to decide whether the refund block shows.
     */
    private var refundAccompanyingCardDays: Int = 0//退卡天数
    private var densityFreeOpen: Boolean = false

    /**
     * addOilEb 加油的E币数量
     * addEleEb 充电的E币数量
     */
    private var addOilEb: String = "0"
    /**
     * Both E-coin values stay "0" unless an update carries a positive total with amountType 14
     * (oil) or 26 (electricity). The pay step adds them as BigDecimal, so each must be a numeric
     * string.
     */
    private var addEleEb: String = "0"
    /**
     * Prepay amount minus prepay deducted amount, recomputed only when isEnableEnterprisePay is 1
     * or 2. Zero hides the prepay refund row and, together with the other refund values, the whole
     * refund block.
     */
    private var backPreAmount: BigDecimal = BigDecimal(0.0)

    /**
     * Set only when the buyer-info response reports isSeparate 2; otherwise it stays 0 and no
     * role-specific button changes apply.
     */
    private var currentUserRole = 0//订单拆分之后的，0未拆分，1下单人，2租车人

    /**
     * Child DI container built on first access: it inherits the parent's bindings and adds
     * storeOrderKodeinModule, which supplies the two view models injected above.
     */
    override val kodein by Kodein.lazy(false) {
        extend(parentKodein)
        import(storeOrderKodeinModule)
    }
    /**
     * Layout inflated by the base fragment. Several lookups below use no safe call, so those view
     * ids must exist in it.
     */
    override val layoutId: Int = R.layout.fragment_store_order_pay

    companion object {
        /**
         * Stores contractId and orderStatus under the keys initView reads back; orderStatus
         * defaults to 0, which means payment mode.
         */
        fun newInstance(
            contractId: String,
            orderStatus: Int = 0
        ): PayStoreOrderFragment {
            val args = Bundle()
            args.putString("contractId", contractId)
            args.putInt("orderStatus", orderStatus)
            val fragment = PayStoreOrderFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView() {
        arguments?.let {
            // contractId must be present whenever an arguments bundle exists, since a missing key
            // fails the !! here.
            contractId = it.getString("contractId")!!
            orderStatus = it.getInt("orderStatus")
        }
        // Page-view analytics with the screen title and the contract id.
        ToolsAnalysysBury.pageView(
            _mActivity,
            "订单费用",
            contractId
        )
        // Both fonts are created before setBoldTypeFace and the coupon and card text views use
        // them, so this order must stay.
        boldTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        regularTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Regular.otf")
        // Uses the fragment's view, which has to exist when initView runs; the requireView calls
        // below throw otherwise.
        backIcon = view?.findViewById(R.id.back_icon)
        feePayDetailAdapter = StorePayFeeDetailAdapter(_mActivity)
        feeDiscountDetailAdapter = StorePayFeeDetailAdapter(_mActivity)
        // Assigns boldTypeFace as it is at this moment, so it must run after the font is loaded
        // above.
        setBoldTypeFace()
        requireView().findViewById<TextView>(R.id.tv_coupon_amount)?.typeface =
            regularTypeFace
        requireView().findViewById<TextView>(R.id.tv_discount_amount)?.typeface =
            regularTypeFace
        // Both recyclers scroll vertically; their adapters are only set later, once fee or
        // discount rows exist.
        val feeLayoutManager = LinearLayoutManager(_mActivity).apply {
            this.orientation = RecyclerView.VERTICAL
        }
        requireView().findViewById<RecyclerView>(R.id.ry_get_fee)?.layoutManager = feeLayoutManager
        val discountLayoutManager = LinearLayoutManager(_mActivity).apply {
            this.orientation = RecyclerView.VERTICAL
        }
        requireView().findViewById<RecyclerView>(R.id.ry_discount_fee)?.layoutManager =
            discountLayoutManager
        // Starts the split-order role lookup. Its answer may come before or after the fee data, so
        // the role observer and the end of the fee observer both apply the role to the button
        // area.
        commonVm.getCarUserOrBuyerInfo(contractId)
        // Only fetches contract info; the fee query follows from the contractOrderInfo2 observer
        // once the order's app version is known.
        payStoreOrderViewModule.getContractInfo2(contractId)
        initData()
        initClickEvent()
    }

    /**
     * 设置DIN字体
     */
    private fun setBoldTypeFace() {
        // Each lookup uses a safe call, so a missing id is skipped instead of failing.
        requireView().findViewById<TextView>(R.id.tv_order_amount)?.typeface = boldTypeFace
        requireView().findViewById<TextView>(R.id.tv_total_amount)?.typeface = boldTypeFace
        requireView().findViewById<TextView>(R.id.tv_advance_title)?.typeface = boldTypeFace
        requireView().findViewById<TextView>(R.id.tv_enterprise_amount)?.typeface = boldTypeFace
        requireView().findViewById<TextView>(R.id.tvOilDeductionTitle)?.typeface = boldTypeFace
        requireView().findViewById<TextView>(R.id.tvOilDeductionAmount)?.typeface = boldTypeFace
        requireView().findViewById<TextView>(R.id.tvElectricityDeductionTitle)?.typeface =
            boldTypeFace
        requireView().findViewById<TextView>(R.id.tvElectricityDeductionAmount)?.typeface =
            boldTypeFace
        requireView().findViewById<TextView>(R.id.tv_amount)?.typeface = boldTypeFace
        requireView().findViewById<TextView>(R.id.tv_advance_back_title)?.typeface = boldTypeFace
        requireView().findViewById<TextView>(R.id.tv_advance_back_amount)?.typeface = boldTypeFace
        requireView().findViewById<TextView>(R.id.tv_oil_back_title)?.typeface = boldTypeFace
        requireView().findViewById<TextView>(R.id.tv_oil_back_amount)?.typeface = boldTypeFace
        requireView().findViewById<TextView>(R.id.tv_electricity_back_title)?.typeface = boldTypeFace
        requireView().findViewById<TextView>(R.id.tv_electricity_back_amount)?.typeface =
            boldTypeFace
        requireView().findViewById<TextView>(R.id.tv_card_back_title)?.typeface = boldTypeFace
        requireView().findViewById<TextView>(R.id.tv_card_back_amount)?.typeface = boldTypeFace
        requireView().findViewById<TextView>(R.id.tv_enterprise_title)?.typeface = boldTypeFace
        requireView().findViewById<TextView>(R.id.tv_enterprise_pay_amount)?.typeface =
            boldTypeFace
        requireView().findViewById<TextView>(R.id.tv_eb_title)?.typeface = boldTypeFace
        requireView().findViewById<TextView>(R.id.tv_e_amount)?.typeface = boldTypeFace
    }

    /**
     * Registers every live data observer with this fragment as lifecycle owner. LiveData delivers
     * only while the owner is active and hands the latest value on activation, so results of
     * requests fired earlier in initView are not lost.
     */
    private fun initData() {
        commonVm.getCarUserOrBuyerInfoResLiveData.observe(this, Observer {
            if (it != null) {
                // The elvis binds tighter than ==, so this reads (isSeparate ?: 1) == 2: a null
                // isSeparate counts as 1 and the order is treated as not split, leaving
                // currentUserRole at 0.
                if (it.isSeparate ?: 1 == 2) {
                    currentUserRole = it.currentUserRole ?: 0
                    // Fees may already be on screen; apply the role to the bottom area now.
                    if (waitPayContractFee != null) {
                        // Mirrors the role handling at the end of the fee observer, so the bottom
                        // area ends up the same whichever response arrives first.
                        if (orderStatus == 6) {
                            // Renter in evaluation mode loses the pay-way area; the orderer sees
                            // the main button relabelled as finished.
                            if (currentUserRole == 2) {
                                requireView().findViewById<LinearLayout>(R.id.ly_pay_way)?.gone()
                            } else if (currentUserRole == 1) {
                                requireView().findViewById<TextView>(R.id.tv_pay)?.text = "完成"
                            }
                        } else if (currentUserRole == 2) {
                            // Renter in payment mode: the button reads as waiting for the orderer
                            // to pay, payment options are hidden, and the button is disabled and
                            // dimmed to 30% opacity.
                            requireView().findViewById<TextView>(R.id.tv_pay)?.text = "待下单人补交"
                            requireView().findViewById<LinearLayout>(R.id.ly_pay_way)?.gone()
                            requireView().findViewById<TextView>(R.id.tv_pay)?.isEnabled = false
                            requireView().findViewById<TextView>(R.id.tv_pay)?.alpha = 0.3F
                        }
                    }
                }
            }
        })
        // Rebuilds the whole screen from each fee response, both the first query and every refresh
        // from the E-coin toggle. Steps run in order: payable rows, discount rows, summary rows,
        // total, prepay text, refunds and E-coins, deductions, card refund, separators, then the
        // bottom button and payment method.
        payStoreOrderViewModule.waitPayContractFeeLiveData.observe(this, Observer {
            if (it != null) {
                // Stored first, so later reads of the field in this pass and in click handlers use
                // this response.
                waitPayContractFee = it
                // Both row lists restart empty on every update, so rows from an earlier response
                // never remain.
                detailsInfoList.clear()
                discountInfoList.clear()
                rentFeedetailsList.clear()
                // A rent object is needed for any rent row; newVersion decides whether a zero rent
                // still gets one.
                if (waitPayContractFee?.rent != null) {
                    if (newVersion) {
                        // Parses as (non-empty and >0) or (non-empty and =0), so any non-empty
                        // rent of zero or more passes. Example: "0" gets a row here but not in the
                        // old-version branch. isEmpty runs first so BigDecimal never sees null or
                        // empty text; anything else must parse as a number.
                        if (!TextUtils.isEmpty(waitPayContractFee?.rent?.rentAmount) && BigDecimal(
                                waitPayContractFee?.rent?.rentAmount
                            ).compareTo(BigDecimal.ZERO) == 1 || !TextUtils.isEmpty(
                                waitPayContractFee?.rent?.rentAmount
                            ) && BigDecimal(
                                waitPayContractFee?.rent?.rentAmount
                            ).compareTo(BigDecimal.ZERO) == 0
                        ) {
                            if (!waitPayContractFee?.rent?.rentAmountItem.isNullOrEmpty()) {
                                // Each rent sub-item becomes a Detailes of amount and fee name.
                                // With no sub-items the row is still added, carrying only the rent
                                // total.
                                for (i in 0 until waitPayContractFee?.rent?.rentAmountItem!!.size) {
                                    val rentAmountItem =
                                        waitPayContractFee?.rent?.rentAmountItem!![i]
                                    rentFeedetailsList.add(
                                        Detailes(
                                            rentAmountItem.amount.toFloat(),
                                            rentAmountItem.feeName
                                        )
                                    )
                                }
                            }
                            detailsInfoList.add(
                                DetailInfo(
                                    rentFeedetailsList,
                                    waitPayContractFee?.rent?.rentAmount!!.toFloat(),
                                    "车辆租金"
                                )
                            )
                        }
                    } else {
                        // Old version: only a strictly positive rent creates a row, so "0" is left
                        // out.
                        if (!TextUtils.isEmpty(waitPayContractFee?.rent?.rentAmount) && BigDecimal(
                                waitPayContractFee?.rent?.rentAmount
                            ).compareTo(BigDecimal.ZERO) == 1
                        ) {
                            if (!waitPayContractFee?.rent?.rentAmountItem.isNullOrEmpty()) {
                                for (i in 0 until waitPayContractFee?.rent?.rentAmountItem!!.size) {
                                    val rentAmountItem =
                                        waitPayContractFee?.rent?.rentAmountItem!![i]
                                    rentFeedetailsList.add(
                                        Detailes(
                                            rentAmountItem.amount.toFloat(),
                                            rentAmountItem.feeName
                                        )
                                    )
                                }
                            }
                            detailsInfoList.add(
                                DetailInfo(
                                    rentFeedetailsList,
                                    waitPayContractFee?.rent?.rentAmount!!.toFloat(),
                                    "车辆租金"
                                )
                            )
                        }
                    }
                }
                oilFeedetailsList.clear()
                // Read once and reused further down, where amountType 14 on the same object
                // supplies the oil E-coin count instead of a fee row.
                val oilSubInfo = waitPayContractFee?.oilSubInfo
                if (oilSubInfo != null) {
                    // Only amountType 3 with a positive total gives an oil difference row, using
                    // the total both as its single sub-item and as the row total. Example:
                    // totalAmount "35.00" gives one sub-item 35.0 and a row of 35.0.
                    if (oilSubInfo.amountType == 3 && oilSubInfo.totalAmount != null && !TextUtils.isEmpty(
                            oilSubInfo.totalAmount
                        )
                    ) {
                        if (BigDecimal(oilSubInfo.totalAmount).compareTo(BigDecimal.ZERO) == 1) {
                            oilFeedetailsList.add(
                                Detailes(
                                    oilSubInfo.totalAmount.toFloat(),
                                    "油量差值费"
                                )
                            )
                            // The sub-list is copied into a new ArrayList because
                            // oilFeedetailsList is cleared and refilled for the electricity row
                            // right after.
                            detailsInfoList.add(
                                DetailInfo(
                                    ArrayList(oilFeedetailsList),
                                    oilSubInfo.totalAmount.toFloat(),
                                    "油量差值费"
                                )
                            )
                        }
                    }
                }
                oilFeedetailsList.clear()
                // Same pattern for electricity with amountType 25; amountType 26 on this object is
                // read later for the electricity E-coin count.
                val eleSubInfo = waitPayContractFee?.eleSubInfo
                if (eleSubInfo != null) {
                    if (eleSubInfo.amountType == 25 && eleSubInfo.totalAmount != null && !TextUtils.isEmpty(
                            eleSubInfo.totalAmount
                        )
                    ) {
                        if (BigDecimal(eleSubInfo.totalAmount).compareTo(BigDecimal.ZERO) == 1) {
                            oilFeedetailsList.add(
                                Detailes(
                                    eleSubInfo.totalAmount.toFloat(),
                                    "电量差值费"
                                )
                            )
                            detailsInfoList.add(
                                DetailInfo(
                                    oilFeedetailsList,
                                    eleSubInfo.totalAmount.toFloat(),
                                    "电量差值费"
                                )
                            )
                        }
                    }
                }
                damageFeedetailsList.clear()
                // Whenever a damage object exists, a penalty row is added, even with no sub-items
                // or a zero amount; damageAmount must be non-null or the !! fails.
                if (waitPayContractFee?.damage != null) {
                    if (waitPayContractFee?.damage?.damageAmountItem != null && !waitPayContractFee?.damage?.damageAmountItem.isNullOrEmpty()) {
                        for (i in 0 until waitPayContractFee?.damage?.damageAmountItem!!.size) {
                            val damageAmountItem =
                                waitPayContractFee?.damage?.damageAmountItem!![i]
                            // Penalty sub-items use each item's unitPrice, unlike rent sub-items,
                            // which use amount.
                            damageFeedetailsList.add(
                                Detailes(
                                    damageAmountItem.unitPrice.toFloat(),
                                    damageAmountItem.feeName
                                )
                            )
                        }
                    }
                    detailsInfoList.add(
                        DetailInfo(
                            damageFeedetailsList,
                            waitPayContractFee?.damage?.damageAmount!!.toFloat(),
                            "违约金"
                        )
                    )
                }
                serviceFeedetailsList.clear()

                // Each service part falls back to "0" when its object or amount is missing, so the
                // BigDecimal sum below always has text to parse for absent parts.
                val serviceAmount = if (waitPayContractFee?.service != null && !TextUtils.isEmpty(
                        waitPayContractFee?.service?.serviceAmount
                    )
                ) {
                    waitPayContractFee?.service?.serviceAmount
                } else {
                    "0"
                }
                val addServiceAmount = if (waitPayContractFee?.addService != null && !TextUtils.isEmpty(
                        waitPayContractFee?.addService?.serviceAmount
                    )
                ) {
                    waitPayContractFee?.addService?.serviceAmount
                } else {
                    "0"
                }
                val addOilServiceAmount = if (waitPayContractFee?.addOilServiceInfo != null && !TextUtils.isEmpty(
                        waitPayContractFee?.addOilServiceInfo?.totalAmount
                    )
                ) {
                    waitPayContractFee?.addOilServiceInfo?.totalAmount
                } else {
                    "0"
                }
                val addEleServiceAmount = if (waitPayContractFee?.addEleServiceInfo != null && !TextUtils.isEmpty(
                        waitPayContractFee?.addEleServiceInfo?.totalAmount
                    )
                ) {
                    waitPayContractFee?.addEleServiceInfo?.totalAmount
                } else {
                    "0"
                }
                val vipCharge = if (waitPayContractFee?.valueAddService != null && !TextUtils.isEmpty(
                        waitPayContractFee?.valueAddService?.serviceAmount
                    )
                ) {
                    waitPayContractFee?.valueAddService?.serviceAmount
                } else {
                    "0"
                }
                // Sum of five parts. Example: serviceAmount "10", addService "5.5", the rest
                // missing gives 10 + 5.5 + 0 + 0 + 0 = 15.5, which is positive, so a service row
                // of 15.5 is added. Its sub-list stays empty because nothing fills
                // serviceFeedetailsList.
                val service = BigDecimal(serviceAmount).add(BigDecimal(addServiceAmount))
                    .add(BigDecimal(addOilServiceAmount)).add(BigDecimal(addEleServiceAmount))
                    .add(BigDecimal(vipCharge))
                if (service.compareTo(BigDecimal.ZERO) == 1) {
                    detailsInfoList.add(
                        DetailInfo(
                            serviceFeedetailsList,
                            service.toFloat(),
                            "服务费"
                        )
                    )
                }
                // 过滤出扣减用车金额的折扣
                discountVehicleAmountList.clear()
                // Stays "0" unless a matching discount item is found below; the row is only added
                // when that item exists.
                var discountVehicleAmount = "0"
                // Only the first discount item with amountType 47 and a positive unitPrice is
                // taken, and break stops the scan there. An empty unitPrice is skipped; any other
                // must parse as a number.
                if (waitPayContractFee?.discount != null && waitPayContractFee?.discount?.discountAmountItem != null && !waitPayContractFee?.discount?.discountAmountItem.isNullOrEmpty() && waitPayContractFee?.discount!!.discountAmountItem.size > 0) {
                    for (i in 0 until waitPayContractFee?.discount!!.discountAmountItem.size) {
                        val item = waitPayContractFee?.discount?.discountAmountItem!![i]
                        if (item.amountType == 47 && !TextUtils.isEmpty(item.unitPrice) && BigDecimal(item.unitPrice).compareTo(
                                BigDecimal.ZERO
                            ) == 1
                        ) {
                            discountVehicleAmount = item.unitPrice
                            discountVehicleAmountList.add(
                                Detailes(
                                    item.unitPrice.toFloat(),
                                    item.feeName
                                )
                            )
                            break
                        }
                    }
                    // The break leaves at most one item here, so the row total equals that item's
                    // unitPrice.
                    if (discountVehicleAmountList.size > 0) {
                        detailsInfoList.add(
                            DetailInfo(
                                discountVehicleAmountList,
                                discountVehicleAmount.toFloat(),
                                "折扣用车金额调整"
                            )
                        )
                    }
                }
                // With no payable rows the adapter is left unattached and the fee separator is
                // hidden.
                if (!detailsInfoList.isNullOrEmpty()) {
                    feePayDetailAdapter?.setData(detailsInfoList)
                    requireView().findViewById<RecyclerView>(R.id.ry_get_fee)
                        ?.setAdapter(feePayDetailAdapter)
                } else {
                    requireView().findViewById<View>(R.id.line_fee)?.visibility = View.GONE
                }

                // 这里一些过滤和判断费用是否>0
                if (!newVersion) {
                    // Old version only: a positive discount serviceAmount is required, and then
                    // every discount item is listed with its name, price and amountType, without
                    // filtering.
                    discountAmountList.clear()
                    if (waitPayContractFee?.discount != null  && waitPayContractFee?.discount?.serviceAmount != null && !TextUtils.isEmpty(
                            waitPayContractFee?.discount?.serviceAmount
                        ) && BigDecimal(
                            waitPayContractFee?.discount?.serviceAmount
                        ).compareTo(BigDecimal.ZERO) == 1
                    ) {
                        if ((waitPayContractFee?.discount?.discountAmountItem != null && !waitPayContractFee?.discount?.discountAmountItem.isNullOrEmpty())) {
                            for (i in 0 until waitPayContractFee?.discount!!.discountAmountItem.size) {
                                val item = waitPayContractFee?.discount?.discountAmountItem!![i]
                                discountAmountList.add(
                                    Detailes(
                                        item.feeName,
                                        item.unitPrice.toFloat(),
                                        item.amountType
                                    )
                                )
                            }
                        }
                        // The row total is the discount serviceAmount, not the sum of the listed
                        // items.
                        discountInfoList.add(
                            DetailInfo(
                                discountAmountList,
                                waitPayContractFee?.discount?.serviceAmount!!.toFloat(),
                                "折扣/优惠抵扣"
                            )
                        )
                    }
                }
                storeReduceList.clear()
                serviceReduceList.clear()
                // In the new version discountInfoList is empty at this point, so this branch hides
                // line_fee instead of attaching the discount adapter.
                if (!discountInfoList.isNullOrEmpty()) {
                    feeDiscountDetailAdapter?.setData(discountInfoList)
                    requireView().findViewById<RecyclerView>(R.id.ry_discount_fee)
                        ?.setAdapter(feeDiscountDetailAdapter)
                } else {
                    requireView().findViewById<View>(R.id.line_fee)?.visibility = View.GONE
                }
                // Set to 1 as soon as any of the six summary rows below (coupon, card, vehicle
                // upgrade, store discount, service discount, supplement) is shown; it decides
                // whether line_discount shows.
                var moreHas = 0
                // Shown only when couponUseStatus is 2. The amount is turned into text and
                // normalised: "12.50" gives 12.5 and "12.5"; "10.00" strips to 1E+1, which
                // toPlainString prints as "10".
                if (waitPayContractFee?.coupon != null && waitPayContractFee?.coupon?.couponUseStatus == 2) {
                    requireView().findViewById<LinearLayout>(R.id.ly_coupon_info)?.visibility =
                        View.VISIBLE
                    val value = "${waitPayContractFee?.coupon?.couponDeductionAmount}"
                    val price = BigDecimal(value).stripTrailingZeros().toPlainString()
                    requireView().findViewById<TextView>(R.id.tv_coupon_amount)?.text =
                        "补交${price}元"
                    moreHas = 1
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ly_coupon_info)?.visibility =
                        View.GONE
                }
                // Same rule for the card, using cardUseStatus 2 and the same normalisation.
                if (waitPayContractFee?.card != null && waitPayContractFee?.card?.cardUseStatus == 2) {
                    requireView().findViewById<LinearLayout>(R.id.ly_discount_info)?.visibility =
                        View.VISIBLE
                    val value = "${waitPayContractFee?.card?.cardDeductionAmount}"
                    val price = BigDecimal(value).stripTrailingZeros().toPlainString()
                    requireView().findViewById<TextView>(R.id.tv_discount_amount)?.text =
                        "补交${price}元"
                    moreHas = 1
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ly_discount_info)?.visibility =
                        View.GONE
                }
                // This row and the two after it show only for a non-empty, positive amount, with a
                // minus sign before the server's text and the currency unit after; their lookups
                // have no safe call, so these ids are required.
                if (!TextUtils.isEmpty(waitPayContractFee?.reduceUpgradeVehicleAmount) && BigDecimal(
                        waitPayContractFee?.reduceUpgradeVehicleAmount
                    ).compareTo(BigDecimal.ZERO) == 1
                ) {
                    requireView().findViewById<LinearLayout>(R.id.ly_vehicle_update).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_vehicle_update_amount).text =
                        "-" + waitPayContractFee?.reduceUpgradeVehicleAmount + "元"
                    moreHas = 1
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ly_vehicle_update).visibility =
                        View.GONE
                }
                if (!TextUtils.isEmpty(waitPayContractFee?.storeDiscountTotalAmount) && BigDecimal(
                        waitPayContractFee?.storeDiscountTotalAmount
                    ).compareTo(BigDecimal.ZERO) == 1
                ) {
                    requireView().findViewById<LinearLayout>(R.id.ly_store_info).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_store_amount).text =
                        "-" + waitPayContractFee?.storeDiscountTotalAmount + "元"
                    moreHas = 1
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ly_store_info).visibility =
                        View.GONE
                }
                if (!TextUtils.isEmpty(waitPayContractFee?.customerDiscountTotalAmount) && BigDecimal(
                        waitPayContractFee?.customerDiscountTotalAmount
                    ).compareTo(BigDecimal.ZERO) == 1
                ) {
                    requireView().findViewById<LinearLayout>(R.id.ly_service_info).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_service_amount).text =
                        "-" + waitPayContractFee?.customerDiscountTotalAmount + "元"
                    moreHas = 1
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ly_service_info).visibility =
                        View.GONE
                }
                // The supplement amount goes through Tools.subZeroAndDot before the unit is added,
                // and has no minus sign.
                if (!TextUtils.isEmpty(waitPayContractFee?.supplyAmount) && BigDecimal(
                        waitPayContractFee?.supplyAmount
                    ).compareTo(BigDecimal.ZERO) == 1
                ) {
                    requireView().findViewById<LinearLayout>(R.id.ly_add_info).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_add_amount).text =
                        Tools.subZeroAndDot(waitPayContractFee?.supplyAmount) + "元"
                    moreHas = 1
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ly_add_info).visibility =
                        View.GONE
                }
                // line_discount follows moreHas, so it appears whenever at least one summary row
                // is visible.
                if (moreHas != 0) {
                    requireView().findViewById<View>(R.id.line_discount).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<View>(R.id.line_discount).visibility = View.GONE
                }
                // The total is shown exactly as the server sends it, with the unit appended.
                requireView().findViewById<TextView>(R.id.tv_total_amount)?.text =
                    "${waitPayContractFee?.totalAmount}元"
                //判断企业预付款是否可用
                if (waitPayContractFee?.isEnableEnterprisePay == 1) {
                    // isEnableEnterprisePay 1 shows the prepay row with the enterprise title and
                    // hides the reason line; any other value hides the row and lets prePayDescType
                    // decide what appears.
                    requireView().findViewById<TextView>(R.id.tv_advance_title)?.text =
                        "企业已付预付款"
                    requireView().findViewById<TextView>(R.id.tv_enterprise_amount)?.text =
                        "-" + waitPayContractFee?.prePayAmount + "元"
                    requireView().findViewById<RelativeLayout>(R.id.ll_advance_amount)?.visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_EnableEnterprisePayReason)?.visibility =
                        View.GONE
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.ll_advance_amount)?.visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.tv_EnableEnterprisePayReason)?.visibility =
                        View.VISIBLE
                    // Codes 2 to 5 each set a reason why enterprise prepay cannot be used (not an
                    // enterprise member at order time, outside the payment window, low monthly
                    // balance, over the single-payment limit). Code 1 shows the prepay row with a
                    // plain title instead. Other codes hide the reason line.
                    when (waitPayContractFee?.prePayDescType) {
                        2 -> requireView().findViewById<TextView>(R.id.tv_EnableEnterprisePayReason)?.text =
                            "非下单时企业会员,无法使用企业预付款抵扣"
                        3 -> requireView().findViewById<TextView>(R.id.tv_EnableEnterprisePayReason)?.text =
                            "当前不在企业支付时段，无法使用企业预付款抵扣"
                        4 -> {
                            // Code 4 quotes the month's remaining balance, showing 0 when the
                            // server sends none.
                            if (!TextUtils.isEmpty(waitPayContractFee?.remainQuota)) {
                                requireView().findViewById<TextView>(R.id.tv_EnableEnterprisePayReason)?.text =
                                    "当月余额" + waitPayContractFee?.remainQuota + "元，余额不足，无法使用企业预付款抵扣"
                            } else {
                                requireView().findViewById<TextView>(R.id.tv_EnableEnterprisePayReason)?.text =
                                    "当月余额0元，余额不足，无法使用企业预付款抵扣"
                            }
                        }
                        5 -> requireView().findViewById<TextView>(R.id.tv_EnableEnterprisePayReason)?.text =
                            "超过单笔金额上限，无法使用企业预付款抵扣"
                        1 -> {
                            requireView().findViewById<TextView>(R.id.tv_advance_title)?.text =
                                "已付预付款"
                            requireView().findViewById<TextView>(R.id.tv_enterprise_amount)?.text =
                                "-" + "${waitPayContractFee?.prePayAmount}" + "元"
                            requireView().findViewById<RelativeLayout>(R.id.ll_advance_amount)?.visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_EnableEnterprisePayReason)?.visibility =
                                View.GONE
                        }
                        else -> requireView().findViewById<TextView>(R.id.tv_EnableEnterprisePayReason)?.visibility =
                            View.GONE


                    }
                }
                /**
                 * 补交金额
                 */
                if (TextUtils.isEmpty(waitPayContractFee?.supplyPayAmount)) {
                    // Supplementary payment amount: "0" when missing, otherwise reformatted by
                    // Tools.subZeroAndDot.
                    requireView().findViewById<TextView>(R.id.tv_amount)?.text = "0"
                } else {
                    requireView().findViewById<TextView>(R.id.tv_amount)?.text =
                        Tools.subZeroAndDot(waitPayContractFee?.supplyPayAmount)
                }
                /**
                 * 退回的预付款
                 */
                if (waitPayContractFee?.isEnableEnterprisePay == 1) {
                    /**
                     * 预付款减去预付款抵扣金额
                     */
                    backPreAmount =
                        BigDecimal(waitPayContractFee?.prePayAmount).subtract(BigDecimal(waitPayContractFee?.prePayDeductibleAmount))
                    // A zero difference hides the refund row. Example: prePayAmount "200" and
                    // prePayDeductibleAmount "150" give 50, shown as a refund of 50 with the
                    // number coloured; "150" and "150" give 0 and hide it. Both values are passed
                    // to BigDecimal directly, so both must be numeric text.
                    if (backPreAmount.compareTo(BigDecimal.ZERO) == 0) {
                        requireView().findViewById<RelativeLayout>(R.id.ry_advance_info)?.visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_advance_back_title)?.text =
                            "企业支付预付款"
                        val value =
                            "退<font color='#2C4155'>" + "$backPreAmount" + "</font>元"
                        // The styled text uses the Html.fromHtml overload with flags, which exists
                        // from Android N; on older versions this text is not set here.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            requireView().findViewById<TextView>(R.id.tv_advance_back_amount)?.text =
                                Html.fromHtml(
                                    value,
                                    Html.FROM_HTML_MODE_COMPACT
                                )
                        }

                        requireView().findViewById<RelativeLayout>(R.id.ry_advance_info)?.visibility =
                            View.VISIBLE

                    }
                } else if (waitPayContractFee?.isEnableEnterprisePay == 2) {
                    /**
                     * 预付款减去预付款抵扣金额
                     */
                    backPreAmount =
                        BigDecimal(waitPayContractFee?.prePayAmount).subtract(BigDecimal(waitPayContractFee?.prePayDeductibleAmount))
                    // isEnableEnterprisePay 2 computes the same difference; here the row is shown
                    // for any non-zero result and the title depends on prePayDescType, with 1
                    // giving the remaining-prepay wording.
                    if (backPreAmount.compareTo(BigDecimal.ZERO) == 0) {
                        requireView().findViewById<RelativeLayout>(R.id.ry_advance_info)?.visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<RelativeLayout>(R.id.ry_advance_info)?.visibility =
                            View.VISIBLE
                        if (waitPayContractFee?.prePayDescType == 1) {
                            requireView().findViewById<TextView>(R.id.tv_advance_back_title)?.text =
                                "剩余预付款"
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_advance_back_title)?.text =
                                "企业支付预付款"
                        }
                        val value =
                            "退<font color='#2C4155'>" + "$backPreAmount" + "</font>元"
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            requireView().findViewById<TextView>(R.id.tv_advance_back_amount)?.text =
                                Html.fromHtml(
                                    value,
                                    Html.FROM_HTML_MODE_COMPACT
                                )
                        }

                    }
                }
                /**
                 * 加油的E币
                 */
                if (oilSubInfo != null) {
                    // Oil E-coins come from the same oilSubInfo as the difference row, but need
                    // amountType 14; one object has one amountType, so a response yields either
                    // the oil difference row or this count.
                    if (oilSubInfo.amountType == 14 && oilSubInfo.totalAmount != null && !TextUtils.isEmpty(
                            oilSubInfo.totalAmount
                        )
                    ) {
                        if (BigDecimal(oilSubInfo.totalAmount).compareTo(BigDecimal.ZERO) == 1) {
                            this.addOilEb = oilSubInfo.totalAmount
                        }
                    }
                }
                /**
                 * 加油的汽油退款金额
                 */
                requireView().findViewById<RelativeLayout>(R.id.ry_oil_back)?.gone()
                // The oil refund row was hidden just before this check and is shown again only for
                // a positive refund, so a refresh without a refund also removes the row.
                if (waitPayContractFee?.oilRefundAmount != null && !TextUtils.isEmpty(waitPayContractFee?.oilRefundAmount)) {
                    if (BigDecimal(waitPayContractFee?.oilRefundAmount).compareTo(BigDecimal.ZERO) == 1) {
                        requireView().findViewById<RelativeLayout>(R.id.ry_oil_back)?.visible()
                        val value =
                            "退<font color='#2C4155'>" + waitPayContractFee?.oilRefundAmount + "</font>元"
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            requireView().findViewById<TextView>(R.id.tv_oil_back_amount)?.text =
                                Html.fromHtml(
                                    value,
                                    Html.FROM_HTML_MODE_COMPACT
                                )
                        }
                    }
                }
                // Reset before the electricity refund check like the oil row; view_oil_back_line
                // is hidden here and nothing in this class shows it again.
                requireView().findViewById<RelativeLayout>(R.id.ry_electricity_back)?.gone()
                requireView().findViewById<View>(R.id.view_oil_back_line)?.gone()
                /**
                 * 加电的退款金额
                 */
                if (waitPayContractFee?.eleRefundAmount != null && !TextUtils.isEmpty(waitPayContractFee?.eleRefundAmount)) {
                    if (BigDecimal(waitPayContractFee?.eleRefundAmount).compareTo(BigDecimal.ZERO) == 1) {
                        requireView().findViewById<RelativeLayout>(R.id.ry_electricity_back)?.visible()
                        val value =
                            "退<font color='#2C4155'>" + waitPayContractFee?.eleRefundAmount + "</font>元"
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            requireView().findViewById<TextView>(R.id.tv_electricity_back_amount)?.text =
                                Html.fromHtml(
                                    value,
                                    Html.FROM_HTML_MODE_COMPACT
                                )
                        }
                    }
                }
                /**
                 * 加电的E币
                 */
                if (eleSubInfo != null) {
                    // Electricity E-coins need amountType 26 on eleSubInfo, parallel to the oil
                    // case.
                    if (eleSubInfo.amountType == 26 && eleSubInfo.totalAmount != null && !TextUtils.isEmpty(
                            eleSubInfo.totalAmount
                        )
                    ) {
                        if (BigDecimal(eleSubInfo.totalAmount).compareTo(BigDecimal.ZERO) == 1) {
                            this.addEleEb = eleSubInfo.totalAmount
                        }
                    }
                }

                /**
                 * 汽油抵扣
                 */
                requireView().findViewById<RelativeLayout>(R.id.rlOilDeduction).gone()
                // Oil deduction row: hidden first, then shown for a positive amount, converted to
                // float and formatted by Tools.getDecimalF with a minus sign.
                if (waitPayContractFee?.oilDeductionAmount != null && !TextUtils.isEmpty(waitPayContractFee?.oilDeductionAmount)) {
                    if (BigDecimal(waitPayContractFee?.oilDeductionAmount).compareTo(BigDecimal.ZERO) == 1) {
                        requireView().findViewById<RelativeLayout>(R.id.rlOilDeduction).visible()
                        requireView().findViewById<TextView>(R.id.tvOilDeductionAmount).text =
                            "-" + Tools.getDecimalF(waitPayContractFee?.oilDeductionAmount!!.toFloat()) + "元"
                    }
                }

                /**
                 * 电抵扣
                 */
                requireView().findViewById<RelativeLayout>(R.id.rlElectricityDeduction).gone()
                // Same reset-then-show handling for the electricity deduction.
                if (waitPayContractFee?.eleDeductionAmount != null && !TextUtils.isEmpty(waitPayContractFee?.eleDeductionAmount)) {
                    if (BigDecimal(waitPayContractFee?.eleDeductionAmount).compareTo(BigDecimal.ZERO) == 1) {
                        requireView().findViewById<RelativeLayout>(R.id.rlElectricityDeduction)
                            .visible()
                        requireView().findViewById<TextView>(R.id.tvElectricityDeductionAmount).text =
                            "-" + Tools.getDecimalF(waitPayContractFee?.eleDeductionAmount!!.toFloat()) + "元"
                    }
                }

                /**
                 * 退卡
                 */
                if (waitPayContractFee?.refundAccompanyingCardDays!! > 0) {
                    // refundAccompanyingCardDays must be non-null in every response because the
                    // check above unwraps it with !!. Only a positive count updates the field and
                    // shows the card refund row with its separator.
                    refundAccompanyingCardDays = waitPayContractFee?.refundAccompanyingCardDays!!
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        val value =
                            "退<font color='#2C4155'>" + waitPayContractFee?.refundAccompanyingCardDays + "</font>天"
                        requireView().findViewById<TextView>(R.id.tv_card_back_amount)?.text =
                            Html.fromHtml(
                                value,
                                Html.FROM_HTML_MODE_COMPACT
                            )
                    }
                    requireView().findViewById<RelativeLayout>(R.id.ry_card_back)?.visibility =
                        View.VISIBLE
                    requireView().findViewById<View>(R.id.view_electricity_back_line)?.visibility =
                        View.VISIBLE
                } else {
                    // No card refund hides the row and view_electricity_back_line.
                    requireView().findViewById<RelativeLayout>(R.id.ry_card_back)?.visibility =
                        View.GONE
                    requireView().findViewById<View>(R.id.view_electricity_back_line)?.visibility =
                        View.GONE
                }
                /**
                 * 是否有退余额或退卡，三条线都对应的显示隐藏
                 */
                if (requireView().findViewById<RelativeLayout>(R.id.ry_electricity_back) != null && requireView().findViewById<RelativeLayout>(
                        R.id.ry_electricity_back
                    ).visibility == View.GONE
                ) {
                    // Together with the enclosing check, advance_back_line is hidden only when the
                    // electricity, oil and card refund rows are all gone.
                    if (requireView().findViewById<RelativeLayout>(R.id.ry_oil_back) != null && requireView().findViewById<RelativeLayout>(
                            R.id.ry_oil_back
                        ).visibility == View.GONE
                    ) {
                        if (requireView().findViewById<RelativeLayout>(R.id.ry_card_back) != null && requireView().findViewById<RelativeLayout>(
                                R.id.ry_card_back
                            ).visibility == View.GONE
                        ) {
                            requireView().findViewById<View>(R.id.advance_back_line)?.visibility =
                                View.GONE
                        }
                    }
                }
                // The same three-way test again, this time hiding view_electricity_back_line.
                if (requireView().findViewById<RelativeLayout>(R.id.ry_electricity_back) != null && requireView().findViewById<RelativeLayout>(
                        R.id.ry_electricity_back
                    ).visibility == View.GONE
                ) {
                    if (requireView().findViewById<RelativeLayout>(R.id.ry_oil_back) != null && requireView().findViewById<RelativeLayout>(
                            R.id.ry_oil_back
                        ).visibility == View.GONE
                    ) {
                        if (requireView().findViewById<RelativeLayout>(R.id.ry_card_back) != null && requireView().findViewById<RelativeLayout>(
                                R.id.ry_card_back
                            ).visibility == View.GONE
                        ) {
                            requireView().findViewById<View>(R.id.view_electricity_back_line)?.visibility =
                                View.GONE
                        }
                    }
                }

                // The refund block hides only when nothing comes back: zero prepay difference,
                // both E-coin strings exactly "0", and no card days. These fields keep earlier
                // values when the current response does not set them.
                if (backPreAmount.compareTo(BigDecimal.ZERO) == 0 && addOilEb == "0" && addEleEb == "0" && refundAccompanyingCardDays == 0) {
                    requireView().findViewById<LinearLayout>(R.id.ly_back_info)?.visibility =
                        View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ly_back_info)?.visibility =
                        View.VISIBLE
                }
                // payBtnType 0 and buttonType 1 make the main button post paySuccess without
                // payment; the evaluate button and its divider appear, and the reasons request
                // with 3 fills the evaluate label with a credit total.
                if (orderStatus == 6) {//还车评价，不用支付
                    payBtnType = 0
                    requireView().findViewById<LinearLayout>(R.id.ly_pay_way)?.visibility =
                        View.GONE
                    buttonType = 1
                    requireView().findViewById<TextView>(R.id.tv_pay)?.text = "还车评价"
                    //左右2个按钮
                    requireView().findViewById<View>(R.id.baseLine)?.visible()
                    requireView().findViewById<TextView>(R.id.tvEvaluate)?.visible()
                    storeOrderViewModule.getEvaluateReasons(3)

                    // Role handling for when the buyer-info response arrived before the fees; the
                    // role observer covers the opposite order.
                    if (currentUserRole == 2) {
                        requireView().findViewById<LinearLayout>(R.id.ly_pay_way)?.gone()
                    } else if (currentUserRole == 1) {
                        requireView().findViewById<TextView>(R.id.tv_pay)?.text = "完成"
                    }
                } else {//支付
                    // Payment mode: buttonType 2 sends the main button's tap through
                    // billIdSuccessLiveData.
                    requireView().findViewById<LinearLayout>(R.id.ly_pay_way)?.visibility =
                        View.VISIBLE
                    buttonType = 2
                    requireView().findViewById<TextView>(R.id.tv_pay)?.text = "确认支付"
                    //左右2个按钮,不显示评价
                    requireView().findViewById<View>(R.id.baseLine)?.gone()
                    requireView().findViewById<TextView>(R.id.tvEvaluate)?.gone()
                    // Enterprise prepay path: payBtnType 0, enterprise method shown and E-coin
                    // method hidden; prePayDescType 6 shows an unlimited monthly quota, 7 the
                    // remaining balance, and other codes leave the quota text unchanged.
                    if (waitPayContractFee?.isEnableEnterprisePay == 1) {//预付款可用
                        payBtnType = 0
                        requireView().findViewById<RelativeLayout>(R.id.ry_enterprise_way)?.visibility =
                            View.VISIBLE
                        requireView().findViewById<RelativeLayout>(R.id.ry_e_pay_way)?.visibility =
                            View.GONE
                        if (waitPayContractFee?.prePayDescType == 6) {
                            requireView().findViewById<TextView>(R.id.tv_remainQuota)?.text =
                                "当月额度，无限制"
                        } else if (waitPayContractFee?.prePayDescType == 7) {
                            requireView().findViewById<TextView>(R.id.tv_remainQuota)?.text =
                                "当月余额" + "${waitPayContractFee?.remainQuota}" + "元"
                        }

                        // Shows the same orgPayDeductibleAmount that the payment request later
                        // sends as eamount.
                        requireView().findViewById<TextView>(R.id.tv_enterprise_pay_amount)?.text =
                            waitPayContractFee?.orgPayDeductibleAmount
                    } else {// 不可用，展示E币支付
                        //E币支付：有可用E币或不可用E币
                        requireView().findViewById<RelativeLayout>(R.id.ry_enterprise_way)?.visibility =
                            View.GONE
                        // E-coin path: the E-coin row hides itself again when the balance rentMins
                        // is missing or not positive.
                        requireView().findViewById<RelativeLayout>(R.id.ry_e_pay_way)?.visibility =
                            View.VISIBLE
                        if (!TextUtils.isEmpty(waitPayContractFee?.rentMins) && BigDecimal(
                                waitPayContractFee?.rentMins
                            ).compareTo(BigDecimal.ZERO) == 1
                        ) {
                            requireView().findViewById<TextView>(R.id.tv_rentMins)?.text =
                                "账户余额 ${waitPayContractFee?.rentMins}E币"
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_rentMins)?.text =
                                "账户余额 0.00E币"
                            requireView().findViewById<RelativeLayout>(R.id.ry_e_pay_way)?.visibility =
                                View.GONE
                        }
                        // The toggle follows what the server applied: checked with the amount when
                        // coinDeductibleAmount is positive, otherwise unchecked with empty amount
                        // and unit.
                        if (!TextUtils.isEmpty(waitPayContractFee?.coinDeductibleAmount) && BigDecimal(
                                waitPayContractFee?.coinDeductibleAmount
                            ).compareTo(BigDecimal.ZERO) == 1
                        ) {
                            requireView().findViewById<TextView>(R.id.tv_e_amount)?.text =
                                waitPayContractFee?.coinDeductibleAmount
                            requireView().findViewById<ToggleButton>(R.id.order_tbn_ebi)?.isChecked =
                                true
                            requireView().findViewById<TextView>(R.id.tv_e_amount_unit)?.text = "元"
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_e_amount)?.text = ""
                            requireView().findViewById<ToggleButton>(R.id.order_tbn_ebi)?.isChecked =
                                false
                            requireView().findViewById<TextView>(R.id.tv_e_amount_unit)?.text = ""
                        }
                        // A positive realPayAmount still needs an outside payment, so payBtnType
                        // becomes 1 and the third-party container is shown.
                        if (!TextUtils.isEmpty(waitPayContractFee?.realPayAmount) && BigDecimal(
                                waitPayContractFee?.realPayAmount
                            ).compareTo(BigDecimal.ZERO) == 1
                        ) {
                            //需要三方支付
                            payBtnType = 1
                            requireView().findViewById<FrameLayout>(R.id.flThirdPayment)?.visible()
                            // An existing child fragment only gets its amount refreshed; otherwise
                            // a new one is created with the amount, or "0", and loaded into
                            // flThirdPayment, so refreshes reuse one fragment.
                            if (findChildFragment(ThirdPaymentFragment::class.java) != null && thirdPaymentFragment != null) {
                                thirdPaymentFragment?.refreshAmount(
                                    waitPayContractFee?.realPayAmount ?: "0"
                                )
                            } else {
                                thirdPaymentFragment = ThirdPaymentFragment.newInstance(
                                    0,
                                    waitPayContractFee?.realPayAmount ?: "0"
                                )
                                this.loadRootFragment(
                                    R.id.flThirdPayment,
                                    thirdPaymentFragment!!,
                                    false,
                                    false
                                )
                            }
                        } else {
                            // Nothing left to pay outside: payBtnType 0 and the container hides.
                            payBtnType = 0
                            requireView().findViewById<FrameLayout>(R.id.flThirdPayment)?.gone()
                        }
                    }
                    // Renter role disables the button and hides the payment options, overriding
                    // the labels set above.
                    if (currentUserRole == 2) {
                        requireView().findViewById<TextView>(R.id.tv_pay)?.text = "待下单人补交"
                        requireView().findViewById<LinearLayout>(R.id.ly_pay_way)?.gone()
                        requireView().findViewById<TextView>(R.id.tv_pay)?.isEnabled = false
                        requireView().findViewById<TextView>(R.id.tv_pay)?.alpha = 0.3F
                    }
                }
            }
        })
        // Receives the settlement order number posted by the main button and builds a request with
        // chargeType 13. payBtnType 0 sends it to payOrder; otherwise it goes to the child
        // fragment's confirmPayment. A null number or missing fee data does nothing.
        payStoreOrderViewModule.billIdSuccessLiveData.observe(this, Observer {
            if (it != null) {
                if (payBtnType == 0) {//E币或企业预付款支付
                    if (waitPayContractFee != null) {
                        val chargeAccountInput = ChargeAccountInput()
                        chargeAccountInput.chargeType = 13
                        // Enterprise prepay: agency "1", amount "0" and the enterprise deduction
                        // as eamount. Otherwise agency "0", the real pay amount, and the E-coin
                        // deduction, with "0" when it is empty.
                        if (waitPayContractFee?.isEnableEnterprisePay == 1) {
                            chargeAccountInput.agencyId = "1"
                            chargeAccountInput.amount = "0"
                            //企业预付款抵扣金额
                            chargeAccountInput.eamount = waitPayContractFee?.orgPayDeductibleAmount
                        } else {
                            chargeAccountInput.agencyId = "0"
                            //需要支付的金额
                            chargeAccountInput.amount = waitPayContractFee?.realPayAmount ?: "0"
                            if (!TextUtils.isEmpty(waitPayContractFee?.coinDeductibleAmount)) {
                                //使用的E币
                                chargeAccountInput.eamount =
                                    "${waitPayContractFee?.coinDeductibleAmount}"
                            } else {
                                chargeAccountInput.eamount = "0"
                            }
                        }
                        // densityFree 2 is set only on this direct path; payType 3 and couponSeq
                        // "-1" are set on both paths.
                        chargeAccountInput.densityFree = 2
                        chargeAccountInput.payType = 3
                        chargeAccountInput.orderSeq = contractId
                        chargeAccountInput.couponSeq = "-1"
                        chargeAccountInput.settlementOrderNo = it
                        val advanceAmount = "${waitPayContractFee?.prePayDeductibleAmount}"
                        chargeAccountInput.advanceAmount = advanceAmount// 预付款抵扣金额

                        // Oil and electricity E-coins are summed into the single addOilEb field.
                        // Example: "10" plus "5.50" gives 15.50, stripped to "15.5"; "0" plus "0"
                        // gives "0".
                        val addEb = BigDecimal(addOilEb)
                            .add(BigDecimal(addEleEb))
                            .stripTrailingZeros().toPlainString()
                        chargeAccountInput.addOilEb = addEb
                        payStoreOrderViewModule.payOrder(chargeAccountInput)
                    }
                } else {//三方支付
                    // Third-party path: the same fields as above except densityFree, plus the
                    // coupon deduction when a coupon exists and realPayment as a float.
                    if (waitPayContractFee != null) {
                        val chargeAccountInput = ChargeAccountInput()
                        chargeAccountInput.chargeType = 13
                        if (waitPayContractFee?.isEnableEnterprisePay == 1) {
                            chargeAccountInput.agencyId = "1"
                            chargeAccountInput.amount = "0"
                            //企业预付款抵扣金额
                            chargeAccountInput.eamount = waitPayContractFee?.orgPayDeductibleAmount

                        } else {
                            chargeAccountInput.agencyId = "0"
                            chargeAccountInput.amount = waitPayContractFee?.realPayAmount
                            // Here eamount takes coinDeductibleAmount as it is, without the "0"
                            // fallback used on the direct path.
                            chargeAccountInput.eamount = waitPayContractFee?.coinDeductibleAmount
                        }
                        chargeAccountInput.orderSeq = contractId
                        chargeAccountInput.payType = 3
                        chargeAccountInput.couponSeq = "-1"
                        chargeAccountInput.settlementOrderNo = it
                        val advanceAmount = "${waitPayContractFee?.prePayDeductibleAmount}"
                        chargeAccountInput.advanceAmount = advanceAmount// 预付款抵扣金额
                        val addEb = BigDecimal(addOilEb)
                            .add(BigDecimal(addEleEb))
                            .stripTrailingZeros().toPlainString()
                        chargeAccountInput.addOilEb = addEb
                        // couponDiscount is filled from the coupon's deduction amount whenever a
                        // coupon object exists, whatever its use status.
                        if (waitPayContractFee?.coupon != null) {
                            chargeAccountInput.couponDiscount =
                                "${waitPayContractFee?.coupon?.couponDeductionAmount}"
                        }
                        if (TextUtils.isEmpty(waitPayContractFee?.realPayAmount) && waitPayContractFee?.realPayAmount == "0") {
                            chargeAccountInput.realPayment = 0F
                        } else {
                            chargeAccountInput.realPayment =
                                waitPayContractFee?.realPayAmount!!.toFloat()
                        }
                        // Hands the request to the child fragment; the safe call does nothing if
                        // it was never created.
                        thirdPaymentFragment?.confirmPayment(
                            chargeAccountInput
                        )
                    }
                }
            }
        })
        // When the view model asks for login, the login screen opens and this screen goes back.
        payStoreOrderViewModule.toLoginLiveData.observe(this, Observer { toLogin ->
            if (toLogin) {
                RouteUtils.startLoginActivity(_mActivity)
                _mActivity.onBackPressed()
            }
        })
        // Labels the evaluate button with the maximum credit; for example totalCredit 20 reads as
        // up to 20 points.
        storeOrderViewModule.cancelEvaluateReasonsResLiveData.observe(this, Observer {
            if (it != null) {
                requireView().findViewById<TextView>(R.id.tvEvaluate)?.text =
                    "评价最多可得${it.totalCredit}积分"
            }
        })
        // Common exit after payment, fed by the evaluation button and by the PaySuccessEvent
        // handler below, among others. It posts the success event, pops this screen, then opens an
        // evaluation screen: the orderer (role 1) gets StoreOrderEvaluateFragment; others get
        // SubmitEvaluationNewFragment when rent exists and is >=0 in the new version or >0 in the
        // old one.
        payStoreOrderViewModule.paySuccessLiveData.observe(this, Observer { payRes ->
            if (payRes) {
                BusManager.getBus().post(PayStoreOrderSuccessByEbEvent())
                pop()
                if (currentUserRole == 1) {//下单人不能评价直接切换
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            StoreOrderEvaluateFragment.newInstance(
                                contractId,
                                true
                            )
                        )
                    )
                } else {
                    if (waitPayContractFee != null) {
                        if (waitPayContractFee?.rent != null && waitPayContractFee?.rent?.rentAmount != null) {
                            // Example: rent "0" opens evaluation in the new version but nothing in
                            // the old one, matching the rent-row rules in the fee observer.
                            if (newVersion && (BigDecimal("${waitPayContractFee?.rent?.rentAmount}").compareTo(
                                    BigDecimal.ZERO
                                ) == 1 || BigDecimal("${waitPayContractFee?.rent?.rentAmount}").compareTo(
                                    BigDecimal.ZERO
                                ) == 0)
                            ) {//新版本支付完,跳转评价
                                BusManager.getBus().post(
                                    StartMainBrotherFragmentEvent(
                                        SubmitEvaluationNewFragment.newInstance(
                                            contractId,
                                            true
                                        )
                                    )
                                )
                            } else if (BigDecimal("${waitPayContractFee?.rent?.rentAmount}").compareTo(
                                    BigDecimal.ZERO
                                ) == 1 && !newVersion
                            ) {//旧版本支付完，跳转评价
                                BusManager.getBus().post(
                                    StartMainBrotherFragmentEvent(
                                        SubmitEvaluationNewFragment.newInstance(
                                            contractId,
                                            true
                                        )
                                    )
                                )
                            }

                        }
                    }
                }
            }
        })
        // Shows each non-null message as a toast, including the no-E-coin text posted by the
        // toggle.
        payStoreOrderViewModule.messageLiveData.observe(this, Observer {
            if (it != null) {
                ToastNoicon.getToastView(_mActivity, it)
            }
        })
        // Loading state goes out on the bus as BaseLoadingEvent: true posts the show form, false
        // the hide form.
        payStoreOrderViewModule.showProgressDialogLiveData.observe(this, Observer {
            if (it) {
                BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
            } else {
                BusManager.getBus().post(BaseLoadingEvent(0, 0))
            }
        })

        // Answer to the total-amount tap: opens the fee detail screen, the newer fragment when the
        // order's app version is at least 5.12.0. Both get the current fee value, which is null if
        // none has loaded yet.
        payStoreOrderViewModule.contractOrderInfo.observe(this, Observer {
            it?.let {
                if (!it.orderInfo.isNullOrEmpty()) {
                    if (Tools.compareToVersion(it.orderInfo[0].appVersion, "5.12.0") >= 0) {
                        BusManager.getBus().post(
                            StartMainBrotherFragmentEvent(
                                StoreOrderFeeDetailFragment12.newInstance(
                                    payStoreOrderViewModule.waitPayContractFeeLiveData.value,
                                    contractId
                                )
                            )
                        )
                    } else {
                        BusManager.getBus().post(
                            StartMainBrotherFragmentEvent(
                                StoreOrderFeeDetailFragment.newInstance(
                                    payStoreOrderViewModule.waitPayContractFeeLiveData.value
                                )
                            )
                        )
                    }
                }
            }
        })

        // Answer to the request from initView. newVersion is set from the order's app version
        // before the fee query starts, so the first fee response already sees the flag. Status 6
        // uses the no-pay query, others the regular one with 3, 3; an empty orderInfo leaves the
        // fees unrequested.
        payStoreOrderViewModule.contractOrderInfo2.observe(this, Observer {
            it?.let {
                if (!it.orderInfo.isNullOrEmpty()) {
                    newVersion = Tools.compareToVersion(it.orderInfo[0].appVersion, "5.12.0") >= 0
                    if (orderStatus == 6) {//根据订单状态获取费用列表
                        payStoreOrderViewModule.searchWaitPayContractFeeNoPay(contractId)
                    } else {
                        payStoreOrderViewModule.searchWaitPayContractFee(contractId, 3, 3)
                    }
                }
            }
        })
    }

    /**
     * Wires four throttled click streams, each disposed on ON_DESTROY through AutoDispose: back,
     * E-coin toggle, total amount and main button.
     */
    private fun initClickEvent() {
        backIcon?.let {
            // throttleFirst keeps the first click in each window and drops the rest, so a quick
            // double tap pops only once.
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(
                    AutoDispose.autoDisposable<Unit>(
                        AndroidLifecycleScopeProvider.from(
                            this,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe {
                    pop()
                }
        }
        // A ToggleButton flips isChecked before its click listener runs, so the handler below sees
        // the state the user just chose.
        requireView().findViewById<ToggleButton>(R.id.order_tbn_ebi)?.let {
            it.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(
                    AutoDispose.autoDisposable<Unit>(
                        AndroidLifecycleScopeProvider.from(
                            this,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe {
                    // With a positive balance, a checked toggle asks for a refresh with 1, 2 and
                    // an unchecked one with 2, 2, after showing loading. The new fees come back
                    // through the fee observer, which resets the toggle from coinDeductibleAmount.
                    if (!TextUtils.isEmpty(waitPayContractFee?.rentMins) && BigDecimal(
                            waitPayContractFee?.rentMins
                        ).compareTo(BigDecimal.ZERO) == 1
                    ) {
                        payStoreOrderViewModule.showProgressDialogLiveData.postValue(true)
                        if (requireView().findViewById<ToggleButton>(R.id.order_tbn_ebi) != null) {
                            if (requireView().findViewById<ToggleButton>(R.id.order_tbn_ebi).isChecked) {
                                payStoreOrderViewModule.refreshPayContractFee(
                                    contractId,
                                    1, 2
                                )
                            } else {
                                payStoreOrderViewModule.refreshPayContractFee(
                                    contractId,
                                    2, 2
                                )
                            }
                        } else {
                            payStoreOrderViewModule.refreshPayContractFee(contractId, 2, 2)
                        }
                    } else {
                        // No balance: a message is shown and the toggle is forced back off.
                        payStoreOrderViewModule.messageLiveData.postValue("暂无E币")
                        requireView().findViewById<ToggleButton>(R.id.order_tbn_ebi)?.isChecked =
                            false
                    }
                }
        }
        // Tapping the total fetches contract info, whose observer opens the fee detail screen.
        requireView().findViewById<RelativeLayout>(R.id.ll_total_amount)?.let {
            it.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(
                    AutoDispose.autoDisposable<Unit>(
                        AndroidLifecycleScopeProvider.from(
                            this,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe {
                    payStoreOrderViewModule.getContractInfo(contractId)
                }
        }
        // The main button's meaning depends on buttonType, set by the fee observer.
        requireView().findViewById<TextView>(R.id.tv_pay)?.let {
            it.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(
                    AutoDispose.autoDisposable<Unit>(
                        AndroidLifecycleScopeProvider.from(
                            this,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe {
                    // Logs the tap with the button's current label, which differs by mode and
                    // role.
                    ToolsAnalysysBury.btn_click(
                        _mActivity, "订单费用", contractId,
                        requireView().findViewById<TextView>(R.id.tv_pay)?.text.toString()
                    )
                    // Evaluation mode completes straight away; any other buttonType sends the
                    // settlement number to the bill observer, which builds the payment.
                    if (buttonType == 1) {
                        payStoreOrderViewModule.paySuccessLiveData.postValue(true)
                    } else {
                        payStoreOrderViewModule.billIdSuccessLiveData.postValue(waitPayContractFee?.settlementOrderNo)
                    }
                }
        }

    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun userEventBus(): Boolean {
        return true
    }

    /**
     * Handles only chargeType 13, the value this screen sends, and only payStatus 0; other
     * statuses are ignored. Success joins the same paySuccess flow as the other paths.
     */
    @Subscribe
    fun paySuccessAdvance(paySuccessEvent: PaySuccessEvent) {
        if (paySuccessEvent.chargeType == 13) {
            when (paySuccessEvent.payStatus) {
                0 -> {//支付成功
                    payStoreOrderViewModule.paySuccessLiveData.postValue(true)
                }
            }
        }
    }
}
