/*
 * Application entry point that initialises app preferences, runs the startup tasks through the
 * android-startup StartupManager and blocks until they finish or time out. It then registers
 * lifecycle callbacks that count started and stopped activities to detect when the app comes to
 * the foreground. The activity counters and the foreground flag are instance state changed only
 * from those callbacks, and their values are copied into CommonConfig for other modules. A static
 * block sets SmartRefreshLayout's default header and footer when the class loads, before any
 * refresh layout is built.
 */
package com.renrirex.carsharing.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.renrirex.carsharing.init.startup.ArouterAsyncStartupProviderConfig;
import com.renrirex.carsharing.init.startup.AutoSizeStartupProviderConfig;
import com.renrirex.carsharing.init.startup.CrashReportStartupProviderConfig;
import com.renrirex.carsharing.init.startup.EvAsyncStartupProviderConfig;
import com.renrirex.carsharing.init.startup.EvStartupProviderConfig;
import com.dalrebex.BaseApplication;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.utils.AppPreferences;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.rousetime.android_startup.StartupManager;
import com.rousetime.android_startup.model.LoggerLevel;
import com.rousetime.android_startup.model.StartupConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * Function: Application类
 */

public class CarsharingApplication extends BaseApplication {
    public static int type;
    public static String BROAD_CAST = "com.renrirex.carsharing.wxapi.WXPayEntryActivity.TAG";
    /**
     * Number of activities currently between onActivityStarted and onActivityStopped; it reads 1
     * right after an increment only when the app has just come into view.
     */
    private int mForegroundActivityCount = 0; //start的activity数量
    private int mCount;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.e("splashFragment", "aaa");

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // AppPreferences is initialised first, ahead of the startup tasks and of the isFirstTime
        // read in onActivityStarted.
        AppPreferences.init(this);
        // The 12000 ms await timeout caps how long await below may block; the listener only logs
        // how many sorted tasks completed.
        StartupConfig startupConfig = new StartupConfig.Builder()
                .setLoggerLevel(LoggerLevel.DEBUG)
                .setAwaitTimeout(12000L)
                .setListener((totalMainThreadCost, sortResult) -> {
                    // 回调所有任务启动完成
                    Log.d("StartupTrack", "onCompleted: "+sortResult.size());
                })
                .build();

        StartupManager startupManager = new StartupManager.Builder().setConfig(startupConfig)
                .addStartup(new ArouterAsyncStartupProviderConfig())
                .addStartup(new EvStartupProviderConfig())
                .addStartup(new CrashReportStartupProviderConfig())
                .addStartup(new EvAsyncStartupProviderConfig())
                .addStartup(new AutoSizeStartupProviderConfig())
                .build(this)
                .start();
        // Blocks the main thread inside onCreate until the awaited startup tasks complete or the
        // 12 s timeout passes, so the callbacks below are registered after them.
        startupManager.await();

        mCount = 0;
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                mCount += 1;
                mForegroundActivityCount++;
                // Only the step from zero to one started activity counts as entering the
                // foreground; moving between two screens takes the count from 1 to 2 and back to 1
                // by decrement, which is not checked here.
                if (mForegroundActivityCount == 1) {
                    CommonConfig.mForegroundActivityCount = mForegroundActivityCount;
                    CommonConfig.mIsAppInForeground = mIsAppInForeground;

                    // The foreground flag is read before it is set below, so the first call after
                    // launch passes false and every later return from the background passes true,
                    // since the shown code never clears it.
                    ToolsAnalysysBury.startup(AppPreferences.isFirstTime(), mIsAppInForeground);
                }

                if (!mIsAppInForeground) {
                    mIsAppInForeground = true;
                }
            }


            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mCount--;
                mForegroundActivityCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Each destroyed activity overwrites the same key, so the stored value is the time
                // the most recent activity was destroyed.
                SharedPreferences bootshare = getSharedPreferences("app_lifecycle", Context.MODE_PRIVATE);
                // 记录结束时间戳
                bootshare.edit().putLong("endAppTimestamp", System.currentTimeMillis()).apply();
            }
        });
    }

    /**
     * Starts false and becomes true on the first started activity; onActivityStarted copies it
     * before updating it.
     */
    public boolean mIsAppInForeground = false;


    static {
        // Runs once when the class is loaded, so SmartRefreshLayout instances without their own
        // header or footer get ClassicsHeader and ClassicsFooter.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

}
