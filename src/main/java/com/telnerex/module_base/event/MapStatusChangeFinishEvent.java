/*
 * IEvent for a finished map status change, in one of two forms: a Baidu MapStatus with a marker
 * type, or raw latitude, longitude and zoom. Fields of the unused form stay 0 or null, so a zero
 * latitude cannot tell an unset value from a real coordinate.
 */
package com.telnerex.module_base.event;

import com.baidu.mapapi.map.MapStatus;
import com.telnerex.mylibrary.event.IEvent;

public class MapStatusChangeFinishEvent implements IEvent {
    public MapStatus mapStatus;
    public int markerType;
    public double latitude;
    public double longitude;
    public float zoom;

    public MapStatusChangeFinishEvent(MapStatus mapStatus, int markerType) {
        this.mapStatus = mapStatus;
        this.markerType = markerType;
    }

    public MapStatusChangeFinishEvent(double latitude, double longitude, float zoom) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.zoom = zoom;
    }
}
