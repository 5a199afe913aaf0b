/*
 * Groups two lists of ServiceAmount entries, one of real rent amounts and one of service amounts,
 * and can be serialized.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 续租支付费用明细
 */
public class RenewPayPriceDetail implements Serializable {






    private List<ServiceAmount> realRentAmountList;

    private List<ServiceAmount> serviceAmountList;


    public List<ServiceAmount> getRealRentAmountList() {
        return realRentAmountList;
    }

    public void setRealRentAmountList(List<ServiceAmount> realRentAmountList) {
        this.realRentAmountList = realRentAmountList;
    }

    public List<ServiceAmount> getServiceAmountList() { return serviceAmountList; }

    public void setServiceAmountList(List<ServiceAmount> serviceAmountList) { this.serviceAmountList = serviceAmountList; }

    /**
     * Stores both lists as given, without copying, so later changes to the caller's lists show
     * through this object.
     */
    public RenewPayPriceDetail(List<ServiceAmount> realRentAmountList,
                               List<ServiceAmount> serviceAmountList) {
        this.realRentAmountList = realRentAmountList;
        this.serviceAmountList = serviceAmountList;
    }

    /**
     * Leaves both lists null until their setters are called.
     */
    public RenewPayPriceDetail() {
    }

}
