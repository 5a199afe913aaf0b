/*
 * Carries a coordinate pair plus an optional city, first-location flag, failure flag and district;
 * each of the five constructors fills a longer prefix of latitude, longitude, city, isFirstLoc,
 * locationFailed and district, and leaves the rest null or false.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class LocationCityEvent implements IEvent {
    //城市定位
    public double latitude;
    public double longitude;
    public String city;
    public boolean isFirstLoc;
    /**
     * Defaults to false, so any constructor without this argument reports the location as not
     * failed.
     */
    public boolean locationFailed;
    public String district;

    public LocationCityEvent(double latitude, double longitude, String city, boolean isFirstLoc, boolean locationFailed, String district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.isFirstLoc = isFirstLoc;
        this.locationFailed = locationFailed;
        this.district = district;
    }

    public LocationCityEvent(double latitude, double longitude,String city,boolean isFirstLoc,boolean locationFailed) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.isFirstLoc = isFirstLoc;
        this.locationFailed = locationFailed;
    }

    /**
     * Only the coordinates are set; city and district stay null and both flags stay false, so a
     * receiver reading them gets those defaults.
     */
    public LocationCityEvent(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LocationCityEvent(double latitude, double longitude,String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    public LocationCityEvent(double latitude, double longitude,String city,boolean isFirstLoc) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.isFirstLoc = isFirstLoc;
    }
}
