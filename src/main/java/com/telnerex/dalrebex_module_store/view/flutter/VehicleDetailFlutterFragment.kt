/*
 * Hosts a cached Flutter engine's vehicle configuration screen inside a native fragment and keeps
 * it supplied with model data. initView reads amount, dakuMode and goodId from the arguments and
 * sets up the engine under engineId. It then embeds a FlutterFragment for that engine and opens
 * the "dalrebex_app" channel on the same cached engine. Calls from Dart arrive on the channel and
 * become pops, bus events and analytics calls, while model detail fetched by the view model is
 * pushed back to Dart as JSON. The channel handler reads goodsModelDetailRes, which stays null
 * until the first detail arrives.
 */
package com.telnerex.dalrebex_module_store.view.flutter

import android.text.TextUtils
import android.view.View

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.viewmodule.StorePickViewModel
import com.telnerex.module_base.entity.GetGoodsModelDetailRes
import com.telnerex.module_base.event.ChooseCarEvent
import com.telnerex.module_base.fluttermanager.FlutterEngineManager
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.google.gson.Gson

import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel

import org.kodein.di.Kodein

class VehicleDetailFlutterFragment: BaseFragment() {
    override val layoutId = R.layout.fragment_vehicle_detail_flutter

    var flutterFragment:FlutterFragment?= null
    /**
     * Becomes the full Flutter route once initView appends the header string from ApiUtils.
     */
    private var route: String = "/VechicleDetail?"
    /**
     * Shared key: FlutterEngineManager is given it to set up the engine, the FlutterFragment
     * attaches by it, and the channel looks the engine up in FlutterEngineCache by it.
     */
    private val engineId = "toVehicle"
    private var channel:MethodChannel? = null

    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
    }
    var viewModel: StorePickViewModel? = null

    override fun initView(view: View?) {
        viewModel = StorePickViewModel(_mActivity)
        var goodsModelDetailRes:GetGoodsModelDetailRes?=null
        // A missing or empty amount is normalised to "0", so the toFloat check in the observer
        // sees a number.
        var amount = arguments?.getString("amount","") ?: ""
        if (TextUtils.isEmpty(amount)) {
            amount = "0"
        }
        val dakuMode = arguments?.getInt("dakuMode",0) ?: 0
        val goodId = arguments?.getLong("goodId",0) ?: 0L
        route += ApiUtils.getFlutterHeader(_mActivity)
        FlutterEngineManager.initFlutterManager(_mActivity,route,engineId)
       flutterFragment = FlutterFragment
           .withCachedEngine(engineId)
           .renderMode(RenderMode.texture)
           .shouldAttachEngineToActivity(false)
           .build()
        _mActivity.supportFragmentManager.beginTransaction().
                replace(R.id.fl_vehicle_detail_flutter,flutterFragment!!)
             .commitAllowingStateLoss()

        // The engine must already be in the cache under engineId; if it is not, the !! on the next
        // line throws.
        val engine: FlutterEngine? = FlutterEngineCache.getInstance().get(engineId)
        channel= MethodChannel(engine?.dartExecutor!!.binaryMessenger, "dalrebex_app")
        // Runs for each call from Dart; any method other than the three below is ignored, and
        // result is never answered.
        channel?.setMethodCallHandler { call, result ->
            if(call.method == "dimiss") {
                pop()
            } else if (call.method == "buy_now") {
                //flutter选配页面点击立即预定
                pop()
                BusManager.getBus().post(ChooseCarEvent(10, 0))

                // Until the first model detail arrives, the model name is sent as an empty string.
                ToolsAnalysysBury.btn_click(_mActivity,"车辆配置页",goodsModelDetailRes?.goodsModelName?:"","立即预定")
            } else if (call.method == "price_calendar") {
                //flutter选配页面点击价格日历
                BusManager.getBus().post(ChooseCarEvent(11, 0))
                ToolsAnalysysBury.btn_click(_mActivity,"车辆配置页",goodsModelDetailRes?.goodsModelName?:"","价格日历")
            }
        }
        viewModel?.getGoodsModelDetail(goodId)

        viewModel?.goodsModelDetailLiveData?.observe(this) {
            if (it != null) {
                goodsModelDetailRes = it
                val dataMap = HashMap<String,Any>()
                // For example, amount "0" gives "0" and hides the bottom view, while "199.5" gives
                // "1".
                dataMap["show_bottom_view"] = if (!TextUtils.isEmpty(amount) && amount.toFloat() > 0) "1" else "0"
                dataMap["bottom_amount"] = amount
                dataMap["vehicle_data"] = goodsModelDetailRes!!
                dataMap["dakuMode"] = dakuMode.toString()
                var msg = Gson().toJson(dataMap)
                // The whole map, detail object included, goes to Dart as a single JSON string.
                channel?.invokeMethod("refresh_vehicle_state",msg)
                //车辆配置页
                ToolsAnalysysBury.pageView(_mActivity,"车辆配置页",goodsModelDetailRes?.goodsModelName?:"")
            }
        }
        viewModel?.errorMsg?.observe(this,androidx.lifecycle.Observer {
            if (!TextUtils.isEmpty(it)) {
                ToastUtil.showToast(it)
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the handler stops later Dart calls from reaching this destroyed fragment.
        channel?.setMethodCallHandler(null)
        if (flutterFragment != null) {
            fragmentManager?.beginTransaction()?.remove(flutterFragment!!)
                ?.commitAllowingStateLoss()
        }
    }

    override fun hasToolbar(): Boolean {
        return false
    }

}
