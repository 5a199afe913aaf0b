/*
 * Event that bundles an int order status with a destination latitude and longitude as doubles, all
 * three assigned in the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class RoutePlanSearchEvent implements IEvent {
    public int orderStatus;
    public double endLat;
    public double endLng;

    public RoutePlanSearchEvent(int orderStatus, double endLat, double endLng) {
        this.orderStatus = orderStatus;
        this.endLat = endLat;
        this.endLng = endLng;
    }
}
