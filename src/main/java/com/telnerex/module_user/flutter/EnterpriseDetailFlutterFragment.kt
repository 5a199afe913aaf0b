/*
 * Shows a Flutter enterprise page on a cached engine, closes when Dart sends "dimiss", and fetches
 * agency info whose member part is sent to Dart as JSON. initView does all setup in order: it
 * builds the route, prepares the engine, places the FlutterFragment, opens the channel and then
 * starts the query. onDestroyView removes the Flutter fragment.
 */
package com.telnerex.module_user.flutter

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.telnerex.module_base.fluttermanager.FlutterEngineManager
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_user.R
import com.telnerex.module_user.viewmodule.EnterpriseDetailViewMode
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.google.gson.Gson

import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel

import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

class EnterpriseDetailFlutterFragment : BaseFragment() {
    companion object {
        fun newInstance() = EnterpriseDetailFlutterFragment().apply {
            arguments = Bundle().apply {}
        }
    }

    private var channel: MethodChannel? = null
    override val kodein: LazyKodein = Kodein.lazy { extend(parentKodein) }
    override val layoutId: Int
        get() = R.layout.fragment_user_flutter_base_view

    override fun hasToolbar(): Boolean {
        return false
    }
    private var fragment_cache: FlutterFragment? = null
    private var route = "/EnterpriseView?"
    /**
     * This key must match across the engine setup, the fragment and the cache lookup.
     */
    private val engineId = "/toEnterpriseView"

    override fun initView(view: View?) {
        super.initView(view)
        ToolsAnalysysBury.pageView(_mActivity, "企业权益", "")
        route += ApiUtils.getFlutterHeader(_mActivity)
        FlutterEngineManager.initFlutterManager(_mActivity, route, engineId)

        fragment_cache = FlutterFragment.withCachedEngine(engineId).renderMode(RenderMode.texture).shouldAttachEngineToActivity(false).build()
        // replace clears whatever is in the container before the Flutter fragment is shown.
        _mActivity.supportFragmentManager.beginTransaction().replace(R.id.fl_user_flutter_container, fragment_cache!!).commitAllowingStateLoss()
        val flutterEngine = FlutterEngineCache.getInstance().get(engineId)
        // Uses the same channel name as the other Flutter screens, and the !! throws if the engine
        // is not cached.
        channel = MethodChannel(flutterEngine?.dartExecutor!!.binaryMessenger, "dalrebex_app")
        channel!!.setMethodCallHandler { call, result ->
            if (call.method == "dimiss") {
                pop()
            }
        }
        val viewMode = EnterpriseDetailViewMode(_mActivity)
        viewMode.getAgencyInfoByMid()
        // Observing after the query starts still works, because LiveData delivers its latest value
        // to a new observer.
        viewMode.agencyInfoByMidRes.observe(this, Observer {
            it?.let {
                // Only the agencyMember part is sent, and nothing is sent when it is null.
                it.agencyMember?.let {
                    val json: String = Gson().toJson(it)
                    channel?.invokeMethod("getAgencyInfoByMid", json)
                }

            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fragmentManager?.beginTransaction()?.remove(fragment_cache as Fragment)?.commitAllowingStateLoss()
    }

}
