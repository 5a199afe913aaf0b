/*
 * Shows the cars that can be rented at one shop and lets a logged-in user reserve one. onCreate
 * reads the shop from the launching extras and asks the server for rentable vehicles.
 * ResponseCallback joins those vehicles with a vehicle-model list, taken from memory, the local
 * cache or the server, in getCarList, which posts to the handler that installs a fresh MyAdapter.
 * Tapping a row's button stores its VIN in VINDATA, then either confirms and calls orderVehicle or
 * opens an order-info screen. OrderCallback branches on the server status into success, re-login,
 * card activation, deposit top-up or UnionPay pre-authorization, and a successful re-login or
 * payment calls orderVehicle again.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.dal.VehicleModeHelper;
import com.renrirex.carsharing.rest.ChargeAccountRestClient;
import com.renrirex.carsharing.rest.GetVehicleInfoListRestClient;
import com.renrirex.carsharing.rest.GetVehicleModeListRestClient;
import com.renrirex.carsharing.rest.LoginRestClient;
import com.renrirex.carsharing.rest.OrderVehicle;
import com.renrirex.carsharing.utils.Field;
import com.renrirex.carsharing.utils.LoginUtils;
import com.renrirex.carsharing.utils.SysApplication;
import com.renrirex.carsharing.utils.UnionPay;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.CarInfo;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.renrirex.isv.app.domain.ChargeResult;
import com.renrirex.isv.app.domain.ListObjectBean;
import com.renrirex.isv.app.domain.LoginBean;
import com.renrirex.isv.app.domain.LoginInput;
import com.renrirex.isv.app.domain.OrderVehicleBean;
import com.renrirex.isv.app.domain.OrderVehicleResultBean;
import com.renrirex.isv.app.domain.ShopInfo;
import com.renrirex.isv.app.domain.VehicleInfo;
import com.renrirex.isv.app.domain.VehicleModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class VehicleActivity extends Activity {

	private ListView carLv;
	private String authId;
	private ShopInfo shopinfo;
	private List vehicleList;
	private List vehicleModelList;
	/**
	 * Runs on the thread that created the activity, so getCarList can post here from a REST
	 * callback and the list view is touched only on that thread. The message's what value is never
	 * inspected, and every message rebuilds the adapter from carList. The same handler is also
	 * handed to every REST client this class creates.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MyAdapter adapter = new MyAdapter(VehicleActivity.this, carList);
			carLv.setAdapter(adapter);
		}
	};
	/**
	 * Shared with MyAdapter by reference: getCarList clears and refills this very list, and the
	 * handler then wraps it in a new adapter.
	 */
	private ArrayList<CarInfo> carList = new ArrayList<CarInfo>();
	private int shopSeq = 0;
	private String VIN;
	/**
	 * VIN of the row whose button was last tapped; orderVehicle copies it into VIN, so reserving
	 * always targets the last tapped car.
	 */
	private String VINDATA;
	private int orgUser;
	/**
	 * The launching intent's extras. ButtonListener later adds VIN, VehicleNo, shopSeq and token
	 * to this same bundle and broadcasts it, so the broadcast also carries the original shop
	 * extras.
	 */
	private Bundle bundle;

	// 存高分辨率尺寸
	private SharedPreferences preferences;
	/**
	 * Multiplier for the Field text sizes; it falls back to the stored "scale" preference and then
	 * to 0.6 when Field reports 0.
	 */
	private float scale;

	private Dialog dialog = null;
	private double money;
	private String tradeSeq;
	private int payItem = 1;

	// 充值类型，5为银联预授权
	private int chargeType = 2;
	// 支付方式，2为银联支付
	private int payType;
	private String amount;
	private int REQUEST_CODE = 21;
	private String eamount;
	private int Planreturnstoreseq;
	private String token;
	RestApp app;
	ViewHolder holder = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_car);
		SysApplication.getInstance().addActivity(this);
		preferences = this.getSharedPreferences("count", Activity.MODE_PRIVATE);
		carLv = (ListView) findViewById(R.id.carlist);
		LinearLayout backVehicleImg = (LinearLayout) findViewById(R.id.vehicleBackImg);
		TextView address = (TextView) findViewById(R.id.address);
		TextView choose_car_shopname = (TextView) findViewById(R.id.choose_car_shopname);
		RelativeLayout show_shopinfo_detail_layout = (RelativeLayout) findViewById(R.id.show_shopinfo_detail_layout);
		TextView choose_title = (TextView) findViewById(R.id.choose_title);
		SysApplication.getInstance().addActivity(this);
		bundle = this.getIntent().getExtras();
		// The launching intent must supply shopSeq, address and a serializable shopinfo; a missing
		// address or shopinfo makes the following lines throw.
		shopSeq = bundle.getInt("shopSeq");
		address.setText(bundle.get("address").toString());
		shopinfo = (ShopInfo) bundle.getSerializable("shopinfo");
		choose_car_shopname.setText(shopinfo.getShopName());
		// 获取高分辨率尺寸
		scale = Field.getScale();
		if (scale == 0) {
			scale = preferences.getFloat("scale", (float) 0.6);
		}
		// Unit 0 is pixels, so each size is an absolute pixel count already scaled, e.g.
		// Field.size44 times 0.6.
		address.setTextSize(0, Field.size44 * scale);
		choose_car_shopname.setTextSize(0, Field.size44 * scale);
		choose_title.setTextSize(0, Field.size44 * scale);

		backVehicleImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				VehicleActivity.this.finish();
			}
		});
		// app must be set before vehicleInfo(), because the REST client built there is given this
		// application object.
		app = (RestApp) getApplication();
		vehicleInfo();
		show_shopinfo_detail_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(VehicleActivity.this, ShopinfoDetailActivity.class);
				intent.putExtra("shopinfo", shopinfo);
				startActivity(intent);
			}
		});
	}

	/**
	 * Returns true only when now lies inside the stored promotion window and today is flagged in
	 * activityWeeds; any missing or malformed preference throws and yields false. validityPeriod,
	 * with '-' and '～' removed, must hold two 8-digit dates: the first plus startTime gives sTime,
	 * the second plus endTime gives eTime, both as yyyyMMddHHmmss.
	 */
	public Boolean joinBaoyeche() {
		try {
			SharedPreferences preferences = getSharedPreferences("count", Activity.MODE_PRIVATE);
			String startTime = preferences.getString("startTime", "");
			String endTime = preferences.getString("endTime", "");
			startTime = startTime.replace(":", "");
			endTime = endTime.replace(":", "");
			String validityPeriod = preferences.getString("validityPeriod", "");
			validityPeriod = validityPeriod.replace("-", "").replace("～", "");
			String activityWeeds = preferences.getString("activityWeeds", "");

			String sTime = validityPeriod.substring(0, 8) + startTime + "00";
			String eTime = validityPeriod.substring(8, 16) + endTime + "00";

			Calendar c = Calendar.getInstance();
			SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
			String sysDatetime = fmt.format(c.getTime());

			String hourMinute = sysDatetime.substring(8, 12);
			int hMinute = Integer.parseInt(hourMinute);
			// 当前时间
			Long SysTime = Long.parseLong(sysDatetime);
			// The time-of-day test is an OR, so a window that wraps past midnight works: with
			// startTime 2200 and endTime 0600, 2330 passes by the first half and 0500 by the
			// second. The whole timestamp must also fall between sTime and eTime.
			if ((hMinute >= Integer.parseInt(startTime) || hMinute <= Integer.parseInt(endTime))
					&& Long.parseLong(sTime) <= SysTime && SysTime <= Long.parseLong(eTime)) {

			} else {
				return false;
			}
			// DAY_OF_WEEK is 1 for Sunday through 7 for Saturday; subtracting 1 and mapping
			// Sunday's 0 to 7 gives Monday=1..Sunday=7. For a Wednesday, 4 becomes w=3, so the
			// third character of activityWeeds is read and must be "1".
			int w = c.get(Calendar.DAY_OF_WEEK) - 1;
			if (w == 0) {
				w = 7;
			}
			String val = activityWeeds.substring(w - 1, w);
			if (val.equals("1")) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * Re-reads authId and token from preferences on every call, so a token saved by LoginCallback
	 * is picked up on retry. The token is also kept in the field, where recharge reads it later.
	 * The reply is handled by OrderCallback.
	 */
	private void orderVehicle() {
		preferences = this.getSharedPreferences("count", Activity.MODE_PRIVATE);
		authId = preferences.getString("authId", "");
		token = preferences.getString("token", "");
		VIN = VINDATA;
		OrderVehicleBean orderv = new OrderVehicleBean();
		orderv.setPlanpickupstoreseq(shopSeq);
		orderv.setVin(VIN);
		orderv.setAuthId(authId);
		orderv.setToken(token);
		OrderVehicle orderVehicle = new OrderVehicle(app, handle);
		orderVehicle.VehicleOrder(orderv, new OrderCallback(), this);
	}

	/**
	 * 预约自定义dialog
	 */
	private Dialog myDialog() {
		Dialog dialog = new Dialog(this, R.style.order_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.order_dialog);
		dialog.findViewById(R.id.dialog_union).setOnClickListener(new ButtonOnClick());
		// 跳转到充值方式选择
		dialog.findViewById(R.id.dialog_deposit).setOnClickListener(new ButtonOnClick());
		// 点小叉，取消自定义dialog
		dialog.findViewById(R.id.dialog_dismiss).setOnClickListener(new ButtonOnClick());
		dialog.show();
		return dialog;
	}

	// 自定义dialog的按钮监听
	class ButtonOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			// Starts a UnionPay pre-authorization charge (pay type 2, charge type 5) and closes
			// the custom dialog.
			case R.id.dialog_union:// 点击银联充值
				recharge(2, 5);
				if (null != dialog) {
					dialog.dismiss();
				}
				break;
			case R.id.dialog_deposit:
				// The pay-choice screen returns through onActivityResult with REQUEST_CODE, which
				// retries the reservation.
				Intent intent = new Intent(VehicleActivity.this, PayChooseActivity.class);
				intent.putExtra("activity", "OrderActivity");
				intent.putExtra("chargeType", 2);
				intent.putExtra("amount", amount);
				startActivityForResult(intent, REQUEST_CODE);
				if (null != dialog) {
					dialog.dismiss();
				}
				break;
			case R.id.dialog_dismiss:
				if (null != dialog) {
					dialog.dismiss();
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String msg = "";
		if (null != data) {
			if (requestCode == REQUEST_CODE) {
				orderVehicle();
			} else {
				/**
				 * 支付页面返回处理
				 */
				String str = data.getExtras().getString("pay_result");
				// Only "success" re-orders; "fail" and "cancel" only toast, and any other value
				// shows nothing.
				if (str.equalsIgnoreCase("success")) {
					msg = "充值成功";
					orderVehicle();
				} else if (str.equalsIgnoreCase("fail")) {
					msg = "充值失败";
				} else if (str.equalsIgnoreCase("cancel")) {
					msg = "用户取消了支付";
				}
				if (!msg.equals("")) {
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Shown for order status 4. The negative button, labelled as confirm, starts the
	 * pre-authorization charge; the other only closes the dialog, and the dialog cannot be
	 * dismissed by back or touch.
	 */
	protected void UnionPayDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您已经申请了押金退款流程，押金已经被冻结，本次租车只能够采用银联预售权的方式租车，是否采用银联预授权？");
		builder.setTitle("预约提示");
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				recharge(2, 5);
			}
		});
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setCancelable(false);
		builder.create().show();
	}

	/*
	 * 充值
	 */
	private void recharge(int payType, int chargeType) {
		ChargeAccountInput request = new ChargeAccountInput();
		request.setToken(token);
		request.setChargeType(chargeType);
		request.setPayType(payType);
		request.setAmount("1000");
		this.payType = payType;
		this.chargeType = chargeType;
		// 支付rest调用
		ChargeAccountRestClient client = new ChargeAccountRestClient(app, handle);
		client.getChargeAccount(request, new RechargeCallback(), this);
	}

	/*
	 * 充值,rest服务调用回调接口
	 */
	private class RechargeCallback implements RestCallback<ChargeResult> {

		@Override
		public void onException(String message, Object extra) {
			Toast.makeText(VehicleActivity.this, R.string.onexception, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onServiceDone(ChargeResult result, Object extra) {
			// Status 0 means the charge was created. The payable amount is parsed as a double, so
			// a non-numeric value throws here. Only charge type 5 launches UnionPay with the
			// returned trade number.
			if (result.getStatus() == 0) {
				money = Double.parseDouble(result.getPayableAmount());
				tradeSeq = result.getTradeSeq();
				// 银联支付
				if (chargeType == 5) {
					new UnionPay(VehicleActivity.this, tradeSeq);
				}
			} else {
				// Status 1 re-logs in with saved credentials when both are present, otherwise it
				// sends the user to LoginActivity and closes this screen. A successful re-login
				// runs orderVehicle, not recharge. Every nonzero status also shows the server
				// message.
				if (result.getStatus() == 1) {
					LoginInput loginInfo = new LoginInput();
					String userName = preferences.getString("userName", "");
					String passWord = preferences.getString("passWord", "");
					loginInfo.setLoginName(userName);
					loginInfo.setPassword(passWord);
					if (!userName.equals("") && !passWord.equals("")) {
						login(loginInfo);
					} else {
						Intent intent = new Intent();
						intent.putExtra("mark", "1");
						intent.setClass(VehicleActivity.this, LoginActivity.class);
						VehicleActivity.this.startActivity(intent);
						VehicleActivity.this.finish();
					}
				}
				Toast.makeText(VehicleActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/*
	 * 预约订单
	 */
	private class OrderCallback implements RestCallback<OrderVehicleResultBean> {

		@Override
		public void onException(String message, Object extra) {
			Toast.makeText(VehicleActivity.this, R.string.onexception, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onServiceDone(OrderVehicleResultBean result, Object extra) {

			// Status codes: 0 reserved, -1 plain error, 1 login needed, 2 card problem, 3 deposit
			// needed, 4 UnionPay pre-authorization needed; any other status shows nothing.
			if (result.getStatus() == 0) {
				// 预约成功
				dialogOrderSecc(result.getMessage());
			} else if (result.getStatus() == -1) {
				Toast.makeText(VehicleActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
			} else if (result.getStatus() == 1) {
				LoginInput loginInfo = new LoginInput();
				String userName = preferences.getString("userName", "");
				String passWord = preferences.getString("passWord", "");
				loginInfo.setLoginName(userName);
				loginInfo.setPassword(passWord);
				// Unlike RechargeCallback, this path keeps VehicleActivity open when it falls back
				// to the login screen.
				if (!userName.equals("") && !passWord.equals("")) {
					login(loginInfo);
				} else {
					Intent intent = new Intent();
					intent.putExtra("mark", "1");
					intent.setClass(VehicleActivity.this, LoginActivity.class);
					VehicleActivity.this.startActivity(intent);
				}
			} else if (result.getStatus() == 2) {
				dialogOrderFail(result.getMessage(), result.getStatus());
			} else if (result.getStatus() == 3) {
				// Keeps the dialog so ButtonOnClick can dismiss it after a choice.
				dialog = myDialog();
			} else if (result.getStatus() == 4) {
				UnionPayDialog();
			}
		}
	}

	/**
	 * 预约失败提示，状态为2时可跳转激活会员卡
	 */
	private void dialogOrderFail(String message, final int status) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle("提示");
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (status == 2) {
					Intent it = new Intent(VehicleActivity.this, ActivateCardActivity.class);
					startActivity(it);
				}
			}
		});
		if (status == 2) {
			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		builder.setCancelable(false);
		builder.create().show();
	}

	/**
	 * Confirming goes to MainActivity, marked as coming from the order flow, and finishes this
	 * screen, so back does not return to the car list.
	 */
	protected void dialogOrderSecc(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle("提示");
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(VehicleActivity.this, MainActivity.class);
				intent.putExtra("activity", "OrderActivity");
				VehicleActivity.this.startActivity(intent);
				VehicleActivity.this.finish();
			}
		});
		builder.setCancelable(false);
		builder.create().show();
	}

	public void login(LoginInput loginInfo) {
		// 登录 rest 服务调用
		LoginRestClient client = new LoginRestClient(app, handle);
		client.loginRenrirex(loginInfo, new LoginCallback(), this);
	}

	/*
	 * 登录,rest服务调用回调接口
	 */
	private class LoginCallback implements RestCallback<LoginBean> {

		@Override
		public void onException(String message, Object extra) {
			Toast.makeText(VehicleActivity.this, R.string.onexception, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onServiceDone(LoginBean result, Object extra) {
			// -1 sends the user to LoginActivity, 1 only shows the message, and every other status
			// counts as success: the session is saved to "count" and the reservation is retried.
			if (result.getStatus() == -1) {
				Log.d("登录", "登录失败");
				Toast.makeText(VehicleActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				intent.putExtra("mark", "1");
				intent.setClass(VehicleActivity.this, LoginActivity.class);
				VehicleActivity.this.startActivity(intent);
			} else if (result.getStatus() == 1) {
				Toast.makeText(VehicleActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
			} else {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("countLogin", 1);
				editor.putString("displayName", result.getDisplayName());
				editor.putString("authId", result.getAuthId());
				editor.putString("token", result.getToken());
				// The field is updated as well as the preference, so a later recharge uses the new
				// token.
				token = result.getToken();
				editor.commit();
				orderVehicle();
			}
		}
	}

	/**
	 * 车辆预约
	 */
	private void showDiaLog() {
		new AlertDialog.Builder(this).setTitle("车辆预约")
				.setMessage("预约成功后，系统为您预留该车半个小时")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
					}
				}).setNegativeButton("预约", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						if (orgUser == 0) {
							orderVehicle();
						} else if (orgUser == 1) {
							authId = preferences.getString("authId", "");
							VIN = preferences.getString("VIN", "");
							shopSeq = preferences.getInt("shopSeq", 0);

							Intent it = new Intent(VehicleActivity.this, ChooseCardActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("shopSeq", shopSeq);
							bundle.putString("VIN", VIN);
							bundle.putString("authId", authId);
							it.putExtras(bundle);
							startActivity(it);
						}
					}
				}).show();
	}

	/**
	 * Binds carList rows. getItem returns the position itself rather than a CarInfo.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;
		ArrayList<CarInfo> data = new ArrayList<CarInfo>();

		private MyAdapter(Context context, ArrayList<CarInfo> carList) {
			mInflater = LayoutInflater.from(context);
			data = carList;
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates and caches views in a ViewHolder only for new rows; recycled rows reuse the
			// tag. The holder is written to the activity-wide holder field, which ButtonListener
			// reads.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.choose_list_item, null);// 加载choose_list_item.xml
				holder.choose_item = (LinearLayout) convertView.findViewById(R.id.choose_item);
				holder.carMarksTe = (TextView) convertView.findViewById(R.id.carMarksTe);
				holder.endurance = (TextView) convertView.findViewById(R.id.endurance);
				holder.priceBtn = (Button) convertView.findViewById(R.id.priceBtn);
				holder.carXuHang = (TextView) VehicleActivity.this.findViewById(R.id.carXuHang);

				holder.carNameImgVp = (ImageView) convertView.findViewById(R.id.carImg);

				holder.carMarksTe.setTextSize(0, Field.size44 * scale);
				holder.endurance.setTextSize(0, Field.size44 * scale);
				holder.priceBtn.setTextSize(0, Field.size34 * scale);
				holder.priceBtn.setTextSize(0, Field.size44 * scale);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String carMarksStr = data.get(position).getVehicleNo();
			holder.carMarksTe.setText(carMarksStr);

			String enduranceStr = data.get(position).getMaxMileage();
			holder.endurance.setText(enduranceStr);

			holder.priceBtn.setText("预约");
			// A new listener is attached on every bind, so a recycled button always reserves the
			// row currently shown in it.
			holder.priceBtn.setOnClickListener(new ButtonListener(position));

			// Model sequence 1 gets the default car image; every other model gets the red one.
			if (data.get(position).getVehicleModelSeq() == 1) {
				holder.carNameImgVp.setImageResource(R.drawable.car);
			} else {
				holder.carNameImgVp.setImageResource(R.drawable.car_red);
			}

			return convertView;
		}

		/**
		 * 预约车
		 */
		class ButtonListener implements View.OnClickListener {

			private int position;

			ButtonListener(int pos) {
				position = pos;
			}

			@Override
			public void onClick(View v) {
				SharedPreferences preferences = getSharedPreferences("count", Activity.MODE_PRIVATE);
				String token = preferences.getString("token", "");
				String cardStatus = preferences.getString("cardStatus", "");
				int orgUser = preferences.getInt("orgUser", 0);
				if (token.equals("")) {
					LoginUtils.getInstance(VehicleActivity.this.getApplicationContext()).loginAlertTxt(VehicleActivity.this);
				} else {
					if (cardStatus.equals("1")) {
						Toast.makeText(VehicleActivity.this, "您的会员卡未激活，请激活会员卡!", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						intent.setClass(VehicleActivity.this, ActivateCardActivity.class);
						VehicleActivity.this.startActivity(intent);
					} else {

						int vid = v.getId();
						// Every row's button comes from the same layout id, so this matches any
						// price button tap.
						if (vid == holder.priceBtn.getId()) {
							// 保存当前车辆的vin
							bundle.putString("VIN", data.get(position).getVIN());
							VINDATA = data.get(position).getVIN();
							bundle.putString("VehicleNo", data.get(position).getVehicleNo());
							bundle.putInt("shopSeq", shopSeq);
							bundle.putString("token", token);
							Intent it = new Intent("com.renrirex.carsharing.myreceiver1.action");
							// Limiting the broadcast to this package keeps the VIN and token
							// inside the app.
							it.setPackage(getPackageName());
							it.putExtras(bundle);
							sendBroadcast(it);
							SharedPreferences.Editor editor = preferences.edit();
							// Persisting the VIN lets showDiaLog read it back from preferences.
							editor.putString("VIN", VINDATA);
							editor.commit();

							// Ordinary users confirm in a dialog whose reserve button calls
							// orderVehicle; orgUser 1 goes to OrderInfoActivity with the details
							// instead, and any other value stops after the broadcast.
							if (orgUser == 0) {

								LayoutInflater inflater = getLayoutInflater();
								View viewDialog = inflater.inflate(R.layout.acticity_alertdialog,
										(ViewGroup) findViewById(R.id.dialog), false);
								TextView content1 = (TextView) viewDialog.findViewById(R.id.content1);
								final TextView content2 = (TextView) viewDialog.findViewById(R.id.content2);
								content1.setText("预约成功后，系统为您预留该车半个小时");
								// The promotion link appears only while joinBaoyeche holds;
								// tapping it shows the stored "comment" text.
								if (joinBaoyeche()) {
									content2.setText("夏日包夜车活动");
									content2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
									content2.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											SharedPreferences preferences = getSharedPreferences("count",
													Activity.MODE_PRIVATE);
											String comment = preferences.getString("comment", "");
											preferences.getString("minMoney", "");
											AlertDialog.Builder builerBaoyeche = new AlertDialog.Builder(
													VehicleActivity.this);
											builerBaoyeche.setTitle("夏日包夜车");
											builerBaoyeche.setMessage(comment);
											builerBaoyeche.setNeutralButton("确定",
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int which) {
															dialog.dismiss();
														}
													});
											builerBaoyeche.show();
										}
									});
								}
								AlertDialog.Builder builer = new AlertDialog.Builder(VehicleActivity.this);
								builer.setTitle("车辆预约");
								builer.setView(viewDialog);
								builer.setPositiveButton("取消", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {

									}
								});
								builer.setNegativeButton("预约", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										orderVehicle();
									}
								});
								builer.show();
							} else if (orgUser == 1) {
							authId = preferences.getString("authId", "");
							VIN = VINDATA;
							Intent i = new Intent(VehicleActivity.this, OrderInfoActivity.class);
							Bundle bundler = new Bundle();
							bundler.putInt("shopSeq", shopSeq);
							bundler.putString("VIN", VIN);
							bundler.putString("authId", authId);
							bundler.putString("token", token);
							i.putExtras(bundler);
							startActivity(i);

							}
						}
					}
				}
			}
		}

	}

	static class ViewHolder {
		public TextView carMarksTe;
		public TextView endurance;
		public TextView carXuHang;
		private LinearLayout choose_item;
		private ImageView carNameImgVp;
		public Button priceBtn;
	}

	/**
	 * Asks only for rentable vehicles (canRent 1) at this shop; the reply goes to
	 * ResponseCallback.
	 */
	private void vehicleInfo() {
		VehicleInfo request = new VehicleInfo();
		request.setCanRent(1);
		request.setShopSeq(shopSeq);

		GetVehicleInfoListRestClient getVehicleInfoListRestClient = new GetVehicleInfoListRestClient(app, handle);
		getVehicleInfoListRestClient.getVehicleInfoList1(request, new ResponseCallback(), this);
	}

	private void vehicleMode() {
		VehicleModel vehicleModel = new VehicleModel();

		GetVehicleModeListRestClient getVehicleModeListRestClient = new GetVehicleModeListRestClient(app, handle);
		getVehicleModeListRestClient.getVehicleModeList(vehicleModel, new VehicleModeResponseCallback(), this);
	}

	private class ResponseCallback implements RestCallback<ListObjectBean> {

		@Override
		public void onException(String message, Object extra) {
			Toast.makeText(VehicleActivity.this.getApplicationContext(), R.string.onexception, Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onServiceDone(ListObjectBean result, Object extra) {
			// A car list can only be built from both lists, so the model list comes from memory,
			// then from VehicleModeHelper's local copy, and finally from the server through
			// vehicleMode. An empty vehicle list leaves the adapter unset.
			if (result.getStatus() == 0) {
				vehicleList = result.getDataList();
				if (vehicleList.size() > 0) {
					if (vehicleModelList == null || vehicleModelList.size() == 0) {
						vehicleModelList = VehicleModeHelper.getInstance(VehicleActivity.this.getApplicationContext())
								.getModeList();
						if (vehicleModelList != null && vehicleModelList.size() > 0) {
							getCarList();
						} else {
							vehicleMode();
						}
					} else {
						getCarList();
					}
				}
			}
			// Status 1 opens LoginActivity with skipLogin; any non-empty server message is shown
			// whatever the status.
			if (result.getStatus() == 1) {
				Intent intent = new Intent();
				intent.setClass(VehicleActivity.this, LoginActivity.class);
				intent.putExtra("skipLogin", true);
				startActivity(intent);
			}
			if (result.getMessage() != null && !result.getMessage().equals(""))
				Toast.makeText(VehicleActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	private class VehicleModeResponseCallback implements RestCallback<ListObjectBean> {

		@Override
		public void onException(String message, Object extra) {
			Toast.makeText(VehicleActivity.this.getApplicationContext(), R.string.onexception, Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onServiceDone(ListObjectBean result, Object extra) {
			if (result.getStatus() == 0) {
				// Stores the server's model list in the field, so later refreshes reuse it instead
				// of fetching again.
				vehicleModelList = result.getDataList();
				getCarList();
			}
			if (result.getStatus() == 1) {
				Intent intent = new Intent();
				intent.setClass(VehicleActivity.this, LoginActivity.class);
				intent.putExtra("skipLogin", true);
				startActivity(intent);
			}
			if (result.getMessage() != null && !result.getMessage().equals(""))
				Toast.makeText(VehicleActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Joins each vehicle with the model of equal vehicleModelSeq, compared as trimmed strings. A
	 * vehicle with no matching model is left out, and one matching several models is added once
	 * per match. Example: drivingRange "150" with model price "30" and priceUnit "/h" gives range
	 * "150km" and price "￥30/h". A missing key makes toString throw.
	 */
	private void getCarList() {
		if (carList != null) {
			carList.clear();
		}
		for (int i = 0; i < vehicleList.size(); i++) {
			LinkedHashMap vehicle = (LinkedHashMap) vehicleList.get(i);
			for (int j = 0; j < vehicleModelList.size(); j++) {
				LinkedHashMap model = (LinkedHashMap) vehicleModelList.get(j);
				if (vehicle.get("vehicleModelSeq").toString().trim()
						.equals(model.get("vehicleModelSeq").toString().trim())) {
					CarInfo car = new CarInfo();
					car.setVehicleNo(vehicle.get("vehicleNo").toString());
					car.setPrice("￥" + model.get("price").toString() + model.get("priceUnit").toString());
					car.setMaxMileage(vehicle.get("drivingRange").toString() + "km");
					car.setVIN(vehicle.get("vin").toString());
					car.setPriceUnit(model.get("priceUnit").toString());
					car.setVehicleModelSeq(Integer.parseInt(model.get("vehicleModelSeq").toString()));
					carList.add(car);
				}
			}
		}
		// Posting instead of setting the adapter here keeps the list view update on the handler's
		// thread.
		handle.sendEmptyMessage(12345678);
	}

}
