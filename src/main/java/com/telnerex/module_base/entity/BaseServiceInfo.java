/*
 * Summarises a service charge: a pay-status code, cancel time, total amount and its
 * ServiceAmountItem lines. Serializable lets it travel whole, provided the item elements are
 * serializable too.
 */
package com.telnerex.module_base.entity;

import com.telnerex.module_base.storebean.ServiceAmountItem;

import java.io.Serializable;
import java.util.List;

public class BaseServiceInfo implements Serializable{
    private int payStatus;

    private String cancelTime;

    /**
     * Kept as text, so sums need parsing first: for example "12.50" must become a BigDecimal
     * before it can be added to another amount.
     */
    private String totalAmount;

    /**
     * Not checked against totalAmount; nothing here makes the item lines add up to the total.
     */
    private List<ServiceAmountItem> item;

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public List<ServiceAmountItem> getItem() {
        return item;
    }

    public void setItem(List<ServiceAmountItem> item) {
        this.item = item;
    }
}
