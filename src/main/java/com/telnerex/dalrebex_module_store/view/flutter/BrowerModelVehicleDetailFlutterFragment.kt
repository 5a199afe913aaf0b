/*
 * Shows a vehicle order detail page drawn by Flutter inside a native fragment. newInstance packs
 * fourteen trip and vehicle values into the fragment arguments. initView prepares an engine for
 * the route, embeds a FlutterFragment that uses that cached engine, and opens a "dalrebex_app"
 * channel on the engine's messenger. It then sends the arguments to Dart as one JSON string. Dart
 * calls on the channel either close this page or start the membership page, and onDestroy removes
 * the embedded FlutterFragment.
 */
package com.telnerex.dalrebex_module_store.view.flutter

import android.os.Bundle
import android.view.View
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.fluttermanager.FlutterEngineManager
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.google.gson.Gson
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel
import me.yokeyword.fragmentation.ISupportFragment
import org.kodein.di.Kodein

/**
 * 品类门店详情
 */
class BrowerModelVehicleDetailFlutterFragment : BaseFragment() {

    override val layoutId: Int = R.layout.fragment_flutter_brower_model_vehicle_detail

    /**
     * Built lazily and extends the parent container, so bindings come from parentKodein.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
    }

    /**
     * Set in initView; onDestroy checks it for null so a fragment that never ran initView removes
     * nothing.
     */
    var flutterFragment: FlutterFragment? = null

    private var channel: MethodChannel? = null

    private var route: String = "/EVBrowseModelOrderView?"

    /**
     * Cache key shared by initFlutterManager, withCachedEngine and the FlutterEngineCache lookup;
     * all three must use the same id.
     */
    private val engineId: String = "toEVBrowseModelOrderView"

    companion object {
        /**
         * Each value is stored under a key that initView reads back with the same name, so
         * renaming a key here means renaming it there too.
         */
        fun newInstance(pickMonth: String, pickWeek: String, pickTime: String,
                        returnMonth: String, returnWeek: String, returnTime: String,
                        useDay: Int, storeName: String, vehicleName: String,
                        vehicleType: String, vehicleDoor: String, vehicleImage: String,
                        tags: ArrayList<String>, price: Int): BrowerModelVehicleDetailFlutterFragment {
            val args = Bundle()
            args.putString("pickMonth", pickMonth)
            args.putString("pickWeek", pickWeek)
            args.putString("pickTime", pickTime)
            args.putString("returnMonth", returnMonth)
            args.putString("returnWeek", returnWeek)
            args.putString("returnTime", returnTime)
            args.putInt("useDay", useDay)
            args.putString("storeName", storeName)
            args.putString("vehicleName", vehicleName)
            args.putString("vehicleType", vehicleType)
            args.putString("vehicleDoor", vehicleDoor)
            args.putString("vehicleImage", vehicleImage)
            args.putStringArrayList("tags", tags)
            args.putInt("price", price)
            val fragment = BrowerModelVehicleDetailFlutterFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView(view: View?) {

        route += ""
        // The cached-engine FlutterFragment and the cache lookup below depend on an engine already
        // being stored under engineId, so this call must come first.
        FlutterEngineManager.initFlutterManager(_mActivity, route, engineId)
        flutterFragment = FlutterFragment
                .withCachedEngine(engineId)
                .renderMode(RenderMode.texture)
                .shouldAttachEngineToActivity(false)
                .build()

        // commitAllowingStateLoss commits even after the activity has saved its state, where a
        // plain commit would throw IllegalStateException.
        _mActivity.supportFragmentManager
                .beginTransaction()
                .replace(R.id.fl_flutter_brower_model_vehicle_detail, flutterFragment!!)
                .commitAllowingStateLoss()
        val flutterEngine = FlutterEngineCache.getInstance().get(engineId)
        channel = MethodChannel(flutterEngine?.dartExecutor!!.binaryMessenger, "dalrebex_app")
        // The handler is set before init_data is sent below; calls with any other method name are
        // ignored, and result is never answered.
        channel?.setMethodCallHandler { methodCall, result ->
            if (methodCall.method == "dimiss") {
                //消失
                pop()
            } else if (methodCall.method == "now_order") {
                //现在预约
                start(RouteUtils.getAppMembershipFragment(_mActivity) as ISupportFragment)
            }
        }

        // Bundle.getString with a default returns the default for a missing key; if arguments
        // itself is null, every value is null and falls back below.
        val pickMonth = arguments?.getString("pickMonth", "")
        val pickWeek = arguments?.getString("pickWeek", "")
        val pickTime = arguments?.getString("pickTime", "")
        val returnMonth = arguments?.getString("returnMonth", "")
        val returnWeek = arguments?.getString("returnWeek", "")
        val returnTime = arguments?.getString("returnTime", "")
        val useDay = arguments?.getInt("useDay", 0)
        val storeName = arguments?.getString("storeName", "")
        val vehicleName = arguments?.getString("vehicleName", "")
        val vehicleType = arguments?.getString("vehicleType", "")
        val vehicleDoor = arguments?.getString("vehicleDoor", "")
        val vehicleImage = arguments?.getString("vehicleImage", "")
        val tags = arguments?.getStringArrayList("tags")
        val price = arguments?.getInt("price", 0)

        // Turns missing values into defaults, so with no arguments Dart receives "" strings, 0 for
        // useDay and price, and [] for tags.
        val dataMap = HashMap<String, Any>()
        dataMap["pickMonth"] = pickMonth ?: ""
        dataMap["pickWeek"] = pickWeek ?: ""
        dataMap["pickTime"] = pickTime ?: ""
        dataMap["returnMonth"] = returnMonth ?: ""
        dataMap["returnWeek"] = returnWeek ?: ""
        dataMap["returnTime"] = returnTime ?: ""
        dataMap["useDay"] = useDay ?: 0
        dataMap["storeName"] = storeName ?: ""
        dataMap["vehicleName"] = vehicleName ?: ""
        dataMap["vehicleType"] = vehicleType ?: ""
        dataMap["vehicleDoor"] = vehicleDoor ?: ""
        dataMap["vehicleImage"] = vehicleImage ?: ""
        dataMap["tags"] = tags ?: ArrayList<String>()
        dataMap["price"] = price ?: 0
        // Dart receives a JSON string, not a map, so it must decode it. For example, useDay 3 and
        // tags ["SUV"] become "useDay":3,"tags":["SUV"], and the key order follows HashMap
        // iteration.
        val data = Gson().toJson(dataMap)
        channel?.invokeMethod("init_data", data)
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

    override fun hasToolbar(): Boolean {
        return false
    }
}
