/*
 * Pairs a service fee total, kept as text, with a list of item entries; the total is stored as
 * given and is never computed from the list in this class.
 */
package com.telnerex.module_base.storebean;

import java.io.Serializable;
import java.util.List;

public class ServiceAmount implements Serializable{
    private String serviceAmount;//    服务费
    private List<ServiceAmountItem> serviceAmountItem;

    public String getServiceAmount() {
        return serviceAmount;
    }

    public void setServiceAmount(String serviceAmount) {
        this.serviceAmount = serviceAmount;
    }

    public List<ServiceAmountItem> getServiceAmountItem() {
        return serviceAmountItem;
    }

    public void setServiceAmountItem(List<ServiceAmountItem> serviceAmountItem) {
        this.serviceAmountItem = serviceAmountItem;
    }


}
