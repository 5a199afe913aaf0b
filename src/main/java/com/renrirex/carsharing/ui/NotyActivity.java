/*
 * Shows the activity_noty layout and closes the screen when the help_shuoming_cancel view is
 * clicked. The anonymous click listener builds its own join-point static part when it is created.
 * On a click it enters the trace engine, calls finish on the enclosing activity, and in a finally
 * block notifies the click aspect and the trace exit.
 */
package com.renrirex.carsharing.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class NotyActivity extends Activity {
	private TextView help_title;
	private LinearLayout help_shuoming_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_noty);
		help_title = (TextView) findViewById(R.id.help_title);
		help_shuoming_cancel = (LinearLayout) findViewById(R.id.help_shuoming_cancel);
		help_shuoming_cancel.setOnClickListener(new View.OnClickListener() {
			// Built from the listener's own runtime class as each listener is constructed, so
			// every listener instance holds its own descriptor instead of sharing a static one.
			private final JoinPoint.StaticPart ajc$tjp_0 = makeStaticPart();

			private JoinPoint.StaticPart makeStaticPart() {
				Factory factory = new Factory("NotyActivity.java", getClass());
				return factory.makeSJP("method-execution",
						factory.makeMethodSig("1", "onClick", "com.renrirex.carsharing.ui.NotyActivity$1",
						"android.view.View", "v", "", "void"), 26);
			}

			@Override
			public void onClick(View view) {
				try {
					NBSEventTraceEngine.onClickEventEnter(view, this);
					JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
					try {
						// This finish belongs to the enclosing NotyActivity, since the anonymous
						// listener has no finish of its own.
						finish();
					} finally {
						ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
						NBSEventTraceEngine.onClickEventExit();
					}
				} catch (Throwable undeclared$) {
					throw rethrow$(undeclared$);
				}
			}

			private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
				throw (T) thrown;
			}
		});

	}
}
