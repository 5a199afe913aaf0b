/*
 * Passes a tap straight to SetUpSystemActivity.loginOutDialog, so everything that happens next is
 * decided by that method. This listener only adds the NBS enter and exit trace calls around the
 * click and the Sensors Data report through a JoinPoint, whose static part is built once per class
 * load.
 */
package com.renrirex.carsharing.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 退出登录按钮监听器
 */
@NBSInstrumented
class LoginOutClickListener implements View.OnClickListener {
    /**
     * Shared static part, assigned before first use by the static initializer.
     */
    private static JoinPoint.StaticPart clickPoint = null;
    final SetUpSystemActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SetUpSystemActivity.java", LoginOutClickListener.class);
        clickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.renrirex.carsharing.ui.SetUpSystemActivity$4",
                "android.view.View", "v", "", "void"), 146);
    }

    LoginOutClickListener(SetUpSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            JoinPoint point = Factory.makeJP(clickPoint, this, this, view);
            try {

                // Any exception from loginOutDialog still passes through the finally block below
                // and then leaves onClick unchanged.
                activity.loginOutDialog();

            } finally {
                // The report and the trace exit run after the dialog call returns or fails, never
                // before it.
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                NBSEventTraceEngine.onClickEventExit();
            }
        } catch (Throwable thrown) {
            // Checked and unchecked throwables alike are rethrown as they are.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
