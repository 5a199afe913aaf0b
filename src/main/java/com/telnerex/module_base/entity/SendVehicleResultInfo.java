/*
 * Mutable result of choosing a send-vehicle location. It carries service fees as strings,
 * distance, shop sequence, city, Baidu coordinates, POI name and address, area code, price, choice
 * type and an attached order. Most fields have both a getter and a setter. shopSeq can only be
 * read, while price, chooseType and orderInfo can only be written, so this class's own methods
 * never read those three back.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class SendVehicleResultInfo implements Serializable {
    /**
     * Fees are text while price is a BigDecimal, so combining them in arithmetic requires parsing
     * the strings first.
     */
    private String pickUpServiceFee;
    private String deliveryServiceFee;
    private int distance;
    /**
     * No setter, so it stays 0 unless reflection or deserialization assigns it.
     */
    private int shopSeq;
    private String city;
    private double baidu_lat;
    private double baidu_lng;
    private String poiName;
    private String poiAddress;
    private String adCode;
    /**
     * Stored as the given reference. BigDecimal is immutable, so the caller can't alter the stored
     * price afterwards.
     */
    private BigDecimal price;
    private int chooseType;
    private OrderInfo orderInfo;

    public SendVehicleResultInfo() {
    }

    public String getPickUpServiceFee() {
        return pickUpServiceFee;
    }

    public void setPickUpServiceFee(String pickUpServiceFee) {
        this.pickUpServiceFee = pickUpServiceFee;
    }

    public String getDeliveryServiceFee() {
        return deliveryServiceFee;
    }

    public void setDeliveryServiceFee(String deliveryServiceFee) {
        this.deliveryServiceFee = deliveryServiceFee;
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

    public double getBaidu_lng() {
        return baidu_lng;
    }

    public void setBaidu_lng(double baidu_lng) {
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

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setChooseType(int chooseType) {
        this.chooseType = chooseType;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }
}
