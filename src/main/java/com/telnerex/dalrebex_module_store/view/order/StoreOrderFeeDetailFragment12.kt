/*
 * Shows a pre-settlement fee breakdown for a store order, built from a SearchWaitPayContractFeeRes
 * and a contract id passed in through the arguments bundle by newInstance. initView reads those
 * arguments and styles the amount views. It then walks the fee sections in a fixed order,
 * appending section rows and item rows to mFeeList, which the lazily built StorePayDetailAdapter12
 * shows in rv_pre_pay; some sections instead fill their own views or inflate per-vehicle rows into
 * containers. Row clicks either open a rent detail screen built from the rent items or ask
 * StorePickViewModel for the current contract, and initView observes that result and opens a rule
 * screen. The view model is created in initView, and callers reach it through null-safe calls.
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
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StorePayDetailAdapter12
import com.telnerex.dalrebex_module_store.di.storeOrderKodeinModule
import com.telnerex.dalrebex_module_store.entity.PrePayFeeInfo12
import com.telnerex.dalrebex_module_store.view.flutter.StoreGridViewFeeFlutterFragment
import com.telnerex.dalrebex_module_store.view.store.StoreModelRuleFragment
import com.telnerex.dalrebex_module_store.viewmodule.StorePickViewModel
import com.telnerex.module_base.entity.FlutterFeeDetail
import com.telnerex.module_base.entity.RentDetail
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.storebean.FuelSubAmountItemInfo
import com.telnerex.module_base.storebean.SearchWaitPayContractFeeRes
import com.telnerex.module_base.utils.Tools
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
import com.telnerex.reframe.base.view.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_store_order_fee_detail12.*
import java.math.BigDecimal
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

/**
 * 门店单预结算
 */
class StoreOrderFeeDetailFragment12 : BaseFragment() {
    /**
     * The dependency container extends the parent container and adds storeOrderKodeinModule;
     * Kodein.lazy builds it only on first use.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
        import(storeOrderKodeinModule)
    }

    /**
     * Both typefaces stay null until initView loads them from assets; the shared-card day count
     * also takes the bold one.
     */
    private var blodTypeFace: Typeface? = null
    private var regularTypeFace: Typeface? = null
    /**
     * Created directly in initView, not injected; the click handler and the result observer reach
     * it with null-safe calls, so a call made before initView has run never reaches a view model.
     */
    var viewModel: StorePickViewModel? = null

    //费用详情
    private var waitPayContractFee: SearchWaitPayContractFeeRes? = null
    /**
     * Rows in the order handed to the adapter, and initView only appends to it. Rows of type 1
     * carry a section total and are followed by type 2 rows for that section's items; type 13 rows
     * carry only a description text.
     */
    private var mFeeList: MutableList<PrePayFeeInfo12> = ArrayList()
    /**
     * Created on first access over mFeeList; initEvent and initView both touch it, so whichever
     * runs first builds it.
     */
    private val storePayDetailAdapter: StorePayDetailAdapter12 by lazy {
        StorePayDetailAdapter12(mFeeList)
    }

    /**
     * Read from the "contractId" argument, falling back to "" when absent; it is the key passed to
     * searchCurrentStoreContract when the overtime description is clicked.
     */
    private var contractId: String = ""

    /**
     * Registers the row child-click handler: tv_overtime_desc starts the contract lookup whose
     * result initView observes, and tvVehiclefee opens the rent detail screen by posting a bus
     * event.
     */
    override fun initEvent(view: View?) {
        super.initEvent(view)

        storePayDetailAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_overtime_desc -> {
                    // The result comes back through searchCurrentStoreContractRes, which the
                    // observer set up in initView turns into a StoreModelRuleFragment.
                    viewModel?.searchCurrentStoreContract(contractId)
                }
                R.id.tvVehiclefee -> {
                    // Scans the rent items for the first one with feeType 2 and takes its amount
                    // and rentDetail. Example: items with feeType 1, 2, 2 give the second item's
                    // data and the loop stops there. With no such item, or an empty rentDetail,
                    // nothing opens.
                    var totalAmount = ""
                    var rentDetail: List<RentDetail>? = null

                    if (this.waitPayContractFee?.rent != null) {
                        this.waitPayContractFee?.rent?.rentAmountItem?.let { ListTemp ->
                            if (!ListTemp.isNullOrEmpty()) {
                                for (dataItem in ListTemp) {
                                    if (dataItem.feeType == 2) {
                                        totalAmount = dataItem.amount
                                        rentDetail = dataItem.rentDetail
                                        break
                                    }
                                }
                            }
                        }
                    }
                    // rentDetail is assigned inside the let lambda, so Kotlin cannot smart-cast
                    // it; the non-empty check makes the !! below hold.
                    if (!rentDetail.isNullOrEmpty()) {
                        val storeFee = FlutterFeeDetail(totalAmount, rentDetail!!)
                        // The detail screen is started by posting StartMainBrotherFragmentEvent on
                        // the shared bus rather than from this fragment's own transaction.
                        BusManager.getBus().post(
                            StartMainBrotherFragmentEvent(
                                StoreGridViewFeeFlutterFragment.newInstance(
                                    storeFee
                                )
                            )
                        )
                    }

                }
            }
        }
    }

    /**
     * Layout that the synthetic view properties used below (tvAmount, rv_pre_pay, ll_oil_View2 and
     * the rest) are bound to.
     */
    override val layoutId: Int = R.layout.fragment_store_order_fee_detail12

    override fun hasToolbar(): Boolean {
        return false
    }

    /**
     * Reads the arguments, styles the amount views and wires the list. It fills fee data only when
     * a fee object was passed; without one the list stays empty and only the close button, service
     * row, observer and click handler are set up.
     */
    override fun initView() {
        if (arguments != null) {
            // A missing key gives null, which skips the whole fee block below.
            waitPayContractFee = arguments?.getSerializable("mSearchWaitPayContractFeeRes") as SearchWaitPayContractFeeRes?
            contractId = arguments?.getString("contractId") ?: ""
        }
        // Both fonts are loaded from the activity's assets on each call to initView and then
        // applied to the amount views.
        blodTypeFace = Typeface.createFromAsset(
            _mActivity.getAssets(),
            "fonts/DINPro-Bold.otf"
        )
        regularTypeFace = Typeface.createFromAsset(
            _mActivity.getAssets(),
            "fonts/DINPro-Regular.otf"
        )
        // Safe calls let these lines pass without effect if a view id is not found in the layout.
        tvAmount?.typeface = blodTypeFace
        tvStoreDiscount?.typeface = regularTypeFace
        tvCustomerDiscount?.typeface = regularTypeFace
        tvOilAmount?.typeface = blodTypeFace
        tv_electric_amount2?.typeface = blodTypeFace
        tvRealAmount?.typeface = blodTypeFace
        tv_oil_fee?.typeface = blodTypeFace
        tv_electric_fee?.typeface = blodTypeFace

        // Vertical list. The adapter is attached while mFeeList is still empty and receives the
        // filled list from setNewData at the end of the fee block.
        val linearLayoutManager = LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false)
        rv_pre_pay.setLayoutManager(linearLayoutManager)
        rv_pre_pay.setAdapter(storePayDetailAdapter)

        viewModel = StorePickViewModel(_mActivity)

        // Each of the three summary rows below follows one rule: the row is shown, with "-" put in
        // front of the raw string, only when the string is non-empty and strictly above zero.
        // BigDecimal.compareTo returns -1, 0 or 1, so == 1 means positive. Example: "12.5" shows
        // "-12.5"; "0" or "" hides the row. A non-empty value must be numeric, because the
        // BigDecimal constructor throws otherwise. Any shown row turns on the shared divider
        // viewDiscount, and nothing here turns it off.
        if (waitPayContractFee != null) {
            if ((waitPayContractFee?.reduceUpgradeVehicleAmount ?: "").isNotEmpty() && (BigDecimal(
                    waitPayContractFee?.reduceUpgradeVehicleAmount
                )
                    .compareTo(BigDecimal.ZERO) == 1)
            ) {
                // The amount is shown as given with "-" in front; it is not rounded or
                // reformatted.
                tvVehicleUpdate?.text = "-" + waitPayContractFee?.reduceUpgradeVehicleAmount
                ryVehicleUpdate?.visibility = View.VISIBLE
                viewDiscount?.visibility = View.VISIBLE
            } else {
                ryVehicleUpdate?.visibility = View.GONE
            }


            //门店折扣
            if ((waitPayContractFee?.storeDiscountTotalAmount ?: "").isNotEmpty() && (BigDecimal(
                    waitPayContractFee?.storeDiscountTotalAmount
                )
                    .compareTo(BigDecimal.ZERO) == 1)
            ) {
                // Same rule as the upgrade row above, applied to the store discount total.
                tvStoreDiscount?.text = "-" + waitPayContractFee?.storeDiscountTotalAmount
                ryStoreDiscount?.visibility = View.VISIBLE
                //分割线
                viewDiscount?.visibility = View.VISIBLE
            } else {
                ryStoreDiscount?.visibility = View.GONE
            }

            // 会员折扣
            if ((waitPayContractFee?.customerDiscountTotalAmount ?: "").isNotEmpty() && (BigDecimal(
                    waitPayContractFee?.customerDiscountTotalAmount
                ).compareTo(
                    BigDecimal.ZERO
                ) ==
                        1)
            ) {
                // Same rule again, applied to the member discount total.
                tvCustomerDiscount?.text = "-" + waitPayContractFee?.customerDiscountTotalAmount
                ryCustomerDiscount?.visibility = View.VISIBLE
                //分割线
                viewDiscount?.visibility = View.VISIBLE
            } else {
                ryCustomerDiscount?.visibility = View.GONE
            }
            // 补充费用
            if ((waitPayContractFee?.supplyAmount ?: "").isNotEmpty() && (BigDecimal(waitPayContractFee?.supplyAmount).compareTo(
                    BigDecimal.ZERO
                ) ==
                        1)
            ) {
                // Shown without a minus sign and formatted by Tools.subZeroAndDot. When the amount
                // is empty or not positive, this code leaves ryAddinfoDiscount as the layout set
                // it.
                tvAddinfoDiscount?.text = Tools.subZeroAndDot(waitPayContractFee?.supplyAmount)
                ryAddinfoDiscount?.visibility = View.VISIBLE
                //分割线
                viewDiscount?.visibility = View.VISIBLE
            }
            //合计费用
            if (waitPayContractFee?.totalAmount != null && (waitPayContractFee?.totalAmount
                    ?: "").isNotEmpty()
            ) {
                // The total is shown as given when it is non-empty; otherwise tvRealAmount keeps
                // its layout text.
                tvRealAmount?.text = waitPayContractFee?.totalAmount
            }
            // 车辆租金
            if (waitPayContractFee?.rent != null) {
                // A type 1 row carrying rent.rentAmount, or "" when that is null, is added
                // whenever the item list is non-empty, even if every item is later skipped for an
                // empty amount. Each item row carries its feeType, isUseEarlyBird and isShowDetail
                // set to true, and the click handlers search these same items for feeType 2.
                if (waitPayContractFee?.rent?.rentAmountItem != null && !waitPayContractFee?.rent?.rentAmountItem.isNullOrEmpty()) {
                    val totalAmount = waitPayContractFee?.rent?.rentAmount ?: ""
                    mFeeList.add(PrePayFeeInfo12(1, "车辆租金", "", totalAmount))

                    val rentAmountItemList = waitPayContractFee?.rent?.rentAmountItem
                    // The list was just checked to be non-null and non-empty; it is read again
                    // through the nullable chain, so !! is needed to iterate it.
                    for (rentAmountItem in rentAmountItemList!!) {
                        if (!TextUtils.isEmpty(rentAmountItem.amount)) {
                            mFeeList.add(
                                PrePayFeeInfo12(
                                    2,
                                    rentAmountItem.feeName,
                                    rentAmountItem.feeDesc ?: "",
                                    rentAmountItem.amount,
                                    rentAmountItem.isUseEarlyBird,
                                    feeType = rentAmountItem.feeType,
                                    isShowDetail = true
                                )
                            )

                        }
                    }
                }
            }

            //燃油车
            if (waitPayContractFee?.oilSubInfo != null) {

                // The oil difference has two display forms chosen by amountType: 3 adds rows to
                // the fee list, and 14 fills ryOilView and inflates one row per vehicle. Any other
                // amountType shows nothing. Both forms require totalAmount to be a positive
                // number.
                if (waitPayContractFee?.oilSubInfo?.amountType == 3) {
                    val oilSubAmount = waitPayContractFee?.oilSubInfo
                    if (oilSubAmount?.totalAmount != null && !TextUtils.isEmpty(oilSubAmount.totalAmount)) {
                        if (BigDecimal(oilSubAmount.totalAmount).compareTo(
                                BigDecimal.ZERO
                            ) == 1
                        ) {
                            mFeeList.add(
                                PrePayFeeInfo12(
                                    1, "油量差值费", "", oilSubAmount.totalAmount
                                )
                            )
                            if (oilSubAmount.fuelSubAmountItemInfo != null && !oilSubAmount.fuelSubAmountItemInfo.isEmpty()) {
                                for (i in 0 until oilSubAmount.fuelSubAmountItemInfo.size) {
                                    val fuelSub: FuelSubAmountItemInfo = oilSubAmount.fuelSubAmountItemInfo.get(i)
                                    // For type 2 the amount is prefixed with 退 and the percent
                                    // with "+"; any other type gets 补 and no sign. Example:
                                    // vehicleNo "A1", percent "5", amount "30" and type 2 give
                                    // "退30" and "A1 +5%"; with type 1 they give "补30" and "A1 5%".
                                    val amount: String = if (oilSubAmount.fuelSubAmountItemInfo.get(i).type == 2) {
                                        "退" + fuelSub.amount
                                    } else {
                                        "补" + fuelSub.amount
                                    }
                                    val vehicleinfo =
                                        fuelSub.vehicleNo + (if (oilSubAmount.fuelSubAmountItemInfo.get(i).type == 2) " +" else " ") + fuelSub.percent + "%"
                                    // Each vehicle becomes a type 2 row under the fixed name 油量差值,
                                    // with its vehicle text passed as the sixth argument.
                                    mFeeList.add(
                                        PrePayFeeInfo12(
                                            2, "油量差值", "", amount, 0, vehicleinfo
                                        )
                                    )
                                }
                            }
                        }
                    }
                } else if (waitPayContractFee?.oilSubInfo?.amountType == 14) {
                    val oilAdd = waitPayContractFee?.oilSubInfo
                    if (oilAdd?.totalAmount != null && !TextUtils.isEmpty(oilAdd.totalAmount)) {
                        if (BigDecimal(oilAdd.totalAmount).compareTo(
                                BigDecimal.ZERO
                            ) == 1
                        ) {
                            ryOilView?.visibility = View.VISIBLE
                            // The total is always shown with the 退 prefix and 元 suffix, whatever
                            // the types of the individual items are.
                            tvOilAmount?.text = "退" + oilAdd.totalAmount + "元"
                            if (oilAdd.fuelSubAmountItemInfo != null && !oilAdd.fuelSubAmountItemInfo.isNullOrEmpty()) {
                                // Each item inflates its own row view and appends it to
                                // ll_oil_View2. Only types 1 and 2 set the percent and price
                                // texts; an item of any other type keeps the layout's default
                                // texts there, and the title keeps its default when vehicleNo is
                                // empty.
                                for (i in oilAdd.fuelSubAmountItemInfo) {

                                    var info1 = i
                                    var mLLElectricInfo = LayoutInflater.from(_mActivity)
                                        .inflate(R.layout.item_store_electric_list_info, null)
                                    var tv_info_title = mLLElectricInfo.findViewById<TextView>(R.id.tv_info_title)
                                    var tv_info_percent = mLLElectricInfo.findViewById<TextView>(R.id.tv_info_percent)
                                    tv_info_percent.visibility = View.VISIBLE
                                    var tv_info_price = mLLElectricInfo.findViewById<TextView>(R.id.tv_info_price)
                                    var tv_info_yuan = mLLElectricInfo.findViewById<TextView>(R.id.tv_info_yuan)

                                    if (!TextUtils.isEmpty(info1.vehicleNo)) {
                                        tv_info_title.setText(info1.vehicleNo)
                                    }
                                    if (!TextUtils.isEmpty(info1.percent)) {
                                        // Type 2 gets a "+" before the percent and type 1 gets
                                        // none. Example: percent "8" shows "+8%" for type 2 and
                                        // "8%" for type 1.
                                        if (info1.type == 2) {
                                            tv_info_percent.setText("+" + info1.percent + "%")
                                        } else if (info1.type == 1) {
                                            tv_info_percent.setText(info1.percent + "%")
                                        }

                                    }
                                    if (!TextUtils.isEmpty(info1.amount)) {
                                        if (info1.type == 2) {
                                            tv_info_price.setText("退" + info1.amount)
                                        } else if (info1.type == 1) {
                                            tv_info_price.setText("补" + info1.amount)
                                        }
                                    }
                                    // The 元 suffix is set on every row, even when the price text
                                    // was left unset.
                                    tv_info_yuan.setText("元")

                                    ll_oil_View2.addView(mLLElectricInfo)
                                }

                            }
                        }
                    }
                }
            }

            //电车
            if (waitPayContractFee?.eleSubInfo != null) {

                // Mirrors the oil block: amountType 25 adds rows under 电量差值费 to the fee list, and
                // 26 fills rlElectriclView2 and inflates per-vehicle rows into ll_electric2. Both
                // require a positive totalAmount.
                if (waitPayContractFee?.eleSubInfo?.amountType == 25) {
                    val eleSubAmount = waitPayContractFee?.eleSubInfo
                    if (eleSubAmount?.totalAmount != null && !TextUtils.isEmpty(eleSubAmount.totalAmount)) {
                        if (BigDecimal(eleSubAmount.totalAmount).compareTo(
                                BigDecimal.ZERO
                            ) == 1
                        ) {
                            mFeeList.add(
                                PrePayFeeInfo12(
                                    1, "电量差值费", "", eleSubAmount.totalAmount
                                )
                            )
                            if (eleSubAmount.fuelSubAmountItemInfo != null && !eleSubAmount.fuelSubAmountItemInfo.isEmpty()) {
                                for (i in 0 until eleSubAmount.fuelSubAmountItemInfo.size) {
                                    val eleSub: FuelSubAmountItemInfo = eleSubAmount.fuelSubAmountItemInfo.get(i)
                                    // Same prefix and sign rules as the oil rows: type 2 gives 退
                                    // and "+", any other type gives 补 and no sign.
                                    val amount: String = if (eleSubAmount.fuelSubAmountItemInfo.get(i).type == 2) {
                                        "退" + eleSub.amount
                                    } else {
                                        "补" + eleSub.amount
                                    }
                                    val vehicleinfo =
                                        eleSub.vehicleNo + (if (eleSubAmount.fuelSubAmountItemInfo.get(i).type == 2) " +" else " ") + eleSub.percent + "%"
                                    mFeeList.add(
                                        PrePayFeeInfo12(
                                            2, "电量差值", "", amount, 0, vehicleinfo
                                        )
                                    )
                                }
                            }
                        }
                    }
                } else if (waitPayContractFee?.eleSubInfo?.amountType == 26) {
                    val eleAdd = waitPayContractFee?.eleSubInfo
                    if (eleAdd?.totalAmount != null && !TextUtils.isEmpty(eleAdd.totalAmount)) {
                        if (BigDecimal(eleAdd.totalAmount).compareTo(
                                BigDecimal.ZERO
                            ) == 1
                        ) {
                            rlElectriclView2?.visibility = View.VISIBLE
                            // As with oil, the total is always shown with the 退 prefix and 元
                            // suffix.
                            tv_electric_amount2?.text = "退" + eleAdd.totalAmount + "元"
                            if (eleAdd.fuelSubAmountItemInfo != null && !eleAdd.fuelSubAmountItemInfo.isNullOrEmpty()) {
                                // Per-vehicle rows follow the same rules as the oil rows: only
                                // types 1 and 2 set the percent and price texts.
                                for (i in eleAdd.fuelSubAmountItemInfo) {
                                    var info1 = i
                                    var mLLElectricInfo = LayoutInflater.from(_mActivity)
                                        .inflate(R.layout.item_store_electric_list_info, null)
                                    var tv_info_title = mLLElectricInfo.findViewById<TextView>(R.id.tv_info_title)
                                    var tv_info_percent = mLLElectricInfo.findViewById<TextView>(R.id.tv_info_percent)
                                    tv_info_percent.visibility = View.VISIBLE
                                    var tv_info_price = mLLElectricInfo.findViewById<TextView>(R.id.tv_info_price)
                                    var tv_info_yuan = mLLElectricInfo.findViewById<TextView>(R.id.tv_info_yuan)

                                    if (!TextUtils.isEmpty(info1.vehicleNo)) {
                                        tv_info_title.setText(info1.vehicleNo)
                                    }
                                    if (!TextUtils.isEmpty(info1.percent)) {
                                        if (info1.type == 2) {
                                            tv_info_percent.setText("+" + info1.percent + "%")
                                        } else if (info1.type == 1) {
                                            tv_info_percent.setText(info1.percent + "%")
                                        }

                                    }
                                    if (!TextUtils.isEmpty(info1.amount)) {
                                        if (info1.type == 2) {
                                            tv_info_price.setText("退" + info1.amount)
                                        } else if (info1.type == 1) {
                                            tv_info_price.setText("补" + info1.amount)
                                        }
                                    }
                                    tv_info_yuan.setText("元")

                                    ll_electric2.addView(mLLElectricInfo)
                                }

                            }
                        }
                    }
                }
            }
            //损坏费用
            val damage = waitPayContractFee?.damage
            // The damage section is shown only when damageAmount is a positive number; its section
            // row carries that total.
            if (damage != null) {
                if (damage.damageAmount != null && !TextUtils.isEmpty(
                        damage.damageAmount
                    )
                ) {
                    if (BigDecimal(damage.damageAmount).compareTo(
                            BigDecimal.ZERO
                        ) == 1
                    ) {
                        mFeeList.add(
                            PrePayFeeInfo12(
                                1, "违约金", "", damage.damageAmount
                            )
                        )

                        val damageItemList = damage.damageAmountItem
                        if (!damageItemList.isNullOrEmpty()) {
                            // Each item can add up to two rows: its unitPrice as a type 2 row when
                            // unitPrice is non-empty, then a type 13 description row when
                            // amountType is 13 and desc is non-empty. Example: unitPrice "50",
                            // amountType 13 and desc "scratch" add both rows in that order. The
                            // item's unitPrice, not an amount field, is the value shown.
                            for (damageItem in damageItemList) {
                                if (damageItem.unitPrice != null && !TextUtils.isEmpty(damageItem.unitPrice)) {
                                    mFeeList.add(PrePayFeeInfo12(2, damageItem.feeName, "", damageItem.unitPrice))
                                }
                                if (damageItem.amountType == 13 && !TextUtils.isEmpty(damageItem.desc)) {
                                    mFeeList.add(PrePayFeeInfo12(13, "", damageItem.desc, ""))
                                }

                            }
                        }
                    }
                }

            }
            //保障服务费
            if (waitPayContractFee?.assureService != null) {
                // Same pattern as the rent block: a section row with serviceAmount, or "" when it
                // is null, whenever the item list is non-empty. Items with an empty amount are
                // skipped, and null name, desc or amount become "".
                if (waitPayContractFee?.assureService?.serviceAmountItem != null && !waitPayContractFee?.assureService?.serviceAmountItem.isNullOrEmpty()) {
                    val assureMountItemList = waitPayContractFee?.assureService?.serviceAmountItem
                    mFeeList.add(
                        PrePayFeeInfo12(
                            1,
                            "保障服务费",
                            "",
                            waitPayContractFee?.assureService?.serviceAmount ?: ""
                        )
                    )
                    for (assureMountItem in assureMountItemList!!) {
                        if (!TextUtils.isEmpty(assureMountItem.amount)) {
                            mFeeList.add(
                                PrePayFeeInfo12(
                                    2,
                                    assureMountItem.feeName ?: "",
                                    assureMountItem.desc ?: "",
                                    assureMountItem.amount ?: ""
                                )
                            )
                        }
                    }
                }
            }
            // 门店手续费
            if (waitPayContractFee?.storeProcedures != null) {
                // Same section pattern as the guarantee service block, using the store procedure
                // fee's items and total.
                if (waitPayContractFee?.storeProcedures?.serviceAmountItem != null && !waitPayContractFee?.storeProcedures?.serviceAmountItem.isNullOrEmpty()) {
                    val storeProceduresItemList = waitPayContractFee?.storeProcedures?.serviceAmountItem
                    mFeeList.add(
                        PrePayFeeInfo12(
                            1,
                            "门店手续费",
                            "",
                            waitPayContractFee?.storeProcedures?.serviceAmount ?: ""
                        )
                    )
                    for (storeProceduresItem in storeProceduresItemList!!) {
                        if (!TextUtils.isEmpty(storeProceduresItem.amount)) {
                            mFeeList.add(
                                PrePayFeeInfo12(
                                    2,
                                    storeProceduresItem.feeName ?: "",
                                    storeProceduresItem.desc ?: "",
                                    storeProceduresItem.amount ?: ""
                                )
                            )
                        }
                    }
                }
            }
            //增值业务费
            if (waitPayContractFee?.valueAddService != null) {
                // Same section pattern again, using the value-added service items and total.
                if (waitPayContractFee?.valueAddService?.serviceAmountItem != null && !waitPayContractFee?.valueAddService?.serviceAmountItem.isNullOrEmpty()) {
                    val valueAddServiceItemList = waitPayContractFee?.valueAddService?.serviceAmountItem
                    mFeeList.add(
                        PrePayFeeInfo12(
                            1,
                            "增值业务费",
                            "",
                            waitPayContractFee?.valueAddService?.serviceAmount ?: ""
                        )
                    )
                    for (valueAddServiceItem in valueAddServiceItemList!!) {
                        if (!TextUtils.isEmpty(valueAddServiceItem.amount)) {
                            mFeeList.add(
                                PrePayFeeInfo12(
                                    2,
                                    valueAddServiceItem.feeName ?: "",
                                    valueAddServiceItem.desc ?: "",
                                    valueAddServiceItem.amount ?: ""
                                )
                            )
                        }
                    }
                }
            }

            //增值服务费
            val mRealList = ArrayList<PrePayFeeInfo12>()
            // Add-service, fuel-service and charging-service items are first collected in
            // mRealList, with their amounts summed into realTotalAmount. The section row needs
            // that sum and must come before its items. Its total is this sum, not
            // addService.serviceAmount, which is only checked for being non-empty.
            var realTotalAmount = BigDecimal(0)
            if (waitPayContractFee?.addService != null) {
                // Add-service items are read only when serviceAmount is non-empty; the fuel and
                // charging items below do not depend on addService at all.
                if (waitPayContractFee?.addService?.serviceAmount != null && !TextUtils.isEmpty(waitPayContractFee?.addService?.serviceAmount)) {
                    if (waitPayContractFee?.addService?.serviceAmountItem != null && !waitPayContractFee?.addService?.serviceAmountItem.isNullOrEmpty()) {

                        for (addServiceItem in waitPayContractFee?.addService?.serviceAmountItem!!) {
                            if (addServiceItem.amount != null && !TextUtils.isEmpty(addServiceItem.amount)) {
                                // Items with a zero or negative amount are left out of both the
                                // rows and the sum.
                                if (BigDecimal(addServiceItem.amount).compareTo(BigDecimal.ZERO) == 1) {
                                    mRealList.add(PrePayFeeInfo12(2, addServiceItem.feeName, addServiceItem.desc ?: "", addServiceItem.amount))
                                    realTotalAmount = realTotalAmount.add(BigDecimal(addServiceItem.amount))
                                }
                            }

                        }
                    }
                }
            }
            //加油费
            if (waitPayContractFee?.addOilServiceInfo != null) {
                if (waitPayContractFee?.addOilServiceInfo?.addFuelServiceAmountItemInfo != null) {
                    if (!waitPayContractFee?.addOilServiceInfo?.addFuelServiceAmountItemInfo.isNullOrEmpty()) {
                        for (addFuelServiceItem in waitPayContractFee?.addOilServiceInfo?.addFuelServiceAmountItemInfo!!) {
                            if (addFuelServiceItem.amount != null && !TextUtils.isEmpty(addFuelServiceItem.amount)) {
                                if (BigDecimal(addFuelServiceItem.amount).compareTo(BigDecimal.ZERO) == 1) {
                                    // Every fuel item gets the fixed label 加油服务费, with its
                                    // vehicleNo passed as the sixth argument.
                                    mRealList.add(
                                        PrePayFeeInfo12(
                                            2,
                                            "加油服务费",
                                            "",
                                            addFuelServiceItem.amount,
                                            0,
                                            addFuelServiceItem.vehicleNo
                                        )
                                    )
                                    realTotalAmount = realTotalAmount.add(BigDecimal(addFuelServiceItem.amount))
                                }
                            }

                        }
                    }
                }
            }
            //充电费
            if (waitPayContractFee?.addEleServiceInfo != null) {
                if (waitPayContractFee?.addEleServiceInfo?.addFuelServiceAmountItemInfo != null) {
                    if (!waitPayContractFee?.addEleServiceInfo?.addFuelServiceAmountItemInfo.isNullOrEmpty()) {
                        for (addEleServiceItem in waitPayContractFee?.addEleServiceInfo?.addFuelServiceAmountItemInfo!!) {
                            if (addEleServiceItem.amount != null && !TextUtils.isEmpty(addEleServiceItem.amount)) {
                                if (BigDecimal(addEleServiceItem.amount).compareTo(BigDecimal.ZERO) == 1) {
                                    // Charging items get the fixed label 充电服务费 and are summed the
                                    // same way as fuel items.
                                    mRealList.add(
                                        PrePayFeeInfo12(
                                            2,
                                            "充电服务费",
                                            "",
                                            addEleServiceItem.amount,
                                            0,
                                            addEleServiceItem.vehicleNo
                                        )
                                    )
                                    realTotalAmount = realTotalAmount.add(BigDecimal(addEleServiceItem.amount))
                                }
                            }

                        }
                    }
                }
            }
            // Example: 10.50 and 5.005 sum to 15.505; setScale(2, ROUND_DOWN) gives 15.50,
            // stripTrailingZeros gives 15.5, and the row shows "15.5". A sum of 20.00 strips to
            // 2E+1, which toPlainString turns back into "20". With no positive items the whole
            // section is absent.
            if (mRealList.size > 0) {
                val realAmountTotal =
                    realTotalAmount.setScale(2, BigDecimal.ROUND_DOWN).stripTrailingZeros()
                        .toPlainString()
                mFeeList.add(
                    PrePayFeeInfo12(
                        1, "增值服务费", "", realAmountTotal
                    )
                )
                // Items follow the section row in the order they were collected: add services
                // first, then fuel, then charging.
                mFeeList.addAll(mRealList)
            }
            // Adds at most one type 1 row, after every other section, carrying the amount with a
            // "-" in front.
            if (waitPayContractFee?.discount != null) {
                if (waitPayContractFee?.discount?.discountAmountItem != null && !waitPayContractFee?.discount?.discountAmountItem.isNullOrEmpty() && waitPayContractFee?.discount?.discountAmountItem!!.size > 0) {
                    for (discountAmountItem in waitPayContractFee?.discount?.discountAmountItem!!) {
                        if (discountAmountItem.amountType == 47) {
                            // unitPrice is parsed only when non-empty, so it must then be a numeric
                            // string for amountType 47. Only the first such item with a positive
                            // unitPrice is shown, negated, and the loop stops there.
                            if (!TextUtils.isEmpty(discountAmountItem.unitPrice) && BigDecimal(discountAmountItem.unitPrice).compareTo(BigDecimal.ZERO) == 1) {
                                mFeeList.add(
                                    PrePayFeeInfo12(
                                        1,
                                        "折扣用车金额调整",
                                        "",
                                        "-" + discountAmountItem.unitPrice
                                    )
                                )
                                break
                            }
                        }
                    }
                }
            }


            // The adapter gets the filled list after all sections are built; the per-vehicle oil
            // and electric rows live in their own containers, outside this list.
            storePayDetailAdapter.setNewData(mFeeList)
            //共享卡
            if (waitPayContractFee?.refundAccompanyingCardDays!! > 0) {
                ll_shared_card?.visibility = View.VISIBLE
                tv_shared_card_day.text = waitPayContractFee?.refundAccompanyingCardDays.toString()
                tv_shared_card_day.typeface = blodTypeFace
            }
        }


        // The close icon pops this fragment off the stack.
        iv_fee_close.setOnClickListener { pop() }
        // Tapping the service row requests CALL_PHONE. When it is granted, an ACTION_CALL intent
        // to a fixed tel: URI is started, and any exception from startActivity is caught and
        // printed. When it is denied, a toast is shown and the app detail settings page for a
        // fixed package name opens.
        ry_service?.setOnClickListener {
            //检查电话权限
            val permission: RxPermissions? = RxPermissions(_mActivity)
            // requestEach emits one result per requested permission, so with this single
            // permission the block runs once per tap.
            permission!!.requestEach(Manifest.permission.CALL_PHONE).subscribe { permission ->
                if (permission.granted) {
                    val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"))
                    try {
                        _mActivity.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show()
                    DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing")
                }
            }
        }
        //会员超时结果
        viewModel?.searchCurrentStoreContractRes?.observe(this) { searchCurrentStoreContractRes ->

            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    StoreModelRuleFragment.newInstance(
                        4,
                        searchCurrentStoreContractRes?.planPickUpOrgCode ?: "",
                        searchCurrentStoreContractRes?.planPickUpStoreId ?: 0L,
                        searchCurrentStoreContractRes?.contractId ?: "",
                        searchCurrentStoreContractRes?.goodsModelId ?: 0,
                        searchCurrentStoreContractRes?.vin ?: "",
                        "",
                        searchCurrentStoreContractRes?.planReturnOrgCode ?: "",
                        searchCurrentStoreContractRes?.planReturnDateTime ?: ""

                    )
                )
            )
        }

        // Does the same first-feeType-2 rent search as the handler in initEvent, but starts the
        // detail screen through extraTransaction().startDontHideSelf instead of the bus event, and
        // has no tv_overtime_desc case.
        storePayDetailAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tvVehiclefee -> {
                    var totalAmount = ""
                    var rentDetail: List<RentDetail>? = null

                    if (this.waitPayContractFee?.rent != null) {
                        this.waitPayContractFee?.rent?.rentAmountItem?.let { ListTemp ->
                            if (!ListTemp.isNullOrEmpty()) {
                                for (dataItem in ListTemp) {
                                    if (dataItem.feeType == 2) {
                                        totalAmount = dataItem.amount
                                        rentDetail = dataItem.rentDetail
                                        break
                                    }
                                }
                            }
                        }
                    }
                    // As in initEvent, the value is assigned inside a lambda, so the non-empty
                    // check is what makes the !! hold.
                    if (!rentDetail.isNullOrEmpty()) {
                        val storeFee = FlutterFeeDetail(totalAmount, rentDetail!!)
                        extraTransaction().startDontHideSelf(
                            StoreGridViewFeeFlutterFragment.newInstance(
                                storeFee
                            )
                        )
                    }

                }
            }
        }
    }


    companion object {
        /**
         * The bundle keys here must match the ones initView reads. A null fee object is allowed
         * and produces a screen with no fee rows; putSerializable requires the fee type to be
         * Serializable.
         */
        fun newInstance(
            mSearchWaitPayContractFeeRes: SearchWaitPayContractFeeRes?,
            contractId: String
        ): StoreOrderFeeDetailFragment12 {
            val args = Bundle()
            args.putSerializable("mSearchWaitPayContractFeeRes", mSearchWaitPayContractFeeRes)
            args.putString("contractId", contractId)

            val fragment =
                StoreOrderFeeDetailFragment12()
            fragment.arguments = args
            return fragment
        }
    }
}
