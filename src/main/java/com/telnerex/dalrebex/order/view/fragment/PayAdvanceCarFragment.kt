/*
 * Shows the fee confirmation for picking up a rental car early, and lets the user either confirm
 * or pay what is still owed. initView reads the order fields from the fragment arguments and asks
 * OrderViewModule for the amounts. The observer in initData stores each AdvancePackageInfo in
 * advanceInfo and hands it to fillData, which sets the amounts, the E-coin toggle and two fee
 * lists. Tapping the E-coin toggle requests the amounts again with a flag of 1 or 0. The confirm
 * button either pays an existing bill or asks the view model to confirm first; payment results
 * come back through view-model observers or bus events, which pop back and post
 * NewRefreshOrderEvent.
 */
package com.telnerex.dalrebex.order.view.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnerex.ares.account.di.orderPrefsModule
import com.telnerex.dalrebex.order.R
import com.telnerex.dalrebex.order.adapter.PayAdvanceCarAdapter
import com.telnerex.dalrebex.order.di.httpClientModule
import com.telnerex.dalrebex.order.di.orderKodeinModule
import com.telnerex.dalrebex.order.di.serviceManagerModule
import com.telnerex.dalrebex.order.entity.AdvanceDetails
import com.telnerex.dalrebex.order.entity.AdvancePackageInfo
import com.telnerex.dalrebex.order.viewmodule.OrderViewModule
import com.telnerex.module_base.dialog.DialogHasTitleOneButtonMoreMsgDialog
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.AdvanceInfo
import com.telnerex.module_base.entity.ChargeAccountInput
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.event.NewRefreshOrderEvent
import com.telnerex.module_base.event.PayMethodsCloseEvent
import com.telnerex.module_base.event.PaySuccessEvent
import com.telnerex.module_base.pay.PayMethodsFragment
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import kotlinx.android.synthetic.main.fragment_pay_advance_car.*

import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * @Description:提前取车支付页面
 */

class PayAdvanceCarFragment : BaseFragment() {

    /**
     * Holds the latest amount response and is replaced on every response. The toggle listener
     * reads it and treats null as having no amountLimit.
     */
    private var advanceInfo: AdvancePackageInfo?= null
    /**
     * The container is built lazily on top of parentKodein and imports the modules that
     * orderViewModule is resolved from.
     */
    override val kodein: Kodein
        get() = Kodein.lazy {
            extend(parentKodein)
            import(httpClientModule)
            import(serviceManagerModule)
            import(orderKodeinModule)
            import(orderPrefsModule)
        }

    /**
     * This is resolved on first access. initView is the first place that uses it.
     */
    private val orderViewModule: OrderViewModule by instance()

    override val layoutId: Int
        get() = R.layout.fragment_pay_advance_car
    /**
     * Collects the details of every payItemDtoList entry whose priceDetailType is 1, for
     * rv_pay_package.
     */
    private val feeList1 = ArrayList<AdvanceDetails>()
    /**
     * Collects the details of entries whose priceDetailType is 3, for rv_pay_service.
     */
    private val feeList2 = ArrayList<AdvanceDetails>()
    private var realAmount:Float = 0f
    private var eAmount:Float = 0f
    private var finalAmount:Float = 0f
    private var payedAmount:Float = 0f
    /**
     * Set from Tools.sub(payedAmount, realAmount). The branch where less has been paid than is
     * owed shows its absolute value, and the branch where more has been paid shows it as it is.
     */
    private var diffAmount:Float= 0f
    private var oneButtonDialog: DialogHasTitleOneButtonMoreMsgDialog? = null
    /**
     * The order fields stay empty or 0 when the arguments are missing. billId > 0 later decides
     * whether confirming pays directly.
     */
    private var orderSeq = ""
    private var planreturndatetime = ""
    private var planpickupdatetime = ""
    private var packageId :Long = 0
    private var billId :Long = 0
    /**
     * The four typefaces are assigned in initView before the text views use them.
     */
    private lateinit var blodTypeFace: Typeface
    private lateinit var mediumTypeFace: Typeface
    private lateinit var regularTypeFace: Typeface
    private lateinit var w3TypeFace: Typeface
    override fun hasToolbar(): Boolean {
        return true
    }

    override fun titleBack(v: View?) {
        super.titleBack(v)
        pop()
    }

    /**
     * The arguments must be read before the first amount request, or the request goes out with
     * empty strings and zero ids. The first request always passes an E-coin flag of 1.
     */
    override fun initView() {
        super.initView()
        setTitleText("费用确认")


        blodTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")//粗体
        mediumTypeFace =Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Medium.otf")//正中
        regularTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Regular.otf")
        // Unlike the three asset fonts, this one comes from the font resources, and the !! throws
        // if it cannot be loaded.
        w3TypeFace =  ResourcesCompat.getFont(_mActivity, R.font.dinpromedium)!!


        tv_already_name.typeface=w3TypeFace
        tv_already_pay.typeface =mediumTypeFace
        tv_changed_name.typeface =w3TypeFace
        tv_changed_total.typeface =mediumTypeFace
        tv_diff_name.typeface =w3TypeFace
        tv_price_difference.typeface =mediumTypeFace
        tv_e_coin.typeface =w3TypeFace
        tv_use_coin.typeface = w3TypeFace
        tv_to_use_money.typeface =regularTypeFace
        tv_no_price.typeface=w3TypeFace
        tv_real_price.typeface=blodTypeFace


        rv_pay_package.isNestedScrollingEnabled = true
        rv_pay_service.isNestedScrollingEnabled = true
        rv_pay_service.layoutManager = LinearLayoutManager(_mActivity)
        rv_pay_package.layoutManager = LinearLayoutManager(_mActivity)

        // This must run before the request on the next line, which uses the fields it fills.
        getLastPageInfo()
        orderViewModule.getPayAdvanceAmount(orderSeq,planreturndatetime,planpickupdatetime,packageId,1,billId)
    }

    /**
     * Copies the order fields only when a bundle exists. The page-view event is sent either way,
     * possibly with an empty orderSeq.
     */
    private fun getLastPageInfo() {
        if (arguments != null) {
            orderSeq = arguments?.getString("orderSeq") ?:""
            planreturndatetime = arguments?.getString("planreturndatetime") ?: ""
            planpickupdatetime = arguments?.getString("planpickupdatetime") ?: ""
            packageId = arguments?.getLong("packageId") ?:0
            billId = arguments?.getLong("billId") ?:0

        }
        ToolsAnalysysBury.pageView(context,"费用确认",orderSeq)
    }

    override fun initEvent() {
        super.initEvent()

        // Inside the click listener, isChecked already holds the new state. When amountLimit is 1,
        // the state is forced back to checked and no new request is made.
        tb_e_coin.setOnClickListener {
            if (advanceInfo?.amountLimit != null && advanceInfo?.amountLimit ==1){ //不允许取消E币支付
                showCloseEbiDialog()
                tb_e_coin.isChecked = true
                return@setOnClickListener
            }
            // Sends 1 when E-coins are on and 0 when off. fillData then redraws the amounts from
            // the new response.
            if (tb_e_coin.isChecked) {
                orderViewModule.getPayAdvanceAmount(orderSeq,planreturndatetime,planpickupdatetime,packageId,1,billId)
            } else {
                orderViewModule.getPayAdvanceAmount(orderSeq,planreturndatetime,planpickupdatetime,packageId,0,billId)
            }
        }

        // throttleFirst ignores further taps within one second of a handled tap, and the
        // subscription is disposed at ON_DESTROY.
        tv_sure.clicks().throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    if (payedAmount < realAmount){
                        ToolsAnalysysBury.btn_click(_mActivity,"费用确认",diffAmount.toString(),"支付并取车")
                    }else{
                        ToolsAnalysysBury.btn_click(_mActivity,"费用确认","","确定提前取车")
                    }
                    // A positive billId from the arguments means a bill already exists, so it is
                    // paid directly. Otherwise confirmation goes first and the
                    // confirmAdvancePickVehicle observer continues the flow.
                    if (billId > 0){
                        pay(billId)
                    }else{
                        orderViewModule.confirmAdvancePicVehicle(orderSeq,planreturndatetime,planpickupdatetime,packageId)
                    }

                }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        orderViewModule.payAdvanceAmount.observe(this, Observer {

            // advanceInfo must be set before fillData, because pay() and the toggle listener read
            // it later.
            advanceInfo = it
            fillData(it)
        })

        orderViewModule.confirmAdvancePickVehicle.observe(this , Observer {
            // Uses the amounts from the last fillData and pays with the billId returned by the
            // confirmation, not the one from the arguments.
            if (realAmount > payedAmount){ //需要补费
                pay(it.billId)

            }else{
                ToastUtil.showToast("提前取车成功")
                // Returns to the main fragment, keeping it on the stack because the flag is 0,
                // then tells listeners to refresh the order.
                fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
                BusManager.getBus().post(NewRefreshOrderEvent())
            }
        })

        orderViewModule.errorInfo.observe(this, Observer {
            ToastNoicon.getToastView(_mActivity,it)
        })

        // Reached when pay() charges directly because payAmount is 0. Payment through
        // PayMethodsFragment reports back through the bus methods instead.
        orderViewModule.payAdvanceOrderData.observe(this,Observer{
            ToastUtil.showToast("支付成功")
            fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
            BusManager.getBus().post(NewRefreshOrderEvent())

        })
    }
    /**
     * The !! reads throw if the response lacks realAmount, eAmount or payAmount. Every call
     * overwrites the amount fields that the confirm button and pay() rely on.
     */
    private fun fillData(data: AdvancePackageInfo) {
        realAmount = data.realAmount!!
        eAmount = data.eAmount!!
        payedAmount = data.payedAdvanceAmount
        diffAmount = Tools.sub(payedAmount,realAmount)
        finalAmount = data.payAmount!!

        tv_already_pay.text = Tools.getDecimalF(data.payedAdvanceAmount) +"元"
        tv_changed_total.text = Tools.getDecimalF(data.realAmount!!) +"元"
        tv_use_coin.text ="可用余额"+ Tools.getDecimalF(data.eAmount!!) + "E币"

        tv_real_price.text =Tools.getDecimalF(data.payAmount!!).toString()
        if (eAmount == 0f){
            tb_e_coin.isChecked= false
            tb_e_coin.isEnabled = false
        }
        // This block runs after the zero-balance check, so the final enabled state of the toggle
        // follows realAmount and eAmount. A positive realAmount enables it only when eAmount is not 0.
        if (realAmount > 0){
            tb_e_coin.isEnabled = eAmount != 0f
            // With amountLimit 1, the toggle is shown checked, and the click listener keeps it
            // that way.
            if (data.amountLimit != null && data.amountLimit ==1){
                tb_e_coin.isChecked =true
            }
        }else{
            tb_e_coin.isEnabled =false
        }
        if (data.coinDeductibleAmount != 0f){
            tv_to_use_money.text = "-" + Tools.getDecimalF(data.coinDeductibleAmount!!) + "元"
            tv_to_use_money.visibility =View.VISIBLE
        }else{
            // INVISIBLE keeps the view's space in the layout, unlike GONE.
            tv_to_use_money.visibility =View.INVISIBLE
        }

        // Three layouts are chosen by comparing paid against real. With 300 paid and 500 due, the
        // owed branch shows 200 and a pay button. With 500 paid and 300 due, the surplus is shown
        // in green and payment is hidden. When the two are equal, only the no-price row appears.
        if (payedAmount < realAmount){
            ll_price_difference.visibility=View.VISIBLE
            view_line_diff.visibility =View.VISIBLE
            ll_e_coin.visibility =View.VISIBLE
            ll_no_price.visibility =View.GONE
            tv_give_you_money.visibility = View.GONE
            tv_price_difference.setTextColor(_mActivity.resources.getColor(R.color.color_333333))
            tv_price_difference.text=Tools.getDecimalF(abs(diffAmount))+"元"
            cl_real_pay.visibility = View.VISIBLE
            tv_sure.text = "支付并提前取车"

        }else if(payedAmount > realAmount){
            ll_price_difference.visibility=View.VISIBLE
            view_line_diff.visibility =View.VISIBLE
            ll_e_coin.visibility =View.GONE
            ll_no_price.visibility =View.GONE
            tv_give_you_money.visibility = View.VISIBLE
            tv_price_difference.setTextColor(_mActivity.resources.getColor(R.color.color_38B43C))
            tv_price_difference.text=Tools.getDecimalF(diffAmount) + "元"
            cl_real_pay.visibility = View.GONE
            tv_sure.text = "确定提前取车"
        }else{
            ll_price_difference.visibility=View.GONE
            view_line_diff.visibility =View.GONE
            ll_e_coin.visibility =View.GONE
            ll_no_price.visibility =View.VISIBLE
            cl_real_pay.visibility = View.GONE
            tv_sure.text = "确定提前取车"
        }

        // Only the first entry of realFeeList is read. An empty list leaves the previous lists and
        // adapters unchanged.
        val tempList = data.realFeeList
        if (tempList.isNotEmpty()){
            feeList1.clear()
            feeList2.clear()

            for (entity in  tempList[0].payItemDtoList){
                if (entity.priceDetailType ==1){
                    feeList1.addAll(entity.details)
                }else if (entity.priceDetailType ==3){
                    feeList2.addAll(entity.details)
                }
            }
            // New adapters are attached on every response, wrapping the refilled lists.
            rv_pay_package.adapter = PayAdvanceCarAdapter(feeList1)
            rv_pay_service.adapter = PayAdvanceCarAdapter(feeList2)
        }


    }

    /**
     * When payAmount is 0, the charge is sent straight to the view model with payType 3 and the
     * E-coin deduction, and the result arrives at payAdvanceOrderData. Otherwise
     * PayMethodsFragment opens with the amount, the deduction and the advance info, and its
     * outcome comes back through the bus methods below.
     */
    private fun pay(bId: Long) {
        if (advanceInfo?.payAmount ==0f){
            val chargeAccountInput = ChargeAccountInput()
            chargeAccountInput.orderSeq = orderSeq
            chargeAccountInput.billPaymentId = bId
            chargeAccountInput.chargeType = 4
            chargeAccountInput.eamount =advanceInfo?.coinDeductibleAmount.toString()
            chargeAccountInput.payType =3

            orderViewModule.payAdvanceOrder(chargeAccountInput)
        }else{
            val chargeAccountInput = ChargeAccountInput()
            chargeAccountInput.chargeType = 4
            chargeAccountInput.amount =advanceInfo?.payAmount.toString()
            chargeAccountInput.eamount = advanceInfo?.coinDeductibleAmount.toString()
            chargeAccountInput.orderSeq = orderSeq
            chargeAccountInput.billPaymentId = bId
            chargeAccountInput.realPayment = advanceInfo?.payAmount!!

            chargeAccountInput.orderInfo = OrderInfo()
            // This local shadows the advanceInfo field and carries realAmount as the advance
            // amount.
            val advanceInfo = AdvanceInfo() //提前取车信息
            advanceInfo.advanceAmount =realAmount
            chargeAccountInput.advanceInfo=advanceInfo
            chargeAccountInput.is_continue_order =1
            var payMethodsFragment = PayMethodsFragment.newInstance(chargeAccountInput,4)
            start(payMethodsFragment)
        }
    }
    /**
     * With a positive subAmount, that value becomes the shown price and finalAmount. Otherwise
     * both the price and finalAmount become 0, and the deduction line shows diffAmount.
     */
    private fun setECoinStatus(subAmount: Float, isChecked: Boolean) {
        if (isChecked) {
            tv_to_use_money.visibility =View.VISIBLE
        } else {
            tv_to_use_money.visibility =View.INVISIBLE
        }
        if (subAmount > 0) {
            tv_real_price.text =Tools.getDecimalF(subAmount) //设置支付金额
            tv_to_use_money.text = Tools.getDecimalF(eAmount) + "元" //可用E币余额

            finalAmount = subAmount
        } else {
            tv_real_price.text = "0"
            tv_to_use_money.text = Tools.getDecimalF(diffAmount)+"元"
            finalAmount = 0f
        }
    }

    /**
     * 不能关闭E币弹窗
     */
    private fun showCloseEbiDialog() {
        // The dialog is built once and reused. The title is set on every call, after show().
        if (oneButtonDialog == null) {
            val list = ArrayList<String>()
            list.add("为保护用户权益，根据国家法律规定，预付费不能超过8000元;")
            list.add("预付费包括:已充值的E币，进行中订单预付租金;")

            oneButtonDialog = DialogHasTitleOneButtonMoreMsgDialog(_mActivity, list)
        }
        oneButtonDialog?.show()
        oneButtonDialog?.setAdvanceTitle("不可取消E币支付")
    }
    /**
     * A payStatus of -1 shows a failure toast and stays on the page. Any other status pops back to
     * the fragment class returned by getModifyReturnData, removing it as well (true), or pops just
     * this page when that fragment is not in the stack.
     */
    @Subscribe
    fun paySuccess(event: PaySuccessEvent) {
        if (event.payStatus == -1) {
            ToastNoicon.getToastView(_mActivity, "支付失败")
        } else {
            if (findFragment(RouteUtils.getModifyReturnData(OrderInfo()).javaClass) != null) {
                popTo(RouteUtils.getModifyReturnData(OrderInfo()).javaClass, true)
            } else {
                pop()
            }
            BusManager.getBus().post(NewRefreshOrderEvent())
        }
    }

    @Subscribe
    fun payMethodsFragmentClose(event: PayMethodsCloseEvent) {
        // Same navigation as paySuccess, but with false, so the getModifyReturnData fragment stays
        // on screen. A refresh is posted in both cases.
        if (findFragment(RouteUtils.getModifyReturnData(OrderInfo()).javaClass) != null) {
            popTo(RouteUtils.getModifyReturnData(OrderInfo()).javaClass, false)
        } else {
            pop()
        }
        BusManager.getBus().post(NewRefreshOrderEvent())
    }

    override fun userEventBus(): Boolean {
        return true
    }
}
