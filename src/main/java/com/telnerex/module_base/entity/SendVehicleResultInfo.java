package com.telnerex.module_base.entity;

import java.io.Serializable;

public class SendVehicleResultInfo implements Serializable {
    private String pickUpServiceFee;
    private String deliveryServiceFee;
    private String distance;
    private String shopSeq;
    private String city;
    private double baidu_lat;
    private String baidu_lng;
    private String poiName;
    private String poiAddress;
    private String adCode;
    private String price;
    private int chooseType;
    private String orderInfo;

    public SendVehicleResultInfo() {
    }

    public void setPickUpServiceFee(String pickUpServiceFee) {
        this.pickUpServiceFee = pickUpServiceFee;
    }

    public void setDeliveryServiceFee(String deliveryServiceFee) {
        this.deliveryServiceFee = deliveryServiceFee;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getShopSeq() {
        return shopSeq;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getBaidu_lat() {
        return baidu_lat;
    }

    public void setBaidu_lat(double baidu_lat) {
        this.baidu_lat = baidu_lat;
    }

    public String getBaidu_lng() {
        return baidu_lng;
    }

    public void setBaidu_lng(String baidu_lng) {
        this.baidu_lng = baidu_lng;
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

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setChooseType(int chooseType) {
        this.chooseType = chooseType;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
