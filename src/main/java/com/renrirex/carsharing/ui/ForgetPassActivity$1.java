/*
 * Click listener that closes the outer ForgetPassActivity and returns to the previous screen. The
 * finish call runs between NBSEventTraceEngine enter and exit calls. An AspectJ join point for the
 * click goes to the tracking aspect in finally, so the event is reported and the trace closed even
 * if finish throws.
 */
package com.renrirex.carsharing.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class ForgetPassActivity$1 implements View.OnClickListener {
    /**
     * Join point for onClick, created once in static initialisation and shared by all clicks.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final /* synthetic */ ForgetPassActivity this$0;

    static {
          ajc$preClinit();
    }

    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("ForgetPassActivity.java", ForgetPassActivity$1.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.renrirex.carsharing.ui.ForgetPassActivity$1", "android.view.View", "v", "", "void"), 91);
    }

    ForgetPassActivity$1(ForgetPassActivity forgetPassActivity) {
        this.this$0 = forgetPassActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, v);
        try {
            this.this$0.finish();
        } finally {
            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(makeJP);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
