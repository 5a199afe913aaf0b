/*
 * IEvent holding either an OrderInfo or a rentMethd, with each constructor setting at most one of
 * the two.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.mylibrary.event.IEvent;

public class ShowPayDetailEvent implements IEvent {
    public OrderInfo orderInfo;
    public int rentMethd;

    public ShowPayDetailEvent(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * Leaves orderInfo null.
     */
    public ShowPayDetailEvent(int rentMethd) {
        this.rentMethd = rentMethd;
    }

    /**
     * Leaves orderInfo null and rentMethd at 0 until they are assigned afterwards.
     */
    public ShowPayDetailEvent() {
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }
}
