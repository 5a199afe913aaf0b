package com.dalrebex

import android.util.Log
import com.tencent.bugly.crashreport.CrashReport
import timber.log.Timber

/** The release log tree: drops verbose and debug lines, logs the rest and hands caught exceptions to the crash report. */
class CrashReportingTree : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority == Log.VERBOSE || priority == Log.DEBUG) {
            return
        }
        Log.println(priority, tag ?: "CrashReportingTree", message)
        if (t != null && priority >= Log.WARN) {
            CrashReport.postCatchedException(t)
        }
    }
}
