/*
 * Event carrying one OrderInfo, set by its only constructor into a public field.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.mylibrary.event.IEvent;

public class RefreshAppointOrderDataEvent  implements IEvent {

    public RefreshAppointOrderDataEvent(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public OrderInfo orderInfo;
}
