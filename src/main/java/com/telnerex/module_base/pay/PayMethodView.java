/*
 * Callbacks a payment-method screen implements: showing and hiding account loading, opening the
 * account page, receiving charge results, the pay mode and deposit-account support, and attaching
 * the list adapter.
 */
package com.telnerex.module_base.pay;

import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.AccountSupportData;
import com.renrirex.isv.app.domain.ChargeResult;

/**
 * 支付方式View
 */
public interface PayMethodView extends BaseView {

    void showAccountLoading(String message);

    void hideAccountLoading(int type);

    void jumpToAccountPage();

    void getChargeResult(ChargeResult result);

    void getPayMode(int payMode);

    void isSupportDepositAccount(AccountSupportData res);

    void setAdapter(RecyclerView.Adapter adapter);

}
