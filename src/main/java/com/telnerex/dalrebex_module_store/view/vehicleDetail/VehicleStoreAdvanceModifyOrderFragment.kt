/*
 * Shows a before-and-after breakdown of an order change, built from a
 * CalAmountForModifyContractRes passed in the arguments: the sum to pay or refund, the old and new
 * stores, times and rental length, and a fee list. initView fills the fixed fields at once and
 * seeds the fee RecyclerView with calExemptionAmount. It then asks StorePickViewModel for the
 * contract. When the contract arrives, it rebuilds the fee groups from newFeeDetail, may add a
 * discount row depending on the first order's app version, and swaps the adapter data under a
 * header. The submit button pops this fragment and posts StoreAdvanceToSubmitEvent, and a
 * CancelModifyOrderEvent unwinds the back stack to the main fragment.
 */
package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreModifyOrderAdapter
import com.telnerex.dalrebex_module_store.viewmodule.StorePickViewModel
import com.telnerex.module_base.constant.JumpPage
import com.telnerex.module_base.entity.CalAmountForModifyContractRes
import com.telnerex.module_base.entity.CalFeeDetailForModifyContract
import com.telnerex.module_base.entity.ContractOrderInfo
import com.telnerex.module_base.entity.FeeDetailsForModifyContract
import com.telnerex.module_base.entity.StoreOrderInfo
import com.telnerex.module_base.event.CancelModifyOrderEvent
import com.telnerex.module_base.event.StoreAdvanceToSubmitEvent
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

/**
 * Has no toolbar and a transparent root. The outer container and the submit button both close it
 * with pop().
 */
class VehicleStoreAdvanceModifyOrderFragment : BaseFragment() {
    override val layoutId: Int = R.layout.fragment_advance_modify_order
    /**
     * Extends the parent Kodein container, so this fragment resolves the parent's bindings without
     * declaring its own.
     */
    override val kodein: LazyKodein = Kodein.lazy { extend(parentKodein) }
    /**
     * Built directly in initView rather than injected. Its contractOrderInfo is what the fee list
     * waits on before being rebuilt.
     */
    private var pickViewModel: StorePickViewModel? = null
    /**
     * Read from the arguments in initView. Later reads mostly go through ?. with ?: fallbacks, so
     * absent fields show as empty text or count as 0.
     */
    var calAmountForModifyContractRes: CalAmountForModifyContractRes? = null
    /**
     * Stays empty until initView reads it. It is passed to getContractInfo and to the submit-click
     * analytics call.
     */
    private var contractId: String? = ""
    override fun initView() {
        super.initView()
        // Replaces the base fragment's root background with the transparent colour.
        rootView?.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.transparent))
        //字体
        val font = Typeface.createFromAsset(
            _mActivity.assets,
            "fonts/DINPro-Bold.otf"
        )
        // The response must be present under this key, as newInstance puts it.
        calAmountForModifyContractRes = arguments?.getSerializable("calAmountForModifyContractRes") as CalAmountForModifyContractRes
        val packageId = arguments?.getLong("packageId", 0)
        contractId = arguments?.getString("contractId", "")
        // 调造价明细
        val fee = calAmountForModifyContractRes?.newFeeDetail
        // The observer fills this list and hands it to the adapter. The header toggle later
        // changes these same entries in place.
        val copyData: ArrayList<CalFeeDetailForModifyContract> =
            ArrayList<CalFeeDetailForModifyContract>()
        // The shared JumpPage.WAITING_FOR_PAGE flag picks the display mode. A value of 1 shows the
        // full current amount in red. Any other value shows diffPrice, styled by transType.
        if (JumpPage.WAITING_FOR_PAGE == 1) {
            requireView().findViewById<TextView>(R.id.tv_modify_status).text = "当前订单"
            requireView().findViewById<TextView>(R.id.tv_modify_yuan).setTextColor(resources.getColor(R.color.color_EF2727))
            requireView().findViewById<TextView>(R.id.tv_modify_amount).setTextColor(resources.getColor(R.color.color_EF2727))
            requireView().findViewById<TextView>(R.id.tv_modify_amount).text = calAmountForModifyContractRes?.amount ?: ""
            // Example: amount "120.00" gives 120.0 > 0, so the button reads 去支付. An amount of "0"
            // or an empty amount gives 确认修改.
            if (!TextUtils.isEmpty(calAmountForModifyContractRes?.amount)) {
                val allPrice = calAmountForModifyContractRes?.amount?.toFloat() ?: 0f
                if (allPrice > 0) {
                    requireView().findViewById<Button>(R.id.btSubmit).text = "去支付"
                } else {
                    requireView().findViewById<Button>(R.id.btSubmit).text = "确认修改"
                }
            } else {
                requireView().findViewById<Button>(R.id.btSubmit).text = "确认修改"
            }
            // The analytics call receives the page title and the same amount string shown on
            // screen.
            ToolsAnalysysBury.pageView(
                _mActivity,
                "变更明细",
                calAmountForModifyContractRes?.amount ?: ""
            )
        } else {
            // transType 1 takes the red extra-payment style. Every other value, null included,
            // takes the green refund style in the else branch.
            if (calAmountForModifyContractRes?.transType == 1) {
                requireView().findViewById<TextView>(R.id.tv_modify_status).text = "需补交"
                requireView().findViewById<TextView>(R.id.tv_modify_yuan).setTextColor(resources.getColor(R.color.color_EF2727))
                requireView().findViewById<TextView>(R.id.tv_modify_amount).setTextColor(resources.getColor(R.color.color_EF2727))
                // When diffPrice is empty here, the button keeps the label from the layout,
                // because this branch has no else for that case.
                if (!TextUtils.isEmpty(calAmountForModifyContractRes?.diffPrice)) {
                    val allPrice =
                        calAmountForModifyContractRes?.diffPrice?.toFloat()!!
                    if (allPrice > 0) {
                        requireView().findViewById<Button>(R.id.btSubmit).text = "去支付"
                    } else {
                        requireView().findViewById<Button>(R.id.btSubmit).text = "确认修改"
                    }
                }
                ToolsAnalysysBury.pageView(
                    _mActivity,
                    "变更明细",
                    calAmountForModifyContractRes?.diffPrice ?: ""
                )
            } else {
                // In the refund branch the button always reads 确认修改 and tv_modify_desc is shown.
                // Analytics gets diffPrice with a leading minus, so "50" is sent as "-50".
                requireView().findViewById<TextView>(R.id.tv_modify_status).text = "将退还"
                requireView().findViewById<TextView>(R.id.tv_modify_yuan).setTextColor(resources.getColor(R.color.color_38B43C))
                requireView().findViewById<TextView>(R.id.tv_modify_amount).setTextColor(resources.getColor(R.color.color_38B43C))
                requireView().findViewById<Button>(R.id.btSubmit).text = "确认修改"
                requireView().findViewById<TextView>(R.id.tv_modify_desc).visibility =
                    View.VISIBLE
                ToolsAnalysysBury.pageView(
                    _mActivity,
                    "变更明细",
                    "-${calAmountForModifyContractRes?.diffPrice}"
                )
            }
            // Both non-1 branches display diffPrice itself. Only the status text and the colour
            // tell payment apart from refund.
            requireView().findViewById<TextView>(R.id.tv_modify_amount).text = calAmountForModifyContractRes?.diffPrice ?: ""
        }
        // The DINPro face is applied to the amount figure in every branch.
        requireView().findViewById<TextView>(R.id.tv_modify_amount).typeface = font
        requireView().findViewById<TextView>(R.id.tv_pick_store_old).text = calAmountForModifyContractRes?.orgPlanPickUpStoreName ?: ""
        requireView().findViewById<TextView>(R.id.tv_pick_store_new).text = calAmountForModifyContractRes?.planPickUpStoreName ?: ""
        requireView().findViewById<TextView>(R.id.tv_return_store_old).text = calAmountForModifyContractRes?.orgPlanReturnStoreName ?: ""
        requireView().findViewById<TextView>(R.id.tv_return_store_new).text = calAmountForModifyContractRes?.planReturnStoreName ?: ""
        // Each time reads as month-day, then a space, then hour-minute. Both parts come from the
        // same DateNewUtil input.
        requireView().findViewById<TextView>(R.id.tv_pick_time_old).text = "${DateNewUtil.getMonthDay(calAmountForModifyContractRes?.orgPlanPickUpDateTime)} ${DateNewUtil.getTimeMin(calAmountForModifyContractRes?.orgPlanPickUpDateTime)}"
        requireView().findViewById<TextView>(R.id.tv_pick_time_new).text = "${DateNewUtil.getMonthDay(calAmountForModifyContractRes?.planPickUpDateTime)} ${DateNewUtil.getTimeMin(calAmountForModifyContractRes?.planPickUpDateTime)}"
        requireView().findViewById<TextView>(R.id.tv_return_time_old).text = "${DateNewUtil.getMonthDay(calAmountForModifyContractRes?.orgPlanReturnDateTime)} ${DateNewUtil.getTimeMin(calAmountForModifyContractRes?.orgPlanReturnDateTime)}"
        requireView().findViewById<TextView>(R.id.tv_return_time_new).text = "${DateNewUtil.getMonthDay(calAmountForModifyContractRes?.planReturnDateTime)} ${DateNewUtil.getTimeMin(calAmountForModifyContractRes?.planReturnDateTime)}"
        // The old rental length uses the fullest form that fits. Example: 2 days and 3 hours gives
        // 2天3小时, 2 days and 0 hours gives 2天, and 0 days and 5 hours gives 5小时. When both values
        // are 0 or null, the layout text is left as it was.
        if ((calAmountForModifyContractRes?.orgPlanUseDays ?: 0) > 0 && (calAmountForModifyContractRes?.orgPlanUseHours ?: 0) > 0) {
            requireView().findViewById<TextView>(R.id.tv_day_old).text = "${calAmountForModifyContractRes?.orgPlanUseDays}天${calAmountForModifyContractRes?.orgPlanUseHours}小时"
        } else {
            if ((calAmountForModifyContractRes?.orgPlanUseDays ?: 0) > 0) {
                requireView().findViewById<TextView>(R.id.tv_day_old).text = "${calAmountForModifyContractRes?.orgPlanUseDays}天"
            } else {
                if ((calAmountForModifyContractRes?.orgPlanUseHours ?: 0) > 0) {
                    requireView().findViewById<TextView>(R.id.tv_day_old).text = "${calAmountForModifyContractRes?.orgPlanUseHours}小时"
                }
            }
        }
        // The new rental length follows the same rule, using planUseDays and planUseHours.
        if ((calAmountForModifyContractRes?.planUseDays ?: 0) > 0 && (calAmountForModifyContractRes?.planUseHours ?: 0) > 0) {
            requireView().findViewById<TextView>(R.id.tv_day_new).text = "${calAmountForModifyContractRes?.planUseDays}天${calAmountForModifyContractRes?.planUseHours}小时"
        } else {
            if ((calAmountForModifyContractRes?.planUseDays ?: 0) > 0) {
                requireView().findViewById<TextView>(R.id.tv_day_new).text = "${calAmountForModifyContractRes?.planUseDays}天"
            } else {
                if ((calAmountForModifyContractRes?.planUseHours ?: 0) > 0) {
                    requireView().findViewById<TextView>(R.id.tv_day_new).text = "${calAmountForModifyContractRes?.planUseHours}小时"
                }
            }
        }
        //字体
        val font0 = Typeface.createFromAsset(
            _mActivity.assets,
            "fonts/DINPro-Bold.otf"
        )
        // Each new value is set in the bold face only when its own IsDiff flag equals 1. Any other
        // value leaves the layout's typeface. The old-value fields are never restyled.
        if (calAmountForModifyContractRes?.planPickUpStoreNameIsDiff == 1) {
            requireView().findViewById<TextView>(R.id.tv_pick_store_new).typeface = font0
        }
        if (calAmountForModifyContractRes?.planReturnStoreNameIsDiff == 1) {
            requireView().findViewById<TextView>(R.id.tv_return_store_new).typeface = font0
        }
        if (calAmountForModifyContractRes?.planPickUpDateTimeIsDiff == 1) {
            requireView().findViewById<TextView>(R.id.tv_pick_time_new).typeface = font0
        }
        if (calAmountForModifyContractRes?.planReturnDateTimeIsDiff == 1) {
            requireView().findViewById<TextView>(R.id.tv_return_time_new).typeface = font0
        }
        // This one flag covers tv_day_new as a whole, even when that text includes hours.
        if (calAmountForModifyContractRes?.planUseDaysIsDiff == 1) {
            requireView().findViewById<TextView>(R.id.tv_day_new).typeface = font0
        }

        val layoutManager =
            LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvFeeDetails).layoutManager = layoutManager
        // The initial rows come from calExemptionAmount. Once contract info arrives, the observer
        // replaces them with copyData through setNewData on this same adapter.
        val data = calAmountForModifyContractRes?.calExemptionAmount
        val adapter = StoreModifyOrderAdapter(data)
        requireView().findViewById<RecyclerView>(R.id.rvFeeDetails).adapter = adapter
        // The click pops this fragment first, then posts StoreAdvanceToSubmitEvent(0) on
        // BusManager's bus. The analytics call sends the button's current label, which is the one
        // set above or the layout default.
        requireView().findViewById<Button>(R.id.btSubmit).setOnClickListener {
            pop()
            BusManager.getBus().post(StoreAdvanceToSubmitEvent(0))
            ToolsAnalysysBury.btn_click(
                _mActivity,
                "变更明细",
                contractId,
                requireView().findViewById<Button>(R.id.btSubmit).text.toString()
            )
        }
        // getContractInfo is started before observe is called. The observer is bound to this
        // fragment as its lifecycle owner.
        pickViewModel = StorePickViewModel(_mActivity)
        pickViewModel!!.getContractInfo(contractId)
        pickViewModel?.contractOrderInfo?.observe(
            this,
            Observer<ContractOrderInfo?> { info ->
                if (info != null) {
                    // Only the first order's appVersion is checked. A null contract or an empty
                    // order list leaves the fee list at its initial rows, with no header.
                    val orderInfo: List<StoreOrderInfo>? = info.orderInfo
                    if (!orderInfo.isNullOrEmpty()) {
                        val sb = orderInfo[0].appVersion
                        // isNew is true when the comparison against "5.12.0" returns zero or more.
                        // The block guarded by !isNew runs only for a negative result.
                        val isNew = Tools.compareToVersion(sb, "5.12.0") >= 0
                        if (!fee.isNullOrEmpty()) {
                            // Every group and each of its detail lines are copied into new
                            // objects. The last group constructor argument is set to false.
                            for (i in fee) {
                                val feeDetails =
                                    arrayListOf<FeeDetailsForModifyContract>()
                                // A group whose details are null or empty still gets an empty
                                // detail list.
                                if (!i.details.isNullOrEmpty()) {
                                    for (j in i.details) {
                                        feeDetails.add(
                                            FeeDetailsForModifyContract(
                                                j.feeName,
                                                j.feeExplanation,
                                                j.feeType,
                                                j.orgFee,
                                                j.fee,
                                                j.feeIsDiff,
                                                j.orgOriginFee,
                                                j.originFee,
                                                j.originFeeIsDiff,
                                                j.orgAccompanyingCardDeductionDesc,
                                                j.accompanyingCardDeductionDesc
                                            )
                                        )
                                    }
                                }
                                copyData.add(
                                    CalFeeDetailForModifyContract(
                                        i.feeName,
                                        i.feeType,
                                        i.orgFee,
                                        i.fee,
                                        i.feeIsDiff,
                                        feeDetails,
                                        false
                                    )
                                )
                            }
                            // 新版本由接口处理，老版本前端处理
                            if (!isNew) {
                                // isHave records whether any copied group has feeType 8. It
                                // decides below whether a separate feeType 8 group must be
                                // appended.
                                var isHave = false
                                for (data in copyData) {
                                    if (data.feeType == 8) {
                                        isHave = true
                                        // This cast relies on the detail list built for this copy
                                        // being an ArrayList.
                                        val details = data.details as MutableList<FeeDetailsForModifyContract>
                                        // Nothing is added when both discount prices are empty.
                                        // Otherwise a 随享卡 row is inserted at index 0 of each
                                        // feeType 8 group, with discountPriceIsDiff defaulting to
                                        // 2 when null.
                                        if (TextUtils.isEmpty(calAmountForModifyContractRes?.orgDiscountPrice) && TextUtils.isEmpty(
                                                calAmountForModifyContractRes?.discountPrice
                                            )
                                        ) {
                                        } else {
                                            details.add(
                                                0, FeeDetailsForModifyContract(
                                                    "随享卡",
                                                    "",
                                                    0, calAmountForModifyContractRes?.orgDiscountPrice, calAmountForModifyContractRes?.discountPrice,
                                                    calAmountForModifyContractRes?.discountPriceIsDiff ?: 2,
                                                    "", "", 0, "", ""
                                                )
                                            )
                                        }
                                    }
                                }
                                // The same emptiness check applies here. A new group is created
                                // only when a discount price exists and no feeType 8 group was
                                // found above.
                                if (TextUtils.isEmpty(calAmountForModifyContractRes?.orgDiscountPrice) && TextUtils.isEmpty(
                                        calAmountForModifyContractRes?.discountPrice
                                    )
                                ) {
                                } else {
                                    if (!isHave) {
                                        val feeDetails =
                                            arrayListOf<FeeDetailsForModifyContract>()
                                        feeDetails.add(
                                            0, FeeDetailsForModifyContract(
                                                "随享卡",
                                                "",
                                                0, calAmountForModifyContractRes?.orgDiscountPrice, calAmountForModifyContractRes?.discountPrice,
                                                calAmountForModifyContractRes?.discountPriceIsDiff ?: 2,
                                                "", "", 0, "", ""
                                            )
                                        )
                                        // Example: orgDiscountPrice "20", discountPrice "" and no
                                        // feeType 8 group give one 折扣/优惠明细 group, appended to the
                                        // end of copyData and holding a single 随享卡 row.
                                        val data = CalFeeDetailForModifyContract(
                                            "折扣/优惠明细",
                                            8,
                                            calAmountForModifyContractRes?.orgDiscountPrice,
                                            calAmountForModifyContractRes?.discountPrice,
                                            calAmountForModifyContractRes?.discountPriceIsDiff ?: 2,
                                            feeDetails,
                                            false
                                        )
                                        copyData.add(data)
                                    }
                                }
                            }
                            // 添加头部布局
                            val headView = LayoutInflater.from(_mActivity)
                                .inflate(R.layout.item_modify_order_header, null)
                            val orderTitle =
                                headView.findViewById<LinearLayout>(R.id.ll_order_title)
                            val titleArrow = headView.findViewById<ImageView>(R.id.iv_title_arrow)
                            val newPriceBg = headView.findViewById<LinearLayout>(R.id.ll_new_price_bg)
                            val oldPrice = headView.findViewById<TextView>(R.id.tv_order_old_price)
                            val newPriceTitle =
                                headView.findViewById<TextView>(R.id.tv_order_new_price_title)
                            val newPrice = headView.findViewById<TextView>(R.id.tv_order_new_price)
                            val oldDiscount = headView.findViewById<TextView>(R.id.tv_old_discount)
                            val newDiscount = headView.findViewById<TextView>(R.id.tv_new_discount)
                            // Each total has 元 appended as text. For example, orgAmount "300"
                            // shows as 300元.
                            oldPrice.text = "${calAmountForModifyContractRes?.orgAmount}元"
                            newPrice.text = "${calAmountForModifyContractRes?.amount}元"
                            // Each discount label stays hidden unless its amount string is
                            // non-empty. Example: discountAmount "15" shows 已优惠15元.
                            if (!TextUtils.isEmpty(calAmountForModifyContractRes?.orgDiscountAmount)) {
                                oldDiscount.text = "已优惠${calAmountForModifyContractRes?.orgDiscountAmount}元"
                                oldDiscount.visibility = View.VISIBLE
                            }
                            if (!TextUtils.isEmpty(calAmountForModifyContractRes?.discountAmount)) {
                                newDiscount.text = "已优惠${calAmountForModifyContractRes?.discountAmount}元"
                                newDiscount.visibility = View.VISIBLE
                            }
                            // The new price always gets the green colour and the
                            // store_modify_header3 background, whichever pay or refund branch ran
                            // above.
                            newPriceBg.setBackgroundResource(R.drawable.store_modify_header3)
                            newPriceTitle.setTextColor(_mActivity.resources.getColor(R.color.color_38B43C))
                            newPrice.setTextColor(_mActivity.resources.getColor(R.color.color_38B43C))
                            // The header is attached first, and setNewData then puts the copied
                            // groups beneath it.
                            adapter.addHeaderView(headView)
                            adapter.setNewData(copyData)
                            // arrowClick lives in this closure and starts as false. Each tap on
                            // the title flips it, switches the arrow image, and writes the same
                            // value into every group's expands, so all groups open and close
                            // together.
                            var arrowClick = false
                            orderTitle.setOnClickListener {
                                arrowClick = !arrowClick
                                if (arrowClick) {
                                    titleArrow.setImageResource(R.drawable.vehicle_advance_arrow_top)
                                } else {
                                    titleArrow.setImageResource(R.drawable.vehicle_advance_arrow_down)
                                }
                                for (i in 0 until copyData.size) {
                                    copyData[i].expands = arrowClick
                                }
                                // Passing the same list to setNewData rebinds the rows so they
                                // pick up the new expands values.
                                adapter.setNewData(copyData)
                            }
                        }
                    }
                }
            }
        )
    }

    override fun initEvent() {
        super.initEvent()
        // Tapping the outer container closes this fragment the same way the submit button does,
        // but posts no event.
        requireView().findViewById<LinearLayout>(R.id.ll_advance_modify_order).setOnClickListener {
            pop()
        }
    }

    override fun userEventBus(): Boolean {
        return true
    }

    /**
     * Priority 3 with POSTING runs this handler on the poster's thread, ahead of lower-priority
     * subscribers. cancelEventDelivery then keeps the event from reaching them, and EventBus
     * allows cancelling only in POSTING mode.
     */
    @Subscribe(priority = 3, threadMode = ThreadMode.POSTING)
    fun toMain(event: CancelModifyOrderEvent) {
        EventBus.getDefault().cancelEventDelivery(event)
        // popBackStack with flags 0 removes the entries above the one matching the main fragment's
        // id and keeps that entry on the stack.
        val manager: FragmentManager = fragmentManager!!
        manager.popBackStack(RouteUtils.getMainFragment().id, 0)
    }

    companion object {
        /**
         * The argument keys here must match the ones initView reads. The response is stored as a
         * Serializable, and packageId is stored as a long.
         */
        fun newInstance(
            calAmountForModifyContractRes: CalAmountForModifyContractRes,
            packageId: Long,
            contractId: String?
        ): VehicleStoreAdvanceModifyOrderFragment {
            val args = Bundle()
            args.putSerializable("calAmountForModifyContractRes", calAmountForModifyContractRes)
            args.putLong("packageId", packageId)
            args.putString("contractId", contractId)
            val fragment = VehicleStoreAdvanceModifyOrderFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Returns false so that this fragment is built without a toolbar.
     */
    override fun hasToolbar(): Boolean {
        return false
    }
}
