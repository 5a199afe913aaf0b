/*
 * Click listener that simply closes the outer FeedbackActivity, so the feedback form is left
 * without submitting. The finish call sits between NBSEventTraceEngine enter and exit calls. An
 * AspectJ join point reaches the click-tracking aspect in finally, so every click is recorded even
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
class FeedbackActivity$1 implements View.OnClickListener {
    /**
     * Join point for onClick, built once by ajc$preClinit during class initialisation and reused
     * for each click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final /* synthetic */ FeedbackActivity this$0;

    static {
          ajc$preClinit();
    }

    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("FeedbackActivity.java", FeedbackActivity$1.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.renrirex.carsharing.ui.FeedbackActivity$1", "android.view.View", "v", "", "void"), 62);
    }

    FeedbackActivity$1(FeedbackActivity feedbackActivity) {
        this.this$0 = feedbackActivity;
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
