/*
 * Mutable city record holding a name, id, abbreviated name, a second app key, a choice type, two
 * pairs of coordinates, a province id and a list of model ids. Every field except modelIds has
 * both a getter and a setter.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class TopCityInfo implements Serializable {
    private String cityName;
    private long cityId;
    private String abbrCityName;
    private String secondAppKey;
    private int chooseType;
    /**
     * latitude/longitude and lat/lon are two independent pairs. Setting one pair never updates the
     * other, so readers must know which pair was filled.
     */
    private double latitude;
    private double lat;
    private double longitude;
    private double lon;
    private long provinceId;
    /**
     * Getter only. It returns the stored list itself, which stays null unless deserialization or
     * reflection set it.
     */
    private java.util.List<Long> modelIds;

    public TopCityInfo() {
    }

    public java.util.List<Long> getModelIds() {
        return modelIds;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getAbbrCityName() {
        return abbrCityName;
    }

    public void setAbbrCityName(String abbrCityName) {
        this.abbrCityName = abbrCityName;
    }

    public String getSecondAppKey() {
        return secondAppKey;
    }

    public int getChooseType() {
        return chooseType;
    }

    public void setSecondAppKey(String secondAppKey) {
        this.secondAppKey = secondAppKey;
    }

    public void setChooseType(int chooseType) {
        this.chooseType = chooseType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public long getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(long provinceId) {
        this.provinceId = provinceId;
    }
}
