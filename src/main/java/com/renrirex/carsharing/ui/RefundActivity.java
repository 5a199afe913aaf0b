/*
 * Shows a refund form for a card holder's name, card number and bank, then sends either a deposit
 * refund or a guarantee refund request. onCreate reads the launch extras and may load the saved
 * account from the server to pre-fill the form. It then binds the views and wires the click
 * listeners. The submit listener checks the three required fields and picks the request by whether
 * a contract id was passed. The bank comes back through onActivityResult and the area through an
 * EventBus SelectArea event, so the registration in onCreate is paired with unregistering in
 * onDestroy, and one loading dialog field is shared by the submit path and both response handlers.
 */
package com.renrirex.carsharing.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analysys.ANSAutoPageTracker;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.carsharing.widget.SelectAreaPopWindow;
import com.renrirex.isv.app.domain.GetAccountInfo;
import com.renrirex.isv.app.domain.SelectArea;
import com.telnerex.module_base.entity.BackDepositFail;
import com.telnerex.module_base.entity.DepositRefundSuccessEvent;
import com.telnerex.module_base.entity.RefundDTOLIstData;
import com.telnerex.module_base.net.DepositService;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_user.dialog.FillBankCardDialog;
import com.telnerex.module_user.dialog.FillBankCardTwoDialog;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RefundActivity extends BaseActivity implements ANSAutoPageTracker {
    private LinearLayout ly_all;
    private RelativeLayout ryArea;
    private RelativeLayout ry_bank;
    private LinearLayout backImg;
    private TextView submit;
    private String token;
    private SharedPreferences preferences;
    private EditText bankNumber;
    private EditText tvName;
    private TextView tv_bank;
    private EditText et_bank_address;
    /**
     * Launch extra "opera"; the value "look" makes getNetData lock the card, name and bank fields
     * and hide the submit button.
     */
    private String operation;
    /**
     * Account details copied from the server reply in getNetData; each one is overwritten only by
     * a non-null value, so an earlier value survives a reply that leaves it out.
     */
    private String account;
    private String name;
    private String bank;
    private String bank_name_address;
    private String city;
    private String provance;
    private String kahao;
    private CustomDialog custom;
    /**
     * Loading dialog built lazily by showProgressDialog and set back to null by
     * hideProgressDialog, so each show after a hide creates a new dialog.
     */
    private Dialog customDialog;
    private TextView tvArea;
    /**
     * Area last picked through a SelectArea event; getNetData shows it only when both this and
     * lastProvance are non-empty.
     */
    private String lastCity;
    private String lastProvance;
    /**
     * Launch extra: 2 loads the saved account from the server, and any other value only offers the
     * fill-bank-card prompt.
     */
    private int overTime;
    /**
     * Created on the first area click and reused for later clicks.
     */
    private SelectAreaPopWindow selectAreaPopWindow = null;
    /**
     * Sent as "type" with the deposit refund, and picks the first argument of the success event: 1
     * when type is 1, otherwise 0.
     */
    private int type;
    /**
     * Refund items from the launch intent, possibly null; a list of exactly one item supplies the
     * type for the account query.
     */
    private ArrayList<RefundDTOLIstData> refundDTOList;
    /**
     * When non-empty, submit sends the guarantee refund instead of the deposit refund.
     */
    private String contractId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        // Registered so onEventMainThread receives area selections; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // The "count" preferences hold the token that getNetData sends.
        preferences = getSharedPreferences("count", Context.MODE_PRIVATE);
        operation = getIntent().getStringExtra("opera");
        type = getIntent().getIntExtra("type", 0);
        overTime = getIntent().getIntExtra("overTime", 0);
        refundDTOList = (ArrayList<RefundDTOLIstData>) getIntent().getSerializableExtra("refundDTOList");
        contractId = getIntent().getStringExtra("contractId");

        ToolsAnalysysBury.trackViewScreen(context, "退款信息", "", "RefundActivity");

        // getNetData handles its reply on the main thread, which is busy running this onCreate, so
        // initView below has bound the views before the reply touches them.
        if (overTime == 2) {
            getNetData();
        } else {
            // A stored fill_bank value of 0 offers the bank card prompt; clickSure has no body
            // here, while clickNo opens a second dialog.
            if (ApiUtils.getIntValue(RefundActivity.this, "fill_bank") == 0) {
                FillBankCardDialog fillBankCardDialog = new FillBankCardDialog(RefundActivity.this);
                fillBankCardDialog.setCanceledOnTouchOutside(false);
                fillBankCardDialog.show();
                fillBankCardDialog.setOnClickSure(new FillBankCardDialog.OnFillBankOnClick() {

                    @Override
                    public void clickSure() {

                    }

                    @Override
                    public void clickNo() {
                        FillBankCardTwoDialog fillBankCardTwoDialog = new FillBankCardTwoDialog(context);
                        fillBankCardTwoDialog.setCanceledOnTouchOutside(false);
                        fillBankCardTwoDialog.show();
                    }
                });
            }
        }
        initView();
        initProvinceDatas();
        onclick();
    }

    /**
     * Queries the saved refund account with the stored token and pre-fills the form from the
     * reply. The type sent is the apply type of the only refund item when the list holds exactly
     * one; a null list or a list of any other size, such as two items, sends 1.
     */
    private void getNetData() {
        token = preferences.getString("token", "");
        Map<String, Object> parm = new HashMap<>();
        parm.put("token", token);
        if (refundDTOList != null && refundDTOList.size() == 1) {
            parm.put("type", refundDTOList.get(0).getApplyType());
        } else {
            parm.put("type", 1);
        }
        ApiUtils.getnewApiRequest().create(AppService.class)
                .queryAccountInfo(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), Tools.getGlobalHeaders(this), parm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<GetAccountInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<GetAccountInfo> getAccountInfoHttpResult) {
                        if ((getAccountInfoHttpResult != null) && (getAccountInfoHttpResult.getCode() == 0)) {
                            if (getAccountInfoHttpResult.getData() != null) {
                                if (getAccountInfoHttpResult.getData().getAccount() != null) {
                                    account = getAccountInfoHttpResult.getData().getAccount();
                                }
                                if (getAccountInfoHttpResult.getData().getName() != null) {
                                    name = getAccountInfoHttpResult.getData().getName();
                                }
                                if (getAccountInfoHttpResult.getData().getHeadBank() != null) {
                                    bank = getAccountInfoHttpResult.getData().getHeadBank();
                                }
                                if (getAccountInfoHttpResult.getData().getBank() != null) {
                                    bank_name_address = getAccountInfoHttpResult.getData().getBank();
                                }
                                if (getAccountInfoHttpResult.getData().getProvince() != null) {
                                    provance = getAccountInfoHttpResult.getData().getProvince();
                                }
                                if (getAccountInfoHttpResult.getData().getCity() != null) {
                                    city = getAccountInfoHttpResult.getData().getCity();
                                }
                                // Only the card number, name and bank row are locked; the branch
                                // address field and the area row stay editable in either mode.
                                if (operation.equals("look")) {
                                    bankNumber.setEnabled(false);
                                    tvName.setEnabled(false);
                                    ry_bank.setEnabled(false);
                                    tvName.setClickable(false);
                                    ry_bank.setClickable(false);
                                    submit.setVisibility(View.GONE);
                                } else {
                                    bankNumber.setEnabled(true);
                                    tvName.setEnabled(true);
                                    ry_bank.setEnabled(true);
                                    tvName.setClickable(true);
                                    ry_bank.setClickable(true);
                                    submit.setVisibility(View.VISIBLE);
                                }
                                // Groups the digits in fours: with 16 digits the loop runs to 20
                                // and inserts spaces at 0, 5, 10 and 15, giving " 1234 5678 9012
                                // 3456", and deleteCharAt(0) drops the leading space. A 19-digit
                                // number gets a fifth space at 20, giving "1234 5678 9012 3456
                                // 789".
                                if (!(account == null) && !(account.equals(""))) {
                                    StringBuilder bankStr = new StringBuilder(account);
                                    int length = account.length() / 4 + account.length();
                                    for (int i = 0; i < length; i++) {
                                        if (i % 5 == 0) {
                                            bankStr.insert(i, " ");
                                        }
                                    }
                                    bankStr.deleteCharAt(0);
                                    bankNumber.setText(bankStr.toString());
                                }
                                if (!(name == null) && !(name.equals(""))) {
                                    tvName.setText(name);
                                }
                                if (!(bank == null) && !(bank.equals(""))) {
                                    tv_bank.setText(bank);
                                }
                                // The area text comes from the user's own SelectArea pick, not
                                // from the province and city in this reply.
                                if (!(lastProvance == null) && !(lastProvance.equals("")) && !(lastCity == null) && !(lastCity.equals(""))) {
                                    tvArea.setText(lastProvance + lastCity);
                                }
                                if (!(TextUtils.isEmpty(bank_name_address))) {
                                    et_bank_address.setText("" + bank_name_address);
                                }
                                // An empty account with fill_bank still 0 offers the same prompt
                                // as onCreate, with the same two outcomes.
                                if (TextUtils.isEmpty(account)&&ApiUtils.getIntValue(RefundActivity.this, "fill_bank") == 0) {

                                        FillBankCardDialog fillBankCardDialog = new FillBankCardDialog(RefundActivity.this);
                                        fillBankCardDialog.setCanceledOnTouchOutside(false);
                                        fillBankCardDialog.show();
                                        fillBankCardDialog.setOnClickSure(new FillBankCardDialog.OnFillBankOnClick() {

                                            @Override
                                            public void clickSure() {

                                            }

                                            @Override
                                            public void clickNo() {
                                                FillBankCardTwoDialog fillBankCardTwoDialog = new FillBankCardTwoDialog(context);
                                                fillBankCardTwoDialog.setCanceledOnTouchOutside(false);
                                                fillBankCardTwoDialog.show();
                                            }
                                        });


                                }
                            }
                            else {
                                // A successful reply with no data is treated like an empty
                                // account.
                                if (ApiUtils.getIntValue(RefundActivity.this, "fill_bank") == 0) {
                                    FillBankCardDialog fillBankCardDialog = new FillBankCardDialog(RefundActivity.this);
                                    fillBankCardDialog.setCanceledOnTouchOutside(false);
                                    fillBankCardDialog.show();
                                    fillBankCardDialog.setOnClickSure(new FillBankCardDialog.OnFillBankOnClick() {

                                        @Override
                                        public void clickSure() {

                                        }

                                        @Override
                                        public void clickNo() {
                                            FillBankCardTwoDialog fillBankCardTwoDialog = new FillBankCardTwoDialog(context);
                                            fillBankCardTwoDialog.setCanceledOnTouchOutside(false);
                                            fillBankCardTwoDialog.show();
                                        }
                                    });
                                }
                            }

                        }
                    }

                    // A failed query shows nothing and leaves the form as it was.
                    @Override
                    protected void _onError(int code, String message) {

                    }
                });

    }
    /**
     * Must run before onclick, which attaches listeners to these views.
     */
    private void initView() {
        ly_all = (LinearLayout) findViewById(R.id.ly_all);
        backImg = (LinearLayout) findViewById(R.id.backImg);
        submit = (TextView) findViewById(R.id.submit);
        bankNumber = (EditText) findViewById(R.id.bank_number);
        tvName = (EditText) findViewById(R.id.tv_name);
        tv_bank = (TextView) findViewById(R.id.tv_bank);
        et_bank_address = (EditText) findViewById(R.id.et_bank_address);
        ry_bank = (RelativeLayout) findViewById(R.id.ry_bank);
        ryArea = (RelativeLayout) findViewById(R.id.ry_area);
        tvArea = (TextView) findViewById(R.id.tv_area);
    }

    private void onclick() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before the checks, so every early return below hides it
                // again before leaving.
                showProgressDialog("提交中...");
                // Checks run in the order card number, name, bank, and only the first missing one
                // is reported; the area and the branch address are not required.
                if (bankNumber.getText().toString().trim().equals("")) {
                    hideProgressDialog();
                    Toast.makeText(RefundActivity.this, "请输入银行卡号", Toast.LENGTH_SHORT).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (tvName.getText().toString().trim().equals("")) {
                    hideProgressDialog();
                    Toast.makeText(RefundActivity.this, "请填写真实姓名", Toast.LENGTH_SHORT).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (tv_bank.getText().toString().trim().equals("")) {
                    hideProgressDialog();
                    Toast.makeText(RefundActivity.this, "请选择所属银行", Toast.LENGTH_SHORT).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
               //无合同时退押金，否则申请退担保
                if (TextUtils.isEmpty(contractId)) {
                    submitDeposit();
                }else {
                    submitGuaranteeRefund();
                }
                // Each path through this listener, including the early returns, records the click
                // once.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ry_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RefundActivity.this, BankInfoActivity.class);
                // onActivityResult looks only at the result code, not at this request code.
                startActivityForResult(intent, 100);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        ryArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before the area popup is laid over ly_all.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                //按钮按下时
                if (null == selectAreaPopWindow) {
                    // Built with the province, city and district data held by the activity.
                    selectAreaPopWindow = new SelectAreaPopWindow(RefundActivity.this, RefundActivity.this, mProvinceDatas, mCitisDatasMap,
                            mDistrictDatasMap, 1);
                }
                selectAreaPopWindow.showAtLocation(ly_all, Gravity.NO_GRAVITY, 0, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 申请退任担保
     */
    private void submitGuaranteeRefund() {
        // Sends the contract id, holder name, bank name and the card number with spaces removed,
        // so "1234 5678" is sent as "12345678".
        Map<String, Object> params = new HashMap<>();
        params.put("contractId", contractId);
        params.put("returnUserName", tvName.getText().toString().trim());
        params.put("returnBankName", tv_bank.getText().toString().trim());
        params.put("returnBankNo", bankNumber.getText().toString().replaceAll(" ", ""));

        // This request uses a different API client from the deposit refund and builds its headers
        // from the same params map it sends.
        ApiUtils.getMDApiRequest().create(DepositService.class)
                .returnDepositApply(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, true, params), params)
                .compose(RxHelper.handleResult2())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> result) {
                        hideProgressDialog();
                        // Success is judged by the store code; it posts a success event with 0 and
                        // an empty date, then closes the screen.
                        if (result.getStoreCode() == 0) {
                            DepositRefundSuccessEvent event = new DepositRefundSuccessEvent(0, "");
                            BusManager.getBus().post(event);
                            finish();
                        } else {
                            // A rejected request stays on the form and shows the server message
                            // only when there is one.
                            if (!TextUtils.isEmpty(result.getMessage())) {
                                ToastUtil.showToast(result.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        hideProgressDialog();
                        // On a failed request the dialog is hidden and the message is shown only
                        // when it is non-empty.
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil.showToast(message);
                        }
                    }
                });
    }

    private void submitDeposit() {
        Map<String, Object> parm = new HashMap<>();
        // The refund item list is added only when the intent supplied one.
        if (refundDTOList != null) {
            parm.put("refundDTOList", refundDTOList);
        }
        parm.put("name", tvName.getText().toString().trim());
        parm.put("bankName", tv_bank.getText().toString().trim());
        // Spaces added by the display grouping are removed before sending.
        parm.put("account", bankNumber.getText().toString().replaceAll(" ", ""));
        parm.put("type", type);
        ExHttp.RETROFIT().create(AppService.class)
                .appLyRefund(AppInfoUtil.getAppReleaseVersionName(RefundActivity.this), AppInfoUtil.getAppPreVersionName(RefundActivity.this), Tools.getGlobalHeaders(this), parm)
                .compose(RxHelper.handleResult2())
                .subscribe(new RxSubscribe<HttpResult<BackDepositFail>>() {
                    @Override
                    protected void _onNext(HttpResult<BackDepositFail> backDepositFailHttpResult) {
                        hideProgressDialog();
                        // On code 0 the screen closes and a success event carries the refund date
                        // from the reply, flagged 1 for type 1 and 0 for any other type.
                        if (backDepositFailHttpResult.getCode() == 0) {
                            finish();
                            if (type == 1) {
                                DepositRefundSuccessEvent event = new DepositRefundSuccessEvent(1, backDepositFailHttpResult.getData().getRefundDate());
                                BusManager.getBus().post(event);
                            } else {
                                DepositRefundSuccessEvent event = new DepositRefundSuccessEvent(0, backDepositFailHttpResult.getData().getRefundDate());
                                BusManager.getBus().post(event);
                            }

                        } else {
                            // Any other code keeps the form open and shows the server message.
                            Toast.makeText(RefundActivity.this, "" + backDepositFailHttpResult.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        hideProgressDialog();
                        // Transport or server errors hide the dialog and show the given message.
                        Toast.makeText(RefundActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 选择地区后回填地址
     */
    @Subscribe
    public void onEventMainThread(SelectArea server) {
        // Kept so that a later account reply in getNetData shows this area rather than leaving the
        // area text blank.
        lastProvance = server.getProvance();
        lastCity = server.getCity();
        tvArea.setText(server.getProvance() + server.getCity());
    }


    /**
     * 校验银行卡号的校验位
     */
    public static boolean checkBankCard(String cardNo) {
        // Splits off the last character, recomputes it from the rest and compares. For "1230" the
        // code for "123" is '0', so it returns true. A one-character card leaves an empty rest,
        // which gives 'N' and so false.
        int bit = getBankCardCheckCode(cardNo.substring(0, cardNo.length() - 1));
        if (bit == 'N') {
            return false;
        }
        return cardNo.charAt(cardNo.length() - 1) == bit;
    }

    /**
     * 从不含校验位的卡号中算出校验位
     *
     * @param bin 不包括校验位的卡号
     * @return 校验位，卡号无效时返回'N'
     */
    public static char getBankCardCheckCode(String bin) {
        // Null, blank or non-digit input gives 'N'; the regex runs on the untrimmed text, so
        // surrounding spaces also give 'N'.
        if (bin == null || bin.trim().length() == 0 || !bin.matches("\\d+")) {
            return 'N';
        }
        char[] chs = bin.trim().toCharArray();
        int luhmSum = 0;
        // Luhn sum: j counts from the rightmost digit, and the digits at even j are doubled with
        // their two decimal digits added, so 8 becomes 16 and then 7. For "123": 3 doubles to 6, 2
        // stays, 1 doubles to 2, so the sum is 10.
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if (j % 2 == 0) {
                k *= 2;
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        // A sum ending in 0 gives '0'; otherwise the code is 10 minus the last digit of the sum,
        // so a sum of 67 gives '3'.
        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 20 carries the chosen bank name under "bankname"; any other result leaves
        // the bank text unchanged.
        if (20 == resultCode) {
            String backName = data.getExtras().getString("bankname");
            tv_bank.setText(backName);
        }
    }
    /**
     * Reuses the existing dialog while it has not been hidden, so repeated calls do not stack
     * dialogs.
     */
    public void showProgressDialog(String msg) {
        if (this.customDialog == null) {
            this.custom = new CustomDialog();
            this.customDialog = this.custom.loadingDialog(this, msg);
        }
        this.customDialog.show();
    }
    public void hideProgressDialog() {
        // Clears the field only when the dialog is showing, so the next show builds a new dialog
        // with the new message.
        if (this.customDialog != null && this.customDialog.isShowing()) {
            this.customDialog.dismiss();
            this.customDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a loading dialog still open when the screen closes, for example after a
        // successful submit calls finish before the event is posted.
        hideProgressDialog();
        // Pairs with the registration in onCreate, so no events reach this screen after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String registerPageUrl() {
        // No page URL is supplied to the page tracker.
        return null;
    }



  @Override
    public Map<String, Object> registerPageProperties() {
        // Page properties for the tracker, using the same page name that onCreate passes to
        // trackViewScreen.
        Map<String, Object> params = new HashMap<>();
        params.put("page_name",  "退款信息");
        params.put("desc", "");
        return params;
    }
}
