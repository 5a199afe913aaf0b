/*
 * A city name with its latitude and longitude, built through setters only. With no getters, only
 * reflection-based serialization reads the values back.
 */
package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class ActivityCity implements Serializable {
    private double latitude;
    private double longitude;
    private String city;

    public ActivityCity() {
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
