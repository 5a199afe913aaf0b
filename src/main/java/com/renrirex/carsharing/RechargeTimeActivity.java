/*
 * Lets the user buy driving time. The server's recharge standard supplies the unit price, the
 * minimum count and a description, and the entered count becomes an amount for PayMoneyActivity.
 * onCreate sends the standard query with the stored update time, and a successful reply caches the
 * standard in the "count" preferences. When payment returns data, a broadcast goes out and the
 * screen closes.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.rest.QueryRechargeStandRestClient;
import com.renrirex.carsharing.utils.Field;
import com.renrirex.carsharing.utils.SysApplication;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.RechageStandardInputBean;
import com.renrirex.isv.app.domain.RechageStandardOutputBean;

public class RechargeTimeActivity extends Activity {
	private RestApp app;
	private SharedPreferences preferences;
	private String token, updateTime;
	private TextView recharge_description_content;
	private String amount;
	private int priceUnit;
	/**
	 * minHour and priceUnit stay 0 until the standard query succeeds. Before that, any
	 * non-negative count passes and the amount is "0".
	 */
	private int REQUEST_CODE = 22,minHour = 0;
	private EditText recharge_time_edit;
	public static final String BATTERY_ACTION = "com.renrirex.carsharing.myreceiver.action";

	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_time);
		SysApplication.getInstance().addActivity(this);
		app = (RestApp)getApplication();
		initPage();
		preferences = getSharedPreferences("count", 0);
		token = preferences.getString("token", "");
		// A null update time means no standard is cached yet, and the query then leaves it out.
		updateTime = preferences.getString("updateTime", null);
		queryRechargeStand();
	}

	/**
	 * Binds the description and input views and scales the title text and the pay button, with the
	 * same 0.6 fallback when no scale is cached.
	 */
	void initPage() {
		TextView recharge_time_title = (TextView) findViewById(R.id.recharge_time_title);
		recharge_description_content = (TextView) findViewById(R.id.recharge_description_content);
		recharge_time_edit = (EditText) findViewById(R.id.recharge_time_edit);
		ImageView recharge_time_pay = (ImageView) findViewById(R.id.recharge_time_pay);
		float scale = Field.getScale();
		if (scale == 0) {
			scale = getSharedPreferences("count", 0).getFloat("scale",
					(float) 0.6);
			Field.setScale(scale);
		}
		recharge_time_title.setTextSize(0, scale * Field.size44);
		android.view.ViewGroup.LayoutParams lp = recharge_time_pay
				.getLayoutParams();
		lp.width = (int) (972 * scale);
		lp.height = (int) (145 * scale);
		recharge_time_pay.setLayoutParams(lp);
	}

	/**
	 * Click handler that dispatches on the clicked view's id: the layout row closes the screen,
	 * and the pay button checks the entered count and starts payment.
	 */
	public void onAction(View view) {
		switch (view.getId()) {
		case R.id.recharge_time_layout:
			finish();
			break;
		case R.id.recharge_time_pay:
			String time = recharge_time_edit.getText().toString();
			if(time.equals("")){
				Toast.makeText(getApplicationContext(), "请先输入充值时间", Toast.LENGTH_SHORT).show();
				break;
			}
			else{
			int period;
			try {
				// Text that is not an int, including numbers outside the int range, gets the same
				// prompt as empty input.
				period = Integer.parseInt(time.toString());
			} catch (NumberFormatException e) {
				Toast.makeText(getApplicationContext(), "请先输入充值时间", Toast.LENGTH_SHORT).show();
				break;
			}
			// Counts below the minimum are refused; a count equal to minHour passes.
			if(minHour > period){
				Toast.makeText(getApplicationContext(), "充值时间必须大于最小充值时间", Toast.LENGTH_SHORT).show();
				break;
			}
			// The amount is priceUnit times the count; for example, priceUnit 10 and count 3 give
			// "30".
			amount = new StringBuilder().append(priceUnit*period).toString();
			Intent intent = new Intent(this,PayMoneyActivity.class);
			intent.putExtra("activity","RechargeTimeActivity");
			intent.putExtra("amount",amount);
			intent.putExtra("eamount","0");
			intent.putExtra("chargeType", 1);
			
			startActivityForResult(intent, REQUEST_CODE);
			
			break;}
		default:
			break;
		}
	}

	private void queryRechargeStand() {
		RechageStandardInputBean rechageStandardInput = new RechageStandardInputBean();
		rechageStandardInput.setToken(token);
		if(updateTime != null){
			rechageStandardInput.setUpdateTime(updateTime);
		}
		QueryRechargeStandRestClient mRestClient = new QueryRechargeStandRestClient(
				app, mHandler);
		mRestClient.getQueryRechargeStand(rechageStandardInput,
				new QueryRechargeStandCallBack(), this);
	}

	class QueryRechargeStandCallBack implements
			RestCallback<RechageStandardOutputBean> {
		@Override
		public void onException(String ex, Object obj) {
			Toast.makeText(getApplicationContext(), R.string.onexception, Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onServiceDone(RechageStandardOutputBean output, Object obj) {
			// On success the standard is applied to this screen and written to preferences. commit
			// writes synchronously, and the stored updateTime is sent with the next query.
			if (output.getStatus() == 0) {
				minHour = output.getMinHour();
				priceUnit = output.getPriceUnit();
				recharge_description_content.setText(output.getChargeDesc());
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("priceUnit", output.getPriceUnit());
				editor.putInt("minHour", output.getMinHour());
				editor.putString("chargeDesc", output.getChargeDesc());
				editor.putString("updateTime", output.getUpdatedTime());
				editor.commit();

			} else {
				// Status 1 opens the login screen with skipLogin; any non-empty message is shown
				// for every non-zero status.
				if (output.getStatus() == 1) {

					Intent intent = new Intent();
					intent.setClass(RechargeTimeActivity.this,
							LoginActivity.class);
					intent.putExtra("skipLogin", true);
					startActivity(intent);
				}
				if (! (output.getMessage()==null) && !(output.getMessage().equals("")) ) {
					Toast.makeText(RechargeTimeActivity.this,
							output.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

	/**
	 * 接受activity回调 接受reqestCode判断跳转来自哪一个activity
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result with data for the PayMoneyActivity request sends the BATTERY_ACTION
		// broadcast before closing.
		if (data != null && requestCode == REQUEST_CODE) {
			Intent intent = new Intent(BATTERY_ACTION);
			sendBroadcast(intent);
			finish();
		}
	}

}
