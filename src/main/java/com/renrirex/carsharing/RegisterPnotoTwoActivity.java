/*
 * Second registration step: shows the phone number passed in, runs a resend countdown on the
 * action button, and either requests an SMS code or checks a typed 4-digit code with the server. A
 * java.util.Timer ticks once a second and hops to the UI thread to update the button and the
 * shared timeCount, while typing in the code field cancels the running tick task. On a successful
 * check it opens the next step: the phone-change screen when a non-empty "key" extra is present,
 * otherwise the next registration screen. When that step returns RESULT_OK, this screen passes the
 * result back and closes.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.rest.getSMSVerifyCodeRestClient;
import com.renrirex.carsharing.rest.identifySMSVerifyCodeRestClient;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.BaseBean;
import com.renrirex.isv.app.domain.IdentifySMSCodeBeanInput;
import com.renrirex.isv.app.domain.SMSVerifyBeanInput;
import com.renrirex.isv.app.domain.SMSVerifyBeanResult;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterPnotoTwoActivity extends Activity {
	
	/**
	 * Seconds left in the resend countdown; 60 means no countdown is running, which is the only
	 * state in which the action button does anything.
	 */
	private int timeCount = 60;
	private Button register_phono2_btn = null;
	
	private TimerTask timerTask;
	private Timer timer = new Timer();
	/**
	 * Set in onDestroy so a late SMS callback does not call startTimer on the cancelled Timer,
	 * where schedule would throw IllegalStateException.
	 */
	private boolean destroyed = false;
	private Handler handle = new Handler();
	
	private TextView register_phones_text;
	private RestApp app;
	
	private EditText register_validate_et;
	private String verifyCode = "";
	private String verifyCodeOK = "";
	private String phone = "";
	/**
	 * Non-empty only in the phone-change flow; it switches the title, the next activity and the
	 * extras sent back.
	 */
	private String key;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.register_phono2);
		
		this.app = (RestApp)this.getApplication();
		
		phone = this.getIntent().getStringExtra("phono");
		key = this.getIntent().getStringExtra("key");
		
		register_phono2_btn = (Button) this.findViewById(R.id.register_phono2_btn);
		register_phones_text = (TextView) this.findViewById(R.id.register_phones_text);
		register_phones_text.setText(phone);
		
		register_validate_et = (EditText) this.findViewById(R.id.register_validate_et);
		register_validate_et.addTextChangedListener(new EditTextWatcher());
		
		// Only the title text changes here; the rest of the flow branch is taken in the verify
		// callback and in onActivityResult.
		if(key!=null&&!key.equals("")){
			TextView title = (TextView) this.findViewById(R.id.register_phono2_title);
			title.setText("修改手机号");
		}
		
		// The countdown starts on entry, before any code is requested from this screen, so the
		// button stays locked for about the first minute.
		startTimer();
	}
	
	@Override
	protected void onDestroy() {
		destroyed = true;
		timer.cancel();
		super.onDestroy();
	}
	
	public void onActionClick(View v){
		switch (v.getId()){
		
		case R.id.register_phono_back:
			this.finish();
			break;
		case R.id.register_phono2_btn:
			// Presses during a countdown are ignored because timeCount stays below 60 until the
			// countdown ends or the user edits the code field.
			if (timeCount >= 60){
				// 校验输入
				if(verifyCode.length()==4){
					// Snapshot of the code at submit time; this is what gets forwarded to the next
					// activity, even if the field is edited while the request is in flight.
					this.verifyCodeOK = verifyCode;
					this.identifySMSVerifyCode(phone, verifyCode);
				}else if(verifyCode.length()==0){
					this.getSMSVerifyCode(phone);
				}else{
					Toast.makeText(getApplicationContext(), "验证码长度为4位", 2000).show();
				}
			}
			break;
		}
	}

	/**
	 * 短信验证码
	 * 
	 * @param phone
	 */
	private void getSMSVerifyCode(String phone) {
		SMSVerifyBeanInput request = new SMSVerifyBeanInput();
		request.setMobilePhone(phone);
		request.setType(2);
		
		getSMSVerifyCodeRestClient client = new getSMSVerifyCodeRestClient(this.app, this.handle);
		client.getSMSVerifyCode(request, new SMSVerifyCodeCallback(), this);
	}
	
	private void startTimer(){
		// Guard avoids scheduling onto the Timer that onDestroy cancelled.
		if (destroyed) {
			return;
		}
		// A fresh TimerTask is built each time because a cancelled TimerTask cannot be scheduled
		// again.
		timerTask = new TimerTask(){
			public void run(){
				
				runOnUiThread(new Runnable(){
					@Override
					public void run(){
						// Trace from 60: the first tick greys the button and shows 60, then later
						// ticks show 59 down to 0. After showing 0 the count is -1, so the next
						// tick resets it to 60, turns the button green and cancels the task, about
						// 61 seconds after the start.
						if (timeCount < 0){
							timeCount = 60;
							register_phono2_btn.setText("获取");
							register_phono2_btn.setBackgroundResource(R.drawable.btn_green);
							timerTask.cancel();
						}
						else{
							if(timeCount==60){
								register_phono2_btn.setBackgroundResource(R.drawable.btn_gray);
							}
							register_phono2_btn.setText("将于" + timeCount + "秒以后重发");
							timeCount--;
						}
					}
				});
				
			}
		};
				
		// 立即开始，每秒执行一次
		timer.schedule(timerTask,  0, 1000);
	}
	
	/**
	 * 验证验证码
	 * 
	 * @param phone
	 * @param verifyCode
	 */
	private void identifySMSVerifyCode(String phone, String verifyCode) {
		IdentifySMSCodeBeanInput request = new IdentifySMSCodeBeanInput();
		request.setMobilePhone(phone);
		request.setVerifyCode(verifyCode);
		// Uses the same type value 2 as the send request in getSMSVerifyCode.
		request.setType(2);
		
		identifySMSVerifyCodeRestClient client = new identifySMSVerifyCodeRestClient(this.app, this.handle);
		client.identifySMSVerifyCode(request, new identifySMSVerifyCodeCallback(), this);
	}
	
	class identifySMSVerifyCodeCallback implements RestCallback<BaseBean> {

		public identifySMSVerifyCodeCallback () {		
		}
		
		public void onException(String arg0, Object arg1) {
			Toast.makeText(getApplicationContext() , R.string.onexception, Toast.LENGTH_SHORT)
			.show();
		}

		public void onServiceDone(BaseBean arg0, Object arg1) {
			
			BaseBean response = (BaseBean) arg0;
			
			// 成功表示验证通过
			if (response.getStatus() == 0 ) {
				
				// 启动下一个页面
				Intent i = new Intent();
				
				// Extras differ by flow: the phone-change screen gets key, the phone as value and
				// the code, while the registration step gets the phone under "phono" and the code.
				if(key!=null&&!key.equals("")){
					i.setClass(RegisterPnotoTwoActivity.this, UserinfoUpdateActivity.class);
					i.putExtra("key", key);
					i.putExtra("value", phone);
					i.putExtra("smsVerifyCode", verifyCodeOK);
				} else {
					i.setClass(RegisterPnotoTwoActivity.this, RegisterPnotoThreeActivity.class);
					i.putExtra("phono", phone);
					i.putExtra("smsVerifyCode", verifyCodeOK);
				}
				
				// Request code 123 is matched in onActivityResult to unwind this screen when the
				// next one finishes with RESULT_OK.
				startActivityForResult(i, 123);
			} else {
				Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT)
				.show();
			}
		}
	}
	
	
	class SMSVerifyCodeCallback implements RestCallback<SMSVerifyBeanResult> {

		public SMSVerifyCodeCallback () {		
		}
		
		public void onException(String arg0, Object arg1) {
			Toast.makeText(getApplicationContext() , R.string.onexception, Toast.LENGTH_SHORT)
			.show();
		}

		public void onServiceDone(SMSVerifyBeanResult arg0, Object arg1) {
			
			SMSVerifyBeanResult response = (SMSVerifyBeanResult) arg0;
			
			// 发送成功后重新开始倒计时
			if (response.getStatus() == 0 ) {
				// Restarts the countdown only after the server accepts the send; with a non-zero
				// status the message is shown and the button stays usable.
				startTimer();
			} else {
				Toast.makeText(getApplicationContext(), response.getMessage() , Toast.LENGTH_SHORT)
				.show();
			}
		}
	}
	
	class EditTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			// Any edit stops the countdown and resets timeCount to 60 so the button can submit at
			// once.
			if (null != timerTask)	{
				timerTask.cancel();
				timeCount = 60;
			}
			verifyCode = register_validate_et.getText().toString();
			// Lengths 1 and 3 grey the button, 4 turns it green, and 0 restores the request label;
			// length 2 and lengths above 4 keep whatever style the previous length set.
			if(verifyCode.length() == 1){
				register_phono2_btn.setText("验证");
				register_phono2_btn.setBackgroundResource(R.drawable.btn_gray);
			}
			if(verifyCode.length() == 0){
				register_phono2_btn.setText("获取");
				register_phono2_btn.setBackgroundResource(R.drawable.btn_green);
			}
			if(verifyCode.length() == 4){
				register_phono2_btn.setText("验证");
				register_phono2_btn.setBackgroundResource(R.drawable.btn_green);
			}
			if(verifyCode.length() == 3){
				register_phono2_btn.setText("验证");
				register_phono2_btn.setBackgroundResource(R.drawable.btn_gray);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		
	}
	
	// 通过下一页面返回中触发的直接返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 123 && Activity.RESULT_OK == resultCode) {
			Intent intent = new Intent();
			// In the phone-change flow the next screen's "value" is forwarded to this screen's
			// caller; in registration an empty intent is returned.
			if(data!=null&&key!=null&&!key.equals("")){
				intent.putExtra("value", data.getStringExtra("value"));
			}
			setResult(Activity.RESULT_OK, intent);
			this.finish();
		}
	}
}
