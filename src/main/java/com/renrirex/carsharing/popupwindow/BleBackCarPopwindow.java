/*
 * Shows a full-screen return-car progress panel with six step rows, a countdown ring and a failure
 * panel, and reports the outcome to the rest of the app through EventBus string posts. The
 * constructor registers on EventBus and builds the views. A background thread then lowers the ring
 * once a second and, when it reaches zero, asks handler1 to show the failure panel. Incoming
 * RechargeEventBus codes either start an order query through getMyOrder or paint the steps up to a
 * failed one and send the failure message. OrderCallback stores the fetched orders and, for
 * payment status 5 or 6, ticks the remaining steps on a staggered schedule before posting a
 * success event and dismissing.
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
import android.view.WindowManager;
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
import com.renrirex.isv.app.domain.RechargeEventBus;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BleBackCarPopwindow extends PopupWindow {

	private Context context;
	private SharedPreferences mSharedPreferences;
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
	private RelativeLayout ly_backcaring;// 还车中状态
	private LinearLayout ly_cancel;// 定位失败,取消还车状态
	private LinearLayout return_car_contact2;// 联系客服
	private TextView error_message;
	private TextView alert_dialog_btn;
	private boolean isEnterError = true;
	private CircularProgress mCircularProgress;
	/**
	 * Ring value, lowered only by progressRunnable. Starting at 40, the failure message goes out
	 * on the 41st pass, about 41 seconds after construction, because each pass sleeps before it
	 * checks the value.
	 */
	private int mProgress = 40;
	/**
	 * Loop flag for progressRunnable. handler1 clears it in every outcome branch (8, 9, 101 and
	 * 12), which lets the do-while exit after its current pass.
	 */
	private boolean b_cancle_timeRunnable = true;
	/**
	 * Assigned and started only in handler1's failure branches (101 and 12), which are also the
	 * branches that make ly_cancel visible.
	 */
	private TimeCount time;
	/**
	 * Created lazily by OrderCallback and kept for later replies; getMyOrder uses its own local
	 * helper instead and closes it after one read.
	 */
	private OrderListHelper helper;
	private ArrayList<Map> orderList;
	/**
	 * paymentStatus of the first stored order; only 5 and 6 lead to a success path.
	 */
	private int status;
	private RestApp app;

	/**
	 * Registers on EventBus before building the views, so events can reach the popup as soon as it
	 * exists; the registration lasts until dismiss.
	 */
	public BleBackCarPopwindow(Context context, RestApp app) {
		super(context);
		this.context = context;
		this.app = app;
		EventBus.getDefault().register(this);
		onCreate();

	}

	@Override
	public void dismiss() {
		// Dropping the registration here means no further codes are applied once handler1's
		// success branches close the popup.
		super.dismiss();
		EventBus.getDefault().unregister(this);
	}

	private void onCreate() {
		// A focusable, full-size, unclipped window over a transparent background, so the layout
		// covers the whole screen.
		setOutsideTouchable(true);
		View contentView = View.inflate(context, R.layout.back_car_layout,
				null);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		this.setContentView(contentView);
		this.setFocusable(true);
		this.setClippingEnabled(false);
		this.setAnimationStyle(R.style.AnimBottomIn);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Token, authId and orgUser for getMyOrder are read from this preferences file.
		mSharedPreferences = context.getSharedPreferences("count",
				Context.MODE_PRIVATE);
		return_at_net_img = (ImageView) contentView
				.findViewById(R.id.return_at_net_img);
		return_xihuo_img = (ImageView) contentView
				.findViewById(R.id.return_xihuo_img);
		return_deng_img = (ImageView) contentView
				.findViewById(R.id.return_deng_img);
		return_yaoshi_img = (ImageView) contentView
				.findViewById(R.id.return_yaoshi_img);
		return_chongdian_img = (ImageView) contentView
				.findViewById(R.id.return_chongdian_img);
		return_suomen_img = (ImageView) contentView
				.findViewById(R.id.return_suomen_img);
		return_at_net_tv = (TextView) contentView
				.findViewById(R.id.return_at_net_tv);
		return_xihuo_tv = (TextView) contentView
				.findViewById(R.id.return_xihuo_tv);
		return_deng_tv = (TextView) contentView
				.findViewById(R.id.return_deng_tv);
		return_yaoshi_tv = (TextView) contentView
				.findViewById(R.id.return_yaoshi_tv);
		return_chongdian_tv = (TextView) contentView
				.findViewById(R.id.return_chongdian_tv);
		return_suomen_tv = (TextView) contentView
				.findViewById(R.id.return_suomen_tv);
		result_at_net = (TextView) contentView.findViewById(R.id.result_at_net);
		result_xihuo = (TextView) contentView.findViewById(R.id.result_xihuo);
		result_deng = (TextView) contentView.findViewById(R.id.result_deng);
		result_yaoshi = (TextView) contentView.findViewById(R.id.result_yaoshi);
		result_chongdian = (TextView) contentView
				.findViewById(R.id.result_chongdian);
		result_suomen = (TextView) contentView.findViewById(R.id.result_suomen);
		return_car_contact2 = (LinearLayout) contentView
				.findViewById(R.id.return_car_contact2);
		error_message = (TextView) contentView.findViewById(R.id.error_message);
		alert_dialog_btn = (TextView) contentView
				.findViewById(R.id.alert_dialog_btn);
		ly_backcaring = (RelativeLayout) contentView
				.findViewById(R.id.ly_backcaring);
		ly_cancel = (LinearLayout) contentView.findViewById(R.id.ly_cancel);
		ly_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling first stops the countdown, so its onFinish cannot post the failure
				// event a second time; then the same event is posted here.
				time.cancel();
				EventBus.getDefault().post("ble_backcar_fail");
			}
		});

		mCircularProgress = (CircularProgress) contentView
				.findViewById(R.id.circularProgress1);

		mCircularProgress.setVisibility(View.VISIBLE);
		// The ring is seeded before the thread starts, so the first value stays on screen during
		// the loop's first one-second sleep.
		mCircularProgress.setProgress(mProgress);

		// Only clearing b_cancle_timeRunnable stops this thread; dismiss alone does not.
		new Thread(progressRunnable).start();

		return_car_contact2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				contactUs();
			}
		});
	}

	/**
	 * 获取还车结果请求
	 */
	private void getMyOrder() {
		// The request is sent only when a token is stored and orgUser is 0. Otherwise nothing is
		// sent, and the popup waits for another event or for the ring to run out (message 12).
		String useAuthId = mSharedPreferences.getString(
				"authId", "");
		// token defaults to null so that a missing token skips the request, while authId falls
		// back to an empty string.
		String token = mSharedPreferences.getString("token", null);
		int orgUser = mSharedPreferences.getInt("orgUser", 0);
		if (token != null && orgUser == 0) {
			OrderInfoInput request = new OrderInfoInput();
			request.setAuthId(useAuthId);
			request.setToken(token);
			OrderListHelper helper = new OrderListHelper(context);
			// The updated time sent with the request comes from the local order database for the
			// stored authId; this local helper shadows the field and is closed right after the
			// read.
			String updateTime = helper.queryUpdateTime(useAuthId, context);
			request.setUpdatedTime(updateTime);
			helper.closeDb();
			GetMyOrderRestClient client = new GetMyOrderRestClient(app, new Handler());
			client.GetMyOrder(request, new OrderCallback(), this);

		}
	}

	/**
	 * Asks for confirmation before calling support. The negative button carries the confirm label
	 * and places the call; the positive button only closes the dialog.
	 */
	private void contactUs() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT);
		builder.setMessage("您确定要联系客服吗？");
		builder.setTitle("提示");
		builder.setNegativeButton("确认",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String num = "4000000000";
						String inputStr = num;
						// ACTION_CALL dials without showing the dialer, which Android allows only
						// with the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + inputStr));
						context.startActivity(intent);
					}

				});

		builder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});
		builder.setCancelable(true);
		builder.create().show();
	}

	// 获取网络返回结果
	@Subscribe
	public void onEventMainThread(RechargeEventBus flag) {
		// Runs on the thread that posted the event, because @Subscribe here sets no thread mode.
		// Codes that match no branch are ignored.
		if (flag.getMessage().equals("0")) {
			// 到时间调用接口获取结果
			Message mss = handler1.obtainMessage();
			mss.what = 0;
			handler1.sendMessage(mss);
		} else if (flag.getMessage().equals("100")) {
			// Each failure code paints every step before the failing one as done, marks that step
			// red and sends 101 to show the failure panel. 100 fails the second step, 111 the
			// third, 101/102/109 the fourth, and 103–106/108 the fifth. error_message is shown
			// only for 100 and 111.
			return_at_net_img.setImageResource(R.drawable.new_chose1);
			return_at_net_tv.setTextColor(context.getResources().getColor(
					R.color.return_normal));
			result_at_net.setText("完成");

			return_xihuo_img.setImageResource(R.drawable.icon_error);
			return_xihuo_tv.setTextColor(context.getResources().getColor(
					R.color.return_errow));
			result_xihuo.setText("未完成");
			result_xihuo.setTextColor(context.getResources().getColor(R.color.red));
			error_message.setVisibility(View.VISIBLE);
			Message mss = handler1.obtainMessage();
			mss.what = 101;
			handler1.sendMessage(mss);
		} else if (flag.getMessage().equals("111")) {
			// 远程锁车失败次数超限
			return_at_net_img.setImageResource(R.drawable.new_chose1);
			return_at_net_tv.setTextColor(context.getResources().getColor(
					R.color.return_normal));
			result_at_net.setText("完成");

			return_xihuo_img.setImageResource(R.drawable.new_chose1);
			return_xihuo_tv.setTextColor(context.getResources().getColor(
					R.color.return_normal));
			result_xihuo.setText("完成");

			return_deng_img.setImageResource(R.drawable.icon_error);
			return_deng_tv.setTextColor(context.getResources().getColor(
					R.color.return_errow));
			result_deng.setText("未完成");
			result_deng.setTextColor(context.getResources().getColor(R.color.red));
			error_message.setVisibility(View.VISIBLE);
			Message mss = handler1.obtainMessage();
			mss.what = 101;
			handler1.sendMessage(mss);
		} else if (flag.getMessage().equals("101") // 连续5分钟未检测到ACC信号
				|| flag.getMessage().equals("102") // 连续5分钟未检测到关电信号
				|| flag.getMessage().equals("109")) { // actutor卡死
			return_at_net_img.setImageResource(R.drawable.new_chose1);
			return_at_net_tv.setTextColor(context.getResources().getColor(
					R.color.return_normal));
			result_at_net.setText("完成");

			return_xihuo_img.setImageResource(R.drawable.new_chose1);
			return_xihuo_tv.setTextColor(context.getResources().getColor(
					R.color.return_normal));
			result_xihuo.setText("完成");

			return_deng_img.setImageResource(R.drawable.new_chose1);
			return_deng_tv.setTextColor(context.getResources().getColor(
					R.color.return_normal));
			result_deng.setText("完成");

			return_yaoshi_img.setImageResource(R.drawable.icon_error);
			return_yaoshi_tv.setTextColor(context.getResources().getColor(
					R.color.return_errow));
			result_yaoshi.setText("未完成");
			result_yaoshi.setTextColor(context.getResources().getColor(R.color.red));

			Message mss = handler1.obtainMessage();
			mss.what = 101;
			handler1.sendMessage(mss);
		} else if (flag.getMessage().equals("103") // 未检测到关锁，锁车失败
				|| flag.getMessage().equals("104") // 检测到开锁，锁车失败
				|| flag.getMessage().equals("105") // 锁车指令发送失败，唤醒指令失败
				|| flag.getMessage().equals("106") // hu未正常关闭
				|| flag.getMessage().equals("108")) { // 发送锁车指令，请求锁车失败
			return_at_net_img.setImageResource(R.drawable.new_chose1);
			return_at_net_tv.setTextColor(context.getResources().getColor(
					R.color.return_normal));
			result_at_net.setText("完成");

			return_xihuo_img.setImageResource(R.drawable.new_chose1);
			return_xihuo_tv.setTextColor(context.getResources().getColor(
					R.color.return_normal));
			result_xihuo.setText("完成");

			return_deng_img.setImageResource(R.drawable.new_chose1);
			return_deng_tv.setTextColor(context.getResources().getColor(
					R.color.return_normal));
			result_deng.setText("完成");

			return_yaoshi_img.setImageResource(R.drawable.new_chose1);
			return_yaoshi_tv.setTextColor(context.getResources().getColor(
					R.color.return_normal));
			result_yaoshi.setText("完成");

			return_suomen_img.setImageResource(R.drawable.icon_error);
			return_suomen_tv.setTextColor(context.getResources().getColor(
					R.color.return_errow));
			result_suomen.setText("未完成");
			result_suomen.setTextColor(context.getResources().getColor(R.color.red));
			Message mss = handler1.obtainMessage();
			mss.what = 101;
			handler1.sendMessage(mss);

		} else if (flag.getMessage().equals("107")) { // 检测到关锁，车端诊断失败
			// 107 marks the sixth (charging) row failed but sends no message, so the ring keeps
			// running until it reaches zero and raises message 12.
			return_at_net_img.setImageResource(R.drawable.new_chose1);
			return_at_net_tv.setTextColor(context.getResources().getColor(
					R.color.return_normal));
			result_at_net.setText("完成");

			return_xihuo_img.setImageResource(R.drawable.new_chose1);
			return_xihuo_tv.setTextColor(context.getResources().getColor(
					R.color.return_normal));
			result_xihuo.setText("完成");

			return_deng_img.setImageResource(R.drawable.new_chose1);
			return_deng_tv.setTextColor(context.getResources().getColor(
					R.color.return_normal));
			result_deng.setText("完成");

			return_yaoshi_img.setImageResource(R.drawable.new_chose1);
			return_yaoshi_tv.setTextColor(context.getResources().getColor(
					R.color.return_normal));
			result_yaoshi.setText("完成");

			return_suomen_img.setImageResource(R.drawable.new_chose1);
			return_suomen_tv.setTextColor(context.getResources().getColor(
					R.color.return_normal));
			result_suomen.setText("完成");

			return_chongdian_img.setImageResource(R.drawable.icon_error);
			return_chongdian_tv.setTextColor(context.getResources().getColor(
					R.color.return_errow));
			result_chongdian.setText("未完成");
			result_chongdian.setTextColor(context.getResources()
					.getColor(R.color.red));
		}
	}

	/**
	 * Drives the return button's countdown label and posts the failure event when it runs out;
	 * handler1 creates it with 6000 ms in total and 1000 ms ticks.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			alert_dialog_btn.setText("返回（ 0s）");
			time.cancel();
			// This is the same event that ly_cancel posts, so a timeout and a tap end the attempt
			// the same way for other subscribers.
			EventBus.getDefault().post("ble_backcar_fail");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division drops the fraction; for example, 4,300 ms left shows as 4s.
			alert_dialog_btn.setText("返回（" + millisUntilFinished / 1000 + "s）");
		}
	}

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that constructs the
	 * popup. Every outcome is funnelled through here, so these view changes run on that thread.
	 */
	Handler handler1 = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				getMyOrder();
				break;
			// 8 and 9 come from OrderCallback for paymentStatus 5 and 6. Each branch clears the
			// loop flag before dismissing, so the ring stops counting.
			case 8: // 还车成功
				b_cancle_timeRunnable = false;
				EventBus.getDefault().post("backcar_success");
				dismiss();
				break;
			case 9:
				b_cancle_timeRunnable = false;
				EventBus.getDefault().post(
						"backcar_success1");
				dismiss();
				break;
			// Failure panel: hides the in-progress view, stops the ring loop and starts a fresh
			// 6-second countdown. The preset 5s label stays until the first tick replaces it.
			case 101: // 还车失败
				ly_backcaring.setVisibility(View.GONE);
				ly_cancel.setVisibility(View.VISIBLE);
				b_cancle_timeRunnable = false;
				alert_dialog_btn.setEnabled(true);
				alert_dialog_btn.setText("返 回" + "(" + "5" + "s)");
				time = new TimeCount(6000, 1000);
				time.start();
				alert_dialog_btn.setVisibility(View.VISIBLE);
				break;

			// Sent by progressRunnable when the ring reaches zero; shows the same panel as 101,
			// plus a long toast.
			case 12:
				ly_backcaring.setVisibility(View.GONE);
				ly_cancel.setVisibility(View.VISIBLE);
				b_cancle_timeRunnable = false;
				Toast.makeText(context, "车辆未能检测到还车成功，请返回后重试。",
						Toast.LENGTH_LONG).show();
				alert_dialog_btn.setEnabled(true);
				alert_dialog_btn.setText("返 回" + "(" + "5" + "s)");
				time = new TimeCount(6000, 1000);
				time.start();
				alert_dialog_btn.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
	// 还车的进度条
	Runnable progressRunnable = new Runnable() {

		@Override
		public void run() {
			// Trace near the end: the pass that shows 0 sends message 12 and sets the counter to
			// -1. The handler then clears the flag. The next pass shows -1, sends nothing because
			// -1 is not 0, and the loop exits.
			try {
				do {
					Thread.sleep(1000);
					mCircularProgress.setProgress(mProgress);
					if (mProgress == 0) {
						// 跳转显示失败页面
						Message mss = handler1.obtainMessage();
						mss.what = 12;
						handler1.sendMessage(mss);
					}
					--mProgress;
				} while (b_cancle_timeRunnable);
			} catch (InterruptedException e) {
				// An interrupt ends the loop without sending message 12, so the failure panel is
				// then not raised by the ring.
				e.printStackTrace();
			}
		}
	};

	/**
	 * Handles the order-query reply. Only status 0 with a non-empty stored list reaches the
	 * payment check; any other reply leaves the popup waiting on the ring.
	 */
	class OrderCallback implements RestCallback<ListObjectBean> {
		@Override
		public void onServiceDone(ListObjectBean result, Object extra) {
			if (result.getStatus() == 0) {

				// The reply is merged into the local database and then read back for the stored
				// authId, so the decision rests on the first stored row, not on the raw reply.
				orderList = (ArrayList<Map>) result.getDataList();
				if (helper == null) {
					helper = new OrderListHelper(context);
				}
				helper.insertOrderList(orderList);
				orderList = helper.getOrderInfo1(mSharedPreferences.getString(
						"authId", ""), context);
				if (orderList != null && orderList.size() > 0) {
					int paymentStatus = ComUtility.objectToInteger((orderList
							.get(0)).get("paymentStatus"));
					status = paymentStatus;
					// Status 5 marks the first step at once and the others at 500, 1000, 1500,
					// 2000 and 2400 ms. Message 8 follows at 2500 ms, so the last row shows for
					// about 100 ms before the popup closes.
					if (status == 5) {
						return_at_net_img
								.setImageResource(R.drawable.new_chose1);
						return_at_net_tv.setTextColor(context.getResources()
								.getColor(R.color.return_normal));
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
								// The success toast appears with the second step, before the
								// remaining rows are ticked.
								Toast_Dialog.getToastView(context,
										"还车成功");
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
								Message mss = handler1.obtainMessage();
								mss.what = 8;
								handler1.sendMessage(mss);
							}
						}, 2500);
					} else if (status == 6) {
						return_at_net_img
								.setImageResource(R.drawable.new_chose1);
						return_at_net_tv.setTextColor(context.getResources()
								.getColor(R.color.return_normal));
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
								Toast_Dialog.getToastView(context,
										"还车成功");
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
								Message mss = handler1.obtainMessage();
								mss.what = 9;
								handler1.sendMessage(mss);
							}
						}, 2500);
					}
				}
			}
		}

		@Override
		public void onException(String errorMessage, Object extra) {
			// Duration 0 is Toast.LENGTH_SHORT. A failed query does not stop the ring, so the
			// failure panel still appears when it reaches zero.
			Toast.makeText(context, R.string.onexception, 0).show();
		}
	}

}
