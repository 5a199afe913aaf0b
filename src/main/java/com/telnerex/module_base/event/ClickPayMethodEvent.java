/*
 * IEvent carrying one PayMethod, stored by reference exactly as passed to the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.pay.PayMethod;
import com.telnerex.mylibrary.event.IEvent;

public class ClickPayMethodEvent implements IEvent {
    public PayMethod payMethod;

    public ClickPayMethodEvent(PayMethod payMethod) {
        this.payMethod = payMethod;
    }
}
