/*
 * Leaves SplashActivity for MainActivity when its view is tapped. It cancels the countdown timer
 * if one is running, forwards loginStatus only when it equals 2, starts MainActivity and finishes
 * SplashActivity. The click is bracketed by NBS trace calls and reported to the Sensors Data
 * aspect through a JoinPoint built from a static part that is created once per class load.
 */
package com.renrirex.carsharing.ui;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 跳过按钮监听器
 */
@NBSInstrumented
class MainClickListener implements View.OnClickListener {
    /**
     * Built once by the static block and reused for every click.
     */
    private static JoinPoint.StaticPart clickPoint = null;
    final SplashActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SplashActivity.java", MainClickListener.class);
        clickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.renrirex.carsharing.ui.SplashActivity$4",
                "android.view.View", "v", "", "void"), 255);
    }

    MainClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            JoinPoint point = Factory.makeJP(clickPoint, this, this, view);
            try {
                // Cancels the timer only when it is both flagged as running and non-null, then
                // clears the flag.
                if (activity.timeTaskRun && null != activity.time) {
                    activity.time.cancel();
                    activity.timeTaskRun = false;
                }
                Intent mainIntent = new Intent(activity, MainActivity.class);
                // Only the value 2 is passed on; for example, a loginStatus of 1 or 0 leaves the
                // intent with no loginStatus extra at all.
                if (activity.loginStatus == 2) {
                    mainIntent.putExtra("loginStatus", activity.loginStatus);
                }
                activity.startActivity(mainIntent);
                // Finishing after starting MainActivity means back from MainActivity does not
                // reopen SplashActivity.
                activity.finish();
            } finally {
                // In finally, so a failure above still produces the click report and a matching
                // trace exit.
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                NBSEventTraceEngine.onClickEventExit();
            }
        } catch (Throwable thrown) {
            // Propagates the original throwable unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
