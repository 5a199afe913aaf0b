/*
 * Hosts a Flutter page inside this fragment's container and talks to it over a method channel.
 * initFlutter must run first: it prepares an engine under engineId for the route plus a header
 * from ApiUtils, builds a FlutterFragment on that cached engine, places it in containerViewId and
 * opens channel on the engine's messenger. methodChannel reacts to two method names sent from
 * Dart, and onDestroyView removes the hosted FlutterFragment again.
 */
package com.telnerex.module_base.base

import androidx.fragment.app.FragmentTransaction

import com.telnerex.module_base.R
import com.telnerex.module_base.fluttermanager.FlutterEngineManager
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.mylibrary.net.ExHttp
import com.obnonex.report.SCReportAgent

import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

open class BaseFlutterFragment: com.telnerex.reframe.base.view.fragment.BaseFragment(){
    private var fragment_cache: FlutterFragment? = null
    /**
     * JvmName renames the property getter so that it does not clash with the explicit getChannel
     * on the JVM.
     */
    @get:JvmName("channelProperty")
    var channel: MethodChannel? = null
    fun getChannel(): MethodChannel? = channel
    interface Res{}
    override val layoutId: Int
        get() = R.layout.layout_empty
    override fun hasToolbar(): Boolean {
        return false
    }

    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
    }

    fun initFlutter(route: String,engineId : String,containerViewId : Int){
        FlutterEngineManager.initFlutterManager(
            _mActivity,
            route + ApiUtils.getFlutterHeader(_mActivity),
            engineId
        )
        fragment_cache = FlutterFragment.withCachedEngine(engineId)
            .renderMode(RenderMode.texture)
            .shouldAttachEngineToActivity(false)
            .build()
        val manager: FragmentTransaction = _mActivity.supportFragmentManager.beginTransaction()
        manager.replace(containerViewId, fragment_cache!!).commitAllowingStateLoss()
        // The engine must already be in FlutterEngineCache under engineId, or the !! throws.
        val engine = FlutterEngineCache.getInstance()[engineId]
        // The Dart side must open a channel with this same name to exchange calls.
        channel = MethodChannel(engine!!.dartExecutor.binaryMessenger, "dalrebex_app")

    }
    fun methodChannel(call: MethodCall, result: MethodChannel.Result){
        if (call.method == "go_login") {
            // Pops back to the main fragment's class and keeps that fragment itself.
            popTo(RouteUtils.getMainFragment()::class.java, false)
        } else if (call.method == "saic_report") {
            // The arguments must arrive as a HashMap, or the cast throws.
            val map = call.arguments as HashMap<String, String>
            SCReportAgent.onApiEvent(ExHttp.getContext(), map)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (fragment_cache != null) {
            fragmentManager?.beginTransaction()?.remove(fragment_cache!!)
                ?.commitAllowingStateLoss()
        }
    }
}
