/*
 * Builds the reporting configuration and initialises SCReportAgent on a background thread. The
 * dependency on EvStartupProviderConfig makes it run only after ExHttp and the log are set up.
 * Because waitOnMainThread is true, startup holds the main thread until the agent is ready, so
 * early API reports are not lost.
 */
package com.renrirex.carsharing.init.startup;

import android.app.Application;
import android.content.Context;

import com.obnonex.report.SCConfigure;
import com.obnonex.report.SCReportAgent;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.rousetime.android_startup.AndroidStartup;

import java.util.Collections;
import java.util.List;

/**
 * The report agent, off the main thread once ExHttp is set up: HttpLogInterceptor reports every
 * API call to SCReportAgent, which drops what comes before its init.
 */
public class EvAsyncStartupProviderConfig extends AndroidStartup<Void> {

    @Override
    public Void create(Context context) {
        // The per-event reporting strategy is read from MainActivity's static map, so
        // MainActivity's class is loaded during startup.
        SCConfigure configure = new SCConfigure.Builder()
                .setAppId("YOUR_SC_REPORT_APP_ID")
                .setServerType("release")
                .setReportUrl("https://apm.example/receive/samplingreceiver/receivedata")
                .setDebug(false)
                .setSaasMerchantNo("YOUR_MERCHANT_NO")
                .setEventReportStrategy(MainActivity.getStategyMap())
                .build();
        SCReportAgent.init((Application) context.getApplicationContext(), configure);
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

    @Override
    public List<Class<? extends AndroidStartup<?>>> dependencies() {
        // Orders this step after the base setup; removing the dependency could start reporting
        // before ExHttp exists.
        return Collections.singletonList(EvStartupProviderConfig.class);
    }
}
