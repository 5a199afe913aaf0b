/*
 * Event that describes a chosen point by name, address and coordinates, all kept as strings; only
 * lat and lng have getters.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class SetChoosePoiEvent implements IEvent {
    public String lat;
    public String lng;
    public String name;
    public String address;

    /**
     * The argument order is name, address, lat, lng, which differs from the order in which the
     * fields are declared.
     */
    public SetChoosePoiEvent(String name, String address, String lat, String lng) {
        this.name = name;
        this.address = address;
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
