/*
 * Click listener that ends YouHuiJuanOrderActivity with result code 23, returning the "unused"
 * marker and the activity's amount. The body sits between the NBS trace enter and exit calls, and
 * the finally block hands the join point to the Sensors click aspect, so tracking still fires if
 * setResult or finish throws.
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
class YouHuiJuanOrderActivity$2 implements View.OnClickListener {
    final YouHuiJuanOrderActivity activity;
    private static JoinPoint.StaticPart staticPart = null;
    static {
        initStaticPart();
    }
    private static void initStaticPart() {
        Factory factory = new Factory(
                "YouHuiJuanOrderActivity.java",
                YouHuiJuanOrderActivity$2.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.renrirex.carsharing.ui.YouHuiJuanOrderActivity$2",
                        "android.view.View", "arg0", "", "void"),
                90);
    }
    YouHuiJuanOrderActivity$2(YouHuiJuanOrderActivity activity) {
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
            // setResult must come before finish, otherwise the caller receives the cancelled
            // result without this intent.
            activity.setResult(23, i);
            activity.finish();
        } finally {
            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
