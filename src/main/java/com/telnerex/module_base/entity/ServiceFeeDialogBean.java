/*
 * Mutable row of a service-fee dialog: type, fee name, check status, a day count, a BigDecimal
 * unit price, description, config id and price description, each with a getter and a setter.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class ServiceFeeDialogBean implements Serializable {
    private int type;
    private String feeName;
    /**
     * Plain int with no range check; any value passed to setCheckStatus is stored as is.
     */
    private int checkStatus;
    /**
     * A float, so fractional days such as 0.5 can be stored. Nothing here multiplies it by
     * unitPrice, which stays null until set.
     */
    private float day;
    private BigDecimal unitPrice;
    private String description;
    private long configId;
    private String priceDesc;

    public ServiceFeeDialogBean() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFeeName() {
        return feeName;
    }

    public void setFeeName(String feeName) {
        this.feeName = feeName;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public float getDay() {
        return day;
    }

    public void setDay(float day) {
        this.day = day;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getConfigId() {
        return configId;
    }

    public void setConfigId(long configId) {
        this.configId = configId;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }
}
