/*
 * Event wrapping a single OrderInfo given at construction; the public field, its getter and its
 * setter all reach the same reference.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.mylibrary.event.IEvent;

public class OrderCardEvent  implements IEvent {

    public OrderInfo getInfo() {
        return info;
    }

    public void setInfo(OrderInfo info) {
        this.info = info;
    }

    public OrderInfo info;
    public OrderCardEvent(OrderInfo info) {
        this.info = info;
    }
}
