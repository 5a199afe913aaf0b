/*
 * Submit handler for the feedback form. It copies the edit box text into the outer activity's
 * content field, then either shows a short warning for empty input or opens the confirmation
 * dialog through showDialog. Tracking calls surround the body as in the other click listeners,
 * with the aspect notified in finally.
 */
package com.renrirex.carsharing.ui;

import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class FeedbackActivity$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final /* synthetic */ FeedbackActivity this$0;

    static {
          ajc$preClinit();
    }

    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("FeedbackActivity.java", FeedbackActivity$2.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.renrirex.carsharing.ui.FeedbackActivity$2", "android.view.View", "v", "", "void"), 70);
    }

    FeedbackActivity$2(FeedbackActivity feedbackActivity) {
        this.this$0 = feedbackActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, v);
        try {
            // content is stored on the activity before the check, so the activity holds the latest
            // text even when the empty warning is shown.
            this.this$0.content = this.this$0.editTxt.getText().toString();
            // Only an exactly empty string is rejected; whitespace-only text still reaches
            // showDialog.
            if ("".equals(this.this$0.content)) {
                // Duration 0 is Toast.LENGTH_SHORT; the message asks the user to enter the
                // feedback content.
                Toast.makeText(this.this$0, "请输入您要反馈的信息内容！", 0).show();
            } else {
                this.this$0.showDialog();
            }
        } finally {
            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(makeJP);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
