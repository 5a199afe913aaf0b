/*
 * Shows one store order's pending-payment card on the main page: a cancellation-fee card when the
 * contract status is 7, otherwise a returned-car card with the extra amount due. initView reads
 * the arguments, registers the LiveData observers, wires the clicks and then fires the view model
 * requests, whose results fill or hide views as they arrive. A missing contract, a missing
 * contractId, a null fee result or a logout posts RemoveMainOrderPayEvent and removes the
 * fragment. Payment-success events schedule a delayed contract re-query, which can end in that
 * same removal. Navigation is never done here directly: it is posted on the bus as
 * StartMainBrotherFragmentEvent.
 */
package com.telnerex.dalrebex_module_store.view.main

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.di.storeOrderKodeinModule
import com.telnerex.dalrebex_module_store.view.order.DefaultValuePayFragment
import com.telnerex.dalrebex_module_store.view.order.PayStoreOrderFragment
import com.telnerex.dalrebex_module_store.viewmodule.PayStoreOrderViewModule
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.event.LoginStatusEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.store_event.PayStoreOrderSuccessByEbEvent
import com.telnerex.module_base.store_event.PayStoreOrderSuccessEvent
import com.telnerex.module_base.store_event.RemoveMainOrderPayEvent
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein
import org.kodein.di.generic.instance
import java.math.BigDecimal
import java.util.Timer
import java.util.TimerTask

class StoreMainOrderPayFragment : BaseFragment() {
    override val layoutId: Int = R.layout.fragment_store_main_order_pay

    /**
     * payStoreOrderViewModule is resolved lazily by instance() from this container, so its binding
     * must come from parentKodein or storeOrderKodeinModule.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
        import(storeOrderKodeinModule)
    }
    private val payStoreOrderViewModule: PayStoreOrderViewModule by instance()
    /**
     * Built on first use, which is the observe call in initData, with the hosting activity.
     */
    private val commonVm by lazy { CommonVm(_mActivity) }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun userEventBus(): Boolean {
        return true
    }

    private var orderId: String = ""
    private var vin = ""
    private var returnDateTime = ""
    private var planPickUpOrgCode = ""
    /**
     * Bundle getInt and getLong return 0 when a key is absent, so these stay 0 if newInstance was
     * not used.
     */
    private var goodsModelId = 0
    private var vehicleModelId = 0L
    /**
     * Set only when the renter info reports isSeparate == 2, otherwise it stays 0.
     */
    private var currentUserRole = 0 //当前登录用户角色
    /**
     * Holds at most one pending refresh. Each success event replaces it, and onDestroy cancels it.
     */
    private var payRefreshTimer: Timer? = null



    override fun initView() {
        // Empty or null strings leave the "" defaults in place. planPickUpOrgCode maps null to ""
        // directly.
        if (arguments != null) {
            if (!TextUtils.isEmpty(arguments!!.getString("orderId"))) {
                orderId = arguments!!.getString("orderId").toString()
            }
            if (!TextUtils.isEmpty(arguments!!.getString("vin"))) {
                vin = arguments!!.getString("vin").toString()
            }
            goodsModelId = arguments!!.getInt("goodsModelId")
            planPickUpOrgCode = arguments!!.getString("planPickUpOrgCode") ?: ""
            vehicleModelId = arguments!!.getLong("vehicleModelId")
            if (!TextUtils.isEmpty(arguments!!.getString("returnDateTime"))) {
                returnDateTime = arguments!!.getString("returnDateTime").toString()
            }
        }

        // Observers and click listeners are set up before any request is sent. The auto-click in
        // the fee observer relies on the listener on pay_cancel_fee_sure already existing.
        initData()
        initEventClick()
        commonVm.getCarUserOrBuyerInfo(orderId)
        payStoreOrderViewModule.searchCurrentStoreContract(orderId)
        payStoreOrderViewModule.searchWaitPayContractFees(orderId,2,2)

        // Without a vin, no car info is requested, and tv_pay_vehicle_no keeps its layout text.
        if (!TextUtils.isEmpty(vin)) {
            payStoreOrderViewModule.getCarInfo(orderId,vin)
        }
        payStoreOrderViewModule.getVehicleDetailInfoForApp(goodsModelId,planPickUpOrgCode,vehicleModelId)

    }

    /**
     * Each listener only posts a StartMainBrotherFragmentEvent carrying orderId. The receiver of
     * that event opens the target fragment.
     */
    private fun initEventClick() {
        requireView().findViewById<TextView>(R.id.pay_cancel_fee_sure)?.setOnClickListener {
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    DefaultValuePayFragment.newInstance(
                        orderId
                    )
                )
            )
        }

        // Besides navigating, this logs an analytics click tagged with orderId.
        requireView().findViewById<TextView>(R.id.tvPayOrder)?.setOnClickListener {
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    PayStoreOrderFragment.newInstance(
                        orderId
                    )
                )
            )
            //埋点--门店首页
            ToolsAnalysysBury.btn_click(_mActivity, "门店首页", orderId, "去支付")
        }

        // Both time labels open the same end-trip detail route, with 0 as the second argument.
        requireView().findViewById<TextView>(R.id.pay_cancel_fee_finish_time)?.click {

            BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getEndTripDetailFragment(orderId, 0)))
        }

        requireView().findViewById<TextView>(R.id.tvReturnCarTime)?.click {
            BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getEndTripDetailFragment(orderId, 0)))
        }

    }


    /**
     * Both headers start hidden. The fee observer later shows exactly one of them, chosen by
     * contractStatusNew.
     */
    private fun initData() {
        requireView().findViewById<View>(R.id.view_pay_car_head_new)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.view_pay_cancel_fee_head_new)?.visibility = View.GONE

        payStoreOrderViewModule.messageLiveData.observe(this, Observer {
            ToastNoicon.getToastView(_mActivity, it)
        })
        //租车人
        commonVm.getCarUserOrBuyerInfoResLiveData.observe(this, Observer { item ->
            if (item != null) {
                // A null isSeparate counts as 1, so no role change happens. With isSeparate 2 and
                // role 2, the pay buttons are swapped for the creator-pays labels. If buyerFeeAuth
                // is also 2, both amount areas are hidden and the no-permission tips are shown. A
                // null buyerFeeAuth counts as 0.
                if ((item.isSeparate ?: 1) == 2) {
                    currentUserRole = item.currentUserRole ?: 0
                    if (item.currentUserRole == 2) {
                        requireView().findViewById<TextView>(R.id.tvPayOrder).gone()
                        requireView().findViewById<TextView>(R.id.tvCreateOrderPersonToPay).visible()

                        requireView().findViewById<TextView>(R.id.pay_cancel_fee_sure).gone()
                        requireView().findViewById<TextView>(R.id.tvCreateOrderPersonToPayCancelFee).visible()
                        //没有权限查看错误文案提示
                        if ((item.buyerFeeAuth ?: 0) == 2) {
                            requireView().findViewById<RelativeLayout>(R.id.rlReturnCarWaitPay).gone()
                            requireView().findViewById<TextView>(R.id.tvNoPermissionLookFeeTip).visible()
                            requireView().findViewById<RelativeLayout>(R.id.rl_amount_view).gone()
                            requireView().findViewById<TextView>(R.id.tvNoPermissionLookCancelFeeTip).visible()

                        }
                    }
                }
            }
        })

        payStoreOrderViewModule.mainWaitPayContractFeeLiveData.observe(this, Observer { item ->
            if (item != null) {
                // Status 7 is the cancelled contract, shown on the cancellation-fee header. Any
                // other status takes the returned-car branch.
                if (item.contractStatusNew == 7) {
                    //已取消的合同
                    if (!TextUtils.isEmpty(item.cancelTime) && item.cancelTime.length >= 12) {
                        val month =
                            item.cancelTime.substring(4, 6) + "月"
                        val day = item.cancelTime.substring(6, 8) + "日"
                        val hours =
                            item.cancelTime.substring(8, 10) + ":"
                        val min = item.cancelTime.substring(10, 12) + "取消订单"
                        val time = "您于${month}${day} ${hours}${min}"
                        requireView().findViewById<TextView>(R.id.pay_cancel_fee_finish_time)?.text =
                            time
                    }

                    requireView().findViewById<View>(R.id.view_pay_cancel_fee_head_new)?.visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_pay_cancel_fee_amount)?.text =
                        item.totalAmount

                    //去支付取消费
                    if (CommonConfig.cancelContract) {
                        CommonConfig.cancelContract = false
                        requireView().findViewById<TextView>(R.id.pay_cancel_fee_sure).callOnClick()
                    }
                } else {
                        requireView().findViewById<View>(R.id.view_pay_car_head_new)?.visibility =
                        View.VISIBLE
                    // The return time comes from the returnDateTime argument, not from the fee
                    // result. Date and time are joined with two spaces.
                    val monthAndDay = DateNewUtil.getMonthDay(returnDateTime)
                    val time = DateNewUtil.getTimeMin(returnDateTime)
                    val stringBuffer = "$monthAndDay  $time"
                    requireView().findViewById<TextView>(R.id.tvReturnCarTime).text =
                        "已还车: $stringBuffer"

                    // The amount is shown as given only if it is above zero. For example, "12.50"
                    // shows "12.50", while "0", "-3" or an empty value all show "0".
                    if(!TextUtils.isEmpty(item.supplyPayAmount)){
                        if(BigDecimal(item.supplyPayAmount).compareTo(BigDecimal.ZERO) == 1){
                            requireView().findViewById<TextView>( R.id.tvAmount)?.text = item.supplyPayAmount
                        }else{
                            requireView().findViewById<TextView>( R.id.tvAmount)?.text = "0"

                        }
                    }else{
                        requireView().findViewById<TextView>( R.id.tvAmount)?.text = "0"
                    }

                }

            } else {
                // A null fee result is handled the same way as removeSelf: the bus is notified,
                // then this fragment is removed.
                BusManager.getBus().post(RemoveMainOrderPayEvent())
                // commitAllowingStateLoss lets the removal go through even after the host has
                // saved its state.
                fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            }
        })

        payStoreOrderViewModule.carInfoResLiveData.observe(this, Observer { item ->
            if (item != null) {
                requireView().findViewById<TextView>(R.id.tv_pay_vehicle_no)?.text = item.vehicleNo
            }
        })

        payStoreOrderViewModule.vehicleDetailInfoLiveData.observe(this, Observer { item ->
            if (item != null) {
                // If androidPicUrl fails to load, Glide shows vehicle_big_car instead.
                Glide.with(_mActivity).load(item.androidPicUrl).error(R.drawable.vehicle_big_car).into(
                    requireView().findViewById<ImageView>(R.id.ivReturnCarWaitPayVehiclePic)
                )
            }
        })

        // This observer also receives the delayed re-query after a payment. A null result or an
        // empty contractId removes the card, while a non-empty contractId keeps it.
        payStoreOrderViewModule.storeOrderLiveData.observe(this, Observer { item ->
            if (item == null) {
                BusManager.getBus().post(RemoveMainOrderPayEvent())
                fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            } else {
                if (TextUtils.isEmpty(item.contractId)) {
                    BusManager.getBus().post(RemoveMainOrderPayEvent())
                    fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
                }
            }
        })


    }

    @Subscribe
    fun getPaySuccess(event: PayStoreOrderSuccessEvent) {
        // The refresh runs 800 ms later on the Timer's own thread, not the main thread. Each
        // success event replaces the previous Timer, which is cancelled.
        payRefreshTimer?.cancel()
        payRefreshTimer = Timer()
        payRefreshTimer?.schedule(object : TimerTask() {
            override fun run() {
                // The result arrives through storeOrderLiveData, where a missing contract removes
                // this card.
                payStoreOrderViewModule.searchCurrentStoreContract(orderId)
            }
        }, 800)
    }

    /**
     * Cancelling here stops a pending refresh from firing after the fragment is gone.
     */
    override fun onDestroy() {
        payRefreshTimer?.cancel()
        payRefreshTimer = null
        super.onDestroy()
    }

    @Subscribe
    fun getPaySuccessByEb(event: PayStoreOrderSuccessByEbEvent) {
        // Shares payRefreshTimer with getPaySuccess, so an event of either kind cancels a refresh
        // still pending from the other.
        payRefreshTimer?.cancel()
        payRefreshTimer = Timer()
        payRefreshTimer?.schedule(object : TimerTask() {
            override fun run() {
                payStoreOrderViewModule.searchCurrentStoreContract(orderId)
            }
        }, 800)
    }


    /**
     * 登录态变化
     */
    @Subscribe
    fun loginStatusChange(event: LoginStatusEvent) {
        // Only status 0 removes the card. Every other login status is ignored here.
        if (event.status == 0) {
            BusManager.getBus().post(RemoveMainOrderPayEvent())
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        }
    }

    /**
     * The bus event is posted first. If fragmentManager is null, only the event goes out and the
     * fragment stays attached.
     */
    fun removeSelf() {
        BusManager.getBus().post(RemoveMainOrderPayEvent())
        fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
    }


    companion object {
        /**
         * Null strings are stored as given. initView turns null or empty values into its ""
         * defaults.
         */
        fun newInstance(orderId: String?, vin: String?, goodsModelId: Int,returnDateTime:String?,planPickUpOrgCode:String,vehicleModelId:Long) =
            StoreMainOrderPayFragment().apply {
                arguments = Bundle().apply {
                    putString("orderId", orderId)
                    putString("vin", vin)
                    putInt("goodsModelId", goodsModelId)
                    putString("returnDateTime", returnDateTime)
                    putString("planPickUpOrgCode", planPickUpOrgCode)
                    putLong("vehicleModelId", vehicleModelId)
                }
            }
    }
}
