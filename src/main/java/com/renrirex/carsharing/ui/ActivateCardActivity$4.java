/*
 * Instrumented click listener for the activation action. It calls the activity's activationCardNo
 * only when all three flags set by the watchers ActivateCardActivity$1 to $3 are true, so a click
 * with the card number, auth id or phone empty does nothing beyond the tracking calls.
 */
package com.renrirex.carsharing.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class ActivateCardActivity$4 implements View.OnClickListener {
	private static JoinPoint.StaticPart clickJoinPoint = null;
	final ActivateCardActivity activity;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("ActivateCardActivity.java", ActivateCardActivity$4.class);
		clickJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.renrirex.carsharing.ui.ActivateCardActivity$4",
						"android.view.View", "v", "", "void"), 184);
	}

	ActivateCardActivity$4(ActivateCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(android.view.View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v);
		try {
			// Example: with the card number and phone filled but the auth id cleared, isAuthIdText
			// is false and the click is ignored.
			if (activity.isCardNotxt && activity.isAuthIdText && activity.isPhoneText) {
				activity.activationCardNo();
			}
		} finally {
			ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
			NBSEventTraceEngine.onClickEventExit();
		}
	}
}
