/*
 * Carries one fee breakdown: a type code, a title, a total price, a time-reduction value and the
 * itemised lines behind it.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class FeeDetails implements Serializable {

    /**
     * priceDetailType :
     * price : 384.00
     * details : [{"name":"时租费","price":"192","reducePrice":0},{"name":"里程费","reducePrice":0,"price":192},{"name":"服务费","reducePrice":0,"price":16}]
     * timeReduce : 0
     */
    private int priceDetailType;
    private String title;
    /**
     * Float, so decimal amounts such as 0.1 are stored only approximately, and exact cent totals
     * need rounding.
     */
    private float price;
    /**
     * Text rather than a number, unlike price, so it must be parsed before any arithmetic.
     */
    private String timeReduce;
    /**
     * Null until setDetails is called; the getter returns this same list, not a copy.
     */
    private List<DetailsInfo> details;

    public int getPriceDetailType() {
        return priceDetailType;
    }

    public void setPriceDetailType(int priceDetailType) {
        this.priceDetailType = priceDetailType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public List<DetailsInfo> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsInfo> details) {
        this.details = details;
    }

    public String getTimeReduce() {
        return timeReduce;
    }

    public void setTimeReduce(String timeReduce) {
        this.timeReduce = timeReduce;
    }
}
