package com.telnerex.dalrebex_module_store.view.order

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Html
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import com.telnerex.dalrebex.order.utils.DeviceUtil
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.viewmodule.StorePickViewModel
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.RefreshWaitingCarEvent
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.event.RefreshUserFragmentData
import com.telnerex.module_base.store_event.CancelStoreSuccessEvent
import com.telnerex.module_base.store_event.StoreRefreshOrderEvent
import com.telnerex.module_base.store_event.StortOrderStatusChangeEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.permission.Permission
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe

// Handles the WeChat mini-program contact action, the call-phone permission flow, and the
// countdown timers for vehicle-difference and service-fee payment, plus the event handlers
// that refresh the waiting-for-car screen.
class StoreOrderWaitingForCarFragment : BaseFragment() {
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null

    private var mdDisposable: Disposable? = null

    private var serviceFeeDisposable: Disposable? = null

    private var viewModel: StorePickViewModel? = null

    private var contractId: String? = null

    private fun toWechatApp() {
        ApiUtils.getToken(_mActivity)
        val api = WXAPIFactory.createWXAPI(_mActivity, "WECHAT_APP_ID_PLACEHOLDER")
        if (api != null) {
            if (!api.isWXAppInstalled) {
                ToastUtil.showToast("请先安装微信")
                return
            }
        }
        var storeId = currentStoreContractRes?.planPickUpStoreId
        val req = WXLaunchMiniProgram.Req()
        req.userName = "MINI_PROGRAM_ID_PLACEHOLDER" // 填小程序原始id
        // The store id is passed to the mini-program page as a query parameter.
        req.path = "/pages/store/detail/weComContact/weComContact?storeId=" + storeId ///拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE // 可选打开 开发版，体验版和正式版
        api.sendReq(req)
    }

    @Subscribe
    fun cancelSuccess(cancelStoreSuccessEvent: CancelStoreSuccessEvent) {
        // The status change is posted before this fragment removes itself, so other listeners can
        // update for contractId.
        BusManager.getBus().post(StortOrderStatusChangeEvent(1, 0, contractId))
        val fragmentManager: FragmentManager? = fragmentManager
        if (null != fragmentManager) {
            val transaction: FragmentTransaction? = fragmentManager.beginTransaction()
            if (null != transaction) {
                val fragmentTransaction: FragmentTransaction? = transaction.remove(this)
                // commitAllowingStateLoss lets the removal go through even after the host state
                // has been saved, where commit() would throw.
                fragmentTransaction?.commitAllowingStateLoss()
            }
        }
    }

    fun callPhone(phone: String) {
        try {
            // requestEach emits one Permission for each requested name, here only CALL_PHONE. The
            // catch covers only exceptions thrown while setting up the request.
            RxPermissions(_mActivity)
                .requestEach(Manifest.permission.CALL_PHONE)
                .subscribe(Consumer<Permission> { permission: Permission ->
                    if (permission.granted) {
                        // ACTION_CALL dials at once and needs CALL_PHONE, which is why it is sent
                        // only after the grant.
                        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone"))
                        _mActivity.startActivity(intent)
                    } else {
                        ToastNoicon.getToastView(_mActivity, "请授权电话权限！")
                        // On denial, show a hint and open the app detail settings for the given
                        // package, so the user can grant the permission there.
                        DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing")
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Counts down to modifyGoodsModelInfo.cancelTime in tv_vehicle_pay_time. It does nothing when
     * that info is null or its cancelTime is null or empty. The subscription ends on ON_DESTROY
     * through AutoDispose.
     */
    fun setModifyGoodsCancelTimer() {
        if (currentStoreContractRes?.modifyGoodsModelInfo != null) {
            if (currentStoreContractRes?.modifyGoodsModelInfo?.cancelTime?.isNotEmpty() == true) {
                // Drop any running countdown before arming a new one, so two subscriptions never
                // write the same label or post the refresh event twice.
                if (mdDisposable != null) {
                    mdDisposable!!.dispose()
                    mdDisposable = null
                }
                val endTime = Tools.stringToData3(currentStoreContractRes?.modifyGoodsModelInfo?.cancelTime)
                val curTime = System.currentTimeMillis()
                // Whole seconds left until cancelTime; the division drops any fraction of a
                // second. A cancelTime that is now or already past gives 0 or less, which goes to
                // the static 00分00秒 branch below instead of starting a timer.
                val time = ((endTime - curTime) / 1000)

                if (time > 0) {
                    // interval(0, 1s) fires at once, then every second, and take(time + 1) stops
                    // it after time + 1 ticks. So last runs from time down to 0. Example: time =
                    // 125 gives 126 ticks, showing 02分05秒 first and reaching 0 on the last tick.
                    mdDisposable = Observable.interval(0, 1, TimeUnit.SECONDS).take(time + 1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .`as`(
                            AutoDispose.autoDisposable(
                                AndroidLifecycleScopeProvider.from(
                                    this@StoreOrderWaitingForCarFragment,
                                    Lifecycle.Event.ON_DESTROY
                                )
                            )
                        )
                        .subscribe(Consumer { aLong ->
                            val last = time - aLong
                            // On the final tick, show zero, release the subscription, hide the
                            // payment block and post RefreshWaitingCarEvent. This fragment's own
                            // refresh() handles that event and queries the contract again.
                            if (last == 0L) {
                                // Html.fromHtml with a flags argument needs API N (24). Below
                                // that, the label text is never updated here.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    requireView().findViewById<TextView>(R.id.tv_vehicle_pay_time)?.text = (Html.fromHtml("请于 <font color='#2C4155'><b> 00分00秒</b></font> 内完成车型差额支付，超时将取消车型更换", Html.FROM_HTML_MODE_COMPACT))
                                }
                                if (mdDisposable != null) {
                                    mdDisposable!!.dispose()
                                    mdDisposable = null
                                }
                                requireView().findViewById<ConstraintLayout>(R.id.cl_vehicle_pay)?.visibility = View.GONE
                                BusManager.getBus().post(RefreshWaitingCarEvent())
                            } else {
                                val minute = last / 60
                                val second = last % 60
                                // Each part is padded to two digits. Example: last = 545 gives 9
                                // and 5, shown as 09分05秒. Minutes are not split into hours, so
                                // last = 7500 shows 125分00秒.
                                if (minute >= 10) {
                                    if (second >= 10) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            requireView().findViewById<TextView>(R.id.tv_vehicle_pay_time)?.text = (Html.fromHtml("请于 <font color='#2C4155'><b>" + minute + "分" + second + "秒</b></font> 内完成车型差额支付，超时将取消车型更换", Html.FROM_HTML_MODE_COMPACT))
                                        }
                                    } else {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            requireView().findViewById<TextView>(R.id.tv_vehicle_pay_time)?.text = (Html.fromHtml("请于 <font color='#2C4155'><b>" + minute + "分0" + second + "秒</b></font> 内完成车型差额支付，超时将取消车型更换", Html.FROM_HTML_MODE_COMPACT))
                                        }
                                    }
                                } else {
                                    if (second >= 10) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            requireView().findViewById<TextView>(R.id.tv_vehicle_pay_time)?.text = (Html.fromHtml("请于 <font color='#2C4155'><b>0" + minute + "分" + second + "秒</b></font> 内完成车型差额支付，超时将取消车型更换", Html.FROM_HTML_MODE_COMPACT))
                                        }
                                    } else {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            requireView().findViewById<TextView>(R.id.tv_vehicle_pay_time)?.text = (Html.fromHtml("请于 <font color='#2C4155'><b>0" + minute + "分0" + second + "秒</b></font> 内完成车型差额支付，超时将取消车型更换", Html.FROM_HTML_MODE_COMPACT))
                                        }
                                    }
                                }
                            }
                        })
                } else {
                    // When time is not positive, only the zero text is shown. The block stays
                    // visible and no refresh event is posted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        requireView().findViewById<TextView>(R.id.tv_vehicle_pay_time)?.text = (Html.fromHtml("请于 <font color='#2C4155'><b> 00分00秒</b></font> 内完成车型差额支付，超时将取消车型更换", Html.FROM_HTML_MODE_COMPACT))
                    }
                }
            }
        }
    }

    /**
     * Same countdown as setModifyGoodsCancelTimer, driven by baserServiceInfo.cancelTime and shown
     * in tv_pay_time. It hides cl_service_pay when time runs out.
     */
    private fun setServiceFeeTimer() {
        if (currentStoreContractRes?.baserServiceInfo != null) {
            if (currentStoreContractRes?.baserServiceInfo?.cancelTime?.isNotEmpty() == true) {
                if (serviceFeeDisposable != null) {
                    serviceFeeDisposable!!.dispose()
                    serviceFeeDisposable = null
                }
                val endTime = Tools.stringToData3(currentStoreContractRes?.baserServiceInfo?.cancelTime)
                val curTime = System.currentTimeMillis()
                val time = ((endTime - curTime) / 1000)
                if (time > 0) {
                    serviceFeeDisposable = Observable.interval(0, 1, TimeUnit.SECONDS).take(time + 1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .`as`(
                            AutoDispose.autoDisposable(
                                AndroidLifecycleScopeProvider.from(
                                    this@StoreOrderWaitingForCarFragment,
                                    Lifecycle.Event.ON_DESTROY
                                )
                            )
                        )
                        .subscribe(Consumer { aLong ->
                            val last = time - aLong
                            if (last == 0L) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    requireView().findViewById<TextView>(R.id.tv_pay_time)?.text = (Html.fromHtml("请于<font color='#2C4155'><b> 00分00秒 </b></font>内完成费用支付，超时自动取消", Html.FROM_HTML_MODE_COMPACT))
                                }
                                if (serviceFeeDisposable != null) {
                                    serviceFeeDisposable!!.dispose()
                                    serviceFeeDisposable = null
                                }
                                requireView().findViewById<ConstraintLayout>(R.id.cl_service_pay)?.visibility = View.GONE
                                BusManager.getBus().post(RefreshWaitingCarEvent())
                            } else {
                                val minute = last / 60
                                val second = last % 60
                                if (minute >= 10) {
                                    if (second >= 10) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            requireView().findViewById<TextView>(R.id.tv_pay_time)?.text = (Html.fromHtml("请于 <font color='#2C4155'><b>" + minute + "分" + second + "秒</b></font> 内完成费用支付，超时自动取消", Html.FROM_HTML_MODE_COMPACT))
                                        }
                                    } else {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            requireView().findViewById<TextView>(R.id.tv_pay_time)?.text = (Html.fromHtml("请于 <font color='#2C4155'><b>" + minute + "分0" + second + "秒</b></font> 内完成费用支付，超时自动取消", Html.FROM_HTML_MODE_COMPACT))
                                        }
                                    }
                                } else {
                                    if (second >= 10) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            requireView().findViewById<TextView>(R.id.tv_pay_time)?.text = (Html.fromHtml("请于 <font color='#2C4155'><b>0" + minute + "分" + second + "秒</b></font> 内完成费用支付，超时自动取消", Html.FROM_HTML_MODE_COMPACT))
                                        }
                                    } else {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            requireView().findViewById<TextView>(R.id.tv_pay_time)?.text = (Html.fromHtml("请于 <font color='#2C4155'><b>0" + minute + "分0" + second + "秒</b></font> 内完成费用支付，超时自动取消", Html.FROM_HTML_MODE_COMPACT))
                                        }
                                    }
                                }
                            }
                        })
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        requireView().findViewById<TextView>(R.id.tv_pay_time)?.text = (Html.fromHtml("请于 <font color='#2C4155'><b> 00分00秒</b></font> 内完成费用支付，超时自动取消", Html.FROM_HTML_MODE_COMPACT))
                    }
                }
            }
        }
    }

    @Subscribe
    fun refresh(refreshWaitingCarEvent: RefreshWaitingCarEvent) {
        // This handler, storeRefreshOrder and storeStatuschange all re-query the current contract
        // by contractId.
        viewModel?.searchCurrentStoreContract(contractId)
    }

    @Subscribe
    fun storeRefreshOrder(refreshOrderEvent: StoreRefreshOrderEvent) {
        viewModel?.searchCurrentStoreContract(contractId)
    }

    @Subscribe
    fun storeStatuschange(refreshOrderEvent: StortOrderStatusChangeEvent) {
        viewModel?.searchCurrentStoreContract(contractId)
    }

    @Subscribe
    fun getUserAuthInfo(refreshData: RefreshUserFragmentData) {
        // An empty id is passed when no contract has been loaded yet.
        viewModel?.getUserAuthInfo(currentStoreContractRes?.contractId ?: "")
    }
}
