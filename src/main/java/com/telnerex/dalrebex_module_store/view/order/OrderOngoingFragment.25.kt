package com.telnerex.dalrebex_module_store.view.order

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreGuaranteeAdapter
import com.telnerex.dalrebex_module_store.view.store.StoreModelRuleFragment
import com.telnerex.dalrebex_module_store.view.vehicleDetail.VehicleUseRuleFragment
import com.telnerex.dalrebex_module_store.viewmodule.OnGoingViewModule
import com.telnerex.module_base.dialog.OnSiteServiceFeeDialog
import com.telnerex.module_base.entity.GetOrderDistributionInfoRes
import com.telnerex.module_base.entity.RefreshWaitingCarEvent
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.event.JumpVehicleRuleEvent
import com.telnerex.module_base.event.PaySuccessEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.event.StoreGuaranteeSendDataEvent
import com.telnerex.module_base.utils.Tools
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.google.gson.Gson
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.TimeUnit

class OrderOngoingFragment : BaseFragment() {


    private var orderDistributionInfoRes: GetOrderDistributionInfoRes? = null
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null
    private var contractId: String? = null
    private var storeGuaranteeAdapter: StoreGuaranteeAdapter? = null
    private var mOnGoingViewModule: OnGoingViewModule? = null
    private var membershipCodeDialog: OnSiteServiceFeeDialog? = null


    override fun userEventBus(): Boolean = true

    override fun hasToolbar(): Boolean = false



    @Subscribe
    fun dismissCancelView(event: JumpVehicleRuleEvent) {
        // distributionType 1 opens the store model rules, with missing contract fields passed as
        // "" or 0; any other type opens the vehicle use rules.
        if (currentStoreContractRes?.distributionType == 1) {
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    StoreModelRuleFragment.newInstance(
                        1
                        , currentStoreContractRes?.planPickUpOrgCode ?: ""
                        , currentStoreContractRes?.planPickUpStoreId ?: 0L
                        , currentStoreContractRes?.contractId ?: ""
                        , currentStoreContractRes?.goodsModelId ?: 0
                        , currentStoreContractRes?.vin ?: ""
                        , currentStoreContractRes?.planPickUpDateTime ?: ""
                        , currentStoreContractRes?.planReturnOrgCode ?: ""
                        , currentStoreContractRes?.planReturnDateTime ?: ""
                    )
                )
            )
        } else {
            val useRuleList = orderDistributionInfoRes?.useRuleList
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    VehicleUseRuleFragment
                        .newInstance(Gson().toJson(useRuleList))
                )
            )
        }


    }


    @Subscribe
    fun buySharedCardEvent(paySuccessEvent: PaySuccessEvent?) {
        // A null event is ignored.
        paySuccessEvent?.let {
            if (it.chargeType == 14 && it.payStatus == 0) {//共享卡购买成功
                view!!.findViewById<RelativeLayout>(R.id.rl_shared_card_ongoing).isVisible = false
            }
        }
    }

    @Subscribe
    fun setRecycleViewData(event: StoreGuaranteeSendDataEvent) {
        // A null or empty list is ignored, so the adapter keeps showing its previous data.
        if (event.data != null && event.data.isNotEmpty()) {
            storeGuaranteeAdapter?.setNewData(event.data)
        }
    }

    override fun onResume() {
        super.onResume()
        // The service prompt is shown only while notifications are off, and is re-checked on each
        // resume so it updates after the user returns from settings.
        if (Tools.areNotificationsEnabled(_mActivity)) {
            view!!.findViewById<ConstraintLayout>(R.id.ryService)?.isVisible = false
        } else {
            view!!.findViewById<ConstraintLayout>(R.id.ryService)?.isVisible = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismiss and drop the dialog so it does not outlive the fragment.
        membershipCodeDialog?.dismiss()
        membershipCodeDialog = null
        mOnGoingViewModule?.clearControlDisposable()

    }

    override fun onStop() {
        super.onStop()
        mOnGoingViewModule?.clearControlDisposable()
    }

    override fun onPause() {
        super.onPause()
        // Control subscriptions are cleared as soon as the fragment leaves the foreground; onStop
        // and onDestroy clear them again.
        mOnGoingViewModule?.clearControlDisposable()
    }

    private var serviceFeeDisposable: Disposable? = null
    /**
     * Counts down to baserServiceInfo.cancelTime once per second on the main thread. Does nothing
     * if there is no service info or the time is empty. The subscription is also disposed at
     * ON_DESTROY.
     */
    private fun setServiceFeeTimer() {
        if (currentStoreContractRes?.baserServiceInfo != null) {
            if (!TextUtils.isEmpty(currentStoreContractRes?.baserServiceInfo?.cancelTime)) {
                // Dispose any earlier countdown first, so two timers never write tv_pay_time at
                // once when this is called again.
                if (serviceFeeDisposable != null) {
                    serviceFeeDisposable?.dispose()
                    serviceFeeDisposable = null
                }
                val endTime = Tools.stringToData3(currentStoreContractRes?.baserServiceInfo?.cancelTime)
                val currentTimeMillis = System.currentTimeMillis()
                val l = (endTime - currentTimeMillis) / 1000
                // Whole seconds left, truncated by integer division. Example: cancelTime 125.7 s
                // ahead gives l = 125, so interval emits 0..125 (take 1 + l) and delay counts 125
                // down to 0, showing 02分05秒 first and hiding the pay panel on the last tick.
                if (l > 0) {
                    serviceFeeDisposable =
                        Observable
                            .interval(0, 1, TimeUnit.SECONDS)
                            .take(1 + l)
                            .observeOn(AndroidSchedulers.mainThread())
                            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                            .subscribe { aLong ->
                                val delay = l - aLong
                                // Last tick: show zero, stop the timer, hide the pay panel, then
                                // refresh this contract and post RefreshWaitingCarEvent. This runs
                                // only if l was positive at start.
                                if (delay == 0L) {
                                    // The label is only rewritten on API N and above; on older
                                    // versions it keeps its previous text.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        view!!.findViewById<TextView>(R.id.tv_pay_time)?.text =
                                            Html.fromHtml(
                                                "请于<font color='#2C4155'><b> 00分00秒 </b></font>内完成费用支付，超时自动取消",
                                                HtmlCompat.FROM_HTML_MODE_COMPACT
                                            )
                                    }
                                    serviceFeeDisposable?.let {
                                        it.dispose()
                                        serviceFeeDisposable = null
                                    }
                                    view!!.findViewById<ConstraintLayout>(R.id.cl_service_pay).isVisible = false
                                    // Re-query the contract once the countdown reaches zero so the
                                    // screen reflects what the server did after the payment window
                                    // closed.
                                    mOnGoingViewModule?.searchCurrentStoreContract(contractId)
                                    BusManager.getBus().post(RefreshWaitingCarEvent())
                                } else {
                                    // Minutes and seconds, each zero-padded below 10. Example:
                                    // delay 605 gives "10分05秒". Minutes are not capped at 60, so
                                    // 3700 shows "61分40秒".
                                    val l2 = delay / 60
                                    val l1 = delay % 60
                                    if (l2 >= 10) {
                                        if (l1 >= 10) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                view!!.findViewById<TextView>(R.id.tv_pay_time)?.text =
                                                    Html.fromHtml(
                                                        "请于 <font color='#2C4155'><b>${l2}分${l1}秒</b></font> 内完成费用支付，超时自动取消",
                                                        HtmlCompat.FROM_HTML_MODE_COMPACT
                                                    )
                                            }
                                        } else {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                view!!.findViewById<TextView>(R.id.tv_pay_time)?.text =
                                                    Html.fromHtml(
                                                        "请于 <font color='#2C4155'><b>${l2}分0${l1}秒</b></font> 内完成费用支付，超时自动取消",
                                                        HtmlCompat.FROM_HTML_MODE_COMPACT
                                                    )
                                            }
                                        }
                                    } else {
                                        if (l1 >= 10) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                view!!.findViewById<TextView>(R.id.tv_pay_time)?.text =
                                                    Html.fromHtml(
                                                        "请于 <font color='#2C4155'><b>0${l2}分${l1}秒</b></font> 内完成费用支付，超时自动取消",
                                                        HtmlCompat.FROM_HTML_MODE_COMPACT
                                                    )
                                            }
                                        } else {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                view!!.findViewById<TextView>(R.id.tv_pay_time)?.text =
                                                    Html.fromHtml(
                                                        "请于 <font color='#2C4155'><b>0${l2}分0${l1}秒</b></font> 内完成费用支付，超时自动取消",
                                                        HtmlCompat.FROM_HTML_MODE_COMPACT
                                                    )
                                            }
                                        }
                                    }
                                }
                            }
                } else {
                    // Deadline already passed: show zero once, start no timer and trigger no
                    // refresh.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        view!!.findViewById<TextView>(R.id.tv_pay_time)?.text =
                            Html.fromHtml(
                                "请于 <font color='#2C4155'><b> 00分00秒</b></font> 内完成费用支付，超时自动取消",
                                HtmlCompat.FROM_HTML_MODE_COMPACT
                            )
                    }
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(contractId: String) =
            OrderOngoingFragment().apply {
                arguments = Bundle().apply {
                    // The id is kept in the arguments Bundle under "contractId", so it is restored
                    // with the fragment.
                    putString("contractId", contractId)
                }
            }
    }
}
