/*
 * Pairs an int operation code with a ContractInfo named orderInfo, both set by its only
 * constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ContractInfo;
import com.telnerex.mylibrary.event.IEvent;

public class MyOrderStoreEvent implements IEvent {


    //operation 1 取消订单 2 查看订单详情
    public MyOrderStoreEvent(int operation, ContractInfo orderInfo) {
        this.operation = operation;
        this.orderInfo = orderInfo;
    }

    //我的订单操作
    public int operation;
    public ContractInfo orderInfo;
}
