/*
 * Hosts the vehicle-use-rule Flutter page inside this fragment. initView starts Flutter on the
 * given route and engine id in the container view, then sends the JSON argument through
 * "refreshData" when it is non-empty. It routes every channel call to methodChannel and pops this
 * fragment when Flutter calls "dimiss".
 */
package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.base.BaseFlutterFragment

/*
* 用车规则
*/
class VehicleUseRuleFragment : BaseFlutterFragment(){

    private var route = "/UseCarRuleController?"
    override val layoutId = R.layout.fragment_vehicle_use_rule
    private val engineId = "/toVehicleUseRuleView"
    private var json = ""
    companion object{
        fun newInstance(json: String): VehicleUseRuleFragment {
            val bundle = Bundle()
            bundle.apply {
                putString("json", json)
            }
            val vehicleUseRuleFragment = VehicleUseRuleFragment()
            vehicleUseRuleFragment.arguments = bundle
            return vehicleUseRuleFragment
        }
    }


    override fun initView(view: View?) {
        super.initView(view)
        initFlutter(route, engineId,R.id.fragment_flutter_vehicle_user_container)
        json = arguments?.getString("json") ?: ""

        if (!TextUtils.isEmpty(json)) {
            // An empty or missing argument sends nothing, so the page keeps whatever data it
            // starts with.
            channel?.invokeMethod("refreshData", json)
        }
        channel?.setMethodCallHandler { call, result ->
            methodChannel(call, result)
            // methodChannel runs before the pop, so "dimiss" is handled there as well.
            if(call.method == "dimiss"){
               pop()
            }
        }
    }
}
