/*
 * Click listener that finishes the AboutVersionActivity it was built with. Its static block
 * prepares a single AspectJ static join point for onClick once per class. Each click then creates
 * a join point for the clicked view and calls finish. In finally it reports to the click aspect
 * and ends the trace engine's event, so tracking completes even if finish throws.
 */
package com.renrirex.carsharing.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class AboutVersionActivity$2 implements View.OnClickListener {
	private static JoinPoint.StaticPart clickJoinPoint = null;
	final AboutVersionActivity activity;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("AboutVersionActivity.java", AboutVersionActivity$2.class);
		clickJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.renrirex.carsharing.ui.AboutVersionActivity$2",
						"android.view.View", "v", "", "void"), 71);
	}

	AboutVersionActivity$2(AboutVersionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(android.view.View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v);
		try {
			activity.finish();
		} finally {
			ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
			NBSEventTraceEngine.onClickEventExit();
		}
	}
}
