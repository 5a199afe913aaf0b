/*
 * Serializable, mutable bean for one map list entry. It holds int coordinates, shop sequence and
 * kind, order status, activity type, a Baidu LatLng and a VIN. Coordinates, shop fields and order
 * status have setters. latLng, activityType and vin are read-only here, so they keep null or 0
 * unless deserialization supplies them.
 */
package com.telnerex.module_base.entity;

import com.baidu.mapapi.model.LatLng;
import java.io.Serializable;

public class VehileListBean implements Serializable {
    private int latitude;
    private int longitude;
    private int shopSeq;
    private int shopKind;
    private int orderStatus;
    private LatLng latLng;
    private int activityType;
    private String vin;

    /**
     * The explicit no-arg constructor leaves every field at its default of 0 or null, so callers
     * fill the entry through the setters.
     */
    public VehileListBean() {
    }

    public int getLatitude() {
        return latitude;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public int getLongitude() {
        return longitude;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    public int getShopSeq() {
        return shopSeq;
    }

    public void setShopSeq(int shopSeq) {
        this.shopSeq = shopSeq;
    }

    public int getShopKind() {
        return shopKind;
    }

    public void setShopKind(int shopKind) {
        this.shopKind = shopKind;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public int getActivityType() {
        return activityType;
    }

    public String getVin() {
        return vin;
    }
}
