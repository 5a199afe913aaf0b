/*
 * Handles a click on the rl_item2 item of CashPledgesItmsActivity by opening
 * HighGradeDepositActivity with vehicleDeposit, vehicleMaxDeposit and vehicleDrawbackStatus as
 * extras. The item is disabled first. A CashPledgesItmsActivity$2$1 posted on handelr turns it
 * back on after 1500 ms, so a second tap in that window cannot launch the screen again. Click
 * tracing follows the same shape as the rl_item1 listener: enter before the body, then the aspect
 * report and the trace exit in finally.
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
class CashPledgesItmsActivity$2
  implements View.OnClickListener
{
  final CashPledgesItmsActivity this$0;

  CashPledgesItmsActivity$2(CashPledgesItmsActivity activity) {
    this.this$0 = activity;
  }

	@Override
	public void onClick(View view) {
		Intent intent;
		/**********NBS插桩代码开始**********/
		NBSEventTraceEngine.onClickEventEnter(view, this);
		JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
		try {
			// Only the posted CashPledgesItmsActivity$2$1 turns this back on; nothing else in this
			// listener does.
			this.this$0.rl_item2.setEnabled(false);
			intent = new Intent(this.this$0, HighGradeDepositActivity.class);
			intent.putExtra("vehicleDeposit", this.this$0.vehicleDeposit);
			intent.putExtra("vehicleMaxDeposit", this.this$0.vehicleMaxDeposit);
			intent.putExtra("vehicleDrawbackStatus", this.this$0.vehicleDrawbackStatus);
			this.this$0.startActivity(intent);
			// re-enable the item after a short delay to block repeated clicks
			this.this$0.handelr.postDelayed(new CashPledgesItmsActivity$2$1(this), 1500L);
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
		Factory factory = new Factory("CashPledgesItmsActivity.java", CashPledgesItmsActivity$2.class);
		onClickJoinPoint= factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.renrirex.carsharing.ui.CashPledgesItmsActivity$2", "android.view.View", "v", "", "void"), 88);
	}
}
