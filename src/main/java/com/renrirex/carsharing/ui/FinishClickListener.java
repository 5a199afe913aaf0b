/*
 * Closes SetUpSystemActivity when its view is tapped, returning the user to whatever screen lies
 * beneath it. The click is bracketed by the NBS trace engine and reported to the Sensors Data
 * aspect through a JoinPoint built from a static part that is shared by every instance.
 */
package com.renrirex.carsharing.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 返回按钮监听器
 */
@NBSInstrumented
class FinishClickListener implements View.OnClickListener {
    /**
     * Created once in the static block; every click combines it with this listener and the tapped
     * view.
     */
    private static JoinPoint.StaticPart clickPoint = null;
    final SetUpSystemActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SetUpSystemActivity.java", FinishClickListener.class);
        clickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.renrirex.carsharing.ui.SetUpSystemActivity$3",
                "android.view.View", "v", "", "void"), 113);
    }

    FinishClickListener(SetUpSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            JoinPoint point = Factory.makeJP(clickPoint, this, this, v);
            try {
                // finish returns at once and the activity is destroyed later, so the finally block
                // below still runs while the activity is alive.
                activity.finish();
            } finally {
                // Kept in finally so the report and the trace exit happen even if finish throws.
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                NBSEventTraceEngine.onClickEventExit();
            }
        } catch (Throwable thrown) {
            // Rethrows the exact throwable, with no wrapping.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
