/*
 * Event carrying a stagingNum count and two per-period BigDecimal amounts, a handling fee and a
 * total, each with a getter and setter.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

import java.math.BigDecimal;

public class ChoiceFlowerStageEvent implements IEvent {
    private int stagingNum;
    /**
     * BigDecimal keeps decimal amounts exact and is immutable, so storing the passed references
     * without copying lets no later change leak in.
     */
    private BigDecimal handlingFeePerPeriod;
    private BigDecimal totalFeePerPeriod;

    public int getStagingNum() {
        return stagingNum;
    }

    public void setStagingNum(int stagingNum) {
        this.stagingNum = stagingNum;
    }

    public BigDecimal getHandlingFeePerPeriod() {
        return handlingFeePerPeriod;
    }

    public void setHandlingFeePerPeriod(BigDecimal handlingFeePerPeriod) {
        this.handlingFeePerPeriod = handlingFeePerPeriod;
    }

    public BigDecimal getTotalFeePerPeriod() {
        return totalFeePerPeriod;
    }

    public void setTotalFeePerPeriod(BigDecimal totalFeePerPeriod) {
        this.totalFeePerPeriod = totalFeePerPeriod;
    }

    /**
     * Nothing checks that the amounts relate to stagingNum or to each other.
     */
    public ChoiceFlowerStageEvent(int stagingNum, BigDecimal handlingFeePerPeriod, BigDecimal totalFeePerPeriod) {
        this.stagingNum = stagingNum;
        this.handlingFeePerPeriod = handlingFeePerPeriod;
        this.totalFeePerPeriod = totalFeePerPeriod;
    }
}
