package com.telnerex.module_base.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.telnerex.module_base.entity.AccountSupportData;
import com.telnerex.module_base.entity.AdvanceInfo;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.renrirex.isv.app.domain.ChargeResult;
import com.telnerex.module_base.entity.CostDetailInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.PayActivityInfo;
import com.telnerex.module_base.entity.PayOrderRes;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.List;

/**
 * 订单模块对外服务
 */
public interface IOrderModuleService extends IProvider {
    /**
     * 续租
     */
    Observable<HttpResult<AdvanceInfo>> rerent(String contractId,String lastKey,long vehicleModelId,int isLocalGetCar, int isLocalReturnCar);
    /**
     * 查询押金账户支付信息
     */
    Observable<HttpResult<AccountSupportData>> queryDepositAccountPay(float amount);
    /**
     * 预授权接口
     */
    Observable<HttpResult<AccountSupportData>> signDepositSecurity();

    /**
     * 查询会员信息
     */
    Observable<HttpResult<QueryMemberClauseAddressrResult>> queryMember();

    /**
     * 门店押金支付接口
     */
    Observable<HttpResult<PayOrderRes>> payStoreDepositOrder(ChargeAccountInput input);

    /**
     * 门店支付接口
     */
    Observable<HttpResult<PayOrderRes>> payStoreOrder(ChargeAccountInput input);

    /**
     * 门店订单其他方式支付接口
     */
    Observable<HttpResult<PayOrderRes>> payStoreOrderByOther(ChargeAccountInput input);
    /**
     * 获取当前订单
     * @return
     */
    OrderInfo getOrder();
    /**
     * 查询订单信息
     */
    Observable<HttpResult<OrderInfo>> getOrderInfo();
    /**
     * 银联支付活动接口
     */
    Observable<List<PayActivityInfo>> getUnionPayActivityInfo(int type);
    /**
     * 账户充值接口
     */
    Observable<ChargeResult> chargeAccount(ChargeAccountInput input);
    /**
     * 订单详情
     */
     Observable<CostDetailInfo> queryOrderRealFeeDetail(String contractId,int status);
}
