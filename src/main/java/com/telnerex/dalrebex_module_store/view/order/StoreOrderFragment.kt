/*
 * Hosts one of four child order screens in the order_view container, picked by an integer order
 * status, and swaps them as status-change events arrive on the bus. initView reads the status and
 * contract id that newInstance put into the arguments, loads the matching child and wires the
 * back, rule and video buttons to bus posts. getOrderStatusChange then drops the cached child for
 * the old status and loads the child for the new one, or leaves this screen for the payment screen
 * or the main fragment. The four nullable fields hold child instances shared by both paths.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.view.evaluate.fragment.VideoPreviewFragment
import com.telnerex.module_base.entity.RefreshWaitingCarEvent
import com.telnerex.module_base.event.JumpVehicleRuleEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.store_event.StortOrderStatusChangeEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_store_order.*
import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

class StoreOrderFragment : BaseFragment() {

    /**
     * Builds its dependency container lazily on first use, extending the parent's bindings without
     * adding any of its own.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
    }

    override val layoutId: Int = R.layout.fragment_store_order

    override fun initView() {

        // With no arguments, orderStatus stays 0 and contractId stays empty, which routes to the
        // else branch below; a missing contractId key also gives an empty string rather than null.
        arguments?.run {
            orderStatus = getInt("orderStatus")
            contractId = arguments?.getString("contractId") ?: ""
        }

        // Video and line views start hidden; only statuses 2 and 3 show them again.
        tvSecurityVideo.gone()
        tvLine.gone()
        // Any status other than 1, 2 or 3, including the default 0, loads the vehicle check child.
        when (orderStatus) {
            1 -> {
                tv_order_status?.text = "待支付"
                // Creates a new child when none of this class is attached; when one is attached,
                // the cached field is kept and rebuilt only if it is null.
                if (findChildFragment(StoreOrderWaitingForPaymentFragment::class.java) == null) {
                    orderWaitingForPaymentFragment = StoreOrderWaitingForPaymentFragment.newInstance(contractId)
                } else {
                    if (orderWaitingForPaymentFragment == null) {
                        orderWaitingForPaymentFragment = StoreOrderWaitingForPaymentFragment.newInstance(contractId)
                    }
                }
                loadRootFragment(R.id.order_view, orderWaitingForPaymentFragment, false, true)
            }
            2 -> {
                tv_order_status?.text = ""
                tvSecurityVideo.visible()
                tvLine.visible()
                if (findChildFragment(StoreOrderWaitingForCarFragment::class.java) == null) {
                    storeOrderWaitingForCarFragment = StoreOrderWaitingForCarFragment.newInstance(contractId)
                } else {
                    if (storeOrderWaitingForCarFragment == null) {
                        storeOrderWaitingForCarFragment = StoreOrderWaitingForCarFragment.newInstance(contractId)
                    }
                }
                loadRootFragment(R.id.order_view, storeOrderWaitingForCarFragment, false, true)
            }
            3 -> {
                tv_order_status?.text = ""
                tvSecurityVideo.visible()
                tvLine.visible()
                if (findChildFragment(OrderOngoingFragment::class.java) == null) {
                    orderOngoingFragment = OrderOngoingFragment.newInstance(contractId)
                } else {
                    if (orderOngoingFragment == null) {
                        orderOngoingFragment = OrderOngoingFragment.newInstance(contractId)
                    }
                }
                loadRootFragment(R.id.order_view, orderOngoingFragment, false, true)
            }
            else -> {
                tv_order_status?.text = "车辆交接"
                if (findChildFragment(StoreOrderCheckVehicleFragment::class.java) == null) {
                    storeOrderCheckVehicleFragment = StoreOrderCheckVehicleFragment.newInstance(contractId)
                } else {
                    if (storeOrderCheckVehicleFragment == null) {
                        storeOrderCheckVehicleFragment = StoreOrderCheckVehicleFragment.newInstance(contractId)
                    }
                }
                loadRootFragment(R.id.order_view, storeOrderCheckVehicleFragment, false, true)
            }
        }

        // Back posts a RefreshWaitingCarEvent first, then pops this fragment.
        img_back?.setOnClickListener {
            BusManager.getBus().post(RefreshWaitingCarEvent())
            pop()
        }

        tv_order_vehicle_rule.setOnClickListener {
            BusManager.getBus().post(JumpVehicleRuleEvent())
        }

        // Opens the video preview through a bus event, so whoever handles
        // StartMainBrotherFragmentEvent shows it.
        tvSecurityVideo.click {
            BusManager.getBus().post(StartMainBrotherFragmentEvent(VideoPreviewFragment.newInstance()))
        }

    }

    /**
     * Called by the bus for each status change; delivery depends on userEventBus returning true.
     */
    @Subscribe
    fun getOrderStatusChange(event: StortOrderStatusChangeEvent) {
        // Falls back to an empty id when the event's orderId is null or empty; the child screens
        // below get this id, not contractId from the arguments.
        var orderId = ""
        if (!TextUtils.isEmpty(event.orderId)) {
            orderId = event.orderId
        }
        tvSecurityVideo.gone()
        tvLine.gone()
        // Nulling the field for the old status makes a later load of that status build a fresh
        // child instead of reusing the old instance.
        if (event.oldStatus == 1) {
            orderWaitingForPaymentFragment = null
        }
        if (event.oldStatus == 2) {
            storeOrderWaitingForCarFragment = null
        }
        if (event.oldStatus == 3) {
            orderOngoingFragment = null
        }
        if (event.oldStatus == 4) {
            storeOrderCheckVehicleFragment = null
        }

        // New status 1 has no branch, so only 2, 3 and 4 swap the child; for example, old 2 to new
        // 3 nulls storeOrderWaitingForCarFragment and loads OrderOngoingFragment with the event's
        // id.
        if (event.newStatus == 2) {
            tv_order_status?.text = ""
            if (findChildFragment(StoreOrderWaitingForCarFragment::class.java) == null) {
                storeOrderWaitingForCarFragment = StoreOrderWaitingForCarFragment.newInstance(orderId)
            } else {
                if (storeOrderWaitingForCarFragment == null) {
                    storeOrderWaitingForCarFragment = StoreOrderWaitingForCarFragment.newInstance(orderId)
                }
            }
            // Uses the two-argument loadRootFragment here, unlike the four-argument calls in
            // initView and the status 3 branch.
            loadRootFragment(R.id.order_view, storeOrderWaitingForCarFragment)
            tv_order_vehicle_rule.visible()
            tvLine.visible()
            tvSecurityVideo.visible()
        } else if (event.newStatus == 3) {
            tv_order_status?.text = ""
            if (findChildFragment(OrderOngoingFragment::class.java) == null) {
                orderOngoingFragment = OrderOngoingFragment.newInstance(orderId)
            } else {
                if (orderOngoingFragment == null) {
                    orderOngoingFragment = OrderOngoingFragment.newInstance(orderId)
                }
            }
            loadRootFragment(R.id.order_view, orderOngoingFragment, false, true)
            tv_order_vehicle_rule.visible()
            tvLine.visible()
            tvSecurityVideo.visible()
        } else if (event.newStatus == 4) {
            tv_order_status?.text = "车辆交接"
            if (findChildFragment(StoreOrderCheckVehicleFragment::class.java) == null) {
                storeOrderCheckVehicleFragment = StoreOrderCheckVehicleFragment.newInstance(orderId)
            } else {
                if (storeOrderCheckVehicleFragment == null) {
                    storeOrderCheckVehicleFragment = StoreOrderCheckVehicleFragment.newInstance(orderId)
                }
            }
            loadRootFragment(R.id.order_view, storeOrderCheckVehicleFragment)
            tv_order_vehicle_rule.visible()
        } else if (event.newStatus == 5 || event.newStatus == 6) {
            if (event.buyerFeeAuth == 2) {
                tv_order_vehicle_rule.gone()
                // Flags 0 pops the entries above the matched one and keeps the matched entry
                // itself.
                fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
            } else {
                startWithPop(PayStoreOrderFragment.newInstance(orderId, event.newStatus))
                tv_order_vehicle_rule.gone()
                Log.e("storeOrderViewModule", "newStatus")
            }
        } else if (event.newStatus == 0) {
            tv_order_vehicle_rule.gone()
            fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
        }
    }

    /**
     * No toolbar from the base class; the layout supplies img_back and tv_order_status itself.
     */
    override fun hasToolbar(): Boolean {
        return false
    }

    override fun userEventBus(): Boolean {
        return true
    }

    /**
     * Set from the arguments in initView; status events do not update it.
     */
    private var orderStatus: Int = 0

    private var contractId: String = ""

    /**
     * Cached child for status 1; nulled when an event leaves status 1, and no event branch loads
     * it again, since new status 1 is not handled.
     */
    private var orderWaitingForPaymentFragment: StoreOrderWaitingForPaymentFragment? = null

    private var storeOrderWaitingForCarFragment: StoreOrderWaitingForCarFragment? = null

    private var orderOngoingFragment: OrderOngoingFragment? = null

    private var storeOrderCheckVehicleFragment: StoreOrderCheckVehicleFragment? = null

    companion object {
        /**
         * Packs the status and contract id under the same keys initView reads back, so both sides
         * must change together.
         */
        fun newInstance(orderStatus: Int, contractId: String): StoreOrderFragment {
            val bundle = Bundle()
            bundle.putInt("orderStatus", orderStatus)
            bundle.putString("contractId", contractId)
            val mMainFragment = StoreOrderFragment()
            mMainFragment.arguments = bundle
            return mMainFragment
        }
    }

}
