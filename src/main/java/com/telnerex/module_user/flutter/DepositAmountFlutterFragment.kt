/*
 * Embeds a cached Flutter deposit-balance screen in a native fragment and links it to native
 * navigation and a view model over one method channel. initView adds headers to the route,
 * prepares the engine under engineId, adds a FlutterFragment bound to that engine and registers
 * the handler for calls coming from Dart. initEvent sends the company flag to Dart and, only once
 * Dart answers with success, asks the view model for deposit info. LiveData observers then push
 * results back as JSON or show toasts, dialogs and loading events. onDestroyView detaches the
 * handler and removes the Flutter fragment.
 */
package com.telnerex.module_user.flutter

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.telnerex.module_base.dialog.AbortReturnDialog
import com.telnerex.module_base.entity.DepositRefundSuccessEvent
import com.telnerex.module_base.entity.RefundDTOLIstData
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.fluttermanager.FlutterEngineManager
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_user.R
import com.telnerex.module_user.dialog.ReturnDepositDialogFragment
import com.telnerex.module_user.viewmodule.DepositFlutterViewModule
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.google.gson.Gson
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel
import me.yokeyword.fragmentation.ISupportFragment
import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein
import java.util.ArrayList
import java.util.HashMap

class DepositAmountFlutterFragment : BaseFragment() {


    private var viewModel: DepositFlutterViewModule? = null
    private var channel: MethodChannel? = null
    private var flutterFragment:FlutterFragment? = null
    override val kodein: LazyKodein= Kodein.lazy { extend(parentKodein) }
    /**
     * initView appends the Flutter header string to this field in place, so the route passed to
     * the engine is this prefix plus the headers.
     */
    private var route="/DepositBalanceView?"


    /**
     * The same key is used to create the engine, to build the FlutterFragment and to look the
     * engine up for the channel, so all three must agree.
     */
    private val engineId="toDepositBalanceView"


    override val layoutId: Int
        get() = R.layout.fragment_deposit_amount


    override fun initView() {
        super.initView()
        ToolsAnalysysBury.pageView(_mActivity, "押金余额", "")
        route += (ApiUtils.getFlutterHeader(_mActivity))
        // This must put the engine in FlutterEngineCache before the next steps run; otherwise the
        // lookup below returns null and the forced unwrap on the channel line throws.
        FlutterEngineManager.initFlutterManager(_mActivity, route, engineId)
        // Texture rendering is used, and the engine is not attached to the host activity.
        flutterFragment = FlutterFragment.withCachedEngine(engineId)
          .renderMode(RenderMode.texture)
            .shouldAttachEngineToActivity(false)
            .build()
        val supportFragment:androidx.fragment.app.Fragment = flutterFragment!!
        // The Flutter fragment goes into the activity's fragment manager, not this fragment's own,
        // so onDestroyView has to remove it explicitly.
        _mActivity.supportFragmentManager.beginTransaction().add(R.id.fl_flutter_deposit, supportFragment)
            .commitAllowingStateLoss()
        val engine = FlutterEngineCache.getInstance().get(engineId)
        //自定义注册channel
        channel=MethodChannel(engine?.dartExecutor!!.binaryMessenger,"dalrebex_app")

        // Calls are dispatched by method name; unknown names fall through, and result is never
        // answered for any branch.
        channel!!.setMethodCallHandler { call, result ->
            if (call.method == "dimiss") {
                pop()
            } else if (call.method == "deposit_explain") {
                RouteUtils.startProvisionExpActivity(
                    _mActivity,
                    "",
                    "押金说明",
                    "?localtion=deposit"
                )
                ToolsAnalysysBury.btn_click(_mActivity, "押金余额", "", "押金说明")
            } else if (call.method == "look") {
                // The arguments must be a map with an Int "type", or the casts throw inside the
                // handler.
                val map = call.arguments as HashMap<String, Any>
                val lookBtnTitleType = map["lookBtnTitleType"]
                val type = map["type"] as Int
                // 1 opens account info for outRefundNo, 2 opens the order list, 3 opens the refund
                // dialog for one outTradeSeq; any other value does nothing.
                if (lookBtnTitleType == 1) {
                    val content = map["outRefundNo"] as String
                    RouteUtils.startAccountInfo(_mActivity, type, content)
                } else if (lookBtnTitleType == 2) {
                    start(RouteUtils.startMyOrderFragment() as ISupportFragment)
                } else if (lookBtnTitleType == 3) {
                    val outTradeSeq = map["outTradeSeq"] as String
                    val list: ArrayList<RefundDTOLIstData> =
                        ArrayList()
                    val refundDTOLIstData = RefundDTOLIstData()
                    refundDTOLIstData.outTradeSeq = outTradeSeq
                    refundDTOLIstData.applyType = type
                    list.add(refundDTOLIstData)
                    val returnDepositDialogFragment = ReturnDepositDialogFragment.newInstance(list, 1, 2)
                    val beginTransaction =
                        _mActivity.supportFragmentManager.beginTransaction()
                    beginTransaction.add(returnDepositDialogFragment, "returnDepositDialogFragment")
                    beginTransaction.commitAllowingStateLoss()
                }
            } else if (call.method == "cancel_deposit") {
                val map1 = call.arguments as HashMap<String, Any>
                val outRefundNo = map1["outRefundNo"] as String
                // The outcome comes back through the abortReturnDialog LiveData observed in
                // initEvent.
                viewModel?.abortReturnDeposit(outRefundNo)
            } else if (call.method == "refund_deposit") {
                start(DepositRefundFlutterFragment.newInstance() as ISupportFragment)
                ToolsAnalysysBury.btn_click(_mActivity, "押金余额", "", "退回押金")
            } else if (call.method == "deposit_detail") {
                start(DepositDetailItemFragment.newInstance() as ISupportFragment)
            }
        }
    }

    override fun initEvent(view: View?) {
        super.initEvent(view)
        viewModel= DepositFlutterViewModule(_mActivity)
        // For example, newInstance(1) yields 1; arguments without the key yield 2, and null
        // arguments yield 0.
        val int = arguments?.getInt("comPany",2) ?: 0
        val map=HashMap<String,Int>()
        map["company"]=int
        // The flag is sent as a JSON string such as {"company":1}. The first deposit query starts
        // only on success, so an error or notImplemented reply leaves the screen without data.
        channel?.invokeMethod("refreshIsCompany",Gson().toJson(map),object :MethodChannel.Result{
            override fun success(result: Any?) {
               viewModel?.queryUserDepositInfo()
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {

            }

            override fun notImplemented() {

            }

        })

        viewModel?.message?.observe(this, Observer {
            ToastUtil.showToast(it?:"")
        })

        // Each non-null value is serialized with Gson and pushed to Dart without waiting for a
        // reply.
        viewModel?.depositInfo1?.observe(this, Observer {
            if(it != null){
                val json = Gson().toJson(it)
                channel?.invokeMethod("queryUserDepositInfo",json)
            }
        })
        viewModel?.abortReturnDialog?.observe(this, Observer {
            // A null value would throw here. true means the cancel went through and the data is
            // reloaded; false shows the "already processing" dialog instead.
            if(it!!){ //可以取消退款
                viewModel?.queryUserDepositInfo()
            }else{
                val abortReturnDialog = AbortReturnDialog(2, "当前退押已在处理中，暂时无法取消退押哦～", "") {

                }
                abortReturnDialog.show(_mActivity.supportFragmentManager, "abortReturnDialog")
                ToolsAnalysysBury.dialogShow(_mActivity, "押金提示弹窗", "", "当前退押已在处理中，暂时无法取消退押哦"," 处理中无法取消")
            }
        })

        // Loading state is not drawn here; it is posted as BaseLoadingEvent on the BusManager bus.
        viewModel?.showLoading?.observe(this, Observer {
            if(it){
                BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
            }else{
                BusManager.getBus().post(BaseLoadingEvent(0, 1))
            }
        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the handler stops later Dart calls from running pop or start on a destroyed
        // view; the cached engine itself is not removed here.
        channel?.setMethodCallHandler(null)
        if(flutterFragment != null){
            val beginTransaction = _mActivity.supportFragmentManager.beginTransaction()
            beginTransaction.remove(flutterFragment!!).commitAllowingStateLoss()
        }
    }
    override fun userEventBus(): Boolean {
        return true
    }
    @Subscribe
    fun refresh(event: DepositRefundSuccessEvent){
        viewModel?.queryUserDepositInfo()
        if(event.type == 1){
            val abortReturnDialog = AbortReturnDialog(1, "押金余额退还已申请成功", event.msg?:"") {
            }
            abortReturnDialog.show(_mActivity.supportFragmentManager, "abortReturnDialog")
            ToolsAnalysysBury.dialogShow(_mActivity, "押金提示弹窗", "", "押金余额退还已申请成功","押金退还申请成功")
        }
    }
    override fun hasToolbar(): Boolean {
       return false
    }


    companion object {
        /**
         * The value is stored under the "comPany" key that initEvent reads.
         */
        fun newInstance(comPany:Int): DepositAmountFlutterFragment {
            val args = Bundle()
            args.putInt("comPany",comPany)
            val fragment = DepositAmountFlutterFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
