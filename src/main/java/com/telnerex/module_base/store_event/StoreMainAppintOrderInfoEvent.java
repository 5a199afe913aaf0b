/*
 * Bundles an order with its current store contract response, so receivers can refresh the store
 * appointment view from one event; both fields are public, stored as passed and may be null.
 */
package com.telnerex.module_base.store_event;

import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes;
import com.telnerex.mylibrary.event.IEvent;

/**
 * 更新网点预约订单信息
 */
public class StoreMainAppintOrderInfoEvent implements IEvent {
    public OrderInfo orderInfo;
    public SearchCurrentStoreContractRes currentStoreContractRes;
    public StoreMainAppintOrderInfoEvent(OrderInfo orderInfo,SearchCurrentStoreContractRes currentStoreContractRes) {
        this.orderInfo = orderInfo;
        this.currentStoreContractRes = currentStoreContractRes;
    }
}
