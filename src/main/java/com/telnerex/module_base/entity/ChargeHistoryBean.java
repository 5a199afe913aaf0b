package com.telnerex.module_base.entity;

import java.io.Serializable;

public class ChargeHistoryBean implements Serializable {
    private String time;
    private String amount;
    private int type;
    private String orderSeq;
    private String oilDesc;

    public ChargeHistoryBean() {
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public String getOilDesc() {
        return oilDesc;
    }

    public void setOilDesc(String oilDesc) {
        this.oilDesc = oilDesc;
    }
}
