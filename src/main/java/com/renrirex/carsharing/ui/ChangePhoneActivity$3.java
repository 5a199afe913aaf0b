/*
 * Requests a verification code with smsType 0 when clicked. With an empty ed_phone it only shows a
 * long toast asking for the number. Otherwise it disables tvMsg, sets smsType and then calls
 * getSms, in that order. Unlike ChangePhoneActivity$4, it does not consult isSms before
 * requesting.
 */
package com.renrirex.carsharing.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class ChangePhoneActivity$3
  implements View.OnClickListener
{
  final ChangePhoneActivity this$0;

  ChangePhoneActivity$3(ChangePhoneActivity activity) {
    this.this$0 = activity;
  }

	@Override
	public void onClick(View view) {
		/**********NBS插桩代码开始**********/
		NBSEventTraceEngine.onClickEventEnter(view, this);
		JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
		try {
			if (TextUtils.isEmpty(this.this$0.ed_phone.getText().toString())) {
				Toast.makeText(this.this$0, "请输入手机号", 1).show();
			} else {
				// This listener never re-enables tvMsg, whereas ChangePhoneActivity$4 posts a
				// runnable to re-enable tvYuyin.
				this.this$0.tvMsg.setEnabled(false);
				this.this$0.smsType = 0;
				this.this$0.getSms();
			}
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
		Factory factory = new Factory("ChangePhoneActivity.java", ChangePhoneActivity$3.class);
		onClickJoinPoint= factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.renrirex.carsharing.ui.ChangePhoneActivity$3", "android.view.View", "v", "", "void"), 162);
	}
}
