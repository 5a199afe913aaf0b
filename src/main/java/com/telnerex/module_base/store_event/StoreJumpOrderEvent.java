/*
 * Carries the contract id of the order to open, stored as passed.
 */
package com.telnerex.module_base.store_event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 跳转网点订单信息
 */
public class StoreJumpOrderEvent implements IEvent {
    public String contractId;

    public StoreJumpOrderEvent(String contractId) {
        this.contractId = contractId;
    }
}
