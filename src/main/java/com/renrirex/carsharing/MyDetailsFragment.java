/*
 * Shows the signed-in user's account summary and keeps it current. On attach it reads the user
 * type and names from the "count" preferences and registers a broadcast receiver. On view creation
 * it sizes text, relabels fields for organisation users and requests account data through
 * QueryAccountRestClient. QueryAccountCallBack fills the text fields and stores the deposit
 * figures that the deposit click handler later passes to CashPledgeActivity. A matching broadcast
 * shows a progress dialog and re-queries after five seconds, and the callback dismisses that
 * dialog.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.rest.QueryAccountRestClient;
import com.renrirex.carsharing.utils.ComUtility;
import com.renrirex.carsharing.utils.Field;
import com.renrirex.carsharing.utils.Tools;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.AccountInfo;
import com.renrirex.isv.app.domain.UserInfo;

public class MyDetailsFragment extends Fragment {

	private RestApp app;
	private TextView balanceTxt;
	private TextView allOrderTxt;
	private TextView allAmountTxt;
	private TextView depositTxt;
	private TextView userTxt;
	private TextView my_dalrebex_drawbackStatus;
	private ProgressDialog progressDialog = null;
	private Handler handler = new Handler();
	/**
	 * depositAmount, amount and drawbackStatus are written only by the success callback, so amount
	 * stays null until the first successful query.
	 */
	private String depositAmount;
	private String amount;
	private int drawbackStatus;
	private SharedPreferences preferences;
	/**
	 * 0 selects the personal layout and 1 the organisation layout; -1 means nothing was stored,
	 * which keeps the default labels here but takes the organisation branch in the callback.
	 */
	private int orgUser;
	private String orgName;
	private String displayName;
	private ImageView deposit_reservation_ioc;
	private BatteryReceiver batteryReceiver;

	/**
	 * Wait between a refresh broadcast and the re-query it triggers.
	 */
	private static final long SPLASH_DELAY_MILLIS = 5000;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast fails with ClassCastException unless the application object is a RestApp.
		app = (RestApp) activity.getApplication();
		preferences = activity.getSharedPreferences("count", activity.MODE_PRIVATE);
		orgUser = preferences.getInt("orgUser", -1);
		displayName = preferences.getString("displayName", "");
		orgName = preferences.getString("orgName", "");
		// Registered here, on attach, so the broadcast can trigger a refresh even before
		// onCreateView runs.
		startReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_my_account, container, false);

		float scale = Field.getScale();
		// A scale of 0 means Field has not been set yet, so the stored value, or 0.6 by default,
		// is used and cached; with 0.6 every label below is 60% of Field.size44 pixels.
		if (scale == 0) {
			scale = preferences.getFloat("scale", 0.6f);
			Field.setScale(scale);
		}

		int size = Field.size44;

		deposit_reservation_ioc = (ImageView) v.findViewById(R.id.deposit_reservation_ioc);
		ImageView rechargeBtn = (ImageView) v.findViewById(R.id.recharge_btn);

		TextView jihuoCardTitle = (TextView) v.findViewById(R.id.jihuo_card_txt);
		jihuoCardTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size * scale);

		TextView userTitle = (TextView) v.findViewById(R.id.my_dalrebex_userinfo_title);
		TextView allOrderTitle = (TextView) v.findViewById(R.id.my_dalrebex_order_title);
		TextView allAmountTitle = (TextView) v.findViewById(R.id.my_dalrebex_amount_title);
		TextView balanceTitle = (TextView) v.findViewById(R.id.my_dalrebex_balance_title);
		TextView depositTitle = (TextView) v.findViewById(R.id.my_dalrebex_deposit_title);

		userTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size * scale);
		allOrderTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size * scale);
		allAmountTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size * scale);
		balanceTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size * scale);
		depositTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size * scale);
		
		userTxt = (TextView) v.findViewById(R.id.my_dalrebex_userinfo_txt);
		allOrderTxt = (TextView) v.findViewById(R.id.my_dalrebex_order_txt);
		allAmountTxt = (TextView) v.findViewById(R.id.my_dalrebex_amount_txt);
		balanceTxt = (TextView) v.findViewById(R.id.my_dalrebex_balance_txt);
		depositTxt = (TextView) v.findViewById(R.id.my_dalrebex_deposit_txt);

		userTxt.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size * scale);
		allOrderTxt.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size * scale);
		allAmountTxt.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size * scale);
		balanceTxt.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size * scale);
		depositTxt.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size * scale);

		//退款状态
		my_dalrebex_drawbackStatus = (TextView) v.findViewById(R.id.my_dalrebex_drawbackStatus);
		my_dalrebex_drawbackStatus.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size * scale);

		// For organisation users the five title rows are relabelled (order count, total usage
		// time, remaining time, company name, operator), so the callback writes different data
		// into the same TextViews.
		if (orgUser == 0) {
			deposit_reservation_ioc.setImageResource(R.drawable.reservation_ioc);
			rechargeBtn.setImageResource(R.drawable.recharge_btn);
		} else if (orgUser == 1) {

			// Narrows dalrebex_view to 5 pixels for the organisation layout.
			View dalrebex_view = v.findViewById(R.id.dalrebex_view);
			ViewGroup.LayoutParams lp= dalrebex_view.getLayoutParams();
			lp.width = 5;
			dalrebex_view.setLayoutParams(lp);
			
			userTitle.setText("订单数");
			allOrderTitle.setText("总计用车时间");
			allAmountTitle.setText("剩余用车时间");
			balanceTitle.setText("企业名称");
			depositTitle.setText("操作人");
		}

		rechargeBtn.setOnClickListener(new ClickListener());

		RelativeLayout layoutBtn = (RelativeLayout) v.findViewById(R.id.relative_deposit_btn);
		layoutBtn.setOnClickListener(new ClickListener());

		RelativeLayout jihuoCard_relative = (RelativeLayout) v.findViewById(R.id.jihuo_card_relative);
		String cardStatus = preferences.getString("cardStatus", "");
		// The card activation row is visible only when cardStatus is exactly "1"; a missing value
		// hides it.
		if ("1".equals(cardStatus)) {
			jihuoCard_relative.setVisibility(View.VISIBLE);
		} else {
			jihuoCard_relative.setVisibility(View.GONE);
		}
		jihuoCard_relative.setOnClickListener(new ClickListener());


		// The account query runs on every view creation, not only the first.
		forAccountInformation();
		return v;
	}

	public void refreshData() {
		forAccountInformation();
	}

	/**
	 * Personal users see their stored display name at once, before the request returns; the
	 * request carries only MainActivity.token, and the fragment itself is passed as the third
	 * argument.
	 */
	public void forAccountInformation() {

		if (orgUser == 0) {
			String displayName = preferences.getString("displayName", "");
			userTxt.setText(displayName);
		}
		QueryAccountRestClient accountRestClient = new QueryAccountRestClient(
				app, handler);
		UserInfo request = new UserInfo();
		request.setToken(MainActivity.token);
		accountRestClient.getQueryAccount(request, new QueryAccountCallBack(),this);
	}

	private void startReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.renrirex.carsharing.myreceiver.action");
		batteryReceiver = new BatteryReceiver();
		getActivity().registerReceiver(batteryReceiver, intentFilter);
	}
	
	/**
	 * Any previous dialog is dismissed before a new one is shown, so the single progressDialog
	 * field always refers to the newest dialog.
	 */
	class BatteryReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			if (("com.renrirex.carsharing.myreceiver.action").equals(action)) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				progressDialog = ProgressDialog.show(getActivity(), "", "", true);
				Handler handler = new Handler();
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						forAccountInformation();
					}
				};
				// The re-query starts five seconds after the broadcast, and the dialog stays up
				// until the callback or error handler dismisses it.
				handler.postDelayed(runnable, SPLASH_DELAY_MILLIS);
			}
			
		}

	}
	
	
	@Override
	public void onDestroy() {
		// Pairs with the registration made in onAttach.
		getActivity().unregisterReceiver(batteryReceiver);
		super.onDestroy();
	}

	private class QueryAccountCallBack implements
			RestCallback<AccountInfo> {
		@Override
		public void onException(String errorMessage, Object data) {
			// Failure still dismisses the refresh dialog before showing the generic error toast.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			Toast.makeText(getActivity(), R.string.onexception, Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onServiceDone(AccountInfo info,
				Object data) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Status 0 is success; any other status skips the field updates.
			if (info.getStatus() == 0) {
				// 个户
				if (orgUser == 0) {
					allOrderTxt.setText(info.getOrderCount() + "次");
					// The float cast makes the value print with a decimal, e.g. 12 shows as
					// "￥12.0".
					allAmountTxt.setText("￥" + (float) info.getTotalRent());
					balanceTxt.setText(info.getRemainderTime() + "");

					depositTxt.setText("￥" + info.getDeposit());

					depositAmount = info.getDeposit();

					// Parsing throws if either deposit string is not numeric; e.g. a max deposit
					// of 500 and a deposit of 200 give 300.
					amount = ComUtility.sub(
							Double.parseDouble(info.getMaxDeposit()), Double
									.parseDouble(depositAmount)) + "";
					drawbackStatus = info.getDrawbackStatus();
					//获取退款状态
					if (drawbackStatus == 1) {
						my_dalrebex_drawbackStatus.setText("退款中");
					} else if (drawbackStatus == 2) {
						my_dalrebex_drawbackStatus.setText("退款完成");
					} else if (drawbackStatus == 3) {
						my_dalrebex_drawbackStatus.setText("拒绝");
					}
				}
				// 企户
				else {
					new Tools();

					userTxt.setText(info.getOrderCount()+"次");
					// Turns the cost minutes into the display string for total usage time.
					String timeStr = com.renrirex.carsharing.utils.Tools
							.getTimeStr(info.getCostMins());
					allOrderTxt.setText(timeStr);
					
					float remainderTime = info.getRemainderTime();
					allAmountTxt.setText(remainderTime+"");

					balanceTxt.setText(orgName);
					depositTxt.setText(displayName);

					depositAmount = info.getDeposit();

					// Plain double subtraction, so 500 and 200 produce the string "300.0".
					amount = Double.parseDouble(info.getMaxDeposit())
							- Double.parseDouble(depositAmount) + "";

				}

			} else {
				// Status 1 opens LoginActivity with skipLogin set; the server message is still
				// toasted afterwards for any non-zero status when it is non-empty.
				if (info.getStatus() == 1) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), LoginActivity.class);
					intent.putExtra("skipLogin", true);
					startActivity(intent);
				}
				if (info.getMessage() != null
						&& !info.getMessage().equals("")) {
					Toast.makeText(getActivity(), info.getMessage(), Toast.LENGTH_SHORT).show();
				}

			}

		}
	}

	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();

			switch (v.getId()) {
			case R.id.recharge_btn:
				intent.setClass(getActivity(), RechargeTimeActivity.class);
				startActivity(intent);
				break;
			case R.id.relative_deposit_btn:
				// Organisation users cannot open the deposit screen.
				if(orgUser == 1) {
					return ;
				}
				// amount is still null before the first successful query, so a tap only shows a
				// loading toast.
				if (amount == null) {
					Toast.makeText(getActivity(), "请稍等，正在努力加载中...", Toast.LENGTH_SHORT).show();
				} else {
					intent.setClass(getActivity(), CashPledgeActivity.class);
					// CashPledgeActivity receives the current deposit, the remaining amount up to
					// the maximum, and the refund status.
					intent.putExtra("depositAmount", depositAmount);
					intent.putExtra("amount", amount);
					intent.putExtra("drawbackStatus", drawbackStatus);
					startActivity(intent);
				}
				
				break;

			case R.id.jihuo_card_relative:
				intent.setClass(getActivity(), ActivateCardActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	}

}
