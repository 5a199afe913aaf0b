package com.telnerex.dalrebex_module_store.view.order

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.telnerex.dalrebex.order.utils.DeviceUtil
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.RefreshWaitingCarEvent
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SubmitEvaluateReq
import com.telnerex.module_base.event.LoginStatusEvent
import com.telnerex.module_base.event.MqttMessageEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.store_event.CancelStoreSuccessEvent
import com.telnerex.module_base.store_event.IdsCancelStoreOrderEvent
import com.telnerex.module_base.store_event.PayStoreOrderSuccessEvent
import com.telnerex.module_base.store_event.RemoveMainOrderEvent
import com.telnerex.module_base.store_event.StoreStatus6
import com.telnerex.module_base.store_event.StortOrderStatusChangeEvent
import com.telnerex.module_base.store_event.SubmitEvaluateEvent
import com.telnerex.module_base.utils.IOUtils
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.reframe.base.view.fragment.BaseFragment
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

// Fragment that handles the main order prompts:
// store detail lookup, phone calls, evaluation, status refresh and MQTT messages.
class MainOrderPromptFragment : BaseFragment() {

    /**
     * Null until a contract is loaded. Every field read from it falls back to 0 or empty.
     */
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null
    private var storatus: Int = 0

    private fun getStoreDetail(type: Int) {
        var storeId: Long = 0
        var storeSeq: Long = 0
        var ptype: Int = 0
        // Type 1 reads the pickup store. Every other value reads the return store.
        if (type == 1) {
            storeId = currentStoreContractRes?.planPickUpStoreId ?: 0L
            storeSeq = currentStoreContractRes?.planPickUpShopSeq ?: 0L
        } else {
            storeId = currentStoreContractRes?.planReturnStoreId ?: 0L
            storeSeq = currentStoreContractRes?.planReturnShopSeq ?: 0L
        }
        // A positive shop sequence selects lookup mode 2, and anything else selects mode 1. With
        // no contract loaded, both ids fall back to 0, so the call goes out as (1, 0, 0).
        if (storeSeq > 0) {
            ptype = 2
        } else {
            ptype = 1
        }
        getMainOrderViewModule().getStoreDetailInfoForApp(ptype, storeId, storeSeq)
    }


    private fun callPhone(phone: String) {
        try {
            // Asks only for CALL_PHONE. If it is refused, the user gets a toast and the app's
            // settings screen instead of a call.
            RxPermissions(_mActivity)
                .requestEach(Manifest.permission.CALL_PHONE)
                .subscribe {
                    if (it.granted) {
                        val intent =
                            Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone"))
                        _mActivity.startActivity(intent)
                    } else {
                        ToastNoicon.getToastView(
                            _mActivity,
                            "请授权电话权限！"
                        )
                        DeviceUtil.gotoAppDetailSetting(
                            _mActivity,
                            "com.renrirex.carsharing"
                        )
                    }
                }
        } catch (e: java.lang.Exception) {
            // Exceptions reaching this catch are only printed, and no call is placed.
            e.printStackTrace()
        }
    }

    private fun getVehicleEvaluate() {
        // 去评价
        findFragment(StoreOrderFragment::class.java)
            ?: run {
                // Posts a new StoreOrderFragment only when none is already found, so repeated taps
                // do not stack duplicates.
                BusManager.getBus()
                    .post(
                        StartMainBrotherFragmentEvent(
                            StoreOrderFragment.newInstance(
                                storatus,
                                currentStoreContractRes?.contractId.orEmpty(),
                            )
                        )
                    )
            }
    }


    /**
     * 初始化MainOrderPromptFragment的View显示状态
     */
    private fun initViewShow() {
        // Every panel is hidden first so that only one is shown afterwards. The ?. skips ids
        // missing from the layout, but requireView throws if the view is not yet created.
        requireView().findViewById<View>(R.id.orderWaitPayView)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.orderPrepareView)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.orderWaitPickupView)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.orderUseView)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.orderRentView)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.orderOtherView)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.orderUseOverTimeView)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.orderCollectView)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.appointOrderOverTimeView)?.visibility = View.GONE
    }


    @Subscribe
    fun loginStatusChange(loginStatusEvent: LoginStatusEvent) {
        // Status 0 clears the main order, then removes this fragment. commitAllowingStateLoss lets
        // the removal go through even after the host state has been saved.
        if (loginStatusEvent.status == 0) {
            BusManager.getBus().post(RemoveMainOrderEvent(""))
            val fragmentManager = fragmentManager
            if (fragmentManager != null) {
                val transaction = fragmentManager.beginTransaction()
                if (transaction != null) {
                    transaction.remove(this)?.commitAllowingStateLoss()
                }
            }
        }
    }

    @Subscribe
    fun getOrderStatusChange(stortOrderStatusChangeEvent: StortOrderStatusChangeEvent) {
        // 短租行程状态
        getMainOrderViewModule().searchCurrentStoreContract()
    }

    @Subscribe
    fun cancelStoreSuccess(cancelStoreSuccessEvent: CancelStoreSuccessEvent) {
        // 短租行程状态
        getMainOrderViewModule().searchCurrentStoreContract()
    }

    @Subscribe
    fun payStoreOrderSuccess(payStoreOrderSuccessEvent: PayStoreOrderSuccessEvent) {
        // 延时1秒
        val timer = Timer()
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                Log.e("刷新订单", "---1111")
                getMainOrderViewModule().searchCurrentStoreContract()
            }
        }
        // Runs once, 1000 ms later, on the Timer's own background thread, so the refresh is not
        // called on the main thread. Each pay event creates a new Timer.
        timer.schedule(task, 1000)
    }

    @Subscribe
    fun refresh(refreshWaitingCarEvent: RefreshWaitingCarEvent) {
        // 短租行程状态
        getMainOrderViewModule().searchCurrentStoreContract()
    }

    @Subscribe
    fun submitEvaluate(submitEvaluateEvent: SubmitEvaluateEvent) {
        // 提交短租订单评价
        Log.e("评价", "---1111")
        // Requires a loaded contract. If currentStoreContractRes or its contractId is null, the !!
        // throws before any request is built.
        var submitEvaluateReq = SubmitEvaluateReq(
            currentStoreContractRes?.contractId!!,
            2,
            "",
            1,
            "",
            "",
            "",
            ""
        )
        getMainOrderViewModule().submitEvaluate(submitEvaluateReq)
    }

    @Subscribe
    fun mqttMessageArrived(mqttMessageEvent: MqttMessageEvent) {
        val mqttInfo = mqttMessageEvent.info
        mqttInfo?.let {
            val msgType = it.msgType
            Log.e("MQTT消息", msgType.toString())
            // An empty msgType is ignored, and so is any type other than the two handled below.
            if (!TextUtils.isEmpty(msgType)) {
                if (msgType == "orderStatusChange") {
                    val data =
                        it.data
                    // Status messages with null data or an empty code are dropped without a
                    // refresh.
                    if (data != null && !TextUtils.isEmpty(data.code)) {
                        // Waits 1 s on the IO scope before acting. StoreStatus6 is posted before
                        // both refreshes are requested.
                        IOUtils.ioScope.launch {
                            delay(1000)
                            BusManager.getBus().post(StoreStatus6())
                            getMainOrderViewModule().searchCurrentStoreContract()
                            getMainOrderViewModule().searchContractDetailInfo(data.orderSeq)
                        }
                    }
                } else if (msgType == "idsCancelOrder") {
                    val data =
                        it.data
                    if (data != null && !TextUtils.isEmpty(data.code)) {
                        BusManager.getBus().post(IdsCancelStoreOrderEvent(data.message))
                    }
                }
            }
        }
    }

}
