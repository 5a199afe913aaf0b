/*
 * A nearby shop with name, address, opening and closing times, coordinates, distance and sequence
 * number. Every field has a getter and a setter, so the object can be built field by field after
 * the no-argument constructor.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class NearShop implements Serializable {
    private String shopAdress;
    private String shopCloseTime;
    /**
     * shopDistance is an int, so a fractional distance must be rounded or cut before it is stored;
     * for example 12.7 cast to int becomes 12.
     */
    private int shopDistance;
    /**
     * Latitude and longitude are strings and must be parsed before any distance calculation.
     */
    private String shopLat;
    private String shopLon;
    private String shopName;
    private String shopOpenTime;
    private int shopSeq;

    public NearShop() {
    }

    public String getShopAdress() {
        return shopAdress;
    }

    public void setShopAdress(String shopAdress) {
        this.shopAdress = shopAdress;
    }

    public String getShopCloseTime() {
        return shopCloseTime;
    }

    public void setShopCloseTime(String shopCloseTime) {
        this.shopCloseTime = shopCloseTime;
    }

    public int getShopDistance() {
        return shopDistance;
    }

    public void setShopDistance(int shopDistance) {
        this.shopDistance = shopDistance;
    }

    public String getShopLat() {
        return shopLat;
    }

    public void setShopLat(String shopLat) {
        this.shopLat = shopLat;
    }

    public String getShopLon() {
        return shopLon;
    }

    public void setShopLon(String shopLon) {
        this.shopLon = shopLon;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopOpenTime() {
        return shopOpenTime;
    }

    public void setShopOpenTime(String shopOpenTime) {
        this.shopOpenTime = shopOpenTime;
    }

    public int getShopSeq() {
        return shopSeq;
    }

    public void setShopSeq(int shopSeq) {
        this.shopSeq = shopSeq;
    }
}
