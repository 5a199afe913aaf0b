package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * One corner of the visible map sent with the shop query: longitude first, then latitude, then
 * the point type.
 */
public class LatLngPoint implements Serializable {
    private double lng;
    private double lat;
    private int type;

    public LatLngPoint(double lng, double lat, int type) {
        this.lng = lng;
        this.lat = lat;
        this.type = type;
    }
}
