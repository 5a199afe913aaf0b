package com.telnerex.module_base.entity;

import java.io.Serializable;

public class ActivityCityInfo implements Serializable {
    private double latitude;
    private double longitude;
    private String city;

    public ActivityCityInfo() {
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
