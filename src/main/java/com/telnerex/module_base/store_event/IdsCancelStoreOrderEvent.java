/*
 * Carries one message string for the store-order cancellation notice.
 */
package com.telnerex.module_base.store_event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 用于取消网点订单的提示
 */
public class IdsCancelStoreOrderEvent implements IEvent {

    /**
     * Public and mutable, so receivers may change it.
     */
    public String message;
    public IdsCancelStoreOrderEvent(String message) {
        this.message = message;
    }
}
