/*
 * Item-click listener for the list in ActivityCenterActivity. Position 0 opens ShareUseActivity.
 * Any other position opens HelpRegisterActivate with the web URL and title from the matching
 * HuoDongBean in dataList, plus a page extra of main. Tracking wraps each click: the trace
 * engine's enter call comes first, and the aspect report and exit call sit in finally, so they run
 * even if starting an activity throws.
 */
package com.renrirex.carsharing.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renrirex.isv.app.domain.HuoDongBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.AdapterViewOnItemClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class ActivityCenterActivity$1 implements AdapterView.OnItemClickListener {
	/**
	 * Created once in the static block; each click combines it with the four arguments, boxing
	 * position and id through Conversions.
	 */
	private static JoinPoint.StaticPart itemClickJoinPoint = null;
	final ActivityCenterActivity activity;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("ActivityCenterActivity.java", ActivityCenterActivity$1.class);
		itemClickJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onItemClick", "com.renrirex.carsharing.ui.ActivityCenterActivity$1",
						"android.widget.AdapterView:android.view.View:int:long", "arg0:arg1:arg2:arg3", "", "void"), 63);
	}

	ActivityCenterActivity$1(ActivityCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(android.widget.AdapterView<?> arg0,
							android.view.View arg1, int arg2, long arg3) {
		NBSEventTraceEngine.onItemClickEnter(arg1, arg2, this);
		JoinPoint point = Factory.makeJP(itemClickJoinPoint, this, this,
				new Object[]{arg0, arg1, Conversions.intObject(arg2), Conversions.longObject(arg3)});
		try {
			// the first item is the share entry, the others are activities shifted by one
			if (arg2 == 0) {
				Intent intent = new Intent(activity, ShareUseActivity.class);
				activity.startActivity(intent);
			} else {
				Intent intent = new Intent(activity, HelpRegisterActivate.class);
				// Example: a tap at position 3 reads dataList index 2, so dataList must hold at
				// least as many entries as the tapped position or the lookup fails.
				intent.putExtra("pageUrl", ((HuoDongBean) activity.dataList.get((arg2 - 1)))
						.getWebUrl());
				intent.putExtra("activityTitle", ((HuoDongBean) activity.dataList.get((arg2 - 1)))
						.getActivityTitle());
				intent.putExtra("page", "main");
				activity.startActivity(intent);
			}
		} finally {
			AdapterViewOnItemClickListenerAspectj.aspectOf().onItemClickAOP(point);
			NBSEventTraceEngine.onItemClickExit();
		}
	}
}
