/*
 * Serializable fuel sub-amount result made of a total amount string, its item list and an int
 * arrears flag.
 */
package com.telnerex.module_base.storebean;

import java.io.Serializable;
import java.util.List;

public class FuelSubAmountInfo implements Serializable {
    private String totalAmount;

    private List<FuelSubAmountItemInfo> fuelSubAmountItemInfo;

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public List<FuelSubAmountItemInfo> getFuelSubAmountItemInfo() {
        return fuelSubAmountItemInfo;
    }

    public void setFuelSubAmountItemInfo(List<FuelSubAmountItemInfo> fuelSubAmountItemInfo) {
        this.fuelSubAmountItemInfo = fuelSubAmountItemInfo;
    }

    public int getAmountType() {
        return amountType;
    }

    public void setAmountType(int amountType) {
        this.amountType = amountType;
    }

    /**
     * Neither constructor sets this field, so it stays 0, the not-in-arrears value, unless
     * setAmountType is called.
     */
    private int amountType;    //这个接口里面是否欠费 0是未欠费 1是欠费

    /**
     * Stores the list by reference and leaves amountType at 0.
     */
    public FuelSubAmountInfo(String totalAmount, List<FuelSubAmountItemInfo> fuelSubAmountItemInfo) {
        this.totalAmount = totalAmount;
        this.fuelSubAmountItemInfo = fuelSubAmountItemInfo;
    }

    public FuelSubAmountInfo() {
    }
}
