/*
 * Read-only start time, end time and fee, all kept as strings, so a caller must parse them before
 * comparing times or adding fees.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class NightServiecFeeDetailRes implements Serializable {
    private String startServiceTime;
    private String endServiceTime;
    private String nightServiceFee;

    public NightServiecFeeDetailRes() {
    }

    public String getStartServiceTime() {
        return startServiceTime;
    }

    public String getEndServiceTime() {
        return endServiceTime;
    }

    public String getNightServiceFee() {
        return nightServiceFee;
    }
}
