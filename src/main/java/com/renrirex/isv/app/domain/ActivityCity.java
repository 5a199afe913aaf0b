package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class ActivityCity implements Serializable {
    private String latitude;
    private String longitude;
    private String city;

    public ActivityCity() {
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
