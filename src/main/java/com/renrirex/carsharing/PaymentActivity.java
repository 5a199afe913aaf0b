/*
 * Shows the bill for one order and lets the user pick a price item before paying. onCreate fills
 * the labels from the launching intent's extras, then asks the server for the order's unpaid price
 * items. The reply replaces the item list and the displayed amount, and the adapter checks the
 * cheapest item. Selecting a row writes amount and payItem, which the pay button passes on to
 * PayChooseActivity; a result that carries data closes this screen. Pulling the header waits five
 * seconds, then fetches the user's orders into local storage and refreshes the billed time.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.controls.PullToRefreshView;
import com.renrirex.carsharing.dal.OrderListHelper;
import com.renrirex.carsharing.rest.GetMyOrderRestClient;
import com.renrirex.carsharing.rest.QueryUnpaidOrderRestClient;
import com.renrirex.carsharing.utils.Field;
import com.renrirex.carsharing.utils.SysApplication;
import com.renrirex.carsharing.utils.Tools;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.ListObjectBean;
import com.renrirex.isv.app.domain.OrderInfoInput;
import com.renrirex.isv.app.domain.OrderPriceOutputBean;
import com.renrirex.isv.app.domain.UnpaidOrderInput;
import com.renrirex.isv.app.domain.UnpaidOrderOutput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentActivity extends Activity implements
		PullToRefreshView.OnHeaderRefreshListener {
	

	private TextView payment_detail, payment_vehicleNo, ordernumber_num,
			drivingtime_num, paytime_num, paymoney_num, pay_baoche;
	
	private ImageView payment_detaile_car, payment_btn;

	private ListView paymoney_num_lv;
	PaymoneyAdapter adapter;
	/**
	 * Price shown in paymoney_num and sent to PayChooseActivity. It starts from the intent extra
	 * and is overwritten by the server reply and by row selection.
	 */
	private float amount;
	private String orderSeq, authId, vehicleNo, drivingtime;
	private int costTime;
	private int payType;
	/**
	 * Item sequence of the selected price row. It stays 0 until a row's radio button becomes
	 * checked.
	 */
	private int payItem;
	private int itemSeq;
	private SharedPreferences preferences;
	private String token, useToken, useAuthId;
	private RestApp app;
	public static final String BATTERY_ACTION_MAPFRAGMENT = "com.renrirex.carsharing.mapfragment.action";
	private PullToRefreshView mPullToRefreshView;
	boolean myorderActivity;
	/**
	 * Taken from the unpaid-order reply and only passed on to PayChooseActivity.
	 */
	private float exemptionAmount;
	private float billTime;
	/**
	 * Request code for PayChooseActivity; onActivityResult closes this screen only for this code.
	 */
	int REQUEST_CODE = 21;
	int REQUEST_CODE1 = 22;
	public static final String TAG = "alipay-sdk";

	/**
	 * Shared by every row: getView rebinds it on each call, so it only points at the row currently
	 * being bound.
	 */
	private ViewHolder holder = null;
	/**
	 * minAmountIndex is the row drawn as checked. It starts at the cheapest item and then follows
	 * the row the user last checked.
	 */
	private int selIndex = -1, clickPosition = -1, minAmountIndex = 0;
	HashMap<String, Boolean> states = new HashMap<String, Boolean>();
	/**
	 * Price items behind the adapter. Each successful unpaid-order reply replaces the whole list,
	 * and it is never null after one.
	 */
	private List<OrderPriceOutputBean> list = new ArrayList<OrderPriceOutputBean>();

	Handler mHandler = new Handler();

	/**
	 * Binds the summary views to fields and scales their text and the pay button by the screen
	 * scale factor. onCreate must call it after setContentView and before filling the views from
	 * extras, because this method assigns those fields.
	 */
	private void adjustFont() {

		float scale = Field.getScale();
		// A zero scale means none is cached yet, so the saved value (default 0.6) is loaded and
		// cached in Field.
		if (scale == 0) {
			scale = getSharedPreferences("count", 0).getFloat("scale",
					(float) 0.6);
			Field.setScale(scale);
		}
		payment_detaile_car = (ImageView) findViewById(R.id.payment_detaile_car);

		TextView payment_vehicleTitle = (TextView) findViewById(R.id.payment_vehicleTitle);
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so every size here is in raw pixels, scaled from
		// the base size.
		payment_vehicleTitle.setTextSize(0, scale * Field.size44);
		TextView ordernumber_title = (TextView) findViewById(R.id.ordernumber_title);
		ordernumber_title.setTextSize(0, scale * Field.size44);
		TextView drivingtime_title = (TextView) findViewById(R.id.drivingtime_title);
		drivingtime_title.setTextSize(0, scale * Field.size44);
		TextView paymoney_title = (TextView) findViewById(R.id.paymoney_title);
		paymoney_title.setTextSize(0, scale * Field.size44);

		payment_detail = (TextView) findViewById(R.id.payment_detail);
		payment_detail.setTextSize(0, scale * Field.size44);
		payment_vehicleNo = (TextView) findViewById(R.id.payment_vehicleNo);
		payment_vehicleNo.setTextSize(0, scale * Field.size44);
		ordernumber_num = (TextView) findViewById(R.id.ordernumber_num);
		ordernumber_num.setTextSize(0, scale * Field.size44);
		drivingtime_num = (TextView) findViewById(R.id.drivingtime_num);
		drivingtime_num.setTextSize(0, scale * Field.size44);
		paymoney_num = (TextView) findViewById(R.id.paymoney_num);
		paymoney_num.setTextSize(0, scale * Field.size44);
		payment_btn = (ImageView) findViewById(R.id.payment_btn);

		android.view.ViewGroup.LayoutParams lp = payment_btn.getLayoutParams();

		// With scale 0.6 the button becomes 583 by 87 pixels (972*0.6=583.2 and 145*0.6=87,
		// truncated to int).
		lp.width = (int) (972 * scale);
		lp.height = (int) (145 * scale);
		payment_btn.setLayoutParams(lp);

		TextView paytime_title = (TextView) findViewById(R.id.paytime_title);
		paytime_title.setTextSize(0, scale * Field.size44);
		paytime_num = (TextView) findViewById(R.id.paytime_num);
		paytime_num.setTextSize(0, scale * Field.size44);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		SysApplication.getInstance().addActivity(this);
		app = (RestApp) getApplication();
		adjustFont();

		preferences = getSharedPreferences("count", 0);
		token = preferences.getString("token", "");

		Bundle extras = getIntent().getExtras();
		// Without extras the labels stay empty and no unpaid-order query is sent.
		if (extras != null) {
			String vehicleModelName = extras.getString("vehicleModelName");
			vehicleNo = extras.getString("vehicleNo");
			orderSeq = extras.getString("orderSeq");
			costTime = extras.getInt("costTime");
			amount = extras.getFloat("amount");
			int vehicleModelSeq = extras.getInt("vehicleModelSeq");
			billTime = extras.getFloat("billTime");
			drivingtime = Tools.getTimeStr(costTime);
			payment_detail.setText(vehicleModelName);
			payment_vehicleNo.setText(vehicleNo);
			ordernumber_num.setText(orderSeq);
			drivingtime_num.setText(drivingtime);
			paytime_num.setText(new StringBuilder().append(billTime)+"分钟");
			paymoney_num.setText("￥" + amount);

			// Model sequence 1 gets the default car image; any other value gets the red one.
			if (vehicleModelSeq == 1) {
				payment_detaile_car.setImageResource(R.drawable.car);
			} else {
				payment_detaile_car.setImageResource(R.drawable.car_red);
			}
			myorderActivity = extras.getBoolean("myorderActivity");
			useAuthId = extras.getString("useAuthId");
			useToken = extras.getString("useToken");
			// The query uses the token and auth id passed in the extras, not the token read from
			// preferences.
			queryUnpaidOrder();
		}
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.payment_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);

		// Passes on the amount (as a string), payItem and exemptionAmount as they are at tap time,
		// so they reflect whichever row is checked then.
		payment_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(PaymentActivity.this,
						PayChooseActivity.class);
				intent.putExtra("billTime", billTime);
				intent.putExtra("activity", "PaymentActivity");
				intent.putExtra("orderSeq", orderSeq);
				intent.putExtra("amount", new StringBuilder().append(amount).toString());
				intent.putExtra("vehicleNo", vehicleNo);
				intent.putExtra("costTime", costTime);
				intent.putExtra("payItem", payItem);
				intent.putExtra("chargeType", 4);
				intent.putExtra("exemptionAmount", exemptionAmount);
				startActivityForResult(intent, REQUEST_CODE);

			}
		});

	}

	/**
	 * 接受activity回调 接受reqestCode判断跳转来自哪一个activity
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result from PayChooseActivity that carries data closes this screen. A result with
		// null data, such as leaving without setResult, keeps it open.
		if (data != null && requestCode == REQUEST_CODE) {
			finish();
		}
	}

	/**
	 * Sends an asynchronous query for this order's price items; QueryUpaidOrderCallback receives
	 * the reply.
	 */
	private void queryUnpaidOrder() {
		UnpaidOrderInput unpaidOrderInput = new UnpaidOrderInput();
		unpaidOrderInput.setToken(useToken);
		unpaidOrderInput.setAuthId(useAuthId);
		unpaidOrderInput.setOrderSeq(orderSeq);
		QueryUnpaidOrderRestClient mRestClient = new QueryUnpaidOrderRestClient(
				app, mHandler);
		mRestClient.queryUnpaidOrder(unpaidOrderInput,
				new QueryUpaidOrderCallback(), this);
	}

	private class QueryUpaidOrderCallback implements
			RestCallback<UnpaidOrderOutput> {
		@Override
		public void onException(String ex, Object obj) {
			Toast.makeText(PaymentActivity.this, R.string.onexception, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onServiceDone(UnpaidOrderOutput output, Object obj) {
			// Status 0 is success; statuses 1 and -1 only show the server message.
			if (output.getStatus() == 0) {
				list = output.getPriceItmeList();
				// A null item list becomes an empty one, so getCount and getArrayListMinIndex
				// never see null.
				if (list == null) {
					list = new ArrayList<OrderPriceOutputBean>();
				}
				
				minAmountIndex = getArrayListMinIndex(list);
				exemptionAmount = output.getExemptionAmount();
				// The headline amount starts as the first item's amount; with an empty list the
				// earlier amount stays.
				if (!list.isEmpty()) {
					amount = list.get(0).getAmount();
				}
				paymoney_num.setText("￥" + amount);
				
				paymoney_num_lv = (ListView) findViewById(R.id.paymoney_num_lv);
				paymoney_num_lv.setDivider(null);
				
				// A new adapter is built for each successful reply, so the rows show the latest
				// list.
				adapter = new PaymoneyAdapter(PaymentActivity.this);
				paymoney_num_lv.setAdapter(adapter);
			} else if (output.getStatus() == 1) {
				Toast.makeText(PaymentActivity.this, output.getMessage(),
						Toast.LENGTH_SHORT).show();
			} else if (output.getStatus() == -1) {
				Toast.makeText(PaymentActivity.this, output.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Draws one radio row per price item and checks only the row at minAmountIndex.
	 */
	class PaymoneyAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		private PaymoneyAdapter(Context context) {
			inflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {

			return list.size();

		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			if (convertView == null) {
				holder = new ViewHolder();
				float scale = Field.getScale();
				// Same scale fallback as adjustFont, used when the cached scale is still zero.
				if (scale == 0) {
					scale = getSharedPreferences("count", 0).getFloat("scale",
							(float) 0.6);
					Field.setScale(scale);
				}
				convertView = inflater.inflate(R.layout.payment_list, null);
				holder.payment_rb_list_item = (RadioButton) convertView
						.findViewById(R.id.payment_rb_list_item);

				holder.payment_tv_list_item = (TextView) convertView
						.findViewById(R.id.payment_tv_list_item);
				holder.payment_rb_list_item.setTextSize(0, scale * Field.size44);
				holder.payment_tv_list_item.setTextSize(0, scale * Field.size44);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.payment_rb_list_item.setText(new StringBuilder()
					+ (list.get(position).getItemContent()));

			holder.payment_tv_list_item.setText("￥ "
					+ list.get(position).getAmount());

			// The listener is attached before setChecked below. Checking the row at
			// minAmountIndex, when it was unchecked, also fires it and copies that row's amount
			// and itemSeq into amount and payItem. Setting a new listener replaces a recycled
			// view's old one, so it cannot act for its former position.
			holder.payment_rb_list_item
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								paymoney_num.setText("￥ "
										+ list.get(position).getAmount());
								amount = list.get(position).getAmount();
								payItem = list.get(position).getItemSeq();
								minAmountIndex = position;
								// Redrawing unchecks every other row, because each row's checked
								// state is derived from minAmountIndex.
								notifyDataSetChanged();
							}
						}
					});

			selIndex = minAmountIndex;

			if (selIndex == position) {
				holder.payment_rb_list_item.setChecked(true);
			} else {
				holder.payment_rb_list_item.setChecked(false);
			}
			return convertView;
		}

	}

	/**
	 * Returns the position of the lowest amount, or 0 for an empty list. Ties keep the earliest
	 * position, since only a strictly smaller amount moves the index: for amounts 30, 20, 20 the
	 * result is 1.
	 */
	private static int getArrayListMinIndex(List<OrderPriceOutputBean> arraylist) {
		int i = 0;
		int arraySize = arraylist.size();
		if (arraySize >= 1) {
			double min = arraylist.get(0).getAmount();
			for (int j = 0; j < arraySize; j++) {
				double temp = arraylist.get(j).getAmount();
				if (min > temp) {
					min = temp;
					i = j;
				}
			}
		}
		return i;
	}

	class ViewHolder {

		public RadioGroup payment_rg_list_item;
		public RadioButton payment_rb_list_item;
		public TextView payment_tv_list_item;

	}

	/**
	 * Delays the order fetch by 5000 ms; the refresh is only marked complete inside
	 * ResponseCallback.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				getMyOrderList();
			}
		}, 5000);
	}

	/**
	 * Requests the user's orders and passes the update time stored locally for this auth id.
	 */
	private void getMyOrderList() {
		OrderInfoInput orderInfoInput = new OrderInfoInput();
		orderInfoInput.setAuthId(useAuthId);
		orderInfoInput.setToken(useToken);
		OrderListHelper orderListHelper = new OrderListHelper(PaymentActivity.this);
		String updateTime = orderListHelper.queryUpdateTime(useAuthId,PaymentActivity.this);
		orderInfoInput.setUpdatedTime(updateTime);
		GetMyOrderRestClient mRestClient = new GetMyOrderRestClient(app,mHandler);
		mRestClient.GetMyOrder(orderInfoInput, new ResponseCallback(), this);
	}

	private class ResponseCallback implements RestCallback<ListObjectBean> {

		@Override
		public void onException(String ex, Object obj) {
			Toast.makeText(getApplicationContext(), R.string.onexception,
					Toast.LENGTH_SHORT).show();
			// The pull-to-refresh is completed on failure too, as well as at the end of
			// onServiceDone.
			mPullToRefreshView.onHeaderRefreshComplete();
			
		}

		@Override
		public void onServiceDone(ListObjectBean output, Object obj) {
			if (output.getStatus() == 0) {

				OrderListHelper orderListHelper = new OrderListHelper(
						PaymentActivity.this);
				// Stores the returned orders locally, then reads them back for this user; only the
				// first stored order's billTime is shown.
				orderListHelper.insertOrderList(output.getDataList());
				ArrayList<Map> mapList = orderListHelper.getOrderInfo(
						useAuthId, getApplicationContext());
				if (mapList.size() > 0) {
					HashMap<String, String> map = (HashMap<String, String>) mapList
							.get(0);
					String billTime = map.get("billTime").toString();
					paytime_num.setText(billTime);
					// The amount is shown again unchanged; this reply does not alter it.
					paymoney_num.setText("￥" + amount);
				}

			}
			// Status 1 opens the login screen with skipLogin set, and this screen stays open
			// behind it.
			if (output.getStatus() == 1) {

				Intent intent = new Intent();
				intent.setClass(PaymentActivity.this, LoginActivity.class);
				intent.putExtra("skipLogin", true);
				startActivity(intent);
			}
			// Any non-empty server message is shown, whatever the status.
			if (! (output.getMessage()==null) && !(output.getMessage().equals("")) ) {
				Toast.makeText(PaymentActivity.this, output.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
			mPullToRefreshView.onHeaderRefreshComplete();
		}

	}

}
