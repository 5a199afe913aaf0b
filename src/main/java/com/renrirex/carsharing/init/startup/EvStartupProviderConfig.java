/*
 * Sets up the app's base pieces on the main thread, in this order: the application context for
 * AppUtils, the log settings, then the ExHttp client with its base URL, timeouts, retries,
 * body-level logging interceptor, Gson conversion and RxJava2 call adapter. The report agent's
 * startup step depends on this one, so it runs after this setup is done. Since create runs on the
 * main thread, everything here is in place before later main-thread steps.
 */
package com.renrirex.carsharing.init.startup;

import android.content.Context;

import com.telnerex.BuildConfig;
import com.telnerex.module_base.utils.AppUtils;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.logger.inner.LogcatTree;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.interceptor.HttpLogInterceptor;
import com.rousetime.android_startup.AndroidStartup;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's own base, on the main thread before anything else needs it: the application context,
 * the log, and ExHttp (the client behind ExHttp.RETROFIT() and every ApiUtils backend).
 */
public class EvStartupProviderConfig extends AndroidStartup<Void> {

    @Override
    public Void create(Context context) {
        AppUtils.init(context);

        // Logging is allowed only in debug builds, and only debug builds plant the logcat tree, so
        // release builds print none of the app's log output there.
        AppLog.getLogConfig().configAllowLog(BuildConfig.DEBUG)
                .configShowBorders(true);
        if (BuildConfig.DEBUG) {
            AppLog.plant(new LogcatTree());
        }

        // ExHttp is initialised with the context before its shared configuration is filled in
        // below.
        ExHttp.init(context);
        ExHttp.CONFIG()
                .baseUrl(BuildConfig.SERVER_URL)
                .readTimeout(30)
                .writeTimeout(30)
                .connectTimeout(30)
                .retryCount(3)
                .retryDelayMillis(1000)
                .setCookie(false)
                .setHttpCache(false)
                .interceptor(new HttpLogInterceptor().setLevel(HttpLogInterceptor.Level.BODY))
                .converterFactory(GsonConverterFactory.create())
                .callAdapterFactory(RxJava2CallAdapterFactory.create());
        return null;
    }

    @Override
    public boolean callCreateOnMainThread() {
        // Runs synchronously on the main thread, so no explicit wait is needed.
        return true;
    }

    @Override
    public boolean waitOnMainThread() {
        return false;
    }
}
