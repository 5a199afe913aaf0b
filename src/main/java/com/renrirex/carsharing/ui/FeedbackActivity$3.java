/*
 * Click listener on the feedback edit box that removes its placeholder hint when the box is
 * tapped. The TextWatcher in FeedbackActivity$4 puts the hint back whenever the text becomes
 * empty. Like the other click handlers, it is wrapped in NBSEventTraceEngine calls, and an AspectJ
 * join point reaches the tracking aspect in finally.
 */
package com.renrirex.carsharing.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class FeedbackActivity$3 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final /* synthetic */ FeedbackActivity this$0;

    static {
          ajc$preClinit();
    }

    private static /* synthetic */ void ajc$preClinit() {
       Factory factory = new Factory("FeedbackActivity.java", FeedbackActivity$3.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.renrirex.carsharing.ui.FeedbackActivity$3", "android.view.View", "arg0", "", "void"), 83);
    }

   FeedbackActivity$3(FeedbackActivity feedbackActivity) {
        this.this$0 = feedbackActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View arg0) {
        NBSEventTraceEngine.onClickEventEnter(arg0, this);
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, arg0);
        try {
            // Passing null clears the hint entirely rather than replacing it with other text.
            this.this$0.editTxt.setHint((CharSequence) null);
        } finally {
            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(makeJP);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
