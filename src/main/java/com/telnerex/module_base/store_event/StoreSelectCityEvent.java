/*
 * Event carrying a latitude and longitude; the constructor sets both public fields, and the
 * getters return them unchanged.
 */
package com.telnerex.module_base.store_event;

import com.telnerex.mylibrary.event.IEvent;

public class StoreSelectCityEvent implements IEvent {
    public double latitude;
    public double longitude;

    public StoreSelectCityEvent(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
