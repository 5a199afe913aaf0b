package com.telnerex.dalrebex_module_store.view.order

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.mylibrary.event.BusManager
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportActivity
import java.io.Serializable

/**
 * Opens a page by its route path (AppRouter) through ARouter: a fragment page is started over the main screen as the
 * app starts its other pages (StartMainBrotherFragmentEvent), an activity route starts its activity. A map extra goes
 * into the page's arguments one entry a key; an order (SearchCurrentStoreContractRes) gives its pick-up store the way
 * StoreDetailFragment reads it; any other serializable extra goes under "data". A page given no contract id gets the
 * one of the page it is opened from (StoreOrderFragment's).
 */
class Router {

    companion object {
        val instance = Router()
    }

    fun startActivity(activity: Activity, path: String) {
        startActivity(activity, path, HashMap<String, Any>())
    }

    fun startActivity(activity: Activity, path: String, extra: Any) {
        val bundle = Bundle()
        if (extra is Map<*, *>) {
            for ((key, value) in extra) {
                when (value) {
                    is String -> bundle.putString(key.toString(), value)
                    is Int -> bundle.putInt(key.toString(), value)
                    is Long -> bundle.putLong(key.toString(), value)
                    is Boolean -> bundle.putBoolean(key.toString(), value)
                    is Serializable -> bundle.putSerializable(key.toString(), value)
                }
            }
        } else if (extra is SearchCurrentStoreContractRes) {
            // as the page's own pick-up store tap (onSendVehicleClick) opens it
            bundle.putInt("storeType", if (extra.planPickUpShopSeq == 0L) 1 else 2)
            bundle.putLong("storeId", extra.planPickUpStoreId)
            bundle.putLong("shopSeq", extra.planPickUpShopSeq)
            bundle.putInt("chooseType", 1)
            bundle.putString("contractId", extra.contractId)
        } else if (extra is Serializable) {
            bundle.putSerializable("data", extra)
        }
        if (!bundle.containsKey("contractId")) {
            val opener = (activity as? SupportActivity)?.topFragment as? Fragment
            opener?.arguments?.getString("contractId")?.let { bundle.putString("contractId", it) }
        }
        val page = ARouter.getInstance().build(path).with(bundle).navigation(activity)
        if (page is ISupportFragment) {
            BusManager.getBus().post(StartMainBrotherFragmentEvent(page))
        }
    }

    /** An empty set of arguments for the page at path, to fill and pass to startActivity. */
    fun getActivityRouter(path: String): HashMap<String, Any> {
        return HashMap()
    }
}
