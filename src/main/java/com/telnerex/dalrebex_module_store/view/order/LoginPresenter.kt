package com.telnerex.dalrebex_module_store.view.order

import android.app.Activity
import android.app.AlertDialog
import com.telnerex.module_base.utils.RouteUtils

/** Asks a signed-out user to sign in and opens the login screen on confirmation. */
object LoginPresenter {
    @JvmStatic
    fun showNeedToLoginDialog(activity: Activity?) {
        if (activity == null || activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setMessage("登录已失效，请重新登录")
            .setNegativeButton("取消", null)
            .setPositiveButton("去登录") { _, _ -> RouteUtils.startLoginActivity(activity) }
            .show()
    }
}
