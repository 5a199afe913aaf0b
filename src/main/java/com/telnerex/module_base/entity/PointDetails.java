/*
 * Wraps one list of UserPointInfo entries, storing and returning the caller's list as is; null
 * until set.
 */
package com.telnerex.module_base.entity;

import java.util.List;

/**
 * 积分明细
 */

public class PointDetails {
    private List<UserPointInfo> pointDetail;

    public List<UserPointInfo> getPointDetail() {
        return pointDetail;
    }

    public void setPointDetail(List<UserPointInfo> pointDetail) {
        this.pointDetail = pointDetail;
    }
}
