/*
 * Opens ModifyPassActivity when a view in SetUpSystemActivity is tapped, leaving
 * SetUpSystemActivity open beneath it. Like its sibling listeners, it wraps the click in NBS trace
 * enter and exit calls and reports it to the Sensors Data aspect through a JoinPoint, whose static
 * part is created a single time in the static block.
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
 * 修改密码按钮监听器
 */
@NBSInstrumented
class ModifyPassClickListener implements View.OnClickListener {
    /**
     * One static part per class, filled in before any instance handles a click.
     */
    private static JoinPoint.StaticPart clickPoint = null;
    final SetUpSystemActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SetUpSystemActivity.java", ModifyPassClickListener.class);
        clickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.renrirex.carsharing.ui.SetUpSystemActivity$5",
                "android.view.View", "v", "", "void"), 154);
    }

    ModifyPassClickListener(SetUpSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            JoinPoint point = Factory.makeJP(clickPoint, this, this, view);
            try {
                // setClass targets ModifyPassActivity directly, making this an explicit intent
                // with no action or data.
                Intent intent = new Intent();
                intent.setClass(activity, ModifyPassActivity.class);
                activity.startActivity(intent);
            } finally {
                // Runs on both success and failure of startActivity, so the report and the trace
                // exit are never skipped.
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                NBSEventTraceEngine.onClickEventExit();
            }
        } catch (Throwable thrown) {
            // Whatever was thrown is rethrown as the same object.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
