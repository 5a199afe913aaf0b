/*
 * Same shape as the appointment-order event: an order plus its current store contract response,
 * public and stored as passed, so receivers update the store order view from one event.
 */
package com.telnerex.module_base.store_event;

import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes;
import com.telnerex.mylibrary.event.IEvent;

/**
 * 更新网点订单信息
 */
public class StoreMainOrderInfoEvent implements IEvent {
    public OrderInfo orderInfo;
    public SearchCurrentStoreContractRes currentStoreContractRes;
    public StoreMainOrderInfoEvent(OrderInfo orderInfo,SearchCurrentStoreContractRes currentStoreContractRes) {
        this.orderInfo = orderInfo;
        this.currentStoreContractRes = currentStoreContractRes;
    }
}
