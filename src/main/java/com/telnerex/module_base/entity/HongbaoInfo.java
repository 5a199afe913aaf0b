/*
 * Groups a list of Hongbaobean items with an arrival-time string and a long activity id; the class
 * never creates the list, so it is null until filled.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class HongbaoInfo implements Serializable {
    private String couponArrivalTime;
    private List<Hongbaobean> couponList;
    private long activityId;

    public String getCouponArrivalTime() {
        return couponArrivalTime;
    }

    public List<Hongbaobean> getCouponList() {
        return couponList;
    }

    public long getActivityId() {
        return activityId;
    }
}
