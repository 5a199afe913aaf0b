/*
 * Click listener for YouHuiJuanOrderActivity that opens HelpRegisterActivate, passing a title and
 * a relative help page path as extras. Each click is wrapped by two tracers. The NBS trace engine
 * is entered first. An AspectJ join point, built from the class-wide static part, is handed to the
 * Sensors click aspect in the finally block along with the NBS exit, so both still run if starting
 * the activity throws.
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
class YouHuiJuanOrderActivity$1 implements View.OnClickListener {
    final YouHuiJuanOrderActivity activity;

    YouHuiJuanOrderActivity$1(YouHuiJuanOrderActivity activity) {
        this.activity = activity;
    }
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    static {
        ajc$preClinit();
    }

    /**
     * Runs once from the static initializer; the static part describes the onClick signature and
     * is reused to build a fresh join point on every click.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("YouHuiJuanOrderActivity.java",
                YouHuiJuanOrderActivity$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.renrirex.carsharing.ui.YouHuiJuanOrderActivity$1",
                        "android.view.View", "arg0", "", "void"),
                76);
    }

    @Override
    public void onClick(View arg0) {
        NBSEventTraceEngine.onClickEventEnter(arg0, this);
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this,
                arg0);
        try {
            Intent intent = new Intent();
            intent.putExtra("title", "使用规则");
            intent.putExtra("pageUrl", "help/coupon_rule.html");
            intent.setClass(activity, HelpRegisterActivate.class);
            activity.startActivity(intent);
        } finally {
            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
