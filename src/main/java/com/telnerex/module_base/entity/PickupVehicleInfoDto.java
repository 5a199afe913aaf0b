/*
 * Carries pickup details for a vehicle: city, an amount, actual and planned pickup times, store
 * name and number, pickUpOil, and the pickup shop's address, coordinates, kind and navigation
 * address. Every field is public and also has a getter and setter, so direct field writes and
 * setter calls change the same storage. Instances come either from the four-argument constructor
 * or from the empty one followed by setters.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class PickupVehicleInfoDto implements Serializable {
    /**
     * cityName is an int, while pickUpCityName below is a String. They are separate fields, and
     * setting one leaves the other unchanged.
     */
    public int cityName;  //// 城市
    public int pickVehAmount;  //// 超时费
    public String pickupDateTime;  //// 取车时间
    public String pickupStoreName;  //// 取车门店
    public int pickupStoreSeq;   ///// 取车门店编号

    public String getPickUpCityName() {
        return pickUpCityName;
    }

    public void setPickUpCityName(String pickUpCityName) {
        this.pickUpCityName = pickUpCityName;
    }

    public String getPickUpCityId() {
        return pickUpCityId;
    }

    public void setPickUpCityId(String pickUpCityId) {
        this.pickUpCityId = pickUpCityId;
    }

    public String pickUpCityName;  //// 城市/取车城市
    public String pickUpCityId;  //// 城市/取车城市

    public String planPickupDateTime;
    public float  pickUpOil;

    public String getPlanPickupDateTime() {
        return planPickupDateTime;
    }

    public void setPlanPickupDateTime(String planPickupDateTime) {
        this.planPickupDateTime = planPickupDateTime;
    }

    public float getPickUpOil() {
        return pickUpOil;
    }

    public void setPickUpOil(float pickUpOil) {
        this.pickUpOil = pickUpOil;
    }


    // 变更取车门店
    public String pickShopAddress;
    /**
     * Longitude and latitude are ints, so a caller converting from a fractional coordinate must
     * decide how to round or scale it before storing.
     */
    public int pickShopLon;
    public int pickShopLat;

    public String getPickShopAddress() {
        return pickShopAddress;
    }

    public void setPickShopAddress(String pickShopAddress) {
        this.pickShopAddress = pickShopAddress;
    }

    public int getPickShopLon() {
        return pickShopLon;
    }

    public void setPickShopLon(int pickShopLon) {
        this.pickShopLon = pickShopLon;
    }

    public int getPickShopLat() {
        return pickShopLat;
    }

    public void setPickShopLat(int pickShopLat) {
        this.pickShopLat = pickShopLat;
    }

    public int getShopKind() {
        return shopKind;
    }

    public void setShopKind(int shopKind) {
        this.shopKind = shopKind;
    }

    public String getNavigateAddress() {
        return navigateAddress;
    }

    public void setNavigateAddress(String navigateAddress) {
        this.navigateAddress = navigateAddress;
    }

    /**
     * An integer kind with no values defined in this class; it stays 0 unless set.
     */
    public int shopKind;
    public String navigateAddress;


    public int getPickVehAmount() {
        return pickVehAmount;
    }

    public void setPickVehAmount(int pickVehAmount) {
        this.pickVehAmount = pickVehAmount;
    }

    public String getPickupDateTime() {
        return pickupDateTime;
    }

    public void setPickupDateTime(String pickupDateTime) {
        this.pickupDateTime = pickupDateTime;
    }

    public String getPickupStoreName() {
        return pickupStoreName;
    }

    public void setPickupStoreName(String pickupStoreName) {
        this.pickupStoreName = pickupStoreName;
    }

    public int getPickupStoreSeq() {
        return pickupStoreSeq;
    }

    public void setPickupStoreSeq(int pickupStoreSeq) {
        this.pickupStoreSeq = pickupStoreSeq;
    }

    public int getCityName() {
        return cityName;
    }

    public void setCityName(int cityName) {
        this.cityName = cityName;
    }

    /**
     * Sets only the amount, pickup time, store name and store number. City, planned time,
     * pickUpOil and all shop fields stay null or 0.
     */
    public PickupVehicleInfoDto(int pickVehAmount, String pickupDateTime, String pickupStoreName, int pickupStoreSeq) {
        this.pickVehAmount = pickVehAmount;
        this.pickupDateTime = pickupDateTime;
        this.pickupStoreName = pickupStoreName;
        this.pickupStoreSeq = pickupStoreSeq;
    }

    public PickupVehicleInfoDto() {
    }
}
