/*
 * Shows the bank account on record for a deposit refund. onCreate reads an apply type, an optional
 * bank-info object and an optional refund number from the intent. It then either fills the screen
 * from the passed object or asks the server for the account info. Both paths store values in the
 * shared string fields and then call fillData, the only method that writes them to the views, so
 * initView must run before either path. The server path carries branch, province and city, which
 * the passed object does not set, so those lines stay blank when the object is used.
 */
package com.renrirex.carsharing.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analysys.ANSAutoPageTracker;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.isv.app.domain.GetAccountInfo;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.entity.deposit.SearchDepositOrderBankInfoRes;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the page tracker interface so the analytics library takes the page name and
 * description from registerPageProperties.
 */
public class AccountInfoActivity extends MyBaseActivity implements ANSAutoPageTracker {

    private LinearLayout dep_back;

    private TextView bank_number, tv_name, bank_name, tv_bank_address, tv_area;
    /**
     * Values shared by both data paths; a null area part or branch shows as blank, and an empty
     * account leaves the number view as it is.
     */
    private String name, account, bank, bank_address, lastProvance, lastCity;
    private int type;
    private String outRefundNo;//退款单号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);
        // applyType defaults to 1 when absent and is sent to the server as type.
        type = getIntent().getIntExtra("applyType", 1);
        Serializable serializable = getIntent().getSerializableExtra("SearchDepositOrderBankInfoRes");
        outRefundNo = getIntent().getStringExtra("outRefundNo");

        ToolsAnalysysBury.trackViewScreen(context, "退款信息", "", "AccountInfoActivity");

        initView();
        // A passed bank-info object takes precedence, and then no network request is made.
        if (serializable != null) {
            setData((SearchDepositOrderBankInfoRes) serializable);
        } else {
            getData();
        }
    }

    private void setData(SearchDepositOrderBankInfoRes searchDepositOrderBankInfoRes) {
        account = searchDepositOrderBankInfoRes.getBankAccount();
        name = searchDepositOrderBankInfoRes.getUserName();
        bank = searchDepositOrderBankInfoRes.getBankName();
        fillData();
    }

    /**
     * Builds the request from the saved token, the apply type and the refund number, which is sent
     * only when non-empty; the call runs on an IO thread and the reply is handled on the main
     * thread, where views may be updated.
     */
    private void getData() {
        String token = ApiUtils.getToken(context);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("type", type);
        if (!TextUtils.isEmpty(outRefundNo)) {
            params.put("outRefundNo", outRefundNo);
        }

        ApiUtils.getnewApiRequest()
                .create(AppService.class)
                .queryAccountInfo(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), Tools.getGlobalHeaders(this), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<GetAccountInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<GetAccountInfo> getAccountInfoHttpResult) {
                        if (getAccountInfoHttpResult == null) {
                            return;
                        }

                        // Only code 0 counts as success; other codes, a null reply or a null body
                        // leave the screen as it was.
                        if (getAccountInfoHttpResult.getCode() == 0) {

                            if (getAccountInfoHttpResult.getData() == null) {
                                return;
                            }
                            // Each field is copied only when non-null, so a partial reply keeps
                            // whatever value was there before.
                            if (getAccountInfoHttpResult.getData().getAccount() != null)
                                account = getAccountInfoHttpResult.getData().getAccount();
                            if (getAccountInfoHttpResult.getData().getName() != null)
                                name = getAccountInfoHttpResult.getData().getName();
                            if (getAccountInfoHttpResult.getData().getHeadBank() != null)
                                bank = getAccountInfoHttpResult.getData().getHeadBank();
                            if (getAccountInfoHttpResult.getData().getBank() != null)
                                bank_address = getAccountInfoHttpResult.getData().getBank();
                            if (getAccountInfoHttpResult.getData().getProvince() != null)
                                lastProvance = getAccountInfoHttpResult.getData().getProvince();
                            if (getAccountInfoHttpResult.getData().getCity() != null)
                                lastCity = getAccountInfoHttpResult.getData().getCity();
                            fillData();

                        }
                    }

                    // Errors are ignored, and the screen keeps what it already showed.
                    @Override
                    protected void _onError(int code, String msg) {

                    }
                });
    }

    private void fillData() {
        if (account != null && !account.equals("")) {
            // group the account number in blocks of four separated by spaces
            StringBuilder stringBuilder = new StringBuilder(account);
            // Worked example: for 12345678 the bound is 8/4+8 = 10, spaces go in at indexes 0 and
            // 5 giving " 1234 5678", and the leading space is removed below; for 16 digits the
            // bound is 20 and spaces go in at 0, 5, 10 and 15.
            int length = account.length() / 4 + account.length();
            for (int i = 0; i < length; i++) {
                if (i % 5 == 0) {
                    stringBuilder.insert(i, " ");
                }
            }
            stringBuilder.deleteCharAt(0);
            bank_number.setText(stringBuilder.toString());
        }
        tv_name.setText(name);
        bank_name.setText(bank);
        // Province and city are joined with no separator, and a missing part becomes an empty
        // string.
        tv_area.setText(((lastProvance == null ? "" : lastProvance) + (lastCity == null ? "" : lastCity)));
        tv_bank_address.setText(bank_address == null ? "" : bank_address);
    }

    private void initView() {
        dep_back = (LinearLayout) findViewById(R.id.dep_back);
        bank_number = (TextView) findViewById(R.id.bank_number);
        tv_name = (TextView) findViewById(R.id.tv_name);
        bank_name = (TextView) findViewById(R.id.bank_name);
        tv_bank_address = (TextView) findViewById(R.id.tv_bank_address);
        tv_area = (TextView) findViewById(R.id.tv_area);
        dep_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the page first, then reports the click to the analytics helper.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public String registerPageUrl() {
        return null;
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        // Page name and an empty description for the auto page tracker; the page url is left null.
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("page_name", "退款信息");
        pageMap.put("desc", "");
        return pageMap;
    }
}
