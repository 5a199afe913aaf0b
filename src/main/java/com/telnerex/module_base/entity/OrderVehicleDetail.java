/*
 * Carries an order's overtime figure together with its itemized breakdown list.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class OrderVehicleDetail implements Serializable {
    /**
     * This is a long, while readyOverTime is an int.
     */
    private long overTime;//向上取整超时时间
    /**
     * The list is null until set.
     */
    private List<OrderOverTimeDesc> overTimeDesc;//超时详情
    /**
     * This field has no note. It reads 0 when unset.
     */
    private int readyOverTime;

    public int getReadyOverTime() {
        return readyOverTime;
    }

    public void setReadyOverTime(int readyOverTime) {
        this.readyOverTime = readyOverTime;
    }

    public long getOverTime() {
        return overTime;
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }

    public List<OrderOverTimeDesc> getOverTimeDesc() {
        return overTimeDesc;
    }

    public void setOverTimeDesc(List<OrderOverTimeDesc> overTimeDesc) {
        this.overTimeDesc = overTimeDesc;
    }
}
