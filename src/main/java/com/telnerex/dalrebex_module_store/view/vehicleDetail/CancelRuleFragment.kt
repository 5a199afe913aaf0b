/*
 * Loads and lists the cancellation fees for a booking. newInstance stores the booking details in
 * the arguments; initView reads them, asks CancelRuleViewModel for the cancel contract card, and
 * fills a StoreCancelRuleAdapter from the fee list of the result. A load error posts
 * CancelViewDismissEvent on the BusManager bus. Tapping tv_cancel_rule posts
 * StartMainBrotherFragmentEvent, which carries a StoreModelRuleFragment built from the same
 * booking values.
 */
package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreCancelRuleAdapter
import com.telnerex.dalrebex_module_store.view.store.StoreModelRuleFragment
import com.telnerex.dalrebex_module_store.viewmodule.CancelRuleViewModel
import com.telnerex.module_base.event.CancelViewDismissEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment

import org.kodein.di.Kodein

class CancelRuleFragment : BaseFragment() {

    private var isOil = false
    /**
     * These nullable fields keep their defaults until initView reads the arguments.
     */
    private var orgCode: String? = ""
    private var contractId: String? = ""
    private var goodsModelId = 0
    private var storeId = 0L
    private var vin: String? = ""
    private var planPickUpTime: String? = ""
    private var retOrgCode: String? = ""
    private var planReturnDateTime: String? = ""

    override val layoutId: Int = R.layout.fragment_cancel_rule

    companion object {
        fun newInstance(
            isOil: Boolean, orgCode: String?, storeId: Long, contractId: String?,
            goodsModelId: Int, vin: String?,
            planPickUpTime: String?,
            retOrgCode: String?,
            planReturnDateTime:String?
        ) = CancelRuleFragment()
            .apply {
                // Null strings are stored as null here; how each one reads back depends on the
                // getString overload used in initView.
                arguments = Bundle().apply {
                    putBoolean("isOil", isOil)
                    putString("orgCode", orgCode)
                    putLong("storeId", storeId)
                    putString("contractId", contractId)
                    putInt("goodsModelId", goodsModelId)
                    putString("vin", vin)
                    putString("planPickUpTime", planPickUpTime)
                    putString("retOrgCode",retOrgCode)
                    putString("planReturnDateTime",planReturnDateTime)
                }
            }
    }

    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
    }

    override fun initView(view: View?) {
        super.initView(view)

        val layoutManager = LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_cancel_rule).layoutManager = layoutManager

        val adapter = StoreCancelRuleAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_cancel_rule).adapter = adapter

        // The two-argument getString returns its default when the stored value is null, so
        // orgCode, contractId and vin become "" for null input, while planPickUpTime, retOrgCode
        // and planReturnDateTime stay null. goodsModelId falls back to 1 only when its key is
        // absent.
        arguments.apply {
            this?.run {
                isOil = getBoolean("isOil", false)
                orgCode = getString("orgCode", "")
                storeId = getLong("storeId", 0)
                contractId = getString("contractId", "")
                goodsModelId = getInt("goodsModelId", 1)
                vin = getString("vin", "")
                planPickUpTime = getString("planPickUpTime")
                retOrgCode = getString("retOrgCode")
                planReturnDateTime = getString("planReturnDateTime")
            }
        }


        // The view model is created directly on each initView call, not through a
        // ViewModelProvider. The request is sent before the observers are attached; LiveData still
        // delivers the latest value once an observer becomes active.
        val cancelRuleViewModel = CancelRuleViewModel(_mActivity)
        cancelRuleViewModel.getNewCancelContractCard(
            contractId ?: "", planPickUpTime ?: "", storeId, planReturnDateTime ?: ""
        )

        // The observers are tied to the fragment's own lifecycle.
        cancelRuleViewModel.storeInfoLiveData.observe(this, { res ->
            res?.run {
                val datas = fee
                // A null result or an empty fee list leaves the list unchanged.
                if (!datas.isNullOrEmpty()) {
                    adapter.setNewData(fee)
                }
            }
        })

        // Any error dismisses the cancel view; the error value itself is ignored.
        cancelRuleViewModel.errorStoreInfoLiveData.observe(this, {
            BusManager.getBus().post(CancelViewDismissEvent())
        })
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun initEvent(view: View?) {
        super.initEvent(view)

        requireView().findViewById<TextView>(R.id.tv_cancel_rule).setOnClickListener {
            // Arguments are passed in the same order as the stored booking values, with each null
            // replaced by "", so StoreModelRuleFragment gets only non-null strings. The leading 1
            // is passed as it stands.
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    StoreModelRuleFragment.newInstance(
                        1, orgCode ?: "", storeId, contractId ?: "", goodsModelId,
                        vin ?: "", planPickUpTime ?: "", retOrgCode ?: "", planReturnDateTime ?: ""
                    )
                )
            )
        }
    }
}
