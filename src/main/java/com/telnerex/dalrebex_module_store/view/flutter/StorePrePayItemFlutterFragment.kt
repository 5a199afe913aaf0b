/*
 * Shows a Flutter advance-fee detail page and answers its requests from the native side. initView
 * starts Flutter in the layout container and registers a handler for closing, fee-explanation
 * links and page-view logging. It then sends the contract id, pay type and channel from the
 * arguments to Flutter as one JSON string under "get_advance_contractId". newInstance stores those
 * three values under the same keys that initView reads back.
 */
package com.telnerex.dalrebex_module_store.view.flutter

import android.os.Bundle

import com.telnerex.module_base.base.BaseFlutterFragment
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_user.R
import com.telnerex.mylibrary.event.BusManager
import com.google.gson.Gson

class StorePrePayItemFlutterFragment : BaseFlutterFragment() {
    private var route: String = "/AdvanceFeeDetailView?"
    private val engineId: String = "/toAdvanceFeeDetailView"
    override val layoutId = R.layout.fragment_flutter_advance_detail

    override fun initView() {
        super.initView()
        initFlutter(route, engineId, R.id.fragment_flutter_advance_detail_container)

        channel?.apply {
            channel?.setMethodCallHandler { call, result ->
                methodChannel(call, result)
                if (call.method == "dimiss"){
                    pop()
                }else if(call.method == "title_info"){
                    val args = call.arguments as String
                    var localtion = ""
                    var title = ""
                    var type = ""
                    // Maps the fee label Flutter sends to a page title, a query suffix and a type.
                    // For example, "保障服务费" gives the suffix "?localtion=baozhang" and the type
                    // "baozhang". Any other label leaves all three empty, so the bare base address
                    // is posted with an empty title.
                    when (args) {
                        "门店手续费" -> {
                            title = "门店手续费"
                            localtion = "?localtion=shouxu"
                            type = "shouxu"
                        }
                        "保障服务费" -> {
                            title = "保障服务费"
                            localtion = "?localtion=baozhang"
                            type = "baozhang"
                        }
                        "增值服务费" -> {
                            title = "增值服务费"
                            localtion = "?localtion=zengzhi"
                            type = "zengzhi"
                        }
                        else -> {}
                    }
                    var url = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl")+localtion
                    // The explanation page is not started here; it is wrapped in
                    // StartMainBrotherFragmentEvent and posted on the bus, leaving the opening to
                    // subscribers of that event.
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getWebViewExplainFragment(url, title, type, 7)))

                }else if(call.method == "ark_page"){
                    ToolsAnalysysBury.pageView(_mActivity,"租车费","")
                }
            }
        }
        // Defaults hold when arguments is null or a key is missing: an empty contract id, pay type
        // 0 and channel 1. For contract "C1", pay type 2 and channel 1, the JSON is an object with
        // exactly those three keys and values.
        var contractId = ""
        var payType = 0
        var channelType = 1
        arguments?.apply {
            contractId = getString("contractId","")?:""
        }
        arguments?.apply {
            payType = getInt("payType",0)
        }
        arguments?.apply {
            channelType = getInt("channel",1)
        }
        var parameters = HashMap<String,Any>()
        parameters["contractId"] = contractId
        parameters["payType"] = payType
        parameters["channel"] = channelType
        var result = Gson().toJson(parameters)
        channel?.invokeMethod("get_advance_contractId", result)
    }

    companion object{
         fun newInstance(payType: Int,contractId: String?, channel: Int): StorePrePayItemFlutterFragment {
            val feeFlutterFragment = StorePrePayItemFlutterFragment()
            val bundle = Bundle().apply {
                putInt("payType",payType)
                putString("contractId",contractId)
                putInt("channel",channel)
            }
            feeFlutterFragment.arguments = bundle
            return feeFlutterFragment
        }
    }
}
