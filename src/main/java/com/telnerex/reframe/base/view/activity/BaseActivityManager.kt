/*
 * Keeps a stack of live activities, pushed by BaseActivity.onCreate and removed in its onDestroy,
 * so the top entry is the newest one. Through a single lazily built instance, callers can read or
 * finish the top activity, finish one by reference or class, finish everything, or end the
 * process.
 */
package com.telnerex.reframe.base.view.activity

import android.app.Activity
import android.app.ActivityManager
import android.content.Context

import java.util.Stack

import kotlin.LazyThreadSafetyMode

class BaseActivityManager private constructor() {


    /**
     * Created on the first addActivity; while null, every query and finish call does nothing.
     */
    private var activityStack: Stack<Activity>? = null

    fun addActivity(activity: Activity) {
        if (activityStack == null) {
            activityStack = Stack()
        }
        activityStack?.add(activity)
    }

    //结束当前Activity
    fun finishActivity() {
        // Only calls finish; the entry stays until the activity's own remove call.
        val activity = activityStack?.lastOrNull()
        activity?.let {
            activity.finish()
        }
    }

    //获取当前Activity
    fun currentActivity(): Activity? {
        return activityStack?.lastOrNull()
    }

    //结束指定的Activity
    fun finishActivity(activity: Activity?) {
        activity?.let {
            activity.finish()
        }

    }

    fun remove(activity: Activity?) {
        activity?.let {
            activityStack?.remove(activity)
        }
    }

    //结束指定类名的Activity
    fun finishActivity(cls: Class<*>) {
        activityStack?.let {
            // Compares exact classes, so subclasses of cls are not matched.
            for (activity in it) {
                if (activity.javaClass == cls) {
                    finishActivity(activity)
                }
            }
        }

    }

    //结束所有Activity
    fun finishAllActivity() {
        activityStack?.let {
            for (i in 0..activityStack!!.size - 1) {
                if (null != activityStack?.get(i)) {
                    activityStack?.get(i)?.finish()
                }
            }
            // Cleared right after finishing, so later remove calls from onDestroy find nothing.
            activityStack?.clear()
        }
    }

    //退出应用程序
    fun AppExit(context: Context) {
        // Finishes all tracked activities, then ends the process with status 0; any exception is
        // caught and not rethrown.
        try {
            finishAllActivity()
            val activityMgr = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityMgr.restartPackage(context.packageName)
            System.exit(0)
        } catch (e: Exception) {
        }

    }

    companion object {


        /**
         * Synchronized lazy init builds one shared instance even under concurrent first access.
         */
        val instance: BaseActivityManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
            BaseActivityManager()
        }
    }
}
