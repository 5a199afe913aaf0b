package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * A mutable search result with a place name, address, string coordinates and city, plus an update
 * time and an int isTitle flag, built through a no-argument constructor.
 */
public class SearchPoiInfo implements Serializable {
    private String poiName;
    /**
     * Has only a setter, so callers write it and it is read back only through serialization or
     * reflection.
     */
    private String updatedTime;
    private String poiAddress;
    /**
     * lat and lng are strings, so callers parse them before any map use.
     */
    private String lat;
    private String lng;
    private String city;
    /**
     * Has only a getter, so it stays 0 unless deserialization sets it.
     */
    private int isTitle;

    public SearchPoiInfo() {
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getPoiAddress() {
        return poiAddress;
    }

    public void setPoiAddress(String poiAddress) {
        this.poiAddress = poiAddress;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getIsTitle() {
        return isTitle;
    }
}
