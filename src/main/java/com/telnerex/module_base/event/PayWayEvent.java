/*
 * IEvent carrying the selected PayMethod, stored by reference as passed to the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.pay.PayMethod;
import com.telnerex.mylibrary.event.IEvent;

public class PayWayEvent implements IEvent {
    public PayMethod selectPayMethod;

    public PayWayEvent(PayMethod selectPayMethod) {
        this.selectPayMethod = selectPayMethod;
    }
}
