/*
 * Shows the cost breakdown of one store rental contract, whose id arrives in the fragment
 * arguments, and lets the user open a follow-up rule screen from it. initView wires three
 * RecyclerViews to the backing lists mFeeList, mPaywayList and mRefundList, creates both view
 * models and requests the contract detail. The detailInfoRes observer then fills those lists and
 * shows or hides the discount, payment and refund sections. The fee list is built in a fixed block
 * order: rent, fuel and charge differences, protection, store charges, value-added charges, added
 * services, penalty, discount. A child click in the fee list asks StorePickViewModel for the
 * current contract, and its observer posts a bus event that opens StoreModelRuleFragment.
 */
package com.telnerex.dalrebex_module_store.view.detail

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreOrderDetailAdapter
import com.telnerex.dalrebex_module_store.adapter.StoreOrderRefundAdapter
import com.telnerex.dalrebex_module_store.view.store.StoreModelRuleFragment
import com.telnerex.dalrebex_module_store.viewmodule.StoreCostDetailViewModel
import com.telnerex.dalrebex_module_store.viewmodule.StorePickViewModel
import com.telnerex.module_base.entity.SearchContractDetailInfoRes
import com.telnerex.module_base.entity.StoreDetailFee
import com.telnerex.module_base.entity.StoreDetailRefundFee
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.base.view.fragment.BaseFragment
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein
import java.math.BigDecimal

/**
 * The detail-info observer appends rows to the three lists and never clears them, so a later
 * emission adds its rows after the earlier ones. StoreDetailFee rows use a first argument of 1 for
 * a group's total row, 2 for the item rows under it and 13 for a penalty note row.
 */
class StoreOrderDetailFragment : BaseFragment() {
    /**
     * Whether the payment-way list is currently open. It starts false, and the click handler flips
     * it only after the arrow animation has read it.
     */
    private var expands = false
    /**
     * Created in initView and used by the fee list's child-click handler, which calls it
     * null-safely.
     */
    var viewModel: StorePickViewModel? = null
    /**
     * Empty until initView reads the "contractId" argument; it stays empty when that argument is
     * missing.
     */
    var contractId: String = ""
    /**
     * Issues the detail request and exposes the errorMsg and detailInfoRes values that initView
     * observes.
     */
    var storeCostDetailViewModel: StoreCostDetailViewModel? = null
    /**
     * Backing list for the refund RecyclerView. Each refund adds one row, plus an account row when
     * its status is "3".
     */
    private var mRefundList: MutableList<StoreDetailRefundFee> = arrayListOf()
    /**
     * Nullable because it is only built in initView, after the activity reference is usable; later
     * uses go through ?.
     */
    private var refundListAdapter: StoreOrderRefundAdapter? = null

    //将界面的布局传过去
    override val layoutId: Int = R.layout.fragment_store_order_detail

    /**
     * Extends the parent container, so anything the parent binds can be resolved from this
     * fragment.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        //父kodein需要在基类定义
        extend(parentKodein)
    }

    companion object{
        /**
         * Stores the id under the "contractId" key, which initView reads back with the same key; a
         * null result from getString there falls back to "".
         */
        fun newInstance(contractId: String): StoreOrderDetailFragment {
            val args = Bundle()
            args.putString("contractId", contractId)
            val fragment = StoreOrderDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 初始化控件事件
     */
    override fun initEvent(view: View?) {
        super.initEvent(view)
        // Closes this screen by popping it off the fragment stack.
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            pop()
        }
        // Toggles the payment list with an example trace. With expands false, a tap shows
        // rv_payway, rotates the arrow from 0 to 180 and sets expands true. The next tap hides the
        // list, rotates it from -180 back to 0 and sets expands false. The list's first visibility
        // comes from the layout, not from this code.
        requireView().findViewById<LinearLayout>(R.id.ll_payway).setOnClickListener {
            if (expands) {
                requireView().findViewById<RecyclerView>(R.id.rv_payway).visibility = View.GONE
            } else {
                requireView().findViewById<RecyclerView>(R.id.rv_payway).visibility = View.VISIBLE
            }
            // Must run before the flip on the next line, because setArrowAnimal picks its
            // direction from the old value of expands.
            setArrowAnimal()
            expands = !expands
        }
        // Only taps on tv_overtime_desc do anything. They request the current contract for
        // contractId, and the searchCurrentStoreContractRes observer in initView turns the answer
        // into a navigation event.
        detailFeeAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_overtime_desc -> {
                   viewModel?.searchCurrentStoreContract(contractId)
                }
            }
        }
    }

    /**
     * Chooses the rotation from expands as it was before the toggle. Both branches rotate around
     * the icon's centre (0.5, 0.5 of its own size) for 500 ms, at constant speed, without
     * repeating.
     */
    private fun setArrowAnimal() {
        if (expands) {
            // Runs when the list is closing. The arrow sits at 180 degrees, which looks the same
            // as -180, so animating from -180 to 0 turns it back without a visible jump.
            val mShowAnimation = RotateAnimation(
                -180f,
                0f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f
            )
            mShowAnimation.interpolator = LinearInterpolator()
            mShowAnimation.setDuration(500)
            mShowAnimation.repeatCount = 0
            // Keeps the arrow at its end angle after the animation; without it the icon would snap
            // back to its layout orientation.
            mShowAnimation.fillAfter = true
            requireView().findViewById<ImageView>(R.id.iv_arrow).startAnimation(mShowAnimation)
        } else {
            // Runs when the list is opening. It rotates the arrow from its resting 0 to 180
            // degrees.
            val mShowAnimation = RotateAnimation(
                0f,
                180f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f
            )
            mShowAnimation.interpolator = LinearInterpolator()
            mShowAnimation.setDuration(500)
            mShowAnimation.repeatCount = 0
            mShowAnimation.fillAfter = true
            requireView().findViewById<ImageView>(R.id.iv_arrow).startAnimation(mShowAnimation)
        }
    }

    /**
     * 初始化控件
     */
    override fun initView(view: View?) {
        super.initView(view)
        // The fee list uses detailFeeAdapter, which is lazily bound to mFeeList. That adapter is
        // also touched by initEvent, so whichever method runs first creates it.
        val linearLayoutManager = LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_vehicle_fee).layoutManager =
            linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_vehicle_fee).adapter = detailFeeAdapter

        val paywayLayoutManager =
            LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_payway).layoutManager =
            paywayLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_payway).adapter = paywayAdapter

        // Created here rather than lazily like the other two adapters, which is why the field is
        // nullable.
        refundListAdapter = StoreOrderRefundAdapter(_mActivity, mRefundList)
        val refundLayoutManager =
            LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_refund).layoutManager =
            refundLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_refund).adapter = refundListAdapter

        // This instance serves the fee list's child-click handler and the
        // searchCurrentStoreContractRes observer further down.
        viewModel = StorePickViewModel(_mActivity)
        arguments?.let {
            // A missing key or null value leaves contractId as "", and that empty id is then
            // passed to both requests.
            contractId = it.getString("contractId")?:""
        }

        storeCostDetailViewModel = StoreCostDetailViewModel(_mActivity)
        // Sent only after contractId has been read from the arguments; with the order reversed it
        // would carry the initial empty string.
        storeCostDetailViewModel?.searchContractDetailInfo(contractId)
        // Toasts only non-null, non-empty messages, so an empty error value stays silent.
        storeCostDetailViewModel?.errorMsg?.observe(this, Observer {
            if (it!=null && !TextUtils.isEmpty(it)){
                ToastUtil.showToast(it)
            }
        })

         storeCostDetailViewModel?.detailInfoRes?.observe(this, Observer {
             if (it != null) {
                 // Assigned before anything else in this observer because the discount block below
                 // reads accompanyingCardAmount through this field, not through it. Assigning it
                 // later would make those reads see the previous response or null.
                 searchContractDetailInfoRes = it
                 requireView().findViewById<TextView>(R.id.tv_detail_amount).text = it.realAmount ?: ""
                 // Loads the bold font from assets on every emission and applies it to both amount
                 // labels.
                 val typeface = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
                 requireView().findViewById<TextView>(R.id.tv_detail_amount).typeface = typeface
                 requireView().findViewById<MediumBoldTextView>(R.id.tv_real_amount).text = it.realAmount ?: ""
                 requireView().findViewById<MediumBoldTextView>(R.id.tv_real_amount).typeface = typeface

                 // Elvis binds tighter than >, so the test is (amount?.toFloat() ?: 0f) > 0f. For
                 // example, "12.50" shows the row as "-12.50元", while "0" or an empty value hides
                 // the row. A value that is not a number makes toFloat throw.
                 if (!TextUtils.isEmpty(it.storeDiscountTotalAmount) && it.storeDiscountTotalAmount?.toFloat()?:0f > 0f) {
                     // The shared divider is only ever made visible here, by any of the three
                     // reduction rows. When none of them shows, it keeps whatever visibility the
                     // layout gives it.
                     requireView().findViewById<View>(R.id.view_store_reduce).visibility = View.VISIBLE
                     requireView().findViewById<RelativeLayout>(R.id.rl_store_reduce).visibility =
                         View.VISIBLE
                     requireView().findViewById<TextView>(R.id.tv_storeDiscount).text = "-" + it.storeDiscountTotalAmount + "元"
                 } else {
                     requireView().findViewById<RelativeLayout>(R.id.rl_store_reduce).visibility =
                         View.GONE
                 }

                 if (!TextUtils.isEmpty(it.customerDiscountTotalAmount) && it.customerDiscountTotalAmount?.toFloat()?:0f > 0f) {
                     requireView().findViewById<View>(R.id.view_store_reduce).visibility = View.VISIBLE
                     requireView().findViewById<RelativeLayout>(R.id.rl_customer_reduce).visibility =
                         View.VISIBLE
                     requireView().findViewById<TextView>(R.id.tv_customerDiscount).text =
                         "-" + it.customerDiscountTotalAmount + "元"
                 } else {
                     requireView().findViewById<RelativeLayout>(R.id.rl_customer_reduce).visibility =
                         View.GONE
                 }

                 // Unlike the two discount rows above, this amount is shown without a leading
                 // minus and is passed through Tools.subZeroAndDot before "元" is appended.
                 if (!TextUtils.isEmpty(it.supplyAmount) && it.supplyAmount?.toFloat()?:0f > 0f) {
                     requireView().findViewById<View>(R.id.view_store_reduce).visibility = View.VISIBLE
                     requireView().findViewById<RelativeLayout>(R.id.rl_addinfo_reduce).visibility =
                         View.VISIBLE
                     requireView().findViewById<TextView>(R.id.tv_addinfoDiscount).text =
                         Tools.subZeroAndDot(it.supplyAmount) + "元"
                 } else {
                     requireView().findViewById<RelativeLayout>(R.id.rl_addinfo_reduce).visibility =
                         View.GONE
                 }

                 // The rent total row is added whenever rent is present, even if rentAmount is
                 // null or zero. Its items follow directly beneath it.
                 it.rent?.let { rent ->
                     mFeeList.add(StoreDetailFee(1, 0, "车辆租金", "", rent.rentAmount))
                     rent.rentAmountItem?.let {
                         for (rentAmountItem in it) {
                             // Items with an empty amount are skipped. The others are parsed with
                             // toFloat, formatted by Tools.getDecimalF and carry the early-bird
                             // flag as a sixth argument.
                             if (!TextUtils.isEmpty(rentAmountItem.amount)) {
                                 mFeeList.add(
                                     StoreDetailFee(
                                         2,
                                         0,
                                         rentAmountItem.feeName,
                                         rentAmountItem.feeDesc,
                                         Tools.getDecimalF(rentAmountItem.amount.toFloat()),
                                         rentAmountItem.isUseEarlyBird
                                     )
                                 )
                             }
                         }
                     }
                 }

                 // Only amountType 3 produces rows. The amountType 4 branch is empty, and any
                 // other type adds nothing either.
                 it.oilSubInfo?.let { oilSubAmount ->
                     if (oilSubAmount.amountType == 3) {
                         if (oilSubAmount.totalAmount != null && !TextUtils.isEmpty(oilSubAmount.totalAmount)) {
                             // compareTo returning 1 means strictly greater than zero, so "0.00"
                             // and negative totals add neither the group row nor its items. A
                             // non-numeric string makes the BigDecimal constructor throw.
                             val amount =
                                 BigDecimal(oilSubAmount.totalAmount)
                                     .compareTo(BigDecimal.ZERO) == 1
                             if (amount) {
                                 mFeeList.add(
                                     StoreDetailFee(
                                         1,
                                         0,
                                         "油量差值费",
                                         "",
                                         oilSubAmount.totalAmount
                                     )
                                 )
                                 if (oilSubAmount.fuelSubAmountItemInfo != null && oilSubAmount.fuelSubAmountItemInfo.isNotEmpty()) {
                                     for (index in oilSubAmount.fuelSubAmountItemInfo.indices) {
                                         // Each vehicle row's description is vehicleNo, then " +"
                                         // for type 2 or " " otherwise, then percent and "%". The
                                         // amount gets a "退" or "补" prefix the same way. For
                                         // example, type 2 with percent "20" and amount "15" gives
                                         // "<vehicleNo> +20%" and "退15"; type 1 gives "<vehicleNo>
                                         // 20%" and "补15".
                                         mFeeList.add(
                                             StoreDetailFee(
                                                 2,
                                                 0,
                                                 "油量差值",
                                                 oilSubAmount.fuelSubAmountItemInfo[index].vehicleNo
                                                         + (if (oilSubAmount.fuelSubAmountItemInfo[index].type == 2) " +" else " ") + oilSubAmount.fuelSubAmountItemInfo[index].percent + "%",
                                                 (if(oilSubAmount.fuelSubAmountItemInfo[index].type == 2) "退" else "补") +
                                                         oilSubAmount.fuelSubAmountItemInfo[index].amount
                                             )
                                         )
                                     }
                                 }
                             }
                         }
                     } else if(oilSubAmount.amountType == 4) {
                     }
                 }

                 // Same structure as the fuel block above, but it is keyed on amountType 25 and
                 // uses the charge labels.
                 it.eleSubInfo?.let { eleSubAmount ->
                     if (eleSubAmount.amountType == 25) {
                         if (eleSubAmount.totalAmount != null && !TextUtils.isEmpty(eleSubAmount.totalAmount)) {
                             val amount =
                                 BigDecimal(eleSubAmount.totalAmount).compareTo(BigDecimal.ZERO) == 1
                             if (amount) {
                                 mFeeList.add(
                                     StoreDetailFee(
                                         1,
                                         0,
                                         "电量差值费",
                                         "",
                                         eleSubAmount.totalAmount
                                     )
                                 )
                                 if (eleSubAmount.fuelSubAmountItemInfo != null && eleSubAmount.fuelSubAmountItemInfo.isNotEmpty()) {
                                     for (index in eleSubAmount.fuelSubAmountItemInfo.indices) {
                                         mFeeList.add(
                                             StoreDetailFee(
                                                 2,
                                                 0,
                                                 "电量差值",
                                                 eleSubAmount.fuelSubAmountItemInfo[index].vehicleNo
                                                         + (if (eleSubAmount.fuelSubAmountItemInfo[index].type == 2) " +" else " ") + eleSubAmount.fuelSubAmountItemInfo[index].percent + "%",
                                                 (if(eleSubAmount.fuelSubAmountItemInfo[index].type == 2) "退" else "补") +
                                                         eleSubAmount.fuelSubAmountItemInfo[index].amount
                                             )
                                         )
                                     }
                                 }
                             }
                         }
                     } else if(eleSubAmount.amountType == 4) {
                     }
                 }

                 // The group row and its items are added only when serviceAmount is non-empty and
                 // strictly positive. Item rows still skip entries whose own amount is empty.
                 it.assureService?.let { assureService ->
                     if (assureService.serviceAmount != null && !TextUtils.isEmpty(assureService.serviceAmount)) {
                         val amount =
                             BigDecimal(assureService.serviceAmount).compareTo(BigDecimal.ZERO) == 1
                         if (amount) {
                             mFeeList.add(
                                 StoreDetailFee(
                                     1,
                                     0,
                                     "保障服务费",
                                     "",
                                     assureService.serviceAmount
                                 )
                             )
                             assureService.serviceAmountItem?.let {
                                 if (it.isNotEmpty()) {
                                     for (serviceAmountItem in it) {
                                         if (!TextUtils.isEmpty(serviceAmountItem.amount)) {
                                             var desc = ""
                                             // The description stays empty unless unitPrice is
                                             // non-null and num is non-empty.
                                             if (serviceAmountItem.unitPrice != null && !TextUtils.isEmpty(
                                                     serviceAmountItem.num
                                                 )
                                             ) {
                                                 // num is parsed as an integer, so a value such as
                                                 // "1.5" throws. For example, unitPrice 30 and num
                                                 // "3" gives "30元/天*3天"; a num of "0" leaves the
                                                 // description empty.
                                                 if (Integer.parseInt(serviceAmountItem.num) > 0) {
                                                     desc = serviceAmountItem.unitPrice.toString() + "元/天*" + serviceAmountItem.num + "天"
                                                 }
                                             }
                                             mFeeList.add(
                                                 StoreDetailFee(
                                                     2,
                                                     0,
                                                     serviceAmountItem.feeName,
                                                     desc,
                                                     Tools.getDecimalF(serviceAmountItem.amount.toFloat())
                                                 )
                                             )
                                         }
                                     }
                                 }
                             }
                         }
                     }
                 }

                 // Same positive-total rule as the protection block. Here each item's own desc
                 // field is shown instead of a built price-times-days text.
                 it.storeProcedures?.let { storeProcedures ->
                     if (storeProcedures.serviceAmount != null && !TextUtils.isEmpty(storeProcedures.serviceAmount)) {
                         val amount =
                             BigDecimal(storeProcedures.serviceAmount).compareTo(BigDecimal.ZERO) == 1
                         if (amount) {
                             mFeeList.add(
                                 StoreDetailFee(
                                     1,
                                     0,
                                     "门店手续费",
                                     "",
                                     storeProcedures.serviceAmount
                                 )
                             )
                             storeProcedures.serviceAmountItem?.let {
                                 if (it.isNotEmpty()) {
                                     for (serviceAmountItem in it) {
                                         if (!TextUtils.isEmpty(serviceAmountItem.amount)) {
                                             mFeeList.add(
                                                 StoreDetailFee(
                                                     2,
                                                     0,
                                                     serviceAmountItem.feeName,
                                                     serviceAmountItem.desc,
                                                     Tools.getDecimalF(serviceAmountItem.amount.toFloat())
                                                 )
                                             )
                                         }
                                     }
                                 }
                             }
                         }
                     }
                 }

                 // Identical in shape to the store-charge block, with its own label. Items come
                 // from valueAddService.serviceAmountItem.
                 it.valueAddService?.let { valueAddService ->
                     if (valueAddService.serviceAmount != null && !TextUtils.isEmpty(
                             valueAddService.serviceAmount
                         )
                     ) {
                         val amount =
                             BigDecimal(valueAddService.serviceAmount).compareTo(BigDecimal.ZERO) == 1
                         if (amount) {
                             mFeeList.add(
                                 StoreDetailFee(
                                     1,
                                     0,
                                     "增值业务费",
                                     "",
                                     valueAddService.serviceAmount
                                 )
                             )
                             valueAddService.serviceAmountItem?.let {
                                 if (it.isNotEmpty()) {
                                     for (serviceAmountItem in it) {
                                         if (!TextUtils.isEmpty(serviceAmountItem.amount)) {
                                             mFeeList.add(
                                                 StoreDetailFee(
                                                     2,
                                                     0,
                                                     serviceAmountItem.feeName,
                                                     serviceAmountItem.desc,
                                                     Tools.getDecimalF(serviceAmountItem.amount.toFloat())
                                                 )
                                             )
                                         }
                                     }
                                 }
                             }
                         }
                     }
                 }

                 // Added-service rows are collected here first because their group row, which must
                 // come before them, shows a sum. That sum is only known after all three sources
                 // below have been scanned.
                 val addServiceFeeItems: MutableList<StoreDetailFee> = arrayListOf()
                 var addSize = BigDecimal(0)

                 if (it.addService != null) {
                     if (it.addService!!.serviceAmountItem != null && !it.addService!!.serviceAmountItem.isEmpty()) {
                         for (serviceAmount in it.addService!!.serviceAmountItem) {
                             // Plain added-service items are kept whenever the amount is
                             // non-empty, even if it is zero or negative, and those values are
                             // included in the sum.
                             if (!TextUtils.isEmpty(serviceAmount.amount)) {
                                 addServiceFeeItems.add(
                                     StoreDetailFee(
                                         2,
                                         0,
                                         serviceAmount.feeName,
                                         "",
                                         Tools.getDecimalF(serviceAmount.amount.toFloat())
                                     )
                                 )
                                 // Adds the unrounded item amount; only the final total is
                                 // rounded. A non-numeric amount throws here and in toFloat above.
                                 addSize = addSize?.add(BigDecimal(serviceAmount.amount))!!
                             }
                         }
                     }
                 }

                 //加油服务费
                 if (it.addOilServiceInfo != null && it.addOilServiceInfo!!.addFuelServiceAmountItemInfo != null) {
                     val addFuelServiceAmountItemInfo = it.addOilServiceInfo!!.addFuelServiceAmountItemInfo
                     if (!addFuelServiceAmountItemInfo.isNullOrEmpty()) {
                         for (addFuelServiceAmountItemInfo1 in it.addOilServiceInfo!!.addFuelServiceAmountItemInfo) {
                             if (addFuelServiceAmountItemInfo1.amount != null && !TextUtils.isEmpty(
                                     addFuelServiceAmountItemInfo1.amount
                                 )
                             ) {
                                 // Fuel-service items count only when strictly positive. The
                                 // vehicle number is used as the row description.
                                 if (BigDecimal(addFuelServiceAmountItemInfo1.amount)
                                         .compareTo(BigDecimal.ZERO) == 1
                                 ) {
                                     addServiceFeeItems.add(
                                         StoreDetailFee(
                                             2,
                                             0,
                                             "加油服务费",
                                             addFuelServiceAmountItemInfo1.vehicleNo,
                                             addFuelServiceAmountItemInfo1.amount
                                         )
                                     )
                                     addSize = addSize?.add(BigDecimal(addFuelServiceAmountItemInfo1.amount))!!
                                 }
                             }
                         }
                     }
                 }

                 //充电服务费
                 if (it.addEleServiceInfo != null && it.addEleServiceInfo!!.addFuelServiceAmountItemInfo != null) {
                     val addFuelServiceAmountItemInfo = it.addEleServiceInfo!!.addFuelServiceAmountItemInfo
                     if (!addFuelServiceAmountItemInfo.isNullOrEmpty()) {
                         for (addFuelServiceAmountItemInfo1 in it.addEleServiceInfo!!.addFuelServiceAmountItemInfo) {
                             if (addFuelServiceAmountItemInfo1.amount != null && !TextUtils.isEmpty(
                                     addFuelServiceAmountItemInfo1.amount
                                 )
                             ) {
                                 // Same positive-only rule for charging-service items, which come
                                 // from addEleServiceInfo's list of the same item type.
                                 if (BigDecimal(addFuelServiceAmountItemInfo1.amount)
                                         .compareTo(BigDecimal.ZERO) == 1
                                 ) {
                                     addServiceFeeItems.add(
                                         StoreDetailFee(
                                             2,
                                             0,
                                             "充电服务费",
                                             addFuelServiceAmountItemInfo1.vehicleNo,
                                             addFuelServiceAmountItemInfo1.amount
                                         )
                                     )
                                     addSize = addSize?.add(BigDecimal(addFuelServiceAmountItemInfo1.amount))!!
                                 }
                             }
                         }
                     }
                 }

                 // The group row appears only if at least one item was collected. The total is
                 // cut, not rounded, to two decimals: items "10.005" and "5" sum to 15.005 and
                 // display as "15.00".
                 if (addServiceFeeItems.size > 0) {
                     mFeeList.add(
                         StoreDetailFee(
                             1,
                             0,
                             "增值服务费",
                             "",
                             addSize.setScale(2, BigDecimal.ROUND_DOWN).toString()
                         )
                     )
                     mFeeList.addAll(addServiceFeeItems)
                 }

                 // The penalty total row has no positivity check; any non-empty damageAmount is
                 // shown, including zero. The item rows below are added even when this total is
                 // empty.
                 it.damage?.let { damage ->
                     if (!TextUtils.isEmpty(damage.damageAmount)) {
                         mFeeList.add(
                             StoreDetailFee(
                                 1,
                                 0,
                                 "违约金",
                                 "",
                                 Tools.getDecimalF(damage.damageAmount.toFloat())
                             )
                         )
                     }
                     damage.damageAmountItem?.let {
                         if (it.isNotEmpty()) {
                             for (index in it.indices) {
                                 // Each penalty item shows its unitPrice as the amount column, and
                                 // its name with an empty description.
                                 mFeeList.add(
                                     StoreDetailFee(
                                         2,
                                         0,
                                         it[index].feeName,
                                         "",
                                         it[index].unitPrice
                                     )
                                 )
                                 // Items with amountType 13 and a non-empty desc get an extra row
                                 // of kind 13 directly after them, carrying only that text.
                                 if (it[index].amountType == 13) {
                                     if (!TextUtils.isEmpty(it[index].desc)) {
                                         mFeeList.add(
                                             StoreDetailFee(
                                                 13, 0, "", it[index].desc, ""
                                             )
                                         )
                                     }
                                 }
                             }
                         }
                     }
                 }

                 // When a card amount exists, the discount total row combines it with the
                 // discount's own serviceAmount. Otherwise the row shows the serviceAmount alone,
                 // with a "-" prefix.
                 it.discount?.let { discount ->
                     if (searchContractDetailInfoRes?.accompanyingCardAmount != null) {
                         // An empty serviceAmount counts as zero. For example, a card total of
                         // "20" and a serviceAmount of "5.5" produce the row amount "-25.5".
                         val add: BigDecimal = BigDecimal(searchContractDetailInfoRes?.accompanyingCardAmount?.totalAmount)
                             .add(if (TextUtils.isEmpty(discount.serviceAmount)) BigDecimal.ZERO else BigDecimal(discount.serviceAmount))
                         mFeeList.add(StoreDetailFee(1, 0, "折扣/优惠抵扣", "", "-$add"))
                     } else {
                         mFeeList.add(
                             StoreDetailFee(
                                 1,
                                 0,
                                 "折扣/优惠抵扣",
                                 "",
                                 "-" + discount.serviceAmount
                             )
                         )
                     }

                     // Each discount item is shown as a negative unitPrice. Items with an empty
                     // feeName get an empty label.
                     discount.discountAmountItem?.let {
                         if (it.isNotEmpty()) {
                             for (index in it.indices) {
                                 if (TextUtils.isEmpty(it[index].feeName)) {
                                     mFeeList.add(
                                         StoreDetailFee(
                                             2, 0, "", "", "-" + it[index].unitPrice
                                         )
                                     )
                                 } else {
                                     mFeeList.add(
                                         StoreDetailFee(
                                             2,
                                             0,
                                             it[index].feeName,
                                             "",
                                             "-" + it[index].unitPrice
                                         )
                                     )
                                 }
                             }
                         }
                     }

                     // The card reduction is listed as the last child of the discount group, so it
                     // appears alongside the combined total above.
                     if (searchContractDetailInfoRes?.accompanyingCardAmount != null) {
                         mFeeList.add(
                             StoreDetailFee(
                                 2,
                                 0,
                                 "出行卡/优惠券减免(仅车辆租金）",
                                 "",
                                 "-" + searchContractDetailInfoRes?.accompanyingCardAmount?.totalAmount
                             )
                         )
                     }

                 } ?: kotlin.run {
                     // With no discount object, the card amount alone forms the group total.
                     // Nothing is added when there is no card amount either.
                     if (searchContractDetailInfoRes?.accompanyingCardAmount != null) {
                         mFeeList.add(
                             StoreDetailFee(
                                 1,
                                 0,
                                 "折扣/优惠抵扣",
                                 "",
                                 "-" + searchContractDetailInfoRes?.accompanyingCardAmount?.totalAmount
                             )
                         )
                     }

                     // Repeats the card amount as the single child row under that total.
                     if (searchContractDetailInfoRes?.accompanyingCardAmount != null) {
                         mFeeList.add(
                             StoreDetailFee(
                                 2,
                                 0,
                                 "出行卡/优惠券减免(仅车辆租金）",
                                 "",
                                 "-" + searchContractDetailInfoRes?.accompanyingCardAmount?.totalAmount
                             )
                         )
                     }
                 }

                 // Hands the finished fee list to the adapter in the block order built above.
                 detailFeeAdapter.setNewData(mFeeList)

                 // Each payment becomes a child-style row with the pay way as label and payAmount
                 // as value. A null or empty payInfo hides the whole payment section, including
                 // its toggle.
                 it.payInfo?.let { payInfo ->
                     if (payInfo.isNotEmpty()) {
                         for (index in payInfo.indices) {
                             mPaywayList.add(
                                 StoreDetailFee(
                                     2,
                                     0,
                                     payInfo[index].payWay,
                                     "",
                                     payInfo[index].payAmount
                                 )
                             )
                         }
                     } else {
                         requireView().findViewById<LinearLayout>(R.id.ll_payway).visibility = View.GONE
                     }
                 } ?: kotlin.run {
                     requireView().findViewById<LinearLayout>(R.id.ll_payway).visibility = View.GONE
                 }
                 // Runs even when the section is hidden, so the adapter always receives the
                 // current list.
                 paywayAdapter.setNewData(mPaywayList)

                 // tv_refundInfo is shown only when there is at least one refund. A null or empty
                 // refundInfo hides it.
                 it.refundInfo?.let { refundInfo ->
                     if (refundInfo.isNotEmpty()) {
                         requireView().findViewById<MediumBoldTextView>(R.id.tv_refundInfo).visibility = View.VISIBLE
                         for (index in refundInfo.indices) {
                             mRefundList.add(StoreDetailRefundFee(1, refundInfo[index].refundTitle, refundInfo[index].refundStatus,
                                 refundInfo[index].refundAmount, refundInfo[index].refundType))
                             // A refund with status "3" gets an extra account row right after it,
                             // showing accountInfo.
                             if (refundInfo[index].refundStatus == "3") {
                                mRefundList.add(
                                    StoreDetailRefundFee(2,
                                        "退还账户","",refundInfo[index].accountInfo))
                             }
                         }
                         // The adapter is refreshed only in the non-empty case; otherwise it keeps
                         // the list it was created with in initView.
                         refundListAdapter?.setNewData(mRefundList)
                     }else{
                         requireView().findViewById<MediumBoldTextView>(R.id.tv_refundInfo).visibility = View.GONE
                     }
                 } ?: kotlin.run {
                     requireView().findViewById<MediumBoldTextView>(R.id.tv_refundInfo).visibility = View.GONE
                 }

             }
         })

        // Fires after a tap on tv_overtime_desc. A null result still opens the screen, with "" and
        // 0 defaults for every field. The seventh argument is always an empty string.
        viewModel?.searchCurrentStoreContractRes?.observe(this, Observer {
            val instance: StoreModelRuleFragment =
                StoreModelRuleFragment.newInstance(
                    4,
                    it?.planPickUpOrgCode ?: "",
                    it?.planPickUpStoreId ?: 0L,
                    it?.contractId ?: "",
                    it?.goodsModelId ?: 0,
                    it?.vin ?: "",
                    "",
                    it?.planReturnOrgCode ?: "",
                    it?.planReturnDateTime ?: ""
                )
            // Navigation goes through the event bus rather than a direct start call; the code that
            // receives StartMainBrotherFragmentEvent opens the new fragment.
            BusManager.getBus().post(StartMainBrotherFragmentEvent(instance))
        })
    }

    /**
     * Backing list for the fee RecyclerView. It is declared after initView, but that is harmless:
     * the adapter that uses it is lazy, and initView only runs after construction.
     */
    private var mFeeList: MutableList<StoreDetailFee> = arrayListOf()
    /**
     * Built on first use with mFeeList. The detail observer later passes the same list to
     * setNewData after filling it.
     */
    private val detailFeeAdapter: StoreOrderDetailAdapter by lazy {
        StoreOrderDetailAdapter(
            mFeeList
        )
    }

    /**
     * Backing list for the payment-way RecyclerView, filled from payInfo.
     */
    private var mPaywayList: MutableList<StoreDetailFee> = arrayListOf()
    private val paywayAdapter: StoreOrderDetailAdapter by lazy {
        StoreOrderDetailAdapter(
            mPaywayList
        )
    }
    /**
     * Holds the latest detail response. The discount section reads the card amount from here, so
     * the observer assigns it before building rows.
     */
    var searchContractDetailInfoRes: SearchContractDetailInfoRes? = null

    /**
     * This screen shows no base-class toolbar; iv_close is its only way back.
     */
    override fun hasToolbar(): Boolean {
        return false
    }
}
