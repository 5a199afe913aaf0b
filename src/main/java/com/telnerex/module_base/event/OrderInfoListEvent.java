/*
 * Event carrying a List of OrderInfo; the constructor stores the caller's list reference as is,
 * without copying.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.mylibrary.event.IEvent;

import java.util.List;

public class OrderInfoListEvent implements IEvent {
    public List<OrderInfo> orderInfoList;

    public OrderInfoListEvent(List<OrderInfo> orderInfoList) {
        this.orderInfoList = orderInfoList;
    }
}
