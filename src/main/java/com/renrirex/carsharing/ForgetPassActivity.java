/*
 * Resets a forgotten password using an SMS verification code. onAction handles both buttons. The
 * send button validates the phone number and requests a code of type 1. Once that request
 * succeeds, a Timer task counts down on the send label once per second, and resends stay blocked
 * until the count runs out. The confirm button checks that all fields are filled and that the two
 * passwords match, then submits phone, code and new password. The flag and timeCount fields are
 * shared by onAction, the SMS callback and the timer task, which runs its updates on the UI
 * thread. onDestroy cancels and clears the Timer.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.rest.FindPasswordRestClient;
import com.renrirex.carsharing.rest.getSMSVerifyCodeRestClient;
import com.renrirex.carsharing.utils.SysApplication;
import com.renrirex.carsharing.utils.Tools;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.BaseBean;
import com.renrirex.isv.app.domain.FindPasswordBeanInput;
import com.renrirex.isv.app.domain.SMSVerifyBeanInput;
import com.renrirex.isv.app.domain.SMSVerifyBeanResult;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPassActivity extends Activity {
		private RestApp app;
		private EditText forget_passWord_phoneTxt, forget_smsCodeTxt,
				forget_passWord_pass0Txt, forget_passWord_pass1Txt;

		private TextView check_forget_sms_time;
		private TimerTask timerTask;
		private Handler handler = new Handler();
		/**
		 * Holds the seconds left in the resend countdown. The value 60 means no countdown is
		 * running, and a send is only allowed in that state.
		 */
		private int timeCount = 60;
		private Timer timer = new Timer();
		/**
		 * Set to false while an SMS request is in flight. Both SMS callback paths set it back to
		 * true, so a failed request does not block later sends.
		 */
		private Boolean flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pass);
		SysApplication.getInstance().addActivity(this);

		app = (RestApp) this.getApplication();
		check_forget_sms_time = (TextView) this.findViewById(R.id.check_forget_sms_time);

		forget_passWord_phoneTxt = (EditText) this.findViewById(R.id.forget_passWord_phoneTxt);
		forget_smsCodeTxt = (EditText) this.findViewById(R.id.forget_smsCodeTxt);
		forget_passWord_pass0Txt = (EditText) this.findViewById(R.id.forget_passWord_pass0Txt);
		forget_passWord_pass1Txt = (EditText) this.findViewById(R.id.forget_passWord_pass1Txt);
		LinearLayout linearBackBtn = (LinearLayout) this.findViewById(R.id.forget_linearModityPass_cancel);
		linearBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ForgetPassActivity.this.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops any running countdown task. Setting timer to null makes a callback that
		// arrives after this point skip scheduling, because onServiceDone checks timer before
		// using it.
		timer.cancel();
		timer = null;
		super.onDestroy();
	}

	public void onAction(View v) {
                 // All four inputs are read and trimmed on every click, whichever button was
                 // pressed.
                 String mobilePhone=forget_passWord_phoneTxt.getText().toString().trim();
                 String newPassWord=forget_passWord_pass0Txt.getText().toString().trim();
                 String verifyCode=forget_smsCodeTxt.getText().toString().trim();
                 String confirmPassWord=forget_passWord_pass1Txt.getText().toString().trim();
		switch (v.getId()) {
		case R.id.forget_sms_send_layout:

			if (Tools.isMobileNO(mobilePhone)) {
				// A send is refused while a request is pending or a countdown runs. For example, a
				// click when timeCount is 45 only shows the wait toast.
				if (flag && timeCount == 60) {
					flag = false;
					// Any earlier countdown task is cancelled before the new request, so two tasks
					// never decrement timeCount together.
					if (timerTask != null) {
						timerTask.cancel();
					}
					check_forget_sms_time.setText("发送");
					getSMSVerifyCode(mobilePhone);

				} else {
					Toast.makeText(getApplicationContext(), "正在发送中，请耐心等待...", 2000).show();
				}

			} else {
				// The phone number failed Tools.isMobileNO. The message tells an empty field apart
				// from a malformed number.
				if ("".equals(mobilePhone)) {
					Toast.makeText(getApplicationContext(), "请输入手机号码！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.forget_passWord_confirm:
			if ("".equals(mobilePhone)) {
				Toast.makeText(getApplicationContext(), "请输入手机号码!", Toast.LENGTH_SHORT).show();
			} else if ("".equals(verifyCode)) {
				Toast.makeText(getApplicationContext(), "请输入手机验证码!", Toast.LENGTH_SHORT).show();
			} else if ("".equals(newPassWord)) {
				Toast.makeText(getApplicationContext(), "请输入您的新密码!",
				Toast.LENGTH_SHORT).show();
			} else if ("".equals(confirmPassWord)) {
				Toast.makeText(getApplicationContext(), "请确认您的新密码!",	Toast.LENGTH_SHORT).show();
			} else if (!newPassWord.equals(confirmPassWord)) {
				Toast.makeText(getApplicationContext(), "您两次输入的密码不一致，请重新输入！",
				Toast.LENGTH_SHORT).show();
				forget_passWord_pass0Txt.setText("");
			} else {
				findPass(mobilePhone, verifyCode, newPassWord);
			}
			break;

		}

	}

	// 获取手机验证码 Rest服务
	private void getSMSVerifyCode(String mobilePhone) {

		SMSVerifyBeanInput inputBean = new SMSVerifyBeanInput();
		inputBean.setMobilePhone(mobilePhone);
		inputBean.setType(1); // “1”表示找回密码
		getSMSVerifyCodeRestClient smsVerifyCodeRestClient = new getSMSVerifyCodeRestClient(
				app, handler);
		smsVerifyCodeRestClient.getSMSVerifyCode(inputBean,
				new SMSVerifyCodeCallback(), this);
	}

	// 获取手机验证码回调
	class SMSVerifyCodeCallback implements RestCallback<SMSVerifyBeanResult> {
		@Override
		public void onException(String message, Object obj) {
			flag = true;
			Toast.makeText(getApplicationContext(), R.string.onexception,
					Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onServiceDone(SMSVerifyBeanResult arg0, Object arg1) {
			flag = true;

			// The countdown starts only when the status is 0 and the activity has not been
			// destroyed.
			if (arg0.getStatus() == 0 && timer != null) {
				// 每秒刷新一次重发倒计时
				timerTask = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// The first tick runs at once and shows 60, then each tick shows
								// the count and decrements it. After the tick that shows 0, the
								// next tick sees -1. That tick resets the label, restores 60 and
								// cancels the task, so resends are blocked for about 61 seconds.
								if (timeCount < 0) {
									check_forget_sms_time.setText("发送");
									timeCount = 60;
									timerTask.cancel();
								} else {
									check_forget_sms_time.setText("重发(" + timeCount	+ "秒)");
									timeCount--;
								}
							}
						});
					}
				};
				timer.schedule(timerTask, 0, 1000);
			}
			// A status of 1 opens LoginActivity with skipLogin set to true. This activity is not
			// finished, so it stays underneath.
			if (arg0.getStatus() == 1) {
				// 返回登录页面
				Intent intent = new Intent();
				intent.setClass(ForgetPassActivity.this, LoginActivity.class);
				intent.putExtra("skipLogin", true);
				ForgetPassActivity.this.startActivity(intent);
			}
			// Any non-empty server message is shown, whatever the status, including after a
			// success.
			if (arg0.getMessage()!=null && !arg0.getMessage().equals("")) {
				Toast.makeText(getApplicationContext(),arg0.getMessage(),
				Toast.LENGTH_SHORT).show();
			}
		}

	}

	// 提交找回密码 Rest服务
	private void findPass(String mobilePhone, String verifyCode,
			String newPassword) {

		FindPasswordBeanInput inputbean = new FindPasswordBeanInput();
		inputbean.setMobilePhone(mobilePhone);
		inputbean.setVerifyCode(verifyCode);
		inputbean.setNewPassword(newPassword);

		FindPasswordRestClient findPasswordRestClient = new FindPasswordRestClient(
				app, handler);
		findPasswordRestClient.findPassword(inputbean, new findPasswordCallback(),
				this);
	}

	private class findPasswordCallback implements RestCallback<BaseBean> {

		@Override
		public void onException(String string, Object obj) {
			Toast.makeText(ForgetPassActivity.this, R.string.onexception,Toast.LENGTH_LONG).show();
		}

		@Override
		public void onServiceDone(BaseBean arg0, Object arg1) {

			// Only -1 counts as failure. Every other status opens the success dialog.
			if (arg0.getStatus() == -1) {// 状态码为-1表示失败
				Log.d("找回密码", "回调函数失败!");
				Toast.makeText(ForgetPassActivity.this, arg0.getMessage(),
				Toast.LENGTH_SHORT).show();
			} else {// 0表示成功

				AlertDialog.Builder builder = new AlertDialog.Builder(ForgetPassActivity.this);
				builder.setMessage("找回密码成功,请重新登录！");
				builder.setTitle("提示");
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ForgetPassActivity.this.finish();
							}
						});
				// The dialog cannot be dismissed by touching outside it or pressing back. Its only
				// button closes the screen so the user can log in again.
				builder.setCancelable(false);
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}

}
