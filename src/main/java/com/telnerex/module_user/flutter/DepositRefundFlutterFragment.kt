/*
 * Hosts a Flutter deposit-refund page on a cached engine and links it to a native view model
 * through a method channel. initView adds the header query to the route, makes sure the cached
 * engine exists, adds a FlutterFragment and installs a handler that acts on Dart calls by method
 * name: close, confirm the refund, open the violation or order page, or place a phone call.
 * initEvent creates the view model, starts the refundable-deposit query and observes its LiveData.
 * Deposit data goes back to Dart as JSON, and the other outcomes show a dialog, open the refund
 * activity, query again or toggle loading. An EventBus subscriber feeds refund-success events into
 * the same success LiveData as the view model.
 */
package com.telnerex.module_user.flutter

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer

import com.telnerex.module_base.dialog.AbortReturnDialog
import com.telnerex.module_base.entity.DepositRefundSuccessEvent
import com.telnerex.module_base.entity.RefundDTOLIstData
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.fluttermanager.FlutterEngineManager
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_user.R
import com.telnerex.module_user.viewmodule.DepositFlutterViewModule
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.google.gson.Gson

import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel

import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

class DepositRefundFlutterFragment : BaseFragment() {
    companion object {
        fun newInstance() = DepositRefundFlutterFragment().apply {
            arguments = Bundle().apply {
            }
        }
    }

    /**
     * Created in initView. Observers use it null-safely, so a value that arrives before it exists
     * is not delivered to Dart.
     */
    private var channel: MethodChannel? = null
    private var flutterFragment: FlutterFragment? = null
    private var viewModel: DepositFlutterViewModule? = null
    override val kodein: LazyKodein = Kodein.lazy { extend(parentKodein) }
    override val layoutId: Int
        get() = R.layout.fragment_deposit_refund

    override fun hasToolbar(): Boolean {
        return false
    }
    /**
     * Declared var because initView appends the Flutter header to it, and the trailing "?" makes
     * that header the query part of the route.
     */
    private var route = "/RefundDepositView?"
    /**
     * The FlutterEngineCache key, shared by the engine setup, the FlutterFragment and the channel
     * lookup, so all three must use the same string.
     */
    private val engineId = "toRefundDepositView"

    override fun initView() {
        super.initView()
        route += ApiUtils.getFlutterHeader(_mActivity)
        // Must run before the cache lookup below, or get returns null and the !! when creating the
        // channel throws.
        FlutterEngineManager.initFlutterManager(_mActivity, route, engineId)

        flutterFragment = FlutterFragment.withCachedEngine(engineId).renderMode(RenderMode.texture).shouldAttachEngineToActivity(false).build()
        // Added to the activity's fragment manager, not to a child manager, which is why
        // onDestroyView removes it explicitly.
        _mActivity.supportFragmentManager.beginTransaction().add(R.id.fl_flutter_refund, flutterFragment!!).commitAllowingStateLoss()
        val flutterEngine = FlutterEngineCache.getInstance().get(engineId)
        // The channel name must match the one the Dart page uses.
        channel = MethodChannel(flutterEngine?.dartExecutor!!.binaryMessenger, "dalrebex_app")
        channel!!.setMethodCallHandler { call, result ->
            if (call.method == "dimiss") {
                pop()
            } else if (call.method == "confirm_refund_deposit") {
                // Every deposit from the last query is turned into a refund entry holding only its
                // type code and trade sequence, so two listed deposits give a two-entry request.
                val list = viewModel?.depositRefundInfo?.value?.resultList
                val selectDepositList: ArrayList<RefundDTOLIstData> = ArrayList()
                for (i in list!!.indices) {
                    val refundDTOLIstData = RefundDTOLIstData()
                    val data = list[i]
                    refundDTOLIstData.applyType = data.depositTypeCode
                    refundDTOLIstData.outTradeSeq = data.outTradeSeq
                    selectDepositList.add(refundDTOLIstData)
                }
                // The result comes back through the view model's LiveData observed in initEvent.
                viewModel?.applyRefund(selectDepositList, 0, "", "", "")
            } else if (call.method == "have_violation") {
                //有违章记录
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getViolationFragment("")))
            } else if (call.method == "vechicle_examining") {
                //车辆审核中
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.startMyOrderFragment()))

            } else if (call.method == "tell_phone") {
                try {
                    // requestEach emits once per requested permission, and only CALL_PHONE is
                    // requested here.
                    RxPermissions(_mActivity)
                        .requestEach(Manifest.permission.CALL_PHONE)
                        .subscribe { permission ->
                            if (permission.granted) {
                                // ACTION_CALL dials without user confirmation, which is why
                                // CALL_PHONE must be granted first.
                                val intentPermission = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"))
                                try {
                                    // startActivity throws if no activity handles the intent, so
                                    // the error is caught and logged.
                                    _mActivity.startActivity(intentPermission)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                // On denial the user is told to grant phone permission and is sent
                                // to the app's settings page.
                                Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show()
                                DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing")
                            }
                        }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }


    }

    override fun initEvent(view: View?) {
        super.initEvent(view)
        // The view model is created here, so before this every viewModel?. call does nothing.
        viewModel = DepositFlutterViewModule(_mActivity)
        viewModel?.queryRefundableDepositList()
        viewModel?.message?.observe(this, Observer {
            ToastUtil.showToast(it?:"")
        })
        // Each new value is serialized whole with Gson and pushed to Dart, including values that
        // follow a re-query.
        viewModel?.depositRefundInfo?.observe(this, Observer {
            it?.let{
                val json: String = Gson().toJson(it)
                channel?.invokeMethod("queryRefundableDepositList",json)
            }
        })
        viewModel?.refundSuccess?.observe(this, Observer {

            // Closing the dialog pops this fragment, which leaves the refund page.
            val dia = AbortReturnDialog(1, "押金余额退还已申请成功", it?:"") {
                pop()
            }
            dia.show(_mActivity.supportFragmentManager,"abortReturnDialog")
            ToolsAnalysysBury.dialogShow(_mActivity, "押金提示弹窗", "", "押金余额退还已申请成功", "押金退还申请成功")
        })
        viewModel?.cantRefundOldLoad?.observe(this, Observer {

            // Builds the same entries as the confirm branch, then hands them to the refund
            // activity in "submit" mode.
            val list = viewModel?.depositRefundInfo?.value?.resultList
            val selectDepositList: ArrayList<RefundDTOLIstData> = ArrayList()
            for (i in list!!.indices) {
                val refundDTOLIstData = RefundDTOLIstData()
                val data = list[i]
                refundDTOLIstData.applyType = data.depositTypeCode
                refundDTOLIstData.outTradeSeq = data.outTradeSeq
                selectDepositList.add(refundDTOLIstData)
            }
            RouteUtils.startRefundActivity(_mActivity, selectDepositList, "submit", 0, 2, "")
        })

        viewModel?.noRefundCondition?.observe(this, Observer {
            //刷新数据
            viewModel?.queryRefundableDepositList()
        })
        viewModel?.showLoading?.observe(this, Observer {
            // true posts a show-loading event and false posts a hide event.
            if (it) {
                BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
            } else {
                BusManager.getBus().post(BaseLoadingEvent(0, 1))
            }
        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops Dart calls from reaching pop or the view model after the view is gone.
        channel?.setMethodCallHandler(null)
        flutterFragment?.let {
            _mActivity.supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
    }

    /**
     * Enables EventBus registration so refresh receives events.
     */
    override fun userEventBus(): Boolean {
        return true
    }

    @Subscribe
    fun refresh(event: DepositRefundSuccessEvent) {
       // Only type 0 events are handled. postValue lets them come from any thread and shows the
       // same success dialog.
       if (event.type == 0){
           viewModel?.refundSuccess?.postValue(event.msg)

        }
    }


}
