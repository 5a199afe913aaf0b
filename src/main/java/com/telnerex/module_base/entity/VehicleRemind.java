/*
 * Serializable, read-only record of one reminder: three ints (status, shopSeq, remindSeq) and four
 * strings for shop name, message, serial number and service name. Only getters exist, so values
 * come from deserialization, and any left unset read as 0 or null.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class VehicleRemind implements Serializable {
    private int status;
    private int shopSeq;
    private int remindSeq;
    private String shopName;
    private String message;
    private String serialNum;
    private String serviceName;

    public int getStatus() {
        return status;
    }

    public int getShopSeq() {
        return shopSeq;
    }

    public int getRemindSeq() {
        return remindSeq;
    }

    public String getShopName() {
        return shopName;
    }

    public String getMessage() {
        return message;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public String getServiceName() {
        return serviceName;
    }
}
