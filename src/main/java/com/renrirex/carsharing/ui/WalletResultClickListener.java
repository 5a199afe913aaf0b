/*
 * Sends RESULT_OK back to whichever activity started WalletActivity and closes WalletActivity when
 * its view is tapped. The intent returned is the one WalletActivity was started with, so whatever
 * extras it received are passed back. The click is traced by the NBS engine and reported to the
 * Sensors Data aspect through a JoinPoint whose static part is built once per class load.
 */
package com.renrirex.carsharing.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class WalletResultClickListener implements View.OnClickListener {
    /**
     * Assigned by the static block and shared across every instance.
     */
    private static JoinPoint.StaticPart clickPoint = null;
    final WalletActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("WalletActivity.java", WalletResultClickListener.class);
        clickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.renrirex.carsharing.ui.WalletActivity$1",
                "android.view.View", "v", "", "void"), 101);
    }

    WalletResultClickListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            JoinPoint point = Factory.makeJP(clickPoint, this, this, v);
            try {
                // Reuses the starting intent as the result data instead of building a new one.
                Intent intent = activity.getIntent();
                // setResult must come before finish; the result reaches the caller once this
                // activity finishes.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } finally {
                // Kept in finally so the report and the trace exit happen even if setResult or
                // finish throws.
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                NBSEventTraceEngine.onClickEventExit();
            }
        } catch (Throwable thrown) {
            // The original throwable leaves onClick unchanged and unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
