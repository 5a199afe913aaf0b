/*
 * Click listener that confirms a photo deletion. It hands the photo's position back to the screen
 * that opened DeletePhotoActivity, then closes it. The result code is chosen by matching the outer
 * activity's activity string, so each caller can tell the reply apart. As with the other click
 * handlers, the body is wrapped in NBSEventTraceEngine calls, and an AspectJ join point is passed
 * to the tracking aspect in finally.
 */
package com.renrirex.carsharing.ui;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class DeletePhotoActivity$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final /* synthetic */ DeletePhotoActivity this$0;

    static {
          ajc$preClinit();
    }

    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("DeletePhotoActivity.java", DeletePhotoActivity$2.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.renrirex.carsharing.ui.DeletePhotoActivity$2", "android.view.View", "arg0", "", "void"), 68);
    }

    DeletePhotoActivity$2(DeletePhotoActivity deletePhotoActivity) {
        this.this$0 = deletePhotoActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View arg0) {
        NBSEventTraceEngine.onClickEventEnter(arg0, this);
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, arg0);
        try {
            Intent intent = new Intent();
            // The position extra tells the caller which photo to remove.
            intent.putExtra("position", this.this$0.position);
            // Only these two caller names get a result. For any other value no setResult happens,
            // so the caller gets Android's default cancelled result with no position extra.
            if (this.this$0.activity.equals("MainActivity")) {
                this.this$0.setResult(28, intent);
            } else if (this.this$0.activity.equals("CancleOrderActivity")) {
                this.this$0.setResult(2004, intent);
            }
            // finish runs after setResult so the chosen code and intent are delivered to the
            // caller.
            this.this$0.finish();
        } finally {
            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(makeJP);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
