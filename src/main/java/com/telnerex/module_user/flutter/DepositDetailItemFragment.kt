/*
 * Embeds a Flutter deposit-detail page in a native fragment and supplies it with paged records.
 * initEvent builds the route, initializes a cached engine under engineId, attaches a
 * FlutterFragment to the host activity and opens a MethodChannel on that engine. initEvent(view)
 * creates the DepositVM, requests the first page and sends each non-null result to Dart as JSON.
 * Dart asks for further pages or dismissal over the same channel. onDestroyView detaches the
 * Flutter fragment, and onDestroy clears the channel handler.
 */
package com.telnerex.module_user.flutter

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.telnerex.module_base.entity.deposit.SearchContractDepositChangeHistoryRes
import com.telnerex.module_base.fluttermanager.FlutterEngineManager
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.viewmodule.DepositVM
import com.telnerex.module_user.R
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.google.gson.Gson
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

class DepositDetailItemFragment : BaseFragment() {

    companion object {
        fun newInstance(): DepositDetailItemFragment {
            val bundle = Bundle()
            val fragment = DepositDetailItemFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * initEvent appends the query parameters from ApiUtils.getFlutterHeader after the trailing
     * "?".
     */
    private var route = "/DepositListView?"
    /**
     * The same key goes to initFlutterManager, withCachedEngine and the cache lookup. If no engine
     * is cached under it, the lookup's !! throws.
     */
    private val engineId = "toDepositListView"
    private var flutterFragment: FlutterFragment? = null
    private var channel: MethodChannel? = null
    // Inherits the bindings of the parent Kodein container
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
    }


    /**
     * Each request asks for 20 records. pageNum starts at 1 and is reset or advanced by the Dart
     * refresh call.
     */
    private var pageSize = 20
    private var pageNum = 1

    override val layoutId: Int = R.layout.fragment_deposit_detail_item
    override fun hasToolbar(): Boolean {
        return false
    }


    override fun initEvent() {
        super.initEvent()
        ToolsAnalysysBury.pageView(_mActivity, "押金明细", "")
        route += ApiUtils.getFlutterHeader(_mActivity)
        FlutterEngineManager.initFlutterManager(
            _mActivity,
            route, engineId
        )
        this.flutterFragment =
            FlutterFragment.withCachedEngine(engineId)
                .renderMode(RenderMode.texture)
                .shouldAttachEngineToActivity(false)
                .build()
        // The fragment is added to the activity's fragment manager rather than a child manager, so
        // onDestroyView has to remove it explicitly.
        _mActivity.supportFragmentManager.beginTransaction().add(
            R.id.fl_flutter_detail_item,
            this.flutterFragment!!
        ).commitAllowingStateLoss()
        val binaryMessenger =
            FlutterEngineCache.getInstance().get(engineId)?.dartExecutor!!.binaryMessenger
        this.channel = MethodChannel(
            binaryMessenger, "dalrebex_app"
        )
        // Handles calls from the Dart page on the "dalrebex_app" channel, which this fragment and
        // the Dart side must both name.
        this.channel?.setMethodCallHandler { call, result ->
            if (call.method == "deposit_dimiss") {
                pop()
            } else if (call.method == "deposit_list_refresh") {
                // For example, an argument of 1 resets to page 1, while any other Int advances the
                // page, so pageNum 3 becomes 4. A non-Int argument makes the cast throw.
                val index = call.arguments as Int
                pageNum = if (index == 1) {
                    1
                } else {
                    pageNum + 1
                }
                depositVM?.getDepositDetailRecords(pageNum, pageSize)
            }
        }
    }

    private var depositVM: DepositVM? = null
    override fun initEvent(view: View?) {
        super.initEvent(view)
        depositVM = DepositVM(_mActivity)
        // Loads page 1 with 20 records before Dart has asked for anything.
        depositVM?.getDepositDetailRecords(pageNum, pageSize)
        depositVM?.msgTip?.observe(this, Observer<String> {
            ToastUtil.showToast(it ?: "")
        })
        depositVM?.searchContractDepositChangeHistory?.observe(
            this,
            Observer<SearchContractDepositChangeHistoryRes> {
                if (it != null) {
                    // Serializes the whole response to a JSON string for Dart's
                    // "getDepositDetailRecords" method.
                    val detailItems = Gson().toJson(it)
                    this.channel?.invokeMethod("getDepositDetailRecords", detailItems)
                }
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This is needed because the fragment belongs to the activity's manager and would
        // otherwise outlive this view.
        if (this.flutterFragment != null) {
            _mActivity.supportFragmentManager.beginTransaction().remove(
                this.flutterFragment!!
            ).commitAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        // Clears the handler so that later Dart calls no longer call pop or the view model on this
        // destroyed fragment.
        this.channel?.setMethodCallHandler(null)
        super.onDestroy()
    }
}
