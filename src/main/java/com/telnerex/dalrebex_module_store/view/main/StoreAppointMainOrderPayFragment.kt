/*
 * Shows one order's pending-payment card on the store main screen. The card is either a
 * cancellation-fee card or a vehicle card, and the fragment removes itself when there is nothing
 * to pay. newInstance packs the order fields into a Bundle, and initView reads them back. initView
 * then registers the LiveData observers in initData and the click handler, and only after that
 * starts the view-model queries. Results return through those observers. A null fee result, a
 * contract result with no contractId, or a logout posts RemoveMainAppointOrderPayEvent and removes
 * this fragment. Payment-success bus events trigger a delayed contract re-query, and its answer
 * arrives through storeOrderLiveData.
 */
package com.telnerex.dalrebex_module_store.view.main

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.di.storeOrderKodeinModule
import com.telnerex.dalrebex_module_store.view.order.PayStoreOrderFragment
import com.telnerex.dalrebex_module_store.viewmodule.PayStoreAppiontOrderViewModule
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.LoginStatusEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.store_event.PayStoreOrderSuccessByEbEvent
import com.telnerex.module_base.store_event.PayStoreOrderSuccessEvent
import com.telnerex.module_base.store_event.RemoveMainAppointOrderPayEvent
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein
import org.kodein.di.generic.instance

//门店 主界面 待支付的合同 展示界面
class StoreAppointMainOrderPayFragment : BaseFragment() {

    override fun userEventBus(): Boolean {
        return true
    }

    private val payStoreOrderViewModule: PayStoreAppiontOrderViewModule by instance()


    /**
     * The child container inherits the parent bindings and adds storeOrderKodeinModule, which
     * supplies the view model injected by instance() above.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
        import(storeOrderKodeinModule)
    }

    override val layoutId: Int = R.layout.fragment_store_main_order_pay

    //订单编号
    private var orderId: String = ""
    //车辆编号
    private var vin: String = ""
    //准备返还的日期和时间
    private var returnDateTime: String = ""
    //车型
    private var goodsModelId = 0
    //取车网点编码
    private var planPickUpOrgCode: String = ""

    override fun hasToolbar(): Boolean {
        return false
    }

    /**
     * The order matters: arguments are read first, then observers are registered, then the queries
     * that feed those observers are fired.
     */
    override fun initView() {
        arguments?.let {
            // A missing or empty string argument keeps the "" default, so later checks such as the
            // vin test see an empty value rather than null.
            if (!TextUtils.isEmpty(it.getString("orderId"))) {
                orderId = it.getString("orderId").toString()
            }
            if (!TextUtils.isEmpty(it.getString("vin"))) {
                vin = it.getString("vin").toString()
            }
            // Bundle.getInt yields 0 when the key is absent, so goodsModelId falls back to 0.
            goodsModelId = it.getInt("goodsModelId")
            planPickUpOrgCode = it.getString("planPickUpOrgCode") ?: ""

            if (!TextUtils.isEmpty(it.getString("returnDateTime"))) {
                returnDateTime = it.getString("returnDateTime").toString()
            }

        }

        initData()


        initEventClick()

        //查询待支付的合同费用
        payStoreOrderViewModule.searchWaitPayContractFees(orderId, 2, 2)

        // Car info is only requested when a vin was passed; otherwise the plate number field is
        // never filled.
        if (!TextUtils.isEmpty(vin)) {
            payStoreOrderViewModule.getCarInfo(orderId, vin)
        }

        //获得车型详情信息
        payStoreOrderViewModule.getVehicleDetailInfoForApp(goodsModelId, planPickUpOrgCode)

    }

   /**
    * The click posts an event carrying a new PayStoreOrderFragment for the current orderId, so the
    * host opens the detailed payment screen.
    */
   private fun initEventClick() {
       //取消欠费支付，看详情
        requireView().findViewById<TextView>(R.id.pay_cancel_fee_sure)?.let {
            it.setOnClickListener {
                BusManager.getBus().post(StartMainBrotherFragmentEvent(PayStoreOrderFragment.newInstance(orderId)))
            }
        }

    }

    /**
     * Both card headers start hidden; the fee result later shows exactly one of them, or the
     * fragment removes itself.
     */
    private fun initData() {
        //默认不可见车辆支付信息的头
        requireView().findViewById<View>(R.id.view_pay_car_head_new)?.let {
            it.visibility = View.GONE
        }
        //默认不可见欠费信息的头
        requireView().findViewById<View>(R.id.view_pay_cancel_fee_head_new)?.let {
            it.visibility = View.GONE
        }

        payStoreOrderViewModule.messageLiveData.observe(this) { msg ->
            ToastNoicon.getToastView(_mActivity, msg)
        }

        //接收显示转圈圈的
        payStoreOrderViewModule.showProgressDialogLiveData.observe(this) { show ->
            if (show) {
                BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
            } else {
                BusManager.getBus().post(BaseLoadingEvent(0, 0))
            }
        }

        //查询当前待支付的信息
        payStoreOrderViewModule.mainWaitPayContractFeeLiveData.observe(this){ info ->
            if (info != null) {
                // Contract status 7 selects the cancellation-fee card; any other status shows the
                // vehicle card instead.
                if (info.contractStatusNew == 7) {//订单已取消，显示取消费用
                    //订单取消的时间
                    if (!TextUtils.isEmpty(info.cancelTime) && info.cancelTime.length >= 12) {
                        // cancelTime is read by fixed positions: characters 4–5 give the month,
                        // 6–7 the day, 8–9 the hour and 10–11 the minute. The length check of at
                        // least 12 keeps substring(10, 12) in range.
                        val timeTxt = "您有一笔订单已于${info.cancelTime.substring(4, 6)}月${info.cancelTime.substring(6, 8)}日${info.cancelTime.substring(8, 10)}:${info.cancelTime.substring(10, 12)}取消"
                        requireView().findViewById<TextView>(R.id.pay_cancel_fee_finish_time)?.let {
                            it.text = timeTxt
                        }
                    }
                    //显示待支付的欠费信息
                    requireView().findViewById<View>(R.id.view_pay_cancel_fee_head_new)?.let {
                        it.visibility = View.VISIBLE
                    }
                    //显示待支付的金额
                    requireView().findViewById<TextView>(R.id.tv_pay_cancel_fee_amount)?.let {
                        // totalAmount is printed as-is with 元 appended, with no rounding or
                        // formatting.
                        it.text = "${info.totalAmount}元"
                    }
                } else {//显示待支付的提车信息
                    requireView().findViewById<View>(R.id.view_pay_car_head_new)?.let {
                        it.visibility = View.VISIBLE
                    }
                }
            } else {//没有待支付信息，移除此界面
                // Posting the event lets other screens drop their pending card before this
                // fragment removes itself. commitAllowingStateLoss lets the removal run even after
                // state has been saved.
                BusManager.getBus().post(RemoveMainAppointOrderPayEvent())
                fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            }
        }

        //查询 车辆信息
        payStoreOrderViewModule.carInfoResLiveData.observe(this){ info ->
            if (info != null) {
                //车牌号
                requireView().findViewById<TextView>(R.id.tv_pay_vehicle_no)?.let {
                    it.text = info.vehicleNo
                }
            }
        }


        payStoreOrderViewModule.vehicleDetailInfoLiveData.observe(this){ info ->


        }

        //查询订单数据
        payStoreOrderViewModule.storeOrderLiveData.observe(this){ info ->
            if (info != null) {
                // A result whose contractId is empty is handled exactly like a null result.
                if (TextUtils.isEmpty(info.contractId)) {//没有正常订单，不显示此待支付数据
                    //关闭待使用的 预约或者待支付的单子
                    BusManager.getBus().post(RemoveMainAppointOrderPayEvent())
                    fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
                }
            } else {//没有正常订单，不显示此待支付数据
                //关闭待使用的 预约或者待支付的单子
                BusManager.getBus().post(RemoveMainAppointOrderPayEvent())
                fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            }
        }
    }

    //成功支付欠费费用后 延迟查看 当前签约信息
    @Subscribe
    fun getPaySuccess(event : PayStoreOrderSuccessEvent) {
        //这里延迟 800毫秒 再查询
        val timer = Timer()
        // Timer runs the task once on its own background thread after 800 ms. Cancelling it inside
        // run ends that thread after the single query. The query result comes back through
        // storeOrderLiveData.
        timer.schedule(object : TimerTask() {
            override fun run() {
                //判断当前是否 执行中的合同
                payStoreOrderViewModule.searchCurrentStoreContract()
                timer.cancel()
            }
        }, 800)
    }

    //成功支付欠费费用后 延迟查看 当前签约信息
    @Subscribe
    fun getPaySuccessByEb(event : PayStoreOrderSuccessByEbEvent) {
        //这里延迟 800毫秒 再查询
        val timer = Timer()
        // Same delayed single-shot re-query as above, triggered by the other payment-success event
        // type.
        timer.schedule(object : TimerTask() {
            override fun run() {
                //判断当前是否 执行中的合同
                payStoreOrderViewModule.searchCurrentStoreContract()
                timer.cancel()
            }
        }, 800)
    }


    /**
     * Only status 0 removes the card; every other login status is ignored here.
     */
    @Subscribe
    fun loginStatusChange(event: LoginStatusEvent) {
        // 注销状态的时候移除此界面
        if (event.status == 0) {
            //关闭待使用的 预约或者待支付的单子
            BusManager.getBus().post(RemoveMainAppointOrderPayEvent())
            fragmentManager?.beginTransaction()?.remove(this@StoreAppointMainOrderPayFragment)?.commitAllowingStateLoss()
        }
    }

    companion object {
        /**
         * The Bundle keys must match the strings read in initView, or the fields silently keep
         * their defaults.
         */
        fun newInstance(orderId: String, vin: String, goodsModelId : Int, returnDateTime: String, planPickUpOrgCode :String): StoreAppointMainOrderPayFragment {
            val args = Bundle().apply {
                putString("orderId", orderId)
                putString("vin", vin)
                putInt("goodsModelId", goodsModelId)
                putString("returnDateTime", returnDateTime)
                putString("planPickUpOrgCode", planPickUpOrgCode)
            }
            val fragment = StoreAppointMainOrderPayFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
