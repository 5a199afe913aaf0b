/*
 * Holds one fee breakdown: a type code, a list of rent packages, rent and service-fee amounts with
 * an itemized fee list, start and end times as text, a further amount and an overtime count. All
 * values come in through the single constructor and can be replaced later by setters. Nothing is
 * calculated or validated, and no total is derived from the parts.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class RealFeeBean {
    /**
     * Plain int code; the class does not check it against rentCarPackageList, so the list may be
     * set whatever the type holds.
     */
    private int type;
    private List<CarPackageInfo> rentCarPackageList;//实际计费类型为长租的数据
    private float rentAmount;
    /**
     * Stored apart from serviceFeeList and not summed from it, so the two agree only if the caller
     * keeps them in step.
     */
    private float serviceFeeAmount;
    private List<NewServiceFeeInfo> serviceFeeList;
    private String startTime;
    private String endTime;
    private float amount;//停车费
    private int overTime;//超时分钟数

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<CarPackageInfo> getRentCarPackageList() {
        return rentCarPackageList;
    }

    public void setRentCarPackageList(List<CarPackageInfo> rentCarPackageList) {
        this.rentCarPackageList = rentCarPackageList;
    }

    public float getRentAmount() {
        return rentAmount;
    }

    public void setRentAmount(float rentAmount) {
        this.rentAmount = rentAmount;
    }

    public float getServiceFeeAmount() {
        return serviceFeeAmount;
    }

    public void setServiceFeeAmount(float serviceFeeAmount) {
        this.serviceFeeAmount = serviceFeeAmount;
    }

    public List<NewServiceFeeInfo> getServiceFeeList() {
        return serviceFeeList;
    }

    public void setServiceFeeList(List<NewServiceFeeInfo> serviceFeeList) {
        this.serviceFeeList = serviceFeeList;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getOverTime() {
        return overTime;
    }

    public void setOverTime(int overTime) {
        this.overTime = overTime;
    }

    /**
     * This is the only constructor, so Java adds no no-argument one and all nine values must be
     * given. Lists are kept by reference, and the times stay as unparsed strings.
     */
    public RealFeeBean(int type, List<CarPackageInfo> rentCarPackageList, float rentAmount, float serviceFeeAmount, List<NewServiceFeeInfo> serviceFeeList, String startTime, String endTime, float amount, int overTime) {
        this.type = type;
        this.rentCarPackageList = rentCarPackageList;
        this.rentAmount = rentAmount;
        this.serviceFeeAmount = serviceFeeAmount;
        this.serviceFeeList = serviceFeeList;
        this.startTime = startTime;
        this.endTime = endTime;
        this.amount = amount;
        this.overTime = overTime;
    }
}
