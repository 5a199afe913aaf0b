/*
 * Hosts a Flutter page inside a fragment. It leaves full-screen mode, has FlutterEngineManager
 * prepare an engine for ROUTE under ENGINE_ID, and then places a FlutterFragment bound to that
 * cached engine in the activity's container. A MethodChannel on the same engine lets Dart close
 * this screen or open a vehicle detail fragment. onDestroy removes the Flutter fragment again.
 */
package com.telnerex.dalrebex_module_store.view.flutter

import android.view.View
import android.view.WindowManager

import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.fluttermanager.FlutterEngineManager
import com.telnerex.reframe.base.view.fragment.BaseFragment

import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel

import org.kodein.di.Kodein

class BrowerModelMainFlutterFragment : BaseFragment() {
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
    }

    /**
     * The engine setup, withCachedEngine and the cache lookup all find the engine by this key, so
     * the three must use the same value.
     */
    private val ENGINE_ID = "toEVBrowseModelMainView"

    private var ROUTE = "/EVBrowseModelMainView?"

    private var channel: MethodChannel? = null

    var flutterFragment: FlutterFragment? = null

    override val layoutId: Int = R.layout.fragment_flutter_brower_model_main


    private fun quitFullScreen() {
        val attrs: WindowManager.LayoutParams = _mActivity.window.attributes
        // Clears only the FLAG_FULLSCREEN bit and keeps every other window flag.
        attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
        _mActivity.window.attributes = attrs
        _mActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }


    override fun initView(view: View?) {
        quitFullScreen()

        //拼接路由参数
        ROUTE = "$ROUTE"

        FlutterEngineManager.initFlutterManager(
            _mActivity,
            ROUTE,
            ENGINE_ID
        )

        flutterFragment = FlutterFragment.withCachedEngine(ENGINE_ID).renderMode(RenderMode.texture).shouldAttachEngineToActivity(false).build<FlutterFragment>()

        // Using the activity's fragment manager makes the Flutter fragment a sibling of this one,
        // so onDestroy has to remove it explicitly.
        _mActivity.supportFragmentManager.beginTransaction()
            .replace(R.id.fl_flutter_brower_model_main, flutterFragment!!)
            .commitAllowingStateLoss()

        // If nothing is cached under ENGINE_ID, engine is null and the !! on the next statement
        // throws.
        val engine: FlutterEngine? = FlutterEngineCache.getInstance().get(ENGINE_ID)

        // 建立事件通道
        channel = MethodChannel(engine?.dartExecutor!!.binaryMessenger, "dalrebex_app")
        // Dart must use the channel name dalrebex_app and these exact method names. Any other
        // method matches no branch and result is never called.
        channel?.setMethodCallHandler { call, result ->
            when (call.method) {
                // 返回
                "dimiss" -> {
                    pop()
                }
                //跳转详情
                "brower_main_vehicle"->{
                    // Each cast throws if its key is missing or holds another type; for example,
                    // useDay must arrive as an Int, not a String.
                    val arguments = call.arguments as HashMap<*, *>
                    //取车日期
                    val pickMonth: String = arguments["pickMonth"] as String
                    //取车周
                    val pickWeek: String = arguments["pickWeek"] as String
                    //取车时间
                    val pickTime: String = arguments["pickTime"] as String

                    //还车日期
                    val returnMonth: String = arguments["returnMonth"] as String
                    //还车周
                    val returnWeek: String = arguments["returnWeek"] as String
                    //还车时间
                    val returnTime: String = arguments["returnTime"] as String

                    //用车时长
                    val useDay: Int = arguments["useDay"] as Int
                    // The seven values go to newInstance by position, so their order must match
                    // its parameters.
                    extraTransaction()
                        .startDontHideSelf(BrowerModelVehicleFlutterFragment.newInstance(pickMonth,pickWeek,pickTime,returnMonth,returnWeek,returnTime,useDay))
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (flutterFragment != null) {
            // The ?. chain skips the removal when fragmentManager is null.
            fragmentManager?.beginTransaction()?.remove(flutterFragment!!)?.commitAllowingStateLoss()
        }
    }

    override fun hasToolbar(): Boolean {
        return false
    }
}
