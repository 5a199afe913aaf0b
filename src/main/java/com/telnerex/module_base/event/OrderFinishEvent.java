/*
 * IEvent naming a finished order by its sequence string and its int vehicle model sequence, both
 * set by the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class OrderFinishEvent implements IEvent {
    public String orderSeq;
    public int vehicleModelSeq;

    public OrderFinishEvent(String orderSeq, int vehicleModelSeq) {
        this.orderSeq = orderSeq;
        this.vehicleModelSeq = vehicleModelSeq;
    }
}
