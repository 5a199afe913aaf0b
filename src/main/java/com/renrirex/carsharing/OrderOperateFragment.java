/*
 * Shows the state of one car-sharing order and drives its actions: cancelling a booking, returning
 * the car, opening the payment screen, and opening or closing the car doors. The order map passed
 * in is kept in a static field and drawn by refreshPage according to its paymentStatus. While a
 * booking is still being handled, a Timer polls the order list every ten seconds, and
 * ResponseCallback redraws the page once the status moves on. A door command is sent with the
 * phone's location, then a Timer polls the door status until a final answer arrives. Timer tasks
 * reach the views only through the handle Handler, and a token-expired reply leads to a re-login
 * from stored credentials.
 */
package com.renrirex.carsharing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.renrirex.carsharing.dal.OrderListHelper;
import com.renrirex.carsharing.rest.CancleOrderVehicle;
import com.renrirex.carsharing.rest.ControlDoorRestClient;
import com.renrirex.carsharing.rest.GetMyOrderRestClient;
import com.renrirex.carsharing.rest.GetReturnVehicleRestClient;
import com.renrirex.carsharing.rest.LoginRestClient;
import com.renrirex.carsharing.rest.queryOpenDoorStatus;
import com.renrirex.carsharing.utils.ComUtility;
import com.renrirex.carsharing.utils.MapUtil;
import com.renrirex.carsharing.utils.Tools;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.BaseBean;
import com.renrirex.isv.app.domain.ControlDoorInput;
import com.renrirex.isv.app.domain.ControlDoorOutput;
import com.renrirex.isv.app.domain.ListObjectBean;
import com.renrirex.isv.app.domain.LoginBean;
import com.renrirex.isv.app.domain.LoginInput;
import com.renrirex.isv.app.domain.OpenDoorInput;
import com.renrirex.isv.app.domain.OrderInfoInput;
import com.renrirex.isv.app.domain.ReletVehicleBean;
import com.renrirex.isv.app.domain.ReturnVehicleInputBean;
import com.renrirex.isv.app.domain.ReturnVehicleOutputBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The lint suppression covers the constructor that takes the order map; when the system recreates
 * a fragment it uses the no-argument constructor, so the order data must already sit in the static
 * orderinfo field.
 */
@SuppressLint("ValidFragment")
public class OrderOperateFragment extends Fragment implements View.OnClickListener{
	
	private static final String TAG = "OrderOperateFragment";
	private TextView return_car_name;   //车辆名称
	private TextView return_car_time;      //用车时间
	private LinearLayout return_car_layout; //橙色背景
	private ImageView return_car_btn;      //按钮
	/**
	 * Auth id and token read in onAttach, replaced after a re-login, and passed on to
	 * PaymentActivity.
	 */
	private String useAuthId = "";
	private String useToken = "";
	private Bundle bundle;
	private SharedPreferences preferences;
	
	private String orderSeq = "";
	/**
	 * Token put into cancel, return and door requests; it is reloaded from preferences by the door
	 * status queries and overwritten by LoginCallback.
	 */
	private String token = "";
	private RestApp app;
	private String vin;
	/**
	 * Operation code for the open-door command and its status query; the close paths pass the
	 * literal 2 instead.
	 */
	private int operationType = 1;
	/**
	 * Order state taken from the order map or server reply: 1 and 2 are booking states that can be
	 * cancelled, 3 is renting and can be returned, 4 and 5 lead to payment.
	 */
	private int paymentStatus;
	private TimerTask mTimerTask;
	private String[] Dates;
	/**
	 * Only one Timer is shared by order polling and door-status polling, so starting either kind
	 * of polling cancels the other.
	 */
	private Timer timer;
	private String name;
	private int orgUser;
	private int count = 0;
	/**
	 * Set only by loginCondition, so only cancel and return requests are resent after a successful
	 * re-login; door commands never set it.
	 */
	private boolean retryAfterLogin = false;
	/**
	 * Static, so every instance of this fragment reads the same map, and it outlives any single
	 * instance.
	 */
	private static HashMap<String, String> orderinfo = null;
	private OrderOperateFragment mOrderOperateFragment = null;
	private RelativeLayout order_bottom = null;	
	private Button return_car_open,return_car_close;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment, so Timer
	 * tasks running on a background thread post here instead of touching views themselves.
	 */
	private Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message codes: 0 redraws the page, 1 polls the order list, 2 shows the
			// command-sending text, 3 and 4 poll the open and close door status.
			switch (msg.what) {
			case 0:
				refreshPage();
				// refreshPage never changes visibility, and door results hide the time line, so it
				// is shown again here after a redraw.
				return_car_time.setVisibility(View.VISIBLE);
				break;
			case 1:
				Log.i(TAG, "getMyOrderList");
				getMyOrderList();
				break;
			case 2:
				return_car_name.setText("控制指令下发中...");
				return_car_time.setVisibility(View.INVISIBLE);
				break;
			case 3:
				queryOpenDoorStatus();
				break;
			case 4:	
				queryCloseDoorStatus();
				break;
			default:
				break;
			}
		}

	};

	public OrderOperateFragment() {
	}

	public OrderOperateFragment(HashMap<String, String> orderinfo) {
		// Writes the static field, so the map also replaces the one seen by any other instance.
		OrderOperateFragment.orderinfo = orderinfo;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		getActivity();
		// The "count" preferences file holds the auth id, token, saved credentials and VIN;
		// LoginCallback writes back into the same file.
		preferences = activity.getSharedPreferences("count",
				Activity.MODE_PRIVATE);
		useAuthId = preferences.getString("authId", "");
		useToken = preferences.getString("token", "");
		orgUser = preferences.getInt("orgUser", -2);
		token = preferences.getString("token", null);
		vin = preferences.getString("VIN", "");
		// The host activity's Application must be a RestApp, or this cast throws
		// ClassCastException.
		app = (RestApp) activity.getApplication();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops any pending polling task, so no further messages reach the handler
		// after the fragment is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_returncar, container, false);
		return_car_name = (TextView) view.findViewById(R.id.return_car_name);
		return_car_time = (TextView) view.findViewById(R.id.return_car_time);
		return_car_layout=(LinearLayout) view.findViewById(R.id.return_car_layout);
		return_car_btn = (ImageView) view.findViewById(R.id.return_car_btn);
		// The orange bar's action depends on paymentStatus (see ClickListener), while the two door
		// buttons go to onClick.
		return_car_layout.setOnClickListener(new ClickListener());
		return_car_open=(Button)view.findViewById(R.id.return_car_open);
		return_car_close=(Button)view.findViewById(R.id.return_car_close);
		return_car_open.setOnClickListener(OrderOperateFragment.this);
		return_car_close.setOnClickListener(OrderOperateFragment.this);
		// The view fields must be found before this call, and orderinfo must already hold
		// paymentStatus, orderSeq and vehicleNo.
		refreshPage();
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_car_open:
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("您确定要开车门吗？");
			builder.setTitle("提示");
			// The confirm label sits on the negative button and the cancel label on the positive
			// one; only the negative button sends the command.
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							getOrderOpen();

						}
					});
			builder.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			// With cancelling turned off, the back key cannot close the dialog, so the user must
			// pick one of the buttons.
			builder.setCancelable(false);
			builder.create().show();
			break;
		case R.id.return_car_close:
			
			AlertDialog.Builder builders = new AlertDialog.Builder(getActivity());
			builders.setMessage("您确定要关车门吗？");
			builders.setTitle("提示");
			builders.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							getOrderClose();
						}
					});
			builders.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builders.setCancelable(false);
			builders.create().show();
			break;
		default:
			break;
		}

	}
	/**
	 * Reads the token fresh from preferences, and on success OrderOpenback saves operateTime and
	 * starts polling the door status.
	 */
	private void getOrderOpen()//开车门
	{
		
		FragmentActivity activity = getActivity();
		getActivity();
		preferences = activity.getSharedPreferences("count",
		Activity.MODE_PRIVATE);
		ControlDoorInput orderv = new ControlDoorInput();
		LatLng currentLatLng = MapUtil.getCurrentLocation();	
		// Without a location fix nothing is sent; the user only gets a toast.
		if(currentLatLng ==null){
        	Toast.makeText(getActivity(), "请开启手机定位后再操作！", Toast.LENGTH_SHORT).show();
        }else{
        	String token = preferences.getString("token", "");
			orderv.setOrderSeq(orderSeq);
			orderv.setOperationType(operationType);
			orderv.setToken(token);
			// Coordinates go out as integer millionths of a degree, truncated toward zero: a
			// latitude of 31.2345678 becomes 31234567.
			orderv.setLat((int)(currentLatLng.latitude*1000000));
			orderv.setLon((int)(currentLatLng.longitude*1000000));
			ControlDoorRestClient controlVehicle = new ControlDoorRestClient(
					app, handle);
			controlVehicle.getControl(orderv, new OrderOpenback(), this);
        }
		
	}
	
	/**
	 * Called from handler message 3; it returns at once if the fragment is detached, because
	 * preferences are reached through the activity.
	 */
	private void queryOpenDoorStatus(){
		
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		getActivity();
		preferences = activity.getSharedPreferences("count",
		Activity.MODE_PRIVATE);
		token = preferences.getString("token", "");	
		vin = preferences.getString("VIN", "");
		// operateTime was saved from the door command reply, so the server can tie this query to
		// that command.
		String operateTime = preferences.getString("operateTime", "");
		OpenDoorInput input = new OpenDoorInput();
		input.setVin(vin);
		input.setOperationType(operationType);
		input.setToken(token);
		input.setOperateTime(operateTime);
		queryOpenDoorStatus queryOpenDoor = new queryOpenDoorStatus(app, handle);		
		queryOpenDoor.queryOpenDoor(input, new queryDoorback(), this);
	}
	
	/**
	 *  弹出车门操作结果提示窗
	 * @param message
	 */
	 protected void dialogOrderSecc(String message) {
		 
		 // Shows the final door result; for a booked order (status 2), pressing OK sends message 0
		 // to redraw the booking text that the door result replaced.
		 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		 	builder.setMessage(message);
		 	builder.setTitle("提示");
		 	builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
		 		
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					if(paymentStatus==2)
					{
					Message message2 = new Message();
	 				message2.what = 0;
	 				handle.sendMessage(message2);
	 				}
			   }
			});
		 	builder.setCancelable(false);
		 	builder.create().show();
	      }
	 		
	 	
	 /**
	  * Same flow as getOrderOpen but with operation code 2, the token field instead of a fresh
	  * read, and OrderCloseback handling the reply.
	  */
	 private void getOrderClose()//关车门
	 {
		 ControlDoorInput orderv = new ControlDoorInput();
		 LatLng currentLatLng = MapUtil.getCurrentLocation();
		 if(currentLatLng ==null){
	        	Toast.makeText(getActivity(), "请开启手机定位后再操作！", Toast.LENGTH_SHORT).show();
	        }else{
	        	orderv.setOrderSeq(orderSeq);
				orderv.setOperationType(2);
				orderv.setToken(token);
				orderv.setLat((int)(currentLatLng.latitude*1000000));
				orderv.setLon((int)(currentLatLng.longitude*1000000));
				ControlDoorRestClient controlVehicle = new ControlDoorRestClient(
						app, handle);
				controlVehicle.getControl(orderv, new OrderCloseback(), this);
	        }
	 }
	 
	  /**
	   * Called from handler message 4; same as queryOpenDoorStatus except that it sends operation
	   * code 2.
	   */
	  private void queryCloseDoorStatus(){
			
		    FragmentActivity activity = getActivity();
			if (activity == null) {
				return;
			}
			getActivity();
			preferences = activity.getSharedPreferences("count",
			Activity.MODE_PRIVATE);
			token = preferences.getString("token", "");	
			vin = preferences.getString("VIN", "");
			String operateTime = preferences.getString("operateTime", "");
			OpenDoorInput input = new OpenDoorInput();
			input.setVin(vin);
			input.setOperationType(2);
			input.setToken(token);
			input.setOperateTime(operateTime);
			queryOpenDoorStatus queryOpenDoor = new queryOpenDoorStatus(app, handle);		
			queryOpenDoor.queryOpenDoor(input, new queryDoorback(), this);
		}
	  
	 /**
	  * Runs on each polling tick (message 1) while a booking is pending; the reply goes to
	  * ResponseCallback.
	  */
	 private void getMyOrderList() {
		OrderInfoInput request = new OrderInfoInput();
		request.setAuthId(useAuthId);
		// Takes the token from MainActivity's static field rather than from this fragment's token
		// field.
		request.setToken(MainActivity.token);
		OrderListHelper helper = new OrderListHelper(getActivity());
		// The stored update time for this auth id is sent with the request; it comes from
		// OrderListHelper's local store.
		String updateTime = helper.queryUpdateTime(useAuthId, getActivity());
		request.setUpdatedTime(updateTime);
		Log.i(TAG, "updateTime:" + updateTime);
		GetMyOrderRestClient client = new GetMyOrderRestClient(app, handle);
		client.GetMyOrder(request, new ResponseCallback(), this);
	}

	/**
	 * Replaces the shared order map and redraws through the handler, so callers can use it from
	 * any thread and the time line becomes visible again.
	 */
	public void refreshData(HashMap<String, String> orderinfo) {
		OrderOperateFragment.orderinfo = orderinfo;
		handle.sendEmptyMessage(0);
	}

	private void refreshPage() {

		// parseInt throws NumberFormatException when the value is not numeric, and a missing key
		// throws NullPointerException, before any view is changed.
		paymentStatus = Integer.parseInt(orderinfo.get("paymentStatus")
				.toString());
		orderSeq = orderinfo.get("orderSeq").toString();
		String vehicleName = orderinfo.get("vehicleNo").toString().trim();
		name = vehicleName;

		// States 1 to 3 show the pick-up time; only index 1 of the formatted date is shown, so
		// Tools.getDateFormat must return at least two elements, even for an empty string.
		if (paymentStatus == 1 || paymentStatus == 2 || paymentStatus == 3) {
			String pickupDate = "";
			if (orderinfo.get("pickupDateTime") != null) {
				pickupDate = orderinfo.get("pickupDateTime").toString();
			}
			String[] pickupDates = Tools.getDateFormat(pickupDate);
			Dates = pickupDates;
			if (paymentStatus == 1) {
				return_car_name.setText("您的预约正在受理  " + vehicleName);
				return_car_time.setText(null);
				return_car_open.setVisibility(View.VISIBLE);
				return_car_open.setText("预约取车时间  " + pickupDates[1]);
				return_car_open.setBackgroundDrawable(null);
				return_car_close.setVisibility(View.INVISIBLE);
				return_car_btn
						.setImageResource(R.drawable.cancel_btn);
				// A cancelled Timer cannot take new tasks, so a new one is built each time polling
				// starts.
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();

				mTimerTask = new TimerTask() {
					@Override
					public void run() {
						Log.i(TAG,"TimerTask sendEmptyMessage");
						Message message = new Message();
						message.what = 1;
						handle.sendMessage(message);
					}
				};
				// First poll after 1 second, then every 10 seconds, until a redraw for another
				// state, a door command or onDestroy cancels the timer.
				timer.schedule(mTimerTask, 1000, 1000 * 10);
			} else if (paymentStatus == 2) {
				// Leaving the pending state stops order polling; the same is done for status 3 and
				// for statuses 4 and 5.
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				
				return_car_name.setText("您已成功预约  " + vehicleName);
				return_car_time.setText("预约取车时间  " + pickupDates[1]);
				return_car_open.setVisibility(View.VISIBLE);
				return_car_open.setText(null);
				return_car_open.setBackgroundResource(R.drawable.unlock);
				return_car_close.setVisibility(View.VISIBLE);
				return_car_btn
						.setImageResource(R.drawable.bottom_btn_cancel);
			} else {
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				return_car_open.setVisibility(View.VISIBLE);
				return_car_open.setText(null);
				return_car_open.setBackgroundResource(R.drawable.unlock);
				return_car_close.setVisibility(View.VISIBLE);
				return_car_name.setText("您已租赁车辆  " + vehicleName);
				return_car_time.setText("取车时间  " + pickupDates[1]);
				
				return_car_btn
						.setImageResource(R.drawable.bottom_btn_return);
			}
		}

		// Statuses outside 1 to 5 fall through both blocks and leave the views as they were.
		if (paymentStatus == 4 || paymentStatus == 5) {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			String returnDate = "";
			if (orderinfo.get("returnDateTime") != null) {
				returnDate = orderinfo.get("returnDateTime").toString();
			}
			String[] returnDates = Tools.getDateFormat(returnDate);
			if (paymentStatus == 4) {
				return_car_name.setText("您的还车正在受理  " + vehicleName);
				return_car_time.setText(null);
				return_car_open.setVisibility(View.VISIBLE);
				return_car_open.setText("还车时间  "+returnDates[1]);
				return_car_open.setBackgroundDrawable(null);
				return_car_close.setVisibility(View.INVISIBLE);
				return_car_btn
				.setImageResource(R.drawable.bottom_btn_pay);	
			} else if (paymentStatus == 5) {
				// costTime must be an integer string once trimmed; Tools.getTimeStr turns it into
				// the usage-time text.
				int costTime = Integer.parseInt(orderinfo.get("costTime")
						.toString().trim());
				String costTimeStr = Tools.getTimeStr(costTime);
				return_car_name.setText("您已成功归还车辆  " + vehicleName);
				return_car_time.setText(null);
				return_car_open.setVisibility(View.VISIBLE);
				return_car_open.setText("使用时长  "+costTimeStr);
				return_car_open.setBackgroundDrawable(null);
				return_car_close.setVisibility(View.INVISIBLE);
				return_car_btn
				.setImageResource(R.drawable.bottom_btn_pay);
			}
		}

	}

	/*
	 * 判断用户是否确定还车 PaymentStatus = 3  确认还车按钮
	 */

	private void checkIsRentiongDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("您确认要还车吗？");
		builder.setTitle("提示");
		builder.setNegativeButton("确认",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// isFastClick(100) drops a second tap that comes too soon, so one return
						// request is sent per confirmation.
						if (ComUtility.isFastClick(100)) {
							// 忽略过快的重复点击
						} else {
							// accFlag 0 asks for a normal return; returnVehicleCallback sends 1
							// when the user forces a return after the engine-on warning.
							checkIsRenting(0);
						}				
					}
				});
		builder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setCancelable(false);
		builder.create().show();
	}

	/*
	 * 判断该订单车辆是否结束租赁
	 */

	private void checkIsRenting(int accFlag) {
		// The reply, including a status 2 engine-on warning or status 1 expired token, is handled
		// by returnVehicleCallback.
		ReturnVehicleInputBean request = new ReturnVehicleInputBean();
		request.setAuthId(useAuthId);
		request.setOrderSeq(orderSeq);
		request.setToken(token);
		request.setAccFlag(accFlag);
		GetReturnVehicleRestClient returnVehicleRestClient = new GetReturnVehicleRestClient(
				app, handle);
		returnVehicleRestClient.getShopInfoList(request,
				new returnVehicleCallback(), this);
	}

	/*
	 * 判断用户是否取消 预约和未取车的订单
	 */

	protected void dialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("您确认要取消该订单吗？");
		builder.setTitle("提示");
		builder.setNegativeButton("确认",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						cancleOrderVehicle();
					}
				});
		builder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setCancelable(false);
		builder.create().show();
	}

	// 取消订单按钮 PaymentStatus = 1,2

	private void cancleOrderVehicle() {
		// Sends the current orderSeq with the auth id and token; cancleOrderCallback handles the
		// reply.
		ReletVehicleBean request = new ReletVehicleBean();
		request.setAuthId(useAuthId);
		request.setOrderSeq(orderSeq);
		request.setToken(token);
		CancleOrderVehicle client = new CancleOrderVehicle(app, handle);
		client.cancleVehicleOrder(request, new cancleOrderCallback(), this);
	}

	class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// States 4 and 5 open the payment screen from the stored map, state 3 asks to return
			// the car, states 1 and 2 ask to cancel; any other value does nothing.
			if (paymentStatus == 5 || paymentStatus == 4) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("vehicleModelName",
						orderinfo.get("vehicleModelName").toString());
				bundle.putString("vehicleNo", orderinfo.get("vehicleNo")
						.toString());
				bundle.putString("orderSeq", orderinfo.get("orderSeq")
						.toString());
				bundle.putInt("costTime",
						Integer.parseInt(orderinfo.get("costTime").toString()));

				// The amount due is the order amount less the exemption, e.g. amount 50.5 and
				// exemptionAmount 10 give 40.5.
				float Amounts = Tools.sub(
						ComUtility.objectToFloat(orderinfo.get("amount")),
						ComUtility.objectToFloat(orderinfo
								.get("exemptionAmount")));
				bundle.putFloat("amount", Amounts);
				bundle.putInt("vehicleModelSeq", ComUtility.objectToInteger(orderinfo.get("vehicleModelSeq")));
				bundle.putBoolean("myorderActivity", true);
				bundle.putFloat("billTime", ComUtility.objectToFloat(orderinfo.get("billTime")));
				bundle.putString("useAuthId", useAuthId);
				bundle.putString("useToken", useToken);
				intent.putExtras(bundle);
				intent.setClass(getActivity(), PaymentActivity.class);
				startActivity(intent);
			} else if (paymentStatus == 3) {
				checkIsRentiongDialog();
			} else if (paymentStatus == 1 || paymentStatus == 2) {
				dialog();
			}

		}

	}

	/*
	 * 取消订单回调函数
	 */
	private class cancleOrderCallback implements RestCallback<BaseBean> {

		public void onException(String exception, Object context) {
			Toast.makeText(OrderOperateFragment.this.getActivity(),
					R.string.onexception, Toast.LENGTH_SHORT).show();
		}

		public void onServiceDone(BaseBean nd, Object context) {
			Log.d("取消订单回调函数", "成功！");
			// On success the order list is not redrawn here; the OK button broadcasts the two
			// update actions so their receivers refresh.
			if (nd.getStatus() == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setMessage("您的订单已成功取消！");
				builder.setTitle("提示");
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								
								Intent intentM =new Intent("map_battery_action_payment");
								getActivity().sendBroadcast(intentM);
								Intent intentO =new Intent("com.renrirex.carsharing.order.action");
								getActivity().sendBroadcast(intentO);

							}
						});
				builder.setCancelable(false);
				builder.create().show();

			} else {
				// Status 1 starts a re-login that resends the cancel on success; the server
				// message is shown as a toast for status 1 as well as any other failure.
				if (nd.getStatus() == 1) {
					loginCondition();
				}
				Toast.makeText(OrderOperateFragment.this.getActivity(),
						"" + nd.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class LoginCallback implements RestCallback<LoginBean> {

		@Override
		public void onException(String arg0, Object arg1) {
			// Clears the flag so a later, unrelated login does not resend a request.
			retryAfterLogin = false;
			Toast.makeText(OrderOperateFragment.this.getActivity(),
					R.string.onexception, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onServiceDone(LoginBean arg0, Object arg1) {
			// The flag is copied and cleared first, so it applies to this login only whatever the
			// outcome.
			boolean retry = retryAfterLogin;
			retryAfterLogin = false;
			// A status of -1 means the saved credentials were refused, so the user is sent to the
			// login screen with mark "1".
			if (arg0.getStatus() == -1) {
				Log.d("登录", "登录失败");
				Toast.makeText(OrderOperateFragment.this.getActivity(),
						arg0.getMessage(), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.putExtra("mark", "1");
				intent.setClass(OrderOperateFragment.this.getActivity(),
						LoginActivity.class);
				startActivity(intent);
			} else {
				// The new token is written to preferences and to all three fields, so later
				// requests from here and from other screens use it.
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("countLogin", 1);
				editor.putString("displayName", arg0.getDisplayName());
				editor.putString("authId", arg0.getAuthId());
				editor.putString("token", arg0.getToken());
				useAuthId = arg0.getAuthId();
				useToken = arg0.getToken();
				token = arg0.getToken();
				editor.commit();
				// Which request is resent depends on paymentStatus at the moment the login reply
				// arrives.
				if (retry && paymentStatus == 3) {
					checkIsRenting(0);
				} else if (retry && (paymentStatus == 1 || paymentStatus == 2)) {
					cancleOrderVehicle();
				}
			}
		}
	}

	/**
	 * The local orderinfo below shadows the static field; the reply changes only paymentStatus,
	 * orderSeq and the views, not the shared map.
	 */
	@SuppressWarnings("hiding")
	private class ResponseCallback implements RestCallback<ListObjectBean> {

		@Override
		public void onServiceDone(ListObjectBean wd, Object ctx) {
			if (wd.getStatus() == 0) {
				List<?> arrs = wd.getDataList();
				Log.i(TAG, "onServiceDone list size:" + wd.getListSize());
				// Only the first order in the list is read; an empty list leaves the page and the
				// polling as they are.
				if (wd.getListSize() >= 1) {
					try {
						Map<String, Object> orderinfo = (Map<String, Object>) arrs
								.get(0);
						Log.i(TAG,
								"paymentStatus:"
										+ orderinfo.get("paymentStatus")
												.toString());
						paymentStatus = Integer.parseInt(orderinfo.get(
								"paymentStatus").toString());
						orderSeq = orderinfo.get("orderSeq").toString();
						String vehicleName = orderinfo.get("vehicleNo")
								.toString().trim();
						if (paymentStatus == 1 || paymentStatus == 2
								|| paymentStatus == 3) {
							String pickupDate = "";
							if (orderinfo.get("pickupDateTime") != null) {
								pickupDate = orderinfo.get("pickupDateTime")
										.toString();
							}
							Log.i(TAG, "pickupDate:" + pickupDate);
							String[] pickupDates = Tools.getDateFormat(pickupDate);
							switch (paymentStatus) {
							// Still pending: nothing changes and the timer keeps polling.
							case 1:
								break;

							case 2:
								if (timer != null) {
									timer.cancel();
									timer = null;
								}
								return_car_name.setText("您已成功预约  " + vehicleName);
								return_car_time.setText("预约取车时间  "
										+ pickupDates[1]);
								return_car_open.setVisibility(View.VISIBLE);
								return_car_open.setText(null);
								return_car_open.setBackgroundResource(R.drawable.unlock);
								return_car_close.setVisibility(View.VISIBLE);
								return_car_btn
										.setImageResource(R.drawable.bottom_btn_cancel);
								break;

							default:
								if (timer != null) {
									timer.cancel();
									timer = null;
								}
								return_car_open.setVisibility(View.VISIBLE);
								return_car_open.setText(null);
								return_car_open.setBackgroundResource(R.drawable.unlock);
								return_car_close.setVisibility(View.VISIBLE);
								return_car_name.setText("您已租赁车辆  "
										+ vehicleName);
								return_car_time.setText("取车时间  "
										+ pickupDates[1]);
								return_car_btn
										.setImageResource(R.drawable.bottom_btn_return);
								break;
							}

						}

						if (paymentStatus == 4 || paymentStatus == 5) {
							if (timer != null) {
								timer.cancel();
								timer = null;
							}
							String returnDate = "";
							if (orderinfo.get("returnDateTime") != null) {
								returnDate = orderinfo.get("returnDateTime")
										.toString();
							}
							String[] returnDates = Tools.getDateFormat(returnDate);
							// 还车受理中 paymentStatus = 4
							if (paymentStatus == 4) {
								return_car_name.setText("您的还车正在受理  "
										+ vehicleName);
								return_car_time.setText(null);
								return_car_open.setVisibility(View.VISIBLE);
								return_car_open.setText("还车时间  "+returnDates[1]);
								return_car_open.setBackgroundDrawable(null);
								return_car_close.setVisibility(View.INVISIBLE);
								return_car_btn
								.setImageResource(R.drawable.bottom_btn_pay);
							} else if (paymentStatus == 5) {
								int costTime = Integer.parseInt(orderinfo.get(
										"costTime").toString().trim());
								String costTimeStr = Tools.getTimeStr(costTime);
								return_car_name.setText("您已成功归还车辆  "
										+ vehicleName);
								return_car_time.setText(null);
								return_car_open.setVisibility(View.VISIBLE);
								return_car_open.setText("使用时长  "+costTimeStr);
								return_car_open.setBackgroundDrawable(null);
								return_car_close.setVisibility(View.INVISIBLE);
								return_car_btn
								.setImageResource(R.drawable.bottom_btn_pay);
							}
						}
					} catch (Exception e) {
						// A missing key or a non-numeric value stops the redraw at that point; the
						// error is only logged.
						Log.e(TAG, "Exception", e);
					}
				}
			}
		}

		public void onException(String exception, Object context) {
			Toast.makeText(OrderOperateFragment.this.getActivity(),
					R.string.onexception, Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * 还车回调函数
	 */
	private class returnVehicleCallback implements
			RestCallback<ReturnVehicleOutputBean> {

		public void onException(String exception, Object context) {
			Toast.makeText(OrderOperateFragment.this.getActivity(),
					R.string.onexception, Toast.LENGTH_SHORT).show();
		}

		public void onServiceDone(ReturnVehicleOutputBean nd, Object context) {
			// On success both update actions are broadcast before the payment screen may open.
			if (nd.getStatus() == 0) {
				
				Intent intentM =new Intent("map_battery_action_payment");
				getActivity().sendBroadcast(intentM);
				Intent intentO =new Intent("com.renrirex.carsharing.order.action");
				getActivity().sendBroadcast(intentO);
				// When the server reports payment status 6 the payment screen is not opened.
				if (nd.getPaymentStatus() != 6) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("vehicleModelName",
							nd.getVehicleModelName());
					bundle.putString("vehicleNo", nd.getVehicleNo());
					bundle.putString("orderSeq", orderSeq);
					bundle.putInt("costTime", nd.getCostTime());
					bundle.putFloat("amount", nd.getAmount());
					bundle.putInt("orgUser", orgUser);
					bundle.putInt("vehicleModelSeq", nd.getVehicleModelSeq());
					bundle.putBoolean("myorderActivity", true);
					bundle.putFloat("billTime", nd.getBillTime());
					bundle.putString("useAuthId", useAuthId);
					bundle.putString("useToken", useToken);
					intent.putExtras(bundle);
					intent.setClass(getActivity(), PaymentActivity.class);
					startActivity(intent);
				}
			} else {

				if (nd.getStatus() == 1) {
					loginCondition();
				}
				// Status 2 is the engine-still-running case; the force-return button resends the
				// request with accFlag 1, guarded against double taps.
				if (nd.getStatus() == 2) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setMessage("系统检测到车辆未熄火，请确保在车辆熄火状态下还车。");
					builder.setTitle("提示");
					builder.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					builder.setNegativeButton("强制还车",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									if (ComUtility.isFastClick(100)) {
										// 忽略过快的重复点击
									} else {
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

	/**
	 * 
	 * 
	 * 开车门回调函数
	 * 
	 * */
	private class OrderOpenback implements RestCallback<ControlDoorOutput> {

		@Override
		public void onException(String exception, Object context) {
			Toast.makeText(OrderOperateFragment.this.getActivity(),
						R.string.onexception, Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onServiceDone(ControlDoorOutput cv, Object context) {
			// Saves operateTime for the status queries, then polls the door status 2 seconds later
			// and every 10 seconds after that.
			if (cv.getStatus() == 0) { // 操作成功
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("operateTime",cv.getOperateTime());
				editor.commit();
				// A cancelled Timer cannot be reused, which is why a new one replaces any running
				// poll.
				if(timer != null){
					timer.cancel();
				}
				timer = new Timer();
				mTimerTask = new TimerTask() {
					@Override
					public void run() {
						Message message = new Message();
						message.what = 3;
						handle.sendMessage(message);
					}
				};
				timer.schedule(mTimerTask, 2*1000, 1000 * 10);
			} else if (cv.getStatus() == -1) {
				// A duration of 0 is the value of Toast.LENGTH_SHORT.
				Toast.makeText(OrderOperateFragment.this.getActivity(), cv.getMessage(), 0).show();

			} else if (cv.getStatus() == 1) { // token权限失效

				// Expired token: logs in again with the saved credentials but without the retry
				// flag, so the door command is not resent; with no saved credentials the login
				// screen opens.
				LoginInput loginInfo = new LoginInput();
				String userName = preferences.getString("userName", "");
				String passWord = preferences.getString("passWord", "");
				loginInfo.setLoginName(userName);
				loginInfo.setPassword(passWord);

				if ((!userName.equals("")) && (!passWord.equals(""))) {
					login(loginInfo);
				} else {
					Intent intent = new Intent();
					intent.putExtra("mark", "1");
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
			}
		}

	}
	/**
	 * 
	 * 关车门回调函数
	 * 
	 * */
	private class OrderCloseback implements RestCallback<ControlDoorOutput> {

		@Override
		public void onException(String exception, Object context) {
			Toast.makeText(OrderOperateFragment.this.getActivity(),
						R.string.onexception, Toast.LENGTH_SHORT).show();
			
		}

		@Override
		public void onServiceDone(ControlDoorOutput cv, Object context) {
			// Same handling as OrderOpenback, but the status query sends message 4 and operateTime
			// is not written here.
			if (cv.getStatus() == 0) { // 操作成功
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				mTimerTask = new TimerTask() {
					@Override
					public void run() {
					Message message = new Message();
					message.what = 4;
					handle.sendMessage(message);
					}
				};
				timer.schedule(mTimerTask, 2*1000, 1000 * 10);
			} else if (cv.getStatus() == -1) {
				
				Toast.makeText(OrderOperateFragment.this.getActivity(), cv.getMessage(), 0).show();
				

			} else if (cv.getStatus() == 1) { // token权限失效

				LoginInput loginInfo = new LoginInput();
				String userName = preferences.getString("userName", "");
				String passWord = preferences.getString("passWord", "");
				loginInfo.setLoginName(userName);
				loginInfo.setPassword(passWord);

				if ((!userName.equals("")) && (!passWord.equals(""))) {
					login(loginInfo);
				} else {
					Intent intent = new Intent();
					intent.putExtra("mark", "1");
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
			}
		}

	}
	
	/*
	 * 车门状态回调函数
	 */
	private class queryDoorback implements RestCallback<BaseBean> {

		public void onException(String exception, Object context) {
			Toast.makeText(OrderOperateFragment.this.getActivity(),
					R.string.onexception, Toast.LENGTH_SHORT).show();
		}

		public void onServiceDone(BaseBean nd, Object context) {
			// Statuses 0 and -1 end the door operation: the result is shown, the controls work
			// again and polling stops.
			if (nd.getStatus() == 0 || nd.getStatus() == -1) {
				dialogOrderSecc(nd.getMessage());
				return_car_name.setText(nd.getMessage());
				return_car_time.setVisibility(View.INVISIBLE);
				
				return_car_open.setClickable(true);
				return_car_close.setClickable(true);
				return_car_layout.setClickable(true);
				
				// The timer is cancelled but kept, so the next polling start still cancels it
				// before building a new one.
				if (timer != null) {
					timer.cancel();
				}
				
				
			}
			else if(nd.getStatus() == 2)
			{
				// Status 2 means the command is still in progress; all three controls stay blocked
				// while polling goes on, and other statuses change nothing.
				return_car_name.setText(nd.getMessage());
				return_car_time.setVisibility(View.INVISIBLE);
				
				return_car_open.setClickable(false);
				return_car_close.setClickable(false);
				return_car_layout.setClickable(false);
			}

		}

	}

	/**
	 * Re-login used by the cancel and return callbacks; it sets retryAfterLogin so LoginCallback
	 * resends the request when the login succeeds.
	 */
	private void loginCondition() {
		LoginInput loginInfo = new LoginInput();
		String userName = preferences.getString("userName", "");
		String passWord = preferences.getString("passWord", "");
		loginInfo.setLoginName(userName);
		loginInfo.setPassword(passWord);

		if ((!userName.equals("")) && (!passWord.equals(""))) {
			retryAfterLogin = true;
			login(loginInfo);
		} else {
			Intent intent = new Intent();
			intent.putExtra("mark", "1");
			intent.setClass(getActivity(), LoginActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * The reply goes to LoginCallback, which stores the new credentials and may resend a pending
	 * request.
	 */
	public void login(LoginInput loginInfo) {
		LoginRestClient client = new LoginRestClient(app, handle);
		client.loginRenrirex(loginInfo, new LoginCallback(), this);
	}
	
}
