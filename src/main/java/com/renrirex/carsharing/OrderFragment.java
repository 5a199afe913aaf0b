/*
 * Shows the signed-in user's rental orders in a pull-to-refresh list. When the view is created, on
 * each pull, and after a payment broadcast, getMyOrderList sends the stored auth id, token and a
 * last-update time to GetMyOrderRestClient. ResponseCallback saves the returned rows through
 * OrderListHelper, reads back the user's stored list, turns each row map into an OrderInfo and
 * sends message 0 to handle, which installs or refreshes MyAdapter. A status-1 reply triggers a
 * re-login with saved credentials that ends in another fetch. Tapping a row opens a detail or
 * cancel screen, chosen by payment status.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.controls.RTPullListView;
import com.renrirex.carsharing.dal.OrderListHelper;
import com.renrirex.carsharing.rest.GetMyOrderRestClient;
import com.renrirex.carsharing.rest.LoginRestClient;
import com.renrirex.carsharing.utils.ComUtility;
import com.renrirex.carsharing.utils.DateUtil;
import com.renrirex.carsharing.utils.Field;
import com.renrirex.carsharing.utils.Tools;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.ListObjectBean;
import com.renrirex.isv.app.domain.LoginBean;
import com.renrirex.isv.app.domain.LoginInput;
import com.renrirex.isv.app.domain.OrderInfo;
import com.renrirex.isv.app.domain.OrderInfoInput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderFragment extends Fragment {
	private static final String TAG = "orderfragment";
	/**
	 * One Bundle shared by every tap on a status 3 to 6 order; each tap puts all of its keys
	 * again, so values from the previous order are overwritten before the detail screen starts.
	 */
	private Bundle bundle = new Bundle();
	private SharedPreferences preferences;
	private RestApp app;
	private MyAdapter adapter;
	/**
	 * Replaced with a new list on each successful non-empty response; the adapter receives the new
	 * reference through message 0, so the list is never modified in place.
	 */
	private ArrayList<OrderInfo> myOrderArrayList;
	private List orderList;
	/**
	 * Shared by all rows: getView reassigns it for every row before using it.
	 */
	private ViewHolder holder = null;
	private RTPullListView orderListView;
	/**
	 * Loaded from preferences in onAttach and replaced after a successful re-login; every list
	 * request and local lookup is keyed by it.
	 */
	private String useAuthId = "";
	private int orgUser = 0;
	private OrderOperateFragment mOrderOperateFragment = null;
	private RelativeLayout order_bottom = null;
	public static final String BATTERY_ACTION_ORDER = "com.renrirex.carsharing.order.action";
	private BatteryReceiver batteryReceiver;
	
	/**
	 * Message 0 means myOrderArrayList holds fresh data. The first time it builds the adapter.
	 * Later it swaps the data and ends the pull-to-refresh animation, which the first load does
	 * not need.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (adapter == null) {
					adapter = new MyAdapter(getActivity(),
							myOrderArrayList);
					orderListView.setAdapter(adapter);
				} else {
					adapter.RefreshData(myOrderArrayList);
					orderListView.onRefreshComplete();
				}
			}
		};
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		getActivity();
		// Must run before onCreateView, which reads orgUser from these preferences.
		preferences = activity.getSharedPreferences("count", Activity.MODE_PRIVATE);
		useAuthId = preferences.getString("authId", "");
		app = (RestApp) activity.getApplication();
	}

	/**
	 * Creates a {@link View} hierarchy described by R.layout.activity_myorder
	 * from its XML layout
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_myorder, container, false);
		
		// Read on every view creation and passed to the detail screen with each tapped order.
		orgUser = preferences.getInt("orgUser", 0);
		orderListView = (RTPullListView) v.findViewById(R.id.myorderList);
		order_bottom = (RelativeLayout)v.findViewById(R.id.order_bottom);
		
		// The adapter lives on the fragment, so a recreated view reuses it and shows the old rows
		// until the new request returns.
		if (adapter != null) {
			orderListView.setAdapter(adapter);
		}
		// Loads the list as soon as the view exists. The result arrives later through
		// ResponseCallback.
		getMyOrderList();

		orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The click position is one ahead of the list index: tapping position 1 opens
				// myOrderArrayList[0].
				OrderInfo info = myOrderArrayList.get(arg2 - 1);
				int statu = info.getPaymentStatus();
				// Statuses 3, 4, 5 and 6 open OrderDetailActivity, 0 only shows a toast, and 1 or
				// 2 open the cancel screen. Any other value does nothing.
				if (statu == 3 || statu == 4 || statu == 5 || statu == 6) {// 已出行
					bundle.putString("vehicleModelName",
							info.getVehicleModelName());
					bundle.putString("vehicleNo", info.getVehicleNo());
					// getDateFormat returns a two-part array that is joined with a space. The list
					// rows show the same two parts in separate month and hour fields.
					String[] times = Tools.getDateFormat(info
							.getPickupDateTime());
					bundle.putString("pickupDateTime", times[0] + " "
							+ times[1]);
					String[] times1 = Tools.getDateFormat(info
							.getReturnDateTime());
					bundle.putString("returnDateTime", times1[0] + " "
							+ times1[1]);
					bundle.putString("mileage", info.getMileage() + "km");
					bundle.putString("orderSeq", info.getOrderSeq());
					bundle.putString("paymentStatus",
							info.getPaymentStatus() + "");

					String[] times2 = Tools.getDateFormat(info.getOrderTime());
					bundle.putString("orderTime", times2[0] + " " + times2[1]);
					bundle.putFloat("amount", info.getAmount());
					bundle.putString("illegalSeq", info.getIllegalSeq());
					bundle.putInt("orgUser", orgUser);
					bundle.putInt("costTime", info.getCostTime());
					bundle.putString("internalNo", info.getInternalNo());// 合同编号
					bundle.putInt("vehicleModelSeq", info.getVehicleModelSeq());
					bundle.putFloat("exemptionAmount",
							info.getExemptionAmount());
					bundle.putString("illegalStatus", info.getIllegalStatus());
					bundle.putFloat("billTime", info.getBillTime());

					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(getActivity(), OrderDetailActivity.class);
					getActivity().startActivity(intent);
				} else if (statu == 0) {
					Toast.makeText(getActivity(), "取消的订单不能查看", Toast.LENGTH_SHORT).show();
				} else if (statu == 1 || statu == 2) {// 待出行
					// Unlike the detail path, this path builds a fresh Bundle, so no keys carry
					// over from earlier taps.
					Bundle b = new Bundle();
					String[] times = Tools.getDateFormat(info
							.getPickupDateTime());
					b.putString("internalNo", info.getInternalNo());// 合同编号
					b.putString("pickupDateTime", times[0] + " " + times[1]);
					b.putString("vehicleModelName", info.getVehicleModelName());
					b.putString("vehicleNo", info.getVehicleNo());
					b.putString("orderSeq", info.getOrderSeq());
					// Passes the current static token, which a re-login may have replaced.
					b.putString("token", MainActivity.token);
					b.putString("paymentStatus", info.getPaymentStatus() + "");

					Intent i = new Intent(getActivity(),
							EnterprisesCancelOrder.class);
					i.putExtras(b);
					getActivity().startActivity(i);
				}
			}
		});

		// 下拉刷新
		orderListView.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getMyOrderList();
			}
		});
		
		startReceiver();
		return v;
	}
	
	/**
	 * Hides the operate panel first; the next response shows it again only if the first order
	 * qualifies.
	 */
	public void refreshOrder(){
		order_bottom.setVisibility(View.GONE);
		getMyOrderList();
	}

	/**
	 * 获取我的订单列表
	 */
	private void getMyOrderList() {
		// The request carries the update time that OrderListHelper stores for this user, so the
		// server can return only rows changed since then. The full list is then rebuilt from local
		// storage.
		OrderInfoInput request = new OrderInfoInput();
		request.setAuthId(useAuthId);
		request.setToken(MainActivity.token);
		OrderListHelper helper = new OrderListHelper(getActivity());
		String updateTime = helper.queryUpdateTime(useAuthId, getActivity());
		request.setUpdatedTime(updateTime);
		GetMyOrderRestClient client = new GetMyOrderRestClient(app, handle);
		client.GetMyOrder(request, new ResponseCallback(), OrderFragment.this);
	}
	
	/**
	 * Creates at most one OrderOperateFragment, placed inside order_bottom. Later calls reuse it,
	 * show it and pass it the new row through refreshData.
	 */
	private void showOrderOperate(HashMap<String, String> orderinfo){
		order_bottom.setVisibility(View.VISIBLE);
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		if(mOrderOperateFragment != null){
			transaction.hide(mOrderOperateFragment);
		}
		if(mOrderOperateFragment == null){
			mOrderOperateFragment = new OrderOperateFragment(orderinfo);
			transaction.add(R.id.order_bottom, mOrderOperateFragment);
		}else {
			transaction.show(mOrderOperateFragment);
			mOrderOperateFragment.refreshData(orderinfo);
		}
		transaction.commit();
	}

	/**
	 * Called only after a status-1 order response. A successful login calls getMyOrderList again.
	 */
	public void login(LoginInput loginInfo) {
		LoginRestClient client = new LoginRestClient(app, handle);
		client.loginRenrirex(loginInfo, new LoginCallback(), OrderFragment.this);
	}

	/**
	 * 登录服务器后回调函数
	 * 
	 */
	private class LoginCallback implements RestCallback<LoginBean> {
		public void onException(String identifier, Object userInfo) {
			Toast.makeText(getActivity(), R.string.onexception,
					Toast.LENGTH_SHORT).show();
		}

		public void onServiceDone(LoginBean arg0, Object userInfo) {
			// Status -1 is a failed login: the server message is shown and LoginActivity opens
			// with mark "1".
			if (arg0.getStatus() == -1) {
				Log.d("登录", "登录失败");
				Toast.makeText(getActivity(), arg0.getMessage(),
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.putExtra("mark", "1");
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				// 登录的数据保存到内部文件
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("countLogin", 1);
				editor.putString("displayName", arg0.getDisplayName());
				editor.putString("authId", arg0.getAuthId());
				editor.putString("token", arg0.getToken());
				useAuthId = arg0.getAuthId();
				MainActivity.token = arg0.getToken();
				editor.commit();
				getMyOrderList();
			}
		}
	}

	/**
	 * 点击我的订单后回调函数
	 * 
	 */
	private class ResponseCallback implements RestCallback<ListObjectBean> {
		public void onException(String identifier, Object userInfo) {
			Toast.makeText(getActivity(), R.string.onexception,
					Toast.LENGTH_SHORT).show();
		}

		@SuppressWarnings("unchecked")
		public void onServiceDone(ListObjectBean obj, Object userInfo) {
			// Status 0 is success, 1 is an expired session, and anything else shows the server
			// message.
			if (obj.getStatus() == 0) {// 获取订单列表成功
				try {
					orderList = obj.getDataList();
					OrderListHelper helper = new OrderListHelper(
							getActivity());
					// Server rows are inserted first, then the whole list for useAuthId is read
					// back. The screen therefore shows stored rows merged with new ones, not only
					// what this response returned.
					helper.insertOrderList(orderList);
					orderList = helper.getOrderInfo(useAuthId,
							getActivity());
					// An empty result only shows a toast. The adapter keeps whatever it showed
					// before, and myOrderArrayList is not cleared.
					if (orderList.size() > 0) {
						myOrderArrayList = new ArrayList<OrderInfo>();
						for (int i = 0; i < orderList.size(); i++) {
							HashMap<String, String> d = (HashMap<String, String>) orderList
									.get(i);
							OrderInfo object = new OrderInfo();
							int paymentStatus = ComUtility
									.objectToInteger(d.get("paymentStatus"));
							// Only the first row can open the operate panel, and only when its
							// status is neither 6 nor 0. If the first row is finished or
							// cancelled, the panel is not shown.
							if (i == 0 && paymentStatus != 6 && paymentStatus!= 0 ) {
								showOrderOperate(d);
							}

							object.setOrderSeq(ComUtility.objectToString(d
									.get("orderSeq")));
							object.setVehicleNo(ComUtility.objectToString(d
									.get("vehicleNo")));
							// A missing date becomes an empty string, so getView's formatting and
							// its compareTo against timeStr get a string instead of null.
							if (d.get("returnDateTime") != null) {
								object.setReturnDateTime(ComUtility
										.objectToString(d.get("returnDateTime")));
							} else {
								object.setReturnDateTime("");
							}
							if (d.get("pickupDateTime") != null) {
								object.setPickupDateTime(ComUtility
										.objectToString(d.get("pickupDateTime")));
							} else {
								object.setPickupDateTime("");
							}
							object.setPaymentStatus(paymentStatus);
							object.setAuthId(ComUtility.objectToString(d
									.get("authId")));
							object.setMileage(ComUtility.objectToInteger(d
									.get("mileage")));
							if (d.get("amount") != null) {
								object.setAmount(ComUtility
										.objectToFloat(d.get("amount")));
							} else {
								object.setAmount(0);
							}
							object.setVehicleModelName(ComUtility.objectToString(d
									.get("vehicleModelName")));
							if (d.get("orderTime") != null) {
								object.setOrderTime(ComUtility
										.objectToString(d.get("orderTime")));
							} else {
								object.setOrderTime("");
							}
							object.setInternalNo(ComUtility.objectToString(d
									.get("internalNo")));// 合同编号

							object.setIllegalSeq(ComUtility.objectToString(d
									.get("illegalSeq")));// 违章编号
							object.setCostTime(ComUtility.objectToInteger(d
									.get("costTime")));
							object.setVehicleModelSeq(ComUtility
									.objectToInteger(d.get("vehicleModelSeq")));
							// Unlike amount, which is read as a float, exemptionAmount is read
							// through objectToInteger before it is stored.
							object.setExemptionAmount(ComUtility.objectToInteger(
									d.get("exemptionAmount")).intValue());
							object.setIllegalStatus(ComUtility.objectToString(d
									.get("illegalStatus")));
							object.setBillTime(ComUtility.objectToFloat(d
									.get("billTime")));
							myOrderArrayList.add(object);
						}
						// Handing off through the handler means the adapter is created or
						// refreshed in handleMessage, not inside the callback.
						handle.sendEmptyMessage(0);
					} else {
						Toast.makeText(getActivity(), "您暂时还没有订单信息！",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception ex) {
					Log.e(TAG, "onServiceDone", ex);
				}
			} else if (obj.getStatus() == 1) // session过期
			{
				// The saved userName and passWord are reused to log in again without asking. If
				// either is empty, LoginActivity opens instead.
				LoginInput loginInfo = new LoginInput();
				String userName = preferences
						.getString("userName", "");
				String passWord = preferences
						.getString("passWord", "");
				loginInfo.setLoginName(userName);
				loginInfo.setPassword(passWord);
				if (!userName.equals("") && !passWord.equals("")) {
					login(loginInfo);
				} else {
					Intent intent = new Intent();
					intent.putExtra("mark", "1");
					intent.setClass(getActivity(),
							LoginActivity.class);
					startActivity(intent);
				}
			} else {
				Toast.makeText(getActivity(), "" + obj.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 自定义Adapter
	 * 
	 */
	class MyAdapter extends BaseAdapter {
		/**
		 * The data starts as the fragment's current myOrderArrayList. After that, RefreshData
		 * swaps it.
		 */
		private LayoutInflater mInflater = null;
		ArrayList<OrderInfo> data = new ArrayList<OrderInfo>();
		private String timeStr;

		private MyAdapter(Context context, ArrayList<OrderInfo> list) {
			this.mInflater = LayoutInflater.from(context);
			data = myOrderArrayList;
			// Computed once when the adapter is built and compared as a string with each row's
			// return time in getView.
			timeStr = DateUtil.getOneMonthTime();
		}

		public int getCount() {
			return data.size();
		}

		/**
		 * Returns the position rather than an OrderInfo; the click handler reads myOrderArrayList
		 * directly.
		 */
		public Object getItem(int position) {
			return position;

		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Views are inflated, sized and tagged only when no recycled row is given. Recycled
			// rows reuse the holder stored in their tag.
			if (convertView == null) {
				// 缩放比例未设置时取保存的值
				float tempScale = Field.getScale();
				if (tempScale == 0) {
					tempScale = preferences.getFloat("scale", 0.6f);
					Field.setScale(tempScale);
				}
				int defaultFont = Field.size44;
				int defaultFontDate = Field.size50;
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.activityt_orderitem_list, null);
				holder.orderItem_carImg = (ImageView) convertView.findViewById(R.id.orderItem_carImg);
				holder.order_vehicleNoTxt = (TextView) convertView
						.findViewById(R.id.order_vehicleNo);
				// Sizes are in pixels: base size times scale. For example, size44 at scale 0.6
				// gives about 60% of the base size.
				holder.order_vehicleNoTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultFont * tempScale);
				holder.order_hoursTxt = (TextView) convertView
						.findViewById(R.id.order_hours);
				holder.order_hoursTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultFont * tempScale);
				holder.order_orgnum = (TextView) convertView
						.findViewById(R.id.order_orgnum);
				holder.order_orgnum.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultFont * tempScale);
				holder.order_monthTxt = (TextView) convertView
						.findViewById(R.id.order_month);
				holder.order_monthTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultFontDate * tempScale);
				holder.order_amountTxt = (TextView) convertView
						.findViewById(R.id.order_amount);
				holder.order_amountTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultFont * tempScale);
				holder.order_statusTxt = (TextView) convertView
						.findViewById(R.id.order_status);
				holder.order_statusTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultFont * tempScale);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each status sets the date fields from the order time and writes a status label into
			// order_amountTxt. A status outside 0 to 6 keeps whatever text a recycled row had.
			int paymentStatus = data.get(position).getPaymentStatus();
			String vehicleNo = data.get(position).getVehicleNo();
			holder.order_vehicleNoTxt.setText(vehicleNo);
			if (paymentStatus == 0) {// 取消状态
				holder.order_statusTxt.setText("");
				holder.order_statusTxt.setTextColor(holder.order_statusTxt.getResources()
						.getColor(R.color.orange));
				String[] times = Tools.getDateFormat(data.get(position)
						.getOrderTime());
				holder.order_monthTxt.setText(times[0]);
				holder.order_hoursTxt.setText(times[1]);
				
				holder.order_amountTxt.setText("订单取消  ");
				holder.order_amountTxt.setTextColor(holder.order_amountTxt.getResources()
						.getColor(R.color.orange));
			} else if (paymentStatus == 6) {// 已完成
				// A completed order shows the amount minus the exemption amount, computed by
				// Tools.sub.
				float m = Tools.sub(data.get(position).getAmount(), data
						.get(position).getExemptionAmount());
				holder.order_statusTxt.setText("");
				holder.order_amountTxt.setText("￥" + m + "  ");
				holder.order_statusTxt.setTextColor(holder.order_statusTxt.getResources()
						.getColor(R.color.orange));
				holder.order_amountTxt.setTextColor(holder.order_amountTxt.getResources()
						.getColor(R.color.orange));
				String[] times = Tools.getDateFormat(data.get(position)
						.getOrderTime());
				holder.order_monthTxt.setText(times[0]);
				holder.order_hoursTxt.setText(times[1]);
			} else if (paymentStatus == 4 || paymentStatus == 5) {// 还车中，已还车
				String[] times = Tools.getDateFormat(data.get(position)
						.getOrderTime());
				holder.order_monthTxt.setText(times[0]);
				holder.order_hoursTxt.setText(times[1]);
				holder.order_statusTxt.setText("");
				if (paymentStatus == 4) {
					holder.order_amountTxt.setText("还车中  ");
				} else {
					holder.order_amountTxt.setText("已还车  ");
				}
				holder.order_amountTxt.setTextColor(holder.order_amountTxt.getResources()
						.getColor(R.color.orange));
			} else if (paymentStatus == 1 || paymentStatus == 2) {// 待出行
				String[] times = Tools.getDateFormat(data.get(position)
						.getOrderTime());
				holder.order_monthTxt.setText(times[0]);
				holder.order_hoursTxt.setText(times[1]);
				holder.order_statusTxt.setText("");
				holder.order_amountTxt.setTextColor(holder.order_amountTxt.getResources()
						.getColor(R.color.orange));
				if(paymentStatus == 1){
					holder.order_amountTxt.setText("预约中  ");
				}else {
					holder.order_amountTxt.setText("已预约  ");
				}
			} else if (paymentStatus == 3) {// 租车中
				String[] times = Tools.getDateFormat(data.get(position)
						.getOrderTime());
				holder.order_monthTxt.setText(times[0]);
				holder.order_hoursTxt.setText(times[1]);
				holder.order_statusTxt.setText("");
				holder.order_amountTxt.setText("租车中  ");
				holder.order_amountTxt.setTextColor(holder.order_amountTxt.getResources()
						.getColor(R.color.orange));
			}
			// This is a plain string comparison. Orders returned after timeStr show their illegal
			// status unchanged. Older ones, or orders with an empty return time (since "" sorts
			// before any non-empty timeStr), show the no-violation text instead of the
			// pending-check text.
			if (timeStr.compareTo(data.get(position).getReturnDateTime()) < 0) {
				holder.order_orgnum
						.setText(data.get(position).getIllegalStatus());
			} else if ("违章查证中".equals(data.get(position).getIllegalStatus())) {
				holder.order_orgnum.setText("无违章");
			} else {
				holder.order_orgnum
						.setText(data.get(position).getIllegalStatus());
			}
			
			// Vehicle model 1 gets the car image, and every other model gets car_red.
			if(data.get(position).getVehicleModelSeq()==1){
				holder.orderItem_carImg.setImageResource(R.drawable.car);
			}else {
				holder.orderItem_carImg.setImageResource(R.drawable.car_red);
			}
			
			return convertView;
		}

		/**
		 * Points the adapter at the new list and redraws it. The list is not copied.
		 */
		public void RefreshData(ArrayList<OrderInfo> data) {
			this.data = data;
			notifyDataSetChanged();
		}
	}

	/**
	 * Caches one row's views in the row's tag so recycled rows skip findViewById. order_imgBtn is
	 * never assigned in getView.
	 */
	class ViewHolder {
		public ImageView orderItem_carImg;
		public TextView order_vehicleNoTxt;
		public TextView order_hoursTxt;
		public TextView order_orgnum;
		public TextView order_monthTxt;
		public TextView order_amountTxt;
		public TextView order_statusTxt;
		public ImageView order_imgBtn;
	}
	
	/**
	 * The null check registers the receiver only once per fragment instance, even though
	 * onCreateView can run again. onDestroy unregisters it.
	 */
	private void startReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BATTERY_ACTION_ORDER);
		if (batteryReceiver == null) {
			batteryReceiver = new BatteryReceiver();
			getActivity().registerReceiver(batteryReceiver, filter);
		}
	}

	class BatteryReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A true flag waits 5000 ms before refreshing, with a toast telling the user. A false
			// flag refreshes at once.
			if (BATTERY_ACTION_ORDER.equals(action)){// 支付成功
				Boolean flag = intent.getBooleanExtra("flag", false);
				if(flag){
					// 2000 is passed directly as the toast duration argument instead of a LENGTH
					// constant.
					Toast.makeText(getActivity(), "支付系统正在反应，五秒后订单状态将自动刷新", 2000).show();
					new Handler().postDelayed(new Runnable() {	
						@Override
						public void run() {
							refreshOrder();
						}
					}, 5000);
				}else{
					refreshOrder();
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// Unregisters only what startReceiver registered, and does so before the fragment is
		// destroyed.
		if(batteryReceiver != null){
			getActivity().unregisterReceiver(batteryReceiver);
		}
		super.onDestroy();
	}
}
