/*
 * Shows the signed-in user's enterprise orders in a pull-to-refresh list and lets the user cancel
 * a booked order or return a rented vehicle. getBusinessOrderList sends the stored auth id and the
 * locally stored update time to the order service; on success the rows are written to
 * OrderListHelper's store, read back from it and bound through a new adapter. A row button stores
 * that row's order sequence in a static field and sets operationType, then a confirm dialog calls
 * either the cancel request or the return request. Successful cancel and return both broadcast
 * "map_battery_action_payment" and reload the list, while list status 1 opens LoginActivity.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.controls.RTPullListView;
import com.renrirex.carsharing.dal.OrderListHelper;
import com.renrirex.carsharing.rest.CancleOrderVehicle;
import com.renrirex.carsharing.rest.GetMyOrderRestClient;
import com.renrirex.carsharing.rest.GetReturnVehicleRestClient;
import com.renrirex.carsharing.utils.ComUtility;
import com.renrirex.carsharing.utils.DataUtil;
import com.renrirex.carsharing.utils.DateUtil;
import com.renrirex.carsharing.utils.Tools;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.BaseBean;
import com.renrirex.isv.app.domain.ListObjectBean;
import com.renrirex.isv.app.domain.OrderInfoInput;
import com.renrirex.isv.app.domain.ReletVehicleBean;
import com.renrirex.isv.app.domain.ReturnVehicleInputBean;
import com.renrirex.isv.app.domain.ReturnVehicleOutputBean;

import java.util.HashMap;
import java.util.List;

/**
 * 企业订单Fragment
 */
public class BusinessOrderFragment extends Fragment {

	private RestApp app = null;
	private RTPullListView businessOrderList = null;
	private List orderList = null;
	
	private SharedPreferences preferences = null;
	private String useAuthId = "";
	private String token = "";
	private int orgUser = 0;				//标识是否机构用户
	/**
	 * Static, so it is shared by every instance of this fragment; businessOrderImg writes it
	 * before the confirm dialog opens, and cancleOrderVehicle and checkIsRenting read it, so a
	 * request uses the most recently tapped row.
	 */
	private static String orderSeq = "";
	/**
	 * One holder field reused by all rows; getView overwrites it on every call, so it only refers
	 * to the row currently being bound.
	 */
	private ViewHolder holder = null;
	/**
	 * Passed to every REST client created here.
	 */
	private Handler handle = new Handler();
	/**
	 * Stays -1 until a row button is tapped; the dialog's confirm button treats any value other
	 * than 0 as a vehicle return.
	 */
	private int operationType = -1;			//控制列表中不同显示弹出框信息(0:取消1:还车)
	
	public void onAttach(Activity activity){
		super.onAttach(activity);
		getActivity();
		// Values are read once at attach; later changes to the "count" preferences are not seen by
		// this fragment until it attaches again.
		preferences = activity.getSharedPreferences("count", Context.MODE_PRIVATE);
		useAuthId = preferences.getString("authId", "");
		token = preferences.getString("token", "");
		orgUser = preferences.getInt("orgUser", 0);
		// The cast requires the application object to be a RestApp, otherwise attach fails with
		// ClassCastException.
		app = (RestApp)activity.getApplication();
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_business_order, container, false);
		
		businessOrderList = (RTPullListView)v.findViewById(R.id.business_order_list);
		businessOrderList.setOnItemClickListener(new listItemClick());
		
		// Loads once when the view is created; the refresh listener below repeats the same request
		// on pull.
		getBusinessOrderList();
		
		businessOrderList.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			public void onRefresh() {
				getBusinessOrderList();
			}
		});
		
		return v;
	}

	/**
	 * Public entry so other code can trigger the same reload as a pull refresh.
	 */
	public void refreshOrder() {
		getBusinessOrderList();
	}
	
	/**
	 * 获取企业订单列表
	 */
	private void getBusinessOrderList(){
		OrderInfoInput request = new OrderInfoInput();
		request.setAuthId(useAuthId);
		// Uses the static MainActivity.token, whereas the cancel and return requests use the token
		// read from preferences in onAttach.
		request.setToken(MainActivity.token);
		OrderListHelper helper = new OrderListHelper(getActivity());
		// The update time stored for this auth id is sent with the request, and the callback
		// writes the returned rows back into the same store.
		String updateTime = helper.queryUpdateTime(useAuthId, getActivity());
		request.setUpdatedTime(updateTime);
		
		GetMyOrderRestClient client = new GetMyOrderRestClient(app, handle);
		client.GetMyOrder(request, new BusinessOrderCallback(), this);
	}
	
	/**
	 * 取消订单或还车的确认提示
	 * @param msg
	 */
	private void userPrompt(String msg){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(msg);
		builder.setTitle("提示");
		// The positive button, labelled "取消", only closes the dialog; the negative button,
		// labelled "确认", performs the action.
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		builder.setNegativeButton("确认", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				if(operationType == 0){
					cancleOrderVehicle();
				}else{
					// The return request is sent only when ComUtility.isFastClick(2000) returns
					// false; the forced retry in returnVehicleCallback uses 100 instead.
					if(!ComUtility.isFastClick(2000)){
						// accFlag 0 is the first return attempt; 1 is sent only after the user
						// picks forced return in the status-2 dialog.
						checkIsRenting(0);
					}
				}
			}
		});
		// Not cancelable, so back cannot close it and the user must choose one of the two buttons.
		builder.setCancelable(false);
		builder.create().show();
	}
	
	/**
	 * 订单取消
	 */
	private void cancleOrderVehicle() {
		ReletVehicleBean request = new ReletVehicleBean();
		request.setAuthId(useAuthId);
		request.setOrderSeq(orderSeq);
		request.setToken(token);
		
		CancleOrderVehicle client = new CancleOrderVehicle(app, handle);
		// The result arrives in cancleOrderCallback, which shows a confirmation before reloading.
		client.cancleVehicleOrder(request, new cancleOrderCallback(), this);
	}

	/**
	 * 检测数据是否传来还车
	 */
	private void checkIsRenting(int accFlag) {
		ReturnVehicleInputBean request = new ReturnVehicleInputBean();
		request.setAuthId(useAuthId);
		request.setOrderSeq(orderSeq);
		request.setToken(token);
		request.setAccFlag(accFlag);
		
		GetReturnVehicleRestClient returnVehicleRestClient = new GetReturnVehicleRestClient(app, handle);
		returnVehicleRestClient.getShopInfoList(request, new returnVehicleCallback(), this);
	}
	
	/**
	 * 企业订单类适配器
	 */
	class BusinessOrderAdapter extends BaseAdapter{

		/**
		 * Computed once per adapter, and each successful load builds a new adapter; it is compared
		 * as a string with each row's returnDateTime to decide whether the violation label is
		 * shown.
		 */
		private String timeStr = DateUtil.getOneMonthTime();		
		private BusinessOrderAdapter(){}
		
		public int getCount() {
			// orderList is assigned in BusinessOrderCallback before this adapter is created, so it
			// is set whenever the adapter is in use.
			return orderList.size();
		}

		public Object getItem(int position) {
			// Returns the position itself rather than the row map; the listeners index orderList
			// directly instead.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.business_order_list_item, null);
				holder = new ViewHolder();
				holder.business_order_carImg = (ImageView)convertView.findViewById(R.id.business_order_carImg);
				holder.business_order_time_month = (TextView)convertView.findViewById(R.id.business_order_time_month);
				holder.business_order_time_hours = (TextView)convertView.findViewById(R.id.business_order_time_hours);
				holder.business_order_vehicleNo = (TextView)convertView.findViewById(R.id.business_order_vehicleNo);
				holder.business_order_billTime = (TextView)convertView.findViewById(R.id.business_order_billTime);
				holder.business_order_illegal = (TextView)convertView.findViewById(R.id.business_order_illegal);
				holder.business_order_img = (ImageView)convertView.findViewById(R.id.business_order_img);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			// Each row is a string map; numeric fields are converted through DataUtil.
			HashMap<String, String> orderMap = (HashMap<String, String>)orderList.get(position);
			int paymentStatus = DataUtil.getInt(orderMap, "paymentStatus");
			DataUtil.getString(orderMap, "orderSeq");
			int vehicleModelSeq = DataUtil.getInt(orderMap, "vehicleModelSeq");
			
			String orderTime = DataUtil.getString(orderMap, "orderTime");
			// Tools.getDateFormat returns an array whose first entry fills the month view and
			// second the hours view.
			String orderTimes[] = Tools.getDateFormat(orderTime);

			String vehicleNo = DataUtil.getString(orderMap, "vehicleNo");
			String billTime = DataUtil.getString(orderMap, "billTime");
			String illegalSeq = DataUtil.getString(orderMap, "illegalSeq");
			String illegalStatus = DataUtil.getString(orderMap, "illegalStatus");
			
			// A new listener is attached on every bind, capturing this row's status and position
			// so a recycled view never keeps another row's values.
			holder.business_order_img.setOnClickListener(new businessOrderImg(paymentStatus, position));
				
			//根据车辆的类型显示对应图片
			if(vehicleModelSeq == 1){
				holder.business_order_carImg.setImageResource(R.drawable.car);
			}else{
				holder.business_order_carImg.setImageResource(R.drawable.car_red);
			}
			
			holder.business_order_time_month.setText(orderTimes[0]);
			holder.business_order_time_hours.setText(orderTimes[1]);
			holder.business_order_vehicleNo.setText(vehicleNo);
			
			// Every branch sets the visibility of all three status views, which recycled rows
			// need: 0 shows the cancelled text only, 1 or 2 the cancel button, 3 the return
			// button, 6 the bill time plus an optional violation label, and any other status hides
			// all three.
			if(paymentStatus == 0){
				holder.business_order_billTime.setVisibility(View.VISIBLE);
				holder.business_order_illegal.setVisibility(View.INVISIBLE);
				holder.business_order_img.setVisibility(View.GONE);
				holder.business_order_billTime.setText("订单取消");
			}else if(paymentStatus == 1 || paymentStatus == 2){
				holder.business_order_billTime.setVisibility(View.INVISIBLE);
				holder.business_order_illegal.setVisibility(View.INVISIBLE);
				holder.business_order_img.setVisibility(View.VISIBLE);
				holder.business_order_img.setImageResource(R.drawable.business_cancelbtn);
			}else if(paymentStatus == 3){
				holder.business_order_billTime.setVisibility(View.INVISIBLE);
				holder.business_order_illegal.setVisibility(View.INVISIBLE);
				holder.business_order_img.setVisibility(View.VISIBLE);
				holder.business_order_img.setImageResource(R.drawable.business_back);
			}else if(paymentStatus == 6){
				
				holder.business_order_billTime.setVisibility(View.VISIBLE);
				holder.business_order_img.setVisibility(View.GONE);
				// billTime must be an integer string here, since Integer.parseInt throws
				// NumberFormatException on an empty or non-numeric value.
				holder.business_order_billTime.setText(Tools.getTimeStr(Integer.parseInt(billTime)));
				
			   // Example: with a non-empty illegalSeq, the label shows only when returnDateTime
			   // sorts after timeStr as a string; an empty illegalSeq always hides it.
			   if(illegalSeq != null && !illegalSeq.equals("")&& timeStr.compareTo(DataUtil.getString(orderMap, "returnDateTime")) < 0){
				   holder.business_order_illegal.setText(illegalStatus);
				   holder.business_order_illegal.setVisibility(View.VISIBLE);
				}else{
				   holder.business_order_illegal.setVisibility(View.INVISIBLE);	
				}
			}else{
				holder.business_order_billTime.setVisibility(View.INVISIBLE);
				holder.business_order_illegal.setVisibility(View.INVISIBLE);
				holder.business_order_img.setVisibility(View.GONE);
			}
			return convertView;
		}
		
	}
	
	/**
	 * 企业订单列表结果回调
	 */
	private class BusinessOrderCallback implements RestCallback<ListObjectBean>{
		public void onException(String error, Object tag) {
			Toast.makeText(getActivity(), R.string.onexception, Toast.LENGTH_SHORT).show();
			// Ends the refresh state so the pull header does not stay refreshing after a failed
			// request.
			businessOrderList.onRefreshComplete();
		}

		@SuppressWarnings("unchecked")
		public void onServiceDone(ListObjectBean result, Object tag) {
			// Called before any status check, so the refresh finishes whatever status comes back.
			businessOrderList.onRefreshComplete();
			if(result.getStatus() == 0){
				orderList = result.getDataList();
				OrderListHelper helper = new OrderListHelper(getActivity());
				helper.insertOrderList(orderList);
				// The list shown is the one read back from the local store for this auth id, not
				// the server response itself.
				orderList = helper.getOrderInfo(useAuthId, getActivity());

				// A new adapter is set on each successful load instead of notifying the old one.
				BusinessOrderAdapter adapter = new BusinessOrderAdapter();
				businessOrderList.setAdapter(adapter);
			}
			if(result.getStatus() == 1){
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			// The server message is toasted for any status when non-empty, success included.
			if(result.getMessage() != null && !result.getMessage().equals("")){
				Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	class ViewHolder{
		ImageView business_order_carImg;
		TextView business_order_time_month;
		TextView business_order_time_hours;
		TextView business_order_vehicleNo;
		TextView business_order_billTime;
		TextView business_order_illegal;
		ImageView business_order_img;
	}
	
	/**
	 * 条目中“取消”“还车”按钮监听
	 */
	class businessOrderImg implements View.OnClickListener{
		private int paymentStatus;
		private int pos;
		
		public businessOrderImg(int paymentStatus, int pos){
			this.paymentStatus = paymentStatus;
			this.pos = pos;
		}

		/**
		 * pos is used directly as the orderList index, unlike listItemClick, which subtracts one.
		 */
		public void onClick(View v) {
			// Reads the row from orderList at click time, so a reload after binding makes pos
			// refer to the new list.
			HashMap<String, String> orderMap = (HashMap<String, String>)orderList.get(pos);
			String orderSeq = DataUtil.getString(orderMap, "orderSeq");
			BusinessOrderFragment.orderSeq = orderSeq;
			
			// Statuses other than 1, 2 and 3 do nothing here; getView hides the button for them
			// anyway.
			if(paymentStatus == 1 || paymentStatus == 2){
				operationType = 0;
				userPrompt("您确定要取消该订单吗？");
			}else if(paymentStatus == 3){			//还车
				operationType = 1;
				userPrompt("您确定要还车吗？");
			}
		}
	}

	/**
	 * 订单取消
	 */
	private class cancleOrderCallback implements RestCallback<BaseBean> {
		
		public void onException(String error, Object tag) {
			Toast.makeText(getActivity(), R.string.onexception, Toast.LENGTH_SHORT).show();
		}

		public void onServiceDone(BaseBean result, Object tag) {
			// On success the broadcast and reload wait until the user presses the dialog button;
			// any other status shows only the server message.
			if(result.getStatus() == 0){
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage("您的订单已成功取消！");
				builder.setTitle("提示");
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intentM = new Intent("map_battery_action_payment");
						getActivity().sendBroadcast(intentM);
						// Reloading redraws the list so the cancelled row shows its new status.
						getBusinessOrderList();
					}
				});
				builder.setCancelable(false);
				builder.create().show();
			}else{
				if(result.getMessage() != null && !result.getMessage().equals("")){
					Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * 条目点击事件监听
	 *
	 */
	class listItemClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Subtracts one from the clicked position to get the orderList index; for example, the
			// first order row clicked at position 1 reads orderList.get(0).
			HashMap<String, String> orderMap = (HashMap<String, String>)orderList.get(position - 1);
			int paymentStatus = DataUtil.getInt(orderMap, "paymentStatus");
			// Cancelled orders (status 0) open no screen.
			if(paymentStatus != 0){
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("orgUser", orgUser);
				bundle.putString("vehicleModelName", DataUtil.getString(orderMap, "vehicleModelName"));
				String[] pickupTimes = Tools.getDateFormat(DataUtil.getString(orderMap, "pickupDateTime"));
				bundle.putString("pickupDateTime", pickupTimes[0] + " " + pickupTimes[1]);
				bundle.putString("vehicleNo", DataUtil.getString(orderMap, "vehicleNo"));
				bundle.putString("orderSeq", DataUtil.getString(orderMap, "orderSeq"));
				// The status travels as a string extra, while orgUser and the numeric fields below
				// are typed extras.
				bundle.putString("paymentStatus", paymentStatus + "");
				bundle.putString("internalNo", DataUtil.getString(orderMap, "internalNo"));
				
				// Statuses 1 and 2 open EnterprisesCancelOrder with only the common extras;
				// statuses 3 to 6 add return, cost and violation details and open
				// OrderDetailActivity.
				if(paymentStatus == 1 || paymentStatus == 2){ 
					intent.setClass(getActivity(), EnterprisesCancelOrder.class);
				}
				
				if(paymentStatus == 3 || paymentStatus == 4 || paymentStatus == 5 || paymentStatus == 6){    
					String[] returnTimes = Tools.getDateFormat(DataUtil.getString(orderMap, "returnDateTime"));
					bundle.putString("returnDateTime", returnTimes[0] + " " + returnTimes[1]);
					// Mileage is passed as display text with a "km" suffix, e.g. "12" becomes
					// "12km".
					bundle.putString("mileage", DataUtil.getString(orderMap, "mileage") + "km");
					String[] orderTime = Tools.getDateFormat(DataUtil.getString(orderMap, "orderTime"));
					bundle.putString("orderTime", orderTime[0] + " " + orderTime[1]);
					bundle.putFloat("amount", DataUtil.getFloat(orderMap, "amount"));
					bundle.putString("illegalSeq", DataUtil.getString(orderMap, "illegalSeq"));
					bundle.putInt("orgUser", orgUser);
					
					bundle.putInt("costTime", DataUtil.getInt(orderMap, "costTime"));
					bundle.putInt("vehicleModelSeq", DataUtil.getInt(orderMap, "vehicleModelSeq"));
					bundle.putFloat("exemptionAmount", DataUtil.getFloat(orderMap, "exemptionAmount"));
					bundle.putString("illegalStatus", DataUtil.getString(orderMap, "illegalStatus"));
					intent.setClass(getActivity(), OrderDetailActivity.class); 
				}
				
				intent.putExtras(bundle);
				
				startActivity(intent);
			}
		}
		
	}
	
	/**
	 * 还车结果返回
	 */
	private class returnVehicleCallback implements RestCallback<ReturnVehicleOutputBean>{
		public void onException(String error, Object tag) {
			Toast.makeText(getActivity(), R.string.onexception, Toast.LENGTH_SHORT).show();
		}

		@SuppressWarnings("unchecked")
		public void onServiceDone(ReturnVehicleOutputBean result, Object tag) {
			// A successful return reloads at once without a dialog, unlike cancellation.
			if(result.getStatus() == 0){
				Intent intentM = new Intent("map_battery_action_payment");
				getActivity().sendBroadcast(intentM);
				getBusinessOrderList();
			}else{
				if(result.getMessage() != null && !result.getMessage().equals("")){
					Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
				}
				
				// Status 2 offers a forced return that repeats the request with accFlag 1, guarded
				// by ComUtility.isFastClick(100).
				if(result.getStatus() == 2){		//检测到未熄火
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage("系统检测到车辆未熄火，请确保在车辆熄火状态下还车。");
					builder.setTitle("提示");
					builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					
					builder.setNegativeButton("强制还车", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
							if(!ComUtility.isFastClick(100)){
								checkIsRenting(1);
							}
						}
					});
					builder.setCancelable(false);
					builder.create().show();
				}
			}
		}
	}
}
