/*
 * Carries coordinates and a success flag; neither constructor sets city, so it stays null unless
 * assigned directly.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class LocationSuccessStoreMainEvent implements IEvent {
    //租电首页定位成功的通知
    public LocationSuccessStoreMainEvent() {
    }

    public LocationSuccessStoreMainEvent(double latitude, double longitude, boolean isLocationSuccess) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.isLocationSuccess = isLocationSuccess;
    }

    public double latitude;
    public double longitude;
    public String city;
    public boolean isLocationSuccess;
}
