/*
 * Sets up the process-wide libraries once, when the application starts: logging, the ARouter
 * router, the ExHttp client and the Baidu map SDK. Debug-only tools are switched on solely when
 * BuildConfig.DEBUG is true, and that flag is false in the shown build.
 */
package com.telnerex.module_vehicle;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.SDKInitializer;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.logger.inner.LogcatTree;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.interceptor.HttpLogInterceptor;
import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class VehicleApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Logging is allowed only in debug builds, and a logcat tree is planted only then. Border
        // display is set either way.
        AppLog.getLogConfig().configAllowLog(BuildConfig.DEBUG)
                .configShowBorders(true);
        if (BuildConfig.DEBUG) {
            AppLog.plant(new LogcatTree());
        }

        if (BuildConfig.DEBUG) {
            // Stetho and ARouter logging and debug mode are debug-only. They must run before
            // ARouter.init below for the debug settings to take effect.
            Stetho.initializeWithDefaults(this);

            ARouter.openLog();     // Print log
            ARouter.openDebug();   // Turn on debugging mode
        }

        ARouter.init(this); // As early as possible, it is recommended to initialize in Application
        // ExHttp must get the context before CONFIG() is used. All requests share SERVER_URL as
        // their base, time limits of 30 and three retries 1000 ms apart.
        ExHttp.init(getApplicationContext());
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
        if (BuildConfig.DEBUG) {
            // The Stetho network interceptor is added to the same config afterwards, for debug
            // builds only.
            ExHttp.CONFIG().interceptor(new StethoInterceptor());
        }

//		 初始化百度地图
        SDKInitializer.initialize(this);
    }
}
