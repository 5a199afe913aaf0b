/*
 * Holds four independent int counts as a Serializable bean: illegalCount plus the overdue-rent,
 * risk and service order counts. Each count starts at 0 and changes only through its own setter.
 * The class keeps no total and checks no range, so a negative value is stored as given.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class UnprocessedIllegalCount implements Serializable {
    private int illegalCount;
    private int overdueRentOrderCount;
    private int riskOrderCount;
    private int serviceOrderCount;

    public int getOverdueRentOrderCount() {
        return overdueRentOrderCount;
    }

    public void setOverdueRentOrderCount(int overdueRentOrderCount) {
        this.overdueRentOrderCount = overdueRentOrderCount;
    }

    public int getIllegalCount() {
        return illegalCount;
    }

    public void setIllegalCount(int illegalCount) {
        this.illegalCount = illegalCount;
    }

    public int getRiskOrderCount() {
        return riskOrderCount;
    }

    public void setRiskOrderCount(int riskOrderCount) {
        this.riskOrderCount = riskOrderCount;
    }

    public int getServiceOrderCount() {
        return serviceOrderCount;
    }

    public void setServiceOrderCount(int serviceOrderCount) {
        this.serviceOrderCount = serviceOrderCount;
    }
}
