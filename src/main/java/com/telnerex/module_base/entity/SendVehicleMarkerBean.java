package com.telnerex.module_base.entity;

import java.io.Serializable;

public class SendVehicleMarkerBean implements Serializable {
    private int typel;
    private String latitude;
    private String longitude;
    private int distance;
    private int sendStatus;
    private String address;
    private String latLng;

    public SendVehicleMarkerBean() {
    }

    public int getTypel() {
        return typel;
    }

    public void setTypel(int typel) {
        this.typel = typel;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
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

    public String getLatLng() {
        return latLng;
    }
}
