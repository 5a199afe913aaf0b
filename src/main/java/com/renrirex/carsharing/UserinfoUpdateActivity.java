/*
 * Edits one profile field, chosen by the "key" extra, and returns the new text to the caller.
 * onCreate sets the title and input limits for that key and fills in the old value. On commit the
 * text is trimmed; if it is unchanged it is returned at once with no request. Otherwise it is
 * checked with rules for that key, and only that field is sent with the token to the modify
 * endpoint. ModifyUserInfoCallback returns the value with RESULT_OK only when the server reports
 * status 0.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.rest.ModifyUserInfoRestClient;
import com.renrirex.carsharing.utils.Tools;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.BaseBean;
import com.renrirex.isv.app.domain.ModifyUserInfoInputBean;

public class UserinfoUpdateActivity extends Activity {
	private EditText update_userinfo;
	/**
	 * valueOld is the value passed in, valueNew the trimmed text being submitted; smsVerifyCode is
	 * read only for the mobilePhone key.
	 */
	private String key, valueNew, valueOld, token, smsVerifyCode;

	private RestApp app;

	/**
	 * This plain handler is passed to the REST client.
	 */
	private Handler handle = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_userinfo_activity);
		app = (RestApp) this.getApplication();

		token = getIntent().getStringExtra("token");
		// Falls back to the token kept in the "count" preferences; if none is stored, the token
		// becomes "".
		if (token == null || token.equals("")) {
			SharedPreferences preference = getSharedPreferences("count",
					MODE_PRIVATE);
			token = preference.getString("token", "");
		}

		key = getIntent().getStringExtra("key");
		valueOld = getIntent().getStringExtra("value");
		// null becomes "" so that setSelection and the equals check on commit do not fail.
		if (valueOld == null) {
			valueOld = "";
		}

		update_userinfo = (EditText) findViewById(R.id.update_userinfo);

		TextView update_user_title = (TextView) findViewById(R.id.update_user_title);

		// key must not be null; an unknown key keeps the layout's default title and no input
		// limits.
		if (key.equals("userName")) {
			update_user_title.setText("修改名字");
		} else if (key.equals("email")) {
			update_user_title.setText("修改邮箱");
		} else if (key.equals("address")) {
			update_user_title.setText("修改邮寄地址");
		} else if (key.equals("zip")) {
			update_user_title.setText("修改邮政编码");
			// Only digits are allowed, with at most 6 characters.
			update_userinfo.setKeyListener(new DigitsKeyListener(false, false));
			update_userinfo.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					6) });
		} else if (key.equals("mobilePhone")) {
			smsVerifyCode = getIntent().getStringExtra("smsVerifyCode");
			update_user_title.setText("修改手机号");
			// The phone number cannot be typed here; it and the SMS code come from the intent.
			update_userinfo.setFocusableInTouchMode(false);
		}
		update_userinfo.setText(valueOld);
		// Puts the cursor after the old text.
		update_userinfo.setSelection(valueOld.length());

	}

	public void onActionClick(View v) {
		switch (v.getId()) {
		case R.id.update_user_back:
			finish();
			break;

		case R.id.update_user_commit:
			valueNew = update_userinfo.getText().toString();
			valueNew = valueNew.trim();
			// An unchanged value skips the server call but still returns RESULT_OK; for example, "
			// Bob " trims to "Bob", which equals the old "Bob", so no request is sent.
			if (valueOld.equals(valueNew)) {
				Intent intent = new Intent();
				intent.putExtra("value", valueNew);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				if (key.equals("userName")) {
					if (valueNew == null || valueNew.equals("")) {
						Toast.makeText(getApplicationContext(), "请输入真实姓名",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// Names shorter than two characters are rejected: "A" fails and "AB" passes.
					if (valueNew.length() < 2) {
						Toast.makeText(getApplicationContext(), "真实姓名长度必须大于2位",
								Toast.LENGTH_SHORT).show();
						return;
					}
				} else if (key.equals("email")) {
					if (valueNew == null || valueNew.equals("")) {
						Toast.makeText(getApplicationContext(), "请输入邮箱地址",
								Toast.LENGTH_SHORT).show();
						return;
					}
					if (!Tools.isEmail(valueNew)) {
						Toast.makeText(getApplicationContext(), "邮箱格式不正确",
								Toast.LENGTH_SHORT).show();
						return;
					}
				} else if (key.equals("address")) {
					if (valueNew == null || valueNew.equals("")) {
						Toast.makeText(getApplicationContext(), "请输入会员卡邮寄地址",
								Toast.LENGTH_SHORT).show();
						return;
					}
				} else if (key.equals("zip")) {
					if (valueNew == null || valueNew.equals("")) {
						Toast.makeText(getApplicationContext(), "请输入邮编",
								Toast.LENGTH_SHORT).show();
						return;
					}

					// Exactly six characters are required; "12345" is rejected.
					if (valueNew.length() < 6 || valueNew.length() > 6) {
						Toast.makeText(getApplicationContext(), "邮编长度6位",
								Toast.LENGTH_SHORT).show();
						return;
					}
				} else if (key.equals("mobilePhone")) {
				}
				// mobilePhone has no checks, and any key not listed above reaches this call too.
				modifyUserInfo();
			}
			break;
		}
	}

	private void modifyUserInfo() {
		ModifyUserInfoInputBean input = new ModifyUserInfoInputBean();
		input.setToken(token);
		// Only the field that matches key is set; the other fields of the bean are left unset.
		if (key.equals("userName")) {
			input.setUserName(valueNew);
		} else if (key.equals("email")) {
			input.setEmail(valueNew);
		} else if (key.equals("address")) {
			input.setAddress(valueNew);
		} else if (key.equals("zip")) {
			input.setZip(valueNew);
		} else if (key.equals("mobilePhone")) {
			input.setMobilePhone(valueNew);
			input.setSmsVerifyCode(smsVerifyCode);
		}
		ModifyUserInfoRestClient client = new ModifyUserInfoRestClient(app,
				handle);
		client.ModifyUserInfo(input, new ModifyUserInfoCallback(), this);
	}

	class ModifyUserInfoCallback implements RestCallback<BaseBean> {
		@Override
		public void onException(String arg0, Object arg1) {
			Toast.makeText(getApplicationContext(), R.string.onexception, 2000)
					.show();
		}

		@Override
		public void onServiceDone(BaseBean arg0, Object arg1) {
			// On status 0 the new value goes back to UserInfoActivity, where its handler applies
			// it; otherwise the screen stays open and shows the server's message.
			if (arg0.getStatus() == 0) {
				Intent intent = new Intent();
				intent.putExtra("value", valueNew);
				setResult(RESULT_OK, intent);
				finish();

			} else {
				Toast.makeText(getApplicationContext(), arg0.getMessage(), 2000)
						.show();
			}
		}
	}
}
