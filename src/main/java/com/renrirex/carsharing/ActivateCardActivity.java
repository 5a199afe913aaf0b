/*
 * A form that activates a card using a card number, an ID number and a phone number. Three text
 * watchers each keep a non-empty flag for their own field. After each change they swap the
 * activate image between two drawables according to whether all three flags are set. A request can
 * be sent from the activate image, which checks the flags, or from the keyboard Done action on the
 * phone field, which relies on activationCardNo's own empty checks. On success, a non-cancellable
 * dialog writes cardStatus "0" to preferences and closes the screen.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.rest.ActivateCardRestClient;
import com.renrirex.carsharing.utils.Field;
import com.renrirex.carsharing.utils.SysApplication;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.ActivateCardInput;
import com.renrirex.isv.app.domain.BaseBean;

/**
 * 卡号激活
 */
public class ActivateCardActivity extends Activity {
	private RestApp app;
	private ImageView okImgBtn;
	private EditText cardNoTxt, authIdTxt, phoneNmTxt;
	private ImageView backLoginBtn;
	/**
	 * Each flag is true while its field is non-empty. All start false to match the empty fields.
	 */
	private boolean isCardNotxt = false, isAuthIdText = false,isPhoneText=false;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activate_card);
		SysApplication.getInstance().addActivity(this);
		// A scale of 0 means it is unset, so the stored value (default 0.6) is loaded and cached
		// in Field.
		float scale = Field.getScale();
		if (scale == 0) {
			SharedPreferences preferences = getSharedPreferences("count", Context.MODE_PRIVATE);
			scale = preferences.getFloat("scale", 0.6f);
			Field.setScale(scale);
		}
		int size = Field.size44;
		TextView cardNo_title = (TextView) findViewById(R.id.cardNo_title);
		cardNo_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (size) * scale);
		TextView authId_title = (TextView) findViewById(R.id.authId_title);
		authId_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (size) * scale);
		TextView phoneNm_title = (TextView) findViewById(R.id.phoneNm_title);
		phoneNm_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (size) * scale);
		
		RelativeLayout kaika_top = (RelativeLayout) findViewById(R.id.kaika_top);
		ViewGroup.LayoutParams lp = kaika_top.getLayoutParams();
		// Example: at scale 0.6 the header is (int)93.0 = 93 pixels high.
		lp.height = (int) (155 * scale);
		kaika_top.setLayoutParams(lp);
		
		// 实例化
		app = (RestApp) getApplication();
		cardNoTxt = (EditText) findViewById(R.id.cardNo_txt);
		authIdTxt = (EditText) findViewById(R.id.authId_Txt);
		phoneNmTxt = (EditText) findViewById(R.id.phoneNm_txt);
		
		backLoginBtn = (ImageView) findViewById(R.id.activate_back);
		okImgBtn = (ImageView) findViewById(R.id.jihuo_img_btn);
		cardNoTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (size) * scale);
		authIdTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (size) * scale);
		phoneNmTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (size) * scale);
		//默认情况下激活按钮显示灰色
		okImgBtn.setImageDrawable(getResources().getDrawable(R.drawable.jihuo_bg1));
		
		// 卡号输入框
		cardNoTxt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only an empty string clears the flag, so text made only of spaces counts as
				// filled.
				if ("".equals(cardNoTxt.getText().toString())) {
					isCardNotxt = false;
				} else {
					isCardNotxt = true;
				}
				// The image is recomputed from all three flags, so clearing any one field switches
				// it back to jihuo_bg1.
				if((isCardNotxt && isAuthIdText && isPhoneText)){
					okImgBtn.setImageDrawable(getResources() .getDrawable(R.drawable.jihuo_bg2));
				}else{
					okImgBtn.setImageDrawable(getResources().getDrawable(R.drawable.jihuo_bg1));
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
		// 身份证输入框
		authIdTxt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if ("".equals(authIdTxt.getText().toString())) {
					isAuthIdText = false;
				} else {
					isAuthIdText = true;

				}
				if((isCardNotxt && isAuthIdText && isPhoneText)){
					okImgBtn.setImageDrawable(getResources() .getDrawable(R.drawable.jihuo_bg2));
				}else{
					okImgBtn.setImageDrawable(getResources().getDrawable(R.drawable.jihuo_bg1));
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
		
		// 电话号码输入框
		phoneNmTxt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if ("".equals(phoneNmTxt.getText().toString())) {
					isPhoneText = false;
				} else {
					isPhoneText = true;
				}
				if((isCardNotxt && isAuthIdText && isPhoneText)){
					okImgBtn.setImageDrawable(getResources() .getDrawable(R.drawable.jihuo_bg2));
				}else{
					okImgBtn.setImageDrawable(getResources().getDrawable(R.drawable.jihuo_bg1));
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
		// 激活按钮监听
		okImgBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			// Clicks do nothing until all three fields hold text.
			if((isCardNotxt && isAuthIdText && isPhoneText)){
			activationCardNo();
				}
			}
		});
		
		// 键盘监听
		phoneNmTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The Done action skips the flag check; activationCardNo re-checks each field.
				// Returning false leaves the event unconsumed, so the keyboard's default handling
				// still runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					activationCardNo();
				}
				return false;
			}
		});
		
		// 返回按钮监听
				backLoginBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	/**
	 * 卡号激活
	 */
	private void activationCardNo() {
		String cardNo = cardNoTxt.getText().toString();
		String authId = authIdTxt.getText().toString();
		String mobilePhone = phoneNmTxt.getText().toString();
		// Fields are checked in screen order, and only the first empty one is reported.
		if ("".equals(cardNo)) {
			Toast.makeText(ActivateCardActivity.this, "请输入卡号", Toast.LENGTH_SHORT).show();
		} else if ("".equals(authId)) {
			Toast.makeText(ActivateCardActivity.this, "请输入身份证号",
					Toast.LENGTH_SHORT).show();
		} else if("".equals(mobilePhone)){
			Toast.makeText(ActivateCardActivity.this, "请输入电话号码",
					Toast.LENGTH_SHORT).show();
		} else {
			ActivateCardInput input = new ActivateCardInput();
			input.setCardNo(cardNo);
			input.setAuthId(authId);
			input.setMobilPhone(mobilePhone);
			ActivateCardRestClient activateCardRestClient = new ActivateCardRestClient(
					app, handler);
			// The result arrives in activateCardCallback, built fresh for each request.
			activateCardRestClient.getActivateCard(input,
					new activateCardCallback(), this);
		}
	}

	private class activateCardCallback implements RestCallback<BaseBean> {

		@Override
		public void onException(String ex, Object state) {
			Toast.makeText(ActivateCardActivity.this, R.string.onexception,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onServiceDone(BaseBean result, Object state) {
			// -1 is logged and its message is toasted, 0 opens the success dialog, and any other
			// status only toasts the message.
			if (result.getStatus() == -1) {
				Log.d("激活失败", "卡号激活失败！");
				Toast.makeText(ActivateCardActivity.this, result.getMessage(),
						Toast.LENGTH_SHORT).show();
			} else if (result.getStatus() == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ActivateCardActivity.this);
				builder.setMessage("卡号激活成功！");
				builder.setTitle("提示");
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Confirming writes cardStatus "0" with a blocking commit, then
								// closes this screen.
								SharedPreferences preferences = getSharedPreferences(
										"count", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = preferences.edit();
								editor.putString("cardStatus", "0");
								editor.commit();
								finish();
							}
						});
				// The dialog is not cancellable, so the preference write only happens through the
				// confirm button.
				builder.setCancelable(false);
				builder.create().show();
			} else {
				Toast.makeText(ActivateCardActivity.this, result.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}

	}
}
