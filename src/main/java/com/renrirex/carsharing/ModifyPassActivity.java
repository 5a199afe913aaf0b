/*
 * Lets the user change their password through fields for the current, new and confirmation values.
 * A watcher on each field keeps one non-empty flag and swaps the OK image between two drawables,
 * depending on whether all three flags are set. Tapping the OK area with all flags set, or
 * pressing Done on the confirmation field, runs modifyPass. It checks the current password against
 * the one saved in the "count" preferences, that new and confirmation match and that each has 6 to
 * 20 characters, then sends the request. modifyPassCallback acts by status, and any non-empty
 * server message is toasted.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.rest.ModifyPasswordRestClient;
import com.renrirex.carsharing.utils.Field;
import com.renrirex.carsharing.utils.SysApplication;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.BaseBean;
import com.renrirex.isv.app.domain.ModifyPassworBean;

public class ModifyPassActivity extends Activity {
	private EditText initialPasswordtxt;
	private EditText modifyPasswordText;
	private EditText confirmPasswordText;
	/**
	 * Each flag is true while its field is non-empty; the watchers set them, and the OK area and
	 * its image both depend on all three.
	 */
	private boolean isInitialPasswordtxt = false;
	private boolean isModifyPasswordText = false;
	private boolean isConfirmPasswordText = false;
	private LinearLayout linearBtn;
	private ImageView okImgBtn;
	private SharedPreferences preferences;
	private RestApp app;
	/**
	 * Held from the request until the success dialog, which saves it as the stored password.
	 */
	private String newPassWork;
	/**
	 * Passed to the rest client; it ignores every message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pass);
		SysApplication.getInstance().addActivity(this);

		// 整体布局相关
		float scale = Field.getScale();
		// Scale 0 means Field holds none yet, so it is read from preferences, falling back to 0.6,
		// and cached in Field.
		if (scale == 0) {
			SharedPreferences preferences = getSharedPreferences("count",
					Activity.MODE_PRIVATE);
			scale = preferences.getFloat("scale", 0.6f);
			Field.setScale(scale);
		}
		// Sizes use unit 0, raw pixels: each label gets Field.size44 times scale, e.g. 60% of it
		// at scale 0.6.
		int ts = Field.size44;
		TextView tv2 = (TextView) findViewById(R.id.initialPass_title);
		tv2.setTextSize(0, ts * scale);
		TextView tv22 = (TextView) findViewById(R.id.modifyPass_title);
		tv22.setTextSize(0, ts * scale);
		TextView tv23 = (TextView) findViewById(R.id.confirmPass_title);
		tv23.setTextSize(0, ts * scale);
		linearBtn = (LinearLayout) findViewById(R.id.linearModity_pass);
		okImgBtn = (ImageView) findViewById(R.id.change_pass_ok);
		okImgBtn.setImageDrawable(getResources().getDrawable(
				R.drawable.change_passwork_2));
		app = (RestApp) getApplication();
		initialPasswordtxt = (EditText) findViewById(R.id.initial_passwordtxt);
		modifyPasswordText = (EditText) findViewById(R.id.modify_passwordTxt);
		confirmPasswordText = (EditText) findViewById(R.id.confirm_passwordTxt);
		// The three watchers differ only in their field and flag; each re-tests all three flags,
		// so the image is right after any single edit.
		initialPasswordtxt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if ("".equals(initialPasswordtxt.getText().toString())) {
					isInitialPasswordtxt = false;
				} else {
					isInitialPasswordtxt = true;
				}
				if (isInitialPasswordtxt && isModifyPasswordText
						&& isConfirmPasswordText) {
					okImgBtn.setImageDrawable(getResources().getDrawable(
							R.drawable.change_passwork_1));
				} else {
					okImgBtn.setImageDrawable(getResources().getDrawable(
							R.drawable.change_passwork_2));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {


			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		modifyPasswordText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if ("".equals(modifyPasswordText.getText().toString())) {
					isModifyPasswordText = false;
				} else {
					isModifyPasswordText = true;
				}
				if (isInitialPasswordtxt && isModifyPasswordText
						&& isConfirmPasswordText) {
					okImgBtn.setImageDrawable(getResources().getDrawable(
							R.drawable.change_passwork_1));
				} else {
					okImgBtn.setImageDrawable(getResources().getDrawable(
							R.drawable.change_passwork_2));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		confirmPasswordText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if ("".equals(confirmPasswordText.getText().toString())) {
					isConfirmPasswordText = false;
				} else {
					isConfirmPasswordText = true;
				}
				if (isInitialPasswordtxt && isModifyPasswordText
						&& isConfirmPasswordText) {
					okImgBtn.setImageDrawable(getResources().getDrawable(
							R.drawable.change_passwork_1));
				} else {
					okImgBtn.setImageDrawable(getResources().getDrawable(
							R.drawable.change_passwork_2));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		TextView tv = (TextView) findViewById(R.id.modify_pass_title);
		tv.setTextSize(0, ts * scale);
		initialPasswordtxt.setTextSize(0, ts * scale);
		modifyPasswordText.setTextSize(0, ts * scale);
		confirmPasswordText.setTextSize(0, ts * scale);

		preferences = getSharedPreferences("count", Activity.MODE_PRIVATE);
		// 返回
		LinearLayout backImg = (LinearLayout) findViewById(R.id.modify_pass_backImg);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Ignored until every field has text.
		linearBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isInitialPasswordtxt && isModifyPasswordText
						&& isConfirmPasswordText) {
					modifyPass();
				}
			}
		});
		// Done calls modifyPass even when a field is empty; modifyPass then moves focus to the
		// first empty one. Returning false leaves the default Done handling in place.
		confirmPasswordText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							modifyPass();
						}
						return false;
					}
				});

	}

	/**
	 * Checks run in order and the first failure stops: an empty field gets focus, a wrong current
	 * password, mismatched entries or a length outside 6 to 20 shows a toast and selects the text.
	 * Example: "abc12" typed twice passes the match check but fails length, 5 < 6.
	 */
	private void modifyPass() {
		String initialPass = initialPasswordtxt.getText().toString();
		String modifyPass = modifyPasswordText.getText().toString();
		String confirmPass = confirmPasswordText.getText().toString();
		if ("".equals(initialPass) || "".equals(modifyPass)
				|| "".equals(confirmPass)) {
			if ("".equals(initialPass)) {
				initialPasswordtxt.requestFocus();
			} else if ("".equals(modifyPass)) {
				modifyPasswordText.requestFocus();
			} else if ("".equals(confirmPass)) {
				confirmPasswordText.requestFocus();
			}
		} else if (!preferences.getString("passWord", "").equals(initialPass)) {
			Toast.makeText(this, "输入的初始密码错误，请重新输入",
					Toast.LENGTH_SHORT).show();
			initialPasswordtxt.selectAll();
		} else if (!modifyPass.equals(confirmPass)) {
			Toast.makeText(this, "确认密码输入不一致，请重新输入",
					Toast.LENGTH_SHORT).show();
			confirmPasswordText.selectAll();
		} else if (modifyPass.length() < 6 || modifyPass.length() > 20) {
			Toast.makeText(this,
					"密码长度不可以低于6位且不可以超过20位，请重新输入",
					Toast.LENGTH_SHORT).show();
			modifyPasswordText.selectAll();
		} else if (confirmPass.length() < 6 || confirmPass.length() > 20) {
			Toast.makeText(this,
					"密码长度不可以低于6位且不可以超过20位，请重新输入",
					Toast.LENGTH_SHORT).show();
			confirmPasswordText.selectAll();
		} else {
			// Kept so the success dialog can store it once the user confirms.
			newPassWork = modifyPass;
			ModifyPassworBean b = new ModifyPassworBean();
			b.setToken(preferences.getString("passWord", ""));
			b.setOldPassword(initialPass);
			b.setNewPassword(modifyPass);
			b.setToken(preferences.getString("token", ""));
			// The activity is passed to modifyPassword as its third argument, with the callback.
			ModifyPasswordRestClient client = new ModifyPasswordRestClient(app,
					handler);
			client.modifyPassword(b, new modifyPassCallback(), this);
		}
	}

	/**
	 * Asks before logging out: the "confirm" button, set as negative, clears every "count"
	 * preference, opens LoginActivity and calls SysApplication exit; the other button only
	 * dismisses. The dialog cannot be cancelled, so one of the two must be chosen.
	 */
	protected void loginOutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您确定注销该用户吗？");
		builder.setTitle("提示");
		builder.setNegativeButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						preferences.edit().clear().commit();
						Intent intent = new Intent();
						intent.setClass(ModifyPassActivity.this,
								LoginActivity.class);
						startActivity(intent);
						SysApplication.getInstance().exit();
					}
				});
		builder.setPositiveButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setCancelable(false);
		builder.create().show();

	}

	private class modifyPassCallback implements RestCallback<BaseBean> {
		@Override
		public void onException(String arg0, Object arg1) {
			Toast.makeText(ModifyPassActivity.this, R.string.onexception,
					Toast.LENGTH_LONG).show();

		}

		@Override
		public void onServiceDone(BaseBean arg0, Object arg1) {

			// Status 0: the new password is written to preferences only when the dialog button is
			// tapped, right after LoginActivity is started; the dialog cannot be cancelled.
			if (arg0.getStatus() == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ModifyPassActivity.this);
				builder.setMessage("密码修改成功！");
				builder.setTitle("提示");
				builder.setNegativeButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent();
								intent.setClass(ModifyPassActivity.this,
										LoginActivity.class);
								startActivity(intent);
								preferences = getSharedPreferences("count",
										Activity.MODE_PRIVATE);
								SharedPreferences.Editor edi = preferences.edit();
								edi.putString("passWord", newPassWork);
								edi.commit();
							}
						});
				builder.setCancelable(false);
				builder.create().show();
			}
			// Status 1 opens LoginActivity with skipLogin set to true and changes no preference.
			if (arg0.getStatus() == 1) {
				Intent intent = new Intent();
				intent.setClass(ModifyPassActivity.this, LoginActivity.class);
				intent.putExtra("skipLogin", true);
				startActivity(intent);
			}
			// Runs for every status, so a server message also shows beside the status 0 dialog or
			// the status 1 navigation.
			if (arg0.getMessage() != null && !arg0.getMessage().equals("")) {
				Toast.makeText(ModifyPassActivity.this, arg0.getMessage(),
						Toast.LENGTH_SHORT).show();
			}

		}
	}
}
