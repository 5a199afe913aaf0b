/*
 * Lets the user pick how to pay an amount passed in by the calling screen, using the in-app
 * balance (with an optional balance deduction toggled by a slide switch), Alipay, UnionPay or a
 * UnionPay pre-authorisation. onCreate reads the caller's extras, shows the amount, the exemption
 * and what is still due, and, except for two callers, queries the account so the balance can be
 * used. Each payment choice goes through recharge, whose RechargeCallback either starts the Alipay
 * or UnionPay flow in rechargeType or asks the user to confirm that nothing is left to pay.
 * Results come back through hander for Alipay and through onActivityResult for UnionPay and for
 * PayMoneyActivity, and on success the screen broadcasts refresh actions and finishes with
 * RESULT_OK.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.renrirex.carsharing.alipay.Result;
import com.renrirex.carsharing.rest.ChargeAccountRestClient;
import com.renrirex.carsharing.rest.QueryAccountRestClient;
import com.renrirex.carsharing.utils.AlipayUtils;
import com.renrirex.carsharing.utils.ComUtility;
import com.renrirex.carsharing.utils.Field;
import com.renrirex.carsharing.utils.SysApplication;
import com.renrirex.carsharing.utils.Tools;
import com.renrirex.carsharing.utils.UnionPay;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.AccountInfo;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.renrirex.isv.app.domain.ChargeResult;
import com.renrirex.isv.app.domain.UserInfo;
import com.renrirex.slideswitch.SlideSwitch;

/**
 * 选择支付方式界面
 * **/
public class PayChooseActivity extends Activity implements SlideSwitch.SlideListener {
	TextView txt;
	/**
	 * Amount as a decimal string from the caller; for OrderActivity it is overwritten by the
	 * account query with maxDeposit minus deposit.
	 */
	private String amount;
	private String tradeSeq;
	ImageView img_AccountsPay, img_Alipay, img_UnionPay;
	TextView t_pay_choose_title, t_pay_choose_time;
	private RestApp app;
	private SharedPreferences preferences;
	private String token;
	private String activity;

	private String vehicleNo;

	private int costTime;

	/**
	 * Read by RechargeCallback to choose the follow-up, so it must hold the value used for the
	 * request still in flight.
	 */
	private int chargeType;
	private static final int RQF_PAY = 1;
	private static final int RQF_LOGIN = 2;
	private int payItem = -1;
	/**
	 * Balance amount sent with each charge request; it is only given a value once open() has set
	 * haixu.
	 */
	private String eamount;
	private String result = "";
	/**
	 * Payable amount returned by the server, used as the Alipay order total.
	 */
	private String money = "";
	/**
	 * -1 means the account query has not answered yet, and the balance button refuses to act until
	 * it changes.
	 */
	private float remainderTime = -1;

	SlideSwitch slide;
	float cash;
	private TextView paymoney_haixu, paymoney_shiji, paymoney_shiji_down;
	/**
	 * Balance amount applied by the slide switch: 0 when off, otherwise the smaller of
	 * remainderTime and haixu.
	 */
	private float billTime = 0;
	private ImageView payment_btn_money;
	private float exemptionAmount;
	private int payType;
	private String minMoney;
	private String orderSeq;
	/**
	 * Amount still due before the balance is applied, computed in open() from amount and
	 * exemptionAmount.
	 */
	private float haixu;

	/**
	 * Request code used when starting PayMoneyActivity; onActivityResult compares requestCode with
	 * the literal 21, so the two must stay equal.
	 */
	private final int REQUEST_CODE = 21;

	RelativeLayout layout_AccountsPay, layout_UnionPay_Pre;
	/**
	 * init() must run before the extras are applied, because the text views it looks up are
	 * written to straight after.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_choose);
		/**
		 * Activity 管理
		 */
		SysApplication.getInstance().addActivity(this);
		app = (RestApp) getApplication();
		token = getSharedPreferences("count", MODE_PRIVATE).getString("token",
				"");
		init();
		// getStringExtra returns null when the caller gave no "activity" extra, and the equals
		// calls below would then throw.
		activity = this.getIntent().getStringExtra("activity");
		chargeType = this.getIntent().getIntExtra("chargeType", 0);
		orderSeq = this.getIntent().getStringExtra("orderSeq");
		amount = this.getIntent().getStringExtra("amount");
		vehicleNo = this.getIntent().getStringExtra("vehicleNo");
		costTime = this.getIntent().getIntExtra("costTime", 0);
		payItem = this.getIntent().getIntExtra("payItem", 0);
		exemptionAmount = this.getIntent().getFloatExtra("exemptionAmount",
				0.00F);
		minMoney = this.getIntent().getStringExtra("minMoney");
		paymoney_shiji.setText("￥" + amount);
		paymoney_shiji_down.setText("￥" + exemptionAmount);
		// Float.parseFloat throws if amount is null or not a number, so every caller must pass
		// "amount".
		cash = Tools.sub(Float.parseFloat(amount), exemptionAmount);
		paymoney_haixu.setText("￥" + cash);
		slide = (SlideSwitch) findViewById(R.id.swit);
		slide.setState(false);
		slide.setSlideListener(this);
		slide.setShapeType(2);
		// Shrinking the row to height 0 hides the balance option while keeping its place in the
		// layout; these two callers skip the account query, so remainderTime stays -1 unless set
		// below.
		if (activity.equals("RechargeTimeActivity")
				|| activity.equals("CashPledgeActivity")) {// 充值余额和押金支付不显示余额支付方式
			ViewGroup.LayoutParams lp = null;
			lp = layout_AccountsPay.getLayoutParams();
			lp.height = 0;
			layout_AccountsPay.setLayoutParams(lp);
		} else {
			this.forAccountInformation();
		}
		
		// OrderActivity still runs the account query in the else branch above, because the query
		// is what fills in the deposit amount for this caller.
		if (activity.equals("OrderActivity")) {// 订单支付没有余额支付方式
			ViewGroup.LayoutParams lp = null;
			lp = layout_AccountsPay.getLayoutParams();
			lp.height = 0;
			layout_AccountsPay.setLayoutParams(lp);
		}
		if(activity.equals("CashPledgeActivity") || activity.equals("OrderActivity")){
			//租车押金支付方式说明
			TextView pay_storage_method_text = (TextView) findViewById(R.id.pay_storage_method_text);
			TextView pay_explain_text = (TextView) findViewById(R.id.pay_explain_text);
			pay_storage_method_text.setVisibility(View.VISIBLE);
			pay_explain_text.setVisibility(View.VISIBLE);
			// Setting 0 here lets the balance button get past its -1 check even when no account
			// query was made.
			remainderTime = 0;
			//隐藏显示余额部分
			RelativeLayout relativelayoutYouhuijuan = (RelativeLayout) findViewById(R.id.relativelayoutYouhuijuan);
			relativelayoutYouhuijuan.setVisibility(View.GONE);
			//实际支付
			RelativeLayout relativeLayout_real = (RelativeLayout) findViewById(R.id.relativeLayout_real);
			relativeLayout_real.setVisibility(View.GONE);
			//减免
			RelativeLayout relativeLayout_jianmian = (RelativeLayout) findViewById(R.id.relativeLayout_jianmian);
			relativeLayout_jianmian.setVisibility(View.GONE);
			
			
			
			t_pay_choose_title.setText("选择租车押金支付方式");
			
		}
	}

	/**
	 * 单击事件
	 */
	public void onAction(View v) {

		// Each choice pays with the caller's charge type; only the pre-authorisation sets 5.
		chargeType = this.getIntent().getIntExtra("chargeType", 0);
		switch (v.getId()) {
		case R.id.img_paychoose_back:
			finish();
			break;

		case R.id.payment_btn_money:
			// Example: with haixu 25 and remainderTime 40, open() shows ￥0, so ss is "0" and the
			// charge is sent at once instead of opening PayMoneyActivity.
			if(remainderTime == -1){
				Toast.makeText(getApplicationContext(), "正在查询信息，请稍等...",
						Toast.LENGTH_SHORT).show();
				return;
			}
			
				payType = 3;
				eamount = haixu + "";
				/**
				 * 余额支付
				 */
				String ss = paymoney_haixu.getText().toString().substring(1,
						paymoney_haixu.getText().toString().length());
				// substring(1) drops the leading "￥" written by onCreate, open() and close(),
				// leaving only the number.
				if (Float.parseFloat(ss) == 0) {
					recharge(chargeType, payType, ss, payItem, eamount);
				} else {
					Intent i = new Intent(PayChooseActivity.this,
							PayMoneyActivity.class);
					i.putExtra("amount", ss);
					i.putExtra("activity", "PayChooseActivity");
					i.putExtra("orderSeq", orderSeq);
					i.putExtra("chargeType", chargeType);
					i.putExtra("billTime", billTime);// 抵消时间
					i.putExtra("payItem", payItem);
					i.putExtra("remainderTime", remainderTime);
					i.putExtra("costTime", costTime);
					i.putExtra("vehicleNo", vehicleNo);
					i.putExtra("eamount", "" + billTime);
					// The outcome comes back in onActivityResult under REQUEST_CODE, and that
					// branch reads "billTime" from the returned data.
					this.startActivityForResult(i, REQUEST_CODE);
				}
			break;
		case R.id.layout_Alipay:
			payType = 1;
			// amount can be null if the caller did not pass it.
			if(amount == null){
				Toast.makeText(getApplicationContext(), "正在查询信息，请稍等...",
						Toast.LENGTH_SHORT).show();
				return;
			}
			recharge(chargeType, payType, amount, payItem, eamount);

			break;
		case R.id.layout_UnionPay:
			payType = 2;
			if(amount == null){
				Toast.makeText(getApplicationContext(), "正在查询信息，请稍等...",
						Toast.LENGTH_SHORT).show();
				return;
			}
			recharge(chargeType, payType, amount, payItem,eamount);
			break;
		case R.id.layout_UnionPay_Pre:
			chargeType = 5;
			payType = 2;
			// The pre-authorisation always charges the fixed "1000"; setting chargeType to 5 makes
			// RechargeCallback start UnionPay directly.
			recharge(chargeType, payType, "1000", this.payItem, eamount);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化布局, 主要给不同手机屏幕设置文字大小
	 */
	private void init() {

		// Finds the views and scales every label to Field.size54 times the stored screen scale, so
		// the text keeps its size across screens.
		img_AccountsPay = (ImageView) findViewById(R.id.img_AccountsPay);
		img_Alipay = (ImageView) findViewById(R.id.img_Alipay);
		
		img_UnionPay = (ImageView) findViewById(R.id.img_UnionPay);
		layout_AccountsPay=(RelativeLayout) findViewById(R.id.layout_AccountsPay);
		layout_UnionPay_Pre=(RelativeLayout) findViewById(R.id.layout_UnionPay_Pre);
		t_pay_choose_title = (TextView) findViewById(R.id.t_pay_choose_title);
		TextView t_pay_choose_yue = (TextView) findViewById(R.id.t_pay_choose_yue);
		TextView t_pay_choose_zhifubao = (TextView) findViewById(R.id.t_pay_choose_zhifubao);
		TextView t_pay_choose_yinlian = (TextView) findViewById(R.id.t_pay_choose_yinlian);
		t_pay_choose_time = (TextView) findViewById(R.id.t_pay_choose_time);
		TextView t_pay_choose_yinlian_pre = (TextView) findViewById(R.id.t_pay_choose_yinlian_pre);
		TextView pay_explain_text_1 = (TextView) findViewById(R.id.pay_explain_text_1);
		TextView pay_explain_text_2 = (TextView) findViewById(R.id.pay_explain_text_2);
		TextView pay_explain_text_3 = (TextView) findViewById(R.id.pay_explain_text_3);
		TextView pay_explain_text_4 = (TextView) findViewById(R.id.pay_explain_text_4);
		TextView pay_explain_text_5 = (TextView) findViewById(R.id.pay_explain_text_5);
		paymoney_haixu = (TextView) findViewById(R.id.paymoney_haixu);
		paymoney_shiji = (TextView) findViewById(R.id.paymoney_shiji);
		paymoney_shiji_down = (TextView) findViewById(R.id.paymoney_shiji_down);
		payment_btn_money = (ImageView) findViewById(R.id.payment_btn_money);

		float scale = Field.getScale(); // 获取尺寸比例
		// A scale of 0 means it has not been loaded yet; it is read from the "count" preferences
		// (default 0.6) and cached in Field for other screens.
		if (0 == scale) {
			scale = getSharedPreferences("count", MODE_PRIVATE).getFloat(
					"scale", 0.6f);
			Field.setScale(scale); // 给尺寸比例赋值
		}
		// 充值明细 文字
		pay_explain_text_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Field.size54
				* scale);
		pay_explain_text_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Field.size54
				* scale);
		pay_explain_text_3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Field.size54
				* scale);
		pay_explain_text_4.setTextSize(TypedValue.COMPLEX_UNIT_PX, Field.size54
				* scale);
		pay_explain_text_5.setTextSize(TypedValue.COMPLEX_UNIT_PX, Field.size54
				* scale);
		paymoney_shiji.setTextSize(TypedValue.COMPLEX_UNIT_PX, Field.size54
				* scale);
		paymoney_shiji_down.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Field.size54 * scale);
		paymoney_haixu.setTextSize(TypedValue.COMPLEX_UNIT_PX, Field.size54
				* scale);

		t_pay_choose_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Field.size54 * scale);
		t_pay_choose_yue.setTextSize(TypedValue.COMPLEX_UNIT_PX, Field.size54
				* scale);
		t_pay_choose_zhifubao.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Field.size54 * scale);
		t_pay_choose_yinlian.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Field.size54 * scale);
		t_pay_choose_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, Field.size54
				* scale);
		t_pay_choose_yinlian_pre.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Field.size54 * scale);
	}

	/**
	 * 查询用户账户信息
	 */

	public void forAccountInformation() {
		// Sends the token to the account service; the answer arrives in QueryAccountCallBack.
		QueryAccountRestClient accountRestClient = new QueryAccountRestClient(
				app, hander);
		UserInfo request = new UserInfo();
		request.setToken(this.token);
		accountRestClient.getQueryAccount(request, new QueryAccountCallBack(),
				this);
	}

	/**
	 * Applies the account answer: status 0 fills in the balance, status 1 sends the user to log
	 * in, and any non-zero status shows the server message if there is one.
	 */
	private class QueryAccountCallBack implements RestCallback<AccountInfo> {

		@Override
		public void onException(String errorMessage, Object tag) {
			Toast.makeText(getApplicationContext(), R.string.onexception,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onServiceDone(AccountInfo accountInfo, Object tag) {
			if (accountInfo.getStatus() == 0) {
				t_pay_choose_time.setText(accountInfo.getRemainderTime() + " ");
				remainderTime = accountInfo.getRemainderTime();
				// With no balance the slide switch is hidden, so open() can't be triggered.
				if (remainderTime == 0) {
					slide.setVisibility(View.INVISIBLE);
				} else {
					slide.setVisibility(View.VISIBLE);
				}

				// Example: maxDeposit "2000" and deposit "500" give the deposit still owed, which
				// is turned into a string and used as the Alipay or UnionPay amount.
				if (activity.equals("OrderActivity")) {
					String depositAmount = accountInfo.getDeposit();
					amount = ComUtility
							.sub(Double.parseDouble(accountInfo
									.getMaxDeposit()), Double
									.parseDouble(depositAmount))
							+ "";
				}
			} else {
				if (accountInfo.getStatus() == 1) {// 返回登录
					Intent i = new Intent();
					i.setClass(PayChooseActivity.this, LoginActivity.class);
					i.putExtra("skipLogin", true);
					PayChooseActivity.this.startActivity(i);
				}

				if (accountInfo.getMessage() != null
						&& !accountInfo.getMessage().equals("")) {
					Toast.makeText(PayChooseActivity.this,
							accountInfo.getMessage(), Toast.LENGTH_SHORT)
							.show();
				}
			}

		}
	}

	/**
	 * 充值
	 */

	private void recharge(int chargeType, int payType, String amount,
			int payItem, String eamount) {
		// Builds the charge request from the arguments and the stored token; note that the
		// parameters shadow the fields with the same names, while RechargeCallback reads the
		// fields.
		ChargeAccountInput request = new ChargeAccountInput();
		request.setToken(this.token);
		request.setChargeType(chargeType);
		request.setPayType(payType);
		request.setAmount(amount);
		request.setPayItem(payItem);
		request.setEamount(eamount);
		// Only a non-empty orderSeq is attached, so plain top-ups leave it unset.
		if (orderSeq != null && !orderSeq.equals("")) {
			request.setOrderSeq(orderSeq);
		}

		ChargeAccountRestClient client = new ChargeAccountRestClient(app, hander);
		client.getChargeAccount(request, new RechargeCallback(), this);
	}

	/**
	 * Runs on the main thread, so the Alipay worker thread posts its result here before any UI
	 * work is done; it is also handed to both REST clients.
	 */
	Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be the Alipay result string; Result parses it to decide success.
			Result result = new Result((String) msg.obj);
			switch (msg.what) {
			// RQF_PAY and RQF_LOGIN are handled the same way.
			case RQF_PAY:
			case RQF_LOGIN:
				if (result.getChargeResult()) {

					// On success both broadcasts carry flag=true so listeners can refresh, and
					// RESULT_OK tells the caller that payment finished.
					Intent intent = new Intent("map_battery_action_payment");
					intent.putExtra("flag", true);
					PayChooseActivity.this.sendBroadcast(intent);

					Intent intent1 = new Intent("com.renrirex.carsharing.order.action");
					intent1.putExtra("flag", true);
					PayChooseActivity.this.sendBroadcast(intent1);

					Toast.makeText(getApplication(), "支付成功", Toast.LENGTH_SHORT)
							.show();
					
					Intent data = new Intent();
					PayChooseActivity.this.setResult(Activity.RESULT_OK, data);
					PayChooseActivity.this.finish();
				} else {
					Toast.makeText(getApplication(), "支付失败", Toast.LENGTH_SHORT)
							.show();
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * On status 0 the server's trade number is stored and chargeType picks the next step;
	 * otherwise status 1 leads to login and any message is shown.
	 */
	private class RechargeCallback implements RestCallback<ChargeResult> {

		@Override
		public void onException(String errorMessage, Object tag) {
			Toast.makeText(PayChooseActivity.this, R.string.onexception,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onServiceDone(ChargeResult chargeResult, Object tag) {
			if (chargeResult.getStatus() == 0) {
				tradeSeq = chargeResult.getTradeSeq();
				// For top-up types 1 and 2 the payable amount is parsed and printed back, so "30"
				// becomes "30.0" before going into the Alipay order.
				if (chargeType == 1 || chargeType == 2) {
					if (chargeType == 1) {
						double money = Double.parseDouble(chargeResult
								.getPayableAmount());
						PayChooseActivity.this.money = "" + money;
					} else {
						double money = Double.parseDouble(chargeResult
								.getPayableAmount());
						PayChooseActivity.this.money = "" + money;
					}
					rechargeType();
				} else if (chargeType == 4) {
					// Only the exact string "0" counts as already paid; any other text, such as
					// "0.00", goes on to rechargeType.
					if (chargeResult.getPayableAmount().equals("0")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								PayChooseActivity.this);
						builder.setMessage("您已支付成功");
						builder.setTitle("提示");
						builder.setNegativeButton(
								"确定",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

										// 回到主界面
										Intent it = new Intent(
												PayChooseActivity.this,
												MainActivity.class);
										// Opens MainActivity and finishes; the dialog can't be
										// cancelled, so the user must confirm.
										startActivity(it);
										finish();
									}
								});
						builder.setCancelable(false);
						builder.create().show();
					} else {
						PayChooseActivity.this.money = chargeResult
								.getPayableAmount();
						rechargeType();
					}
				} else if (chargeType == 5) {
					// Pre-authorisation skips rechargeType and starts UnionPay directly with the
					// trade number.
					UnionPay unionPay = new UnionPay(PayChooseActivity.this,
							tradeSeq);
				}
			} else {
				// Status 1 opens the login screen and does not stop the message toast below.
				if (chargeResult.getStatus() == 1) {// 返回登录

					Intent i = new Intent();
					i.setClass(PayChooseActivity.this, LoginActivity.class);
					i.putExtra("skipLogin", true);
					PayChooseActivity.this.startActivity(i);
				}

				if (chargeResult.getMessage() != null
						&& !chargeResult.getMessage().equals("")) {
					Toast.makeText(PayChooseActivity.this,
							chargeResult.getMessage(), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	/**
	 * 充值账号
	 */
	private void rechargeType() {

		// payType picks the channel: 1 builds an Alipay order from tradeSeq and money, 2 hands
		// tradeSeq to UnionPay, and any other value does nothing.
		if (payType == 1) {
			String orderInfo = "";
			if (chargeType == 1) {
				orderInfo = AlipayUtils.getNewOrderInfo(tradeSeq, "时间充值", "充值金额为"
						+ money, money);

			} else if (chargeType == 2) {
				orderInfo = AlipayUtils.getNewOrderInfo(tradeSeq, "租车押金",
						"充值金额为" + money, money);

			}else if (chargeType == 4) {
				orderInfo = AlipayUtils.getNewOrderInfo(tradeSeq, "租金支付", "您租用了"
						+ vehicleNo+"，驾驶时长"+costTime, money);

			}
			// A chargeType other than 1, 2 or 4 leaves orderInfo empty, and it is still sent to
			// Alipay.
			final String orderInfo2 = orderInfo;
			/**
			 * 完整的符合支付宝参数规范的订单信息
			 */
			new Thread() {
				// PayTask.pay blocks until the Alipay flow ends, so it runs on a worker thread; on
				// an exception the error is only printed and no message reaches hander.
				public void run() {
					try {
						// 构造PayTask 对象
						PayTask alipay = new PayTask(PayChooseActivity.this);
						// 调用支付接口，获取支付结果

						result = alipay.pay(orderInfo2);

						Message msg = new Message();
						msg.what = RQF_PAY;
						msg.obj = result;
						hander.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		} else if (payType == 2) {
			// The UnionPay outcome returns through the non-21 branch of onActivityResult as a
			// "pay_result" extra.
			UnionPay unionPay = new UnionPay(this, tradeSeq);
		}
	}

	/**
	 * A null data intent is ignored, so a screen that returns no data leaves this one open with no
	 * message.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// Return from PayMoneyActivity: the deducted balance is shown in a dialog, and refresh
			// broadcasts are sent without the flag extra.
			if(requestCode ==21){
				float billTime = data.getFloatExtra("billTime", 0);
				dialogSecc(billTime);
				Intent intent = new Intent("map_battery_action_payment");
				PayChooseActivity.this.sendBroadcast(intent);

				Intent intent1 = new Intent("com.renrirex.carsharing.order.action");
				PayChooseActivity.this.sendBroadcast(intent1);
			}else{
				
			
			// "2" marks an unrecognised pay_result, so no toast is shown for it.
			String msg = "2";
			/*************************************************
			 * 步骤3：处理银联手机支付控件返回的支付结果
			 ************************************************/
			String str = data.getExtras().getString("pay_result");
			// Comparisons ignore case, so "SUCCESS" and "success" are treated alike.
			if (str.equalsIgnoreCase("success")) {
				Intent intent = new Intent("map_battery_action_payment");
				intent.putExtra("flag", true);
				PayChooseActivity.this.sendBroadcast(intent);

				Intent intent1 = new Intent("com.renrirex.carsharing.order.action");
				intent1.putExtra("flag", true);
				PayChooseActivity.this.sendBroadcast(intent1);

				msg = "支付成功";
				Intent data1 = new Intent();
				PayChooseActivity.this.setResult(Activity.RESULT_OK, data1);
			} else if (str.equalsIgnoreCase("fail")) {
				msg = "充值失败";
				// A failed pre-authorisation (chargeType 5) gets its own message.
				if(chargeType==5)
				{msg = "预授权失败";}
			} else if (str.equalsIgnoreCase("cancel")) {
				msg = "用户取消了支付";
			}

			if (!msg.equals("2")) {
				Toast.makeText(PayChooseActivity.this, msg, Toast.LENGTH_SHORT)
						.show();
				// The activity closes only on success; after failure or cancel the user can pick
				// again.
				if (msg.equals("支付成功")) {
					finish();
				}
			}
			}
		}
	}

	/**
	 * Shows how much balance was deducted; confirming returns RESULT_OK with back=true to the
	 * caller and finishes.
	 */
	protected void dialogSecc(float billTime) {
		AlertDialog.Builder builder = new AlertDialog.Builder(PayChooseActivity.this);
		builder.setMessage("已从自动扣除E币"+billTime);
		builder.setTitle("提示");
		builder.setNegativeButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.putExtra("back", true);
						PayChooseActivity.this.setResult(Activity.RESULT_OK, intent);
						PayChooseActivity.this.finish();
					}
				});
		builder.setCancelable(false);
		builder.create().show();
	}

	/**
	 * Slide switch turned on: applies the balance to what is still due and updates both amounts on
	 * screen.
	 */
	@Override
	public void open() {
		haixu = Tools.sub(Float.parseFloat(amount), exemptionAmount);
		// Example: haixu 25 with remainderTime 40 takes all 25 from the balance; with
		// remainderTime 10 only 10 is taken and the rest stays due.
		if (remainderTime > haixu) {
			float cash_eb = Tools.sub(remainderTime, haixu);
			billTime = haixu;
			t_pay_choose_time.setText("" + cash_eb);
			paymoney_haixu.setText("￥0");
		} else {
			billTime = remainderTime;
			t_pay_choose_time.setText("0");
			paymoney_haixu.setText("￥" + Tools.sub(haixu, remainderTime));
		}
	}

	/**
	 * Slide switch turned off: restores the amounts shown by onCreate and sets billTime back to 0,
	 * so nothing is deducted from the balance.
	 */
	@Override
	public void close() {
		paymoney_shiji.setText("￥" + amount);
		paymoney_shiji_down.setText("￥" + exemptionAmount);
		cash = Tools.sub(Float.parseFloat(amount), exemptionAmount);
		billTime = 0;
		paymoney_haixu.setText("￥" + cash);
		t_pay_choose_time.setText("" + remainderTime);
	}
}
