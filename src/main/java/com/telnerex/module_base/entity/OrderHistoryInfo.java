/*
 * One order-history entry: time, description, status text and vehicle number as strings, with an
 * int payment status and an int order tag.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class OrderHistoryInfo implements Serializable {
    /**
     * time is kept as text, so sorting entries by it compares strings, not instants.
     */
    private String time;
    private String desc;
    private int paymentStatus;
    private String statusDesc;
    private String vehicleNo;
    private int orderTag;

    public String getTime() {
        return time;
    }

    public String getDesc() {
        return desc;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public int getOrderTag() {
        return orderTag;
    }
}
