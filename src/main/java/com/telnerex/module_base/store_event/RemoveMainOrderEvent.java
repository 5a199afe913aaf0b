/*
 * Carries the contract id of the order whose information receivers should clear, stored as given.
 */
package com.telnerex.module_base.store_event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 清除网点订单信息
 */
public class RemoveMainOrderEvent implements IEvent {
    public String contractId;

    public RemoveMainOrderEvent(String contractId) {
        this.contractId = contractId;
    }
}
