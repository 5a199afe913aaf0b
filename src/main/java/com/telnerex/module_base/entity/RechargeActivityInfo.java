package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Describes a recharge activity with its list of CouponNewInfo entries plus time, explanation and
 * coupon value as strings; the getter returns the stored list itself, which may be null.
 */
public class RechargeActivityInfo implements Serializable {
    private List<CouponNewInfo> couponInfoDtoList;
    private String activityTime;
    private String explain;
    private String couponValue;

    public List<CouponNewInfo> getCouponInfoDtoList() {
        return couponInfoDtoList;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public String getExplain() {
        return explain;
    }

    public String getCouponValue() {
        return couponValue;
    }
}
