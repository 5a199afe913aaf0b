/*
 * Opens a Flutter renewal fee-detail page for one contract. The contract id is read from the
 * arguments before Flutter starts. The channel handler then closes the page on "close_page" or
 * starts the card detail fragment for a card id. Finally, the contract id is sent with pay type 3
 * under "query_parameters".
 */
package com.telnerex.dalrebex_module_store.view.flutter

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.base.BaseFlutterFragment
import com.telnerex.module_base.route.GoRouteUtils
import com.google.gson.Gson

import me.yokeyword.fragmentation.ISupportFragment

class StoreRenewalPrePayFeeDetailFlutterFragment : BaseFlutterFragment() {
    private var route: String = "/StoreRenewFeeDetailView?"
    private val engineId: String = "/toStoreRenewFeeDetailView"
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
                if (call.method == "close_page"){
                    pop()
                }else if(call.method == "look_travel_card"){
                    val args = call.arguments as HashMap<String, String>
                    val cardId = args["accompanyingCardId"] as String
                    start(GoRouteUtils.goFreeCardDetailFragment(null,null,cardId) as ISupportFragment)
                }
            }
        }

        // Nothing is sent when the id is null or empty, so Flutter gets no query for a fragment
        // built without a contract.
        if (!TextUtils.isEmpty(contractId)){
            val parmert = HashMap<String,Any>().apply {
                put("contractId",contractId)
                put("payType",3)
            }

            channel?.invokeMethod("query_parameters", Gson().toJson(parmert))
        }
    }

    companion object{
         fun newInstance(contractId: String?): StoreRenewalPrePayFeeDetailFlutterFragment {
            val feeFlutterFragment = StoreRenewalPrePayFeeDetailFlutterFragment()
            val bundle = Bundle().apply {

            }
            feeFlutterFragment.arguments = bundle
             // The key is added after the bundle is set as arguments. It still arrives because
             // Fragment.setArguments keeps a reference to this same Bundle.
             bundle.putString("contractId",contractId)
            return feeFlutterFragment
        }
    }
}
