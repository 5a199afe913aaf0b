package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Describes a reward coupon through read-only counts, codes, texts and a string list, filled only
 * by deserialization since no setter or constructor sets them.
 */
public class RewardCouponInfo implements Serializable {
    private int quantity;
    private String couponName;
    /**
     * A list of strings returned as stored; it is null when the source leaves it out.
     */
    private List<String> space2;
    private int serviceType;
    private String rentMethod;
    private int couponType;
    /**
     * couponAmount and discountRate are both ints, so neither can hold a fraction, and both read 0
     * when absent.
     */
    private int couponAmount;
    private int discountRate;

    public int getQuantity() {
        return quantity;
    }

    public String getCouponName() {
        return couponName;
    }

    public List<String> getSpace2() {
        return space2;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getRentMethod() {
        return rentMethod;
    }

    public int getCouponType() {
        return couponType;
    }

    public int getCouponAmount() {
        return couponAmount;
    }

    public int getDiscountRate() {
        return discountRate;
    }
}
