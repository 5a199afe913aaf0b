/*
 * Click listener that ends YouHuiJuanOrderActivity with result code 22. It returns the same
 * "unused" marker and amount as the code-23 listener, plus the activity's fee under "final".
 * Tracing wraps the body as in the other listeners: NBS enter before, and the Sensors click aspect
 * and NBS exit in finally.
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
class YouHuiJuanOrderActivity$3 implements View.OnClickListener {
    final YouHuiJuanOrderActivity activity;

    private static JoinPoint.StaticPart staticPart = null;
    static {
        initStaticPart();
    }
    private static void initStaticPart() {
        Factory factory = new Factory(
                "YouHuiJuanOrderActivity.java",
                YouHuiJuanOrderActivity$3.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.renrirex.carsharing.ui.YouHuiJuanOrderActivity$3",
                        "android.view.View", "arg0", "", "void"),
                103);
    }
    YouHuiJuanOrderActivity$3(YouHuiJuanOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        NBSEventTraceEngine.onClickEventEnter(arg0, this);
        JoinPoint joinPoint = Factory
                .makeJP(staticPart, this, this, arg0);
        try {
            Intent i = new Intent();
            i.putExtra("unused", "不使用");
            i.putExtra("amount",activity.amount);
            // This extra is what separates this result from code 23; a caller handling 22 can read
            // "final", while one handling 23 finds no such extra.
            i.putExtra("final",activity.fee);
            // The result is set before finish so it is delivered when the activity closes.
            activity.setResult(22, i);
            activity.finish();
        } finally {
            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
