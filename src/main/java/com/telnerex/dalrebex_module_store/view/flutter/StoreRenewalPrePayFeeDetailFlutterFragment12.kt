/*
 * Opens a Flutter renewal-fees page for one contract, using the same layout and container id as
 * StoreRenewalPrePayFeeDetailFlutterFragment but a different route and engine id. The handler only
 * closes the page on "dimiss" or logs a page view on "ark_page". Once the handler is set, the
 * contract id from the arguments is sent with pay type 3 under "query_parameters".
 */
package com.telnerex.dalrebex_module_store.view.flutter

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.base.BaseFlutterFragment
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.google.gson.Gson

class StoreRenewalPrePayFeeDetailFlutterFragment12 : BaseFlutterFragment() {
    private var route: String = "/StoreRenewFeesView?"
    private val engineId: String = "/toStoreRenewFeesView"
    override val layoutId = R.layout.fragment_flutter_store_renewal_pre_pay_fee_detail

    override fun initView(view: View?) {
        super.initView(view)
        var contractId = ""

        arguments?.apply {
            contractId = getString("contractId")?:""
        }
        initFlutter(route, engineId, R.id.fragment_flutter_store_renewal_pre_pay_fee_detail_container)

        channel?.apply {
            channel?.setMethodCallHandler { call, result ->
                methodChannel(call, result)
                if (call.method == "dimiss"){
                    pop()
                }else if(call.method == "ark_page"){
                    ToolsAnalysysBury.pageView(_mActivity,"租车费","")
                }
            }
        }

        // An empty or missing contract id skips the query, so the Flutter page receives no
        // parameters from this side.
        if (!TextUtils.isEmpty(contractId)){
            val parmert = HashMap<String,Any>().apply {
                put("contractId",contractId)
                put("payType",3)
            }

            channel?.invokeMethod("query_parameters", Gson().toJson(parmert))
        }
    }

    companion object{
        fun newInstance(contractId: String?): StoreRenewalPrePayFeeDetailFlutterFragment12 {
            val feeFlutterFragment = StoreRenewalPrePayFeeDetailFlutterFragment12()
            val bundle = Bundle().apply {

            }
            feeFlutterFragment.arguments = bundle
            // Added after the bundle is attached; Fragment.setArguments holds this same Bundle, so
            // initView still finds the id.
            bundle.putString("contractId",contractId)
            return feeFlutterFragment
        }
    }
}
