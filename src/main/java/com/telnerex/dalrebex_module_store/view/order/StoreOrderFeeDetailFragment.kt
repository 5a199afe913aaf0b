/*
 * Shows the itemised fee breakdown of an order awaiting payment, built from a
 * SearchWaitPayContractFeeRes passed in through the fragment arguments. newInstance stores the
 * response in a Bundle, and initView reads it back, styles the amount labels, then walks each fee
 * group in a fixed order, appending heading and detail rows to mFeeList, which the lazily built
 * StorePayDetailAdapter renders in the rv_pre_pay list. Some groups (refund-style oil and
 * electricity differences, store and customer discounts, subsidy, shared card days) instead fill
 * or reveal views in the layout directly. Tapping the overtime text in a row asks
 * StorePickViewModel for the current store contract, and the observer registered at the end of
 * initView turns that answer into an event that opens StoreModelRuleFragment. The close icon pops
 * the fragment, and the service entry places a phone call after a runtime permission check.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.Manifest
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StorePayDetailAdapter
import com.telnerex.dalrebex_module_store.di.storeOrderKodeinModule
import com.telnerex.dalrebex_module_store.entity.PrePayFeeInfo
import com.telnerex.dalrebex_module_store.view.store.StoreModelRuleFragment
import com.telnerex.dalrebex_module_store.viewmodule.StorePickViewModel
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.storebean.AccompanyingCardAmount
import com.telnerex.module_base.storebean.SearchWaitPayContractFeeRes
import com.telnerex.module_base.utils.Tools
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
import com.telnerex.reframe.base.view.fragment.BaseFragment

import java.math.BigDecimal

import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

class StoreOrderFeeDetailFragment : BaseFragment() {

    /**
     * Typefaces created from asset font files in initView; the bold one goes on the amount figures
     * and the shared card day count, the regular one on the two discount labels.
     */
    private var regularTypeFace: Typeface? = null
    private var blodTypeFace: Typeface? = null
    /**
     * Fee response read from the arguments under the key newInstance writes; when it is null, no
     * fee rows, totals or discounts are filled in, and only the click handlers and the observer
     * are set up.
     */
    private var waitPayContractFee: SearchWaitPayContractFeeRes? = null

    /**
     * Row data for the fee list, filled in initView in display order: for each fee group, a row of
     * kind 1 carrying the group total, followed by rows of kind 2 for its items. The adapter is
     * constructed over this same list, and setNewData is handed it again once every group has been
     * added.
     */
    private val mFeeList = mutableListOf<PrePayFeeInfo>()
    private val storePayDetailAdapter: StorePayDetailAdapter by lazy {
        StorePayDetailAdapter(mFeeList)
    }

    /**
     * Created in initView from the host activity rather than taken from the Kodein container;
     * while it is still null, the safe call in the overtime click does nothing.
     */
    var viewModel: StorePickViewModel? = null

    /**
     * Only the row child with id tv_overtime_desc reacts: it requests the current store contract
     * with an empty argument. The result does not come back here but through the
     * searchCurrentStoreContractRes observer registered at the end of initView.
     */
    override fun initEvent(view: View?) {
        super.initEvent(view)
        storePayDetailAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_overtime_desc) {
                viewModel?.searchCurrentStoreContract("")
            }
        }
    }

    override val layoutId = R.layout.fragment_store_order_fee_detail

    /**
     * No toolbar is used; leaving the screen goes through the iv_close icon wired in initView.
     */
    override fun hasToolbar(): Boolean {
        return false
    }

    /**
     * All setup happens here in one pass, so the order matters: arguments are read first,
     * typefaces are created before any setTypeface call, the list gets its layout manager and
     * adapter before rows are pushed, and viewModel exists before its LiveData is observed at the
     * end. Amounts arrive as strings and are parsed with BigDecimal, so any value that reaches a
     * parse must be numeric, or NumberFormatException is thrown.
     */
    override fun initView() {
        arguments?.let {
            waitPayContractFee =
                it.getSerializable("mSearchWaitPayContractFeeRes") as SearchWaitPayContractFeeRes?
        }

        blodTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        regularTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Regular.otf")

        // The safe calls tolerate ids that are absent from the layout; the texts themselves are
        // filled further down, only for the groups that apply.
        requireView().findViewById<TextView>(R.id.tv_prepay_amount)?.setTypeface(blodTypeFace)
        requireView().findViewById<TextView>(R.id.tvAmount)?.setTypeface(blodTypeFace)
        requireView().findViewById<TextView>(R.id.tvStoreDiscount)?.setTypeface(regularTypeFace)
        requireView().findViewById<TextView>(R.id.tvCustomerDiscount)?.setTypeface(regularTypeFace)
        requireView().findViewById<TextView>(R.id.tvOilAmount)?.setTypeface(blodTypeFace)
        requireView().findViewById<TextView>(R.id.tv_electric_amount2)?.setTypeface(blodTypeFace)
        requireView().findViewById<TextView>(R.id.tvRealAmount)?.setTypeface(blodTypeFace)
        requireView().findViewById<TextView>(R.id.tv_oil_fee)?.setTypeface(blodTypeFace)
        requireView().findViewById<TextView>(R.id.tv_electric_fee)?.setTypeface(blodTypeFace)

        // The fee rows are laid out vertically. rv_pre_pay is looked up without a safe call, so
        // the layout must contain it.
        val mLinearLayoutManager = LinearLayoutManager(_mActivity)
        mLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.rv_pre_pay).layoutManager =
            mLinearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_pre_pay).adapter = storePayDetailAdapter

        viewModel = StorePickViewModel(_mActivity)

        // Most blocks below use the same test: a non-empty string whose BigDecimal value compares
        // greater than zero (compareTo returns 1). For example, "0.00" and "-3" fail and the block
        // is skipped, while "0.01" passes.
        waitPayContractFee?.let {
            //门店折扣
            if (!TextUtils.isEmpty(it.storeDiscountTotalAmount) && BigDecimal(it.storeDiscountTotalAmount).compareTo(
                    BigDecimal.ZERO
                ) == 1
            ) {
                // The store discount is shown by putting a minus sign in front of the raw string,
                // so "12.5" displays as "-12.5". The shared divider viewDiscount is made visible
                // by whichever of the store discount, customer discount or subsidy rows appears,
                // and nothing here hides it again.
                requireView().findViewById<TextView>(R.id.tvStoreDiscount)
                    ?.setText("-${it.storeDiscountTotalAmount}")
                requireView().findViewById<RelativeLayout>(R.id.ryStoreDiscount)?.visibility =
                    View.VISIBLE
                requireView().findViewById<View>(R.id.viewDiscount)?.visibility = View.VISIBLE
            } else {
                // Only the row is hidden when the store discount is empty or not positive; the
                // divider keeps whatever state it already has.
                requireView().findViewById<RelativeLayout>(R.id.ryStoreDiscount)?.visibility =
                    View.GONE
            }

            if (!TextUtils.isEmpty(it.customerDiscountTotalAmount) && BigDecimal(it.customerDiscountTotalAmount).compareTo(
                    BigDecimal.ZERO
                ) == 1
            ) {
                // The customer discount follows the same rule as the store discount: it is shown
                // negated with its row revealed, or its row is hidden.
                requireView().findViewById<TextView>(R.id.tvCustomerDiscount)
                    ?.setText("-${it.customerDiscountTotalAmount}")
                requireView().findViewById<RelativeLayout>(R.id.ryCustomerDiscount)?.visibility =
                    View.VISIBLE
                requireView().findViewById<View>(R.id.viewDiscount)?.visibility = View.VISIBLE
            } else {
                requireView().findViewById<RelativeLayout>(R.id.ryCustomerDiscount)?.visibility =
                    View.GONE
            }
            //补贴
            if (!TextUtils.isEmpty(it.supplyAmount) && BigDecimal(it.supplyAmount).compareTo(
                    BigDecimal.ZERO
                ) == 1
            ) {
                // The subsidy passes through Tools.subZeroAndDot before display. Unlike the two
                // discounts, it has no else branch, so ryAddinfoDiscount keeps its layout
                // visibility when there is no positive subsidy.
                requireView().findViewById<TextView>(R.id.tvAddinfoDiscount)
                    ?.setText(Tools.subZeroAndDot(it.supplyAmount))
                requireView().findViewById<RelativeLayout>(R.id.ryAddinfoDiscount)?.visibility =
                    View.VISIBLE
                requireView().findViewById<View>(R.id.viewDiscount)?.visibility = View.VISIBLE
            }
            //总费用
            if (it.totalAmount != null && !TextUtils.isEmpty(it.totalAmount)) {
                // The same total string fills both the prepay amount and the real amount labels;
                // both are left untouched when totalAmount is null or empty.
                requireView().findViewById<TextView>(R.id.tv_prepay_amount)?.setText(it.totalAmount)
                requireView().findViewById<TextView>(R.id.tvRealAmount)?.setText(it.totalAmount)
            }
            // Rent group: a heading row is added only when the rent is positive, then one detail
            // row for each item whose amount is non-empty, carrying its fee description (empty
            // when null) and the isUseEarlyBird flag to the adapter. rentAmount is parsed without
            // an emptiness check, so it must hold a number whenever rent is present.
            it.rent?.let {
                if (BigDecimal(it.rentAmount).compareTo(BigDecimal.ZERO) == 1) {
                    mFeeList.add(PrePayFeeInfo(1, "车辆租金", "", it.rentAmount))

                    it.rentAmountItem?.let {
                        for (rentAmountItem in it) {
                            if (rentAmountItem.amount != null && !TextUtils.isEmpty(rentAmountItem.amount)) {
                                mFeeList.add(
                                    PrePayFeeInfo(
                                        2,
                                        rentAmountItem.feeName,
                                        rentAmountItem.feeDesc ?: "",
                                        rentAmountItem.amount,
                                        rentAmountItem.isUseEarlyBird
                                    )
                                )
                            }
                        }
                    }
                }

            }

            // The oil difference is handled in one of two ways, chosen by amountType. Code 3 adds
            // rows to the adapter list. Code 14 reveals ryOilView and inflates one row per item
            // into ll_oil_View2. Any other value shows nothing.
            it.oilSubInfo?.let {
                if (it.amountType == 3) {   //油量差值费
                    if (it.totalAmount != null && !TextUtils.isEmpty(it.totalAmount) &&
                        BigDecimal(it.totalAmount).compareTo(BigDecimal.ZERO) == 1
                    ) {
                        mFeeList.add(PrePayFeeInfo(1, "油量差值费", "", it.totalAmount))

                        it.fuelSubAmountItemInfo?.let {
                            for (fuelSubAmountItemInfo in it) {
                                // Item type 2 is prefixed with 退 (refund), and every other type,
                                // including an unexpected one, with 补 (top-up).
                                val oilChaZhi = when (fuelSubAmountItemInfo.type) {
                                    2 -> {
                                        "退"
                                    }
                                    else -> {
                                        "补"
                                    }
                                }

                                // Worked example: type 2, amount "8.6", vehicleNo "V1" and percent
                                // "20" give the amount "退8.6" and the description "V1 +20%". With
                                // type 1, the same item gives "补8.6" and "V1 20%". The description
                                // goes into vehicleNoDesc, while the regular description slot
                                // stays empty.
                                val feeAmount = "$oilChaZhi${fuelSubAmountItemInfo.amount}"
                                val feeDesc = "${fuelSubAmountItemInfo.vehicleNo}${if (fuelSubAmountItemInfo.type == 2) " +" else " "}${fuelSubAmountItemInfo.percent}%"

                                mFeeList.add(
                                    PrePayFeeInfo(
                                        2,
                                        "油量差值",
                                        "",
                                        feeAmount,
                                        vehicleNoDesc = feeDesc
                                    )
                                )
                            }
                        }
                    }
                } else if (it.amountType == 14) {
                    if (it.totalAmount != null && !TextUtils.isEmpty(it.totalAmount) &&
                        BigDecimal(it.totalAmount).compareTo(BigDecimal.ZERO) == 1
                    ) {
                        // The group total is always shown as a refund, e.g. "15" becomes "退15元",
                        // whatever the types of the individual items are.
                        requireView().findViewById<RelativeLayout>(R.id.ryOilView)?.visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvOilAmount)
                            ?.setText("退${it.totalAmount}元")
                        it.fuelSubAmountItemInfo?.let {
                            for (fuelSubAmountItemInfo in it) {
                                // Each item row is inflated with a null parent, so the layout
                                // parameters on the XML root are not applied; addView at the end
                                // of the loop attaches it with the container's defaults.
                                val rootView = LayoutInflater.from(_mActivity)
                                    .inflate(R.layout.item_store_electric_list_info, null)
                                val textView1 = rootView.findViewById<TextView>(R.id.tv_info_title)
                                val textView2 =
                                    rootView.findViewById<TextView>(R.id.tv_info_percent)
                                textView2.visibility = View.VISIBLE
                                val textView3 = rootView.findViewById<TextView>(R.id.tv_info_price)
                                val textView5 = rootView.findViewById<TextView>(R.id.tv_info_yuan)
                                if (!TextUtils.isEmpty(fuelSubAmountItemInfo.vehicleNo)) {
                                    textView1.setText(fuelSubAmountItemInfo.vehicleNo)
                                }

                                // The percent and amount texts are written only for types 1 and 2;
                                // any other type leaves those views with their layout text. Type 2
                                // gets a plus sign on the percent and the 退 prefix on the amount,
                                // type 1 no sign and the 补 prefix.
                                if (!TextUtils.isEmpty(fuelSubAmountItemInfo.percent)) {
                                    if (fuelSubAmountItemInfo.type == 2) {
                                        textView2.setText("+${fuelSubAmountItemInfo.percent}%")
                                    } else if (fuelSubAmountItemInfo.type == 1) {
                                        textView2.setText("${fuelSubAmountItemInfo.percent}%")
                                    }
                                }

                                if (!TextUtils.isEmpty(fuelSubAmountItemInfo.amount)) {
                                    if (fuelSubAmountItemInfo.type == 2) {
                                        textView3.setText("退${fuelSubAmountItemInfo.amount}")
                                    } else if (fuelSubAmountItemInfo.type == 1) {
                                        textView3.setText("补${fuelSubAmountItemInfo.amount}")
                                    }
                                }


                                // The unit suffix is a separate view, so the amount texts above
                                // carry no unit.
                                textView5.setText("元")
                                // ll_oil_View2 is looked up without a safe call, and each row is
                                // appended after whatever the container already holds.
                                requireView().findViewById<LinearLayout>(R.id.ll_oil_View2)
                                    .addView(rootView)
                            }
                        }
                    }
                }
            }

            // The electricity difference mirrors the oil block with its own codes. Code 25 adds
            // adapter rows under the electricity difference heading. Code 26 reveals
            // rlElectriclView2 and inflates item rows into ll_electric2. Other codes show nothing.
            it.eleSubInfo?.let {
                if (it.amountType == 25) {   //电量差值费
                    if (it.totalAmount != null && !TextUtils.isEmpty(it.totalAmount) &&
                        BigDecimal(it.totalAmount).compareTo(BigDecimal.ZERO) == 1
                    ) {
                        mFeeList.add(PrePayFeeInfo(1, "电量差值费", "", it.totalAmount))

                        it.fuelSubAmountItemInfo?.let {
                            for (fuelSubAmountItemInfo in it) {
                                // The refund/top-up prefix rule and description format match the
                                // oil rows, e.g. type 2, amount "3" and percent "10" give "退3" and
                                // the vehicle number followed by " +10%".
                                val oilChaZhi = when (fuelSubAmountItemInfo.type) {
                                    2 -> {
                                        "退"
                                    }
                                    else -> {
                                        "补"
                                    }
                                }

                                val feeAmount = "$oilChaZhi${fuelSubAmountItemInfo.amount}"
                                val feeDesc = "${fuelSubAmountItemInfo.vehicleNo}${if (fuelSubAmountItemInfo.type == 2) " +" else " "}${fuelSubAmountItemInfo.percent}%"

                                mFeeList.add(
                                    PrePayFeeInfo(
                                        2,
                                        "电量差值",
                                        "",
                                        feeAmount,
                                        vehicleNoDesc = feeDesc
                                    )
                                )


                            }
                        }
                    }
                } else if (it.amountType == 26) {
                    if (it.totalAmount != null && !TextUtils.isEmpty(it.totalAmount) &&
                        BigDecimal(it.totalAmount).compareTo(BigDecimal.ZERO) == 1
                    ) {
                        requireView().findViewById<RelativeLayout>(R.id.rlElectriclView2)
                            ?.visibility = View.VISIBLE
                        // The same refund wording as the oil total is used, e.g. "6" shows as
                        // "退6元".
                        requireView().findViewById<TextView>(R.id.tv_electric_amount2)
                            ?.text = "退${it.totalAmount}元"
                        it.fuelSubAmountItemInfo?.let {
                            for (fuelSubAmountItemInfo in it) {
                                // Item rows are built exactly like the oil refund rows, from the
                                // same item layout, and appended to ll_electric2.
                                val rootView = LayoutInflater.from(_mActivity)
                                    .inflate(R.layout.item_store_electric_list_info, null)
                                val textView1 = rootView.findViewById<TextView>(R.id.tv_info_title)
                                val textView2 =
                                    rootView.findViewById<TextView>(R.id.tv_info_percent)
                                textView2.visibility = View.VISIBLE
                                val textView3 = rootView.findViewById<TextView>(R.id.tv_info_price)
                                val textView5 = rootView.findViewById<TextView>(R.id.tv_info_yuan)
                                if (!TextUtils.isEmpty(fuelSubAmountItemInfo.vehicleNo)) {
                                    textView1.setText(fuelSubAmountItemInfo.vehicleNo)
                                }

                                // A plus sign and 退 are used for type 2, no sign and 补 for type 1;
                                // other types leave the texts unset.
                                if (!TextUtils.isEmpty(fuelSubAmountItemInfo.percent)) {
                                    if (fuelSubAmountItemInfo.type == 2) {
                                        textView2.setText("+${fuelSubAmountItemInfo.percent}%")
                                    } else if (fuelSubAmountItemInfo.type == 1) {
                                        textView2.setText("${fuelSubAmountItemInfo.percent}%")
                                    }
                                }

                                if (!TextUtils.isEmpty(fuelSubAmountItemInfo.amount)) {
                                    if (fuelSubAmountItemInfo.type == 2) {
                                        textView3.setText("退${fuelSubAmountItemInfo.amount}")
                                    } else if (fuelSubAmountItemInfo.type == 1) {
                                        textView3.setText("补${fuelSubAmountItemInfo.amount}")
                                    }
                                }

                                textView5.setText("元")
                                requireView().findViewById<LinearLayout>(R.id.ll_electric2)
                                    .addView(rootView)
                            }
                        }
                    }

                }
            }

            // Penalty group: a heading row is added when damageAmount is positive. For each item,
            // a kind-2 row uses unitPrice as the shown amount when it is non-empty, and a separate
            // kind-13 row holding only the item's desc is added when its amountType is 13 and desc
            // is non-empty. One item can therefore yield zero, one or two rows.
            it.damage?.let {
                if (it.damageAmount != null && !TextUtils.isEmpty(it.damageAmount)) {
                    if (BigDecimal(it.damageAmount).compareTo(BigDecimal.ZERO) == 1) {
                        mFeeList.add(PrePayFeeInfo(1, "违约金", "", it.damageAmount))
                        it.damageAmountItem?.let {
                            for (damageAmountItem in it) {
                                if (damageAmountItem.unitPrice != null && !TextUtils.isEmpty(
                                        damageAmountItem.unitPrice
                                    )
                                ) {
                                    mFeeList.add(
                                        PrePayFeeInfo(
                                            2,
                                            damageAmountItem.feeName,
                                            "",
                                            damageAmountItem.unitPrice
                                        )
                                    )
                                }
                                if (damageAmountItem.amountType == 13
                                    && !TextUtils.isEmpty(damageAmountItem.desc)
                                ) {
                                    mFeeList.add(
                                        PrePayFeeInfo(
                                            13,
                                            "",
                                            damageAmountItem.desc,
                                            ""
                                        )
                                    )
                                }
                            }
                        }

                    }
                }
            }
            //保障服务费
            it.assureService?.let {
                // Assurance service: the group appears when serviceAmount is positive. Its detail
                // rows need a non-empty amount but, unlike the store and value-add groups below,
                // not a positive one.
                if (it != null && it.serviceAmount != null && !TextUtils.isEmpty(it.serviceAmount)) {
                    if (BigDecimal(it.serviceAmount).compareTo(BigDecimal.ZERO) == 1) {
                        mFeeList.add(PrePayFeeInfo(1, "保障服务费", "", it.serviceAmount))
                        it.serviceAmountItem?.let {
                            for (serviceAmountItem in it) {
                                // The description is built per item, e.g. unitPrice "30" and num
                                // "3" give "30元/天*3天"; by Kotlin string templating, a null field
                                // prints as "null".
                                val unit = "${serviceAmountItem.unitPrice}元/天*${serviceAmountItem.num}天"
                                if (serviceAmountItem.amount != null && !TextUtils.isEmpty(
                                        serviceAmountItem.amount
                                    )
                                ) {
                                    mFeeList.add(
                                        PrePayFeeInfo(
                                            2,
                                            serviceAmountItem.feeName,
                                            unit,
                                            serviceAmountItem.amount
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
            //门店手续费
            it.storeProcedures?.let {
                // Store procedure fee: under a positive group total, only items whose own amount
                // is positive become detail rows, each using desc (or an empty string) as its
                // description.
                if (it != null && it.serviceAmount != null && !TextUtils.isEmpty(it.serviceAmount)) {
                    if (BigDecimal(it.serviceAmount).compareTo(BigDecimal.ZERO) == 1) {
                        mFeeList.add(PrePayFeeInfo(1, "门店手续费", "", it.serviceAmount))

                        it.serviceAmountItem?.let {
                            for (serviceAmountItem in it) {
                                if (serviceAmountItem.amount != null && !TextUtils.isEmpty(
                                        serviceAmountItem.amount
                                    ) &&
                                    BigDecimal(serviceAmountItem.amount).compareTo(BigDecimal.ZERO) == 1
                                ) {
                                    mFeeList.add(
                                        PrePayFeeInfo(
                                            2,
                                            serviceAmountItem.feeName,
                                            serviceAmountItem.desc ?: "",
                                            serviceAmountItem.amount
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }

            //增值服务费
            it.valueAddService?.let {
                // The value-add fee group follows the same rules as the store procedure group,
                // under its own heading label.
                if (it != null && it.serviceAmount != null && !TextUtils.isEmpty(it.serviceAmount)) {
                    if (BigDecimal(it.serviceAmount).compareTo(BigDecimal.ZERO) == 1) {
                        mFeeList.add(PrePayFeeInfo(1, "增值业务费", "", it.serviceAmount))
                        it.serviceAmountItem?.let {
                            for (serviceAmountItem in it) {
                                if (serviceAmountItem.amount != null && !TextUtils.isEmpty(
                                        serviceAmountItem.amount
                                    ) &&
                                    BigDecimal(serviceAmountItem.amount).compareTo(BigDecimal.ZERO) == 1
                                ) {
                                    mFeeList.add(
                                        PrePayFeeInfo(
                                            2,
                                            serviceAmountItem.feeName,
                                            serviceAmountItem.desc ?: "",
                                            serviceAmountItem.amount
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }

            //加油/充电服务费
            //增值服务费
            val rightAddServiceList = mutableListOf<PrePayFeeInfo>()
            // rightAddServiceList and amount gather three sources into one combined group:
            // addService items, oil service items and charging service items. The heading total is
            // the running sum of the positive item amounts kept here, not any serviceAmount field
            // from the response.
            var amount: BigDecimal = BigDecimal(0)
            // addService is read only when its serviceAmount is non-empty, but that value is
            // neither sign-checked nor added to the total. An item's description is
            // "unitPrice*num", e.g. "5*2", when both are non-null, and empty otherwise.
            it.addService?.let {
                if (it != null && it.serviceAmount != null && !TextUtils.isEmpty(it.serviceAmount)) {
                    it.serviceAmountItem?.let {
                        for (item in it) {
                            val unitPrice =
                                if (item.unitPrice != null && item.num != null) {
                                    "${item.unitPrice}*${item.num}"
                                } else ""
                            if (item.amount != null && !TextUtils.isEmpty(item.amount) && BigDecimal(
                                    item.amount
                                ).compareTo(BigDecimal.ZERO) == 1
                            ) {
                                rightAddServiceList.add(
                                    PrePayFeeInfo(
                                        2,
                                        item.feeName,
                                        unitPrice,
                                        item.amount
                                    )
                                )
                                amount = amount.add(BigDecimal(item.amount))
                            }
                        }
                    }
                }
            }

            // Each oil service item with a positive amount becomes a row with a fixed label and
            // its vehicle number in vehicleNoDesc; a null or empty list adds nothing.
            it.addOilServiceInfo?.let { addFuelServiceAmountInfo ->
                if (addFuelServiceAmountInfo.addFuelServiceAmountItemInfo != null) {
                    val addFuelServiceAmountItemInfoList =
                        addFuelServiceAmountInfo.addFuelServiceAmountItemInfo

                    if (addFuelServiceAmountItemInfoList != null && addFuelServiceAmountItemInfoList.isNotEmpty()) {
                        for (item in addFuelServiceAmountItemInfoList) {
                            if (item.amount != null && !TextUtils.isEmpty(item.amount) && BigDecimal(
                                    item.amount
                                ).compareTo(BigDecimal.ZERO) == 1
                            ) {
                                rightAddServiceList.add(
                                    PrePayFeeInfo(
                                        2,
                                        "加油服务费",
                                        "",
                                        item.amount,
                                        vehicleNoDesc = item.vehicleNo
                                    )
                                )
                                amount = amount.add(BigDecimal(item.amount))
                            }
                        }
                    }
                }
            }

            // Charging service items are handled the same way as the oil service items, under the
            // charging service label.
            it.addEleServiceInfo?.let { addFuelServiceAmountInfo ->
                if (addFuelServiceAmountInfo.addFuelServiceAmountItemInfo != null) {
                    val addFuelServiceAmountItemInfoList =
                        addFuelServiceAmountInfo.addFuelServiceAmountItemInfo

                    if (addFuelServiceAmountItemInfoList != null && addFuelServiceAmountItemInfoList.isNotEmpty()) {
                        for (item in addFuelServiceAmountItemInfoList) {
                            if (item.amount != null && !TextUtils.isEmpty(item.amount) && BigDecimal(
                                    item.amount
                                ).compareTo(BigDecimal.ZERO) == 1
                            ) {
                                rightAddServiceList.add(
                                    PrePayFeeInfo(
                                        2,
                                        "充电服务费",
                                        "",
                                        item.amount,
                                        vehicleNoDesc = item.vehicleNo
                                    )
                                )
                                amount = amount.add(BigDecimal(item.amount))
                            }
                        }
                    }
                }
            }

            // Worked example: an addService item of 10, an oil item of 5.5 and a charging item of
            // 2.345 sum to 17.845, which setScale(2, ROUND_DOWN) truncates to "17.84". The heading
            // is added before the collected items so they follow it, and nothing is added when no
            // source produced a positive item.
            if (rightAddServiceList.size > 0) {
                mFeeList.add(
                    PrePayFeeInfo(
                        1,
                        "增值服务费",
                        "",
                        amount.setScale(2, BigDecimal.ROUND_DOWN).toString()
                    )
                )

                mFeeList.addAll(rightAddServiceList)
            }

            //折扣优惠免费明细
            it.discount?.takeIf { d -> d.serviceAmount != null && !TextUtils.isEmpty(d.serviceAmount) && BigDecimal(d.serviceAmount).compareTo(BigDecimal.ZERO) == 1 }?.let {
                // takeIf passes discount on only when its serviceAmount is positive; when discount
                // is null or fails that test, the run branch below handles the travel card alone.
                // The inner checks repeat the takeIf condition, so they hold here. The let block
                // ends in an if and yields Unit, never null, so run is not also reached after this
                // branch.
                if (it != null && it.serviceAmount != null && !TextUtils.isEmpty(it.serviceAmount)) {
                    if (BigDecimal(it.serviceAmount).compareTo(BigDecimal.ZERO) == 1) {
                        //出行卡数据
                        val feeItemAmount: AccompanyingCardAmount? = waitPayContractFee?.accompanyingCardAmount
                        // With a travel card, the heading total is the card total plus the
                        // discount, e.g. card "30" and discount "20" give "-50"; without one, it
                        // is just the negated discount. Both strings must parse as numbers.
                        if (feeItemAmount != null) {
                            val amountTotal =
                                BigDecimal(feeItemAmount.totalAmount).add(BigDecimal(it.serviceAmount))
                            mFeeList.add(
                                PrePayFeeInfo(
                                    1,
                                    "折扣/优惠抵扣",
                                    "",
                                    "-${amountTotal}"
                                )
                            )
                        } else {
                            mFeeList.add(
                                PrePayFeeInfo(
                                    1,
                                    "折扣/优惠抵扣",
                                    "",
                                    "-${it.serviceAmount}"
                                )
                            )
                        }
                        // discountAmountItem is iterated without a null check; each item with a
                        // positive unitPrice becomes a detail row with the amount negated.
                        for (data in it.discountAmountItem) {
                            if (!TextUtils.isEmpty(data.unitPrice) && BigDecimal(data.unitPrice).compareTo(
                                    BigDecimal.ZERO
                                ) == 1
                            ) {
                                mFeeList.add(
                                    PrePayFeeInfo(
                                        2,
                                        data.feeName,
                                        "",
                                        "-${data.unitPrice}"
                                    )
                                )
                            }
                        }
                        //增加出行卡明细
                        if (feeItemAmount != null) {
                            // The card detail row comes after the itemised discounts and repeats
                            // the card total, negated.
                            mFeeList.add(
                                PrePayFeeInfo(
                                    2,
                                    "出行卡/优惠券减免(仅车辆租金）",
                                    "",
                                    "-${feeItemAmount.totalAmount}",
                                    0,
                                    "",
                                    "",
                                    null
                                )
                            )
                        }
                    }
                }
            } ?: run {
                // Without a qualifying discount, a travel card still produces a heading and a
                // single detail row, both showing the card total negated, e.g. "30" becomes "-30"
                // in each.
                var feeItemAmountCard: AccompanyingCardAmount? = it.accompanyingCardAmount
                if (feeItemAmountCard != null) {
                    mFeeList.add(
                        PrePayFeeInfo(
                            1,
                            "折扣/优惠抵扣",
                            "",
                            "-${feeItemAmountCard.totalAmount}",
                            0,
                            "",
                            ""
                        )
                    )
                    mFeeList.add(
                        PrePayFeeInfo(
                            2,
                            "出行卡/优惠券减免(仅车辆租金）",
                            "",
                            "-${feeItemAmountCard.totalAmount}",
                            0,
                            "",
                            "",
                            null
                        )
                    )
                }
            }
            // The finished list is pushed to the adapter only after every group has been added, so
            // rows appear in the order built above. When the response is null, this call is
            // skipped and the list stays empty.
            storePayDetailAdapter.setNewData(mFeeList)

            // The shared card section appears only for a positive day count, which is shown as a
            // plain integer in the bold typeface; tv_shared_card_day is looked up without a safe
            // call.
            if (it.refundAccompanyingCardDays > 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_shared_card)?.visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_shared_card_day)
                    .setText(it.refundAccompanyingCardDays.toString())
                requireView().findViewById<TextView>(R.id.tv_shared_card_day)
                    .setTypeface(blodTypeFace)

            }
        }
        // Closing pops this fragment off the fragment stack.
        requireView().findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            pop()
        }

        // RxPermissions.requestEach emits one result per requested permission, here only
        // CALL_PHONE. When granted, ACTION_CALL dials the fixed service number directly, and an
        // exception from startActivity is printed rather than rethrown. When denied, a toast asks
        // for phone permission and DeviceUtil opens the app detail settings page.
        requireView().findViewById<TextView>(R.id.ry_service)?.setOnClickListener {
            RxPermissions(_mActivity)
                .requestEach(Manifest.permission.CALL_PHONE)
                .subscribe { permission ->
                    if (permission.granted) {
                        val dialogIntent = Intent(
                            Intent.ACTION_CALL,
                            Uri.parse("tel:4000000000")
                        )
                        try {
                            _mActivity.startActivity(dialogIntent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show()
                        //跳转到应用信息界面
                        DeviceUtil.gotoAppDetailSetting(
                            _mActivity,
                            "com.renrirex.carsharing"
                        )
                    }
                }
        }

        // The observer is bound to this fragment's lifecycle and fires for each contract result
        // requested from the row click. It posts a StartMainBrotherFragmentEvent on BusManager's
        // bus, carrying a new StoreModelRuleFragment built with the fixed first argument 4 and an
        // empty string in the seventh slot. Null fields, or a null result, fall back to empty
        // strings or 0.
        viewModel?.searchCurrentStoreContractRes?.observe(
            this,
            Observer<SearchCurrentStoreContractRes> {

                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        StoreModelRuleFragment.newInstance(
                            4
                            , it?.planPickUpOrgCode ?: ""
                            , it?.planPickUpStoreId ?: 0
                            , it?.contractId ?: ""
                            , it?.goodsModelId ?: 0
                            , it?.vin ?: ""
                            , ""
                            , it?.planReturnOrgCode ?: ""
                            , it?.planReturnDateTime ?: ""
                        )
                    )
                )
            }
        )
    }

    companion object {
        /**
         * Wraps the response, which may be null, in a Bundle under the same key that initView
         * reads; changing the key in one place without the other leaves waitPayContractFee null.
         */
        fun newInstance(mSearchWaitPayContractFeeRes: SearchWaitPayContractFeeRes?): StoreOrderFeeDetailFragment {
            val bundle = Bundle()
            bundle.putSerializable("mSearchWaitPayContractFeeRes", mSearchWaitPayContractFeeRes)
            val frag = StoreOrderFeeDetailFragment()
            frag.arguments = bundle
            return frag
        }
    }

    /**
     * Built lazily on first access: the container inherits the bindings of parentKodein and adds
     * those from storeOrderKodeinModule.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
        import(storeOrderKodeinModule)
    }
}
