/*
 * Drives the deposit preauthorization screen, which shows a base deposit row and a vehicle deposit
 * row and starts a UnionPay charge for either one. onCreate reads the token from the "count"
 * preferences and the amount, activity and fromType extras, then getNetData loads the user's
 * DepositInfo and sets which rows and buttons are shown. A button click sets vehType and calls
 * recharge, which asks the user module for a trade sequence and hands it to UnionPay. The payment
 * result comes back through onActivityResult, which either closes this and related screens and
 * posts refresh events or sets changreSuccess and reloads the deposit data.
 */
package com.renrirex.carsharing.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.isv.app.domain.DepositEventBus;
import com.renrirex.isv.app.domain.RechargeEventBus;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.renrirex.isv.app.domain.ChargeResult;
import com.telnerex.module_base.entity.DepositInfo;
import com.telnerex.module_base.entity.TokenBean;
import com.telnerex.module_base.event.ChargeDepositEvent;
import com.telnerex.module_base.event.RefreshUserFragmentData;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.UnionPay;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_base.widget.Toast_Dialog;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 押金预授权
 */
public class DepositPreauthorizationActivity extends MyBaseActivity {

    private CustomDialog custom;
    private Dialog customDialog;

    private LinearLayout depBack;
    private TextView tvPreYushouquan;
    private TextView tvPreAmount;
    private TextView tvPreMessage;
    private TextView tv_pre_deposit;
    private RelativeLayout rlPreBase;
    private TextView tvPreBase;
    private Button btnPreBase;
    private ImageView imgPreBase;
    private RelativeLayout rlPreVehicle;
    private TextView tvPreVehicle;
    private Button btnPreVehicle;
    private ImageView imgPreVehicle;
    private SharedPreferences preferences;

    /**
     * Amount passed in by the calling screen; each vehicle deposit figure shown or charged is
     * derived from it together with fields of depositInfo.
     */
    private float amount;  //申领金额

    private String fromActivity;

    /**
     * Starts as an empty DepositInfo, so a click before getNetData returns reads that object's
     * default values; _onNext replaces it with the server's object.
     */
    private DepositInfo depositInfo = new DepositInfo(); //要求金额
    /**
     * Set just before each recharge call, so onActivityResult knows which payment the result
     * belongs to; 0 means no payment has been started yet.
     */
    private int vehType; //用于判断是基础押金还是车辆押金
    private int fromType;
    private String token;
    /**
     * Becomes true only after a base deposit payment succeeds while the vehicle deposit is still
     * due; the back arrow and back key then also close DepositRechargeActivity and post a refresh
     * event.
     */
    private boolean changreSuccess; //用于判断充值之后充值状态再返回刷新
    /**
     * Main-thread handler, used for the delayed loading-dialog dismissals and also passed to
     * UnionPay.
     */
    private Handler handler = new Handler();
    /**
     * Trade sequence of the latest successful charge request, reported later by upLoadPayStatus
     * with 0 on success or -1 on failure or cancel.
     */
    private String tradeSeq = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_preauthorization);

        // The token stored under "count" is sent with both the deposit query and the charge
        // request; if it is missing, an empty string is sent.
        preferences = getSharedPreferences("count", MODE_PRIVATE);
        token = preferences.getString("token", "");

        custom = new CustomDialog();

        customDialog = custom.loadingDialog(this, "加载中...");

        amount = getIntent().getFloatExtra("amount", 0);
        fromActivity = getIntent().getStringExtra("activity");
        fromType = getIntent().getIntExtra("fromType", 0);
        initView();

        // The deposit query starts only after initView, because its callback writes into the views
        // that initView looks up.
        getNetData();
    }

    /**
     * initView
     */
    private void initView() {

        depBack =  findViewById(R.id.dep_back);

        depBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as onKeyDown: after a paid base deposit, the recharge screen is closed
                // as well and other screens are told to refresh.
                if (vehType == 1 && changreSuccess) {
                    finish();
                    if (DepositRechargeActivity.instance != null) {
                        DepositRechargeActivity.instance.finish();
                    }
                    EventBus.getDefault().post(new DepositEventBus("refreshActivity", ""));
                } else {
                    finish();
                }
            }
        });

        tvPreYushouquan =  findViewById(R.id.tv_pre_yushouquan);

        tvPreAmount =  findViewById(R.id.tv_pre_amount);

        tvPreMessage =  findViewById(R.id.tv_pre_message);

        tv_pre_deposit =  findViewById(R.id.tv_pre_deposit);
        tv_pre_deposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title","押金说明");
                intent.putExtra("pageUrl", "?localtion=deposit");
                intent.setClass(DepositPreauthorizationActivity.this, ProvisionExpActivity.class);
                startActivity(intent);
            }
        });

        rlPreBase =  findViewById(R.id.rl_pre_base);

        tvPreBase =  findViewById(R.id.tv_pre_base);

        btnPreBase =  findViewById(R.id.btn_pre_base);

        imgPreBase =  findViewById(R.id.img_pre_base);

        rlPreVehicle =  findViewById(R.id.rl_pre_vehicle);

        tvPreVehicle =  findViewById(R.id.tv_pre_vehicle);

        btnPreVehicle =  findViewById(R.id.btn_pre_vehicle);

        imgPreVehicle =  findViewById(R.id.img_pre_vehicle);
        //动态显示数字
        tvPreAmount.setText(Tools.subZeroAndDot(amount));

        btnPreBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                customDialog.show();

                // The loading dialog is closed after 2000 ms whatever happens with the charge
                // request, so it does not wait for the UnionPay flow.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        customDialog.dismiss();
                    }
                }, 2000);
                // 1 marks a base deposit charge; recharge then sends the standard base deposit
                // through setAmount.
                vehType = 1;

                recharge(depositInfo.getStandardBaseDeposit(), vehType);

            }
        });

        btnPreVehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                customDialog.show();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        customDialog.dismiss();
                    }
                }, 2000);

                vehType = 2;

                // The vehicle amount depends on the caller: from DepositNoActivity the standard
                // base deposit is taken out of amount with Tools.sub; otherwise the existing
                // vehicle deposit is combined with amount through Tools.add. setNotFreeUi uses the
                // same choice for the text it displays.
                if (fromActivity.equals("DepositNoActivity")) {

                    recharge(Tools.sub(amount, depositInfo.getStandardBaseDeposit()), vehType);
                } else {
                    recharge(Tools.add(amount, depositInfo.getVehicleDeposit()), vehType);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result without an Intent, or without a "pay_result" string, is ignored and changes no
        // state.
        if (data == null) {
            return;
        }
        //银联支付返回

        String str = data.getExtras().getString("pay_result");
        if (str == null) {
            return;
        }
        // The value is compared without regard to case, so "SUCCESS" and "success" are handled the
        // same way.
        if (str.equalsIgnoreCase("success")) {
            //“支付成功！”
            Toast_Dialog.getToastView(DepositPreauthorizationActivity.this, "" + "支付成功");
            if (DepositHaveActivity.instance != null) {
                DepositHaveActivity.instance.finish();
            }
            // The flow ends here after any vehicle payment, or after a base payment when nothing
            // more is due. For example, with freeDepositLevel 0 and Tools.sub(amount,
            // standardBaseDeposit) equal to 0, getNetData hid the vehicle row, so a paid base
            // deposit finishes the screen.
            if ((vehType == 1 && depositInfo.getVehicleDeposit() == 0 && rlPreVehicle.getVisibility() == View.GONE) || (vehType == 2)) {

                finish();
                finishActivity();
                return;
            }
            //充值成功刷新数据
            changreSuccess = true;
            // Otherwise the screen stays open and reloads, so the now-paid base deposit moves the
            // layout to setNotFreeUi and the vehicle button.
            getNetData();

            upLoadPayStatus(tradeSeq, 0);

        } else if (str.equalsIgnoreCase("fail")) {
            //“支付失败！”
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
            upLoadPayStatus(tradeSeq, -1);
        } else if (str.equalsIgnoreCase("cancel")) {
            //“用户取消了支付”
            upLoadPayStatus(tradeSeq, -1);
            Toast.makeText(this, "用户取消了支付", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Hides the base pay button, shows its icon and enables the vehicle button with the remaining
     * amount. It runs when the base deposit already equals the standard amount, or when
     * freeDepositLevel is not 0.
     */
    private void setNotFreeUi() {
        btnPreBase.setVisibility(View.GONE);
        imgPreBase.setVisibility(View.VISIBLE);

        btnPreVehicle.setEnabled(true);
        // The headline amount changes from the raw amount passed in to the vehicle amount that
        // will actually be charged.
        tvPreAmount.setText(Tools.subZeroAndDot(fromActivity.equals("DepositNoActivity") ? Tools.sub(amount, depositInfo.getStandardBaseDeposit()) : Tools.add(amount, depositInfo.getVehicleDeposit())));
        btnPreVehicle.setBackgroundResource(R.drawable.new_btn);
        tvPreMessage.setTextColor(getResources().getColor(R.color.textcolor));

        if (fromActivity.equals("DepositNoActivity")) {
            tvPreVehicle.setText("车辆押金 " + Tools.subZeroAndDot(Tools.sub(amount, depositInfo.getStandardBaseDeposit()) ) + "元");

            tvPreMessage.setText("已充值基础押金" + Tools.subZeroAndDot(depositInfo.getBaseDeposit()) + "元,请充值车辆押金" + Tools.subZeroAndDot(Tools.sub(amount, depositInfo.getStandardBaseDeposit())) + "元");
        } else {
            tvPreVehicle.setText("车辆押金 " + Tools.subZeroAndDot(Tools.add(amount, depositInfo.getVehicleDeposit())) + "元");
            tvPreMessage.setText("已充值基础押金" + Tools.subZeroAndDot(depositInfo.getBaseDeposit()) + "元,请充值车辆押金" + Tools.subZeroAndDot(Tools.add(amount, depositInfo.getVehicleDeposit())) + "元");
        }
    }

    /**
     * 网络请求回来的数据
     */
    private void getNetData() {
        // Shown again on every reload, including the one after a successful base payment; both the
        // success and error callbacks close it.
        customDialog.show();
        TokenBean tokenBean = new TokenBean();
        tokenBean.setToken(token);

        ExHttp.RETROFIT().create(AppService.class)
                .queryUserDepositInfo(AppInfoUtil.getAppReleaseVersionName(this), AppInfoUtil.getAppPreVersionName(this), Tools.getGlobalHeaders(this), tokenBean)
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscribe<DepositInfo>() {
                    @Override
                    protected void _onNext(DepositInfo depositInfoBean) {

                        customDialog.dismiss();

                        // A null body leaves depositInfo null and the views unchanged; a later
                        // button click would then dereference null.
                        depositInfo = depositInfoBean;
                        if (depositInfo != null) {
                            tvPreBase.setText("基础押金 " + depositInfo.getStandardBaseDeposit() + "元");

                            tvPreVehicle.setText("车辆押金 " + Tools.subZeroAndDot(Tools.sub(amount, depositInfo.getStandardBaseDeposit())) + "元");

                            // The two fields are floats compared exactly, so only an exact match
                            // counts as the base deposit being fully paid.
                            if (depositInfo.getBaseDeposit() != depositInfo.getStandardBaseDeposit()) {
                                // With level 0 and an incomplete base deposit, the vehicle deposit
                                // cannot be paid first: its button is disabled and shown with the
                                // white background.
                                if (depositInfo.getFreeDepositLevel() == 0) {
                                    btnPreVehicle.setEnabled(false);
                                    btnPreVehicle.setBackgroundResource(R.drawable.new_btn_white);
                                    // If the computed vehicle amount is 0, the whole vehicle row
                                    // is hidden; onActivityResult checks this visibility later.
                                    if (Tools.sub(amount, depositInfo.getStandardBaseDeposit())==0)
                                        rlPreVehicle.setVisibility(View.GONE);
                                } else {
                                    setNotFreeUi();
                                }
                            } else {
                                setNotFreeUi();
                            }
                        }
                    }

                    @Override
                    protected void _onError(int errorCode, String str) {

                        customDialog.dismiss();
                        //token错误  重新登录
                        if (errorCode == 1) {
                            Intent intent = new Intent(DepositPreauthorizationActivity.this, LoginActivity.class);
                            startActivity(intent);

                        } else {
                            Toast.makeText(DepositPreauthorizationActivity.this, str, Toast.LENGTH_LONG).show();
                        }
                    }
                });

    }

    /**
     * type为1的时候是充值基础押金
     * 2 是车辆押金
     * @param rechargeAmount 此处是如果第二次充值 所充值的金额 不是总金额
     * @param type
     */
    private void recharge(float rechargeAmount, int type) {  //充值

        // Builds the charge request with fixed charge and pay type codes; only one of amount or
        // vehicleAmount is set, chosen by type.
        ChargeAccountInput chargeDepositRequest = new ChargeAccountInput();

        chargeDepositRequest.setToken(token);

        chargeDepositRequest.setChargeType(5);

        chargeDepositRequest.setPayType(2);

        if (type == 1) {
            // The float is turned into text by string concatenation, so 500f is sent as "500.0".
            chargeDepositRequest.setAmount("" + rechargeAmount);
        } else {
            chargeDepositRequest.setVehicleAmount("" + rechargeAmount);
        }

        RouteUtils.getUserModuleService().chargeDeposit(chargeDepositRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChargeResult>() {
                    @Override
                    public void accept(ChargeResult chargeResult) throws Exception {
                        // Status 0 means the charge was created; its trade sequence is saved for
                        // upLoadPayStatus before UnionPay starts, so onActivityResult can report
                        // on it.
                        if (chargeResult.getStatus() == 0) {
                            tradeSeq = chargeResult.getTradeSeq();
                            new UnionPay(DepositPreauthorizationActivity.this, chargeResult.getTradeSeq(), handler, null,chargeResult.getAdditionalInfo());
                        } else {
                            customDialog.dismiss();
                            Toast.makeText(DepositPreauthorizationActivity.this, "" + chargeResult.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a request error only a generic toast is shown; the loading dialog is
                        // closed by the 2000 ms delayed dismiss posted by the click.
                        Toast.makeText(DepositPreauthorizationActivity.this, R.string.onexception, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Closes the recharge screens that are still open and posts refresh events on two buses. The
     * extra ChargeDepositEvent is sent only when the screen was opened with fromType 1.
     */
    private void finishActivity() {
        if (DepositRechargeActivity.instance != null) {
            DepositRechargeActivity.instance.finish();
        }
        if (DepositBaMoreActivity.bamoreActivity != null) {
            DepositBaMoreActivity.bamoreActivity.finish();
        }
        EventBus.getDefault().post(new RechargeEventBus("depositreturn"));
        // A plain string event is posted in addition to the RechargeEventBus object, so
        // subscribers to either type receive it.
        EventBus.getDefault().post("depositreturn");
        BusManager.getBus().post(new RefreshUserFragmentData());
        if (fromType == 1) {
            EventBus.getDefault().post(new ChargeDepositEvent(1));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (vehType == 1 && changreSuccess) {
                finish();
                if (DepositRechargeActivity.instance != null) {
                    DepositRechargeActivity.instance.finish();
                }
                EventBus.getDefault().post(new DepositEventBus("refreshActivity", ""));
            } else {
                finish();
            }
        }
        // The key event is still passed to super after finish() has been called.
        return super.onKeyDown(keyCode, event);
    }

    private void upLoadPayStatus(String tradeSeq, int payStatus) {
    }
}
