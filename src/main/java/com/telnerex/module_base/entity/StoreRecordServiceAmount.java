/*
 * Pairs a service amount, kept as a string, with a list of StoreRecordServiceAmountItem entries;
 * nothing here relates the string to the items.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class StoreRecordServiceAmount {
    private String serviceAmount;
    private List<StoreRecordServiceAmountItem> serviceAmountItem;

    public String getServiceAmount() {
        return serviceAmount;
    }

    public void setServiceAmount(String serviceAmount) {
        this.serviceAmount = serviceAmount;
    }

    public List<StoreRecordServiceAmountItem> getServiceAmountItem() {
        return serviceAmountItem;
    }

    public void setServiceAmountItem(List<StoreRecordServiceAmountItem> serviceAmountItem) {
        this.serviceAmountItem = serviceAmountItem;
    }
}
