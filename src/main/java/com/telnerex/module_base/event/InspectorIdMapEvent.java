/*
 * Bundles an order status, a flag for showing a pick marker, a RoadLocationInfo and a planned pick
 * latitude and longitude, all set together by the one constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.RoadLocationInfo;
import com.telnerex.mylibrary.event.IEvent;

public class InspectorIdMapEvent implements IEvent {

    public int orderStatus;
    public boolean showPickMarker;
    public RoadLocationInfo roadLocationInfo ;
    public double planPickLat;
    public double planPickLng;

    public InspectorIdMapEvent(int orderStatus, boolean showPickMarker, RoadLocationInfo roadLocationInfo, double planPickLat, double planPickLng) {
        this.orderStatus = orderStatus;
        this.showPickMarker = showPickMarker;
        this.roadLocationInfo = roadLocationInfo;
        this.planPickLat = planPickLat;
        this.planPickLng = planPickLng;
    }
}
