package com.telnerex.module_base.entity;

import java.io.Serializable;

public class AllCityBean implements Serializable {
    private String city;
    private int cityId;
    private double latitude;
    private double longitude;
    private String abbrCityName;

    public AllCityBean() {
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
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

    public String getAbbrCityName() {
        return abbrCityName;
    }

    public void setAbbrCityName(String abbrCityName) {
        this.abbrCityName = abbrCityName;
    }
}
