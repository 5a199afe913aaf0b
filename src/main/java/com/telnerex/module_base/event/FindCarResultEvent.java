/*
 * Reports a status code (0, 1 or 2, per the field) with an OrderInfo that the constructor stores
 * as passed, possibly null.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.mylibrary.event.IEvent;

public class FindCarResultEvent implements IEvent {

    public int status;//0-加载中 1-成功 2-失败
    public OrderInfo orderInfo;

    public FindCarResultEvent(int status,OrderInfo orderInfo){
        this.status = status;
        this.orderInfo = orderInfo;
    }
}
