package com.telnerex.module_base.entity;

import java.io.Serializable;

public class SendCarPoiInfo implements Serializable {
    private boolean select;
    private Object location;
    private String name;
    private String address;
    private String distance;
    public String city;
    private int hubDistance;
    private String price;
    private String discountPrice;

    public SendCarPoiInfo() {
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public Object getLocation() {
        return location;
    }

    public void setLocation(Object location) {
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getHubDistance() {
        return hubDistance;
    }

    public void setHubDistance(int hubDistance) {
        this.hubDistance = hubDistance;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }
}
