/*
 * Reads the installed app's version name into SetUpSystemActivity.oldVersion when its view is
 * tapped. If that value differs from the activity's serverVersion, it opens AboutVersionActivity
 * with the old version and the static token; matching versions open nothing. The click is
 * bracketed by NBS trace calls and reported to the Sensors Data aspect through a JoinPoint built
 * from a once-created static part.
 */
package com.renrirex.carsharing.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 版本号列表监听器
 */
@NBSInstrumented
class VersionClickListener implements View.OnClickListener {
    /**
     * Static part shared by all instances and set when the class loads.
     */
    private static JoinPoint.StaticPart clickPoint = null;
    final SetUpSystemActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SetUpSystemActivity.java", VersionClickListener.class);
        clickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.renrirex.carsharing.ui.SetUpSystemActivity$6",
                "android.view.View", "v", "", "void"), 166);
    }

    VersionClickListener(SetUpSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            JoinPoint point = Factory.makeJP(clickPoint, this, this, view);
            try {

                PackageManager manager;
                PackageInfo info = null;
                manager = activity.getPackageManager();
                try {
                    // Flag 0 requests basic package information only, which includes versionName
                    // from the manifest.
                    info = manager.getPackageInfo(activity.getPackageName(), 0);
                    activity.oldVersion = info.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    // On failure oldVersion keeps whatever value it held before, and that older
                    // value is what gets compared below.
                    Log.d("获取版本号", e.getMessage());
                }

                // equals is called on oldVersion, so a null serverVersion simply counts as
                // different; for example, "1.2" against "1.3" opens the screen while "1.2" against
                // "1.2" does nothing.
                if (!activity.oldVersion.equals(activity.serverVersion)) {
                    Intent intent = new Intent(activity, AboutVersionActivity.class);
                    intent.putExtra("oldVersion", activity.oldVersion);
                    // The token comes from a static field of SetUpSystemActivity, not from this
                    // activity instance.
                    intent.putExtra("token", SetUpSystemActivity.token);
                    activity.startActivity(intent);

                }
            } finally {
                // Runs after the version check, whether or not it threw, so the report and the
                // trace exit stay paired with the enter call.
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                NBSEventTraceEngine.onClickEventExit();
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
