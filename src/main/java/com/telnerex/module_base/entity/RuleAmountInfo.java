/*
 * Groups one deduction rule's type code, label and amount with a rental deposit and the list of
 * vehicle model names it covers. Fields are set and read directly, with no link or check between
 * them.
 */
package com.telnerex.module_base.entity;

import java.util.List;

/**
 * 规则中计算金额的集合信息
 * */
public class RuleAmountInfo {

    /**扣款类型 1-小小 2-小大 3-大大*/
    private int bannerType;

    /**扣款说明*/
    private String bannerName;

    /**扣款金额， 单位：元*/
    private int bannerAmount;

    /**租车押金，单位：元*/
    private int vehicleDeposit;

    /**车型名称列表*/
    private List<String> vehicleModelNameList;

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    /**
     * Amounts are whole-yuan ints, so a value like 0.5 yuan cannot be held, and 0 is both the
     * default and a possible real amount.
     */
    public int getBannerAmount() {
        return bannerAmount;
    }

    public void setBannerAmount(int bannerAmount) {
        this.bannerAmount = bannerAmount;
    }

    public int getVehicleDeposit() {
        return vehicleDeposit;
    }

    public void setVehicleDeposit(int vehicleDeposit) {
        this.vehicleDeposit = vehicleDeposit;
    }

    /**
     * Returns the stored list itself, or null when it was never set.
     */
    public List<String> getVehicleModelNameList() {
        return vehicleModelNameList;
    }

    public void setVehicleModelNameList(List<String> vehicleModelNameList) {
        this.vehicleModelNameList = vehicleModelNameList;
    }
}
