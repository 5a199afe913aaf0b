/*
 * Click listener that asks for version information. It builds a VersionBean with app type 1 and
 * creates a GetVersionRestClient from the activity's app and handle fields. It then passes the
 * bean, a new GetVersionsRestClient of the activity and this listener to getVersion. The trace
 * engine's enter call comes first, and the aspect report and exit call sit in finally, so both run
 * even if the request setup throws.
 */
package com.renrirex.carsharing.ui;

import android.view.View;

import com.renrirex.carsharing.rest.GetVersionRestClient;
import com.renrirex.isv.app.domain.VersionBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class AboutVersionActivity$3 implements View.OnClickListener {
	private static JoinPoint.StaticPart clickJoinPoint = null;
	final AboutVersionActivity activity;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("AboutVersionActivity.java", AboutVersionActivity$3.class);
		clickJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.renrirex.carsharing.ui.AboutVersionActivity$3",
						"android.view.View", "v", "", "void"), 80);
	}

	AboutVersionActivity$3(AboutVersionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(android.view.View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v);
		try {
			VersionBean bean = new VersionBean();
			bean.setAppType(1);
			GetVersionRestClient restClient = new GetVersionRestClient(activity.app,activity.handle);
			// activity.new creates the GetVersionsRestClient as an inner-class instance bound to
			// this same activity rather than to a fresh one.
			restClient.getVersion(bean, activity.new GetVersionsRestClient(), this);
		} finally {
			ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
			NBSEventTraceEngine.onClickEventExit();
		}
	}
}
