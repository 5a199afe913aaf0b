package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * A mutable store or delivery-point record joining store identity, city, business and delivery
 * service hours, and two separate coordinate forms. Almost every field has a getter and setter and
 * the class has a no-argument constructor, so it can be filled by hand or by deserialization.
 * address is the exception with a getter only. Ids and shopSeq are long, coordinates appear both
 * as strings and as doubles, and all times are plain strings.
 */
public class SendPickUpInfo implements Serializable {
    private String operOrgCode;
    /**
     * id and deliveryServiceId are long primitives, so an unset value reads 0 and looks the same
     * as a real id 0.
     */
    private long id;
    private long deliveryServiceId;
    /**
     * storeType and crossStoreReturnStatus are int codes that read 0 when absent; no value range
     * is checked here.
     */
    private int storeType;
    private long shopSeq;
    /**
     * Starts as an empty string rather than null, so getDistance returns non-null until
     * setDistance is given null.
     */
    private String distance = "";
    private String storeName;
    /**
     * cityId and realCityId are separate strings; neither setter copies into the other.
     */
    private String cityId;
    private String cityName;
    /**
     * The business start and end and the delivery service open and close times are unparsed
     * strings, so comparing them with the current time needs parsing by the caller.
     */
    private String businessTimeStart;
    private String businessTimeEnd;
    /**
     * baiduLatitude and baiduLongitude are strings while baidu_lat and baidu_lng below are
     * doubles; the two pairs are separate fields and nothing here keeps them in step.
     */
    private String baiduLatitude;
    private String baiduLongitude;
    private int crossStoreReturnStatus;
    private String deliveryServiceOpenTime;
    private String deliveryServiceCloseTime;
    private String poiName;
    /**
     * Doubles default to 0.0, so an unset position reads as 0,0 rather than null.
     */
    private double baidu_lat;
    private double baidu_lng;
    private String poiAddress;
    private String realCityId;
    private String address;

    public SendPickUpInfo() {
    }

    public String getOperOrgCode() {
        return operOrgCode;
    }

    public void setOperOrgCode(String operOrgCode) {
        this.operOrgCode = operOrgCode;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDeliveryServiceId() {
        return deliveryServiceId;
    }

    public void setDeliveryServiceId(long deliveryServiceId) {
        this.deliveryServiceId = deliveryServiceId;
    }

    public int getStoreType() {
        return storeType;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    public long getShopSeq() {
        return shopSeq;
    }

    public void setShopSeq(long shopSeq) {
        this.shopSeq = shopSeq;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * Accepts null, which replaces the empty-string default.
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getBusinessTimeStart() {
        return businessTimeStart;
    }

    public void setBusinessTimeStart(String businessTimeStart) {
        this.businessTimeStart = businessTimeStart;
    }

    public String getBusinessTimeEnd() {
        return businessTimeEnd;
    }

    public void setBusinessTimeEnd(String businessTimeEnd) {
        this.businessTimeEnd = businessTimeEnd;
    }

    public String getBaiduLatitude() {
        return baiduLatitude;
    }

    public void setBaiduLatitude(String baiduLatitude) {
        this.baiduLatitude = baiduLatitude;
    }

    public String getBaiduLongitude() {
        return baiduLongitude;
    }

    public void setBaiduLongitude(String baiduLongitude) {
        this.baiduLongitude = baiduLongitude;
    }

    public int getCrossStoreReturnStatus() {
        return crossStoreReturnStatus;
    }

    public void setCrossStoreReturnStatus(int crossStoreReturnStatus) {
        this.crossStoreReturnStatus = crossStoreReturnStatus;
    }

    public String getDeliveryServiceOpenTime() {
        return deliveryServiceOpenTime;
    }

    public void setDeliveryServiceOpenTime(String deliveryServiceOpenTime) {
        this.deliveryServiceOpenTime = deliveryServiceOpenTime;
    }

    public String getDeliveryServiceCloseTime() {
        return deliveryServiceCloseTime;
    }

    public void setDeliveryServiceCloseTime(String deliveryServiceCloseTime) {
        this.deliveryServiceCloseTime = deliveryServiceCloseTime;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public double getBaidu_lat() {
        return baidu_lat;
    }

    public void setBaidu_lat(double baidu_lat) {
        this.baidu_lat = baidu_lat;
    }

    public double getBaidu_lng() {
        return baidu_lng;
    }

    public void setBaidu_lng(double baidu_lng) {
        this.baidu_lng = baidu_lng;
    }

    public String getPoiAddress() {
        return poiAddress;
    }

    public void setPoiAddress(String poiAddress) {
        this.poiAddress = poiAddress;
    }

    public String getRealCityId() {
        return realCityId;
    }

    public void setRealCityId(String realCityId) {
        this.realCityId = realCityId;
    }

    /**
     * address has no setter, unlike the other fields, so only deserialization or reflection fills
     * it.
     */
    public String getAddress() {
        return address;
    }
}
