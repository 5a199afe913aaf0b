package com.telnerex.dalrebex_module_store.view.main

import android.app.ActivityManager
import android.content.Context
import com.telnerex.module_base.utils.AppUtils

/** Which of the app's own activities stand in its task stack. */
object ActivityMgr {
    /** Whether an activity whose class name contains [name] is the base or top of one of the app's tasks. */
    fun isHasActivity(name: String): Boolean {
        val context = AppUtils.getContext() ?: return false
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        for (task in manager.appTasks) {
            val info = task.taskInfo
            if (info.baseActivity?.className?.contains(name) == true || info.topActivity?.className?.contains(name) == true) {
                return true
            }
        }
        return false
    }
}
