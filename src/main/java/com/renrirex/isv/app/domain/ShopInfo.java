/*
 * Describes one shop: name, address, description, picture address, distance, sequence number,
 * coordinates, several counts, pick and return amounts, kind, property and type codes, opening and
 * closing times, a navigation address, ids, a grade and a map position. The first eleven fields,
 * through areaCode, have both a getter and a setter. From stackCnt onward only setters exist, so
 * those values can be written but read only by code that reaches the fields directly. The map
 * position is a LatLng from the Baidu map SDK, held beside separate int latitude and longitude
 * fields.
 */
package com.renrirex.isv.app.domain;

import com.baidu.mapapi.model.LatLng;
import java.io.Serializable;

public class ShopInfo implements Serializable {
    private int allowVehileCnt;
    private String shopName;
    private String address;
    /**
     * An int, so a distance that was never set reads as 0.
     */
    private int distance;
    private int shopSeq;
    /**
     * Int coordinates can't hold fractional degrees as they are. mLatLng can carry a fractional
     * position separately.
     */
    private int latitude;
    private int longitude;
    private String shopPicUrl;
    private String shopDesc;
    private int allowStackCnt;
    private String areaCode;
    private int stackCnt;
    private String agencyId;
    private int restRict;
    private int parkCnt;
    /**
     * Float amounts for pick and return, so expect rounding when they are shown.
     */
    private float pickVehAmount;
    private float returnVehAmount;
    private int shopKind;
    private int shopProperty;
    private int canParkNum;
    /**
     * Held as a string, unlike pickVehAmount and returnVehAmount.
     */
    private String parkAmount;
    private String stackType;
    private int shopType;
    /**
     * Opening and closing times are strings; nothing here parses or compares them.
     */
    private String shopOpenTime;
    private String shopCloseTime;
    private String navigateAddress;
    private String orgId;
    /**
     * A third form of position beside latitude, longitude and mLatLng. This class doesn't keep
     * them in agreement.
     */
    private String shopCoordinates;
    private String grade;
    /**
     * Set through setmLatLng, whose lowercase m follows the field name; no getter exists.
     */
    private LatLng mLatLng;

    /**
     * Fields start at their defaults: 0, 0.0f or null.
     */
    public ShopInfo() {
    }

    public int getAllowVehileCnt() {
        return allowVehileCnt;
    }

    public void setAllowVehileCnt(int allowVehileCnt) {
        this.allowVehileCnt = allowVehileCnt;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getShopSeq() {
        return shopSeq;
    }

    public void setShopSeq(int shopSeq) {
        this.shopSeq = shopSeq;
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

    public String getShopPicUrl() {
        return shopPicUrl;
    }

    public void setShopPicUrl(String shopPicUrl) {
        this.shopPicUrl = shopPicUrl;
    }

    public String getShopDesc() {
        return shopDesc;
    }

    public void setShopDesc(String shopDesc) {
        this.shopDesc = shopDesc;
    }

    public int getAllowStackCnt() {
        return allowStackCnt;
    }

    public void setAllowStackCnt(int allowStackCnt) {
        this.allowStackCnt = allowStackCnt;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setStackCnt(int stackCnt) {
        this.stackCnt = stackCnt;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public void setRestRict(int restRict) {
        this.restRict = restRict;
    }

    public void setParkCnt(int parkCnt) {
        this.parkCnt = parkCnt;
    }

    public void setPickVehAmount(float pickVehAmount) {
        this.pickVehAmount = pickVehAmount;
    }

    public void setReturnVehAmount(float returnVehAmount) {
        this.returnVehAmount = returnVehAmount;
    }

    public void setShopKind(int shopKind) {
        this.shopKind = shopKind;
    }

    public void setShopProperty(int shopProperty) {
        this.shopProperty = shopProperty;
    }

    public void setCanParkNum(int canParkNum) {
        this.canParkNum = canParkNum;
    }

    public void setParkAmount(String parkAmount) {
        this.parkAmount = parkAmount;
    }

    public void setStackType(String stackType) {
        this.stackType = stackType;
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }

    public void setShopOpenTime(String shopOpenTime) {
        this.shopOpenTime = shopOpenTime;
    }

    public void setShopCloseTime(String shopCloseTime) {
        this.shopCloseTime = shopCloseTime;
    }

    public void setNavigateAddress(String navigateAddress) {
        this.navigateAddress = navigateAddress;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setShopCoordinates(String shopCoordinates) {
        this.shopCoordinates = shopCoordinates;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setmLatLng(LatLng mLatLng) {
        this.mLatLng = mLatLng;
    }
}
