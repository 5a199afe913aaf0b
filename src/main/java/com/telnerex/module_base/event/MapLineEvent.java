/*
 * Carries one int orderType code, with its values listed on the field.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class MapLineEvent implements IEvent {

    public int orderType; //0租车  1 订单 2 门点 3还车门点

    public MapLineEvent(int orderType) {
        this.orderType = orderType;
    }
}
