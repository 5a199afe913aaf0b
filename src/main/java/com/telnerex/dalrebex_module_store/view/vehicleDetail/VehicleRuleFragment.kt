/*
 * Builds a horizontal row of rental rule cards for a vehicle detail screen and opens a detail
 * screen for the tapped card. newInstance packs the rental context (store, contract, model, vin,
 * pick-up and return times) into arguments. initView unpacks them, asks VehicleRuleViewModel for
 * cancellation-card data and observes three results. Each result (failure, cancellation card, rent
 * days) may update stopHours or maxDays and then rebuilds the whole list, so the cards appear on
 * the first response and later ones refine their text. A tap maps the card title to a type number
 * and posts an event carrying a StoreModelRuleFragment built from the same context.
 */
package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.VehicleDetailRulesAdapter
import com.telnerex.dalrebex_module_store.entity.VehicleDetailRulesBean
import com.telnerex.dalrebex_module_store.view.store.StoreModelRuleFragment
import com.telnerex.dalrebex_module_store.viewmodule.VehicleRuleViewModel
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment

import kotlinx.android.synthetic.main.fragment_store_vehicle_rule.*

import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

/**
 * 车辆详情->规则
 */
class VehicleRuleFragment : BaseFragment() {
    private var isOil = false

    /**
     * 当前城市代码
     */
    private var orgCode: String? = ""

    /**
     * 门店id
     */
    private var storeId = 0L

    /**
     * 合同编号
     */
    private var contractId: String? = ""
    /**
     * 车型id
     */
    private var goodsModelId = 0

    /**
     * 车架号
     */
    private var vin: String? = ""
    /**
     * These three are read without a default and can be null, so every use below falls back to "".
     */
    private var planPickUpTime: String? = ""
    private var retOrgCode: String? = ""
    private var planReturnDateTime: String? = ""

    private var ruleAdapter: VehicleDetailRulesAdapter? = null
    /**
     * The click listener indexes this list by adapter position, so it must match what the adapter
     * shows. addRuleView keeps it in step by rebuilding it before each setNewData.
     */
    private val mRulesList: MutableList<VehicleDetailRulesBean?> = ArrayList()

    /**
     * Created in initView; it stays null before that, which is why every use goes through ?.
     */
    private var ruleViewModel: VehicleRuleViewModel? = null

    /**
     * 取消订单提前小时数
     */
    private var stopHours = 0.0

    /**
     * 最大可租天数
     */
    private var maxDays = 0

    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
    }
    override val layoutId: Int = R.layout.fragment_store_vehicle_rule

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun initView(view: View?) {
        super.initView(view)
        // A horizontal layout places the cards side by side in a single scrolling row.
        val layoutManager = LinearLayoutManager(
            _mActivity, LinearLayoutManager.HORIZONTAL,
            false
        )
        rv_vehicle_rule.layoutManager = layoutManager
        ruleAdapter = VehicleDetailRulesAdapter()
        rv_vehicle_rule.adapter = ruleAdapter

        //取消订单
        ruleViewModel = VehicleRuleViewModel(_mActivity)

        // With no arguments, the fields keep their initial values and no cancellation-card request
        // is made.
        arguments?.let {
            isOil = it.getBoolean("isOil", false)
            orgCode = it.getString("orgCode", "")
            storeId = it.getLong("storeId", 0)
            contractId = it.getString("contractId", "")
            // A missing model id defaults to 1, while a missing store id defaults to 0.
            goodsModelId = it.getInt("goodsModelId", 1)
            vin = it.getString("vin", "")
            planPickUpTime = it.getString("planPickUpTime")
            retOrgCode = it.getString("retOrgCode")
            planReturnDateTime = it.getString("planReturnDateTime")
            ruleViewModel?.getNewCancelContractCard(
                contractId ?: "",
                orgCode ?: "",
                storeId,
                planPickUpTime ?: "",
                planReturnDateTime ?: "",
                goodsModelId
            )
        }

        // On failure the list is still built, using whatever stopHours and maxDays currently hold,
        // so the cards never stay blank.
        ruleViewModel?.fail?.observe(this, {
            addRuleView()
        })
        ruleViewModel?.cancelContractCardRes?.observe(this, { getNewCancelContractCardRes ->
            if (getNewCancelContractCardRes != null && getNewCancelContractCardRes.fee != null && getNewCancelContractCardRes.fee!!.isNotEmpty()) {
                // Only the first fee entry is read, and `!!` throws if that entry is null. For
                // example, stopHours 24.0 makes the cancel card read "...24.0...".
                stopHours = getNewCancelContractCardRes.fee!![0]!!.stopHours
            }
            addRuleView()
        })
        // The missing braces make only the assignment conditional; addRuleView runs even when the
        // result is null, and maxDays then stays at its last value (0 at first).
        ruleViewModel?.effectiveRentDaysRes?.observe(this, { getEffectiveRentDaysRes ->
            if (getEffectiveRentDaysRes != null)
                maxDays = getEffectiveRentDaysRes.maxDays
            addRuleView()
        })

        // Titles are matched against the same literals addRuleView writes, so renaming a card
        // means changing both places. A title with no match keeps type 0.
        ruleAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val title = mRulesList[position]!!.title
            if (!TextUtils.isEmpty(title)){
                var type = 0
                when (title) {
                    "租期要求" -> {
                        type = 0
                    }
                    "取消订单/服务" -> {
                        type = 1
                    }
                    "提前取车" -> {
                        type = 2
                    }
                    "提前还车" -> {
                        type = 3
                    }
                    "超时还车" -> {
                        type = 4
                    }
                    "油/电费用规则" -> {
                        type = 5
                    }
                    "夜间服务费" -> {
                        type = 6
                    }
                }

                // The fragment is not pushed here. It is posted on the bus, and navigation depends
                // on a subscriber to StartMainBrotherFragmentEvent.
                BusManager.getBus()
                    .post(
                        StartMainBrotherFragmentEvent(
                            StoreModelRuleFragment.newInstance(
                                type,
                                orgCode ?: "",
                                storeId,
                                contractId ?: "",
                                goodsModelId,
                                vin ?: "",
                                planPickUpTime ?: "",
                                retOrgCode ?: "",
                                planReturnDateTime ?: ""
                            )
                        )
                    )
            }


        }
    }

    /**
     * Clears the list and re-adds seven cards in a fixed order, so calling it again after every
     * result never duplicates cards.
     */
    private fun addRuleView() {
        mRulesList.clear()

        mRulesList.add(VehicleDetailRulesBean("租期要求", true, "最长可租${maxDays}天", ""))
        mRulesList.add(VehicleDetailRulesBean("提前取车", true, "可在原定取车当日，", "提前与门店确认"))
        mRulesList.add(VehicleDetailRulesBean("提前还车", true, "须提前与门店确认，", "退费规则点击查看"))
        mRulesList.add(VehicleDetailRulesBean("超时还车", true, "超出最晚还车时间，", "将收取超时还车违约金"))
        // A stopHours of 0.0, either not yet received or truly zero, shows the generic "see
        // details" text instead of a free-cancellation window.
        if (stopHours != 0.0) {
            mRulesList.add(
                VehicleDetailRulesBean(
                    "取消订单/服务",
                    true,
                    "距取车时间" + stopHours + "小时及以上，免费取消",
                    ""
                )
            )
        } else mRulesList.add(
            VehicleDetailRulesBean("取消订单/服务", true, "点击查看详情", "")
        )
        mRulesList.add(VehicleDetailRulesBean("油/电费用规则", true, "建议原油/电位返还", ""))
        mRulesList.add(VehicleDetailRulesBean("夜间服务费", true, "夜间取还车将收取服务费", ""))
        // The adapter receives the rebuilt list, which the click listener then indexes by
        // position.
        ruleAdapter?.setNewData(mRulesList)
    }


    companion object {
        /**
         * The keys written here must match those read in initView. Null strings passed in come
         * back as null and are handled there.
         */
        fun newInstance(
            isOil: Boolean, orgCode: String?, storeId: Long, contractId: String?,
            goodsModelId: Int,
            vin: String?,
            planPickUpTime: String?,
            retOrgCode: String?,
            planReturnDateTime: String?
        ): VehicleRuleFragment {
            val bundle = Bundle()
            bundle.putBoolean("isOil", isOil)
            bundle.putString("orgCode", orgCode)
            bundle.putLong("storeId", storeId)
            bundle.putString("contractId", contractId)
            bundle.putInt("goodsModelId", goodsModelId)
            bundle.putString("vin", vin)
            bundle.putString("planPickUpTime", planPickUpTime)
            bundle.putString("retOrgCode", retOrgCode)
            bundle.putString("planReturnDateTime", planReturnDateTime)
            val storeVehicleRuleFragment = VehicleRuleFragment()
            storeVehicleRuleFragment.arguments = bundle
            return storeVehicleRuleFragment
        }
    }
}
