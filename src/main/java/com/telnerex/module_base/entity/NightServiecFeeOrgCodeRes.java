/*
 * Holds the pickup and return service fees as two Strings in a Serializable holder. The values are
 * never parsed here.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * 夜间取还车服务费
 */

public class NightServiecFeeOrgCodeRes implements Serializable {
    /**
     * Kept as text, so any arithmetic on it needs a parse that may fail on non-numeric content.
     */
    private String returnCarServiecFee;//还车服务费
    private String tekeCarServiecFee;//取车服务费

    public String getReturnCarServiecFee() {
        return returnCarServiecFee;
    }

    public void setReturnCarServiecFee(String returnCarServiecFee) {
        this.returnCarServiecFee = returnCarServiecFee;
    }

    public String getTekeCarServiecFee() {
        return tekeCarServiecFee;
    }

    public void setTekeCarServiecFee(String tekeCarServiecFee) {
        this.tekeCarServiecFee = tekeCarServiecFee;
    }

}
