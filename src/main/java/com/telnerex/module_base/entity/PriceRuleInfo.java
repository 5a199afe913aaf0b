/*
 * Holds three pricing values with plain accessors: a per-km price and a service amount as float,
 * and the largest discount as an int. Unlike most classes here, it is not Serializable.
 */
package com.telnerex.module_base.entity;

public class PriceRuleInfo {
    private float kmPrice;//费用mile/每km

    private int priceDiscount;//最大折扣

    private float serviceAmount;//保养费

    public float getServiceAmount() {
        return serviceAmount;
    }

    public void setServiceAmount(float serviceAmount) {
        this.serviceAmount = serviceAmount;
    }

    public float getKmPrice() {
        return kmPrice;
    }

    public void setKmPrice(float kmPrice) {
        this.kmPrice = kmPrice;
    }

    public int getPriceDiscount() {
        return priceDiscount;
    }

    public void setPriceDiscount(int priceDiscount) {
        this.priceDiscount = priceDiscount;
    }
}
