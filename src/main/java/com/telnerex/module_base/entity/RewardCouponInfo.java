package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class RewardCouponInfo implements Serializable {
    private String quantity;
    private String couponName;
    private List<String> space2;
    private int serviceType;
    private String rentMethod;
    private int couponType;
    private String couponAmount;
    private int discountRate;

    public String getQuantity() {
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

    public String getCouponAmount() {
        return couponAmount;
    }

    public int getDiscountRate() {
        return discountRate;
    }
}
