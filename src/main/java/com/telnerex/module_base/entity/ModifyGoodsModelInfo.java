package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * A change of car model on a store contract that still waits for payment: the new model, the
 * difference to pay and when the unpaid change lapses (yyyyMMddHHmmss).
 */
public class ModifyGoodsModelInfo implements Serializable {
    private int payStatus;
    private String goodsName;
    private String totalAmount;
    private String cancelTime;

    public int getPayStatus() {
        return payStatus;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getCancelTime() {
        return cancelTime;
    }
}
