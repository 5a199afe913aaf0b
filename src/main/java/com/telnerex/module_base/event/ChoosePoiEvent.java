/*
 * IEvent carrying a latitude and a longitude as strings, so they must be parsed before any numeric
 * use. The constructor takes lat first, then lng.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ChoosePoiEvent implements IEvent {
    public String lat;
    public String lng;

    public ChoosePoiEvent(String lat, String lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
