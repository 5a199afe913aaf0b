/*
 * Handles a tap on the ad in SplashActivity by stopping its countdown timer if it is running,
 * opening AdActivity with the activity's adUrl, and finishing SplashActivity. Each click is
 * wrapped by the NBS trace engine's enter and exit calls. It is also reported to the Sensors Data
 * click aspect through a JoinPoint built from a static part that is created once, when the class
 * loads.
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
 * 广告按钮监听器
 */
@NBSInstrumented
class AdClickListener implements View.OnClickListener {
    /**
     * Set once by the static block and shared by every instance; each click wraps it in a new
     * JoinPoint holding this listener and the clicked view.
     */
    private static JoinPoint.StaticPart clickPoint = null;
    final SplashActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SplashActivity.java", AdClickListener.class);
        clickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.renrirex.carsharing.ui.SplashActivity$3",
                "android.view.View", "v", "", "void"), 240);
    }

    AdClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            JoinPoint point = Factory.makeJP(clickPoint, this, this, view);
            try {
                // Both checks are needed because time may be null, and clearing timeTaskRun
                // records that the timer no longer runs.
                if (activity.timeTaskRun && null != activity.time) {
                    activity.time.cancel();
                    activity.timeTaskRun = false;
                }
                Intent adIntent = new Intent(activity, AdActivity.class);
                adIntent.putExtra("adUrl", activity.adUrl);
                activity.startActivity(adIntent);
                // Finishing removes SplashActivity from the back stack, so pressing back in
                // AdActivity does not return to it.
                activity.finish();
            } finally {
                // This sits in finally so the click is still reported, and the trace exit still
                // matches the enter, when starting the activity throws.
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                NBSEventTraceEngine.onClickEventExit();
            }
        } catch (Throwable thrown) {
            // Any failure, including one from the tracing calls, leaves this method as the same
            // throwable; the throw keyword is there because sneakyThrow never returns normally.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
