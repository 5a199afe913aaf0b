/*
 * Event carrying two ints, orderMethonLocation and isSupportOrderVehicleService, both set by the
 * only constructor into public fields.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class OrderMethonLocationEvent implements IEvent {

    public int orderMethonLocation;
    public int isSupportOrderVehicleService;

    public OrderMethonLocationEvent(int orderMethonLocation, int isSupportOrderVehicleService) {
        this.orderMethonLocation = orderMethonLocation;
        this.isSupportOrderVehicleService = isSupportOrderVehicleService;
    }
}
