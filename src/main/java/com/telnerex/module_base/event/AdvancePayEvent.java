/*
 * IEvent reporting an int payment status together with a flag for whether the payment was made
 * online.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class AdvancePayEvent implements IEvent {
    public int payStatus;
    public boolean isOnlinePay;

    public AdvancePayEvent(int payStatus, boolean isOnlinePay) {
        this.payStatus = payStatus;
        this.isOnlinePay = isOnlinePay;
    }
}
