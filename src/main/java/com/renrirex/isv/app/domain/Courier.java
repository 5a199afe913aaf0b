package com.renrirex.isv.app.domain;

import java.io.Serializable;

/**
 * One delivery step of a mailed invoice, as stored in the Courier_Info table (columns in the order
 * number, status, time, selecttime, deliveryStatus).
 */
public class Courier implements Serializable {
    private String number;
    private String status;
    private String time;
    private String selecttime;
    private String deliveryStatus;

    public Courier(String number, String status, String time, String selecttime, String deliveryStatus) {
        this.number = number;
        this.status = status;
        this.time = time;
        this.selecttime = selecttime;
        this.deliveryStatus = deliveryStatus;
    }

    public String getNumber() {
        return number;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }
}
