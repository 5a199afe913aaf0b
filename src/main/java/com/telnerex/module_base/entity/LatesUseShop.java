/*
 * Records one shop's sequence number and two coordinate pairs, bdLat/bdLng and lat/lng, all as
 * ints. It is Serializable and has plain accessors only.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class LatesUseShop implements Serializable {
    /**
     * shopSeq : 1
     * bdLat : 182733
     * bdLng : 1218003
     * lat : 99
     * lng : 99
     */

    private int shopSeq;
    /**
     * The sample values differ between the bd pair and the plain pair, so the two pairs are not
     * interchangeable; keep them apart when reading or setting.
     */
    private int bdLat;
    private int bdLng;
    private int lat;
    private int lng;

    public int getShopSeq() {
        return shopSeq;
    }

    public void setShopSeq(int shopSeq) {
        this.shopSeq = shopSeq;
    }

    public int getBdLat() {
        return bdLat;
    }

    public void setBdLat(int bdLat) {
        this.bdLat = bdLat;
    }

    public int getBdLng() {
        return bdLng;
    }

    public void setBdLng(int bdLng) {
        this.bdLng = bdLng;
    }

    public int getLat() {
        return lat;
    }

    public void setLat(int lat) {
        this.lat = lat;
    }

    public int getLng() {
        return lng;
    }

    public void setLng(int lng) {
        this.lng = lng;
    }
}
