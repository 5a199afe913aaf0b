package com.renrirex.carsharing.init.startup;

import android.content.Context;

import com.rousetime.android_startup.AndroidStartup;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Bugly crash reporting from the start of the process, so that crashes and the exceptions that
 * BaseApplication's CrashReportingTree posts are caught before the main screen is reached.
 */
public class CrashReportStartupProviderConfig extends AndroidStartup<Void> {

    @Override
    public Void create(Context context) {
        CrashReport.initCrashReport(context.getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        return null;
    }

    @Override
    public boolean callCreateOnMainThread() {
        return true;
    }

    @Override
    public boolean waitOnMainThread() {
        return false;
    }
}
