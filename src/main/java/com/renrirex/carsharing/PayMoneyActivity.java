/*
 * Shows a payment-method screen for a charge described by the launching intent's extras. A tap on
 * Alipay or UnionPay sends a ChargeAccountInput to the server. RechargeCallback then stores the
 * returned trade number and payable amount and starts the chosen payment. An Alipay result comes
 * back through the handler on the main thread. On success it broadcasts two payment actions,
 * returns billTime with RESULT_OK and closes. The UnionPay path opens MainActivity and finishes
 * without waiting for any result.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.renrirex.carsharing.alipay.Result;
import com.renrirex.carsharing.rest.ChargeAccountRestClient;
import com.renrirex.carsharing.utils.AlipayUtils;
import com.renrirex.carsharing.utils.Field;
import com.renrirex.carsharing.utils.SysApplication;
import com.renrirex.carsharing.utils.UnionPay;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.renrirex.isv.app.domain.ChargeResult;

public class PayMoneyActivity extends Activity {
	private RestApp app;
	private int payType;
	/**
	 * Starts at -1 but is always overwritten in onCreate, where a missing "payItem" extra gives 0.
	 */
	private int payItem = -1;
	private String amount;
	private String orderSeq;
	private String vehicleNo;
	private int costTime;
	private float billTime;
	private float remainderTime = -1;
	private String activity;
	private int chargeType;
	private float exemptionAmount;
	private String token;
	private String tradeSeq;
	/**
	 * Raw Alipay result string, written by the payment thread before it posts the message.
	 */
	private String result = "";
	private String money = "";
	/**
	 * Only assigned in init when the scale is not yet cached; onCreate reads the token through its
	 * own local variable.
	 */
	private SharedPreferences sp;
	private String eamount;
	private final int REQUEST_CODE = 21;//请求码
	/**
	 * Both request codes are handled identically by the handler, which parses msg.obj as an Alipay
	 * result.
	 */
	private static final int RQF_PAY = 1;
	private static final int RQF_LOGIN = 2;
	private boolean click = false;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Result resultCheck = new Result((String) msg.obj);
			switch (msg.what) {
			case RQF_PAY:
			case RQF_LOGIN: {
				// On success, the first broadcast goes to "map_battery_action_payment" and the
				// second to the order action, both with flag true. The billTime is then handed
				// back to the caller before the screen closes.
				if (resultCheck.getChargeResult()) {
					
					Intent intent = new Intent("map_battery_action_payment");
					intent.putExtra("flag", true);
					sendBroadcast(intent);
					
					Intent intent2 = new Intent("com.renrirex.carsharing.order.action");
					intent2.putExtra("flag", true);
					sendBroadcast(intent2);
					
					Toast.makeText(getApplication(), "支付成功", Toast.LENGTH_SHORT).show();

					Intent it = new Intent();
					it.putExtra("billTime", billTime);
					setResult(Activity.RESULT_OK, it);
					finish();					
				} else {
					Toast.makeText(getApplication(), "支付失败", Toast.LENGTH_SHORT).show();
				}
			}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_choose_money);
		SysApplication.getInstance().addActivity(this);
		app = (RestApp) getApplication();
		// This local variable shadows the sp field, so the field stays unset here.
		SharedPreferences sp = getSharedPreferences("count", Activity.MODE_PRIVATE);
		token = sp.getString("token", "");
		init();

		activity = getIntent().getStringExtra("activity");
		chargeType = getIntent().getIntExtra("chargeType", 0);// 充值类型
		orderSeq = getIntent().getStringExtra("orderSeq");// 订单流水号
		amount = getIntent().getStringExtra("amount");// 支付金额
		vehicleNo = getIntent().getStringExtra("vehicleNo");// 车辆编号
		costTime = getIntent().getIntExtra("costTime", 0);// 驾驶总时长

		// The value is read as an int extra and widened to float.
		exemptionAmount = getIntent().getIntExtra("exemptionAmount", 0);// 套餐免租额度
		payItem = getIntent().getIntExtra("payItem", 0);// 支付对象
		billTime = getIntent().getFloatExtra("billTime", 0);// 计费时长
		remainderTime = getIntent().getIntExtra("remainderTime", 0);// 充值时长
		eamount = getIntent().getStringExtra("eamount");//选择的充电金额
	}

	public void onAction(View v) {
		switch (v.getId()) {
		
		case R.id.layout_Alipay_choose_back_1:
			this.finish();
			break;

		case R.id.layout_Alipay_choose:
			payType = 1;
			// A null amount means the intent carried no "amount" extra, so no request is sent and
			// the user only sees a wait message.
			if (amount == null) {
				Toast.makeText(getApplicationContext(), "正在查询信息，请稍等...", Toast.LENGTH_SHORT).show();
			} else {
				recharge(chargeType, payType, amount, payItem,eamount);
			}
			break;

		case R.id.layout_UnionPay_choose:// 点击银联支付
			payType = 2;
			if (amount == null) {
				Toast.makeText(getApplicationContext(), "正在查询信息，请稍等...", Toast.LENGTH_SHORT).show();
			} else {
				recharge(chargeType, payType, amount, payItem,eamount);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * These parameters shadow the fields of the same names. orderSeq comes from the field and is
	 * sent only when non-empty, so a plain top-up without an order omits it.
	 */
	private void recharge(final int chargeType, int payType, String amount, int payItem,String eamount) {
		ChargeAccountInput request = new ChargeAccountInput();
		request.setToken(token);
		request.setChargeType(chargeType);
		request.setPayType(payType);
		request.setAmount(amount);
		request.setPayItem(payItem);
		request.setEamount(eamount);
		if (orderSeq != null && !orderSeq.equals("")) {
			request.setOrderSeq(orderSeq);
		}
		ChargeAccountRestClient chargeAccountRestClient = new ChargeAccountRestClient(app, handler);
		chargeAccountRestClient.getChargeAccount(request, new RechargeCallback(), this);
	}

	/**
	 * Must run only after onServiceDone has set tradeSeq and money, because both go into the order
	 * info.
	 */
	private void rechargeType() {
		if (payType == 1) {// 支付宝
			String orderInfo = "";
			// Any chargeType other than 1, 2 or 4 leaves orderInfo as an empty string.
			if (chargeType == 1) {// 时间充值
				orderInfo = AlipayUtils.getNewOrderInfo(tradeSeq, "时间充值", "充值金额为" + money, money);
			}else if(chargeType == 2){
				orderInfo = AlipayUtils.getNewOrderInfo(tradeSeq, "租车押金", "充值金额为" + money, money);
			}else if(chargeType == 4){
				orderInfo = AlipayUtils.getNewOrderInfo(tradeSeq, "租金支付", "您租用了"+vehicleNo+"，驾驶时长"+costTime, money);
			}
			final String orderInfo2 = orderInfo;
			// PayTask.pay blocks until the Alipay flow ends, so it runs off the main thread and
			// hands its result to the handler.
			Thread payThread = new Thread() {
				@Override
				public void run() {
					try {
						PayTask alipay = new PayTask(PayMoneyActivity.this);
						result = alipay.pay(orderInfo2);

						Message msg = new Message();
						msg.what = RQF_PAY;
						msg.obj = result;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			payThread.start();

		} else if (payType == 2) {// 银联
			// Unlike the Alipay path, this sets no activity result and sends no broadcasts.
			new UnionPay(this, tradeSeq);
			Intent it = new Intent(this, com.renrirex.carsharing.MainActivity.class);
			startActivity(it);
			finish();
		}
	}
	
	private class RechargeCallback implements RestCallback<ChargeResult> {
		@Override
		public void onException(String message, Object token) {
			Toast.makeText(PayMoneyActivity.this, R.string.onexception, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onServiceDone(ChargeResult r, Object token) {
			// Status 0 means the server created the trade.
			if (r.getStatus() == 0) {
				tradeSeq = r.getTradeSeq();

				if (chargeType == 1 || chargeType == 2) {
					// The parse-and-concatenate step normalises the amount; for example, "12"
					// becomes 12.0 and then "12.0".
					double money1 = Double.parseDouble(r.getPayableAmount());
					money = money1 + "";
					rechargeType();
				} else if (chargeType == 4) {
					// This is an exact string match, so only "0" skips payment. A value such as
					// "0.00" still goes to rechargeType.
					if (r.getPayableAmount().equals("0")) {
						Intent it = new Intent(PayMoneyActivity.this, com.renrirex.carsharing.MainActivity.class);
						startActivity(it);
						finish();
					} else {
						money = r.getPayableAmount();
						rechargeType();
					}
				} else if ((chargeType == 5)) {
					new UnionPay(PayMoneyActivity.this, tradeSeq);
				}
			} else {
				// 状态 1：需要重新登录
				if (r.getStatus() == 1) {
					Intent intent = new Intent();
					intent.setClass(PayMoneyActivity.this, LoginActivity.class);
					intent.putExtra("skipLogin", true);
					startActivity(intent);
				}
				// The server message is shown for every non-zero status, including the re-login
				// case.
				if (r.getMessage() != null && !r.getMessage().equals("")) {
					Toast.makeText(PayMoneyActivity.this, r.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private void init() {
		TextView t_pay_choose_zhifubao_choose = (TextView) this.findViewById(R.id.t_pay_choose_zhifubao_choose);
		TextView t_pay_choose_yinlian_choose = (TextView) this.findViewById(R.id.t_pay_choose_yinlian_choose);
		float scale = Field.getScale();
		// A scale of 0 means it has not been cached yet. It is then loaded from preferences,
		// defaulting to 0.6, and stored in Field for later screens.
		if (scale == 0.0f) {
			sp = getSharedPreferences("count", Activity.MODE_PRIVATE);
			scale = sp.getFloat("scale", 0.6f);
			Field.setScale(scale);
		}

		// Text size in pixels is size54 times the scale; with the default 0.6 that is 60 percent
		// of size54.
		t_pay_choose_zhifubao_choose.setTextSize(TypedValue.COMPLEX_UNIT_PX, Field.size54 * scale);
		t_pay_choose_yinlian_choose.setTextSize(TypedValue.COMPLEX_UNIT_PX, Field.size54 * scale);
	}
}
