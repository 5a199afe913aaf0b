/*
 * Holds one priced section with a title, a price, a list of Detailes lines, an optional
 * time-reduction text and a price detail type, filled through two constructors and setters.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class DetailInfo implements Serializable {
    private String timeReduce;//订单时长优惠
    private String title;
    private float price; //费用
    private List<Detailes> details; //详情
    /**
     * No constructor sets priceDetailType, so it reads 0 until setPriceDetailType is called.
     */
    private int priceDetailType;

    public int getPriceDetailType() {
        return priceDetailType;
    }

    public void setPriceDetailType(int priceDetailType) {
        this.priceDetailType = priceDetailType;
    }

    /**
     * Because two constructors are declared, Java provides no no-arg constructor. This
     * three-argument form leaves timeReduce null and stores the details list as passed.
     */
    public DetailInfo(List<Detailes> details, float price, String title) {
        this.details = details;
        this.price = price;
        this.title = title;
    }

    public DetailInfo(List<Detailes> details, float price, String title, String timeReduce) {
        this.details = details;
        this.price = price;
        this.title = title;
        this.timeReduce = timeReduce;
    }

    public String getTimeReduce() {
        return timeReduce;
    }

    public void setTimeReduce(String timeReduce) {
        this.timeReduce = timeReduce;
    }

    public List<Detailes> getDetails() {
        return details;
    }

    public void setDetails(List<Detailes> details) {
        this.details = details;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
