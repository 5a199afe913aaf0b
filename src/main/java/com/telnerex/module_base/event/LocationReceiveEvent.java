/*
 * Carries a coordinate pair, with the city and a success flag available only through the fuller
 * constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

//主页主动进行定位，成功后通知经纬度价格，城市名，是否成功
public class LocationReceiveEvent implements IEvent{

    public LocationReceiveEvent(double latitude, double longitude, String city, boolean locationSuccess) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.locationSuccess = locationSuccess;
    }

    /**
     * city stays null and locationSuccess stays false here, so a receiver checking locationSuccess
     * sees false.
     */
    public LocationReceiveEvent(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double latitude;
    public double longitude;
    public String city;
    public boolean locationSuccess;
}
