/*
 * Lets the user pay one risk order (a violation penalty, repair compensation or overdue rental
 * fee) passed in through the "riskOrder" intent extra, using Alipay, WeChat or a bank card via
 * UnionPay. The three checkbox rows keep payType in step with the visible choice. Pressing the pay
 * button sends a ChargeAccountInput to the order module service on an io thread. The reply,
 * handled on the main thread, hands the returned order info to the chosen payment SDK. A result
 * can come back through hander (Alipay), onActivityResult (a pay_result extra) or
 * WeixinPayReceiver (a broadcast); each success path posts "mCharge" to EventBus and an
 * IllegalEvent to BusManager, then finishes.
 */
package com.renrirex.carsharing.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.init.CarsharingApplication;
import com.telnerex.module_base.alipay.PayResult;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.renrirex.isv.app.domain.ChargeResult;
import com.telnerex.module_base.entity.RiskOrderInfo;
import com.telnerex.module_base.event.IllegalEvent;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.UnionPay;
import com.telnerex.module_base.weixin.WeixinPay;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 维修赔偿、违章违约金、逾期租车费支付界面
 */
public class MaintenancePayActivity extends MyBaseActivity {
    private LinearLayout cashBack,despit11,chargeWallet;
    private RelativeLayout orderTitleLayout,newAlipayRl,newWeixinRl,newBankRl;
    private TextView cashTitle,depositCash,depositcash,depositResidue,accountBalanceCash;
    /**
     * These three act as one radio group: every row handler checks exactly one of them and clears
     * the other two, while setting the matching payType.
     */
    private CheckBox alipayImg,weixinImg,bankImg;
    private String result = "";
    /**
     * Message code the Alipay worker thread puts on its result message; hander only reacts to this
     * code.
     */
    private static final int RQF_PAY = 1;
    private static final int RQF_LOGIN = 2;
    /**
     * Payment channel sent to the server and used to choose the SDK: 1 is Alipay (the default), 2
     * is bank via UnionPay, 5 is WeChat.
     */
    private int payType = 1;
    /**
     * Preferences file "count", which supplies the token and, after a WeChat launch, receives the
     * chargeType.
     */
    private SharedPreferences sp;
    private TextView recharge; //充值
    private String token;
    /**
     * Public and static, so it outlives this instance; it holds the trade sequence from the latest
     * successful chargeAccount reply.
     */
    public static String tradeSeq;
    /**
     * Amount from the risk order, shown twice on screen and sent in the charge request.
     */
    private float amount;
    private WeixinPayReceiver weixinPayReceiver;
    private IWXAPI msgApi = null;
    public static String prepayId;
    /**
     * Action the receiver filters on; it is also copied into CarsharingApplication.BROAD_CAST
     * before WeChat is launched so the receiver's equality check can match.
     */
    public static final String WEIXIN_PAY_SUSSCESS = "MaintenancePayActivity_pay"; //微信支付
    /**
     * Server charge category taken from the order type: 0 gives 8, 1 gives 7, 3 gives 9; any other
     * type leaves it at 0.
     */
    private int chargeType;
    private int payItem;
    /**
     * Risk order and rental order identifiers, both forwarded unchanged in every charge request.
     */
    private String riskOrderSeq;
    private String orderSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cashpledge_activity);
        sp = getSharedPreferences("count", Context.MODE_PRIVATE);
        // Read once here, defaulting to an empty string; reCharge sends this copy with every
        // request made by this screen.
        token = getSharedPreferences("count", Context.MODE_PRIVATE).getString("token", "");
        //注册微信pay
        msgApi = WXAPIFactory.createWXAPI(this, null);
        //将该app注册到微信
        msgApi.registerApp("YOUR_WX_APP_ID");
        // initView must run before initListener because the listeners are attached to views found
        // there; the receiver is registered before any payment can start.
        initView();
        initListener();
        startReceiver();
    }

    /**
     * Finds the views, preselects Alipay, then fills the amount and label from the risk order.
     */
    private void initView(){
        orderTitleLayout= (RelativeLayout) findViewById(R.id.orderTitle_layout);
        cashBack= (LinearLayout) findViewById(R.id.cash_back);
        cashTitle= (TextView) findViewById(R.id.cash_title);
        despit11= (LinearLayout) findViewById(R.id.despit_11);
        depositCash= (TextView) findViewById(R.id.deposit_cash);
        chargeWallet= (LinearLayout) findViewById(R.id.charge_wallet);
        depositcash= (TextView) findViewById(R.id.depositcash);
        depositResidue= (TextView) findViewById(R.id.deposit_residue);
        accountBalanceCash= (TextView) findViewById(R.id.accountBalance_cash);
        newAlipayRl= (RelativeLayout) findViewById(R.id.new_alipay_rl);
        alipayImg= (CheckBox) findViewById(R.id.alipay_img);
        newWeixinRl= (RelativeLayout) findViewById(R.id.new_weixin_rl);
        weixinImg= (CheckBox) findViewById(R.id.weixin_img);
        newBankRl= (RelativeLayout) findViewById(R.id.new_bank_rl);
        bankImg= (CheckBox) findViewById(R.id.bank_img);
        recharge= (TextView) findViewById(R.id.recharge);
        recharge.setText("支付");
        payType = 1;
        alipayImg.setChecked(true);
        weixinImg.setChecked(false);
        bankImg.setChecked(false);
        Bundle extras = this.getIntent().getExtras();
        // A missing extras bundle or riskOrder throws inside the try and is dropped silently,
        // leaving amount 0, both sequences null, chargeType 0 and the texts as laid out.
        try {
            RiskOrderInfo riskOrderInfo = (RiskOrderInfo) extras.getSerializable("riskOrder");
            amount = riskOrderInfo.getAmount();
            riskOrderSeq=riskOrderInfo.getRiskOrderSeq();
            orderSeq=riskOrderInfo.getOrderSeq();
            int orderType = riskOrderInfo.getOrderType();
            //如果是0：违章,3：逾期
            if (orderType == 0) {
                // For example, an order of type 0 with amount 120.5 gets chargeType 8 and shows
                // "120.5" in both amount fields under the violation penalty label.
                chargeType = 8;
                depositCash.setText(riskOrderInfo.getAmount() + "");
                accountBalanceCash.setText(riskOrderInfo.getAmount() + "");
                depositResidue.setText("违章违约金(元)");
            } else if (orderType == 1) {
                //1：维修赔偿
                chargeType = 7;
                depositCash.setText(riskOrderInfo.getAmount() + "");
                accountBalanceCash.setText(riskOrderInfo.getAmount() + "");
                depositResidue.setText("维修赔偿(元)");
            } else if (orderType == 3) {
                //逾期
                chargeType = 9;
                depositCash.setText(riskOrderInfo.getAmount() + "");
                accountBalanceCash.setText(riskOrderInfo.getAmount() + "");
                depositResidue.setText("逾期租车费(元)");
            }
        } catch (Exception e) {
        }
    }

    private void initListener(){
        cashBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is still tracked after finish because finish only schedules the close.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        newAlipayRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
                alipayImg.setChecked(true);
                weixinImg.setChecked(false);
                bankImg.setChecked(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        newWeixinRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 5;
                alipayImg.setChecked(false);
                weixinImg.setChecked(true);
                bankImg.setChecked(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        newBankRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 2;  //银行
                alipayImg.setChecked(false);
                weixinImg.setChecked(false);
                bankImg.setChecked(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the fields at press time, so the last row tapped decides the channel.
                reCharge(chargeType,payType, payItem);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void startReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WEIXIN_PAY_SUSSCESS);
        weixinPayReceiver = new WeixinPayReceiver();
        // From API 33 the flagged overload is used; RECEIVER_NOT_EXPORTED lets only broadcasts
        // from this app reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(weixinPayReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(weixinPayReceiver, intentFilter);
        }
    }

    /**
     * Builds the charge request, runs it on the io scheduler and handles the reply on the main
     * thread, so the SDK calls and toasts below run on the UI thread.
     */
    private void reCharge(final int chargeType, final int payType, final int payItem) {
        ChargeAccountInput input = new ChargeAccountInput();
        input.setToken(token);
        input.setChargeType(chargeType);
        input.setPayType(payType);
        input.setPayItem(payItem);
        input.setAmount(ComUtility.objectToString(amount));
        // No vehicle amount is charged on this screen, so it is always sent as "0".
        input.setVehicleAmount("0");
        input.setOrderSeq(orderSeq);
        input.setRiskOrderSeq(riskOrderSeq);
        RouteUtils.getOrderModuleService().chargeAccount(input).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ChargeResult>() {
            @Override
            public void accept(ChargeResult chargeResult) throws Exception {
                // Status 0 starts the payment; 1 sends the user to login; 2 is silent; anything
                // else shows the server's message.
                if (chargeResult.getStatus() == 0) {
                    final String orderInfo = chargeResult.getAdditionalInfo();
                    // Stored before branching, so it is already set when the UnionPay flow
                    // receives it.
                    tradeSeq = chargeResult.getTradeSeq();
                    if (payType == 1) {
                        // payV2 blocks until the user finishes in Alipay, so it runs on its own
                        // thread and passes the result map back through hander to the main thread.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    PayTask alipay = new PayTask(MaintenancePayActivity.this);
                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                    Message msg = new Message();
                                    msg.what = RQF_PAY;
                                    msg.obj = result;
                                    hander.sendMessage(msg);
                                } catch (Exception e) {
                                    // On an exception no message is sent, so the user sees no
                                    // result toast.
                                    e.printStackTrace();
                                }
                            }
                        };
                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else if (payType == 2) {
                        new UnionPay(MaintenancePayActivity.this, tradeSeq,
                                hander, recharge, orderInfo);
                    } else if (payType == 5) {
                        // 570425345 为微信支持支付的最低 SDK 版本
                        boolean isPaySupported = msgApi.isWXAppInstalled() && msgApi.getWXAppSupportAPI() >= 570425345;
                        // Returning here skips the broadcast setup and the preference write, so
                        // nothing is launched.
                        if (!isPaySupported) {
                            Toast.makeText(MaintenancePayActivity.this,"您未安装最新版本微信，不支持微信支付，请安装或升级微信版本",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Must be set before pay, otherwise WeixinPayReceiver would not recognise
                        // the result broadcast.
                        CarsharingApplication.BROAD_CAST = WEIXIN_PAY_SUSSCESS;
                        WeixinPay weixinPay = new WeixinPay();
                        weixinPay.pay(orderInfo, chargeType, msgApi);
                        SharedPreferences.Editor editor = sp.edit();
                        // commit writes synchronously, so the charge type is on disk before the
                        // user returns from WeChat.
                        editor.putInt("chargeType", chargeType);
                        editor.commit();
                    }

                } else if (chargeResult.getStatus() == 1){
                    // Status 1 opens the login screen with skipLogin set, and this screen stays
                    // open underneath.
                    Intent intent = new Intent();
                    intent.setClass(MaintenancePayActivity.this, LoginActivity.class);
                    intent.putExtra("skipLogin", true);
                    startActivity(intent);
                } else if (chargeResult.getStatus() == 2) {
                    // 状态2不提示
                } else {
                    String msg = chargeResult.getMessage();
                    Toast.makeText(MaintenancePayActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any transport or mapping error gets the same generic message, whatever the
                // payment channel.
                Toast.makeText(MaintenancePayActivity.this, R.string.onexception, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result intent whose extras carry pay_result is acted on; null data or a missing
        // value returns quietly.
        if (data == null) {
            return;
        }
        Bundle extras = data.getExtras();
        String pay_result = extras.getString("pay_result");
        if (pay_result == null) {
            return;
        }
        // Matched without regard to case; values other than success, fail or cancel are ignored.
        if (pay_result.equalsIgnoreCase("success")) {
            // 【切记】该笔交易是否真实成功，请以商户后台收到的异步通知为准
            EventBus.getDefault().post("mCharge");
            BusManager.getBus().post(new IllegalEvent());
            finish();
        } else if (pay_result.equalsIgnoreCase("fail")) {
            Toast.makeText(this, "支付失败" + "", Toast.LENGTH_SHORT).show();

        } else if (pay_result.equalsIgnoreCase("cancel")) {
            Toast.makeText(this, "用户取消了支付" + "", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Created during construction of the activity with no explicit Looper, so it is bound to the
     * main thread and may touch views and call finish.
     */
    Handler hander = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RQF_PAY:
                    // msg.obj is the map placed there by the Alipay worker thread, wrapped so the
                    // status can be read.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // “9000”为支付成功，“8000”为支付结果确认中，其他为支付失败
                        Toast.makeText(getApplication(), "支付成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post("mCharge");
                        BusManager.getBus().post(new IllegalEvent());
                        finish();
                    } else {
                        // Any status other than "9000", including a pending one, leads here and
                        // keeps the screen open.
                        Toast.makeText(getApplication(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    //微信StatusBroadcastReceiver
    class WeixinPayReceiver extends BroadcastReceiver {
        /**
         * Handles the payment result broadcast for the WeChat flow, which reaches this screen as
         * an intent.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            Log.i(TAG, "WeixinPayReceiver:" + action);
            // The check succeeds only while BROAD_CAST still holds this screen's action; if
            // another value has been stored there meanwhile, the broadcast is ignored.
            if (CarsharingApplication.BROAD_CAST.equals(action)) {
                int chargeType = intent.getIntExtra("chargeType", 0);
                // Only chargeType extras 1 or 2 go on; a missing extra reads as 0 and is ignored.
                if (chargeType == 1 || chargeType == 2){
                    int status = intent.getIntExtra("status",0);
                    // A missing status extra also defaults to 0 and so counts as success.
                    if (status == 0){
                        EventBus.getDefault().post("mCharge");
                        BusManager.getBus().post(new IllegalEvent());
                        finish();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy, matching the registration made in
        // onCreate.
        if (weixinPayReceiver != null) {
            unregisterReceiver(weixinPayReceiver);
        }
        super.onDestroy();
    }
}
