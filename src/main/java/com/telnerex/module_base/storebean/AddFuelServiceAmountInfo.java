/*
 * Serializable pair of a total amount string and a list of add-fuel service item entries. It is
 * filled either by the two-argument constructor or by setters after the empty constructor.
 */
package com.telnerex.module_base.storebean;

import java.io.Serializable;
import java.util.List;

public class AddFuelServiceAmountInfo implements Serializable {
    private String totalAmount;

    /**
     * The list is stored by reference and never summed, so totalAmount need not match its items.
     */
    private List<AddFuelServiceAmountItemInfo> addFuelServiceAmountItemInfo;

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public List<AddFuelServiceAmountItemInfo> getAddFuelServiceAmountItemInfo() {
        return addFuelServiceAmountItemInfo;
    }

    public void setAddFuelServiceAmountItemInfo(List<AddFuelServiceAmountItemInfo> addFuelServiceAmountItemInfo) {
        this.addFuelServiceAmountItemInfo = addFuelServiceAmountItemInfo;
    }

    public AddFuelServiceAmountInfo(String totalAmount, List<AddFuelServiceAmountItemInfo> addFuelServiceAmountItemInfo) {
        this.totalAmount = totalAmount;
        this.addFuelServiceAmountItemInfo = addFuelServiceAmountItemInfo;
    }

    public AddFuelServiceAmountInfo() {
    }
}
