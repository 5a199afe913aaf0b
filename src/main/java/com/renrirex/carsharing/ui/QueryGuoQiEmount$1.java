/*
 * Closes the owning QueryGuoQiEmount activity on click, wrapped in click tracking. It enters the
 * trace engine, builds a join point from a class-wide static part and calls finish, then always
 * notifies the click aspect and exits the trace.
 */
package com.renrirex.carsharing.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class QueryGuoQiEmount$1 implements View.OnClickListener {
   /**
    * Set once in the static initializer before any instance exists, so every onClick can pass it
    * to makeJP.
    */
   private static JoinPoint.StaticPart ajc$tjp_0 = null;
   final QueryGuoQiEmount activity;

   static {
      ajc$preClinit();
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("QueryGuoQiEmount.java", QueryGuoQiEmount$1.class);
      ajc$tjp_0 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "com.renrirex.carsharing.ui.QueryGuoQiEmount$1",
            "android.view.View", "arg0", "", "void"), 51);
   }

   QueryGuoQiEmount$1(QueryGuoQiEmount activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      try {
         NBSEventTraceEngine.onClickEventEnter(view, this);
         JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
         try {
            this.activity.finish();
         } finally {
            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
            NBSEventTraceEngine.onClickEventExit();
         }
      } catch (Throwable undeclared$) {
         // Any Throwable from the body or the tracking calls is rethrown as it is, not wrapped,
         // because rethrow$ only casts it.
         throw rethrow$(undeclared$);
      }
   }

   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
