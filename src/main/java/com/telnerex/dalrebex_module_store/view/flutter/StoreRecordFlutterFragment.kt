/*
 * Displays a Flutter usage-fee detail page for a contract and handles its callbacks natively.
 * After initFlutter, the channel handler closes the page, sends a card id to the card detail
 * screen through the event bus, turns coupon data into a PreCouponInfo shown in a dialog, or logs
 * a page view. The five values that newInstance stores are then read back with the same keys. They
 * are sent to Flutter as JSON under "query_parameters".
 */
package com.telnerex.dalrebex_module_store.view.flutter

import android.os.Bundle

import com.alibaba.fastjson.JSONObject
import com.telnerex.module_base.base.BaseFlutterFragment
import com.telnerex.module_base.entity.PreCouponInfo
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.route.GoRouteUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_user.R
import com.telnerex.mylibrary.event.BusManager
import com.google.gson.Gson

class StoreRecordFlutterFragment : BaseFlutterFragment() {
    private var route: String = "/UsingCarFeeDetailView?"
    private val engineId: String = "/toUsingCarFeeDetailView"
    override val layoutId = R.layout.fragment_flutter_store_record

    override fun initView() {
        super.initView()
        initFlutter(route, engineId, R.id.fragment_flutter_store_record_container)

        channel?.apply {
            channel?.setMethodCallHandler { call, result ->
                methodChannel(call, result)

                if (call.method == "dimiss"){
                    pop()
                }else if(call.method == "member_card_help"){
                    // The value is turned into text with toString, so a missing
                    // "accompanyingCardId" reaches the card route as the text "null". A payload
                    // that is not a map makes the cast throw.
                    var args = call.arguments as Map<String,Object>

                    var cardNo = args.get("accompanyingCardId")
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(GoRouteUtils.goFreeCardDetailFragment(null,null,cardNo.toString())))
                }else if(call.method == "coupon_help"){
                    var args = call.arguments as Map<String,Object>
                    // Builds a PreCouponInfo by writing the Flutter map to JSON and parsing it
                    // back with fastjson, so only keys whose names match that class's fields fill
                    // it.
                    var info = JSONObject.parseObject(JSONObject.toJSONString(args),
                        PreCouponInfo::class.java)
                    info?.apply {
                        var dialog = RouteUtils.getRecordCouponsDialog(null,info)
                        // The dialog is shown through the activity's fragment manager, and only
                        // when parsing gave a non-null object and getRecordCouponsDialog returned
                        // one.
                        dialog?.show(_mActivity.supportFragmentManager,"getRecordPackageDialog")
                    }

                }else if(call.method == "ark_page"){
                    ToolsAnalysysBury.pageView(_mActivity,"租车费","")
                }
            }
        }
        // Each value falls back when arguments is null or the key is absent: an empty contract id,
        // 0 for oil type, overtime and status, and 1 for channel.
        var contractId = ""
        var oilType = 0
        var overTime = 0
        var cContractStatus = 0
        var channelType = 1
        arguments?.apply {
            contractId = getString("contractId","")?:""
        }
        arguments?.apply {
            oilType = getInt("oilType",0)
        }
        arguments?.apply {
            overTime = getInt("overTime",0)
        }
        arguments?.apply {
            cContractStatus = getInt("cContractStatus",0)
        }
        arguments?.apply {
            channelType = getInt("channel",1)
        }

        var parameters = HashMap<String,Any>()
        parameters["contractId"] = contractId
        parameters["oilType"] = oilType
        parameters["overTime"] = overTime
        parameters["cContractStatus"] = cContractStatus
        parameters["channel"] = channelType
        var result = Gson().toJson(parameters)
        channel?.invokeMethod("query_parameters", result)
    }

    companion object{
        fun newInstance(contractId: String?,oilType: Int,overTime:Int,cContractStatus:Int,channel: Int): StoreRecordFlutterFragment {
            val feeFlutterFragment = StoreRecordFlutterFragment()
            val bundle = Bundle().apply {
                putString("contractId",contractId)
                putInt("oilType",oilType)
                putInt("overTime",overTime)
                putInt("cContractStatus",cContractStatus)
                putInt("channel",channel)
            }
            feeFlutterFragment.arguments = bundle
            return feeFlutterFragment
        }
    }
}
