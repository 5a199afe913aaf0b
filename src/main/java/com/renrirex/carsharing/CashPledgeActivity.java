/*
 * Shows the user's deposit and lets them either top it up through PayChooseActivity or ask for it
 * back. onCreate reads the amounts and refund status from the launching Intent, and adjustFont
 * then sizes the texts and fills the deposit label. CashClick routes taps either to a dialog, to
 * the payment screen, or to the refund confirmation, which posts a charge request whose reply
 * lands in depositCallback. When the payment screen returns data, onActivityResult broadcasts a
 * refresh action and closes this screen.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.rest.ChargeAccountRestClient;
import com.renrirex.carsharing.rest.QueryAccountRestClient;
import com.renrirex.carsharing.utils.Field;
import com.renrirex.carsharing.utils.SysApplication;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.AccountInfo;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.renrirex.isv.app.domain.ChargeResult;
import com.renrirex.isv.app.domain.UserInfo;

/**
 * 押金Activity
 */
public class CashPledgeActivity extends Activity {
	/**
	 * Request code for the payment screen; onActivityResult reacts only to results carrying this
	 * same value.
	 */
	int REQUEST_CODE = 21;
	private String token;
	RestApp app;
	Handler mHandler = new Handler();
	private Intent intent;
	/**
	 * Refund state passed in by the caller: 1 blocks a new refund request, and a missing extra
	 * becomes -1, which lets the request go out.
	 */
	private int drawbackStatus;
	private String amount;

	/**
	 * Kept as a field because both adjustFont and QueryAccountCallBack write into this label after
	 * the layout is set.
	 */
	private TextView cash_num;

	private static final long SPLASH_DELAY_MILLIS = 5000;
	private String result = "";
	private String depositAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_pledge);
		SysApplication.getInstance().addActivity(this);
		app = (RestApp) getApplication();
		// The token is read here and cached. depositRefunded and forAccountInformation reread it
		// from preferences on each call. A missing token becomes
		// an empty string.
		SharedPreferences cashSp = getSharedPreferences("count", 0);// 从count里获取token
		token = cashSp.getString("token", "");
		intent = getIntent();
		amount = intent.getStringExtra("amount");
		depositAmount = intent.getStringExtra("depositAmount");
		// Read before adjustFont, because adjustFont prints depositAmount into the label.
		drawbackStatus = intent.getIntExtra("drawbackStatus", -1);
		adjustFont();
	}

	public void CashClick(View v) {
		switch (v.getId()) {
		case R.id.cashLayout_back:
			finish();
			break;
		// 充值
		case R.id.recharge_layout:
			// 余额充足弹出提示
			if(amount.equals("0.0")){
				depositDialog();
			}else{
				/** Jumping to PayChooseActivity */
				Intent intent = new Intent(CashPledgeActivity.this,
						PayChooseActivity.class);
				intent.putExtra("activity", "CashPledgeActivity");
				// Charge type 2 is sent with the payment request, while the refund request in
				// depositRefunded uses type 3.
				intent.putExtra("chargeType", 2);
				intent.putExtra("amount", amount);
				startActivityForResult(intent, REQUEST_CODE);
			}
			break;
		// 退押金
		case R.id.giveback_layout:
			refundedDialog();
			break;
		}
	}

	/**
	 * 设置字体
	 */
	private void adjustFont() {
		TextView cash_title = (TextView) findViewById(R.id.cash_title);
		TextView cash_text = (TextView) findViewById(R.id.cash_text);
		cash_num = (TextView) findViewById(R.id.cash_num);
		TextView recharge_text = (TextView) findViewById(R.id.recharge_text);
		TextView giveback_text = (TextView) findViewById(R.id.giveback_text);
		// A scale of 0 means no value is held in Field yet, so the stored "scale" preference (0.6
		// if absent) is loaded and put in Field for later screens.
		float scale = Field.getScale();
		if (scale == 0) {
			SharedPreferences d = getSharedPreferences("count", 0);
			scale = d.getFloat("scale", 0.6f);
			Field.setScale(scale);
		}
		// Every label gets the same pixel size, Field.size44 multiplied by the scale.
		cash_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Field.size44 * scale);
		cash_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Field.size44 * scale);
		cash_num.setTextSize(TypedValue.COMPLEX_UNIT_PX, Field.size44 * scale);
		recharge_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Field.size44
				* scale);
		giveback_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Field.size44
				* scale);

		cash_num.setText("￥" + depositAmount);

	}

	/**
	 * 退押金网络请求
	 */
	private void depositRefunded() {
		ChargeAccountInput req = new ChargeAccountInput();
		token = getSharedPreferences("count", 0).getString("token", "");
		req.setToken(token);
		// Charge type 3 marks this request as a deposit refund; the reply is handled by
		// depositCallback, with this activity passed as context.
		req.setChargeType(3);
		ChargeAccountRestClient chargeAccountRestClient = new ChargeAccountRestClient(
				app, mHandler);
		chargeAccountRestClient.getChargeAccount(req, new depositCallback(),
				CashPledgeActivity.this);
	}

	private void refundedDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("您确定要申请退还押金？");
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Runs only after the user confirms; a status of 1 shows a wait notice instead of
				// sending a second refund request.
				if (drawbackStatus == 1) {
					Toast.makeText(getApplicationContext(), "正在退款中，请耐心等待...",
							Toast.LENGTH_SHORT).show();
				} else {
					depositRefunded();
				}
			}
		});

		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}

		});
		builder.setCancelable(false);
		AlertDialog alert = builder.create();
		alert.show();
	}

	class depositCallback implements RestCallback<ChargeResult> {

		public void onException(String errCode, Object reqCtx) {
			Toast.makeText(CashPledgeActivity.this, R.string.onexception,
					Toast.LENGTH_SHORT).show();
		}

		/**
		 * Status 1 reopens the login screen with skipLogin set; any non-empty server message is
		 * then toasted whatever the status was.
		 */
		public void onServiceDone(ChargeResult result, Object ctx) {
			if (result.getStatus() == 1) {
				Intent intent = new Intent();
				intent.setClass(CashPledgeActivity.this, LoginActivity.class);
				intent.putExtra("skipLogin", true);
				startActivity(intent);
			}
			if (result.getMessage() != null && !result.getMessage().equals("")) {
				Toast.makeText(CashPledgeActivity.this, result.getMessage(),
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * 余额充足弹出提示
	 */
	private void depositDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("押金已充满，无须充值");
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.setCancelable(false);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 前去账号信息网络请求
	 */
	public void forAccountInformation() {
		SharedPreferences countSp = getSharedPreferences("count",
				Activity.MODE_PRIVATE);
		String token = countSp.getString("token", "");

		QueryAccountRestClient queryAccountRestClient = new QueryAccountRestClient(
				app, mHandler);
		UserInfo userInfo = new UserInfo();
		userInfo.setToken(token);
		queryAccountRestClient.getQueryAccount(userInfo,
				new QueryAccountCallBack(), CashPledgeActivity.this);
	}

	private class QueryAccountCallBack implements RestCallback<AccountInfo> {
		@Override
		public void onException(String errCode, Object ctx) {
			Toast.makeText(getApplicationContext(), R.string.onexception,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onServiceDone(AccountInfo response, Object ctx) {
			// On status 0 the label shows the returned deposit followed by "￥", unlike adjustFont,
			// which puts the sign first.
			if (response.getStatus() == 0) {
				cash_num.setText(response.getDeposit() + "￥");
			} else {
				if (response.getStatus() == 1) {
					Intent intent = new Intent();
					intent.setClass(CashPledgeActivity.this, LoginActivity.class);
					intent.putExtra("skipLogin", true);
					startActivity(intent);
				}
				if (response.getMessage() != null
						&& !response.getMessage().equals("")) {
					Toast.makeText(CashPledgeActivity.this,
							response.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent returnIntent) {
		/** Change info After charging finish immediately */
		if (returnIntent != null) {
			// Only a non-null result for REQUEST_CODE counts; the result code is not checked, so
			// any returned Intent triggers the broadcast and finish.
			if (requestCode == REQUEST_CODE) {
				//向广播发消息
				Intent intent = new Intent("com.renrirex.carsharing.myreceiver.action");
				sendBroadcast(intent);
				finish();
			} 
		}
	}

}
