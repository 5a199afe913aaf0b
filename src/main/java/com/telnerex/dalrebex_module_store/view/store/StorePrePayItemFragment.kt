/*
 * Shows a contract's prepayment breakdown as a vertical list. It asks StorePickViewModel for the
 * prepay info and, when the observed result arrives, turns it into PrePayFeeInfo rows in a fixed
 * order: rent, assurance service, store fees, value-added services, discount card, then discount
 * or shared card. It hands the rows to the adapter. The contract id and pay type come in through
 * the companion's newInstance arguments, and the close icon pops the fragment.
 */
package com.telnerex.dalrebex_module_store.view.store

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StorePrePayAdapter
import com.telnerex.dalrebex_module_store.entity.PrePayFeeInfo
import com.telnerex.dalrebex_module_store.viewmodule.StorePickViewModel
import com.telnerex.module_base.entity.GetContractPrePayInfoRes
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.reframe.base.view.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_store_prepay.*
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein
import java.math.BigDecimal

class StorePrePayItemFragment : BaseFragment()  {
    override val layoutId: Int
        get() = R.layout.fragment_store_prepay
    var adapter: StorePrePayAdapter? = null
    /**
     * Extends the parent container so dependencies bound higher up stay resolvable here.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
    }
    var viewModel: StorePickViewModel? = null
    /**
     * Keeps the latest response so addSharedCard can read it; it is set at the start of the
     * observer, before any call to addSharedCard.
     */
    private var contractPrePayInfoRes: GetContractPrePayInfoRes? = null

    /**
     * The same list backs the adapter: it is passed to the adapter's constructor and again to
     * setNewData once all rows are appended.
     */
    private var mFeeList: MutableList<PrePayFeeInfo> = ArrayList()

    /**
     * Built lazily, on first access in initView, so it wraps the mFeeList created above.
     */
    private val prePayFeeAdapter: StorePrePayAdapter by lazy { StorePrePayAdapter(mFeeList) }

    override fun initView() {
        super.initView()

        val layoutManager = LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false)
        rv_pre_pay.layoutManager = layoutManager
        rv_pre_pay.adapter = prePayFeeAdapter


        val contractId = arguments?.getString(CONTRACT_ID)
        // Falls back to 0 when the key is absent, as with the one-argument newInstance.
        val payType = arguments?.getInt("payType", 0) ?: 0
        viewModel = StorePickViewModel(_mActivity)
        // A missing contract id is sent as an empty string rather than skipping the request.
        viewModel?.getContractPrePayInfo(contractId ?: "",payType)
        // Observing with the fragment as lifecycle owner ties delivery to the fragment's
        // lifecycle.
        viewModel?.prePayInfoRes?.observe(this, Observer {
            if (it != null) {
                contractPrePayInfoRes = it
                tv_prepay_amount.text = it.totalAmount
                //租车租金
                val rent = it.rent
                // In each section, a type 1 row carries the section total and the type 2 rows that
                // follow carry its items.
                rent?.let { rent ->
                    mFeeList.add(PrePayFeeInfo(1, "车辆租金", "", rent.rentAmount))
                    if (!rent.rentAmountItem.isNullOrEmpty()) {
                        rent.rentAmountItem?.forEach { rentItem ->
                            rentItem.packageInfo?.let { packageInfo ->
                                if (packageInfo.packageType == 2) {
                                    mFeeList.add(PrePayFeeInfo(2, rentItem.feeName, "", rentItem.amount,rentItem.isUseEarlyBird))
                                } else {
                                    mFeeList.add(PrePayFeeInfo(2, rentItem.feeName, rentItem.feeDesc?:"", rentItem.amount))
                                }
                            }
                        }
                    }
                }
                //保障服务费
                val assureService = it.assureService
                assureService?.let { assureService ->
                    mFeeList.add(PrePayFeeInfo(1, "保障服务费", "", assureService.serviceAmount))
                    if (!assureService.serviceAmountItem.isNullOrEmpty()) {
                        assureService.serviceAmountItem?.forEach { item ->
                            if (item.amountType == "4" || item.amountType == "5" || item.amountType == "35") {
                                mFeeList.add(PrePayFeeInfo(2,item.feeName,  "${item.unitPrice}元/天*${item.num}天", item.amount))
                            } else {
                                mFeeList.add(PrePayFeeInfo(2,item.feeName,  "", item.amount))
                            }
                        }
                    }
                }
                //门店手续费
                val storeProcedures = it.storeProcedures
                storeProcedures?.let { storeProcedures ->
                    mFeeList.add(PrePayFeeInfo(1, "门店手续费", "", storeProcedures.serviceAmount))
                    if (!storeProcedures.serviceAmountItem.isNullOrEmpty()) {
                        storeProcedures.serviceAmountItem?.forEach { item ->
                            mFeeList.add(PrePayFeeInfo(2, item.feeName,item.desc,item.amount))
                        }
                    }
                }
                //增值服务费
                val addService = it.addService

                addService?.let { addService ->
                    val addServiceAmount = BigDecimal(addService.addServiceAmount)
                    // BigDecimal.compareTo returns 1 only when the amount is strictly greater, so
                    // a zero total hides the whole value-added section.
                    if (addServiceAmount.compareTo(BigDecimal.ZERO) == 1) {
                        mFeeList.add(PrePayFeeInfo(1, "增值服务费", "", addService.addServiceAmount))
                        if (!addService.item.isNullOrEmpty()) {
                            addService.item.forEach { addItem ->
                                mFeeList.add(PrePayFeeInfo(2,  addItem.title,"",addItem.amount))
                            }
                        }
                    }
                }
                //卡
                val card = it.card
                if (card != null) {
                    val cardAmount = ComUtility.objectToDouble(card.cardAmount)
                    // The card section appears only for a positive amount, and it ends with an
                    // empty type 3 row after its items.
                    if (cardAmount > 0) {
                        mFeeList.add(PrePayFeeInfo(1, "购买折扣卡", "", card.cardAmount))
                        if (!card.item.isNullOrEmpty()) {
                            card.item.forEach { cardItem ->
                                mFeeList.add(PrePayFeeInfo(2, cardItem.cardName, "", cardItem.amount))
                            }
                        }
                        mFeeList.add(PrePayFeeInfo(3, "", "", ""))

                    }
                }
                //优惠券
                val discount = it.discount

                if (discount != null) {
                    // A null or empty amount counts as zero, so it falls through to the no-coupon
                    // branch instead of failing to parse.
                    val serviceAmount = if (discount.serviceAmount.isNullOrEmpty()) BigDecimal.ZERO else BigDecimal(discount.serviceAmount)
                    if (serviceAmount.compareTo(BigDecimal(0)) == 1) { //使用优惠券
                        val amount = contractPrePayInfoRes?.accompanyingCardAmount
                        if (amount != null && !amount.accompanyingCardAmountItem.isNullOrEmpty()) {
                            // With a shared card present, the header shows the coupon and card
                            // amounts summed and negated, e.g. 20 and 50 give "-70".
                            mFeeList.add(PrePayFeeInfo(1, "折扣/优惠抵扣", "", "-${serviceAmount.add(BigDecimal(amount.totalAmount))}"))
                            // The type 4 row carries the card's item list along with days used and
                            // the rent and service amounts it waived.
                            val item = PrePayFeeInfo(4, "随享卡(抵扣${amount.useDay}天)", "本单减免车辆租金${amount.rentAmount}元、服务费${amount.serviceAmount}元", amount.totalAmount, 0, "", "", amount.accompanyingCardAmountItem)
                            mFeeList.add(item)
                        } else {
                            // Without shared-card items, the header shows only the coupon amount,
                            // negated by prefixing "-".
                            mFeeList.add(PrePayFeeInfo(1, "折扣/优惠抵扣", "", "-${discount.serviceAmount}"))
                        }
                        if (!discount.discountAmountItem.isNullOrEmpty()) {
                            discount.discountAmountItem.forEach { disItem ->
                                mFeeList.add(PrePayFeeInfo(2, disItem.feeName, "", "-${disItem.unitPrice}"))
                            }
                        }
                    } else { //未使用优惠券
                        addSharedCard()
                    }
                } else { //未使用优惠券
                    // With no coupon in use, the shared card may still add a deduction section of
                    // its own.
                    addSharedCard()
                }
                // Runs once, after every section is appended, so the list is complete when handed
                // over.
                prePayFeeAdapter.setNewData(mFeeList)
            }

        })
        initListener()
    }

    /***
     * 使用的随享卡
     */
    private fun addSharedCard() {
        // Adds nothing unless the card has at least one item. The header here shows only the card
        // total, negated.
        val amount = contractPrePayInfoRes?.accompanyingCardAmount
        if (amount != null && !amount.accompanyingCardAmountItem.isNullOrEmpty()) {
            val item = PrePayFeeInfo(1, "折扣/优惠抵扣", "", "-${amount.totalAmount}", 0, "", "")
            mFeeList.add(item)
            val item1 = PrePayFeeInfo(4, "随享卡(抵扣${amount.useDay}天)", "本单减免车辆租金${amount.rentAmount}元、服务费${amount.serviceAmount}元", amount.totalAmount, 0, "", "", amount.accompanyingCardAmountItem)
            mFeeList.add(item1)
        }
    }

    /**
     * The layout provides its own close icon instead of a toolbar.
     */
    override fun hasToolbar() = false

    private fun initListener() {
        iv_close.setOnClickListener {
            pop()
        }
    }


    companion object {
        private const val CONTRACT_ID = "contractId"
        /**
         * Leaves payType unset, so initView reads 0.
         */
        fun newInstance(contractId:String?): StorePrePayItemFragment {
            val fragment = StorePrePayItemFragment()
            val bundle = Bundle()
            bundle.putString(CONTRACT_ID, contractId)
            fragment.arguments = bundle
            return fragment
        }
        fun newInstance(contractId:String?,payType:Int): StorePrePayItemFragment {
            val fragment = StorePrePayItemFragment()
            val bundle = Bundle()
            bundle.putString(CONTRACT_ID, contractId)
            bundle.putInt("payType",payType)
            fragment.arguments = bundle
            return fragment
        }
    }


}
