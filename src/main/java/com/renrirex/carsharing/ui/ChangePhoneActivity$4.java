/*
 * Requests a verification code with smsType 1 when clicked, after two guards checked in order. An
 * empty ed_phone gives a toast asking for the number. A true isSms flag gives a short toast saying
 * a code cannot be requested again within a minute. When both pass, tvYuyin is disabled and a
 * ChangePhoneActivity$4$1 is posted on the activity's handler to re-enable it after 2000 ms. Then
 * smsType is set before getSms is called.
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
class ChangePhoneActivity$4
  implements View.OnClickListener
{
  /**
   * Named activity rather than this$0, so ChangePhoneActivity$4$1 reaches it as this$0.activity.
   */
  final ChangePhoneActivity activity;

  ChangePhoneActivity$4(ChangePhoneActivity activity) {
    this.activity = activity;
  }

	@Override
	public void onClick(View view) {
		/**********NBS插桩代码开始**********/
		NBSEventTraceEngine.onClickEventEnter(view, this);
		JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
		try {
			if (TextUtils.isEmpty(this.activity.ed_phone.getText().toString())) {
				Toast.makeText(this.activity, "请输入手机号", 1).show();
			} else if (this.activity.isSms) {
				Toast.makeText(this.activity, "一分钟内不可重复获取验证码", 0).show();
			} else {
				this.activity.tvYuyin.setEnabled(false);
				this.activity.handler.postDelayed(new ChangePhoneActivity$4$1(this), 2000L);
				this.activity.smsType = 1;
				this.activity.getSms();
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
		Factory factory = new Factory("ChangePhoneActivity.java", ChangePhoneActivity$4.class);
		onClickJoinPoint= factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.renrirex.carsharing.ui.ChangePhoneActivity$4", "android.view.View", "v", "", "void"), 174);
	}
}
