/*
 * Click listener that closes the outer HelpCenterActivity, returning the user to the screen below
 * it. The finish call is bracketed by NBSEventTraceEngine enter and exit calls. An AspectJ join
 * point is passed to the click-tracking aspect in finally, so tracking completes whether or not
 * finish throws.
 */
package com.renrirex.carsharing.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class HelpCenterActivity$1 implements View.OnClickListener {
    /**
     * Join point for onClick, built once by ajc$preClinit when the class initialises and reused
     * for each click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final /* synthetic */ HelpCenterActivity this$0;

    static {
          ajc$preClinit();
    }

    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("HelpCenterActivity.java", HelpCenterActivity$1.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.renrirex.carsharing.ui.HelpCenterActivity$1", "android.view.View", "v", "", "void"), 30);
    }

   HelpCenterActivity$1(HelpCenterActivity helpCenterActivity) {
        this.this$0 = helpCenterActivity;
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
