/*
 * Collects the bank account a refund should be paid to. On start it asks the presenter for a saved
 * account, which comes back through setAccountInfo to prefill the form; a bank name can also
 * arrive later as an event-bus message. On submit the three fields are checked in order, then the
 * presenter gets either a prepay refund (orderType 2, keyed by payItemId and outTradeSeq) or a
 * store-order refund (keyed by orderSeq). submitSuccess closes the page and posts refresh events,
 * and static Luhn helpers check card numbers.
 */
package com.telnerex.module_order.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.AdvanceBackInfo;
import com.telnerex.module_base.entity.QueryFailContanctIdRefreshEvent;
import com.telnerex.module_base.event.AdvanceBackName;
import com.telnerex.module_base.event.RefreshOrderDetailListEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_order.R;
import com.telnerex.module_order.mvp.presenter.AdvanceBackPresenter;
import com.telnerex.module_order.mvp.view.AdvanceBackView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class AdvanceBackFragment extends BaseMvpFragment<AdvanceBackView, AdvanceBackPresenter> implements AdvanceBackView, ANSAutoPageTracker {

    private LinearLayout mAdvanceBackBackImg;
    private TextView mAdvanceBackSubmit;
    private EditText mEdAdvanceBackAccount, mEdAdvanceBackName;
    private RelativeLayout mAdvanceBackBankNameRl;
    private TextView mTvAdvanceBackBankName;
    /**
     * Refund keys from the arguments; which ones are sent depends on orderType.
     */
    private String payItemId, outTradeSeq;
    private int orderType;
    private String orderSeq;

    public static AdvanceBackFragment newInstance(String payItemId, String outTradeSeq, String orderSeq, int orderType) {
        AdvanceBackFragment fragment = new AdvanceBackFragment();
        Bundle bundle = new Bundle();
        bundle.putString("payItemId", payItemId);
        bundle.putString("outTradeSeq", outTradeSeq);
        bundle.putString("orderSeq", orderSeq);
        bundle.putInt("orderType", orderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public AdvanceBackPresenter initPresenter() {
        return new AdvanceBackPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_advance_back;
    }

    @Override
    public void initView(View view) {
        mAdvanceBackBackImg = view.findViewById(R.id.advance_back_backImg);
        mAdvanceBackSubmit = view.findViewById(R.id.advance_back_submit);
        mEdAdvanceBackAccount = view.findViewById(R.id.ed_advance_back_account);
        mEdAdvanceBackName = view.findViewById(R.id.ed_advance_back_name);
        mAdvanceBackBankNameRl = view.findViewById(R.id.advance_back_bank_name_rl);
        mTvAdvanceBackBankName = view.findViewById(R.id.tv_advance_back_bank_name);
        if (getArguments() != null) {
            // The two prepay keys default to empty strings, while orderSeq stays null if it was
            // not passed.
            payItemId = getArguments().getString("payItemId", "");
            outTradeSeq = getArguments().getString("outTradeSeq", "");
            orderSeq = getArguments().getString("orderSeq");
            orderType = getArguments().getInt("orderType");
        }
        ToolsAnalysysBury.trackViewScreen(_mActivity, "退款信息","","AdvanceBackFragment");
        initEvent();
        if (presenter != null) {
            // The result arrives through setAccountInfo, which fills only the fields that come
            // back non-empty.
            presenter.queryPrepayRefundAccount();
        }
    }

    private void initEvent() {
        mAdvanceBackBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mAdvanceBackBankNameRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the bank-info screen; the bank name field itself is set only by
                // getBankName or setAccountInfo.
                RouteUtils.startBankInfoActivity(_mActivity);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mAdvanceBackSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first empty field, in the order account, name, bank, and each
                // early return still records the click.
                if (mEdAdvanceBackAccount.getText().toString().trim().equals("")) {
                    showMessage("请输入银行卡号");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (mEdAdvanceBackName.getText().toString().trim().equals("")) {
                    // hideProgressDialog is empty in this fragment, so these calls have no visible
                    // effect.
                    hideProgressDialog();
                    showMessage("请填写真实姓名");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (mTvAdvanceBackBankName.getText().toString().trim().equals("")) {
                    hideProgressDialog();
                    showMessage("请选择所属银行");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (presenter != null) {
                    // orderType 2 submits a prepay refund with payItemId and outTradeSeq; any
                    // other value submits a store-order refund with orderSeq. The account has
                    // every space removed, undoing the grouping added in setAccountInfo, while
                    // name and bank are only trimmed.
                    if (orderType == 2) {
                        presenter.submitPrepayRefundAccount(payItemId, outTradeSeq, mEdAdvanceBackName.getText().toString().trim(),
                                mTvAdvanceBackBankName.getText().toString().trim(), mEdAdvanceBackAccount.getText().toString().replaceAll(" ",""));
                    } else {
                        presenter.submitStoreOrderyRefundAccount(orderSeq, mEdAdvanceBackName.getText().toString().trim(),
                                mTvAdvanceBackBankName.getText().toString().trim(), mEdAdvanceBackAccount.getText().toString().replaceAll(" ",""));
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(message);
        }
    }

    @Subscribe
    public void getBankName(AdvanceBackName name) {
        // Empty names are ignored, so a blank event cannot clear a bank already chosen or
        // prefilled.
        if (!TextUtils.isEmpty(name.banckName)) {
            mTvAdvanceBackBankName.setText(name.banckName);
        }
    }


    /**
     * 获取返回的预付金后退款账户信息
     */
    @Override
    public void setAccountInfo(AdvanceBackInfo info) {
        if (info != null) {
            String name = info.getName();
            String bankName = info.getBankName();
            String account = info.getAccount();
            if (!TextUtils.isEmpty(name)) {
                mEdAdvanceBackName.setText(name);
            }
            if (!TextUtils.isEmpty(bankName)) {
                mTvAdvanceBackBankName.setText(bankName);
            }
            if (!TextUtils.isEmpty(account)) {
                try {
                    // 每四位插入一个空格
                    StringBuilder builder = new StringBuilder(account);
                    // The loop bound leaves room for one space per four digits plus a leading one.
                    // A space goes in at every index divisible by 5, and the leading space is then
                    // removed. For "12345678" the bound is 10, inserts at 0 and 5 give " 1234
                    // 5678", and the result is "1234 5678".
                    int space = account.length()/4 + account.length();
                    for (int i = 0; i < space; i++) {
                        if (i%5==0) {
                            builder.insert(i, " ");
                        }
                    }
                    builder.deleteCharAt(0);
                    mEdAdvanceBackAccount.setText(builder.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 提交完后退款账户信息
     */
    @Override
    public void submitSuccess() {
        // Closes this page first, then posts events so the order detail list and the failed
        // contact-id query reload.
        pop();
        BusManager.getBus().post(new RefreshOrderDetailListEvent());
        BusManager.getBus().post(new QueryFailContanctIdRefreshEvent());
    }

    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void hideProgressDialog() {

    }


    @Override
    protected boolean userEventBus() {
        // getBankName is this fragment's @Subscribe handler and depends on event-bus delivery.
        return true;
    }

    /**
     * 用 Luhn 算法校验银行卡号：
     * <p>
     * 1、将未带校验位的卡号从右依次编号，位于奇数位号上的数字乘以 2
     * 2、将奇位乘积的个十位全部相加，再加上所有偶数位上的数字
     * 3、将加法和加上校验位能被 10 整除。
     *
     * @param cardNumber
     * @return 校验位正确返回 true
     */
    public static boolean checkBankCard(String cardNumber) {
        int len = cardNumber.length();
        // Computes the expected check digit from everything but the last character and compares it
        // with that last character. An 'N' result, from non-digit input, means invalid.
        char bit = getBankCardCheckCode(cardNumber.substring(0, len - 1));
        if (bit == 'N') {
            return false;
        }
        return cardNumber.charAt(cardNumber.length() - 1) == bit;
    }

    /**
     * 计算不含校验位的卡号的 Luhn 校验位
     *
     * @param nonCheckCodeCardId
     */
    public static char getBankCardCheckCode(String nonCheckCodeCardId) {
        // matches runs on the untrimmed string, so any whitespace, even at the ends, returns 'N'.
        if (nonCheckCodeCardId == null ||
                nonCheckCodeCardId.trim().length() == 0
                || !nonCheckCodeCardId.matches("\\d+")) {
            //如果传的不是数据返回N
            return 'N';
        }
        char[] chs = nonCheckCodeCardId.trim().toCharArray();
        int luhmSum = 0;
        // j counts from the rightmost digit starting at 0, so that digit and every second one to
        // its left are doubled. k / 10 + k % 10 adds the digits of a two-digit product, so 8
        // doubled is 16, giving 7.
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if (j % 2 == 0) {
                k *= 2;
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        // The check digit brings the sum up to a multiple of 10. For "7992739871" the sum is 67,
        // so 10 - 7 gives '3'; a sum already divisible by 10 gives '0'.
        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        // Page name reported to the Analysys auto page tracker; registerPageUrl returns null, so
        // no page URL is registered.
        Map<String, Object> properties = new HashMap<>();
        properties.put("page_name", "退款信息");
        properties.put("desc", "");
        return properties;
    }

    @Override
    public String registerPageUrl() {
        return null;
    }
}
