/*
 * Shows a login screen that prefills the user name and password saved in the "count" preferences,
 * checks that both fields are filled in, and sends a LoginInput through LoginRestClient, whose
 * reply goes to LoginCallback. On success the callback saves the token and account fields back to
 * the preferences, sets push tags from the auth id, and clears the local order table when a
 * different user has logged in. It then picks the next screen from the status and from the "mark"
 * and "skipLogin" intent extras. If a token is stored at startup, onCreate logs that session out
 * and logs straight back in, unless both extras are set.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.renrirex.carsharing.dal.OrderListHelper;
import com.renrirex.carsharing.rest.LoginOutRestClient;
import com.renrirex.carsharing.rest.LoginRestClient;
import com.renrirex.carsharing.utils.Field;
import com.renrirex.carsharing.utils.SysApplication;
import com.renrirex.carsharing.utils.Tools;
import com.renrirex.charging.message.push.Utils;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.imap.rest.domain.SessionObject;
import com.renrirex.isv.app.domain.LoginBean;
import com.renrirex.isv.app.domain.LoginInput;

import java.util.List;

/**
 * 登录界面
 */
public class LoginActivity extends Activity {
	EditText userName, password;
	RestApp app;
	/** 用户名 */
	String nameStr;
	/** 密码 */
	String passStr;
	/*****
	 * 登录令牌
	 */
	private String token;
	/** 判断从哪个Activity打开 */
	String mark;
	/** 支持登录跳过功能 */
	private boolean skipLogin = false;

	/**
	 * Set by login() and reset to null by each callback path after dismissing, so a later null
	 * check skips a second dismiss.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * Created along with the activity and passed to both rest clients.
	 */
	private Handler handle = new Handler();
	/**
	 * Holds the user name as loaded at startup; onServiceDone compares it with the name just used
	 * to decide whether to clear the order table.
	 */
	private String strUserName = "";
	private String strPassWord = "";

	private SharedPreferences preferences;
	/**
	 * 根据分辨率设置文本大小
	 */
	private void adjustFont() {
		// A scale of 0 means Field has not been set yet, so the stored "scale" is used, or 0.6 if
		// none is stored; in that case each field's text size is Field.size50 * 0.6 pixels.
		float fac = Field.getScale();
		if (fac == 0) {
			fac = preferences.getFloat("scale", 0.6f);
			Field.setScale(fac);
		}
		userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Field.size50 * fac);
		password.setTextSize(TypedValue.COMPLEX_UNIT_PX, Field.size50 * fac);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		SysApplication.getInstance().addActivity(this);
		this.app = ((RestApp) getApplication());
		userName = (EditText) findViewById(R.id.userName);
		password = (EditText) findViewById(R.id.password);
		// Pressing Done on the keyboard runs the same checks as tapping the login button;
		// returning false leaves the default editor handling in place.
		password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					new onActionClick().onClick(findViewById(R.id.loginBtn));
				}
				return false;
			}
		});
		preferences = LoginActivity.this.getSharedPreferences("count",
				Context.MODE_PRIVATE);
		 token = preferences.getString("token", "");
		if (preferences != null) {
			strUserName = preferences.getString("userName", "");
			strPassWord = preferences.getString("passWord", "");
			userName.setText(strUserName);
			password.setText(strPassWord);
		}

		adjustFont();
		Button loginBtn = ((Button) findViewById(R.id.loginBtn));
		// Runs after adjustFont, so any scale restored from preferences is already in Field.
		Tools.setViewSize(972, 170, Field.getScale(), loginBtn);
		/**
		 * 判断该activtiy被哪个页面打开
		 */
		Intent intent = this.getIntent();
		this.mark = intent.getStringExtra("mark");
		/** 跳过登录标识 */
		this.skipLogin = intent.getBooleanExtra("skipLogin", false);
		
		// Opening with both a mark and skipLogin leaves the stored session alone; otherwise a
		// saved token causes a logout followed by an immediate login with the prefilled fields.
		if(this.mark!=null&&skipLogin){
			//刚跳入不自动登出
		}else if(!token.equals("")){
		loginOut();}
		loginBtn.setOnClickListener(new onActionClick());
		findViewById(R.id.loginSkip).setOnClickListener(new onActionClick());
		findViewById(R.id.forgetPass_layout).setOnClickListener(
				new onActionClick());
		findViewById(R.id.login_register_btn).setOnClickListener(
				new onActionClick());
	}

	/**
	 * 按钮点击事件
	 */
	class onActionClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.loginBtn: {
				// Empty fields are rejected with a toast before any request is sent; the user name
				// is checked first.
				if ("".equals(userName.getText().toString())) {
					Toast.makeText(LoginActivity.this, "请输入用户名", Toast.LENGTH_SHORT)
							.show();
				} else if ("".equals(password.getText().toString())) {

					Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT)
							.show();
				} else {
					login();
				}

				break;
			}
			case R.id.forgetPass_layout: {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, ForgetPassActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.login_register_btn:
				Intent intentRecharge = new Intent(LoginActivity.this,
						RegisterServiceActivity.class);
				startActivity(intentRecharge);
				// Only writes the external cache directory to the debug log.
				Log.d("MapFragment2", "" + LoginActivity.this.getExternalCacheDir());
				break;
			case R.id.loginSkip:
				Intent intentS = new Intent();
				intentS.setClass(LoginActivity.this, MainActivity.class);
				intentS.putExtra("activity", "LoginActivity");
				startActivity(intentS);
				finish();
				break;
			default:
				break;
			}
		}
	}

	// 登录
	private void login() {
		// An indeterminate dialog stays up until LoginCallback dismisses it on either reply or
		// exception.
		progressDialog = ProgressDialog.show(LoginActivity.this, "",
				"  正在登录,请稍等...      ", true);
		nameStr = userName.getText().toString();
		passStr = password.getText().toString();
		LoginInput loginInfo = new LoginInput();
		loginInfo.setLoginName(nameStr);
		loginInfo.setPassword(passStr);
		LoginRestClient client = new LoginRestClient(app, handle);
		client.loginRenrirex(loginInfo, new LoginCallback(), this);
	}
	//退出
	private void loginOut() {
		SessionObject session = new SessionObject();
		session.setToken(preferences.getString("token", ""));
		LoginOutRestClient client = new LoginOutRestClient(app, handle);
		// No callback is given, so the logout reply is ignored; login() then runs at once with
		// whatever the text fields hold, without the empty-field checks of the button path.
		client.loginRenrirex(session, null, this);
		  login();
	}

	private class LoginCallback implements RestCallback<LoginBean> {
		// 请求异常的回调
		@Override
		public void onException(String methodName, Object exception) {
			Toast.makeText(LoginActivity.this, R.string.onexception,
					Toast.LENGTH_LONG).show();
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}

		@Override
		public void onServiceDone(LoginBean result, Object obj) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// Only -1 counts as a failure; every other status is treated as a login, and status 1
			// additionally triggers the card prompt.
			if (result.getStatus() == -1) { // 登录失败
				Log.d("登录", "登录失败");
				Toast.makeText(LoginActivity.this, result.getMessage(),
						Toast.LENGTH_SHORT).show();
			} else { // 登录成功
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("displayName", result.getDisplayName());
				editor.putString("authId", result.getAuthId());
				editor.putString("token", result.getToken());
				editor.putString("userName", nameStr);
				editor.putString("passWord", passStr);
				// The login status is stored as text, for example "1" for a user whose card is not
				// yet opened.
				editor.putString("cardStatus", result.getStatus() + "");
				editor.putInt("orgUser", result.getOrgUser());
				editor.putString("orgName", result.getOrgName());

				// 获取所有的标签
				PushManager.listTags(LoginActivity.this);

				// Written before the tags are built, so the new token and auth id are stored even
				// if the later steps fail.
				editor.commit();
				List<String> tagList = Utils.getTagsList(result.getAuthId());
				// 设置标签
				PushManager.setTags(LoginActivity.this, tagList);
				// Example: if "alice" was saved at startup and "bob" just logged in, the order
				// table is deleted; on a first login strUserName is "", so any non-empty name
				// clears it.
				if (!strUserName.equals(nameStr)) {
					OrderListHelper orderListHelper = new OrderListHelper(
							LoginActivity.this);
					orderListHelper.deleteTable();
				}
				if (result.getStatus() == 1) { // 1为未开卡用户
					// The dialog was already dismissed and nulled at the top of onServiceDone, so
					// this check always finds null here.
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(
							LoginActivity.this);
					builder.setMessage("您的卡未激活，是否开卡？");
					builder.setTitle("提示");
					// The "确认" button is registered as the negative button and opens card
					// activation; neither button finishes this activity.
					builder.setNegativeButton("确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent();
									intent.setClass(LoginActivity.this,
											ActivateCardActivity.class);
									startActivity(intent);
								}
							});

					builder.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent();
									// Without a mark the user goes to MainActivity; with one,
									// OrderActivity is opened and Field records the login as
									// "yes".
									if (mark == null){
										intent.setClass(LoginActivity.this,
												MainActivity.class);
										intent.putExtra("activity", "LoginActivity");
										}else {
										intent.setClass(LoginActivity.this,
												OrderActivity.class);
										 Field.setOrderLogin("yes");}
									startActivity(intent);
								}
							});
					// The dialog cannot be dismissed with the back key, so the user must choose
					// one of the two buttons.
					builder.setCancelable(false);
					builder.create().show();
				} else {
					// 跳过登录时直接关闭
					if (skipLogin) {
						finish();
						return;
					}
					// 用户已登录， 判断从哪里进入的
					Intent intent = new Intent();
					if (mark == null){
						intent.setClass(LoginActivity.this, MainActivity.class);
						intent.putExtra("activity", "LoginActivity");
						}
						else {
						intent.setClass(LoginActivity.this,
								OrderActivity.class);
						  Field.setOrderLogin("yes");}
					startActivity(intent);
					finish();
				}
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Passes every key event to the default handling unchanged.
		return super.dispatchKeyEvent(event);
	}

}
