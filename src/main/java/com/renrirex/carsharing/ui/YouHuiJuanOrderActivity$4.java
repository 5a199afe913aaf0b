/*
 * Item-click listener for the coupon list in YouHuiJuanOrderActivity. The clicked position indexes
 * activity.order_youhuijuan, and that coupon's sequence, type name and after-amount are returned
 * with result code 21 before the activity finishes. Codes 22 and 23 from the other listeners carry
 * the unused marker instead, so a caller can branch on the code alone. NBS item-click tracing and
 * the Sensors item-click aspect wrap the body, the aspect in finally.
 */
package com.renrirex.carsharing.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.AdapterViewOnItemClickListenerAspectj;
import com.tencent.bugly.crashreport.BuglyLog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class YouHuiJuanOrderActivity$4
        implements
        AdapterView.OnItemClickListener {
    final YouHuiJuanOrderActivity activity;
    private static JoinPoint.StaticPart staticPart = null;
    static {
        initStaticPart();
    }


    private static void initStaticPart() {
        Factory factory = new Factory(
                "YouHuiJuanOrderActivity.java",
                YouHuiJuanOrderActivity$4.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                        "com.renrirex.carsharing.ui.YouHuiJuanOrderActivity$4",
                        "android.widget.AdapterView:android.view.View:int:long", "arg0:arg1:arg2:arg3",
                        "", "void"), 118);
    }
    YouHuiJuanOrderActivity$4(YouHuiJuanOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview,
                            View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Conversions boxes the int and long arguments so all four parameters fit the join point's
        // Object array, matching the four-part signature in the static part.
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this,
                new Object[]{adapterview,view,Conversions.intObject(position),Conversions.longObject(id)});
        try {
            Intent i = new Intent();
            // position must be within order_youhuijuan's size; an out-of-range index throws here,
            // no result is set, and the finally block still reports the click.
            i.putExtra("CouponSeq",
                    activity.order_youhuijuan.get(position)
                            .getCouponSeq());
            i.putExtra("TypeName",
                    activity.order_youhuijuan.get(position)
                            .getTypeName());
            i.putExtra("AfterAmount",activity.order_youhuijuan.get(position).getAfterAmount());
            BuglyLog.e("youhuijuan",activity.order_youhuijuan.get(position)
                    .getCouponSeq() + "");
            activity.setResult(21, i);
            BuglyLog.e("resultCode","21");
            activity.finish();
        } finally {
            AdapterViewOnItemClickListenerAspectj.aspectOf().onItemClickAOP(joinPoint);
            NBSEventTraceEngine.onItemClickExit();
        }
    }

}
