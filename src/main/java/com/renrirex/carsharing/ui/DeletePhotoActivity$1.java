/*
 * Click listener that closes the outer DeletePhotoActivity without calling setResult itself, so it
 * reports nothing about the photo. The finish call runs between NBSEventTraceEngine enter and exit
 * calls. An AspectJ join point goes to the click-tracking aspect in finally, so the tracking steps
 * complete even if finish throws.
 */
package com.renrirex.carsharing.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class DeletePhotoActivity$1 implements View.OnClickListener {
    /**
     * Join point for onClick, created once when the class initialises and shared by every click on
     * this listener.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final /* synthetic */ DeletePhotoActivity this$0;

    static {
          ajc$preClinit();
    }

    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("DeletePhotoActivity.java", DeletePhotoActivity$1.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.renrirex.carsharing.ui.DeletePhotoActivity$1", "android.view.View", "arg0", "", "void"), 59);
    }

    DeletePhotoActivity$1(DeletePhotoActivity deletePhotoActivity) {
        this.this$0 = deletePhotoActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View arg0) {
        NBSEventTraceEngine.onClickEventEnter(arg0, this);
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, arg0);
        try {
            this.this$0.finish();
        } finally {
            // Placed in finally so the tracking aspect and the exit trace run whether or not
            // finish completes normally.
            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(makeJP);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
