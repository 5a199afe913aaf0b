/*
 * Shows a Flutter page that links a vehicle category to stores, hosted inside a native fragment,
 * and opens the detail fragment when Dart asks for it. newInstance stores seven trip values as
 * arguments. initView prepares a cached engine, embeds it, and then sends those values as JSON
 * over "vehicle_data". A "brower_detail_vehicle" call from Dart carries the trip values plus
 * vehicle data. The handler passes all of these into
 * BrowerModelVehicleDetailFlutterFragment.newInstance and starts that fragment on top of this one.
 */
package com.telnerex.dalrebex_module_store.view.flutter

import android.os.Bundle
import android.view.View
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.fluttermanager.FlutterEngineManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.google.gson.Gson
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel
import me.yokeyword.fragmentation.ISupportFragment
import org.kodein.di.Kodein

/**
 * 品类门店联动
 */
class BrowerModelVehicleFlutterFragment : BaseFragment() {

    override val layoutId: Int = R.layout.fragment_flutter_brower_model_vehicle

    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
    }

    var flutterFragment: FlutterFragment? = null

    private var channel: MethodChannel? = null

    private var route: String = "/EVBrowseModelVehicleView?"

    /**
     * This engine id differs from the detail page's id, so each page has its own cached engine and
     * its own channel messenger.
     */
    private val engineId: String = "toEVBrowseModelVehicleView"

    companion object {
        fun newInstance(pickMonth: String, pickWeek: String, pickTime: String,
                        returnMonth: String, returnWeek: String, returnTime: String,
                        useDay: Int): BrowerModelVehicleFlutterFragment {
            val args = Bundle()
            args.putString("pickMonth", pickMonth)
            args.putString("pickWeek", pickWeek)
            args.putString("pickTime", pickTime)
            args.putString("returnMonth", returnMonth)
            args.putString("returnWeek", returnWeek)
            args.putString("returnTime", returnTime)
            args.putInt("useDay", useDay)
            val fragment = BrowerModelVehicleFlutterFragment()
            fragment.arguments = args
            return fragment
        }
    }


    override fun initView(view: View?) {
        route += ""
        // This must run before withCachedEngine and the cache lookup, because both depend on an
        // engine stored under engineId.
        FlutterEngineManager.initFlutterManager(_mActivity, route, engineId)
        flutterFragment = FlutterFragment
                .withCachedEngine(engineId)
                .renderMode(RenderMode.texture)
                .shouldAttachEngineToActivity(false)
                .build()

        // commitAllowingStateLoss lets the replace succeed even after the activity has saved its
        // state.
        _mActivity.supportFragmentManager
                .beginTransaction()
                .replace(R.id.fl_flutter_brower_model_vehicle, flutterFragment!!)
                .commitAllowingStateLoss()
        val flutterEngine = FlutterEngineCache.getInstance().get(engineId)
        // Both pages use the channel name "dalrebex_app"; each handler receives calls only from its
        // own engine's messenger.
        channel = MethodChannel(flutterEngine?.dartExecutor!!.binaryMessenger, "dalrebex_app")
        // Dart sends "dimiss" to close this page; any other method name is ignored, and result is
        // never answered.
        channel?.setMethodCallHandler { methodCall, result ->
            if (methodCall.method == "dimiss") {
                //消失
                pop()
            } else if (methodCall.method == "brower_detail_vehicle") {
                //车辆详情数据
                val resultMap = methodCall.arguments as HashMap<String, Any>
                // Each cast throws if Dart leaves out the key or sends another type. The standard
                // codec decodes a Dart int as Integer only when it fits in 32 bits, and as Long
                // otherwise, which fails the Int casts.
                val pickMonth = resultMap["pickMonth"] as String
                val pickWeek = resultMap["pickWeek"] as String
                val pickTime = resultMap["pickTime"] as String
                val returnMonth = resultMap["returnMonth"] as String
                val returnWeek = resultMap["returnWeek"] as String
                val returnTime = resultMap["returnTime"] as String
                val useDay = resultMap["useDay"] as Int

                //租车详情数据
                val storeName = resultMap["storeName"] as String
                val vehicleName = resultMap["vehicleName"] as String
                val vehicleType = resultMap["vehicleType"] as String
                val vehicleDoor = resultMap["vehicleDoor"] as String
                val vehicleImage = resultMap["vehicleImage"] as String
                val tags = resultMap["tags"] as ArrayList<String>
                val price = resultMap["price"] as Int
                // startDontHideSelf starts the detail fragment without hiding this one, and the
                // detail page receives the trip values Dart sent rather than this fragment's
                // arguments.
                extraTransaction().startDontHideSelf(BrowerModelVehicleDetailFlutterFragment.newInstance(pickMonth, pickWeek,
                        pickTime, returnMonth, returnWeek, returnTime,
                        useDay, storeName, vehicleName, vehicleType,
                        vehicleDoor, vehicleImage, tags, price))
            }
        }

        val pickMonth = arguments?.getString("pickMonth", "")
        val pickWeek = arguments?.getString("pickWeek", "")
        val pickTime = arguments?.getString("pickTime", "")
        val returnMonth = arguments?.getString("returnMonth", "")
        val returnWeek = arguments?.getString("returnWeek", "")
        val returnTime = arguments?.getString("returnTime", "")
        // If the arguments are missing, the values become null here and then default to "" or 0
        // when the map is built.
        val userDay = arguments?.getInt("useDay", 0)

        val dataMap = HashMap<String, Any>()
        dataMap["pickMonth"] = pickMonth ?: ""
        dataMap["pickWeek"] = pickWeek ?: ""
        dataMap["pickTime"] = pickTime ?: ""
        dataMap["returnMonth"] = returnMonth ?: ""
        dataMap["returnWeek"] = returnWeek ?: ""
        dataMap["returnTime"] = returnTime ?: ""
        dataMap["useDay"] = userDay ?: 0
        // The seven values go to Dart as one JSON string. For example, useDay 2 is sent as
        // "useDay":2 alongside the six string fields.
        val data = Gson().toJson(dataMap)
        channel?.invokeMethod("vehicle_data", data)
    }

    override fun onDestroy() {
        super.onDestroy()
        //flutterFragment不为空
        if (flutterFragment != null) {
            //移除flutterFragment
            fragmentManager?.
                    beginTransaction()?.
                    remove(flutterFragment!!)?.
                    commitAllowingStateLoss()
        }
    }

    /**
     * Reports to BaseFragment that this page has no toolbar.
     */
    override fun hasToolbar(): Boolean {
        return false
    }
}
