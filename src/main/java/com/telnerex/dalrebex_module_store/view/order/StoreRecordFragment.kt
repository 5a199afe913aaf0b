/*
 * Shows the driving and payment records of one rental contract in two switchable tabs, and opens
 * follow-up screens and dialogs from them. newInstance packs the contract id, flags and optional
 * store details into the arguments; initView reads them back, starts two searches on
 * StoreRecordViewModel and binds their results. The driving result fills the record list and turns
 * on fee rows, rate lines, extra service rows and a vertical message pager. The payment result
 * refills the history list. Taps and EventBus events then post StartMainBrotherFragmentEvent or
 * show dialogs, using the stored contract fields.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreRecordAdapter
import com.telnerex.dalrebex_module_store.adapter.StoreRecordMsgAdapter
import com.telnerex.dalrebex_module_store.adapter.StoreRecordPayMethodAdapter
import com.telnerex.dalrebex_module_store.entity.StoreAnnouncementInfo
import com.telnerex.dalrebex_module_store.view.store.StoreModelRuleFragment
import com.telnerex.dalrebex_module_store.viewmodule.StorePickViewModel
import com.telnerex.dalrebex_module_store.viewmodule.StoreRecordViewModel
import com.telnerex.module_base.entity.ECardInfo
import com.telnerex.module_base.event.ShowStoreRecordDialogEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.route.GoRouteUtils
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.tmall.ultraviewpager.UltraViewPager

import kotlinx.android.synthetic.main.fragment_store_record.*

import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

class StoreRecordFragment : BaseFragment() {

    /**
     * Builds this fragment's Kodein lazily by extending parentKodein, so bindings from the parent
     * container stay visible here.
     */
    override val kodein: LazyKodein = Kodein.lazy { extend(parentKodein) }

    /**
     * Contract key sent to every search in this screen; it stays "" when the arguments lack it.
     */
    private var contractId: String = ""

    /**
     * When false, the announcement pager block in the driving-record observer is skipped entirely.
     */
    private var useCar: Boolean = false

    /**
     * Passed to the record adapter, and compared with 6 to pick which contract fields open
     * StoreModelRuleFragment.
     */
    private var status: Int = 0

    /**
     * Stays -1 when the caller passed null or nothing; only 0 and 1 reveal the electricity rate
     * line.
     */
    private var oilType: Int = -1

    /**
     * orgCode through returnDateTime are set only by the longer newInstance; with the short one
     * they keep these empty or zero defaults.
     */
    private var orgCode: String = ""

    private var storeId: Long = 0

    private var goodsModelId: Int = 0

    private var vin: String = ""

    private var planPickUpTime: String = ""

    private var retOrgCode: String = ""

    private var returnDateTime: String = ""

    private var recordViewModel: StoreRecordViewModel? = null
    /**
     * Serves only the contract lookup started by tapping tv_send_late_desc; its result drives
     * navigation.
     */
    var viewModel: StorePickViewModel? = null
    private var recordAdapter: StoreRecordAdapter? = null
    private var historyAdapter: StoreRecordPayMethodAdapter? = null

    override val layoutId: Int = R.layout.fragment_store_record

    /**
     * Runs in this order: read arguments, create view models, start searches, wire lists and
     * listeners, then observe results.
     */
    override fun initView() {
        super.initView()
        // Bundle.getString returns the default for a missing or null entry, and the elvis covers
        // arguments being null.
        contractId = arguments?.getString("contractId", "") ?: ""
        useCar = arguments?.getBoolean("useCar", false) ?: false
        status = arguments?.getInt("status", 0) ?: 0
        oilType = arguments?.getInt("oilType", -1) ?: -1
        orgCode = arguments?.getString("orgCode", "") ?: ""
        storeId = arguments?.getLong("storeId", 0) ?: 0
        goodsModelId = arguments?.getInt("goodsModelId", 0) ?: 0
        vin = arguments?.getString("vin", "") ?: ""
        planPickUpTime = arguments?.getString("planPickUpTime", "") ?: ""
        retOrgCode = arguments?.getString("retOrgCode", "") ?: ""
        returnDateTime = arguments?.getString("returnDateTime", "") ?: ""

        // Both view models are built directly from the activity, so each initView call makes fresh
        // instances and fresh requests.
        viewModel = StorePickViewModel(_mActivity)
        recordViewModel = StoreRecordViewModel(_mActivity)
        // The searches start before their observers attach. A lifecycle observer still gets the
        // latest value stored when it attaches.
        recordViewModel?.searchDrivingRecord(contractId)
        recordViewModel?.searchPayedHistory(contractId)
        val recordManager = LinearLayoutManager(_mActivity)
        recordManager.orientation = LinearLayoutManager.VERTICAL
        // Both lists stack vertically. Each has its own manager, because a LinearLayoutManager can
        // serve only one RecyclerView.
        rv_store_record.layoutManager = recordManager
        recordAdapter = StoreRecordAdapter(_mActivity)
        rv_store_record.adapter = recordAdapter
        val historyManager = LinearLayoutManager(_mActivity)
        historyManager.orientation = LinearLayoutManager.VERTICAL
        rv_store_pay_history.layoutManager = historyManager
        historyAdapter = StoreRecordPayMethodAdapter()
        rv_store_pay_history.adapter = historyAdapter

        // Must follow the view lookups above, since initListener touches the same synthetic views.
        initListener()

        // Fires once per emitted driving-record result; null results are ignored and earlier view
        // changes are never undone.
        recordViewModel?.searchDrivingRecordRes?.observe(this, Observer {
            if (it != null) {
                // The adapter gets the contract status too, so its rows can depend on it.
                recordAdapter?.changData(it.rentContractItem, status)

                //pickUpServerInfo
                if (it.pickUpServerInfo != null) {
                    // All fee rows below, extra services included, are checked only when
                    // pickUpServerInfo is non-null; otherwise none of them appear.
                    if (!TextUtils.isEmpty(it.pickUpServerInfo.pickUpServerAmount)) {
                        ll_new_pick_fee.visibility = View.VISIBLE
                        ll_pick_service_amount.visibility = View.VISIBLE
                        tv_new_pick_time.visibility = View.VISIBLE
                        tv_new_pick_price.text = it.pickUpServerInfo.pickUpServerAmount + "元"
                        var createTime = it.pickUpServerInfo.createTime
                        // createTime is read by fixed positions: characters 4–5, 6–7, 8–9 and
                        // 10–11 become "MM/DD HH:mm". Strings shorter than 12 keep the view's
                        // existing text.
                        if (!TextUtils.isEmpty(createTime) && createTime.length >= 12) {
                            var month = createTime.substring(4, 6) // 月份
                            var day = createTime.substring(6, 8) // 日
                            var hour = createTime.substring(8, 10) // 时
                            var minute = createTime.substring(10, 12) // 分
                            var pickTime = month+"/"+day+" "+hour+":"+minute
                            tv_new_pick_time.text = pickTime
                        }
                    }
                    if (it.addEleServiceInfo != null && !TextUtils.isEmpty(it.addEleServiceInfo.totalAmount)) {
                        // The amount is parsed with String.toFloat, which throws on text that is
                        // not a number. Zero or negative amounts leave the row hidden.
                        if (it.addEleServiceInfo.totalAmount.toFloat() > 0) {
                            ll_new_pick_fee.visibility = View.VISIBLE
                            ll_electric_amount.visibility = View.VISIBLE
                            tv_electric_price.text = it.addEleServiceInfo.totalAmount + "元"
                        }
                    }
                    if (it.addOilServiceInfo != null && !TextUtils.isEmpty(it.addOilServiceInfo.totalAmount)) {
                        if (it.addOilServiceInfo.totalAmount.toFloat() > 0) {
                            ll_new_pick_fee.visibility = View.VISIBLE
                            ll_oil_amount.visibility = View.VISIBLE
                            tv_oil_price.text = it.addOilServiceInfo.totalAmount + "元"
                        }
                    }
                    // This row and its description sit in ll_send_late. The description is shown
                    // only when extra text is present.
                    if (!TextUtils.isEmpty(it.overTimeDamageAmount)) {
                        if (it.overTimeDamageAmount.toFloat() > 0) {
                            ll_send_late.visibility = View.VISIBLE
                            ll_send_fee.visibility = View.VISIBLE
                            tv_send_late_price.text = it.overTimeDamageAmount + "元"
                            if (!TextUtils.isEmpty(it.overTimeDamageAmountExtra)) {
                                tv_send_late_desc.text = it.overTimeDamageAmountExtra
                                tv_send_late_desc.visibility = View.VISIBLE
                            }
                        }
                    }
                    // Unlike the other amounts here, this one is shown whenever it is non-empty,
                    // even if it is zero.
                    if (!TextUtils.isEmpty(it.pickUpServerInfo.pickCancelDamageAmount)) {
                        ll_send_late.visibility = View.VISIBLE
                        fl_pick_fee.visibility = View.VISIBLE
                        tv_pick_cancel_price.text = it.pickUpServerInfo.pickCancelDamageAmount + "元"
                    }

                    if (!TextUtils.isEmpty(it.forceRenewAmount)) {
                        if (it.forceRenewAmount.toFloat() > 0) {
                            ll_send_late.visibility = View.VISIBLE
                            ll_force_renew_fee.visibility = View.VISIBLE
                            tv_force_renew_price.text = it.forceRenewAmount + "元"
                        }
                    }
                }

                // The fuel-price line appears only for a positive oilPrice.
                if (ComUtility.objectToFloat(it.oilPrice) > 0) {
                    pay_record_fuel_fee_ll.visibility = View.VISIBLE
                    pay_record_fuel_fee_tv.text = "当日油价： " + it.oilPrice + "元/升"
                }
                // Depends on the oilType argument, not on the response; eleUnitPrice and oilName
                // are shown exactly as received.
                if (oilType == 0 || oilType == 1) {
                    pay_record_electric_ll.visibility = View.VISIBLE
                    tv_electric_amount.text = it.oilName + "今日电费：" + it.eleUnitPrice + "元/kWh"
                }
                //nightServiceInfo
                if (it.nightServiceInfo != null && !TextUtils.isEmpty(it.nightServiceInfo.totalAmount)) {
                    // Only amountType 30 produces a row. Each qualifying emission inflates a new
                    // view and appends it to ll_night_service_container.
                    if (it.nightServiceInfo.amountType == 30) {
                        ll_base_service.visibility = View.VISIBLE
                        val nightView = LayoutInflater.from(_mActivity).inflate(R.layout.item_night_service_view, null)
                        val tvDesc = nightView.findViewById<TextView>(R.id.tv_night_desc)
                        val tvMoney = nightView.findViewById<TextView>(R.id.tv_night_service)
                        // The same formatted total is written to both text views of the inflated
                        // row.
                        tvDesc.text = "还："+ Tools.getDecimalF(ComUtility.objectToFloat(it.nightServiceInfo.totalAmount).toFloat())+"元"
                        tvMoney.text = ""+ Tools.getDecimalF(ComUtility.objectToFloat(it.nightServiceInfo.totalAmount).toFloat())+"元"
                        ll_night_service_container.addView(nightView)
                    }
                }

                val list = ArrayList<StoreAnnouncementInfo>()
                // Set when any discount item, in any contract item, has amountType 16 or 17. Their
                // combination picks one announcement text below.
                var has16 = false
                var has17 = false
                if (it.rentContractItem != null && it.rentContractItem.isNotEmpty()) {
                    for (rentContractItems in it.rentContractItem) {
                        if (rentContractItems.discount != null) {
                            val discount = rentContractItems.discount
                            if (discount.discountAmountItem != null && discount.discountAmountItem.isNotEmpty()) {
                                for (discountAmountItems in discount.discountAmountItem) {
                                    if (discountAmountItems.amountType == 16) {
                                        has16 = true
                                    }
                                    if (discountAmountItems.amountType == 17) {
                                        has17 = true
                                    }
                                }
                            }
                        }
                    }
                }
                // The list ends up with at most one entry: one per combination, and none if
                // neither type occurs.
                if (useCar) {
                    if (has16 && has17) {
                        list.add(
                            StoreAnnouncementInfo(
                                false,
                                0,
                                "预付款已使用折扣卡/优惠券优惠，还车时订单不满足使用条件，需补足金额",
                                false,
                                ""
                            )
                        )
                    } else if (has16 && !has17) {
                        list.add(
                            StoreAnnouncementInfo(
                                false,
                                0,
                                "预付款已使用折扣卡优惠，还车时订单不满足使用条件，需补足金额",
                                false,
                                ""
                            )
                        )
                    } else if (!has16 && has17) {
                        list.add(
                            StoreAnnouncementInfo(
                                false,
                                0,
                                "预付款已使用优惠券优惠，还车时订单不满足使用条件，需补足金额",
                                false,
                                ""
                            )
                        )
                    }

                    //处理消息数据源
                    uvp_message?.setScrollMode(UltraViewPager.ScrollMode.VERTICAL)
                    uvp_message?.setInfiniteLoop(true)
                    // Infinite looping is switched on before the adapter is set, then chosen again
                    // below by the list size.
                    val mMessageAdapter = StoreRecordMsgAdapter(_mActivity, list)
                    uvp_message?.adapter = mMessageAdapter
                    // More than one item keeps looping on; one or zero turns it off. Auto-scroll
                    // uses 3000 ms either way.
                    if (list.size > 1) {
                        uvp_message.setInfiniteLoop(true)
                        uvp_message.setAutoScroll(3000)
                    } else {
                        uvp_message.setInfiniteLoop(false)
                        uvp_message.setAutoScroll(3000)
                    }
                    // The pager becomes visible only when there is an announcement; an empty list
                    // leaves its visibility unchanged.
                    if (list.size > 0) {
                        uvp_message.visibility = View.VISIBLE
                    }
                }

            }
        })

        // Replaces the history adapter's whole list and redraws every row; a null result leaves
        // the previous list in place.
        recordViewModel?.searchPayedHistoryRes?.observe(this, Observer {
            if (it != null) {
                historyAdapter?.dataList = it.payedHistory
                historyAdapter?.notifyDataSetChanged()
            }
        })

        // Reached after tapping tv_send_late_desc. Status 6 opens StoreModelRuleFragment with this
        // fragment's own arguments; any other status uses fields from the fetched contract, with
        // "" or 0 for nulls.
        viewModel?.searchCurrentStoreContractRes?.observe(this, Observer {
            if (status == 6) {
                val bus = BusManager.getBus()
                bus.post(
                        StartMainBrotherFragmentEvent(
                                StoreModelRuleFragment.newInstance(
                                        4,
                                        orgCode,
                                        storeId,
                                        contractId,
                                        goodsModelId,
                                        vin,
                                        "",
                                        retOrgCode,
                                        returnDateTime
                                )
                        )
                )
            } else {
                val bus = BusManager.getBus()
                bus.post(
                        StartMainBrotherFragmentEvent(
                                StoreModelRuleFragment.newInstance(
                                        4,
                                        it?.planPickUpOrgCode ?: "",
                                        it?.planPickUpStoreId ?: 0,
                                        it?.contractId ?: "",
                                        it?.goodsModelId ?: 0,
                                        it?.vin ?: "",
                                        "",
                                        it?.planReturnOrgCode ?: "",
                                        it?.planReturnDateTime ?: ""

                                )
                        )
                )
            }
        })
    }

    override fun userEventBus(): Boolean {
        return true
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    /**
     * Sets the initial tab look, the driving tab bold, then wires the tab switches, close button
     * and info taps.
     */
    private fun initListener() {
        driving_record_tv?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        paymethod_record_tv?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        // Each tab shows its own underline and panel, hides the other's, and moves the bold style
        // to its own label, so exactly one panel is visible.
        driving_record.setOnClickListener {
            driving_record_line.visibility = View.VISIBLE
            paymethod_record_line.visibility = View.GONE
            ll_store_record.visibility = View.VISIBLE
            rv_store_pay_history.visibility = View.GONE
            driving_record_tv?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            paymethod_record_tv?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        paymethod_record.setOnClickListener {
            driving_record_line.visibility = View.GONE
            paymethod_record_line.visibility = View.VISIBLE
            ll_store_record.visibility = View.GONE
            rv_store_pay_history.visibility = View.VISIBLE
            driving_record_tv?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            paymethod_record_tv?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
        // pop() closes this fragment and returns to the previous one in the stack.
        rl_store_record_close.setOnClickListener {
            pop()
        }
        // Starts the contract lookup; the searchCurrentStoreContractRes observer in initView then
        // opens StoreModelRuleFragment.
        tv_send_late_desc.setOnClickListener {
            viewModel?.searchCurrentStoreContract(contractId)
        }

        tv_electric_info.setOnClickListener {
        }
    }

    /**
     * Chooses the action by event.type, with 0 to 3 handled. Any other value does nothing.
     */
    @Subscribe
    fun getDialogEvent(event: ShowStoreRecordDialogEvent) {
        if (event.type == 0) {
            //优惠套餐
            if (event.packageInfo != null) {
                // Type 0 does nothing when packageInfo is null. A null dialog from RouteUtils is
                // skipped through the safe call.
                var dialog = RouteUtils.getRecordPackageDialog(event.packageInfo, event.isUseEarlyBird)
                dialog?.show(_mActivity.supportFragmentManager, "getRecordPackageDialog")
            }
        } else if (event.type == 1) {
            //优惠券
            var dialog = RouteUtils.getRecordCouponsDialog(null, event.preCouponInfo)
            dialog?.show(_mActivity.supportFragmentManager, "getRecordPackageDialog")
        } else if (event.type == 2) {
            //套餐卡详情
            var cardInfo = ECardInfo()
            // userCardNo is turned into a Long with toLong, which throws if it is not a number;
            // the card-detail screen opens with only cardId set.
            cardInfo.cardId = event.userCardNo.toLong()
            val bus = BusManager.getBus()
            bus.post(StartMainBrotherFragmentEvent(RouteUtils.getMyCardDetailFragment(cardInfo)))
        } else if (event.type == 3) {
            //免费卡详情
            val bus = BusManager.getBus()
            // Type 3 passes userCardNo on as it is, with null for the other three arguments.
            bus.post(StartMainBrotherFragmentEvent(GoRouteUtils.goFreeCardDetailFragment(null, null, event.userCardNo, null)))
        }
    }

    companion object {
        /**
         * Short form for callers without store details: status and oilType nulls become 0 and -1,
         * the same defaults initView uses when reading them.
         */
        fun newInstance(
            contractId: String?,
            useCar: Boolean,
            status: Int?,
            oilType: Int?
        ): StoreRecordFragment {
            val bundle = Bundle()
            bundle.putString("contractId", contractId)
            bundle.putBoolean("useCar", useCar)
            bundle.putInt("status", status?:0)
            bundle.putInt("oilType", oilType?:-1)
            val fragment = StoreRecordFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Long form that also stores the store details; with status 6, the send-late tap passes
         * these values on to StoreModelRuleFragment.
         */
        fun newInstance(
                contractId: String?,
                useCar: Boolean,
                status: Int?,
                oilType: Int?,
                orgCode: String?,
                storeId: Long,
                goodsModelId: Int,
                vin: String?,
                planPickUpTime: String?,
                retOrgCode: String?,
                returnDateTime: String?
        ): StoreRecordFragment {
            // Null strings may be stored here; initView turns them into "" when reading them back.
            val bundle = Bundle()
            bundle.putString("contractId", contractId)
            bundle.putBoolean("useCar", useCar)
            bundle.putInt("status", status?:0)
            bundle.putInt("oilType", oilType?:-1)
            bundle.putString("orgCode", orgCode)
            bundle.putLong("storeId", storeId)
            bundle.putInt("goodsModelId", goodsModelId)
            bundle.putString("vin", vin)
            bundle.putString("planPickUpTime", planPickUpTime)
            bundle.putString("retOrgCode", retOrgCode)
            bundle.putString("returnDateTime", returnDateTime)
            val fragment = StoreRecordFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
