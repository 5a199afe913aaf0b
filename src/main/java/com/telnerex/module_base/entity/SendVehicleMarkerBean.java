/*
 * Mutable vehicle marker for a Baidu map, holding a type, latitude and longitude, distance, send
 * status, address and a separate LatLng position.
 */
package com.telnerex.module_base.entity;

import com.baidu.mapapi.model.LatLng;
import java.io.Serializable;

public class SendVehicleMarkerBean implements Serializable {
    private int typel;
    private double latitude;
    private double longitude;
    private int distance;
    private int sendStatus;
    private String address;
    /**
     * Independent of latitude and longitude: their setters never touch it, and it has no setter of
     * its own, so it stays null on a new instance unless reflection or deserialization fills it.
     */
    private LatLng latLng;

    public SendVehicleMarkerBean() {
    }

    public int getTypel() {
        return typel;
    }

    public void setTypel(int typel) {
        this.typel = typel;
    }

    /**
     * No getter reads latitude or longitude back, so once set they leave the object only through
     * serialization or reflection.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
