/*
 * IEvent carrying either an OrderInfo or a rentMethd; each constructor sets at most one of them.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.mylibrary.event.IEvent;

public class ShowOrderPayDetailEvent implements IEvent {
    public OrderInfo orderInfo;
    public int rentMethd;

    public ShowOrderPayDetailEvent(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * Leaves orderInfo null, so getOrderInfo returns null unless setOrderInfo is called later.
     */
    public ShowOrderPayDetailEvent(int rentMethd) {
        this.rentMethd = rentMethd;
    }

    public ShowOrderPayDetailEvent() {
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }
}
