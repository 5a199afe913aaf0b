/*
 * Validates the change-phone form and sends the request when the submit view is clicked. The ID
 * number, new phone and verification code fields are checked in that order, and the first empty
 * one stops the click with a toast asking for it. Otherwise a ChangeSmsInput is filled from the
 * fields, the activity's nameStr and a device identifier. It is then sent through
 * ChangePhoneSmsClient, with ChangePhoneActivity$2$1 handling the reply. Click tracing wraps the
 * whole body, with the aspect report and trace exit in finally.
 */
package com.renrirex.carsharing.ui;

import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.renrirex.carsharing.rest.ChangePhoneSmsClient;
import com.renrirex.carsharing.utils.ComUtility;
import com.renrirex.carsharing.utils.Installation;
import com.renrirex.isv.app.domain.ChangeSmsInput;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class ChangePhoneActivity$2
  implements View.OnClickListener
{
  final ChangePhoneActivity this$0;

  ChangePhoneActivity$2(ChangePhoneActivity activity) {
    this.this$0 = activity;
  }

	@Override
	public void onClick(View view) {
		/**********NBS插桩代码开始**********/
		NBSEventTraceEngine.onClickEventEnter(view, this);
		JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
		try {
			if (TextUtils.isEmpty(this.this$0.ed_id.getText().toString())) {
				Toast.makeText(this.this$0, "请输入身份证号", 1).show();
			} else if (TextUtils.isEmpty(this.this$0.ed_phone.getText().toString())) {
				Toast.makeText(this.this$0, "请输入手机号", 1).show();
			} else if (TextUtils.isEmpty(this.this$0.edCheckMsg.getText().toString())) {
				Toast.makeText(this.this$0, "请输入验证码", 1).show();
			} else {
				ChangeSmsInput input = new ChangeSmsInput();
				input.setAuthId(this.this$0.ed_id.getText().toString());
				// nameStr is sent as the old number, while ed_phone supplies the new one.
				input.setMobilePhone(this.this$0.nameStr);
				input.setNewMobilePhone(this.this$0.ed_phone.getText().toString());
				input.setVerifyCode(this.this$0.edCheckMsg.getText().toString());
				// A failure reading the device id, for example a SecurityException without the
				// phone-state permission, is only logged. The request still goes out, but setImei
				// is never called, because setImei is the last step in both branches.
				try {
					TelephonyManager TelephonyMgr = (TelephonyManager) this.this$0.getSystemService("phone");
					String szImei = TelephonyMgr.getDeviceId();
					// without a device id, fall back to the MAC address plus the phone number
					if (ComUtility.objectToString(szImei).equals("")) {
						String MAC = Installation.getMac();
						input.setImei(MAC + this.this$0.nameStr);
					} else {
						input.setImei(szImei);
					}
				} catch (Exception e) {
					Log.e("login", "", e);
				}
				// The listener itself is passed as the tag; ChangePhoneActivity$2$1 receives it in
				// both callbacks but ignores it.
				new ChangePhoneSmsClient(this.this$0.app, this.this$0.handler).getSerivce(input,
						new ChangePhoneActivity$2$1(this), this);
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
		Factory factory = new Factory("ChangePhoneActivity.java", ChangePhoneActivity$2.class);
		onClickJoinPoint= factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.renrirex.carsharing.ui.ChangePhoneActivity$2", "android.view.View", "v", "", "void"), 98);
	}
}
