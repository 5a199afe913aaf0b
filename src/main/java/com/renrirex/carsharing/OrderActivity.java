/*
 * Runs the vehicle reservation screen. The user picks a pickup time and may pick a return time and
 * a return store before pressing next. Picked times come back through `handle` messages from the
 * time popups. The return store arrives through `GetLocationReceiver`. The pickup store and VIN
 * live in static fields that `BatteryReceiver1` writes. On next, the times are checked, and then
 * either a confirmation dialog leads to `orderVehicle`, or the data is passed to
 * `ChooseCardActivity`, depending on `orgUser`. `OrderCallback` branches on the server status: a
 * success dialog, a failure dialog, a re-login and retry, a deposit dialog or a UnionPay dialog.
 * After a payment or deposit, `onActivityResult` resubmits the reservation.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.popupwindow.ReturnTimesPopupWindow;
import com.renrirex.carsharing.popupwindow.TimesPopupWindow;
import com.renrirex.carsharing.rest.ChargeAccountRestClient;
import com.renrirex.carsharing.rest.LoginRestClient;
import com.renrirex.carsharing.rest.OrderVehicle;
import com.renrirex.carsharing.utils.Field;
import com.renrirex.carsharing.utils.SysApplication;
import com.renrirex.carsharing.utils.UnionPay;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.renrirex.isv.app.domain.ChargeResult;
import com.renrirex.isv.app.domain.LoginBean;
import com.renrirex.isv.app.domain.LoginInput;
import com.renrirex.isv.app.domain.OrderVehicleBean;
import com.renrirex.isv.app.domain.OrderVehicleResultBean;

/**
 * @ClassName: OrderActivity
 * @Description: 车辆预约
 */
public class OrderActivity extends Activity {

	/**
	 * The Application cast to `RestApp`. It is handed to every REST client this screen builds:
	 * order, login and charge.
	 */
	private RestApp app;// 网络请求使用的对象
	/**
	 * Static, like the fields below it. The next handler reads its text to build the confirmation
	 * message.
	 */
	private static TextView vehicleNoss;// 预约车辆编号

	private SharedPreferences preferences;

	private String authId;// 当前用户的authid
	private String token;// AccessToken
	/**
	 * Stays 0 until `GetLocationReceiver` gets a return-store broadcast, so 0 is what gets sent
	 * when no return store was picked.
	 */
	private int Planreturnstoreseq;// 还车网点序号

	private TextView textView;// 取车时间
	private TextView returnTimeText;// 还车时间
	private TextView localeText;// 还车地点
	private Button nextBtn;// 下一步按钮
	/**
	 * Static so the static `BatteryReceiver1` can write these without an instance. The values are
	 * shared by every `OrderActivity` instance.
	 */
	private static int shopSeq;// 取车网点序号
	private static Bundle bundle;// 接收广播传递过来的数据的bundle对象
	private static String VehicleNo;// 车辆编号
	private static String VIN;// 车辆VIN

	private String amount;// 金额
	private String eamount;
	private Field field;
	private TextView pick_time_title;
	private TextView returnPlace_title;
	private TextView returnTime_title;
	public String billTime;

	private int payItem = 1;// 付款选项
	private ReturnTimesPopupWindow returnTimesPopupWindow;// 还车时间
	private TimesPopupWindow timeWindow;// 取车时间
	private String mark;
	/**
	 * Holds the pickup time as shown. An empty string means nothing was picked, and the
	 * return-time, return-place and next actions all refuse to go on while it is empty.
	 */
	private String timess = "";
	/**
	 * Optional return time. The empty string means none was chosen, and the return date is then
	 * not set on the order bean.
	 */
	private String htime = "";
	private GetLocationReceiver locationReceiver;// 定义广播接收器
	public static final String BATTERY_ACTION = "com.renrirex.carsharing.myreceiver1.action";// 动作值，两个地方必须一致
	public static final String BATTERY_ACTION2 = "com.renrirex.carsharing.Planreturnstoreseq.action";// 还车网点选择结果的广播
	public static final String BATTERY_ACTION3 = "com.renrirex.carsharing.clear.action";// 关闭本界面的广播
	/**
	 * Read from preferences with default 0. A value of 0 takes the confirm-and-submit path, 1 goes
	 * to `ChooseCardActivity`, and any other value makes next do nothing.
	 */
	private int orgUser;
	
	private final int RQF_LOGIN = 2;
	private final int RQF_PAY = 1;
	
	private String tradeSeq;//交易流水号
	private double money = 0;//应付金额
	/**
	 * Overwritten by `recharge`. `RechargeCallback` opens `UnionPay` only when this is 5.
	 */
	private int chargeType = 2;//充值类型
	private String renewMessage;// 预约 弹出框内容
	/**
	 * Holds the dialog built by `myDialog`, so the dialog's own buttons, routed through
	 * `ButtonOnClick`, can dismiss it.
	 */
	private Dialog dialog = null;

	// 接收时间选择弹框选中的时间：1-取车时间，2-还车时间，3-清空还车时间
	public Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				timess = msg.obj.toString();
				textView.setText(timess);
				Log.d("选择的取车时间", timess);
			} else if (msg.what == 2) {
				htime = msg.obj.toString();
				returnTimeText.setText(htime);
				Log.d("选择的取车时间", htime);
			} else if (msg.what == 3) {
				htime = "";
				returnTimeText.setText(htime);
			}
		}
	};

	/**
	 * Marks the deposit screen's result, so `onActivityResult` can tell it apart from a payment
	 * result.
	 */
	private int REQUEST_CODE = 21;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);

		SysApplication.getInstance().addActivity(OrderActivity.this);
		// 注册广播
		startLocationReceiver();
		preferences = getSharedPreferences("count", Activity.MODE_PRIVATE);
		orgUser = preferences.getInt("orgUser", 0);
		token = preferences.getString("token", "");

		// This `textView` is bound to id `localeText` and shows the pickup time, which the handler
		// writes. The field named `localeText` is bound to `returnPlaceText` and shows the return
		// store.
		textView = (TextView) findViewById(R.id.localeText); // 通过页面的id找对应控件
		returnTimeText = (TextView) findViewById(R.id.returnTimeText);
		RelativeLayout rp1 = (RelativeLayout) findViewById(R.id.picktime_layout);
		RelativeLayout rp2 = (RelativeLayout) findViewById(R.id.rtntime_layout);
		RelativeLayout rp3 = (RelativeLayout) findViewById(R.id.rtnplace_layout);

		nextBtn = (Button) findViewById(R.id.nextBtn);
		LinearLayout backImg = (LinearLayout) findViewById(R.id.backImg);
		vehicleNoss = (TextView) findViewById(R.id.vehicleNoss);
		localeText = (TextView) findViewById(R.id.returnPlaceText);
		pick_time_title = (TextView) findViewById(R.id.pick_time_title);
		returnTime_title = (TextView) findViewById(R.id.returnTime_title);
		returnPlace_title = (TextView) findViewById(R.id.returnPlace_title);

		SysApplication.getInstance().addActivity(this);

		app = (RestApp) getApplication();
		field = new Field();
		// If `Field` has no scale yet, the `scale` preference is used (default 0.6) and stored
		// back in `Field`. With 0.6 the next button becomes (int)(972*0.6)=583 px wide and
		// (int)(145*0.6)=87 px high.
		float scale = Field.getScale();
		if (scale == 0) {
			scale = getSharedPreferences("count", Activity.MODE_PRIVATE)
					.getFloat("scale", (float) 0.6);
			Field.setScale(scale);
		}
		int size = Field.size44;
		int wi = 0;
		int hi = 0;
		ViewGroup.LayoutParams lp;
		lp = nextBtn.getLayoutParams();
		wi = (int) (972 * scale);
		hi = (int) (145 * scale);
		lp.width = wi;
		lp.height = hi;
		nextBtn.setLayoutParams(lp);
		// Text sizes are given in raw pixels, so every label scales by the same factor as the
		// button.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * scale);
		returnTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * scale);
		vehicleNoss.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * scale);
		localeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * scale);
		pick_time_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * scale);
		returnPlace_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * scale);
		returnTime_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * scale);

		Intent i = getIntent();
		// Any VIN written earlier by `BatteryReceiver1` is replaced by the launching intent's
		// value. `shopSeq` is set only by that receiver.
		VIN = i.getStringExtra("VIN");
		vehicleNoss.setText("预约" + i.getStringExtra("VehicleNo"));// 预约车辆编号

		backImg.setOnClickListener(new ButtonOnClick());
		nextBtn.setOnClickListener(new ButtonOnClick());
		rp1.setOnClickListener(new ButtonOnClick());
		rp2.setOnClickListener(new ButtonOnClick());
		rp3.setOnClickListener(new ButtonOnClick());
	}

	/**
	 * One listener class serves both the screen's views and the buttons of the custom order
	 * dialog. It keeps no state, so a new instance per view behaves the same as a shared one.
	 */
	class ButtonOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.backImg: // 返回
				finish();
				break;
			case R.id.picktime_layout: // 第一个时间选择
				// The popup gets `handle`, and the chosen pickup time comes back as a `what == 1`
				// message.
				timeWindow = new TimesPopupWindow(OrderActivity.this,
						itemsOnClick, handle);
				timeWindow.showAtLocation(findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.rtntime_layout:// 第二个时间选择
				// The return-time popup is built from `timess`, so a pickup time must exist first.
				if (timess.equals("")) {
					Toast.makeText(OrderActivity.this, "请先选择取车时间！",
							Toast.LENGTH_SHORT).show();
				} else {
					returnTimesPopupWindow = new ReturnTimesPopupWindow(
							OrderActivity.this, itemsOnClick, handle, timess);
					returnTimesPopupWindow.showAtLocation(
							findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
				break;
			case R.id.rtnplace_layout: // 跳转获取还车地点
				if (timess.equals("")) {
					Toast.makeText(OrderActivity.this, "请先选择取车时间！",
							Toast.LENGTH_SHORT).show();
				} else {
					// This screen does not read a result from this activity. The chosen return
					// store reaches it only through the `BATTERY_ACTION2` broadcast handled by
					// `GetLocationReceiver`.
					intent = new Intent();
					intent.putExtra("order", "order");
					intent.setClass(OrderActivity.this, MainActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.nextBtn: // 下一步
				if (timess.equals("")) {
					Toast.makeText(OrderActivity.this, "请先选择取车时间！",
							Toast.LENGTH_SHORT).show();
				} else {
					// The vehicle label already reads "预约" plus the vehicle number, so the
					// confirmation asks whether to reserve that vehicle.
					renewMessage = "您确定要" + vehicleNoss.getText();
					if (!("".equals(htime))) {
						// Dashes, colons and spaces are removed and "00" appended, so "12:30"
						// becomes "123000". The string comparison orders times correctly only
						// while both values keep the same fixed-width digit layout.
						String time1 = timess.replace("-", "").replace(":", "")
								.replace(" ", "") + "00";
						String time2 = htime.replace("-", "").replace(":", "")
								.replace(" ", "") + "00";
						// Equal times are rejected as well, since `>= 0` covers a return time that
						// matches the pickup time.
						if (time1.compareTo(time2) >= 0) {
							Toast.makeText(OrderActivity.this, "还车时间必须大于取车时间！",
									Toast.LENGTH_SHORT).show();
							return;
						}
					}
					if (orgUser == 0) {
						renewDialog();
					}else if(orgUser == 1){
						authId = preferences.getString("authId", "");
						
						// This branch never calls `orderVehicle`, so it builds the same compact
						// strings itself. With no return time, `planreturndatetime` keeps whatever
						// value it already holds, which starts out empty.
						planpickupdatetime = timess.replace("-", "")
								.replace(":", "").replace(" ", "") + "00";
						if (!htime.equals("")) {
							planreturndatetime = htime.replace("-", "")
									.replace(":", "").replace(" ", "") + "00";
						}

						Intent it = new Intent(OrderActivity.this,
								ChooseCardActivity.class);
						Bundle bundle2 = new Bundle();
						bundle2.putInt("shopSeq", shopSeq);
						bundle2.putString("VIN", VIN);
						bundle2.putString("planpickupdatetime",
								planpickupdatetime);
						bundle2.putString("planreturndatetime",
								planreturndatetime);
						bundle2.putString("authId", authId);
						bundle2.putString("token", token);
						bundle2.putInt("Planreturnstoreseq", Planreturnstoreseq);
						it.putExtras(bundle2);
						startActivity(it);
					}
				}
				break;
			case R.id.dialog_union://银联消费
				// Pay type 2 with charge type 5 is what makes `RechargeCallback` start `UnionPay`
				// once the charge is created.
				recharge(2,5);
				if (dialog != null) {
					dialog.dismiss();
					
				}
				break;
			case R.id.dialog_deposit://充值押金
				// The result comes back under `REQUEST_CODE`, and `onActivityResult` then
				// resubmits the reservation whenever data is returned.
				intent = new Intent(OrderActivity.this,PayChooseActivity.class);
				intent.putExtra("activity", "OrderActivity");
				intent.putExtra("chargeType", 2);
				intent.putExtra("amount", amount);
				startActivityForResult(intent, REQUEST_CODE);
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			case R.id.dialog_dismiss:
				if(dialog != null){
					dialog.dismiss();
				}
				break;
			}
		}
	}

	/**
	 * Shared by `orderVehicle` and the `ChooseCardActivity` branch of the next button.
	 */
	private String planpickupdatetime = "";// 取车时间
	private String planreturndatetime = "";// 还车时间

	/**
	 * @Title: orderVehicle
	 * @Description: 提交预约请求
	 * @return void
	 * @throws
	 */
	private void orderVehicle() {
		// Read again on every submission, because `LoginCallback` may have stored a new `authId`
		// just before calling this.
		authId = preferences.getString("authId", "");
		
		OrderVehicleBean orderv = new OrderVehicleBean();
		// 取车网点序号
		orderv.setPlanpickupstoreseq(shopSeq);
		// 车辆VIN
		orderv.setVin(VIN);
		// 取车时间
		planpickupdatetime = timess.replace("-", "").replace(":", "")
				.replace(" ", "") + "00";
		orderv.setPlanpickupdatetime(planpickupdatetime);
		// 还车时间
		if (!htime.equals("")) {
			planreturndatetime = htime.replace("-", "").replace(":", "")
					.replace(" ", "") + "00";
			orderv.setPlanreturndatetime(planreturndatetime);
		}
		// 用户ID
		orderv.setAuthId(authId);
		// AccessToken
		orderv.setToken(token);
		// 还车网点序号
		orderv.setPlanreturnstoreseq(Planreturnstoreseq);
		
		OrderVehicle orderVehicle = new OrderVehicle(app,handle);
		orderVehicle.VehicleOrder(orderv, new OrderCallback(), this);
	}

	/**
	 * @Title: dialogOrderFail
	 * @Description: 预约失败提示框
	 * @return void
	 * @throws
	 */
	private void dialogOrderFail(String message,final int status) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle("提示");
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (status == 2){
					Intent it = new Intent(OrderActivity.this,
							ActivateCardActivity.class);
					startActivity(it);
				}
			}
		});
		if (status == 2){
			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		builder.setCancelable(false);
		builder.create().show();
	}

	/**
	 * @Title: dialogOrderSecc
	 * @Description: 预约成功提示框
	 * @return void
	 * @throws
	 */
	protected void dialogOrderSecc(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle("提示");
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(OrderActivity.this, MainActivity.class);
				intent.putExtra("activity", "OrderActivity");
				startActivity(intent);
				finish();
			}
		});
		builder.setCancelable(false);
		builder.create().show();
	}

	/**
	 * @Title: renewDialog
	 * @Description: 弹出框
	 * @return void
	 * @throws
	 */
	protected void renewDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(renewMessage);
		builder.setTitle("预约提示");
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				orderVehicle();
			}
		});
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setCancelable(false);
		builder.create().show();
	}

	// 时间选择弹框的条目点击，此处不做处理
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			v.getId();
		}
	};

	/**
	 * @Title: login
	 * @Description: 登录
	 * @return void
	 * @throws
	 */
	public void login(LoginInput loginInfo) {
		LoginRestClient client = new LoginRestClient(app,handle);
		client.loginRenrirex(loginInfo, new LoginCallback(), this);
	}
	
	/**
	 * Status -1 shows the message and opens `LoginActivity`. Status 1 only shows the message.
	 * Every other status stores the new credentials and resubmits the reservation, even when the
	 * login was started from `RechargeCallback`.
	 */
	private class LoginCallback implements RestCallback<LoginBean> {

		@Override
		public void onServiceDone(LoginBean arg0, Object arg1) {
			if (arg0.getStatus() == -1) {
				Log.d("登录", "登录失败");
				Toast.makeText(OrderActivity.this, arg0.getMessage(),
						Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				intent.putExtra("mark", "1");
				intent.setClass(OrderActivity.this, LoginActivity.class);
				startActivity(intent);
			} else if (arg0.getStatus() == 1) {
				Toast.makeText(getApplicationContext(), arg0.getMessage(),
						Toast.LENGTH_SHORT).show();
			} else {
				// `commit` writes the new `authId` before `orderVehicle` reads it back from
				// preferences. The token field is updated directly too, because `orderVehicle`
				// reads the field rather than preferences.
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("countLogin", 1);
				editor.putString("displayName", arg0.getDisplayName());
				editor.putString("authId", arg0.getAuthId());
				editor.putString("token", arg0.getToken());
				token = arg0.getToken();
				editor.commit();
				orderVehicle();
			}
		}

		@Override
		public void onException(String arg0, Object arg1) {
			Toast.makeText(OrderActivity.this, R.string.onexception,
					Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * Status 0 means success, -1 and 2 are failures, 1 means log in again and retry, 3 opens the
	 * deposit/UnionPay choice dialog, and 4 offers a UnionPay pre-authorisation. Any other status
	 * is ignored.
	 */
	private class OrderCallback implements RestCallback<OrderVehicleResultBean> {

		@Override
		public void onServiceDone(OrderVehicleResultBean arg0, Object arg1) {
			if (arg0.getStatus() == 0) {
				dialogOrderSecc(arg0.getMessage());
			} else if (arg0.getStatus() == -1) {
				dialogOrderFail(arg0.getMessage(), arg0.getStatus());
			} else if (arg0.getStatus() == 1) {
				LoginInput loginInfo = new LoginInput();
				String userName = preferences.getString("userName", "");
				String passWord = preferences.getString("passWord", "");
				loginInfo.setLoginName(userName);
				loginInfo.setPassword(passWord);
				// Stored credentials trigger a silent re-login. Without them the user is sent to
				// `LoginActivity` with `mark` "1" and this screen closes.
				if(!userName.equals("") && !passWord.equals("")){
					login(loginInfo);
				}else{
					Intent intent = new Intent();
					intent.putExtra("mark", "1");
					intent.setClass(OrderActivity.this, LoginActivity.class);
					startActivity(intent);
					OrderActivity.this.finish();
				}
			}else if (arg0.getStatus() == 2){
				dialogOrderFail(arg0.getMessage(),arg0.getStatus());
			}else if (arg0.getStatus() == 3) {
				// Stored in the field so the dialog's buttons can dismiss it through
				// `ButtonOnClick`.
				dialog = myDialog();
			}else if (arg0.getStatus() == 4) {
				UnionPayDialog();
			}
		}

		@Override
		public void onException(String arg0, Object arg1) {
			Toast.makeText(getApplicationContext(), R.string.onexception, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Static, so it holds no reference to an activity and can only write the static fields. Any
	 * received intent replaces `bundle`, but only `BATTERY_ACTION` updates the vehicle number,
	 * pickup store and VIN.
	 */
	public static class BatteryReceiver1 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			bundle = intent.getExtras();
			if (BATTERY_ACTION.equals(action)) {
				VehicleNo = bundle.getString("VehicleNo");
				shopSeq = bundle.getInt("shopSeq");
				VIN = bundle.getString("VIN");
			}
		}

	}

	/**
	 * Results without data are ignored. A deposit result resubmits the order whatever the result
	 * code. Any other request code is read as a UnionPay result: success resubmits, while fail and
	 * cancel only show a toast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			if (requestCode == REQUEST_CODE) {//充值押金返回
				orderVehicle();
			} else {// 银联支付返回
				Bundle bundle = data.getExtras();
				String pay_result = bundle.getString("pay_result");
				String msg = "";
				if (pay_result.equalsIgnoreCase("success")) {
					msg = "充值成功";
					orderVehicle();
				} else if (pay_result.equalsIgnoreCase("fail")) {
					msg = "充值失败";
				} else if (pay_result.equalsIgnoreCase("cancel")) {
					msg = "用户取消了支付";
				}
				if(!msg.equals("")){
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	private int payType;
	/**
	 * The amount is fixed at "1000". The pay type and charge type are kept in fields so
	 * `RechargeCallback` knows which flow it is finishing.
	 */
	private void recharge(int payType,int chargeType) {
		ChargeAccountInput request = new ChargeAccountInput();
		request.setToken(token);
		request.setChargeType(chargeType);
		request.setPayType(payType);
		request.setAmount("1000");
		this.payType = payType;
		this.chargeType = chargeType;
		ChargeAccountRestClient client = new ChargeAccountRestClient(app,handle);
		client.getChargeAccount(request, new RechargeCallback(), this);
		
	}

	/**
	 * On status 0, the payable amount and trade sequence are kept, and `UnionPay` is started with
	 * that sequence when the charge type is 5. For any other status the server message is shown,
	 * and status 1 also triggers re-login or a redirect to `LoginActivity`.
	 */
	private class RechargeCallback implements RestCallback<ChargeResult> {

		@Override
		public void onServiceDone(ChargeResult arg0, Object arg1) {
			if (arg0.getStatus() == 0) {
				money = Double.parseDouble(arg0.getPayableAmount());
				tradeSeq = arg0.getTradeSeq();
				if (chargeType == 5){
					new UnionPay(OrderActivity.this,tradeSeq);
				}
			} else {
				if (arg0.getStatus() == 1) {
					LoginInput loginInfo = new LoginInput();
					String userName = preferences.getString("userName", "");
					String passWord = preferences.getString("passWord", "");
					loginInfo.setLoginName(userName);
					loginInfo.setPassword(passWord);
					if(!userName.equals("") && !passWord.equals("")){
						login(loginInfo);
					}else{
						Intent intent = new Intent();
						intent.putExtra("mark", "1");
						intent.setClass(OrderActivity.this, LoginActivity.class);
						startActivity(intent);
						OrderActivity.this.finish();
					}
				}
				Toast.makeText(OrderActivity.this, arg0.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onException(String arg0, Object arg1) {
			Toast.makeText(OrderActivity.this, R.string.onexception, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * @ClassName: GetLocationReceiver
	 * @Description: 接收还车网点名称及关闭界面的广播
	 */
	class GetLocationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BATTERY_ACTION2.equals(action)) {
				localeText.setText(intent.getStringExtra("shopName"));
				Planreturnstoreseq = intent.getIntExtra("shopSeq", 0);
			} else if (BATTERY_ACTION3.equals(action)) {
				finish();
			}
		}
	}

	/***
	 * 注册广播
	 */
	private void startLocationReceiver() {

		IntentFilter filter1 = new IntentFilter();
		filter1.addAction(BATTERY_ACTION2);// 只有持有相同的action的接受者才能接收此广播
		filter1.addAction(BATTERY_ACTION3);// 只有持有相同的action的接受者才能接收此广播

		locationReceiver = new GetLocationReceiver();// 注册事先定义好的广播接收器
		this.registerReceiver(locationReceiver, filter1);

	}

	@Override
	protected void onDestroy() {
		this.unregisterReceiver(locationReceiver);// 注销广播
		super.onDestroy();
	}
	
	/**
	 * @Title: UnionPayDialog
	 * @Description: 银联预约弹出框
	 * @return void
	 * @throws
	 */
	protected void UnionPayDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您已经申请了押金退款流程，押金已经被冻结，本次租车只能够采用银联预售权的方式租车，是否采用银联预售权？");
		builder.setTitle("预约提示");
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				recharge(2,5);
			}
		});
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setCancelable(false);
		builder.create().show();
	}
	
	/**
	 * @Title: myDialog
	 * @Description: 自定义弹框
	 * @return Dialog
	 * @throws
	 */
	private Dialog myDialog() {
		Dialog dialog = new Dialog(this, R.style.order_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.order_dialog);
		dialog.findViewById(R.id.dialog_union).setOnClickListener(new ButtonOnClick());
		dialog.findViewById(R.id.dialog_deposit).setOnClickListener(new ButtonOnClick());
		dialog.findViewById(R.id.dialog_dismiss).setOnClickListener(new ButtonOnClick());
		dialog.show();
		return dialog;
	}
}
