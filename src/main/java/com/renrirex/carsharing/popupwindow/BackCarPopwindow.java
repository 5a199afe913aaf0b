/*
 * Shows a full-screen return-car progress panel that polls the order service until the first
 * order's payment status gives a verdict, then reports the outcome as string events on the default
 * EventBus. Construction inflates the layout and starts a background thread that counts mProgress
 * down once per second. Every fifth count that thread messages handler1, which calls getMyOrder;
 * its OrderCallback stores the reply in the local order database and reads it back. Status 3
 * paints each check row from the returnErrorContent digits, statuses 5 and 6 tick every row in
 * turn and post a success event, and reaching zero shows a timeout. Failure paths start TimeCount,
 * and either its expiry or a tap on the cancel row posts "backcar_fail".
 */
package com.renrirex.carsharing.popupwindow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.dal.OrderListHelper;
import com.renrirex.carsharing.rest.GetMyOrderRestClient;
import com.renrirex.carsharing.utils.ComUtility;
import com.renrirex.carsharing.utils.Toast_Dialog;
import com.renrirex.carsharing.widget.CircularProgress;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.ListObjectBean;
import com.renrirex.isv.app.domain.OrderInfoInput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The constructor does not show the window. The popup dismisses itself only on the two success
 * events, so on failure the listener of "backcar_fail" must close it.
 */
public class BackCarPopwindow extends PopupWindow {

	/**
	 * Holds the paymentStatus of the first order in the re-read list; only 3, 5 and 6 lead to any
	 * action.
	 */
	private int status;

	/**
	 * Replaced twice per successful reply: first with the server's data list, then with the rows
	 * re-read from the database for the stored authId.
	 */
	private ArrayList<Map> orderList;
	/**
	 * Only the callback uses this field; getMyOrder works with its own local helper.
	 */
	private OrderListHelper helper;

	/**
	 * Latches to false on the first status-3 reply that carries returnErrorContent, so later polls
	 * never redraw the rows or resend message 101.
	 */
	private boolean isEnterError = true;
	/**
	 * Seconds left on the circular gauge; the polling thread shows and decrements it, so 40 gives
	 * 41 one-second passes down to 0.
	 */
	private int mProgress = 40;// 进度值

	/**
	 * The polling thread loops while this is true; handler cases 8, 9, 101 and 12 clear it.
	 */
	private boolean b_cancle_timeRunnable = true;
	/**
	 * Each of the six check rows has an icon, a label and a result text; in digit order the rows
	 * are at_net, xihuo, deng, yaoshi, suomen and chongdian.
	 */
	private ImageView return_at_net_img;
	private ImageView return_xihuo_img;
	private ImageView return_deng_img;
	private ImageView return_yaoshi_img;
	private ImageView return_chongdian_img;
	private ImageView return_suomen_img;
	private TextView return_at_net_tv;
	private TextView return_xihuo_tv;
	private TextView return_deng_tv;
	private TextView return_yaoshi_tv;
	private TextView return_chongdian_tv;
	private TextView return_suomen_tv;
	private TextView result_at_net;
	private TextView result_xihuo;
	private TextView result_deng;
	private TextView result_yaoshi;
	private TextView result_chongdian;
	private TextView result_suomen;
	private LinearLayout return_car_contact2;

	/**
	 * Made visible only when a status-3 breakdown contains a 0 or a 2.
	 */
	private TextView error_message;
	private TextView alert_dialog_btn;
	/**
	 * Created afresh by handler cases 101 and 12; the cancel row and TimeCount.onFinish both
	 * cancel it.
	 */
	private TimeCount time;
	private RelativeLayout ly_backcaring;
	/**
	 * Swapped in for ly_backcaring on both failure paths; tapping it ends the countdown early and
	 * posts backcar_fail at once.
	 */
	private LinearLayout ly_cancel;
	private CircularProgress mCircularProgress;

	private Context context;
	/**
	 * The "count" preferences file, read on every poll for authId, token and orgUser.
	 */
	private SharedPreferences mSharedPreferences;
	private RestApp app;

	/**
	 * Polling starts here, not on show, so the first request goes out about one second after
	 * construction whether or not the window is displayed.
	 */
	public BackCarPopwindow(Context context, RestApp app) {
		super(context);
		this.context = context;
		this.app = app;
		onCreate();
	}

	/**
	 * Called once from the constructor; the listeners and handler cases use these view fields
	 * without null checks, so every id must exist in back_car_layout.
	 */
	private void onCreate() {
		setOutsideTouchable(true);
		View view = View.inflate(context, R.layout.back_car_layout, null);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setContentView(view);
		setFocusable(true);
		setClippingEnabled(false);
		setAnimationStyle(R.style.AnimBottomIn);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mSharedPreferences = context.getSharedPreferences("count",
				Context.MODE_PRIVATE);
		return_at_net_img = (ImageView) view
				.findViewById(R.id.return_at_net_img);
		return_xihuo_img = (ImageView) view
				.findViewById(R.id.return_xihuo_img);
		return_deng_img = (ImageView) view.findViewById(R.id.return_deng_img);
		return_yaoshi_img = (ImageView) view
				.findViewById(R.id.return_yaoshi_img);
		return_chongdian_img = (ImageView) view
				.findViewById(R.id.return_chongdian_img);
		return_suomen_img = (ImageView) view
				.findViewById(R.id.return_suomen_img);

		return_at_net_tv = (TextView) view.findViewById(R.id.return_at_net_tv);
		return_xihuo_tv = (TextView) view.findViewById(R.id.return_xihuo_tv);
		return_deng_tv = (TextView) view.findViewById(R.id.return_deng_tv);
		return_yaoshi_tv = (TextView) view.findViewById(R.id.return_yaoshi_tv);
		return_chongdian_tv = (TextView) view
				.findViewById(R.id.return_chongdian_tv);
		return_suomen_tv = (TextView) view.findViewById(R.id.return_suomen_tv);

		result_at_net = (TextView) view.findViewById(R.id.result_at_net);
		result_xihuo = (TextView) view.findViewById(R.id.result_xihuo);
		result_deng = (TextView) view.findViewById(R.id.result_deng);
		result_yaoshi = (TextView) view.findViewById(R.id.result_yaoshi);
		result_chongdian = (TextView) view.findViewById(R.id.result_chongdian);
		result_suomen = (TextView) view.findViewById(R.id.result_suomen);

		return_car_contact2 = (LinearLayout) view
				.findViewById(R.id.return_car_contact2);
		error_message = (TextView) view.findViewById(R.id.error_message);

		alert_dialog_btn = (TextView) view.findViewById(R.id.alert_dialog_btn);
		ly_backcaring = (RelativeLayout) view.findViewById(R.id.ly_backcaring);
		ly_cancel = (LinearLayout) view.findViewById(R.id.ly_cancel);
		// Handler cases 101 and 12 make this row visible, and they are also where time is created.
		ly_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				time.cancel();
				EventBus.getDefault().post("backcar_fail");
			}
		});
		mCircularProgress = (CircularProgress) view
				.findViewById(R.id.circularProgress1);
		// The gauge shows 40 before the thread's first one-second sleep, so it is never blank
		// while the first poll is pending.
		mCircularProgress.setVisibility(View.VISIBLE);
		mCircularProgress.setProgress(mProgress);
		new Thread(progressRunnable).start();
		return_car_contact2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				contactUs();

			}
		});
	}

	/**
	 * Each pass sleeps one second, shows mProgress, asks handler1 for a poll when the value is a
	 * multiple of five and for the timeout when it is zero, then decrements. Starting from 40 this
	 * gives polls at 40, 35, …, 5 and 0, nine in all, with message 12 sent on the same pass as the
	 * poll at 0, about 41 seconds in.
	 */
	Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				while (true) {

					Thread.sleep(1000);
					mCircularProgress.setProgress(mProgress);
					if (mProgress % 5 == 0) {
						Message mss = handler1.obtainMessage();
						mss.what = 0;
						handler1.sendMessage(mss);
					}
					if (mProgress == 0) {
						// 停止掉定时器
						Message mss = handler1.obtainMessage();
						mss.what = 12;
						handler1.sendMessage(mss);
					}
					mProgress--;
					// The flag is tested after the decrement, so a clear from the main thread
					// takes effect only when the current pass ends. The values that follow zero,
					// -1 to -4, leave a nonzero remainder in Java and trigger no extra poll
					// meanwhile.
					if (!b_cancle_timeRunnable) {
						break;
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	};
	/**
	 * Built without a Looper argument, so it binds to the looper of the thread that constructs the
	 * popup. Polls, verdicts, delayed row updates and the timeout all run through it: 0 polls, 8
	 * and 9 report success, 101 is a checked failure and 12 is the timeout.
	 */
	Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				getMyOrder();
				break;
			// Cases 8 and 9 differ only in the event string, which lets listeners tell status 5
			// from status 6.
			case 8:
				b_cancle_timeRunnable = false;
				EventBus.getDefault().post("backcar_success");
				dismiss();
				break;
			case 9:
				b_cancle_timeRunnable = false;
				EventBus.getDefault().post("backcar_success1");
				dismiss();
				break;
			// The label reads 5 s at once; TimeCount, with 6000 ms in total and 1000 ms steps,
			// then rewrites it on each tick and posts backcar_fail when it finishes.
			case 101:
				ly_backcaring.setVisibility(View.GONE);
				ly_cancel.setVisibility(View.VISIBLE);
				b_cancle_timeRunnable = false;
				alert_dialog_btn.setEnabled(true);
				alert_dialog_btn.setText("返 回(" + 5 + "s)");
				time = new TimeCount(6 * 1000, 1000);
				time.start();
				alert_dialog_btn.setVisibility(View.VISIBLE);

				break;
			// Reached when the gauge hits zero without a verdict; it hides the progress panel like
			// case 101 but shows a toast instead of the row breakdown.
			case 12:
				ly_backcaring.setVisibility(View.GONE);
				ly_cancel.setVisibility(View.VISIBLE);
				b_cancle_timeRunnable = false;
				Toast.makeText(context, "车辆未能检测到还车成功，请返回后重试。",
						Toast.LENGTH_LONG).show();
				alert_dialog_btn.setEnabled(true);
				alert_dialog_btn.setText("返 回(" + 5 + "s)");
				time = new TimeCount(6 * 1000, 1000);
				time.start();
				alert_dialog_btn.setVisibility(View.VISIBLE);
				break;
			}
		};
	};

	/**
	 * Polls only when a token is stored and orgUser is 0; otherwise nothing is sent and the popup
	 * just waits for the timeout. The request carries the update time recorded locally for authId,
	 * and this popup is passed as the extra object.
	 */
	private void getMyOrder() {

		String useAuthId = mSharedPreferences.getString("authId", "");
		String token = mSharedPreferences.getString("token", null);
		int orgUser = mSharedPreferences.getInt("orgUser", 0);
		if ((token != null) && (orgUser == 0)) {

			OrderInfoInput request = new OrderInfoInput();

			request.setAuthId(useAuthId);
			request.setToken(token);

			// A local helper closed before the request goes out; the callback opens its own.
			OrderListHelper helper = new OrderListHelper(context);
			String updateTime = helper.queryUpdateTime(useAuthId, context);
			request.setUpdatedTime(updateTime);
			helper.closeDb();
			GetMyOrderRestClient client = new GetMyOrderRestClient(app,
					new Handler());

			client.GetMyOrder(request, new OrderCallback(), this);
		}

	}

	/**
	 * Acts only on a reply status of 0; any other status, or an empty re-read list, leaves the
	 * display unchanged until the next poll.
	 */
	class OrderCallback implements RestCallback<ListObjectBean> {

		@Override
		public void onServiceDone(ListObjectBean result, Object extra) {

			if (result.getStatus() == 0) {
				orderList = (ArrayList<Map>) result.getDataList();

				// Created for each successful reply and closed once the orders are re-read.
				if (helper == null) {
					helper = new OrderListHelper(context);
				}
				helper.insertOrderList(orderList);

				// The result is read back through getOrderInfo1 rather than used as received, so
				// the order examined is whatever that query returns first for the stored authId.
				orderList = helper.getOrderInfo1(
						mSharedPreferences.getString("authId", ""), context);
				helper.closeDb();
				helper = null;

				if (orderList != null && orderList.size() > 0) {
					// Only the first order's fields decide the outcome.
					HashMap<String, String> data = (HashMap) orderList.get(0);

					int paymentStatus = ComUtility.objectToInteger(data
							.get("paymentStatus"));
					status = paymentStatus;
					if (status == 3) {
						boolean isPass = true;
						// 还车失败
						String error1 = ComUtility.objectToString(data
								.get("returnErrorContent"));
						// Requires at least five characters, or the substring(0, 6) below throws
						// StringIndexOutOfBoundsException.
						if (error1 != null && isEnterError) {
							isEnterError = false;
							// The last character is copied in at index 2 and the first six kept:
							// "01212" becomes "01" + "2" + "212" = "012212". A five-character
							// value therefore yields six digits, with its last digit used at both
							// positions 2 and 5.
							String error2 = error1.substring(
									error1.length() - 1, error1.length());
							StringBuilder sb = new StringBuilder(error1);
							sb.insert(2, error2);
							String error = sb.toString().substring(0, 6);

							// Digit j drives row j: 0 shows the undo icon in gray, 1 the check
							// icon in the normal colour, and 2 the error icon with red result
							// text. Digits 0 and 2 clear isPass; any other character leaves that
							// row as it was.
							for (int j = 0; j < error.length(); j++) {
								String data1 = error.substring(j, j + 1);
								if (j == 0) {
									if (data1.equals("0")) {
										return_at_net_img
												.setImageResource(R.drawable.icon_checkbox_undo);
										return_at_net_tv.setTextColor(context
												.getResources().getColor(
														R.color.gray_left));
										result_at_net.setText("待检测");
										isPass = false;
									} else if (data1.equals("1")) {
										return_at_net_img
												.setImageResource(R.drawable.new_chose1);
										return_at_net_tv.setTextColor(context
												.getResources().getColor(
														R.color.return_normal));
										result_at_net.setText("完成");
									} else if (data1.equals("2")) {
										return_at_net_img
												.setImageResource(R.drawable.icon_error);
										return_at_net_tv.setTextColor(context
												.getResources().getColor(
														R.color.return_errow));
										result_at_net.setText("未完成");
										result_at_net.setTextColor(context
												.getResources().getColor(
														R.color.red));
										isPass = false;
									}
								}

								if (j == 1) {
									if (data1.equals("0")) {
										return_xihuo_img
												.setImageResource(R.drawable.icon_checkbox_undo);
										return_xihuo_tv.setTextColor(context
												.getResources().getColor(
														R.color.gray_left));
										result_xihuo.setText("待检测");
										isPass = false;
									} else if (data1.equals("1")) {
										return_xihuo_img
												.setImageResource(R.drawable.new_chose1);
										return_xihuo_tv.setTextColor(context
												.getResources().getColor(
														R.color.return_normal));
										result_xihuo.setText("完成");
									} else if (data1.equals("2")) {
										return_xihuo_img
												.setImageResource(R.drawable.icon_error);
										return_xihuo_tv.setTextColor(context
												.getResources().getColor(
														R.color.return_errow));
										result_xihuo.setText("未完成");
										result_xihuo.setTextColor(context
												.getResources().getColor(
														R.color.red));
										isPass = false;
									}
								}
								if (j == 2) {
									if (data1.equals("0")) {
										return_deng_img
												.setImageResource(R.drawable.icon_checkbox_undo);
										return_deng_tv.setTextColor(context
												.getResources().getColor(
														R.color.gray_left));
										result_deng.setText("待检测");
										isPass = false;
									} else if (data1.equals("1")) {
										return_deng_img
												.setImageResource(R.drawable.new_chose1);
										return_deng_tv.setTextColor(context
												.getResources().getColor(
														R.color.return_normal));
										result_deng.setText("完成");
									} else if (data1.equals("2")) {
										return_deng_img
												.setImageResource(R.drawable.icon_error);
										return_deng_tv.setTextColor(context
												.getResources().getColor(
														R.color.return_errow));
										result_deng.setText("未完成");
										result_deng.setTextColor(context
												.getResources()
												.getColor(R.color.red));
										isPass = false;
									}
								}
								if (j == 3) {
									if (data1.equals("0")) {
										return_yaoshi_img
												.setImageResource(R.drawable.icon_checkbox_undo);
										return_yaoshi_tv.setTextColor(context
												.getResources().getColor(
														R.color.gray_left));
										result_yaoshi.setText("待检测");
										isPass = false;
									} else if (data1.equals("1")) {
										return_yaoshi_img
												.setImageResource(R.drawable.new_chose1);
										return_yaoshi_tv.setTextColor(context
												.getResources().getColor(
														R.color.return_normal));
										result_yaoshi.setText("完成");
									} else if (data1.equals("2")) {
										return_yaoshi_img
												.setImageResource(R.drawable.icon_error);
										return_yaoshi_tv.setTextColor(context
												.getResources().getColor(
														R.color.return_errow));
										result_yaoshi.setText("未完成");
										result_yaoshi.setTextColor(context
												.getResources()
												.getColor(R.color.red));
										isPass = false;
									}
								}
								if (j == 4) {
									if (data1.equals("0")) {
										return_suomen_img
												.setImageResource(R.drawable.icon_checkbox_undo);
										return_suomen_tv.setTextColor(context
												.getResources().getColor(
														R.color.gray_left));
										result_suomen.setText("待检测");
										isPass = false;
									} else if (data1.equals("1")) {
										return_suomen_img
												.setImageResource(R.drawable.new_chose1);
										return_suomen_tv.setTextColor(context
												.getResources().getColor(
														R.color.return_normal));
										result_suomen.setText("完成");
									} else if (data1.equals("2")) {
										return_suomen_img
												.setImageResource(R.drawable.icon_error);
										return_suomen_tv.setTextColor(context
												.getResources().getColor(
														R.color.return_errow));
										result_suomen.setText("未完成");
										result_suomen.setTextColor(context
												.getResources()
												.getColor(R.color.red));
										isPass = false;
									}
								}
								if (j == 5) {

									if (data1.equals("0")) {
										return_chongdian_img
												.setImageResource(R.drawable.icon_checkbox_undo);
										return_chongdian_tv.setTextColor(context
												.getResources().getColor(
														R.color.gray_left));
										result_chongdian.setText("待检测");
										isPass = false;
									} else if (data1.equals("1")) {
										return_chongdian_img
												.setImageResource(R.drawable.new_chose1);
										return_chongdian_tv
												.setTextColor(context
														.getResources()
														.getColor(
																R.color.return_normal));
										result_chongdian.setText("完成");
									} else if (data1.equals("2")) {
										return_chongdian_img
												.setImageResource(R.drawable.icon_error);
										return_chongdian_tv.setTextColor(context
												.getResources().getColor(
														R.color.return_errow));
										result_chongdian.setText("未完成");
										result_chongdian.setTextColor(context
												.getResources().getColor(
														R.color.red));
										isPass = false;
									}
									// Tested only when j is 5, after all six rows are painted, so
									// message 101 goes out at most once per breakdown. An all-1
									// breakdown sends nothing, and polling continues.
									if (!isPass) {
										error_message
												.setVisibility(View.VISIBLE);
										Message mss = handler1.obtainMessage();
										mss.what = 101;
										handler1.sendMessage(mss);
									}
								}
							}
						}
					} else if (status == 5) {

						return_at_net_img
								.setImageResource(R.drawable.new_chose1);
						return_at_net_tv
								.setTextColor(context.getResources().getColor(
										R.color.return_normal));
						result_at_net.setText("完成");
						handler1.postDelayed(new Runnable() {

							@Override
							public void run() {
								return_xihuo_img
										.setImageResource(R.drawable.new_chose1);
								return_xihuo_tv.setTextColor(context
										.getResources().getColor(
												R.color.return_normal));
								result_xihuo.setText("完成");
								Toast_Dialog.getToastView(context, "还车成功");
							}
						}, 500);

						handler1.postDelayed(new Runnable() {

							@Override
							public void run() {
								return_deng_img
										.setImageResource(R.drawable.new_chose1);
								return_deng_tv.setTextColor(context
										.getResources().getColor(
												R.color.return_normal));
								result_deng.setText("完成");
							}
						}, 1000);

						handler1.postDelayed(new Runnable() {

							@Override
							public void run() {
								return_yaoshi_img
										.setImageResource(R.drawable.new_chose1);
								return_yaoshi_tv.setTextColor(context
										.getResources().getColor(
												R.color.return_normal));
								result_yaoshi.setText("完成");
							}
						}, 1500);

						handler1.postDelayed(new Runnable() {

							@Override
							public void run() {
								return_suomen_img
										.setImageResource(R.drawable.new_chose1);
								return_suomen_tv.setTextColor(context
										.getResources().getColor(
												R.color.return_normal));
								result_suomen.setText("完成");
							}
						}, 2000);
						handler1.postDelayed(new Runnable() {

							@Override
							public void run() {
								return_chongdian_img
										.setImageResource(R.drawable.new_chose1);
								return_chongdian_tv.setTextColor(context
										.getResources().getColor(
												R.color.return_normal));
								result_chongdian.setText("完成");
							}
						}, 2400);

						handler1.postDelayed(new Runnable() {

							@Override
							public void run() {
								Message msg = handler1.obtainMessage();
								msg.what = 8;
								handler1.sendMessage(msg);

							}
						}, 2500);

					} else if (status == 6) {
						return_at_net_img
								.setImageResource(R.drawable.new_chose1);
						return_at_net_tv
								.setTextColor(context.getResources().getColor(
										R.color.return_normal));
						result_at_net.setText("完成");
						handler1.postDelayed(new Runnable() {

							@Override
							public void run() {
								return_xihuo_img
										.setImageResource(R.drawable.new_chose1);
								return_xihuo_tv.setTextColor(context
										.getResources().getColor(
												R.color.return_normal));
								result_xihuo.setText("完成");
								Toast_Dialog.getToastView(context, "还车成功");
							}
						}, 500);

						handler1.postDelayed(new Runnable() {

							@Override
							public void run() {
								return_deng_img
										.setImageResource(R.drawable.new_chose1);
								return_deng_tv.setTextColor(context
										.getResources().getColor(
												R.color.return_normal));
								result_deng.setText("完成");
							}
						}, 1000);

						handler1.postDelayed(new Runnable() {

							@Override
							public void run() {
								return_yaoshi_img
										.setImageResource(R.drawable.new_chose1);
								return_yaoshi_tv.setTextColor(context
										.getResources().getColor(
												R.color.return_normal));
								result_yaoshi.setText("完成");
							}
						}, 1500);

						handler1.postDelayed(new Runnable() {

							@Override
							public void run() {
								return_suomen_img
										.setImageResource(R.drawable.new_chose1);
								return_suomen_tv.setTextColor(context
										.getResources().getColor(
												R.color.return_normal));
								result_suomen.setText("完成");
							}
						}, 2000);
						handler1.postDelayed(new Runnable() {

							@Override
							public void run() {
								return_chongdian_img
										.setImageResource(R.drawable.new_chose1);
								return_chongdian_tv.setTextColor(context
										.getResources().getColor(
												R.color.return_normal));
								result_chongdian.setText("完成");
							}
						}, 2400);

						handler1.postDelayed(new Runnable() {

							@Override
							public void run() {
								Message msg = handler1.obtainMessage();
								msg.what = 9;
								handler1.sendMessage(msg);
							}
						}, 2500);

					}

				}

			}
		}

		/**
		 * A failed request only shows a toast; the countdown keeps running, and the next multiple
		 * of five polls again.
		 */
		@Override
		public void onException(String errorMessage, Object extra) {
			Toast.makeText(context, R.string.onexception, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Asks for confirmation, then dials at once with ACTION_CALL, which needs the CALL_PHONE
	 * permission granted or startActivity throws SecurityException. The confirm label sits on the
	 * negative button and the cancel label on the positive one, so the call is placed from the
	 * negative button.
	 */
	private void contactUs() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, 3);
		builder.setMessage("您确定要联系客服吗？");
		builder.setTitle("提示");
		builder.setNegativeButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String inputStr = "4000000000";
						Intent phoneIntent = new Intent("android.intent.action.CALL",
								Uri.parse("tel:" + inputStr));
						context.startActivity(phoneIntent);
					}
				});
		builder.setPositiveButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.setCancelable(true);

		builder.create().show();

	}

	/**
	 * Drives the return button's label during the failure countdown and closes the run by posting
	 * backcar_fail.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			alert_dialog_btn.setText("返回（ 0s）");
			time.cancel();
			EventBus.getDefault().post("backcar_fail");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示

			// Integer division truncates, so 4999 ms left shows 4 s.
			alert_dialog_btn.setText("返回（" + millisUntilFinished / 1000 + "s）");
		}
	}

}
