package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * Describes a pick-up or return location with an int type, address, string coordinates, a store
 * phone and a city, all read-only; reservedReturnTime alone has a setter, so it is the one field
 * callers can change afterwards.
 */
public class PickOrReturnBaseInfo implements Serializable {
    private int type;
    private String address;
    /**
     * Latitude and longitude are strings; callers parse them before any map or distance use, and a
     * malformed value fails there, not here.
     */
    private String latitude;
    private String longitude;
    private String storeMobile;
    private String city;

    public int getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getStoreMobile() {
        return storeMobile;
    }

    public String getCity() {
        return city;
    }

    private String reservedReturnTime;

    public String getReservedReturnTime() {
        return reservedReturnTime;
    }

    public void setReservedReturnTime(String reservedReturnTime) {
        this.reservedReturnTime = reservedReturnTime;
    }
}
