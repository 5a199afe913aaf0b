/*
 * Implements IOrderModuleService by forwarding each call to an OrderModel created in init. Until
 * init has run, orderModel is null and every forwarding method returns null instead of calling the
 * model, so callers must call init with a Context first or check results for null. Most methods
 * pass their arguments straight through; rerent reorders its arguments and adds fixed values for
 * the last two.
 */
package com.telnerex.module_order;

import android.content.Context;

import com.telnerex.module_base.entity.AccountSupportData;
import com.telnerex.module_base.entity.AdvanceInfo;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.renrirex.isv.app.domain.ChargeResult;
import com.telnerex.module_base.entity.CostDetailInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.PayActivityInfo;
import com.telnerex.module_base.entity.PayOrderRes;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.service.IOrderModuleService;
import com.telnerex.module_order.mvp.model.OrderModel;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.List;

public class OrderModuleService implements IOrderModuleService {

    /**
     * Stays null until init runs; each forwarding method checks it before use.
     */
    private OrderModel orderModel;

    public OrderModuleService() {
    }

    @Override
    public void init(Context context) {
        // Every call replaces the model with a new one built from the given Context.
        orderModel = new OrderModel(context);
    }

    @Override
    public Observable<HttpResult<OrderInfo>> getOrderInfo() {
        return null;
    }

    @Override
    public OrderInfo getOrder() {

        // Returns the model's OrderInfo directly, not wrapped in an Observable, and returns null
        // before init.
        return orderModel == null ? null : orderModel.getOrder();
    }

    /**
     * 查询用户协议，是否为会员
     * */
    @Override
    public Observable<HttpResult<QueryMemberClauseAddressrResult>> queryMember() {
        return orderModel == null ? null : orderModel.queryMemberClauseAddress();
    }

    /**
     * 充值车账户
     * */
    @Override
    public Observable<ChargeResult> chargeAccount(ChargeAccountInput input) {
        // Forwards to the model's payOrder request; its result type is ChargeResult, not an
        // HttpResult wrapper.
        return orderModel == null ? null : orderModel.payOrder(input);
    }

    /**
     * 门店订单支付
     * */
    @Override
    public Observable<HttpResult<PayOrderRes>> payStoreOrder(ChargeAccountInput input) {
        // The three store payment methods take the same ChargeAccountInput and differ only in
        // which OrderModel request they run.
        return orderModel == null ? null : orderModel.payStoreOrder(input);
    }

    /**
     * 门店订单 押金支付
     * */
    @Override
    public Observable<HttpResult<PayOrderRes>> payStoreDepositOrder(ChargeAccountInput input) {
        return orderModel == null ? null : orderModel.payStoreDepositOrder(input);
    }

    /**
     * 门店订单 他人代付
     * */
    @Override
    public Observable<HttpResult<PayOrderRes>> payStoreOrderByOther(ChargeAccountInput input) {
        return orderModel == null ? null : orderModel.payStoreOrderByOther(input);
    }

    /**
     * 获取支付银行活动信息
     * */
    @Override
    public Observable<List<PayActivityInfo>> getUnionPayActivityInfo(int bizType) {

        // bizType is passed through unchanged; the result is a plain list, not wrapped in
        // HttpResult.
        return orderModel == null ? null : orderModel.getUnionPayActivityInfo(bizType);
    }

    /**
     * 发起预授权
     * */
    @Override
    public Observable<HttpResult<AdvanceInfo>> rerent(String orderNo, String endTime, long authExpireTime,
                                                    int payType, int chooseUserAgentPay) {

        // The model takes authExpireTime before endTime, the reverse of this method's order, and
        // its last two arguments are fixed to -1L and null.
        return orderModel == null ? null : orderModel.getOrderAdvanceAmount(orderNo,authExpireTime,endTime,payType, chooseUserAgentPay, -1L, null);
    }

    /**
     * 查询订单实际费用明细
     * */
    @Override
    public Observable<CostDetailInfo> queryOrderRealFeeDetail(String orderNo, int orderBizType) {
        return orderModel == null ? null : orderModel.queryOrderRealFeeDetail(orderNo, orderBizType);
    }

    /**
     * 判断是否是车账户支持押金缴纳
     * */
    @Override
    public Observable<HttpResult<AccountSupportData>> queryDepositAccountPay(float feeAmount) {
        // feeAmount is passed through unchanged as a float.
        return orderModel == null ? null : orderModel.queryDepositAccountPay(feeAmount);
    }

    /**
     * 车账户缴纳押金
     * */
    @Override
    public Observable<HttpResult<AccountSupportData>> signDepositSecurity() {
        return orderModel == null ? null : orderModel.signDepositSecurity();
    }


}
