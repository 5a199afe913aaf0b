/*
 * Carries an order's old and new status codes together with its id, so receivers can react to the
 * transition between them.
 */
package com.telnerex.module_base.store_event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 更新网点订单状态
 */
public class StortOrderStatusChangeEvent implements IEvent {
    public int oldStatus;
    public int newStatus;
    /**
     * Stays 0 unless the four-argument constructor sets it.
     */
    public int buyerFeeAuth;
    public String orderId;
    public StortOrderStatusChangeEvent(int oldStatus, int newStatus, String orderId) {
        this.oldStatus = oldStatus;
        this.newStatus = newStatus;
        this.orderId = orderId;
    }

    public StortOrderStatusChangeEvent(int oldStatus, int newStatus, String orderId, int buyerFeeAuth) {
        this.oldStatus = oldStatus;
        this.newStatus = newStatus;
        this.orderId = orderId;
        this.buyerFeeAuth = buyerFeeAuth;
    }
    
}
