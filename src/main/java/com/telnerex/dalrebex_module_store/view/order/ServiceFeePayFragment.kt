/*
 * Shows the service-fee bill for one contract and lets the user pay it. initView reads the
 * contract id, registers observers on the view model's LiveData and requests the prepayment info.
 * Each response reaches the storeOrderPrepaymentInfoResLiveData observer, which keeps it in
 * storeOrderPrepaymentInfoRes and redraws the amounts, the enterprise-pay rows, the E-coin switch,
 * the fee list and the pay countdown; when realAmount is positive it also embeds or refreshes a
 * ThirdPaymentFragment. Toggling the E-coin switch requests the info again, and the pay button
 * either hands a ChargeAccountInput to the child fragment or sends a PayOrderReq through pay().
 * Success comes back through payAdvanceSuccessLiveData, either directly or through a
 * PaySuccessEvent on the bus, and ends with an order-refresh event and a pop.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreServiceFeeAdapter
import com.telnerex.dalrebex_module_store.viewmodule.StoreOrderAdvanceViewModule
import com.telnerex.module_base.dialog.DialogHasTitleOneButtonMoreMsgDialog
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.ChargeAccountInput
import com.telnerex.module_base.entity.PayOrderReq
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.PaySuccessEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.pay.ThirdPaymentFragment
import com.telnerex.module_base.store_event.PayStoreOrderSuccessEvent
import com.telnerex.module_base.store_event.StoreRefreshOrderEvent
import com.telnerex.module_base.storebean.GetStoreOrderPrepaymentInfoRes
import com.telnerex.module_base.storebean.ServiceFeeAmountItem
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.widget.MediumBoldTextView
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
import java.math.BigDecimal
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

/**
 * hasToolbar and userEventBus both return true, so the fragment gets a title bar and is registered
 * on the event bus, which is how paySuccessAdvance receives PaySuccessEvent.
 */
class ServiceFeePayFragment : BaseFragment() {
    override val layoutId: Int
        get() = R.layout.fragment_service_fee_pay
    /**
     * The lazy container only extends the parent's bindings and adds none of its own.
     */
    override val kodein: LazyKodein = Kodein.lazy(false) {
        extend(this@ServiceFeePayFragment.parentKodein)
    }
    /**
     * Created in initView; every later use goes through ?. so calls made before initView do
     * nothing.
     */
    private var storeOrderAdvanceViewModule: StoreOrderAdvanceViewModule? = null
    /**
     * The latest server response, replaced on every emission. The click handlers read it, so a pay
     * tap before the first response goes straight to pay() with null fields.
     */
    private var storeOrderPrepaymentInfoRes: GetStoreOrderPrepaymentInfoRes? = null
    /**
     * Created the first time a response has a positive realAmount and reused afterwards through
     * refreshAmount.
     */
    private var thirdPaymentFragment: ThirdPaymentFragment? = null
    /**
     * Holds the running countdown so that a newer response, or onDestroyView, can stop it.
     */
    private var mdDisposable: Disposable? = null
    /**
     * Stays "" unless the arguments carry a non-empty contractId; the toggle handler unwraps it
     * with !!.
     */
    private var contractId: String? = ""
    /**
     * Cached between shows and dropped only in hideCloseEbiDialog.
     */
    private var oneButtonDialog: DialogHasTitleOneButtonMoreMsgDialog? = null
    private var adapter: StoreServiceFeeAdapter? = null
    /**
     * One list instance is cleared and refilled on each response, then passed to the adapter.
     */
    private var serviceAmountItemList: MutableList<ServiceFeeAmountItem> = ArrayList()
    /**
     * Selects the back-navigation path in titleBack.
     */
    private var enterType: String? = ""

    companion object {
        /**
         * Only contractId is put in the bundle, so enterType keeps its default "" for fragments
         * made here.
         */
        fun newInstance(contractId: String?): ServiceFeePayFragment {
            val fragment = ServiceFeePayFragment()
            val bundle = Bundle()
            bundle.putString("contractId", contractId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Observers and click streams are set up before the request at the end, so the first response
     * already has a registered observer and the views it writes to.
     */
    override fun initView() {
        if (arguments != null) {
            // enterType is read only inside this branch, so without a contract id it also stays
            // "".
            if (!TextUtils.isEmpty(arguments!!.getString("contractId"))) {
                contractId = arguments!!.getString("contractId")
                enterType = arguments?.getString("enterType", "") ?: ""
            }
        }

        setTitleText("服务费")
        // A new view model is built per initView, bound to the hosting activity.
        storeOrderAdvanceViewModule = StoreOrderAdvanceViewModule(_mActivity)
        initRecyclerView()
        setBoldTypeFace()
        initData()
        initClickEvent()

        // Without a contract id no request is made, and the amounts, lists and payment rows are
        // never filled.
        if (!TextUtils.isEmpty(contractId)) {
            // The first load passes 2, 1, 0 after the id. The E-coin switch later passes 1 or 0 as
            // the second argument and 0 for the other two.
            storeOrderAdvanceViewModule?.getStoreOrderPrepaymentInfoForRent(contractId!!, 2, 1, 0)
        }
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun userEventBus(): Boolean {
        return true
    }

    /**
     * Applies the bundled DINPro-Bold asset font to the four amount fields. It needs the view to
     * exist already, because view!! is used.
     */
    private fun setBoldTypeFace() {
        val typeface = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        val tvSupplementaryEnterpriseAmount = view!!.findViewById<TextView>(R.id.tvSupplementaryEnterpriseAmount)
        tvSupplementaryEnterpriseAmount?.setTypeface(typeface)
        val tvTotalAmount = view!!.findViewById<TextView>(R.id.tvTotalAmount)
        tvTotalAmount?.setTypeface(typeface)
        val tvEnterprisePrice = view!!.findViewById<TextView>(R.id.tvEnterprisePrice)
        tvEnterprisePrice?.setTypeface(typeface)
        val tvEbiDeductAmount = view!!.findViewById<TextView>(R.id.tvEbiDeductAmount)
        tvEbiDeductAmount?.setTypeface(typeface)
    }

    /**
     * Sets up a vertical list. The adapter is kept in a field because the response observer feeds
     * it through setData.
     */
    private fun initRecyclerView() {
        val manager = LinearLayoutManager(_mActivity);
        manager.orientation = LinearLayoutManager.VERTICAL
        val rvFeeDetail = view!!.findViewById<RecyclerView>(R.id.rv_fee_detail)
        rvFeeDetail?.layoutManager = manager
        adapter = StoreServiceFeeAdapter(_mActivity);
        val rvFeeDetail1 = view!!.findViewById<RecyclerView>(R.id.rv_fee_detail)
        rvFeeDetail1?.adapter = adapter
    }

    private fun initData() {
        // Observers are bound to the fragment itself, not to its view lifecycle.
        storeOrderAdvanceViewModule?.payAdvanceSuccessLiveData?.observe(this, Observer {
            // The refresh event is posted before the pop, so the order screens reload once this
            // one closes.
            BusManager.getBus().post(StoreRefreshOrderEvent())
            pop()
        })

        storeOrderAdvanceViewModule?.messageLiveData?.observe(this, Observer {
            ToastNoicon.getToastView(_mActivity, it)
        })

        // true posts the three-argument loading event and false the two-argument one; the code
        // does nothing else with the flag.
        storeOrderAdvanceViewModule?.showProgressDialogLiveData?.observe(this, Observer {
            if (it) {
                BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
            } else {
                BusManager.getBus().post(BaseLoadingEvent(0, 0))
            }
        })

        // Every field below is first reset and then set from the response, so a repeated response,
        // for example after the E-coin toggle, leaves no stale value behind. BigDecimal throws on
        // non-numeric text, so each non-empty amount must be a number.
        storeOrderAdvanceViewModule?.storeOrderPrepaymentInfoResLiveData?.observe(this, Observer { it ->
            if (it != null) {
                storeOrderPrepaymentInfoRes = it
                val tvTotalAmount = view!!.findViewById<TextView>(R.id.tvTotalAmount)
                // compareTo == 1 means strictly greater than zero: mergeAmount "0.00" leaves "0",
                // while "12.50" shows "12.50".
                tvTotalAmount?.text = "0"
                if (!TextUtils.isEmpty(storeOrderPrepaymentInfoRes!!.mergeAmount) && BigDecimal(storeOrderPrepaymentInfoRes!!.mergeAmount).compareTo(BigDecimal.ZERO) == 1) {
                    val tvTotalAmount = view!!.findViewById<TextView>(R.id.tvTotalAmount)
                    tvTotalAmount?.text = storeOrderPrepaymentInfoRes!!.mergeAmount
                }

                // The balance row is hidden first and shown only for a positive balance; the
                // enterprise branch below hides it again.
                val rlEbiBalance = view!!.findViewById<RelativeLayout>(R.id.rlEbiBalance)
                rlEbiBalance?.gone()
                if (!TextUtils.isEmpty(it!!.geteBalance()) && BigDecimal(it.geteBalance()).compareTo(BigDecimal.ZERO) == 1) {
                    val rlEbiBalance = view!!.findViewById<RelativeLayout>(R.id.rlEbiBalance)
                    rlEbiBalance?.visible()
                    val tvEbiBalance = view!!.findViewById<TextView>(R.id.tvEbiBalance)
                    tvEbiBalance?.text = "账户余额" + it.geteBalance() + "E币"
                }

                // When enterprise pay is enabled, the enterprise row replaces the unavailable row.
                // A remainQuota of "-1" shows the unlimited text, and any other value shows the
                // monthly balance. The enterprise price is totalAmount with a leading minus.
                if (storeOrderPrepaymentInfoRes!!.isEnableEnterprisePay == 1) {
                    val rlEnterprise = view!!.findViewById<RelativeLayout>(R.id.rlEnterprise)
                    rlEnterprise!!.visible()
                    val rlEnterpriseUnavailable = view!!.findViewById<RelativeLayout>(R.id.rlEnterpriseUnavailable)
                    rlEnterpriseUnavailable!!.gone()
                    val rlEbiBalance = view!!.findViewById<RelativeLayout>(R.id.rlEbiBalance)
                    rlEbiBalance?.gone()
                    if (!TextUtils.isEmpty(storeOrderPrepaymentInfoRes!!.remainQuota)) {
                        if (storeOrderPrepaymentInfoRes!!.remainQuota == "-1") {
                            val tvEnterpriseReason = view!!.findViewById<TextView>(R.id.tvEnterpriseReason)
                            tvEnterpriseReason?.text = "当月额度无限制"
                        } else {
                            val tvEnterpriseReason = view!!.findViewById<TextView>(R.id.tvEnterpriseReason)
                            tvEnterpriseReason?.text = "当月余额" + storeOrderPrepaymentInfoRes!!.remainQuota + "元"
                        }
                    }

                    val tvEnterprisePrice = view!!.findViewById<TextView>(R.id.tvEnterprisePrice)
                    tvEnterprisePrice?.text = "-" + storeOrderPrepaymentInfoRes!!.totalAmount
                } else {
                    // Otherwise the unavailable row shows supplyPayAmount and a message chosen
                    // from reasonType.
                    val rlEnterprise = view!!.findViewById<RelativeLayout>(R.id.rlEnterprise)
                    rlEnterprise?.gone()
                    val rlEnterpriseUnavailable = view!!.findViewById<RelativeLayout>(R.id.rlEnterpriseUnavailable)
                    rlEnterpriseUnavailable!!.visible()
                    val tvSupplementaryEnterpriseAmount = view!!.findViewById<TextView>(R.id.tvSupplementaryEnterpriseAmount)
                    tvSupplementaryEnterpriseAmount?.text = it.supplyPayAmount
                    // For reasonType 1 to 4 the first clause is wrapped in an orange font tag.
                    // Types 7 and 11 hide the unavailable row again, and every other type yields
                    // "", which leaves tvEnterpriseMsg unchanged.
                    val str = when (storeOrderPrepaymentInfoRes!!.reasonType) {
                        1 -> "<font color = '#F4914F'>" + "当前不在企业支付时段，无法使用企业支付，" + "</font>" + "如继续修改订单，需个人补交企业已支付的预付款，原预付款将原路返还至支付账户"
                        2 -> "<font color = '#F4914F'>" + "企业支付余额不足（当月余额" + it.remainQuota + "元），" + "</font>" + "如继续修改订单，需个人补交企业已支付的预付款，原预付款将原路返还至支付账户"
                        3 -> "<font color = '#F4914F'>" + "企业支付单笔最大可付金额为" + it.singleQuota + "元，" + "</font>" + "如继续修改订单，需个人补交企业已支付的预付款，原预付款将原路返还至支付账户"
                        4 -> "<font color = '#F4914F'>" + "非下单时企业会员，" + "</font>" + "如继续修改订单，需个人补交企业已支付的预付款，原预付款将原路返还至支付账户"
                        7, 11 -> {
                            val rlEnterpriseUnavailable = view!!.findViewById<RelativeLayout>(R.id.rlEnterpriseUnavailable)
                            rlEnterpriseUnavailable!!.gone()
                            ""
                        }
                        else -> ""
                    }

                    // The message is set only on API 24 and above and only when it is non-empty,
                    // so otherwise the earlier text stays.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (!TextUtils.isEmpty(str)) {
                            val tvEnterpriseMsg = view!!.findViewById<TextView>(R.id.tvEnterpriseMsg)
                            tvEnterpriseMsg?.text = Html.fromHtml(str, Html.FROM_HTML_OPTION_USE_CSS_COLORS)
                        }
                    }
                }

                // The switch is reset to off and then turned on only when the server returns a
                // positive eCoinOffset, so its state follows the response, not the tap: "5" shows
                // "-5" and checks it.
                val tvEbiDeductAmount = view!!.findViewById<TextView>(R.id.tvEbiDeductAmount)
                tvEbiDeductAmount?.text = ""
                val tbnEbi = view!!.findViewById<ToggleButton>(R.id.tbnEbi)
                tbnEbi?.isChecked = false
                val tvEbYuanTip = view!!.findViewById<TextView>(R.id.tvEbYuanTip)
                tvEbYuanTip?.gone()
                if (!TextUtils.isEmpty(storeOrderPrepaymentInfoRes!!.geteCoinOffset()) && BigDecimal(storeOrderPrepaymentInfoRes!!.geteCoinOffset()).compareTo(BigDecimal.ZERO) == 1) {
                    val tvEbiDeductAmount = view!!.findViewById<TextView>(R.id.tvEbiDeductAmount)
                    tvEbiDeductAmount?.text = "-" + storeOrderPrepaymentInfoRes!!.geteCoinOffset()
                    val tvEbYuanTip = view!!.findViewById<TextView>(R.id.tvEbYuanTip)
                    tvEbYuanTip?.visible()
                    val tbnEbi = view!!.findViewById<ToggleButton>(R.id.tbnEbi)
                    tbnEbi?.isChecked = true
                }

                // An empty realAmount leaves the payment container as it was. A positive one shows
                // it and reuses the child only if it is both attached and held in the field;
                // otherwise a new one is created with type 4 and loaded without animation.
                if (!TextUtils.isEmpty(storeOrderPrepaymentInfoRes!!.realAmount)) {
                    if (BigDecimal(storeOrderPrepaymentInfoRes!!.realAmount).compareTo(BigDecimal.ZERO) == 1) {
                        val flThirdPayment = view!!.findViewById<FrameLayout>(R.id.flThirdPayment)
                        flThirdPayment?.visible()
                        if (findChildFragment(ThirdPaymentFragment::class.java) != null && thirdPaymentFragment != null) {
                            thirdPaymentFragment!!.refreshAmount(it.realAmount ?: "0")
                        } else {
                            thirdPaymentFragment = ThirdPaymentFragment.newInstance(4, it.realAmount ?: "0")
                            loadRootFragment(R.id.flThirdPayment, thirdPaymentFragment!!, false, false)
                        }
                    } else {
                        val flThirdPayment = view!!.findViewById<FrameLayout>(R.id.flThirdPayment)
                        flThirdPayment?.gone()
                    }
                }
                //服务费
                if (storeOrderPrepaymentInfoRes!!.serviceAmount != null) {
                    // Runs only when serviceAmount is present; each entry is copied into a new
                    // ServiceFeeAmountItem with name, description and amount.
                    serviceAmountItemList.clear()
                    val serviceAmountItem = storeOrderPrepaymentInfoRes!!.serviceAmount.serviceAmountItem;
                    if (serviceAmountItem != null && !serviceAmountItem.isEmpty()) {
                        for (i in 0 until serviceAmountItem.size) {
                            serviceAmountItemList.add(ServiceFeeAmountItem(serviceAmountItem.get(i).feeName, serviceAmountItem.get(i).desc, serviceAmountItem.get(i).amount))
                        }
                    }

                    // An empty list hides the fee list rather than showing blank rows.
                    if (serviceAmountItemList.size > 0) {
                        adapter?.setData(serviceAmountItemList)
                        val rvFeeDetail = view!!.findViewById<RecyclerView>(R.id.rv_fee_detail)
                        rvFeeDetail?.visibility = View.VISIBLE
                    } else {
                        val rvFeeDetail = view!!.findViewById<RecyclerView>(R.id.rv_fee_detail)
                        rvFeeDetail?.visibility = View.GONE
                    }
                }

                // With ofcBuyUpgrade present, the fee list is replaced by an old/new comparison.
                // The old entry comes from ofcBuyUpgrade items with amountType 4, the new one from
                // serviceAmount items with amountType 35, and the last match wins in each loop.
                if (storeOrderPrepaymentInfoRes!!.ofcBuyUpgrade != null) {
                    val rvFeeDetail = view!!.findViewById<RecyclerView>(R.id.rv_fee_detail)
                    rvFeeDetail!!.gone()
                    val rlChangeServiceChargeInfo = view!!.findViewById<RelativeLayout>(R.id.rlChangeServiceChargeInfo)
                    rlChangeServiceChargeInfo!!.visible()
                    //旧服务费
                    for (item in storeOrderPrepaymentInfoRes!!.ofcBuyUpgrade.serviceAmountItem) {
                        if (item.amountType == 4) {
                            val tvOldServiceName = view!!.findViewById<MediumBoldTextView>(R.id.tvOldServiceName)
                            tvOldServiceName!!.text = item.feeName + " " + Tools.getDecimalF(item.amount.toFloat()) + "元"
                            val tvOldServiceDesc = view!!.findViewById<TextView>(R.id.tvOldServiceDesc)
                            tvOldServiceDesc!!.text = item.desc
                        }
                    }
                    //新服务费
                    for (item in storeOrderPrepaymentInfoRes!!.serviceAmount?.serviceAmountItem.orEmpty()) {
                        if (item.amountType == 35) {
                            val tvNewServiceName = view!!.findViewById<MediumBoldTextView>(R.id.tvNewServiceName)
                            tvNewServiceName!!.text = item.feeName + " " + Tools.getDecimalF(item.amount.toFloat()) + "元"
                            val tvNewServiceDesc = view!!.findViewById<TextView>(R.id.tvNewServiceDesc)
                            tvNewServiceDesc!!.text = item.desc
                        }
                    }
                }

                if (!TextUtils.isEmpty(it.remainPayTime)) {
                    // The first two characters are multiplied by 60 and the next two are added,
                    // giving a count that ticks down once per second: "1530" gives 15*60+30 = 930.
                    // The string needs at least four digits.
                    val minute = it.remainPayTime.substring(0, 2).toLong() * 60 + it.remainPayTime.substring(2, 4).toLong()
                    // The previous countdown is stopped so that two timers never write to
                    // tvPayTip.
                    if (mdDisposable != null) {
                        mdDisposable?.dispose()
                        mdDisposable = null
                    }
                    if (minute > 0) {
                        // The first tick comes after one second, and take(minute + 1) emits
                        // 0..minute, so the remaining value runs from minute down to 0. For 930 it
                        // shows 15:30 first and 00:00 after 931 seconds. Disposal is handled only
                        // through mdDisposable.
                        mdDisposable = Observable.interval(1, 1, TimeUnit.SECONDS).take(minute + 1).observeOn(AndroidSchedulers.mainThread()).subscribe { aLong ->
                            val checkCditActivityInte = minute - aLong
                            if (checkCditActivityInte == 0L) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    val tvPayTip = view!!.findViewById<TextView>(R.id.tvPayTip)
                                    tvPayTip?.text = Html.fromHtml("<font color='#2C4155'>" + " 00:00" + "</font>" + "分钟内未支付，订单将自动取消", Html.FROM_HTML_MODE_COMPACT)
                                }
                            } else {
                                // Each part below 10 gets a leading "0" in one of four branches:
                                // 65 gives min 1, sec 5 and shows "01:05", and 725 shows "12:05".
                                val min = checkCditActivityInte / 60
                                val sec = checkCditActivityInte % 60
                                if (min >= 10) {
                                    if (sec >= 10) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            val tvPayTip = view!!.findViewById<TextView>(R.id.tvPayTip)
                                            tvPayTip?.text = Html.fromHtml("<font color='#2C4155'>" + min + ":" + sec + "</font>" + "分钟内未支付，订单将自动取消", Html.FROM_HTML_MODE_COMPACT)
                                        }
                                    } else {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            val tvPayTip = view!!.findViewById<TextView>(R.id.tvPayTip)
                                            tvPayTip?.text = Html.fromHtml("<font color='#2C4155'>" + min + ":0" + sec + "</font>" + "分钟内未支付，订单将自动取消", Html.FROM_HTML_MODE_COMPACT)
                                        }
                                    }
                                } else {
                                    if (sec >= 10) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            val tvPayTip = view!!.findViewById<TextView>(R.id.tvPayTip)
                                            tvPayTip?.text = Html.fromHtml("<font color='#2C4155'>" + "0" + min + ":" + sec + "</font>" + "分钟内未支付，订单将自动取消", Html.FROM_HTML_MODE_COMPACT)
                                        }
                                    } else {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            val tvPayTip = view!!.findViewById<TextView>(R.id.tvPayTip)
                                            tvPayTip?.text = Html.fromHtml("<font color='#2C4155'>" + "0" + min + ":0" + sec + "</font>" + "分钟内未支付，订单将自动取消", Html.FROM_HTML_MODE_COMPACT)
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // A zero count shows 00:00 at once, with no timer.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            val tvPayTip = view!!.findViewById<TextView>(R.id.tvPayTip)
                            tvPayTip?.text = Html.fromHtml("<font color='#2C4155'>" + " 00:00" + "</font>" + "分钟内未支付，订单将自动取消", Html.FROM_HTML_MODE_COMPACT)
                        }
                    }
                }
            } else {
                // A null response closes the screen and posts PayStoreOrderSuccessEvent so the
                // caller reloads.
                ToastNoicon.getToastView(_mActivity, "暂未查到预付款，请刷新订单")
                pop()
                BusManager.getBus().post(PayStoreOrderSuccessEvent())
            }
        })
    }

    /**
     * Both click streams are disposed automatically at ON_DESTROY.
     */
    private fun initClickEvent() {
        val tbnEbi = view!!.findViewById<ToggleButton>(R.id.tbnEbi)
        // throttleFirst drops further taps within 300 ms of an accepted one.
        val observable1 = tbnEbi?.clicks()?.throttleFirst(300, TimeUnit.MILLISECONDS)?.subscribeOn(RxSchedulers.ui)
        observable1?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))?.subscribe(Consumer {
            if (storeOrderPrepaymentInfoRes != null) {
                // The switch has already flipped when the click is delivered. If amountLimit is 1
                // and the switch is now off, the dialog is shown, the switch is forced back on and
                // no request is sent.
                if (storeOrderPrepaymentInfoRes!!.amountLimit == 1 && tbnEbi?.isChecked == false) {
                    showCloseEbiDialog()
                    val tbnEbi = view!!.findViewById<ToggleButton>(R.id.tbnEbi)
                    tbnEbi?.isChecked = true
                    return@Consumer
                }
            }
            val tbnEbi = view!!.findViewById<ToggleButton>(R.id.tbnEbi)
            // The request result then sets the switch again through the observer's eCoinOffset
            // check.
            if (tbnEbi?.isChecked!!) {
                storeOrderAdvanceViewModule?.getStoreOrderPrepaymentInfoForRent(contractId!!, 1, 0, 0)
            } else {
                storeOrderAdvanceViewModule?.getStoreOrderPrepaymentInfoForRent(contractId!!, 0, 0, 0)
            }
        })

        val tvOrderConfirmPayBtn = view!!.findViewById<TextView>(R.id.tvOrderConfirmPayBtn)
        // Taps within one second of an accepted one are ignored, which limits duplicate payment
        // attempts.
        val observable2 = tvOrderConfirmPayBtn?.clicks()?.throttleFirst(1000, TimeUnit.MILLISECONDS)?.subscribeOn(RxSchedulers.ui)
        observable2?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))?.subscribe(Consumer {
            // A positive realAmount goes to the embedded third-party payment with chargeType 12
            // and payChannel "1". An empty, zero or negative amount goes to pay().
            if (!TextUtils.isEmpty(storeOrderPrepaymentInfoRes?.realAmount)) {
                if (BigDecimal(storeOrderPrepaymentInfoRes!!.realAmount).compareTo(BigDecimal.ZERO) == 1) {
                    val input = ChargeAccountInput()
                    input.chargeType = 12
                    val req = PayOrderReq()
                    req.payOrderNo = storeOrderPrepaymentInfoRes!!.payOrderNo
                    req.payByAgency = 0
                    req.payByEb = 0
                    req.ebAmount = storeOrderPrepaymentInfoRes!!.geteCoinOffset()
                    req.payChannel = "1"
                    req.realAmount = storeOrderPrepaymentInfoRes!!.realAmount
                    req.stagingNum = 0
                    input.payOrderReq = req
                    if (!TextUtils.isEmpty(storeOrderPrepaymentInfoRes!!.realAmount)) {
                        if (BigDecimal(storeOrderPrepaymentInfoRes!!.realAmount).compareTo(BigDecimal.ZERO) == 1) {
                            // realPayment is realAmount as a Float, for example "99.90" gives
                            // 99.9f.
                            input.realPayment = storeOrderPrepaymentInfoRes?.realAmount!!.toFloat()
                        } else {
                            input.realPayment = 0.00f
                        }

                        input.orderSeq = contractId
                        // If no child fragment has been created, the ?. call does nothing.
                        thirdPaymentFragment?.confirmPayment(input)
                    } else {
                        input.realPayment = 0.00f
                        input.orderSeq = contractId
                        thirdPaymentFragment?.confirmPayment(input)
                    }
                } else {
                    pay()
                }
            } else {
                pay()
            }
        })
    }

    /**
     * Sends the order through the view model with payChannel "3". With enterprise pay, payByAgency
     * is 1 and ebAmount is totalAmount; otherwise payByAgency is 0 and ebAmount is eCoinOffset.
     * Success arrives through payAdvanceSuccessLiveData.
     */
    private fun pay() {
        val req = PayOrderReq()
        req.payOrderNo = storeOrderPrepaymentInfoRes?.payOrderNo
        if (storeOrderPrepaymentInfoRes?.isEnableEnterprisePay == 1) {
            req.payByAgency = 1
            req.ebAmount = storeOrderPrepaymentInfoRes?.totalAmount
        } else {
            req.payByAgency = 0
            req.ebAmount = storeOrderPrepaymentInfoRes?.geteCoinOffset()
        }
        req.payChannel = "3"
        req.realAmount = storeOrderPrepaymentInfoRes?.realAmount
        req.stagingNum = 0
        storeOrderAdvanceViewModule?.payOrder(req)
    }

    /**
     * The cached dialog is reused, and its title is set again after each show.
     */
    private fun showCloseEbiDialog() {
        if (oneButtonDialog == null) {
            val list: MutableList<String> = ArrayList()
            list.add("为保护用户权益，根据国家法律规定，预付费不能超过8000元;")
            list.add("预付费包括:已充值的E币，进行中订单预付租金;")
            oneButtonDialog = DialogHasTitleOneButtonMoreMsgDialog(_mActivity, list)
        }
        oneButtonDialog?.show()
        oneButtonDialog?.setAdvanceTitle("不可取消E币支付")
    }

    /**
     * Dismisses the dialog and clears the reference so the next show builds a new one.
     */
    private fun hideCloseEbiDialog() {
        if (oneButtonDialog != null) {
            oneButtonDialog?.dismiss()
            oneButtonDialog = null
        }
    }

    /**
     * If StoreOrderFragment is on the stack, it pops back to it and keeps it. An enterType of
     * "MyOrderStoreFragment" pops only this screen. Any other case pops the back stack to the main
     * fragment's id. A refresh event follows in all three cases.
     */
    override fun titleBack(view: View?) {
        super.titleBack(view)
        if (findFragment(StoreOrderFragment().javaClass) != null) {
            popTo(StoreOrderFragment().javaClass, false)
        } else if (!TextUtils.isEmpty(enterType) && enterType == "MyOrderStoreFragment") {
            pop()
        } else {
            fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
        }
        BusManager.getBus().post(StoreRefreshOrderEvent())
    }

    /**
     * Only payStatus 0 is handled. postValue routes it through the LiveData observer, so the
     * refresh and pop run on the main thread while the fragment is active.
     */
    @Subscribe
    fun paySuccessAdvance(paySuccessEvent: PaySuccessEvent) {
        if (paySuccessEvent.payStatus == 0) {
            storeOrderAdvanceViewModule?.payAdvanceSuccessLiveData?.postValue(true)
        }
    }

    /**
     * The dialog is dismissed and dropped with the view so it does not outlive the layout; the
     * next view builds a fresh one. The pay countdown stops with the view it writes to.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        hideCloseEbiDialog()
        mdDisposable?.dispose()
    }

}
