package com.telnerex.module_base.entity;

import com.baidu.mapapi.model.LatLng;
import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Pairs a Baidu map LatLng and address texts with distances and BigDecimal prices, plus a select
 * flag a list can toggle; it is mutable and built through a no-argument constructor.
 */
public class SendCarPoiInfo implements Serializable {
    /**
     * Defaults to false; nothing here stops several entries in one list from being selected at
     * once.
     */
    private boolean select;
    /**
     * location and city are public as well as having accessors, so code can change them directly
     * without going through the setters.
     */
    public LatLng location;
    private String name;
    private String address;
    /**
     * Has a setter but no getter, so its value is written here and read back only through
     * reflection or serialization.
     */
    private int distance;
    public String city;
    /**
     * An int like distance, reading 0 when never set.
     */
    private int hubDistance;
    /**
     * price and discountPrice are BigDecimal, so they keep exact decimal amounts, and they stay
     * null until set.
     */
    private BigDecimal price;
    private BigDecimal discountPrice;

    public SendCarPoiInfo() {
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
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

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getCity() {
        return city;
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

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(BigDecimal discountPrice) {
        this.discountPrice = discountPrice;
    }
}
