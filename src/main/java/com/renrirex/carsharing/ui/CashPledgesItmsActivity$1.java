/*
 * Handles a click on the rl_item1 item of CashPledgesItmsActivity by opening DepositActivity with
 * the activity's deposit, maxDeposit and drawbackStatus as extras. The item is disabled before the
 * launch. A CashPledgesItmsActivity$1$1 posted on the activity's handelr re-enables it 1500 ms
 * later, so taps in that window do nothing. Each click is bracketed by NBSEventTraceEngine enter
 * and exit calls. The static join point built at class load is reported to
 * ViewOnClickListenerAspectj in a finally block, so it is reported even when the body throws.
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
class CashPledgesItmsActivity$1
  implements View.OnClickListener
{
  final CashPledgesItmsActivity this$0;

  CashPledgesItmsActivity$1(CashPledgesItmsActivity activity) {
    this.this$0 = activity;
  }

  @Override
  public void onClick(View view)
  {
	    Intent intent;
	    /**********NBS插桩代码开始**********/
	    NBSEventTraceEngine.onClickEventEnter(view, this);
	    // Built before the try so the finally block always has a join point to report.
	    JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
		try {
	    	this.this$0.rl_item1.setEnabled(false);
	    	intent = new Intent(this.this$0, DepositActivity.class);
	        intent.putExtra("deposit", this.this$0.deposit);
	        intent.putExtra("maxDeposit", this.this$0.maxDeposit);
	        intent.putExtra("drawbackStatus", this.this$0.drawbackStatus);
	        this.this$0.startActivity(intent);
	        // re-enable the item after a short delay to block repeated clicks
	        this.this$0.handelr.postDelayed(new CashPledgesItmsActivity$1$1(this), 1500L);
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
		// Describes onClick as a method-execution join point so the click aspect can tell which
		// listener fired.
		Factory factory = new Factory("CashPledgesItmsActivity.java", CashPledgesItmsActivity$1.class);
		onClickJoinPoint= factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.renrirex.carsharing.ui.CashPledgesItmsActivity$1", "android.view.View", "v", "", "void"), 70);
	}
}
