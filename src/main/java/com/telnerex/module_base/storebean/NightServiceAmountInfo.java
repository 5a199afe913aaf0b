/*
 * Groups a night service total kept as text, an int amount type and a list of item entries in a
 * plain bean with getter and setter pairs.
 */
package com.telnerex.module_base.storebean;

import java.util.List;

public class NightServiceAmountInfo {
    /**
     * 夜间服务总费用
     */
    private String totalAmount;
    /**
     * 费用类型
     */
    private int amountType;
    private List<NightServiceAmountItemInfo> nightServiceAmountItemInfo;

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getAmountType() {
        return amountType;
    }

    public void setAmountType(int amountType) {
        this.amountType = amountType;
    }

    public List<NightServiceAmountItemInfo> getNightServiceAmountItemInfo() {
        return nightServiceAmountItemInfo;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through the getter; if
     * never set, it reads null, not empty.
     */
    public void setNightServiceAmountItemInfo(List<NightServiceAmountItemInfo> nightServiceAmountItemInfo) {
        this.nightServiceAmountItemInfo = nightServiceAmountItemInfo;
    }
}
