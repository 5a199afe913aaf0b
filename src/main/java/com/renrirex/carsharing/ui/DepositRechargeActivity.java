/*
 * Pays a deposit charge in three steps. onCreate reads the token, amount and fromType and
 * preselects Alipay. The pay button then requests a charge order from the user module. The order
 * string goes either to Alipay on a worker thread, whose result reaches the main-thread handler,
 * or to UnionPay, whose result arrives in onActivityResult. Both paths end in paySuccess, which
 * posts the refresh events and closes the page.
 */
package com.renrirex.carsharing.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.renrirex.carsharing.R;
import com.renrirex.isv.app.domain.ChargeResult;
import com.renrirex.isv.app.domain.DepositEventBus;
import com.renrirex.isv.app.domain.RechargeEventBus;
import com.telnerex.module_base.alipay.PayResult;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.event.ChargeDepositEvent;
import com.telnerex.module_base.event.RefreshUserFragmentData;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.UnionPay;
import com.telnerex.mylibrary.event.BusManager;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 押金充值: pays the deposit amount the caller passes ("amount"; "fromType" 1: a ChargeDepositEvent
 * follows the payment) by Alipay or UnionPay (deposit charge, chargeType 2). The pre-authorisation page
 * closes this one through {@link #instance} when it is done.
 */
public class DepositRechargeActivity extends MyBaseActivity {

    /** The open recharge page (null when none). */
    public static Activity instance;

    /**
     * The message code that carries the Alipay result from the worker thread to the handler.
     */
    private static final int RQF_PAY = 1;
    /** payType codes of the charge request: 1 Alipay, 2 UnionPay. */
    private static final int PAY_ALIPAY = 1;
    private static final int PAY_UNION = 2;

    private CheckBox cbAlipay;
    private CheckBox cbUnion;
    private TextView btnPay;

    /**
     * Comes from the "amount" extra and defaults to 0 when the extra is absent.
     */
    private float amount;
    private int fromType;
    private String token;
    /**
     * choosePay keeps this field and both check boxes in step.
     */
    private int payType = PAY_ALIPAY;

    /**
     * Bound to the main looper, so the toast and paySuccess run on the UI thread even though the
     * Alipay result comes from a worker thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RQF_PAY) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                // "9000": paid.
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    paySuccess();
                } else {
                    Toast.makeText(DepositRechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_recharge);
        // Published for the pre-authorisation page; it is cleared in onDestroy.
        instance = this;

        // The token is read from the "count" preferences and is "" when none is stored.
        SharedPreferences preferences = getSharedPreferences("count", MODE_PRIVATE);
        token = preferences.getString("token", "");
        amount = getIntent().getFloatExtra("amount", 0);
        fromType = getIntent().getIntExtra("fromType", 0);

        findViewById(R.id.dep_recharge_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_recharge_amount)).setText(Tools.subZeroAndDot(amount));

        cbAlipay = findViewById(R.id.cb_recharge_alipay);
        cbUnion = findViewById(R.id.cb_recharge_union);
        // This must come after both check boxes are looked up, since choosePay sets them.
        choosePay(PAY_ALIPAY);
        findViewById(R.id.rl_recharge_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePay(PAY_ALIPAY);
            }
        });
        findViewById(R.id.rl_recharge_union).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePay(PAY_UNION);
            }
        });

        btnPay = findViewById(R.id.btn_recharge_pay);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recharge();
            }
        });
    }

    /**
     * Works like a radio group: exactly one of the two boxes ends up checked.
     */
    private void choosePay(int type) {
        payType = type;
        cbAlipay.setChecked(type == PAY_ALIPAY);
        cbUnion.setChecked(type == PAY_UNION);
    }

    private void recharge() {
        ChargeAccountInput input = new ChargeAccountInput();
        input.setToken(token);
        input.setChargeType(2);
        input.setPayType(payType);
        // The float is sent as text, so an amount of 100 becomes "100.0".
        input.setAmount("" + amount);
        input.setVehicleAmount("0");
        // Captured when the pay button is tapped, so switching the choice while the request is in
        // flight does not change which SDK gets the order.
        final int type = payType;
        RouteUtils.getUserModuleService().chargeDeposit(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChargeResult>() {
                    @Override
                    public void accept(ChargeResult chargeResult) throws Exception {
                        // A non-zero status only shows the server message; no payment is started.
                        if (chargeResult.getStatus() != 0) {
                            Toast.makeText(DepositRechargeActivity.this, "" + chargeResult.getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The server's order string is handed to whichever payment SDK was chosen.
                        final String orderInfo = chargeResult.getAdditionalInfo();
                        if (type == PAY_ALIPAY) {
                            // payV2 blocks until Alipay returns: off the main thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Map<String, String> result = new PayTask(DepositRechargeActivity.this).payV2(orderInfo, true);
                                    // The raw result map travels to the handler, which wraps it in
                                    // a PayResult.
                                    handler.sendMessage(handler.obtainMessage(RQF_PAY, result));
                                }
                            }).start();
                        } else {
                            // The outcome comes back in onActivityResult (pay_result).
                            new UnionPay(DepositRechargeActivity.this, chargeResult.getTradeSeq(), handler, btnPay, orderInfo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A request failure shows a generic error string instead of the
                        // throwable's message.
                        Toast.makeText(DepositRechargeActivity.this, R.string.onexception, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without extras, or without "pay_result", are ignored.
        if (data == null || data.getExtras() == null) {
            return;
        }
        String str = data.getExtras().getString("pay_result");
        if (str == null) {
            return;
        }
        // The comparison ignores case, and any value other than success, fail or cancel does
        // nothing.
        if (str.equalsIgnoreCase("success")) {
            paySuccess();
        } else if (str.equalsIgnoreCase("fail")) {
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        } else if (str.equalsIgnoreCase("cancel")) {
            Toast.makeText(this, "用户取消了支付", Toast.LENGTH_SHORT).show();
        }
    }

    /** The deposit is paid: the deposit pages refresh (as after a pre-authorisation). */
    private void paySuccess() {
        Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
        // Several refresh events go out, on both EventBus and BusManager, so every deposit and
        // user page listening on either bus updates.
        EventBus.getDefault().post(new DepositEventBus("refreshActivity", ""));
        EventBus.getDefault().post(new RechargeEventBus("depositreturn"));
        EventBus.getDefault().post("depositreturn");
        BusManager.getBus().post(new RefreshUserFragmentData());
        // Only a caller that passed fromType 1 receives the extra ChargeDepositEvent.
        if (fromType == 1) {
            EventBus.getDefault().post(new ChargeDepositEvent(1));
        }
        // Finishing after the events are posted lets the pages behind this one refresh before the
        // user returns to them.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only if it still points to this page, so a newer recharge page that
        // replaced it stays reachable.
        if (instance == this) {
            instance = null;
        }
        // Drops any Alipay result already queued, so paySuccess does not run for a destroyed page.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
