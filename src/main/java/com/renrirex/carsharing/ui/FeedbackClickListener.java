/*
 * Opens FeedbackActivity when a view in SetUpSystemActivity is tapped. SetUpSystemActivity is not
 * finished, so it stays beneath the new screen. As in the other click listeners, the NBS trace
 * engine brackets the click and the Sensors Data aspect receives a JoinPoint whose static part is
 * built once when the class loads.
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
 * 意见反馈监听器
 */
@NBSInstrumented
class FeedbackClickListener implements View.OnClickListener {
    /**
     * Shared by all instances and assigned in the static block, so it is ready before any onClick
     * can run.
     */
    private static JoinPoint.StaticPart clickPoint = null;
    final SetUpSystemActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SetUpSystemActivity.java", FeedbackClickListener.class);
        clickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.renrirex.carsharing.ui.SetUpSystemActivity$2",
                "android.view.View", "v", "", "void"), 100);
    }

    FeedbackClickListener(SetUpSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            JoinPoint point = Factory.makeJP(clickPoint, this, this, v);
            try {
                // This is an explicit intent: setClass names FeedbackActivity directly, so no
                // intent filter is consulted.
                Intent intent = new Intent();
                intent.setClass(activity, FeedbackActivity.class);
                activity.startActivity(intent);
            } finally {
                // Runs whether or not startActivity throws, keeping the analytics report and the
                // trace exit paired with the enter call.
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                NBSEventTraceEngine.onClickEventExit();
            }
        } catch (Throwable thrown) {
            // The caught throwable is rethrown as it is, without being wrapped, even if it is a
            // checked exception.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
