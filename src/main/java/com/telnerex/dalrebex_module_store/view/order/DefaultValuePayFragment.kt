/*
 * Shows the amounts owed on a contract (a damage charge, a prepaid-balance deduction and a
 * supplementary payment) and submits that payment. initView asks PayStoreOrderViewModule for a fee
 * summary by contractId, and initData's observer renders each summary it emits. The pay button
 * builds a ChargeAccountInput and sends it either straight to the view model or to an embedded
 * ThirdPaymentFragment, depending on the last summary. The E-coin toggle asks for a new summary,
 * which goes back through the same observer. Both success paths, paySuccessLiveData and the
 * PaySuccessEvent bus event, post PayStoreOrderSuccessByEbEvent and pop this fragment.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton

import androidx.lifecycle.Lifecycle

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.di.storeOrderKodeinModule
import com.telnerex.dalrebex_module_store.viewmodule.PayStoreOrderViewModule
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.ChargeAccountInput
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.PaySuccessEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.pay.ThirdPaymentFragment
import com.telnerex.module_base.store_event.PayStoreOrderSuccessByEbEvent
import com.telnerex.module_base.storebean.SearchWaitPayContractFeeRes
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.math.BigDecimal
import java.util.concurrent.TimeUnit

import me.yokeyword.fragmentation.ISupportFragment

import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * 违约金+预付款+补缴
 */
class DefaultValuePayFragment : BaseFragment(){
    override val layoutId : Int
            =R.layout.fragment_store_default_value
    /**
     * Read from the "contractId" argument in initView; sent as the contract id on every fee query
     * and as orderSeq on every payment.
     */
    private var contractId : String? = ""
    private var blodTypeFace: Typeface? = null

    /**
     * Child fragment hosted in flThirdPayment. It is created once and after that only gets amount
     * updates while it is still attached.
     */
    private var thirdPaymentFragment: ThirdPaymentFragment? = null
    /**
     * Resolved lazily from the kodein container declared below, so it is first touched in
     * initView, after that container exists.
     */
    private val payStoreOrderViewModule: PayStoreOrderViewModule by instance()
    /**
     * Latest fee summary written by the observer. Both click handlers read it, so tapping pay does
     * nothing until the first summary has arrived.
     */
    private var waitPayContractFee : SearchWaitPayContractFeeRes? = null
    /**
     * 1 when the latest summary's realPayAmount is above zero, otherwise 0. The pay button uses it
     * to choose between a direct payment and the third-party payment flow.
     */
    private var payByThirdPayment : Int = 0

    override fun titleBack(v: View?) {
        super.titleBack(v)
        pop()
    }

    override fun initView() {
        super.initView()
        setTitleText("违约金")

        // Loads the bold font from the app assets and applies the same Typeface to the amount and
        // description views.
        val assets = _mActivity.assets
        blodTypeFace =
                Typeface.createFromAsset(assets, "fonts/DINPro-Bold.otf")
        requireView().findViewById<TextView>(R.id.tv_default_amount).typeface = blodTypeFace
        requireView().findViewById<TextView>(R.id.tv_default_total_amount).typeface =
                blodTypeFace
        requireView().findViewById<TextView>(R.id.tv_back_amount).typeface = blodTypeFace
        requireView().findViewById<MediumBoldTextView>(R.id.tvEbiDeductAmount).typeface =
                blodTypeFace
        requireView().findViewById<TextView>(R.id.tv_back_desc).typeface = blodTypeFace
        // Falls back to "" when the key is missing; the result stays null only when there are no
        // arguments at all.
        contractId = arguments?.getString("contractId","")
        // The request is sent before initData registers its observers. The result is not lost,
        // because LiveData hands its current value to an observer when that observer becomes
        // active.
        payStoreOrderViewModule.searchWaitPayContractFee(contractId, 3, 3)
        initData()
    }

    private fun initData() {
        // Every summary, whether from the first query or a toggle re-query, goes through this
        // block, which resets the texts, visibilities, toggle state and payment mode.
        payStoreOrderViewModule.waitPayContractFeeLiveData.observe(this) {
            if (it != null) {
                waitPayContractFee = it
                // When damageAmount is null the view shows "0"; when damage itself is null,
                // tv_default_amount keeps its layout text.
                it.damage?.let { damage ->
                    requireView().findViewById<TextView>(R.id.tv_default_amount).text =
                        damage.damageAmount ?: "0"
                }
            }
            //根据预付款抵扣类型显示扣除说明
            var prePayType = when (it.prePayDescType) {
                // Types 1, and any value not listed, say the charge is taken from the paid
                // prepayment. Types 2 to 5 explain why the enterprise prepayment cannot be used,
                // and type 4 also shows the month's remaining quota, or 0 when that is empty.
                1 -> "将从已支付预付款 ${it.prePayAmount}元中扣除"
                2 -> "非下单时企业会员,不可用企业支付"
                3 -> "当前不在企业支付时段,无法使用企业预付款抵扣"
                4 -> if (!TextUtils.isEmpty(it.remainQuota)) "当月余额${it.remainQuota}元，余额不足，无法使用企业预付款抵扣" else "当月余额0元，余额不足，无法使用企业预付款抵扣"
                5 -> "超过单笔金额上限，无法使用企业预付款抵扣"
                else -> "将从已支付预付款 ${it.prePayAmount}元中扣除"
            }
            requireView().findViewById<TextView>(R.id.tv_default_desc).text = prePayType

            // Types 2 through 7 label the amount as an enterprise prepayment. Every other type
            // labels it as the remaining prepayment.
            var backAmountTitle = when (it.prePayDescType) {
                2 -> "企业支付预付款"
                3 -> "企业支付预付款"
                4 -> "企业支付预付款"
                5 -> "企业支付预付款"
                6 -> "企业支付预付款"
                7 -> "企业支付预付款"
                else -> "剩余预付款"
            }
            requireView().findViewById<TextView>(R.id.tv_back_desc).text = backAmountTitle

            // An empty or missing amount counts as zero; other values must be numeric. The
            // remainder is shown only when it is positive. For example, prePayAmount "100" minus
            // prePayDeductibleAmount "30" shows "70". With a zero or negative remainder,
            // tv_back_amount keeps its previous text.
            val bigDecimal1=if (TextUtils.isEmpty(it.prePayAmount)) BigDecimal.ZERO else BigDecimal(it.prePayAmount)
            val bigDecimal2=if (TextUtils.isEmpty(it.prePayDeductibleAmount)) BigDecimal.ZERO else BigDecimal(it.prePayDeductibleAmount)
            val bigDecimal3=bigDecimal1.subtract(bigDecimal2)
            if(bigDecimal3.compareTo(BigDecimal.ZERO)==1){
                requireView().findViewById<TextView>(R.id.tv_back_amount).text =
                    bigDecimal3.toString()
            }
            // A null supplyPayAmount shows as "0". The check below treats an empty string and any
            // zero value the same way, since compareTo ignores scale: "0.00" counts as zero.
            requireView().findViewById<TextView>(R.id.tv_default_total_amount).text =
                it.supplyPayAmount ?: "0"
            if (TextUtils.isEmpty(it.supplyPayAmount) || BigDecimal(it.supplyPayAmount).compareTo(
                    BigDecimal.ZERO
                ) == 0
            ) {
                requireView().findViewById<TextView>(R.id.tv_default_total_tip).text = "需补交"
                requireView().findViewById<TextView>(R.id.tv_default_pay).text = "确定"

                requireView().findViewById<RelativeLayout>(R.id.rlEbiBalance).visibility = View.GONE
                requireView().findViewById<View>(R.id.view_line2).visibility = View.GONE

            } else {
                requireView().findViewById<TextView>(R.id.tv_default_total_tip).text = "合计"
                requireView().findViewById<TextView>(R.id.tv_default_pay).text = "确认支付"
                // The E-coin row is shown only when the balance rentMins is above zero; compareTo
                // returning 1 means strictly greater.
                if (!TextUtils.isEmpty(it.rentMins) && BigDecimal(it.rentMins).compareTo(
                        BigDecimal.ZERO
                    ) == 1
                ) {
                    requireView().findViewById<RelativeLayout>(R.id.rlEbiBalance).visibility =
                        View.VISIBLE

                    requireView().findViewById<View>(R.id.view_line2).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvEbiBalance).text =
                        "账户余额" + it.rentMins + "E币"
                    // The toggle's checked state follows the server: it is checked only when
                    // coinDeductibleAmount is positive. For example, "5" shows "-5" and checks the
                    // toggle, while "0" clears the text and unchecks it.
                    if (!TextUtils.isEmpty(it.coinDeductibleAmount) && BigDecimal(it.coinDeductibleAmount).compareTo(
                            BigDecimal.ZERO
                        ) == 1
                    ) {
                        requireView().findViewById<MediumBoldTextView>(R.id.tvEbiDeductAmount).text = "-" + it.coinDeductibleAmount
                        requireView().findViewById<TextView>(R.id.tvEbYuanTip).visibility =
                            View.VISIBLE

                        requireView().findViewById<ToggleButton>(R.id.tbnEbi)?.isChecked =
                            true
                    } else {
                        requireView().findViewById<MediumBoldTextView>(R.id.tvEbiDeductAmount).text = ""
                        requireView().findViewById<TextView>(R.id.tvEbYuanTip).visibility =
                            View.GONE

                        requireView().findViewById<ToggleButton>(R.id.tbnEbi)?.isChecked =
                            false
                    }
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.rlEbiBalance).visibility =
                        View.GONE

                    requireView().findViewById<View>(R.id.view_line2).visibility = View.GONE
                }
            }

            //判断是否显示第三方支付
            if (!TextUtils.isEmpty(it.realPayAmount) && BigDecimal(it.realPayAmount).compareTo(
                    BigDecimal.ZERO
                ) == 1
            ) {
                // This flag is set again on every emission, so the pay button always follows the
                // most recent summary.
                payByThirdPayment = 1
                // A new child is created if none was made yet or if it is no longer found among
                // the child fragments; otherwise the existing one only gets the new amount.
                if (thirdPaymentFragment == null
                    || findChildFragment(ThirdPaymentFragment::class.java) == null
                ) {
                    thirdPaymentFragment =
                        ThirdPaymentFragment.newInstance(
                            0, it.realPayAmount
                        )
                    loadRootFragment(
                        R.id.flThirdPayment, thirdPaymentFragment as ISupportFragment,
                        false, false
                    )
                }else{
                    thirdPaymentFragment?.refreshAmount(it.realPayAmount)
                }

                requireView().findViewById<TextView>(R.id.tv_pay_title).visible()

                requireView().findViewById<FrameLayout>(R.id.flThirdPayment).visible()
            } else {
                // A zero or missing realPayAmount hides the third-party section, and the pay
                // button then sends the payment directly.
                payByThirdPayment = 0
                requireView().findViewById<TextView>(R.id.tv_pay_title).gone()
                requireView().findViewById<FrameLayout>(R.id.flThirdPayment).gone()
            }
        }

        // The result of payOrder, or of the bus event below, ends here. It announces success on
        // the bus and leaves the screen.
        payStoreOrderViewModule.paySuccessLiveData.observe(this){
            if(it){
                BusManager.getBus().post(PayStoreOrderSuccessByEbEvent())
                pop()
            }
        }

        payStoreOrderViewModule.messageLiveData.observe(this) {
            it?.let { it1 -> ToastNoicon.getToastView(_mActivity, it1) }
        }

        // Turns the view model's loading flag into BaseLoadingEvent posts that show or hide the
        // loading indicator.
        payStoreOrderViewModule.showProgressDialogLiveData.observe(this) {
            if (it) {
                BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
            }else{
                BusManager.getBus().post(BaseLoadingEvent(0, 0))
            }
        }
    }

    override fun initEvent() {
        super.initEvent()

        // throttleFirst drops repeat taps within 300 ms, and AutoDispose ends the subscription at
        // ON_DESTROY.
        requireView().findViewById<TextView>(R.id.tv_default_pay).clicks()
            ?.throttleFirst(300, TimeUnit.MILLISECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe {

                if(payByThirdPayment==0){
                    if(waitPayContractFee!=null){
                        var chargeAccountInput = ChargeAccountInput()
                        chargeAccountInput.chargeType = 13
                        // With enterprise pay enabled, the cash amount is "0" and the enterprise
                        // deductible goes in eamount. Otherwise the real payment and the E-coin
                        // deduction are sent, with empty or null values replaced by "0".
                        if (waitPayContractFee!!.isEnableEnterprisePay==1){
                            chargeAccountInput.agencyId = "1"
                            chargeAccountInput.amount = "0"
                            chargeAccountInput.eamount = waitPayContractFee!!.orgPayDeductibleAmount
                        }else{
                            chargeAccountInput.agencyId = "0"
                            chargeAccountInput.amount = waitPayContractFee!!.realPayAmount ?: "0"
                            if(!TextUtils.isEmpty(waitPayContractFee!!.coinDeductibleAmount)){
                                chargeAccountInput.eamount = waitPayContractFee!!.coinDeductibleAmount.toString()
                            }else{
                                chargeAccountInput.eamount = "0"
                            }
                        }
                        // chargeType 13 matches the chargeType that paySuccessAdvance accepts,
                        // which connects this payment to its bus notification.
                        chargeAccountInput.payType = 3
                        chargeAccountInput.orderSeq = contractId
                        chargeAccountInput.settlementOrderNo  = waitPayContractFee!!.settlementOrderNo
                        chargeAccountInput.advanceAmount  = waitPayContractFee!!.prePayDeductibleAmount.toString()
                        payStoreOrderViewModule.payOrder(chargeAccountInput)
                    }
                }else{
                    // This third-party branch fills the same fields, apart from the "0" defaults.
                    // It adds the coupon fields and realPayment, then hands the input to the child
                    // fragment instead of the view model.
                    if(waitPayContractFee!=null){
                        var chargeAccountInput = ChargeAccountInput()
                        chargeAccountInput.chargeType = 13
                        if (waitPayContractFee!!.isEnableEnterprisePay == 1) {
                            chargeAccountInput.agencyId = "1"
                            chargeAccountInput.amount = "0"
                            chargeAccountInput.eamount = waitPayContractFee!!.orgPayDeductibleAmount
                        } else {
                            chargeAccountInput.agencyId = "0"
                            chargeAccountInput.amount = waitPayContractFee!!.realPayAmount
                            chargeAccountInput.eamount = waitPayContractFee!!.coinDeductibleAmount
                        }
                        chargeAccountInput.orderSeq = contractId
                        chargeAccountInput.payType = 3

                        chargeAccountInput.couponSeq = "-1"
                        //违约金结算单号
                        chargeAccountInput.settlementOrderNo = waitPayContractFee!!.settlementOrderNo
                        //违约金 预付款抵扣
                        chargeAccountInput.advanceAmount =
                                waitPayContractFee!!.prePayDeductibleAmount.toString()

                        // couponDiscount is filled only when the summary carries a coupon;
                        // otherwise the field keeps its default.
                        if (waitPayContractFee!!.coupon != null) {
                            chargeAccountInput.couponDiscount =
                                    waitPayContractFee!!.coupon!!.couponDeductionAmount.toString()
                        }
                        // realPayment is realPayAmount parsed as a Float; this branch is reached
                        // only after the observer found realPayAmount positive.
                        var realPayAmount = waitPayContractFee!!.realPayAmount
                        if (TextUtils.isEmpty(realPayAmount) && realPayAmount == "0") {
                            chargeAccountInput.realPayment = 0F
                        } else {
                            chargeAccountInput.realPayment = realPayAmount!!.toFloat()
                        }

                        // The child fragment does the payment, and the result comes back as a
                        // PaySuccessEvent.
                        thirdPaymentFragment?.confirmPayment(chargeAccountInput)
                    }
                }
            }

        // A ToggleButton switches its checked state before click listeners run, so isChecked
        // inside this handler is the new state.
        requireView().findViewById<ToggleButton>(R.id.tbnEbi)?.clicks()
            ?.throttleFirst(300, TimeUnit.MILLISECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe {
                // Re-queries only when there is a positive E-coin balance. The first argument is 1
                // when the toggle is now checked and 2 when it is unchecked, and the new summary
                // re-renders the screen.
                if (!TextUtils.isEmpty(waitPayContractFee?.rentMins) && BigDecimal(
                        waitPayContractFee?.rentMins
                    ).compareTo(BigDecimal.ZERO) == 1
                ) {
                    payStoreOrderViewModule.showProgressDialogLiveData.postValue(true)
                    if (requireView().findViewById<ToggleButton>(R.id.tbnEbi) != null && requireView().findViewById<ToggleButton>(R.id.tbnEbi)?.isChecked == true)
                        payStoreOrderViewModule.searchWaitPayContractFee(contractId, 1, 2)
                    else
                        payStoreOrderViewModule.searchWaitPayContractFee(contractId, 2, 2)
                } else {
                    // With no balance, a message is shown and the toggle is unchecked again,
                    // undoing the click.
                    payStoreOrderViewModule.messageLiveData.postValue("暂无E币")
                    requireView().findViewById<ToggleButton>(R.id.tbnEbi)?.isChecked =
                        false
                }
            }

    }

    /**
     * Receives payment results from the bus, which userEventBus enables. Only chargeType 13 with
     * payStatus 0 counts as success, and it ends in the same place as a direct payment.
     */
    @Subscribe
    fun paySuccessAdvance(event : PaySuccessEvent){
        if(event.chargeType==13 &&
            event.payStatus==0){
            payStoreOrderViewModule.paySuccessLiveData.postValue(true)
        }
    }


    companion object {
        /**
         * Stores contractId under the same "contractId" key that initView reads.
         */
        fun newInstance(contractId: String): DefaultValuePayFragment {
            val args = Bundle()
            args.putString("contractId",contractId)
            val fragment = DefaultValuePayFragment()
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * Adds storeOrderKodeinModule on top of the parent container with overriding turned off, so a
     * binding that duplicates one already present fails instead of replacing it.
     */
    override val kodein =  Kodein.lazy(allowSilentOverride = false) {
        extend(parentKodein, allowOverride = false)
        import(storeOrderKodeinModule, allowOverride = false)
    }

    override fun hasToolbar(): Boolean {
        return  true
    }

    override fun userEventBus(): Boolean {
        return  true
    }
}
