/*
 * Hosts a Flutter fee-detail screen inside a fragment and connects its method channel in both
 * directions. initView first starts the Flutter view for the fixed route and engine id in the
 * layout's container. It then installs a handler that closes the page, opens a card detail screen
 * or logs a page view, depending on the method name. Last, it pushes the fee detail passed through
 * newInstance to Flutter as JSON under "refresh". Both channel steps are skipped when channel is
 * null.
 */
package com.telnerex.dalrebex_module_store.view.flutter

import android.os.Bundle
import android.view.View

import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.base.BaseFlutterFragment
import com.telnerex.module_base.entity.FlutterFeeDetail
import com.telnerex.module_base.route.GoRouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.google.gson.Gson

import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator

class StoreGridViewFeeFlutterFragment : BaseFlutterFragment() {
    private var route: String = "/FeeDetailView?"
    private val engineId: String = "/toFeeDetailView"
    override val layoutId = R.layout.fragment_flutter_store_gridview_fee
    override fun getFragmentAnimator(): FragmentAnimator {
        return DefaultVerticalAnimator()
    }


    override fun initView(view: View?) {
        super.initView(view)
        // The handler and the "refresh" call below read channel only after this call, so it must
        // stay first.
        initFlutter(route, engineId, R.id.fragment_flutter_store_gridview_fee_container)

        channel?.apply {
            channel?.setMethodCallHandler { call, result ->
                methodChannel(call, result)
                if (call.method == "dimiss"){
                    pop()
                }else if(call.method == "look_travel_card"){
                    // The first cast throws if Flutter sends anything other than a map, and the
                    // second throws if the "accompanyingCardId" value is absent.
                    val args = call.arguments as HashMap<String, String>
                    val cardId = args["accompanyingCardId"] as String
                    start(GoRouteUtils.goFreeCardDetailFragment(null,null,cardId) as ISupportFragment)
                }else if(call.method == "ark_page"){
                    ToolsAnalysysBury.pageView(_mActivity,"租车费","")
                }
            }
        }


        arguments?.apply {
            // Expects the FlutterFeeDetail that newInstance stores under "data"; a missing entry
            // makes the cast fail.
            val flutterFeeDetail =
                get("data") as FlutterFeeDetail
            var result = Gson().toJson(flutterFeeDetail)
            channel?.invokeMethod("refresh", result)
        }
    }

    companion object{
        fun newInstance(data: FlutterFeeDetail): StoreGridViewFeeFlutterFragment {
            val feeFlutterFragment = StoreGridViewFeeFlutterFragment()
            val bundle = Bundle().apply {
                putSerializable("data", data)
            }
            feeFlutterFragment.arguments = bundle
            return feeFlutterFragment
        }
    }
}
