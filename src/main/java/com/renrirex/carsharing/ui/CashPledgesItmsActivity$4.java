/*
 * Finishes CashPledgesItmsActivity when its view is clicked, with the same behaviour as
 * CashPledgesItmsActivity$3 but bound to a different view. The finish call is wrapped so that the
 * ViewOnClickListenerAspectj report and the NBSEventTraceEngine exit in finally always run after
 * the enter call. The static join point used for the report is prepared once when the class loads.
 */
package com.renrirex.carsharing.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class CashPledgesItmsActivity$4
  implements View.OnClickListener
{
  final CashPledgesItmsActivity this$0;

  CashPledgesItmsActivity$4(CashPledgesItmsActivity activity) {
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
		Factory factory = new Factory("CashPledgesItmsActivity.java", CashPledgesItmsActivity$4.class);
		onClickJoinPoint= factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.renrirex.carsharing.ui.CashPledgesItmsActivity$4", "android.view.View", "v", "", "void"), 113);
	}
}
