/*
 * Drives the renewal prepayment screen for a store rental contract. It loads prepayment details
 * for the contractId in its arguments and shows the amounts, enterprise-payment status, E-coin
 * deduction, a payment countdown and a fee breakdown. It then either hands payment to an embedded
 * ThirdPaymentFragment or pays directly through the view model. Data arrives from two view models
 * into LiveData observers registered in initData. The click handlers in initClickEvent act on the
 * response cached in storeOrderPrepaymentInfoRes by the most recent observer run. Calendar jumps
 * pass their inputs through CommonConfig fields, and a payment success from either the view model
 * or an EventBus PaySuccessEvent ends in the same back navigation.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreAdvanceServiceFeeAdapter
import com.telnerex.dalrebex_module_store.view.calendar.CalendarStoreReRentFragment
import com.telnerex.dalrebex_module_store.view.flutter.StoreRenewalPrePayFeeDetailFlutterFragment
import com.telnerex.dalrebex_module_store.view.flutter.StoreRenewalPrePayFeeDetailFlutterFragment12
import com.telnerex.dalrebex_module_store.viewmodule.StoreOrderAdvanceViewModule
import com.telnerex.dalrebex_module_store.viewmodule.StoreOrderViewModule
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.dialog.DialogHasTitleOneButtonMoreMsgDialog
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.ChargeAccountInput
import com.telnerex.module_base.entity.PayOrderReq
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.CloseCalendarStoreReRentFragment
import com.telnerex.module_base.event.CloseStoreOrderRentAdvanceFragment
import com.telnerex.module_base.event.PaySuccessEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.pay.ThirdPaymentFragment
import com.telnerex.module_base.store_event.PayStoreOrderSuccessEvent
import com.telnerex.module_base.store_event.StoreRefreshOrderEvent
import com.telnerex.module_base.storebean.CurrentStoreContractInfo
import com.telnerex.module_base.storebean.GetStoreOrderPrepaymentInfoRes
import com.telnerex.module_base.storebean.RenewServiceAmountItem
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.IOUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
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
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_store_order_rent_advance.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein

class StoreOrderRentAdvanceFragment : BaseFragment() {
    /**
     * Built lazily on first access and extending parentKodein, so bindings resolve from the
     * enclosing scope.
     */
    override val kodein = Kodein.lazy {
        extend(parentKodein)
    }
    /**
     * Loaded into flThirdPayment only when a response has a realAmount above zero. It stays null
     * until then, and the confirm button's third-party branch does nothing while it is null.
     */
    private var thirdPaymentFragment: ThirdPaymentFragment? = null
    private var storeOrderAdvanceViewModule: StoreOrderAdvanceViewModule? = null
    /**
     * Countdown subscription for the payment deadline. It is replaced on every prepayment response
     * and disposed in onDestroyView.
     */
    private var mdDisposable: Disposable? = null
    /**
     * Stays empty when the argument is missing, in which case initView skips the prepayment
     * request.
     */
    private var contractId: String = ""
    /**
     * Read only when contractId is present. newInstance never sets it, so it stays empty unless
     * another caller puts "enterType" into the arguments. The value "MyOrderStoreFragment" turns
     * back navigation into a plain pop.
     */
    private var enterType: String = ""
    private var adapter: StoreAdvanceServiceFeeAdapter? = null
    private var storeOrderViewModule: StoreOrderViewModule? = null
    private var boldTypeFace: Typeface? = null
    /**
     * Latest prepayment response. The first observer in initData writes it, and the click
     * handlers, pay() and the calendar-jump observer read it. It is null until the first response
     * arrives.
     */
    private var storeOrderPrepaymentInfoRes: GetStoreOrderPrepaymentInfoRes? = null
    /**
     * Created lazily by showCloseEbiDialog and set back to null by hideCloseEbiDialog.
     */
    private var oneButtonDialog: DialogHasTitleOneButtonMoreMsgDialog? = null
    override val layoutId: Int = R.layout.fragment_store_order_rent_advance

    override fun hasToolbar(): Boolean {
        return true
    }

    /**
     * Order matters here. The view models must exist before initData registers observers, and
     * initRecyclerView must run before the observer can call adapter.setData. The font must be
     * loaded before setBoldTypeFace applies it. Both network requests come last, after every
     * observer is in place.
     */
    override fun initView() {
        if (arguments != null){
            // enterType is read only inside this check, so a missing contractId also leaves
            // enterType empty.
            if (!TextUtils.isEmpty(arguments?.getString("contractId"))){
                contractId = arguments?.getString("contractId").toString()
                enterType = arguments?.getString("enterType","") ?: ""
            }
        }
        setTitleText("续租预付款")
        // Loaded from the app assets once per view creation and shared by every bold amount field.
        boldTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        // Constructed directly, so each fragment instance gets its own. storeOrderViewModule on
        // the next lines comes from the activity and is shared with other fragments of the same
        // activity.
        storeOrderAdvanceViewModule = StoreOrderAdvanceViewModule(_mActivity)
        ToolsAnalysysBury.pageView(_mActivity, "待支付", "")
        storeOrderViewModule = ViewModelProviders.of(_mActivity).get(StoreOrderViewModule::class.java)
        initRecyclerView()
        setBoldTypeFace()
        initData()
        initClickEvent()
        // Runs even when contractId is empty. Its result arrives through storeOrderLiveData, which
        // stores the contract and enables the rent-time row.
        storeOrderViewModule?.searchCurrentStoreContract(contractId)
        if (!TextUtils.isEmpty(contractId)){
            // The initial request passes 2 as its first argument. The E-coin switch later
            // re-requests with 1 or 0, depending on its checked state.
            storeOrderAdvanceViewModule?.getStoreOrderPrepaymentInfoForRent(contractId,2,1,0)
        }
    }

    /**
     * Safe calls skip any of these views that are absent from the layout.
     */
    private fun setBoldTypeFace() {
        tvRenewalFeeAmount?.typeface = boldTypeFace
        tvSupplementaryEnterpriseAmount?.typeface = boldTypeFace
        tvTotalAmount?.typeface = boldTypeFace
        tvEnterprisePrice?.typeface = boldTypeFace
        tvEbiDeductAmount?.typeface = boldTypeFace
    }

    /**
     * Vertical list for the fee breakdown. The adapter must be attached here before the prepayment
     * observer hands it data.
     */
    private fun initRecyclerView() {
        val manager = LinearLayoutManager(_mActivity)
        manager.orientation = LinearLayoutManager.VERTICAL
        rvFeeDetail?.layoutManager = manager
        adapter = StoreAdvanceServiceFeeAdapter(_mActivity)
        rvFeeDetail?.adapter = adapter

    }

    /**
     * Reused buffer for the fee breakdown. It is cleared and refilled on each response that
     * carries a detail object, then passed to the adapter.
     */
    private val serviceAmountItemList = mutableListOf<RenewServiceAmountItem>()
    /**
     * Every observer uses this fragment as lifecycle owner. The main observer redraws the whole
     * screen on each prepayment response. It resets visibilities and texts first, so values from
     * an earlier response, for example before an E-coin toggle, do not linger.
     */
    private fun initData() {
        storeOrderAdvanceViewModule?.storeOrderPrepaymentInfoResLiveData?.observe(this, Observer {
            it?.let { item ->
                storeOrderPrepaymentInfoRes = it
                if (!TextUtils.isEmpty(item.renewTime)) {
                    // Shows the month-day part and the hour-minute part of renewTime from
                    // DateNewUtil, separated by two spaces.
                    tvRentTime.text = "${DateNewUtil.getMonthDay(item.renewTime)}  ${DateNewUtil.getTimeMin(item.renewTime)}"
                }
                //续租费用总金额
                if (!TextUtils.isEmpty(item.totalAmount)) {
                    // BigDecimal.compareTo returns -1, 0 or 1, so "== 1" means strictly positive.
                    // A total of "0" leaves the previous text in place.
                    if (BigDecimal(item.totalAmount).compareTo(BigDecimal.ZERO) == 1) {
                        tvRenewalFeeAmount?.text = item.totalAmount
                    }
                }

                //续租合并金额
                if (!TextUtils.isEmpty(item.mergeAmount)) {
                    // A negative merged amount is shown as a refund. For example, "-12.50" gets
                    // the 需退还 label and the text "12.50" once the minus is stripped. Zero and
                    // positive values keep the 合计 label and are shown as they are.
                    if (BigDecimal(item.mergeAmount).compareTo(BigDecimal.ZERO) == -1){
                        tvTotalAmountTip?.text = "需退还"
                        tvTotalAmount?.text = item.mergeAmount.replace("-","")
                    }else{
                        tvTotalAmountTip?.text = "合计"
                        tvTotalAmount?.text = item.mergeAmount
                    }

                }
                //e币余额
                rlEbiBalance?.gone()
                if (!TextUtils.isEmpty(item.geteBalance())) {
                    if (BigDecimal(item.geteBalance()).compareTo(BigDecimal.ZERO) == 1) {
                        rlEbiBalance?.visible()
                        tvEbiBalance?.text = "账户余额" + item.geteBalance() + "E币"
                    }
                }
                // Both discount labels start hidden on every response. The enterprise branch uses
                // tvRentAdvance2 and the personal branch uses tvRentAdvance, except that reasons 7
                // and 11 switch back to tvRentAdvance2.
                tvRentAdvance?.visibility = View.GONE
                tvRentAdvance2?.visibility = View.GONE
                //是否支持企业付款
                if (item.isEnableEnterprisePay == 1) {
                    //支持企业付款
                    rlEnterprise?.visible()
                    // In the enterprise branch the unavailable notice, the E-coin balance row and
                    // the fee row are all hidden. The arrow on the total is left as it is.
                    rlEnterpriseUnavailable.gone()
                    rlEbiBalance?.gone()
                    rlRenewalFee?.gone()
                    if (!TextUtils.isEmpty(item.remainQuota)) {
                        // "-1" marks an unlimited monthly quota. Any other value is shown as the
                        // remaining amount in yuan.
                        if (item.remainQuota == "-1"){
                            tvEnterpriseReason?.text = "当月额度无限制"
                        }else{
                            tvEnterpriseReason?.text = "当月余额" + item.remainQuota + "元"
                        }
                    }
                    // Shows mergeAmount with a leading minus, so "88.00" becomes "-88.00",
                    // whatever its own sign.
                    tvEnterprisePrice?.text = "-" + item.mergeAmount
                    if (!TextUtils.isEmpty(item.discountAmount)) {
                        if (BigDecimal(item.discountAmount).compareTo(BigDecimal.ZERO) == 1) {
                            tvRentAdvance2?.text = "已优惠" + item.discountAmount + "元"
                            tvRentAdvance2?.visibility = View.VISIBLE
                        }
                    }
                } else {
                    //不支持企业付款
                    rlEnterprise?.gone()
                    // Without enterprise payment the unavailable notice and the fee row are shown
                    // and the arrow on the total is cleared. Only reasons 7 and 11 restore the
                    // arrow further down.
                    rlEnterpriseUnavailable.visible()
                    rlRenewalFee?.visible()
                    //去掉右侧图标
                    tvTotalAmountYuanTip?.setCompoundDrawables(null, null, null, null)
                    // The amount the user must pay personally in place of the enterprise payment.
                    tvSupplementaryEnterpriseAmount?.text = item.supplyPayAmount
                    //已优惠
                    if (!TextUtils.isEmpty(item.discountAmount)) {
                        if (BigDecimal(item.discountAmount).compareTo(BigDecimal.ZERO) == 1) {
                            tvRentAdvance?.text = "已优惠" + item.discountAmount + "元"
                            tvRentAdvance?.visibility = View.VISIBLE
                        }
                    }
                    // msg stays empty for reasons 7 and 11 and for any code not listed here. In
                    // those cases tvEnterpriseMsg keeps whatever text it had before.
                    var msg = ""
                    // Each message opens with an orange font span that names the cause, followed
                    // by the same shared explanation.
                    when (item.reasonType) {
                        1 -> {
                            msg = "<font color = '#F4914F'>当前不在企业支付时段，无法使用企业支付，</font>如续租，需个人补交企业已支付的预付款，原预付款将原路返还至支付账户"
                        }
                        2 -> {
                            msg = "<font color = '#F4914F'>企业支付余额不足（当月余额${item.remainQuota}元），</font>如续租，需个人补交企业已支付的预付款，原预付款将原路返还至支付账户"
                        }
                        3 -> {
                            msg = "<font color = '#F4914F'>企业支付单笔最大可付金额为${item.singleQuota}元，</font>如续租，需个人补交企业已支付的预付款，原预付款将原路返还至支付账户"
                        }
                        4 -> {
                            msg = "<font color = '#F4914F'>非下单时企业会员，</font>如续租，需个人补交企业已支付的预付款，原预付款将原路返还至支付账户"
                        }
                        8 -> {
                            msg = "<font color = '#F4914F'>使用随享卡，企业支付不可用，</font>如续租，需个人补交企业已支付的预付款，原预付款将原路返还至支付账户"
                        }
                        // These two reasons hide the unavailable notice and the fee row and move
                        // the discount to tvRentAdvance2, like the enterprise layout. rlTotal's
                        // click handler also opens the fee detail for exactly these two codes.
                        7, 11 -> {
                            rlEnterpriseUnavailable.gone()
                            rlRenewalFee?.gone()
                            if (!TextUtils.isEmpty(item.discountAmount)){
                                if (BigDecimal(item.discountAmount).compareTo(BigDecimal.ZERO) == 1){
                                    tvRentAdvance?.visibility = View.GONE
                                    tvRentAdvance2?.text = "已优惠" + item.discountAmount + "元"
                                    tvRentAdvance2?.visibility = View.VISIBLE
                                }
                            }
                            //设置箭头
                            tvTotalAmountYuanTip?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_store_more, 0)
                        }
                    }
                    // Html.fromHtml with a flags argument requires API 24, so on older devices the
                    // message is never set.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (!TextUtils.isEmpty(msg)) {
                            tvEnterpriseMsg?.text = Html.fromHtml(msg, Html.FROM_HTML_OPTION_USE_CSS_COLORS)
                        }
                    }
                }
                //E币抵扣
                tvEbiDeductAmount?.text = ""
                // The switch is reset here and re-checked only when the response reports a
                // positive E-coin offset. It therefore follows each server response rather than
                // the user's last tap.
                tbnEbi?.isChecked = false
                tvEbYuanTip?.gone()
                if (!TextUtils.isEmpty(item.geteCoinOffset())) {
                    if (BigDecimal(item.geteCoinOffset()).compareTo(BigDecimal.ZERO) == 1) {
                        tvEbiDeductAmount?.text = "-" + item.geteCoinOffset()
                        tvEbYuanTip?.visible()
                        tbnEbi?.isChecked = true
                    }
                }
                //真实支付金额大于0的情况，才显示支付控件
                if (!TextUtils.isEmpty(item.realAmount)) {
                    // Payment controls appear only for a positive real amount. An empty realAmount
                    // leaves the container as it was.
                    if (BigDecimal(item.realAmount).compareTo(BigDecimal.ZERO) == 1) {
                        flThirdPayment?.visible()
                        // If the child fragment is already attached and still referenced, only its
                        // amount is refreshed. Otherwise a new one is created with type 4 and
                        // loaded into flThirdPayment. This keeps repeated responses from adding
                        // more fragments.
                        val existingFragment = findChildFragment(ThirdPaymentFragment::class.java)
                        if (existingFragment != null && thirdPaymentFragment != null) {
                            // 更新内容
                            thirdPaymentFragment?.refreshAmount(item.realAmount ?: "0")
                        } else {
                            thirdPaymentFragment = ThirdPaymentFragment.newInstance(4, item.realAmount
                                    ?: "0")
                            loadRootFragment(R.id.flThirdPayment, thirdPaymentFragment, false, false)
                        }
                    } else {
                        flThirdPayment?.gone()
                    }
                }
                //失效时间
                if (!TextUtils.isEmpty(item.remainPayTime)) {
                    // remainPayTime is read as four digits, minutes then seconds. For example,
                    // "0530" gives 5 * 60 + 30 = 330 seconds. A string shorter than four
                    // characters, or one containing non-digits, throws here.
                    val remainPayTime = item.remainPayTime!!.substring(0, 2).toLong() * 60 + item.remainPayTime!!.substring(2, 4).toLong()

                    // Every response restarts the countdown, so the previous timer is disposed
                    // first. Otherwise two timers would both write to tvPayTip.
                    if (mdDisposable != null) {
                        mdDisposable?.dispose()
                        mdDisposable = null
                    }

                    if (remainPayTime > 0) {
                        // interval emits 0, 1, 2, … once a second, starting after one second.
                        // take(remainPayTime + 1) stops after the tick where time reaches 0. With
                        // 330, the first tick shows 05:30 and the 331st shows 00:00.
                        mdDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                                .take(remainPayTime + 1)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe { aLong ->
                                    val time = remainPayTime - aLong
                                    var tmpMsg: String
                                    // Zero is the last tick and shows 00:00. Only the text changes
                                    // here; no cancel call is made.
                                    if (time == 0L) {
                                        //表示结束了
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            tvPayTip?.text = Html.fromHtml("<font color='#2C4155'> 00:00</font> 分钟内未支付，续租订单将自动取消", Html.FROM_HTML_MODE_COMPACT)
                                        }
                                    } else {
                                        // Minutes and seconds are zero-padded by branch. For
                                        // example, 65 seconds gives minute 1 and second 5, shown
                                        // as 01:05, and 605 gives 10:05. Like the other texts,
                                        // nothing is shown below API 24.
                                        var minute = time / 60
                                        var second = time % 60
                                        when {
                                            minute >= 10 -> {
                                                when {
                                                    second >= 10 -> {
                                                        //倒计时进行中
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                            tmpMsg = "<font color='#2C4155'>$minute:$second</font> 分钟内未支付，续租订单将自动取消"
                                                            tvPayTip?.text = Html.fromHtml(tmpMsg, Html.FROM_HTML_MODE_COMPACT)
                                                        }
                                                    }
                                                    second < 10 -> {
                                                        //倒计时进行中
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                            tmpMsg = "<font color='#2C4155'>$minute:0$second</font> 分钟内未支付，续租订单将自动取消"
                                                            tvPayTip?.text = Html.fromHtml(tmpMsg, Html.FROM_HTML_MODE_COMPACT)
                                                        }
                                                    }
                                                }
                                            }
                                            minute < 10 -> {
                                                when {
                                                    second >= 10 -> {
                                                        //倒计时进行中
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                            tmpMsg = "<font color='#2C4155'>0$minute:$second</font>分钟内未支付，续租订单将自动取消"
                                                            tvPayTip?.text = Html.fromHtml(tmpMsg, Html.FROM_HTML_MODE_COMPACT)
                                                        }
                                                    }
                                                    second < 10 -> {
                                                        //倒计时进行中
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                            tmpMsg = "<font color='#2C4155'>0$minute:0$second</font> 分钟内未支付，续租订单将自动取消"
                                                            tvPayTip?.text = Html.fromHtml(tmpMsg, Html.FROM_HTML_MODE_COMPACT)
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                    } else {
                        //剩余时间为0 表示已过期
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // A remaining time of zero, such as "0000", shows 00:00 at once and
                            // starts no timer.
                            tvPayTip?.text = Html.fromHtml("<font color='#2C4155'> 00:00</font> 分钟内未支付，续租订单将自动取消", Html.FROM_HTML_MODE_COMPACT)
                        }
                    }
                }
                //费用明细
                if (item.renewPayPriceDetailNew != null){
                    // The list is rebuilt only when a detail object is present. A response without
                    // one keeps the previous list and its visibility.
                    serviceAmountItemList.clear()
                    if (item.renewPayPriceDetailNew?.serviceAmountItem != null && item.renewPayPriceDetailNew?.serviceAmountItem?.isNotEmpty() == true){
                        // The loop variable shadows the outer item. Each RenewServiceAmountItem is
                        // added to the shared list, which then goes to the adapter.
                        for (item in item.renewPayPriceDetailNew!!.serviceAmountItem!!){
                            serviceAmountItemList.add(item)
                        }
                    }
                    // The recycler is shown only when at least one item was collected.
                    if (serviceAmountItemList.size > 0){
                        adapter?.setData(serviceAmountItemList)
                        rvFeeDetail?.visibility = View.VISIBLE
                    }else{
                        rvFeeDetail?.visibility = View.GONE
                    }
                }
                if (!TextUtils.isEmpty(item.mergeAmount)){
                    // A positive merged amount shows the payment-method block and the 确认支付 label.
                    // Zero or a negative amount hides payment selection and shows 确认续租. The
                    // confirm handler itself branches on realAmount, not on this value.
                    if (BigDecimal(item.mergeAmount).compareTo(BigDecimal.ZERO) == 1){
                        //等于0的话 隐藏支付方式选择
                        llPaymentMethod?.visible()
                        tvOrderConfirmPayBtn?.text = "确认支付"
                    }else{
                        llPaymentMethod?.gone()
                        tvOrderConfirmPayBtn?.text = "确认续租"
                    }
                }

            }
        })

        // Posts PayStoreOrderSuccessEvent, then leaves the screen. It returns to
        // StoreOrderFragment if that is in the stack, does a plain pop when enterType is
        // MyOrderStoreFragment, and otherwise pops the back stack using the main fragment's id.
        // The emitted value is ignored, so the true posted by paySuccessAdvance triggers this as
        // well.
        storeOrderAdvanceViewModule?.payAdvanceSuccessLiveData?.observe(this, Observer {
            BusManager.getBus().post(PayStoreOrderSuccessEvent())
            val orderFragment = findFragment(StoreOrderFragment::class.java)
            if (orderFragment != null) {
                popTo(StoreOrderFragment::class.java, false)
            } else {
                if (!TextUtils.isEmpty(enterType) && enterType == "MyOrderStoreFragment"){
                    pop()
                }else{
                    fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
                }
            }
        })
        storeOrderAdvanceViewModule?.messageLiveData?.observe(this, Observer {
            ToastNoicon.getToastView(_mActivity, it)
        })
        // true posts a BaseLoadingEvent built with ("", 3, 1), and false posts one built with (0,
        // 0). Whatever receives these events decides how the loading state is shown.
        storeOrderAdvanceViewModule?.showProgressDialogLiveData?.observe(this, Observer {
            if (it) {
                BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
            } else {
                BusManager.getBus().post(BaseLoadingEvent(0, 0))
            }
        })
        // Builds the pick-up and return targets for the renewal calendar. It reads
        // storeOrderPrepaymentInfoRes with !!, so it throws if this emits before the prepayment
        // response has arrived.
        this.storeOrderAdvanceViewModule?.storeOrderAdvanceLiveDatadvance?.observe(this, Observer {
            it?.let { item ->
                var sendPickUpInfoCoord: StoreBaseInfoForApp? = StoreBaseInfoForApp()
                var sendPickUpInfo1: SendPickUpInfo? = SendPickUpInfo()
                var storeBaseInfoForApp: StoreBaseInfoForApp? = StoreBaseInfoForApp()
                var sendPickUpInfo: SendPickUpInfo? = SendPickUpInfo()

                //标志 pickUpServiceId大于0 表示接车为接车点
                if (storeOrderPrepaymentInfoRes?.pickUpServiceId!! > 0) {
                    //接车为接车点
                    sendPickUpInfo1?.id = storeOrderPrepaymentInfoRes?.planPickUpStoreId!!
                    sendPickUpInfo1?.storeType = if (storeOrderPrepaymentInfoRes?.planPickUpShopSeq!! > 0) {
                        2  // 散点
                    } else {
                        1  //集团点
                    }
                    sendPickUpInfo1?.shopSeq = storeOrderPrepaymentInfoRes?.planPickUpShopSeq!!
                    sendPickUpInfo1?.operOrgCode = storeOrderPrepaymentInfoRes?.planPickUpOrgCode
                    sendPickUpInfo1?.baiduLatitude = ""
                    sendPickUpInfo1?.baiduLongitude = ""
                    sendPickUpInfo1?.deliveryServiceId = storeOrderPrepaymentInfoRes?.pickUpServiceId!!
                    sendPickUpInfo1?.poiName = storeOrderPrepaymentInfoRes?.pickUpPointName
                    sendPickUpInfo1?.poiAddress = storeOrderPrepaymentInfoRes?.pickUpPointAddress
                    sendPickUpInfo1?.baidu_lat = storeOrderPrepaymentInfoRes?.pickUpBaiduLatitude!!.toDouble()
                    sendPickUpInfo1?.baidu_lng = storeOrderPrepaymentInfoRes?.pickUpBaiduLongitude!!.toDouble()
                    sendPickUpInfoCoord = null
                } else {
                    //接车为门店
                    sendPickUpInfoCoord?.id = it.planReturnStoreId
                    sendPickUpInfoCoord?.shopSeq = it.planReturnShopSeq
                    sendPickUpInfoCoord?.operOrgCode = it.planReturnOrgCode
                    sendPickUpInfo1 = null
                }

                val currentStoreContractInfo = CurrentStoreContractInfo()
                // chooseSendService 1 fills sendPoiInfo and sets pickShopInfo to null. Any other
                // value does the opposite.
                if (it.chooseSendService == 1) {
                    //用户选择了送车服务
                    sendPickUpInfo?.id = it.realPickUpStoreId
                    sendPickUpInfo?.shopSeq = it.realPickUpShopSeq
                    sendPickUpInfo?.operOrgCode = it.realPickUpOrgCode
                    storeBaseInfoForApp = null
                } else {
                    storeBaseInfoForApp?.id = it.realPickUpStoreId
                    storeBaseInfoForApp?.shopSeq = it.realPickUpShopSeq
                    storeBaseInfoForApp?.operOrgCode = it.realPickUpOrgCode
                    sendPickUpInfo = null
                }
                currentStoreContractInfo?.contractId = it.contractId
                currentStoreContractInfo?.goodsModelId = it.goodsModelId
                currentStoreContractInfo?.planPickUpDateTime = it.realPickUpTime
                // A planReturnShopSeq of 0 gives storeType 1, and any other value gives 2.
                currentStoreContractInfo?.storeType = if (it.planReturnShopSeq == 0L) 1 else 2
                currentStoreContractInfo?.storeId = it.planReturnStoreId
                currentStoreContractInfo?.shopSeq = it.planReturnShopSeq
                //日历页已打开 直接返回到该页
                val calendarStoreReRentFragment = findFragment(CalendarStoreReRentFragment::class.java)
                // If the calendar is already in the stack it is simply revealed, and CommonConfig
                // is not rewritten. Otherwise all five CommonConfig fields are set before
                // startWithPop replaces this fragment with a new calendar created with 0.
                if (calendarStoreReRentFragment != null) {
                    popTo(CalendarStoreReRentFragment::class.java, false)
                } else {
                    CommonConfig.sendPoiInfo = sendPickUpInfo
                    CommonConfig.pickShopInfo = storeBaseInfoForApp
                    CommonConfig.takePoiInfo  = sendPickUpInfo1
                    CommonConfig.returnShopInfo = sendPickUpInfoCoord
                    CommonConfig.currentStoreContractInfo = currentStoreContractInfo
                    startWithPop(CalendarStoreReRentFragment.newInstance(0))
                }
            }
        })
        // Handles the reply to getVersion. The first orderInfo entry's appVersion is compared with
        // "5.12.0". A result of zero or more opens StoreRenewalPrePayFeeDetailFlutterFragment12,
        // and anything lower opens the other page. A null or empty orderInfo opens nothing. Both
        // pages are started by posting StartMainBrotherFragmentEvent on the bus.
        storeOrderViewModule?.contractOrderInfo?.observe(this, Observer {
            //合约信息
            it?.let { contractOrderInfo ->
                //如果非空的情况下  则直接跳转到预付款费用明细5.12以上use12
                if (contractOrderInfo.orderInfo.isNullOrEmpty().not()) {
                    val appVersion = contractOrderInfo.orderInfo!![0].appVersion
                    val compare = Tools.compareToVersion(appVersion, "5.12.0")
                    if (compare >= 0) {
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreRenewalPrePayFeeDetailFlutterFragment12.newInstance(contractId)))
                    } else {
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreRenewalPrePayFeeDetailFlutterFragment.newInstance(contractId)))
                    }
                }
            }
        })
        // Stores the contract for the rent-time click and re-enables the row on each emission.
        // transferContractType 4 disables the row and removes its drawable.
        storeOrderViewModule?.storeOrderLiveData?.observe(this, Observer {
            it?.let { currentStoreContract ->
                this.currentStoreContractRes = currentStoreContract
                llRentTime.isEnabled = true
                if (currentStoreContract.transferContractType == 4) {
                    llRentTime.isEnabled = false
                    tvRentTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        })
        // Runs on the main dispatcher through IOUtils.ioScope. It stores the delivery point in
        // CommonConfig.sendPoiInfo, then replaces this fragment with the calendar.
        storeOrderViewModule?.renewJumpCalendarSendLiveData?.observe(this, Observer {
            it?.let { sendPickUpInfo ->
                IOUtils.ioScope.launch(Dispatchers.Main) {
                    CommonConfig.sendPoiInfo = sendPickUpInfo
                    startWithPop(CalendarStoreReRentFragment.newInstance(0))
                }

            }
        })
        // Copies the store detail field by field into a new StoreBaseInfoForApp for
        // CommonConfig.pickShopInfo, then opens the calendar the same way as the delivery case.
        storeOrderViewModule?.renewJumpCalendarStoreLiveData?.observe(this, Observer {
            it?.let { getStoreDetailInfoForAppRes->
                val storeBaseInfo = StoreBaseInfoForApp().apply {
                    storeType = getStoreDetailInfoForAppRes.storeType
                    id = getStoreDetailInfoForAppRes.id
                    shopSeq = getStoreDetailInfoForAppRes.shopSeq
                    storeName = getStoreDetailInfoForAppRes.storeName
                    operOrgCode = getStoreDetailInfoForAppRes.operOrgCode
                    businessStartTime = getStoreDetailInfoForAppRes.businessStartTime
                    businessEndTime = getStoreDetailInfoForAppRes.businessEndTime
                    cityCode = getStoreDetailInfoForAppRes.cityCode
                    cityName = getStoreDetailInfoForAppRes.cityName
                    areaCode = getStoreDetailInfoForAppRes.areaCode
                    areaName = getStoreDetailInfoForAppRes.areaName
                    detailAddress = getStoreDetailInfoForAppRes.detailAddress
                    navigationAddress = getStoreDetailInfoForAppRes.navigationAddress
                    locationDes = getStoreDetailInfoForAppRes.locationDes
                    baiduLongitude = getStoreDetailInfoForAppRes.baiduLongitude
                    baiduLatitude = getStoreDetailInfoForAppRes.baiduLatitude
                    deliveryServiceStatus = getStoreDetailInfoForAppRes.deliveryServiceStatus
                    crossStoreReturnStatus = getStoreDetailInfoForAppRes.crossStoreReturnStatus
                    storePhone = getStoreDetailInfoForAppRes.storePhone
                    storeTel = getStoreDetailInfoForAppRes.storeTel
                    crossRegionReturnCar = getStoreDetailInfoForAppRes.crossRegionReturnCar
                    crossStoreReturnCar = getStoreDetailInfoForAppRes.crossStoreReturnCar
                }
                IOUtils.ioScope.launch(Dispatchers.Main) {
                    CommonConfig.pickShopInfo = storeBaseInfo
                    startWithPop(CalendarStoreReRentFragment.newInstance(0))
                }

            }
        })
    }

    /**
     * Every click stream below the E-coin switch is throttled and bound to ON_DESTROY through
     * AutoDispose. Taps that arrive within the window after the first are dropped.
     */
    private fun initClickEvent() {
        tbnEbi?.clicks()
                ?.throttleFirst(300,
                        TimeUnit.MILLISECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe {
                    //不可用时 需要弹框提示
                    if (storeOrderPrepaymentInfoRes != null){
                        // When amountLimit is 1, the switch may not be turned off. The dialog
                        // explains why, the switch is forced back on, and no request is sent.
                        if (storeOrderPrepaymentInfoRes?.amountLimit == 1 && tbnEbi?.isChecked == false){
                            showCloseEbiDialog()
                            tbnEbi?.isChecked = true
                            return@subscribe
                        }
                    }

                    // The new checked state picks the request: 1 when checked and 0 when not. The
                    // response then redraws the whole screen through the first observer, including
                    // the switch state.
                    val ebi = tbnEbi?.isChecked!!
                    if (ebi) {
                        storeOrderAdvanceViewModule?.getStoreOrderPrepaymentInfoForRent(contractId,1,0,0)
                    } else {

                        storeOrderAdvanceViewModule?.getStoreOrderPrepaymentInfoForRent(contractId, 0,0,0)
                    }
                }
        //确认支付按钮
        tvOrderConfirmPayBtn?.clicks()
                ?.throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe {
                    // Records the click with the current button text, which is either 确认支付 or
                    // 确认续租.
                    ToolsAnalysysBury.btn_click(_mActivity,"续租预付款","", tvOrderConfirmPayBtn.text.toString().trim())
                    //判断是否减免为0 减免为0 则直接支付就可以
                    if (!TextUtils.isEmpty(storeOrderPrepaymentInfoRes?.realAmount) && BigDecimal(storeOrderPrepaymentInfoRes?.realAmount).compareTo(BigDecimal.ZERO) == 1) {
                        //需要发起三方支付 所以 需要调用三方支付的确认按钮
                        val chargeAccountInput = ChargeAccountInput()
                        // chargeType 12 and payChannel "1" are used on the third-party route.
                        // payByAgency and payByEb are both 0, and ebAmount carries the E-coin
                        // offset from the cached response.
                        chargeAccountInput.chargeType = 12
                        val payOrderReq = PayOrderReq()
                        payOrderReq.payOrderNo = storeOrderPrepaymentInfoRes?.payOrderNo
                        payOrderReq.payByAgency = 0
                        payOrderReq.payByEb = 0
                        payOrderReq.ebAmount = storeOrderPrepaymentInfoRes?.geteCoinOffset()
                        payOrderReq.payChannel = "1"
                        payOrderReq.realAmount = storeOrderPrepaymentInfoRes?.realAmount
                        payOrderReq.stagingNum = 0
                        // realPayment holds realAmount as a Float, so "45.50" becomes 45.5f.
                        chargeAccountInput.realPayment = if (!TextUtils.isEmpty(storeOrderPrepaymentInfoRes?.realAmount) && BigDecimal(storeOrderPrepaymentInfoRes?.realAmount).compareTo(BigDecimal.ZERO) == 1) {
                            storeOrderPrepaymentInfoRes?.realAmount!!.toFloat()
                        } else {
                            0f
                        }
                        chargeAccountInput.payOrderReq = payOrderReq
                        chargeAccountInput.orderSeq = (contractId)
                        // The embedded fragment performs the payment. If thirdPaymentFragment is
                        // null, nothing happens.
                        thirdPaymentFragment?.confirmPayment(chargeAccountInput)
                    } else {
                        // A real amount that is empty, zero or negative goes to pay(), which
                        // submits the order through the view model without a third-party step.
                        pay()
                    }

                }
        //点击费用明细
        rlRenewalFee?.clicks()
                ?.throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable<Unit>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe {
                    // The fee row opens the fee detail page chosen by the contractOrderInfo
                    // observer.
                    getVersion()
                }
        // Opens the fee detail only when enterprise pay is enabled or the reason is 7 or 11. These
        // are the cases in which the arrow on the total is not cleared. Taps before the first
        // response do nothing.
        rlTotal?.click {
            if (storeOrderPrepaymentInfoRes != null && storeOrderPrepaymentInfoRes?.isEnableEnterprisePay == 1){
                getVersion()
            }else if (storeOrderPrepaymentInfoRes != null && storeOrderPrepaymentInfoRes?.reasonType == 7){
                getVersion()
            }else if (storeOrderPrepaymentInfoRes != null && storeOrderPrepaymentInfoRes?.reasonType == 11){
                getVersion()
            }
        }
        llRentTime?.click {
            //日历页已打开时 先通知其关闭
            val calendarStoreReRentFragment = findFragment(CalendarStoreReRentFragment::class.java)
            // An open calendar is asked to close through the bus before a fresh renewal search
            // starts.
            if (calendarStoreReRentFragment != null) {
                BusManager.getBus().post(CloseCalendarStoreReRentFragment())
            }

            // Nothing happens until storeOrderLiveData has delivered the current contract. A
            // missing pay order number is sent as an empty string.
            currentStoreContractRes?.let {
                storeOrderViewModule?.searchRenewInfo(currentStoreContractRes!!, storeOrderPrepaymentInfoRes?.payOrderNo
                        ?: "")
            }

        }
    }

    /**
     * Requests contract info for contractId. The contractOrderInfo observer then picks the
     * fee-detail page from the returned app version.
     */
    fun getVersion(){
        storeOrderViewModule?.getContractInfo(contractId)
    }

    /**
     * 支付
     */
    private fun pay() {
        // Direct payment with payChannel "3". With enterprise pay, payByAgency is 1 and ebAmount
        // carries totalAmount. Otherwise payByAgency is 0 and ebAmount carries the E-coin offset.
        // stagingNum 0 means no instalments, as the comment below states.
        val payOrderReq = PayOrderReq()
        payOrderReq.payOrderNo = storeOrderPrepaymentInfoRes?.payOrderNo
        if (storeOrderPrepaymentInfoRes != null && storeOrderPrepaymentInfoRes?.isEnableEnterprisePay == 1){
            payOrderReq.payByAgency = 1
            payOrderReq.ebAmount = storeOrderPrepaymentInfoRes?.totalAmount
        }else{
            payOrderReq.payByAgency = 0
            payOrderReq.ebAmount = storeOrderPrepaymentInfoRes?.geteCoinOffset()
        }
        payOrderReq.payChannel = "3"
        payOrderReq.realAmount = storeOrderPrepaymentInfoRes?.realAmount
        //分期数 0为不分期
        payOrderReq.stagingNum = 0
        storeOrderAdvanceViewModule?.payOrder(payOrderReq)
    }

    /**
     * Disposes the countdown so it stops writing to views that are gone, and dismisses the dialog
     * so it does not outlive the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mdDisposable?.let {
            mdDisposable!!.dispose()
            mdDisposable = null
        }
        hideCloseEbiDialog()
    }

    /**
     * The dialog is built once with its two message lines and then reused. Its title is set after
     * show() on every call.
     */
    private fun showCloseEbiDialog() {
        if (null == oneButtonDialog) {
            val content: MutableList<String> = mutableListOf()
            content?.add("为保护用户权益，根据国家法律规定，预付费不能超过8000元;")
            content?.add("预付费包括:已充值的E币，进行中订单预付租金;")
            oneButtonDialog = DialogHasTitleOneButtonMoreMsgDialog(_mActivity, content)
        }
        oneButtonDialog?.show()
        oneButtonDialog?.setAdvanceTitle("不可取消E币支付")
    }

    /**
     * Clears the reference after dismissing, so a later showCloseEbiDialog builds a new dialog.
     */
    private fun hideCloseEbiDialog() {
        if (null != oneButtonDialog) {
            oneButtonDialog?.dismiss()
            oneButtonDialog = null
        }
    }

    /**
     * Set by the storeOrderLiveData observer. While it is null, the rent-time click does nothing.
     */
    var currentStoreContractRes: SearchCurrentStoreContractRes? = null

    /**
     * Uses the same three-way back navigation as a successful payment, then posts
     * StoreRefreshOrderEvent.
     */
    override fun titleBack(view: View?) {
        super.titleBack(view)
        val orderFragment = findFragment(StoreOrderFragment::class.java)
        if (orderFragment != null) {
            popTo(StoreOrderFragment::class.java, false)
        } else {
            if (!TextUtils.isEmpty(enterType) && enterType == "MyOrderStoreFragment"){
                pop()
            }else{
                fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
            }
        }
        BusManager.getBus().post(StoreRefreshOrderEvent())
    }

    /**
     * EventBus handler. payStatus 0 is passed to payAdvanceSuccessLiveData with postValue, so the
     * success navigation runs through the same observer as a view-model success. Other statuses
     * are ignored.
     */
    @Subscribe
    fun paySuccessAdvance(paySuccessEvent: PaySuccessEvent){
        if (paySuccessEvent.payStatus == 0){
            storeOrderAdvanceViewModule?.payAdvanceSuccessLiveData?.postValue(true)
        }
    }

    override fun userEventBus(): Boolean = true
    /**
     * Pops this fragment whenever a CloseStoreOrderRentAdvanceFragment event arrives.
     */
    @Subscribe
    fun closeStoreOrderRentAdvanceFragment(closeStoreOrderRentAdvanceFragment : CloseStoreOrderRentAdvanceFragment){
        pop()
    }
    companion object{
        /**
         * Puts only contractId into the arguments. A null id makes the isEmpty check in initView
         * true, so contractId stays empty and no prepayment request is made.
         */
        fun newInstance(contractId: String?): StoreOrderRentAdvanceFragment {
            val fragment = StoreOrderRentAdvanceFragment()
            val bundle = Bundle()
            bundle.putString("contractId",contractId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
