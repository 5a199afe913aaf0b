/*
 * Hands the tapped city back as ChooseCityActivity's result. The row's tag is read as a
 * ChooseCityActivity.ViewHolder, and its areaCitys value is stored in the activity's city field.
 * That value is put as the "city" extra on the activity's own launch intent, which is returned
 * with result -1 (RESULT_OK) before the activity finishes. The item click is traced by
 * NBSEventTraceEngine and reported to AdapterViewOnItemClickListenerAspectj in a finally block.
 */
package com.renrirex.carsharing.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.AdapterViewOnItemClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class ChooseCityActivity$1
  implements AdapterView.OnItemClickListener
{
  final ChooseCityActivity this$0;

  ChooseCityActivity$1(ChooseCityActivity activity) {
    this.this$0 = activity;
  }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		/**********NBS插桩代码开始**********/
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// position and id are boxed through Conversions so the join point carries all four
		// arguments as objects.
		JoinPoint point = Factory.makeJP(onItemClickJoinPoint, this, this,
				new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
		try {
			// Every row view must carry a ViewHolder tag, otherwise the cast or field read throws
			// before a result is set.
			this.this$0.city = ((ChooseCityActivity.ViewHolder) view.getTag()).areaCitys;
			Intent intent = this.this$0.getIntent();
			intent.putExtra("city", this.this$0.city);
			this.this$0.setResult(-1, intent);
			this.this$0.finish();
		} finally {
			//AOP代码 start
			AdapterViewOnItemClickListenerAspectj.aspectOf().onItemClickAOP(point);
			//AOP代码 end
			/**********NBS插桩代码开始**********/
			NBSEventTraceEngine.onItemClickExit();
			/**********NBS插桩代码结束********/
		}
	}

	private static JoinPoint.StaticPart onItemClickJoinPoint=null;
	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("ChooseCityActivity.java", ChooseCityActivity$1.class);
		onItemClickJoinPoint= factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.renrirex.carsharing.ui.ChooseCityActivity$1", "android.widget.AdapterView:android.view.View:int:long", "parent:v:position:id", "", "void"), 61);
	}
}
