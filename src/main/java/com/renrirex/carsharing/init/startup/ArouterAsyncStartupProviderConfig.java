package com.renrirex.carsharing.init.startup;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telnerex.BuildConfig;
import com.rousetime.android_startup.AndroidStartup;

/**
 * ARouter, off the main thread; Application.onCreate waits for it, so every route and provider
 * resolves from the first screen on. Log and debug mode only in a debug build, set before init.
 */
public class ArouterAsyncStartupProviderConfig extends AndroidStartup<Void> {

    @Override
    public Void create(Context context) {
        if (BuildConfig.DEBUG) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init((Application) context.getApplicationContext());
        return null;
    }

    @Override
    public boolean callCreateOnMainThread() {
        return false;
    }

    @Override
    public boolean waitOnMainThread() {
        return true;
    }
}
