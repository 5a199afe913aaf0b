/*
 * Serializable holder for four fee-related counts and a rent amount. It is filled through its
 * setters and read back through the matching getters, and it does no computation or validation, so
 * each field stays at zero until it is set.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class StandardFeeInfo implements Serializable {
    private int couponNum;
    private int couponTotalNum;
    /**
     * Held as a float, so a fractional amount such as 0.1 is stored only approximately in binary
     * floating point.
     */
    private float rentAmount;
    private int userCardNum;
    private int userCardTotalNum;

    public int getCouponTotalNum() {
        return couponTotalNum;
    }

    public void setCouponTotalNum(int couponTotalNum) {
        this.couponTotalNum = couponTotalNum;
    }

    public float getRentAmount() {
        return rentAmount;
    }

    public void setRentAmount(float rentAmount) {
        this.rentAmount = rentAmount;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;

    }

    public int getUserCardNum() {
        return userCardNum;
    }

    public void setUserCardNum(int userCardNum) {
        this.userCardNum = userCardNum;
    }

    public int getUserCardTotalNum() {
        return userCardTotalNum;
    }

    public void setUserCardTotalNum(int userCardTotalNum) {
        this.userCardTotalNum = userCardTotalNum;
    }


}
