/*
 * IEvent for the start of a map status change, built either from a MapStatus or from latitude,
 * longitude and zoom. The constructor that is not used leaves its fields at null or 0.
 */
package com.telnerex.module_base.event;

import com.baidu.mapapi.map.MapStatus;
import com.telnerex.mylibrary.event.IEvent;

public class MapStatusChangeStartEvent implements IEvent {
    public MapStatus mapStatus;
    public double latitude;
    public double longitude;
    public float zoom;

    public MapStatusChangeStartEvent(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }

    public MapStatusChangeStartEvent(double latitude, double longitude, float zoom) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.zoom = zoom;
    }
}
