/*
 * IEvent carrying an order sequence as a String, set by its only constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class StartOrderDetailEvent implements IEvent {
    public String orderSeq;

    public StartOrderDetailEvent(String orderSeq) {
        this.orderSeq = orderSeq;
    }
}
