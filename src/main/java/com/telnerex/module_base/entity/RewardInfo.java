/*
 * Carries a reward summary: a coupon count, a total face value, an activity ID string and a list
 * of per-coupon entries. Nothing here checks that the count or the total agrees with the entries
 * in that list.
 */
package com.telnerex.module_base.entity;

import java.math.BigDecimal;
import java.util.List;

public class RewardInfo {
    /**
     * 优惠券数量
     */
    private int totalCouponNum;

    /**
     * 优惠券总面值
     */
    private BigDecimal totalCouponValue;

    /**
     * 优惠券活动ID列表(注意带引号，用逗号分隔)
     */
    private String activityIds;

    /**
     * Null until set. The reference is stored and returned as is, not copied.
     */
    private List<RewardCouponInfo> couponViews;

    public int getTotalCouponNum() {
        return totalCouponNum;
    }

    public void setTotalCouponNum(int totalCouponNum) {
        this.totalCouponNum = totalCouponNum;
    }

    public String getActivityIds() {
        return activityIds;
    }

    public void setActivityIds(String activityIds) {
        this.activityIds = activityIds;
    }

    /**
     * May be null when never set, so guard before calling BigDecimal arithmetic on it.
     */
    public BigDecimal getTotalCouponValue() {
        return totalCouponValue;
    }

    public void setTotalCouponValue(BigDecimal totalCouponValue) {
        this.totalCouponValue = totalCouponValue;
    }

    public List<RewardCouponInfo> getCouponViews() {
        return couponViews;
    }

    public void setCouponViews(List<RewardCouponInfo> couponViews) {
        this.couponViews = couponViews;
    }
}
