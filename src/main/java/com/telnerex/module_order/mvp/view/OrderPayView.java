/*
 * Extends BaseView with the payment screen's callbacks. aliPay, wxPay and unionPay each hand
 * payment data to the screen. Others deliver bill ids, cards, the payment details and an amount of
 * coins, and toLogin and finish1 handle navigation.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.CanSaleActivityCard;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.MyCardInfo;
import com.telnerex.module_base.entity.OrderPaymentDetailsInfo;
import java.util.List;

/**
 * What the OrderPay screen offers its presenter.
 */
public interface OrderPayView extends BaseView {

    /**
     * aliPay receives order info and a signature, while wxPay and unionPay receive data plus a
     * type string.
     */
    void aliPay(String orderInfo, String sign);

    void finish1();

    void getAvailableCardInfo(List<CanSaleActivityCard> canSaleActivityCardList);

    void getBillIdSuccess(long billId);

    /**
     * Same long billId parameter as getBillIdSuccess; the presenter decides which of the two to
     * call.
     */
    void getBillIdSuccessMore(long billId);

    void getMyCardInfo(List<MyCardInfo> myCardInfoList);

    void reportPay(ChargeAccountInput chargeAccountInput);

    /**
     * The coin amount is a float, passed next to an int numFlag.
     */
    void showEbiView(float coinAmount, int numFlag);

    void showPayDetail(OrderPaymentDetailsInfo orderPaymentDetailsInfo);

    void toLogin();

    void unionPay(String data, String type);

    void wxPay(String data, String type);
}
