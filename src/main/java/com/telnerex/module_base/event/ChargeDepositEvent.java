/*
 * IEvent carrying a single int status, set at construction.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ChargeDepositEvent implements IEvent {
    public int status;

    public ChargeDepositEvent(int status) {
        this.status = status;
    }
}
