/*
 * Closes CashPledgesItmsActivity by calling finish on the owning activity when the attached view
 * is clicked. The call sits inside try so that, even if finish throws, the finally block still
 * reports the click's join point to ViewOnClickListenerAspectj. The same finally block also closes
 * the NBSEventTraceEngine event opened on entry. The join point's static part is created once, in
 * the static initializer, before any click can arrive.
 */
package com.renrirex.carsharing.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class CashPledgesItmsActivity$3
  implements View.OnClickListener
{
  final CashPledgesItmsActivity this$0;

  CashPledgesItmsActivity$3(CashPledgesItmsActivity activity) {
    this.this$0 = activity;
  }

	@Override
	public void onClick(View view) {
		/**********NBS插桩代码开始**********/
		NBSEventTraceEngine.onClickEventEnter(view, this);
		JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
		try {
			this.this$0.finish();
		} finally {
			//AOP代码 start
			ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
			//AOP代码 end
			/**********NBS插桩代码开始**********/
			NBSEventTraceEngine.onClickEventExit();
			/**********NBS插桩代码结束********/
		}
	}

	private static JoinPoint.StaticPart onClickJoinPoint=null;
	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("CashPledgesItmsActivity.java", CashPledgesItmsActivity$3.class);
		onClickJoinPoint= factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.renrirex.carsharing.ui.CashPledgesItmsActivity$3", "android.view.View", "v", "", "void"), 106);
	}
}
