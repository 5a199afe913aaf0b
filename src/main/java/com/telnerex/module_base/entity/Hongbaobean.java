/*
 * One item of a HongbaoInfo list: value, number and id are strings and the type is an int; with no
 * setters, a new instance reads null and 0.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class Hongbaobean implements Serializable {
    private String couponValue;
    private int couponType;
    private String couponNum;
    private String couponId;

    public String getCouponValue() {
        return couponValue;
    }

    public int getCouponType() {
        return couponType;
    }

    public String getCouponNum() {
        return couponNum;
    }

    public String getCouponId() {
        return couponId;
    }
}
