package com.telnerex.dalrebex_module_store.view.order

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import java.io.Serializable

/**
 * Opens the store module's activity pages by their route path (AppRouter) through ARouter. A map
 * extra goes into the page's arguments one entry a key; any other serializable extra under "data".
 */
class Router {

    companion object {
        val instance = Router()
    }

    fun startActivity(activity: Activity, path: String) {
        ARouter.getInstance().build(path).navigation(activity)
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
        } else if (extra is Serializable) {
            bundle.putSerializable("data", extra)
        }
        ARouter.getInstance().build(path).with(bundle).navigation(activity)
    }

    /** An empty set of arguments for the page at path, to fill and pass to startActivity. */
    fun getActivityRouter(path: String): HashMap<String, Any> {
        return HashMap()
    }
}
