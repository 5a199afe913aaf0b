/*
 * Event describing an order result with a success flag and an int order type, plus prepaid amount
 * and contract id strings. The amount is kept as a string, not a number.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 订单成功页面
 */

public class OrderSuccessShowEvent implements IEvent {
    /**
     * Leaves prepaidAmount and contractId null.
     */
    public OrderSuccessShowEvent(boolean isSuccess, int orderType) {
        this.isSuccess = isSuccess;
        this.orderType = orderType;
    }

    public boolean isSuccess;
    public int orderType;
    // 预付金额
    public String prepaidAmount;
    // 合同
    public String contractId;
    public OrderSuccessShowEvent(boolean isSuccess, int orderType, String prepaidAmount, String contractId) {
        this.isSuccess = isSuccess;
        this.orderType = orderType;
        this.prepaidAmount = prepaidAmount;
        this.contractId = contractId;
    }
}
