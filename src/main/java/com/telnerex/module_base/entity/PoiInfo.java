package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * A mutable point of interest with double coordinates, a name and an address, each with a getter
 * and setter, built through a no-argument constructor.
 */
public class PoiInfo implements Serializable {
    /**
     * Primitive doubles default to 0.0, so an unset location reads as 0,0 rather than null and
     * looks the same as a real zero.
     */
    private double latitude;
    private double longitude;
    private String poiName;
    private String poiAddress;

    public PoiInfo() {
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

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getPoiAddress() {
        return poiAddress;
    }

    public void setPoiAddress(String poiAddress) {
        this.poiAddress = poiAddress;
    }
}
